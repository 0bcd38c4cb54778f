/*
 * Checks whether a member may collect a reward, looking the member up either by a typed member
 * name or phone number or by a scanned code. Both paths end in getRewardResultList, which signs
 * the keyword together with the session token and posts it. A code 1 reply opens
 * ActiveTaskCheckResultActivity with the result and the keyword, and a code 0 reply shows the
 * server message. The scan screen is started for a result with request code 1000 and must answer
 * with result code 1001 and a memberMobile extra.
 */
package cn.cylelia.manager.module.activetask.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskCheckResultVO;
import cn.cylelia.manager.utils.DeviceUtil;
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

public class ActiveTaskGetRewardCheckActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_search_content;
	/**
	 * Supplies the one-digit nonce, 0 to 9.
	 */
	private Random random = new SecureRandom();
	/**
	 * Gives the 14-digit timestamp that is both signed and sent.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	private RelativeLayout rela_search_null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_task_get_reward_check);
		initView();

	}

	private void initView() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("领奖验证");
		((TextView) findViewById(R.id.tv_active_reward_check_search)).setOnClickListener(this);
		et_search_content = (EditText) findViewById(R.id.et_active_reward_check_search);
		rela_search_null = (RelativeLayout) findViewById(R.id.rela_active_task_search_state);
		findViewById(R.id.tv_active_reward_check_scan_code).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			// The keyboard is hidden before leaving the screen or searching.
			hideSoftInputFromWindow();
			finish();
			break;
		case R.id.tv_active_reward_check_search:
			hideSoftInputFromWindow();
			String search_content = et_search_content.getText().toString().trim();
			// Input that is blank after trimming shows a prompt and sends no request.
			if (TextUtils.isEmpty(search_content)) {
				ToastUtil.showToast(mContext, "请输入要验证的会员名或手机号");
				return;
			}
			getRewardResultList(search_content);
			break;
		case R.id.tv_active_reward_check_scan_code:
			startActivityForResult(new Intent(mContext, ActiveScanCodeActivity.class), 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1001 for request 1000 carries memberMobile; other results, such as a
		// cancelled scan, are ignored.
		if (requestCode == 1000 && resultCode == 1001) {
			String searchKey = data.getStringExtra("memberMobile");
			getRewardResultList(searchKey);
		}

	}

	private void getRewardResultList(final String searchKey) {
		// The loading indicator is shown before the request is built, and each path of the
		// callback calls dismissLD.
		showLD();
		String nonce = String.valueOf(random.nextInt(10));
		Date currentTime = new Date();
		String timestamp = sdfYear.format(currentTime);
		List<String> strList = new ArrayList<String>();
		strList.add("b_app_id");
		strList.add("b_token_id");
		strList.add("b_timestamp");
		strList.add("b_nonce");
		strList.add("b_version");
		strList.add("b_device_id");
		strList.add("b_app_key");
		strList.add("keyWord");
		List<String> listSort = SortUtil.listSort(strList);
		StringBuilder sb = new StringBuilder();
		// Uses the same signature scheme as the task detail requests, with keyWord as the
		// request-specific key: key_value pairs joined by '&' in SortUtil.listSort order, trailing
		// '&' removed, then MD5-hashed into b_sign.
		for (String str : listSort) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + '&');
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + '&');
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + '&');
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + '&');
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + '&');
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("keyWord")) {
				sb.append("keyWord_" + searchKey + '&');
			}
		}
		String beforeSign = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(beforeSign));
		params.addBodyParameter("keyWord", searchKey);

		HttpClientUtils.getRewardResultList(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// Code 0 only shows the server message, and code 1 carries the member's check
					// result. Other codes show nothing but still dismiss the loading indicator and
					// save any token.
					if (response.code == 0) {
						ToastUtil.showToast(mContext, response.message);
					} else if (response.code == 1) {
						// 找到要验证的会员信息
						ActiveTaskCheckResultVO checkResultVO = JSON.parseObject(response.data, ActiveTaskCheckResultVO.class);
						// The parsed result is turned back into a JSON string so it can travel as
						// a String extra; the next screen receives it together with searchKey.
						String searchResult = JSON.toJSONString(checkResultVO);

						Intent mIntent = new Intent(mContext, ActiveTaskCheckResultActivity.class);
						mIntent.putExtra("search_result", searchResult);
						mIntent.putExtra("searchKey", searchKey);
						startActivity(mIntent);
					}
					dismissLD();
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissLD();
					ToastUtil.showToast(mContext, "数据解析失败，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A network failure only dismisses the loading indicator, without showing a
				// message.
				dismissLD();
			}
		});

	}
}
