// Stand-in for the xUtils HTTP client: sends requests over HttpURLConnection with the configured cookies.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils {

    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    private String userAgent;
    private int soTimeout = 15 * 1000;
    private String responseTextCharset = "UTF-8";

    /** 仅用于保存 cookie 仓库，请求本身走 HttpURLConnection */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * Used by HttpHandler as both the connect and the read timeout, in milliseconds; in the
     * library, configSoTimeout sets only the socket read timeout.
     */
    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    /** 不做缓存，任何值都一样 */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        this.responseTextCharset = charset;
        return this;
    }

    /** 后台发送请求，回调在主线程；返回可取消的句柄 */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return new HttpHandler<T>(method, url, params, callBack, httpClient.getCookieStore(),
                userAgent, soTimeout, responseTextCharset).start();
    }
}
