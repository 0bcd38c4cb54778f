// Stand-in for the WeChat open SDK factory. Billing stand-in: WeChat is never installed, so every
// request fails to send and each pay flow ends in the app's failure path, unless a test sets paidForTests.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    /** Only test code sets this: requests then count as sent. Default false = never paid. */
    public static volatile boolean paidForTests = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return paidForTests;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return paidForTests && req != null;
            }
        };
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId);
    }
}
