/*
 * ScrollView that passes each change of scroll offset to one optional listener, so outside code
 * can react to scrolling. The listener is set after construction, and setting a new one replaces
 * the previous one.
 */
package com.wh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class Slitherscrollviews extends ScrollView {
    public Slitherscrollviews(Context context) {
        super(context);
    }

    public Slitherscrollviews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Slitherscrollviews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnSlitherscrollviewsListener mOnSlitherscrollviewsListener;

    public void setOnSlitherscrollviewsListener(OnSlitherscrollviewsListener onSlitherscrollviewsListener) {
        this.mOnSlitherscrollviewsListener = onSlitherscrollviewsListener;
    }

    public interface OnSlitherscrollviewsListener {
        /**
         * Receives the new horizontal and vertical scroll offsets (l, t) and the previous ones
         * (oldl, oldt).
         */
        void onSlitherscrollviewsListener(int l, int t, int oldl, int oldt);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling still works through the superclass call and nothing is
        // forwarded.
        if (null != mOnSlitherscrollviewsListener) {
            mOnSlitherscrollviewsListener.onSlitherscrollviewsListener(l,
                    t, oldl, oldt);
        }
    }
}
