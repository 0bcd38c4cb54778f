/*
 * Drives the store manager screens under Robolectric: merchant info, store level, password reset,
 * payment codes, store search and payment, quick creation, settings, licence images, the help web
 * page and the entertainment device host. Tests open a screen with extras, tap views by label or
 * id, and check toasts, started activities, WebView URLs and requests recorded by StubServer. Some
 * reach into adapters or call handlers directly, so one row or item can be hit without scrolling.
 * Two tests change process-wide state, the application host and the activity check of the shadow
 * application.
 */
package cn.cylelia.manager.letaomanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageHomeSetActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageResetPasswordActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSearchActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoEasyActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoUpdateImageActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageStoreLevelActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageWebSiteActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoUpdatePaymentCodeImageActivity;
import cn.cylelia.manager.letao_manage_module.main.bean.LetaoManageStoreVO;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageHomeFragment;
import cn.cylelia.manager.letao_manage_module.main.LetaoManageMainActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartShakeCarInfoActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageShakeCarManageActivity;
import cn.cylelia.manager.module.common.ui.LoginActivity;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 乐淘管家首页：商户信息、小店级别、修改密码、收款码、搜索、设置。 */
public class ManageHomeTest extends StandInTest {

    /**
     * Sets the text of the EditText with that id; it fails with a cast error if the id is not an
     * EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void sellerInfoInviteCodeNeedsInput() {
        Activity a = open(LetaoManageSellerInfoActivity.class);
        a.findViewById(R.id.tv_seller_info_yqm_check).performClick();
        // An empty invite code stops at a toast.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellerInfoSectionFoldsItsFields() {
        Activity a = open(LetaoManageSellerInfoActivity.class);
        tap(a.getWindow().getDecorView(), "营业执照信息");
        // Tapping the licence header hides its fields while the next section's legal name stays
        // shown.
        assertTrue(!a.findViewById(R.id.et_letao_seller_info_licence_number).isShown());
        assertTrue(a.findViewById(R.id.et_letao_seller_info_legal_name).isShown());
    }

    @Test
    public void storeLevelShowsTheTappedStoresLevel() {
        Activity home = open(LetaoManageMainActivity.class);
        tap(home.getWindow().getDecorView(), "活跃度");
        Activity a = next(home);
        // Tapping the activity label opens the level screen for that store, with its name and
        // level.
        assertTrue(a instanceof LetaoManageStoreLevelActivity);
        assertTrue(shows(a, "阳光小超市", "银牌小店", "本月已享权益"));
    }

    @Test
    public void resetPasswordChecksThenSends() {
        Activity a = open(LetaoManageResetPasswordActivity.class);
        a.findViewById(R.id.tv_letao_reset_btn_submit).performClick();
        // Checks go in order: the original password is checked first, then whether the two new
        // ones match.
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_reset_old_password, "123456");
        type(a, R.id.et_reset_new_password, "654321");
        type(a, R.id.et_reset_password_again, "654320");
        a.findViewById(R.id.tv_letao_reset_btn_submit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_reset_password_again, "654321");
        a.findViewById(R.id.tv_letao_reset_btn_submit).performClick();
        // Waits for the start to the login screen, which comes after the request answers.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        // showedToast looks through every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("成功"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentCodesListedForTheTappedStore() {
        Activity home = open(LetaoManageMainActivity.class);
        assertTrue(shows(home, "上传收款码"));
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_content)).getRefreshableView();
        // Builds the second store row past the list headers through the adapter and taps its own
        // upload button, so the screen opens for that store.
        tap(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list), "上传收款码");
        Activity a = next(home);
        assertTrue(a instanceof LetaoUpdatePaymentCodeImageActivity);
        assertTrue(shows(a, "微信收款码", "支付宝收款码"));
        // 列表里这家店还没上传收款码
        assertTrue(!screen(a.getWindow().getDecorView()).contains("重新上传"));
    }

    @Test
    public void albumImageWithoutCodeToastsAndLeavesNoThreadRunning() {
        Activity a = open(LetaoUpdatePaymentCodeImageActivity.class);
        // Returns an album image as the result for request code 312; the image holds no code.
        shadowOf(a).callOnActivityResult(312, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/no_code.png")));
        assertTrue(waitFor(() -> "图片格式有误".equals(ShadowToast.getTextOfLatestToast())));
        // Passes only once no thread still has a frame from this activity, so the decoding work
        // does not outlive the error toast.
        assertTrue(waitFor(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(st -> Arrays.toString(st).contains(LetaoUpdatePaymentCodeImageActivity.class.getName()))));
    }

    @Test
    public void storeListRefreshEndsWhenTheNetworkIsDown() {
        Activity home = open(LetaoManageMainActivity.class);
        assertTrue(shows(home, "上传收款码"));
        PullToRefreshListView lv = (PullToRefreshListView) home.findViewById(R.id.lv_content);
        // A closed local port makes the refresh request fail, so the test checks that the spinner
        // still stops.
        HttpClientUtils.APP_HOST = "http://127.0.0.1:1/";
        lv.pullDownToRefresh();
        assertTrue(waitFor(() -> !lv.isRefreshing()));
    }

    @Test
    public void registerSendsTheCodeToTheTypedLegalPhone() {
        Activity login = open(LoginActivity.class);
        tap(login.getWindow().getDecorView(), "注册");
        Activity a = next(login);
        type(a, R.id.et_letao_seller_info_legal_phone, "13912340009");
        tap(a.getWindow().getDecorView(), "提交小店资料");
        // The code dialog shows after the form is submitted, so the test waits for its button.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "获取验证码") != null));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "获取验证码");
        // The code request must carry the legal phone typed into the form as "Mobile".
        assertTrue(waitFor(() -> StubServer.lastRequest("LeXinTiXian/GetMobileCode") != null
                && "13912340009".equals(StubServer.lastRequest("LeXinTiXian/GetMobileCode").get("Mobile"))));
    }

    @Test
    public void searchFindsStoresOpensEditAndPayEndsUnpaid() {
        LetaoManageSearchActivity a = open(LetaoManageSearchActivity.class);
        a.findViewById(R.id.tv_cm_btn_search).performClick();
        assertEquals("请输入手机号、小店编号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_cm_search, "13800000002");
        a.findViewById(R.id.tv_cm_btn_search).performClick();
        PullToRefreshGridView gv = (PullToRefreshGridView) a.findViewById(R.id.gv_content);
        // Waits until the search has filled the grid with at least two stores.
        assertTrue(waitFor(() -> gv.getRefreshableView().getAdapter() != null
                && gv.getRefreshableView().getAdapter().getCount() >= 2));
        LetaoManageStoreVO store = (LetaoManageStoreVO) gv.getRefreshableView().getAdapter().getItem(0);
        // Calls the item handler directly with the first store, then checks it is passed on as
        // "shop_id".
        a.onItemClick(store);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(LetaoManageSellerInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(store.id, edit.getStringExtra("shop_id"));
        // 代付款：支付宝未完成支付，页面给出失败提示
        ShadowToast.reset();
        tap(a.getWindow().getDecorView(), "去支付");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_letao_home_pay_ali).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // Any toast other than the success text passes, since the payment does not finish.
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void easyCreateChecksPhonesThenSubmits() {
        Activity a = open(LetaoManageSellerInfoEasyActivity.class);
        type(a, R.id.et_seller_info_store_name, "阳光小超市");
        type(a, R.id.et_letao_seller_info_phone, "13800000003");
        type(a, R.id.et_letao_seller_info_phone_again, "13800000004");
        a.findViewById(R.id.tv_seller_info_save).performClick();
        // Mismatched phone numbers stop at a toast; after the second field is corrected, the save
        // finishes the screen.
        assertEquals("两次手机号输入不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_letao_seller_info_phone_again, "13800000003");
        a.findViewById(R.id.tv_seller_info_save).performClick();
        assertTrue(waitFor(a::isFinishing));
    }

    @Test
    public void homeSetTurnsOpenStoreOff() {
        // The store starts switched on, so one click turns it off and the change is saved with a
        // success toast.
        Activity a = open(LetaoManageHomeSetActivity.class, "open_small_store", "1", "open_coupon", "0",
                "open_advance", "0");
        a.findViewById(R.id.cb_letao_manage_home_set_open_store).performClick();
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void licenceImagesListed() {
        Activity a = open(LetaoManageSellerInfoUpdateImageActivity.class, "business_scope", "1", "shop_type", "1",
                "material_num", "1", "unlegal_person", "0");
        ListView lv = (ListView) a.findViewById(R.id.lv_upload_content);
        // These four extras give a list of 2 entries once it is loaded.
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
    }

    @Test
    public void helpPageLoads() {
        String url = host + "help.html";
        Activity web = open(LetaoManageWebSiteActivity.class, "url", url);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.website_wv)).getLastLoadedUrl());
    }

    @Test
    public void downloadWithNoAppToOpenItKeepsThePage() {
        Activity web = open(LetaoManageWebSiteActivity.class, "url", host + "help.html");
        // With this on, starting an activity that nothing resolves throws, so the check proves the
        // screen copes when no app can open the download.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf((WebView) web.findViewById(R.id.website_wv)).getDownloadListener()
                .onDownloadStart(host + "app.apk", "", "", "application/vnd.android.package-archive", 0);
        assertTrue(!web.isFinishing());
    }

    @Test
    public void storeRowsOpenDeviceManageAndStart() {
        FragmentActivity a = open(LetaoManageActivity.class, "fromtpe", "1");
        View root = a.getWindow().getDecorView();
        shows(a, "管理设备", "开启娱乐设备功能", "取消合作");
        tap(root, "管理设备");
        assertEquals(LetaoManageShakeCarManageActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(root, "开启娱乐设备功能");
        assertEquals(LetaoManageEditStartShakeCarInfoActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shakeCarHostShowsOneTabAfterRecreate() {
        // Built without open(), so the SDK is set up here before the activity is created.
        BaseApplication.getBaseApplication().initSdk();
        ActivityController<LetaoManageActivity> c = Robolectric.buildActivity(LetaoManageActivity.class).setup();
        assertTrue(shows(c.get(), "退货请联系客服"));
        c.get().findViewById(R.id.tv_letao_manage_shake_car_manage_financial_situation).performClick();
        // The condition is already true; these calls only let waitFor's own processing run between
        // the steps.
        waitFor(() -> true);
        // After recreate, the restored host must not show its fragments twice.
        FragmentActivity a = c.recreate().get();
        waitFor(() -> true);
        a.findViewById(R.id.tv_letao_manage_shake_car_manage_equipment_situation).performClick();
        waitFor(() -> true);
        // Exactly these two fragments, in this order, are visible after the tab tap.
        assertEquals(Arrays.asList("LetaoManageShakeCarFragment", "LetaoManageAllEquipmentFragment"), visibleFragments(a.getSupportFragmentManager()));
    }

    @Test
    public void manageHostShowsHomeTab() {
        FragmentActivity a = open(LetaoManageActivity.class, "fromtpe", "1");
        waitFor(() -> true);
        // Opened with "fromtpe" "1", the host shows the home fragment in its content frame.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof LetaoManageHomeFragment);
    }
}
