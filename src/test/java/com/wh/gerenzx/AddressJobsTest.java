/*
 * Drives the delivery-address screens as a signed-in user, with StubBackend answering over HTTPS:
 * GrshouhuoActivity for the list and XinZengActivity for adding and editing. Each test opens the
 * list and waits in shown until both addresses are laid out. Rows are then reached by child index,
 * where child 0 is the pull-to-refresh header, child 1 is the address with id 5 and child 2 is the
 * one with id 6. Requests are checked by counting a path before an action and then awaiting the
 * next request past that count, so earlier calls to the same path are not mistaken for the new
 * one.
 */
package com.wh.gerenzx;

import static com.wh.app.StubBackend.awaitRequest;
import static com.wh.app.StubBackend.count;
import static com.wh.app.StubBackend.screenText;
import static com.wh.app.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Delivery addresses: the list, picking one for an order, adding, editing and deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AddressJobsTest {

    @Before
    public void setUp() {
        // restore runs before as well as after each test; HTTPS and sign-in are then set on top of
        // it.
        StubBackend.restore();
        StubBackend.httpsOnly();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubBackend.restore();
    }

    @Test
    public void theAddressesAreListedFromThePersonalTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_five).performClick();
        // Runs the work posted by the tab switch, so the personal tab's address row can be
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.gr_dizhi).performClick();
        GrshouhuoActivity addresses = Robolectric.buildActivity(GrshouhuoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = shown(addresses);
        System.out.println("=== addresses:\n" + screenText(addresses.getWindow().getDecorView()));
        assertEquals("12", StubBackend.lastRequest("/home/vip/addresslist").param("vipid"));
        String screen = screenText(list);
        // screenText puts each text of a row on its own line, so a row reads name, title, phone,
        // address.
        assertTrue(screen, screen.contains("王\n先生\n13800000000\n成都市成华区建设路54号3栋2单元"));
        assertTrue(screen, screen.contains("李\n女士\n13900000000\n成都市锦江区春熙路88号1801"));
        // Exercises both pull gestures of the list against the address list path.
        StubBackend.pullUpThenDown((PullToRefreshListView) addresses.findViewById(R.id.gr_shouhuolist), "/home/vip/addresslist");
    }

    @Test
    public void anOrderPicksAnAddressAndGetsItBack() {
        // as the local order screen (TijiaodingdanActivity) opens it
        GrshouhuoActivity addresses = Robolectric.buildActivity(GrshouhuoActivity.class,
                new Intent().putExtra("flag", 1)).setup().get();
        ListView list = shown(addresses);
        // Position 2 is passed as both position and id; that row is the second address, so the
        // result must describe id 6.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(addresses.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        Intent picked = shadowOf(addresses).getResultIntent();
        assertEquals("6", picked.getStringExtra("id"));
        assertEquals("李", picked.getStringExtra("name"));
        assertEquals("13900000000", picked.getStringExtra("phone"));
        assertEquals("女士", picked.getStringExtra("chenghu"));
        assertEquals("成都市锦江区春熙路88号1801", picked.getStringExtra("address"));
    }

    @Test
    public void aNewAddressIsRefusedUntilCompleteThenSaved() {
        GrshouhuoActivity addresses = Robolectric.buildActivity(GrshouhuoActivity.class).setup().get();
        shown(addresses);
        addresses.findViewById(R.id.shouhuo_xzbottom).performClick();
        XinZengActivity add = Robolectric.buildActivity(XinZengActivity.class,
                shadowOf(addresses).getNextStartedActivity()).setup().get();
        assertEquals("新增收货地址", text(add, R.id.title));
        // Counted before any save so the refused attempts can be shown to send nothing.
        int before = count("/home/vip/addressset");
        // Empty fields are refused in order (name, then phone, then region), each with its own
        // toast, and filling one field moves the refusal to the next.
        save(add, "请输入收货人");
        ((EditText) add.findViewById(R.id.xinzeng_name)).setText("张伟");
        save(add, "请输入手机号");
        ((EditText) add.findViewById(R.id.xinzeng_dianhua)).setText("13711112222");
        save(add, "请选择所在地区");

        add.findViewById(R.id.xinzeng_shengshi).performClick();
        // The region picker is a popup window, so its content comes from the application's latest
        // popup rather than from the activity.
        View region = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Positions 2, 0 and 1 in the province, city and district lists fill the field with the
        // three names joined, as asserted below.
        pick(region, R.id.sheng_list, 2);
        pick(region, R.id.shi_list, 0);
        pick(region, R.id.qu_list, 1);
        assertEquals("广东省广州市天河区", text(add, R.id.xinzeng_shengshi));
        save(add, "请输入详细地址");
        // Idling lets any request the refused saves might have posted go out before the count is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, count("/home/vip/addressset"));

        ((EditText) add.findViewById(R.id.xinzeng_dizhi)).setText("天河路385号太古汇2座");
        ((RadioButton) add.findViewById(R.id.xinzeng_nvshi)).setChecked(true);
        add.findViewById(R.id.xinzeng_baocun).performClick();
        StubServer.Request sent = awaitRequest("/home/vip/addressset", before);
        assertEquals("12", sent.param("vipid"));
        assertEquals("张伟", sent.param("name"));
        // call is 1 because the female radio button was checked above.
        assertEquals("1", sent.param("call"));
        assertEquals("13711112222", sent.param("mobile"));
        assertEquals("广东省广州市天河区", sent.param("location"));
        assertEquals("天河路385号太古汇2座", sent.param("address"));
        // The success toast is checked only once the screen is finishing, after the response has
        // been handled.
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aManagedAddressIsEditedOrDeleted() {
        GrshouhuoActivity addresses = Robolectric.buildActivity(GrshouhuoActivity.class).setup().get();
        ListView list = shown(addresses);
        // The edit and delete icons stay hidden until the title button toggles the list into
        // managing mode, which also changes the title text.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.gr_dzlbxiugaiimg).getVisibility());
        addresses.findViewById(R.id.titletext).performClick();
        assertEquals("完成", text(addresses, R.id.titletext));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.gr_dzlbxiugaiimg).getVisibility());

        list.getChildAt(1).findViewById(R.id.gr_dzlbxiugaiimg).performClick();
        // Editing opens the same XinZengActivity, filled from the first address (id 5) and titled
        // for editing.
        XinZengActivity edit = Robolectric.buildActivity(XinZengActivity.class,
                shadowOf(addresses).getNextStartedActivity()).setup().get();
        System.out.println("=== edit:\n" + screenText(edit.getWindow().getDecorView()));
        assertEquals("修改收货地址", text(edit, R.id.title));
        assertEquals("王", text(edit, R.id.xinzeng_name));
        assertTrue(((RadioButton) edit.findViewById(R.id.xinzeng_xiansheng)).isChecked());
        assertEquals("成都市成华区", text(edit, R.id.xinzeng_shengshi));
        ((EditText) edit.findViewById(R.id.xinzeng_dizhi)).setText("建设路54号3栋2单元501");
        int before = count("/home/vip/addresssave");
        edit.findViewById(R.id.xinzeng_baocun).performClick();
        // Saving an edit goes to addresssave, not addressset, and keeps untouched fields such as
        // the phone.
        StubServer.Request sent = awaitRequest("/home/vip/addresssave", before);
        assertEquals("5", sent.param("id"));
        assertEquals("13800000000", sent.param("mobile"));
        assertEquals("建设路54号3栋2单元501", sent.param("address"));
        waitFor(edit::isFinishing);

        list.getChildAt(2).findViewById(R.id.gr_dzlbshanchuimg).performClick();
        // Deleting first asks for confirmation in an AlertDialog, and nothing is sent until the
        // positive button is clicked.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗", shadowOf(ask).getMessage().toString());
        before = count("/home/vip/addressdel");
        int lists = count("/home/vip/addresslist");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("6", awaitRequest("/home/vip/addressdel", before).param("id"));
        // After the delete, the list is fetched again, as shown by a new addresslist request past
        // the earlier count.
        awaitRequest("/home/vip/addresslist", lists);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** The address list, once the stand-in's two addresses show. */
    private static ListView shown(GrshouhuoActivity addresses) {
        final ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.gr_shouhuolist)).getRefreshableView();
        // Three adapter items and three children mean the header plus both addresses are loaded
        // and laid out, so getChildAt can reach every row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        return list;
    }

    /**
     * Clicks save and requires the given refusal as the latest toast, so a save that is accepted
     * fails the test.
     */
    private static void save(XinZengActivity add, String refusal) {
        add.findViewById(R.id.xinzeng_baocun).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    private static void pick(View popup, int listId, int position) {
        ListView list = popup.findViewById(listId);
        // Idles first so the popup list has its adapter filled; getView builds a fresh row for the
        // click, since the popup's rows may not be laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
