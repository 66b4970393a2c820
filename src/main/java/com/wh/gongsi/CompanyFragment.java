/*
 * Shows a company's web page inside a WebView. onCreateView inflates the layout, sets up the
 * WebView, then posts the company id. The reply is parsed into the url field and handed to the
 * handler as a message code. Only code 1 loads that address. A status other than 1, unparseable
 * JSON or a failed request each just close the loading dialog and leave the page blank.
 */
package com.wh.gongsi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wh.app.R;
import com.wh.net.Common;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司首页：用 GongsiDetailActivity.id 向服务器要公司的网址，在网页里打开。
 */
public class CompanyFragment extends Fragment {
    private View view;
    private Context context;
    private LoadingDialog loadingDialog;
    private WebView web;
    private String url;//公司网址

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout_ attributes are not resolved
        // against the container.
        view = inflater.inflate(R.layout.companyfragment_layout, null);
        context = getActivity();
        // The dialog is built from the activity context, so it is created only after context is
        // set.
        loadingDialog = new LoadingDialog(context);
        // initView must run before initData, because the success path ends in web.loadUrl, which
        // needs web to be assigned.
        initView();
        initData();
        return view;
    }

    private void initView() {
        web = (WebView) view.findViewById(R.id.companyfragment_web);
        WebSettings settings = web.getSettings();
        // JavaScript and DOM storage are turned on so that pages relying on scripts or local
        // storage work inside the WebView.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页里的链接仍在这个页面里打开
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initData() {
        getGongsiweb();
    }

    //获取公司网址
    private void getGongsiweb() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // GongsiDetailActivity.id is a static field read at the moment of the request, so it
            // must already hold the wanted company when this fragment is created.
            jsonObject.put("id", GongsiDetailActivity.id);
            Log.e("公司首页", "jsonObject=" + jsonObject);
            HttpUtils.post(context, Common.Getgongsiweb, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("公司首页", "text=" + text);
                    Message msg = new Message();
                    try {
                        JSONObject json = new JSONObject(text);
                        // Success needs status 1 and a data.url string. A missing key throws
                        // JSONException and ends in the what = 2 branch.
                        if (json.getInt("status") == 1) {
                            url = json.getJSONObject("data").getString("url");
                            msg.what = 1;
                        } else {
                            msg.what = 2;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = 2;
                    }
                    // url is written here and read in handleMessage. HttpUtils delivers onSuccess
                    // on the main looper, so both steps run on the same thread.
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On failure no message is sent; only the dialog closes and the WebView stays
                    // empty.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs this fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 means the url was fetched and should load, and code 2 means a server or parse
            // failure. Any other value is ignored.
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    web.loadUrl(url);
                    break;
                case 2:
                    loadingDialog.dismiss();
                    break;
            }
        }
    };
}
