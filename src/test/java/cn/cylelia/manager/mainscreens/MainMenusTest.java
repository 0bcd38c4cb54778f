/*
 * Switches every bottom-menu entry of MainActivity (menu types 0 and 1) and of
 * LetaoManageMainActivity. After each switch it checks that the tab's fragment shows a value from
 * its loaded data. menu() finds the entry among the siblings of fragment_content, and shows()
 * waits for both the fragment class and the text. Further tests cover an empty member list with a
 * pull-up, a recreate of the manager screen, and logout back to the login screen.
 */
package cn.cylelia.manager.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import cn.cylelia.manager.utils.SharePre;

import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Every bottom-menu entry of the three main screens switches to its tab, which loads its data. */
public class MainMenusTest extends MainScreensTest {

    private static FragmentActivity main(int type) {
        // Type 0 is the classic menu and type 1 the letao menu; setup() takes the activity through
        // to resumed.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void classicMenu() {
        FragmentActivity a = main(0);
        assertTrue(shows(a, HomeFragment.class, "幸福里便利店"));
        menu(a, "快递管理");
        // In the classic menu, the courier entry shows the manager home fragment.
        assertTrue(shows(a, LetaoManageHomeFragment.class, "阳光小超市"));
        menu(a, "会员");
        assertTrue(shows(a, MemberManagerFragment.class, "全部(2)"));
        menu(a, "我的小店");
        assertTrue(shows(a, StoreDetailFragment.class, "xingfuli_shop"));
        menu(a, "首页");
        // The home tab shows again, checked through another value from its data.
        assertTrue(shows(a, HomeFragment.class, "LT8866"));
        // 切换到乐淘菜单
        menu(a, "乐淘");
        assertTrue(shows(a, LetaoHomeFragment.class, "LT6688"));
        // The 乐淘 entry swaps the bottom menu itself: the letao menu include becomes visible along
        // with the letao home.
        assertTrue(a.findViewById(R.id.include_letao_main_menu).isShown());
    }

    @Test
    public void membersNoneThenPullingUpSaysNoMore() {
        // Set before the activity is built, so the member request goes out with this token, which
        // the test expects to give no members.
        SharePre.getInstance(RuntimeEnvironment.getApplication()).setValue("token_id", "store-without-members");
        FragmentActivity a = main(0);
        assertTrue(shows(a, HomeFragment.class, "幸福里便利店"));
        menu(a, "会员");
        // The empty state is the no-data image being shown on the member tab.
        assertTrue(waitFor(() -> shown(a) instanceof MemberManagerFragment
                && shown(a).getView().findViewById(R.id.loading_iv_no_data_common).isShown()));
        MemberManagerFragment f = (MemberManagerFragment) shown(a);
        // Calls the pull-up handler directly with no view, and the fragment must answer with the
        // no-more toast.
        f.onPullUpToRefresh(null);
        assertTrue(waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        // The failure text stays hidden, so an empty page is not shown as an error.
        assertFalse(f.getView().findViewById(R.id.loading_tv_failed).isShown());
    }

    @Test
    public void letaoMenu() {
        FragmentActivity a = main(1);
        assertTrue(shows(a, LetaoHomeFragment.class, "860.00"));
        menu(a, "会员");
        assertTrue(shows(a, LetaoAllMemberFragment.class, "线上会员(3)"));
        menu(a, "车店");
        assertTrue(shows(a, LetaoShakeCarManageFragment.class, "1680.00"));
        menu(a, "快递管理");
        assertTrue(shows(a, LetaoCourierManagerFragment.class, "近7天共收件36件"));
        menu(a, "我的");
        assertTrue(shows(a, LetaoMyFragment.class, "张三"));
        menu(a, "首页");
        assertTrue(shows(a, LetaoHomeFragment.class, "LT6688"));
    }

    @Test
    public void managerMainShowsOnlyItsHomeAfterRecreate() {
        // The controller is kept so that the same activity can be recreated.
        ActivityController<LetaoManageMainActivity> c = Robolectric.buildActivity(LetaoManageMainActivity.class).setup();
        // the shake-car entry shows with the home tab, once the privilege answer is in
        assertTrue(shows(c.get(), LetaoManageHomeFragment.class, "阳光小超市"));
        menu(c.get(), "摇摇车");
        assertTrue(shows(c.get(), LetaoManageShakeCarFragment.class, "退货请联系客服"));
        FragmentActivity a = c.recreate().get();
        assertTrue(shows(a, LetaoManageHomeFragment.class, "阳光小超市"));
        // After recreate, the home fragment must be the only visible one. The shake-car fragment
        // restored by the fragment manager must not show along with it.
        assertEquals(Arrays.asList("LetaoManageHomeFragment"), visibleFragments(a.getSupportFragmentManager()));
    }

    @Test
    public void managerMenuAndLogout() {
        FragmentActivity a = Robolectric.buildActivity(LetaoManageMainActivity.class).setup().get();
        assertTrue(shows(a, LetaoManageHomeFragment.class, "阳光小超市"));
        menu(a, "摇摇车");
        assertTrue(shows(a, LetaoManageShakeCarFragment.class, "退货请联系客服"));
        menu(a, "设置");
        assertTrue(shows(a, LetaoManageSetFragment.class, "赵业务"));
        menu(a, "首页");
        assertTrue(shows(a, LetaoManageHomeFragment.class, "阳光小超市"));
        // 设置页退出登录，回到登录页
        menu(a, "设置");
        // The result is ignored: an empty text only waits until the settings fragment is shown
        // again before the tap.
        shows(a, LetaoManageSetFragment.class, "");
        tap(shown(a).getView(), "退出登录");
        // Logout is seen as the next started intent, which must point at LoginActivity.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
