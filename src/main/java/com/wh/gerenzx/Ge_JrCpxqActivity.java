/*
 * Shows one financial product's detail screen and drives its single action button through a chain
 * of network calls. The launching intent picks the mode: with no sid it loads the product by fid
 * and offers a recharge while the current time is inside the product's sale window; with a sid it
 * loads the user's holding status and may offer settlement. Each HTTP callback stores the parsed
 * bean in a field and then posts a message code to the handler, which reads that field and updates
 * the views, so a bean is always set before its code is handled. A banner carousel and an embedded
 * web page are filled alongside.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.BannerBean;
import com.wh.bean.IsjiesuanBean;
import com.wh.bean.JiesuanBean;
import com.wh.bean.JrcpInfoBean;
import com.wh.denglu.DengluActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Ge_JrCpxqActivity extends BaseActivity {
    private TextView name,goumai;
    private TextView lilv;
    private TextView desc;
    private Intent intent;
    /**
     * Per-user cache, read for the keys "id" (sent as u_id and used as the login check) and
     * "city_id" (used to choose banners).
     */
    private ACache aCache;
    private JrcpInfoBean jrcpInfoBean;
    /**
     * Holding status from Proendtime; Jiesuan reads its f_type, so this must be loaded before a
     * settlement is sent.
     */
    private IsjiesuanBean isjiesuanBean;
    private JiesuanBean jiesuanBean;

    private LinearLayout back;
    private TextView title;
private WebView web;

    private TextView top,three,four;
    private Context context;
    /**
     * Both come from the launching intent; a null sid selects product mode in initData.
     */
    private String sid,fid;
    private LoadingDialog loadingDialog;
    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy only while it
     * still points at this object.
     */
    public static Ge_JrCpxqActivity instance;
    private RollPagerView rollPagerView;
private BannerBean bannerBean;
/**
 * Filled from bannerBean in handler case 7 and passed by reference to the pager adapter.
 */
private List<BannerBean.DataBean> bannerlist;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_ge__jr_cpxq);
        context=this;
        instance=this;
        aCache=ACache.get(context);
        bannerlist =new ArrayList<>();

        loadingDialog=new LoadingDialog(context);
        sid = getIntent().getStringExtra("sid");
        fid=getIntent().getStringExtra("fid");
        goumai = (TextView) findViewById(R.id.gr_jrgoumaibt);
        name = (TextView) findViewById(R.id.jrcpxq_name);
        lilv = (TextView) findViewById(R.id.jrcpxq_lilv);
        desc = (TextView) findViewById(R.id.jrcpxq_desc);
        back= (LinearLayout) findViewById(R.id.back);
        title= (TextView)findViewById(R.id.title);
        top= (TextView) findViewById(R.id.jrcpxq_top);
        three= (TextView) findViewById(R.id.jrcpxq_three);
        four= (TextView) findViewById(R.id.jrcpxq_desc);
        web= (WebView) findViewById(R.id.gr_jrgoumaiweb);
        rollPagerView= (RollPagerView)findViewById(R.id.jrcpxq_banner);
        // The carousel advances to the next page every 5000 ms.
        rollPagerView.setPlayDelay(5000);
        // The banner request starts here, independently of which detail request initData makes.
        getBanner();
        WebSettings settings=web.getSettings();
        // JavaScript and DOM storage are turned on for the product page that handler case 1 loads.
        settings.setJavaScriptEnabled(true);
        // 可以读取本地缓存
        web.getSettings().setDomStorageEnabled(true);
        // Any SSL certificate error cancels the page load instead of proceeding.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }
        });
    }

    @Override
    protected void initData() {
        // With no sid, fetch product details by fid; otherwise fetch the holding's end time and
        // settlement status.
        if (sid==null){
            getXiangqing(fid);
        }else {
            Proendtime();
        }


    }

    @Override
    protected void initListener() {
   goumai.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Compare before clearing, so destroying an older screen does not null out a newer one
        // already stored in instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gr_jrgoumaibt:
                // The button text, set by the handler, chooses the action; any text other than
                // these two makes the click do nothing.
                if ("立即充值".equals(goumai.getText().toString())){

                    // When the cached id equals the empty string, the user is sent to the login
                    // screen instead of the purchase screen.
                    if ("".equals(aCache.getAsString("id"))){
                        Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                        intent=new Intent(context,DengluActivity.class);
                        startActivity(intent);
                    }else {
                        // Registers this screen with MyApplication before opening the purchase
                        // screen, which receives the same fid.
                        MyApplication.addActivit(Ge_JrCpxqActivity.this);
                        intent=new Intent(context,GrjrgoumaiActivity.class);
                        intent.putExtra("fid",fid);
                        startActivity(intent);
                    }
                }
                // Handler case 3 sets this text when s_type is "1", after isjiesuanBean has been
                // stored, so Jiesuan has the data it reads.
                if ("点击结算".equals(goumai.getText().toString())){
                    Jiesuan();
                }
break;
            case R.id.back:
                finish();
                break;
        }

    }
 /**
  * Requests banners of type "1" for the cached city; status 1 posts code 7 to fill the carousel,
  * and any other status posts 8, which the handler ignores. A network failure does nothing.
  */
 private  void getBanner(){
     JSONObject jsonObject=new JSONObject();
     try {
         jsonObject.put("type","1");
         jsonObject.put("city_id",aCache.getAsString("city_id"));
         HttpUtils.post(context, "https://api.example/index.php/Home/Banner/bannerlist", jsonObject, new TextCallBack() {
             @Override
             protected void onSuccess(String text) {
                 Log.e("indextwo",text);
                 bannerBean= GsonUtils.JsonToBean(text,BannerBean.class);
                 if (bannerBean.getStatus()==1){

                     Message msg=new Message();
                     msg.what=7;
                     handler.sendMessage(msg);
                 }else {
                     Message msg=new Message();
                     msg.what=8;
                     handler.sendMessage(msg);
                 }
             }

             @Override
             protected void onFailure(ResponseException e) {

             }


         });

     } catch (JSONException e) {
         e.printStackTrace();
     }
 }
    /**
     * Loads one product by id; status 1 posts code 1, and other statuses post code 2, which has no
     * case in the handler, so no view changes. The dialog is dismissed on success and on failure.
     */
    private void getXiangqing(String id) {
        //访问网络的 时候展现的圆圈
       loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("f_id",id);
            HttpUtils.post(context,  "https://api.example/index.php/Home/Fixed/proinfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("金融产品详情text",text);
                    //访问网络圆圈 消失
                    loadingDialog.dismiss();
                    //存储用Gson解析Json
                    jrcpInfoBean = GsonUtils.JsonToBean(text,JrcpInfoBean.class);
                    if (jrcpInfoBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg .what=2;
                        handler.sendMessage(msg);
                    }




                }

                @Override
                protected void onFailure(ResponseException e) {
                    //获取数据失败的时候 进度条 也取消掉
                    loadingDialog.dismiss();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the user's holding (u_id from the cache, s_id, s_fid); status 1 posts code 3 and any
     * other status posts 4, and both fill the header from isjiesuanBean. It runs again after a
     * successful settlement to refresh the button.
     */
    private void Proendtime(){
        //访问网络的 时候展现的圆圈
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("u_id",aCache.getAsString("id"));
            jsonObject.put("s_id",sid);
            jsonObject.put("s_fid",fid);
            HttpUtils.post(context, "https://api.example/index.php/Home/Fixed/proendtime", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("ge_jrcpxq","text="+text);
                    //访问网络圆圈 消失
                    loadingDialog.dismiss();
                    //存储用Gson解析Json
                    isjiesuanBean = GsonUtils.JsonToBean(text,IsjiesuanBean.class);
                    if (isjiesuanBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=3;
                        handler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg .what=4;
                        handler.sendMessage(msg);
                    }




                }

                @Override
                protected void onFailure(ResponseException e) {
                    //获取数据失败的时候 进度条 也取消掉
                    loadingDialog.dismiss();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Settles the holding, sending the product type taken from the last Proendtime result; status
     * 1 posts code 5, otherwise 6.
     */
    private void Jiesuan(){
        //访问网络的 时候展现的圆圈
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("u_id",aCache.getAsString("id"));
            jsonObject.put("s_id",sid);
            // Reads isjiesuanBean, which Proendtime stores before the button can show the
            // settlement text.
            jsonObject.put("type",isjiesuanBean.getData().getF_type());
            HttpUtils.post(context, "https://api.example/index.php/Home/Fixed/prosettle", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    //访问网络圆圈 消失
                    loadingDialog.dismiss();
                    //存储用Gson解析Json
                    jiesuanBean = GsonUtils.JsonToBean(text,JiesuanBean.class);
                    if (jiesuanBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=5;
                        handler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg .what=6;

                        handler.sendMessage(msg);
                    }




                }

                @Override
                protected void onFailure(ResponseException e) {
                    //获取数据失败的时候 进度条 也取消掉
                    loadingDialog.dismiss();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may update views; each code matches one request result above.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    name.setText(jrcpInfoBean.getData().getF_name());
                    title.setText(jrcpInfoBean.getData().getF_name());
                    // The rate gets a plus sign and a percent sign, so a rate of 4.5 shows as
                    // "+4.5%".
                    lilv.setText("+"+jrcpInfoBean.getData().getF_rate()+"%");
                    desc.setText(jrcpInfoBean.getData().getF_desc());
                    top.setText(jrcpInfoBean.getData().getF_desc2());
                    three.setText(jrcpInfoBean.getData().getF_desc3());
                    // Server start and end times are compared in seconds, so milliseconds are
                    // divided by 1000. With start 1000, end 2000 and now 1500, the recharge text
                    // is shown; with now 2001, the ended text is shown. Both bounds are inclusive.
                    long time=System.currentTimeMillis()/1000;
                    Log.e("xiangqing","time="+time);
                    // Prefixing "" turns each getter's value into a string for Long.parseLong; a
                    // non-numeric value throws NumberFormatException.
                    if (time>=Long.parseLong(""+jrcpInfoBean.getData().getF_starttime())&&time<=Long.parseLong(""+jrcpInfoBean.getData().getF_endtime())){
                        goumai.setText("立即充值");
                    }else {
                        goumai.setText("充值结束");
                    }
                    web.loadUrl(jrcpInfoBean.getData().getUrl());
                    // This client replaces the one set in initView. Returning true after loadUrl
                    // keeps redirects and link clicks inside this WebView.
                    web.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,
                            // 否则返回false由当前的WebView控制加载，在这里我们应该返回true
                            view.loadUrl(url);
                            return true;
                        }
                    });

                    break;
                case 3:
                    name.setText(isjiesuanBean.getData().getF_name());
                    title.setText(isjiesuanBean.getData().getF_name());
                    lilv.setText("+"+isjiesuanBean.getData().getF_rate()+"%");
                    desc.setText(isjiesuanBean.getData().getF_desc());
                    // s_type "0" shows waiting for returns, "1" enables settlement and "2" shows
                    // settled; any other value leaves the button text as it was.
                    switch (isjiesuanBean.getData().getS_type()){
                        case "0":
                            goumai.setText("等待收益");
                            break;
                        case "1":
                            goumai.setText("点击结算");
                            break;
                        case "2":
                            goumai.setText("结算成功");
                            break;
                    }
                    break;
                case 4:
                    name.setText(isjiesuanBean.getData().getF_name());
                    title.setText(isjiesuanBean.getData().getF_name());
                    lilv.setText("+"+isjiesuanBean.getData().getF_rate()+"%");
                    desc.setText(isjiesuanBean.getData().getF_desc());
                    // On a non-1 status, the server's message becomes the button text.
                    goumai.setText(isjiesuanBean.getMsg());
                    break;
                case 5:
                    Toast.makeText(context,jiesuanBean.getMsg(),Toast.LENGTH_SHORT).show();
                    // Query again after settling so the button reflects the new s_type.
                    Proendtime();
                    break;
                case 6:
                    Toast.makeText(context,jiesuanBean.getMsg(),Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    // Appends every returned banner to bannerlist before handing the list to a new
                    // adapter.
                    for (int i=0;i <bannerBean.getData().size();i++){
                    bannerlist.add(bannerBean.getData().get(i));
                }
                    rollPagerView.setAdapter(new MyPagerAdapter(bannerlist));
                    break;
                case 8:

                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Builds one carousel page per banner; StaticPagerAdapter asks getView for each position and
     * getCount for the number of pages.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<BannerBean.DataBean>image;
        public MyPagerAdapter(List<BannerBean.DataBean> image) {
            this.image = image;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // Universal Image Loader fetches the banner's pic URL into the view asynchronously;
            // FIT_XY stretches the image to fill the page.
            ImageLoader.getInstance().displayImage(image.get(position).getPic(),imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

            return imageView;

        }

        @Override
        public int getCount() {
            return image.size();
        }
    }

}
