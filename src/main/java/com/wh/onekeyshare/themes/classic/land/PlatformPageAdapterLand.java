/*
 * Adapter variant that sets six grid columns. Cell building and item lookup are inherited from
 * PlatformPageAdapter.
 */
package com.wh.onekeyshare.themes.classic.land;

import com.wh.onekeyshare.themes.classic.PlatformPage;
import com.wh.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 横屏：每行 6 个平台
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> platformCells) {
        super(page, platformCells);
    }

    @Override
    protected int getLineSize() {
        return 6;
    }
}
