package cn.cylelia.manager.letaohome;

import android.app.Activity;
import android.view.View;

import cn.cylelia.manager.StandInTest;

import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What the letao home, common and coupon tests need beyond StandInTest: results back to the caller, list rows, popups. */
public abstract class LetaoHomeTest extends StandInTest {

    /** The content of the window the screen opened last (a popup). */
    static View popup(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }
}
