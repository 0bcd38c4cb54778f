/*
 * Holds one module type option with its name, value and an int selection flag.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

public class LetaoManageModuleTypeVO {
    public String ModuleName;
    public String Value;
    public int IsChecked;//0未选中，1开启
}
