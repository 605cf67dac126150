/*
 * Shows which of three credentials (ID card, diploma, teacher certificate) have passed review and
 * opens a screen for each. onCreate starts the GETTEACHEREXTENDINFO load; getData fetches the
 * teacher's extended info and turns each verify status into a certified flag, and Update then
 * reveals the content block and shows or hides each certified marker from those flags. Tapping a
 * row opens that credential's screen with the last loaded info. When that screen returns
 * RESULT_OK, onActivityResult loads the info again so the markers match the new state.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.TeacherExtendInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 资质认证
 */
public class QualificationsauthenticationActivity extends BaseActivity implements View.OnClickListener, AsyncLoad.TaskListener {

    /**
     * One request code serves all three child screens, so a RESULT_OK from any of them triggers
     * the same reload.
     */
    private static final int REQUEST_EDITIDENT_INFO = 0;

    LinearLayout idcardLI, diplomaLI, teacherCertificateLI;
    TextView idcardExamine, diplomaExamine, teacherCertificateExamine;
    // 默认没有认证通过
    boolean isIdcardCertified = false;
    boolean isDiplomaCertified = false;
    boolean isTeacherCertificateCertified = false;

    LinearLayout idcardCertified, diplomaCertified, teacherCertificateCertified;// 显示认证通过View

    String errorMess;
    /**
     * Last loaded extended info, kept to hand to the child screens; it is replaced on every load,
     * including a failed one.
     */
    TeacherExtendInfo indentInfo;
    /**
     * Content container, made visible only once a load has succeeded.
     */
    LinearLayout goneLI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qualificationsauthentication);
        initHeader();
        init();
        new AsyncLoad(this, this, AsyncCfg.GETTEACHEREXTENDINFO).execute(1);
    }

    private void initHeader() {
        TextView centerTitle = (TextView) findViewById(R.id.head_view_title);
        centerTitle.setText("资质认证");
        ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
        butHeaderBack.setOnClickListener(this);
    }

    private void init() {
        idcardLI = (LinearLayout) findViewById(R.id.idcard_LI);
        idcardLI.setOnClickListener(this);
        diplomaLI = (LinearLayout) findViewById(R.id.diploma_LI);
        diplomaLI.setOnClickListener(this);
        teacherCertificateLI = (LinearLayout) findViewById(R.id.teacher_certificate_LI);
        teacherCertificateLI.setOnClickListener(this);

        idcardExamine = (TextView) findViewById(R.id.idcard_examine);
        diplomaExamine = (TextView) findViewById(R.id.diploma_examine);
        teacherCertificateExamine = (TextView) findViewById(R.id.teacher_certificate_examine);

        idcardCertified = (LinearLayout) findViewById(R.id.idcard_certified);
        diplomaCertified = (LinearLayout) findViewById(R.id.diploma_certified);
        teacherCertificateCertified = (LinearLayout) findViewById(R.id.teacher_certificate_certified);

        goneLI = (LinearLayout) findViewById(R.id.goneLI);
    }

    @Override
    public void getData(int action, int whatRefresh) {
        // Cleared first so an error left by an earlier load cannot hide a successful one.
        errorMess = null;
        switch (action) {// 认证资料
        case AsyncCfg.GETTEACHEREXTENDINFO:
            indentInfo = appContext.getTeacherExtendInfo();
            if (indentInfo.isSuccess()) {
                // A status of 2 counts as certified and any other value gives false. On failure
                // the flags keep their previous values.
                isIdcardCertified = indentInfo.getIdVerify() == 2;
                isDiplomaCertified = indentInfo.getCdVerify() == 2;
                isTeacherCertificateCertified = indentInfo.getTcVerify() == 2;
            } else {
                errorMess = indentInfo.getDesc();
            }
            break;
        }
    }

    @Override
    public void Update(int action, int whatRefresh) {
        if (errorMess == null) {
            switch (action) {// 认证资料
            case AsyncCfg.GETTEACHEREXTENDINFO:
                goneLI.setVisibility(View.VISIBLE);
                // Each marker is set both ways, so a reload after a change can also hide a marker
                // that was showing before.
                if (isIdcardCertified) {
                    idcardCertified.setVisibility(View.VISIBLE);
                } else {
                    idcardCertified.setVisibility(View.GONE);
                }
                if (isDiplomaCertified) {
                    diplomaCertified.setVisibility(View.VISIBLE);
                } else {
                    diplomaCertified.setVisibility(View.GONE);
                }
                if (isTeacherCertificateCertified) {
                    teacherCertificateCertified.setVisibility(View.VISIBLE);
                } else {
                    teacherCertificateCertified.setVisibility(View.GONE);
                }
                break;
            }
        } else {
            ToastUtils.showToast(this, errorMess);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.but_header_back:
            finishs();
            break;
        case R.id.idcard_LI:
            // Logs an analytics event for the tap before the ID card screen opens.
            MobclickAgent.onEvent(this, "shenfenrenzheng");
            intent = new Intent(this, IdCardActivity.class);
            // indentInfo stays null until the first action GETTEACHEREXTENDINFO load succeeds, so tapping a row
            // before that passes no info to the child screen.
            intent.putExtra("info", indentInfo);
            startActivityForResult(intent, REQUEST_EDITIDENT_INFO);
            // Sets the slide animation for the screen just started, so it has to follow
            // startActivityForResult.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        case R.id.diploma_LI:
            MobclickAgent.onEvent(this, "xuelirenzheng");
            intent = new Intent(this, DiplomaActivity.class);
            intent.putExtra("info", indentInfo);
            startActivityForResult(intent, REQUEST_EDITIDENT_INFO);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        case R.id.teacher_certificate_LI:
            MobclickAgent.onEvent(this, "jiaoshizigezheng");
            intent = new Intent(this, TeacherCertificateActivity.class);
            intent.putExtra("info", indentInfo);
            startActivityForResult(intent, REQUEST_EDITIDENT_INFO);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and any non-OK result leave the current display unchanged.
        switch (requestCode) {
        case REQUEST_EDITIDENT_INFO:
            if (resultCode == RESULT_OK) {
                new AsyncLoad(this, this, AsyncCfg.GETTEACHEREXTENDINFO).execute(1);
            }
            break;
        }
    }
}
