/*
 * Shows a paged, single-column list of notices fetched from a signed HTTP request, with pull down
 * to reload the first page and pull up to load the next one. Each request builds an MD5 signature
 * from a fixed set of key_value pairs, including the current page index, and posts it with the
 * paging fields. The response callback passes the parsed list to handleResponse, which replaces or
 * extends the shared bean list and keeps mStartNum in step with the pages actually loaded. Tapping
 * an item opens a detail screen with that notice's url.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.my.adapter.LetaoMyNoticeAdapter;
import cn.cylelia.manager.letao_module.my.bean.LetaoMyNoticeVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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

public class LetaoMyNoticeActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<GridView>,
		LoadingView.LoadingCallback ,LetaoMyNoticeAdapter.OnLetaoAdapterListener{
	
	private PullToRefreshGridView gv_content;
	private LoadingView loadingView;
	private LetaoMyNoticeAdapter mAdpater;
	private ImageView iv_btnRight;
	/**
	 * Rows on screen: replaced by the first page and appended to by later pages.
	 */
	private List<LetaoMyNoticeVO> mBeans = new ArrayList<LetaoMyNoticeVO>();
	/**
	 * One-based page index sent as index and signed. It is moved before each request and stepped
	 * back by handleResponse when that page fails or is empty.
	 */
	private int mStartNum = 1;
	/**
	 * Kept as a string because it goes unchanged into both the body and the signature.
	 */
	private String mPageSize = "10";
	private Random random = new SecureRandom();
	/**
	 * Gives a 14-digit timestamp, from year to second, used in both the signature and the body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_send_notice);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("公告");
		iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
		iv_btnRight.setVisibility(View.GONE);
		findViewById(R.id.tv_letao_member_send_notice_add).setVisibility(View.GONE);
		gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
		// BOTH enables pull down, which reloads page 1, and pull up, which loads the next page.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		// A single column makes the grid behave like a list.
		gv_content.getRefreshableView().setNumColumns(1);
		loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
		loadingView.setLoadCallback(this);
		
		// The first load passes true so the loading view shows while the request is running.
		getLetaoNoticeList(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(LetaoMyNoticeVO vo) {
		Intent intent = new Intent(mContext,LetaoNoticeDetailActivity.class);
		intent.putExtra("url", vo.url);
		startActivity(intent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Passes false because the pull header already shows progress.
		mStartNum = 1;
		getLetaoNoticeList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Increments before the request. For example, at page 3 a pull up asks for page 4; if page
		// 4 is empty, handleResponse sets the index back to 3.
		mStartNum++;
		getLetaoNoticeList(false);
	}
	
	/**
	 * A null list means the request or parsing failed.
	 */
	private void handleResponse(List<LetaoMyNoticeVO> list){
		if(list==null){
			// Decrements only above 1, so the index never drops below the first page.
			if(mStartNum>1){
				mStartNum--;
			}
			loadingView.loadFailedsetContent();
			gv_content.onRefreshComplete();
			return;
		}
		// An empty first page shows the loading view's failed state. An empty later page shows a
		// toast, steps the page index back and still completes the refresh.
		if(mStartNum==1 ){
			if(list.size()==0){
				loadingView.loadFailedsetContent();
				gv_content.onRefreshComplete();
				return;
			}
		}else{
			if(list.size()==0){
				mStartNum--;
				ToastUtil.showToast(mContext,R.string.alert_no_more_data);
				gv_content.onRefreshComplete();
				return;
			}
		}
		// The first page swaps in the new list and builds a fresh adapter from it. Later pages
		// append to mBeans and notify the adapter built from that list.
		if(mStartNum==1){
			mBeans = list;
			mAdpater  = new LetaoMyNoticeAdapter(mContext,mBeans);
			mAdpater.setOnItemListener(this);
			gv_content.setAdapter(mAdpater);
		}else{
			mBeans.addAll(list);
			mAdpater.notifyDataSetChanged();
		}
		loadingView.loadSuccess();
		gv_content.onRefreshComplete();
	}
	
	/**
	 * 获取公告列表
	 * @param isload 是否显示加载视图
	 */
	private void getLetaoNoticeList(final boolean isload){
		// nextInt(10) makes the nonce a single digit from 0 to 9.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date(); 
		final String timestamp = sdfYear.format(date); 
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
		// Keys are emitted in the order SortUtil.listSort returns them. The server's signature
		// check depends on that same order and on the same values being used.
		List<String> webSignSource = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for(String str : webSignSource){
			if(str.equals("b_app_id")){
				sb.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			}else if(str.equals("b_token_id")){
				sb.append(str+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(str.equals("b_timestamp")){
				sb.append(str+"_"+timestamp+"&");
			}else if(str.equals("b_nonce")){
				sb.append(str+"_"+nonce+"&");
			}else if(str.equals("b_version")){
				sb.append(str+"_"+AppConfig.APP_VERSION+"&");
			}else if(str.equals("b_device_id")){
				sb.append(str+"_"+DeviceUtil.DEVICE_ID+"&");
			}else if(str.equals("b_app_key")){
				sb.append(str+"_"+"YOUR_APP_KEY"+"&");
			}else if(str.equals("index")){
				sb.append(str+"_"+mStartNum+"&");
			}else if(str.equals("size")){
				sb.append(str+"_"+mPageSize+"&");
			}
		}
		// Drops the trailing separator, so "a_1&b_2&" becomes "a_1&b_2".
		String webSign = sb.toString().substring(0, sb.toString().length() - 1);

		// The body repeats only some of the signed values: the app id, version, device id and app
		// key are signed but not posted.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(webSign));
		params.addBodyParameter("index", String.valueOf(mStartNum));
		params.addBodyParameter("size", mPageSize);
		HttpClientUtils.getLetaoNoticeList(mContext, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// Only the initial load and reload show the loading view; refreshes rely
						// on the pull header.
						if(isload){
							loadingView.loading();
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							LogUtil.e("myapp","getLetaoNoticeList=="+responseInfo.result);
							// A malformed body or a data field that is not an array throws here,
							// and the catch sends it to the failure path.
							Response response = JSON.parseObject(responseInfo.result, Response.class);
							List<LetaoMyNoticeVO> list = JSON.parseArray(response.data, LetaoMyNoticeVO.class);
							handleResponse(list);
							// A returned token replaces the stored one, which the next request
							// uses in both its body and its signature. This happens after
							// handleResponse has run.
							if(!TextUtils.isEmpty(response.token_id)){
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
	public void onClickReload() {
		// Reload starts again from the first page and shows the loading view.
		mStartNum = 1;
		getLetaoNoticeList(true);
	}
}
