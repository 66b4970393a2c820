/*
 * Binds a list of screening batch entries to rows showing start time, end time, language, the
 * getHome value, price and a cinema price, each row with a buy button. Each row is inflated once,
 * and its TextViews are cached in a ViewHolder stored as the view tag, so recycled rows skip
 * findViewById. Tapping buy first asks GongJuUtils.isLogin. When it reports true, the button hands
 * the activity's moviemsg joined with the start time, plus the batch price and id, to the
 * activity's tanchuang method. Otherwise a short toast asks the user to log in first.
 */
package com.wh.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.R;
import com.wh.bean.YingyuanXqBean;
import com.wh.dianying.YingyuanActivity;
import com.wh.tools.GongJuUtils;

import java.util.List;

public class YingyuanTimeAdapter extends BaseAdapter{
	/**
	 * Holds whichever batch getView bound most recently and is overwritten on every call, so the
	 * click listener reads the list by position instead of this field.
	 */
	YingyuanXqBean.DataEntity.FilmEntity.DatesEntity.BatchEntity batchEntity;
	private YingyuanActivity context;
	private List<YingyuanXqBean.DataEntity.FilmEntity.DatesEntity.BatchEntity> list;
	private ViewHolder viewHolder;

	public YingyuanTimeAdapter(YingyuanActivity context,
			List<YingyuanXqBean.DataEntity.FilmEntity.DatesEntity.BatchEntity> list) {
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
		batchEntity = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.yingyuan_time_adapter,
					null);
			viewHolder = new ViewHolder();
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.yingyuanchangci_time);
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.yingyuanchangci_type);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.yingyuanchangci_price);
			viewHolder.changci = (TextView) convertView
					.findViewById(R.id.yingyuanchangci_changci);
			viewHolder.ting = (TextView) convertView
					.findViewById(R.id.yingyuanchangci_ting);
			viewHolder.yingyuanprice = (TextView) convertView
					.findViewById(R.id.yingyuanchangci_yingyuanprice);
			viewHolder.goumai = (TextView) convertView
					.findViewById(R.id.yingyuanchangci_goumai);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.time.setText(batchEntity.getStart_time());
		viewHolder.changci.setText(batchEntity.getEnd_time());
		viewHolder.price.setText("￥"+ batchEntity.getPrice());
		viewHolder.yingyuanprice.setText("影院价￥"+batchEntity.getC_price());
		viewHolder.ting.setText(batchEntity.getHome());
		viewHolder.type.setText(batchEntity.getLanguage());
		// A fresh listener replaces the old one on each bind, so a recycled row's button always
		// acts on its current position rather than on the one it showed before.
		viewHolder.goumai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(GongJuUtils.isLogin(context)) {
					context.tanchuang(context.moviemsg+list.get(position).getStart_time(),list.get(position).getPrice(),list.get(position).getId());
				}else{
					Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView time, type, price, changci, ting,yingyuanprice,goumai;
	}
}
