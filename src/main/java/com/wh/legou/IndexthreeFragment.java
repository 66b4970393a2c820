/*
 * Shows a points-mall screen: a banner carousel, a fixed horizontal strip of category labels, a
 * search box and a pull-to-refresh grid of redeemable items that the server returns page by page.
 * Network callbacks store the parsed response in a field and post a message code to the handler.
 * The handler merges the response into the shared item list, switches between the content area and
 * the empty view, and ends the refresh animation. The fields page and issousuo carry paging state
 * between calls: every reset path sets page to 1 and clears the list before requesting, and each
 * response with status 1 advances page. Pull-up therefore loads the next page of whichever
 * request, full listing or keyword search, ran last.
 */
package com.wh.legou;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.Meishi.MeishidianpuActivity;
import com.wh.adapter.IndexthreeAdapter;
import com.wh.app.R;
import com.wh.bean.BannerBean;
import com.wh.bean.JifengoodlistBean;
import com.wh.bean.JifenshangpinBean;
import com.wh.bendish.DianpuActivity;
import com.wh.bendish.IndextwoFragment;
import com.wh.dianying.YingyuanActivity;
import com.wh.jiudian.JiudianXqActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.RollPagerUtil;
import com.wh.view.AutoVerticalScrollTextView;
import com.wh.view.LoadingDialog;
import com.wh.xiuxianyule.XiuxiansahangjiaxinxiActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//积分商城
public class IndexthreeFragment extends Fragment implements View.OnClickListener{
    /**
     * Host activity captured in onCreateView and used for requests, toasts, intents and inflation,
     * so the helper methods assume the fragment is attached.
     */
    private Context context;
    View view;
    private AutoVerticalScrollTextView verticaltext;
    private PullToRefreshGridView gridView;
    private EditText sousuo;
    private TextView jifentex,chongzhitex,queding;
    private Layout qiandao,shaidan,youhui,three;
    private RecyclerView recyclerView;
    private int number=0;
    /**
     * Labels for the horizontal strip, filled in initview with eight entries from "0全部" to "7全部"
     * and read by setheng.
     */
    private  List <String> lists;
    /**
     * Loop flag for the background thread started in initview; onDestroyView sets it false so the
     * loop exits after its current sleep.
     */
    private boolean isrunning = true;
    /**
     * Banner entries appended by handler case 3; both the pager adapter and the banner click
     * listener index it modulo its size.
     */
    private List<BannerBean.DataBean> bannerlist;
    private BannerBean bannerBean;
    private LinearLayout indexthree_bottom,wushuju;
    private RollPagerUtil banner;
    /**
     * Next page number to request: starts at 1, goes back to 1 on every fresh load and is
     * incremented after each response with status 1.
     */
    private int page=1;
    Intent intent;
    /**
     * 0 when the last request was the full listing, 1 when it was a keyword search; the pull
     * listeners read it to repeat the same kind of request.
     */
    private int issousuo=0;
    /**
     * Items shown by the grid, shared by reference with IndexthreeAdapter, so clearing or
     * appending here changes what the adapter shows once it is notified.
     */
    private List<JifenshangpinBean> list;
    private IndexthreeAdapter adapter;
    /**
     * Last parsed goods response, written in the network callbacks and read by the handler when
     * message 1 arrives.
     */
    private JifengoodlistBean jifengoodlistBean;
    private JifengoodlistBean.DataEntity.ShiEntity shiEntity;
    private JifengoodlistBean.DataEntity.XuEntity xuEntity;
    /**
     * Supplies the stored city_id sent with every request.
     */
    private ACache aCache;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's XML layout params are not applied;
        // every lookup in initview reads from this view.
        view=inflater.inflate(R.layout.indexthree_fragment,null);
        this.context=getActivity();
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        list=new ArrayList<>();
        // initview must run first, because initListener, the listeners and the response handling
        // all use the widgets it looks up.
        initview();
        initListener();
        initData();
        touming();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isrunning = false;
    }

    private void initview(){
        verticaltext=((AutoVerticalScrollTextView) view.findViewById(R.id.cd_xitong));
        gridView=((PullToRefreshGridView) view.findViewById(R.id.indexthree_gridview));
        sousuo=((EditText) view.findViewById(R.id.indexthree_sousuo));
        jifentex=((TextView) view.findViewById(R.id.jifen_jifen));
        chongzhitex=((TextView) view.findViewById(R.id.jifen_chongzhi));
        queding=((TextView) view.findViewById(R.id.lg_queding));
        banner=((RollPagerUtil) view.findViewById(R.id.lg_banner));
        indexthree_bottom=((LinearLayout) view.findViewById(R.id.indexthree_bottom));
        wushuju=((LinearLayout) view.findViewById(R.id.wushuju));
        recyclerView=((RecyclerView) view.findViewById(R.id.lg_recycler));
        // Horizontal, reversed layout: on screen the strip's items run opposite to their order in
        // lists, starting from the end edge.
        LinearLayoutManager layout=new LinearLayoutManager(context);
        layout.setStackFromEnd(true);//列表再底部开始展示，反转 后 由上面开始展示
        layout.setReverseLayout(true);//列表翻转
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layout);
        bannerlist = new ArrayList<>();
        lists=new ArrayList<>();
        // Eight fixed labels; setheng reports this list's size as the item count.
        for (int ins=0;ins<8;ins++){
            lists.add(ins+"全部");
        }
        stehengadapter();
        getbanner();

        banner.setPlayDelay(5000);
        // initListener later sets this fragment as the click listener for the same view, which
        // replaces this listener, so clicks reach onClick.
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(sousuo.getText().toString())){
                    Toast.makeText(context,"关键字为空",Toast.LENGTH_SHORT).show();
                }else {
                    page=1;
                    list.clear();
                    sousuo();
                }
            }
        });

        sousuo.setImeOptions(EditorInfo.IME_ACTION_SEND);
        sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a key-down Enter is handled; editor actions that arrive with a null
                // KeyEvent fall through without searching.
                if (event != null) {
                    if ((KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&event.ACTION_DOWN == event.getAction())) {
                        if ("".equals(sousuo.getText().toString())) {
                            Toast.makeText(context, "关键字为空", Toast.LENGTH_SHORT).show();
                        } else {
                            page = 1;
                            list.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            sousuo();
                        }
                    }
                }
                // Returning false leaves the action to the default handling as well.
                return false;

            }
        });
        sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box returns to the full listing from page 1; getShangpin also sets
                // issousuo back to 0 so later pulls page through the listing.
                if (editable.length()==0){
                    page=1;
                    list.clear();
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    getShangpin();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes list directly, and the item's id and model are passed
                // to the detail screen.
                intent=new Intent(context,LgChanpinxqActivity.class);
                intent.putExtra("typeid",list.get(i).getId());
                intent.putExtra("model",list.get(i).getModel());
                startActivity(intent);
            }
        });

        //下拉刷新
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            // Pull-down restarts at page 1 with an empty list, then repeats the listing or the
            // search depending on issousuo.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page=1;
                list.clear();
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                if (issousuo==0){
                    getShangpin();
                }else{
                    sousuo();
                }
            }
            //上啦加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up keeps the list and requests the current value of page, which the last
                // successful response has already advanced.
                if (issousuo==0){
                    getShangpin();
                }else{
                    sousuo();
                }
            }
        });


        // Posts message 199 every 3000 ms until isrunning is cleared; each message goes to the
        // handler's switch.
        Thread th = new Thread() {
            @Override
            public void run() {
                while (isrunning) {
                    SystemClock.sleep(3000);
                    handler.sendEmptyMessage(199);
                }
            }
        };
        th.start();

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position1) {
                // The carousel reports 60 times the real count, so the position is folded back:
                // with 3 banners, position 7 gives 7 % 3 = 1.
                int position= position1 % bannerlist.size();
                // The module string picks the target screen; the shopname value is passed as the
                // id extra, and codes 6 and 7 start nothing.
                if ("1".equals(bannerlist.get(position).getModule())) {
                    intent = new Intent(context, MeishidianpuActivity.class);
                    intent.putExtra("id", bannerlist.get(position).getShopname());
                    // Coordinates come from static fields of IndextwoFragment, so they hold
                    // whatever that class last stored there.
                    intent.putExtra("lat", IndextwoFragment.lat);
                    intent.putExtra("lng", IndextwoFragment.lng);
                    Log.e("banner传=====",bannerlist.get(position).getShopname());
                    startActivity(intent);
                }
                if ("2".equals(bannerlist.get(position).getModule())) {
                    intent=new Intent(context, YingyuanActivity.class);
                    intent.putExtra("id",bannerlist.get(position).getShopname());
                    startActivity(intent);
                }
                if ("3".equals(bannerlist.get(position).getModule())) {
                    intent=new Intent(context, XiuxiansahangjiaxinxiActivity.class);
                    intent.putExtra("id",bannerlist.get(position).getShopname());
                    startActivity(intent);
                }
                if ("4".equals(bannerlist.get(position).getModule())) {
                    intent = new Intent(context, JiudianXqActivity.class);
                    intent.putExtra("id", bannerlist.get(position).getShopname());
                    intent.putExtra("lat", IndextwoFragment.lat);
                    intent.putExtra("lng", IndextwoFragment.lng);
                    startActivity(intent);
                }
                if ("5".equals(bannerlist.get(position).getModule())) {
                    intent = new Intent(context, DianpuActivity.class);
                    intent.putExtra("shopid", bannerlist.get(position).getShopname());
                    startActivity(intent);
                }
                if ("6".equals(bannerlist.get(position).getModule())) {
                }
                if ("7".equals(bannerlist.get(position).getModule())) {
                }
            }
        });

    }
    protected void initListener() {
        jifentex.setOnClickListener(this);
        chongzhitex.setOnClickListener(this);
        queding.setOnClickListener(this);
    }
    private void initData(){
        getShangpin();
    }

    /**
     * The adapter is created once, on the first response, and later responses only notify it,
     * because list is the same object it already holds.
     */
    private void setAdapter(){
        if (adapter==null){
            adapter=new IndexthreeAdapter(list,context);
            gridView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the page in page, six items per page, for the cached city, and shows the loading
     * dialog until a callback dismisses it.
     */
    private void getShangpin(){
        issousuo=0;
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("psize","6");
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("积分商城商品上传",""+jsonObject);
            HttpUtils.post(context, "https://api.shop.example/index.php/Home/Integral/goodsList",jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("积分商城","text="+text);
                    loadingDialog.dismiss();
                    jifengoodlistBean = GsonUtils.JsonToBean(text, JifengoodlistBean.class);
                    // Status 1 means the data is usable: message 1 appends it and page advances.
                    // Any other status posts message 2, which only updates visibility and stops
                    // the refresh.
                    if (jifengoodlistBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                        page++;
                    }else {
                        Message msg=new Message();
                        msg.what=2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On failure page is unchanged, so the next pull-up asks for the same page
                    // again.
                    gridView.onRefreshComplete();
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyword search using the box text; unlike getShangpin it sends no psize, so the page size is
     * left to the server.
     */
    private void sousuo(){
        issousuo=1;
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("keyword",sousuo.getText().toString());
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("积分商城","jsonObject="+jsonObject);
            HttpUtils.post(context, "https://api.shop.example/index.php/Home/Integral/search",jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("积分商城","text="+text);
                    loadingDialog.dismiss();
                    jifengoodlistBean = GsonUtils.JsonToBean(text, JifengoodlistBean.class);
                    if (jifengoodlistBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                        page++;
                    }else {
                        Message msg=new Message();
                        msg.what=2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    gridView.onRefreshComplete();
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search button and the points tab have cases; the points tab highlights itself,
        // greys the recharge tab and shows the grid.
        switch (v.getId()){
            case R.id.lg_queding:
                if ("".equals(sousuo.getText().toString())){
                    Toast.makeText(context,"关键字为空",Toast.LENGTH_SHORT).show();
                }else {
                    page=1;
                    list.clear();
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    sousuo();
                }
                break;
            case R.id.jifen_jifen:
                jifentex.setTextColor(getResources().getColor(R.color.zhuse));
                chongzhitex.setTextColor(getResources().getColor(R.color.heise));
                gridView.setVisibility(View.VISIBLE);
                break;

        }
    }
    /**
     * Bound to the looper of the thread that constructs the fragment, so the widget updates in
     * handleMessage run there rather than on the network or timer threads.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    gridView.onRefreshComplete();
                    // Physical goods ("shi") are appended first, mapped from id, goods_pic, title,
                    // integral and model.
                    if (jifengoodlistBean.getData().getShi().size() > 0) {
                        for (int i = 0; i < jifengoodlistBean.getData().getShi().size(); i++) {
                            shiEntity = jifengoodlistBean.getData().getShi().get(i);
                            list.add(new JifenshangpinBean(shiEntity.getId(), shiEntity.getGoods_pic(),
                                    shiEntity.getTitle(), shiEntity.getIntegral(), shiEntity.getModel()));
                        }
                    }
                    // Coupon entries ("xu") follow, mapped from their coupon_* fields into the
                    // same item type, so the grid shows both kinds after each other.
                    if (jifengoodlistBean.getData().getXu().size()>0){
                        for (int i = 0; i < jifengoodlistBean.getData().getXu().size(); i++) {
                            xuEntity = jifengoodlistBean.getData().getXu().get(i);
                            list.add(new JifenshangpinBean(xuEntity.getCoupon_id(), xuEntity.getCoupon_pic(),
                                    xuEntity.getCoupon_name(), xuEntity.getCoupon_integral(), xuEntity.getModel()));
                        }
                    }
                    // After merging, the bottom content area shows if anything is in list;
                    // otherwise the empty view shows. With a previous page already loaded, an
                    // empty response keeps the content visible.
                    if (list.size() > 0) {
                        indexthree_bottom.setVisibility(View.VISIBLE);
                        wushuju.setVisibility(View.GONE);
                    } else {
                        indexthree_bottom.setVisibility(View.GONE);
                        wushuju.setVisibility(View.VISIBLE);
                    }
                    setAdapter();
                    break;
                // A non-success status adds nothing, so the visibility only reflects items already
                // loaded.
                case 2:
                    if (list.size() > 0) {
                        indexthree_bottom.setVisibility(View.VISIBLE);
                        wushuju.setVisibility(View.GONE);
                    } else {
                        indexthree_bottom.setVisibility(View.GONE);
                        wushuju.setVisibility(View.VISIBLE);
                    }
                    gridView.onRefreshComplete();
                    break;
                // Appends every banner to bannerlist, then gives the carousel its size, a 5000 ms
                // delay and a fresh adapter over that list.
                case 3:
                    for (int i = 0; i < bannerBean.getData().size(); i++) {
                        bannerlist.add(bannerBean.getData().get(i));
                    }
                    banner.setSize(bannerlist.size());
                    banner.setPlayDelay(5000);
                    banner.setAdapter(new MyPagerAdapter(bannerlist));
                    break;
            }
        }
    };

    /**
     * Attaches the label strip adapter; lists must already be filled before it is bound.
     */
    private void stehengadapter() {
        setheng sds = new setheng();
        recyclerView.setAdapter(sds);
    }

    /**
     * Adapter for the horizontal label strip; each row inflates fenlei_adapter and shows one entry
     * of lists.
     */
    public class setheng extends RecyclerView.Adapter<setheng.lgheng> {
        @Override
        public lgheng onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.fenlei_adapter,parent,false);
            lgheng heng=new lgheng(view);
            return heng;
        }

        @Override
        public void onBindViewHolder(lgheng holder, int position) {
            holder.fenleiheng.setText(lists.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
            return lists == null ? 0:lists.size();
        }

        class lgheng extends RecyclerView.ViewHolder{
            private TextView fenleiheng;
            public lgheng(View itemView) {
                super(itemView);
                fenleiheng=((TextView) itemView.findViewById(R.id.fenleiadapter_tv));
            }
        }
    }

    /**
     * Loads banners of type "3" for the cached city; status 1 posts message 3, which fills the
     * carousel, and other statuses post 4.
     */
    private void getbanner() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "3");
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            HttpUtils.post(context, "https://api.shop.example/index.php/Home/Banner/bannerlist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("indextwo", text);
                    bannerBean = GsonUtils.JsonToBean(text, BannerBean.class);
                    if (bannerBean.getStatus() == 1) {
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
    //自定义适配器
    class MyPagerAdapter extends StaticPagerAdapter {
        /**
         * Holds the same list object as bannerlist, not a copy.
         */
        List<BannerBean.DataBean> image;
        public MyPagerAdapter(List<BannerBean.DataBean> image) {
            this.image = image;
        }
        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // The position wraps with modulo, as in the click listener, so every fake position
            // maps to a real banner image.
            ImageLoader.getInstance().displayImage( image.get(position % image.size()).getPic(), imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }
        @Override
        public int getCount() {
            // Reports 60 times the real count to let the pager scroll far in either direction;
            // with 3 banners it reports 180 pages.
            return  image.size() * 60;
        }
    }
    /**
     * Makes the status bar translucent on the host window; the addFlags call runs at every SDK
     * level, after the KitKat-guarded setFlags.
     */
    private void touming(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
