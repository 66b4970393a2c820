/*
 * Exercises the clothing flows against the stub backend: the clothing home with its categories,
 * goods and search, the category screens, the goods detail with its spec sheet, the order screen,
 * payment, and a clothing shop with its own search. Tests commonly take a request count before an
 * action, wait for the matching request and check its parameters, then wait for the screen text or
 * toast the reply produces. A screen that another screen starts is built from the intent that
 * screen recorded, and results are handed back with receiveResult, so the chain of activities is
 * driven by hand. Tests that change a backend answer use serveOnly, and tearDown restores the stub
 * after each test.
 */
package com.wh.fushi;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.bendish.GoumaiFinishActivity;
import com.wh.denglu.DengluActivity;
import com.wh.gerenzx.GrHongbaoActivity;
import com.wh.gerenzx.GrshouhuoActivity;
import com.wh.view.ImageUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Clothing: home, categories, goods (specs, stock, collect, cart), order, pay; a clothing shop and its search. */
@RunWith(RobolectricTestRunner.class)
public class ClothJobsTest {

    @Before
    public void setUp() {
        // The backend is prepared before any activity is built, since each screen sends its first
        // requests during setup.
        StubBackend.server();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void homeShowsThreeCategoriesAndGoodsAndSearches() {
        // Counted before the home is built so the wait below sees the banner request this home
        // sends.
        int banners = count("/home/banner/bannerlist");
        // the local home's category "6" starts it with no extras
        ClothActivity home = Robolectric.buildActivity(ClothActivity.class, new Intent()).setup().get();
        // The clothing home asks for banners with type 11.
        assertEquals("11", awaitRequest("/home/banner/bannerlist", banners).param("type"));
        final AdapterView<?> goods = home.findViewById(R.id.cloth_gridview);
        final RecyclerView cates = home.findViewById(R.id.cloth_recyclerview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four children are three categories plus the all entry at the end, matching the
                // screen text checked next.
                return goods.getAdapter() != null && cates.getChildCount() == 4;
            }
        });
        String screen = screenText(home.getWindow().getDecorView());
        assertTrue(screen, screen.contains("女装\n男装\n童装\n分类\n"));
        // A fourth category name must not appear, showing the row stops at three categories.
        assertFalse(screen.contains("鞋包"));
        assertTrue(screen.contains("春季新款碎花连衣裙\n¥159.00\n月销326笔"));
        assertEquals(3, goods.getAdapter().getCount());

        // The first goods cell opens the detail with the goods id and its shop id as string
        // extras.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ClothDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
        assertEquals("7", detail.getStringExtra("shop_id"));

        int lists = count("/home/costume/prolist");
        ((EditText) home.findViewById(R.id.et_searchCloth)).setText("衬衫");
        home.findViewById(R.id.queding_searchCloth).performClick();
        // The search sends the typed text as keyword on the goods list path.
        assertEquals("衬衫", awaitRequest("/home/costume/prolist", lists).param("keyword"));
    }

    @Test
    public void homeWithFewerThanThreeCategoriesShowsThemAndTheAllEntry() {
        // Only two categories are served, so the row holds both plus the all entry: three
        // children.
        StubBackend.serveOnly("home/costume/homepage", "{\"status\":1,\"data\":[{\"cname\":\"女装\",\"icon\":\"\"},{\"cname\":\"男装\",\"icon\":\"\"}]}");
        ClothActivity home = Robolectric.buildActivity(ClothActivity.class, new Intent()).setup().get();
        final RecyclerView cates = home.findViewById(R.id.cloth_recyclerview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cates.getChildCount() == 3;
            }
        });
        assertTrue(screenText(cates).contains("女装\n男装\n分类"));
    }

    @Test
    public void categoriesOpenTheGoodsOfASubcategory() {
        ClothActivity home = Robolectric.buildActivity(ClothActivity.class, new Intent()).setup().get();
        final RecyclerView cates = home.findViewById(R.id.cloth_recyclerview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cates.getChildCount() == 4;
            }
        });
        // Child 3 is the all entry after three categories; ClothSortActivity is built from the
        // intent that click recorded.
        cates.getChildAt(3).performClick();
        ClothSortActivity sort = Robolectric.buildActivity(ClothSortActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView groups = sort.findViewById(R.id.clothsort_listview2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two groups, each a header with a grid of subcategories, as the screen text below
                // shows.
                return groups.getChildCount() == 2;
            }
        });
        String screen = screenText(sort.getWindow().getDecorView());
        assertTrue(screen, screen.contains("女装\n连衣裙\nT恤\n男装\n衬衫\n夹克"));

        // The second group's first subcategory should carry id 21 to the goods list.
        AdapterView<?> sub = groups.getChildAt(1).findViewById(R.id.gridview_cloth);
        sub.performItemClick(sub.getChildAt(0), 0, 0);
        Intent next = shadowOf(sort).getNextStartedActivity();
        assertEquals("21", next.getStringExtra("id"));
        int before = count("/home/costume/cateGoods");
        ClothSortDetailActivity list = Robolectric.buildActivity(ClothSortDetailActivity.class, next).setup().get();
        // The goods list sends the subcategory id as cid.
        assertEquals("21", awaitRequest("/home/costume/cateGoods", before).param("cid"));
        // The grid sits inside a pull-to-refresh wrapper; the inner AdapterView holds the goods.
        final AdapterView<?> grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView)
                list.findViewById(R.id.gridview_clothThird)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });
        assertTrue(screenText(list.getWindow().getDecorView()).contains("法式方领收腰连衣裙\n¥199.00\n月销85笔"));
        // Clicking the second goods opens goods 104; building that detail is enough to check it
        // asks for the coupons of shop 8.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent goods = shadowOf(list).getNextStartedActivity();
        assertEquals("104", goods.getStringExtra("id"));
        int coupons = count("/home/youhui/couponList");
        Robolectric.buildActivity(ClothDetailActivity.class, goods).setup();
        assertEquals("8", awaitRequest("/home/youhui/couponList", coupons).param("shop_id"));
    }

    @Test
    public void goodsShowsPicturesRemarksAndCollects() {
        // Signing in lets the collect clicks go through instead of asking to sign in, as the
        // signed-out test expects.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        ClothDetailActivity detail = openDetail();
        String screen = screenText(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("春季新款碎花连衣裙\n¥159.00\n运费¥10\n月销326笔\n成都市"));
        assertTrue(screen.contains("小李\n2018-05-02 14:20\n面料很舒服，版型好看\n感谢亲的支持，欢迎再来"));

        // Tapping the banner opens ImageUtil with the picture URL as the img extra.
        StubBackend.tap(detail.findViewById(R.id.clothdetail_banner));
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageUtil.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://www.shop.example/Uploads/costume/101_1.jpg", picture.getStringExtra("img"));

        detail.findViewById(R.id.clothdetail_canshu).performClick();
        // The parameters popup lists attribute names and values; it is dismissed before the
        // collect clicks.
        assertTrue(screenText(popup().getContentView()).contains("面料\n棉95% 氨纶5%\n季节\n春夏"));
        popup().dismiss();

        int collects = count("/Home/Costume/costumeCollect");
        // The first click collects goods 101 and the second removes it, sending vipid 12.
        detail.findViewById(R.id.clothdetail_shoucang).performClick();
        assertEquals("101", awaitRequest("/Home/Costume/costumeCollect", collects).param("goodsid"));
        waitForToast("收藏成功");
        int removes = count("/Home/Costume/collectDel");
        detail.findViewById(R.id.clothdetail_shoucang).performClick();
        assertEquals("12", awaitRequest("/Home/Costume/collectDel", removes).param("vipid"));
        waitForToast("取消收藏成功");
    }

    @Test
    public void specsLookUpStockThenAddToCartAndBuyNow() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        ClothDetailActivity detail = openDetail();
        // The cart button opens the spec sheet; confirming before any spec is chosen only shows a
        // toast.
        detail.findViewById(R.id.clothdetail_gocar).performClick();
        final View sheet = popup().getContentView();
        assertTrue(screenText(sheet).contains("￥159.00\n库存：200\n颜色\n米白\n雾霾蓝\n尺码\nS\nM\nL"));
        sheet.findViewById(R.id.clothdetailpop_gocar).performClick();
        assertEquals("请选择购买商品的类型", ShadowToast.getTextOfLatestToast());

        int skus = count("/Home/Costume/getSkuInfo");
        // The first colour and the second size make the sheet ask for sku 101-1-4.
        pickSpecs(sheet, 0, 1);
        assertEquals("101-1-4", awaitRequest("/Home/Costume/getSkuInfo", skus).param("sku"));
        // The wait is on the sheet's text, which changes to price 169.0 and stock 2 once the sku
        // reply is handled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(sheet).startsWith("￥169.0\n库存2\n");
            }
        });
        // Two plus clicks raise the quantity from 1 to 3, so the price reads 3 × 169.0 = 507.0 and
        // adding to cart is refused because stock is 2.
        sheet.findViewById(R.id.clothdetailpop_jia).performClick();
        sheet.findViewById(R.id.clothdetailpop_jia).performClick();
        assertTrue(screenText(sheet).startsWith("￥507.0\n"));
        sheet.findViewById(R.id.clothdetailpop_gocar).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // One minus click brings the quantity back to 2, within stock, so the add request carries
        // quantity 2.
        sheet.findViewById(R.id.clothdetailpop_jian).performClick();
        int carts = count("/Home/costume/addCart");
        sheet.findViewById(R.id.clothdetailpop_gocar).performClick();
        StubServer.Request added = awaitRequest("/Home/costume/addCart", carts);
        assertEquals("101-1-4", added.param("sku"));
        assertEquals("2", added.param("quantity"));
        assertEquals("7", added.param("shop_id"));
        waitForToast("加入购物车成功");

        // Buy now opens another sheet; the second colour and first size give sku 101-2-3, and once
        // its stock shows, ClothOrderActivity starts with quantity 1 and psprice 10.
        detail.findViewById(R.id.clothdetail_nowbuy).performClick();
        View buy = popup().getContentView();
        skus = count("/Home/Costume/getSkuInfo");
        pickSpecs(buy, 1, 0);
        assertEquals("101-2-3", awaitRequest("/Home/Costume/getSkuInfo", skus).param("sku"));
        waitFor(skuShown(buy));
        buy.findViewById(R.id.clothdetailpop_nowbuy).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(ClothOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("101-2-3", order.getStringExtra("sku"));
        assertEquals("1", order.getStringExtra("quantity"));
        assertEquals("7", order.getStringExtra("shopid"));
        assertEquals("10", order.getStringExtra("psprice"));
        assertEquals("101", order.getStringExtra("goodsid"));
    }

    @Test
    public void goodsWithoutSpecsCanBeAddedToTheCartAgain() throws Exception {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // Reads the stock goods answer and empties its skuinfo array; (?s) lets the non-greedy
        // match span lines and stop at the remark key, which is kept through $1.
        String noSpecs = new String(Files.readAllBytes(Paths.get("stubs/server/data/home/costume/goodsinfo.json")), "UTF-8")
                .replaceAll("(?s)\"skuinfo\": \\[.*?\\],(\\s*\"remark\")", "\"skuinfo\": [],$1");
        // The add-cart path gets a fixed success answer so both rounds expect the same toast.
        StubBackend.serveOnly("home/costume/goodsinfo", noSpecs, "home/costume/addcart", "{\"status\":1,\"msg\":\"加入购物车成功\"}");
        ClothDetailActivity detail = openDetail();
        // Two rounds show the sheet works again after the first add; ShadowToast.reset makes each
        // wait see only that round's toast.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            detail.findViewById(R.id.clothdetail_gocar).performClick();
            popup().getContentView().findViewById(R.id.clothdetailpop_gocar).performClick();
            waitForToast("加入购物车成功");
        }
    }

    @Test
    public void goodsAsksToSignInWhenSignedOut() {
        ClothDetailActivity detail = openDetail();
        // Cart, buy now and collect each must toast and start DengluActivity when signed out; the
        // reset keeps one button's toast from satisfying the next.
        for (int id : new int[] {R.id.clothdetail_gocar, R.id.clothdetail_nowbuy, R.id.clothdetail_shoucang}) {
            ShadowToast.reset();
            detail.findViewById(id).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(DengluActivity.class.getName(),
                    shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void goodsThatCannotBeHadShowsTheMessageAndCloses() {
        // The goods answer has status 0; the detail should toast the given text and finish, so the
        // wait is on isFinishing.
        StubBackend.serveOnly("home/costume/goodsinfo", "{\"status\":0,\"mag\":\"商品已下架\"}");
        final ClothDetailActivity detail = Robolectric.buildActivity(ClothDetailActivity.class, detailIntent()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderTakesAddressAndRedPacketThenPaysByBalance() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        int buys = count("/Home/Costume/buynow");
        final ClothOrderActivity order = Robolectric.buildActivity(ClothOrderActivity.class, orderIntent()).setup().get();
        // Building the order screen sends buynow with the sku and vipid from orderIntent.
        StubServer.Request asked = awaitRequest("/Home/Costume/buynow", buys);
        assertEquals("101-1-4", asked.param("sku"));
        assertEquals("12", asked.param("vipid"));
        // 348.00 is two items at 169.00 plus delivery 10: 2 × 169 + 10 = 348.
        waitFor(shows(order, "348.00"));
        String screen = screenText(order.getWindow().getDecorView());
        assertTrue(screen, screen.contains("衣尚服饰旗舰店\n春季新款碎花连衣裙\n规格：米白 M\n￥169.00\n×2\n商家优惠券可用2个\n通用优惠券可用1个\n共2件商品"));

        order.findViewById(R.id.clothOrder_addresslin).performClick();
        Intent addresses = shadowOf(order).getNextStartedActivity();
        assertEquals(GrshouhuoActivity.class.getName(), addresses.getComponent().getClassName());
        // flag 3 opens the address list for choosing; its result is handed back by hand through
        // receiveResult.
        assertEquals(3, addresses.getIntExtra("flag", 0));
        GrshouhuoActivity chooser = Robolectric.buildActivity(GrshouhuoActivity.class, addresses).setup().get();
        final ListView rows = ((PullToRefreshListView) chooser.findViewById(R.id.gr_shouhuolist)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two addresses plus the pull header.
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 2 + 1;
            }
        });
        // Position 2 is the second address, clicked with no view.
        rows.performItemClick(null, 2, 2);
        shadowOf(order).receiveResult(addresses, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(screenText(order.getWindow().getDecorView()).contains("李\n13900000000\n成都市锦江区春熙路88号1801"));

        // Picking the shop coupon of 20 off 200 brings the total from 348.0 down to 328.0, as the
        // next assertions check.
        order.findViewById(R.id.sjyouhuilin_shopOrder).performClick();
        Intent packets = shadowOf(order).getNextStartedActivity();
        GrHongbaoActivity packet = Robolectric.buildActivity(GrHongbaoActivity.class, packets).setup().get();
        ListView offers = ((PullToRefreshListView) packet.findViewById(R.id.gr_hongbaolist)).getRefreshableView();
        offers.performItemClick(offers.getChildAt(1), 1, 1);
        shadowOf(order).receiveResult(packets, shadowOf(packet).getResultCode(), shadowOf(packet).getResultIntent());
        screen = screenText(order.getWindow().getDecorView());
        assertTrue(screen, screen.contains("满200元减20元\n"));
        assertTrue(screen.contains("328.0\n提交订单"));
        // the general coupons are offered against the total less the shop coupon
        order.findViewById(R.id.tyyouhuilin_shopOrder).performClick();
        // The general coupon screen gets 328.0 as zongjia, the total less the shop coupon.
        assertEquals(328.0, shadowOf(order).getNextStartedActivity().getDoubleExtra("zongjia", 0), 0);

        int saves = count("/Home/Costume/saveOrder");
        order.findViewById(R.id.tv_nowCommit).performClick();
        StubServer.Request saved = awaitRequest("/Home/Costume/saveOrder", saves);
        // The saved order carries the discounted total, address 6 and coupon id 41.
        assertEquals("328.0", saved.param("totalprice"));
        assertEquals("6", saved.param("addressid"));
        assertEquals("41", saved.param("yhqid"));
        assertEquals("7", saved.param("shopid"));
        // Waiting with peek leaves the pay intent queued so the next line can take it and read the
        // order id from the save reply.
        waitFor(started(order));
        Intent payIntent = shadowOf(order).getNextStartedActivity();
        assertEquals("201805061230001", payIntent.getStringExtra("oid"));

        FushiZhifuActivity pay = Robolectric.buildActivity(FushiZhifuActivity.class, payIntent).setup().get();
        assertTrue(screenText(pay.getWindow().getDecorView()).contains("￥328.0\n"));
        // Balance payment takes the password in a popup; the pay request carries the order id.
        pay.findViewById(R.id.fs_ddgoumaiqr).performClick();
        View password = popup().getContentView();
        ((EditText) password.findViewById(R.id.yuepop_mima)).setText("123456");
        int pays = count("/Home/moneypay/costume_ye_pay");
        password.findViewById(R.id.yuepop_queren).performClick();
        assertEquals("201805061230001", awaitRequest("/Home/moneypay/costume_ye_pay", pays).param("oid"));
        waitFor(started(pay));
        // The finish screen is built from the intent the pay screen started and shows the amount,
        // the order label and the payment method.
        Activity done = Robolectric.buildActivity(GoumaiFinishActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        screen = screenText(done.getWindow().getDecorView());
        assertTrue(screen, screen.contains("￥328.0\n"));
        assertTrue(screen.contains("乐享商城订单-201805061230001\n"));
        assertTrue(screen.contains("余额支付"));
    }

    @Test
    public void orderWithoutAddressOrRefusedSaysSo() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // Both buynow and saveorder are refused here.
        StubBackend.serveOnly("home/costume/buynow", "{\"status\":0,\"msg\":\"商品库存不足\"}",
                "home/costume/saveorder", "{\"status\":0,\"msg\":\"下单失败\"}");
        ClothOrderActivity order = Robolectric.buildActivity(ClothOrderActivity.class, orderIntent()).setup().get();
        // Commit is clicked only after the loading dialog closes; with no address chosen it is
        // refused with a toast.
        waitFor(loaded());
        order.findViewById(R.id.tv_nowCommit).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // An address result built by hand with address text, name, phone and id 6, the same id the
        // chooser test ends with.
        Intent address = new Intent();
        address.putExtra("dizhi", "成都市锦江区春熙路88号1801");
        address.putExtra("name", "李");
        address.putExtra("phone", "13900000000");
        address.putExtra("id", "6");
        order.findViewById(R.id.clothOrder_addresslin).performClick();
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivity(), Activity.RESULT_OK, address);
        order.findViewById(R.id.tv_nowCommit).performClick();
        waitForToast("下单失败");
        // A refused save must not start the pay screen.
        assertEquals(null, shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void payRefusesAWrongPasswordAndOtherMethodsSayWhyUnpaid() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // Serves a refused password check and canned answers for the two other payment paths.
        StubBackend.serveOnly("home/paycode/checkpaycode", "{\"status\":0,\"msg\":\"支付密码错误\"}",
                "home/alipay/costumealipay", "{\"status\":1,\"data\":\"app_id=2018000000000001&method=alipay.trade.app.pay\"}",
                "home/wxpay/testunified", "{\"status\":1,\"data\":{\"appid\":\"wx0000000000000001\",\"partnerid\":\"1500000001\","
                        + "\"prepayid\":\"wx061230\",\"package\":\"Sign=WXPay\",\"noncestr\":\"5K8264ILTKCH16CQ\","
                        + "\"timestamp\":\"1525581000\",\"sign\":\"C380BEC2BFD727A4\"}}");
        // The pay screen is started directly with the price and order id the balance test saw.
        Intent intent = new Intent();
        intent.putExtra("jiage", "328.0");
        intent.putExtra("oid", "201805061230001");
        FushiZhifuActivity pay = Robolectric.buildActivity(FushiZhifuActivity.class, intent).setup().get();

        pay.findViewById(R.id.fs_ddgoumaiqr).performClick();
        View password = popup().getContentView();
        ((EditText) password.findViewById(R.id.yuepop_mima)).setText("111111");
        password.findViewById(R.id.yuepop_queren).performClick();
        waitForToast("支付密码错误");

        // Choosing a method and confirming again pays by that method; each is checked by its own
        // toast, and no screen may start.
        pay.findViewById(R.id.fs_alipay).performClick();
        pay.findViewById(R.id.fs_ddgoumaiqr).performClick();
        waitForToast("用户中途取消");

        pay.findViewById(R.id.fs_weixin).performClick();
        pay.findViewById(R.id.fs_ddgoumaiqr).performClick();
        waitForToast("请先安装微信客户端");
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    /** A screen tall enough for each list to show its last row whole. */
    @Test
    @Config(qualifiers = "h2400dp")
    public void shopShowsHomeAllAndNewGoodsAndSearches() {
        ClothDetailActivity detail = openDetail();
        // The shop link passes shop id 7 as id; the shop screen sends it as co_id.
        detail.findViewById(R.id.ll_dianpu).performClick();
        Intent shopIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("7", shopIntent.getStringExtra("id"));
        int infos = count("/home/costume/costumeInfo");
        FsShopshouyeActivity shop = Robolectric.buildActivity(FsShopshouyeActivity.class, shopIntent).setup().get();
        assertEquals("7", awaitRequest("/home/costume/costumeInfo", infos).param("co_id"));
        final ListView home = list(shop, R.id.fsdianpusy_listview);
        final ListView all = list(shop, R.id.fsdpqb_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getAdapter() != null && all.getAdapter() != null;
            }
        });
        assertTrue(screenText(shop.getWindow().getDecorView()).contains("衣尚服饰旗舰店\n首页\n全部商品\n新品\n春季新款碎花连衣裙\n¥159.00"));
        // Two goods plus the pull header; row 1 is the first goods.
        assertEquals(2 + 1, home.getAdapter().getCount());
        home.performItemClick(home.getChildAt(1), 1, 0);
        Intent goods = shadowOf(shop).getNextStartedActivity();
        assertEquals("101", goods.getStringExtra("id"));
        assertEquals("7", goods.getStringExtra("shop_id"));
        // each tab's list can be pulled up and then down again; a pull down that fails keeps the goods
        PullToRefreshListView homePull = shop.findViewById(R.id.fsdianpusy_listview);
        StubBackend.pullUpThenDown(homePull, "/home/costume/costumeInfo");
        StubBackend.answered();
        StubBackend.offline();
        StubBackend.drag(homePull, -200);
        StubBackend.answered();
        // restore followed by httpsOnly brings the backend back to the setUp state for the rest of
        // the test.
        StubBackend.restore();
        StubBackend.httpsOnly();
        assertEquals(2 + 1, home.getAdapter().getCount());

        shop.findViewById(R.id.fsdp_quanbulin).performClick();
        // Three goods plus the header.
        assertEquals(3 + 1, all.getAdapter().getCount());
        StubBackend.pullUpThenDown((PullToRefreshListView) shop.findViewById(R.id.fsdpqb_listview), "/home/costume/costumeGoods");
        StubBackend.answered();
        // One count serves three sort clicks; each click adds one request, so the waits use sorts,
        // sorts + 1 and sorts + 2.
        int sorts = count("/home/costume/costumeGoods");
        shop.findViewById(R.id.fsdpqb_xiaoliang).performClick();
        assertEquals("is_sell", awaitRequest("/home/costume/costumeGoods", sorts).param("sort"));
        // Clicking the price sort twice sends is_hprice, then is_lprice.
        shop.findViewById(R.id.fsdpqb_jiagelin).performClick();
        assertEquals("is_hprice", awaitRequest("/home/costume/costumeGoods", sorts + 1).param("sort"));
        shop.findViewById(R.id.fsdpqb_jiagelin).performClick();
        assertEquals("is_lprice", awaitRequest("/home/costume/costumeGoods", sorts + 2).param("sort"));

        shop.findViewById(R.id.fsdp_xinpinlin).performClick();
        final ListView fresh = list(shop, R.id.fsdp_xinpinlist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fresh.getAdapter() != null && fresh.getAdapter().getCount() == 2 + 1;
            }
        });
        StubBackend.pullUpThenDown((PullToRefreshListView) shop.findViewById(R.id.fsdp_xinpinlist), "/home/costume/newPro");
        StubBackend.answered();

        // The shop search sends co_id 7 with the keyword, so it searches within this shop.
        shop.findViewById(R.id.fsdp_edit).performClick();
        FsdpsousuoActivity search = Robolectric.buildActivity(FsdpsousuoActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.fsdpsousuo_edit)).setText("连衣裙");
        int searches = count("/home/costume/costumeGoods");
        search.findViewById(R.id.fsdpsousuo_search).performClick();
        StubServer.Request asked = awaitRequest("/home/costume/costumeGoods", searches);
        assertEquals("连衣裙", asked.param("keyword"));
        assertEquals("7", asked.param("co_id"));
        final ListView found = search.findViewById(R.id.fsdpsousuo_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getAdapter() != null && found.getAdapter().getCount() == 3;
            }
        });
        // The found list is a plain ListView with three rows, so position 1 is the second goods,
        // id 104.
        found.performItemClick(null, 1, 1);
        assertEquals("104", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
    }

    /** The goods as ClothActivity opens it, shown. */
    static ClothDetailActivity openDetail() {
        // Waits for the goods name, so callers start after the goods answer is shown.
        ClothDetailActivity detail = Robolectric.buildActivity(ClothDetailActivity.class, detailIntent()).setup().get();
        waitFor(shows(detail, "春季新款碎花连衣裙"));
        return detail;
    }

    /**
     * Goods 101 in shop 7, the ids the clothing home's first goods carries.
     */
    static Intent detailIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClothDetailActivity.class);
        intent.putExtra("id", "101");
        intent.putExtra("shop_id", "7");
        return intent;
    }

    /** The extras ClothDetailActivity's buy now puts. */
    private static Intent orderIntent() {
        // Sku 101-1-4 in quantity 2 with delivery price 10 gives the 348.00 the order test
        // expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClothOrderActivity.class);
        intent.putExtra("sku", "101-1-4");
        intent.putExtra("vipid", "12");
        intent.putExtra("quantity", "2");
        intent.putExtra("shopid", "7");
        intent.putExtra("psprice", "10");
        intent.putExtra("goodsid", "101");
        return intent;
    }

    /** Picks one option in each spec row of the sheet (row 0, row 1). */
    private static void pickSpecs(View sheet, int first, int second) {
        // Waits for both spec rows to be laid out before any option is clicked.
        final ListView rows = sheet.findViewById(R.id.clothdetailpop_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        int[] picks = {first, second};
        for (int row = 0; row < 2; row++) {
            AdapterView<?> options = rows.getChildAt(row).findViewById(R.id.cloadas_grid);
            // Each option is clicked with its position as both position and id.
            options.performItemClick(options.getChildAt(picks[row]), picks[row], picks[row]);
        }
    }

    private static Callable<Boolean> skuShown(final View sheet) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both skus picked in the tests show stock 2, so this text marks the sku reply as
                // handled.
                return screenText(sheet).contains("库存2");
            }
        };
    }

    static PopupWindow popup() {
        // Idling the main looper first lets a popup posted by a click be shown before the latest
        // one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(activity.getWindow().getDecorView()).contains(text);
            }
        };
    }

    /** The screen's loading dialog has closed (its answer has come). */
    private static Callable<Boolean> loaded() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once the most recent dialog is no longer showing.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        };
    }

    private static Callable<Boolean> started(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks so the intent stays queued for the getNextStartedActivity that follows the
                // wait.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        };
    }

    static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with the same text
                // satisfies the wait unless ShadowToast.reset ran first.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
