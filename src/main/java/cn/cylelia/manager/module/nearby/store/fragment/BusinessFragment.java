/*
 * Loads a shop's turnover figures and shows them in twelve text views, three per row for four
 * rows. Every fetch runs through getBusinessData, which builds an MD5 signature over sorted
 * key_value pairs and posts it to HttpClientUtils.getShopTurnoverInfo. The JSON reply is parsed
 * into BusinessS, and handleResponse spreads its first four Business rows over the views. init and
 * onClickReload put the LoadingView into loading before a fetch, and the callbacks set it to
 * success or failed. A token_id returned by the server replaces the stored one, so the next
 * request signs with the new token.
 */
package cn.cylelia.manager.module.nearby.store.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.nearby.store.bean.Business;
import cn.cylelia.manager.module.nearby.store.bean.BusinessS;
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
 * 功能描述：卖家中心-经营数据
 */
public class BusinessFragment extends BaseFragment implements LoadingView.LoadingCallback
{
	// Views
	private TextView tv_ordernum_day;
	private TextView tv_ordernum_upday;
	private TextView tv_ordernum_mouth;
	private TextView tv_ordernum_upmouth;
	private TextView tv_orderprice_day;
	private TextView tv_orderprice_upday;
	private TextView tv_orderprice_mouth;
	private TextView tv_orderprice_upmouth;
	private TextView tv_fare_day;
	private TextView tv_fare_upday;
	private TextView tv_fare_mouth;
	private TextView tv_fare_upmouth;
	private LoadingView mLoadingView;
	// Datas
	private String shop_id;
	/**
	 * Source of the one-digit nonce, 0 to 9, that is both signed and sent with each request.
	 */
	private Random random = new Random();
	/**
	 * Formats the current time as a 14-digit yyyyMMddHHmmss string used as b_timestamp in both the
	 * signature and the body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflation and init run only while mRootView is still null, so later onCreateView calls
		// reuse the existing root and do not refetch.
		if(null == mRootView)
		{
			mRootView = inflater.inflate(R.layout.fragment_business, null);
			
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void init()
	{
		// Shop id comes from the belong_mendian preference, defaulting to "0", and stays fixed for
		// this instance because init runs once.
		shop_id = SharePre.getInstance(mContext).getValue("belong_mendian", "0");
		tv_ordernum_day = (TextView)findViewById(R.id.busin_tv_ordernum_day);
		tv_ordernum_upday = (TextView)findViewById(R.id.busin_tv_ordernum_upday);
		tv_ordernum_mouth = (TextView)findViewById(R.id.busin_tv_ordernum_mouth);
		tv_ordernum_upmouth = (TextView)findViewById(R.id.busin_tv_ordernum_upmouth);
		tv_orderprice_day = (TextView)findViewById(R.id.busin_tv_orderprice_day);
		tv_orderprice_upday = (TextView)findViewById(R.id.busin_tv_orderprice_upday);
		tv_orderprice_mouth = (TextView)findViewById(R.id.busin_tv_orderprice_mouth);
		tv_orderprice_upmouth = (TextView)findViewById(R.id.busin_tv_orderprice_upmouth);
		tv_fare_day = (TextView)findViewById(R.id.busin_tv_fare_day);
		tv_fare_upday = (TextView)findViewById(R.id.busin_tv_fare_upday);
		tv_fare_mouth = (TextView)findViewById(R.id.busin_tv_fare_mouth);
		tv_fare_upmouth = (TextView)findViewById(R.id.busin_tv_fare_upmouth);
		
		// The loading view must be bound and set to loading before getBusinessData runs, because
		// both response callbacks call loadSuccess or loadFailed on it.
		mLoadingView = (LoadingView)findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);
		mLoadingView.loading();
		
		getBusinessData();
	}
	
	/**
	 * Expects at least four rows in fixed order: index 0 fills the day views, 1 upday, 2 mouth and
	 * 3 upmouth. All four get calls run before any setText, so a null list or one with three rows
	 * throws before any view changes and ends in loadFailed.
	 */
	private void handleResponse(List<Business> list)
	{
		// Success is signalled first; the catch below overrides it with failed if the rows cannot
		// be read.
		mLoadingView.loadSuccess();
		try
		{
			Business business_day = list.get(0);
			Business business_upday = list.get(1);
			Business business_mouth = list.get(2);
			Business business_upmouth = list.get(3);
			
			tv_ordernum_day.setText(business_day.order_num);
			tv_orderprice_day.setText(business_day.order_money);
			tv_fare_day.setText(business_day.end_money_send);
			tv_ordernum_upday.setText(business_upday.order_num);
			tv_orderprice_upday.setText(business_upday.order_money);
			tv_fare_upday.setText(business_upday.end_money_send);
			tv_ordernum_mouth.setText(business_mouth.order_num);
			tv_orderprice_mouth.setText(business_mouth.order_money);
			tv_fare_mouth.setText(business_mouth.end_money_send);
			tv_ordernum_upmouth.setText(business_upmouth.order_num);
			tv_orderprice_upmouth.setText(business_upmouth.order_money);
			tv_fare_upmouth.setText(business_upmouth.end_money_send);
		}
		catch(Exception e) 
		{
			mLoadingView.loadFailed();
		}
		
	}

	/**
	 * LoadingView calls this after a failure; it shows loading again and repeats the same signed
	 * request.
	 */
	@Override
	public void onClickReload()
	{
		mLoadingView.loading();
		getBusinessData();
	}

	/**
	 * Fires when the parent switches tabs with hide and show. HttpClientUtils.toCancel is called
	 * before refetching, and the loading view is not reset to loading on this path.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		if(!hidden)
		{
			HttpClientUtils.toCancel();
			
			getBusinessData();
		}
	}
	
	// 经营数据
	private void getBusinessData()
	{
		// The same nonce string goes into the signature and into the b_nonce body field.
		String random_str = String.valueOf(random.nextInt(10));// 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);// 时间戳
		// 待排序原字段
		List<String> list_source = new ArrayList<>();
		// These are the keys that take part in the signature. b_app_id, b_version, b_device_id and
		// b_app_key are signed but not sent in the body.
		list_source.add("b_app_id");
		list_source.add("b_token_id");
		list_source.add("b_timestamp");
		list_source.add("b_nonce");
		list_source.add("b_version");
		list_source.add("b_device_id");
		list_source.add("b_app_key");
		list_source.add("shopid");
		list_source.add("shoptype");
		// 排序后字符串
		List<String> list_result = SortUtil.listSort(list_source);
		StringBuilder builder = new StringBuilder();
		// Each sorted key becomes key_value&, so the signed string follows SortUtil's key order,
		// for example ending in shopid_0&shoptype_1& when the default shop id is used. A key added
		// to list_source without a branch here is left out of the signature.
		for (String str : list_result)
		{
			if(str.equals("b_app_id"))
			{
				builder.append("b_app_id_YOUR_APP_ID&");
			}
			else if(str.equals("b_token_id"))
			{
				// The token is read fresh from preferences on every call, so a token_id saved by
				// the previous response is the one that gets signed.
				builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");	
			}
			else if(str.equals("b_timestamp"))
			{
				builder.append("b_timestamp_" + b_timestamp + "&");
			}
			else if(str.equals("b_nonce"))
			{
				builder.append("b_nonce_" + random_str + "&");
			}
			else if(str.equals("b_version"))
			{
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			}
			else if(str.equals("b_device_id"))
			{
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			}
			else if(str.equals("b_app_key"))
			{
				builder.append("b_app_key_YOUR_APP_KEY&");
			}
			else if(str.equals("shopid"))
			{
				builder.append("shopid_" + shop_id + "&");
			}
			else if(str.equals("shoptype"))
			{
				builder.append("shoptype_1&");
			}
		}
		// 去掉末尾的&
		String sign_str = builder.toString().substring(0, builder.toString().length() - 1);
		// 请求参数
		RequestParams params = new RequestParams();
		// Body values must match the signed ones exactly: token, timestamp, nonce, shopid and
		// shoptype 1 are the same strings used above, and b_sign is the MD5 of the joined string
		// with its trailing & removed.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", random_str);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));
		params.addBodyParameter("shopid", shop_id);
		params.addBodyParameter("shoptype", "1");
		
		HttpClientUtils.getShopTurnoverInfo(mContext, params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> info)
			{
				try
				{
					// A parse error or a null businessS throws here and is caught below as a
					// failure, and token_id is not updated. handleResponse catches its own errors,
					// so a short row list still lets the token be saved.
					BusinessS businessS = JSON.parseObject(info.result, BusinessS.class);
					handleResponse(businessS.data);
					// Only a non-empty token replaces the stored one; an empty or missing token_id
					// keeps the old value.
					if(!TextUtils.isEmpty(businessS.token_id))
						SharePre.getInstance(mContext).setValue("token_id", businessS.token_id);
				} 
				catch (Exception e)
				{
					mLoadingView.loadFailed();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg)
			{
				// On a network failure only the loading view changes, and the previous figures
				// stay in the text views.
				mLoadingView.loadFailed();
			}
		});
	}
}
