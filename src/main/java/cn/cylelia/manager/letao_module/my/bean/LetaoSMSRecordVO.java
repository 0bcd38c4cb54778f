/*
 * Holds one SMS record's type, title, creation time, id, count and read flag.
 */
package cn.cylelia.manager.letao_module.my.bean;

public class LetaoSMSRecordVO {

    public int MsgType;
    public String title;
    public String createtime;
    public String id;
    public String smsnum;
    public int isread;
}
