/*
 * Sets up process-wide services when the app starts and keeps a static list of activities shared
 * by addActivit and clearActivity.
 */
package com.wh.app;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wh.receiver.MyReceiveMsgListener;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用入口：初始化图片加载，注册融云的收消息监听，并记住一组页面，以便支付等流程结束时一起关闭。
 */
public class MyApplication extends Application {

    private static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // ImageLoader is initialised here, before any adapter calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMsgListener());
    }

    /**
     * 记住一个页面，clearActivity 时关闭它。
     */
    public static void addActivit(Activity activity) {
        // Entries that are already finishing are pruned before the add. There is no duplicate
        // check, so adding the same activity twice keeps two entries. clearActivity then finishes
        // it once, because the second check sees isFinishing as true.
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activities.add(activity);
    }

    /**
     * 关闭所有记住的页面并清空。
     */
    public static void clearActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
