// Stand-in for the Tencent X5 web kit: decides an SSL error (wraps android.webkit.SslErrorHandler).
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void cancel();
}
