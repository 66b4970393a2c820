/*
 * Receives WeChat payment responses as the IWXAPIEventHandler and forwards the outcome to a static
 * callback. Because the callback field is static, one setter call serves whichever instance of
 * this activity later gets the response. payFailed uses the same field for failures that happen
 * before WeChat is reached.
 */
package com.wh.app.wxapi;

import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wh.app.BaseActivity;
import com.wh.tools.IZhiFuBack;

/**
 * 微信支付结果页：收到微信的支付结果后交给支付页面设置的 IZhiFuBack（errCode 0 为成功），然后关闭。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static IZhiFuBack iZhiFuBack;
    private IWXAPI api;

    /**
     * 支付页面在 onResume 里设置，接收下一次微信支付的结果
     */
    public static void setiZhiFuBack(IZhiFuBack zhiFuBack) {
        iZhiFuBack = zhiFuBack;
    }

    /**
     * 微信支付没能调起（未装微信、取支付参数失败）时告诉支付页面，支付页面据此解锁
     */
    public static void payFailed() {
        if (iZhiFuBack != null) {
            iZhiFuBack.onError();
        }
    }

    @Override
    protected void initView() {
        // appid 由 GongJuUtils.weixinpay 调起支付时注册
        api = WXAPIFactory.createWXAPI(this, null);
        // This runs from BaseActivity.onCreate with no layout set. The incoming intent is
        // dispatched at once, so onResp can fire during creation.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (iZhiFuBack != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                iZhiFuBack.onSuccess();
            } else {
                iZhiFuBack.onError();
            }
        }
        // The activity finishes after every response, whether or not a callback was set.
        finish();
    }

    @Override
    public void onClick(View v) {

    }
}
