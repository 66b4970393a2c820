/*
 * Shows merchants in a ListView using the same row layout as the plain merchant list: name, image,
 * star rating, distance, address and average price. The only difference is that the price carries
 * the label "人均：". getView takes the entry for the position, reuses a recycled row's ViewHolder
 * from its tag or wires a new one, then rebinds every field. Images load through Universal Image
 * Loader's shared instance, which must already be initialised.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.Tuangoumeishishangjialiebiaobean;

import java.util.List;

public class MeishisjFenleiAdapter extends BaseAdapter {
    private Context context;
    private List<Tuangoumeishishangjialiebiaobean.DataBean> list;
    private Tuangoumeishishangjialiebiaobean.DataBean dataBean;
    public MeishisjFenleiAdapter(Context context, List<Tuangoumeishishangjialiebiaobean.DataBean> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // A null list fails here, because its size is the row count.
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
        // Inflated on every call but used only when there is no recycled row.
        View view=View.inflate(context, R.layout.meishisj_adapter,null);
        dataBean= list.get(position);
        // Recycled rows keep their holder in the tag, so the findViewById lookups run once per row
        // view.
        if (convertView==null){
            convertView=view;
            viewHolder=new ViewHolder();
            viewHolder.name=(TextView)convertView.findViewById(R.id.meishisj_name);
            viewHolder.renjun=(TextView)convertView.findViewById(R.id.meishisj_renjun);
            viewHolder.img=(ImageView)convertView.findViewById(R.id.meishisj_img);
            viewHolder.ratingBar=(RatingBar)convertView.findViewById(R.id.meishisj_rating);
            viewHolder.juli=(TextView)convertView.findViewById(R.id.meishisj_juli);
            viewHolder.dizhi=(TextView)convertView.findViewById(R.id.meishisj_dizhi);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.name.setText(dataBean.getName());
        // The image loads asynchronously into the holder's ImageView that was taken from this row.
        ImageLoader.getInstance().displayImage(dataBean.getImgurl(),viewHolder.img);
        viewHolder.img=(ImageView)convertView.findViewById(R.id.meishisj_img);
        viewHolder.juli.setText(dataBean.getDistance());
        viewHolder.dizhi.setText(dataBean.getAddress());
        // The score goes to the RatingBar unchanged, and the layout's star settings decide how it
        // is drawn.
        viewHolder.ratingBar.setRating(dataBean.getScore());
        // An average price of 35 reads "人均：35".
        viewHolder.renjun.setText("人均："+dataBean.getAvgprice());
        return convertView;
    }
    /**
     * Holds the holder of the row bound last and is overwritten on each getView, so it does not
     * link rows to each other.
     */
    ViewHolder viewHolder;
    private class ViewHolder{
        private TextView name;
        private TextView renjun;
        private ImageView img;
        private RatingBar ratingBar;
        private TextView juli;
        private TextView dizhi;
    }
}
