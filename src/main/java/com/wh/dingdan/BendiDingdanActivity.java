/*
 * Shows the details of one local-service order whose id arrives as the "id" intent extra. initData
 * requests the order through getXiangqing, and the network callback hands the parsed DdwaimaiBean
 * to the handler, which fills in the status, shop, address, prices and item list. ddwaimaiBean is
 * shared between the handler and the click handlers, so the call and rider buttons can act only
 * after it has loaded. An unpaid order with time remaining starts a TimeCount countdown, which
 * onDestroy and a successful cancel stop. The rider button asks the server for the courier's
 * location and opens a map screen.
 */
package com.wh.dingdan;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.BendidingdanxqAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.DdwaimaiBean;
import com.wh.bean.QishouBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BendiDingdanActivity extends BaseActivity {

    private Intent intent;
    private TextView title;
    private LinearLayout back;
    private Context context;
    private LoadingDialog loadingDialog;
	private TextView shopname;
	private ImageView shopimg;
	private TextView user;
	private TextView fuwu;
	private TextView order;
	private TextView time;
	private TextView fangshi;
	private TextView beizhu;
	private MyListView myListView;
	private TextView peisong;
	private TextView daojishi;
	private LinearLayout daojishilin;
	private TextView zongjia;
	private LinearLayout lianxi;
	private RelativeLayout one;
	private RelativeLayout two;
	private RelativeLayout three;
	private RelativeLayout peisongre;
	private TextView status;
	private TimeCount times;
	/**
	 * Parsed order-detail response. It stays null until getXiangqing succeeds, which is why the
	 * call button checks it first.
	 */
	private DdwaimaiBean ddwaimaiBean;
	private DdwaimaiBean.DataBean dataEntity;
	/**
	 * Backing list for the item adapter. The handler appends the order's items here before calling
	 * setAdapter.
	 */
	private List<DdwaimaiBean.DataBean.ItemsBean> itemsList;
	private BendidingdanxqAdapter bendidingdanxqAdapter;
	private LinearLayout quxiao;
	private LinearLayout qishou,pingjia;
	/**
	 * Courier-location response, set by qishou() just before message 3 or 4 is posted.
	 */
	private QishouBean qishouBean;
	private String lng;
	private String lat;
	private String qishoudizhi;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_bendidingdan);
		context = this;
		loadingDialog = new LoadingDialog(context);
		itemsList = new ArrayList<DdwaimaiBean.DataBean.ItemsBean>();
		title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		back = (LinearLayout) findViewById(R.id.back);
		shopname = (TextView) findViewById(R.id.bendidingdanxq_shopname);
		peisong = (TextView) findViewById(R.id.bendidingdanxq_peisong);
		user = (TextView) findViewById(R.id.bendidingdanxq_user);
		fuwu = (TextView) findViewById(R.id.bendidingdanxq_fuwu);
		peisong = (TextView) findViewById(R.id.bendidingdanxq_peisong);
		zongjia = (TextView) findViewById(R.id.bendidingdanxq_zongjia);
		order = (TextView) findViewById(R.id.bendidingdanxq_order);
		time = (TextView) findViewById(R.id.bendidingdanxq_time);
		fangshi = (TextView) findViewById(R.id.bendidingdanxq_fangshi);
		beizhu = (TextView) findViewById(R.id.bendidingdanxq_beizhu);
		myListView = (MyListView) findViewById(R.id.bendidingdanxq_listview);
		lianxi = (LinearLayout) findViewById(R.id.bendidingdanxq_lianxi);
		daojishi = (TextView) findViewById(R.id.wmdaojishi);
		daojishilin = (LinearLayout) findViewById(R.id.wmdaojishilin);
		shopimg = (ImageView) findViewById(R.id.bendidingdanxq_shopimg);
		one = (RelativeLayout) findViewById(R.id.bendidingdan_one);
		three = (RelativeLayout) findViewById(R.id.bendidingdan_three);
		peisongre = (RelativeLayout) findViewById(R.id.bendidingdanxq_peisongre);
		status = (TextView) findViewById(R.id.dingdanxq_status);
		quxiao = (LinearLayout) findViewById(R.id.wmquxiaolin);
		qishou = (LinearLayout) findViewById(R.id.bendidingdanxq_qishou);
	}

	@Override
	protected void initData() {
		getXiangqing();
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(this);
		lianxi.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		qishou.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wmquxiaolin://取消

				// Sends the order id and ordnum from the launching intent. On success the
				// countdown is stopped and both its row and the cancel button are hidden, so
				// cancelling is no longer offered on this screen.
				GongJuUtils.quxiaodd(context, getIntent().getStringExtra("id"), "5", "0", getIntent().getStringExtra("ordnum"), new GongJuUtils.qxcg() {
					@Override
					public void success(boolean t) {
						if (t) {
							Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
							if (times != null) {
								times.cancel();
							}
							daojishilin.setVisibility(View.GONE);
							quxiao.setVisibility(View.GONE);
						} else {
							Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
						}
					}
				});

				break;
			case R.id.bendidingdanxq_lianxi://拨打电话
				if (ddwaimaiBean != null && ddwaimaiBean.getData() != null) {
					GongJuUtils.tell(context, ddwaimaiBean.getData().getSphone());
				}
				break;
			case R.id.bendidingdanxq_qishou://查询骑手
				qishou();
				break;
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no further ticks write to this screen's views after it is
		// destroyed.
		if (times != null) {
			times.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Creates and attaches the adapter on the first call. Later calls only notify it, because it
	 * already holds a reference to itemsList.
	 */
	private void setAdapter() {
		if (bendidingdanxqAdapter == null) {
			bendidingdanxqAdapter = new BendidingdanxqAdapter(itemsList, context);
			myListView.setAdapter(bendidingdanxqAdapter);
		} else {
			bendidingdanxqAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Receives the results posted by the two network callbacks. Message 1 renders a loaded order,
	 * 2 closes the loading dialog after a non-success status, 3 opens the courier map and 4
	 * reports that no location was returned. Built as a field, it is bound to the thread that
	 * constructs the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					//配送订单状态
					switch (ddwaimaiBean.getData().getStatus()) {
						case "0":
							status.setText("已取消");
							qishou.setVisibility(View.GONE);
							break;
						case "1":
							//等待付款倒计时
							if (ddwaimaiBean.getData().getSytime() != 0) {
								daojishilin.setVisibility(View.VISIBLE);
								quxiao.setVisibility(View.VISIBLE);
								times = new TimeCount(Long.parseLong("" + ddwaimaiBean.getData().getSytime() * 1000), 1000);
								times.start();
							}
							status.setText("未付款");
							qishou.setVisibility(View.GONE);
							break;

						case "2":
							status.setText("已付款");

							break;

						case "3":
							status.setText("已确认");
							qishou.setVisibility(View.GONE);

							break;

						case "5":
							status.setText("已完成");
							qishou.setVisibility(View.GONE);

							break;

						case "6":
							status.setText("已评价");
							qishou.setVisibility(View.GONE);
							break;

						case "11":
							status.setText("已接单");

							break;
					}
					shopname.setText(ddwaimaiBean.getData().getName());
					ImageLoader.getInstance().displayImage(ddwaimaiBean.getData().getPic(), shopimg);
					user.setText(ddwaimaiBean.getData().getVipaddress());
					// Delivery-mode codes other than "1" and "2" leave the service label
					// unchanged.
					switch (ddwaimaiBean.getData().getPsway()) {
						case "1":
							fuwu.setText("商家自送");
							break;
						case "2":
							fuwu.setText("达达配送");
							break;
					}
					order.setText(ddwaimaiBean.getData().getOid());
					time.setText(ddwaimaiBean.getData().getCtime());
					beizhu.setText(ddwaimaiBean.getData().getMsg());
					peisong.setText("￥" + ddwaimaiBean.getData().getPsprice());
					zongjia.setText("￥" + ddwaimaiBean.getData().getTotalprice());
					// Items are appended rather than replaced. This screen loads the order once,
					// from initData.
					for (int i = 0; i < ddwaimaiBean.getData().getItems().size(); i++) {
						itemsList.add(ddwaimaiBean.getData().getItems().get(i));
					}
					setAdapter();
					break;
				case 2:
					loadingDialog.dismiss();
					break;
				case 3:
					// Opens the map only when both coordinates are non-empty. Otherwise a toast
					// reports that there is no courier position.
					if (!"".equals(qishouBean.getData().getLng()) && !"".equals(qishouBean.getData().getLat())) {
						lng = qishouBean.getData().getLng();
						lat = qishouBean.getData().getLat();
						qishoudizhi = qishouBean.getData().getAddressname();
						intent = new Intent(context, ShangjiadituActivity.class);
						intent.putExtra("jlng", lng);
						intent.putExtra("wpic", lat);
						intent.putExtra("name", "骑手位置");
						intent.putExtra("dizhi", qishoudizhi);
						startActivity(intent);
					} else {
						Toast.makeText(context, "暂无骑手位置", Toast.LENGTH_SHORT).show();
					}
					break;
				case 4:
					Toast.makeText(context, "未获取到骑手位置", Toast.LENGTH_SHORT).show();
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posts the order id from the intent and shows the loading dialog until the response or a
	 * failure arrives. A status of 1 triggers rendering through message 1; anything else sends
	 * message 2.
	 */
	private void getXiangqing() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("orderid", getIntent().getStringExtra("id"));
			HttpUtils.post(context, "https://www.shop.example/Home/Order/takeoutInfo", jsonObject, new TextCallBack() {
				@Override
				protected void onSuccess(String text) {
					loadingDialog.dismiss();
					Log.e("外卖订单详情", "text=" + text);
					ddwaimaiBean = GsonUtils.JsonToBean(text, DdwaimaiBean.class);
					if (ddwaimaiBean.getStatus() == 1) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}

				@Override
				protected void onFailure(ResponseException e) {
					loadingDialog.dismiss();
					Toast.makeText(context, "获取订单详情失败", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the courier location using the loaded order's oid, so it relies on getXiangqing
	 * having filled ddwaimaiBean. The result reaches the handler as message 3 or 4, while a
	 * network failure only closes the dialog.
	 */
	private void qishou() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("oid", ddwaimaiBean.getData().getOid());
			Log.e("起手", "json" + jsonObject);
			HttpUtils.post(context, "https://www.shop.example/home/Dada/location", jsonObject, new TextCallBack() {
				@Override
				protected void onSuccess(String text) {
					loadingDialog.dismiss();
					Log.e("起手", "text" + text);
					qishouBean = GsonUtils.JsonToBean(text, QishouBean.class);
					Message msg = new Message();
					if (qishouBean.getStatus() == 1) {
						msg.what = 3;
					} else {
						msg.what = 4;
					}
					handler.sendMessage(msg);
				}

				@Override
				protected void onFailure(ResponseException e) {
					loadingDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Countdown to the end of the payment window. Each tick rewrites the countdown label, and
	 * onFinish marks the status as cancelled on screen.
	 */
	class TimeCount extends CountDownTimer {
		private long miao = 1 * 1000L;
		private long fen = 60 * 1000L;
		private long shi = 60 * 60 * 1000L;
		private long tian = 24 * 60 * 60 * 1000L;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			status.setText("订单已取消");
		}

		@Override
		public void onTick(long min) {// 计时过程显示

			if (min == 0) {
				status.setText("订单已取消");
			}
			// Splits the remaining milliseconds into units. For example, 3723000 ms gives day 0,
			// hour 1, minute 2 and second 3, displayed as "1时2分3秒!". The day count is removed
			// before hours are computed and is not displayed.
			long day = min / tian;
			long hour = (min - day * tian) / shi;
			long minis = (min - day * tian - hour * shi) / fen;
			long secon = (min - day * tian - hour * shi - minis * fen) / miao;
			daojishi.setText(hour + "时" + minis + "分" + secon + "秒!");
		}
	}
}
