/*
 * Provides a phone-dial helper with optional confirmation, soft-keyboard hiding for dialogs, and a
 * confirm-then-open authorization dialog. callPhone and toPddAuthorization both put their action
 * in the positive button listener, so nothing starts until the user confirms. dial is the one
 * place that builds the ACTION_DIAL intent.
 */
package cn.cylelia.manager.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.cylelia.manager.module.common.ui.WebSiteActivity;

/**
 * 常用对话框和对话框相关操作
 */
public class DialogUtil {

    /**
     * 拨打电话：showDialog为true时先弹框确认，否则直接进入拨号界面
     */
    public static void callPhone(final Context context, final String phone, boolean showDialog) {
        // A null or empty phone returns silently, without showing a dialog.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (!showDialog) {
            dial(context, phone);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("拨打电话：" + phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dial(context, phone);
                    }
                }).show();
    }

    private static void dial(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context needs NEW_TASK, otherwise startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Nothing catches the failure here: if no dialer handles the intent,
        // ActivityNotFoundException reaches the caller.
        context.startActivity(intent);
    }

    /** 关闭对话框中弹出的软键盘 */
    public static void hideDialogSoftInputFromWindow(Context context, Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // The focused view is preferred; otherwise the decor view is used, and its token belongs
        // to the dialog window, so a keyboard raised inside the dialog can still be hidden.
        View view = dialog.getCurrentFocus();
        if (view == null) {
            view = dialog.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 关闭对话框中弹出的软键盘 */
    public static void hideInputMethod(Context context, Dialog dialog) {
        // Same behaviour as hideDialogSoftInputFromWindow, under a second name.
        hideDialogSoftInputFromWindow(context, dialog);
    }

    /**
     * 拼多多未授权：弹框提示message，确认后打开授权页(优先拼多多客户端schemalurl，未安装时网页url)
     */
    public static void toPddAuthorization(final Activity activity, String message, final String url,
                                          final String schemalurl) {
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(message) ? "请先进行拼多多授权" : message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The app scheme is tried first; on success the method returns so the web
                        // page is not opened as well.
                        if (!TextUtils.isEmpty(schemalurl)) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemalurl)));
                                return;
                            } catch (ActivityNotFoundException e) {
                                // 未安装客户端，走网页
                            }
                        }
                        // If the scheme is empty or fails and url is also empty, the tap does
                        // nothing; otherwise WebSiteActivity receives the address in the "url"
                        // extra.
                        if (!TextUtils.isEmpty(url)) {
                            activity.startActivity(new Intent(activity, WebSiteActivity.class).putExtra("url", url));
                        }
                    }
                }).show();
    }
}
