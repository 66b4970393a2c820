/*
 * Checks the personal tab and the profile and security screens under Robolectric, with a signed-in
 * user and backend answers that a test can replace per path with serveOnly. Most tests go through
 * personalInfo, which opens the info page from the personal tab. It keeps the tab's MainActivity
 * in the main field, so assertSignedOut can check that both screens close. A screen started for a
 * result is built from the started intent, and its result is handed back with receiveResult.
 * Camera pictures come from the DeviceCamera shadow, and the card-reading tests also feed readings
 * straight into the result the camera screen would return.
 */
package com.wh.gerenzx;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.denglu.DengluActivity;
import com.wh.net.ACache;
import com.wh.tools.ACameraActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Profile and security: the personal tab, personal info, avatar, real-name check, nickname, phone, passwords. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileJobsTest.DeviceCamera.class)
public class ProfileJobsTest {

    /**
     * Robolectric's camera hands over an empty picture and never finishes focusing; this one focuses at
     * once and takes a small JPEG, as a device does.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The Camera this shadow stands for, passed back to each callback as the camera argument.
         */
        @RealObject
        private Camera camera;

        /**
         * Reports a successful focus at once, on the caller's thread, so code that takes the
         * picture after focusing goes on without waiting.
         */
        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            callback.onAutoFocus(true, camera);
        }

        /**
         * Only the JPEG callback is called; the shutter and raw callbacks are never invoked.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 64 by 40 blank bitmap compressed at quality 90 gives real JPEG bytes that a
            // decoder can read.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /**
     * The number the default card reading is expected to contain; the real-name test checks that
     * it is read, shown and sent unchanged.
     */
    private static final String ID_NUMBER = "11010519491231002X";

    /**
     * Set by personalInfo or by a test, then read by showMyTab and assertSignedOut; each test
     * builds its own.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        StubBackend.restore();
        StubBackend.httpsOnly();
        // Granted up front, so no permission is missing when the picture and camera screens run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // a device with its storage card in (the camera screen saves the picture there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void thePersonalTabShowsTheUserAndSendsASignedOutUserToSignIn() {
        // First as a signed-out user: tapping the avatar toasts a sign-in request and opens the
        // login screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showMyTab();
        main.findViewById(R.id.gr_touxiang).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(DengluActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // MainActivity is built again after signing in, because the first one was set up signed
        // out.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showMyTab();
        final TextView points = main.findViewById(R.id.gr_jifenshu);
        // The three figures are filled in after their requests are answered, so the test waits
        // until all three show. Each of those requests is then expected to carry the user's id 12
        // under a different parameter name.
        waitFor(() -> "3560积分".equals(points.getText().toString())
                && "128个".equals(text(main, R.id.gr_lexiangbi)) && "1268.50元".equals(text(main, R.id.gr_zongyue)));
        System.out.println("=== personal tab:\n" + screenText(main.getWindow().getDecorView()));
        assertEquals("小王", text(main, R.id.my_name));
        assertEquals("12", StubBackend.lastRequest("/home/integral/showmyintegral").param("user_id"));
        assertEquals("12", StubBackend.lastRequest("/home/consume/consume_info").param("vip_id"));
        assertEquals("12", StubBackend.lastRequest("/home/fixed/daily_money").param("u_id"));
    }

    @Test
    public void aNewAvatarFromAPictureOrTheCameraIsUploadedAndSaved() throws IOException {
        Grgerenxinxi info = personalInfo();
        System.out.println("=== personal info:\n" + screenText(info.getWindow().getDecorView()));

        // The avatar row opens a choice dialog. xuanze_xiangce is the gallery choice, which starts
        // an ACTION_PICK for a result.
        info.findViewById(R.id.anquan_logolinear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xuanze_xiangce).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        int saves = count("/home/vip/savephoto");
        // The picked file is handed back as a file URI in the result's data.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(info))));
        StubServer.Request saved = awaitRequest("/home/vip/savephoto", saves);
        // The picture is uploaded first, and the avatar that gets saved is the URL from that
        // upload's answer.
        assertFalse(StubBackend.lastRequest("/home/shop/img").param("pic").isEmpty());
        assertEquals("12", saved.param("id"));
        assertEquals("http://www.shop.example/Uploads/img/photo1.jpg", saved.param("headimgurl"));
        waitFor(() -> ShadowToast.showedToast("头像修改成功"));
        // The new URL is also kept in ACache under headimg.
        assertEquals("http://www.shop.example/Uploads/img/photo1.jpg", ACache.get(info).getAsString("headimg"));

        info.findViewById(R.id.anquan_logolinear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xuanze_paizhao).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result carries its bitmap in the data extra. A second savephoto request, after
        // the first one, is expected.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        awaitRequest("/home/vip/savephoto", saves + 1);
    }

    @Test
    public void theRealNameCheckReadsTheIdCardFromTheCameraSendsItAndThenShowsTheVerifiedInfo() throws IOException {
        Grgerenxinxi info = personalInfo();
        // The status text has a trailing space, which the assertion matches exactly.
        assertEquals("未认证 ", text(info, R.id.geren_shimingrenzhengjieguo));
        info.findViewById(R.id.geren_shimingrenzheng).performClick();
        final ShimingRenZhengActivity check = Robolectric.buildActivity(ShimingRenZhengActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();

        // the front: the camera screen reads the card
        check.findViewById(R.id.shiming_zhengmian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xuanze_paizhao).performClick();
        Intent cameraIntent = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(ACameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        // The front side starts the camera screen with flag 1.
        assertEquals(1, cameraIntent.getIntExtra("flag", 0));
        final ACameraActivity camera = Robolectric.buildActivity(ACameraActivity.class, cameraIntent).setup().get();
        SurfaceView preview = camera.findViewById(R.id.camera_preview);
        SurfaceHolder holder = preview.getHolder();
        // The fake holder does not call the surface callbacks by itself. They are called by hand
        // with a 1920 by 1080 surface, so the camera screen opens its preview as on a device.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 1920, 1080);
        }
        int scans = count("/home/ocr/scan");
        // With DeviceCamera the focus and the picture come back at once. One tap therefore leads
        // to a single scan request and the camera screen finishing with its reading.
        camera.findViewById(R.id.camera_shutter).performClick();
        waitFor(camera::isFinishing);
        assertEquals(scans + 1, count("/home/ocr/scan"));
        Intent read = shadowOf(camera).getResultIntent();
        assertTrue(read.getStringExtra("result").contains(ID_NUMBER));
        int uploads = count("/home/vip/imgs");
        // The camera screen's own result code and intent are handed back, so the form gets exactly
        // what that screen returned.
        shadowOf(check).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), read);
        assertEquals("王晓明", text(check, R.id.shiming_name));
        assertEquals(ID_NUMBER, text(check, R.id.shiming_haoma));
        // Reading the front fills in the name and number and uploads the picture.
        awaitRequest("/home/vip/imgs", uploads);
        StubBackend.answered();

        // the back: a picture from the gallery
        check.findViewById(R.id.shiming_fanmian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xuanze_xiangce).performClick();
        Intent pick = shadowOf(check).getNextStartedActivityForResult().intent;
        // The back comes from the gallery and is uploaded as a second picture.
        shadowOf(check).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(check))));
        awaitRequest("/home/vip/imgs", uploads + 1);
        shadowOf(Looper.getMainLooper()).idle();

        int sent = count("/home/vip/attestation");
        // sent once the back picture's upload is answered (until then the form asks for it)
        waitFor(() -> {
            // Each try starts from no toasts, so a click that shows none means the form passed its
            // checks and was sent.
            ShadowToast.reset();
            check.findViewById(R.id.shiming_tijiao).performClick();
            return ShadowToast.shownToastCount() == 0;
        });
        StubServer.Request request = awaitRequest("/home/vip/attestation", sent);
        assertEquals("12", request.param("vipid"));
        assertEquals("王晓明", request.param("name"));
        assertEquals(ID_NUMBER, request.param("cardno"));
        // Both sides are expected to carry the same URL, because both uploads get the same default
        // answer.
        assertEquals("http://www.shop.example/Uploads/img/upload1.jpg", request.param("card_a"));
        assertEquals("http://www.shop.example/Uploads/img/upload1.jpg", request.param("card_b"));
        waitFor(check::isFinishing);
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());

        // now verified: the info page says so and opens the verified info
        info = Robolectric.buildActivity(Grgerenxinxi.class).setup().get();
        // A page built afresh shows the verified state and opens the verified-info screen instead
        // of the form.
        assertEquals("已认证 ", text(info, R.id.geren_shimingrenzhengjieguo));
        info.findViewById(R.id.geren_shimingrenzheng).performClick();
        final ShiMingrenzhengYiActivity verified = Robolectric.buildActivity(ShiMingrenzhengYiActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Waits for the verified details, which come from a getattestation request with the user's
        // id.
        waitFor(() -> ID_NUMBER.equals(text(verified, R.id.shimingyi_haoma)));
        System.out.println("=== verified info:\n" + screenText(verified.getWindow().getDecorView()));
        assertEquals("王晓明", text(verified, R.id.shimingyi_name));
        assertEquals("12", StubBackend.lastRequest("/home/vip/getattestation").param("vipid"));
    }

    /** IDCardUtil's check as the card reading (ChooseImage) uses it: only a valid number fills the form. */
    @Test
    public void theIdCardReadingTakesOnlyAValidNumber() throws IOException {
        // Signed in directly, since this test builds the form without going through the info page.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        ShimingRenZhengActivity check = Robolectric.buildActivity(ShimingRenZhengActivity.class).setup().get();
        // One number with a wrong check digit and one whose date part cannot exist; both must be
        // refused.
        String wrongCheckDigit = "110105194912310021";
        String noSuchDate = "321002199002301237";
        int uploads = count("/home/vip/imgs");
        for (String number : new String[] {wrongCheckDigit, noSuchDate}) {
            readCard(check, "{\"status\":\"OK\",\"data\":{\"item\":{\"name\":\"王晓明\",\"cardno\":\"" + number
                    + "\",\"address\":\"江苏省扬州市广陵区文昌中路88号\"}}}");
            // The number is the assertion message, so a failure names the number that was let
            // through. The number field also stays empty.
            assertEquals(number, "请重新选择", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(check, R.id.shiming_haoma));
        }
        // A FAIL reading shows the answer's info text and closes the loading dialog.
        readCard(check, "{\"status\":\"FAIL\",\"info\":\"未识别到身份证\"}");
        assertEquals("未识别到身份证", ShadowToast.getTextOfLatestToast());
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        // After idling, none of the refused readings has uploaded a picture.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(uploads, count("/home/vip/imgs"));

        // A valid reading fills in the form and uploads the front picture.
        readCard(check, "{\"status\":\"OK\",\"data\":{\"item\":{\"name\":\"李静\",\"cardno\":\"321002198503124510\","
                + "\"address\":\"江苏省扬州市广陵区文昌中路88号\"}}}");
        assertEquals("321002198503124510", text(check, R.id.shiming_haoma));
        assertEquals("李静", text(check, R.id.shiming_name));
        awaitRequest("/home/vip/imgs", uploads);

        // once the front picture's upload is answered, only the back one is missing
        waitFor(() -> {
            // Clicks until the refusal names only the missing back picture, which happens once the
            // front upload's answer has arrived.
            check.findViewById(R.id.shiming_tijiao).performClick();
            return "请上传身份证反面".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void aNewNicknameIsSentAndShown() {
        Grgerenxinxi info = personalInfo();
        // The nickname screen is started for a result, so its result can be handed back below.
        info.findViewById(R.id.genggainicheng).performClick();
        Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
        GrgenggainichActivity nickname = Robolectric.buildActivity(GrgenggainichActivity.class, open).setup().get();
        assertEquals("小王", text(nickname, R.id.genggainichengnicheng));
        ((EditText) nickname.findViewById(R.id.genggainichengxnicheng)).setText("扬州小王");

        // The server refuses the nickname: its msg is toasted and the screen stays open.
        StubBackend.serveOnly("home/vip/upnickname", "{\"status\":0,\"msg\":\"昵称已被使用\"}");
        nickname.findViewById(R.id.genggainichengquren).performClick();
        waitFor(() -> ShadowToast.showedToast("昵称已被使用"));
        assertFalse(nickname.isFinishing());

        StubBackend.restore();
        int before = count("/home/vip/upnickname");
        nickname.findViewById(R.id.genggainichengquren).performClick();
        StubServer.Request sent = awaitRequest("/home/vip/upnickname", before);
        assertEquals("12", sent.param("vipid"));
        assertEquals("扬州小王", sent.param("nickname"));
        waitFor(nickname::isFinishing);
        // Handing the result back is what updates the info page's nickname and the cached one.
        shadowOf(info).receiveResult(open, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        assertEquals("扬州小王", text(info, R.id.gr_grxinxinicheng));
        assertEquals("扬州小王", ACache.get(info).getAsString("nickname"));
    }

    @Test
    public void aNewPhoneNeedsElevenDigitsAndTheSmsCodeThenSignsOut() {
        Grgerenxinxi info = personalInfo();
        info.findViewById(R.id.genghuanshoujihao).performClick();
        GrgenghuanshoujihaoActivity phone = Robolectric.buildActivity(GrgenghuanshoujihaoActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The current phone number is shown above the field for the new one.
        assertEquals("13800000000", text(phone, R.id.gr_ghsjhaoma));
        TextView getCode = phone.findViewById(R.id.gr_ghsjhqyanzheng);
        getCode.performClick();
        assertEquals("手机号为空", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.gr_ghsjxhaoma)).setText("1391234567");
        getCode.performClick();
        // A ten-digit number is refused with a bare 错误 toast.
        assertEquals("错误", ShadowToast.getTextOfLatestToast());

        ((EditText) phone.findViewById(R.id.gr_ghsjxhaoma)).setText("13912345678");
        int before = count("/home/vip/savemobile");
        getCode.performClick();
        // The code request goes to savemobile, with the new number as upmobile.
        assertEquals("13912345678", awaitRequest("/home/vip/savemobile", before).param("upmobile"));
        waitFor(() -> getCode.getText().toString().endsWith("秒"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        phone.findViewById(R.id.gr_ghsjqueding).performClick();
        assertEquals("验证码为空", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.gr_ghsjyanzhengma)).setText("2580");
        before = count("/home/vip/endmobile");
        phone.findViewById(R.id.gr_ghsjqueding).performClick();
        StubServer.Request sent = awaitRequest("/home/vip/endmobile", before);
        assertEquals("3381", sent.param("id"));
        assertEquals("2580", sent.param("data"));
        assertEquals("13912345678", sent.param("phone"));
        // A changed phone signs the user out.
        assertSignedOut(phone, info);
    }

    @Test
    public void aNewPhoneFromTheScreenRestoredAloneStillSignsOut() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // the app's process was ended in the background: only the phone screen comes back
        Grgerenxinxi.grgerenxinxi = null;
        MainActivity.mainActivity = null;
        GrgenghuanshoujihaoActivity phone = Robolectric.buildActivity(GrgenghuanshoujihaoActivity.class).setup().get();
        // No code is requested first; the new number and a code are typed straight in.
        fill(phone, R.id.gr_ghsjxhaoma, "13912345678", R.id.gr_ghsjyanzhengma, "2580");
        int before = count("/home/vip/endmobile");
        phone.findViewById(R.id.gr_ghsjqueding).performClick();
        assertEquals("13912345678", awaitRequest("/home/vip/endmobile", before).param("phone"));
        waitFor(phone::isFinishing);
        assertNull(ACache.get(phone).getAsString("id"));
        assertEquals(DengluActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewPasswordMustBeRepeatedAndDifferFromTheOld() throws Exception {
        Grgerenxinxi info = personalInfo();
        info.findViewById(R.id.xiugaimima).performClick();
        GrgenggaimimaActivity password = Robolectric.buildActivity(GrgenggaimimaActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        int before = count("/home/password/changepass");
        // A confirmation that differs by one character is refused first; none of the refusals
        // below sends a request.
        fill(password, R.id.gr_ggmmjiumima, "abc123", R.id.gr_ggmmxinmima, "xyz789", R.id.gr_ggmmqrxinmima, "xyz788");
        password.findViewById(R.id.gr_ggmmqueding).performClick();
        assertEquals("新密码与确认密码不同，请确认", ShadowToast.getTextOfLatestToast());
        // A new password equal to the old one is refused next.
        fill(password, R.id.gr_ggmmxinmima, "abc123", R.id.gr_ggmmqrxinmima, "abc123");
        password.findViewById(R.id.gr_ggmmqueding).performClick();
        assertEquals("新密码与输入旧密码相同，请确认", ShadowToast.getTextOfLatestToast());
        fill(password, R.id.gr_ggmmxinmima, "", R.id.gr_ggmmqrxinmima, "");
        password.findViewById(R.id.gr_ggmmqueding).performClick();
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        // Runs queued main-looper work, so any request from the refused clicks would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, count("/home/password/changepass"));

        fill(password, R.id.gr_ggmmxinmima, "xyz789", R.id.gr_ggmmqrxinmima, "xyz789");
        // The server refuses the old password: its msg is toasted and the screen stays open.
        StubBackend.serveOnly("home/password/changepass", "{\"status\":0,\"msg\":\"原密码错误\"}");
        password.findViewById(R.id.gr_ggmmqueding).performClick();
        waitFor(() -> ShadowToast.showedToast("原密码错误"));
        assertFalse(password.isFinishing());

        StubBackend.restore();
        password.findViewById(R.id.gr_ggmmqueding).performClick();
        // before still holds the count from the start, since the refused clicks sent nothing.
        StubServer.Request sent = awaitRequest("/home/password/changepass", before);
        assertEquals("13800000000", sent.param("phone"));
        // Passwords are sent as MD5 hex, compared here with the upper-case form that md5() gives.
        assertEquals(md5("abc123"), sent.param("oldpass"));
        assertEquals(md5("xyz789"), sent.param("newpass"));
        assertSignedOut(password, info);
    }

    @Test
    public void thePayPasswordChangeChecksTheNewOneAndSaysWhenItFails() throws Exception {
        Grgerenxinxi info = personalInfo();
        info.findViewById(R.id.xiugaizhifumima).performClick();
        final GrGenggaiZhifumimaActivity pay = Robolectric.buildActivity(GrGenggaiZhifumimaActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("13800000000", text(pay, R.id.gr_zhifuggmmshoijihao));
        fill(pay, R.id.gr_zhifuggmmjiumima, "123456", R.id.gr_zhifuggmmxinmima, "654321", R.id.gr_zhifuggmmqrxinmima, "654320");
        pay.findViewById(R.id.gr_zhifuggmmqueding).performClick();
        // The pay-password checks follow the same order as the login password: the confirmation
        // first, then sameness with the old one.
        assertEquals("新支付密码与确认支付密码不同，请确认", ShadowToast.getTextOfLatestToast());
        fill(pay, R.id.gr_zhifuggmmxinmima, "123456", R.id.gr_zhifuggmmqrxinmima, "123456");
        pay.findViewById(R.id.gr_zhifuggmmqueding).performClick();
        assertEquals("新支付密码与输入旧支付密码相同，请确认", ShadowToast.getTextOfLatestToast());

        fill(pay, R.id.gr_zhifuggmmxinmima, "654321", R.id.gr_zhifuggmmqrxinmima, "654321");
        StubBackend.serveOnly("home/password/changepay", "{\"status\":0,\"msg\":\"原支付密码错误\"}");
        pay.findViewById(R.id.gr_zhifuggmmqueding).performClick();
        // A refused change shows 修改失败, not the server's msg.
        waitFor(() -> ShadowToast.showedToast("修改失败"));
        assertFalse(pay.isFinishing());

        StubBackend.restore();
        int before = count("/home/password/changepay");
        pay.findViewById(R.id.gr_zhifuggmmqueding).performClick();
        StubServer.Request sent = awaitRequest("/home/password/changepay", before);
        assertEquals("13800000000", sent.param("phone"));
        // Both pay codes are sent as upper-case MD5 hex, like the login password.
        assertEquals(md5("123456"), sent.param("oldpaycode"));
        assertEquals(md5("654321"), sent.param("newpaycode"));
        waitFor(pay::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForgottenPayPasswordIsResetWithAnSmsCode() throws Exception {
        Grgerenxinxi info = personalInfo();
        info.findViewById(R.id.wangjizhifumima).performClick();
        final GrWangjizhifumimaActivity reset = Robolectric.buildActivity(GrWangjizhifumimaActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        TextView getCode = reset.findViewById(R.id.wj_zhifucode);
        getCode.performClick();
        // With no phone the code button asks for one; a nine-digit number is refused next.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fill(reset, R.id.wj_zhifuphone, "138000000");
        getCode.performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());

        fill(reset, R.id.wj_zhifuphone, "13800000000");
        int before = count("/home/password/sendmessages");
        getCode.performClick();
        assertEquals("13800000000", awaitRequest("/home/password/sendmessages", before).param("phone"));
        waitFor(() -> getCode.getText().toString().endsWith("秒"));

        // Submitting checks the code first, then the new password, one toast at a time.
        reset.findViewById(R.id.wj_zhifusubmit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        fill(reset, R.id.wj_zhifucodemsg, "6688");
        reset.findViewById(R.id.wj_zhifusubmit).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        fill(reset, R.id.wj_zhifupass, "246810");
        before = count("/home/password/resetpaycode");
        reset.findViewById(R.id.wj_zhifusubmit).performClick();
        StubServer.Request sent = awaitRequest("/home/password/resetpaycode", before);
        assertEquals("13800000000", sent.param("phone"));
        assertEquals("6688", sent.param("verify"));
        // The new pay code is sent hashed, while the SMS code is sent as typed.
        assertEquals(md5("246810"), sent.param("paycode"));
        waitFor(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** The personal info page, opened from the personal tab of a signed-in user. */
    private Grgerenxinxi personalInfo() {
        // Signs in before building MainActivity, so the avatar tap opens the info page rather than
        // the login screen.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showMyTab();
        main.findViewById(R.id.gr_touxiang).performClick();
        return Robolectric.buildActivity(Grgerenxinxi.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void showMyTab() {
        main.findViewById(R.id.main_five).performClick();
        // Idling lets the tab's posted work run, so its views are ready before anything on it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a change that needs a new sign-in: the user is gone, the screens closed, the login screen open. */
    private void assertSignedOut(Activity screen, Grgerenxinxi info) {
        waitFor(screen::isFinishing);
        assertNull(ACache.get(screen).getAsString("id"));
        // The info page and the tab's MainActivity are both closed too.
        assertTrue(info.isFinishing());
        assertTrue(main.isFinishing());
        // Started activities come out in the order they were started: the login screen first, then
        // a new MainActivity.
        assertEquals(DengluActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Takes the front of the card with the camera screen answering the given reading. */
    private static void readCard(ShimingRenZhengActivity check, String reading) throws IOException {
        // Goes through the same dialog as a user, but answers the camera request with a result and
        // an imgpath extra, without running the camera screen.
        check.findViewById(R.id.shiming_zhengmian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xuanze_paizhao).performClick();
        Intent camera = shadowOf(check).getNextStartedActivityForResult().intent;
        shadowOf(check).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", reading)
                .putExtra("imgpath", photo(check).getPath()));
    }

    /** A small JPEG file, as a picked or taken picture. */
    private static File photo(Activity activity) throws IOException {
        // nanoTime in the name keeps files apart when one test makes several.
        File file = new File(activity.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private static void fill(Activity activity, Object... idsAndTexts) {
        // Arguments alternate id and text. An odd count throws ArrayIndexOutOfBoundsException on
        // the last id, and a wrong type throws ClassCastException.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String md5(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger with signum 1 reads the hash as positive. %032X pads it with leading zeros to
        // 32 upper-case hex digits, so a hash starting with byte 0x0A gives 0A rather than A.
        return String.format("%032X", new BigInteger(1, hash));
    }
}
