/*
 * Gives BaseFragmentHostActivity its layout and a LetaoShakeCarManageFragment, which the base
 * class hosts as this screen's content.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.support.v4.app.Fragment;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragmentHostActivity;
import cn.cylelia.manager.letao_module.main.frament.LetaoShakeCarManageFragment;

/**
 * 摇摇车设备管理（独立页面，内容是 LetaoShakeCarManageFragment）
 */
public class LetaoShakeCarManageActivity extends BaseFragmentHostActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_letao_shake_car_manage;
    }

    @Override
    protected Fragment createFragment() {
        // Returns a new fragment instance on each call.
        return new LetaoShakeCarManageFragment();
    }
}
