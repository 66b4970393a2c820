/*
 * Renders account-movement entries as rows with a direction label, a signed amount and a time, and
 * reuses recycled rows through the holder kept in the tag. An r_type of "1" shows a transfer in
 * with "+". A "2" shows a transfer out with "-", and a "0" shows earnings with "+". Any other type
 * sets neither label nor amount, so a recycled row keeps the previous item's text.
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

public class Gr_jrmingxiAdepter extends BaseAdapter {
	List<ZhangdanlistBean.DataEntity> list;
	ZhangdanlistBean.DataEntity dataEntity;
	Context context;
	private ViewHolder viewHolder;

	public Gr_jrmingxiAdepter(List<ZhangdanlistBean.DataEntity> list,
			Context context) {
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
		// A fresh layout is inflated on every call, but it becomes the row only when convertView
		// is null; otherwise the recycled view and its tagged holder are used.
		View buju = View.inflate(context, R.layout.gr_jrmingxi_adepter, null);

		if (convertView == null) {
			convertView = buju;
			viewHolder = new ViewHolder();
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.jrmingxiadapter_status);
			viewHolder.shouyi = (TextView) convertView
					.findViewById(R.id.jrmingxiadapter_shouyi);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.jrmingxiadapter_time);
			viewHolder.zongmoney = (TextView) convertView
					.findViewById(R.id.jrmingxiadapter_zongmoney);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Example: r_type "2" with r_money "50.00" shows "转出" and "-50.00"; the amount string is
		// printed as given, after the sign.
		if ("1".equals(dataEntity.getR_type())) {
			viewHolder.status.setText("转入");
			viewHolder.shouyi.setText("+" + dataEntity.getR_money());
		} else if ("2".equals(dataEntity.getR_type())) {
			viewHolder.status.setText("转出");
			viewHolder.shouyi.setText("-" + dataEntity.getR_money());
		} else if ("0".equals(dataEntity.getR_type())) {
			viewHolder.status.setText("收益");
			viewHolder.shouyi.setText("+" + dataEntity.getR_money());
		}

		// ctime is shown exactly as the server string, with no parsing or formatting.
		viewHolder.time.setText(dataEntity.getCtime());

		return convertView;
	}

	private class ViewHolder {
		private TextView status, shouyi, time, zongmoney;

	}
}
