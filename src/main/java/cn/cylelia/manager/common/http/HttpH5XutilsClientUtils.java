/*
 * Builds web page addresses: debug builds use APP_HOST when it is set, otherwise a development
 * host, and release builds use a fixed https host.
 */
package cn.cylelia.manager.common.http;

import android.text.TextUtils;

import cn.cylelia.manager.config.AppConfig;

public class HttpH5XutilsClientUtils {

  public static String APP_HOST = "";

  public static String getAPPHOST() {
    return AppConfig.isDebug ? (TextUtils.isEmpty(APP_HOST) ? (AppConfig.isDev ? "http://dev.h5.store.example/"
        : "http://dev.h5.store.example/") : APP_HOST) : "https://wap.store.example/";
  }

  public static String help() {
    return getAPPHOST() + "help.html";
  }

  /**
   * Returns a fixed full address chosen only by isDebug, ignoring APP_HOST.
   */
  public static String getTaobaoHehuorenIndexUrl() {
    return AppConfig.isDebug ? "http://dev.p.store.example/taobao/store/index.aspx?roleid=A05"
        : "https://p.store.example/taobao/store/index.aspx?roleid=A05";
  }

}
