/*
 * Lists all food categories by name and colors the chosen one. No row is chosen until
 * changeSelected stores a position and calls notifyDataSetChanged; getView then uses zhuse text
 * for that position and heise for the rest.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.MsQuanbusxBean;

import java.util.List;

/**
 * 美食全部分类列表，选中的一行用主色字
 */
public class MeshiSyqbAdapter extends BaseAdapter {
    private Context context;
    private List<MsQuanbusxBean.DataBean> list;
    /**
     * Category of the row being bound, replaced on each getView call.
     */
    private MsQuanbusxBean.DataBean dataBean;
    private ViewHolder viewHolder;
    /**
     * 选中的行，-1 为还没有选
     */
    private int flag = -1;

    public MeshiSyqbAdapter(Context context, List<MsQuanbusxBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The position is compared directly with getView positions, so it must be a list index; -1 or
     * an index past the end clears the highlight.
     */
    public void changeSelected(int position) {
        flag = position;
        notifyDataSetChanged();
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
        dataBean = list.get(position);
        // Only newly inflated rows look up their TextView; recycled rows get it from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.meshi_syqb_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.meshisyqb_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(dataBean.getName());
        // Both colors are set each time, since a recycled row may still carry the highlight of its
        // last position.
        if (flag == position) {
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.zhuse));
        } else {
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.heise));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
    }
}
