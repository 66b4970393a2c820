/*
 * Shows one company's detail screen. It reads the company id from the launching intent, loads that
 * company's banner image URLs into an auto-playing pager, and switches three fragments in one
 * container from a row of tabs. onCreate runs initView and then initData. initView picks the first
 * tab, and initData sets the click listeners and starts the banner request. bianse drives every
 * tab change: it hides all known fragments through dianji, resets the tab colours, highlights one
 * tab, and adds or shows that tab's fragment in a single transaction. The id is stored in a static
 * field that ProductFragment reads for its requests, and the search and job-list screens receive
 * it as "shopid".
 */
package com.wh.gongsi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.BannerBean;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.RollPagerUtil;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongsiDetailActivity extends FragmentActivity implements View.OnClickListener{
    private RollPagerUtil banner;
    private TextView search;
    private LinearLayout zhaopin;
    private RelativeLayout shouyelin,chanpinlin,lianxilin;
    private TextView shouyetex,chanpintext,lianxitext;
    private View shouyeview,chanpinview,lianxiview;
    private LinearLayout back,searchlinear;
    private Context context;
    private Intent intent;
    private FragmentManager manager;
    private CompanyFragment companyFragment;//首页
    private ProductFragment productFragment;//产品
    private ContactUsFragment contactUsFragment;//联系我们
    /**
     * Number of the tab last chosen, 1 to 3; onClick sets it just before passing it to bianse.
     */
    private int bianse=1;
    private List<String> bannerlist;//轮播图
    private BannerBean bannerBean;
    private LoadingDialog loadingDialog;
    /**
     * Public and static so that hosted fragments can read the company id without arguments. Each
     * new instance overwrites it in initView, so it always holds the id of the most recently
     * created screen.
     */
    public static String id;
    private ACache aCache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongsi_detail);
        initView();
        initData();
    }

    private void initView() {
        context=this;
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        // If the extra is missing this is null, and it is passed on as is to the banner request
        // and to the "shopid" extras.
        id=getIntent().getStringExtra("id");
        banner=(RollPagerUtil)findViewById(R.id.company_banner);
        search=(TextView)findViewById(R.id.companydetail_search);
        shouyelin=(RelativeLayout)findViewById(R.id.companydetail_index);
        shouyetex=(TextView)findViewById(R.id.companydetail_indextv);
        shouyeview=findViewById(R.id.companydetail_indexview);
        chanpinlin=(RelativeLayout)findViewById(R.id.companydetail_chanpin);
        chanpintext=(TextView)findViewById(R.id.companydetail_chanpintv);
        chanpinview=findViewById(R.id.companydetail_chanpinview);
        lianxilin=(RelativeLayout)findViewById(R.id.companydetail_lianxi);
        lianxitext=(TextView)findViewById(R.id.companydetail_lianxitv);
        lianxiview=findViewById(R.id.companydetail_lianxiview);
        back=(LinearLayout)findViewById(R.id.gongsixq_back);
        zhaopin=(LinearLayout)findViewById(R.id.companydetail_zhaopin);
        searchlinear=(LinearLayout)findViewById(R.id.gongsidetail_search);
        // Raises the search bar above its sibling views in the same parent, so views declared
        // after it do not cover it.
        searchlinear.bringToFront();
        back.setFocusable(true);
        // Builds the first tab before any click. It must come after the findViewById calls,
        // because bianse recolours those tab views.
        bianse(1);
    }

    private void initData() {

      // The list must exist before getBanner, because the success callback appends to it.
      bannerlist=new ArrayList<String>();
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        shouyelin.setOnClickListener(this);
        chanpinlin.setOnClickListener(this);
        lianxilin.setOnClickListener(this);
        zhaopin.setOnClickListener(this);
        getBanner();
    }

    @Override
    public void onClick(View v) {
        // The three tab rows store their number in bianse and redraw. The search and job rows open
        // other screens and pass the company id as "shopid".
        switch (v.getId()){
            case R.id.gongsixq_back:
                finish();
                break;
            case R.id.companydetail_search:
                intent=new Intent(context,ProductsearchActivity.class);
                intent.putExtra("shopid",id);
                startActivity(intent);
                break;
            case R.id.companydetail_index:
                bianse=1;
                bianse(bianse);
                break;
            case R.id.companydetail_chanpin:
                bianse=2;
                bianse(bianse);
                break;
            case R.id.companydetail_lianxi:
                bianse=3;
                bianse(bianse);
                break;
            case R.id.companydetail_zhaopin:
                intent=new Intent(context,ZhiweilistActivity.class);
                intent.putExtra("shopid",id);
                startActivity(intent);
                break;

           default:
               break;
        }
    }

    /**
     * Makes tab 1, 2 or 3 current. Each fragment is created and added only on its first visit;
     * after that it is shown or hidden, so it keeps its state across tab switches.
     */
    private void bianse(int tab) {
        manager = getSupportFragmentManager();
        // After the activity is recreated these fields start as null, while the fragment manager
        // may already hold restored fragments under these tags. Looking them up first avoids
        // adding a second copy.
        if (companyFragment == null) companyFragment = (CompanyFragment) manager.findFragmentByTag("company");
        if (productFragment == null) productFragment = (ProductFragment) manager.findFragmentByTag("product");
        if (contactUsFragment == null) contactUsFragment = (ContactUsFragment) manager.findFragmentByTag("contact");
        FragmentTransaction fragmenttra = manager.beginTransaction();
        // Every existing fragment is hidden first, so only the chosen one is visible after commit.
        // For example, going from tab 1 to tab 2 hides the company fragment and adds or shows the
        // product fragment in the same transaction.
        dianji(fragmenttra);
        // All three indicators and labels are reset to the plain colours before the chosen tab is
        // highlighted below.
        shouyeview.setBackgroundResource(R.color.dise);
        chanpinview.setBackgroundResource(R.color.dise);
        lianxiview.setBackgroundResource(R.color.dise);
        shouyetex.setTextColor(getResources().getColor(R.color.heise));
        chanpintext.setTextColor(getResources().getColor(R.color.heise));
        lianxitext.setTextColor(getResources().getColor(R.color.heise));
        switch (tab) {
            case 1:
                shouyeview.setBackgroundResource(R.color.zhuse);
                shouyetex.setTextColor(getResources().getColor(R.color.zhuse));
                // The tag given here is the one looked up by findFragmentByTag above, which is how
                // the instance is found again after recreation.
                if (companyFragment == null) {
                    companyFragment = new CompanyFragment();
                    fragmenttra.add(R.id.gongsidetail_framelayout, companyFragment, "company");
                } else {
                    fragmenttra.show(companyFragment);
                }
                break;
            case 2:
                chanpinview.setBackgroundResource(R.color.zhuse);
                chanpintext.setTextColor(getResources().getColor(R.color.zhuse));
                if (productFragment == null) {
                    productFragment = new ProductFragment();
                    fragmenttra.add(R.id.gongsidetail_framelayout, productFragment, "product");
                } else {
                    fragmenttra.show(productFragment);
                }
                break;
            case 3:
                lianxiview.setBackgroundResource(R.color.zhuse);
                lianxitext.setTextColor(getResources().getColor(R.color.zhuse));
                if (contactUsFragment == null) {
                    contactUsFragment = new ContactUsFragment();
                    fragmenttra.add(R.id.gongsidetail_framelayout, contactUsFragment, "contact");
                } else {
                    fragmenttra.show(contactUsFragment);
                }
                break;
            // Any other value leaves every fragment hidden and no tab highlighted.
            default:
                break;
        }
        // The hides and the add or show queued above take effect together when this transaction
        // commits.
        fragmenttra.commit();

    }
    /**
     * Queues a hide for each fragment that exists. Fragments not yet created are still null and
     * are skipped.
     */
    private void dianji(FragmentTransaction transaction) {
        if (companyFragment != null) {
            transaction.hide(companyFragment);
        }
       if (contactUsFragment != null) {
            transaction.hide(contactUsFragment);
        }
        if (productFragment != null) {
            transaction.hide(productFragment);
        }

    }
    /**
     * Posts {"id": id}. On status 1 it appends each string of the "data" array to bannerlist, then
     * sets the pager size, a play delay of 5000, and a new adapter over that list. Any other
     * status, or a JSON error, leaves the banner empty.
     */
    private void getBanner() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            Log.e("公司","jsonObject="+jsonObject);
                HttpUtils.post(context, "https://www.company-api.example/home/company/banner", jsonObject, new TextCallBack() {
                    @Override
                    protected void onSuccess(String text) {
                        Log.e("公司","text="+text);
                        try {
                            JSONObject json=new JSONObject(text);
                            if(json.getInt("status")==1){
                                JSONArray array=json.getJSONArray("data");
                                // Entries are appended to the list, not swapped in, so the pager
                                // size is the total number of strings received.
                                for(int i=0;i<array.length();i++){
                                    bannerlist.add(array.getString(i));
                                }
                                banner.setSize(bannerlist.size());
                                banner.setPlayDelay(5000);
                                banner.setAdapter(new MyPagerAdapter(bannerlist));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Message message=new Message();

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
     * Handles message code 1 by rebuilding the banner from bannerlist with the same size, delay
     * and adapter steps as the success callback.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    banner.setSize(bannerlist.size());
                    banner.setPlayDelay(5000);
                    banner.setAdapter(new MyPagerAdapter(bannerlist));
                  break;
            }
        }
    };
    /**
     * Reports 20 times the number of images, so the pager can keep scrolling through the same
     * pictures. getView maps each position back with a modulo. For example, 3 URLs give 60 pages,
     * and position 44 gives 44 % 3 = 2, the third URL.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<String>image;
        public MyPagerAdapter(List<String> image) {
            this.image = image;
        }
        @Override
        public View getView(ViewGroup container, int position){
            ImageView imageView = new ImageView(container.getContext());
            // An empty list makes getCount return 0, so the pager has no pages and this modulo is
            // never reached with a zero size.
            ImageLoader.getInstance().displayImage(image.get(position%image.size()), imageView);
            // FIT_XY stretches the picture to fill the page without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }
        @Override
        public int getCount(){
            return image.size()*20;
        }
    }
}
