/*
 * Tells a page decoration where a position sits within its page.
 */
package com.wh.horhuadong;

/**
 * 判断分页中的位置是否在最后一行、最后一列或每页最后
 */

public interface PageDecorationLastJudge {
    boolean isLastRow(int position);

    boolean isLastColumn(int position);

    boolean isPageLast(int position);
}
