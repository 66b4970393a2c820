/*
 * Shares the app from the personal tab of the main screen, through the platform panel, to one
 * chosen platform. setUp restores the backend, limits it to https and signs a user in. The test
 * waits until the share link the main screen fetches is in ACache, opens the personal tab and taps
 * share. It then checks that the panel lists the platforms in order and that choosing the third
 * one records one new set of share parameters on that platform. grid finds the panel's GridView by
 * searching its views depth-first.
 */
package com.wh.gerenzx;

import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.net.ACache;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

/** Sharing the app from the personal tab: the server's link, the platform panel, sharing to one. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Before
    public void setUp() {
        // Restored first, so an override left by another test class cannot change the share link
        // served here.
        StubBackend.restore();
        StubBackend.httpsOnly();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void theAppIsSharedWithTheServersLinkToTheChosenPlatform() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the local home asks the server for the share link when it starts
        waitFor(() -> ACache.get(main).getAsString("fenxianglianjie") != null);
        // The fifth tab is the personal tab, and idling lets its view finish before the share row
        // is tapped.
        main.findViewById(R.id.main_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.gr_fenxiang).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The share panel is the latest dialog; its content view holds the title, the platform
        // grid and the cancel text.
        Dialog panel = ShadowDialog.getLatestDialog();
        View content = panel.findViewById(android.R.id.content);
        System.out.println("=== share panel:\n" + screenText(content));
        // The order here fixes the positions: index 0 and 1 are the two WeChat entries, 2 is QQ
        // and 3 is Weibo, so position 2 below is QQ.
        assertEquals("分享到\nWechat\nWechatMoments\nQQ\nSinaWeibo\n取消\n", screenText(content));
        GridView platforms = grid(content);
        // getPlatformList index 2 must be the same platform as grid position 2, or the share is
        // looked for on the wrong platform.
        Platform qq = Platform.getPlatformList().get(2);
        // The number of shares before the tap, so the assertion counts only the one this tap adds.
        int shared = qq.getShared().size();
        platforms.performItemClick(platforms.getChildAt(2), 2, 2);

        // Choosing a platform closes the panel before the share result is shown as a toast.
        assertFalse(panel.isShowing());
        assertEquals("已分享到QQ", ShadowToast.getTextOfLatestToast());
        List<Platform.ShareParams> sent = qq.getShared();
        assertEquals(shared + 1, sent.size());
        // The new entry sits at the old size, e.g. with 0 shares before it is at index 0.
        Platform.ShareParams params = sent.get(shared);
        assertEquals("http://www.shop.example/Home/Share/invite", params.getUrl());
        assertEquals("http://www.shop.example/Uploads/share/logo.png", params.getImageUrl());
        String app = main.getString(R.string.app_name);
        assertEquals(app, params.getTitle());
        assertEquals("快来下载" + app + "吧", params.getText());
    }

    /**
     * Depth-first search that returns the first GridView under view, the view itself included, or
     * null when there is none.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
