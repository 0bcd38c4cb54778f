package cn.cylelia.manager.letao_module.store.bean;

import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;

import java.util.List;

/*
*
* "SaleCount": "销量",
"OriginalPrice":"原价",
"AfterCouponPrice": "券后价",
"ProductName":"商品名",
"ItemId":"商品id",
"isChecked":"是否选中（是否标记）",
}
*
* */
public class LetaoMyStoreGoodsVO {

    public String SaleCount ;
    public String OriginalPrice ;
    public String AfterCouponPrice ;
    public String ProductName ;
    public String ItemId ;
    public boolean isChecked ;

//    "PictUrl": "商品图片",
//            "RebateRate" : "商品返佣",
//            "ApiUrl" : "apiurl",
//            "SmallImages" : {
//                "1" : "1.jpg",
//            "2" : "2.jpg",
//            "3" : "3.jpg",
//            "4" : "4.jpg"
//    },
//    "ItemUrl" : "地址"

    public String  EndTime;
    public String DisCountInfo;
    /**
     * RebateRate and Weight are float, so a value like 0.1 is not exact and needs rounding before
     * display.
     */
    public float RebateRate;
    public float Weight;
    public String ApiUrl;
    public String PictUrl;
    public List<String> SmallImages;
    public String ItemUrl;
    public String CouponStartTime;
    public String CouponEndTime;
    public String Counpon;
    public String CouponClickUrl;
    public String Profit ;
    /**
     * The field shares its type's name. In this class, ShareInfo.x resolves to the field, not the
     * type.
     */
    public ShareInfo ShareInfo;
    public String StoreId ; //1 selectedby store 0  自选 by all user
    public String H5ItemUrl;

    public int UserType; //0 普通会员 1城市合伙人  2 游客（限城市合伙人免费精选搜）1的时候才是城市合伙人
    /**
     * The explicit 0 matches the int default, so no "new" mark shows unless the server sends 1.
     */
    public int IsShowNew = 0;//是否显示"new”：1 显示 0不显示

    public int IsShareToMiniPro;//是否分享到店铺对应的小程序（0:不分享，1:分享）
}
