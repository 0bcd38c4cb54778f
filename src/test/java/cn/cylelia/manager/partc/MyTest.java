package cn.cylelia.manager.partc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.my.ui.LetaoBaseSettingActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoBaseSettingChangePwdActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoEditStoreMemberInfoActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyMessageActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyNoticeActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMySMSManagementActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoSMSHandleRecordActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoSellerInfoActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoStoreMemberManageActivity;
import cn.cylelia.manager.letao_module.my.ui.PermissionsSetActivity;
import cn.cylelia.manager.letao_module.my.view.LetaoAddStoreMemberActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 我的：商户信息、基础设置、改密码、店员、短信管理、消息与公告。 */
public class MyTest extends PartCTest {

    @Test
    public void sellerInfoAndSettings() {
        assertTrue(shows(open(LetaoSellerInfoActivity.class), "需要修改资料，请致电：13800000001"));
        assertTrue(shows(open(LetaoBaseSettingActivity.class), "基础设置"));
        assertTrue(shows(open(LetaoBaseSettingChangePwdActivity.class), "138****0001"));
        assertTrue(shows(open(PermissionsSetActivity.class), "去设置"));
    }

    @Test
    public void storeMembersListEditAndAdd() {
        assertTrue(shows(open(LetaoStoreMemberManageActivity.class), "13800000002"));
        assertTrue(shows(open(LetaoEditStoreMemberInfoActivity.class, "userid", "1001"), "wangxm@example.com"));
        Activity add = open(LetaoAddStoreMemberActivity.class);
        add.findViewById(R.id.tv_letao_add_store_member_submit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsManagementAndRecords() {
        assertTrue(shows(open(LetaoMySMSManagementActivity.class), "条"));
        assertTrue(shows(open(LetaoSMSHandleRecordActivity.class), "操作记录"));
    }

    @Test
    public void messagesAndNotices() {
        assertTrue(shows(open(LetaoMyMessageActivity.class), "本店新品上架，欢迎选购！"));
        assertTrue(shows(open(LetaoMyNoticeActivity.class), "店铺公告"));
    }
}
