/*
 * Edits one text field of the teacher's extended profile. The type extra picks the field, and the
 * info extra fills the box beforehand. A watcher keeps the text within a length limit, and the
 * save button sends it with action EDITTEACHEREXTENDINFO. On success the screen returns RESULT_OK
 * and closes, which makes TeacherIntroductionActivity reload; on failure a toast shows the error
 * and the screen stays open.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

public class TeacherIntroductInfoActivity extends BaseActivity implements
		AsyncLoad.TaskListener {
	private String[] title_str = { "个性签名", "教学特色", "自我评价" };
	private String[] hint_str = { "一句话介绍自己,会展现在搜索结果中", "请输入您的教学特色",
			"请输入您的自我评价" };
	/**
	 * The entry at index type is passed to editTeacherExtendInfo as its first argument, next to
	 * the text.
	 */
	private String[] fieldinfo_str = { "5", "6", "7" };
	private int type;
	private String info;
	private EditText miditfy_edit;
	private String errorMess;
	private String miditfyData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherintroduction_info_view);
		// type must be 0, 1 or 2, since it indexes the three-element arrays above.
		type = getIntent().getExtras().getInt("type");
		info = getIntent().getStringExtra("info");
		initHeader();
		initView();
	}

	private void initHeader() {

		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishs();
			}
		});
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		head_view_title.setText(title_str[type]);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is read on the UI thread before the background save, action EDITTEACHEREXTENDINFO, starts.
				miditfyData = miditfy_edit.getText().toString();
				new AsyncLoad(TeacherIntroductInfoActivity.this,
						TeacherIntroductInfoActivity.this,
						AsyncCfg.EDITTEACHEREXTENDINFO, 0,true)
						.execute(1);
			}
		});
	}

	private void initView() {
		miditfy_edit = (EditText) findViewById(R.id.miditfy_edit);
		miditfy_edit.addTextChangedListener(new TextWatcher() {
			// The text as it was before the latest change, kept so that an overlong edit can be
			// undone.
			String se = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 每个中文字符按两个字符计算长度
				String ss = new String(s.toString()).replaceAll("[\u4e00-\u9fa5]", "**");
		        // The limit is 100 for type 0 and 1024 for types 1 and 2, counted after the
		        // doubling above. Fifty Chinese characters count as 100 and pass; 51 count as 102,
		        // so the box goes back to se and a toast states the limit.
		        if(type == 0){
	                if(ss.length()>100){
	                	// This setText fires the watcher again with the restored, shorter text,
	                	// which passes the check.
	                	miditfy_edit.setText(se);
	                	ToastUtils.showToast(TeacherIntroductInfoActivity.this, "最多只能输入50个中文,100个字符");
	                }
	            }else if(type == 1 || type == 2){
	                if(ss.length()>1024){
	                	miditfy_edit.setText(se);
	                	ToastUtils.showToast(TeacherIntroductInfoActivity.this, "最多只能输入512个中文,1024个字符");
	                }
	            }
		        
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				se = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The text is set after the watcher is attached, so the filled-in info is held to the
		// limit as well.
		miditfy_edit.setHint(hint_str[type]);
		miditfy_edit.setText(info);
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so that an earlier failure does not carry over to this save.
		errorMess = null;
		NoDataModel model;
		switch (action) {
		case AsyncCfg.EDITTEACHEREXTENDINFO:
			model = appContext.editTeacherExtendInfo(
					fieldinfo_str[type], miditfyData);
			if (!model.isSuccess()) {
				errorMess = model.getDesc();
			}
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.EDITTEACHEREXTENDINFO:
				setResult(RESULT_OK);
				finishs();
				break;
			}
		}else{
			ToastUtils.showToast(this, errorMess);
		}
	}
}
