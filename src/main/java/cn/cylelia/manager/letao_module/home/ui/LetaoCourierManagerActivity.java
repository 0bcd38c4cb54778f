package cn.cylelia.manager.letao_module.home.ui;

import android.os.Bundle;
import android.view.View;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.letao_module.main.frament.LetaoCourierManagerFragment;

/**
 * 乐淘包裹管理（独立页面，内容是 LetaoCourierManagerFragment）
 */
public class LetaoCourierManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_courier_manage);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new LetaoCourierManagerFragment()).commit();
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
