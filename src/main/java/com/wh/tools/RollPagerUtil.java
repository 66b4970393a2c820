/*
 * Carousel that settles touch gestures with its scrolling parent, based on the picture count given
 * to setSize. A down event records the start point, and each move compares horizontal and vertical
 * travel from it to decide whether the parent may intercept.
 */
package com.wh.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jude.rollviewpager.RollPagerView;

/**
 * 放在可上下滚动的页面里的轮播图。setSize 给出图片张数：多于一张时，横向滑动由轮播图自己处理，
 * 不让外层的 ScrollView 抢走；只有一张时滑动都交给外层。
 */
public class RollPagerUtil extends RollPagerView {
    /**
     * Stays 0 until setSize is called, so until then every gesture is left to the parent.
     */
    private int size;
    private float downX, downY;

    public RollPagerUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 轮播图片的张数
     */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming the gesture at down, before the parent has seen any movement, stops it
                // from intercepting the first moves; with one picture, false leaves the parent
                // free.
                getParent().requestDisallowInterceptTouchEvent(size > 1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (size > 1) {
                    // 横向为主时不让外层拦截，纵向为主时交还外层滚动
                    getParent().requestDisallowInterceptTouchEvent(
                            Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
