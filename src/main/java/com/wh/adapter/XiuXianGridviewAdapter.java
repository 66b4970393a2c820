/*
 * Fills a grid with leisure category names, one per cell. getView reads the entry, then either
 * reuses a recycled cell's cached TextView from its tag or inflates the cell layout and tags a new
 * ViewHolder. It then sets the entry's name on that TextView.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.AllClassBean;

import java.util.List;

/**
 * 休闲娱乐分类宫格，每格一个分类名
 */
public class XiuXianGridviewAdapter extends BaseAdapter {
    private Context context;
    private List<AllClassBean.DataEntity> list;
    private AllClassBean.DataEntity dataEntity;
    private ViewHolder viewHolder;

    public XiuXianGridviewAdapter(Context context, List<AllClassBean.DataEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty one gives an empty grid.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Cell ids are positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        dataEntity = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_xiu_xian_gridview_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.xiuxiangv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on each bind so a recycled cell shows the current category, not the previous one.
        viewHolder.name.setText(dataEntity.getName());
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
    }
}
