/*
 * Shows which of four teacher verifications are done and how many there are, using boolean intent
 * extras. onCreate sets up the header and then init, which finds every view before initData reads
 * the extras. Each true extra swaps that item's image, shows its icon and adds one to a count. The
 * count goes into the top title.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.teacher.R;

public class AuthenticationInfoActivity extends BaseActivity {

    private TextView authentication_info_top_title;
    private ImageView authentication_info_real_img;
    private ImageView authentication_info_real_icon;
    private ImageView authentication_info_teacher_img;
    private ImageView authentication_info_teacher_icon;
    private ImageView authentication_info_academicdegree_img;
    private ImageView authentication_info_academicdegree_icon;
    private ImageView authentication_info_prs_img;
    private ImageView authentication_info_prs_icon;

    /**
     * Copies of the four intent extras. A missing extra reads as false.
     */
    private boolean realNameAuthentication;
    private boolean teacherAuthentication;
    private boolean academicDegreeAuthentication;
    private boolean prsAuthentication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_info);
        initHeader();
        init();
    }

    private void init() {
        authentication_info_top_title = (TextView) findViewById(R.id.authentication_info_top_title);
        authentication_info_real_img = (ImageView) findViewById(R.id.authentication_info_real_img);
        authentication_info_real_icon = (ImageView) findViewById(R.id.authentication_info_real_icon);
        authentication_info_teacher_img = (ImageView) findViewById(R.id.authentication_info_teacher_img);
        authentication_info_teacher_icon = (ImageView) findViewById(R.id.authentication_info_teacher_icon);
        authentication_info_academicdegree_img = (ImageView) findViewById(R.id.authentication_info_academicdegree_img);
        authentication_info_academicdegree_icon = (ImageView) findViewById(R.id.authentication_info_academicdegree_icon);
        authentication_info_prs_img = (ImageView) findViewById(R.id.authentication_info_prs_img);
        authentication_info_prs_icon = (ImageView) findViewById(R.id.authentication_info_prs_icon);
        // Must run after all the views above are found, because every show method and
        // changeAuthenticationNum write to them.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Goes up by one for each true extra, so it is between 0 and 4. If only
            // realNameAuthentication and prsAuthentication are true, it ends at 2. The title then
            // reads "此教师已完成2项认证".
            int authenticationNum = 0;
            realNameAuthentication = intent.getBooleanExtra("realNameAuthentication", false);
            // A false extra leaves that item's image and icon as the layout set them.
            if (realNameAuthentication) {
                showReal();
                authenticationNum++;
            }
            teacherAuthentication = intent.getBooleanExtra("teacherAuthentication", false);
            if (teacherAuthentication) {
                showTeacher();
                authenticationNum++;
            }
            academicDegreeAuthentication = intent.getBooleanExtra("academicDegreeAuthentication", false);
            if (academicDegreeAuthentication) {
                showAcademicDegree();
                authenticationNum++;
            }
            prsAuthentication = intent.getBooleanExtra("prsAuthentication", false);
            if (prsAuthentication) {
                showPrs();
                authenticationNum++;
            }
            // Called even when the count is 0, so the title always shows a count once the intent
            // is present. With a null intent the top title keeps its layout text.
            changeAuthenticationNum(authenticationNum);
        }
    }

    private void initHeader() {
        ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
        but_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishs();
            }

        });
        TextView title = (TextView) findViewById(R.id.head_view_title);
        title.setText("认证说明");
    }

    private void changeAuthenticationNum(int num) {
        // Joins the count into the title text, for example 0 gives "此教师已完成0项认证".
        String title = "此教师已完成" + num + "项认证";
        authentication_info_top_title.setText(title);
    }

    private void showReal() {
        // Each show method puts the verified image into that item's picture and makes its icon
        // visible. Each one only touches its own pair of views.
        authentication_info_real_img.setImageResource(R.drawable.authentication_true);
        authentication_info_real_icon.setVisibility(View.VISIBLE);
    }

    private void showTeacher() {
        authentication_info_teacher_img.setImageResource(R.drawable.authentication_teacher);
        authentication_info_teacher_icon.setVisibility(View.VISIBLE);
    }

    private void showAcademicDegree() {
        authentication_info_academicdegree_img.setImageResource(R.drawable.authentication_xuewei);
        authentication_info_academicdegree_icon.setVisibility(View.VISIBLE);
    }

    private void showPrs() {
        authentication_info_prs_img.setImageResource(R.drawable.authentication_prs);
        authentication_info_prs_icon.setVisibility(View.VISIBLE);
    }
}
