/*
 * Lists a product's SKU specifications, one attribute label per cell, and highlights the chosen
 * one. changeSelected stores the position and calls notifyDataSetChanged, so the adapter view
 * rebinds visible cells and getView recolors them.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.DianpushangpinxinxiBean;

import java.util.List;

/**
 * 商品规格，选中的规格用主色显示，第一个开始时选中
 */
public class GuigeAdapter extends BaseAdapter {
    private Context context;
    private List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> list;
    private DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity skuEntity;
    private ViewHolder viewHolder;
    /**
     * Selected SKU position; the default 0 selects the first spec at start, and a position outside
     * the list selects none.
     */
    private int flag;

    public GuigeAdapter(Context context, List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> list) {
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
        // Current SKU; kept in a field that the next getView call overwrites.
        skuEntity = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.guige_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.guige = (TextView) convertView.findViewById(R.id.guigeadapter_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.guige.setText(skuEntity.getSkuattr());
        // Colors go on the TextView itself: the selected cell gets a zhuse background with white
        // text, the others a dise background with heise text. Both branches run on every bind so a
        // recycled cell never keeps an old highlight.
        if (flag == position) {
            viewHolder.guige.setBackgroundResource(R.color.zhuse);
            viewHolder.guige.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.guige.setBackgroundResource(R.color.dise);
            viewHolder.guige.setTextColor(context.getResources().getColor(R.color.heise));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView guige;
    }
}
