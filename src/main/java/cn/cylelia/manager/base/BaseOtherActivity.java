package cn.cylelia.manager.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.cylelia.manager.common.statusbar.StatusBarUtil;
import cn.cylelia.manager.utils.DialogLoad;

/**
 * 不走BaseActivity的界面(登录、欢迎、乐淘管理主页)的基类：mContext、加载框、状态栏设置
 */
public class BaseOtherActivity extends FragmentActivity {

    // 构造时即赋值，子类的字段初始化也可使用
    protected Context mContext = this;
    private DialogLoad mDialogLoad;

    /** 显示加载框 */
    public void showLD() {
        if (isFinishing()) {
            return;
        }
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

    /**
     * 沉浸式状态栏；statusBarDarkTheme为true时状态栏文字用深色，系统不支持时给状态栏加半透明底色
     */
    protected void setStatusBar(boolean statusBarDarkTheme) {
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, statusBarDarkTheme)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLD();
        super.onDestroy();
    }
}
