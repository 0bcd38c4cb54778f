package cn.cylelia.manager.partc;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Part C helpers: open a screen by intent, read what it shows (texts and list rows). */
public abstract class PartCTest extends StandInTest {

    /** The user has agreed to the privacy terms, so the app's SDKs (image loader...) are set up. */
    @Before
    public void agreed() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSdk();
    }

    /** Waits until the screen shows the text (in a view or in a row of one of its lists). */
    protected static boolean shows(Activity a, String text) {
        return waitFor(() -> texts(a.getWindow().getDecorView(), new StringBuilder()).indexOf(text) >= 0);
    }

    /** Number of rows of the longest list on the screen. */
    protected static int rows(View v) {
        int n = v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null
                ? ((AdapterView<?>) v).getAdapter().getCount() : 0;
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            n = ((RecyclerView) v).getAdapter().getItemCount();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n = Math.max(n, rows(((ViewGroup) v).getChildAt(i)));
            }
        }
        return n;
    }

    static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                View row = ad.getView(i, null, (ViewGroup) v);
                if (row != null) {
                    texts(row, out);
                }
            }
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView.Adapter ad = ((RecyclerView) v).getAdapter();
            for (int i = 0; i < ad.getItemCount(); i++) {
                RecyclerView.ViewHolder vh = ad.createViewHolder((ViewGroup) v, ad.getItemViewType(i));
                ad.bindViewHolder(vh, i);
                texts(vh.itemView, out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
