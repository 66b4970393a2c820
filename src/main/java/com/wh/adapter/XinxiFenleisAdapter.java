/*
 * Shows the second-level categories, the ErBean entries nested inside one top-level category
 * entry, as rows of names. getView follows the recycle-or-inflate path: the row's ViewHolder comes
 * from its tag or is created and tagged. The entry's t_name is then written into the row's single
 * TextView.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.JiaZhengFenleiBean;

import java.util.List;

/**
 * 二级分类列表，每行一个分类名
 */
public class XinxiFenleisAdapter extends BaseAdapter {
    private Context context;
    private List<JiaZhengFenleiBean.DataBean.ErBean> list;
    private JiaZhengFenleiBean.DataBean.ErBean erBean;
    private ViewHolder viewHolder;

    public XinxiFenleisAdapter(Context context, List<JiaZhengFenleiBean.DataBean.ErBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list passed in must be non-null; empty gives no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        erBean = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.xinxi_fenleis_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.xinxifenleis_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Written on every bind so recycled rows show the current entry's name.
        viewHolder.name.setText(erBean.getT_name());
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
    }
}
