/*
 * Loads a paged, filterable product list into a pull-to-refresh grid and builds share content for
 * single items. getSourceOfGoods asks the app's collect server first. If the reply's BackType is
 * 1, the server's own list is shown. Otherwise getSuperBackData fetches a public JSON channel,
 * converts and scores each item, and on any error falls back to getSourceOfGoodsError, which asks
 * the server again. Every server call signs its parameters the same way and saves the token_id
 * from the reply. Paging, sort and filter state live in fields that each request reads at send
 * time.
 */
package cn.cylelia.manager.module.sourcezone.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.ShareBean;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.common.ui.CommonShareActivity;
import cn.cylelia.manager.module.main.fragment.SourceZoneFragment;
import cn.cylelia.manager.module.sourcezone.adapter.SuperRebateAdapter;
import cn.cylelia.manager.module.sourcezone.bean.PropertyRules;
import cn.cylelia.manager.module.sourcezone.bean.SearchCollectServerSVO;
import cn.cylelia.manager.module.sourcezone.bean.SearchCollectTmallSVO;
import cn.cylelia.manager.module.sourcezone.bean.SearchCollectTmallVO;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.module.sourcezone.bean.SuperCategoryVO;
import cn.cylelia.manager.module.sourcezone.bean.SuperRebateVO;
import cn.cylelia.manager.module.sourcezone.ui.GoodsDetailActivity;
import cn.cylelia.manager.module.sourcezone.ui.SearchGoodsActivity;
import cn.cylelia.manager.module.sourcezone.view.PopSourceZoneFilter;
import cn.cylelia.manager.module.sourcezone.view.RebateSearchLayout;
import cn.cylelia.manager.module.sourcezone.view.SuperRebateFilter;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.MathUtil;
import cn.cylelia.manager.utils.PopAnimUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
import cn.cylelia.manager.utils.SortComparator;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

/**
 * Acts as the listener for its own grid, filter bar, search bar, loading view, adapter and filter
 * popup. Each of these callbacks changes the shared query fields and then calls getSourceOfGoods,
 * so a field must be set before that call.
 */
public class SuperSourceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>,
		SuperRebateFilter.OnFilterClickListener, RebateSearchLayout.OnActionListener, LoadingView.LoadingCallback,
		SuperRebateAdapter.OnSuperRebateAdapterListener, PopSourceZoneFilter.OnBottomBtnClickListener {

	private PullToRefreshGridView gv_content;
	private SuperRebateFilter filterCeiling;
	private SuperRebateAdapter mAdapter;
	private RebateSearchLayout searchLayout;
	private LoadingView mLoadingView;
	/**
	 * The adapter is built on this same list object. Page 1 replaces the list and the adapter,
	 * while later pages append to it and only notify the adapter.
	 */
	private List<SuperRebateVO> mBeans = new ArrayList<>();
	/**
	 * One-based page number, sent as toPage. Pull-up raises it before the request, and
	 * handleResponse lowers it again when a later page fails or comes back empty, so the next pull
	 * asks for the same page.
	 */
	private int mStartNum = 1;
	/**
	 * A value of 1 builds the adapter in mode 1 and any other value in mode 2. It is also passed
	 * to the search screen as datatype.
	 */
	private int mDataType = 1;
	private String mKeyWord = "";
	/**
	 * Category id and level come from the chosen category. An empty level marks the top level,
	 * where each reply also refreshes the category bar.
	 */
	private String mCatIds = "";
	private String mSortType = "";
	private ShareBean mShareBean = null;
	private String mUrl = "";
	private String mLevel = "";
	private String mSearchType = "1";
	/**
	 * Overwritten by every successful getSourceOfGoods reply and read when storeProfit is computed
	 * for client-fetched items. Until a reply arrives it is 0, so that profit is 0.
	 */
	private double mStoreFanliPerCentsearchVO = 0;

	/**
	 * Popup filter values. An empty string means the filter is unset, and the values are sent
	 * as-is both in the signature and in the body.
	 */
	private String mStartPrice = "";
	private String mEndPrice = "";
	private String mUserType = "";
	private String mStartTkRate = "";

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated and wired only the first time. A later onCreateView reuses
		// mRootView without calling init again, so the first load does not repeat.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_source, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void init() {
		searchLayout = (RebateSearchLayout) findViewById(R.id.super_rebate_search);
		searchLayout.setHint(R.string.common_search_hint);
		searchLayout.setOnActionListener(this);
		searchLayout.setEdittextEnable(false);

		filterCeiling = (SuperRebateFilter) findViewById(R.id.filter_ceiling);
		filterCeiling.setOnFilterListener(this);

		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);

		gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		// A single column turns the grid into a list.
		gv_content.getRefreshableView().setNumColumns(1);

		// mHandler is a field initializer and already exists here. Registering it lets
		// SourceZoneFragment send reset (1001) and copy (1111) messages.
		SourceZoneFragment.setRefreshSuperSourceHandler(mHandler);

		// true shows the full-screen loading view. Pull refreshes pass false because the pull
		// header already shows progress.
		getSourceOfGoods(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pulling down always restarts at page 1, so handleResponse replaces the list instead of
		// appending.
		mStartNum = 1;
		getSourceOfGoods(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page is raised before the request. For example, from page 2 this asks for toPage 3,
		// and on failure handleResponse sets it back to 2.
		mStartNum++;
		getSourceOfGoods(false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	}

	@Override
	public void onClickFilter(String content) {
		// Changing the sort restarts paging. getSuperBackData only applies its own weight sort
		// when this is empty.
		mSortType = content;
		mStartNum = 1;
		getSourceOfGoods(true);
	}

	@Override
	public void onTextChangeListener(String text) {
	}

	@Override
	public void onSearch(String key) {
		// The typed key is not used here. The search screen is opened with only the data type.
		Intent intent = new Intent(mContext, SearchGoodsActivity.class);
		intent.putExtra("datatype", mDataType);
		startActivity(intent);
	}

	@Override
	public void onClickReload() {
		mStartNum = 1;
		getSourceOfGoods(true);
	}

	@Override
	public void onShareClick(SuperRebateVO vo) {
		// The item's share_json is passed unchanged as pro_arr_json and also becomes part of the
		// signature.
		getShareData(vo.share_json);
	}

	@Override
	public void onSuperRebateItemClick(SuperRebateVO vo) {
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("url", vo.auctionUrl);
		intent.putExtra("share_json", vo.share_json);
		startActivity(intent);
	}

	@Override
	public void onFilterList(SuperCategoryVO vo) {
		// Selecting the prepended entry with empty id and level clears the category filter.
		// Because the level is then empty, the next reply refreshes the category bar again.
		mLevel = vo.level;
		mCatIds = vo.id;
		mStartNum = 1;
		getSourceOfGoods(true);
	}

	@Override
	public void onEdittextClick() {
		Intent intent = new Intent(mContext, SearchGoodsActivity.class);
		intent.putExtra("datatype", mDataType);
		startActivity(intent);
	}

	@Override
	public void onFilterBtnClick() {
		// Paging is reset here, not in onResetClick or onConfirmClick, so the popup's reload
		// starts at page 1 only when the popup was opened through this method.
		mStartNum = 1;
		PopSourceZoneFilter mPopSZoneFilter = new PopSourceZoneFilter(mContext, R.layout.fragment_source);
		new PopAnimUtil(getActivity()).alphaBGIn();
		mPopSZoneFilter.setOnBottomBtnListener(this);
		// Prefills the popup with the current filter values so that it shows what is active.
		mPopSZoneFilter.setData(mStartPrice, mEndPrice, mUserType, mStartTkRate);
	}

	@Override
	public void onResetClick(int flag) {
		// Flag 0 only restores full background alpha, undoing the dim set by alphaBGIn. Any other
		// flag clears all four popup filters and reloads.
		if (flag == 0) {
			// 消除背景
			new PopAnimUtil(getActivity()).backgroundAlpha(1.0f);
		} else {
			mStartPrice = "";
			mEndPrice = "";
			mUserType = "";
			mStartTkRate = "";

			getSourceOfGoods(true);

		}

	}

	@Override
	public void onConfirmClick(String startPrice, String endPrice, String userType, String startTKRate) {
		// The popup values are stored before the reload because getSourceOfGoods reads the fields
		// when it builds the request.
		mStartPrice = startPrice;
		mEndPrice = endPrice;
		mUserType = userType;
		mStartTkRate = startTKRate;

		getSourceOfGoods(true);
	}

	/**
	 * Null data means the request or parsing failed. An empty list means no results. The two cases
	 * are handled differently for the first page and for later pages.
	 */
	private void handleResponse(List<SuperRebateVO> data) {
		// The pull header is closed first so it never stays spinning, whatever branch follows.
		gv_content.onRefreshComplete();
		if (null == data) {
			// A failed later page keeps the rows already shown and only steps the page back. A
			// failed first page shows the failure view, whose reload calls onClickReload.
			if (mStartNum > 1) {
				mStartNum--;
				mLoadingView.loadSuccess();
			} else {
				mLoadingView.loadFailed();
			}
		} else {
			// A first page with items builds a new adapter, which drops any adapter and rows from
			// earlier filters.
			if (mStartNum == 1) {
				if (null == data || data.size() == 0) {
					mLoadingView.loadFailedsetContent();
				} else {
					mBeans = data;
					if (1 == mDataType) {
						mAdapter = new SuperRebateAdapter(getActivity(), mBeans, 1);
						mAdapter.setOnSuperRebateAdapterListener(this);
					} else {
						mAdapter = new SuperRebateAdapter(getActivity(), mBeans, 2);
						mAdapter.setOnSuperRebateAdapterListener(this);
					}

					gv_content.getRefreshableView().setAdapter(mAdapter);
				}
			} else {
				// An empty later page means the end of the list. The page is stepped back and a
				// toast is shown, and the early return skips the shared loadSuccess below.
				if (null == data || data.size() == 0) {
					mStartNum--;
					ToastUtil.showToast(mContext, R.string.alert_no_more_data);
					mLoadingView.loadSuccess();
					return;
				}
				mBeans.addAll(data);
				mAdapter.notifyDataSetChanged();
			}
			mLoadingView.loadSuccess();
		}
	}

	/**
	 * Fetches the data at the URL given by crawAppCollect's rules and passes the raw response text
	 * to shareGoods. A failure does nothing here, so no share screen opens.
	 */
	private void toGetTmallData(String jsonStr) {
		RequestParams params = new RequestParams();
		HttpUtils.toGetTmallData(mContext, jsonStr, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				shareGoods(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}

			@Override
			public void onFinish() {
			}

		});
	}

	/**
	 * The share screen receives the ShareInfo serialized back to JSON under the key content.
	 */
	private void initShareData(ShareInfo shareInfo) {
		Intent intent = new Intent(mContext, CommonShareActivity.class);
		intent.putExtra("content", JSON.toJSONString(shareInfo));
		startActivity(intent);
	}

	/**
	 * Supplies the b_nonce value. nextInt(10) gives a single digit from 0 to 9.
	 */
	private Random random = new SecureRandom();
	/**
	 * Timestamps are formatted as fourteen digits, year through second. The same string is put
	 * into the signature and into the body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Signs and posts an item's share JSON, then opens the share screen with the ShareInfo parsed
	 * from the reply's data field. showLD and dismissLD wrap the request.
	 */
	private void getShareData(String json) {
		String b_nonce = random.nextInt(10) + "";
		Date currDate = new Date();
		String b_timestamp = sdfYear.format(currDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("pro_arr_json");
		// The signature key order comes from SortUtil.listSort. Client and server must build the
		// string in the same order, or the signatures will not match.
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		// Each key appends key_value followed by an ampersand. b_app_id, b_version, b_device_id
		// and b_app_key are signed but are not sent as body fields.
		for (String s : list) {
			if (s.equals("b_app_id")) {
				sb.append("b_app_id_APP_ID_PLACEHOLDER&");
			} else if (s.equals("b_token_id")) {
				String token = SharePre.getInstance(mContext).getValue("token_id", "");
				sb.append("b_token_id_" + token + "&");
			} else if (s.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (s.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (s.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (s.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (s.equals("b_app_key")) {
				sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
			} else if (s.equals("pro_arr_json")) {
				sb.append("pro_arr_json_" + json + "&");
			}
		}

		// Strips the trailing ampersand. The builder is never empty, because every key in the list
		// matches one branch.
		String b_sign = sb.toString().substring(0, sb.toString().length() - 1);

		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		// Only the hash of the joined string is sent, as b_sign.
		params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
		params.addBodyParameter("pro_arr_json", json);

		HttpCollectXutilsClientUtils.getShareData(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ShareInfo shareInfo = JSON.parseObject(response.data, ShareInfo.class);
					Intent intent = new Intent(mContext, CommonShareActivity.class);
					intent.putExtra("content", JSON.toJSONString(shareInfo));
					startActivity(intent);
					dismissLD();
					// A non-empty token_id in a reply replaces the stored token, so the next
					// request signs and sends the new one. An empty token_id keeps the old token.
					if (!TextUtils.isEmpty(response.token_id))
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
				} catch (Exception e) {
					dismissLD();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
			}
		});
	}

	/**
	 * Signs and posts mUrl together with the fetched item data, then opens the share screen
	 * through initShareData. dismissLD runs after the try block, so the dialog closes even if
	 * parsing fails.
	 */
	private void shareGoods(String tmallData) {
		String b_nonce = random.nextInt(10) + "";
		Date currDate = new Date();
		String b_timestamp = sdfYear.format(currDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("shareUrl");
		list.add("skuData");
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (s.equals("b_app_id")) {
				sb.append("b_app_id_APP_ID_PLACEHOLDER&");
			} else if (s.equals("b_token_id")) {
				String token = SharePre.getInstance(mContext).getValue("token_id", "");
				sb.append("b_token_id_" + token + "&");
			} else if (s.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (s.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (s.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (s.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (s.equals("b_app_key")) {
				sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
			} else if (s.equals("shareUrl")) {
				sb.append("shareUrl_" + mUrl + "&");
			} else if (s.equals("skuData")) {
				// When crawAppCollect falls back, tmallData is empty and this signs skuData_ with
				// no value, which still matches the empty body field.
				sb.append("skuData_" + tmallData + "&");
			}
		}

		String b_sign = sb.toString().substring(0, sb.toString().length() - 1);

		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
		params.addBodyParameter("shareUrl", mUrl);
		params.addBodyParameter("skuData", tmallData);

		HttpCollectXutilsClientUtils.shareGoods(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ShareInfo shareInfo = JSON.parseObject(response.data, ShareInfo.class);
					initShareData(shareInfo);
					if (!TextUtils.isEmpty(response.token_id))
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
				} catch (Exception e) {
				}
				dismissLD();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
			}
		});
	}

	/**
	 * Asks the server how to collect the item at mUrl. Code 3 returns rules whose Url is fetched
	 * through toGetTmallData before sharing. Any other code, or a parse error, shares with empty
	 * item data.
	 */
	private void crawAppCollect() {
		String b_nonce = random.nextInt(10) + "";
		Date currDate = new Date();
		String b_timestamp = sdfYear.format(currDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("url");
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (s.equals("b_app_id")) {
				sb.append("b_app_id_APP_ID_PLACEHOLDER&");
			} else if (s.equals("b_token_id")) {
				String token = SharePre.getInstance(mContext).getValue("token_id", "");
				sb.append("b_token_id_" + token + "&");
			} else if (s.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (s.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (s.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (s.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (s.equals("b_app_key")) {
				sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
			} else if (s.equals("url")) {
				// The same encoded form of mUrl is used here and in the body field below. Signing
				// one form and sending another would make the signature disagree.
				sb.append("url_" + AsyncHttpClient.getUrlWithQueryString(true, mUrl, null) + "&");
			}
		}

		String b_sign = sb.toString().substring(0, sb.toString().length() - 1);

		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
		params.addBodyParameter("url", AsyncHttpClient.getUrlWithQueryString(true, mUrl, null));

		HttpCollectXutilsClientUtils.crawAppCollect(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Log.e("myapp", "crawAppCollect=" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// Only code 3 carries PropertyRules in data. Every other code goes straight to
					// shareGoods.
					if (response.code == 3) {
						PropertyRules rules = JSON.parseObject(response.data, PropertyRules.class);
						toGetTmallData(rules.Url);
					} else {
						shareGoods("");
					}
					if (!TextUtils.isEmpty(response.token_id))
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
				} catch (Exception e) {
					// The token update is skipped when parsing throws, but sharing still goes
					// ahead with empty data.
					shareGoods("");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}

	/**
	 * Copies non-null, non-empty text to the clipboard and ignores null or empty input.
	 */
	private void copyText(String content) {
		if (!TextUtils.isEmpty(content)) {
			// Newer SDK levels use the ClipData-based manager, while older ones fall back to the
			// deprecated text manager under the same service name.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("copy", content);
				cmb.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager c = (android.text.ClipboardManager) getActivity().getSystemService(
						Context.CLIPBOARD_SERVICE);
				c.setText(content);
			}
		}
	}

	/**
	 * Receives messages from SourceZoneFragment through the handler registered in init.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 1001 clears the category, sort and level, returns to page 1 and reloads without the
			// loading view. It then resets the search bar and the filter bar to match. The popup
			// filters are kept.
			case 1001:
				mCatIds = "";
				mSortType = "";
				mLevel = "";
				mStartNum = 1;
				getSourceOfGoods(false);
				searchLayout.initialView();

				filterCeiling.reset();

				break;
			// 1111 reads the text to copy from the message bundle under sharecontent.
			case 1111:
				Bundle bundle = msg.getData();
				copyText(bundle.getString("sharecontent"));
				break;
			}
		}

	};

	/**
	 * @Description: 搜集接口
	 */
	private void getSourceOfGoods(final boolean isLoad) {
		// Builds the signed request for the current page and filters. Any field changed after this
		// point is not sent until the next call.
		String b_nonce = random.nextInt(10) + "";
		Date currDate = new Date();
		String b_timestamp = sdfYear.format(currDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("searchKey");
		list.add("catIds");
		list.add("sortType");
		list.add("perPageSize");
		list.add("toPage");
		list.add("level");
		list.add("searchType");
		list.add("startPrice");
		list.add("endPrice");
		list.add("userType");
		list.add("startTkRate");
		list = SortUtil.listSort(list);

		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (s.equals("b_app_id")) {
				sb.append("b_app_id_APP_ID_PLACEHOLDER&");
			} else if (s.equals("b_token_id")) {
				String token = SharePre.getInstance(mContext).getValue("token_id", "");
				sb.append("b_token_id_" + token + "&");
			} else if (s.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (s.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (s.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (s.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (s.equals("b_app_key")) {
				sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
			} else if (s.equals("searchKey")) {
				sb.append("searchKey_" + mKeyWord + "&");
			} else if (s.equals("catIds")) {
				sb.append("catIds_" + mCatIds + "&");
			} else if (s.equals("sortType")) {
				sb.append("sortType_" + mSortType + "&");
			} else if (s.equals("perPageSize")) {
				// The page size of 40 appears both in the signature and in the body, so the two
				// must stay equal.
				sb.append("perPageSize_40&");
			} else if (s.equals("toPage")) {
				sb.append("toPage_" + mStartNum + "&");
			} else if (s.equals("level")) {
				sb.append("level_" + mLevel + "&");
			} else if (s.equals("searchType")) {
				sb.append("searchType_" + mSearchType + "&");
			} else if (s.equals("startPrice")) {
				sb.append("startPrice_" + mStartPrice + "&");
			} else if (s.equals("endPrice")) {
				sb.append("endPrice_" + mEndPrice + "&");
			} else if (s.equals("userType")) {
				sb.append("userType_" + mUserType + "&");
			} else if (s.equals("startTkRate")) {
				sb.append("startTkRate_" + mStartTkRate + "&");
			}
		}

		String b_sign = sb.toString().substring(0, sb.toString().length() - 1);

		// Unlike the share requests, these params are built without an explicit charset.
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
		params.addBodyParameter("searchKey", mKeyWord);
		params.addBodyParameter("catIds", mCatIds);
		params.addBodyParameter("sortType", mSortType);
		params.addBodyParameter("perPageSize", "40");
		params.addBodyParameter("toPage", String.valueOf(mStartNum));
		params.addBodyParameter("level", mLevel);
		params.addBodyParameter("searchType", mSearchType);
		params.addBodyParameter("startPrice", mStartPrice);
		params.addBodyParameter("endPrice", mEndPrice);
		params.addBodyParameter("userType", mUserType);
		params.addBodyParameter("startTkRate", mStartTkRate);

		HttpCollectXutilsClientUtils.getSourceOfGoods(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Only isLoad decides whether the full loading view appears. Paging and filtering
				// work the same either way.
				if (isLoad)
					mLoadingView.loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LogUtil.e("myapp", "=getSourceOfGoods=" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					SearchCollectServerSVO serverVO = JSON.parseObject(response.data, SearchCollectServerSVO.class);
					// Stored before branching so that getSuperBackData, if chosen, computes
					// storeProfit with this reply's value.
					mStoreFanliPerCentsearchVO = serverVO.storeFanliPerCent;
					// BackType 1 means the server sent items itself. Any other value makes the
					// client fetch them through getSuperBackData.
					if (1 == serverVO.BackType) {
						LogUtil.e("myapp", "=getSourceOfGoods=服务器采集返回" + response.data);
						handleResponse(serverVO.ls_good);
						// The category bar is refreshed only at the top level, so picking a
						// category keeps the bar the user chose from.
						if (TextUtils.isEmpty(mLevel)) {
							searchLayout.setType(1, serverVO.ls_category);
						}
					} else {
						LogUtil.e("myapp", "=getSourceOfGoods=客户端自己采集" + response.data);
						// The token update below still runs before the client fetch completes,
						// because that fetch is asynchronous.
						getSuperBackData(isLoad);
					}
					if (!TextUtils.isEmpty(response.token_id))
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
				} catch (Exception e) {
					LogUtil.e("myapp", "getSourceOfGoods+==error");
					// A malformed reply is treated like a network failure, which lets
					// handleResponse roll back paging or show the failure view.
					handleResponse(null);
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handleResponse(null);
			}
		});
	}

	/**
	 * @Description: 超级返接口
	 * @param isLoad
	 */
	private void getSuperBackData(final boolean isLoad) {
		// Queries the public channel with the same keyword, page, sort and filters as query
		// parameters. The _t and t values are both set to the current milliseconds.
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addQueryStringParameter("q", mKeyWord);
		params.addQueryStringParameter("channel", "qqhd");
		params.addQueryStringParameter("_t", System.currentTimeMillis() + "");
		params.addQueryStringParameter("t", System.currentTimeMillis() + "");
		params.addQueryStringParameter("perPageSize", "40");
		// The same one-based page number is used so that the server and client paths stay aligned.
		params.addQueryStringParameter("toPage", mStartNum + "");
		params.addQueryStringParameter("shopTag", "");
		params.addQueryStringParameter("_tb_token_", "test");
		params.addQueryStringParameter("sortType", mSortType);
		params.addQueryStringParameter("catIds", mCatIds);
		params.addQueryStringParameter("level", mLevel);
		params.addQueryStringParameter("userType", mUserType);
		params.addQueryStringParameter("startPrice", mStartPrice);
		params.addQueryStringParameter("endPrice", mEndPrice);
		params.addQueryStringParameter("startTkRate", mStartTkRate);

		String url = "http://pub.alimama.com/items/channel/qqhd.json";
		HttpClientUtils.printGetRequest(url, params);

		com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LogUtil.e("myapp", "getSuperBackData=responseInfo==" + responseInfo.result);
					SearchCollectTmallSVO resVO = JSON.parseObject(responseInfo.result, SearchCollectTmallSVO.class);
					List<SearchCollectTmallVO> ls_page = resVO.data.pageList;
					List<SuperRebateVO> ls_source = new ArrayList<SuperRebateVO>();
					for (SearchCollectTmallVO g : ls_page) {
						SuperRebateVO s = new SuperRebateVO();
						s.title = MathUtil.clearChar(g.title);

						if (g.pictUrl.startsWith("http")) {
							g.pictUrl += ("_290x290q90.jpg");
						} else {
							g.pictUrl = "http:" + g.pictUrl + "_290x290q90.jpg";
						}
						s.pictUrl = g.pictUrl;
						s.auctionUrl = g.auctionUrl;
						s.userType = g.userType;
						s.zkPrice = g.zkPrice;
						s.tkCommFee = g.tkCommFee;
						s.tkRate = g.tkRate;
						s.biz30day = g.biz30day;
						// An empty eventRate counts as 0. A non-numeric value throws, and the
						// outer catch then falls back to getSourceOfGoodsError.
						if (TextUtils.isEmpty(g.eventRate))
							s.eventRate = 0;
						else
							s.eventRate = Float.valueOf(g.eventRate);
						// With zkPrice 100, eventRate 20 and a stored store_rate of 0.5, this
						// gives 100*20*0.01*0.85*0.5 = 8.5 before MathUtil.getTwoDouble. A missing
						// store_rate reads as 0, which makes this 0.
						s.directMoney = MathUtil.getTwoDouble(s.zkPrice * s.eventRate * 0.01 * 0.85
								* Double.valueOf(SharePreHome.getHomeInstance(mContext).getValue("store_rate", "0")));
						// Uses the same formula as directMoney but with the server's store
						// percentage. For 100, 20 and 0.3 this gives 5.1 before getTwoDouble.
						s.storeProfit = MathUtil.getTwoDouble(s.zkPrice * s.eventRate * 0.01 * 0.85
								* mStoreFanliPerCentsearchVO);
						// The sale price is the discounted price minus the direct money, for
						// example 100 − 8.5 = 91.5.
						s.salePrice = MathUtil.getTwoDouble(s.zkPrice - s.directMoney);
						// Every client-fetched item is weighted with rateType 1, which always adds
						// 9 points.
						s.sortWeight = CalculationWeight(g, 1);
						s.rateType = 1;
						// The rate keeps 85 percent of eventRate. For eventRate 20 that is 17, and
						// totalProfit is 17*0.01*100 = 17.
						s.rate = s.eventRate * 0.85;
						s.totalProfit = s.rate* 0.01 * s.zkPrice;

						ls_source.add(s);
					}

					// Weight sorting through SortComparator is used only when no sort type is
					// chosen. Otherwise the channel's own order is kept.
					if ("".equals(mSortType))
						Collections.sort(ls_source, new SortComparator());

					LogUtil.e("myapp", "super==" + JSON.toJSONString(ls_source));

					LogUtil.e("myapp", "getSuperBackData===" + ls_source.size() + "条处理完成"
							+ JSON.toJSONString(resVO));

					// The list goes to handleResponse before the category step, so a later failure
					// in that step cannot hide the loaded goods.
					handleResponse(ls_source);

					try {
						// An "All" entry with empty id and level is put first, and selecting it
						// clears the category through onFilterList.
						if (TextUtils.isEmpty(mLevel)) {
							SuperCategoryVO SuperCategoryVO = new SuperCategoryVO();
							SuperCategoryVO.id = "";
							SuperCategoryVO.level = "";
							SuperCategoryVO.name = "全部";
							resVO.data.navigator.add(0, SuperCategoryVO);
							searchLayout.setType(1, resVO.data.navigator);
						}

					} catch (Exception e) {
						// If the reply has no navigator, the bar still gets a one-entry list with
						// only the "All" entry.
						if (TextUtils.isEmpty(mLevel)) {
							SuperCategoryVO SuperCategoryVO = new SuperCategoryVO();
							SuperCategoryVO.id = "";
							SuperCategoryVO.level = "";
							SuperCategoryVO.name = "全部";
							ArrayList<SuperCategoryVO> navigator = new ArrayList<SuperCategoryVO>();
							navigator.add(SuperCategoryVO);
							searchLayout.setType(1, navigator);
						}

					}

				} catch (Exception e) {
					LogUtil.e("myapp", "getSuperBackData======error");
					// A parse error or any thrown conversion goes back to the server's fallback
					// endpoint with the same page and filters.
					getSourceOfGoodsError(isLoad);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("myapp", "getSuperBackData======onFailure");
				getSourceOfGoodsError(isLoad);
			}
		});
	}

	/**
	 * @Description: 淘宝搜索接口发送失败
	 * @param isLoad
	 */
	private void getSourceOfGoodsError(final boolean isLoad) {

		// Repeats getSourceOfGoods' signing and body exactly but posts to the fallback endpoint.
		// Its reply is always read as a server list, with no BackType branch.
		String b_nonce = random.nextInt(10) + "";
		Date currDate = new Date();
		String b_timestamp = sdfYear.format(currDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("searchKey");
		list.add("catIds");
		list.add("sortType");
		list.add("perPageSize");
		list.add("toPage");
		list.add("level");
		list.add("searchType");
		list.add("startPrice");
		list.add("endPrice");
		list.add("userType");
		list.add("startTkRate");
		list = SortUtil.listSort(list);

		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (s.equals("b_app_id")) {
				sb.append("b_app_id_APP_ID_PLACEHOLDER&");
			} else if (s.equals("b_token_id")) {
				String token = SharePre.getInstance(mContext).getValue("token_id", "");
				sb.append("b_token_id_" + token + "&");
			} else if (s.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (s.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (s.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (s.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (s.equals("b_app_key")) {
				sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
			} else if (s.equals("searchKey")) {
				sb.append("searchKey_" + mKeyWord + "&");
			} else if (s.equals("catIds")) {
				sb.append("catIds_" + mCatIds + "&");
			} else if (s.equals("sortType")) {
				sb.append("sortType_" + mSortType + "&");
			} else if (s.equals("perPageSize")) {
				sb.append("perPageSize_40&");
			} else if (s.equals("toPage")) {
				sb.append("toPage_" + mStartNum + "&");
			} else if (s.equals("level")) {
				sb.append("level_" + mLevel + "&");
			} else if (s.equals("searchType")) {
				sb.append("searchType_" + mSearchType + "&");
			} else if (s.equals("startPrice")) {
				sb.append("startPrice_" + mStartPrice + "&");
			} else if (s.equals("endPrice")) {
				sb.append("endPrice_" + mEndPrice + "&");
			} else if (s.equals("userType")) {
				sb.append("userType_" + mUserType + "&");
			} else if (s.equals("startTkRate")) {
				sb.append("startTkRate_" + mStartTkRate + "&");
			}
		}

		String b_sign = sb.toString().substring(0, sb.toString().length() - 1);

		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
		params.addBodyParameter("searchKey", mKeyWord);
		params.addBodyParameter("catIds", mCatIds);
		params.addBodyParameter("sortType", mSortType);
		params.addBodyParameter("perPageSize", "40");
		params.addBodyParameter("toPage", String.valueOf(mStartNum));
		params.addBodyParameter("level", mLevel);
		params.addBodyParameter("searchType", mSearchType);
		params.addBodyParameter("startPrice", mStartPrice);
		params.addBodyParameter("endPrice", mEndPrice);
		params.addBodyParameter("userType", mUserType);
		params.addBodyParameter("startTkRate", mStartTkRate);

		// There is no onStart here, so the loading view stays in whatever state the first request
		// left it.
		HttpCollectXutilsClientUtils.getSourceOfGoodsError(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LogUtil.e("myapp", "=getSourceOfGoodsError=" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					SearchCollectServerSVO server = JSON.parseObject(response.data, SearchCollectServerSVO.class);
					// Null or empty lists are handled the same way as in the primary path, through
					// handleResponse.
					handleResponse(server.ls_good);
					if (TextUtils.isEmpty(mLevel)) {
						searchLayout.setType(1, server.ls_category);
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);

					}
				} catch (Exception e) {
					LogUtil.e("myapp", "getSourceOfGoodsError+==error");
					handleResponse(null);
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.e("myapp", "getSourceOfGoodsError+==onFailure");
				handleResponse(null);
			}
		});
	}

	/**
	 * Scores an item as the sum of four banded parts: eventRate (0–20), rateType (9 or 6),
	 * userType (20 or 12) and 30-day sales (0–30). For example, eventRate "35", rateType 1,
	 * userType 1 and biz30day 6000 give 16 + 9 + 20 + 24 = 69. The highest possible score is 79.
	 */
	public double CalculationWeight(SearchCollectTmallVO scTmallVO, int rateType) {
		double returnResult = 0;

		// 计算eventRate(高)
		double eventRateWeight = 0;
		// An empty eventRate adds 0. A non-numeric one throws out of this method, and
		// getSuperBackData's catch handles that.
		if (TextUtils.isEmpty(scTmallVO.eventRate)) {
			eventRateWeight = 0;
		} else {
			double eventRate = Double.valueOf(scTmallVO.eventRate);
			if (eventRate > 0) {
				// The bands do not overlap, so the order of these checks does not change the
				// result. Values at or below 1 add 0, and exactly 30 falls in the 12-point band.
				if (eventRate > 30 && eventRate <= 50) {
					eventRateWeight = 16;
				}
				if (eventRate > 50) {
					eventRateWeight = 20;
				}
				if (eventRate > 20 && eventRate <= 30) {
					eventRateWeight = 12;
				}
				if (eventRate > 15 && eventRate <= 20) {
					eventRateWeight = 8;
				}
				if (eventRate > 10 && eventRate <= 15) {
					eventRateWeight = 4;
				}
				if (eventRate > 5 && eventRate <= 10) {
					eventRateWeight = 2;
				}
				if (eventRate > 1 && eventRate <= 5) {
					eventRateWeight = 1;
				}
				if (eventRate <= 1) {
					eventRateWeight = 0;
				}
			} else {
				eventRateWeight = 0;
			}
		}
		/** rate权重9分 */
		double real_rate_clog_weight_result = 0;
		// A rateType other than 1 or 2 adds nothing.
		if (rateType == 1) {
			real_rate_clog_weight_result = 9;
		}
		if (rateType == 2) {
			real_rate_clog_weight_result = 6;
		}

		/** userType权重20分 */
		double usertype_weight_result = 0;
		// A userType of 1 adds 20, 0 adds 12, and any other value adds 0.
		if (scTmallVO.userType == 1) {
			usertype_weight_result = 20;
		}
		if (scTmallVO.userType == 0) {
			usertype_weight_result = 12;
		}

		/** 30days权重30分 */
		double biz30day_result = 0;
		// Sales of 50 or fewer, including 0 and negative values, add 0. Exactly 10000 falls in the
		// 24-point band.
		if (scTmallVO.biz30day > 0) {
			if (scTmallVO.biz30day > 10000) {
				biz30day_result = 30;
			}
			if (scTmallVO.biz30day > 5000 && scTmallVO.biz30day <= 10000) {
				biz30day_result = 24;
			}
			if (scTmallVO.biz30day > 3000 && scTmallVO.biz30day <= 5000) {
				biz30day_result = 18;
			}
			if (scTmallVO.biz30day > 1000 && scTmallVO.biz30day <= 3000) {
				biz30day_result = 15;
			}

			if (scTmallVO.biz30day > 500 && scTmallVO.biz30day <= 1000) {
				biz30day_result = 12;
			}
			if (scTmallVO.biz30day > 100 && scTmallVO.biz30day <= 500) {
				biz30day_result = 9;
			}
			if (scTmallVO.biz30day > 50 && scTmallVO.biz30day <= 100) {
				biz30day_result = 6;
			}

		}
		// The parts are added without scaling. For example, eventRate 0.5, rateType 1, userType 0
		// and biz30day 80 give 0 + 9 + 12 + 6 = 27.
		returnResult = eventRateWeight + real_rate_clog_weight_result + usertype_weight_result + biz30day_result;

		return returnResult;

	}
}
