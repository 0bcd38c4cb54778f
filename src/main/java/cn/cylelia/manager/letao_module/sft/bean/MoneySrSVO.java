/*
 * Holds a withdrawal record response as a list of MoneySrVO entries with all fields kept as
 * strings; MoneySrListAdapter shows six of them per row.
 */
package cn.cylelia.manager.letao_module.sft.bean;

import java.util.List;

/**
 * 提现记录
 */
public class MoneySrSVO {
    public List<MoneySrVO> list;

    public static class MoneySrVO {

        public String amount;
        public String bank_memo;
        public String create_time;
        public String out_request_no;
        public String reason;
        public String remark;
        public String status;
        public String update_time;
        public String withdraw_id;

    }
}
