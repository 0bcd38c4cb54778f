/*
 * Holds one package status row as four strings; the fragment forwards StatusCode and StatusText
 * when a row is tapped.
 */
package cn.cylelia.manager.module.main.bean;

/**
 * 包裹状态实体类
 */
public class PackageVO {
    public String StatusCode;

    public String StatusText;

    public String StatusCount;

    public String StatusDes;

}
