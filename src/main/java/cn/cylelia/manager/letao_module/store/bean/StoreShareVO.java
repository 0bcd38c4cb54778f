package cn.cylelia.manager.letao_module.store.bean;

import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;

import java.util.List;

public class StoreShareVO {

    /**
     * ShareInfo : {"share_title":"...","share_content":"...","share_url":"..."}
     * tmpArr : list of StoreShareItem
     */
    public List<StoreShareItem> tmpArr;

    public String share_tips;  //cut text view
    /**
     * This is text, unlike the int of the same name in LetaoMyStoreGoodsVO, so compare it with
     * "1".
     */
    public String IsShareToMiniPro;        // 0是代表不分享到商家小程序，1是代表分享到商家小程序   -- int 1 or 0
    public String avatar;      //商家导购头像
    public String store_name;  //导购名称


    /**
     * share_title : 分享自接口融淘口令,复制打开手机【淘宝】，即可看到
     */

    public ShareInfo ShareInfo;       //分享信息

    public static class StoreShareItem {
        /**
         * tmpType : 1
         * tmp_name : 消息
         * paste_content : 打开【手机淘宝】，立即搜索  #7w4980GW6CC#7w4980GW6CC# 即可
         * image_url : image/shine/ali_shine/cb99b42fb637006c2ac1de11ce7a1d3f.jpg
         * big_image_url : image/shine/ali_shine/big/cb99b42fb637006c2ac1de11ce7a1d3f.jpg
         * is_default : 1
         */

        public String tmpType;
        public String tmp_name;
        public String paste_content;
        /**
         * The sample paths have no scheme or host, so they need a base address before they can be
         * loaded.
         */
        public String image_url;       //该属性值为缩略图（小图）
        public String big_image_url;   //该属性为大图
        /**
         * This defaults to 0, so only entries sent with 1 count as the default template.
         */
        public int is_default; //是否选中默认模板，1：默认
        public String ItemUrl;//    商品外链接，点击后跳往对应的商品链接，大多数新增加模板用。

        public String share_content;
        public String share_url;
    }


}
