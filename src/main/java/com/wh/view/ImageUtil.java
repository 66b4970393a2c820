package com.wh.view;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.BaseActivity;

/**
 * Shows the picture whose address comes in the "img" extra over the whole screen. A tap closes
 * it.
 */
public class ImageUtil extends BaseActivity {
    private ImageView imageView;

    @Override
    protected void initView() {
        imageView = new ImageView(this);
        imageView.setBackgroundColor(0xff000000);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
    }

    @Override
    protected void initData() {
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), imageView);
    }

    @Override
    protected void initListener() {
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
