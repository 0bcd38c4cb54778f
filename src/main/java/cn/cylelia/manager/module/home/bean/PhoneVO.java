/*
 * Holds a mobile number with its area text; StoreRegisterPopAdapter displays areaInfo.
 */
package cn.cylelia.manager.module.home.bean;

public class PhoneVO {
    public String mobile;
    public String areaInfo;
}
