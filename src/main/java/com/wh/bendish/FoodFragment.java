/*
 * Shows one shop's menu as two lists: categories on one side and the goods of the chosen category
 * on the other. When the view is created, two POSTs keyed by DianpuActivity.shopid fetch all goods
 * and all categories. Each successful reply posts a Message to the handler, which appends the data
 * and then asks for the user's cart. The cart reply copies quantities onto matching goods and
 * shows the first category by default. Quantity events from EventBus change the local count and
 * send it to the cart endpoint, and the cart is reloaded when the server rejects the change.
 */
package com.wh.bendish;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wh.adapter.FenleiAdapter;
import com.wh.adapter.FoodAdapter;
import com.wh.app.R;
import com.wh.bean.DianpushangpinfenleiBean;
import com.wh.bean.DianpushangpinxinxiBean;
import com.wh.bean.GouwucheBean;
import com.wh.bean.GwcchuanziapiBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

//店铺外卖
public class FoodFragment extends Fragment {

    private Context context;
    private View view;
    private ListView fenleilv, foodlv;
    private FenleiAdapter fenleiAdapter;
    private FoodAdapter foodAdapter;
    private DianpushangpinxinxiBean shangpinbean;
    /**
     * The shop's categories, filled only in handler case 3.
     */
    private List<DianpushangpinfenleiBean.DataBean> fenleilist;
    /**
     * All goods of the shop; fenleifoodlist below is the subset for the shown category.
     */
    private List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity> foodlist;
    /**
     * The list every FoodAdapter here is built on. Clearing and refilling it changes what the
     * goods list shows.
     */
    private List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity> fenleifoodlist;
    private DianpushangpinfenleiBean fenleibean;
    private ACache aCache;
    private int goodid=0;
    private TextView foodtitle;
    private GouwucheBean gouwucheBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.food_fragment, null);
        context = getActivity();
        aCache = ACache.get(context);
        // Unregistering happens in onDestroy, not when the view is destroyed, so onCreateView can
        // run again while still registered. Without this check, register would be called a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initview();
        initdata();
        initlistener();

        // The two requests run independently, so their replies can arrive in either order; the
        // handler copes with both orders.
        getshangpin();
        getfenlei();
        return view;
    }

    private void initview() {
        fenleilv = (ListView) view.findViewById(R.id.food_fenlei);
        foodlv = (ListView) view.findViewById(R.id.food_food);
        foodtitle = (TextView) view.findViewById(R.id.food_foodtitle);

    }

    private void initdata() {
        fenleilist = new ArrayList<>();
        foodlist = new ArrayList<>();
        fenleifoodlist = new ArrayList<>();
    }

    private void initlistener() {
        fenleilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the subset by matching getSorts. For example, a category with sorts "3"
                // and goods with sorts "3", "5", "3" gives two items. Goods whose sorts matches no
                // category are never shown.
                fenleifoodlist.clear();
                for (int i = 0; i < foodlist.size(); i++) {
                    if (fenleilist.get(position).getSorts().equals(foodlist.get(i).getSorts())) {
                        fenleifoodlist.add(foodlist.get(i));
                    }
                }
                foodtitle.setText(fenleilist.get(position).getCname());
                // A new adapter is made for each click and kept in foodAdapter. Later
                // notifyDataSetChanged calls therefore refresh the adapter made most recently.
                foodAdapter = new FoodAdapter(context, fenleifoodlist);
                foodlv.setAdapter(foodAdapter);
                // fenleiAdapter is set before any click, because rows only exist after
                // setFenleiAdapter has attached it.
                fenleiAdapter.changeSelected(position);
            }
        });

        foodlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    //设置默认显示的商品
    private void morenxianshi() {
        // Goods are only filtered when both lists have arrived. If only categories are present,
        // just the title is set by the check below.
        if (fenleilist.size() > 0 && foodlist.size() > 0) {
            fenleifoodlist.clear();
            for (int i = 0; i < foodlist.size(); i++) {
                if (fenleilist.get(0).getSorts().equals(foodlist.get(i).getSorts())) {
                    fenleifoodlist.add(foodlist.get(i));
                }
            }
            foodtitle.setText(fenleilist.get(0).getCname());
            foodAdapter = new FoodAdapter(context, fenleifoodlist);
            foodlv.setAdapter(foodAdapter);
            foodAdapter.notifyDataSetChanged();
        }
        if(fenleilist.size()>0){
            foodtitle.setText(fenleilist.get(0).getCname());
        }
    }

    //设置分类
    private void setFenleiAdapter() {
        // Builds the adapter on first use. Later calls only notify, because fenleilist stays the
        // same list object and is only appended to.
        if (fenleiAdapter == null || fenleilv.getAdapter() == null) {
            fenleiAdapter = new FenleiAdapter(context, fenleilist);
            fenleilv.setAdapter(fenleiAdapter);
        } else {
            fenleiAdapter.notifyDataSetChanged();
        }
    }

    //设置商品
    private void setFoodAdapter() {
        // The adapter is built on fenleifoodlist, which stays empty until morenxianshi fills it.
        // So right after the goods arrive, the goods list shows nothing until the cart reply
        // comes.
        if (foodAdapter == null) {
            foodAdapter = new FoodAdapter(context, fenleifoodlist);
            foodlv.setAdapter(foodAdapter);
        } else {
            foodAdapter.notifyDataSetChanged();
        }
    }

    //获取商品
    private void getshangpin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", DianpuActivity.shopid);
            // The failure callback is empty, so a network failure leaves both lists empty and
            // shows no message.
            HttpUtils.post(context, "https://www.app-server.example/index.php/Home/Shop/goodsList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("shangpin111", text);
                    shangpinbean = GsonUtils.JsonToBean(text, DianpushangpinxinxiBean.class);
                    // Status 1 means success. The other status sends code 2, which has no case in
                    // the handler and ends in the default branch.
                    if (shangpinbean.getStatus() == 1) {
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

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //商品分类
    private void getfenlei() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", DianpuActivity.shopid);
            // Same pattern as getshangpin: status 1 posts code 3, any other status posts code 4,
            // which the handler does not handle.
            HttpUtils.post(context, "https://www.app-server.example/index.php/Home/Shop/shopCate", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("fenlei", text);
                    fenleibean = GsonUtils.JsonToBean(text, DianpushangpinfenleiBean.class);
                    if (fenleibean.getStatus() == 1) {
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
     * Message codes: 1 = goods loaded, 3 = categories loaded, 5 = cart loaded with status 1, 6 =
     * cart reply with another status. The parsed beans are kept in fields that these cases read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    for (int i = 0; i < shangpinbean.getData().getGoodslist().size(); i++) {
                        foodlist.add(shangpinbean.getData().getGoodslist().get(i));
                    }
                    // The cart is requested after each list arrives, so two cart requests are
                    // made. Only the reply that finds both lists filled shows goods.
                    gouwuchelist();
                    setFoodAdapter();
                    break;
                case 3:
                    for (int i = 0; i < fenleibean.getData().size(); i++) {
                        fenleilist.add(fenleibean.getData().get(i));
                    }
                    gouwuchelist();
                    setFenleiAdapter();
                    break;
                case 5:
                    // For each cart entry, sets num on every good whose id equals its goods_id.
                    // For example, an entry with goods_id "12" and quantity "2" sets num "2" on
                    // good "12". Goods not in the cart keep their previous num.
                    if (gouwucheBean.getData().size() > 0) {
                        for (int i = 0; i < gouwucheBean.getData().size(); i++) {
                            for (int s = 0; s < foodlist.size(); s++) {
                                if (foodlist.get(s).getId().equals(gouwucheBean.getData().get(i).getGoods_id())) {
                                    foodlist.get(s).setNum(gouwucheBean.getData().get(i).getQuantity());
                                }
                            }
                        }
                    }
                    // Redraws with the first category's goods, whichever category was shown
                    // before.
                    morenxianshi();
                    break;
                case 6:
                    // The cart could not be read, but the first category is still shown, with the
                    // counts goods already had.
                    morenxianshi();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //接收事件
    @Subscribe
    public void onEventMainThread(GwcchuanziapiBean gwcchuanziapiBean) {
        for (int i = 0; i < foodlist.size(); i++) {
            Log.e("iiiii", "" + i);
            if (gwcchuanziapiBean.getId().equals(foodlist.get(i).getId()) && "".equals(gwcchuanziapiBean.getGuige())) {
                foodlist.get(i).setNum("" + gwcchuanziapiBean.getNumber());
                break;
            }
        }
        foodAdapter.notifyDataSetChanged();
        gouwuche(gwcchuanziapiBean.getId(), "" + gwcchuanziapiBean.getNumber(), gwcchuanziapiBean.getGuigeid());

    }

    @Override
    public void onDestroy() {
        // Paired with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //添加购物车
    private void gouwuche(String goodsid, String number, String sku) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The user id is read from the ACache key "id".
            jsonObject.put("user_id", aCache.getAsString("id"));
            jsonObject.put("shop_id", DianpuActivity.shopid);
            jsonObject.put("goods_id", goodsid);
            jsonObject.put("quantity", number);
            jsonObject.put("sku", sku);
            Log.e("添加购物车", "json=" + jsonObject);
            HttpUtils.post(context, "https://www.app-server.example/index.php/home/Cart/updateCart", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("添加购物车", "text=" + text);
                    try {
                        JSONObject jsonObject1 = new JSONObject(text);
                        // When the update is rejected, the cart is reloaded so the counts return
                        // to the server's values through case 5. After a successful update nothing
                        // is reloaded.
                        if (jsonObject1.getInt("status") != 1) {
                            gouwuchelist();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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

    //获取购物车的数量
    private void gouwuchelist() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", aCache.getAsString("id"));
            jsonObject.put("shop_id", DianpuActivity.shopid);
            Log.e("购物车的数据===", "json========" + jsonObject);
            HttpUtils.post(context, "https://www.app-server.example/index.php/home/Cart/shoppingProducts", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("购物车的数据===", "========text" + text);
                    gouwucheBean = GsonUtils.JsonToBean(text, GouwucheBean.class);
                    // Both outcomes end in morenxianshi; only status 1 copies quantities first.
                    if (gouwucheBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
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
}
