package cn.cylelia.manager.parta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.main.LetaoManageMainActivity;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageHomeFragment;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageSetFragment;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageShakeCarFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoAllMemberFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoCourierManagerFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoHomeFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoMyFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoShakeCarManageFragment;
import cn.cylelia.manager.module.common.ui.LoginActivity;
import cn.cylelia.manager.module.main.MainActivity;
import cn.cylelia.manager.module.main.fragment.HomeFragment;
import cn.cylelia.manager.module.main.fragment.MemberManagerFragment;
import cn.cylelia.manager.module.main.fragment.StoreDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Every bottom-menu entry of the three main screens switches to its tab, which loads its data. */
public class MainMenusTest extends PartATest {

    private static FragmentActivity main(int type) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void classicMenu() {
        FragmentActivity a = main(0);
        assertTrue(shows(a, HomeFragment.class, "幸福里便利店"));
        a.findViewById(R.id.main_rl_menu_courier_manager).performClick();
        assertTrue(shows(a, LetaoManageHomeFragment.class, "阳光小超市"));
        a.findViewById(R.id.main_rl_menu_nearby).performClick();
        assertTrue(shows(a, MemberManagerFragment.class, "全部(2)"));
        a.findViewById(R.id.main_rl_menu_source_zone).performClick();
        assertTrue(shows(a, StoreDetailFragment.class, "xingfuli_shop"));
        a.findViewById(R.id.main_rl_menu_home).performClick();
        assertTrue(shows(a, HomeFragment.class, "LT8866"));
        // 切换到乐淘菜单
        a.findViewById(R.id.main_rl_menu_swtich).performClick();
        assertTrue(shows(a, LetaoHomeFragment.class, "LT6688"));
        assertTrue(a.findViewById(R.id.include_letao_main_menu).isShown());
    }

    @Test
    public void letaoMenu() {
        FragmentActivity a = main(1);
        assertTrue(shows(a, LetaoHomeFragment.class, "860.00"));
        a.findViewById(R.id.main_rl_letao_menu_member).performClick();
        assertTrue(shows(a, LetaoAllMemberFragment.class, "线上会员(3)"));
        a.findViewById(R.id.main_rl_letao_menu_store).performClick();
        assertTrue(shows(a, LetaoShakeCarManageFragment.class, "1680.00"));
        a.findViewById(R.id.main_rl_letao_menu_courier_manager).performClick();
        assertTrue(shows(a, LetaoCourierManagerFragment.class, "近7天共收件36件"));
        a.findViewById(R.id.main_rl_letao_menu_my).performClick();
        assertTrue(shows(a, LetaoMyFragment.class, "张三"));
        a.findViewById(R.id.main_rl_letao_menu_home).performClick();
        assertTrue(shows(a, LetaoHomeFragment.class, "LT6688"));
    }

    @Test
    public void managerMenuAndLogout() {
        FragmentActivity a = Robolectric.buildActivity(LetaoManageMainActivity.class).setup().get();
        assertTrue(shows(a, LetaoManageHomeFragment.class, "阳光小超市"));
        a.findViewById(R.id.main_rl_menu_shake_car).performClick();
        assertTrue(shows(a, LetaoManageShakeCarFragment.class, "退货请联系客服"));
        a.findViewById(R.id.main_rl_menu_set).performClick();
        assertTrue(shows(a, LetaoManageSetFragment.class, "赵业务"));
        a.findViewById(R.id.main_rl_menu_home).performClick();
        assertTrue(shows(a, LetaoManageHomeFragment.class, "阳光小超市"));
        // 设置页退出登录，回到登录页
        a.findViewById(R.id.main_rl_menu_set).performClick();
        shows(a, LetaoManageSetFragment.class, "");
        a.findViewById(R.id.tv_fragment_letao_set_logout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
