/*
 * Renders one shop's cart items, each showing name, quantity, original and current price, SKU
 * attributes, an image and a checkbox that reflects the item's type flag. A click toggles the flag
 * on the item bean itself and works out the line amount, using the original price when the current
 * price is empty. It then calls CarAdapter.caradasx with the shop id, item id, amount and new
 * flag, so the shop-level flag can be recomputed from the shared beans.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.CarBean;

import java.util.List;

public class CarAdapterss extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; CarAdapter passes a list whose beans are the same objects as those in its
     * shop list.
     */
    private List<CarBean.DataBean.ListBean> list;
    private ViewHolder viewHolder;
    /**
     * Holds the item most recently bound; the click handler reads the item through list and the
     * captured position instead.
     */
    private CarBean.DataBean.ListBean listBean;
    private CarAdapter carAdapter;

    public CarAdapterss(Context context, List<CarBean.DataBean.ListBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        listBean = list.get(position);
        if (convertView == null) {
            // Inflated without a parent; later calls reuse the row through the ViewHolder stored
            // as its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.car_adapterss, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_carName);
            viewHolder.sku = (TextView) convertView.findViewById(R.id.tv_carChicun);
            viewHolder.jiage = (TextView) convertView.findViewById(R.id.tv_carXianjia);
            viewHolder.yuanjia = (TextView) convertView.findViewById(R.id.tv_carYuanjia);
            viewHolder.shuliang = (TextView) convertView.findViewById(R.id.tv_carShopNum);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_carShop);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_shopName);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(listBean.getName());
        // A quantity of "3" is shown as "×3".
        viewHolder.shuliang.setText("×" + listBean.getQuantity());
        viewHolder.yuanjia.setText(listBean.getOprice());
        viewHolder.jiage.setText(listBean.getPrice());
        viewHolder.sku.setText(listBean.getSkuattr());
        // Universal Image Loader's singleton must be initialised before its first use, or this
        // call throws.
        ImageLoader.getInstance().displayImage(listBean.getImg(), viewHolder.img);

        // Only the exact string "true" checks the box, so null, "false" or any other value shows
        // it unchecked.
        if ("true".equals(listBean.getType())) {
            viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

        // Captures the position for the click handler.
        final int size = position;
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle turns "true" into "false" and turns any other value, null included,
                // into "true".
                if ("true".equals(list.get(size).getType())) {

                    list.get(size).setType("false");
                } else {
                    list.get(size).setType("true");
                }
                // An empty current price falls back to the original price: price "", oprice "30",
                // quantity "2" gives 60.0, while price "25" with quantity "2" gives 50.0. A
                // non-numeric value makes the parse throw NumberFormatException.
                if (("").equals(list.get(size).getPrice())) {
                   // The shop id is matched against each shop's co_id inside caradasx.
                   CarAdapter.caradasx(list.get(position).getShop_id(),list.get(position).getId(),
                        (Double.parseDouble(list.get(size).getOprice())*Integer.parseInt(list.get(size).getQuantity())),
                    list.get(size).getType());
                    }else {
                        CarAdapter.caradasx(list.get(position).getShop_id(),list.get(position).getId(),
                                (Double.parseDouble(list.get(size).getPrice())*Integer.parseInt(list.get(size).getQuantity())),
                                list.get(size).getType());
                }

            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private TextView name;
        private ImageView img;
        private TextView sku;
        private TextView yuanjia;
        private TextView shuliang;
        private TextView jiage;
        private CheckBox checkBox;
    }
}
