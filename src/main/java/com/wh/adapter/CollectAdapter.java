/*
 * Lists a user's collected goods with picture, name and price, each row carrying a delete icon.
 * Tapping the icon opens a confirm dialog, and its positive button calls shanchu with that row's
 * id. shanchu shows a LoadingDialog and posts goodsid plus the cached "id" as vipid through
 * HttpUtils. On a reply with status 1, it shows a toast and calls shuaxinshoucag on the owning
 * CollectActivity.
 */
package com.wh.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.CollectBean;
import com.wh.gerenzxtwo.CollectActivity;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectAdapter extends BaseAdapter {

	public CollectAdapter(CollectActivity context, List<CollectBean.DataBean> list){
		this.context=context;
		this.list=list;
	}
	/**
	 * Typed as CollectActivity rather than Context so that shanchu can call shuaxinshoucag on it
	 * after a successful delete.
	 */
	private CollectActivity context;
	private List<CollectBean.DataBean> list;
	private CollectBean.DataBean dataBean;
	private ViewHolder viewHolder;
	private LoadingDialog loadingDialog;
	/**
	 * Set in getView and read by shanchu for the "id" value; a delete icon can only be tapped
	 * after its row was bound, so it is set by then.
	 */
	private ACache aCache;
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

		// A cache handle is made on every bind, the dialog only on the first, so shanchu dismisses
		// the dialog it showed.
		if (loadingDialog == null) loadingDialog=new LoadingDialog(context);
		aCache=ACache.get(context);
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect,null);
			viewHolder = new ViewHolder();
			viewHolder.logo= ((ImageView) convertView.findViewById(R.id.img_collect));
			viewHolder.shanchu = (ImageView) convertView.findViewById(R.id.shanchu_collectPrice);
			viewHolder.name = ((TextView) convertView.findViewById(R.id.tv_collect));
			viewHolder.jiage = ((TextView) convertView.findViewById(R.id.tv_collectPrice));
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(dataBean.getPic(), viewHolder.logo);
		viewHolder.name.setText(dataBean.getName());
		viewHolder.jiage.setText("￥"+dataBean.getPrice());
		// A new listener is set on every bind and captures this bind's position, so a recycled row
		// deletes the item it currently shows.
		viewHolder.shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog isExit = new AlertDialog.Builder(context).create();
				isExit.setTitle("提示");
				isExit.setMessage("确定要删除吗");
				isExit.setButton("确定", listener);
				isExit.setButton2("取消", listener);
				isExit.show();
			}
			// One listener serves both buttons: only BUTTON_POSITIVE sends the delete, while the
			// negative button and any other value just let the dialog close.
			DialogInterface.OnClickListener  listener = new  DialogInterface.OnClickListener() {
				@Override
				public  void  onClick(DialogInterface dialog,  int  which) {
					switch  (which) {
						case AlertDialog.BUTTON_POSITIVE:// "确定"按钮删除该收藏
							shanchu(list.get(position).getId());
							break;
						case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
							break;
						default:
							break;
					}
				}
			};
		});
		return convertView;
	}

	private void shanchu(String id){
		// The dialog is dismissed in both onSuccess and onFailure; if building the JSON throws,
		// neither callback runs and it stays shown.
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("goodsid",id);
			jsonObject.put("vipid",aCache.getAsString("id"));
			Log.e("服饰详情取消收藏", "jsonObject=" + jsonObject);
			HttpUtils.post(context, "https://www.shop.example/Home/Costume/collectDel", jsonObject, new TextCallBack() {
				@Override
				protected void onSuccess(String text) {
					Log.e("服饰详情取消收藏", "text=" + text);
					loadingDialog.dismiss();
					try {
						JSONObject jsonObject1 = new JSONObject(text);
						// getInt throws JSONException when status is missing or not numeric. That
						// is caught below after the dialog was already dismissed, so no toast
						// appears.
						if (jsonObject1.getInt("status")==1){
							Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
							// This adapter does not remove the item from list itself; the refresh
							// is left to shuaxinshoucag.
							context.shuaxinshoucag();
						}else {
							Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				protected void onFailure(TextCallBack.ResponseException e) {
					loadingDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private class ViewHolder{
		private ImageView logo,shanchu;
		private TextView name,jiage;
	}
}
