/*
 * Lists a clothing product's parameters as name/value rows, one row per tip entry in the given
 * list; the row count follows the list size, so an empty list shows nothing.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.ClothdetailBean;

import java.util.List;

/**
 * 服饰商品参数，每行一个参数名和参数值
 */
public class FushiCanshuAdapter extends BaseAdapter {
    private Context context;
    private List<ClothdetailBean.DataBean.TipBean> list;
    /**
     * Entry for the row being bound; overwritten by each getView call.
     */
    private ClothdetailBean.DataBean.TipBean tipBean;
    private ViewHolder viewHolder;

    public FushiCanshuAdapter(Context context, List<ClothdetailBean.DataBean.TipBean> list) {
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
        tipBean = list.get(position);
        // The holder is created once per inflated row and kept in its tag, so recycled rows skip
        // the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fushi_canshu_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.fushicanshu_name);
            viewHolder.value = (TextView) convertView.findViewById(R.id.fushicanshu_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are rewritten on every bind because a recycled row still shows the previous
        // entry's values.
        viewHolder.name.setText(tipBean.getName());
        viewHolder.value.setText(tipBean.getValue());
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private TextView value;
    }
}
