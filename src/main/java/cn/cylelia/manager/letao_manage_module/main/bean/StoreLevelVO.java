/*
 * Plain pair of public string fields, name and value, with no behavior.
 */
package cn.cylelia.manager.letao_manage_module.main.bean;

/**
 * @description 门店等级
 */

public class StoreLevelVO {

    public String name;
    public String value;
}
