package cn.cylelia.manager.partd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.start.AppStart;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Part D screens opened by intent against the stand-in; the texts a user sees after the answer. */
public abstract class PartD extends StandInTest {

    @Before
    public void agreedPrivacy() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSdk();
    }

    static void tapInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

}
