/*
 * Shows one agreement text. initView builds the screen and sets the title from the "name" extra.
 * initData posts the "flag" extra as the id to Common.Yonghuxieyi, and the callback renders the
 * returned HTML. initView must run before initData, because getxieyi uses the dialog and the text
 * view created there.
 */
package com.wh.xieyi;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.Common;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One agreement: XieyiListActivity puts its number as "flag" (1 to 4) and its title as "name".
 */
public class XieyiActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private Context context;
    private TextView title;
    private LinearLayout back;
    private TextView xieyi;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_xieyi);
        context = this;
        // A single dialog, shown before the request and dismissed in both callbacks.
        loadingDialog = new LoadingDialog(context);
        title = (TextView) findViewById(R.id.title);
        back = (LinearLayout) findViewById(R.id.back);
        xieyi = (TextView) findViewById(R.id.xieyi_neirong);
        title.setText(getIntent().getStringExtra("name"));
    }

    @Override
    protected void initData() {
        getxieyi();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getxieyi() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // If the "flag" extra is missing, id 0 is sent.
            jsonObject.put("id", getIntent().getIntExtra("flag", 0));
            HttpUtils.post(context, Common.Yonghuxieyi, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    // Dismissed before parsing, so a malformed reply still closes the dialog.
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        // Any status other than 1, or a JSON error, leaves the text empty and
                        // shows the user no message.
                        if (json.getInt("status") == 1) {
                            // The content field is HTML, shown as styled text.
                            String neirong = json.getJSONObject("data").getString("content");
                            // ScrollingMovementMethod lets the TextView scroll long text by
                            // itself, and fromHtml turns the tags into styled spans.
                            xieyi.setMovementMethod(ScrollingMovementMethod.getInstance());
                            xieyi.setText(Html.fromHtml(neirong));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // A failed request only closes the dialog, and the page stays without content.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
