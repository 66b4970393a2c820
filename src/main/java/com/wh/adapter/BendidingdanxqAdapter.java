/*
 * Lists the line items of one order, showing each item's picture, name, quantity as "×n" and price
 * as "￥" followed by the price string unchanged. Rows are recycled: an inflated row keeps its
 * ViewHolder in its tag, and each later getView call fetches the holder and rebinds all four
 * views.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.DdwaimaiBean;

import java.util.List;

public class BendidingdanxqAdapter extends BaseAdapter {
    private Context context;
    private List<DdwaimaiBean.DataBean.ItemsBean> list;
    private BendidingdanxqAdapter.ViewHolder viewHolder;
    private DdwaimaiBean.DataBean.ItemsBean itemsEntity;
    private int i;

    public BendidingdanxqAdapter(List<DdwaimaiBean.DataBean.ItemsBean> list, Context context) {
        this.list = list;
        this.context = context;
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
        // The itemsEntity field is overwritten on every call and is only read within this call.
        itemsEntity = list.get(position);
        // When convertView is null a row is inflated and its views looked up once; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bendidingdanxq_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.bendidingdanxqadapter_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.bendidingdanxqadapter_name);
            viewHolder.number = (TextView) convertView.findViewById(R.id.bendidingdanxqadapter_num);
            viewHolder.price = (TextView) convertView.findViewById(R.id.bendidingdanxqadapter_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BendidingdanxqAdapter.ViewHolder) convertView.getTag();
        }
        // All four views are set on every call, so a recycled row never shows the previous item's
        // data.
        ImageLoader.getInstance().displayImage(itemsEntity.getPic(), viewHolder.img);
        viewHolder.name.setText(itemsEntity.getName());
        viewHolder.number.setText("×" + itemsEntity.getQuantity());
        // Unlike the order list, the price is not reformatted: "8" shows as "￥8" and "8.5" as
        // "￥8.5".
        viewHolder.price.setText("￥" + itemsEntity.getPrice());
        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView number;
        private TextView price;
    }
}
