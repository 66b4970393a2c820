/*
 * Grid adapter that turns each entry of the page's platform list into a centred text cell showing
 * the platform's name. Subclasses decide only how many cells fit in a row.
 */
package com.wh.onekeyshare.themes.classic;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * 分享平台列表的格子：每个平台一格，显示平台名；子类决定每行几个
 */
public abstract class PlatformPageAdapter extends BaseAdapter {

    protected final PlatformPage page;
    protected final ArrayList<Object> platformCells;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> platformCells) {
        this.page = page;
        this.platformCells = platformCells;
    }

    /**
     * 每行几个平台
     */
    protected abstract int getLineSize();

    @Override
    public int getCount() {
        return platformCells.size();
    }

    @Override
    public Object getItem(int position) {
        return platformCells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always TextViews created below, so styling is applied once at
        // creation and only the text is reset for each position.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            // page.getContext() is set in show, so the page must be shown before the grid asks for
            // cells.
            cell = new TextView(page.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setPadding(0, 32, 0, 32);
        }
        cell.setText(((Platform) platformCells.get(position)).getName());
        return cell;
    }
}
