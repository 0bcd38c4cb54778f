// Stand-in for the xUtils HTTP client: one request run on a worker thread; callbacks on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.cookie.DefaultCookieSpec;
import org.apache.http.message.BasicHeader;

public class HttpHandler<T> implements Runnable {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final CookieStore cookieStore;
    private final String userAgent;
    private final int timeout;
    private final String charset;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private Future<?> future;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
                       CookieStore cookieStore, String userAgent, int timeout, String charset) {
        this.method = method;
        this.url = url;
        this.params = params == null ? new RequestParams() : params;
        this.callBack = callBack;
        this.cookieStore = cookieStore;
        this.userAgent = userAgent;
        this.timeout = timeout;
        this.charset = charset;
    }

    /** 调用 onStart 后交给后台线程发送 */
    public HttpHandler<T> start() {
        if (callBack != null) {
            callBack.onStart();
        }
        future = EXECUTOR.submit(this);
        return this;
    }

    /** 取消后不再回调 onSuccess/onFailure */
    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        try {
            String query = params.buildQuery();
            String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
            URL u = new URL(fullUrl);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            connection = conn;
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            CookieSpec spec = new DefaultCookieSpec();
            int port = u.getPort() < 0 ? u.getDefaultPort() : u.getPort();
            String path = u.getPath().length() == 0 ? "/" : u.getPath();
            CookieOrigin origin = new CookieOrigin(u.getHost(), port, path, "https".equals(u.getProtocol()));
            if (cookieStore != null) {
                List<Cookie> matched = new ArrayList<Cookie>();
                for (Cookie c : cookieStore.getCookies()) {
                    if (!c.isExpired(new java.util.Date()) && spec.match(c, origin)) {
                        matched.add(c);
                    }
                }
                if (!matched.isEmpty()) {
                    for (Header h : spec.formatCookies(matched)) {
                        conn.addRequestProperty(h.getName(), h.getValue());
                    }
                }
            }
            if (method == HttpRequest.HttpMethod.POST && params.hasBody()) {
                HttpEntity entity = params.getEntity();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                OutputStream out = conn.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            int code = conn.getResponseCode();
            // Set-Cookie headers are stored before the status is checked, so an error response can
            // still add cookies.
            if (cookieStore != null) {
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() == null || !"Set-Cookie".equalsIgnoreCase(e.getKey())) {
                        continue;
                    }
                    for (String v : e.getValue()) {
                        try {
                            for (Cookie c : spec.parse(new BasicHeader("Set-Cookie", v), origin)) {
                                cookieStore.addCookie(c);
                            }
                        } catch (Exception ignored) {
                            // 无法解析的 cookie 忽略
                        }
                    }
                }
            }
            // HttpURLConnection follows redirects within one protocol by itself. A 3xx only
            // arrives here when it is not followed, such as a move from http to https, and it then
            // counts as a failure.
            if (code >= 300) {
                String msg = conn.getResponseMessage();
                conn.disconnect();
                deliverFailure(new HttpException(code, msg), msg);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            conn.disconnect();
            String cs = charset;
            try {
                ContentType type = ContentType.parse(conn.getContentType());
                if (type.getCharset() != null) {
                    cs = type.getCharset().name();
                }
            } catch (Exception ignored) {
                // 没有 Content-Type 时用配置的字符集
            }
            // The body is always decoded as a String and cast unchecked to T; the library's file
            // downloads have no counterpart here.
            @SuppressWarnings("unchecked")
            final ResponseInfo<T> info = new ResponseInfo<T>(code, (T) new String(buf.toByteArray(), cs));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && callBack != null) {
                        callBack.onSuccess(info);
                    }
                }
            });
        } catch (Exception e) {
            deliverFailure(new HttpException(e), e.getMessage() == null ? e.toString() : e.getMessage());
        } finally {
            connection = null;
        }
    }

    private void deliverFailure(final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && callBack != null) {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}
