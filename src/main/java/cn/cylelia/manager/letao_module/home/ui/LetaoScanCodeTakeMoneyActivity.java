/*
 * Android screen where a merchant enters an amount and an optional remark, then either asks the
 * server for a payment QR code or scans a customer's code to submit a payment. The code is shown
 * in a WebView and can be saved to storage. Both requests sign their fields the same way: a fixed
 * key list is sorted by SortUtil, each key is written as "key_value&", the trailing '&' is cut,
 * and the result is MD5-hashed into b_sign. Fields carry state between steps: mCodeUrl goes from a
 * successful QR request to the save thread, and mScanPayMoney/mScanRemark go from the scan button
 * to onActivityResult. Every parsed response may replace the stored token_id.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.activetask.ui.ActiveScanCodeActivity;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LetaoScanCodeTakeMoneyActivity extends BaseActivity implements View.OnClickListener{

	private WebView wv_code;
	private EditText et_money, et_remark;
	private LinearLayout ll_content, ll_tips;
	private TextView tv_btnRight, tv_tips;
	/**
	 * Null until scanCodeGetMoney succeeds. Saving before then makes new URL(null) throw, which
	 * the save thread reports as failure.
	 */
	private String mCodeUrl;
	private String mfileName = "letao_code.png";
	private static final String ALBUM_PATH
	= "/sdcard/letao/";
	/**
	 * mScanPayMoney and mScanRemark hold the entered values while the scanner activity is open,
	 * because the scan result only arrives later in onActivityResult.
	 */
	private String mTips, mSaveMessage, mScanPayMoney = "", mScanRemark = "";
	
	/**
	 * Yields the nonce, a single digit from 0 to 9.
	 */
	private Random random = new SecureRandom();
	/**
	 * Produces a 14-digit timestamp, year through seconds, used both inside the signature and as
	 * the b_timestamp body field.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_scan_code_take_money);
		mTips = getIntent().getStringExtra("tips");
		init();
	}

	private void init() {
		
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("扫码收款");
		tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
		tv_btnRight.setText("保存");
		tv_btnRight.setOnClickListener(this);
		findViewById(R.id.tv_letao_scan_code_take_money_commit).setOnClickListener(this);
		findViewById(R.id.tv_letao_scan_code_commit).setOnClickListener(this);
		
		et_remark = (EditText) findViewById(R.id.et_letao_scan_code_take_money_remark);
		et_money = (EditText) findViewById(R.id.et_letao_scan_code_take_money);
		et_money.addTextChangedListener(mMoneyTextWacher);
		ll_content = (LinearLayout) findViewById(R.id.ll_scan_money_content);
		
		wv_code = (WebView) findViewById(R.id.wv_letao_scan_code_take_money);
		wv_code.clearCache(true);
		WebSettings mWebSettings = wv_code.getSettings();  
    	mWebSettings.setUseWideViewPort(true);  
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDefaultTextEncodingName("utf-8");
		
		ll_tips = (LinearLayout) findViewById(R.id.ll_letao_scan_code_take_money_tips);
		tv_tips = (TextView) findViewById(R.id.tv_letao_scan_code_take_money_tips);
		try {
			// Server tips can contain "<br/>" tags, which are turned into newlines for the
			// TextView. The tips panel stays hidden when no tips extra was passed.
			if (mTips != null && !TextUtils.isEmpty(mTips)) {
				mTips = mTips.replaceAll("<br/>", "\n");
				tv_tips.setText(mTips);
				ll_tips.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.titlebarCommon_tv_btnRight:
			showLD();
			// The download and file write run off the main thread because they do network I/O. The
			// result comes back through messageHandler, which dismisses the loading dialog shown
			// just before.
			new Thread(saveFileRunnable).start();
			break;
			
		case R.id.tv_letao_scan_code_take_money_commit:
			String money = et_money.getText().toString().trim();
			String remark = et_remark.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				ToastUtil.showText(mContext, "请输入金额");
				return;
			}
			
			// The money TextWatcher blocks a leading dot and extra dots, so the text here is a
			// plain decimal such as "12.5" or "3.".
			if (Double.valueOf(money) <= 0) {
				ToastUtil.showText(mContext, "请输入有效金额");
				return;
			}
			scanCodeGetMoney(money, remark);
			break;
			
		case R.id.tv_letao_scan_code_commit:
			String moneyStr = et_money.getText().toString().trim();
			String remarkStr = et_remark.getText().toString().trim();
			if (TextUtils.isEmpty(moneyStr)) {
				ToastUtil.showText(mContext, "请输入金额");
				return;
			}
			
			if (Double.valueOf(moneyStr) <= 0) {
				ToastUtil.showText(mContext, "请输入有效金额");
				return;
			}
			
			// mScanRemark is only overwritten when the remark field is non-empty.
			mScanPayMoney = moneyStr;
			if (!TextUtils.isEmpty(remarkStr))
				mScanRemark = remarkStr;
			
			Intent scanInten = new Intent(mContext, ActiveScanCodeActivity.class);
			scanInten.putExtra("from_where", 3);
			// Request code 1001 is the only one onActivityResult handles.
			startActivityForResult(scanInten, 1001);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scanner's text comes back in the "scan_getmoney" extra and is sent as auth_code.
		if (resultCode == RESULT_OK && requestCode == 1001) {
			String scanResult = data.getStringExtra("scan_getmoney");
			passivePay(mScanPayMoney, scanResult, mScanRemark);
		}
		
	}
	
	// 扫码付款
	private void passivePay(String payMoney, String scanResult, String remark) {
		
		// One nonce and one timestamp are computed here so the signed string and the body fields
		// carry identical values.
		String random = String.valueOf(this.random.nextInt(10));
		final Date currentTime = new Date();
		final String strYear = sdfYear.format(currentTime);
		
		List<String> listParams = new ArrayList<String>();
		
		listParams.add("b_app_id");
		listParams.add("b_token_id");
		listParams.add("b_timestamp");
		listParams.add("b_nonce");
		listParams.add("b_version");
		listParams.add("b_device_id");
		listParams.add("b_app_key");
		listParams.add("payMoney");
		listParams.add("auth_code");
		listParams.add("remark");
		
		// The sorted order decides the order of pairs in the signed string. Each value is appended
		// raw, so an empty remark yields "remark_&".
		List<String> list = SortUtil.listSort(listParams);
		StringBuilder sb = new StringBuilder();
		
		for (String str : list) {
			
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + strYear + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + random + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("payMoney")) {
				sb.append("payMoney_" + payMoney + "&");
			} else if (str.equals("auth_code")) {
				sb.append("auth_code_" + scanResult + "&");
			} else if (str.equals("remark")) {
				sb.append("remark_" + remark + "&");
			}
			
			
		}
		
		// Drops the final '&'. The key list is never empty, so the builder always has at least one
		// character.
		String sign = sb.toString().substring(0,
				sb.toString().length() - 1);
		
		RequestParams params = new RequestParams();
		
		// b_app_id, b_app_key, b_version and b_device_id appear only inside the signature and are
		// not sent as body fields.
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", strYear);
		params.addBodyParameter("b_nonce", random);
		
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		
		params.addBodyParameter("payMoney", payMoney);
		params.addBodyParameter("auth_code", scanResult);
		params.addBodyParameter("remark", remark);
		
		HttpClientUtils.passivePay(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "passivePay==" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					// Code 0 closes the screen. The token update below still runs, because
					// finish() does not stop this method.
					if (response.code == 0) {
						finish();
					}
					if (!TextUtils.isEmpty(response.token_id))
						SharePre.getInstance(mContext).setValue(
								"token_id", response.token_id);
				} catch (Exception e) {
					// Reached when the body is not valid JSON for Response or is null. The payment
					// may still have gone through, hence the advice to check the order.
					ToastUtil.showText(mContext, "支付结果获取失败，请查询订单状态");
				}
			}

			@Override
			public void onFailure(HttpException e, String arg1) {
				// Network failure only hides the loading dialog; no message is shown.
				dismissLD();
			}
		});
	}
	
	/**
	 * Created as a field initializer on the activity's thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler messageHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			dismissLD();
			Toast.makeText(mContext, mSaveMessage, Toast.LENGTH_SHORT).show();
		}
	};
	
	private Runnable saveFileRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				savePic();
				mSaveMessage = "保存成功！";
			} catch (Exception e) {
				mSaveMessage = "保存失败！";
			}
			// The message carries no payload. The text travels through mSaveMessage, which is
			// written before sendMessage.
			messageHandler.sendMessage(messageHandler.obtainMessage());
		}
	};
	
	// 获取二维码信息
	private void scanCodeGetMoney(String money, String remark) {
		
		// Uses the same signing scheme as passivePay, with the keys "GetMoney" and "Remark" in
		// place of payMoney, auth_code and remark.
		String random = String.valueOf(this.random.nextInt(10));
		final Date currentTime = new Date();
		final String strYear = sdfYear.format(currentTime);
		
		List<String> listParams = new ArrayList<String>();
		
		listParams.add("b_app_id");
		listParams.add("b_token_id");
		listParams.add("b_timestamp");
		listParams.add("b_nonce");
		listParams.add("b_version");
		listParams.add("b_device_id");
		listParams.add("b_app_key");
		listParams.add("GetMoney");
		listParams.add("Remark");
		
		List<String> list = SortUtil.listSort(listParams);
		StringBuilder sb = new StringBuilder();
		
		for (String str : list) {
			
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + strYear + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + random + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("GetMoney")) {
				sb.append("GetMoney_" + money + "&");
			} else if (str.equals("Remark")) {
				sb.append("Remark_" + remark + "&");
			}
			
		}
		
		String sign = sb.toString().substring(0,
				sb.toString().length() - 1);
		
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", strYear);
		params.addBodyParameter("b_nonce", random);
		
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		
		params.addBodyParameter("GetMoney", money);
		params.addBodyParameter("Remark", remark);
		
		HttpClientUtils.scanCodeGetMoney(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "scanCodeGetMoney==" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// On success the input form is hidden, the save button is shown, and
					// response.data is kept as the QR image URL and loaded into the WebView.
					if (response.code == 0) {
						wv_code.setVisibility(View.VISIBLE);
						ll_content.setVisibility(View.GONE);
						tv_btnRight.setVisibility(View.VISIBLE);
						mCodeUrl = response.data;
						wv_code.loadUrl(mCodeUrl);							
					} else {
						ToastUtil.showText(mContext, response.message);
					}
					
					// The token is refreshed whether the code was 0 or not, as long as the
					// response carries one.
					if (!TextUtils.isEmpty(response.token_id))
						SharePre.getInstance(mContext).setValue(
								"token_id", response.token_id);
				} catch (Exception e) {
					ToastUtil.showText(mContext, "二维码获取失败，请重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String arg1) {
				dismissLD();
			}
		});
		
	}

	/**
	 * Any exception thrown here reaches saveFileRunnable and is reported as a failed save. A
	 * non-200 response gives a null stream; decodeStream then returns null and compress throws.
	 */
	@SuppressLint("SdCardPath") private void savePic() throws Exception {
		InputStream is = getImageStream(mCodeUrl);
		Bitmap mBitmap;
		try {
			mBitmap = BitmapFactory.decodeStream(is);
		} finally {
			if (is != null) {
				is.close();
			}
		}
		 File file = new File(ALBUM_PATH);
		 if (!file.exists()) {
		 // mkdir creates only the last path segment, so this depends on its parent already
		 // existing.
		 file.mkdir();
		 }
		 File fileName = new File(ALBUM_PATH + mfileName);
		 // The fixed file name means each save replaces the previous image.
		 if (fileName.exists()) {
		 fileName.delete();
		 }
		 FileOutputStream fos = new FileOutputStream(fileName);
		 BufferedOutputStream bos = new BufferedOutputStream(fos);
		 try {
		 mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		 bos.flush();
		 } finally {
		 bos.close();
		 }
		
		 // 其次把文件插入到系统图库
		 
		 Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		
		 Uri uri = Uri.fromFile(fileName);
		
		 intent.setData(uri);
		
		 // The media-scanner broadcast lets the gallery pick up the new file without a rescan.
		 sendBroadcast(intent);
		 
	}
	
	/**
	 * Connection timeout is 5000 ms. Any status other than 200 returns null, and the caller closes
	 * the returned stream.
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}
	
	/**
	 * Each rule removes at most one character and returns. The deletion fires afterTextChanged
	 * again, so rules reapply until the text is valid: no dot allows at most 11 digits, and with a
	 * dot there is no leading dot, one dot only, at most two decimals, and no leading zero before
	 * another digit.
	 */
	private TextWatcher mMoneyTextWacher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			if(!TextUtils.isEmpty(text)){
				int len = text.length();
				int index=s.toString().indexOf(".");
				if (index < 0){
					if (len > 11) {
						// Typing a 12th digit with no dot deletes the last character.
						s.delete(len - 1, len);
						return;
					}
				} else {
					if(index == 0){
						s.delete(0, 1);
						return;
					}
					
					// For "12.345" the dot index is 2, giving floatLen 3. The character at index 5
					// is deleted, leaving "12.34".
					int floatLen = len-index-1;
					if(floatLen > 2){
						s.delete(index + 3, index + 4);
						return;
					}
				}
				
				// For "1.2." the part before the final dot already has one, so the new dot is
				// removed, giving "1.2".
				if(text.endsWith(".")){
					String subString = text.substring(0, len-1);
					if(subString.contains(".")){
						s.delete(len - 1, len);
						return;
					}
				}
				int lastIndex = text.lastIndexOf(".");
				// Catches a second dot inserted in the middle. "1..2" has first dot at 1 and last
				// at 2, so index 2 is deleted, giving "1.2".
				if(lastIndex != index){
					s.delete(lastIndex, lastIndex + 1);
					return;
				}
				
				// "05" starts with 0 but not "0.", so the last character is deleted, giving "0".
				// "0.5" is kept.
				if(len>1 && text.startsWith("0") && !text.startsWith("0.")){
					s.delete(len - 1, len);
					return;
				}
			}
		}
	};
}
