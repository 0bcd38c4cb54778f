package cn.cylelia.manager.module.home.bean;

import java.util.List;

/**
 * Holds one page of members: counts per member group and the listMemberInfo records that
 * VipMemberManagerAdapter binds to rows.
 */
public class VipMemberVO {

    public int SumCount;
    public int DgCount;
    public int PtCount = 0;
    public int VipCount;
    public List<ListMemberInfoVO> listMemberInfo;

    public static class ListMemberInfoVO {
        public long Id;
        public String Mobile;
        public String RegisterTime;
        public double Amount;
        public String NickName;
        public String VipString;
        /**
         * The field starts as "", so a record that never sets it compares unequal to "1" and the
         * adapter hides the tv_she view.
         */
        public String IsShowAss = "";
        public String Commission;
        public String FriendCount;
        public String AllyCount;
        public String BtnUpgradeIsShow;  // 升级按钮是否显示（0不显示，1显示）
        public String BtnChargeIsShow;  // 充值按钮是否显示（0不显示，1显示）
        public String BtnDeductIsShow;  // 扣款按钮是否显示（0不显示，1显示）

        public int VIPLevel;
    }

}
