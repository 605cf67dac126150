/*
 * Lets the user pick one of three payment ways and sends the pick back to the caller. The current
 * code is kept as a string in paymentWay: it arrives in the "paymentWay" extra, each row tap
 * overwrites it with "1", "4" or "6", and setView then shows only the check image of the matching
 * row. The header's right button returns the code under "payment" with RESULT_OK; the back arrow
 * calls finishs without setting a result here.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.teacher.R;

public class ChoicePaymentActivity extends BaseActivity {

    private String paymentWay;
    private ImageView student_pay_image, teacher_pay_image, cash_pay_image;
    private LinearLayout cash_pay_lila, student_pay_lila, teacher_pay_lila;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_payment_view);
        initHeader();
        init();
        // Read after init so that setView finds its image views bound; the caller must supply this
        // extra, because setView calls equals on it.
        paymentWay = getIntent().getStringExtra(
                "paymentWay");
        setView(paymentWay);

    }

    private void initHeader() {
        TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
        head_view_title.setText("付款方式");
        ImageView img_header_back = (ImageView) findViewById(R.id.but_header_back);
        img_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishs();
            }
        });

        // 完成
        Button header_rightbtn = (Button) findViewById(R.id.header_right_btn);
        header_rightbtn.setVisibility(View.VISIBLE);
        header_rightbtn.setText("完成");
        header_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // Sends back the latest code, which is still the incoming one if no row was
                // tapped.
                intent.putExtra("payment", paymentWay);
                setResult(RESULT_OK, intent);
                finishs();

            }
        });
    }

    private void init() {
        student_pay_image = (ImageView) findViewById(R.id.student_pay_image);
        teacher_pay_image = (ImageView) findViewById(R.id.teacher_pay_image);
        cash_pay_image = (ImageView) findViewById(R.id.cash_pay_image);
        cash_pay_lila = (LinearLayout) findViewById(R.id.cash_pay_lila);
        student_pay_lila = (LinearLayout) findViewById(R.id.student_pay_lila);
        teacher_pay_lila = (LinearLayout) findViewById(R.id.teacher_pay_lila);
        student_pay_lila.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pairing is student_pay with "4", cash_pay with "1" and teacher_pay with "6",
                // the same pairing setView checks.
                paymentWay = "4";
                setView(paymentWay);
            }
        });
        cash_pay_lila.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentWay = "1";
                setView(paymentWay);

            }
        });
        teacher_pay_lila.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentWay = "6";
                setView(paymentWay);

            }
        });
    }

    /**
     * Any code other than "1", "4" or "6" matches no branch and leaves the three images as the
     * layout set them.
     */
    private void setView(String paymentWay) {
        if (paymentWay.equals("1")) {
            teacher_pay_image.setVisibility(View.GONE);
            student_pay_image.setVisibility(View.GONE);
            cash_pay_image.setVisibility(View.VISIBLE);
        } else if (paymentWay.equals("4")) {
            teacher_pay_image.setVisibility(View.GONE);
            student_pay_image.setVisibility(View.VISIBLE);
            cash_pay_image.setVisibility(View.GONE);
        } else if (paymentWay.equals("6")) {
            teacher_pay_image.setVisibility(View.VISIBLE);
            student_pay_image.setVisibility(View.GONE);
            cash_pay_image.setVisibility(View.GONE);
        }
    }

}
