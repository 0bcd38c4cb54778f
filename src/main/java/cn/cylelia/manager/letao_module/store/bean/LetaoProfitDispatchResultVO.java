/*
 * Holds the withdrawable amount, two order links and an income link, plus stat rows that each pair
 * a day title and income with a second titled figure and a color.
 */
package cn.cylelia.manager.letao_module.store.bean;

import java.util.List;

public class LetaoProfitDispatchResultVO {

    public String WithdrawalAmount;
    public String OrderUrlHHR;
    public String OrderUrlStore;
    public List<IncomeBean> stat;
    public String incomeUrl;

    public static class IncomeBean{
        public String color;
        public String day_title;
        public String day_income;
        public String title;
        public String away_title;
        public String away_income;
    }
}
