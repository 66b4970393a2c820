/*
 * Robolectric tests that start MainActivity's local home and its category, scanner, QR code and
 * search screens against the stub HTTP server that StubBackend reaches through the JVM proxy
 * properties, then read the requests that server logged and the texts shown on screen. setUp
 * starts the shared server, leaves only its https route open and sets a wh.location property, and
 * tearDown undoes all three, so every test starts from the shipped data. A request is checked by
 * taking count() for its path before an action, then using awaitRequest, which waits until the
 * count grows and returns the newest matching request. Tests that need another answer call
 * serveOnly, offline or httpsOnly, and restore() in tearDown switches back. startHome,
 * waitUntilHomeShows and openCategory hand a test a screen whose first answers have arrived.
 */
package com.wh.bendish;

import static com.wh.app.StubBackend.answered;
import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.drag;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.rollviewpager.RollPagerView;
import com.wh.Meishi.MeishiShouyeActivity;
import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.bean.AreShiBean;
import com.wh.bean.BendishBean;
import com.wh.denglu.DengluActivity;
import com.wh.jiazhengfuwu.JiaZhengActivity;
import com.wh.net.ACache;
import com.wh.zxing.QRScannerActivity;

import java.util.Arrays;

import stubserver.StubServer;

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

/** The local home (city, location, banners, categories, hot sales, preferred shops, QR codes) and a category's shops with search. */
@RunWith(RobolectricTestRunner.class)
public class LocalHomeJobsTest {

    /** What the home asks for on the first start. */
    private static final String[] PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.CONTROL_LOCATION_UPDATES};

    /**
     * StubBackend.server() must come first: it starts the shared server once and sets the proxy
     * ports, and httpsOnly reads the https port it set before sending clear-text traffic to a
     * closed port.
     */
    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.httpsOnly();
        // The later assertions expect these comma-separated values: lat 32.39 and lon 119.42 in
        // the city request, and 广陵区 as the first text on the home.
        System.setProperty("wh.location", "32.39,119.42,广陵区");
    }

    @After
    public void tearDown() {
        // restore stops any second server that serveOnly started and points both proxy ports back
        // at the shared server, which also undoes offline and httpsOnly.
        System.clearProperty("wh.location");
        StubBackend.restore();
    }

    /** The main screen with the local home shown, after a user who granted the permissions before. */
    private static MainActivity startHome() {
        // Granting every permission in PERMS before the activity starts stands for a user who
        // granted them earlier, so no permission request has to be answered here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // The stub's log is shared by all tests, so the count is taken before the activity is
        // built; awaitRequest then waits for a new sort request and does not accept one left by an
        // earlier test.
        int before = count("/home/shop/sort");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRequest("/home/shop/sort", before);
        waitUntilHomeShows(main);
        return main;
    }

    private static void waitUntilHomeShows(final MainActivity main) {
        final ListView shops = main.findViewById(R.id.indextwo_listview);
        final RecyclerView categories = main.findViewById(R.id.huadong_recyclerview);
        final RecyclerView preferred = main.findViewById(R.id.bd_henglist);
        final RollPagerView banner = main.findViewById(R.id.indextwo_banner);
        // waitFor idles the main looper every 20 ms for up to 20 s, so the home counts as shown
        // only once the list adapter, both grids, the banner adapter and the first hot-sale view
        // are all present; if any one is still missing at 20 s the test fails.
        waitFor(() -> shops.getAdapter() != null && categories.getChildCount() > 0
                && preferred.getChildCount() > 0 && banner.getViewPager().getAdapter() != null
                && main.findViewById(R.id.indextwo_rexiao1).getVisibility() == View.VISIBLE);
    }

    private static View category(MainActivity main, String name) {
        RecyclerView grid = main.findViewById(R.id.huadong_recyclerview);
        // Only children that the RecyclerView has laid out are searched, so a category on a later
        // page of the grid is not found and ends in the AssertionError below.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.contentEquals(((TextView) item.findViewById(R.id.indextwo_meishitv)).getText())) {
                return item;
            }
        }
        throw new AssertionError(name + " is not on the grid's first page");
    }

    private static String started(Activity activity) {
        // Takes the next started activity off the shadow's queue; when nothing was started,
        // getComponent is called on null and throws NullPointerException instead of an assertion
        // failure.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void click(ListView list, int position) {
        // Builds a fresh row from the adapter and passes the position as both position and id, so
        // the list's item-click listener gets the same call a tap would give; in pull-to-refresh
        // lists row 0 is the header.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    // ---- the local home

    @Test
    public void firstStartAsksForPermissionsThenLocatesAndShowsTheHome() {
        // No permissions are granted in this test, so setup leads to a permission request, which
        // is read back on the next line.
        int before = count("/home/getcity/backcity");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // One PERMISSION_GRANTED entry per requested permission, so the result arrays line up
        // index by index.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The shadow grant comes before onRequestPermissionsResult, so any permission check made
        // while the result is handled also sees the permissions as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        StubServer.Request city = awaitRequest("/home/getcity/backcity", before);
        assertEquals("32.39", city.param("lat"));
        assertEquals("119.42", city.param("lon"));
        waitUntilHomeShows(main);
        assertTrue(ShadowToast.showedToast("扬州市"));
        // The category, first-shop and sort requests must all carry city_id 3, the same value in
        // each, and the sort request sorts 0.
        assertEquals("3", StubBackend.lastRequest("/home/cate/catelist").param("city_id"));
        assertEquals("3", StubBackend.lastRequest("/home/shop/shop_first").param("city_id"));
        assertEquals("0", StubBackend.lastRequest("/home/shop/sort").param("sorts"));

        String screen = screenText(main.getWindow().getDecorView());
        System.out.println("=== the local home:\n" + screen);
        // screenText lists shown, non-empty TextViews in layout order, so the district must be the
        // first text anywhere in the window.
        assertTrue(screen.startsWith("广陵区\n"));
        assertTrue(screen.contains("美食\n电影\n休闲娱乐"));
        assertTrue(screen.contains("老扬州早茶馆\n月售 326\n起送 ￥20.00"));
        assertTrue(screen.contains("富春茶点\n休息中"));
        // 11 to 20 categories: two pages of ten, two page dots
        assertTrue(((RecyclerView) main.findViewById(R.id.huadong_recyclerview)).getAdapter().getItemCount() > 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.indextwo_ytwo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.indextwo_ythree).getVisibility());
        // hot sales shown one picture each (at least three), preferred shops, banners
        assertEquals(View.VISIBLE, main.findViewById(R.id.indextwo_rexiao3).getVisibility());
        assertTrue(((RecyclerView) main.findViewById(R.id.bd_henglist)).getAdapter().getItemCount() >= 2);
        RollPagerView banner = main.findViewById(R.id.indextwo_banner);
        assertTrue(banner.getViewPager().getAdapter().getCount() >= 40);

        // a banner opens what its module or link names
        StubBackend.tap(banner);
        // StubBackend.tap sends a down and an up at the banner's centre; any started activity
        // satisfies the check, whichever banner is under the centre.
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachCategoryOpensItsScreen() {
        MainActivity main = startHome();
        category(main, "美食").performClick();
        Intent food = shadowOf(main).getNextStartedActivity();
        assertEquals(MeishiShouyeActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("1", food.getStringExtra("cate_id"));
        // The 1e-9 tolerance compares the double extra with the latitude from the location
        // property.
        assertEquals(32.39, food.getDoubleExtra("lat", 0), 1e-9);
        category(main, "家政服务").performClick();
        assertEquals(JiaZhengActivity.class.getName(), started(main));
        category(main, "甜点饮品").performClick();
        Intent other = shadowOf(main).getNextStartedActivity();
        assertEquals(BenDiMeishiActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("10", other.getStringExtra("cate_id"));
        assertEquals("甜点饮品", other.getStringExtra("name"));
    }

    @Test
    public void choosingACityShowsIt() {
        MainActivity main = startHome();
        TextView city = main.findViewById(R.id.city_name);
        // Tapping the city label opens the chooser as a PopupWindow, which popup() fetches as the
        // application's latest one.
        city.performClick();
        PopupWindow choose = popup();
        assertTrue(choose.isShowing());
        ListView provinces = choose.getContentView().findViewById(R.id.sheng_list);
        ListView cities = choose.getContentView().findViewById(R.id.shi_list);
        assertEquals(3, provinces.getAdapter().getCount());
        // The province list must hold three rows; picking index 1 must narrow the city list to two
        // entries, the second of them 唐山市.
        click(provinces, 1);
        // only Hebei's cities
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("唐山市", ((AreShiBean) cities.getAdapter().getItem(1)).getName());
        click(cities, 0);
        // Choosing a city must close the popup and set the label to the province name followed by
        // the city name.
        assertFalse(choose.isShowing());
        assertEquals("河北省石家庄市", city.getText().toString());
    }

    @Test
    public void hotSalesPreferredShopsAndListOpenShopsButNotRestingOnes() {
        MainActivity main = startHome();
        main.findViewById(R.id.indextwo_rexiao1).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(DianpuActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("22", shop.getStringExtra("shopid"));
        main.findViewById(R.id.indextwo_rexiao3).performClick();
        // Each resting shop only raises a toast; the hot-sale view gives 店铺休息中 and the list row
        // gives 该店铺休息中, so the two messages differ.
        assertEquals("店铺休息中", ShadowToast.getTextOfLatestToast());

        RecyclerView preferred = main.findViewById(R.id.bd_henglist);
        // getChildAt counts laid-out children, so index 1 is the second preferred shop on screen.
        preferred.getChildAt(1).performClick();
        assertEquals("25", shadowOf(main).getNextStartedActivity().getStringExtra("shopid"));

        ListView shops = main.findViewById(R.id.indextwo_listview);
        click(shops, 0);
        assertEquals("21", shadowOf(main).getNextStartedActivity().getStringExtra("shopid"));
        click(shops, 2);
        assertEquals("该店铺休息中", ShadowToast.getTextOfLatestToast());
        // After the resting row nothing may have been started, so the toast is the only response
        // to that tap.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aCityWithoutServiceSaysSoAndLoadsNoCategories() {
        // From here a second server answers only the city path, with status 0 and a message, and
        // the proxy points at it until tearDown.
        StubBackend.serveOnly("home/getcity/backcity", "{\"status\":0,\"msg\":\"该城市暂未开通服务\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        int categories = count("/home/cate/catelist");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("该城市暂未开通服务")
                && main.findViewById(R.id.wushuju).getVisibility() == View.VISIBLE);
        // After the refused city the cache must hold the four-letter string null as city_id, not a
        // missing entry, beside a fixed city name.
        assertEquals("null", ACache.get(main).getAsString("city_id"));
        assertEquals("未开通服务", ACache.get(main).getAsString("city_name"));
        assertEquals("暂无商家", ((TextView) main.findViewById(R.id.wushuju_text)).getText().toString());
        // The shared server's log must not have grown for the category path, so no category
        // request reached it after the refusal.
        assertEquals(categories, count("/home/cate/catelist"));
    }

    @Test
    public void scanningNeedsASignedInUserAndHandsTheCodeBack() throws Exception {
        MainActivity main = startHome();
        View menu = main.findViewById(R.id.indextwo_tanlin);
        // Without a signed-in user, tapping the scan icon must toast, start DengluActivity and
        // leave the menu hidden.
        main.findViewById(R.id.indextwo_saoyisaoimg).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(DengluActivity.class.getName(), started(main));
        assertEquals(View.GONE, menu.getVisibility());

        // Writes the cache entries a sign-in leaves, among them id, token and phone number, so the
        // same tap now opens the menu.
        StubBackend.signIn(main);
        main.findViewById(R.id.indextwo_saoyisaoimg).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        main.findViewById(R.id.indextwo_saoyisaotex).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        // The scanner is started for a result, so its intent is taken from the for-result queue;
        // receiveResult later hands its answer back on that intent.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, scan.intent).setup().get();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to 240 so that it matches the 240-pixel square frames built
        // below.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        scanner.onPreviewFrame(frame(null, 240), camera);
        // A blank frame holds no code, so the scanner must keep running; only the frame with a QR
        // code finishes it with RESULT_OK.
        assertFalse(scanner.isFinishing());
        String code = "http://www.shop.example/Home/Vip/reg?mobile=13800000000";
        scanner.onPreviewFrame(frame(code, 240), camera);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        // The decoded text comes back unchanged in the extra key.
        assertEquals(code, result.getStringExtra("key"));
        // Delivers the scan result to MainActivity; nothing is asserted afterwards, so this step
        // only has to complete without an exception.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);
    }

    /** A camera preview frame (NV21) of a square size showing the QR code of the text, or nothing. */
    private static byte[] frame(String text, int size) throws Exception {
        // NV21 holds a full-size luma plane followed by chroma at half that size, so for 240 that
        // is 57600 + 28800 = 86400 bytes.
        byte[] data = new byte[size * size * 3 / 2];
        // 128 sets the chroma bytes to a neutral value; the loop below overwrites only the luma
        // plane, the first size × size bytes.
        Arrays.fill(data, (byte) 128);
        // The writer is asked for a size × size matrix, so x and y index it directly; with no text
        // every pixel stays light.
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // A dark module becomes luma 0 and everything else 255, stored as the byte -1.
                data[y * size + x] = code != null && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return data;
    }

    @Test
    public void myQrCodeIsAskedForByMyPhoneNumber() {
        MainActivity main = startHome();
        StubBackend.signIn(main);
        main.findViewById(R.id.indextwo_saoyisaoimg).performClick();
        main.findViewById(R.id.indextwo_erweimatex).performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(WodeErWeimaActivity.class.getName(), mine.getComponent().getClassName());

        int before = count("/home/vip/qrcode");
        WodeErWeimaActivity page = Robolectric.buildActivity(WodeErWeimaActivity.class, mine).setup().get();
        // The QR code request must carry the phone number that signIn stored in the cache.
        assertEquals("13800000000", awaitRequest("/home/vip/qrcode", before).param("vipmobile"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== my QR code:\n" + screenText(page.getWindow().getDecorView()));
        assertEquals("我的二维码", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // showedToast looks at every toast shown so far, so this proves the first page raised no
        // failure toast.
        assertFalse(ShadowToast.showedToast("获取二维码失败"));

        // A second page built against the status 0 answer must raise the failure toast, and
        // because of the check above only that page can have raised it.
        StubBackend.serveOnly("home/vip/qrcode", "{\"status\":0,\"msg\":\"\"}");
        Robolectric.buildActivity(WodeErWeimaActivity.class, mine).setup();
        waitFor(() -> ShadowToast.showedToast("获取二维码失败"));
    }

    // ---- a category's shops, search

    @Test
    public void aCategoryListsItsShopsAndOpensThem() {
        MainActivity main = startHome();
        category(main, "甜点饮品").performClick();
        int before = count("/home/cate/cateshop");
        BenDiMeishiActivity list = Robolectric.buildActivity(BenDiMeishiActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StubServer.Request sent = awaitRequest("/home/cate/cateshop", before);
        assertEquals("10", sent.param("cate_id"));
        assertEquals("32.39", sent.param("lat"));
        assertEquals("3", sent.param("city_id"));
        // The first request for a category asks for page 1.
        assertEquals("1", sent.param("index_page"));
        final ListView shops = ((PullToRefreshListView) list.findViewById(R.id.bendi_listview)).getRefreshableView();
        // Four rows is the pull header plus three shops; a tap on row 1 therefore opens the first
        // shop.
        waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 4);
        String screen = screenText(list.getWindow().getDecorView());
        System.out.println("=== 甜点饮品:\n" + screen);
        assertTrue(screen.contains("甜点饮品\n"));
        assertTrue(screen.contains("甜心烘焙工坊\n月售 215"));
        assertEquals(View.GONE, list.findViewById(R.id.wushuju).getVisibility());

        // row 0 is the pull header
        click(shops, 1);
        assertEquals("31", shadowOf(list).getNextStartedActivity().getStringExtra("shopid"));
        click(shops, 3);
        assertEquals("该店铺休息中", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the same extras that the home's category tap sends, so a category list can be tested
     * without starting the home first.
     */
    private static BenDiMeishiActivity openCategory(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BenDiMeishiActivity.class);
        intent.putExtra("cate_id", id);
        intent.putExtra("name", name);
        intent.putExtra("lat", 32.39);
        intent.putExtra("lng", 119.42);
        BenDiMeishiActivity list = Robolectric.buildActivity(BenDiMeishiActivity.class, intent).setup().get();
        final ListView shops = ((PullToRefreshListView) list.findViewById(R.id.bendi_listview)).getRefreshableView();
        // Waits only until an adapter exists, not for any row count, so callers wait for the rows
        // they need.
        waitFor(() -> shops.getAdapter() != null);
        return list;
    }

    /** A screen tall enough for the list to show its last row whole (a row is taller than the default screen's list). */
    @Test
    @Config(qualifiers = "h800dp")
    public void sortAndFilterPopupsAskForTheListAgain() {
        // The h800dp qualifier on this test gives a screen tall enough to show the last row whole,
        // which a pull-up at the end of the list needs.
        final BenDiMeishiActivity list = openCategory("10", "甜点饮品");
        final ListView shops = ((PullToRefreshListView) list.findViewById(R.id.bendi_listview)).getRefreshableView();
        // pulling up at the end of the list asks for its next page
        shops.setSelection(shops.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        int before = count("/home/cate/cateshop");
        // StubBackend.drag moves 200 dp up from the view's middle; with the last row selected this
        // is a pull at the end of the list.
        drag(list.findViewById(R.id.bendi_listview), 200);
        assertEquals("2", awaitRequest("/home/cate/cateshop", before).param("index_page"));
        // answered waits for the latest dialog to close, so it must run after the request was
        // sent; the next count is then taken after this answer has arrived.
        answered();

        // Sort and filter share one PopupWindow; which panel inside it is visible tells which one
        // was opened.
        list.findViewById(R.id.bendi_paixu).performClick();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        View panel = pop.getContentView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bdms_paixu).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.bdms_tclin).getVisibility());
        before = count("/home/cate/cateshop");
        panel.findViewById(R.id.bendipop_pingfen).performClick();
        // Each sort option sends its own num value: 1 here, then 6 and 7 for the two buttons
        // below.
        assertEquals("1", awaitRequest("/home/cate/cateshop", before).param("num"));
        answered();
        assertFalse(pop.isShowing());
        assertEquals("评分最高", ((TextView) list.findViewById(R.id.bendi_paixutv)).getText().toString());
        // pulling down keeps the chosen sort
        before = count("/home/cate/cateshop");
        drag(list.findViewById(R.id.bendi_listview), -200);
        StubServer.Request sent = awaitRequest("/home/cate/cateshop", before);
        assertEquals("1", sent.param("num"));
        // Pulling down starts again from page 1 while keeping num 1.
        assertEquals("1", sent.param("index_page"));
        answered();
        before = count("/home/cate/cateshop");
        list.findViewById(R.id.bendi_xiaoliang).performClick();
        assertEquals("6", awaitRequest("/home/cate/cateshop", before).param("num"));
        answered();
        before = count("/home/cate/cateshop");
        list.findViewById(R.id.bendi_juli).performClick();
        assertEquals("7", awaitRequest("/home/cate/cateshop", before).param("num"));
        answered();

        list.findViewById(R.id.bendi_shaixuan).performClick();
        // The same popup object shown earlier is shown again, now with the filter panel visible.
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bdms_tclin).getVisibility());
        panel.findViewById(R.id.pop_mianfei).performClick();
        // Both choices are only applied when the finish button is pressed, which sends one request
        // to another path with delivery 0, avg1 20 and avg2 50.
        panel.findViewById(R.id.pop_ershi).performClick();
        before = count("/home/shop/choose");
        panel.findViewById(R.id.pop_wancheng).performClick();
        sent = awaitRequest("/home/shop/choose", before);
        assertEquals("0", sent.param("delivery"));
        assertEquals("20", sent.param("avg1"));
        assertEquals("50", sent.param("avg2"));
        assertEquals("10", sent.param("cate_id"));
        assertEquals("1", sent.param("index_page"));
        // The filtered answer replaces the rows; row 1, the first shop after the header, must be
        // the expected shop.
        waitFor(() -> shops.getAdapter().getCount() > 1 && "瘦西湖淮扬菜馆".equals(((BendishBean.DataEntity) shops.getAdapter().getItem(1)).getName()));

        // pulling up at the end of the filtered list asks for its next page
        shops.setSelection(shops.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        before = count("/home/shop/choose");
        drag(list.findViewById(R.id.bendi_listview), 200);
        assertEquals("2", awaitRequest("/home/shop/choose", before).param("index_page"));
    }

    @Test
    public void aSortThatCannotLoadLeavesTheListToBeScrolled() {
        BenDiMeishiActivity list = openCategory("10", "甜点饮品");
        ListView shops = ((PullToRefreshListView) list.findViewById(R.id.bendi_listview)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idle();
        // From here both proxy ports point at a closed port, so the sort request fails.
        StubBackend.offline();
        list.findViewById(R.id.bendi_xiaoliang).performClick();
        // The loading dialog must close after the failed request too, or answered would time out.
        answered();
        drag(list.findViewById(R.id.bendi_listview), 100);
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 1 is the header row alone.
        assertEquals(1, shops.getCount());
    }

    @Test
    public void aShopRatedFourAndAHalfIsListedWithHalfAStar() {
        StubBackend.serveOnly("home/cate/cateshop", "{\"status\":1,\"data\":[{\"id\":\"31\",\"name\":\"甜心烘焙工坊\","
                + "\"delivery\":\"4.00\",\"avgprice\":\"28.00\",\"distance\":1.2,\"del_time\":\"35\",\"sales\":\"215\","
                + "\"score\":\"4.5\",\"is_status\":\"1\",\"uptosend\":\"15.00\",\"yh_description\":\"\"}]}");
        BenDiMeishiActivity list = openCategory("10", "甜点饮品");
        final ListView shops = ((PullToRefreshListView) list.findViewById(R.id.bendi_listview)).getRefreshableView();
        // Two rows is the header plus the one shop in this answer.
        waitFor(() -> shops.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screenText(list.getWindow().getDecorView()).contains("甜心烘焙工坊\n月售 215"));
        // getChildAt(1) is the first shop row on screen; its rating bar must read 4.5 within 0.01.
        assertEquals(4.5f, ((RatingBar) shops.getChildAt(1).findViewById(R.id.twoadapter_rating)).getRating(), 0.01f);
    }

    @Test
    public void aCategoryWithNoAnswerShowsTheEmptyView() {
        StubBackend.serveOnly("home/cate/cateshop", "{\"status\":0,\"msg\":\"暂无数据\"}");
        BenDiMeishiActivity list = openCategory("10", "甜点饮品");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.wushuju).getVisibility());
        // With a status 0 answer the list view is hidden and the empty view shown in its place.
        assertEquals(View.GONE, list.findViewById(R.id.bendi_listview).getVisibility());
    }

    @Test
    public void theTakeawayCategoryHasASearchBar() {
        BenDiMeishiActivity list = openCategory("5", "外卖");
        // For category 5 bendi_include is hidden, and the search field and its button must
        // respond.
        assertEquals(View.GONE, list.findViewById(R.id.bendi_include).getVisibility());
        list.findViewById(R.id.bendi_queding).performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.bendi_searchedit).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchShopActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(119.42, search.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void searchFindsShopsWithTheirGoods() {
        MainActivity main = startHome();
        // Focus alone on the home's search field starts SearchShopActivity, without any click.
        main.findViewById(R.id.indextwo_search).requestFocus();
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchShopActivity.class.getName(), toSearch.getComponent().getClassName());
        final SearchShopActivity search = Robolectric.buildActivity(SearchShopActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.search_search)).setText("小笼包");
        int before = count("/home/shop/searchshop");
        search.findViewById(R.id.search_queding).performClick();
        StubServer.Request sent = awaitRequest("/home/shop/searchshop", before);
        assertEquals("小笼包", sent.param("keyword"));
        assertEquals("32.39", sent.param("lat"));
        assertEquals("1", sent.param("index_page"));
        final ListView found = ((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView();
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 3);
        String screen = screenText(search.getWindow().getDecorView());
        System.out.println("=== search 小笼包:\n" + screen);
        // Search rows show the sales with no space after 月售, while the sorted rows further on use
        // a space; tests use this to tell which answer is on screen.
        assertTrue(screen.contains("东关街小笼包\n月售864"));
        // A found shop also lists a matching item with its price and sales.
        assertTrue(screen.contains("蟹黄汤包\n￥18.00\n月售236"));
        click(found, 1);
        assertEquals("22", shadowOf(search).getNextStartedActivity().getStringExtra("shopid"));
        click(found, 2);
        assertEquals("该店铺休息中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortAndSearchTakeTurnsOnTheListAndATapOpensTheShopShown() {
        // Built without an intent, so the page starts with no extras from the home.
        SearchShopActivity search = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView();
        search.findViewById(R.id.search_juli).performClick();
        waitFor(() -> screenText(list).contains("皮市街牛肉面"));
        // The distance sort shows the stub's distance as 50.0m.
        assertTrue(screenText(list).contains("50.0m"));
        click(list, 1);
        assertEquals("24", shadowOf(search).getNextStartedActivity().getStringExtra("shopid"));

        ((EditText) search.findViewById(R.id.search_search)).setText("小笼包");
        search.findViewById(R.id.search_queding).performClick();
        waitFor(() -> screenText(list).contains("东关街小笼包\n月售864"));

        search.findViewById(R.id.search_xiaoliang).performClick();
        // Waiting for the spaced form proves the sales sort's answer has replaced the search rows,
        // so row 2 is read from the sorted list.
        waitFor(() -> screenText(list).contains("东关街小笼包\n月售 864"));
        click(list, 2);
        assertEquals("21", shadowOf(search).getNextStartedActivity().getStringExtra("shopid"));
    }

    @Test
    public void searchRefusesAnEmptyWordAndSaysWhenNothingIsFound() {
        SearchShopActivity search = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
        int before = count("/home/shop/searchshop");
        search.findViewById(R.id.search_queding).performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        // Idling runs any queued work, so a request sent late would still be counted before the
        // comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, count("/home/shop/searchshop"));

        StubBackend.serveOnly("home/shop/searchshop", "{\"status\":0,\"msg\":\"没有找到\"}");
        ((EditText) search.findViewById(R.id.search_search)).setText("火锅");
        search.findViewById(R.id.search_queding).performClick();
        final View empty = search.findViewById(R.id.wushuju);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // With nothing found the empty view is shown and sousuo_bottom hidden.
        assertEquals(View.GONE, search.findViewById(R.id.sousuo_bottom).getVisibility());
    }

    @Test
    public void theCategoryScrollPageOpens() {
        // Built without an intent; the test only checks that the page starts and does not finish
        // at once.
        FenleigundongActivity page = Robolectric.buildActivity(FenleigundongActivity.class).setup().get();
        assertFalse(page.isFinishing());
    }
}
