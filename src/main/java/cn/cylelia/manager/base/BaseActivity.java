/*
 * Base activity giving subclasses a context field, a lazily created loading dialog, soft-keyboard
 * hiding, bottom-slide transitions and status-bar setup. The loading dialog is created on the
 * first showLD() call, shown at most once at a time, and dismissed in onDestroy so it does not
 * outlive the screen.
 */
package cn.cylelia.manager.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.statusbar.StatusBarUtil;
import cn.cylelia.manager.utils.DialogLoad;

/**
 * 界面基类：mContext、加载框(showLD/dismissLD)、状态栏设置
 */
public class BaseActivity extends FragmentActivity {

    /** 日志标签：子类类名 */
    protected final String TAG = getClass().getSimpleName();
    // 构造时即赋值，子类的字段初始化也可使用
    protected Context mContext = this;
    private DialogLoad mDialogLoad;

    /** 显示加载框 */
    public void showLD() {
        // A finishing activity gets no new dialog, since its window is about to go away.
        if (isFinishing()) {
            return;
        }
        // Created once and then reused, so repeated showLD calls never stack several dialogs.
        if (mDialogLoad == null) {
            mDialogLoad = new DialogLoad(this);
        }
        if (!mDialogLoad.isShowing()) {
            mDialogLoad.show();
        }
    }

    /** 关闭加载框 */
    public void dismissLD() {
        if (mDialogLoad != null && mDialogLoad.isShowing()) {
            mDialogLoad.dismiss();
        }
    }

    /** 隐藏软键盘 */
    public void hideSoftInputFromWindow() {
        View view = getCurrentFocus();
        // With no focused view, the decor view still supplies this window's token, which is all
        // hideSoftInputFromWindow needs.
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 打开界面，从底部滑入 */
    public void startActivityWithBottom(Intent intent) {
        startActivity(intent);
        // overridePendingTransition only affects the transition just started, so it has to come
        // right after startActivity.
        overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
    }

    /** 打开界面(带返回结果)，从底部滑入 */
    public void startActivityForResultWithBottom(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
    }

    /** 关闭界面，向底部滑出 */
    public void finishWithBottom() {
        finish();
        // Called after finish() so the exit slide replaces the default close animation.
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
    }

    /**
     * 沉浸式状态栏；statusBarDarkTheme为true时状态栏文字用深色，系统不支持时给状态栏加半透明底色
     */
    protected void setStatusBar(boolean statusBarDarkTheme) {
        StatusBarUtil.setTranslucentStatus(this);
        // setStatusBarDarkTheme returns false below Android 6.0, where the text color cannot
        // change; a translucent black backdrop (alpha 0x55, about one third) then keeps light
        // status text readable.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, statusBarDarkTheme)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog does not stay attached to a destroyed window.
        dismissLD();
        super.onDestroy();
    }
}
