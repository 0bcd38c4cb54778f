/*
 * Shows one paged grid of either winners or sign-ups for an activity, chosen by the "bwc_type"
 * extra (2 if absent). mStartNum is the page index shared by the refresh handlers, the request
 * builder and handleResponse. Pull-down and reload reset it to 1, and pull-up raises it before
 * requesting. handleResponse steps it back when a later page fails or comes back empty. Requests
 * are signed as on the home screen, with type and pageIndex added to both the signed string and
 * the body.
 */
package cn.cylelia.manager.letao_module.bwc.ui;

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
import cn.cylelia.manager.letao_module.bwc.adapter.LetaoBwcSignWinAdapter;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcSignWinItemVO;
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
 * 中奖人和报名人列表
 */
public class LetaoBwcSignWinItemActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView>, LoadingView.LoadingCallback {

	private String mTitle;
	private String mBwc_id;

	private PullToRefreshGridView gv_content;

	private LetaoBwcSignWinAdapter mAdapter;

	/**
	 * Page 1 replaces this list with the parsed one and hands it to a new adapter; later pages are
	 * appended to it.
	 */
	private List<LetaoBwcSignWinItemVO> mBeans = new ArrayList<LetaoBwcSignWinItemVO>();

	private LoadingView mLoadingView;

	/**
	 * 1 means winners and 2 means sign-ups, as passed by the home screen.
	 */
	private int mMoreType;
	/**
	 * A 1-based page index; its value at call time is both signed and sent.
	 */
	private int mStartNum = 1;

	private Random random = new Random();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_bwc_sign_win_item);
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("title");
		mBwc_id = intent.getStringExtra("bwc_id");
		mMoreType = intent.getIntExtra("bwc_type", 2);
		init();
		getWinnerAndSignList(true);
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText(mTitle);

		gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
		// BOTH: pulling down reloads page 1, pulling up requests the next page.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);

		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * null means the request or parsing failed. The page number decides whether a failure or an
	 * empty result shows the failed view (page 1) or just rolls the page back (later pages).
	 */
	private void handleResponse(List<LetaoBwcSignWinItemVO> beans) {
		gv_content.onRefreshComplete();

		if (beans == null) {//请求或解析失败
			// A later page failed: step back so the next pull-up asks for the same page again,
			// leaving the shown list and loading view as they were. For example, with pages 1 and
			// 2 shown, pull-up sets 3, and the failure returns it to 2.
			if (mStartNum > 1) {
				mStartNum--;
				return;
			}
			mLoadingView.loadFailedsetContent();
			return;
		} else {
			if (mStartNum == 1) {//首次加载
				// An empty first page is shown the same way as a failure.
				if (beans.size() == 0) {//没有数据
					mLoadingView.loadFailedsetContent();
					return;
				}
			} else {
				if (beans.size() == 0) {//没有更多数据
					// Same rollback as a failure, plus a toast that there is no more data; for
					// example, page 4 empty puts mStartNum back to 3.
					mStartNum--;
					ToastUtil.showToast(mContext, R.string.alert_no_more_data);
					return;
				}
			}
		}

		// Page 1 rebuilds the adapter around the new list. Later pages append to mBeans and notify
		// the existing adapter.
		if (mStartNum == 1) {
			mBeans = beans;
			mAdapter = new LetaoBwcSignWinAdapter(mContext, mBeans);
			gv_content.setAdapter(mAdapter);
		} else {
			mBeans.addAll(beans);
			mAdapter.notifyDataSetChanged();
		}

		mLoadingView.loadSuccess();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Set before the request, because the request reads mStartNum when it builds the signature
		// and body.
		mStartNum = 1;
		getWinnerAndSignList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Raised before requesting; handleResponse undoes this on failure or an empty page.
		mStartNum++;
		getWinnerAndSignList(false);
	}

	private void getWinnerAndSignList(final boolean isload) {
		String rand_num = String.valueOf(random.nextInt(10));
		Date nowDate = new Date();
		String timestamp = sdfYear.format(nowDate);

		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("id");
		// Beyond the shared keys, type and pageIndex are signed; each has a branch below and is
		// also sent in the body.
		list.add("type");
		list.add("pageIndex");

		List<String> appStringList = SortUtil.listSort(list);

		// 按排序后的键拼接签名串
		StringBuilder stringB = new StringBuilder();
		for (String key : appStringList) {
			if (key.equals("b_app_id")) {
				stringB.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				stringB.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				stringB.append("b_timestamp_" + timestamp + "&");
			} else if (key.equals("b_nonce")) {
				stringB.append("b_nonce_" + rand_num + "&");
			} else if (key.equals("b_version")) {
				stringB.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				stringB.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				stringB.append("b_app_key_YOUR_APP_KEY&");
			} else if (key.equals("id")) {
				stringB.append("id_" + mBwc_id + "&");
			} else if (key.equals("type")) {
				stringB.append("type_" + mMoreType + "&");
			} else if (key.equals("pageIndex")) {
				stringB.append("pageIndex_" + mStartNum + "&");
			}
		}

		String temp = stringB.toString();
		String signSource = temp.substring(0, temp.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", rand_num);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

		params.addBodyParameter("id", mBwc_id);
		params.addBodyParameter("type", String.valueOf(mMoreType));
		params.addBodyParameter("pageIndex", String.valueOf(mStartNum));

		HttpClientUtils.getBwcMemberList(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				if (isload) {
					mLoadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// Here data is parsed as an array of items rather than a single object.
					List<LetaoBwcSignWinItemVO> response_obj = JSON.parseArray(response.data, LetaoBwcSignWinItemVO.class);
					handleResponse(response_obj);
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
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
		// Reload always restarts from page 1 with the full-screen loading view.
		mStartNum = 1;
		getWinnerAndSignList(true);
	}
}
