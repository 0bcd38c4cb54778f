package cn.cylelia.manager.partb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.common.ui.AddressLocationActivity;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.common.ui.PlayVideoActivity;
import cn.cylelia.manager.letao_module.home.ui.PickUpAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Address selection and location, the pick-up address form, and the web and video pages. */
public class AddressWebTest extends PartBTest {

    @Test
    public void locationScreenTakesTheCityPickedFromTheServersList() {
        AddressLocationActivity loc = open(AddressLocationActivity.class);
        loc.findViewById(R.id.et_location_address_select).performClick();
        Activity cities = next(loc);
        shows(cities, "北京市", "上海市");
        ListView lv = cities.findViewById(R.id.lv_life_select_address_content);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_select_address_content).performClick();
        back(loc, cities);
        assertEquals("北京市", ((TextView) loc.findViewById(R.id.et_location_address_select)).getText().toString());
    }

    @Test
    public void pickUpAddressLoadsTheSavedOneAndAsksForAContact() {
        PickUpAddressActivity a = open(PickUpAddressActivity.class);
        EditText name = a.findViewById(R.id.et_pick_up_name);
        assertTrue(waitFor(() -> "张店长".equals(name.getText().toString())));
        name.setText("");
        tap(a.findViewById(android.R.id.content), "保存");
        assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webAndVideoPagesNeedAUrl() {
        assertTrue(open(LetaoWebSiteActivity.class).isFinishing());
        assertTrue(open(PlayVideoActivity.class).isFinishing());
        assertFalse(open(LetaoWebSiteActivity.class, "url", host + "pages/notice.html").isFinishing());
        shows(open(PlayVideoActivity.class, "url", host + "v.html"), "播放视频");
    }
}
