/*
 * Confirms a points redemption and submits the order. initView takes name, points, model, image
 * and item id from the intent sent by LgChanpinxqActivity and hides the delivery section for
 * virtual items (model "0"). The address picker is started with request code 3, and its result
 * fills receiver, phone and address. The confirm click checks login and, for physical items,
 * non-empty delivery fields, then getduihuan posts the order. The response status reaches the
 * handler: code 1 opens LgZhangdanxqActivity with the order data, and code 2 only shows the server
 * message.
 */
package com.wh.legou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.LgtijiaodingdanBean;
import com.wh.gerenzx.GrshouhuoActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LgDingdanqrActivity extends BaseActivity {


    private TextView title;

    private LinearLayout fanhui;
    /**
     * Static field assigned the current instance in initView, so it refers to the most recently
     * created instance of this screen.
     */
    public static LgDingdanqrActivity lgDingdanqrActivity;
    Context context;
    private TextView duihuan;
    private TextView xzdizhi;
    private EditText dizhi;
    private LinearLayout dizhilin;
    private EditText phone;
    private ImageView img;
    private EditText shouhuoren;
    private TextView cpname;
    private TextView cpjifen;
    private TextView cpjft;
    private TextView jifendi;
    /**
     * One loading dialog that is shown before the order request and dismissed in both the success
     * and failure callbacks.
     */
    LoadingDialog loadingDialog;
    private View diview;
    private TextView text;
    String jifen;
    String name;
    /**
     * Holds the parsed order response; it is written in the network callback and read in the
     * handler for the order data and the message text.
     */
    private LgtijiaodingdanBean dingdanbean;
    private ACache aCache;
    private LinearLayout xinxilin;
    Intent intent;
    String model;
    String id;
    private LgtijiaodingdanBean.DataBean dataBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lg_dingdanqr);
        context = this;
        lgDingdanqrActivity = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);

        duihuan = (TextView) findViewById(R.id.lg_querenduihuan);
        title = (TextView) findViewById(R.id.title);
        title.setText("订单确认");

        fanhui = (LinearLayout) findViewById(R.id.back);
        xzdizhi = (TextView) findViewById(R.id.lg_xzdizhi);
        dizhi = (EditText) findViewById(R.id.lg_shouhuodizhi);

        dizhilin = (LinearLayout) findViewById(R.id.lg_shouhuodizhilin);
        phone = (EditText) findViewById(R.id.lg_jfqrdianhua);
        img = (ImageView) findViewById(R.id.lg_jfqrimg);
        shouhuoren = (EditText) findViewById(R.id.lg_jfqrshouhuoren);
        diview = findViewById(R.id.lg_shouhuodizhivi);
        text = (TextView) findViewById(R.id.lg_dizhitex);
        xinxilin = (LinearLayout) findViewById(R.id.lg_xinxilin);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), img);
        name = getIntent().getStringExtra("name");
        jifen = getIntent().getStringExtra("jifen");
        model = getIntent().getStringExtra("model");
        Log.e("model2", "" + model);
        id = getIntent().getStringExtra("id");
        cpname = (TextView) findViewById(R.id.lg_jfqrname);
        cpjifen = (TextView) findViewById(R.id.lg_jfqrjifen);
        cpjft = (TextView) findViewById(R.id.lg_jfqrjifent);
        jifendi = (TextView) findViewById(R.id.lg_jfqrjifendi);
        cpname.setText(name);
        cpjft.setText(jifen);
        // The same points string from the intent fills three views, so a price change on the
        // server is not reflected here.
        jifendi.setText(jifen);
        cpjifen.setText(jifen);

        // Virtual items need no receiver, so this label and the information block are hidden; the
        // confirm click also skips the field checks for them.
        if ("0".equals(model)) {
            text.setVisibility(View.GONE);
            xinxilin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {
        duihuan.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        xzdizhi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lg_xzdizhi:
                intent = new Intent(context, GrshouhuoActivity.class);
                // Flag 2 is handed to the address list, and the chosen address comes back through
                // onActivityResult under request code 3.
                intent.putExtra("flag", 2);
                startActivityForResult(intent, 3);
                break;
            case R.id.lg_querenduihuan:
                // Login means the cached user id is neither null nor empty; otherwise a login
                // toast is shown and nothing is sent.
                if (!"".equals(aCache.getAsString("id")) && aCache.getAsString("id") != null) {


                    // Only physical items need delivery data. Each check looks only for an empty
                    // string, so a field holding only spaces passes.
                    if ("1".equals(model)) {
                        if ("".equals(shouhuoren.getText().toString())) {
                            Toast.makeText(context, "请输入收货人", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        if ("".equals(phone.getText().toString())) {
                            Toast.makeText(context, "请输入电话", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        if ("".equals(dizhi.getText().toString())) {
                            Toast.makeText(context, "请输入地址", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }

                    getduihuan();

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the address request is used; a cancelled pick leaves
        // whatever the user typed.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Log.e("乐购地址2", data.getStringExtra("legoudizhi"));

            dizhi.setText(data.getStringExtra("legoudizhi"));
            // The receiver field combines name and form of address. For example, name X and
            // chenghu Y give "X (Y)", and that combined text is sent as name.
            shouhuoren.setText(data.getStringExtra("name") + " (" + data.getStringExtra("chenghu") + ")");
            phone.setText(data.getStringExtra("phone"));


        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends user, item and model, plus receiver, address and phone for model "1", to
     * integralConvertibleGoods. The response is parsed and handed to the handler by status.
     */
    private void getduihuan() {
        // user_id 用户id
        // id 商品id
        // model 1代表实物 0代表虚拟
        // name 收货人
        // address 地址
        // phone 电话
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            jsonObject.put("id", id);
            jsonObject.put("model", model);
            // For virtual items the delivery keys are left out of the request entirely.
            if ("1".equals(model)) {
                jsonObject.put("name", shouhuoren.getText());
                jsonObject.put("address", dizhi.getText());
                jsonObject.put("phone", phone.getText());
            }
            Log.e("兑换提交", "" + jsonObject);
            HttpUtils.post(context, "https://www.mall.example/index.php/home/Integral/integralConvertibleGoods", jsonObject,
                    new TextCallBack() {
                        @Override
                        protected void onSuccess(String text) {
                            loadingDialog.dismiss();
                            // The parsed bean is kept in a field because the handler reads both
                            // its data and its message after this callback returns.
                            dingdanbean = GsonUtils.JsonToBean(text, LgtijiaodingdanBean.class);
                            Log.e("兑换提交返回", text);
                            if (dingdanbean.getStatus() == 1) {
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
                        protected void onFailure(TextCallBack.ResponseException e) {
                            loadingDialog.dismiss();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bound to the main looper because it is created while the activity is being constructed. It
     * turns the order result into navigation or a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The bill screen gets points and name from this screen's intent, and buy time
                    // and order number from the server's data.
                    dataBean = dingdanbean.getData();

                    intent = new Intent(context, LgZhangdanxqActivity.class);
                    intent.putExtra("jifen", jifen);
                    intent.putExtra("name", name);
                    intent.putExtra("time", dataBean.getBuytime());
                    intent.putExtra("danhao", dataBean.getOrder());
                    startActivity(intent);
                    Toast.makeText(context, dingdanbean.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // On a failed status the server's message is shown and the user stays on this
                    // screen to retry.
                    Toast.makeText(context, dingdanbean.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
