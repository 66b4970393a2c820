/*
 * Drives the classified-post screens under Robolectric against answers served through StubBackend:
 * listing and searching posts, opening one, publishing with photos and a chosen duration, taking
 * one's own post down, and the checks and refusals on publishing. Each test builds a screen with
 * Robolectric.buildActivity(...).setup() and acts on its views. When a click starts another
 * screen, that screen is built from the intent the shadow recorded. Requests are checked by
 * reading StubBackend.count for a path before an action and handing that count to awaitRequest, so
 * the request examined is one sent after the action.
 */
package com.wh.xinxifabu;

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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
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
import com.wh.gerenzx.GrXinxiActivity;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Classified posts, a post, publishing one with photos for a paid duration, mine (take down). */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedPostsJobsTest {

    /**
     * Each test starts from StubBackend.server() and httpsOnly(), and restore() in tearDown runs
     * after every test, including ones whose assertions fail, so overrides made with serveOnly do
     * not leak into the next test.
     */
    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void postsAreListedSearchedAndOneIsOpened() {
        // the local home's category page starts XinxishouyeActivity with no extras (horhuadong.MyAdapter, id 8)
        XinxishouyeActivity posts = Robolectric.buildActivity(XinxishouyeActivity.class, new Intent()).setup().get();
        // Confirms the unfiltered list has loaded, so the search below starts from a filled
        // screen.
        showsText(posts, "金水区两室一厅出租");
        EditText search = posts.findViewById(R.id.xinxifabu_sousuoedit);
        search.setText("电动车");
        // The count is read first so that awaitRequest returns the request the Enter key triggers
        // and not the initial load.
        int before = count("/home/putinfo/infolist");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search keyword travels in the register parameter of the list request.
        assertEquals("电动车", awaitRequest("/home/putinfo/infolist", before).param("register"));
        final ListView list = ((PullToRefreshListView) posts.findViewById(R.id.xinxifabu_shouyelist)).getRefreshableView();
        // The answer arrives asynchronously, so rows are clicked only once the adapter holds the
        // three search results.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        // Clicking position 1 starts the detail screen, which is then built from the intent the
        // shadow recorded.
        list.performItemClick(list.getChildAt(1), 1, 1);
        XinXiXiangqingActivity post = Robolectric.buildActivity(XinXiXiangqingActivity.class,
                shadowOf(posts).getNextStartedActivity()).setup().get();
        showsText(post, "买了一年，骑行不到两千公里，电池续航六十公里，价格可小刀。");
        // The row at position 1 is post 301, sent as ids to the detail request.
        assertEquals("301", StubBackend.lastRequest("/home/putinfo/information").param("ids"));
        // screenText gathers the displayed text, so the publish time is checked as shown, with its
        // label and spacing.
        assertTrue(screenText(post.getWindow().getDecorView()).contains("发布时间： 2024-03-21 10:05"));
    }

    @Test
    public void aPostIsPublishedWithPhotosForAPaidDuration() {
        // Signing in is needed to open publishing, as the validation test shows, and the uid 12
        // asserted below comes from this session.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        XinxishouyeActivity posts = Robolectric.buildActivity(XinxishouyeActivity.class, new Intent()).setup().get();
        posts.findViewById(R.id.xinxifabu_fabu).performClick();
        FaBuXinxiActivity publish = Robolectric.buildActivity(FaBuXinxiActivity.class,
                shadowOf(posts).getNextStartedActivity()).setup().get();
        // The price of the default duration is loaded on start, and that money request carries ids
        // 1.
        showsText(publish, "￥5");
        assertEquals("1", StubBackend.lastRequest("/home/putinfo/money").param("ids"));

        // Filling a photo slot reveals the next slot's view, so waiting for it shows the upload
        // finished before the next slot is used.
        uploadPhoto(publish, R.id.fabuxinxifabu_imgone);
        waitFor(shown(publish, R.id.fabuxinxifabu_imgtwore));
        uploadPhoto(publish, R.id.fabuxinxifabu_imgtwo);
        waitFor(shown(publish, R.id.fabuxinxifabu_imgthreere));
        GridView durations = publish.findViewById(R.id.fabuxinxifabu_gridview);
        int before = count("/home/putinfo/money");
        // Tapping the second duration, at position 1, asks for its price again with ids 2.
        durations.performItemClick(durations.getChildAt(1), 1, 1);
        assertEquals("2", awaitRequest("/home/putinfo/money", before).param("ids"));
        ((EditText) publish.findViewById(R.id.fabuxinxifabu_biaoti)).setText("求购二手双门冰箱");
        ((EditText) publish.findViewById(R.id.fabuxinxifabu_miaoshu)).setText("八成新以上，金水区可上门自提");
        ((CheckBox) publish.findViewById(R.id.fabuxinxifabu_checkbox)).setChecked(true);

        // Publishing first opens a pay popup that shows the price. The post is sent only after the
        // password is confirmed there.
        publish.findViewById(R.id.fabuxinxifabu_fabu).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(screenText(pay.getContentView()).contains("￥5"));
        ((EditText) pay.getContentView().findViewById(R.id.yuepop_mima)).setText("123456");
        before = count("/home/putinfo/putinfo");
        pay.getContentView().findViewById(R.id.yuepop_queren).performClick();
        StubServer.Request sent = awaitRequest("/home/putinfo/putinfo", before);
        assertEquals("求购二手双门冰箱", sent.param("title"));
        // Both slots were answered with the same uploaded URL. The pic parameter puts a comma
        // after each URL, so two photos give URL,URL, with a trailing comma.
        assertEquals("http://www.shop.example/Uploads/img/upload1.jpg,http://www.shop.example/Uploads/img/upload1.jpg,",
                sent.param("pic"));
        // long is the chosen duration id 2, and cost is the ￥5 shown on screen and in the popup.
        assertEquals("2", sent.param("long"));
        assertEquals("5", sent.param("cost"));
        assertEquals("12", sent.param("uid"));
        toast("发布成功");
        // A successful publish finishes the screen.
        assertTrue(publish.isFinishing());
    }

    @Test
    public void myPostIsTakenDown() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // the profile page starts GrXinxiActivity with no extras (IndexMyFragment, gr_xinxilin)
        GrXinxiActivity mine = Robolectric.buildActivity(GrXinxiActivity.class, new Intent()).setup().get();
        showsText(mine, "金水区两室一厅出租");
        // The list of the user's own posts is asked for with the signed-in uid 12.
        assertEquals("12", StubBackend.lastRequest("/home/putinfo/infolist").param("uid"));
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.grxinxi_listview)).getRefreshableView();
        // Tapping row 2 opens a confirmation dialog for post 302. Both counts are taken before
        // confirming, so the take-down request and the reload that follows it are both matched as
        // requests sent after the click.
        list.performItemClick(list.getChildAt(2), 2, 2);
        int before = count("/home/putinfo/down");
        int lists = count("/home/putinfo/infolist");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("302", awaitRequest("/home/putinfo/down", before).param("id"));
        toast("下架成功");
        // After a take-down the list reloads from page 1.
        assertEquals("1", awaitRequest("/home/putinfo/infolist", lists).param("pages"));
    }

    @Test
    public void publishingNeedsASignInTheAgreementPhotosTitleAndText() {
        XinxishouyeActivity posts = Robolectric.buildActivity(XinxishouyeActivity.class, new Intent()).setup().get();
        posts.findViewById(R.id.xinxifabu_fabu).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // While signed out, the button only toasts and starts the sign-in screen.
        assertEquals(DengluActivity.class.getName(), shadowOf(posts).getNextStartedActivity().getComponent().getClassName());

        StubBackend.signIn(RuntimeEnvironment.getApplication());
        FaBuXinxiActivity publish = Robolectric.buildActivity(FaBuXinxiActivity.class, new Intent()).setup().get();
        showsText(publish, "￥5");
        publish.findViewById(R.id.fabuxinxifabu_fabu).performClick();
        assertEquals("请先勾选免责协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) publish.findViewById(R.id.fabuxinxifabu_checkbox)).setChecked(true);
        publish.findViewById(R.id.fabuxinxifabu_fabu).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        uploadPhoto(publish, R.id.fabuxinxifabu_imgone);
        waitFor(shown(publish, R.id.fabuxinxifabu_imgtwore));
        publish.findViewById(R.id.fabuxinxifabu_fabu).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.fabuxinxifabu_biaoti)).setText("出售婴儿推车");
        publish.findViewById(R.id.fabuxinxifabu_fabu).performClick();
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPostIsShownAndTheScreenStays() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        FaBuXinxiActivity publish = Robolectric.buildActivity(FaBuXinxiActivity.class, new Intent()).setup().get();
        showsText(publish, "￥5");
        uploadPhoto(publish, R.id.fabuxinxifabu_imgone);
        waitFor(shown(publish, R.id.fabuxinxifabu_imgtwore));
        ((EditText) publish.findViewById(R.id.fabuxinxifabu_biaoti)).setText("出售婴儿推车");
        ((EditText) publish.findViewById(R.id.fabuxinxifabu_miaoshu)).setText("可折叠，九成新");
        ((CheckBox) publish.findViewById(R.id.fabuxinxifabu_checkbox)).setChecked(true);
        // serveOnly answers the password check as correct and the publish as refused with status
        // 0, so the refusal comes from the publish call itself.
        StubBackend.serveOnly("home/paycode/checkpaycode", "{\"status\":1,\"msg\":\"支付密码正确\"}",
                "home/putinfo/putinfo", "{\"status\":0,\"msg\":\"余额不足\"}");
        publish.findViewById(R.id.fabuxinxifabu_fabu).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pay.getContentView().findViewById(R.id.yuepop_mima)).setText("123456");
        pay.getContentView().findViewById(R.id.yuepop_queren).performClick();
        toast("余额不足");
        // Unlike a success, a refusal leaves the screen open.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void withNoDurationOfferedTheScreenStaysAndPublishingSaysThePriceIsMissing() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // An empty data list means that no duration is offered.
        StubBackend.serveOnly("home/putinfo/endtimes", "{\"status\":1,\"data\":[]}");
        FaBuXinxiActivity publish = Robolectric.buildActivity(FaBuXinxiActivity.class, new Intent()).setup().get();
        // answered() is called while the empty answer is still in place. restore() then brings
        // back the normal answers for the uploads that follow.
        StubBackend.answered();
        StubBackend.restore();
        uploadPhoto(publish, R.id.fabuxinxifabu_imgone);
        waitFor(shown(publish, R.id.fabuxinxifabu_imgtwore));
        ((EditText) publish.findViewById(R.id.fabuxinxifabu_biaoti)).setText("出售婴儿推车");
        ((EditText) publish.findViewById(R.id.fabuxinxifabu_miaoshu)).setText("可折叠，九成新");
        ((CheckBox) publish.findViewById(R.id.fabuxinxifabu_checkbox)).setChecked(true);
        publish.findViewById(R.id.fabuxinxifabu_fabu).performClick();
        // With no price loaded, the publish click shows a toast instead of opening the pay popup.
        assertEquals("价格获取失败", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    /**
     * Builds a waitFor condition that holds once the view with the given id is visible. The tests
     * use it to detect that a photo slot has been filled.
     */
    private static Callable<Boolean> shown(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    /** Picks "take a photo" in the source dialog and answers the camera with a small picture. */
    private static void uploadPhoto(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Choosing the camera option starts an activity for result, whose intent the shadow hands
        // back.
        ShadowDialog.getLatestDialog().findViewById(R.id.xuanze_paizhao).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The bitmap is put in the data extra, where a camera's thumbnail result is read. At 40x40
        // the picture is kept small.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }
}
