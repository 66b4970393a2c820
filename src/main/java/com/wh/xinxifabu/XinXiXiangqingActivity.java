/*
 * Shows one published post. initData sends the id from the launching intent's "id" extra to the
 * server, and the network callback parses the reply into xqBean. The callback does not touch any
 * views. It sends a message to handler, which fills in the nickname, title, content, time and
 * picture list and then sets flag to 2. The phone button checks flag before reading xqBean, so it
 * can only use xqBean after a successful load.
 */
package com.wh.xinxifabu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.adapter.XinxiZqAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.FaBuxinxiXqBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XinXiXiangqingActivity extends BaseActivity {
	private FaBuxinxiXqBean xqBean;
	private ImageView phone;// 拨打电话
	private TextView name;// 昵称
	private TextView time;// 时间
	private TextView biaoti;// 标题
	private TextView neirong;// 内容
	private MyListView myListView;// 图片
	private Context context;
	private Intent intent;
	/**
	 * Created once in initView and only appended to, from the picture list of a successful
	 * response.
	 */
	private List<String> list;// 存放图片
	private ImageView img;
	private XinxiZqAdapter adapter;
	private LinearLayout back;// 返回
	private TextView title;// 标题
	LoadingDialog loadingDialog;
	// 详情加载成功前为1，加载后才可拨打电话
	private int flag=1;
	@Override
	protected void initView() {
		// getshuju uses the context and loadingDialog assigned here, so initView has to run before
		// initData.
		setContentView(R.layout.activity_xin_xi_xiangqing);
		context = this;
		title = (TextView) findViewById(R.id.title);
		back = (LinearLayout) findViewById(R.id.back);
		title.setText("信息详情");
		list = new ArrayList<>();
		loadingDialog=new LoadingDialog(context);
		biaoti = (TextView) findViewById(R.id.fabuxinxixq_title);
		time = (TextView) findViewById(R.id.fabuxinxixq_time);
		neirong = (TextView) findViewById(R.id.fabuxinxixq_neirong);
		name = (TextView) findViewById(R.id.fabuxinxixq_name);
		phone = (ImageView) findViewById(R.id.fabuxinxixq_phone);
		myListView = (MyListView) findViewById(R.id.fabuxinxixq_mylist);
	}

	@Override
	protected void initData() {
		getshuju();
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(this);
		phone.setOnClickListener(this);
	}
	/**
	 * The first call builds the adapter over list and binds it to myListView; later calls only ask
	 * the existing adapter to redraw.
	 */
	private void setadapter(){
		if (adapter == null) {
			adapter =new XinxiZqAdapter(context, list);
			myListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.fabuxinxixq_phone:
			// flag stays 1 until the handler has shown a status-1 response, so a tap before that,
			// or after a failed or non-1 reply, does nothing.
			if (flag!=1) {
				AlertDialog.Builder builder=new AlertDialog.Builder(context);
				builder.setMessage("是否拨打"+xqBean.getData().getTel()+"这个电话");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly instead of opening the dialer, and
						// the number is read from xqBean again when the button is tapped.
						intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xqBean.getData().getTel()));
						context.startActivity(intent);
					}
				});
				builder.show();
			}
			break;
		}

	}
	private void getshuju() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			// The id is sent under the key "ids"; getStringExtra returns null when the launching
			// intent carried no "id" extra.
			jsonObject.put("ids",getIntent().getStringExtra("id"));
			HttpUtils.post(context, "https://www.app-host.example/index.php/Home/Putinfo/information", jsonObject,
					new TextCallBack() {

						@Override
						protected void onSuccess(String text) {
							Log.e("信息详情text", text);
							loadingDialog.dismiss();
							xqBean = GsonUtils.JsonToBean(text,
									FaBuxinxiXqBean.class);
							Message msg = new Message();
							// Status 1 becomes message 1. Any other status becomes message 2,
							// which the handler ignores, so the views stay unfilled and flag stays
							// 1.
							if (xqBean.getStatus() == 1) {
								msg.what = 1;
							} else {
								msg.what = 2;
							}
							handler.sendMessage(msg);
						}
						@Override
						protected void onFailure(ResponseException e) {
							loadingDialog.dismiss();
							Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
							
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument constructor, so handleMessage runs on the thread that constructed
	 * the activity, where the views can be updated.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				flag=2;
				name.setText(xqBean.getData().getNickname());
				neirong.setText(xqBean.getData().getContent());
				biaoti.setText(xqBean.getData().getTitle());
				time.setText("发布时间： "+xqBean.getData().getInputtime());
				// Only a non-empty picture list creates or refreshes the adapter; with no
				// pictures, myListView never gets an adapter.
				if (xqBean.getData().getPic().size()>0) {
					for (int i = 0; i < xqBean.getData().getPic().size(); i++) {
						list.add(xqBean.getData().getPic().get(i));
					}
					setadapter();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
}
