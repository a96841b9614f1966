/* Plain stand-in for the UMeng social sign-in service (WeChat, Weibo, QQ). There is no platform app on this
 * machine, so getPlatformInfo signs in the one account set for the platform by System properties
 * (<p> = weixin, sina or qq):
 *   umeng.<p>.uid      the account id, given as both "uid" and "openid" (default "<p>-uid-1")
 *   umeng.<p>.name     nickname (default "<p> user")
 *   umeng.<p>.gender   "男" or "女" (default "男")
 *   umeng.<p>.iconurl  avatar URL (left out when not set)
 *   umeng.<p>.token    access token (default "<p>-token-1")
 * "expires_in" is the token's expiry as a time in milliseconds: 90 days from the sign-in. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final long TOKEN_LIFE_MS = 90L * 24 * 3600 * 1000;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Reports onStart at once and the account's profile through onComplete on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        String p = platform.name().toLowerCase(Locale.ROOT);
        final Map<String, String> data = new HashMap<>();
        String uid = System.getProperty("umeng." + p + ".uid", p + "-uid-1");
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("name", System.getProperty("umeng." + p + ".name", p + " user"));
        data.put("gender", System.getProperty("umeng." + p + ".gender", "男"));
        data.put("accessToken", System.getProperty("umeng." + p + ".token", p + "-token-1"));
        data.put("expires_in", String.valueOf(System.currentTimeMillis() + TOKEN_LIFE_MS));
        String icon = System.getProperty("umeng." + p + ".iconurl");
        if (icon != null) {
            data.put("iconurl", icon);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** Nothing is held between requests. */
    public void release() {
    }
}
