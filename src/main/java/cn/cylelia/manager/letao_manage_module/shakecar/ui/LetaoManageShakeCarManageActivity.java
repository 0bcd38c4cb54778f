/*
 * Shows one store's equipment and financial details as two tabbed fragments, both given the store
 * id from the launching intent. Setup reuses fragments the fragment manager already holds by tag,
 * adds the equipment fragment if none exists, and picks the current tab from which fragment is
 * visible. Tab clicks run switchContent, which hides the current fragment and adds or shows the
 * target, then selectMenu updates the tab highlight and underline views. mCurrentContent is the
 * state these steps share. A new intent resets the display to the equipment tab.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.fragment.LetaoManageEquipmentFragment;
import cn.cylelia.manager.letao_manage_module.shakecar.fragment.LetaoManageFinancialFragment;

/**
 * 摇车管理详情页面
 * 
 */
public class LetaoManageShakeCarManageActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These strings serve both as fragment-manager tags and as selectMenu keys, so finding
	 * fragments again after recreation depends on them matching the tags passed to add.
	 */
	private static final String EQUIPMENT_FRAGMENT_MENU = "equipment";
	private static final String FINANCIAL_FRAGMENT_MENU = "financial";

	private TextView tv_right_title, tv_title;
	private TextView tv_equipment_situation, tv_financial_situation;
	private View v_equipment_situation, v_financial_situation;
	private LetaoManageEquipmentFragment equipmentFragment;
	private LetaoManageFinancialFragment financialFragment;
	/**
	 * Fragment now shown in R.id.fragment_content; switchContent reads it and replaces it.
	 */
	private Fragment mCurrentContent;
	private String mStoreId, mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_manage_single_merchant_manage_shake_car);
		Intent intent = getIntent();
		// If the extras are absent, title and store id stay null and are passed on as null.
		mTitle = intent.getStringExtra("title");
		mStoreId = intent.getStringExtra("store_id");
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tv_title.setText(mTitle);
		tv_right_title = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
		// The button is hidden, so its text and click listener below have no effect while it stays
		// gone.
		tv_right_title.setVisibility(View.GONE);
		tv_right_title.setText("修改信息");
		findViewById(R.id.titlebarCommon_tv_btnRight).setOnClickListener(this);

		tv_equipment_situation = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_equipment_situation);
		v_equipment_situation = findViewById(R.id.view_letao_manage_shake_car_manage_equipment_situation);
		tv_equipment_situation.setOnClickListener(this);

		tv_financial_situation = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_financial_situation);
		v_financial_situation = findViewById(R.id.view_letao_manage_shake_car_manage_financial_situation);
		tv_financial_situation.setOnClickListener(this);

		// After recreation the fragment manager restores fragments under their tags, so these
		// lookups keep new copies from being added on top of the restored ones.
		equipmentFragment = (LetaoManageEquipmentFragment) getSupportFragmentManager()
				.findFragmentByTag(EQUIPMENT_FRAGMENT_MENU);
		financialFragment = (LetaoManageFinancialFragment) getSupportFragmentManager()
				.findFragmentByTag(FINANCIAL_FRAGMENT_MENU);
		// One Bundle serves as the arguments for any fragment created here, so both get the same store id.
		Bundle bundle = new Bundle();
		bundle.putString("store_id", mStoreId);
		// The financial fragment is only created here, not added; switchContent adds it the first
		// time its tab is chosen.
		if (financialFragment == null) {
			financialFragment = new LetaoManageFinancialFragment();
			financialFragment.setArguments(bundle);
		}
		if (equipmentFragment == null) {
			equipmentFragment = new LetaoManageEquipmentFragment();
			equipmentFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content, equipmentFragment, EQUIPMENT_FRAGMENT_MENU).commit();
		}
		// This must name the fragment that is showing, because switchContent compares against it and
		// hides it on the first switch.
		if (financialFragment.isAdded() && !financialFragment.isHidden()) {
			mCurrentContent = financialFragment;
			selectMenu(FINANCIAL_FRAGMENT_MENU);
		} else {
			mCurrentContent = equipmentFragment;
			selectMenu(EQUIPMENT_FRAGMENT_MENU);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break; 
		case R.id.titlebarCommon_tv_btnRight:
			// 跳转到修改信息
			Intent intent = new Intent(mContext,
					LetaoManageEditStartShakeCarInfoActivity.class);
			intent.putExtra("store_id", mStoreId);
			startActivity(intent);
			break;
		case R.id.tv_letao_manage_shake_car_manage_equipment_situation:
			// Both tab cases pass mCurrentContent as the source; clicking the tab already shown
			// makes switchContent do nothing, but selectMenu still runs.
			switchContent(mCurrentContent, equipmentFragment);
			selectMenu(EQUIPMENT_FRAGMENT_MENU);
			break;
		case R.id.tv_letao_manage_shake_car_manage_financial_situation:
			switchContent(mCurrentContent, financialFragment);
			selectMenu(FINANCIAL_FRAGMENT_MENU);
			break;
		default:
			break;
		}
	}

	/**
	 * Only the two tag constants match; any other string leaves the tab views unchanged.
	 */
	private void selectMenu(String menu) {
		switch (menu) {
		case EQUIPMENT_FRAGMENT_MENU:
			tv_equipment_situation.setSelected(true);
			tv_financial_situation.setSelected(false);
			v_equipment_situation.setVisibility(View.VISIBLE);
			v_financial_situation.setVisibility(View.INVISIBLE);
			break;
		case FINANCIAL_FRAGMENT_MENU:
			tv_equipment_situation.setSelected(false);
			tv_financial_situation.setSelected(true);
			v_equipment_situation.setVisibility(View.INVISIBLE);
			v_financial_situation.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void switchContent(Fragment from, Fragment to) {
		// The guard compares against mCurrentContent, not from. Example: equipment showing,
		// financial clicked for the first time, so equipment is hidden and financial is added with
		// tag "financial"; clicking equipment later hides financial and shows equipment.
		if (mCurrentContent != to) {
			mCurrentContent = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// The tag is chosen by which field the target is, so a recreated activity can find it
			// by tag.
			if (!to.isAdded()) { 
				transaction.hide(from)
						.add(R.id.fragment_content, to, to == equipmentFragment
								? EQUIPMENT_FRAGMENT_MENU : FINANCIAL_FRAGMENT_MENU).commit(); 
			} else {
				transaction.hide(from).show(to).commit();  
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// The new intent is not read, so its extras do not change the title or store id; any
			// exception from switching is swallowed.
			switchContent(mCurrentContent, equipmentFragment);
			selectMenu(EQUIPMENT_FRAGMENT_MENU);
		} catch (Exception e) { 
		}
	}

}
