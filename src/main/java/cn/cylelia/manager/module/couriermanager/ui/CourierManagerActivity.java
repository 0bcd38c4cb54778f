/*
 * Shows the courier management screen by giving BaseFragmentHostActivity its layout and a new
 * CourierManagerFragment to host.
 */
package cn.cylelia.manager.module.couriermanager.ui;

import android.support.v4.app.Fragment;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragmentHostActivity;
import cn.cylelia.manager.module.main.fragment.CourierManagerFragment;

/**
 * 快递管理（独立页面，内容是 CourierManagerFragment）
 */
public class CourierManagerActivity extends BaseFragmentHostActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_courier_manager;
    }

    /**
     * Returns a new fragment instance on each call.
     */
    @Override
    protected Fragment createFragment() {
        return new CourierManagerFragment();
    }
}
