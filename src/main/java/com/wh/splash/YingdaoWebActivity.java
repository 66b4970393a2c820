/*
 * Shows a page in a WebView with JavaScript and DOM storage enabled. initView wires the views and
 * keeps link taps inside the WebView, initData picks what to load from the intent, and the back
 * button steps through web history before closing the screen. initData uses web, so initView must
 * run first.
 */
package com.wh.splash;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.Common;

/*网页：显示传入的 web（网址，或商品的尺码等网页内容）*/

public class YingdaoWebActivity extends BaseActivity {
    private LinearLayout back;
    private WebView web;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_yingdao_web);
        back = (LinearLayout) findViewById(R.id.back);
        web = (WebView) findViewById(R.id.yingdao_web);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //网页内的链接仍在这里打开
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("web");
        // There are four cases. No "web" extra with "dianying" equal to 1 loads a fixed address.
        // Text starting with "http" (so also "https") loads as an address. Any other text renders
        // as HTML with no base URL. No extra and no flag leave the page blank.
        if (url == null && getIntent().getIntExtra("dianying", 0) == 1) {
            //电影：猫眼
            web.loadUrl(Common.Maoyan);
        } else if (url != null && url.startsWith("http")) {
            web.loadUrl(url);
        } else if (url != null) {
            web.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
