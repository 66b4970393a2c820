/*
 * Shows the signed-in user's shopping cart as shop groups, each holding items, and lets the user
 * select items, delete them or settle them into an order. getshuju posts the cached user id; its
 * reply is parsed into carBean, and the handler copies the groups into list and rebuilds the
 * adapter through setAdapter. The selected item ids (idlist) and the running total (allprice) are
 * kept in static fields. The select-all box, the static shuaxin method and xuanzhong keep those
 * fields and the checkbox in step. onResume, pull-down and a successful delete each clear the
 * selection and reload, so the total and the ids always start from zero after a reload.
 */
package com.wh.gerenzxtwo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.CarAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.CarBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/*购物车
        */
public class CarActivity extends BaseActivity {

    private LinearLayout back;
    private TextView title;
    private Intent intent;
    /**
     * Static so the static setAdapter can attach adapters without an instance.
     */
    private static PullToRefreshListView listView;
    private CarBean carBean;
    /**
     * Shop groups in server order, filled from carBean.getData(). Index i here names the same
     * group as index i in carBean, which the select-all branch relies on. Each group's type is the
     * string "true" or "false".
     */
    private static List<CarBean.DataBean> list;
    private ACache aCache;
    private LoadingDialog loadingDialog;


    /**
     * Static so the static methods can build adapters; it is only valid after initView has run.
     */
    private static Context context;
    private static CarAdapter adapter;
    private static CheckBox checkBox;
    private static double allprice = 0;//购物车选中商品的总价
    /**
     * Formats to two decimals with US symbols, so the separator is always a dot and
     * Double.parseDouble can read the result back, for example 3.456 becomes "3.46".
     */
    static DecimalFormat fnum = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
    private static TextView heji;
    private Button jiesuan;

    /**
     * May hold the same id more than once; delete and settle pass it through a TreeSet to drop
     * duplicates before sending.
     */
    private static List<String> idlist;//选中的id
    private LinearLayout checkboxlin;

    private TextView del;
    private int checkflag = 0;

    /**
     * Created by a field initializer on the main thread, so the network callbacks post here to
     * touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 means the reply status was 1; what 2 means any other status.
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    // With no groups nothing is appended and the adapter is not rebuilt.
                    if (carBean.getData().size() > 0) {
                        for (int i = 0; i < carBean.getData().size(); i++) {
                            list.add(carBean.getData().get(i));
                        }
                        //设置数据
                        Log.e("走了","11111");
                        setAdapter();

                    }
                    break;
                case 2:
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    //设置空list
                    setAdapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car);
        context = CarActivity.this;
        aCache = ACache.get(context);
        list = new ArrayList<>();
        idlist = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.listview_car);
        loadingDialog = new LoadingDialog(context);
        title = (TextView) findViewById(R.id.title);
        title.setText("购物车");
        back = (LinearLayout) findViewById(R.id.back);
        heji = (TextView) findViewById(R.id.tv_carAllPrice);
        jiesuan = (Button) findViewById(R.id.bt_balance);
        checkBox = (CheckBox) findViewById(R.id.checkbox_car);
        checkboxlin = (LinearLayout) findViewById(R.id.checkbox_lin);
        del = (TextView) findViewById(R.id.car_del);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        jiesuan.setOnClickListener(this);
        checkboxlin.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        del.setOnClickListener(this);
        // Pull-up does no paging; it only closes the indicator.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Pull-down resets the selection and the total as well, because reloaded rows come
                // back with the server's flags.
                checkflag = 0;
                idlist.clear();
                heji.setText("0");
                getshuju();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            //全选复选框
            case R.id.checkbox_car:
                // On an empty cart the box still toggles visually, but no flags or totals change.
                if (list.size() == 0) {
                    Toast.makeText(context, "购物车没有商品", Toast.LENGTH_SHORT).show();
                } else {
                    // Rebuilt from scratch so ids already added by single selections are not
                    // counted twice.
                    idlist.clear();
                    if (checkBox.isChecked()) {//全选
                        double qian = 0;

                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setType("true");
                            for (int j = 0; j < list.get(i).getList().size(); j++) {
                                carBean.getData().get(i).getList().get(j).setType("true");
                                idlist.add(carBean.getData().get(i).getList().get(j).getId());
                                // An item with an empty price falls back to oprice, times the
                                // integer quantity. For example, oprice "20.00" and quantity "3"
                                // add 60.0. A quantity that is not numeric throws
                                // NumberFormatException.
                                if ("".equals(carBean.getData().get(i).getList().get(j).getPrice())) {
                                    qian += Double.parseDouble(carBean.getData().get(i).getList().get(j).getOprice()) * Integer.parseInt(carBean.getData().get(i).getList().get(j).getQuantity());
                                } else {
                                    qian += Double.parseDouble(carBean.getData().get(i).getList().get(j).getPrice()) * Integer.parseInt(carBean.getData().get(i).getList().get(j).getQuantity());
                                }
                            }
                        }
                        // Rounds the sum to two decimals by formatting and parsing back.
                        allprice = Double.parseDouble(fnum.format(qian));
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setType("false");
                            for (int j = 0; j < list.get(i).getList().size(); j++) {
                                carBean.getData().get(i).getList().get(j).setType("false");
                            }
                        }
                        idlist.clear();
                        allprice = 0;
                    }
                    //调整价格
                    heji.setText(allprice + "");
                    adapter.notifyDataSetChanged();
                }
                break;
            //删除
            case R.id.car_del:
                if (idlist.size() == 0) {
                    Toast.makeText(context, "未选中任何商品", Toast.LENGTH_SHORT).show();
                } else {
                    // The TreeSet sorts ids as strings and drops repeats, so ["12","3","12"]
                    // becomes "12,3". The loop joins them with commas and no trailing comma.
                    List cartidlist1 = new ArrayList(new TreeSet(idlist));
                    String cartid1 = "";
                    for (int i = 0; i < cartidlist1.size(); i++) {
                        if (i == cartidlist1.size() - 1) {
                            cartid1 = cartid1 + cartidlist1.get(i) + "";
                        } else {
                            cartid1 = cartid1 + cartidlist1.get(i) + ",";
                        }
                    }
                    del(cartid1);
                }

                break;
            case R.id.bt_balance:
                if (idlist.size() == 0) {
                    Toast.makeText(context, "未选中任何商品", Toast.LENGTH_SHORT).show();
                } else {
                    List cartidlist = new ArrayList(new TreeSet(idlist));
                    List<String> shopidlist = new ArrayList<>();
                    String shopid = "";
                    String cartid = "";
                    // Each cart id is joined, then every group is scanned. A group flagged "true"
                    // adds its co_id whatever the id is. Any other group adds its co_id only if
                    // one of its items has this id.
                    for (int i = 0; i < cartidlist.size(); i++) {
                        if (i == cartidlist.size() - 1) {
                            cartid = cartid + cartidlist.get(i) + "";
                        } else {
                            cartid = cartid + cartidlist.get(i) + ",";
                        }

                        for (int t = 0; t < list.size(); t++) {
                            if ("true".equals(list.get(t).getType())) {
                                shopidlist.add(list.get(t).getCo_id());
                            } else {
                                for (int s = 0; s < list.get(t).getList().size(); s++) {
                                    if (cartidlist.get(i).equals(list.get(t).getList().get(s).getId())) {
                                        shopidlist.add(list.get(t).getCo_id());
                                    }
                                }
                            }
                        }
                    }
                    // Shop ids repeat once per cart id and per group, so they are deduplicated and
                    // sorted here before being joined the same way.
                    List newlist = new ArrayList(new TreeSet(shopidlist));

                    for (int i = 0; i < newlist.size(); i++) {
                        if (i == newlist.size() - 1) {
                            shopid = shopid + newlist.get(i) + "";
                        } else {
                            shopid = shopid + newlist.get(i) + ",";
                        }
                    }
                    jiesuan(shopid, cartid);

                }
                break;

        }
    }

    /**
     * 结算
     */
    private void jiesuan(String shop, String cart) {
        // The dialog is dismissed in both callbacks.
        loadingDialog.show();
        JSONObject tijiao = new JSONObject();
        try {
            // The user id is read from ACache under the key "id".
            tijiao.put("uid", aCache.getAsString("id"));
            tijiao.put("shop_id", shop);
            tijiao.put("cart_id", cart);
            Log.e("购物车结算", "tijiao=" + tijiao);
            HttpUtils.post(context, "https://www.shop.example/Home/Costume/settle", tijiao, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("购物车结算", "text=" + text);
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        // On status 1 the raw reply text goes unchanged to the order screen as the
                        // extra "text". Any other status, or an unparseable reply, gives a failure
                        // toast.
                        if (jsonObject.getInt("status") == 1) {
                            Intent intent = new Intent(context, GouwucheOrderActivity.class);
                            intent.putExtra("text", text);
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "结算失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "结算失败", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    // A network failure only hides the dialog and shows no message.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /*
      * 获取数据
     * */
    private void getshuju() {
        // Replaces carBean on each load; the select-all branch reads items through the latest
        // carBean.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", aCache.getAsString("id"));
            Log.e("购物车", "json" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/Home/costume/cartproducts", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {

                    Log.e("购物车", "text" + text);
                    // The parsed bean is handed to the handler through the message; the handler
                    // does the list and view work on the main thread.
                    carBean = GsonUtils.JsonToBean(text, CarBean.class);
                    Message msg = new Message();
                    if (carBean.getStatus() == 1) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);

                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    // On failure the list stays as the caller left it, which is already cleared.
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置商品数据
    public static void setAdapter() {
        // A new adapter is built on every call over the shared list, then xuanzhong syncs the
        // select-all box with the group flags.
        adapter = new CarAdapter(context, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        xuanzhong();
    }

    /**
     * 删除
     */
    private void del(String carid) {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {

            // Only the comma-joined cart ids are sent; no user id goes with this request.
            jsonObject.put("cart_id", carid);
            Log.e("删除购物车json", "" + jsonObject);
            HttpUtils.post(context, "https://www.shop.example/home/costume/delCart", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("删除购物车json", "text" + text);
                    try {
                        JSONObject jsonObject1 = new JSONObject(text);
                        // On status 1 the selection and total are cleared and the cart reloaded.
                        // Any other status leaves them unchanged.
                        if (jsonObject1.getInt("status") == 1) {
                            Toast.makeText(CarActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            list.clear();
                            idlist.clear();
                            allprice = 0;
                            heji.setText("" + allprice);
                            getshuju();
                        } else {
                            Toast.makeText(CarActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                protected void onFailure(TextCallBack.ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(CarActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, such as coming back from the order screen, and
        // initData is empty, so this is where the cart loads.
        super.onResume();
        //重置
        list.clear();
        idlist.clear();
        allprice = 0;
        heji.setText("" + allprice);
        getshuju();
    }

    //调整合计价格
    public static void shuaxin(String id, double jiage, String xuanzhong) {
        adapter.notifyDataSetChanged();
        if ("true".equals(xuanzhong)) {//设置为选中
            allprice += jiage;
            idlist.add(id);
        } else {//设置为不选中
            for (int i = 0; i < idlist.size(); i++) {
                if (id.equals(idlist.get(i))) {
                    idlist.remove(i);//按照id进行删除
                }
            }
            allprice -= jiage;
        }
        allprice = Double.parseDouble(fnum.format(allprice));
        heji.setText("" + allprice);
        xuanzhong();
        adapter.notifyDataSetChanged();
    }

    //所有店铺都选中时勾选全选框
    public static void xuanzhong() {
        int size = 0;
        for (int i = 0; i < list.size(); i++) {
            if ("true".equals(list.get(i).getType())) {
                size++;
            }
        }
        if (size == list.size() && list.size() > 0) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

}
