/*
 * Binds company entries to rows showing logo, name and address, reusing row views through a
 * ViewHolder stored in the tag. Only those three fields come from the data. The fuli text is
 * cleared and hidden on every bind, and the other looked-up views keep whatever the layout gives
 * them.
 */
package com.wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.CompanylistBean;

import java.util.List;

public class CompanylistAdapter extends BaseAdapter {


	public CompanylistAdapter(Context context, List<CompanylistBean.DataBean> list){
		this.context=context;
		this.list=list;
	}
	private Context context;
	private List<CompanylistBean.DataBean> list;
	private CompanylistBean.DataBean dataBean;
	private ViewHolder viewHolder;
	private Intent intent;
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
		dataBean = list.get(position);

		if (convertView == null){
			convertView = View.inflate(context, R.layout.item_company, null);
			viewHolder = new ViewHolder();
			// money, xiangqing and dingwei are found and held here but not written in getView, so
			// they show the item_company layout's own contents.
			viewHolder.name = ((TextView) convertView.findViewById(R.id.companyada_name));
			viewHolder.money = ((TextView) convertView.findViewById(R.id.companyada_money));
			viewHolder.fuli = ((TextView) convertView.findViewById(R.id.companyada_fuli));
			viewHolder.address = ((TextView) convertView.findViewById(R.id.companyada_address));
			viewHolder.xiangqing = ((TextView) convertView.findViewById(R.id.companyada_xiangqing));
			viewHolder.dingwei = ((TextView) convertView.findViewById(R.id.companyada_dingwei));
			viewHolder.img = ((ImageView) convertView.findViewById(R.id.companyada_img));
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(dataBean.getLogo(), viewHolder.img);
		viewHolder.name.setText(dataBean.getName());
		// Cleared and set to GONE on every bind, so a recycled row never shows leftover text and
		// the hidden view takes no space.
		viewHolder.fuli.setText("");
		viewHolder.fuli.setVisibility(View.GONE);
		viewHolder.address.setText(dataBean.getAddress());

		return convertView;
	}
	private class ViewHolder{
		private TextView name,money,fuli,address,xiangqing,dingwei;
		private ImageView img;
	}
}
