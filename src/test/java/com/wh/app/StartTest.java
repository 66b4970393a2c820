package com.wh.app;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jude.rollviewpager.RollPagerView;
import com.wh.splash.SplashShanpin;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1, the start: also the README's start command, printing what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StubBackend.server();
    }

    @Test
    public void firstStartShowsTheGuideAndItsLastPageOpensTheMainScreen() {
        int before = count("/home/banner/bannerlist");
        final SplashShanpin splash = Robolectric.buildActivity(SplashShanpin.class).setup().get();
        assertEquals("4", awaitRequest("/home/banner/bannerlist", before).param("type"));
        final RollPagerView guide = splash.findViewById(R.id.yindaoyi);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return guide.getViewPager().getAdapter() != null;
            }
        });
        guide.getViewPager().setCurrentItem(guide.getViewPager().getAdapter().getCount() - 1);
        StubBackend.tap(guide);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("=== The main screen shows:\n" + StubBackend.screenText(main.getWindow().getDecorView()));
    }
}
