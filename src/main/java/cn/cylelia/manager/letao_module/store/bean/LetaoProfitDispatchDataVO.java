/*
 * Totals for developed stores, with per-store profit-share rows in ListStoreDivideInto.
 */
package cn.cylelia.manager.letao_module.store.bean;

import java.util.List;

public class LetaoProfitDispatchDataVO {

    public String DevStoreAmount;
    public int DevStoreCount; //开发商家总数
    public List<LetaoProfitDispatchListDataVO> ListStoreDivideInto;


}
