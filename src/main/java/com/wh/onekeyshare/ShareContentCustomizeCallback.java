/*
 * One-method hook that is handed a Platform and its ShareParams to adjust.
 */
package com.wh.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
