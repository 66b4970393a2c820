/*
 * Checks paying a bill in a shop: the amount typed, the offers that lower it, a coupon picked on
 * its own screen, the balance payment and the result screen. openBill starts the bill screen with
 * a food shop's extras, checks the offers request and waits until the offer text shows, and most
 * tests start from it. Each following screen is built from the intent that started returns for the
 * screen before it, and the coupon choice is handed back with receiveResult, as the system would
 * do. setUp signs the user in before each test.
 */
package com.wh.app;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.started;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.bendish.MaidanSucceedActivity;
import com.wh.gerenzx.GrHongbaoActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Paying a bill in a shop: the amount with the shop's offers, the payment and the result. */
@RunWith(RobolectricTestRunner.class)
public class PayBillJobsTest {

    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.httpsOnly();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    /** The bill screen as a food shop's page opens it (MeishidianpuActivity), with its offers loaded. */
    private MaidanActivity openBill() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaidanActivity.class);
        intent.putExtra("shopid", "31");
        intent.putExtra("type", "1");
        intent.putExtra("shopname", "蜀香园火锅");
        // The count is read before the screen is built, because setup sends the offers request.
        int bills = count("/home/foods/paybill");
        final MaidanActivity bill = Robolectric.buildActivity(MaidanActivity.class, intent).setup().get();
        StubServer.Request request = awaitRequest("/home/foods/paybill", bills);
        assertEquals("31", request.param("shop_id"));
        // With the user signed in by setUp, the request must carry user_id 12.
        assertEquals("12", request.param("user_id"));
        // The offer text fills in only after the answer, so an empty text means the offers are not
        // yet loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(bill, R.id.maidan_manjiantv).length() > 0;
            }
        });
        return bill;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aBillTakesTheFullReductionOrAShopCouponAndIsPaidByBalance() {
        MaidanActivity bill = openBill();
        assertEquals("满100元减10元", text(bill, R.id.maidan_manjiantv));
        ((EditText) bill.findViewById(R.id.maidan_money)).setText("120");
        assertEquals("￥110.0", text(bill, R.id.maidan_shifu));
        assertEquals("110.0元 确定买单", text(bill, R.id.maidan_queding));

        bill.findViewById(R.id.maidan_yhqlinear).performClick();
        // These two taps leave the amount to pay at the full 120.0, so the full reduction no
        // longer applies, and 2 shop coupons are shown as usable.
        bill.findViewById(R.id.maidan_yhqchoose).performClick();
        assertEquals("￥120.0", text(bill, R.id.maidan_shifu));
        assertEquals("可用2个", text(bill, R.id.maidan_sjyouhui));
        bill.findViewById(R.id.maidan_shangjiayouhui).performClick();
        Intent couponIntent = started(bill);
        GrHongbaoActivity coupons = Robolectric.buildActivity(GrHongbaoActivity.class, couponIntent).setup().get();
        ListView couponList = ((PullToRefreshListView) coupons.findViewById(R.id.gr_hongbaolist)).getRefreshableView();
        assertEquals(3, couponList.getAdapter().getCount());
        // Row 2 of the 3 coupons is picked, and the coupon screen's result intent goes back to the
        // bill as an OK result.
        couponList.performItemClick(couponList.getChildAt(2), 2, 2);
        shadowOf(bill).receiveResult(couponIntent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("满60元减12元", text(bill, R.id.maidan_sjyouhui));
        // With the 满60元减12元 coupon: 120 − 12 = 108.0.
        assertEquals("￥108.0", text(bill, R.id.maidan_shifu));

        bill.findViewById(R.id.maidan_queding).performClick();
        MaidanpayActivity pay = Robolectric.buildActivity(MaidanpayActivity.class, started(bill)).setup().get();
        pay.findViewById(R.id.maidanpay_queding).performClick();
        PopupWindow entry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The password popup shows the same 108.0 that the bill showed.
        assertEquals("￥108.0", ((TextView) entry.getContentView().findViewById(R.id.yuepop_jine)).getText().toString());
        ((EditText) entry.getContentView().findViewById(R.id.yuepop_mima)).setText("123456");
        int pays = count("/home/paybill/balancepay");
        entry.getContentView().findViewById(R.id.yuepop_queren).performClick();
        StubServer.Request paid = awaitRequest("/home/paybill/balancepay", pays);
        // The payment sends the typed total as typed, the amount after the coupon, their
        // difference 12.0, and the coupon's id 52.
        assertEquals("120", paid.param("total_price"));
        assertEquals("108.0", paid.param("pay_price"));
        assertEquals("12.0", paid.param("re_money"));
        assertEquals("52", paid.param("yh_id"));
        MaidanSucceedActivity done = Robolectric.buildActivity(MaidanSucceedActivity.class, started(pay)).setup().get();
        assertEquals("买单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("蜀香园火锅", text(done, R.id.mdsucceed_name));
        assertEquals("￥120", text(done, R.id.mdsucceed_yingmoney));
        System.out.println("=== paid:\n" + screenText(done.getWindow().getDecorView()));

        // an amount below the shop coupon's threshold drops the coupon
        ((EditText) bill.findViewById(R.id.maidan_money)).setText("30");
        // 30 is below the coupon's 60 threshold, so the amount to pay falls back to the full 30.0.
        assertEquals("￥30.0", text(bill, R.id.maidan_shifu));
    }

    @Test
    public void anAmountTypedAfterTheOffersFailedToLoadIsDueInFull() {
        // With the backend offline the offers never load, and StubBackend.answered is called
        // before the amount is typed.
        StubBackend.offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaidanActivity.class);
        intent.putExtra("shopid", "31");
        intent.putExtra("type", "1");
        MaidanActivity bill = Robolectric.buildActivity(MaidanActivity.class, intent).setup().get();
        StubBackend.answered();
        ((EditText) bill.findViewById(R.id.maidan_money)).setText("50");
        // The full amount shows as ￥50, with no decimal part, since no offer applies.
        assertEquals("￥50", text(bill, R.id.maidan_shifu));
    }

    @Test
    public void anEmptyOrZeroAmountIsRefused() {
        MaidanActivity bill = openBill();
        bill.findViewById(R.id.maidan_queding).performClick();
        // An empty amount is refused with a toast before anything is started.
        assertEquals("未输入支付金额", ShadowToast.getTextOfLatestToast());
        ((EditText) bill.findViewById(R.id.maidan_money)).setText("0");
        assertEquals("￥0", text(bill, R.id.maidan_shifu));
        // The toast record is reset, so the next assertion can only pass if the second tap shows
        // the toast again.
        ShadowToast.reset();
        bill.findViewById(R.id.maidan_queding).performClick();
        assertEquals("未输入支付金额", ShadowToast.getTextOfLatestToast());
        // Running the main looper first means any start posted by the tap would be in the queue
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(bill).getNextStartedActivity());
    }
}
