/*
 * Collects a store's withdrawal account (Alipay or bank card), typed twice, plus an SMS
 * verification code, and hands them to a listener supplied by the caller. The caller builds the
 * dialog with a withdrawal type, calls setType to fill the account, ID-card and phone views and to
 * pick Alipay or bank-card wording, then registers OnClickButtonListener. Tapping the code view
 * posts a signed request through HttpClientUtils and starts a 60-second countdown on that view.
 * Tapping the left button validates the inputs and, only when every check passes, passes account,
 * phone, code and code type to the listener. The phone and code type stored by setType feed both
 * the request and the callback, so setType must run before either view is tapped.
 */
package cn.cylelia.manager.getcash.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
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

/**
 * 门店屏幕--提现-自定义银行账号dialog
 */
@SuppressLint("SimpleDateFormat")
public class StoreGetCashBankEditDialog extends Dialog implements View.OnClickListener {
    /**
     * Stored from the constructor; in this class it only decides setCanceledOnTouchOutside.
     */
    private boolean isBackAvailable = true;
    private TextView tv_title,tv_btnLeft, tv_id_card, tv_phone, tv_get_code;
    private OnClickButtonListener mOnClickButtonListener;
    private EditText et_one_content, et_two_content, et_code;
    private LinearLayout ll_alipay_tips;

    /**
     * Hint texts chosen in setType; onClick reuses them as the toast when the first or second
     * field is empty.
     */
    private String mHintContentOne = "";
    private String mHintContentTwo = "";
    private String mCodeType;
    private String mPhone;
    /**
     * "1" selects the Alipay wording and mismatch message; any other value is treated as a bank
     * card.
     */
    private String mGetCashWay = "";
    public interface OnClickButtonListener {
        /**
         * Receives the trimmed account, the phone and code type given to setType, and the trimmed
         * code; it is called only after every check in onClick passes.
         */
        void onClickButtonLeft(String contentOne, String phone, String code, String codeType);
    }

    /**
     * 获取验证码用到的参数
     */
    private Random random = new SecureRandom();
    /**
     * Builds b_timestamp for each code request as a 14-digit local time string, year down to
     * second.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private Context mContext;
    /**
     * A value of 2 switches the next button to the yellow background; the value is also signed and
     * posted as getCashType in the code request.
     */
    private int mGetCashType = 1;

    /**
     * @param context
     * @param isBackAvailable "是否允许返回键关闭"
     */
	public StoreGetCashBankEditDialog(Context context, boolean isBackAvailable, int getCashType) {
        // The layout is loaded inside the constructor, so the views exist as soon as it returns
        // and setType can be called right away.
        super(context, R.style.common_dialog);
        this.mGetCashType = getCashType;
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

	public StoreGetCashBankEditDialog(Context context, int getCashType) {
		this(context, true, getCashType);
    }

    /**
     * Binds the views by id and wires both clickable views to this dialog's onClick;
     * setButtonBgColor runs last because it needs tv_btnLeft already bound.
     */
    private void loadLayout() {
        setContentView(R.layout.dialog_store_get_cash_bank_edit);
        tv_id_card = (TextView) findViewById(R.id.dialogCommon_tv_id_card);
        tv_phone = (TextView) findViewById(R.id.dialogCommon_tv_phone);
        tv_get_code = (TextView)findViewById(R.id.tv_dialog_get_code);
        //两次输入的内容
        et_code = (EditText) findViewById(R.id.et_dialog_code);
        et_one_content = (EditText)findViewById(R.id.dialogCommon_et_one_content);
        et_two_content = (EditText)findViewById(R.id.dialogCommon_et_two_content);
        tv_title = (TextView)findViewById(R.id.dialogCommon_tv_title);

        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        ll_alipay_tips = (LinearLayout) findViewById(R.id.dialogCommon_ll_alipay_tip);

        tv_btnLeft.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        setButtonBgColor();
    }
    
    /**
     * 设置按钮背景
     */
    public void setButtonBgColor(){
    	if(2 == mGetCashType){
    		tv_btnLeft.setBackgroundResource(R.drawable.bg_common_yellow);
    	}
    }

    /**
     * 设置类型
     *  @param getCashWay "提现方式"
     *  @param accountNumb  "账号"
     *  @param idCard "身份证"
     *  @param phone "手机号"
     *  @param codeType "验证码类型"
     * */
    public void setType(String getCashWay, String accountNumb, String idCard, String phone, String codeType) {
    	// Phone and code type are kept for later use by both the code request and the submit
    	// callback.
    	mGetCashWay = getCashWay;
        this.mPhone = phone;
        this.mCodeType = codeType;
        tv_id_card.setText(idCard + "");
        tv_phone.setText("手机号：" + mPhone);

        //赋值账号信息
        if(!TextUtils.isEmpty(accountNumb)){
        	et_one_content.setText(accountNumb);
        	//让光标在最后面
        	et_one_content.setSelection(accountNumb.length());
        	et_two_content.setText(accountNumb);
        	et_two_content.setSelection(accountNumb.length());
        }
        
        //区分支付宝，银行卡
        if("1".equals(mGetCashWay)){//支付宝
        	//标题
        	tv_title.setText("支付宝提现设置");
        	mHintContentOne = "请输入支付宝账号";
        	mHintContentTwo = "请再次输入支付宝账号";
        	//输入框
        	et_one_content.setHint(mHintContentOne);
        	et_two_content.setHint(mHintContentTwo);
        	// Only the Alipay branch shows the tip block and the bank-card branch hides it, so
        	// calling setType again switches it correctly.
        	ll_alipay_tips.setVisibility(View.VISIBLE);
        }else{//银行卡
        	//标题
        	tv_title.setText("银行卡提现设置");
        	mHintContentOne = "请输入银行卡号";
        	mHintContentTwo = "请再次输入银行卡号";
        	//输入框
        	et_one_content.setHint(mHintContentOne);
        	et_two_content.setHint(mHintContentTwo);
        	ll_alipay_tips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogCommon_tv_btnLeft://下一步
            	if (mOnClickButtonListener != null) {
            		// The checks run in a fixed order and stop at the first failure: empty first
            		// field, empty second field, mismatch, then empty code. For example, both
            		// fields set to "6222" with a blank code shows 请输入验证码. Nothing happens at all
            		// while no listener is set.
            		String contentOne = et_one_content.getText().toString().trim();
            		String contentTwo = et_two_content.getText().toString().trim();
            		String code = et_code.getText().toString().trim();
            		if(TextUtils.isEmpty(contentOne)){
            			ToastUtil.showText(mContext, mHintContentOne);
            		}else if(TextUtils.isEmpty(contentTwo)){
            			ToastUtil.showText(mContext, mHintContentTwo);
            		}else if(!contentTwo.equals(contentOne)){
            			if("1".equals(mGetCashWay)){
            				ToastUtil.showText(mContext, "支付宝两次输入不一致，请重新输入");
            			}else{
            				ToastUtil.showText(mContext, "银行卡两次输入不一致，请重新输入");
            			}
            		}else if(TextUtils.isEmpty(code)){
            			ToastUtil.showText(mContext, "请输入验证码");
            		}else{
            			// Hides the soft keyboard before handing over; the dialog stays open, so
            			// closing it is left to the listener.
            			DialogUtil.hideDialogSoftInputFromWindow(mContext, this);
            			mOnClickButtonListener.onClickButtonLeft(contentOne, mPhone, code, mCodeType);
            		}
                }
            	break;
            case R.id.tv_dialog_get_code:
				// The request is sent and the countdown started in the same tap; the countdown
				// does not wait for the response.
				getStoreMobileCode();
				//重新发送
				new CountDownTimer(60000,1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Integer division shows whole seconds left, so 59400 ms gives 59; the
						// view stays disabled until onFinish re-enables it.
						tv_get_code.setText("重新发送(" + millisUntilFinished / 1000+ ")");
						tv_get_code.setEnabled(false);
					}
					@Override
					public void onFinish() {
						tv_get_code.setText("获取验证码");
						tv_get_code.setEnabled(true);
					}
				}.start();
            	break;
            default:
                break;
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public StoreGetCashBankEditDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    /**
     * 发送验证码
     */
    private void getStoreMobileCode(){
    	/**手机号码**/
		String mobile = mPhone;
		// Builds a sign over ten name/value pairs and posts the code request; mGetCashType and
		// mCodeType appear in both the sign and the body.
		String getCashType = String.valueOf(mGetCashType);
		/**加密需要的参数**/
		String b_app_id = "YOUR_APP_ID";
		// nextInt(10) gives a single-digit nonce, 0 to 9.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);
		String b_app_key = "YOUR_APP_KEY";
		/**手机、平台识别码**/
		String b_device_id = DeviceUtil.DEVICE_ID;
		/**登录密钥**/
		String b_token_id =  SharePre.getInstance(mContext).getValue("token_id", "");
		/**平台版本**/
		String b_version = AppConfig.APP_VERSION;
		/**加密需要的参数**/
		List<String> list = new ArrayList<String>();  
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("Mobile");
		list.add("CodeType");
		list.add("getCashType");
		// The names are used in the order SortUtil.listSort returns, and each adds "name_value&";
		// that order fixes the string that gets hashed.
		list = SortUtil.listSort(list);
		StringBuilder stringBuilder = new StringBuilder();
		for (String string : list) {
			if (string.equals("b_app_id")) {
				stringBuilder.append("b_app_id_"+b_app_id+"&");
			}else if (string.equals("b_token_id")) {
				stringBuilder.append("b_token_id_"+b_token_id+"&");
			}else if (string.equals("b_timestamp")) {
				stringBuilder.append("b_timestamp_"+b_timestamp+"&");
			}else if (string.equals("b_nonce")) {
				stringBuilder.append("b_nonce_"+b_nonce+"&");
			}else if (string.equals("b_version")) {
				stringBuilder.append("b_version_"+b_version+"&");
			}else if (string.equals("b_device_id")) {
				stringBuilder.append("b_device_id_"+b_device_id+"&");
			}else if (string.equals("b_app_key")) {
				stringBuilder.append("b_app_key_"+b_app_key+"&");
			}else if (string.equals("Mobile")) {
				stringBuilder.append("Mobile_"+mobile+"&");
			}else if (string.equals("CodeType")) {
				stringBuilder.append("CodeType_"+mCodeType+"&");
			}else if (string.equals("getCashType")) {
				stringBuilder.append("getCashType_"+getCashType+"&");
			}
		}
		// The trailing & is cut off before hashing with MD5Util.MD5, so
		// "CodeType_2&getCashType_1&" becomes "CodeType_2&getCashType_1". b_app_id, b_app_key,
		// b_version and b_device_id go into the sign but are not posted in the body below.
		String b_sign = MD5Util.MD5(stringBuilder.toString().substring(0,stringBuilder.toString().length()-1));
		//请求获取验证码
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", b_token_id);
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", b_sign);
		params.addBodyParameter("Mobile", mobile);
		params.addBodyParameter("CodeType", mCodeType);
		params.addBodyParameter("getCashType", String.valueOf(mGetCashType));
		
		HttpClientUtils.getStoreMobileCode(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The server's message is toasted whatever it reports; a body that fails to
					// parse falls to the catch and shows 发送失败.
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					// A non-empty token_id in the reply replaces the stored one, and the next
					// signed request reads it back from SharePre.
					if (!TextUtils.isEmpty(response.token_id)) {
						//保存token
						SharePre.getInstance(mContext).setValue("token_id",	response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "发送失败");
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// A network failure only shows a toast; the countdown started in onClick keeps
				// running.
				ToastUtil.showText(mContext, "发送失败");
			}
		});
    }
}
