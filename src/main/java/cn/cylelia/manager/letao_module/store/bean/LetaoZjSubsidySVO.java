/*
 * One page of subsidy rows plus the total count as text.
 */
package cn.cylelia.manager.letao_module.store.bean;

import java.util.List;

public class LetaoZjSubsidySVO {

    public String totalCount;
    public List<LetaoZjSubsidyVO> list;
}
