/*
 * Stand-in for OnItemClickListener of the RollViewPager library (com.jude.rollviewpager), which no registry
 * reached here serves: told the position of the banner page that was tapped.
 */
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
