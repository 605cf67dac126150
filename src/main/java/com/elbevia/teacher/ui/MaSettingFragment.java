/*
 * Builds the "my" page of the teacher app, where each row in the layout opens another screen when
 * tapped. Every view field is only declared with @InjectView and is never assigned in this class,
 * so the rows must already be bound when onActivityCreated calls initListener. Income and cash
 * rows open MyWebViewActivity with a URL from WebViewUrls and flags for the title bar. The profile
 * row starts its activity through the fragment, with request code 1, and the on/off row through
 * the host activity, with request code 2, so their results reach different onActivityResult
 * receivers.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elbevia.t_base.app.BaseFragment;
import com.elbevia.t_base.inject.InjectView;
import com.elbevia.t_base.inject.NoTitle;
import com.elbevia.t_base.inject.SetContentView;
import com.elbevia.t_base.ui.wight.MyTitle;
import com.elbevia.t_base.util.webview.WebViewUrls;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;

@NoTitle
@SetContentView(R.layout.mainteachernew5)
public class MaSettingFragment extends BaseFragment {

    @InjectView(R.id.myinfomation_layout)
    private LinearLayout myinfomation_layout;
    @InjectView(R.id.mytitle)
    private MyTitle mytitle;

    @InjectView(R.id.mypay_layout)
    private LinearLayout mypay_layout;

    @InjectView(R.id.order_layout)
    private LinearLayout order_layout;

    @InjectView(R.id.add_cash_layout)
    private LinearLayout add_cash_layout;

    @InjectView(R.id.offon_layout)
    private LinearLayout offon_layout;

    @InjectView(R.id.more_layout)
    private LinearLayout more_layout;

    @InjectView(R.id.honor_layout)
    private LinearLayout honor_layout;

    @InjectView(R.id.linear_batch)
    private LinearLayout linear_batch;

    @InjectView(R.id.linear_evaluation)
    private LinearLayout linear_evaluation;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        // Title is set after listeners are wired; both rely on the injected views.
        mytitle.setTitle("我的");

    }

    private void initListener() {
        myinfomation_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myinfomationActivity = new Intent(getActivity(), MyInfomationActivity.class);
                // Started from the fragment, so the result with request code 1 is routed to this
                // fragment's onActivityResult.
                startActivityForResult(myinfomationActivity, 1);
                // Only this row uses the slide-in transition; the other rows use the default
                // animation.
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        mypay_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Income page URL is built from the application context; hideTitle true asks the
                // web view screen to hide its title bar.
                String url = WebViewUrls.getTeacherMyIncome(AppContext.getInstance());
                Intent home_myrevenue_rl = new Intent(getActivity(), MyWebViewActivity.class);
                home_myrevenue_rl.putExtra("url", url);
                home_myrevenue_rl.putExtra("hideTitle", true);
                startActivity(home_myrevenue_rl);
            }
        });

        order_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                // No result is expected, so the host activity starts it directly.
                getActivity().startActivity(intent);

            }
        });

        add_cash_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                // Casts the host to BaseActivity to read appContext, so this fragment must be
                // hosted by a BaseActivity; otherwise a ClassCastException is thrown on tap.
                String url = WebViewUrls.getMyAddCashInfor(((BaseActivity) getActivity()).appContext.getUserId_2());
                intent.putExtra("url", url);
                intent.putExtra("backTitle", "学费宝钱包");
                // Unlike the income page, this page keeps its title bar and shows the back title
                // passed above.
                intent.putExtra("hideTitle", false);
                startActivity(intent);

            }
        });

        offon_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent home_onoff_btn = new Intent(getActivity(), HomeOnOffActivity.class);
                // Called on the host activity, so the result with request code 2 goes to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(home_onoff_btn, 2);
            }
        });

        more_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);
            }
        });

        honor_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HonorRanActivity.class);
                getActivity().startActivity(intent);
            }
        });

        linear_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the fragment without a result; the batch and evaluation rows need
                // no data back.
                startActivity(new Intent(getActivity(), BatchEliminateClassActivity.class));
            }
        });

        linear_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyEvaluationActivity.class));
            }
        });
    }

}
