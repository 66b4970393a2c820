/*
 * Takes payment for a top-up order through one of several channels, then posts the top-up itself
 * and opens LgZhifucgActivity with the outcome. The confirm button routes by zhifuflag. Channel 1
 * calls GongJuUtils.getweixin, and its result returns through the IZhiFuBack hook registered in
 * onResume. Channel 2 fetches a signed order string in getmiyao and passes it to
 * ZhifubaoUtil.pays. Channel 4 opens a password dialog (tanchuang), checks the password, then pays
 * from the balance (getyuezhifu). On success, each of these routes calls getjuhehf when the "flag"
 * extra is 1, otherwise chongzhiliuliang.
 */
package com.wh.legou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.bean.ZhifubaoBean;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.net.Yuezhifu;
import com.wh.net.ZhifubaoUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.IZhiFuBack;
import com.wh.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LgZhifuActivity extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed cannot wipe a newer one's reference.
     */
    public static LgZhifuActivity lgZhifuActivity;
    ACache aCache;
    private LinearLayout back;
    private TextView title;
    private TextView zhifunumber;
    private ImageView weixin;
    private ImageView yinlian;
    private ImageView zhifubao;
    private TextView queren;
    private ImageView lgyue;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    String zhifujine;
    String miyao;
    ZhifubaoBean zhifubaoBean;
    private String phone;
    private String dingdan;
    private Intent intent;
    private String pid;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Selected channel, matching the bianse argument. It starts at 4, so confirming without
     * picking a channel goes straight to the balance password dialog.
     */
    private int zhifuflag = 4;
    /**
     * Copy of the "flag" extra made in initData and read by the weixin callback. The other paths
     * read the extra again from the intent, which gives the same value.
     */
    private int flag = 0;
    private GrjrsxPopwindow grjrsxPopwindow;
    WindowManager.LayoutParams params;
    GongJuUtils utils = new GongJuUtils();
    /**
     * Re-entry guard for balance payment: 0 means idle and 1 means a password check or payment is
     * in progress. It returns to 0 on a rejected password, a dismissed dialog, a Yuezhifu failure
     * or any top-up response.
     */
    private int iszhifu = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lg_zhifu);
        context = this;
        aCache = ACache.get(context);
        lgZhifuActivity = this;
        MyApplication.addActivit(this);
        weixin = (ImageView) findViewById(R.id.lg_wxbt);
        zhifubao = (ImageView) findViewById(R.id.lg_zfbbt);
        title = (TextView) findViewById(R.id.title);
        yinlian = (ImageView) findViewById(R.id.lg_ylbt);
        queren = (TextView) findViewById(R.id.lg_zhifuqueding);
        back = (LinearLayout) findViewById(R.id.back);
        title.setText("支付订单");
        // The amount is kept as the raw extra string, shown here and later forwarded unchanged as
        // the "jiage" extra; it is never parsed as a number.
        zhifujine = getIntent().getStringExtra("zhifujine");
        zhifunumber = (TextView) findViewById(R.id.lg_zfjiage);
        zhifunumber.setText("支付：" + zhifujine + " 元");

        loadingDialog = new LoadingDialog(context);
        lgyue = (ImageView) findViewById(R.id.lg_yuebt);
    }

    @Override
    protected void initData() {
        // These four values are read before any click can happen. The top-up requests use phone,
        // dingdan and pid, and the weixin callback uses flag.
        flag = getIntent().getIntExtra("flag", 0);
        phone = getIntent().getStringExtra("shoujiahao");
        dingdan = getIntent().getStringExtra("dingdanhao");
        pid = getIntent().getStringExtra("pid");
    }

    @Override
    protected void initListener() {
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        yinlian.setOnClickListener(this);
        queren.setOnClickListener(this);
        back.setOnClickListener(this);
        lgyue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The channel buttons only move the highlight and set zhifuflag; no payment starts until
        // the confirm button is pressed.
        switch (v.getId()) {

            case R.id.lg_ylbt:
                bianse(3);
                zhifuflag = 3;
                break;
            case R.id.lg_wxbt:
                bianse(1);
                zhifuflag = 1;
                break;
            case R.id.lg_zfbbt:
                bianse(2);
                zhifuflag = 2;
                break;
            case R.id.lg_yuebt:
                bianse(4);
                zhifuflag = 4;
                break;
            case R.id.lg_zhifuqueding:
                if (zhifuflag == 1) {
                    // The third argument passed to getweixin is "2" when flag is 1 and "4"
                    // otherwise. Nothing comes back here; success arrives later via the hook set
                    // in onResume.
                    if (getIntent().getIntExtra("flag", 0) == 1)
                        GongJuUtils.getweixin(context, getIntent().getStringExtra("dingdanhao"), "2");
                    else
                        GongJuUtils.getweixin(context, getIntent().getStringExtra("dingdanhao"), "4");
                }
                if (zhifuflag == 2) {
                    if (getIntent().getIntExtra("flag", 0) == 1) {
                        // The flag extra selects which server endpoint signs the order, so each
                        // product type receives its own payment string.
                        getmiyao("https://www.api.example/index.php/home/Alipay/mobileczAlipay");
                        Log.e("hua", "huafei");
                    } else {
                        getmiyao("https://www.api.example/index.php/home/Alipay/commitczAlipay");
                        Log.e("liu", "liuliang");
                    }
                }
                if (zhifuflag == 4) {
                    // Balance payment needs the password dialog first; the payment request itself
                    // is sent only after GongJuUtils.zhifumima accepts the password.
                    tanchuang();


                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Resets all four channel icons to the unselected image, then marks the one matching a.
     * Example: a = 2 highlights only zhifubao; a value outside 1 to 4 leaves every icon
     * unselected.
     */
    private void bianse(int a) {
        weixin.setImageResource(R.mipmap.weixuanbt);
        zhifubao.setImageResource(R.mipmap.weixuanbt);
        yinlian.setImageResource(R.mipmap.weixuanbt);
        lgyue.setImageResource(R.mipmap.weixuanbt);

        if (a == 1) {
            weixin.setImageResource(R.mipmap.xuanbt);
        }
        if (a == 2) {
            zhifubao.setImageResource(R.mipmap.xuanbt);
        }
        if (a == 3) {
            yinlian.setImageResource(R.mipmap.xuanbt);
        }
        if (a == 4) {
            lgyue.setImageResource(R.mipmap.xuanbt);
        }
    }

    /**
     * @方法说明:获取密钥的方法
     * @方法名称:getmiyao
     * @返回值:void
     */
    private void getmiyao(String zhifubao) {
        // Posts the dingdanhao extra as orderid to the given endpoint. The loading dialog is
        // dismissed as soon as any response arrives. A status other than 1, or unparsable JSON,
        // then ends the attempt without any message to the user.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", getIntent().getStringExtra("dingdanhao"));
            Log.e("密钥订单号", jsonObject + "");
            HttpUtils.post(context, zhifubao, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {

                    Log.e("获取密钥", "text" + text);
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            miyao = json.getString("data");
                            // The "data" string from the response is handed on to the payment SDK
                            // wrapper. The success callback then runs the same top-up step that
                            // the other channels use.
                            ZhifubaoUtil.pays(miyao, LgZhifuActivity.this, new ZhifubaoUtil.ZhiFuBao() {
                                @Override
                                public void success(String info) {
                                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                    zhifubaoBean = GsonUtils.JsonToBean(info, ZhifubaoBean.class);
                                    if (getIntent().getIntExtra("flag", 0) == 1) {
                                        getjuhehf();
                                    } else {
                                        chongzhiliuliang();
                                    }
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void faild(String info) {
                                    Toast.makeText(context, "支付宝调取失败，请确认是否安装", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                }
                            });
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

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered each time the screen resumes, for example when returning from the weixin
        // payment, so the static hook on WXPayEntryActivity points at this instance. The hook then
        // runs the top-up that matches flag.
        WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {
                if (flag == 1) {
                    getjuhehf();
                } else {
                    chongzhiliuliang();
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        if (lgZhifuActivity == this) {
            lgZhifuActivity = null;
        }
        super.onDestroy();
    }

    /**
     * @方法说明:话费充值
     * @方法名称:getjuhehf
     * @返回值:void
     */
    private void getjuhehf() {
        // Posts mobile, pervalue (from the huafei extra) and orderid. On status 1 it opens the
        // result screen, using the order number returned in data.orderid. Any other status shows
        // the server's msg. A parse failure shows a toast asking the user to contact support.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("pervalue", getIntent().getStringExtra("huafei"));
            jsonObject.put("orderid", dingdan);
            Log.e("话费支付成功", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.api.example/index.php/Home/Recharge/telcz", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    iszhifu = 0;
                    loadingDialog.dismiss();
                    Log.e("话费支付成功", "text=" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            iszhifu = 0;
                            // The current time goes through a string and back with Long.valueOf,
                            // yielding the same milliseconds. It is then formatted as year, month
                            // and day followed by HH:mm:ss in the device's default time zone.
                            long time = System.currentTimeMillis();
                            String danqian = time + "";
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                            long lcc_time = Long.valueOf(danqian);
                            String timeString = sdf.format(new Date(lcc_time));
                            intent = new Intent(context, LgZhifucgActivity.class);
                            intent.putExtra("dingdanhao", json.getJSONObject("data").getString("orderid"));
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            // fangshi is set only for channels 1, 2 and 4. Any other zhifuflag
                            // leaves the extra out, so the result screen reads its default of 0
                            // and shows no channel.
                            if (zhifuflag == 1) {
                                intent.putExtra("fangshi", 1);
                            }
                            if (zhifuflag == 2) {
                                intent.putExtra("fangshi", 2);
                            }

                            if (zhifuflag == 4) {
                                intent.putExtra("fangshi", 4);
                            }


                            if (getIntent().getIntExtra("flag", 0) == 1) {
                                intent.putExtra("leibie", "话费充值");
                            } else {
                                intent.putExtra("leibie", "流量充值");
                            }

                            intent.putExtra("ctime", timeString);
                            intent.putExtra("jiage", getIntent().getStringExtra("zhifujine"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "充值结果获取失败，请联系客服", Toast.LENGTH_SHORT).show();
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
     * Same flow as getjuhehf, but it posts pid, mobile and orderid to the Traffic endpoint. The
     * result screen gets the intent's own dingdanhao rather than a value from the response. Parse
     * errors are only logged.
     */
    private void chongzhiliuliang() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", pid);
            jsonObject.put("mobile", phone);
            jsonObject.put("orderid", dingdan);
            HttpUtils.post(context, "https://www.api.example/index.php/Home/Traffic/commitcz", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("话费支付成功liuliang", "text=" + text);
                    String timeString;
                    iszhifu = 0;
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            intent = new Intent(context, LgZhifucgActivity.class);
                            long time = System.currentTimeMillis();
                            String danqian = time + "";
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                            long lcc_time = Long.valueOf(danqian);
                            timeString = sdf.format(new Date(lcc_time));
                            intent.putExtra("dingdanhao", getIntent().getStringExtra("dingdanhao"));

                            if (zhifuflag == 1) {
                                intent.putExtra("fangshi", 1);
                            }
                            if (zhifuflag == 2) {
                                intent.putExtra("fangshi", 2);
                            }
                            if (zhifuflag == 4) {
                                intent.putExtra("fangshi", 4);
                            }

                            if (getIntent().getIntExtra("flag", 0) == 1) {
                                intent.putExtra("leibie", "话费充值");
                            } else {
                                intent.putExtra("leibie", "流量充值");
                            }

                            intent.putExtra("ctime", timeString);
                            Log.e("timeString", timeString);
                            intent.putExtra("jiage", getIntent().getStringExtra("zhifujine"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Tells Yuezhifu the product type: "H" when flag is 1, otherwise "L", along with the order
     * number. On success it runs the same top-up as the other channels. On failure it clears
     * iszhifu so the user can try again.
     */
    private void getyuezhifu() {
        String type;
        if (getIntent().getIntExtra("flag", 0) == 1) {
            type = "H";
        } else {
            type = "L";
        }
        Yuezhifu.yuezhifu(getIntent().getStringExtra("dingdanhao"), type, context, new Yuezhifu.Yuezhifus() {
            @Override
            public void chenggong(String s) {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                if (getIntent().getIntExtra("flag", 0) == 1) {
                    getjuhehf();
                } else {
                    chongzhiliuliang();
                }
            }

            @Override
            public void shibai(String s) {
                iszhifu = 0;
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * @方法说明:余额支付时弹窗
     * @方法名称:tanchuang
     * @返回值:void
     */
    private void tanchuang() {
        // The dialog is anchored to the confirm view and shows the amount and the category label.
        // The entered password arrives in succeed.
        String leibie;
        if (getIntent().getIntExtra("flag", 0) == 1) {
            leibie = "话费充值";
        } else {
            leibie = "流量充值";
        }


        utils.tanchuang(this, queren, zhifujine, leibie, new GongJuUtils.YuePay() {
            @Override
            public void succeed(String mima) {
                // With iszhifu already at 1, a second submit is rejected with the "too fast"
                // toast. Example: two quick submits send only one password check.
                if (iszhifu == 0) {
                    iszhifu = 1;
                    GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
                        @Override
                        public void success(boolean b, String s) {
                            if (b) {
                                getyuezhifu();
                            } else {
                                iszhifu = 0;
                                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                } else {
                    Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void faild() {

                // Closing the dialog without submitting resets the guard so the next confirm can
                // open it again.
                iszhifu = 0;


            }
        });

    }

}
