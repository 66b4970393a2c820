/*
 * Fills a grid of sub-categories, each cell showing an icon and a name. Recycled cells keep their
 * ViewHolder in the view tag, so the lookups happen only when a cell is first inflated. Each call
 * then loads the icon through the shared ImageLoader and sets the name.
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
import com.wh.bean.ClothclassifyBean;

import java.util.List;

/**
 * 服饰分类的子分类，放在 Clothclassify2Adapter 每一行的网格里
 */
public class Clothclassify3Adapter extends BaseAdapter {

	public Clothclassify3Adapter(Context context,List<ClothclassifyBean.DataBean.SoncateBean> list){
		this.context=context;
		this.list=list;
	}
	private Context context;
	private List<ClothclassifyBean.DataBean.SoncateBean> list;
	private ClothclassifyBean.DataBean.SoncateBean soncateBean;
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
		soncateBean = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_clothsort_gridview, null);
			viewHolder=new ViewHolder();
			viewHolder.img= (ImageView) convertView.findViewById(R.id.clothsort_img);
			viewHolder.name= (TextView) convertView.findViewById(R.id.clothsort_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		// Rebinds both the image and the name on every call, because a recycled cell still shows
		// the previous item.
		ImageLoader.getInstance().displayImage(soncateBean.getIcon(), viewHolder.img);
		viewHolder.name.setText(soncateBean.getCname());
		return convertView;
	}
	private class ViewHolder{
		private ImageView img;
		private TextView name;
	}
}
