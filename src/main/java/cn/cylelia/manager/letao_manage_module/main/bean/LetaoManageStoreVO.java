/*
 * Plain data holder for one store's display and state values, held in public string fields that
 * callers fill and read directly, with copy pushing a subset of them into another instance.
 */
package cn.cylelia.manager.letao_manage_module.main.bean;

/**
 * @description 咻咻车门店数据对象
 */

public class LetaoManageStoreVO {
    //咻咻车（广告区域）信息
    public String store_id;
    public String store_name;
    public String contact_person;
    public String contact_phone;
    public String address;

    //编辑权限
    public String IsEditable="";

    //省份账户是否可以编辑
    public String EditableText;
    //账户状态:1为停用，2为启用，3为待审核，4为审核不通过
    public String status;

    //账户状态中文.:1为停用，2为启用，3为待审核，4为审核不通过
    public String statustext;
    public String createtime;
    public String is_store_arrive;
    public String is_store_arrive_text;
    public String is_notice_message;
    public String is_notice_message_text;
    public String remark;
    public String id;
    public String  belong_person ;

    //状态：0停用，1启用
    public String  zjStatue ;
    public String  zjStatuetext ;

    //咻咻车等级
    public String StoreLevel ;
    public String StoreLevelName ;
    public String StoreLevelColor ;

    //和销售名关联
    public String OwnAssistantRealName;

    //是否上传了收款码
    public String UploadPaymentCodeStatus;
    public String UploadPaymentCodeText;
    //上传数量
    public String PictureNumber;
    public String StoreNumber;


    /**
     * 咻咻车
     */
    //安装台数
    public String YaoYaoCheCount;

    //停用开启按钮,是否停用（1是）
    public String YaoYaoCheFuncationKaiQiButton;
    //行政许可开启按钮,是否强制上传（1否、上传、2是、不上传）
    public String YaoYaoCheFuncationQuXiaoButton;
    //行政许可（备案）状态，是否强制上传（1否、上传、2是、不上传）
    public String YaoYaoCheAdministration;


    //欠款金额
    public String AmountOfOutstandAccounts;

    /**
     * Copies from this object into the argument, not the reverse. Only status, status text, store
     * name, the three button and administration flags, the install count and the outstanding
     * amount are overwritten; every other field of storeVO keeps its value, and a null argument
     * throws NullPointerException.
     */
    public void copy(LetaoManageStoreVO storeVO){
        storeVO.status=this.status;
        storeVO.statustext=this.statustext;
        storeVO.store_name=this.store_name;
        storeVO.YaoYaoCheFuncationKaiQiButton=this.YaoYaoCheFuncationKaiQiButton;
        storeVO.YaoYaoCheFuncationQuXiaoButton=this.YaoYaoCheFuncationQuXiaoButton;
        storeVO.YaoYaoCheAdministration=this.YaoYaoCheAdministration;
        storeVO.YaoYaoCheCount=this.YaoYaoCheCount;
        storeVO.AmountOfOutstandAccounts=this.AmountOfOutstandAccounts;
    }
}
