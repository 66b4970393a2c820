/*
 * Adapter variant that sets four grid columns. Cell building and item lookup are inherited from
 * PlatformPageAdapter.
 */
package com.wh.onekeyshare.themes.classic.port;

import com.wh.onekeyshare.themes.classic.PlatformPage;
import com.wh.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏：每行 4 个平台
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> platformCells) {
        super(page, platformCells);
    }

    @Override
    protected int getLineSize() {
        return 4;
    }
}
