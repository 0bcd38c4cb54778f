/*
 * Login response fields for a user without an open store; store_role and is_open_letao use the
 * string "1" for main account and for opened.
 */
package cn.cylelia.manager.module.common.bean;

/**
 * 登录返回(未开店、乐淘管理等)的用户信息
 */
public class LoginNoStore {
    public String user_phone;
    public String is_open_NearBuy;   // 是否开启附近
    public String lastUpdatedate;
    public String store_role;        // 店铺角色，"1"为主账号
    public String is_open_letao;     // 是否开通过乐淘，"1"为已开通
}
