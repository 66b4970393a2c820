/*
 * Drives the goods detail screen's customer-service button and the app-wide message listener under
 * Robolectric, with StubBackend serving HTTPS responses between setUp and tearDown. A chat opening
 * is observed only through log entries under the RongIM tag, so the tests count those entries
 * rather than any started screen. openDetail, detailIntent and shows come from ClothJobsTest; they
 * open the detail screen and wait until a given text appears.
 */
package com.wh.fushi;

import static com.wh.fushi.ClothJobsTest.detailIntent;
import static com.wh.fushi.ClothJobsTest.openDetail;
import static com.wh.fushi.ClothJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.denglu.DengluActivity;
import com.wh.receiver.MyReceiveMsgListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Chatting with a seller from the goods page, and receiving a message. */
@RunWith(RobolectricTestRunner.class)
public class SellerChatJobsTest {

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
    public void customerServiceConnectsAndOpensThePrivateChatWithTheSeller() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        ClothDetailActivity detail = openDetail();
        detail.findViewById(R.id.ll_kefu).performClick();
        List<ShadowLog.LogItem> chats = ShadowLog.getLogsForTag("RongIM");
        // Exactly one RongIM entry must follow one click, and it must begin with shop7 given
        // twice, so a second opening or a different target fails here.
        assertEquals(1, chats.size());
        assertTrue(chats.get(0).msg, chats.get(0).msg.startsWith("private chat with shop7 (shop7)"));
    }

    @Test
    public void customerServiceNeedsASignedInUserAndAShopThatOffersIt() {
        ClothDetailActivity detail = openDetail();
        detail.findViewById(R.id.ll_kefu).performClick();
        // Without signIn, the click only warns and starts DengluActivity instead of opening a
        // chat.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(DengluActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // This goods record turns customer service off for shop 8, with ry_status 0 and an empty
        // nameim, so the click below must toast and log nothing.
        StubBackend.serveOnly("home/costume/goodsinfo", "{\"status\":1,\"data\":{\"id\":\"102\",\"shop_id\":\"8\","
                + "\"name\":\"男士纯棉休闲衬衫\",\"price\":\"89.00\",\"delivery\":\"0\",\"sells\":\"158\",\"city\":\"成都市\","
                + "\"num\":\"80\",\"collectid\":\"0\",\"content\":\"\",\"ry_status\":0,\"nameim\":\"\",\"album\":[],"
                + "\"skuinfo\":[],\"remark\":[],\"tip\":[]}}");
        ClothDetailActivity closed = Robolectric.buildActivity(ClothDetailActivity.class, detailIntent()).setup().get();
        // Waiting for the product name makes sure the click happens after this goods info has
        // loaded.
        StubBackend.waitFor(shows(closed, "男士纯棉休闲衬衫"));
        closed.findViewById(R.id.ll_kefu).performClick();
        assertEquals("该店铺尚未开启客服", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("RongIM").isEmpty());
    }

    @Test
    public void theAppListensForReceivedMessages() throws Exception {
        // MyApplication.onCreate registers the listener when the app starts
        Field listener = RongIMClient.class.getDeclaredField("onReceiveMessageListener");
        // The field is static, so it is read with a null receiver; setAccessible lets the
        // reflective read pass Java access checks.
        listener.setAccessible(true);
        assertTrue(listener.get(null) instanceof MyReceiveMsgListener);
        // An empty Message with 0 as the second argument must make receive return false.
        assertFalse(RongIMClient.receive(new Message(), 0));
    }
}
