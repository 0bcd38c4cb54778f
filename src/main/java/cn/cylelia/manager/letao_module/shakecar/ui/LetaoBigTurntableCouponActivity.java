/*
 * Shows a paged, pull-to-refresh list of big-turntable coupons, filtered by one of three status
 * tabs or by a user's mobile number. Tab clicks, search, pulls and reload all edit the shared
 * mParameterVO (searchType, pageIndex, mobile) and then call getCouponList. getCouponList signs
 * and posts the request, and its callback hands the parsed result to handleResponse.
 * handleResponse updates the tab counts and either replaces the list (page 1) or appends to it.
 * pageIndex is changed before a load and rolled back when a later page fails or comes back empty,
 * so it tracks the last page shown.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoBigTurntableCouponAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoBigTurntableCouponParameterVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoBigTurntableCouponVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 大转盘优惠券
 */
public class LetaoBigTurntableCouponActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView>, LoadingCallback {

	private EditText et_search;
	private TextView tv_menu_one;
	private TextView tv_menu_two;
	private TextView tv_menu_three;
	private View v_menu_one;
	private View v_menu_two;
	private View v_menu_three;
	private PullToRefreshListView lv_content;
	private LoadingView loadingView;

	/**
	 * Shared request state: the whole object is serialized into JsonModelStr, so every field set
	 * on it is sent to the server and enters the signature.
	 */
	private LetaoBigTurntableCouponParameterVO mParameterVO = new LetaoBigTurntableCouponParameterVO();
	/**
	 * Backing list for the adapter; it is replaced on page 1 and appended to on later pages.
	 */
	private List<LetaoBigTurntableCouponVO.ItemCoupon> mBeans = new ArrayList<LetaoBigTurntableCouponVO.ItemCoupon>();
	private LetaoBigTurntableCouponAdapter mAdapter;

	private Random random = new Random();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_letao_big_turntable_coupon);

		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("大转盘优惠券");

		et_search = (EditText) findViewById(R.id.et_letao_big_turntable_coupon_search);
		findViewById(R.id.tv_letao_big_turntable_coupon_search).setOnClickListener(this);

		tv_menu_one = (TextView) findViewById(R.id.tv_letao_big_turntable_coupon_menu_one);
		tv_menu_two = (TextView) findViewById(R.id.tv_letao_big_turntable_coupon_menu_two);
		tv_menu_three = (TextView) findViewById(R.id.tv_letao_big_turntable_coupon_menu_three);
		v_menu_one = findViewById(R.id.v_letao_big_turntable_coupon_menu_one);
		v_menu_two = findViewById(R.id.v_letao_big_turntable_coupon_menu_two);
		v_menu_three = findViewById(R.id.v_letao_big_turntable_coupon_menu_three);
		tv_menu_one.setOnClickListener(this);
		tv_menu_two.setOnClickListener(this);
		tv_menu_three.setOnClickListener(this);

		lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		lv_content.setMode(Mode.BOTH);
		lv_content.setOnRefreshListener(this);

		loadingView = (LoadingView) findViewById(R.id.common_loading);
		loadingView.setLoadCallback(this);

		tv_menu_one.setSelected(true);
		// true shows the full loading view for this first load; tab, search and pull loads pass
		// false.
		getCouponList(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft: {
			finish();
		}
			break;
		case R.id.tv_letao_big_turntable_coupon_menu_one: {
			hideSoftInputFromWindow();
			// Switching tabs drops any phone filter. pageIndex 1 makes handleResponse rebuild the
			// adapter with the new searchType.
			mParameterVO.mobile = "";
			et_search.setText(mParameterVO.mobile);
			tv_menu_one.setSelected(true);
			tv_menu_two.setSelected(false);
			tv_menu_three.setSelected(false);
			v_menu_one.setVisibility(View.VISIBLE);
			v_menu_two.setVisibility(View.INVISIBLE);
			v_menu_three.setVisibility(View.INVISIBLE);
			mParameterVO.searchType = 0;
			mParameterVO.pageIndex = 1;
			getCouponList(false);
		}
			break;
		case R.id.tv_letao_big_turntable_coupon_menu_two: {
			hideSoftInputFromWindow();
			mParameterVO.mobile = "";
			et_search.setText(mParameterVO.mobile);
			tv_menu_one.setSelected(false);
			tv_menu_two.setSelected(true);
			tv_menu_three.setSelected(false);
			v_menu_one.setVisibility(View.INVISIBLE);
			v_menu_two.setVisibility(View.VISIBLE);
			v_menu_three.setVisibility(View.INVISIBLE);
			mParameterVO.searchType = 1;
			mParameterVO.pageIndex = 1;
			getCouponList(false);
		}
			break;
		case R.id.tv_letao_big_turntable_coupon_menu_three: {
			hideSoftInputFromWindow();
			mParameterVO.mobile = "";
			et_search.setText(mParameterVO.mobile);
			tv_menu_one.setSelected(false);
			tv_menu_two.setSelected(false);
			tv_menu_three.setSelected(true);
			v_menu_one.setVisibility(View.INVISIBLE);
			v_menu_two.setVisibility(View.INVISIBLE);
			v_menu_three.setVisibility(View.VISIBLE);
			mParameterVO.searchType = 2;
			mParameterVO.pageIndex = 1;
			getCouponList(false);
		}
			break;
		case R.id.tv_letao_big_turntable_coupon_search: {
			hideSoftInputFromWindow();
			// Search keeps the current tab's searchType; empty input shows a toast and sends
			// nothing, leaving pageIndex unchanged.
			mParameterVO.mobile = et_search.getText().toString().trim();
			if (TextUtils.isEmpty(mParameterVO.mobile)) {
				ToastUtil.showText(mContext, "请输入要查询的用户手机号");
				return;
			}
			mParameterVO.pageIndex = 1;
			getCouponList(false);
		}
			break;
		default:
			break;
		}
	}

	private void handleResponse(LetaoBigTurntableCouponVO vo) {
		// Runs first because every outcome, failure included, must end the pull indicator.
		lv_content.onRefreshComplete();
		if (null == vo) {
			// A null vo means a network or parse failure. Rolling back lets the next pull-up retry
			// the same page: failing on page 3 leaves pageIndex at 2, and the next pull asks for 3
			// again.
			if (mParameterVO.pageIndex > 1) {
				mParameterVO.pageIndex -= 1;
			}
			loadingView.loadFailedsetContent();
			return;
		}
		// Tab labels show the server's counts for all three states on every successful response,
		// whichever tab is selected.
		tv_menu_one.setText("未核销" + vo.weihexiao);
		tv_menu_two.setText("已核销" + vo.yihexiao);
		tv_menu_three.setText("已失效" + vo.yishixiao);
		List<LetaoBigTurntableCouponVO.ItemCoupon> list = vo.List;
		if (mParameterVO.pageIndex == 1) {
			// An empty first page shows the load-failed content instead of a list; the old adapter
			// and beans are left as they were.
			if (list.size() == 0) {
				loadingView.loadFailedsetContent();
				return;
			}
		} else {
			// An empty later page means no more data: show a toast and roll back, so repeated
			// pull-ups keep asking for the same page.
			if (list.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				mParameterVO.pageIndex -= 1;
				return;
			}
		}
		if (mParameterVO.pageIndex == 1) {
			// Page 1 adopts the returned list as the backing list, and later pages addAll into it.
			// Appending therefore relies on mAdapter from an earlier successful page 1.
			mBeans = list;
			mAdapter = new LetaoBigTurntableCouponAdapter(mContext, mBeans, mParameterVO.searchType);
			lv_content.setAdapter(mAdapter);
		} else {
			mBeans.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		loadingView.loadSuccess();
	}

	private void getCouponList(final boolean isload) {
		// 第一步：生成JSONModel
		String jsonModel = JSON.toJSONString(mParameterVO);

		// Nonce is a single digit from 0 to 9.
		String mnonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		// The same timestamp string goes into both the sign string and the b_timestamp body
		// parameter, so they match.
		String mTimeStamp = sdfYear.format(date);

		List<String> paramsList = new ArrayList<String>();
		paramsList.add("b_app_id");
		paramsList.add("b_token_id");
		paramsList.add("b_timestamp");
		paramsList.add("b_nonce");
		paramsList.add("b_version");
		paramsList.add("b_device_id");
		paramsList.add("b_app_key");
		paramsList.add("JsonModelStr");
		// The sign string follows the order from SortUtil.listSort, not the order the names were
		// added above.
		List<String> nlist = SortUtil.listSort(paramsList);

		// Sign string: sorted "name_value" pairs joined by '&'
		StringBuilder afterSB = new StringBuilder();
		// Each name becomes "name_value&"; for example, nonce 7 gives "b_nonce_7&".
		for (String str : nlist) {
			if (str.equals("b_app_id")) {
				afterSB.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				afterSB.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				afterSB.append("b_timestamp_" + mTimeStamp + "&");
			} else if (str.equals("b_nonce")) {
				afterSB.append("b_nonce_" + mnonce + "&");
			} else if (str.equals("b_version")) {
				afterSB.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				afterSB.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				afterSB.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("JsonModelStr")) {
				afterSB.append("JsonModelStr_" + jsonModel + "&");
			}
		}
		// Drops the trailing '&' left by the last pair before hashing.
		String mSignInfo = afterSB.toString().substring(0, afterSB.toString().length() - 1);
		String md5 = MD5Util.MD5(mSignInfo);

		// Only these five values are added here. App id, version, device id and app key enter the
		// sign string but are not added to these parameters.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", mTimeStamp);
		params.addBodyParameter("b_nonce", mnonce);
		params.addBodyParameter("b_sign", md5);
		params.addBodyParameter("JsonModelStr", jsonModel);
		HttpClientUtils.getStoreCouponList_DZP(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Only init and onClickReload pass true; pull loads rely on the pull indicator
				// instead.
				if (isload) {
					loadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Parses the outer Response, then its data into the coupon VO. Any exception
					// here, such as malformed JSON, is routed to handleResponse(null).
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					LetaoBigTurntableCouponVO vo = JSON.parseObject(response.data, LetaoBigTurntableCouponVO.class);
					handleResponse(vo);
					// A returned token replaces the stored one, so the next request signs and
					// sends the new token.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					handleResponse(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handleResponse(null);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 1 but keeps the current tab and any phone filter.
		mParameterVO.pageIndex = 1;
		getCouponList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; handleResponse undoes this if the load fails or
		// is empty.
		mParameterVO.pageIndex += 1;
		getCouponList(false);
	}

	@Override
	public void onClickReload() {
		// Reload from the failure view clears the phone filter, keeps the current tab, and shows
		// the full loading view.
		mParameterVO.pageIndex = 1;
		mParameterVO.mobile = "";
		et_search.setText(mParameterVO.mobile);
		getCouponList(true);
	}
}
