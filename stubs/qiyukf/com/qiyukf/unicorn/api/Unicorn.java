// Stand-in for the QiYu (Unicorn) customer service SDK: no service behind it; opening a session
// shows that online service is unavailable, and the user info lasts until logout().
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {

    private static YSFUserInfo sUserInfo;

    public static boolean init(Context context, String appKey, YSFOptions options, Object imageLoader) {
        return true;
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        sUserInfo = userInfo;
        return true;
    }

    public static YSFUserInfo getUserInfo() {
        return sUserInfo;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    public static void logout() {
        sUserInfo = null;
    }
}
