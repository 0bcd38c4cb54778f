/*
 * Details one withdrawal record: application time and amount, order number, fee and tax figures,
 * status, bank text, check images and a tip with its target. WithCashDrawType starts at 1, so a
 * newly built object reads as type 1.
 */
package cn.cylelia.manager.letao_module.store.bean;

import java.util.List;

public class LetaoPromotionTakeMoneyDetailVO {

    /**
     * CheckImg": ["data","data""],
     * TipsText: "",  //提示文案
     * TipsUrl: "xxxx"  //提示文案跳转地址(小程序appid\h5) （泰++：自营zycps + h5mtplzcps）
     * WithCashDrawType:1  // 1 (普通钱包提现) 2 (极速提现)
     */

    public int WithCashDrawType = 1; //default
    public String ApplyTime;
    public String ApplyMoney;
    public String OrderNo;
    public String feemoney;
    public String TAX;
    public String DaiKouTAX;
    public String AfterTax;
    public String Remark;
    public String DrawStatus;
    public String BankNumText;
    public List<String> CheckImg;
    public String TipsText;
    public String TipsUrl;
}
