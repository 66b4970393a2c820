/*
 * Lists cinemas as rows of name, price, address and distance. The constructor takes the list
 * before the context. Recycled rows reuse their ViewHolder from the view tag, and each call
 * rebinds all four text views from the entity at that position.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.MovieshoplistBean;

import java.util.List;

/**
 * 影院列表，每行一个影院：名称、价格、地址和距离
 */
public class DianyingzhuAdapter extends BaseAdapter {
    private Context context;
    private List<MovieshoplistBean.DataEntity> list;
    private ViewHolder viewHolder;
    private MovieshoplistBean.DataEntity dataEntity;

    public DianyingzhuAdapter(List<MovieshoplistBean.DataEntity> list, Context context) {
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
        // Held in a field, though it is only used within this call.
        dataEntity = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dianyingzhu_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.dianyingzhu_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.dianyingzhu_price);
            viewHolder.dizhi = (TextView) convertView.findViewById(R.id.dianyingzhu_dizhi);
            viewHolder.juli = (TextView) convertView.findViewById(R.id.dianyingzhu_juli);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(dataEntity.getMs_name());
        // The price is shown as returned, after a currency sign.
        viewHolder.price.setText("￥" + dataEntity.getMs_price());
        viewHolder.dizhi.setText(dataEntity.getMs_address());
        // The distance is shown as returned, with "KM" appended and no rounding.
        viewHolder.juli.setText(dataEntity.getDistance() + "KM");
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private TextView price;
        private TextView dizhi;
        private TextView juli;
    }
}
