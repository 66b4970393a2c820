/*
 * Portrait variant of PlatformPage. onCreate requests sensor-driven portrait orientation before
 * the base onCreate runs, and newAdapter returns a PlatformPageAdapterPort, so the base page lays
 * out its platform cells with the portrait adapter.
 */
package com.wh.onekeyshare.themes.classic.port;

import com.wh.onekeyshare.OnekeyShareThemeImpl;
import com.wh.onekeyshare.themes.classic.PlatformPage;
import com.wh.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

    public PlatformPagePort(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    @Override
    public void onCreate() {
        requestSensorPortraitOrientation();

        super.onCreate();
    }

    @Override
    protected PlatformPageAdapter newAdapter(ArrayList<Object> platformCells) {
        return new PlatformPageAdapterPort(this, platformCells);
    }

}
