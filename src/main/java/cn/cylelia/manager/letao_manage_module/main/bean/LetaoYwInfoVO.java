/*
 * Holds the person name parsed from the user-info response's data.
 */
package cn.cylelia.manager.letao_manage_module.main.bean;

/**
 * @description 获取业务员数据对象
 */

public class LetaoYwInfoVO {
    public String personname;
}
