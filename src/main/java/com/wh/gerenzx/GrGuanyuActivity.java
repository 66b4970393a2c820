/*
 * Shows the about-us text fetched from the server. When the view is built, it posts an empty JSON
 * body to the about endpoint and, on status 1, renders data.content as HTML in a TextView that
 * scrolls itself. A loading dialog covers the request, and the back control finishes the activity.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们页面
 */
public class GrGuanyuActivity extends BaseActivity {
    private LinearLayout fanhui;
    private TextView title,guanyu;
    private Context context;
    private LoadingDialog loadingDialog;
    String neirong;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_guanyu);
        context=this;
        loadingDialog=new LoadingDialog(context);
        guanyu= (TextView) findViewById(R.id.guanyunewrong);
        title= (TextView) findViewById(R.id.title);
        fanhui= (LinearLayout) findViewById(R.id.back);
        title.setText("关于我们");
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
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    /**
     * The dialog is shown before the request and dismissed in both callbacks, so it never stays up
     * after a reply or a network failure.
     */
    private void getxieyi() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        HttpUtils.post(context, "https://www.shop-demo.example/index.php/Home/Artical/about",jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                Log.e("关于我们",text);
                loadingDialog.dismiss();
                try {
                    JSONObject json=new JSONObject(text);
                    // A status other than 1, or a body that isn't valid JSON, leaves the text
                    // empty without any message; only onFailure shows the "加载失败" toast.
                    if (json.getInt("status")==1){
                        neirong=json.getJSONObject("data").getString("content").toString();
                        // ScrollingMovementMethod lets the TextView scroll long content on its
                        // own, without a ScrollView around it.
                        guanyu.setMovementMethod(ScrollingMovementMethod.getInstance());
                        // Html.fromHtml turns the server's markup into styled text, so tags are
                        // rendered, not shown as characters.
                        guanyu.setText(Html.fromHtml(neirong));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ResponseException e) {
                loadingDialog.dismiss();
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
