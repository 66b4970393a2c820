/*
 * Shows a list of coupons with amount, minimum spend and validity period, plus a claim area whose
 * label reflects the coupon's state. Validity is judged by comparing the device clock in seconds
 * with the coupon's stime and etime. A caller registers a Click callback through OnClick. In the
 * default mode (flag 0), tapping the claim area of an in-stock coupon passes its id to that
 * callback; with flag 1, every row is relabelled for use and a tap sends nothing.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.R;
import com.wh.bean.YhqlistBean;
import com.wh.tools.GongJuUtils;

import java.util.List;

/**
 * <pre>
 * 优惠券Adapter
 * </pre>
 */
public class YouhuiquanAdapter extends BaseAdapter {
	private Context context;
	private List<YhqlistBean.DataBean> list;
	private YhqlistBean.DataBean dataBean;
	private ViewHolder viewHolder;
	private Click click;
	/**
	 * 0 selects claim mode and 1 selects use mode; the two-argument constructor leaves it at 0.
	 */
	private int flag = 0;

	public YouhuiquanAdapter(Context context, List<YhqlistBean.DataBean> list) {
		this.context = context;
		this.list = list;
	}


	public YouhuiquanAdapter(Context context, List<YhqlistBean.DataBean> list, int flag) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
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
			// Captures the layout's own label once per inflated row, so each bind can restore it
			// before the state checks below overwrite it.
			viewHolder.lingqutvText = viewHolder.lingqutv.getText();
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		long shijian = System.currentTimeMillis() / 1000;
		viewHolder.price.setText("领取");
		viewHolder.shangjia.setText(String.format("￥%s", dataBean.getMoney()));
		viewHolder.tiaojian.setText("满" + dataBean.getUsemoney() + "元可用");
		viewHolder.time.setText("有效期" + GongJuUtils.times(dataBean.getStime()) + "-" + GongJuUtils.times(dataBean.getEtime()));
		viewHolder.lingqutv.setText(viewHolder.lingqutvText);
		// Later checks win because each one overwrites the label: out-of-stock beats the date
		// checks, and flag 1 beats everything. Example: now 1000, etime 900 and yh_num "0" ends as
		// 暂无优惠券. Non-numeric times or counts throw NumberFormatException.
		if (shijian > Long.parseLong(dataBean.getEtime()))
			viewHolder.lingqutv.setText("已过期");
		if (shijian < Long.parseLong(dataBean.getStime()))
			viewHolder.lingqutv.setText("未到时间");
		if (Integer.parseInt(dataBean.getYh_num()) <= 0)
			viewHolder.lingqutv.setText("暂无优惠券");
		if (flag == 1)
			viewHolder.lingqutv.setText("立即使用");
		viewHolder.lingqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stock check repeats at tap time, reading the list by position because the
				// shared dataBean field may already hold a later row.
				if (Integer.parseInt(list.get(position).getYh_num()) <= 0) {
					Toast.makeText(context, "暂无优惠券", Toast.LENGTH_SHORT).show();
					return;
				}
				if (flag == 0)
					click.success(list.get(position).getId());
			}
		});
		return convertView;
	}

	public void OnClick(Click click) {
		this.click = click;
	}

	private class ViewHolder {
		private TextView shangjia, price, tiaojian, time, lingqutv;
		private CharSequence lingqutvText;
		private LinearLayout lingqu;
	}

	public interface Click {
		void success(String id);
	}
}
