/*
 * Holds a store's name and mobile number.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

public class LetaoManageSmallStoreMobileVO {
    public String store_name;
    public String mobile;
}
