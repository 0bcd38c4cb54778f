/*
 * Abstract activity that hosts one fragment: subclasses supply the layout and the fragment, the
 * base adds the fragment into fragment_content, and once fragments resume it shows a title-bar
 * back button that finishes the screen.
 */
package cn.cylelia.manager.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.cylelia.manager.R;

/**
 * 把首页里的一个页签单独打开的界面：布局只有fragment_content，内容是该页签的Fragment
 */
public abstract class BaseFragmentHostActivity extends BaseActivity {

    /** 界面布局 */
    protected abstract int layoutId();

    /** 界面内容 */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        // On recreation the fragment manager restores the existing fragment, so adding again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, createFragment()).commit();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // 首页里隐藏的返回键，单独打开时显示出来
        View back = findViewById(R.id.titlebarCommon_iv_btnLeft);
        // The back view may come from the fragment's layout, which exists once fragments have
        // resumed; a layout without it is skipped.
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
