/*
 * Binds review entries to rows showing reviewer name, time, content, avatar, star rating, an
 * optional reply block and a grid of review pictures. Each bind inflates a fresh pingjia_adapter
 * view without reuse. While binding, it adds heights to the static counter gaodu: the measured
 * reply-block height when status is "1", plus 100 when the entry has pictures. Tapping a picture
 * starts ImageUtil with that picture's string as the "img" extra.
 */
package com.wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.ClothdetailBean;
import com.wh.view.CircleImageView;
import com.wh.view.ImageUtil;
import com.wh.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

public class ClothdetailremarkAdapter extends BaseAdapter {

	/**
	 * Static, so every instance shares it, and this class only ever increases it. It grows each
	 * time a row is bound, including when the same position is bound again while scrolling, and
	 * nothing here resets it.
	 */
	public static int gaodu=0;
	public ClothdetailremarkAdapter(Context context,List<ClothdetailBean.DataBean.RemarkBean> list){
		this.context=context;
		this.list=list;
	}
	private Context context;
	private List<ClothdetailBean.DataBean.RemarkBean> list;
	private ClothdetailBean.DataBean.RemarkBean dataEntity;
	private	ViewHolder	viewHolder;
	private PingluntupianAdapter tupianadapter;
	private List<String> listtupian;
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
		 
		dataEntity = list.get(position);
		final int flag=position;
		// convertView is not used, so every call inflates the layout and looks up all views anew.
		View view = View.inflate(context, R.layout.pingjia_adapter, null);
		viewHolder=new ViewHolder();
		viewHolder.name=(TextView) view.findViewById(R.id.pingjiaadapter_name);
		viewHolder.time=(TextView) view.findViewById(R.id.pingjiaadapter_time);
		viewHolder.content=(TextView) view.findViewById(R.id.pingjiaadapter_content);
		viewHolder.imageView= (CircleImageView) view.findViewById(R.id.pingjiaadapter_img);
		viewHolder.ratingBar=(RatingBar)view.findViewById(R.id.pingjiaadapter_rating);
		viewHolder.gridview=(MyGridview)view.findViewById(R.id.dp_pltupian);
		viewHolder.shangjialin=(LinearLayout)view.findViewById(R.id.pingjiaadapter_plshangjialin);
		viewHolder.sjneirong=(TextView) view.findViewById(R.id.pingjiaadapter_plsjneirong);
		viewHolder.sjneirong.setText(dataEntity.getReply_cont());
		// "1".equals is called on the literal, so a null status falls to the else branch and hides
		// the reply block instead of throwing.
		if("1".equals(dataEntity.getStatus())){
			viewHolder.shangjialin.setVisibility(view.VISIBLE);
			// Both specs are UNSPECIFIED with size 0, so measure lets the block take its natural
			// height, which is read right after and added to gaodu.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			/** 计算子view宽高 */
			viewHolder.shangjialin.measure(w, h);
			/** 获取宽高 */
			gaodu+=viewHolder.shangjialin.getMeasuredHeight();

		}else{
			viewHolder.shangjialin.setVisibility(view.GONE);
		}

		viewHolder.name.setText(dataEntity.getName());
		viewHolder.time.setText(dataEntity.getTime());
		viewHolder.content.setText(dataEntity.getContent());
		if(dataEntity!=null){
			// Pictures are copied and a PingluntupianAdapter is set only when getIcon has at least
			// one entry; with none, no adapter is set on the grid here.
			if(dataEntity.getIcon().size()>0){
				listtupian=new ArrayList<String>();

				for (int i=0;i<dataEntity.getIcon().size();i++){
					listtupian.add(dataEntity.getIcon().get(i));
				}
				// Always true at this point, because the list was filled from a non-empty getIcon,
				// so each row with pictures adds exactly 100 to gaodu.
				if(listtupian.size()>0){
					gaodu+=100;
				}
				tupianadapter=new PingluntupianAdapter(context,listtupian);
				viewHolder.gridview.setAdapter(tupianadapter);
			}
		}

		ImageLoader.getInstance().displayImage(dataEntity.getHeadimgurl(), viewHolder.imageView);
		// Float.parseFloat throws on a null or non-numeric score; a score of "4.5" gives 4.5
		// stars.
		viewHolder.ratingBar.setRating(Float.parseFloat(dataEntity.getScore()));


		viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				// flag is the final copy of position that the listener can capture. position2
				// indexes the same getIcon list the grid adapter was built from.
				String img=list.get(flag).getIcon().get(position2);
				Intent intent = new Intent(context,ImageUtil.class);
				intent.putExtra("img",img);
				context.startActivity(intent);
			}
		});
		return view;
	}
	private class ViewHolder{
		private TextView name,time,content,sjneirong;
		private CircleImageView imageView;
		private LinearLayout dianpu,shangjialin;
		private MyGridview gridview;
		private RatingBar ratingBar;
	}
}
