package cn.cylelia.manager.partc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.cylelia.manager.StandInTest;

/** Part C helper beyond StandInTest: a row of the first list under a view, to tap what is in it. */
public abstract class PartCTest extends StandInTest {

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
