/*
 * Shows a housekeeping listing's pictures, one image per row, each list string being the address
 * ImageLoader loads.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;

import java.util.List;

/**
 * 家政信息详情的图片，每行一张
 */
public class JiaZhengZqAdapter extends BaseAdapter {
    private Context context;
    /**
     * Image addresses in display order; the row count equals its size.
     */
    private List<String> list;
    /**
     * Holder of the row being bound; each getView replaces it.
     */
    private ViewHolder viewHolder;

    public JiaZhengZqAdapter(Context context, List<String> list) {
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
        // New rows are inflated and their ImageView cached in the tag; recycled rows reuse that
        // cached view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.jia_zheng_zq_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.jiazhengzq_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is requested on every bind, since a recycled row still shows the previous
        // picture.
        ImageLoader.getInstance().displayImage(list.get(position), viewHolder.img);
        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
    }
}
