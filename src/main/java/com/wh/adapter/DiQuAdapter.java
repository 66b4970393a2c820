/*
 * Supplies rows of district names, read through getDisName, with the row at selectedPosition
 * highlighted. Rows are recycled through a ViewHolder in the view tag, and each call sets the
 * text, background and text color. setSelectedPosition only stores the index; the caller must
 * refresh the list to redraw the highlight.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.DiQuBean;

import java.util.List;

/**
 * 区县列表
 */
public class DiQuAdapter extends BaseAdapter {
    private Context context;
    private List<DiQuBean> list;
    private DiQuBean diQuBean;
    private ViewHolder viewHolder;
    /**
     * 选中的行，-1 表示还没有选
     */
    private int selectedPosition = -1;

    public DiQuAdapter(Context context, List<DiQuBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
        // Stored in fields, though each value is only needed within this call.
        diQuBean = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.di_qu_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.diqu_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(diQuBean.getDisName());
        // The initial -1 never equals a position, so all rows start unselected.
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.color.white);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.zhuse));
        } else {
            convertView.setBackgroundResource(R.color.dise);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.heise));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
    }
}
