/*
 * Binds each shop in a shopping cart to a row with a shop checkbox, the shop name and a nested
 * MyListView that shows that shop's items through a CarAdapterss. Selection lives in the type
 * field of shop and item beans as the strings "true" and "false". Ticking a shop writes its new
 * flag to each of its items and sends each item's id, line amount and the flag to
 * CarActivity.shuaxin. Ticks on single items come back through the static caradasx, which
 * recomputes the shop flag from its items before forwarding the same three values.
 */
package com.wh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.CarBean;
import com.wh.gerenzxtwo.CarActivity;
import com.wh.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so every CarAdapter instance and the static caradasx share the list passed to the
     * most recently constructed adapter.
     */
    private static List<CarBean.DataBean>  list;
    private ViewHolder viewHolder;
    private  static  CarAdapterss   adapterss;
    /**
     * Rebuilt on every getView call as a copy of the current shop's item list; it is the list
     * handed to that row's nested adapter.
     */
    private static  List<CarBean.DataBean.ListBean>  listBeen;
  /**
   * Holds the position most recently bound by getView.
   */
  public static  int index = 0;
    private CarBean.DataBean dataBean;

    public CarAdapter(Context context ,  List<CarBean.DataBean>  list){
        this.context =  context;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         // This field is overwritten for each row bound; the click handler below reads the shop
         // through list and the captured position instead.
         dataBean = list.get(position);
         // A new list object per row, but it holds the same item beans, so type changes made by
         // the nested adapter are visible through dataBean.getList() here and in caradasx.
         listBeen = new ArrayList<>();
        for (int i = 0; i<dataBean.getList().size();i++) {
              listBeen.add(dataBean.getList().get(i));
        }
        if (convertView == null) {
            // Inflated without a parent; the row is reused later through the ViewHolder stored as
            // its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_carShopName);
            viewHolder.checkBox= (CheckBox) convertView.findViewById(R.id.check_shop);
            viewHolder.listView = (MyListView) convertView.findViewById(R.id.list_carlist);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(dataBean.getCo_name());
        // Only the exact string "true" checks the shop box; null or any other value leaves it
        // unchecked.
        if ("true".equals(dataBean.getType())) {
            viewHolder.checkBox.setChecked(true);
            for (int i = 0 ; i <listBeen.size() ; i++) {
            }
        }else {
            viewHolder.checkBox.setChecked(false);
            for (int i = 0 ; i <listBeen.size() ; i++) {
            }
        }
        // A nested adapter is attached only when the shop has at least one item; otherwise the
        // nested list is cleared.
        if (dataBean.getList().size() >0) {
            // A new nested adapter is created on every bind, so the nested list always reflects
            // the current item flags.
            adapterss =  new CarAdapterss(context,listBeen);
            viewHolder.listView.setAdapter(adapterss);
        } else {
            viewHolder.listView.setAdapter(null);
        }
        final  int is = position;
        index = position;
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dianji787897" ,is + list.get(position).getType());
               // Only the exact string "false" leads to the checking branch; "true", null or any
               // other value takes the else branch, so a shop whose type is null is unchecked on
               // its first click.
               if ("false".equals(list.get(position).getType())){
                   list.get(position).setType("true");
                   dataBean = list.get(is);
                   for (int i = 0 ;i <list.get(position).getList().size() ; i++) {
                       dataBean.getList().get(i).setType("true");
                       // An empty price falls back to the original price: oprice "12.5" with
                       // quantity "2" gives 25.0. A non-numeric price, oprice or quantity makes
                       // the parse throw NumberFormatException.
                       if (("").equals(dataBean.getList().get(i).getPrice())) {
                           // The flag sent is the shop's new type, which is the same for every
                           // item in the loop.
                           CarActivity.shuaxin(dataBean.getList().get(i).getId(),Double.parseDouble(dataBean.getList().get(i).getOprice())*Integer.parseInt(dataBean.getList().get(i).getQuantity()), list.get(position).getType());
                       }else {
                           CarActivity.shuaxin(dataBean.getList().get(i).getId(),Double.parseDouble(dataBean.getList().get(i).getPrice())*Integer.parseInt(dataBean.getList().get(i).getQuantity()),list.get(position).getType() );
                       }
                   }

                }else {
                   // Unchecking mirrors the branch above: every item is set to "false" and its
                   // line amount is reported with that flag.
                   list.get(position).setType("false");
                   dataBean = list.get(is);
                   for (int i = 0 ;i <list.get(position).getList().size() ; i++) {
                       dataBean.getList().get(i).setType("false");
                       if (("").equals(dataBean.getList().get(i).getPrice())) {
                           CarActivity.shuaxin(dataBean.getList().get(i).getId(),Double.parseDouble(dataBean.getList().get(i).getOprice())*Integer.parseInt(dataBean.getList().get(i).getQuantity()), list.get(position).getType());
                       }else {
                           CarActivity.shuaxin(dataBean.getList().get(i).getId(),Double.parseDouble(dataBean.getList().get(i).getPrice())*Integer.parseInt(dataBean.getList().get(i).getQuantity()),list.get(position).getType() );
                       }
                   }

               }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private MyListView  listView;
        private CheckBox checkBox;

    }
/**
 * Forwards the id, amount and flag to CarActivity.shuaxin unchanged.
 */
public static  void setid(String id ,double jiage, String type) {
    CarActivity.shuaxin(id,jiage,type);
}
    // Marks the shop as checked when all of its items are checked, then refreshes the totals
    public static  void caradasx(String posi  ,String id ,double price, String ischeck) {

        // size counts checked items of the matching shop and flag keeps its index; when no co_id
        // matches, flag stays 0, so shop 0 is re-evaluated against a count of 0.
        int  size = 0;
        int flag= 0;
        for (int i = 0;i<list.size();i++) {
            // If several shops share the same co_id, size sums checked items across all of them
            // while flag ends on the last match.
            if (posi.equals(list.get(i).getCo_id())){
                  flag = i;
                for (int s = 0;s<list.get(i).getList().size();s++) {
                    if("true".equals(list.get(i).getList().get(s).getType())) {
                        size++;
                    }
                }
            }
        }
        Log.e("选中的数量","size="+size+";list.get(index).getList().size()="+list.get(flag).getList().size());
        // A shop with 3 items, all "true", becomes "true"; with 2 of 3 it becomes "false". The
        // shop checkbox on screen only changes when its row is bound again.
        if (size == list.get(flag).getList().size()) {
            list.get(flag).setType("true");
        }else {
            list.get(flag).setType("false");
        }
        Log.e("刷新","22222");

        CarActivity.shuaxin(id,price, ischeck);
    }
}
