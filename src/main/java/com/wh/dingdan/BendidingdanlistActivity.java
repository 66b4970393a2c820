/*
 * Lists the current user's local-service orders and opens BendiDingdanActivity for a tapped row.
 * getList posts the cached user id, and its callback passes the parsed BdSuoyoudingdanBean to the
 * handler, which appends the entries to list and rebuilds the adapter. The list is cleared and
 * reloaded on every onResume and on each pull-to-refresh, so returning from the detail screen
 * fetches the orders again.
 */
package com.wh.dingdan;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.BendidingdanlistAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.BdSuoyoudingdanBean;
import com.wh.bean.OrderlistBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BendidingdanlistActivity extends BaseActivity {
	private Intent intent;
	private TextView title;
	private LinearLayout back;
	private Context context;
	private LoadingDialog loadingDialog;
	private PullToRefreshListView listView;
	private ACache aCache;
	private BdSuoyoudingdanBean bendidingdanlistBean;
	private BendidingdanlistAdapter bendidingdanlistAdapter;
	/**
	 * Rows shown in the list and indexed by item clicks. It is emptied before each reload so that
	 * responses do not pile up.
	 */
	private List<BdSuoyoudingdanBean.DataBean> list;
    public static BendidingdanlistActivity bendidingdanlistActivity;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_bendidingdanlist);
		context = this;
        MyApplication.addActivit(this);
		loadingDialog = new LoadingDialog(context);
		aCache = ACache.get(context);
		list = new ArrayList<BdSuoyoudingdanBean.DataBean>();
		back = (LinearLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("本地生活订单");
		listView = (PullToRefreshListView) findViewById(R.id.bendidingdanlist_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				intent = new Intent(context, BendiDingdanActivity.class);
				// The click position counts the pull-to-refresh header row, so i - 1 maps it onto
				// list. Only the order id is passed to the detail screen.
				intent.putExtra("id", list.get(i - 1).getOid());
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				getList();
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:

				finish();
				break;
		}
	}

	/**
	 * Handles the list response on the thread that created the activity. Message 1 appends the
	 * data and sets a new adapter over a copy of list; message 2 only ends the loading and refresh
	 * indicators.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					loadingDialog.dismiss();
					listView.onRefreshComplete();
					if (bendidingdanlistBean.getData().size() > 0) {
						for (int i = 0; i < bendidingdanlistBean.getData().size(); i++) {
							list.add(bendidingdanlistBean.getData().get(i));

						}
					}
					bendidingdanlistAdapter = new BendidingdanlistAdapter(context, new ArrayList<OrderlistBean.DataBean>(list));
					listView.setAdapter(bendidingdanlistAdapter);
					break;
				case 2:
					loadingDialog.dismiss();
					listView.onRefreshComplete();
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void getList() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			// User id read from the ACache store under the key "id".
			jsonObject.put("vipid", aCache.getAsString("id"));
			HttpUtils.post(context, "https://www.shop.example/index.php/Home/Shop/locationOrder", jsonObject, new TextCallBack() {
				@Override
				protected void onSuccess(String text) {

					Log.e("本地订单list", text);
					bendidingdanlistBean = GsonUtils.JsonToBean(text, BdSuoyoudingdanBean.class);
					// A status of 1 goes to the handler as message 1, anything else as message 2.
					// Unlike onFailure, this path leaves the loading dialog open until the handler
					// runs.
					if (bendidingdanlistBean.getStatus() == 1) {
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
					listView.onRefreshComplete();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		// This also runs on first display, since initData loads nothing. Clearing first keeps the
		// reload from duplicating rows.
		list.clear();
		getList();
		super.onResume();
	}
}
