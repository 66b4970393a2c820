/*
 * Shows JinrongdingdanBean.DataEntity records as activity_jinrongdingdan_adapter rows with five
 * text fields: name, rate, time, amount and a description. getView reuses the tagged ViewHolder of
 * a recycled row when one is passed, and otherwise builds a holder from the fresh layout. Every
 * field is then rewritten from the item at that position, so no value carries over between rows.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.JinrongdingdanBean;

import java.util.List;

public class JinRongDingDanAdapter extends BaseAdapter {
    /**
     * dataEntity and viewHolder are overwritten on each getView call and refer to the current row
     * only during that call.
     */
    private JinrongdingdanBean.DataEntity dataEntity;
    private Context context;
    private List<JinrongdingdanBean.DataEntity> list;
    private ViewHolder viewHolder;

    public JinRongDingDanAdapter(Context context, List<JinrongdingdanBean.DataEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }
     @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        dataEntity = list.get(i);
        View buju = View.inflate(this.context, R.layout.activity_jinrongdingdan_adapter, null);
        // The inflated layout is used only when view is null. A recycled view keeps its own
        // children and the holder set as its tag.
        if (view == null) {
            view = buju;
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.dingdanjinrong_name);
            viewHolder.lilv = (TextView) view.findViewById(R.id.dingdanjinrong_lilv);
            viewHolder.time = (TextView) view.findViewById(R.id.dingdanjinrong_time);
            viewHolder.money = (TextView) view.findViewById(R.id.dingdanjinrong_money);
            viewHolder.jianjie = (TextView) view.findViewById(R.id.dingdanjinrong_lljianjie);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.name.setText(dataEntity.getF_name());
        // A percent sign is appended to the rate, so a rate of 4.5 shows as "4.5%".
        viewHolder.lilv.setText(dataEntity.getF_rate() + "%");
        // The time and amount values each get a fixed label in front; a null value would appear as
        // the text "null".
        viewHolder.time.setText("时间:" + dataEntity.getS_time());
        viewHolder.money.setText("购买金额:" +dataEntity.getS_money());
        // getF_rate1 goes to setText as is, without a prefix or suffix, for the description line.
        viewHolder.jianjie.setText(dataEntity.getF_rate1());
        return view;
    }

    private class ViewHolder {
        private TextView name, lilv, time, money, jianjie;
    }
}
