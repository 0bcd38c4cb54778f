package cn.cylelia.manager.letao_manage_module.home.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoIdentifyVO;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskInnerTaskVO;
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

public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener, ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback, LetaoManageBankSelectDialog.OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {
	
	private String mShopId = "";
	private String mTempImageCode = "";
	private int mInputCode = 1;
	private RadioButton rb_account_card_not_legal_man;
	private TextView tv_scope_words_count;
	private EditText et_account_bank_detail;
	private String mXueli = "";			//学历
	private TextView tv_xueli;
	private ActiveTaskInnerTaskPop mXueliDialog;				
	private TextView tv_zulin_start_time;		//出租起始日期
	private TextView tv_zulin_end_time;		//出租结束日期
	private String mZulinStartTime = "";		//出租起始时间
	private String mZulinEndTime = "";		//出租结束时间
	
	private int mIsOldStore = 0;
	private Random random = new SecureRandom();
	
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss"); //日期转化为字符串
	
	/**
	 * 标识商家类型
	 */
	private void getSelectMerchantType() {

		String nonceStr = String.valueOf( (int) (random.nextInt(10) ));  //获取随机数

		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String timestamp = sdfYear.format(curDate);

		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		sortList.add("id");
		sortList.add("IsOldStore");

		List<String> sortResult = SortUtil.listSort(sortList);
		StringBuffer sortStringResult = new StringBuffer();
		for (String s : sortResult) {
			if (s.equals("b_app_id")) {
				sortStringResult.append("b_app_id_YOUR_APP_ID");
				sortStringResult.append("&");
			} else if (s.equals("b_token_id")) {
				sortStringResult
						.append("b_token_id_"
								+ SharePre.getInstance(mContext).getValue(
										"token_id", ""));
				sortStringResult.append("&");
			} else if (s.equals("b_timestamp")) {
				sortStringResult.append("b_timestamp_" + timestamp);
				sortStringResult.append("&");
			} else if (s.equals("b_nonce")) {
				sortStringResult.append("b_nonce_" + nonceStr);
				sortStringResult.append("&");
			} else if (s.equals("b_version")) {
				sortStringResult.append("b_version_" + AppConfig.APP_VERSION);
				sortStringResult.append("&");
			} else if (s.equals("b_device_id")) {
				sortStringResult.append("b_device_id_" + DeviceUtil.DEVICE_ID);
				sortStringResult.append("&");
			} else if (s.equals("b_app_key")) {
				sortStringResult.append("b_app_key_YOUR_APP_KEY");
				sortStringResult.append("&");
			} else if (s.equals("id")) {
				sortStringResult.append("id_" + mShopId);
				sortStringResult.append("&");
			} else if (s.equals("IsOldStore")) {
				sortStringResult.append("IsOldStore_" + mIsOldStore);
				sortStringResult.append("&");
			}
		}
		String sort = sortStringResult.toString();
		String signString = sort.substring(0, sort.length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonceStr);
		params.addBodyParameter("b_sign", MD5Util.MD5(signString));
		params.addBodyParameter("id", mShopId);
		params.addBodyParameter("IsOldStore", String.valueOf(mIsOldStore));

		HttpClientUtils.getSelectMerchantType(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "getSelectMerchantType==" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					if (1 == response.code) {
						mInputCode = 1;
					} else if (2 == response.code) {
						mInputCode = 2;
						handleInputCodeData();
					} else if (3 == response.code) {
						mInputCode = 3;
						handleInputCodeData();
					} else {
						ToastUtil.showText(mContext, response.message);
						finish();
					}
					
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
			}
		});
	}
	
	/**
	 * 处理商家类型数据
	 */
	private void handleInputCodeData() {
		if ((2 == mInputCode) || (3 == mInputCode)) {
			rb_account_card_not_legal_man.setVisibility(View.INVISIBLE);
			
			et_account_bank_detail.setFocusable(false);
			et_account_bank_detail.setFocusableInTouchMode(false);
			et_account_bank_detail.setOnClickListener(this);
		}
	}
	/**
	 * 删除上传图片
	 * @param imageCode 代表上传图片类型 
	 * @param imageCodeSub 代表从接口返回的subImageCode
	 */
	private void deleteUploadImage(final String imageCode,String imageCodeSub, final ImageView iv_content, final ImageView iv_delete) {
		

		String nonceStr = String.valueOf( (int) (random.nextInt(10) ));  //获取随机数 

		Date curDate = new Date(System.currentTimeMillis());//获取当前时间         
		String timestamp = sdfYear.format(curDate);
				
		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		sortList.add("materialNumber");
		sortList.add("image_code");
		sortList.add("MerchantType");
		sortList.add("image_code_sub");

		List<String> sortResult = SortUtil.listSort(sortList);
		StringBuffer sortStringResult = new StringBuffer();
		for (String s : sortResult) {
			if (s.equals("b_app_id")) {
				sortStringResult.append("b_app_id_YOUR_APP_ID");
				sortStringResult.append("&");
			} else if (s.equals("b_token_id")) {
				sortStringResult
						.append("b_token_id_"
								+ SharePre.getInstance(mContext).getValue(
										"token_id", ""));
				sortStringResult.append("&");
			} else if (s.equals("b_timestamp")) {
				sortStringResult.append("b_timestamp_" + timestamp);
				sortStringResult.append("&");
			} else if (s.equals("b_nonce")) {
				sortStringResult.append("b_nonce_" + nonceStr);
				sortStringResult.append("&");
			} else if (s.equals("b_version")) {
				sortStringResult.append("b_version_" + AppConfig.APP_VERSION);
				sortStringResult.append("&");
			} else if (s.equals("b_device_id")) {
				sortStringResult.append("b_device_id_" + DeviceUtil.DEVICE_ID);
				sortStringResult.append("&");
			} else if (s.equals("b_app_key")) {
				sortStringResult.append("b_app_key_YOUR_APP_KEY");
				sortStringResult.append("&");
			} else if (s.equals("materialNumber")) {
				sortStringResult.append("materialNumber_" + mTempImageCode);
				sortStringResult.append("&");
			} else if (s.equals("image_code")) {
				sortStringResult.append("image_code_" + imageCode);
				sortStringResult.append("&");
			} else if (s.equals("MerchantType")) {
				sortStringResult.append("MerchantType_" + mInputCode);
				sortStringResult.append("&");
			} else if (s.equals("image_code_sub")) {
				sortStringResult.append("image_code_sub_" + imageCodeSub);
				sortStringResult.append("&");
			}
		}
		String sort = sortStringResult.toString();
		String signString = sort.substring(0, sort.length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonceStr);
		params.addBodyParameter("b_sign", MD5Util.MD5(signString));
		params.addBodyParameter("materialNumber", mTempImageCode);
		params.addBodyParameter("image_code", imageCode);
		params.addBodyParameter("MerchantType", String.valueOf(mInputCode));
		params.addBodyParameter("image_code_sub", imageCodeSub);

		HttpClientUtils.deleteUploadImage(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "deleteUploadImage==" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					if (response.code == 0) {  //删除成功
						iv_content.setImageResource(R.drawable.ic_add_pic_bg);
						iv_delete.setVisibility(View.GONE);
					}
					
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
			}
		});
	}
	
	/**
	 * 上传营业执照
	 */
	private void updateAccessLicenceImage(final String imageURL, final String imageCode, String imageCodeSub, final ImageView iv_content) {
		String nonceStr = String.valueOf( (int) (random.nextInt(10) ));  //获取随机数  

		Date curDate = new Date(System.currentTimeMillis());//获取当前时间         
		String timestamp = sdfYear.format(curDate);
				
		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		sortList.add("materialNumber");
		sortList.add("image_code");
		sortList.add("MerchantType");
		sortList.add("image_code_sub");

		List<String> sortResult = SortUtil.listSort(sortList);
		StringBuffer sortStringResult = new StringBuffer();
		for (String s : sortResult) {
			if (s.equals("b_app_id")) {
				sortStringResult.append("b_app_id_YOUR_APP_ID");
				sortStringResult.append("&");
			} else if (s.equals("b_token_id")) {
				sortStringResult.append("b_token_id_"+ SharePre.getInstance(mContext).getValue("token_id", ""));
				sortStringResult.append("&");
			} else if (s.equals("b_timestamp")) {
				sortStringResult.append("b_timestamp_" + timestamp);
				sortStringResult.append("&");
			} else if (s.equals("b_nonce")) {
				sortStringResult.append("b_nonce_" + nonceStr);
				sortStringResult.append("&");
			} else if (s.equals("b_version")) {
				sortStringResult.append("b_version_" + AppConfig.APP_VERSION);
				sortStringResult.append("&");
			} else if (s.equals("b_device_id")) {
				sortStringResult.append("b_device_id_" + DeviceUtil.DEVICE_ID);
				sortStringResult.append("&");
			} else if (s.equals("b_app_key")) {
				sortStringResult.append("b_app_key_YOUR_APP_KEY");
				sortStringResult.append("&");
			} else if (s.equals("materialNumber")) {
				sortStringResult.append("materialNumber_" + mTempImageCode);
				sortStringResult.append("&");
			} else if (s.equals("image_code")) {
				sortStringResult.append("image_code_" + imageCode);
				sortStringResult.append("&");
			} else if (s.equals("MerchantType")) {
				sortStringResult.append("MerchantType_" + mInputCode);
				sortStringResult.append("&");
			} else if (s.equals("image_code_sub")) {
				sortStringResult.append("image_code_sub_" + imageCodeSub);
				sortStringResult.append("&");
			}
		}
		String sort = sortStringResult.toString();
		String signString = sort.substring(0, sort.length() - 1);

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", timestamp);
		params.put("b_nonce", nonceStr);
		params.put("b_sign", MD5Util.MD5(signString));
		params.put("materialNumber", mTempImageCode);
		params.put("image_code", imageCode);   //(code代表类型)
		params.put("MerchantType",  String.valueOf(mInputCode));
		params.put("image_code_sub",  imageCodeSub);
		 try{
				params.put("file", new File(imageURL),"multipart/form-data");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		HttpUtils.updateAccessLicenceImage(mContext, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						dismissLD();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						LogUtil.e("myapp", "上传图片=="+arg2);
						dismissLD();
						try {
							Response response = JSON.parseObject(arg2,
									Response.class);
							ToastUtil.showToast(mContext, response.message);
							if (response.code==0) { //上传成功
								LetaoIdentifyVO identifyVO = JSON.parseObject(response.data, LetaoIdentifyVO.class);
								if ("agreements".equals(imageCode)) {   //上传出租协议
									if (!TextUtils.isEmpty(identifyVO.image_code_sub)) {  //返回图片subImageCode
										iv_content.setTag(identifyVO.image_code_sub);
									}
								}
							}
							
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id", response.token_id);
							}
						} catch (Exception e) {
						}
					}
				});
	}
	
	/**
	 * 显示学历
	 */
	private void showXueliDilaog(){
		List<ActiveTaskInnerTaskVO> taskVOs = new ArrayList<ActiveTaskInnerTaskVO>();
		
		ActiveTaskInnerTaskVO taskVO1 = new ActiveTaskInnerTaskVO();
		taskVO1.name = "初中及以下";
		
		ActiveTaskInnerTaskVO taskVO2 = new ActiveTaskInnerTaskVO();
		taskVO2.name = "高中/中专/中技";
		
		ActiveTaskInnerTaskVO taskVO3 = new ActiveTaskInnerTaskVO();
		taskVO3.name = "大专";
		
		ActiveTaskInnerTaskVO taskVO4 = new ActiveTaskInnerTaskVO();
		taskVO4.name = "本科";
		
		ActiveTaskInnerTaskVO taskVO5 = new ActiveTaskInnerTaskVO();
		taskVO5.name = "研究生及以上";
		
		taskVOs.add(taskVO1);
		taskVOs.add(taskVO2);
		taskVOs.add(taskVO3);
		taskVOs.add(taskVO4);
		taskVOs.add(taskVO5);
		
		mXueliDialog = new ActiveTaskInnerTaskPop(mContext,taskVOs);
		mXueliDialog.setOnInnerTaskPopListener(new ActiveTaskInnerTaskPop.OnPopListener() {

			@Override
			public void onInnerTaskClick(ActiveTaskInnerTaskVO pActiveTaskInnerTaskVO) {
				mXueli = pActiveTaskInnerTaskVO.name;
				tv_xueli.setText(mXueli);
			}
		});
	}
	
	/**
	 * 出租起始时间,结束时间回调函数
	 */
	@Override
	public void onSelectDatePopClick(String pYear, String pMonth, String pDay, int pWeek, int pPickType) {
		if (1 == pPickType) {
			mZulinStartTime = pYear + "-" + pMonth + "-" + pDay;
			tv_zulin_start_time.setText(mZulinStartTime);
		} else {
			mZulinEndTime = pYear + "-" + pMonth + "-" + pDay;
			tv_zulin_end_time.setText(mZulinEndTime);
		}
	}
	private class MyEditWatcher implements TextWatcher {
		private final EditText mEditText;

		public MyEditWatcher(EditText pEditText) {
			mEditText = pEditText;
		}

		@Override
		public void afterTextChanged(Editable pS) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence pS, int pStart,
				int pCount, int pAfter) {

		}
		
		@Override
		public void onTextChanged(CharSequence pS, int pStart, int pBefore,
				int pCount) {
			int viewId = mEditText.getId();
			switch (viewId) {
			case R.id.et_letao_seller_info_business_time_start: //执照营业起始日期
			case R.id.et_letao_seller_info_business_time_end:   //执照营业结束日期
				if (pS == null || pS.length() == 0) {
					return;
				}
				try {
					// 按 yyyy-MM-dd 格式插入分隔符
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < pS.length(); i++) {
						if (i == 4 || i == 6 || pS.charAt(i) != '-') {
							sb.append(pS.charAt(i));
							if ((sb.length() == 5 || sb.length() == 8)
									&& sb.charAt(sb.length() - 1) != '-') {
								sb.insert(sb.length() - 1, '-');
							}
						}
					}
					if (!sb.toString().equals(pS.toString())) {
						mEditText.setText(sb.toString());
						mEditText.setSelection(sb.length());
					}
				} catch (Exception e) {
				}
				break;
			case R.id.et_letao_seller_info_business_info:  //营业范围
				tv_scope_words_count.setText(getString(R.string.letao_seller_info_scope_business_word_count, pS.length()));
				if (pS.length() > 0) {
					tv_scope_words_count.setVisibility(View.VISIBLE);
				} else {
					tv_scope_words_count.setVisibility(View.GONE);
				}
				break;

			}
		}
  }
}
