/*
 * Plain holder for a notice's title, text, time added and URL.
 */
package cn.cylelia.manager.letao_module.my.bean;

public class LetaoMyNoticeVO {

    public String title;
    public String text;
    public String addtime;
    public String url;
}
