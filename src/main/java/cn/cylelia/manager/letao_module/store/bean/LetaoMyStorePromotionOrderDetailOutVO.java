/*
 * Wraps one page of promotion order details with its total count and a message block; MessageTitle
 * and MessageContent start empty, not null.
 */
package cn.cylelia.manager.letao_module.store.bean;

import java.util.List;

public class LetaoMyStorePromotionOrderDetailOutVO {

    public List<LetaoMyStorePromotionGoodsOrderDetailVO> list;
    public String totalCount;

    public MessageData messageData;

    public static class MessageData {
        public int IsVisble;
        public String MessageTitle = "";
        public String MessageContent = "";
        public int IsSuccess;

    }

}
