/*
 * Covers the app's start: the splash screen's guide on a first start, its ad and countdown on
 * later starts, the main screen's five tabs and the leave dialog, all against the stub server. A
 * later start is made by writing FIRSTStart as false into the app_run_status preferences before
 * the splash is built; tests that leave it unwritten get the guide. Timed behaviour is driven by
 * idling the main looper for a set span and then checking what was started. setUp grants the
 * permissions and sets the wh.location property, and tearDown clears it.
 */
package com.wh.app;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.wh.splash.SplashShanpin;
import com.wh.splash.YingdaoWebActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: also the README's start command, printing what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StubBackend.server();
        // the user allows what the local home asks for, and the device stand-in reports this place
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.CONTROL_LOCATION_UPDATES);
        System.setProperty("wh.location", "32.39,119.42,广陵区");
    }

    @After
    public void tearDown() {
        // The property is JVM-wide, so it is cleared so that it does not carry into other test
        // classes.
        System.clearProperty("wh.location");
    }

    @Test
    public void firstStartShowsTheGuideAndItsLastPageOpensTheMainScreen() {
        int before = count("/home/banner/bannerlist");
        final SplashShanpin splash = Robolectric.buildActivity(SplashShanpin.class).setup().get();
        // The first start asks for banner type 4, while a later start asks for type 5, as
        // laterStart checks.
        assertEquals("4", awaitRequest("/home/banner/bannerlist", before).param("type"));
        final RollPagerView guide = splash.findViewById(R.id.yindaoyi);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return guide.getViewPager().getAdapter() != null;
            }
        });
        // Jumps to the guide's last page, where a tap opens the main screen.
        guide.getViewPager().setCurrentItem(guide.getViewPager().getAdapter().getCount() - 1);
        StubBackend.tap(guide);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final ListView shops = main.findViewById(R.id.indextwo_listview);
        // Waits until the main screen's shop list has at least one row, so the printed text
        // includes loaded data.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.getAdapter() != null && shops.getAdapter().getCount() > 0;
            }
        });
        System.out.println("=== The main screen shows:\n" + screenText(main.getWindow().getDecorView()));
    }

    @Test
    public void aFirstStartWhoseGuideCannotLoadGoesOnToTheMainScreen() {
        StubBackend.offline();
        final SplashShanpin splash = Robolectric.buildActivity(SplashShanpin.class).setup().get();
        // With the guide's request failing, the splash finishes on its own and has started the
        // main screen.
        waitFor(() -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartShowsTheAdAndCountsDownToTheMainScreen() {
        final SplashShanpin splash = laterStart();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.yindao_img).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.yindaoyi).getVisibility());
        TextView time = splash.findViewById(R.id.yinddao_time);
        CharSequence shown = time.getText().toString();
        // After 2 seconds the countdown text has changed, but nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNotEquals(shown, time.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 4 seconds, 6 in all, ends the countdown: the main screen is started and the
        // splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheAdWithBackOpensNothingLater() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_run_status", Context.MODE_PRIVATE)
                .edit().putBoolean("FIRSTStart", false).commit();
        ActivityController<SplashShanpin> splash = Robolectric.buildActivity(SplashShanpin.class).setup();
        // Back is pressed and the splash is destroyed; after 6 seconds the countdown must still
        // have started nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void skippingTheAdOpensTheMainScreenOnce() {
        SplashShanpin splash = laterStart();
        splash.findViewById(R.id.yindao_tex).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The first start was taken off the queue above, so the empty queue after 6 seconds shows
        // the countdown did not start the main screen a second time.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tappingTheAdOpensItsPage() {
        SplashShanpin splash = laterStart();
        splash.findViewById(R.id.yindao_img).performClick();
        Intent web = null;
        boolean main = false;
        // The tap starts both the ad page and the main screen, in no order the test relies on, so
        // every queued intent is read and each kind is noted.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (YingdaoWebActivity.class.getName().equals(started.getComponent().getClassName())) {
                web = started;
            }
            main |= MainActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(main);
        String url = "http://www.shop.example/Home/Activity/newuser.html";
        assertEquals(url, web.getStringExtra("web"));
        YingdaoWebActivity page = Robolectric.buildActivity(YingdaoWebActivity.class, web).setup().get();
        // The page's WebView loads the same address that the intent's web extra carried.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.yingdao_web)).getLastLoadedUrl());
    }

    @Test
    public void theFiveTabsEachShowTheirData() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = main.getWindow().getDecorView();
        // Both texts come from answers after setup, so the wait holds until the first tab shows a
        // shop and a category.
        waitFor(() -> screenText(screen).contains("老扬州早茶馆") && screenText(screen).contains("美食"));

        showTab(main, R.id.main_fujind);
        // The nearby tab shows its own list, and the first tab's list is no longer shown.
        waitFor(() -> main.findViewById(R.id.fujin_listview).isShown() && screenText(screen).contains("老扬州早茶馆"));
        assertFalse(main.findViewById(R.id.indextwo_listview).isShown());

        showTab(main, R.id.main_three);
        final GridView goods = ((com.handmark.pulltorefresh.library.PullToRefreshGridView)
                main.findViewById(R.id.indexthree_gridview)).getRefreshableView();
        // The points tab's grid gets 4 goods, and each item shows its name above its points.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 4);
        assertTrue(screenText(screen).contains("九阳豆浆机 DJ13B\n2680积分"));

        showTab(main, R.id.main_four);
        final TextView food = main.findViewById(R.id.indexfour_meishishu);
        waitFor(() -> food.isShown() && "2".equals(food.getText().toString()));
        // The orders tab shows 2 for food and 3 for takeaway, while the leisure count is not
        // shown.
        assertEquals("3", ((TextView) main.findViewById(R.id.indexfour_waimaishu)).getText().toString());
        assertFalse(main.findViewById(R.id.indexfour_xiuxianshu).isShown());

        showTab(main, R.id.main_five);
        assertTrue(main.findViewById(R.id.my_name).isShown());
        // No one is signed in here, so the profile tab shows the sign-in prompts.
        assertEquals("请登录", ((TextView) main.findViewById(R.id.my_name)).getText().toString());
        assertEquals("未登录", ((TextView) main.findViewById(R.id.gr_jifenshu)).getText().toString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog ask = pressBack(main);
        assertEquals("确定要退出吗", shadowOf(ask).getMessage().toString());
        // Negative keeps the app open and positive finishes it; idling the looper lets any work
        // the click posted run before the check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        pressBack(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /** A start after the first one (the local home has noted the first), once the ad's answer shows. */
    private static SplashShanpin laterStart() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_run_status", Context.MODE_PRIVATE)
                .edit().putBoolean("FIRSTStart", false).commit();
        int before = count("/home/banner/bannerlist");
        SplashShanpin splash = Robolectric.buildActivity(SplashShanpin.class).setup().get();
        assertEquals("5", awaitRequest("/home/banner/bannerlist", before).param("type"));
        final View loading = splash.findViewById(R.id.yindaoxian);
        // The loading view goes when the ad answer has been handled, so callers get a splash that
        // is already showing the ad.
        waitFor(() -> loading.getVisibility() == View.GONE);
        return splash;
    }

    private static void showTab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // Runs the work the tab tap posted, so the new tab is in place before the caller checks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The back key must open the leave dialog, and it must be showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
