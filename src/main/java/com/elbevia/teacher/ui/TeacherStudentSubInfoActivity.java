/*
 * Shows the student, teacher and subject details of one order. onCreate binds the views, reads the
 * "id" extra and starts a GET_ORDER_INFO load. getData fetches the order into getorderinfo and
 * copies its description to errorMess when isSuccess is false. Update then either fills the text
 * views from that order or shows errorMess in a toast.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.OrdeDetail;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;

/**
 * 师生及科目信息
 */
public class TeacherStudentSubInfoActivity extends BaseActivity implements
        AsyncLoad.TaskListener {

    /**
     * These views are bound in init and filled only in Update, when the order load succeeds.
     */
    TextView confirmStudentName;// 学生姓名
    TextView confirmStudentPhone;// 学生电话

    TextView confirmStudentAddress;// 学生地址

    TextView confirmTeacherName;// 老师姓名

    TextView confirmTeacherPhone;// 老师电话
    TextView confirmTeacherAddress;// 老师地址

    TextView confirmSubject;// 科目

    TextView confirmGrade;// 年级
    TextView confirmMethods;// 模式
    TextView confirmStatus;// 状态

    String errorMess;
    /**
     * Taken from the "id" extra in onCreate and passed to getOrderInfo.
     */
    private String id;
    TextView headViewTitle;
    ImageView butHeaderBack;
    /**
     * Written by getData and read by Update, so Update depends on getData having run first for the
     * same action.
     */
    private OrdeDetail getorderinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teachstudentsub);

        // Views are bound before the load starts, so Update always has views to write into.
        initHeader();
        init();
        // The id must be read before execute, because getData passes it to getOrderInfo.
        this.id = getIntent().getStringExtra("id");
        new AsyncLoad(this, this, AsyncCfg.GET_ORDER_INFO, 0, true)
                .execute(1);

    }

    /**
     * 表头
     */
    private void initHeader() {

        headViewTitle = (TextView) findViewById(R.id.head_view_title);

        headViewTitle.setText("师生及科目信息");

        butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
        butHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result code.
                finishs();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void init() {

        confirmStudentName = (TextView) findViewById(R.id.confirm_student_name);
        confirmStudentPhone = (TextView) findViewById(R.id.confirm_student_phone);

        confirmStudentAddress = (TextView) findViewById(R.id.confirm_student_address);

        confirmTeacherName = (TextView) findViewById(R.id.confirm_teacher_name);

        confirmTeacherPhone = (TextView) findViewById(R.id.confirm_teacher_phone);
        confirmTeacherAddress = (TextView) findViewById(R.id.confirm_teacher_address);

        confirmSubject = (TextView) findViewById(R.id.confirm_subject);

        confirmGrade = (TextView) findViewById(R.id.confirm_grade);

        confirmMethods = (TextView) findViewById(R.id.confirm_methods);
        confirmStatus = (TextView) findViewById(R.id.confirm_status);
    }

    @Override
    public void getData(int action, int whatRefresh) {
        // Resetting first keeps an error from an earlier load from hiding the result of this one.
        errorMess = null;
        switch (action) {
            case AsyncCfg.GET_ORDER_INFO:

                getorderinfo = appContext.getOrderInfo(id);// 获取订单信息
                if (!getorderinfo.isSuccess()) {
                    errorMess = getorderinfo.getDesc();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void Update(int action, int whatRefresh) {
        // Views are filled only when getData recorded no error; otherwise the screen keeps its
        // layout defaults and a toast shows the server description.
        if (errorMess == null) {
            switch (action) {
                case AsyncCfg.GET_ORDER_INFO:
                    confirmStudentName.setText(getorderinfo.getStudentName());
                    confirmStudentPhone.setText(getorderinfo.getStudentPhone());
                    confirmStudentAddress.setText(getorderinfo
                            .getStudentAddress());

                    confirmTeacherName.setText(getorderinfo.getTeacherName());
                    confirmTeacherPhone.setText(getorderinfo.getTeacherPhone());
                    confirmTeacherAddress.setText(getorderinfo
                            .getTeacherAddress());

                    confirmSubject.setText(getorderinfo.getSubjectName());

                    // The methods field shows the order's teaching name, and the status field
                    // shows the student state.
                    confirmMethods.setText(getorderinfo.getTeachingName());
                    confirmStatus.setText(getorderinfo.getStudentState());

                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showToast(this, errorMess);
        }
    }

}
