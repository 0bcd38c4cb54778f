/*
 * One page of goods with a banner image and total count; CurrentPage starts at 1.
 */
package cn.cylelia.manager.letao_module.store.bean;

import java.util.List;

public class LetaoMyStoreResourceVO {

    public String bannerImg;
    public String totalCount; //同级的总数
    public int CurrentPage = 1; //define self.

    public List<LetaoMyStoreGoodsVO> list;

}
