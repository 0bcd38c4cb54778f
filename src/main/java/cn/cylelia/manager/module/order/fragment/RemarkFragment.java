/*
 * Fetches an order's flow-detail entries and shows them in a list, with a loading view showing
 * loading, failed, empty or loaded states. onCreateView reads the order number from the arguments
 * and, on first creation, init wires the views and starts the request. getRemarkDetailInfo signs
 * the request parameters with an MD5 digest and posts them; its callback parses the reply and
 * passes the entries to handleResponseData, which picks the loading view's state. A token_id
 * returned by the server replaces the stored one, so the next request signs and sends the new
 * token.
 */
package cn.cylelia.manager.module.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.order.adapter.RemarkDetailAdapter;
import cn.cylelia.manager.module.order.bean.OrderFlowDetailVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * Registered as the LoadingView's callback, so a reload tap re-runs the same signed request.
 */
public class RemarkFragment extends BaseFragment implements LoadingView.LoadingCallback {
	private LoadingView mLoadingView;
	private PullToRefreshListView lv_remark_content;
	private String mOrderNum;
	/**
	 * Goes into both the signature string and the detailType body parameter; nothing here changes
	 * it, so every request asks for type 3.
	 */
	private int mDetailType = 3;
	private Random random = new Random();
	/**
	 * Gives a 14-digit year-to-second timestamp; one formatted string is used for both the
	 * signature and the body so they match.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read on every onCreateView, even when the root view is reused; an arguments bundle
		// without it leaves mOrderNum null.
		mOrderNum = (String) getArguments().get("order_num");
		// Inflation and the first request happen only once; a reused root view keeps its list and
		// sends no second request.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_remark, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void init() {
		lv_remark_content = (PullToRefreshListView) findViewById(R.id.lv_remark_content);
		// Pull-to-refresh is off, so the loading view's reload is the only way to fetch again.
		lv_remark_content.setMode(PullToRefreshBase.Mode.DISABLED);
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);

		getRemarkDetailInfo(true);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * A null list shows the failed state, an empty list the failed-with-content state, and
	 * otherwise a fresh adapter replaces any earlier one.
	 */
	private void handleResponseData(List<OrderFlowDetailVO> orderFlowDetailVOs) {
		if (orderFlowDetailVOs == null) {
			mLoadingView.loadFailed();
		} else {
			if(orderFlowDetailVOs.size() == 0){
				mLoadingView.loadFailedsetContent();
			}else{
				lv_remark_content.setAdapter(new RemarkDetailAdapter(mContext,
						orderFlowDetailVOs));
				mLoadingView.loadSuccess();
			}
		}
	}

	@Override
	public void onClickReload() {

		getRemarkDetailInfo(true);
	}

	@SuppressWarnings("deprecation")
	private void getRemarkDetailInfo(final boolean showLoading) {

		// The nonce is a single digit from 0 to 9.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> signList = new ArrayList<String>();
		signList.add("b_app_id");
		signList.add("b_token_id");
		signList.add("b_timestamp");
		signList.add("b_nonce");
		signList.add("b_version");
		signList.add("b_device_id");
		signList.add("b_app_key");
		signList.add("ordercode");
		signList.add("detailType");

		// Build the sorted "key_value&..." string whose MD5 is sent as b_sign
		List<String> sortedList = SortUtil.listSort(signList);
		StringBuilder sb = new StringBuilder();
		for (String key : sortedList) {
			// Each sorted key appends "key_value&", e.g. "detailType_3&"; a key with no branch
			// here would add nothing.
			if (key.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (key.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY" + "&");
			} else if (key.equals("ordercode")) {
				sb.append("ordercode_" + mOrderNum + "&");
			} else if (key.equals("detailType")) {
				sb.append("detailType_" + mDetailType + "&");
			}
		}

		// Drops the trailing '&'; signList always has entries, so the builder is never empty here.
		String sign = sb.toString().substring(0, sb.toString().length() - 1);
		// b_app_id, b_version, b_device_id and b_app_key are part of the signature but are not
		// added as body parameters.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("ordercode", mOrderNum);
		params.addBodyParameter("detailType", String.valueOf(mDetailType));
		HttpClientUtils.getOrderFlowDetail(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (showLoading) {
							mLoadingView.loading();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> paramResponseInfo) {
						// Any exception while parsing the reply, or inside handleResponseData,
						// ends in the failed state instead of escaping the callback.
						try {
							Response response = JSON.parseObject(
									paramResponseInfo.result, Response.class);
							List<OrderFlowDetailVO> orderFlowDetailVOs = JSON
									.parseArray(response.data,
											OrderFlowDetailVO.class);
							handleResponseData(orderFlowDetailVOs);
							// An empty or missing token leaves the stored token_id unchanged.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							mLoadingView.loadFailed();
						}
					}

					@Override
					public void onFailure(HttpException paramHttpException,
							String paramString) {
						// A network failure shows the failed state, from which onClickReload
						// retries.
						mLoadingView.loadFailed();
					}
				});

	}
}
