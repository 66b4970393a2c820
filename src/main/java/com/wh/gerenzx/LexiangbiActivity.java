/*
 * Shows the user's lexiangbi balance and links to the recharge screen and the record screen.
 * initView binds the title bar, the recharge row and the right-hand title icon, and initListener
 * sends their clicks to onClick. Each onResume calls getlexiangbi, which posts the cached user id
 * and writes the returned balance into the lexiangbi TextView.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LexiangbiActivity extends BaseActivity {
    private LinearLayout back;
    private TextView title;
    private Context context;
    private ACache aCache;
    private LinearLayout chongzhi;
    private TextView lexiangbi;
    private Intent intent;
    private ImageView rightimg;
    private LoadingDialog loadingDialog;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_lexiangbi);
        context= this;
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        title=(TextView)findViewById(R.id.titlezhuse);
        title.setText("乐享币");
        back=(LinearLayout)findViewById(R.id.backzhuse);
        chongzhi=(LinearLayout)findViewById(R.id.lexiangbi_chongzhi);
        lexiangbi=(TextView)findViewById(R.id.lexiangbi_yue);
        rightimg=(ImageView)findViewById(R.id.zhusetitle_right);
        // Made visible so it can open LexiangbiJiluActivity through onClick.
        rightimg.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        rightimg.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. The three ids are the views registered in initListener, and any
        // other id does nothing.
        switch (v.getId()){
            case R.id.lexiangbi_chongzhi:
                intent= new Intent(context, LexiangbiChongzhiActivity.class);
                startActivity(intent);
                break;
            case R.id.backzhuse:
                finish();
                break;
            case R.id.zhusetitle_right:
                intent= new Intent(context, LexiangbiJiluActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the balance for the id stored in ACache under "id". Only a reply with status 1
     * changes the text, which becomes data.consume_coin with a fixed suffix. Any other status, a
     * malformed body or a network failure leaves the previous text, and both callbacks close the
     * loading dialog.
     */
    private void getlexiangbi(){
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("vip_id",aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.shop.example/Home/Consume/consume_info", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json=new JSONObject(text);
                        if (json.getInt("status")==1){
                            lexiangbi.setText(json.getJSONObject("data").getString("consume_coin")+"元");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Loading the balance here rather than in initData reloads it each time the screen comes back
     * to the foreground, for example after returning from the recharge flow.
     */
    @Override
    protected void onResume() {
        getlexiangbi();
        super.onResume();
    }
}
