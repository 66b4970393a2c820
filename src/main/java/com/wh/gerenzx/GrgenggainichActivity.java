/*
 * Lets the user change their nickname. initView shows the current nickname from the cached
 * "nickname" key. The click listeners are attached in initData, while initListener stays empty.
 * chuanzhi posts the cached "id" with the new text. On status 1 it updates the cache and RongIM's
 * user info, and returns the new nickname to the caller with RESULT_OK before finishing.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GrgenggainichActivity extends BaseActivity {
	private LinearLayout fanhui;
	private TextView nicheng;
	private EditText xinnicheng;
	private TextView title;
	private Button queren;
	private Intent intent;
	Context context;
	ACache aCache;
	LoadingDialog loadingDialog;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_grgenggainich);
		context = this;
		aCache = ACache.get(context);
		loadingDialog = new LoadingDialog(context);
		queren = (Button) findViewById(R.id.genggainichengquren);
		title = (TextView) findViewById(R.id.title);
		title.setText("更改昵称");
		fanhui = (LinearLayout) findViewById(R.id.back);
		nicheng = (TextView) findViewById(R.id.genggainichengnicheng);
		xinnicheng = (EditText) findViewById(R.id.genggainichengxnicheng);
		nicheng.setText(aCache.getAsString("nickname"));
	}

	@Override
	protected void initData() {
		// The listeners are set here rather than in initListener, which does nothing.
		fanhui.setOnClickListener(this);
		queren.setOnClickListener(this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.genggainichengquren:
				// The new nickname is not checked, so an empty field is sent as an empty string.
				chuanzhi();

				break;
		}
	}

	private void chuanzhi() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("vipid",aCache.getAsString("id"));
			jsonObject.put("nickname",xinnicheng.getText().toString());
			HttpUtils.post(context, "https://api.example/index.php/Home/Vip/upNickname",jsonObject,
					new TextCallBack() {
						@Override
						protected void onSuccess(String text) {
							try {
								JSONObject json = new JSONObject(text);
								if (json.getInt("status") == 1) {
									Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
									// Removing and then putting replaces the stored nickname, so
									// later screens that read "nickname" from the cache see the
									// new value.
									aCache.remove("nickname");
									aCache.put("nickname",xinnicheng.getText().toString());
									// The RongIM user id comes from the cached "name", the display
									// name from the new text, and the portrait from the cached
									// "headimg".
									RongIM.getInstance().refreshUserInfoCache(new UserInfo(
											aCache.getAsString("name"),xinnicheng.getText().toString(),
											Uri.parse(aCache.getAsString("headimg"))));
									intent = new Intent(context,Grgerenxinxi.class);
									// The extra key "nickname" is what the starting screen reads
									// from the result; setResult only reaches a caller that
									// started this screen for a result.
									intent.putExtra("nickname",xinnicheng.getText().toString());
									setResult(RESULT_OK,intent);
									// Every branch of this callback hides the dialog: success, a
									// non-1 status, a parse error and a network failure.
									loadingDialog.dismiss();
									finish();
								}else {
									loadingDialog.dismiss();
									Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								loadingDialog.dismiss();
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
}
