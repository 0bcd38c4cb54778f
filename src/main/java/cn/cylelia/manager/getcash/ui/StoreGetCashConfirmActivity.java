/*
 * Shows a withdrawal summary parsed from a JSON extra and, on submit, opens a verification-code
 * dialog. The entered code is checked by one signed request; only when that returns code 0 is a
 * second signed request sent to submit the withdrawal. Both requests sort a fixed key list, join
 * "key_value" pairs with "&", MD5 the result and send it as b_sign along with some of the values.
 * Each response may carry a token_id that is stored in SharePre, so the second request signs with
 * the token the first one returned. A RESULT_OK from the success screen is passed back to this
 * screen's caller and closes it.
 */
package cn.cylelia.manager.getcash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.bean.StoreGetCashConfirmVO;
import cn.cylelia.manager.getcash.bean.StoreGetCashSuccessVO;
import cn.cylelia.manager.getcash.view.StoreGetCashDialog;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 提现信息确认页面
 */
public class StoreGetCashConfirmActivity extends BaseActivity implements
		View.OnClickListener, LoadingView.LoadingCallback {

	private TextView tv_appwithdrawalamount;
	private TextView tv_commissionmoney;
	private TextView tv_aftercommissionwithdrawalamount;
	private TextView tv_aftercommissionwithdrawalamount_key;
	private TextView tv_withdrawalcardNum;
	private ImageView iv_get_cash_confirm_commissionmoney_help;
	private TextView tv_submit;
	private LoadingView mLoadingView;
	// 手机号，获取验证码使用
	private String mPhone = "";
	/**
	 * Amount read from the "get_cash_money" extra; sent unchanged as DrawMoney and handed to the
	 * success screen.
	 */
	private String mDrawMoney = "";
	/**
	 * Copied from confirmVO in init, then both displayed and used in the withdrawal body and its
	 * signature.
	 */
	private String mCommissionMoney = "";

	private RelativeLayout rela_tax_content;
	private TextView tv_tax;
	/**
	 * Parsed in onCreate from the "item" extra. init reads its fields without a null check, so the
	 * extra must hold a parsable object.
	 */
	private StoreGetCashConfirmVO confirmVO;
	/**
	 * A SecureRandom created in onCreate. Each request draws its nonce from it, which is a single
	 * digit from 0 to 9.
	 */
	private Random random;
	/**
	 * Produces the 14-digit b_timestamp, down to seconds. The same string goes into both the
	 * signature and the body.
	 */
	private SimpleDateFormat sdfYear;
	private String mHelpH5Url = "";
	/**
	 * Replaced on every submit click. It is dismissed only after the withdrawal request succeeds.
	 */
	private StoreGetCashDialog mGetCashDialog;
	// 代扣税费说明
	private String mTaxBillMoneyTab = "";
	// 要提现的卡ID
	private String mCardId="";
	// 提现类型
	private int getCashType;
	// 已代扣各税费
	private TextView tv_already_dk_money;
	// 待代扣各税费
	private TextView tv_dk_money;
	/**
	 * Visible only when confirmVO.IsShowDeductInfo is 1.
	 */
	private LinearLayout ll_dk_money_content;
	// 待代扣各税费小贴士
	private TextView tv_dk_money_tips;
	/**
	 * Read from the "chooseGetCashType" extra and sent as cardType. It stays null if the extra is
	 * absent.
	 */
	private String mChooseGetCashType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_get_cash_confirm);
		// All extras are read before init, because init and both requests depend on these fields.
		random = new SecureRandom();
		sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
		Intent intent = getIntent();
		mCardId=intent.getStringExtra("card_id");
		String jsonStr = intent.getStringExtra("item");
		mDrawMoney = intent.getStringExtra("get_cash_money");
		mPhone = intent.getStringExtra("get_cash_phone");
		// Defaults to 1 when the extra is missing. A value of 2 only changes the submit button
		// background, and the value is sent in both requests.
		getCashType=intent.getIntExtra("getCashType", 1);
		mChooseGetCashType=intent.getStringExtra("chooseGetCashType");
		confirmVO = JSON.parseObject(jsonStr, StoreGetCashConfirmVO.class);
		init();
	}

	/**
	 * Binds views, wires click listeners and fills every amount from confirmVO. Each amount text
	 * gets a "元" suffix.
	 */
	private void init() {

		// The back arrow just finishes the screen, so no result is set.
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title))
				.setText("确认提现信息");

		tv_appwithdrawalamount = (TextView) findViewById(R.id.tv_get_cash_confirm_appwithdrawalamount);
		tv_commissionmoney = (TextView) findViewById(R.id.tv_get_cash_confirm_commissionmoney);
		tv_aftercommissionwithdrawalamount = (TextView) findViewById(R.id.tv_get_cash_confirm_aftercommissionwithdrawalamount);
		tv_aftercommissionwithdrawalamount_key = (TextView) findViewById(R.id.tv_get_cash_confirm_aftercommissionwithdrawalamount_key);
		tv_withdrawalcardNum = (TextView) findViewById(R.id.tv_get_cash_confirm_withdrawalcardNum);
		findViewById(R.id.tv_get_cash_confirm_commissionmoney_help)
				.setOnClickListener(this);
		iv_get_cash_confirm_commissionmoney_help = (ImageView) findViewById(R.id.iv_get_cash_confirm_commissionmoney_help);
		iv_get_cash_confirm_commissionmoney_help.setOnClickListener(this);
		tv_submit = (TextView) findViewById(R.id.tv_letao_get_cash_confirm_submit);
		tv_submit.setOnClickListener(this);
		rela_tax_content = (RelativeLayout) findViewById(R.id.rela_get_cash_tax_content);
		tv_tax = (TextView) findViewById(R.id.tv_get_cash_tax);
		findViewById(R.id.tv_get_cash_tax_help).setOnClickListener(this);
		
		tv_already_dk_money = (TextView) findViewById(R.id.tv_store_get_cash_confirm_already_dk_money);
		tv_dk_money = (TextView) findViewById(R.id.tv_store_get_cash_confirm_dk_money);
		tv_dk_money_tips = (TextView) findViewById(R.id.tv_store_get_cash_confirm_tips);
		ll_dk_money_content = (LinearLayout) findViewById(R.id.ll_store_get_cash_confirm_dk_money_content);
		
		mLoadingView = (LoadingView) findViewById(R.id.loadingview_common);
		mLoadingView.setLoadCallback(this);

		// These are copied out of confirmVO so that onClick and confirmLeTaoShopWithdrawMoney can
		// read them later.
		mHelpH5Url = confirmVO.HelpH5Url;
		mCommissionMoney = confirmVO.CommissionMoney;
		// 店铺应提现金额
		tv_appwithdrawalamount.setText(confirmVO.AppWithdrawalAmount + "元");
		// 佣金
		tv_commissionmoney.setText(this.mCommissionMoney + "元");
		// 手续费后提现金额
		tv_aftercommissionwithdrawalamount
				.setText(confirmVO.AfterCommissionWithdrawalAmount + "元");
		// 提现卡信息
		tv_withdrawalcardNum.setText(confirmVO.WithdrawalCardNum);

		// Compared as a string, and "1".equals is false for null. Only this branch sets
		// mTaxBillMoneyTab, so the tax help toast appears only when tax is withheld. Otherwise the
		// tax row keeps its layout-default visibility.
		if("1".equals(confirmVO.IsDaiKouTax)) {
			mTaxBillMoneyTab = confirmVO.TaxBillMoneyTab;
			tv_aftercommissionwithdrawalamount_key.setText("实际提现金额");
			tv_tax.setText(confirmVO.TaxBillMoney + "元");
			rela_tax_content.setVisibility(View.VISIBLE);
		} else {
			tv_aftercommissionwithdrawalamount_key.setText("手续费后提现金额");
		}
		
		// This flag is an int, unlike IsDaiKouTax.
		if(1==confirmVO.IsShowDeductInfo) {
			tv_already_dk_money.setText(confirmVO.AlreadyDeductAmount+"元");
			tv_dk_money.setText(confirmVO.DeductAmount+"元");
			ll_dk_money_content.setVisibility(View.VISIBLE);
		} else {
			ll_dk_money_content.setVisibility(View.GONE);
		}

		// 本次结算待代扣各税费tips
		tv_dk_money_tips.setText(confirmVO.UnPaidWithDrawTips+"");
		
		// Type 2 only swaps the submit button drawable.
		if(2==getCashType) {
			tv_submit.setBackgroundResource(R.drawable.bg_letao_btn_common);
		}
		
		// INVISIBLE keeps the icon's space. The text help link stays clickable, but onClick
		// ignores an empty URL.
		if (TextUtils.isEmpty(mHelpH5Url)) {
			iv_get_cash_confirm_commissionmoney_help.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The icon and the text share one case and open the commission help page.
		case R.id.iv_get_cash_confirm_commissionmoney_help:
		case R.id.tv_get_cash_confirm_commissionmoney_help://佣金说明

			if (!TextUtils.isEmpty(mHelpH5Url)) {
				startActivity(new Intent(mContext, WebSiteActivity.class).putExtra(
						"url", mHelpH5Url));
			}
			break;
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;

		// mTaxBillMoneyTab is empty unless IsDaiKouTax was "1", so the toast is skipped otherwise.
		case R.id.tv_get_cash_tax_help://代扣税费说明
			if (!TextUtils.isEmpty(mTaxBillMoneyTab)) {
				ToastUtil.showText(mContext, mTaxBillMoneyTab);
			}
			break;

		// Builds a new dialog on every press with the phone, code type "7" and getCashType. Its
		// submit callback starts the verification-then-withdraw chain.
		case R.id.tv_letao_get_cash_confirm_submit:// 数据提交

			mGetCashDialog = new StoreGetCashDialog(mContext, mPhone, "7",getCashType);
			mGetCashDialog
					.setOnClickButtonListener(new StoreGetCashDialog.OnClickButtonListener() {
						@Override
						public void onClickSubmit(String phone, String code,
								String codeType) {
							validatorStoreMobileCode(phone, code, codeType);
						}
					}).show();

			break;
		}
	}

	/**
	 * 校验手机号及验证码，通过后请求confirmLeTaoShopWithdrawMoney接口
	 * 
	 */
	private void validatorStoreMobileCode(String phone, String code,
			String codeType) {
		// Verifies the SMS code. The nonce is one digit from 0 to 9.
		String nonce = String.valueOf(random.nextInt(10));
		Date outputDate = new Date();
		String timestamp = sdfYear.format(outputDate);
		// Every key here must have a matching branch in the loop below, or its value is left out
		// of the signature.
		List<String> keys = new ArrayList<>();
		keys.add("b_app_id");
		keys.add("b_token_id");
		keys.add("b_timestamp");
		keys.add("b_nonce");
		keys.add("b_version");
		keys.add("b_device_id");
		keys.add("b_app_key");
		keys.add("Mobile");
		keys.add("Dxcode");
		keys.add("CodeType");
		keys.add("getCashType");

		// Pairs are appended in the order SortUtil returns, not the order they were added.
		keys = SortUtil.listSort(keys);

		StringBuilder builder = new StringBuilder();
		// Each key becomes "key_value&"; for example, Mobile with phone 123 gives "Mobile_123&".
		// b_app_id, b_version, b_device_id and b_app_key are signed here but are not added to
		// params.
		for (String key : keys) {
			if (key.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				builder.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (key.equals("b_timestamp")) {
				builder.append("b_timestamp_" + timestamp + "&");
			} else if (key.equals("b_nonce")) {
				builder.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			} else if (key.equals("Mobile")) {
				builder.append("Mobile_" + phone + "&");
			} else if (key.equals("Dxcode")) {
				builder.append("Dxcode_" + code + "&");
			} else if (key.equals("CodeType")) {
				builder.append("CodeType_" + codeType + "&");
			}else if (key.equals("getCashType")) {
				builder.append("getCashType_" + getCashType + "&");
			}
		}

		// Removes the final "&". The key list is never empty, so the builder always ends with one.
		String signSource = builder.toString().substring(0,
				builder.toString().length() - 1);

		// The token is read from SharePre again here. It is the same value that was signed,
		// because nothing writes it in between.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		// The server gets only the MD5 of signSource, not signSource itself.
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("Mobile", phone);
		params.addBodyParameter("Dxcode", code);
		params.addBodyParameter("CodeType", codeType);
		params.addBodyParameter("getCashType", String.valueOf(getCashType));
		HttpClientUtils.validatorStoreMobileCode(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// showLD runs when the request starts. Both onSuccess and onFailure call
						// dismissLD, so the indicator is cleared on either outcome.
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLD();
						try {

							LogUtil.e("myapp", "validatorStoreMobileCode=="
									+ responseInfo.result);

							Response mResponse = JSON.parseObject(
									responseInfo.result, Response.class);
							// The new token is stored before the code check, so the chained
							// withdrawal request signs with it.
							if (!TextUtils.isEmpty(mResponse.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", mResponse.token_id);
							}
							// Only code 0 moves on to the withdrawal. Any other code shows the
							// server message and leaves the dialog open.
							if (mResponse.code == 0) {
								confirmLeTaoShopWithdrawMoney();
							} else {
								ToastUtil.showText(mContext,
										mResponse.message);
							}
						} catch (Exception e) {
							// A JSON parse failure is reported with the same toast as a network
							// failure.
							ToastUtil.showText(mContext, "网络异常");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure leaves the dialog open so the user can retry.
						dismissLD();
						ToastUtil.showText(mContext, "网络异常");
					}
				});
	}

	/**
	 * 店铺提现申请=请求confirmLeTaoShopWithdrawMoney接口
	 * 
	 */
	private void confirmLeTaoShopWithdrawMoney() {
		// Submits the withdrawal with the same signing scheme, using the amount, commission, card
		// ID, type and card type as extra keys.
		String nonce = String.valueOf(random.nextInt(10));
		Date outputDate = new Date();
		String timestamp = sdfYear.format(outputDate);
		List<String> keys = new ArrayList<>();
		keys.add("b_app_id");
		keys.add("b_token_id");
		keys.add("b_timestamp");
		keys.add("b_nonce");
		keys.add("b_version");
		keys.add("b_device_id");
		keys.add("b_app_key");

		keys.add("DrawMoney");
		keys.add("CommissionMoney");
		keys.add("cardId");
		keys.add("getCashType");
		// The key is cardType, but its value comes from mChooseGetCashType.
		keys.add("cardType");
		keys = SortUtil.listSort(keys);

		StringBuilder builder = new StringBuilder();
		for (String key : keys) {
			if (key.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				builder.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (key.equals("b_timestamp")) {
				builder.append("b_timestamp_" + timestamp + "&");
			} else if (key.equals("b_nonce")) {
				builder.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			} else if (key.equals("DrawMoney")) {
				builder.append("DrawMoney_" + this.mDrawMoney + "&");
			} else if (key.equals("CommissionMoney")) {
				builder.append("CommissionMoney_" + this.mCommissionMoney + "&");
			} else if (key.equals("cardId")) {
				builder.append("cardId_" + this.mCardId + "&");
			} else if (key.equals("getCashType")) {
				builder.append("getCashType_" + this.getCashType + "&");
			} else if (key.equals("cardType")) {
				builder.append("cardType_" + this.mChooseGetCashType + "&");
			}
		}

		// Removes the trailing "&", as in validatorStoreMobileCode.
		String signSource = builder.toString().substring(0,
				builder.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		// 要提现的金额
		params.addBodyParameter("DrawMoney", mDrawMoney);
		// 佣金
		params.addBodyParameter("CommissionMoney", mCommissionMoney);
		// 提现卡ID
		params.addBodyParameter("cardId", this.mCardId);
		// 提现类型
		params.addBodyParameter("getCashType", String.valueOf(getCashType));
		// Sent even when null, matching the "null" text that string concatenation puts into the
		// signature.
		params.addBodyParameter("cardType", mChooseGetCashType);
		HttpClientUtils.confirmLeTaoShopWithdrawMoney(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLD();
						try {

							LogUtil.e("myapp",
									"confirmLeTaoShopWithdrawMoney=="
											+ responseInfo.result);

							// The data field is parsed a second time into StoreGetCashSuccessVO
							// only when code is 0.
							Response mResponse = JSON.parseObject(
									responseInfo.result, Response.class);
							// On success the dialog is closed before the success screen opens. The
							// requested amount is forwarded from mDrawMoney rather than from the
							// response.
							if (mResponse.code == 0) {
								StoreGetCashSuccessVO mStoreGetCashSuccessVO = JSON
										.parseObject(mResponse.data,
												StoreGetCashSuccessVO.class);
								if (mGetCashDialog != null) {
									mGetCashDialog.dismiss();
								}
								Intent intent = new Intent(mContext,
										StoreGetCashSuccessActivity.class);
								intent.putExtra("success_title",
										mStoreGetCashSuccessVO.Tips);
								intent.putExtra("success_remark",
										mStoreGetCashSuccessVO.remark);
								intent.putExtra("success_get_money",
										mDrawMoney);
								intent.putExtra("success_fc_balance",
										mStoreGetCashSuccessVO.divideBalance);
								intent.putExtra("success_url",
										mStoreGetCashSuccessVO.FaPiaoH5Url);
								intent.putExtra("getCashType",
										getCashType);
								// Request code 1006 must match the case in onActivityResult.
								startActivityForResult(intent, 1006);
							} else {
								ToastUtil.showText(mContext,
										mResponse.message);
							}
							// Unlike the verification call, the token is stored after the code is
							// handled, for both success and error codes.
							if (!TextUtils.isEmpty(mResponse.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", mResponse.token_id);
							}
						} catch (Exception e) {
							ToastUtil.showText(mContext, "网络异常");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "网络异常");
					}
				});
	}

	/**
	 * A retry from the loading view has no effect here.
	 */
	@Override
	public void onClickReload() {
	}
	
	/**
	 * Only a RESULT_OK from request 1006 has an effect. It sets RESULT_OK and closes this screen,
	 * so a chained caller can close too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed return leaves this screen open.
		if(RESULT_OK==resultCode) {
			switch (requestCode) {
			case 1006:
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}
}
