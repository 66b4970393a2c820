/*
 * Landscape variant of PlatformPage. onCreate requests sensor-driven landscape orientation before
 * the base onCreate runs, and newAdapter returns a PlatformPageAdapterLand, so the base page lays
 * out its platform cells with the landscape adapter.
 */
package com.wh.onekeyshare.themes.classic.land;

import com.wh.onekeyshare.OnekeyShareThemeImpl;
import com.wh.onekeyshare.themes.classic.PlatformPage;
import com.wh.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

    public PlatformPageLand(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    @Override
    public void onCreate() {
        requestSensorLandscapeOrientation();
        super.onCreate();
    }

    @Override
    protected PlatformPageAdapter newAdapter(ArrayList<Object> platformCells) {
        return new PlatformPageAdapterLand(this, platformCells);
    }

}
