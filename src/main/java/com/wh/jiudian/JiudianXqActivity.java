/*
 * Shows one hotel's details, its room list and its coupons, and lets the user pick stay dates
 * before opening a room. The hotel id from the launching intent drives three POST requests started
 * in initData. Each callback parses its reply with Gson into a field and posts a numbered message
 * to handler, which fills the views, the room list and the coupon list. Dates live in
 * mYear/mMonth/mDay (zero-based month, as DatePicker uses) and in the start and end Date fields,
 * and display turns each pick into text and a night count in tianshu. A room tap passes the dates
 * and that count to FangJianXqActivity.
 */
package com.wh.jiudian;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.JiuDianxqAdapterActivity;
import com.wh.adapter.PingjiaAdapter;
import com.wh.adapter.YouhuiquanAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.DianpuPinglunbean;
import com.wh.bean.JiudianXqBean;
import com.wh.bean.JiudianXqliebiaoBean;
import com.wh.bean.YhqlistBean;
import com.wh.bendish.IndextwoFragment;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks in its own onClick, which initListener registers on six views.
 */
public class JiudianXqActivity extends BaseActivity {
    private RollPagerView banner;
    private TextView name, dizhi, juli, starttime, endtime, tianshu;
    private MyListView listView;
    private LinearLayout ditu,lingqu;
    /**
     * Reused by the room and map launches; the call dialog builds its own local Intent instead.
     */
    private Intent intent;
    private ImageView back, tell;
    /**
     * Room rows appended by handler case 3; the list adapter is built over this same list.
     */
    private List<JiudianXqliebiaoBean.DataBean> list;
    private JiuDianxqAdapterActivity adapter;
    private GrjrsxPopwindow popwindow;
    private DianpuPinglunbean dianpuPinglunbean;
    private PingjiaAdapter pingjiaAdapter;
    private List<String> bannerlist;
    private JiudianXqBean xqBean;
    private JiudianXqliebiaoBean xqliebiaoBean;
    private Context context;
    private String id;
    private List<YhqlistBean.DataBean> yhqlist;
    private YouhuiquanAdapter yhqadapter;
    private YhqlistBean yhqlistBean;
    private ACache aCache;
    /**
     * One shared dialog shown by three methods, so whichever of their replies arrives first hides
     * it for all.
     */
    LoadingDialog loadingDialog;
    private String lat;          //纬度
    private String lng;          //经度
    /**
     * Filled with lngs from the hotel detail reply in handler case 1; both stay null until then,
     * so a map tap before that passes null extras.
     */
    String lats;          //商家纬度
    String lngs;          //商家经度

    /**
     * Night count from the last departure pick, the same number written to tianshu.
     */
    int dayss;
    /**
     * Hold the arrival date (month zero-based), except during display(3), which the departure
     * listener runs with the departure date in them.
     */
    int mYear;
    int mMonth;
    int mDay;
    /**
     * Parses the eight-digit yyyyMMdd numbers built in display into start and end.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * end is set only by display(3); start is set only by display(2), and display(3) subtracts
     * start from end.
     */
    Date end;
    Date start = null;
    /**
     * Becomes 1 once the arrival picker is opened; until then the departure picker is refused with
     * a toast.
     */
    int timeflg = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jiudian_xq);
        context = JiudianXqActivity.this;
        aCache = ACache.get(context);
        // Hotel id used by all three requests and passed on to the room screen as jiudianid.
        id = getIntent().getStringExtra("id");
        loadingDialog = new LoadingDialog(context);
        name = (TextView) findViewById(R.id.jiudianxq_name);
        dizhi = (TextView) findViewById(R.id.jiudianxq_dizhi);
        juli = (TextView) findViewById(R.id.jiudianxq_juli);
        starttime = (TextView) findViewById(R.id.jiudianxq_starttime);
        endtime = (TextView) findViewById(R.id.jiudianxq_endtime);
        tianshu = (TextView) findViewById(R.id.jiudianxq_ztianshu);
        listView = (MyListView) findViewById(R.id.jiudianxq_list);
        tell = (ImageView) findViewById(R.id.jiudianxq_tell);
        banner = (RollPagerView) findViewById(R.id.jiudianxq_banner);
        ditu = (LinearLayout) findViewById(R.id.jiudianxq_ditu);
        back = (ImageView) findViewById(R.id.jiudianxq_back);
        lingqu=(LinearLayout)findViewById(R.id.jiudianxq_lingqu);


        // Splits the current time into year, month and day strings and parses them to ints, which
        // drops leading zeros, so "05" becomes 5.
        SimpleDateFormat nian = new SimpleDateFormat("yyyy");
        SimpleDateFormat yue = new SimpleDateFormat("MM");
        SimpleDateFormat ri = new SimpleDateFormat("dd");
        long time = System.currentTimeMillis();
        mYear = Integer.parseInt(nian.format(time));
        // Minus one because DatePicker months run 0 to 11, while the text below shows the 1-based
        // month.
        mMonth = Integer.parseInt(yue.format(time)) - 1;
        mDay = Integer.parseInt(ri.format(time));
        starttime.setText(mYear + "-" + Integer.parseInt(yue.format(time)) + "-" + mDay);

        // Calendar.add rolls over month and year ends, so the last day of a month gives day 1 of
        // the next month as the default departure.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(time);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        endtime.setText(Integer.parseInt(nian.format(tomorrow.getTime())) + "-" + Integer.parseInt(yue.format(tomorrow.getTime())) + "-" + Integer.parseInt(ri.format(tomorrow.getTime())));
        // The defaults, today to tomorrow, make one night.
        tianshu.setText("1");
        //listView点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tianshu reads "0" right after an arrival pick, until a departure is picked, and
                // also when departure equals arrival; the next check turns away negative counts.
                if(!"0".equals(tianshu.getText().toString())){
                    if(Integer.parseInt(tianshu.getText().toString())>=0){
                        intent = new Intent(context, FangJianXqActivity.class);
                        // position indexes list, the same list the adapter shows, so the row
                        // tapped and the data sent match.
                        intent.putExtra("id", list.get(position).getR_id());
                        intent.putExtra("name",list.get(position).getR_name());
                        intent.putExtra("dianming",name.getText());
                        intent.putExtra("jiudianid",getIntent().getStringExtra("id"));
                        // After display(2) or display(3) these texts end in a space, which is
                        // passed along in the extras.
                        intent.putExtra("starttime",starttime.getText().toString());
                        intent.putExtra("endtime",endtime.getText().toString());
                        intent.putExtra("tianshu",tianshu.getText().toString());
                        startActivity(intent);
                    }else {
                        Toast.makeText(context, "住店日期错误请确认！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context, "住店日期错误请确认！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The lists exist before the requests start, so handler can append to them whenever a
        // reply arrives.
        list = new ArrayList<>();
        bannerlist = new ArrayList<>();
        yhqlist = new ArrayList<>();
        // The three requests do not wait for each other; replies may come in any order, and each
        // is handled under its own message codes.
        getjiudianxq();
        getjiudianliebiao();
        getYhqlist();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        ditu.setOnClickListener(this);
        lingqu.setOnClickListener(this);
        tell.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jiudianxq_back:
                finish();
                break;
            // Sends the hotel's longitude under "jlng" and its latitude under "wpic", as set in
            // handler case 1.
            case R.id.jiudianxq_ditu:
                intent = new Intent(context, ShangjiadituActivity.class);
                intent.putExtra("jlng",lngs);
                intent.putExtra("wpic",lats);
                intent.putExtra("name",name.getText().toString());
                intent.putExtra("dizhi",dizhi.getText().toString());
                startActivity(intent);
                break;
            case R.id.jiudianxq_tell:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // No dialog is shown before the detail reply has been parsed, or when the reply
                // carries no data.
                if (xqBean == null || xqBean.getData() == null) {
                    break;
                }
                builder.setMessage("是否拨打" + xqBean.getData().getH_tel() + "这个电话");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once, without opening the dialer for confirmation.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + xqBean.getData().getH_tel());
                        intent.setData(data);
                        // If CALL_PHONE has not been granted, the confirm tap does nothing and no
                        // permission request is made.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                });
                builder.show();
                break;
            case R.id.jiudianxq_lingqu:
                if(GongJuUtils.isLogin(context)){
                    // A new popup and a new adapter over the current yhqlist are built on every
                    // tap.
                    popwindow = new GrjrsxPopwindow(JiudianXqActivity.this,1,lingqu);
                    yhqadapter = new YouhuiquanAdapter(context, yhqlist);
                    popwindow.youhuiquanlist.setAdapter(yhqadapter);
                    // The adapter reports the tapped coupon's id, which is claimed right away for
                    // the logged-in user.
                    yhqadapter.OnClick(new YouhuiquanAdapter.Click() {
                        @Override
                        public void success(String cid) {
                            lingquyhq(cid);
                        }
                    });
                }else{
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.jiudianxq_starttime:
                // Set before the dialog appears, so even cancelling the arrival picker unlocks the
                // departure picker.
                timeflg = 1;
                // Ids 2 and 3 are the cases onCreateDialog builds: 2 for arrival, 3 for departure.
                showDialog(2);
                break;
            case R.id.jiudianxq_endtime:
                if(timeflg==1){
                    showDialog(3);
                }else {
                    Toast.makeText(context, "请先选择入住日期", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    // 适配器
    private void setAdapter() {
        // The first call builds the adapter over list; later calls only refresh it, since list is
        // changed in place.
        if (adapter == null) {
            adapter = new JiuDianxqAdapterActivity(context, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Here id is the coupon id from the popup, and it hides the field holding the hotel id.
     */
    private void lingquyhq(String id) {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The user id is read from the ACache entry "id".
            jsonObject.put("uid", aCache.getAsString("id"));
            jsonObject.put("cid", id);
            HttpUtils.post(context, "https://api.example/index.php/Home/youhui/getCoupon", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        // The dialog is hidden before parsing, so a malformed reply still leaves
                        // no spinner showing.
                        loadingDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(text);
                        // The server's own "msg" text is shown whether the claim worked or not.
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //优惠券列表接口
    private void getYhqlist() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", id);
            // Asks for coupons of shop type "4" for this hotel's id; no loading dialog is shown
            // for this request.
            jsonObject.put("shop_type", "4");
            Log.e("酒店优惠券", "jsonObject=" + jsonObject);
            HttpUtils.post(context, "https://api.example/index.php/Home/youhui/couponList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("酒店优惠券", "text=" + text);
                    yhqlistBean = GsonUtils.JsonToBean(text, YhqlistBean.class);
                    Message msg = new Message();
                    // Status 1 posts message 5, which loads the coupons; any other status posts 6,
                    // which handler ignores.
                    if (yhqlistBean.getStatus() == 1) {
                        msg.what = 5;
                    } else {
                        msg.what = 6;
                    }
                    handler.sendMessage(msg);
                }

                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 酒店详情接口
    private void getjiudianxq() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the location held in IndextwoFragment's static fields along with the hotel id.
            jsonObject.put("lng",IndextwoFragment.lng);
            jsonObject.put("lat", IndextwoFragment.lat);
            jsonObject.put("h_id", id);
            Log.e("酒店详情json", "" + jsonObject);
            HttpUtils.post(context, "https://api.example/Home/Room/hotel_info", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("酒店详情text", "" + text);
                    loadingDialog.dismiss();
                    // Stored in a field so that handler case 1 and the call dialog can read it
                    // later.
                    xqBean = GsonUtils.JsonToBean(text, JiudianXqBean.class);
                    if (xqBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // 房间列表接口
    private void getjiudianliebiao() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h_id", id);
            HttpUtils.post(context, "https://api.example/Home/Room/hotel_room_list", jsonObject, new TextCallBack() {

                @Override
                protected void onSuccess(String text) {
                    xqliebiaoBean = GsonUtils.JsonToBean(text, JiudianXqliebiaoBean.class);
                    loadingDialog.dismiss();
                    // Status 1 posts message 3 to fill the room list; any other status posts 4,
                    // which handler ignores.
                    if (xqliebiaoBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Made on the thread that creates the activity, so messages from the network callbacks are
     * handled there and views are changed on that thread; codes 1, 3 and 5 carry success, while 2,
     * 4 and 6 fall through with no action.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With no data the views keep their layout defaults.
                    if (xqBean.getData() != null) {
                        name.setText(xqBean.getData().getH_name());
                        dizhi.setText(xqBean.getData().getH_address());
                        juli.setText(xqBean.getData().getDistance());
                        lats =xqBean.getData().getLat();
                        lngs =xqBean.getData().getLng();

                        // The banner adapter is set only when at least one image URL came back.
                        if(xqBean.getData().getImgurl().size()>0){
                            for (int i = 0; i < xqBean.getData().getImgurl().size(); i++) {
                                bannerlist.add(xqBean.getData().getImgurl().get(i));
                            }
                            banner.setAdapter(new MyPagerAdapter(bannerlist));
                        }
                        lat = xqBean.getData().getLat();
                        lng = xqBean.getData().getLng();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (xqliebiaoBean.getData() != null) {
                        for (int i = 0; i < xqliebiaoBean.getData().size(); i++) {
                            list.add(xqliebiaoBean.getData().get(i));
                        }
                        setAdapter();
                    }
                    break;
                case 4:
                    break;
                case 5:
                    // Fills yhqlist, the list that the next coupon popup's adapter is built from.
                    for (YhqlistBean.DataBean yhq : yhqlistBean.getData()) {
                        yhqlist.add(yhq);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Serves the banner pages from a list of image URLs, one page for each URL.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<String> image;

        public MyPagerAdapter(List<String> image) {
            this.image = image;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Each page is a new ImageView filling its container; Universal Image Loader loads the
            // URL into it in the background, and FIT_XY stretches the image to the page.
            ImageView imageView = new ImageView(container.getContext());
            ImageLoader.getInstance().displayImage(image.get(position), imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public int getCount() {
            return image.size();
        }
    }

    /**
     * Checks a picked arrival date against today; a past date shows a toast and falls back to
     * today. Both outcomes run display(2), which resets departure and the night count.
     */
    private DatePickerDialog.OnDateSetListener mdateListenerk = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            SimpleDateFormat nian = new SimpleDateFormat("yyyy");
            SimpleDateFormat yue = new SimpleDateFormat("MM");
            SimpleDateFormat ri = new SimpleDateFormat("dd");
            long time = System.currentTimeMillis();
            Log.e("时间", "当前时间=" + Integer.parseInt(nian.format(time)) + "-" + Integer.parseInt(yue.format(time)) + "-" + Integer.parseInt(ri.format(time)));
            Log.e("时间", "选择的时间=" + year + "-" + monthOfYear + "-" + dayOfMonth);
            // A year before this year is rejected at once. From here on year is at least this
            // year, so the later month checks only matter within this year.
            if (year < Integer.parseInt(nian.format(time))) {
                Toast.makeText(context, "时间错误", Toast.LENGTH_SHORT).show();
                starttime.setText(Integer.parseInt(nian.format(time)) + "-" + Integer.parseInt(yue.format(time)) + "-" + Integer.parseInt(ri.format(time)));
                mYear = Integer.parseInt(nian.format(time));
                mMonth = Integer.parseInt(yue.format(time)) - 1;
                mDay = Integer.parseInt(ri.format(time));
                display(2);
            } else {
                // 选择的日期不早于今天
                if (year > Integer.parseInt(nian.format(time))
                        || (monthOfYear + 1) > Integer.parseInt(yue.format(time))
                        || ((monthOfYear + 1) == Integer.parseInt(yue.format(time)) && dayOfMonth >= Integer.parseInt(ri.format(time)))) {
                    // Accepted: a later year, a later month, or this month on today or later. With
                    // today as the 10th of month 3, picking month index 2 and day 10 passes, since
                    // index 2 plus one is 3 and the day is not earlier.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    display(2);
                } else {
                    // Left here: this year with an earlier month, or this month with an earlier
                    // day; either way arrival becomes today.
                    if ((monthOfYear + 1) < Integer.parseInt(yue.format(time))) {
                        Toast.makeText(context, "时间错误", Toast.LENGTH_SHORT).show();
                        starttime.setText(Integer.parseInt(nian.format(time)) + "-" + Integer.parseInt(yue.format(time)) + "-" + Integer.parseInt(ri.format(time)));
                        mYear = Integer.parseInt(nian.format(time));
                        mMonth = Integer.parseInt(yue.format(time)) - 1;
                        mDay = Integer.parseInt(ri.format(time));
                        display(2);
                    } else if (dayOfMonth < Integer.parseInt(ri.format(time))) {
                        Toast.makeText(context, "时间错误", Toast.LENGTH_SHORT).show();
                        starttime.setText(Integer.parseInt(nian.format(time)) + "-" + Integer.parseInt(yue.format(time)) + "-" + Integer.parseInt(ri.format(time)));
                        mYear = Integer.parseInt(nian.format(time));
                        mMonth = Integer.parseInt(yue.format(time)) - 1;
                        mDay = Integer.parseInt(ri.format(time));
                        display(2);
                    }
                }
            }
        }
    };


    /**
     * Checks a departure date against the arrival date held in mYear/mMonth/mDay, comparing year,
     * then month, then day, and rejects earlier dates with a toast.
     */
    private DatePickerDialog.OnDateSetListener mdateListenerend = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            if (year < mYear) {
                Toast.makeText(context, "时间错误", Toast.LENGTH_SHORT).show();
            } else {
                if (year == mYear && (monthOfYear) < mMonth) {
                    Toast.makeText(context, "时间错误", Toast.LENGTH_SHORT).show();
                } else {
                    // A departure equal to arrival passes and gives 0 nights, which the room tap
                    // then refuses.
                    if (year == mYear && monthOfYear == mMonth && dayOfMonth < mDay) {
                        Toast.makeText(context, "时间错误", Toast.LENGTH_SHORT).show();
                    } else {
                        // The fields hold the departure date only while display(3) runs, then the
                        // arrival date again.
                        int aYear = mYear, aMonth = mMonth, aDay = mDay;
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        display(3);
                        mYear = aYear;
                        mMonth = aMonth;
                        mDay = aDay;
                    }
                }
            }
        }
    };

    /**
     * Activity creates a managed dialog only the first time its id is shown and reuses it after
     * that, so each picker opens on the date these fields held when it was first built.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 2:
                dialog = new DatePickerDialog(this, mdateListenerk, mYear, mMonth,
                        mDay);
                break;
            case 3:
                dialog = new DatePickerDialog(this, mdateListenerend, mYear, mMonth,
                        mDay);
                break;
        }
        return dialog;
    }

    /**
     * 更新日期显示
     */
    public void display(int type) {
        // Type 2 shows a new arrival and clears departure; type 3 shows departure and computes the
        // nights from start to end.
        switch (type) {
            case 2:
                // A new arrival makes any earlier departure void, so the count goes back to 0
                // until a departure is picked again.
                endtime.setText("选择离店日期");
                tianshu.setText("0");
                starttime.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay)
                        .append(" "));
                // Builds the date as an eight-digit yyyyMMdd number, padding month and day below
                // 10 with a zero. For example, month index 2 and day 5 add "03" and "05" after the
                // year, so SimpleDateFormat reads it as the fifth of March. The four conditions
                // cannot overlap, so exactly one runs.
                int startt=0;
                if (mMonth + 1 < 10 &mDay < 10) {
                    startt=Integer.parseInt(""+new StringBuffer().append(mYear).append("0"+(mMonth+1)).append("0"+mDay));
                }
                if (mMonth + 1 < 10 & mDay >= 10) {
                    startt=Integer.parseInt(""+new StringBuffer().append(mYear).append("0"+(mMonth+1)).append(mDay));
                }
                if (mMonth + 1 >= 10 & mDay < 10) {
                    startt=Integer.parseInt(""+new StringBuffer().append(mYear).append((mMonth+1)).append("0"+mDay));
                }
                if (mMonth + 1 >= 10 &mDay >= 10) {
                    startt=Integer.parseInt(""+new StringBuffer().append(mYear).append((mMonth+1)).append(mDay));
                }
                try{
                    // Parsing pattern digits only, with no time part, sets start at local midnight
                    // of that day.
                    start = simpleDateFormat.parse(""+startt);
                }catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                endtime.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay)
                        .append(" "));
                // Uses the same padding as the arrival branch, as an else-if chain.
                int endt=0;
                if (mMonth + 1 < 10 &mDay < 10) {
                    endt=Integer.parseInt(""+new StringBuffer().append(mYear).append("0"+(mMonth+1)).append("0"+mDay));
                }else if (mMonth + 1 < 10 & mDay >= 10) {
                    endt=Integer.parseInt(""+new StringBuffer().append(mYear).append("0"+(mMonth+1)).append(mDay));
                }else if (mMonth + 1 >= 10 & mDay < 10) {
                    endt=Integer.parseInt(""+new StringBuffer().append(mYear).append((mMonth+1)).append("0"+mDay));
                }else if (mMonth + 1 >= 10 &mDay >= 10) {
                    endt=Integer.parseInt(""+new StringBuffer().append(mYear).append((mMonth+1)).append(mDay));
                }
                try {
                    end = simpleDateFormat.parse(""+endt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both dates were parsed from yyyyMMdd with no time part, so both sit at local
                // midnight and the quotient is rounded to whole days, since a day across a
                // daylight-saving change lasts 23 or 25 hours. For example, start on day 5 and end
                // on day 7 of the same month gives 172800000 ms / 86400000 = 2 nights. An end
                // equal to the start gives 0.
                long days = Math.round((end.getTime()-start.getTime())/(1000.0*60*60*24));    //相差的天数
                // The count also goes into dayss; a negative value cannot occur here, because the
                // departure listener rejects dates before arrival.
                dayss=Integer.parseInt(""+days);
                tianshu.setText(""+days);
                break;
        }
    }
}
