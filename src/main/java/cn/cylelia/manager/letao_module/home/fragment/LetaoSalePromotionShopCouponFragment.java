/*
 * Shows a store's coupon list with pull-down refresh and pull-up paging, and lets the user add a
 * coupon through a dialog. Both network calls sign their request the same way: a fixed set of
 * parameter names is sorted by SortUtil, each name is written as name_value, the parts are joined
 * with "&", and the MD5 of that string is sent as b_sign along with the token, timestamp and
 * nonce. Results from the list request go to handleCouponListData, which either replaces the data
 * (page 1) or appends to it. A successful add closes the dialog and reloads from page 1. The
 * token_id kept in SharePre is read for every signature and replaced whenever a response carries a
 * new one.
 */
package cn.cylelia.manager.letao_module.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.adapter.LetaoPromotionCouponAdapter;
import cn.cylelia.manager.letao_module.home.bean.LetaoSalePromotionCouponVO;
import cn.cylelia.manager.letao_module.home.view.LetaoPromotionAddCouponDialog;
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
 * 促销、店铺券列表
 */
public class LetaoSalePromotionShopCouponFragment extends BaseFragment implements View.OnClickListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<ListView>, LetaoPromotionAddCouponDialog.OnClickButtonListener{
	
	/**
	 * Init sets this list to Mode.BOTH, so both pull-down and pull-up reach the OnRefreshListener2
	 * callbacks below.
	 */
	private PullToRefreshListView lv_coupon;
	private LoadingView mLoading;
	private LetaoPromotionCouponAdapter mAdapter;
	
	/**
	 * A 1-based page number. Pull-up raises it before the request, so a failed or empty page has
	 * to lower it again to stay on the last page that loaded.
	 */
	private int mStartNum = 1; // 页码
	private int mPageSize = 10; // 每页显示化的数量
	private List<LetaoSalePromotionCouponVO> mBeans;
	/**
	 * Sent as GetType and signed. The code here never changes it.
	 */
	private int mGetType = 1;
	
	/**
	 * Supplies the nonce, a value from 0 to 9 drawn fresh for each request.
	 */
	private Random random = new Random();
	/**
	 * Produces a fourteen-digit timestamp, from the year down to the second, for each request.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	// 新增优惠券Dialog
	private LetaoPromotionAddCouponDialog addCouponDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and init, including the first list request, run only while mRootView is still
		// null.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_letao_sale_promotion_shop_coupon, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void init(){
		lv_coupon = (PullToRefreshListView) findViewById(R.id.lv_coupon);
		lv_coupon.setOnRefreshListener(this);
		lv_coupon.setMode(PullToRefreshBase.Mode.BOTH);
		
		findViewById(R.id.tv_sale_promotion_add_coupon_btn).setOnClickListener(this);
		
		mLoading = (LoadingView) findViewById(R.id.loading_coupon_list);
		mLoading.setLoadCallback(this);
		
		// 获取券列表
		getStoreCouponList(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sale_promotion_add_coupon_btn:
			// A new dialog is built on every click. The field keeps the latest one so that a
			// successful add can dismiss it.
			addCouponDialog = new LetaoPromotionAddCouponDialog(mContext);
			addCouponDialog.show();
			addCouponDialog.setOnClickButtonListener(LetaoSalePromotionShopCouponFragment.this);
			break;
		}
	}
	
	@Override
	public void onClickButtonSubmit(int activityType, String condition, String moneyValue, String indate) {
		// Only the first empty field is reported. The values go on as entered strings, with no
		// numeric check.
		if (TextUtils.isEmpty(condition)) {
			ToastUtil.showToast(mContext, "请输入满多少元可用");
		} else if (TextUtils.isEmpty(moneyValue)) {
			ToastUtil.showToast(mContext, "请输入优惠金额");
		} else if (TextUtils.isEmpty(indate)) {
			ToastUtil.showToast(mContext, "请输入有效期");
		} else {
			addStoreCoupon(activityType, condition, moneyValue, indate);
		}
	}
	
	/**
	 * 处理数据
	 * @param trades
	 */
	private void handleCouponListData(List<LetaoSalePromotionCouponVO> trades) {
		// Stops the refresh indicator before any early return, so no exit path leaves the list
		// spinning.
		lv_coupon.onRefreshComplete();
		// Null means a network failure or a parse error. For example, if page 3 fails, mStartNum
		// drops back to 2, so the next pull-up asks for page 3 again.
		if (trades == null) {
			if (mStartNum > 1) {
				mStartNum--;
			}
			mLoading.loadFailed(); // 加载失败
			return;
		}
		// An empty first page shows the empty-data state. An empty later page only shows a toast
		// and steps the page back.
		if (mStartNum == 1) { // 第一页
			if (trades.size() == 0) {
				mLoading.loadFailedsetContent(); // 加载到空数据
				return;
			}
		} else {
			if (trades.size() == 0) {
				ToastUtil.showToast(mContext,
						R.string.alert_no_more_data);
				mStartNum--;
				return;
			}
		}
		
		if (mStartNum == 1) { // 第一页
			// Page 1 replaces the list and the adapter, so a pull-down refresh drops any pages
			// appended earlier.
			mBeans = trades;
			mAdapter = new LetaoPromotionCouponAdapter(mContext, mBeans);
			lv_coupon.getRefreshableView().setAdapter(mAdapter);
		} else {
			// Appends to the list that an earlier page-1 load created.
			mBeans.addAll(trades);
			mAdapter.notifyDataSetChanged();
		}
		mLoading.loadSuccess(); // 加载成功
		lv_coupon.onRefreshComplete();
	}
	
	@Override
	public void onClickReload() {
		// Restarts at page 1 and passes true, so the full loading view appears. The pull gestures
		// pass false.
		mStartNum = 1;
		// 重新加载
		getStoreCouponList(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStartNum = 1;
		getStoreCouponList(false);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request. handleCouponListData undoes this if the page fails or
		// comes back empty.
		mStartNum++;
		getStoreCouponList(false);
	}
	
	/**
	 * 获取劵列表
	 * @param isLoading 是否显示加载视图
	 */
	private void getStoreCouponList(boolean isLoading){
		// 获得随机数
		int index = random.nextInt(10);
		// 获得时间戳
		Date date = new Date();
		// The timestamp and nonce are computed once and used in both the signature and the body,
		// so the two always match.
		String timestamp = sdfYear.format(date);
		
		// Names that go into the signature. b_app_id, b_version, b_device_id and b_app_key are
		// signed but not added to the body below.
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("index");
		list.add("size");
		list.add("GetType");
		
		// The signed string follows the order returned by SortUtil.listSort. The loop matches each
		// name itself, so any order works.
		List<String> responseList = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		// Each name becomes name_value&. For example, page 2 yields "index_2&" and "size_10&".
		for (String string : responseList) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + index + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&"); // 店管app密钥
			} else if (string.equals("index")) {
				sb.append("index_" + mStartNum + "&");
			} else if (string.equals("size")) {
				sb.append("size_" + mPageSize + "&");
			} else if (string.equals("GetType")) {
				sb.append("GetType_" + mGetType + "&");
			}
		}
		// Removes the trailing "&". The list always contains names, so sb is never empty here.
		String signSource = sb.toString().substring(0, sb.toString().length() - 1);
		String sign = MD5Util.MD5(signSource);
		
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", index + "");
		params.addBodyParameter("b_sign", sign);
		
		params.addBodyParameter("index", String.valueOf(mStartNum));
		params.addBodyParameter("size", String.valueOf(mPageSize));
		params.addBodyParameter("GetType", String.valueOf(mGetType));
		
		HttpClientUtils.getPromotionCouponList(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				handleCouponListData(null);
			}

			@Override
			public void onStart() {
				// isLoading affects only whether the full loading view appears when the request
				// starts.
				if (isLoading) {
					mLoading.loading();
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					// response.data is parsed as a JSON array of coupons. Any exception is handled
					// the same way as a network failure.
					Response response = JSON.parseObject(info.result, Response.class);
					List<LetaoSalePromotionCouponVO> vos = JSON.parseArray(response.data, LetaoSalePromotionCouponVO.class);
					handleCouponListData(vos);
					// The token is saved after the data is handled, so the next signature uses the
					// newer token.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					handleCouponListData(null);
				}
			}
		});
	}
	
	/**
	 * 新增优惠券
	 */
	private void addStoreCoupon(int activityType, String condition, String moneyValue, String indate){
		// 获得随机数
		int index = random.nextInt(10);
		// 获得时间戳
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		
		// Uses the same signing scheme with the four coupon fields added. The user's strings go
		// unchanged into both the signed string and the body.
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("ActivityType");
		list.add("MoneyValue");
		list.add("Condition");
		list.add("Indate");
		
		List<String> responseList = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : responseList) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + index + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&"); // 店管app密钥
			} else if (string.equals("ActivityType")) {
				sb.append("ActivityType_" + activityType + "&");
			} else if (string.equals("MoneyValue")) {
				sb.append("MoneyValue_" + moneyValue + "&");
			} else if (string.equals("Condition")) {
				sb.append("Condition_" + condition + "&");
			} else if (string.equals("Indate")) {
				sb.append("Indate_" + indate + "&");
			}
		}
		String signSource = sb.toString().substring(0, sb.toString().length() - 1);
		String sign = MD5Util.MD5(signSource);
		
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", index + "");
		params.addBodyParameter("b_sign", sign);
		
		params.addBodyParameter("ActivityType", String.valueOf(activityType));
		params.addBodyParameter("MoneyValue", moneyValue);
		params.addBodyParameter("Condition", condition);
		params.addBodyParameter("Indate", indate);
		
		// showLD and dismissLD wrap this request in a progress indicator instead of the list's
		// LoadingView.
		HttpClientUtils.setPromotionNewCoupon(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
			}

			@Override
			public void onStart() {
				showLD();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					Response response = JSON.parseObject(info.result, Response.class);
					// Code 0 marks success. The server message is shown as a toast whatever the
					// code is.
					if (response.code == 0) {
						if (addCouponDialog != null) {
							addCouponDialog.dismiss(); // 关闭弹框
						}
						// Reloads page 1 without the loading view so the new coupon shows up in
						// the list.
						mStartNum = 1;
						getStoreCouponList(false);
					} 
					ToastUtil.showToast(mContext, response.message);
					dismissLD();
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// A parse failure only hides the progress indicator and shows no message.
					dismissLD();
				}
			}
		});
	}
}
