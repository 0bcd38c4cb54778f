/*
 * Holds one message's type, title, content, time, id and read flag.
 */
package cn.cylelia.manager.letao_module.my.bean;

public class LetaoMyMessageVO {

    public int MsgType;
    public String content;
    public String addtime;
    public String title;
    public String id;
    public int isread;
}
