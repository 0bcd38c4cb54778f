/*
 * Shows a paged, pull-to-refresh list of records loaded through a signed POST request whose only
 * business parameter is page_no. getEquilibrateList builds sorted "name_value&" pairs, hashes them
 * with MD5Util into b_sign, and posts the request. Its callback parses the envelope's data as a
 * JSON array and passes the list, or null on any failure, to handleResponse. mStartNum is shared
 * by every path: pull-down and reload set it to 1, pull-up increments it, and handleResponse rolls
 * it back when a later page fails.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoShakeCarManagePZDetailAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarManagePZDetailVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * 摇车的平账明细
 * 
 */
public class LetaoShakeCarManagePZDtailActivity extends BaseActivity implements
		OnClickListener, LoadingCallback, OnRefreshListener2<ListView> {
	// 加载视图
	private LoadingView loadingView;
	// 内容布局
	private PullToRefreshListView lv_content;

	// 下拉列表适配器
	private LetaoShakeCarManagePZDetailAdapter mAdpater;
	/**
	 * After page 1 this is the list the adapter holds, so later pages are appended to it in place.
	 */
	private List<LetaoShakeCarManagePZDetailVO> mBeans = new ArrayList<LetaoShakeCarManagePZDetailVO>();

	// 开始页码
	private int mStartNum = 1;

	// 用于生成随机数字
	private Random random = new SecureRandom();
	/**
	 * Formats the current time into the 14-digit stamp used in both the signature and the body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_shake_car_manage_pz_detail);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("平账明细");
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
		lv_content.setMode(Mode.BOTH);
		lv_content.setOnRefreshListener(this);

		loadingView = (LoadingView) findViewById(R.id.loadingview_common);
		loadingView.setLoadCallback(this);
		getEquilibrateList(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStartNum = 1;
		getEquilibrateList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStartNum++;
		getEquilibrateList(false);
	}

	// 处理响应数据
	private void handleResponse(List<LetaoShakeCarManagePZDetailVO> beans) {
		// The refresh indicator is stopped first, so every return path below leaves the list idle.
		lv_content.onRefreshComplete();
		if (beans == null) {
			// A failed later page silently steps back (say, 4 to 3) so the next pull-up retries
			// the same page; the current list stays visible.
			if (mStartNum > 1) {
				mStartNum--;
				return;
			}
			loadingView.loadFailedsetContent();
			return;
		}
		if (mStartNum == 1) {
			// An empty first page is shown with the failure view rather than as an empty list.
			if (beans.size() == 0) {
				loadingView.loadFailedsetContent();
				return;
			}

		} else {
			// An empty later page only shows a toast; appending nothing leaves the list unchanged.
			if (beans.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
		}
		// Page 1 replaces both the list and the adapter; later pages reuse the existing adapter.
		if (mStartNum == 1) {
			this.mBeans = beans;
			mAdpater = new LetaoShakeCarManagePZDetailAdapter(mContext,
					this.mBeans);
			lv_content.setAdapter(mAdpater);
		} else {
			this.mBeans.addAll(beans);
			mAdpater.notifyDataSetChanged();
		}
		loadingView.loadSuccess();
	}

	// 获取平账明细
	private void getEquilibrateList(final boolean showLoading) {
		// 生成随机数字
		String mRandom = String.valueOf(random.nextInt(10));
		Date curDate = new Date(System.currentTimeMillis());
		// This timestamp, together with the single-digit nonce above, is reused in both the signed
		// string and the body so they match.
		String timesmap = sdfYear.format(curDate);

		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("page_no");
		// The order SortUtil.listSort returns fixes the order of pairs in the signed string. A new
		// parameter must be added here, in the branches below, and to params.
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : list) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timesmap + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + mRandom + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (string.equals("page_no")) {
				sb.append("page_no_" + mStartNum + "&");
			}
		}

		// Removes the trailing '&' left by the loop before hashing.
		String result = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timesmap);
		params.addBodyParameter("b_nonce", mRandom);
		// b_app_id, b_version, b_device_id and b_app_key are only signed; of the signed keys, only
		// the token, timestamp, nonce and page number are posted.
		params.addBodyParameter("b_sign", MD5Util.MD5(result));
		params.addBodyParameter("page_no", String.valueOf(mStartNum));
		HttpClientUtils.getEquilibrateList(mContext,params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Only the first load and reload show the loading view.
				if (showLoading) {
					loadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result,
							Response.class);
					// The data field is a JSON string holding an array, so it is parsed separately
					// into the record list.
					List<LetaoShakeCarManagePZDetailVO> bean = JSON.parseArray(
							response.data, LetaoShakeCarManagePZDetailVO.class);
					handleResponse(bean);
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id",
								response.token_id);
					}
				} catch (Exception e) {
					// Any exception is handled like a network failure, including the page
					// rollback.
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
		// 重新加载
		mStartNum = 1;
		// Page 1 with the loading view, so a successful reload replaces the list and hides the
		// failure view.
		getEquilibrateList(true);
	}

}
