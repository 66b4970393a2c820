/*
 * Binds a list of category entries to rows that show each entry's cname, and highlights the one
 * row whose position equals flag. Change stores a new flag and calls notifyDataSetChanged, so
 * every visible row is rebound and the highlight moves. flag starts at 0, so the first row is
 * highlighted until Change is called.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.ClothclassifyBean;

import java.util.List;

public class Clothclassify1Adapter extends BaseAdapter {

	public Clothclassify1Adapter(Context context,List<ClothclassifyBean.DataBean> list){
		this.context=context;
		this.list=list;
	}
	
	/**
	 * A value outside 0..getCount()-1 leaves no row highlighted, since no position will match
	 * flag.
	 */
	public void Change(int i){
		flag=i;
		notifyDataSetChanged();
	}
	private Context context;
	private List<ClothclassifyBean.DataBean> list;
	private ClothclassifyBean.DataBean dataBean;
	private ViewHolder viewholder;
	private int flag;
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

		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_clothsort_listview, null);
		}
		// A fresh holder is built on every bind and never stored as a tag, so both view lookups
		// run again even for recycled rows.
		viewholder = new ViewHolder();
		viewholder.textView= (TextView) convertView.findViewById(R.id.tv_clothSort);
		viewholder.view = convertView.findViewById(R.id.view_sort);
		
		viewholder.textView.setText(dataBean.getCname());
		// Example: with flag 2, row 2 gets the white background, zhuse text and a visible marker
		// view. Rows 0, 1 and 3 get dise, heise and an INVISIBLE marker that still keeps its
		// space.
		if(flag==position){
			convertView.setBackgroundResource(R.color.white);
			viewholder.textView.setTextColor(context.getResources().getColor(R.color.zhuse));
			viewholder.view.setVisibility(View.VISIBLE);
		}else{
			convertView.setBackgroundResource(R.color.dise);
			viewholder.textView.setTextColor(context.getResources().getColor(R.color.heise));
			viewholder.view.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	private class ViewHolder{
		private TextView textView;
		private View view;
	}
}
