/*
 * Orders SuperRebateVO items by sortWeight, largest first. With weights 3 and 5, compare returns
 * 1, so 5 sorts ahead. Equal weights return 0, so a stable sort keeps their input order.
 */
package cn.cylelia.manager.utils;

import cn.cylelia.manager.module.sourcezone.bean.SuperRebateVO;

import java.util.Comparator;

/**
 * 用于排序的比较的类：按sortWeight从大到小排序
 */

public class SortComparator implements Comparator<SuperRebateVO> {
    @Override
    public int compare(SuperRebateVO rebateVO, SuperRebateVO otherVO) {
        if (rebateVO.sortWeight < otherVO.sortWeight) {
            return 1;
        } else if (rebateVO.sortWeight > otherVO.sortWeight) {
            return -1;
        } else {
            return 0;
        }
    }
}
