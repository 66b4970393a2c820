/*
 * Shows a list of coupons with amount, description, shop name and validity period, plus a status
 * label for coupons outside their validity window. Rows are inflated from the same layout as the
 * claim list and cached through a ViewHolder kept in the view tag.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.YhqlistBean;
import com.wh.tools.GongJuUtils;

import java.util.List;

public class YouhuiquanGrAdapter extends BaseAdapter {
	private Context context;
	private List<YhqlistBean.DataBean> list;
	private YhqlistBean.DataBean dataBean;
	private ViewHolder viewHolder;
	private Click click;
	private int flag = 0;

	public YouhuiquanGrAdapter(Context context, List<YhqlistBean.DataBean> list) {
		this.context = context;
		this.list = list;
	}


	public YouhuiquanGrAdapter(Context context, List<YhqlistBean.DataBean> list, int flag) {
		this.context = context;
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// dataBean is shared across calls and reassigned here before any binding reads it.
		dataBean = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.youhuiquan_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.price = (TextView) convertView.findViewById(R.id.youhuiquanada_price);
			viewHolder.tiaojian = (TextView) convertView.findViewById(R.id.youhuiquanada_tiaojian);
			viewHolder.time = (TextView) convertView.findViewById(R.id.youhuiquanada_time);
			viewHolder.lingqu = (LinearLayout) convertView.findViewById(R.id.youhuiquanada_lingqu);
			viewHolder.shangjia = (TextView) convertView.findViewById(R.id.youhuiquanada_shangjia);
			viewHolder.lingqutv = (TextView) convertView.findViewById(R.id.youhuiquanada_lingqutv);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		// Current time in whole seconds, compared directly with the parsed stime and etime; both
		// parse calls throw NumberFormatException on non-numeric text.
		long shijian = System.currentTimeMillis() / 1000;
		viewHolder.price.setText("￥" + dataBean.getMoney());
		viewHolder.tiaojian.setText(dataBean.getYh_des());
		viewHolder.shangjia.setText(dataBean.getShop_name());
		viewHolder.time.setText("有效期" + GongJuUtils.times(dataBean.getStime()) + "-" + GongJuUtils.times(dataBean.getEtime()));
		// A reused row keeps its last label, so a running coupon clears it.
		viewHolder.lingqutv.setText("");
		// The not-started check runs second, so a coupon whose stime lies after its etime could
		// match both checks and would end on 未到时间. Example: now 500, stime 600, etime 900 gives
		// 未到时间; now 1000 gives 已过期; now 700 leaves the label empty.
		if (shijian > Long.parseLong(dataBean.getEtime()))
			viewHolder.lingqutv.setText("已过期");
		if (shijian < Long.parseLong(dataBean.getStime()))
			viewHolder.lingqutv.setText("未到时间");
		return convertView;
	}

	public void OnClick(Click click) {
		this.click = click;
	}

	private class ViewHolder {
		private TextView shangjia, price, tiaojian, time, lingqutv;
		private LinearLayout lingqu;
	}

	public interface Click {
		void success(String id);
	}
}
