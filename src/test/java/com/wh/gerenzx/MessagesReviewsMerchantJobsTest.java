/*
 * Drives three screens of the personal area under Robolectric, against a backend whose answer for
 * a path a test can replace with serveOnly: the messages list, the reviews list with the shops'
 * replies, and the merchant application form. Each screen is built from the intent that the
 * personal tab of a signed-in user starts (fromMyTab), or is built directly. The form tests pick a
 * category and a place through cascading lists, setting the answer for the next level before each
 * pick. They then check either the parameters of the submitted request or the toast shown for each
 * refusal. The helpers wait until list rows are laid out, because rows are clicked by child index.
 */
package com.wh.gerenzx;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.Meishi.MeishidianpuActivity;
import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.app.StubBackend;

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

/** My messages, my reviews, applying to settle in as a merchant. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessagesReviewsMerchantJobsTest {

    /**
     * Every test starts signed in, with the default answers back in place. The requests below are
     * expected to carry that user's id 12.
     */
    @Before
    public void setUp() {
        StubBackend.restore();
        StubBackend.httpsOnly();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Restores again, so a serveOnly answer set during one test does not reach the next one.
        StubBackend.restore();
    }

    @Test
    public void myMessagesAreListed() {
        // The intent comes from tapping the messages entry on the personal tab, so the screen gets
        // whatever extras the tab passes.
        GrxiaoxiActivity messages = Robolectric.buildActivity(GrxiaoxiActivity.class, fromMyTab(R.id.gr_xiaoxi)).setup().get();
        // list() returns only once the header row and two message rows are in the adapter and laid
        // out.
        ListView list = list(messages, R.id.xiaoxi_listview);
        // Prints the whole screen to the test output to help read a failure; nothing is asserted
        // on it.
        System.out.println("=== messages:\n" + screenText(messages.getWindow().getDecorView()));
        String screen = screenText(list);
        // The expected text joins a message's title, time and body with line breaks, the form in
        // which screenText gives one row.
        assertTrue(screen, screen.contains("订单已发货\n2018-06-12 14:32\n您在乐购购买的九阳豆浆机 DJ13B 已发货，请注意查收。"));
        assertTrue(screen, screen.contains("积分到账\n2018-06-10 09:05"));
        // The list is asked for its first page.
        assertEquals("1", StubBackend.lastRequest("/home/vip/noticelsit").param("index_page"));
    }

    @Test
    public void myReviewsShowTheShopsRepliesAndOpenTheShop() {
        GrPingjiaActivity reviews = Robolectric.buildActivity(GrPingjiaActivity.class, fromMyTab(R.id.gr_pjlin)).setup().get();
        ListView list = list(reviews, R.id.gr_pingjialist);
        System.out.println("=== reviews:\n" + screenText(reviews.getWindow().getDecorView()));
        assertEquals("12", StubBackend.lastRequest("/home/vip/vipcomment").param("vipid"));
        // Adapter position 1 is the first review, after the header row at 0. Subtracting the first
        // visible position turns it into a child index, which is 1 when the list shows from the
        // top.
        View replied = list.getChildAt(1 - list.getFirstVisiblePosition());
        View unanswered = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertEquals("蟹黄汤包很鲜，服务热情，下次还来。", text(replied, R.id.gr_plneirong));
        assertTrue(replied.findViewById(R.id.gr_plshangjialin).isShown());
        assertEquals("感谢您的好评，欢迎再次光临！", text(replied, R.id.gr_plsjneirong));
        assertEquals("瘦西湖畔精品酒店", text(unanswered, R.id.gr_shopname));
        // The shop-reply block is shown on the replied row and hidden on the row without a reply.
        assertFalse(unanswered.findViewById(R.id.gr_plshangjialin).isShown());

        // Tapping the shop area of the replied review starts the shop screen with that shop's id
        // as a string extra.
        replied.findViewById(R.id.gr_pldianpu).performClick();
        Intent shop = shadowOf(reviews).getNextStartedActivity();
        assertEquals(MeishidianpuActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("21", shop.getStringExtra("id"));
    }

    @Test
    public void aMerchantApplicationWithCategoryCityAndSmsCodeIsSent() {
        final GrShangjiarzActivity apply = Robolectric.buildActivity(GrShangjiarzActivity.class,
                fromMyTab(R.id.gr_shangjialin)).setup().get();

        // the category: a main one, then one of its own
        apply.findViewById(R.id.gr_sjdpfenlei).performClick();
        ListView main = apply.findViewById(R.id.gr_sjfenleilistd);
        // Waits until the three main categories are in the adapter and also laid out as child
        // views, since pick() clicks a child by index and would otherwise get null.
        waitFor(() -> main.getAdapter() != null && main.getAdapter().getCount() == 3 && main.getChildCount() == 3);
        System.out.println("=== merchant categories:\n" + screenText(apply.getWindow().getDecorView()));
        // The sub-category answer has to be set before the pick, because picking a main category
        // is what requests it. These two entries fill the second list.
        StubBackend.serveOnly("home/review/cate", "{\"status\":1,\"data\":[{\"id\":\"11\",\"name\":\"火锅\"},"
                + "{\"id\":\"12\",\"name\":\"早茶\"}]}");
        pick(main, 0);
        ListView own = apply.findViewById(R.id.gr_sjfenleilistx);
        // Waits for the second list to show this answer rather than an earlier one.
        waitFor(() -> own.getAdapter() != null && own.getChildCount() == 2 && screenText(own).contains("早茶"));
        // Index 1 picks the second sub-category, whose id 12 is expected later as cate_id.
        pick(own, 1);
        assertEquals("早茶", text(apply.getWindow().getDecorView(), R.id.gr_sjfenlei));
        assertEquals(View.GONE, apply.findViewById(R.id.gr_sjfenleilin).getVisibility());

        // the city: province, city, district
        StubBackend.restore();
        // The count taken before the click lets awaitRequest wait for the request this click
        // makes, not an older one.
        int before = count("/home/review/citylist");
        apply.findViewById(R.id.gr_sjxzdz).performClick();
        assertEquals("1", awaitRequest("/home/review/citylist", before).param("type"));
        ListView provinces = apply.findViewById(R.id.sheng);
        waitFor(() -> provinces.getAdapter() != null && provinces.getChildCount() == 2);
        // Each level's answer is set before the pick that requests it: cities here, districts
        // below.
        StubBackend.serveOnly("home/review/citylist", "{\"status\":1,\"data\":[{\"id\":\"410100\",\"name\":\"郑州市\"},"
                + "{\"id\":\"410300\",\"name\":\"洛阳市\"}]}");
        pick(provinces, 0);
        ListView cities = apply.findViewById(R.id.shi);
        waitFor(() -> cities.getAdapter() != null && screenText(cities).contains("洛阳市"));
        StubBackend.serveOnly("home/review/citylist", "{\"status\":1,\"data\":[{\"id\":\"410102\",\"name\":\"中原区\"},"
                + "{\"id\":\"410105\",\"name\":\"金水区\"}]}");
        pick(cities, 0);
        ListView districts = apply.findViewById(R.id.qu);
        waitFor(() -> districts.getAdapter() != null && screenText(districts).contains("金水区"));
        pick(districts, 1);
        // The address field shows the province, city and district names joined without separators.
        assertEquals("河南省郑州市金水区", text(apply.getWindow().getDecorView(), R.id.gr_sjdizhi));
        assertEquals(View.GONE, apply.findViewById(R.id.rz_dizhilin).getVisibility());

        // Default answers again for the code request and the application.
        StubBackend.restore();
        fill(apply, R.id.gr_sjphone, "13812345678");
        before = count("/home/review/sendmessages");
        apply.findViewById(R.id.gr_sjcode).performClick();
        assertEquals("13812345678", awaitRequest("/home/review/sendmessages", before).param("phone"));
        // The code button turning into a countdown that ends in 秒 shows that the code request was
        // answered.
        waitFor(() -> text(apply.getWindow().getDecorView(), R.id.gr_sjcode).endsWith("秒"));
        fill(apply, R.id.gr_sjduanx, "5173");
        fill(apply, R.id.gr_sjlxr, "赵强");
        fill(apply, R.id.gr_sjdianpu, "金水老家早茶");
        fill(apply, R.id.gr_sjyouxiang, "zhaoqiang@example.com");
        // Replaces the picked place names in the address field with the full street address.
        fill(apply, R.id.gr_sjdizhi, "河南省郑州市金水区花园路66号");
        System.out.println("=== merchant form:\n" + screenText(apply.getWindow().getDecorView()));
        before = count("/home/review/shopsettle");
        apply.findViewById(R.id.gr_sjtijiao).performClick();
        StubServer.Request sent = awaitRequest("/home/review/shopsettle", before);
        assertEquals("12", sent.param("uid"));
        assertEquals("5173", sent.param("verify"));
        assertEquals("13812345678", sent.param("phone"));
        assertEquals("赵强", sent.param("name"));
        assertEquals("金水老家早茶", sent.param("shopname"));
        assertEquals("河南省郑州市金水区花园路66号", sent.param("address"));
        assertEquals("zhaoqiang@example.com", sent.param("email"));
        // cate_id is the picked sub-category, while city_id is the city chosen at the second level
        // (first entry, 410100), not the district.
        assertEquals("12", sent.param("cate_id"));
        assertEquals("410100", sent.param("city_id"));
        // The screen closes on a successful answer, and the toast confirms it.
        waitFor(apply::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMerchantApplicationRefusesMissingFieldsAndShowsTheServersRefusal() {
        // Built with no intent; only the signed-in user from setUp is needed here.
        final GrShangjiarzActivity apply = Robolectric.buildActivity(GrShangjiarzActivity.class).setup().get();
        int before = count("/home/review/sendmessages");
        // With an empty phone field the code button refuses with a toast.
        apply.findViewById(R.id.gr_sjcode).performClick();
        assertEquals("手机号为空", ShadowToast.getTextOfLatestToast());
        fill(apply, R.id.gr_sjphone, "1381234567");
        apply.findViewById(R.id.gr_sjcode).performClick();
        assertEquals("手机号长度不对", ShadowToast.getTextOfLatestToast());
        // Runs any work still queued on the main looper, so a request started by the refused
        // clicks would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, count("/home/review/sendmessages"));

        // Submitting toasts only the first failing check, in this order: phone, code, contact,
        // shop name, address, category, city. Each fill moves the refusal one step on.
        submit(apply, "手机号长度不对");
        fill(apply, R.id.gr_sjphone, "13812345678");
        submit(apply, "验证码为空");
        fill(apply, R.id.gr_sjduanx, "5173");
        submit(apply, "联系人为空");
        fill(apply, R.id.gr_sjlxr, "赵强");
        submit(apply, "店铺为空");
        fill(apply, R.id.gr_sjdianpu, "金水老家早茶");
        submit(apply, "详细地址为空");

        fill(apply, R.id.gr_sjdizhi, "河南省郑州市金水区花园路66号");
        submit(apply, "请选择店铺分类");
        apply.findViewById(R.id.gr_sjdpfenlei).performClick();
        ListView categories = apply.findViewById(R.id.gr_sjfenleilistd);
        waitFor(() -> categories.getAdapter() != null && categories.getChildCount() == 3);
        // A status 0 answer for the sub-categories leaves the main category as the choice, shown
        // as 美食, and that passes the category check.
        StubBackend.serveOnly("home/review/cate", "{\"status\":0}");
        pick(categories, 0);
        waitFor(() -> "美食".equals(text(apply.getWindow().getDecorView(), R.id.gr_sjfenlei)));
        submit(apply, "请选择城市");
        // No per-level answers are set this time, so each level shows the default two-entry
        // answer.
        StubBackend.restore();
        apply.findViewById(R.id.gr_sjxzdz).performClick();
        ListView provinces = apply.findViewById(R.id.sheng);
        waitFor(() -> provinces.getAdapter() != null && provinces.getChildCount() == 2);
        pick(provinces, 0);
        ListView cities = apply.findViewById(R.id.shi);
        waitFor(() -> cities.getAdapter() != null && cities.getChildCount() == 2);
        pick(cities, 1);
        ListView districts = apply.findViewById(R.id.qu);
        waitFor(() -> districts.getAdapter() != null && districts.getChildCount() == 2);
        pick(districts, 1);
        // The district pick writes place names into the address field, so the street address is
        // typed in again before sending.
        fill(apply, R.id.gr_sjdizhi, "河南省郑州市金水区花园路66号");
        // A refusal from the server is shown as its msg text, and the screen stays open.
        StubBackend.serveOnly("home/review/shopsettle", "{\"status\":0,\"msg\":\"验证码错误\"}");
        apply.findViewById(R.id.gr_sjtijiao).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(apply.isFinishing());
    }

    /** What the personal tab of a signed-in user starts when the view is tapped. */
    private static Intent fromMyTab(int viewId) {
        // A fresh MainActivity on each call. Idling after the tab tap lets its posted work run
        // before the entry is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(viewId).performClick();
        // Returns the intent the tab started without starting it; callers build the screen from
        // it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The pull-to-refresh list, once the stand-in's two items show under its header row. */
    private static ListView list(Activity activity, int id) {
        // The adapter and rows live in the ListView inside the pull-to-refresh wrapper.
        final ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // A count of 3 is the header row plus two items, and a last visible position of 2 means
        // all three are laid out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getLastVisiblePosition() == 2);
        return list;
    }

    private static void pick(ListView list, int position) {
        // Clicks the child at the same index as the position, and passes the position as the row
        // id too. This only lines up while the list shows from row 0 and has no header.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * If a click shows no toast, an older toast is still the latest, so the refusals must differ
     * from one step to the next.
     */
    private static void submit(Activity apply, String refusal) {
        apply.findViewById(R.id.gr_sjtijiao).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Throws ClassCastException if the view with that id is not an EditText.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fails with a NullPointerException when parent holds no view with that id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
