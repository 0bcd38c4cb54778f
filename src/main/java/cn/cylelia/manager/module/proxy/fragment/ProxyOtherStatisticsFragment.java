/*
 * Shows twelve summary counts: day, month and total for each of four groups, fetched once when the
 * root view is first built. init binds the TextViews and click handlers, then
 * getCompleteStatistics signs and posts the request. The callback parses the reply into
 * OtherStatisticsVO and hands it to handleResponse, which fills the views or puts the LoadingView
 * in its failed state. A reload from that view repeats the same request. The token_id kept in
 * SharePre is sent with each request, and it is replaced when a reply carries a new one.
 */
package cn.cylelia.manager.module.proxy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.proxy.bean.OtherStatisticsVO;
import cn.cylelia.manager.module.proxy.ui.ProxyOtherDayStatisticsActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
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
 * 代理中心 - 渠道统计 - 其他统计
 */
public class ProxyOtherStatisticsFragment extends BaseFragment implements View.OnClickListener, LoadingView.LoadingCallback{
	
	private TextView tv_hhr_daycount, tv_hhr_monthcount, tv_hhr_allcount, tv_payhhr_daycount, tv_payhhr_monthcount, tv_payhhr_allcount;
	private TextView tv_xiaodian_daycount, tv_xiaodian_monthcount, tv_xiaodian_allcount, tv_mendian_daycount, tv_mendian_monthcount, tv_mendian_allcount;
	
	/**
	 * Supplies the one-digit nonce, 0 to 9, for each request.
	 */
	private Random random = new Random();
	/**
	 * Formats the request time as 14 digits, year through seconds, used both as b_timestamp and
	 * inside the signed string.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private LoadingView loadingView;
	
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
		// Inflation and the fetch happen only while mRootView is null; once it exists, later calls
		// skip both.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_proxy_other_statistics, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void init(){
		tv_hhr_daycount = (TextView)findViewById(R.id.tv_other_statistics_hhr_daycount);
		tv_hhr_monthcount = (TextView)findViewById(R.id.tv_other_statistics_hhr_monthcount);
		tv_hhr_allcount = (TextView)findViewById(R.id.tv_other_statistics_hhr_allcount);
		tv_payhhr_daycount = (TextView)findViewById(R.id.tv_other_statistics_payhhr_daycount);
		tv_payhhr_monthcount = (TextView)findViewById(R.id.tv_other_statistics_payhhr_monthcount);
		tv_payhhr_allcount = (TextView)findViewById(R.id.tv_other_statistics_payhhr_allcount);
		tv_xiaodian_daycount = (TextView)findViewById(R.id.tv_other_statistics_xiaodian_daycount);
		tv_xiaodian_monthcount = (TextView)findViewById(R.id.tv_other_statistics_xiaodian_monthcount);
		tv_xiaodian_allcount = (TextView)findViewById(R.id.tv_other_statistics_xiaodian_allcount);
		tv_mendian_daycount = (TextView)findViewById(R.id.tv_other_statistics_mendian_daycount);
		tv_mendian_monthcount = (TextView)findViewById(R.id.tv_other_statistics_mendian_monthcount);
		tv_mendian_allcount = (TextView)findViewById(R.id.tv_other_statistics_mendian_allcount);
		
		findViewById(R.id.tv_other_statistics_hhr_more).setOnClickListener(ProxyOtherStatisticsFragment.this);
		findViewById(R.id.tv_other_statistics_xiaodian_more).setOnClickListener(ProxyOtherStatisticsFragment.this);
		findViewById(R.id.tv_other_statistics_mendian_more).setOnClickListener(ProxyOtherStatisticsFragment.this);
		
		loadingView = (LoadingView)findViewById(R.id.common_loadingview);
		loadingView.setLoadCallback(this);

		// The fetch runs last because the callbacks write into the views and loadingView found
		// above.
		getCompleteStatistics();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// All three more links open the same daily-detail screen with no extras, so it cannot tell
		// which group was tapped.
		if(id == R.id.tv_other_statistics_hhr_more || id == R.id.tv_other_statistics_mendian_more || id == R.id.tv_other_statistics_xiaodian_more){
			Intent intent = new Intent(mContext, ProxyOtherDayStatisticsActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * A null argument stands for any failure: no data, a parse error or a network error.
	 */
	private void handleResponse(OtherStatisticsVO othStatistics){
		if(othStatistics == null){
			loadingView.loadFailedsetContent();
		}else{
			// Each of the four sections must be present; a missing one throws here, which
			// onSuccess catches and turns into a call with null, after some labels may already be
			// set.
			tv_hhr_daycount.setText(""+othStatistics.HHR.DayCount);
			tv_hhr_monthcount.setText(""+othStatistics.HHR.MonthCount);
			tv_hhr_allcount.setText(""+othStatistics.HHR.AllCount);
			tv_payhhr_daycount.setText(""+othStatistics.PayHHR.DayCount);
			tv_payhhr_monthcount.setText(""+othStatistics.PayHHR.MonthCount);
			tv_payhhr_allcount.setText(""+othStatistics.PayHHR.AllCount);
			tv_xiaodian_daycount.setText(""+othStatistics.XiaoDian.DayCount);
			tv_xiaodian_monthcount.setText(""+othStatistics.XiaoDian.MonthCount);
			tv_xiaodian_allcount.setText(""+othStatistics.XiaoDian.AllCount);
			tv_mendian_daycount.setText(""+othStatistics.MenDian.DayCount);
			tv_mendian_monthcount.setText(""+othStatistics.MenDian.MonthCount);
			tv_mendian_allcount.setText(""+othStatistics.MenDian.AllCount);
			loadingView.loadSuccess();
		}
	}
	
	/**
	 * 渠道统计-其他统计
	 */
	private void getCompleteStatistics(){
		String nonce = String.valueOf(random.nextInt(10));
		Date nowdate = new Date();
		String timeStr = sdfYear.format(nowdate);
		
		List<String> paramNames = new ArrayList<String>();
		paramNames.add("b_app_id");
		paramNames.add("b_token_id");
		paramNames.add("b_timestamp");
		paramNames.add("b_nonce");
		paramNames.add("b_version");
		paramNames.add("b_device_id");
		paramNames.add("b_app_key");
    	// The order returned by SortUtil.listSort decides the order of pairs in the signed string,
    	// so the MD5 changes if that sort changes.
    	paramNames = SortUtil.listSort(paramNames);
    	// sign source: sorted "name_value" pairs joined by '&'
    	StringBuilder sBuilder = new StringBuilder();
    	// Each name needs its own branch; a name added to paramNames without one is left out of
    	// the signed string.
    	for(String paramItem :paramNames){
    		if(paramItem.equals("b_app_id")){
    			sBuilder.append("b_app_id_YOUR_APP_ID&");
    		}else if(paramItem.equals("b_token_id")){
    			sBuilder.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id","")+"&");
    		}else if(paramItem.equals("b_timestamp")){
    			sBuilder.append("b_timestamp_"+timeStr+"&");
    		}else if(paramItem.equals("b_nonce")){
    			sBuilder.append("b_nonce_"+nonce+"&");
    		}else if(paramItem.equals("b_version")){
				sBuilder.append("b_version_"+AppConfig.APP_VERSION+"&");
			}else if(paramItem.equals("b_device_id")){
    			sBuilder.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
    		}else if(paramItem.equals("b_app_key")){
    			sBuilder.append("b_app_key_YOUR_APP_KEY&");
    		}
    	}
    	// Drops the trailing ampersand, so b_nonce_7&b_timestamp_X& becomes
    	// b_nonce_7&b_timestamp_X.
    	String sStr = sBuilder.toString().substring(0, sBuilder.toString().length()-1);
		
		RequestParams params = new RequestParams();
		// Only token, timestamp, nonce and sign go in the body; app id, version, device id and app
		// key enter only through the sign.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
		params.addBodyParameter("b_timestamp", timeStr);
		params.addBodyParameter("b_nonce",  nonce);
		// The token, timestamp and nonce sent here are the same values hashed into sStr, which is
		// why they are computed once above.
		params.addBodyParameter("b_sign", MD5Util.MD5(sStr));
		
		HttpClientUtils.getCompleteStatistics(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				loadingView.loading();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					OtherStatisticsVO othStatistics = JSON.parseObject(response.data, OtherStatisticsVO.class);
					handleResponse(othStatistics);

					// Saving a renewed token comes after handleResponse, so if parsing or filling
					// throws, the old token stays in SharePre.
					if(!TextUtils.isEmpty(response.token_id)) SharePre.getInstance(mContext).setValue("token_id", response.token_id);
				} catch (Exception ex) {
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
		getCompleteStatistics();
	}
}
