/*
 * Gives subclasses a fixed setup sequence that runs after super.onCreate, so initData and
 * initListener may rely on the views that initView has found. Each subclass also implements
 * onClick for its own views.
 */
package com.wh.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 页面基类：onCreate 里依次调用 initView、initData、initListener；页面自己处理点击。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    /**
     * 设置布局，找到控件。
     */
    protected abstract void initView();

    protected abstract void initData();

    /**
     * 设置监听。
     */
    protected abstract void initListener();
}
