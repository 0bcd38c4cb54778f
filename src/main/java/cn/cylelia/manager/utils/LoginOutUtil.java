/*
 * Detects the not-logged-in response code and then runs the whole logout: a toast, clearing the
 * stored login fields, removing the push alias, opening LoginActivity and calling
 * BaseApplication.exit. Callers use the return value to stop their own handling of the response.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.module.common.ui.LoginActivity;

/**
 * 登录失效处理：接口返回“未登录”时清除登录信息并回到登录页
 */
public class LoginOutUtil {

    /** 接口返回码：未登录（登录失效或账号在其他设备登录） */
    public static final int CODE_NOT_LOGINED = 2;

    /**
     * 检查接口返回码，未登录时退出到登录页；其他返回码不做处理
     *
     * @param context  上下文
     * @param response 接口返回
     * @param type     调用的首页：1 门店首页，2 乐淘首页（只用于日志）
     * @return 是否已按未登录处理
     */
    public static boolean responseCodeHandle(Context context, Response response, int type) {
        // A null context or response, or any other code, returns false and changes nothing.
        if (context == null || response == null || response.code != CODE_NOT_LOGINED) {
            return false;
        }
        LogUtil.e("LoginOutUtil", "not logined, from home type " + type);
        ToastUtil.showText(context, TextUtils.isEmpty(response.message) ? "登录已失效，请重新登录" : response.message);
        // The chained setValue calls rely on each returning the SharePre; is_login is stored as
        // boolean false, and the other fields become "".
        SharePre.getInstance(context)
                .setValue("uid", "")
                .setValue("phone", "")
                .setValue("belong_mendian", "")
                .setValue("belong_sale", "")
                .setValue("userpic", "")
                .setValue("ispush", "")
                .setValue("token_id", "")
                .setValue("is_login", false);
        // 退出登录之后，取消推送别名
        DeviceUtil.setAlias(context, "");
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows a non-Activity context, and CLEAR_TOP removes activities above an
        // existing LoginActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // exit is called only after the login screen has been requested, and only when the
        // application instance exists.
        if (BaseApplication.getBaseApplication() != null) {
            BaseApplication.getBaseApplication().exit();
        }
        return true;
    }
}
