// Stand-in for the Tencent X5 web kit: cookie sync, done with android.webkit.CookieManager.flush().
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {

    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    private CookieSyncManager() {
    }

    public static CookieSyncManager createInstance(Context context) {
        return INSTANCE;
    }

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    /** 把内存中的 cookie 写入存储 */
    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
