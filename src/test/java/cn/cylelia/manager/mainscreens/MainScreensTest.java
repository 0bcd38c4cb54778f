package cn.cylelia.manager.mainscreens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;

import org.junit.Before;
import org.robolectric.Robolectric;

/** The main screens and the common screens: the app's SDK set-up as after the privacy consent, tabs, and buttons that open screens. */
public abstract class MainScreensTest extends StandInTest {

    @Before
    public void initSdk() {
        BaseApplication.getBaseApplication().initSdk();
    }

    /** The fragment the activity shows now. */
    static Fragment shown(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** Waits until the shown fragment is of the class and shows the text. */
    static boolean shows(FragmentActivity a, Class<?> fragment, String text) {
        return waitFor(() -> shown(a) != null && shown(a).getClass() == fragment && screen(shown(a).getView()).contains(text));
    }

    /** Presses the view with this text (or description), or the part of it or of its list row that takes taps. */
    static void press(View root, String text) {
        if (!waitFor(() -> hit(root, text))) {
            throw new AssertionError("no '" + text + "' in " + screen(root));
        }
    }

    private static boolean hit(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> av = (AdapterView<?>) v;
            for (int i = 0; i < av.getAdapter().getCount(); i++) {
                View row = av.getAdapter().getView(i, null, av);
                View t = labelled(row, text);
                while (t != null && !t.hasOnClickListeners() && t.getParent() instanceof View) {
                    t = (View) t.getParent();
                }
                if (t != null) {
                    View l = t.hasOnClickListeners() ? t : listening(row);
                    return l != null ? l.performClick() : av.performItemClick(row, i, av.getAdapter().getItemId(i)) || true;
                }
            }
            return false;
        }
        if (text.contentEquals(v instanceof TextView ? ((TextView) v).getText() : "" + v.getContentDescription())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick() || true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hit(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static View labelled(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text.contentEquals(v instanceof TextView ? ((TextView) v).getText() : "" + v.getContentDescription())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && !(v instanceof AdapterView) && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = labelled(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The view of a list row that takes its taps. */
    private static View listening(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            View l = c.hasOnClickListeners() ? c : listening(c);
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Presses the text under root and gives the simple name of the screen the activity starts. */
    static String opens(Activity a, View root, String text) {
        press(root, text);
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0] == null ? "nothing" : i[0].getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Waits until the activity starts a screen of the class (passing over the others it starts) and opens it. */
    static <T extends Activity> T started(Activity a, Class<T> c) {
        Intent[] i = new Intent[1];
        if (!waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && c.getName().equals(i[0].getComponent().getClassName()))) {
            throw new AssertionError(c.getSimpleName() + " not started");
        }
        return Robolectric.buildActivity(c, i[0]).setup().get();
    }

    /** Taps the entry of the shown bottom menu (beside the fragments) that shows the text. */
    static void menu(Activity a, String text) {
        ViewGroup root = (ViewGroup) a.findViewById(R.id.fragment_content).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View c = root.getChildAt(i);
            if (c.getId() != R.id.fragment_content && c.isShown() && screen(c).contains(text)) {
                tap(c, text);
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }
}
