/*
 * Shows the store's fund records as a paged one-column pull-to-refresh grid that can be filtered
 * by all, income or expense through a popup. mDetailType, mPageSize and mStartNum hold the query
 * state. Pull-down, pull-up and the popup each update that state before calling
 * getStoreFundsDetail, which signs and posts the query. handleResponse replaces the list on page 1
 * and appends on any later page. A network failure on a later page steps mStartNum back, so the
 * next pull-up asks for the same page again.
 */
package cn.cylelia.manager.module.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.home.adapter.FinanceAdapter;
import cn.cylelia.manager.module.home.bean.FinanceVO;
import cn.cylelia.manager.module.home.view.MyFinancePop;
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
 * 资金明细
 * 
 */
public class MyFinanceActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView>,
		LoadingView.LoadingCallback, MyFinancePop.OnPopListener {

	private PullToRefreshGridView gv_content;

	private LoadingView loadingView;

	private LinearLayout btn_right;

	private TextView tv_titlebarCommon_right;

	/**
	 * Filter code taken from the popup position ("0", "1" or "2"), sent and signed as DetailType.
	 */
	private String mDetailType = "0";

	/**
	 * Rows per page, kept as a string because it is sent and signed as text.
	 */
	private String mPageSize = "20";

	/**
	 * One-based page number sent as toPage; the value 1 means the result replaces the list instead
	 * of extending it.
	 */
	private int mStartNum = 1;

	/**
	 * Backs mAdpater; reassigned on page 1 and extended in place on later pages.
	 */
	private List<FinanceVO> mBeans = new ArrayList<FinanceVO>();

	private TextView tv_store_money;

	private String mStoreMoney;

	private MyFinancePop myFinancePop;

	private FinanceAdapter mAdpater;
	
	private Random random = new Random();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_finance);
		// Balance text from the caller, shown as-is without formatting.
		mStoreMoney = getIntent().getStringExtra("store_money");

		init();

	}

	private void init() {

		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title))
				.setText("资金明细");

		btn_right = (LinearLayout) findViewById(R.id.titlebarCommon_ll_Right);
		btn_right.setOnClickListener(this);

		tv_titlebarCommon_right = (TextView) findViewById(R.id.tv_titlebarCommon_right);

		tv_store_money = (TextView) findViewById(R.id.tv_my_finance_store_money);

		gv_content = (PullToRefreshGridView) findViewById(R.id.gv_my_finance);

		// BOTH lets pull-down reload page 1 and pull-up fetch the next page.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		gv_content.getRefreshableView().setNumColumns(1);

		tv_store_money.setText(mStoreMoney);

		loadingView = (LoadingView) findViewById(R.id.loadingview_my_finance);
		loadingView.setLoadCallback(this);

		myFinancePop = new MyFinancePop(mContext);
		myFinancePop.setOnPopListener(this);

		// The first load passes true so that onStart shows the loading state.
		getStoreFundsDetail(true);

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		mStartNum = 1;
		getStoreFundsDetail(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Example: after two pull-ups from a fresh load, mStartNum is 3 and the request sends
		// toPage 3.
		mStartNum++;
		getStoreFundsDetail(false);
	}

	private void handleResponse(List<FinanceVO> data) {
		// Ends the refresh indicator first, whichever branch follows.
		gv_content.onRefreshComplete();// 退出刷新状态
		// 空判断
		if (data == null) {
			loadingView.loadFailed();
			return;
		}

		// 没有数据的情况
		if (mStartNum == 1) {
			// 首次加载
			if (data.size() == 0) {
				loadingView.loadFailed();
				return;
			}
		} else {
			// 加载更多
			if (data.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
		}

		// 加载成功
		if (mStartNum == 1) {
			// The parsed list itself becomes the backing list, with a new adapter built on it.
			mBeans = data;
			mAdpater = new FinanceAdapter(mContext, mBeans);
			gv_content.setAdapter(mAdpater);
		} else {
			// Appending and then notifying keeps the same adapter and scroll position.
			mBeans.addAll(data);
			mAdpater.notifyDataSetChanged();
		}

		loadingView.loadSuccess();

	}

	@Override
	public void onClickReload() {
	}

	@Override
	public void onPopItemClick(int pos) {

		if (pos == 0) {
			// 全部
			tv_titlebarCommon_right.setText("全部");
		} else if (1 == pos) {
			// 收入
			tv_titlebarCommon_right.setText("收入");
		} else if (2 == pos) {
			// 支出
			tv_titlebarCommon_right.setText("支出");
		}

		// The position becomes the filter code, so pos 2 sends "2". Resetting to page 1 makes the
		// filtered result replace the current rows.
		mDetailType = String.valueOf(pos);
		mStartNum = 1;
		// startNum=1,清除之前的缓存
		getStoreFundsDetail(false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.titlebarCommon_ll_Right:
			// The filter popup opens anchored to the right title button.
			myFinancePop.showPopupWindow(btn_right);
			break;

		}

	}
	
	/**
	 * 资金详情
	 */
	private void getStoreFundsDetail(final boolean showloading){
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		String text =null;
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("DetailType");
		list.add("PageSize");
		list.add("toPage");
		list = SortUtil.listSort(list);
		
		// 按排序后的参数名拼接签名串
		StringBuilder sb = new StringBuilder();
		// Ten names are handled. The three query fields are signed with their current values, for
		// example "toPage_3&".
		for(String str : list){
			if(str.equals("b_app_id")){
				sb.append("b_app_id_YOUR_APP_ID&");
			}else
			if(str.equals("b_token_id")){
				sb.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else
			if(str.equals("b_timestamp")){
				sb.append("b_timestamp_"+timestamp+"&");
			}else
			if(str.equals("b_nonce")){
				sb.append("b_nonce_"+nonce+"&");
			}else
			if(str.equals("b_version")){
				sb.append("b_version_"+AppConfig.APP_VERSION+"&");
			}else
			if(str.equals("b_device_id")){
				sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
			}else
			if(str.equals("b_app_key")){
				sb.append("b_app_key_YOUR_APP_KEY&");
			}else
			if(str.equals("DetailType")){
				sb.append("DetailType_"+mDetailType+"&");
			}else
			if(str.equals("PageSize")){
				sb.append("PageSize_"+mPageSize+"&");
			}else
			if(str.equals("toPage")){
				sb.append("toPage_"+mStartNum+"&");
			}
		}
		 // Removes the final '&'.
		 text = sb.toString().substring(0,sb.toString().length()-1);
		// The body fields are encoded as UTF-8.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp",timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(text));
		// The query values are sent in the body as well as signed, so both must come from the same
		// fields.
		params.addBodyParameter("DetailType", mDetailType);
		params.addBodyParameter("PageSize", mPageSize);
		params.addBodyParameter("toPage", String.valueOf(mStartNum));
		
		HttpClientUtils.getStoreFundsDetail(mContext, params, new RequestCallBack<String>(){

			@Override
			public void onStart() {
				if (showloading) {
					loadingView.loading();// 正在加载
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					List<FinanceVO> data = JSON.parseArray(response.data,
							FinanceVO.class);
					// The list is handled before any new token_id is stored.
					handleResponse(data);
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					loadingView.loadFailed();// 加载失败
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				gv_content.onRefreshComplete();// 退出刷新状态
				// Steps back a failed later page. For example, a failed pull-up from 2 to 3 resets
				// mStartNum to 2, so the next pull-up requests 3 again; page 1 stays at 1.
				if (mStartNum > 1) {
					mStartNum--;
				}
				loadingView.loadFailed();// 网络请求失败
				
			}
			
		});
	}
	
}
