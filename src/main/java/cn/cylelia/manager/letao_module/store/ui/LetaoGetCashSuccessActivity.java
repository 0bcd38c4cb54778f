/*
 * Shows the outcome of a successful withdrawal request from four Intent extras: the title, a
 * remark, the withdrawn amount and the remaining balance. The title bar's back icon is hidden and
 * the back key is swallowed, so the bottom button, which finishes the activity, is the only way
 * out.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.LoadingView;

/**
 * 提现申请成功
 *
 */
public class LetaoGetCashSuccessActivity extends BaseActivity implements LoadingView.LoadingCallback,
        View.OnClickListener {

	private TextView tv_success_title, tv_success_get_money, tv_success_fc_balance,tv_success_tip;

	/**
	 * The empty initial values are overwritten in onCreate by the extras, so an absent extra
	 * leaves null.
	 */
	private String mSuccessTitle = "", mSuccessRemark = "", mSuccessGetMoney = "", mSuccessFcBalance ="";
	private LoadingView mLoadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_letao_get_cash_success);

		Intent intent = getIntent();
		mSuccessTitle = intent.getStringExtra("success_title");
		mSuccessRemark = intent.getStringExtra("success_remark");
		mSuccessGetMoney = intent.getStringExtra("success_get_money");
		mSuccessFcBalance = intent.getStringExtra("success_fc_balance");

		init();

	}

	private void init() {

		findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);
		((TextView) findViewById(R.id.titlebarCommon_tv_title))
				.setText("提现申请成功");

		tv_success_title = (TextView)findViewById(R.id.tv_store_get_cash_success_title);
		tv_success_get_money = (TextView)findViewById(R.id.tv_store_get_cash_success_get_money);
		tv_success_fc_balance = (TextView)findViewById(R.id.tv_store_get_cash_success_fc_balance);
		tv_success_tip = (TextView)findViewById(R.id.tv_letao_get_cash_success_tip);

		findViewById(R.id.tv_letao_get_cash_success_submist).setOnClickListener(this);
		mLoadingView = (LoadingView) findViewById(R.id.loadingview_common);

		mLoadingView.setLoadCallback(this);
		
		// Amounts are prefixed with the yuan sign, and any exception while filling the views is
		// ignored so the screen still opens.
		try {
			tv_success_title.setText(mSuccessTitle);
			tv_success_get_money.setText("￥" + mSuccessGetMoney);
			tv_success_fc_balance.setText("￥" + mSuccessFcBalance);
			tv_success_tip.setText(mSuccessRemark);
		} catch (Exception e) {
		}
	}

	/**
	 * No call to super, so pressing back leaves the screen open.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		// 返回
		if (v.getId() == R.id.tv_letao_get_cash_success_submist) {
			// The confirm screen has already finished, so this returns to whatever activity was
			// below it.
			finish();
		}
		
	}

	/**
	 * Empty, so a reload from the loading view does nothing.
	 */
	@Override
	public void onClickReload() {
	}

}
