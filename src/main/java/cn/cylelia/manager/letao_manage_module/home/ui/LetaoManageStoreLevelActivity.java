/*
 * Shows a store's level details, loaded from the server for the store id passed in the "store_id"
 * extra. onCreate binds the views and init starts getStoreLevelDetail at once. That method builds
 * a signature: it sorts the parameter names, joins "name_value&" pairs, drops the last ampersand
 * and hashes the result with MD5Util. It then posts a subset of the values together with that
 * sign. The response's data field is parsed into LetaoManageStoreLevelDetailVO, and
 * handleRequestData fills the name, the coloured level badge, the tips and two lists. Success or
 * failure is reported through LoadingView, whose reload callback repeats the request.
 */
package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.adapter.LetaoManageStoreLevelAdapter;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageStoreLevelDetailVO;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 小店级别详情
 */
public class LetaoManageStoreLevelActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback{

	private HeightFixedListView lv_one;
	private HeightFixedListView lv_two;
	private TextView tv_name;
	private TextView tv_level;
	private TextView tv_tips_one;
	private TextView tv_tips_two;
	private TextView tv_tips_three;
	private LoadingView mLoadingView;
	private Random random = new SecureRandom();// 随机数
	/**
	 * Formats the request timestamp as fourteen digits, from year down to seconds.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	private String mStoreId;
	/**
	 * Set only by a parsed response; until then it is null, and tapping the level badge does
	 * nothing.
	 */
	private String mLevelinstructionUrl;// 小店等级说明页面url

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_manage_store_level);
		// If the extra is absent this is null, and string concatenation puts the text "null" into
		// the signed string.
		mStoreId = getIntent().getStringExtra("store_id");
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("小店级别");
		tv_name = (TextView) findViewById(R.id.tv_letao_manage_store_level_name);
		tv_level = (TextView) findViewById(R.id.tv_letao_manage_store_level);
		tv_tips_one = (TextView) findViewById(R.id.lv_letao_manage_store_level_tips_one);
		tv_tips_two = (TextView) findViewById(R.id.lv_letao_manage_store_level_tips_two);
		tv_tips_three = (TextView) findViewById(R.id.lv_letao_manage_store_level_tips_three);
		tv_level.setOnClickListener(this);
		lv_one = (HeightFixedListView) findViewById(R.id.lv_letao_manage_store_level_one);
		lv_two = (HeightFixedListView) findViewById(R.id.lv_letao_manage_store_level_two);
		mLoadingView = (LoadingView) findViewById(R.id.common_loading_view);
		mLoadingView.setLoadCallback(this);
		getStoreLevelDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.tv_letao_manage_store_level:
			// Guards against taps before any response has arrived or when the response carried no
			// URL.
			if (!TextUtils.isEmpty(mLevelinstructionUrl)) {
				startActivity(new Intent(mContext, WebSiteActivity.class).putExtra("url", mLevelinstructionUrl));
			}
			break;
		default:
			break;
		}
	}

	private void handleRequestData(LetaoManageStoreLevelDetailVO data){
		if (data != null) {
			// A null StoreLevelMain or StoreLevelLess, a colour string Color.parseColor rejects,
			// or a badge background that is not a GradientDrawable throws here; the failure state
			// is then shown, but fields assigned before the throw, such as the URL, keep their
			// values.
			try {
				// 内容页面
				mLevelinstructionUrl = data.LevelinstructionUrl;
				tv_name.setText(data.StoreName);
				tv_level.setText(data.StoreLevelName);
				// The layout must give the level badge a shape drawable background, otherwise this
				// cast throws.
				GradientDrawable myGrad=(GradientDrawable)tv_level.getBackground();//获取shape对象
				myGrad.setColor(Color.parseColor(data.StoreLevelColor));//设置颜色
				tv_tips_one.setText(data.StoreLevelMain.title);
				tv_tips_two.setText(data.StoreLevelMain.remark);
				tv_tips_three.setText(data.StoreLevelLess.title);
				lv_one.setAdapter(new LetaoManageStoreLevelAdapter(mContext, data.StoreLevelMain.list));
				lv_two.setAdapter(new LetaoManageStoreLevelAdapter(mContext, data.StoreLevelLess.list));
				mLoadingView.loadSuccess();
			} catch (Exception e) {
				mLoadingView.loadFailedsetContent();
			}
		} else {
			mLoadingView.loadFailedsetContent();
		}
	}

	/**
	 * 获取小店级别详情
	 */
	private void getStoreLevelDetail(){
		// The nonce is a single digit from 0 to 9; the same string goes into both the signature
		// and the body so the server can rebuild the sign.
		String mNonce = random.nextInt(10) + "";// 随机数
		Date date = new Date();
		// Computed once, so the signed timestamp and the posted timestamp always match.
		String mTimestamp = sdfYear.format(date);// 时间戳
		// 参数排序
		List<String> paramList = new ArrayList<>();
		paramList.add("b_app_id");
		paramList.add("b_token_id");
		paramList.add("b_timestamp");
		paramList.add("b_nonce");
		paramList.add("b_version");
		paramList.add("b_device_id");
		paramList.add("b_app_key");
		paramList.add("StoreId");
		// The signature follows whatever order SortUtil returns, so the server must sort the names
		// the same way.
		paramList = SortUtil.listSort(paramList);
		// 组合参数
		StringBuilder sb = new StringBuilder();
		// Each name becomes "name_value&"; a name with no matching branch would add nothing to the
		// signed string.
		for (String string : paramList) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + mTimestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + mNonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("StoreId")) {
				sb.append("StoreId_" + mStoreId + "&");
			}
		}
		// Strips the trailing "&"; the list always has eight entries, so the string is never
		// empty. For example, "a_1&b_2&" becomes "a_1&b_2".
		String waitSign = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		// The app id, app key, version and device id are signed but not posted here; the server is
		// expected to supply them when it checks b_sign.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", mTimestamp);
		params.addBodyParameter("b_nonce", mNonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(waitSign));
		params.addBodyParameter("StoreId", mStoreId);
		HttpClientUtils.getStoreLevelDetail(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
				mLoadingView.loading();// 开始加载
            }

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LogUtil.e("myapp", "getStoreLevelDetail="+responseInfo.result);
					// Parses in two stages: first the Response envelope, then its data field as
					// the detail object.
					LetaoManageStoreLevelDetailVO data = JSON.parseObject(JSON.parseObject(responseInfo.result, Response.class).data, LetaoManageStoreLevelDetailVO.class);
					handleRequestData(data);
				} catch (Exception e) {
					// Parse errors take the same path as a network failure, so the loading view
					// shows its failed state.
					handleRequestData(null);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handleRequestData(null);
			}
		});
	}

	@Override
	public void onClickReload() {
		// Each reload signs again with a new nonce and a new timestamp.
		getStoreLevelDetail();
	}

}
