/*
 * Shows one leisure package's details and lets the user buy it. onCreate records the screen size,
 * builds a three-tab pager for package, reviews and notes, and posts f_id plus the location from
 * XiuxianYuleActivity to the package-info endpoint. The network callback only posts a message to
 * the handler, which fills the header, price, banner and purchase fields on the main thread. The
 * selected tab index lives in flag, which is shared by tab clicks, onPageSelected and onResume,
 * and every page change also resizes the pager from cached heights. The buy button hands shopid,
 * price, first image and first package name to XiuxianTijiaoddActivity, which also reads the
 * static f_id.
 */
package com.wh.xiuxianyule;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.MyFragmentPagerAdapter;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.XxtancanxqBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiuxianTaocanxqActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout back;
    private TextView title;
    private RelativeLayout taocan;
    private RelativeLayout dianping;
    private RelativeLayout xuzhi;
    private TextView taocantex;
    private TextView dianpingtex;
    private TextView xuzhitex;
    private View taocanview;
    private View dianpingview;
    private View xuzhiview;
    private ViewPager viewPager;//页卡内容
    private ArrayList<Fragment> fragmentList;
    private TaocanFragment taocanFragment;
    private XXPingjiaFragment pingjiaFragment;
    private XuzhiFragment xuzhiFragment;
    private TextView qianggou;
    private Context context;
    /**
     * Set in initData from the "id" extra. It is static so the order screen can read it directly,
     * and each new instance of this screen overwrites it.
     */
    public static String f_id;
    private Intent intent;
    private TextView name;
    private TextView names;
    private TextView content;
    private TextView address;
    private TextView juli;
    private RollPagerView banner;
    private List<String> bannerlist;
    private TextView jiage;
    private String jiaqian;
    private RelativeLayout dadianhua;
    private XxtancanxqBean xxtancanxqBean;
    private List<XxtancanxqBean.DataEntity.PackagesEntity> packagesEntities;
    private XxtancanxqBean.DataEntity dataEntity;
    private String shopid;
    private LinearLayout ditu;
    /**
     * Starts as "" so the order screen gets an empty string rather than null when the response has
     * no images.
     */
    private String tcimg="";
    private String tcname;

    private int pingmuwidth;
    private int pingmuheight;
    private ACache aCache;
    /**
     * Index of the selected tab (0 package, 1 reviews, 2 notes). It starts at 1, so the screen
     * opens on reviews, and onResume restores it.
     */
    private int flag=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivit(this);
        setContentView(R.layout.activity_xiuxian_taocanxq);
        // pingmuheight is used later as the pager height for the notes page.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        //宽度
        pingmuwidth = metric.widthPixels;
        //高度
         pingmuheight = metric.heightPixels;
        // Order matters: initView sets context, aCache and viewPager, which initData and getInfo
        // use, and initListener needs the views already found.
        initView();
        initData();
        initListener();
    }


    protected void initView() {
        context=this;
        aCache=ACache.get(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("套餐详情");
        taocan = (RelativeLayout) findViewById(R.id.xxtaocan_taocanlin);
        dianping = (RelativeLayout) findViewById(R.id.xxtaocan_dianpinglin);
        xuzhi = (RelativeLayout) findViewById(R.id.xxtaocan_xuzhilin);
        taocantex = (TextView) findViewById(R.id.xxtaocan_taocantex);
        dianpingtex = (TextView) findViewById(R.id.xxtaocan_dianpingtex);
        xuzhitex = (TextView) findViewById(R.id.xxtaocan_xuzhitex);
        taocanview = findViewById(R.id.xxtaocan_taocanview);
        dianpingview = findViewById(R.id.xxtaocan_dianpingview);
        xuzhiview = findViewById(R.id.xxtaocan_xuzhiview);
        viewPager = (ViewPager) findViewById(R.id.xxtaocan_viewpage);
        qianggou = (TextView) findViewById(R.id.xxtaocan_qianggou);
        name = (TextView) findViewById(R.id.xxtaocan_name);
        names= (TextView) findViewById(R.id.xxtaocan_names);
        content = (TextView) findViewById(R.id.xxtaocan_content);
        address = (TextView) findViewById(R.id.xxtaocan_address);
        juli = (TextView) findViewById(R.id.xxtaocan_juli);
        banner = (RollPagerView) findViewById(R.id.xxtaocan_banner);
        jiage = (TextView) findViewById(R.id.xxtaocan_jiage);
        dadianhua = (RelativeLayout) findViewById(R.id.taocanxq_phone);
        ditu = (LinearLayout) findViewById(R.id.xxtaocan_ditu);

        taocanFragment=new TaocanFragment(viewPager);
        pingjiaFragment=new XXPingjiaFragment(viewPager);
        xuzhiFragment=new XuzhiFragment();

        fragmentList = new ArrayList<Fragment>();
        bannerlist = new ArrayList<String>();
        // Insertion order fixes the page indices 0, 1 and 2 that flag, onClick and onPageSelected
        // all rely on.
        fragmentList.add(taocanFragment);
        fragmentList.add(pingjiaFragment);
        fragmentList.add(xuzhiFragment);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());//页面切换监听
        // The banner auto-advances every 5000 ms once setAdapter is called in the handler.
        banner.setPlayDelay(5000);
    }

    private void initData() {
        packagesEntities=new ArrayList<XxtancanxqBean.DataEntity.PackagesEntity>();
        f_id=getIntent().getStringExtra("id");
        getInfo();
        // Posted so the switch runs after the pager is set up. Together with onResume using flag =
        // 1, the screen starts on the reviews page, and onPageSelected applies that page's height.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings back the last tab the user chose after returning to this screen, because flag is
        // kept current by clicks and swipes.
        viewPager.setCurrentItem(flag);
    }

    protected void initListener() {
        taocan.setOnClickListener(this);
        dianping.setOnClickListener(this);
        xuzhi.setOnClickListener(this);
        qianggou.setOnClickListener(this);
        back.setOnClickListener(this);
        dadianhua.setOnClickListener(this);
        ditu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xxtaocan_ditu:
                // dataEntity stays null until the info request succeeds, so the map and phone rows
                // do nothing before then.
                if (dataEntity == null) {
                    break;
                }
                intent=new Intent(context,ShangjiadituActivity.class);
                // The coordinates come from XiuxiansahangjiaxinxiActivity's static fields, not
                // from this response. Latitude travels under the key "wpic", as the map screen
                // expects.
                intent.putExtra("jlng",XiuxiansahangjiaxinxiActivity.lng);
                intent.putExtra("wpic",XiuxiansahangjiaxinxiActivity.lat);
                intent.putExtra("name",dataEntity.getHa_name());
                intent.putExtra("dizhi",dataEntity.getHa_address());
                startActivity(intent);
                break;
            case R.id.taocanxq_phone:
                if (dataEntity == null) {
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The number is shown for confirmation before any call is placed.
                builder.setMessage("是否拨打" + dataEntity.getHa_tel() + "这个电话");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + dataEntity.getHa_tel());
                        intent.setData(data);
                        // without the call permission, ask for it
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1. The method returns without dialing, so a call is
                            // made only when the user confirms again after permission is granted.
                            ActivityCompat.requestPermissions(XiuxianTaocanxqActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                        startActivity(intent);

                    }
                });
                builder.show();
                break;
            case R.id.xxtaocan_taocanlin:
                // Each tab click sets flag, clears every highlight with bianse, highlights its own
                // tab, then switches the page. onPageSelected then repeats the styling and adjusts
                // the height.
                flag=0;
                bianse();
                taocantex.setTextColor(getResources().getColor(R.color.zhuse));
                taocanview.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.xxtaocan_dianpinglin:
                flag=1;
                bianse();
                dianpingtex.setTextColor(getResources().getColor(R.color.zhuse));
                dianpingview.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
            case R.id.xxtaocan_xuzhilin:
                flag=2;
                bianse();
                xuzhitex.setTextColor(getResources().getColor(R.color.zhuse));
                xuzhiview.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(2);
                break;
            case R.id.xxtaocan_qianggou:
                // Returns before building the intent, so users who are not logged in never reach
                // the order screen.
                if (!GongJuUtils.isLogin(context)) {
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                    return;
                }
                // shopid, jiaqian and tcname are still null if the info request has not succeeded,
                // and tcimg is "".
                intent=new Intent(context,XiuxianTijiaoddActivity.class);
                intent.putExtra("shopid",shopid);
                intent.putExtra("jiage",jiaqian);
                intent.putExtra("img",tcimg);
                intent.putExtra("name",tcname);
                startActivity(intent);
                break;
        }

    }
    /**
     * Sends f_id and XiuxianYuleActivity's lng/lat. Status 1 becomes message 1. Any other status,
     * or a network failure, becomes message 2, which only shows a toast.
     */
    private void getInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("f_id", f_id);
            jsonObject.put("lng", XiuxianYuleActivity.lng);
            jsonObject.put("lat", XiuxianYuleActivity.lat);
            HttpUtils.post(context, "https://www.server.example/Home/Happy/foot_package_info", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    // Stored in a field because the handler reads it when message 1 arrives.
                    xxtancanxqBean = GsonUtils.JsonToBean(text, XxtancanxqBean.class);
                    if (xxtancanxqBean.getStatus() == 1) {
                        Message msg=new Message();
                        msg.what=1;//返回成功
                        handler.sendMessage(msg);
                    } else {
                        Message msg=new Message();
                        msg.what=2;//返回失败
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException responseException) {
                    handler.sendEmptyMessage(2);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Created on the main thread during construction, so handleMessage runs there and may touch
     * views safely.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The shop name fills both name and names, and the price is kept unformatted
                    // in jiaqian for the order screen.
                    dataEntity = xxtancanxqBean.getData();
                    name.setText(dataEntity.getHa_name());
                    names.setText(dataEntity.getHa_name());
                    content.setText(dataEntity.getF_name_account());
                    address.setText(dataEntity.getHa_address());
                    juli.setText(dataEntity.getDistance());
                    jiage.setText("￥"+dataEntity.getF_price());
                    jiaqian=dataEntity.getF_price();
                    shopid=dataEntity.getShop_id();
                    // Appends to the list created in initData, so a second successful response
                    // would add its packages after the first ones.
                    for (XxtancanxqBean.DataEntity.PackagesEntity packagesEntity:dataEntity.getPackages()){
                        packagesEntities.add(packagesEntity);
                    }
                    // Copies every image URL into the banner list. tcimg is set to the first URL
                    // on each pass, so three URLs give three banner pages and tcimg equals URL 0.
                    // With no URLs it stays "".
                    for (int i=0;i<dataEntity.getImgurl().size();i++){
                        bannerlist.add(dataEntity.getImgurl().get(i));
                        tcimg=dataEntity.getImgurl().get(0);
                    }
                    // tcname is set only when at least one package exists; otherwise the order
                    // screen receives a null name.
                    if (dataEntity.getPackages().size() > 0) {
                        tcname = dataEntity.getPackages().get(0).getFoot_name();
                    }
                    //banner
                    banner.setAdapter(new MyPagerAdapter(bannerlist));
                    break;
                case 2:
                    Toast.makeText(context,"加载失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Creates one full-size ImageView per URL, loaded by Universal Image Loader. The page count is
     * the list size, and the adapter keeps the list it was given rather than a copy.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<String> image;

        public MyPagerAdapter(List<String> image) {
            this.image = image;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            ImageLoader.getInstance().displayImage(image.get(position),view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            return image.size();
        }
    }
    /**
     * Resets all three tab labels to the plain colour and hides their underlines, so callers can
     * then highlight exactly one.
     */
    private void bianse() {
        taocantex.setTextColor(getResources().getColor(R.color.heise));
        dianpingtex.setTextColor(getResources().getColor(R.color.heise));
        xuzhitex.setTextColor(getResources().getColor(R.color.heise));
        taocanview.setVisibility(View.INVISIBLE);
        dianpingview.setVisibility(View.INVISIBLE);
        xuzhiview.setVisibility(View.INVISIBLE);
    }
    /**
     * Keeps the tab styling and flag in step with swipes, and sets the pager height for each page.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            //设置ViewPager的高度
            flag=arg0;
            int h1=0;
            int h2=150;
            int h3=1;
            // The cast assumes the pager sits inside a LinearLayout; any other parent throws
            // ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            // Page 0 uses the cached "height1", or 0 if it is absent. Page 1 uses "height2", or
            // 150 px. Page 2 always uses the full screen height, for example 1920 on a 1080×1920
            // screen. Cached values are parsed as int, so non-numeric text throws
            // NumberFormatException.
            if (aCache.getAsString("height1")==null){
                h1=pingmuheight*0;
            }else{
                h1=Integer.parseInt(aCache.getAsString("height1"));
            }
            if (aCache.getAsString("height2")==null){
                h2=150;
            }else{
                h2=Integer.parseInt(aCache.getAsString("height2"));
            }
            h3=pingmuheight*1;
            bianse();
            switch (arg0) {
                case 0:
                    taocantex.setTextColor(getResources().getColor(R.color.zhuse));
                    taocanview.setVisibility(View.VISIBLE);
                    // Reassigning the params through setLayoutParams is what makes the pager
                    // re-measure at the new height.
                    layoutParams.height = h1;
                    viewPager.setLayoutParams(layoutParams);
                    break;
                case 1:
                    dianpingtex.setTextColor(getResources().getColor(R.color.zhuse));
                    dianpingview.setVisibility(View.VISIBLE);
                    layoutParams.height = h2;
                    viewPager.setLayoutParams(layoutParams);
                    break;
                case 2:
                    xuzhitex.setTextColor(getResources().getColor(R.color.zhuse));
                    xuzhiview.setVisibility(View.VISIBLE);
                    layoutParams.height = h3;
                    viewPager.setLayoutParams(layoutParams);
                    break;
            }
        }
    }
}
