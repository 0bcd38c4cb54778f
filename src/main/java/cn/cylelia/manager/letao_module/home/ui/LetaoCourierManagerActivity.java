package cn.cylelia.manager.letao_module.home.ui;

import android.support.v4.app.Fragment;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragmentHostActivity;
import cn.cylelia.manager.letao_module.main.frament.LetaoCourierManagerFragment;

/**
 * 乐淘包裹管理（独立页面，内容是 LetaoCourierManagerFragment）
 */
public class LetaoCourierManagerActivity extends BaseFragmentHostActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_letao_courier_manage;
    }

    @Override
    protected Fragment createFragment() {
        return new LetaoCourierManagerFragment();
    }
}
