package cn.cylelia.manager.letao_module.sft.bean;

import java.util.List;

/**
 * 结算信息：商家基本信息上传
 */
public class AddSftVO {

    /**
     * Sections follow the upload steps in order: One basic info, Two business licence, Three
     * settlement account, Four legal confirmation.
     */
    public OneBean One;
    public TwoBean Two;//营业执照
    public ThreeBean Three;//结算账号
    public FourBean Four;//法务确认

    public int Step;

    public static class OneBean {
        public String merchant_shortname;//商户简称
        public String store_name;//门店名称
        public String store_qr_code;//二维码
        public String store_qr_code_url;//二维码显示地址
        public String uuid;//商户唯一识别号
        public String out_request_no;//进件唯一单号
    }

    public static class TwoBean {
        public String organization_type;

        public String merchant_name;//商户名称
        public String id_doc_type;//证件类型
        public String id_card_number;//证件号码
        public String id_card_name;//姓名
        public String id_card_copy;//身份证复印件
        public String id_card_copy_url;//身份证复印件
        public String id_card_national;//身份证国徽面或其他示意
        public String id_card_national_url;//身份证国徽面或其他示意
        public String id_card_valid_time;//证件有效期
        public String id_card_begin_time;
        /**
         * Long-term flags here are ints: 1 means long-term, 0 means a fixed period.
         */
        public int id_card_valid_islong;//是否长期有效 [1 是 0 否]
        public String business_license_copy;//营业执照复印件
        public String business_license_copy_url;//营业执照复印件
        public String organization_copy;//组织机构代码证复印件
        public String organization_copy_url;//组织机构代码证复印件
        public int business_time_islong;//营业期限是否长期 [1 是 0 否]
        public String business_time_end;//营业结束日
        public String business_time_begin;//营业开始
        public String company_address;//详细经营地
        public String legal_person;// 法定代表人姓名
        public String business_license_number;// 营业执照号码
        public String organization_number;// 组织机构代码号码
        public String organization_time_begin;// 组织机构开始时间
        public String organization_time_end;// 组织机构结束时间
        public int organization_time_islong; // 组织机构是否长期[1 是  0 否]

        public String uuid; //商户唯一识别号
    }

    public static class ThreeBean {

        /**
         * Kept as a string so two-digit codes like 01 keep their leading zero.
         */
        public String organization_type;// 商户类型---- 01: 小微商户  02: 个体户  03: 企业  04： 党政、机关及事业单位 05: 其它组织
        public String merchant_name;// 商户名称
        public String Mobile; //接收短信验证码的手机号
        public String id_card_name;// 持卡人姓名
        public String account_number;// 银行账号
        /**
         * Second entry of the account number, used for the repeated-input confirmation.
         */
        public String re_account_number;// 银行账号（二次）
        public String account_name;// 银行账户名称
        /**
         * Regions come as a code plus a matching _text display name; keep each pair in step.
         */
        public String bank_address_code_province;// 省
        public String bank_address_code_province_text;// 省名称
        public String bank_address_code;// 银行地址
        public String bank_address_code_text;// 银行地址名称
        /**
         * The account type is the string 1 for corporate or 2 for personal, not an int like the
         * flags.
         */
        public String bank_account_type;// 账户类型 --1：对公，2：对私
        public String bank_name;// 银行名称
        public String bank_branch_id;// 所属银行
        public String account_bank;// 开户银行
        /**
         * Int flag: 1 means account info must be filled in, 0 means it is not needed.
         */
        public int need_account_info;// 是否需要填写账户信息--1：需要， 0:不要
        public String uuid;// 商户唯一识别号

    }

    public static class FourBean {
        public String organization_type;// 商户类型---- 01: 小微商户  02: 个体户  03: 企业  04： 党政、机关及事业单位 05: 其它组织
        public String uuid;// 商户唯一识别号
        public String contact_type;// 法人联系类型---- 1:法人信息，2:商户联系人信息
        public String contact_name;// 姓名
        public String contact_id_card_number;// 身份证号
        public String mobile_phone;// 联系人手机号---用于接收短信
        public String contact_email;// 联系人邮箱
        public String business_addition_desc;// 补充说明
        public List<String> business_addition_pics;// 补充材料
        /**
         * The _urls lists are only for echoing existing material on screen and are not uploaded.
         */
        public List<String> business_addition_pics_urls;// 补充材料的地址，用于显示回显的，不需要上传的
        public List<String> qualifications;// 材料内容
        public List<String> qualifications_urls;// 材料内容地址，用于显示回显的，不需要上传的
        public int need_account_info; // 是否需要填写账户校验信息--1：需要， 0:不要
    }

}
