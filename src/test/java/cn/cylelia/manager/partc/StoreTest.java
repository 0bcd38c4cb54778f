package cn.cylelia.manager.partc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.letao_module.store.ui.LetaoCustomMyStoreActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoGoodsDetailActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreChangeOpenTimeActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreResourceActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreResourceSearchActivity;
import cn.cylelia.manager.letao_module.store.ui.MyStoreShareActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 微店：我的小店、货源库与搜索、商品详情、分享、营业时间、自定义微店。 */
public class StoreTest extends StandInTest {

    @Test
    public void myStoreListsItsGoods() {
        assertTrue(shows(open(LetaoMyStoreActivity.class), "乐淘便利店", "夏季纯棉短袖T恤", "夏季纯棉短袖T恤（二）"));
    }

    @Test
    public void resourceShowsCategoriesAndSearchFindsGoods() {
        assertTrue(shows(open(LetaoMyStoreResourceActivity.class), "女装"));
        assertTrue(shows(open(LetaoMyStoreResourceSearchActivity.class, "search_content", "连衣裙", "source_type", "1"),
                "夏季纯棉短袖T恤", "夏季纯棉短袖T恤（二）"));
    }

    @Test
    public void goodsDetailAndShareShowTheirData() throws Exception {
        assertTrue(shows(open(LetaoGoodsDetailActivity.class, "item",
                "{\"ItemId\":\"1001\",\"ProductName\":\"夏季纯棉短袖T恤\"}"), "夏季纯棉短袖T恤"));
        String share = new String(Files.readAllBytes(Paths.get("stubs/server/data/ShareGoods/LeTaoWeiDianShare.json")),
                StandardCharsets.UTF_8).replace("${base}", host);
        assertTrue(shows(open(MyStoreShareActivity.class, "store_content", share), "默认模板"));
    }

    @Test
    public void openTimeIsCheckedThenSaved() {
        Activity empty = open(LetaoMyStoreChangeOpenTimeActivity.class);
        empty.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        assertEquals("请选择开店时间", ShadowToast.getTextOfLatestToast());

        Activity a = open(LetaoMyStoreChangeOpenTimeActivity.class, "open_time", "09:00", "close_time", "21:00",
                "trade_cycle", "星期一 星期二 星期三");
        a.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        assertTrue(waitFor(a::isFinishing));
    }

    @Test
    public void customStoreListsChannels() {
        assertTrue(shows(open(LetaoCustomMyStoreActivity.class), "淘宝"));
    }
}
