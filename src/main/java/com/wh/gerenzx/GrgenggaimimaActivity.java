/*
 * Lets the user change the password for the phone number stored in the ACache under "shoujihao".
 * initView binds the views and shows that number, and initListener sends back and confirm clicks
 * to onClick. onClick checks the three password fields and only then calls genggaimima.
 * genggaimima posts the phone number with MD5 hashes of the old and new passwords. On status 1 it
 * clears the cache, closes this and the other open screens, and starts the main screen and then
 * the login screen, so login ends up on top.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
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
import com.wh.net.MD5Util;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GrgenggaimimaActivity extends BaseActivity {
	private LinearLayout fanhui;
	private TextView title;
	Context context;
	ACache aCache;
	LoadingDialog loadingdialog;
	private EditText jiumima;
	private EditText xinmima;
	private EditText qrxinmima;
	private Button queding;
	Intent intent;
	private TextView shoujihao;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_grgenggaimima);
		title = (TextView) findViewById(R.id.title);
		context = this;
		intent  = new Intent();
		aCache = ACache.get(context);
		loadingdialog = new LoadingDialog(context);
		title.setText("更改密码");
		fanhui = (LinearLayout) findViewById(R.id.back);
		shoujihao = (TextView) findViewById(R.id.gr_ggmmshoijihao);
		shoujihao.setText(aCache.getAsString("shoujihao"));
		queding = (Button) findViewById(R.id.gr_ggmmqueding);
		jiumima = (EditText) findViewById(R.id.gr_ggmmjiumima);
		xinmima = (EditText) findViewById(R.id.gr_ggmmxinmima);
		qrxinmima = (EditText) findViewById(R.id.gr_ggmmqrxinmima);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		fanhui.setOnClickListener(this);
		queding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.gr_ggmmqueding:
				// The checks run in order and stop at the first failure: empty new password, then
				// new password not equal to the confirmation, then new password equal to the old
				// one. For example, new "abc" with confirmation "abd" gets the mismatch toast
				// whatever the old field holds.
				if (xinmima.getText().toString().isEmpty()){
					Toast.makeText(context,"新密码不能为空", Toast.LENGTH_SHORT).show();
				}else
				if (!xinmima.getText().toString().equals(qrxinmima.getText().toString())){
					Toast.makeText(context,"新密码与确认密码不同，请确认", Toast.LENGTH_SHORT).show();
				}else
				if (xinmima.getText().toString().equals(jiumima.getText().toString())){
					Toast.makeText(context,"新密码与输入旧密码相同，请确认", Toast.LENGTH_SHORT).show();
				}else {
					genggaimima();
				}
				break;
		}
	}

	private void genggaimima() {
		loadingdialog.show();
		JSONObject jsonoject = new JSONObject();
		try {
			jsonoject.put("phone", shoujihao.getText().toString());
			// Both passwords are sent as MD5Util hashes of the typed text, not as the text itself.
			jsonoject.put("oldpass", MD5Util.getMD5Str(jiumima.getText().toString()));
			jsonoject.put("newpass", MD5Util.getMD5Str(xinmima.getText().toString()));
			HttpUtils.post(context, "https://api.example/index.php/home/Password/changePass", jsonoject,
					new TextCallBack() {
						@Override
						protected void onSuccess(String text) {
							loadingdialog.dismiss();
							try {
								JSONObject json = new JSONObject(text);
								// Only status 1 counts as success; any other value shows the
								// server's msg and leaves this screen open for another try.
								if (json.getInt("status") == 1){
									Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
									// Clearing the whole cache removes every stored key, including
									// the phone number that initView read, not just password data.
									aCache.clear();
									finish();
									// The profile and main screens are reached through static
									// references and finished only when set, so the two starts
									// below rebuild the stack with login above a fresh main
									// screen.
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
								Toast.makeText(context, "修改密码结果未知，请重试", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						protected void onFailure(ResponseException e) {
							loadingdialog.dismiss();
						}

					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
