/*
 * Stand-in for PullToRefreshBase of the Android-PullToRefresh library (com.handmark.pulltorefresh.library).
 * No registry reached here serves that library, so this is a small working replacement with only what the
 * app calls: a vertical wrapper holding the refreshable view (ListView / GridView / ScrollView) that calls
 * the refresh listener when the user drags past a threshold at the top (pull down) or at the bottom (pull up).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** How far (in dp) the finger has to travel for a pull to count. */
    private static final int PULL_DISTANCE_DP = 60;

    /** Which ends may be pulled. No XML attribute sets it here, so it starts as BOTH. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a pull at either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the end that was pulled. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerText;
    private final TextView footerText;
    private final int pullDistance;
    private Mode mode = Mode.BOTH;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private float downY;
    private boolean startReadyAtDown;
    private boolean endReadyAtDown;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density);

        // The XML attributes (divider, numColumns, ...) go to the inner view too; the id and visibility stay
        // with this wrapper.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(NO_ID);
        refreshableView.setVisibility(VISIBLE);

        headerText = newIndicator(context, "正在刷新...");
        footerText = newIndicator(context, "正在加载...");
        super.addView(refreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addStartIndicator(headerText);
        super.addView(footerText, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /** Makes the view that is scrolled and pulled. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first content (a downward pull may start). */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last content (an upward pull may start). */
    protected abstract boolean isReadyForPullEnd();

    /** Puts the "refreshing" line above the refreshable view; the list puts it in its header instead. */
    protected void addStartIndicator(View indicator) {
        super.addView(indicator, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    private static TextView newIndicator(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.DKGRAY);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setVisibility(GONE);
        return textView;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Ends the refresh that a pull started: hides the indicator and lets the next pull through. */
    public final void onRefreshComplete() {
        refreshing = false;
        headerText.setVisibility(GONE);
        footerText.setVisibility(GONE);
    }

    /** Children written inside the tag in XML belong to the refreshable view (the ScrollView's content). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable view does not take children");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            startReadyAtDown = isReadyForPullStart();
            endReadyAtDown = isReadyForPullEnd();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && !refreshing) {
            float dy = ev.getY() - downY;
            if (dy >= pullDistance && startReadyAtDown && mode.permitsPullFromStart()) {
                refresh(true);
            } else if (-dy >= pullDistance && endReadyAtDown && mode.permitsPullFromEnd()) {
                refresh(false);
            }
        }
        // Keep receiving the gesture even when the inner view did not take the touch.
        return handled || (action == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED);
    }

    private void refresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? headerText : footerText).setVisibility(VISIBLE);
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }
}
