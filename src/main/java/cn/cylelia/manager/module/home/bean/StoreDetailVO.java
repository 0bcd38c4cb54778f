/*
 * Holds store profile fields, every one kept as a String, including the id, star, level and date.
 * Callers must parse any number or date themselves.
 */
package cn.cylelia.manager.module.home.bean;

public class StoreDetailVO {
    public String StoreId;
    public String StoreName;
    public String StoreType;
    public String VestingDate;
    public String StoreStar;
    public String Avatar;
    public String LinkMobile;
    public String LinkService;
    public String StoreMobile;
    public String StoreWeChat;
    public String StoreEmail;
    public String StoreCode;
    public String StoreVipLevel;
}
