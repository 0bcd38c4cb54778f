/*
 * Holds a phone-visibility value and the member list shown by LetaoStoreMemberManageAdapter.
 */
package cn.cylelia.manager.letao_module.my.bean;

import java.util.List;

public class LetaoStoreMemberManageVO {

    public String isShowPhone;
    public List<ListCustomerBean> ListCustomer;

    public static class ListCustomerBean {

        public String userid;
        public String nickname = "";
        /**
         * Text fields other than userid start empty; an empty mobile makes the adapter show 保密 and
         * disable dialing.
         */
        public String mobile = "";
        public String status = "";
        public String statustext = "";
        public String qq = "";
        public String email = "";
    }
}
