/*
 * Shows and edits a store's promotion discount, which is an on/off switch plus a discount figure.
 * On creation it fetches the current setting, fills the switch and input, and puts the loading
 * view into its success or failed state. The save button posts the switch state and discount back.
 * Both requests build a signed form: the parameter names are sorted, joined as name_value pairs
 * with &, and the MD5 of that string is sent as b_sign next to the values. A checkbox listener
 * keeps mIsOpen in step with the switch, and a text watcher trims the discount input as it is
 * typed.
 */
package cn.cylelia.manager.letao_module.home.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.bean.LetaoPromotionCutPercentVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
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

public class LetaoSalePromotionFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, LoadingView.LoadingCallback {

	/**
	 * The discount sent by saveStoreCutPercent; onClick fills it from the input, or with "0" when
	 * the switch is off.
	 */
	private String mDiscount="";

	/**
	 * 1=优惠券;2=红包;3=折扣设置(只设置启点)
	 */
	private int mGetType = 3;


	/**
	 * 是否开启:0=关闭;1=开启
	 */
    private int mIsOpen = 0;

    /**
     * Supplies the one-digit nonce for each signed request.
     */
    private Random random = new SecureRandom();
    /**
     * Formats request timestamps as yyyyMMddHHmmss; one formatted string goes into both the
     * signature and the body, so the two always match.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Shows the loading, failed and success states of the fetch; this fragment is its reload
	 * callback.
	 */
	private LoadingView mLoading;

	/**
	 * 开关
	 */
	private CheckBox cb_swithcher;

	/**
	 * 设置折扣的输入框
	 */
	private EditText et_cut_percent;

	/**
	 * 保存修改
	 */
	private TextView tv_save_btn;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and init run only while mRootView is null, so the listeners are attached and
		// the fetch is started once, even if the view is requested again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_letao_sale_promotion_shop_promoton, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void init() {
		cb_swithcher = (CheckBox) findViewById(R.id.cb_sale_promotion_switcher);//促销开关
		cb_swithcher.setOnCheckedChangeListener(this);//给开关设置点击事件

		et_cut_percent = (EditText) findViewById(R.id.et_sale_promotion_cut_percent);//设置折扣
		et_cut_percent.addTextChangedListener(mMoneyTextWacher);

		tv_save_btn = (TextView) findViewById(R.id.tv_sale_promotion_save_btn);//保存
		tv_save_btn.setOnClickListener(this);

		mLoading = (LoadingView) findViewById(R.id.loading_coupon_list);
		mLoading.setLoadCallback(this);
		// The first fetch shows the full loading view, which handleCutData later resolves to
		// success or failed.
		getStoreCutPercent(true);
		
	}

	//设置促销折扣数据
    private void handleCutData(LetaoPromotionCutPercentVO promo) {
        // Null stands for any network or parse failure; the view moves to its failed state, from
        // which the user can reload.
        if (promo==null) {
            mLoading.loadFailed();
            return;
        }
        // setChecked fires onCheckedChanged when the state changes, and that is what sets mIsOpen
        // to match the server.
        if (promo.IsOpen == 0) {//没开通
        	cb_swithcher.setChecked(false);
        }else{//开通了
        	cb_swithcher.setChecked(true);
        }
			
        // setText also runs mMoneyTextWacher, so a server value the watcher rejects, such as "0",
        // is cut down the same way typed input would be.
        et_cut_percent.setText(promo.Discount);
        mLoading.loadSuccess();
    }


	@Override
	public void onClickReload() {
		// Reload repeats the fetch with the full loading view.
		getStoreCutPercent(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// mIsOpen mirrors the switch, 1 when checked and 0 when not, and it is read when saving.
		if(isChecked){
			mIsOpen = 1;
		}else{
			mIsOpen = 0;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_sale_promotion_save_btn:
				// With the switch on, an empty discount is refused with a toast and nothing is
				// sent.
				if(mIsOpen == 1){
					mDiscount = et_cut_percent.getText().toString().trim();
					if(TextUtils.isEmpty(mDiscount)){
						ToastUtil.showToast(mContext, "请输入促销折扣");
						return;
					}
					saveStoreCutPercent();
				}else{
					// With the switch off, the input is ignored and Discount is sent as "0".
					mDiscount = "0";
					saveStoreCutPercent();
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Posts the switch state and the discount. The signed string covers every name in the list,
	 * including app id, version, device id and app key. Only token, timestamp, nonce, sign, IsOpen
	 * and Discount are added to the body here.
	 */
	private void saveStoreCutPercent() {
		// nextInt(10) yields 0 to 9, so the nonce is always one digit.
		String b_nonce =String.valueOf(random.nextInt(10));//0-9的随机数字
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);//时间截定义成yyyyMMddHHmmss格式
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("IsOpen");
		list.add("Discount");
		// Names are ordered by SortUtil.listSort before joining, so the signed string follows that
		// order rather than the order they were added above.
		List<String> mList = SortUtil.listSort(list);//从小到大排名
		StringBuilder sb = new StringBuilder();
		// Each name becomes name_value&; for example, IsOpen with the switch on gives IsOpen_1&.
		// The token is read fresh from SharePre, so a token stored by an earlier response is used.
		for (String string : mList) {
			if(string.equals("b_app_id")){
				sb.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			}else if(string.equals("b_token_id")){
				
				sb.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(string.equals("b_timestamp")){
				sb.append("b_timestamp"+"_"+b_timestamp+"&");
			}else if(string.equals("b_nonce")){
				sb.append("b_nonce"+"_"+b_nonce+"&");
			}else if(string.equals("b_version")){
				sb.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			}else if(string.equals("b_device_id")){
				sb.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			}else if(string.equals("b_app_key")){
				sb.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			}else if(string.equals("IsOpen")){
				sb.append("IsOpen"+"_"+mIsOpen+"&");
			}else if(string.equals("Discount")){
				sb.append("Discount"+"_"+mDiscount+"&");
			}
		}
		// Drops the trailing &; the list is never empty, so at least one pair exists and the cut
		// cannot fail.
		String signSource = sb.toString().substring(0, sb.toString().length()-1);
		RequestParams rp = new RequestParams("UTF-8");
		rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		rp.addBodyParameter("b_timestamp", b_timestamp);
		rp.addBodyParameter("b_nonce", b_nonce);
		// The sign is the MD5 of the joined string, so each body value must equal the value that
		// was signed.
		rp.addBodyParameter("b_sign",MD5Util.MD5(signSource));
		rp.addBodyParameter("IsOpen", String.valueOf(mIsOpen));
		rp.addBodyParameter("Discount", mDiscount);
		HttpClientUtils.saveCutPercent(mContext, rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Shows the progress dialog, which the success, parse-error and failure paths each
				// dismiss.
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response finalResponse = JSON.parseObject(responseInfo.result, Response.class);
					
					// The server message is shown whatever the outcome, and any new token_id then
					// replaces the stored one for later requests.
					ToastUtil.showToast(mContext, finalResponse.message);
					LetaoSalePromotionFragment.this.dismissLD();
					if(!TextUtils.isEmpty(finalResponse.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", finalResponse.token_id);
					}
				} catch (Exception e) {
					// A parse error only closes the dialog; no toast is shown.
					LetaoSalePromotionFragment.this.dismissLD();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LetaoSalePromotionFragment.this.dismissLD();
			}
		});
	}
	
	
	/**
	 * Fetches the current discount setting with GetType 3 and passes the parsed result to
	 * handleCutData; isLoading decides whether the full loading view is shown while the request
	 * runs.
	 */
	private void getStoreCutPercent(final boolean isLoading) {
		String b_nonce =String.valueOf(random.nextInt(10));//0-9的随机数字
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);//时间截定义成yyyyMMddHHmmss格式
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("GetType");
		List<String> mList = SortUtil.listSort(list);//从小到大排名
		StringBuilder sb = new StringBuilder();
		for (String string : mList) {
			if(string.equals("b_app_id")){
				sb.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			}else if(string.equals("b_token_id")){
				
				sb.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(string.equals("b_timestamp")){
				sb.append("b_timestamp"+"_"+b_timestamp +"&");
			}else if(string.equals("b_nonce")){
				sb.append("b_nonce"+"_"+b_nonce+"&");
			}else if(string.equals("b_version")){
				sb.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			}else if(string.equals("b_device_id")){
				sb.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			}else if(string.equals("b_app_key")){
				sb.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			}else if(string.equals("GetType")){
				sb.append("GetType"+"_"+mGetType+"&");
			}
		}
		String signSource = sb.toString().substring(0, sb.toString().length()-1);
		RequestParams rp = new RequestParams("UTF-8");
		rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		rp.addBodyParameter("b_timestamp", b_timestamp);
		rp.addBodyParameter("b_nonce", b_nonce);
		rp.addBodyParameter("b_sign",MD5Util.MD5(signSource));
		rp.addBodyParameter("GetType", String.valueOf(mGetType));
		HttpClientUtils.getPromotionCouponList(mContext, rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				if(isLoading){
					mLoading.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response finalResponse = JSON.parseObject(responseInfo.result, Response.class);
					// The data string is parsed a second time, into the settings object.
					LetaoPromotionCutPercentVO couponVO = JSON.parseObject(finalResponse.data, LetaoPromotionCutPercentVO.class);

					// If parsing data gives null, this line throws, and the catch shows the failed
					// state.
					LogUtil.e("app", couponVO.IsOpen+"========"+couponVO.Discount);
					handleCutData(couponVO);
					
					// Any refreshed token_id is stored for the next signed request.
					if(!TextUtils.isEmpty(finalResponse.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", finalResponse.token_id);
					}
				} catch (Exception e) {
					// A parse error ends in the failed loading state, just as a network failure
					// does.
					handleCutData(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handleCutData(null);
			}
		});
	}

	/**
	 * Limits the discount input as it is typed: the whole-number part is a digit from 1 to 9 or
	 * the number 10, with at most two decimals, one point, and no leading 0 or point.
	 */
	private TextWatcher mMoneyTextWacher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

        /**
		1、没有小数点时只能输入1或10
		2、有小数点之后只能输入两位小数
		3、只输入一个.
        **/
		@Override
		public void afterTextChanged(Editable s) {
			// Each check removes one character; deleting from the Editable runs this watcher again
			// on the shorter text, so any remaining violation is trimmed on the next pass.
			String value = s.toString();
			int length = value.length();
			int indexPoint = value.indexOf(".");
			if(indexPoint<0){//不存在小数点
				// Without a point, two digits are kept only as 10: "95" loses the 5, "12" loses
				// the 2, and "100" loses its last 0.
				if(length>1 && !value.startsWith("1")){
					s.delete(length-1, length);
				}else if(length>1 && value.startsWith("1") && !value.endsWith("0")){
					s.delete(length-1, length);
				}else if(length>2 && value.startsWith("1")){
					s.delete(length-1, length);
				}
			}else{//存在小数点
				// A point typed first is removed, which leaves the field empty.
				if(indexPoint ==0){
					s.delete(length-1, length);
					return;
				}else{
					// floatLen counts the digits after the first point; "9.555" has 3, so the
					// character at indexPoint+3 is removed, giving "9.55".
					int floatLen = length -indexPoint-1;
					if(floatLen>2){
						s.delete(indexPoint+3, indexPoint+4);
						return;
					}
				}

			}

			// A second point typed later is dropped, so "9.5." returns to "9.5".
			if(value.endsWith(".") && value.substring(0,length-1).contains(".")){
				s.delete(length-1, length);
				return;
			}
			
			// A leading 0 is never kept: typing "0" empties the field, so a value like "0.5"
			// cannot be entered.
			if(length>0 && value.startsWith("0")){
				s.delete(length-1, length);
				return;
			}

		}
		
	};
	
	
}
