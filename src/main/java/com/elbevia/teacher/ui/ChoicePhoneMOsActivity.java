/*
 * Shows the phone entries from the "phoneMOs" extra as a list and returns the tapped entry's
 * number under "phone" with RESULT_OK. After the adapter is attached, ViewUtils sizes the list
 * view from its rows. Cancel, a tap on the root view and Back close the sheet without setting a
 * result here, using the same animation pair as a pick.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.elbevia.t_base.common.ViewUtils;
import com.elbevia.t_base.ui.wight.HarmoniousListView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.ui.adpater.DetailPhoneMosAdapter;
import com.elbevia.teacher.util.UserPhoneMO;

import java.util.ArrayList;
import java.util.List;

public class ChoicePhoneMOsActivity extends BaseActivity {

    LinearLayout cancl_choice;
    DetailPhoneMosAdapter detailPhoneMosAdapter;
    HarmoniousListView phonemos_listview;
    private String friendId = "0";
    /**
     * Replaced by the intent extra in onCreate; the adapter is built from this same list, so a
     * tapped row position indexes it directly.
     */
    List<UserPhoneMO> phoneMOs = new ArrayList<UserPhoneMO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View choiceInvite = getLayoutInflater().inflate(
                R.layout.choice_details_phone_view, null);
        setContentViewClick(choiceInvite);
        setContentView(choiceInvite);
        // Read before initChoicelist runs, because the adapter is constructed from this list.
        phoneMOs = (List<UserPhoneMO>) getIntent()
                .getSerializableExtra("phoneMOs");
        init();
        initChoicelist();
    }

    private void initChoicelist() {
        phonemos_listview = (HarmoniousListView) findViewById(R.id.phonemos_listview);
        detailPhoneMosAdapter = new DetailPhoneMosAdapter(
                ChoicePhoneMOsActivity.this, phoneMOs);
        phonemos_listview.setAdapter(detailPhoneMosAdapter);
        // Must follow setAdapter, since the height is computed from the rows the adapter supplies.
        ViewUtils.setListViewHeightBasedOnChildren(phonemos_listview);

        phonemos_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // For example, tapping the second row returns the number of phoneMOs.get(1).
                intent.putExtra("phone",phoneMOs.get(position).getPhone());
                setResult(RESULT_OK, intent);
                finish();
                //加入动画效果
                overridePendingTransition(R.anim.scale_action_login,
                        R.anim.alpha_action);

            }
        });

    }

    private void init() {
        cancl_choice = (LinearLayout) findViewById(R.id.cancl_choice);
        cancl_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //加入动画效果
                overridePendingTransition(R.anim.scale_action_login,
                        R.anim.alpha_action);
            }
        });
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

}
