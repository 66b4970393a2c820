/*
 * Lists coupons, each showing its expiry text, discount amount and spending threshold. Each coupon
 * is marked as expired, usable or not yet usable, with a matching background. The usable check
 * compares the coupon's threshold with the static total held by GrHongbaoActivity, so that value
 * must be set before the list binds. Expiry strings are turned into second timestamps by data and
 * compared with the current clock.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.ShangjiayouhuiBean;
import com.wh.gerenzx.GrHongbaoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GrHongbaoAdapter extends BaseAdapter {
	List<ShangjiayouhuiBean> list;
	Context context;
    int flag;
	public GrHongbaoAdapter(List<ShangjiayouhuiBean> list,
			Context context, int flag) {
		super();
		this.list = list;
		this.context = context;
		this.flag = flag;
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

	
	
	
	
	private ViewHolder viewHolder;
	private ShangjiayouhuiBean shangjiayouhuiBean;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		shangjiayouhuiBean = list.get(position);
		// A fresh layout is inflated on every bind, but it is only used when there is no recycled
		// view to reuse.
		View buju = View.inflate(context, R.layout.gr_hongbao_adapter, null);
		if(convertView==null){
			convertView = buju;//填充布局
			viewHolder = new ViewHolder();
			viewHolder.time = (TextView) convertView.findViewById(R.id.hongbao_time);
			viewHolder.jianmoney=(TextView) convertView.findViewById(R.id.hongbao_jianmoney);
			viewHolder.tiaojian = (TextView) convertView.findViewById(R.id.hongbao_tiaojian);
			viewHolder.manjian = (TextView) convertView.findViewById(R.id.hongbao_mankeyong);
			viewHolder.hongbao_isdaoqi = (TextView) convertView.findViewById(R.id.hongbao_isdaoqi);
			viewHolder.beijing=(LinearLayout) convertView.findViewById(R.id.youhuiquanada_beijing);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.time.setText("有效期至"+shangjiayouhuiBean.getTimeout());
		viewHolder.jianmoney.setText("￥"+shangjiayouhuiBean.getYh_num());
		viewHolder.tiaojian.setText("满"+shangjiayouhuiBean.getUsemoney()+"元可用");
		final int index=position;
		// No status or background is set when timeout is null or cannot be parsed. Expiry is checked first, so an
		// expired coupon reads 已过期 even if its threshold is not met.
		if (shangjiayouhuiBean.getTimeout() != null && data(shangjiayouhuiBean.getTimeout()) != null) {
			// expiry and current time, both in seconds
			long youxiaoqi=Long.parseLong(data(shangjiayouhuiBean.getTimeout()));
			long shijian= System.currentTimeMillis()/1000;
			if(youxiaoqi>shijian){
				// Example: a usemoney of "50" with a total of 40 shows 未满足条件. A total of 50 or
				// more shows 可使用, since only a strictly larger threshold fails.
				if(Double.parseDouble(list.get(index).getUsemoney())>GrHongbaoActivity.zongjia){
					viewHolder.hongbao_isdaoqi.setText("未满足条件");
					viewHolder.beijing.setBackgroundResource(R.mipmap.bukeyong);
				}else {
					viewHolder.hongbao_isdaoqi.setText("可使用");
					viewHolder.beijing.setBackgroundResource(R.mipmap.youhuiquan_keyong);
				}
			}else{
				viewHolder.hongbao_isdaoqi.setText("已过期");
				viewHolder.beijing.setBackgroundResource(R.mipmap.bukeyong);
			}
		}

		return convertView;
	}
	private class ViewHolder {
		private TextView time;
		private TextView jianmoney;
		private TextView tiaojian;
		private TextView manjian;
		private TextView hongbao_isdaoqi;
		private LinearLayout beijing;
	}
	// converts a date string to a timestamp in seconds
	public String data(String time){
		// Parses with the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone. Any other
		// shape throws, the error is logged, and null is returned.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		String times = null;
		try {
			Date date=sdf.parse(time);
			long l=date.getTime();
			// Keeps the first ten digits of the millisecond value, which drops the last three:
			// 1700000000123 becomes "1700000000". This matches seconds only while the millisecond
			// value has 13 digits.
			times=String.valueOf(l).substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}
}
