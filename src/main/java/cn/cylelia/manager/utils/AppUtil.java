/*
 * Two helpers that leave the app. One launches an explicit component in a new task; the other asks
 * the user to install a fixed package and opens the market for it on confirm.
 */
package cn.cylelia.manager.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.CommonDialog;

/**
 * 应用相关工具
 */
public class AppUtil {

    /**
     * 打开指定应用的组件
     *
     * @param activity
     * @param pkg
     * @param cls
     */
    public static void openApp(Activity activity, String pkg, String cls) {
        ComponentName componentName = new ComponentName(pkg, cls);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // NEW_TASK starts the target in its own task; startActivity throws
        // ActivityNotFoundException if pkg and cls do not resolve to a component.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

   public static void appInstalledWxDialog(final Activity activity) {
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setContent(R.string.install_we_chat);
        dialog.setButtonText(R.string.cancel, R.string.confirm);
        dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonRight() {
                // Only the right-hand confirm button acts; the left button's handler is empty.
                AppVersionUtil.gotoMarket(activity, "com.tencent.mm");
            }
            @Override
            public void onClickButtonLeft() {
            }
        });
        dialog.show();
    }
}
