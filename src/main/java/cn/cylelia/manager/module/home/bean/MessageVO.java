/*
 * Holds one message, with the isread flag and addtime kept as numbers rather than text.
 */
package cn.cylelia.manager.module.home.bean;

public class MessageVO {
    public String id;
    public String title;
    public String content;
    public long addtime;
    public int isread;

    //推送点击跳转类型
    public int MsgType;
}
