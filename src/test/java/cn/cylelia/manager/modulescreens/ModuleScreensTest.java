package cn.cylelia.manager.modulescreens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;

/** What the tests of the module screens need beyond StandInTest: a screen for a tab fragment, and a list's rows. */
public abstract class ModuleScreensTest extends StandInTest {

    /** Shows the fragment alone in a screen, as the app's tab screens hold it. */
    static FragmentActivity host(Fragment f) {
        BaseApplication.getBaseApplication().initSdk();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** Waits until the activity started another screen (after a server answer), then opens that one. */
    static Activity started(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** The list (pull-to-refresh or plain) with the id, once its rows arrived. */
    static AdapterView<?> list(Activity a, int id) {
        View v = a.findViewById(id);
        AdapterView<?> l = (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        return l;
    }

    /** Row n of that list, as the list builds it. */
    static View row(Activity a, int id, int n) {
        AdapterView<?> l = list(a, id);
        return l.getAdapter().getView(n, null, l);
    }
}
