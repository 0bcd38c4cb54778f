/*
 * Lists other benefit entries together with the class names used to group them. ListClass supplies
 * the class labels, and the sample starts it with an all-entries label. Each ListContent row
 * carries an amount, a remark, a time and the ClassName it belongs to.
 */
package cn.cylelia.manager.letao_module.store.bean;

import java.util.List;

public class LetaoPromotionOtherBenefitVO {


    /**
     * ListClass : ["全部","分润","红包","返利"]
     * ListContent : [{"EffectMoney":"24.1300","Remark":"备注","CreateTime":"2019-07-21 17:19:40","ClassName":"分类"},{"EffectMoney":"1.1300","Remark":"备注","CreateTime":"2019-07-21 17:19:40","ClassName":"分类"}]
     */
    public List<String> ListClass;
    public List<ListContentBean> ListContent;

    public class ListContentBean {
        /**
         * EffectMoney : 24.1300
         * Remark : 备注
         * CreateTime : 2019-07-21 17:19:40
         * ClassName : 分类
         */
        public String EffectMoney;
        public String Remark;
        public String CreateTime;
        public String ClassName;
    }
}
