/*
 * Exercises address and page screens on top of LetaoHomeTest. The city picked on a list screen
 * goes back into the location screen's field. The store address dialog refuses to save without a
 * place, opens the map screen, lets location through its permission activity, takes the place
 * picked there and saves with a sub-address. The pick-up form loads the saved contact and refuses
 * an empty name. The web and video pages finish at once without a url.
 */
package cn.cylelia.manager.letaohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.common.ui.AddressLocationActivity;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.common.ui.PlayVideoActivity;
import cn.cylelia.manager.letao_module.home.ui.PickUpAddressActivity;
import cn.cylelia.manager.letao_module.home.view.AddLocationAddressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Address selection and location, the pick-up address form, and the web and video pages. */
public class AddressWebTest extends LetaoHomeTest {

    @Test
    public void locationScreenTakesTheCityPickedFromTheServersList() {
        AddressLocationActivity loc = open(AddressLocationActivity.class);
        loc.findViewById(R.id.et_location_address_select).performClick();
        Activity cities = next(loc);
        shows(cities, "北京市", "上海市");
        ListView lv = cities.findViewById(R.id.lv_life_select_address_content);
        // The first row of the city list, 北京市, is clicked, and back hands the choice to the
        // location screen.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_select_address_content).performClick();
        back(loc, cities);
        assertEquals("北京市", ((TextView) loc.findViewById(R.id.et_location_address_select)).getText().toString());
    }

    @Test
    public void storeAddressDialogSavesThePlacePickedOnTheMap() {
        AddLocationAddressDialog d = open(AddLocationAddressDialog.class);
        View root = d.findViewById(android.R.id.content);
        shows(d, "您的店铺还未设置定位地址，请先添加店铺地址。");
        tap(root, "保存");
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        tap(root, "选择位置");
        Activity loc = next(d);
        // Location is granted before the location screen's permission activity returns, so the
        // screen finds it granted and loads nearby places.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        back(loc, next(loc));
        shows(loc, "附近地点1");
        ListView lv = ((PullToRefreshListView) loc.findViewById(R.id.lv_nearby_address_location)).getRefreshableView();
        // Header views come first in the pull-to-refresh list, so skipping their count clicks the
        // first real place.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).performClick();
        back(d, loc);
        // The dialog's address joins the picked place's full address with its name.
        shows(d, "浙江省杭州市西湖区文三路1号附近地点1");
        ((EditText) d.findViewById(R.id.et_dialog_add_location_sub_address)).setText("3号楼101");
        tap(root, "保存");
        // Saving is done by a request, so the finish is polled, and the result code tells the
        // opener the address was saved.
        assertTrue(waitFor(d::isFinishing));
        assertEquals("门店地址保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    @Test
    public void pickUpAddressLoadsTheSavedOneAndAsksForAContact() {
        PickUpAddressActivity a = open(PickUpAddressActivity.class);
        EditText name = a.findViewById(R.id.et_pick_up_name);
        // The test waits for the saved contact to load before clearing it, otherwise the load
        // could fill the name again after the clear.
        assertTrue(waitFor(() -> "张店长".equals(name.getText().toString())));
        name.setText("");
        tap(a.findViewById(android.R.id.content), "保存");
        assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webAndVideoPagesNeedAUrl() {
        // Without a url extra both screens finish while starting.
        assertTrue(open(LetaoWebSiteActivity.class).isFinishing());
        assertTrue(open(PlayVideoActivity.class).isFinishing());
        assertFalse(open(LetaoWebSiteActivity.class, "url", host + "pages/notice.html").isFinishing());
        shows(open(PlayVideoActivity.class, "url", host + "v.html"), "播放视频");
    }
}
