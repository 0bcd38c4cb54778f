package cn.cylelia.manager.partf;

import static org.junit.Assert.assertTrue;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.activetask.ui.ActivePartInUserInfoActivity;
import cn.cylelia.manager.module.activetask.ui.ActiveTaskDetailActivity;
import cn.cylelia.manager.module.activetask.ui.ActiveTaskManageActivity;
import cn.cylelia.manager.module.couriermanager.ui.DataStatisticsActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageManagerActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageStorageActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageTakeByAnotherActivity;
import cn.cylelia.manager.module.couriermanager.ui.TakeGoodsActivity;
import cn.cylelia.manager.module.proxy.ui.ProxyActivity;

import org.junit.Test;

/** Courier packages, active tasks and the proxy statistics. */
public class CourierAndTaskTest extends PartF {

    @Test
    public void packagesAreListedForManagingAndTaking() {
        assertTrue(row(rows(open(PackageManagerActivity.class), R.id.gv_content, 2), 0).contains("SF1234567890"));
        assertTrue(row(rows(open(TakeGoodsActivity.class), R.id.gv_content, 2), 1).contains("赵强"));
    }

    @Test
    public void storageFillsCompanyAndSerial() {
        assertTrue(shows(open(PackageStorageActivity.class), "顺丰速运", "A-003"));
    }

    @Test
    public void statisticsShowEachCompanyAndTheTakeCounts() {
        assertTrue(shows(open(DataStatisticsActivity.class), "顺丰速运", "圆通速递"));
        assertTrue(row(rows(open(PackageTakeByAnotherActivity.class), R.id.ptr_gv_content, 2), 0).contains("待代取"));
    }

    @Test
    public void tasksListDetailAndUsers() {
        assertTrue(row(rows(open(ActiveTaskManageActivity.class), R.id.gv_content, 2), 0).contains("新会员推广"));
        assertTrue(shows(open(ActiveTaskDetailActivity.class, "task_id", "601", "task_name", "新会员推广"),
                "最高佣金：50.00元", "10元优惠券"));
        assertTrue(row(rows(open(ActivePartInUserInfoActivity.class, "task_id", "601", "task_name", "新会员推广"),
                R.id.gv_user_content, 2), 0).contains("张小明"));
    }

    @Test
    public void proxyShowsTheProfitShares() {
        assertTrue(shows(open(ProxyActivity.class), "40%", "(￥1200.00)"));
    }
}
