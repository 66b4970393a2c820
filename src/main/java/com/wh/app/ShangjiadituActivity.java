/*
 * Shows one shop on a 2D map and offers a navigation dialog from a start point to that shop.
 * onCreate reads the shop's coordinates, name and address from the launching Intent, centres the
 * camera there, drops a marker, and builds the two Location endpoints that the title-bar button
 * hands to NativeDialog. The activity forwards its lifecycle calls to the MapView.
 */
package com.wh.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.wh.bendish.IndextwoFragment;
import com.wh.daohang.Location;
import com.wh.daohang.NativeDialog;

/**
 * 商家地图
 */
public class ShangjiadituActivity extends Activity {
    private LinearLayout back;
    private TextView title;
    private MapView ditu;
    private TextView daohang;
    AMap aMap;
    MarkerOptions markerOption;
    private Marker marker;
    private Location loc_now;
    private Location loc_end;
    Double lng, pic;
    String name, dizhi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangjiaditu);
        ditu = (MapView) findViewById(R.id.map);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("地图");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        daohang = (TextView) findViewById(R.id.titletext);
        daohang.setText("导航");
        daohang.setVisibility(View.VISIBLE);
        daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               aMap(v);
            }
        });
        // Both coordinates arrive as String extras. A missing extra makes parseDouble throw
        // NullPointerException, and non-numeric text throws NumberFormatException, so the screen
        // fails before the map is set up.
        lng = Double.parseDouble(getIntent().getStringExtra("jlng"));
        pic = Double.parseDouble(getIntent().getStringExtra("wpic"));
        // LatLng takes latitude first, so pic is used as latitude and lng as longitude; loc_end
        // below keeps the same order.
        LatLng latLng = new LatLng(pic, lng);
        // The MapView receives the saved state before its map is fetched.
        ditu.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = ditu.getMap();
        }
        // Zoom level 16, centred on the shop's point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        // defaultMarker's argument is a hue in degrees; 210 gives a blue pin.
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(210.0F))
                .position(latLng)
                .title(getIntent().getStringExtra("name"))
                .snippet(getIntent().getStringExtra("dizhi"))
                .draggable(true);
        marker = aMap.addMarker(markerOption);
        // Opens the info window at once, so the name and address show without a tap.
        marker.showInfoWindow();
        /**
         * 导航起点与终点
         */
        loc_now = new Location(IndextwoFragment.lat, IndextwoFragment.lng, "s");
        loc_end = new Location(pic, lng, getIntent().getStringExtra("dizhi"));
    }

    /**
     * Called by the title-bar button; each click builds a fresh dialog from the endpoints prepared
     * in onCreate.
     */
    public void aMap(View view) {
        NativeDialog msgDialog = new NativeDialog(ShangjiadituActivity.this,loc_now, loc_end);
        msgDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle override passes the event on to the MapView, so the map starts, pauses
        // and releases along with the activity.
        ditu.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ditu.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ditu.onPause();
    }
}
