/*
 * Holds the network endpoint strings of the app: three base hosts, a few absolute web and image
 * addresses, and many relative paths of the form Segment/Action under segments such as LeTaoPhone,
 * OrderManage and KiddieRideManage. Nothing here runs; every member is a public static final
 * String initialised with a literal, so callers read the values directly. A relative path carries
 * no host, so a request needs one of the host constants placed in front of it. The class does no
 * joining, checking or environment selection itself.
 */
package cn.cylelia.manager.common.http;

/**
 * Declares no constructor, so Java supplies a public no-argument one; an instance holds no state,
 * and members are reached statically as UrlConstants.NAME. Each field is a String constant, so the
 * compiler copies its value into every class that reads it; after editing a value, all classes
 * that use it must be recompiled or they keep the old string.
 */
public class UrlConstants {
    /**
     * Base host for development builds. It ends with '/', and most paths below start without one,
     * so appending, for example, "Login/StoreLogin" leaves exactly one slash between host and
     * path.
     */
    public static final String APP_HOST_DEV = "http://dev.storeapi.shop.example/";
    /**
     * Holds the same string as the development host, so a build that picks this constant reaches
     * the same server as development. The two are separate fields, so editing one leaves the other
     * unchanged.
     */
    public static final String APP_HOST_TEST = "http://dev.storeapi.shop.example/";
    /**
     * Release host. It differs from the other two only in the first label of the host name and
     * also ends with '/', so the same relative paths attach to it unchanged.
     */
    public static final String APP_HOST_RELEASE = "http://storeapi.shop.example/";


    /**
     * This path and the three after it begin with '/api/', with a leading slash, while the
     * Segment/Action paths further down have none. Since the host constants end in '/', code that
     * joins a host and a path has to handle both forms to get a single separator.
     */
    public static final String GET_WEB_RULES = "/api/common/get_web_rules";
    public static final String SHARE_ONE_GOU = "/api/common/getsharetips";
    /**
     * Sits under /api/craw/ rather than /api/common/ like the lines around it, so it is a
     * different branch on the server despite being declared in the same group.
     */
    public static final String GET_PRODUCT_TYPE_DIRECT = "/api/craw/appcollect";
    public static final String APK_UPDATE = "/api/common/storeapk_update";
    /**
     * A complete address with scheme and host, not a path. Putting a host constant in front of it
     * would give an unusable address, so it is read as it stands.
     */
    public static final String OFFICIAL_WEBSITE = "http://www.portal.example/";
    //登录
    public static final String LOGIN = "Login/StoreLogin";


    /*******************商品管理 ***********************************/
    //商品列表（关联采集和自建）
    public static final String LETAO_MY_STORE_GOODS_LIST = "LeTaoWeiDian/GetProductListPostNoToken";
    //删除商品
    public static final String LETAO_MY_STORE_DEL_GOODS = "LeTaoWeiDian/DeleteProduct";
    //资源分类列表
    public static final String LETAO_STORE_RESOURCE_CATEGORIES = "LeTaoWeiDian/GetWeiDianCategoriesPostNoToken";
    //从资源列表中添加商品
    public static final String LETAO_STORE_RESOURCE_ADD_TO_MY_STORE = "LeTaoWeiDian/AddProductToWeiDian";

    /***********************推广效果***************************/
    /**推广效果*/
    public static final String LETAO_MY_STORE_PROMOTION_RESULT = "PromotionEffect/PromotionEffect";
    /**推广订单*/
    public static final String LETAO_MY_STORE_PROMOTION_RESULT_ORDER_DETAIL =
            "LeTaoWeiDian/GetProductList";

//====================================新版乐淘微店======================================
    /**我的微店*/
    public static final String LETAO_MY_STORE_INFO = "LeTaoWeiDian/WeiDianInfoPostNoToken";
    /**更新微店信息*/
    public static final String LETAO_MY_STORE_ADD_STORE_ACTIVE = "LeTaoWeiDian/UpdateWeiDianInfo";
    /*新增推广订单接口 调用推广效果后的推广订单接口 */
    public static final String LETAO_MY_STORE_PROMOTION_RESULT_ORDER_DETAIL_NEW =
            "LeTaoWeiDianNew/GetProductList";
//====================================新版乐淘微店======================================


    public static final String LETAO_MY_STORE_ADD_OPEN_INFO = "LeTaoWeiDian/AddOpenInfo";

    /*店员开通小店*/
    public static final String CLERK_OPEN_SMALLSTORE = "LeTaoPhone/ClerkOpenSmallStore";
    /**
     * Targets Insert_letao_simple, a separate action from Insert_letao behind
     * LETAO_SHOP_INFO__SAVE_SELLER_INFO further down. The values differ only by the suffix, so the
     * two constants cannot stand in for each other.
     */
    public static final String INSERT_LETAO_SIMPLE = "LeTaoPhone/Insert_letao_simple";
    /*修改详细地址*/
    public static final String EDIT_LETAO_SUBADDRESS = "LeTaoPhone/EditLetaoSubaddress";
    /*验证邀请码是否正确*/
    public static final String VERIFY_INVITECODE_NOTOKEN = "LeTaoPhone/VerifyInviteCodeNoToken";
    /*添加乐淘店铺信息*/
    public static final String INSERT_LETAOTEMP = "LeTaoPhone/insert_LetaoTemp";
    /*添加银行卡号详细信息*/
    public static final String BANKCARD_SAVE = "LetaoBankCardInfo/BankCardSave";
    /**
     * PascalCase action among mostly lowercase, underscore-separated LeTaoPhone actions. The mix
     * is part of the values, so new or edited paths must copy the spelling and case of each action
     * exactly rather than follow one style for the whole file.
     */
    public static final String SELECT_MERCHANT_TYPE = "LeTaoPhone/SelectMerchantType";
    /*获取经营内容列表*/
    public static final String LETAO_SHOP_INFO_GET_CONTENT_OF_BUSINESS =
            "LeTaoPhone/select_business_content";
    /*获取经营范围列表*/
    public static final String LETAO_SHOP_INFO_GET_SCOPE_OF_BUSINESS =
            "LeTaoPhone/select_business_scope";
    /*获取银行支行信息*/
    public static final String LETAO_SHOP_INFO_GET_BANK_LIST = "LeTaoPhone/select_banklist";
    /*根据id查询区域*/
    public static final String LETAO_SHOP_INFO_GET_ZONE_INFO = "LeTaoPhone/get_area_info";
    /*获取商圈信息*/
    public static final String LETAO_SHOP_INFO_GET_BUSINESS_CIRCLE =
            "LeTaoPhone/get_businessCircle";
    /*获取所属行业*/
    public static final String LETAO_SHOP_INFO_GET_BUSINESS_BELONG = "LeTaoPhone/get_industry";
    /*扫描身份证正面*/
    public static final String LETAO_SHOP_INFO_SCAN_ID_CARD_FRONT = "LeTaoPhone/get_idcard_front";
    /*扫描身份证反面*/
    public static final String LETAO_SHOP_INFO_SCAN_ID_CARD_AGAINST =
            "LeTaoPhone/get_idcard_back";
    /*扫描银行卡*/
    public static final String LETAO_SHOP_INFO_SCAN_BANK_CARD_AGAINST =
            "LeTaoPhone/get_bankcard";
    /*扫描营业执照*/
    public static final String LETAO_SHOP_INFO_SCAN_LICENCE_INFO =
            "LeTaoPhone/get_business_license_Info";
    /*扫描营业执照经营范围图片*/
    public static final String LETAO_SHOP_INFO_SCAN_BUSINESS_SCOPE =
            "LeTaoPhone/get_business_mian";
    /*获取卖家信息*/
    public static final String LETAO_SHOP_INFO__GET_SELLER_INFO = "LeTaoPhone/letao_detail";
    /*保存卖家信息*/
    public static final String LETAO_SHOP_INFO__SAVE_SELLER_INFO = "LeTaoPhone/Insert_letao";
    /*上传营业执照照片*/
    public static final String LETAO_SHOP_INFO_UPLOAD_ACCESS_LICENCE_IMAGE =
            "LeTaoPhone/upload_imageGroup";
    /*查看营业执照照片是不是上传了*/
    public static final String LETAO_MANAGE_GET_ACCESS_LICENCE_IMAGE =
            "LeTaoPhone/select_imageGroup";
    /**
     * 获取注销原因列表
     */
    public static final String ORDER_MANAGER_GET_ORDER_CAUSE =
            "OrderManage/GetOrderCauses";
    /**
     * 申请中申售后订单操作
     */
    public static final String ORDER_MANAGER_APPLY_AFTER_SALES =
            "OrderManage/ApplyAfterSales";
    /**
     * The name speaks of committing a return or exchange, but the value calls
     * OrderManage/OperateExchanged; the string, not the name, decides which action a request
     * reaches.
     */
    public static final String ORDER_MANAGER_COMMIT_RETURN_EXCHANGE =
            "OrderManage/OperateExchanged";
    /**
     * 提交快递单号
     */
    public static final String ORDER_MANAGER_COMMIT_EXPRESS_NUMBER =
            "OrderManage/FillExpressnum";
    /**
     * Name and value are worded differently: the path is OrderManage/JiSuExchanged, a different
     * action from OperateExchanged just above, so read the string before reusing this constant.
     */
    public static final String ORDER_MANAGER_BASIC_INFO =
            "OrderManage/JiSuExchanged";

    /**
     * OperateSmallOrderStatus and OperateOrderStatus in OPERATE_ORDER_STATUS differ only by the
     * word Small, so choosing the wrong constant sends the request to the other action.
     */
    public static final String ORDER_MANAGER_OPERATE_SMALL_ORDER_STATUS =
            "OrderManage/OperateSmallOrderStatus";
    /*修改个人信息*/
    public static final String INFO_SAVEINFO = "Info/SaveInfo";


    //基本数据统计
    public static final String GET_HOME_DATA_STATISTICS = "OrderManage/DataStatistics";

    /*******************我的页面********************/
    /*消息管理列表*/
    public static final String GET_MESSAGE_MANAGER_LIST = "Notice/GetMessage";
    /*消息分类列表*/
    public static final String GET_MESSAGE_TYPE_LIST = "Notice/GetMessageType";
    /**
     * Funds detail sits under the Store segment, while other money paths in the file use
     * DrawMoney, LeXinTiXian, WechatPay or LeTaoProfitSharing. Grouping by topic does not tell
     * which segment a path uses, so check the value.
     */
    public static final String GET_STORE_FUNDS_DETAIL =
            "Store/GetStoreFundsDetail";
    /**
     * The field name mixes upper and lower case, unlike most others. Java names are
     * case-sensitive, so references must spell GET_ORDER_Details exactly.
     */
    public static final String GET_ORDER_Details =
            "OrderManage/GetOrderDetails";
    /**
     * 提现记录
     */
    public static final String TAKE_MONEY_DETAIL = "DrawMoney/DrawCashHistory";

    /**
     * First of many KiddieRideManage paths scattered through the file rather than kept together.
     * Search for the segment string to find them all before changing anything tied to that
     * segment.
     */
    public static final String CANCEL_KIDRIDE = "KiddieRideManage/CancelKidRide";
    public static final String GET_MYWAREHOUSE =
            "KiddieRideManage/MyWarehouse";
    /**
     * The name and the action are worded differently; the value is GlobalKidRideManage under
     * KiddieRideManage.
     */
    public static final String GLOBAL_MANAGE_SHAKE_CAR =
            "KiddieRideManage/GlobalKidRideManage";
    /**
     * 获取超市开通城市列表
     */
    public static final String GET_STORE_CITYLIST = "KiddieRideManage/GetStoreCityList";
    /**
     * Pairs with GET_YYC_STARTCATEGORIES further down. Both sit under KiddieRideManage, one
     * targeting GetYYCStartList and the other GetYYCStartCategories.
     */
    public static final String GET_YYC_STARTLIST = "KiddieRideManage/GetYYCStartList";
    /**
     * 收益分配结果
     */
    public static final String PROFIT_DISPATCH_RESULT = "LeTaoProfitSharing/ProfitSharingDeskIndexNew";
    /**
     * The action is spelled GetStoreInfoByMobie. Any change to that spelling makes the string name
     * a different action, so keep it as written.
     */
    public static final String GET_STORE_INFO_BY_MOBIE = "KiddieRideManage/GetStoreInfoByMobie";
    /**
     * 提现
     */
    public static final String LETAO_SHOPWITHDRAW_MONEY = "LeXinTiXian/LeTaoShopWithdrawMoney";
    /**
     * 验证签约手机号是否已注册
     */
    public static final String LEXINTIXIAN_USERSIGNEWMOBILE = "LeXinTiXian/UserSigNewMobile";
    /**
     * 新零售门店搜索
     */
    public static final String GET_STORE_LOCATION_APPLIST = "KiddieRideManage/GetStoreLocationAPPList";
    /**
     * 商户签约回复
     */
    public static final String LEXINTIXIAN_USERSIGNREPLAY = "LeXinTiXian/UserSignReplay";
    /**
     * Uses the LtNotice segment, which it shares with paths such as GET_LETAO_MESSAGE and
     * LETAO_SMS_PACKAGE_MANAGE, not LeTaoPhone.
     */
    public static final String GET_MY_LETAO_INFO =
            "LtNotice/GetMyLeTaoInfo";
    /**
     * One of several LeXinTiXian actions, alongside LETAO_SHOPWITHDRAW_MONEY,
     * CONFIRM_LETAOSHOPWITHDRAW_MONEY, DRAWMONEY_USERSIG and the mobile-code paths. Their first
     * segment is identical, so only the action part tells them apart.
     */
    public static final String GET_TIXIANBEFORE_INFO = "LeXinTiXian/GetTiXianBeforeInfo";
    /**
     * 广告位是否显示
     */
    public static final String ADZONE_SWITHOPTION =
            "LeTaoPhone/AdZoneSwithOption";
    /**
     * 公告列表
     */
    public static final String ANNOUNCE_LIST = "ZhongJieCashierDesk/AnnounceList";
    /**
     * 删除资料草稿
     */
    public static final String DEL_DRAF = "Info/DelDraf";
    /**
     * 设备时长管理
     */
    public static final String SET_MACHINE_START_INFO = "KiddieRideManage/SetMachineStartInfo";
    /**
     * A different action from ANNOUNCE_LIST, although both are under ZhongJieCashierDesk:
     * ReciveAnnounceList versus AnnounceList.
     */
    public static final String RECIVE_ANNOUNCE_LIST = "ZhongJieCashierDesk/ReciveAnnounceList";
    public static final String GET_YAOYAOCHE_DETAIL = "KiddieRideManage/GetYaoYaoCheDetails";
    /**
     * Despite the percentage wording of the name, the value targets
     * ZhongJieCashierDesk/SaveSetPromotionActivity.
     */
    public static final String LETAO_PROMOTION_SAVE_CUT_PERCENT =
            "ZhongJieCashierDesk/SaveSetPromotionActivity";
    /**
     * 绑定二维码
     */
    public static final String BIND_QRCODE = "SmallStoreKiddieRide/BindQRCode";
    /**
     * SmallStoreKiddieRide is its own first segment, distinct from KiddieRideManage. The two
     * families hold different actions and are not interchangeable.
     */
    public static final String GET_KIDRIDE_INDEX = "SmallStoreKiddieRide/KidRideIndex";
    public static final String LETAO_PROMOTION_COUPON_LIST =
            "ZhongJieCashierDesk/PromotionActivityCouponData";
    /**
     * MiaoSha actions like this one and GET_PRODUCT_INFO are spread across the file.
     * SAVE_PRODUCT_SETTING_RANGE, ISNEED_SAVESETTING and SET_SAVE_PRODUCT_SETTING_DELIVER share
     * the ProductSetting wording in their actions.
     */
    public static final String GET_PRODUCT_SETTING_TYPE = "MiaoSha/GetProductSettingType";
    /**
     * 新发布优惠券
     */
    public static final String LETAO_PROMOTION_NEW_ADD_COUPON = "ZhongJieCashierDesk/NewlyStoreCoupon";
    public static final String GET_PRODUCT_INFO = "MiaoSha/GetProductInfo";
    public static final String LOGOUT = "";
    //添加店铺资料, 选择省市区请求接口
    public static final String GET_CITY_LIST = "LifeModule/CityList";
    public static final String ADD_WEIXIN_ACCOUNT = "UserInfo/AddWeiXinAccount";
    //上传用户信息, 上传 认证图片
    public static final String USERINFO_UPLOADPIC = "UserInfo/UploadImages";
    //我的小店 获取营业额，积分
    public static final String SHOP_TURNOVER_INFO = "NearBuy/shop_turnoverInfo";
    //首页信息
    public static final String SHOP_INDEX = "NearBuy/shopIndex";
    //查询订单列表
    public static final String GET_ORDER_MANAGER_LIST = "OrderManage/GetOrderManageList";
    //智能硬件 订单操作
    public static final String OPERATE_ORDER_STATUS = "OrderManage/OperateOrderStatus";


    /**
     * The action is RemoteStarNow, spelled as it stands. The constant name says Start, but the
     * value is what names the action.
     */
    public static final String REMOTE_START_NOW = "SmallStoreKiddieRide/RemoteStarNow";
    public static final String SET_BIND_MACHINE = "SmallStoreKiddieRide/BindMachine";
    //  修改登录密码
    public static final String FORGET_PWD = "Login/ForgetPwd";
    //  发送手机验证码
    public static final String SEND_CODE = "Login/SendCode";
    /**
     * GetChaoFanGood and GetNormalGood on the next line are two actions of the SupplyGood segment;
     * each constant names exactly one.
     */
    public static final String GET_CHAOFAN_GOOD = "SupplyGood/GetChaoFanGood";
    public static final String GET_NORMAL_GOOD = "SupplyGood/GetNormalGood";
    /**
     * Paired with REPORT_FAULT_REASON, both under SmallStoreKiddieRide: this one targets
     * GetFaultReason, the other ReportFaultReason.
     */
    public static final String GET_FAULT_REASON = "SmallStoreKiddieRide/GetFaultReason";
    /**
     * UserSig here and UserSigNewMobile in LEXINTIXIAN_USERSIGNEWMOBILE are separate actions in
     * the same LeXinTiXian segment.
     */
    public static final String DRAWMONEY_USERSIG = "LeXinTiXian/UserSig";
    public static final String SAVE_PRODUCT_SETTING_RANGE = "MiaoSha/SaveProductSettingRange";
    public static final String ISNEED_SAVESETTING = "MiaoSha/IsNeedSaveSetting";
    /**
     * The first segment dzp is all lowercase, unlike the PascalCase segments elsewhere. It is
     * shared with SET_WXFRIEND_SWITCH, GET_MARKET_DATA, GET_MARKET_SETTING and the award-setting
     * pair, while VideoToDzp is a separate segment.
     */
    public static final String SET_MARKET_SETTING = "dzp/SetMarketSetting";
    public static final String GET_GLOBAL_SETTINGS = "CommonSet/GlobalSettings";
    /**
     * Part of the Equilibrate family under SmallStoreKiddieRide, with GET_EQUILIBRATE_INFO,
     * GET_EQUILIBRATE_LIST and TO_EQUILIBRATE_GETWEIXINPAYINFO; each names its own action.
     */
    public static final String CONFIRM_TOEQUILIBRATE = "SmallStoreKiddieRide/ConfirmToEquilibrate";
    public static final String SAVE_STORE_LOCATION = "ZhongJieCashierDesk/SaveStoreLocation";
    /**
     * 设备财务结算报表
     */
    public static final String GET_FINANCIAL_REPORT_FORM = "KiddieRideManage/SingleStoreOrGlobalFinancialStatement";
    public static final String GET_EQUILIBRATE_INFO = "SmallStoreKiddieRide/GetEquilibrateInfo";
    /**
     * AdvancesBalanceOperationInfo here and AdvancesBalanceInfo in GET_ADVANCES_BALANCE_INFO
     * differ only by the word Operation.
     */
    public static final String SET_ADVANCES_BALANCE_OPERATION_INFO = "KiddieRideManage/AdvancesBalanceOperationInfo";
    /**
     * Shares LeXinTiXian with LETAO_SHOPWITHDRAW_MONEY; the two values differ only by the Confirm
     * prefix of the action.
     */
    public static final String CONFIRM_LETAOSHOPWITHDRAW_MONEY = "LeXinTiXian/ConfirmLeTaoShopWithdrawMoney";
    /**
     * The action starts lowercase and ends with an underscore suffix, updataZjStatus_letao; keep
     * that exact form.
     */
    public static final String UPDATA_ZJSTATUS_LETAO = "LeTaoPhone/updataZjStatus_letao";
    /**
     * 删除素材
     */
    public static final String DELETE_UPLOAD_IMAGE = "LeTaoPhone/DeleteUploadImage";
    /**
     * The name says goods detail, but the value calls NearBuy/shop_orderDetails; decide by the
     * value.
     */
    public static final String GOODS_DETAIL =
            "NearBuy/shop_orderDetails";
    /**
     * GetLeTaoCustomer, GetBillLeTaoCustomer on the next line and UpdateLeTaoCustomer in
     * UPDATE_LETAO_CUSTOMER all sit under LeTaoWeiDian.
     */
    public static final String GET_LETAO_CUSTOMER = "LeTaoWeiDian/GetLeTaoCustomer";
    public static final String GET_BILLLETAO_CUSTOMER = "LeTaoWeiDian/GetBillLeTaoCustomer";

    public static final String PASSIVE_PAY = "LeTaoTokenPay/passivePay";
    public static final String SELECT_PAYMENTCODE_LIST = "LeTaoPhone/SelectPaymentCodelist";
    //乐淘乐币
    public static final String
            LETAOSTORE_SETPOINTS =
            "LetaoStore/SetPoints";
    /**
     * letaoDetailReadonly is a separate action from letao_detail behind
     * LETAO_SHOP_INFO__GET_SELLER_INFO; both are under LeTaoPhone.
     */
    public static final String LETAO_DETAIL_READONLY = "LeTaoPhone/letaoDetailReadonly";
    /**
     * Three MiaoSha address actions exist: SaveProductAddressPro here, SaveProductAddress in
     * GET_EDIT_GOODS_ADDRESS and GetAddress in GET_GOODS_ADDRESS. The first two differ only by the
     * Pro suffix.
     */
    public static final String SAVE_GOODS_ADDRESS = "MiaoSha/SaveProductAddressPro";
    /**
     * 获取商品时间段
     */
    public static final String GET_GOODS_TYPE_SPIKE_DURATION = "MiaoSha/GetProductTypeList";
    /**
     * The action name GetProductList is reused under LeTaoProfitSharing, MiaoSha, LeTaoWeiDian and
     * LeTaoWeiDianNew. Only the first segment separates them, so check both parts when picking a
     * constant.
     */
    public static final String GET_LETAOPROFITSHARING_PRODUCTLIST = "LeTaoProfitSharing/GetProductList";
    /**
     * The action is spelled ChangeDaiQuSatatus; keep it as it stands.
     */
    public static final String CHANGE_DAIQU_SATATUS = "DaiQu/ChangeDaiQuSatatus";
    /**
     * 新商品列表
     */
    public static final String GET_MS_PRODUCTLIST = "MiaoSha/GetProductList";
    public static final String GET_PROMOTIONMONEY_VIEW = "LeTaoProfitSharing/GetPromotionMoneyView";
    public static final String GET_ACCOUNTVALIDATION = "WechatPay/GetAccountValidation";
    public static final String COMMONSET_GETMOBILETOKEN = "CommonSet/GetMobileToken";
    public static final String CONFIRM_DRAWMONEY = "DrawMoney/ConfirmDrawMoney";
    public static final String UNTYING_EQUIPMENT = "KiddieRideManage/UnBindlKidRide";
    public static final String WITHDRAW_NOTES = "WechatPay/WithdrawNotes";
    /**
     * Absolute page address on a host apart from the API hosts. It is used as it stands and must
     * not be joined to a base host.
     */
    public static final String PRIVACYAGRE_URL = "http://p.shop.example/hd/xy/xieyi.html";
    //资料
    public static final String GET_DRAF_LIST = "Info/GetDrafList";
    public static final String UPDATE_MEMBER_REMARK = "ZhongJieCashierDesk/UpdateMemberRemark";
    public static final String GET_LETAOPROFITSHARING_PROMOTIONHHR = "LeTaoProfitSharing/PromotionHHR";
    public static final String SCANCODE_FIXED_MONEY = "ZhongJieCashierDesk/ScanCodeFixedMoney";
    public static final String SCANCODE_GETMONEY = "ZhongJieCashierDesk/ScanCodeGetMoney";
    /**
     * GetOrderList under MiaoSha, not OrderManage, which has its own GET_ORDER_MANAGER_LIST.
     */
    public static final String GET_MS_ORDERLIST =
            "MiaoSha/GetOrderList";
    //调用添加新商品
    public static final String SAVE_ADD_MAKEOVER_PRODUCT = "MiaoSha/SaveProduct";
    //    乐币提现发送手机
    public static final String TIXIAN_MOBILE_CODE = "LeTaoWeiDian/TiXianMobileCode";
    public static final String SCANNING_QRCODE = "ZhongJieCashierDesk/ScanningQRCode";
    //提现乐币
    public static final String LETAO_TIXIAN =
            "LeTaoWeiDian/TiXian";
    public static final String NEW_ANNOUNCEMENT = "ZhongJieCashierDesk/NewAnnouncement";

    public static final String KAIQI_YAOYAOCHE = "KiddieRideManage/KaiQiYaoYaoChe";

    public static final String SAVE_MAKEOVER_PRODUCT_DESCRIBED = "MiaoSha/SaveProductRemark";
    public static final String GET_KIDRIDE_PRIVILEGE = "KiddieRideManage/GetKidRidePrivilege";
    //代取获取页面资料
    public static final String DAIQU_PACKAGE_DETAILS = "DaiQu/PackageDetails";
    //    乐币提现发送手机
    public static final String SMALLSHOP_MOBILECODE = "DrawMoney/SmallShopMobileCode";
    //提现乐币
    public static final String SMALLSHOP_DRAWMONEY = "DrawMoney/SmallShopDrawMoney";
    /**
     * GetPromotionMoneyLog, GetPromotionMoneyView in GET_PROMOTIONMONEY_VIEW and
     * GetPromotionMoneyType in GET_SMALL_MONEYTYPE are three actions of LeTaoProfitSharing.
     */
    public static final String GET_PROMOTIONMONEY_LOG = "LeTaoProfitSharing/GetPromotionMoneyLog";
    //使用乐币支付
    public static final String PAY_XIAODIAN_COSTBYLETAOMONEY = "LeTaoProfitSharing/PayXiaoDianCostByLeTaoMoney";
    public static final String SET_WXFRIEND_SWITCH = "dzp/SetWxFriendSwitch";
    //我的盟Team
    public static final String MYTEAM_GET_TEAMLIST_BYID = "MyTeam/GetTeamListById";
    /**
     * PaymentCodeSwithInfo and PaymentCodeSwithOption in PAYMENT_CODE_SWITHOPTION are separate
     * LeTaoPhone actions, both spelled Swith.
     */
    public static final String PAYMENT_CODE_SWITHINFO = "LeTaoPhone/PaymentCodeSwithInfo";
    /**
     * Same action name as MYTEAM_GET_TEAMLIST_BYID, but under AddStore instead of MyTeam, so the
     * two constants differ by their first segment.
     */
    public static final String GET_TEAMLIST_BYID = "AddStore/GetTeamListById";
    /**
     * DrawMoney/TiXian differs from LeTaoWeiDian/TiXian in LETAO_TIXIAN only by the segment.
     * SmallShopDrawMoney and ConfirmDrawMoney are further DrawMoney actions.
     */
    public static final String DRAWMONEY_TIXIAN = "DrawMoney/TiXian";
    /**
     * GetMobileCode here and ValidatorMobileCode in VALIDATOR_STORE_MOBILECODE are two LeXinTiXian
     * actions with mobile-code wording.
     */
    public static final String GET_STORE_MOBILECODE = "LeXinTiXian/GetMobileCode";
    public static final String SETTING_CARDINFO = "LeXinTiXian/SettingCardInfo";
    public static final String MODIFY_SETTLEMENT = "WechatPay/ModifySettlement";
    public static final String VERIFICATION_SETTLEINFOMATON_MOBILECODE =
            "DrawMoney/VerificationSettleInfomatonMobileCode";
    /**
     * memberIntegralChange starts lowercase, while SetPoints and SelectIntegralRecord, also under
     * LetaoStore, start uppercase.
     */
    public static final String MEMBER_INTEGRAL_CHANGE =
            "LetaoStore/memberIntegralChange";
    public static final String CHECK_UPLOAD_PHOTOSTIME = "WhatWorthBuy/CheckUploadPhotosTime";
    //不提示
    public static final String EXPRESSINDEX_DONTPROMPT = "ExpressIndex/DontPrompt";
    public static final String ORDER_OPERATION = "ExpressIndex/OrderOperation";
    public static final String GET_SELECT_INTEGRALRECORD = "LetaoStore/SelectIntegralRecord";
    public static final String GET_YEWU_INFO = "LtNotice/GetYeWuInfo";
    public static final String DZP_WINNINGUSER = "SmallStoreKiddieRide/dzp_WinningUser";
    public static final String GET_LAXIN_INFO = "HHRLaXin/GetLaXinInfo";
    public static final String WHATWORTHBUY_UPLOADPHOTOS = "WhatWorthBuy/UploadPhotos";
    public static final String BUY_SMS_PAY = "ZhongJieCashierDesk/buySmsPay";
    public static final String USERINFO_UPLOADAVATAR = "UserInfo/UploadAvatar";
    public static final String GET_NOTICE_LIST = "Notice/GetNoticeList";
    public static final String CHECK_CODE_OPTION = "LeTaoPhone/CheckCodeOption";
    public static final String SET_MESSAGE_IS_READ = "Notice/SetRead";
    public static final String CHECK_LETAOINFO_OPTION = "LeTaoPhone/CheckLetaoInfoOption";
    public static final String GET_LETAO_MESSAGE = "LtNotice/GetLeTaoMessage";
    public static final String GET_PAYMENTQR_CODE = "Store/GetPaymentQrCode";
    public static final String GET_PROMOTEQR_CODE = "Store/GetPromoteQrCode";
    public static final String INFO_GETINFO = "Info/GetInfo";
    public static final String CODE_GET_EXPRESSINFO = "ExpressIndex/CodeGetExpressInfo";
    public static final String GET_MYSTATISTICS_BYTOKEN = "MyOrderStatistics/GetMyStatisticsByToken";
    public static final String SET_PHONE_STATUS = "LeTaoWeiDian/SetPhoneStatus";
    public static final String GET_LETAO_NOTICE_LIST = "LtNotice/GetLeTaoNoticeList";
    public static final String PROXY_COMPLETE_STATISTICS_DETAIL = "Proxy/CompleteStatisticsDetail";
    public static final String SAVE_EXPRESS = "ExpressIndex/SaveExpress";
    public static final String GET_YYC_STARTCATEGORIES = "KiddieRideManage/GetYYCStartCategories";
    public static final String GET_HELP_INFO = "TaoBaoLaXin/GetHelpInfo";
    public static final String DELETE_UPLOAD_PICTURE = "TaoBaoLaXin/DeleteUploadPicture";
    public static final String GET_UPDTEMONEY_ANDCOUNT = "Member/GetUpdteMoneyAndCount";
    /**
     * GetAwardSetting here and SetAwardSetting in DZP_SET_AWARD_SETTING share the dzp segment and
     * differ only by Get versus Set.
     */
    public static final String DZP_GET_AWARD_SETTING = "dzp/GetAwardSetting";
    public static final String GET_EXPRESS_INDEX = "ExpressIndex/GetExpressIndex";

    public static final String STORE_COUPON_LIST_DZP = "CouponStore/StoreCouponList_DZP";
    public static final String DZP_SET_AWARD_SETTING = "dzp/SetAwardSetting";
    /**
     * VideoToDzp is a segment apart from dzp. GET_VIDEODZP_MARKET_DATA and GET_MARKET_DATA both
     * name a GetMarketData action, under VideoToDzp and dzp respectively.
     */
    public static final String GET_DZP_VIDEOINFO = "VideoToDzp/VideoInfo";
    public static final String GET_WINNING_STATISTICS = "SmallStoreKiddieRide/dzp_WinningStatistics";
    public static final String STORE_SCAN_QRCODE = "CouponStore/StoreScanQrCode";
    /**
     * The name speaks of reward results, but the value is WhatWorthBuy/Qualification;
     * TAKE_STATISTICS_DATA uses the same action name under DaiQu.
     */
    public static final String REWARD_RESULT_LIST = "WhatWorthBuy/Qualification";
    /*获取用户优惠券详细内容*/
    public static final String COUPON_DETAIL_MEMBER = "CouponStore/CouponDetailMember";
    /**
     * LetaoBankCardInfo holds paired actions with and without an MD suffix: BankCardInfoMD here,
     * BankCardDetail and BankCardDetailMD, plus BankCardSave and BankCardSaveToPerson.
     */
    public static final String BANKCARD_INFO_MD = "LetaoBankCardInfo/BankCardInfoMD";
    public static final String GET_SUBSIDE_LIST = "LeTaoWeiDian/GetSubsideList";
    public static final String GET_STOREASSISTANT_LIST = "BusinessManage/GetStoreAssistantList";
    public static final String STORE_LEVEL_DETAIL = "LetTaoLevel/StoreLevelDetail";
    public static final String STORE_PARTICIPATIONTASK = "PromotionTask/StoreParticipationTask";
    /**
     * GetApplyments, Applyments in WECHATPAY_APPLYMENTS and GetApplymentsAccountInfo in
     * GET_APPLYMENTS_ACCOUNTINFO are three WechatPay actions whose names overlap; match the full
     * value.
     */
    public static final String GET_APPLYMENTS = "WechatPay/GetApplyments";
    public static final String GET_SMALL_MONEYTYPE = "LeTaoProfitSharing/GetPromotionMoneyType";
    public static final String GET_BANKBRANCH_LISTOPTION = "WechatPay/GetBankBranchListOption";
    public static final String WECHATPAY_APPLYMENTS = "WechatPay/Applyments";
    /**
     * Withdraw here and ApplyWithdraw in WECHATPAY_APPLYWITHDRAW are separate WechatPay actions,
     * next to WithdrawNotes in WITHDRAW_NOTES.
     */
    public static final String WECHATPAY_WITHDRAW =
            "WechatPay/Withdraw";
    public static final String GET_EQUIPMENT_SITUATION = "KiddieRideManage/SingleStoreEquipmentCondition";
    public static final String UPDATE_LETAO_CUSTOMER = "LeTaoWeiDian/UpdateLeTaoCustomer";
    public static final String GET_TIXIAN_INFO = "LeTaoWeiDian/GetTiXianInfo";
    public static final String BANKCARD_DETAIL = "LetaoBankCardInfo/BankCardDetail";
    public static final String BANKCARD_SAVETO_PERSON = "LetaoBankCardInfo/BankCardSaveToPerson";
    /**
     * The TASK_MANAGER constants use the PromotionTask segment, as do STORE_PARTICIPATIONTASK and
     * TASKMANAGEMENT_LIST. ParticipationTaskUserList and ParticipationTaskUser differ only by
     * List.
     */
    public static final String TASK_MANAGER_PARTIN_USER = "PromotionTask/ParticipationTaskUserList";
    public static final String TASK_MANAGER_TASK_DETAIL = "PromotionTask/TaskDetails";
    public static final String TASK_MANAGER_INPUT_USER_INFO = "PromotionTask/ParticipationTaskUser";
    public static final String TASK_MANAGER_GET_INNER_TASK_LIST = "PromotionTask/GetSmallTaskName";
    public static final String TO_EQUILIBRATE_GETWEIXINPAYINFO = "SmallStoreKiddieRide/ToEquilibrateGetWeiXinPayInfo";
    //拉新排行榜，领取礼包
    public static final String CHECK_REWARD = "WhatWorthBuy/GiftReward";
    public static final String GET_GLOBAL_BUY_MOUDLE_MANAGE = "KiddieRideManage/GlobalBuyMoudleManage";
    public static final String GET_APPLY_LIST = "CouponStore/ApplyList";
    public static final String STORE_TAKE_MONEY_DETAIL = "LeTaoProfitSharing/WithdrawalDetail";
    public static final String GET_SUBSIDE_COUNT = "LeTaoWeiDian/GetSubsideCount";
    public static final String WECHATPAY_GETSELECTOPTION = "WechatPay/GetSelectOption";
    public static final String WECHATPAY_GETCITYLISTOPTION = "WechatPay/GetCityListOption";
    public static final String WECHATPAY_BALANCE = "WechatPay/Balance";
    /**
     * The name mentions a notice list, but the value is Store/StoreIndex.
     */
    public static final String GET_HOME_NOTICE_LIST = "Store/StoreIndex";
    public static final String ADZONE_EFFECT = "PromotionEffect/AdZoneEffect";
    public static final String GET_DEVELOPMENT_PARTNERDETAIL = "PromotionEffect/DevelopmentPartnerDetail";
    public static final String PROXY_COMPLETE_STATISTICS = "Proxy/CompleteStatistics";
    public static final String COUPONSTORE_MEMBERLIST = "CouponStore/MemberList";
    /**
     * ProfitStatisticsDetail pairs with ProfitStatistics in PROXY_PROFIT_STATISTICS, as
     * CompleteStatisticsDetail pairs with CompleteStatistics; all four use the Proxy segment.
     */
    public static final String PROXY_PROFIT_STATISTICS_DETAIL = "Proxy/ProfitStatisticsDetail";
    /*收益流水（推广统计）*/
    public static final String PROXY_PROFIT_STATISTICS = "Proxy/ProfitStatistics";
    public static final String ADD_TAOBAO_CAPTURE_INFO = "TaoBaoLaXin/AddCaptureInfo";
    public static final String GET_NEWRETAIL_INFO = "Store/GetNewRetailInfo";
    public static final String GET_APPLYMENTS_ACCOUNTINFO = "WechatPay/GetApplymentsAccountInfo";

    public static final String EDIT_LETAO_STORENAME = "LeTaoPhone/EditLetaoStoreName";
    /**
     * The name says reset store name, but the value is LeTaoPhone/UpdateShareShopName. That is
     * separate from EditLetaoStoreName on the line above and from LeTaoWeiDian/UpdateWeiDianName.
     */
    public static final String RESET_STORE_NAME = "LeTaoPhone/UpdateShareShopName";
    public static final String EDIT_STOREARRIVE_LETAO = "LeTaoPhone/EditStoreArrive_letao";
    public static final String BUY_SMS_LIST = "ZhongJieCashierDesk/buySmsList";
    public static final String LETAO_SMS_OPTION_RECORD = "LtNotice/LetaoSmsOptionRecord";
    public static final String PUSH_COUPON = "CouponStore/PushCoupon";
    public static final String STORE_LEVEL_LIST = "LetTaoLevel/StoreLevelList";
    public static final String STORE_DISPATCH_DATA = "LeTaoProfitSharing/DevStoreCommission";
    public static final String TAKE_STATISTICS_DATA = "DaiQu/Qualification";
    public static final String WEIDIAN_INDEX = "LeTaoWeiDian/WeiDianIndex";
    public static final String GET_WEIDIAN_CHANNELLIST = "LeTaoWeiDian/GetWeiDianChannelList";
    public static final String SET_WEIDIAN_CHANNEL = "LeTaoWeiDian/SetWeiDianChannel";
    public static final String GET_EXPRESS_COMPANY = "ExpressIndex/GetExpressCompany";
    public static final String GET_EXPRESS_ASSOCIATE = "ExpressIndex/GetExpressAssociate";
    public static final String BIND_QRCODE_ISMODULE = "SmallStoreKiddieRide/BindQRCode_IsModule";
    public static final String BINDQRCODE_ISVIRTUALGAME= "SmallStoreKiddieRide/BindQRCode_IsVirtualGame";
    public static final String GET_MODULE_INFO = "SmallStoreKiddieRide/GetModuleInfo";
    public static final String GET_EXPRESS_STATISTICAL = "ExpressIndex/GetExpressStatistical";
    public static final String LETAO_MANAGE_CHANGE_PWD = "Login/ChangePwd";
    public static final String LETAO_MY_CHANGE_PWD_GET_PHONE = "Login/GetLeTaoPhone";
    /**
     * Mixed-case field name; refer to it exactly as GET_EXPRESS_Serial.
     */
    public static final String GET_EXPRESS_Serial = "ExpressIndex/GetExpressSerial";
    public static final String GET_EXPRESS_LIST = "ExpressIndex/GetExpressList";
    /**
     * The name has LIAT and the value ends in GetExpressStatusList; use the name as declared.
     */
    public static final String GET_EXPRESS_STATUS_LIAT = "ExpressIndex/GetExpressStatusList";
    public static final String GET_COMPANY_CONTACT = "Store/GetCompanyContact";
    public static final String PAYMENT_CODE_INSERT = "LeTaoPhone/PaymentCodeInsert";

    /**
     * From here to the end, constants are in ascending order of their names when letter case is
     * ignored, so a new entry in this block can be placed by its name.
     */
    public static final String ADD_LAT_LNG = "NearBuy/insertloglat";
    public static final String ADD_NEW_LETAOUSER = "LeTaoWeiDian/AddNewLeTaoUser";
    public static final String AGENT_BIND_QRCODE = "KiddieRideManage/AgentBindQRCode";
    public static final String ANDROID_UPDATE = "Login/AndroidUpdate";
    public static final String BANKCARD_DETAIL_MD = "LetaoBankCardInfo/BankCardDetailMD";
    public static final String BANK_BRANCH_INFO = "SwiftPass/BankBranchInfo";
    /**
     * SingleBillingDetails in SINGLE_BILLING_DETAILS is a separate ZhongJieCashierDesk action from
     * the BillingDetailsList named here.
     */
    public static final String Billing_Details_List = "ZhongJieCashierDesk/BillingDetailsList";
    public static final String CASHIER_DESK_INDEX = "ZhongJieCashierDesk/CashierDeskIndex";
    public static final String CASHIER_DESK_REFUND = "ZhongJieCashierDesk/CashierDeskRefund";
    public static final String COMMONSET_CHECKSMSCODE = "CommonSet/checkSmsCode";
    public static final String COMMONSET_SENDCODEPOSTNOTOKEN = "CommonSet/SendCodePostNoToken";
    public static final String DELETE_MESSAGE = "Notice/DelMessage";
    public static final String EDIT_LOGISTCS_INFO = "MiaoSha/EditLogistcsInfo";
    public static final String FORCE_GROUP_SUCCESS = "MiaoSha/GroupSuccess";
    public static final String GET_ADVANCES_BALANCE_INFO = "KiddieRideManage/AdvancesBalanceInfo";
    /**
     * The Info segment also serves GET_INFO_LIST, GET_INFO_TOTAL, INFO_GETINFO, INFO_SAVEINFO,
     * DEL_DRAF and GET_DRAF_LIST. These three BWC constants add GetCouponList, GetMemberInfo and
     * GetMemberList to it.
     */
    public static final String GET_BWC_COUPON_LIST = "Info/GetCouponList";
    public static final String GET_BWC_MEMBER_INFO = "Info/GetMemberInfo";
    public static final String GET_BWC_MEMBER_LIST = "Info/GetMemberList";
    public static final String GET_COUPON_DETAIL = "CouponStore/CouponDetail";
    public static final String GET_COUPON_LIST = "CouponStore/CouponList";
    public static final String GET_EDIT_GOODS_ADDRESS = "MiaoSha/SaveProductAddress";
    public static final String GET_EQUILIBRATE_LIST = "SmallStoreKiddieRide/GetEquilibrateList";
    public static final String GET_GOODS_ADDRESS = "MiaoSha/GetAddress";
    public static final String GET_INFO_LIST = "Info/GetInfoList";
    public static final String GET_INFO_TOTAL = "Info/GetInfoTotal";
    public static final String GET_LAST_DATE = "NearBuy/get_lastDate";
    public static final String GET_MARKET_DATA = "dzp/GetMarketData";
    public static final String GET_MARKET_SETTING = "dzp/GetMarketSetting";
    public static final String GET_PRODUCTLIST_FORDELIVERYCODE = "MiaoSha/GetProductListForDeliveryCode";
    public static final String GET_SAOMA_REMARK = "LtNotice/GetSaoMaRemark";
    public static final String GET_SELECT_MYMEMBER = "LetaoStore/SelectMyMember";
    public static final String GET_STORE_INFO = "Store/GetStoreInfo";
    public static final String GET_VIDEODZP_MARKET_DATA = "VideoToDzp/GetMarketData";
    public static final String GET_VIP_MEMBER_INFO = "Store/GetStoreMemberList";
    public static final String GET_VIRTUAL_DZPTEXT = "SmallStoreKiddieRide/GetVirtualDZPText";
    public static final String GET_WAWAJI_INFO = "SmallStoreKiddieRide/GetWaWaJiInfo";
    public static final String GET_YAOYAOCHE_FREIGHT = "KiddieRideManage/GetYaoYaoCheFreight";
    /**
     * The segment LetaoProducts has a lowercase t, as do LetaoStore and LetaoBankCardInfo, while
     * most others spell LeTao; copy each segment with its own case.
     */
    public static final String IDENTIFYING_GOOD = "LetaoProducts/IdentifyingGoods";
    public static final String ISSHOW_REGISTERBUTTONNOTOKEN = "CommonSet/isShowRegisterButtonNoToken";
    public static final String LETAOPHONE_SELECT_LETAO = "LeTaoPhone/select_letao";
    public static final String LETAO_MEMBER_INFO = "ZhongJieCashierDesk/MemberInfo";
    /**
     * Double underscore in the name, like LETAO_SHOP_INFO__GET_SELLER_INFO; the value is
     * LeTaoPhone/BirthMaterialNumber.
     */
    public static final String LETAO_SHOP_INFO__GET_OLD_STORE_MATERAIL_NUM = "LeTaoPhone/BirthMaterialNumber";
    public static final String LETAO_SMS_PACKAGE_MANAGE = "LtNotice/GetLeTaoSms";
    public static final String MEMBER_CHARGE = "Member/Charge";
    public static final String MEMBER_PROMOTION_ORDER = "LeTaoWeiDian/MemberPromotionOrder";
    public static final String MEMBER_UPDATE_MEMBER = "Member/UpdateMember";
    public static final String OPERATE_DELIVERY_CODE = "MiaoSha/OperateDeliveryCode";
    public static final String OPERATE_PRODUCT_INFO = "MiaoSha/OperateProductInfo";
    public static final String ORDER_FLOW_DETAIL = "OrderManage/GetOrderFlowDetail";
    public static final String ORDER_MANAGER_AGAIN_SEND_MESSAGE = "OrderManage/AgainSendMessage";
    public static final String OTHER_BENEFITDETAIL = "PromotionEffect/OtherEffect";
    public static final String PAYMENT_CODE_SWITHOPTION = "LeTaoPhone/PaymentCodeSwithOption";
    public static final String PAY_BY_ORDERNUMBER = "Pay/PayByOrderNumber";
    /**
     * This and PAY_XIAODIAN_COSTBYLETAOMONEY both name a XiaoDian payment, under LeTaoShangHuPay
     * and LeTaoProfitSharing respectively; they are separate actions.
     */
    public static final String PAY_LETAO_XIAODIAN = "LeTaoShangHuPay/PayLeTaoXiaoDian";
    public static final String RECEIVE_ORDER = "OrderManage/ReceiveOrder";
    public static final String REDUCE_BALANCE_MONEY_RESULT = "KiddieRideManage/ReduceBalanceMoneyResult";
    public static final String REDUCE_BALANCING_ACCOUNTS_MONEY = "KiddieRideManage/ReduceBalancingAccountsMoney";
    public static final String REFUND_MOBILE_CODE = "ZhongJieCashierDesk/RefundMobileCode";
    /**
     * The name says repeat delivery code, but the value is MiaoSha/ReciveDeliveryCode, separate
     * from OperateDeliveryCode and GetProductListForDeliveryCode.
     */
    public static final String REPEAT_DELIVERY_CODE = "MiaoSha/ReciveDeliveryCode";
    public static final String REPORT_CENTER_INDEX = "ZhongJieCashierDesk/ReportCenterIndex";
    public static final String REPORT_FAULT_REASON = "SmallStoreKiddieRide/ReportFaultReason";
    public static final String SEND_LAXININ_SHORTMESSAGE = "HHRLaXin/SendLaXinInShortMessage";
    public static final String SET_ASSISTANT = "BusinessManage/SetAssistant";
    public static final String SET_GROUP_PRODUCT_DOWN = "MiaoSha/GroupProductDown";
    public static final String SET_OVERTIMESMSREMINDER_SWITCH = "LtNotice/SetOvertimeSMSReminderSwitch";
    public static final String SET_SAVE_PRODUCT_SETTING_DELIVER = "MiaoSha/SaveProductSettingDeliver";
    public static final String SET_SECKILL_ORDER_SMS_SWITCH = "LtNotice/SetSecKillOrderSmsSwitch";
    /**
     * The name ends in VAKYE; the value is KiddieRideManage/SetYYCStockWarnNumber.
     */
    public static final String SET_STOCK_WARN_VAKYE = "KiddieRideManage/SetYYCStockWarnNumber";
    public static final String SET_STORE_DELETE_COUPON = "CouponStore/StoreDeleteCoupon";
    public static final String SET_WAWAJI_STOCK = "SmallStoreKiddieRide/SetWaWaJiStock";
    public static final String SINGLE_BILLING_DETAILS = "ZhongJieCashierDesk/SingleBillingDetails";
    public static final String SMALLSHOP_PROMOTION_ORDER = "LeTaoWeiDian/SmallShopPromotionOrder";
    public static final String SMALLSHOP_PURCHASINGORDER = "LeTaoWeiDian/SmallShopPurchasingOrder";
    public static final String SMALLSTOREKIDDIERIDE_YYCISAGREE = "SmallStoreKiddieRide/YYCIsAgree";
    public static final String TASKMANAGEMENT_LIST = "PromotionTask/TaskManagementList";
    public static final String TRANSFER_EQUIPMENT = "KiddieRideManage/TransferKidRide";
    /**
     * NearBuy/UpdateorderStatus, with a lowercase o, is distinct from
     * OrderManage/OperateOrderStatus and OperateSmallOrderStatus.
     */
    public static final String UPDATE_ORDER_STATE = "NearBuy/UpdateorderStatus";
    public static final String UPDATE_WEI_DIAN_NAME = "LeTaoWeiDian/UpdateWeiDianName";
    /**
     * The name splits UP_DATE; the value is KiddieRideManage/UpdateCanChangeImei.
     */
    public static final String UP_DATE_CAN_CHANGE_IMEI = "KiddieRideManage/UpdateCanChangeImei";
    public static final String USERINFO_LETAO_STATUS = "LeTaoPhone/UserInfoLetaoStatus";
    public static final String VALIDATOR_STORE_MOBILECODE = "LeXinTiXian/ValidatorMobileCode";
    public static final String VIDEO_LIST = "VideoManage/VideoList";
    public static final String VIDEO_UPLOAD = "VideoToDzp/VideoUpload";
    public static final String VIDEO_UPLOAD_DYSET = "VideoToDzp/VideoUploadDYSet";
    /**
     * The name speaks of deducting money from a VIP member, but the value is
     * Store/StoreDockPayMember.
     */
    public static final String VIP_MEMBER_DEDUCT_MONEY = "Store/StoreDockPayMember";
    public static final String WECHATPAY_APPLYWITHDRAW = "WechatPay/ApplyWithdraw";
    public static final String XDMEMBER_POINT_QRCODE = "ZhongJieCashierDesk/XDMemberPointQRCode";
    /**
     * Absolute image address on the portal host, read as it stands. Keep the file name part
     * verbatim and do not join it to an API host.
     */
    public static final String ZJDG_LOGO = "http://www.portal.example/images/TB1h3IXGFXXXXXsXFXXDANtWXXX-175-175.png";

}
