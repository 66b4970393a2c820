/*
 * Binds the goods of one cart shop, one row per item: an image from getImg, the name, the SKU
 * attributes, a price pair and the quantity. Rows are recycled through a ViewHolder kept in the
 * view's tag, and every bind rewrites each field so no text carries over from an earlier item.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.GrGouwucheBean;

import java.util.List;

public class GrGouwucheAdapter2 extends BaseAdapter {
	private List<GrGouwucheBean.DataBean.ListBean> list;
	private Context context ;
	private GrGouwucheBean.DataBean.ListBean listBean;
	private ViewHolder viewHolder;
	/**
	 * Keeps the list passed in; GrGouwucheAdapter hands it a fresh copy on each bind.
	 */
	public GrGouwucheAdapter2(Context context,List<GrGouwucheBean.DataBean.ListBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// listBean and viewHolder are fields overwritten on every call, so they only describe the
		// row being bound right now.
		listBean = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grgouwuche_adapter2, null);
			viewHolder = new ViewHolder();
			viewHolder.img  = (ImageView) convertView.findViewById(R.id.grgwcada2_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.grgwcada2_name);
			viewHolder.sku = (TextView) convertView.findViewById(R.id.grgwcada2_sku);
			viewHolder.price = (TextView) convertView.findViewById(R.id.grgwcada2_price);
			viewHolder.num = (TextView) convertView.findViewById(R.id.grgwcada2_num);
			viewHolder.oprice = (TextView) convertView.findViewById(R.id.grgwcada2_oprice);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(listBean.getImg(), viewHolder.img);
		viewHolder.name.setText(listBean.getName());
		viewHolder.sku.setText(listBean.getSkuattr());
		// An empty price means there is no second price, so oprice goes into the price field and
		// the oprice view is cleared. The other branch shows both prices.
		if ("".equals(listBean.getPrice())) {
			viewHolder.oprice.setText("");
			viewHolder.price.setText("￥"+listBean.getOprice());
		}else{
			// Both prices get the ￥ prefix. Neither value is parsed, so any string is shown as it
			// is.
			viewHolder.oprice.setText("￥"+listBean.getOprice());
			viewHolder.price.setText("￥"+listBean.getPrice());
		}
		// The quantity is shown with a leading asterisk; for example, 3 becomes "*3".
		viewHolder.num.setText("*"+listBean.getQuantity());
		return convertView;
	}

	private class ViewHolder {
		private ImageView img;
		private TextView name;
		private TextView sku;
		private TextView price;
		private TextView num;
		private TextView oprice;
	}

}
