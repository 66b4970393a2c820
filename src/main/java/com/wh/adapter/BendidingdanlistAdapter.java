/*
 * Fills a list of orders, one row each, with picture, name, a two-decimal price and creation time.
 * The row's status code decides whether it shows a status label or an action button, and with what
 * text. Tapping the button acts on the status read again from the list. Status "1" opens a payment
 * screen chosen by order type. Status "3" asks for confirmation and, on success, marks the item
 * "5" and refreshes. Status "5" opens the evaluation screen. The list passed in is shared with the
 * caller, and confirming changes its items in place.
 */
package com.wh.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.OrderlistBean;
import com.wh.bendish.BendizhifuActivity;
import com.wh.dianying.DianyingorderActivity;
import com.wh.dingdan.DdpingjiaActivity;
import com.wh.fushi.FushiZhifuActivity;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;
import com.wh.xiuxianyule.XiuxianorderActivity;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BendidingdanlistAdapter extends BaseAdapter {
    private Context context;
    private List<OrderlistBean.DataBean> list;
    private BendidingdanlistAdapter.ViewHolder viewHolder;
    private OrderlistBean.DataBean dataBean;
    private Intent intent;
    private LoadingDialog loading;

    /**
     * Formats to exactly two decimals with at least one integer digit, so "12.5" becomes "12.50"
     * and "0.3" becomes "0.30".
     */
    DecimalFormat fnum = new DecimalFormat("##0.00");

    /**
     * Keeps the caller's list reference, so items the caller changes show up after
     * notifyDataSetChanged.
     */
    public BendidingdanlistAdapter(Context context, List<OrderlistBean.DataBean> list) {
        this.context = context;
        this.list = list;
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The dataBean field is overwritten on every call, so by click time it may hold another
        // row; the click listener reads list.get(status) instead.
        dataBean = list.get(position);
        loading = new LoadingDialog(context);
        // A new row is inflated on every call and convertView is ignored, so no visibility or text
        // set for an earlier row can carry over into this one.
        View view = View.inflate(context, R.layout.bendidingdanlist_adapter, null);
        viewHolder = new BendidingdanlistAdapter.ViewHolder();
        viewHolder.img = (ImageView) view.findViewById(R.id.bendidingdanlistadapter_img);
        viewHolder.name = (TextView) view.findViewById(R.id.bendidingdanlistadapter_name);
        viewHolder.money = (TextView) view.findViewById(R.id.bendidingdanlistadapter_money);
        viewHolder.status = (TextView) view.findViewById(R.id.bendidingdanlistadapter_status);
        viewHolder.time = (TextView) view.findViewById(R.id.bendidingdanlistadapter_time);
        viewHolder.button = (TextView) view.findViewById(R.id.bendidingdanlistadapter_button);

        view.setTag(viewHolder);
        // Despite its name, this holds the row position, not the status code; it is final so the
        // click listener can capture it.
        final int status = position;

        // Final alias of the button, so the anonymous listener below can be attached to it.
        final TextView fukuan = viewHolder.button;


        ImageLoader.getInstance().displayImage(dataBean.getPic(), viewHolder.img);
        viewHolder.name.setText(dataBean.getName());
        // The price string is parsed as a double before formatting, e.g. "8" shows as "￥8.00"; a
        // non-numeric price throws NumberFormatException and a null one throws
        // NullPointerException here.
        String qq = fnum.format(Double.parseDouble(dataBean.getPrice()));
        viewHolder.money.setText("￥" + qq);


        // A switch on a String throws NullPointerException for a null status; codes not listed,
        // such as "4", leave the row as inflated.
        switch (list.get(status).getStatus()) {
            // Only the label text is set here; the button's visibility is left as inflated.
            case "0":
                //订单取消
                viewHolder.status.setText("订单取消");
                break;
            // Unpaid orders swap the label for a pay button, which the click listener handles
            // under status "1".
            case "1":
                //未付款
                viewHolder.button.setVisibility(View.VISIBLE);
                viewHolder.status.setVisibility(View.GONE);
                viewHolder.button.setText("付款");
                break;
            // The button here is only a label; the click listener has no branch for status "2", so
            // tapping does nothing.
            case "2":
                //已付款
                viewHolder.status.setVisibility(View.GONE);
                viewHolder.button.setText("已付款");
                viewHolder.button.setVisibility(View.VISIBLE);
                break;
            // The confirm button leads to the dialog in the click listener's status "3" branch.
            case "3":
                viewHolder.button.setVisibility(View.VISIBLE);
                viewHolder.status.setVisibility(View.GONE);
                viewHolder.button.setText("确认");
                break;
            case "5":
                // Orders of type "2" hide both the label and the button in this state, so they get
                // no evaluate action from this row; all other types show it.
                if ("2".equals(list.get(status).getType().toString())){
                    //电影
                    viewHolder.button.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.GONE);
                    viewHolder.button.setText("去评价");
                }else {
                    viewHolder.button.setVisibility(View.VISIBLE);
                    viewHolder.status.setVisibility(View.GONE);
                    viewHolder.button.setText("去评价");
                }

                break;
            // Already evaluated: the label stays visible and the button is hidden.
            case "6":
                //已评价
                viewHolder.status.setText("已评价");
                viewHolder.button.setVisibility(View.GONE);
                break;
            // Like status "2", this text is not matched by any click branch, so tapping has no
            // effect.
            case "11":
                //接单
                viewHolder.button.setVisibility(View.VISIBLE);
                viewHolder.status.setVisibility(View.GONE);
                viewHolder.button.setText("已接单");
                break;
        }

        viewHolder.time.setText(dataBean.getCtime());

        // Each tap re-reads the item by position, so it sees a status changed by an earlier
        // confirmation. Only statuses "1", "3" and "5" trigger anything.
        fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Within status "1", the order type picks the target screen and the extra names.
                // Types "5", "1" and "4" all open BendizhifuActivity, told apart by flag 1, 2 or 3
                // and by their own key names. Types "2", "3" and "6" open their own screens. Any
                // other type starts nothing.
                if ("1".equals(list.get(status).getStatus()) ) {
                    if ("5".equals(list.get(status).getType().toString())) {
                        intent = new Intent(context, BendizhifuActivity.class);
                        intent.putExtra("dingdanid", list.get(status).getOrdernumber());
                        intent.putExtra("shopimg", list.get(status).getPic());
                        intent.putExtra("shopname", list.get(status).getName());
                        intent.putExtra("price", list.get(status).getPrice());
                        intent.putExtra("flag", 1);
                        context.startActivity(intent);
                    }

                    if ("1".equals(list.get(status).getType().toString())) {
                        intent = new Intent(context, BendizhifuActivity.class);
                        intent.putExtra("msdingdanhao", list.get(status).getOrdernumber());
                        intent.putExtra("msimg", list.get(status).getPic());
                        intent.putExtra("msname", list.get(status).getName());
                        intent.putExtra("msjiage", list.get(status).getPrice());
                        intent.putExtra("flag", 2);
                        context.startActivity(intent);
                    }

                    if ("2".equals(list.get(status).getType().toString())) {
                        intent = new Intent(context, DianyingorderActivity.class);
                        intent.putExtra("order", list.get(status).getOrdernumber());
                        intent.putExtra("name", list.get(status).getName());
                        intent.putExtra("img", list.get(status).getPic());
                        intent.putExtra("price", list.get(status).getPrice());
                        context.startActivity(intent);
                    }

                    if ("3".equals(list.get(status).getType().toString())) {
                        intent = new Intent(context, XiuxianorderActivity.class);
                        intent.putExtra("img", list.get(status).getPic());
                        intent.putExtra("price", list.get(status).getPrice());
                        intent.putExtra("name", list.get(status).getName());
                        intent.putExtra("number", list.get(status).getOrdernumber());
                        context.startActivity(intent);
                    }

                    if ("4".equals(list.get(status).getType().toString())) {
                        intent = new Intent(context, BendizhifuActivity.class);
                        intent.putExtra("jddingdanhao", list.get(status).getOrdernumber());
                        intent.putExtra("img", list.get(status).getPic());
                        intent.putExtra("jdname", list.get(status).getName());
                        intent.putExtra("jdjiage", list.get(status).getPrice());
                        intent.putExtra("flag", 3);
                        context.startActivity(intent);
                    }
                    if ("6".equals(list.get(status).getType().toString())) {
                        intent = new Intent(context, FushiZhifuActivity.class);
                        intent.putExtra("jiage", list.get(status).getPrice());
                        intent.putExtra("oid", list.get(status).getOrdernumber());
                        context.startActivity(intent);
                    }
                }
                // The status is checked again here rather than through else-if, but a status "1"
                // item cannot also match "3", so at most one branch runs per tap.
                if ("3".equals(list.get(status).getStatus())) {
                    //再次确认
                    AlertDialog isExit = new AlertDialog.Builder(context).create();
                    isExit.setTitle("提示");
                    isExit.setMessage("商品确认");
                    isExit.setButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Sends the order's oid, type, target status "5" and order number; the
                            // result arrives later through the qxcg callback.
                            GongJuUtils.quxiaodd(context, list.get(status).getOid(), list.get(status)
                                    .getType(),"5",list.get(status).getOrdernumber(),new GongJuUtils.qxcg() {
                                @Override
                                public void success(boolean t) {
                                    if (t) {
                                        Toast.makeText(context, "订单确定成功", Toast.LENGTH_SHORT).show();
                                        // Mirrors the new status locally so the refreshed row
                                        // shows the evaluate button without reloading the list.
                                        list.get(status).setStatus("5");
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, "订单确定失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    // The cancel button does nothing of its own; an AlertDialog button dismisses
                    // the dialog anyway.
                    isExit.setButton2("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    isExit.show();
                }
                // The confirmation above only changes the status to "5" later, in its callback, so
                // a tap on a status "3" row never also opens evaluation.
                if ("5".equals(list.get(status).getStatus())){
                    //去评价
                    intent = new Intent(context, DdpingjiaActivity.class);
                    intent.putExtra("dingdanid",list.get(status).getOrdernumber());
                    intent.putExtra("type",list.get(status).getType().toString());
                    intent.putExtra("shangjiaid",list.get(status).getShopid().toString());
                    intent.putExtra("shangpinid",list.get(status).getShopid().toString());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    private void queren(String id, String type,final int status) {
        loading.show();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("oid", id);
            jsonobject.put("type", type);
            HttpUtils.post(context, "https://api.example/Home/order/orderConfirm", jsonobject,
                    new TextCallBack() {
                        @Override
                        protected void onSuccess(String arg0) {
                            loading.dismiss();
                            try {
                                JSONObject jsonObject1 = new JSONObject(arg0);
                                int status1 = jsonObject1.getInt("status");
                                if (status1 == 1) {
                                    Toast.makeText(context, "确定成功", Toast.LENGTH_SHORT).show();
                                    list.get(status).setStatus("3");
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, "确定失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        protected void onFailure(TextCallBack.ResponseException arg0) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the six views of one row, found once per getView call.
     */
    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView money;
        private TextView status;
        private TextView time;
        private TextView button;
    }
}
