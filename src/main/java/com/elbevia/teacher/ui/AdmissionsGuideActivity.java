/*
 * Shows the admissions guide layout with the title "招生指南" and a back button that calls finishs. It
 * implements AsyncLoad.TaskListener, but getData and Update are empty and this file never starts a
 * load.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;

public class AdmissionsGuideActivity extends BaseActivity implements AsyncLoad.TaskListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admissionsguide);
		initHeader();
	}
	
	private void initHeader() {
		TextView title = (TextView)findViewById(R.id.head_view_title);
		title.setText("招生指南");
		ImageView butHeaderBack = (ImageView)findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
	}
	
		
	@Override
	public void getData(int action, int whatRefresh) {
		
		
	}

	@Override
	public void Update(int action, int whatRefresh) {
		
		
	}

}
