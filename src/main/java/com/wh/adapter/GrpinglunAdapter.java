/*
 * Binds a user's reviews into rows with the reviewer name, star rating, avatar, shop logo and
 * name, review text, merchant reply, time and a grid of review photos. Each call inflates a new
 * row and builds a new ViewHolder, and convertView is not reused. Tapping a photo opens ImageUtil
 * with that photo's URL. Tapping the shop area opens a shop activity chosen by the review's type
 * string. The dataBean, listtupian, tupianadapter and intent fields are overwritten by each bind
 * or click.
 */
package com.wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.Meishi.MeishidianpuActivity;
import com.wh.app.R;
import com.wh.bean.GrWodepingjiaBean;
import com.wh.bendish.DianpuActivity;
import com.wh.dianying.YingyuanActivity;
import com.wh.fushi.FsShopshouyeActivity;
import com.wh.jiudian.JiudianXqActivity;
import com.wh.view.CircleImageView;
import com.wh.view.ImageUtil;
import com.wh.view.MyGridview;
import com.wh.xiuxianyule.XiuxiansahangjiaxinxiActivity;

import java.util.ArrayList;
import java.util.List;

public class GrpinglunAdapter extends BaseAdapter {
	List<GrWodepingjiaBean.DataBean> list;
	Context context;
	private ViewHolder viewHolder;
	private GrWodepingjiaBean.DataBean dataBean;
	private List<String> listtupian;
	private PingluntupianAdapter tupianadapter;
	private Intent intent;

	public GrpinglunAdapter(List<GrWodepingjiaBean.DataBean> list, Context context) {
		this.list = list;
		this.context = context;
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

		dataBean = list.get(position);
		View buju = View.inflate(context, R.layout.activity_grpinglun_adapter,
				null);
		// flag and index both copy position for the anonymous listeners. Inside the grid callback,
		// its own position parameter shadows the outer one, so flag is the only way to reach the
		// review index there.
		final int flag = position;

		// A new holder is built on every bind and never stored as a tag, because the row is always
		// freshly inflated.
		viewHolder = new ViewHolder();
		viewHolder.xingming = (TextView) buju
				.findViewById(R.id.gr_plxingming);
		viewHolder.xingxing = (RatingBar) buju
				.findViewById(R.id.gr_plxingxing);
		viewHolder.touxiang = (CircleImageView) buju
				.findViewById(R.id.gr_pltouxiang);
		viewHolder.neirong = (TextView) buju
				.findViewById(R.id.gr_plneirong);
		viewHolder.sjneirong = (TextView) buju
				.findViewById(R.id.gr_plsjneirong);
		viewHolder.xinxiliang = (TextView) buju
				.findViewById(R.id.gr_plshuliang);
		viewHolder.dianpu = (LinearLayout) buju
				.findViewById(R.id.gr_pldianpu);
		viewHolder.shijian = (TextView) buju
				.findViewById(R.id.gr_plshijian);
		viewHolder.shangjialin = (LinearLayout) buju
				.findViewById(R.id.gr_plshangjialin);
		viewHolder.shoplogo = (ImageView) buju
				.findViewById(R.id.gr_shoplogo);
		viewHolder.shopname = (TextView) buju
				.findViewById(R.id.gr_shopname);
		viewHolder.gridView = (MyGridview) buju
				.findViewById(R.id.gr_pltupian);

		viewHolder.xingming.setText(dataBean.getVipname());
		// score must be an integer string such as "4". parseInt throws NumberFormatException for
		// values like "4.5", an empty string or null.
		viewHolder.xingxing.setRating(Integer
				.parseInt(dataBean.getScore()));
		Glide.with(context).load(dataBean.getHeadimgurl())
				.into(viewHolder.touxiang);
		// Only the first logo URL is shown. A non-null logo list must hold at least one entry,
		// since get(0) is read without a size check.
		if (dataBean.getShop_logo() != null) {
			ImageLoader.getInstance().displayImage(
					dataBean.getShop_logo().get(0), viewHolder.shoplogo);
		}
		// getIcon must not return null. Its photo URLs are copied into a new list backing a new
		// PingluntupianAdapter. With no photos no grid adapter is set, and the freshly inflated
		// grid stays empty.
		if (dataBean.getIcon().size() > 0) {
			listtupian = new ArrayList<String>();
			for (int i = 0; i < dataBean.getIcon().size(); i++) {
				listtupian.add(dataBean.getIcon().get(i));
			}
			tupianadapter = new PingluntupianAdapter(context, listtupian);
			viewHolder.gridView.setAdapter(tupianadapter);

		}
		viewHolder.shopname.setText(dataBean.getShop_name());
		viewHolder.neirong.setText(dataBean.getContent());
		viewHolder.sjneirong.setText(dataBean.getReply_cont());
		viewHolder.xinxiliang.setText(dataBean.getStatus());
		final int index = position;
		viewHolder.shijian.setText(dataBean.getTime());
		// The same status value is also printed in xinxiliang. Only "1" shows the merchant-reply
		// block; any other value, null included, hides it.
		if ("1".equals(dataBean.getStatus())) {
			viewHolder.shangjialin.setVisibility(View.VISIBLE);
		} else {
			viewHolder.shangjialin.setVisibility(View.GONE);
		}
		
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// flag picks the review and the callback's position picks the photo in its grid.
				// Example: with flag 2 and the first photo tapped, this reads
				// list.get(2).getIcon().get(0).
				String img = list.get(flag).getIcon().get(position);
				Intent intent = new Intent(context, ImageUtil.class);
				intent.putExtra("img", img);
				context.startActivity(intent);
			}

		});
		
		viewHolder.dianpu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks are separate ifs, but the type strings all differ, so at most one
				// branch builds the intent. Only type "5" passes the shop id under the key
				// "shopid"; types "1" to "4" and "6" use "id".
				if ("5".equals(list.get(index).getType())) {
					intent=new Intent(context,DianpuActivity.class);
					intent.putExtra("shopid", list.get(index).getShopid().toString());
				}
				if ("1".equals(list.get(index).getType())) {
					intent=new Intent(context,MeishidianpuActivity.class);
					intent.putExtra("id", list.get(index).getShopid().toString());
				}
				if ("2".equals(list.get(index).getType())) {
					intent=new Intent(context,YingyuanActivity.class);
					intent.putExtra("id", list.get(index).getShopid().toString());
				}
				if ("3".equals(list.get(index).getType())) {
					intent=new Intent(context,XiuxiansahangjiaxinxiActivity.class);
					intent.putExtra("id", list.get(index).getShopid().toString());
				}
				if ("4".equals(list.get(index).getType())) {
					intent=new Intent(context,JiudianXqActivity.class);
					intent.putExtra("id", list.get(index).getShopid().toString());
				}
				if ("6".equals(list.get(index).getType())) {
					intent=new Intent(context,FsShopshouyeActivity.class);
					intent.putExtra("id", list.get(index).getShopid().toString());
				}
				context.startActivity(intent);
				
			}
		});
		return buju;
	}

	private void setadapter() {

	}

	/**
	 * Holds the views looked up in one freshly inflated row; it lives only for that bind.
	 */
	private class ViewHolder {
		private CircleImageView touxiang;
		private TextView xingming, neirong, xinxiliang, sjneirong, shijian,
				shopname;
		private LinearLayout dianpu, shangjialin;
		private RatingBar xingxing;
		private MyGridview gridView;
		private ImageView shoplogo;

	}
}
