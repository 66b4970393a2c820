/*
 * Shows one shop's menu and the user's cart for that shop. It fetches the shop and its goods, then
 * fetches the saved cart. Cart lines are kept in gouwulist, built from the goods in foodlist. As
 * EventBus events change quantities, it updates the item count, the total and the minimum-order
 * state of the bottom bar. A spec dialog lets the user pick a variant and change its count. The
 * order is fixed: the goods response (handler message 1 or 2) calls gouwuchelist, and the cart
 * response (message 3) matches cart rows against foodlist, so foodlist must be filled first.
 */
package com.wh.bendish;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.FoodAdapter;
import com.wh.adapter.GouwucheFoodAdapter;
import com.wh.adapter.HuodongAdapter;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.DianpushangpinxinxiBean;
import com.wh.bean.GouwucheBean;
import com.wh.bean.GuigeBean;
import com.wh.bean.GwcchuanziBean;
import com.wh.bean.GwcchuanziapiBean;
import com.wh.dialog.HuodongDialog;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.AutoVerticalScrollTextView;
import com.wh.view.GuigeDialog;
import com.wh.view.LoadingDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by the click handler, the two EventBus subscribers, the spec dialog
 * listeners and the main-thread handler. Cart lines live in gouwulist, and the running count and
 * total live in goodnum and price. The rule to keep: goodnum and price change only together with
 * gouwulist, so the bottom bar, the cart list and the checkout amount stay in step.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class DianpuActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * The value is static, so every instance shares it and each onCreate overwrites it with its
     * own intent extra. Both network requests read it when they build their JSON body.
     */
    public static String shopid;
    Context context;
    private TextView
            diancaitv, pingjiatv, shangjiatv, ydshu, qisongjia, qujiesuan, dianpuname, huodongdp;
    private View diancaiview, pingjiaview, shangjiaview;
    private FragmentManager manager;
    private FoodFragment foodFragment;
    private PingjiaFragment pingjiaFragment;
    private ShangjiaFragment shangjiaFragment;
    private RelativeLayout diyuan, bottom, ditiao, gouwuchebuju;
    private LinearLayout huodonglin;
    private ImageView gwc, dazhe, logo, tancha, huodongimg;
    private HuodongDialog dialog;
    private LoadingDialog loadingDialog;
    private RelativeLayout back;
    private GouwucheBean gouwucheBean;
    private DianpushangpinxinxiBean shangpinbean;
    private ListView listview, huodonglist;
    /**
     * Holds the shop's goods exactly as parsed from the goods response, in server order. It is
     * filled once per goods response and is only searched by id after that, never cleared.
     */
    private List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity> foodlist;
    /**
     * Holds the cart lines. A goods item without specs is added as the same object held in
     * foodlist, so a count set on one shows in both lists. A goods item with specs gets a new
     * GoodslistEntity per chosen spec, each holding a single spec at index 0. That is why matching
     * code compares only getSku().get(0).
     */
    private List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity> gouwulist;
    private List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity> guigelist;
    private GouwucheBean.DataEntity gouwuchedatabean;
    private FoodAdapter foodAdapter;
    private GouwucheFoodAdapter gouwucheFoodAdapter;
    private HuodongAdapter huodongtadapter;
    private TextView zongjia, peisongfei;
    /**
     * Uses US symbols so the output always has a dot separator that Double.parseDouble can read
     * back. Format-then-parse rounds a sum to two decimals. For example, 3.1 + 0.2 gives
     * 3.3000000000000003, formats as "3.30" and parses back to 3.3.
     */
    DecimalFormat fnum = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * qisongprice is the shop's minimum order, parsed from the goods response. It stays 0 when the
     * response status is not 1, because handler case 2 never sets it.
     */
    private float qisongprice, peisongprice;
    /**
     * A rotation counter for the notice text, raised by one on each 199 message.
     */
    int number = 0;
    private ACache aCache;
    /**
     * goodnum counts units in the cart, not lines. It starts from the summed cart quantities and
     * then moves by exactly one for each GwcchuanziBean event.
     */
    private int goodnum = 0;
    double price = 0.0;
    double guigeprice = 0.0;
    /**
     * Set to 1 while the cart panel (listview plus its overlay) is open, and 0 while it is closed.
     * The cart-icon click toggles on it.
     */
    private int listflag = 0;
    /**
     * Set to 1 while the notice panel is open. onBackPressed reads it to decide whether back
     * closes the panel or the screen.
     */
    private int i = 0;
    /**
     * Set true when a handler finds a matching cart line. It is a field, so whatever the last
     * event left here is still set when the next event starts.
     */
    private boolean iscunzai = false;
    /**
     * ssss is the spec text currently selected in the dialog, num is the count shown for that
     * spec, and skuid is that spec's sku id. All three are passed in every event the dialog
     * buttons post.
     */
    String ssss = "";
    int num = 0;
    String skuid = "";
    /**
     * Unit price of the selected spec, kept as the server's string. It is parsed with
     * Float.parseFloat wherever a line total or event price is needed.
     */
    private String guigedanjia ="";
    /**
     * huodongneirlist backs the notice list adapter, while xitong supplies the rotating text. Both
     * get the same notice strings in the same order.
     */
    private List<String> huodongneirlist;
    private List<String> xitong;
    private AutoVerticalScrollTextView huodong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before data and listeners. initlistener also creates
        // gouwucheFoodAdapter, which the event handlers call notifyDataSetChanged on, so it must
        // exist before any cart event arrives.
        super.onCreate(savedInstanceState);
        MyApplication.addActivit(this);
        setContentView(R.layout.activity_dianpu);
        // Without the extra this is null. JSONObject.put with a null value removes the key, so the
        // requests would then carry no shop_id.
        shopid = getIntent().getStringExtra("shopid");
        // Registered before the goods request so that quantity events posted during loading reach
        // this instance. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initview();
        initdata();
        initlistener();
    }

    /**
     * Binds the views, creates the empty lists and dialogs, and sizes the cart list. The lists
     * must exist here because the handler and the event subscribers append to them without null
     * checks.
     */
    private void initview() {
        diancaitv = (TextView) findViewById(R.id.dianpu_diancaitv);
        pingjiatv = (TextView) findViewById(R.id.dianpu_pingjiatv);
        shangjiatv = (TextView) findViewById(R.id.dianpu_shangjiatv);
        diancaiview = findViewById(R.id.dianpu_diancaiview);
        pingjiaview = findViewById(R.id.dianpu_pingjiaview);
        shangjiaview = findViewById(R.id.dianpu_shangjiaview);
        ydshu = (TextView) findViewById(R.id.yuandianshu);
        diyuan = (RelativeLayout) findViewById(R.id.gwcdise);
        gwc = (ImageView) findViewById(R.id.gwctu);
        bottom = (RelativeLayout) findViewById(R.id.dianpu_bottom);
        ditiao = (RelativeLayout) findViewById(R.id.ditiao);
        qisongjia = (TextView) findViewById(R.id.qisongjia);
        qujiesuan = (TextView) findViewById(R.id.qujiesuan);
        zongjia = (TextView) findViewById(R.id.gwc_zongjiage);
        peisongfei = (TextView) findViewById(R.id.gwc_peisongjiage);
        back = (RelativeLayout) findViewById(R.id.dianpu_back);
        dianpuname = (TextView) findViewById(R.id.dianpu_name);
        huodong = (AutoVerticalScrollTextView) findViewById(R.id.cd_xitong);
        logo = (ImageView) findViewById(R.id.dianpu_logo);
        listview = (ListView) findViewById(R.id.dianpu_listview);
        gouwuchebuju = (RelativeLayout) findViewById(R.id.dianpu_listviewbuju);
        dazhe = (ImageView) findViewById(R.id.dianpu_dazhe);
        xitong=  new ArrayList<>();
        huodongneirlist = new ArrayList<>();
        foodlist = new ArrayList<>();
        gouwulist = new ArrayList<>();
        guigelist = new ArrayList<>();
        context = this;
        loadingDialog = new LoadingDialog(context);
        aCache = ACache.get(context);
        // Shows the first tab's fragment on start. bianse is not called here, so the initial tab
        // colours come from the layout.
        setChooseView(1);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The division happens first in integer arithmetic. A 1920-pixel-tall display gives 1920 /
        // 3 = 640, then 640 * 2 = 1280 pixels for the cart list.
        int height = (wm.getDefaultDisplay().getHeight() / 3) * 2;
        ViewGroup.LayoutParams para1 = listview.getLayoutParams();
        para1.height = height;
        listview.setLayoutParams(para1);
        // Raising the cart panel and then the bottom bar keeps the bottom bar drawn above the open
        // panel. Reversing the two calls would cover the bar.
        gouwuchebuju.bringToFront();
        bottom.bringToFront();



        huodonglin = (LinearLayout) findViewById(R.id.dianpu_huodong);
        // The notice panel is raised last among these, so it sits above both the cart panel and
        // the bottom bar when shown.
        huodonglin.bringToFront();
        huodongimg = (ImageView) findViewById(R.id.huodongimg);
        huodongdp = (TextView) findViewById(R.id.huodongdianpu);
        huodonglist = (ListView) findViewById(R.id.dianpu_listviewhuodong);
        tancha = (ImageView) findViewById(R.id.tancha);

    }

    private void initdata() {
        getshangpin();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    private void initlistener() {
        diancaitv.setOnClickListener(this);
        pingjiatv.setOnClickListener(this);
        shangjiatv.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        back.setOnClickListener(this);
        gouwuchebuju.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so setClickable(false) has to come after it
        // to keep the cart icon inert until the cart has items. The event handlers and the cart
        // load turn it back on.
        diyuan.setOnClickListener(this);
        diyuan.setClickable(false);
        diyuan.setFocusable(false);
        // The adapter wraps the gouwulist instance itself. Additions and removals elsewhere only
        // appear after notifyDataSetChanged, which both event handlers call.
        gouwucheFoodAdapter = new GouwucheFoodAdapter(context, gouwulist);
        huodong.setOnClickListener(this);
        huodonglin.setOnClickListener(this);
        tancha.setOnClickListener(this);
    }

    Intent intent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cd_xitong:
                // shangpinbean is null until the goods response is parsed, so this case needs the
                // goods request to have succeeded first.
                i = 1;
                huodonglin.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(shangpinbean.getData().getShop().getLogo(), huodongimg);
                huodongdp.setText(shangpinbean.getData().getShop().getName());
                break;
            case R.id.tancha:
                i = 0;
                huodonglin.setVisibility(View.GONE);
                break;
            case R.id.dianpu_huodong:
                i = 0;
                huodonglin.setVisibility(View.GONE);
                break;
            case R.id.qujiesuan:
                // The checkout amount is the current cart total without the delivery fee. For
                // example, price 25.5 is passed as the string "25.5" under "money".
                intent = new Intent(context, TijiaodingdanActivity.class);

                intent.putExtra("money", price + "");
                startActivity(intent);
                break;
            case R.id.dianpu_back:
                finish();
                break;
            case R.id.gwcdise:
                // The first tap opens the panel and binds the cart adapter, and the next tap
                // closes it. Rebinding is needed because setFoodAdapter may have put a FoodAdapter
                // on the same ListView.
                if (listflag == 0) {
                    listview.setVisibility(View.VISIBLE);
                    gouwuchebuju.setVisibility(View.VISIBLE);
                    setGouwucheFoodAdapter();
                    listflag = 1;
                } else {
                    listview.setVisibility(View.GONE);
                    gouwuchebuju.setVisibility(View.GONE);
                    listflag = 0;
                }

                break;
            case R.id.dianpu_listviewbuju:
                // Tapping the overlay outside the list closes the panel. listflag is reset so the
                // next icon tap opens it again.
                listview.setVisibility(View.GONE);
                gouwuchebuju.setVisibility(View.GONE);
                listflag = 0;
                break;
            case R.id.dianpu_diancaitv:
                // bianse recolours the tab labels and setChooseView swaps the fragment. Both take
                // the same index, 1 to 3.
                bianse(1);
                setChooseView(1);
                break;
            case R.id.dianpu_pingjiatv:
                bianse(2);
                setChooseView(2);
                break;
            case R.id.dianpu_shangjiatv:
                bianse(3);
                setChooseView(3);
                break;
            default:
                break;
        }
    }

    /**
     * 显示购物车商品
     */
    private void setGouwucheFoodAdapter() {
        // Puts the cart adapter back on the shared ListView before refreshing it.
        listview.setAdapter(gouwucheFoodAdapter);
        gouwucheFoodAdapter.notifyDataSetChanged();
    }

    private void setFoodAdapter() {
        // A new FoodAdapter is built over gouwulist and replaces whatever adapter the ListView
        // had. This runs after the cart load.
        foodAdapter = new FoodAdapter(context, gouwulist);
        listview.setAdapter(foodAdapter);
        foodAdapter.notifyDataSetChanged();
    }

    /**
     * Resets all three tabs to black with hidden underlines, then highlights one. A flag outside 1
     * to 3 leaves every tab unhighlighted.
     */
    private void bianse(int flag) {
        diancaitv.setTextColor(this.getResources().getColor(R.color.black));
        pingjiatv.setTextColor(this.getResources().getColor(R.color.black));
        shangjiatv.setTextColor(this.getResources().getColor(R.color.black));
        diancaiview.setVisibility(View.INVISIBLE);
        pingjiaview.setVisibility(View.INVISIBLE);
        shangjiaview.setVisibility(View.INVISIBLE);
        switch (flag) {
            case 1:
                diancaitv.setTextColor(this.getResources().getColor(R.color.zhuse));
                diancaiview.setVisibility(View.VISIBLE);
                break;
            case 2:
                pingjiatv.setTextColor(this.getResources().getColor(R.color.zhuse));
                pingjiaview.setVisibility(View.VISIBLE);
                break;

            case 3:
                shangjiatv.setTextColor(this.getResources().getColor(R.color.zhuse));
                shangjiaview.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 选择fragment页面
     */
    private void setChooseView(int index) {
        // Each fragment is created on first use and then kept. Later selections only hide and
        // show, so a fragment's state survives tab switches. Exactly one fragment is visible after
        // commit, because dianji hides all existing ones in the same transaction.
        manager = getSupportFragmentManager();
        FragmentTransaction fragmenttra = manager.beginTransaction();
        dianji(fragmenttra);
        switch (index) {
            case 1:
                if (foodFragment == null) {
                    foodFragment = new FoodFragment();
                    fragmenttra.add(R.id.dianpu_framelayout, foodFragment);
                } else {
                    fragmenttra.show(foodFragment);
                }
                break;
            case 2:
                if (pingjiaFragment == null) {
                    pingjiaFragment = new PingjiaFragment();
                    fragmenttra.add(R.id.dianpu_framelayout, pingjiaFragment);
                } else {
                    fragmenttra.show(pingjiaFragment);
                }

                break;
            case 3:
                if (shangjiaFragment == null) {
                    shangjiaFragment = new ShangjiaFragment();
                    fragmenttra.add(R.id.dianpu_framelayout, shangjiaFragment);
                } else {
                    fragmenttra.show(shangjiaFragment);
                }
                break;
            default:
                break;
        }
        // Add, hide and show all take effect together on commit, so the old and new fragments are
        // never shown at once.
        fragmenttra.commit();
    }

    /**
     * 购物车传值
     */
    @Subscribe
    public void onEventMainThread(GwcchuanziBean bean) {
        Log.e("购物车的时候", "gouwulist0=" + gouwulist.size());
        if (bean.getFlag() == 1) {
            if (gouwulist.size() > 0) {
                // After this loop, iscunzai is true only if the loop broke on a match. A different
                // id sets it false, while a matching id with another spec leaves it as it was. An
                // empty spec matches only a line without specs.
                for (int i = 0; i < gouwulist.size(); i++) {

                    if (bean.getId().equals(gouwulist.get(i).getId())) {
                        if ("".equals(bean.getGuige()) && gouwulist.get(i).getSku().size() == 0) {
                            gouwulist.get(i).setNum(bean.getNumber() + "");
                            iscunzai = true;
                            break;
                        } else {
                            if (bean.getGuige().equals(gouwulist.get(i).getSku().get(0).getSkuattr())) {
                                gouwulist.get(i).getSku().get(0).setNum(bean.getNumber());
                                iscunzai = true;
                                break;
                            }
                        }
                    } else {
                        iscunzai = false;
                    }
                }
                Log.e("购物车的时候", "gouwulist1=" + gouwulist.size());
                if (!iscunzai) {
                    // No matching line was found, so the goods item itself joins the cart with its
                    // new count. Because it is the same object as in foodlist, the menu list sees
                    // the count too.
                    for (int s = 0; s < foodlist.size(); s++) {
                        if (bean.getId().equals(foodlist.get(s).getId())) {
                            foodlist.get(s).setNum(bean.getNumber() + "");
                            gouwulist.add(foodlist.get(s));
                            break;
                        }

                    }
                }
                Log.e("购物车的时候", "gouwulist2=" + gouwulist.size());
            } else {
                // The cart is empty, so the item's count is set and then the same foodlist object
                // is appended. Both loops stop at the same first id match.
                for (int s = 0; s < foodlist.size(); s++) {
                    if (bean.getId().equals(foodlist.get(s).getId())) {
                        foodlist.get(s).setNum(bean.getNumber() + "");
                        break;
                    }

                }
                for (int s = 0; s < foodlist.size(); s++) {
                    if (bean.getId().equals(foodlist.get(s).getId())) {
                        gouwulist.add(foodlist.get(s));
                        break;
                    }
                }
                Log.e("购物车的时候", "gouwulist3=" + gouwulist.size());
            }

        } else {
            // A count of 0 removes the line. For items with specs, only the line whose first spec
            // matches the event's spec text is removed. Removal breaks at once, so the shifted
            // indices are never read.
            if (bean.getNumber() == 0) {
                for (int i = 0; i < gouwulist.size(); i++) {
                    if (bean.getId().equals(gouwulist.get(i).getId())) {
                        if (gouwulist.get(i).getSku().size() > 0) {
                            if (bean.getGuige().equals(gouwulist.get(i).getSku().get(0).getSkuattr())) {
                                gouwulist.remove(i);
                                break;
                            }
                        } else {
                            gouwulist.remove(i);
                            break;
                        }
                    }

                }
            } else {
                // A non-zero count only updates the matching line. An empty spec writes the
                // item-level count, and otherwise the count goes into the line's single spec.
                for (int i = 0; i < gouwulist.size(); i++) {
                    if (bean.getId().equals(gouwulist.get(i).getId())) {
                        if ("".equals(bean.getGuige())) {
                            gouwulist.get(i).setNum(bean.getNumber() + "");
                            break;
                        } else {
                            if (bean.getGuige().equals(gouwulist.get(i).getSku().get(0).getSkuattr())) {
                                gouwulist.get(i).getSku().get(0).setNum(bean.getNumber());
                                break;
                            }
                        }
                    }
                }
            }
            Log.e("购物车的时候", "gouwulist4=" + gouwulist.size());
        }
        gouwucheFoodAdapter.notifyDataSetChanged();

        // If the panel is open and the last line was just removed, it is closed, so an empty list
        // is never left on screen.
        if (listflag == 1) {
            if (gouwulist.size() == 0) {
                listview.setVisibility(View.GONE);
                gouwuchebuju.setVisibility(View.GONE);
                listflag = 0;
            }
        }

        // Each event moves the totals by one unit, then the total is rounded to two decimals. For
        // example, 12.3 + 4.5 = 16.8, which formats as "16.80" and stays 16.8. A decrement from
        // 4.5 by 4.5 gives exactly 0.
        if (bean.getFlag() == 1) {
            goodnum = goodnum + 1;
            price = price + bean.getPrice();
            price = Double.parseDouble(fnum.format(price));
        } else {
            goodnum = goodnum - 1;
            price = price - bean.getPrice();
            price = Double.parseDouble(fnum.format(price));
        }
        ydshu.setText(goodnum + "");
        zongjia.setVisibility(View.VISIBLE);
        zongjia.setText("总价￥" + price);


        // Empty-cart state: the icon is inert and greyed, the badge is hidden, and the
        // minimum-order text shows instead of checkout. For a spec item, a GuigeBean is posted for
        // each goods entry with that id, carrying its full spec list and price.
        if (price == 0 || goodnum == 0 || gouwulist.size() == 0) {
            diyuan.setClickable(false);
            gwc.setImageResource(R.mipmap.dianpu_nogouwuche);
            diyuan.setBackgroundResource(R.mipmap.dianpu_gouwubg);
            ditiao.setBackgroundResource(R.color.heise);
            ydshu.setVisibility(View.INVISIBLE);
            qisongjia.setVisibility(View.VISIBLE);
            qujiesuan.setVisibility(View.INVISIBLE);
            if (!"".equals(bean.getGuige())) {
                for (int i = 0; i < foodlist.size(); i++) {
                    if (bean.getId().equals(foodlist.get(i).getId())) {
                        EventBus.getDefault().post(new GuigeBean(foodlist.get(i).getSku(), Float.parseFloat(foodlist.get(i).getPrice()), foodlist.get(i).getId(), "", 1, 0));
                    }
                }

            }
        }
        // Non-empty but under the minimum order: the icon opens the cart, but checkout stays
        // hidden. For example, a total of 12.0 with a minimum of 20 lands here.
        if (price < qisongprice && price > 0) {
            diyuan.setClickable(true);
            gwc.setImageResource(R.mipmap.gowuchebai);
            diyuan.setBackgroundResource(R.mipmap.yuan);
            ditiao.setBackgroundResource(R.color.heise);
            qujiesuan.setVisibility(View.INVISIBLE);
            qisongjia.setVisibility(View.VISIBLE);
            ydshu.setVisibility(View.VISIBLE);
        }
        // The string comparison treats the minimum order and the total as equal when they print
        // the same. For example, 15.8f widens to 15.800000190734863 and would not equal the double
        // 15.8, but both print as "15.8". A total of 0 never enters this block, so the empty-cart
        // state set above stays.
        if ((String.valueOf(qisongprice).equals(String.valueOf(price)) || qisongprice < price) && price > 0) {
            diyuan.setClickable(true);
            gwc.setImageResource(R.mipmap.gowuchebai);
            diyuan.setBackgroundResource(R.mipmap.yuan);
            ditiao.setBackgroundResource(R.color.black);
            ydshu.setVisibility(View.VISIBLE);
            qujiesuan.setVisibility(View.VISIBLE);
            qisongjia.setVisibility(View.INVISIBLE);
        }

        // Refreshes the cart list once more after any GuigeBean posted above has been handled on
        // this thread.
        gouwucheFoodAdapter.notifyDataSetChanged();
    }


    /**
     * 点击规格
     */
    @Subscribe
    public void onEventMainThread(final GuigeBean bean) {
        final GuigeDialog guigeDialog = new GuigeDialog(this, bean.getSku());
        if (bean.getFlag() == 1) {
            if ("".equals(bean.getName())) {
            } else {
                guigeDialog.show();
            }
        } else {
            // For spec lines with the same id, the count is copied into the line whose first spec
            // matches the event's first spec. A spec line with another id makes the event's goods
            // item join the cart, unless contains already finds it by the entity's equals.
            for (int i = 0; i < gouwulist.size(); i++) {
                if (gouwulist.get(i).getSku().size() > 0) {
                    if (bean.getId().equals(gouwulist.get(i).getId())) {
                        if (bean.getSku().get(0).getSkuattr().equals(gouwulist.get(i).getSku().get(0).getSkuattr())) {
                            gouwulist.get(i).getSku().get(0).setNum(bean.getNumber());
                            iscunzai = true;
                            break;
                        }
                    } else {
                        for (int s = 0; s < foodlist.size(); s++) {
                            if (bean.getId().equals(foodlist.get(s).getId()) && !gouwulist.contains(foodlist.get(s))) {
                                gouwulist.add(foodlist.get(s));
                                break;
                            }
                        }
                    }

                }
            }
        }


        Log.e("点击规格的时候", "gouwulist1=" + gouwulist.size());
        if (gouwulist.size() > 0) {
            if (!iscunzai) {
                // Spec lines are not matched yet. With flag 2, the loop walks every spec in the
                // event. A spec equal to this line's first spec gets the event count. Any other
                // spec gets its own new line with count 0, unless youguige finds one already, so
                // each spec ends up as a separate single-spec line.
                for (int i = 0; i < gouwulist.size(); i++) {
                    if (gouwulist.get(i).getSku().size() > 0) {
                        if (bean.getId().equals(gouwulist.get(i).getId())) {
                            if (bean.getFlag() == 2) {
                                for (int t = 0; t < bean.getSku().size(); t++) {
                                    if (bean.getSku().get(t).getSkuattr().equals(gouwulist.get(i).getSku().get(0).getSkuattr())) {
                                        gouwulist.get(i).getSku().get(0).setNum(bean.getNumber());
                                    } else {
                                        for (int s = 0; s < foodlist.size(); s++) {
                                            if (bean.getId().equals(foodlist.get(s).getId()) && !youguige(bean.getId(), bean.getSku().get(t).getSkuattr())) {
                                                DianpushangpinxinxiBean.DataEntity.GoodslistEntity guige = foodlist.get(s);
                                                DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity sku = bean.getSku().get(t);
                                                // The SkuEntity object is taken from the event's
                                                // list and its count is set to 0 before it is
                                                // wrapped. The new line therefore starts empty and
                                                // is filled by later plus taps.
                                                sku.setNum(0);
                                                List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> skulist = new ArrayList<>();
                                                skulist.add(sku);
                                                DianpushangpinxinxiBean GWCguige = new DianpushangpinxinxiBean();
                                                DianpushangpinxinxiBean.DataEntity xinguige = GWCguige.new DataEntity();
                                                DianpushangpinxinxiBean.DataEntity.GoodslistEntity GWCGUigea = xinguige.new GoodslistEntity();
                                                GWCGUigea.setOprice(guige.getOprice());
                                                GWCGUigea.setDissells(guige.getDissells());
                                                GWCGUigea.setPrice(guige.getPrice());
                                                GWCGUigea.setNum(guige.getNum());
                                                GWCGUigea.setName(guige.getName());
                                                GWCGUigea.setCname(guige.getCname());
                                                GWCGUigea.setId(guige.getId());
                                                GWCGUigea.setPic(guige.getPic());
                                                GWCGUigea.setSku(skulist);
                                                GWCGUigea.setSorts(guige.getSorts());
                                                gouwulist.add(GWCGUigea);
                                            }
                                        }

                                    }
                                }
                            }
                        } else {
                            // A flag other than 2 adds the plain goods item for this id, if
                            // contains does not already find it in the cart.
                            for (int s = 0; s < foodlist.size(); s++) {
                                if (bean.getId().equals(foodlist.get(s).getId()) && !gouwulist.contains(foodlist.get(s))) {
                                    gouwulist.add(foodlist.get(s));
                                }
                            }
                        }

                    } else {
                        for (int t = 0; t < foodlist.size(); t++) {
                            if (foodlist.get(t).getId().equals(bean.getId())) {
                            }
                        }
                    }

                }
            } else {
                for (int i = 0; i < foodlist.size(); i++) {
                    if (bean.getId().equals(foodlist.get(i).getId())) {
                    }
                }
            }
            // Marks the cart as checked, so the next event skips the expansion pass above unless
            // another path clears the flag.
            iscunzai = true;

        } else {
            for (int i = 0; i < foodlist.size(); i++) {
                if (bean.getId().equals(foodlist.get(i).getId())) {
                }
            }

        }

        Log.e("点击规格的时候", "gouwulist2=" + gouwulist.size());
        // Finds the cart line for the first spec to seed the dialog. With count and price both 0,
        // the unit price shows and num stays 0. Otherwise num comes from the line and the line
        // total shows, and cunzai skips the fallback below.
        boolean cunzai = false;
        for (int i = 0; i < gouwulist.size(); i++) {
            if (bean.getId().equals(gouwulist.get(i).getId())) {
                if (bean.getSku().get(0).getSkuattr().equals(gouwulist.get(i).getSku().get(0).getSkuattr())) {
                    if (bean.getNumber() == 0 && bean.getPrice() == 0) {
                        num = 0;
                        ssss = bean.getSku().get(0).getSkuattr();
                        guigedanjia = bean.getSku().get(0).getPrice();
                        guigeDialog.price.setText(guigedanjia);
                        guigeDialog.leixing.setText(bean.getSku().get(0).getSkuattr());
                        guigeDialog.guige_guigetv.setText(bean.getSku().get(0).getSkuattr());
                        guigeDialog.price.setText(bean.getSku().get(0).getPrice());
                        skuid = bean.getSku().get(0).getSku() + "";
                    } else {
                        num = gouwulist.get(i).getSku().get(0).getNum();
                        ssss = bean.getSku().get(0).getSkuattr();
                        guigedanjia = bean.getSku().get(0).getPrice();
                        // Shows the line total using the spec price. For
                        // example, "4.5" with a count of 2 shows "9.0".
                        guigeDialog.price.setText("" + Float.parseFloat(gouwulist.get(i).getSku().get(0).getPrice()) * gouwulist.get(i).getSku().get(0).getNum());
                        guigeDialog.leixing.setText(bean.getSku().get(0).getSkuattr());
                        guigeDialog.guige_guigetv.setText(bean.getSku().get(0).getSkuattr());

                        skuid = bean.getSku().get(0).getSku() + "";
                        cunzai = true;
                    }

                }
            }
        }


        Log.e("点击规格的时候", "gouwulist3=" + gouwulist.size());
        // No cart line holds that spec, so the dialog starts at count 0 with the spec's unit
        // price. The match is on spec text across all goods, not on goods id.
        if (!cunzai) {
            for (int s = 0; s < foodlist.size(); s++) {
                for (int t = 0; t < foodlist.get(s).getSku().size(); t++) {
                    if (bean.getSku().get(0).getSkuattr().equals(foodlist.get(s).getSku().get(t).getSkuattr())) {
                        num = 0;
                        ssss = bean.getSku().get(0).getSkuattr();
                        guigedanjia = bean.getSku().get(0).getPrice();
                        guigeDialog.guige_guigetv.setText(bean.getSku().get(0).getSkuattr());
                        guigeDialog.leixing.setText(bean.getSku().get(0).getSkuattr());
                        guigeDialog.price.setText(guigedanjia);
                        skuid = bean.getSku().get(0).getSku();
                    }
                }
            }
        }


        Log.e("点击规格的时候", "gouwulist4=" + gouwulist.size());
        // A positive count shows the plus, minus and count controls. Zero shows only the add
        // button, whose first tap starts the count at 1.
        if (num > 0) {
            guigeDialog.num.setText(num + "");
            guigeDialog.jia.setVisibility(View.VISIBLE);
            guigeDialog.jian.setVisibility(View.VISIBLE);
            guigeDialog.num.setVisibility(View.VISIBLE);
            guigeDialog.guige.setVisibility(View.GONE);
        } else {
            guigeDialog.jian.setVisibility(View.GONE);
            guigeDialog.num.setVisibility(View.GONE);
            guigeDialog.guige.setVisibility(View.VISIBLE);
            guigeDialog.jia.setVisibility(View.GONE);
        }


        // Both close buttons only dismiss. Each count change was already posted when it was
        // tapped.
        guigeDialog.cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guigeDialog.dismiss();
            }
        });
        guigeDialog.qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guigeDialog.dismiss();
            }
        });

        // Selecting a spec moves ssss, skuid and the unit price to that position. The count and
        // price are then read from its cart line if there is one, and otherwise from the goods
        // list with count 0.
        guigeDialog.guigegv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 规格gridview的点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ssss = bean.getSku().get(position).getSkuattr();
                guigedanjia = bean.getSku().get(position).getPrice();
                guigeDialog.guige_guigetv.setText(ssss);
                guigeDialog.leixing.setText(ssss);
                guigeDialog.adapter.changeSelected(position);
                skuid = bean.getSku().get(position).getSku();
                boolean cunzai = false;
                for (int i = 0; i < gouwulist.size(); i++) {
                    if (bean.getId().equals(gouwulist.get(i).getId())) {
                        if (ssss.equals(gouwulist.get(i).getSku().get(0).getSkuattr())) {
                            num = gouwulist.get(i).getSku().get(0).getNum();
                            guigedanjia = gouwulist.get(i).getSku().get(0).getPrice();
                            if (num > 0) {
                                guigeDialog.num.setText(num + "");
                                guigeDialog.jia.setVisibility(View.VISIBLE);
                                guigeDialog.jian.setVisibility(View.VISIBLE);
                                guigeDialog.num.setVisibility(View.VISIBLE);
                                guigeDialog.guige.setVisibility(View.GONE);
                            } else {
                                guigeDialog.jian.setVisibility(View.GONE);
                                guigeDialog.num.setVisibility(View.GONE);
                                guigeDialog.guige.setVisibility(View.VISIBLE);
                                guigeDialog.jia.setVisibility(View.GONE);
                            }
                            // Count 0 shows the unit price and a positive count shows the line
                            // total. For example, "4.5" with a count of 3 shows 13.5.
                            if (num == 0) {
                                guigeDialog.price.setText("" + Float.parseFloat(guigedanjia));
                            } else {
                                guigeDialog.price.setText("" + num * Float.parseFloat(guigedanjia));
                            }
                            cunzai = true;
                        }

                    }
                }
                // Fallback for a spec not yet in the cart: num is forced to 0, so only the add
                // button and the unit price are shown.
                if (!cunzai) {
                    for (int s = 0; s < foodlist.size(); s++) {
                        for (int t = 0; t < foodlist.get(s).getSku().size(); t++) {
                            if (bean.getId().equals(foodlist.get(s).getId())) {
                                if (ssss.equals(foodlist.get(s).getSku().get(t).getSkuattr())) {
                                    num = 0;
                                    guigedanjia = foodlist.get(s).getSku().get(t).getPrice();
                                    if (num > 0) {
                                        guigeDialog.num.setText(num + "");
                                        guigeDialog.jia.setVisibility(View.VISIBLE);
                                        guigeDialog.jian.setVisibility(View.VISIBLE);
                                        guigeDialog.num.setVisibility(View.VISIBLE);
                                        guigeDialog.guige.setVisibility(View.GONE);
                                    } else {
                                        guigeDialog.jian.setVisibility(View.GONE);
                                        guigeDialog.num.setVisibility(View.GONE);
                                        guigeDialog.guige.setVisibility(View.VISIBLE);
                                        guigeDialog.jia.setVisibility(View.GONE);
                                    }
                                    if (num == 0) {
                                        guigeDialog.price.setText("" + Float.parseFloat(guigedanjia));
                                    } else {
                                        guigeDialog.price.setText("" + num * Float.parseFloat(guigedanjia));
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
        // Adds one unit to the selected spec's line and shows the new line total. It then posts
        // flag 1 with the unit price, so the cart subscriber adds exactly one unit price to the
        // total.
        guigeDialog.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = num + 1;
                for (int i = 0; i < gouwulist.size(); i++) {
                    if (bean.getId().equals(gouwulist.get(i).getId())) {
                        if (ssss.equals(gouwulist.get(i).getSku().get(0).getSkuattr())) {
                            gouwulist.get(i).getSku().get(0).setNum(num);
                            guigedanjia = gouwulist.get(i).getSku().get(0).getPrice();
                            guigeDialog.num.setText(num + "");
                            guigeDialog.price.setText("" + num * Float.parseFloat(guigedanjia));
                            guigeprice = num * Float.parseFloat(guigedanjia);

                        }
                    }
                }
                EventBus.getDefault().post(new GwcchuanziBean(num, 1, Float.parseFloat(guigedanjia), bean.getId(), ssss, skuid));
                EventBus.getDefault().post(new GwcchuanziapiBean(num, 1, Float.parseFloat(guigedanjia), bean.getId(), ssss, skuid));
            }
        });
        // Removes one unit. At zero the controls fall back to the add button and the unit price.
        // Flag 2 makes the cart subscriber subtract one unit price, and a count of 0 in that event
        // removes the line.
        guigeDialog.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = num - 1;
                if (num == 0) {
                    guigeDialog.jian.setVisibility(View.GONE);
                    guigeDialog.num.setVisibility(View.GONE);
                    guigeDialog.guige.setVisibility(View.VISIBLE);
                    guigeDialog.jia.setVisibility(View.GONE);
                }
                for (int i = 0; i < gouwulist.size(); i++) {
                    if (bean.getId().equals(gouwulist.get(i).getId())) {
                        if (ssss.equals(gouwulist.get(i).getSku().get(0).getSkuattr())) {
                            gouwulist.get(i).getSku().get(0).setNum(num);
                            guigedanjia = gouwulist.get(i).getSku().get(0).getPrice();
                            guigeDialog.num.setText(num + "");
                            if (num == 0) {
                                guigeDialog.price.setText("" + Float.parseFloat(guigedanjia));
                            } else {
                                guigeDialog.price.setText("" + num * Float.parseFloat(guigedanjia));
                            }

                            guigeprice = num * Float.parseFloat(guigedanjia);
                            break;
                        }
                    }
                }
                EventBus.getDefault().post(new GwcchuanziBean(num, 2, Float.parseFloat(guigedanjia), bean.getId(), ssss, skuid));
                EventBus.getDefault().post(new GwcchuanziapiBean(num, 2, Float.parseFloat(guigedanjia), bean.getId(), ssss, skuid));
            }
        });
        // First add for the selected spec, which is read back from the dialog's spec label. An
        // existing line has its count set to 1. Otherwise a new single-spec line is built with
        // count 1. Either way, flag 1 with number 1 is posted so the totals move by one unit
        // price.
        guigeDialog.guige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = 1;
                boolean cunzai = false;
                guigeDialog.num.setText(num + "");
                guigeDialog.jia.setVisibility(View.VISIBLE);
                guigeDialog.jian.setVisibility(View.VISIBLE);
                guigeDialog.num.setVisibility(View.VISIBLE);
                guigeDialog.guige.setVisibility(View.GONE);

                ssss = guigeDialog.guige_guigetv.getText().toString();

                for (int i = 0; i < gouwulist.size(); i++) {
                    if (bean.getId().equals(gouwulist.get(i).getId())) {
                        if (ssss.equals(gouwulist.get(i).getSku().get(0).getSkuattr())) {
                            gouwulist.get(i).getSku().get(0).setNum(num);
                            guigedanjia = gouwulist.get(i).getSku().get(0).getPrice();
                            guigeDialog.num.setText(num + "");
                            guigeDialog.price.setText("" + num * Float.parseFloat(guigedanjia));
                            guigeprice = num * Float.parseFloat(guigedanjia);
                            cunzai = true;
                            break;

                        }
                    }
                }
                if (!cunzai) {
                    for (int s = 0; s < foodlist.size(); s++) {
                        for (int t = 0; t < foodlist.get(s).getSku().size(); t++) {
                            if (bean.getId().equals(foodlist.get(s).getId())) {
                                if (ssss.equals(foodlist.get(s).getSku().get(t).getSkuattr())) {
                                    guigedanjia = foodlist.get(s).getSku().get(t).getPrice();
                                    DianpushangpinxinxiBean.DataEntity.GoodslistEntity guige = foodlist.get(s);
                                    DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity sku = foodlist.get(s).getSku().get(t);
                                    List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> skulist = new ArrayList<>();
                                    // The count is set on the goods item's own SkuEntity object
                                    // before it is wrapped, so foodlist shows count 1 for that
                                    // spec as well.
                                    sku.setNum(1);
                                    skulist.add(sku);
                                    DianpushangpinxinxiBean GWCguige = new DianpushangpinxinxiBean();
                                    DianpushangpinxinxiBean.DataEntity xinguige = GWCguige.new DataEntity();
                                    DianpushangpinxinxiBean.DataEntity.GoodslistEntity GWCGUigea = xinguige.new GoodslistEntity();
                                    GWCGUigea.setOprice(guige.getOprice());
                                    GWCGUigea.setDissells(guige.getDissells());
                                    GWCGUigea.setPrice(guige.getPrice());
                                    GWCGUigea.setNum(num + "");
                                    GWCGUigea.setName(guige.getName());
                                    GWCGUigea.setCname(guige.getCname());
                                    GWCGUigea.setId(guige.getId());
                                    GWCGUigea.setPic(guige.getPic());
                                    GWCGUigea.setSku(skulist);
                                    GWCGUigea.setSorts(guige.getSorts());
                                    gouwulist.add(GWCGUigea);
                                    guigeDialog.num.setText(num + "");
                                    guigeDialog.price.setText("" + num * Float.parseFloat(guigedanjia));
                                    break;
                                }
                            }
                        }
                    }

                }
                Log.e("点击规格的时候", "gouwulist5=" + gouwulist.size());

                EventBus.getDefault().post(new GwcchuanziBean(1, 1, Float.parseFloat(guigedanjia), bean.getId(), ssss, skuid));
                EventBus.getDefault().post(new GwcchuanziapiBean(1, 1, Float.parseFloat(guigedanjia), bean.getId(), ssss, skuid));
            }
        });


        // Refreshes the cart list so any lines added or recounted while seeding the dialog become
        // visible.
        gouwucheFoodAdapter.notifyDataSetChanged();

    }


    /**
     * Hides every fragment created so far, inside the caller's transaction, so setChooseView can
     * show exactly one.
     */
    private void dianji(FragmentTransaction i) {
        if (foodFragment != null) {
            i.hide(foodFragment);
        }

        if (pingjiaFragment != null) {
            i.hide(pingjiaFragment);
        }

        if (shangjiaFragment != null) {
            i.hide(shangjiaFragment);
        }
    }


    /**
     * Returns true when gouwulist already holds a line for this goods id whose single spec has
     * this text. Lines without specs are skipped by the size check before get(0) is read.
     */
    private boolean youguige(String id, String skuattr) {
        for (int k = 0; k < gouwulist.size(); k++) {
            if (id.equals(gouwulist.get(k).getId()) && gouwulist.get(k).getSku().size() > 0
                    && skuattr.equals(gouwulist.get(k).getSku().get(0).getSkuattr())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts shop_id and parses the response on the callback. A status of 1 sends message 1 and
     * anything else sends message 2, so the UI work runs in handleMessage. A failed request sends
     * nothing, so the screen stays empty.
     */
    private void getshangpin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", shopid);
            HttpUtils.post(context, "https://www.api.example/index.php/Home/Shop/goodsList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("shangpin",text);
                    shangpinbean = GsonUtils.JsonToBean(text, DianpushangpinxinxiBean.class);
                    if (shangpinbean.getStatus() == 1) {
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

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Created during activity construction on the main thread, so every message is handled there.
     * Cases 1 and 2 fill the shop header and foodlist and then load the cart. Case 3 applies the
     * cart, and case 199 rotates the notice.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dianpuname.setText(shangpinbean.getData().getShop().getName());
                    qisongjia.setText("￥" + shangpinbean.getData().getShop().getUptosend() + "起送");
                    // Float.parseFloat throws on text that is not a number, so the shop's minimum
                    // and delivery fee must be numeric strings.
                    qisongprice = Float.parseFloat(shangpinbean.getData().getShop().getUptosend());
                    peisongfei.setText("另需配送费￥" + shangpinbean.getData().getShop().getDelivery() + "元");
                    peisongprice = Float.parseFloat(shangpinbean.getData().getShop().getDelivery());
                    if (shangpinbean.getData().getActivity().size() > 0) {
                        dazhe.setVisibility(View.VISIBLE);
                        for (int i = 0; i < shangpinbean.getData().getActivity().size(); i++) {
                            xitong.add(shangpinbean.getData().getActivity().get(i).getHuodong());
                            huodongneirlist.add(shangpinbean.getData().getActivity().get(i).getHuodong());
                        }
                        // Posts a tick every 1500 ms to rotate the notice text. The loop ends once
                        // the activity is destroyed.
                        new Thread() {
                            public void run() {
                                while (!DianpuActivity.this.isDestroyed()) {
                                    SystemClock.sleep(1500);
                                    handler.sendEmptyMessage(199);
                                }

                            }
                        }.start();
                    }

                    // Goods are appended, not replaced, so a second goods response would add
                    // duplicates to foodlist.
                    if (shangpinbean.getData().getGoodslist().size() > 0) {
                        for (int i = 0; i < shangpinbean.getData().getGoodslist().size(); i++) {
                            foodlist.add(shangpinbean.getData().getGoodslist().get(i));
                        }
                    }
                    ImageLoader.getInstance().displayImage(shangpinbean.getData().getShop().getLogo(), logo);
                    // The cart is loaded only after foodlist is filled, because case 3 looks each
                    // cart row up in it by id.
                    gouwuchelist();
                    sethuodongdapter();
                    break;
                // Same as case 1, but the minimum order, delivery fee, discount icon and notice
                // adapter are not set. qisongprice stays 0, so any positive total reaches the
                // checkout state.
                case 2:
                    dianpuname.setText(shangpinbean.getData().getShop().getName());
                    if (shangpinbean.getData().getActivity().size() > 0) {
                        for (int i = 0; i < shangpinbean.getData().getActivity().size(); i++) {
                            xitong.add(shangpinbean.getData().getActivity().get(i).getHuodong());
                            huodongneirlist.add(shangpinbean.getData().getActivity().get(i).getHuodong());
                        }
                        new Thread() {
                            public void run() {
                                while (!DianpuActivity.this.isDestroyed()) {
                                    SystemClock.sleep(1500);
                                    handler.sendEmptyMessage(199);
                                }

                            }
                        }.start();
                    }
                    if (shangpinbean.getData().getGoodslist().size() > 0) {
                        for (int i = 0; i < shangpinbean.getData().getGoodslist().size(); i++) {
                            foodlist.add(shangpinbean.getData().getGoodslist().get(i));
                        }
                    }
                    ImageLoader.getInstance().displayImage(shangpinbean.getData().getShop().getLogo(), logo);
                    gouwuchelist();

                    break;
                case 3:
                    // Pass one writes each row's quantity onto the matching goods item or spec and
                    // accumulates the totals. For example, a row with price "12.5" and quantity
                    // "2" adds 25.0 to price and 2 to goodnum. An empty skuattr marks a goods item
                    // without specs.
                    if (gouwucheBean.getData().size() > 0) {
                        for (int i = 0; i < gouwucheBean.getData().size(); i++) {
                            gouwuchedatabean = gouwucheBean.getData().get(i);
                            if ("".equals(gouwuchedatabean.getSkuattr())) {
                                for (int s = 0; s < foodlist.size(); s++) {
                                    if (foodlist.get(s).getId().equals(gouwucheBean.getData().get(i).getGoods_id())) {
                                        foodlist.get(s).setNum(gouwucheBean.getData().get(i).getQuantity());
                                    }
                                }
                            } else {
                                for (int s = 0; s < foodlist.size(); s++) {
                                    if (foodlist.get(s).getId().equals(gouwuchedatabean.getGoods_id())) {
                                        if (gouwuchedatabean.getSkuattr() != null) {
                                            for (int t = 0; t < foodlist.get(s).getSku().size(); t++) {
                                                if (gouwuchedatabean.getSkuattr().equals(foodlist.get(s).getSku().get(t).getSkuattr())) {
                                                    foodlist.get(s).getSku().get(t).setNum(Integer.parseInt(gouwuchedatabean.getQuantity()));
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            price = price + Double.parseDouble(fnum.format(Double.parseDouble(gouwucheBean.getData().get(i).getPrice()))) * Integer.parseInt(gouwucheBean.getData().get(i).getQuantity());
                            goodnum = goodnum + Integer.parseInt(gouwucheBean.getData().get(i).getQuantity());
                        }

                        // Pass two builds the cart lines, but only into an empty gouwulist, so a
                        // repeated load does not duplicate them. Spec rows get a new single-spec
                        // line each, and plain rows reuse the goods object.
                        if (gouwulist.size() == 0) {
                            for (int i = 0; i < gouwucheBean.getData().size(); i++) {
                                for (int s = 0; s < foodlist.size(); s++) {
                                    if (foodlist.get(s).getId().equals(gouwucheBean.getData().get(i).getGoods_id())) {
                                        if (foodlist.get(s).getSku().size() > 0) {
                                            for (int t = 0; t < foodlist.get(s).getSku().size(); t++) {
                                                if (foodlist.get(s).getSku().get(t).getSkuattr().equals(gouwucheBean.getData().get(i).getSkuattr())) {
                                                    foodlist.get(s).getSku().get(t).setNum(Integer.parseInt(gouwucheBean.getData().get(i).getQuantity()));
                                                    DianpushangpinxinxiBean.DataEntity.GoodslistEntity guige = foodlist.get(s);
                                                    DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity sku = foodlist.get(s).getSku().get(t);
                                                    List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> skulist = new ArrayList<>();
                                                    skulist.add(sku);
                                                    DianpushangpinxinxiBean GWCguige = new DianpushangpinxinxiBean();
                                                    DianpushangpinxinxiBean.DataEntity xinguige = GWCguige.new DataEntity();
                                                    DianpushangpinxinxiBean.DataEntity.GoodslistEntity GWCGUigea = xinguige.new GoodslistEntity();
                                                    GWCGUigea.setOprice(guige.getOprice());
                                                    GWCGUigea.setDissells(guige.getDissells());
                                                    GWCGUigea.setPrice(guige.getPrice());
                                                    GWCGUigea.setNum(guige.getNum());
                                                    GWCGUigea.setName(guige.getName());
                                                    GWCGUigea.setCname(guige.getCname());
                                                    GWCGUigea.setId(guige.getId());
                                                    GWCGUigea.setPic(guige.getPic());
                                                    GWCGUigea.setSku(skulist);
                                                    GWCGUigea.setSorts(guige.getSorts());
                                                    gouwulist.add(GWCGUigea);
                                                }
                                            }
                                        } else {
                                            foodlist.get(s).setNum(gouwucheBean.getData().get(i).getQuantity());
                                            gouwulist.add(foodlist.get(s));
                                        }
                                    }
                                }
                            }
                        }

                        ydshu.setText(goodnum + "");
                        // The summed total is rounded once here, after all rows are added.
                        price = Double.parseDouble(fnum.format(price));
                        zongjia.setText("总价￥" + price);

                        // Under the minimum, checkout and the total text are hidden. Otherwise,
                        // including a total exactly equal to the minimum, checkout and the total
                        // show.
                        if (price < qisongprice && price > 0) {
                            diyuan.setClickable(true);
                            gwc.setImageResource(R.mipmap.gowuchebai);
                            diyuan.setBackgroundResource(R.mipmap.yuan);
                            ditiao.setBackgroundResource(R.color.heise);
                            ydshu.setVisibility(View.VISIBLE);
                            qisongjia.setVisibility(View.VISIBLE);
                            qujiesuan.setVisibility(View.INVISIBLE);
                            zongjia.setVisibility(View.INVISIBLE);
                        } else {
                            diyuan.setClickable(true);
                            gwc.setImageResource(R.mipmap.gowuchebai);
                            diyuan.setBackgroundResource(R.mipmap.yuan);
                            ditiao.setBackgroundResource(R.color.black);
                            ydshu.setVisibility(View.VISIBLE);
                            qujiesuan.setVisibility(View.VISIBLE);
                            qisongjia.setVisibility(View.INVISIBLE);
                            zongjia.setVisibility(View.VISIBLE);
                        }
                        // Binds a FoodAdapter over gouwulist to the cart ListView. Opening the
                        // panel later switches it back to the cart adapter.
                        setFoodAdapter();
                    }
                    break;
                case 199:
                    if (msg.what == 199) {
                        // Advances the view and then sets the next notice. With three notices,
                        // number goes 1, 2, 3, giving indices 1, 2, 0.
                        huodong.next();
                        number = 1 + number;
                        huodong.setText(xitong.get((number % xitong.size())));
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Shows the loading dialog, which both callbacks dismiss. The request body carries the cached
     * user id and the shop id. Status 1 sends message 3. Any other status sends message 4, which
     * the handler's default branch ignores.
     */
    private void gouwuchelist() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            jsonObject.put("shop_id", shopid);
            Log.e("购物车的数据===", "json========" + jsonObject);
            HttpUtils.post(context, "https://www.api.example/index.php/home/Cart/shoppingProducts", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("购物车的数据===", "========text" + text);
                    gouwucheBean = GsonUtils.JsonToBean(text, GouwucheBean.class);
                    if (gouwucheBean.getStatus() == 1) {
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
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    @Override
    protected void onDestroy() {
        // context is this activity, so this undoes the register in onCreate. Events posted after
        // this point are not delivered here.
        EventBus.getDefault().unregister(context);
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is dismissed on stop as well, so it is not left showing while the
        // screen is hidden.
        loadingDialog.dismiss();
    }



    /**
     * 卖家公告
     */
    private void sethuodongdapter() {
        // Binds the notice list inside the notice panel to huodongneirlist. It is called only from
        // case 1.
        Log.e("系统", huodongneirlist + "");
        huodongtadapter = new HuodongAdapter(context, huodongneirlist);
        huodonglist.setAdapter(huodongtadapter);
        huodongtadapter.notifyDataSetChanged();
    }
    @Override
    public void onBackPressed() {
        // When the notice panel is open, back only closes it and keeps the screen. Otherwise the
        // screen finishes.
        if (i == 1) {
            huodonglin.setVisibility(View.GONE);
            i = 0;
        }else{
            finish();
            super.onBackPressed();
        }

    }

}
