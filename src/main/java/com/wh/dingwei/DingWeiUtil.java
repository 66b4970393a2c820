/*
 * Gets one location and reports it through the `Addrs` callbacks. When the system property
 * wh.location is set, a location is built from it and `onsuccess` is posted to the main thread
 * without starting any client. Otherwise a one-shot, high-accuracy `AMapLocationClient` with
 * address lookup is started. Its listener stops and destroys the client before calling `onsuccess`
 * or `onfail`.
 */
package com.wh.dingwei;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位一次：用高德定位客户端取当前位置，结果交给 Addrs
 */
public class DingWeiUtil {

    public interface Addrs {
        void onsuccess(AMapLocation aMapLocation);

        void onfail();
    }

    public static void dingwei(Context context, final Addrs addrs) {
        // 设备替身：这里没有设备也没有网络，高德定位不出来。设置了系统属性 wh.location
        // （"纬度,经度,城市"，如 "32.39,119.42,广陵区"）时，就把它当作定位结果（城市也作区名），
        // 像真的定位一样稍后在主线程回调。
        String setting = System.getProperty("wh.location");
        // An empty property counts as unset and falls through to the real client.
        if (setting != null && !"".equals(setting)) {
            // Parts are trimmed before parsing. A value with fewer than two parts, or with a
            // non-numeric coordinate, throws here before any callback runs.
            String[] parts = setting.split(",");
            final AMapLocation location = new AMapLocation("wh.location");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            // The third part is optional; without it, city and district stay unset on the
            // location.
            if (parts.length > 2) {
                location.setCity(parts[2].trim());
                location.setDistrict(parts[2].trim());
            }
            // Posting rather than calling directly means the callback runs after `dingwei` has
            // returned, as it does in the client path.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    addrs.onsuccess(location);
                }
            });
            return;
        }

        // Built on the application context rather than the context that was passed in.
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The client is released before the callbacks run, so a callback that calls
                // `dingwei` again gets a fresh client.
                client.stopLocation();
                client.onDestroy();
                // Error code 0 means success. A null location or any other code calls `onfail`,
                // which carries no detail.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    addrs.onsuccess(aMapLocation);
                } else {
                    addrs.onfail();
                }
            }
        });
        client.startLocation();
    }
}
