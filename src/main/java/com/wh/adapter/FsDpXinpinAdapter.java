/*
 * Shows a clothing store's new arrivals as rows of image, name and price from the list given to
 * the constructor; each getView reuses a recycled row when the ListView offers one.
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
import com.wh.bean.FsdpXinpinBean;

import java.util.List;

/**
 * 服饰店铺新品：图片、名称和价格
 */
public class FsDpXinpinAdapter extends BaseAdapter {
    private Context context;
    private List<FsdpXinpinBean.DataBean> list;
    private ViewHolder viewHolder;
    /**
     * Item of the row currently being bound; replaced on each getView call.
     */
    private FsdpXinpinBean.DataBean dataBean;

    public FsDpXinpinAdapter(Context context, List<FsdpXinpinBean.DataBean> list) {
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
        // New rows get a ViewHolder stored in their tag; recycled rows read it back instead of
        // looking the views up again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fs_dp_xinpin_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.fsdpxinpin_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.fsdpxinpin_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.fsdpxinpin_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is requested on every bind, since a recycled row still shows the previous
        // item's picture until replaced.
        ImageLoader.getInstance().displayImage(dataBean.getPic(), viewHolder.img);
        viewHolder.name.setText(dataBean.getName());
        // Price gets a leading ¥, e.g. 128 becomes ¥128.
        viewHolder.price.setText("¥" + dataBean.getPrice());
        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
    }
}
