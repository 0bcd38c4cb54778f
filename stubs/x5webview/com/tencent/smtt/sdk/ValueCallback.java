// Stand-in for the Tencent X5 web kit: a value callback, usable wherever Android's is expected.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
