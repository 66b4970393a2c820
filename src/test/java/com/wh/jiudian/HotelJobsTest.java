/*
 * Robolectric tests that walk the hotel screens against the stub backend. They cover the hotel
 * list with its price and sort filters, the search, a hotel's rooms and stay dates, a room with
 * its reviews, the booking form's checks, and payment from the balance. Each test builds its first
 * screen from an intent shaped like the one its caller puts (homeIntent, hotel, roomIntent,
 * booking), then follows the intents each screen starts. Requests are checked by counting before
 * an action and awaiting the next one after it. Screen text is read after idling the main looper,
 * and show also prints it.
 */
package com.wh.jiudian;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.started;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.rollviewpager.RollPagerView;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.bendish.BendizhifuActivity;
import com.wh.bendish.GoumaiFinishActivity;
import com.wh.bendish.IndextwoFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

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
 * Hotels: the list (reached from the local home's hotel category) with its price and sort
 * filters, the search, a hotel with its stay dates, rooms and coupons, a room with its reviews, the
 * booking and its payment. A phone-sized screen, so that the lists get rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HotelJobsTest {

    /** Points the JVM at the stand-in again: the trust for its https answers does not outlive a test. */
    @Before
    public void setUp() throws Exception {
        // Runs before each test and before any screen is built, since the screens send requests
        // during setup().
        StubBackend.server().useAsProxy();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        // Runs even after a failing test, so a serveOnly answer set in one test does not reach the
        // next.
        StubBackend.restore();
    }

    @Test
    public void theHotelListShowsHotelsAndOpensOne() {
        // Both counts are taken before the screen is built, because it asks for hotels and banners
        // during setup.
        int hotels = count("/home/room/hotel_list");
        int banners = count("/home/banner/bannerlist");
        JiudianShouyeActivity home = Robolectric.buildActivity(JiudianShouyeActivity.class, homeIntent()).setup().get();
        StubServer.Request sent = awaitRequest("/home/room/hotel_list", hotels);
        // The first load asks for page 1 and sends no sort status.
        assertEquals("1", sent.param("index_page"));
        assertNull(sent.param("status"));
        // Banners are requested with type 9.
        assertEquals("9", awaitRequest("/home/banner/bannerlist", banners).param("type"));
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.jiudianshouyelist)).getRefreshableView();
        // Waiting for exactly three rows keeps the later asserts from racing the list request.
        showing(list, 3);
        final RollPagerView banner = home.findViewById(R.id.jiudian_banner);
        // The banner pager has no adapter until its answer has been handled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getViewPager().getAdapter() != null;
            }
        });
        // Each row reads as name, address, price with 元 and distance, then the next hotel follows.
        assertTrue(show("Hotels", home).contains("如家快捷酒店(王府井店)\n东城区王府井大街200号\n228元\n1.5km\n汉庭酒店(国贸店)"));

        // The third child opens the hotel with id 32, passed in the id extra.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent hotel = shadowOf(home).getNextStartedActivity();
        assertEquals(JiudianXqActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("32", hotel.getStringExtra("id"));
    }

    @Test
    public void aPriceRangeWithNoHotelsEmptiesTheList() {
        JiudianShouyeActivity home = Robolectric.buildActivity(JiudianShouyeActivity.class, homeIntent()).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.jiudianshouyelist)).getRefreshableView();
        showing(list, 3);
        // From here the list path returns status 0 with 暂无数据.
        StubBackend.serveOnly("home/room/hotel_list", "{\"status\":0,\"msg\":\"暂无数据\"}");
        home.findViewById(R.id.jiudian_jiagelin).performClick();
        ((EditText) home.findViewById(R.id.jiudian_qujianx)).setText("2000");
        home.findViewById(R.id.jiudian_qujianqd).performClick();
        // With the empty answer the list drops every hotel row, so its count equals its header
        // views alone.
        assertEquals(list.getHeaderViewsCount(), list.getCount());
        assertFalse(show("No hotels", home).contains("如家快捷酒店"));
    }

    @Test
    public void thePriceAndSortFiltersSendTheirValues() {
        JiudianShouyeActivity home = Robolectric.buildActivity(JiudianShouyeActivity.class, homeIntent()).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.jiudianshouyelist)).getRefreshableView();
        showing(list, 3);
        View prices = home.findViewById(R.id.jiudian_qujianlin);
        home.findViewById(R.id.jiudian_jiagelin).performClick();
        // The price tab opens the range panel.
        assertEquals(View.VISIBLE, prices.getVisibility());
        ((EditText) home.findViewById(R.id.jiudian_qujianx)).setText("100");
        ((EditText) home.findViewById(R.id.jiudian_qujiand)).setText("300");
        int before = count("/home/room/hotel_list");
        home.findViewById(R.id.jiudian_qujianqd).performClick();
        StubServer.Request sent = awaitRequest("/home/room/hotel_list", before);
        // The bounds go as fmoney and lmoney, and confirming hides the panel again.
        assertEquals("100", sent.param("fmoney"));
        assertEquals("300", sent.param("lmoney"));
        assertEquals(View.GONE, prices.getVisibility());
        showing(list, 3);

        home.findViewById(R.id.jiudian_paixulin).performClick();
        ListView sorts = home.findViewById(R.id.jiudian_paixulist);
        // Idles so the sort list lays out its rows before they are read and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(show("Hotel sorts", home).contains("智能排序\n价格由低到高\n价格由高到低\n距离优先"));
        before = count("/home/room/hotel_list");
        // The third sort, 价格由高到低, is sent as status 2 and restarts at page 1; its name replaces
        // the filter label.
        sorts.performItemClick(sorts.getChildAt(2), 2, 2);
        sent = awaitRequest("/home/room/hotel_list", before);
        assertEquals("2", sent.param("status"));
        assertEquals("1", sent.param("index_page"));
        assertEquals("价格由高到低", ((TextView) home.findViewById(R.id.jiudian_sxname)).getText().toString());
        showing(list, 3);

        home.findViewById(R.id.jiudian_jiagelin).performClick();
        before = count("/home/room/hotel_list");
        // Clearing the range sends an empty fmoney but keeps the chosen sort, status 2, so the two
        // filters share state.
        home.findViewById(R.id.jiudian_qujianqk).performClick();
        sent = awaitRequest("/home/room/hotel_list", before);
        assertEquals("", sent.param("fmoney"));
        assertEquals("2", sent.param("status"));
        assertEquals(View.GONE, prices.getVisibility());
    }

    @Test
    public void theSearchFindsHotelsAndRefusesAnEmptyWord() {
        JiudianShouyeActivity home = Robolectric.buildActivity(JiudianShouyeActivity.class, homeIntent()).setup().get();
        // Focusing the search field starts the search screen; nothing is typed on this screen.
        home.findViewById(R.id.jiudianshouye_sousuoedit).requestFocus();
        JiudianSousuoActivity search = Robolectric.buildActivity(JiudianSousuoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        int before = count("/home/room/hotelsearch");
        // An empty word gets a toast and no request, as the unchanged count shows.
        search.findViewById(R.id.meishi_sousuoqd).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, count("/home/room/hotelsearch"));

        ((EditText) search.findViewById(R.id.meishi_sousuoneirong)).setText("如家");
        search.findViewById(R.id.meishi_sousuoqd).performClick();
        assertEquals("如家", awaitRequest("/home/room/hotelsearch", before).param("keyword"));
        ListView found = search.findViewById(R.id.meishi_sousuolist);
        // Two hotels match; the first one opens with id 33.
        showing(found, 2);
        assertTrue(show("Hotel search", search).contains("如家精选酒店(西单店)\n西城区西单北大街110号\n268元"));
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertEquals("33", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aHotelLeadsThroughARoomToItsBooking() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        JiudianXqActivity hotel = hotel();
        ListView rooms = hotel.findViewById(R.id.jiudianxq_list);
        showing(rooms, 2);
        waitFor(shows(hotel, "如家快捷酒店(王府井店)\n东城区王府井大街200号\n1.5km"));
        assertTrue(show("Hotel", hotel).contains("标准大床房\n228元\n豪华双床房\n298元"));
        // The start date is read from the screen, so the test does not need to rebuild its format.
        String today = ((TextView) hotel.findViewById(R.id.jiudianxq_starttime)).getText().toString();

        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        Intent toRoom = shadowOf(hotel).getNextStartedActivity();
        assertEquals("401", toRoom.getStringExtra("id"));
        assertEquals("31", toRoom.getStringExtra("jiudianid"));
        assertEquals(today, toRoom.getStringExtra("starttime"));
        // With no dates picked, the stay is one night.
        assertEquals("1", toRoom.getStringExtra("tianshu"));

        FangJianXqActivity room = Robolectric.buildActivity(FangJianXqActivity.class, toRoom).setup().get();
        showing((ListView) room.findViewById(R.id.jiudianxq_pingjia), 2);
        // The room shows its price as 228.0, followed by its facilities.
        waitFor(shows(room, "￥228.0\nwifi\n独立\n有窗户\n2人\n1.8米大床\n不含早餐"));
        assertTrue(show("Room", room).contains("查看全部\n小李\n2018-05-01\n房间干净，离地铁很近"));

        room.findViewById(R.id.fangjianxq_yuding).performClick();
        Intent toBooking = shadowOf(room).getNextStartedActivity();
        assertEquals(FangjianYudingActivity.class.getName(), toBooking.getComponent().getClassName());
        // The booking gets the room price as a double extra and the hotel name as dianming.
        assertEquals(228.0, toBooking.getDoubleExtra("jiage", 0), 0);
        assertEquals("如家快捷酒店(王府井店)", toBooking.getStringExtra("dianming"));
    }

    @Test
    public void aBookingIsSentAndPaidFromTheBalance() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        FangjianYudingActivity booking = booking();
        // Waits for the room limit, 5, and the signed-in phone number to load.
        waitFor(shows(booking, "最大订购房间数5\n13800000000"));
        assertTrue(show("Booking", booking).contains("可用1个\n可用1个\n¥228.0"));
        // the shop coupon picked for three rooms is dropped when two stay below its threshold
        ((EditText) booking.findViewById(R.id.fjyd_shuliang)).setText("3");
        booking.findViewById(R.id.fjyd_shangjia).performClick();
        // The coupon result goes to the request the shop-coupon button started; its extras
        // describe 60 off at a 500 threshold.
        shadowOf(booking).receiveResult(started(booking), Activity.RESULT_OK, new Intent().putExtra("youhuiid", "82")
                .putExtra("youhuiyhnum", "60").putExtra("usermoney", "500").putExtra("youhuiname", "满500元减60元"));
        // Three rooms at 228.0 make 684.0, and the coupon takes off 60, leaving 624.0.
        assertEquals("¥624.0", ((TextView) booking.findViewById(R.id.fjyd_jiage)).getText().toString());
        ((EditText) booking.findViewById(R.id.fjyd_shuliang)).setText("2");
        ((EditText) booking.findViewById(R.id.fjyd_name)).setText("王小明");
        // With two rooms the total is 456.0, below 500, so the coupon no longer applies.
        booking.findViewById(R.id.fjyd_daodian).performClick();
        // This arrival-time option is 20:00之前, later sent as order_arrtime.
        latestPopup().getContentView().findViewById(R.id.jiudianshijian_ba).performClick();
        assertTrue(show("Booking filled", booking).contains("20:00之前"));
        int before = count("/home/room/hotel_room_reses");
        booking.findViewById(R.id.fjyd_yuding).performClick();
        StubServer.Request order = awaitRequest("/home/room/hotel_room_reses", before);
        assertEquals("31", order.param("order_hid"));
        assertEquals("401", order.param("order_rid"));
        assertEquals("2", order.param("order_roomnum"));
        assertEquals("王小明", order.param("order_name"));
        assertEquals("13800000000", order.param("order_tel"));
        assertEquals("20:00之前", order.param("order_arrtime"));
        assertEquals("456.0", order.param("order_price"));
        assertEquals("12", order.param("order_uid"));

        Intent toPay = started(booking);
        // A sent order leads to the pay screen with flag 3, which shows the room name and the
        // 456.0 total.
        assertEquals(3, toPay.getIntExtra("flag", 0));
        BendizhifuActivity pay = Robolectric.buildActivity(BendizhifuActivity.class, toPay).setup().get();
        assertTrue(show("Hotel payment", pay).contains("标准大床房\n￥456.0"));
        pay.findViewById(R.id.bd_ddgoumaiqr).performClick();
        View password = latestPopup().getContentView();
        ((EditText) password.findViewById(R.id.yuepop_mima)).setText("123456");
        before = count("/home/moneypay/hotel_room_pay");
        password.findViewById(R.id.yuepop_queren).performClick();
        StubServer.Request paid = awaitRequest("/home/moneypay/hotel_room_pay", before);
        // The payment sends the order number from the stub order answer together with the same
        // 456.0.
        assertEquals("JD2018050614302388", paid.param("number"));
        assertEquals("456.0", paid.param("order_payprice"));
        // The finish screen is built from what the pay screen started and names the hotel order by
        // its number.
        GoumaiFinishActivity done = Robolectric.buildActivity(GoumaiFinishActivity.class, started(pay)).setup().get();
        assertTrue(show("Hotel paid", done).contains("酒店订单-JD2018050614302388"));
    }

    @Test
    public void theStayDatesKeepTheirRules() {
        JiudianXqActivity hotel = hotel();
        ListView rooms = hotel.findViewById(R.id.jiudianxq_list);
        showing(rooms, 2);
        TextView nights = hotel.findViewById(R.id.jiudianxq_ztianshu);
        hotel.findViewById(R.id.jiudianxq_endtime).performClick();
        // The end date cannot be picked before a start date.
        assertEquals("请先选择入住日期", ShadowToast.getTextOfLatestToast());

        hotel.findViewById(R.id.jiudianxq_starttime).performClick();
        // A start date of yesterday is refused, so the start stays at today.
        pick(-1);
        assertEquals("时间错误", ShadowToast.getTextOfLatestToast());
        hotel.findViewById(R.id.jiudianxq_endtime).performClick();
        // Today to today+1 gives 1 night.
        pick(1);
        assertEquals("1", nights.getText().toString());
        hotel.findViewById(R.id.jiudianxq_starttime).performClick();
        // A start of today+3 lies after the end at today+1, so the count drops to 0.
        pick(3);
        assertEquals("0", nights.getText().toString());
        // With 0 nights a room click toasts and starts nothing.
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        assertEquals("住店日期错误请确认！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hotel).getNextStartedActivity());

        hotel.findViewById(R.id.jiudianxq_endtime).performClick();
        // An end of today+2 is still before the start at today+3, so it is refused and the count
        // stays 0.
        pick(2);
        assertEquals("时间错误", ShadowToast.getTextOfLatestToast());
        assertEquals("0", nights.getText().toString());
        hotel.findViewById(R.id.jiudianxq_endtime).performClick();
        // Today+5 minus today+3 gives 2 nights, passed as tianshu when room 402 opens.
        pick(5);
        assertEquals("2", nights.getText().toString());
        rooms.performItemClick(rooms.getChildAt(1), 1, 1);
        Intent toRoom = shadowOf(hotel).getNextStartedActivity();
        assertEquals("402", toRoom.getStringExtra("id"));
        assertEquals("2", toRoom.getStringExtra("tianshu"));
    }

    @Test
    public void couponsAndBookingAskForASignInAndACouponIsClaimed() {
        JiudianXqActivity hotel = hotel();
        // Signed out, claiming coupons and booking a room each refuse with their own message.
        hotel.findViewById(R.id.jiudianxq_lingqu).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        FangJianXqActivity room = Robolectric.buildActivity(FangJianXqActivity.class, roomIntent()).setup().get();
        room.findViewById(R.id.fangjianxq_yuding).performClick();
        assertEquals("未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(room).getNextStartedActivity());

        // Signs in on the screen that is already built, so the coupon button has to pick up the
        // session without a rebuild.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        final JiudianXqActivity signedIn = hotel;
        // A one-element array lets the callable hand the found list back.
        final ListView[] shown = new ListView[1];
        // Each poll reopens the coupon popup and keeps it only once both stub coupons are listed;
        // an early popup is dismissed so that the next latestPopup is the new one.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                signedIn.findViewById(R.id.jiudianxq_lingqu).performClick();
                PopupWindow popup = latestPopup();
                shown[0] = popup.getContentView().findViewById(R.id.youhuiquanlistview);
                if (shown[0].getAdapter().getCount() == 2) {
                    return true;
                }
                popup.dismiss();
                return false;
            }
        });
        ListView coupons = shown[0];
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== Hotel coupons:\n" + screenText(latestPopup().getContentView()));
        assertTrue(screenText(coupons).contains("￥60\n满500元可用"));
        int before = count("/home/youhui/getcoupon");
        // Claiming the second coupon sends its id 82 with uid 12; the success toast comes later,
        // once the answer arrives.
        coupons.getChildAt(1).findViewById(R.id.youhuiquanada_lingqu).performClick();
        StubServer.Request claim = awaitRequest("/home/youhui/getcoupon", before);
        assertEquals("82", claim.param("cid"));
        assertEquals("12", claim.param("uid"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "领取成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aBookingIsRefusedWhileAFieldIsEmptyOrTooLarge() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        FangjianYudingActivity booking = booking();
        waitFor(shows(booking, "最大订购房间数5\n13800000000"));
        int before = count("/home/room/hotel_room_reses");
        EditText rooms = booking.findViewById(R.id.fjyd_shuliang);
        View submit = booking.findViewById(R.id.fjyd_yuding);
        submit.performClick();
        assertEquals("请输入房间数", ShadowToast.getTextOfLatestToast());
        // Typing 9 above the limit of 5 toasts at once and sets the field back to 5, with no click
        // needed.
        rooms.setText("9");
        assertEquals("不能大于最大订购房间数", ShadowToast.getTextOfLatestToast());
        assertEquals("5", rooms.getText().toString());
        submit.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.findViewById(R.id.fjyd_name)).setText("王小明");
        ((EditText) booking.findViewById(R.id.fjyd_phone)).setText("");
        submit.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.findViewById(R.id.fjyd_phone)).setText("13800000000");
        // A count of 0 is refused with the same message as an empty count.
        rooms.setText("0");
        submit.performClick();
        assertEquals("请输入房间数", ShadowToast.getTextOfLatestToast());
        // Idles so any request a click queued is sent before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, count("/home/room/hotel_room_reses"));
    }

    @Test
    public void noRoomLeftOrARefusedOrderStopsTheBooking() throws Exception {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // The availability path returns status 0, so the limit shows as 0 and booking is refused
        // with 无房间.
        StubBackend.serveOnly("home/room/hotel_room_rese", "{\"status\":0,\"msg\":\"房间已满\"}");
        FangjianYudingActivity full = booking();
        waitFor(shows(full, "最大订购房间数0"));
        full.findViewById(R.id.fjyd_yuding).performClick();
        assertEquals("无房间", ShadowToast.getTextOfLatestToast());
        StubBackend.restore();

        // The shipped answers still serve availability and the food-package path; only the order
        // path is refused, so the form loads as usual and fails only on submit.
        StubBackend.serveOnly("home/room/hotel_room_rese", shipped("home/room/hotel_room_rese"),
                "home/foods/foods_package_rese", shipped("home/foods/foods_package_rese"),
                "home/room/hotel_room_reses", "{\"status\":0,\"msg\":\"下单失败\"}");
        FangjianYudingActivity booking = booking();
        waitFor(shows(booking, "最大订购房间数5\n13800000000"));
        ((EditText) booking.findViewById(R.id.fjyd_shuliang)).setText("1");
        ((EditText) booking.findViewById(R.id.fjyd_name)).setText("王小明");
        booking.findViewById(R.id.fjyd_yuding).performClick();
        // The failure toast comes only after the order answer, and no pay screen is started.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "订单提交失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(booking).getNextStartedActivity());
    }

    /** What the local home's hotel category (horhuadong.MyAdapter) puts. */
    private static Intent homeIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiudianShouyeActivity.class);
        // cate_id 4, with the location taken from IndextwoFragment's static lat and lng.
        intent.putExtra("cate_id", "4");
        intent.putExtra("lat", IndextwoFragment.lat);
        intent.putExtra("lng", IndextwoFragment.lng);
        intent.putExtra("name", "酒店");
        return intent;
    }

    /** The hotel screen as the hotel list starts it. */
    private static JiudianXqActivity hotel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiudianXqActivity.class);
        intent.putExtra("id", "31");
        // The hotel screen takes lat and lng as doubles; 0 is used for both.
        intent.putExtra("lat", 0d);
        intent.putExtra("lng", 0d);
        return Robolectric.buildActivity(JiudianXqActivity.class, intent).setup().get();
    }

    /** What JiudianXqActivity puts for a room, for a one-night stay. */
    private static Intent roomIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangJianXqActivity.class);
        intent.putExtra("id", "401");
        intent.putExtra("name", "标准大床房");
        intent.putExtra("dianming", "如家快捷酒店(王府井店)");
        intent.putExtra("jiudianid", "31");
        intent.putExtra("starttime", "2018-5-6");
        intent.putExtra("endtime", "2018-5-7");
        intent.putExtra("tianshu", "1");
        return intent;
    }

    /** The booking screen with what FangJianXqActivity puts. */
    private static FangjianYudingActivity booking() {
        // Keeps the room extras, changes only the target class and adds the room price of 228.0.
        Intent intent = roomIntent();
        intent.setClass(RuntimeEnvironment.getApplication(), FangjianYudingActivity.class);
        intent.putExtra("jiage", 228.0);
        return Robolectric.buildActivity(FangjianYudingActivity.class, intent).setup().get();
    }

    /** Sets the open date picker to today plus the given days and confirms it. */
    private static void pick(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the picker's callback and any toast have run before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shipped(String path) throws Exception {
        // Reads a stub answer file as UTF-8 text, so a serveOnly call can keep the usual answer
        // for paths it lists.
        return new String(Files.readAllBytes(new File("stubs/server/data/" + path + ".json").toPath()), "UTF-8");
    }

    private static PopupWindow latestPopup() {
        // Idles first so a popup opened by the last click has already been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(activity.getWindow().getDecorView()).contains(text);
            }
        };
    }

    private static String show(String what, Activity activity) {
        // Idles, then reads the whole window's text and prints it under a heading so a failing
        // contains check can be read.
        shadowOf(Looper.getMainLooper()).idle();
        String text = screenText(activity.getWindow().getDecorView());
        System.out.println("=== " + what + ":\n" + text);
        return text;
    }

    private static void showing(final ListView list, final int rows) {
        // Waits until the adapter has exactly the given row count.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
        // Idles so those rows are laid out as children for getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
