/*
 * Robolectric tests that drive the points-goods flow against a stub backend: the Legou tab's goods
 * grid, a goods screen, the order confirmation with an address pick, and the bill screen. Screens
 * are built one by one from the intents their predecessors queue, and `next` picks out each of
 * those intents. Network answers arrive asynchronously, so helpers poll with `waitFor` and then
 * idle the main looper before touching views. Request checks take `count` of a path just before an
 * action and pass it to `awaitRequest`, so the request examined is one made after that point.
 */
package com.wh.legou;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.gerenzx.GrshouhuoActivity;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Points goods: the Legou tab, a goods item (real or virtual), the confirmation with address, the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PointsGoodsJobsTest {

    /**
     * Goods detail for a virtual coupon (model "0"); its effective value of 30 is what the goods
     * screen shows as "有效期：30天".
     */
    private static final String VIRTUAL = "{\"status\":1,\"data\":[{\"coupon_name\":\"美食满50减10券\","
            + "\"coupon_pic\":\"http://www.shop.example/Uploads/integral/201.jpg\",\"point\":\"300\","
            + "\"details\":\"http://www.shop.example/Home/Integral/coupon/id/201.html\",\"effective\":\"30\",\"model\":\"0\"}]}";
    /**
     * Goods detail for a real item (model "1") costing 2680 points; the %s is the stock quantity,
     * "0" for the sold-out case and "35" otherwise.
     */
    private static final String REAL = "{\"status\":1,\"data\":[{\"title\":\"九阳豆浆机 DJ13B\",\"brand_name\":\"九阳\","
            + "\"goods_pic\":\"http://www.shop.example/Uploads/integral/101.jpg\",\"integral\":\"2680\",\"quantity\":\"%s\","
            + "\"price_origin\":\"399.00\",\"content\":\"\",\"model\":\"1\"}]}";
    /**
     * Points answer with the user's balance in %s: 3560 covers the 2680 or 300 price, while 100
     * falls short of 2680.
     */
    private static final String POINTS = "{\"status\":1,\"data\":{\"integral\":\"%s\"}}";

    /**
     * Every test starts with the stub server up and limited to HTTPS.
     */
    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.httpsOnly();
    }

    /**
     * Undoes the per-test backend setup; tests also call restore mid-way before installing a fresh
     * serveOnly set for the next case.
     */
    @After
    public void tearDown() {
        StubBackend.restore();
    }

    /**
     * Casts the view to TextView, so it fails with a ClassCastException or NullPointerException if
     * the id is some other widget or is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next screen started (the started list is app-wide: the local tab's permission request is passed over). */
    private static Intent next(final Activity activity) {
        // Peeking leaves the intent queued, so the final getNext call returns the same intent the
        // poll accepted. Intents without a component are implicit ones; they are popped and the
        // poll continues until an explicit screen intent is queued.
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

    /**
     * Builds a fresh main screen, switches to the third tab and idles the looper so the tab's
     * fragment is attached before the caller looks it up.
     */
    private static MainActivity legouTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The Legou tab's own view (other tabs' layouts use some of the same ids). */
    private static View tab(MainActivity main) {
        // Finds the tab by fragment type; it throws if the tab was never opened, for example when
        // main_three was not clicked first.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexthreeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Legou tab");
    }

    /**
     * Waits for an exact adapter count, then idles so the grid lays out its children;
     * performItemClick callers use getChildAt, which returns null before layout.
     */
    private static GridView goodsShowing(MainActivity main, final int n) {
        final GridView grid = ((PullToRefreshGridView) tab(main).findViewById(R.id.indexthree_gridview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == n;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    /** The goods screen once its detail and the user's points have come in. */
    private static LgChanpinxqActivity goods(Intent intent, final boolean signedIn) {
        final LgChanpinxqActivity goods = Robolectric.buildActivity(LgChanpinxqActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A filled points field means the detail has arrived. When signed in, the wait
                // also covers the balance, read from the private field by reflection; signed out,
                // only the detail is awaited.
                return text(goods, R.id.lg_jifen).length() > 0
                        && (!signedIn || ReflectionHelpers.getField(goods, "jifenshu") != null);
            }
        });
        return goods;
    }

    /**
     * The goods screen reads the item id under "typeid" and the kind under "model": "1" for a real
     * item and "0" for a virtual one in these tests.
     */
    private static Intent goodsIntent(String id, String model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LgChanpinxqActivity.class);
        intent.putExtra("typeid", id);
        intent.putExtra("model", model);
        return intent;
    }

    @Test
    public void aGoodsItemFromTheLegouTabIsExchangedWithAnAddress() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        int lists = count("/home/integral/goodslist");
        MainActivity main = legouTab();
        // The first page is requested with a size of 6, while the stub list fills only four cells.
        assertEquals("6", awaitRequest("/home/integral/goodslist", lists).param("psize"));
        GridView grid = goodsShowing(main, 4);
        String tab = screenText(main.getWindow().getDecorView());
        assertTrue(tab, tab.contains("九阳豆浆机 DJ13B") && tab.contains("2680积分"));

        // The first cell is the soybean-milk maker with id 101, which is the id later sent with
        // the exchange.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        LgChanpinxqActivity goods = goods(next(main), true);
        assertEquals("九阳豆浆机 DJ13B", text(goods, R.id.lg_name));
        // The stock value 35 and the price 2680 come from the default goods detail, not from REAL.
        assertEquals("35", text(goods, R.id.lg_kucun));
        assertEquals("2680", text(goods, R.id.lg_jifen));

        goods.findViewById(R.id.lg_lijiduihuan).performClick();
        LgDingdanqrActivity confirm = Robolectric.buildActivity(LgDingdanqrActivity.class, next(goods)).setup().get();
        assertEquals("2680", text(confirm, R.id.lg_jfqrjifendi));
        // Confirming before any address is picked stops at a toast asking for the recipient.
        confirm.findViewById(R.id.lg_querenduihuan).performClick();
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.lg_xzdizhi).performClick();
        Intent pick = next(confirm);
        // The confirmation opens the address list with flag 2, and the list then returns a result
        // rather than just being browsed.
        assertEquals(2, pick.getIntExtra("flag", 0));
        GrshouhuoActivity addresses = Robolectric.buildActivity(GrshouhuoActivity.class, pick).setup().get();
        final ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.gr_shouhuolist)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the second of three addresses. Results are not routed between activities built
        // separately, so the address screen's result intent is handed to the confirmation by hand.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("王 (先生)", text(confirm, R.id.lg_jfqrshouhuoren));

        int sent = count("/home/integral/integralconvertiblegoods");
        confirm.findViewById(R.id.lg_querenduihuan).performClick();
        StubServer.Request request = awaitRequest("/home/integral/integralconvertiblegoods", sent);
        assertEquals("101", request.param("id"));
        assertEquals("1", request.param("model"));
        // The address sent is that of the picked second entry, whose recipient shows as "王 (先生)".
        assertEquals("成都市成华区建设路54号3栋2单元", request.param("address"));
        LgZhangdanxqActivity bill = Robolectric.buildActivity(LgZhangdanxqActivity.class, next(confirm)).setup().get();
        assertEquals("JF201805061420311", text(bill, R.id.lg_jgdanhao));
        assertEquals("2018-05-06 14:20:31", text(bill, R.id.lg_jgtime));
        // After a successful exchange both the goods screen and the confirmation have finished, so
        // back does not return to them.
        assertTrue(goods.isFinishing() && confirm.isFinishing());
    }

    @Test
    public void aFreeVirtualItemIsExchangedWithoutAddress() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // Only these three endpoints are overridden: the virtual detail, a 3560 balance that
        // covers its 300 price, and a success answer carrying the order number and time.
        StubBackend.serveOnly("home/integral/goodsdetails", VIRTUAL, "home/integral/showmyintegral", String.format(POINTS, "3560"),
                "home/integral/integralconvertiblegoods",
                "{\"status\":1,\"msg\":\"兑换成功\",\"data\":{\"buytime\":\"2018-05-06 14:25:02\",\"order\":\"JF201805061425021\"}}");
        LgChanpinxqActivity goods = goods(goodsIntent("201", "0"), true);
        assertEquals("有效期：30天", text(goods, R.id.xiangqingthree));
        // Virtual goods hide the stock row.
        assertEquals(View.GONE, goods.findViewById(R.id.lg_kucunlin).getVisibility());

        goods.findViewById(R.id.lg_lijiduihuan).performClick();
        LgDingdanqrActivity confirm = Robolectric.buildActivity(LgDingdanqrActivity.class, next(goods)).setup().get();
        // The confirmation hides the recipient block, and confirming at once still reaches the
        // bill with no address.
        assertEquals(View.GONE, confirm.findViewById(R.id.lg_xinxilin).getVisibility());
        confirm.findViewById(R.id.lg_querenduihuan).performClick();
        Intent bill = next(confirm);
        // The bill intent carries the order number from the exchange answer and the name from the
        // detail.
        assertEquals("JF201805061425021", bill.getStringExtra("danhao"));
        assertEquals("美食满50减10券", bill.getStringExtra("name"));
    }

    @Test
    public void anExchangeIsRefusedSignedOutOutOfStockShortOfPointsOrByTheServer() {
        // Not signed in here, so `goods` is told not to wait for a balance.
        LgChanpinxqActivity signedOut = goods(goodsIntent("101", "1"), false);
        signedOut.findViewById(R.id.lg_lijiduihuan).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        StubBackend.signIn(RuntimeEnvironment.getApplication());
        StubBackend.serveOnly("home/integral/goodsdetails", String.format(REAL, "0"),
                "home/integral/showmyintegral", String.format(POINTS, "3560"));
        // A stock of "0" is refused even though 3560 points would cover 2680.
        LgChanpinxqActivity soldOut = goods(goodsIntent("101", "1"), true);
        soldOut.findViewById(R.id.lg_lijiduihuan).performClick();
        assertEquals("库存不足，无法兑换", ShadowToast.getTextOfLatestToast());

        StubBackend.restore();
        StubBackend.serveOnly("home/integral/goodsdetails", String.format(REAL, "35"),
                "home/integral/showmyintegral", String.format(POINTS, "100"));
        LgChanpinxqActivity poor = goods(goodsIntent("101", "1"), true);
        poor.findViewById(R.id.lg_lijiduihuan).performClick();
        assertEquals("积分不足，无法兑换", ShadowToast.getTextOfLatestToast());
        // Besides the toast, no next screen may be queued; a refusal must not open the
        // confirmation.
        assertNull(shadowOf(poor).getNextStartedActivity());

        StubBackend.restore();
        StubBackend.serveOnly("home/integral/integralconvertiblegoods", "{\"status\":0,\"msg\":\"该商品已兑完\"}");
        // The confirmation is built straight from the extras it reads, skipping the goods screen,
        // so only the server's status 0 answer decides the outcome.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LgDingdanqrActivity.class);
        intent.putExtra("name", "美食满50减10券");
        intent.putExtra("jifen", "300");
        intent.putExtra("model", "0");
        intent.putExtra("id", "201");
        final LgDingdanqrActivity confirm = Robolectric.buildActivity(LgDingdanqrActivity.class, intent).setup().get();
        confirm.findViewById(R.id.lg_querenduihuan).performClick();
        // The refusal comes from an asynchronous answer, so the test polls for the server's own
        // message shown as a toast.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该商品已兑完".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** The tab's ticker threads now running. */
    private static Set<Thread> tickers() {
        // Collects live threads whose class is nested in IndexthreeFragment; the "$" prefix
        // matches both named and anonymous inner classes.
        Set<Thread> found = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(IndexthreeFragment.class.getName() + "$")) {
                found.add(thread);
            }
        }
        return found;
    }

    @Test
    public void theTabsTickerEndsWhenTheMainScreenCloses() {
        // Threads left over from earlier tests in the same JVM are recorded first, so the wait
        // only demands that the threads this screen started end.
        final Set<Thread> before = tickers();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the main screen through its full teardown; the poll then waits until every ticker
        // still alive was already in the earlier set.
        main.pause().stop().destroy();
        waitFor(() -> before.containsAll(tickers()));
    }

    @Test
    public void theTabSearchesByKeywordAndSaysWhenNothingIsFound() {
        MainActivity main = legouTab();
        goodsShowing(main, 4);
        // Searching with the keyword box empty is refused locally with a toast, before any
        // request.
        tab(main).findViewById(R.id.lg_queding).performClick();
        assertEquals("关键字为空", ShadowToast.getTextOfLatestToast());
        ((EditText) tab(main).findViewById(R.id.indexthree_sousuo)).setText("保温杯");
        // Taken after the empty search, so the request awaited is the one carrying "保温杯".
        int searches = count("/home/integral/search");
        tab(main).findViewById(R.id.lg_queding).performClick();
        assertEquals("保温杯", awaitRequest("/home/integral/search", searches).param("keyword"));
        // The search answer replaces the four list goods with two.
        goodsShowing(main, 2);
        assertTrue(screenText(main.getWindow().getDecorView()).contains("膳魔师保温杯 350ml"));

        // With a status 0 list answer, a new main screen shows the empty-state view and hides the
        // bottom area.
        StubBackend.serveOnly("home/integral/goodslist", "{\"status\":0,\"msg\":\"暂无商品\"}");
        final MainActivity empty = legouTab();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Looks the tab up on every poll so the check always reads the currently attached
                // view.
                return tab(empty).findViewById(R.id.wushuju).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, tab(empty).findViewById(R.id.indexthree_bottom).getVisibility());
    }
}
