/*
 * Hosts one of two fragments in R.id.fragment_content, chosen from the launching intent. When the
 * "fromtpe" extra is "1" it shows LetaoManageHomeFragment, passing the "show_yyc" flag on as its
 * "in_type" argument; otherwise it shows LetaoManageShakeCarFragment. The back icon in the title
 * bar finishes the activity. The two menu ids go through switchContent, which hides the visible
 * fragment and then shows or adds the chosen one.
 */
package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageHomeFragment;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageShakeCarFragment;

/**
 * 乐套管家首页
 */
public class LetaoManageActivity extends BaseActivity implements View.OnClickListener{

    private Fragment mHomeFragment;
    /**
     * Defaults to "0" and is replaced only when the "show_yyc" extra is non-empty, so a missing or
     * empty extra leaves "0".
     */
    private String mIsShowYaoYaoChe = "0"; //是否展示摇摇车
    private String mFromType; //从哪个界面过来

    private Fragment mShakeCarFragment;
    /**
     * The fragment that switchContent treats as visible. It is compared by reference, so a switch
     * to the fragment already shown is skipped.
     */
    private Fragment mCurrentContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_manage);

        Intent intent = getIntent();
        String yyc = intent.getStringExtra("show_yyc");
        mFromType = intent.getStringExtra("fromtpe");

        if (!TextUtils.isEmpty(yyc)) {
            mIsShowYaoYaoChe = yyc;
        }
        // Runs only after both extras are read, because init branches on mFromType and copies
        // mIsShowYaoYaoChe into the home fragment's arguments.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

        if ("1".equals(mFromType)) {
            // Looking up by tag first reuses the fragment the FragmentManager restores after the
            // activity is recreated, so a second copy is not added on top of it. Arguments are set
            // only on a newly created instance.
            mHomeFragment = getSupportFragmentManager().findFragmentByTag(MENU.HOME.name());
            if (mHomeFragment == null) {
                mHomeFragment = new LetaoManageHomeFragment();

                Bundle bundle = new Bundle();
                bundle.putString("in_type", mIsShowYaoYaoChe);
                mHomeFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mHomeFragment, MENU.HOME.name()).commit();
            }
        } else {
            mShakeCarFragment = getSupportFragmentManager().findFragmentByTag(MENU.SHAKECAR.name());
            if (mShakeCarFragment == null) {
                mShakeCarFragment = new LetaoManageShakeCarFragment();

                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mShakeCarFragment, MENU.SHAKECAR.name()).commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.main_rl_menu_home:
                switchContent(mCurrentContent, mHomeFragment);
                selectMenu(MENU.HOME);
                break;
            case R.id.main_rl_menu_shake_car:
                switchContent(mCurrentContent, mShakeCarFragment);
                selectMenu(MENU.SHAKECAR);
                break;
        }
    }

    public enum MENU {
        HOME, SHAKECAR
    }

    private void selectMenu(MENU menu) {

    }


    /**
     * fragment切换
     * @param from
     * @param to
     */
    private void switchContent(Fragment from, Fragment to) {
        // Hiding instead of replacing keeps the previous fragment and its views alive, so
        // switching back only has to show it. A fragment not yet in the manager is added instead
        // of shown.
        if (mCurrentContent != to) {
            mCurrentContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.fragment_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

}
