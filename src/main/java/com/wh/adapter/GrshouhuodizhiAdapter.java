/*
 * Lists a user's shipping addresses with the name, a form of address, the phone and the full
 * address. With editMode 1 it also shows edit and delete icons. Edit starts XinZengActivity with
 * "number" set to "1" and the address fields as extras. Delete asks for confirmation, then posts
 * the address id through HttpUtils, and a status of 1 makes the owning GrshouhuoActivity run
 * shuaxin. Each bind inflates a new row, and the public xgdzimg and deldzimg fields point at the
 * icons of the row bound last.
 */
package com.wh.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.R;
import com.wh.bean.GrdizhiliebiaoBean;
import com.wh.gerenzx.GrshouhuoActivity;
import com.wh.gerenzx.XinZengActivity;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrshouhuodizhiAdapter extends BaseAdapter {

	private List<GrdizhiliebiaoBean.DataBean> list;
	private ViewHolder viewHolder;
	private GrdizhiliebiaoBean.DataBean liebiaobean;
	/**
	 * Typed as GrshouhuoActivity rather than a plain Context because the delete-success path calls
	 * its shuaxin method.
	 */
	GrshouhuoActivity context;
	public ImageView xgdzimg, deldzimg;
	int editMode;
	private Intent intent;
	LoadingDialog loadingDialog;
	ACache aCache;

	public GrshouhuodizhiAdapter(List<GrdizhiliebiaoBean.DataBean> list,GrshouhuoActivity context2, int editMode) {
		this.list = list;
		this.context = context2;
		this.editMode = editMode;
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

		View buju = View
				.inflate(context, R.layout.grshouhuodizhi_adapter, null);
		liebiaobean = list.get(position);
		viewHolder = new ViewHolder();

		viewHolder.dizhi = (TextView) buju.findViewById(R.id.gr_dzlbdizhi);
		viewHolder.name = (TextView) buju.findViewById(R.id.gr_dzlbname);
		viewHolder.xingbie = (TextView) buju.findViewById(R.id.gr_dzlbxingbie);
		viewHolder.haoma = (TextView) buju.findViewById(R.id.gr_dzlbdianhua);
		xgdzimg = (ImageView) buju.findViewById(R.id.gr_dzlbxiugaiimg);
		deldzimg = (ImageView) buju.findViewById(R.id.gr_dzlbshanchuimg);
		// Created lazily on the first bind and then shared by every delete request. shanchu can
		// only be reached from a bound row's delete icon, so the dialog exists by then.
		if (loadingDialog == null) loadingDialog = new LoadingDialog(context);
		aCache = ACache.get(context);

		// Any editMode other than 1 uses INVISIBLE rather than GONE, so the icons keep their
		// layout space in both modes.
		if (editMode == 1) {
			xgdzimg.setVisibility(View.VISIBLE);
			deldzimg.setVisibility(View.VISIBLE);
		} else {
			xgdzimg.setVisibility(View.INVISIBLE);
			deldzimg.setVisibility(View.INVISIBLE);
		}
		// Location and address are joined with no separator; for example "Springfield" and "Main
		// St 1" become "SpringfieldMain St 1".
		viewHolder.dizhi.setText(liebiaobean.getLocation()
				+ liebiaobean.getAddress());
		viewHolder.name.setText(liebiaobean.getName());
		// A call value of "0" shows "先生". Any other value, null included, shows "女士".
		if ("0".equals(liebiaobean.getCall())) {
			viewHolder.xingbie.setText("先生");
		} else {
			viewHolder.xingbie.setText("女士");
		}

		viewHolder.haoma.setText(liebiaobean.getMobile());
		final ImageView xiugai = xgdzimg;
		final ImageView shanchu = deldzimg;
		xiugai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every extra is read from the list at click time, so the edit screen gets the
				// list's contents at the moment of the tap.
				intent = new Intent(context, XinZengActivity.class);
				intent.putExtra("number", "1");
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("xingbie", list.get(position).getCall());
				intent.putExtra("dianhua", list.get(position).getMobile());
				intent.putExtra("dizhi", list.get(position).getAddress());
				intent.putExtra("shengshi", list.get(position).getLocation());
				context.startActivity(intent);

			}
		});

		shanchu.setOnClickListener(new View.OnClickListener() {

			// One listener serves both dialog buttons and tells them apart by which. The positive
			// button deletes this position's address, and the negative button only closes the
			// dialog.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						shanchu(list.get(position).getId());
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
					}
				}
			};

			@Override
			public void onClick(View v) {
				AlertDialog isExit = new AlertDialog.Builder(
						context).create();
				isExit.setTitle("提示");
				isExit.setMessage("确定要删除吗");
				// setButton and setButton2 attach the listener as BUTTON_POSITIVE and
				// BUTTON_NEGATIVE, which matches the cases in the switch above.
				isExit.setButton("确定", listener);
				isExit.setButton2("取消", listener);
				isExit.show();
			}
		});
		return buju;
	}

	/** 删除地址 **/
	private void shanchu(String id) {
		// The dialog is shown before the request and is dismissed in onSuccess or onFailure.
		loadingDialog.show();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);

			HttpUtils.post(context, "https://api.example/index.php/Home/Vip/addressDel",
					jsonObject, new TextCallBack() {

						@Override
						protected void onSuccess(String text) {
							loadingDialog.dismiss();
							JSONObject json;
							try {
								json = new JSONObject(text);
								// A status of 1 toasts msg and calls shuaxin so the owning
								// activity reloads the list. Any other status only toasts msg. A
								// body that is not JSON, or that lacks status or msg, throws
								// JSONException, which is caught and printed after the dialog has
								// already been dismissed.
								if (json.getInt("status") == 1) {
									Toast.makeText(context,
											json.getString("msg"),
											Toast.LENGTH_SHORT).show();
									context.shuaxin();
								} else {
									Toast.makeText(context,
											json.getString("msg"),
											Toast.LENGTH_SHORT).show();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						protected void onFailure(TextCallBack.ResponseException e) {
							// The dialog is dismissed before the failure toast, so a failed
							// request never leaves it showing.
							loadingDialog.dismiss();
							Toast.makeText(context, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private class ViewHolder {
		private TextView dizhi, name, xingbie, haoma;

	}
}
