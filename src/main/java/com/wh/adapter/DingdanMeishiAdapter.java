/*
 * Lists the items of a food package as rows of name, count and price. The list comes first in the
 * constructor. Recycled rows keep their three text views in a ViewHolder in the view tag, and
 * every call rebinds all three.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.TaocanXqBean;

import java.util.List;

/**
 * 美食套餐明细，每行一项：名称、份数和价格
 */
public class DingdanMeishiAdapter extends BaseAdapter {
    private List<TaocanXqBean.DataBean.PackageBean> list;
    private Context context;
    private TaocanXqBean.DataBean.PackageBean packageBean;
    private ViewHolder viewHolder;

    public DingdanMeishiAdapter(List<TaocanXqBean.DataBean.PackageBean> list, Context context) {
        this.list = list;
        this.context = context;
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
        // Held in a field, though each value is only needed within this call.
        packageBean = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dingdan_meishi_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.ddmeishiada_name);
            viewHolder.num = (TextView) convertView.findViewById(R.id.ddmeishiada_num);
            viewHolder.price = (TextView) convertView.findViewById(R.id.ddmeishiada_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(packageBean.getName());
        // For example, a num of 2 shows "2份".
        viewHolder.num.setText(packageBean.getNum() + "份");
        // The price is shown as returned, after a currency sign.
        viewHolder.price.setText("￥" + packageBean.getPrice());
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private TextView num;
        private TextView price;
    }
}
