/*
 * Drives the wallet screens against the stub backend with a signed-in user: the balance, recharge
 * and its result, transfer, withdrawal with its place picker, the balance records by tab and the
 * bills by month or days. Most tests reach a screen the way a user does. fromPersonalTab builds
 * the main screen and taps a personal-tab row, tap takes the intent a button started, and open
 * checks that intent's target before building the activity from it. Requests are checked by
 * counting a path before an action and awaiting a request past that count, and server answers are
 * polled with waitFor. Failure answers are set with serveOnly or offline and undone with restore.
 */
package com.wh.gerenzx;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.MainActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The wallet: balance, recharge, transfer, withdraw, the balance's records and the bills by month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WalletJobsTest {

    @Before
    public void setUp() {
        // Server mode, https only and a signed-in user; the signed-in user's id 12 shows up as the
        // user_id and vipid parameters below.
        StubBackend.server();
        StubBackend.httpsOnly();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void theBalanceShowsAndARechargeSendsTheAmountToTheChosenPayment() {
        final GrYueActivity balance = openBalance();
        GrchongzhizhifuActivity recharge = open(GrchongzhizhifuActivity.class, tap(balance, R.id.yue_chongzhi));
        // Confirm with no amount typed is refused locally with a toast.
        recharge.findViewById(R.id.yueezf_queding).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        type(recharge, R.id.yueezf_jine, "100");
        // The first payment choice is the one selected by default, so confirming sends the amount
        // to its order path.
        int wechat = count("/home/wxpay/takebalance");
        recharge.findViewById(R.id.yueezf_queding).performClick();
        StubServer.Request sent = awaitRequest("/home/wxpay/takebalance", wechat);
        assertEquals("12", sent.param("user_id"));
        assertEquals("100", sent.param("price"));
        // The client for this payment is not installed under Robolectric, so the flow ends with
        // this toast after the order is made.
        waitFor(() -> ShadowToast.showedToast("请先安装微信客户端"));

        // Selecting the second payment choice moves the next confirm to its own order path.
        recharge.findViewById(R.id.yueezf_zfbbt).performClick();
        int alipay = count("/home/alipay/rechargeorder");
        recharge.findViewById(R.id.yueezf_queding).performClick();
        assertEquals("100", awaitRequest("/home/alipay/rechargeorder", alipay).param("price"));
        // The payment is cancelled partway through here, so no result screen must be started and
        // the recharge screen must stay open.
        waitFor(() -> ShadowToast.showedToast("用户中途取消"));
        assertNotStarted(recharge, GrYuechongzhichenggongActivity.class);
        assertFalse(recharge.isFinishing());

        // With the backend offline, the order request fails and the screen shows its failure
        // toast.
        StubBackend.offline();
        recharge.findViewById(R.id.yueezf_queding).performClick();
        waitFor(() -> ShadowToast.showedToast("失败。。"));
        StubBackend.restore();

        // a paid recharge opens the result with what the recharge screen puts
        Intent paid = new Intent(recharge, GrYuechongzhichenggongActivity.class)
                .putExtra("fangshi", 2).putExtra("jine", "100");
        // fangshi 2 stands for the second payment choice, shown by name, and jine 100 is shown
        // with the currency unit appended.
        GrYuechongzhichenggongActivity result = open(GrYuechongzhichenggongActivity.class, paid);
        assertEquals("支付宝", text(result, R.id.yuechongzhicg_fangshi));
        assertEquals("100元", text(result, R.id.yuechongzhicg_money));
        // The title bar tap closes the result screen.
        result.findViewById(R.id.titletext).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void theBalanceSaysWhenTheServerCannotTellIt() {
        // A status of 0 for the balance request makes the balance label show its query-failed text
        // instead of an amount.
        StubBackend.serveOnly("home/fixed/daily_money", "{\"status\":0,\"msg\":\"用户不存在\"}");
        final GrYueActivity balance = Robolectric.buildActivity(GrYueActivity.class).setup().get();
        waitFor(() -> "查询失败".equals(text(balance, R.id.gr_yuezongyue)));
    }

    @Test
    public void aTransferChecksThePhoneAndPaysFromTheBalanceWithThePayPassword() {
        GrYueActivity balance = openBalance();
        final GrzhuanzhangActivity transfer = open(GrzhuanzhangActivity.class, tap(balance, R.id.yue_zhuanzhang));
        final ListView records = transfer.findViewById(R.id.zhuanzhang_listview);
        // The recipient list and the maximum amount come from the server, so both are polled
        // before anything is tapped.
        waitFor(() -> records.getAdapter() != null && "1268.50".equals(text(transfer, R.id.zhuanzhang_zuiduo)));
        assertEquals(2, records.getAdapter().getCount());
        System.out.println("=== transfer:\n" + screenText(transfer.getWindow().getDecorView()));

        // Tapping a past recipient fills in its phone, which must still be checked before paying.
        records.performItemClick(records.getChildAt(0), 0, 0);
        assertEquals("13912345678", text(transfer, R.id.zhuanzhang_phone));
        int checks = count("/home/transfer/checkaccount");
        transfer.findViewById(R.id.zhuanzhang_chaxun).performClick();
        assertEquals("13912345678", awaitRequest("/home/transfer/checkaccount", checks).param("phone"));
        // A successful check shows the row holding the account's nickname.
        waitFor(() -> transfer.findViewById(R.id.zhuanzhang_nicklinear).isShown());
        assertEquals("李小梅", text(transfer, R.id.zhuanzhang_nick));

        type(transfer, R.id.zhuanzhang_money, "50");
        int passwords = count("/home/paycode/checkpaycode");
        int transfers = count("/home/transfer/balancetransfer");
        transfer.findViewById(R.id.zhuanzhang_queding).performClick();
        // Confirm opens a pay-password popup showing the amount; confirming it first checks the
        // password and then sends the transfer.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("￥50", ((TextView) pay.getContentView().findViewById(R.id.yuepop_jine)).getText().toString());
        ((EditText) pay.getContentView().findViewById(R.id.yuepop_mima)).setText("123456");
        pay.getContentView().findViewById(R.id.yuepop_queren).performClick();
        // The password check is sent with the signed-in user's phone, not with the recipient's.
        assertEquals("13800000000", awaitRequest("/home/paycode/checkpaycode", passwords).param("phone"));
        StubServer.Request sent = awaitRequest("/home/transfer/balancetransfer", transfers);
        assertEquals("12", sent.param("user_id"));
        // The recipient is sent as an id, not as the checked phone number.
        assertEquals("27", sent.param("transfer_id"));
        assertEquals("50", sent.param("money"));
        waitFor(transfer::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTransferNeedsACheckedOtherAccountAndAnAmountWithinTheLimit() {
        // Built directly, not from the balance, since only its own checks are tested.
        final GrzhuanzhangActivity transfer = Robolectric.buildActivity(GrzhuanzhangActivity.class).setup().get();
        waitFor(() -> "1268.50".equals(text(transfer, R.id.zhuanzhang_zuiduo)));
        int transfers = count("/home/transfer/balancetransfer");
        type(transfer, R.id.zhuanzhang_money, "50");
        transfer.findViewById(R.id.zhuanzhang_queding).performClick();
        // An amount alone is not enough: confirm is refused until an account has been checked.
        assertEquals("请检测账号", ShadowToast.getTextOfLatestToast());

        type(transfer, R.id.zhuanzhang_phone, "13800000000");
        transfer.findViewById(R.id.zhuanzhang_chaxun).performClick();
        // Checking the user's own phone is refused locally as a transfer to the same account.
        assertEquals("不支持同账号转账", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.zhuanzhang_phone, "1391234567");
        transfer.findViewById(R.id.zhuanzhang_chaxun).performClick();
        // A 10-digit number is refused locally as a wrong account, before any request.
        assertEquals("账号错误", ShadowToast.getTextOfLatestToast());

        StubBackend.serveOnly("home/transfer/checkaccount", "{\"status\":0,\"msg\":\"该账号未注册\"}");
        type(transfer, R.id.zhuanzhang_phone, "13912345670");
        transfer.findViewById(R.id.zhuanzhang_chaxun).performClick();
        waitFor(() -> ShadowToast.showedToast("该账号未注册"));
        // A failed check leaves the nickname row hidden and does not count as checked, so confirm
        // is still refused.
        assertFalse(transfer.findViewById(R.id.zhuanzhang_nicklinear).isShown());
        transfer.findViewById(R.id.zhuanzhang_queding).performClick();
        assertEquals("请检测账号", ShadowToast.getTextOfLatestToast());

        StubBackend.restore();
        type(transfer, R.id.zhuanzhang_phone, "13912345678");
        transfer.findViewById(R.id.zhuanzhang_chaxun).performClick();
        waitFor(() -> transfer.findViewById(R.id.zhuanzhang_nicklinear).isShown());
        // 1300 is above the 1268.50 that can be transferred, so it is refused.
        type(transfer, R.id.zhuanzhang_money, "1300");
        transfer.findViewById(R.id.zhuanzhang_queding).performClick();
        assertEquals("大于可转金额", ShadowToast.getTextOfLatestToast());
        // An amount of 0 is refused as a wrong amount even though it is within the limit.
        type(transfer, R.id.zhuanzhang_money, "0");
        transfer.findViewById(R.id.zhuanzhang_queding).performClick();
        assertEquals("转账金额错误", ShadowToast.getTextOfLatestToast());
        // The looper is run so any request a refused tap had queued would be counted; the count
        // must not have moved.
        idle();
        assertEquals(transfers, count("/home/transfer/balancetransfer"));
    }

    @Test
    public void aWithdrawalShowsTheLimitsAndSendsTheAmountAndTheBankAccount() {
        GrYueActivity balance = openBalance();
        final GrShenqingtixianActivity withdraw = open(GrShenqingtixianActivity.class, tap(balance, R.id.yue_tixian));
        // Once the balance arrives, the screen shows the highest amount, the lowest amount and the
        // daily highest amount.
        waitFor(() -> "1268.50".equals(text(withdraw, R.id.gr_tixianyue)));
        assertEquals("1268", text(withdraw, R.id.gr_tixianzuigao));
        assertEquals("10", text(withdraw, R.id.gr_tixianzhishao));
        assertEquals("1000", text(withdraw, R.id.gr_tixianrizuigao));

        type(withdraw, R.id.gr_tixianjine, "500");
        type(withdraw, R.id.gr_tixianname, "王小明");
        type(withdraw, R.id.gr_tixiandianhua, "13800000000");
        type(withdraw, R.id.gr_tixianyinhang, "中国工商银行");
        type(withdraw, R.id.gr_tixianfenhang, "扬州文昌支行");
        type(withdraw, R.id.gr_tixiankahao, "6222020302001234567");
        withdraw.findViewById(R.id.gr_tixianqueding).performClick();
        // All typed fields are filled, but the branch address is picked, not typed, so confirm
        // asks for it first.
        assertEquals("请输入分行地址", ShadowToast.getTextOfLatestToast());

        // the branch's place is picked from the province, city and district lists
        withdraw.findViewById(R.id.gr_txxuanze).performClick();
        View places = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each pick fills the next list, so the city and district can only be picked after the
        // level above them.
        pick(places, R.id.sheng_list, "广东省");
        pick(places, R.id.shi_list, "深圳市");
        pick(places, R.id.qu_list, "南山区");
        // The address is the three picked names joined without separators.
        assertEquals("广东省深圳市南山区", text(withdraw, R.id.gr_tixianyhdizhi));
        System.out.println("=== withdraw:\n" + screenText(withdraw.getWindow().getDecorView()));

        int before = count("/home/vip/txrequest");
        withdraw.findViewById(R.id.gr_tixianqueding).performClick();
        StubServer.Request sent = awaitRequest("/home/vip/txrequest", before);
        // Each field goes to its own txrequest parameter, and the picked address is sent as txszd.
        assertEquals("12", sent.param("vipid"));
        assertEquals("500", sent.param("txprice"));
        assertEquals("王小明", sent.param("txname"));
        assertEquals("13800000000", sent.param("txmobile"));
        assertEquals("中国工商银行", sent.param("txyh"));
        assertEquals("扬州文昌支行", sent.param("txfh"));
        assertEquals("广东省深圳市南山区", sent.param("txszd"));
        assertEquals("6222020302001234567", sent.param("txcard"));
        waitFor(withdraw::isFinishing);
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWithdrawalAmountMustLieWithinTheLimitsAndEveryFieldIsAsked() {
        final GrShenqingtixianActivity withdraw = Robolectric.buildActivity(GrShenqingtixianActivity.class).setup().get();
        waitFor(() -> "1268.50".equals(text(withdraw, R.id.gr_tixianyue)));
        // Each pair is an amount and the toast it must cause against the limits: 1300 is above the
        // 1268 maximum, 1100 is within it but above the 1000 daily limit, and 5 is below the
        // minimum of 10.
        String[][] amounts = {{"1300", "提现金额过大"}, {"1100", "提现金额超过每日限额"}, {"5", "提现金额过少"}};
        for (String[] amount : amounts) {
            // The amount is checked when focus leaves its field, so focus is put on it first and
            // then moved to the name field.
            withdraw.findViewById(R.id.gr_tixianjine).requestFocus();
            type(withdraw, R.id.gr_tixianjine, amount[0]);
            withdraw.findViewById(R.id.gr_tixianname).requestFocus();
            assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
            // A refused amount is also cleared from the field.
            assertEquals("", text(withdraw, R.id.gr_tixianjine));
        }

        int before = count("/home/vip/txrequest");
        // Each step is a tap on confirm: fields[i][0] is the toast it must show and fields[i][1]
        // is the value typed into ids[i] just before it, so each step fills the field the previous
        // step asked for; step 0 types nothing.
        String[][] fields = {{"请输入提现金额", null}, {"请输入姓名", "800"}, {"请输入电话", "王小明"},
                {"请输入开户银行", "13800000000"}, {"请输入分行", "中国工商银行"}};
        int[] ids = {0, R.id.gr_tixianjine, R.id.gr_tixianname, R.id.gr_tixiandianhua, R.id.gr_tixianyinhang};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i][1] != null) {
                type(withdraw, ids[i], fields[i][1]);
            }
            withdraw.findViewById(R.id.gr_tixianqueding).performClick();
            assertEquals(fields[i][0], ShadowToast.getTextOfLatestToast());
        }

        type(withdraw, R.id.gr_tixianfenhang, "扬州文昌支行");
        ((TextView) withdraw.findViewById(R.id.gr_tixianyhdizhi)).setText("广东省深圳市南山区");
        withdraw.findViewById(R.id.gr_tixianqueding).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        // No tap so far has sent a request, even after the looper has run.
        idle();
        assertEquals(before, count("/home/vip/txrequest"));

        type(withdraw, R.id.gr_tixiankahao, "6222020302001234567");
        // Focus stays in the amount field, so 1300 is not checked on leaving focus; confirm must
        // check it too.
        withdraw.findViewById(R.id.gr_tixianjine).requestFocus();
        type(withdraw, R.id.gr_tixianjine, "1300");
        withdraw.findViewById(R.id.gr_tixianqueding).performClick();
        assertEquals("提现金额过大", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(before, count("/home/vip/txrequest"));
        type(withdraw, R.id.gr_tixianjine, "800");
        // A status of 0 with a message is shown as a toast and the form stays open.
        StubBackend.serveOnly("home/vip/txrequest", "{\"status\":0,\"msg\":\"今日已申请过提现\"}");
        withdraw.findViewById(R.id.gr_tixianqueding).performClick();
        waitFor(() -> ShadowToast.showedToast("今日已申请过提现"));
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void theBalanceRecordsShowRechargesWithdrawalsAndTransfersByTab() {
        GrYueActivity balance = openBalance();
        int opened = count("/home/record/index");
        // The title bar's right button opens the records, which load the first tab (type 1) at
        // once.
        final YueZhangdanActivity records = open(YueZhangdanActivity.class, tap(balance, R.id.zhusetitle_right));
        final ListView rows = ((PullToRefreshListView) records.findViewById(R.id.yuezd_listview)).getRefreshableView();
        StubServer.Request sent = awaitRequest("/home/record/index", opened);
        assertEquals("1", sent.param("type"));
        assertEquals("12", sent.param("vipid"));
        waitFor(() -> screenText(rows).contains("订单号：CZ201805031020001"));
        // The adapter counts one more row than the two records, so one is taken off.
        assertEquals(2, rows.getAdapter().getCount() - 1);
        assertTrue(screenText(rows).contains("+200.00\n支付宝 -200.00\n2018-05-03 10:20"));
        assertTrue(screenText(rows).contains("微信 -50.00"));

        int before = count("/home/record/index");
        records.findViewById(R.id.yuezd_tixian).performClick();
        assertEquals("2", awaitRequest("/home/record/index", before).param("type"));
        waitFor(() -> screenText(rows).contains("中国工商银行：6222 **** **** 3021\n-200.00"));

        records.findViewById(R.id.yuezd_zhuanz).performClick();
        // The withdrawal tab's request already raised the count by one, so before + 1 is needed to
        // pick out the transfer tab's request of type 3.
        assertEquals("3", awaitRequest("/home/record/index", before + 1).param("type"));
        waitFor(() -> screenText(rows).contains("账号：13912345678\n-200.00"));
        assertTrue(screenText(rows).contains("账号：15851420036\n+50.00"));
        System.out.println("=== balance records:\n" + screenText(records.getWindow().getDecorView()));
    }

    @Test
    public void theBillsShowAllThenAMonthOrDaysAndOneBillItsDetail() {
        int all = count("/home/mingxi/mingxilist");
        final GrzhangdanActivity bills = open(GrzhangdanActivity.class, fromPersonalTab(R.id.gr_zhangdan));
        StubServer.Request sent = awaitRequest("/home/mingxi/mingxilist", all);
        // The bills open with status 4 and list four bills.
        assertEquals("4", sent.param("status"));
        assertEquals("12", sent.param("u_id"));
        final ListView rows = ((PullToRefreshListView) bills.findViewById(R.id.gr_zhangdanlist)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        assertTrue(screenText(rows).contains("稳盈30天-收入\n2018-05-05 00:00:00\n12.33\n活期宝-支出"));

        bills.findViewById(R.id.titletext).performClick();
        // The title starts the time picker for a result, which the test builds from the recorded
        // intent.
        ShadowActivity.IntentForResult asked = shadowOf(bills).getNextStartedActivityForResult();
        GrZhangdanshijianActivity time = open(GrZhangdanshijianActivity.class, asked.intent);
        // The picker starts on a month, and that month is what the bills must ask for.
        String month = text(time, R.id.riqi);
        int byMonth = count("/home/mingxi/mingxilist");
        // The picker's title tap sets its result intent and closes it.
        time.findViewById(R.id.titletext).performClick();
        assertTrue(time.isFinishing());
        // The result is delivered to the bills screen by hand through the shadow, so it reloads
        // with status 5 for the chosen month.
        shadowOf(bills).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(time).getResultIntent());
        sent = awaitRequest("/home/mingxi/mingxilist", byMonth);
        assertEquals("5", sent.param("status"));
        assertEquals(month, sent.param("month"));
        assertEquals(month, text(bills, R.id.gr_zhangdantitle));

        bills.findViewById(R.id.titletext).performClick();
        asked = shadowOf(bills).getNextStartedActivityForResult();
        time = open(GrZhangdanshijianActivity.class, asked.intent);
        // Switching the picker to days shows the start and end day pickers, both starting on the
        // same day.
        time.findViewById(R.id.yuerilei).performClick();
        assertTrue(time.findViewById(R.id.rixuanzelin).isShown());
        String day = text(time, R.id.rriqikaishi);
        int byDays = count("/home/mingxi/mingxilist");
        time.findViewById(R.id.titletext).performClick();
        shadowOf(bills).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(time).getResultIntent());
        sent = awaitRequest("/home/mingxi/mingxilist", byDays);
        // A days request uses status 1 with equal start and end days, and the title shows them
        // joined by the range mark.
        assertEquals("1", sent.param("status"));
        assertEquals(day, sent.param("starttime"));
        assertEquals(day, sent.param("endtime"));
        assertEquals(day + "至" + day, text(bills, R.id.gr_zhangdantitle));
        waitFor(() -> rows.getAdapter().getCount() == 4);

        // The third bill carries sid 302, which its detail screen sends as the id.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent one = shadowOf(bills).getNextStartedActivity();
        assertEquals("302", one.getStringExtra("sid"));
        int details = count("/home/mingxi/mingxiinfo");
        final GrZhangdanxqActivity bill = open(GrZhangdanxqActivity.class, one);
        assertEquals("302", awaitRequest("/home/mingxi/mingxiinfo", details).param("id"));
        waitFor(() -> "定期产品-收入".equals(text(bill, R.id.zhangdanxq_content)));
        assertEquals("稳盈30天", text(bill, R.id.zhangdanxq_name));
        assertEquals("12.33", text(bill, R.id.zhangdanxq_money));
        assertEquals("JR201804051030001", text(bill, R.id.zhangdanxq_dingdan));
        System.out.println("=== one bill:\n" + screenText(bill.getWindow().getDecorView()));
    }

    /** The personal tab's balance row opens the balance, which shows what the server holds. */
    private static GrYueActivity openBalance() {
        // Waits for the balance from the server, so a screen opened from here already has the
        // balance set.
        final GrYueActivity balance = open(GrYueActivity.class, fromPersonalTab(R.id.gr_tixian));
        waitFor(() -> "1268.50元".equals(text(balance, R.id.gr_yuezongyue)));
        System.out.println("=== balance:\n" + screenText(balance.getWindow().getDecorView()));
        return balance;
    }

    /** The screen that the given row of the signed-in user's personal tab starts. */
    static Intent fromPersonalTab(int row) {
        // A new main screen is built on every call, and the personal tab is opened and idled
        // before the row is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_five).performClick();
        idle();
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the intent targets another screen, instead of building the wrong one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The next intent the activity started, or null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Asserts that the screen has not started the given one (an unpaid payment stays). */
    static void assertNotStarted(Activity activity, Class<? extends Activity> screen) {
        // Takes every queued started intent off the queue, so a later getNextStartedActivity call
        // on this activity finds none of them.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent() != null && screen.getName().equals(started.getComponent().getClassName()));
        }
    }

    /** Taps the row of a popup's list that shows the given name. */
    private static void pick(View popup, int list, String name) {
        // Idle first, so the list filled by the previous pick has its new data.
        idle();
        ListView rows = popup.findViewById(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is made by the adapter itself, so rows outside the laid-out part of the
            // list can be matched too; the row that contains the name first is tapped.
            View row = rows.getAdapter().getView(i, null, rows);
            if (allText(row).contains(name)) {
                rows.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    /**
     * Joins the text of every TextView under the view, each followed by a newline; a view that is
     * neither a TextView nor a ViewGroup gives an empty string.
     */
    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper until its queued tasks are done, so posted UI work is complete before
     * the next check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
