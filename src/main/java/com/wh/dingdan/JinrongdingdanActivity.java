/*
 * Shows the logged-in user's order list one page at a time, loaded from the server, with
 * pull-to-refresh. getJinrong posts the user id, page number and page size. Its callback parses
 * the reply into jinrongdingdanBean and hands off to the handler with message 1 (append rows) or 2
 * (append nothing). Both handler branches end in setAdapter, which stops the refresh animation and
 * creates or refreshes the adapter over the shared jinronglist. Pulling down resets to page 1;
 * pulling up loads the page that index_page already points at. Tapping a row opens a detail screen
 * with that row's sid and fid.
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
import com.wh.adapter.JinRongDingDanAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.JinrongdingdanBean;
import com.wh.gerenzx.Ge_JrCpxqActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JinrongdingdanActivity extends BaseActivity {

	private Context context;
	private ACache aCache;
	private LoadingDialog loadingDialog;
	private PullToRefreshListView listView;
	private LinearLayout back;
	private TextView title;
	private JinRongDingDanAdapter jinrongadapter;
	/**
	 * Rows on screen, passed by reference to the adapter; pull-down clears it and message 1
	 * appends to it, so the adapter only needs a notify.
	 */
	private List<JinrongdingdanBean.DataEntity> jinronglist;
	private int index = 1;
	private View view;
	private Intent intent;
	/**
	 * Page to request next: starts at 1, goes up only after a status-1 reply, and is reset by
	 * pull-down; after two good loads it is 3.
	 */
	private int index_page = 1;
	private int index_size = 10;
	/**
	 * Written in the network callback and read in the handler; it holds only the latest reply, not
	 * all pages.
	 */
	private JinrongdingdanBean jinrongdingdanBean;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The page's items are appended in server order; an empty page adds nothing,
					// but the adapter is still refreshed below.
					if (jinrongdingdanBean.getData().size() > 0) {
						for (int i = 0; i < jinrongdingdanBean.getData().size(); i++) {
							jinronglist.add(jinrongdingdanBean.getData().get(i));
						}

					}
					setAdapter();
					break;
				// Sent when the reply status is not 1: the list stays as it was and only the
				// refresh indicator is stopped.
				case 2:
					listView.onRefreshComplete();
					setAdapter();
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_jinrongdingdan);
		context = this;
		loadingDialog = new LoadingDialog(context);
		aCache = ACache.get(context);
		jinronglist = new ArrayList<>();
		listView = (PullToRefreshListView) findViewById(R.id.jinrongdingdan_listview);
		back = (LinearLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("会员订单");

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing and notifying before the request keeps the adapter's count in step with
				// the emptied list while the new page loads.
				jinronglist.clear();
				if (jinrongadapter != null) {
					jinrongadapter.notifyDataSetChanged();
				}
				index_page = 1;
				getJinrong();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No page change here, since index_page was already advanced after the previous
				// good load.
				getJinrong();
			}
		});

	}

	@Override
	protected void initData() {
		getJinrong();
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 减去下拉刷新头部占用的位置
				intent = new Intent(context, Ge_JrCpxqActivity.class);
				intent.putExtra("sid", jinronglist.get(position - 1).getS_id());
				intent.putExtra("fid", jinronglist.get(position - 1).getS_fid());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
	private void setAdapter() {
		// Ends the pull-to-refresh animation on every result path that reaches the handler.
		listView.onRefreshComplete();
		// The adapter is built on the first result and reused after that, because it wraps
		// jinronglist itself.
		if (jinrongadapter == null) {
			jinrongadapter = new JinRongDingDanAdapter(context, jinronglist);
			listView.setAdapter(jinrongadapter);
		} else {
			jinrongadapter.notifyDataSetChanged();
		}
	}
	private void getJinrong() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			// The user id is read from the cache key "id".
			jsonObject.put("u_id", aCache.getAsString("id"));
			jsonObject.put("index_page", index_page);
			jsonObject.put("index_size", index_size);
			Log.e("dingdan", "json=" + jsonObject);
			HttpUtils.post(context, "https://www.shop.example/index.php/Home/Fixed/myprolist", jsonObject, new TextCallBack() {
				@Override
				protected void onSuccess(String text) {
					Log.e("dingdan", "text=" + text);
					loadingDialog.dismiss();
					jinrongdingdanBean = GsonUtils.JsonToBean(text, JinrongdingdanBean.class);
					// index_page goes up only on status 1, so after any other status the next
					// pull-up asks for the same page again.
					if (jinrongdingdanBean.getStatus() == 1) {
						Message msg = new Message();
						msg.what = 1;
						// The list and adapter are changed in handleMessage rather than in this
						// callback.
						handler.sendMessage(msg);
						index_page++;
					} else {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}

				@Override
				protected void onFailure(ResponseException e) {
					// On network failure the list and index_page stay as they were; only the
					// refresh animation and dialog are closed.
					listView.onRefreshComplete();
					loadingDialog.dismiss();
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
