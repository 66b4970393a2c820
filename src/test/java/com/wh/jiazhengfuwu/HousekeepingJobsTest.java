/*
 * Robolectric tests that drive the housekeeping screens against a stub backend. They cover
 * browsing services by category and opening one, settling in as a housekeeper with ID photos and a
 * paid trade, publishing a paid service with pictures, listing one's own services, and the
 * refusals for a missing sign-in, missing fields and a wrong pay password. Each later screen is
 * built with Robolectric.buildActivity from the intent the earlier screen actually started, so its
 * extras are the real ones. Answers arrive asynchronously, so request checks take count before an
 * action and awaitRequest after it. The helpers item, uploadPhoto, payPopup and payWith replace
 * taps on lists, the photo dialog and the pay-password popup.
 */
package com.wh.jiazhengfuwu;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.showsText;
import static com.wh.app.StubBackend.toast;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.denglu.DengluActivity;
import com.wh.gerenzx.GrJIaZhengActivity;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Housekeeping services by category, a service, settling in, publishing (paid), mine. */
@RunWith(RobolectricTestRunner.class)
public class HousekeepingJobsTest {

    /**
     * Runs before each test and before any activity is built, because the screens already send
     * requests while setup() creates them.
     */
    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        // Runs after every test, even one that fails, and is the same call a test uses to end its
        // own serveOnly answer.
        StubBackend.restore();
    }

    @Test
    public void servicesAreListedByCategoryAndOneIsOpened() {
        // the local home's category page starts JiaZhengActivity with no extras (horhuadong.MyAdapter, id 9)
        JiaZhengActivity home = Robolectric.buildActivity(JiaZhengActivity.class, new Intent()).setup().get();
        // Waits for the first page of services, which loads before any category is chosen.
        showsText(home, "金牌月嫂 持证上岗");
        // Opens the category panel, whose first list holds the top categories.
        home.findViewById(R.id.jiazhengsy_fenleilin).performClick();
        showsText(home, "搬家");
        // Picking the first top category fills the second list with its sub-categories.
        item(home, R.id.jiazhengsy_feileilist, 0);
        showsText(home, "开荒保洁");
        // Counting first makes awaitRequest wait for a request sent after this point, not the one
        // from onCreate.
        int before = count("/home/famapi/famlist");
        item(home, R.id.jiazhengsy_feileilists, 1);
        // The second sub-category reloads the list with its type, 12, and the panel closes.
        assertEquals("12", awaitRequest("/home/famapi/famlist", before).param("type"));
        assertEquals(View.GONE, home.findViewById(R.id.jiazhengsy_fenleilislin).getVisibility());
        showsText(home, "专业日常保洁 两小时起");

        // The refreshable view is the inner ListView that holds the rows and takes the click.
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.jiazhengsy_shouyelist)).getRefreshableView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        JiaZhengXqActivity service = Robolectric.buildActivity(JiaZhengXqActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        showsText(service, "五年保洁经验，擦窗、厨房油污、卫生间清洁，自带工具。");
        // The detail request carries the clicked service's id, 201.
        assertEquals("201", StubBackend.lastRequest("/home/famapi/infos").param("ids"));
        // screenText is taken from the decor view, so text anywhere in the window counts.
        assertTrue(screenText(service.getWindow().getDecorView()).contains("张阿姨"));
    }

    @Test
    public void aHousekeeperSettlesInWithIdPhotosATradeAndItsFee() {
        // Sign-in comes before the home screen is built; without it the settle button only toasts,
        // as settlingInAndPublishingNeedASignIn shows.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        JiaZhengActivity home = Robolectric.buildActivity(JiaZhengActivity.class, new Intent()).setup().get();
        // Waits until the home screen has handled the settled-status answer; for a user who has
        // not settled in, the publish button ends up INVISIBLE.
        waitFor(shown(home, R.id.jiazhengsy_fabu, View.INVISIBLE));
        home.findViewById(R.id.jiazhengsy_ruzhu).performClick();
        JiaZhengRuZhuActivity settle = Robolectric.buildActivity(JiaZhengRuZhuActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Both ID photos go through the camera flow and an upload, one after the other.
        uploadPhoto(settle, R.id.jiazhengrz_zhengmian);
        uploadPhoto(settle, R.id.jiazhengrz_fanmian);
        settle.findViewById(R.id.jiazhengrz_hangye).performClick();
        showsText(settle, "月嫂");
        // Picks the second trade, whose fee of 500 then shows on the screen and later in the pay
        // popup.
        item(settle, R.id.jiazhengrz_list, 1);
        assertTrue(screenText(settle.getWindow().getDecorView()).contains("500"));
        ((CheckBox) settle.findViewById(R.id.jiazhengrz_checkbox)).setChecked(true);

        // With the box ticked, both photos uploaded and a trade chosen, the click opens the pay
        // popup instead of a refusal toast.
        settle.findViewById(R.id.jiazhengrz_ruzhu).performClick();
        PopupWindow pay = payPopup();
        assertTrue(screenText(pay.getContentView()).contains("￥500"));
        int before = count("/home/famapi/index");
        payWith(pay, "123456");
        StubServer.Request sent = awaitRequest("/home/famapi/index", before);
        // h_tids is the id of the second trade, 2, and the back photo carries the URL the stub
        // upload returned.
        assertEquals("2", sent.param("h_tids"));
        assertEquals("http://www.shop.example/Uploads/img/upload1.jpg", sent.param("h_identity_card_b"));
        // uid is the signed-in user's id, not a field on this screen.
        assertEquals("12", sent.param("uid"));
        toast("入驻成功");
        assertTrue(settle.isFinishing());
    }

    @Test
    public void aSettledHousekeeperPublishesAServiceWithPicturesForAPaidDuration() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // Only the settled-status path answers status 1, so the home screen treats the user as
        // settled in; restore follows once that has shown, so later requests get the usual
        // answers.
        StubBackend.serveOnly("home/famapi/settled", "{\"status\":1,\"msg\":\"已入驻\"}");
        JiaZhengActivity home = Robolectric.buildActivity(JiaZhengActivity.class, new Intent()).setup().get();
        // A settled user loses the settle-in button (GONE).
        waitFor(shown(home, R.id.jiazhengsy_ruzhu, View.GONE));
        StubBackend.restore();
        assertEquals(View.VISIBLE, home.findViewById(R.id.jiazhengsy_fabu).getVisibility());
        home.findViewById(R.id.jiazhengsy_fabu).performClick();
        JIaZhengFabuActivity publish = Robolectric.buildActivity(JIaZhengFabuActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits for the duration options, whose first one is 30 days at ￥10.
        showsText(publish, "30天");
        assertTrue(screenText(publish.getWindow().getDecorView()).contains("￥10"));

        // Each uploaded picture reveals the next slot, so the second upload has to wait until
        // imgtwore is visible.
        uploadPhoto(publish, R.id.jiazhengfabu_img);
        waitFor(shown(publish, R.id.jiazhengfabu_imgtwore, View.VISIBLE));
        uploadPhoto(publish, R.id.jiazhengfabu_imgtwo);
        waitFor(shown(publish, R.id.jiazhengfabu_imgthreere, View.VISIBLE));
        publish.findViewById(R.id.jiazhengfabu_hangye).performClick();
        // Picks the third category, later sent as t_ids 3.
        item(publish, R.id.jiazhengfabu_feileilist, 2);
        GridView durations = publish.findViewById(R.id.jiazhengfabu_gridview);
        // The second duration is sent as endtime 2 with money 30, the same price the pay popup
        // shows.
        durations.performItemClick(durations.getChildAt(1), 1, 1);
        ((EditText) publish.findViewById(R.id.jiazhengfabu_biaoti)).setText("同城搬家 小件起");
        ((EditText) publish.findViewById(R.id.jiazhengfabu_miaoshu)).setText("市内搬家，两名师傅，带车");
        ((CheckBox) publish.findViewById(R.id.jiazhengfabu_checkbox)).setChecked(true);

        publish.findViewById(R.id.jiazhengfabu_fabu).performClick();
        PopupWindow pay = payPopup();
        assertTrue(screenText(pay.getContentView()).contains("￥30"));
        int before = count("/home/famapi/info");
        payWith(pay, "123456");
        StubServer.Request sent = awaitRequest("/home/famapi/info", before);
        assertEquals("3", sent.param("t_ids"));
        assertEquals("2", sent.param("endtime"));
        assertEquals("30", sent.param("money"));
        // pic puts a comma after each uploaded URL, the last one included; both uploads got the
        // same URL from the stub.
        assertEquals("http://www.shop.example/Uploads/img/upload1.jpg,http://www.shop.example/Uploads/img/upload1.jpg,",
                sent.param("pic"));
        // tel is never typed in this test, so it comes from the signed-in account.
        assertEquals("13800000000", sent.param("tel"));
        toast("发布成功");
        assertTrue(publish.isFinishing());
    }

    @Test
    public void myPublishedServicesAreListed() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // the profile page starts GrJIaZhengActivity with no extras (IndexMyFragment, gr_jiazhenglin)
        GrJIaZhengActivity mine = Robolectric.buildActivity(GrJIaZhengActivity.class, new Intent()).setup().get();
        showsText(mine, "金牌月嫂 持证上岗");
        // The list is requested for the signed-in user's uid, 12.
        assertEquals("12", StubBackend.lastRequest("/home/famapi/famlist").param("uid"));
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.Grjiazheng_listview)).getRefreshableView();
        // All three stub services become rows.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void settlingInAndPublishingNeedASignIn() {
        // No signIn here, so both buttons toast and start the sign-in screen instead of their own.
        JiaZhengActivity home = Robolectric.buildActivity(JiaZhengActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.jiazhengsy_ruzhu).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(DengluActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.jiazhengsy_fabu).performClick();
        assertEquals(DengluActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settlingInIsRefusedUntilComplete() {
        // Checks run in a fixed order: the agreement box, front photo, back photo, then trade.
        // Each click shows only the first unmet rule, so every step meets one rule and reveals the
        // next.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        JiaZhengRuZhuActivity settle = Robolectric.buildActivity(JiaZhengRuZhuActivity.class, new Intent()).setup().get();
        settle.findViewById(R.id.jiazhengrz_ruzhu).performClick();
        assertEquals("请先勾选免责协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) settle.findViewById(R.id.jiazhengrz_checkbox)).setChecked(true);
        settle.findViewById(R.id.jiazhengrz_ruzhu).performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        uploadPhoto(settle, R.id.jiazhengrz_zhengmian);
        settle.findViewById(R.id.jiazhengrz_ruzhu).performClick();
        assertEquals("请上传身份证反面", ShadowToast.getTextOfLatestToast());
        uploadPhoto(settle, R.id.jiazhengrz_fanmian);
        settle.findViewById(R.id.jiazhengrz_ruzhu).performClick();
        assertEquals("请选择行业", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPayPasswordPublishesNothing() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        JIaZhengFabuActivity publish = Robolectric.buildActivity(JIaZhengFabuActivity.class, new Intent()).setup().get();
        showsText(publish, "30天");
        publish.findViewById(R.id.jiazhengfabu_fabu).performClick();
        // The publish checks follow their own order: the box, a picture, a trade, a title, then a
        // description.
        assertEquals("请先勾选免责协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) publish.findViewById(R.id.jiazhengfabu_checkbox)).setChecked(true);
        publish.findViewById(R.id.jiazhengfabu_fabu).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        uploadPhoto(publish, R.id.jiazhengfabu_img);
        waitFor(shown(publish, R.id.jiazhengfabu_imgtwore, View.VISIBLE));
        publish.findViewById(R.id.jiazhengfabu_fabu).performClick();
        assertEquals("请选择行业", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.jiazhengfabu_hangye).performClick();
        item(publish, R.id.jiazhengfabu_feileilist, 1);
        publish.findViewById(R.id.jiazhengfabu_fabu).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.jiazhengfabu_biaoti)).setText("住家月嫂");
        publish.findViewById(R.id.jiazhengfabu_fabu).performClick();
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.jiazhengfabu_miaoshu)).setText("26天一单");

        // From here only the pay-code check fails, so the flow stops after the popup.
        StubBackend.serveOnly("home/paycode/checkpaycode", "{\"status\":0,\"msg\":\"支付密码错误\"}");
        int before = count("/home/famapi/info");
        publish.findViewById(R.id.jiazhengfabu_fabu).performClick();
        payWith(payPopup(), "000000");
        toast("支付密码错误");
        // The publish request count does not move and the screen stays open.
        assertEquals(before, count("/home/famapi/info"));
        assertFalse(publish.isFinishing());
    }

    /**
     * Callable for waitFor that turns true once the view has the wanted visibility; the view is
     * looked up again on each poll.
     */
    private static Callable<Boolean> shown(final Activity activity, final int id, final int visibility) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == visibility;
            }
        };
    }

    private static void item(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // getChildAt indexes only the rows laid out on screen, so position has to be one of those;
        // it is also passed as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Picks "take a photo" in the source dialog, answers the camera with a small picture and waits for
     * the upload's answer to be handled (it shows nothing that a test can see on every screen).
     */
    private static void uploadPhoto(Activity activity, int viewId) {
        // The clicked view opens the photo source dialog.
        activity.findViewById(viewId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xuanze_paizhao).performClick();
        // The camera intent is taken from the for-result starts, so receiveResult can answer that
        // same request.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        int before = count("/home/vip/imgs");
        // The bitmap goes in the data extra, where a camera result carries its thumbnail.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // Waits for the upload request sent after the result.
        awaitRequest("/home/vip/imgs", before);
        // A fixed 300 ms window, polled through waitFor, gives the upload's answer time to be
        // handled, since nothing visible marks it.
        final long end = System.currentTimeMillis() + 300;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    private static PopupWindow payPopup() {
        // Takes the application's latest PopupWindow, so it must be called right after the click
        // that opens the pay popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void payWith(PopupWindow pay, String password) {
        ((EditText) pay.getContentView().findViewById(R.id.yuepop_mima)).setText(password);
        // Confirming sends the typed password for the pay-code check; a refused check shows its
        // message and nothing is published.
        pay.getContentView().findViewById(R.id.yuepop_queren).performClick();
    }
}
