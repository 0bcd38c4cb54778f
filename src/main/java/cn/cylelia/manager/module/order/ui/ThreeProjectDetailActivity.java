/*
 * Hosts three detail fragments in one container and switches between them with hide and show, so
 * each keeps its state. init reuses fragments found by tag after a recreate or creates new ones,
 * and adds only the process fragment at first. The other two are added the first time they are
 * selected, in switchContent. mCurrentContent tracks the visible fragment and is the "from" side
 * of every switch.
 */
package cn.cylelia.manager.module.order.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.module.order.fragment.FundFragment;
import cn.cylelia.manager.module.order.fragment.ProcessFragment;
import cn.cylelia.manager.module.order.fragment.RemarkFragment;
import cn.cylelia.manager.module.order.view.ThreeProjectMenuTab;

/**
 * 明细页面
 */
public class ThreeProjectDetailActivity extends BaseActivity implements View.OnClickListener, ThreeProjectMenuTab.OnProjectMenuClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_project_detail);
        // Read before init because every fragment receives it as the "order_num" argument.
        mOrderNum = getIntent().getStringExtra("order_num");
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("明细详情");
        TextView tvRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);

        ThreeProjectMenuTab tab = (ThreeProjectMenuTab) findViewById(R.id.project_menu_tab);
        tab.setOnProjectMenuClickListener(this);

        // Fragments restored on recreate are reused; the tab starts on process, so it is shown.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        processFragment = (ProcessFragment) getSupportFragmentManager().findFragmentByTag(ThreeProjectMenuTab.PROCESS_DETAIL);
        if (processFragment == null) {
            // Only a newly created process fragment gets arguments here; a restored one keeps the
            // arguments it already had.
            processFragment = new ProcessFragment();
            Bundle bundle = new Bundle();
            bundle.putString("order_num",mOrderNum);
            processFragment.setArguments(bundle);
            transaction.add(R.id.frame_container, processFragment, ThreeProjectMenuTab.PROCESS_DETAIL);
        }
        fundFragment = (FundFragment) getSupportFragmentManager().findFragmentByTag(ThreeProjectMenuTab.FUND_DETAIL);
        if (fundFragment == null) {
            // New fund and remark fragments are not added yet; restored ones are hidden so that
            // only the process fragment is visible.
            fundFragment = new FundFragment();
        } else {
            transaction.hide(fundFragment);
        }
        remarkFragment = (RemarkFragment) getSupportFragmentManager().findFragmentByTag(ThreeProjectMenuTab.REMARK_DETAIL);
        if (remarkFragment == null) {
            remarkFragment = new RemarkFragment();
        } else {
            transaction.hide(remarkFragment);
        }
        transaction.show(processFragment).commit();
        mCurrentContent = processFragment;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
        }
    }


    /**
     * Always one of the three fragment fields; it starts as processFragment.
     */
    private Fragment mCurrentContent;
    private ProcessFragment processFragment;
    private FundFragment fundFragment;
    private RemarkFragment remarkFragment;
    private String mOrderNum;

    @Override
    public void onMenuClick(String position) {
        // A tag outside the three constants leaves the current fragment unchanged.
        switch (position) {
            case ThreeProjectMenuTab.PROCESS_DETAIL:
                switchContent(mCurrentContent, processFragment);
                break;
            case ThreeProjectMenuTab.FUND_DETAIL:
                switchContent(mCurrentContent, fundFragment);
                break;
            case ThreeProjectMenuTab.REMARK_DETAIL:
                switchContent(mCurrentContent, remarkFragment);
                break;
        }
    }

    //fragment切换
    private void switchContent(Fragment from, Fragment to) {
        // Selecting the fragment that is already visible does nothing. The field is updated before
        // the transaction is built.
        if (mCurrentContent != to) {
            mCurrentContent = to;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Arguments are set only before the first add. The process fragment is always added in
            // init, so the tag here is either fund or, for any other fragment, remark. The tags
            // let init find these fragments after a recreate.
            if (!to.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putString("order_num",mOrderNum);
                to.setArguments(bundle);
                transaction.hide(from).add(R.id.frame_container, to, to == fundFragment
                        ? ThreeProjectMenuTab.FUND_DETAIL : ThreeProjectMenuTab.REMARK_DETAIL).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

}
