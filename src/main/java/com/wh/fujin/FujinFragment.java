/*
 * Shows a paged, pull-to-refresh list of nearby shops, loaded from one of four server requests
 * chosen by the mode held in flag: the sorted list (getShoplist), xiaoliang, julizuijin, or the
 * filtered list (Shaixuan). The first load starts in the location callback of dingwei, which
 * stores lat/lng and then calls getShoplist. Each request parses its reply into bendishBean and
 * posts message 3 (status 1) or 4 to the handler, which appends rows to dianpulist and refreshes
 * the adapter. One PopupWindow built on conentView serves as both the sort panel and the filter
 * panel, and the paixuzhi and popupflag flags track which one is open. initView must run before
 * initListener, because every listener is attached to a view found in initView.
 */
package com.wh.fujin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.IndextwoAdapter;
import com.wh.app.R;
import com.wh.bean.BendishBean;
import com.wh.bendish.DianpuActivity;
import com.wh.bendish.SearchShopActivity;
import com.wh.dingwei.DingWeiUtil;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GetHeightUtil;
import com.wh.tools.ToumingUtil;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 附近的Fragment
 */
public class FujinFragment extends Fragment implements View.OnClickListener{
	/**
	 * Views of the page header and of the filter panel; all of them are found in initView.
	 */
	private LinearLayout top,bottom,paixu,shaixuan,tclin;
	private TextView xiaoliang,juli,paixutv,qingchu,search,huodao,wancheng,mianfei,xinshangjia;
	private TextView ling,ershi,wushi,yibai,erbai,ftop;
	private List<TextView> shaixuanlist;
	private RelativeLayout  zonghe,pingfen,qisong,peisong,renjungao,renjundi;
	private LinearLayout wushuju,zonghepaixu, kouwei,popquan;
	private TextView zonghetv,pingfentv, qisongtv, peisongtv, renjungaotv,renjunditv,wushujutext;
	private ImageView zongheimg1,zongheimg2, pingfenimg1, pingfenimg2,qisongimg1, qisongimg2,peisongimg1, 
	peisongimg2,renjungaoimg1, renjungaoimg2,renjundiimg1, renjundiimg2;
	View view;
	private View conentView,topfujin,bdview;
	private LoadingDialog loadingDialog;
	/**
	 * Rows shown by the adapter. The adapter holds this same list object, so callers clear it or
	 * append to it and never assign a new list.
	 */
	private List<BendishBean.DataEntity> dianpulist;
	/**
	 * The last parsed server reply. The request callbacks set it and the handler reads it.
	 */
	private BendishBean bendishBean;
	private ACache aCache;
	private IndextwoAdapter adapter;
	/**
	 * Request body for the filter request. Chip clicks add keys to it and it keeps them across
	 * requests; only pop_qingchu replaces it with an empty object.
	 */
	private JSONObject shaixuanObject = new JSONObject();
	private PopupWindow popupWindow;
	Context context;
	private double lat, lng;
	/**
	 * Sort key sent as "sorts" by getShoplist only.
	 */
	private int sortflag = 0;
	/**
	 * Current list mode, used by pull-to-refresh to repeat the right request: 1 sorted list, 2
	 * xiaoliang, 3 julizuijin, 4 filter. The refresh switch treats 0 the same as 1.
	 */
	private int flag=1;
	/**
	 * Page number, starting at 1. It is reset to 1 whenever a new query starts and raised by one
	 * on pull-up.
	 */
	private int index_page=1;
	private int index_size=8;
	private int popupflag=0;//popupwindow隐藏0和显示1标志
	private int paixuzhi=0;//排序显隐标志，0隐藏，1是显示
	private PullToRefreshListView listView;
	private Intent intent;
	/**
	 * Created without a Looper, so it runs its messages on the thread that built the fragment. The
	 * network callbacks send messages here instead of touching the views themselves.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 3 means status 1. In filter mode the list is cleared first, so each filter
			// reply replaces the rows instead of extending them.
			case 3:
				if(flag == 4){
					dianpulist.clear();
				}
				listView.onRefreshComplete();
				if(bendishBean.getData().size()>0){
					wushuju.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					for (int i = 0; i < bendishBean.getData().size(); i++) {
						dianpulist.add(bendishBean.getData().get(i));
					}
					// With fewer than 5 rows, the bottom area is stretched to the screen height
					// minus 170 px (for example, 1920 becomes 1750). With 5 or more rows it wraps
					// its content.
					if(dianpulist.size()<5){
						WindowManager wm = (WindowManager) context
								.getSystemService(Context.WINDOW_SERVICE);
						int height = wm.getDefaultDisplay().getHeight()-170;
						ViewGroup.LayoutParams para1;
						para1 = bottom.getLayoutParams();
						para1.height = height;
						bottom.setLayoutParams(para1);
					}
					else{
						ViewGroup.LayoutParams para1;
						para1 = bottom.getLayoutParams();
						para1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
						bottom.setLayoutParams(para1);
					}
					setAdapter();
				}else{
					listView.onRefreshComplete();
					wushuju.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					wushujutext.setText("暂无商家");
				}
				break;
			case 4:
				// Message 4 means the status was not 1. The no-data view appears only when no rows
				// have been collected, so rows from earlier pages stay on screen.
				listView.onRefreshComplete();
				if (dianpulist.size() == 0) {// 没有数据显示无数据显示
					wushuju.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					wushujutext.setText("暂无商家");
					
				}
				setAdapter();
				break;
			}
			super.handleMessage(msg);
		}

		
	};
	/**
	 * Inflates the page and the popup layouts without a parent, keeps the context and the ACache,
	 * and starts location. It then binds views and listeners. The list only fills once location
	 * succeeds.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		//加载页面布局
		view = inflater.inflate(R.layout.activity_fujin_fragment, null);
		//弹出窗口布局
		conentView = inflater.inflate(R.layout.bendimeishi_popupwindow, null);
		context=getActivity();
		aCache=ACache.get(context);
		dingwei();
		initView();
		initListener();
		return view;
	}
	
	/**
	 * Finds the popup views in conentView and the page views in view, creates the empty row list
	 * and the reused PopupWindow, and hooks up the search button.
	 */
	private void initView() {
		//弹出泡泡
		tclin=(LinearLayout) conentView.findViewById(R.id.bdms_tclin);
		zonghepaixu=(LinearLayout) conentView.findViewById(R.id.bdms_paixu);
		zonghe = (RelativeLayout) conentView.findViewById(R.id.bendipop_zonghe);
		pingfen = (RelativeLayout) conentView.findViewById(R.id.bendipop_pingfen);
		qisong = (RelativeLayout) conentView.findViewById(R.id.bendipop_qisong);
		peisong = (RelativeLayout) conentView.findViewById(R.id.bendipop_peisong);
		renjungao = (RelativeLayout) conentView.findViewById(R.id.bendipop_renjungao);
		renjundi = (RelativeLayout) conentView.findViewById(R.id.bendipop_renjundi);
		popquan=(LinearLayout) conentView.findViewById(R.id.pop_quan);
		zongheimg1 = (ImageView) conentView.findViewById(R.id.zonghe_img1);
		zongheimg2 = (ImageView) conentView.findViewById(R.id.zonghe_img2);
		zonghetv = (TextView) conentView.findViewById(R.id.zonghe_tv);
		pingfenimg1 = (ImageView) conentView.findViewById(R.id.pingfen_img1);
		pingfenimg2 = (ImageView) conentView.findViewById(R.id.pingfen_img2);
		pingfentv = (TextView) conentView.findViewById(R.id.pingfen_tv);
		qisongimg1 = (ImageView) conentView.findViewById(R.id.qisong_img1);
		qisongimg2 = (ImageView) conentView.findViewById(R.id.qisong_img2);
		qisongtv = (TextView) conentView.findViewById(R.id.qisong_tv);
		peisongimg1 = (ImageView) conentView.findViewById(R.id.peisong_img1);
		peisongimg2 = (ImageView) conentView.findViewById(R.id.peisong_img2);
		peisongtv = (TextView) conentView.findViewById(R.id.peisong_tv);
		renjungaoimg1 = (ImageView) conentView.findViewById(R.id.renjungao_img1);
		renjungaoimg2 = (ImageView) conentView.findViewById(R.id.renjungao_img2);
		renjungaotv = (TextView) conentView.findViewById(R.id.renjungao_tv);
		renjundiimg1 = (ImageView) conentView.findViewById(R.id.renjundi_img1);
		renjundiimg2 = (ImageView) conentView.findViewById(R.id.renjundi_img2);
		renjunditv = (TextView) conentView.findViewById(R.id.renjundi_tv);
		//筛选--TV
		mianfei=(TextView) conentView.findViewById(R.id.pop_mianfei);
		xinshangjia=(TextView) conentView.findViewById(R.id.pop_xinshangjia);
		huodao=(TextView) conentView.findViewById(R.id.pop_huodao);
		ling=(TextView) conentView.findViewById(R.id.pop_ling);
		ershi=(TextView) conentView.findViewById(R.id.pop_ershi);
		wushi=(TextView) conentView.findViewById(R.id.pop_wushi);
		yibai=(TextView) conentView.findViewById(R.id.pop_yibai);
		erbai=(TextView) conentView.findViewById(R.id.pop_erbai);
		qingchu=(TextView) conentView.findViewById(R.id.pop_qingchu);
		wancheng=(TextView) conentView.findViewById(R.id.pop_wancheng);
		listView=(PullToRefreshListView) view.findViewById(R.id.fujin_listview);
		//无数据时
		wushuju=(LinearLayout) view.findViewById(R.id.wushuju);
		wushujutext=(TextView) view.findViewById(R.id.wushuju_text);
		loadingDialog = new LoadingDialog(context);
		dianpulist=new ArrayList<BendishBean.DataEntity>();
		ToumingUtil.touming(getActivity());
		paixu=(LinearLayout) view.findViewById(R.id.fujin_paixulin);
		paixutv=(TextView) view.findViewById(R.id.fujin_paixutv);
		topfujin=view.findViewById(R.id.fujin_top);
		//实例化popupwindow
		popupWindow = new PopupWindow();
		bottom=(LinearLayout) view.findViewById(R.id.fujin_bottom);
		//排序＼筛选＼
		shaixuan=(LinearLayout) view.findViewById(R.id.fujin_shaixuan);
		xiaoliang=(TextView) view.findViewById(R.id.fujin_xiaoliang);
		juli=(TextView) view.findViewById(R.id.fujin_juli);
		ftop=(TextView) view.findViewById(R.id.fujintop);
		ftop.getLayoutParams().height = GetHeightUtil.getztl(context);
		
		search=(TextView) view.findViewById(R.id.fujin_search);
		//人均价格筛选
		shaixuanlist= new ArrayList<TextView>();
		shaixuanlist.add(ling);
		shaixuanlist.add(ershi);
		shaixuanlist.add(wushi);
		shaixuanlist.add(yibai);
		shaixuanlist.add(erbai);
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent=new Intent(context,SearchShopActivity.class);
				// lat and lng are doubles that stay 0.0 until the location callback has run.
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				startActivity(intent);
			}
		});
	}
	/**
	 * Sends every header, sort-row and filter-chip click to onClick, and sets up paging and row
	 * taps on the list.
	 */
	private void initListener() {
		paixu.setOnClickListener(this);
		shaixuan.setOnClickListener(this);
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
		//筛选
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
		xiaoliang.setOnClickListener(this);
		juli.setOnClickListener(this);
		popquan.setOnClickListener(this);
		//刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts over: back to page 1 with size 8, and the list is emptied. The
				// adapter is told at once so old rows vanish before the reply arrives. Then the
				// current mode's request runs again.
				index_page=1;
				index_size=8;
				dianpulist.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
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
				}
				
				
				
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page in the current mode. The handler appends the
				// reply, except in filter mode, where it replaces the rows.
				index_page=index_page+1;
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
				}
			}
		});
		//item点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code reads row position - 1, so it treats list position 1 as dianpulist
				// index 0. Only a shop whose is_status is "1" opens, with its id sent as "shopid";
				// other shops show a toast instead.
				if ("1".equals(dianpulist.get(position - 1).getIs_status()) ) {
					intent = new Intent(context, DianpuActivity.class);
					intent.putExtra("shopid", dianpulist.get(position - 1).getId());
					startActivity(intent);
				} else {
					Toast.makeText(context, "该店铺休息中", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Shows the popup with the filter panel (tclin) and hides the sort panel. The window fills the
	 * screen, does not take focus, closes on an outside touch, and hangs below the filter header.
	 */
	@SuppressWarnings("deprecation")
	private void showPop() {
		zonghepaixu.setVisibility(View.GONE);
		tclin.setVisibility(View.VISIBLE);
		popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
		popupWindow.setHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight());
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow的View
		popupWindow.setContentView(conentView);
		popupWindow.showAsDropDown(shaixuan);

	}
	/**
	 * Same as showPop but with the sort panel (zonghepaixu) visible. It reuses the same window and
	 * content view, and it also hangs below the filter header.
	 */
	@SuppressWarnings("deprecation")
	private void showPop1() {
		zonghepaixu.setVisibility(View.VISIBLE);
		tclin.setVisibility(View.GONE);
		popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
		popupWindow.setHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight());
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow的View
		popupWindow.setContentView(conentView);
		popupWindow.showAsDropDown(shaixuan);

	}
	/* 设置适配器 */
	private void setAdapter() {
		// The adapter is created once and bound to dianpulist. Later changes to that same list
		// only need notifyDataSetChanged.
		if (adapter == null) {
			adapter = new IndextwoAdapter(context, dianpulist);
			listView.setAdapter(adapter);
		} else {
			/* 更新数据 */
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Routes all clicks by view id. Header taps switch the mode and toggle panels; panel taps
	 * change the filter body or the sort key.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The sort header opens or closes the sort panel based on paixuzhi. It sets mode 1 so
		// pull-to-refresh uses getShoplist, and it resets popupflag so the next filter-header tap
		// opens the filter panel.
		case R.id.fujin_paixulin:
			flag=1;
			if(paixuzhi==0){
				showPop1();
				paixuzhi=1;
			}else{
				popupWindow.dismiss();
				paixuzhi=0;
			}
			popupflag=0;
			break;
		// Starts a new xiaoliang query from page 1 with an empty list. index_size keeps its
		// current value.
		case R.id.fujin_xiaoliang:
			flag=2;
			index_page=1;
			dianpulist.clear();
			xiaoliang();
			break;
		case R.id.fujin_juli:
			flag=3;
			index_page=1;
			dianpulist.clear();
			julizuijin();
			break;
		// The filter header opens or closes the filter panel. Mode 4 is set even if the panel is
		// closed without pressing pop_wancheng.
		case R.id.fujin_shaixuan:
			flag=4;
			if(popupflag==0){
				showPop();
				popupflag=1;
			}else{
				popupWindow.dismiss();
				popupflag=0;
			}
			paixuzhi=0;
			break;
		// A tap on pop_quan closes the popup and clears both open flags.
		case R.id.pop_quan:
			popupWindow.dismiss();
			paixuzhi=0;
			popupflag=0;
			break;
		
		// The "delivery" and "new" keys exclude each other: each chip removes the other's key
		// before adding its own, and only the tapped chip stays highlighted.
		case R.id.pop_mianfei:
			dianpulist.clear();
			try {
				shaixuanObject.remove("new");
				shaixuanObject.put("delivery",0);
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
		
		
		// Each price chip highlights itself and writes an avg1/avg2 range. For example, pop_ershi
		// sends avg1 20 and avg2 50. The keys are the same for every chip, so a new tap overwrites
		// the old range.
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
				shaixuanObject.put("avg2", 3000);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Drops every filter key and resets the chip styles, but sends no request. Shaixuan puts
		// cate_id, lat, lng and city_id back on its next call.
		case R.id.pop_qingchu:
			shaixuanObject = new JSONObject();
			qingchushaixuan();
			break;
		// Applies the filter: closes the popup, resets the page and the rows, and sends the filter
		// body.
		case R.id.pop_wancheng:
			popupWindow.dismiss();
			popupflag = 0;
			index_page = 1;
			dianpulist.clear();
			Shaixuan();
			break;
			
		// Each sort row resets every row's style, highlights itself, closes the popup and reloads
		// from page 1. sortflag is sent as "sorts": 0 overall, 1 rating, 2 minimum order, 3 delivery
		// fee, 4 average price high to low, 5 low to high.
		case R.id.bendipop_zonghe:
			dianpulist.clear();
			huanyuan();
			zongheimg1.setImageResource(R.mipmap.meishi_paixu);
			zongheimg2.setVisibility(View.VISIBLE);
			zonghetv.setTextColor(getResources().getColor(R.color.zhuse));
			paixutv.setText("综合排序");
			sortflag=0;
			popupflag=0;
			paixuzhi=0;
			index_page=1;
			popupWindow.dismiss();
			getShoplist();
			break;
		case R.id.bendipop_pingfen:
			dianpulist.clear();
			popupWindow.dismiss();
			huanyuan();
			pingfenimg1.setImageResource(R.mipmap.meishi_pingfen);
			pingfenimg2.setVisibility(View.VISIBLE);
			pingfentv.setTextColor(getResources().getColor(R.color.zhuse));
			paixutv.setText("评分最高");
			sortflag=1;
			
			popupflag=0;
			paixuzhi=0;
			index_page=1;
			getShoplist();
			break;
		case R.id.bendipop_qisong:
			dianpulist.clear();
			popupWindow.dismiss();
			huanyuan();
			qisongimg1.setImageResource(R.mipmap.meishi_qisongdi);
			qisongimg2.setVisibility(View.VISIBLE);
			qisongtv.setTextColor(getResources().getColor(R.color.zhuse));
			paixutv.setText("起送价最低");
			sortflag=2;
			popupflag=0;
			paixuzhi=0;
			index_page=1;
			getShoplist();
			break;
		case R.id.bendipop_peisong:
			dianpulist.clear();
			popupWindow.dismiss();
			huanyuan();
			peisongimg1.setImageResource(R.mipmap.meishi_peisongdi);
			peisongimg2.setVisibility(View.VISIBLE);
			peisongtv.setTextColor(getResources().getColor(R.color.zhuse));
			paixutv.setText("配送费最低");
			sortflag=3;
			popupflag=0;
			paixuzhi=0;
			index_page=1;
			getShoplist();
			break;
		case R.id.bendipop_renjungao:
			dianpulist.clear();
			popupWindow.dismiss();
			huanyuan();
			renjungaoimg1.setImageResource(R.mipmap.meishi_gaodi);
			renjungaoimg2.setVisibility(View.VISIBLE);
			renjungaotv.setTextColor(getResources().getColor(R.color.zhuse));
			paixutv.setText("人均高到低");
			sortflag=4;
			popupflag=0;
			paixuzhi=0;
			index_page=1;
			getShoplist();
			break;
		case R.id.bendipop_renjundi:
			dianpulist.clear();
			popupWindow.dismiss();
			huanyuan();
			renjundiimg1.setImageResource(R.mipmap.meishi_digao);
			renjundiimg2.setVisibility(View.VISIBLE);
			renjunditv.setTextColor(getResources().getColor(
					R.color.zhuse));
			paixutv.setText("人均低到高");
			sortflag=5;
			popupflag=0;
			paixuzhi=0;
			index_page=1;
			getShoplist();
			break;
		}
	}

	/*
	 * 获取店铺列表
	 */
	private void getShoplist() {
		// Builds the request from the location, sortflag, page and size, plus the city_id from
		// ACache. The reply goes to the handler as message 3 or 4.
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("lat", lat);
			jsonObject.put("lng", lng);
			// The sort key comes from sortflag, which is only changed by the sort rows.
			jsonObject.put("sorts", sortflag);
			jsonObject.put("index_size", index_size);
			jsonObject.put("index_page", index_page);
			jsonObject.put("city_id", aCache.getAsString("city_id"));
			Log.e("本地生活商家列表", "json=" + jsonObject);
			HttpUtils.post(context, "https://api.shop.example/index.php/Home/Shop/sort", jsonObject,
					new TextCallBack() {

						@Override
						protected void onSuccess(String text) {
							listView.onRefreshComplete();
							Log.e("本地生活商家列表fujin", "text=" + text);
							loadingDialog.dismiss();
							listView.onRefreshComplete();
							// The reply is parsed in the callback, and the message hands the
							// result to the handler, which changes the views.
							bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
							if(bendishBean.getStatus() == 1){
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}else{
								Message msg = new Message();
								msg.what = 4;
								handler.sendMessage(msg);
							}

						}

						@Override
						protected void onFailure(TextCallBack.ResponseException e) {
							loadingDialog.dismiss();
							listView.onRefreshComplete();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/*
	 * 定位监听
	 */
	private void dingwei() {
		// Gets the location. Success stores the coordinates and runs the first sorted load with
		// sortflag 0. Failure does nothing, so no request is sent and the list stays empty.
		DingWeiUtil.dingwei(context, new DingWeiUtil.Addrs() {

			@Override
			public void onsuccess(AMapLocation aMapLocation) {
				lat = aMapLocation.getLatitude();
				lng = aMapLocation.getLongitude();
				getShoplist();
			}

			@Override
			public void onfail() {

			}
		});
	}
	/*
	 * 销量
	 */
	private void xiaoliang(){
		// Posts to its own endpoint with page, size, location and city_id, and no "sorts" key. The
		// reply goes through the handler just as in getShoplist.
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index_page", index_page);
			jsonObject.put("index_size", index_size);
			jsonObject.put("lat", lat);
			jsonObject.put("lng", lng);
			jsonObject.put("city_id", aCache.getAsString("city_id"));
			Log.e("销量最高","jsonObject===="+jsonObject);
			HttpUtils.post(context, "https://api.shop.example/index.php/Home/Shop/maxSale", jsonObject,
					new TextCallBack() {

						@Override
						protected void onSuccess(String text) {

							Log.e("销量最高","text===="+text);
							loadingDialog.dismiss();
							bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
							if(bendishBean.getStatus() == 1){
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}else{
								Message msg = new Message();
								msg.what = 4;
								handler.sendMessage(msg);
							}
						}

						@Override
						protected void onFailure(TextCallBack.ResponseException e) {
							loadingDialog.dismiss();
							listView.onRefreshComplete();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*
	 * 距离最近
	 */
	private void julizuijin(){
		// Same body as xiaoliang, sent to a different endpoint. Both the status-1 and other
		// replies go to the handler as messages 3 and 4.
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("index_page", index_page);
			jsonObject.put("index_size", index_size);
			jsonObject.put("lat", lat);
			jsonObject.put("lng", lng);
			jsonObject.put("city_id", aCache.getAsString("city_id"));
			Log.e("距离最近","jsonObject===="+jsonObject);
			HttpUtils.post(context, "https://api.shop.example/index.php/Home/Shop/minDistance", jsonObject,
					new TextCallBack() {

						@Override
						protected void onSuccess(String text) {

							Log.e("距离最近","text===="+text);
							loadingDialog.dismiss();
							bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
							if(bendishBean.getStatus() == 1){
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}else{
								Message msg = new Message();
								msg.what = 4;
								handler.sendMessage(msg);
							}
						}

						@Override
						protected void onFailure(TextCallBack.ResponseException e) {
							loadingDialog.dismiss();
							listView.onRefreshComplete();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*
	 * 筛选
	 */
	private void Shaixuan(){
		// Adds cate_id 0, the location and city_id to the shared filter object, so these keys stay
		// in it along with the chip choices until pop_qingchu replaces it.
		loadingDialog.show();
		try {
			shaixuanObject.put("cate_id",0);
			shaixuanObject.put("lat", lat);
			shaixuanObject.put("lng", lng);
			shaixuanObject.put("city_id", aCache.getAsString("city_id"));
				Log.e("========筛选=======", "shaixuanObject======" + shaixuanObject);
			HttpUtils.post(context, "https://api.shop.example/index.php/Home/Shop/choose", shaixuanObject,
					new TextCallBack() {

						@Override
						protected void onSuccess(String text) {

							Log.e("========筛选=======", "text======" + text);
							loadingDialog.dismiss();
							bendishBean = GsonUtils.JsonToBean(text, BendishBean.class);
							if(bendishBean.getStatus() == 1){
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
								// On each successful filter reply, index_page goes up by one after
								// the message is posted. The page number is not part of the filter
								// body.
								index_page++;
							}else{
								Message msg = new Message();
								msg.what = 4;
								handler.sendMessage(msg);
							}

						}

						@Override
						protected void onFailure(TextCallBack.ResponseException e) {
							loadingDialog.dismiss();
							listView.onRefreshComplete();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Puts all six sort rows back to their unselected icon, hidden check image and heise text.
	 * Callers then highlight one row, so only that row looks selected.
	 */
	private void huanyuan(){
		zongheimg1.setImageResource(R.mipmap.meishi_nopaixu);
		zongheimg2.setVisibility(View.GONE);
		zonghetv.setTextColor(getResources().getColor(R.color.heise));
		pingfenimg1.setImageResource(R.mipmap.meishi_nopingfen);
		pingfenimg2.setVisibility(View.GONE);
		pingfentv.setTextColor(getResources().getColor(R.color.heise));
		qisongimg1.setImageResource(R.mipmap.meishi_noqisongdi);
		qisongimg2.setVisibility(View.GONE);
		qisongtv.setTextColor(getResources().getColor(R.color.heise));
		peisongimg1.setImageResource(R.mipmap.meishi_nopeisongdi);
		peisongimg2.setVisibility(View.GONE);
		peisongtv.setTextColor(getResources().getColor(R.color.heise));
		renjungaoimg1.setImageResource(R.mipmap.meishi_nogaodi);
		renjungaoimg2.setVisibility(View.GONE);
		renjungaotv.setTextColor(getResources().getColor(R.color.heise));
		renjundiimg1.setImageResource(R.mipmap.meishi_nodigao);
		renjundiimg2.setVisibility(View.GONE);
		renjunditv.setTextColor(getResources().getColor(R.color.heise));
	}
	//商家样式
	private void shangjiatesebianse(){
		// Resets the two shop-type chips to unselected before the tapped one is highlighted.
		mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiao);
		mianfei.setTextColor(getResources().getColor(R.color.heise));
		xinshangjia.setBackgroundResource(R.drawable.shaixuanyuanjiao);
		xinshangjia.setTextColor(getResources().getColor(R.color.heise));
	}
	//人均变色
	private void renjunbianse(int i){
		// Resets all five price chips, then highlights the one at index i. For example, i = 2
		// highlights wushi; an i outside 0 to 4 leaves every chip reset.
		qingchu();
		for (int j = 0; j < shaixuanlist.size(); j++) {
			if(j==i){
				shaixuanlist.get(i).setBackgroundResource(R.drawable.shaixuanyuanjiaozhuse);
				shaixuanlist.get(i).setTextColor(getResources().getColor(R.color.white));
			}
		}
	}
	
	private void qingchu(){
		// Unselected price chips use zhuse text, unlike the shop-type chips, which use heise.
		for (int i = 0; i < shaixuanlist.size(); i++) {
			shaixuanlist.get(i).setBackgroundResource(R.drawable.shaixuanyuanjiao);
			shaixuanlist.get(i).setTextColor(getResources().getColor(R.color.zhuse));
		}
	}
	//清空
	private void qingchushaixuan(){
		// Resets how both chip groups look. It does not change shaixuanObject, which its caller
		// replaces.
		for (int i = 0; i < shaixuanlist.size(); i++) {
			shaixuanlist.get(i).setBackgroundResource(R.drawable.shaixuanyuanjiao);
			shaixuanlist.get(i).setTextColor(getResources().getColor(R.color.zhuse));
		}
		mianfei.setBackgroundResource(R.drawable.shaixuanyuanjiao);
		mianfei.setTextColor(getResources().getColor(R.color.heise));
		xinshangjia.setBackgroundResource(R.drawable.shaixuanyuanjiao);
		xinshangjia.setTextColor(getResources().getColor(R.color.heise));
	}
}
