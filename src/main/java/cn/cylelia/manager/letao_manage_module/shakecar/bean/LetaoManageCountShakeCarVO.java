/*
 * Holds one stocked unit that can be picked in an order, with its price, type, contact, address
 * and play state; IsChecked starts at "0" so a new instance is unselected.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

public class LetaoManageCountShakeCarVO {
    public String Id;
    public String Price;
    public String Code;
    public String TypeID;
    public String TypeName;
    public String Phone;
    public String ImageUrl;
    public String PlayTime;
    public String AddressInfo;
    public String Status;//0 空闲，1播放中
    public String IsChecked = "0";//默认未选中
}
