/*
 * Binds a list of entries into rows that show an image, a name, a ￥-prefixed minimum price, a
 * distance and a star rating. Views are found once when a row is inflated and reused through the
 * view's tag afterwards.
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
import com.wh.bean.XiuxianyulelistBean;

import java.util.List;

/**
 * The constructor's list must be non-null, since getCount calls size on it without a check.
 */
public class XiuxianleibiaoAdapter extends BaseAdapter {
    private List<XiuxianyulelistBean.DataEntity> list;
    private Context context;
    /**
     * Overwritten on each bind; it only describes the row inside the current getView call.
     */
    private XiuxianyulelistBean.DataEntity dataEntity;
    private ViewHolder viewHolder;

    public XiuxianleibiaoAdapter(Context context, List<XiuxianyulelistBean.DataEntity> list) {
        this.context = context;
        this.list = list;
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

        dataEntity = list.get(position);
        // convertView is null only for a fresh row; recycled rows skip inflation and take the
        // holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_xiuxianleibiao_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.xiuxianlb_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.xiuxianlb_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.xiuxianlbr_renjun);
            viewHolder.juli = (TextView) convertView.findViewById(R.id.xiuxianlbr_juli);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.xiuxianlb_rating);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every view is set on each bind, so a recycled row shows nothing left over from its
        // previous entry.
        ImageLoader.getInstance().displayImage(dataEntity.getImgurl(), viewHolder.img);
        viewHolder.name.setText(dataEntity.getHa_name());
        viewHolder.price.setText("￥" + dataEntity.getMinprice());
        viewHolder.juli.setText(dataEntity.getDistance());
        // The score goes straight to the RatingBar, which draws it as filled stars.
        viewHolder.ratingBar.setRating(dataEntity.getScore());

        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
        private TextView juli;
        private RatingBar ratingBar;

    }
}
