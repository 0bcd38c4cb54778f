// Stand-in for the Tencent X5 web kit: browser-UI callbacks, fed from Android's WebChromeClient by WebView.
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    /** 返回 false 时由系统弹出默认对话框 */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** 旧版系统的单文件选择入口 */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    /** 网页文件选择的参数 */
    public static class FileChooserParams {

        /**
         * Offers only createIntent and parseResult; the FileChooserParams of Android and X5 also
         * expose the mode, the accept types and the capture flag.
         */
        private final android.webkit.WebChromeClient.FileChooserParams p;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.p = params;
        }

        public Intent createIntent() {
            return p.createIntent();
        }

        public static Uri[] parseResult(int resultCode, Intent data) {
            return android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        }
    }
}
