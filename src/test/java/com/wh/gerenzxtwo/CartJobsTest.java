/*
 * Drives the shopping-cart screens under Robolectric against the answers StubBackend serves. Each
 * test builds an activity, waits for the served data to reach its list, taps views, then checks
 * both the screen text and the parameters of the requests the taps sent. The cart test ends by
 * checking the intent that starts the order screen. The order tests instead build that screen from
 * the saved settle.json answer, and the pay and finish screens are built from the intents each
 * earlier screen started. The helpers at the end find rows and check boxes inside nested lists and
 * wait for toasts and started activities.
 */
package com.wh.gerenzxtwo;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.bendish.GoumaiFinishActivity;
import com.wh.fushi.ClothDetailActivity;
import com.wh.gerenzx.GrHongbaoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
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

import stubserver.StubServer;

/** The cart (choose, total, delete, settle), its order and payment, and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * Runs before each test, in a fixed order: reset the backend, limit it to https, then sign in.
     * Every test therefore starts from the same backend with the same signed-in user, whose id 12
     * later shows up as uid and vipid.
     */
    @Before
    public void setUp() {
        // restore() points https at the stand-in again: its trust does not outlive one test (the pay calls are https)
        StubBackend.restore();
        StubBackend.httpsOnly();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Resets the backend so answers swapped in with serveOnly in one test do not reach the next.
     */
    @After
    public void tearDown() {
        StubBackend.restore();
    }

    /** A screen tall enough for each list to show its last row whole. */
    @Test
    @Config(qualifiers = "h2400dp")
    public void cartTotalFollowsTheChosenGoodsThenDeletesAndSettles() {
        // "my page" starts it with no extras
        final CarActivity cart = Robolectric.buildActivity(CarActivity.class, new Intent()).setup().get();
        final ListView shops = list(cart, R.id.listview_car);
        // Waits for one header row plus the two shop rows of the served cart; checking earlier
        // would read a missing or empty adapter.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.getAdapter() != null && shops.getAdapter().getCount() == 1 + 2;
            }
        });
        String screen = screenText(cart.getWindow().getDecorView());
        // The first shop row shows its name, the goods, its variant, price, old price and count,
        // in that order; a failed check prints the whole screen.
        assertTrue(screen, screen.contains("衣尚服饰旗舰店\n春季新款碎花连衣裙\n米白 M\n159.00\n199.00\n×2\n"));
        assertTrue(screenText(row(shops, 2)).startsWith("童趣童装店\n儿童运动套装\n"));
        // Pulls the list up, then down, for the cart path, and the taps below wait until
        // answered() returns.
        StubBackend.pullUpThenDown((PullToRefreshListView) cart.findViewById(R.id.listview_car), "/home/costume/cartproducts");
        StubBackend.answered();
        TextView total = cart.findViewById(R.id.tv_carAllPrice);

        // The total follows the checked goods. The first dress is 159.00 × 2 = 318.0. The shop's
        // second goods adds 89, giving 407.0. Checking the second shop adds its 69.9, giving
        // 476.9. Unchecking the dress leaves 476.9 − 318 = 158.9.
        item(shops, 1, 0).performClick();
        assertEquals("318.0", total.getText().toString());
        item(shops, 1, 1).performClick();
        assertEquals("407.0", total.getText().toString());
        row(shops, 2).findViewById(R.id.check_shop).performClick();
        assertEquals("476.9", total.getText().toString());
        item(shops, 1, 0).performClick();
        assertEquals("158.9", total.getText().toString());

        // Only the two goods still checked are deleted, so their cart ids 302 and 303 are sent
        // comma-joined. The count taken before the tap lets awaitRequest wait for the request this
        // tap makes, not an earlier one.
        int deletes = count("/home/costume/delCart");
        cart.findViewById(R.id.car_del).performClick();
        assertEquals("302,303", awaitRequest("/home/costume/delCart", deletes).param("cart_id"));
        waitForToast("删除成功");
        // After a successful delete nothing is left checked, so the total drops to 0.0.
        assertEquals("0.0", total.getText().toString());

        // The cart is loaded again after the delete; the served cart still has both shops, so the
        // list returns to a header plus two rows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.getAdapter().getCount() == 1 + 2;
            }
        });
        // The select-all box checks all three goods: 318 + 89 + 69.9 = 476.9.
        cart.findViewById(R.id.checkbox_car).performClick();
        assertEquals("476.9", total.getText().toString());
        int settles = count("/Home/Costume/settle");
        cart.findViewById(R.id.bt_balance).performClick();
        StubServer.Request settle = awaitRequest("/Home/Costume/settle", settles);
        // Settling sends the shop ids and cart ids of everything chosen, comma-joined in list
        // order, together with the signed-in user's id.
        assertEquals("7,8", settle.param("shop_id"));
        assertEquals("301,302,303", settle.param("cart_id"));
        assertEquals("12", settle.param("uid"));
        // The order screen starts only after the settle answer arrives, so this waits before
        // reading the started intent; that intent's text extra holds the answer.
        waitFor(started(cart));
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(GouwucheOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("text").contains("衣尚服饰旗舰店"));
    }

    @Test
    public void cartOrderTakesAShopCouponThenPaysByBalance() throws Exception {
        // CarActivity hands on the settle answer as it came
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GouwucheOrderActivity.class);
        // The order screen takes the settle answer as a raw JSON string in the text extra, so the
        // same served file is read here as UTF-8.
        intent.putExtra("text", new String(Files.readAllBytes(new File("stubs/server/data/home/costume/settle.json").toPath()), "UTF-8"));
        GouwucheOrderActivity order = Robolectric.buildActivity(GouwucheOrderActivity.class, intent).setup().get();
        // Idles the main looper so posted layout and list work finish before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        String screen = screenText(order.getWindow().getDecorView());
        assertTrue(screen, screen.contains("王\n13800000000\n成都市成华区建设路54号3栋2单元\n衣尚服饰旗舰店\n"));
        // The screen ends with the order total shown twice, then the submit button.
        assertTrue(screen.endsWith("￥494.9\n494.9\n提交订单\n"));

        ListView shops = order.findViewById(R.id.grgwc_listview);
        // Tapping the first shop's coupon row starts the coupon list with flag 1. That list is
        // built from the started intent and its row at position 1 is chosen. Its result is then
        // handed back to the order screen with receiveResult.
        shops.getChildAt(0).findViewById(R.id.grgwcada_shopOrder).performClick();
        Intent packets = shadowOf(order).getNextStartedActivity();
        assertEquals(1, packets.getIntExtra("flag", 0));
        GrHongbaoActivity packet = Robolectric.buildActivity(GrHongbaoActivity.class, packets).setup().get();
        ListView offers = list(packet, R.id.gr_hongbaolist);
        offers.performItemClick(offers.getChildAt(1), 1, 1);
        shadowOf(order).receiveResult(packets, shadowOf(packet).getResultCode(), shadowOf(packet).getResultIntent());
        // The chosen coupon takes 494.9 down to 474.9, which is 20 less.
        assertTrue(screenText(order.getWindow().getDecorView()).endsWith("￥474.9\n474.9\n提交订单\n"));

        ((EditText) shops.getChildAt(0).findViewById(R.id.grgwc_talk)).setText("请发顺丰");
        // The message typed into the first shop row travels in that shop's settle entry as msg.
        int saves = count("/Home/Costume/saveMergeorder");
        order.findViewById(R.id.grgwc_nowCommit).performClick();
        StubServer.Request saved = awaitRequest("/Home/Costume/saveMergeorder", saves);
        assertEquals("5", saved.param("addressid"));
        // The settle parameter is a JSON array with one entry per shop. The first entry carries
        // shop 7, its price, the chosen coupon id 41, the message and the shop's two goods; the
        // second goods costs 89.00.
        JSONArray settle = new JSONArray(saved.param("settle"));
        JSONObject first = settle.getJSONObject(0);
        assertEquals("7", first.getString("shopid"));
        assertEquals("397.0", first.getString("price"));
        assertEquals("41", first.getString("yhqid"));
        assertEquals("请发顺丰", first.getString("msg"));
        assertEquals(2, first.getJSONArray("list").length());
        assertEquals("89.00", first.getJSONArray("list").getJSONObject(1).getString("price"));
        // Submitting answers with an order id, which the started pay screen receives as orderid.
        waitFor(started(order));
        Intent payIntent = shadowOf(order).getNextStartedActivity();
        assertEquals("M201805061230001", payIntent.getStringExtra("orderid"));

        // The pay screen is built from that intent and shows the discounted total. Tapping confirm
        // without tapping a pay choice opens the password popup.
        ShopCarPayActivity pay = Robolectric.buildActivity(ShopCarPayActivity.class, payIntent).setup().get();
        assertTrue(screenText(pay.getWindow().getDecorView()).contains("确定支付 ￥474.9"));
        pay.findViewById(R.id.shopcarpay_ddgoumaiqr).performClick();
        View password = popupView();
        ((EditText) password.findViewById(R.id.yuepop_mima)).setText("123456");
        // Confirming the password sends the order id as oid. The finish screen it then starts
        // shows the amount, the order label with its id, and the pay method.
        int pays = count("/Home/Moneypay/merge_ye_pay");
        password.findViewById(R.id.yuepop_queren).performClick();
        assertEquals("M201805061230001", awaitRequest("/Home/Moneypay/merge_ye_pay", pays).param("oid"));
        waitFor(started(pay));
        Activity done = Robolectric.buildActivity(GoumaiFinishActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        screen = screenText(done.getWindow().getDecorView());
        assertTrue(screen, screen.contains("￥474.9\n"));
        assertTrue(screen.contains("乐享商城订单-M201805061230001\n"));
        assertTrue(screen.contains("余额支付"));
    }

    @Test
    public void aShopCouponInEachShopComesOffTheTotalOnce() throws Exception {
        // A second coupon, id 42 for shop 8 and worth 5, is spliced into the empty shop_coupon
        // array of the saved answer, so each of the two shops has one coupon to pick.
        String text = new String(Files.readAllBytes(new File("stubs/server/data/home/costume/settle.json").toPath()), "UTF-8")
                .replace("\"shop_coupon\": []", "\"shop_coupon\": [{\"id\": \"42\", \"yh_status\": \"0\", \"shop_id\": \"8\", \"lid\": \"1\","
                        + " \"usemoney\": \"50\", \"money\": \"5\", \"yh_des\": \"满50减5\", \"yh_num\": \"5\","
                        + " \"ctime\": \"2018-05-01 10:00:00\", \"stime\": \"2018-05-01 00:00:00\", \"etime\": \"2030-12-31 23:59:59\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GouwucheOrderActivity.class);
        intent.putExtra("text", text);
        GouwucheOrderActivity order = Robolectric.buildActivity(GouwucheOrderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView shops = order.findViewById(R.id.grgwc_listview);
        // Each shop row in turn opens its coupon list and picks the row at position 1. The total
        // loses 20 for shop 7 and 5 for shop 8: 494.9 − 25 = 469.9, each coupon counted once.
        for (int shop = 0; shop < 2; shop++) {
            shops.getChildAt(shop).findViewById(R.id.grgwcada_shopOrder).performClick();
            Intent packets = shadowOf(order).getNextStartedActivity();
            GrHongbaoActivity packet = Robolectric.buildActivity(GrHongbaoActivity.class, packets).setup().get();
            ListView offers = list(packet, R.id.gr_hongbaolist);
            offers.performItemClick(offers.getChildAt(1), 1, 1);
            shadowOf(order).receiveResult(packets, shadowOf(packet).getResultCode(), shadowOf(packet).getResultIntent());
        }
        assertTrue(screenText(order.getWindow().getDecorView()).endsWith("￥469.9\n469.9\n提交订单\n"));
    }

    @Test
    public void cartPayByAlipayOrWechatSaysWhyUnpaid() {
        // The pay screen is given the order id and price extras directly rather than from the
        // order screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCarPayActivity.class);
        intent.putExtra("orderid", "M201805061230001");
        intent.putExtra("price", 474.9);
        ShopCarPayActivity pay = Robolectric.buildActivity(ShopCarPayActivity.class, intent).setup().get();
        int alipays = count("/Home/alipay/mergeAlipay");
        // Picking this pay method and then confirming sends the order id as oid; the cancel
        // message must then show as a toast.
        pay.findViewById(R.id.shopcarpay_alipay).performClick();
        pay.findViewById(R.id.shopcarpay_ddgoumaiqr).performClick();
        assertEquals("M201805061230001", awaitRequest("/Home/alipay/mergeAlipay", alipays).param("oid"));
        waitForToast("用户中途取消");

        int wechats = count("/Home/Wxpay/testunified");
        // The second method sends status 11 and ends in the install toast. Neither attempt starts
        // another screen.
        pay.findViewById(R.id.shopcarpay_weixin).performClick();
        pay.findViewById(R.id.shopcarpay_ddgoumaiqr).performClick();
        assertEquals("11", awaitRequest("/Home/Wxpay/testunified", wechats).param("status"));
        waitForToast("请先安装微信客户端");
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void cartWithNothingChosenOrRefusedSaysSo() throws Exception {
        CarActivity cart = Robolectric.buildActivity(CarActivity.class, new Intent()).setup().get();
        final ListView shops = list(cart, R.id.listview_car);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.getAdapter() != null && shops.getAdapter().getCount() == 1 + 2;
            }
        });
        // With nothing checked, settle and delete both refuse on the spot with the same toast.
        // reset clears the first toast so the second check cannot pass on the old one.
        cart.findViewById(R.id.bt_balance).performClick();
        assertEquals("未选中任何商品", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        cart.findViewById(R.id.car_del).performClick();
        assertEquals("未选中任何商品", ShadowToast.getTextOfLatestToast());

        // Serves only the cart and a delete answer with status 0 and a failure message, so the
        // cart still loads but the delete fails.
        String goods = new String(Files.readAllBytes(new File("stubs/server/data/home/costume/cartproducts.json").toPath()), "UTF-8");
        StubBackend.serveOnly("home/costume/cartproducts", goods,
                "home/costume/delcart", "{\"status\":0,\"msg\":\"删除失败\"}");
        item(shops, 1, 0).performClick();
        cart.findViewById(R.id.car_del).performClick();
        waitForToast("删除失败");
        // A failed delete keeps the dress checked, so the total stays 159.00 × 2 = 318.0.
        assertEquals("318.0", ((TextView) cart.findViewById(R.id.tv_carAllPrice)).getText().toString());

        // Resetting first drops the refused-delete answer; the cart is then served only as a
        // status 0 answer with a message.
        StubBackend.restore();
        StubBackend.serveOnly("home/costume/cartproducts", "{\"status\":0,\"msg\":\"购物车为空\"}");
        final CarActivity empty = Robolectric.buildActivity(CarActivity.class, new Intent()).setup().get();
        // Waits until the latest dialog is no longer showing before tapping the new screen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Select-all on an empty cart shows a toast instead of checking anything.
        empty.findViewById(R.id.checkbox_car).performClick();
        assertEquals("购物车没有商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListRemoveOneAndBuyAgain() {
        // "my page" starts it with no extras
        CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class, new Intent()).setup().get();
        final ListView goods = list(favourites, R.id.listview_collect);
        // Waits for a header plus the two saved goods.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getAdapter() != null && goods.getAdapter().getCount() == 1 + 2;
            }
        });
        assertTrue(screenText(favourites.getWindow().getDecorView()).contains(
                "春季新款碎花连衣裙\n￥159.00\n法式方领收腰连衣裙\n￥199.00\n"));

        // Both counts are taken before the tap, so the removal request and the reload it leads to
        // can each be awaited.
        int lists = count("/Home/Costume/myCollect");
        int removes = count("/Home/Costume/collectDel");
        row(goods, 2).findViewById(R.id.shanchu_collectPrice).performClick();
        // The delete button asks for confirmation first. Only the positive button sends the
        // removal, carrying the second row's goods id and the user id.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServer.Request removed = awaitRequest("/Home/Costume/collectDel", removes);
        assertEquals("104", removed.param("goodsid"));
        assertEquals("12", removed.param("vipid"));
        waitForToast("取消收藏成功");
        // After success the list reloads from page 1. The served list is unchanged, so it returns
        // to two rows.
        assertEquals("1", awaitRequest("/Home/Costume/myCollect", lists).param("index_page"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getAdapter().getCount() == 1 + 2;
            }
        });

        // An item click at position 1, the first goods, opens its detail screen with the goods id
        // and shop id as string extras; the click needs no view.
        goods.performItemClick(null, 1, 1);
        Intent again = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ClothDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("101", again.getStringExtra("id"));
        assertEquals("7", again.getStringExtra("shop_id"));
    }

    @Test
    public void favouriteRemovalCancelledOrRefused() {
        CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class, new Intent()).setup().get();
        final ListView goods = list(favourites, R.id.listview_collect);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getAdapter() != null && goods.getAdapter().getCount() == 1 + 2;
            }
        });
        int removes = count("/Home/Costume/collectDel");
        row(goods, 1).findViewById(R.id.shanchu_collectPrice).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles so anything the negative button posted has run before the request count is
        // compared; the count must be unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(removes, count("/Home/Costume/collectDel"));

        // Only the removal answer is replaced, with status 0 and a message. The screen then shows
        // its own failure toast, not that message.
        StubBackend.serveOnly("home/costume/collectdel", "{\"status\":0,\"msg\":\"取消失败\"}");
        row(goods, 1).findViewById(R.id.shanchu_collectPrice).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("取消收藏失败");
    }

    /** The choose box of a goods row in a shop row of the cart. */
    private static View item(ListView shops, int shop, int goods) {
        // Goods rows sit in a list nested inside each shop row. The returned view is the goods
        // row's checkbox_shopName, and tapping it checks the goods.
        ListView rows = row(shops, shop).findViewById(R.id.list_carlist);
        return rows.getChildAt(goods).findViewById(R.id.checkbox_shopName);
    }

    /** The row at a position of the list, scrolled to the top of it as a user would. */
    private static View row(ListView list, int position) {
        // setSelection scrolls the row to the top. After idling, the child index is the position
        // minus the first visible position; for example, position 2 with first visible 2 is child
        // 0.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * The pull-to-refresh widget wraps a plain ListView, and the tests work on that inner list.
     */
    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /**
     * Idles first so the popup opened by the last tap is showing before the latest popup window is
     * read.
     */
    private static View popupView() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * True once the activity has started another. peek does not consume it, so
     * getNextStartedActivity can still read it afterwards.
     */
    private static Callable<Boolean> started(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        };
    }

    /**
     * Polls until the latest toast has exactly this text; earlier toasts with other text do not
     * end the wait.
     */
    private static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
