package cn.cylelia.manager.partc;

import static org.junit.Assert.assertTrue;

import cn.cylelia.manager.letao_module.store.ui.LetaoDaigouOrderListActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoFzPartnerProfitActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoHaveStoreMiscroCommissionActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStorePromotionResultActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStorePromotionResultGODActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoProfitDispatchActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoProfitMicroStoreDispatchActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoPromotionTakeMoneyListActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoStatisticalActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoStorefundDetailActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoTakeMoneyDetailActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoZjSubsidyActivity;

import org.junit.Test;

/** 推广效果、佣金、分润、提现明细、资金明细、补贴、统计、代购订单。 */
public class PromotionTest extends PartCTest {

    @Test
    public void promotionResultAndItsOrders() {
        assertTrue(shows(open(LetaoMyStorePromotionResultActivity.class), "收益以实际结算为准"));
        assertTrue(shows(open(LetaoMyStorePromotionResultGODActivity.class, "source_type", "1"), "夏季纯棉短袖T恤"));
    }

    @Test
    public void commissionsAndProfitDispatch() {
        assertTrue(shows(open(LetaoHaveStoreMiscroCommissionActivity.class, "title", "小店佣金"), "小明的微店"));
        assertTrue(shows(open(LetaoFzPartnerProfitActivity.class), "P10086"));
        assertTrue(shows(open(LetaoProfitDispatchActivity.class), "佣金余额"));
        assertTrue(shows(open(LetaoProfitMicroStoreDispatchActivity.class), "MD2002"));
    }

    @Test
    public void takeMoneyListAndDetail() {
        assertTrue(shows(open(LetaoPromotionTakeMoneyListActivity.class), "提现金额"));
        assertTrue(shows(open(LetaoTakeMoneyDetailActivity.class, "take_item",
                "{\"Money\":\"12.50\",\"Remark\":\"已到账\"}"), "提现详情"));
    }

    @Test
    public void fundSubsidyStatisticsAndDaigouOrders() {
        assertTrue(shows(open(LetaoStorefundDetailActivity.class, "from_type", "1"), "订单：LT20240520001"));
        assertTrue(shows(open(LetaoZjSubsidyActivity.class), "LT20240520001"));
        assertTrue(shows(open(LetaoStatisticalActivity.class), "扩展商家"));
        assertTrue(shows(open(LetaoDaigouOrderListActivity.class), "小订单编号：DG20240520001"));
    }
}
