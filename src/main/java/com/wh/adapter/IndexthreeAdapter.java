/*
 * Shows points-mall goods as rows of picture, title and required points, one row per bean in the
 * list passed to the constructor. getView reuses recycled rows through a ViewHolder kept in the
 * tag and refills every field.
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
import com.wh.bean.JifenshangpinBean;

import java.util.List;

/**
 * 积分商城商品：图片、名称和所需积分
 */
public class IndexthreeAdapter extends BaseAdapter {
    /**
     * The constructor takes the list first and the context second, the reverse of most adapters
     * here.
     */
    private List<JifenshangpinBean> list;
    /**
     * Bean for the row being bound, overwritten on each getView call.
     */
    private JifenshangpinBean jifenshangpinBean;
    private Context context;
    private ViewHolder viewHolder;

    public IndexthreeAdapter(List<JifenshangpinBean> list, Context context) {
        this.list = list;
        this.context = context;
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
        jifenshangpinBean = list.get(position);
        if (convertView == null) {
            // Inflated with a null parent; the ListView supplies the row's layout params.
            convertView = View.inflate(this.context, R.layout.indexthree_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.threeadapter_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.threeadapter_name);
            viewHolder.jifen = (TextView) convertView.findViewById(R.id.threeadapter_jifen);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // ImageLoader loads the picture named by the bean's pic value into this row's ImageView.
        ImageLoader.getInstance().displayImage(jifenshangpinBean.getPic(), viewHolder.img);
        viewHolder.name.setText(jifenshangpinBean.getTitle());
        // The point count is followed by the 积分 suffix, e.g. 200 shows as 200积分.
        viewHolder.jifen.setText(jifenshangpinBean.getIntegral() + "积分");
        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView jifen;
    }
}
