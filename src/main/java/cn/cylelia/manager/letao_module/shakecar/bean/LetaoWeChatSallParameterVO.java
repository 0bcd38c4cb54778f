package cn.cylelia.manager.letao_module.shakecar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters for the WeChat promotion settings. Every field starts non-null: the strings are empty
 * and the image list is an empty list that can be added to directly.
 */
public class LetaoWeChatSallParameterVO {
    /** WxFriendSwitch=2时，必传参数 */	public String AddFriendMobile = "";
    /** WxPublicSwitch=2时，必传参数 */	public String PublicNumber = "";
    public String FriendContent = "";
    public String PayCode = "";
    public List<String> FriendImage = new ArrayList<>();
}
