/*
 * Confirms and submits an order for one package. It takes price, image, name and shopid extras
 * from the package screen, plus the static f_id. The quantity starts at 1, and the total is
 * recomputed as unit price × quantity on each change. The phone number is prefilled from the
 * server. Submitting posts the order; on status 1 it opens XiuxianorderActivity with the returned
 * order number. iszhifu blocks a second submit while a request is in flight.
 */
package com.wh.xiuxianyule;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class XiuxianTijiaoddActivity extends BaseActivity {
    private LinearLayout fanhui;
    private TextView title;
    private Context context;
    private ImageView img;
    private TextView name;
    private TextView jiaqian;
    private TextView number;
    private TextView price;
    private TextView shifu;
    private TextView phone;
    /**
     * Total for the current quantity, shown twice and sent as order_price.
     */
    private double allprice;
    private String jiage;
    private LinearLayout jian;
    private LinearLayout jia;
    private Button tijiao;
    /**
     * Quantity, never below 1.
     */
    private int num=1;
    private Intent intent;
    private ACache aCache;
    /**
     * 1 while the order request is in flight. Every callback outcome resets it to 0, so the user
     * can submit again.
     */
    private int iszhifu=0;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_xiuxian_tijiaodd);
        context=this;
        aCache=ACache.get(context);
        fanhui = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("提交订单");
        img= (ImageView) findViewById(R.id.xiuxiandingdan_img);
        name= (TextView) findViewById(R.id.xiuxiandingdan_name);
        jiaqian= (TextView) findViewById(R.id.xiuxiandingdan_jiage);
        number=(TextView) findViewById(R.id.xiuxiandingdan_number);
        price=(TextView) findViewById(R.id.xiuxiandingdan_price);
        shifu= (TextView) findViewById(R.id.xiuxiandingdan_shifu);
        phone= (TextView) findViewById(R.id.xiuxiandingdan_phone);
        jian= (LinearLayout) findViewById(R.id.xiuxiandingdan_jian);
        jia= (LinearLayout) findViewById(R.id.xiuxiandingdan_jia);
        tijiao= (Button) findViewById(R.id.xiuxiandingdan_tijiao);
    }

    @Override
    protected void initData() {
        //添加activity
        MyApplication.addActivit(XiuxianTijiaoddActivity.this);
        // jiage must be a numeric string. A missing extra makes parseDouble below throw
        // NullPointerException, and non-numeric text throws NumberFormatException.
        jiage=getIntent().getStringExtra("jiage");
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"),img);
        name.setText(getIntent().getStringExtra("name"));
        jiaqian.setText("￥"+jiage);
        price.setText("￥"+jiage);
        shifu.setText("￥"+jiage);
        allprice=Double.parseDouble(jiage);
        getphone();
    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        jian.setOnClickListener(this);
        jia.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xiuxiandingdan_jian:
                // Keeps the quantity at 1 or more; at 1 only a toast is shown and the totals are
                // left unchanged.
                if (num==1){
                    Toast.makeText(context,"不能再减了",Toast.LENGTH_SHORT).show();
                    break;
                }else {
                    num--;
                }
                number.setText(""+num);
                // BigDecimal avoids binary rounding in the product: "19.9" × 3 gives 59.7, where
                // plain double arithmetic would show 59.699999999999996.
                allprice=BigDecimal.valueOf(Double.parseDouble(jiage)).multiply(BigDecimal.valueOf(num)).doubleValue();
                price.setText("￥"+allprice);
                shifu.setText("￥"+allprice);
                break;
            case R.id.xiuxiandingdan_jia:
                num++;
                number.setText(""+num);
                allprice=BigDecimal.valueOf(Double.parseDouble(jiage)).multiply(BigDecimal.valueOf(num)).doubleValue();
                price.setText("￥"+allprice);
                shifu.setText("￥"+allprice);
                break;
            case R.id.xiuxiandingdan_tijiao:
                // Ignores taps while a submission is pending.
                if (iszhifu==0){
                    tijiao();
                }else {
                    Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void tijiao() {
        // Set before the request so a quick second tap hits the guard in onClick.
        iszhifu=1;
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("order_haid",getIntent().getStringExtra("shopid"));
            // Static value written by XiuxianTaocanxqActivity when it loaded this package.
            jsonObject.put("order_fid",XiuxianTaocanxqActivity.f_id);
            jsonObject.put("order_uid",aCache.getAsString("id"));
            // Whatever the phone field shows at submit time: the number from getphone, or empty if
            // that request has not filled it.
            jsonObject.put("order_tel",phone.getText().toString());
            jsonObject.put("order_num",num);
            jsonObject.put("order_price",allprice);
            Log.e("休闲娱乐下订单","json="+jsonObject);
            HttpUtils.post(context, "https://www.server.example/Home/Happy/foot_package_reses", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("休闲娱乐下订单","text="+text);
                    try {
                        JSONObject json=new JSONObject(text);
                        // Only status 1 opens the order page with data.number. Any other status
                        // just re-enables submit without a message.
                        if(json.getInt("status")==1){
                            iszhifu=0;
                            String number=json.getJSONObject("data").getString("number");
                            intent=new Intent(context,XiuxianorderActivity.class);
                            intent.putExtra("img",getIntent().getStringExtra("img"));
                            intent.putExtra("price",allprice+"");
                            intent.putExtra("name",getIntent().getStringExtra("name"));
                            intent.putExtra("number",number);
                            startActivity(intent);

                        }else{
                            iszhifu=0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iszhifu=0;
                    }
                }

                @Override
                protected void onFailure(ResponseException responseException) {
                    iszhifu=0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Looks up the user's phone by the cached "id" and fills the field on status 1. Failures and
     * other statuses leave it unchanged.
     */
    private void getphone() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("u_id",aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.server.example/Home/Foods/foods_package_rese", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        JSONObject json=new JSONObject(text);
                        if (json.getInt("status")==1){
                            String tel=json.getJSONObject("data").getString("tel");
                            phone.setText(tel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onFailure(ResponseException responseException) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
