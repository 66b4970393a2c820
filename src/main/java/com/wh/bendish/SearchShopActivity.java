/*
 * Lets the user browse shops near a position from the launching Intent, either by keyword search
 * or by server-side orderings and filters. Each mode posts a JSON request through HttpUtils; its
 * callback parses the reply with GsonUtils into a bean field and posts a code to the handler,
 * which fills dianpulist or searchlist and binds the matching adapter. flag remembers the last
 * mode so pull gestures repeat it, while index_page, sortflag and the filter object carry paging,
 * order and filter choices between calls. One PopupWindow shows either the sort rows or the filter
 * panel of a single inflated layout.
 */
package com.wh.bendish;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.IndextwoAdapter;
import com.wh.adapter.SearchShopAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.BendishBean;
import com.wh.bean.SearchshopBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView must run before initListener, because the listeners attach to views and popup children
 * that initView looks up; initData has an empty body here.
 */
public class SearchShopActivity extends BaseActivity {

	/**
	 * sousuo_bottom holds the result list and wushuju the no-data view; handler codes 1, 3 and 4
	 * show exactly one of the two.
	 */
	private LinearLayout shaixuan, paixu, fanhui,sousuo_bottom,wushuju;
	private TextView xiaoliang, juli, search;
	private PullToRefreshListView listView;
	private IndextwoAdapter adapter;
	private SearchShopAdapter searchShopAdapter;
	/**
	 * Position sent with every request except the filter; read from the Intent extras, and 0 when
	 * an extra is missing.
	 */
	private double lat, lng;
	/**
	 * Last parsed reply of the sort, distance, sales or filter request; each callback overwrites
	 * it before posting to the handler, which reads it there.
	 */
	private BendishBean bendishBean;
	/**
	 * Rows for IndextwoAdapter; cleared and refilled in place, never reassigned, so the adapter
	 * keeps pointing at the same list.
	 */
	private List<BendishBean.DataEntity> dianpulist;
	private ACache aCache;
	private EditText keyword;
	/**
	 * Rows for SearchShopAdapter; search replies are appended to it, so a new search must clear it
	 * first.
	 */
	private List<SearchshopBean.DataEntity> searchlist;
	private Context context;
	Intent intent;
	private PopupWindow popupWindow;
	private View conentView;
	private LoadingDialog loadingDialog;
	/**
	 * popupflag is 1 while the filter panel is open and paixuzhi is 1 while the sort rows are
	 * open; each click on the matching tab toggles its flag. index_page is the 1-based page sent
	 * with requests and index_size the page size.
	 */
	private int popupflag = 0, paixuzhi = 0, index_page = 1, index_size = 10;
	private LinearLayout zonghepaixu, tclin;
	private RelativeLayout zonghe, pingfen, qisong, peisong, renjungao,
			renjundi;
	private TextView mianfei, xinshangjia, huodao, ling, ershi, wushi, yibai,
			erbai, qingchu, wancheng;
	/**
	 * Filter criteria collected from popup clicks; keys persist between clicks and requests until
	 * Clear replaces the whole object.
	 */
	private JSONObject shaixuanObject = new JSONObject();
	/**
	 * Value sent as sorts by getShoplist: 1 to 5 are set by the bendipop_pingfen, qisong, peisong,
	 * renjungao and renjundi rows in that order, and Done also sets 2.
	 */
	private int sortflag = 1;
	private String cate_id;
	private SearchshopBean searchshopBean;
	private List<TextView> shaixuanlist;
	// 下拉/上拉刷新时使用的列表类型
	private int flag = 1;
	/**
	 * Created on the activity's thread, so the network callbacks hand their results here, and the
	 * views are updated on that thread according to the codes below.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Code 1: a successful shop reply replaces dianpulist with its rows, so a later page
			// overwrites the earlier one rather than appending; an empty reply shows the no-data
			// view instead.
			case 1:
				dianpulist.clear();
				listView.onRefreshComplete();
				if (bendishBean.getData().size() > 0) {
					sousuo_bottom.setVisibility(View.VISIBLE);
					wushuju.setVisibility(View.GONE);
					for (int i = 0; i < bendishBean.getData().size(); i++) {
						dianpulist.add(bendishBean.getData().get(i));
					}
					setAdapter();
				} else {
					sousuo_bottom.setVisibility(View.GONE);
					wushuju.setVisibility(View.VISIBLE);
				}
				break;
			// Code 2: the server status was not 1; the refresh ends and the current rows stay, and
			// the list is rebound to dianpulist if it was showing search results.
			case 2:
				listView.onRefreshComplete();
				setAdapter();
				break;
			// Code 3: search rows are appended, so a pull-up adds the next page under the earlier
			// ones. Visibility depends on the total kept, not on this reply alone; for example, 10
			// rows kept plus an empty page 2 still shows the list.
			case 3:

				if (searchshopBean.getData().size() > 0) {
					for (int i = 0; i < searchshopBean.getData().size(); i++) {
						searchlist.add(searchshopBean.getData().get(i));
					}
				}
				if (searchlist.size() > 0) {
					sousuo_bottom.setVisibility(View.VISIBLE);
					wushuju.setVisibility(View.GONE);
				} else {
					sousuo_bottom.setVisibility(View.GONE);
					wushuju.setVisibility(View.VISIBLE);
				}
				setSearchAdapter();
				break;
			// Code 4: a search reply whose status is not 1 adds nothing, but it still updates
			// visibility and binds the search adapter, so an empty searchlist shows the no-data
			// view.
			case 4:

				if (searchlist.size() > 0) {
					sousuo_bottom.setVisibility(View.VISIBLE);
					wushuju.setVisibility(View.GONE);
				} else {
					sousuo_bottom.setVisibility(View.GONE);
					wushuju.setVisibility(View.VISIBLE);
				}
				setSearchAdapter();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_shop);
		context=SearchShopActivity.this;
		aCache = ACache.get(SearchShopActivity.this);
		// One PopupWindow serves both the sort rows and the filter panel; showPop and showPop1 set
		// its content and pick which half is visible.
		popupWindow = new PopupWindow();
		dianpulist = new ArrayList<BendishBean.DataEntity>();
		shaixuanlist = new ArrayList<TextView>();
		searchlist = new ArrayList<SearchshopBean.DataEntity>();
		loadingDialog = new LoadingDialog(SearchShopActivity.this);
		lat = getIntent().getDoubleExtra("lat", 0);
		lng = getIntent().getDoubleExtra("lng", 0);
		listView = (PullToRefreshListView) findViewById(R.id.search_listview);
		shaixuan = (LinearLayout) findViewById(R.id.search_shaixuan);
		paixu = (LinearLayout) findViewById(R.id.search_paixu);
		xiaoliang = (TextView) findViewById(R.id.search_xiaoliang);
		juli = (TextView) findViewById(R.id.search_juli);
		fanhui = (LinearLayout) findViewById(R.id.search_back);
		search = (TextView) findViewById(R.id.search_queding);
		keyword = (EditText) findViewById(R.id.search_search);
		sousuo_bottom=(LinearLayout)findViewById(R.id.sousuo_bottom);
		wushuju=(LinearLayout)findViewById(R.id.wushuju);
		// Inflated once; both popup modes reuse this view, so its child buttons keep their
		// highlight state between openings.
		conentView = ((LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.bendimeishi_popupwindow, null);
		tclin = (LinearLayout) conentView.findViewById(R.id.bdms_tclin);
		zonghepaixu = (LinearLayout) conentView.findViewById(R.id.bdms_paixu);
		zonghe = (RelativeLayout) conentView.findViewById(R.id.bendipop_zonghe);
		pingfen = (RelativeLayout) conentView.findViewById(R.id.bendipop_pingfen);
		qisong = (RelativeLayout) conentView.findViewById(R.id.bendipop_qisong);
		peisong = (RelativeLayout) conentView.findViewById(R.id.bendipop_peisong);
		renjungao = (RelativeLayout) conentView.findViewById(R.id.bendipop_renjungao);
		renjundi= (RelativeLayout) conentView.findViewById(R.id.bendipop_renjundi);

		mianfei = (TextView) conentView.findViewById(R.id.pop_mianfei);
		xinshangjia = (TextView) conentView.findViewById(R.id.pop_xinshangjia);
		huodao = (TextView) conentView.findViewById(R.id.pop_huodao);
		ling = (TextView) conentView.findViewById(R.id.pop_ling);
		ershi = (TextView) conentView.findViewById(R.id.pop_ershi);
		wushi = (TextView) conentView.findViewById(R.id.pop_wushi);
		yibai = (TextView) conentView.findViewById(R.id.pop_yibai);
		erbai = (TextView) conentView.findViewById(R.id.pop_erbai);
		qingchu = (TextView) conentView.findViewById(R.id.pop_qingchu);
		wancheng = (TextView) conentView.findViewById(R.id.pop_wancheng);
		// Order matters: index 0 to 4 in this list is the argument renjunbianse receives from the
		// matching price button.
		shaixuanlist.add(ling);
		shaixuanlist.add(ershi);
		shaixuanlist.add(wushi);
		shaixuanlist.add(yibai);
		shaixuanlist.add(erbai);

		// Losing focus hides the soft keyboard for the search field.
		keyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					System.out.println("失去焦点");
					keyword.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0); // 强制隐藏键盘
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("eqweqeqweqwe",""+parent.getItemAtPosition(position));
				// The list shows one header row above the data, so position 1 is index 0 of the
				// list on screen (dianpulist while its adapter is set, else searchlist). Only shops
				// whose is_status is "1" open DianpuActivity; any other value, including null,
				// shows the closed-shop toast.
				String is_status = adapter != null ? dianpulist.get(position-1).getIs_status() : searchlist.get(position-1).getIs_status();
				if("1".equals(is_status)){
					intent = new Intent(SearchShopActivity.this, DianpuActivity.class);
					intent.putExtra("shopid", adapter != null ? dianpulist.get(position-1).getId() : searchlist.get(position-1).getId());
					startActivity(intent);}else{
						Toast.makeText(SearchShopActivity.this, "该店铺休息中", Toast.LENGTH_SHORT).show();
					}
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		// The activity is the click listener for all of these views and dispatches by view id in
		// onClick.
		shaixuan.setOnClickListener(this);
		paixu.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		search.setOnClickListener(this);
		paixu.setOnClickListener(this);
		shaixuan.setOnClickListener(this);
		zonghe.setOnClickListener(this);
		pingfen.setOnClickListener(this);
		qisong.setOnClickListener(this);
		peisong.setOnClickListener(this);
		renjungao.setOnClickListener(this);
		renjundi.setOnClickListener(this);
		xiaoliang.setOnClickListener(this);
		juli.setOnClickListener(this);
		mianfei.setOnClickListener(this);
		xinshangjia.setOnClickListener(this);
		huodao.setOnClickListener(this);
		ling.setOnClickListener(this);
		ershi.setOnClickListener(this);
		wushi.setOnClickListener(this);
		yibai.setOnClickListener(this);
		erbai.setOnClickListener(this);
		qingchu.setOnClickListener(this);
		wancheng.setOnClickListener(this);
		// Shows a search action on the keyboard; the key listener below handles Enter.
		keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keyword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter pressed down runs the same search as the search_queding button: blank text
				// only shows a toast, otherwise searchlist is emptied and page 1 is requested.
				// flag becomes 5 even for blank text, so pulls then repeat the search.
				if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(SearchShopActivity.this.getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					flag = 5;
					if ("".equals(keyword.getText().toString())) {
						Toast.makeText(SearchShopActivity.this, "请输入要搜索的内容",
								Toast.LENGTH_SHORT).show();
					} else {
						keyword.clearFocus();
						InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imms.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
						searchlist.clear();
						if (searchShopAdapter != null) {
							searchShopAdapter.notifyDataSetChanged();
						}
						index_page = 1;
						searchshop();

					}
				}
				// Returning false leaves the key event unconsumed, so the field still gets its
				// normal handling.
				return false;
			}
		});
		// Pull-down restarts the current mode at page 1; pull-up calls it again with index_page as
		// the last reply left it.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				index_page = 1;
				index_size = 10;
				switch (flag) {

				case 0:
					getShoplist();
					break;
				case 1:
					getShoplist();
					break;
				case 2:
					xiaoliang();
					break;
				case 3:
					julizuijin();
					break;
				case 4:
					Shaixuan();
					break;
				// Search replies are appended, so the list is emptied and the adapter notified
				// before page 1 is reloaded.
				case 5:
					searchlist.clear();
					if (searchShopAdapter != null) {
						searchShopAdapter.notifyDataSetChanged();
					}
					searchshop();
					break;

				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				switch (flag) {
				case 0:
					getShoplist();
					break;
				case 1:
					getShoplist();
					break;
				case 2:
					xiaoliang();
					break;
				case 3:
					julizuijin();
					break;
				case 4:
					Shaixuan();
					break;
				// searchshop advanced index_page after the last success, so this fetches the
				// following page, and handler code 3 appends it.
				case 5:
					searchshop();
					break;

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the keyboard and clears the text before closing the screen.
		case R.id.search_back:
			keyword.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0); // 强制隐藏键盘
			keyword.setText("");
			finish();
			break;
		case R.id.search_queding:
			flag = 5;
			if ("".equals(keyword.getText().toString())) {
				Toast.makeText(SearchShopActivity.this, "请输入要搜索的内容",
						Toast.LENGTH_SHORT).show();
			} else {
				searchlist.clear();
				if (searchShopAdapter != null) {
					searchShopAdapter.notifyDataSetChanged();
				}
				keyword.clearFocus();
				InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imms.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				index_page = 1;
				searchshop();

			}
			break;
		// Opens or closes the sort rows and switches pulls to getShoplist. popupflag is reset
		// because the shared window now shows the sort rows, so the next filter tab click opens
		// the panel rather than dismissing it.
		case R.id.search_paixu:
			flag = 1;
			if (paixuzhi == 0) {
				showPop1();
				paixuzhi = 1;
			} else {
				popupWindow.dismiss();
				paixuzhi = 0;
			}
			popupflag = 0;
			break;
		// The sales and distance orderings restart at page 1 with an empty shop list before
		// fetching.
		case R.id.search_xiaoliang:
			flag = 2;
			index_page = 1;
			dianpulist.clear();
			xiaoliang();
			break;
		case R.id.search_juli:
			// flag 3 makes later pulls call julizuijin.
			flag = 3;
			index_page = 1;
			dianpulist.clear();
			julizuijin();
			break;
		case R.id.search_shaixuan:
			// flag 4 makes later pulls call Shaixuan.
			flag = 4;
			// Toggles the filter panel in the shared window; paixuzhi is reset for the same reason
			// popupflag is reset in the sort case.
			if (popupflag == 0) {
				showPop();
				popupflag = 1;
			} else {
				popupWindow.dismiss();
				popupflag = 0;
			}
			paixuzhi = 0;
			break;
		// The delivery and new options exclude each other: each removes the other's key, resets
		// both buttons' look and then highlights itself.
		case R.id.pop_mianfei:
			try {
				shaixuanObject.remove("new");
				shaixuanObject.put("delivery", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			shangjiatesebianse();
			mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiaozhuse);
			mianfei.setTextColor(getResources().getColor(R.color.white));
			break;

		case R.id.pop_xinshangjia:
			try {
				shaixuanObject.remove("delivery");
				shaixuanObject.put("new", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			shangjiatesebianse();
			xinshangjia.setBackgroundResource(R.drawable.shaixuanyuanjiaozhuse);
			xinshangjia.setTextColor(getResources().getColor(R.color.white));
			break;

		// Price buttons store a range as avg1 and avg2, replacing any earlier pick; for example,
		// pop_wushi sends avg1 50 and avg2 100, and renjunbianse(2) highlights the third button.
		case R.id.pop_ling:
			renjunbianse(0);
			try {
				shaixuanObject.put("avg1", 0);
				shaixuanObject.put("avg2", 20);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case R.id.pop_ershi:
			renjunbianse(1);
			try {
				shaixuanObject.put("avg1", 20);
				shaixuanObject.put("avg2", 50);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.pop_wushi:
			renjunbianse(2);
			try {
				shaixuanObject.put("avg1", 50);
				shaixuanObject.put("avg2", 100);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.pop_yibai:
			renjunbianse(3);
			try {
				shaixuanObject.put("avg1", 100);
				shaixuanObject.put("avg2", 200);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.pop_erbai:
			renjunbianse(4);
			try {
				shaixuanObject.put("avg1", 200);
				shaixuanObject.put("avg2", 1000);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// A new object drops every key, including the cate_id and city_id that Shaixuan wrote into
		// the old one.
		case R.id.pop_qingchu:
			shaixuanObject = new JSONObject();
			qingchushaixuan();
			break;
		// Runs the filter only when the object has keys. Because Shaixuan writes cate_id and
		// city_id into it, after one filter run Done requests again even with no option picked,
		// until Clear is used. sortflag 2 then also applies to later getShoplist calls.
		case R.id.pop_wancheng:
			popupWindow.dismiss();
			popupflag = 0;
			index_page = 1;
			if (shaixuanObject != null && shaixuanObject.length() != 0) {
				dianpulist.clear();
				sortflag = 2;
				Shaixuan();
			}
			break;
		// Reloads with sortflag unchanged; the rows below set sortflag to 1 to 5 first. All of
		// them close the window, reset both popup flags and restart at page 1, and flag stays as
		// the sort tab set it, so pulls call getShoplist.
		case R.id.bendipop_zonghe:
			popupflag = 0;
			paixuzhi = 0;
			index_page = 1;
			popupWindow.dismiss();
			getShoplist();
			break;
		case R.id.bendipop_pingfen:
			popupWindow.dismiss();
			sortflag = 1;
			popupflag = 0;
			paixuzhi = 0;
			index_page = 1;

			getShoplist();
			break;
		case R.id.bendipop_qisong:
			popupWindow.dismiss();
			sortflag = 2;
			popupflag = 0;
			paixuzhi = 0;
			index_page = 1;

			getShoplist();
			break;
		case R.id.bendipop_peisong:
			popupWindow.dismiss();
			sortflag = 3;
			popupflag = 0;
			paixuzhi = 0;
			index_page = 1;
			getShoplist();
			break;
		case R.id.bendipop_renjungao:
			popupWindow.dismiss();
			sortflag = 4;
			popupflag = 0;
			paixuzhi = 0;
			index_page = 1;
			getShoplist();
			break;
		case R.id.bendipop_renjundi:
			popupWindow.dismiss();
			sortflag = 5;
			popupflag = 0;
			paixuzhi = 0;
			index_page = 1;
			getShoplist();
			break;
		}
	}

	/**
	 * The adapter is created when the list switches to dianpulist (dropping the search adapter);
	 * later calls only notify, which relies on that list never being reassigned.
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new IndextwoAdapter(SearchShopActivity.this, dianpulist);
			listView.setAdapter(adapter);
			// Clearing the other adapter is what the item-click listener tests to decide which
			// list a row index refers to.
			searchShopAdapter = null;
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Bound to searchlist when the list switches to it (dropping the shop adapter); later calls
	 * only notify, which relies on that list never being reassigned.
	 */
	private void setSearchAdapter() {
		if (searchShopAdapter == null) {
			searchShopAdapter = new SearchShopAdapter(searchlist,
					SearchShopActivity.this);
			listView.setAdapter(searchShopAdapter);
			// adapter becomes null, so item clicks then read searchlist.
			adapter = null;
		} else {
			searchShopAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the filter half of the shared content at full display size, under the filter tab.
	 */
	private void showPop() {
		zonghepaixu.setVisibility(View.GONE);
		tclin.setVisibility(View.VISIBLE);
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		popupWindow.setHeight(getWindowManager().getDefaultDisplay()
				.getHeight());
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(conentView);
		popupWindow.showAsDropDown(shaixuan);
	}

	// 搜索商家
	private void searchshop() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			// city_id comes from the shared ACache; index_page selects the page, which the success
			// path advances.
			jsonObject.put("keyword", keyword.getText().toString());
			jsonObject.put("lng", lng);
			jsonObject.put("lat", lat);
			jsonObject.put("index_page", index_page);
			jsonObject.put("index_size", index_size);
			jsonObject.put("city_id", aCache.getAsString("city_id"));
			Log.e("json=======搜索", jsonObject + "");

			HttpUtils.post(
					SearchShopActivity.this,
					"https://www.shop-api.example/index.php/Home/Shop/searchShop", jsonObject,
					new TextCallBack() {

						@Override
						protected void onSuccess(String text) {
							loadingDialog.dismiss();
							listView.onRefreshComplete();
							Log.e("搜索结果", "text=" + text);
							searchshopBean = GsonUtils.JsonToBean(text,
									SearchshopBean.class);
							// Status 1 posts code 3 (append) and advances index_page for the next
							// pull-up; any other status posts code 4 and keeps the page.
							if (searchshopBean.getStatus() == 1) {
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
								index_page++;

							} else {
								Message msg = new Message();
								msg.what = 4;
								handler.sendMessage(msg);
							}
						}

						// On failure only the dialog and the refresh are ended; the lists and
						// views stay as they were.
						@Override
						protected void onFailure(TextCallBack.ResponseException e) {
							loadingDialog.dismiss();
							listView.onRefreshComplete();
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Same window setup as showPop but showing the sort rows; this one is also anchored under the
	 * filter tab.
	 */
	private void showPop1() {
		zonghepaixu.setVisibility(View.VISIBLE);
		tclin.setVisibility(View.GONE);
		popupWindow.setWidth(getWindowManager()
				.getDefaultDisplay().getWidth());
		popupWindow.setHeight(getWindowManager()
				.getDefaultDisplay().getHeight());
		popupWindow
				.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(conentView);
		popupWindow.showAsDropDown(shaixuan);
	}

	/**
	 * Posts the filter object itself (not a copy) to the choose endpoint. The handler ends the
	 * pull refresh after a reply, since onSuccess does not; onFailure ends it itself.
	 */
	private void Shaixuan() {
		loadingDialog.show();
		try {
			// cate_id 0 and the cached city_id are written into the shared filter object itself,
			// so they remain in it for later requests and length checks.
			shaixuanObject.put("cate_id", 0);
			shaixuanObject.put("city_id", aCache.getAsString("city_id"));
			Log.e("========筛选=======", "shaixuanObject======" + shaixuanObject);
			HttpUtils.post(SearchShopActivity.this,
					"https://www.shop-api.example/index.php/Home/Shop/choose",
					shaixuanObject, new TextCallBack() {

						@Override
						protected void onSuccess(String text) {
							Log.e("========筛选=======", "text======" + text);
							loadingDialog.dismiss();
							bendishBean = GsonUtils.JsonToBean(text,
									BendishBean.class);

							// Status 1 posts code 1, which replaces the shop rows, and advances
							// index_page; any other status posts code 2, which keeps the rows.
							if (bendishBean.getStatus() == 1) {
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
								index_page++;

							} else {
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);
							}
						}

						@Override
						protected void onFailure(TextCallBack.ResponseException e) {
							loadingDialog.dismiss();
							listView.onRefreshComplete();
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Requests shops ordered by sortflag, with the current page and position; the reply goes
	 * through the same handler codes 1 and 2 as the filter.
	 */
	private void getShoplist() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("lat", lat);
			jsonObject.put("lng", lng);
			jsonObject.put("sorts", sortflag);
			jsonObject.put("index_size", index_size);
			jsonObject.put("index_page", index_page);
			jsonObject.put("city_id", aCache.getAsString("city_id"));
			Log.e("本地生活商家列表", "json=" + jsonObject);

			HttpUtils.post(SearchShopActivity.this,
					"https://www.shop-api.example/index.php/Home/Shop/sort",
					jsonObject, new TextCallBack() {

						@Override
						protected void onSuccess(String text) {
							listView.onRefreshComplete();
							Log.e("本地生活商家列表", "text=" + text);
							loadingDialog.dismiss();
							listView.onRefreshComplete();
							bendishBean = GsonUtils.JsonToBean(text,
									BendishBean.class);
							// Status 1 replaces dianpulist through code 1; any other status keeps
							// the rows through code 2.
							if (bendishBean.getStatus() == 1) {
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
						protected void onFailure(TextCallBack.ResponseException e) {
							listView.onRefreshComplete();
							loadingDialog.dismiss();
						}

					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 距离最近排序
	private void julizuijin() {
		// Same request shape as xiaoliang, with no sort key: page, page size, position and cached
		// city_id, posted to minDistance.
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index_page", index_page);
			jsonObject.put("index_size", index_size);
			jsonObject.put("lat", lat);
			jsonObject.put("lng", lng);
			jsonObject.put("city_id", aCache.getAsString("city_id"));
			Log.e("距离最近", "jsonObject====" + jsonObject);
			HttpUtils.post(SearchShopActivity.this,
					"https://www.shop-api.example/index.php/Home/Shop/minDistance",
					jsonObject, new TextCallBack() {

						@Override
						protected void onSuccess(String text) {
							listView.onRefreshComplete();
							Log.e("距离最近", "text====" + text);

							loadingDialog.dismiss();
							listView.onRefreshComplete();
							bendishBean = GsonUtils.JsonToBean(text,
									BendishBean.class);
							if (bendishBean.getStatus() == 1) {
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
						protected void onFailure(TextCallBack.ResponseException e) {
							loadingDialog.dismiss();
							listView.onRefreshComplete();

						}

					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 销量最高
	private void xiaoliang() {
		// Same as julizuijin but posted to maxSale; both results reach the handler as code 1 or 2.
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index_page", index_page);
			jsonObject.put("index_size", index_size);
			jsonObject.put("lat", lat);
			jsonObject.put("lng", lng);
			jsonObject.put("city_id", aCache.getAsString("city_id"));

			Log.e("销量最高", "jsonObject====" + jsonObject);
			HttpUtils.post(SearchShopActivity.this,
					"https://www.shop-api.example/index.php/Home/Shop/maxSale",
					jsonObject, new TextCallBack() {

						@Override
						protected void onSuccess(String text) {
							listView.onRefreshComplete();
							Log.e("销量最高", "text====" + text);

							loadingDialog.dismiss();
							listView.onRefreshComplete();
							bendishBean = GsonUtils.JsonToBean(text,
									BendishBean.class);
							if (bendishBean.getStatus() == 1) {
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
						protected void onFailure(TextCallBack.ResponseException e) {
							loadingDialog.dismiss();
							listView.onRefreshComplete();
						}

					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	// 人均背景变色
	private void renjunbianse(int i) {
		// All five price buttons are reset first, so at most one is highlighted; an index outside
		// 0 to 4 leaves all of them reset.
		qingchu();
		for (int w = 0; w < shaixuanlist.size(); w++) {
			if (w == i) {
				shaixuanlist.get(i).setBackgroundResource(
						R.drawable.shaixuanyuanjiaozhuse);
				shaixuanlist.get(i).setTextColor(
						getResources().getColor(R.color.white));
			}
		}
	}

	// 商家特色背景变色
	private void shangjiatesebianse() {
		// Resets only the two feature buttons; the caller then highlights the one that was
		// clicked.
		mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiao);
		mianfei.setTextColor(getResources().getColor(R.color.heise));
		xinshangjia.setBackgroundResource(R.drawable.shaixuanyuanjiao);
		xinshangjia.setTextColor(getResources().getColor(R.color.heise));
	}

	// 人均背景清除
	private void qingchu() {
		// Price buttons return to the zhuse text colour, while the feature buttons use heise.
		for (int i = 0; i < shaixuanlist.size(); i++) {
			shaixuanlist.get(i).setBackgroundResource(
					R.drawable.shaixuanyuanjiao);
			shaixuanlist.get(i).setTextColor(
					getResources().getColor(R.color.zhuse));
		}
	}

	// 清除筛选
	private void qingchushaixuan() {
		// Applies the resets of both qingchu and shangjiatesebianse; the caller replaces the
		// filter object itself.
		for (int i = 0; i < shaixuanlist.size(); i++) {
			shaixuanlist.get(i).setBackgroundResource(
					R.drawable.shaixuanyuanjiao);
			shaixuanlist.get(i).setTextColor(
					getResources().getColor(R.color.zhuse));
		}
		mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiao);
		mianfei.setTextColor(getResources().getColor(R.color.heise));
		xinshangjia.setBackgroundResource(R.drawable.shaixuanyuanjiao);
		xinshangjia.setTextColor(getResources().getColor(R.color.heise));
	}

}
