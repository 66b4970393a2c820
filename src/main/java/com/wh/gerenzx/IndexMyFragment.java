/*
 * Builds the personal-center screen. The fragment inflates its layout, binds its rows, labels and
 * icons, and sends taps to other screens. Login state is the "id" entry in an ACache store shared
 * with the rest of the app. When that id is empty or absent, every tap except the settings icon
 * opens the login screen, and onResume fills the labels with placeholder text. When it is present,
 * onResume reloads the nickname and avatar from the cache and fires three asynchronous POST
 * requests, whose callbacks write points, coins and earnings into their own TextViews.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.denglu.DengluActivity;
import com.wh.dingdan.JinrongdingdanActivity;
import com.wh.gerenzxtwo.CarActivity;
import com.wh.gerenzxtwo.CollectActivity;
import com.wh.gerenzxtwo.ResumeActivity;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.splash.YingdaoWebActivity;
import com.wh.tools.GongJuUtils;
import com.wh.tools.ToumingUtil;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexMyFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view from onCreateView; initview finds every child through it, so it must be assigned
     * before initview runs.
     */
    View view; 
    private LinearLayout jianli,jinrong,zhangdan,dizhi,hongbao,jifen,shangjia,touxiang,pingjia,jifendingdan,tixian,shjiaofei,jinrongcpdd,
            gouwuche,shoucangjia,youhuiquan,lexiangbilin,houtai,xinxi,jiazheng;
    private TextView name,yue,lexiangbi,jifenshu,fenxiang;
    private ImageView shezhi,xiaoxi,touxiangimg;
    /**
     * Shared holder for the last Intent built; each click branch overwrites it just before calling
     * startActivity.
     */
    private Intent intent;
    /**
     * Hosting activity, captured in initview. It is the Context for the cache, dialog, intents,
     * toasts and HTTP calls, so it is null until onCreateView has run.
     */
    Context context;
    /**
     * Cache holding the logged-in user's "id", "nickname", "headimg" and "is_real". It is read
     * again on every click and every resume, so a login or logout elsewhere takes effect without
     * recreating the fragment.
     */
    private ACache aCache;
    /**
     * Progress dialog used only around the earnings request in getshouyi.
     */
    private LoadingDialog loadingDialog;
    /**
     * Back-office address taken from the last successful houtaiweb response.
     */
    String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment manager attaches the returned view itself.
        view=inflater.inflate(R.layout.index_my_fragment,null);
        //沉浸式
        ToumingUtil.touming(getActivity());
        // Order matters: initview assigns every view field, and initlistener dereferences them, so
        // swapping the two calls would throw a NullPointerException.
        initview();
        initlistener();
        return view;
    }
    private void initview() {
        context = getActivity();
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        jinrong=(LinearLayout) view.findViewById(R.id.gr_jinrong);
        zhangdan=(LinearLayout) view.findViewById(R.id.gr_zhangdan);
        dizhi=(LinearLayout) view.findViewById(R.id.gr_dizhi);
        hongbao=(LinearLayout) view.findViewById(R.id.gr_hongbaolin);
        jifen=(LinearLayout) view.findViewById(R.id.gr_jifenlin);
        shangjia=(LinearLayout) view.findViewById(R.id.gr_shangjialin);
        touxiang=(LinearLayout) view.findViewById(R.id.gr_touxiang);
        pingjia=(LinearLayout) view.findViewById(R.id.gr_pjlin);
        name=(TextView) view.findViewById(R.id.my_name);
        shezhi=(ImageView) view.findViewById(R.id.gr_shezhi);
        xiaoxi=(ImageView) view.findViewById(R.id.gr_xiaoxi);
        tixian=(LinearLayout) view.findViewById(R.id.gr_tixian);
        jifendingdan = (LinearLayout) view.findViewById(R.id.gr_jifendingdanlin);
        jifenshu = (TextView) view.findViewById(R.id.gr_jifenshu);
        shjiaofei = (LinearLayout) view.findViewById(R.id.shenghuojiaofei);
        touxiangimg = (ImageView) view.findViewById(R.id.gr_touxiangimg);
        jinrongcpdd = (LinearLayout) view.findViewById(R.id.indexfour_jinrong);
        gouwuche = (LinearLayout) view.findViewById(R.id.gr_gouwuchelin);
        shoucangjia = (LinearLayout) view.findViewById(R.id.gr_shoucangjia);
        youhuiquan = (LinearLayout) view.findViewById(R.id.gr_youhuiquanlin);
        jianli = (LinearLayout) view.findViewById(R.id.gr_jianlilin);
        yue = (TextView) view.findViewById(R.id.gr_zongyue);
        lexiangbilin = (LinearLayout) view.findViewById(R.id.gr_lexiangbilin);
        lexiangbi = (TextView) view.findViewById(R.id.gr_lexiangbi);
        houtai = (LinearLayout) view.findViewById(R.id.gr_wodeshangjia);
        xinxi = (LinearLayout) view.findViewById(R.id.gr_xinxilin);
        jiazheng = (LinearLayout) view.findViewById(R.id.gr_jiazhenglin);
        fenxiang = (TextView) view.findViewById(R.id.gr_fenxiang);
        // The avatar is loaded only when a URL is cached. The nickname is set either way, and a
        // missing nickname leaves the label empty; onResume rewrites both right after.
        if (aCache.getAsString("headimg")!=null){
            ImageLoader.getInstance().displayImage(aCache.getAsString("headimg"), touxiangimg);
            Log.e("头像",aCache.getAsString("headimg") );
        }
        name.setText( aCache.getAsString("nickname"));

    }

    /**
     * Every clickable view except the settings icon goes through this fragment's onClick, so they
     * all share its login check.
     */
    private void initlistener() {
        jinrong.setOnClickListener(this);
        zhangdan.setOnClickListener(this);
        dizhi.setOnClickListener(this);
        hongbao.setOnClickListener(this);
        jifen.setOnClickListener(this);
        shangjia.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        pingjia.setOnClickListener(this);
        jifendingdan.setOnClickListener(this);
        tixian.setOnClickListener(this);
        shjiaofei.setOnClickListener(this);
        jinrongcpdd.setOnClickListener(this);
        gouwuche.setOnClickListener(this);
        shoucangjia.setOnClickListener(this);
        youhuiquan.setOnClickListener(this);
        jianli.setOnClickListener(this);
        lexiangbilin.setOnClickListener(this);
        houtai.setOnClickListener(this);
        xiaoxi.setOnClickListener(this);
        xinxi.setOnClickListener(this);
        jiazheng.setOnClickListener(this);
        fenxiang.setOnClickListener(this);


        // Settings has its own listener, outside the login check, so it opens even when no user id
        // is cached.
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, GrShezhiActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Login check. "".equals(null) is false, so a null id falls through to the second test;
        // both an empty and a missing id count as logged out.
        if ("".equals(aCache.getAsString("id")) || aCache.getAsString("id") == null) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            intent = new Intent(context, DengluActivity.class);
            startActivity(intent);
        } else {
        // Each case starts one screen or action for the tapped view's id; ids with no case do
        // nothing.
        switch (v.getId()){
            case R.id.gr_touxiang:
                intent = new Intent(context, Grgerenxinxi.class);
                startActivity(intent);
                break;
            case R.id.gr_xiaoxi:
                intent = new Intent(context, GrxiaoxiActivity.class);
                startActivity(intent);
                break;
            // Sharing is handled by GongJuUtils with the current context instead of a new screen.
            case R.id.gr_fenxiang:
                GongJuUtils gongJuUtils = new GongJuUtils();
                gongJuUtils.setfenxiang(context);
                break;
            case R.id.gr_tixian:
                intent = new Intent(context, GrYueActivity.class);
                startActivity(intent);
                break;
            case R.id.gr_lexiangbilin:
                intent = new Intent(context, LexiangbiActivity.class);
                startActivity(intent);
                break;
            //缴费
            case R.id.shenghuojiaofei:
                intent = new Intent(context, GrShenghuojiaofeiActivity.class);
                startActivity(intent);
                break;
            //理财
            case R.id.gr_jinrong:
                intent = new Intent(context, IndexFragment.class);
                startActivity(intent);
                break;
            //账单
            case R.id.gr_zhangdan:
                intent = new Intent(context, GrzhangdanActivity.class);
                startActivity(intent);
                break;
            case R.id.indexfour_jinrong:
                intent = new Intent(context, JinrongdingdanActivity.class);
                startActivity(intent);
                break;
            //评价
            case R.id.gr_pjlin:
                intent = new Intent(context, GrPingjiaActivity.class);
                startActivity(intent);
                break;
            //收货地址
            case R.id.gr_dizhi:
                intent = new Intent(context, GrshouhuoActivity.class);
                startActivity(intent);
                break;
                //红包
            case R.id.gr_hongbaolin:
                    intent = new Intent(context, GrHongbaowxActivity.class);
                    startActivity(intent);
                break;
            //积分
            case R.id.gr_jifenlin:
                intent = new Intent(context, GrJifenActivity.class);
                startActivity(intent);
                break;
                case R.id.gr_jianlilin:
                    intent = new Intent(context, ResumeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.gr_youhuiquanlin:
                    intent = new Intent(context, YouhuiquanActivity.class);
                    startActivity(intent);
                    break;
                case R.id.gr_shoucangjia:
                    intent = new Intent(context, CollectActivity.class);
                    startActivity(intent);
                    break;
                case R.id.gr_gouwuchelin:
                    intent = new Intent(context, CarActivity.class);
                    startActivity(intent);
                    break;
            //家政
            case R.id.gr_jiazhenglin:
                intent = new Intent( context,GrJIaZhengActivity.class);
                startActivity(intent);
                break;
            case R.id.gr_xinxilin:
                intent = new Intent(context, GrXinxiActivity.class);
                startActivity(intent);
                break;
            //商家入驻
            case R.id.gr_shangjialin:
                intent = new Intent(context, GrShangjiarzActivity.class);
                startActivity(intent);
                break;
            //后台
            case R.id.gr_wodeshangjia:
                // The back-office page needs a server lookup first; navigation happens later,
                // inside houtaiweb's callback.
                houtaiweb();
                break;
                //积分订单
            case R.id.gr_jifendingdanlin:
                intent = new Intent(context, GrjifendingdanActivity.class);
           
              startActivity(intent);
                break;
        }
        }
    }
    @Override
    public void onResume() {
        // Same test as in onClick. Logged out, the labels get placeholders and the avatar falls
        // back to the local not-logged-in image, because views may still show a previous user's
        // data.
        if ("".equals(aCache.getAsString("id")) || aCache.getAsString("id") == null) {
            jifenshu.setText("未登录");
            touxiangimg.setImageResource(R.mipmap.weidenglu);
            name.setText("请登录");
            yue.setText("未登录");
            lexiangbi.setText("未登录");
        } else {

            name.setText(aCache.getAsString("nickname"));
            ImageLoader.getInstance().displayImage(aCache.getAsString("headimg"), touxiangimg);
            Log.e("头像",""+aCache.getAsString("headimg") );
            // The three requests run independently and may finish in any order. Each callback
            // writes only its own TextView, so their order does not matter.
            getjifen();
            getlexiangbi();
            getshouyi();
            Log.e("is_real========is_real",aCache.getAsString("is_real"));
        }
        super.onResume();
    }
    /**
     * Fetches the user's coin balance by posting vip_id. Only status 1 changes the label; for
     * example, {"status":1,"data":{"consume_coin":"12"}} shows "12个". Other statuses and network
     * failures leave the text as it was.
     */
    private void getlexiangbi() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vip_id",aCache.getAsString("id"));
            Log.e("乐享币json",""+jsonObject );
            HttpUtils.post(context,"https://www.server.example/Home/Consume/consume_info", jsonObject ,new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        Log.e("乐享币text",""+ text);
                        JSONObject json= new JSONObject(text);
                        if (json.getInt("status")==1){
                            lexiangbi.setText(json.getJSONObject("data").getString("consume_coin")+"个");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException exception) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the points balance by posting user_id. Status 1 shows data.integral plus "积分", so
     * "150" becomes "150积分". Any other status shows the not-found text. A network failure leaves
     * the label unchanged.
     */
    private void getjifen() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.server.example/index.php/home/Integral/showMyintegral", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("积分", text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            JSONObject data = json.getJSONObject("data");
                            jifenshu.setText(data.getString("integral") + "积分");
                        } else {
                            jifenshu.setText("未查询到积分");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException exception) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches earnings by posting u_id, with the loading dialog shown for the duration. Status 1
     * shows data.money plus "元", so "35.20" becomes "35.20元".
     */
    private void getshouyi() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id",aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.server.example/Home/Fixed/daily_money", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    // The dialog is dismissed before parsing, so a malformed response cannot leave
                    // it on screen.
                    loadingDialog.dismiss();
                    Log.e("金融收益shou", text);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            JSONObject data = json.getJSONObject("data");
                            yue.setText(data.getString("money") + "元");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException exception) {
                    // Dismissed on failure too; without this a network error would leave the
                    // dialog up.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the seller back-office page by posting vip_id. Status 1 opens
     * YingdaoWebActivity with the returned URL as the "web" extra and type 1. Any other status
     * toasts the server's msg text.
     */
    private void houtaiweb() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vip_id",aCache.getAsString("id"));
            Log.e("我是商家jsonObject",""+jsonObject );
            HttpUtils.post(context, "https://www.server.example/Home/Vip/seller", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        JSONObject json= new JSONObject(text);
                        Log.e("我是商家TEXT", text );
                        if (json.getInt("status")==1){
                        url = json.getJSONObject("data").getString("url");
                        Intent intent = new Intent(context, YingdaoWebActivity.class);
                        intent.putExtra("web", url);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        }else {
                            Toast.makeText(context,json.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException exception) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
