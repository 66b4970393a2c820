/*
 * Lists published posts page by page and opens a post's detail screen when it is tapped. getxinxi
 * sends the current page, the page size and the search box text to the server. The callback parses
 * the reply into xinxibean and sends a message to handler, which appends the rows to listviewlist,
 * advances page and creates or refreshes the adapter. Pull-down, pressing Enter in the search box
 * and emptying the box all reset the same way: clear listviewlist, redraw, set page to 1, then
 * fetch. Pull-up fetches the next page without clearing. A category panel is toggled open and
 * shut, and the publish button first checks for a cached login id.
 */
package com.wh.xinxifabu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.XinxiFenleiAdapter;
import com.wh.adapter.XinxifabuSyAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.FabuxinxiBean;
import com.wh.denglu.DengluActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XinxishouyeActivity extends BaseActivity {
	private Context context;
	private XinxiFenleiAdapter fenleiAdapter;
	private ListView fenleilistview;// 分类列表
	private PullToRefreshListView suoyoulistview;
	private List<FabuxinxiBean.DataBean> listviewlist;// 存放所有信息
	private LinearLayout fenleilin, fenleilislin;// 分类布局、隐藏分类
	private ImageView back;// 返回
	private ImageView fabu;// 发布信息
	private TextView fenleitex;
	/**
	 * xianshiflag is 1 while the category panel is hidden and 2 while it shows. page is the next
	 * page to request, starting at 1. num is the fixed page size, sent as "lists".
	 */
	private int xianshiflag = 1, page = 1, num = 10;
	private XinxifabuSyAdapter xinxiadapter;
	private FabuxinxiBean xinxibean;
	private Intent intent;
	private ACache aCache;
	private  EditText sousuo;
	private LoadingDialog loadingDialog;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_xinxi_fabu);
		context = this;
		aCache=ACache.get(context);
		listviewlist = new ArrayList<>();
		loadingDialog = new LoadingDialog(context);
		fenleilistview = (ListView) findViewById(R.id.xinxifabu_feileilist);
		suoyoulistview = (PullToRefreshListView) findViewById(R.id.xinxifabu_shouyelist);
		fenleilin = (LinearLayout) findViewById(R.id.xinxifabu_fenleilin);
		fenleilislin = (LinearLayout) findViewById(R.id.xinxifabu_fenleilislin);
		fenleitex = (TextView) findViewById(R.id.xinxifabu_fenleitex);
		back = (ImageView) findViewById(R.id.xinxifabu_back);
		fabu = (ImageView) findViewById(R.id.xinxifabu_fabu);
		sousuo=(EditText) findViewById(R.id.xinxifabu_sousuoedit);
	}

	@Override
	protected void initData() {
		getxinxi();
	}

	@Override
	protected void initListener() {
		fenleilin.setOnClickListener(this);
		back.setOnClickListener(this);
		fabu.setOnClickListener(this);
		// 分类列表点击事件
		fenleilistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a category only closes the panel and resets xianshiflag so the next
				// header tap opens it again; the list is not reloaded.
				xianshiflag = 1;
				fenleilislin.setVisibility(View.GONE);
			}
		});
		// 所有信息列表点击事件
		suoyoulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent=new Intent(context,XinXiXiangqingActivity.class);
				// Positions from this list are one higher than indexes into listviewlist, so
				// tapping position 3 opens the post at listviewlist.get(2).
				intent.putExtra("id", listviewlist.get(position-1).getId());
				startActivity(intent);
			}
		});
		// 刷新分页加载
		suoyoulistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing and redrawing before the request keeps old rows off screen while
				// loading. page goes back to 1 because handler advances it after each status-1
				// reply.
				listviewlist.clear();
				if (xinxiadapter != null) {
					xinxiadapter.notifyDataSetChanged();
				}
				page = 1;
				getxinxi();
			}

			// 上拉
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page already points one past the last loaded page: after pages 1 and 2 have
				// loaded it is 3, so this appends page 3.
				getxinxi();
			}
		});
		// 输入框回车搜索
		sousuo.setOnKeyListener(new View.OnKeyListener()  
		{  
		    @Override  
		    public boolean onKey(View v, int keyCode, KeyEvent event)  
		    {  
		    	// Returning true consumes only the Enter key-down. Every other key, and the Enter
		    	// key-up, return false so the field still handles them.
		    	boolean flag = true;  
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {  
                    listviewlist.clear();
                    if (xinxiadapter != null) {
                        xinxiadapter.notifyDataSetChanged();
                    }
    				page = 1;
    				getxinxi();
                }else{  
                    flag = false;  
                }  
                return flag;  
		    }  
		});
		//输入框输入内容监听
		sousuo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//判断是否有输入
				if (sousuo.length()==0) {
					listviewlist.clear();
					if (xinxiadapter != null) {
						xinxiadapter.notifyDataSetChanged();
					}
					page = 1;
					getxinxi();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xinxifabu_fenleilin:
			if (xianshiflag == 1) {
				fenleilislin.setVisibility(View.VISIBLE);
				xianshiflag = 2;
			} else {
				xianshiflag = 1;
				fenleilislin.setVisibility(View.GONE);
			}
			break;
		case R.id.xinxifabu_back:
			finish();
			break;
		case R.id.xinxifabu_fabu:
			// The empty-string test calls equals on the literal, so a null from the cache cannot
			// throw. Either an empty or a null id is treated as logged out and opens the login
			// screen instead of the publish screen.
			if ("".equals(aCache.getAsString("id"))||aCache.getAsString("id")==null) {
				Toast.makeText(context,"请先登录", Toast.LENGTH_SHORT).show();
				intent=new Intent(context,DengluActivity.class);
				startActivity(intent);
			}else {
				intent=new Intent(context,FaBuXinxiActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * The first call builds the adapter over listviewlist and binds it to the pull-to-refresh
	 * list; later calls only ask it to redraw.
	 */
	private void setadapter() {
		if (xinxiadapter == null) {
			xinxiadapter = new XinxifabuSyAdapter(context, listviewlist);
			suoyoulistview.setAdapter(xinxiadapter);
		} else {
			xinxiadapter.notifyDataSetChanged();
		}
	}

	private void getxinxi() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pages", page);
			jsonObject.put("lists", num);
			// The current search box text goes under "register"; an empty box sends empty text.
			jsonObject.put("register",sousuo.getText());
			Log.e("信息列表jsonObject", jsonObject + "");
			HttpUtils.post(context, "https://www.app-host.example/index.php/Home/Putinfo/infolist", jsonObject, new TextCallBack() {

				@Override
				protected void onSuccess(String text) {
					// The refresh indicator is stopped on both success and failure. The loading
					// dialog is closed later in handler on success, but right here on failure.
					suoyoulistview.onRefreshComplete();
					Log.e("信息列表text", text);
					xinxibean = GsonUtils.JsonToBean(text, FabuxinxiBean.class);
					Message msg = new Message();
					if (xinxibean.getStatus() == 1) {
						msg.what = 1;
					} else {
						msg.what = 2;
					}
					handler.sendMessage(msg);
				}

				@Override
				protected void onFailure(ResponseException e) {
					suoyoulistview.onRefreshComplete();
					loadingDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingDialog.dismiss();
				// page advances on every status-1 reply, even one with no rows, so a pull-up after
				// an empty page asks for the page after it.
				page++;
				if (xinxibean.getData().size() > 0) {
					for (int i = 0; i < xinxibean.getData().size(); i++) {
						listviewlist.add(xinxibean.getData().get(i));
					}
				}
				setadapter();
				break;
			// A status other than 1 closes the dialog but leaves page and listviewlist unchanged,
			// so the next pull-up requests the same page again.
			case 2:
				loadingDialog.dismiss();
				break;
			}
			super.handleMessage(msg);
		};
	};
}
