/*
 * Binds a detail entry's packages into text-only rows: name, count with 次, price with 元 and a
 * description. Views are looked up when a row is inflated and reused from the tag afterwards.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.XxtancanxqBean;

import java.util.List;

public class XxTaocanxqAdapter extends BaseAdapter {
    /**
     * Must be non-null; getCount and getItem index it directly.
     */
    private List<XxtancanxqBean.DataEntity.PackagesEntity> list;
    private Context context;
    XxtancanxqBean.DataEntity.PackagesEntity packagesEntity;
    private ViewHolder viewHolder;

    public XxTaocanxqAdapter(Context context, List<XxtancanxqBean.DataEntity.PackagesEntity> list) {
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

        // Overwritten on each bind and only meaningful within the current getView call.
        packagesEntity = list.get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.xxtaocanxq_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.names = (TextView) convertView.findViewById(R.id.taocanada_names);
            viewHolder.cishu = (TextView) convertView.findViewById(R.id.taocanada_cishu);
            viewHolder.price = (TextView) convertView.findViewById(R.id.taocanada_price);
            viewHolder.shuoming = (TextView) convertView.findViewById(R.id.taocanada_shuoming);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.names.setText(packagesEntity.getFoot_name());
        // Numbers are joined as text, e.g. a count of 5 and a price of 99 give 5次 and 99元.
        viewHolder.cishu.setText(packagesEntity.getFoot_num()+"次");
        viewHolder.price.setText(packagesEntity.getFoot_price()+"元");
        viewHolder.shuoming.setText(packagesEntity.getFoot_desc());

        return convertView;
    }

    private class ViewHolder {
        private TextView names;
        private TextView cishu;
        private TextView price;
        private TextView shuoming;
    }
}
