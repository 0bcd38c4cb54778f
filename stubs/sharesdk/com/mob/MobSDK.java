// Stand-in for the MobSDK entry point: privacy consent calls answer on the main thread without a server.
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {

    private static boolean sPolicyGranted;

    public static void init(Context context) {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }

    public static void setAllowDialog(boolean allow) {
    }

    /** 最近一次提交的隐私授权结果 */
    public static boolean isPolicyGranted() {
        return sPolicyGranted;
    }

    /**
     * Answers with fixed text on the main thread and never calls onFailure, while MobSDK fetches
     * the policy from its server.
     */
    public static void getPrivacyPolicyAsync(int type, final PrivacyPolicy.OnPolicyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(new PrivacyPolicy("隐私政策"));
                }
            }
        });
    }

    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        sPolicyGranted = granted;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(null);
            }
        });
    }
}
