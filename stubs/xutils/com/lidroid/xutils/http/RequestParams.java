// Stand-in for the xUtils HTTP client: query-string, form and file parameters of a request.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    private final String charset;
    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /** 添加文件后以 multipart/form-data 提交 */
    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    public String getCharset() {
        return charset;
    }

    /** 请求体：无文件时为 url 编码的表单，有文件时为 multipart */
    public HttpEntity getEntity() {
        try {
            if (fileParams.isEmpty()) {
                return new UrlEncodedFormEntity(bodyParams, charset);
            }
            Charset cs = Charset.forName(charset);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(cs);
            for (NameValuePair p : bodyParams) {
                builder.addTextBody(p.getName(), p.getValue() == null ? "" : p.getValue(),
                        ContentType.create("text/plain", cs));
            }
            for (Map.Entry<String, File> e : fileParams.entrySet()) {
                builder.addBinaryBody(e.getKey(), e.getValue());
            }
            // The whole multipart body, files included, is written to a byte array before sending,
            // so each file is held in memory in full; the library streams it instead.
            HttpEntity multipart = builder.build();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            multipart.writeTo(out);
            ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
            entity.setContentType(multipart.getContentType());
            return entity;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean hasBody() {
        return !bodyParams.isEmpty() || !fileParams.isEmpty();
    }

    String buildQuery() {
        return URLEncodedUtils.format(queryStringParams, charset);
    }
}
