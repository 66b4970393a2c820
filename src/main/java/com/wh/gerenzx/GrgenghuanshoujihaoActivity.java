/*
 * Changes the account's phone number in two steps. The get-code click, with an 11-character new
 * number, calls getrecode, which posts the cached id and the new number. On status 1, getrecode
 * stores the returned "id" in yzmid and sends message 1 to handler, which starts a 60-second
 * TimeCount that locks and counts down the get-code text. The confirm click calls genghuanhaoma
 * with the typed code, the new number and yzmid. On status 1, genghuanhaoma clears the cache,
 * closes the open screens and restarts at the login screen.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.denglu.DengluActivity;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GrgenghuanshoujihaoActivity extends BaseActivity {

	private EditText xshoujihao;
	private EditText yanzhengma;
	private LinearLayout fanhui;
	private TextView hqyzm;
	private TextView title;
	private Button queding;
	private TextView shoujihao;
	LoadingDialog loadingDialog;
	Context context;
	ACache aCache ;
	private TimeCount time;
	/**
	 * Stays null until a code request succeeds; genghuanhaoma sends it back as "id".
	 */
	String yzmid;
	Intent intent;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_grgenghuanshoujihao);
		context = this;
		loadingDialog = new LoadingDialog(context);
		aCache = ACache.get(context);
		title = (TextView) findViewById(R.id.title);
		title.setText("更换手机号");
		fanhui = (LinearLayout) findViewById(R.id.back);
		hqyzm = (TextView) findViewById(R.id.gr_ghsjhqyanzheng);
		yanzhengma = (EditText) findViewById(R.id.gr_ghsjyanzhengma);
		shoujihao = (TextView) findViewById(R.id.gr_ghsjhaoma);
		xshoujihao = (EditText) findViewById(R.id.gr_ghsjxhaoma);
		queding = (Button) findViewById(R.id.gr_ghsjqueding);
		shoujihao.setText(aCache.getAsString("shoujihao"));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		fanhui.setOnClickListener(this);
		hqyzm.setOnClickListener(this);
		queding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.gr_ghsjhqyanzheng:
				if ("".equals(xshoujihao.getText().toString())){
					Toast.makeText(context,"手机号为空",Toast.LENGTH_SHORT).show();
				}else {
					// Only the length is checked, not whether the characters are digits.
					if (xshoujihao.getText().length() != 11){
						Toast.makeText(context,"错误",Toast.LENGTH_SHORT).show();
					}else {
						getrecode();
					}
				}
				break;
			case R.id.gr_ghsjqueding:
				// Confirm needs only a non-empty number and code, not an earlier code request. If
				// yzmid is still null, JSONObject.put drops the "id" key from the request.
				if ("".equals(xshoujihao.getText().toString())){
					Toast.makeText(context,"手机号为空",Toast.LENGTH_SHORT).show();
				}else {
					if ("".equals(yanzhengma.getText().toString())){
						Toast.makeText(context,"验证码为空",Toast.LENGTH_SHORT).show();
					}else {
						genghuanhaoma();
					}
				}
				break;
		}
	}
	/**
	 * 网络
	 * */
	private void getrecode() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("vipid",aCache.getAsString("id"));
			jsonObject.put("upmobile",xshoujihao.getText().toString());
			HttpUtils.post(context, "https://api.example/index.php/Home/Vip/saveMobile",jsonObject,
					new TextCallBack() {
						@Override
						protected void onSuccess(String text) {
							Log.e("换手机验证码返回",text);
							loadingDialog.dismiss();
							try {
								JSONObject json = new JSONObject(text);
								if (json.getInt("status") == 1){
									Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
									// The code request's id is kept so the confirm request can
									// refer to it.
									yzmid = json.getString("id");
									Message msg = new Message();
									msg.what = 1;
									// Starting the timer goes through handler, which the
									// no-argument constructor binds to the thread that creates the
									// activity, so the timer's callbacks touch views on that
									// thread.
									handler.sendMessage(msg);
								}else {
									Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						protected void onFailure(ResponseException e) {
							loadingDialog.dismiss();
						}
					});
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// onTick shows whole seconds by integer division; for example, 59999 ms left
					// shows 59.
					time = new TimeCount(60000, 1000);// 60秒，间隔1秒
					time.start();

					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the get-code view is clickable again, so a new code can be
			// requested.
			hqyzm.setText("重新获取");
			hqyzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The view is set non-clickable on every tick, so the get-code view stays locked for
			// the whole countdown.
			hqyzm.setClickable(false);
			hqyzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private void genghuanhaoma() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("vipid",aCache.getAsString("id"));
			jsonObject.put("data",yanzhengma.getText().toString());
			jsonObject.put("phone",xshoujihao.getText().toString());
			jsonObject.put("id",yzmid);
			HttpUtils.post(context, "https://api.example/index.php/Home/Vip/endMobile",jsonObject,
					new TextCallBack() {
						@Override
						protected void onSuccess(String text) {
							try {
								JSONObject json = new JSONObject(text);
								if (json.getInt("status") == 1){
									Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
									// As with a password change, clearing the cache removes the
									// stored id and phone number, and the app then restarts with
									// the login screen on top of a fresh main screen.
									aCache.clear();
									finish();
									if (Grgerenxinxi.grgerenxinxi != null) Grgerenxinxi.grgerenxinxi.finish();
									if (MainActivity.mainActivity != null) MainActivity.mainActivity.finish();
									intent = new Intent(context, MainActivity.class);
									startActivity(intent);
									intent = new Intent(context, DengluActivity.class);
									startActivity(intent);
								}else {
									Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						protected void onFailure(ResponseException e) {
							// Only this request shows a toast on network failure; it uses no
							// loading dialog.
							Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
						}
					});
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

}
