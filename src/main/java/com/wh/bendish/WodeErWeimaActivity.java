/*
 * Fetches the user's QR code image and shows it. initData posts the phone number cached in ACache
 * under "shoujihao". On a status 1 reply, the "msg" field is used as an image URL and ImageLoader
 * loads it into the ImageView. Any other status, an unparsable reply or a failed request shows the
 * same failure toast, and the back bar just finishes the activity.
 */
package com.wh.bendish;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

//我的二维码界面
public class WodeErWeimaActivity extends BaseActivity{

    private LinearLayout back;
    private Context context;
    private ImageView img;
    private TextView title;
    private ACache aCache;
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wode_er_weima);
        context = this;
        title = (TextView) findViewById(R.id.title);
        title.setText("我的二维码");
        back = (LinearLayout) findViewById(R.id.back);
        img = (ImageView) findViewById(R.id.wodeerweima);
        // The dialog and cache are created here because getshuju, called from initData, uses both.
        loadingDialog  = new LoadingDialog(context);
        aCache = ACache.get(context);
    }

    @Override
    protected void initData() {
        getshuju();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private void getshuju(){
        // Shown before the request and dismissed first thing in both callbacks, before any
        // parsing.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // If nothing is cached under "shoujihao", the key is left out of the request, because
            // JSONObject.put with a null value removes the mapping.
            jsonObject.put("vipmobile",aCache.getAsString("shoujihao"));
             HttpUtils.post(context, "https://shop.example/Home/Vip/qrcode", jsonObject, new TextCallBack() {
                 @Override
                 protected void onSuccess(String text) {
                     loadingDialog.dismiss();
                     try {
                         JSONObject json = new JSONObject(text);
                         // getInt throws JSONException when "status" is missing or not numeric,
                         // which leads to the catch block and its toast.
                         if(json.getInt("status")==1){
                             // On success, the server's "msg" field carries the image address
                             // rather than message text.
                             ImageLoader.getInstance().displayImage(json.getString("msg"),img);
                         }else{
                             Toast.makeText(context,"获取二维码失败",Toast.LENGTH_SHORT).show();
                         }
                       } catch (JSONException e) {
                         e.printStackTrace();
                         Toast.makeText(context,"获取二维码失败",Toast.LENGTH_SHORT).show();
                     }
                 }

                 @Override
                 protected void onFailure(TextCallBack.ResponseException e) {
                     loadingDialog.dismiss();
                     Toast.makeText(context,"获取二维码失败",Toast.LENGTH_SHORT).show();
                 }
             });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
