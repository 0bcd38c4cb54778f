package cn.cylelia.manager.parta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;

import java.time.Duration;

import org.junit.Before;

/** Part A screens: the app's SDK set-up as after the privacy consent, and what a screen shows. */
public abstract class PartATest extends StandInTest {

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

    /** Waits until the shown fragment is of the class and one of its views shows the text. */
    static boolean shows(FragmentActivity a, Class<?> fragment, String text) {
        return waitFor(() -> shown(a) != null && shown(a).getClass() == fragment && has(shown(a).getView(), text));
    }

    /** Whether a visible TextView under v contains the text (lists are laid out first). */
    static boolean has(View v, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return find(v, text);
    }

    private static boolean find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
