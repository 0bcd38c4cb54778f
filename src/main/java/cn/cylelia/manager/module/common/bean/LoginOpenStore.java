/*
 * Login response fields for a user whose store is open. It holds the user id and the store and
 * sales ids bound to a clerk. It also has the same "1"-valued role and opened flags as the
 * no-store response.
 */
package cn.cylelia.manager.module.common.bean;

/**
 * 登录返回(code为0，已开店)的用户信息
 */
public class LoginOpenStore {
    public String user_id;
    public String user_phone;
    public String belong_mendian;    // 店员绑定的门店id
    public String belong_sale;       // 店员绑定的超级返利业务员id
    public String userpic;
    public String ispush;
    public String is_open_NearBuy;   // 是否开启附近
    public String lastUpdatedate;
    public String store_role;        // 店铺角色，"1"为主账号
    public String is_open_letao;     // 是否开通过乐淘，"1"为已开通
}
