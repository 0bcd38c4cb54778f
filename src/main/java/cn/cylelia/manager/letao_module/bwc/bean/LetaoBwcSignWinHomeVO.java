/*
 * Holds one activity's summary for its entry and winner screen: name, image, counts and prices as
 * strings, plus two lists of LetaoBwcSignWinItemVO for entrants and winners.
 */
package cn.cylelia.manager.letao_module.bwc.bean;

import java.util.List;

public class LetaoBwcSignWinHomeVO {

    public LetaoBwcSignWinHomeVO() {

    }

    /**
     * 活动名称
     */
    public String Name;

    /**
     * 大图地址
     */
    public String Url;

    /**
     * 点赞数量
     */
    public String ClickCount;

    /**
     * 参与人数
     */
    public String EnterNum;

    /**
     * 中奖人数
     */
    public String BingoNum;

    /**
     * 套餐价格
     */
    public String PackagePrice;
    /**
     * 套餐折后价
     */
    public String AfterPackagePrice;

    /**
     * 报名列表
     */
    public List<LetaoBwcSignWinItemVO> EnterList;
    /**
     * 中奖列表
     */
    public List<LetaoBwcSignWinItemVO> BingoList;
}
