package cn.cylelia.manager.letao_module.bwc.bean;

import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;

import java.util.List;

/**
 * StatusColor comes from the server, so the colours listed under Status are examples, not values
 * set here. Both times are strings in yyyy-MM-dd HH:mm:ss and are not parsed in this class.
 */
public class LetaoBwcSetVO {

    public LetaoBwcSetVO() {

    }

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

    /**
     * 小图票信息
     */
    public ShareInfo MiniInfo;

    /**
     * 报名人数
     */
    public String EnterNum;

    /**
     * 幸运人数
     */
    public String BingoNum;

    /**
     * 开奖时间（yyyy-MM-dd HH:mm:ss）
     */
    public String LotteryTime;

    /**
     * 开始时间（yyyy-MM-dd HH:mm:ss）
     */
    public String StartTime;

    /**
     * 活动状态
     * 例1：报名中未开奖
     没有中奖用户显示：中奖名单暂空，赶紧分享活动吧
     颜色 #ee4b8b
     例2：报名中已开奖
     显示中奖用户
     颜色 #73bf00
     例3：活动过期已开奖
     没有中奖用户显示：中奖名单暂空，很遗憾本期没有用户中奖
     颜色 #b5b5b5
     例4：活动过期未开奖
     */
    public String Status;

    /**
     * 状态颜色（#不需要，由 后台传）
     */
    public String StatusColor;

    /**
     * 未通过原因
     */
    public String NoPassRemark;

    /**
     * 小程序成功按钮
     */
    public List<ButtonListBean> ListButton;

    /**
     * Fields stay null when the server omits them.
     */
    public static class ButtonListBean {
        /**
         * 按钮功能编号
         */
        public String ButtonCode;
        /**
         * 按钮文字
         */
        public String ButtonText;
    }

}
