/*
 * Lets the user pick a gender with two radio buttons and saves it as code "1" or "2" through an
 * AsyncLoad task. initView preselects a button from the stored user model. The save button maps
 * the checked button into the sex field, which getData sends as the "gender" field. Update then
 * closes with RESULT_OK or shows the server message held in errorMess.
 */
package com.elbevia.teacher.ui;

import android.app.Activity;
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
 * 修改性别
 */
public class ModifySexActivity extends BaseActivity implements AsyncLoad.TaskListener {

    private String errorMess;
    RadioButton radMan, radWoman;
    /**
     * Gender code sent to the server: "1" for the first button, "2" for the second, and "0" when
     * neither is checked.
     */
    String sex = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_sex_view);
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
        head_view_title.setText("性别");

        Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
        header_right_btn.setVisibility(View.VISIBLE);
        header_right_btn.setText("保存");
        header_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean b1 = radMan.isChecked();
                boolean b2 = radWoman.isChecked();
                if (b1) {
                    sex = "1";
                } else if (b2) {
                    sex = "2";
                } else {
                    sex = "0";
                }
                // With no button checked nothing is sent, and the user is asked to choose.
                if (!b1 && !b2) {
                    ToastUtils.showToast(ModifySexActivity.this, "请选择性别");
                } else {
                    new AsyncLoad(ModifySexActivity.this,
                            ModifySexActivity.this, AsyncCfg.EDITUSERINFO, 0,
                            true).execute(1);

                }
            }
        });
    }

    private void initView() {
        radMan = (RadioButton) findViewById(R.id.rad_sex_1);
        radWoman = (RadioButton) findViewById(R.id.rad_sex_2);
        // getGender must return non-null here; any code other than "1" or "2" leaves both buttons
        // unchecked.
        String sex = appContext.getUserModel().getGender();
        if (sex.equals("1")) {
            radMan.setChecked(true);
        }
        if (sex.equals("2")) {
            radWoman.setChecked(true);
        }

    }

    @Override
    public void getData(int action, int whatRefresh) {
        // Cleared before each request so Update only sees this attempt's error.
        errorMess = null;
        switch (action) {
            case AsyncCfg.EDITUSERINFO:
                NoDataModel sexInfo = appContext.editUserInfo("gender", sex);
                if (!sexInfo.isSuccess()) {
                    errorMess = sexInfo.getDesc();
                }
                break;
        }

    }

    @Override
    public void Update(int action, int whatRefresh) {
        // On success the caller receives RESULT_OK and the screen closes; on failure it stays open
        // so the user can try again.
        if (errorMess == null) {
            switch (action) {
                case AsyncCfg.EDITUSERINFO:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        } else {
            ToastUtils.showToast(this, errorMess);
        }

    }

}
