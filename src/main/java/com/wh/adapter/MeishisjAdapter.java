/*
 * Shows a merchant list in which each row has a name, an image, a star rating, a distance, an
 * address and an average price prefixed with "￥". getView takes the entry for the position and
 * reuses a recycled row's ViewHolder from its tag, or wires a new holder to a newly inflated row.
 * It then binds every field on each call, so a reused row never keeps an earlier merchant's data.
 * Images load through Universal Image Loader's shared instance, which must be initialised before
 * the first row is bound.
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

public class MeishisjAdapter extends BaseAdapter {
    private Context context;
    private List<Tuangoumeishishangjialiebiaobean.DataBean> list;
    private Tuangoumeishishangjialiebiaobean.DataBean dataBean;
    public MeishisjAdapter(Context context, List<Tuangoumeishishangjialiebiaobean.DataBean> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because its size is the row count.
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
     * Holds the holder of the row bound most recently, and each getView resets it, so it carries
     * nothing from one row to the next.
     */
    private ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated on every call but kept only when convertView is null.
        View view=View.inflate(context, R.layout.meishisj_adapter,null);
        dataBean= list.get(position);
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
        // displayImage loads asynchronously into the holder's ImageView. A recycled row therefore
        // shows the new URL's image once loading finishes.
        ImageLoader.getInstance().displayImage(dataBean.getImgurl(),viewHolder.img);
        viewHolder.img=(ImageView)convertView.findViewById(R.id.meishisj_img);
        viewHolder.juli.setText(dataBean.getDistance());
        viewHolder.dizhi.setText(dataBean.getAddress());
        // The score is passed straight to the RatingBar, so how many stars appear depends on the
        // star count and step size set in the layout.
        viewHolder.ratingBar.setRating(dataBean.getScore());
        // An average price of 35 reads "￥35".
        viewHolder.renjun.setText("￥"+dataBean.getAvgprice());
        return convertView;
    }
    private class ViewHolder{
        private TextView name;
        private TextView renjun;
        private ImageView img;
        private RatingBar ratingBar;
        private TextView juli;
        private TextView dizhi;
    }
}
