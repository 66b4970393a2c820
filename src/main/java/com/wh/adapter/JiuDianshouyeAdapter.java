/*
 * Lists YingyuanSylbBean.DataBean records in activity_jiu_dianshouye_adapter rows. Each row shows
 * a name, address, price, distance and a picture requested from the shared ImageLoader. getView
 * either caches a new layout's child views in a ViewHolder tagged on the row, or takes that holder
 * from a recycled row. It then fills all five views from the item at the position.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.YingyuanSylbBean;

import java.util.List;

public class JiuDianshouyeAdapter extends BaseAdapter {
    private Context context;
    private List<YingyuanSylbBean.DataBean> list;
    /**
     * dataBean and viewHolder are rewritten on every getView call and describe only the row being
     * bound.
     */
    private YingyuanSylbBean.DataBean dataBean;
    public JiuDianshouyeAdapter(Context context, List<YingyuanSylbBean.DataBean> list){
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
        View view=View.inflate(context, R.layout.activity_jiu_dianshouye_adapter,null);
        dataBean=list.get(position);
        // Without a recycled row, the freshly inflated layout becomes the row and its five child
        // views are cached in a new tagged holder.
        if (convertView==null){
            convertView=  view;
            viewHolder=new ViewHolder();
            viewHolder.name= (TextView) convertView.findViewById(R.id.jiudiansy_name);
            viewHolder.dizhi= (TextView) convertView.findViewById(R.id.jiudiansy_dizhi);
            viewHolder.jiage= (TextView) convertView.findViewById(R.id.jiudiansy_jiage);
            viewHolder.img= (ImageView) convertView.findViewById(R.id.jiudiansy_img);
            viewHolder.juli= (TextView) convertView.findViewById(R.id.jiudiansy_juli);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row supplies its tagged holder, and every view is reassigned below so
            // nothing from the previous item remains.
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(dataBean.getH_name());
        viewHolder.dizhi.setText(dataBean.getH_address());
        // The price gets a yuan suffix, so 200 shows as "200元".
        viewHolder.jiage.setText(dataBean.getH_price()+"元");
        // The distance is shown as the bean returns it, with no unit added here, unlike the price.
        viewHolder.juli.setText(dataBean.getDistance());
        // The picture is requested on every call, including for recycled rows, so the ImageView is
        // always pointed at this item's URL.
        ImageLoader.getInstance().displayImage(dataBean.getH_pic(),viewHolder.img);
        return convertView;
    }
    /**
     * Package-private holder field, declared after getView and overwritten by each call to it.
     */
    ViewHolder viewHolder;
    private class ViewHolder{
        private TextView name,dizhi,jiage,juli;
        private ImageView img;
    }
}
