/*
 * Lists choices as rows showing each DataBean's days with the 天 suffix, plus an image that marks
 * one row as selected. bian stores the chosen index and calls notifyDataSetChanged, so getView
 * redraws every row. Only the row whose position equals that index gets the selected image.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.FaBuxinxishijianBean;

import java.util.List;

public class FaBuShixiaoshijianAdapter extends BaseAdapter{

    private Context context;
    private List<FaBuxinxishijianBean.DataBean> list;
    private FaBuxinxishijianBean.DataBean dataBean;
    private ImageView img;
    private ViewHolder viewHolder;
    /**
     * Starts at 0, so the first row shows as selected until bian is called.
     */
    private int index;


    public FaBuShixiaoshijianAdapter(Context context,List<FaBuxinxishijianBean.DataBean> list){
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


    /**
     * Redraws every row, so the previously selected row falls back to the unselected image.
     */
    public void bian(int index){
        this.index=index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so nothing carries
        // over from a recycled view.
        convertView= LayoutInflater.from(context).inflate(R.layout.activity_fa_bu_shixiaoshijian,null);
        viewHolder=new ViewHolder();
        img=(ImageView)convertView.findViewById(R.id.shixiaoada_img);
        viewHolder.tex=(TextView)convertView.findViewById(R.id.shixiaoada_tex);
        convertView.setTag(viewHolder);
        // For example, days 7 shows as "7天".
        viewHolder.tex.setText(list.get(position).getDays()+"天");
        // Exactly one position matches index; when index is outside the list, no row is marked.
        if(index==position)
        {
            img.setImageResource(R.mipmap.xuanbt);
        }else
            img.setImageResource(R.mipmap.weixuanbt);

        return convertView;
    }

    private interface Click{
        void dianji(int i,String a,String b);
    }

    private Click click;

    public void choose(Click click){
        this.click=click;
    }

    private class ViewHolder{
        private TextView tex;
    }
}
