/*
 * Bottom share dialog built in code with four equal-width platform buttons and a cancel row.
 * setShareParams stores a ShareBean; tapping a platform dismisses the dialog and calls share,
 * which takes that platform's title and content from the bean, falls back to the bean's general
 * title and content, and sends them through the share library. Without a ShareBean a tap only
 * dismisses. The names and platforms arrays are matched by index, so they must keep the same order
 * and length.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.ShareBean;
import cn.cylelia.manager.common.bean.ShareItem;
import cn.cylelia.manager.utils.ScreenUtil;
import cn.cylelia.manager.utils.ShareUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 底部分享弹框：微信好友、朋友圈、QQ、微博，按 ShareBean 中各渠道的标题/内容分享链接
 */
public class DialogForShare extends Dialog {

    /** 新浪微博平台名 */
    private static final String WEIBO = "SinaWeibo";

    /**
     * Null until setShareParams is called; share() does nothing while it is null.
     */
    private ShareBean mShareBean;

    public DialogForShare(Context context) {
        super(context, R.style.common_dialog);
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout ll_platforms = new LinearLayout(context);
        root.addView(ll_platforms);
        String[] names = {"微信好友", "朋友圈", "QQ", "微博"};
        // Entry i is the platform for names[i].
        final String[] platforms = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, WEIBO};
        for (int i = 0; i < names.length; i++) {
            final String platform = platforms[i];
            TextView tv = newText(context, names[i]);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    share(platform);
                }
            });
            // Zero width with weight 1 splits the row into four equal columns.
            ll_platforms.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView tv_cancel = newText(context, "取消");
        tv_cancel.setBackgroundColor(Color.parseColor("#f2f2f2"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(tv_cancel);
        setContentView(root);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.animation_bottom_fade);
    }

    private static TextView newText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        int pad = ScreenUtil.dip2px(context, 18);
        // Only vertical padding, since the weighted width already sizes each column.
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    /** 设置分享内容 */
    public DialogForShare setShareParams(ShareBean shareBean) {
        mShareBean = shareBean;
        return this;
    }

    private void share(String platformName) {
        if (mShareBean == null) {
            return;
        }
        ShareUtil.getShareSDKAgree();
        Platform platform = ShareSDK.getPlatform(platformName);
        // When no platform is found the share is dropped without feedback.
        if (platform == null) {
            return;
        }
        // 渠道内容未设置时用通用标题/内容
        ShareItem item;
        // Any name other than the three checked falls to weibo; only the four names from the
        // constructor reach here.
        if (Wechat.NAME.equals(platformName)) {
            item = mShareBean.wechat;
        } else if (WechatMoments.NAME.equals(platformName)) {
            item = mShareBean.moments;
        } else if (QQ.NAME.equals(platformName)) {
            item = mShareBean.qq;
        } else {
            item = mShareBean.weibo;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // Title and content come as a pair from one source: a non-null item supplies both, even if
        // one of its fields is null.
        sp.setTitle(item != null ? item.title : mShareBean.title);
        sp.setText(item != null ? item.content : mShareBean.content);
        // The image always comes from the bean's general field, whatever the platform.
        sp.setImageUrl(mShareBean.image);
        // QQ takes the link as its title URL, WeChat friends and moments take it as a webpage URL,
        // and Weibo gets no URL field.
        if (QQ.NAME.equals(platformName)) {
            sp.setTitleUrl(mShareBean.url);
        } else if (!WEIBO.equals(platformName)) {
            // 微信好友/朋友圈按网页分享；微博的链接已拼在内容里
            sp.setUrl(mShareBean.url);
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        platform.share(sp);
    }
}
