/*
 * Stand-in for PullToRefreshGridView of the Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * which no registry reached here serves: a pull-to-refresh wrapper around a GridView (the XML attributes such
 * as numColumns go to the grid).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }
}
