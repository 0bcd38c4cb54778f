// Stand-in for the xUtils HTTP client: a cookie store kept in SharedPreferences.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class PreferencesCookieStore implements CookieStore {

    private final SharedPreferences prefs;
    private final BasicCookieStore store = new BasicCookieStore();

    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        for (Object v : prefs.getAll().values()) {
            String[] f = String.valueOf(v).split("\t", -1);
            if (f.length == 5) {
                BasicClientCookie c = new BasicClientCookie(f[0], f[1]);
                c.setDomain(f[2].length() == 0 ? null : f[2]);
                c.setPath(f[3].length() == 0 ? null : f[3]);
                c.setExpiryDate(f[4].length() == 0 ? null : new Date(Long.parseLong(f[4])));
                store.addCookie(c);
            }
        }
        store.clearExpired(new Date());
    }

    @Override
    public void addCookie(Cookie cookie) {
        store.addCookie(cookie);
        save();
    }

    @Override
    public List<Cookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public boolean clearExpired(Date date) {
        boolean removed = store.clearExpired(date);
        if (removed) {
            save();
        }
        return removed;
    }

    @Override
    public void clear() {
        store.clear();
        save();
    }

    private void save() {
        SharedPreferences.Editor editor = prefs.edit().clear();
        int i = 0;
        for (Cookie c : store.getCookies()) {
            // Only name, value, domain, path and expiry are kept, so the secure flag and other
            // cookie attributes are lost across restarts, unlike the library's store, which
            // serializes whole cookies.
            editor.putString("cookie_" + (i++), c.getName() + "\t" + c.getValue() + "\t"
                    + (c.getDomain() == null ? "" : c.getDomain()) + "\t"
                    + (c.getPath() == null ? "" : c.getPath()) + "\t"
                    + (c.getExpiryDate() == null ? "" : String.valueOf(c.getExpiryDate().getTime())));
        }
        editor.apply();
    }
}
