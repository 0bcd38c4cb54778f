/*
 * Bundles share data as strings: content, tips, titles, images, several URLs, mini-program flags
 * and pasted-content pieces. The only exception is the share_images list.
 */
package cn.cylelia.manager.module.sourcezone.bean;

import java.util.List;

public class ShareInfo {

    /**
     * Info : Sharing
     * IsShowSharing_mode :
     * share_image :
     * IsShareToMiniPro :
     * share_content :
     * share_tips :
     */

    public String Info;
    /**
     * The only field given a default, the empty string, so it starts out non-null.
     */
    public String IsShowSharing_mode = "";
    public String share_XiaZaiurl;
    public String share_image;
    public String share_url;
    public String share_taoKouLinq;
    public String IsShareToMiniPro;
    public String share_content;
    public String share_tips;
    public String in_pro_arr_json;
    public String in_share_url;
    public String ItemUrl ; //加密结果1（宝贝地址相关）
    public String PictUrl;
    public String IsRecorded; ///加密结果（未知）
    public String share_temp;//分享内容随机一段
    public String share_titlepaste;//分享标题加密一段
    public String paste_content;//加密后的分享内容文本
    public String XCXID;//淘宝小程序分享

    /**
     * The only list field; every other image here is a single string.
     */
    public List<String> share_images;//小程序平台分享图片们
    public String share_tao;
}
