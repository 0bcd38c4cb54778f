/*
 * One profit-share row: store code, amount, payment date, and further period and count fields, all
 * held as text.
 */
package cn.cylelia.manager.letao_module.store.bean;

/*
* "DivideIntoAmount":"分润金额",
            "StoreCode":"店铺编码",
            "PayDate":"提现日期",
 * */
public class LetaoProfitDispatchListDataVO {

    public String DivideIntoAmount;
    public String StoreCode;
    public String PayDate;
    public String RateMonth;
    public String AllpowerfulDate;
    public String ClickStrokeCount;

}
