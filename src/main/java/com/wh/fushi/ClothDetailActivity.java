/*
 * Shows one clothing item's detail screen. It sends the item id from the launch intent to the
 * server, parses the reply into beans, and fills the banner, text fields, review list, parameter
 * list and coupon list from it. Network callbacks pass the parsed beans to the handler, which
 * copies the lists and updates the views. Both "buy now" and "add to cart" first open a spec popup
 * (guigepop, then showpop). There, choosing one option per spec group builds a SKU key that is
 * looked up on the server. skuflag, skuinfo and guige carry that selection through the popup, the
 * handler and the cart or order step, and they are reset after each purchase action or when the
 * popup is closed.
 */
package com.wh.fushi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.ClothDetailAdapters;
import com.wh.adapter.ClothdetailremarkAdapter;
import com.wh.adapter.FushiCanshuAdapter;
import com.wh.adapter.YouhuiquanAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.ClothdetailBean;
import com.wh.bean.SkuXinxiBean;
import com.wh.bean.YhqlistBean;
import com.wh.denglu.DengluActivity;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.splash.YingdaoWebActivity;
import com.wh.tools.GongJuUtils;
import com.wh.tools.RollPagerUtil;
import com.wh.view.ImageUtil;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one clothing item, driven by the BaseActivity hooks initView, initData and
 * initListener, with a single onClick dispatching every click registered with this.
 */
public class ClothDetailActivity extends BaseActivity {

    private Context context;

    /**
     * Banner album entries, copied from the detail bean when the handler gets message 1.
     * MyPagerAdapter keeps this same list, so it must stay non-empty once the banner is shown,
     * because both the pager and the click listener divide by its size.
     */
    private List<ClothdetailBean.DataBean.AlbumBean> bannerlist;
    /**
     * Spec groups of the item. Its size is the number of choices guigepop waits for before it
     * builds a SKU key.
     */
    private List<ClothdetailBean.DataBean.SkuinfoBean> skuinfolist;
    /**
     * Coupons of the shop, filled when the handler gets message 3. It stays empty if the coupon
     * request fails or has not answered yet, and the coupon popup then shows an empty list.
     */
    private List<YhqlistBean.DataBean> yhqlist;
    private List<ClothdetailBean.DataBean.RemarkBean> remarklist;
    private List<ClothdetailBean.DataBean.TipBean> tipBeanList;

    private RollPagerUtil banner;

    private Intent intent;

    private LinearLayout back;
    private TextView title;
    private Button nowbuy, gocar;
    private TextView name, price, peisong, yuexiao, adderss;
    private LinearLayout shoucang, youhuilin, canshu, chimalin, dianpu, kefu;
    private MyListView pinglunlv;
    private ImageView shoucangimg;

    /**
     * Holds whichever popup was opened last: coupons, parameters or specs. The spec listeners and
     * handler message 5 read its fields, so they act on the popup assigned most recently.
     */
    private GrjrsxPopwindow popwindow;
    int num;

    /**
     * Current spec choice. The key is the group index reported by ClothDetailAdapters and the
     * value is the chosen option id. Choosing again in the same group overwrites that entry, so
     * the map size counts groups that have a choice.
     */
    private Map<Integer, Integer> guige = new HashMap<>();

    private ClothdetailremarkAdapter clothdetailremarkAdapter;

    private ClothDetailAdapters clothDetailAdapters;
    private FushiCanshuAdapter fushiCanshuAdapter;

    private ClothdetailBean clothdetailBean;
    /**
     * Result of the last SKU lookup. Prices and stock read it only while skuflag is 1.
     */
    private SkuXinxiBean skuXinxiBean;
    private ClothdetailBean.DataBean dataBean;

    /**
     * 1 means the item is not in the user's favourites, so a click adds it. 2 means it is, so a
     * click removes it. Set from collectid in handler message 1 and flipped after each successful
     * add or remove.
     */
    private int shoucangflag;
    private YouhuiquanAdapter adapter;

    private YhqlistBean yhqlistBean;


    private ACache aCache;

    /**
     * Item id from the launch intent. It is sent to the detail request and as goods_id when adding
     * to the cart.
     */
    private String id;

    //0代表没选择规格
    //1代表选了规格
    //2代表没有规格
    private int skuflag = 0;
    //sku信息
    private String skuinfo = "";

    public String fushiimgss = "";

    private LoadingDialog loadingDialog;


    @Override
    protected void initView() {
        // Inflates the layout and looks up the views. The loading dialog and cache created here
        // are used by every later request, so this must run before initData.
        setContentView(R.layout.activity_cloth_detail);

        context = this;
        aCache = ACache.get(context);
        loadingDialog = new LoadingDialog(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("商品详情");

        nowbuy = (Button) findViewById(R.id.clothdetail_nowbuy);
        gocar = (Button) findViewById(R.id.clothdetail_gocar);

        banner = (RollPagerUtil) findViewById(R.id.clothdetail_banner);
        name = (TextView) findViewById(R.id.clothdetail_name);
        price = (TextView) findViewById(R.id.clothdetail_price);
        peisong = (TextView) findViewById(R.id.clothdetail_peisong);
        yuexiao = (TextView) findViewById(R.id.clothdetail_yuexiao);
        adderss = (TextView) findViewById(R.id.clothdetail_address);

        shoucang = (LinearLayout) findViewById(R.id.clothdetail_shoucang);
        shoucangimg = (ImageView) findViewById(R.id.clothdetail_shoucangimg);
        pinglunlv = (MyListView) findViewById(R.id.clothdetail_listview);
        youhuilin = (LinearLayout) findViewById(R.id.clothdetail_youhuilin);
        canshu = (LinearLayout) findViewById(R.id.clothdetail_canshu);
        chimalin = (LinearLayout) findViewById(R.id.clothdetail_chimalin);
        dianpu = (LinearLayout) findViewById(R.id.ll_dianpu);
        kefu = (LinearLayout) findViewById(R.id.ll_kefu);
        pinglunlv.setFocusable(false);


    }

    @Override
    protected void initData() {


        id = getIntent().getStringExtra("id");

        bannerlist = new ArrayList<>();
        skuinfolist = new ArrayList<>();
        yhqlist = new ArrayList<>();
        remarklist = new ArrayList<>();
        tipBeanList = new ArrayList<>();
        skuinfolist = new ArrayList<>();

        // Both requests are sent at once and may answer in either order. Their results meet only
        // in the handler, through the shared lists.
        getDetail();
        getYhqlist();


    }

    /**
     * All UI updates from network replies go through this handler. It is bound to the looper of
     * the thread that creates the activity. The message codes are: 1 and 2 for detail success and
     * failure, 3 and 4 for coupons, 5 for a found SKU.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://服饰详情接口获取数据
                    loadingDialog.dismiss();
                    // dataBean is the field read later by clicks and the popup, such as shop id,
                    // price, stock and content. Those clicks therefore depend on this message
                    // having arrived.
                    dataBean = clothdetailBean.getData();

                    // An item with no spec groups gets skuflag 2, so the popup lets the user buy
                    // with the item-level price and stock without choosing anything.
                    if (clothdetailBean.getData().getSkuinfo().size() > 0) {
                        skuflag = 0;
                    } else {
                        skuflag = 2;
                    }

                    for (ClothdetailBean.DataBean.AlbumBean albumBean : clothdetailBean.getData().getAlbum()
                            ) {
                        bannerlist.add(albumBean);

                    }
                    for (ClothdetailBean.DataBean.SkuinfoBean skuinfoBean : clothdetailBean.getData().getSkuinfo()
                            ) {
                        skuinfolist.add(skuinfoBean);
                    }

                    for (ClothdetailBean.DataBean.RemarkBean remarkBean : clothdetailBean.getData().getRemark()
                            ) {
                        remarklist.add(remarkBean);
                    }

                    for (ClothdetailBean.DataBean.TipBean tipBean : clothdetailBean.getData().getTip()
                            ) {
                        tipBeanList.add(tipBean);
                    }

                    // A collectid of "0" is treated as not collected. Any other value, including
                    // null, shows the item as collected.
                    if ("0".equals(dataBean.getCollectid())) {
                        shoucangflag = 1;
                        shoucangimg.setImageResource(R.mipmap.shoucang);
                    } else {
                        shoucangflag = 2;
                        shoucangimg.setImageResource(R.mipmap.collect);
                    }


                    // The banner advances every 5000 ms. setSize receives the real image count,
                    // while the adapter reports twenty times that many pages.
                    banner.setPlayDelay(5000);
                    banner.setSize(bannerlist.size());
                    banner.setAdapter(new MyPagerAdapter(bannerlist));


                    name.setText(dataBean.getName());
                    price.setText("¥" + dataBean.getPrice());
                    peisong.setText("运费¥" + dataBean.getDelivery());
                    yuexiao.setText("月销" + dataBean.getSells() + "笔");
                    adderss.setText(dataBean.getCity());

                    setRemarkAdapter();


                    break;
                case 2://获取服饰详情失败
                    loadingDialog.dismiss();
                    // The server message is shown and the screen closes, so a detail with a non-1
                    // status is never displayed.
                    Toast.makeText(context, clothdetailBean.getMag(), Toast.LENGTH_SHORT).show();
                    finish();

                    break;
                case 3://获取服饰优惠券成功
                    for (YhqlistBean.DataBean dataBean : yhqlistBean.getData()
                            ) {
                        yhqlist.add(dataBean);
                    }
                    break;
                case 4://获取服饰优惠券失败

                    break;

                case 5://获取sku成功
                    // Reaching here means every spec group has a choice and the server found the
                    // SKU. From now on the popup uses SKU price and stock.
                    skuflag = 1;
                    // Price is the SKU unit price times the quantity currently shown, rounded to
                    // cents. For example, 19.99 × 3 × 100 = 5996.99…, which rounds to 5997 and
                    // divides back to 59.97.
                    popwindow.clothprice.setText("￥" + Math.round(Double.parseDouble(skuXinxiBean.getData().getPrice()) * Double.parseDouble(popwindow.clothnum.getText().toString()) * 100) / 100.0);
                    popwindow.clothkucun.setText("库存" + skuXinxiBean.getData().getNum());

                    break;
            }
        }
    };


    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        nowbuy.setOnClickListener(this);
        gocar.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        youhuilin.setOnClickListener(this);
        canshu.setOnClickListener(this);
        chimalin.setOnClickListener(this);
        dianpu.setOnClickListener(this);
        kefu.setOnClickListener(this);

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The pager reports twenty times as many pages as images, so the position is
                // reduced modulo the image count. With 3 images, page 7 opens image 1.
                int po = position % bannerlist.size();
                String img = bannerlist.get(po).getImgurl();
                Intent intent = new Intent(context, ImageUtil.class);
                // Image URLs from the server are relative paths, so the site host is prepended
                // before handing the URL to the viewer.
                intent.putExtra("img", "http://www.shop.example" + img);
                startActivity(intent);

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clothdetail_youhuilin:
                // The coupon and parameter popups use GongJuUtils.isLogin. The other actions check
                // the cached "id" string directly.
                if (!GongJuUtils.isLogin(context)) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup type code 1 and the anchor view are passed to GrjrsxPopwindow. Its
                    // youhuiquanlist then gets an adapter over the coupons loaded so far.
                    popwindow = new GrjrsxPopwindow(this, 1, youhuilin);
                    adapter = new YouhuiquanAdapter(context, yhqlist);
                    popwindow.youhuiquanlist.setAdapter(adapter);

                    // Each coupon row reports its coupon id back through this callback, which
                    // claims that coupon via lingqu.
                    adapter.OnClick(new YouhuiquanAdapter.Click() {
                        @Override
                        public void success(String cid) {
                            lingqu(cid);
                        }
                    });

                }

                break;
            case R.id.clothdetail_chimalin: {
                //尺码
                Intent intent = new Intent(context, YingdaoWebActivity.class);
                // The item's content field from the detail reply is handed to the web screen
                // together with type 1.
                intent.putExtra("web", dataBean.getContent());
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }
            case R.id.clothdetail_canshu:
                //参数
                if (!GongJuUtils.isLogin(context)) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    // Type 3 popup listing the tip entries as parameters. Like the coupon popup,
                    // it is rebuilt on every click.
                    popwindow = new GrjrsxPopwindow(this, 3, canshu);
                    fushiCanshuAdapter = new FushiCanshuAdapter(context, tipBeanList);
                    popwindow.sclistview.setAdapter(fushiCanshuAdapter);
                }


                break;

            case R.id.ll_dianpu: {
                //店铺
                Intent intent = new Intent(context, FsShopshouyeActivity.class);
                // Opens the shop page using the shop id from the detail reply.
                intent.putExtra("id", dataBean.getShop_id());
                startActivity(intent);


                break;
            }
            case R.id.ll_kefu:
                //客服
                if (!"".equals(aCache.getAsString("id")) && aCache.getAsString("id") != null) {
                    // Chat is only offered when the shop's ry_status is 1. Any other value shows a
                    // toast that the shop has no customer service.
                    if (clothdetailBean.getData().getRy_status() == 1) {
                        loadingDialog.show();
                        Log.e("融云服务+++++++", "connect");
                        // Connects to the chat service with the cached token. On success it opens
                        // a private chat that uses the shop's nameim as both the target id and the
                        // title. On token or connect errors it only hides the dialog and logs.
                        RongIM.connect(aCache.getAsString("token"), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {

                                loadingDialog.dismiss();

                                Log.e("融云服务=====", "上面");
                            }

                            @Override
                            public void onSuccess(String s) {
                                loadingDialog.dismiss();
                                RongIM.getInstance().setMessageAttachedUserInfo(true);
                                RongIM.getInstance().startPrivateChat(context, clothdetailBean.getData().getNameim(), clothdetailBean.getData().getNameim());
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                loadingDialog.dismiss();
                                Log.e("融云服务=====", "errorCode=" + errorCode.getMessage() + ";;;" + "errorCodemsg=" + errorCode.getValue());
                            }
                        });
                    } else {
                        Toast.makeText(context, "该店铺尚未开启客服", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(context, DengluActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.clothdetail_shoucang:
                if (!"".equals(aCache.getAsString("id")) && aCache.getAsString("id") != null) {
                    // shoucangflag picks the request, so the icon and the flag must stay in step.
                    // Both are updated together only after a successful server reply.
                    if (shoucangflag == 1) {
                        shoucang();
                    } else {
                        delshoucang();
                    }

                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    intent = new Intent(context, DengluActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.clothdetail_gocar:
                if (!"".equals(aCache.getAsString("id")) && aCache.getAsString("id") != null) {
                    // Cart and buy-now open the same spec popup. Which action runs is decided by
                    // the popup's own cart and buy buttons.
                    guigepop();

                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    intent = new Intent(context, DengluActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.clothdetail_nowbuy:
                if (!"".equals(aCache.getAsString("id")) && aCache.getAsString("id") != null) {
                    guigepop();
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    intent = new Intent(context, DengluActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.back:
                finish();
                break;

        }
    }


    /**
     * The adapter is created on the first call and afterwards only notified. It keeps a reference
     * to remarklist, so later additions to that list show up after notifyDataSetChanged.
     */
    private void setRemarkAdapter() {

        if (clothdetailremarkAdapter == null) {
            clothdetailremarkAdapter = new ClothdetailremarkAdapter(context
                    , remarklist);
            pinglunlv.setAdapter(clothdetailremarkAdapter);
        } else {
            clothdetailremarkAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Pager adapter that fakes an endless banner by repeating the image list.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<ClothdetailBean.DataBean.AlbumBean> image;


        public MyPagerAdapter(List<ClothdetailBean.DataBean.AlbumBean> image) {
            this.image = image;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            // The position may exceed the list size because of the inflated count, so it is taken
            // modulo the size. Page 61 of 3 images loads image 1.
            ImageLoader.getInstance().displayImage("http://www.shop.example" + image.get(position % image.size()).getImgurl(), view);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }


        @Override
        public int getCount() {
            // Reports twenty rounds of the images, so the user can swipe through them many times.
            // With 3 images there are 60 pages.
            return image.size() * 20;
        }

    }


    /**
     * 添加收藏
     */
    private void shoucang() {
        // Sends the goods id and cached user id to the favourites endpoint. Only a reply status of
        // 1 switches the icon and sets shoucangflag to 2.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsid", dataBean.getId());
            jsonObject.put("vipid", aCache.getAsString("id"));
            Log.e("服饰详情收藏", "jsonObject=" + jsonObject);

            HttpUtils.post(context, "https://www.shop.example/Home/Costume/costumeCollect", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {

                    Log.e("服饰详情收藏", "text=" + text);

                    loadingDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(text);

                        if (jsonObject.getInt("status") == 1) {
                            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                            shoucangimg.setImageResource(R.mipmap.collect);
                            shoucangflag = 2;
                        } else {
                            Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消收藏
     */
    private void delshoucang() {
        // Mirror of shoucang for removal. A status of 1 restores the empty icon and sets
        // shoucangflag back to 1.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsid", dataBean.getId());
            jsonObject.put("vipid", aCache.getAsString("id"));
            Log.e("服饰详情取消收藏", "jsonObject=" + jsonObject);

            HttpUtils.post(context, "https://www.shop.example/Home/Costume/collectDel", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("服饰详情取消收藏", "text=" + text);

                    loadingDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        if (jsonObject.getInt("status") == 1) {
                            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            shoucangimg.setImageResource(R.mipmap.shoucang);
                            shoucangflag = 1;
                        } else {
                            Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void getDetail() {
        // The dialog shown here is dismissed by handler message 1 or 2, or by the failure
        // callback.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // vipid is the cached user id and may be null for a guest. The reply's collectid then
            // drives the favourite icon.
            jsonObject.put("vipid", aCache.getAsString("id"));
            Log.e("服饰详情", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/Home/Costume/goodsInfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("服饰详情", "text=" + text);

                    // The whole reply becomes clothdetailBean, which the handler and later clicks
                    // read. Only status 1 leads to the screen being filled.
                    clothdetailBean = GsonUtils.JsonToBean(text, ClothdetailBean.class);
                    Message msg = new Message();
                    if (clothdetailBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }

                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    // A transport failure closes the screen without any message.
                    finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private WindowManager.LayoutParams params;

    private void showpop() {


        // Creates the type 9 spec popup anchored to the bottom of the window. It must exist before
        // guigepop sets its list adapter.
        popwindow = new GrjrsxPopwindow(context, 9);

        popwindow.showAtLocation((View) findViewById(R.id.clothdetail_gocar),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity window to 70% alpha while the popup is visible. The dismiss listener
        // sets it back to fully opaque however the popup closes.
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // The popup starts with the item-level price and stock. A found SKU replaces them through
        // handler message 5.
        popwindow.clothprice.setText("￥" + dataBean.getPrice());
        popwindow.clothkucun.setText("库存：" + dataBean.getNum());


        popwindow.clothjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The quantity lives only in the text view, so each press parses it, increments it
                // and writes it back. The total uses the item price when skuflag is 0 or 2, and
                // the SKU price when it is 1.
                int num = Integer.parseInt(popwindow.clothnum.getText().toString());
                num++;

                if (skuflag == 2 || skuflag == 0) {
                    popwindow.clothprice.setText("￥" + Math.round(Double.parseDouble(dataBean.getPrice()) * Double.parseDouble(num + "") * 100) / 100.0);
                } else {
                    popwindow.clothprice.setText("￥" + Math.round(Double.parseDouble(skuXinxiBean.getData().getPrice()) * Double.parseDouble(num + "") * 100) / 100.0);
                }

                popwindow.clothnum.setText(num + "");


            }


        });
        popwindow.clothjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = Integer.parseInt(popwindow.clothnum.getText().toString());
                // The quantity never goes below 1. At 1 the press only shows a toast and leaves
                // the price unchanged.
                if (num == 1) {
                    Toast.makeText(context, "不能再减了", Toast.LENGTH_SHORT).show();
                } else {

                    num = num - 1;
                    if (skuflag == 2 || skuflag == 0) {
                        popwindow.clothprice.setText("￥" + Math.round(Double.parseDouble(dataBean.getPrice()) * Double.parseDouble(num + "") * 100) / 100.0);
                    } else {
                        popwindow.clothprice.setText("￥" + Math.round(Double.parseDouble(skuXinxiBean.getData().getPrice()) * Double.parseDouble(num + "") * 100) / 100.0);
                    }

                    popwindow.clothnum.setText(num + "");
                }
            }
        });

        popwindow.clothgocar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Adding to the cart requires skuflag 1 (SKU found) or 2 (no specs). The requested
                // quantity is checked against SKU stock or item stock respectively. For example, 5
                // requested against a stock of 3 shows "库存不足" and sends nothing.
                if (skuflag == 1 || skuflag == 2) {
                    if (skuflag == 1) {
                        Log.e("加入购物车", "num=" + Integer.parseInt(popwindow.clothnum.getText().toString()) + ";skuXinxiBean.getData().getNum()=" + skuXinxiBean.getData().getNum());

                        if (Integer.parseInt(popwindow.clothnum.getText().toString()) > Integer.parseInt(skuXinxiBean.getData().getNum())) {
                            Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();

                        } else {
                            jgouwuche();
                        }
                    } else {
                        Log.e("加入购物车", "num=" + Integer.parseInt(popwindow.clothnum.getText().toString()) + ";dataBean.getNum()=" + dataBean.getNum());
                        if (Integer.parseInt(popwindow.clothnum.getText().toString()) > Integer.parseInt(dataBean.getNum())) {
                            Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                        } else {
                            jgouwuche();
                        }
                    }

                } else {
                    Toast.makeText(context, "请选择购买商品的类型", Toast.LENGTH_SHORT).show();
                }
            }
        });

        popwindow.clothnowbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gating and stock check as the cart button, but a passing quantity leads to
                // lijigoumai instead of jgouwuche.
                if (skuflag == 1 || skuflag == 2) {
                    if (skuflag == 1) {
                        Log.e("立即购买", "num=" + Integer.parseInt(popwindow.clothnum.getText().toString()) + ";skuXinxiBean.getData().getNum()=" + skuXinxiBean.getData().getNum());

                        if (Integer.parseInt(popwindow.clothnum.getText().toString()) > Integer.parseInt(skuXinxiBean.getData().getNum())) {
                            Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();

                        } else {
                            lijigoumai();
                        }
                    } else {
                        Log.e("立即购买", "num=" + Integer.parseInt(popwindow.clothnum.getText().toString()) + ";dataBean.getNum()=" + dataBean.getNum());
                        if (Integer.parseInt(popwindow.clothnum.getText().toString()) > Integer.parseInt(dataBean.getNum())) {
                            Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                        } else {
                            lijigoumai();
                        }
                    }

                } else {
                    Toast.makeText(context, "请选择购买商品的类型", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The popup thumbnail shows the first album image, and only when the album is non-empty.
        if (!clothdetailBean.getData().getAlbum().isEmpty()) {
            Log.e("++++++++++",clothdetailBean.getData().getAlbum().get(0).getImgurl());

            ImageLoader.getInstance().displayImage("http://www.shop.example" + clothdetailBean.getData().getAlbum().get(0).getImgurl(), popwindow.clothcloseimgss);
        }
        //关闭弹窗
        popwindow.clothclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
                // Closing drops the spec choice so the next popup starts over. skuflag 2 is kept
                // because an item without specs never needs a choice.
                if (skuflag != 2) {
                    skuflag = 0;
                }

                skuinfo = "";
                guige.clear();
            }
        });


    }

    /**
     * 优惠券列表
     */
    private void getYhqlist() {
        // Requests the coupons of the shop whose id came in the launch intent, with shop_type "6".
        // A failed request is ignored, so the coupon list just stays empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", getIntent().getStringExtra("shop_id"));
            jsonObject.put("shop_type", "6");
            Log.e("服饰优惠券jsonObject", jsonObject + "");
            HttpUtils.post(context, "https://www.shop.example/index.php/Home/youhui/couponList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("服饰优惠券text", text);

                    yhqlistBean = GsonUtils.JsonToBean(text, YhqlistBean.class);
                    Message msg = new Message();
                    if (yhqlistBean.getStatus() == 1) {
                        msg.what = 3;
                    } else {
                        msg.what = 4;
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


    /**
     * 领取优惠券
     */
    private void lingqu(String cid) {
        // Claims coupon cid for the cached user and shows the server's msg whatever the status.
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

    private void guigepop() {
        // showpop runs first because it creates the popup whose list gets the spec adapter.
        showpop();
        clothDetailAdapters = new ClothDetailAdapters(this, skuinfolist);
        popwindow.clothlistView.setAdapter(clothDetailAdapters);
        clothDetailAdapters.sku(new ClothDetailAdapters.Huidiao() {
            @Override
            public void suceess(int flag, int id) {
                // Each choice is stored by group. Only when every group has an entry is a SKU key
                // built and looked up, and each later change of choice triggers a new lookup.
                guige.put(flag, id);
                if (guige.size() == skuinfolist.size()) {
                    skuinfo = clothdetailBean.getData().getId();
                    // The key is the goods id followed by each chosen option id in group order 0
                    // to n-1, joined by "-". For goods 12 with options 3 and 7, it is "12-3-7".
                    // The adapter's flag values are therefore used as group positions.
                    for (int i = 0; i < guige.size(); i++) {
                        skuinfo = skuinfo + "-" + guige.get(i);
                    }
                    iscunzai(skuinfo);
                }
            }
        });
    }


    /**
     * Looks up the SKU key on the server. Status 1 posts message 5, which sets skuflag to 1 and
     * the popup's price and stock. Any other status posts 6, which the handler has no branch for,
     * so skuflag keeps its previous value.
     */
    private void iscunzai(String key) {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sku", key);
            HttpUtils.post(context, "https://www.shop.example/Home/Costume/getSkuInfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("skutext", text);
                    skuXinxiBean = GsonUtils.JsonToBean(text, SkuXinxiBean.class);
                    Message msg = new Message();
                    if (skuXinxiBean.getStatus() == 1) {
                        msg.what = 5;
                    } else {
                        msg.what = 6;
                    }
                    handler.sendMessage(msg);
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


    /**
     * Adds the item to the cart using the cached user id, the shop id, the screen's goods id, the
     * current SKU key (empty for items without specs) and the quantity text from the popup.
     */
    private void jgouwuche() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            jsonObject.put("shop_id", dataBean.getShop_id());
            jsonObject.put("goods_id", id);
            jsonObject.put("sku", skuinfo);
            jsonObject.put("quantity", popwindow.clothnum.getText().toString());
            Log.e("商城购物车json", jsonObject + "");
            HttpUtils.post(context, "https://www.shop.example/Home/costume/addCart", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {

                    loadingDialog.dismiss();

                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            popwindow.dismiss();
                            popwindow.dismiss();
                            // Whether or not the server accepts the item, the spec choice is
                            // cleared for the next popup. Items without specs keep skuflag 2. Only
                            // a status of 1 closes the popup.
                            if (clothdetailBean.getData().getSkuinfo().size() > 0) {

                                if (skuflag != 2) {
                                    skuflag = 0;
                                }
                                skuinfo = "";
                                guige.clear();
                            } else {
                                skuflag = 2;
                            }
                        } else {
                            if (clothdetailBean.getData().getSkuinfo().size() > 0) {
                                if (skuflag != 2) {
                                    skuflag = 0;
                                }
                                skuinfo = "";
                                guige.clear();
                            } else {
                                skuflag = 2;
                            }

                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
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

    private void lijigoumai() {
        // Hands the order screen everything it needs as extras, including the quantity text and
        // the delivery fee. No request is made here.
        intent = new Intent(context, ClothOrderActivity.class);
        intent.putExtra("sku", skuinfo);
        intent.putExtra("vipid",aCache.getAsString("id"));
        intent.putExtra("quantity",popwindow.clothnum.getText().toString());
        intent.putExtra("shopid",dataBean.getShop_id());
        intent.putExtra("psprice",dataBean.getDelivery());
        intent.putExtra("goodsid",dataBean.getId());
        startActivity(intent);

        popwindow.dismiss();
        popwindow.dismiss();
        // After leaving for the order screen, the popup is closed. Items with specs go back to
        // skuflag 0 with no choice, and items without specs stay at 2.
        if (clothdetailBean.getData().getSkuinfo().size() > 0) {

            skuflag = 0;
            skuinfo = "";
            guige.clear();
        } else {
            skuflag = 2;
        }
    }
}
