/*
 * Holds two counts kept as strings, a picture url, a tips text and an ordered list of GuideBean
 * steps. Each step is a title and a body.
 */
package cn.cylelia.manager.module.home.bean;

import java.util.List;

public class PartnerLaXinVO {
    public String LeftLaXinCount; // 剩余拉新次数
    public String LaXinPicUrl;
    public String Tips; // 权益专用用语
    public String SucceedLaXinCount; // 成功拉新次数
    public List<GuideBean> Guide; // 说明

    public static class GuideBean {
        public String Step; // 标题
        public String Content; // 正文
    }
}
