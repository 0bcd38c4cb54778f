/*
 * Lets a user report a fault on a vehicle: on creation it requests the fault reasons and the
 * vehicle list, then fills a single-choice reason list and a vehicle picker from them. On commit
 * it posts the chosen vehicle, the chosen reason and an optional note. Both requests are signed
 * the same way. Parameter names are sorted, each is written as name_value, the pieces are joined
 * with &, and the MD5 of that string is sent as b_sign along with a token, a timestamp and a
 * nonce. Either response may carry a new token_id, which replaces the stored one for later
 * requests.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.shakecar.adapter.UploadFaultReasonAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.UploadFaultReasonVO;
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
import com.linkagePicker.view.SinglePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 上报故障
 * 
 */
public class UploadFaultActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, UploadFaultReasonAdapter.OnAdapterListener {

	/**
	 * Shows the Key of the vehicle picked in the picker as its label.
	 */
	private TextView tv_car_choose;

	private HeightFixedListView lv_reason;

	/**
	 * Created in handleResponse from the response's equipment list; picking an item fills
	 * mChooseEquipmentId and the label.
	 */
	private SinglePicker<SelectItemVO> mChooseEquipmentPop;

	private UploadFaultReasonAdapter mReasonAdapter;

	/**
	 * Reason items shared with the adapter; onItemReasonClick rewrites their IsCheck flags on
	 * every click.
	 */
	private List<SelectItemVO> mReasonList = new ArrayList<SelectItemVO>();

	private EditText et_reason;

	/**
	 * Value of the picked vehicle; the empty string means none is picked, and commit is blocked.
	 */
	private String mChooseEquipmentId = "";

	/**
	 * Key of the picked reason; the empty string means none is picked, and commit is blocked.
	 */
	private String mFaultReason = "";

	private Random random = new Random();

	/**
	 * Formats each request timestamp as 14 digits, from year down to second.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	private LoadingView mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_fault);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("上报故障");

		tv_car_choose = (TextView) findViewById(R.id.tv_upload_fault_car_choose);
		tv_car_choose.setOnClickListener(this);

		lv_reason = (HeightFixedListView) findViewById(R.id.lv_upload_fault_reason);

		et_reason = (EditText) findViewById(R.id.et_upload_fault_reason);

		findViewById(R.id.tv_upload_fault_commit).setOnClickListener(this);

		mLoadingView = (LoadingView) findViewById(R.id.loading_common);
		// The loading view calls onClickReload when the user retries after a failed load.
		mLoadingView.setLoadCallback(this);

		// Loading starts at once, and the loading view stays in its loading state until
		// handleResponse settles it.
		getFaultReason();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.tv_upload_fault_car_choose:
			mChooseEquipmentPop.show();
			break;
		case R.id.tv_upload_fault_commit:
			// Hides the keyboard so the note field does not cover the validation toasts.
			hideSoftInputFromWindow();
			// The vehicle is checked before the reason; the free-text note is optional and is sent
			// trimmed, possibly empty.
			if (TextUtils.isEmpty(mChooseEquipmentId)) {
				ToastUtil.showText(mContext, "请选择故障车辆");
				return;
			}
			if (TextUtils.isEmpty(mFaultReason)) {
				ToastUtil.showText(mContext, "请选择故障原因");
				return;
			}
			reportFaultReason(et_reason.getText().toString().trim());
			break;
		}
	}

	@Override
	public void onItemReasonClick(SelectItemVO item) {
		mFaultReason = item.Key;
		// Marks only the items whose Key equals the clicked one and clears all others, giving
		// single-choice behaviour.
		for (int i = 0; i < mReasonList.size(); i++) {
			SelectItemVO s = mReasonList.get(i);
			if (s.Key.equals(item.Key)) {
				s.IsCheck = 1;
			} else {
				s.IsCheck = 0;
			}
		}
		mReasonAdapter.notifyDataSetChanged();
	}

	/**
	 * 处理接口返回数据
	 * 
	 * @param reasonVo
	 */
	private void handleResponse(UploadFaultReasonVO reasonVo) {
		// Reached with null both on network failure and when either response layer fails to parse.
		if (reasonVo == null) {
			mLoadingView.loadFailedsetContent();
			return;
		}
		mReasonList.clear();
		mReasonList.addAll(reasonVo.ReasonList);
		// Both lists are needed; if either is empty the failed state is shown and neither the
		// adapter nor the picker is built.
		if (reasonVo.EquipmentList.size() == 0 || mReasonList.size() == 0) {
			mLoadingView.loadFailedsetContent();
			return;
		}
		mReasonAdapter = new UploadFaultReasonAdapter(mContext, mReasonList);
		mReasonAdapter.setOnAdapterListener(this);
		lv_reason.setAdapter(mReasonAdapter);

		// A new picker is built on each successful load and replaces any earlier one.
		mChooseEquipmentPop = new SinglePicker<SelectItemVO>(UploadFaultActivity.this, reasonVo.EquipmentList);
		mChooseEquipmentPop.setPickerStyle(1);
		mChooseEquipmentPop.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
			@Override
			public void onItemPicked(int position, SelectItemVO item) {
				// The item's Value is the vehicle id sent as MacCode, while its Key is the text
				// shown to the user.
				mChooseEquipmentId = item.Value;
				tv_car_choose.setText(item.Key);
			}
		});
		mLoadingView.loadSuccess();
	}

	private void reportFaultReason(String reason) {
		// The nonce is a single digit from 0 to 9.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("MacCode");
		list.add("Reason");
		list.add("Other");
		// The sorted order fixes the layout of the signed string, so the server has to rebuild it
		// in the same order.
		list = SortUtil.listSort(list);

		// Each key adds one piece, e.g. nonce 7 gives "b_nonce_7&".
		StringBuilder sb = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");// B_app_id
			} else if (key.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");// token_id
			} else if (key.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");// 时间戳
			} else if (key.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");// 随机数
			} else if (key.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");// 版本号
			} else if (key.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");// 设备号
			} else if (key.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");// 应用密钥
			} else if (key.equals("MacCode")) {
				sb.append("MacCode_" + mChooseEquipmentId + "&");
			} else if (key.equals("Reason")) {
				sb.append("Reason_" + mFaultReason + "&");
			} else if (key.equals("Other")) {
				sb.append("Other_" + reason + "&");
			}
		}
		// Drops the trailing &; the list always has entries, so the builder is never empty here.
		String temp = sb.toString().substring(0, sb.toString().length() - 1);
		// The body carries only some of the signed fields; the app id, version, device id and app
		// key enter the signature but are not sent as parameters.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(temp));
		params.addBodyParameter("MacCode", mChooseEquipmentId);
		params.addBodyParameter("Reason", mFaultReason);
		params.addBodyParameter("Other", reason);
		HttpClientUtils.reportFaultReason(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Dismissed before parsing, so the dialog closes even if parsing throws.
					dismissLD();
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					// Only code 0 closes the screen; for any other code the screen stays open so
					// the user can retry, and the server message is toasted in both cases.
					if (response.code == 0) {
						finish();
					}
					// The refreshed token is stored even when the screen has just been finished.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "操作失败，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "操作失败，请稍后重试");
			}
		});
	}

	/**
	 * 获取故障原因
	 */
	private void getFaultReason() {
		// Same signing scheme as reportFaultReason, but without the fault fields.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list = SortUtil.listSort(list);

		StringBuilder sb = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");// B_app_id
			} else if (key.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");// token_id
			} else if (key.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");// 时间戳
			} else if (key.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");// 随机数
			} else if (key.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");// 版本号
			} else if (key.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");// 设备号
			} else if (key.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");// 应用密钥
			}
		}
		String temp = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(temp));
		HttpClientUtils.getFaultReason(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				mLoadingView.loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// The data field is itself a JSON string, so it is parsed a second time into
					// the reason and equipment lists.
					UploadFaultReasonVO reasonVo = JSON.parseObject(response.data, UploadFaultReasonVO.class);
					handleResponse(reasonVo);
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// Any exception, including a missing list, shows the same failed state as a
					// network error.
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
		// A retry reruns the whole load with a fresh nonce and timestamp.
		getFaultReason();
	}
}
