/*
 * Shows the shop's orders in a one-column pull-to-refresh grid, fetched 20 at a time from
 * HttpClientUtils.getShopIndex. Each request is signed the same way as in BusinessFragment, with
 * state 3, index, size and user_id added. mStartNum is the page index every path shares:
 * pull-down, reload and becoming visible reset it to 1, pull-up raises it before the request, and
 * each failure path lowers it again so the same page is requested next time. handleData replaces
 * the list and adapter for page 1 and appends to mBeans for later pages.
 */
package cn.cylelia.manager.module.nearby.store.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.nearby.store.adapter.GoodsAdapter;
import cn.cylelia.manager.module.nearby.store.bean.GoodsInfo;
import cn.cylelia.manager.module.nearby.store.bean.GoodsInfoS;
import cn.cylelia.manager.utils.DeviceUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 功能描述：卖家中心-订单列表
 */
public class GoodsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2,
		LoadingView.LoadingCallback
{
	// Views
	private PullToRefreshGridView gv_content;
	private GoodsAdapter mGoodsAdapter;
	private LoadingView mLoadingView;
	// Datas
	private int mStartNum = 1;
	private String shop_id;
	/**
	 * Backing list handed to GoodsAdapter. On page 1 the response list itself becomes mBeans, so
	 * later pages append into that same list.
	 */
	private List<GoodsInfo> mBeans = new ArrayList<>();
	private Random random = new Random();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflation and init run only on the first call; later onCreateView calls reuse mRootView
		// without refetching.
		if(null == mRootView)
		{
			mRootView = inflater.inflate(R.layout.fragment_goods, null);
			
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void init()
	{
		shop_id = SharePre.getInstance(mContext).getValue("belong_mendian", "0");
		gv_content = (PullToRefreshGridView)findViewById(R.id.gv_content);
		// Mode.BOTH enables both pull-down, which reloads page 1, and pull-up, which loads the
		// next page, through the OnRefreshListener2 callbacks below.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		// A single column makes the grid behave as a plain list.
		gv_content.getRefreshableView().setNumColumns(1);
	
		mLoadingView = (LoadingView)findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);
		mLoadingView.loading();
		
		getShopIndexData();
	}
	
	/**
	 * A null list is treated as a failure and undoes the page step: a pull-up from page 2 to 3
	 * that returns null sets mStartNum back to 2. An empty page 1 shows the empty state. An empty
	 * later page only shows a toast and keeps the raised mStartNum, so the next pull-up asks for
	 * the page after it.
	 */
	private void handleData(List<GoodsInfo> beans)
	{
		if(null == beans)
		{
			mLoadingView.loadFailed();
			gv_content.onRefreshComplete();
			if(mStartNum > 1) mStartNum--;
			return;
		}
		if(1 == mStartNum)
		{
			if(0 == beans.size())
			{
				mLoadingView.loadEmptyData();
				gv_content.onRefreshComplete();
				return;
			}
		}
		else
		{
			if(0 == beans.size())
			{
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
		}
		
		// Page 1 swaps in a fresh adapter over the new list, which drops earlier pages. Later
		// pages append and only notify the existing adapter, so page 1 must already have created
		// mGoodsAdapter.
		if(1 == mStartNum)
		{
			mBeans = beans;
			mGoodsAdapter = new GoodsAdapter(mContext, mBeans);
			gv_content.setAdapter(mGoodsAdapter);
		}
		else
		{
			mBeans.addAll(beans);
			mGoodsAdapter.notifyDataSetChanged();
		}
		
		// The pull indicator and the loading view are both finished on every normal path, so
		// neither is left spinning.
		gv_content.onRefreshComplete();
		mLoadingView.loadSuccess();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		// Resets to the first page; handleData then replaces the whole list.
		mStartNum = 1;
		getShopIndexData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		// The page is raised before the request so the signed index already names the next page.
		mStartNum++;
		getShopIndexData();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		if(!hidden)
		{
			// When the parent shows this tab again, toCancel is called and the list restarts from
			// page 1.
			HttpClientUtils.toCancel();
			
			mStartNum = 1;
			getShopIndexData();
		}
	}
	
	// 首页基本数据
	private void getShopIndexData()
	{
		// One-digit nonce, 0 to 9, shared by the signature and the b_nonce field.
		String random_str = String.valueOf(random.nextInt(10));// 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);// 时间戳
		// 待排序原字段
		List<String> list_source = new ArrayList<>();
		// shopid, state, index, size, shoptype and user_id are both signed and sent. b_app_id,
		// b_version, b_device_id and b_app_key are only signed.
		list_source.add("b_app_id");
		list_source.add("b_token_id");
		list_source.add("b_timestamp");
		list_source.add("b_nonce");
		list_source.add("b_version");
		list_source.add("b_device_id");
		list_source.add("b_app_key");
		list_source.add("shopid");
		list_source.add("state");
		list_source.add("index");
		list_source.add("size");
		list_source.add("shoptype");
		list_source.add("user_id");
		// 排序后字符串
		List<String> list_result = SortUtil.listSort(list_source);
		StringBuilder builder = new StringBuilder();
		for (String str : list_result)
		{
			if(str.equals("b_app_id"))
			{
				builder.append("b_app_id_YOUR_APP_ID&");
			}
			else if(str.equals("b_token_id"))
			{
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
			else if(str.equals("state"))
			{
				builder.append("state_3&");
			}
			else if(str.equals("index"))
			{
				// index is read at signing time, so it matches the page value placed in the body
				// below.
				builder.append("index_" + String.valueOf(mStartNum) + "&");
			}
			else if(str.equals("size"))
			{
				builder.append("size_20&");
			}
			else if(str.equals("shoptype"))
			{
				builder.append("shoptype_1&");
			}
			else if(str.equals("user_id"))
			{
				// user_id comes from the uid preference and is read again for the body, so both
				// reads give the same value.
				builder.append("user_id_" + SharePre.getInstance(mContext).getValue("uid", "") + "&");
			}
		}
		// 去掉末尾的&
		String sign_str = builder.toString().substring(0, builder.toString().length() - 1);
		// 请求参数
		RequestParams params = new RequestParams();
		// Body values must equal the signed ones, and b_sign is the MD5 of the joined string
		// without its trailing &.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", random_str);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));
		params.addBodyParameter("shopid", shop_id);
		params.addBodyParameter("state", "3");
		params.addBodyParameter("index", String.valueOf(mStartNum));
		params.addBodyParameter("size", "20");
		params.addBodyParameter("shoptype", "1");
		params.addBodyParameter("user_id", SharePre.getInstance(mContext).getValue("uid", ""));
		
		HttpClientUtils.getShopIndex(mContext, params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> info)
			{
				try
				{
					// A null data object throws here and is handled by the catch as a failed page.
					// A null list inside data reaches handleData, which handles it the same way.
					GoodsInfoS goodsInfoS = JSON.parseObject(info.result, GoodsInfoS.class);
					handleData(goodsInfoS.data.list);
					if(!TextUtils.isEmpty(goodsInfoS.token_id))
						SharePre.getInstance(mContext).setValue("token_id", goodsInfoS.token_id);
				}
				catch(Exception e)
				{
					// Same rollback as onFailure: stop the pull indicator, mark the load failed
					// and step the page back.
					mLoadingView.loadFailed();
					gv_content.onRefreshComplete();
					if(mStartNum > 1) mStartNum--;
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg)
			{
				mLoadingView.loadFailed();
				gv_content.onRefreshComplete();
				if(mStartNum > 1) mStartNum--;
			}
		});
	}

	/**
	 * Reload always restarts from page 1, even when the failed request was for a later page.
	 */
	@Override
	public void onClickReload()
	{
		mLoadingView.loading();
		mStartNum = 1;
		getShopIndexData();
	}
}
