/*
 * Lists transfer records as rows that show only the other party's mobile number. getView reads the
 * entry, then either reuses the recycled row's tagged ViewHolder or inflates the row and caches
 * its TextView. It then writes the entry's mobile value into that TextView.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.ZhuanzhangjiluBean;

import java.util.List;

/**
 * 转账记录：每行一个转过账的手机号
 */
public class ZhuanZhangAdapter extends BaseAdapter {
    private Context context;
    private List<ZhuanzhangjiluBean.DataBean> list;
    private ZhuanzhangjiluBean.DataBean dataBean;
    private ViewHolder viewHolder;

    public ZhuanZhangAdapter(Context context, List<ZhuanzhangjiluBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty one shows no records.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        dataBean = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.zhuan_zhang_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.phone = (TextView) convertView.findViewById(R.id.zhuanzhangada_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Written on every bind, so a recycled row never shows an earlier record's number.
        viewHolder.phone.setText(dataBean.getMobile());
        return convertView;
    }

    private class ViewHolder {
        private TextView phone;
    }
}
