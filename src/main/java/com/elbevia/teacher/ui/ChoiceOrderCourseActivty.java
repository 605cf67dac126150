/*
 * Lists the orders from the "orderListModel" extra so the teacher can pick one to close out a
 * lesson, then opens FinishClassActivity for it and passes that screen's evaluation back to the
 * caller. The choice itself is tracked by ChoiceCourseAdapter: the confirm button asks
 * getChioceOrder for it and shows a toast when it returns null. When FinishClassActivity returns,
 * onActivityResult copies a non-null teacherEvaluateMO into this activity's result under the same
 * key, then closes this screen for any result code. The close icon, a tap on the root view and
 * Back each finish with the same animation pair.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.ChoiceCourseAdapter;
import com.elbevia.t_base.util.Order;
import com.elbevia.t_base.util.OrderListModel;
import com.elbevia.t_base.util.TeacherEvaluateMO;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOrderCourseActivty extends BaseActivity {
    /**
     * Starts as an empty list, so the adapter gets an empty list when no orderListModel extra is
     * passed; otherwise it is replaced by the model's appointment list.
     */
    private List<Order> order_course_list = new ArrayList<Order>();
    private TextView choice_course_title;
    private ListView choice_course_listview;
    private ChoiceCourseAdapter choiceCourseAdapter;
    private ImageView choice_couse_close;
    private Button btn_choice_course;
    /**
     * Request code for FinishClassActivity, matched again in onActivityResult.
     */
    public static final int CHAT_EVAL_COURSE = 1;
    private OrderListModel orderListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View choiceInvite = getLayoutInflater().inflate(
                R.layout.choice_course_view, null);
        setContentViewClick(choiceInvite);
        setContentView(choiceInvite);
        orderListModel = (OrderListModel) getIntent().getSerializableExtra("orderListModel");
        if (orderListModel != null) {
            order_course_list = orderListModel.getAppointment_list();
        }
        initView();
    }

    private void initView() {
        choice_course_title = (TextView) findViewById(R.id.choice_course_title);
        choice_course_title.setText("今日可消课时订单");
        choice_course_listview = (ListView) findViewById(R.id.choice_course_listview);
        choiceCourseAdapter = new ChoiceCourseAdapter(ChoiceOrderCourseActivty.this, order_course_list);
        choice_course_listview.setAdapter(choiceCourseAdapter);
        choice_course_listview.setOnItemClickListener(new choiceCourseClickListener());
        choice_couse_close = (ImageView) findViewById(R.id.choice_couse_close);

        btn_choice_course = (Button) findViewById(R.id.btn_choice_course);
        btn_choice_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order order = choiceCourseAdapter.getChioceOrder();
                if (order == null) {
                    ToastUtils.showToast(ChoiceOrderCourseActivty.this, "请选择一个订单消课");
                } else {
                    Intent intent = new Intent(ChoiceOrderCourseActivty.this, FinishClassActivity.class);
                    // Only the order id is passed on; FinishClassActivity is expected to send back
                    // a teacherEvaluateMO extra.
                    intent.putExtra("orderId", order.getOrderId());
                    startActivityForResult(intent, CHAT_EVAL_COURSE);
                }

            }
        });

        choice_couse_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.scale_action_login,
                        R.anim.alpha_action);
            }
        });
    }

    /**
     * item监听实现
     */
    public class choiceCourseClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            CheckBox choice_user_chbox = (CheckBox) view.findViewById(position);
            if (choice_user_chbox.isChecked()) {
                choice_user_chbox.setChecked(false);
            } else {
                choice_user_chbox.setChecked(true);
            }
        }
    }

    private void setContentViewClick(View invite_pupopwindow) {
        invite_pupopwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //加入动画效果
                overridePendingTransition(R.anim.scale_action_login,
                        R.anim.alpha_action);
            }
        });
    }

    // 响应系统返回键
    @Override
    public void onBackPressed() {
        finish();
        //加入动画效果
        overridePendingTransition(R.anim.scale_action_login,
                R.anim.alpha_action);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is set only for RESULT_OK with a non-null teacherEvaluateMO; on any other
        // outcome this method sets no result before closing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHAT_EVAL_COURSE:
                    // With RESULT_OK, the returned Intent is read without a null check, so
                    // FinishClassActivity must always send data with that code.
                    TeacherEvaluateMO teacherEvaluateMO = (TeacherEvaluateMO) data.getSerializableExtra("teacherEvaluateMO");
                    if (teacherEvaluateMO != null) {
                        Intent intent = new Intent();
                        intent.putExtra("teacherEvaluateMO", teacherEvaluateMO);
                        setResult(RESULT_OK, intent);
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs for every request and result code, so returning from FinishClassActivity closes
        // this chooser as well.
        finishs();
        overridePendingTransition(R.anim.scale_action_login,
                R.anim.alpha_action);
    }
}
