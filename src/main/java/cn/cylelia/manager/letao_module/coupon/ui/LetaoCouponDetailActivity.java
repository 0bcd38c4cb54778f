/*
 * Loads one coupon's details from the server and fills the detail screen, with a LoadingView
 * showing progress and offering a reload that calls getCouponDetail again. getCouponDetail
 * serialises mParameter, whose couponId comes from the intent, and signs the request. The
 * signature is an MD5 of the sorted name_value pairs joined by "&". The reply's data is parsed
 * into a LetaoCouponManageListVO and passed to handleCouponDetail, and any refreshed token_id is
 * saved. Parse errors and network failures both go through handleCouponDetail(null), which puts
 * the LoadingView into its failed state.
 */
package cn.cylelia.manager.letao_module.coupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponManageListVO;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponParameterVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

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
 * 优惠券详情
 */
public class LetaoCouponDetailActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {

	private LoadingView mLoadingView;
	private RelativeLayout rl_coupon_time;
	private RelativeLayout rl_coupon_push_way;
	private TextView       tv_coupon_type;
	private TextView       tv_give_way;
	private TextView       tv_coupon_name;
	private TextView       tv_coupon_time;
	private TextView       tv_coupon_limit;
	private TextView       tv_coupon_push_way;
	private TextView       tv_coupon_detail;
	/**
	 * Serialised as JsonModelStr in each request; couponId defaults to 0 when the "couponID" extra
	 * is missing.
	 */
	private LetaoCouponParameterVO mParameter = new LetaoCouponParameterVO();
	/**
	 * Taken from the intent rather than the reply, and used both to hide the push-method row and
	 * to pass on to the scope screen.
	 */
	private String mAssignMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_coupon_detail);

		Intent intent = getIntent();
		mParameter.couponId = intent.getIntExtra("couponID", 0);
		mAssignMethod = intent.getStringExtra("assignMethod");

		init();
		getCouponDetail(true);
	}

	private void init() {
		// 返回键
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		// 标题
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("优惠券详情");
		tv_coupon_type = (TextView) findViewById(R.id.tv_letao_coupon_detail_coupon_type);
		tv_give_way = (TextView) findViewById(R.id.tv_letao_coupon_detail_coupon_give_way);
		tv_coupon_name = (TextView) findViewById(R.id.tv_letao_coupon_detail_coupon_name);
		tv_coupon_time = (TextView) findViewById(R.id.tv_letao_coupon_detail_coupon_time);
		tv_coupon_limit = (TextView) findViewById(R.id.tv_letao_coupon_detail_coupon_limit);
		tv_coupon_push_way = (TextView) findViewById(R.id.tv_letao_coupon_detail_coupon_push_way);
		tv_coupon_detail = (TextView) findViewById(R.id.tv_letao_coupon_detail_coupon_detail);
		tv_coupon_limit.setOnClickListener(this);
		rl_coupon_push_way = (RelativeLayout) findViewById(R.id.rl_letao_coupon_detail_coupon_push_way);
		rl_coupon_time = (RelativeLayout) findViewById(R.id.rl_letao_coupon_detail_coupon_time);

		// 加载进度
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);
	}

	@Override
	public void onClickReload() {
		getCouponDetail(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.tv_letao_coupon_detail_coupon_limit:
			// Opens the scope screen with fromtpe 2 and the same coupon id and assign method this
			// screen received.
			Intent intent = new Intent(mContext,LetaoCouponSendScopeActivity.class);
			intent.putExtra("fromtpe",2);
			intent.putExtra("couponId",mParameter.couponId);
			intent.putExtra("assignMethod",mAssignMethod);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void handleCouponDetail(LetaoCouponManageListVO data) {
		// A null VO means the request or its parsing failed, so the loading view switches to its
		// failed state.
		if (data == null) {
			mLoadingView.loadFailed();
			return;
		}

		// 设置优惠券信息
		if ("0".equals(data.CouponType)) {
			tv_coupon_type.setText("满减券"); // 优惠券类型
		} else {
			tv_coupon_type.setText("自定义券");
		}

		tv_give_way.setText(data.AssignMethod); // 发券方式
		tv_coupon_name.setText(data.CouponName); // 优惠券名称
		// 优惠券有效期
		if (TextUtils.isEmpty(data.Expire)) {
			rl_coupon_time.setVisibility(View.GONE);
		} else {
			rl_coupon_time.setVisibility(View.VISIBLE);
			tv_coupon_time.setText(data.Expire);
		}

		tv_coupon_limit.setText(data.Range); // 发送范围
		// An assign method of "1" hides the push-method row.
		if ("1".equals(mAssignMethod)) {
			rl_coupon_push_way.setVisibility(View.GONE);
		} else {
			rl_coupon_push_way.setVisibility(View.VISIBLE);
			tv_coupon_push_way.setText(data.PushMethod); // 推送方式
		}
		tv_coupon_detail.setText(data.CouponRemark); // 优惠券详情
		mLoadingView.loadSuccess();
	}

	/************************************ 网络数据请求 ************************************/
	private Random random = new SecureRandom();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * 获取优惠券详情信息
	 * 
	 * @param isLoading
	 *            是否显示进度条
	 */
	private void getCouponDetail(final boolean isLoading) {
		String jsonModel = JSON.toJSONString(mParameter);
		// The nonce is a single digit from 0 to 9.
		String nonce = String.valueOf(random.nextInt(10));
		Date currDate = new Date();
		// A 14-digit local time string in yyyyMMddHHmmss form, used both in the signature and in
		// the body.
		String timestamp = sdfYear.format(currDate);

		// 排序
		List<String> stringList = new ArrayList<String>();
		stringList.add("b_app_id");
		stringList.add("b_token_id");
		stringList.add("b_timestamp");
		stringList.add("b_nonce");
		stringList.add("b_version");
		stringList.add("b_device_id");
		stringList.add("b_app_key");
		stringList.add("JsonModelStr");
		// The signed pairs follow the order returned by SortUtil, and each one is written as
		// name_value followed by "&".
		List<String> sortList = SortUtil.listSort(stringList);

		// 封装
		StringBuilder sign = new StringBuilder();
		for (String str : sortList) {
			if (str.equals("b_app_id")) {
				sign.append("b_app_id_").append("YOUR_APP_ID").append("&");
			} else if (str.equals("b_token_id")) {
				// The token is read again when the body is built, so the signed value and the sent
				// value match unless the stored token changes between the two reads.
				sign.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
			} else if (str.equals("b_timestamp")) {
				sign.append("b_timestamp_").append(timestamp).append("&");
			} else if (str.equals("b_nonce")) {
				sign.append("b_nonce_").append(nonce).append("&");
			} else if (str.equals("b_version")) {
				sign.append("b_version_").append(AppConfig.APP_VERSION).append("&");
			} else if (str.equals("b_device_id")) {
				sign.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
			} else if (str.equals("b_app_key")) {
				sign.append("b_app_key_").append("YOUR_APP_KEY").append("&");
			} else if (str.equals("JsonModelStr")) {
				sign.append("JsonModelStr_").append(jsonModel).append("&");
			}
		}

		String tempSign = sign.toString();
		// Drops the final "&" left by the last pair, so the string ends with that pair's value.
		tempSign = tempSign.substring(0, tempSign.length() - 1);

		// The body carries the token, timestamp, nonce, signature and model; the app id, version,
		// device id and app key only enter the signature.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(tempSign));
		params.addBodyParameter("JsonModelStr", jsonModel);

		HttpClientUtils.getCouponDetail(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// With isLoading false the request runs without switching the loading view to its
				// loading state.
				if (isLoading) {
					mLoadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {

				try {
					// An exception anywhere in this block, including inside handleCouponDetail,
					// lands in the catch block and reports failure.
					Response resp = JSON.parseObject(info.result, Response.class);

					LetaoCouponManageListVO detail = JSON.parseObject(resp.data,LetaoCouponManageListVO.class);
					handleCouponDetail(detail);

					if (!TextUtils.isEmpty(resp.token_id)) {
						// A non-empty token_id in the reply replaces the stored one, so later
						// requests are signed with the newer token.
						SharePre.getInstance(mContext).setValue("token_id", resp.token_id);
					}
				} catch (Exception e) {
					handleCouponDetail(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handleCouponDetail(null);
			}
		});
	}
}
