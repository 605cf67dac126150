/*
 * Shows a web page with JavaScript enabled, loaded from the "url" extra of the starting intent,
 * under a fixed header title. The header's right button opens MainActivity and selects its tab 1,
 * and the back icon calls finishs.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.teacher.R;

public class WebViewActivity extends BaseActivity {
    private WebView detail_web_view;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_view);
        // The starting intent must carry extras containing "url"; getExtras returns null when
        // there are none.
        url = getIntent().getExtras().getString("url");
        initHeader();
    }

    private void initHeader() {
        TextView headViewTitle = (TextView) findViewById(R.id.head_view_title);
        Button header_right_btn  = (Button) findViewById(R.id.header_right_btn);
        header_right_btn.setText("立即参与");
        header_right_btn.setVisibility(View.VISIBLE);
        headViewTitle.setText("补贴说明");
        ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
        butHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishs();
            }
        });
        detail_web_view = (WebView) findViewById(R.id.detail_web_view);
        detail_web_view.getSettings().setJavaScriptEnabled(true);
        detail_web_view.loadUrl(url);

        header_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WebViewActivity.this , MainActivity.class));
                // Tab selection goes through the static MainActivity.MainActivitys reference, so
                // an instance must already exist for this call to work.
                MainActivity.MainActivitys.setTabSelection(1);
            }
        });
    }
}
