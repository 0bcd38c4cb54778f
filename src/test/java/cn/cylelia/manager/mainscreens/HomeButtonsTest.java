/*
 * Checks that buttons on the home tabs start the expected screens or switch tabs. home() builds
 * MainActivity with a menu type and drains the start-up intents, and check() presses each label
 * and compares the simple name of the started screen through opens(). The other tests each follow
 * one flow: the manager screen's settings switches, seller edit form and arrival confirmation, the
 * store-detail account dialog, and the letao tab's notice, courier line and member views. Pop-ups
 * are always reached as ShadowDialog's latest dialog.
 */
package cn.cylelia.manager.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageHomeSetActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoEasyActivity;
import cn.cylelia.manager.letao_manage_module.main.LetaoManageMainActivity;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageHomeFragment;
import cn.cylelia.manager.letao_module.home.view.AddLocationAddressDialog;
import cn.cylelia.manager.letao_module.main.frament.LetaoAllMemberFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoCourierManagerFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoHomeFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoShakeCarManageFragment;
import cn.cylelia.manager.module.couriermanager.ui.TakeGoodsActivity;
import cn.cylelia.manager.module.main.MainActivity;
import cn.cylelia.manager.module.main.fragment.HomeFragment;
import cn.cylelia.manager.module.main.fragment.StoreDetailFragment;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Each button of the two home tabs opens its screen (or tab). */
public class HomeButtonsTest extends MainScreensTest {

    /** Opens the main screen with the menu type, once the home tab shows its data. */
    private static FragmentActivity home(int type, Class<?> fragment, String text) {
        // Type 0 opens the store home (HomeFragment) and type 1 the letao home, as the callers
        // show.
        FragmentActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", type)).setup().get();
        // Waiting for the tab's text makes sure its data is in before any button is pressed.
        assertTrue(shows(a, fragment, text));
        // Each call takes one queued intent off, so this drains everything started during set-up
        // and leaves opens() to see only the button's own start.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // 忽略启动时打开的页面
        }
        return a;
    }

    private static void check(FragmentActivity a, String... buttonAndScreen) {
        // Arguments come in pairs of label and expected simple name. An odd count makes
        // buttonAndScreen[k + 1] throw on the last label.
        View root = shown(a).getView();
        for (int k = 0; k < buttonAndScreen.length; k += 2) {
            // The label is the assertion message, so a failure names the button; opens() gives
            // "nothing" when no start is seen.
            assertEquals(buttonAndScreen[k], buttonAndScreen[k + 1], opens(a, root, buttonAndScreen[k]));
        }
    }

    @Test
    public void storeHome() {
        FragmentActivity a = home(0, HomeFragment.class, "店员管理");
        // 首页内容在下拉刷新的滚动区里，能滚到下面的按钮
        ScrollView sv = ((PullToRefreshScrollView) a.findViewById(R.id.sv_fragment_home)).getRefreshableView();
        // canScrollVertically(1) shows there is content below the first screenful, and the button
        // grid must sit inside that scroll view.
        assertTrue(sv.canScrollVertically(1) && sv.findViewById(R.id.gv_home_btn_content) != null);
        // Some screens are shared: both QR buttons go to the full-screen image, and both device
        // buttons go to LetaoManageActivity. ¥56.80 is a tappable amount on the tab.
        check(a, "店铺详情", "StoreDetailActivity", "邀请码二维码", "ShowFullScreenImageActivity",
                "推广码二维码", "ShowFullScreenImageActivity", "资金详情", "LetaoStorefundDetailActivity",
                "提现", "StoreGetCashActivity", "¥56.80", "LetaoProfitDispatchActivity", "更多", "LetaoWebSiteActivity",
                "查看设备", "LetaoManageActivity", "摇摇车可收益范围", "BdMapStoreActivity",
                "消息通知", "MessageTypeActivity", "会员管理", "VipMemberManagerActivity", "快递管理", "CourierManagerActivity",
                "商家学堂", "WebSiteActivity", "代理商管理", "ProxyActivity",
                "设备管理", "LetaoManageActivity", "店员管理", "LetaoStoreMemberManageActivity");
        // 添加小店：先选简易或完整门店
        press(shown(a).getView(), "添加小店");
        // The choice dialog is the latest one shown, and picking the simple store starts the easy
        // seller form.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "简易门店");
        started(a, LetaoManageSellerInfoEasyActivity.class);
    }

    @Test
    public void letaoHome() {
        FragmentActivity a = home(1, LetaoHomeFragment.class, "新零售");
        // Scan-binding and the invite QR code both start the scan screen, and both money entries
        // start MoneyListActivity. Labels containing \n must match the TextView text exactly.
        check(a, "扫一扫", "ScanCodeActivity", "淘口令", "TaoKouLingActivity", "账户明细", "MoneyListActivity",
                "提现记录", "MoneyListActivity", "扫码绑定", "ScanCodeActivity", "邀请码二维码", "ScanCodeActivity",
                "更多", "LetaoWebSiteActivity", "新零售", "LetaoNewSaleActivity", "广告\n拉新", "WebSiteActivity");
        // 渠道按钮切换到底部菜单的页面
        press(shown(a).getView(), "会员\n管理");
        // An empty text only checks the fragment class, because every string contains "".
        assertTrue(shows(a, LetaoAllMemberFragment.class, ""));
        // Goes back to the home tab so that the next channel button is on screen again.
        menu(a, "首页");
        assertTrue(shows(a, LetaoHomeFragment.class, ""));
        press(shown(a).getView(), "营销\n设备");
        assertTrue(shows(a, LetaoShakeCarManageFragment.class, ""));
    }

    @Test
    public void letaoHomeAsksForTheStoreLocation() {
        // Built without home(), so the intent the letao home starts on launch is not drained and
        // started() can pick it up.
        FragmentActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertTrue(shows(started(a, AddLocationAddressDialog.class), "请先添加店铺地址", "选择位置", "保存"));
    }

    private static int image(Activity a, int id) {
        // Gives the resource id the ImageView's drawable was created from, so checkbox states
        // compare as drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void managerMoreOpensTheClerkSwitches() {
        FragmentActivity a = Robolectric.buildActivity(LetaoManageMainActivity.class).setup().get();
        assertTrue(shows(a, LetaoManageHomeFragment.class, "阳光小超市"));
        press(shown(a).getView(), "更多");
        Activity set = started(a, LetaoManageHomeSetActivity.class);
        // The open-store switch starts on and the coupon switch starts off.
        assertEquals(R.drawable.ck_common_bule_checked, image(set, R.id.cb_letao_manage_home_set_open_store));
        assertEquals(R.drawable.ck_common_bule_nor, image(set, R.id.cb_letao_manage_home_set_use_coupon));
        // 开启优惠券：先看说明，确定后服务器回答新的开关值
        set.findViewById(R.id.cb_letao_manage_home_set_use_coupon).performClick();
        // The click only shows an explanation dialog, and the switch changes after 确定.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(waitFor(() -> image(set, R.id.cb_letao_manage_home_set_use_coupon) == R.drawable.ck_common_bule_checked));
    }

    @Test
    public void storeDetailShowsTheAddedWeChatAccount() {
        FragmentActivity a = home(0, HomeFragment.class, "店员管理");
        menu(a, "我的小店");
        // The account name loaded from the server shows before any edit.
        assertTrue(shows(a, StoreDetailFragment.class, "xingfuli_shop"));
        press(shown(a).getView(), "微信号");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialogCommon_et_content)).setText("xingfuli_8899");
        // The left dialog button is the one that saves here, and the new name must then show on
        // the tab.
        d.findViewById(R.id.dialogCommon_tv_btnLeft).performClick();
        assertTrue(shows(a, StoreDetailFragment.class, "xingfuli_8899"));
    }

    /** The colour behind the row button that shows this text. */
    private static int behind(View root, String text) {
        View v = find(root, text);
        // Gives 0 when no view has the text, so callers can tell a missing button from a colour.
        // getCurrent() takes the drawable for the current state, which must be a GradientDrawable
        // or the cast fails.
        return v == null ? 0 : ((GradientDrawable) v.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void managerSellerRowOpensShowsSavesAndSubmitsThatSeller() {
        FragmentActivity home = Robolectric.buildActivity(LetaoManageMainActivity.class).setup().get();
        assertTrue(shows(home, LetaoManageHomeFragment.class, "阳光小超市"));
        // Tapping the row's name opens the edit form for that seller.
        tap(shown(home).getView(), "小店名称：阳光小超市");
        LetaoManageSellerInfoActivity a = started(home, LetaoManageSellerInfoActivity.class);
        assertTrue(shows(a, "编辑小店商户", "阳光小超市", "王丽", "13912340001", "杭州市西湖区文三路88号"));
        // 开户行列表来自服务器，点开户行弹出选择框
        assertTrue(waitFor(() -> {
            // The click is repeated on every poll, since a tap before the bank list arrives shows
            // no dialog.
            a.findViewById(R.id.tv_seller_info_account_bank_name).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog and resetting the toast log make sure the next 成功 comes from the
        // save and not from an earlier request.
        ShadowToast.reset();
        tap(a.getWindow().getDecorView(), "保存");
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
        // The save request carries the id of the tapped seller, 501.
        assertEquals("501", StubServer.lastRequest("LeTaoPhone/Insert_letao").get("id"));
        // Saving keeps the form open, and only 提交 finishes it.
        assertTrue(!a.isFinishing());
        tap(a.getWindow().getDecorView(), "提交");
        assertTrue(waitFor(a::isFinishing));
    }

    @Test
    public void managerStoreRowsConfirmArrival() {
        FragmentActivity a = Robolectric.buildActivity(LetaoManageMainActivity.class).setup().get();
        assertTrue(shows(a, LetaoManageHomeFragment.class, "邻家水果店"));
        View root = shown(a).getView();
        // 到店确认：白字在实底上；确认后按钮变为不可点的已到店，底色不同
        int confirm = behind(root, "到店确认");
        // The colour must be neither missing (0) nor opaque white, which means the button has a
        // solid fill.
        assertTrue(confirm != 0 && confirm != 0xFFFFFFFF);
        tap(root, "到店确认");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // behind() runs twice per poll. Both calls must find a filled 已到店 button whose colour
        // differs from the confirm colour.
        assertTrue(waitFor(() -> behind(root, "已到店") != 0 && behind(root, "已到店") != confirm));
    }

    @Test
    public void letaoTabsNoticesAndMemberViews() {
        FragmentActivity a = home(1, LetaoHomeFragment.class, "新零售");
        tap(shown(a).getView(), "小店服务费将于6月30日到期，点此续费");
        // The renewal notice opens a dialog whose text asks for the service fee.
        assertTrue(screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("小店服务费待支付"));
        menu(a, "快递管理");
        assertTrue(shows(a, LetaoCourierManagerFragment.class, "近7天共收件36件"));
        tap(shown(a).getView(), "近7天共收件36件");
        // The received-parcels line opens TakeGoodsActivity titled 5天未领取包裹.
        assertEquals("5天未领取包裹", started(a, TakeGoodsActivity.class).getIntent().getStringExtra("title"));
        // 店铺会员：线上会员的好友、盟友随左页一起隐藏
        menu(a, "会员");
        assertTrue(shows(a, LetaoAllMemberFragment.class, "好友(3)"));
        tap(shown(a).getView(), "店铺会员(3)");
        // After switching to 店铺会员, the online tab's 好友 count is gone and a search box shows.
        assertTrue(waitFor(() -> !screen(shown(a).getView()).contains("好友(3)") && screen(shown(a).getView()).contains("搜索")));
    }
}
