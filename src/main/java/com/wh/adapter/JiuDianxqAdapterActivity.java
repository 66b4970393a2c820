/*
 * Lists a hotel's rooms, each row showing the room name and its price followed by 元, from the list
 * given to the constructor. The class is a BaseAdapter that reuses recycled rows through a
 * ViewHolder.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.JiudianXqliebiaoBean;

import java.util.List;

/**
 * 酒店详情里的房间列表：房间名和价格
 */
public class JiuDianxqAdapterActivity extends BaseAdapter {
    private Context context;
    private List<JiudianXqliebiaoBean.DataBean> list;
    /**
     * Room for the row currently being bound; overwritten by each getView.
     */
    private JiudianXqliebiaoBean.DataBean dataBean;
    public JiuDianxqAdapterActivity(Context context, List<JiudianXqliebiaoBean.DataBean> list){
        this.context=context;
        this.list=list;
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
        dataBean=list.get(position);
        // Rows are inflated once and keep their holder in the tag; recycled rows read it back.
        if (convertView==null){
            convertView=View.inflate(context, R.layout.activity_jiu_dianxq_adapter,null);
            viewHolder=new ViewHolder();
            viewHolder.name= (TextView) convertView.findViewById(R.id.jiudianxqada_name);
            viewHolder.jiage= (TextView) convertView.findViewById(R.id.jiudianxqada_jiage);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(dataBean.getR_name());
        // The price gets a 元 suffix, e.g. 299 shows as 299元.
        viewHolder.jiage.setText(dataBean.getR_price()+"元");
        return convertView;
    }
    /**
     * Declared after getView but still one field shared by every call and reassigned each time.
     */
    ViewHolder viewHolder;
    private class ViewHolder{
        private TextView name,jiage;
    }
}
