package cn.cylelia.manager.partf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.activetask.ui.ActivePartInUserInfoActivity;
import cn.cylelia.manager.module.activetask.ui.ActiveTaskCheckResultActivity;
import cn.cylelia.manager.module.activetask.ui.ActiveTaskDetailActivity;
import cn.cylelia.manager.module.activetask.ui.ActiveTaskGetRewardCheckActivity;
import cn.cylelia.manager.module.activetask.ui.ActiveTaskManageActivity;
import cn.cylelia.manager.module.couriermanager.ui.DataStatisticsActivity;
import cn.cylelia.manager.module.couriermanager.ui.InputCodeActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageManagerActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageStorageActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageTakeByAnotherActivity;
import cn.cylelia.manager.module.couriermanager.ui.TakeGoodsActivity;
import cn.cylelia.manager.module.proxy.ui.ProxyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Courier packages, active tasks and the proxy statistics. */
public class CourierAndTaskTest extends PartF {

    @Test
    public void packagesAreListedForManagingAndTaking() {
        assertTrue(shows(open(PackageManagerActivity.class), "SF1234567890"));
        assertTrue(shows(open(TakeGoodsActivity.class), "赵强"));
    }

    @Test
    public void typedNumberOpensStorageWithThatPackage() {
        Activity a = open(InputCodeActivity.class);
        tap(a.getWindow().getDecorView(), "确定");
        assertEquals("请输入有效编号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_code_content)).setText("SF9876543210");
        tap(a.getWindow().getDecorView(), "确定");
        assertTrue(shows(next(a), "SF9876543210", "顺丰速运", "李华", "A-004"));
    }

    @Test
    public void voiceInputFillsTheName() {
        PackageStorageActivity a = open(PackageStorageActivity.class);
        System.setProperty("speech.result", "李明。");
        try {
            tap(a.getWindow().getDecorView(), "语音输入姓名");
            assertTrue(waitFor(() -> "李明".equals(((TextView) a.findViewById(R.id.et_ps_uname)).getText().toString())));
        } finally {
            System.clearProperty("speech.result");
        }
    }

    @Test
    public void statisticsShowEachCompanyAndTheTakeCounts() {
        assertTrue(shows(open(DataStatisticsActivity.class), "顺丰速运", "圆通速递"));
        assertTrue(shows(open(PackageTakeByAnotherActivity.class), "待代取"));
    }

    @Test
    public void tasksListDetailAndUsers() {
        assertTrue(shows(open(ActiveTaskManageActivity.class), "新会员推广"));
        assertTrue(shows(open(ActiveTaskDetailActivity.class, "task_id", "601", "task_name", "新会员推广"),
                "最高佣金：50.00元", "10元优惠券"));
        assertTrue(shows(open(ActivePartInUserInfoActivity.class, "task_id", "601", "task_name", "新会员推广"), "张小明"));
    }

    @Test
    public void rewardCheckSearchesThenVerifiesTheMember() {
        Activity a = open(ActiveTaskGetRewardCheckActivity.class);
        tap(a.getWindow().getDecorView(), "查询");
        assertEquals("请输入要验证的会员名或手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_active_reward_check_search)).setText("13912345678");
        tap(a.getWindow().getDecorView(), "查询");
        Activity result = started(a);
        assertTrue(shows(result, "张小明", "新会员推广", "已获取"));
        tap(result.getWindow().getDecorView(), "验证");
        assertTrue(shows(result, "已验证"));
    }

    @Test
    public void proxyShowsProfitSharesThenOtherCountsByDay() {
        Activity a = open(ProxyActivity.class);
        assertTrue(shows(a, "40%", "(￥1200.00)"));
        a.findViewById(R.id.rl_proxy_menu_right).performClick();
        assertTrue(shows(a, "35", "18"));
        tap(a.getWindow().getDecorView(), "小店明细");
        assertTrue(shows(next(a), "门店/小店/合伙人日统计", "2026-12-15"));
    }
}
