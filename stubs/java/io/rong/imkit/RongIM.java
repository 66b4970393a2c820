/*
 * Stand-in for RongIM of the RongCloud IM kit (io.rong.imkit), which no registry reached here serves.
 * The IM service cannot be had here, so this is a plain stand-in: connect answers through the callback at once
 * (a missing or empty token is incorrect; any other token connects, its user id being the token), the user info
 * cache is kept in memory, and a private chat has no screen to open, so it is only noted in the log.
 */
package io.rong.imkit;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final String TAG = "RongIM";
    private static final RongIM INSTANCE = new RongIM();

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private boolean messageAttachedUserInfo;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(token);
        }
    }

    public void setMessageAttachedUserInfo(boolean state) {
        messageAttachedUserInfo = state;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Log.i(TAG, "private chat with " + targetUserId + " (" + title + "), user info attached: "
                + messageAttachedUserInfo + "; no chat screen in this build");
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** The cached info of a user, or null. */
    public UserInfo getUserInfo(String userId) {
        return userInfoCache.get(userId);
    }
}
