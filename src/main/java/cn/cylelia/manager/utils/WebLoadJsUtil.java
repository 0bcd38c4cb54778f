/*
 * Runs a script string in either the platform WebView or the X5 WebView, choosing the call by
 * Android version.
 */
package cn.cylelia.manager.utils;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * web页面加载JS代码的方法区分
 */

public class WebLoadJsUtil {

    /**
     * 区别手机版本进行加载
     */
    public static void webViewTodoJS(WebView webView, String scriptString){

        // evaluateJavascript exists from KitKat (API 19); older systems hand the same string to
        // loadUrl instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

            // The script's result is received and ignored.
            webView.evaluateJavascript(scriptString, new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else{

            webView.loadUrl(scriptString);
        }
    }

    /**
     * 区别手机版本进行加载  X5内核
     */
    public static void X5WebViewTodoJS(com.tencent.smtt.sdk.WebView webView,String scriptString){

        // The check uses the device's Android version, not anything reported by the X5 SDK.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

            webView.evaluateJavascript(scriptString, new com.tencent.smtt.sdk.ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else{

            webView.loadUrl(scriptString);
        }

    }
}
