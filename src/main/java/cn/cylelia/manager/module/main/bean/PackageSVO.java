/*
 * Holds the package home payload: a notice text and two lists of PackageVO status rows.
 */
package cn.cylelia.manager.module.main.bean;

import java.util.List;

/**
 * 包裹首页数据实体类
 */
public class PackageSVO {
    /**
     * Starts empty; the fragment treats empty and null alike and hides the notice row.
     */
    public String ParcelDaysInfo = "";

    public List<PackageVO> zjdg_list;

    public List<PackageVO> other_list;

}
