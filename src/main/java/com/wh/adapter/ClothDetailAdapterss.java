/*
 * Shows the option names of one SKU attribute group as grid cells and highlights one of them. The
 * highlight state is the pair type and flag. When type is 1, the cell at index flag gets the zhuse
 * colour and every other cell gets heise. While type keeps its default 0, neither colour is
 * applied and the cells keep the colour from the layout.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.ClothdetailBean;

import java.util.List;

public class ClothDetailAdapterss extends BaseAdapter {
    private Context context;
    private ViewHolder viewHolder;
    private ClothdetailBean.DataBean.SkuinfoBean.ItemsBean itemsBean;
    private List<ClothdetailBean.DataBean.SkuinfoBean.ItemsBean> list;
    /**
     * 0 by default, which leaves highlighting off until changes passes 1.
     */
    private  int  type;
    /**
     * Index of the highlighted cell; 0 by default.
     */
    private  int flag;
    public ClothDetailAdapterss(Context context,List<ClothdetailBean.DataBean.SkuinfoBean.ItemsBean>  list){
        this.context   = context;
        this.list = list;
    }
    /**
     * type is always stored, but a redraw is requested only when the index changes: on a new
     * adapter, changes(0, 1) sets type 1 without a redraw, so the caller calls
     * notifyDataSetChanged itself.
     */
    public void  changes(int  flags ,int  types) {
        type = types;
        if (flags != flag) {
        flag = flags;
                notifyDataSetChanged();}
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
            itemsBean =  list.get(position);
         // A new cell is inflated on every call and convertView is ignored, so the ViewHolder is
         // never reused.
         View view =  LayoutInflater.from(context).inflate(R.layout.activity_cloth_detail_adapterss,null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.cloadass_name);
            // toString throws NullPointerException if getSkuname returns null.
            viewHolder.name.setText(itemsBean.getSkuname().toString());
        TextView   namse= viewHolder.name;
        // Colours are set only in highlight mode; in any other mode the cell keeps the text colour
        // from the layout.
        if (type ==1) {
            if (flag == position ||("").equals(flag)) {
                namse.setTextColor(context.getResources().getColor(R.color.zhuse));
            }else {
                namse.setTextColor(context.getResources().getColor(R.color.heise));
            }
        }
        return view;
    }
    private class  ViewHolder {
        private TextView   name;
    }
}
