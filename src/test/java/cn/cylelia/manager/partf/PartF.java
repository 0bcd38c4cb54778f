package cn.cylelia.manager.partf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.start.AppStart;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens part F's screens by intent against the stand-in and reads what they show. */
public abstract class PartF extends StandInTest {

    static void ready() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSdk();
    }

    static String text(Activity a) {
        return String.join(" | ", AppStart.texts(a));
    }

    /** Waits until the pull-to-refresh list holds n rows; returns its adapter. */
    static ListAdapter rows(Activity a, int id, int n) {
        AdapterView<?> v = (AdapterView<?>) ((PullToRefreshBase<?>) a.findViewById(id)).getRefreshableView();
        waitFor(() -> v.getAdapter() != null && v.getAdapter().getCount() == n);
        return (ListAdapter) v.getAdapter();
    }

    /** The texts of one list row. */
    static String row(ListAdapter adapter, int position) {
        return String.join(" | ", AppStart.texts(adapter.getView(position, null, null)));
    }
}
