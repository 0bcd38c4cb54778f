/*
 * Plain data holder for a push message's type, url, id and registration flag.
 */
package cn.cylelia.manager.common.push.bean;

public class PushReceiverInfo {
    public int type;
    public String url;
    public int id;
    public boolean isRegisterSuccess;
}
