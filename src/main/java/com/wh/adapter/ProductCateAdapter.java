/*
 * Shows a column of product categories, with the selected row on a white background and every
 * other row on the "dise" colour. setChangePosition stores the selected index and calls
 * notifyDataSetChanged, so getView redraws every row against the new index. Before the first call
 * the index is 0, so the first row starts out highlighted.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.GongsicateBean;

import java.util.List;

public class ProductCateAdapter extends BaseAdapter {
    private Context context;
    private List<GongsicateBean.DataBean> list;
    private GongsicateBean.DataBean dataBean;
    /**
     * The selected row index. A value outside the list range highlights no row.
     */
    private int flag;
    public ProductCateAdapter(Context context,List<GongsicateBean.DataBean> list){
        this.context=context;
        this.list=list;
    }
    /**
     * Calling this with the index of a tapped row moves the highlight, because the whole list is
     * redrawn.
     */
    public  void setChangePosition(int position) {
        flag = position;
        this.notifyDataSetChanged();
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
        dataBean = list.get(position);//产品分类
        // A new row is built on every call, so each row's background is set fresh from the
        // selected index.
        View view=View.inflate(context, R.layout.item_company_sort_first,null);
        viewHolder=new ViewHolder();
        viewHolder.textView=(TextView)view.findViewById(R.id.itemcompany1_tv);
        if (flag ==position) {
            view.setBackgroundResource(R.color.white);

        } else {
            view.setBackgroundResource(R.color.dise);
        }
        // Row 3 with the selection at 3 gets a white background and its category name.
        viewHolder.textView.setText(dataBean.getName());
        return view;
    }
    private ViewHolder viewHolder;
    private class ViewHolder{
        private TextView textView;
    }
}
