/*
 * Renders bill entries as rows with a name carrying an income or expense suffix, a time and an
 * amount, and reuses recycled rows through the holder in the tag. A dealtype of "1" appends "-收入",
 * and any other value, null included, appends "-支出". Example: f_name "Shop" with dealtype "2"
 * shows "Shop-支出".
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.ZhangdanlistBean;

import java.util.List;

public class GrzahngdanAdapter extends BaseAdapter {
	List<ZhangdanlistBean.DataEntity> list;
	private ZhangdanlistBean.DataEntity dataEntity;
	Context context;
	private ViewHolder viewHolder;

	public GrzahngdanAdapter(List<ZhangdanlistBean.DataEntity> list, Context context) {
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
		dataEntity = list.get(position);
		// The new layout becomes the row only when convertView is null; a recycled view keeps its
		// own layout and tagged holder.
		View buju = View.inflate(context, R.layout.grzahngdan_adapter, null);

		if (convertView == null) {
			convertView = buju;
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.zhangdanadapter_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.zhangdanadapter_time);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.zhangdanadapter_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if ("1".equals(dataEntity.getDealtype())) {
			viewHolder.name.setText(dataEntity.getF_name() + "-收入");
		} else {
			viewHolder.name.setText(dataEntity.getF_name() + "-支出");
		}
		
		viewHolder.time.setText(dataEntity.getCtime());
		// ratemoney is shown exactly as the server string, with no sign or number formatting.
		viewHolder.money.setText(dataEntity.getRatemoney());
		return convertView;
	}

	private class ViewHolder {
		private TextView name, time, money;

	}
}
