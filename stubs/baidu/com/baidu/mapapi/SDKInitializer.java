// Stand-in for the Baidu map SDK initializer: nothing to set up without the real map engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
    }
}
