/*
 * Holds the input for one new activity as public fields: the schedule, package rules, coupon
 * rules, contact details, licence images and a list of package entries. Every scalar value is a
 * String, including prices, counts and coded flags. Flags start at their first option ("0", or "2"
 * for IsTel), and free text starts as "". The two lists, ImageUrls and PackageList, start null and
 * must be assigned before anything iterates them.
 */
package cn.cylelia.manager.letao_module.bwc.bean;

import java.util.List;

public class LetaoAddBwcVO {
    /**
     * Id and Name start as empty strings rather than null, so joining an untouched object into a
     * string yields "" instead of "null".
     */
    public String Id = "";
    public String Name = "";
    /**
     * 活动时间类型 0=每天一次｜1=不限次数
     */
    public String BeginTimeType = "0";
    /**
     * 开始时间
     */
    public String BusinessHoursBegin = "";
    /**
     * 结束时间
     */
    public String BusinessHoursEnd = "";
    /**
     * 活动日：0-周日，1-周一，2-周二，3-周三，4-周四，5-周五，6-周六
     * 英文逗号隔开
     */
    public String Weekend = "";
    /**
     * 二维码
     */
    public String Url = "";
    /**
     * 套餐价格
     */
    public String PackagePrice = "";
    /**
     * 套餐总数
     */
    public String RuleTotalNum = "";
    /**
     * 使用人数
     */
    public String RuleSuggestPeople = "";
    /**
     * 是否需要预约 0不需要，1需要
     */
    public String RuleNeedOrder = "0";
    /**
     * 使用期限类型 0满足条件后1日｜1不限次数
     */
    public String RuleValidityType = "0";
    /**
     * 不可使用日期 0无｜1指定限制日期
     */
    public String RuleLimit = "0";
    /**
     * 有无其他条件
     */
    public String RuleIsOther = "0";
    /**
     * 其他时间
     */
    public String RuleLimitPeople = "";
    /**
     * 特殊时间 1年末年初｜2清明期间｜3春节期间
     * 例:1
     */
    public String RuleLimitDate = "0";
    /**
     * 其他条件
     */
    public String RuleOther = "0";
    /**
     * 备注 不能包含html标签和空格
     */
    public String RuleRemark = "";
    /**
     * 充值满的金额
     */
    public String DisFullPrice = "";
    /**
     * 优惠券金额
     */
    public String DisLessPrice = "";
    /**
     * 优惠券有效期类型：0领取后20天/1指定有效期
     */
    public String DisValidityType = "0";
    /**
     * 优惠门槛：0无使用门槛/1满xxx减xxx
     */
    public String DisCouponType = "0";
    /**
     * 指定有效期
     */
    public String DisCouponName = "";
    /**
     *  暂不能使用这些优惠：0无/1其他优惠
     */
    public String  DisIsOther = "0";
    /**
     * 其他优惠：0充值返现/1充值返高额现金券
     * 例：1
     */
    public String DisOrder = "0";
    /**
     * 优惠限制：0无限制/1指定时间段
     * 例：1
     */
    public String DisLimitTimeType = "0";
    /**
     * 不可与其他优惠券一起使用：
     * 0可与其他优惠券一起使用/1不可与其他优惠券共同使用
     * 例：1
     */
    public String DisOtherFee = "0";
    /**
     * 备注：不能包含html标签和空格
     */
    public String DisRemark = "";
    /**
     * 使用规则的协议地址
     */
    public String AgreementUrl = "";
    /**
     * 客服电话
     */
    public String Mobile = "";
    /**
     * 客服手机验证码
     * 例：1
     */
    public String MobileCode = "";
    /**
     * 活动地址
     */
    public String Address = "";
    /**
     * 拨打电话：1可以/2不可以
     */
    public String IsTel = "2";
    /**
     * 在线客服二维码地址
     */
    public String KeFu = "";
    /**
     * 营业执照地址
     */
    public String LicensePic = "";
    /**
     * 卫生许可证地址
     */
    public String HygienicPic = "";
    /**
     * 活动图片列表：对于活动的图片，用来介绍活动，会使用该属性集合显示，微信小程序会取首张图片用于分享的图片
     */
    public List<String> ImageUrls;
    /**
     * 套餐详情集合
     */
    public List<PackageVO> PackageList;

    /**
     * One entry of PackageList, with its number, count and price held as strings; any arithmetic
     * needs parsing first, and the default "" does not parse as a number.
     */
    public static class PackageVO{

        /**
         * Empty constructor; all four fields take "" from their initializers.
         */
        public PackageVO() {

        }
        /**
         * 编号
         */
        public  String Id = "";
        /**
         * 套餐名称
         */
        public  String PName = "";
        /**
         * 份数
         */
        public  String Number = "";
        /**
         * 价格
         */
        public  String Price = "";


    }
}
