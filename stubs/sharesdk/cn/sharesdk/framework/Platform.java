// Stand-in for the ShareSDK platform: share() reports on the main thread to the listener, onComplete
// by default, onError when System property share.client.installed is "false" (client not installed).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /** 客户端是否已安装 */
    public boolean isClientValid() {
        // Only the System property share.client.installed set to "false" counts as not installed,
        // while ShareSDK checks the device for the client app.
        return !"false".equals(System.getProperty("share.client.installed"));
    }

    /**
     * The params are ignored and nothing is sent, unlike ShareSDK; on the main thread the listener
     * set before this call gets onComplete with an empty map, or onError.
     */
    public void share(final ShareParams params) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (isClientValid()) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    l.onError(Platform.this, ACTION_SHARE, new IllegalStateException(name + " 客户端未安装"));
                }
            }
        });
    }

    /** 分享内容 */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public Object get(String key) {
            return values.get(key);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setWxUserName(String wxUserName) {
            values.put("wxUserName", wxUserName);
        }

        public void setWxPath(String wxPath) {
            values.put("wxPath", wxPath);
        }

        public void setWxWithShareTicket(boolean withShareTicket) {
            values.put("wxWithShareTicket", withShareTicket);
        }

        public void setWxMiniProgramType(int type) {
            values.put("wxMiniProgramType", type);
        }
    }
}
