/*
 * Lists housekeeping listings with title, picture and posting time, and turns each row's phone
 * icon into a call button. Tapping the icon opens a confirm dialog showing the number; confirming
 * starts an ACTION_CALL intent for it, and cancelling just closes the dialog. getView attaches a
 * fresh listener on every bind, so a recycled row always calls the number of the position it now
 * shows.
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

/**
 * 家政信息列表：标题、图片、发布时间，点电话图标确认后拨打电话。行布局与信息列表共用 xinxifabu_sy_adapter
 */
public class JiaZhengSyAdapter extends BaseAdapter {

	private Context context;
	private List<JiaZhengXinxiBean.DataBean> list;
	private JiaZhengXinxiBean.DataBean dataBean;
	/**
	 * Holds the most recent call intent; each confirmation replaces it.
	 */
	private Intent intent;
	private ViewHolder viewHolder;

	public JiaZhengSyAdapter(Context context, List<JiaZhengXinxiBean.DataBean> list) {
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
		dataBean = list.get(i);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.xinxifabu_sy_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.xinxifbsyada_name);
			viewHolder.time = (TextView) view.findViewById(R.id.xinxifbsyada_time);
			viewHolder.img = (ImageView) view.findViewById(R.id.xinxifbsyada_img);
			viewHolder.phone = (ImageView) view.findViewById(R.id.xinxifbsyada_dianhua);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The icon is made visible on each bind so its state never depends on how the inflated or
		// recycled row was left.
		viewHolder.phone.setVisibility(View.VISIBLE);
		viewHolder.name.setText(dataBean.getTitle());
		ImageLoader.getInstance().displayImage(dataBean.getPic(), viewHolder.img);
		viewHolder.time.setText("发布时间： " + dataBean.getAddtime());
		// The listener reads list.get(i) rather than the dataBean field, because by click time
		// dataBean points at whatever row was bound last.
		viewHolder.phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("电话++++++++++++", list.get(i).getTel());
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setMessage("是否拨打" + list.get(i).getTel() + "这个电话");
				b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

					}
				});
				b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i1) {
						// For example a tel value of 12345 yields the URI tel:12345. ACTION_CALL
						// dials without showing the dialer and Android requires the CALL_PHONE
						// permission for it.
						intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(i).getTel()));
						context.startActivity(intent);
					}
				});
				b.show();
			}
		});
		return view;
	}

	private class ViewHolder {
		private ImageView img;
		private TextView name;
		private TextView time;
		private ImageView phone;
	}
}
