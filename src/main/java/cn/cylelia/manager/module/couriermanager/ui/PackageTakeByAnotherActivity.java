/*
 * Fetches package take statistics from the server and shows them in a two-column pull-to-refresh
 * grid. Each request is signed: seven key names are put in the order SortUtil.listSort returns,
 * each is written as key_value, the pieces are joined with '&', and the MD5 of that string is sent
 * as b_sign with the token, timestamp and nonce. Every result, good or failed, goes through
 * handleData, which sets the loading view and ends the pull animation. Tapping a cell opens
 * PackageGenertakeManagerActivity; a RESULT_OK return reloads silently. A token_id in a response
 * replaces the stored one, so the next signature uses it.
 */
package cn.cylelia.manager.module.couriermanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.couriermanager.adapter.PackageTakeStatisticsAdapter;
import cn.cylelia.manager.module.couriermanager.bean.TakeStatisticsVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.security.SecureRandom;

public class PackageTakeByAnotherActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<GridView>, PackageTakeStatisticsAdapter.OnAdapterListener{
	private LoadingView mLoadingView;
	private PullToRefreshGridView gv_content;
	private List<TakeStatisticsVO> mBean;
	
	/**
	 * Request code for the detail screen; onActivityResult reloads only when it matches.
	 */
	private int RESQUEST_CODE = 1000;
	
	/**
	 * Source of the per-request nonce.
	 */
	private Random random = new SecureRandom();
	/**
	 * Timestamp is 14 digits with no separators, year down to seconds, in device local time; it is
	 * both signed and sent.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_package_take_by_another);
		initView();
	} 

	private void initView() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tv_title.setText(getString(R.string.package_take_by_another_title));
		gv_content = (PullToRefreshGridView) findViewById(R.id.ptr_gv_content);
		// Cell spacing comes from the x2 dimension, cast from float to whole pixels.
		gv_content.getRefreshableView().setNumColumns(2);
		gv_content.getRefreshableView().setHorizontalSpacing((int)getResources().getDimension(R.dimen.x2));
		gv_content.getRefreshableView().setVerticalSpacing((int)getResources().getDimension(R.dimen.x2));
		gv_content.setOnRefreshListener(this);
		
		mLoadingView = (LoadingView) findViewById(R.id.loadingview_package_take);
		mLoadingView.setLoadCallback(this);
		
		// First load shows the full loading view.
		getTakeStatisticsData(true);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:// 返回键
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * A null list means failure, from a network error, a parse error or an unparsable data field.
	 * Both paths must call onRefreshComplete or a pull-down spinner stays visible. A successful
	 * load replaces mBean and builds a new adapter each time.
	 */
	private void handleData(List<TakeStatisticsVO> bean) {
		if (bean == null) {
			mLoadingView.loadFailed();
			gv_content.onRefreshComplete();
			return;
		}
		try {
			mBean = bean;
			PackageTakeStatisticsAdapter adapter = new PackageTakeStatisticsAdapter(mContext, mBean);
			adapter.setOnAdapterListener(this);
			gv_content.setAdapter(adapter);
			mLoadingView.loadSuccess();
			gv_content.onRefreshComplete();
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(TakeStatisticsVO item) {
		Intent intent = new Intent(mContext, PackageGenertakeManagerActivity.class);
		// The detail screen gets the whole list and the tapped item, both as JSON strings under
		// these two keys.
		intent.putExtra("genertype_data", JSON.toJSONString(mBean));
		intent.putExtra("genertype_item", JSON.toJSONString(item));
		startActivityForResult(intent, RESQUEST_CODE);
	}
	
	@Override
	public void onClickReload() {
		getTakeStatisticsData(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		getTakeStatisticsData(false);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled results leave the grid as it is.
		if(requestCode == RESQUEST_CODE && resultCode == Activity.RESULT_OK){
			getTakeStatisticsData(false);
		}
	}
	
	/**
	 * With isLoad true, the full loading view is shown (first load and the reload button). With isLoad
	 * false, the refresh is silent (pull-down and return from the detail screen).
	 */
	private void getTakeStatisticsData(final boolean isLoad){
		// Nonce is a random integer from 0 up to Integer.MAX_VALUE - 1, as decimal text.
		String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		
		// Of these keys, b_app_id, b_version, b_device_id and b_app_key only enter the signed
		// string; they are not added as body parameters below.
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		
		// The server must rebuild the same order to check the signature, so this sort decides the
		// signed text.
		List<String> list2  = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		// Each key becomes key_value&; for example nonce 42 gives "b_nonce_42&".
		for (String str : list2) {
			if(str.equals("b_app_id")){
				sb.append("b_app_id_APP_ID_PLACEHOLDER&");
			}else if(str.equals("b_token_id")){
				// An empty string is signed when no token has been stored yet.
				sb.append("b_token_id_"	+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(str.equals("b_timestamp")){
				sb.append("b_timestamp_"+timestamp+"&");
			}else if(str.equals("b_nonce")){
				sb.append("b_nonce_"+nonce+"&");
			}else if(str.equals("b_version")){
				sb.append("b_version_"+AppConfig.APP_VERSION+"&");
			}else if(str.equals("b_device_id")){
				sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
			}else if(str.equals("b_app_key")){
				sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
			}
		}
		// Drops the trailing '&'. The builder is never empty here because all seven keys always
		// match a branch.
		String sourceStr = sb.toString().substring(0, sb.toString().length()-1);
		String md5str = MD5Util.MD5(sourceStr);
		
		RequestParams params = new RequestParams("UTF-8");
		// Read again from SharePre; it matches the signed token as long as nothing stores a new
		// one in between.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", md5str);
		
		
		HttpClientUtils.getTakeStatisticsData(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Silent refreshes skip the loading view and rely on the pull-to-refresh header.
				if(isLoad){
					mLoadingView.loading();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The response's data field holds a JSON array string that is parsed into the
					// list; any exception here is treated like a network failure.
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					List<TakeStatisticsVO> bean = JSON.parseArray(response.data, TakeStatisticsVO.class);
					handleData(bean);
					// The new token is stored after the grid is updated and only when non-empty,
					// so an empty token_id keeps the old one.
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					handleData(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure shows the same failed state as a bad response.
				handleData(null);
			}
		});
	}
}
