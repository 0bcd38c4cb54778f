/*
 * Shows auto-sliding welcome pages without a page indicator. The enter button sets the first-open
 * flag to false, opens LoginActivity and closes this screen so that back does not return to it.
 */
package cn.cylelia.manager.module.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseOtherActivity;
import cn.cylelia.manager.common.view.AutoSlideView;
import cn.cylelia.manager.module.common.adapter.WelcomePagerAdapter;
import cn.cylelia.manager.utils.SharePre;

public class WelcomeActivity extends BaseOtherActivity implements View.OnClickListener {
    private AutoSlideView vp_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_welcome);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        vp_content = (AutoSlideView) findViewById(R.id.welcome_vp_content);
        vp_content.setAdapter(new WelcomePagerAdapter(this));
        vp_content.setIndicatorVisible(false);
        findViewById(R.id.welcome_tv_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_tv_enter:
                // Stored before leaving, so the flag is written even though this activity finishes
                // right after.
                SharePre.getInstance(this).setValue(SharePre.IS_FIRST_OPEN, false);
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing removes the welcome screen from the back stack behind the login
                // screen.
                finish();
                break;
        }
    }
}
