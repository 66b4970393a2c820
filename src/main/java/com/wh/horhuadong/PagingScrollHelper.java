/*
 * Snaps a RecyclerView's scrolling to whole pages, a page being the view's width or height minus
 * padding. setUpRecycleView must be called first. It installs a fling listener that turns any
 * fling into a move of one page from the page where the drag began. It also installs a scroll
 * listener that, when scrolling stops, snaps an off-grid offset to the nearest page or else
 * reports the new page index. updateLayoutManger reads the direction from the current
 * LayoutManager and resets to page 0, so it belongs after the LayoutManager is set.
 */
package com.wh.horhuadong;

import android.support.v7.widget.RecyclerView;

/**
 * 让 RecyclerView 一页一页地滑：松手或甩动后滚到整页，停下后通过 onPageChangeListener 告知当前页
 */
public class PagingScrollHelper {
    private RecyclerView recyclerView;
    private onPageChangeListener mOnPageChangeListener;
    /**
     * 布局是否横向滚动（由 updateLayoutManger 读取）
     */
    private boolean horizontal = true;
    /**
     * 拖动开始时所在的页
     */
    private int startPage = 0;
    /**
     * Page last reported to the listener; it changes only when scrolling stops exactly on a page
     * boundary.
     */
    private int currentPage = 0;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Only the sign of the velocity counts: any fling moves one page from startPage,
                // whatever its speed.
                int velocity = horizontal ? velocityX : velocityY;
                int page = startPage;
                if (velocity > 0) {
                    page = startPage + 1;
                } else if (velocity < 0) {
                    page = startPage - 1;
                }
                scrollToPage(page);
                // Returning true consumes the fling, so RecyclerView does not start its own.
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Remembered when the drag starts, so a fling counts from this page and not
                    // from wherever the drag has reached.
                    startPage = currentPage;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pageSize = getPageSize();
                    // Before the first layout the page size is 0, and the divisions below would
                    // throw.
                    if (pageSize == 0) {
                        return;
                    }
                    int offset = getOffset();
                    // An offset between pages means the scroll ended off the grid. With a page
                    // width of 1000, an offset of 1600 rounds to page 2 and 1400 rounds to page 1.
                    if (offset % pageSize != 0) {
                        // 拖动后没有甩动：滚到最近的整页
                        scrollToPage(Math.round((float) offset / pageSize));
                    } else if (offset / pageSize != currentPage) {
                        // On a boundary the page index is the offset divided by the page size, and
                        // the listener fires only when that index changes.
                        currentPage = offset / pageSize;
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener.onPageChange(currentPage);
                        }
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * 按 RecyclerView 当前的 LayoutManager 取滚动方向，并回到第一页
     */
    public void updateLayoutManger() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Without a LayoutManager the previous direction is kept.
            horizontal = layoutManager.canScrollHorizontally();
        }
        startPage = 0;
        currentPage = 0;
        recyclerView.scrollToPosition(0);
    }

    private void scrollToPage(int page) {
        int pageSize = getPageSize();
        int range = horizontal ? recyclerView.computeHorizontalScrollRange() : recyclerView.computeVerticalScrollRange();
        // Last reachable page, rounded up from the scroll range: a range of 2500 with pages of
        // 1000 gives maxPage 2. A page size of 0 pins everything to page 0.
        int maxPage = pageSize == 0 ? 0 : Math.max(0, (range + pageSize - 1) / pageSize - 1);
        page = Math.max(0, Math.min(page, maxPage));
        // Distance from the current offset to the start of the target page; a positive value
        // scrolls forward.
        int distance = page * pageSize - getOffset();
        if (distance == 0) {
            // 已在整页上：停下，空闲时再报告页码
            recyclerView.stopScroll();
        } else if (horizontal) {
            recyclerView.smoothScrollBy(distance, 0);
        } else {
            recyclerView.smoothScrollBy(0, distance);
        }
    }

    private int getPageSize() {
        // The page size leaves out padding, matching the usable width that
        // HorizontalPageLayoutManager gives one page.
        return horizontal ? recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()
                : recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
    }

    private int getOffset() {
        return horizontal ? recyclerView.computeHorizontalScrollOffset() : recyclerView.computeVerticalScrollOffset();
    }
}
