/*
 * Hosts a shop's page: a header with banner, logo and name, and a ViewPager of three fragments
 * (home, all items, new items) that the user switches by tapping tab rows or by swiping. onCreate
 * reads the shop id from the launching Intent into the static fsdpid, which the page fragments and
 * the search screen read for their own requests, and then fetches the header through getshuju. Tab
 * taps only move the pager, and the page-change listener recolours the tabs, so both taps and
 * swipes end in the same highlight. The header fetch hands its parsed result to handler, which
 * fills the views.
 */
package com.wh.fushi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.MyFragmentPagerAdapter;
import com.wh.app.R;
import com.wh.bean.FsDianpuShouyeBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FsShopshouyeActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Holds the index of the tab last tapped, 0 to 2, which is the pager position passed to
     * tiaozhuan.
     */
    private int flag = 1;// 0 首页 1全部 2 新品
    private View quanbuview, xinpinview, shuoyeview;
    private TextView shouye, quanbu, xinpin,name,dpspusuoed;
    private LinearLayout shouyelin, quanbulin, xinpinlin;
    private ImageView img,logo,back,search;
    private Fragment dianpuSyFragment;
    private Fragment dianpuQuanbuFragment;
    private Fragment xinpinfragment;
    private DianpuQuanbuFragment dianpuQuanbuFragments;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private Context context;
    /**
     * Static, so every screen that reads it shares one value, and it is overwritten each time this
     * activity is created with a new id extra.
     */
    public static String fsdpid;
    private LoadingDialog loadingDialog;
    private FsDianpuShouyeBean shouyeBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initListener attaches listeners and the adapter to the
        // views that initView looks up.
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_fs_shopshouye);
        context = this;
        fragmentList = new ArrayList<Fragment>();
        loadingDialog = new LoadingDialog(context);
        shouye = (TextView) findViewById(R.id.fsdp_shouyetex);
        shouyelin = (LinearLayout) findViewById(R.id.fsdp_shouyelin);
        shuoyeview = findViewById(R.id.fsdp_shouyeview);
        quanbuview = findViewById(R.id.fsdp_quanbuview);
        quanbu = (TextView) findViewById(R.id.fsdp_quanbutex);
        quanbulin = (LinearLayout) findViewById(R.id.fsdp_quanbulin);
        xinpin = (TextView) findViewById(R.id.fsdp_xinpintex);
        xinpinlin = (LinearLayout) findViewById(R.id.fsdp_xinpinlin);
        xinpinview = findViewById(R.id.fsdp_xinpinview);
        name = (TextView) findViewById(R.id.fsdp_name);
        logo = (ImageView) findViewById(R.id.fsdp_logo);
        back = (ImageView) findViewById(R.id.fsdp_back);
        search = (ImageView) findViewById(R.id.fsdp_search);
        viewPager = (ViewPager) findViewById(R.id.fsdp_viewpage);
        dpspusuoed = (TextView) findViewById(R.id.fsdp_edit);
        dianpuSyFragment = new DianpuSyFragment();
        dianpuQuanbuFragment = new DianpuQuanbuFragment();
        xinpinfragment = new DianpuXinpinFragment();
        // The order of this list sets the page index: 0 home, 1 all, 2 new, matching the flag
        // values and the cases in onPageSelected.
        fragmentList.add(dianpuSyFragment);
        fragmentList.add(dianpuQuanbuFragment);
        fragmentList.add(xinpinfragment);

        // Set in onCreate, before the pager gets its adapter in initListener, so the page
        // fragments read this shop's id once they are attached.
        fsdpid = getIntent().getStringExtra("id");

        img = (ImageView) findViewById(R.id.fsdp_img);
        logo = (ImageView) findViewById(R.id.fsdp_logo);
        name = (TextView) findViewById(R.id.fsdp_name);
        
        getshuju();
    }

    private void initListener() {
        shouyelin.setOnClickListener(this);
        quanbulin.setOnClickListener(this);
        xinpinlin.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        dpspusuoed.setOnClickListener(this);
        // Each fragment is created once in initView and handed to the adapter in list order.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));   //给ViewPager设置适配器
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());   //设置ViewPager页面切换监听
        viewPager.setCurrentItem(0);// 首先显示首页
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fsdp_back:
                finish();
                break;
            case R.id.fsdp_edit:
                // The search screen gets no extras; it reads the shop id from the static fsdpid.
                Intent intent = new Intent(context,FsdpsousuoActivity.class);
                startActivity(intent);
                break;
            case R.id.fsdp_shouyelin:
                flag = 0;
                tiaozhuan(flag);
                break;
            case R.id.fsdp_quanbulin:
                flag = 1;
                tiaozhuan(flag);
                break;
            case R.id.fsdp_xinpinlin:
                flag = 2;
                tiaozhuan(flag);
                break;

        }
    }

    /**
     * Only moves the pager; the tab colours change in onPageSelected, which the pager calls when
     * the page changes.
     */
    private void tiaozhuan(int i) {
        viewPager.setCurrentItem(i);
    }

    /**
     * Resets all three tabs to the default colour with their underline views hidden, so
     * onPageSelected can then highlight one.
     */
    private void bianse(int i) {
        shouye.setTextColor(getResources().getColor(R.color.heise));
        quanbu.setTextColor(getResources().getColor(R.color.heise));
        xinpin.setTextColor(getResources().getColor(R.color.heise));
        shuoyeview.setVisibility(View.GONE);
        quanbuview.setVisibility(View.GONE);
        xinpinview.setVisibility(View.GONE);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Reset first, then highlight only the selected tab, so exactly one tab shows the
            // accent colour and underline; for example, swiping to position 2 leaves home and all
            // in black and shows only the new-items underline.
            bianse(0);
            switch (position) {
                case 0:
                    shouye.setTextColor(getResources().getColor(R.color.zhuse));
                    shuoyeview.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    quanbu.setTextColor(getResources().getColor(R.color.zhuse));
                    quanbuview.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    xinpin.setTextColor(getResources().getColor(R.color.zhuse));
                    xinpinview.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    private void getshuju() {
        // The request goes out during onCreate, with the loading dialog shown until either
        // callback fires.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body carries only the shop id, under co_id.
            jsonObject.put("co_id",fsdpid);
            Log.e("服饰店铺首页","json"+jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/home/costume/costumeInfo",
                    jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    shouyeBean = GsonUtils.JsonToBean(text,FsDianpuShouyeBean.class);
                    Message message = new Message();
                    // Status 1 posts message 1; any other status posts 2, which handleMessage
                    // ignores, leaving the header views as laid out.
                    if (shouyeBean.getStatus()==1){
                        message.what = 1;
                    }else {
                        message.what = 2;
                    }
                    handler.sendMessage(message);


                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    // Only failures reported by the callback show this toast; a reply with a
                    // status other than 1 shows no message.
                    Toast.makeText(context, "店铺信息加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the looper of the thread that creates the activity; the header views are set here
     * from shouyeBean, which onSuccess assigned before sending the message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // ImageLoader loads the banner and logo from the URLs in the response into the two
                // image views.
                ImageLoader.getInstance().displayImage(shouyeBean.getData().getBanner(),img);
                ImageLoader.getInstance().displayImage(shouyeBean.getData().getLogo(),logo);
                name.setText(shouyeBean.getData().getName());
                break;
            }
            super.handleMessage(msg);
        }
    };

}
