package cn.cylelia.manager.common.permission;

import android.Manifest;

/**
 * 权限组常量
 */
public class PermissionsConstants {

    /** 启动页首次申请的权限：存储读写和定位(首页启动即定位) */
    public static final String[] permissions_splash = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
}
