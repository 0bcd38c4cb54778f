package cn.cylelia.manager.letaostore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.cylelia.manager.StandInTest;

/** What the letao store, member and my tests need beyond StandInTest: a row of the first list under a view, to tap what is in it. */
public abstract class LetaoStoreTest extends StandInTest {

    /** The row view the first list (with an adapter) under root makes for this position, or null. */
    protected static View row(View root, int position) {
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            return ((AdapterView<?>) root).getAdapter().getView(position, null, (ViewGroup) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), position);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
