/*
 * Drives the company, product, job and resume screens under Robolectric against StubBackend's
 * served answers. Each test builds a screen, waits for served text to appear, taps or types, then
 * checks the request parameters and toasts that follow. Screens reached by a tap are built from
 * the intent the previous screen started, and results such as a chosen resume are handed back with
 * receiveResult. Tests start signed out over https; those that need a user call signIn, and
 * serveOnly swaps in refusals. The helpers tap list rows, answer the camera, and fill the resume
 * form in its checking order.
 */
package com.wh.gongsi;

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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.app.R;
import com.wh.app.StubBackend;
import com.wh.gerenzxtwo.ResumeActivity;
import com.wh.gerenzxtwo.ResumeEditActivity;
import com.wh.tools.RollPagerUtil;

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

/** Companies (list, about, products, contact, product, product search), jobs and applying, my resumes. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

    /**
     * Starts the served backend and limits it to https without signing in, so a test sees a
     * signed-out user until it calls signIn.
     */
    @Before
    public void setUp() {
        StubBackend.server();
        StubBackend.httpsOnly();
    }

    @After
    public void tearDown() {
        // Resets the backend so answers from serveOnly do not leak into later tests.
        StubBackend.restore();
    }

    @Test
    public void companyListOpensACompanyWithItsProductsAndContact() {
        // the local home's category page starts GongsiActivity with no extras (horhuadong.MyAdapter, id 7)
        int banners = count("/home/banner/bannerlist");
        GongsiActivity list = Robolectric.buildActivity(GongsiActivity.class, new Intent()).setup().get();
        assertEquals("10", awaitRequest("/home/banner/bannerlist", banners).param("type"));
        showsText(list, "绿源农业科技有限公司");
        // Waits until the banner's pager has an adapter before any row is tapped.
        final RollPagerUtil banner = list.findViewById(R.id.company_banner);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getViewPager().getAdapter() != null;
            }
        });
        // Taps the first company, position 1 after the header, which starts the detail screen with
        // its id 31 as a string extra.
        row(list, R.id.company_listview, 1);
        Intent toCompany = shadowOf(list).getNextStartedActivity();
        assertEquals("31", toCompany.getStringExtra("id"));

        // Opening the detail requests both the company info and its banner, each with id 31.
        int before = count("/home/company/index");
        banners = count("/home/company/banner");
        GongsiDetailActivity company = Robolectric.buildActivity(GongsiDetailActivity.class, toCompany).setup().get();
        assertEquals("31", awaitRequest("/home/company/index", before).param("id"));
        assertEquals("31", awaitRequest("/home/company/banner", banners).param("id"));
        // The product tab loads the product list for shop 31 with cid 7. Once the product name
        // shows, that request has been made and lastRequest can read it.
        company.findViewById(R.id.companydetail_chanpin).performClick();
        showsText(company, "东北五常大米 10kg");
        assertEquals("7", StubBackend.lastRequest("/home/company/productlist").param("cid"));
        assertEquals("31", StubBackend.lastRequest("/home/company/productlist").param("shopid"));

        // Tapping the first product opens its detail, which requests id 501 and shows its
        // description.
        row(company, R.id.productfragment_chanpin, 1);
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(company).getNextStartedActivity()).setup().get();
        showsText(product, "产地：黑龙江五常；规格：10kg/袋；保质期：12个月");
        assertEquals("501", StubBackend.lastRequest("/home/company/productinfo").param("id"));

        // The contact tab shows the phone number and the mail address.
        company.findViewById(R.id.companydetail_lianxi).performClick();
        showsText(company, "400-861-2345");
        assertTrue(screenText(company.getWindow().getDecorView()).contains("service@lvyuan.example"));
    }

    @Test
    public void searchingCompaniesAndACompanysProducts() {
        GongsiActivity list = Robolectric.buildActivity(GongsiActivity.class, new Intent()).setup().get();
        showsText(list, "绿源农业科技有限公司");
        EditText search = list.findViewById(R.id.company_editext);
        // Enter on an empty box only shows a toast; with text, Enter sends that text as keyword
        // and the results replace the list.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("关键字为空", ShadowToast.getTextOfLatestToast());
        int before = count("/home/company/companysearch");
        search.setText("绿源");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("绿源", awaitRequest("/home/company/companysearch", before).param("keyword"));
        showsText(list, "绿源生态农庄");

        // The detail screen is started here directly with id 31 rather than from a list tap.
        Intent toCompany = new Intent(list, GongsiDetailActivity.class).putExtra("id", "31");
        GongsiDetailActivity company = Robolectric.buildActivity(GongsiDetailActivity.class, toCompany).setup().get();
        company.findViewById(R.id.companydetail_search).performClick();
        ProductsearchActivity products = Robolectric.buildActivity(ProductsearchActivity.class,
                shadowOf(company).getNextStartedActivity()).setup().get();
        // An empty product search only shows a toast; a filled one searches within shop 31.
        products.findViewById(R.id.productsearch_search).performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) products.findViewById(R.id.productsearch_edit)).setText("大米");
        before = count("/home/company/productseach");
        products.findViewById(R.id.productsearch_search).performClick();
        assertEquals("31", awaitRequest("/home/company/productseach", before).param("shopid"));
        showsText(products, "有机富硒大米 5kg");
    }

    @Test
    public void aCompanysJobIsAppliedForWithAChosenResume() {
        // Applying needs a signed-in user, so this test signs in itself.
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        GongsiDetailActivity company = Robolectric.buildActivity(GongsiDetailActivity.class,
                new Intent().putExtra("id", "31")).setup().get();
        company.findViewById(R.id.companydetail_zhaopin).performClick();
        ZhiweilistActivity jobs = Robolectric.buildActivity(ZhiweilistActivity.class,
                shadowOf(company).getNextStartedActivity()).setup().get();
        showsText(jobs, "销售代表");
        assertEquals("31", StubBackend.lastRequest("/home/company/joblist").param("shopid"));

        // Taps the first job, which opens job 71.
        row(jobs, R.id.zhiweilist_listview, 1);
        ZhiweiXqActivity job = Robolectric.buildActivity(ZhiweiXqActivity.class,
                shadowOf(jobs).getNextStartedActivity()).setup().get();
        showsText(job, "大专及以上学历，一年以上销售经验");
        assertEquals("71", StubBackend.lastRequest("/home/company/jobinfo").param("jobid"));
        // Applying before a resume is chosen only shows a toast.
        job.findViewById(R.id.zhiweixq_shenqing).performClick();
        assertEquals("请选择简历", ShadowToast.getTextOfLatestToast());

        job.findViewById(R.id.zhiweixq_tianjia).performClick();
        Intent toResumes = shadowOf(job).getNextStartedActivity();
        ResumeActivity resumes = Robolectric.buildActivity(ResumeActivity.class, toResumes).setup().get();
        showsText(resumes, "会计");
        ListView resumeList = resumes.findViewById(R.id.listviewResume);
        // Choosing the first resume ends the resume screen; position 0 is used because this list
        // has no header. Its result is then passed back to the job screen with receiveResult.
        resumeList.performItemClick(resumeList.getChildAt(0), 0, 0);
        assertTrue(resumes.isFinishing());
        shadowOf(job).receiveResult(toResumes, shadowOf(resumes).getResultCode(), shadowOf(resumes).getResultIntent());

        int before = count("/home/company/applyjob");
        // With resume 91 chosen, applying sends it together with job 71; on success the job screen
        // closes.
        job.findViewById(R.id.zhiweixq_shenqing).performClick();
        StubServer.Request apply = awaitRequest("/home/company/applyjob", before);
        assertEquals("91", apply.param("resumeid"));
        assertEquals("71", apply.param("jobid"));
        toast("申请成功");
        assertTrue(job.isFinishing());
    }

    @Test
    public void recruitmentFiltersByTradeSalaryAndCityAndAppliesFromARow() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        GongsiActivity list = Robolectric.buildActivity(GongsiActivity.class, new Intent()).setup().get();
        list.findViewById(R.id.company_zhaopin).performClick();
        RecruitActivity recruit = Robolectric.buildActivity(RecruitActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        showsText(recruit, "五险一金,带薪年假");

        // The trade, salary and area filters all reuse the recruit_sheng list. Each filter button
        // refills it, so the same list id is tapped at different positions.
        recruit.findViewById(R.id.recruit_gongzhonglin).performClick();
        showsText(recruit, "财务");
        int before = count("/home/company/joblist");
        // Trade row 1 filters by cid 2.
        item(recruit, R.id.recruit_sheng, 1);
        assertEquals("2", awaitRequest("/home/company/joblist", before).param("cid"));

        recruit.findViewById(R.id.recruit_xinzilin).performClick();
        before = count("/home/company/joblist");
        // Salary row 4 sends the range 3000-4000.
        item(recruit, R.id.recruit_sheng, 4);
        assertEquals("3000-4000", awaitRequest("/home/company/joblist", before).param("salary"));

        recruit.findViewById(R.id.recruit_quyulin).performClick();
        showsText(recruit, "河南省");
        before = count("/home/review/citylist");
        // Province row 0 asks for its cities with pid 410000. The cities fill recruit_shi, and the
        // test waits until that list has two children.
        item(recruit, R.id.recruit_sheng, 0);
        assertEquals("410000", awaitRequest("/home/review/citylist", before).param("pid"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) recruit.findViewById(R.id.recruit_shi)).getChildCount() == 2;
            }
        });
        before = count("/home/company/joblist");
        // Picking city row 1 sends city 410100 together with the trade and salary chosen earlier,
        // which are kept.
        item(recruit, R.id.recruit_shi, 1);
        StubServer.Request sent = awaitRequest("/home/company/joblist", before);
        assertEquals("410100", sent.param("city"));
        assertEquals("2", sent.param("cid"));
        assertEquals("3000-4000", sent.param("salary"));
        showsText(recruit, "申请职位");

        ListView rows = ((PullToRefreshListView) recruit.findViewById(R.id.listview_recruit)).getRefreshableView();
        // The apply button on the first job row (child 1, after the header) opens the resume list.
        // Choosing the second resume applies at once with resume 92 and job 71.
        rows.getChildAt(1).findViewById(R.id.recruitad_shenqing).performClick();
        ResumeActivity resumes = Robolectric.buildActivity(ResumeActivity.class,
                shadowOf(recruit).getNextStartedActivity()).setup().get();
        showsText(resumes, "会计");
        before = count("/home/company/applyjob");
        ListView resumeList = resumes.findViewById(R.id.listviewResume);
        resumeList.performItemClick(resumeList.getChildAt(1), 1, 1);
        StubServer.Request apply = awaitRequest("/home/company/applyjob", before);
        assertEquals("71", apply.param("jobid"));
        assertEquals("92", apply.param("resumeid"));
    }

    @Test
    public void myResumesAreDeletedEditedWithAPhotoAndAdded() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        // the profile page starts ResumeActivity with no extras (IndexMyFragment, gr_jianlilin)
        ResumeActivity resumes = Robolectric.buildActivity(ResumeActivity.class, new Intent()).setup().get();
        showsText(resumes, "会计");
        // The list is requested with the signed-in user's id 12.
        assertEquals("12", StubBackend.lastRequest("/home/resume/resumelist").param("vipid"));
        final ListView list = resumes.findViewById(R.id.listviewResume);

        // Deleting the first resume asks for confirmation first. Both counts are taken before
        // confirming so the delete and the reload it triggers can each be awaited.
        list.getChildAt(0).findViewById(R.id.resume_shanchu).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        int before = count("/home/resume/delresume");
        int lists = count("/home/resume/resumelist");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("91", awaitRequest("/home/resume/delresume", before).param("id"));
        toast("删除成功");
        awaitRequest("/home/resume/resumelist", lists);
        // Waits until the reloaded list has two entries and both are laid out, so getChildAt(0)
        // below is a row of the new list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2 && list.getChildCount() == 2;
            }
        });
        list.getChildAt(0).findViewById(R.id.resume_bianji).performClick();
        ResumeEditActivity edit = Robolectric.buildActivity(ResumeEditActivity.class,
                shadowOf(resumes).getNextStartedActivity()).setup().get();
        assertTrue(screenText(edit.getWindow().getDecorView()).contains("做过三年快消品销售，沟通能力强。"));
        before = count("/home/shop/img");
        // The photo is uploaded as soon as it is taken, with a non-empty pic parameter. answered
        // then waits so the upload's answer is in place before saving.
        takePhoto(edit, R.id.jl_imgone);
        assertTrue(answered("/home/shop/img", before).param("pic").length() > 0);
        // The education popup sets its choice. Saving then sends the resume id, that choice and
        // the uploaded photo address.
        edit.findViewById(R.id.tv_xueli).performClick();
        PopupWindow education = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        education.getContentView().findViewById(R.id.boshi).performClick();
        before = count("/home/resume/saveresume");
        edit.findViewById(R.id.bt_preservation).performClick();
        StubServer.Request saved = awaitRequest("/home/resume/saveresume", before);
        assertEquals("91", saved.param("id"));
        assertEquals("博士", saved.param("education"));
        assertEquals("http://www.shop.example/Uploads/img/photo1.jpg", saved.param("photo"));
        toast("修改成功");
        assertTrue(edit.isFinishing());

        // The new button opens an empty form. After every field and the jl_dznvlin choice are
        // filled, saving adds a resume with sex 1, the experience from the popup, and the user id.
        resumes.findViewById(R.id.llNew).performClick();
        ResumeEditActivity add = Robolectric.buildActivity(ResumeEditActivity.class,
                shadowOf(resumes).getNextStartedActivity()).setup().get();
        fillResume(add);
        add.findViewById(R.id.jl_dznvlin).performClick();
        before = count("/home/resume/addresume");
        add.findViewById(R.id.bt_preservation).performClick();
        StubServer.Request added = awaitRequest("/home/resume/addresume", before);
        assertEquals("1", added.param("sex"));
        assertEquals("两年", added.param("experience"));
        assertEquals("12", added.param("vipid"));
        toast("添加成功");
    }

    @Test
    public void aResumeIsRefusedUntilEveryFieldIsGivenAndTheServersRefusalIsShown() {
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        ResumeEditActivity add = Robolectric.buildActivity(ResumeEditActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // One refusal per field, in the order the form checks them.
        String[] refusals = {"请输入职业定位", "请输入姓名", "请输入年龄", "请选择学历", "请选择经验", "请输入手机号", "请填写简介"};
        // Each pass fills one more field, so saving stops at the first empty one. For example,
        // with filled = 3, job, name and age are set and the education refusal shows.
        for (int filled = 0; filled < refusals.length; filled++) {
            fillResumeUpTo(add, filled);
            add.findViewById(R.id.bt_preservation).performClick();
            assertEquals(refusals[filled], ShadowToast.getTextOfLatestToast());
        }
        // With every field filled, the form's checks pass and the served refusal message is shown;
        // the form stays open.
        fillResumeUpTo(add, refusals.length);
        StubBackend.serveOnly("home/resume/addresume", "{\"status\":0,\"msg\":\"简历最多三份\"}");
        add.findViewById(R.id.bt_preservation).performClick();
        toast("简历最多三份");
        assertFalse(add.isFinishing());
    }

    @Test
    public void resumesNeedASignInAndARefusedApplicationKeepsTheJobOpen() {
        // Signed out, the resume list shows a toast and closes at once.
        ResumeActivity resumes = Robolectric.buildActivity(ResumeActivity.class, new Intent()).setup().get();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(resumes.isFinishing());

        // The job detail still loads when signed out. A resume choice is handed to it with result
        // code 1 and the id and name extras.
        ZhiweiXqActivity job = Robolectric.buildActivity(ZhiweiXqActivity.class, new Intent().putExtra("id", "71")).setup().get();
        showsText(job, "销售代表");
        job.findViewById(R.id.zhiweixq_tianjia).performClick();
        Intent toResumes = shadowOf(job).getNextStartedActivity();
        shadowOf(job).receiveResult(toResumes, 1, new Intent().putExtra("id", "91").putExtra("name", "销售代表"));
        // The served refusal is shown as a toast and the job screen stays open.
        StubBackend.serveOnly("home/company/applyjob", "{\"status\":0,\"msg\":\"您已申请过该职位\"}");
        job.findViewById(R.id.zhiweixq_shenqing).performClick();
        toast("您已申请过该职位");
        assertFalse(job.isFinishing());
    }

    /** Waits for the request, then lets its answer reach the screen (nothing on screen shows it). */
    private static StubServer.Request answered(String path, int before) {
        // The request is awaited first. waitFor then lets a further 300 ms pass so its answer can
        // arrive, since no view changes to wait on.
        StubServer.Request request = awaitRequest(path, before);
        final long end = System.currentTimeMillis() + 300;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        return request;
    }

    /** A tap on a row of a pull-to-refresh list (position 0 is its header). */
    private static void row(Activity activity, int listId, int position) {
        // Taps the inner list of a pull-to-refresh widget. Its position 0 is the header, so the
        // first data row is 1.
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Taps a plain list row; position 0 is the first data row.
     */
    private static void item(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Picks "take a photo" in the source dialog and answers the camera with a small picture. */
    private static void takePhoto(Activity activity, int viewId) {
        // Opens the source dialog from the given view and picks the photo choice, which starts an
        // activity for result. That started intent is answered with RESULT_OK and a 40 × 40
        // ARGB_8888 bitmap in the data extra.
        activity.findViewById(viewId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xuanze_paizhao).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }

    private static void fillResume(ResumeEditActivity edit) {
        // Seven fields in all, so every check passes.
        fillResumeUpTo(edit, 7);
    }

    /** Fills the first n fields in the order the form checks them (the choices through their popups). */
    private static void fillResumeUpTo(ResumeEditActivity edit, int n) {
        // The first three fields are plain text boxes, each filled only while i < n.
        int[] texts = {R.id.et_job, R.id.et_resumeName, R.id.et_age};
        String[] values = {"仓库管理员", "赵磊", "30"};
        for (int i = 0; i < 3 && i < n; i++) {
            ((EditText) edit.findViewById(texts[i])).setText(values[i]);
        }
        // Education and experience are chosen through popups, and each is opened only while still
        // empty, so a later call with a larger n does not pick again. For example, n = 5 sets the
        // three texts, education and experience.
        if (n > 3 && ((android.widget.TextView) edit.findViewById(R.id.tv_xueli)).length() == 0) {
            edit.findViewById(R.id.tv_xueli).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.gaozhong).performClick();
        }
        if (n > 4 && ((android.widget.TextView) edit.findViewById(R.id.ev_experience)).length() == 0) {
            edit.findViewById(R.id.ev_experience).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.liangnian).performClick();
        }
        // The phone and the self-introduction are the sixth and seventh fields.
        if (n > 5) {
            ((EditText) edit.findViewById(R.id.et_resumePhone)).setText("13911112222");
        }
        if (n > 6) {
            ((EditText) edit.findViewById(R.id.et_introduce_yourself)).setText("五年仓储管理经验");
        }
    }
}
