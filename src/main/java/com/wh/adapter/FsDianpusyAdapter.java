/*
 * Shows a clothing store's home-page products as rows of image, name and price, taken in order
 * from the list passed to the constructor. The ImageLoader singleton loads each picture into its
 * row's ImageView.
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
import com.wh.bean.FsDianpuShouyeBean;

import java.util.List;

/**
 * 服饰店铺首页商品：图片、名称和价格
 */
public class FsDianpusyAdapter extends BaseAdapter {
    private Context context;
    private List<FsDianpuShouyeBean.DataBean.HomepageBean> list;
    /**
     * Scratch holder for the row being bound; every getView call overwrites it, so it means
     * something only within that call.
     */
    private ViewHolder viewHolder;
    private FsDianpuShouyeBean.DataBean.HomepageBean homepageBean;

    public FsDianpusyAdapter(Context context, List<FsDianpuShouyeBean.DataBean.HomepageBean> list) {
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
        homepageBean = list.get(position);
        // Inflating with a null parent leaves the layout params to the ListView; the holder is
        // cached in the tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fs_dianpusy_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.fsdianpusy_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.fsdianpusy_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.fsdianpusy_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(homepageBean.getPic(), viewHolder.img);
        viewHolder.name.setText(homepageBean.getName());
        // Price is prefixed with the yuan sign, e.g. a price of 59 reads ¥59.
        viewHolder.price.setText("¥" + homepageBean.getPrice());
        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
    }
}
