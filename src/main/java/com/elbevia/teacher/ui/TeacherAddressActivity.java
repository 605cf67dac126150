/*
 * Lets the user edit one address string and save it to the profile. The text field starts from the
 * "info" extra. A watcher keeps the clear icon in step with the text and undoes any edit that goes
 * over the length limit. Tapping save starts an AsyncLoad for EDITUSERINFO: getData sends the
 * address and records any failure in errorMess, then Update reads errorMess to either close with a
 * result or show the message as a toast.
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

/**
 * Edits the user's address. It starts from the "info" extra and saves through action EDITUSERINFO.
 */
public class TeacherAddressActivity extends BaseActivity implements View.OnClickListener, AsyncLoad.TaskListener {
    String info;
    EditText addressEdit;
    ImageView addeditCancel;
    String errorMess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacheraddress);
        info = getIntent().getStringExtra("info");
        initHeader();
        init();
    }

    private void initHeader() {
        TextView headtext = (TextView) findViewById(R.id.head_view_title);
        headtext.setText("地址");
        ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
        butHeaderBack.setOnClickListener(this);
        Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
        header_right_btn.setVisibility(View.VISIBLE);
        header_right_btn.setText("保存");
        header_right_btn.setOnClickListener(this);
    }

    private void init() {
        addressEdit = (EditText) findViewById(R.id.address_edit);
        addeditCancel = (ImageView) findViewById(R.id.add_edit_cancel);
        addeditCancel.setOnClickListener(this);
        addressEdit.addTextChangedListener(new TextWatcher() {
            // Text as it stood just before the latest change; beforeTextChanged fills it, and
            // onTextChanged puts it back when the new text is too long.
            String se = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String ss = new String(s.toString());
                // The clear icon is shown only while the field holds text.
                if (addressEdit.getText().toString().equals("")) {
                    addeditCancel.setVisibility(View.GONE);
                } else {
                    addeditCancel.setVisibility(View.VISIBLE);
                }
                String editable = ss;
                // each Chinese character counts as two characters
                String newvalue = editable.replaceAll("[\u4e00-\u9fa5]", "**");
                int selen = 0;
                selen = newvalue.length();
                // The limit is 100 weighted characters: 50 Chinese characters make 100 and pass,
                // 51 make 102 and the edit is undone, and 40 Chinese plus 20 Latin letters also
                // come to exactly 100.
                if (selen > (50 * 2)) {
                    addressEdit.setText(se);
                    ToastUtils.showToast(TeacherAddressActivity.this, "最多只能输入50个中文,100个字符");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                se = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Set after the watcher is attached so the clear icon's visibility is also worked out for
        // the starting text.
        addressEdit.setText(info);
    }

    @Override
    public void getData(int action, int whatRefresh) {
        // Cleared on each run so Update sees only this request's error; an empty address is
        // refused here without calling the server.
        errorMess = null;
        switch (action) {
            case AsyncCfg.EDITUSERINFO:
                String address = addressEdit.getText().toString();
                if (!address.equals("")) {
                    NoDataModel info = appContext.editUserInfo("address", address);
                    if (!info.isSuccess()) {
                        errorMess = info.getDesc();
                    }
                } else {
                    errorMess = "请添写地址";
                }
                break;
        }

    }

    @Override
    public void Update(int action, int whatRefresh) {
        if (errorMess == null) {
            switch (action) {
                case AsyncCfg.EDITUSERINFO:
                    // -1 is RESULT_OK, telling the caller the address was saved.
                    setResult(-1);
                    finishs();
                    break;
            }
        } else {
            ToastUtils.showToast(TeacherAddressActivity.this, errorMess);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_header_back:
                finishs();
                break;
            case R.id.add_edit_cancel:
                // Emptying the field also hides the clear icon through the watcher.
                addressEdit.setText("");
                break;
            case R.id.header_right_btn:
                AsyncLoad asyncLoad = new AsyncLoad(TeacherAddressActivity.this, this, AsyncCfg.EDITUSERINFO);
                asyncLoad.execute(new Integer[]{Integer.valueOf(1)});
                break;
            default:
                break;
        }
    }

}
