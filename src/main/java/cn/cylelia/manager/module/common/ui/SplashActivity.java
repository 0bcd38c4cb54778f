/*
 * Launch screen that walks through a fixed chain before leaving: the privacy agreement, then a
 * one-time permission request, then a one-second timer. The timer opens WelcomeActivity on first
 * open and LoginActivity otherwise. The agreement and first-request flags are kept in
 * SharePrePermis, so later launches skip straight ahead. onStop cancels the timer and onRestart
 * re-runs the chain from the agreement check, so returning to this screen still leads on. The Back
 * key is swallowed so the splash cannot be left by hand.
 */
package cn.cylelia.manager.module.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.permission.PermissionsConstants;
import cn.cylelia.manager.common.permission.PermissionsUtil;
import cn.cylelia.manager.common.permission.impl.PermissionsCallbacks;
import cn.cylelia.manager.common.statusbar.StatusBarUtil;
import cn.cylelia.manager.common.view.PrivacyAgreTipsDialog;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePrePermis;

import com.mob.MobSDK;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends FragmentActivity implements PermissionsCallbacks {

    private Timer timer;
    private PrivacyAgreTipsDialog mPrivacyAgreTipsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_splash);
        // When not the root of its task, for example when the app is already running underneath,
        // it closes at once without running the chain.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        //check privacy agreement
        checkPrivacyAgreement();
    }

    /**
     * Runs on the Timer's own thread; it cancels the timer before navigating, so a later stopTimer
     * call finds nothing left to cancel.
     */
    public void gotoWelcomeActivity() {
        stopTimer();
        gotoHome();
    }

    private void gotoHome() {
        //首次启动进入欢迎页，否则进入登录页
        if (SharePre.getInstance(this).getValue("firstOpen", true)) {
            startActivity(new Intent(this, WelcomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing here keeps Back on the next screen from returning to the splash.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the chain after onStop cancelled the timer; with the agreement and
        // first-request flags already stored, this leads straight to startTimer.
        checkPrivacyAgreement();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Cancelling here stops navigation from firing while the screen is hidden.
        stopTimer();
        super.onStop();
    }

    /*开始计时*/
    public void startTimer() {
        // A cancelled Timer cannot be scheduled again, so stopTimer drops it to null and a fresh
        // one is created here.
        if (timer == null)
            timer = new Timer();
        // A one-shot task that runs once after 1000 ms on the Timer's background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                gotoWelcomeActivity();
            }
        }, 1000);
    }

    /*停止计时*/
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Consuming the Back key-up keeps the user on the splash until the chain finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void checkPrivacyAgreement() {
        String is_agree = SharePrePermis.getInstance(this).getValue("privacy_agreement", "");
        if (TextUtils.isEmpty(is_agree)) {
            // Equivalent to "null or not showing"; it stops onRestart from stacking a second
            // dialog over one that is still visible.
            if (mPrivacyAgreTipsDialog == null
                    || (mPrivacyAgreTipsDialog != null && !mPrivacyAgreTipsDialog.isShowing())) {
                mPrivacyAgreTipsDialog = new PrivacyAgreTipsDialog(this);
                mPrivacyAgreTipsDialog.setOnDialogListener(new PrivacyAgreTipsDialog.OnDialogListener() {
                    @Override
                    public void onPrivacyAgreConfirm() {
                        // The SDKs are started only after the user agrees; then the flag is
                        // stored, the grant is reported to MobSDK, and the permission step
                        // follows.
                        BaseApplication.getBaseApplication().initSdk();
                        SharePrePermis.getInstance(SplashActivity.this).setValue("privacy_agreement", "1");
                        MobSDK.submitPolicyGrantResult(true, null);
                        requestStoragePermission();
                    }
                }).setStep(1).show();
            }
        } else {
            requestStoragePermission();
        }
    }

    /*首次启动时请求权限*/
    private void requestStoragePermission() {
        // An empty value means the permission request has never been made.
        String first = SharePrePermis.getInstance(this).getValue("splash_first", "");
        if (TextUtils.isEmpty(first)) {
            PermissionsUtil.requestPermissions(this, getString(R.string.permissions_request_content), 100, false,
                    PermissionsConstants.permissions_splash);
            // Stored as soon as the request is issued, not when it is answered, so the request is
            // made at most once and later runs go straight to startTimer.
            SharePrePermis.getInstance(this).setValue("splash_first", "1");
        } else {
            startTimer();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Advances only when the granted list holds exactly three entries; any other count starts
        // no timer here.
        if (perms.size() == 3) {
            startTimer();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial still moves on to the timer, so the user is never stuck on the splash.
        startTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the callback target for PermissionsUtil.
        PermissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected void setStatusBar(boolean statusBarDarkTheme) {
        StatusBarUtil.setTranslucentStatus(this);
        // When the dark-theme call returns false, a fixed status bar color is set instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, statusBarDarkTheme)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }
}
