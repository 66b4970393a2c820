/*
 * Drives the finance screens under Robolectric against a stubbed backend: the finance entry on the
 * personal tab, a product's page, buying it, fixed and instant earnings with transfers, the
 * details list and the product orders. Each test signs in first and restores the default stub
 * answers on teardown, so a serveOnly override in one test does not carry into the next. Most
 * steps read a path's request count, act, then hand that count to awaitRequest to catch the
 * request the action sent and check its parameters. They then wait for the screen text the stub
 * answer produces. Each next screen is built from the intent the previous one started, through
 * helpers shared with WalletJobsTest.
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
import static com.wh.gerenzx.WalletJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.dingdan.JinrongdingdanActivity;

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

/**
 * Finance products: the products and earnings, a product, buying it and the result, fixed income with its
 * filter, instant income transferred in and out, the details and my product orders with settling one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FinanceJobsTest {

    /**
     * Starts the stub server over HTTPS and signs the app in; the signed-in user is the one whose
     * id 12 the tests expect in request parameters.
     */
    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.httpsOnly();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Puts back the default stub answers, undoing any serveOnly override the test installed.
     */
    @After
    public void tearDown() {
        StubBackend.restore();
    }

    /**
     * Walks the whole purchase: list row to product, product to buy screen, payment from the
     * balance with the pay password, then the result screen and back out.
     */
    @Test
    public void aProductFromTheListIsBoughtFromTheBalanceAndItsResultShown() throws InterruptedException {
        IndexFragment finance = openFinance();
        ListView products = ((PullToRefreshListView) finance.findViewById(R.id.qw)).getRefreshableView();
        // Tapping the row at position 1 starts the product screen for fid 5; the intent is read
        // from the fragment's shadow, not launched.
        products.performItemClick(products.getChildAt(1), 1, 1);
        Intent chosen = shadowOf(finance).getNextStartedActivity();
        assertEquals("5", chosen.getStringExtra("fid"));
        // The count is read before the screen opens, so awaitRequest waits for the proinfo request
        // this screen sends and not an earlier one.
        int infos = count("/home/fixed/proinfo");
        final Ge_JrCpxqActivity product = open(Ge_JrCpxqActivity.class, chosen);
        assertEquals("5", awaitRequest("/home/fixed/proinfo", infos).param("f_id"));
        // The button label comes from the proinfo answer, so waiting on it means the product has
        // loaded before the other fields are checked.
        waitFor(() -> "立即充值".equals(text(product, R.id.gr_jrgoumaibt)));
        assertEquals("+4.80%", text(product, R.id.jrcpxq_lilv));
        assertEquals("稳盈30天", text(product, R.id.title));
        assertEquals("http://www.shop.example/Home/Fixed/detail/f_id/5.html",
                shadowOf((WebView) product.findViewById(R.id.gr_jrgoumaiweb)).getLastLoadedUrl());
        System.out.println("=== product:\n" + screenText(product.getWindow().getDecorView()));

        int shops = count("/home/fixed/proshop");
        final GrjrgoumaiActivity buy = open(GrjrgoumaiActivity.class, tap(product, R.id.gr_jrgoumaibt));
        assertEquals("5", awaitRequest("/home/fixed/proshop", shops).param("f_id"));
        waitFor(() -> "稳盈30天".equals(text(buy, R.id.grjrgoumai_name)));
        // The minimum-amount hint and the description below it are filled from the proshop answer.
        assertEquals("最低买入100元", ((EditText) buy.findViewById(R.id.grjrgoumai_money)).getHint().toString());
        assertEquals("0费率，预计2018-05-07确认份额，开始收益", text(buy, R.id.grjrgoumai_desc));

        ((CheckBox) buy.findViewById(R.id.grjrgoumai_check)).setChecked(true);
        type(buy, R.id.grjrgoumai_money, "500");
        int passwords = count("/home/paycode/checkpaycode");
        int paid = count("/home/fixed/promoney");
        Thread.sleep(1000); // the buy button takes taps a second apart (GongJuUtils.isFastClick)
        buy.findViewById(R.id.gr_jrgoumaiqr).performClick();
        // The confirm tap opens the pay password popup; its entry and confirm button are reached
        // through the popup's content view.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pay.getContentView().findViewById(R.id.yuepop_mima)).setText("123456");
        pay.getContentView().findViewById(R.id.yuepop_queren).performClick();
        // The pay password is checked first; only after that is promoney sent with user, product
        // and amount.
        awaitRequest("/home/paycode/checkpaycode", passwords);
        StubServer.Request sent = awaitRequest("/home/fixed/promoney", paid);
        assertEquals("12", sent.param("u_id"));
        assertEquals("5", sent.param("f_id"));
        assertEquals("500", sent.param("money"));
        waitFor(() -> ShadowToast.showedToast("购买成功"));

        // A successful buy starts the result screen with the sid from the promoney answer, 88.
        Intent done = shadowOf(buy).getNextStartedActivity();
        assertEquals("88", done.getStringExtra("sid"));
        int results = count("/home/fixed/prosuccess");
        final GrjrmairujiegActivity result = open(GrjrmairujiegActivity.class, done);
        assertEquals("88", awaitRequest("/home/fixed/prosuccess", results).param("s_id"));
        waitFor(() -> "500.00元".equals(text(result, R.id.mairujieguo_money)));
        assertEquals("2018-05-07开始计算收益", text(result, R.id.mairujieguo_starttime));
        assertEquals("2018-06-06结算收益", text(result, R.id.mairujieguo_endtime));
        System.out.println("=== bought:\n" + screenText(result.getWindow().getDecorView()));
        result.findViewById(R.id.titletext).performClick();
        // Tapping the title on the result screen finishes it together with the buy and product
        // screens opened before it.
        assertTrue(result.isFinishing() && buy.isFinishing() && product.isFinishing());
    }

    /**
     * Checks the buy screen's local validation in order: agreement, then empty, too small and too
     * large amounts, and last the financealipay route that ends without a result screen.
     */
    @Test
    public void buyingNeedsTheAgreementAndAnAmountWithinTheProductsLimitsAndAlipayLeftUnpaidShowsNoResult()
            throws InterruptedException {
        // The buy screen is built straight from an intent with fid 5, skipping the list and
        // product screens.
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), GrjrgoumaiActivity.class).putExtra("fid", "5");
        final GrjrgoumaiActivity buy = Robolectric.buildActivity(GrjrgoumaiActivity.class, chosen).setup().get();
        waitFor(() -> "稳盈30天".equals(text(buy, R.id.grjrgoumai_name)));
        type(buy, R.id.grjrgoumai_money, "500");
        buy.findViewById(R.id.gr_jrgoumaiqr).performClick();
        // Without the agreement the tap stops at a toast even though 500 is a valid amount.
        assertEquals("请先勾选免责协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) buy.findViewById(R.id.grjrgoumai_check)).setChecked(true);
        // Each pair is an input and the toast it must give; with the limits from the stub answer,
        // 99.5 is under the 100.0 minimum and 60000 is over the 50000.0 maximum.
        String[][] amounts = {{"", "购买金额为空"}, {"99.5", "购买金额必须大于等于100.0元"},
                {"60000", "购买金额必须小于等于50000.0元"}};
        for (String[] amount : amounts) {
            type(buy, R.id.grjrgoumai_money, amount[0]);
            buy.findViewById(R.id.gr_jrgoumaiqr).performClick();
            assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused taps reached the pay password popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // The taps in the loop came faster than the one-second gap the confirm button needs, so
        // the test waits again before the tap that must go through.
        Thread.sleep(1000);
        type(buy, R.id.grjrgoumai_money, "500");
        // Choosing zfbbt sends the amount to the financealipay path instead of opening the pay
        // password popup.
        buy.findViewById(R.id.zfbbt).performClick();
        int alipay = count("/home/alipay/financealipay");
        buy.findViewById(R.id.gr_jrgoumaiqr).performClick();
        assertEquals("500", awaitRequest("/home/alipay/financealipay", alipay).param("money"));
        // The payment is left unfinished, and the buy screen then starts no result screen.
        waitFor(() -> ShadowToast.showedToast("用户中途取消"));
        assertNotStarted(buy, GrjrmairujiegActivity.class);
    }

    @Test
    public void buyingAProductWhoseInfoDidNotLoadSaysSo() {
        // Offline while the screen is set up, so its product info request fails; answers are
        // switched back on at once so that only this load is lost.
        StubBackend.offline();
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), GrjrgoumaiActivity.class).putExtra("fid", "5");
        final GrjrgoumaiActivity buy = Robolectric.buildActivity(GrjrgoumaiActivity.class, chosen).setup().get();
        StubBackend.answered();
        ((CheckBox) buy.findViewById(R.id.grjrgoumai_check)).setChecked(true);
        type(buy, R.id.grjrgoumai_money, "500");
        buy.findViewById(R.id.gr_jrgoumaiqr).performClick();
        // With no product info the tap gives the load-failure toast, although the agreement and
        // the amount are both valid.
        assertEquals("产品信息加载失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens fixed income, checks the daily list and the filter popup, then shows that the bar
     * lengths follow each answer's own max.
     */
    @Test
    public void fixedIncomeListsTheDailyEarningsAndTheFilterAsksForAWeek() {
        IndexFragment finance = openFinance();
        int searches = count("/home/fixed/daily_search");
        final GrGudingsyxqActivity fixed = open(GrGudingsyxqActivity.class, tap(finance, R.id.gr_gudingsytex));
        // Fixed income first asks daily_search with status 1.
        assertEquals("1", awaitRequest("/home/fixed/daily_search", searches).param("status"));
        assertEquals("固定收益", text(fixed, R.id.title));
        assertEquals("6800.00", text(fixed, R.id.gr_syxqshu));
        final ListView days = fixed.findViewById(R.id.shouyibililist);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 3);
        assertTrue(screenText(days).contains("2018-05-05\n2.47\n2018-05-04\n1.85"));
        // The transfer row is hidden for fixed income; instant income opens the same screen class
        // and its transfer buttons are tapped in a later test.
        assertFalse(fixed.findViewById(R.id.gr_zhuanruchulin).isShown());

        // Tapping the title opens the filter popup.
        fixed.findViewById(R.id.titletext).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        System.out.println("=== filter:\n" + screenText(filter.getContentView()));
        // Choosing one week closes the popup and sends a second daily_search with status 2, so the
        // awaited index is one past the first.
        filter.getContentView().findViewById(R.id.sx_yizhou).performClick();
        assertFalse(filter.isShowing());
        assertEquals("2", awaitRequest("/home/fixed/daily_search", searches + 1).param("status"));
        waitFor(() -> days.getAdapter().getCount() == 3);
        System.out.println("=== fixed income:\n" + screenText(fixed.getWindow().getDecorView()));

        // the bars scale by the max of the answer shown, not of the first one
        StubBackend.serveOnly("home/fixed/daily_search", "{\"status\":1,\"max\":\"10.00\",\"data\":["
                + "{\"ctime\":\"2018-05-06\",\"ratemoney\":\"10.00\"},{\"ctime\":\"2018-04-06\",\"ratemoney\":\"5.00\"}]}");
        // The month option sends another search, this time answered by the override above.
        fixed.findViewById(R.id.titletext).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sx_yiyue).performClick();
        waitFor(() -> screenText(days).startsWith("2018-05-06\n10.00\n2018-04-06\n5.00"));
        // The row at index 1 holds the 5.00 entry; against that answer's max of 10.00 its bar is
        // 5.00 / 10.00 = 50 percent.
        assertEquals(50, ((ProgressBar) days.getChildAt(1).findViewById(R.id.bilitiao)).getProgress());
    }

    /**
     * Transfers out of instant income through its local checks, then transfers in, first refused
     * by the server and then accepted.
     */
    @Test
    public void instantIncomeIsTransferredOutWithinItsAmountAndIn() {
        IndexFragment finance = openFinance();
        GrGudingsyxqActivity instant = open(GrGudingsyxqActivity.class, tap(finance, R.id.gr_jrjslin));
        assertEquals("即时收益", text(instant, R.id.title));
        assertEquals("800.00", text(instant, R.id.gr_syxqshu));

        // One transfer screen serves both directions; its button label tells which one was opened.
        final GrzhuaruzhuanchuActivity out = open(GrzhuaruzhuanchuActivity.class, tap(instant, R.id.gr_zhuanchu));
        assertEquals("确定转出", text(out, R.id.gr_zhuanruchubt));
        out.findViewById(R.id.gr_zhuanruchubt).performClick();
        assertEquals("请先勾选免责协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) out.findViewById(R.id.gr_zhuanruchucheck)).setChecked(true);
        // Ticked but with no amount, the tap asks for a correct amount; 900 is then over the
        // 800.00 shown and is refused locally.
        out.findViewById(R.id.gr_zhuanruchubt).performClick();
        assertEquals("请输入正确的转出金额", ShadowToast.getTextOfLatestToast());
        type(out, R.id.gr_zhuanruchuedit, "900");
        out.findViewById(R.id.gr_zhuanruchubt).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        type(out, R.id.gr_zhuanruchuedit, "300");
        int outs = count("/home/fixed/balance_comeout");
        out.findViewById(R.id.gr_zhuanruchubt).performClick();
        // The accepted 300 goes out with the user id and amount, then the screen closes and starts
        // the result screen.
        StubServer.Request sent = awaitRequest("/home/fixed/balance_comeout", outs);
        assertEquals("12", sent.param("u_id"));
        assertEquals("300", sent.param("money"));
        waitFor(out::isFinishing);
        assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
        GrZhuanruchujieguoActivity outDone = open(GrZhuanruchujieguoActivity.class, shadowOf(out).getNextStartedActivity());
        assertEquals("成功转出300元", text(outDone, R.id.yuebao_tex));
        assertEquals("转出结果", text(outDone, R.id.title));
        outDone.findViewById(R.id.titletext).performClick();
        // Backing out of the result also finishes the instant income screen it came from.
        assertTrue(outDone.isFinishing() && instant.isFinishing());

        // The earlier instant income screen has finished, so a new one is built with guding 2 and
        // 500.00 in its extras.
        instant = Robolectric.buildActivity(GrGudingsyxqActivity.class, new Intent(finance, GrGudingsyxqActivity.class).putExtra("guding", 2)
                .putExtra("shouyi", "500.00")).setup().get();
        final GrzhuaruzhuanchuActivity in = open(GrzhuaruzhuanchuActivity.class, tap(instant, R.id.gr_zhuanru));
        assertEquals("确定转入", text(in, R.id.gr_zhuanruchubt));
        ((CheckBox) in.findViewById(R.id.gr_zhuanruchucheck)).setChecked(true);
        // 2000 is more than the 500.00 shown, yet the request is still sent: transfers in are left
        // to the server to refuse.
        type(in, R.id.gr_zhuanruchuedit, "2000");
        // The override refuses the transfer in; the screen shows the failure toast and stays open.
        StubBackend.serveOnly("home/fixed/balance_enter", "{\"status\":0,\"msg\":\"余额不足\"}");
        in.findViewById(R.id.gr_zhuanruchubt).performClick();
        waitFor(() -> ShadowToast.showedToast("转入失败"));
        assertFalse(in.isFinishing());

        // With the default answers back, the same tap succeeds and reuses the amount already
        // typed.
        StubBackend.restore();
        int ins = count("/home/fixed/balance_enter");
        in.findViewById(R.id.gr_zhuanruchubt).performClick();
        assertEquals("2000", awaitRequest("/home/fixed/balance_enter", ins).param("money"));
        waitFor(in::isFinishing);
        GrZhuanruchujieguoActivity inDone = open(GrZhuanruchujieguoActivity.class, shadowOf(in).getNextStartedActivity());
        assertEquals("成功转入2000元", text(inDone, R.id.yuebao_tex));
        System.out.println("=== transferred in:\n" + screenText(inDone.getWindow().getDecorView()));
    }

    /**
     * The details screen asks mingxilist with status 3 for the signed-in user and lists four rows
     * of earnings, transfers in and transfers out, each amount with its sign.
     */
    @Test
    public void theDetailsListTransfersAndEarnings() {
        IndexFragment finance = openFinance();
        int before = count("/home/mingxi/mingxilist");
        Gr_jrmingxiActivity details = open(Gr_jrmingxiActivity.class, tap(finance, R.id.gr_jrmingxiimg));
        StubServer.Request sent = awaitRequest("/home/mingxi/mingxilist", before);
        assertEquals("3", sent.param("status"));
        assertEquals("12", sent.param("u_id"));
        final ListView rows = ((PullToRefreshListView) details.findViewById(R.id.gr_jrmingxilist)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        String shown = screenText(rows);
        assertTrue(shown.contains("收益\n+12.33\n2018-05-05 00:00:00"));
        assertTrue(shown.contains("转入\n+800.00"));
        assertTrue(shown.contains("转出\n-300.00"));
        System.out.println("=== details:\n" + screenText(details.getWindow().getDecorView()));
    }

    /**
     * Opens the product orders from the personal tab, settles an order that is due, then shows an
     * order that is not due yet.
     */
    @Test
    public void anOrderedProductDueForSettlingIsSettledFromMyOrders() {
        int lists = count("/home/fixed/myprolist");
        JinrongdingdanActivity orders = open(JinrongdingdanActivity.class, fromPersonalTab(R.id.indexfour_jinrong));
        assertEquals("12", awaitRequest("/home/fixed/myprolist", lists).param("u_id"));
        final ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.jinrongdingdan_listview)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertTrue(screenText(rows).contains("稳盈30天\n4.80%\n预期年化收益率\n时间:2018-05-06 17:02\n购买金额:500.00"));
        System.out.println("=== orders:\n" + screenText(orders.getWindow().getDecorView()));

        // The row's intent carries both sid and fid, and the product screen then asks proendtime
        // instead of proinfo.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent one = shadowOf(orders).getNextStartedActivity();
        int ends = count("/home/fixed/proendtime");
        final Ge_JrCpxqActivity product = open(Ge_JrCpxqActivity.class, one);
        StubServer.Request sent = awaitRequest("/home/fixed/proendtime", ends);
        assertEquals("88", sent.param("s_id"));
        assertEquals("5", sent.param("s_fid"));
        // The settle label comes from the proendtime answer and marks the order as due.
        waitFor(() -> "点击结算".equals(text(product, R.id.gr_jrgoumaibt)));

        int settles = count("/home/fixed/prosettle");
        product.findViewById(R.id.gr_jrgoumaibt).performClick();
        // Settling sends the order's sid with type 1.
        sent = awaitRequest("/home/fixed/prosettle", settles);
        assertEquals("88", sent.param("s_id"));
        assertEquals("1", sent.param("type"));
        waitFor(() -> ShadowToast.showedToast("结算成功"));
        // After the success toast the screen asks proendtime again, so the next request index is
        // awaited.
        awaitRequest("/home/fixed/proendtime", ends + 1);

        // A status 0 answer that still carries product data: the button shows the server's message
        // and the name is still filled in.
        StubBackend.serveOnly("home/fixed/proendtime", "{\"status\":0,\"msg\":\"未到结算时间\",\"data\":"
                + "{\"f_id\":\"6\",\"f_name\":\"稳盈90天\",\"f_rate\":\"5.60\",\"f_desc\":\"1000元起投\",\"s_type\":\"0\",\"f_type\":\"1\"}}");
        final Ge_JrCpxqActivity early = open(Ge_JrCpxqActivity.class, new Intent(orders, Ge_JrCpxqActivity.class)
                .putExtra("sid", "71").putExtra("fid", "6"));
        waitFor(() -> "未到结算时间".equals(text(early, R.id.gr_jrgoumaibt)));
        assertEquals("稳盈90天", text(early, R.id.jrcpxq_name));
    }

    /** The personal tab's finance row opens the products with the earnings. */
    private static IndexFragment openFinance() {
        final IndexFragment finance = open(IndexFragment.class, fromPersonalTab(R.id.gr_jinrong));
        final ListView products = ((PullToRefreshListView) finance.findViewById(R.id.qw)).getRefreshableView();
        // Waits for both the three product rows and the fixed earnings figure, so every later
        // check reads loaded values.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 3
                && "6800.00".equals(text(finance, R.id.gr_jrmingxiguding)));
        // The header totals are checked here once for each test that opens finance this way.
        assertEquals("总金额1268.50(元)", text(finance, R.id.gr_jrmingxizongjine));
        assertEquals("昨日收益1.85(元)", text(finance, R.id.gr_jrmingxizuori));
        assertEquals("800.00", text(finance, R.id.gr_jrmingxijishi));
        // Each product row shows rate, label, name, minimum and term in that order.
        assertTrue(screenText(products).contains("5.60%\n预期年化收益率\n稳盈90天\n1000元起投 · 期限90天"));
        System.out.println("=== finance:\n" + screenText(finance.getWindow().getDecorView()));
        return finance;
    }
}
