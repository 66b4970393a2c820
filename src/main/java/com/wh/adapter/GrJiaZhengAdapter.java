/*
 * Lists published household-service posts, showing each one's title, picture and publish time.
 * Each row also carries a phone icon whose tap asks for confirmation in a dialog and then starts a
 * direct call to the post's number. The icon is set to GONE on every bind.
 */
package com.wh.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.JiaZhengXinxiBean;

import java.util.List;

public	class GrJiaZhengAdapter extends BaseAdapter {
	
	private Context context;
	private List<JiaZhengXinxiBean.DataBean> list;
	private Intent intent;
	private ViewHolder viewHolder;
	public GrJiaZhengAdapter(Context context, List<JiaZhengXinxiBean.DataBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.xinxifabu_sy_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.xinxifbsyada_name);
			viewHolder.time = (TextView) view.findViewById(R.id.xinxifbsyada_time);
			viewHolder.img = (ImageView) view.findViewById(R.id.xinxifbsyada_img);
			viewHolder.phone = (ImageView) view.findViewById(R.id.xinxifbsyada_dianhua);
			view.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) view.getTag();
		}
		// Hidden on every bind, so a recycled row never keeps the icon's state from an earlier
		// item.
		viewHolder.phone.setVisibility(View.GONE);
		viewHolder.name.setText(this.list.get(i).getTitle());
		ImageLoader.getInstance().displayImage(this.list.get(i).getPic(),viewHolder.img);
		viewHolder.time.setText("发布时间： "+this.list.get(i).getAddtime());
		// The listener captures the final position i, and each bind replaces it, so the dialog and
		// the call use the number of the item this row was last bound to.
		viewHolder.phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("电话++++++++++++", list.get(i).getTel());
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setMessage("是否拨打" + list.get(i).getTel() + "这个电话");
				// The negative button does nothing beyond the dialog's default dismissal.
				b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

					}
				});
				b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i1) {
						// ACTION_CALL dials without a further screen, so it needs the CALL_PHONE
						// permission. The intent is kept in the shared intent field.
						intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + list.get(i).getTel()));
						context.startActivity(intent);
					}
				});
				b.show();
			}
		});
		return view;
	}
	private class ViewHolder {

		private  ImageView img;
		private  TextView name;
		private  TextView time;
		private  ImageView phone;

	}
}
