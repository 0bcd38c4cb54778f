/*
 * Hides the soft keyboard, either for a given view or for whatever view has focus in a dialog. The
 * view variant clears focus only from an EditText. Both variants hide the keyboard only when a
 * window token exists, which means the view is attached.
 */
package cn.cylelia.manager.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 *
 *软键盘通用帮助类
 */
public class SoftKeyboardUtil {

    /**
     * 点编辑框外的隐藏键盘
     */
    public static void clickBlankHideSoftInput(View servView, Context context) {
        // Any exception, such as a null view or context, is caught and printed, so the caller
        // continues.
        try {
            if (servView instanceof EditText) {
                servView.clearFocus();
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null && servView.getWindowToken() != null) {
                // Flag 0 asks the input method to hide regardless of how the keyboard was shown.
                imm.hideSoftInputFromWindow(servView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 隐藏dialog上面的键盘
     */
    public static void hideDialogSoftInputFromWindow(Context context, Dialog dialog){
        // With a null dialog or no focused view, nothing happens.
        if(dialog != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null && dialog.getCurrentFocus() != null && dialog.getCurrentFocus().getWindowToken() != null){
                // With HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays visible.
                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
