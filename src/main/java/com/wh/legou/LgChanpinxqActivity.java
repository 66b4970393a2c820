/*
 * Shows one points-mall item and decides whether the user may redeem it. initData requests the
 * item details for the model and id passed in the intent. When a user id is cached, it also
 * requests the user's point balance. The detail response is parsed as a virtual-coupon bean (model
 * "0") or a physical-goods bean (any other model), and its status is posted to the handler as code
 * 1–4. Codes 1 and 3 fill the views, store the item's point cost in hqjifen and replace model with
 * the server's value. The redeem click checks login, stock for model "1", and that both balance
 * and cost have arrived with balance at least the cost, then opens LgDingdanqrActivity with name,
 * points, model, image and id.
 */
package com.wh.legou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.JifenshiBean;
import com.wh.bean.JifenxuBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LgChanpinxqActivity extends BaseActivity {
    /**
     * Point cost of the item, taken from the virtual bean's point or the physical bean's integral
     * in the handler. It stays null until a detail response with status 1 is handled, and onClick
     * refuses to redeem while it is null.
     */
    private String hqjifen;

    private TextView title;

    private LinearLayout back;
    Context context;
    Intent intent;
    private ImageView img;
    private JifenxuBean jifenxuBean;
    private TextView duihuan;
    private TextView name;
    private TextView kucun;
    private TextView jifen;
    private LinearLayout kucunlin;
    private TextView xqone;
    private WebView xqtwo;
    private TextView xqthree;
    private PullToRefreshListView listView;
    /**
     * Static field assigned the current instance in initView, so it refers to the most recently
     * created instance of this screen.
     */
    public static LgChanpinxqActivity lgchanpinxqactivity;
    private LoadingDialog loadingDialog;
    /**
     * User's point balance as the server's string, set only when showMyintegral returns status 1.
     * It stays null if no user id is cached or the request fails.
     */
    String jifenshu;
    private LinearLayout shangpinxq;

    ACache aCache;

    /**
     * "1" means a physical item and "0" a virtual one. It starts as the intent extra and is
     * overwritten by the server's model once the details load.
     */
    private String model;
    private String id;
    int modle;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lg_chanpinxq);
        context = this;
        aCache = ACache.get(context);
        lgchanpinxqactivity = this;
        loadingDialog = new LoadingDialog(context);
        // Item id read from the "typeid" extra; it is sent to goodsDetails and passed on unchanged
        // to the confirmation screen.
        id = getIntent().getStringExtra("typeid");
        model = getIntent().getStringExtra("model");
        title = (TextView) findViewById(R.id.title);
        back = (LinearLayout) findViewById(R.id.back);
        title.setText("商品详情");
        duihuan = (TextView) findViewById(R.id.lg_lijiduihuan);
        name = (TextView) findViewById(R.id.lg_name);
        kucun = (TextView) findViewById(R.id.lg_kucun);
        jifen = (TextView) findViewById(R.id.lg_jifen);
        img = (ImageView) findViewById(R.id.lg_img);
        kucunlin = (LinearLayout) findViewById(R.id.lg_kucunlin);
        xqone = (TextView) findViewById(R.id.xiangqingone);
        xqtwo = (WebView) findViewById(R.id.xiangqingtwo);
        xqthree = (TextView) findViewById(R.id.xiangqingthree);
    }

    @Override
    protected void initData() {
        // Details are always fetched, but the balance only when a cached id exists; an empty
        // cached id still triggers the request. Both requests share one loadingDialog, so
        // whichever finishes first hides it.
        getgooddetail();
        if (aCache.getAsString("id") != null) {
            getjifen();
        }

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        duihuan.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lg_lijiduihuan:
                // Login means the cached id is non-null and non-empty. A null id fails the first
                // test too, because "".equals(null) is false.
                if (!"".equals(aCache.getAsString("id")) && aCache.getAsString("id") != null) {
                    if ("1".equals(model)) {
                        // Stock is read back from the text that handler case 3 wrote into kucun. A
                        // value of 0 stops the redemption with a toast.
                        int kc = Integer.parseInt(kucun.getText().toString());
                        if ("1".equals(model) && kc == 0) {
                            Toast.makeText(context, "库存不足，无法兑换", Toast.LENGTH_SHORT).show();
                            break;
                        }

                    }


                    // Balance and cost come from two independent asynchronous requests, so either
                    // may still be missing when the button is tapped.
                    if (jifenshu == null || hqjifen == null) {
                        Toast.makeText(context, "数据加载中，请稍后再试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Log.e("积分数", jifenshu);
                    // Both strings are compared as doubles. For example, a balance of "500"
                    // against a cost of "800" shows the insufficient-points toast, while equal
                    // values pass.
                    double zjf = Double.parseDouble(jifenshu);
                    double jf = Double.parseDouble(hqjifen);
                    if (zjf < jf) {
                        Toast.makeText(context, "积分不足，无法兑换", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    intent = new Intent(context, LgDingdanqrActivity.class);
                    intent.putExtra("name", name.getText());
                    intent.putExtra("jifen", jifen.getText());
                    intent.putExtra("model", model);
                    // The image comes from the bean that matches model. After loading, model holds
                    // the server's value, so it normally matches the bean that was filled.
                    if ("0".equals(model)) {
                        intent.putExtra("img", "" + xudatabean.getCoupon_pic());
                    } else {
                        intent.putExtra("img", "" + shidatabean.getGoods_pic());
                    }
                    Log.e("model1", "" + model);

                    intent.putExtra("id", id);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private JifenshiBean jifenshiBean;
    private JifenshiBean.DataBean shidatabean;
    private JifenxuBean.DataBean xudatabean;

    /**
     * Posts model and id to goodsDetails and shows the loading dialog. View updates are not made
     * in the callback but handed to the handler as message codes.
     */
    private void getgooddetail() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("model", model);
            jsonObject.put("id", id);
            Log.e("积分商城商品详情", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.mall.example/index.php/Home/Integral/goodsDetails", jsonObject,
                    new TextCallBack() {
                        @Override
                        protected void onSuccess(String text) {
                            Log.e("积分商城商品详情", "text=" + text);
                            loadingDialog.dismiss();
                            // The bean class is chosen by model as it stands when the response
                            // arrives; the handler later replaces model with the server's value.
                            if ("0".equals(model)) {
                                jifenxuBean = GsonUtils.JsonToBean(text, JifenxuBean.class);
                                if (jifenxuBean.getStatus() == 1) {
                                    Log.e("虚拟", text);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                jifenshiBean = GsonUtils.JsonToBean(text, JifenshiBean.class);
                                if (jifenshiBean.getStatus() == 1) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    handler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    handler.sendMessage(msg);
                                }
                            }


                        }

                        @Override
                        protected void onFailure(TextCallBack.ResponseException e) {
                            Log.e("积分商城商品详情", "错误=" + e.getMessage());
                            loadingDialog.dismiss();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main looper, and all
     * view updates from the detail request run here. Only codes 1 and 3 change any state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only the first element of the returned data list is shown.
                    xudatabean = jifenxuBean.getData().get(0);
                    // Virtual items have no stock, so the stock row is hidden.
                    kucunlin.setVisibility(View.GONE);
                    name.setText(xudatabean.getCoupon_name());
                    jifen.setText(xudatabean.getPoint());

                    ImageLoader.getInstance().displayImage(xudatabean.getCoupon_pic(), img);
                    xqone.setText(xudatabean.getCoupon_name());
                    // The details field is loaded into the WebView as a URL, not as HTML text.
                    xqtwo.loadUrl(xudatabean.getDetails());
                    hqjifen = xudatabean.getPoint();
                    xqthree.setText("有效期：" + xudatabean.getEffective() + "天");
                    // The server's model replaces the intent value, which later decides the stock
                    // check and which bean supplies the image in onClick.
                    model = xudatabean.getModel();
                    Log.e("model0", "" + model);


                    break;
                // On a non-1 status the views stay empty and hqjifen stays null, so a redeem tap
                // shows the still-loading toast.
                case 2:

                    break;
                case 3:
                    shidatabean = jifenshiBean.getData().get(0);
                    kucun.setText(shidatabean.getQuantity());
                    kucunlin.setVisibility(View.VISIBLE);
                    jifen.setText(shidatabean.getIntegral());
                    hqjifen = shidatabean.getIntegral();


                    ImageLoader.getInstance().displayImage(shidatabean.getGoods_pic(), img);


                    name.setText(shidatabean.getTitle());
                    xqone.setText(shidatabean.getBrand_name() + shidatabean.getTitle());
                    // For physical goods the content field is loaded into the WebView as a URL.
                    xqtwo.loadUrl(shidatabean.getContent());
                    xqthree.setText("价值:" + shidatabean.getPrice_origin());
                    model = shidatabean.getModel();
                    Log.e("model0", "" + model);


                    break;
                case 4:

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts the cached user id to showMyintegral and stores the returned integral in jifenshu for
     * the comparison in onClick.
     */
    private void getjifen() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.mall.example/index.php/home/Integral/showMyintegral", jsonObject,
                    new TextCallBack() {
                        @Override
                        protected void onSuccess(String text) {
                            Log.e("积分========", text);
                            try {
                                JSONObject json = new JSONObject(text);
                                // The dialog is dismissed inside both status branches, so a
                                // JSONException thrown while parsing leaves it showing.
                                if (json.getInt("status") == 1) {
                                    loadingDialog.dismiss();
                                    JSONObject data = json.getJSONObject("data");
                                    jifenshu = data.getString("integral");
                                } else {
                                    loadingDialog.dismiss();
                                    Toast.makeText(context, "没查到积分", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        protected void onFailure(TextCallBack.ResponseException e) {
                            // On failure jifenshu stays null, and onClick keeps answering that
                            // data is still loading.
                            loadingDialog.dismiss();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
