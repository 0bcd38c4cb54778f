/*
 * A dialog offering two share modes. Choosing one sends a signed request to the server with the
 * mode and a "remember" flag. Only when the server replies with code 0 does the dialog close and
 * report the choice to the listener. onClick stores the checkbox state and the mode in fields,
 * then shareGoodsSharingMode builds a signature string from the sorted parameter names, hashes it
 * with MD5 and posts the body. The request callback shows and hides a loading overlay and turns
 * server errors or failures into toasts.
 */
package cn.cylelia.manager.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.config.AppConfig;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 选择分享模式对话框
 */
public class SelectShareTypeDialog extends Dialog implements View.OnClickListener{
	
	private Context mContext;
	private CheckBox cb_show;
	
	private OnClickButtonListener mOnClickButtonListener;
	
	// 分享模式
	private String mShareMode;
	// 是否记住弹窗
	private String mIsRemeber;
	
	private RelativeLayout rela_loading;
	
	/**
	 * Used to pick a one-digit nonce, 0 to 9, for each request.
	 */
	private Random random = new Random();
	// 获取当前时间
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");


	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SelectShareTypeDialog(Context context) {
		this(context, true);
	}

	/**
	 * isBackAvailable only decides whether outside touches cancel; the back key is handled
	 * separately in onKeyDown.
	 */
	public SelectShareTypeDialog(Context context, boolean isBackAvailable) {
		super(context, R.style.common_activity_dialog);
		mContext = context;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		// 加载布局
		setContentView(R.layout.dialog_select_share_type);
		cb_show = (CheckBox) findViewById(R.id.cb_dialog_select_share_type_show);
		findViewById(R.id.rela_dialog_select_share_type_menu_one).setOnClickListener(this);
		findViewById(R.id.rela_dialog_select_share_type_menu_two).setOnClickListener(this);
		rela_loading = (RelativeLayout) findViewById(R.id.rela_loading);
	}

	@Override
	public void onClick(View v) {
		// Read at tap time: "1" when the box is checked, "0" otherwise.
		mIsRemeber = getCheboxStatue();//是否记住弹窗（1=记住弹窗,0=手动选择）
		
		switch (v.getId()) {
			case R.id.rela_dialog_select_share_type_menu_one:
				mShareMode = "1";
				// 请求服务器选择分享模式
				shareGoodsSharingMode();
				break;
			case R.id.rela_dialog_select_share_type_menu_two:
				mShareMode = "2";
				// 请求服务器选择分享模式
				shareGoodsSharingMode();
				break;
			default:
				break;
		}
	}
	
	/** 
	 *  
	 * 判断复选框是否选中
	 */
	private String getCheboxStatue() {
		// 判断复选框是否选中
		if (cb_show.isChecked()) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * 设置选择分享模式监听
	 * 
	 * @param onClickButtonListener
	 * @return
	 */
	public SelectShareTypeDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
		mOnClickButtonListener = onClickButtonListener;
		return this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to the Dialog's default handling, so the back key does not cancel the
		// dialog through this path.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public interface OnClickButtonListener {
		/**
		 * 选择分享模式
		 */
		public void onSelectShareMode(String shareMode,String isRemember);
	}

	/**
	 * 请求服务器选择分享模式
	 */
	private void shareGoodsSharingMode(){
		// The nonce and timestamp are fixed once here and reused for both the signature and the
		// body, so the two always match.
		String nonce_num = String.valueOf(random.nextInt(10));
		Date date_a = new Date();
		// The timestamp is a 14-character local time string in yyyyMMddHHmmss form.
		String date_time = sdfYear.format(date_a);

		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		
		list.add("Sharing_mode");
		list.add("Isrecorded");
		list.add("role");
		// 排序后拼接签名字符串
		List<String> list1 = SortUtil.listSort(list);
		StringBuilder s = new StringBuilder();
		// Each name adds "name_value&"; for example, nonce 7 gives "b_nonce_7&". Every listed name
		// has a branch, so the string is never empty.
		for (String str : list1) {
			if (str.equals("b_app_id")) {
				// The app id, version, device id and app key are part of the signature but are not
				// sent as body parameters.
				s.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				s.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				s.append("b_timestamp_" + date_time + "&");
			} else if (str.equals("b_nonce")) {
				s.append("b_nonce_" + nonce_num + "&");
			} else if (str.equals("b_version")) {
				s.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				s.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				s.append("b_app_key_YOUR_APP_KEY&");
			} 
			else if (str.equals("Sharing_mode")) {
				s.append("Sharing_mode_" + mShareMode + "&");
			} 
			else if (str.equals("Isrecorded")) {
				s.append("Isrecorded_" + mIsRemeber + "&");
			}
			else if (str.equals("role")) {
				s.append("role_xiaodian&");
			}
		}

		// 拼接字符串
		String sign_str = s.toString().substring(0, s.toString().length() - 1);

		//发送请求
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", date_time);
		params.addBodyParameter("b_nonce", nonce_num);
		// The signature string, built above with its last '&' removed, is hashed with MD5 to
		// produce b_sign.
		params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));
		
		params.addBodyParameter("Sharing_mode", mShareMode);
		params.addBodyParameter("Isrecorded", mIsRemeber);
		params.addBodyParameter("role", "xiaodian");
		
		HttpCollectXutilsClientUtils.shareGoodsSharingMode(mContext,params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				rela_loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				rela_loading.setVisibility(View.GONE);
				try {
					String json = responseInfo.result;
					Response response = JSON.parseObject(json, Response.class);
					// Code 0 means success: the dialog closes first and then the listener gets the
					// mode and flag that were sent.
					if(response.code == 0){
						dismiss();
						if(null != mOnClickButtonListener){
							mOnClickButtonListener.onSelectShareMode(mShareMode,mIsRemeber);
						}
					}else{
						// For a non-zero code, the server's own message is shown.
						ToastUtil.showText(mContext, response.message);
					}
				} catch (Exception e) {
					// Any exception while parsing or handling the reply, including a null parse
					// result, ends in the generic toast.
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The overlay is hidden on network failure too, so the dialog can be tapped again.
				rela_loading.setVisibility(View.GONE);
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}
}
