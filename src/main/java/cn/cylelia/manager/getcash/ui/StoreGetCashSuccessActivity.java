/*
 * Shows the result screen after a cash withdrawal request succeeds. onCreate reads the title,
 * remark, amount, balance, record URL and withdrawal type from the launching Intent, then init
 * binds the views, restyles them for type 2, fills in the texts and reveals the record link only
 * when a URL was supplied. The submit button hands RESULT_OK back to the caller and closes the
 * screen, while the underlined link opens the record URL in WebSiteActivity. The back key is
 * swallowed, so submit is the way out of this screen.
 */
package cn.cylelia.manager.getcash.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;

/**
 * 提现申请成功
 *
 */
public class StoreGetCashSuccessActivity extends BaseActivity implements View.OnClickListener,LoadingView.LoadingCallback{

	private ImageView iv_success;
	private TextView tv_success_title;			//成功标题
	private TextView tv_success_get_money;		//获得余额
	private TextView tv_success_fc_balance;		//可提现余额
	private TextView tv_success_fc_balance_key;
	private TextView tv_success_tip;	    	//成功信息
	private TextView tv_tip_click;				//点击查看申请提现记录
	private TextView tv_submit;					//提交

	private LoadingView mLoadingView;

	/**
	 * These "" defaults are overwritten in onCreate, and getStringExtra yields null for any extra
	 * the caller did not put.
	 */
	private String mSuccessTitle = "";
	private String mSuccessRemark = "";
	private String mSuccessGetMoney = "";
	private String mSuccessFcBalance = "";
	private String mSuccessUrl = "";		//申请提现记录链接
	
	/**
	 * Read from the "getCashType" extra with 1 as fallback; only the value 2 changes anything in
	 * init.
	 */
	private int getCashType; //提现类型，默认1
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_get_cash_success);

		Intent mIntent = getIntent();
		mSuccessTitle = mIntent.getStringExtra("success_title");		//标题
		mSuccessRemark = mIntent.getStringExtra("success_remark");	//成功信息
		mSuccessGetMoney = mIntent.getStringExtra("success_get_money");		//金额
		mSuccessFcBalance = mIntent.getStringExtra("success_fc_balance");	//余额
		mSuccessUrl = mIntent.getStringExtra("success_url");		//申请提现记录链接
		getCashType = mIntent.getIntExtra("getCashType", 1);
		init();
	}

	/**
	 * Must run after setContentView, because every findViewById here looks up views in that
	 * layout.
	 */
	private void init() {
		//左侧按钮
		findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);
		//标题
		((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("提现申请成功");

		iv_success = (ImageView)findViewById(R.id.iv_store_get_cash_success);
		
		tv_success_title = (TextView)findViewById(R.id.tv_store_get_cash_success_title);
		tv_success_get_money = (TextView)findViewById(R.id.tv_store_get_cash_success_get_money);
		tv_success_fc_balance = (TextView)findViewById(R.id.tv_store_get_cash_success_fc_balance);
		tv_success_fc_balance_key = (TextView) findViewById(R.id.tv_store_get_cash_success_fc_balance_key);
		tv_success_tip = (TextView)findViewById(R.id.tv_letao_get_cash_success_tip);
		tv_tip_click = (TextView)findViewById(R.id.tv_letao_get_cash_success_tip_click);

		//添加下划线
		tv_tip_click.setPaintFlags(tv_tip_click.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv_tip_click.setOnClickListener(this);

		tv_submit = (TextView)findViewById(R.id.tv_letao_get_cash_success_submist);
		tv_submit.setOnClickListener(this);

		mLoadingView = (LoadingView)findViewById(R.id.loadingview_common);
		mLoadingView.setLoadCallback(this);
		
		// Type 2 recolors the title, amount and link with c_f96a1b, swaps the button background
		// and success icon, and relabels the balance key; any other type keeps the layout's own
		// look.
		if(2 == getCashType){	//乐逃提现逻辑
			tv_success_title.setTextColor(getResources().getColor(R.color.c_f96a1b));
			tv_success_get_money.setTextColor(getResources().getColor(R.color.c_f96a1b));
			tv_tip_click.setTextColor(getResources().getColor(R.color.c_f96a1b));
			tv_submit.setBackgroundResource(R.drawable.bg_letao_btn_common);
			iv_success.setImageResource(R.drawable.ic_letao_get_cash_success);
			tv_success_fc_balance_key.setText("剩余余额：");		//剩余余额 
		}

		// The Intent values are written as given, with the amount and balance prefixed by a yuan
		// sign, e.g. amount "100.00" shows as "￥100.00".
		try {
			tv_success_title.setText(mSuccessTitle);		//成功标题
			tv_success_get_money.setText("￥" + mSuccessGetMoney);		//获得余额 
			tv_success_fc_balance.setText("￥" + mSuccessFcBalance);		//可提现余额
			tv_success_tip.setText(mSuccessRemark);    	//成功信息
			
			// The record link stays in whatever visibility the layout gives it unless success_url
			// is non-empty, e.g. a null or "" URL never makes it visible.
			if(!TextUtils.isEmpty(mSuccessUrl)){
				tv_tip_click.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_letao_get_cash_success_submist:
			// RESULT_OK reaches the screen that started this one through its activity result
			// callback.
			setResult(Activity.RESULT_OK);
			finish();
			break;

		case R.id.tv_letao_get_cash_success_tip_click:
			//申请提现记录 
			Intent mIntent = new Intent(mContext, WebSiteActivity.class);
			// WebSiteActivity receives the record URL plus titlebar_white = 1.
			mIntent.putExtra("titlebar_white", 1);
			mIntent.putExtra("url", mSuccessUrl);
			startActivity(mIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClickReload() {
		
	}

	@Override
	public void onBackPressed() {
		
	}
	
}
