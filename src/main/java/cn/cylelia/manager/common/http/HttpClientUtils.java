/*
 * Builds and sends the app's HTTP calls to its store API through one shared xUtils HttpUtils
 * client. Each public endpoint method passes a fixed relative path to toPost. toPost prefixes the
 * host chosen by getAPPHOST and adds the common b_* app and device fields through checkPostParams.
 * It then logs the request in debug builds, sets the user agent, cookie store, a one-minute socket
 * timeout and a zero cache expiry, and sends the request asynchronously so that the caller's
 * callback receives the reply. The GET helpers follow the same steps with query-string fields.
 * Client settings and the handle of the last request are static, so every call reconfigures and
 * overwrites the same shared state.
 */
package cn.cylelia.manager.common.http;

import android.content.Context;
import android.text.TextUtils;

import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.SharePre;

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
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 封装HTTP接口请求
 *
 */
public class HttpClientUtils {

    /**
     * Built once at class load in three parts: the app token with AppConfig.APP_VERSION, a fixed
     * AsyncHttpClient/1.4.5 token, and Android/ followed by DeviceUtil.DEVICE_RELEASE_VERSION.
     * setCookie applies it to the shared client before every request, so changing it here changes
     * the user agent of every call.
     */
    private static final String USER_AGENT = "com.example.app/" + AppConfig.APP_VERSION + " AsyncHttpClient/1.4.5 Android/" + DeviceUtil.DEVICE_RELEASE_VERSION;
    /**
     * A single client serves every request in the class. Timeout, cache expiry, user agent,
     * charset and cookie store are all written onto this one instance, so a setting made for one
     * call stays in force for the calls that follow it.
     */
    private static com.lidroid.xutils.HttpUtils client = new com.lidroid.xutils.HttpUtils();

    /**
     * Optional host override that getAPPHOST reads only in debug builds. Null or empty means the
     * built-in debug host is used, and release builds ignore this field entirely.
     */
    public static String APP_HOST = "";
    /**
     * Holds the handle returned by the most recent send. Each request overwrites it, so it never
     * refers to more than one in-flight request, and toCancel acts on whatever it holds at that
     * moment.
     */
    private static HttpHandler<String> mHttpHandler;

    /**
     * get请求参数校验
     * @param params  参数
     * @param context 上下文
     * @return 返回请求参数
     */

    public static RequestParams checkGetParams(RequestParams params, Context context) {
        // Callers may pass null. Because a fresh instance can come back, callers must use the
        // returned object rather than the argument.
        if (params == null){
            params = new RequestParams();
        }
        // The common fields go on the query string, so every GET carries the same set. b_app_id is
        // a fixed literal, b_platform is always "android", and the rest come from AppConfig and
        // DeviceUtil constants.
        params.addQueryStringParameter("b_app_id", "YOUR_APP_ID");
        params.addQueryStringParameter("b_version", AppConfig.APP_VERSION);
        params.addQueryStringParameter("b_device_id", DeviceUtil.DEVICE_ID);
        params.addQueryStringParameter("b_os_version", DeviceUtil.DEVICE_RELEASE_VERSION);
        try {
            // The screen size is sent as width "x" height, so 1080 and 1920 give "1080x1920". If
            // either lookup throws, the exception is swallowed and b_screen is left out, while the
            // fields after it are still added.
            params.addQueryStringParameter("b_screen", DeviceUtil.getWidth(context) +"x"+ DeviceUtil.getHeight(context));
        }catch (Exception e){

        }
        params.addQueryStringParameter("b_model", DeviceUtil.DEVICE_MODEL);
        params.addQueryStringParameter("b_channel",AppConfig.APP_CHANNEL);
        params.addQueryStringParameter("b_app_name", AppConfig.APP_NAME);
        params.addQueryStringParameter("b_platform", "android");
        // GET requests always send b_lat and b_lng as empty strings. checkPostParams instead fills
        // them from the stored coordinates.
        params.addQueryStringParameter("b_lat","");
        params.addQueryStringParameter("b_lng","");

        // When the argument was non-null, this is that same instance with the extra fields added,
        // so the caller's object is changed in place.
        return params;
    }

    /**
     * post请求参数校验
     * @param params  参数
     * @param context 上下文
     * @return  返回请求参数
     */
    public static RequestParams checkPostParams(RequestParams params, Context context) {
        // Same null rule as checkGetParams, but the fields are written as form body parameters, so
        // they travel in the POST entity instead of the URL.
        if (params == null){
            params = new RequestParams();
        }
        params.addBodyParameter("b_app_id", "YOUR_APP_ID");
        params.addBodyParameter("b_version", AppConfig.APP_VERSION);
        params.addBodyParameter("b_device_id", DeviceUtil.DEVICE_ID);
        params.addBodyParameter("b_os_version", DeviceUtil.DEVICE_RELEASE_VERSION);
        try {
            // The GET rule applies here too: a failure measuring the screen drops only b_screen.
            params.addBodyParameter("b_screen", DeviceUtil.getWidth(context) +"x"+ DeviceUtil.getHeight(context));
        }catch (Exception e){

        }
        params.addBodyParameter("b_model", DeviceUtil.DEVICE_MODEL);
        params.addBodyParameter("b_channel",AppConfig.APP_CHANNEL);
        params.addBodyParameter("b_app_name", AppConfig.APP_NAME);
        params.addBodyParameter("b_platform", "android");
        // Coordinates are read from SharePre under the keys latitude and longitude with "" as the
        // default. A device that never stored a location therefore sends two empty values instead
        // of failing.
        params.addBodyParameter("b_lat", SharePre.getInstance(context).getValue("latitude",""));
        params.addBodyParameter("b_lng", SharePre.getInstance(context).getValue("longitude",""));
        return params;
    }

    /**
     * 直接get请求get
     *
     * @param context
     * @param url
     * @param params
     * @param responseHandler
     */
    private static void toDirectGet(Context context, String url, RequestParams params, RequestCallBack<String> responseHandler) {
        // Takes a complete URL, so getAPPHOST is not consulted and the caller supplies host and
        // path together. Params are completed before logging, so the log line includes the b_*
        // fields.
        params = checkGetParams(params, context);
        printGetRequest(url, params);
        // Must come before send because the user agent and cookie store live on the shared client
        // and are read when this request goes out.
        setCookie(context);
        // 1000 * 60 = 60 000 ms, a one-minute socket read timeout. It is set on the shared client,
        // so it also holds for later requests.
        client.configSoTimeout(1000 * 60);
        //关闭HTTP rest的缓存功能
        client.configCurrentHttpCacheExpiry(0);
        // send starts the request and returns a handle straight away. Storing the handle replaces
        // the previous one, so toCancel can only stop this latest request.
        mHttpHandler = client.send(HttpRequest.HttpMethod.GET, url, params, responseHandler);
    }

    /**
     * 直接发起post请求
     *
     * @param context
     * @param url
     * @param params
     * @param responseHandler
     */
    private static void toDirectPost(Context context, String url, RequestParams params, RequestCallBack<String> responseHandler) {
        // Same steps and order as toDirectGet, but with checkPostParams and a POST. The URL again
        // comes from the caller, not from getAPPHOST.
        params = checkPostParams(params, context);
        // The log reads the built request body, so params must already hold their final fields at
        // this point; that is why checkPostParams runs first.
        printPostRequest(url, params);
        setCookie(context);
        client.configSoTimeout(1000 * 60);
        //关闭HTTP rest的缓存功能
        client.configCurrentHttpCacheExpiry(0);
        mHttpHandler = client.send(HttpRequest.HttpMethod.POST, url, params, responseHandler);
    }

    /**
     * 发起get 请求
     *
     * @param context
     * @param urlPath
     * @param params
     * @param responseHandler
     */
    private static void toGet(Context context, String urlPath, RequestParams params, RequestCallBack<String> responseHandler) {
        // The hosts from getAPPHOST end with "/", so urlPath must not start with one.
        // "Login/StoreLogin" is appended directly after that slash.
        String url = getAPPHOST() + urlPath;
        params = checkGetParams(params, context);
        printGetRequest(url, params);
        setCookie(context);
        //设置请求超时时间
        client.configSoTimeout(1000 * 60);
        //关闭HTTP rest的缓存功能
        client.configCurrentHttpCacheExpiry(0);

        // The callback is handed to the client unchanged, and its type parameter makes the reply
        // arrive as a String.
        mHttpHandler = client.send(HttpRequest.HttpMethod.GET, url, params, responseHandler);
    }

    /**
     * 发起post 请求
     *
     * @param context
     * @param urlPath
     * @param params
     * @param responseHandler
     */
    private static void toPost(Context context, String urlPath, RequestParams params, RequestCallBack<String> responseHandler) {
        // Every public endpoint method ends up here. For login, the release host string is
        // followed by "Login/StoreLogin" with no extra separator, because the host already ends in
        // a slash.
        String url = getAPPHOST() + urlPath;
        // The caller's fields and the common b_* fields share one form body. A null params yields
        // a body with only the common fields.
        params = checkPostParams(params, context);
        printPostRequest(url, params);
        // Runs on every call, so the user agent and cookie store are applied again before each
        // send, even though the client is shared.
        setCookie(context);
        client.configSoTimeout(1000 * 60);
        //关闭HTTP rest的缓存功能
        client.configCurrentHttpCacheExpiry(0);
        // The handle of the newest request replaces any earlier one in mHttpHandler.
        mHttpHandler = client.send(HttpRequest.HttpMethod.POST, url, params, responseHandler);
    }

    /**
     * 打印get请求参数
     * @param url 请求地址
     * @param params 请求参数
     */
    public static void printGetRequest(String url, RequestParams params) {
        // Only debug builds log. In release builds this method returns without reading params.
        if (AppConfig.isDebug) {
            try {
                // Only query-string pairs are read here, so body fields never appear in this log
                // line.
                List<NameValuePair> queryParams = params.getQueryStringParams();

                if (queryParams.size()>0 && queryParams !=null) {
                    StringBuilder sb = new StringBuilder();
                    for(NameValuePair nvp:queryParams){
                        // Each pair is appended through its string form followed by "&".
                        sb.append(nvp + "&");
                    }
                    // Drops the single trailing "&" left by the loop. For example, pairs a=1 and
                    // b=2 build "a=1&b=2&", which becomes "a=1&b=2".
                    sb.delete(sb.length()-1,sb.length());
                    // Logged at error level under the tag HttpClientUtils as url, then "?", then
                    // the joined pairs.
                    LogUtil.e("HttpClientUtils", url + "?" + sb);
                }
            } catch (Exception ex) {
                // Any failure while building the log is printed and dropped, so logging never
                // blocks the request that follows.
                ex.printStackTrace();
            }
        }
    }

    /**
     * POST请求参数打印
     * @param url 请求地址
     * @param params  请求参数
     */
    private static void printPostRequest(String url, RequestParams params) {
        // As with GET logging, this runs only when AppConfig.isDebug is true.
        if (AppConfig.isDebug) {
            try {
                // The body text is taken from the entity that RequestParams builds from its body
                // fields.
                InputStream inputStream = params.getEntity().getContent();

                if(inputStream != null) {
                    StringBuffer sb = new StringBuffer();
                    // The body is read 4096 bytes at a time, and each chunk becomes a String on
                    // its own, using the platform default charset, before it is appended.
                    byte[] rawBuffer = new byte[4096];
                    int readBytes = 0;
                    // read returns -1 at the end of the stream, which ends the loop. A body
                    // shorter than 4096 bytes is read in a single pass.
                    while ((readBytes = inputStream.read(rawBuffer)) != -1) {
                        sb.append(new String(rawBuffer, 0, readBytes));
                    }
                    // The body text is joined to the URL with "?", so POST log lines look like GET
                    // ones even though the fields were sent in the body.
                    LogUtil.e("HttpClientUtils", url + "?" + sb.toString());
                }


            } catch (Exception e) {
                // Errors while reading or logging the body are printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得API 请求地址
     * @return  请求地址
     */
    public static String getAPPHOST() {

        // The host depends only on the build flag. Release builds always get the https host. Debug
        // builds use APP_HOST when it is set and fall back to the http debug host otherwise.
        if (AppConfig.isDebug) {
            // TextUtils.isEmpty treats null and "" alike, so either value means no override.
            if (!TextUtils.isEmpty(APP_HOST)) {
                // Returned unchanged, so an override needs its own trailing "/". Without it, the
                // relative paths run straight into the last character of the host.
                return APP_HOST;
            }

            return "http://dev.storeapi.example/";
        } else {
            return "https://storeapi.example/";
        }
    }

    /**
     * Prepares the shared client for the next send. The user agent is set unconditionally. The
     * cookie store and the UTF-8 response charset are set only when a non-null context is
     * available.
     */
    private static void setCookie(Context context) {
        // Placed before the null check, so calls without a context still send the app's user
        // agent.
        client.configUserAgent(USER_AGENT);
        // A PreferencesCookieStore needs a context, so with null the method stops here and the
        // client keeps the cookie store and charset it already had.
        if (context == null) {
            return;
        }
        HttpClient mHttpClient = client.getHttpClient();
        // The cast assumes the client behind xUtils is a DefaultHttpClient, and the store it
        // currently holds is inspected first.
        CookieStore cookieStore = ((DefaultHttpClient) mHttpClient).getCookieStore();
        // An existing PreferencesCookieStore is kept, so cookies saved by earlier calls carry
        // over. Any other kind of store is replaced with a new one built on this context.
        if (!(cookieStore instanceof PreferencesCookieStore)) {
            cookieStore = new PreferencesCookieStore(context);
        }
        client.configResponseTextCharset("UTF-8");
        // Installing the store again is harmless when it is the same instance, and it is needed on
        // the first call with a context.
        client.configCookieStore(cookieStore);
    }

    /**
     * 取消当前请求
     */
    public static void toCancel() {
        // Acts on the handle from the last send only. Requests started before it are no longer
        // referenced here and keep running.
        mHttpHandler
            .cancel();
    }

    /**
     * 获取最新的版本
     * @param c
     * @param params
     * @param responseHandler
     */
    public static void getLatestVersion(Context c, RequestParams params, RequestCallBack responseHandler) {
        // The only path here with a lowercase api/common prefix. The raw RequestCallBack is
        // accepted by toPost's RequestCallBack<String> parameter through Java's unchecked
        // conversion.
        toPost(c, "api/common/storeapk_update", params, responseHandler);
    }

    /**
     * 登录
     * @param c
     * @param params
     * @param responseHandler
     */
    public static void login(Context c, RequestParams params, RequestCallBack<String> responseHandler) {
        // Unlike most wrappers, this takes a typed RequestCallBack<String>. The credentials the
        // caller puts in params travel in the same form body as the b_* fields.
        toPost(c, "Login/StoreLogin", params, responseHandler);
    }

    /**
     * 获取商家的营业数据
     * @param c
     * @param params
     * @param responseHandler
     */
    public static void getShopTurnoverInfo(Context c, RequestParams params, RequestCallBack responseHandler) {
        // A null params still produces a valid request, because checkPostParams creates one that
        // holds only the b_* fields.
        toPost(c, "NearBuy/shop_turnoverInfo", params, responseHandler);
    }

    /**
     * Returns nothing. The outcome reaches the caller only through the callback, and the request
     * handle goes to mHttpHandler.
     */
    public static void getShopIndex(Context c, RequestParams params, RequestCallBack responseHandler) {
        toPost(c, "NearBuy/shopIndex", params, responseHandler);
    }

    /**
     * Besides the caller's fields, the body already carries b_lat and b_lng from the stored
     * latitude and longitude, or empty strings if none were saved.
     */
    public static void addLatLng(Context c,RequestParams params, RequestCallBack responseHandler){
        toPost(c, "NearBuy/insertloglat", params, responseHandler);
    }

    /**
     * The endpoint is NearBuy/shop_orderDetails. The path string, not the method name, decides
     * where the request goes.
     */
    public static void getGoodDetail(Context c, RequestParams params, RequestCallBack responseHandler) {
        toPost(c, "NearBuy/shop_orderDetails", params, responseHandler);
    }

    /**
     * In a debug build with APP_HOST empty, this goes to the debug host followed by
     * NearBuy/UpdateorderStatus, with the spelling kept exactly.
     */
    public static void updateOrderState(Context c, RequestParams params, RequestCallBack responseHandler) {
        toPost(c, "NearBuy/UpdateorderStatus", params, responseHandler);
    }

    /**
     * Like every wrapper, it relies on toPost to set the 60 000 ms socket timeout before sending.
     */
    public static void getLastDate(Context c, RequestParams params, RequestCallBack responseHandler) {
        toPost(c, "NearBuy/get_lastDate", params, responseHandler);
    }

    /**
     * In debug builds, toPost logs the whole request, body included, before it is sent.
     */
    public static void getNoticeList(Context c, RequestParams params, RequestCallBack responseHandler) {
        toPost(c, "Notice/GetNoticeList", params, responseHandler);
    }

    /**
     * Despite its name, this calls Store/StoreIndex, not a Notice path.
     */
    public static void getHomeNoticeList(Context c, RequestParams params, RequestCallBack responseHandler) {
        toPost(c, "Store/StoreIndex", params, responseHandler);
    }

    /**
     * Once setCookie has run with a non-null context, the reply text is decoded as UTF-8 before it
     * reaches the callback.
     */
    public static void getPromoteqrCode(Context c, RequestParams params, RequestCallBack responseHandler) {
        toPost(c, "Store/GetPromoteQrCode", params, responseHandler);
    }

    /**
     * Same controller as the two calls above, with the same b_* fields added to its body.
     */
    public static void getPaymentCode(Context c, RequestParams params, RequestCallBack responseHandler){
        toPost(c, "Store/GetPaymentQrCode", params, responseHandler);
    }
    //请求包裹列表
    public static void getExpressIndex(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The raw callback type lets callers pass any RequestCallBack, and it is used as
        // RequestCallBack<String> downstream.
        toPost(context, "ExpressIndex/GetExpressIndex", params, requestCallBack);
    }
    //请求快递列表
    public static void getExpressCompany(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "ExpressIndex/GetExpressCompany", params, requestCallBack);
    }
    //获取快递单号
    public static void getExpressSerial(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Sends through the shared client, so a call to toCancel made after this returns cancels
        // this request unless a newer one has started since.
        toPost(context, "ExpressIndex/GetExpressSerial", params, requestCallBack);
    }
    //获取订单管理列表
    public static void getOrderManagerList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // OrderManage/GetOrderManageList. Paging or filter fields, if any, come only from the
        // caller's params.
        toPost(context, "OrderManage/GetOrderManageList", params, requestCallBack);
    }
    //提交快递信息
    public static void saveExpress(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Express details go in params. toPost adds the common device fields alongside them
        // without removing anything.
        toPost(context, "ExpressIndex/SaveExpress", params, requestCallBack);
    }
    //获取订单详情
    public static void getOrderDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "OrderManage/GetOrderDetails", params, requestCallBack);
    }
    //接单
    public static void receiveOrder(Context context, RequestParams params, RequestCallBack requestCallBack){
        // OrderManage/ReceiveOrder. The path is fixed, so the order to accept must be identified
        // by the caller's params.
        toPost(context, "OrderManage/ReceiveOrder", params, requestCallBack);
    }
    //获取消息管理列表
    public static void getMessageManagerList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "Notice/GetMessage", params, requestCallBack);
    }
    //获取消息管理类型列表
    public static void getMessageTypeList(Context context, RequestParams params, RequestCallBack<String> requestCallBack) {
        // Like login, this takes a typed RequestCallBack<String>.
        toPost(context, "Notice/GetMessageType", params, requestCallBack);
    }
    //设置消息已读
    public static void setMessageIsRead(Context context, RequestParams params, RequestCallBack<String> requestCallBack){
        // Notice/SetRead is posted with the caller's fields plus the app and device fields.
        toPost(context, "Notice/SetRead", params, requestCallBack);
    }
    //删除消息
    public static void deleteMessage(Context context, RequestParams params, RequestCallBack<String> requestCallBack){
        // Sends a POST to Notice/DelMessage. Only the params decide which message the server
        // receives.
        toPost(context, "Notice/DelMessage", params, requestCallBack);
    }
    //获取包裹列表状态
    public static void getExpressStatusList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "ExpressIndex/GetExpressStatusList", params, requestCallBack);
    }
    //获取包裹列表
    public static void getExpressList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // ExpressIndex/GetExpressList sits next to GetExpressStatusList. The two differ only in
        // their path string.
        toPost(context, "ExpressIndex/GetExpressList", params, requestCallBack);
    }
    //订单操作
    public static void oderOperation(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The same "订单操作" label as the next method, but this one posts to
        // ExpressIndex/OrderOperation.
        toPost(context, "ExpressIndex/OrderOperation", params, requestCallBack);
    }
    //订单操作
    public static void operateOrderStatus(Context context, RequestParams params, RequestCallBack requestCallBack){
        // This one posts to OrderManage/OperateOrderStatus instead.
        toPost(context, "OrderManage/OperateOrderStatus", params, requestCallBack);
    }
    //获取包裹统计
    public static void getExpressStatistical(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "ExpressIndex/GetExpressStatistical", params, requestCallBack);
    }
    //获取店铺信息
    public static void getStoreInfo(Context context, RequestParams params, RequestCallBack callBack){
        // Store/GetStoreInfo. The cookie store set up by setCookie goes with the request, along
        // with the b_* fields.
        toPost(context, "Store/GetStoreInfo", params, callBack);
    }
    //获取公司联系方式
    public static void getCompanyContact(Context context, RequestParams params, RequestCallBack callBack){
        toPost(context, "Store/GetCompanyContact", params, callBack);
    }
    //获取首页统计信息
    public static void getHomeDataStatistics(Context context, RequestParams params, RequestCallBack callBack) {
        // The path is OrderManage/DataStatistics, even though the method name mentions the home
        // page.
        toPost(context, "OrderManage/DataStatistics", params, callBack);
    }
    //获取超凡供货商品列表
    public static void getChaoFanGood(Context context, RequestParams params, RequestCallBack callBack){
        toPost(context, "SupplyGood/GetChaoFanGood", params, callBack);
    }

    //获取正常供货商品列表
    public static void getNormalGood(Context context, RequestParams params, RequestCallBack callBack){
        // The sibling of getChaoFanGood. Both post to the SupplyGood controller with different
        // action names.
        toPost(context, "SupplyGood/GetNormalGood", params, callBack);
    }
    //注册发送请求
    public static  void sendCode(Context context,RequestParams params, RequestCallBack callBack){
        // Login/SendCode. Since the request is built by toPost, even this pre-login call carries
        // the full set of device fields.
        toPost(context, "Login/SendCode", params, callBack);
    }
    //忘记密码发送请求
    public static  void forgetPwd(Context context,RequestParams params, RequestCallBack callBack){
        // Login/ForgetPwd is posted the same way as login, with no extra handling.
        toPost(context, "Login/ForgetPwd", params, callBack);
    }
    //检查版本更新
    public static void androidUpdate(Context context,RequestParams params, RequestCallBack callBack){
        // A second update check besides getLatestVersion, sent to Login/AndroidUpdate.
        toPost(context, "Login/AndroidUpdate", params, callBack);
    }

    //获取快递关联信息
    public static void getExpressAssociate(Context context,RequestParams params, RequestCallBack callBack){
        toPost(context, "ExpressIndex/GetExpressAssociate", params, callBack);
    }
    //获取收益明细列表
    public static void getStoreFundsDetail(Context context,RequestParams params, RequestCallBack callBack){
        toPost(context, "Store/GetStoreFundsDetail", params, callBack);
    }
    //获取vip信息
    public static void getVipMemberInfo(Context context,RequestParams params, RequestCallBack callBack){
        // The path is Store/GetStoreMemberList, not a VIP-named action.
        toPost(context, "Store/GetStoreMemberList", params, callBack);
    }
    //vip金额扣款
    public static void deductMoney(Context context,RequestParams params, RequestCallBack callBack){
        // Posts to Store/StoreDockPayMember. Any amount travels only in the caller's params.
        toPost(context, "Store/StoreDockPayMember", params, callBack);
    }
    //获取订单流水详情
    public static void getOrderFlowDetail(Context context,RequestParams params, RequestCallBack callBack){
        toPost(context, "OrderManage/GetOrderFlowDetail", params, callBack);
    }

    //退货换货-基础数据
    public static void getReturnExchangeBasicInfo(Context context,RequestParams params, RequestCallBack callBack) {
        // Basic return and exchange data comes from OrderManage/JiSuExchanged, and the exchange
        // itself is posted to OperateExchanged.
        toPost(context, "OrderManage/JiSuExchanged", params, callBack);
    }

    //退货换货-提交退换货信息
    public static void commitReturnExchange(Context context,RequestParams params, RequestCallBack callBack){
        toPost(context, "OrderManage/OperateExchanged", params, callBack);
    }

    //订单管理-再次发送短信
    public static void sendMessageAgain(Context context,RequestParams params, RequestCallBack callBack){
        toPost(context, "OrderManage/AgainSendMessage", params, callBack);
    }
    //订单管理-订单信息填写
    public static void commitExpressNumber(Context context,RequestParams params, RequestCallBack callBack){
        // OrderManage/FillExpressnum, with the lowercase "num" kept as written.
        toPost(context, "OrderManage/FillExpressnum", params, callBack);
    }
    //订单管理-售后申请
    public static void commitAfterSalesApply(Context context,RequestParams params, RequestCallBack callBack){
        toPost(context, "OrderManage/ApplyAfterSales", params, callBack);
    }
    //客户签收
    public static void operateSmallOrderStatus(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // Sends a POST to OrderManage/OperateSmallOrderStatus, alongside OperateOrderStatus above.
        toPost(context, "OrderManage/OperateSmallOrderStatus", params, requestCallBack);
    }
    //获取退款原因列表
    public static void getOrderCauses(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "OrderManage/GetOrderCauses", params, requestCallBack);
    }
    //会员管理扫码充值
    public static void getMemberCharge(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Member/Charge. Every Member-controller call gets b_lat and b_lng from the saved
        // location.
        toPost(context, "Member/Charge", params, requestCallBack);
    }
    //更新会员信息
    public static void getMemberUpdateMember(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "Member/UpdateMember", params, requestCallBack);
    }
    //获取会员金额与次数
    public static void getUpdatemoneyAndCount(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The path is spelled Member/GetUpdteMoneyAndCount and is sent verbatim.
        toPost(context, "Member/GetUpdteMoneyAndCount", params, requestCallBack);
    }
    //获取推广员可操作的赠品列表
    public static void getRewardResultList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WhatWorthBuy/Qualification. Note that DaiQu/Qualification further down is a different
        // controller with the same action name.
        toPost(context, "WhatWorthBuy/Qualification", params, requestCallBack);
    }
    //查询是否可以领取赠品
    public static void checkReward(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "WhatWorthBuy/GiftReward", params, requestCallBack);
    }
    /**
     * 根据包裹条码首次扫描(自动识别快递公司，并自动识别对应客户)
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void codeGetExpressInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // A single POST to ExpressIndex/CodeGetExpressInfo. The barcode must be in params because
        // the path carries no values.
        toPost(context, "ExpressIndex/CodeGetExpressInfo", params, requestCallBack);
    }

    /**
     * 检查上传照片时间
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void checkUploadPhotostime(Context context,RequestParams params, RequestCallBack requestCallBack){
        // WhatWorthBuy/CheckUploadPhotosTime, sent with the one-minute timeout like the others.
        toPost(context, "WhatWorthBuy/CheckUploadPhotosTime", params, requestCallBack);
    }

    /**
     * 获取代取包裹统计数据
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getTakeStatisticsData(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The path is DaiQu/Qualification, despite the statistics-themed method name.
        toPost(context, "DaiQu/Qualification", params, requestCallBack);
    }

    /**
     * 代取-获取已取件、待取件详情列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void daiquPackageDetails(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "DaiQu/PackageDetails", params, requestCallBack);
    }
    /**
     * 代取-确认已代取、确认开箱
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void changeDaiquSatatus(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The path keeps the spelling ChangeDaiQuSatatus.
        toPost(context, "DaiQu/ChangeDaiQuSatatus", params, requestCallBack);
    }

    /**
     * 任务管理列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getTaskmanagementList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // First of the PromotionTask group. All six of its calls share the controller prefix and
        // differ only in the action.
        toPost(context, "PromotionTask/TaskManagementList", params, requestCallBack);
    }

    /**
     * 参与任务
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void storeParticipationTask(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "PromotionTask/StoreParticipationTask", params, requestCallBack);
    }

    /**
     * 任务详情
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getTaskDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        // PromotionTask/TaskDetails. Which task it asks for depends only on params.
        toPost(context, "PromotionTask/TaskDetails", params, requestCallBack);
    }

    /**
     * 获取已经参与任务的用户列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getTaskPartInUserList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "PromotionTask/ParticipationTaskUserList", params, requestCallBack);
    }

    /**
     * 填写参与任务的信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void inputTaskPartInUserInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Posts the caller's form fields to PromotionTask/ParticipationTaskUser together with the
        // b_* fields.
        toPost(context, "PromotionTask/ParticipationTaskUser", params, requestCallBack);
    }

    /**
     * 推广任务-获取内部任务名称
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getInnerTaskList( Context context, RequestParams params, RequestCallBack requestCallBack){
        // The method is named for inner tasks, while the action is GetSmallTaskName.
        toPost(context, "PromotionTask/GetSmallTaskName", params, requestCallBack);
    }

    /**
     * 获取乐淘经营范围
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getScopeOfBusiness(Context context, RequestParams params, RequestCallBack requestCallBack){
        // First of many LeTaoPhone calls. The action names in this controller use lowercase and
        // snake_case as written.
        toPost(context, "LeTaoPhone/select_business_scope", params, requestCallBack);
    }

    /**
     * 获取乐淘经营内容
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getContentOfBusiness(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "LeTaoPhone/select_business_content", params, requestCallBack);
    }

    /**
     * 获取店铺所属行业
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBusinessBelong(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/get_industry. A null params still sends the common fields.
        toPost(context, "LeTaoPhone/get_industry", params, requestCallBack);
    }

    /**
     * 获取商圈
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBusinessCircle(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context, "LeTaoPhone/get_businessCircle", params, requestCallBack);
    }

    /**
     * 获取乐淘开通、升级支持的银行
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSupportBankList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/select_banklist is fetched with the same POST flow as any data-changing call.
        toPost(context, "LeTaoPhone/select_banklist", params, requestCallBack);
    }
    /**
     * 获取乐淘专区信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getLetaoZoneInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/get_area_info, the first wrapper in the file written without spaces between
        // the arguments; the call itself is identical.
        toPost(context,"LeTaoPhone/get_area_info",params, requestCallBack);
    }
    /**
     * 获取乐淘执照、外景图片
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getAccessLicenceImage(Context context, RequestParams params, RequestCallBack<String> requestCallBack){
        // Typed RequestCallBack<String>, unlike its raw neighbours.
        toPost(context, "LeTaoPhone/select_imageGroup", params, requestCallBack);
    }

    /**
     * 保存并提交乐淘入驻申请
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void saveSellerInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Submits the application to LeTaoPhone/Insert_letao. In debug builds the whole body, with
        // any personal data it holds, is logged.
        toPost(context,"LeTaoPhone/Insert_letao",params, requestCallBack);
    }
    /**
     * 获取乐淘申请信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSellerInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Reads the application back from LeTaoPhone/letao_detail. A read-only variant is
        // letaoDetailReadonly further down.
        toPost(context,"LeTaoPhone/letao_detail",params, requestCallBack);
    }

    /**
     * 获取老店欠缺材料个数
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getOldStoreMaterailNum(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/BirthMaterialNumber.
        toPost(context,"LeTaoPhone/BirthMaterialNumber",params, requestCallBack);
    }

    /**
     * 获取乐淘店铺管理列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getLetaoStoreManageList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/select_letao.
        toPost(context,"LeTaoPhone/select_letao",params, requestCallBack);
    }
    /**
     * 重置密码
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void resetPassWord(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The method is named resetPassWord but posts to Login/ChangePwd.
        toPost(context,"Login/ChangePwd",params, requestCallBack);
    }

    /**
     * 首页数据
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getCashierDeskIndex(Context context, RequestParams params, RequestCallBack requestCallBack){
        // First of the ZhongJieCashierDesk calls. They all go through the same toPost steps.
        toPost(context,"ZhongJieCashierDesk/CashierDeskIndex",params, requestCallBack);
    }

    /**
     * 首页开单记录
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBillingDetailsList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"ZhongJieCashierDesk/BillingDetailsList",params, requestCallBack);
    }

    /**
     * 首页单个订单详情信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSingleBillingDetails(Context context, RequestParams params, RequestCallBack requestCallBack){
        // A single billing record comes from ZhongJieCashierDesk/SingleBillingDetails, and the
        // list from BillingDetailsList just above.
        toPost(context,"ZhongJieCashierDesk/SingleBillingDetails",params, requestCallBack);
    }

    /**
     * 首页报表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getReportCenterIndex(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"ZhongJieCashierDesk/ReportCenterIndex",params, requestCallBack);
    }

    /**
     * 乐享聚扫码到账
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void scanCodeGetMoney(Context context, RequestParams params, RequestCallBack requestCallBack){
        // ZhongJieCashierDesk/ScanCodeGetMoney. The callback gets whatever the server returns, as
        // a String.
        toPost(context,"ZhongJieCashierDesk/ScanCodeGetMoney",params, requestCallBack);
    }

    /**
     * 开通或者关闭活动优惠券,保存利润提成
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void saveCutPercent(Context context, RequestParams params, RequestCallBack requestCallBack){
        // ZhongJieCashierDesk/SaveSetPromotionActivity. The method name saveCutPercent does not
        // match the action.
        toPost(context,"ZhongJieCashierDesk/SaveSetPromotionActivity",params, requestCallBack);
    }
    /**
     * 获取优惠劵信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getPromotionCouponList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"ZhongJieCashierDesk/PromotionActivityCouponData",params, requestCallBack);
    }
    /**
     * 添加新优惠劵
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void setPromotionNewCoupon(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Posts to ZhongJieCashierDesk/NewlyStoreCoupon.
        toPost(context,"ZhongJieCashierDesk/NewlyStoreCoupon",params, requestCallBack);
    }

    /**
     * 提交退款信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void cashierDeskRefund(Context context, RequestParams params, RequestCallBack requestCallBack){
        // ZhongJieCashierDesk/CashierDeskRefund. The refund SMS code is fetched separately by
        // refundMobileCode.
        toPost(context,"ZhongJieCashierDesk/CashierDeskRefund",params, requestCallBack);
    }
    /**
     * 获取退款短信验证码
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void refundMobileCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"ZhongJieCashierDesk/RefundMobileCode",params, requestCallBack);
    }

    /**
     * 获取可用的店铺资源列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getStoreResourceCategory(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The action name ends in PostNoToken. It is still sent with the same cookies and b_*
        // fields as every other call.
        toPost(context,"LeTaoWeiDian/GetWeiDianCategoriesPostNoToken",params, requestCallBack);
    }

    /**
     * 添加到我的微店
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void addToMyStore(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/AddProductToWeiDian.
        toPost(context,"LeTaoWeiDian/AddProductToWeiDian",params, requestCallBack);
    }

    /**
     * 获取我的店铺信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getMyStoreInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Another PostNoToken action, built exactly like the token-free calls around it.
        toPost(context,"LeTaoWeiDian/WeiDianInfoPostNoToken",params, requestCallBack);
    }

    /**
     * 店铺营销活动设置
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void addStoreActive(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Named addStoreActive, but posts to LeTaoWeiDian/UpdateWeiDianInfo.
        toPost(context,"LeTaoWeiDian/UpdateWeiDianInfo",params, requestCallBack);
    }

    /**
     * 添加店铺开通信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void setStoreOpenInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoWeiDian/AddOpenInfo",params, requestCallBack);
    }

    /**
     * 获取我的店铺商品信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getMyStoreGoodsList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The third PostNoToken action in the LeTaoWeiDian group.
        toPost(context,"LeTaoWeiDian/GetProductListPostNoToken",params, requestCallBack);
    }
    /**
     * 获取推广效果
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getPromotionResult(Context context, RequestParams params, RequestCallBack requestCallBack){
        // PromotionEffect/PromotionEffect, with the controller and action sharing a name.
        toPost(context,"PromotionEffect/PromotionEffect",params, requestCallBack);
    }

    /**
     * 查询我的微店商品销售信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getPromotionResultOrderDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/GetProductList. The next method uses the LeTaoWeiDianNew controller with
        // the same action.
        toPost(context,"LeTaoWeiDian/GetProductList",params, requestCallBack);
    }
    /**
     * 根据订单号查询我的微店商品销售信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getPromotionResultOrderDetailNew(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Only the controller prefix, LeTaoWeiDianNew, distinguishes this from the call above.
        toPost(context,"LeTaoWeiDianNew/GetProductList",params, requestCallBack);
    }


    /**
     * 删除我的微店商品信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void delMyStoreGoods(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/DeleteProduct.
        toPost(context,"LeTaoWeiDian/DeleteProduct",params, requestCallBack);
    }

    /**
     * 解除乐淘专区和乐淘商品、页面设置
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void updataZjstatusLetao(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/updataZjStatus_letao, spelled as written.
        toPost(context,"LeTaoPhone/updataZjStatus_letao",params, requestCallBack);
    }

    /**
     * 修改乐淘专区页面
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void editStoreArriveLetao(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoPhone/EditStoreArrive_letao",params, requestCallBack);
    }
    /**
     * 获取微店首页ico列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getWeidianIndex(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/WeiDianIndex.
        toPost(context,"LeTaoWeiDian/WeiDianIndex",params, requestCallBack);
    }
    /**
     * 获取未读消息数量
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getLeTaoMessage(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LtNotice/GetLeTaoMessage. The unread count comes back inside the String reply.
        toPost(context,"LtNotice/GetLeTaoMessage",params, requestCallBack);
    }
    /**
     * 乐淘通知列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getLetaoNoticeList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LtNotice/GetLeTaoNoticeList",params, requestCallBack);
    }

    /**
     * 返回不可修改乐淘申请信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void letaoDetailReadonly(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/letaoDetailReadonly, the read-only counterpart of letao_detail.
        toPost(context,"LeTaoPhone/letaoDetailReadonly",params, requestCallBack);
    }

    /**
     * 获取公告列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getAnnounceList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"ZhongJieCashierDesk/AnnounceList",params, requestCallBack);
    }

    /**
     * 发布公告
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void newAnnouncement(Context context, RequestParams params, RequestCallBack requestCallBack){
        // ZhongJieCashierDesk/NewAnnouncement.
        toPost(context,"ZhongJieCashierDesk/NewAnnouncement",params, requestCallBack);
    }

    /**
     * 获取我的乐淘信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getMyLeTaoInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LtNotice/GetMyLeTaoInfo.
        toPost(context,"LtNotice/GetMyLeTaoInfo",params, requestCallBack);
    }
    /**
     * 获取vip信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getMemberInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // ZhongJieCashierDesk/MemberInfo. Not the same endpoint as the other VIP lookup,
        // Store/GetStoreMemberList.
        toPost(context,"ZhongJieCashierDesk/MemberInfo",params, requestCallBack);
    }

    /**
     * 获取提现信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getTixianInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/GetTiXianInfo.
        toPost(context,"LeTaoWeiDian/GetTiXianInfo",params, requestCallBack);
    }

    /**
     * 登录获取当前用户是否加入乐淘、乐享聚
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getLoginPhone(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Login/GetLeTaoPhone.
        toPost(context,"Login/GetLeTaoPhone",params, requestCallBack);
    }

    /**
     * 提交提现信息时短信验证
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void tixianMobileCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The SMS step of withdrawal, sent to LeTaoWeiDian/TiXianMobileCode, before the TiXian
        // call below.
        toPost(context,"LeTaoWeiDian/TiXianMobileCode",params, requestCallBack);
    }

    /**
     * 提现申请
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void letaoTixian(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/TiXian.
        toPost(context,"LeTaoWeiDian/TiXian",params, requestCallBack);
    }
    /**
     * 获取乐淘补贴金额统计
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSubsideCount(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoWeiDian/GetSubsideCount",params, requestCallBack);
    }
    /**
     * 获取乐淘补贴列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSubsideList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/GetSubsideList. The totals come from GetSubsideCount just above.
        toPost(context,"LeTaoWeiDian/GetSubsideList",params, requestCallBack);
    }
    /**
     * 使用乐淘商户版扣款
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void payLetaoXiaoDian(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoShangHuPay/PayLeTaoXiaoDian, the only call to this controller.
        toPost(context,"LeTaoShangHuPay/PayLeTaoXiaoDian",params, requestCallBack);
    }

    /**
     * 获取乐淘商户还是小店状态
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getUserInfoLetaoStatus(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/UserInfoLetaoStatus.
        toPost(context,"LeTaoPhone/UserInfoLetaoStatus",params, requestCallBack);
    }

    /**
     * 中介开单无条码支付
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getScancodeFixedMoney(Context context, RequestParams params, RequestCallBack requestCallBack){
        // ZhongJieCashierDesk/ScanCodeFixedMoney.
        toPost(context,"ZhongJieCashierDesk/ScanCodeFixedMoney",params, requestCallBack);
    }
    /**
     * 重置分享店铺名称
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void resetStoreName(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Named resetStoreName, but posts to LeTaoPhone/UpdateShareShopName.
        toPost(context,"LeTaoPhone/UpdateShareShopName",params, requestCallBack);
    }
    /**
     * 获取用户信息及公告
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getYeWuInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LtNotice/GetYeWuInfo.
        toPost(context,"LtNotice/GetYeWuInfo",params, requestCallBack);
    }

    /**
     * 乐淘申请信息筛选导入
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void insertLetaoTemp(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/insert_LetaoTemp.
        toPost(context,"LeTaoPhone/insert_LetaoTemp",params, requestCallBack);
    }

    /**
     * 添加乐淘金牌会员
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void addNewLeTaoUser(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/AddNewLeTaoUser.
        toPost(context,"LeTaoWeiDian/AddNewLeTaoUser",params, requestCallBack);
    }
    /**
     * 获取乐淘客户资料
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getLeTaoCustomer(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoWeiDian/GetLeTaoCustomer",params, requestCallBack);
    }
    /**
     * 设置手机号是否可用
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void setPhoneStatus(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/SetPhoneStatus. The number and the flag come from params.
        toPost(context,"LeTaoWeiDian/SetPhoneStatus",params, requestCallBack);
    }
    /**
     * 更新会员资料
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void updateLeTaoCustomer(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoWeiDian/UpdateLeTaoCustomer",params, requestCallBack);
    }
    /**
     * 获取用户订单详情
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBillLeTaoCustomer(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/GetBillLeTaoCustomer.
        toPost(context,"LeTaoWeiDian/GetBillLeTaoCustomer",params, requestCallBack);
    }
    /**
     * 乐淘动账
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void passivePay(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoTokenPay/passivePay, the only call to this controller.
        toPost(context,"LeTaoTokenPay/passivePay",params, requestCallBack);
    }
    /**
     * 获取短信列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void buySmsList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"ZhongJieCashierDesk/buySmsList",params, requestCallBack);
    }
    /**
     * 购买短信
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void buySmsPay(Context context, RequestParams params, RequestCallBack requestCallBack){
        // ZhongJieCashierDesk/buySmsPay. The package list comes from buySmsList just above.
        toPost(context,"ZhongJieCashierDesk/buySmsPay",params, requestCallBack);
    }
    /**
     * 获取银行卡支付配置列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void selectPaymentCodelist(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoPhone/SelectPaymentCodelist",params, requestCallBack);
    }
    /**
     * 添加银行卡配置
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void paymentCodeInsert(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/PaymentCodeInsert.
        toPost(context,"LeTaoPhone/PaymentCodeInsert",params, requestCallBack);
    }
    /**
     * 对参与银行卡支付配置操作
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void paymentCodeSwithOption(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The path keeps the spelling PaymentCodeSwithOption. The next method reads the switch
        // state from PaymentCodeSwithInfo.
        toPost(context,"LeTaoPhone/PaymentCodeSwithOption",params, requestCallBack);
    }
    /**
     * 获取银行卡支付配置开关状态
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void paymentCodeSwithInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoPhone/PaymentCodeSwithInfo",params, requestCallBack);
    }
    /**
     * 设置完善信息 我要升级
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void checkCodeOption(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/CheckCodeOption.
        toPost(context,"LeTaoPhone/CheckCodeOption",params, requestCallBack);
    }
    /**
     * 广告专区配置
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void dZoneSwithOption(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Named dZoneSwithOption, but posts to LeTaoPhone/AdZoneSwithOption.
        toPost(context,"LeTaoPhone/AdZoneSwithOption",params, requestCallBack);
    }
    /**
     * 获取广告专区效果
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void adZoneaEffect(Context context, RequestParams params, RequestCallBack requestCallBack){
        // PromotionEffect/AdZoneEffect.
        toPost(context,"PromotionEffect/AdZoneEffect",params, requestCallBack);
    }

    /**
     * 获取乐淘店铺分红详情
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getProfitDispatchResult(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoProfitSharing/ProfitSharingDeskIndexNew.
        toPost(context,"LeTaoProfitSharing/ProfitSharingDeskIndexNew",params, requestCallBack);
    }

    /**
     * 乐淘店铺分红佣金明细
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getDispatchData(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoProfitSharing/DevStoreCommission",params, requestCallBack);
    }

    /**
     * 业务员提现明细
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getTakeMoneyDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        // DrawMoney/DrawCashHistory. The store-side history comes from
        // LeTaoProfitSharing/WithdrawalDetail below.
        toPost(context,"DrawMoney/DrawCashHistory",params, requestCallBack);
    }
    /**
     * 乐淘店铺提现明细
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getStoreTakeMoneyDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoProfitSharing/WithdrawalDetail",params, requestCallBack);
    }


    /**
     * 获取其他权益详情
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getOtherBenefitDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        // PromotionEffect/OtherEffect.
        toPost(context,"PromotionEffect/OtherEffect",params, requestCallBack);
    }
    /**
     * 检查乐淘信息申请状态
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void checkLetaoInfoOption(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoPhone/CheckLetaoInfoOption",params, requestCallBack);
    }
    /**
     * 获取乐淘收款银行卡信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBankCardDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LetaoBankCardInfo/BankCardDetail. The card is saved through BankCardSave next.
        toPost(context,"LetaoBankCardInfo/BankCardDetail",params, requestCallBack);
    }

    /**
     * 保存乐淘收款银行卡号
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void bankCardSave(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LetaoBankCardInfo/BankCardSave. In debug builds, toPost logs the body, card fields
        // included.
        toPost(context,"LetaoBankCardInfo/BankCardSave",params, requestCallBack);
    }

    /**
     * 获取乐享提现详情
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getTiXianBeforeInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeXinTiXian/GetTiXianBeforeInfo.
        toPost(context,"LeXinTiXian/GetTiXianBeforeInfo",params, requestCallBack);
    }


    /**
     * 乐淘商户提现操作
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getLeTaoShopWithdrawMoney(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeXinTiXian/LeTaoShopWithdrawMoney.
        toPost(context,"LeXinTiXian/LeTaoShopWithdrawMoney",params, requestCallBack);
    }
    /**
     * 商家提现短信验证码
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void confirmLeTaoShopWithdrawMoney(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeXinTiXian/ConfirmLeTaoShopWithdrawMoney.
        toPost(context,"LeXinTiXian/ConfirmLeTaoShopWithdrawMoney",params, requestCallBack);
    }
    /**
     * 获取商家操作短信验证码
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getStoreMobileCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeXinTiXian/GetMobileCode. The code is then checked by ValidatorMobileCode below.
        toPost(context,"LeXinTiXian/GetMobileCode",params, requestCallBack);
    }

    /**
     * 验证商家操作短信验证码
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void validatorStoreMobileCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeXinTiXian/ValidatorMobileCode",params, requestCallBack);
    }

    /**
     * 乐享提现操作
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void smallShopDrawMoney(Context context, RequestParams params, RequestCallBack requestCallBack){
        // DrawMoney/SmallShopDrawMoney.
        toPost(context,"DrawMoney/SmallShopDrawMoney",params, requestCallBack);
    }

    /**
     * 业务员确认提现
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void confirmDrawMoney(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"DrawMoney/ConfirmDrawMoney",params, requestCallBack);
    }

    /**
     * 业务员获取验证码
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void smallShopMobileCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        // DrawMoney/SmallShopMobileCode.
        toPost(context,"DrawMoney/SmallShopMobileCode",params, requestCallBack);
    }

    /**
     * 业务员提现操作
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void drawMoneyTiXian(Context context, RequestParams params, RequestCallBack requestCallBack){
        // DrawMoney/TiXian. The path matches LeTaoWeiDian/TiXian in action name but not in
        // controller.
        toPost(context,"DrawMoney/TiXian",params, requestCallBack);
    }

    /**
     * 验证业务员结算信息填写
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void verificationSettleInfomatonMobileCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        // DrawMoney/VerificationSettleInfomatonMobileCode, spelled as written.
        toPost(context,"DrawMoney/VerificationSettleInfomatonMobileCode",params, requestCallBack);
    }

    /**
     * 获取乐淘扫码备注
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSaoMaRemark(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LtNotice/GetSaoMaRemark",params, requestCallBack);
    }
    /**
     * 乐淘查看店铺等级详情
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getStoreLevelDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The controller is spelled LetTaoLevel here and in getStoreLevelList.
        toPost(context,"LetTaoLevel/StoreLevelDetail",params, requestCallBack);
    }
    /**
     * 获取乐享银行卡
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBankCardDetailMD(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LetaoBankCardInfo/BankCardDetailMD.
        toPost(context,"LetaoBankCardInfo/BankCardDetailMD",params, requestCallBack);
    }
    /**
     * 保存银行卡
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void bankCardSaveToPerson(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LetaoBankCardInfo/BankCardSaveToPerson.
        toPost(context,"LetaoBankCardInfo/BankCardSaveToPerson",params, requestCallBack);
    }
    /**
     * 获取个人银行卡信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBankCardInfoMD(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LetaoBankCardInfo/BankCardInfoMD",params, requestCallBack);
    }

    /**
     * 乐淘等级列表描述
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getStoreLevelList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LetTaoLevel/StoreLevelList",params, requestCallBack);
    }

    /**
     * 修改会员备注
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void updateMemberRemark(Context context, RequestParams params, RequestCallBack requestCallBack){
        // ZhongJieCashierDesk/UpdateMemberRemark.
        toPost(context,"ZhongJieCashierDesk/UpdateMemberRemark",params, requestCallBack);
    }

    /**
     * 领取公告
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void reciveAnnounceList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The path keeps the spelling ReciveAnnounceList.
        toPost(context,"ZhongJieCashierDesk/ReciveAnnounceList",params, requestCallBack);
    }

    /**
     * 获取小店推广相关订单
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSmallShopPromotionOrder(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/SmallShopPromotionOrder.
        toPost(context,"LeTaoWeiDian/SmallShopPromotionOrder",params, requestCallBack);
    }

    /**
     * 小店推广会员订单
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getMemberPromotionOrder(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoWeiDian/MemberPromotionOrder",params, requestCallBack);
    }
    /**
     * 商户类型
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSelectMerchantType(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // LeTaoPhone/SelectMerchantType.
        toPost(context, "LeTaoPhone/SelectMerchantType", params, requestCallBack);
    }

    /**
     * 支行信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBankBranchInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
         // SwiftPass/BankBranchInfo, the only call to this controller. The line's extra
         // indentation does not change anything.
         toPost(context,"SwiftPass/BankBranchInfo",params,requestCallBack);
    }

    /**
     *乐信获取信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getLaXinInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // HHRLaXin/GetLaXinInfo.
        toPost(context,"HHRLaXin/GetLaXinInfo",params,requestCallBack);
    }

    /**
     * 乐信短信验证
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void sendLaXinInShortMessage(Context context, RequestParams params, RequestCallBack requestCallBack){
        // HHRLaXin/SendLaXinInShortMessage.
        toPost(context,"HHRLaXin/SendLaXinInShortMessage",params,requestCallBack);
    }

    /**
     * 获取小店采购相关订单
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSmallShopPurchasingOrder(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/SmallShopPurchasingOrder.
        toPost(context,"LeTaoWeiDian/SmallShopPurchasingOrder",params, requestCallBack);
    }


    /********************************************************
     * 获取淘宝乐信
     ********************************************************/
    /**
     * 删除上传图片
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void deleteUploadPicture(Context context, RequestParams params, RequestCallBack requestCallBack){
        // TaoBaoLaXin/DeleteUploadPicture. Despite the similar name, LeTaoPhone/DeleteUploadImage
        // further down is a different endpoint.
        toPost(context,"TaoBaoLaXin/DeleteUploadPicture",params, requestCallBack);
    }

    /**
     * 上传相关资料至淘宝乐信
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void addTaobaoCaptureInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // TaoBaoLaXin/AddCaptureInfo. Whatever params carry is sent as it is, next to the b_*
        // fields.
        toPost(context,"TaoBaoLaXin/AddCaptureInfo",params, requestCallBack);
    }

    /**
     * 获取淘宝乐信帮助信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getTaobaoLxHelpInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // TaoBaoLaXin/GetHelpInfo.
        toPost(context,"TaoBaoLaXin/GetHelpInfo",params, requestCallBack);
    }

    /*******************************************************************
     * 乐淘店铺分红
     *******************************************************************/
    /**
     * 乐淘货款扣取小店成本全款
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void payXiaoDianCostByLeTaoMoney(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoProfitSharing/PayXiaoDianCostByLeTaoMoney.
        toPost(context,"LeTaoProfitSharing/PayXiaoDianCostByLeTaoMoney",params, requestCallBack);
    }

    /**
     * 物品识别
     * 贵品识别
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getIdentifyingGood(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LetaoProducts/IdentifyingGoods.
        toPost(context,"LetaoProducts/IdentifyingGoods",params, requestCallBack);
    }

    /**
     * 乐淘店铺分红权限查询
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getPromotionMoneyView(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoProfitSharing/GetPromotionMoneyView.
        toPost(context,"LeTaoProfitSharing/GetPromotionMoneyView",params, requestCallBack);
    }

    /**
     * 佣金明细
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getPromotionMoneyLog(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoProfitSharing/GetPromotionMoneyLog",params, requestCallBack);
    }

    /**
     * 添加微信账号
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void addWeiXinAccount(Context context, RequestParams params, RequestCallBack requestCallBack){
        // UserInfo/AddWeiXinAccount.
        toPost(context,"UserInfo/AddWeiXinAccount",params, requestCallBack);
    }

    /**
     * 魔方组别分类
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getTeamListById(Context context, RequestParams params, RequestCallBack requestCallBack){
        // AddStore/GetTeamListById. getMyTeamTeamListById sends the same action to the MyTeam
        // controller.
        toPost(context,"AddStore/GetTeamListById",params, requestCallBack);
    }


    /**
     * 店铺结算日利润提成统计
     */
    public static void getProfitStatistics(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Proxy/ProfitStatistics. The details come from ProfitStatisticsDetail next.
        toPost(context,"Proxy/ProfitStatistics",params, requestCallBack);
    }

    /**
     * 店铺结算日利润提成统计详情
     */
    public static void getProfitStatisticsDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"Proxy/ProfitStatisticsDetail",params, requestCallBack);
    }

    /**
     * 店铺结算日成交统计
     */
    public static void getCompleteStatistics(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Proxy/CompleteStatistics.
        toPost(context,"Proxy/CompleteStatistics",params, requestCallBack);
    }

    /**
     * 店铺结算日成交统计详情
     */
    public static void getCompleteStatisticsDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"Proxy/CompleteStatisticsDetail",params, requestCallBack);
    }

    /**
     * 我的团队-组别列表
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getMyTeamTeamListById(Context context, RequestParams params, RequestCallBack requestCallBack){
        // MyTeam/GetTeamListById.
        toPost(context,"MyTeam/GetTeamListById",params, requestCallBack);
    }

    /**
     * 获取个人发展合伙人累计收益信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getDevelopmentPartnerDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        // PromotionEffect/DevelopmentPartnerDetail.
        toPost(context,"PromotionEffect/DevelopmentPartnerDetail",params, requestCallBack);
    }

    /**
     * 获取我的订单统计
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getMyStatisticsByToken(Context context, RequestParams params, RequestCallBack<String> requestCallBack){
        // Typed RequestCallBack<String>, as are the LetaoStore calls that follow.
        toPost(context,"MyOrderStatistics/GetMyStatisticsByToken",params, requestCallBack);
    }

    /**
     * 乐淘店铺查看积分明细
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSelectIntegralRecord(Context context, RequestParams params, RequestCallBack<String> requestCallBack){
        // LetaoStore/SelectIntegralRecord.
        toPost(context,"LetaoStore/SelectIntegralRecord",params, requestCallBack);
    }

    /**
     * 乐淘店铺查看我的会员
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSelectMyMember(Context context, RequestParams params, RequestCallBack<String> requestCallBack){
        toPost(context,"LetaoStore/SelectMyMember",params, requestCallBack);
    }

    /**
     * 乐淘店铺会员积分变更
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void memberIntegralChange(Context context, RequestParams params, RequestCallBack<String> requestCallBack){
        // LetaoStore/memberIntegralChange, with a lowercase first letter.
        toPost(context,"LetaoStore/memberIntegralChange",params, requestCallBack);
    }

    /**
     * 乐淘店铺设置店铺积分，商品积分
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void setPoints(Context context, RequestParams params, RequestCallBack<String> requestCallBack){
        // LetaoStore/SetPoints.
        toPost(context,"LetaoStore/SetPoints",params, requestCallBack);
    }
    /**
     * 扫买乐淘或者乐享积分详情
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void scanningQRCode(Context context, RequestParams params, RequestCallBack<String> requestCallBack){
        // ZhongJieCashierDesk/ScanningQRCode.
        toPost(context,"ZhongJieCashierDesk/ScanningQRCode",params, requestCallBack);
    }
    
    
    
     /**
     * 删除上传图片
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void deleteUploadImage(Context context, RequestParams params, RequestCallBack<String> requestCallBack){
        // LeTaoPhone/DeleteUploadImage.
        toPost(context,"LeTaoPhone/DeleteUploadImage",params, requestCallBack);
    }

    /**
     * Posts to CommonSet/GlobalSettings. With a null params, only the common fields go out.
     */
    public static void getGlobalSettings(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"CommonSet/GlobalSettings",params, requestCallBack);
    }

    /**
     * Posts to ZhongJieCashierDesk/XDMemberPointQRCode.
     */
    public static void  getXDMemberPointQRCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"ZhongJieCashierDesk/XDMemberPointQRCode",params, requestCallBack);
    }
    
    
     /**
      * First of the MiaoSha calls. They all share that controller and the usual toPost flow.
      */
     public static void getMsProductList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"MiaoSha/GetProductList",params, requestCallBack);
    }
     
     
      /**
       * Posts to MiaoSha/GetOrderList.
       */
      public static void getMsOrderList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"MiaoSha/GetOrderList",params, requestCallBack);
    }
      
      
      /**
       * Posts to MiaoSha/OperateProductInfo.
       */
      public static void operateProductInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"MiaoSha/OperateProductInfo",params, requestCallBack);
    }
      
       /**
        * Posts to MiaoSha/OperateDeliveryCode. Sending a code again goes through
        * MiaoSha/ReciveDeliveryCode below.
        */
       public static void operateDeliveryCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"MiaoSha/OperateDeliveryCode",params, requestCallBack);
    }
       
       
       /**
        * Despite the method name, this posts to MiaoSha/GetProductTypeList.
        */
       public static void getGoodsTypeSpikeDuration(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"MiaoSha/GetProductTypeList",params, requestCallBack);
    }
       
       /**
     * 修改商品地址
     *
     * @param context         上下文
     * @param params          参数
     * @param requestCallBack 请求回调
     */
    public static void getReviseGoodsAddress(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // Named as a getter, but posts to MiaoSha/SaveProductAddress.
        toPost(context, "MiaoSha/SaveProductAddress", params, requestCallBack);
    }
    /****
     * 获取商品详情
     * @param context
     * @param params
     * @param requestCallBack
     */
    
    public static void getProductDetail(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // MiaoSha/GetProductInfo.
        toPost(context, "MiaoSha/GetProductInfo", params, requestCallBack);
    }
    
     /****
     * 保存商品
     * @param context
     * @param params
     * @param requestCallBack
     */
    
    public static void saveAddMakeOverProduct(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // MiaoSha/SaveProduct. The remark is saved separately through SaveProductRemark.
        toPost(context, "MiaoSha/SaveProduct", params, requestCallBack);
    }
    
    
    /**
     * Posts to MiaoSha/SaveProductRemark.
     */
    public static void saveMakeOverProductDescribed(Context context, RequestParams params, RequestCallBack requestCallBack) {
        toPost(context, "MiaoSha/SaveProductRemark", params, requestCallBack);
    }
    
    
    /***
     * 编辑乐淘店铺名称
     */
    public static void editLetaoStoreName(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/EditLetaoStoreName.
        toPost(context,"LeTaoPhone/EditLetaoStoreName",params, requestCallBack);
    }
    
    
    /**
     * Posts to LtNotice/GetLeTaoSms.
     */
    public static void letaoSMSPackageManage(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LtNotice/GetLeTaoSms",params, requestCallBack);
    }
    
     /**
      * Posts to LtNotice/SetSecKillOrderSmsSwitch.
      */
     public static void setSecKillOrderSmsSwitch(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LtNotice/SetSecKillOrderSmsSwitch",params, requestCallBack);
    }
     
      /**
       * Posts to LtNotice/LetaoSmsOptionRecord.
       */
      public static void letaoSMSOptionRecord(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LtNotice/LetaoSmsOptionRecord",params, requestCallBack);
    }
      
      /**
       * Posts to MiaoSha/ReciveDeliveryCode, spelled as written.
       */
      public static void repeatDeliveryCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"MiaoSha/ReciveDeliveryCode",params, requestCallBack);
    }
      
      /**
       * Posts to LeTaoProfitSharing/GetProductList, a third GetProductList action alongside the
       * two LeTaoWeiDian ones.
       */
      public static void getLeTaoProfitSharingProductList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoProfitSharing/GetProductList",params, requestCallBack);
    }
      
      /**
       * Posts to LeTaoProfitSharing/PromotionHHR.
       */
      public static void getLeTaoProfitSharingPromotionHHR(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoProfitSharing/PromotionHHR",params, requestCallBack);
    }
      
      /**
       * Posts to LtNotice/SetOvertimeSMSReminderSwitch.
       */
      public static void setOvertimeSMSReminderSwitch(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LtNotice/SetOvertimeSMSReminderSwitch",params, requestCallBack);
    }
      
      /**
       * Posts to MiaoSha/GroupProductDown.
       */
      public static void setGroupProductDown(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"MiaoSha/GroupProductDown",params, requestCallBack);
    }

    //保存商品地址与寄件人信息
    public static void saveProductSettingDeliver(Context context, RequestParams params, RequestCallBack requestCallBack){
        // MiaoSha/SaveProductSettingDeliver.
        toPost(context,"MiaoSha/SaveProductSettingDeliver",params, requestCallBack);
    }
    //请求商品设置寄件人信息
    public static void getProductSettingType(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"MiaoSha/GetProductSettingType",params, requestCallBack);
    }
    //保存商品设置所选区域
    public static void saveProductSettingRange(Context context, RequestParams params, RequestCallBack requestCallBack){
        // MiaoSha/SaveProductSettingRange.
        toPost(context,"MiaoSha/SaveProductSettingRange",params, requestCallBack);
    }

    /****
     * 强制成团
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void forceGroupSuccess(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Named forceGroupSuccess, but posts to MiaoSha/GroupSuccess.
        toPost(context,"MiaoSha/GroupSuccess",params, requestCallBack);
    }

    /**
     * 修改地址 - 获取发货 - 所有地址
     * @param context
     * @param params
     * @param callback
     */
    public static void getGoodsAddress(Context context, RequestParams params, RequestCallBack callback) {
        // MiaoSha/GetAddress. The edited address is saved through SaveProductAddressPro next.
        toPost(context, "MiaoSha/GetAddress", params, callback);
    }

    /**
     * 修改地址 - 保存修改信息
     * @param context
     * @param params
     * @param callback
     */
    public static void saveGoodsAddress(Context context, RequestParams params, RequestCallBack callback) {
        // MiaoSha/SaveProductAddressPro.
        toPost(context,"MiaoSha/SaveProductAddressPro",params, callback);
        
    }

    /**
     * 保存用户营业地址
     * @param context
     * @param params
     * @param callback
     */
    public static void saveStoreLocation(Context context, RequestParams params, RequestCallBack callback) {
        // ZhongJieCashierDesk/SaveStoreLocation. The body also carries the b_lat and b_lng read
        // from preferences.
        toPost(context, "ZhongJieCashierDesk/SaveStoreLocation", params, callback);
    }

    /**
     * 修改店铺地址
     * @param context
     * @param params
     * @param callback
     */
    public static void editLetaoSubaddress(Context context, RequestParams params, RequestCallBack callback) {
        // LeTaoPhone/EditLetaoSubaddress.
        toPost(context, "LeTaoPhone/EditLetaoSubaddress", params, callback);
    }

    /**
     * 获取快递服务人城市列表
     */
    public static void getCityList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LifeModule/CityList, the only call to this controller.
        toPost(context,"LifeModule/CityList",params, requestCallBack);
    }

    /**
     * 开启摇摇车
     */
    public static void kaiQiYaoYaoChe(Context context, RequestParams params, RequestCallBack requestCallBack){
        // First of the KiddieRideManage calls, posting to KaiQiYaoYaoChe.
        toPost(context,"KiddieRideManage/KaiQiYaoYaoChe",params, requestCallBack);
    }

    /**
     * 摇摇车设备信息(新)
     */
    public static void getYaoYaoCheDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/GetYaoYaoCheDetails.
        toPost(context,"KiddieRideManage/GetYaoYaoCheDetails",params, requestCallBack);
    }

    /**
     * 我的仓库
     */
    public static void getMyWarehouse(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/MyWarehouse.
        toPost(context,"KiddieRideManage/MyWarehouse",params, requestCallBack);
    }

    /**
     * 摇摇车主页(新)
     */
    public static void getKidRideIndex(Context context, RequestParams params, RequestCallBack requestCallBack){
        // First of the SmallStoreKiddieRide calls, posting to KidRideIndex.
        toPost(context,"SmallStoreKiddieRide/KidRideIndex",params, requestCallBack);
    }

    /**
     * 单个店铺摇摇车配件平衡列表
     */
    public static void getEquilibrateList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/GetEquilibrateList.
        toPost(context,"SmallStoreKiddieRide/GetEquilibrateList",params, requestCallBack);
    }

    /**
     * 获取平衡配件设备信息
     */
    public static void getEquilibrateInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"SmallStoreKiddieRide/GetEquilibrateInfo",params, requestCallBack);
    }

    /**
     * 摇摇车配件平衡提交(检查是否打款)
     */
    public static void confirmToEquilibrate(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/ConfirmToEquilibrate.
        toPost(context,"SmallStoreKiddieRide/ConfirmToEquilibrate",params, requestCallBack);
    }

    /**
     * 摇摇车配件平衡获取微信支付信息
     */
    public static void toEquilibrateGetWeiXinPayInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/ToEquilibrateGetWeiXinPayInfo.
        toPost(context,"SmallStoreKiddieRide/ToEquilibrateGetWeiXinPayInfo",params, requestCallBack);
    }

    /**
     * 绑定二维码
     */
    public static void bindQRCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/BindQRCode. The module and game variants post to their own
        // BindQRCode_ actions.
        toPost(context,"SmallStoreKiddieRide/BindQRCode",params, requestCallBack);
    }

    /**
     * 单个设备或者全局运营情况
     */
    public static void getShakeCarManageEquipmentSituation(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Posts to KiddieRideManage/SingleStoreEquipmentCondition.
        toPost(context,"KiddieRideManage/SingleStoreEquipmentCondition",params, requestCallBack);
    }

    /**
     * 单个设备或者全局财报
     */
    public static void getShakeCarManageFinancialReportForm(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Posts to KiddieRideManage/SingleStoreOrGlobalFinancialStatement.
        toPost(context,"KiddieRideManage/SingleStoreOrGlobalFinancialStatement",params, requestCallBack);
    }

    /**
     * 摇摇车解绑
     */
    public static void shakeCarManageUntyingEquipment(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The path keeps the spelling UnBindlKidRide.
        toPost(context,"KiddieRideManage/UnBindlKidRide",params, requestCallBack);
    }

    /**
     * 移机
     */
    public static void shakeCarManageTransferEquipment(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/TransferKidRide.
        toPost(context,"KiddieRideManage/TransferKidRide",params, requestCallBack);
    }

    /**
     * 全局摇摇车管理
     */
    public static void getGlobalManageshakeCar(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/GlobalKidRideManage.
        toPost(context,"KiddieRideManage/GlobalKidRideManage",params, requestCallBack);
    }

    /**
     * 撤场请求
     */
    public static void cancelKidRide(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/CancelKidRide.
        toPost(context,"KiddieRideManage/CancelKidRide",params, requestCallBack);
    }

    /**
     * 打开开关远程开启带电
     */
    public static void remoteStarNow(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/RemoteStarNow, spelled as written.
        toPost(context,"SmallStoreKiddieRide/RemoteStarNow",params, requestCallBack);
    }

    /**
     * 获取服务人店铺信息
     */
    public static void getStoreInfoByMobie(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The path keeps the spelling GetStoreInfoByMobie.
        toPost(context,"KiddieRideManage/GetStoreInfoByMobie",params, requestCallBack);
    }

    /**
     * 提交安装摇摇车地址信息
     */
    public static void setMachineStartInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/SetMachineStartInfo.
        toPost(context,"KiddieRideManage/SetMachineStartInfo",params, requestCallBack);
    }

    /**
     * 获取摇摇车特权
     */
    public static void getKidRidePrivilege(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/GetKidRidePrivilege.
        toPost(context,"KiddieRideManage/GetKidRidePrivilege",params, requestCallBack);
    }

    /**
     * 更新微点名称 -- 服务人和商家
     */
    public static void updateWeiDianName(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/UpdateWeiDianName.
        toPost(context,"LeTaoWeiDian/UpdateWeiDianName",params, requestCallBack);
    }

    /**
     * 摇摇车录入信息后分配购买分配申请
     */
    public static void getYYCStartList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/GetYYCStartList.
        toPost(context,"KiddieRideManage/GetYYCStartList",params, requestCallBack);
    }

    /**
     * 摇摇车设备开启分类
     */
    public static void getYYCStartCategories(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/GetYYCStartCategories.
        toPost(context,"KiddieRideManage/GetYYCStartCategories",params, requestCallBack);
    }

    /**
     * 获取店铺助理列表
     */
    public static void getStoreAssistantList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // BusinessManage/GetStoreAssistantList. Adding or removing an assistant goes through
        // SetAssistant next.
        toPost(context,"BusinessManage/GetStoreAssistantList",params, requestCallBack);
    }

    /**
     * 添加/移除店铺助理
     */
    public static void setAssistant(Context context, RequestParams params, RequestCallBack requestCallBack){
        // BusinessManage/SetAssistant.
        toPost(context,"BusinessManage/SetAssistant",params, requestCallBack);
    }

    /**
     * 请求摇摇车运费
     */
    public static void getYaoYaoCheFreight(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/GetYaoYaoCheFreight.
        toPost(context,"KiddieRideManage/GetYaoYaoCheFreight",params, requestCallBack);
    }

    /**
     * 下单并支付
     */
    public static void payByOrderNumber(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Pay/PayByOrderNumber, the only call to the Pay controller. Like any other call, it can
        // be cancelled through toCancel while it is the latest request.
        toPost(context,"Pay/PayByOrderNumber",params, requestCallBack);
    }

    /**
     * 获取娃娃机设备信息
     */
    public static void getWAWAjiInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The path spells the action GetWaWaJiInfo, while the method name is getWAWAjiInfo.
        toPost(context,"SmallStoreKiddieRide/GetWaWaJiInfo",params, requestCallBack);
    }

    /**
     * 修改娃娃机库存
     */
    public static void setWaWaJiStock(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/SetWaWaJiStock.
        toPost(context,"SmallStoreKiddieRide/SetWaWaJiStock",params, requestCallBack);
    }

    /**
     * 摇摇车设备库存警戒设置
     */
    public static void setStockWarnValue(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Named setStockWarnValue, but posts to KiddieRideManage/SetYYCStockWarnNumber.
        toPost(context,"KiddieRideManage/SetYYCStockWarnNumber",params, requestCallBack);
    }

    /**
     * 摇摇车免责声明同意
     */
    public static void getYYCIsAgree(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/YYCIsAgree.
        toPost(context,"SmallStoreKiddieRide/YYCIsAgree",params, requestCallBack);
    }

    /**
     * 设备绑定商场和门店
     */
    public static void setBindMachine(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/BindMachine.
        toPost(context,"SmallStoreKiddieRide/BindMachine",params, requestCallBack);
    }

    /**
     * 免息购机-垫资余额操作信息
     */
    public static void getAdvancesBalanceInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/AdvancesBalanceInfo.
        toPost(context,"KiddieRideManage/AdvancesBalanceInfo",params, requestCallBack);
    }

    /**
     * 免息购机-扣取垫资余额操作
     */
    public static void setAdvancesBalanceInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Named as a setter, but posts to KiddieRideManage/AdvancesBalanceOperationInfo.
        toPost(context,"KiddieRideManage/AdvancesBalanceOperationInfo",params, requestCallBack);
    }

    /**
     * 获取模块信息
     */
    public static void getModuleInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/GetModuleInfo.
        toPost(context,"SmallStoreKiddieRide/GetModuleInfo",params, requestCallBack);
    }

    /**
     * 绑定模块信息
     */
    public static void bindQRCodeModule(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/BindQRCode_IsModule.
        toPost(context,"SmallStoreKiddieRide/BindQRCode_IsModule",params, requestCallBack);
    }

    /**
     * 店员开通小店
     */
    public static void clerkOpenSmallStore(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/ClerkOpenSmallStore.
        toPost(context,"LeTaoPhone/ClerkOpenSmallStore",params, requestCallBack);
    }

    /**
     * 更新更换过IMEI的摇摇车信息
     */
    public static void updateCanChangeImei(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/UpdateCanChangeImei.
        toPost(context,"KiddieRideManage/UpdateCanChangeImei",params, requestCallBack);
    }

    /**
     * 全局摇摇车购买模块
     */
    public static void GetGlobalBuyMoudleManage(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The only public method here whose name starts with a capital letter. It posts to
        // KiddieRideManage/GlobalBuyMoudleManage.
        toPost(context,"KiddieRideManage/GlobalBuyMoudleManage",params, requestCallBack);
    }

    /**
     * 优惠券列表
     */
    public static void getCouponList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // First of the CouponStore calls, posting to CouponList.
        toPost(context,"CouponStore/CouponList",params, requestCallBack);
    }

    /**
     * 优惠券申请列表
     */
    public static void getApplyList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // CouponStore/ApplyList.
        toPost(context,"CouponStore/ApplyList",params, requestCallBack);
    }

    /**
     * 优惠券详细
     */
    public static void getCouponDetail(Context context, RequestParams params, RequestCallBack requestCallBack){
        // CouponStore/CouponDetail. The member-specific view comes from CouponDetailMember.
        toPost(context,"CouponStore/CouponDetail",params, requestCallBack);
    }

    /**
     * 删除优惠券
     */
    public static void setStoreDeleteCoupon(Context context, RequestParams params, RequestCallBack requestCallBack){
        // CouponStore/StoreDeleteCoupon.
        toPost(context,"CouponStore/StoreDeleteCoupon",params, requestCallBack);
    }

    /**
     * 推送优惠券
     */
    public static void pushCoupon(Context context, RequestParams params, RequestCallBack requestCallBack){
        // CouponStore/PushCoupon.
        toPost(context,"CouponStore/PushCoupon",params, requestCallBack);
    }

    /**
     * 获取拥有某优惠券的会员列表
     */
    public static void getSendScopeList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Named getSendScopeList, but posts to CouponStore/MemberList.
        toPost(context,"CouponStore/MemberList",params, requestCallBack);
    }

    /**
     * 查询优惠券针对会员
     */
    public static void getCouponDetailMember(Context context, RequestParams params, RequestCallBack requestCallBack){
        // CouponStore/CouponDetailMember.
        toPost(context,"CouponStore/CouponDetailMember",params, requestCallBack);
    }

    /**
     * 视频列表
     */
    public static void getVideoList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // VideoManage/VideoList, the only call to this controller.
        toPost(context,"VideoManage/VideoList",params, requestCallBack);
    }

    /**
     * 优惠劵核销
     */
    public static void storeScanQrCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        // CouponStore/StoreScanQrCode.
        toPost(context,"CouponStore/StoreScanQrCode",params, requestCallBack);
    }

    /**
     * 绑定设备-游戏机
     */
    public static void bindQRCodeIsVirtualGame(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/BindQRCode_IsVirtualGame.
        toPost(context,"SmallStoreKiddieRide/BindQRCode_IsVirtualGame",params, requestCallBack);
    }

    /**
     * 获取微点顾问列表
     */
    public static void getWeiDianChannelList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoWeiDian/GetWeiDianChannelList. The chosen channel is set through SetWeiDianChannel
        // next.
        toPost(context,"LeTaoWeiDian/GetWeiDianChannelList",params, requestCallBack);
    }

    /**
     * 绑定顾问
     */
    public static void setWeiDianChannel(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeTaoWeiDian/SetWeiDianChannel",params, requestCallBack);
    }

    /**
     * 获取用户签名
     */
    public static void drawMoneyUserSig(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeXinTiXian/UserSig.
        toPost(context,"LeXinTiXian/UserSig",params, requestCallBack);
    }

    /**
     * 提现锁定与更换最新签名
     */
    public static void settingCardInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeXinTiXian/SettingCardInfo.
        toPost(context,"LeXinTiXian/SettingCardInfo",params, requestCallBack);
    }

    /**
     * 补交秒杀发货码订单信息
     */
    public static void getProductListForDeliveryCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        // MiaoSha/GetProductListForDeliveryCode.
        toPost(context,"MiaoSha/GetProductListForDeliveryCode",params, requestCallBack);
    }

    /**
     * 修改物流信息
     */
    public static void editLogistcsInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // MiaoSha/EditLogistcsInfo, spelled as written.
        toPost(context,"MiaoSha/EditLogistcsInfo",params, requestCallBack);
    }

    /**
     * 中奖统计
     */
    public static void getWinningStatistics(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/dzp_WinningStatistics.
        toPost(context,"SmallStoreKiddieRide/dzp_WinningStatistics",params, requestCallBack);
    }

    /**
     * 获取/改变抽奖设置机会次数
     */
    public static void getAwardSetting(Context context, RequestParams params, RequestCallBack requestCallBack){
        // dzp/GetAwardSetting. The paired setter below posts to SetAwardSetting.
        toPost(context,"dzp/GetAwardSetting",params, requestCallBack);
    }
    /**
     * Posts to dzp/SetAwardSetting.
     */
    public static void setAwardSetting(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"dzp/SetAwardSetting",params, requestCallBack);
    }

    /**
     * 获取中奖用户
     */
    public static void getDzpWinningUser(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/dzp_WinningUser.
        toPost(context,"SmallStoreKiddieRide/dzp_WinningUser",params, requestCallBack);
    }

    /**
     * 更改手机号流程
     */
    public static void getCommonSetMobile(Context context, RequestParams params, RequestCallBack requestCallBack){
        // First of three CommonSet steps for changing the phone number, posting to GetMobileToken.
        toPost(context,"CommonSet/GetMobileToken",params, requestCallBack);
    }
    /**
     * The action name ends in PostNoToken and is sent like every other call, cookies and common
     * fields included.
     */
    public static void sendCommonSetCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"CommonSet/SendCodePostNoToken",params, requestCallBack);
    }
    /**
     * The third phone-change call, posting to CommonSet/checkSmsCode.
     */
    public static void checkCommonSetSmsCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"CommonSet/checkSmsCode",params, requestCallBack);
    }

    /**
     * 根据类型返回店铺是否有可用的优惠券
     */
    public static void getStoreCouponList_DZP(Context context, RequestParams params, RequestCallBack requestCallBack){
        // CouponStore/StoreCouponList_DZP.
        toPost(context,"CouponStore/StoreCouponList_DZP",params, requestCallBack);
    }

    /**
     * 获取微会员信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBwcMemberInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // First of the Info calls, posting to GetMemberInfo.
        toPost(context,"Info/GetMemberInfo",params, requestCallBack);
    }

    /**
     * 微会员信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBwcMemberList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Info/GetMemberList.
        toPost(context,"Info/GetMemberList",params, requestCallBack);
    }

    /**
     * 获取微信会员信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBwcInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Info/GetInfo.
        toPost(context,"Info/GetInfo",params, requestCallBack);
    }

    /**
     * 保存微会员信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void saveBwcInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Info/SaveInfo.
        toPost(context,"Info/SaveInfo",params, requestCallBack);
    }

    /**
     * 获取草稿列表信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getDrafList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The path keeps the spelling GetDrafList, and the delete call uses DelDraf.
        toPost(context,"Info/GetDrafList",params, requestCallBack);
    }

    /**
     * 删除草稿
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void delDraf(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Info/DelDraf.
        toPost(context,"Info/DelDraf",params, requestCallBack);
    }

    /**
     * 获取已发布消息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBwcInfoList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Info/GetInfoList.
        toPost(context,"Info/GetInfoList",params, requestCallBack);
    }

    /**
     * 微信会员信息页面头部
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBwcInfoTotal(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Info/GetInfoTotal.
        toPost(context,"Info/GetInfoTotal",params, requestCallBack);
    }
    /**
     * Posts to Info/GetCouponList.
     */
    public static void getBwcCouponList(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"Info/GetCouponList",params, requestCallBack);
    }
    /**
     * Posts to Store/GetNewRetailInfo.
     */
    public static void getNewRetailInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"Store/GetNewRetailInfo",params, requestCallBack);
    }
    /**
     * 秒杀保存商品积分寄件人与地址信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void isNeedSaveSetting(Context context, RequestParams params, RequestCallBack requestCallBack){
        // MiaoSha/IsNeedSaveSetting.
        toPost(context,"MiaoSha/IsNeedSaveSetting",params, requestCallBack);
    }
    /**
     * 包裹助手设置每日首次扫描自动打印
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void expressIndexDontPrompt(Context context, RequestParams params, RequestCallBack requestCallBack){
        // ExpressIndex/DontPrompt.
        toPost(context,"ExpressIndex/DontPrompt",params, requestCallBack);
    }

    /**
     * 垫资余额申请提现请求短信验证码后提交
     */
    public static void reduceBalanceAccountsMoney(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/ReduceBalancingAccountsMoney. The method name drops "ing".
        toPost(context,"KiddieRideManage/ReduceBalancingAccountsMoney",params, requestCallBack);
    }

    /**
     * 垫资余额申请提现结果
     */
    public static void reduceBalanceMoneyResult(Context context, RequestParams params, RequestCallBack requestCallBack){
        // KiddieRideManage/ReduceBalanceMoneyResult.
        toPost(context,"KiddieRideManage/ReduceBalanceMoneyResult",params, requestCallBack);
    }

    /**
     * 获取/设置店铺是否能裂变发券 某地区是否能分享频道
     */
    public static void getMarketSetting(Context context, RequestParams params, RequestCallBack requestCallBack){
        // dzp/GetMarketSetting. The paired setter below posts to SetMarketSetting.
        toPost(context,"dzp/GetMarketSetting",params, requestCallBack);
    }
    /**
     * Posts to dzp/SetMarketSetting.
     */
    public static void setMarketSetting(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"dzp/SetMarketSetting",params, requestCallBack);
    }

    /**
     * 请求签名
     */
    public static void leXinTiXianUserSignReplay(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeXinTiXian/UserSignReplay.
        toPost(context,"LeXinTiXian/UserSignReplay",params, requestCallBack);
    }
    /**
     * Posts to LeXinTiXian/UserSigNewMobile.
     */
    public static void leXinTiXianUserSigNewMobile(Context context, RequestParams params, RequestCallBack requestCallBack){
        toPost(context,"LeXinTiXian/UserSigNewMobile",params, requestCallBack);
    }

    /**
     * 获取店铺转发送券数据
     */
    public static void getMarketData(Context context, RequestParams params, RequestCallBack requestCallBack){
        // dzp/GetMarketData. VideoToDzp/GetMarketData at the end of the file is a different
        // controller with the same action.
        toPost(context,"dzp/GetMarketData",params, requestCallBack);
    }

    /**
     * 获取故障原因
     */
    public static void getFaultReason(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/GetFaultReason. The report goes to ReportFaultReason next.
        toPost(context,"SmallStoreKiddieRide/GetFaultReason",params, requestCallBack);
    }

    /**
     * 网点提交故障原因
     */
    public static void reportFaultReason(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/ReportFaultReason.
        toPost(context,"SmallStoreKiddieRide/ReportFaultReason",params, requestCallBack);
    }

    /**
     * 获取微信支付开户申请信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getApplyments(Context context, RequestParams params, RequestCallBack requestCallBack){
        // First of the WechatPay calls, posting to GetApplyments.
        toPost(context,"WechatPay/GetApplyments",params, requestCallBack);
    }
    /**
     * 微信提现记录
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getWeChatPayNotes(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Named getWeChatPayNotes, but posts to WechatPay/WithdrawNotes.
        toPost(context,"WechatPay/WithdrawNotes",params, requestCallBack);
    }
    /**
     * 微信提现信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getWeChatPayBalance(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WechatPay/Balance.
        toPost(context,"WechatPay/Balance",params, requestCallBack);
    }
    /**
     * 获取选项信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getWeChatPaySelectOption(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WechatPay/GetSelectOption.
        toPost(context,"WechatPay/GetSelectOption",params, requestCallBack);
    }
    /**
     * 获取开户城市信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getWeChatPayCityList(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WechatPay/GetCityListOption.
        toPost(context,"WechatPay/GetCityListOption",params, requestCallBack);
    }
    /**
     * 申请开通
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void applyWeChatPayments(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WechatPay/Applyments.
        toPost(context,"WechatPay/Applyments",params, requestCallBack);
    }
    /**
     * 获取微信认证支行
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getBankBranchListOption(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WechatPay/GetBankBranchListOption.
        toPost(context,"WechatPay/GetBankBranchListOption",params, requestCallBack);
    }
    /**
     * 获取微信账号身份验证参数
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getAccountValidation(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WechatPay/GetAccountValidation.
        toPost(context,"WechatPay/GetAccountValidation",params, requestCallBack);
    }
    /**
     * 获取微信最终开户
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getApplymentsAccountInfo(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WechatPay/GetApplymentsAccountInfo.
        toPost(context,"WechatPay/GetApplymentsAccountInfo",params, requestCallBack);
    }
    /**
     * 提交结算账号信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void modifySettlement(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WechatPay/ModifySettlement.
        toPost(context,"WechatPay/ModifySettlement",params, requestCallBack);
    }
    /**
     * 微信提现申请信息
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getWechatPayWithdraw(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WechatPay/Withdraw. The request itself is submitted through ApplyWithdraw next.
        toPost(context,"WechatPay/Withdraw",params, requestCallBack);
    }
    /**
     * 申请微信提现操作
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void wechatPayApplyWithdraw(Context context, RequestParams params, RequestCallBack requestCallBack){
        // WechatPay/ApplyWithdraw.
        toPost(context,"WechatPay/ApplyWithdraw",params, requestCallBack);
    }

    /**
     * 获取推广佣金类型
     * @param context
     * @param params
     * @param requestCallBack
     */
    public static void getSmallMoneyType(Context context, RequestParams params, RequestCallBack requestCallBack){
        // Named getSmallMoneyType, but posts to LeTaoProfitSharing/GetPromotionMoneyType.
        toPost(context,"LeTaoProfitSharing/GetPromotionMoneyType",params, requestCallBack);
    }

    /**
     * 乐淘小店 授权申请
     */
    public static void insertLetaoSimple(Context context, RequestParams params, RequestCallBack requestCallBack){
        // LeTaoPhone/Insert_letao_simple, the shorter form of the Insert_letao submission.
        toPost(context, "LeTaoPhone/Insert_letao_simple", params, requestCallBack);
    }

    /**
     * 验证邀请码
     */

    public static void verifyInviteCode(Context context, RequestParams params, RequestCallBack requestCallBack){
        // The action name ends in NoToken and goes through the same toPost steps as everything
        // else.
        toPost(context, "LeTaoPhone/VerifyInviteCodeNoToken", params, requestCallBack);
    }

    /**
     * 设置微信好友开关
     */
    public static void setWxFriendSwitch(Context context, RequestParams params, RequestCallBack requestCallBack){
        // dzp/SetWxFriendSwitch.
        toPost(context,"dzp/SetWxFriendSwitch",params, requestCallBack);
    }

    /**
     * 获取虚拟大转盘文案
     */
    public static void getVirtualDZPText(Context context, RequestParams params, RequestCallBack requestCallBack){
        // SmallStoreKiddieRide/GetVirtualDZPText.
        toPost(context,"SmallStoreKiddieRide/GetVirtualDZPText",params, requestCallBack);
    }

    /**
     * 是否显示开通/注册 按钮
     */
    public static void getShowRegisterButton(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // CommonSet/isShowRegisterButtonNoToken.
        toPost(context, "CommonSet/isShowRegisterButtonNoToken", params, requestCallBack);
    }

    /**
     * 获取城市列表
     */
    public static void getStoreCityList(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // KiddieRideManage/GetStoreCityList. It is separate from LifeModule/CityList above.
        toPost(context, "KiddieRideManage/GetStoreCityList", params, requestCallBack);
    }

    /**
     * 获取店铺位置列表
     */
    public static void getStoreLocationList(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // KiddieRideManage/GetStoreLocationAPPList.
        toPost(context, "KiddieRideManage/GetStoreLocationAPPList", params, requestCallBack);
    }

    /**
     * 城市合伙人绑定二维码
     */
    public static void agentBindQRCode(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // KiddieRideManage/AgentBindQRCode.
        toPost(context, "KiddieRideManage/AgentBindQRCode", params, requestCallBack);
    }

    /**
     * 获取互动信息
     */
    public static void getDzpVideoInfo(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // First of the VideoToDzp calls, posting to VideoInfo.
        toPost(context, "VideoToDzp/VideoInfo", params, requestCallBack);
    }

    /**
     * 设置店铺抖音视频抽奖
     */
    public static void videoUploadDYSet(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // VideoToDzp/VideoUploadDYSet.
        toPost(context, "VideoToDzp/VideoUploadDYSet", params, requestCallBack);
    }

    /**
     * 获取店铺视频转发送券数据
     */
    public static void getVideoDzpMarketData(Context context, RequestParams params, RequestCallBack requestCallBack) {
        // VideoToDzp/GetMarketData. It shares the action name with dzp/GetMarketData, but the
        // controller differs, so it reaches a different endpoint.
        toPost(context, "VideoToDzp/GetMarketData", params, requestCallBack);
    }
}
