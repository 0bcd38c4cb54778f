/*
 * Holds a notice's text, title, url and addtime, all kept as strings.
 */
package cn.cylelia.manager.module.home.bean;

public class NoticeVO {
    public String text;
    public String title;
    public String url;
    public String addtime;
}
