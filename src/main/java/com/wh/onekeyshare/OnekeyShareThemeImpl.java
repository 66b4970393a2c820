/*
 * Holds the share content and drives a two-step flow: show builds a platform page for the current
 * orientation, and that page calls share with the platform the user taps. Setters must be called
 * before the tap, since share reads the fields at that moment.
 */
package com.wh.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import com.wh.onekeyshare.themes.classic.PlatformPage;
import com.wh.onekeyshare.themes.classic.land.PlatformPageLand;
import com.wh.onekeyshare.themes.classic.port.PlatformPagePort;

import cn.sharesdk.framework.Platform;

/**
 * 一键分享：要分享的标题、文字、链接和图片。show 打开平台列表（横屏用 PlatformPageLand，竖屏用 PlatformPagePort），
 * 选中的平台由 share 分享
 */
public class OnekeyShareThemeImpl {

    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 打开分享平台列表
     */
    public void show(Context context) {
        PlatformPage page;
        // The orientation is read once, when show runs. Anything other than landscape, including
        // an undefined orientation, gets the portrait page.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            page = new PlatformPageLand(this);
        } else {
            page = new PlatformPagePort(this);
        }
        page.show(context);
    }

    /**
     * 分享到选中的平台
     */
    public void share(Context context, Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        platform.share(sp);
        // The toast appears as soon as platform.share returns and does not depend on whether the
        // share succeeded.
        Toast.makeText(context, "已分享到" + platform.getName(), Toast.LENGTH_SHORT).show();
    }
}
