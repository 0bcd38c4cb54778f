/*
 * Shows two statistics fragments in one container, with two menu items to switch between them and
 * a title-bar back button that closes the screen. init first looks up fragments the
 * FragmentManager has restored under their class-name tags and creates any that are missing. It
 * then adds or shows the profit fragment, hides the other one, and highlights the left menu. A
 * click goes through onClick to selectMenu, which updates the highlight, and to switchContent,
 * which changes which fragment is visible. mCurrentContent tracks the visible fragment and must
 * stay in step with the last committed transaction.
 */
package cn.cylelia.manager.module.proxy.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.module.proxy.fragment.ProxyOtherStatisticsFragment;
import cn.cylelia.manager.module.proxy.fragment.ProxyProfitStatisticsFragment;

public class ProxyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tells selectMenu which of the two menu items to highlight.
	 */
	public enum MENU {
		LEFT, RIGHT
	}

	private RelativeLayout rl_proxy_menu_left;
	private RelativeLayout rl_proxy_menu_right;
	private View view_proxy_menu_left;
	private View view_proxy_menu_right;

	private Fragment mProfitStatisticsFragment; // 利润统计
	private Fragment mOtherStatisticsFragment;// 其他统计

	/**
	 * The fragment now visible; switchContent compares the target against it to skip redundant
	 * transactions.
	 */
	private Fragment mCurrentContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proxy);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tvTitle.setText("代理管理");
		rl_proxy_menu_left = (RelativeLayout) findViewById(R.id.rl_proxy_menu_left);
		rl_proxy_menu_right = (RelativeLayout) findViewById(R.id.rl_proxy_menu_right);
		view_proxy_menu_left = findViewById(R.id.view_proxy_menu_left);
		view_proxy_menu_right = findViewById(R.id.view_proxy_menu_right);

		rl_proxy_menu_left.setOnClickListener(this);
		rl_proxy_menu_right.setOnClickListener(this);
		rl_proxy_menu_left.setSelected(true);

		// Looking up by class-name tag reuses fragments that were recreated after a restore, so
		// the container does not collect duplicates.
		mProfitStatisticsFragment = getSupportFragmentManager()
				.findFragmentByTag(ProxyProfitStatisticsFragment.class.getName());
		mOtherStatisticsFragment = getSupportFragmentManager()
				.findFragmentByTag(ProxyOtherStatisticsFragment.class.getName());
		// Created here but not added; switchContent adds it the first time the right menu is
		// chosen.
		if (mOtherStatisticsFragment == null) {
			mOtherStatisticsFragment = new ProxyOtherStatisticsFragment();
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mProfitStatisticsFragment == null) {
			mProfitStatisticsFragment = new ProxyProfitStatisticsFragment();
			transaction.add(R.id.fragment_content, mProfitStatisticsFragment,
					ProxyProfitStatisticsFragment.class.getName());
		} else {
			transaction.show(mProfitStatisticsFragment);
		}
		// A restored other fragment would still be attached, so it is hidden to leave profit
		// statistics as the only visible content.
		if (mOtherStatisticsFragment.isAdded()) {
			transaction.hide(mOtherStatisticsFragment);
		}
		transaction.commit();
		// Because this already points at the profit fragment, a first tap on the left menu causes
		// no transaction.
		mCurrentContent = mProfitStatisticsFragment;
		selectMenu(MENU.LEFT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.rl_proxy_menu_left:
			selectMenu(MENU.LEFT);
			switchContent(mCurrentContent, mProfitStatisticsFragment);
			break;
		case R.id.rl_proxy_menu_right:
			selectMenu(MENU.RIGHT);
			switchContent(mCurrentContent, mOtherStatisticsFragment);
			break;
		default:
			break;
		}
	}

	/**
	 * The chosen container becomes selected and its indicator VISIBLE; the other indicator becomes
	 * INVISIBLE and still takes up layout space.
	 */
	private void selectMenu(MENU type) {
		switch (type) {
		case LEFT:
			rl_proxy_menu_left.setSelected(true);
			rl_proxy_menu_right.setSelected(false);

			view_proxy_menu_left.setVisibility(View.VISIBLE);
			view_proxy_menu_right.setVisibility(View.INVISIBLE);
			break;

		case RIGHT:
			rl_proxy_menu_left.setSelected(false);
			rl_proxy_menu_right.setSelected(true);

			view_proxy_menu_left.setVisibility(View.INVISIBLE);
			view_proxy_menu_right.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 主界面Fragment切换<br>
	 * 如果切换的和原来不一样，则切换页面
	 * 
	 * @param from
	 *            当前页面
	 * @param to
	 *            目标页面
	 */
	private void switchContent(Fragment from, Fragment to) {
		// Choosing the menu that is already active changes nothing here; onClick still reapplies
		// the highlight.
		if (mCurrentContent != to) {
			mCurrentContent = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// isAdded chooses between a first add, tagged by class name so init can find it later,
			// and showing the hidden instance again.
			if (!to.isAdded()) { 
				transaction.hide(from).add(R.id.fragment_content, to, to.getClass().getName()).commit(); 
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}
}
