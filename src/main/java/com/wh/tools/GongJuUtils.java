/*
 * Bundles helpers shared by several screens: a balance-payment sheet whose password zhifumima can
 * check against the server, and WeChat payment in two steps (getweixin fetches parameters from the
 * server, weixinpay hands them to the WeChat SDK). It also covers order status updates, a sort
 * menu published through static fields, time formatting, dialing, login and double-tap checks, and
 * ListView height measuring. The network helpers build a JSON body, post it through HttpUtils and
 * report through a small callback interface. If the body fails to build, they end without calling
 * back.
 */
package com.wh.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wh.app.R;
import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.net.ACache;
import com.wh.net.Common;
import com.wh.net.HttpUtils;
import com.wh.net.MD5Util;
import com.wh.net.TextCallBack;
import com.wh.onekeyshare.OnekeyShareThemeImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类：余额支付弹窗与支付密码校验、微信支付、取消订单、排序弹窗、时间、拨号、登录判断、列表高度
 */
public class GongJuUtils {

    /**
     * 排序弹窗，品牌与排序两个菜单共用
     */
    public static PopupWindow popupWindow;
    /**
     * 排序弹窗列表下方的空白处，调用者设置点击关闭
     */
    public static View paixu_view;
    /**
     * 排序弹窗的列表
     */
    public static ListView paixulv;
    /**
     * 排序弹窗列表的 adapter，changeSelected 标出选中项
     */
    public static PaixuAdapter dianyingFenleiAdapter;

    /**
     * Time of the most recent isFastClick call in ms. It is shared by every caller and starts at
     * 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * 余额支付弹窗的回调：succeed 带回输入的支付密码，faild 为未确认就关闭
     */
    public interface YuePay {
        /**
         * mima is the raw typed text, passed on unchecked; zhifumima can verify it.
         */
        void succeed(String mima);

        void faild();
    }

    /**
     * 支付密码校验结果
     */
    public interface zhifumimadiao {
        /**
         * t is true only for server status 1; msg is the server's msg or a local error text.
         */
        void success(boolean t, String msg);
    }

    /**
     * 订单状态修改结果
     */
    public interface qxcg {
        void success(boolean t);
    }

    /**
     * 余额支付弹窗：显示金额和订单类别，输入六位支付密码，确认后把密码交给 yuePay.succeed
     */
    public void tanchuang(final Activity activity, View view, String price, String leibie, final YuePay yuePay) {
        // Inflated with a null root, so the layout's own root layout params are not applied.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.yueezhifupopwindow, null);
        TextView jine = (TextView) contentView.findViewById(R.id.yuepop_jine);
        TextView ddxinxi = (TextView) contentView.findViewById(R.id.yuepop_ddxinxi);
        TextView fukuanflag = (TextView) contentView.findViewById(R.id.yuepop_fukuanflag);
        Button queren = (Button) contentView.findViewById(R.id.yuepop_queren);
        ImageView guanbi = (ImageView) contentView.findViewById(R.id.yuepop_guanbi);
        final EditText mima = (EditText) contentView.findViewById(R.id.yuepop_mima);
        final TextView[] kuang = {
                (TextView) contentView.findViewById(R.id.mima_one),
                (TextView) contentView.findViewById(R.id.mima_two),
                (TextView) contentView.findViewById(R.id.mima_three),
                (TextView) contentView.findViewById(R.id.mima_four),
                (TextView) contentView.findViewById(R.id.mima_five),
                (TextView) contentView.findViewById(R.id.mima_six)};
        jine.setText("￥" + price);
        ddxinxi.setText(leibie);
        fukuanflag.setText("余额");

        // 六个格子按输入的位数显示 *
        mima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: after typing "123", boxes one to three show * and boxes four to six are
                // blank; deleting a digit clears the last filled box.
                for (int i = 0; i < kuang.length; i++) {
                    kuang[i].setText(i < s.length() ? "*" : "");
                }
            }
        });

        // The last argument makes the window focusable. This lets the password field take keyboard
        // input and, together with setOutsideTouchable, lets a touch outside close the window.
        final PopupWindow yuePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A one-element array, because the anonymous listeners cannot assign a captured local. It
        // records whether confirm was pressed.
        final boolean[] queding = {false};
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so the dismiss listener, which reads this flag, does not also
                // report faild.
                queding[0] = true;
                yuePopupWindow.dismiss();
                // The password is handed over even when fewer than six digits were typed.
                yuePay.succeed(mima.getText().toString());
            }
        });
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yuePopupWindow.dismiss();
            }
        });
        // 关闭时恢复背景亮度；没有点确认就关闭算作放弃支付
        yuePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
                if (!queding[0]) {
                    yuePay.faild();
                }
            }
        });
        yuePopupWindow.setOutsideTouchable(true);
        yuePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dimming is applied after showAtLocation and undone in the dismiss listener. Every way of
        // closing (the close icon, confirm or a touch outside) therefore restores alpha to 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 支付密码判断：把密码的 MD5 交给服务器校验，status 为 1 时密码正确
     */
    public static void zhifumima(final Context context, String mima, final zhifumimadiao diao) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The phone number comes from the cache key "shoujihao". Only the MD5 digest from
            // MD5Util is sent, not the typed text.
            jsonObject.put("phone", ACache.get(context).getAsString("shoujihao"));
            jsonObject.put("paycode", MD5Util.getMD5Str(mima));
            HttpUtils.post(context, Common.Zhifumimaoanduan, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        JSONObject json = new JSONObject(text);
                        // A reply that is not JSON or lacks "status" falls to the catch and
                        // reports false with a local message. msg is optional and becomes "" when
                        // absent.
                        diao.success(json.getInt("status") == 1, json.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        diao.success(false, "支付密码验证失败");
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    diao.success(false, "网络连接失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付：按订单号和订单类型向服务器取支付参数，再调起微信
     */
    public static void getweixin(final Context context, String orderid, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", orderid);
            // The order type is sent in a field named "status".
            jsonObject.put("status", type);
            HttpUtils.post(context, Common.WxPayInfo, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        JSONObject json = new JSONObject(text);
                        // Only status 1 proceeds. Every other path here calls
                        // WXPayEntryActivity.payFailed, so that class hears about a failure even
                        // when WeChat is never opened.
                        if (json.getInt("status") == 1) {
                            weixinpay(context, json.getString("data"));
                        } else {
                            Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            WXPayEntryActivity.payFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        WXPayEntryActivity.payFailed();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                    WXPayEntryActivity.payFailed();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起微信支付。data 是服务器给的支付参数（JSON）；结果由 WXPayEntryActivity 收到
     */
    public static void weixinpay(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            // Created with a null app id; the id from the server's data is registered just before
            // sending.
            IWXAPI api = WXAPIFactory.createWXAPI(context, null);
            // Without the WeChat app installed, no request is sent and failure is reported at
            // once.
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                WXPayEntryActivity.payFailed();
                return;
            }
            PayReq req = new PayReq();
            // All seven keys are required. A missing one throws JSONException and ends in the
            // catch below, which calls payFailed.
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // registerApp comes before sendReq so the request goes out under the app id the server
            // supplied.
            api.registerApp(req.appId);
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "微信支付参数错误", Toast.LENGTH_SHORT).show();
            WXPayEntryActivity.payFailed();
        }
    }

    /**
     * 订单状态修改（取消订单传 "0"，确认收货传 "5"），结果交给 qxcg
     */
    public static void quxiaodd(Context context, String oid, String type, String status, String ordernumber, final qxcg qx) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oid", oid);
            jsonObject.put("type", type);
            jsonObject.put("status", status);
            jsonObject.put("ordernumber", ordernumber);
            // A status other than 1, an unreadable reply and a network failure all give false, so
            // qx cannot tell these cases apart.
            HttpUtils.post(context, Common.Ddzhuangtaixiugai, jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        JSONObject json = new JSONObject(text);
                        qx.success(json.getInt("status") == 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        qx.success(false);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    qx.success(false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享本应用：打开分享平台列表，分享链接和图片是本地首页从服务器（Common.FenxiangLianjie）取来存在缓存里的
     */
    public void setfenxiang(Context context) {
        ACache aCache = ACache.get(context);
        // The title and text are built from the app_name string resource, e.g. "快来下载" plus the
        // name. The two cache values are passed through as they are.
        String appName = context.getString(R.string.app_name);
        OnekeyShareThemeImpl oks = new OnekeyShareThemeImpl();
        oks.setTitle(appName);
        oks.setText("快来下载" + appName + "吧");
        oks.setUrl(aCache.getAsString("fenxianglianjie"));
        oks.setImageUrl(aCache.getAsString("fenxiangtupian"));
        oks.show(context);
    }

    /**
     * 排序弹窗：在 view 下方弹出 list，调用者设置 paixulv 的点击和 paixu_view 的关闭
     */
    public static void paixupop(Activity activity, View view, List<String> list) {
        // Each call replaces popupWindow, paixulv, paixu_view and dianyingFenleiAdapter. Callers
        // must set listeners and call changeSelected after this returns, and only the latest menu
        // is reachable.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.paixu_popupwindow, null);
        paixulv = (ListView) contentView.findViewById(R.id.paixupop_listview);
        paixu_view = contentView.findViewById(R.id.paixupop_view);
        dianyingFenleiAdapter = new PaixuAdapter(activity, list);
        paixulv.setAdapter(dianyingFenleiAdapter);
        // Not focusable and with no outside-touch setting here, so closing the menu relies on the
        // listeners that callers attach.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(view);
    }

    /**
     * 排序弹窗的 adapter，选中项用主色
     */
    public static class PaixuAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;
        /**
         * -1 matches no position, so nothing is highlighted until changeSelected is called.
         */
        private int selected = -1;

        public PaixuAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        public void changeSelected(int position) {
            selected = position;
            // notifyDataSetChanged makes the list redraw every row, clearing the old highlight and
            // applying the new one.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and reused. The text and colour are reset on every call
                // because a recycled row may still carry another row's highlight.
                convertView = View.inflate(context, R.layout.fenlei_adapter, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.fenleiadapter_tv);
            tv.setText(list.get(position));
            tv.setTextColor(context.getResources().getColor(position == selected ? R.color.zhuse : R.color.heise));
            return convertView;
        }
    }

    /**
     * 当前时间，如 2018年05月06日 14:03:09
     */
    public static String getNowTime() {
        // A new formatter is created on each call, using the device's default locale and time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 秒时间戳转日期，如 1525536000 转 2018.05.06
     */
    public static String times(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // The string is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic,
        // and text that is not a whole number makes parseLong throw NumberFormatException.
        return sdf.format(new Date(Long.parseLong(time) * 1000L));
    }

    /**
     * 拨号
     */
    public static void tell(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 已登录：缓存里的用户 id 不为空（退出登录时写成 ""）
     */
    public static boolean isLogin(Context context) {
        String id = ACache.get(context).getAsString("id");
        return id != null && !"".equals(id);
    }

    /**
     * 距上次点击已过 1 秒时返回 true；返回 false 表示点击过快
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // lastClickTime is updated even when false is returned, so steady taps 600 ms apart keep
        // failing. Taps at 2000, 2600 and 3200 give true, false, false, and a tap at 4300 passes
        // again.
        boolean flag = time - lastClickTime >= 1000;
        lastClickTime = time;
        return flag;
    }

    /**
     * 去除重复项，保留第一次出现的顺序
     */
    public static List<String> removeDuplicate(List<String> list) {
        // Example: ["b", "a", "b"] becomes ["b", "a"]; items are compared with String.equals.
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    /**
     * 把 ListView 的高度设为全部条目的高度之和
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getWidth() is 0 before layout. Items are then measured with no width limit, so
        // wrapped text may come out shorter.
        params.height = itemsHeight(listView, adapter, listView.getWidth());
        listView.setLayoutParams(params);
    }

    /**
     * ViewPager 显示这个列表所在页需要的高度：页内其他内容的高度加全部条目的高度
     */
    public static int ComputePagerHeight(ListView listView, ListAdapter adapter, ViewPager viewPager) {
        int listHeight = itemsHeight(listView, adapter, viewPager.getWidth());
        // 找到列表所在的页（ViewPager 的直接子 View）
        View page = listView;
        // Walks up until the parent is the pager itself. The loop also stops at the view root when
        // the list is not inside this pager.
        while (page.getParent() instanceof View && page.getParent() != viewPager) {
            page = (View) page.getParent();
        }
        // If the list is outside the pager, or is itself the page, only the list's own height is
        // returned.
        if (page.getParent() != viewPager || page == listView) {
            return listHeight;
        }
        int widthSpec = viewPager.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(viewPager.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        page.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The list's measured height inside the page is replaced by its full height. For example,
        // a page measuring 900 with a 300-high list and items totalling 1200 gives 900 − 300 +
        // 1200 = 1800.
        return page.getMeasuredHeight() - listView.getMeasuredHeight() + listHeight;
    }

    /**
     * 同 ComputePagerHeight
     */
    public static int ListviewComputePagerHeight(ListView listView, ListAdapter adapter, ViewPager viewPager) {
        return ComputePagerHeight(listView, adapter, viewPager);
    }

    /**
     * 全部条目按给定宽度（0 为不限）量出的高度之和，加分割线和上下边距
     */
    private static int itemsHeight(ListView listView, ListAdapter adapter, int width) {
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is built fresh with a null convertView, so every call creates one view per
            // row.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        // Example: three rows of 100, a divider of 2 and padding of 10 at top and bottom give 300
        // + 2×2 + 20 = 324.
        if (adapter.getCount() > 1) {
            total += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        return total + listView.getPaddingTop() + listView.getPaddingBottom();
    }
}
