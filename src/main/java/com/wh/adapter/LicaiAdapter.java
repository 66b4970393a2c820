/*
 * Fills a ListView with one row per product entry, showing a rate followed by "%", two description
 * texts and a second rate text. getView looks up the entry for the position, gets a row with its
 * ViewHolder (new or taken from a recycled row's tag), then writes the entry's fields into it. The
 * adapter keeps the caller's list reference, so callers that change that list must call
 * notifyDataSetChanged.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.JinrongChanpinBean;

import java.util.List;

public class LicaiAdapter  extends BaseAdapter {
    private List<JinrongChanpinBean.DataBean> list;
    private Context context;
    private ViewHolder viewHolder;
    private JinrongChanpinBean.DataBean dataEntity;
    public LicaiAdapter(List<JinrongChanpinBean.DataBean> list,Context context){
        this.list=list;
        this.context=context;
    }
    @Override
    public int getCount() {
        // The row count is the list size, so the list passed to the constructor must not be null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This field is shared across calls, and each call overwrites it before reading from it.
        dataEntity = list.get(position);
        View view=View.inflate(context, R.layout.licai_adapter,null);
        // The freshly inflated view is used only when the list has no recycled row to offer.
        // Otherwise the holder stored in the recycled row's tag is reused, which skips the
        // lookups.
        if (convertView==null){
            convertView=view;
            viewHolder=new ViewHolder();
            viewHolder.lilv=(TextView)convertView.findViewById(R.id.licai_lilv);
            viewHolder.desc=(TextView)convertView.findViewById(R.id.licai_desc);
            viewHolder.jianjie=(TextView)convertView.findViewById(R.id.licai_jianjie);
            viewHolder.lilvjieshao=(TextView)convertView.findViewById(R.id.licai_lilvjieshao);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // For a rate of 4.5 the first text reads "4.5%".
        viewHolder.lilv.setText(dataEntity.getF_rate()+"%");
        viewHolder.desc.setText(dataEntity.getF_desc());
        viewHolder.jianjie.setText(dataEntity.getF_desc1());
        viewHolder.lilvjieshao.setText(dataEntity.getF_rate1());
        return convertView;
    }

    private class ViewHolder{
        private TextView lilv;
        private TextView lilvjieshao;
        private TextView desc;
        private TextView jianjie;
        private TextView miaoshu;
    }
}
