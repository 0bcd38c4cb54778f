/*
 * Groups seller details into four lists of name/value entries, plus a salesman mobile and status
 * text, code and data, which default to empty strings rather than null.
 */
package cn.cylelia.manager.letao_module.my.bean;

import java.util.List;

public class LetaoSellerInfoVO {

    public String salesmanMobile = "";//销售员手机号

    public List<InfoVO> contactPersonInfo;

    public List<InfoVO> legalPersonInfo;

    public List<InfoVO> StoreInfo;

    public List<InfoVO> StoreInfoDetail;

    public String StatusText = "";
    public String StatusCode = "";
    public String StatusData = "";

    /**
     * One labeled entry; Code and AllowModification default to empty strings, while the name and
     * value start as null.
     */
    public static class InfoVO {
        public String DetailName;
        public String DetailValue;
        public String Code = "";
        public String AllowModification = "";
    }
}
