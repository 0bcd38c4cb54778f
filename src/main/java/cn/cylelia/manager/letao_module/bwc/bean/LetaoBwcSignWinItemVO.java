/*
 * Holds one entrant or winner as shown in lists: avatar address, mobile and nickname.
 */
package cn.cylelia.manager.letao_module.bwc.bean;

public class LetaoBwcSignWinItemVO {

    /**
     * 头像地址
     */
    public String HeadImgUrl;

    /**
     * 手机号
     */
    public String Mobile;

    /**
     * 微信昵称
     */
    public String NickName;

    public LetaoBwcSignWinItemVO() {

    }
}
