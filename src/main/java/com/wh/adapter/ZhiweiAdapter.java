/*
 * Lists job postings with name, salary and address, each row carrying an apply button that opens
 * ResumeActivity. The button's intent carries type 2 and the posting's id, read from the list when
 * the button is tapped. Row views are inflated once and cached through a ViewHolder in the view
 * tag.
 */
package com.wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.ZhiweiBean;
import com.wh.gerenzxtwo.ResumeActivity;

import java.util.List;

/**
 * <pre>
 * 职位adapter
 * </pre>
 */
public class ZhiweiAdapter extends BaseAdapter {
	private Context context;
	private List<ZhiweiBean.DataBean> list;
	private ZhiweiBean.DataBean dataBean;
	private ViewHolder viewHolder;

	public ZhiweiAdapter(Context context, List<ZhiweiBean.DataBean> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// dataBean is overwritten on every bind, which is why the listener below looks the posting
		// up by position instead.
		dataBean = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.zhiwei_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.zhiwei_name);
			viewHolder.money = (TextView) convertView.findViewById(R.id.zhiwei_gongzi);
			viewHolder.address = (TextView) convertView.findViewById(R.id.zhiwei_dizhi);
			viewHolder.shenqing = (TextView) convertView.findViewById(R.id.zhiwei_shenqing);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(dataBean.getJobname());
		viewHolder.money.setText(dataBean.getSalary());
		viewHolder.address.setText(dataBean.getAddress());
		// Setting a new listener on each bind replaces the one left from the row's previous
		// position; position is final so the anonymous class can capture it.
		viewHolder.shenqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ResumeActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("id", list.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView name, money, address, shenqing;
	}
}
