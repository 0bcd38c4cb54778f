/*
 * Shows a tab bar that switches a content area between two child fragments, an order center and a
 * store center, and a title bar button that opens the settings screen. init runs only the first
 * time the root view is created. It reuses children that the child fragment manager has already
 * restored, found by their class-name tags. It adds the order fragment at once and leaves the
 * store fragment to be added on the first tap of its tab. mCurrentContent records the visible
 * child, and switchContent hides that child before it shows or adds the target.
 */
package cn.cylelia.manager.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.module.nearby.home.fragment.NearbyMainFragment;
import cn.cylelia.manager.module.nearby.store.fragment.NearbyStoreCenterFragment;
import cn.cylelia.manager.module.nearby.ui.NearbySetting;

public class NearbyFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_order_center, tv_store_center;
    private Fragment nearbyMainFragment;
    private NearbyStoreCenterFragment nearbyStoreCenterFragment;
    /**
     * The child currently shown; switchContent compares against it to skip a transaction when the
     * tapped tab is already showing.
     */
    private Fragment mCurrentContent;//用于fragment切换
    public NearbyFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated once and then kept, so a later call to onCreateView does not
        // rerun init or add child fragments twice.
        if (mRootView == null) {

            mRootView = inflater.inflate(R.layout.fragment_nearby, null);
            init();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnRight).setOnClickListener(this);
        tv_order_center = (TextView) findViewById(R.id.tv_order_center);
        tv_store_center = (TextView) findViewById(R.id.tv_store_center);
        tv_order_center.setOnClickListener(this);
        tv_store_center.setOnClickListener(this);
        tv_order_center.setSelected(true);
        tv_store_center.setSelected(false);

        FragmentManager fm = getChildFragmentManager();
        // Both lookups use the class name as the tag, the same tag used when the fragments are
        // added, so a child kept across recreation is found here and not duplicated.
        nearbyMainFragment = fm.findFragmentByTag(NearbyMainFragment.class.getName());
        nearbyStoreCenterFragment = (NearbyStoreCenterFragment) fm.findFragmentByTag(NearbyStoreCenterFragment.class.getName());
        FragmentTransaction transaction = fm.beginTransaction();
        // A new order fragment is added to the container; a restored one is shown again, because
        // it is the tab that starts selected.
        if (nearbyMainFragment == null) {
            nearbyMainFragment = new NearbyMainFragment();
            transaction.add(R.id.fragment_nearby_content, nearbyMainFragment, NearbyMainFragment.class.getName());
        } else {
            transaction.show(nearbyMainFragment);
        }
        // A fresh store fragment is only constructed here; switchContent adds it with its
        // class-name tag the first time its tab is tapped. A restored one is hidden so that only
        // the order content is visible.
        if (nearbyStoreCenterFragment == null) {
            nearbyStoreCenterFragment = new NearbyStoreCenterFragment();
        } else {
            transaction.hide(nearbyStoreCenterFragment);
        }
        transaction.commit();
        mCurrentContent = nearbyMainFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.titlebarCommon_iv_btnRight:
                startActivity(new Intent(mContext, NearbySetting.class));
                break;
            case R.id.tv_order_center:
                tv_order_center.setSelected(true);
                tv_store_center.setSelected(!true);
                // mCurrentContent is passed as the source, so tapping the tab that is already
                // active changes only the selection state and nothing else.
                switchContent(mCurrentContent, nearbyMainFragment);
                break;
            case R.id.tv_store_center:
                tv_order_center.setSelected(false);
                tv_store_center.setSelected(!false);
                switchContent(mCurrentContent, nearbyStoreCenterFragment);
                break;
        }
    }

    /**
     * Updates mCurrentContent before committing. The target is added with its class-name tag if it
     * is not yet in the manager, which keeps the lookup in init working after recreation;
     * otherwise it is only shown.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (mCurrentContent != to) {
            //先隐藏当前Fragment，再显示目标Fragment
            mCurrentContent = to;
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {
                // 先判断是否被add过
                transaction.hide(from).add(R.id.fragment_nearby_content, to, to.getClass().getName()).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

}
