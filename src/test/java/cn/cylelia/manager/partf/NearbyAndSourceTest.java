package cn.cylelia.manager.partf;

import static org.junit.Assert.assertTrue;

import cn.cylelia.manager.module.nearby.home.ui.OrderDetailActivity;
import cn.cylelia.manager.module.sourcezone.ui.SearchGoodsActivity;

import org.junit.Test;

/** The nearby order detail and the source-zone goods search. */
public class NearbyAndSourceTest extends PartF {

    @Test
    public void nearbyOrderDetailShowsGoodsAndTotal() {
        assertTrue(shows(open(OrderDetailActivity.class, "order_code", "NB20261216001"), "矿泉水", "面包", "35.50元"));
    }

    @Test
    public void goodsSearchOpensWithItsSortTabs() {
        assertTrue(shows(open(SearchGoodsActivity.class), "综合", "价格", "销量", "筛选"));
    }
}
