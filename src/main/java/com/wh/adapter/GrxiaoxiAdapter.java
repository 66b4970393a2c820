/*
 * Shows the user's messages, each row giving a title, time and content from one entry of the list
 * passed in. The ListView asks for rows through getView, which reuses recycled rows and refills
 * all three texts each time.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.GrxiaoxiBean;

import java.util.List;

/**
 * 我的消息：标题、时间和内容
 */
public class GrxiaoxiAdapter extends BaseAdapter {
    private Context context;
    private List<GrxiaoxiBean.DataBean> list;
    /**
     * Message for the row currently being bound; replaced on every getView call.
     */
    private GrxiaoxiBean.DataBean dataBean;
    private ViewHolder viewHolder;

    public GrxiaoxiAdapter(Context context, List<GrxiaoxiBean.DataBean> list) {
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
        // Views are looked up only when a row is first inflated; the ViewHolder in the tag serves
        // later reuses.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grxiaoxi_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.grxiaoxi_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.grxiaoxi_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.grxiaoxi_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(dataBean.getTitle());
        // The time is shown exactly as the entry returns it, with no formatting here.
        viewHolder.time.setText(dataBean.getTime());
        viewHolder.content.setText(dataBean.getContent());
        return convertView;
    }

    /**
     * Holds the three TextViews of one row so binding needs no findViewById.
     */
    private class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView content;
    }
}
