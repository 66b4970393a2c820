/*
 * Fills a list with products of a category. Each row shows an image, a name, a price after a yen
 * sign and a sales count placed between fixed text labels. New rows are inflated from
 * item_cloth_third, and recycled rows reuse the ViewHolder stored as the view's tag, so view
 * lookups run once per row view.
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
import com.wh.bean.FenleiShangpinBean;

import java.util.List;

public class ClothSortDetailAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference; after changing it the caller needs notifyDataSetChanged for the rows to
     * update.
     */
    private List<FenleiShangpinBean.DataBean> list;
    private ViewHolder viewHolder;
    /**
     * Overwritten on each getView call with the product being bound.
     */
    private FenleiShangpinBean.DataBean dataBean;
    public ClothSortDetailAdapter(Context context,List<FenleiShangpinBean.DataBean> list) {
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
        dataBean = list.get(position);
        if (convertView == null) {
            // The same item_cloth_third layout and view ids as ClothAdapter are used, so both
            // lists render rows alike.
            convertView = View.inflate(context, R.layout.item_cloth_third,null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.cloththird_img);
            viewHolder.name  = (TextView) convertView.findViewById(R.id.cloththird_name);
            viewHolder.price = (TextView)  convertView.findViewById(R.id.cloththird_price);
            viewHolder.sale  = (TextView) convertView.findViewById(R.id.cloththird_sale);
            convertView.setTag(viewHolder);
        }else {
            // Recycled rows carry their view references in the tag, so only the content below is
            // replaced.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Universal Image Loader loads the picture URL into the row's image view; its singleton
        // must be initialised before first use.
        ImageLoader.getInstance().displayImage(dataBean.getPic(),viewHolder.img);
        viewHolder.name.setText(dataBean.getName());
        // Uses the halfwidth yen sign; a price of "88" is shown as "¥88", and a null price as
        // "¥null".
        viewHolder.price.setText("¥"+dataBean.getPrice());
        // The sells value is placed between fixed prefix and suffix text: sells 7 gives "月销7笔".
        viewHolder.sale.setText("月销"+dataBean.getSells()+"笔");
        return convertView;

    }

    /**
     * Caches the row's four views for reuse when the row is recycled.
     */
    private class  ViewHolder {
        private ImageView  img;
        private  TextView  name;
        private  TextView  price;
        private  TextView  sale;
    }
}
