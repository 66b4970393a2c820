/*
 * Lets the user pick one of four ways to pay a shop bill and then submits the payment. `initData`
 * copies the bill details from the launching Intent into fields. Each confirm branch posts those
 * fields, plus the user id from `ACache`, as one JSON body to its own endpoint. The balance and
 * lexiangbi branches first check a payment password through `GongJuUtils.zhifumima`. `iszhifu` is
 * a busy flag: it is set while a payment is in progress and cleared in the network and payment
 * callbacks, and a successful payment opens `MaidanSucceedActivity`.
 */
package com.wh.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.wxapi.WXPayEntryActivity;
import com.wh.bendish.MaidanSucceedActivity;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.net.ZhifubaoUtil;
import com.wh.tools.GongJuUtils;
import com.wh.tools.IZhiFuBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its listeners use the views found in `initView`, so `initView` must have run before
 * `initListener`.
 */
public class MaidanpayActivity extends BaseActivity {

	private LinearLayout back, weixin, alipay, lexiangbi, yue;
	private TextView title, queding;
	private Intent intent;
	private ImageView weixiniv, alipayiv, yueiv, lexiangbiiv;
	private Context context;
	private ACache aCache;
	/**
	 * Filled from Intent extras in `initData` and sent unchanged in every request body; a missing
	 * extra stays null, and `JSONObject.put` with a null value drops that key, so the server then
	 * gets no field at all.
	 */
	private String yh_id, lxhb_id, shopid, total_price, pay_price, re_money, type;
	// 判断是什么支付 1微信 2支付宝 3余额 4乐享币
	private int flag = 3;
	// 判断是否点击支付
	private int iszhifu = 0;
	private GrjrsxPopwindow grjrsxPopwindow;
	/**
	 * Only `tanchuang` is called through this instance; the other `GongJuUtils` calls are static.
	 */
	private GongJuUtils gongJuUtils = new GongJuUtils();

	@Override
	protected void initView() {
		// The layout must be set before any `findViewById`, otherwise every lookup below returns
		// null.
		setContentView(R.layout.activity_maidanpay);
		context = this;
		// The cache supplies the `id` value sent as `user_id` in every request.
		aCache = ACache.get(context);
		back = (LinearLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("支付方式");
		weixin = (LinearLayout) findViewById(R.id.maidanpay_weixin);
		alipay = (LinearLayout) findViewById(R.id.maidanpay_alipay);
		yue = (LinearLayout) findViewById(R.id.maidanpay_yue);

		weixiniv = (ImageView) findViewById(R.id.maidanpay_weixiniv);
		alipayiv = (ImageView) findViewById(R.id.maidanpay_alipayiv);
		yueiv = (ImageView) findViewById(R.id.maidanpay_yueiv);

		lexiangbi = (LinearLayout) findViewById(R.id.maidanpay_lexiangbi);
		lexiangbiiv = (ImageView) findViewById(R.id.maidanpay_lxbbt);
		queding = (TextView) findViewById(R.id.maidanpay_queding);
	}

	@Override
	protected void initData() {
		MyApplication.addActivit(this);
		shopid = getIntent().getStringExtra("shop_id");
		type = getIntent().getStringExtra("type");
		total_price = getIntent().getStringExtra("total_price");
		pay_price = getIntent().getStringExtra("pay_price");
		re_money = getIntent().getStringExtra("re_money");
		yh_id = getIntent().getStringExtra("yh_id");
		lxhb_id = getIntent().getStringExtra("lxhb_id");
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(this);
		weixin.setOnClickListener(this);
		alipay.setOnClickListener(this);
		yue.setOnClickListener(this);
		queding.setOnClickListener(this);
		lexiangbi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The four method rows only record the choice in `flag` and update the icons; nothing is
		// sent until confirm is pressed.
		case R.id.maidanpay_yue:
			flag = 3;
			bianse(3);
			break;
		case R.id.maidanpay_weixin:
			flag = 1;
			bianse(1);
			break;
		case R.id.maidanpay_alipay:
			flag = 2;
			bianse(2);
			break;
		case R.id.maidanpay_lexiangbi:
			flag = 4;
			bianse(4);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.maidanpay_queding:
			switch (flag) {
			case 1:
				if (iszhifu == 0) {
					getWxmiyao();
				} else {
					Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (iszhifu == 0) {
					getmiyao();
				} else {
					Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				// Balance branch: a dialog showing `pay_price` collects the password. Only when
				// `zhifumima` reports `t` true is the flag set and `yuepay` called. A false result
				// shows the server message, and cancelling via `faild` clears the flag.
				gongJuUtils.tanchuang(this, queding, pay_price, "买单", new GongJuUtils.YuePay() {
					
					@Override
					public void succeed(String mima) {
						if (iszhifu == 0) {
							GongJuUtils.zhifumima(context, mima, new GongJuUtils.zhifumimadiao() {
								
								@Override
								public void success(boolean t, String msg) {
									if (t) {
										iszhifu = 1;
										yuepay();
									} else {
										Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
									}
								}
							});
						} else {
							Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void faild() {
						iszhifu = 0;
					}
				});
				break;
			case 4:
				// A new popup is built on each press. Its labels are filled only for type "1" or
				// "3"; any other type keeps the popup's own default text.
				grjrsxPopwindow = new GrjrsxPopwindow(this, 2, queding);
				grjrsxPopwindow.fukuanflag.setText("乐享币");
				if ("1".equals(getIntent().getStringExtra("type"))) {
					grjrsxPopwindow.yueleixing.setText("美食买单");
					grjrsxPopwindow.yueqqian.setText("￥"+pay_price);
				}
				if ("3".equals(getIntent().getStringExtra("type"))) {
					grjrsxPopwindow.yueleixing.setText("休闲娱乐买单");
					grjrsxPopwindow.yueqqian.setText("￥"+pay_price);
				}
				grjrsxPopwindow.yuequeren.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (iszhifu == 0) {
							// The password typed into the popup is verified first; `maidan` runs
							// only after a true result.
							GongJuUtils.zhifumima(context, grjrsxPopwindow.zhifumima.getText().toString(), new GongJuUtils.zhifumimadiao() {
								
								@Override
								public void success(boolean t, String msg) {
									if (t) {
										iszhifu = 1;
										maidan();
									} else {
										Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
									}
								}
							});
						} else {
							Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume so the WeChat result reaches this activity. `onSuccess` clears
		// the flag and opens the success page with `total_price` and `shopname`. `onError` only
		// clears the flag so the user can retry. On the WeChat path, this callback is what clears
		// the flag after a payment attempt.
		WXPayEntryActivity.setiZhiFuBack(new IZhiFuBack() {

			@Override
			public void onSuccess() {
				iszhifu = 0;
				intent = new Intent(context, MaidanSucceedActivity.class);
				intent.putExtra("money", total_price);
				intent.putExtra("name", getIntent().getStringExtra("shopname"));
				startActivity(intent);
			}

			@Override
			public void onError() {
				iszhifu = 0;
			}
		});
	}
	
	/**
	 * Posts the lexiangbi payment to `balance_cousumepay`. The reply must hold `msg` and `status`:
	 * status 1 opens the success page with `zongmoney`, while any other status or a malformed
	 * reply clears the flag and stays here. A `JSONException` while building the body is
	 * swallowed, so nothing is sent and the flag stays 1.
	 */
	private void maidan() {
		iszhifu = 1;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", aCache.getAsString("id"));
			jsonObject.put("shop_id", shopid);
			jsonObject.put("type", type);
			jsonObject.put("total_price", total_price);
			jsonObject.put("pay_price", pay_price);
			jsonObject.put("re_money", re_money);
			jsonObject.put("yh_id", yh_id);
			jsonObject.put("lxhb_id", lxhb_id);
			HttpUtils.post(context, "https://www.pay-server.example/Home/Consume/balance_cousumepay", jsonObject, new TextCallBack() {

				@Override
				protected void onSuccess(String text) {
					try {
						JSONObject json = new JSONObject(text);
						// The server message is shown whatever the status, so the user also sees
						// the reason for a refusal.
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
						if (json.getInt("status") == 1) {
							iszhifu = 0;
							intent = new Intent(context, MaidanSucceedActivity.class);
							intent.putExtra("money", total_price);
							intent.putExtra("name", getIntent().getStringExtra("shopname"));
							intent.putExtra("zongmoney", getIntent().getStringExtra("zongmoney"));
							
							startActivity(intent);
						} else {
							iszhifu = 0;
						}
					} catch (JSONException e) {
						iszhifu = 0;
						e.printStackTrace();
					}
				}

				@Override
				protected void onFailure(ResponseException e) {
					iszhifu = 0;
				}

			});
		} catch (JSONException e) {
		}
	}

	/**
	 * First marks all four icons unselected, then selects one. For example, `bianse(2)` leaves
	 * only the Alipay icon selected, and an index outside 1 to 4 leaves none selected.
	 */
	private void bianse(int index) {
		weixiniv.setImageResource(R.mipmap.weixuanbt);
		alipayiv.setImageResource(R.mipmap.weixuanbt);
		yueiv.setImageResource(R.mipmap.weixuanbt);
		lexiangbiiv.setImageResource(R.mipmap.weixuanbt);
		switch (index) {
		case 1:
			weixiniv.setImageResource(R.mipmap.xuanbt);
			break;
		case 2:
			alipayiv.setImageResource(R.mipmap.xuanbt);
			break;
		case 3:
			yueiv.setImageResource(R.mipmap.xuanbt);
			break;
		case 4:
			lexiangbiiv.setImageResource(R.mipmap.xuanbt);
			break;
		default:
			break;
		}
	}

	/**
	 * Balance payment against `balancePay` with the same body as the other branches. Unlike the
	 * other success paths, it also passes `pay_price` to the success page.
	 */
	private void yuepay() {
		iszhifu = 1;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", aCache.getAsString("id"));
			jsonObject.put("shop_id", shopid);
			jsonObject.put("type", type);
			jsonObject.put("total_price", total_price);
			jsonObject.put("pay_price", pay_price);
			jsonObject.put("re_money", re_money);
			jsonObject.put("yh_id", yh_id);
			jsonObject.put("lxhb_id", lxhb_id);
			Log.e("余额买单", "json = " + jsonObject);
			HttpUtils.post(context, "https://www.pay-server.example/index.php/Home/PayBill/balancePay", jsonObject, new TextCallBack() {

				@Override
				protected void onSuccess(String text) {
					Log.e("余额买单", "text = " + text);
					try {
						JSONObject json = new JSONObject(text);
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
						// Only status 1 counts as paid; for example, a reply with status 0 just
						// clears the flag after the toast.
						if (json.getInt("status") == 1) {
							iszhifu = 0;
							intent = new Intent(context, MaidanSucceedActivity.class);
							intent.putExtra("money", total_price);
							intent.putExtra("pay_price", pay_price);
							intent.putExtra("zongmoney", getIntent().getStringExtra("zongmoney"));
							
							intent.putExtra("name", getIntent().getStringExtra("shopname"));
							startActivity(intent);
						} else {
							iszhifu = 0;
						}
					} catch (JSONException e) {
						iszhifu = 0;
						e.printStackTrace();
					}
				}

				@Override
				protected void onFailure(ResponseException e) {
					iszhifu = 0;
				}

			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks `applyAlipay` for a signed order and passes its `data` string to `ZhifubaoUtil.pays`,
	 * which reports the outcome through `success` or `faild`. A reply without `data` throws
	 * `JSONException` and shows the failure toast.
	 */
	private void getmiyao() {
		iszhifu = 1;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", aCache.getAsString("id"));
			jsonObject.put("shop_id", shopid);
			jsonObject.put("type", type);
			jsonObject.put("total_price", total_price);
			jsonObject.put("pay_price", pay_price);
			jsonObject.put("re_money", re_money);
			jsonObject.put("yh_id", yh_id);
			jsonObject.put("lxhb_id", lxhb_id);
			Log.e("支付宝买单", "json = " + jsonObject);
			HttpUtils.post(context, "https://www.pay-server.example/index.php/Home/PayBill/applyAlipay", jsonObject, new TextCallBack() {

				@Override
				protected void onSuccess(String text) {
					try {
						JSONObject json = new JSONObject(text);
						ZhifubaoUtil.pays(json.getString("data"), MaidanpayActivity.this, new ZhifubaoUtil.ZhiFuBao() {

							@Override
							public void success(String info) {
								iszhifu = 0;
								Toast.makeText(context, "买单成功", Toast.LENGTH_SHORT).show();
								intent = new Intent(context, MaidanSucceedActivity.class);
								intent.putExtra("money", total_price);
								intent.putExtra("name", getIntent().getStringExtra("shopname"));
								intent.putExtra("zongmoney", getIntent().getStringExtra("zongmoney"));

								startActivity(intent);
							}

							@Override
							public void faild(String info) {
								iszhifu = 0;
							}
						});
					} catch (JSONException e) {
						iszhifu = 0;
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}

				@Override
				protected void onFailure(ResponseException e) {
					iszhifu = 0;
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Asks `wxPay` for order data and hands the `data` string to `GongJuUtils.weixinpay`. When the
	 * reply parses, the flag stays 1 here and is cleared later by the callback registered in
	 * `onResume`.
	 */
	private void getWxmiyao() {
		iszhifu = 1;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", aCache.getAsString("id"));
			jsonObject.put("shop_id", shopid);
			jsonObject.put("type", type);
			jsonObject.put("total_price", total_price);
			jsonObject.put("pay_price", pay_price);
			jsonObject.put("re_money", re_money);
			jsonObject.put("yh_id", yh_id);
			jsonObject.put("lxhb_id", lxhb_id);
			Log.e("微信买单", "json = " + jsonObject);
			HttpUtils.post(context, "https://www.pay-server.example/index.php/Home/PayBill/wxPay", jsonObject, new TextCallBack() {

				@Override
				protected void onSuccess(String text) {
					try {
						JSONObject json = new JSONObject(text);
						GongJuUtils.weixinpay(context, json.getString("data"));
					} catch (JSONException e) {
						iszhifu = 0;
						e.printStackTrace();
					}
				}

				@Override
				protected void onFailure(ResponseException e) {
					iszhifu = 0;
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
