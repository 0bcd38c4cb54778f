/*
 * Bundles shared article data, an optional Bundle, and separate ShareItem title/content pairs for
 * four share channels.
 */
package cn.cylelia.manager.common.bean;

import android.os.Bundle;

public class ShareBean {
  // 文章标题
  public String title;

  // 文章内容
  public String content;

  // 文章链接
  public String url;

  // 分享的图片
  public String image;

  public Bundle extra;

  public ShareItem weibo;

  public ShareItem wechat;

  public ShareItem moments;

  public ShareItem qq;
}
