/*
 * Wraps Android runtime permission requests for an Activity, a support Fragment or a platform
 * Fragment, passed in as a plain Object. requestPermissions asks the system only when a permission
 * is missing, and otherwise reports the grant straight to PermissionsCallbacks. The caller must
 * forward its onRequestPermissionsResult to the method of the same name here, which sorts the
 * results into granted and denied lists. After a denial, checkDeniedPermissionsNeverAskAgain can
 * show a single static dialog that leads to the app's system settings page, opened with request
 * code REQ_PER_CODE.
 */
package cn.cylelia.manager.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.permission.impl.PermissionsCallbacks;
import cn.cylelia.manager.common.view.PermissionsDialog;
import cn.cylelia.manager.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsUtil {

    private static final String TAG = "PermissionsUtil";

    /**
     * Request code used when opening the app settings screen from the dialog; the caller sees it
     * again in onActivityResult.
     */
    public static final int REQ_PER_CODE = 100;

    private static PermissionsDialog mPermissionsDialog;
    /**
     * Static, so at most one "go to settings" dialog is tracked at a time. It keeps a reference to
     * the activity that built it until one of its buttons is clicked or it is replaced.
     */
    private static PermissionsDialog mPermissionsAgainDialog;

    /**
     * Check if the calling context has a set of permissions.
     *
     * @param context     caller context
     * @param permissions list of permission to be check
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        // Always return true if SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < 23) {
            Log.w(TAG, "hasPermissions: API version < M, returning true by default");
            return true;
        }

        // Stops at the first permission that is not granted; an empty perms array skips the loop
        // and returns true.
        for (String permission : permissions) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Object object, String rationale, int requestCode, boolean finish, String... perms) {
        // Fills in the platform OK and Cancel string ids as the button labels.
        requestPermissions(object, rationale, android.R.string.ok, android.R.string.cancel, requestCode, finish, perms);
    }

    /**
     * Request a set of permissions. If all of them are already granted, the caller is
     * notified through {@link PermissionsCallbacks#onPermissionsGranted(int, List)}.
     *
     * @param object      Activity or Fragment that is requesting the permissions.
     * @param requestCode request code to track this request.
     * @param perms       a set of permissions to be requested.
     */
    public static void requestPermissions(Object object,
                                          String rationale,
                                          @StringRes int positiveButton,
                                          @StringRes int negativeButton,
                                          int requestCode,
                                          boolean finish,
                                          String... perms) {

        // Throws IllegalArgumentException before any check if object is not a supported caller.
        checkCallingObjectSuitability(object);

        // If even one permission is missing, the whole perms set is requested, including those
        // already granted. Otherwise the full list is reported as granted right away, and only if
        // object implements PermissionsCallbacks.
        if (!hasPermissions(getActivity(object), perms)) {
            executePermissionsRequest(object, perms, requestCode);
        } else {
            if (object instanceof PermissionsCallbacks) {
                ((PermissionsCallbacks) object).onPermissionsGranted(requestCode, Arrays.asList(perms));
            }
        }
    }

    /**
     * Accepts an Activity or a support Fragment at any API level, and a platform Fragment only on
     * API 23 and up, because platform Fragment.requestPermissions exists only from that level.
     * Anything else throws IllegalArgumentException, with a separate message for a platform
     * Fragment on an older device.
     */
    private static void checkCallingObjectSuitability(Object object) {
        // Make sure Object is an Activity or Fragment
        boolean isActivity = object instanceof Activity;
        boolean isFragment = object instanceof Fragment;
        boolean isAppFragment = object instanceof android.app.Fragment;
        boolean isMinSdkM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        if (!(isFragment || isActivity || (isAppFragment && isMinSdkM))) {
            if (isAppFragment) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

    /**
     * The system returns false both before a permission was ever asked and after the user chose
     * not to be asked again. Because of that, callers use it only on permissions that were just
     * denied. Any other object type gets false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRequestPermissionRationale(Object object,
                                                                String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else {
            return false;
        }
    }

    /**
     * Each caller type uses its own requestPermissions, so the result returns to that same
     * Activity's or Fragment's onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void executePermissionsRequest(Object object, String[] perms, int requestCode) {
        checkCallingObjectSuitability(object);

        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    /**
     * Returns null for an unsupported object, and a Fragment that is not attached also yields
     * null.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Activity getActivity(Object object) {
        if (object instanceof Activity) {
            return ((Activity) object);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        } else {
            return null;
        }
    }

    /**
     * Handle the result of a permission request, should be called from the calling {@link Activity}'s
     * {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])}
     * method.
     * <p>
     * If any permissions were granted or denied, the {@code object} will receive the appropriate
     * callbacks through {@link PermissionsCallbacks}.
     *
     * @param requestCode  requestCode argument to permission result callback.
     * @param permissions  permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     * @param object       {@link Activity} or {@link Fragment} receiving result.
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions,
                                                  int[] grantResults,
                                                  Object object) {
        checkCallingObjectSuitability(object);

        // Make a collection of granted and denied permissions from the request.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read at the same index as permissions. Example: permissions [CAMERA,
        // LOCATION] with results [GRANTED, DENIED] gives onPermissionsGranted with [CAMERA] and
        // then onPermissionsDenied with [LOCATION]. Empty arrays produce no callbacks.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Report granted permissions, if any.
        if (!granted.isEmpty() && object instanceof PermissionsCallbacks) {
            ((PermissionsCallbacks) object).onPermissionsGranted(requestCode, granted);
        }

        // Report denied permissions, if any.
        if (!denied.isEmpty() && object instanceof PermissionsCallbacks) {
            ((PermissionsCallbacks) object).onPermissionsDenied(requestCode, denied);
        }
    }

    /**
     * start系统权限设置。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void startAppSettingsScreen(Object object, Intent intent) {
        // Starting for a result from the same object routes the return from settings to its
        // onActivityResult with REQ_PER_CODE.
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, REQ_PER_CODE);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, REQ_PER_CODE);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).startActivityForResult(intent, REQ_PER_CODE);
        }
    }

    /**
     * 检查被拒绝的权限中是否有不再需要给出解释的权限，有则弹框引导用户去设置界面并返回true
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object object, String message, @StringRes int positiveButton, @StringRes int negativeButton, boolean finish, List<String> deniedPermissions) {
        // Delegates with no extra click listener.
        return checkDeniedPermissionsNeverAskAgain(object, message, positiveButton, negativeButton, null, finish, deniedPermissions);
    }

    /**
     * 检查被拒绝的权限中是否有不再需要给出解释的权限，有则弹框引导用户去设置界面并返回true
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object object,
                                                              String message,
                                                              @StringRes int positiveButton,
                                                              @StringRes int negativeButton,
                                                              @Nullable DialogInterface.OnClickListener onClickListener,
                                                              final boolean finish,
                                                              List<String> deniedPermissions) {
        // Finds the first denied permission for which no rationale would be shown. Example: with
        // denied [A, B], where A would still show a rationale and B would not, the loop ends at B
        // with true. An empty list leaves the flag false, so no dialog is shown.
        boolean shouldShowNeverAsk = false;
        for (String perm : deniedPermissions) {
            shouldShowNeverAsk = !shouldShowRequestPermissionRationale(object, perm);
            if (shouldShowNeverAsk) {
                break;
            }
        }
        if (shouldShowNeverAsk) {
            final Activity activity = getActivity(object);
            // With no host Activity no dialog can be built, but true is still returned because a
            // never-ask permission was found.
            if (activity == null) {
                return true;
            }
            // A dialog is built only when none is tracked or the tracked one is hidden, so
            // repeated denials while it is visible do not stack dialogs.
            if ((mPermissionsAgainDialog == null) || (mPermissionsAgainDialog != null && !mPermissionsAgainDialog.isShowing())) {
                mPermissionsAgainDialog = new PermissionsDialog(activity);
                mPermissionsAgainDialog.setContent(message);
                mPermissionsAgainDialog.setTipsVisible(false);
                // When finish is false only the settings button is shown. When finish is true a
                // cancel button is added, and clicking either button also finishes the activity.
                if (!finish) {
                    mPermissionsAgainDialog.setOnlyButtonText(activity.getResources().getString(R.string.permissions_request_setting));
                } else {
                    mPermissionsAgainDialog.setButtonText(activity.getResources().getString(R.string.cancel), activity.getResources().getString(R.string.permissions_request_setting));
                }
                mPermissionsAgainDialog.setOnClickButtonListener(new PermissionsDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        // Clearing the static field drops its hold on the activity and lets the
                        // next call build a new dialog.
                        mPermissionsAgainDialog = null;
                        if (finish) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onClickButtonRight() {
                        mPermissionsAgainDialog = null;
                        //跳转应用权限设置界面
                        startAppSettingPermissions(activity, object);
                        if (finish) {
                            activity.finish();
                        }
                    }
                });
                mPermissionsAgainDialog.show();
            }
        }
        // True means at least one denied permission can no longer be requested from inside the
        // app.
        return shouldShowNeverAsk;
    }

    /**
     * 被授予的权限拒绝时，引导用户跳转到应用权限设置界面
     */
    private static void startAppSettingPermissions(Activity activity, Object object) {
        // Opens the app's own details page in system settings, addressed by a package URI. If
        // starting it throws, for example when no activity handles the intent, a toast asks the
        // user to enable the permissions by hand.
        try {
            Intent appSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            appSettings.setData(uri);
            startAppSettingsScreen(object, appSettings);
        } catch (Exception e) {
            ToastUtil.showBigText(activity, "请打开手机设置功能开启应用相关权限");
        }
    }
}
