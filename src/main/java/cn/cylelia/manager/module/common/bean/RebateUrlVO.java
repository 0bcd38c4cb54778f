/*
 * Authorization links from the server: one web page address and one address that opens the client
 * app.
 */
package cn.cylelia.manager.module.common.bean;

/**
 * 需要授权时服务器返回的授权链接
 */
public class RebateUrlVO {
    public String url;        // 网页授权地址
    public String schemalurl; // 打开客户端的地址
}
