/*
 * Binds the items of one order detail to rows showing each item's image, name, sku attributes,
 * quantity and price. Rows are inflated from adapter_dd_fushi_xq_adapter on first use and reused
 * afterwards, with the found views cached in a ViewHolder kept in the view's tag.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.DdfushiXqBean;

import java.util.List;

public class DdFushiXqAdapter extends BaseAdapter {

	public DdFushiXqAdapter(Context context, List<DdfushiXqBean.DataBean.ItemsBean> list){
		this.context=context;
		this.list=list;
	}
	private Context context;
	private List<DdfushiXqBean.DataBean.ItemsBean> list;
	private DdfushiXqBean.DataBean.ItemsBean itemsBean;
	private ViewHolder viewHolder;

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
		// itemsBean is a field overwritten on each call; it only carries the current item into the
		// set calls below.
		itemsBean = list.get(position);

		// A recycled row already has its holder in the tag, so findViewById runs only when a new
		// row is inflated.
		if (convertView == null){
			convertView = View.inflate(context, R.layout.adapter_dd_fushi_xq_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.ddfushixqada_logo);
			viewHolder.name = (TextView) convertView.findViewById(R.id.ddfushixqada_name);
			viewHolder.xinghao = (TextView) convertView.findViewById(R.id.ddfushixqada_xinghao);
			viewHolder.shuliang = (TextView) convertView.findViewById(R.id.ddfushixqada_shuliang);
			viewHolder.jiage = (TextView) convertView.findViewById(R.id.ddfushixqada_jiage);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(itemsBean.getImg(), viewHolder.logo);
		viewHolder.name.setText(itemsBean.getName());
		viewHolder.xinghao.setText(itemsBean.getSkuattr());
		// Prefixes are joined by string concatenation: a quantity of 3 shows "×3" and a price of
		// 12.5 shows "￥12.5".
		viewHolder.shuliang.setText("×"+itemsBean.getQuantity());
		viewHolder.jiage.setText("￥"+itemsBean.getPrice());


		return convertView;
	}
	private class ViewHolder{
		private ImageView logo;
		private TextView name,xinghao,shuliang, jiage;
	}
}
