/*
 * Binds top-level category entries to rows that each show the entry's cname above a MyGridview of
 * its Soncate children. On every bind, the children are copied into a new list and wrapped in a
 * new Clothclassify3Adapter for that row's grid. The grid's item click starts
 * ClothSortDetailActivity with the tapped child's id as the "id" extra. Row views are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.ClothclassifyBean;
import com.wh.fushi.ClothSortDetailActivity;
import com.wh.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

public class Clothclassify2Adapter extends BaseAdapter {

	public Clothclassify2Adapter(Context context,List<ClothclassifyBean.DataBean> list){
		this.context=context;
		this.list=list;
	}
	private Context context;
	private List<ClothclassifyBean.DataBean> list;
	private ClothclassifyBean.DataBean dataBean;
	private ViewHolder viewHolder;
	private Clothclassify3Adapter clothclassify3Adapter;
	private List<ClothclassifyBean.DataBean.SoncateBean> beanList;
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
			convertView = View.inflate(context, R.layout.item_clothsort_listview_second, null);
			viewHolder=new ViewHolder();
			viewHolder.tv_sort= (TextView) convertView.findViewById(R.id.tv_sort);
			viewHolder.gridview= (MyGridview) convertView.findViewById(R.id.gridview_cloth);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_sort.setText(dataBean.getCname());
		// A new ArrayList is made per bind, so the grid adapter holds its own list, not the one
		// returned by getSoncate. An entry with no children gives an empty grid.
		beanList = new ArrayList<ClothclassifyBean.DataBean.SoncateBean>();
		for (int i=0;i<list.get(position).getSoncate().size();i++){
			beanList.add(list.get(position).getSoncate().get(i));
		}
		clothclassify3Adapter = new Clothclassify3Adapter(context,beanList);
		viewHolder.gridview.setAdapter(clothclassify3Adapter);
		clothclassify3Adapter.notifyDataSetChanged();

			// The listener is replaced on each bind and captures this bind's position, so a
			// recycled row sends clicks for the entry it now shows. position2 indexes the same
			// Soncate list the grid was built from: tapping the third cell sends
			// getSoncate().get(2).getId().
			viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
					Intent intent = new Intent(context,ClothSortDetailActivity.class);
					intent.putExtra("id",list.get(position).getSoncate().get(position2).getId().toString());
					context.startActivity(intent);
				}
			});

		return convertView;
	}
	private class ViewHolder{
		private TextView tv_sort;
		private MyGridview gridview;
	}
}
