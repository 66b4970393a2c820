/*
 * Lays out a RecyclerView's items as horizontal pages of rows × columns cells, each page one
 * usable width wide. onLayoutChildren sizes the cells and the total scroll width, clamps offsetX,
 * then fill() attaches only the items whose cells overlap the visible window. scrollHorizontallyBy
 * moves offsetX within its limits and runs fill again. offsetX and totalWidth also feed the
 * scroll-range methods, and the isLast checks tell a decoration where a cell sits in its page.
 */
package com.wh.horhuadong;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向分页的网格：每页 rows 行 columns 列，一页排满再排下一页，页宽等于 RecyclerView 的宽度
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PageDecorationLastJudge {
    private int rows;
    private int columns;
    /**
     * Items per page. With 2 rows and 4 columns it is 8, so item 10 lands on page 1.
     */
    private int onePageSize;
    /**
     * 已横向滚过的距离
     */
    private int offsetX = 0;
    /**
     * Full scroll width, equal to pages times the usable width; it is 0 when there are no items.
     */
    private int totalWidth = 0;
    private int itemWidth, itemHeight;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.onePageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 高度不固定时（如在 ScrollView 里），按第一个条目的高度乘行数定高
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        // Cell width is the usable width split evenly, with any remainder dropped.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        View view = recycler.getViewForPosition(0);
        Rect insets = new Rect();
        calculateItemDecorationsForChild(view, insets);
        // The first item is measured at the cell width minus its decoration insets, with no height
        // limit, so its natural height sets the height of every row.
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: a 100 px item with a 1 px bottom inset, 2 rows and no padding gives a height of
        // 202.
        int height = (view.getMeasuredHeight() + insets.top + insets.bottom) * rows + getPaddingTop() + getPaddingBottom();
        // The measured item goes back to the recycler so layout can reuse it.
        recycler.recycleView(view);
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST) {
            // Under AT_MOST, the computed height is capped at the parent's limit.
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            totalWidth = 0;
            return;
        }
        // Pre-layout passes are skipped; positions are computed only in the real pass.
        if (state.isPreLayout()) {
            return;
        }
        // Integer division: a usable width of 1000 with 3 columns gives 333 px cells and leaves 1
        // px empty at the right of each page.
        itemWidth = getUsableWidth() / columns;
        itemHeight = getUsableHeight() / rows;
        // Rounded-up division: 9 items at 8 per page give 2 pages.
        int pages = (getItemCount() + onePageSize - 1) / onePageSize;
        totalWidth = pages * getUsableWidth();
        // Keeps offsetX between 0 and totalWidth minus one page, so a shrinking item count cannot
        // leave the view past the last page.
        offsetX = Math.max(0, Math.min(offsetX, totalWidth - getUsableWidth()));
        // All views are scrapped, and fill adds back only the visible ones, reusing scrapped views
        // by position.
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    /**
     * 放入与当前可见区域相交的条目
     */
    private void fill(RecyclerView.Recycler recycler) {
        int pageWidth = getUsableWidth();
        for (int i = 0; i < getItemCount(); i++) {
            // Example with 2 × 4 cells: item 10 is on page 1, row 0, column 2.
            int page = i / onePageSize;
            int row = (i % onePageSize) / columns;
            int column = (i % onePageSize) % columns;
            // left is measured from the visible window: the page start plus the column offset,
            // minus the distance scrolled.
            int left = page * pageWidth + column * itemWidth - offsetX;
            // Cells lying wholly left or right of the window are skipped; partly visible cells are
            // still laid out.
            if (left + itemWidth <= 0 || left >= pageWidth) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            // The used space passed in leaves exactly one cell's width and height for measuring
            // the child.
            measureChildWithMargins(view, getUsableWidth() - itemWidth, getUsableHeight() - itemHeight);
            int top = row * itemHeight;
            layoutDecorated(view, getPaddingLeft() + left, getPaddingTop() + top,
                    getPaddingLeft() + left + itemWidth, getPaddingTop() + top + itemHeight);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // dx is clamped so the offset stays between the first and last page. The return value is
        // the distance actually moved, which RecyclerView compares with dx to detect an edge.
        int newOffset = Math.max(0, Math.min(offsetX + dx, totalWidth - getUsableWidth()));
        int scrolled = newOffset - offsetX;
        offsetX = newOffset;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        return scrolled;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the position's page. With 8 per page and a usable width of 1000,
        // position 10 sets offsetX to 1000; the next layout pass clamps it.
        offsetX = (position / onePageSize) * getUsableWidth();
        requestLayout();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Views from the old adapter are dropped and scrolling returns to the start.
        removeAllViews();
        offsetX = 0;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        // Offset, range and extent are all in pixels, so the offset divided by the extent gives
        // the page index.
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getUsableWidth();
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * 在本页的最后一行
     */
    @Override
    public boolean isLastRow(int position) {
        // Row within the page: with 2 rows × 4 columns, positions 4–7 of each page form the last
        // row.
        return (position % onePageSize) / columns == rows - 1;
    }

    /**
     * 在最后一列
     */
    @Override
    public boolean isLastColumn(int position) {
        // With 4 columns, positions 3 and 7 of each page are in the last column.
        return (position % onePageSize) % columns == columns - 1;
    }

    /**
     * 是本页的最后一个
     */
    @Override
    public boolean isPageLast(int position) {
        // With 8 per page, true for positions 7, 15, 23 and so on; a partly filled last page has
        // no such position.
        return (position + 1) % onePageSize == 0;
    }
}
