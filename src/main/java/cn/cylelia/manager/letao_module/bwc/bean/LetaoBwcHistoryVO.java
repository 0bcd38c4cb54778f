/*
 * Holds one past activity's number, name and code image address.
 */
package cn.cylelia.manager.letao_module.bwc.bean;

public class LetaoBwcHistoryVO {
    /**
     * 活动编号
     */
    public String Id;

    /**
     * 活动名称
     */
    public String Name;
    /**
     * 二维码地址
     */
    public String Url;
    public LetaoBwcHistoryVO() {

    }
}
