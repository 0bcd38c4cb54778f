/*
 * Holds upgrade figures kept as strings, plus two int fields that default to 0 when not set.
 */
package cn.cylelia.manager.module.home.bean;

public class UpgradeInfoVO {
    public String dai_moeny;
    public String dai_count;
    public String vip_count;
    public String vip_money;
    public String hehuo_money;
    public int free_count = 0; // 免费
    public int BtnPayUpgradeIsShow = 0; // 付费按钮是否显示（0不显示，1显示）
}
