/*
 * Shows a paged, filterable list of goods and lets the user share any of them. getSourceOfGoods
 * posts a signed request for the current page and filters. If the reply has BackType 1, its goods
 * and categories are used directly. Otherwise getCommonBackData queries an external search
 * endpoint and converts the items itself. If that fails, getSourceOfGoodsError asks the server for
 * a backup list. All three paths end in handleResponse, which uses mStartNum to decide whether to
 * replace or append. Sharing runs crawAppCollect, then optionally toGetTmallData, then shareGoods,
 * then CommonShareActivity, and each signed reply may replace the stored token_id. mHandler is
 * handed to SourceZoneFragment so outside code can reset the list or copy share text.
 */
package cn.cylelia.manager.module.sourcezone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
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
import cn.cylelia.manager.module.sourcezone.bean.SearchCollectTmallVO;
import cn.cylelia.manager.module.sourcezone.bean.SearchCommonCollectTmallSVO;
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
 * 普通货源Fragment
 * 
 */
public class CommonSourceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>,SuperRebateFilter.OnFilterClickListener,RebateSearchLayout.OnActionListener,LoadingView.LoadingCallback,SuperRebateAdapter.OnSuperRebateAdapterListener,PopSourceZoneFilter.OnBottomBtnClickListener {
	/**
	 * The app id and key are never sent as body parameters. They only enter the string that is
	 * hashed into b_sign in each signed request.
	 */
	private static final String B_APP_ID = "YOUR_APP_ID";
	private static final String B_APP_KEY = "YOUR_APP_KEY";

	private RebateSearchLayout searchLayout;
	private SuperRebateFilter filterCeiling;
	private PullToRefreshGridView gv_content;
	private LoadingView mLoadingView;
	/**
	 * Created only when a non-empty first page arrives. Later pages append to mBeans and call
	 * notifyDataSetChanged on this adapter.
	 */
	private SuperRebateAdapter mAdapter;
	private ShareBean mShareBean = null;

	/**
	 * Replaced by the first page's list and extended in place by later pages.
	 */
	private List<SuperRebateVO> mBeans = new ArrayList<SuperRebateVO>();
	/**
	 * One-based page number sent as toPage. Refresh, sort change, category change, filter popup
	 * and reload all set it back to 1.
	 */
	private int mStartNum = 1;
	/**
	 * Also picks adapter mode 1 or 2 in handleResponse. Nothing in this class assigns it after
	 * initialisation, so mode 2 is used here.
	 */
	private int mDataType = 2;// 传给搜索页的数据类型

	/**
	 * Sent as searchKey to the server and as q to the external search.
	 */
	private String mKeyWord = "";
	private String mCatIds = "";
	private String mSortType = "";
	private String mUrl = "";
	/**
	 * "2" makes every request send mFirstCatIds as catIds and add pidvid. "1" makes responses
	 * record mPidvidTop.
	 */
	private String mLevel = "";// 1为顶级2为2级
	private String mSearchType = "2";// 搜索类型
	/**
	 * Filled from a response while mLevel is "1". onFilterList joins it with the picked category
	 * id, so top "100" and category "205" give mPidvid "100:205".
	 */
	private String mPidvidTop = "";// 父id只有在level=2的情况下才会传
	private String mPidvid = "";// 父id只有在level=2的情况下才会传
	/**
	 * Remembers the last level-1 category, so a later level-2 pick still sends its parent as
	 * catIds.
	 */
	private String mFirstCatIds = "";// 一级分类id，level=2时作为catIds传

	/**
	 * The four filter values start empty and are set only from the filter popup; empty strings are
	 * sent as they are, both to the server and to the external search.
	 */
	private String mStartPrice = "";// 价格区间（最小值）
	private String mEndPrice = "";// （最大值）
	private String mUserType = "";// 商品类型
	private String mStartTkRate = "";// 最小值佣金筛选
	
	/**
	 * Copied from every getSourceOfGoods reply before branching. The client-side conversion in
	 * getCommonBackData therefore uses the value from the server reply that came just before it.
	 */
	private double mStoreFanliPerCent = 0d;
	
	/**
	 * 通过Handler进行刷新和复制
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Clears category, sort and level, then reloads page 1 without the full loading view
			// and resets the search bar and sort bar. The price, user type and commission filters
			// are kept.
			case 1002:
				mCatIds = "";
				mSortType = "";
				mLevel = "";
				mStartNum = 1;
				getSourceOfGoods(false);
				searchLayout.initialView();
				filterCeiling.reset();
				break;
			case 1111:
				// Text arrives in the Bundle under "sharecontent". copyText ignores null or empty
				// text.
				String shareContent = msg.getData().getString("sharecontent");
				copyText(shareContent);
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and kept. init, with its listener setup and first
		// request, therefore runs only on the first onCreateView, not when the view is requested
		// again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_source, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Showing or hiding the fragment neither reloads nor clears the list.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// Views and listeners are set up first. The handler is then registered, and the first page
		// is requested with the loading view shown.
		searchLayout = (RebateSearchLayout) findViewById(R.id.super_rebate_search);
		searchLayout.setHint(R.string.common_search_hint);
		searchLayout.setOnActionListener(this);
		// Searching does not happen in this bar. onSearch and onEdittextClick both open
		// SearchGoodsActivity.
		searchLayout.setEdittextEnable(false);
		
		filterCeiling = (SuperRebateFilter) findViewById(R.id.filter_ceiling);
		filterCeiling.setOnFilterListener(this);

		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);

		gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		// A single column makes the grid behave like a vertical list.
		gv_content.getRefreshableView().setNumColumns(1);
		
		SourceZoneFragment.setRefreshCommonSourceHandler(mHandler);
		getSourceOfGoods(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Passes false so the full-screen loading view is not shown. The pull-to-refresh header
		// shows progress instead, and handleResponse stops it.
		mStartNum = 1;
		getSourceOfGoods(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page number is advanced before the request. A failed or empty later page steps it
		// back.
		mStartNum++;
		getSourceOfGoods(false);
	}

	@Override
	public void onClickFilter(String sortType) {
		// An empty sort type also turns on the local SortComparator sort in getCommonBackData.
		mSortType = sortType;
		mStartNum = 1;
		getSourceOfGoods(true);
	}
	
	@Override
	public void onFilterBtnClick() {
		// Only opens the popup with the current values and dims the background. No request is sent
		// until the popup reports confirm or reset, which then loads page 1 because of this reset.
		mStartNum = 1;
        PopSourceZoneFilter popFilter = new PopSourceZoneFilter(mContext, R.layout.fragment_source);
        new PopAnimUtil(getActivity()).alphaBGIn();
		popFilter.setOnBottomBtnListener(this);
		popFilter.setData(mStartPrice,mEndPrice,mUserType,mStartTkRate);
	}

	@Override
	public void onResetClick(int type) {
		// Type 0 only undoes the dimming from alphaBGIn. Any other type clears all four filters
		// and reloads.
		if(type==0){
			new PopAnimUtil(getActivity()).backgroundAlpha(1f);
		}else{
			mStartPrice = "";
			mEndPrice = "";
			mUserType = "";
			mStartTkRate = "";
			getSourceOfGoods(true);
		}
	}

	@Override
	public void onConfirmClick(String startPrice, String endPrice, String userType, String commission) {
		// Stores the popup values and reloads. The page number was already set to 1 when the popup
		// opened.
		mStartPrice = startPrice;
		mEndPrice = endPrice;
		mUserType = userType;
		mStartTkRate = commission;
		getSourceOfGoods(true);
	}
	
	@Override
	public void onFilterList(SuperCategoryVO category) {
		// The request starts before mFirstCatIds is updated. This is harmless, because for a
		// level-1 pick the request sends mCatIds, which already holds the same id. Picking the
		// "全部" entry gives empty level and id, which clears the category.
		mLevel = category.level;
		mCatIds = category.id;
		mPidvid = mPidvidTop + ":" + category.id;
		mStartNum = 1;
		getSourceOfGoods(true);
		if (!TextUtils.isEmpty(mLevel)) {
			if (Integer.parseInt(mLevel) == 1) {
				mFirstCatIds = mCatIds;
			}
		}
	}


	@Override
	public void onShareClick(SuperRebateVO superRebate) {
		// mUrl is the shared input for the whole share chain. crawAppCollect and shareGoods both
		// read it.
		mUrl = superRebate.auctionUrl;
		crawAppCollect();
	}

	@Override
	public void onSuperRebateItemClick(SuperRebateVO superRebate) {
		// The detail page receives only the item's auctionUrl.
		Intent intent = new Intent(mContext,GoodsDetailActivity.class);
		intent.putExtra("url", superRebate.auctionUrl);
		startActivity(intent);
	}

	@Override
	public void onSearch(String keyWord) {
		// The typed keyword is not passed on. SearchGoodsActivity receives only the data type.
		Intent intent = new Intent(mContext,SearchGoodsActivity.class);
		intent.putExtra("datatype", mDataType);
		startActivity(intent);
	}

	@Override
	public void onEdittextClick() {
		Intent intent = new Intent(mContext,SearchGoodsActivity.class);
		intent.putExtra("datatype", mDataType);
		startActivity(intent);
	}

	@Override
	public void onClickReload() {
		// Called from the loading view's retry, so it restarts at page 1 with the loading view
		// shown.
		mStartNum = 1;
		getSourceOfGoods(true);
	}
	
	/**
	 * 根据当前状态处理响应数据
	 * 
	 * @param superLists
	 */
	private void handleResponse(List<SuperRebateVO> superLists) {
		// The refresh animation is stopped first on every path. A null list means the request or
		// parsing failed. For a later page, the page number steps back and the current list stays
		// visible. For page 1, the failed state is shown.
		gv_content.onRefreshComplete();
		if (superLists == null) {
			if (mStartNum > 1) {
				mStartNum--;
				mLoadingView.loadSuccess();
			} else {
				mLoadingView.loadFailed();
			}
		} else {
			// Example: on page 3 a pull-up sets mStartNum to 4. An empty reply steps it back to 3
			// and shows the no-more-data toast, so the next pull asks for page 4 again.
			if (mStartNum == 1) {
				if (superLists == null || superLists.size() == 0) {
					mLoadingView.loadFailedsetContent();
				} else {
					// A first page replaces the list reference, so a new adapter is built for it
					// instead of notifying the old one.
					mBeans = superLists;
					if (1 == mDataType) {
						mAdapter = new SuperRebateAdapter(getActivity(), mBeans,1);
						mAdapter.setOnSuperRebateAdapterListener(this);
					} else {
						mAdapter = new SuperRebateAdapter(getActivity(), mBeans,2);
						mAdapter.setOnSuperRebateAdapterListener(this);
					}
					gv_content.getRefreshableView().setAdapter(mAdapter);
				}
			} else {
				if (superLists == null || superLists.size() == 0) {
					mStartNum--;
					ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				} else {
					// A later page is appended to mBeans and the adapter built on page 1 is
					// notified.
					mBeans.addAll(superLists);
					mAdapter.notifyDataSetChanged();
				}
			}
			mLoadingView.loadSuccess();
		}
	}
	
	
	/**
	 * SecureRandom gives each signed request a nonce from 0 to Integer.MAX_VALUE - 1, sent as
	 * decimal text.
	 */
	private Random random = new SecureRandom();
	/**
	 * 获取商品页数据后进行分享
	 */
	private void toGetTmallData(String url){
		// Fetches the page at url and passes the raw response body to shareGoods as skuData.
		RequestParams params = new RequestParams();
		HttpUtils.toGetTmallData(mContext, url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Only a successful page fetch leads to sharing; a failed fetch ends the share
				// with a share-failed toast.
				shareGoods(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				dismissLD();
				ToastUtil.showToast(mContext, R.string.share_failed);
			}

			@Override
			public void onFinish() {
			}
		});
	} 
	/**
	 * 快捷分享
	 */
	private void initShareData(ShareInfo shareInfo) {
		// The ShareInfo travels to the share screen as a JSON string under "content".
		Intent intent = new Intent(mContext, CommonShareActivity.class);
		intent.putExtra("content", JSON.toJSONString(shareInfo));
		startActivity(intent);
	}
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * 快捷分享
	 *
	 */
	private void shareGoods(String skuData) {
		// Signing scheme, shared by every signed request here. The key list is ordered by
		// SortUtil.listSort, each key is appended as key_value&, the trailing & is dropped, and
		// the MD5 of the result is sent as b_sign. For example, keys a=1 and b=2 give "a_1&b_2".
		// App id, app key, version and device id enter only the signature.
		String nonce = random.nextInt(Integer.MAX_VALUE)+"";
		Date currentTime = new Date();
        String timestamp = sdfYear.format(currentTime);

		List<String> signList = new ArrayList<String>();
		signList.add("b_app_id");
		signList.add("b_token_id");
		signList.add("b_timestamp");
		signList.add("b_nonce");
		signList.add("b_version");
		signList.add("b_device_id");
		signList.add("b_app_key");
		signList.add("shareUrl");
		signList.add("skuData");
		List<String> result = SortUtil.listSort(signList);
		StringBuilder sb = new StringBuilder();
		for (String key : result) {
			if (key.equals("b_app_id")) {
				sb.append("b_app_id"+"_"+B_APP_ID+"&");
			} else if (key.equals("b_token_id")) {
				sb.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			} else if (key.equals("b_timestamp")) {
				sb.append("b_timestamp"+"_"+timestamp+"&");
			} else if (key.equals("b_nonce")) {
				sb.append("b_nonce"+"_"+nonce+"&");
			} else if (key.equals("b_version")) {
				sb.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			} else if (key.equals("b_device_id")) {
				sb.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			} else if (key.equals("b_app_key")) {
				sb.append("b_app_key"+"_"+B_APP_KEY+"&");
			} else if (key.equals("shareUrl")) {
				sb.append("shareUrl"+"_"+mUrl+"&");
			} else if (key.equals("skuData")) {
				sb.append("skuData"+"_"+skuData+"&");
			}
		}
		// Removes the last "&". The list always holds at least one key, so the builder is never
		// empty here.
		String forMDSrcString = sb.toString().substring(0, sb.toString().length() - 1);
		// The share and collect requests are built with UTF-8. The list requests use the library's
		// default charset.
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(forMDSrcString));
		params.addBodyParameter("shareUrl", mUrl);
		params.addBodyParameter("skuData", skuData);
		// onStart shows the loading dialog again, because the chain started in crawAppCollect is
		// still running. Parsing errors are swallowed, and the dialog is dismissed on success or
		// failure.
		HttpCollectXutilsClientUtils.shareGoods(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					ShareInfo shareInfo = JSON.parseObject(response.data,ShareInfo.class);
					initShareData(shareInfo);
					// A non-empty token_id replaces the stored one, so the next signed request
					// signs and sends the new token.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
				}
				dismissLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
			}
		});
	}
	
	/**
	 * 判断是否采集
	 *
	 */
	private void crawAppCollect() {
		// Asks the server whether mUrl has already been collected. The url is passed through
		// AsyncHttpClient.getUrlWithQueryString with encoding on. The same encoded form is used in
		// the signature and in the body, so the two stay equal.
		String nonce = random.nextInt(Integer.MAX_VALUE)+"";
		Date currentTime = new Date();
        String timestamp = sdfYear.format(currentTime);

		List<String> signList = new ArrayList<String>();
		signList.add("b_app_id");
		signList.add("b_token_id");
		signList.add("b_timestamp");
		signList.add("b_nonce");
		signList.add("b_version");
		signList.add("b_device_id");
		signList.add("b_app_key");
		signList.add("url");
		List<String> result = SortUtil.listSort(signList);
		StringBuilder sb = new StringBuilder();
		for (String key : result) {
			if (key.equals("b_app_id")) {
				sb.append("b_app_id"+"_"+B_APP_ID+"&");
			} else if (key.equals("b_token_id")) {
				sb.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			} else if (key.equals("b_timestamp")) {
				sb.append("b_timestamp"+"_"+timestamp+"&");
			} else if (key.equals("b_nonce")) {
				sb.append("b_nonce"+"_"+nonce+"&");
			} else if (key.equals("b_version")) {
				sb.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			} else if (key.equals("b_device_id")) {
				sb.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			} else if (key.equals("b_app_key")) {
				sb.append("b_app_key"+"_"+B_APP_KEY+"&");
			} else if (key.equals("url")) {
				sb.append("url"+"_"+AsyncHttpClient.getUrlWithQueryString(true,mUrl,null)+"&");
			}
		}
		String forMDSrcString = sb.toString().substring(0, sb.toString().length() - 1);
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(forMDSrcString));
		params.addBodyParameter("url", AsyncHttpClient.getUrlWithQueryString(true,mUrl,null));
		HttpCollectXutilsClientUtils.crawAppCollect(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					Log.e("myapp", "crawAppCollect="+response.data);
					//code==3 表示采集了
					if(response.code==3){
						PropertyRules propertyRules = JSON.parseObject(response.data,PropertyRules.class);
						toGetTmallData(propertyRules.Url);
					}else{
						shareGoods("");
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					shareGoods("");
				}
			
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure here ends the share with a share-failed toast. No later
				// request is made.
				dismissLD();
				ToastUtil.showToast(mContext, R.string.share_failed);
			}
		});
	}
	/**
	 * 粘贴到系统剪贴板
	 * @param s
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void copyText(String s){
		// Null or empty text is ignored. Above API 11, ClipData on the content clipboard is used;
		// otherwise the older text clipboard is used.
		if(!TextUtils.isEmpty(s)){
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("copy",s));
			} else {
				android.text.ClipboardManager cmb = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
				cmb.setText(s);
			}
		}
	}

	/**
	 * 请求服务器获取数据
	 */
	private void getSourceOfGoods(final boolean isLoad) {
		// isLoad only decides whether the full loading view appears at the start. The signed key
		// set and the body parameters must match. Each value is therefore taken from the same
		// fields in both places: 40 items per page, mStartNum as toPage, and parent catIds at
		// level 2.
		String nonce = random.nextInt(Integer.MAX_VALUE)+"";
		Date currentTime = new Date();
        String timestamp = sdfYear.format(currentTime);
        
		List<String> signList = new ArrayList<String>();
		signList.add("b_app_id");
		signList.add("b_token_id");
		signList.add("b_timestamp");
		signList.add("b_nonce");
		signList.add("b_version");
		signList.add("b_device_id");
		signList.add("b_app_key");
		signList.add("searchKey");
		signList.add("catIds");
		signList.add("sortType");
		signList.add("perPageSize");
		signList.add("toPage");
		signList.add("level");
		signList.add("searchType");
		// pidvid is added only at level 2, both to the signed keys and to the body, so the signed
		// set always equals the sent set.
		if("2".equals(mLevel)){
			signList.add("pidvid");
		}
		signList.add("startPrice");
		signList.add("endPrice");
		signList.add("userType");
		signList.add("startTkRate");
		List<String> result = SortUtil.listSort(signList);
		StringBuilder sb = new StringBuilder();
		for (String key : result) {
			if (key.equals("b_app_id")) {
				sb.append("b_app_id"+"_"+B_APP_ID+"&");
			} else if (key.equals("b_token_id")) {
				sb.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			} else if (key.equals("b_timestamp")) {
				sb.append("b_timestamp"+"_"+timestamp+"&");
			} else if (key.equals("b_nonce")) {
				sb.append("b_nonce"+"_"+nonce+"&");
			} else if (key.equals("b_version")) {
				sb.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			} else if (key.equals("b_device_id")) {
				sb.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			} else if (key.equals("b_app_key")) {
				sb.append("b_app_key"+"_"+B_APP_KEY+"&");
			} else if (key.equals("searchKey")) {
				sb.append("searchKey"+"_"+mKeyWord+"&");
			} else if (key.equals("catIds")) {
				if("2".equals(mLevel)){
					sb.append("catIds"+"_"+mFirstCatIds+"&");
				}else{
					sb.append("catIds"+"_"+mCatIds+"&");
				}
			} else if (key.equals("sortType")) {
				sb.append("sortType"+"_"+mSortType+"&");
			} else if (key.equals("perPageSize")) {
				sb.append("perPageSize"+"_"+40+"&");
			} else if (key.equals("toPage")) {
				sb.append("toPage"+"_"+mStartNum+"&");
			} else if (key.equals("level")) {
				sb.append("level"+"_"+mLevel+"&");
			} else if (key.equals("searchType")) {
				sb.append("searchType"+"_"+mSearchType+"&");
			} else if (key.equals("pidvid")) {
				if("2".equals(mLevel)){
					sb.append("pidvid"+"_"+mPidvid+"&");
				}
			}else if (key.equals("startPrice")) {
				sb.append("startPrice"+"_"+mStartPrice+"&");
			}else if (key.equals("endPrice")) {
				sb.append("endPrice"+"_"+mEndPrice+"&");
			}else if (key.equals("userType")) {
				sb.append("userType"+"_"+mUserType+"&");
			}else if (key.equals("startTkRate")) {
				sb.append("startTkRate"+"_"+mStartTkRate+"&");
			}
		}
		String forMDSrcString = sb.toString().substring(0, sb.toString().length() - 1);
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(forMDSrcString));
		params.addBodyParameter("searchKey", mKeyWord);
		if("2".equals(mLevel)){
			params.addBodyParameter("catIds", mFirstCatIds);
		}else{
			params.addBodyParameter("catIds", mCatIds);
		}
		params.addBodyParameter("sortType", mSortType);
		params.addBodyParameter("perPageSize", "40");
		params.addBodyParameter("toPage", mStartNum+"");
		params.addBodyParameter("level", mLevel);
		params.addBodyParameter("searchType", mSearchType);
		if("2".equals(mLevel)){
			params.addBodyParameter("pidvid", mPidvid);
		}
		params.addBodyParameter("startPrice", mStartPrice);
		params.addBodyParameter("endPrice", mEndPrice);
		params.addBodyParameter("userType", mUserType);
		params.addBodyParameter("startTkRate", mStartTkRate);
		// Any parsing exception, such as a missing data field, is treated like a failed request:
		// handleResponse(null) either steps the page back or shows the failed state.
		HttpCollectXutilsClientUtils.getSourceOfGoods(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if (isLoad) {
					mLoadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					LogUtil.e("myapp", "=getSourceOfGoods="+response.data);
					SearchCollectServerSVO searchCollectServerSVO = JSON.parseObject(response.data,SearchCollectServerSVO.class);
					//当BackType=1时，采用服务器采集，否则自己采集
					mStoreFanliPerCent = searchCollectServerSVO.storeFanliPerCent;
					if(1==searchCollectServerSVO.BackType){
						LogUtil.e("myapp", "=getSourceOfGoods=服务器采集返回"+response.data);
						handleResponse(searchCollectServerSVO.ls_good);
						// At level 2 the category bar is left alone, so it keeps showing the
						// parent's subcategories after a subcategory is picked.
						if(!"2".equals(mLevel)){
							searchLayout.setType(1, searchCollectServerSVO.ls_category);
						}
						try {
							// If the category list is null or has fewer than two entries, the
							// error is ignored and mPidvidTop keeps its old value.
							if("1".equals(mLevel)){
								mPidvidTop = searchCollectServerSVO.ls_category.get(1).parentId;
							}
						} catch (Exception e) {
						}
					}else{
						LogUtil.e("myapp", "=getSourceOfGoods=客户端自己采集"+response.data);
						getCommonBackData(isLoad);
					}
					// In the client-collect branch, this token update runs right after the
					// external request is started, not after it returns.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					LogUtil.e("myapp", "getSourceOfGoods+==error");
					handleResponse(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handleResponse(null);
			}
		});
	}

	/**
	 * 服务器未采集时由客户端自行采集
	 */
	private void getCommonBackData(final boolean isLoad) {
		// Sends an unsigned GET to an external search endpoint with the same paging and filters.
		// _t and t both carry the current milliseconds, so each query string differs.
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addQueryStringParameter("q", mKeyWord);
		params.addQueryStringParameter("_t", System.currentTimeMillis()+"");
		params.addQueryStringParameter("t", System.currentTimeMillis()+"");
		params.addQueryStringParameter("perPageSize", "40");
		params.addQueryStringParameter("toPage", mStartNum+"");
		params.addQueryStringParameter("shopTag", "");
		params.addQueryStringParameter("_tb_token_", "test");
		params.addQueryStringParameter("sortType", mSortType);
		params.addQueryStringParameter("level", mLevel);
		// Level 2 mirrors the server request: the parent id goes in catIds and the combined id in
		// pidvid.
		if("2".equals(mLevel)){
			params.addQueryStringParameter("pidvid", mPidvid);
			params.addQueryStringParameter("catIds", mFirstCatIds);
		}else{
			params.addQueryStringParameter("catIds", mCatIds);
		}
		params.addQueryStringParameter("userType",mUserType);
		params.addQueryStringParameter("startPrice",mStartPrice);//价格区间（最小值）
		params.addQueryStringParameter("endPrice",mEndPrice);//（最大值）
		params.addQueryStringParameter("startTkRate",mStartTkRate);//最小值佣金
		LogUtil.e("myapp","CommonSourceFragment==mLevel="+mLevel);
		HttpClientUtils.printGetRequest("http://pub.alimama.com/items/search.json",params);
		String url = "http://pub.alimama.com/items/search.json";
		com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
		// Each result item is converted into a SuperRebateVO. Any exception in the conversion,
		// such as a null pictUrl or a non-numeric eventRate or store_rate, sends the page to
		// getSourceOfGoodsError.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					SearchCommonCollectTmallSVO tmallSVO = JSON.parseObject(info.result,SearchCommonCollectTmallSVO.class);
					List<SearchCollectTmallVO> otherBeans = tmallSVO.data.pageList;
					// At level 1 the first navigator entry's id becomes the parent for later
					// subcategory picks.
					if (!TextUtils.isEmpty(mLevel)) {
						if (Integer.parseInt(mLevel) == 1) {
							mPidvidTop = tmallSVO.data.navigator.get(0).id;
						}
					}
					List<SuperRebateVO> results = new ArrayList<SuperRebateVO>();
					for (SearchCollectTmallVO bean : otherBeans) {
						SuperRebateVO vo = new SuperRebateVO();
						vo.title = MathUtil.clearChar(bean.title);
						if (bean.pictUrl.startsWith("http")) {
							bean.pictUrl = bean.pictUrl + "_290x290q90.jpg";
						} else {
							bean.pictUrl = "http:" + bean.pictUrl + "_290x290q90.jpg";
						}
						vo.pictUrl = bean.pictUrl;
						vo.auctionUrl = bean.auctionUrl;
						vo.userType = bean.userType;
						vo.zkPrice = bean.zkPrice;
						vo.tkCommFee = bean.tkCommFee;
						vo.tkRate = bean.tkRate;
						vo.biz30day = bean.biz30day;
						// An empty eventRate counts as 0. Otherwise it is parsed with
						// Float.valueOf.
						if(TextUtils.isEmpty(bean.eventRate)){
							vo.eventRate = 0d;
						}else{
							vo.eventRate = Float.valueOf(bean.eventRate);
						}
						// Worked example: zkPrice 100 and tkRate 20 give a base of 100*20*0.01*0.9
						// = 18. With store_rate "0.5", directMoney is 9.0 and salePrice 91.0
						// before MathUtil.getTwoDouble. The default store_rate "0" makes
						// directMoney 0, so salePrice equals zkPrice.
						vo.directMoney = MathUtil
								.getTwoDouble((vo.zkPrice * vo.tkRate * 0.01 * 0.9)
										* Double.valueOf(SharePreHome
												.getHomeInstance(mContext)
												.getValue("store_rate", "0")));
						vo.storeProfit = MathUtil.getTwoDouble((vo.zkPrice * vo.tkRate * 0.01 * 0.9) * mStoreFanliPerCent);
						vo.salePrice = MathUtil.getTwoDouble(vo.zkPrice- vo.directMoney);
						// The weight uses data type 2 whatever mDataType holds.
						vo.sortWeight = CalculationWeight(bean, 2);
						vo.rateType = 128;
						// With tkRate 20 and zkPrice 100, rate is 18 and totalProfit is
						// 18*0.01*100 = 18.
						vo.rate = vo.tkRate *0.9;
						vo.totalProfit = vo.rate * 0.01 *vo.zkPrice;
						results.add(vo);
					}
					// The local SortComparator sort is applied only when no sort type is chosen.
					// Otherwise the endpoint's order is kept.
					if ("".equals(mSortType)) {
						Collections.sort(results, new SortComparator());
					}
					LogUtil.e("myapp", "getCommonBackData======不满足40条处理完成"+JSON.toJSONString(results));
					// The list is delivered before the category bar is updated, so a failure in
					// the category code cannot hide the goods.
					handleResponse(results);
					try {
						// Prepends a "全部" entry with empty id and level. Choosing it in
						// onFilterList clears the category and level.
						if(!"2".equals(mLevel)){
							SuperCategoryVO superCategoryVO = new SuperCategoryVO();
							superCategoryVO.id = "";
							superCategoryVO.level = "";
							superCategoryVO.name = "全部";
							tmallSVO.data.navigator.get(0).subIds.add(0, superCategoryVO);
							searchLayout.setType(1,tmallSVO.data.navigator.get(0).subIds);
						}
					} catch (Exception e) {
						// The retry runs only when the navigator and its first subIds exist.
						// Otherwise the category bar keeps its previous contents.
						if(!"2".equals(mLevel) && tmallSVO.data.navigator != null && !tmallSVO.data.navigator.isEmpty() && tmallSVO.data.navigator.get(0).subIds != null){
							SuperCategoryVO superCategoryVO = new SuperCategoryVO();
							superCategoryVO.id = "";
							superCategoryVO.level = "";
							superCategoryVO.name = "全部";
							tmallSVO.data.navigator.get(0).subIds.add(0, superCategoryVO);
							searchLayout.setType(1, tmallSVO.data.navigator.get(0).subIds);
						}
					}
				} catch (Exception e) {
					LogUtil.e("myapp", "getCommonBackData======error");
					getSourceOfGoodsError(isLoad);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("myapp", "getCommonBackData======onFailure");
				getSourceOfGoodsError(isLoad);
			}
		});
	}


	/**
	 * 备用采集（客户端不能采集时从服务端获取数据和分类）
	 */
	private void getSourceOfGoodsError(final boolean isLoad) {
		// Backup path with the same signed parameter set as getSourceOfGoods, sent to another
		// endpoint. The reply is always used as a server list, with no BackType check. No onStart
		// is set, so the loading view is not changed when this request starts.
		String nonce = random.nextInt(Integer.MAX_VALUE)+"";
		Date currentTime = new Date();
        String timestamp = sdfYear.format(currentTime);
     
    	List<String> signList = new ArrayList<String>();
		signList.add("b_app_id");
		signList.add("b_token_id");
		signList.add("b_timestamp");
		signList.add("b_nonce");
		signList.add("b_version");
		signList.add("b_device_id");
		signList.add("b_app_key");
		signList.add("searchKey");
		signList.add("catIds");
		signList.add("sortType");
		signList.add("perPageSize");
		signList.add("toPage");
		signList.add("level");
		signList.add("searchType");
		if("2".equals(mLevel)){
			signList.add("pidvid");
		}
		signList.add("startPrice");
		signList.add("endPrice");
		signList.add("userType");
		signList.add("startTkRate");
		List<String> result = SortUtil.listSort(signList);
		StringBuilder sb = new StringBuilder();
		for (String key : result) {
			if (key.equals("b_app_id")) {
				sb.append("b_app_id"+"_"+B_APP_ID+"&");
			} else if (key.equals("b_token_id")) {
				sb.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			} else if (key.equals("b_timestamp")) {
				sb.append("b_timestamp"+"_"+timestamp+"&");
			} else if (key.equals("b_nonce")) {
				sb.append("b_nonce"+"_"+nonce+"&");
			} else if (key.equals("b_version")) {
				sb.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			} else if (key.equals("b_device_id")) {
				sb.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			} else if (key.equals("b_app_key")) {
				sb.append("b_app_key"+"_"+B_APP_KEY+"&");
			} else if (key.equals("searchKey")) {
				sb.append("searchKey"+"_"+mKeyWord+"&");
			} else if (key.equals("catIds")) {
				if("2".equals(mLevel)){
					sb.append("catIds"+"_"+mFirstCatIds+"&");
				}else{
					sb.append("catIds"+"_"+mCatIds+"&");
				}
			} else if (key.equals("sortType")) {
				sb.append("sortType"+"_"+mSortType+"&");
			} else if (key.equals("perPageSize")) {
				sb.append("perPageSize"+"_"+40+"&");
			} else if (key.equals("toPage")) {
				sb.append("toPage"+"_"+mStartNum+"&");
			} else if (key.equals("level")) {
				sb.append("level"+"_"+mLevel+"&");
			} else if (key.equals("searchType")) {
				sb.append("searchType"+"_"+mSearchType+"&");
			} else if (key.equals("pidvid")) {
				if("2".equals(mLevel)){
					sb.append("pidvid"+"_"+mPidvid+"&");
				}
			}else if (key.equals("startPrice")) {
				sb.append("startPrice"+"_"+mStartPrice+"&");
			}else if (key.equals("endPrice")) {
				sb.append("endPrice"+"_"+mEndPrice+"&");
			}else if (key.equals("userType")) {
				sb.append("userType"+"_"+mUserType+"&");
			}else if (key.equals("startTkRate")) {
				sb.append("startTkRate"+"_"+mStartTkRate+"&");
			}
		}
		String forMDSrcString = sb.toString().substring(0, sb.toString().length() - 1);
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(forMDSrcString));
		params.addBodyParameter("searchKey", mKeyWord);
		if("2".equals(mLevel)){
			params.addBodyParameter("catIds", mFirstCatIds);
		}else{
			params.addBodyParameter("catIds", mCatIds);
		}
		params.addBodyParameter("sortType", mSortType);
		params.addBodyParameter("perPageSize", "40");
		params.addBodyParameter("toPage", mStartNum+"");
		params.addBodyParameter("level", mLevel);
		params.addBodyParameter("searchType", mSearchType);
		if("2".equals(mLevel)){
			params.addBodyParameter("pidvid", mPidvid);
		}
		params.addBodyParameter("startPrice", mStartPrice);
		params.addBodyParameter("endPrice", mEndPrice);
		params.addBodyParameter("userType", mUserType);
		params.addBodyParameter("startTkRate", mStartTkRate);
		HttpCollectXutilsClientUtils.getSourceOfGoodsError(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					LogUtil.e("myapp", "=getSourceOfGoodsError="+response.data);
					SearchCollectServerSVO searchCollectServerSVO = JSON.parseObject(response.data,SearchCollectServerSVO.class);
					handleResponse(searchCollectServerSVO.ls_good);
					if(!"2".equals(mLevel)){
						searchLayout.setType(1, searchCollectServerSVO.ls_category);
					}
					try {
						if("1".equals(mLevel)){
							// As in getSourceOfGoods, the parent id is read from the second
							// category entry, and a short or null list is ignored.
							mPidvidTop = searchCollectServerSVO.ls_category.get(1).parentId;
						}
					} catch (Exception e) {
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
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("myapp", "getSourceOfGoodsError+==onFailure");
				handleResponse(null);
			}
		});
	}
	
	/**
	 * 权重计算符合算法
	 */
	public double CalculationWeight(SearchCollectTmallVO vo,int dataType){
	double firstWeight = 0;
	double secondWeight = 0;
	double thirdWeight = 0;
	double forthWeight = 0;
	// Empty or non-positive eventRate leaves firstWeight at 0. A non-numeric value throws from
	// Double.valueOf.
	if(!TextUtils.isEmpty(vo.eventRate)&&Double.valueOf(vo.eventRate)>0){
		double eventRate = 0;
		eventRate = Double.valueOf(vo.eventRate);
		if(eventRate>30&&eventRate<=50){
			firstWeight = 16;
		}
		if(eventRate>50){
			firstWeight = 20;
		}
		if(eventRate>20&&eventRate<=30){
			firstWeight = 12;
		}
		if(eventRate>15&&eventRate<=20){
			firstWeight = 8;
		}
		if(eventRate>10&&eventRate<=15){
			firstWeight = 4;
		}
		if(eventRate>5&&eventRate<=10){
			firstWeight = 2;
		}
		if(eventRate>1&&eventRate<=5){
			firstWeight = 1;
		}
		if(eventRate<=1){
			firstWeight = 0;
		}
	}
	if(dataType==1){
		secondWeight = 9;
	}
	if(dataType==2){
		secondWeight = 6;
	}
	if(vo.userType==1){
		thirdWeight = 20;
	}
	if(vo.userType==0){
		thirdWeight = 12;
	}
	// Sales of 50 or fewer, or any non-positive count, add nothing.
	if(vo.biz30day>0){
		if(vo.biz30day>10000){
			forthWeight =30 ;
		}
		if(vo.biz30day>5000&&vo.biz30day<=10000){
			forthWeight =24 ;
		}
		if(vo.biz30day>3000&&vo.biz30day<=5000){
			forthWeight =18 ;
		}
		if(vo.biz30day>1000&&vo.biz30day<=3000){
			forthWeight =15 ;
		}
		if(vo.biz30day>500&&vo.biz30day<=1000){
			forthWeight =12 ;
		}
		if(vo.biz30day>100&&vo.biz30day<=500){
			forthWeight =9 ;
		}
		if(vo.biz30day>50&&vo.biz30day<=100){
			forthWeight =6 ;
		}
	}
	return firstWeight+secondWeight+thirdWeight+forthWeight;
}

		
 


	/**
	 * Text changes in the search bar have no effect in this fragment.
	 */
	@Override
	public void onTextChangeListener(String text) {
	}
}
