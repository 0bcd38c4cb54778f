package cn.cylelia.manager.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.common.permission.PermissionsConstants;
import cn.cylelia.manager.module.common.ui.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): launches the app as a user does, against the stand-in server, logs in
 * with -Daccount / -Dpassword and prints each screen it reaches. The start tests go the same way.
 */
public class AppStart extends StandInTest {

    static boolean print = true;

    @Test
    public void start() {
        Activity main = launchAndLogin(System.getProperty("account", "13800000000"),
                System.getProperty("password", "123456"));
        waitFor(() -> texts(main).size() > 6);
        show(main);
    }

    /** Splash, privacy dialog, permissions, welcome pages, login; returns the first main screen. */
    public static Activity launchAndLogin(String account, String password) {
        Activity login = toLogin();
        Intent next = login(login, account, password);
        return next == null ? login : open(next);
    }

    /** From the launcher to the login screen. */
    public static Activity toLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        Dialog privacy = ShadowDialog.getLatestDialog();
        show(privacy.getWindow().getDecorView(), "隐私政策");
        privacy.findViewById(R.id.tv_privacy_agreement_btn_confirm).performClick();
        String[] perms = PermissionsConstants.permissions_splash;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        int[] granted = new int[perms.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(100, perms, granted);
        Activity welcome = open(started(splash));
        welcome.findViewById(R.id.welcome_tv_enter).performClick();
        return open(started(welcome));
    }

    /** Types the account and password and taps login; returns the screen it starts, or null. */
    public static Intent login(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_login_uname)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.tv_btn_login).performClick();
        return started(login);
    }

    /** The next screen the activity starts (the system's permission request is not a screen). */
    static Intent started(Activity from) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            found[0] = shadowOf(from).getNextStartedActivity();
            while (found[0] != null && found[0].getComponent() == null) {
                found[0] = shadowOf(from).getNextStartedActivity();
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            show(a);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void show(Activity a) {
        show(a.getWindow().getDecorView(), a.getClass().getSimpleName());
    }

    static void show(View root, String name) {
        if (print) {
            System.out.println("== " + name + ": " + String.join(" | ", texts(root)));
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts a user sees on the screen. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
