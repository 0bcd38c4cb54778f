/*
 * Holds commission totals and order counts in three groups: Ally-prefixed fields, and Extension-
 * and Friends-prefixed fields that come in matching pairs per metric, followed by settlement and
 * payment times. Every field is text, so totals must be parsed before they are added or compared.
 */
package cn.cylelia.manager.letao_module.store.bean;

public class StatisticalVO {
    /**
     * The Ally fields cover settled, goods-confirmed and paid figures, with the settled commission
     * also split by channel: TaoBao, PDD, JD and SSM.
     */
    public String AllySettlementCommission;
    public String AllyConfirmGoodsCommission;
    public String AllySettlementNum;
    public String AllyConfirmGoodsNum;
    public String AllyTaoBaoSettlementCommission;
    public String AllyNum;
    public String AllyPDDSettlementCommission;
    public String AllyJDSettlementCommission;
    public String AllySSMSettlementCommission;
    public String AllyPaymentCommission;
    public String AllyPaymentNum;

    /*
    * ExtensionSettlementCommission[:扩展商家已结算]
FriendsSettlementCommission[:扩展商家已结算]
ExtensionConfirmGoodsCommission[:扩展商家已确认收货]
FriendsConfirmGoodsCommission[:扩展商家已确认收货]
ExtensionSettlementNum[:扩展商家已结算]
FriendsSettlementNum[:扩展商家已结算]
ExtensionConfirmGoodsNum[:扩展商家已确认收货]
FriendsConfirmGoodsNum[:扩展商家已确认收货]
ExtensionTaoBaoSettlementCommission[:扩展商家已结算]
FriendsTaoBaoSettlementCommission[:扩展商家已结算]
FriendsNum[:扩展商家总人数]
ExtensionPDDSettlementCommission[:扩展商家已结算]
FriendsPDDSettlementCommission[:扩展商家已结算]
ExtensionJDSettlementCommission[:扩展商家已结算]
FriendsJDSettlementCommission[:扩展商家已结算]
ExtensionSSMSettlementCommission[:扩展商家已结算]
FriendsSSMSettlementCommission[:扩展商家已结算]
ExtensionPaymentCommission[:扩展商家付款]扩展商家付款金额
FriendsPaymentCommission[:扩展商家付款]
ExtensionPaymentNum[:扩展商家付款]扩展商家付款单数
FriendsPaymentNum[:扩展商家付款]
    * */
    //扩展商家 ,其它包含的分类：直接下级
    public String ExtensionSettlementCommission ;//:扩展商家已结算
    /**
     * Each Friends field pairs with the Extension field just above it under the same label, so
     * only the prefix tells the two apart.
     */
    public String FriendsSettlementCommission ; //:扩展商家已结算
    public String ExtensionConfirmGoodsCommission ; //:扩展商家已确认收货
    public String FriendsConfirmGoodsCommission ; //:扩展商家已确认收货
    public String ExtensionSettlementNum ;//:扩展商家已结算
    public String FriendsSettlementNum ;//:扩展商家已结算
    public String ExtensionConfirmGoodsNum ;//:扩展商家已确认收货
    public String FriendsConfirmGoodsNum ;//:扩展商家已确认收货
    public String ExtensionTaoBaoSettlementCommission ;//:扩展商家已结算
    public String FriendsTaoBaoSettlementCommission ;//:扩展商家已结算
    /**
     * FriendsNum has no Extension counterpart and is the only head count outside the Ally group.
     */
    public String FriendsNum ;//:扩展商家总人数
    public String ExtensionPDDSettlementCommission ;//:扩展商家已结算
    public String FriendsPDDSettlementCommission ;//:扩展商家已结算
    public String ExtensionJDSettlementCommission ;//:扩展商家已结算
    public String FriendsJDSettlementCommission ;//:扩展商家已结算
    public String ExtensionSSMSettlementCommission ;//:扩展商家已结算
    public String FriendsSSMSettlementCommission ;//:扩展商家已结算
    public String ExtensionPaymentCommission ;//:扩展商家付款 ##扩展商家付款金额付款金额
    public String FriendsPaymentCommission ;  //:扩展商家付款
    public String ExtensionPaymentNum ;//:扩展商家付款 ##扩展商家付款单数
    public String FriendsPaymentNum ;  //:扩展商家付款
    /**
     * Both times are plain text, and this class does no date parsing.
     */
    public String SettlementTime; //"结算时间"
    public String PaymentTime; //"付款时间"
}
