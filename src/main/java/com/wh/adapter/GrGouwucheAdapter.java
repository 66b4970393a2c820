/*
 * Lists shopping-cart entries grouped by shop. Each row shows a shop name, an image, the shop's
 * selected shop coupon and general coupon, a nested list of its goods built with
 * GrGouwucheAdapter2, and a message field. The raw response text is parsed again on every bind,
 * and its "data" array is read by the same row index as the bean list, so both must line up.
 * Typing into the message field writes straight back into the row's bean. Tapping a coupon row
 * gives the selected coupon's discount back to the row total, clears every selection, and hands
 * the coupon JSON and the new total to the DianJi callback registered through onclick.
 */
package com.wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.GrGouwucheBean;
import com.wh.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrGouwucheAdapter extends BaseAdapter {
	private List<GrGouwucheBean.DataBean> list;
	private JSONArray jsonArray;
	private String shopcopon;
	private String coupon;
	private JSONObject dianpu;
	private Context context;
	private GrGouwucheBean.DataBean dataBean;
	private ViewHolder viewHolder;
	private GrGouwucheAdapter2 adapter2;
	private String text;
	private Intent intent;

	public GrGouwucheAdapter(List<GrGouwucheBean.DataBean> list, Context context, String text) {
		this.list = list;
		this.context = context;
		this.text = text;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grgouwuche_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.grgwcada_img);
			viewHolder.shopname = (TextView) convertView
					.findViewById(R.id.grgwcada_shopname);
			viewHolder.listView = (MyListView) convertView
					.findViewById(R.id.grgwcada_listview);
			viewHolder.youhuiquan = (LinearLayout) convertView
					.findViewById(R.id.grgwcada_shopOrder);
			viewHolder.sjyhname = (TextView) convertView
					.findViewById(R.id.grgwcada_sjyhname);
			viewHolder.tongyong = (LinearLayout) convertView
					.findViewById(R.id.grgwc_shopOrder);
			viewHolder.tyyhname = (TextView) convertView
					.findViewById(R.id.grgwcada_tyyhname);
			viewHolder.liuyan = (EditText) convertView
					.findViewById(R.id.grgwc_talk);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.shopname.setText(dataBean.getCo_name());
		viewHolder.sjyhname.setText("");
		viewHolder.tyyhname.setText("");
		// Leaves the label showing the yh_des of the last shop coupon whose yh_status is "1". With
		// none selected, it stays empty from the reset above.
		for (int i = 0; i < list.get(position).getShop_coupon().size(); i++) {
			if ("1".equals(list.get(position).getShop_coupon().get(i)
					.getYh_status())) {
				viewHolder.sjyhname.setText(list.get(position)
						.getShop_coupon().get(i).getYh_des());
			}
		}
		// The same rule applies to general coupons: the last one with status "1" wins and shows
		// its goods_description.
		for (int i = 0; i < list.get(position).getCoupon().size(); i++) {
			if ("1".equals(list.get(position).getCoupon().get(i).getStatus())) {
				viewHolder.tyyhname.setText(list.get(position).getCoupon()
						.get(i).getGoods_description());
			}
		}
		ImageLoader.getInstance().displayImage(
				dataBean.getDeli(),
				viewHolder.img);
		// Copies the shop's goods into a new list and gives each bind a fresh GrGouwucheAdapter2,
		// so the nested list reflects the bean as it is now.
		List<GrGouwucheBean.DataBean.ListBean> listBeans = new ArrayList<>();
		for (GrGouwucheBean.DataBean.ListBean bean : dataBean.getList()) {
			listBeans.add(bean);
		}
		adapter2 = new GrGouwucheAdapter2(context, listBeans);
		viewHolder.listView.setAdapter(adapter2);
		// Also reassigns the shared jsonArray field that the click handlers read. If parsing
		// fails, tongyong keeps whatever visibility the recycled row last had.
		try {
			jsonArray = new JSONObject(text).getJSONArray("data");
			// the general coupon row is only shown for a single shop
			if (jsonArray.length() > 1) {
				viewHolder.tongyong.setVisibility(View.GONE);
			} else {
				viewHolder.tongyong.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final int index = position;
		final EditText talk = viewHolder.liuyan;
		// Detach the watcher left on a recycled row before setText. Otherwise filling in this
		// row's message would fire it and overwrite the message of the row the view showed before.
		if (viewHolder.watcher != null) {
			viewHolder.liuyan.removeTextChangedListener(viewHolder.watcher);
		}
		viewHolder.liuyan.setText(dataBean.getMsg());
		viewHolder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both branches store the field's current text, so clearing the field saves an
				// empty string rather than leaving the old message.
				if (talk.getText().length() > 0) {
					list.get(index).setMsg(talk.getText().toString());
				} else {
					list.get(index).setMsg("");
				}
			}
		};
		viewHolder.liuyan.addTextChangedListener(viewHolder.watcher);
		LinearLayout couponlinear = viewHolder.tongyong;
		final TextView tyyhqname = viewHolder.tyyhname;
		couponlinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tyyhqname.setText("");
				double zongjia;
				try {

					dianpu = jsonArray.getJSONObject(index);
					// Wraps the shop's raw coupon value as "{coupon:...}" for the callback. A
					// missing key throws JSONException, which is only logged and skips both the
					// reset and the callback.
					coupon = "{coupon:" + dianpu.getString("coupon") + "}";
					Log.e("购物车通用优惠券", "coupon=" + coupon);
					// give back the discount of the selected coupon and deselect all
					for (int i = 0; i < list.get(index).getCoupon().size(); i++) {
						if ("1".equals(list.get(index).getCoupon().get(i)
								.getStatus())) {
							// Example: a totalprice of "100" and a reducemoney of "10" give 110.0,
							// which is stored back as the string "110.0".
							zongjia = Double.parseDouble(list.get(index)
									.getTotalprice()) + Double.parseDouble(list.get(index).getCoupon().get(i).getReducemoney());
							list.get(index).setTotalprice(""+zongjia);
						}
						list.get(index).getCoupon().get(i).setStatus("0");
					}
					// Flag 2 marks the general coupon, and the total passed is the one after all
					// discounts were given back. The callback must have been registered through
					// onclick before a tap.
					dianji.dian(coupon,
							Double.parseDouble(list.get(index).getTotalprice()),2);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		LinearLayout shopconpon = viewHolder.youhuiquan;
		final TextView sjyhqname = viewHolder.sjyhname;
		shopconpon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sjyhqname.setText("");
				double zongjia;
				try {
					dianpu = jsonArray.getJSONObject(index);
					shopcopon = "{shop_coupon:"
							+ dianpu.getString("shop_coupon") + "}";
					Log.e("购物车优惠券", "shopcopon=" + shopcopon);
					// give back the discount of the selected shop coupon and deselect all
					for (int i = 0; i < list.get(index).getShop_coupon()
							.size(); i++) {
						if ("1".equals(list.get(index).getShop_coupon().get(i)
								.getYh_status())) {
							// Shop coupons give back getMoney rather than reducemoney, using the
							// same string-to-double round trip.
							zongjia = Double.parseDouble(list.get(index).getTotalprice()) + Double.parseDouble(list.get(index).getShop_coupon().get(i).getMoney());
							list.get(index).setTotalprice(""+zongjia);
						}
						list.get(index).getShop_coupon().get(i)
								.setYh_status("0");
					}
					// Flag 1 marks the shop coupon.
					dianji.dian(shopcopon,
							Double.parseDouble(list.get(index).getTotalprice()),1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		return convertView;
	}

	/**
	 * Registers the single callback that both coupon rows report to; a later call replaces it.
	 */
	public void onclick(DianJi dianJi) {
		dianji = dianJi;
	}

	private DianJi dianji;

	/**
	 * Receives the wrapped coupon JSON, the row total with the coupon removed, and 1 for shop
	 * coupons or 2 for general ones.
	 */
	public interface DianJi {
		public void dian(String coos, double zongjias, int flg);
	}

	private class ViewHolder {
		private ImageView img;
		private TextView shopname;
		private MyListView listView;
		private TextView sjyhname;
		private LinearLayout youhuiquan;
		private LinearLayout tongyong;
		private TextView tyyhname;
		private EditText liuyan;
		/**
		 * The watcher currently attached to liuyan, kept so that the next bind on this view can
		 * remove it.
		 */
		private TextWatcher watcher;
	}

}
