package cn.cylelia.manager.common.http;

public class UrlConstantsCollect {
    public static final String CRAW_APP_COLLECT = "Craw/APPCollect";
    public static final String LETAO_GET_SHARE_INFO = "ShareGoods/LeTaoGetShareTips"; //获取app分享内容
    public static final String LETAO_CREATE_TAOKOULING = "Alimama/LeTaoCreateTaoKouLing"; //根据商品链接获取口令
    public static final String LETAO_GET_PRODUCT_INFO = "Alimama/LeTaoGetProductInfo"; //根据口令获取商品信息
    public static final String LETAO_GET_STORE_SHARE_INFO = "ShareGoods/LeTaoWeiDianShare"; //微店分享
    public static final String LETAO_GET_SHAREIMG = "ShareGoods/LeTaoGetShareImg";
    public static final String SHARE_GOODS = "ShareGoods/GetShareTips";
    public static final String SHAREGOODS_SHARINGMODE = "ShareGoods/SharingMode";
    public static final String SSM_GETSHARE_TIPS = "ShareGoods/SSMGetShareTips";

    public static final String GET_LETAO_STORE_RESOURCE_DATA = "Alimama/GetTaobaoHaoQuanCouPonList"; //微信平台好券、优享优惠请求数据接口
    public static final String GET_STUDY_CENTER_CATEGORY = "Learning/ClassList"; //学习中心分类数据接口
    public static final String GET_STUDY_CENTER_LIST = "Learning/DataList"; //学习中心内容接口
    public static final String GET_CHAOFAN_GOODS = "Search/GetChaoFanGood"; // 获取超返商品
    public static final String GET_NORMAL_GOODS = "Search/GetNormalGood"; //获取普通商品
    public static final String GET_SOURCETYPE_ALERT = "LeTao/GetSourceTypeAlert"; // 获取商品是否超赚、起返
    public static final String SET_WEIDIAN_DEFAULTTMP = "ShareGoods/SetWeiDianDefaultTmp"; //用于将默认模板设在自定义分享中；
    public static final String GET_CHANEL_RECORD_AUTHURL = "TBChannelRecord/GetChanelRecordAuthUrl";
    public static final String GET_JDORPDD_REBATEURL = "JDSource/GetJDOrPDDRebateUrl";
    public static final String SOURCE_OF_GOODS = "Search/SourceOfGoodsForApp";
    public static final String SOURCE_OF_GOODS_ERROR = "Search/SourceOfGoodsForAppError";
    public static final String SEARCH_ORDER_EXPRESS_INFOS = "GoodsExpress/SearchOrderExpressInfo";
    public static final String EXPRESS_COMPANY_BYTRACK_NUM = "GoodsExpress/SearchExpressCompanyByTrackNum"; // 查询物流公司
    public static final String GET_ORDER_EXPRESS_DATA = "GoodsExpress/SearchExpressByTrackNum"; // 查询物流数据
    /**
     * APP平台 生产环境
     */
    public static final String APP_HOST_RELEASE = "http://crawapi.example/";
    public static final String APP_HOST_DEV = "http://dev.crawapi.example/";
    public static final String APP_HOST_TEST = "http://dev.crawapi.example/";
}
