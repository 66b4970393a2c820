/*
 * Shows a single ordered goods entry as a one-row list: shop logo and name, goods picture and
 * name, sku attributes, price and quantity. The adapter holds one GoodsinfoBean rather than a
 * list, so getCount is fixed at 1 and getItem returns that bean for any position. The row is
 * inflated once and then reused through a ViewHolder stored in its tag.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.ClothOrderBean;

public class ClothorderljAdapter extends BaseAdapter {

    /**
     * list is a single bean despite its name, and every bind reads from it whatever the position.
     */
    public ClothorderljAdapter(Context context, ClothOrderBean.DataBean.GoodsinfoBean list) {
        this.context = context;
        this.list = list;
    }

    private ClothOrderBean.DataBean.GoodsinfoBean list;

    private Context context;
    private ClothOrderBean.DataBean.GoodsinfoBean goodsinfoBean;
    ViewHolder viewHolder;

    @Override
    public int getCount() {
        // Fixed at 1, so the bean is shown in exactly one row and getView is asked only for
        // position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the row's root layout params from the XML are not
        // applied by the inflater.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cloth_shoporder_list, null);
            viewHolder = new ViewHolder();
            viewHolder.shopsimg = ((ImageView) convertView.findViewById(R.id.img_order_shopName));
            viewHolder.shopimg = ((ImageView) convertView.findViewById(R.id.img_clothOrder));
            viewHolder.shopnames = ((TextView) convertView.findViewById(R.id.tv_order_shopName));
            viewHolder.shopname = ((TextView) convertView.findViewById(R.id.tv_clothOrder_shopName));
            viewHolder.size = ((TextView) convertView.findViewById(R.id.tv_clothOrder_shopSize));
            viewHolder.price = ((TextView) convertView.findViewById(R.id.tv_clothOrder_shopPrice));
            viewHolder.num = ((TextView) convertView.findViewById(R.id.tv_clothOrder_shopNum));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(list.getShop_pic(), viewHolder.shopsimg);
        ImageLoader.getInstance().displayImage(list.getGood_pic(), viewHolder.shopimg);
        viewHolder.shopnames.setText(list.getShop_name());
        viewHolder.shopname.setText(list.getName());
        // Labels are joined by string concatenation, so a null field shows as the text "null". A
        // price of "59" shows as "￥59" and a quantity of 2 as "×2".
        viewHolder.size.setText("规格：" + list.getSkuattr());
        viewHolder.price.setText("￥" + list.getPrice());
        viewHolder.num.setText("×" + list.getQuantity());

        return convertView;
    }

    private class ViewHolder {
        private ImageView shopsimg, shopimg;
        private TextView shopnames, shopname, size, price, num;
    }
}
