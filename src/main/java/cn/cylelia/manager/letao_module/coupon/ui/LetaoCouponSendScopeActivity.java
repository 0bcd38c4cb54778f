/*
 * Shows a paged, searchable list of members for a coupon: in mode 1 the user ticks members to
 * receive it, and in any other mode the list is view-only. Both modes build the same signed
 * request, and every reply goes through handleResponse, which either replaces mBeans and the
 * adapter (page 1) or appends to them. Each selection is kept twice, as the bean's isChecked flag
 * and as an id in mMemberIdList, and the row and select-all handlers update both together.
 * Confirming returns the id list as a JSON string. mParameterVO.pageIndex is the shared paging
 * state.
 */
package cn.cylelia.manager.letao_module.coupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.coupon.adapter.LetaoCouponSendScopeAdapter;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponParameterVO;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponSendScopeVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
 * 选择代金券发放范围列表（发放范围和领取人数）
 */
public class LetaoCouponSendScopeActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2,
		LoadingView.LoadingCallback,
		LetaoCouponSendScopeAdapter.OnAdapterListener {

	private TextView tv_title; // 标题
	private PullToRefreshListView lv_content; // 内容
	private LoadingView loadingView; // 页面状态
	private RelativeLayout rela_bottom_menu;// 底部菜单
	private EditText et_search;// 搜索编辑框
	private CheckBox cb_all;// 全选

	private LetaoCouponSendScopeAdapter mAdpater;
	/**
	 * 1 fetches the send-scope list and any other value fetches coupon recipients; only the value
	 * 2 reads couponId and hides the bottom menu.
	 */
	private int mFromType; // 判断是现选发放范围还是查看领取人数
	/**
	 * Serialized whole as JsonModelStr on every request, so pageIndex, searchKey and couponId all
	 * travel with it.
	 */
	private LetaoCouponParameterVO mParameterVO = new LetaoCouponParameterVO();
	private List<LetaoCouponSendScopeVO> mBeans = new ArrayList<LetaoCouponSendScopeVO>();
	/**
	 * Ids of ticked members; confirm returns this list and a new page 1 clears it.
	 */
	private List<String> mMemberIdList = new ArrayList<String>();
	private String mAssignMethod; // 发放方式
	private Random random = new Random();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_coupon_send_scope);
		Intent intent = getIntent();
		// The extra key is read exactly as "fromtpe", so callers must use the same spelling.
		mFromType = intent.getIntExtra("fromtpe", 1);
		if (2 == mFromType) {
			// Defaults to -1 when the caller omits couponId.
			mParameterVO.couponId = intent.getIntExtra("couponId", -1);
			mAssignMethod = intent.getStringExtra("assignMethod");
		}
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		et_search = (EditText) findViewById(R.id.et_letao_coupon_send_scope_search);
		findViewById(R.id.tv_letao_coupon_send_scope_search).setOnClickListener(
				this);
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_content.setOnRefreshListener(this);
		rela_bottom_menu = (RelativeLayout) findViewById(R.id.rela_coupon_send_scope_bottom_menu);
		cb_all = (CheckBox) findViewById(R.id.cb_letao_coupon_send_scope_all);
		findViewById(R.id.tv_letao_coupon_send_scope_confirm).setOnClickListener(
				this);
		cb_all.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.common_loading);
		loadingView.setLoadCallback(this);
		if (2 == mFromType) {
			rela_bottom_menu.setVisibility(View.GONE);
		}
		// mAssignMethod is only read in mode 2, so mode 1 always gets the 发放范围 title.
		if (!TextUtils.isEmpty(mAssignMethod) && "1".equals(mAssignMethod)) {
			tv_title.setText("领取人数");
		} else {
			tv_title.setText("发放范围");
		}
		// true shows the full-screen loading view for the first fetch.
		getMemberInfo(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_letao_coupon_send_scope_search:
			hideSoftInputFromWindow();
			// The search text itself is read from et_search inside the fetch methods.
			mParameterVO.pageIndex = 1;
			getMemberInfo(true);
			break;
		case R.id.cb_letao_coupon_send_scope_all:
			// The id list is rebuilt from scratch, so ids already ticked are not added twice; e.g.
			// 3 rows with 1 ticked end with exactly 3 ids, and unticking leaves the list empty.
			mMemberIdList.clear();
			if (cb_all.isChecked()) {
				for (int i = 0; i < mBeans.size(); i++) {
					LetaoCouponSendScopeVO bean = mBeans.get(i);
					mMemberIdList.add(bean.MemberId);
					bean.isChecked = true;
				}
			} else {
				for (int i = 0; i < mBeans.size(); i++) {
					LetaoCouponSendScopeVO bean2 = mBeans.get(i);
					bean2.isChecked = false;
				}
			}
			// 首次加载失败时尚未创建适配器
			if (mAdpater != null) {
				mAdpater.notifyDataSetChanged();
			}
			break;
		case R.id.tv_letao_coupon_send_scope_confirm:
			// Confirm needs at least one ticked member; otherwise it toasts and stays open.
			if (mMemberIdList.size() == 0) {
				ToastUtil.showText(mContext, "请勾选发放范围");
				return;
			}
			Intent intent = new Intent();
			// The caller receives the ids as one JSON array string under "memberIdList".
			intent.putExtra("memberIdList", JSON.toJSONString(mMemberIdList));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		}
	}

	@Override
	public void onCheckClick(LetaoCouponSendScopeVO bean, CheckBox cb) {
		if (cb.isChecked()) {
			mMemberIdList.add(bean.MemberId);
			bean.isChecked = true;
		} else {
			// List.remove(Object) drops only the first equal id string.
			mMemberIdList.remove(bean.MemberId);
			bean.isChecked = false;
		}
		mAdpater.notifyDataSetChanged();
		getCheckAllStatus();
	}

	/**
	 * Ticks select-all only when every loaded bean is checked, stopping at the first unchecked
	 * one; with an empty list the loop never runs and the box ends ticked.
	 */
	private void getCheckAllStatus() {
		for (int i = 0; i < mBeans.size(); i++) {
			LetaoCouponSendScopeVO memberVO = mBeans.get(i);
			if (!memberVO.isChecked) {
				cb_all.setChecked(false);
				return;
			}
		}
		cb_all.setChecked(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull refreshes pass false so the list stays visible instead of the loading view.
		mParameterVO.pageIndex = 1;
		getMemberInfo(false);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page is advanced before the request; handleResponse steps it back if that page
		// fails.
		mParameterVO.pageIndex++;
		getMemberInfo(false);
	}

	@Override
	public void onClickReload() {
		mParameterVO.pageIndex = 1;
		getMemberInfo(true);
	}

	private void getMemberInfo(boolean isload) {
		if (1 == mFromType) {
			getSendScopeList(isload);
		} else {
			getCouponDetailMember(isload);
		}
	}

	/**
	 * null means a network failure or a reply that could not be parsed.
	 */
	private void handleResponse(List<LetaoCouponSendScopeVO> beans) {
		// Ends the pull spinner on every outcome, including failures.
		lv_content.onRefreshComplete();
		if (beans == null) {
			// A failed later page keeps the rows already shown; e.g. page 3 failing drops
			// pageIndex to 2, so the next pull-up asks for page 3 again.
			if (mParameterVO.pageIndex > 1) {
				mParameterVO.pageIndex--;
				return;
			}
			loadingView.loadFailedsetContent();
			return;
		}
		if (mParameterVO.pageIndex == 1) {
			// An empty first page shows the same failure view as a failed request.
			if (beans.size() == 0) {
				loadingView.loadFailedsetContent();
				return;
			}
			// A new first page discards old selections and builds a fresh adapter over the new
			// list.
			mMemberIdList.clear();
			mBeans = beans;
			mAdpater = new LetaoCouponSendScopeAdapter(mContext, mBeans,
					mFromType);
			mAdpater.setOnItemListener(this);
			lv_content.setAdapter(mAdpater);
		} else {
			if (beans.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				return;
			}
			mBeans.addAll(beans);
			mAdpater.notifyDataSetChanged();
		}
		// Re-evaluated over the whole list, so appended rows can change the select-all state.
		getCheckAllStatus();
		loadingView.loadSuccess();
	}

	// 获取发放范围会员列表
	private void getSendScopeList(final boolean isload) {
		// 参数的传递
		mParameterVO.searchKey = et_search.getText().toString().trim();
		// searchKey is set just above, so the signed string and the posted body carry the same
		// JSON.
		String model = JSON.toJSONString(mParameterVO);
		// Single-digit nonce, 0 to 9.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		// 14-digit local time, year down to seconds.
		String b_timestamp = sdfYear.format(date);
		String b_sign;
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("JsonModelStr");
		// The order returned by SortUtil.listSort fixes the order of the pieces in the signed
		// string.
		list = SortUtil.listSort(list);

		StringBuilder sbBuilder = new StringBuilder();
		// Each key adds "key_value&", e.g. "b_nonce_7&".
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sbBuilder.append("b_app_id" + "_"
						+ "APP_ID_PLACEHOLDER" + "&");
			} else if (str.equals("b_token_id")) {
				sbBuilder.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id", "")
						+ "&");
			} else if (str.equals("b_timestamp")) {
				sbBuilder.append("b_timestamp" + "_"
						+ b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sbBuilder.append("b_nonce" + "_" + b_nonce
						+ "&");
			} else if (str.equals("b_version")) {
				sbBuilder.append("b_version" + "_"
						+ AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sbBuilder.append("b_device_id" + "_"
						+ DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sbBuilder.append("b_app_key" + "_"
						+ "APP_KEY_PLACEHOLDER" + "&");
			} else if (str.equals("JsonModelStr")) {
				sbBuilder.append("JsonModelStr" + "_" + model
						+ "&");
			}
		}
		// Drops the final '&' so the string ends with the last value.
		String string = sbBuilder.toString().substring(0,
				sbBuilder.toString().length() - 1);
		b_sign = MD5Util.MD5(string);

		// Only token, timestamp, nonce, sign and model are posted; app id, version, device id and
		// app key appear only inside the signature.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", b_sign);
		params.addBodyParameter("JsonModelStr", model);

		HttpClientUtils.getSendScopeList(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// Pull refreshes pass false and skip the loading view.
						if (isload)
							loadingView.loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The envelope is parsed first; its data field is then parsed as the
							// member array.
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							List<LetaoCouponSendScopeVO> beans = JSON.parseArray(
									response.data, LetaoCouponSendScopeVO.class);
							// The list is handled before any new token is saved.
							handleResponse(beans);
							// A non-empty token_id replaces the stored one, which signs and
							// accompanies the next request.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id",
										response.token_id);
							}
						} catch (Exception e1) {
							// Any exception, including one thrown inside handleResponse, is
							// handled as a failed load.
							handleResponse(null);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Network errors take the same failure path as bad replies.
						handleResponse(null);
					}
				});
	}

	// 获取代金券领取会员信息
	private void getCouponDetailMember(final boolean isload) {
		// 参数的传递
		mParameterVO.searchKey = et_search.getText().toString().trim();
		String model = JSON.toJSONString(mParameterVO);
		// Same 0 to 9 nonce and 14-digit timestamp as the send-scope request.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);
		String b_sign;
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("JsonModelStr");
		// Same key set and sorting as the send-scope request, so both produce signatures the same
		// way.
		list = SortUtil.listSort(list);

		StringBuilder sbBuilder = new StringBuilder();
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sbBuilder.append("b_app_id" + "_"
						+ "APP_ID_PLACEHOLDER" + "&");
			} else if (str.equals("b_token_id")) {
				sbBuilder.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id", "")
						+ "&");
			} else if (str.equals("b_timestamp")) {
				sbBuilder.append("b_timestamp" + "_"
						+ b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sbBuilder.append("b_nonce" + "_" + b_nonce
						+ "&");
			} else if (str.equals("b_version")) {
				sbBuilder.append("b_version" + "_"
						+ AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sbBuilder.append("b_device_id" + "_"
						+ DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sbBuilder.append("b_app_key" + "_"
						+ "APP_KEY_PLACEHOLDER" + "&");
			} else if (str.equals("JsonModelStr")) {
				sbBuilder.append("JsonModelStr" + "_" + model
						+ "&");
			}
		}
		// Trailing '&' removed before hashing, as in the send-scope request.
		String string = sbBuilder.toString().substring(0,
				sbBuilder.toString().length() - 1);
		b_sign = MD5Util.MD5(string);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", b_sign);
		params.addBodyParameter("JsonModelStr", model);

		HttpClientUtils.getCouponDetailMember(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// Loading view shown only for first load, search and reload.
						if (isload)
							loadingView.loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							List<LetaoCouponSendScopeVO> beans = JSON.parseArray(
									response.data, LetaoCouponSendScopeVO.class);
							handleResponse(beans);
							// Stores a new token only when the reply carries a non-empty one.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id",
										response.token_id);
							}
						} catch (Exception e1) {
							// Parse errors fall back to the same failure handling as network
							// errors.
							handleResponse(null);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						handleResponse(null);
					}
				});
	}

}
