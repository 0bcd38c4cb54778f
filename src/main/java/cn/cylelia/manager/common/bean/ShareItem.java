/*
 * Title and content pair; copy returns a new instance holding the same two field references.
 */
package cn.cylelia.manager.common.bean;

public class ShareItem {
  // 文章标题
  public String title;

  // 文章内容
  public String content;


  public ShareItem copy() {
    ShareItem item = new ShareItem();
    item.title = this.title;
    item.content = this.content;
    return item;
  }
}
