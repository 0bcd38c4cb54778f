package cn.cylelia.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.http.HttpH5XutilsClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
import cn.cylelia.manager.utils.SharePrePermis;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        host = System.getProperty("app.host");
        if (host == null || host.isEmpty()) {
            host = StubServer.start(0);
        }
        AppConfig.isDebug = true;
        HttpClientUtils.APP_HOST = host;
        HttpUtils.APP_HOST = host;
        HttpCollectXutilsClientUtils.APP_HOST = host;
        HttpH5XutilsClientUtils.APP_HOST = host;
    }

    /** Runs the main looper until the condition holds (answers come from the stand-in on other threads). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
