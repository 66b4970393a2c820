/*
 * Shows a bottom sheet with three choices and turns the chosen one into a map Intent. The
 * constructor lays out the window and wires all three TextViews to onClick. onClick builds either
 * a route Uri from start to end or a geo: Uri for end alone, passes it to open, and then dismisses
 * the dialog whatever was picked. open checks that some app can handle the Intent before starting
 * it, and otherwise shows a short Toast.
 */
package com.wh.daohang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.R;

/**
 * 导航对话框：用手机上的地图应用从起点导航到终点。高德地图走它的路线规划 Uri，
 * 其他地图应用走通用的 geo: Uri。
 */
public class NativeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Location start;
    private Location end;

    public NativeDialog(Context context, Location start, Location end) {
        super(context);
        this.context = context;
        this.start = start;
        this.end = end;
        setContentView(R.layout.native_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.native_gaode)).setOnClickListener(this);
        ((TextView) findViewById(R.id.native_geo)).setOnClickListener(this);
        ((TextView) findViewById(R.id.native_quxiao)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.native_gaode) {
            // Names go through Uri.encode so spaces and non-ASCII text stay inside their
            // parameter; coordinates are appended as plain doubles, so lat 30.5 gives "slat=30.5".
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication="
                    + Uri.encode(context.getPackageName())
                    + "&slat=" + start.getLat() + "&slon=" + start.getLng() + "&sname=" + Uri.encode(start.getName())
                    + "&dlat=" + end.getLat() + "&dlon=" + end.getLng() + "&dname=" + Uri.encode(end.getName())
                    + "&dev=0&t=0"));
            // Limits the Intent to that one package, so resolveActivity in open finds nothing when
            // it is not installed, and the Toast shows instead.
            intent.setPackage("com.autonavi.minimap");
            open(intent, "未安装高德地图");
        } else if (id == R.id.native_geo) {
            // Uses only end. For lat 30.5, lng 114.3 and name A, the Uri is
            // geo:30.5,114.3?q=30.5,114.3(A).
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + end.getLat() + "," + end.getLng()
                    + "?q=" + end.getLat() + "," + end.getLng() + "(" + Uri.encode(end.getName()) + ")"));
            open(intent, "未安装地图应用");
        }
        // Runs for every button, so the third button, which matches neither branch, only closes
        // the dialog.
        dismiss();
    }

    /**
     * 有应用能打开时打开，否则提示
     */
    private void open(Intent intent, String msg) {
        // Checking first avoids the ActivityNotFoundException that startActivity throws when no
        // app can handle the Intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
