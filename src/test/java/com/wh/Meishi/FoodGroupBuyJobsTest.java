/*
 * Drives the food group-buy screens under Robolectric against the stub backend, checking both what
 * each screen shows and which requests it sends. Each step starts a screen with start, reads the
 * intent that screen queued through its shadow, and passes that intent to the next start, so one
 * screen's extras become the next screen's input. Request checks all follow one order: take count
 * for a path before the action, act, then hand that count to awaitRequest and assert the
 * parameters of the request it returns. setUp calls useAsProxy and httpsOnly on the stub server
 * before every test, and tearDown calls restore after it.
 */
package com.wh.Meishi;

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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.MaidanActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.bendish.BendizhifuActivity;
import com.wh.bendish.GoumaiFinishActivity;
import com.wh.gerenzx.GrHongbaoActivity;
import com.wh.tools.RollPagerUtil;
import com.wh.xiuxianyule.XXAllPingjiaActivity;

import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Food group-buys: the food home (reached from the local home's category grid) with its banners,
 * categories, "全部" and filter choices and shops; a category; the search; a shop with its set meals,
 * coupons and pay-the-bill; a set meal with its reviews; the order with quantity and total, and its
 * payment. A phone-sized screen, so that the lists get rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FoodGroupBuyJobsTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.server().useAsProxy();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void theFoodHomeShowsShopsAndItsChoicesReloadThem() {
        // Both counts are read before the home is started, because its first list and banner
        // requests go out while start runs setup.
        int shops = count("/home/foods/foods_list");
        int banners = count("/home/banner/bannerlist");
        final MeishiShouyeActivity home = start(MeishiShouyeActivity.class, fromLocalHome("1", "美食"));
        StubServer.Request first = awaitRequest("/home/foods/foods_list", shops);
        // The opening list asks for cate_id 0 and status 2; the later choices in this test are
        // checked against these values.
        assertEquals("0", first.param("cate_id"));
        assertEquals("2", first.param("status"));
        assertEquals("6", awaitRequest("/home/banner/bannerlist", banners).param("type"));
        showsText(home, "蜀香园火锅(人民路店)");
        showsText(home, "海港自助餐厅");
        final RollPagerUtil banner = home.findViewById(R.id.meishi_banner);
        final RecyclerView picks = home.findViewById(R.id.meishi_henglist);
        final GridView categories = home.findViewById(R.id.indextwo_gridview);
        // The banner pager, the horizontal picks and the category grid each fill in from answers
        // that arrive after setup, so the test waits until all three are there and the picks hold
        // exactly 2 items.
        waitFor(() -> banner.getViewPager().getAdapter() != null && picks.getAdapter().getItemCount() == 2
                && categories.getAdapter() != null);
        assertEquals(4, categories.getAdapter().getCount());

        // The 全部 bar opens a list of 5 rows; choosing position 2 must send cate_id 32 and leave
        // the shop list visible again.
        home.findViewById(R.id.meishi_quanbulin).performClick();
        ListView all = home.findViewById(R.id.meishishouye_qblistview);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, all.getVisibility());
        int before = count("/home/foods/foods_list");
        all.performItemClick(null, 2, 2);
        assertEquals("32", awaitRequest("/home/foods/foods_list", before).param("cate_id"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.meishishouye_listview).getVisibility());

        // The filter list is checked straight after the tap, with no wait; choosing row 1 sends
        // status 1 while cate_id stays 32 from the 全部 choice, so both choices travel in the one
        // request.
        home.findViewById(R.id.meishi_shaixuanlin).performClick();
        ListView filter = home.findViewById(R.id.meishishouye_sxlistview);
        assertEquals(View.VISIBLE, filter.getVisibility());
        before = count("/home/foods/foods_list");
        filter.performItemClick(null, 1, 1);
        StubServer.Request sorted = awaitRequest("/home/foods/foods_list", before);
        assertEquals("1", sorted.param("status"));
        assertEquals("32", sorted.param("cate_id"));
        showsText(home, "价格最低");
        showsText(home, "海港自助餐厅");
        // Prints the whole screen's text to the test output so a person can read what the home
        // showed.
        System.out.println("=== food home, 全部 = KTV, 价格最低:\n" + screenText(home.getWindow().getDecorView()));
    }

    @Test
    public void aCategoryAndTheSearchListShops() {
        final MeishiShouyeActivity home = start(MeishiShouyeActivity.class, homeIntent());
        // The grid is looked up again inside the wait, so the check holds whether the grid itself
        // or only its adapter comes late; position 0 then opens the category with cate_id 101.
        waitFor(() -> home.findViewById(R.id.indextwo_gridview) != null
                && ((GridView) home.findViewById(R.id.indextwo_gridview)).getAdapter() != null);
        GridView categories = home.findViewById(R.id.indextwo_gridview);
        categories.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent from the shadow's queue, so the next read
        // returns whatever is started after this one.
        Intent toCategory = shadowOf(home).getNextStartedActivity();
        assertEquals("101", toCategory.getStringExtra("cate_id"));
        int before = count("/home/foods/foods_list");
        MeishiFenleiActivity category = start(MeishiFenleiActivity.class, toCategory);
        assertEquals("101", awaitRequest("/home/foods/foods_list", before).param("cate_id"));
        showsText(category, "火锅");
        showsText(category, "人均：68");
        before = count("/home/foods/foods_list");
        // The 好评 choice on the category screen reloads its list with status 3.
        category.findViewById(R.id.meishiflsj_haopinlin).performClick();
        assertEquals("3", awaitRequest("/home/foods/foods_list", before).param("status"));

        // Focusing the search field on the home starts the search screen; that intent is the next
        // one in the home's queue because the category intent was already taken.
        home.findViewById(R.id.meishi_search).requestFocus();
        MeishisSousuoActivity search = start(MeishisSousuoActivity.class, shadowOf(home).getNextStartedActivity());
        before = count("/home/foods/foods_list");
        // An empty search only shows the toast: the unchanged count proves that no list request
        // went out.
        search.findViewById(R.id.meishi_sousuoqd).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, count("/home/foods/foods_list"));
        type(search, R.id.meishi_sousuoneirong, "火锅");
        search.findViewById(R.id.meishi_sousuoqd).performClick();
        assertEquals("火锅", awaitRequest("/home/foods/foods_list", before).param("name"));
        showsText(search, "蜀香园火锅(人民路店)");
        System.out.println("=== search 火锅:\n" + screenText(search.getWindow().getDecorView()));
    }

    @Test
    public void aShopShowsSetMealsCouponsAndPayTheBill() {
        // Signed in, because the bill and coupon taps below only show a sign-in toast for a
        // signed-out user, as signedOutUsersAreAskedToSignIn shows.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        final MeishiShouyeActivity home = start(MeishiShouyeActivity.class, homeIntent());
        final ListView shops = home.findViewById(R.id.meishishouye_listview);
        waitFor(() -> shops.getAdapter() != null);
        shops.performItemClick(null, 0, 0);
        // The count is taken after the row tap, since the tap only queues an intent and the info
        // request goes out when start runs the shop screen.
        int before = count("/home/foods/foods_info");
        final MeishidianpuActivity shop = start(MeishidianpuActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("201", awaitRequest("/home/foods/foods_info", before).param("shop_id"));
        showsText(shop, "10:00-22:00");
        showsText(shop, "双人火锅套餐");
        showsText(shop, "四人欢聚套餐");
        System.out.println("=== shop:\n" + screenText(shop.getWindow().getDecorView()));

        // The coupon popup's list fills from a later answer, so popupShows keeps tapping until the
        // coupon text appears; the popup is then dismissed.
        popupShows(shop.findViewById(R.id.tgsjxq_lingqu), "满200元可用").dismiss();

        // Pay-the-bill opens MaidanActivity with type 1 and the shop's name taken from the loaded
        // info.
        shop.findViewById(R.id.tgsjxq_maidan).performClick();
        Intent bill = shadowOf(shop).getNextStartedActivity();
        assertEquals(MaidanActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("1", bill.getStringExtra("type"));
        assertEquals("蜀香园火锅(人民路店)", bill.getStringExtra("shopname"));

        ((PullToRefreshListView) shop.findViewById(R.id.meishi_sptaocan)).getRefreshableView().performItemClick(null, 1, 1);
        // Position 1 on the inner list of the set-meal list opens the set meal with fid 501.
        Intent toSetMeal = shadowOf(shop).getNextStartedActivity();
        assertEquals("501", toSetMeal.getStringExtra("fid"));
    }

    @Test
    public void aSetMealShowsThreeReviewsAndAllOfThem() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        int before = count("/home/foods/foods_package_info");
        final MeishitaocanxqActivity meal = start(MeishitaocanxqActivity.class, setMealIntent());
        // The set-meal screen sends the fid extra under the parameter name f_id.
        assertEquals("501", awaitRequest("/home/foods/foods_package_info", before).param("f_id"));
        showsText(meal, "门店价￥128.00");
        showsText(meal, "已售326");
        final ListView reviews = meal.findViewById(R.id.meishi_taocanxqpjlist);
        waitFor(() -> reviews.getAdapter() != null);
        assertEquals(3, reviews.getAdapter().getCount());
        // Both the review list and the taocanxq_list hold 3 rows.
        assertEquals(3, ((ListView) meal.findViewById(R.id.taocanxq_list)).getAdapter().getCount());
        System.out.println("=== set meal:\n" + screenText(meal.getWindow().getDecorView()));

        meal.findViewById(R.id.meishitc_qbpj).performClick();
        before = count("/home/foods/remark");
        XXAllPingjiaActivity all = start(XXAllPingjiaActivity.class, shadowOf(meal).getNextStartedActivity());
        // The shopid 201 comes from the id extra that setMealIntent inherits from shopIntent.
        assertEquals("201", awaitRequest("/home/foods/remark", before).param("shopid"));
        final ListView list = ((PullToRefreshListView) all.findViewById(R.id.pingjia_listview)).getRefreshableView();
        // The full review list holds 4 rows besides its header views, against the 3 shown on the
        // set meal.
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 4);

        meal.findViewById(R.id.meishitcxq_qianggou).performClick();
        Intent order = shadowOf(meal).getNextStartedActivity();
        assertEquals(MeishidingdanActivity.class.getName(), order.getComponent().getClassName());
        // The buy button passes the set meal and its shop on as shangpinid 501 and shopid 201.
        assertEquals("501", order.getStringExtra("shangpinid"));
        assertEquals("201", order.getStringExtra("shopid"));
    }

    @Test
    public void theOrderCountsQuantityAndTotalAndIsPaidFromTheBalance() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        Intent intent = orderIntent().setClass(RuntimeEnvironment.getApplication(), MeishidingdanActivity.class);
        // Built with a controller rather than start, because the loop below needs the lifecycle to
        // drive pause, stop, restart and resume.
        ActivityController<MeishidingdanActivity> screen = Robolectric.buildActivity(MeishidingdanActivity.class, intent).setup();
        MeishidingdanActivity order = screen.get();
        showsText(order, "13800000000");
        // One set meal at ¥88.00; one tap on plus makes the quantity 2 and both the price and the
        // amount to pay 2 × 88.00 = ¥176.00.
        showsText(order, "¥88.00");
        showsText(order, "暂无可用优惠券");
        order.findViewById(R.id.tgdingdan_jia).performClick();
        assertEquals("2", text(order, R.id.tgdingdan_num));
        assertEquals("¥176.00", text(order, R.id.tgdingdan_jiage));
        assertEquals("¥176.00", text(order, R.id.tgdingdan_shifu));
        assertEquals("可用1个", text(order, R.id.tgdingdan_shangjiatv));
        // backing out of either coupon picker keeps the quantity and the total
        for (int picker : new int[] {R.id.tgdingdan_shangjia, R.id.tgdingdan_jifen}) {
            // Each coupon picker starts GrHongbaoActivity; the lifecycle then runs as on returning
            // without a result, and the quantity and total must survive it.
            order.findViewById(picker).performClick();
            assertEquals(GrHongbaoActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
            screen.pause().stop().restart().resume();
            assertEquals("2", text(order, R.id.tgdingdan_num));
            assertEquals("¥176.00", text(order, R.id.tgdingdan_shifu));
        }
        System.out.println("=== order, 2 set meals:\n" + screenText(order.getWindow().getDecorView()));

        int before = count("/home/foods/foods_package_reses");
        order.findViewById(R.id.tgdingdan_tijiao).performClick();
        // The order request carries the quantity, the total and the set meal: 2, 176.00 and 501.
        StubServer.Request sent = awaitRequest("/home/foods/foods_package_reses", before);
        assertEquals("2", sent.param("order_num"));
        assertEquals("176.00", sent.param("order_price"));
        assertEquals("501", sent.param("order_fid"));
        // The pay screen starts only after the order answer arrives, so the test waits with peek,
        // which leaves the intent queued, and then takes it.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(order).getNextStartedActivity();
        assertEquals(BendizhifuActivity.class.getName(), toPay.getComponent().getClassName());
        // The order number from the stub answer reaches the pay screen as msdingdanhao and is sent
        // back as number on payment.
        assertEquals("MS20180506103001", toPay.getStringExtra("msdingdanhao"));

        BendizhifuActivity pay = start(BendizhifuActivity.class, toPay);
        showsText(pay, "确定支付 ￥176.00");
        pay.findViewById(R.id.bd_ddgoumaiqr).performClick();
        // The confirm tap opens the balance popup, taken as the application's latest popup; the
        // password is typed into it before the confirm inside it is tapped.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) sheet.findViewById(R.id.yuepop_mima)).setText("123456");
        before = count("/home/moneypay/foods_package_pay");
        sheet.findViewById(R.id.yuepop_queren).performClick();
        StubServer.Request paid = awaitRequest("/home/moneypay/foods_package_pay", before);
        assertEquals("MS20180506103001", paid.param("number"));
        assertEquals("176.00", paid.param("order_payprice"));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(GoumaiFinishActivity.class.getName(), done.getComponent().getClassName());
        GoumaiFinishActivity result = start(GoumaiFinishActivity.class, done);
        // The result screen shows the order number and the amount paid, 176.00.
        showsText(result, "美食订单-MS20180506103001");
        showsText(result, "￥176.00");
        System.out.println("=== paid:\n" + screenText(result.getWindow().getDecorView()));
    }

    @Test
    public void theOrderRulesAndItsFailedAnswers() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // Only these two paths are answered: the order detail from its stub file and an order
        // reply with status 0.
        StubBackend.serveOnly("home/foods/orderdetail", orderDetail(),
                "home/foods/foods_package_reses", "{\"status\":0,\"msg\":\"库存不足\"}");
        MeishidingdanActivity order = start(MeishidingdanActivity.class, orderIntent());
        showsText(order, "¥88.00");
        // The quantity is 1 after the minus tap.
        order.findViewById(R.id.tgdingdan_jian).performClick();
        assertEquals("1", text(order, R.id.tgdingdan_num));
        order.findViewById(R.id.tgdingdan_tijiao).performClick();
        // Submitting with no phone number stops at this toast.
        assertEquals("未获取到手机号", ShadowToast.getTextOfLatestToast());

        type(order, R.id.tgdingdan_shoujihao, "13900000000");
        order.findViewById(R.id.tgdingdan_tijiao).performClick();
        // With a phone number typed, the status 0 order reply ends in the 失败请重试 toast, and no pay
        // screen is started.
        waitFor(() -> ShadowToast.showedToast("失败请重试"));
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void signedOutUsersAreAskedToSignIn() {
        // No signIn here, so each tap below meets the signed-out check.
        MeishidianpuActivity shop = start(MeishidianpuActivity.class, shopIntent());
        showsText(shop, "蜀香园火锅(人民路店)");
        shop.findViewById(R.id.tgsjxq_maidan).performClick();
        assertEquals("未登录，请先登录", ShadowToast.getTextOfLatestToast());
        shop.findViewById(R.id.tgsjxq_lingqu).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        MeishitaocanxqActivity meal = start(MeishitaocanxqActivity.class, setMealIntent());
        showsText(meal, "已售326");
        meal.findViewById(R.id.meishitcxq_qianggou).performClick();
        assertEquals("未登录，请先登录", ShadowToast.getTextOfLatestToast());
        // Neither screen queued any intent, so every tap stopped at its toast.
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertNull(shadowOf(meal).getNextStartedActivity());
    }

    @Test
    public void aSearchWithNoAnswerShowsNoData() {
        // The list path answers only with status 0, and the search screen shows the answer's msg
        // text.
        StubBackend.serveOnly("home/foods/foods_list", "{\"status\":0,\"msg\":\"暂无数据\"}");
        MeishisSousuoActivity search = start(MeishisSousuoActivity.class, new Intent());
        type(search, R.id.meishi_sousuoneirong, "烤鸭");
        search.findViewById(R.id.meishi_sousuoqd).performClick();
        showsText(search, "暂无数据");
    }

    @Test
    public void aSetMealThatCannotLoadSaysSo() {
        // With the backend offline, StubBackend.toast is given 网络错误 after the set-meal screen has
        // started.
        StubBackend.offline();
        start(MeishitaocanxqActivity.class, setMealIntent());
        StubBackend.toast("网络错误");
    }

    /** What horhuadong.MyAdapter puts for the food category. */
    private static Intent homeIntent() {
        Intent intent = new Intent();
        intent.putExtra("cate_id", "1");
        // lat and lng go in as doubles here but as strings in shopIntent.
        intent.putExtra("lat", 32.39);
        intent.putExtra("lng", 119.42);
        intent.putExtra("name", "美食");
        return intent;
    }

    /** What the food home's shop rows put. */
    private static Intent shopIntent() {
        Intent intent = new Intent();
        intent.putExtra("id", "201");
        intent.putExtra("lat", "32.3942");
        intent.putExtra("lng", "119.4129");
        return intent;
    }

    /** What MeishidianpuActivity puts for a set meal. */
    private static Intent setMealIntent() {
        // Builds on shopIntent, so the shop's id 201 travels with the set meal and later becomes
        // the review screen's shopid.
        Intent intent = shopIntent();
        intent.putExtra("fid", "501");
        return intent;
    }

    /** What MeishitaocanxqActivity puts for the order. */
    private static Intent orderIntent() {
        Intent intent = new Intent();
        intent.putExtra("names", "蜀香园火锅(人民路店)");
        intent.putExtra("name", "双人火锅套餐");
        intent.putExtra("xianjia", "￥88.00");
        intent.putExtra("shopid", "201");
        intent.putExtra("shangpinid", "501");
        return intent;
    }

    private static String orderDetail() {
        try {
            // The path is relative to the working directory; an IOException becomes an
            // IllegalStateException, which fails the test.
            return new String(java.nio.file.Files.readAllBytes(
                    new java.io.File("stubs/server/data/home/foods/orderdetail.json").toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass replaces any component already on the intent, so an intent taken from a shadow
        // can be reused as it is; setup runs the whole start of the activity.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view until the popup it opens shows the text (the list in it comes with a later answer). */
    static PopupWindow popupShows(final View view, final String text) {
        // A one-element array, so that the lambda can replace the popup it holds between rounds of
        // waitFor.
        final PopupWindow[] shown = new PopupWindow[1];
        waitFor(() -> {
            // Each round either finds the text in the popup from the last tap, or dismisses that
            // popup, taps again and keeps the new popup for the next round.
            if (shown[0] != null && screenText(shown[0].getContentView()).contains(text)) {
                return true;
            }
            if (shown[0] != null) {
                shown[0].dismiss();
            }
            view.performClick();
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return false;
        });
        return shown[0];
    }

    /** Types into a field the way a user does: it takes the focus first. */
    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        // The shadow is told about the focus as well, so that the activity reports the field as
        // its current focus.
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }
}
