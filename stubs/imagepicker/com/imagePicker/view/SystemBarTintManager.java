// Stand-in for the ImagePicker library's SystemBarTintManager: sets the status bar colour of the preview screens.
package com.imagePicker.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/**
 * 状态栏颜色
 */
public class SystemBarTintManager {

    private final Activity activity;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    /** 颜色资源; 0 (Color.TRANSPARENT) 为透明 */
    public void setStatusBarTintResource(int res) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        int color = res == Color.TRANSPARENT ? Color.TRANSPARENT : activity.getResources().getColor(res);
        activity.getWindow().setStatusBarColor(color);
    }
}
