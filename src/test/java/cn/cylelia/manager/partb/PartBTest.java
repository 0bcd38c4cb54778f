package cn.cylelia.manager.partb;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.Adapter;

import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.start.AppStart;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Part B screens opened by intent, after the start's privacy consent (image loader ready). */
public abstract class PartBTest extends StandInTest {

    @Before
    public void consented() {
        BaseApplication.application.initSdk();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** All texts on the screen, joined. */
    static String screen(Activity a) {
        return String.join("|", AppStart.texts(a));
    }

    /** The texts of every row a list's adapter makes, joined. */
    static String rows(AbsListView list) {
        StringBuilder sb = new StringBuilder();
        Adapter ad = list.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            sb.append(String.join("|", AppStart.texts(ad.getView(i, null, list)))).append('\n');
        }
        return sb.toString();
    }
}
