/*
 * Supplies banner pages for a rolling view pager, building a new full-size ImageView for each page
 * it is asked for.
 */
package com.wh.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.bean.BannerBean;

import java.util.List;

/**
 * 轮播图的适配器，每页一张铺满的图片；页数放大到张数的 60 倍，位置按张数取余
 */
public class MyPagerAdapter extends StaticPagerAdapter {
    List<BannerBean.DataBean> image;

    public MyPagerAdapter(List<BannerBean.DataBean> image) {
        this.image = image;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // Example: with 3 banners, page 7 shows image 7 % 3 = 1, the second banner.
        ImageLoader.getInstance().displayImage(image.get(position % image.size()).getPic(), imageView);
        // FIT_XY stretches the picture to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public int getCount() {
        // With 3 banners the count is 180; an empty list gives 0 pages.
        return image.size() * 60;
    }
}
