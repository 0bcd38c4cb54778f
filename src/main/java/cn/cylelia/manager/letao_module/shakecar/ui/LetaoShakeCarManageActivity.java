package cn.cylelia.manager.letao_module.shakecar.ui;

import android.os.Bundle;
import android.view.View;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.letao_module.main.frament.LetaoShakeCarManageFragment;

/**
 * 摇摇车设备管理（独立页面，内容是 LetaoShakeCarManageFragment）
 */
public class LetaoShakeCarManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_shake_car_manage);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new LetaoShakeCarManageFragment()).commit();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // 首页里隐藏的返回键，单独打开时显示出来
        View back = findViewById(R.id.titlebarCommon_iv_btnLeft);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
