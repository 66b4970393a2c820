/*
 * Robolectric tests that drive the shop ordering screens against StubBackend's canned HTTP
 * answers: the menu and cart, the shop's other tabs, submitting an order, each way of paying and
 * the result screen. Screens are chained by hand. A click starts an intent, started() reads it,
 * open() launches the next activity with that intent, and receiveResult() returns a picker's
 * result intent to its caller. Because answers arrive asynchronously, the tests read a request
 * count before each action and then wait with awaitRequest, waitFor, settle or idle before they
 * assert. Every activity opened through open() is recorded in a shared list, and tearDown ends
 * each one after StubBackend.restore().
 */
package com.wh.bendish;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.started;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.app.StubBackend;
import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.gerenzx.GrHongbaoActivity;
import com.wh.gerenzx.GrshouhuoActivity;
import com.wh.view.GuigeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Ordering from a shop: the menu and cart, the shop's other tabs, submitting the order, paying it
 * (balance with the pay password, Alipay, WeChat and WeChat's answer) and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderJobsTest {

    /**
     * Holds every controller created by open(), in opening order, so tearDown can end each
     * lifecycle. Activities that a test only reads through started() are never created and so are
     * not listed.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before every test. Tests that replace answers with serveOnly or offline rely on
        // restore() in tearDown, or on a restore() call mid-test, to bring back the default
        // answers.
        StubBackend.server();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        StubBackend.restore();
        // Controllers are ended in the order they were opened, each through pause, stop and
        // destroy, so no screen from one test is left resumed when the next test begins.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked and its start-up requests have already been sent when the method
        // returns.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The shop as a shop list opens it (FujinFragment / BenDiMeishiActivity put "shopid"), menu and cart loaded. */
    private DianpuActivity openShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianpuActivity.class);
        intent.putExtra("shopid", "23");
        // The cart request count is read before the shop opens. The wait below can then demand
        // exactly three new requests, whatever earlier tests or steps have already sent.
        final int carts = count("/home/cart/shoppingproducts");
        final DianpuActivity shop = open(DianpuActivity.class, intent);
        final ListView food = shop.findViewById(R.id.food_food);
        final TextView total = shop.findViewById(R.id.gwc_zongjiage);
        // the shop asks for the cart once, its menu once after the goods and once after the categories
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Besides the request count, the wait requires a filled food list and a non-empty
                // total, so the answers have been applied to the views and not only requested.
                return count("/home/cart/shoppingproducts") == carts + 3 && food.getAdapter() != null
                        && food.getAdapter().getCount() > 0 && total.getText().length() > 0;
            }
        });
        // Gives any answer still in flight time to arrive, so later assertions see the final menu
        // and cart and not a half-loaded one.
        settle();
        return shop;
    }

    /** The pay screen as TijiaodingdanActivity starts it for a submitted order. */
    private BendizhifuActivity openPay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BendizhifuActivity.class);
        // The extras copy the ones the order screen puts on its pay intent. The pay popup later
        // shows "29.0" as "￥29.0", and the order id is what the payment requests carry as oid or
        // orderid.
        intent.putExtra("shopimg", "http://www.shop.example/Uploads/shop/laowang.jpg");
        intent.putExtra("shopname", "老王家常菜(建设路店)");
        intent.putExtra("price", "29.0");
        intent.putExtra("dingdanid", "WM201805061230001");
        intent.putExtra("flag", 1);
        return open(BendizhifuActivity.class, intent);
    }

    private static void toastSays(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the latest toast has exactly this text. An older toast with
                // different text from an earlier step therefore cannot satisfy the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String text(Activity activity, int id) {
        // The cast also works for Buttons, since Button extends TextView. This is how the pay
        // button's label is read.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets answers still on their way arrive and show. */
    private static void settle() {
        // Makes ten rounds of running the main looper and then sleeping 50 ms, about half a second
        // in total. This gives background answers time to be posted and handled.
        for (int i = 0; i < 10; i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of ending the wait early without
                // notice.
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever was posted during the final sleep.
        idle();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, without waiting for new ones to
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the balance popup from the pay screen's confirm button and types the password. */
    private static PopupWindow typePassword(BendizhifuActivity pay, String password) {
        // With no other pay method selected, the confirm button opens the balance popup. The
        // typePassword callers reopen it this way for every attempt.
        pay.findViewById(R.id.bd_ddgoumaiqr).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.yuepop_mima)).setText(password);
        return popup;
    }

    @Test
    public void theMenuByCategoryAddsAndRemovesDishesAndSpecsWithTheCartFollowing() {
        // Adding to the cart needs a signed-in user. The test that skips this step gets a "please
        // sign in" toast instead.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        DianpuActivity shop = openShop();
        ListView food = shop.findViewById(R.id.food_food);
        assertEquals("老王家常菜(建设路店)", text(shop, R.id.dianpu_name));
        assertEquals("热菜", text(shop, R.id.food_foodtitle));
        // The first category, 热菜, has two dishes, and the cart loaded on open holds two items
        // totalling 34.0.
        assertEquals(2, food.getAdapter().getCount());
        assertEquals("2", text(shop, R.id.yuandianshu));
        assertEquals("总价￥34.0", text(shop, R.id.gwc_zongjiage));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.qujiesuan).getVisibility());

        int updates = count("/home/cart/updatecart");
        // Adding one of the second dish sends goods_id 102 with quantity 1. The total rising from
        // 34.0 to 52.0 means that dish costs 18.0.
        food.getChildAt(1).findViewById(R.id.foodadapter_jia).performClick();
        StubServer.Request added = awaitRequest("/home/cart/updatecart", updates);
        assertEquals("102", added.param("goods_id"));
        assertEquals("1", added.param("quantity"));
        assertEquals("3", text(shop, R.id.yuandianshu));
        assertEquals("总价￥52.0", text(shop, R.id.gwc_zongjiage));
        food.getChildAt(1).findViewById(R.id.foodadapter_jian).performClick();
        // The second request on the path is the removal. It sends quantity 0, and the count and
        // total return to 2 and 34.0.
        assertEquals("0", awaitRequest("/home/cart/updatecart", updates + 1).param("quantity"));
        assertEquals("2", text(shop, R.id.yuandianshu));
        assertEquals("总价￥34.0", text(shop, R.id.gwc_zongjiage));

        ListView categories = shop.findViewById(R.id.food_fenlei);
        // Picking list position 1 switches the menu to the second category, 主食, which has a single
        // dish.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        idle();
        assertEquals("主食", text(shop, R.id.food_foodtitle));
        assertEquals(1, food.getAdapter().getCount());
        food.getChildAt(0).findViewById(R.id.foodadapter_guige).performClick();
        GuigeDialog specs = (GuigeDialog) ShadowDialog.getLatestDialog();
        assertTrue(specs.isShowing());
        // Choosing the second spec shows 大份 and its unit price of 16.0 in the dialog.
        specs.guigegv.performItemClick(specs.guigegv.getChildAt(1), 1, 1);
        assertEquals("大份", specs.guige_guigetv.getText().toString());
        assertEquals("16.0", specs.price.getText().toString());
        specs.guige.performClick();
        // Confirming the spec sends the third cart update, carrying sku 1032.
        assertEquals("1032", awaitRequest("/home/cart/updatecart", updates + 2).param("sku"));
        // The plus button in the dialog raises the quantity to 2 and the price to 2 × 16.0 = 32.0.
        // It sends a fourth update for goods 103 with quantity 2 and the same sku.
        specs.jia.performClick();
        assertEquals("2", specs.num.getText().toString());
        assertEquals("32.0", specs.price.getText().toString());
        StubServer.Request spec = awaitRequest("/home/cart/updatecart", updates + 3);
        assertEquals("103", spec.param("goods_id"));
        assertEquals("2", spec.param("quantity"));
        assertEquals("1032", spec.param("sku"));
        // The cart now holds 2 + 2 = 4 items and costs 34.0 + 32.0 = 66.0.
        assertEquals("4", text(shop, R.id.yuandianshu));
        assertEquals("总价￥66.0", text(shop, R.id.gwc_zongjiage));
        specs.cha.performClick();

        // Tapping the cart bar shows the cart list, which now has three rows.
        shop.findViewById(R.id.gwcdise).performClick();
        ListView cart = shop.findViewById(R.id.dianpu_listview);
        assertTrue(cart.isShown());
        assertEquals(3, cart.getAdapter().getCount());
        // Prints the visible screen text so a run's output shows what the cart looked like.
        System.out.println("=== shop, cart open:\n" + screenText(shop.getWindow().getDecorView()));
    }

    @Test
    public void theShopShowsItsOffersReviewsInfoAndCouponsAndItsMapNavigates() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        final DianpuActivity shop = openShop();
        // This button shows the offers panel with the shop name and two offers, and tancha hides
        // it again.
        shop.findViewById(R.id.cd_xitong).performClick();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.dianpu_huodong).getVisibility());
        assertEquals("老王家常菜(建设路店)", text(shop, R.id.huodongdianpu));
        assertEquals(2, ((ListView) shop.findViewById(R.id.dianpu_listviewhuodong)).getAdapter().getCount());
        shop.findViewById(R.id.tancha).performClick();
        assertEquals(View.GONE, shop.findViewById(R.id.dianpu_huodong).getVisibility());

        // Opening the reviews tab loads reviews asynchronously. The wait ends when the list
        // adapter holds three rows.
        shop.findViewById(R.id.dianpu_pingjiatv).performClick();
        idle();
        final PullToRefreshListView reviews = shop.findViewById(R.id.pingjia_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reviews.getRefreshableView().getAdapter() != null
                        && reviews.getRefreshableView().getAdapter().getCount() == 3;
            }
        });
        idle();
        // screenText joins the texts of a row with newlines, so a review and the shop's reply
        // appear as consecutive lines.
        assertTrue(screenText(reviews).contains("宫保鸡丁很下饭，送得也快。\n谢谢您的支持，欢迎再来！"));

        // The shop info tab fills the address and requests the coupon list. The wait needs both
        // before the info lines are checked.
        shop.findViewById(R.id.dianpu_shangjiatv).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(shop, R.id.shangjia_dizhi).length() > 0 && count("/home/youhui/couponlist") > 0;
            }
        });
        idle();
        assertEquals("商家地址:成都市成华区建设路28号", text(shop, R.id.shangjia_dizhi));
        assertEquals("配送服务:商家自送", text(shop, R.id.shangjia_fuwu));
        assertEquals("配送时间:10:00-21:30", text(shop, R.id.shangjia_shijian));
        // the coupons' answer, asked for above, is in before the popup lists them
        settle();
        // Opening the coupon area shows a popup listing the two coupons that the earlier request
        // returned.
        shop.findViewById(R.id.shangjia_youhuilinear).performClick();
        PopupWindow coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idle();
        ListView couponList = coupons.getContentView().findViewById(R.id.youhuiquanlistview);
        assertEquals(2, couponList.getAdapter().getCount());
        int claims = count("/home/youhui/getcoupon");
        couponList.getChildAt(0).findViewById(R.id.youhuiquanada_lingqu).performClick();
        // Claiming the first coupon sends its id, 81, and a success toast follows.
        assertEquals("81", awaitRequest("/home/youhui/getcoupon", claims).param("cid"));
        toastSays("领取成功");
        coupons.dismiss();

        // Tapping the address starts the map screen with the shop's coordinates as string extras.
        shop.findViewById(R.id.shangjia_dizhi).performClick();
        Intent mapIntent = started(shop);
        assertEquals("104.10231", mapIntent.getStringExtra("jlng"));
        assertEquals("30.66482", mapIntent.getStringExtra("wpic"));
        ShangjiadituActivity map = open(ShangjiadituActivity.class, mapIntent);
        assertTrue(screenText(map.getWindow().getDecorView()).contains("老王家常菜(建设路店)\n成都市成华区建设路28号"));
        // The title button opens a navigation chooser dialog. The test environment has no map app
        // installed, so picking that map app only shows a "not installed" toast.
        map.findViewById(R.id.titletext).performClick();
        android.app.Dialog navigation = ShadowDialog.getLatestDialog();
        navigation.findViewById(R.id.native_gaode).performClick();
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderWithAddressRemarkAndRedPacketIsSubmittedPaidByBalanceAndShownDone() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        DianpuActivity shop = openShop();
        // Checkout starts the order screen and carries the cart total, 34.0, as the money extra.
        shop.findViewById(R.id.qujiesuan).performClick();
        Intent orderIntent = started(shop);
        assertEquals("34.0", orderIntent.getStringExtra("money"));
        int checks = count("/home/cart/check");
        final TijiaodingdanActivity order = open(TijiaodingdanActivity.class, orderIntent);
        // On opening, the order screen checks the cart with address_id 0 before any address has
        // been picked.
        assertEquals("0", awaitRequest("/home/cart/check", checks).param("address_id"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shown total, ￥37.0, is 3.0 above the 34.0 that was carried in.
                return "￥37.0".equals(text(order, R.id.bd_dingdanprice));
            }
        });
        assertEquals("地址:成都市成华区建设路54号3栋2单元", text(order, R.id.bd_dingdanaddress));
        // One red packet is available for this order.
        assertEquals("可用1个", text(order, R.id.bd_dingdanjfyouhui));
        // a red packet picked before the address changes is dropped with the reload
        pickFirstOffer(order, R.id.bd_dingdanjifenyouhui);

        // The address button starts the address list. The wait lets its three entries load, and
        // position 2 is picked.
        order.findViewById(R.id.bd_tjdizhi).performClick();
        Intent addressIntent = started(order);
        final GrshouhuoActivity addresses = open(GrshouhuoActivity.class, addressIntent);
        final ListView addressList = ((PullToRefreshListView) addresses.findViewById(R.id.gr_shouhuolist)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addressList.getAdapter().getCount() == 3;
            }
        });
        idle();
        addressList.performItemClick(addressList.getChildAt(2), 2, 2);
        checks = count("/home/cart/check");
        // Passes the address list's result intent back as the order screen's result. This triggers
        // a new cart check with address_id 6.
        shadowOf(order).receiveResult(addressIntent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("6", awaitRequest("/home/cart/check", checks).param("address_id"));
        // The discount is back to 0.0, which shows that the red packet picked earlier was dropped
        // by the reload.
        assertEquals("已优惠￥0.0", text(order, R.id.bd_yiyouhui));

        // An empty remark replaces the earlier one and brings back the placeholder text. A
        // non-empty remark is then shown as typed.
        remark(order, "多加葱");
        remark(order, "");
        assertEquals("口味偏好的要求", text(order, R.id.bd_tjbeizhutext));
        remark(order, "少放辣");
        assertEquals("少放辣", text(order, R.id.bd_tjbeizhutext));

        // Picking the red packet again brings the total from 37.0 to 29.0, an 8.0 discount.
        pickFirstOffer(order, R.id.bd_dingdanjifenyouhui);
        assertEquals("￥29.0", text(order, R.id.bd_dingdanprice));

        int saves = count("/home/order/saveorder");
        order.findViewById(R.id.bd_tijiaodd).performClick();
        // The saved order carries the paid amount, the red packet id, the remark and the goods
        // list, including the spec's sku 1031.
        StubServer.Request saved = awaitRequest("/home/order/saveorder", saves);
        assertEquals("29.0", saved.param("payprice"));
        assertEquals("71", saved.param("lxhb_id"));
        assertEquals("少放辣", saved.param("msg"));
        assertTrue(saved.param("goodslist").contains("\"sku\":\"1031\""));
        // After saving, the order screen starts the pay screen with the order id that the save
        // returned.
        Intent payIntent = started(order);
        assertEquals("WM201805061230001", payIntent.getStringExtra("dingdanid"));

        BendizhifuActivity pay = open(BendizhifuActivity.class, payIntent);
        assertEquals("确定支付 ￥29.0", text(pay, R.id.bd_ddgoumaiqr));
        int checksPaid = count("/home/paycode/checkpaycode");
        int paid = count("/home/vip/moneypay");
        typePassword(pay, "123456").getContentView().findViewById(R.id.yuepop_queren).performClick();
        // The paycode sent is not the typed digits but a value derived from them. Only after that
        // check is the balance payment sent for the order.
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", awaitRequest("/home/paycode/checkpaycode", checksPaid).param("paycode"));
        assertEquals("WM201805061230001", awaitRequest("/home/vip/moneypay", paid).param("oid"));
        // The result screen, opened from the intent the pay screen started, shows the amount, the
        // order title and the pay method.
        GoumaiFinishActivity done = open(GoumaiFinishActivity.class, started(pay));
        assertEquals("￥29.0", text(done, R.id.goumaifinish_money));
        assertEquals("本地生活订单-WM201805061230001", text(done, R.id.goumaifinish_shangpin));
        assertEquals("余额支付", text(done, R.id.goumaifinish_fangshi));
        System.out.println("=== paid:\n" + screenText(done.getWindow().getDecorView()));
    }

    @Test
    public void aRunningShopCouponCanBePickedAndWithARedPacketBothComeOffTheTotal() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        DianpuActivity shop = openShop();
        shop.findViewById(R.id.qujiesuan).performClick();
        final TijiaodingdanActivity order = open(TijiaodingdanActivity.class, started(shop));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "￥37.0".equals(text(order, R.id.bd_dingdanprice));
            }
        });
        assertEquals("可用1个", text(order, R.id.bd_dingdansjyouhui));

        // Both pickers go through the same helper. The first button gives the shop coupon and the
        // second gives the red packet.
        int[] buttons = {R.id.bd_dingdanshangjiayouhui, R.id.bd_dingdanjifenyouhui};
        for (int button : buttons) {
            pickFirstOffer(order, button);
        }
        // Together the two offers take 13.0 off, so 37.0 − 13.0 = 24.0, and this is also the
        // submitted payprice.
        assertEquals("已优惠￥13.0", text(order, R.id.bd_yiyouhui));
        assertEquals("￥24.0", text(order, R.id.bd_dingdanprice));
        int saves = count("/home/order/saveorder");
        order.findViewById(R.id.bd_tijiaodd).performClick();
        assertEquals("24.0", awaitRequest("/home/order/saveorder", saves).param("payprice"));
    }

    @Test
    public void aRedPacketWithCentsComesOffTheShownAndSubmittedAmountExactly() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // One dish at 22.0 plus 3.0 delivery makes 25.0, and the only red packet is worth 2.1.
        final TijiaodingdanActivity order = orderOfOneDish(
                "{\"id\":\"5\",\"name\":\"王先生\",\"mobile\":\"13800000000\",\"address\":\"成都市成华区建设路54号3栋2单元\"}",
                "[{\"id\":\"73\",\"goods_description\":\"乐享红包\",\"status\":\"0\",\"timeout\":\"0\",\"reducemoney\":\"2.1\",\"endtime\":\"2030-12-31 23:59:59\"}]");
        // Only the cart check needed the replaced answer. The defaults return for the picker and
        // the save that follow.
        StubBackend.restore();
        pickFirstOffer(order, R.id.bd_dingdanjifenyouhui);
        assertEquals("已优惠￥2.1", text(order, R.id.bd_yiyouhui));
        int saves = count("/home/order/saveorder");
        order.findViewById(R.id.bd_tijiaodd).performClick();
        // 25.0 − 2.1 must read exactly 22.9, both in the saved order and in the price extra passed
        // to the pay screen, with no binary-fraction tail such as 22.899999.
        assertEquals("22.9", awaitRequest("/home/order/saveorder", saves).param("payprice"));
        assertEquals("22.9", started(order).getStringExtra("price"));
    }

    /** Writes the remark on its screen and hands it back to the order. */
    private void remark(TijiaodingdanActivity order, String words) {
        // Each call opens a new remark screen, types the words, saves them with the title button
        // and hands the result back, so calls can be repeated.
        order.findViewById(R.id.bd_tjbeizhulin).performClick();
        Intent remarkIntent = started(order);
        DendiBeizhuActivity remark = open(DendiBeizhuActivity.class, remarkIntent);
        ((EditText) remark.findViewById(R.id.beizhu_beizhu)).setText(words);
        remark.findViewById(R.id.titletext).performClick();
        shadowOf(order).receiveResult(remarkIntent, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
    }

    /** The order screen for one 宫保鸡丁 (22 + 3 delivery) with the served address and red packets, once its total shows. */
    private TijiaodingdanActivity orderOfOneDish(String address, String coupons) {
        // Replaces only the cart check answer with a single 宫保鸡丁 at 22 with delivery 3. The
        // caller's address and red-packet JSON are spliced in as they stand.
        StubBackend.serveOnly("home/cart/check", "{\"status\":1,\"data\":{\"serve\":\"30分钟\","
                + "\"shop_info\":{\"name\":\"老王家常菜(建设路店)\",\"pic\":\"\",\"delivery\":\"3\",\"send_status\":\"1\"},"
                + "\"address\":" + address + ","
                + "\"goods_list\":[{\"id\":\"101\",\"name\":\"宫保鸡丁\",\"pic\":\"\",\"price\":\"22\",\"quantity\":\"1\",\"sku\":\"\",\"skuattr\":\"\",\"uptosend\":\"20\"}],"
                + "\"shop_coupon\":[],\"coupon\":" + coupons + "}}");
        // Set directly, because no shop screen is opened in this path.
        DianpuActivity.shopid = "23";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TijiaodingdanActivity.class);
        intent.putExtra("money", "22.0");
        final TijiaodingdanActivity order = open(TijiaodingdanActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for 22.0 + 3.0 = 25.0, which shows that the check answer has been applied.
                return "￥25.0".equals(text(order, R.id.bd_dingdanprice));
            }
        });
        return order;
    }

    /** Opens the offers from the order's button, picks the first and hands it back to the order. */
    private void pickFirstOffer(TijiaodingdanActivity order, int button) {
        // The button starts the offers list. Position 1 is clicked there, and the list's result
        // intent is delivered to the order screen as a RESULT_OK result.
        order.findViewById(button).performClick();
        Intent packetIntent = started(order);
        GrHongbaoActivity packets = open(GrHongbaoActivity.class, packetIntent);
        ListView packetList = ((PullToRefreshListView) packets.findViewById(R.id.gr_hongbaolist)).getRefreshableView();
        packetList.performItemClick(packetList.getChildAt(1), 1, 1);
        shadowOf(order).receiveResult(packetIntent, Activity.RESULT_OK, shadowOf(packets).getResultIntent());
    }

    @Test
    public void aDishIsAddedOnAPhoneWhoseLanguageWritesADecimalComma() {
        Locale before = Locale.getDefault();
        // German formatting writes 34,0. The test checks that totals still read 34.0 and 52.0 and
        // that the quantity still goes out as 1.
        Locale.setDefault(Locale.GERMANY);
        try {
            StubBackend.signIn(RuntimeEnvironment.getApplication());
            DianpuActivity shop = openShop();
            assertEquals("总价￥34.0", text(shop, R.id.gwc_zongjiage));
            int updates = count("/home/cart/updatecart");
            ((ListView) shop.findViewById(R.id.food_food)).getChildAt(1).findViewById(R.id.foodadapter_jia).performClick();
            assertEquals("1", awaitRequest("/home/cart/updatecart", updates).param("quantity"));
            assertEquals("总价￥52.0", text(shop, R.id.gwc_zongjiage));
        } finally {
            // The default locale is restored even on failure, so other tests run with the usual
            // formatting.
            Locale.setDefault(before);
        }
    }

    @Test
    public void thePayPasswordEntryMasksItsDigitsAndAWrongPasswordNoNetworkOrTooLittleBalanceDoNotPay() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        BendizhifuActivity pay = openPay();
        // Typing only three digits fills the third mask box with "*" and leaves the fourth empty.
        // The popup shows the amount from the price extra.
        PopupWindow popup = typePassword(pay, "123");
        View entry = popup.getContentView();
        assertEquals("￥29.0", ((TextView) entry.findViewById(R.id.yuepop_jine)).getText().toString());
        assertEquals("*", ((TextView) entry.findViewById(R.id.mima_three)).getText().toString());
        assertEquals("", ((TextView) entry.findViewById(R.id.mima_four)).getText().toString());
        // The close button dismisses the popup without paying.
        entry.findViewById(R.id.yuepop_guanbi).performClick();
        assertTrue(!popup.isShowing());

        // A refused password check ends with its message as a toast.
        StubBackend.serveOnly("home/paycode/checkpaycode", "{\"status\":0,\"msg\":\"支付密码错误\"}");
        typePassword(pay, "654321").getContentView().findViewById(R.id.yuepop_queren).performClick();
        toastSays("支付密码错误");

        // With the backend offline, the attempt ends with a network-failure toast.
        StubBackend.offline();
        typePassword(pay, "123456").getContentView().findViewById(R.id.yuepop_queren).performClick();
        toastSays("网络连接失败");

        // The password passes, but the balance payment is refused. After the toast, no result
        // screen has been started.
        StubBackend.serveOnly("home/paycode/checkpaycode", "{\"status\":1,\"msg\":\"支付密码正确\"}",
                "home/vip/moneypay", "{\"status\":0,\"msg\":\"余额不足\"}");
        typePassword(pay, "123456").getContentView().findViewById(R.id.yuepop_queren).performClick();
        toastSays("余额不足");
        idle();
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void alipayAnswersUnpaidAndWechatIsNotInstalledAndTheAppSaysSo() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        BendizhifuActivity pay = openPay();
        int alipays = count("/home/alipay/wmalipay");
        // Choosing Alipay and then confirming sends the order id to the Alipay endpoint. The
        // attempt ends with a cancelled toast.
        pay.findViewById(R.id.bd_alipay).performClick();
        pay.findViewById(R.id.bd_ddgoumaiqr).performClick();
        assertEquals("WM201805061230001", awaitRequest("/home/alipay/wmalipay", alipays).param("oid"));
        toastSays("用户中途取消");

        int wechats = count("/home/wxpay/testunified");
        // Choosing WeChat sends the unified order request with the order id. Without the WeChat
        // client, the screen only shows a toast and starts nothing.
        pay.findViewById(R.id.bd_weixin).performClick();
        pay.findViewById(R.id.bd_ddgoumaiqr).performClick();
        assertEquals("WM201805061230001", awaitRequest("/home/wxpay/testunified", wechats).param("orderid"));
        toastSays("请先安装微信客户端");
        assertNull(shadowOf(pay).getNextStartedActivity());

        // neither an absent WeChat nor a refused answer locks the screen: each try asks again
        StubBackend.serveOnly("home/wxpay/testunified", "{\"status\":0,\"msg\":\"订单已关闭\"}");
        // A refused unified-order answer shows its message. After restore, another press still
        // sends a further request to the same endpoint.
        pay.findViewById(R.id.bd_ddgoumaiqr).performClick();
        toastSays("订单已关闭");
        StubBackend.restore();
        pay.findViewById(R.id.bd_ddgoumaiqr).performClick();
        awaitRequest("/home/wxpay/testunified", wechats + 1);
    }

    @Test
    public void wechatsPayResultReachesThePayScreenThroughIZhiFuBack() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        BendizhifuActivity pay = openPay();
        PayResp cancelled = new PayResp();
        // -2 is the WeChat SDK's user-cancel code. When it reaches the entry activity, the pay
        // screen starts no result screen.
        cancelled.errCode = -2;
        open(WXPayEntryActivity.class, new Intent()).onResp(cancelled);
        idle();
        assertNull(shadowOf(pay).getNextStartedActivity());

        PayResp paid = new PayResp();
        // A success code makes the entry activity finish. It also makes the open pay screen start
        // the result screen, which shows WeChat as the method.
        paid.errCode = 0;
        WXPayEntryActivity answer = open(WXPayEntryActivity.class, new Intent());
        answer.onResp(paid);
        assertTrue(answer.isFinishing());
        GoumaiFinishActivity done = open(GoumaiFinishActivity.class, started(pay));
        assertEquals("微信支付", text(done, R.id.goumaifinish_fangshi));
        assertEquals("本地生活订单-WM201805061230001", text(done, R.id.goumaifinish_shangpin));
    }

    @Test
    public void addingADishAsksToSignInFirst() {
        // No sign-in here. Adding a dish shows the sign-in toast, and after idle the update count
        // is unchanged, so no cart request was sent.
        DianpuActivity shop = openShop();
        int updates = count("/home/cart/updatecart");
        ListView food = shop.findViewById(R.id.food_food);
        food.getChildAt(1).findViewById(R.id.foodadapter_jia).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(updates, count("/home/cart/updatecart"));
    }

    @Test
    public void anOrderWithoutAnAddressIsNotSubmitted() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // An address with empty fields and no red packets. Submitting shows "address empty" and
        // starts no pay screen.
        final TijiaodingdanActivity order = orderOfOneDish(
                "{\"id\":\"\",\"name\":\"\",\"mobile\":\"\",\"address\":\"\"}", "[]");
        order.findViewById(R.id.bd_tijiaodd).performClick();
        assertEquals("地址为空", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
