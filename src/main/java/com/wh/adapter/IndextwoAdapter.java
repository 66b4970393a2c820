/*
 * Binds a list of BendishBean.DataEntity records to rows of an AdapterView such as a ListView, one
 * indextwo_adapter layout per row. getView reuses a recycled row when the host passes one and
 * takes its cached ViewHolder from the tag. Otherwise it looks up every child view once and stores
 * them in a new holder. Each row then shows a logo fetched by the shared ImageLoader, an optional
 * promotion strip, and rating and sales only for status "1". It also shows price and time labels
 * and a distance in metres or kilometres.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.BendishBean;

import java.util.List;

public class IndextwoAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list reference, and getCount, getItem and getView read
     * it directly, so a null list makes getCount throw.
     */
    private List<BendishBean.DataEntity> list;
    /**
     * dataEntity and viewHolder are scratch fields. Each getView call overwrites them, so they
     * describe only the row that call is binding.
     */
    private BendishBean.DataEntity dataEntity;
    private Context context;
    private ViewHolder viewHolder;
    public IndextwoAdapter(Context context, List<BendishBean.DataEntity> list){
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
        // The id is just the position, so a row's id changes when items are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            dataEntity=list.get(position);
            View buju=View.inflate(this.context, R.layout.indextwo_adapter,null);
            // A null convertView means no row is offered for recycling. The inflated layout
            // becomes the row, and its child views are looked up once and cached in a holder set
            // as the tag.
            if (convertView==null){
                    convertView=  buju;
                    viewHolder=new ViewHolder();
                    viewHolder.logo= (ImageView) convertView.findViewById(R.id.twoadapter_img);
                    viewHolder.ratingBar= (RatingBar) convertView.findViewById(R.id.twoadapter_rating);
                    viewHolder.name= (TextView) convertView.findViewById(R.id.twoadapter_name);
                    viewHolder.yueshou= (TextView) convertView.findViewById(R.id.twoadapter_yueshou);
                    viewHolder.qisong= (TextView) convertView.findViewById(R.id.twoadapter_qisong);
                    viewHolder.peisong= (TextView) convertView.findViewById(R.id.twoadapter_peisong);
                    viewHolder.renjun= (TextView) convertView.findViewById(R.id.twoadapter_renjun);
                    viewHolder.time= (TextView) convertView.findViewById(R.id.twoadapter_time);
                    viewHolder.juli= (TextView) convertView.findViewById(R.id.twoadapter_juli);
                    viewHolder.status= (TextView) convertView.findViewById(R.id.twoadapter_status);
                    viewHolder.youhui=(LinearLayout)convertView.findViewById(R.id.indextwoadapter_youhui);
                    viewHolder.youhuiimg=(ImageView)convertView.findViewById(R.id.indextwoadapter_youhuiimg);
                    viewHolder.youhuitext=(TextView)convertView.findViewById(R.id.indextwoadapter_youhuitext);
                    convertView.setTag(viewHolder);
            }else{
                // A recycled row still has the holder tagged when it was built. Every view below
                // must be rewritten for the new item, or it would keep the previous row's content.
                viewHolder= (ViewHolder) convertView.getTag();
            }


            ImageLoader.getInstance().displayImage(dataEntity.getLogo(),viewHolder.logo);
            // Only an exactly empty description hides the strip. A null description is not equal
            // to "" and so also shows it.
            if(!"".equals(dataEntity.getYh_description())){
                viewHolder.youhui.setVisibility(View.VISIBLE);
                viewHolder.youhuiimg.setVisibility(View.VISIBLE);
                viewHolder.youhuitext.setText(dataEntity.getYh_description());
            }else{
                // The hidden case clears the text too, so a recycled row cannot bring back an
                // older promotion if it is shown later.
                viewHolder.youhui.setVisibility(View.GONE);
                viewHolder.youhuiimg.setVisibility(View.GONE);
                viewHolder.youhuitext.setText("");
            }
        // Status "1" shows rating and sales and hides the status label. Any other value, null
        // included, does the reverse.
        if("1".equals(dataEntity.getIs_status())){
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
            viewHolder.yueshou.setVisibility(View.VISIBLE);
            // Float.parseFloat accepts whole-number and decimal score strings such as "4.5".
            viewHolder.ratingBar.setRating(Float.parseFloat(dataEntity.getScore()));
            viewHolder.yueshou.setText("月售 "+dataEntity.getSales());
        }else{

            viewHolder.ratingBar.setVisibility(View.GONE);
            viewHolder.yueshou.setVisibility(View.GONE);
            viewHolder.status.setVisibility(View.VISIBLE);
        }
            viewHolder.name.setText(dataEntity.getName());
            // The fee and price labels are built by string concatenation, so a getter that returns
            // null makes its label read "null".
            viewHolder.qisong.setText("起送 ￥"+dataEntity.getUptosend());
            viewHolder.peisong.setText("配送 ￥"+dataEntity.getDelivery());
            viewHolder.renjun.setText("￥"+dataEntity.getAvgprice());
            // The delivery time gets a minutes suffix, so 30 shows as "30分钟".
            viewHolder.time.setText(dataEntity.getDel_time()+"分钟");
            // Below 0.1 the distance (km) is multiplied by 1000 and shown with "m", so 0.05 gives
            // "50.0m". From 0.1 up it is shown as-is with "km", so 1.2 gives "1.2km".
            if (dataEntity.getDistance()<0.1){
                viewHolder.juli.setText(dataEntity.getDistance()*1000+"m");
            }else {
                viewHolder.juli.setText(dataEntity.getDistance() + "km");
            }
    return convertView;
    }
    /**
     * Holds the row's child views so a recycled row skips findViewById. One instance is stored as
     * each row's tag.
     */
    private class ViewHolder{
        private ImageView logo,youhuiimg;
        private RatingBar ratingBar;
        private TextView name,yueshou,qisong,peisong,renjun,time,juli,status,youhuitext;
        private LinearLayout youhui;
    }
}
