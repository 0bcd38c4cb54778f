/*
 * Runs a goods search screen: the user types a keyword or picks a suggestion, category, sort or
 * price/commission filter, and paged results appear in a one-column pull-to-refresh grid. Every
 * search first posts a signed request to the app's server through getSourceOfGoods. The server
 * either returns the goods itself or signals that the client should query an external item
 * endpoint (getSuperBackData or getCommonBackData). Those items are converted to SuperRebateVO
 * with computed money values and a sort weight, and a failure there falls back to
 * getSourceOfGoodsError. Every result path ends in handleResponse, which reads mStartNum to decide
 * between replacing and appending, so the filter fields and page number must be set before a
 * request is sent. Share actions use the same signing scheme and open CommonShareActivity.
 */
package cn.cylelia.manager.module.sourcezone.ui;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.ShareBean;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.common.ui.CommonShareActivity;
import cn.cylelia.manager.module.sourcezone.adapter.SearchKeyAdapter;
import cn.cylelia.manager.module.sourcezone.adapter.SuperRebateAdapter;
import cn.cylelia.manager.module.sourcezone.bean.PropertyRules;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.module.sourcezone.bean.SearchCollectServerSVO;
import cn.cylelia.manager.module.sourcezone.bean.SearchCollectTmallSVO;
import cn.cylelia.manager.module.sourcezone.bean.SearchCollectTmallVO;
import cn.cylelia.manager.module.sourcezone.bean.SearchCommonCollectTmallSVO;
import cn.cylelia.manager.module.sourcezone.bean.SearchKeyVO;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.module.sourcezone.bean.SuperCategoryVO;
import cn.cylelia.manager.module.sourcezone.bean.SuperRebateVO;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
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
 * Each implemented listener is an entry point from a view or adapter; almost all of them update
 * the search fields, set the page and then call getSourceOfGoods.
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView>,
		SuperRebateFilter.OnFilterClickListener, RebateSearchLayout.OnActionListener, LoadingView.LoadingCallback,
		SuperRebateAdapter.OnSuperRebateAdapterListener, SearchKeyAdapter.OnSearchKeyAdapterListener, PopSourceZoneFilter.OnBottomBtnClickListener {
	private RebateSearchLayout searchLayout;
	private SuperRebateFilter filterCeiling;
	private LoadingView mLoadingView;
	private PullToRefreshGridView gv_content;
	private SuperRebateAdapter mAdapter;
	private ListView lv_key;

	/**
	 * The list backing mAdapter: page 1 replaces it and later pages append to it, and the adapter
	 * is built over this same list so notifyDataSetChanged shows appended rows.
	 */
	private List<SuperRebateVO> mBeans = new ArrayList<SuperRebateVO>();
	/**
	 * One-based page number sent as toPage. Pull-up increments it, any new search or filter resets
	 * it to 1, and handleResponse steps it back when a later page comes back null or empty.
	 */
	private int mStartNum = 1;
	/**
	 * Copied from the datatype extra and only used to choose adapter mode 1 or 2.
	 */
	private int mDataType = 1;
	/**
	 * Search keyword; an empty string is sent when nothing has been entered.
	 */
	private String mKeyWord = "";
	private String mCatIds = "";
	/**
	 * An empty sort type makes the client-side paths sort items by SortComparator; any other value
	 * keeps the order returned by the endpoint.
	 */
	private String mSortType = "";
	private ShareBean mShareBean = null;
	/**
	 * Sent as the share or collect URL by the share requests and by crawAppCollect, both in the
	 * signature and in the body.
	 */
	private String mUrl = "";
	/**
	 * Level string of the chosen category; it stays empty until a category is picked. The values
	 * "1" and "2" change which catIds and pidvid are sent and whether the category bar is rebuilt.
	 */
	private String mLevel = "";

	/**
	 * Holds the same number as mDataType in string form, because it is compared with string
	 * literals and sent as searchType.
	 */
	private String mSearchType = "1"; //1：淘宝超级返利 2：通用物料搜索

	/**
	 * Filled from a level-1 response (ls_category entry 1's parentId, or navigator entry 0's id)
	 * and later joined with a second-level id in onFilterList.
	 */
	private String  mPidvidTop= "";//pidvid的头部
	/**
	 * Sent only when both search type and level are "2".
	 */
	private String  mPidvid= "";
	/**
	 * Remembered level-1 id; for type "2" at level "2" it is sent as catIds in place of mCatIds.
	 */
	private String mFirstCatIds = ""; //通用搜索头部下标id
	/**
	 * The four filter values come from PopSourceZoneFilter; empty strings mean no filter and are
	 * sent as such.
	 */
	private String mStartPrice = "";
	private String mEndPrice = "";
	private String mUserType = "";
	private String mStartTkRate = "";

	/**
	 * Store rebate percentage taken from the server response; it multiplies storeProfit in the
	 * client-side conversions, so those use the value from the server reply that sent the client
	 * there.
	 */
	private double mStoreFanliPerCentsearchVO = 0.00;

	/**
	 * The nonce is drawn from nextInt(10), so it is always a single digit from 0 to 9.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats the request timestamp as a fourteen-digit year-to-second string; the same string is
	 * put into the signature and the body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Messages with what 1111 carry text under the key "sharecontent", and that text is copied to
	 * the clipboard.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1111) {
				String shareContent = msg.getData().getString("sharecontent");
				copyText(shareContent);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);
		// A missing extra yields 0, which closes the screen; any other value becomes both
		// mDataType and mSearchType.
		int datatype = getIntent().getIntExtra("datatype", 0);
		if (datatype == 0) {
			finish();
		}
		mDataType = datatype;
		mSearchType = String.valueOf(datatype);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("搜索");
		searchLayout = (RebateSearchLayout) findViewById(R.id.super_rebate_search);
		searchLayout.setHint(R.string.common_search_hint);
		searchLayout.setOnActionListener(this);
		// Focus is given to the search box on entry so the user can type immediately.
		searchLayout.getEditText().requestFocus();
		searchLayout.getEditText().setFocusableInTouchMode(true);
		searchLayout.getEditText().setFocusable(true);

		filterCeiling = (SuperRebateFilter) findViewById(R.id.filter_ceiling);
		filterCeiling.setOnFilterListener(this);

		lv_key = (ListView) findViewById(R.id.lv_key_search_goods);

		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);

		gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
		// BOTH lets a pull down reload page 1 and a pull up request the next page.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		// A single column makes the grid behave as a list.
		gv_content.getRefreshableView().setNumColumns(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			hideSoftInputFromWindow();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Passes false because the pull header already shows progress, so the full-screen loading
		// view is not needed.
		mStartNum = 1;
		getSourceOfGoods(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page is advanced before the request; handleResponse undoes this if the page is empty
		// or fails.
		mStartNum++;
		getSourceOfGoods(false);
	}

	@Override
	public void onClickFilter(String sortType) {
		// A new sort order restarts from page 1 with the full-screen loading view.
		mSortType = sortType;
		mStartNum = 1;
		getSourceOfGoods(true);
	}

	@Override
	public void onFilterBtnClick() {
		mStartNum = 1;
		// The popup is created with the current filter values and the background is dimmed; the
		// request is only sent from onConfirmClick or onResetClick.
		PopSourceZoneFilter bottom = new PopSourceZoneFilter(mContext, R.layout.activity_search_goods);
		new PopAnimUtil(this).alphaBGIn();
		bottom.setOnBottomBtnListener(this);
		bottom.setData(mStartPrice,mEndPrice,mUserType,mStartTkRate);
	}

	@Override
	public void onResetClick(int index) {
		// Index 0 only restores the background alpha. Any other index clears all four filters and
		// reloads, relying on onFilterBtnClick having already reset mStartNum to 1.
		if (index == 0) {
			new PopAnimUtil(this).backgroundAlpha(1f);
		} else {
			mStartPrice = "";
			mEndPrice = "";
			mUserType = "";
			mStartTkRate = "";
			getSourceOfGoods(true);
		}
	}

	@Override
	public void onConfirmClick(String mStart, String mEnd, String mType, String mTkRate) {
		// The values are stored as given, including empty strings, and the search restarts with
		// them.
		mStartPrice = mStart;
		mEndPrice = mEnd;
		mUserType = mType;
		mStartTkRate = mTkRate;
		getSourceOfGoods(true);
	}

	@Override
	public void onFilterList(SuperCategoryVO catVO) {
		// The keyword is read from the search box so that a category switch keeps whatever text is
		// currently typed.
		mKeyWord = searchLayout.getContent();
		mLevel = catVO.level;
		mCatIds = catVO.id;
		// For general search the pidvid is the stored top id plus the chosen id, so a top of 50
		// and a child of 7 give "50:7".
		if("2".equals(mSearchType)){
//			pidvid=顶级catid:二级
			mPidvid = mPidvidTop + ":" + catVO.id;
		}
		mStartNum = 1;
		getSourceOfGoods(true);
		// This runs after the request has already been built, so a new mFirstCatIds is only used
		// by later level-2 requests. A level that is not a number makes parseInt throw.
		if("2".equals(mSearchType)){
			if(!TextUtils.isEmpty(mLevel)&&Integer.parseInt(mLevel)==1){
				mFirstCatIds = mCatIds;
			}
		}
	}

	@Override
	public void onShareClick(SuperRebateVO beanVO) {
		// The item's share_json is signed and posted by getShareData, which opens the share screen
		// on success.
		getShareData(beanVO.share_json);
	}

	@Override
	public void onSuperRebateItemClick(SuperRebateVO beanVO) {
		// The detail screen receives the item URL and its share_json.
		Intent iDetail = new Intent(mContext, GoodsDetailActivity.class);
		iDetail.putExtra("url", beanVO.auctionUrl);
		iDetail.putExtra("share_json", beanVO.share_json);
		startActivity(iDetail);
	}

	@Override
	public void onSearch(String keyword) {
		hideSoftInputFromWindow();
		// The loading view is shown at once, before the request's onStart shows it again.
		mLoadingView.loading();
		mKeyWord = keyword;
		mStartNum = 1;
		getSourceOfGoods(true);
	}

	@Override
	public void onEdittextClick() {
		// Hides the results and shows the suggestion list; handleResponse swaps them back when a
		// non-null result arrives.
		filterCeiling.setVisibility(View.GONE);
		gv_content.setVisibility(View.GONE);
		lv_key.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTextChangeListener(String text) {
		// Each text change sends its own suggestion request, so whichever response arrives last
		// fills the list.
		searchLike(text);
	}

	@Override
	public void onSearchKeyAdapterItemClick(String title) {
		hideSoftInputFromWindow();
		// The chosen suggestion is written back into the box so that later category picks reuse it
		// as the keyword.
		searchLayout.setContent(title);
		mKeyWord = title;
		mStartNum = 1;
		getSourceOfGoods(true);
	}

	@Override
	public void onClickReload() {
		// Called by the loading view's reload action after handleResponse has shown the failed
		// state.
		mStartNum = 1;
		getSourceOfGoods(true);
	}

	private void handleResponse(List<SuperRebateVO> result) {
		// The refresh indicator is stopped first so it ends on every outcome, including failure.
		gv_content.onRefreshComplete();
		// Null means the request failed. A later page is rolled back and the existing list stays
		// visible; page 1 shows the failed view with its reload action.
		if (result == null) {
			if (mStartNum > 1) {
				mStartNum--;
				mLoadingView.loadSuccess();
			} else {
				mLoadingView.loadFailed();
			}
			return;
		}
		// Any non-null result, even an empty one, restores the filter bar and results and hides
		// the suggestion list.
		filterCeiling.setVisibility(View.VISIBLE);
		gv_content.setVisibility(View.VISIBLE);
		lv_key.setVisibility(View.GONE);
		if (mStartNum == 1) {
			if (result == null || result.size() == 0) {
				mLoadingView.loadFailedsetContent();
				return;
			}
			// The result list itself becomes mBeans and a new adapter is built over it, so later
			// addAll calls grow this same list.
			mBeans = result;
			if (1 == mDataType) {
				mAdapter = new SuperRebateAdapter(this, mBeans, 1);
				mAdapter.setOnSuperRebateAdapterListener(this);
			} else {
				mAdapter = new SuperRebateAdapter(this, mBeans, 2);
				mAdapter.setOnSuperRebateAdapterListener(this);
			}

			gv_content.getRefreshableView().setAdapter(mAdapter);
		} else {
			// An empty later page means the end of the data: the page number steps back so the
			// next pull-up asks for the same page again, and a toast is shown.
			if (result == null || result.size() == 0) {
				mStartNum--;
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				return;
			} else {
				mBeans.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
		}
		mLoadingView.loadSuccess();
	}

	private void handleKeyData(SearchKeyVO bean) {
		// A new adapter is built for each suggestion response, replacing the previous list.
		SearchKeyAdapter keyAdapter = new SearchKeyAdapter(mContext, bean.result);
		keyAdapter.setOnItemListener(this);
		lv_key.setAdapter(keyAdapter);
	}

	private void searchLike(String text) {
		RequestParams params = new RequestParams();
		// The query holds the typed text and a charset flag. Parse errors are only printed and
		// failures are ignored, so the previous suggestions stay.
		params.addQueryStringParameter("code", "utf-8");
		params.addQueryStringParameter("q", text);
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, "https://suggest.taobao.com/sug", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					SearchKeyVO bean = JSON.parseObject(responseInfo.result, SearchKeyVO.class);
					handleKeyData(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void toGetTmallData(String content) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Fetches the URL given by crawAppCollect's rules and passes the raw body to shareGoods as
		// skuData; a failure ends the chain without sharing.
		cn.cylelia.manager.common.http.HttpUtils.toGetTmallData(mContext, content, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				shareGoods(arg2);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

			}

			@Override
			public void onFinish() {

			}
		});
	}

	private void toGetShareData(String json) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// mUrl goes through the library's URL-encoding step before being sent.
		params.put("ShareUrl", AsyncHttpClient.getUrlWithQueryString(true, mUrl, null));
		params.put("ShareType", "0");
		params.put("SkuData", json);
		params.put("sharePlatform", "android");
		params.put("Channel", "android_门店3.0");
		cn.cylelia.manager.common.http.HttpUtils.getShareOneGo(mContext, params, new CommonHttpResponseHandler(mContext) {
			@Override
			public void onSuccess(ResponseShare bean) {
				// The response data is parsed as ShareInfo and handed to the share screen;
				// onFinish hides the loading dialog whatever the outcome.
				ShareInfo share = JSON.parseObject(bean.data, ShareInfo.class);
				initShareData(share);
			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {

			}

			@Override
			public void onFinish() {
				dismissLD();
				super.onFinish();
			}
		});
	}

	private void initShareData(ShareInfo share) {
		Intent iShare = new Intent(this, CommonShareActivity.class);
		// ShareInfo is passed as a JSON string under "content", not as an object.
		iShare.putExtra("content", JSON.toJSONString(share));
		startActivity(iShare);
	}

	/**
	 * 获取分享信息
	 */
	private void getShareData(String json) {
		// Nonce and timestamp are created once and used in both the signature and the body, so the
		// two stay equal.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date =  new Date();
		String b_timestamp = sdfYear.format(date);
		
		// These keys make up the signature; the fixed b_ keys appear in every signed request in
		// this class.
		List<String> VariableList = new ArrayList<String>();
		VariableList.add("b_app_id");
		VariableList.add("b_token_id");
		VariableList.add("b_timestamp");
		VariableList.add("b_nonce");
		VariableList.add("b_version");
		VariableList.add("b_device_id");
		VariableList.add("b_app_key");
		
		VariableList.add("pro_arr_json");

		// Keys are ordered by SortUtil before concatenation, so the string the server rebuilds
		// must follow the same order.
		VariableList = SortUtil.listSort(VariableList);
		StringBuilder sb = new StringBuilder();
		// Each key is written as name, underscore, value and "&".
		for (String st : VariableList) {
			if (st.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			}else if (st.equals("b_token_id")) {
				sb.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			}else if (st.equals("b_timestamp")) {
				sb.append("b_timestamp_"+b_timestamp + "&");
			}else if (st.equals("b_nonce")) {
				sb.append("b_nonce_"+b_nonce + "&");
			}else if (st.equals("b_version")) {
				sb.append("b_version_"+AppConfig.APP_VERSION + "&");
			}else if (st.equals("b_device_id")) {
				sb.append("b_device_id_"+DeviceUtil.DEVICE_ID + "&");
			}else if (st.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			}else if (st.equals("pro_arr_json")) {
				sb.append("pro_arr_json_"+json + "&");
			}
		}
		String content = sb.toString();
		// Drops the final "&", so "b_nonce_3&pro_arr_json_x&" becomes "b_nonce_3&pro_arr_json_x"
		// before MD5.
		content = content.substring(0, content.length() - 1);

		// Only the token, timestamp, nonce, sign and payload are posted; app id, app key, version
		// and device id exist only inside the signature.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(content));
		
		params.addBodyParameter("pro_arr_json", json);
		
		HttpCollectXutilsClientUtils.getShareData(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					Response response = JSON.parseObject(arg0.result, Response.class);
					ShareInfo share = JSON.parseObject(response.data, ShareInfo.class);
					
					// The share screen opens before the dialog is dismissed. A parse error skips
					// opening it and only dismisses the dialog.
					startActivity(new Intent(mContext, CommonShareActivity.class).putExtra("content",JSON.toJSONString(share)));
					dismissLD();
					// A non-empty token_id replaces the stored one, so the next signature uses the
					// new token.
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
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
	 * 分享商品
	 */
	private void shareGoods(String json) {
		// Same signing scheme as getShareData, but the signed payload is shareUrl plus skuData;
		// skuData may be "" when crawAppCollect found no rules.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date =  new Date();
		String b_timestamp = sdfYear.format(date);
		
		List<String> VariableList = new ArrayList<String>();
		VariableList.add("b_app_id");
		VariableList.add("b_token_id");
		VariableList.add("b_timestamp");
		VariableList.add("b_nonce");
		VariableList.add("b_version");
		VariableList.add("b_device_id");
		VariableList.add("b_app_key");
		
		VariableList.add("shareUrl");
		VariableList.add("skuData");
		
		VariableList = SortUtil.listSort(VariableList);
		StringBuilder sb = new StringBuilder();
		for (String st : VariableList) {
			if (st.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			}else if (st.equals("b_token_id")) {
				sb.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			}else if (st.equals("b_timestamp")) {
				sb.append("b_timestamp_"+b_timestamp + "&");
			}else if (st.equals("b_nonce")) {
				sb.append("b_nonce_"+b_nonce + "&");
			}else if (st.equals("b_version")) {
				sb.append("b_version_"+AppConfig.APP_VERSION + "&");
			}else if (st.equals("b_device_id")) {
				sb.append("b_device_id_"+DeviceUtil.DEVICE_ID + "&");
			}else if (st.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			}else if (st.equals("shareUrl")) {
				sb.append("shareUrl_"+mUrl + "&");
			}else if (st.equals("skuData")) {
				sb.append("skuData_"+json + "&");
			}
		}
		String content = sb.toString();
		content = content.substring(0, content.length() - 1);

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(content));
		
		params.addBodyParameter("shareUrl", mUrl);
		params.addBodyParameter("skuData", json);
		
		HttpCollectXutilsClientUtils.shareGoods(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					Response response = JSON.parseObject(arg0.result, Response.class);
					ShareInfo share = JSON.parseObject(response.data, ShareInfo.class);
					// Whether parsing succeeds or throws, the dialog is dismissed after the try
					// block.
					initShareData(share);
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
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
	 * 采集商品属性
	 */
	private void crawAppCollect() {
		// Signs and posts the encoded mUrl; the result decides how shareGoods is then called.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date =  new Date();
		String b_timestamp = sdfYear.format(date);
		
		List<String> VariableList = new ArrayList<String>();
		VariableList.add("b_app_id");
		VariableList.add("b_token_id");
		VariableList.add("b_timestamp");
		VariableList.add("b_nonce");
		VariableList.add("b_version");
		VariableList.add("b_device_id");
		VariableList.add("b_app_key");
		
		VariableList.add("url");
		
		VariableList = SortUtil.listSort(VariableList);
		StringBuilder sb = new StringBuilder();
		for (String st : VariableList) {
			if (st.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			}else if (st.equals("b_token_id")) {
				sb.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			}else if (st.equals("b_timestamp")) {
				sb.append("b_timestamp_"+b_timestamp + "&");
			}else if (st.equals("b_nonce")) {
				sb.append("b_nonce_"+b_nonce + "&");
			}else if (st.equals("b_version")) {
				sb.append("b_version_"+AppConfig.APP_VERSION + "&");
			}else if (st.equals("b_device_id")) {
				sb.append("b_device_id_"+DeviceUtil.DEVICE_ID + "&");
			}else if (st.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			}else if (st.equals("url")) {
				// The signed url value uses the same encoding call as the body, so the two stay
				// equal.
				sb.append("url_"+AsyncHttpClient.getUrlWithQueryString(true, mUrl, null) + "&");
			}
		}
		String content = sb.toString();
		content = content.substring(0, content.length() - 1);

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(content));
		
		params.addBodyParameter("url", AsyncHttpClient.getUrlWithQueryString(true, mUrl, null));
		HttpCollectXutilsClientUtils.crawAppCollect(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					Log.e("myapp", "crawAppCollect="+arg0.result);
					Response response = JSON.parseObject(arg0.result, Response.class);
					// Code 3 carries PropertyRules whose Url is fetched by toGetTmallData, and
					// that body becomes skuData. Any other code, or a parse error, shares with an
					// empty skuData.
					if (response.code == 3) {
						PropertyRules rules = JSON.parseObject(response.data, PropertyRules.class);
						toGetTmallData(rules.Url);
					} else {
						shareGoods("");
					}
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					shareGoods("");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}
	/**
	 * 复制文本至剪切板
	 */
	private void copyText(String content) {
		// Empty or null text is ignored.
		if(TextUtils.isEmpty(content)){
		}else{
			// Above API 11 a plain-text ClipData labelled "copy" is set as the primary clip; older
			// versions use the text ClipboardManager.
			if (Build.VERSION.SDK_INT > 11) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("copy", content);
				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(content);
			}
		}
	}

	/**
	 * 获取商品出处
	 */
	private void getSourceOfGoods(boolean isLoading) {
		// isLoading selects the full-screen loading view; pull refresh passes false.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date =  new Date();
		String b_timestamp = sdfYear.format(date);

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
		// pidvid is signed only for search type "2" at level "2", matching the body condition
		// further down, so the signed key set and the posted set agree.
		if("2".equals(mSearchType)){
			if("2".equals(mLevel)){
				list.add("pidvid");
			}
		}
		list.add("startPrice");
		list.add("endPrice");
		list.add("userType");
		list.add("startTkRate");
		
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String st : list) {
			if (st.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (st.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (st.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (st.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (st.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (st.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (st.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} 
			else if (st.equals("searchKey")) {
				sb.append("searchKey_" + mKeyWord + "&");
			}else if (st.equals("catIds")) {
				// The same catIds choice is repeated in the body, so the signed value always
				// equals the posted one.
				if("2".equals(mSearchType)){
					if("2".equals(mLevel)){
						sb.append("catIds_" + mFirstCatIds + "&");
					}else{
						sb.append("catIds_" + mCatIds + "&");
					}
				}else{
					sb.append("catIds_" + mCatIds + "&");
				}
			}else if (st.equals("sortType")) {
				sb.append("sortType_" + mSortType + "&");
			}else if (st.equals("perPageSize")) {
				// The page size of 40 is fixed here, in the body and in both client-side queries.
				sb.append("perPageSize_40&");
			}else if (st.equals("toPage")) {
				//一页40条
				sb.append("toPage_" + mStartNum + "&");
			}else if (st.equals("level")) {
				sb.append("level_" + mLevel + "&");
			}else if (st.equals("searchType")) {
				sb.append("searchType_" + mSearchType + "&");
			}else if (st.equals("pidvid")) {
				if("2".equals(mSearchType)){
					if("2".equals(mLevel)){
						sb.append("pidvid_" + mPidvid + "&");
					}
				}
			}else if (st.equals("startPrice")) {
				sb.append("startPrice_" + mStartPrice + "&");
			}else if (st.equals("endPrice")) {
				sb.append("endPrice_" + mEndPrice + "&");
			}else if (st.equals("userType")) {
				sb.append("userType_" + mUserType + "&");
			}else if (st.equals("startTkRate")) {
				sb.append("startTkRate_" + mStartTkRate + "&");
			}
		}
		String sign = sb.toString();
		sign = sign.substring(0, sign.length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("searchKey", mKeyWord);
		if("2".equals(mSearchType)){
			if("2".equals(mLevel)){
				params.addBodyParameter("catIds", mFirstCatIds);
			}else{
				params.addBodyParameter("catIds", mCatIds);
			}
		}else{
			params.addBodyParameter("catIds", mCatIds);
		}
		params.addBodyParameter("sortType", mSortType);
		params.addBodyParameter("perPageSize", "40");
		params.addBodyParameter("toPage", String.valueOf(mStartNum));
		params.addBodyParameter("level", mLevel);
		params.addBodyParameter("searchType", mSearchType);
		if("2".equals(mSearchType)){
			if("2".equals(mLevel)){
				params.addBodyParameter("pidvid", mPidvid);
			}
		}
		params.addBodyParameter("startPrice", mStartPrice);
		params.addBodyParameter("endPrice", mEndPrice);
		params.addBodyParameter("userType", mUserType);
		params.addBodyParameter("startTkRate", mStartTkRate);
		

		HttpCollectXutilsClientUtils.getSourceOfGoods(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if (isLoading) {
					mLoadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					LogUtil.e("myapp", "=getSourceOfGoods="+arg0.result);
					Response response = JSON.parseObject(arg0.result, Response.class);

					// Any exception from parsing, from the branches below or from handleResponse
					// lands in the catch and is treated as a failure.
					SearchCollectServerSVO bean = JSON.parseObject(response.data, SearchCollectServerSVO.class);
					// The store percentage is stored before branching, so the client-side
					// conversions use this response's value.
					mStoreFanliPerCentsearchVO = bean.storeFanliPerCent;
					
					// BackType 1 means the server already returned goods; any other value hands
					// the search to the client by search type.
					if(1==bean.BackType){
						//服务器采集返回
						LogUtil.e("myapp", "=getSourceOfGoods=服务器采集返回"+response.data);
						handleResponse(bean.ls_good);
						// For type "2" the category bar is rebuilt unless at level "2", so a
						// second-level pick keeps its list. At level "1" the top id comes from the
						// second category's parentId, and errors there are ignored.
						if("2".equals(mSearchType)){
							if(!"2".equals(mLevel)){
								searchLayout.setType(1, bean.ls_category);
							}
							try {
								if("1".equals(mLevel)){
									mPidvidTop = bean.ls_category.get(1).parentId;
								}
							} catch (Exception e) {
							}
						}else{
							// For type "1" the bar is only built before any category is chosen.
							if(TextUtils.isEmpty(mLevel)){
								searchLayout.setType(1, bean.ls_category);
							}
						}
					}else{
						//客户端自己采集
						LogUtil.e("myapp", "=getSourceOfGoods=客户端自己采集"+response.data);
						if("1".equals(mSearchType)){
							getSuperBackData(isLoading);
						}else{
							getCommonBackData(isLoading);
						}
					}
					
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					LogUtil.e("myapp", "getSourceOfGoods+==error");
					handleResponse(null);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handleResponse(null);
			}
		});

	}
	
	private void getSuperBackData(boolean isLoading){
		RequestParams params = new RequestParams();

		// The current keyword, page, sort and filters go into the query string; _t and t both
		// carry the current time in milliseconds.
		params.addQueryStringParameter("q", mKeyWord);
		params.addQueryStringParameter("channel", "qqhd");
		params.addQueryStringParameter("_t", System.currentTimeMillis() + "");
		params.addQueryStringParameter("t", System.currentTimeMillis() + "");
		params.addQueryStringParameter("perPageSize", "40");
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
		
		String GET_SEARCH_TAG_URL = "http://pub.alimama.com/items/channel/qqhd.json";
		HttpClientUtils.printGetRequest(GET_SEARCH_TAG_URL, params);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, GET_SEARCH_TAG_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LogUtil.e("myapp", "getSuperBackData=responseInfo==" + responseInfo.result);
					SearchCollectTmallSVO bean = JSON.parseObject(responseInfo.result, SearchCollectTmallSVO.class);
					// Each external item is converted to a SuperRebateVO; a null pageList or a
					// failed parse lands in the outer catch and triggers the server fallback.
					List<SearchCollectTmallVO> pageList = bean.data.pageList;
					List<SuperRebateVO> list = new ArrayList<SuperRebateVO>();
					for (SearchCollectTmallVO vo : pageList) {
						SuperRebateVO sVO = new SuperRebateVO();
						//标题
						sVO.title = MathUtil.clearChar(vo.title);
						//图片地址
						if(vo.pictUrl.startsWith("http")){
							vo.pictUrl += "_290x290q90.jpg"; 
						}else{
							vo.pictUrl = "http:" + vo.pictUrl + "_290x290q90.jpg";
						}
						sVO.pictUrl = vo.pictUrl;
						//商品页
						sVO.auctionUrl = vo.auctionUrl;
						//商家类型
						sVO.userType = vo.userType;
						//券后卖价
						sVO.zkPrice = vo.zkPrice;
						//券后返钱
						sVO.tkCommFee = vo.tkCommFee;
						//佣金比例
						sVO.tkRate = vo.tkRate;
						//30天销量
						sVO.biz30day = vo.biz30day;
						//超级返平台费率
						if(TextUtils.isEmpty(vo.eventRate)){
							sVO.eventRate = 0.00;
						}else{
							sVO.eventRate = Float.valueOf(vo.eventRate);
						}
						
						//计算单品直推返货币
						
						//直推货币
						sVO.directMoney  = MathUtil.getTwoDouble(
								sVO.zkPrice *
								sVO.eventRate  *
									//佣金比例转百分比
								0.01 *
								//直推货币比例
								0.85 *
								Double.valueOf(SharePreHome.getHomeInstance(mContext).getValue("store_rate", "0"))
								);
			
						//商家利润
						sVO.storeProfit = MathUtil.getTwoDouble(
								sVO.zkPrice *
								sVO.eventRate *
								//佣金比例转百分比
								0.01 *
								//直推货币比例
								0.85 *
								mStoreFanliPerCentsearchVO
								);
						
						//券后价格
						sVO.salePrice = MathUtil.getTwoDouble(sVO.zkPrice - sVO.directMoney);
						//权重
						sVO.sortWeight = CalculationWeight(vo,1);
						
						//公式数据上传数据
						sVO.rateType = 1;
						// rate is the event rate scaled by 0.85 (20 gives 17) and totalProfit is
						// rate percent of zkPrice (17), left unrounded.
						sVO.rate = sVO.eventRate*0.85;
						sVO.totalProfit = (sVO.rate*0.01)*sVO.zkPrice;
						list.add(sVO);
					}
					// Client sorting by weight applies only when the user chose no sort type.
					if ("".equals(mSortType)) {
						Collections.sort(list, new SortComparator());
					}
					LogUtil.e("myapp", "getSuperBackData==="+list.size()+"条处理完成"+JSON.toJSONString(bean));
					// Results are shown before the category bar is built, so a failure in the bar
					// code cannot hide them.
					handleResponse(list);
					
					// With no category chosen, an all entry with empty id and level is put first,
					// so picking it sends empty catIds and level again. If this throws, the retry
					// runs only when navigator is non-null.
					try {
						if(TextUtils.isEmpty(mLevel)){
							SuperCategoryVO vo = new SuperCategoryVO();
							vo.id = "";
							vo.level = "";
							vo.name = "全部";
							bean.data.navigator.add(0, vo);
							searchLayout.setType(1, bean.data.navigator);
						}
					} catch (Exception e) {
						if(TextUtils.isEmpty(mLevel) && bean.data.navigator != null){
							SuperCategoryVO vo = new SuperCategoryVO();
							vo.id = "";
							vo.level = "";
							vo.name = "全部";
							bean.data.navigator.add(0, vo);
							searchLayout.setType(1, bean.data.navigator);
						}
					}
					
					
				} catch (Exception e) {
					// Any conversion or parse error falls back to the server through
					// getSourceOfGoodsError.
					LogUtil.e("myapp", "getSuperBackData======error");
					getSourceOfGoodsError(isLoading);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("myapp", "getSuperBackData======onFailure");
				getSourceOfGoodsError(isLoading);
			}

		});
	}
	
	private void  getCommonBackData (boolean isLoading){
		RequestParams params = new RequestParams();

		// Unlike getSuperBackData there is no channel parameter, and at level "2" pidvid is sent
		// with the remembered level-1 id as catIds.
		params.addQueryStringParameter("q", mKeyWord);
		params.addQueryStringParameter("_t", System.currentTimeMillis() + "");
		params.addQueryStringParameter("t", System.currentTimeMillis() + "");
		params.addQueryStringParameter("perPageSize", "40");
		params.addQueryStringParameter("toPage", mStartNum + "");
		params.addQueryStringParameter("shopTag", "");
		params.addQueryStringParameter("_tb_token_", "test");
		params.addQueryStringParameter("sortType", mSortType);
		params.addQueryStringParameter("level", mLevel);
		if("2".equals(mLevel)){
			params.addQueryStringParameter("pidvid", mPidvid);
			params.addQueryStringParameter("catIds", mFirstCatIds);
		}else{
			params.addQueryStringParameter("catIds", mCatIds);
		}
		params.addQueryStringParameter("userType", mUserType);
		params.addQueryStringParameter("startPrice", mStartPrice);
		params.addQueryStringParameter("endPrice", mEndPrice);
		params.addQueryStringParameter("startTkRate", mStartTkRate);

		String GET_URL = "http://pub.alimama.com/items/search.json";
		HttpClientUtils.printGetRequest(GET_URL, params);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, GET_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					
					SearchCommonCollectTmallSVO bean = JSON.parseObject(responseInfo.result, SearchCommonCollectTmallSVO.class);
					List<SearchCollectTmallVO> pageList = bean.data.pageList;
					// At level 1 the top id for pidvid is taken from the first navigator entry; a
					// non-numeric level throws into the outer catch.
					if(!TextUtils.isEmpty(mLevel)&&Integer.parseInt(mLevel)==1){
						mPidvidTop = bean.data.navigator.get(0).id;
					}
					List<SuperRebateVO> list = new ArrayList<SuperRebateVO>();
					for (SearchCollectTmallVO vo : pageList) {
						SuperRebateVO sVO = new SuperRebateVO();
						//标题
						sVO.title = MathUtil.clearChar(vo.title);
						//图片地址
						if(vo.pictUrl.startsWith("http")){
							vo.pictUrl += "_290x290q90.jpg"; 
						}else{
							vo.pictUrl = "http:" + vo.pictUrl + "_290x290q90.jpg";
						}
						sVO.pictUrl = vo.pictUrl;
						//商品页
						sVO.auctionUrl = vo.auctionUrl;
						//商家类型
						sVO.userType = vo.userType;
						//券后卖价
						sVO.zkPrice = vo.zkPrice;
						//券后返钱
						sVO.tkCommFee = vo.tkCommFee;
						//佣金比例
						sVO.tkRate = vo.tkRate;
						//30天销量
						sVO.biz30day = vo.biz30day;
						//超级返平台费率
						if(TextUtils.isEmpty(vo.eventRate)){
							sVO.eventRate = 0.00;
						}else{
							sVO.eventRate = Float.valueOf(vo.eventRate);
						}
						
						//直推货币 
						//按默认佣金比例的90%进行直推   （交易金额*佣金比例*0.9）*店铺返货币比例
						sVO.directMoney  = MathUtil.getTwoDouble(
								sVO.zkPrice *
								sVO.tkRate  *
								//佣金比例转百分比
								0.01  *
								//直推货币比例
								0.9 *
								Double.valueOf(SharePreHome.getHomeInstance(mContext).getValue("store_rate", "0"))
								);
			
						//商家利润
						sVO.storeProfit = MathUtil.getTwoDouble(
							sVO.zkPrice *
							sVO.tkRate  *
							//佣金比例转百分比
							0.01  *
							//商家自己返利给自己的
							0.9 *
							mStoreFanliPerCentsearchVO
							);
						
						//券后价格
						sVO.salePrice = MathUtil.getTwoDouble(sVO.zkPrice - sVO.directMoney);
						//权重
						sVO.sortWeight = CalculationWeight(vo,2);
						
						//公式数据上传数据
						sVO.rateType = 128;
						// Here rate is tkRate × 0.9, so a tkRate of 10 gives 9 and a totalProfit
						// of 9 on a price of 100.
						sVO.rate = sVO.tkRate*0.9;
						sVO.totalProfit = (sVO.rate*0.01)*sVO.zkPrice;
						
						list.add(sVO);
					}
					if ("".equals(mSortType)) {
						Collections.sort(list, new SortComparator());
					}
					
					LogUtil.e("myapp", "getCommonBackData======不满足40条处理完成"+JSON.toJSONString(list));

					handleResponse(list);
					
					// The category bar comes from the first navigator entry's subIds with an all
					// entry put first, and it is skipped at level "2"; the retry checks each of
					// those values for null first.
					try {
						if(!"2".equals(mLevel)){
							SuperCategoryVO vo = new SuperCategoryVO();
							vo.id = "";
							vo.level = "";
							vo.name = "全部";
							bean.data.navigator.get(0).subIds.add(0, vo);
							searchLayout.setType(1, bean.data.navigator.get(0).subIds);
						}
					} catch (Exception e) {
						if(!"2".equals(mLevel) && bean.data.navigator != null && !bean.data.navigator.isEmpty() && bean.data.navigator.get(0).subIds != null){
							SuperCategoryVO vo = new SuperCategoryVO();
							vo.id = "";
							vo.level = "";
							vo.name = "全部";
							bean.data.navigator.get(0).subIds.add(0, vo);
							searchLayout.setType(1, bean.data.navigator.get(0).subIds);
						}
					}
				} catch (Exception e) {
					LogUtil.e("myapp", "getCommonBackData======error");
					getSourceOfGoodsError(isLoading);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("myapp", "getCommonBackData======onFailure");
				getSourceOfGoodsError(isLoading);
			}

		}); 
	}
	
	
	/**
	 * 获取商品出处  客户端采集失败时由服务器返回结果
	 */
	private void getSourceOfGoodsError(boolean isLoading) {
		// Builds the same signed request as getSourceOfGoods but posts it to a different endpoint;
		// the reply is always read as goods, so this path never starts another client-side fetch.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date =  new Date();
		String b_timestamp = sdfYear.format(date);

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
		if("2".equals(mSearchType)){
			if("2".equals(mLevel)){
				list.add("pidvid");
			}
		}
		list.add("startPrice");
		list.add("endPrice");
		list.add("userType");
		list.add("startTkRate");
		// The body below adds userType before startPrice, unlike getSourceOfGoods; the signature
		// is built only from this sorted key list.
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String st : list) {
			if (st.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (st.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (st.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (st.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (st.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (st.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (st.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} 
			else if (st.equals("searchKey")) {
				sb.append("searchKey_" + mKeyWord + "&");
			}else if (st.equals("catIds")) {
				if("2".equals(mSearchType)){
					if("2".equals(mLevel)){
						sb.append("catIds_" + mFirstCatIds + "&");
					}else{
						sb.append("catIds_" + mCatIds + "&");
					}
				}else{
					sb.append("catIds_" + mCatIds + "&");
				}
			}else if (st.equals("sortType")) {
				sb.append("sortType_" + mSortType + "&");
			}else if (st.equals("perPageSize")) {
				sb.append("perPageSize_40&");
			}else if (st.equals("toPage")) {
				//一页40条
				sb.append("toPage_" + mStartNum + "&");
			}else if (st.equals("level")) {
				sb.append("level_" + mLevel + "&");
			}else if (st.equals("searchType")) {
				sb.append("searchType_" + mSearchType + "&");
			}else if (st.equals("pidvid")) {
				if("2".equals(mSearchType)){
					if("2".equals(mLevel)){
						sb.append("pidvid_" + mPidvid + "&");
					}
				}
			}else if (st.equals("startPrice")) {
				sb.append("startPrice_" + mStartPrice + "&");
			}else if (st.equals("endPrice")) {
				sb.append("endPrice_" + mEndPrice + "&");
			}else if (st.equals("userType")) {
				sb.append("userType_" + mUserType + "&");
			}else if (st.equals("startTkRate")) {
				sb.append("startTkRate_" + mStartTkRate + "&");
			}
		}
		String sign = sb.toString();
		sign = sign.substring(0, sign.length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("searchKey", mKeyWord);
		if("2".equals(mSearchType)){
			if("2".equals(mLevel)){
				params.addBodyParameter("catIds", mFirstCatIds);
			}else{
				params.addBodyParameter("catIds", mCatIds);
			}
		}else{
			params.addBodyParameter("catIds", mCatIds);
		}
		params.addBodyParameter("sortType", mSortType);
		params.addBodyParameter("perPageSize", "40");
		params.addBodyParameter("toPage", String.valueOf(mStartNum));
		params.addBodyParameter("level", mLevel);
		params.addBodyParameter("searchType", mSearchType);
		if("2".equals(mSearchType)){
			if("2".equals(mLevel)){
				params.addBodyParameter("pidvid", mPidvid);
			}
		}
		params.addBodyParameter("userType", mUserType);
		params.addBodyParameter("startPrice", mStartPrice);
		params.addBodyParameter("endPrice", mEndPrice);
		params.addBodyParameter("startTkRate", mStartTkRate);

		HttpCollectXutilsClientUtils.getSourceOfGoodsError(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					
					LogUtil.e("myapp", "=getSourceOfGoodsError="+arg0.result);
					
					Response response = JSON.parseObject(arg0.result, Response.class);
					SearchCollectServerSVO bean = JSON.parseObject(response.data, SearchCollectServerSVO.class);

					
					// No BackType check here: ls_good goes straight to handleResponse, and a null
					// list shows the failure state.
					handleResponse(bean.ls_good);
					if("2".equals(mSearchType)){
						if(!"2".equals(mLevel)){
							searchLayout.setType(1, bean.ls_category);
						}
						try {
							if("1".equals(mLevel)){
								mPidvidTop = bean.ls_category.get(1).parentId;
							}
						} catch (Exception e) {
						}
					}else{
						if(TextUtils.isEmpty(mLevel)){
							searchLayout.setType(1, bean.ls_category);
						}
					}
					if(!TextUtils.isEmpty(response.token_id)){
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
	 * 第三方数据计算权重
	 * @param search
	 * @param from         1：淘宝超级返利搜索，2：通用物料搜索
	 */
	public double CalculationWeight(SearchCollectTmallVO search ,int from){
		double weight1 =0;//权重1号
		double weight2 =0;//权重2号
		
		double eventRate =0;
		if(TextUtils.isEmpty(search.eventRate)){
			weight1 = 0 ;
		}else{
			eventRate = Double.valueOf(search.eventRate);
			if(eventRate<=0.00){
				weight1 = 0 ;
			}else{
				// The ranges are disjoint, so at most one bucket applies: above 50 gives 20,
				// (30,50] 16, (20,30] 12, (15,20] 8, (10,15] 4, (5,10] 2, (1,5] 1, and 1 or less
				// gives 0.
				if(eventRate>30&&eventRate<=50){
					weight1 = 16 ;
				}else if(eventRate>50){
					weight1 = 20 ;
				} 
				if(eventRate>20&&eventRate<=30){
					weight1 = 12 ;
				} 
				if(eventRate>15&&eventRate<=20){
					weight1 = 8 ;
				}
				if(eventRate>10&&eventRate<=15){
					weight1 = 4 ;
				}
				if(eventRate>5&&eventRate<=10){
					weight1 = 2 ;
				}
				if(eventRate>1&&eventRate<=5){
					weight1 = 1 ;
				}
				if (eventRate<=1) {
					weight1 = 0 ;
				}
			}
		}
		
		// A source bonus is added even when the event rate is empty: 9 for super rebate search, 6
		// for general search.
		if(from==1){
			//淘宝超级返利搜索
			weight1 = weight1+9;
		}
		if(from==2){
			//通用物料搜索
			weight1 = weight1+6;
		}
		if(search.userType==1){
			weight1 = weight1+20;
		}
		// userType 0 starts weight2 at 12; other types start at 0, and userType 1 has already
		// added 20 to weight1.
		if(search.userType==0){
			weight2 = 20-8;
		}

		// Sales bands add 30, 24, 18, 15, 12, 9 or 6 from highest to lowest; 50 sales or fewer add
		// nothing.
		if(search.biz30day>0){
			
			int sales = search.biz30day ;//销量
			if (sales>10000) {
				weight2 = weight2+30;
			}
			if(sales>5000&&sales<=10000){
				weight2 = weight2+24 ;
			}
			if(sales>3000&&sales<=5000){
				weight2 = weight2+18 ;
			}
			if(sales>1000&&sales<=3000){
				weight2 = weight2+15 ;
			}
			if(sales>500&&sales<=1000){
				weight2 = weight2+12 ;
			}
			if(sales>100&&sales<=500){
				weight2 = weight2+9 ;
			}
			if(sales>50&&sales<=100){
				weight2 = weight2+6 ;
			}
		}
		return weight1+weight2;
	}
}
