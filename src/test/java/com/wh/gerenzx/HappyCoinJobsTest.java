/*
 * Drives the happy-coin screens under Robolectric against the stubbed backend: the balance reached
 * from the personal tab, the package grid, paying for a package from the balance or through the
 * consumealipay path, and the recharge records. Each test signs in first and restores the default
 * stub answers afterwards. A request is caught by reading its path's count before the action and
 * awaiting that index after it, then its parameters are checked.
 */
package com.wh.gerenzx;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static com.wh.gerenzx.WalletJobsTest.assertNotStarted;
import static com.wh.gerenzx.WalletJobsTest.fromPersonalTab;
import static com.wh.gerenzx.WalletJobsTest.open;
import static com.wh.gerenzx.WalletJobsTest.tap;
import static com.wh.gerenzx.WalletJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.legou.LgZhifucgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Happy coins: the balance, the packages, paying for one, the records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HappyCoinJobsTest {

    /**
     * Starts the stub server over HTTPS and signs in as the user whose id 12 the requests must
     * carry.
     */
    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.httpsOnly();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Undoes any serveOnly override a test installed.
     */
    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void aPackageIsPaidFromTheBalanceWithThePayPasswordAndShowsItsResult() {
        LexiangbiActivity coins = openCoins();
        final LexiangbiChongzhiActivity packages = open(LexiangbiChongzhiActivity.class, tap(coins, R.id.lexiangbi_chongzhi));
        final GridView grid = packages.findViewById(R.id.lexiangbi_gri);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        System.out.println("=== packages:\n" + screenText(packages.getWindow().getDecorView()));
        assertTrue(screenText(grid).contains("50\n到账52个"));
        // a recycled cell shows the package it is handed, not the one it showed before
        View cell = grid.getAdapter().getView(2, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("到账106个", ((TextView) cell.findViewById(R.id.lg_hfshoujia)).getText().toString());

        // The package at position 1 costs 50 and credits 52, the values that reach the pay screen
        // and the consume_moneypay request.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent chosen = shadowOf(packages).getNextStartedActivity();
        LexiangbiCzZhifuActivity pay = open(LexiangbiCzZhifuActivity.class, chosen);
        assertEquals("支付：50元", text(pay, R.id.lxb_zfjiage));

        int passwords = count("/home/paycode/checkpaycode");
        int paid = count("/home/consume/consume_moneypay");
        // With no option picked, the confirm tap opens the pay password popup, so the balance is
        // the default payment.
        pay.findViewById(R.id.lxb_zhifuqueding).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.yuepop_mima)).setText("123456");
        popup.getContentView().findViewById(R.id.yuepop_queren).performClick();
        // The password check comes first; the payment request follows with the user, the price and
        // the coin count.
        awaitRequest("/home/paycode/checkpaycode", passwords);
        StubServer.Request sent = awaitRequest("/home/consume/consume_moneypay", paid);
        assertEquals("12", sent.param("vipid"));
        assertEquals("50", sent.param("pay_price"));
        assertEquals("52", sent.param("consume_num"));
        waitFor(() -> ShadowToast.showedToast("支付成功"));

        // The result screen shows the order number from the payment answer, the item and the
        // price.
        LgZhifucgActivity done = open(LgZhifucgActivity.class, shadowOf(pay).getNextStartedActivity());
        assertEquals("LXB201805061600001", text(done, R.id.huafeizfw_danhao));
        assertEquals("乐享币充值", text(done, R.id.huafeizhifuw_shangpin));
        assertEquals("￥ 50", text(done, R.id.huafeizfw_money));
        System.out.println("=== paid:\n" + screenText(done.getWindow().getDecorView()));
    }

    @Test
    public void alipayLeftUnpaidOrARefusedBalancePaymentOpensNoResult() {
        // The pay screen is built straight from extras for a package costing 50 and crediting 52.
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), LexiangbiCzZhifuActivity.class)
                .putExtra("chongzhi", "50").putExtra("daozhang", "52");
        LexiangbiCzZhifuActivity pay = Robolectric.buildActivity(LexiangbiCzZhifuActivity.class, chosen).setup().get();
        // Picking lxb_zfblin routes the confirm tap to consumealipay with the price, and the
        // unfinished payment opens no result.
        pay.findViewById(R.id.lxb_zfblin).performClick();
        int alipay = count("/home/alipay/consumealipay");
        pay.findViewById(R.id.lxb_zhifuqueding).performClick();
        assertEquals("50", awaitRequest("/home/alipay/consumealipay", alipay).param("pay_price"));
        waitFor(() -> ShadowToast.showedToast("用户中途取消"));
        assertNotStarted(pay, LgZhifucgActivity.class);

        // Switching back to lxb_yelin makes the next confirm open the password popup again.
        pay.findViewById(R.id.lxb_yelin).performClick();
        // Two overrides at once: the password is accepted but the payment is refused, so the
        // failure toast shows and no result screen starts.
        StubBackend.serveOnly("home/paycode/checkpaycode", "{\"status\":1,\"msg\":\"支付密码正确\"}",
                "home/consume/consume_moneypay", "{\"status\":0,\"msg\":\"余额不足\"}");
        pay.findViewById(R.id.lxb_zhifuqueding).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.yuepop_mima)).setText("123456");
        popup.getContentView().findViewById(R.id.yuepop_queren).performClick();
        waitFor(() -> ShadowToast.showedToast("支付失败"));
        assertNotStarted(pay, LgZhifucgActivity.class);
    }

    @Test
    public void theRecordsListEachRechargeWithItsPayment() {
        LexiangbiActivity coins = openCoins();
        int before = count("/home/consume/consume_record");
        LexiangbiJiluActivity records = open(LexiangbiJiluActivity.class, tap(coins, R.id.zhusetitle_right));
        StubServer.Request sent = awaitRequest("/home/consume/consume_record", before);
        assertEquals("12", sent.param("vip_id"));
        // The first load asks for page 1 of the user's records.
        assertEquals("1", sent.param("index_page"));
        final ListView rows = ((PullToRefreshListView) records.findViewById(R.id.lexiangbijilu_listview)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // Each row shows order number, coins credited, money paid and payment method.
        assertTrue(screenText(rows).contains("LXB201805061600001\n+52\n-50\n余额"));
        assertTrue(screenText(rows).contains("LXB201804201130002\n+10\n-10\n支付宝"));
        System.out.println("=== records:\n" + screenText(records.getWindow().getDecorView()));
    }

    /** The personal tab's happy-coin row opens the balance of happy coins. */
    private static LexiangbiActivity openCoins() {
        final LexiangbiActivity coins = open(LexiangbiActivity.class, fromPersonalTab(R.id.gr_lexiangbilin));
        // Waits for the balance so the caller starts from a loaded screen.
        waitFor(() -> "128元".equals(text(coins, R.id.lexiangbi_yue)));
        System.out.println("=== coins:\n" + screenText(coins.getWindow().getDecorView()));
        return coins;
    }
}
