/*
 * Drives the leisure screens under Robolectric against answers served through StubBackend. The
 * tests follow the user from the leisure home to the merchants, packages, the order, its payment
 * and the finish screen, and check the refusals along the way. Screens are built by start, which
 * sets the target class on the intent and runs setup. A screen reached by a click is built from
 * the intent its shadow recorded, while screens entered directly use the intent helpers at the
 * end, which copy the extras the calling screens put. orderIntent also sets the static
 * XiuxianTaocanxqActivity.f_id. Requests are checked by taking StubBackend.count before an action
 * and passing it to awaitRequest, so only later requests match.
 */
package com.wh.xiuxianyule;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.fromLocalHome;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.showsText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.MaidanActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.dianying.DianyingFinishActivity;
import com.wh.tools.GongJuUtils;

import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Leisure: the leisure home (reached from the local home's category grid) with its banners,
 * category tabs and merchants; the merchant list by search and by category with its brand and sort
 * choices; a merchant with its packages, coupons and pay-the-bill; a package with its details, notes and
 * reviews, and all reviews; the order with quantity and phone; its payment and the result. A phone-sized
 * screen, so that the lists get rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LeisureJobsTest {

    @Before
    public void setUp() throws Exception {
        // Here the server is also set up with useAsProxy before httpsOnly. restore() in tearDown
        // runs after every test, failing ones included.
        StubBackend.server().useAsProxy();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void theLeisureHomeShowsCategoriesAndMerchants() {
        // Both counts are taken before the screen starts because the merchant and banner requests
        // are sent during setup.
        int merchants = count("/home/happy/foot_list");
        int banners = count("/home/banner/bannerlist");
        XiuxianYuleActivity home = start(XiuxianYuleActivity.class, fromLocalHome("3", "休闲娱乐"));
        // Entered with category 3, the home lists the merchants of its first tab with cid 31.
        // Banners are asked for with type 8.
        assertEquals("31", awaitRequest("/home/happy/foot_list", merchants).param("cid"));
        assertEquals("8", awaitRequest("/home/banner/bannerlist", banners).param("type"));
        showsText(home, "康乐足道(文昌路店)");
        showsText(home, "金嗓子量贩KTV");
        assertEquals("洗浴汗蒸", text(home, R.id.xiuxian_qitatv));
        // The category grid holds four entries once its answer is in.
        assertEquals(4, ((GridView) home.findViewById(R.id.xiuxian_gridview)).getAdapter().getCount());
        System.out.println("=== leisure home:\n" + screenText(home.getWindow().getDecorView()));

        int before = count("/home/happy/foot_list");
        // Tapping this tab reloads the merchants with cid 32. The merchant shown afterwards
        // belongs to that tab.
        home.findViewById(R.id.xiuxian_yundongrela).performClick();
        assertEquals("32", awaitRequest("/home/happy/foot_list", before).param("cid"));
        showsText(home, "金嗓子量贩KTV");
    }

    @Test
    public void merchantsBySearchAndByCategoryWithBrandAndSort() {
        XiuxianYuleActivity home = start(XiuxianYuleActivity.class, homeIntent());
        final GridView categories = home.findViewById(R.id.xiuxian_gridview);
        // The grid is filled from an answer, so it is awaited before its items are clicked.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);

        home.findViewById(R.id.xiuxian_search).performClick();
        XiuxianShagnjiaActivity search = start(XiuxianShagnjiaActivity.class, shadowOf(home).getNextStartedActivity());
        int before = count("/home/happy/happysearch");
        // With an empty keyword the search button only shows a toast. The count taken before this
        // click is what proves the later request is the typed search.
        search.findViewById(R.id.xiuxianshangjian_sousuo).performClick();
        assertEquals("搜索关键词为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.xiuxianshangjian_edit)).setText("足疗");
        search.findViewById(R.id.xiuxianshangjian_sousuo).performClick();
        assertEquals("足疗", awaitRequest("/home/happy/happysearch", before).param("keyword"));
        showsText(search, "足康堂养生会所");
        System.out.println("=== search 足疗:\n" + screenText(search.getWindow().getDecorView()));
        EditText keyword = search.findViewById(R.id.xiuxianshangjian_edit);
        // Focus is set so that the key events reach the field the way they would from a keyboard.
        shadowOf(search).setCurrentFocus(keyword);
        before = count("/home/happy/happysearch");
        // Enter is sent as a down and an up event, and the screen must search once for the pair,
        // not once per event.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        awaitRequest("/home/happy/happysearch", before);
        StubBackend.answered();
        // The count is read after StubBackend.answered() and must be exactly one more than before
        // the key events.
        assertEquals("one Enter, one search", before + 1, count("/home/happy/happysearch"));

        // Grid item 1 opens the merchant list for cid 32.
        categories.performItemClick(null, 1, 1);
        before = count("/home/happy/foot_list");
        // The count is read before building the screen because its first list request goes out
        // during setup.
        XiuxianShagnjiaActivity category = start(XiuxianShagnjiaActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("32", awaitRequest("/home/happy/foot_list", before).param("cid"));
        showsText(category, "KTV");
        showsText(category, "康乐足道(文昌路店)");

        category.findViewById(R.id.xiuxianshangjian_pinpai).performClick();
        // The brand list inside the popup comes with a later answer, so its text is awaited until
        // all five entries show.
        final View brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> "全部\n足疗按摩\nKTV\n健身运动\n洗浴汗蒸\n".equals(screenText(brands)));
        before = count("/home/happy/foot_list");
        // The popup's list is reached through the static GongJuUtils.paixulv. Choosing brand
        // position 0 drops the cid parameter from the request entirely.
        GongJuUtils.paixulv.performItemClick(null, 0, 0);
        assertNull(awaitRequest("/home/happy/foot_list", before).param("cid"));

        category.findViewById(R.id.xiuxianshangjian_paixu).performClick();
        before = count("/home/happy/foot_list");
        // The sort popup reuses GongJuUtils.paixulv. Position 1 sends type 2, and the label of the
        // chosen sort then appears on the screen.
        GongJuUtils.paixulv.performItemClick(null, 1, 1);
        assertEquals("2", awaitRequest("/home/happy/foot_list", before).param("type"));
        showsText(category, "距离最近");
        category.findViewById(R.id.xiuxianshangjian_pinpai).performClick();
        before = count("/home/happy/foot_list");
        // Brand position 2 sends cid 32, and type 2 from the earlier sort choice is kept, so both
        // filters apply in one request.
        GongJuUtils.paixulv.performItemClick(null, 2, 2);
        StubServer.Request both = awaitRequest("/home/happy/foot_list", before);
        assertEquals("32", both.param("cid"));
        assertEquals("2", both.param("type"));
        System.out.println("=== category, 全部, 距离最近:\n" + screenText(category.getWindow().getDecorView()));
    }

    @Test
    public void aMerchantShowsPackagesCouponsAndPayTheBill() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        XiuxianYuleActivity home = start(XiuxianYuleActivity.class, homeIntent());
        final ListView merchants = home.findViewById(R.id.xiuxian_listview);
        // Both merchant rows must be present before position 0 is clicked.
        waitFor(() -> merchants.getAdapter().getCount() == 2);
        merchants.performItemClick(null, 0, 0);
        int before = count("/home/happy/foot_info");
        int coupons = count("/home/youhui/couponlist");
        XiuxiansahangjiaxinxiActivity merchant = start(XiuxiansahangjiaxinxiActivity.class,
                shadowOf(home).getNextStartedActivity());
        // The row at position 0 is merchant 301, sent as ha_id.
        assertEquals("301", awaitRequest("/home/happy/foot_info", before).param("ha_id"));
        showsText(merchant, "4.5分");
        showsText(merchant, "足底按摩60分钟");
        showsText(merchant, "128.00元起");
        // The number of packages, 2, is shown in brackets.
        assertEquals("(2)", text(merchant, R.id.xxshopinfo_num));
        System.out.println("=== merchant:\n" + screenText(merchant.getWindow().getDecorView()));

        // The coupon list arrives later than the popup opens, so popupShows reopens the popup
        // until a coupon line appears. Coupons are asked for with shop_type 3.
        popupShows(merchant.findViewById(R.id.xxshopinfo_lingqu), "满500元可用").dismiss();
        assertEquals("3", awaitRequest("/home/youhui/couponlist", coupons).param("shop_type"));

        // Pay-the-bill starts MaidanActivity with type 3 and the merchant id 301 as extras.
        merchant.findViewById(R.id.xxshopinfo_maidan).performClick();
        Intent bill = shadowOf(merchant).getNextStartedActivity();
        assertEquals(MaidanActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("3", bill.getStringExtra("type"));
        assertEquals("301", bill.getStringExtra("shopid"));

        ((ListView) merchant.findViewById(R.id.xxshopinfo_list)).performItemClick(null, 1, 1);
        // Package row 1 opens the package with id 602.
        assertEquals("602", shadowOf(merchant).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aPackageShowsItsDetailsNotesAndReviews() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        int before = count("/home/happy/happyremark");
        // Reviews for package 601 are requested while the screen starts, so the count is taken
        // before start.
        XiuxianTaocanxqActivity pack = start(XiuxianTaocanxqActivity.class, packageIntent());
        assertEquals("601", awaitRequest("/home/happy/happyremark", before).param("tcid"));
        showsText(pack, "中药泡脚加足底按摩，舒缓疲劳");
        showsText(pack, "技师手法专业，很解乏");
        // Each tab swaps in its own view. The items tab lists two entries with a total of ￥98.00,
        // and the notes tab shows the validity range.
        pack.findViewById(R.id.xxtaocan_taocanlin).performClick();
        final ListView items = pack.findViewById(R.id.taocanfra_listview);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        assertEquals("￥98.00", text(pack, R.id.taocanfra_zongjia));
        pack.findViewById(R.id.xxtaocan_xuzhilin).performClick();
        showsText(pack, "请提前1小时预约");
        assertEquals("2018-05-01至2018-12-31", text(pack, R.id.xuzhi_youxiao));
        System.out.println("=== package:\n" + screenText(pack.getWindow().getDecorView()));

        pack.findViewById(R.id.xxpingjia_all).performClick();
        before = count("/home/happy/happyremark");
        XXAllPingjiaActivity all = start(XXAllPingjiaActivity.class, shadowOf(pack).getNextStartedActivity());
        assertEquals("601", awaitRequest("/home/happy/happyremark", before).param("tcid"));
        final ListView list = ((PullToRefreshListView) all.findViewById(R.id.pingjia_listview)).getRefreshableView();
        // ListView.getCount includes header rows, so the headers are subtracted to leave the two
        // reviews.
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 2);
        showsText(all, "环境干净，泡脚水很热");

        // Buying starts the order screen with the package price 58.00 and merchant 301.
        pack.findViewById(R.id.xxtaocan_qianggou).performClick();
        Intent order = shadowOf(pack).getNextStartedActivity();
        assertEquals(XiuxianTijiaoddActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("58.00", order.getStringExtra("jiage"));
        assertEquals("301", order.getStringExtra("shopid"));
    }

    @Test
    public void theOrderCountsQuantityAndIsPaidFromTheBalance() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        XiuxianTijiaoddActivity order = start(XiuxianTijiaoddActivity.class, orderIntent());
        showsText(order, "13800000000");
        // The quantity starts at 1, and decreasing it below that is refused with a toast.
        order.findViewById(R.id.xiuxiandingdan_jian).performClick();
        assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.xiuxiandingdan_jia).performClick();
        assertEquals("2", text(order, R.id.xiuxiandingdan_number));
        // The total is price times quantity, 58.00 × 2, and it is displayed as 116.0.
        assertEquals("￥116.0", text(order, R.id.xiuxiandingdan_shifu));
        System.out.println("=== order, 2 packages:\n" + screenText(order.getWindow().getDecorView()));
        int before = count("/home/happy/foot_package_reses");
        order.findViewById(R.id.xiuxiandingdan_tijiao).performClick();
        // order_fid 601 comes from XiuxianTaocanxqActivity.f_id, which orderIntent sets, and not
        // from the intent.
        StubServer.Request sent = awaitRequest("/home/happy/foot_package_reses", before);
        assertEquals("2", sent.param("order_num"));
        assertEquals("116.0", sent.param("order_price"));
        assertEquals("13800000000", sent.param("order_tel"));
        assertEquals("601", sent.param("order_fid"));
        // The payment screen is started only after the order answer arrives, so its intent is
        // awaited.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);

        XiuxianorderActivity pay = start(XiuxianorderActivity.class, shadowOf(order).getNextStartedActivity());
        showsText(pay, "确定支付 ￥116.0");
        // Balance payment opens a password sheet. Confirming it sends the order number and the
        // amount 116.0.
        pay.findViewById(R.id.xxorder_zhifu).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) sheet.findViewById(R.id.yuepop_mima)).setText("123456");
        before = count("/home/moneypay/foot_package_pay");
        sheet.findViewById(R.id.yuepop_queren).performClick();
        StubServer.Request paid = awaitRequest("/home/moneypay/foot_package_pay", before);
        assertEquals("XX20180506153001", paid.param("number"));
        assertEquals("116.0", paid.param("order_payprice"));
        // The finish screen likewise starts only after the payment answer, so it is awaited before
        // being built.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        DianyingFinishActivity done = start(DianyingFinishActivity.class, shadowOf(pay).getNextStartedActivity());
        assertEquals("余额支付", text(done, R.id.goumaifinish_fangshi));
        assertEquals("￥116.0", text(done, R.id.goumaifinish_money));
        assertEquals("XX20180506153001", text(done, R.id.goumaifinish_danhao));
        System.out.println("=== paid:\n" + screenText(done.getWindow().getDecorView()));
    }

    @Test
    public void aWrongPayPasswordAlipayUnpaidAndNoWechatLeaveTheOrderUnpaid() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // serveOnly makes the password check fail and answers the Alipay request with a trade
        // string. The Alipay attempt still ends unpaid, as its toast shows.
        StubBackend.serveOnly("home/paycode/checkpaycode", "{\"status\":0,\"msg\":\"支付密码错误\"}",
                "home/alipay/footalipay", "{\"status\":1,\"data\":\"out_trade_no=XX20180506153001\"}");
        XiuxianorderActivity pay = start(XiuxianorderActivity.class, payIntent());
        pay.findViewById(R.id.xxorder_zhifu).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) sheet.findViewById(R.id.yuepop_mima)).setText("111111");
        sheet.findViewById(R.id.yuepop_queren).performClick();
        waitFor(() -> ShadowToast.showedToast("支付密码错误"));

        // Each attempt first selects a payment method, then taps pay.
        pay.findViewById(R.id.xxorder_alipay).performClick();
        pay.findViewById(R.id.xxorder_zhifu).performClick();
        waitFor(() -> ShadowToast.showedToast("用户中途取消"));

        // The overrides are lifted before the WeChat attempt. Without a WeChat client it only
        // shows a toast.
        StubBackend.restore();
        pay.findViewById(R.id.xxorder_weixin).performClick();
        pay.findViewById(R.id.xxorder_zhifu).performClick();
        waitFor(() -> ShadowToast.showedToast("请先安装微信客户端"));
        // None of the three attempts leads to the finish screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void signedOutUsersAreAskedToSignIn() {
        // While signed out, each guarded button shows a toast and starts nothing, which the null
        // intents at the end confirm.
        XiuxiansahangjiaxinxiActivity merchant = start(XiuxiansahangjiaxinxiActivity.class, merchantIntent());
        showsText(merchant, "康乐足道(文昌路店)");
        merchant.findViewById(R.id.xxshopinfo_maidan).performClick();
        assertEquals("未登录，请先登录", ShadowToast.getTextOfLatestToast());
        merchant.findViewById(R.id.xxshopinfo_lingqu).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        XiuxianTaocanxqActivity pack = start(XiuxianTaocanxqActivity.class, packageIntent());
        pack.findViewById(R.id.xxtaocan_qianggou).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(merchant).getNextStartedActivity());
        assertNull(shadowOf(pack).getNextStartedActivity());
    }

    @Test
    public void detailsThatCannotBeFetchedAreSaidSoAndTheirButtonsWait() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // With the backend offline, requests fail, so the package screen toasts its load failure.
        StubBackend.offline();
        XiuxianTaocanxqActivity pack = start(XiuxianTaocanxqActivity.class, packageIntent());
        waitFor(() -> ShadowToast.showedToast("加载失败，请稍后重试"));
        XiuxiansahangjiaxinxiActivity merchant = start(XiuxiansahangjiaxinxiActivity.class, merchantIntent());
        // Without the merchant details loaded, pay-the-bill starts no screen.
        merchant.findViewById(R.id.xxshopinfo_maidan).performClick();
        assertNull(shadowOf(merchant).getNextStartedActivity());
        assertNull(shadowOf(pack).getNextStartedActivity());
    }

    /** What horhuadong.MyAdapter puts for the leisure category. */
    private static Intent homeIntent() {
        Intent intent = new Intent();
        // The category id is a String extra. Entered with category 3, the home test sees its
        // merchants requested with cid 31.
        intent.putExtra("cate_id", "3");
        intent.putExtra("lat", 32.39);
        intent.putExtra("lng", 119.42);
        intent.putExtra("name", "休闲娱乐");
        return intent;
    }

    /** What the leisure home's merchant rows put. */
    private static Intent merchantIntent() {
        Intent intent = new Intent();
        intent.putExtra("id", "301");
        return intent;
    }

    /** What the merchant's package rows put. */
    private static Intent packageIntent() {
        Intent intent = new Intent();
        intent.putExtra("id", "601");
        return intent;
    }

    /** What XiuxianTaocanxqActivity puts for the order (its package id stays in XiuxianTaocanxqActivity.f_id). */
    private static Intent orderIntent() {
        // This is set before the order screen is built because the package id reaches the order
        // request as order_fid through this static field.
        XiuxianTaocanxqActivity.f_id = "601";
        Intent intent = new Intent();
        intent.putExtra("shopid", "301");
        intent.putExtra("jiage", "58.00");
        intent.putExtra("img", "http://www.shop.example/Uploads/happy/tc601a.jpg");
        intent.putExtra("name", "中药泡脚");
        return intent;
    }

    /** What XiuxianTijiaoddActivity puts for the payment. */
    private static Intent payIntent() {
        Intent intent = new Intent();
        intent.putExtra("img", "http://www.shop.example/Uploads/happy/tc601a.jpg");
        intent.putExtra("price", "58.0");
        intent.putExtra("name", "中药泡脚");
        intent.putExtra("number", "XX20180506153001");
        return intent;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass fills in the component, so a helper's bare intent and an intent recorded from a
        // click both build the intended screen. setup() takes the screen through create, start and
        // resume.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        // Reads the displayed text of a TextView by id, for exact comparisons.
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view until the popup it opens shows the text (the list in it comes with a later answer). */
    private static PopupWindow popupShows(final View view, final String text) {
        // A one-element array lets the lambda keep the popup it opened between rounds of waitFor.
        final PopupWindow[] shown = new PopupWindow[1];
        waitFor(() -> {
            // The wait ends once the current popup shows the text.
            if (shown[0] != null && screenText(shown[0].getContentView()).contains(text)) {
                return true;
            }
            if (shown[0] != null) {
                // The popup that lacks the text is closed before tapping again, so only one stays
                // open.
                shown[0].dismiss();
            }
            view.performClick();
            // The newest popup is kept for the next round's check.
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return false;
        });
        // The popup is returned still open, and the caller dismisses it.
        return shown[0];
    }
}
