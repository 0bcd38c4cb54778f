/*
 * A fragment for the courier home screen. On creation it asks the server for summary data, then
 * shows an optional notice row and a grid of other packages. Four tiles and the notice row open
 * other activities. A pickup code typed into the search field is sent to the server; a found
 * package opens a dialog whose left button asks the server to hand the package over, and success
 * reloads the summary. The three requests are signed the same way and share a token kept in
 * SharePre under "token_id", which every response may replace.
 */
package cn.cylelia.manager.letao_module.main.frament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.couriermanager.adapter.LetaoOtherPackageAdapter;
import cn.cylelia.manager.letao_module.couriermanager.adapter.LetaoOtherPackageAdapter.OnOtherPackageAdapterListener;
import cn.cylelia.manager.module.couriermanager.ui.DataStatisticsActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageManagerActivity;
import cn.cylelia.manager.module.couriermanager.ui.ScanCodeActivity;
import cn.cylelia.manager.module.couriermanager.ui.TakeGoodsActivity;
import cn.cylelia.manager.module.couriermanager.view.HomeTakePackageDialog;
import cn.cylelia.manager.module.couriermanager.view.HomeTakePackageDialog.OnClickButtonListener;
import cn.cylelia.manager.module.couriermanager.view.HomeTakePackageFaillDialog;
import cn.cylelia.manager.module.main.bean.PackageSVO;
import cn.cylelia.manager.module.main.bean.PackageVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
 * 包裹管理
 * 
 */
public class LetaoCourierManagerFragment extends BaseFragment implements OnClickListener, TextWatcher, 
				   OnRefreshListener2<ScrollView>, LoadingCallback,OnOtherPackageAdapterListener{
	private EditText et_search;
	private TextView btn_search;
	private HeightFixedGridView lv_other_package;
	private LoadingView mLoadingView;
	private PullToRefreshScrollView sv_courier_manager;
	private LinearLayout liear_notice;
	private TextView tv_notice_value;
	/**
	 * Draws the one-digit nonce for every request; nextInt(10) gives 0 to 9, so the nonce string
	 * is always a single character.
	 */
	private Random random=new SecureRandom();
	/**
	 * Shared by all three request builders to make the 14-digit b_timestamp that is both signed
	 * and sent in the body.
	 */
	private SimpleDateFormat sdfYear =new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Replaced with a new adapter on each successful summary load, and set to null when the
	 * other-package list is missing or empty.
	 */
	private LetaoOtherPackageAdapter otherPackageAdapter;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept and reused when the view is created again, but init still
		// runs each time. Listeners are then re-registered and a new summary request is fired.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_letao_courier_manager, null);
		}
		// Runs after mRootView is assigned, because every lookup in init targets views of this
		// layout.
		init();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void init() {
		// The left title button is hidden because this screen is shown without a back action.
		findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText(getString(R.string.courier_manager_title));
		et_search = (EditText) findViewById(R.id.et_cm_search);
		et_search.addTextChangedListener(this);
		btn_search = (TextView) findViewById(R.id.tv_cm_btn_search);
		btn_search.setOnClickListener(this);
		findViewById(R.id.liear_home_scan_storage).setOnClickListener(this);
		findViewById(R.id.liear_home_take_goods).setOnClickListener(this);
		findViewById(R.id.liear_home_package_manager).setOnClickListener(this);
		findViewById(R.id.liear_home_data_statistics).setOnClickListener(this);
		lv_other_package =(HeightFixedGridView) findViewById(R.id.lv_courier_manager_other_package);
		
		sv_courier_manager = (PullToRefreshScrollView) findViewById(R.id.sv_courier_manager);
		// Only pulling from the top is enabled, so onPullDownToRefresh is the single refresh entry
		// point and the empty onPullUpToRefresh is not reached through a gesture.
		sv_courier_manager.setMode(Mode.PULL_FROM_START);
		sv_courier_manager.setOnRefreshListener(this);
		mLoadingView = (LoadingView) findViewById(R.id.loadingview_courier_manager);
		mLoadingView.setLoadCallback(this);
		liear_notice =(LinearLayout) findViewById(R.id.liear_home_package_manager_notice);
		tv_notice_value =(TextView) findViewById(R.id.tv_home_package_manager_notice_value);
		liear_notice.setOnClickListener(this);
		// The first load passes true so the full-screen LoadingView shows progress; later reloads
		// pass false and rely on the pull header or nothing.
		getExpressIndexData(true);
	}

	@Override
	public void onClickReload() {
		
	}
	
	@Override
	public void onOtherPackageAdapterItemClick(PackageVO packageVO) {
		// Opens package management filtered to the tapped grid item, passing its StatusCode and
		// StatusText. Category "0" and fromtpe 1 are fixed.
		startActivity(new Intent(mContext, PackageManagerActivity.class).putExtra("category", "0").putExtra("category_name", "非中捷包裹")
				.putExtra("status", packageVO.StatusCode).putExtra("status_name", packageVO.StatusText).putExtra("fromtpe", 1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cm_btn_search:
			// The keyboard is closed before the request so the result dialog is not covered. The
			// code is trimmed, so surrounding spaces never reach the signature or the body.
			hideSoftInputFromWindow();
			codeGetExpressInfo(et_search.getText().toString().trim());
			break;
		case R.id.liear_home_scan_storage://扫码入库
			startActivity(new Intent(mContext, ScanCodeActivity.class));
			break;
		case R.id.liear_home_take_goods://快速提货
			startActivity(new Intent(mContext, TakeGoodsActivity.class).putExtra("fromtpe", 1));
			break;
		case R.id.liear_home_package_manager://包裹管理
			startActivity(new Intent(mContext, PackageManagerActivity.class).putExtra("fromtpe", 1));
			break;
		case R.id.liear_home_data_statistics://数据统计
			startActivity(new Intent(mContext, DataStatisticsActivity.class).putExtra("fromtpe", 1));
			break;
		case R.id.liear_home_package_manager_notice://5天未提包裹
			// The notice row opens the pickup screen with the fixed status "WuTian" rather than
			// the regular pickup entry.
			startActivity(new Intent(mContext, TakeGoodsActivity.class).putExtra("title", "5天未领取包裹").putExtra("status", "WuTian").putExtra("fromtpe", 1));
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The button is enabled only while the raw text is non-empty. Until the first edit, its
		// state comes from the layout.
		if(TextUtils.isEmpty(s)){
			btn_search.setBackgroundResource(R.drawable.courier_manager_search_bg);
			btn_search.setEnabled(false);
		}else{
			btn_search.setBackgroundResource(R.drawable.bg_common_yellow);
			btn_search.setEnabled(true);
		}
	}
	/**
	 * Renders one summary response. A null summary ends the pull refresh and shows the failure
	 * state. Otherwise the notice row is shown only when ParcelDaysInfo has text, and the grid
	 * gets a fresh adapter or none. onRefreshComplete and loadSuccess close both progress
	 * indicators.
	 */
	private void handleData(PackageSVO packageSVO){
		if(packageSVO==null){
			sv_courier_manager.onRefreshComplete();
			mLoadingView.loadFailed();
			return;
		}
		if(!TextUtils.isEmpty(packageSVO.ParcelDaysInfo)){
			liear_notice.setVisibility(View.VISIBLE);
			tv_notice_value.setText(packageSVO.ParcelDaysInfo);
		}else{
			liear_notice.setVisibility(View.GONE);
		}
		if(packageSVO.other_list!=null&&packageSVO.other_list.size()>0){
			otherPackageAdapter =new LetaoOtherPackageAdapter(mContext, packageSVO.other_list);
			otherPackageAdapter.setOnItemListener(this);
			lv_other_package.setAdapter(otherPackageAdapter);
		}else{
			// Clearing the adapter removes items left over from an earlier load when the new list
			// is empty.
			otherPackageAdapter =null;
			lv_other_package.setAdapter(null);
		}
		sv_courier_manager.onRefreshComplete();
		mLoadingView.loadSuccess();
	}

	/**
	 * 取件码查询快件信息
	 * @param smsCode
	 */
	private void codeGetExpressInfo(final String smsCode){
		// The nonce and timestamp are made once and used for both the signature and the body, so
		// the two always agree.
		String b_nonce =String.valueOf(random.nextInt(10));//随机数
		Date currentTime = new Date();
		final String b_timestamp =sdfYear.format(currentTime);//时间戳(格式yyyyMMddHHmmss)
		List<String> signParaList=new ArrayList<String>();
		signParaList.add("b_app_id");
		signParaList.add("b_token_id");
		signParaList.add("b_timestamp");
		signParaList.add("b_nonce");
		signParaList.add("b_version");
		signParaList.add("b_device_id");
		signParaList.add("b_app_key");
		signParaList.add("sms_code");
		// The signed string follows the order SortUtil.listSort returns. Any change to that order,
		// or to the names listed above, changes the signature.
		List<String> resultSignParaList=SortUtil.listSort(signParaList);
		StringBuilder signSource =new StringBuilder();
		// Each name becomes "name_value&". For example, with nonce 7 the entry is "b_nonce_7&".
		// Names with no matching branch would add nothing.
		for (String paramName : resultSignParaList) {
			if(paramName.equals("b_app_id")){
				signSource.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			}else if(paramName.equals("b_token_id")){
				// The token is read at build time, so a token saved by an earlier response is the
				// one signed here.
				signSource.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(paramName.equals("b_timestamp")){
				signSource.append("b_timestamp"+"_"+b_timestamp+"&");
			}else if(paramName.equals("b_nonce")){
				signSource.append("b_nonce"+"_"+b_nonce+"&");
			}else if(paramName.equals("b_version")){
				signSource.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			}else if(paramName.equals("b_device_id")){
				signSource.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			}else if(paramName.equals("b_app_key")){
				signSource.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			}else if(paramName.equals("sms_code")){
				signSource.append("sms_code"+"_"+smsCode+"&");
			}
		}
		
		// Drops the trailing '&'. For example, "a_1&b_2&" (length 8) becomes "a_1&b_2". The list
		// is never empty, so the length is never 0 here.
		String b_sign=signSource.toString().substring(0, signSource.toString().length()-1);
		RequestParams params =new RequestParams();
		// The body carries the token, timestamp, nonce, sign and sms_code. b_app_id, b_version,
		// b_device_id and b_app_key are signed but not added in this method.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		// Only the digest from MD5Util.MD5 of the joined string is sent, not the joined string
		// itself.
		params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
		params.addBodyParameter("sms_code", smsCode);
		HttpClientUtils.codeGetExpressInfo(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				Response response =null;
				try {
					response =JSON.parseObject(responseInfo.result,Response.class);
					if(response.code==0){//获取包裹信息成功
						// This PackageVO is the couriermanager bean, not the main.bean PackageVO
						// used by the grid callback.
						final cn.cylelia.manager.module.couriermanager.bean.PackageVO vo =JSON.parseObject(response.data, cn.cylelia.manager.module.couriermanager.bean.PackageVO.class);
						new HomeTakePackageDialog(mContext, vo).setOnClickButtonListener(new OnClickButtonListener() {
							@Override
							public void onClickButtonLeft() {
								// vo.id and smsCode are captured here, so the handover request
								// uses the package that was just looked up.
								oderOperationData(smsCode, vo.id, "TiHuo", "");
							}
						}).show();
					}else{//获取包裹信息失败
						new HomeTakePackageFaillDialog(mContext,response.message).show();
					}
					// The new token is saved after the dialog is built but before its button can
					// be pressed. The handover request therefore signs with the refreshed token.
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// A non-null response means the failure came after the envelope parsed, for
					// example while reading data. The server message is then shown; otherwise a
					// generic toast is used. The token is not saved on this path.
					if(response!=null){
						new HomeTakePackageFaillDialog(mContext,response.message).show();
					}else{
						ToastUtil.showText(mContext, "接口异常");
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "接口异常");
			}
		});
	}
	
	/**
	 * 包裹操作
	 * @param smsCode
	 * @param id
	 * @param actionCode
	 * @param reason
	 */
	private void oderOperationData(final String smsCode,final String id,final String actionCode,final String reason){
		String b_nonce =String.valueOf(random.nextInt(10));//随机数
		Date currentTime = new Date();
		final String b_timestamp =sdfYear.format(currentTime);//时间戳(格式yyyyMMddHHmmss)
		List<String> signParaList=new ArrayList<String>();
		signParaList.add("b_app_id");
		signParaList.add("b_token_id");
		signParaList.add("b_timestamp");
		signParaList.add("b_nonce");
		signParaList.add("b_version");
		signParaList.add("b_device_id");
		signParaList.add("b_app_key");
		signParaList.add("sms_code");
		signParaList.add("id");
		signParaList.add("action_code");
		signParaList.add("reason");
		signParaList.add("StorePassword");
		signParaList.add("TiHuoType");
		List<String> resultSignParaList=SortUtil.listSort(signParaList);
		StringBuilder signSource =new StringBuilder();
		for (String paramName : resultSignParaList) {
			if(paramName.equals("b_app_id")){
				signSource.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			}else if(paramName.equals("b_token_id")){
				signSource.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(paramName.equals("b_timestamp")){
				signSource.append("b_timestamp"+"_"+b_timestamp+"&");
			}else if(paramName.equals("b_nonce")){
				signSource.append("b_nonce"+"_"+b_nonce+"&");
			}else if(paramName.equals("b_version")){
				signSource.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			}else if(paramName.equals("b_device_id")){
				signSource.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			}else if(paramName.equals("b_app_key")){
				signSource.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			}else if(paramName.equals("sms_code")){
				signSource.append("sms_code"+"_"+smsCode+"&");
			}else if(paramName.equals("id")){
				signSource.append("id"+"_"+id+"&");
			}else if(paramName.equals("action_code")){
				signSource.append("action_code"+"_"+actionCode+"&");
			}else if(paramName.equals("reason")){
				signSource.append("reason"+"_"+reason+"&");
			}else if(paramName.equals("StorePassword")){
				signSource.append("StorePassword"+"_"+""+"&");
			}else if(paramName.equals("TiHuoType")){
				signSource.append("TiHuoType"+"_"+"0"+"&");
			}
		}
		
		String b_sign=signSource.toString().substring(0, signSource.toString().length()-1);
		// Unlike the other two requests, this body is built with an explicit UTF-8 charset.
		RequestParams params =new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
		params.addBodyParameter("sms_code", smsCode);
		params.addBodyParameter("id", id);
		params.addBodyParameter("action_code", actionCode);
		params.addBodyParameter("reason", reason);
		params.addBodyParameter("StorePassword", "");
		params.addBodyParameter("TiHuoType", "0");
		
		HttpClientUtils.oderOperation(mContext, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "接口异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				Response response =null;
				try {
					response =JSON.parseObject(responseInfo.result,Response.class);
					// The server message is shown whatever the code.
					ToastUtil.showText(mContext, response.message);
					if(response.code==0){
						// A successful action reloads the summary with isLoading false, so the
						// counts update without the full-screen loading state.
						getExpressIndexData(false);
					}
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// If the envelope never parsed, nothing is shown; the loading dialog was
					// already dismissed above.
					if(response!=null){
						ToastUtil.showText(mContext, response.message);
					}
				}
			}
			
			@Override
			public void onStart() {
				showLD();
			}
		});
	}
	/**
	 * 快件首页信息获取(获取快件首页上面的信息数量)
	 */
	private void getExpressIndexData(final boolean isLoading){
		String b_nonce =String.valueOf(random.nextInt(10));//随机数
		Date currentTime = new Date();
		final String b_timestamp =sdfYear.format(currentTime);//时间戳(格式yyyyMMddHHmmss)
		List<String> signParaList=new ArrayList<String>();
		signParaList.add("b_app_id");
		signParaList.add("b_token_id");
		signParaList.add("b_timestamp");
		signParaList.add("b_nonce");
		signParaList.add("b_version");
		signParaList.add("b_device_id");
		signParaList.add("b_app_key");
		// This request signs only the seven common b_ fields, because it carries no data of its
		// own.
		List<String> resultSignParaList=SortUtil.listSort(signParaList);
		StringBuilder signSource =new StringBuilder();
		for (String paramName : resultSignParaList) {
			if(paramName.equals("b_app_id")){
				signSource.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			}else if(paramName.equals("b_token_id")){
				signSource.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(paramName.equals("b_timestamp")){
				signSource.append("b_timestamp"+"_"+b_timestamp+"&");
			}else if(paramName.equals("b_nonce")){
				signSource.append("b_nonce"+"_"+b_nonce+"&");
			}else if(paramName.equals("b_version")){
				signSource.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			}else if(paramName.equals("b_device_id")){
				signSource.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			}else if(paramName.equals("b_app_key")){
				signSource.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			}
		}
		
		String b_sign=signSource.toString().substring(0, signSource.toString().length()-1);
		RequestParams params =new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
		HttpClientUtils.getExpressIndex(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if(isLoading){
					mLoadingView.loading();
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response =JSON.parseObject(responseInfo.result,Response.class);
					PackageSVO packageSVO =JSON.parseObject(response.data, PackageSVO.class);
					// handleData runs before the token is saved, so an exception thrown inside
					// rendering skips the token update and lands in the failure branch.
					handleData(packageSVO);
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// Parse or render errors are handled like network failures, so neither the
					// pull header nor the LoadingView is left spinning.
					sv_courier_manager.onRefreshComplete();
					mLoadingView.loadFailed();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				sv_courier_manager.onRefreshComplete();
				mLoadingView.loadFailed();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull refresh reloads without the full-screen loading state, because the pull header
		// already shows progress.
		getExpressIndexData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
	}

}
