/*
 * Holds personal-page profile data and a nested button description whose image code defaults to
 * "1" while its other fields start null.
 */
package cn.cylelia.manager.letao_module.main.bean;

public class LetaoMyVO {
    public String personname;
    public String is_bind_wx;
    public String wx_bind_url;
    public String myico;
    public String userName;
    public String serialno;
    public String mobile;
    public BtnLetaoInfoBean btnLetaoInfo;

    public static class BtnLetaoInfoBean {
        public String btnImageCode = "1";
        public String btnText;
        public String IsEnable;
    }
}
