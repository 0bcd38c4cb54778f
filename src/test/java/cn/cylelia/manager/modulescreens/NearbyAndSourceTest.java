/*
 * Drives the nearby shop fragments, its settings screen and the goods source fragments. Fragments
 * are shown alone through host from ModuleScreensTest, while HomeAdapter is built directly on
 * parsed JSON. Results are read from screen text, views inside built rows, SharePre values,
 * toasts, dialogs and the request parameters StubServer recorded. Two share tests make either the
 * collector request or the goods page fetch fail. Both then expect the loading dialog closed and
 * the share_failed toast.
 */
package cn.cylelia.manager.modulescreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.module.common.ui.CommonShareActivity;
import cn.cylelia.manager.module.nearby.home.adapter.HomeAdapter;
import cn.cylelia.manager.module.nearby.home.fragment.NearbyMainFragment;
import cn.cylelia.manager.module.nearby.store.bean.GoodsInfo;
import cn.cylelia.manager.module.nearby.store.fragment.NearbyStoreCenterFragment;
import cn.cylelia.manager.module.nearby.ui.NearbySetting;
import cn.cylelia.manager.module.sourcezone.fragment.CommonSourceFragment;
import cn.cylelia.manager.module.sourcezone.fragment.SuperSourceFragment;
import cn.cylelia.manager.utils.SharePre;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The nearby shop (orders, seller center, settings) and the goods source zone. */
public class NearbyAndSourceTest extends ModuleScreensTest {

    @Test
    public void orderCenterListsOrdersAndOpensOne() {
        FragmentActivity a = host(new NearbyMainFragment());
        assertTrue(shows(a, "待接单", "NB20261216001", "幸福路2号5栋"));
        AdapterView<?> orders = list(a, R.id.lv_fragment_main_list);
        // performItemClick gets a null view, but the id is taken from the adapter, so the listener
        // receives the first row's real id.
        orders.performItemClick(null, 0, orders.getItemIdAtPosition(0));
        assertTrue(shows(next(a), "矿泉水", "面包", "35.50元"));
        // Tapping the row with the second order number opens that order's own detail.
        tapRow(a.getWindow().getDecorView(), "NB20261216002");
        assertTrue(shows(next(a), "NB20261216002", "幸福路2号5栋", "20.00元"));
    }

    @Test
    public void orderRowWithoutMoneyStillGetsItsOwnAddressAndAccept() {
        // Two orders, the second with empty money fields. Its row is built by passing the first
        // row's view as convertView, so the reused view must take the second address, and its
        // accept button must report NB2, not NB1.
        List<GoodsInfo> orders = JSON.parseArray("[{\"order_no\":\"NB1\",\"order_address\":\"幸福路1号3栋\",\"End_money_both\":\"35.50\",\"end_money_real\":\"35.50\",\"end_money_send\":\"5.00\"},"
                + "{\"order_no\":\"NB2\",\"order_address\":\"幸福路2号5栋\",\"End_money_both\":\"\",\"end_money_real\":\"\",\"end_money_send\":\"\"}]", GoodsInfo.class);
        HomeAdapter adapter = new HomeAdapter(Robolectric.buildActivity(Activity.class).setup().get(), orders);
        List<String> accepted = new ArrayList<>();
        adapter.setOnItemActionListener((orderNo, state, code) -> accepted.add(orderNo));
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("幸福路2号5栋", ((TextView) row.findViewById(R.id.tv_item_order_address)).getText().toString());
        row.findViewById(R.id.btn_item_order_accept).performClick();
        assertEquals(Arrays.asList("NB2"), accepted);
    }

    @Test
    public void orderCenterPortraitShowsTheUsersPicture() {
        // The picture URL is stored before the fragment is created, so the header reads it when it
        // loads.
        SharePre.getInstance(RuntimeEnvironment.getApplication()).setValue("userpic", host + "images/avatar_10001.png");
        ImageView portrait = host(new NearbyMainFragment()).findViewById(R.id.myHeader_iv_portrait);
        // the stand-in's picture is one colour; a code drawn from the address is black and white
        assertTrue(waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable
                && Color.alpha(center(portrait)) == 255 && center(portrait) != Color.BLACK && center(portrait) != Color.WHITE));
    }

    /**
     * Takes the pixel at the middle of the displayed bitmap; the wait compares it to tell which
     * picture was loaded.
     */
    private static int center(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void sellerCenterShowsOrdersThenTurnover() {
        FragmentActivity a = host(new NearbyStoreCenterFragment());
        assertTrue(shows(a, "在线支付", "店付", "幸福路1号3栋"));
        // The business entry switches the seller center from its order list to the turnover
        // figures for today and last month.
        a.findViewById(R.id.store_rela_business).performClick();
        assertTrue(shows(a, "今日", "356.00", "上月", "8920.00"));
    }

    @Test
    public void turningPushOffTurnsOffSoundAndVibration() {
        NearbySetting a = open(NearbySetting.class);
        // Turning push off must uncheck sound, disable the vibrate box and store is_vibrate_open
        // as false. Because getValue defaults to true, a key that was never written fails the
        // check.
        tap(a.getWindow().getDecorView(), "接收推送");
        assertFalse(((CheckBox) a.findViewById(R.id.setting_cb_sound)).isChecked());
        assertFalse(a.findViewById(R.id.setting_cb_vibrate).isEnabled());
        assertFalse(SharePre.getInstance(a).getValue("is_vibrate_open", true));
    }

    @Test
    public void superSourceGoodsOpenTheirDetailWhichShares() {
        FragmentActivity a = host(new SuperSourceFragment());
        assertTrue(shows(a, "不粘炒锅32cm"));
        // The first goods row opens its detail, whose share button starts CommonShareActivity
        // after the server answers.
        row(a, R.id.gv_content, 0).performClick();
        Activity detail = next(a);
        assertTrue(shows(detail, "商品详情"));
        tap(detail.getWindow().getDecorView(), "分享赚");
        assertEquals(CommonShareActivity.class, started(detail).getClass());
    }

    @Test
    public void superSourceAsksForTheSamePageAgainAfterAnEmptyOne() {
        SuperSourceFragment f = new SuperSourceFragment();
        FragmentActivity a = host(f);
        assertTrue(shows(a, "不粘炒锅32cm"));
        // The server gives an empty second page, which ends in the no-more-data toast. The page
        // counter must not advance past it, so the next pull asks toPage 2 again.
        f.onPullUpToRefresh(null);
        assertTrue(waitFor(() -> a.getString(R.string.alert_no_more_data).equals(ShadowToast.getTextOfLatestToast())));
        StubServer.forgetRequests();
        f.onPullUpToRefresh(null);
        assertTrue(waitFor(() -> StubServer.lastRequest("Search/SourceOfGoodsForApp") != null));
        assertEquals("2", StubServer.lastRequest("Search/SourceOfGoodsForApp").get("toPage"));
    }

    @Test
    public void commonSourceSharesWhatTheCollectorAnswers() {
        FragmentActivity a = host(new CommonSourceFragment());
        row(a, R.id.gv_content, 0).findViewById(R.id.searchGoodItem_iv_btn_share).performClick();
        // The share screen's content must carry the text the collector returned for that goods
        // row.
        assertTrue(started(a).getIntent().getStringExtra("content").contains("￥KgLh9001￥"));
    }

    @Test
    public void commonSourceShareWithoutTheCollectorClosesTheLoadingAndSaysSo() {
        FragmentActivity a = host(new CommonSourceFragment());
        View share = row(a, R.id.gv_content, 0).findViewById(R.id.searchGoodItem_iv_btn_share);
        // The host is changed after the row was built, so only the share's collector request
        // fails.
        HttpCollectXutilsClientUtils.APP_HOST = "http://127.0.0.1:1/";
        share.performClick();
        assertTrue(waitFor(() -> a.getString(R.string.share_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commonSourceShareWhosePageFetchFailsClosesTheLoadingAndSaysSo() {
        FragmentActivity a = host(new CommonSourceFragment());
        View share = row(a, R.id.gv_content, 0).findViewById(R.id.searchGoodItem_iv_btn_share);
        // the stand-in answers this token as collected, with a goods page on a host that does not resolve
        SharePre.getInstance(a).setValue("token_id", "collected");
        share.performClick();
        assertTrue(waitFor(() -> a.getString(R.string.share_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void goodsSearchShowsTheKeysGoods() {
        FragmentActivity a = host(new CommonSourceFragment());
        // The search field opens a separate search screen. Submitting a key there lists the
        // server's goods for it.
        a.findViewById(R.id.search_et_content).performClick();
        Activity search = next(a);
        ((EditText) search.findViewById(R.id.search_et_content)).setText("坚果");
        search.findViewById(R.id.search_tv_btnRight).performClick();
        assertTrue(shows(search, "每日坚果30包"));
    }
}
