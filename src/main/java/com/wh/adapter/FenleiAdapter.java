/*
 * Lists a store's product categories, one name per row, and highlights one row. Callers move the
 * highlight through changeSelected, which stores the position and triggers a redraw so getView
 * repaints each visible row against it.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.DianpushangpinfenleiBean;

import java.util.List;

/**
 * 店铺商品分类，选中的一行为白底主色字，第一行开始时选中
 */
public class FenleiAdapter extends BaseAdapter {
    private Context context;
    private List<DianpushangpinfenleiBean.DataBean> list;
    private DianpushangpinfenleiBean.DataBean dataBean;
    private ViewHolder viewHolder;
    /**
     * Highlighted position; Java's default 0 selects the first row at start, and a value outside
     * the list highlights none.
     */
    private int flag;

    public FenleiAdapter(Context context, List<DianpushangpinfenleiBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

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
        // A recycled row already carries its ViewHolder in its tag, so inflation and the lookup
        // run only for new rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fenlei_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.fenlei = (TextView) convertView.findViewById(R.id.fenleiadapter_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.fenlei.setText(dataBean.getCname());
        // Both colors are set on every bind because a recycled row may still show the previous
        // highlight.
        if (flag == position) {
            convertView.setBackgroundResource(R.color.white);
            viewHolder.fenlei.setTextColor(context.getResources().getColor(R.color.zhuse));
        } else {
            convertView.setBackgroundResource(R.color.dise);
            viewHolder.fenlei.setTextColor(context.getResources().getColor(R.color.heise));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView fenlei;
    }
}
