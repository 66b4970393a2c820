/*
 * Drives the life-payment screens under Robolectric against the stubbed backend: phone credit and
 * data top-ups with their payment screen, the fuel card recharge and the traffic fine query. Most
 * tests reach a screen the way a user does, from the main screen's main_five tab into the life
 * payments screen and then one of its entries. Each next activity is built from the intent the
 * previous one started. Because the started-intent list also holds implicit intents, next skips
 * those before returning a screen's own intent. Failures are set up with serveOnly overrides and
 * checked by their toasts, and teardown restores the default answers.
 */
package com.wh.gerenzx;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.toast;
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.legou.LgChongzhiActivity;
import com.wh.legou.LgHuafeiliuliangActivity;
import com.wh.legou.LgJiayoukaActivity;
import com.wh.legou.LgWeizhangActivity;
import com.wh.legou.LgWeizhangxqActivity;
import com.wh.legou.LgZhifuActivity;
import com.wh.legou.LgZhifucgActivity;

import java.util.concurrent.Callable;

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

/** Life payments: phone credit and data (with the payment), fuel card, traffic fines. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LifePaymentJobsTest {

    /**
     * Starts the stub server over HTTPS and signs the app in as the user the requests carry.
     */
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

    /**
     * Casts the found view to TextView, so the id must name one.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next screen started (the started list is app-wide: the local tab's permission request is passed over). */
    private static Intent next(final Activity activity) {
        // Peeks without removing; an intent with no component is dropped and the wait goes on, so
        // the wait only ends with an explicit intent at the head, which the following call then
        // takes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(activity).peekNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    shadowOf(activity).getNextStartedActivity();
                    return false;
                }
                return intent != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The life payments screen, opened the way the "my" tab opens it. */
    private static GrShenghuojiaofeiActivity lifePayments() {
        // Builds and shows the main screen, then switches to the main_five tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_five).performClick();
        // Idling the main looper runs the work the tab posted after the click, so shenghuojiaofei
        // can be found and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.shenghuojiaofei).performClick();
        return Robolectric.buildActivity(GrShenghuojiaofeiActivity.class, next(main)).setup().get();
    }

    /**
     * Taps one entry on the life payments screen and builds the screen that entry started.
     */
    private static <T extends Activity> T open(GrShenghuojiaofeiActivity life, int item, Class<T> screen) {
        life.findViewById(item).performClick();
        return Robolectric.buildActivity(screen, next(life)).setup().get();
    }

    private static LgHuafeiliuliangActivity phoneCredit() {
        // Builds the credit screen directly with mokuai 1, skipping the main screen and life
        // payments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LgHuafeiliuliangActivity.class);
        intent.putExtra("mokuai", 1);
        return Robolectric.buildActivity(LgHuafeiliuliangActivity.class, intent).setup().get();
    }

    /**
     * Waits until the adapter holds exactly n items, then idles the main looper so the cells are
     * laid out before the caller reads them.
     */
    private static void grid(final GridView grid, final int n) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == n;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneCreditForANumberIsPaidFromTheBalanceAlsoAfterARefusal() {
        LgHuafeiliuliangActivity credit = open(lifePayments(), R.id.lg_huafeilin, LgHuafeiliuliangActivity.class);
        ((EditText) credit.findViewById(R.id.lgczhaoma)).setText("13912345678");
        int queries = count("/home/recharge/telquery");
        // The 50 face value sends telquery with pervalue 50, and the price from the answer appears
        // once its view is shown.
        credit.findViewById(R.id.lg_wushiy).performClick();
        assertEquals("50", awaitRequest("/home/recharge/telquery", queries).param("pervalue"));
        final TextView price = credit.findViewById(R.id.lg_wushiytexs);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return price.isShown();
            }
        });
        assertEquals("售价49.80元", price.getText().toString());

        credit.findViewById(R.id.lg_chongzhiqueding).performClick();
        LgZhifuActivity pay = Robolectric.buildActivity(LgZhifuActivity.class, next(credit)).setup().get();
        assertEquals("支付：49.80 元", text(pay, R.id.lg_zfjiage));
        // The first attempt has the password accepted but moneypay refused, giving the failure
        // toast; restore then brings back the default answers for a second try on the same screen.
        StubBackend.serveOnly("home/paycode/checkpaycode", "{\"status\":1,\"msg\":\"支付密码正确\"}",
                "home/vip/moneypay", "{\"status\":0,\"msg\":\"余额不足\"}");
        pay.findViewById(R.id.lg_zhifuqueding).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.yuepop_mima)).setText("123456");
        popup.findViewById(R.id.yuepop_queren).performClick();
        toast("支付失败");
        StubBackend.restore();
        pay.findViewById(R.id.lg_zhifuqueding).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.yuepop_mima)).setText("123456");
        int paid = count("/home/vip/moneypay");
        int recharged = count("/home/recharge/telcz");
        popup.findViewById(R.id.yuepop_queren).performClick();
        // Paying sends moneypay with type H and then telcz with the typed number and the order id
        // from the stub answer.
        assertEquals("H", awaitRequest("/home/vip/moneypay", paid).param("type"));
        StubServer.Request telcz = awaitRequest("/home/recharge/telcz", recharged);
        assertEquals("13912345678", telcz.param("mobile"));
        assertEquals("HF201805061530218", telcz.param("orderid"));

        // The result screen shows the price, the balance as payment method and the item name.
        LgZhifucgActivity done = Robolectric.buildActivity(LgZhifucgActivity.class, next(pay)).setup().get();
        assertEquals("￥ 49.80", text(done, R.id.huafeizfw_money));
        assertEquals("余额", text(done, R.id.huafeizfw_fangshi));
        assertEquals("话费充值", text(done, R.id.huafeizhifuw_shangpin));
    }

    @Test
    public void phoneCreditNeedsAWholeNumberAndAPackageTheServerOffers() {
        LgHuafeiliuliangActivity credit = phoneCredit();
        ((EditText) credit.findViewById(R.id.lgczhaoma)).setText("1391234");
        credit.findViewById(R.id.lg_shiy).performClick();
        assertEquals("号码错误请检查", ShadowToast.getTextOfLatestToast());

        // With a valid number, the refused telquery answer shows its toast and the confirm button
        // stays gone.
        StubBackend.serveOnly("home/recharge/telquery", "{\"status\":0,\"msg\":\"暂不支持该面值\"}");
        ((EditText) credit.findViewById(R.id.lgczhaoma)).setText("13912345678");
        credit.findViewById(R.id.lg_wubaiy).performClick();
        toast("此套餐无法充值");
        assertEquals(View.GONE, credit.findViewById(R.id.lg_chongzhiqueding).getVisibility());
    }

    @Test
    public void dataForANumberListsItsCarriersPackagesAndAlipayOrWechatDoNotPay() {
        LgHuafeiliuliangActivity data = open(lifePayments(), R.id.lg_liulianglin, LgHuafeiliuliangActivity.class);
        GridView packages = data.findViewById(R.id.lg_huafeigri);
        // Before a number is typed the grid holds three packages; typing one sends checksup and
        // the grid reloads with two.
        grid(packages, 3);
        int checks = count("/home/traffic/checksup");
        ((EditText) data.findViewById(R.id.lgczhaoma)).setText("13912345678");
        assertEquals("13912345678", awaitRequest("/home/traffic/checksup", checks).param("mobile"));
        grid(packages, 2);
        assertTrue(screenText(packages).contains("售价48.50元"));
        // a recycled cell shows the package it is handed
        View cell = packages.getAdapter().getView(1, packages.getAdapter().getView(0, null, packages), packages);
        assertEquals("售价48.50元", ((TextView) cell.findViewById(R.id.lg_hfshoujia)).getText().toString());

        int orders = count("/home/recharge/commitczorder");
        // Tapping the package at position 1 commits an order with pid 22 and commitnum 1024 before
        // the pay screen opens.
        packages.performItemClick(packages.getChildAt(1), 1, 1);
        StubServer.Request order = awaitRequest("/home/recharge/commitczorder", orders);
        assertEquals("22", order.param("pid"));
        assertEquals("1024", order.param("commitnum"));
        LgZhifuActivity pay = Robolectric.buildActivity(LgZhifuActivity.class, next(data)).setup().get();

        // The lg_zfbbt choice sends the order id to commitczalipay and ends in a toast, as does
        // the lg_wxbt choice after it.
        pay.findViewById(R.id.lg_zfbbt).performClick();
        int alipay = count("/home/alipay/commitczalipay");
        pay.findViewById(R.id.lg_zhifuqueding).performClick();
        assertEquals("LL201805061532405", awaitRequest("/home/alipay/commitczalipay", alipay).param("orderid"));
        toast("支付宝调取失败，请确认是否安装");
        pay.findViewById(R.id.lg_wxbt).performClick();
        pay.findViewById(R.id.lg_zhifuqueding).performClick();
        toast("请先安装微信客户端");
        // Drains every intent the pay screen started and requires each to be implicit, so no
        // result screen was opened.
        for (Intent started = shadowOf(pay).getNextStartedActivity(); started != null;
                started = shadowOf(pay).getNextStartedActivity()) {
            assertNull(started.getComponent());
        }

        // With trafficshow refused, typing a short number gives the general failure toast.
        StubBackend.serveOnly("home/traffic/trafficshow", "{\"status\":0,\"msg\":\"暂无套餐\"}");
        ((EditText) data.findViewById(R.id.lgczhaoma)).setText("139");
        toast("请求失败，请稍后重试");
    }

    @Test
    public void aFuelCardRechargeShowsTheAmountToPay() {
        LgJiayoukaActivity fuel = open(lifePayments(), R.id.lg_jiayoukalin, LgJiayoukaActivity.class);
        // Picks a provider and the 100 face value; a quantity of 2 gives 100 × 2 = 200 as the
        // amount on the recharge screen.
        fuel.findViewById(R.id.lg_zhongshihuatex).performClick();
        fuel.findViewById(R.id.jiyou_yibai).performClick();
        ((EditText) fuel.findViewById(R.id.jiyou_shuliang)).setText("2");
        fuel.findViewById(R.id.lg_jiayoukacz).performClick();
        LgChongzhiActivity pay = Robolectric.buildActivity(LgChongzhiActivity.class, next(fuel)).setup().get();
        assertEquals("200", text(pay, R.id.lg_jiayouchongzhijine));

        // With the free-amount option the typed 300 is passed on as the zhifujine extra.
        fuel.findViewById(R.id.jiyou_shihuarenyi).performClick();
        ((EditText) fuel.findViewById(R.id.jiyou_jine)).setText("300");
        fuel.findViewById(R.id.lg_jiayoukacz).performClick();
        assertEquals("300", next(fuel).getStringExtra("zhifujine"));
    }

    @Test
    public void trafficFinesAreFoundForACityAndAWholePlate() {
        // The query checks city, then plate abbreviation, then plate number, each with its own
        // toast before any request is sent.
        final LgWeizhangActivity query = open(lifePayments(), R.id.lg_weizhanglin, LgWeizhangActivity.class);
        query.findViewById(R.id.lg_wzqueding).performClick();
        assertEquals("没有选择城市", ShadowToast.getTextOfLatestToast());
        final ListView provinces = query.findViewById(R.id.lg_weizhanglist1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return provinces.getAdapter() != null && provinces.getAdapter().getCount() == 2;
            }
        });
        // Opening the picker and idling lets the province list lay out before province 0 is
        // tapped, which fills the city list.
        query.findViewById(R.id.lg_wzchengshi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        provinces.performItemClick(provinces.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView cities = query.findViewById(R.id.lg_weizhanglist2);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        // Province and city names are joined into the picker label.
        assertEquals("四川成都", text(query, R.id.lg_wzchengshi));
        // the picker opens again with its city list emptied
        query.findViewById(R.id.lg_wzchengshi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cities.getChildCount());
        query.findViewById(R.id.lg_wzchengshi).performClick();
        query.findViewById(R.id.lg_wzqueding).performClick();
        assertEquals("车牌号未选择", ShadowToast.getTextOfLatestToast());

        // Picking abbreviation row 0 gets past its check, so the empty plate number is reported
        // next.
        query.findViewById(R.id.lg_weizhangabbr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView abbrs = query.findViewById(R.id.lg_weizhangabbrlist);
        abbrs.performItemClick(abbrs.getChildAt(0), 0, 0);
        query.findViewById(R.id.lg_wzqueding).performClick();
        assertEquals("车牌号为空", ShadowToast.getTextOfLatestToast());

        ((EditText) query.findViewById(R.id.lg_weizhangchepaihao)).setText("A12345");
        ((EditText) query.findViewById(R.id.lg_weizhangfadongji)).setText("8A2B6C");
        int sent = count("/home/violation/wzquery");
        query.findViewById(R.id.lg_wzqueding).performClick();
        // Confirming starts the fine list, which sends wzquery with the city code, the
        // abbreviation joined to the typed plate (川 and A12345 give 川A12345) and the engine
        // number.
        LgWeizhangxqActivity fines = Robolectric.buildActivity(LgWeizhangxqActivity.class, next(query)).setup().get();
        StubServer.Request request = awaitRequest("/home/violation/wzquery", sent);
        assertEquals("SC_CD", request.param("city"));
        assertEquals("川A12345", request.param("carno"));
        assertEquals("8A2B6C", request.param("engineno"));
        final ListView list = fines.findViewById(R.id.lg_weizhangxqlist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Idling lays out the rows before their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = screenText(list);
        // The two fines show an amount together with both an unprocessed and a processed state.
        assertTrue(shown, shown.contains("200元") && shown.contains("未处理") && shown.contains("已处理"));
    }

    @Test
    public void noFinesFoundIsSaid() {
        // The fine list is built directly from the query extras with the refusal in place, and
        // only its toast is checked.
        StubBackend.serveOnly("home/violation/wzquery", "{\"status\":0,\"msg\":\"查询无结果\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LgWeizhangxqActivity.class);
        intent.putExtra("citycode", "SC_CD");
        intent.putExtra("cityname", "川");
        intent.putExtra("chepai", "川A12345");
        intent.putExtra("fadongji", "8A2B6C");
        intent.putExtra("chejia", "");
        Robolectric.buildActivity(LgWeizhangxqActivity.class, intent).setup();
        toast("未查询到违章信息");
    }
}
