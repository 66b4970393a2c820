/*
 * Lists hotel sort options as text rows and colors the chosen one. Nothing is chosen until
 * changeSelected stores a position and redraws the list, after which getView gives that row the
 * zhuse text color and every other row heise.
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
 * 酒店排序列表，选中的一行用主色字
 */
public class JiudianSysxAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private ViewHolder viewHolder;
    /**
     * 选中的行，-1 为还没有选
     */
    private int flag = -1;

    public JiudianSysxAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * notifyDataSetChanged makes the list rebind its visible rows, which is where the new color is
     * applied; a position outside the list leaves every row unselected.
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_jiudian_sysx_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.jiudiansysx_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The option text is the list string itself.
        viewHolder.name.setText(list.get(position));
        // Setting a color in both branches matters because rows are recycled: a reused row would
        // otherwise keep the selected color.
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
