package cn.cylelia.manager.letao_manage_module.home.ui;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageBankCardVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageIdCardAgainstVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageIdCardFrontVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageLicenceVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

import widget.OnWheelChangedListener;

/**
 * 商户信息完善页
 */
public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener,
		ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback,
		LetaoManageBankSelectDialog.OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {
	/** 当前银行代码 */
	private String mBankCode = "";
	private List<LetaoManageSellerInfoBankVO> bankList; // 银行
	/** 图片上传接口公共参数 */
	private String mTempImageCode = ""; 
	// 业务码。 1:个体户，2:小微
	private int mInputCode = 1;
	/**
	 * The nonce source for every scan request.
	 */
	private Random random = new SecureRandom();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	private EditText et_seller_legal_name; // 法人
	private EditText et_seller_id_number; // 法人身份证
	private TextView et_seller_effective_date; // 身份证有效期
	private EditText et_seller_name; // 公司名
	private EditText et_seller_licence_number; // 营业证证件号
	private EditText et_seller_address_detail; // 地址
	private EditText et_seller_time_end; //营业期限终止日
	private TextView tv_account_bank_name; // 银行
	private EditText et_account_card_number; // 银行卡号

	/** 营业执照信息 */
	private void getLicenceInfo(String url) {
		// The nonce is in 0 to Integer.MAX_VALUE - 1 and is sent as decimal text, the same text
		// that is signed.
		String b_nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE)); // 随机数
		Date date = new Date();
		// This gives 14 digits from year down to second in local time. The same string is signed
		// and sent.
		String b_timestamp = sdfYear.format(date); // 时间戳

		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("materialNumber");

		// The signature string follows the sorted key order, so a new key must be added both to
		// this list and to the branch chain below; a listed key with no branch is left out of the
		// signature.
		List<String> listRet = SortUtil.listSort(list); // 按ASCII排序后的集合

		StringBuilder sb = new StringBuilder();
		// Each key adds "key_value&", e.g. a nonce of 12345 adds "b_nonce_12345&".
		for (String str : listRet) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("materialNumber")) {
				sb.append("materialNumber_" + mTempImageCode + "&");
			}
		}

		// Drops the final '&'. The list is never empty here, so the length is at least one.
		String md5 = sb.toString().substring(0, sb.toString().length() - 1);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Only the token, timestamp, nonce, sign and material number go into the form. The app id,
		// app key, version and device id are signed but not sent here.
		params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", b_timestamp);
		params.put("b_nonce", b_nonce);
		params.put("b_sign", MD5Util.MD5(md5));
		params.put("materialNumber", mTempImageCode); // 营业执照编号
		try {
			// If the file is missing, only the stack trace is printed, and the request is still
			// sent without a "file" part.
			params.put("file", new File(url), "multipart/form-data");// 上传一个文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpUtils.scanLicenceInfo(mContext, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// The loading view opens when the request starts and is closed on both failure and
				// success, before parsing.
				showLD();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				dismissLD();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.e("myapp", "识别营业执照信息==" + response);
				// It is dismissed before parsing, so a parse error caught below cannot leave the
				// loading view open.
				dismissLD();
				try {
					Response res = JSON.parseObject(response, Response.class);
					ToastUtil.showToast(mContext, res.message);
					// The server message is shown whatever the code is; fields are filled only
					// when the code is 0.
					if (res.code == 0) {
						LetaoManageLicenceVO vo = JSON.parseObject(res.data, LetaoManageLicenceVO.class);
						if (vo != null) {
							// 数值补充
							if (et_seller_name.getText().toString().trim().isEmpty()) {
								et_seller_name.setText(vo.Company);
							}
							if (et_seller_licence_number.getText().toString().trim().isEmpty()) {
								et_seller_licence_number.setText(vo.business_license_no);
							}
							if (et_seller_address_detail.getText().toString().trim().isEmpty()) {
								et_seller_address_detail.setText(vo.Address);
							}
							if (et_seller_time_end.getText().toString().trim().isEmpty()) {
								// "长期" and "永久" both become the fixed end date 2999-12-31; any
								// other text is copied as it is.
								if (vo.business_term_end.equals("长期") || vo.business_term_end.equals("永久")) {
									et_seller_time_end.setText("2999-12-31");
								} else {
									et_seller_time_end.setText(vo.business_term_end); // 营业期限
								}
							}
						}
					}

					// The token is rotated whenever the response carries one, even if code is not
					// 0, so the next request signs with the new value.
					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/** 识别身份证 - 正面 */
	private void scanIdCardFront(String url) {
		String b_nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE)); // 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date); // 时间戳

		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("materialNumber");

		List<String> listRet = SortUtil.listSort(list); // 按ASCII排序后的集合

		StringBuilder sb = new StringBuilder();
		for (String str : listRet) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("materialNumber")) {
				sb.append("materialNumber_" + mTempImageCode + "&");
			}
		}

		String md5 = sb.toString().substring(0, sb.toString().length() - 1);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", b_timestamp);
		params.put("b_nonce", b_nonce);
		params.put("b_sign", MD5Util.MD5(md5));
		params.put("materialNumber", mTempImageCode); // 身份证编号
		try {
			params.put("file", new File(url), "multipart/form-data");// 上传一个文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpUtils.scanIdCardFront(mContext, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				dismissLD();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.e("myapp", "识别身份证正面信息==" + response);
				dismissLD();
				try {
					Response res = JSON.parseObject(response, Response.class);
					ToastUtil.showToast(mContext, res.message);
					if (res.code == 0) {
						LetaoManageIdCardFrontVO vo = JSON.parseObject(res.data, LetaoManageIdCardFrontVO.class);
						if (vo != null) {
							// 数值补充
							et_seller_legal_name.setText(vo.Name);
							et_seller_id_number.setText(vo.IdCard);
						}
					}

					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/** 识别身份证 - 反面 */
	private void scanIdCardAgainst(String url) {
		String b_nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE)); // 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date); // 时间戳

		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("materialNumber");

		List<String> listRet = SortUtil.listSort(list); // 按ASCII排序后的集合

		StringBuilder sb = new StringBuilder();
		for (String str : listRet) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("materialNumber")) {
				sb.append("materialNumber_" + mTempImageCode + "&");
			}
		}

		String md5 = sb.toString().substring(0, sb.toString().length() - 1);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", b_timestamp);
		params.put("b_nonce", b_nonce);
		params.put("b_sign", MD5Util.MD5(md5));
		params.put("materialNumber", mTempImageCode); // 身份证编号
		try {
			params.put("file", new File(url), "multipart/form-data");// 上传一个文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpUtils.scanIdCardAgainst(mContext, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				dismissLD();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.e("myapp", "识别身份证反面照信息==" + response);
				dismissLD();
				try {
					Response res = JSON.parseObject(response, Response.class);
					ToastUtil.showToast(mContext, res.message);
					if (res.code == 0) {
						LetaoManageIdCardAgainstVO vo = JSON.parseObject(res.data, LetaoManageIdCardAgainstVO.class);
						// Only the validity period comes from the back of the ID card.
						if (vo != null) {
							// 数值补充
							et_seller_effective_date.setText(vo.FailurePeriodTime); // 身份证有效期限
						}
					}

					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/** 识别银行卡信息 */
	private void scanBankCardInfo(String url) {
		String b_nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE)); // 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date); // 时间戳

		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("materialNumber");
		// Under character-code order, "MerchantType" sorts before every "b_" key, because
		// uppercase 'M' (77) comes before lowercase 'b' (98). Its pair therefore opens the signed
		// string, e.g. "MerchantType_1&b_app_id_...".
		list.add("MerchantType");

		List<String> listRet = SortUtil.listSort(list); // 按ASCII排序后的集合

		StringBuilder sb = new StringBuilder();
		for (String str : listRet) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("materialNumber")) {
				sb.append("materialNumber_" + mTempImageCode + "&");
			} else if (str.equals("MerchantType")) {
				sb.append("MerchantType_" + mInputCode + "&");
			}
		}

		String md5 = sb.toString().substring(0, sb.toString().length() - 1);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", b_timestamp);
		params.put("b_nonce", b_nonce);
		params.put("b_sign", MD5Util.MD5(md5));
		params.put("materialNumber", mTempImageCode); // 银行卡证编号
		// Sent as the same decimal text that was signed at the MerchantType branch, so both must
		// read mInputCode.
		params.put("MerchantType", String.valueOf(mInputCode)); // 业务码，1，个体 2，小微
		try {
			params.put("file", new File(url), "multipart/form-data");// 上传一个文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpUtils.scanBankCardInfo(mContext, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				dismissLD();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.e("myapp", "识别银行卡信息==" + response);
				dismissLD();
				try {
					Response res = JSON.parseObject(response, Response.class);
					ToastUtil.showToast(mContext, res.message);
					if (res.code == 0) {
						// The card number and bank name come from this result; the bank code is
						// looked up by exact name match in bankList.
						LetaoManageBankCardVO vo = JSON.parseObject(res.data, LetaoManageBankCardVO.class);
						if (vo != null) {
							// 数值补充
							et_account_card_number.setText(vo.bank_card_number); // 银行卡号
							tv_account_bank_name.setText(vo.bank_name); // 银行名称
							if (bankList != null) {
								// There is no break, so when several entries share the name, the
								// last one sets the code. With no match, or a null bankList,
								// mBankCode keeps its earlier value while the shown bank name
								// still changes.
								for (LetaoManageSellerInfoBankVO entity : bankList) {
									if (vo.bank_name.equals(entity.name)) {
										mBankCode = entity.code;
									}
								}
							}
						}
					}

					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
				}
			}
		});
	}

}
