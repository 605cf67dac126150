/*
 * Lets the user edit one text field of their profile and sends it to the server; the integer
 * "type" extra chooses which field. type indexes three parallel arrays that give the header title,
 * the input hint and the server field name, so it must be 0 to 4. A text watcher filters symbols
 * and caps lengths while typing. The save button validates the value and starts an AsyncLoad task:
 * its getData call posts the field, and its Update call either closes the screen or shows the
 * server's message. miditfyData and errorMess carry the value and the outcome between these steps.
 */
package com.elbevia.teacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.UserModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改信息
 */
public class ModifyMyInfoActivity extends BaseActivity implements
        AsyncLoad.TaskListener {

    /**
     * The three arrays share the type index (0 name, 1 school, 2 grade, 3 address, 4 payment
     * account), so their order must stay aligned.
     */
    private String title_str[] = {"修改名字", "修改学校", "修改年级", "修改地址",
            "支付宝"};
    private String hint_str[] = {"请输入您的真实姓名", "请输入您的学校",
            "请输入您的年级", "请输入您的真实地址", "请输入您的支付宝账号"};
    /**
     * Field names passed to editUserInfo; a misaligned entry would update a different profile
     * field.
     */
    private String fieldinfo_str[] = {"name", "school", "grade", "address",
            "payAccount"};

    private EditText miditfy_edit;
    private ImageView editCancel;
    /**
     * Read once from the launching intent; a value outside 0–4 throws when initHeader indexes
     * title_str.
     */
    private int type;
    /**
     * Captured when save is pressed and read later by getData, so it is always set before the task
     * starts.
     */
    private String miditfyData;
    /**
     * null means the last request succeeded; otherwise it holds the server's description of the
     * failure.
     */
    private String errorMess;
    private String info;
    private UserModel userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_info_view);
        // getExtras() must be non-null, so the caller has to pass a "type" extra; if "info" is
        // absent, the field starts empty.
        type = getIntent().getExtras().getInt("type");
        info = getIntent().getStringExtra("info");
        userInfo = appContext.getUserModel();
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
                miditfyData = miditfy_edit.getText().toString();
                // Empty input shows the field's own hint as a toast instead of saving.
                if (miditfyData.equals("")) {
                    ToastUtils.showToast(ModifyMyInfoActivity.this, hint_str[type]);
                } else {
                    // Only the payment account is format-checked: it must match the email pattern
                    // or pass StringUtils.isMobileNO, or nothing is sent.
                    if (type == 4) {
                        String regExEmail = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
                        Pattern pMail = Pattern.compile(regExEmail);
                        Matcher mMail = pMail.matcher(miditfyData);
                        if (!mMail.find() && !StringUtils.isMobileNO(miditfyData)) {
                            ToastUtils.showToast(ModifyMyInfoActivity.this, "支付宝账号只能是电子邮箱和手机号码");
                            return;
                        }
                    }
                    // Action EDITUSERINFO must match the case handled in getData and Update.
                    new AsyncLoad(ModifyMyInfoActivity.this,
                            ModifyMyInfoActivity.this, AsyncCfg.EDITUSERINFO, 0,
                            true).execute(1);
                }
            }
        });
    }

    private void initView() {
        editCancel = (ImageView) findViewById(R.id.edit_cancel);
        miditfy_edit = (EditText) findViewById(R.id.miditfy_edit);

        miditfy_edit.addTextChangedListener(new TextWatcher() {
            // Text as it was before the current edit, captured in beforeTextChanged and used to
            // undo a rejected change.
            String se = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String ss = new String(s.toString());
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(ss);
                // The payment account (type 4) skips the symbol filter so that characters such as
                // @ and . can be typed.
                if (m.find() && type != 4) {
                    miditfy_edit.setText(se);
                    ToastUtils.showToast(ModifyMyInfoActivity.this, "不允许输入特殊符号！");
                } else {
                    // each Chinese character counts as two characters
                    ss = ss.replaceAll("[\u4e00-\u9fa5]", "**");
                    // For example, with type 0 the text "张三ab" becomes "****ab", length 6, and is
                    // kept, while five Chinese characters become length 10 and the edit is undone.
                    // Grade and payment account have no length limit.
                    if (type == 0) {
                        if (ss.length() > 8) {
                            miditfy_edit.setText(se);
                            ToastUtils.showToast(ModifyMyInfoActivity.this, "最多只能输入4个中文,8个字符");
                        }

                    } else if (type == 1) {
                        if (ss.length() > 20) {
                            miditfy_edit.setText(se);
                            ToastUtils.showToast(ModifyMyInfoActivity.this, "最多只能输入10个中文,20个字符");
                        }
                    } else if (type == 3) {
                        if (ss.length() > 30) {
                            miditfy_edit.setText(se);
                            ToastUtils.showToast(ModifyMyInfoActivity.this, "最多只能输入15个中文,30个字符");
                        }
                    }
                    // Runs after any rollback, so the clear icon reflects the text that actually
                    // remains.
                    if (miditfy_edit.getText().toString().equals("")) {
                        editCancel.setVisibility(View.GONE);
                    } else {
                        editCancel.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                se = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        miditfy_edit.setHint(hint_str[type]);
        // This initial text also passes through the watcher with an empty previous text, so a
        // preset value that breaks the rules is replaced by an empty field.
        miditfy_edit.setText(info);
        editCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher too, which hides this icon again.
                miditfy_edit.setText("");
            }
        });

    }

    @Override
    public void getData(int action, int whatRefresh) {
        // Reset first so an error from an earlier attempt is not reported again.
        errorMess = null;
        switch (action) {
            case AsyncCfg.EDITUSERINFO:
                NoDataModel model = appContext.editUserInfo(fieldinfo_str[type],
                        miditfyData);
                if (!model.isSuccess()) {
                    errorMess = model.getDesc();
                }
                break;
        }

    }

    @Override
    public void Update(int action, int whatRefresh) {
        // On success the user model is stored, RESULT_OK goes back to the caller and the screen
        // closes; on failure the screen stays open for a retry.
        if (errorMess == null) {
            switch (action) {
                case AsyncCfg.EDITUSERINFO:
                    appContext.setUserModel(userInfo);
                    setResult(Activity.RESULT_OK);
                    finishs();
                    break;
            }
        } else {
            ToastUtils.showToast(this, errorMess);
        }
    }

}
