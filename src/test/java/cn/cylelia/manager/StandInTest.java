package cn.cylelia.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.cylelia.manager.base.BaseApplication;

import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.http.HttpH5XutilsClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
import cn.cylelia.manager.utils.SharePrePermis;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/server): the system property
 * {@code app.host} points the app's HTTP clients at a server; by default the stand-in is started
 * here on a free port of 127.0.0.1 and its address is used.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static String host;

    @Before
    public void pointAtStandIn() throws ReflectiveOperationException {
        // each test is a fresh install: the preference singletons outlive Robolectric's reset
        for (Class<?> c : new Class<?>[] {SharePre.class, SharePreHome.class, SharePrePermis.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the device's storage: the app saves to fixed /sdcard/... folders, which the host lacks
        new File("/sdcard").mkdirs();
        host = System.getProperty("app.host");
        if (host == null || host.isEmpty()) {
            host = StubServer.start(0);
        }
        StubServer.forgetRequests();
        AppConfig.isDebug = true;
        HttpClientUtils.APP_HOST = host;
        HttpUtils.APP_HOST = host;
        HttpCollectXutilsClientUtils.APP_HOST = host;
        HttpH5XutilsClientUtils.APP_HOST = host;
    }

    /**
     * Opens a screen by intent, with string extras given as name, value pairs, as a user who has
     * agreed to the privacy terms (the app then sets up its SDKs: image loader, push...).
     */
    public static <T extends Activity> T open(Class<T> c, String... extras) {
        BaseApplication.getBaseApplication().initSdk();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Opens the screen that the activity started last. */
    public static Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            return Robolectric.buildActivity(c, i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a user sees under the view, and those of every row its lists make, joined by " | ". */
    public static String screen(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                texts(ad.getView(i, null, (ViewGroup) v), out);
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
    }

    /** Waits until the screen shows every text; fails with what it shows. */
    public static boolean shows(Activity a, String... texts) {
        View root = a.getWindow().getDecorView();
        boolean ok = waitFor(() -> {
            String s = screen(root);
            for (String t : texts) {
                if (!s.contains(t)) {
                    return false;
                }
            }
            return true;
        });
        if (!ok) {
            throw new AssertionError("screen: " + screen(root));
        }
        return true;
    }

    /** Gives the caller the result the finished screen set, as the system would. */
    public static void back(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Taps the first list row under root that shows the text: the row's own listener, or the list's item click. */
    public static boolean tapRow(View root, String text) {
        if (!tapsRow(root, text)) {
            throw new AssertionError("no row '" + text + "' in " + screen(root));
        }
        return true;
    }

    private static boolean tapsRow(View v, String text) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter ad = list.getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                View row = ad.getView(i, null, list);
                if (screen(row).contains(text)) {
                    return row.hasOnClickListeners() ? row.performClick() : list.performItemClick(row, i, ad.getItemId(i)) || true;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapsRow(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taps the visible view whose text is exactly this one, as a finger does: the tap goes to that
     * view when it takes taps, else to the nearest view holding it that does.
     */
    public static void tap(View root, String text) {
        waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no '" + text + "' in " + screen(root));
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : v).performClick();
    }

    /** The visible text view under v whose text is exactly this one, or null. */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The class names of the fragments shown now, each followed by those it shows inside it. */
    public static List<String> visibleFragments(FragmentManager m) {
        List<String> names = new ArrayList<>();
        for (Fragment f : m.getFragments()) {
            if (f.isVisible()) {
                names.add(f.getClass().getSimpleName());
                names.addAll(visibleFragments(f.getChildFragmentManager()));
            }
        }
        return names;
    }

    /** Runs the main looper until the condition holds (answers come from the stand-in on other threads). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // lets the clock move too, so that posted layout passes run and lists get their rows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
