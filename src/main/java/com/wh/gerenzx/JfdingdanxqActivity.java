/*
 * Shows one points-redemption order and lets the user confirm receipt. The order number arrives as
 * the "order" Intent extra. getXiangqing posts it, GsonUtils parses the reply into a
 * DingdanxqBean, and a what-1 message lets the Handler fill the views. Confirming receipt posts
 * the order to a second endpoint and, on success, fetches the details again so the button shows
 * its signed state.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.DingdanxqBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class JfdingdanxqActivity extends BaseActivity {

    private ImageView img,imga;
    private TextView title, time, dingdanhao, name, phone, address, goodsname, goodsjifen, kuaidi, kuaididanhao, zhuangtai, status;
    private LinearLayout back;
    private Context context;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private DingdanxqBean dingdanxqBean;
    /**
     * Data part of the last successful detail response. It is null until the first one arrives,
     * which is why onClick checks it before confirming.
     */
    private DingdanxqBean.DataBean databean;
    /**
     * Order number from the launching Intent; sent in both requests and shown unchanged as the
     * order label.
     */
    private String order;
    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that built the activity. Only what 1 has a branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    databean = dingdanxqBean.getData();
                    time.setText("时间:" + databean.getShiptime());
                    dingdanhao.setText("订单号:" + order);
                    ImageLoader.getInstance().displayImage(databean.getPic(), img);
                    ImageLoader.getInstance().displayImage(databean.getPic(), imga);
                    name.setText(databean.getName());
                    phone.setText(databean.getPhone());
                    address.setText(databean.getAddress());
                    goodsname.setText(databean.getTitle());
                    goodsjifen.setText(databean.getIntegral() + "积分");
                    // Only the string "0" counts as not shipped; any other value, null included,
                    // shows as shipped.
                    if ("0".equals(databean.getStatus())) {
                        status.setText("未发货");
                    } else {
                        status.setText("已发货");
                    }
                    kuaidi.setText("快递：" + databean.getEx_name());
                    kuaididanhao.setText("单号：" + databean.getEx_odd());
                    // Button states: hidden while not shipped; "签收" when shipped and confirm is
                    // "0"; "已签收" for any other confirm value. onClick acts only when confirm is
                    // "0", so tapping the signed state does nothing.
                    if ("0".equals(databean.getStatus())) {
                        qianshou.setVisibility(View.GONE);
                    } else {
                        if ("0".equals(databean.getConfirm())) {
                            qianshou.setVisibility(View.VISIBLE);
                            qianshou.setText("签收");
                        } else {
                            qianshou.setVisibility(View.VISIBLE);
                            qianshou.setText("已签收");
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Button qianshou;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jfdingdanxq);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        order = getIntent().getStringExtra("order");
        title = (TextView) findViewById(R.id.title);
        back = (LinearLayout) findViewById(R.id.back);
        title.setText("订单详情");
        status = (TextView) findViewById(R.id.jfdingdanxq_status);
        time = (TextView) findViewById(R.id.jfdingdanxq_time);
        dingdanhao = (TextView) findViewById(R.id.jfdingdanxq_order);
        name = (TextView) findViewById(R.id.jfdingdanxq_name);
        phone = (TextView) findViewById(R.id.jfdingdanxq_phone);
        address = (TextView) findViewById(R.id.jfdingdanxq_address);
        goodsname = (TextView) findViewById(R.id.jfdingdanxq_goodsname);
        goodsjifen = (TextView) findViewById(R.id.jfdingdanxq_goodsjifen);
        img = (ImageView) findViewById(R.id.jfdingdanxq_img);
        imga = (ImageView) findViewById(R.id.jfdingdanxq_imgda);
        qianshou = (Button) findViewById(R.id.jifen_shiwuqianshou);
        kuaidi = (TextView) findViewById(R.id.shiwukuaidi);
        kuaididanhao = (TextView) findViewById(R.id.shiwukuaididanhao);
        zhuangtai = (TextView) findViewById(R.id.shiwuzhuangtai);
    }

    @Override
    protected void initData() {
        getXiangqing();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        qianshou.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jifen_shiwuqianshou:
                // Confirming requires loaded details whose confirm flag is still "0". This stops a
                // tap before the first response, or on an already signed order, from posting
                // again.
                if (databean != null && "0".equals(databean.getConfirm())) {
                    getqianshou();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Loads order details by posting user_id and order, with the loading dialog shown until either
     * callback runs. A status other than 1 sends what 2, which has no branch, so the views keep
     * their current contents.
     */
    private void getXiangqing() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            jsonObject.put("order", order);
            HttpUtils.post(context, "https://www.server.example/index.php/home/Integral/integralIndentdetails", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("实物详情", "text" + text);
                    dingdanxqBean = GsonUtils.JsonToBean(text, DingdanxqBean.class);
                    if (dingdanxqBean.getStatus() == 1) {
                        // View updates go through the Handler so they run on its looper thread
                        // rather than directly in the HTTP callback.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                }

                @Override
                protected void onFailure(ResponseException exception) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms receipt by posting only the order number. Status 1 toasts the server's msg and
     * reloads the details. Any other status shows a fixed failure toast, and the button keeps its
     * "签收" text.
     */
    private void getqianshou() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order", order);
            HttpUtils.post(context, "https://www.server.example/index.php/home/Integral/confirmReceipt", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Reloading brings back the new confirm flag, which switches the
                            // button to "已签收" and turns later taps into no-ops.
                            getXiangqing();
                        } else {
                            Toast.makeText(context, "签收失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException exception) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
