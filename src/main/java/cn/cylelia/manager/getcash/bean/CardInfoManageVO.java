/*
 * Maps the card-management response: two categories, each with a name and a card list, plus tips
 * text and an add-card flag that CardInfoManageActivity compares with "1".
 */
package cn.cylelia.manager.getcash.bean;

import java.util.List;

public class CardInfoManageVO {

    public InfoBean FirstCatInfo;
    public InfoBean SecondCatInfo;
    public String Tips;
    public String CanAddBankCard;

    public static class InfoBean {

        public String CatName;
        public List<ListBean> list;

        public static class ListBean {

            public String BankNumText;
            public String bank_card_type;
            public String Id;
            public String CanBeUpdate;
        }
    }
}
