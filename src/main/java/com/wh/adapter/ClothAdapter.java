/*
 * Fills a list with product rows, each showing an image, a name, a price after a yen sign and a
 * sales count placed between fixed text labels. New rows are inflated from item_cloth_third, and
 * recycled rows reuse the ViewHolder stored as the view's tag.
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
import com.wh.bean.ClothlistBean;

import java.util.List;

public class ClothAdapter  extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; callers that change it need to call notifyDataSetChanged.
     */
    private List<ClothlistBean.DataBean>  list;
   private ViewHolder  viewHolder;
    /**
     * Overwritten on each getView call with the product being bound.
     */
    private ClothlistBean.DataBean  dataBean;
    public ClothAdapter(Context context, List<ClothlistBean.DataBean> list){
          this.context = context;
        this.list =  list;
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
           dataBean  = list.get(position);
        if (convertView == null) {
            // The same item_cloth_third layout is used by ClothSortDetailAdapter.
            convertView = View.inflate(context, R.layout.item_cloth_third,null);
               viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.cloththird_img);
            viewHolder.name  = (TextView) convertView.findViewById(R.id.cloththird_name);
            viewHolder.price = (TextView)  convertView.findViewById(R.id.cloththird_price);
            viewHolder.sale  = (TextView) convertView.findViewById(R.id.cloththird_sale);
            convertView.setTag(viewHolder);
        }else {
              // Recycled rows keep their view references in the tag, so only the content is
              // replaced.
              viewHolder = (ViewHolder) convertView.getTag();
        }
       // Universal Image Loader loads the picture URL into the row's image view; its singleton
       // must be initialised first.
       ImageLoader.getInstance().displayImage(dataBean.getPic(),viewHolder.img);
        viewHolder.name.setText(dataBean.getName());
        // Uses the halfwidth yen sign; a price of "59" is shown as "¥59".
        viewHolder.price.setText("¥"+dataBean.getPrice());
        // The sells value is placed between fixed prefix and suffix text: sells 15 gives "月销15笔".
        viewHolder.sale.setText("月销"+dataBean.getSells()+"笔");
        return convertView;
    }
    private class  ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
        private TextView sale;
    }
}
