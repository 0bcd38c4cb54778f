package cn.cylelia.manager.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

/**
 * 七鱼在线客服
 */
public class QiYuKeFuUtil {

    /**
     * 打开客服会话
     *
     * @param context       上下文
     * @param sourceUrl     咨询来源页面地址，可为 null
     * @param sourceTitle   咨询来源页面标题，可为 null
     * @param productDetail 随会话发送的商品卡片，可为 null
     * @param groupId       指定客服分组，0 为不指定
     * @param staffId       指定客服，0 为不指定
     */
    public static void consultService(Context context, String sourceUrl, String sourceTitle,
                                      ProductDetail productDetail, long groupId, long staffId) {
        // 把当前登录账号带给客服，便于识别咨询的门店
        String uid = SharePre.getInstance(context).getValue(SharePre.UID, "");
        if (!TextUtils.isEmpty(uid)) {
            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = uid;
            Unicorn.setUserInfo(userInfo);
        }
        ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, null);
        source.productDetail = productDetail;
        source.groupId = groupId;
        source.staffId = staffId;
        Unicorn.openServiceActivity(context, "在线客服", source);
    }
}
