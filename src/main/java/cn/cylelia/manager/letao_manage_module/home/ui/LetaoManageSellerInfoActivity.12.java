package cn.cylelia.manager.letao_manage_module.home.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageOldStoreMaterailNumVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoDetailVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoTempInsertVO;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoStoreGetCodeDialog;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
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

import widget.OnWheelChangedListener;

/**
 * 乐淘信息填写页面
 */
public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener,
	RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener,
	ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback,
	LetaoManageBankSelectDialog.OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {

	private Random random = new SecureRandom();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss"); // 年月日时分秒
	private LetaoStoreGetCodeDialog mGetCodeDialog; // 获取Code弹窗

	private String mMaterialNum = ""; // 物料号
	private String mShopId = ""; // 门店id
	private String mTempId = "";
	private String mTempImageCode = "";
	private String mIsMaterialNumber = "";

	/**
	 * 获取信息-详情 GetSellerInfo
	 */
	private void getSellerInfo(boolean isNeedLoad) {
		final String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 排序
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("id");
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")
					+ "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("id")) {
				sb.append("id_" + mShopId + "&");
			}
		}
		String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
		params.addBodyParameter("id", mShopId);
		HttpClientUtils.getSellerInfo(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response parseObject = JSON.parseObject(responseInfo.result, Response.class);
					LogUtil.e("myapp", "详情==" + responseInfo.result);
					if (parseObject.code == 0) {
						LetaoManageSellerInfoDetailVO detailVO = JSON.parseObject(parseObject.data,
							LetaoManageSellerInfoDetailVO.class);
						mTempId = detailVO.storeNumber;
						mTempImageCode = detailVO.imageCode;
						mIsMaterialNumber = detailVO.isMaterialNumber;
						handleInfoDetail(detailVO);
					} else if (1 == parseObject.code) {
						LetaoManageSellerInfoDetailVO detailVO = JSON.parseObject(parseObject.data,
							LetaoManageSellerInfoDetailVO.class);
						mTempImageCode = detailVO.imageCode;
					}
					if (!TextUtils.isEmpty(parseObject.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
					}
				} catch (Exception e) {
					dismissLD();
				}
			}

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
			}
		});
	}

	/**
	 * 验证邀请码
	 */
	private void verifyInviteCode(String inviteCode) {
		final String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 排序
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("invitecode");
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")
					+ "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("invitecode")) {
				sb.append("invitecode_" + inviteCode + "&");
			}
		}
		String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
		params.addBodyParameter("invitecode", inviteCode);
		HttpClientUtils.verifyInviteCode(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dismissLD();
					Response parseObject = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, parseObject.message);
					if (!TextUtils.isEmpty(parseObject.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	/**
	 * 获取老门店物料号 GetOldStoreMaterailNum
	 */
	private void getOldStoreMaterailNum() {
		final String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 排序
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")
					+ "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			}
		}
		String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
		HttpClientUtils.getOldStoreMaterailNum(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response parseObject = JSON.parseObject(responseInfo.result, Response.class);
					LogUtil.e("myapp", "老门店物料号==" + responseInfo);
					if (parseObject.code == 0) {
						LetaoManageOldStoreMaterailNumVO numVO = JSON.parseObject(parseObject.data,
							LetaoManageOldStoreMaterailNumVO.class);
						mMaterialNum = numVO.PayCode;
					}
					if (!TextUtils.isEmpty(parseObject.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
					}
				} catch (Exception e) {
					dismissLD();
				}
			}

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
			}
		});
	}

	/**
	 * 获取乐淘临时表编号 InsertLetaoTemp
	 */
	private void insertLetaoTemp() {
		final String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 排序
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")
					+ "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			}
		}
		String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
		HttpClientUtils.insertLetaoTemp(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "insertLetaoTemp==" + responseInfo.result);
					Response parseObject = JSON.parseObject(responseInfo.result, Response.class);
					if (parseObject.code == 0) {
						LetaoTempInsertVO letaoTempInsertVO = JSON.parseObject(parseObject.data,
							LetaoTempInsertVO.class);
						mTempId = letaoTempInsertVO.id;
						mTempImageCode = letaoTempInsertVO.imageCode;
					} else {
						ToastUtil.showText(mContext, parseObject.message);
						finish();
					}
					if (!TextUtils.isEmpty(parseObject.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "数据异常");
					finish();
				}
			}

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "数据异常");
				finish();
			}
		});
	}

	/**
	 * 验证短信验证码 ValidatorStoreMobileCode
	 * 
	 * @param Mobile
	 *            手机号
	 * @param Dxcode
	 *            短信验证码
	 * @param CodeType
	 *            手机号类型
	 */
	private void validatorStoreMobileCode(final String Mobile, String Dxcode, String CodeType) {
		final String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 排序
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("Mobile");
		list.add("Dxcode");
		list.add("CodeType");
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")
					+ "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("Mobile")) {
				sb.append("Mobile_" + Mobile + "&");
			} else if (string.equals("Dxcode")) {
				sb.append("Dxcode_" + Dxcode + "&");
			} else if (string.equals("CodeType")) {
				sb.append("CodeType_" + CodeType + "&");
			}
		}
		String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
		params.addBodyParameter("Mobile", Mobile);
		params.addBodyParameter("Dxcode", Dxcode);
		params.addBodyParameter("CodeType", CodeType);
		HttpClientUtils.validatorStoreMobileCode(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "validatorStoreMobileCode==" + responseInfo.result);
					Response parseObject = JSON.parseObject(responseInfo.result, Response.class);
					if (parseObject.code == 0) {
						mGetCodeDialog.dismiss();
						checkCodeOption();
					} else {
						ToastUtil.showText(mContext, parseObject.message);
					}
					if (!TextUtils.isEmpty(parseObject.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "网络异常");
				}
			}

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常");
			}
		});
	}
}
