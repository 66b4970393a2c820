/*
 * Shows each string of the given list as one text row, the string itself being both the item and
 * the displayed text.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;

import java.util.List;

/**
 * 本地生活红包，每行显示列表里的一条文字
 */
public class GrHongbaowxAdapter extends BaseAdapter {
	List<String> list;
	Context context;

	public GrHongbaowxAdapter(List<String> list, Context context) {
		super();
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

	/**
	 * Shared scratch holder, reassigned on each getView; it refers only to the row currently being
	 * bound.
	 */
	private ViewHolder viewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_hongbaowx_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.hongbaowx_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The row text is the list element itself, set on every bind so a recycled row shows the
		// right string.
		viewHolder.name.setText(list.get(position));
		return convertView;
	}

	private class ViewHolder {
		private TextView name;
	}
}
