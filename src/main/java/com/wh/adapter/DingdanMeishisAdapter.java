/*
 * Lists the package items of a food order as rows of name, count and price, taken from its group
 * entries. Recycled rows keep their three text views in a ViewHolder in the view tag, and every
 * call sets all three from the entry at that position.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.DdmeishiBean;

import java.util.List;

/**
 * 美食订单的套餐明细，每行一项：名称、份数和价格
 */
public class DingdanMeishisAdapter extends BaseAdapter {
    private List<DdmeishiBean.DataBean.GroupBean> list;
    private Context context;
    private DdmeishiBean.DataBean.GroupBean groupBean;
    private ViewHolder viewHolder;

    public DingdanMeishisAdapter(List<DdmeishiBean.DataBean.GroupBean> list, Context context) {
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
        // Held in a field, though each value is only used within this call.
        groupBean = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dingdan_meishis_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.ddmeishisada_name);
            viewHolder.num = (TextView) convertView.findViewById(R.id.ddmeishisada_num);
            viewHolder.price = (TextView) convertView.findViewById(R.id.ddmeishisada_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(groupBean.getName());
        // For example, a num of 3 shows "3份".
        viewHolder.num.setText(groupBean.getNum() + "份");
        // The price is shown as returned, after a currency sign.
        viewHolder.price.setText("￥" + groupBean.getPrice());
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private TextView num;
        private TextView price;
    }
}
