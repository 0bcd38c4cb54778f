/*
 * Shows whether location, camera and storage permissions are granted and whether push is on, and
 * sends the user to the matching system setting or explanation page. init reads the push state
 * from JPushInterface and fills the permission labels through checkPermissions. On API 23 and
 * later, tapping a permission row opens this app's system settings page with request code 1001,
 * and onActivityResult re-runs checkPermissions on return so the labels reflect any change. The
 * push row opens a confirmation dialog whose right button calls resumePush or stopPush and updates
 * the label. The detail rows open WebSiteActivity with the explanation page for that permission.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * 隐私权限
 */
public class PermissionsSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_location;
    private TextView tv_camera;
    private TextView tv_write;
    private TextView tv_push;

    /**
     * A group counts as granted only if every entry is granted (see hasPermissions).
     */
    private String[] mPermissionsLocation = new String[]{//定位相关权限
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private String[] mPermissionsCamera = new String[]{//相机相关权限
            Manifest.permission.CAMERA
    };

    /**
     * Both read and write must be granted for the storage label to read "已开启".
     */
    private String[] mPermissionsWrite = new String[]{//SD存储卡相关权限
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    //权限隐私说明的地址
    private String mLocationUrl = "http://p.company.example/hd/xy/position.html";
    /**
     * Each address is passed as the "url" extra to WebSiteActivity by its detail row in onClick.
     */
    private String mCameraUrl = "http://p.company.example/hd/xy/camera.html";
    private String mWriteUrl = "http://p.company.example/hd/xy/storage.html";
    //推送是否开启提示
    private CommonDialog mPushTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions_set);
        init();
    }

    private void init() {
        //titlebar
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setText("隐私权限设置");

        tv_location = (TextView) findViewById(R.id.tv_permission_location);
        tv_camera = (TextView) findViewById(R.id.tv_permission_camera);
        tv_write = (TextView) findViewById(R.id.tv_permission_write);
        tv_push = (TextView) findViewById(R.id.tv_permission_push);
        tv_location.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_write.setOnClickListener(this);
        tv_push.setOnClickListener(this);

        findViewById(R.id.tv_permission_location_detail).setOnClickListener(this);
        findViewById(R.id.tv_permission_camera_detail).setOnClickListener(this);
        findViewById(R.id.tv_permission_write_detail).setOnClickListener(this);

        // The push label is set once here and changes again only through the dialog in onClick.
        if (JPushInterface.isPushStopped(getApplicationContext())) {//如果推送已关闭
            tv_push.setText("已关闭");
        } else {
            tv_push.setText("已开启");
        }

        checkPermissions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_permission_location:
            case R.id.tv_permission_camera:
            case R.id.tv_permission_write:
                // Below API 23 the tap does nothing; hasPermissions reports true there, so these
                // rows already read "已开启".
                if (Build.VERSION.SDK_INT >= 23) {
                    startAppSettingPermissions();
                }
                break;
            case R.id.tv_permission_location_detail:
                startActivity(new Intent(mContext, WebSiteActivity.class).putExtra("url", mLocationUrl));
                break;
            case R.id.tv_permission_camera_detail:
                startActivity(new Intent(mContext, WebSiteActivity.class).putExtra("url", mCameraUrl));
                break;
            case R.id.tv_permission_write_detail:
                startActivity(new Intent(mContext, WebSiteActivity.class).putExtra("url", mWriteUrl));
                break;
            case R.id.tv_permission_push:
                // Push state is read at tap time and captured as final, so the dialog's action
                // always matches the question it shows.
                final boolean isPushStop = JPushInterface.isPushStopped(getApplicationContext());
                mPushTipsDialog = new CommonDialog(mContext);
                mPushTipsDialog.setButtonText("取消", "确定");
                if (isPushStop) {
                    mPushTipsDialog.setContent("您确定要开启推送吗？");
                } else {
                    mPushTipsDialog.setContent("您确定要关闭推送吗？");
                }
                mPushTipsDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    // The left button ("取消") performs no action here.
                    @Override
                    public void onClickButtonLeft() {

                    }

                    @Override
                    public void onClickButtonRight() {
                        if (isPushStop) {
                            JPushInterface.resumePush(getApplicationContext());//开启推送
                            tv_push.setText("已开启");
                        } else {
                            JPushInterface.stopPush(getApplicationContext());//停止或关闭推送
                            tv_push.setText("已关闭");
                        }
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Each label reads "已开启" when all permissions in its group are granted and "去设置"
        // otherwise.
        if (hasPermissions(mContext, mPermissionsLocation)) {
            tv_location.setText("已开启");
        } else {
            tv_location.setText("去设置");
        }

        if (hasPermissions(mContext, mPermissionsCamera)) {
            tv_camera.setText("已开启");
        } else {
            tv_camera.setText("去设置");
        }

        if (hasPermissions(mContext, mPermissionsWrite)) {
            tv_write.setText("已开启");
        } else {
            tv_write.setText("去设置");
        }
    }

    /**
     * 打开软件隐私权限设置界面
     */
    private void startAppSettingPermissions() {
        try {
            // The "package:" URI built from this app's package name opens this app's details page;
            // request code 1001 is the one onActivityResult uses to refresh the labels. If no
            // activity handles the intent, the catch shows a toast asking the user to open the
            // settings manually.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            ToastUtil.showText(mContext, "请打开手机设置功能开启应用相关权限");
        }
    }

    /**
     * 权限校验
     *
     * @param permissions 权限
     */
    private boolean hasPermissions(Context context, String... permissions) {
        // Before Android M, permissions are granted at install time, so every group is reported as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Returns false on the first permission that is not granted; an empty array returns true.
        for (String permission : permissions) {
            boolean isGranted = (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
            if (!isGranted) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, because leaving the settings page does not report a result;
        // only the request code is checked before re-reading the permissions.
        if (requestCode == 1001) {
            checkPermissions();
        }
    }

}
