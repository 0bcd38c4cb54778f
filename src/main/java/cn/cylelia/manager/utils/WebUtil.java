/*
 * Helpers for sending a link to an outside browser and for putting the session token into the X5
 * cookie store.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class WebUtil {

	//第三方浏览器打开
	public static void goToOutIntent(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// When no single default handler exists, the intent is aimed at the stock Android browser
		// activity by class name.
		if (!hasPreferredApplication(context, intent)) {
			intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
		}
		context.startActivity(intent);
	}
	
	public static boolean hasPreferredApplication(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY);
		// When several apps match and none is the default, resolveActivity returns the system
		// chooser, whose package is android, so this is true only when a real app is the default.
		return resolveInfo != null && !"android".equals(resolveInfo.activityInfo.packageName);
	}
	
	public static void setCookie(Context context, String url){
		try {
			// The sync manager is created before getInstance is used; the cookie is token= plus
			// the stored token_id, with an empty value when none is stored, and any error is only
			// printed.
			CookieSyncManager.createInstance(context);  
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			String cookie = "token=" + SharePre.getInstance(context).getValue("token_id","");
			cookieManager.setCookie(url, cookie);  
			CookieSyncManager.getInstance().sync(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
