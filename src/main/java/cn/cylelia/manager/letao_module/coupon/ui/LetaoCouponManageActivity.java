/*
 * Hosts two fragments in one container, the coupon list and the write-off record, and switches
 * between them from two tab labels in the title area. mCurrentContent tracks the visible fragment,
 * and each switch hides it and shows or adds the target. init first looks both fragments up by
 * tag, so instances the fragment manager restored after recreation are reused instead of
 * duplicated. The record fragment is added only on its first switch. A new intent always brings
 * the list tab back.
 */
package cn.cylelia.manager.letao_module.coupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.letao_module.coupon.fragment.LetaoCouponManageListFragment;
import cn.cylelia.manager.letao_module.coupon.fragment.LetaoCouponManageRecordFragment;

/**
 * 优惠券管理页面
 */

public class LetaoCouponManageActivity extends BaseActivity implements View.OnClickListener {
    private static final String COUPON_LIST_MENU = "coupon";
    private static final String WRITE_OFF_RECORD_MENU = "record";

    private TextView tv_coupon_list;
    private TextView tv_write_off_record;

    private LetaoCouponManageListFragment listFragment;//优惠券列表Fragment
    private LetaoCouponManageRecordFragment recordFragment;//核销记录列表Fragment
    /**
     * Always one of listFragment or recordFragment, and matches the fragment that is shown.
     */
    private Fragment mCurrentContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_coupon_manage);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("优惠券管理");
        tv_coupon_list = (TextView) findViewById(R.id.tv_letao_coupon_manage_list_menu);
        tv_coupon_list.setOnClickListener(this);
        tv_write_off_record = (TextView) findViewById(R.id.tv_letao_coupon_manage_write_off_record_menu);
        tv_write_off_record.setOnClickListener(this);
        // After the activity is recreated, the fragment manager restores added fragments, so
        // lookup by tag avoids adding a second list fragment.
        listFragment = (LetaoCouponManageListFragment) getSupportFragmentManager().findFragmentByTag(COUPON_LIST_MENU);
        if (listFragment == null) {
            listFragment = new LetaoCouponManageListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, listFragment, COUPON_LIST_MENU).commit();
        }
        recordFragment = (LetaoCouponManageRecordFragment) getSupportFragmentManager().findFragmentByTag(WRITE_OFF_RECORD_MENU);
        if (recordFragment == null) {
            // A fresh record fragment is not added here; switchContent adds it the first time its
            // tab is chosen.
            recordFragment = new LetaoCouponManageRecordFragment();
        } else {
            // A restored record fragment may have been visible before, so it is hidden and the
            // list is shown, keeping the UI in step with mCurrentContent below.
            getSupportFragmentManager().beginTransaction().hide(recordFragment).show(listFragment).commit();
        }
        mCurrentContent = listFragment;
        selectMenu(COUPON_LIST_MENU);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_letao_coupon_manage_list_menu:
                switchContent(mCurrentContent, listFragment);
                selectMenu(COUPON_LIST_MENU);
                break;
            case R.id.tv_letao_coupon_manage_write_off_record_menu:
                switchContent(mCurrentContent, recordFragment);
                selectMenu(WRITE_OFF_RECORD_MENU);
                break;
        }
    }

    /**
     * The selected state drives how each tab label looks; a menu value other than the two
     * constants changes nothing.
     */
    private void selectMenu(String menu) {
        switch (menu) {
            case COUPON_LIST_MENU:
                tv_coupon_list.setSelected(true);
                tv_write_off_record.setSelected(false);
                break;
            case WRITE_OFF_RECORD_MENU:
                tv_coupon_list.setSelected(false);
                tv_write_off_record.setSelected(true);
                break;
        }
    }

    /**
     * 隐藏当前Fragment并显示目标Fragment，未添加时先添加
     *
     * @param from 当前显示的Fragment
     * @param to   要显示的Fragment
     */
    private void switchContent(Fragment from, Fragment to) {
        // Choosing the tab that is already shown does nothing.
        if (mCurrentContent != to) {
            mCurrentContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                // The tag must match the constants used in init, so that findFragmentByTag finds
                // this fragment after recreation.
                transaction.hide(from).add(R.id.fragment_content, to, to == listFragment ? COUPON_LIST_MENU : WRITE_OFF_RECORD_MENU).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any exception while switching is swallowed, so a new intent never crashes the screen;
        // the tab may then stay as it was.
        try {
            switchContent(mCurrentContent, listFragment);
            selectMenu(COUPON_LIST_MENU);
        } catch (Exception e) {
        }
    }
}
