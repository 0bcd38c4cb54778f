/*
 * Shows a paged, searchable list of coupon write-off records in a pull-to-refresh list. Search
 * clicks, pull-down, pull-up and the reload callback each adjust the paging and search fields of
 * mParameter, then call getWriteOffRecord. That method serializes mParameter to JSON, signs it
 * with an MD5 digest and posts it. The response goes to handleWriteOffRecord, which replaces the
 * list for page 1, appends for later pages, and rolls pageIndex back when a later page fails or
 * comes back empty.
 */
package cn.cylelia.manager.letao_module.coupon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.coupon.adapter.LetaoCouponManageRecordAdapter;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponManageListVO;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponParameterVO;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 
 * @className: LetaoCouponManageRecordFragment 
 * @description: 核销记录模块
 *
 */
public class LetaoCouponManageRecordFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,LoadingView.LoadingCallback {

	private EditText et_record_search;
	private PullToRefreshListView lv_record_content;
	private LoadingView mLoadingView;
	
	/**
	 * Paging and search state shared by every trigger; it is serialized whole as the JSON request
	 * body, so the handlers must set pageIndex and searchKey before calling getWriteOffRecord.
	 */
	private LetaoCouponParameterVO mParameter = new LetaoCouponParameterVO();
	private LetaoCouponManageRecordAdapter mAdapter;
	/**
	 * Replaced outright when page 1 loads and appended to for later pages; the adapter reads this
	 * same list object.
	 */
	private List<LetaoCouponManageListVO> mBeans = new ArrayList<LetaoCouponManageListVO>();
	
	private Random random = new SecureRandom();
	/**
	 * Fourteen digits from year down to seconds, sent as b_timestamp and also included in the
	 * signed string.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The root view is inflated only once, so init and the first request run only once even if
		// the view is created again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_letao_coupon_manage_write_off_record, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		et_record_search = (EditText) findViewById(R.id.et_letao_coupon_manage_record_search);
		findViewById(R.id.tv_letao_coupon_manage_record_search).setOnClickListener(this);
		lv_record_content = (PullToRefreshListView) findViewById(R.id.lv_letao_coupon_manage_record_content);
		lv_record_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_record_content.setOnRefreshListener(this);
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);
		// Passing true shows the full-screen loading state for this first request only.
		getWriteOffRecord(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_letao_coupon_manage_record_search:
				mParameter.searchKey = et_record_search.getText().toString().trim();
				// Restarting at page 1 makes the result replace the current list instead of being
				// appended.
				mParameter.pageIndex = 1;
				hideSoftInputFromWindow();
				getWriteOffRecord(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mParameter.pageIndex = 1;
		// Pull-down drops any active search, but the text in the search box is left as typed.
		mParameter.searchKey = "";
		getWriteOffRecord(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; handleWriteOffRecord steps it back if that page
		// fails or is empty, so the next pull asks for the same page again.
		mParameter.pageIndex ++;
		getWriteOffRecord(false);
	}

	/**
	 * 
	 * @param list
	 * @description 记录请求成功后的处理
	 */
	private void handleWriteOffRecord(List<LetaoCouponManageListVO> list) {
		// The refresh indicator is stopped first so it never stays spinning on any return path.
		lv_record_content.onRefreshComplete();
		if (list == null){
			// When a later page fails, for example page 3, pageIndex returns to 2 and the items
			// already shown stay visible instead of an empty page.
			if (mParameter.pageIndex > 1) {
				mParameter.pageIndex--;
				return;
			}
			mLoadingView.loadFailedsetContent();  // 为空时显示空页面
			return;
		}
		if (mParameter.pageIndex== 1) {
			if (list.size() == 0) {  // pageIndex == 1 and list.size == 0
				mLoadingView.loadFailedsetContent();  // 为空时显示空页面
				return;
			} 
		} else if (list.size() == 0) { // pageIndex != 1 and list.size == 0
			mParameter.pageIndex--;
			ToastUtil.showToast(mContext, R.string.alert_no_more_data); // 吐司提示
			return;
		}

		// On page 1 a new adapter is built over the fresh list; later pages only notify the
		// existing adapter.
		if (mParameter.pageIndex== 1) {
			mBeans = list;
			mAdapter = new LetaoCouponManageRecordAdapter(mContext,mBeans);
			lv_record_content.setAdapter(mAdapter);
		} else {
			mBeans.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		mLoadingView.loadSuccess();
	}
	
	/**
	 * 
	 * @description 记录请求接口
	 */
	private void getWriteOffRecord(final boolean load) {
		// The request is signed: the eight field names are sorted by SortUtil.listSort, each is
		// written as name_value followed by &, and the MD5 of that string is sent as b_sign.
		String JsonModelStr = JSON.toJSONString(mParameter);
		// The nonce is a single digit from 0 to 9.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("JsonModelStr");
		List<String> sortList = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : sortList) {
			if (str.equals("b_app_id")){
				sb.append("b_app_id_YOUR_APP_ID&");
			}else if (str.equals("b_token_id")){
				sb.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id","")+"&");
			}else if (str.equals("b_timestamp")){
				sb.append("b_timestamp_"+b_timestamp+"&");
			}else if (str.equals("b_nonce")){
				sb.append("b_nonce_"+b_nonce+"&");
			}else if (str.equals("b_version")){
				sb.append("b_version_"+AppConfig.APP_VERSION+"&");
			}else if (str.equals("b_device_id")){
				sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
			}else if (str.equals("b_app_key")){
				sb.append("b_app_key_YOUR_APP_KEY&");
			}else if (str.equals("JsonModelStr")){
				sb.append("JsonModelStr_"+JsonModelStr+"&");
			}
		}
		// Drops the trailing & left by the last entry.
		String string = sb.toString().substring(0,sb.toString().length()-1);
		
		RequestParams params = new RequestParams();
		// Only the token, timestamp, nonce, signature and JSON are posted; the app id, version,
		// device id and app key appear only inside the signed string.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(string));
		params.addBodyParameter("JsonModelStr", JsonModelStr);
		HttpClientUtils.getApplyList(mContext, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				// The load flag only decides whether the loading view is shown; the request is the
				// same either way.
				if (load){
					mLoadingView.loading();
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The content is marked loaded before parsing; handleWriteOffRecord may switch it
				// back to the empty page.
				mLoadingView.loadSuccess();
				try{
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					List<LetaoCouponManageListVO> list = JSON.parseArray(response.data, LetaoCouponManageListVO.class);
					handleWriteOffRecord(list);
					// A token returned by the server replaces the stored one, so the next request
					// signs and sends the new token.
					if (!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				}catch(Exception e){
					// A parse failure is handled the same as a network failure.
					handleWriteOffRecord(null);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				handleWriteOffRecord(null);
			}
		});
	}

	@Override
	public void onClickReload() {
		// Reload clears both the search key and the search box, then shows the loading view while
		// page 1 is fetched.
		mParameter.pageIndex = 1;
		mParameter.searchKey = "";
		et_record_search.setText(mParameter.searchKey);
		getWriteOffRecord(true);
	}
}
