// Stand-in for the Tencent X5 web kit: page-load callbacks, fed from Android's WebViewClient by WebView.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /** 返回 true 表示由应用处理，WebView 不再加载该地址 */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** 默认与系统一致：取消加载 */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
