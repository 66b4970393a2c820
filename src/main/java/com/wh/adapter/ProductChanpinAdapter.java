/*
 * Binds company product entries, each with an image URL and a name, to list rows. For each
 * position getView takes the entry first. It then either reuses the recycled row's ViewHolder from
 * its tag or inflates a new row and caches its image and name views. Finally it loads the image
 * through the shared ImageLoader and sets the name text.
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
import com.wh.bean.GongsichanpinBean;

import java.util.List;

/**
 * 公司产品列表：产品图片和名称
 */
public class ProductChanpinAdapter extends BaseAdapter {
    private Context context;
    private List<GongsichanpinBean.DataBean> list;
    private GongsichanpinBean.DataBean dataBean;
    private ViewHolder viewHolder;

    public ProductChanpinAdapter(Context context, List<GongsichanpinBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; an empty one gives an empty list view.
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
        // The entry is read before the view is chosen, so new and recycled rows are filled from
        // the same position.
        dataBean = list.get(position);//产品
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_product, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.productada_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.productada_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both image and name are set on every bind, which overwrites whatever a recycled row
        // showed for an earlier position.
        ImageLoader.getInstance().displayImage(dataBean.getImgurl(), viewHolder.img);
        viewHolder.name.setText(dataBean.getName());
        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView name;
    }
}
