/*
 * Robolectric tests for signing in, registering with an SMS code, resetting a forgotten password
 * and signing out from settings, all run against the stub backend. setUp puts the stub server in
 * https-only mode before each test, and tearDown restores it afterwards. Each test taps real views
 * and then checks what followed: the request the screen sent (with the password hashed), the toast
 * shown, whether the activity finishes, and the user id kept in ACache. A request count taken
 * before each tap is passed to awaitRequest, so the request checked is one made after that tap.
 * waitFor polls for results that appear only once a reply has been handled.
 */
package com.wh.denglu;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.gerenzx.GrShezhiActivity;
import com.wh.net.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Sign in, register with the SMS code, reset a forgotten password, sign out. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /** MD5 of "123456", as the server keeps passwords. */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    @Before
    public void setUp() {
        // Every test starts from the stub server, and tearDown undoes its state. That matters
        // because serveOnly and offline are used inside tests, and their changes must not carry
        // over into the next test.
        StubBackend.server();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void aScreenThatNeedsAUserOpensSignInAndThenThePersonalTabShowsTheUser() {
        // The controller is kept so the main screen can be paused and stopped while sign-in covers
        // it, then restarted and resumed once sign-in is done.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        main.findViewById(R.id.main_five).performClick();
        // Runs the work queued by the tab switch, so the personal tab's views are in place before
        // the avatar is tapped.
        idle();
        // No user id is cached yet, so tapping the avatar shows the sign-in prompt and starts
        // DengluActivity. The started intent is reused to build that screen as the app would.
        main.findViewById(R.id.gr_touxiang).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DengluActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop();

        final DengluActivity signIn = Robolectric.buildActivity(DengluActivity.class, next).setup().get();
        type(signIn, R.id.denglu_phone, "13800000000");
        type(signIn, R.id.denglu_mima, "123456");
        // Login requests counted before the tap; awaitRequest then returns only a request made
        // after it.
        int before = count("/home/login/login");
        signIn.findViewById(R.id.denglu_denglu).performClick();
        StubServer.Request sent = awaitRequest("/home/login/login", before);
        assertEquals("13800000000", sent.param("phone"));
        // The password travels as an MD5 hex string. It is lowercased because only the digest
        // matters here, not the case of its hex digits.
        assertEquals(MD5_123456, sent.param("password").toLowerCase());
        // The screen finishes itself once the login reply is handled. The toast and the cached id
        // are checked only after that point.
        waitFor(signIn::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // "12" is the id of the stub user. The movie tests see the same value sent as vipid.
        assertEquals("12", ACache.get(signIn).getAsString("id"));

        // Restarting and resuming the main screen makes the personal tab show the newly signed-in
        // user. Points, name, coins and balance come in only after its replies, hence the waits.
        controller.restart().resume();
        waitFor(() -> "3560积分".equals(text(main, R.id.gr_jifenshu)));
        assertEquals("小王", text(main, R.id.my_name));
        waitFor(() -> "128个".equals(text(main, R.id.gr_lexiangbi)) && "1268.50元".equals(text(main, R.id.gr_zongyue)));
    }

    @Test
    public void signInRefusesAnEmptyOrShortPhoneNumberAndAnEmptyPassword() {
        DengluActivity signIn = Robolectric.buildActivity(DengluActivity.class).setup().get();
        // No login request may leave for any refused input. The count is compared after idle, so
        // work posted by the taps has already run.
        int before = count("/home/login/login");
        View button = signIn.findViewById(R.id.denglu_denglu);
        button.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits are refused as a wrong number; the eleven digits typed next pass on to the
        // password check.
        type(signIn, R.id.denglu_phone, "1380000000");
        button.performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        type(signIn, R.id.denglu_phone, "13800000000");
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(before, count("/home/login/login"));
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void signInSaysWhatTheServerRefusesAndStaysWhenTheRequestFails() {
        final DengluActivity signIn = Robolectric.buildActivity(DengluActivity.class).setup().get();
        type(signIn, R.id.denglu_phone, "13800000000");
        type(signIn, R.id.denglu_mima, "654321");
        // The server refuses with status 0. Its msg is what the screen toasts, and no id is
        // cached.
        StubBackend.serveOnly("home/login/login", "{\"status\":0,\"msg\":\"密码错误\"}");
        signIn.findViewById(R.id.denglu_denglu).performClick();
        waitFor(() -> ShadowToast.showedToast("密码错误"));
        assertFalse(signIn.isFinishing());
        assertNull(ACache.get(signIn).getAsString("id"));

        // With the backend offline, the tap shows a loading dialog at once. The dialog is
        // dismissed when the request fails, and the screen stays open with nothing cached.
        StubBackend.offline();
        signIn.findViewById(R.id.denglu_denglu).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(signIn.isFinishing());
        assertNull(ACache.get(signIn).getAsString("id"));
    }

    @Test
    public void registerWithTheSmsCodeSignsTheNewUserIn() {
        final DengluActivity signIn = Robolectric.buildActivity(DengluActivity.class).setup().get();
        // The same activity switches to register mode: the title changes and the code-entry layout
        // appears.
        signIn.findViewById(R.id.denglu_zhuce).performClick();
        assertEquals("注册", text(signIn, R.id.title));
        assertTrue(signIn.findViewById(R.id.denglu_yanzhenglin).isShown());
        type(signIn, R.id.denglu_yzphone, "13900000001");
        int codes = count("/home/register/sendmessages");
        // Requesting a code sends the typed phone. After the sent toast, the button's text becomes
        // a countdown ending in 秒.
        signIn.findViewById(R.id.denglu_huoqu).performClick();
        assertEquals("13900000001", awaitRequest("/home/register/sendmessages", codes).param("phone"));
        waitFor(() -> ShadowToast.showedToast("验证码已发送"));
        assertTrue(text(signIn, R.id.denglu_huoqu).endsWith("秒"));

        type(signIn, R.id.denglu_yzcode, "6688");
        type(signIn, R.id.denglu_yzmima, "123456");
        int verifies = count("/home/register/phoneverify");
        int registers = count("/home/register/register");
        int logins = count("/home/login/login");
        // One tap on confirm leads to three requests: the code goes to phoneverify, then register
        // gets the phone, code and hashed password, then the same phone signs in.
        signIn.findViewById(R.id.denglu_queding).performClick();
        assertEquals("6688", awaitRequest("/home/register/phoneverify", verifies).param("verify"));
        StubServer.Request register = awaitRequest("/home/register/register", registers);
        assertEquals("13900000001", register.param("phone"));
        assertEquals("6688", register.param("verify"));
        assertEquals(MD5_123456, register.param("password").toLowerCase());
        assertEquals("13900000001", awaitRequest("/home/login/login", logins).param("phone"));
        waitFor(signIn::isFinishing);
        assertEquals("12", ACache.get(signIn).getAsString("id"));
    }

    @Test
    public void registerRefusesAMissingOrWrongCode() {
        final DengluActivity signIn = Robolectric.buildActivity(DengluActivity.class).setup().get();
        signIn.findViewById(R.id.denglu_zhuce).performClick();
        type(signIn, R.id.denglu_yzphone, "13900000001");
        type(signIn, R.id.denglu_yzmima, "123456");
        int verifies = count("/home/register/phoneverify");
        // Without a code the screen toasts and sends nothing to phoneverify.
        signIn.findViewById(R.id.denglu_queding).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(verifies, count("/home/register/phoneverify"));

        type(signIn, R.id.denglu_yzcode, "1111");
        // A refused code is reported with the server's msg; the screen stays open and signs no one
        // in.
        StubBackend.serveOnly("home/register/phoneverify", "{\"status\":0,\"msg\":\"验证码错误\"}");
        signIn.findViewById(R.id.denglu_queding).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(signIn.isFinishing());
        assertNull(ACache.get(signIn).getAsString("id"));
    }

    @Test
    public void resetAForgottenPasswordReturnsToSignInWithThePhone() {
        final DengluActivity signIn = Robolectric.buildActivity(DengluActivity.class).setup().get();
        // Forgotten-password mode reuses the phone, code and password fields of register mode but
        // calls the password endpoints.
        signIn.findViewById(R.id.denglu_wangji).performClick();
        assertEquals("忘记密码", text(signIn, R.id.title));
        type(signIn, R.id.denglu_yzphone, "13800000000");
        int codes = count("/home/password/sendmessages");
        signIn.findViewById(R.id.denglu_huoqu).performClick();
        assertEquals("13800000000", awaitRequest("/home/password/sendmessages", codes).param("phone"));

        type(signIn, R.id.denglu_yzcode, "5231");
        type(signIn, R.id.denglu_yzmima, "123456");
        int resets = count("/home/password/resetpassword");
        signIn.findViewById(R.id.denglu_queding).performClick();
        StubServer.Request reset = awaitRequest("/home/password/resetpassword", resets);
        assertEquals("13800000000", reset.param("phone"));
        assertEquals("5231", reset.param("verify"));
        assertEquals(MD5_123456, reset.param("password").toLowerCase());
        // After a successful reset the screen returns to sign-in mode with the phone already
        // filled in.
        waitFor(() -> ShadowToast.showedToast("密码重置成功"));
        assertEquals("登录", text(signIn, R.id.title));
        assertTrue(signIn.findViewById(R.id.denglu_lin).isShown());
        assertEquals("13800000000", text(signIn, R.id.denglu_phone));
    }

    @Test
    public void settingsSignsOut() {
        // Puts a signed-in user in place before settings opens.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        GrShezhiActivity settings = Robolectric.buildActivity(GrShezhiActivity.class).setup().get();
        // Signing out leaves id and token as empty strings rather than absent, finishes settings
        // and opens the sign-in screen.
        settings.findViewById(R.id.tuichudenglu).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ACache.get(settings).getAsString("id"));
        assertEquals("", ACache.get(settings).getAsString("token"));
        assertTrue(settings.isFinishing());
        assertEquals(DengluActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs every task queued on the main looper, so posted UI work is done before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Used for EditText fields too, as with the phone filled in after a reset.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
