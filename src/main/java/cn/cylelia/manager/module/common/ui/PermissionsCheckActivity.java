/*
 * Asks for one permission group, chosen by the from_type extra, then closes, using
 * setResult(RESULT_OK) to report a grant to the caller. The grant and deny outcomes come back
 * through PermissionsUtil to the callbacks below. For type 1 a grant also opens the dialer with
 * the phone extra; for location, a from_need of 0 makes a denial simply close the screen.
 */
package cn.cylelia.manager.module.common.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.permission.PermissionsUtil;
import cn.cylelia.manager.common.permission.impl.PermissionsCallbacks;
import cn.cylelia.manager.common.statusbar.StatusBarUtil;

import java.util.List;

/**
 * 权限管理界面
 */

public class PermissionsCheckActivity extends FragmentActivity implements PermissionsCallbacks {

    /**
     * Copied from the from_need extra; 0 with a location request means the caller accepts a denial
     * without further prompts.
     */
    private int mNeed;
    private Intent mFromIntent;
    private int mFromType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_permissions_check);
        mFromIntent = getIntent();
        mFromType = mFromIntent.getIntExtra("from_type",0);
        mNeed = mFromIntent.getIntExtra("from_need",0);
        requestStoragePermission();
    }

    /**
     * 按来源类型申请对应的权限组：1电话，2定位，3相机，4存储
     */
    private void requestStoragePermission() {
        // All four groups use request code 100; any other from_type closes the screen at once
        // without setting a result.
        if(1 == mFromType) {
            PermissionsUtil.requestPermissions(this,getString(R.string.permissions_request_content), 100, true, new
                    String[]{Manifest.permission.CALL_PHONE});
        } else if(2 == mFromType) {
            PermissionsUtil.requestPermissions(this,getString(R.string.permissions_request_content), 100, true, new
                    String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        } else if(3 == mFromType) {
            PermissionsUtil.requestPermissions(this,getString(R.string.permissions_request_content), 100, true, new
                    String[]{Manifest.permission.CAMERA});
        } else if(4 == mFromType) {
            PermissionsUtil.requestPermissions(this,getString(R.string.permissions_request_content), 100, true, new
                    String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
            finish();
        }
    }

    /**
     * 当权限被授予的时候执行回调
     *
     * @param requestCode 权限请求的识别码
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Type 1 opens the dialer prefilled with the phone extra; ACTION_DIAL shows the number
        // without placing the call.
        if(1 == mFromType) {
            String phone = mFromIntent.getStringExtra("phone");
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phone));
            startActivity(intent);
        }
        // RESULT_OK is set for every type on grant, so the caller can proceed after finish.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 当权限被拒绝的时候执行回调
     *
     * @param requestCode 权限请求的识别码
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // Location that is not needed is dropped quietly, skipping the never-ask-again check.
        if((2 == mFromType)&&(0 == mNeed)) {
            finish();
            return;
        }
        boolean neverCheckAgain = PermissionsUtil.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.permissions_request_again_content), R.string.permissions_request_setting,
                R.string.cancel, true, perms);
        // When the check returns true the screen stays open; otherwise it closes with no result
        // set.
        if (neverCheckAgain == false) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 交给PermissionsUtil分发授予/拒绝回调
        PermissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected void setStatusBar(boolean isDark) {
        // The status bar is made translucent first, then its icons are tinted dark when the device
        // supports it.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, isDark)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }
}
