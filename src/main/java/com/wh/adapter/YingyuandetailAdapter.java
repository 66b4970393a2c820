/*
 * Feeds a list of cinema detail items into rows that pair each item's name with its detail text,
 * caching the two TextViews per row in a ViewHolder kept as the view tag.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.YingyuandetailBean;

import java.util.List;

/**
 * <pre>
 * 影院详情adapter
 * </pre>
 */
public class YingyuandetailAdapter extends BaseAdapter {
	/**
	 * Scratch reference to the item bound by the latest getView call; it is reassigned before
	 * every use, so it carries no state between rows.
	 */
	private YingyuandetailBean.DataBean.ItemsBean itemsBean;
	private List<YingyuandetailBean.DataBean.ItemsBean> list;
	private Context context;
	private ViewHolder viewholder;

	public YingyuandetailAdapter(List<YingyuandetailBean.DataBean.ItemsBean> list, Context context) {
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
		itemsBean = list.get(position);
		// A row is inflated only when the list view offers no recycled one; the ViewHolder then
		// rides on the view tag, so later binds reuse the two cached TextViews.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.yingyuandetail_adapter, null);
			viewholder = new ViewHolder();
			viewholder.biaoqian = (TextView) convertView.findViewById(R.id.yingyuandetail_biaoqian);
			viewholder.title = (TextView) convertView.findViewById(R.id.yingyuandetail_title);
			convertView.setTag(viewholder);
		} else
			viewholder = (ViewHolder) convertView.getTag();
		// Both texts are rewritten on every bind, so a recycled row never keeps the previous
		// item's values.
		viewholder.biaoqian.setText(itemsBean.getName());
		viewholder.title.setText(itemsBean.getDetail());
		return convertView;
	}

	private class ViewHolder {
		private TextView biaoqian, title;
	}
}
