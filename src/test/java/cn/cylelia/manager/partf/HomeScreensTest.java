package cn.cylelia.manager.partf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.ui.BdMapSelectAddressActivity;
import cn.cylelia.manager.module.home.ui.BdMapStoreActivity;
import cn.cylelia.manager.module.home.ui.HomeDataStatisticsActivity;
import cn.cylelia.manager.module.home.ui.MessageTypeActivity;
import cn.cylelia.manager.module.home.ui.MyFinanceActivity;
import cn.cylelia.manager.module.home.ui.MyMessageActivity;
import cn.cylelia.manager.module.home.ui.NoticeManagerActivity;
import cn.cylelia.manager.module.home.ui.PartnerInvitationActivity;
import cn.cylelia.manager.module.home.ui.StoreDetailActivity;
import cn.cylelia.manager.module.home.ui.VipMemberManagerActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screens opened from the store home: store, members, messages, notices, finance, statistics, map. */
public class HomeScreensTest extends PartF {

    @Test
    public void storeDetailShowsTheStoresInfo() {
        assertTrue(shows(open(StoreDetailActivity.class), "幸福里便利店", "10086", "xingfuli_shop"));
    }

    @Test
    public void vipMembersShowTheCountsByKind() {
        assertTrue(shows(open(VipMemberManagerActivity.class), "全部(2)", "普通会员(1)", "VIP会员(1)"));
    }

    @Test
    public void messageTypeOpensThatTypesMessages() {
        MessageTypeActivity types = open(MessageTypeActivity.class);
        ListAdapter list = rows(types, R.id.myMessage_lv_content, 2);
        assertTrue(row(list, 0).contains("系统消息"));
        types.onItemClick(null, null, 0, 0);
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("message_id", -1));
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, next).setup().get();
        assertTrue(row(rows(messages, R.id.lv_content, 2), 0).contains("门店审核通过"));
    }

    @Test
    public void noticesAndFinanceListTheServersRows() {
        assertTrue(row(rows(open(NoticeManagerActivity.class), R.id.gv_notice_manager, 2), 0).contains("2026-12-10"));
        assertTrue(row(rows(open(MyFinanceActivity.class), R.id.gv_my_finance, 2), 1).contains("-500.00"));
    }

    @Test
    public void dataStatisticsShowsTheDaysFigures() {
        assertTrue(shows(open(HomeDataStatisticsActivity.class), "订单数", "36", "2580.00"));
    }

    @Test
    public void partnerInvitationNeedsAPhoneThenSends() {
        PartnerInvitationActivity a = open(PartnerInvitationActivity.class);
        assertTrue(shows(a, "每邀请一位合伙人可获得奖励", "填写好友手机号"));
        a.findViewById(R.id.tv_partner_invitation).performClick();
        assertEquals("请输入用户注册手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_partner_invitation)).setText("13912345678");
        a.findViewById(R.id.tv_partner_invitation).performClick();
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void mapShowsTheStoresOfTheChosenCity() {
        BdMapStoreActivity map = open(BdMapStoreActivity.class);
        map.findViewById(R.id.iv_bd_map_store_switch).performClick();
        Intent pick = shadowOf(map).getNextStartedActivity();
        BdMapSelectAddressActivity areas = Robolectric.buildActivity(BdMapSelectAddressActivity.class, pick).setup().get();
        assertTrue(shows(areas, "北京市", "上海市"));
        ListView list = (ListView) areas.findViewById(R.id.lv_life_select_address_content);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_select_address_content).performClick();
        assertTrue(areas.isFinishing());
        shadowOf(map).receiveResult(pick, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        assertTrue(waitFor(() -> ((List<?>) ReflectionHelpers.getField(map, "mOverlayOptionsList")).size() == 2));
    }
}
