/*
 * Carries one order row for display, with every value, including prices and times, kept as text as
 * received.
 */
package cn.cylelia.manager.letao_module.store.bean;

/*
 *

"UserNickName": "昵称",
"CreateTime": "2018-06-24 20:20:20",
"PayPrice": "10.00",
"SettleAmount": "0.50",
"SettleTime": "2018-06-24 20:20:20",
"SmallOrderNo":"地推地推小订单号"
 */
public class LetaoDaigouOrderVO {

    public String UserNickName;
    public String CreateTime;
    public String PayPrice;
    public String SettleAmount;
    public String SettleTime;
    public String SmallOrderNo;

}
