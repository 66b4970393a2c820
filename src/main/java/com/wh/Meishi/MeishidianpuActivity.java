/*
 * Shows one food shop's detail page. initData sends three independent POST requests: shop details,
 * package list and coupon list. Each success callback parses the JSON into a bean field and posts
 * a numbered message to the handler, which fills the views and lists on the main thread. Click
 * handlers read the details bean, so the pay button, phone button and package rows do nothing
 * until details have arrived. Claiming a coupon opens a popup over whatever coupons have loaded so
 * far, then posts the chosen coupon id with the cached user id.
 */
package com.wh.Meishi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.MeishispTaocanAdapter;
import com.wh.adapter.YouhuiquanAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MaidanActivity;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.TgMsSjtaocanBean;
import com.wh.bean.TgmeishiSjXqBean;
import com.wh.bean.YhqlistBean;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeishidianpuActivity extends BaseActivity {

    private Context context;
    private Intent intent;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private TextView name, time, dizhi, maidan, renjun;
    private ImageView back, tell;
    private RollPagerView banner;
    private PullToRefreshListView taocanlist;
    /**
     * Image URLs copied from the details response; it backs the banner adapter directly.
     */
    private List<String> bannerlist;
    /**
     * Packages appended from the package response; row clicks index into it, so it must stay in
     * the same order as the adapter's rows.
     */
    private List<TgMsSjtaocanBean.DataBean> list;
    private TgmeishiSjXqBean sjXqBean;
    private TgMsSjtaocanBean taocanBean;
    /**
     * id comes from the "id" intent extra; lat and lng stay null until the details message assigns
     * them from the response.
     */
    private String id, lat, lng;
    private MeishispTaocanAdapter adapter;
    private RatingBar ratingBar;
    private LinearLayout lingqu;
    private GrjrsxPopwindow popwindow;
    private YhqlistBean yhqlistBean;
    private List<YhqlistBean.DataBean> yhqlist;
    private YouhuiquanAdapter yhqadapter;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it runs
     * on the main looper and network callbacks update views only through it. Codes 2, 4 and 6 are
     * sent but match no case, so failures leave the page unchanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://加载商家信息成功
                    if (sjXqBean.getData() != null) {
                        name.setText(sjXqBean.getData().getName());
                        // Shows opening hours as a range, e.g. dotime1 "10:00" and dotime2 "22:00"
                        // display as "10:00-22:00".
                        time.setText(sjXqBean.getData().getDotime1()+"-"+sjXqBean.getData().getDotime2());
                        dizhi.setText(sjXqBean.getData().getAddress());
                        // The banner adapter is only set when the response carries at least one
                        // image, so a shop with none keeps an empty banner.
                        if (sjXqBean.getData().getImgurl().size() > 0) {
                            for (int i = 0; i < sjXqBean.getData().getImgurl().size(); i++) {
                                bannerlist.add(sjXqBean.getData().getImgurl().get(i));
                            }
                            banner.setAdapter(new MyPagerAdapter(bannerlist));
                        }
                        lat = sjXqBean.getData().getLat();
                        lng = sjXqBean.getData().getLng();
                        // The score string is parsed to stars, e.g. "4.5" becomes 4.5f; a
                        // non-numeric score throws NumberFormatException here on the main thread.
                        ratingBar.setRating(Float.parseFloat(sjXqBean.getData().getScore()));
                        // Prefixes the average price with a label, e.g. avgprice 58 shows "人均:58".
                        renjun.setText("人均:" + sjXqBean.getData().getAvgprice());
                    }
                    break;
                case 3://套餐列表加载成功
                    // New packages are appended to the existing list, then setadapter rebuilds the
                    // adapter over the whole list.
                    if (taocanBean.getData().size() > 0){
                        for (int i = 0; i < taocanBean.getData().size(); i++) {
                            list.add(taocanBean.getData().get(i));
                        }
                        setadapter();
                    }
                    break;
                case 5://获取优惠券列表成功
                    // Coupons are only stored here; the coupon adapter is created when the claim
                    // popup opens, so it shows whatever has arrived by then.
                    for (YhqlistBean.DataBean bean : yhqlistBean.getData()) {
                        yhqlist.add(bean);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_meishishangpin);
        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        id = getIntent().getStringExtra("id");
        banner = (RollPagerView) findViewById(R.id.tgsjxq_banner);
        taocanlist = (PullToRefreshListView) findViewById(R.id.meishi_sptaocan);
        name = (TextView) findViewById(R.id.tgsjxq_name);
        time = (TextView) findViewById(R.id.tgsjxq_shijian);
        dizhi = (TextView) findViewById(R.id.tgsjxq_dizhi);
        back = (ImageView) findViewById(R.id.tgsjxq_back);
        tell = (ImageView) findViewById(R.id.tgsjxq_tell);
        maidan = (TextView) findViewById(R.id.tgsjxq_maidan);
        renjun = (TextView) findViewById(R.id.tgsjxq_renjun);
        ratingBar = (RatingBar) findViewById(R.id.tgsjxq_rating);
        lingqu = (LinearLayout) findViewById(R.id.tgsjxq_lingqu);
    }

    @Override
    protected void initData() {
        bannerlist = new ArrayList<>();
        list = new ArrayList<>();
        yhqlist = new ArrayList<>();
        // The three requests run independently and their responses may arrive in any order; each
        // message case touches only its own bean and list.
        getxiangqing();
        getliebiao();
        getYhqlist();
    }

    @Override
    protected void initListener() {
        // All these views dispatch to onClick below, which switches on the view id.
        back.setOnClickListener(this);
        tell.setOnClickListener(this);
        dizhi.setOnClickListener(this);
        maidan.setOnClickListener(this);
        lingqu.setOnClickListener(this);
        taocanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows need the shop id from the details bean, so clicks are ignored until the
                // details have loaded.
                if (sjXqBean == null || sjXqBean.getData() == null) return;
                intent = new Intent(context,MeishitaocanxqActivity.class);
                intent.putExtra("id", sjXqBean.getData().getId());
                // The clicked position is one higher than the matching index in list, matching the
                // header row the pull-to-refresh list puts before the data rows; position 1 maps
                // to list.get(0).
                intent.putExtra("fid",list.get(position-1).getF_id());
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tgsjxq_back:
                finish();
                break;
            case R.id.tgsjxq_maidan:
                // Login is checked first, so a logged-out user gets the toast even if the details
                // have not loaded.
                if (!GongJuUtils.isLogin(context)) {
                    Toast.makeText(context, "未登录，请先登录", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (sjXqBean == null || sjXqBean.getData() == null) break;
                intent = new Intent(context, MaidanActivity.class);
                // The shop id is read again from the launching intent, the same extra stored in
                // id.
                intent.putExtra("shopid", getIntent().getStringExtra("id"));
                intent.putExtra("type","1");
                intent.putExtra("shopname",sjXqBean.getData().getName());
                startActivity(intent);
                break;
            case R.id.tgsjxq_dizhi://地图页面
                // The map screen receives lng under "jlng" and lat under "wpic", plus the name and
                // address text currently shown; before details load these are null and empty.
                intent = new Intent(context, ShangjiadituActivity.class);
                intent.putExtra("jlng", lng);
                intent.putExtra("wpic", lat);
                intent.putExtra("name", name.getText().toString());
                intent.putExtra("dizhi", dizhi.getText().toString());
                startActivity(intent);
                break;
            case R.id.tgsjxq_tell://确认后拨打商家电话
                if (sjXqBean == null || sjXqBean.getData() == null) break;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The confirmation text embeds the shop phone from the details bean, which the
                // guard above requires.
                builder.setMessage("是否拨打" + sjXqBean.getData().getPhone() + "这个电话");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + sjXqBean.getData().getPhone());
                        intent.setData(data);
                        // Without CALL_PHONE the permission is requested with request code 1 and
                        // this tap returns without dialling; only a later confirmation, after the
                        // permission is granted, starts the call.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MeishidianpuActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                        startActivity(intent);
                    }
                });
                builder.show();
                break;
            case R.id.tgsjxq_lingqu:
                if (!GongJuUtils.isLogin(context)) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The popup is created in mode 1, anchored to the claim view. Each time it opens,
                // a new coupon adapter wraps the shared yhqlist.
                popwindow = new GrjrsxPopwindow(MeishidianpuActivity.this, 1, lingqu);
                yhqadapter = new YouhuiquanAdapter(context, yhqlist);
                popwindow.youhuiquanlist.setAdapter(yhqadapter);
                yhqadapter.OnClick(new YouhuiquanAdapter.Click() {
                    @Override
                    public void success(String cid) {
                        lingquyhq(cid);
                    }
                });
                break;
        }
    }

    /**
     * A fresh adapter is built over the same list on every package message instead of reusing the
     * old one.
     */
    private void setadapter() {
        adapter = new MeishispTaocanAdapter(context, list);
        taocanlist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Claims one coupon for the logged-in user, whose id is read from the cache under "id".
     * Success shows the server's "msg" text and failure shows nothing. The loading dialog is
     * dismissed on both paths.
     */
    private void lingquyhq(String cid) {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", aCache.getAsString("id"));
            jsonObject.put("cid", cid);
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/youhui/getCoupon", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        loadingDialog.dismiss();
                        // If the reply is not JSON or lacks "msg", JSONException is caught and no
                        // toast appears; the dialog was already dismissed above.
                        JSONObject json = new JSONObject(text);
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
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

    //获取优惠券列表
    private void getYhqlist() {
        // Sent without the loading dialog; shop_type "1" is the value this screen always passes.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", id);
            jsonObject.put("shop_type", "1");
            Log.e("美食优惠券","jsonObject="+jsonObject);
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/youhui/couponList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("美食优惠券","text="+text);
                    yhqlistBean = GsonUtils.JsonToBean(text, YhqlistBean.class);
                    Message msg = new Message();
                    // Only status 1 leads to the coupons being added; any other status posts 6,
                    // which the handler ignores.
                    if (yhqlistBean.getStatus() == 1) {
                        msg.what = 5;
                    } else {
                        msg.what = 6;
                    }
                    handler.sendMessage(msg);
                }
                @Override
                protected void onFailure(ResponseException e) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //请求商家详情
    private void getxiangqing() {
        // Shows the loading dialog and requests the shop details; both callbacks dismiss it, and a
        // failure also shows a network error toast.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", id);
            // lat and lng are still unset when initData builds this request, because they are only
            // assigned after this response is handled.
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            Log.e("商家详情json", jsonObject + "");
            HttpUtils.post(context, "https://www.shop.example/Home/Foods/foods_info", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("商家详情text", text);
                    loadingDialog.dismiss();
                    sjXqBean = GsonUtils.JsonToBean(text, TgmeishiSjXqBean.class);
                    // The bean is stored before the status check, so click handlers can see a bean
                    // even when the status is not 1.
                    if (sjXqBean.getStatus() == 1) {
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
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void getliebiao() {
        // Requests the shop's packages, adding the city id cached under "city_id".
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", id);
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("团购套餐json", jsonObject + "");
            HttpUtils.post(context, "https://www.shop.example/Home/Foods/foods_package_list", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("团购套餐text", text + "");
                    taocanBean = GsonUtils.JsonToBean(text, TgMsSjtaocanBean.class);
                    // The message is picked by the size of data, not by a status field: an empty
                    // data list posts 4, which the handler ignores.
                    if (taocanBean.getData().size() > 0) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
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
     * Banner pager that makes one ImageView per URL, stretched with FIT_XY to fill the page. The
     * image loader fetches each picture asynchronously.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<String> image;

        public MyPagerAdapter(List<String> image) {
            this.image = image;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            ImageLoader.getInstance().displayImage(image.get(position), imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public int getCount() {
            // The page count is read from the shared list passed in at construction, so it equals
            // the number of banner URLs.
            return image.size();
        }
    }

}
