/*
 * Edits whether the teacher offers a trial lesson through a yes/no radio pair. onCreate reads the
 * current value from the string extra info, and init pre-checks the matching button. The save
 * button starts the EDITTEACHEREXTENDINFO action: getData turns the checked button into the code
 * sent to the server or records an error, and Update then closes the screen with RESULT_OK or
 * shows the error as a toast.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

/**
 * 提供是否试讲
 */
public class ProvideTrialActivity extends BaseActivity implements View.OnClickListener, AsyncLoad.TaskListener {

    String errorMess;
    RadioButton provideYesRb, provideNoRb;
    /**
     * Current setting passed in by the caller; "1" pre-checks the no button, "0" the yes button,
     * and any other value leaves both unchecked.
     */
    String info = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.providetrial);
        info = getIntent().getStringExtra("info");
        initHeader();
        init();
    }

    private void initHeader() {
        TextView centerTitle = (TextView) findViewById(R.id.head_view_title);
        centerTitle.setText("提供试讲");
        ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
        butHeaderBack.setOnClickListener(this);
        Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
        header_right_btn.setVisibility(View.VISIBLE);
        header_right_btn.setText("保存");
        header_right_btn.setOnClickListener(this);
    }

    private void init() {
        provideYesRb = (RadioButton) findViewById(R.id.provide_yes_rb);
        provideNoRb = (RadioButton) findViewById(R.id.provide_no_rb);

        if (info.equals("1")) {// 不提供
            provideNoRb.setChecked(true);
        } else if (info.equals("0")) {// 提供
            provideYesRb.setChecked(true);
        }

    }

    /**
     * @see AsyncLoad.TaskListener#getData(int,int)
     */
    @Override
    public void getData(int action, int whatRefresh) {
        errorMess = null;
        // Local reply holder that shadows the String field info for the rest of this method.
        NoDataModel info = null;
        // Stays empty when neither button is checked, which is how the no-selection case is
        // detected below.
        String istrial = "";
        switch (action) {
        // 修改是否试讲
        case AsyncCfg.EDITTEACHEREXTENDINFO:
            // Same mapping as init in reverse: the no button sends "1" and the yes button sends
            // "0".
            if(provideNoRb.isChecked()){
                istrial = "1";
            }else if(provideYesRb.isChecked()){
                istrial = "0";
            }
            if (!istrial.equals("")) {
                info = appContext.editTeacherExtendInfo("2", istrial);
                if (!info.isSuccess()) {
                    errorMess = info.getDesc();
                }
            }else{
                // Reported through errorMess so that Update shows it as a toast and keeps the
                // screen open; the server is not called in this case.
                errorMess = "请选择是否试讲";
            }
            break;
        }
    }

    /**
     * @see AsyncLoad.TaskListener#Update(int,int)
     */
    @Override
    public void Update(int action, int whatRefresh) {
        if (errorMess == null) {
            switch (action) {
            // 修改是否试讲
            case AsyncCfg.EDITTEACHEREXTENDINFO:
                // Reached only when getData recorded no error, so the caller gets RESULT_OK only
                // after a successful save.
                setResult(RESULT_OK);
                finishs();
                break;
            }
        } else {
            ToastUtils.showToast(this, errorMess);
        }
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.but_header_back:
            finishs();
            break;
        case R.id.header_right_btn:
            // Validation happens inside getData, so every save click goes through action EDITTEACHEREXTENDINFO even
            // when nothing is selected.
            new AsyncLoad(this, this, AsyncCfg.EDITTEACHEREXTENDINFO).execute(1);
            break;
        }
    }
}
