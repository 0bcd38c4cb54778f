package cn.cylelia.manager.module.couriermanager.ui;

import android.os.Bundle;
import android.view.View;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.module.main.fragment.CourierManagerFragment;

/**
 * 快递管理（独立页面，内容是 CourierManagerFragment）
 */
public class CourierManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_manager);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new CourierManagerFragment()).commit();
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
