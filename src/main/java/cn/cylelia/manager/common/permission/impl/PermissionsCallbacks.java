package cn.cylelia.manager.common.permission.impl;

import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * request permissions listener for callback.
 */

public interface PermissionsCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * 成功时触发
     *
     * @param requestCode requestCode
     * @param perms       perms
     */
    void onPermissionsGranted(int requestCode, List<String> perms);

    /**
     * 失败触发
     *
     * @param requestCode requestCode
     * @param perms       perms
     */
    void onPermissionsDenied(int requestCode, List<String> perms);
}
