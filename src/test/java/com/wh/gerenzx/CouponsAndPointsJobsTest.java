/*
 * Drives the coupon, red-packet and points screens as a signed-in user, with StubBackend answering
 * over HTTPS. The order picker receives a coupon list and an order total through intent extras.
 * The other screens are opened from the personal tab through WalletJobsTest helpers and load their
 * rows from the backend. Row clicks use child indexes where child 0 is a list header, and requests
 * are matched by counting a path before an action and awaiting the next one.
 */
package com.wh.gerenzx;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static com.wh.gerenzx.WalletJobsTest.fromPersonalTab;
import static com.wh.gerenzx.WalletJobsTest.open;
import static com.wh.gerenzx.WalletJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.R;
import com.wh.app.StubBackend;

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

/** Red packets for an order, the local red packets page, my coupons, points and the points orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CouponsAndPointsJobsTest {

    /** A shop's coupons as the order screen hands them on: usable, above the total, used, expired. */
    private static final String SHOP_COUPONS = "{\"shop_coupon\":["
            + "{\"id\":\"71\",\"yh_status\":\"0\",\"money\":\"10\",\"usemoney\":\"50\",\"yh_des\":\"满50减10\",\"ctime\":\"2018-05-01 09:00:00\",\"etime\":\"2030-12-31 23:59:59\"},"
            + "{\"id\":\"72\",\"yh_status\":\"0\",\"money\":\"30\",\"usemoney\":\"200\",\"yh_des\":\"满200减30\",\"ctime\":\"2018-05-01 09:00:00\",\"etime\":\"2030-12-31 23:59:59\"},"
            + "{\"id\":\"73\",\"yh_status\":\"1\",\"money\":\"5\",\"usemoney\":\"30\",\"yh_des\":\"满30减5\",\"ctime\":\"2018-05-01 09:00:00\",\"etime\":\"2030-12-31 23:59:59\"},"
            + "{\"id\":\"74\",\"yh_status\":\"0\",\"money\":\"8\",\"usemoney\":\"40\",\"yh_des\":\"满40减8\",\"ctime\":\"2018-04-01 09:00:00\",\"etime\":\"2018-04-30 23:59:59\"}]}";

    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.httpsOnly();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void anOrdersRedPacketsShowWhichFitAndOnlyAnUnusedFittingOneIsPicked() {
        // flag 1 with zongjia 80.0 puts the screen in picking mode against an order total of 80;
        // shopcopon carries the coupons as a JSON string.
        Intent forOrder = new Intent(RuntimeEnvironment.getApplication(), GrHongbaoActivity.class)
                .putExtra("shopcopon", SHOP_COUPONS).putExtra("zongjia", 80.0).putExtra("flag", 1);
        GrHongbaoActivity packets = Robolectric.buildActivity(GrHongbaoActivity.class, forOrder).setup().get();
        assertEquals("商家优惠券", text(packets, R.id.title));
        ListView rows = ((PullToRefreshListView) packets.findViewById(R.id.gr_hongbaolist)).getRefreshableView();
        String shown = screenText(rows);
        System.out.println("=== red packets:\n" + shown);
        // Coupon 71 needs 50, which is at most 80, so it is usable. Coupon 72 needs 200, above 80,
        // so it fails the condition. Coupon 74's etime has already passed, so it shows as expired
        // even though its threshold of 40 fits.
        assertTrue(shown.contains("￥10\n满50元可用\n有效期至2030-12-31 23:59:59\n可使用"));
        assertTrue(shown.contains("￥30\n满200元可用\n有效期至2030-12-31 23:59:59\n未满足条件"));
        assertTrue(shown.contains("￥8\n满40元可用\n有效期至2018-04-30 23:59:59\n已过期"));

        // Rows 2, 3 and 4 hold coupons 72, 73 and 74; each is refused with its own toast, and the
        // screen stays open.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals("未满足使用条件", ShadowToast.getTextOfLatestToast());
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        assertEquals("该优惠券已使用", ShadowToast.getTextOfLatestToast());
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        assertEquals("该优惠券已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(packets.isFinishing());

        // Only row 1, coupon 71, ends the screen with RESULT_OK, returning its id, its money and a
        // description built from usemoney 50 and money 10.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(packets.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(packets).getResultCode());
        Intent picked = shadowOf(packets).getResultIntent();
        assertEquals("71", picked.getStringExtra("youhuiid"));
        assertEquals("10", picked.getStringExtra("youhuiyhnum"));
        assertEquals("满50元减10元", picked.getStringExtra("youhuiname"));
    }

    @Test
    public void thePersonalTabsRedPacketRowOpensTheLocalRedPacketsPage() {
        GrHongbaowxActivity packets = open(GrHongbaowxActivity.class, fromPersonalTab(R.id.gr_hongbaolin));
        ListView rows = ((PullToRefreshListView) packets.findViewById(R.id.gr_hongbaowxlist)).getRefreshableView();
        assertEquals("本地生活红包", text(packets, R.id.title));
        // The adapter count includes one header, so five red packets are listed.
        assertEquals(5, rows.getAdapter().getCount() - 1);
    }

    @Test
    public void myCouponsShowGeneralAndShopCouponsAndSayWhichExpired() {
        // Counting first lets awaitRequest pick out the request the screen makes when it opens.
        int before = count("/home/youhui/mycoupon");
        final YouhuiquanActivity coupons = open(YouhuiquanActivity.class, fromPersonalTab(R.id.gr_youhuiquanlin));
        StubServer.Request sent = awaitRequest("/home/youhui/mycoupon", before);
        assertEquals("12", sent.param("uid"));
        // The general coupons tab is requested with type 2; the shop tab below uses type 1.
        assertEquals("2", sent.param("type"));
        final ListView rows = coupons.findViewById(R.id.gryouhuiquan_listview);
        // Waits for three laid-out children before reading the rows.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 3);
        String shown = screenText(rows);
        System.out.println("=== coupons:\n" + screenText(coupons.getWindow().getDecorView()));
        assertTrue(shown.contains("老扬州早茶馆\n满100减10\n有效期"));
        assertTrue(shown.contains("百姓人家川菜馆\n满50减5\n有效期"));
        assertTrue(shown.contains("￥5\n已过期"));

        coupons.findViewById(R.id.youhuiquan_shangjia).performClick();
        // before + 1 skips the request made on opening, so this is the one sent by the shop tab.
        assertEquals("1", awaitRequest("/home/youhui/mycoupon", before + 1).param("type"));
        // Waits for the latest dialog to close and the rows to be redrawn before the next tab
        // click.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && rows.getChildCount() == 3);

        // a running coupon in a reused row does not keep the expired label of the row's last coupon
        String running = "{\"money\":\"6\",\"stime\":\"1525104000\",\"etime\":\"1924905600\",\"yh_num\":\"1\",\"yh_des\":\"满60减6\",\"shop_name\":\"";
        // serveOnly replaces the coupon response with three coupons that share one running period
        // and differ only in shop name.
        StubBackend.serveOnly("home/youhui/mycoupon", "{\"status\":1,\"data\":[" + running + "甲\"}," + running + "乙\"}," + running + "丙\"}]}");
        coupons.findViewById(R.id.youhuiquan_tongyong).performClick();
        // Checked only after the last shop name appears, so all three rows have been redrawn.
        waitFor(() -> screenText(rows).contains("丙\n满60减6"));
        assertFalse(screenText(rows).contains("已过期"));
    }

    @Test
    public void thePointsPageOpensAndThePointsOrdersShowVirtualAndRealGoods() {
        GrJifenActivity points = open(GrJifenActivity.class, fromPersonalTab(R.id.gr_jifenlin));
        assertEquals("积分", text(points, R.id.title));

        int virtual = count("/home/integral/virtual");
        final GrjifendingdanActivity orders = open(GrjifendingdanActivity.class, fromPersonalTab(R.id.gr_jifendingdanlin));
        // The points orders screen first loads the virtual-goods list for user 12.
        assertEquals("12", awaitRequest("/home/integral/virtual", virtual).param("user_id"));
        final ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.jifendingdan_listview)).getRefreshableView();
        waitFor(() -> screenText(rows).contains("10元话费充值券\n1000积分"));
        assertTrue(screenText(rows).contains("爱奇艺视频月卡\n1500积分"));
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // A virtual-goods order row opens no detail screen.
        WalletJobsTest.assertNotStarted(orders, JfdingdanxqActivity.class);

        int kind = count("/home/integral/kind");
        // This tab switches the list to real goods, loaded from the kind path.
        orders.findViewById(R.id.gr_jfyiwanchengtex).performClick();
        awaitRequest("/home/integral/kind", kind);
        waitFor(() -> screenText(rows).contains("九阳豆浆机 DJ13B\n2680积分"));
        System.out.println("=== points orders:\n" + screenText(orders.getWindow().getDecorView()));
        // Row 2 is a real-goods order; its click starts JfdingdanxqActivity with the order number
        // in the order extra.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(JfdingdanxqActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("JF2018042015200702", detail.getStringExtra("order"));

        virtual = count("/home/integral/virtual");
        // This tab returns to the virtual list; the adapter count less the headers proves exactly
        // two orders replaced the real ones.
        orders.findViewById(R.id.gr_jfdaishouhuotex).performClick();
        awaitRequest("/home/integral/virtual", virtual);
        waitFor(() -> screenText(rows).contains("10元话费充值券"));
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
    }
}
