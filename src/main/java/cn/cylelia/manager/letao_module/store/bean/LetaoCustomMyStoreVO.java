/*
 * Holds one selectable channel: its display name, code and checked flag.
 */
package cn.cylelia.manager.letao_module.store.bean;

public class LetaoCustomMyStoreVO {

    public String ChannelName ;
    public  String Code ;
    public int IsChecked; //1 checked  0 no checked
}
