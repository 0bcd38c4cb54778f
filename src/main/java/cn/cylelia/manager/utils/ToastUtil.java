/*
 * Shows toasts through one static Toast. Each show first cancels the one kept in sToast, then
 * stores and shows the new one, so rapid messages replace each other instead of queuing. Every
 * variant returns silently for a null context or empty text, and builds the toast on the
 * application context when there is one.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 吐司提示：同一时间只保留一个，新提示替换旧提示
 */
public class ToastUtil {

    /**
     * The last toast shown, or null after cancelToast; shared by all callers.
     */
    private static Toast sToast;

    /** 短时提示 */
    public static void showText(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    /** duration为Toast.LENGTH_SHORT时短时显示，其它值(LENGTH_LONG或毫秒数)长时显示 */
    public static void showToast(Context context, CharSequence text, int duration) {
        // Any value other than LENGTH_SHORT, such as 3000, becomes LENGTH_LONG, so a custom
        // millisecond count is not kept.
        show(context, text, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    /** 大字居中提示 */
    public static void showBigText(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        cancelToast();
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TextView tv = new TextView(app);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(0xFFFFFFFF);
        tv.setBackgroundColor(0xCC000000);
        // 16 dp is turned into pixels, for example 32 px at density 2.
        int pad = (int) (16 * app.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        sToast = new Toast(app);
        sToast.setView(tv);
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }

    /** 取消正在显示的提示 */
    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        cancelToast();
        // Using the application context keeps the stored toast from holding on to an Activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sToast = Toast.makeText(app, text, duration);
        sToast.show();
    }
}
