/*
 * Hosts the source zone screen: it sets the title, hides the left title button and adds a single
 * SuperSourceFragment to the content container the first time the root view is built. Two static
 * Handler fields, set through static setters, are shared by every instance. switchContent follows
 * the hide-then-show-or-add pattern and tracks the visible child in mCurrentContent.
 */
package cn.cylelia.manager.module.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.module.sourcezone.fragment.SuperSourceFragment;

public class SourceZoneFragment extends BaseFragment implements View.OnClickListener {
    private Fragment mCurrentContent;//用于fragment切换
    private Fragment mSuperSourceFragment;
    private int type = 1;
    /**
     * Static, so these handlers are not tied to one fragment instance; the most recent setter call
     * replaces the previous handler.
     */
    public static Handler mRefreshCommonSourceHandler;
    public static Handler mRefreshSuperSourceHandler;

    public SourceZoneFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    public static void setRefreshCommonSourceHandler(Handler  handler) {
        mRefreshCommonSourceHandler = handler;
    }

    public static void setRefreshSuperSourceHandler(Handler  handler) {
        mRefreshSuperSourceHandler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRootView == null) {

            // The view is inflated, and the child added, only for the first root view; later calls
            // reuse mRootView.
            mRootView = inflater.inflate(R.layout.fragment_source_zone, null);
            init();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("货源专区");
        mSuperSourceFragment = new SuperSourceFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The child is added without a tag, so this fragment reaches it only through
        // mSuperSourceFragment.
        transaction.add(R.id.fragment_source_zone_content, mSuperSourceFragment).commit();
        mCurrentContent = mSuperSourceFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    /**
     * Does nothing when the target is already current. Otherwise it hides the source and either
     * adds the target, untagged, if it is not yet in the manager, or shows it.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (mCurrentContent != to) {
            //先隐藏当前Fragment，再显示目标Fragment
            mCurrentContent = to;
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {
                // 先判断是否被add过
                transaction.hide(from).add(R.id.fragment_source_zone_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }
}
