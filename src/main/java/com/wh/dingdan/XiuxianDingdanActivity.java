/*
 * Shows one order's details, fetched from the server by the "id" extra of the launching intent,
 * and lets the user call the merchant, open a map screen or cancel the order. initView binds every
 * view and then starts the request in getshuju, whose callback parses the reply into ddxiuxianBean
 * and posts message 1 or 2 to handler, which fills the views. The click handlers read that same
 * bean, so calling and navigation do nothing until a reply has been parsed. Cancelling needs only
 * the intent extras, not the bean.
 */
package com.wh.dingdan;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.DdxiuxianBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class XiuxianDingdanActivity extends BaseActivity {
    private TextView title;
    private LinearLayout back;
    private Context context;
    private LoadingDialog loadingDialog;


    private TextView name;
    private TextView names;
    private TextView jianjie;
    private TextView jiage;
    private TextView yuanjia;
    private TextView hexiaoma;
    private TextView zhuangtai;

    private TextView dizhi;
    private TextView taocan;
    private TextView dingdanhao;
    private TextView shijian;
    private TextView dianhua;
    private TextView shuliang;
    private TextView zongjia;

    private ImageView phone;
    private LinearLayout daohang;
    private ImageView img;
    private TextView quxiao;

    /**
     * Null until a reply is parsed. It is assigned even when the reply's status is not 1, so its
     * data part may be missing, which is why the click handlers check both levels.
     */
    private DdxiuxianBean ddxiuxianBean;

    /**
     * Only the navigation branch of onClick builds and uses this.
     */
    private Intent intent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_xiuxian_dingdan);

        context = this;

        loadingDialog = new LoadingDialog(context);

        title = (TextView) findViewById(R.id.title);
        title.setText("订单详情");

        back = (LinearLayout) findViewById(R.id.back);
        //订单详情信息
        name = (TextView) findViewById(R.id.ddxiuxian_name);
        names = (TextView) findViewById(R.id.ddxiuxian_names);
        jianjie = (TextView) findViewById(R.id.ddxiuxian_jianjie);
        jiage = (TextView) findViewById(R.id.ddxiuxian_jiage);
        yuanjia = (TextView) findViewById(R.id.ddxiuxian_yuanjia);
        hexiaoma = (TextView) findViewById(R.id.ddxiuxian_hexiaoma);
        zhuangtai = (TextView) findViewById(R.id.ddxiuxian_zhuangtai);
        //服玩休闲
        dizhi = (TextView) findViewById(R.id.ddxiuxian_dizhi);
        taocan = (TextView) findViewById(R.id.ddxiuxian_taocan);
        dingdanhao = (TextView) findViewById(R.id.ddxiuxian_dingdanhao);
        shijian = (TextView) findViewById(R.id.ddxiuxian_time);
        dianhua = (TextView) findViewById(R.id.ddxiuxian_dianhua);
        shuliang = (TextView) findViewById(R.id.ddxiuxian_shuliang);
        zongjia = (TextView) findViewById(R.id.ddxiuxian_zongjia);
        //打电话
        phone = (ImageView) findViewById(R.id.ddxiuxian_phone);
        //导航
        daohang = (LinearLayout) findViewById(R.id.ddxiuxian_daohang);

        img = (ImageView) findViewById(R.id.ddxiuxian_img);
        //取消订单
        quxiao = (TextView) findViewById(R.id.ddxiuxian_quxiao);


        // Called last, after every view is bound, because the handler writes into these views once
        // the asynchronous reply arrives.
        getshuju();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        phone.setOnClickListener(this);
        daohang.setOnClickListener(this);
        quxiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ddxiuxian_phone:
                // order details not loaded yet
                if (ddxiuxianBean == null || ddxiuxianBean.getData() == null) {
                    break;
                }
                GongJuUtils.tell(context, ddxiuxianBean.getData().getHa_tel());
                break;
            case R.id.ddxiuxian_daohang:
                // order details not loaded yet
                if (ddxiuxianBean == null || ddxiuxianBean.getData() == null) {
                    break;
                }
                // Built from the loaded order: longitude goes under "jlng" and latitude under
                // "wpic", followed by the display name and the address.
                intent = new Intent(context, ShangjiadituActivity.class);
                intent.putExtra("jlng", ddxiuxianBean.getData().getLng());
                intent.putExtra("wpic", ddxiuxianBean.getData().getLat());
                intent.putExtra("name", ddxiuxianBean.getData().getF_name());
                intent.putExtra("dizhi", ddxiuxianBean.getData().getHa_address());
                startActivity(intent);
                break;
            case R.id.ddxiuxian_quxiao:
                // Uses the "id", "type" and "ordnum" extras of the launching intent plus a fixed
                // "0", so unlike calling and navigation it does not wait for the order details.
                GongJuUtils.quxiaodd(context, getIntent().getStringExtra("id"),
                        getIntent().getStringExtra("type"), "0",
                        getIntent().getStringExtra("ordnum"), new GongJuUtils.qxcg() {
                            @Override
                            public void success(boolean t) {
                                // On true, the screen is put into the same state that handler
                                // shows for status "0": the status reads 已取消 and the cancel button
                                // is hidden, with no reload.
                                if (t) {
                                    Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
                                    zhuangtai.setText("已取消");
                                    quxiao.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
        }
    }

    private void getshuju() {
        // Shown before the request. Both callbacks dismiss it before they hand off to the handler.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The same "id" extra is passed as the first argument when the order is cancelled.
            jsonObject.put("orderid", getIntent().getStringExtra("id"));

            HttpUtils.post(context, "https://api.example/Home/Order/footInfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {

                    // Stored in the field before the message is sent, so the handler and the click
                    // listeners can read it. It is stored even when the status is not 1.
                    ddxiuxianBean = GsonUtils.JsonToBean(text, DdxiuxianBean.class);
                    loadingDialog.dismiss();
                    Message msg = new Message();
                    // Only status 1 leads to filling the views. Any other status ends in the same
                    // failure toast as a network error.
                    if (ddxiuxianBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);

                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    // A network failure has no bean to show, so it reuses message 2, and the user
                    // sees one toast in every failure case.
                    handler.sendEmptyMessage(2);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity. View
     * updates therefore run there, whichever thread delivers the HTTP callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reached only after a status-1 reply, so ddxiuxianBean and its data are set.
                    // The package name is written into both name and taocan.
                    name.setText(ddxiuxianBean.getData().getF_name());
                    names.setText(ddxiuxianBean.getData().getHa_name());
                    jianjie.setText(ddxiuxianBean.getData().getF_name_account());
                    // The currency sign is prepended to the raw string, so a price of "88" shows
                    // as ￥88 with no number formatting.
                    jiage.setText("￥" + ddxiuxianBean.getData().getF_price());
                    yuanjia.setText("门市价￥" + ddxiuxianBean.getData().getF_oprice());
                    hexiaoma.setText("核销码：" + ddxiuxianBean.getData().getOrder_code());
                    dizhi.setText(ddxiuxianBean.getData().getHa_address());
                    taocan.setText(ddxiuxianBean.getData().getF_name());
                    dingdanhao.setText(ddxiuxianBean.getData().getOrder_number());
                    shijian.setText(ddxiuxianBean.getData().getOrder_time());
                    dianhua.setText(ddxiuxianBean.getData().getOrder_tel());
                    shuliang.setText(ddxiuxianBean.getData().getOrder_num());
                    zongjia.setText("￥" + ddxiuxianBean.getData().getOrder_price());

                    // The shared ImageLoader instance fetches the picture asynchronously and sets
                    // it on img when it is ready.
                    ImageLoader.getInstance().displayImage(ddxiuxianBean.getData().getF_pic(), img);

                    //根据订单状态显示：0已取消，1未付款，2已付款，3已确认，5已完成，6已评价
                    switch (ddxiuxianBean.getData().getOrder_status()) {
                        case "0":
                            zhuangtai.setText("已取消");
                            break;
                        case "1":
                            quxiao.setVisibility(View.VISIBLE);
                            zhuangtai.setText("未付款");
                            break;
                        case "2":
                            zhuangtai.setText("已付款");
                            break;
                        case "3":
                            zhuangtai.setText("已确认");
                            break;
                        case "5":
                            zhuangtai.setText("已完成");
                            break;
                        case "6":
                            zhuangtai.setText("已评价");
                            break;
                    }
                    break;
                case 2:
                    // Shown for both a non-1 status and a network failure. The views keep their
                    // layout defaults.
                    Toast.makeText(context, "获取订单详情失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
