/*
 * Lists income records as rows of time, amount and a progress bar. The bar's level is the record's
 * amount as a percentage of a single maximum taken from the bean passed to the constructor, so
 * every row is scaled against the same value.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.GrgudingshouyiliebiaoBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class GrShouyiAdapter extends BaseAdapter {

	private Context context;
	private List<GrgudingshouyiliebiaoBean.DataBean> list;
	private ViewHolder viewholder ;
	private GrgudingshouyiliebiaoBean.DataBean dateBean;
	private GrgudingshouyiliebiaoBean bean;

	public GrShouyiAdapter(Context context, List<GrgudingshouyiliebiaoBean.DataBean> list,
			GrgudingshouyiliebiaoBean max) {
		this.context = context;
		this.list = list;
		// max supplies getMax, the divisor for every row's bar. It is read as a float on each
		// bind.
		bean = max;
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

		dateBean = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_gr_shouyi_adapter,null);
			viewholder = new ViewHolder();
			viewholder.shijian = (TextView) convertView.findViewById(R.id.bilishijian);
			viewholder.shouyi = (TextView) convertView.findViewById(R.id.bilishouyi);
			viewholder.jindutiao = (ProgressBar) convertView.findViewById(R.id.bilitiao);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.shijian.setText(dateBean.getCtime());
		viewholder.shouyi.setText(dateBean.getRatemoney());

		// progress as a percentage of the maximum
		float i = (Float.parseFloat(dateBean.getRatemoney()) / Float.parseFloat(bean.getMax())) * 100;
		// US symbols force a dot as the decimal separator, so Float.parseFloat can read the
		// formatted text back whatever the device locale is.
		NumberFormat nf = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
		// Example: a ratemoney of "3" and a max of "8" give 37.5, formatted as "37.5" and rounded
		// to 38; the bar gets that whole number.
		int b = Math.round(Float.parseFloat(nf.format(i)));
		viewholder.jindutiao.setProgress(b);
		return convertView;
	}

	private class ViewHolder{
		private TextView shijian;
		private TextView shouyi;
		private ProgressBar jindutiao;
	}
}
