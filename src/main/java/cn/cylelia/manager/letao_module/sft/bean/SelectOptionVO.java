/*
 * Holds two SelectItemVO option lists, one for provinces and one for banks.
 */
package cn.cylelia.manager.letao_module.sft.bean;

import cn.cylelia.manager.common.bean.SelectItemVO;

import java.util.List;

/**
 * 地址和银行
 */
public class SelectOptionVO {

    public List<SelectItemVO> province;//省
    public List<SelectItemVO> bank;//银行

}
