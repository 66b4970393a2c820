/*
 * Robolectric tests follow the movie flow screen by screen. The flow runs from the movie home
 * (banners, movies, cinemas, brand and sort filters), through all movies and the cinema search, to
 * a movie with its dates and cinemas, and then a cinema's showtimes and detail. It ends with the
 * ticket sheet popup, the order, and payment by balance or Alipay. Each test either uses the stub
 * server's default answers or calls serveOnly with answers edited from the JSON files that
 * shipped() reads. Helpers build activities with the extras their callers put, wait for a list to
 * hold a given number of rows, open the ticket sheet once it shows a phone, and print the screen
 * text. Assertions match newline-joined substrings of that text.
 */
package com.wh.dianying;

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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.rollviewpager.RollPagerView;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.tools.GongJuUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.StubServer;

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

/**
 * Movies: the home (reached as registered in the manifest), all movies, search, a movie and the
 * cinemas showing it, a cinema's dates and showtimes, its detail, the ticket order and its payment.
 * A phone-sized screen, so that the lists under the movie and cinema headers get rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MovieJobsTest {

    /** Points the JVM at the stand-in again: the trust for its https answers does not outlive a test. */
    @Before
    public void setUp() throws Exception {
        StubBackend.server().useAsProxy();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void homeShowsBannersMoviesAndCinemasAndOpensAMovie() {
        // Both counts are taken before the activity is built, because creating it already sends
        // the cinema list and banner requests.
        int shops = count("/home/movie/shoplist");
        int banners = count("/home/banner/bannerlist");
        DianyingActivity home = Robolectric.buildActivity(DianyingActivity.class).setup().get();
        StubServer.Request sent = awaitRequest("/home/movie/shoplist", shops);
        // The first load asks for page 1 and sends no brand.
        assertEquals("1", sent.param("index_page"));
        assertNull(sent.param("pp"));
        assertEquals("7", awaitRequest("/home/banner/bannerlist", banners).param("type"));
        final ListView cinemas = home.findViewById(R.id.dy_zhuyelist);
        final RecyclerView movies = home.findViewById(R.id.dianyingheng);
        final RollPagerView banner = home.findViewById(R.id.dianying_banner);
        // The three lists fill from separate replies, so the test polls until all of them are
        // filled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cinemas.getAdapter() != null && cinemas.getAdapter().getCount() == 2
                        && movies.getAdapter().getItemCount() == 2 && banner.getViewPager().getAdapter() != null;
            }
        });
        // screenText joins the texts on screen with newlines, so a substring like this checks both
        // the values and their order.
        String screen = show("Movie home", home);
        assertTrue(screen.contains("流浪地球\n疯狂的外星人"));
        assertTrue(screen.contains("万达影城(CBD店)\n￥35\n朝阳区建国路93号万达广场3层\n1.20KM"));

        // The second movie card opens the movie screen with its id, "20".
        movies.getChildAt(1).performClick();
        Intent movie = shadowOf(home).getNextStartedActivity();
        assertEquals(DianyingxqActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("20", movie.getStringExtra("id"));

        // performItemClick takes the row view, its position and its id. The second cinema row
        // opens that cinema, id "11".
        cinemas.performItemClick(cinemas.getChildAt(1), 1, 1);
        Intent cinema = shadowOf(home).getNextStartedActivity();
        assertEquals(YingyuanActivity.class.getName(), cinema.getComponent().getClassName());
        assertEquals("11", cinema.getStringExtra("id"));
    }

    @Test
    public void homeFiltersSendTheChosenBrandAndSort() {
        DianyingActivity home = Robolectric.buildActivity(DianyingActivity.class).setup().get();
        final ListView cinemas = home.findViewById(R.id.dy_zhuyelist);
        // The first load is awaited first, so the request checked after choosing a brand is the
        // filter's and not the initial load.
        showing(cinemas, 2);

        // The brand tab fills GongJuUtils.paixulv, a static list shared by the filter popups. Row
        // 2 is tapped only once it holds four choices.
        home.findViewById(R.id.dianying_pinpai).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GongJuUtils.paixulv.getAdapter().getCount() == 4;
            }
        });
        int before = count("/home/movie/shoplist");
        // Choosing row 2 sends its name as pp, sends no status, and puts the name on the brand
        // tab.
        GongJuUtils.paixulv.performItemClick(null, 2, 2);
        StubServer.Request sent = awaitRequest("/home/movie/shoplist", before);
        assertEquals("金逸影城", sent.param("pp"));
        assertNull(sent.param("status"));
        assertEquals("金逸影城", ((android.widget.TextView) home.findViewById(R.id.dianying_pinpaitv)).getText().toString());
        showing(cinemas, 2);

        // The sort tab reuses the same static list. Row 1 sends status "2" with pp "1", and paging
        // restarts at page 1.
        home.findViewById(R.id.dianying_paixu).performClick();
        before = count("/home/movie/shoplist");
        GongJuUtils.paixulv.performItemClick(null, 1, 1);
        sent = awaitRequest("/home/movie/shoplist", before);
        assertEquals("2", sent.param("status"));
        assertEquals("1", sent.param("pp"));
        assertEquals("1", sent.param("index_page"));
    }

    @Test
    public void allMoviesAndTheCinemaSearchOpenFromTheHome() {
        DianyingActivity home = Robolectric.buildActivity(DianyingActivity.class).setup().get();
        home.findViewById(R.id.dianying_allmovie).performClick();
        // Built from the intent the home started, as the app would start it.
        AllmovieActivity all = Robolectric.buildActivity(AllmovieActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // PullToRefreshListView wraps a plain ListView; rows are counted and tapped on that inner
        // view.
        ListView movies = ((PullToRefreshListView) all.findViewById(R.id.allmovie_listview)).getRefreshableView();
        showing(movies, 3);
        assertTrue(show("All movies", all).contains("疯狂的外星人\n主演:黄渤,沈腾"));
        // The buy button inside the third movie row opens the movie screen for id "20".
        movies.getChildAt(2).findViewById(R.id.allmovieadapter_goupiao).performClick();
        assertEquals("20", shadowOf(all).getNextStartedActivity().getStringExtra("id"));

        home.findViewById(R.id.title_right).performClick();
        MoviesearchActivity search = Robolectric.buildActivity(MoviesearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.moviesearch_search)).setText("万达");
        int before = count("/home/movie/moviesetsearch");
        search.findViewById(R.id.moviesearch_queding).performClick();
        // The search sends the typed text as keyword.
        assertEquals("万达", awaitRequest("/home/movie/moviesetsearch", before).param("keyword"));
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.moviesearch_list)).getRefreshableView();
        showing(found, 3);
        assertTrue(show("Cinema search", search).contains("万达影城(通州店)"));
        // The third result opens cinema "12".
        found.performItemClick(found.getChildAt(2), 2, 2);
        assertEquals("12", shadowOf(search).getNextStartedActivity().getStringExtra("id"));

        // a reload of all movies that fails keeps the movies shown
        StubBackend.offline();
        // Dragging the list down by 200 starts a reload while offline. The all-movies adapter must
        // still hold its three rows afterwards.
        StubBackend.drag(all.findViewById(R.id.allmovie_listview), -200);
        StubBackend.answered();
        assertEquals(3, movies.getAdapter().getCount());
    }

    @Test
    public void theCinemaSearchRefusesAnEmptyWordAndSaysWhenNothingIsFound() {
        MoviesearchActivity search = Robolectric.buildActivity(MoviesearchActivity.class).setup().get();
        int before = count("/home/movie/moviesetsearch");
        // An empty search toasts a warning and sends nothing.
        search.findViewById(R.id.moviesearch_queding).performClick();
        assertEquals("搜索的内容为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, count("/home/movie/moviesetsearch"));

        // A reply with status 0 and no data makes the screen show its empty view rather than a
        // list.
        StubBackend.serveOnly("home/movie/moviesetsearch", "{\"status\":0}");
        ((EditText) search.findViewById(R.id.moviesearch_search)).setText("星美");
        search.findViewById(R.id.moviesearch_queding).performClick();
        final View nothing = search.findViewById(R.id.wushuju);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nothing.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aMovieLeadsThroughACinemaShowtimeToATicketOrder() {
        // Signed in, so the ticket sheet can be filled with the user's phone.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        DianyingxqActivity movie = movie();
        ListView cinemas = ((PullToRefreshListView) movie.findViewById(R.id.dianyingxq_listview)).getRefreshableView();
        showing(cinemas, 3);
        String screen = show("Movie", movie);
        assertTrue(screen.contains("流浪地球\nThe Wandering Earth\n中国大陆/125分钟\n科幻,冒险"));
        assertTrue(screen.contains("今天 05-06\n明天 05-07"));

        // The second cinema row starts the cinema screen with three extras: the cinema id, the
        // movie id as an int, and the currently chosen date as text.
        cinemas.performItemClick(cinemas.getChildAt(1), 1, 1);
        Intent toCinema = shadowOf(movie).getNextStartedActivity();
        assertEquals("10", toCinema.getStringExtra("id"));
        assertEquals(19, toCinema.getIntExtra("dianying", 0));
        assertEquals("今天 05-06", toCinema.getStringExtra("riqi"));

        final YingyuanActivity cinema = Robolectric.buildActivity(YingyuanActivity.class, toCinema).setup().get();
        ListView times = cinema.findViewById(R.id.yingyuan_changcilist);
        showing(times, 2);
        // The first showtime row shows start and end time, language, hall, the sale price and the
        // cinema's own price.
        assertTrue(show("Cinema", cinema).contains("14:30\n16:35散场\n国语3D\n3号厅\n￥35\n影院价￥60\n购票"));

        // The cinema detail screen is built from the intent the cinema screen started; two rows
        // are expected there.
        cinema.findViewById(R.id.yingyuan_yingyuandetail).performClick();
        YingyuanxqActivity detail = Robolectric.buildActivity(YingyuanxqActivity.class,
                shadowOf(cinema).getNextStartedActivity()).setup().get();
        showing((ListView) detail.findViewById(R.id.yingyuanxq_listview), 2);
        assertTrue(show("Cinema detail", detail).contains("万达影城(CBD店)\n朝阳区建国路93号万达广场3层\n电话\n3D眼镜\n免押金提供3D眼镜"));

        // The sheet opens at one ticket and one tap on plus makes two: 2 × ￥35 = ￥70.0. The looper
        // is idled so the new total is on screen before it is read.
        View sheet = sheet(times, 0);
        sheet.findViewById(R.id.dianyingdingdan_jia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== Ticket sheet:\n" + screenText(sheet));
        // The phone shown on the sheet is the one from the ticket reply, the signed-in user's
        // number.
        assertTrue(screenText(sheet).contains("流浪地球\n今天 05-0614:30\n万达影城(CBD店)\n￥70.0\n－\n2\n＋\n13800000000"));
        // The order sends the showtime id 5001, ticket count 2, total 70.0, the cached user id 12
        // as vipid and the cinema id 10 as ms_id.
        int before = count("/home/movie/order");
        sheet.findViewById(R.id.dianyingdingdan_tijiao).performClick();
        StubServer.Request order = awaitRequest("/home/movie/order", before);
        assertEquals("5001", order.param("id"));
        assertEquals("2", order.param("num"));
        assertEquals("70.0", order.param("total_price"));
        assertEquals("12", order.param("vipid"));
        assertEquals("10", order.param("ms_id"));
        // The payment screen receives the order number from the order reply and the total as a
        // string.
        Intent toPay = started(cinema);
        assertEquals(DianyingorderActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("DY2018050614302301", toPay.getStringExtra("order"));
        assertEquals("70.0", toPay.getStringExtra("price"));
    }

    /** Our own cinema data: the second movie also shows on the second day, at 20:40. */
    @Test
    public void aCinemaOpenedForAMovieAndDayKeepsThatDayAndThatMoviesPoster() throws Exception {
        // Appends a second date with one 20:40 showtime to the second film. serveOnly then serves
        // the edited cinema data together with unchanged copies of ticket and order.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        JSONObject data = new JSONObject(shipped("home/movie/cinema"));
        data.getJSONObject("data").getJSONArray("film").getJSONObject(1).getJSONArray("dates").put(new JSONObject(
                "{\"id\":\"4\",\"date\":\"明天 05-07\",\"batch\":[{\"id\":\"5103\",\"start_time\":\"20:40\","
                        + "\"end_time\":\"22:36散场\",\"price\":\"32\",\"c_price\":\"58\",\"home\":\"5号厅\",\"language\":\"国语2D\"}]}"));
        StubBackend.serveOnly("home/movie/cinema", data.toString(), "home/movie/ticket", shipped("home/movie/ticket"),
                "home/movie/order", shipped("home/movie/order"));
        // Opening with movie 20 and the second date as extras must select that film and that day,
        // so only the added showtime is listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YingyuanActivity.class);
        intent.putExtra("id", "10");
        intent.putExtra("dianying", 20);
        intent.putExtra("riqi", "明天 05-07");
        YingyuanActivity cinema = Robolectric.buildActivity(YingyuanActivity.class, intent).setup().get();
        ListView times = cinema.findViewById(R.id.yingyuan_changcilist);
        showing(times, 1);
        View sheet = sheet(times, 0);
        assertTrue(screenText(sheet).contains("疯狂的外星人\n明天 05-0720:40"));
        sheet.findViewById(R.id.dianyingdingdan_tijiao).performClick();
        // The payment intent carries the poster of movie 20 from the edited data, not the first
        // film's poster.
        assertEquals("http://www.shop.example/Uploads/movie/waixingren.jpg", started(cinema).getStringExtra("img"));
    }

    @Test
    public void movieDatesFilterTheCinemasAndTheBrandFilterSendsItsId() {
        DianyingxqActivity movie = movie();
        ListView cinemas = ((PullToRefreshListView) movie.findViewById(R.id.dianyingxq_listview)).getRefreshableView();
        showing(cinemas, 3);
        final android.widget.TextView sort = movie.findViewById(R.id.moviexq_paixutv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "价格最低".equals(sort.getText().toString());
            }
        });
        int before = count("/home/movie/cinemalist");
        RecyclerView dates = movie.findViewById(R.id.dianyingxq_recycle);
        dates.getChildAt(1).performClick();
        showing(cinemas, 2);
        assertEquals(before, count("/home/movie/cinemalist"));

        movie.findViewById(R.id.moviexq_pinpai).performClick();
        GongJuUtils.paixulv.performItemClick(null, 2, 2);
        StubServer.Request sent = awaitRequest("/home/movie/cinemalist", before);
        assertEquals("2", sent.param("ms_id"));
        assertEquals("明天 05-07", sent.param("date"));
    }

    /** A showtime at ￥35.7: three tickets come to ￥107.1, shown and ordered (the total sent goes on to the payment). */
    @Test
    public void threeTicketsAtADecimalPriceAreTotalledExactly() throws Exception {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        JSONObject data = new JSONObject(shipped("home/movie/cinema"));
        // Only the first showtime of the first film's first date gets the new price; cinema()
        // shows those showtimes first.
        data.getJSONObject("data").getJSONArray("film").getJSONObject(0).getJSONArray("dates").getJSONObject(0)
                .getJSONArray("batch").getJSONObject(0).put("price", "35.7");
        StubBackend.serveOnly("home/movie/cinema", data.toString(), "home/movie/ticket", shipped("home/movie/ticket"),
                "home/movie/order", shipped("home/movie/order"));
        YingyuanActivity cinema = cinema();
        ListView times = cinema.findViewById(R.id.yingyuan_changcilist);
        showing(times, 2);
        View sheet = sheet(times, 0);
        // Two taps on plus take the sheet from one ticket to three. A plain double product 35.7 *
        // 3 prints as 107.10000000000001, so the exact "107.1" in both the text and the intent
        // checks the rounding.
        sheet.findViewById(R.id.dianyingdingdan_jia).performClick();
        sheet.findViewById(R.id.dianyingdingdan_jia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screenText(sheet).contains("￥107.1\n－\n3\n＋"));
        sheet.findViewById(R.id.dianyingdingdan_tijiao).performClick();
        assertEquals("107.1", started(cinema).getStringExtra("price"));
    }

    @Test
    public void theTicketSheetKeepsItsRules() throws Exception {
        YingyuanActivity signedOut = cinema();
        ListView times = signedOut.findViewById(R.id.yingyuan_changcilist);
        showing(times, 2);
        // Signed out, the buy button only toasts the sign-in prompt.
        times.getChildAt(0).findViewById(R.id.yingyuanchangci_goumai).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // A ticket reply with status 0 leaves the sheet without a phone. sheet() would keep
        // retrying for a phone, so the popup is taken directly and submitting toasts that no phone
        // was obtained.
        StubBackend.serveOnly("home/movie/cinema", shipped("home/movie/cinema"),
                "home/movie/ticket", "{\"status\":0,\"msg\":\"用户不存在\"}");
        YingyuanActivity noPhone = cinema();
        times = noPhone.findViewById(R.id.yingyuan_changcilist);
        showing(times, 2);
        times.getChildAt(0).findViewById(R.id.yingyuanchangci_goumai).performClick();
        latestPopup().getContentView().findViewById(R.id.dianyingdingdan_tijiao).performClick();
        assertEquals("未获取到手机号", ShadowToast.getTextOfLatestToast());
        // Clears the served answers before the next case sets its own.
        StubBackend.restore();

        StubBackend.serveOnly("home/movie/cinema", shipped("home/movie/cinema"),
                "home/movie/ticket", shipped("home/movie/ticket"),
                "home/movie/order", "{\"status\":0,\"mag\":\"该场次座位已售完\"}");
        final YingyuanActivity cinema = cinema();
        times = cinema.findViewById(R.id.yingyuan_changcilist);
        showing(times, 2);
        View sheet = sheet(times, 0);
        // The count starts at one and cannot drop below it.
        sheet.findViewById(R.id.dianyingdingdan_jian).performClick();
        assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
        // A refused order toasts the reply's text and starts no payment screen.
        sheet.findViewById(R.id.dianyingdingdan_tijiao).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该场次座位已售完".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(cinema).getNextStartedActivity());
    }

    @Test
    public void aFailedTicketOrderCanBeSentAgain() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        YingyuanActivity cinema = cinema();
        ListView times = cinema.findViewById(R.id.yingyuan_changcilist);
        showing(times, 2);
        // The same submit button is kept across both attempts, to show it still works after a
        // failure.
        View submit = sheet(times, 0).findViewById(R.id.dianyingdingdan_tijiao);
        StubBackend.offline();
        // Offline, the order shows a loading dialog, and the test waits until that dialog is
        // dismissed.
        submit.performClick();
        final android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        // Back online, a second tap on the same button sends the order for showtime 5001.
        StubBackend.restore();
        int before = count("/home/movie/order");
        submit.performClick();
        assertEquals("5001", awaitRequest("/home/movie/order", before).param("id"));
    }

    @Test
    public void theTicketIsPaidFromTheBalanceAndTheResultShown() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        DianyingorderActivity order = Robolectric.buildActivity(DianyingorderActivity.class, orderIntent()).setup().get();
        assertTrue(show("Ticket payment", order).contains("流浪地球\n万达影城(CBD店)\n订单编号:DY2018050614302301\n￥70.0"));
        // Choosing the balance and then paying opens a popup that asks for the pay password.
        order.findViewById(R.id.dyorder_yue).performClick();
        order.findViewById(R.id.dyorder_zhifu).performClick();
        View password = latestPopup().getContentView();
        assertTrue(screenText(password).contains("购买电影票\n￥70.0\n余额"));
        ((EditText) password.findViewById(R.id.yuepop_mima)).setText("123456");
        int before = count("/home/moneypay/balance_package_pay");
        // The password is first checked by checkpaycode as an uppercase MD5 hex string. Payment
        // then sends the order number, price and pay_type "3". The check request is read with
        // lastRequest because no count was taken for it.
        password.findViewById(R.id.yuepop_queren).performClick();
        StubServer.Request paid = awaitRequest("/home/moneypay/balance_package_pay", before);
        assertEquals("DY2018050614302301", paid.param("oid"));
        assertEquals("70.0", paid.param("pay_price"));
        assertEquals("3", paid.param("pay_type"));
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E",
                StubBackend.lastRequest("/home/paycode/checkpaycode").param("paycode"));

        // The result screen is built from the intent the payment screen started, and shows amount,
        // item, order number and payment method.
        DianyingFinishActivity done = Robolectric.buildActivity(DianyingFinishActivity.class, started(order)).setup().get();
        assertTrue(show("Ticket paid", done).contains("￥70.0\n商品\n流浪地球"));
        assertTrue(screenText(done.getWindow().getDecorView()).contains("DY2018050614302301\n支付方式\n余额支付"));
    }

    @Test
    public void aWrongPayPasswordStopsThePayment() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // A refused pay password is toasted and no result screen starts.
        StubBackend.serveOnly("home/paycode/checkpaycode", "{\"status\":0,\"msg\":\"支付密码错误\"}");
        DianyingorderActivity order = Robolectric.buildActivity(DianyingorderActivity.class, orderIntent()).setup().get();
        order.findViewById(R.id.dyorder_yue).performClick();
        order.findViewById(R.id.dyorder_zhifu).performClick();
        View password = latestPopup().getContentView();
        ((EditText) password.findViewById(R.id.yuepop_mima)).setText("111111");
        password.findViewById(R.id.yuepop_queren).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void alipaySendsTheOrderAndSaysWhenItIsNotPaid() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        DianyingorderActivity order = Robolectric.buildActivity(DianyingorderActivity.class, orderIntent()).setup().get();
        // Choosing Alipay sends the order number to the movie Alipay endpoint. The test then waits
        // for the cancelled-payment toast, and no result screen starts.
        order.findViewById(R.id.dyorder_alipay).performClick();
        int before = count("/home/alipay/moviealipay");
        order.findViewById(R.id.dyorder_zhifu).performClick();
        assertEquals("DY2018050614302301", awaitRequest("/home/alipay/moviealipay", before).param("oid"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户中途取消".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    /** The movie screen as the home starts it: the movie's id and the home's own (absent) coordinates. */
    private static DianyingxqActivity movie() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianyingxqActivity.class);
        intent.putExtra("id", "19");
        // The coordinates are put as doubles, both 0.
        intent.putExtra("lat", 0d);
        intent.putExtra("lng", 0d);
        return Robolectric.buildActivity(DianyingxqActivity.class, intent).setup().get();
    }

    /** The cinema screen as the home's cinema list starts it: only the cinema's id. */
    private static YingyuanActivity cinema() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YingyuanActivity.class);
        intent.putExtra("id", "10");
        // Without movie or date extras, the list shows the first film's first date.
        return Robolectric.buildActivity(YingyuanActivity.class, intent).setup().get();
    }

    /** What YingyuanActivity puts when the order is made. */
    private static Intent orderIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianyingorderActivity.class);
        // The same order number, price and cinema the order test gets from the order reply and
        // from the cinema screen.
        intent.putExtra("order", "DY2018050614302301");
        intent.putExtra("name", "流浪地球");
        intent.putExtra("img", "http://www.shop.example/Uploads/movie/liulang.jpg");
        intent.putExtra("price", "70.0");
        intent.putExtra("yingyuan", "万达影城(CBD店)");
        return intent;
    }

    private static String shipped(String path) throws Exception {
        // Reads the JSON under stubs/server/data relative to the working directory as UTF-8.
        // serveOnly calls pass these copies for paths a test needs unchanged.
        return new String(Files.readAllBytes(new File("stubs/server/data/" + path + ".json").toPath()), "UTF-8");
    }

    /** Taps a showtime's buy button until the ticket sheet shows the phone the stand-in gave. */
    private static View sheet(final ListView times, final int row) {
        // A one-element array, because the anonymous Callable cannot assign a local variable.
        final View[] sheet = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll taps buy again. The phone arrives with the ticket reply, so an early
                // sheet may still be empty.
                times.getChildAt(row).findViewById(R.id.yingyuanchangci_goumai).performClick();
                PopupWindow popup = latestPopup();
                sheet[0] = popup.getContentView();
                if (((EditText) sheet[0].findViewById(R.id.dianyingdingdan_phone)).getText().length() > 0) {
                    return true;
                }
                // Dismissing an empty sheet makes the next attempt's popup the latest one.
                popup.dismiss();
                return false;
            }
        });
        return sheet[0];
    }

    private static PopupWindow latestPopup() {
        // Idles first, so a popup shown by posted work is already recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String show(String what, Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        String text = screenText(activity.getWindow().getDecorView());
        // Printed so a failing substring check can be compared with the full screen text.
        System.out.println("=== " + what + ":\n" + text);
        return text;
    }

    private static void showing(final ListView list, final int rows) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly this many rows, since a list can hold rows from an earlier
                // load.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
        // Idling after the wait lets the ListView lay out its rows, so getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
