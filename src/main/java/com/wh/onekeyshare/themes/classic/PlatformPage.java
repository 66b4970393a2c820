/*
 * Builds a share dialog in code, anchored to the bottom of the screen: show stores the context,
 * onCreate lays out a title, a grid of platforms and a cancel row, and finish dismisses it.
 * Subclasses supply the grid adapter, whose getLineSize sets the column count. Subclasses may also
 * lock the screen orientation, which the dismiss listener restores. show must run before finish,
 * since the dialog is created there.
 */
package com.wh.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * 分享平台列表：屏幕底部的弹框，列出 ShareSDK 的平台，点一个就分享到它；子类决定屏幕方向和每行几个
 */
public abstract class PlatformPage {

    /**
     * Shared with subclasses; sharing is delegated to it when a cell is tapped.
     */
    protected final OnekeyShareThemeImpl impl;
    private Context context;
    private Dialog dialog;
    /** 打开前 Activity 要求的屏幕方向，关闭时恢复 */
    private Integer oldOrientation;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 在 context（Activity）上打开
     */
    public void show(Context context) {
        this.context = context;
        onCreate();
    }

    public void onCreate() {
        // A copy of ShareSDK's platform list. The adapter and the click handler both index this
        // same list, so a grid position maps to the platform shown in that cell.
        final ArrayList<Object> platformCells = new ArrayList<Object>(Platform.getPlatformList());
        PlatformPageAdapter adapter = newAdapter(platformCells);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("分享到");
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        panel.addView(title);

        GridView grid = new GridView(context);
        grid.setNumColumns(adapter.getLineSize());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finish();
                impl.share(context, (Platform) platformCells.get(position));
            }
        });
        panel.addView(grid);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.DKGRAY);
        cancel.setTextSize(16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 32, 0, 32);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        panel.addView(cancel);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        // Bottom gravity, full width and wrapped height make the dialog a sheet along the screen's
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // oldOrientation is set only by requestOrientation, and only when context is an
                // Activity, so the cast here holds whenever the value is non-null.
                if (oldOrientation != null) {
                    ((Activity) context).setRequestedOrientation(oldOrientation);
                }
            }
        });
        dialog.show();
    }

    public void finish() {
        // Requires onCreate to have run, because dialog is null before that.
        dialog.dismiss();
    }

    protected void requestSensorPortraitOrientation() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    protected void requestSensorLandscapeOrientation() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void requestOrientation(int orientation) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The prior value is saved so the dismiss listener can put it back. A context that is
            // not an Activity leaves the orientation untouched.
            oldOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Subclasses return the adapter whose getLineSize decides the grid's column count.
     */
    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> platformCells);
}
