/*
 * Shows a store's activity notices, one string per row, directly from the given list.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;

import java.util.List;

/**
 * 店铺活动公告，每行一条活动内容
 */
public class HuodongAdapter extends BaseAdapter {
    private Context context;
    /**
     * Notice texts; the row count is its size.
     */
    private List<String> list;
    /**
     * Holder of the row being bound, reassigned by each getView.
     */
    private ViewHolder viewHolder;

    public HuodongAdapter(Context context, List<String> list) {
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
        // A recycled row already has its holder in the tag, so inflation and lookups happen only
        // for new rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.huodong_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.huodong = (TextView) convertView.findViewById(R.id.huodongadapter_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text is set every time because a recycled row still shows an earlier notice.
        viewHolder.huodong.setText(list.get(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView huodong;
    }
}
