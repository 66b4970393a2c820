/*
 * Renders account records in one of three layouts, chosen by the type passed at construction:
 * order payments, bank-card withdrawals or account transfers. Each mode fills a heading and a
 * signed amount from the same record bean. Order mode also names the payment channel, while the
 * other two hide the channel view. A type outside 1 to 3 matches no case, so heading, amount and
 * channel text stay as inflated or recycled, and only the time is set.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.YuezhangdanBean;

import java.util.List;

public class YueZhangdanAdapter extends BaseAdapter {
	private Context context;
	private List<YuezhangdanBean.DataBean> list;
	private YuezhangdanBean.DataBean dataBean;
	ViewHolder viewHolder;
	private int types;//1 订单  2银行卡  3账户

	public YueZhangdanAdapter(Context context, List<YuezhangdanBean.DataBean> list, int type) {
		this.context = context;
		this.list = list;
		types = type;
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
			convertView = View.inflate(context, R.layout.yue_zhangdan_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.top = (TextView) convertView.findViewById(R.id.yueada_top);
			viewHolder.jine = (TextView) convertView.findViewById(R.id.yueada_daozhang);
			viewHolder.time = (TextView) convertView.findViewById(R.id.yueada_time);
			viewHolder.type = (TextView) convertView.findViewById(R.id.yueada_type);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		// types is fixed for the adapter's life, so every row in one list takes the same branch.
		switch (types) {
			case 1:
				viewHolder.top.setText("订单号：" + dataBean.getOrderid());
				viewHolder.jine.setText(String.format("+%s", dataBean.getPrice()));
				// A switch on a String throws NullPointerException when getPayway returns null.
				// Any unlisted payway clears the type text.
				switch (dataBean.getPayway()) {
					case "alipay":
						viewHolder.type.setText("支付宝 -" + dataBean.getPrice());
						viewHolder.time.setText(dataBean.getTime());
						break;
					case "weixin":
						viewHolder.type.setText("微信 -" + dataBean.getPrice());
						viewHolder.time.setText(dataBean.getTime());
						break;
					default:
						viewHolder.type.setText("");
						viewHolder.time.setText(dataBean.getTime());
						break;
				}
				break;
			case 2:
				viewHolder.top.setText(dataBean.getTxyh() + "：" + dataBean.getTxcard());
				viewHolder.jine.setText("-" + dataBean.getPrice());
				viewHolder.type.setVisibility(View.GONE);
				break;
			case 3:
				viewHolder.top.setText("账号：" + dataBean.getUsername());
				// Only the exact string "1" gives a minus sign; any other value, null included,
				// gives a plus, since equals is called on the literal.
				if ("1".equals(dataBean.getOn()))
					viewHolder.jine.setText("-" + dataBean.getPrice());
				else
					viewHolder.jine.setText("+" + dataBean.getPrice());
				viewHolder.type.setVisibility(View.GONE);
				break;
		}
		// Runs for every type, so modes 2 and 3, which set no time inside the switch, still show
		// it.
		viewHolder.time.setText(dataBean.getTime());
		return convertView;
	}

	private class ViewHolder {
		private TextView top, jine, type, time;
	}
}
