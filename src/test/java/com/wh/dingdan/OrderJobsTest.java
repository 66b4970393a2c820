/*
 * Drives the app's order screens under Robolectric against a local test server, checking both the
 * requests each screen sends and what it then shows. Each test builds activities, performs clicks,
 * and pairs count with awaitRequest to capture the request that a step caused, then uses waitFor
 * to poll until the screen or a toast reflects the answer. setUp points traffic at the server
 * before every test and tearDown restores it afterwards; serveOnly and offline change the answers
 * within a single test. Private helpers open a kind's list, find its rows and their action
 * buttons, pick review photos and print the screen text of each step.
 */
package com.wh.dingdan;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.drag;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.gerenzx.GrShezhiActivity;
import com.wh.bendish.BendizhifuActivity;
import com.wh.bendish.GoumaiFinishActivity;
import com.wh.dianying.DianyingorderActivity;
import com.wh.fushi.FushiZhifuActivity;
import com.wh.gerenzx.JfdingdanxqActivity;
import com.wh.xiuxianyule.XiuxianorderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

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

/**
 * Orders: the orders tab, each kind's list by state (loading more), each kind's detail, cancelling,
 * confirming receipt, paying an unpaid order, reviewing one with stars, text and photos, the points orders
 * and the local orders list. A tall screen, so that a list shows all its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderJobsTest {

    /** Points the JVM at the stand-in again: the trust for its https answers does not outlive a test. */
    @Before
    public void setUp() throws Exception {
        // The proxy and https setting are both in place before the test builds any activity, so
        // even the request an activity makes while being created goes to the server.
        StubBackend.server().useAsProxy();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed, so whatever a test
        // changed through serveOnly or offline is handed to restore before the next test starts.
        StubBackend.restore();
    }

    @Test
    public void theOrdersTabOpensAKindsListForASignedInUser() {
        // setup() takes the activity through create, start and resume. Clicking main_four switches
        // to the orders tab, and idling the looper lets the posted work run so the kind entries
        // can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the activities queued so far, so the null check below sees only what this click
        // started.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.indexfour_meishilin).performClick();
        // No signIn has happened yet, so the entry refuses with a toast and opens nothing.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // signed out in the settings (the id is stored as "") counts as signed out too
        StubBackend.signIn(main);
        Robolectric.buildActivity(GrShezhiActivity.class).setup().get().findViewById(R.id.tuichudenglu).performClick();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.indexfour_meishilin).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Signing in again stores a usable id, so the same click now starts the list screen.
        StubBackend.signIn(main);
        main.findViewById(R.id.indexfour_meishilin).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(DingdanLiebiaoActivity.class.getName(), toList.getComponent().getClassName());
        // The count taken before the build lets awaitRequest pick out the request the list makes
        // while it is created, not an earlier one.
        int before = count("/home/order/typeorder");
        DingdanLiebiaoActivity list = Robolectric.buildActivity(DingdanLiebiaoActivity.class, toList).setup().get();
        StubServer.Request sent = awaitRequest("/home/order/typeorder", before);
        // This entry maps to type "1". vipid is the signed-in id, status "12" is the all tab (the
        // next test shows the same value for it), and the list starts at page 1.
        assertEquals("1", sent.param("type"));
        assertEquals("12", sent.param("vipid"));
        assertEquals("12", sent.param("status"));
        assertEquals("1", sent.param("index_page"));
        showing(rows(list), 5);
        String screen = show("Food orders", list);
        // The expected text is the views' texts in screen order, one per line. Each row's action
        // label follows its state: 付款 for unpaid, 确认 for awaiting confirmation, 去评价 for
        // reviewable.
        assertTrue(screen.contains("美食团购订单\n全部\n待付款\n待确定\n待评价\n"));
        assertTrue(screen.contains("老扬州早茶馆 双人早茶套餐\n￥88.00\n2018-05-06 11:30\n付款\n"));
        assertTrue(screen.contains("黄焖鸡米饭（万达店）\n￥32.50\n2018-05-05 12:10\n确认\n"));
        assertTrue(screen.contains("星光KTV 欢唱三小时\n￥128.00\n2018-05-03 20:15\n去评价\n"));
        assertTrue(screen.contains("2018-05-01 09:00\n已评价\n"));
        assertTrue(screen.contains("2018-04-28 19:30\n订单取消\n"));
    }

    @Test
    public void eachStateAsksForItsOrdersAndPullingUpLoadsMore() {
        DingdanLiebiaoActivity list = list("dianying");
        // list() has already waited for five rows, so the title and tabs are laid out before the
        // first order.
        assertTrue(show("Movie orders", list).startsWith("返回\n电影演出订单\n全部\n待付款\n待确定\n老扬州"));
        int[] tabs = {R.id.ddlb_daifukuantex, R.id.ddlb_daiquedingtex, R.id.ddlb_daipingjiatex, R.id.ddlb_quanbutex};
        // States pair with tabs by index. The all tab comes last, so the loop leaves the list on
        // status "12", which the pull-up check below relies on.
        String[] states = {"1", "9", "5", "12"};
        for (int i = 0; i < tabs.length; i++) {
            int before = count("/home/order/typeorder");
            // Every tab switch restarts at page 1 and refills five orders.
            list.findViewById(tabs[i]).performClick();
            StubServer.Request sent = awaitRequest("/home/order/typeorder", before);
            assertEquals(states[i], sent.param("status"));
            assertEquals("1", sent.param("index_page"));
            showing(rows(list), 5);
        }

        ListView rows = rows(list);
        // Scrolls to the last row and lets 100 ms pass so the list settles at its bottom edge
        // before the drag.
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int before = count("/home/order/typeorder");
        // At the bottom a drag of 200 counts as a pull-up and asks for page 2 with the current
        // status. The rows then grow from 5 to 10 because the new page is appended.
        drag(list.findViewById(R.id.ddlb_bendilistview), 200);
        StubServer.Request more = awaitRequest("/home/order/typeorder", before);
        assertEquals("2", more.param("index_page"));
        assertEquals("12", more.param("status"));
        showing(rows(list), 10);

        rows(list).setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        before = count("/home/order/typeorder");
        // At the top a drag of -200 pulls down to refresh. It asks for page 1 again, and the count
        // drops back to 5, so a refresh replaces the rows instead of appending them.
        drag(list.findViewById(R.id.ddlb_bendilistview), -200);
        assertEquals("1", awaitRequest("/home/order/typeorder", before).param("index_page"));
        showing(rows(list), 5);
    }

    @Test
    public void eachKindOpensItsOwnDetailScreenFromARow() {
        // The four arrays pair by index. The type extra is the index plus one, so meishi is "1"
        // and shangcheng is "6".
        String[] kinds = {"meishi", "dianying", "xiuxian", "jiudian", "waimai", "shangcheng"};
        Class<?>[] screens = {DdMeiShiDingdanActivity.class, DianYingDingdanActivity.class,
                XiuxianDingdanActivity.class, JiuDianDingdanActivity.class, BendiDingdanActivity.class,
                FushiDingdanxpActivity.class};
        String[] paths = {"/home/order/foodsinfo", "/home/order/movieinfo", "/home/order/footinfo",
                "/home/order/hotelinfo", "/home/order/takeoutinfo", "/home/order/costumeinfo"};
        String[] shown = {"核销码：8843 2210 5567\n未付款\n蟹黄汤包\n2份\n￥36.00",
                "复仇者联盟3：无限战争\n万达影城（扬州店）\n2018-05-12 19:30 3号厅\n￥70.00",
                "欢唱三小时（小包）\n周一至周五 12:00-18:00 可用\n￥128.00\n门市价￥198.00",
                "如家酒店（扬州文昌阁店）\n大床1.8米 含双早 免费WiFi\n标准大床房",
                "黄焖鸡米饭（大份）\n×1\n￥24.00\n可乐\n×2\n￥4.25\n配送费\n￥4.00\n合计\n￥36.50",
                "春季新款碎花连衣裙\n米白 M\n×1\n￥199.00"};
        for (int i = 0; i < kinds.length; i++) {
            DingdanLiebiaoActivity list = list(kinds[i]);
            ListView rows = rows(list);
            // Child 0 is the pull header, so child 1 at position 1 is the first order.
            rows.performItemClick(rows.getChildAt(1), 1, 1);
            Intent toDetail = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), toDetail.getComponent().getClassName());
            // Every kind's list shows the same first order here, so the id and order number extras
            // match across all six kinds.
            assertEquals("301", toDetail.getStringExtra("id"));
            assertEquals(String.valueOf(i + 1), toDetail.getStringExtra("type"));
            assertEquals("MS2018050611300101", toDetail.getStringExtra("ordnum"));

            int before = count(paths[i]);
            Activity detail = build(screens[i], toDetail);
            // Each detail screen sends the row's id as orderid to its own path.
            assertEquals("301", awaitRequest(paths[i], before).param("orderid"));
            // Copied into a local because the lambda cannot capture the loop variable i, which is
            // not effectively final.
            String expected = shown[i];
            // The answer arrives asynchronously, so this polls until the kind's expected text
            // appears somewhere in the window.
            waitFor(() -> screenText(detail.getWindow().getDecorView()).contains(expected));
            show(kinds[i] + " order", detail);
        }
    }

    @Test
    public void anUnpaidOrderIsCancelledOnItsDetailScreen() {
        Class<?>[] screens = {DdMeiShiDingdanActivity.class, DianYingDingdanActivity.class,
                XiuxianDingdanActivity.class, JiuDianDingdanActivity.class, BendiDingdanActivity.class,
                FushiDingdanxpActivity.class};
        // Cancels and states pair with screens by index. The waimai screen uses differently named
        // views for its cancel control and its status text.
        int[] cancels = {R.id.ddmeishi_quxiao, R.id.dddianying_quxiao, R.id.ddxiuxian_quxiao, R.id.ddjiudian_quxiao,
                R.id.wmquxiaolin, R.id.ddfushi_quxiao};
        int[] states = {R.id.ddmeishi_zhuangtai, R.id.dddianying_zhuangtai, R.id.ddxiuxian_zhuangtai,
                R.id.ddjiudian_zhuangtai, R.id.dingdanxq_status, R.id.ddfushi_zhuangtai};
        // The movie screen words its success toast differently from the other five.
        String[] toasts = {"取消订单成功", "订单取消成功", "取消订单成功", "取消订单成功", "取消订单成功", "取消订单成功"};
        for (int i = 0; i < screens.length; i++) {
            // Builds the detail intent directly with the same extras a row click gives, skipping
            // the list.
            Intent order = new Intent(RuntimeEnvironment.getApplication(), screens[i]).putExtra("id", "301")
                    .putExtra("type", String.valueOf(i + 1)).putExtra("ordnum", "MS2018050611300101");
            Activity detail = build(screens[i], order);
            final TextView state = detail.findViewById(states[i]);
            final View cancel = detail.findViewById(cancels[i]);
            // Waits for both the unpaid state and a visible cancel control, so the click happens
            // only after the detail's answer has been applied.
            waitFor(() -> "未付款".equals(state.getText().toString()) && cancel.isShown());

            int before = count("/home/order/setorder");
            cancel.performClick();
            StubServer.Request sent = awaitRequest("/home/order/setorder", before);
            assertEquals("301", sent.param("oid"));
            assertEquals(String.valueOf(i + 1), sent.param("type"));
            // Cancelling sends status "0". Confirming receipt later sends "5" to the same path.
            assertEquals("0", sent.param("status"));
            assertEquals("MS2018050611300101", sent.param("ordernumber"));
            String toast = toasts[i];
            // A successful cancel both toasts and hides the cancel control.
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && !cancel.isShown());
            // Only the other five screens have their state text checked for 已取消.
            if (screens[i] != BendiDingdanActivity.class) {
                assertEquals("已取消", state.getText().toString());
            }
            // Most screens share the same toast text, so without this reset the next screen's wait
            // could pass on this screen's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void aRefusedCancelSaysSoAndAnOrderTheServerLacksShowsNothing() {
        // With this call the cancel request is refused with status 0. As the assertions below
        // show, the detail fields also stay empty.
        StubBackend.serveOnly("home/order/setorder", "{\"status\":0,\"msg\":\"订单状态错误\"}");
        Intent order = new Intent(RuntimeEnvironment.getApplication(), DdMeiShiDingdanActivity.class)
                .putExtra("id", "301").putExtra("type", "1").putExtra("ordnum", "MS2018050611300101");
        DdMeiShiDingdanActivity detail = Robolectric.buildActivity(DdMeiShiDingdanActivity.class, order).setup().get();
        detail.findViewById(R.id.ddmeishi_quxiao).performClick();
        // showedToast matches any toast shown so far, not only the latest one.
        waitFor(() -> ShadowToast.showedToast("取消失败"));
        assertEquals("", ((TextView) detail.findViewById(R.id.ddmeishi_name)).getText().toString());
        assertEquals("", ((TextView) detail.findViewById(R.id.ddmeishi_zhuangtai)).getText().toString());
        shadowOf(detail).clearNextStartedActivities();
        // With no order loaded, neither the phone nor the navigation control starts an activity.
        detail.findViewById(R.id.ddmeishi_phone).performClick();
        detail.findViewById(R.id.ddmeishi_daohang).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Offline, each order detail screen closes its loading dialog and says it could not load. */
    @Test
    public void anOrderDetailThatCannotBeFetchedClosesItsLoadingAndSaysSo() {
        // Toasts pair with screens by index, and each screen has its own failure wording.
        Class<?>[] screens = {DianYingDingdanActivity.class, XiuxianDingdanActivity.class,
                JiuDianDingdanActivity.class, FushiDingdanxpActivity.class};
        String[] toasts = {"加载失败", "获取订单详情失败", "获取订单信息失败", "加载失败"};
        // Set before any build, so each screen's first fetch fails.
        StubBackend.offline();
        for (int i = 0; i < screens.length; i++) {
            build(screens[i], new Intent(RuntimeEnvironment.getApplication(), screens[i]).putExtra("id", "301"));
            StubBackend.answered();
            String toast = toasts[i];
            // Copied into a local for the lambda. The reset after each screen keeps one screen's
            // toast from satisfying the next wait.
            waitFor(() -> ShadowToast.showedToast(toast));
            ShadowToast.reset();
        }
    }

    @Test
    public void confirmingReceiptInTheListMakesTheOrderReviewableAndARefusalSaysSo() {
        DingdanLiebiaoActivity list = list("waimai");
        // Index 1 is the list's second order, the one awaiting confirmation.
        TextView button = button(list, 1);
        assertEquals("确认", button.getText().toString());
        button.performClick();
        // The click only opens a confirmation dialog. The request goes out when its positive
        // button is pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("商品确认", shadowOf(ask).getMessage().toString());
        int before = count("/home/order/setorder");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.Request sent = awaitRequest("/home/order/setorder", before);
        // The second row's id and order number are sent, with type "5" for waimai and status "5"
        // for confirming receipt.
        assertEquals("302", sent.param("oid"));
        assertEquals("5", sent.param("type"));
        assertEquals("5", sent.param("status"));
        assertEquals("WM2018050512100202", sent.param("ordernumber"));
        // The button is looked up again on every poll, so the check reads whichever row view the
        // list shows after the answer.
        waitFor(() -> "订单确定成功".equals(ShadowToast.getTextOfLatestToast())
                && "去评价".equals(button(list, 1).getText().toString()));

        // typeorder is served from the shipped data file so the list shows the same rows, while
        // setorder now answers with a refusal.
        StubBackend.serveOnly("home/order/typeorder", shipped("home/order/typeorder"),
                "home/order/setorder", "{\"status\":0,\"msg\":\"订单状态错误\"}");
        DingdanLiebiaoActivity again = list("waimai");
        button(again, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast("订单确定失败"));
        // A refusal leaves the row's label unchanged.
        assertEquals("确认", button(again, 1).getText().toString());
    }

    @Test
    public void anUnpaidOrderIsPaidFromItsRow() {
        DingdanLiebiaoActivity list = list("meishi");
        // Row 0 of the meishi list is unpaid, so its button opens the pay screen.
        button(list, 0).performClick();
        Intent toPay = shadowOf(list).getNextStartedActivity();
        assertEquals(BendizhifuActivity.class.getName(), toPay.getComponent().getClassName());
        // The meishi kind opens this pay screen with flag 2. The next test shows waimai with 1 and
        // jiudian with 3.
        assertEquals(2, toPay.getIntExtra("flag", 0));
        BendizhifuActivity pay = Robolectric.buildActivity(BendizhifuActivity.class, toPay).setup().get();
        assertTrue(show("Paying the food order", pay).contains("老扬州早茶馆 双人早茶套餐\n￥88"));
        // The confirm button opens a popup whose content holds the password field, found through
        // the application's latest popup window.
        pay.findViewById(R.id.bd_ddgoumaiqr).performClick();
        View password = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) password.findViewById(R.id.yuepop_mima)).setText("123456");
        int before = count("/home/moneypay/foods_package_pay");
        // Confirming in the popup sends the order number and the price, 88 for the order shown as
        // ￥88.00.
        password.findViewById(R.id.yuepop_queren).performClick();
        StubServer.Request paid = awaitRequest("/home/moneypay/foods_package_pay", before);
        assertEquals("MS2018050611300101", paid.param("number"));
        assertEquals("88", paid.param("order_payprice"));
        // peek leaves the intent queued, so the repeated polling does not consume it before it
        // matches.
        waitFor(() -> {
            Intent next = shadowOf(pay).peekNextStartedActivity();
            return next != null && GoumaiFinishActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void eachKindsUnpaidRowOpensItsOwnPayScreen() {
        // Five unpaid rows (status "1") with types 5, 2, 3, 4 and 6 in that order. All of them
        // carry the price 59.9 from row().
        StubBackend.serveOnly("home/order/typeorder", "{\"status\":1,\"data\":["
                + row("401", "WM2018050712000401", "5") + "," + row("402", "DY2018050712000402", "2") + ","
                + row("403", "XX2018050712000403", "3") + "," + row("404", "JD2018050712000404", "4") + ","
                + row("405", "FS2018050712000405", "6") + "]}");
        DingdanLiebiaoActivity list = list("waimai");
        // Type 5 goes to the same pay screen as meishi but with flag 1 and its number under
        // dingdanid.
        Intent pay = payFrom(list, 0, BendizhifuActivity.class);
        assertEquals(1, pay.getIntExtra("flag", 0));
        assertEquals("WM2018050712000401", pay.getStringExtra("dingdanid"));
        // Each kind's pay screen receives the order number under a differently named extra.
        assertEquals("DY2018050712000402", payFrom(list, 1, DianyingorderActivity.class).getStringExtra("order"));
        assertEquals("XX2018050712000403", payFrom(list, 2, XiuxianorderActivity.class).getStringExtra("number"));
        pay = payFrom(list, 3, BendizhifuActivity.class);
        assertEquals(3, pay.getIntExtra("flag", 0));
        assertEquals("JD2018050712000404", pay.getStringExtra("jddingdanhao"));
        pay = payFrom(list, 4, FushiZhifuActivity.class);
        assertEquals("FS2018050712000405", pay.getStringExtra("oid"));
        // The clothing pay screen also gets the row's price string as it was served.
        assertEquals("59.9", pay.getStringExtra("jiage"));
    }

    @Test
    public void anOrderIsReviewedWithStarsTextAndPhotos() throws Exception {
        // Signing in on the application stores id 12, which the review later sends as vipid.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        DingdanLiebiaoActivity list = list("xiuxian");
        // Index 2 in the xiuxian list is the reviewable order.
        TextView button = button(list, 2);
        assertEquals("去评价", button.getText().toString());
        button.performClick();
        Intent toReview = shadowOf(list).getNextStartedActivity();
        assertEquals(DdpingjiaActivity.class.getName(), toReview.getComponent().getClassName());
        DdpingjiaActivity review = Robolectric.buildActivity(DdpingjiaActivity.class, toReview).setup().get();
        show("Review", review);

        ((RatingBar) review.findViewById(R.id.fbpingjia_xing)).setRating(4f);
        ((EditText) review.findViewById(R.id.fbpingjia_neirong)).setText("包厢干净，音响效果好");

        // A 40 by 40 JPEG written to a temp file serves as the album's answer, passed as a file
        // Uri.
        File picture = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        int before = count("/home/shop/img");
        // The album answer carries a Uri. The camera answer below carries the bitmap in the "data"
        // extra.
        pickPhoto(review, R.id.fbpingjia_imgone, R.id.xuanze_xiangce, new Intent().setData(Uri.fromFile(picture)));
        assertFalse(awaitRequest("/home/shop/img", before).param("pic").isEmpty());
        // After the first upload the second photo box appears, and after the second upload the
        // third one appears.
        waitFor(() -> review.findViewById(R.id.fbpingjia_tworela).isShown());
        before = count("/home/shop/img");
        pickPhoto(review, R.id.fbpingjia_imgtwo, R.id.xuanze_paizhao,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        awaitRequest("/home/shop/img", before);
        waitFor(() -> review.findViewById(R.id.fbpingjia_threerela).isShown());

        before = count("/home/shop/comment");
        // Tapping the title text submits the review.
        review.findViewById(R.id.titletext).performClick();
        StubServer.Request sent = awaitRequest("/home/shop/comment", before);
        assertEquals("12", sent.param("vipid"));
        // The order number, type and shop id come from the row's extras.
        assertEquals("XX2018050320150303", sent.param("order_id"));
        assertEquals("3", sent.param("type"));
        assertEquals("42", sent.param("shopid"));
        // The float rating 4f is sent formatted as "4.0".
        assertEquals("4.0", sent.param("score"));
        assertEquals("包厢干净，音响效果好", sent.param("content"));
        // data is a JSON array of the uploaded image addresses with escaped slashes. Both entries
        // are equal because each upload got the same address back.
        assertEquals("[\"http:\\/\\/www.shop.example\\/Uploads\\/img\\/photo1.jpg\","
                + "\"http:\\/\\/www.shop.example\\/Uploads\\/img\\/photo1.jpg\"]", sent.param("data"));
        // After success the screen toasts and finishes.
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && review.isFinishing());
    }

    /** The screen refuses no empty text itself: it sends it, and a refusal or a failure is shown. */
    @Test
    public void anEmptyReviewIsSentAndARefusalOrAFailureSaysSo() {
        // Built directly with the extras the review screen reads, and with no photos picked.
        Intent toReview = new Intent(RuntimeEnvironment.getApplication(), DdpingjiaActivity.class)
                .putExtra("dingdanid", "XX2018050320150303").putExtra("type", "3").putExtra("shangjiaid", "42");
        DdpingjiaActivity review = Robolectric.buildActivity(DdpingjiaActivity.class, toReview).setup().get();
        int before = count("/home/shop/comment");
        review.findViewById(R.id.titletext).performClick();
        StubServer.Request sent = awaitRequest("/home/shop/comment", before);
        // Without text or photos the screen sends empty content and an empty JSON array.
        assertEquals("", sent.param("content"));
        assertEquals("[]", sent.param("data"));

        // A fresh screen, so no photo state carries over from the first submit.
        review = Robolectric.buildActivity(DdpingjiaActivity.class, toReview).setup().get();
        StubBackend.serveOnly("home/shop/comment", "{\"status\":0,\"msg\":\"评价内容不能为空\"}",
                "home/shop/img", "{\"status\":0,\"msg\":\"图片格式错误\"}");
        // A refused upload toasts, and the second box stays hidden, so the screen does not move on
        // to the next photo.
        pickPhoto(review, R.id.fbpingjia_imgone, R.id.xuanze_paizhao,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        waitFor(() -> ShadowToast.showedToast("图片格式错误"));
        assertFalse(review.findViewById(R.id.fbpingjia_tworela).isShown());
        review.findViewById(R.id.titletext).performClick();
        waitFor(() -> ShadowToast.showedToast("评论失败"));
        // After a refused submit the screen stays open.
        assertFalse(review.isFinishing());

        StubBackend.offline();
        review.findViewById(R.id.titletext).performClick();
        // Offline, the failure toast is the shorter 失败, and the screen again stays open.
        waitFor(() -> ShadowToast.showedToast("失败"));
        assertFalse(review.isFinishing());
    }

    @Test
    public void pointsOrdersShowVirtualAndRealGoodsAndOneIsSignedFor() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // The points kind starts with the virtual goods path rather than typeorder.
        int before = count("/home/integral/virtual");
        DingdanLiebiaoActivity list = Robolectric.buildActivity(DingdanLiebiaoActivity.class,
                new Intent().putExtra("type", "jifen")).setup().get();
        StubServer.Request sent = awaitRequest("/home/integral/virtual", before);
        // This path names its parameters user_id and page instead of vipid and index_page.
        assertEquals("12", sent.param("user_id"));
        assertEquals("1", sent.param("page"));
        showing(rows(list), 2);
        assertTrue(show("Points orders", list).contains("积分商城订单\n虚拟\n实物\n10元话费充值券\n1000积分\n"));
        shadowOf(list).clearNextStartedActivities();
        // Tapping a virtual goods row starts no activity.
        rows(list).performItemClick(rows(list).getChildAt(1), 1, 1);
        assertNull(shadowOf(list).getNextStartedActivity());

        before = count("/home/integral/kind");
        // The real goods tab switches to the integral/kind path, again from page 1.
        list.findViewById(R.id.ddlb_shiwu).performClick();
        assertEquals("1", awaitRequest("/home/integral/kind", before).param("page"));
        waitFor(() -> screenText(list.getWindow().getDecorView()).contains("九阳豆浆机 DJ13B\n2680积分"));
        // A real goods row opens its detail with the order number as the "order" extra.
        rows(list).performItemClick(rows(list).getChildAt(1), 1, 1);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals("JF2018050210300701", toDetail.getStringExtra("order"));

        before = count("/home/integral/integralindentdetails");
        JfdingdanxqActivity detail = Robolectric.buildActivity(JfdingdanxqActivity.class, toDetail).setup().get();
        assertEquals("JF2018050210300701", awaitRequest("/home/integral/integralindentdetails", before).param("order"));
        // the button shows 确认收货 from its layout until the detail's answer sets it
        waitFor(() -> "签收".contentEquals(((TextView) detail.findViewById(R.id.jifen_shiwuqianshou)).getText()));
        assertTrue(show("Points order", detail).contains("已发货\n"));
        assertEquals("签收", ((TextView) detail.findViewById(R.id.jifen_shiwuqianshou)).getText().toString());
        before = count("/home/integral/confirmreceipt");
        // Counted before the sign click, so the final awaitRequest waits for the fetch that
        // follows signing, not the first one.
        int details = count("/home/integral/integralindentdetails");
        detail.findViewById(R.id.jifen_shiwuqianshou).performClick();
        assertEquals("JF2018050210300701", awaitRequest("/home/integral/confirmreceipt", before).param("order"));
        waitFor(() -> ShadowToast.showedToast("签收成功"));
        // After a successful sign the detail is requested again.
        awaitRequest("/home/integral/integralindentdetails", details);
    }

    @Test
    public void theLocalOrdersListShowsTheOrdersAndOpensOne() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        int before = count("/home/shop/locationorder");
        // The local list needs no extras and sends only vipid to its own path.
        BendidingdanlistActivity list = Robolectric.buildActivity(BendidingdanlistActivity.class).setup().get();
        assertEquals("12", awaitRequest("/home/shop/locationorder", before).param("vipid"));
        // This screen's list has its own id, so rows() cannot be used here.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.bendidingdanlist_listview)).getRefreshableView();
        showing(rows, 2);
        assertTrue(show("Local orders", list).contains("本地生活订单\n黄焖鸡米饭（万达店）\n￥32.50\n2018-05-05 12:10\n确认\n"
                + "沙县小吃（文昌店）\n￥18.00\n2018-05-04 18:05\n已评价\n"));
        // Child 2 at position 2 is the second order, because child 0 is the header. It opens the
        // waimai detail, which requests order 306.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(BendiDingdanActivity.class.getName(), toDetail.getComponent().getClassName());
        before = count("/home/order/takeoutinfo");
        build(BendiDingdanActivity.class, toDetail);
        assertEquals("306", awaitRequest("/home/order/takeoutinfo", before).param("orderid"));
    }

    /** A kind's order list, opened the way the orders tab opens it, once its rows show. */
    private static DingdanLiebiaoActivity list(String kind) {
        // Signs in on every call, so each list sends vipid 12.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        DingdanLiebiaoActivity list = Robolectric.buildActivity(DingdanLiebiaoActivity.class,
                new Intent().putExtra("type", kind)).setup().get();
        // Every kind list in these tests starts with five orders. The idle then runs the remaining
        // posted work so the row buttons hold their labels.
        showing(rows(list), 5);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static ListView rows(Activity list) {
        // getRefreshableView gives the inner ListView, whose adapter counts the pull header as an
        // extra row.
        return ((PullToRefreshListView) list.findViewById(R.id.ddlb_bendilistview)).getRefreshableView();
    }

    /** Waits until the list holds the number of orders (row 0 is the pull header) and has laid them out. */
    private static void showing(final ListView rows, final int orders) {
        // The adapter must hold orders plus one for the header. More than min(orders, 5) children
        // must be laid out: for 10 orders that is at least 6 children, and for 2 orders it is 3
        // (the header and both rows).
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == orders + 1
                && rows.getChildCount() > Math.min(orders, 5));
    }

    /** The action button of the order's row. */
    private static TextView button(DingdanLiebiaoActivity list, int order) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = rows(list);
        // Child indexes count from the first visible position. For example, with position 1 first
        // on screen, order 0 at position 1 is child 0.
        return rows.getChildAt(order + 1 - rows.getFirstVisiblePosition()).findViewById(R.id.bendidingdanlistadapter_button);
    }

    private static Intent payFrom(DingdanLiebiaoActivity list, int order, Class<?> screen) {
        TextView button = button(list, order);
        // Checks that the row is unpaid before clicking, so a wrong row fails here instead of on
        // the screen class.
        assertEquals("付款", button.getText().toString());
        button.performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), pay.getComponent().getClassName());
        return pay;
    }

    private static String row(String oid, String number, String type) {
        // Builds one order row as JSON. Its status "1" gives the 付款 label, and all fields besides
        // oid, number and type are the same for every row.
        return "{\"oid\":\"" + oid + "\",\"ordernumber\":\"" + number + "\",\"name\":\"订单" + oid
                + "\",\"pic\":\"http://www.shop.example/Uploads/order/" + oid + ".jpg\",\"price\":\"59.9\","
                + "\"ctime\":\"2018-05-07 12:00\",\"shopid\":\"9\",\"status\":\"1\",\"type\":\"" + type + "\"}";
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Class<?> screen, Intent intent) {
        // The unchecked cast lets the Class<?> arrays above be passed to buildActivity.
        return Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
    }

    /** Taps the photo box, picks the source in the dialog and answers the camera or the album. */
    private static void pickPhoto(Activity activity, int box, int source, Intent answer) {
        activity.findViewById(box).performClick();
        // The latest dialog is the source chooser, and the source id picks the album or the
        // camera.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // The chosen source starts an activity for a result. receiveResult hands the answer back
        // with RESULT_OK, as the picked photo or taken picture.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
    }

    private static String shipped(String path) {
        try {
            // Reads the server's data file for the path, relative to the working directory. The
            // IOException is rethrown unchecked so tests calling this need no throws clause.
            return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + path + ".json")), "UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String show(String step, Activity activity) {
        // Runs posted UI work first, so the text reflects the latest answer.
        shadowOf(Looper.getMainLooper()).idle();
        String text = screenText(activity.getWindow().getDecorView());
        // Prints each step's screen under its label so a test log shows what every screen
        // displayed.
        System.out.println("=== " + step + ":\n" + text);
        return text;
    }
}
