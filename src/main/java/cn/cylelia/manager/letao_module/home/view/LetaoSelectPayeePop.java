/*
 * Loads a list of payees from the server when it is built and shows it in a full-screen popup,
 * with a loading view that shows progress, failure and retry. The request is signed: fixed keys
 * are sorted and joined with their values into a key_value string, hashed with MD5.MD5Util, and
 * sent with the stored token, a timestamp and a nonce. Any token_id the server returns replaces
 * the stored one for later calls. Picking a row passes its entry to the registered listener and
 * closes the popup. Tapping the top area closes it without a choice.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.adapter.SelectPayeeAdapter;
import cn.cylelia.manager.letao_module.home.bean.LetaoSelectPayeeVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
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
import java.security.SecureRandom;

/**
 * 选择收款人
 */
public class LetaoSelectPayeePop extends PopupWindow implements View.OnClickListener,LoadingView.LoadingCallback,SelectPayeeAdapter.OnAdapterListener {

	private Context mContext;
	private final View convertView;

	private ListView lv_payee;
	private LoadingView loadingview;

	/**
	 * Holds the source of the per-request nonce, a single digit from 0 to 9.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats the request timestamp as 14 digits, from year down to second.
	 */
	private	SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private OnSelectPayeePopListener mListener;

	@SuppressWarnings("deprecation")
	public LetaoSelectPayeePop(Context context) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.layout_pop_letao_select_payee,null);

		setContentView(convertView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(false);
		setOutsideTouchable(false);
		update();
		setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setAnimationStyle(R.style.popup_window_anim_style);
		init();

	}

	private void init() {
		lv_payee = (ListView) convertView.findViewById(R.id.lv_letao_pop_select_payee);
		loadingview = (LoadingView) convertView.findViewById(R.id.loadingview_common);
		
		convertView.findViewById(R.id.view_top).setOnClickListener(this);
		loadingview.setLoadCallback(this);
		// The request starts as soon as the popup is built, before it is shown, so the list may
		// already be loaded when it opens.
		getBillLeTaoCustomer();
	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		} else {
			this.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_top:
			dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	public void onClickReload() {
		// The loading view's retry repeats the whole signed request, with a new nonce and
		// timestamp.
		getBillLeTaoCustomer();
	}
	
	@Override
	public void onItemClick(LetaoSelectPayeeVO entry) {
		// With no listener set, a row tap does nothing and the popup stays open.
		if(mListener != null){
			mListener.onSelectPayeePopClick(entry);
			dismiss();
		}
	}

	public interface OnSelectPayeePopListener {
		public abstract void onSelectPayeePopClick(LetaoSelectPayeeVO entry);
	}

	public void setOnSelectPayeePopListener(OnSelectPayeePopListener listener) {
		this.mListener = listener;
	}
	
	
	/**
	 * 获取收款人列表
	 */
	private void getBillLeTaoCustomer(){
		String b_nonce = String.valueOf(random.nextInt(10));// 1位随机数

		Date now = new Date();
		String b_timestamp = sdfYear.format(now);
		List<String> arr = new ArrayList<String>();
		arr.add("b_app_id");
		arr.add("b_token_id");
		arr.add("b_timestamp");
		arr.add("b_nonce");
		arr.add("b_version");
		arr.add("b_device_id");
		arr.add("b_app_key");
		
		// The sort fixes the order of the pairs in the signature source, so a different order
		// would give a different MD5 digest.
		arr = SortUtil.listSort(arr);
		StringBuilder sb = new StringBuilder();
		// Each key becomes "key_value&"; for example, nonce 7 gives "b_nonce_7&".
		for (String s : arr) {
			if(s.equals("b_app_id")){
				sb.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			}else if(s.equals("b_token_id")){
				sb.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(s.equals("b_timestamp")){
				sb.append("b_timestamp"+"_"+b_timestamp+"&");
			}else if(s.equals("b_nonce")){
				sb.append("b_nonce"+"_"+b_nonce+"&");
			}else if(s.equals("b_version")){
				sb.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			}else if(s.equals("b_device_id")){
				sb.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			}else if(s.equals("b_app_key")){
				sb.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			}
			
		}
		
		String signPairs = sb.toString();
		// This drops the trailing "&" left by the last pair. The list always holds seven keys, so
		// the string is never empty here.
		String signSource = signPairs.substring(0, signPairs.length() -1);
		String b_sign = MD5Util.MD5(signSource);
		
		// Only the token, timestamp, nonce and sign go in the body. The app id, version, device id
		// and app key appear only inside the signed string. The token is read again from storage
		// and matches the signed value only if nothing changes it in between.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", b_sign);


		// The callbacks drive the loading view: it shows loading on start, then either the list or
		// the failure view with retry.
		HttpClientUtils.getBillLeTaoCustomer(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				loadingview.loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					LogUtil.e("myapp", "getBillLeTaoCustomer==");
					// A body that fails to parse, or a missing data field that makes the list
					// null, lands in the catch and shows the failure view.
					Response res = JSON.parseObject(responseInfo.result, Response.class);
					List<LetaoSelectPayeeVO> list = JSON.parseArray(res.data, LetaoSelectPayeeVO.class);
					handleRequestData(list);
					
					// The token is saved only after the list is handled, so an exception while
					// building the list also skips the token update.
					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
					loadingview.loadFailedsetContent();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadingview.loadFailedsetContent();
			}
		});
	}
	
	/**
	 * 显示收款人列表
	 * 
	 * @param list
	 */
	private void handleRequestData(List<LetaoSelectPayeeVO> list) {
		// An empty list is treated like a failure, so the user sees the retry view rather than an
		// empty list.
		if (list.size() > 0) {
			
			// A new adapter is built on each successful load, so a reload replaces the rows rather
			// than adding to them.
			SelectPayeeAdapter mAdapter = new SelectPayeeAdapter(mContext, list);
			mAdapter.setOnAdapterListener(this);
			lv_payee.setAdapter(mAdapter);
			loadingview.loadSuccess();
		}else{
			loadingview.loadFailedsetContent();
		}

	}


}
