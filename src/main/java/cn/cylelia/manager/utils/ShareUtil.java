/*
 * Sends or opens WeChat mini programs through ShareSDK. Every public entry point first calls
 * getShareSDKAgree, which requests the privacy policy asynchronously and reports a grant result
 * back to MobSDK. The share call then runs right away, without waiting for that callback. The two
 * share methods copy the same fields from different item types into the share parameters, and only
 * debug builds add the share ticket and mini program type.
 */
package cn.cylelia.manager.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.bean.GoodManageVO;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.PrivacyPolicy;

/**
 * 分享相关
 */

public class ShareUtil {

    /**
     * 分享小程序
     */
    public static void shareWxMiniProgram(ShareInfo item) {
        // Starts the asynchronous policy request. Nothing here blocks, so the share below is
        // issued before the grant result is submitted.
        getShareSDKAgree();

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        //微信分享
        Platform.ShareParams wechatShareParams = new Platform.ShareParams();
        // XCXID identifies the target mini program, and ItemUrl is used both as the page path and
        // as the fallback link.
        wechatShareParams.setWxUserName(item.XCXID);           //设置原始ID
        wechatShareParams.setWxPath(item.ItemUrl);      //路径
        // Info fills both the title and the text.
        wechatShareParams.setTitle(item.Info);  //标题
        wechatShareParams.setText(item.Info);  //内容
        wechatShareParams.setImageUrl(item.PictUrl);//分享的图片
        wechatShareParams.setUrl(item.ItemUrl);         //链接

        wechatShareParams.setShareType(Platform.SHARE_WXMINIPROGRAM);   //11：分享小程序
        // In release builds neither option is set, so ShareSDK's defaults apply.
        if (AppConfig.isDebug) {
            wechatShareParams.setWxWithShareTicket(true);
            wechatShareParams.setWxMiniProgramType(2);  //0 1 2,测试环境2，正式环境0
        }
        wechat.share(wechatShareParams);   //执行分享
    }

    /**
     * Same mapping as the ShareInfo overload, applied to GoodManageVO.ShareInfoBean.
     */
    public static void shareWxMiniProgram(GoodManageVO.ShareInfoBean item) {
        getShareSDKAgree();

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        //微信分享
        Platform.ShareParams wechatShareParams = new Platform.ShareParams();
        wechatShareParams.setWxUserName(item.XCXID);           //设置原始ID
        wechatShareParams.setWxPath(item.ItemUrl);      //路径
        wechatShareParams.setTitle(item.Info);  //标题
        wechatShareParams.setText(item.Info);  //内容
        wechatShareParams.setImageUrl(item.PictUrl);//分享的图片
        wechatShareParams.setUrl(item.ItemUrl);         //链接

        wechatShareParams.setShareType(Platform.SHARE_WXMINIPROGRAM);   //11：分享小程序
        if (AppConfig.isDebug) {
            wechatShareParams.setWxWithShareTicket(true);
            wechatShareParams.setWxMiniProgramType(2);  //0 1 2,测试环境2，正式环境0
        }
        wechat.share(wechatShareParams);   //执行分享
    }



    /**
     * 打开小程序
     */
    public static void openWxMiniProgram(ShareInfo item) {
        getShareSDKAgree();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        //微信分享
        Platform.ShareParams wechatShareParams = new Platform.ShareParams();
        // Opening needs only the program id and path. Title, text, image and link are not set.
        wechatShareParams.setWxUserName(item.XCXID);           //设置原始ID
        wechatShareParams.setWxPath(item.ItemUrl);      //路径

        wechatShareParams.setShareType(12);   //12：打开小程序
        if (AppConfig.isDebug) {
            wechatShareParams.setWxWithShareTicket(true);
            wechatShareParams.setWxMiniProgramType(2);  //0 1 2,测试环境2，正式环境0
        }
        wechat.share(wechatShareParams);   //执行分享
    }


    /***
     * ShareSDK合规使用方案
     *
     */
    public static void getShareSDKAgree() {
        // On success a granted result is submitted only when the policy object is non-null. A null
        // policy submits nothing. On failure a denied result is submitted. In both handled cases
        // the SDK's own dialog is turned off.
        MobSDK.getPrivacyPolicyAsync(2, new PrivacyPolicy.OnPolicyListener() {
            @Override
            public void onComplete(PrivacyPolicy privacyPolicy) {
                if (privacyPolicy != null) {
                    privacyPolicy.getContent();
                    submitPrivacyGrantResult(true);
                    MobSDK.setAllowDialog(false);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                submitPrivacyGrantResult(false);
                MobSDK.setAllowDialog(false);
            }
        });
    }

    //用户对隐私协议授权结果提交到ShareSDK
    private static void submitPrivacyGrantResult(boolean result) {
        // Only logs the outcome. Failure is not retried and is not reported to the caller.
        MobSDK.submitPolicyGrantResult(result, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                LogUtil.d("myapp","隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtil.d("myapp","隐私协议授权结果提交：失败");
            }
        });
    }

}
