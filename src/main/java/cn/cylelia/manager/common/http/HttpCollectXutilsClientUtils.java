/*
 * Static helper that sends xUtils HTTP requests for the app's server API through one shared
 * HttpUtils client. Each public endpoint method passes a relative path to toPost. toPost prefixes
 * getAPPHOST(), appends the common b_ device and app parameters, logs in debug builds, and
 * configures user agent, charset and a persistent cookie store before sending. Because the client
 * and mHttpHandler are static, every setting applies to all later requests, and toCancel reaches
 * only the most recently sent one.
 */
package cn.cylelia.manager.common.http;

import android.content.Context;
import android.text.TextUtils;

import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.SharePre;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpCollectXutilsClientUtils {
  /**
   * Shared by every request; the config calls in the send helpers change it for all callers.
   */
  private static HttpUtils client = new HttpUtils();
  /**
   * Overwritten on each send, so it holds only the latest request's handler.
   */
  private static HttpHandler<String> mHttpHandler;

  /**
   * Debug-only host override read by getAPPHOST; an empty value selects the default host. Endpoint
   * paths have no leading slash, so a value set here needs a trailing one.
   */
  public static String APP_HOST = "";

  /**
   * Adds the shared identification fields as query parameters, creating params when it is null.
   * Location is always sent as empty strings in GET requests.
   */
  public static RequestParams checkGetParams(RequestParams params,
      Context ctx) {
    if (params == null) {
      params = new RequestParams();
    }
    params.addQueryStringParameter("b_app_id", "ZJDGANDROIDSTORE");
    params.addQueryStringParameter("b_version", AppConfig.APP_VERSION);
    params.addQueryStringParameter("b_device_id", DeviceUtil.DEVICE_ID);
    params.addQueryStringParameter("b_os_version",
        DeviceUtil.DEVICE_RELEASE_VERSION);
    // Screen size is sent as width x height, e.g. 1080x1920. If either lookup throws, the
    // parameter is simply left out.
    try {
      params.addQueryStringParameter("b_screen",
          DeviceUtil.getWidth(ctx) + "x" + DeviceUtil.getHeight(ctx));
    } catch (Exception e) {}
    params.addQueryStringParameter("b_model", DeviceUtil.DEVICE_MODEL);
    params.addQueryStringParameter("b_channel", AppConfig.APP_CHANNEL);
    params.addQueryStringParameter("b_app_name", AppConfig.APP_NAME);
    params.addQueryStringParameter("b_platform", "android");
    params.addQueryStringParameter("b_lat", "");
    params.addQueryStringParameter("b_lng", "");
    return params;
  }

  /**
   * Body-parameter counterpart of checkGetParams. Unlike it, latitude and longitude come from
   * SharePre, defaulting to empty strings when nothing is stored.
   */
  public static RequestParams checkPostParams(RequestParams params,
      Context ctx) {
    if (params == null) {
      params = new RequestParams();
    }
    params.addBodyParameter("b_app_id", "ZJDGANDROIDSTORE");
    params.addBodyParameter("b_version", AppConfig.APP_VERSION);
    params.addBodyParameter("b_device_id", DeviceUtil.DEVICE_ID);
    params.addBodyParameter("b_os_version",
        DeviceUtil.DEVICE_RELEASE_VERSION);
    try {
      params.addBodyParameter("b_screen",
          DeviceUtil.getWidth(ctx) + "x" + DeviceUtil.getHeight(ctx));
    } catch (Exception e) {}
    params.addBodyParameter("b_model", DeviceUtil.DEVICE_MODEL);
    params.addBodyParameter("b_channel", AppConfig.APP_CHANNEL);
    params.addBodyParameter("b_app_name", AppConfig.APP_NAME);
    params.addBodyParameter("b_platform", "android");
    params.addBodyParameter("b_lat", SharePre.getInstance(ctx)
        .getValue("latitude", ""));
    params.addBodyParameter("b_lng", SharePre.getInstance(ctx)
        .getValue("longitude", ""));

    return params;
  }

  /**
   * Sends a GET to a full URL as given, without the host prefix that toGet adds.
   */
  private static void toDirectGet(Context ctx, String url,
      RequestParams params, RequestCallBack<String> responseHandler) {
    params = checkGetParams(params, ctx);
    printGetRequest(url, params);
    setCookie(ctx);
    // Sets a 60000 ms socket timeout and a cache expiry of 0 on the shared client before sending.
    client.configSoTimeout(60000);
    client.configCurrentHttpCacheExpiry(0);
    // send starts the request asynchronously and returns its handler, which is kept for toCancel.
    mHttpHandler = client.send(HttpRequest.HttpMethod.GET, url, params, responseHandler);
  }

  /**
   * POST counterpart of toDirectGet: the URL is used as given, and the common fields go into the
   * body.
   */
  private static void toDirectPost(Context ctx, String url,
      RequestParams params, RequestCallBack<String> responseHandler) {
    params = checkPostParams(params, ctx);
    printPostRequest(url, params);
    setCookie(ctx);
    client.configSoTimeout(60000);
    client.configCurrentHttpCacheExpiry(0);
    mHttpHandler = client.send(HttpRequest.HttpMethod.POST, url, params, responseHandler);
  }

  /**
   * Prefixes the relative path with getAPPHOST(), e.g. the release host plus "Learning/ClassList",
   * then sends as toDirectGet does.
   */
  private static void toGet(Context ctx, String url, RequestParams params,
      RequestCallBack<String> responseHandler) {
    url = getAPPHOST() + url;
    params = checkGetParams(params, ctx);
    printGetRequest(url, params);
    setCookie(ctx);
    client.configSoTimeout(60000);
    client.configCurrentHttpCacheExpiry(0);
    mHttpHandler = client.send(HttpRequest.HttpMethod.GET, url, params, responseHandler);
  }

  /**
   * Route used by every public endpoint method: host prefix, common body fields, debug log, client
   * setup, then POST.
   */
  private static void toPost(Context ctx, String url, RequestParams params,
      RequestCallBack<String> responseHandler) {
    url = getAPPHOST() + url;
    params = checkPostParams(params, ctx);
    printPostRequest(url, params);
    setCookie(ctx);
    client.configSoTimeout(60000);
    client.configCurrentHttpCacheExpiry(0);
    mHttpHandler = client.send(HttpRequest.HttpMethod.POST, url, params, responseHandler);
  }

  /**
   * Debug only: logs url?query by joining each pair's string form with "&" and deleting the
   * trailing one. For example, pairs a=1 and b=2 give a=1&b=2&, which is trimmed to a=1&b=2.
   * Nothing is logged when there are no query pairs.
   */
  private static void printGetRequest(String url, RequestParams params) {
    if (!AppConfig.isDebug) {
      return;
    }
    try {
      List<NameValuePair> nameValuePairs = params.getQueryStringParams();
      if (nameValuePairs == null || nameValuePairs.size() <= 0) {
        return;
      }

      StringBuilder sb = new StringBuilder();
      for (NameValuePair vp : nameValuePairs) {
        sb.append(vp + "&");
      }
      sb.delete(sb.length() - 1, sb.length());
      LogUtil.e("HttpClientUtils", url + "?" + sb);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Debug only: reads the request entity's content in 4096-byte chunks, decodes each with the
   * platform default charset, and logs the result after the URL.
   */
  private static void printPostRequest(String url, RequestParams params) {
    if (!AppConfig.isDebug) {
      return;
    }
    try {
      InputStream requestData =
          params.getEntity().getContent();
      if (null != requestData) {
        StringBuffer bout = new StringBuffer();
        byte[] buf = new byte[4096];
        int bytes_read;
        while ((bytes_read = requestData.read(buf)) != -1) {
          bout.append(new String(buf, 0, bytes_read));
        }
        LogUtil.e("HttpClientUtils", url + "?" + bout.toString());
      }
    } catch (IOException e) {
      e.printStackTrace();
    }


  }


  /**
   * Release builds always get the https production host. Debug builds get APP_HOST when it is
   * non-empty, otherwise the development host.
   */
  public static String getAPPHOST() {
    return AppConfig.isDebug ? (TextUtils.isEmpty(APP_HOST) ? (AppConfig.isDev ? "http://dev.crawapi.store.example/"
        : "http://dev.crawapi.store.example/") : APP_HOST) : "https://crawapi.store.example/";
  }

  /**
   * Built once at class load from APP_VERSION and the OS release, e.g. "cn.cylelia.app/x
   * AsyncHttpClient/1.4.5 Android/y".
   */
  private static final String USER_AGENT = "cn.cylelia.app"
      + "/" + AppConfig.APP_VERSION + " "
      + "AsyncHttpClient" + "/" + "1.4.5"
      + " " + "Android" + "/" + DeviceUtil.DEVICE_RELEASE_VERSION;

  /**
   * Sets the user agent on every call. With a context, it also sets the UTF-8 response charset and
   * a preferences-backed cookie store, so cookies persist across app restarts. With a null context
   * it returns after the user agent, leaving charset and cookie store as earlier calls set them.
   */
  private static void setCookie(Context cxt) {
    client.configUserAgent(USER_AGENT);
    if (cxt == null) {
      return;
    }
    DefaultHttpClient c =
        (DefaultHttpClient) client.getHttpClient();
    CookieStore store = c.getCookieStore();
    // A preferences-backed store already installed is reused; otherwise one is created.
    if (!(store instanceof PreferencesCookieStore)) {
      store = new PreferencesCookieStore(cxt);
    }
    client.configResponseTextCharset("UTF-8");
    client.configCookieStore(store);

  }

  /**
   * Cancels only the handler from the latest send; earlier in-flight requests keep running.
   */
  public static void toCancel() {
    mHttpHandler.cancel();
  }


  /**
   * Each endpoint method below only names a relative path and posts through toPost. params may be
   * null, and the callback is raw-typed, so it must in practice be a RequestCallBack<String> such
   * as CommonRequestCallBack.
   */
  public static void crawAppCollect(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "Craw/APPCollect", params, responseHandler);
  }

  public static void shareGoods(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "ShareGoods/GetShareTips", params, responseHandler);
  }

  public static void getChaoFanGoods(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "Search/GetChaoFanGood", params, responseHandler);
  }

  public static void getNormalGoods(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "Search/GetNormalGood", params, responseHandler);
  }

  public static void getSourceOfGoods(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "Search/SourceOfGoodsForApp", params, responseHandler);
  }

  public static void getSourceOfGoodsError(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "Search/SourceOfGoodsForAppError", params,
        responseHandler);
  }

  public static void searchOrderExpressInfos(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "GoodsExpress/SearchOrderExpressInfo", params,
        responseHandler);
  }

  public static void getOrderExpressData(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "GoodsExpress/SearchExpressByTrackNum", params,
        responseHandler);
  }

  public static void getMyStoreResourceData(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "Alimama/GetTaobaoHaoQuanCouPonList", params,
        responseHandler);
  }

  public static void letaoCreateTaokouling(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "Alimama/LeTaoCreateTaoKouLing", params, responseHandler);
  }

  public static void getShareData(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "ShareGoods/LeTaoGetShareTips", params, responseHandler);
  }

  public static void letaoGetShareImg(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "ShareGoods/LeTaoGetShareImg", params, responseHandler);
  }

  public static void getStoreShareInfo(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "ShareGoods/LeTaoWeiDianShare", params, responseHandler);
  }

  public static void getLetaoProductInfo(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "Alimama/LeTaoGetProductInfo", params, responseHandler);
  }

  public static void getSourceTypeAlert(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "LeTao/GetSourceTypeAlert", params, responseHandler);
  }

  public static void getJDOrPDDRebateUrl(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "JDSource/GetJDOrPDDRebateUrl", params,
        responseHandler);
  }

  public static void sSMGetShareTips(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "ShareGoods/SSMGetShareTips", params, responseHandler);
  }

  public static void setWeiDianDefaultTmp(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "ShareGoods/SetWeiDianDefaultTmp", params,
        responseHandler);
  }

  public static void getChanelRecordAuthUrl(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "TBChannelRecord/GetChanelRecordAuthUrl", params,
        responseHandler);
  }

  public static void getStudyCenterCategory(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "Learning/ClassList", params, responseHandler);
  }

  public static void getStudyCenterList(Context ctx, RequestParams params,
      RequestCallBack responseHandler) {
    toPost(ctx, "Learning/DataList", params, responseHandler);
  }

  public static void shareGoodsSharingMode(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "ShareGoods/SharingMode", params, responseHandler);
  }

  /**
   * Like every endpoint here, this returns at once; the reply arrives later through
   * responseHandler.
   */
  public static void searchExpressCompanyByTrackNum(Context ctx,
      RequestParams params, RequestCallBack responseHandler) {
    toPost(ctx, "GoodsExpress/SearchExpressCompanyByTrackNum", params,
        responseHandler);
  }
}
