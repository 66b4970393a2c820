/*
 * Drives the main screen's nearby tab against the stub backend, with a fixed location supplied
 * through a system property. Each test goes through openNearby, which waits for the home tab's
 * shop request and list before clicking the nearby tab, so the request it returns belongs to the
 * tab and not to the home screen. The helpers nearbyList, firstShop and click work on the fields
 * main, page and shops, and nearbyList must have filled page and shops before the other two are
 * used. The tests then check the parameters each sort, filter or pull sends and what the list
 * holds once the answer arrives.
 */
package com.wh.fujin;

import static com.wh.app.StubBackend.answered;
import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.drag;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.bean.BendishBean;
import com.wh.bendish.DianpuActivity;
import com.wh.bendish.SearchShopActivity;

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

/** Nearby: the shops around my location, with sorts and filters. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    private MainActivity main;
    /**
     * The nearby fragment's root view and the ListView inside its pull-to-refresh wrapper; both
     * stay null until nearbyList finds a FujinFragment with a view.
     */
    private View page;
    private ListView shops;

    @Before
    public void setUp() {
        // The backend is prepared before any activity is built, because MainActivity sends its
        // first shop request during setup.
        StubBackend.server();
        StubBackend.httpsOnly();
        // The value holds latitude, longitude and district, comma-separated; the tests expect
        // 32.39 as lat and 119.42 as lng on the requests and intents, so changing it means
        // changing those assertions.
        System.setProperty("wh.location", "32.39,119.42,广陵区");
        // Grants the permissions up front so the activities find them already held when they
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.CONTROL_LOCATION_UPDATES);
    }

    @After
    public void tearDown() {
        // Clearing the property keeps the location from reaching tests of other classes run in the
        // same JVM.
        System.clearProperty("wh.location");
        StubBackend.restore();
    }

    /** The main screen, once the local home has its city; then the nearby tab, until its list has an adapter. */
    private StubServer.Request openNearby() {
        // The home tab uses the same /home/shop/sort path, so its count is taken and awaited
        // first; otherwise the home request could be taken for the nearby one.
        int home = count("/home/shop/sort");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRequest("/home/shop/sort", home);
        // Waiting for the home list's adapter lets the home request finish before the tab switch,
        // so the second count leaves it out.
        waitFor(() -> ((ListView) main.findViewById(R.id.indextwo_listview)).getAdapter() != null);
        int before = count("/home/shop/sort");
        main.findViewById(R.id.main_fujind).performClick();
        StubServer.Request sent = awaitRequest("/home/shop/sort", before);
        // nearbyList is called inside the wait because the fragment appears only after the click;
        // as it succeeds it also fills page and shops.
        waitFor(() -> nearbyList() != null && shops.getAdapter() != null);
        return sent;
    }

    private ListView nearbyList() {
        // Takes the first FujinFragment that has a view and returns null while none has one, which
        // keeps the caller's wait going.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FujinFragment && fragment.getView() != null) {
                page = fragment.getView();
                // The id belongs to the pull-to-refresh wrapper; the assertions need the inner
                // ListView it holds.
                shops = ((PullToRefreshListView) page.findViewById(R.id.fujin_listview)).getRefreshableView();
                return shops;
            }
        }
        return null;
    }

    private String firstShop() {
        // Position 1 is the first shop because adapter position 0 is the pull header; the cast
        // expects each shop row to be a BendishBean.DataEntity.
        return ((BendishBean.DataEntity) shops.getAdapter().getItem(1)).getName();
    }

    private void click(int position) {
        // The row view comes straight from the adapter rather than from a visible child, so the
        // click works for a row that is off screen; position is passed as both position and id.
        shops.performItemClick(shops.getAdapter().getView(position, null, shops), position, position);
    }

    private static PopupWindow popup() {
        // The most recently created popup in the application, which is how the tests reach the
        // sort and filter panels.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theNearbyTabListsTheShopsAroundMyLocation() {
        StubServer.Request sent = openNearby();
        // The first page is asked for with sorts 0, index_size 8, index_page 1 and city_id 3,
        // together with the location from setUp.
        assertEquals("32.39", sent.param("lat"));
        assertEquals("119.42", sent.param("lng"));
        assertEquals("0", sent.param("sorts"));
        assertEquals("8", sent.param("index_size"));
        assertEquals("1", sent.param("index_page"));
        assertEquals("3", sent.param("city_id"));
        // More than three rows means the header plus at least three shops, enough for click(3)
        // below.
        waitFor(() -> shops.getAdapter().getCount() > 3);
        String screen = screenText(page);
        System.out.println("=== nearby:\n" + screen);
        assertTrue(screen.contains("老扬州早茶馆\n月售 326"));

        // row 0 is the pull header
        click(1);
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(DianpuActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("21", shop.getStringExtra("shopid"));
        // The third shop's click is checked only by the text of the latest toast.
        click(3);
        assertEquals("该店铺休息中", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.fujin_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchShopActivity.class.getName(), search.getComponent().getClassName());
        // The search screen gets the latitude as a double extra; the 1e-9 delta absorbs floating
        // rounding.
        assertEquals(32.39, search.getDoubleExtra("lat", 0), 1e-9);
    }

    @Test
    public void sortsAndFiltersAskForTheShopsAgain() {
        openNearby();
        // The distance sort uses its own path, so it is counted apart from /home/shop/sort.
        int before = count("/home/shop/mindistance");
        page.findViewById(R.id.fujin_juli).performClick();
        assertEquals("32.39", awaitRequest("/home/shop/mindistance", before).param("lat"));
        // Waiting for a named first shop shows the list was replaced by the distance answer, not
        // merely that a request went out.
        waitFor(() -> shops.getAdapter().getCount() > 1 && "皮市街牛肉面".equals(firstShop()));

        page.findViewById(R.id.fujin_paixulin).performClick();
        // The filter below shows this same PopupWindow, which is why pop and panel are checked
        // again after the filter click.
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        View panel = pop.getContentView();
        before = count("/home/shop/sort");
        panel.findViewById(R.id.bendipop_peisong).performClick();
        assertEquals("3", awaitRequest("/home/shop/sort", before).param("sorts"));
        // Lets the reply to the sort request be handled before the popup and the label are
        // checked.
        answered();
        assertFalse(pop.isShowing());
        assertEquals("配送费最低", ((TextView) page.findViewById(R.id.fujin_paixutv)).getText().toString());
        // Reopens the panel to switch back to the default sort, which sends sorts 0.
        page.findViewById(R.id.fujin_paixulin).performClick();
        before = count("/home/shop/sort");
        panel.findViewById(R.id.bendipop_zonghe).performClick();
        assertEquals("0", awaitRequest("/home/shop/sort", before).param("sorts"));
        answered();

        page.findViewById(R.id.fujin_shaixuan).performClick();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bdms_tclin).getVisibility());
        panel.findViewById(R.id.pop_xinshangjia).performClick();
        panel.findViewById(R.id.pop_yibai).performClick();
        before = count("/home/shop/choose");
        panel.findViewById(R.id.pop_wancheng).performClick();
        // With the two filter options picked, the choose request carries new 1, avg1 100, avg2 200
        // and cate_id 0 along with the location.
        StubServer.Request sent = awaitRequest("/home/shop/choose", before);
        assertEquals("1", sent.param("new"));
        assertEquals("100", sent.param("avg1"));
        assertEquals("200", sent.param("avg2"));
        assertEquals("0", sent.param("cate_id"));
        assertEquals("119.42", sent.param("lng"));
        waitFor(() -> shops.getAdapter().getCount() > 1 && "瘦西湖淮扬菜馆".equals(firstShop()));
    }

    /** A screen tall enough for the list to show its last row whole (a row is taller than the default screen's list). */
    @Test
    @Config(qualifiers = "h800dp")
    public void pullingUpLoadsTheNextPageAndPullingDownStartsAgain() {
        openNearby();
        waitFor(() -> shops.getAdapter().getCount() > 1);
        // page1 is the row count of one page without the header; after the second page the adapter
        // should hold 1 + 2 * page1.
        final int page1 = shops.getAdapter().getCount() - 1;
        // Idling before and after setSelection lets the list lay out and move to its last row
        // before the pull-up drag.
        shadowOf(Looper.getMainLooper()).idle();
        shops.setSelection(shops.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        int before = count("/home/shop/sort");
        // A positive drag of 200 is the pull up here and asks for index_page 2.
        drag(page.findViewById(R.id.fujin_listview), 200);
        assertEquals("2", awaitRequest("/home/shop/sort", before).param("index_page"));
        waitFor(() -> shops.getAdapter().getCount() == 1 + 2 * page1);

        // Five scrolls of 600 pixels up bring the list back to its top so the negative drag below
        // pulls down.
        for (int i = 0; i < 5; i++) {
            shops.scrollListBy(-600);
            shadowOf(Looper.getMainLooper()).idle();
        }
        before = count("/home/shop/sort");
        drag(page.findViewById(R.id.fujin_listview), -200);
        assertEquals("1", awaitRequest("/home/shop/sort", before).param("index_page"));
        // Pulling down starts again at page 1 and the list is replaced, leaving one page plus the
        // header.
        waitFor(() -> shops.getAdapter().getCount() == 1 + page1);
    }

    @Test
    public void noShopsAroundSaysSo() {
        // serveOnly answers the sort path with status 0 and a message; the empty view is expected
        // to show its own text, which differs from that message.
        StubBackend.serveOnly("home/shop/sort", "{\"status\":0,\"msg\":\"附近暂无商家\"}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_fujind).performClick();
        // No request count is taken because the wait ends on the page being found with the empty
        // view visible.
        waitFor(() -> nearbyList() != null && page.findViewById(R.id.wushuju).getVisibility() == View.VISIBLE);
        assertEquals("暂无商家", ((TextView) page.findViewById(R.id.wushuju_text)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.fujin_listview).getVisibility());
    }
}
