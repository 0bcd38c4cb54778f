/*
 * Holds equipment purchase records together with the flag that says whether buying equipment is
 * required.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

import java.util.List;

public class LetaoManageModuleBuyRecordVO {
    public String IsBuyMoudleButton;//强制要求加盟商购买设备：1是，0否

    public static class ItemBean {
        public String Name;
        public String CreateTime;
        public String ImageUrl;
        public String ExpressNo;
        public String EquipmentBasics;
        public String Phone;
        public String AddressInfo;
        public String Consignee;
        public int Id;
        public int BuyNumber;
        public String EquipmentFreightText;
        public String PayOrderCode;
    }

    /**
     * Each record gives the item's name, time, image, express number, buyer contact, address,
     * quantity and payment order code.
     */
    public List<ItemBean> list;
}
