/*
 * Drives the settings screen and the screens it opens, under Robolectric against the stub backend.
 * It checks the cache size and clearing, the update dialog, the about and agreement texts, the
 * agreement list and the feedback form. setUp puts the backend in server mode and then builds the
 * settings activity that each test starts from. tearDown restores the backend, as the feedback
 * test also does, to undo serveOnly answers. For requests, a test takes the count for a path
 * before a tap and then awaits a request past that count. A screen started by a tap is taken from
 * the shadow's started-intent queue and built from that intent.
 */
package com.wh.gerenzx;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.xieyi.XieyiActivity;
import com.wh.xieyi.XieyiListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Settings: the cache, the update check, about, feedback, the agreements. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Built fresh for each test in setUp; the cache test replaces it so the new files are counted.
     */
    private GrShezhiActivity settings;

    @Before
    public void setUp() {
        // The backend is switched before the activity is built, since building runs the activity's
        // setup against whatever backend is active.
        StubBackend.server();
        settings = Robolectric.buildActivity(GrShezhiActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void settingsShowTheCacheSizeAndClearTheStoredData() throws IOException {
        // A 2048-byte file in the cache directory; 2048 / 1024 gives the "2.00KB" the size label
        // is expected to show.
        FileOutputStream cached = new FileOutputStream(new File(settings.getCacheDir(), "cached.dat"));
        cached.write(new byte[2048]);
        cached.close();
        // An empty database file is created so the test can show that clearing the cache also
        // deletes stored data.
        File database = settings.getDatabasePath("wh.db");
        SQLiteDatabase.openOrCreateDatabase(database, null).close();

        // Rebuilt after the files are written, because the size label is filled when the screen is
        // set up, not when it is tapped.
        settings = Robolectric.buildActivity(GrShezhiActivity.class).setup().get();
        assertEquals("2.00KB", text(settings, R.id.huancunshu));
        settings.findViewById(R.id.shezhi_qingchu).performClick();
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(database.exists());
    }

    @Test
    public void theUpdateCheckShowsTheDialogForANewerVersionOnly() throws InterruptedException {
        // The count taken before the tap lets awaitRequest pick out the request this tap causes,
        // not an earlier one.
        int before = count("/home/renew/updateinfo");
        settings.findViewById(R.id.shezhi_gengxin).performClick();
        awaitRequest("/home/renew/updateinfo", before);
        // Gives the response about a second (50 rounds of 20 ms) to arrive, running the main
        // looper each round so a dialog would be shown if one were wanted; the default answer must
        // produce none.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowDialog.getLatestDialog());

        // versionCode 2 is served as a newer version, so the second tap must now show the dialog
        // with the version name and message.
        StubBackend.serveOnly("home/renew/updateinfo", "{\"versionCode\":2,\"versionName\":\"1.1\","
                + "\"url\":\"http://www.shop.example/Uploads/app/wh_1.1.apk\",\"msg\":\"新增积分商城\"}");
        settings.findViewById(R.id.shezhi_gengxin).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("新增积分商城", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // The update dialog is shown with its cancel button hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void aboutAndTheServiceAgreementShowTheirTexts() {
        int before = count("/home/artical/about");
        final Activity about = open(R.id.shezhi_guanyu, GrGuanyuActivity.class);
        awaitRequest("/home/artical/about", before);
        // The about text comes from the server, so the test polls until it is shown rather than
        // reading it at once.
        waitFor(() -> text(about, R.id.guanyunewrong).contains("本平台立足扬州"));
        assertEquals("关于我们", text(about, R.id.title));

        final Activity agreement = open(R.id.shezhi_xieyi, GrXieyiActivity.class);
        waitFor(() -> text(agreement, R.id.xieyineirong).contains("用户服务协议"));
        assertEquals("服务协议", text(agreement, R.id.title));
    }

    @Test
    public void theAgreementListOpensEachAgreement() {
        // Built on its own, not through settings, because the test only covers the list's own
        // taps.
        XieyiListActivity list = Robolectric.buildActivity(XieyiListActivity.class).setup().get();
        list.findViewById(R.id.xieyi_jishi).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(XieyiActivity.class.getName(), next.getComponent().getClassName());
        int before = count("/home/artical/info");
        final XieyiActivity agreement = Robolectric.buildActivity(XieyiActivity.class, next).setup().get();
        // The tapped entry asks the server for the agreement with id 2, and the title is set
        // locally before the text arrives.
        assertEquals("2", awaitRequest("/home/artical/info", before).param("id"));
        assertEquals("即时收益服务协议", text(agreement, R.id.title));
        waitFor(() -> text(agreement, R.id.xieyi_neirong).contains("用户应妥善保管账号"));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsAWrittenOne() {
        final Activity feedback = open(R.id.shezhi_fankui, GrFankuiActivity.class);
        int before = count("/home/systemset/feedback");
        // With the content field still empty, the tap must be refused locally with a toast.
        feedback.findViewById(R.id.fankuiqueding).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Running the looper first makes sure that a request queued by the refused tap would have
        // been counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, count("/home/systemset/feedback"));

        ((EditText) feedback.findViewById(R.id.fankuineirong)).setText("希望增加更多扬州本地的早茶店");
        ((EditText) feedback.findViewById(R.id.fankuihaoma)).setText("13800000000");
        // A status of 0 is answered as a failure; the server's message is shown and the form must
        // stay open.
        StubBackend.serveOnly("home/systemset/feedback", "{\"status\":0,\"msg\":\"提交失败，请稍后再试\"}");
        feedback.findViewById(R.id.fankuiqueding).performClick();
        waitFor(() -> ShadowToast.showedToast("提交失败，请稍后再试"));
        assertFalse(feedback.isFinishing());

        // Back to the normal answers, so the same filled form is now sent and accepted.
        StubBackend.restore();
        feedback.findViewById(R.id.fankuiqueding).performClick();
        StubServer.Request sent = awaitRequest("/home/systemset/feedback", before);
        assertEquals("希望增加更多扬州本地的早茶店", sent.param("content"));
        assertEquals("13800000000", sent.param("mobile"));
        // Success closes the form and then shows a thanks toast.
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the settings row and starts the screen it asks for. */
    private Activity open(int row, Class<? extends Activity> screen) {
        // Taps one settings row, checks that it started the expected screen, and builds that
        // screen from the started intent so its extras reach it.
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Reads a TextView's current text; it fails with a ClassCastException if the id is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
