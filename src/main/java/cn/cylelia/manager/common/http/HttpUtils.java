package cn.cylelia.manager.common.http;

import android.content.Context;
import android.text.TextUtils;

import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.SharePre;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.client.CookieStore;

public class HttpUtils {
    public static String APP_HOST = "";
    private static final String USER_AGENT = "cn.cylelia.app" + "/" + AppConfig.APP_VERSION + " " + "AsyncHttpClient/1.4.5" + " " + "Android/" + DeviceUtil.DEVICE_RELEASE_VERSION;
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static RequestParams checkGetParams(
            RequestParams params, Context context) {

        if (params == null) {
            params = new RequestParams();
        }
        params.put("b_app_id", "YOUR_APP_ID");
        params.put("b_version", AppConfig.APP_VERSION);
        params.put("b_device_id", DeviceUtil.DEVICE_ID);
        params.put("b_os_version", DeviceUtil.DEVICE_RELEASE_VERSION);

        try {
            String screen = DeviceUtil.getWidth(context) + "x"
                    + DeviceUtil.getHeight(context);
            params.put("b_screen", screen);
        } catch (Exception e) {
        }
        params.put("b_model", DeviceUtil.DEVICE_MODEL);
        params.put("b_channel", AppConfig.APP_CHANNEL);
        params.put("b_app_name", AppConfig.APP_NAME);
        params.put("b_platform", "android");
        params.put("b_lat", "");
        params.put("b_lng", "");
        return params;
    }

    public static RequestParams checkPostParams(
            RequestParams params, Context context) {

        RequestParams map = checkGetParams(params, context);
        map.put("b_token_id",
                SharePre.getInstance(context).getValue("token_id", ""));
        return map;
    }

    private static void toDirectGet(Context context, String url,
                                    RequestParams params, AsyncHttpResponseHandler asynchHandler) {

        final RequestParams map = checkGetParams(params, context);
        LogUtil.e("HttpClientUtils", url + "?" + map);
        setCookie(context);
        client.setTimeout(60 * 1000);
        client.get(context, url, map, asynchHandler);
    }

    private static void toDirectPost(Context context, String url,
                                     RequestParams params, AsyncHttpResponseHandler asynchHandler) {
        LogUtil.e("HttpClientUtils", url + "?" + params);
        setCookie(context);
        client.setTimeout(60 * 1000);
        client.post(context, url, params, asynchHandler);
    }

    private static void toGet(Context context, String _url, RequestParams params,
                              AsyncHttpResponseHandler asynchHandler) {
        String url = getAPPHOST() + _url;

        final RequestParams map = checkGetParams(params, context);
        LogUtil.e("HttpClientUtils", url + "?" + map);
        setCookie(context);
        client.setTimeout(60 * 1000);
        client.get(context, url, map, asynchHandler);
    }

    private static void toPost(Context context, String url,
                               RequestParams params, AsyncHttpResponseHandler asynchHandler) {
        url = getAPPHOST() + url;

        final RequestParams map = checkPostParams(params, context);
        // the params carry the session token, so only the url is logged
        LogUtil.e("HttpClientUtils", url);
        setCookie(context);
        client.setTimeout(60 * 1000);
        client.post(context, url, map, asynchHandler);
    }

    private static void toDelete(Context context, String url,
                                 AsyncHttpResponseHandler asynchHandler) {
        url = getAPPHOST() + url;
        setCookie(context);
        client.delete(context, url, asynchHandler);
    }

    public static void toDownLoad(Context context, String url,
                                  FileAsyncHttpResponseHandler asynchHandler) {
        setCookie(context);
        client.get(context, url, HttpUtils.checkGetParams(null, context),
                asynchHandler);
    }

    public static String getAPPHOST() {
        if (AppConfig.isDebug) {
            if (!TextUtils.isEmpty(APP_HOST))
                return APP_HOST;
            else
                return AppConfig.isDev ? "http://dev.storeapi.example/"
                        : "http://dev.storeapi.example/";
        } else {
            return "https://storeapi.example/";
        }
    }

    private static void setCookie(Context context) {
        client.setUserAgent(USER_AGENT);
        if (context == null)
            return;
        CookieStore cookieStore = (CookieStore) client.getHttpContext()
                .getAttribute("http.cookie-store");
        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(context);
        }
        client.setCookieStore(cookieStore);
    }
    public static void getProperty(Context context, RequestParams params,
                                   TextHttpResponseHandler asynchHandler) {
        String url = AppConfig.isDebug ? "http://203.0.113.1:82/api/craw/appcollect"
                : "http://craw.example/api/craw/appcollect";
        toDirectGet(context, url, params, asynchHandler);

    }

    /**
     * Share one go.
     *
     * @param context        the context
     * @param params         the params
     * @param asynchHandler  the asynch handler
     */
    public static void getShareOneGo(Context context, RequestParams params,
                                     TextHttpResponseHandler asynchHandler) {
        String url = AppConfig.isDebug ? "http://203.0.113.2:89/api/common/getsharetips"
                : "http://wapapi.example/api/common/getsharetips";
        toDirectPost(context, url, params, asynchHandler);

    }

    public static void toGetTmallData(Context context, String url, RequestParams params,
                                      TextHttpResponseHandler textResponseHandler) {
        if (url.contains("6.0")) {
            toDirectGet(context, url, params, textResponseHandler);
        } else {
            int last = url.lastIndexOf("&");
            String httpUrl = url.substring(0, last);
            toDirectGet(context, httpUrl, params, textResponseHandler);

        }



    }

    public static void getWebRules(Context context, RequestParams params,
                                   TextHttpResponseHandler textResponseHandler) {
        String httpUrl = AppConfig.isDebug ? "http://appapi.example/api/common/get_web_rules"
                : "http://apiv2.example/api/common/get_web_rules";

        toDirectGet(context, httpUrl, params, textResponseHandler);

    }

    /**
     * Uploads the user's avatar image.
     *
     * @param context the context
     * @param params the params
     * @param asynchHandler the asynch handler
     */
    public static void userInfoUploadAvatar(Context context, RequestParams params,
                                            TextHttpResponseHandler asynchHandler) {

        String url = "UserInfo/UploadAvatar";
        toPost(context, url, params, asynchHandler);
    }


    public static void toGetBitmap(Context context, String url, RequestParams params,
                                   TextHttpResponseHandler asynchHandler) {
        toDirectGet(context, url, params, asynchHandler);
    }

    public static void uploadFile(Context context, RequestParams map, CommonHttpResponseHandler handler) {
        toPost(context, "UserInfo/UploadImages", map, handler);

    }

    public static void whatworthbuyUploadPhotos(Context context, RequestParams params,
                                                TextHttpResponseHandler asynchHandler) {
        String url = "WhatWorthBuy/UploadPhotos";
        toPost(context, url, params, asynchHandler);
    }

    public static void scanLicenceInfo(Context context, RequestParams map,
                                       TextHttpResponseHandler responseHandler) {
        toPost(context, "LeTaoPhone/get_business_license_Info", map,
                responseHandler);

    }

    public static void scanIdCardFront(Context context, RequestParams map,
                                       TextHttpResponseHandler responseHandler) {
        toPost(context, "LeTaoPhone/get_idcard_front", map, responseHandler);

    }

    public static void scanIdCardAgainst(Context context, RequestParams map,
                                         TextHttpResponseHandler responseHandler) {
        toPost(context, "LeTaoPhone/get_idcard_back", map, responseHandler);

    }

    public static void scanBankCardInfo(Context context, RequestParams map,
                                        TextHttpResponseHandler responseHandler) {
        toPost(context, "LeTaoPhone/get_bankcard", map, responseHandler);

    }

    public static void scanLicenceBusinessScope(Context context, RequestParams map,
                                                TextHttpResponseHandler responseHandler) {
        toPost(context, "LeTaoPhone/get_business_mian", map, responseHandler);

    }

    public static void updateAccessLicenceImage(Context context, RequestParams map,
                                                TextHttpResponseHandler responseHandler) {
        toPost(context, "LeTaoPhone/upload_imageGroup", map, responseHandler);

    }

    public static void uploadFile(Context context, RequestParams map,
                                  TextHttpResponseHandler responseHandler) {
        toPost(context, "UserInfo/UploadImages", map, responseHandler);

    }

    public static void videoUpload(Context context, RequestParams map,
                                   TextHttpResponseHandler responseHandler) {
        toPost(context, "VideoToDzp/VideoUpload", map, responseHandler);

    }



}
