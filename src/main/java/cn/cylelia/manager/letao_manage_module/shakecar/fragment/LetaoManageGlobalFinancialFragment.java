/*
 * Shows a paged, pull-to-refresh financial report list with a summary header, filtered by time
 * range and store. Every load goes through getFinancialReportForm, which signs the current filter
 * and page fields with MD5 and posts them. The response is passed to
 * handleShakeCarFinancialHeaderData, which fills or extends the list and builds or refreshes the
 * header. The header's callbacks (time filter, store picker, phone) change the shared filter
 * fields, reset mStartNum to 1 and reload.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageShakeCarFragment;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageShakeCarFragment.OnSelectTimeListener;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageFinancialAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageFinancialReportFormVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageFinancialReportFormVO.ShakeCarInfoListBean;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageMoneyListActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.view.LeTaoManageShakeCarManageFinancialHeaderView;
import cn.cylelia.manager.letao_manage_module.shakecar.view.LetaoManageSelectSmallStoreEditDialog;
import cn.cylelia.manager.letao_manage_module.shakecar.view.LetaoManageSelectSmallStoreEditDialog.OnClickButtonListener;
import cn.cylelia.manager.letao_module.home.ui.LetaoFormCenterFilterActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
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
 * 摇摇车管理的理财报表页面
 */
public class LetaoManageGlobalFinancialFragment extends BaseFragment implements OnRefreshListener2<ListView>,
		LeTaoManageShakeCarManageFinancialHeaderView.OntimeSelectListener, LoadingCallback,
		LeTaoManageShakeCarManageFinancialHeaderView.OnSmallStoreSelectListener,
		LeTaoManageShakeCarManageFinancialHeaderView.OnRechargePhoneListener {
	/* ui */
	private PullToRefreshListView lv_financial_content;
	/**
	 * Created lazily on the first successful response, so it stays null until then.
	 */
	public LeTaoManageShakeCarManageFinancialHeaderView headerView;
	private LetaoManageFinancialAdapter mAdapter;

	private LoadingView mLoadingView;

	/* 列表的数据 */
	private String mSearchDate = "";
	/**
	 * One-based page number sent as page_no; pull-up raises it, a failure or an empty later page
	 * lowers it again.
	 */
	private int mStartNum = 1;
	/**
	 * Points at the first page's response list, and later pages are appended to that same list,
	 * which the adapter also holds.
	 */
	private List<ShakeCarInfoListBean> mBeans = new ArrayList<>();
	/**
	 * Empty string means no store filter, which the header shows with the all-stores label.
	 */
	private String mStore_id = "";
	/**
	 * Current filter type sent as filter_type; starts at "3", the same value the "3" button
	 * selects.
	 */
	private String mFilter_type = "3";
	private String mIs_from_smallstore = "";
	private String mIs_from_global = "1";
	private Random random = new Random();
    /**
     * Formats the request timestamp as year-to-second digits, e.g. 14:05:09 gives a string ending
     * in 140509.
     */
    private SimpleDateFormat sdfYear=new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates and initializes only once, so a recreated view keeps the existing list and
		// header instead of reloading; the view handed back comes from BaseFragment.onCreateView.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_letao_manage_financial, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {

		lv_financial_content = (PullToRefreshListView) findViewById(R.id.lv_letao_manage_shake_car_manage_financial);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		lv_financial_content.setMode(Mode.BOTH);
		lv_financial_content.setOnRefreshListener(this);

		/* loadingview */
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		// Lets the loading view's reload action call onClickReload.
		mLoadingView.setLoadCallback(this);

		/* 初始化 */
		getFinancialReportForm(true);
	}

	@Override
	public void onSelectTimeClick(String filterType) {
		// A null filter type asks for a custom date range; a non-null value is a preset button.
		if (filterType == null) {

			// The filter screen is started through the parent fragment, which receives the result
			// for request 1001 and hands it back through the listener set below.
			LetaoManageShakeCarFragment parentFragment = (LetaoManageShakeCarFragment) getParentFragment();
			if (parentFragment != null && parentFragment.isAdded() && parentFragment.isVisible()) {
				Intent intent = new Intent(mContext, LetaoFormCenterFilterActivity.class);
				intent.putExtra("fromtpe", 0);
				intent.putExtra("filter_type", mFilter_type);
				intent.putExtra("filter_data", mSearchDate);
				parentFragment.startActivityForResult(intent, 1001);
				getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
				// Re-registered on every custom-time click, replacing the previous listener in the
				// parent.
				parentFragment.setOnSelectTimeListener(new OnSelectTimeListener() {

					@Override
					public void onSelectTime(String filter_type, String date) {
						// A custom range stores its date and type, restarts at page 1 and shows
						// the chosen date in the header.
						mSearchDate = date;
						mFilter_type = filter_type;
						mStartNum = 1;
						headerView.setTimeSelectVisible(true);
						headerView.setTimeSelectShow(mSearchDate);
						headerView.setTimeBtnNoSelect(true);
						getFinancialReportForm(false);
					}
				});
			}
		} else {
			// Values "3" to "7" become the new filter type; "8" opens the money list screen and
			// returns without reloading.
			if (filterType.equals("3")) {
				mFilter_type = "3";
			} else if (filterType.equals("4")) {
				mFilter_type = "4";
			} else if (filterType.equals("5")) {
				mFilter_type = "5";
			} else if (filterType.equals("6")) {
				mFilter_type = "6";
			} else if (filterType.equals("7")) {
				mFilter_type = "7";
			} else if (filterType.equals("8")) {
				Intent intent = new Intent(mContext, LetaoManageMoneyListActivity.class);
				startActivity(intent);
				return;
			}

			// Any preset clears the custom date and hides its label before reloading page 1.
			mStartNum = 1;
			headerView.setTimeSelectVisible(false);
			mSearchDate = "";
			getFinancialReportForm(false);
		}
	}

	@Override
	public void onSmallStoreSelectClick() {
		smallStoreEditDialog = new LetaoManageSelectSmallStoreEditDialog(mContext)
				.setOnClickButtonListener(new OnClickButtonListener() {
					@Override
					public void onClickButtonLeft(String storeId) {
						// The all-stores label maps back to an empty store id, so the request
						// sends no store filter.
						if ("所有小店".equals(storeId)) {
							mStore_id = "";
						} else {
							mStore_id = storeId;
						}
						if (TextUtils.isEmpty(mStore_id)) {
							headerView.setSelectSmallStoreShow("所有小店");
						} else {
							headerView.setSelectSmallStoreShow(mStore_id);
						}

						// A new store starts the list from page 1.
						mStartNum = 1;
						getFinancialReportForm(false);
						hideInputMethod();
					}

					@Override
					public void onClickButtonRight() {
						hideInputMethod();
					}
				});
		smallStoreEditDialog.show();
	}
	
	/**
	 * Kept as a field so hideInputMethod can reach the dialog's focused view and dismiss it.
	 */
	LetaoManageSelectSmallStoreEditDialog smallStoreEditDialog;

	@Override
	public void onPhoneClick(String phone) {
		DialogUtil.callPhone(mContext, phone, false);
	}

	/**
	 * Hides the keyboard only when the dialog has a focused view with a window token, then always
	 * dismisses the dialog; both dialog buttons call it.
	 */
	public void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (smallStoreEditDialog.getCurrentFocus() != null
				&& smallStoreEditDialog.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(smallStoreEditDialog.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		}
		smallStoreEditDialog.dismiss();
	}

	/**
	 * 更新UI
	 * 
	 * @param data
	 */
	private void handleShakeCarFinancialHeaderData(LetaoManageFinancialReportFormVO data) {

		// A null result means a failed request or a parse error: the page number is rolled back,
		// so after a failed pull-up from page 2 to 3 the next pull-up asks for page 3 again.
		if (data == null) {
			if (mStartNum > 1) {
				mStartNum--;
			}
			mLoadingView.loadFailedsetContent();
			lv_financial_content.onRefreshComplete();
			return;
		}

		List<ShakeCarInfoListBean> shakeCarInfoList = data.KidRidSumList;

		// An empty page after the first only shows a "no more data" toast; the first page may be
		// empty without one.
		if (mStartNum != 1 && shakeCarInfoList.size() == 0) {
			ToastUtil.showToast(mContext, R.string.alert_no_more_data);
		}
		// Page 1 replaces the list and gets a new adapter; later pages append to mBeans, which the
		// adapter shares, and notify it.
		if (mStartNum == 1) {
			mBeans = shakeCarInfoList;
			mAdapter = new LetaoManageFinancialAdapter(mContext, shakeCarInfoList);
			lv_financial_content.setAdapter(mAdapter);
		} else {
			mBeans.addAll(shakeCarInfoList);
			mAdapter.notifyDataSetChanged();
			// An empty later page undoes the pull-up increment, e.g. an empty page 4 leaves
			// mStartNum at 3.
			if (shakeCarInfoList.size() == 0) {
				mStartNum--;
			}
		}

		// Ends both the loading view and the pull-to-refresh animation on every successful
		// response.
		mLoadingView.loadSuccess();
		lv_financial_content.onRefreshComplete();

		// The header is built once, on the first success, and added above the list with this
		// fragment as its listener; later responses only refresh its data.
		if (headerView == null) {
			headerView = new LeTaoManageShakeCarManageFinancialHeaderView(mContext);
			lv_financial_content.getRefreshableView().addHeaderView(headerView);
			headerView.setFinancialData(data);
			headerView.setShakeCarSummaryData(data);
			headerView.setSmallStoreSelectIsShow(true);
			headerView.setOntimeSelectListener(this);
			headerView.setOnSmallStoreSelectListener(this);
			headerView.setOnRechargePhoneListener(this);

		} else {
			headerView.setFinancialData(data);
			headerView.setShakeCarSummaryData(data);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads page 1 without the full-screen loading view.
		mStartNum = 1;
		getFinancialReportForm(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; failure and empty-page handling decrement it back.
		mStartNum++;
		getFinancialReportForm(false);
	}

	/**
	 * 获取理财报表的Table header的数据
	 */
	private void getFinancialReportForm(final boolean loadingViewShow) {

		// Nonce is a single digit from 0 to 9, and the timestamp has second resolution; both go
		// into the signature and the body.
		String b_nonce = String.valueOf(random.nextInt(10));
        Date curDate =   new Date();
		String b_timestamp = sdfYear.format(curDate);
		String b_sign = null;

		// 准备签名
		List<String> arrayList = new ArrayList<String>();
		// Names of every field covered by the signature, including app id, version, device id and
		// key, which are not sent as body parameters.
		arrayList.add("b_app_id");
		arrayList.add("b_token_id");
		arrayList.add("b_timestamp");
		arrayList.add("b_nonce");
		arrayList.add("b_version");
		arrayList.add("b_device_id");
		arrayList.add("b_app_key");
		arrayList.add("store_id");
		arrayList.add("page_no");
		arrayList.add("filter_type");
		arrayList.add("filter_date");
		arrayList.add("is_from_smallstore");
		arrayList.add("is_from_global");
		// 排序&拼接
		List<String> returnList = SortUtil.listSort(arrayList);
		StringBuilder sp = new StringBuilder();
		for (String sort : returnList) {
			if (sort.equals("b_app_id")) {
				sp.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (sort.equals("b_token_id")) {
				sp.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (sort.equals("b_timestamp")) {
				sp.append("b_timestamp" + "_" + b_timestamp + "&");
			} else if (sort.equals("b_nonce")) {
				sp.append("b_nonce" + "_" + b_nonce + "&");
			} else if (sort.equals("b_version")) {
				sp.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (sort.equals("b_device_id")) {
				sp.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (sort.equals("b_app_key")) {
				sp.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			} else if (sort.equals("store_id")) {
				sp.append("store_id" + "_" + mStore_id + "&");
			} else if (sort.equals("page_no")) {
				sp.append("page_no" + "_" + mStartNum + "&");
			} else if (sort.equals("filter_type")) {
				sp.append("filter_type" + "_" + mFilter_type + "&");
			} else if (sort.equals("filter_date")) {
				sp.append("filter_date" + "_" + mSearchDate + "&");
			} else if (sort.equals("is_from_smallstore")) {
				sp.append("is_from_smallstore" + "_" + mIs_from_smallstore + "&");
			} else if (sort.equals("is_from_global")) {
				sp.append("is_from_global" + "_" + mIs_from_global + "&");
			}
		}

		// 再生成md5
		String appendStr = sp.toString().substring(0, sp.toString().length() - 1);
		// The trailing "&" is cut off before hashing, e.g. "a_1&b_2&" becomes "a_1&b_2".
		b_sign = MD5Util.MD5(appendStr);
		// 发请求
		RequestParams params = new RequestParams();
		// These body values must match the ones signed above, so the fields must not change
		// between signing and sending.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", b_sign);
		params.addBodyParameter("store_id", mStore_id);
		params.addBodyParameter("page_no", String.valueOf(mStartNum));
		params.addBodyParameter("filter_type", mFilter_type);
		params.addBodyParameter("filter_date", mSearchDate);
		params.addBodyParameter("is_from_smallstore", mIs_from_smallstore);
		params.addBodyParameter("is_from_global", mIs_from_global);

		HttpClientUtils.getShakeCarManageFinancialReportForm(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Only the first load and onClickReload show the full-screen loading view;
						// refreshes and filter changes do not.
						if (loadingViewShow)
							mLoadingView.loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							// The outer Response carries the report as a JSON string in data,
							// which is parsed a second time into the report object.
							Response response = JSON.parseObject(responseInfo.result, Response.class);
							LetaoManageFinancialReportFormVO vo = JSON.parseObject(response.data,
									LetaoManageFinancialReportFormVO.class);
							handleShakeCarFinancialHeaderData(vo);
							// A non-empty token_id in the response replaces the stored one, which
							// the next request signs and sends.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id", response.token_id);
							}

						} catch (Exception e) {
							// Any parse or handling exception is treated like a failed request.
							handleShakeCarFinancialHeaderData(null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handleShakeCarFinancialHeaderData(null);
					}
				});
	}

	@Override
	public void onClickReload() {
		// Retry from the loading view restarts at page 1 and shows the loading view again.
		mStartNum = 1;
		getFinancialReportForm(true);
	}
}
