// Stand-in for the Tencent X5 web kit: an SSL error of a page load (wraps android.net.http.SslError).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
