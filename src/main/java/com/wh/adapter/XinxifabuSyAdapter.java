/*
 * Shows published information entries as rows with a title, an image, a publish time and a phone
 * icon. getView recycles rows through a tagged ViewHolder and fills the fields from the entry at
 * that position. It also attaches a fresh click listener to the phone icon. Tapping the icon opens
 * a confirm dialog with the entry's phone number. Confirming starts an ACTION_CALL intent for a
 * tel: URI, and cancelling only closes the dialog.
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
import com.wh.bean.FabuxinxiBean;

import java.util.List;

/**
 * 信息列表：标题、图片、发布时间，点电话图标确认后拨打发布人的电话
 */
public class XinxifabuSyAdapter extends BaseAdapter {

	private Context context;
	private List<FabuxinxiBean.DataBean> list;
	private ViewHolder viewHolder;
	private FabuxinxiBean.DataBean dataBean;
	private Intent intent;

	public XinxifabuSyAdapter(Context context, List<FabuxinxiBean.DataBean> list) {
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// The entry is read first, so every field below comes from this position whichever view is
		// reused.
		dataBean = list.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xinxifabu_sy_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.xinxifbsyada_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.xinxifbsyada_time);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.xinxifbsyada_img);
			viewHolder.phone = (ImageView) convertView
					.findViewById(R.id.xinxifbsyada_dianhua);
			viewHolder.xiajia = (TextView) convertView
					.findViewById(R.id.xinxifbsyada_xiajia);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 列表里显示电话，不显示下架
		viewHolder.phone.setVisibility(View.VISIBLE);
		viewHolder.xiajia.setVisibility(View.GONE);
		viewHolder.name.setText(dataBean.getTitle());
		ImageLoader.getInstance().displayImage(dataBean.getPic(),
				viewHolder.img);
		// The label is prefixed to inputtime as received; the time is not formatted here.
		viewHolder.time.setText("发布时间： " + dataBean.getInputtime());

		// A new listener replaces the recycled row's old one on every bind, so the dialog always
		// uses this row's position. For example, a row recycled from position 3 to position 7
		// offers entry 7's number.
		viewHolder.phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("电话++++++++++++", list.get(position).getTel());
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("是否拨打" + list.get(position).getTel() + "这个电话");

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly rather than opening the dialer, and
						// Android requires the CALL_PHONE permission for that.
						intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).getTel()));
						context.startActivity(intent);
					}
				});

				builder.show();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView name, xiajia;
		private ImageView img, phone;
		private TextView time;
	}
}
