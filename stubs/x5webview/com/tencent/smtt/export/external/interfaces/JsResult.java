// Stand-in for the Tencent X5 web kit: answer to a JavaScript alert (wraps android.webkit.JsResult).
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {

    void cancel();
}
