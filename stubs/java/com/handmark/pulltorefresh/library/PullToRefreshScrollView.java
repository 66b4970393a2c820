/*
 * Stand-in for PullToRefreshScrollView of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library), which no registry reached here serves: a pull-to-refresh wrapper around
 * a ScrollView; the child written inside the tag in XML becomes the ScrollView's content.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView view = getRefreshableView();
        View content = view.getChildAt(0);
        int visibleHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        return content == null || view.getScrollY() >= content.getHeight() - visibleHeight;
    }
}
