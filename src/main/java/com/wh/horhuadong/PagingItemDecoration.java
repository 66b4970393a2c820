/*
 * Draws the divider lines of a paged grid, asking a PageDecorationLastJudge where each position
 * sits. getItemOffsets reserves size pixels to the right of and below each cell. onDraw paints
 * rectangles into that space using the same checks, so the lines and the gaps match.
 */
package com.wh.horhuadong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分页网格的分割线：每个条目右边和下边各一条细线，最后一列不画右线，每页最后一行不画下线
 */
public class PagingItemDecoration extends RecyclerView.ItemDecoration {
    private PageDecorationLastJudge judge;
    private Paint paint;
    private int size;

    public PagingItemDecoration(Context context, PageDecorationLastJudge judge) {
        this.judge = judge;
        // 线宽 1dp，浅灰色
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint = new Paint();
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last cell of a page is also in the last row and last column, so it would get zero
        // insets either way.
        if (position == RecyclerView.NO_POSITION || judge.isPageLast(position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, judge.isLastColumn(position) ? 0 : size, judge.isLastRow(position) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || judge.isPageLast(position)) {
                continue;
            }
            if (!judge.isLastColumn(position)) {
                // The rectangle fills the strip reserved by getItemOffsets, just outside the
                // child's bounds.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
            if (!judge.isLastRow(position)) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
