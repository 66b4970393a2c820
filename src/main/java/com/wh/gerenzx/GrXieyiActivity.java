/*
 * Loads the service agreement from the server and shows it as scrollable formatted text under a
 * fixed title. Opening the screen sends the request at once. A loading dialog covers the screen
 * until a reply or failure arrives. The back bar closes the activity.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GrXieyiActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private Context context;
    private TextView title;
    private LinearLayout fanhui;
    private TextView xieyi;
    /**
     * Raw HTML of the agreement from the last successful reply; it is only set and read inside the
     * success callback.
     */
    String neirong;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_xieyi);
        context = this;
        loadingDialog = new LoadingDialog(context);
        title = (TextView) findViewById(R.id.title);
        fanhui = (LinearLayout) findViewById(R.id.back);
        xieyi = (TextView) findViewById(R.id.xieyineirong);
        title.setText("服务协议");
        getxieyi();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                this.finish();
                break;
        }
    }

    /**
     * Posts to the article endpoint and, on status 1, renders data.content into the agreement
     * view; any other status leaves the view empty.
     */
    private void getxieyi() {
        loadingDialog.show();
        // The body stays an empty JSON object, so the request carries no parameters.
        JSONObject jsonObject = new JSONObject();

        HttpUtils.post(context, "https://www.app-server.example/index.php/Home/Artical/info", jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                Log.e("服务协议", text);
                // Dismissed before parsing, so the dialog closes whether or not the reply parses.
                loadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(text);
                    if (json.getInt("status") == 1) {
                        JSONObject data = json.getJSONObject("data");
                        neirong = data.getString("content").toString();
                        // Lets the TextView scroll its own long content without a surrounding
                        // ScrollView.
                        xieyi.setMovementMethod(ScrollingMovementMethod.getInstance());
                        xieyi.setText(Html.fromHtml(neirong));
                    }
                } catch (JSONException e) {
                    // A malformed reply or missing key only logs the stack trace; the view keeps
                    // its earlier text.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(TextCallBack.ResponseException e) {
                loadingDialog.dismiss();
            }
        });
    }

}
