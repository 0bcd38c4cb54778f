/*
 * Shows a paged, filterable list of goods found by a search term, with per-item and batch actions
 * to add goods to the user's store or share them. onCreate reads the search key and source type
 * from the Intent, and initView wires the views and fires the first request. getResourceData posts
 * a signed request, and handleResponse replaces the list on page 1 or appends to it on later
 * pages. Selection lives in each item's isChecked flag, and updateBarSelectNum rebuilds
 * checkedList from those flags; the batch actions send checkedList as JSON. After a successful
 * add, handler message 1003 removes the added goods from the list.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.view.CommonRadioButtonTwoBtnDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.home.ui.EditGoodActivity;
import cn.cylelia.manager.letao_module.store.adapter.LetaoMyStoreResourceAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreGoodsVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreResourceVO;
import cn.cylelia.manager.letao_module.store.view.LetaoStoreResourceSearchFilter;
import cn.cylelia.manager.module.common.bean.RebateUrlVO;
import cn.cylelia.manager.module.common.ui.CommonShareActivity;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.ShareUtil;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

/**
 * 乐淘资源库搜索结果页
 */
public class LetaoMyStoreResourceSearchActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback,
		LetaoStoreResourceSearchFilter.OnFilterClickListener, LetaoMyStoreResourceAdapter.OnMyStoreItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/**
	 * Filter bar whose sort and coupon callbacks reset paging and reload.
	 */
	private LetaoStoreResourceSearchFilter mFilter;
	private PullToRefreshListView lv_content;
	/**
	 * Recreated on every non-empty page 1, so any earlier selection state is discarded with the
	 * old list.
	 */
	private LetaoMyStoreResourceAdapter mAdapter;
	private LoadingView mLoading;
	private String mSearchKey = "";
	/**
	 * Sort code sent as sort_type; starts as "1" and is replaced by onClickFilter.
	 */
	private String mSortType = "1";
	/**
	 * Page to request; reset to 1 by refresh and filter changes, raised by pull-up, then
	 * overwritten by the server's CurrentPage in handleResponse.
	 */
	private int mPageNum = 1;
	private int mPageSize = 20;
	
	/**
	 * Backing list shared with the adapter; null until the first non-empty page 1 arrives, which
	 * is why every use is null-checked.
	 */
	private List<LetaoMyStoreGoodsVO> mBeans;
	
	/**
	 * Sent as search_type and included in the signature; no shown code changes it.
	 */
	private int mSearchType = 2;
	
	
	private CheckBox cb_select_all;
	private TextView tv_select_num;
	private TextView tv_batch_add;
	private TextView tv_batch_share;
	
	/**
	 * Derived cache of the checked items, rebuilt from mBeans by updateBarSelectNum; read by batch
	 * add, batch share and the 1003 removal.
	 */
	private List<LetaoMyStoreGoodsVO> checkedList = new ArrayList<LetaoMyStoreGoodsVO>();
	/**
	 * Holds at most the one item last shared through its row button, so the share request body is
	 * a one-element JSON array.
	 */
	private List<LetaoMyStoreGoodsVO> singleItemList = new ArrayList<LetaoMyStoreGoodsVO>();

	
	/**
	 * Picks which list message 1003 removes: 1 removes singleItemList, any other value removes
	 * checkedList. Batch add sets it to 2.
	 */
	private int mAddType = 1;


	/**
	 * Created on the main thread, so message 1003 handles list changes there; exceptions during
	 * removal are caught and dropped.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1003){
				try {
					if(mBeans!=null){
						if(1==mAddType){
							mBeans.removeAll(singleItemList);
						}else{
							mBeans.removeAll(checkedList);	
						}
						// Rebuilds checkedList from the goods that remain, so the count and
						// select-all box match the shorter list.
						updateBarSelectNum(mBeans);
					}
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		}
	};
	
	
	/**
	 * These filter values start empty and no shown code sets them; each is still signed and
	 * posted, so they go out as empty strings.
	 */
	private String mStoreId = "";
	private String mGoodType = "";
	
	private String mStartPrice = "";
	private String mEndPrice = "";
	
	private String mStartRate = "";
	private String mEndRate = "";
	
	private String mStartSale = "";
	private String mEndSale = "";
	
	/**
	 * Taken from the "source_type" extra; "jd" turns off the coupon-only default in initView.
	 */
	private String mSourceType = "";
	
	/**
	 * 是否只搜索加券推广好货，1:是，0:否
	 */
	private String mIsOnlyCoupon = "1"; 
	
	
	/**
	 * Source of the one-digit nonce (0 to 9) drawn for every signed request.
	 */
	private Random random=new SecureRandom();
	/**
	 * Builds a 14-digit timestamp down to the second; shared by all requests on this Activity.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	
	/**
	 * Extras are read before initView because initView uses mSourceType for the coupon default and
	 * sends the first request at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_my_store_resource_search);
		Intent intent = getIntent();
		mSearchKey = intent.getStringExtra("search_content");
		mSourceType = intent.getStringExtra("source_type");
		initView();
	}

	private void initView() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tv_title.setText("货源库搜索结果");
		
		mFilter = (LetaoStoreResourceSearchFilter) findViewById(R.id.filter_letao_resource);
		mFilter.setOnFilterListener(this);
		
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_resource_content);
		// BOTH enables pull-down refresh and pull-up paging, routed to onPullDownToRefresh and
		// onPullUpToRefresh.
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_content.setOnRefreshListener(this);
		
		
		cb_select_all = (CheckBox) findViewById(R.id.letao_store_resource_bar_cb_all);
		cb_select_all.setOnClickListener(this);
		tv_select_num = (TextView) findViewById(R.id.tv_letao_store_resource_select_num);
		// The count shows 0 until the first page is loaded and updateBarSelectNum runs.
		tv_select_num.setText(this.getString(R.string.letao_my_store_select_num, 0));
		
		tv_batch_add = (TextView) findViewById(R.id.tv_letao_store_resource_batch_add_store);
		tv_batch_add.setOnClickListener(this);
		tv_batch_share = (TextView) findViewById(R.id.tv_letao_store_resource_batch_share);
		tv_batch_share.setOnClickListener(this);
		
		mLoading = (LoadingView) findViewById(R.id.common_loading_store_resource);
		mLoading.setLoadCallback(this);
		
		// 京东来源默认不限制只看有券商品，其他来源默认只看有券商品
		if("jd".equals(mSourceType)){
			mIsOnlyCoupon = "0";
			mFilter.setCouponVis(0);
		}else{
			mIsOnlyCoupon = "1";
			mFilter.setCouponVis(1);
		}
		
		// First load passes show=true, so the full-screen loading view is used instead of the pull
		// indicator.
		getResourceData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebarCommon_iv_btnLeft:	// 返回
				finish();
				break;
			// By the time onClick runs the CheckBox has already toggled, so its new state is
			// copied to every loaded item, then the count is rebuilt.
			case R.id.letao_store_resource_bar_cb_all:
				if(mBeans!=null){
					for(LetaoMyStoreGoodsVO item : mBeans){
						item.isChecked = cb_select_all.isChecked();
					}
					updateBarSelectNum(mBeans);
				}
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.tv_letao_store_resource_batch_add_store:
				if(checkedList.size()>0){
					// addType 2 makes the 1003 handler remove the whole checked set once the
					// server accepts it.
					addToMyStore(JSON.toJSONString(checkedList), 2);
				}else{
					ToastUtil.showToast(mContext, "请选中想加入的商品");
				}
				
				break;
			case R.id.tv_letao_store_resource_batch_share:
				if(checkedList.size()>0){
					// Shares all checked goods in one request; the server reply decides between
					// the share screen, an authorization dialog or a toast.
					getShareData(JSON.toJSONString(checkedList));
				}else{
					ToastUtil.showToast(mContext, "请选中想分享的商品");
				}
				
				break;
		}
	}
	
	/**
	 * 更新底部已选择商品数量提示信息
	 * @param list
	 */
	private void updateBarSelectNum(List<LetaoMyStoreGoodsVO> list){
		// Rescans all items rather than tracking deltas, so checkedList stays right after paging,
		// removal or row toggles. The select-all box is checked only when every item is checked;
		// for example 20 of 20 checks it, while 19 of 20 or 0 of 20 clears it. It compares against
		// mBeans, which every caller passes as list.
		checkedList.clear();
		for(LetaoMyStoreGoodsVO item : list){
			if(item.isChecked){
				checkedList.add(item);
			}
		}
		if(checkedList.size()>0){
			if(checkedList.size()==mBeans.size()){
				cb_select_all.setChecked(true);
			}else{
				cb_select_all.setChecked(false);
			}
		}else{
			cb_select_all.setChecked(false);
		}
		
		tv_select_num.setText(this.getString(R.string.letao_my_store_select_num, checkedList.size()));
	}
	

	/**
	 * Recounts by scanning every item's isChecked instead of using position or isSelect.
	 */
	@Override
	public void OnCBClick(int position, boolean isSelect) {
		updateBarSelectNum(mBeans);
	}

	@Override
	public void OnItemClick(LetaoMyStoreGoodsVO item) {
		// UserType 6 opens the item's ItemUrl in the web page screen with the item JSON; any other
		// type opens the goods detail screen.
		if(6==item.UserType){
			
			Intent intent = new Intent(mContext,LetaoWebSiteActivity.class);
			intent.putExtra("url", item.ItemUrl);
			intent.putExtra("good_item", JSON.toJSONString(item));
			startActivity(intent);
			
		}else{
			Intent intent = new Intent(mContext,LetaoGoodsDetailActivity.class);
			intent.putExtra("item", JSON.toJSONString(item));
			startActivity(intent);
		}
	}

	@Override
	public void OnItemAddClick(LetaoMyStoreGoodsVO item) {
		// Adding one item first fetches its ApiUrl content, then asks for the add mode in a
		// dialog.
		getGoodDescribe(item.ApiUrl, JSON.toJSONString(item));
	}
	
	@Override
	public void OnItemShareClick(LetaoMyStoreGoodsVO item) {
		// Clearing first keeps the list at exactly one item, so repeated share taps never send
		// earlier goods.
		singleItemList.clear();
		singleItemList.add(item);
		getShareData(JSON.toJSONString(singleItemList));
	}
	
	@Override
	public void OnItemShareMiniPro(ShareInfo item) {
		ShareUtil.shareWxMiniProgram(item);
	}

	@Override
	public void onClickFilter(String sortType) {
		// A new sort order changes the whole result set, so paging restarts at 1; show=false keeps
		// the list visible during the reload.
		mSortType = sortType;
		mPageNum = 1;
		getResourceData(false);
	}
	
	@Override
	public void onClickCheckBtn(String isOnlyCoupon) {
		// Same reset as a sort change; the coupon flag is stored before the request so it is
		// signed and posted.
		mPageNum = 1;
		mIsOnlyCoupon = isOnlyCoupon;
		getResourceData(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPageNum = 1;
		getResourceData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the request; handleResponse later replaces it with the server's
		// CurrentPage.
		mPageNum++;
		getResourceData(false);
	}

	@Override
	public void onClickReload() {
		// Reload from the error view shows the loading view again.
		getResourceData(true);
	}

	/**
	 * Each path ends the pull-to-refresh animation, so the list never stays stuck in a refreshing
	 * state.
	 */
	private void handleResponse(LetaoMyStoreResourceVO resourceVO) {
		if (resourceVO == null) {
			mLoading.loadFailed();
			lv_content.onRefreshComplete();
			return;
		}
		
		// Page 1 replaces the list and builds a new adapter; later pages append to mBeans and only
		// notify. An empty page 1 shows the empty message, and an empty later page only shows a
		// no-more-data toast.
		if (mPageNum == 1) {
			if (resourceVO == null || resourceVO.list.size() == 0) {
				mLoading.loadStoreEmpty("当前筛选暂无结果，请重新筛选！");
				lv_content.onRefreshComplete();
				return;
			} else {
				mBeans = resourceVO.list;
				mAdapter = new LetaoMyStoreResourceAdapter(mContext, mBeans);
				mAdapter.setOnMyStoreItemClickListener(this);
				lv_content.getRefreshableView().setAdapter(mAdapter);
			}
		} else {
			if (resourceVO == null || resourceVO.list.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				lv_content.onRefreshComplete();
				return;
			} else {
				mBeans.addAll(resourceVO.list);
				mAdapter.notifyDataSetChanged();
			}
		}
		// Appended items carry their own isChecked values, so the count is rebuilt after every
		// page.
		updateBarSelectNum(mBeans);
		lv_content.onRefreshComplete();
		mLoading.loadSuccess();
		// Trusts the server's page number; for example, pull-up from page 1 sends page_no 2, and a
		// reply with CurrentPage 2 keeps it at 2.
		mPageNum = resourceVO.CurrentPage;
	}

	/**
	 * 获取列表数据
	 * @param show 是否需要调用loading界面，false否，true是
	 */
	private void getResourceData(final boolean show){
		// Nonce and timestamp are made once and used in both the signature and the body, so the
		// two carry the same values.
		String  b_nonce = String.valueOf(random.nextInt(10));
        Date date=new Date();
        String	b_timestamp = sdfYear.format(date);
        
		// Every key here is signed, but the body below carries only the token, timestamp, nonce,
		// sign and the search fields; the app id, version, device id and app key appear only in
		// the signature.
		List<String> listKeys = new ArrayList<String>();
		listKeys.add("b_app_id");
		listKeys.add("b_token_id");
		listKeys.add("b_timestamp");
		listKeys.add("b_nonce");
		listKeys.add("b_version");
		listKeys.add("b_device_id");	
		listKeys.add("b_app_key");
		
        listKeys.add("search_type");
        listKeys.add("search_key");
        listKeys.add("sort_type");
        listKeys.add("page_no");
        listKeys.add("page_size");
        listKeys.add("good_type");
        listKeys.add("start_price");
        listKeys.add("end_price");
        listKeys.add("start_rate");
        listKeys.add("end_rate");
        listKeys.add("start_sale_count");
        listKeys.add("end_sale_count");
        listKeys.add("store_id");
        listKeys.add("source_type");
        listKeys.add("is_only_coupon");

        // The signature string follows the order SortUtil.listSort returns, not the order the keys
        // were added above.
        List<String> sortRequestData = SortUtil.listSort(listKeys);
        StringBuilder sb = new StringBuilder();
        // Each key becomes name, underscore, value, then '&'; for example page 1 of size 20 adds
        // "page_no_1&" and "page_size_20&". A null value is written as "null" by string
        // concatenation.
        for(String key : sortRequestData){
        	if(key.equals("b_app_id")){
        		sb.append("b_app_id_YOUR_APP_ID&");
        	}else if(key.equals("b_token_id")){
        		sb.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")  + "&");
        	}else if(key.equals("b_timestamp")){
        		sb.append("b_timestamp_"+b_timestamp+"&");
        	}else if(key.equals("b_nonce")){
        		sb.append("b_nonce_"+b_nonce+"&");
        	}else if(key.equals("b_version")){
        		sb.append("b_version_"+AppConfig.APP_VERSION+"&");
        	}else if(key.equals("b_device_id")){
        		sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
        	}else if(key.equals("b_app_key")){
        		sb.append("b_app_key_YOUR_APP_KEY&");
        	}else if(key.equals("search_type")){
        		sb.append("search_type_"+mSearchType+"&");
        	}else if(key.equals("search_key")){
        		sb.append("search_key_"+mSearchKey+"&");
        	}else if(key.equals("sort_type")){
        		sb.append("sort_type_"+mSortType+"&");
        	}else if(key.equals("page_no")){
        		sb.append("page_no_"+mPageNum+"&");
        	}else if(key.equals("page_size")){
        		sb.append("page_size_"+mPageSize+"&");
        	}else if(key.equals("good_type")){
        		sb.append("good_type_"+mGoodType+"&");
        	}else if(key.equals("start_price")){
        		sb.append("start_price_"+mStartPrice+"&");
        	}else if(key.equals("end_price")){
        		sb.append("end_price_"+mEndPrice+"&");
        	}else if(key.equals("start_rate")){
        		sb.append("start_rate_"+mStartRate+"&");
        	}else if(key.equals("end_rate")){
        		sb.append("end_rate_"+mEndRate+"&");
        	}else if(key.equals("start_sale_count")){
        		sb.append("start_sale_count_"+mStartSale+"&");
        	}else if(key.equals("end_sale_count")){
        		sb.append("end_sale_count_"+mEndSale+"&");
        	}else if(key.equals("store_id")){
        		sb.append("store_id_"+mStoreId+"&");
        	}else if(key.equals("source_type")){
        		sb.append("source_type_"+mSourceType+"&");
        	}else if(key.equals("is_only_coupon")){
        		sb.append("is_only_coupon_"+mIsOnlyCoupon+"&");
        	}
        }
        String content=sb.toString();
        // Drops the final '&'; content is never empty because every key in the list matches a
        // branch.
        String SignStr=content.substring(0,content.length()-1);
		
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce",b_nonce);
		// b_sign is the MD5 of the joined string, so any field posted here with a value that
		// differs from the signed one would produce a mismatch.
		params.addBodyParameter("b_sign", MD5Util.MD5(SignStr));
        
        params.addBodyParameter("search_type", String.valueOf(mSearchType));
        params.addBodyParameter("search_key", mSearchKey);
        params.addBodyParameter("sort_type", mSortType);
        params.addBodyParameter("page_no", String.valueOf(mPageNum));
        params.addBodyParameter("page_size", String.valueOf(mPageSize));
        params.addBodyParameter("good_type", mGoodType);
        params.addBodyParameter("start_price", mStartPrice);
        params.addBodyParameter("end_price", mEndPrice);
        params.addBodyParameter("start_rate", mStartRate);
        params.addBodyParameter("end_rate", mEndRate);
        params.addBodyParameter("start_sale_count", mStartSale);
        params.addBodyParameter("end_sale_count", mEndSale);
        params.addBodyParameter("store_id", mStoreId);
        params.addBodyParameter("source_type", mSourceType);
        params.addBodyParameter("is_only_coupon", mIsOnlyCoupon);
		HttpCollectXutilsClientUtils.getMyStoreResourceData(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// Only the first load and reload use the full loading view; refresh and filter
				// loads rely on the pull indicator.
				if (show) {
					mLoading.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				LetaoMyStoreResourceVO vo=null;
				try {
					// Parses the envelope first, then its data field into the page object; a parse
					// error falls to the catch and shows the failed state.
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					vo = JSON.parseObject(response.data, LetaoMyStoreResourceVO.class);
					handleResponse(vo);
					// A new token_id from any reply is stored, so later requests sign and send it.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					//提示加载失败
					mLoading.loadFailedsetContent();
					lv_content.onRefreshComplete();
					dismissLD();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				//提示加载失败
				mLoading.loadFailed();
				lv_content.onRefreshComplete();
				dismissLD();
			}
		});
	}
	

	
	
	/**
	 * 添加到我的店
	 */
	private void addToMyStore(String proArrJson, final int addType) {
		
		// Uses the same signing scheme as getResourceData, with pro_arr_json, the goods JSON
		// array, as its only business field.
		String  b_nonce = String.valueOf(random.nextInt(10));
        Date date=new Date();
        String	b_timestamp = sdfYear.format(date);
        
		List<String> listKeys = new ArrayList<String>();
		listKeys.add("b_app_id");
		listKeys.add("b_token_id");
		listKeys.add("b_timestamp");
		listKeys.add("b_nonce");
		listKeys.add("b_version");
		listKeys.add("b_device_id");	
		listKeys.add("b_app_key");
		
		listKeys.add("pro_arr_json");

        List<String> sortRequestData = SortUtil.listSort(listKeys);
        StringBuilder sb = new StringBuilder();
        for(String key : sortRequestData){
        	if(key.equals("b_app_id")){
        		sb.append("b_app_id_YOUR_APP_ID&");
        	}else if(key.equals("b_token_id")){
        		sb.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")  + "&");
        	}else if(key.equals("b_timestamp")){
        		sb.append("b_timestamp_"+b_timestamp+"&");
        	}else if(key.equals("b_nonce")){
        		sb.append("b_nonce_"+b_nonce+"&");
        	}else if(key.equals("b_version")){
        		sb.append("b_version_"+AppConfig.APP_VERSION+"&");
        	}else if(key.equals("b_device_id")){
        		sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
        	}else if(key.equals("b_app_key")){
        		sb.append("b_app_key_YOUR_APP_KEY&");
        	}else if(key.equals("pro_arr_json")){
				sb.append("pro_arr_json_"+proArrJson+"&");
			}
        }
        String content=sb.toString();
        String SignStr=content.substring(0,content.length()-1);
		
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce",b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(SignStr));
		params.addBodyParameter("pro_arr_json", proArrJson);
        
		// Goes through HttpClientUtils rather than HttpCollectXutilsClientUtils; a progress dialog
		// is shown for the request's duration.
		HttpClientUtils.addToMyStore(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					LogUtil.e("myapp","responseInfo"+response.code);
					// The server message is shown whatever the code, so the user sees why an add
					// failed.
					ToastUtil.showToast(mContext, response.message);
					dismissLD();
					// Code 0 means the add succeeded: addType is stored first because the handler
					// reads mAddType when it removes the added goods.
					if (response.code == 0) {	// 添加成功
						mAddType = addType;
						mHandler.sendEmptyMessage(1003);
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					dismissLD();
					ToastUtil.showToast(mContext, "操作失败，请稍后重试");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showToast(mContext, "操作失败，请稍后重试");
			}
		});
	}
	
	/**获取分享文案信息*/
	private void getShareData(String proArrJson){
		// Same signed body as addToMyStore; the goods JSON comes from either checkedList or
		// singleItemList.
		String  b_nonce = String.valueOf(random.nextInt(10));
        Date date=new Date();
        String	b_timestamp = sdfYear.format(date);
        
		List<String> listKeys = new ArrayList<String>();
		listKeys.add("b_app_id");
		listKeys.add("b_token_id");
		listKeys.add("b_timestamp");
		listKeys.add("b_nonce");
		listKeys.add("b_version");
		listKeys.add("b_device_id");	
		listKeys.add("b_app_key");
		
		listKeys.add("pro_arr_json");

        List<String> sortRequestData = SortUtil.listSort(listKeys);
        StringBuilder sb = new StringBuilder();
        for(String key : sortRequestData){
        	if(key.equals("b_app_id")){
        		sb.append("b_app_id_YOUR_APP_ID&");
        	}else if(key.equals("b_token_id")){
        		sb.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")  + "&");
        	}else if(key.equals("b_timestamp")){
        		sb.append("b_timestamp_"+b_timestamp+"&");
        	}else if(key.equals("b_nonce")){
        		sb.append("b_nonce_"+b_nonce+"&");
        	}else if(key.equals("b_version")){
        		sb.append("b_version_"+AppConfig.APP_VERSION+"&");
        	}else if(key.equals("b_device_id")){
        		sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
        	}else if(key.equals("b_app_key")){
        		sb.append("b_app_key_YOUR_APP_KEY&");
        	}else if(key.equals("pro_arr_json")){
				sb.append("pro_arr_json_"+proArrJson+"&");
			}
        }
        String content=sb.toString();
        String SignStr=content.substring(0,content.length()-1);
		
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce",b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(SignStr));
		params.addBodyParameter("pro_arr_json", proArrJson);
        
		HttpCollectXutilsClientUtils.getShareData(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// Code 0 opens the share screen with the ShareInfo as JSON. Code 100 reads a
					// RebateUrlVO and hands its url and schemalurl to
					// DialogUtil.toPddAuthorization. Any other code shows the server message.
					if(response.code == 0){
						ShareInfo info = JSON.parseObject(response.data, ShareInfo.class);
						Intent intent = new Intent(mContext,CommonShareActivity.class);
						intent.putExtra("content", JSON.toJSONString(info));
						startActivity(intent);
				    }else if(100 == response.code){
				    	RebateUrlVO info = JSON.parseObject(response.data, RebateUrlVO.class);
				    	DialogUtil.toPddAuthorization(LetaoMyStoreResourceSearchActivity.this, response.message, info.url, info.schemalurl);
				    }else{
				    	ToastUtil.showText(mContext, response.message);
				    }
					// The token is stored even when the code is not 0.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "获取信息失败，请重试");
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "获取信息失败，请重试");
			}
		});
	}
	
	/**获取商品文描、添加模式选择*/
	private void getGoodDescribe(String url,final String jsonObj){
        // A new client per call does an unsigned GET of the item's ApiUrl; the raw body text is
        // passed to the mode dialog.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(mContext, url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,final String content) {
				addGoodDialog(content,jsonObj);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
				// Any non-success status only shows a toast; no dialog is opened.
				ToastUtil.showText(mContext, "采集异常，请稍后重试");
			}
		});
	}
	
	/**选择添加模式*/
	private void addGoodDialog(final String jsonDetail,final String jsonObj){
		// The radio text chosen in the dialog becomes the usertype extra for EditGoodActivity.
		final CommonRadioButtonTwoBtnDialog dialog = new CommonRadioButtonTwoBtnDialog(mContext);
		dialog.mContentHite = "请选择添加的商品类型";
		dialog.setTitleVisible(true);
		dialog.setButtonText("取消", "确定");
		dialog.setOnClickButtonListener(new CommonRadioButtonTwoBtnDialog.OnClickButtonListener() {
			@Override
			public void onClickButtonRight(String radioStr) {
				// The fetched detail text, run through StringUtil.translationHtml, is stored on
				// the application object instead of the Intent, so EditGoodActivity has to read it
				// from there.
				BaseApplication.application.setCollectionGoodDetailJson(StringUtil.translationHtml(jsonDetail));
				Intent intent = new Intent(mContext, EditGoodActivity.class);
				intent.putExtra("usertype", radioStr);
				intent.putExtra("jsonobj", jsonObj);
				startActivity(intent);
			}
			@Override
			public void onClickButtonLeft() {
			}
		});
		dialog.show();
	}


}
