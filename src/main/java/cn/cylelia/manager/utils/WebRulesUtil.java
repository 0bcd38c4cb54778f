/*
 * Fetches a script for a page from the server and runs it in a WebView. getWebRules posts the page
 * URL through HttpUtils.getWebRules. When the reply arrives, the rules string from its data is
 * stored in a static field shared by all calls and, if non-empty, evaluated in the given view.
 * Failures are ignored.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面迁移工具类
 */

public class WebRulesUtil {

    //存储规则
    private static String rules;

    /**
     * WebView  页面跳转
     * @param mContext 上下文
     * @param view  webview
     * @param url   跳转链接
     */
    public static String getWebRules(final Context mContext, final WebView view, String url) {

        RequestParams params=new RequestParams();

        params.put("url",url);

        HttpUtils.getWebRules(mContext, params, new CommonHttpResponseHandler(mContext) {

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ResponseShare response) {

                try {

                    // response.data is turned into text and parsed as a JSON object; getString
                    // throws JSONException when rules is missing, which is caught below and only
                    // printed, leaving the view and the stored rules untouched.
                    JSONObject jsonObject = new JSONObject(response.data.toString());

                    rules=jsonObject.getString("rules");

                    if (!TextUtils.isEmpty(rules)){

                        // Same version split as WebLoadJsUtil: evaluateJavascript from KitKat on,
                        // loadUrl before it.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

                            view.evaluateJavascript(rules, new ValueCallback<String>() {

                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        } else{

                            view.loadUrl(rules);
                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String jsonString, Throwable throwable) {

            }
        });

        return rules;
    }

}
