/*
 * Shows a store's promotion earnings page: it wires clicks and view references, then posts a
 * signed request and fills the cash, partner, goods, other and order-statistics panels from the
 * parsed reply. The first request comes from initView with the loading view shown. Later requests
 * come from reload taps, pull-down, onResume and an OK activity result, without the loading view.
 * Every reply ends in handleResultData, which either fills the views or, given null, shows the
 * load failure. Tapping a panel opens its detail screen.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.ui.LetaoOtherBenefitActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyNoticeActivity;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStorePromotionResultVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
 * @Description: 推广效果
 */
public class LetaoMyStorePromotionResultActivity extends BaseActivity implements View.OnClickListener,LoadingView.LoadingCallback,PullToRefreshBase.OnRefreshListener2{
	private LoadingView mLoading;

	private TextView tv_able_money;// 可提现金额

	private TextView tv_btn_head;// 提现

	private TextView tv_ycjq_count,tv_fc_left_moeny,tv_fcdkjq_count,tv_fc_right_money,tv_fzhhrfc_tips;// 伙伴分成

	private TextView tv_good_fc_today_money,tv_good_fc_month_money,tv_good_fc_all_money;// 好货

	private TextView tv_other_today_money,tv_other_month_money,tv_other_all_money;// 其他

	private TextView tv_tgddtj_this_month_money,tv_tgddtj_last_month_money;// 推广订单统计

	private PullToRefreshScrollView ptr_sv_content;

	private LetaoMyStorePromotionResultVO mBean;
	private String mGetMoneyBtnMsg = "";
	/**
	 * mFirstDataDown is 0 until handleResultData has filled the page once, then 1. mInType holds
	 * the int extra "in_tyep", or 0 when the extra is absent.
	 */
	private int mFirstDataDown = 0, mInType;
	/**
	 * Sent as the "source_type" extra when the goods panel is tapped; nothing in this class
	 * changes it from "tb".
	 */
	private String mChooseOrderDetailType = "tb";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_my_store_promotion_result);
		mInType = getIntent().getIntExtra("in_tyep", 0);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The check is needed because onResume also runs right after onCreate, while
			// initView's first request is still pending. Until a load has succeeded, onResume does
			// not fetch, so the first load is not doubled. Any exception here is swallowed.
			if (1 == mFirstDataDown) {
				getPromotionResultData(false);
			}
		} catch (Exception e) {
		}
	}
	private void initView() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title))
				.setText("推广效果");
		ImageView iv_right = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
		iv_right.setImageResource(R.drawable.ic_store_promotion_result_titlebar_right);
		// The right title icon gets its image and click listener but stays hidden, so the
		// notice-screen case in onClick runs only once the icon is made visible.
		iv_right.setVisibility(View.GONE);
		iv_right.setOnClickListener(this);

		ptr_sv_content = (PullToRefreshScrollView) findViewById(R.id.ptr_sv_content);
		ptr_sv_content.setOnRefreshListener(this);

		mLoading = (LoadingView) findViewById(R.id.common_loading_store_promotion);
		mLoading.setLoadCallback(this);

		tv_able_money=(TextView)findViewById(R.id.tv_store_Promotion_result_money);

		findViewById(R.id.rela_store_fund_detail).setOnClickListener(this);// 资金明细按钮

		tv_btn_head = (TextView) findViewById(R.id.tv_store_promotion_result_take_out);
		tv_btn_head.setOnClickListener(this);

		findViewById(R.id.rela_store_promotion_result_fzhhrfc).setOnClickListener(this);

		tv_ycjq_count = (TextView) findViewById(R.id.tv_store_promotion_result_ycjq_count);
		tv_fc_left_moeny = (TextView) findViewById(R.id.tv_store_promotion_result_fc_left_moeny);
		tv_fcdkjq_count = (TextView) findViewById(R.id.tv_store_promotion_result_fcdkjq_count);
		tv_fc_right_money = (TextView) findViewById(R.id.tv_store_promotion_result_fc_right_money);
		tv_fzhhrfc_tips = (TextView) findViewById(R.id.tv_store_promotion_result_fzhhrfc_tips);

		findViewById(R.id.rela_store_promotion_result_good_fc).setOnClickListener(this);
		tv_good_fc_today_money=(TextView)findViewById(R.id.tv_store_promotion_result_good_fc_today_moeny);
		tv_good_fc_month_money=(TextView)findViewById(R.id.tv_store_promotion_result_good_fc_month_money);
		tv_good_fc_all_money=(TextView)findViewById(R.id.tv_store_promotion_result_good_fc_all_money);

		findViewById(R.id.rela_store_promotion_result_other_fc).setOnClickListener(this);
		tv_other_today_money = (TextView)findViewById(R.id.tv_store_promotion_result_other_today_money);
		tv_other_month_money = (TextView)findViewById(R.id.tv_store_promotion_result_other_month_money);
		tv_other_all_money = (TextView)findViewById(R.id.tv_store_promotion_result_other_all_money);

		findViewById(R.id.rela_store_promotion_result_order_detail).setOnClickListener(this);
		tv_tgddtj_this_month_money = (TextView) findViewById(R.id.tv_store_promotion_result_tgddtj_this_month_money);
		tv_tgddtj_last_month_money =(TextView) findViewById(R.id.tv_store_promotion_result_tgddtj_last_month_money);

		// The first load passes true, so onStart shows the full loading view instead of relying on
		// the pull-to-refresh indicator.
		getPromotionResultData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.titlebarCommon_iv_btnRight:
			mContext.startActivity(new Intent(mContext, LetaoMyNoticeActivity.class));
			break;
		case R.id.tv_store_promotion_result_take_out:
			break;
		case R.id.rela_store_fund_detail:
			// from_type is sent as the String "2", not an int, so the target screen must read it
			// with a String getter.
			startActivity(new Intent(mContext,LetaoStorefundDetailActivity.class).putExtra("from_type", "2"));
			break;
		case R.id.rela_store_promotion_result_fzhhrfc:// 伙伴收益
			startActivity(new Intent(mContext, LetaoFzPartnerProfitActivity.class));
			break;
		case R.id.rela_store_promotion_result_good_fc:// 好货分成
			startActivity(new Intent(mContext, LetaoMyStorePromotionResultGODActivity.class).putExtra("source_type", mChooseOrderDetailType));
			break;
		case R.id.rela_store_promotion_result_other_fc:// 其他收益
			startActivity(new Intent(mContext, LetaoOtherBenefitActivity.class));
			break;
		case R.id.rela_store_promotion_result_order_detail:// 推广订单统计
			startActivity(new Intent(mContext, LetaoStatisticalActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickReload() {
		getPromotionResultData(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getPromotionResultData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	/**
	 * @Description: 根据返回结果填充页面，无数据时显示加载失败
	 **/
	private void handleResultData(LetaoMyStorePromotionResultVO resultVO) {
		// A null result shows the failure view, ends the pull refresh and returns before any field is read.
		// mFirstDataDown is not set in that case.
		if (null == resultVO) {
			mLoading.loadFailed();
			ptr_sv_content.onRefreshComplete();
			return;
		}
		mBean = resultVO;
		// The nested objects ButtonList, PartnerProfit, ProductProfit, OtherProfit and
		// PromotionStatic are read without null checks. If one is missing, the
		// NullPointerException reaches the try in onSuccess, which calls this method again with
		// null and shows the failure view.
		mGetMoneyBtnMsg= resultVO.ButtonList.buttonmsg;
		// The pixel size from dimension x40 is truncated to an int and passed with AvailableCash
		// to StringUtil.toSpanStringSize, which returns the styled text.
		CharSequence sequence = StringUtil.toSpanStringSize(resultVO.AvailableCash,(int) mContext.getResources().getDimension(R.dimen.x40));
		tv_able_money.setText(sequence);
		tv_btn_head.setText("" + resultVO.ButtonList.buttontxt);
		// A store_role other than "1", including a missing one read as "", counts as a
		// sub-account. For such accounts, buttoncode "1" hides the withdraw button; INVISIBLE
		// keeps its space in the layout.
		if(!"1".equals(SharePre.getInstance(mContext).getValue("store_role", ""))){// 副账号
			if("1".equals(mBean.ButtonList.buttoncode)){
				tv_btn_head.setVisibility(View.INVISIBLE);
			}
		}
		// Prefixing "" turns each field into a String for setText, so the field need not already
		// be text.
		tv_ycjq_count.setText(""+resultVO.PartnerProfit.OnePaymentCount);
		tv_fc_left_moeny.setText(""+resultVO.PartnerProfit.OnePaymentProfit);
		tv_fcdkjq_count.setText(""+resultVO.PartnerProfit.GradedDeductionCount);
		tv_fc_right_money.setText(""+resultVO.PartnerProfit.GradedDeductionProfit);
		tv_fzhhrfc_tips.setText(""+resultVO.PartnerProfit.Remark);// 伙伴分成

		tv_good_fc_today_money.setText(""+resultVO.ProductProfit.TodayProfit);
		tv_good_fc_month_money.setText(""+resultVO.ProductProfit.ThisMonthProfit);
		tv_good_fc_all_money.setText(""+resultVO.ProductProfit.TotalProfit);

		tv_other_today_money.setText(""+resultVO.OtherProfit.TodayProfit);
		tv_other_month_money.setText(""+resultVO.OtherProfit.ThisMonthProfit);
		tv_other_all_money.setText(""+resultVO.OtherProfit.TotalProfit);
		// Keeps the detail URL of the other-profit panel from the latest successful load.
		mOtherFcUrl = resultVO.OtherProfit.DetailUrl;

		tv_tgddtj_this_month_money.setText(""+resultVO.PromotionStatic.ThisMonthSettle);
		tv_tgddtj_last_month_money.setText(""+resultVO.PromotionStatic.LastMonthSettle);

		mLoading.loadSuccess();
		ptr_sv_content.onRefreshComplete();
		// Setting this flag last means onResume refreshes only after a load has filled every view.
		mFirstDataDown=1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen that returns RESULT_OK triggers a silent refresh, whatever the requestCode.
		if(android.app.Activity.RESULT_OK==resultCode)
			getPromotionResultData(false);
	}

	private String mOtherFcUrl;// 这里是存其他分成的url
	/**
	 * Source of the one-digit nonce used in each request signature.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats the request time as 14 digits, year through second, with no separators. The same
	 * string goes into both the signature and the body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * @Description: 推广效果
	 **/
	private void getPromotionResultData(final boolean isShowLoading) {
		// nextInt(10) gives 0 to 9, so the nonce is always a single character.
		final String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		final String dateNowStr = sdfYear.format(date);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		// The signature string follows the key order that SortUtil.listSort returns, so the server
		// must use the same order to rebuild it.
		List<String> sortedList = SortUtil.listSort(list);
		StringBuilder sBuffer = new StringBuilder();
		// Each key adds "key_value&". For example, nonce 7 adds "b_nonce_7&". The token comes from
		// SharePre at this moment, so a token saved by the previous reply is the one signed.
		for (String str : sortedList) {
			if (str.equals("b_app_id")) {
				sBuffer.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sBuffer.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (str.equals("b_timestamp")) {
				sBuffer.append("b_timestamp_" + dateNowStr + "&");
			} else if (str.equals("b_nonce")) {
				sBuffer.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				sBuffer.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sBuffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sBuffer.append("b_app_key_YOUR_APP_KEY&");
			}
		}
		// Removes the '&' after the last key. With all seven keys appended, the string ends in
		// exactly one trailing '&'.
		String b_sign = sBuffer.toString().substring(0, sBuffer.toString().length() - 1);
		// Only token, timestamp, nonce and sign go in the body. App id, version, device id and app
		// key appear only inside the MD5 input.
		final RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", dateNowStr);
		params.addBodyParameter("b_nonce", b_nonce);
		// The body carries the MD5Util digest of the joined string, not the string itself.
		params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));

		HttpClientUtils.getPromotionResult(mContext, params,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Silent refreshes skip this, so only the pull-to-refresh indicator, if shown,
                // marks progress until handleResultData ends it.
                if (isShowLoading) {
                    mLoading.loading();
                }
            }
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					LogUtil.e("myapp", "getPromotionResult received");
					Response response = JSON.parseObject(arg0.result,
							Response.class);
					// A code of 0 means success, and data holds a second JSON text that is parsed
					// into the view bean. Any other code shows the failure view and toasts the
					// server's message.
					if (response.code == 0) {
						LetaoMyStorePromotionResultVO data = JSON.parseObject(response.data,LetaoMyStorePromotionResultVO.class);
						handleResultData(data);
					} else {
						handleResultData(null);
						ToastUtil.showText(mContext, response.message);
					}
					// A non-empty token_id replaces the saved one, even when code is not 0. The
					// next request both sends and signs the new token.
					if (!TextUtils.isEmpty(response.token_id)) {// 判断token是否返回了。
						SharePre.getInstance(mContext).setValue("token_id",response.token_id);
					}
				} catch (Exception e) {
					handleResultData(null);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Network and HTTP failures show no toast; they only switch to the failure view,
				// where a reload tap calls onClickReload.
				handleResultData(null);
			}
		});
	}
}
