/*
 * Binds a list of entries into rows with an image, a name, a price followed by 元起 and a sold count
 * prefixed with 已售. Views are found when a row is inflated and fetched from the tag when a row is
 * recycled.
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
import com.wh.bean.FootinfolistBean;

import java.util.List;

public class XiuxiansahngjiaxinxiAdapter extends BaseAdapter {
    private List<FootinfolistBean.DataEntity> list;
    private Context context;
    private FootinfolistBean.DataEntity dataEntity;
    /**
     * Package-private and shared by every bind; getView assigns it before use.
     */
    ViewHolder viewHolder;

    public XiuxiansahngjiaxinxiAdapter(Context context, List<FootinfolistBean.DataEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size is called on it directly.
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

        // For example a price of 30 and a sold count of 12 render as 30元起 and 已售12.
        dataEntity = list.get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_xiuxiansahngjiaxinxi_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.xxshopinfoada_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.xxshopinfoada_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.xxshopinfoada_price);
            viewHolder.yishou = (TextView) convertView.findViewById(R.id.xxshopinfoada_yishou);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All four views are set on each bind, so recycled rows never keep the previous entry's
        // image or text.
        ImageLoader.getInstance().displayImage(dataEntity.getImgurl(), viewHolder.img);
        viewHolder.name.setText(dataEntity.getF_name());
        viewHolder.price.setText(dataEntity.getF_price() + "元起");
        viewHolder.yishou.setText("已售" + dataEntity.getF_sold());
        return convertView;
    }


    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
        private TextView yishou;
    }
}
