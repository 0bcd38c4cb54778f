package cn.cylelia.manager.partc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.member.ui.LetaoIntegralSettingActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoMyMemberActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoMyMembersActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoMyMembersNewActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoSendNoticeActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoSendNoticeDetailActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoSpendMoneyHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 会员：列表、积分设置、消费记录、公告。 */
public class MemberTest extends PartCTest {

    @Test
    public void memberListsShowMembers() {
        assertTrue(shows(open(LetaoMyMembersNewActivity.class), "13800000002"));
        assertTrue(shows(open(LetaoMyMemberActivity.class), "生日：1990-06-15"));
        assertTrue(shows(open(LetaoMyMembersActivity.class), "团队(3)"));
    }

    @Test
    public void integralSettingNeedsAValue() {
        Activity a = open(LetaoIntegralSettingActivity.class);
        ((EditText) a.findViewById(R.id.et_integral_setting_integral)).setText("");
        a.findViewById(R.id.tv_integral_setting_commit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_integral_setting_integral)).setText("200");
        a.findViewById(R.id.tv_integral_setting_commit).performClick();
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void spendHistoryAndNotices() {
        assertTrue(shows(open(LetaoSpendMoneyHistoryActivity.class), "36.80"));
        assertTrue(shows(open(LetaoSendNoticeActivity.class), "标题"));
        Activity detail = open(LetaoSendNoticeDetailActivity.class, "id", "1001", "title", "公告详情");
        detail.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        assertTrue(shows(detail, "王小明"));
    }
}
