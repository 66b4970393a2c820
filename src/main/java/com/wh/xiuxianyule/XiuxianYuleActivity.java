/*
 * Builds a listing screen with a banner carousel, a category grid, a horizontal list, up to four
 * category tabs and a paged shop list. initData requests the categories. On a status-1 reply the
 * handler fills classlist, the tabs and the grid, takes the first category's id as cid, and
 * requests page 1 of the shop list. Successful network replies are parsed in the callback and
 * passed to the handler as message codes 1, 3, 4 and 7, and the handler does the view work. Tab
 * clicks and pull-down reset index_page and shoplist before fetching, while pull-up fetches
 * whatever page index_page holds.
 */
package com.wh.xiuxianyule;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.OnItemClickListener;
import com.wh.Meishi.MeishidianpuActivity;
import com.wh.adapter.MyPagerAdapter;
import com.wh.adapter.XiuXianGridviewAdapter;
import com.wh.adapter.XiuxianHengAdapter;
import com.wh.adapter.XiuxianleibiaoAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.AllClassBean;
import com.wh.bean.BannerBean;
import com.wh.bean.XiuxianyulelistBean;
import com.wh.bendish.DianpuActivity;
import com.wh.bendish.IndextwoFragment;
import com.wh.dianying.YingyuanActivity;
import com.wh.jiudian.JiudianXqActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.tools.RollPagerUtil;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiuxianYuleActivity extends BaseActivity {
	private LinearLayout search, fanhui;
	private ImageView fenxiang;
	private GridView gridView;
	private PullToRefreshScrollView scrollView;
	private RecyclerView henglistview;
	private MyListView listView;
	private RelativeLayout zuliaorela, yundongrela, shineirela, qitarela;
	private TextView zuliaotv, yundongtv, shineitv, qitatv;
	private View zuliaoview, yundongview, shineiview, qitaview;
	/**
	 * Next page to request. It starts at 1, goes up by one after each status-1 list reply, and is
	 * reset to 1 by a tab click or pull-down.
	 */
	private int index_page = 1;
	private XiuxianleibiaoAdapter liebiaoadapter;// 列表
	private LoadingDialog loadingDialog;// 加载
	/**
	 * Pages build up here and are shared with liebiaoadapter, so list click positions index
	 * straight into it.
	 */
	private List<XiuxianyulelistBean.DataEntity> shoplist;
	private XiuxianyulelistBean xiuxianyulelistBean;
	/**
	 * Read from the launching intent's extras and sent with every list request, so they are 0 when
	 * the extras are missing.
	 */
	public static double lng, lat;// 用户经纬度
	private ACache aCache;
	private Context context;
	private XiuxianHengAdapter hengAdapter;// 横向列表
	private List<String> henglists;
	private AllClassBean allClassBean;
	/**
	 * Filled only by handler case 1; tab n reads entry n-1 and grid clicks read entry position.
	 */
	private List<AllClassBean.DataEntity> classlist;
	private XiuXianGridviewAdapter gridviewAdapter;
	private Intent intent;
	/**
	 * Static copy of the intent's cate_id extra, set in initData.
	 */
	public static String cate_id;
	/**
	 * Category id sent as cid with each list request, parsed from a category's id string in
	 * handler case 1 and on tab clicks.
	 */
	private int cid;// 分类id
	private List<BannerBean.DataBean> bannerlist;
	private RollPagerUtil banner;
	private BannerBean bannerBean;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_xiuxian_yule);
		context = XiuxianYuleActivity.this;
		aCache = ACache.get(context);
		loadingDialog = new LoadingDialog(context);
		henglists = new ArrayList<String>();
		shoplist = new ArrayList<XiuxianyulelistBean.DataEntity>();
		classlist = new ArrayList<AllClassBean.DataEntity>();
		gridView = (GridView) findViewById(R.id.xiuxian_gridview);
		henglistview = (RecyclerView) findViewById(R.id.xiuxian_henglist);
		listView = (MyListView) findViewById(R.id.xiuxian_listview);
		fanhui = (LinearLayout) findViewById(R.id.xiuxian_back);
		fenxiang = (ImageView) findViewById(R.id.xiuxianfenxiang);
		search = (LinearLayout) findViewById(R.id.xiuxian_search);
		zuliaorela = (RelativeLayout) findViewById(R.id.xiuxian_zuliaorela);
		yundongrela = (RelativeLayout) findViewById(R.id.xiuxian_yundongrela);
		shineirela = (RelativeLayout) findViewById(R.id.xiuxian_shineirela);
		qitarela = (RelativeLayout) findViewById(R.id.xiuxian_qitarela);
		zuliaotv = (TextView) findViewById(R.id.xiuxian_zuliaotv);
		yundongtv = (TextView) findViewById(R.id.xiuxian_yundongtv);
		shineitv = (TextView) findViewById(R.id.xiuxian_shineitv);
		qitatv = (TextView) findViewById(R.id.xiuxian_qitatv);
		zuliaoview = findViewById(R.id.xiuxian_zuliaoview);
		yundongview = findViewById(R.id.xiuxian_yundongview);
		shineiview = findViewById(R.id.xiuxian_shineiview);
		qitaview = findViewById(R.id.xiuxian_qitaview);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.xiuxian_scroll);

		lat = getIntent().getDoubleExtra("lat", 0);
		lng = getIntent().getDoubleExtra("lng", 0);
		setLiebiaoadapter();
		// Orientation 0 is LinearLayoutManager.HORIZONTAL, so the list scrolls sideways.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context, 0, false);
		henglistview.setLayoutManager(linearLayoutManager);
		// setHengAdapter only builds an adapter while hengAdapter is null, so once this has run it
		// leaves this instance in place.
		hengAdapter = new XiuxianHengAdapter(context, henglists);
		henglistview.setAdapter(hengAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Status 2 plus the tapped category's id is passed here, whereas the search button
				// passes status 1 with no classid.
				intent = new Intent(context, XiuxianShagnjiaActivity.class);
				intent.putExtra("status", 2);
				intent.putExtra("classid",classlist.get(position)
						.getId());
				startActivity(intent);
			}
		});
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Page 1 is requested again, and the list is emptied and the adapter
						// notified before the request so old rows disappear at once.
						index_page = 1;
						shoplist.clear();
						if (liebiaoadapter != null) {
							liebiaoadapter.notifyDataSetChanged();
						}
						Yulelist();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// index_page is left unchanged, so this asks for the page after the last
						// successful one; after a failed or non-1 reply the same page is asked for
						// again.
						Yulelist();
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent(context, XiuxiansahangjiaxinxiActivity.class);
				// Passes the shop's getHa_id as "id"; position matches shoplist because the
				// adapter is built over that same list.
				intent.putExtra("id", shoplist.get(position).getHa_id());
				startActivity(intent);
			}
		});

		// 横向滑动列表点击事件
		henglistview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(context, XiuxiansahangjiaxinxiActivity.class);
				startActivity(intent);
			}
		});

		bannerlist = new ArrayList<BannerBean.DataBean>();
		banner = (RollPagerUtil) findViewById(R.id.xiuxian_banner);
		getbanner();
		banner.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The pager position can run past the list, so it is wrapped; e.g. position 7 with
				// 3 banners gives entry 1.
				int po = position % bannerlist.size();
				// Each module code opens a different screen, with the banner's getShopname value
				// passed as the id; modules 1 and 4 also pass IndextwoFragment's coordinates, and
				// codes 6, 7 and any others open nothing.
				if ("1".equals(bannerlist.get(po).getModule())) {
					intent = new Intent(context, MeishidianpuActivity.class);
					intent.putExtra("id", bannerlist.get(po).getShopname());
					intent.putExtra("lat", IndextwoFragment.lat);
					intent.putExtra("lng", IndextwoFragment.lng);
					Log.e("banner传=====",
							bannerlist.get(po).getShopname() + lat + lng);
					startActivity(intent);
				}
				if ("2".equals(bannerlist.get(po).getModule())) {
					intent = new Intent(context, YingyuanActivity.class);
					intent.putExtra("id", bannerlist.get(po).getShopname());
					startActivity(intent);
				}
				if ("3".equals(bannerlist.get(po).getModule())) {
					intent = new Intent(context,
							XiuxiansahangjiaxinxiActivity.class);
					intent.putExtra("id", bannerlist.get(po).getShopname());
					startActivity(intent);
				}
				if ("4".equals(bannerlist.get(po).getModule())) {
					intent = new Intent(context, JiudianXqActivity.class);
					intent.putExtra("id", bannerlist.get(po).getShopname());
					intent.putExtra("lat", IndextwoFragment.lat);
					intent.putExtra("lng", IndextwoFragment.lng);
					startActivity(intent);
				}
				if ("5".equals(bannerlist.get(po).getModule())) {
					intent = new Intent(context, DianpuActivity.class);
					intent.putExtra("shopid", bannerlist.get(po).getShopname());
					startActivity(intent);
				}
				if ("6".equals(bannerlist.get(po).getModule())) {
				}
				if ("7".equals(bannerlist.get(po).getModule())) {
				}
			}
		});
	}

	@Override
	protected void initData() {
		// getFenlei reads the same extra from the intent again instead of this field.
		cate_id = getIntent().getStringExtra("cate_id");
		getFenlei();
		setHengAdapter();
	}

	@Override
	protected void initListener() {
		search.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		zuliaorela.setOnClickListener(this);
		yundongrela.setOnClickListener(this);
		shineirela.setOnClickListener(this);
		qitarela.setOnClickListener(this);
		fenxiang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiuxian_back:
			finish();
			break;
		case R.id.xiuxian_search:
			intent = new Intent(context, XiuxianShagnjiaActivity.class);
			intent.putExtra("status", 1);
			startActivity(intent);
			break;
		// 分享
		case R.id.xiuxianfenxiang:
			GongJuUtils gongJuUtils = new GongJuUtils();
			gongJuUtils.setfenxiang(context);
			break;
		// Each tab highlights itself, restarts at page 1, takes the category at its own index as
		// cid and fetches; the handler only makes tab n visible when category n exists.
		case R.id.xiuxian_zuliaorela:
			bianse(1);
			index_page = 1;
			// The cleared list is not shown until the reply arrives, because notifying waits for
			// setLiebiaoadapter in handler case 3 or 4.
			shoplist.clear();
			cid = Integer.parseInt(classlist.get(0).getId());
			Yulelist();
			break;
		case R.id.xiuxian_yundongrela:
			bianse(2);
			index_page = 1;
			shoplist.clear();
			cid = Integer.parseInt(classlist.get(1).getId());
			Yulelist();
			break;
		case R.id.xiuxian_shineirela:
			bianse(3);
			index_page = 1;
			shoplist.clear();
			cid = Integer.parseInt(classlist.get(2).getId());
			Yulelist();
			break;
		case R.id.xiuxian_qitarela:
			bianse(4);
			index_page = 1;
			shoplist.clear();
			cid = Integer.parseInt(classlist.get(3).getId());
			Yulelist();
			break;
		}
	}

	// gridview
	private void setgridview() {
		// The first call builds the adapter over classlist; later calls only notify, because the
		// adapter already holds that list.
		if (gridviewAdapter == null) {
			gridviewAdapter = new XiuXianGridviewAdapter(context, classlist);
			gridView.setAdapter(gridviewAdapter);
		} else {
			gridviewAdapter.notifyDataSetChanged();
		}
	}

	private void setHengAdapter() {
		if (hengAdapter == null) {
			hengAdapter = new XiuxianHengAdapter(context, henglists);
			henglistview.setAdapter(hengAdapter);
		}
	}

	// 列表数据
	private void setLiebiaoadapter() {
		// A new adapter over shoplist is set on every call, so each page load and each non-1 reply
		// rebuilds the list view's adapter.
		liebiaoadapter = new XiuxianleibiaoAdapter(context, shoplist);
		listView.setAdapter(liebiaoadapter);
		liebiaoadapter.notifyDataSetChanged();
	}

	// 下面列表请求
	private void Yulelist() {
		// The dialog stays up until handler case 3 or 4 or onFailure dismisses it.
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index_page", index_page);
			// Ten rows per page; the city comes from the value cached under "city_id".
			jsonObject.put("index_size", 10);
			jsonObject.put("lng", lng);
			jsonObject.put("lat", lat);
			jsonObject.put("cid", cid);
			jsonObject.put("city_id", aCache.getAsString("city_id"));
			Log.e("休闲娱乐列表", "jsonObject=" + jsonObject);
			HttpUtils.post(context,
					"https://www.api-server.example/Home/Happy/foot_list",
					jsonObject, new TextCallBack() {
						@Override
						protected void onSuccess(String text) {
							Log.e("休闲娱乐列表", "text=" + text);
							xiuxianyulelistBean = GsonUtils.JsonToBean(text,
									XiuxianyulelistBean.class);
							// Only status 1 advances the page; any other status posts code 4,
							// which appends nothing.
							if (xiuxianyulelistBean.getStatus() == 1) {
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
								// The page counter is bumped here in the callback, after the
								// message is posted.
								index_page++;
							} else {
								Message msg = new Message();
								msg.what = 4;
								handler.sendMessage(msg);
							}
						}

						@Override
						protected void onFailure(ResponseException e) {
							loadingDialog.dismiss();
							scrollView.onRefreshComplete();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 获取分类
	private void getFenlei() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cate_id", getIntent().getStringExtra("cate_id"));
			jsonObject.put("city_id", aCache.getAsString("city_id"));
			Log.e("休闲娱乐分类", "jsonObject=" + jsonObject);
			HttpUtils.post(context,
					"https://www.api-server.example/Home/Foods/allClass",
					jsonObject, new TextCallBack() {
						@Override
						protected void onSuccess(String text) {
							Log.e("休闲娱乐分类", "text=" + text);
							allClassBean = GsonUtils.JsonToBean(text,
									AllClassBean.class);
							if (allClassBean.getStatus() == 1) {
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);
							}
						}

						// An empty failure handler means that if categories fail to load, no tabs
						// are set up and the shop list is never requested.
						@Override
						protected void onFailure(ResponseException e) {
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 设置字体颜色
	private void bianse(int index) {
		// All four tabs are first set to the plain colour with hidden underlines, and then only
		// the chosen one is highlighted; an index outside 1 to 4 leaves every tab plain.
		zuliaotv.setTextColor(getResources().getColor(R.color.heise));
		yundongtv.setTextColor(getResources().getColor(R.color.heise));
		shineitv.setTextColor(getResources().getColor(R.color.heise));
		qitatv.setTextColor(getResources().getColor(R.color.heise));
		zuliaoview.setVisibility(View.INVISIBLE);
		yundongview.setVisibility(View.INVISIBLE);
		shineiview.setVisibility(View.INVISIBLE);
		qitaview.setVisibility(View.INVISIBLE);
		switch (index) {
		case 1:
			zuliaotv.setTextColor(getResources().getColor(R.color.zhuse));
			zuliaoview.setVisibility(View.VISIBLE);
			break;
		case 2:
			yundongtv.setTextColor(getResources().getColor(R.color.zhuse));
			yundongview.setVisibility(View.VISIBLE);
			break;
		case 3:
			shineitv.setTextColor(getResources().getColor(R.color.zhuse));
			shineiview.setVisibility(View.VISIBLE);
			break;
		case 4:
			qitatv.setTextColor(getResources().getColor(R.color.zhuse));
			qitaview.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Runs the view updates for the message codes posted by the three request callbacks; codes 2
	 * and 8 have no case and are dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 分类
				// Every category is appended to classlist, but only the first four fill tabs; any
				// extra ones appear only in the grid. Because the list is appended to without
				// clearing, a second reply would add duplicates.
				for (int i = 0; i < allClassBean.getData().size(); i++) {
					classlist.add(allClassBean.getData().get(i));
					switch (i) {
					case 0:
						zuliaorela.setVisibility(View.VISIBLE);
						zuliaotv.setText(allClassBean.getData().get(i).getName());
						break;
					case 1:
						yundongrela.setVisibility(View.VISIBLE);
						yundongtv.setText(allClassBean.getData().get(i).getName());
						break;
					case 2:
						shineirela.setVisibility(View.VISIBLE);
						shineitv.setText(allClassBean.getData().get(i).getName());
						break;
					case 3:
						qitarela.setVisibility(View.VISIBLE);
						qitatv.setText(allClassBean.getData().get(i).getName());
						break;
					}
				}
				setgridview();
				// The list is fetched only when at least one category came back, and it opens on
				// the first one.
				if (classlist.size()>0){
					cid = Integer.parseInt(classlist.get(0).getId());
					Yulelist();
				}
				break;
			case 3:
				// Dismissing and ending the refresh here matches what the failure path does, so
				// the pull-to-refresh indicator always stops.
				loadingDialog.dismiss();
				scrollView.onRefreshComplete();
				// New rows are appended after the earlier pages, so pull-up grows the list rather
				// than replacing it.
				for (XiuxianyulelistBean.DataEntity dataEntity : xiuxianyulelistBean
						.getData()) {
					shoplist.add(dataEntity);
				}
				setLiebiaoadapter();
				break;
			case 4:
				scrollView.onRefreshComplete();
				loadingDialog.dismiss();
				setLiebiaoadapter();
				break;
			case 7:
				// Banners are appended to the list that click handling wraps over, so size and
				// click indexing agree.
				for (int i = 0; i < bannerBean.getData().size(); i++) {
					bannerlist.add(bannerBean.getData().get(i));
				}
				MyPagerAdapter myPagerAdapter = new MyPagerAdapter(bannerlist);
				// Autoplay every 5000 ms; the size is set before the adapter is attached.
				banner.setPlayDelay(5000);
				banner.setSize(bannerlist.size());
				banner.setAdapter(myPagerAdapter);
				break;
			}
		}
	};
	private void getbanner() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Requests banners with type "8" for the cached city; a status-1 reply reaches handler
			// case 7.
			jsonObject.put("type", "8");
			jsonObject.put("city_id", aCache.getAsString("city_id"));
			HttpUtils.post(context,
					"https://www.api-server.example/index.php/Home/Banner/bannerlist",
					jsonObject, new TextCallBack() {
						@Override
						protected void onSuccess(String text) {
							Log.e("indextwo", text);
							bannerBean = GsonUtils.JsonToBean(text,
									BannerBean.class);
							if (bannerBean.getStatus() == 1) {
								Message msg = new Message();
								msg.what = 7;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 8;
								handler.sendMessage(msg);
							}
						}

						@Override
						protected void onFailure(ResponseException e) {
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
