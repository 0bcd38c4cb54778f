/*
 * Shows a centred dialog for confirming a cash withdrawal with an SMS code sent to a given phone.
 * A tap on the get-code button calls tixianMobileCode, which signs and posts a code request, and
 * at the same moment starts a 60-second countdown that keeps the button disabled. Submitting
 * passes the phone and the trimmed code to the caller's listener without closing the dialog, so
 * the caller decides when to dismiss it. A token_id returned by the server replaces the stored
 * one, and the next request is signed with the new token.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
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
 * 提现验证码弹窗
 */
public class LetaoGetCashDialog extends Dialog implements View.OnClickListener {
	private OnClickButtonListener mOnClickButtonListener;
	private boolean isBackAvailable = true;
	private TextView tv_phone;
	private EditText et_code;
	private TextView tv_getcode;

	private String mPhone="";
	/**
	 * Supplies the single-digit nonce that goes into each signature.
	 */
	private Random random=new SecureRandom();
	/**
	 * Formats timestamps as 14 digits running from year to second. The same string is used in the
	 * signature and sent as b_timestamp.
	 */
	private SimpleDateFormat sdfYear= new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Sent unchanged as the type body parameter and signed as type_ followed by this value.
	 */
	private String mType;

	private Context mContext;
    public LetaoGetCashDialog(Context context,String phone,String type) {
        this(context,true,phone,type);
    }
	public LetaoGetCashDialog(Context context, boolean isBackAvailable,String phone,String type) {
		super(context, R.style.common_activity_dialog);
        mType=type;
		mPhone=phone;
		mContext=context;

		this.isBackAvailable=isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
        this.getWindow().setGravity(Gravity.CENTER);
    }

	private void loadLayout(){
        setContentView(R.layout.dialog_letao_get_cash);
        tv_phone=findViewById(R.id.tv_dialog_letao_refund_phone);
        et_code=findViewById(R.id.et_dialog_letao_refund_code);
        tv_getcode=findViewById(R.id.tv_dialog_letao_refund_getcode);

        tv_getcode.setOnClickListener(this);
        findViewById(R.id.tv_letao_refund_submit).setOnClickListener(this);
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        // If formatting the phone throws, the label keeps its layout text and the dialog still
        // opens.
        try {
            tv_phone.setText(StringUtil.getFormattedPhone(mPhone));
        }catch (Exception e){

        }
    }

    public void onClick(View v) {
        int i = v.getId();
        if(i == R.id.tv_dialog_letao_refund_getcode){
            tixianMobileCode();
            // The timer starts at once, whatever the request's result. It ticks every second and
            // shows the whole seconds left by integer division, so 59,400 ms left shows 重新发送(59).
            // The button is disabled on each tick and enabled again only in onFinish.
            new CountDownTimer(60000, 1000) {
                @Override
                public void onFinish() {
                    tv_getcode.setText("获取验证码");
                    tv_getcode.setEnabled(true);
                }

                public void onTick(long millisUntilFinished) {
                    tv_getcode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
                    tv_getcode.setEnabled(false);
                }
            }.start();

        }else if(i == R.id.tv_letao_refund_submit){
            // The input is trimmed, so a code made only of spaces counts as empty and only raises
            // a toast.
            String code=et_code.getText().toString().trim();
            if(TextUtils.isEmpty(code)){
                ToastUtil.showText(mContext,"请输入验证码");
                return;
            }
            // The dialog stays open here, and the listener must already be set because it is
            // called without a check.
            mOnClickButtonListener.onClickSubmit(mPhone,code);

        }else if(i == R.id.iv_dialog_close){
            dismiss();
        }
    }

    public LetaoGetCashDialog setOnClickButtonListener(OnClickButtonListener listener) {
		this.mOnClickButtonListener = listener;
		return this;
	}

	
	public interface OnClickButtonListener {
		/**
		 * 点击提交
		 * @param phone 手机号
		 * @param Code 验证码
		 */
		void onClickSubmit(String phone, String Code);
	}

    private void tixianMobileCode(){
        // nextInt(10) yields 0 to 9, so the nonce is one character. The nonce and timestamp are
        // computed once and reused in both the signature and the body, so the two always agree.
        final String  nonce = random.nextInt(10)+"";
        final Date nowtime = new Date();
        final String timestamp = sdfYear.format(nowtime);

        // These are the signed key names. b_app_id, b_version, b_device_id and b_app_key are
        // signed but not sent as body parameters.
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("Mobile");
        list.add("type");
        // Segments are appended in whatever order SortUtil.listSort returns, so that order
        // determines the signed string.
        List list_sort = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        // Each key becomes key_value&, for example "Mobile_" + phone + "&". All nine keys have a
        // branch, so none is dropped.
        for (int i=0;i < list_sort.size();i++){
            if(list_sort.get(i).equals("b_app_id")){
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if(list_sort.get(i).equals("b_token_id")){
                sb.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id","")+"&");
            } else if(list_sort.get(i).equals("b_timestamp")){
                sb.append("b_timestamp_"+timestamp+"&");
            } else if(list_sort.get(i).equals("b_nonce")){
                sb.append("b_nonce_"+nonce+"&");
            } else if(list_sort.get(i).equals("b_version")){
                sb.append("b_version_"+AppConfig.APP_VERSION+"&");
            } else if(list_sort.get(i).equals("b_device_id")){
                sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            }else if(list_sort.get(i).equals("b_app_key")){
                sb.append("b_app_key_YOUR_APP_KEY&");
            }else if(list_sort.get(i).equals("Mobile")){
                sb.append("Mobile_"+mPhone+"&");
            }else if(list_sort.get(i).equals("type")){
                sb.append("type_"+mType+"&");
            }
        }
        String sign1 = sb.toString();
        // Removes the trailing & left by the last segment. The list always holds nine keys, so the
        // string is never empty here.
        String sign = sign1.substring(0, sign1.length()-1);

        // The body carries six fields, and b_sign is MD5Util.MD5 applied to the joined string.
        RequestParams params =new RequestParams();
        params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp",timestamp);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign",MD5Util.MD5(sign));
        params.addBodyParameter("Mobile",mPhone);
        params.addBodyParameter("type",mType);

        HttpClientUtils.smallShopMobileCode(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp","smallShopMobileCode=="+responseInfo.result);

                    // The server's message is shown as a toast whatever it says. The stored token
                    // is replaced only when the reply carries a non-empty token_id.
                    Response response= JSON.parseObject(responseInfo.result,Response.class);

                    ToastUtil.showText(mContext, response.message);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                }catch (Exception e){

                }
            }
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
