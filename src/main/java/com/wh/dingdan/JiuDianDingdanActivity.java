/*
 * Shows the details of one hotel order, whose id comes from the launching intent's "id" extra.
 * initView binds the views and calls getshuju, which posts that id. The reply is parsed into
 * jIudianXqBean, and message 1 (status 1) or 2 is sent to the handler. On message 1 the handler
 * fills in the fields and sets the status labels from order_status; for an unpaid order it also
 * starts a TimeCount countdown. Clicks cancel the order through GongJuUtils, open the hotel page
 * or the map, call the hotel, or go back. The countdown is stopped in onDestroy and after a
 * successful cancel.
 */
package com.wh.dingdan;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.DdJIudianXqBean;
import com.wh.jiudian.JiudianXqActivity;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class JiuDianDingdanActivity extends BaseActivity {


    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Set in the network callback; the handler and the hotel, map and phone clicks read it, so
     * those clicks depend on the reply having arrived.
     */
    private DdJIudianXqBean jIudianXqBean;
    /**
     * Created only when order_status is "1", so it stays null for other orders; hence the null
     * checks before cancel().
     */
    private  TimeCount times ;
    private LinearLayout back;
    private LinearLayout shangjia;
    private LinearLayout daohang;
    private LinearLayout phone;
    private Intent intent;
    /**
     * Cancel button; the handler makes it visible only for unpaid orders, and a successful cancel
     * hides it.
     */
    private TextView quxiao;

    private TextView title;
    private TextView daodian;
    private TextView dingdan;
    private TextView shijian;
    private TextView jiage;
    private TextView zhuangtais;
    private TextView name;
    private TextView names;
    private TextView zhuangtai;
    /**
     * Action line: hidden for cancelled orders, shows the countdown for unpaid ones, and shows a
     * fixed message for the other states.
     */
    private TextView caozuo;
    private TextView dizhi;
    private TextView ruzhu;
    private TextView lidian;
    private TextView tianshu;
    private TextView jianjie;
    private TextView ruzhuren;
    private TextView dianhua;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jiu_dian_dingdan);
        context = this;
        loadingDialog = new LoadingDialog(context);
        name = (TextView) findViewById(R.id.ddjiudian_name);
        names = (TextView) findViewById(R.id.ddjiudian_names);
        zhuangtai = (TextView) findViewById(R.id.ddjiudian_zhuangtai);
        caozuo = (TextView) findViewById(R.id.ddjiudian_caozuo);
        zhuangtais = (TextView) findViewById(R.id.ddjiudian_zhuangtais);
        jiage = (TextView) findViewById(R.id.ddjiudian_jiage);
        dizhi = (TextView) findViewById(R.id.ddjiudian_dizhi);
        ruzhu = (TextView) findViewById(R.id.ddjiudian_ruzhu);
        lidian = (TextView) findViewById(R.id.ddjiudian_lidian);
        tianshu = (TextView) findViewById(R.id.ddjiudian_tianshu);
        jianjie = (TextView) findViewById(R.id.ddjiudian_jianjie);
        ruzhuren = (TextView) findViewById(R.id.ddjiudian_ruzhuren);
        dianhua = (TextView) findViewById(R.id.ddjiudian_dianhua);
        daodian = (TextView) findViewById(R.id.ddjiudian_daodian);
        dingdan = (TextView) findViewById(R.id.ddjiudian_dingdanhao);
        shijian = (TextView) findViewById(R.id.ddjiudian_time);
        title = (TextView) findViewById(R.id.title);
        title.setText("订单信息");
        back = (LinearLayout) findViewById(R.id.back);
        shangjia = (LinearLayout) findViewById(R.id.ddjiudian_shangjia);
        daohang = (LinearLayout) findViewById(R.id.ddjiudian_daohang);
        phone = (LinearLayout) findViewById(R.id.ddjiudian_phone);
        quxiao = (TextView) findViewById(R.id.ddjiudian_quxiao);
        // The fetch starts here because initData is empty.
        getshuju();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer write to this screen's views after it is
        // destroyed.
        if (times != null) {
            times.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        shangjia.setOnClickListener(this);
        daohang.setOnClickListener(this);
        phone.setOnClickListener(this);
        quxiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ddjiudian_quxiao://取消订单
                // Sends the order id, type and ordnum from the launching intent plus the literal
                // "0"; the outcome arrives through qxcg.success.
                GongJuUtils.quxiaodd(context, getIntent().getStringExtra("id"), getIntent().getStringExtra("type"),
                        "0", getIntent().getStringExtra("ordnum"), new GongJuUtils.qxcg() {
                            @Override
                            public void success(boolean t) {
                                if (t) {
                                    Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();

                                    // On success the cancelled state is shown locally without
                                    // fetching again, and the timer is stopped so ticks no longer
                                    // rewrite caozuo.
                                    zhuangtai.setText("已取消");
                                    quxiao.setVisibility(View.GONE);
                                    caozuo.setVisibility(View.GONE);
                                    if (times != null) {
                                        times.cancel();
                                    }
                                } else {
                                    Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                break;
            case R.id.ddjiudian_shangjia://酒店简介
                intent = new Intent(context, JiudianXqActivity.class);
                // This case and the next two read jIudianXqBean, which is set only once getshuju's
                // callback has run.
                intent.putExtra("id", jIudianXqBean.getData().getH_id());
                startActivity(intent);
                break;
            case R.id.ddjiudian_daohang://酒店导航
                intent = new Intent(context, ShangjiadituActivity.class);
                // Longitude goes under the key "jlng" and latitude under "wpic"; the receiving
                // screen reads these keys.
                intent.putExtra("jlng", jIudianXqBean.getData().getLng());
                intent.putExtra("wpic", jIudianXqBean.getData().getLat());
                intent.putExtra("name", jIudianXqBean.getData().getH_name());
                intent.putExtra("dizhi", jIudianXqBean.getData().getH_address());
                startActivity(intent);
                break;
            case R.id.ddjiudian_phone://打电话
                GongJuUtils.tell(context, jIudianXqBean.getData().getH_tel());
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    //获取数据
    private void getshuju() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", getIntent().getStringExtra("id"));
            HttpUtils.post(context, "https://www.shop.example/Home/Order/hotelInfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("酒店订单详情text", text);
                    loadingDialog.dismiss();
                    jIudianXqBean = GsonUtils.JsonToBean(text, DdJIudianXqBean.class);
                    Message msg = new Message();
                    // Only status 1 leads to the fields being filled; the handler has no case for
                    // message 2, so the layout's defaults stay on screen.
                    if (jIudianXqBean.getStatus() == 1) {
                        msg.what = 1;

                    } else {
                        msg.what = 2;
                    }
                    // All view updates happen in handleMessage, not in this callback.
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "获取订单信息失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    name.setText(jIudianXqBean.getData().getH_name());
                    names.setText(jIudianXqBean.getData().getR_name());
                    jiage.setText("￥" + jIudianXqBean.getData().getOrder_price());
                    dizhi.setText(jIudianXqBean.getData().getH_address());
                    ruzhu.setText("入住 " + jIudianXqBean.getData().getOrder_cometime());
                    lidian.setText("离店 " + jIudianXqBean.getData().getOrder_leavetime());
                    tianshu.setText("共" + jIudianXqBean.getData().getOrder_num() + "晚");
                    jianjie.setText(jIudianXqBean.getData().getInfo());
                    ruzhuren.setText(jIudianXqBean.getData().getOrder_name());
                    dianhua.setText(jIudianXqBean.getData().getOrder_tel());
                    daodian.setText(jIudianXqBean.getData().getOrder_arrtime());
                    dingdan.setText(jIudianXqBean.getData().getOrder_number());
                    shijian.setText(jIudianXqBean.getData().getOrder_time());
                    // order_status is compared as a string; any value not listed here (for example
                    // "4") leaves both status labels unchanged.
                    switch (jIudianXqBean.getData().getOrder_status()) {
                        case "0":
                            zhuangtai.setText("已取消");
                            zhuangtais.setText("已取消");
                            caozuo.setVisibility(View.GONE);
                            break;
                        case "1"://未付款
                            zhuangtai.setText("未付款");
                            zhuangtais.setText("未付款");
                            quxiao.setVisibility(View.VISIBLE);
                            // sytime is multiplied by 1000 and counted down in 1-second steps, so
                            // sytime 90 gives a 90000 ms countdown with a tick each second.
                            times = new TimeCount(Long.parseLong(""+jIudianXqBean.getData().getSytime()*1000), 1000);
                            times.start();
                            break;
                        case "2"://已付款
                            zhuangtai.setText("已付款");
                            // Paid, confirmed, completed and reviewed orders all show the
                            // redemption code in zhuangtais; only the caozuo text differs between
                            // them.
                            zhuangtais.setText("核销码：" + jIudianXqBean.getData().getOrder_code());
                            caozuo.setText("请携带身份证办理入住");
                            break;
                        case "3"://已确认
                            zhuangtai.setText("已确认");
                            zhuangtais.setText("核销码：" + jIudianXqBean.getData().getOrder_code());
                            caozuo.setText("订单已确认");
                            break;
                        case "5"://已完成
                            zhuangtai.setText("已完成");
                            zhuangtais.setText("核销码：" + jIudianXqBean.getData().getOrder_code());
                            caozuo.setText("订单已完成");
                            break;
                        case "6"://已评价
                            zhuangtai.setText("已评价");
                            zhuangtais.setText("核销码：" + jIudianXqBean.getData().getOrder_code());
                            caozuo.setText("订单已评价");
                            break;
                    }

                    jiage.setText("￥" + jIudianXqBean.getData().getOrder_price());
                    break;

            }
            super.handleMessage(msg);
        }
    };

   /**
    * Counts down the time left on an unpaid order; the four fields are the millisecond lengths of
    * a second, minute, hour and day.
    */
   class TimeCount extends CountDownTimer {
        private long miao = 1000;
        private long fen = 60 * 1000;
        private long shi = 60 * 60 * 1000;
        private long tian = 24 * 60 * 60 * 1000;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Runs once the full time has passed; the order is shown as cancelled on this screen
            // only, and nothing is sent to the server.
            caozuo.setText("订单已取消");
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (millisUntilFinished == 0) {
                // 订单取消
                caozuo.setText("订单已取消");
            }
            // The remaining time is split by taking off whole days, then hours, then minutes. For
            // 3723000 ms: day 0, hour 1, minis 2, secon 3, shown as "结束时间:1时2分3秒!". The day part
            // is taken out but not shown, so hour stays within 0–23.
            long day = millisUntilFinished / tian;
            long hour = (millisUntilFinished - day * tian) / shi;
            long minis = (millisUntilFinished - day * tian - hour * shi) / fen;
            long secon = (millisUntilFinished - day * tian - hour * shi - minis * fen) / miao;
            caozuo.setText("结束时间:" + hour + "时" + minis + "分" + secon + "秒!");
        }
    }




}
