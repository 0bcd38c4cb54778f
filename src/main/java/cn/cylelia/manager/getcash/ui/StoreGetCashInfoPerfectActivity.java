/*
 * Collects a real name and ID card number, then runs a signing request whose reply decides the
 * next screen. Submit checks both fields and opens StoreGetCashDialog, whose submit callback hands
 * the entered code to drawMoneyUserSig. That reply's code either finishes the page, opens
 * WebSiteActivity with a returned URL, shows a confirm dialog that calls
 * leXinTiXianUserSignReplay, or shows SignTipsDialog that calls leXinTiXianUserSigNewMobile. All
 * three requests build their signature the same way and read the stored token_id, which any parsed
 * reply may replace. Every finish() call in the class is preceded by setResult(RESULT_OK).
 */
package cn.cylelia.manager.getcash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.view.SignTipsDialog;
import cn.cylelia.manager.getcash.view.StoreGetCashDialog;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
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

/**
 * Registered as click listener for the title bar back button and the submit button only; onClick
 * switches on those two view ids.
 */
public class StoreGetCashInfoPerfectActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_name;
    private EditText et_card;
    private TextView tv_submit;

    /**
     * Recreated on each submit that passes the empty-field checks; drawMoneyUserSig dismisses it
     * only for reply codes 0, 2 and 3, so other codes leave it open for another try.
     */
    private StoreGetCashDialog mGetCashDialog;
    /**
     * Assigned only in the code-3 branch of drawMoneyUserSig; leXinTiXianUserSigNewMobile
     * dismisses it on success, so that method depends on this branch having run first.
     */
    private SignTipsDialog mSignTipsDialog;

    /**
     * Read from the "get_cash_type" extra with default 1; per the request comments 1 and 2 are the
     * two withdrawal categories, and 2 also switches the button and confirm dialog to the yellow
     * little-store styling. It is signed and sent as getCashType in every request.
     */
    private int mGetCashType = 1;
    private String mRuleUrl;
    private String mPhone;
    private String mRealName;
    private String mIdCard;

    /**
     * Draws the nonce with nextInt(10), so each nonce is one digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Produces the 14-digit local-time timestamp that is both signed and sent as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_get_cash_info_perfect);
        Intent intent = getIntent();
        // Extras are read once here; a missing string extra stays null, which init's isEmpty
        // checks treat the same as an empty string.
        mGetCashType = intent.getIntExtra("get_cash_type", 1);
        mRuleUrl = intent.getStringExtra("url");
        mPhone = intent.getStringExtra("phone");
        mRealName = intent.getStringExtra("name");
        mIdCard = intent.getStringExtra("id_card");
        
        // init must run after setContentView because every findViewById in it needs the inflated
        // layout.
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("资料仅用户身份验证");
        et_name = (EditText) findViewById(R.id.et_store_get_cash_real_name);
        et_card = (EditText) findViewById(R.id.et_store_get_cash_card_number);
        tv_submit = (TextView) findViewById(R.id.tv_store_get_cash_submit);
        tv_submit.setOnClickListener(this);

        // Only type 2 changes the background; any other value keeps the layout's default.
        if (2 == mGetCashType) {
            tv_submit.setBackgroundResource(R.drawable.sel_bg_common_yellow);
        }
        
        // Prefills the field and puts the cursor at its end; a null or empty extra leaves the
        // field as laid out.
        if (!TextUtils.isEmpty(mRealName)) {
            et_name.setText(mRealName);
            et_name.setSelection(mRealName.length());
        }
        if (!TextUtils.isEmpty(mIdCard)) {
            et_card.setText(mIdCard);
            et_card.setSelection(mIdCard.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar back button still reports RESULT_OK even though nothing was submitted,
            // matching onBackPressed.
            case R.id.titlebarCommon_iv_btnLeft:
            	hideSoftInputFromWindow();
            	setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_store_get_cash_submit:
            	hideSoftInputFromWindow();
                // Values are trimmed and captured as finals, so the dialog callback and every
                // later request use what was typed at submit time, not later edits.
                final String name = et_name.getText().toString().trim();
                final String idCard = et_card.getText().toString().trim();
                // Only emptiness is checked; the ID number's format is left to the server.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showText(mContext, "请输入身份证上的姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.showText(mContext, "请输入身份证号");
                    return;
                }
                // The callback below ignores the mobileNumber and mobileType it receives and
                // forwards only the code, together with the captured name and ID number.
                mGetCashDialog = new StoreGetCashDialog(mContext, mPhone, "19", mGetCashType);
				mGetCashDialog.setOnClickButtonListener(new StoreGetCashDialog.OnClickButtonListener(){

                    @Override
                    public void onClickSubmit(String mobileNumber, String code, String mobileType) {
                        drawMoneyUserSig(name, idCard, code);
                    }
                }).show();
                break;
        }
    }

    private void drawMoneyUserSig(final String name, final String idcard, final String code) {

        // Nonce and timestamp are computed once per call, so the same two values go into the
        // signature and the body.
        String b_nonce = String.valueOf(random.nextInt(10));//随机数
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);//时间戳

        // Lists every key covered by the signature; a key added to the body must also be added
        // here and to the chain below, or it will not be signed.
        List<String> valuelist = new ArrayList<String>();
        valuelist.add("b_app_id");
        valuelist.add("b_token_id");
        valuelist.add("b_timestamp");
        valuelist.add("b_nonce");
        valuelist.add("b_version");
        valuelist.add("b_device_id");
        valuelist.add("b_app_key");
        valuelist.add("code");
        valuelist.add("name");
        valuelist.add("idcard");
        valuelist.add("getCashType");

        // The signature string follows whatever order SortUtil.listSort returns, so the other side
        // must order the keys the same way for the digests to match.
        List<String> list = SortUtil.listSort(valuelist);
        StringBuilder stringBuilder = new StringBuilder();
        // Each key is appended as key_value followed by &, for example "name_X&"; a key with no
        // matching branch would add nothing. b_app_id and b_app_key are fixed texts in the code.
        for (String value : list) {
            if (value.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                // The token is read from SharePre with an empty default, and read again for the
                // body below, so both see the same stored value.
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (value.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (value.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (value.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (value.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (value.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (value.equals("code")) {
                stringBuilder.append("code_" + code + "&");
            } else if (value.equals("name")) {
                stringBuilder.append("name_" + name + "&");
            } else if (value.equals("idcard")) {
                stringBuilder.append("idcard_" + idcard + "&");
            } else if (value.equals("getCashType")) {
                stringBuilder.append("getCashType_" + mGetCashType + "&");
            }
        }
        // Drops the trailing &: a builder holding "a_1&b_2&" becomes "a_1&b_2".
        String originSign = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        // Only some signed fields travel in the body; b_app_id, b_version, b_device_id and
        // b_app_key appear in the signature only.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", b_timestamp);
        requestParams.addBodyParameter("b_nonce", b_nonce);
        // The digest of the joined string is computed with MD5Util and sent as b_sign.
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(originSign));
        requestParams.addBodyParameter("code", code);
        requestParams.addBodyParameter("name", name);
        requestParams.addBodyParameter("idcard", idcard);
        requestParams.addBodyParameter("getCashType", String.valueOf(mGetCashType));//提现分类 1用户提现 2小店提现
        HttpClientUtils.drawMoneyUserSig(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Every onSuccess and onFailure path below calls dismissLD, pairing with this
                // showLD.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {

                try {
                    // Called before parsing so that a parse failure, which jumps to the catch, has
                    // already cleared it.
                    dismissLD();
                    // A malformed or empty body makes parsing throw or leaves response null;
                    // either way the catch shows the network-error toast and nothing else changes.
                    Response response = JSON.parseObject(result.result, Response.class);
                    // Code 0 with empty data means signing is done and the page closes; non-empty
                    // data is treated as a URL opened with request code 1001, and onActivityResult
                    // closes this page if that screen returns RESULT_OK.
                    if (0 == response.code) {
                        mGetCashDialog.dismiss();
                        if (TextUtils.isEmpty(response.data)) {
                            ToastUtil.showText(mContext, response.message);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            Intent intent = new Intent(mContext, WebSiteActivity.class);
                            intent.putExtra("url", response.data);
                            startActivityForResult(intent, 1001);
                        }
                    } else if(2 == response.code){
                    	mGetCashDialog.dismiss();
                    	CommonDialog dialog = new CommonDialog(mContext);
                    	dialog.setContent(response.message);
                        dialog.setButtonText("确认使用", "取消重填");
                        // Same type-2 rule as the submit button, applied to the confirm dialog's
                        // styling.
                        if (2 == mGetCashType) {
                        	dialog.setLittleStoreTheme();
                        }
                        dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    		@Override
                    		public void onClickButtonLeft() {
                    			leXinTiXianUserSignReplay(name, idcard);
                    		}
                    		@Override
                    		public void onClickButtonRight() {
                    			et_name.setText("");
                                et_card.setText("");
                    		}
                    	}).show();
                    } else if (3 == response.code) {
                    	mGetCashDialog.dismiss();
                    	//换号重试弹框
                    	mSignTipsDialog = new SignTipsDialog(mContext, mGetCashType);
                		mSignTipsDialog.setContent(response.message);
                		mSignTipsDialog.setOnClickButtonListener(new SignTipsDialog.OnClickButtonListener(){
                			@Override
                            public void onClickSubmit(final String mobileNumber, final String code) {
                            	//换新手机号签约接口
                            	leXinTiXianUserSigNewMobile(name, idcard,code,mobileNumber);
                			}
                		}).show();
                    } else {
                        // Any other code only shows the server message and leaves
                        // StoreGetCashDialog open.
                        ToastUtil.showText(mContext, response.message);
                    }
                    // Runs after the branch for every parsed reply, including ones that already
                    // called finish(), so later signed requests read the refreshed token; an empty
                    // token_id keeps the old one.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure only clears the loading state and shows a toast; the code
                // dialog stays open.
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }


    /**
     * 乐信提现--用户签约重试
     */
    private void leXinTiXianUserSignReplay(final String name, final String idcard) {

        // Signs the same fields as drawMoneyUserSig except code, with a fresh nonce and timestamp
        // for this call.
        String b_nonce = String.valueOf(random.nextInt(10));//随机数
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);//时间戳

        // No "code" key here, matching the body below, which carries no code parameter.
        List<String> valuelist = new ArrayList<String>();
        valuelist.add("b_app_id");
        valuelist.add("b_token_id");
        valuelist.add("b_timestamp");
        valuelist.add("b_nonce");
        valuelist.add("b_version");
        valuelist.add("b_device_id");
        valuelist.add("b_app_key");
        valuelist.add("name");
        valuelist.add("idcard");
        valuelist.add("getCashType");

        List<String> list = SortUtil.listSort(valuelist);
        StringBuilder stringBuilder = new StringBuilder();
        for (String value : list) {
            if (value.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (value.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (value.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (value.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (value.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (value.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (value.equals("name")) {
                stringBuilder.append("name_" + name + "&");
            } else if (value.equals("idcard")) {
                stringBuilder.append("idcard_" + idcard + "&");
            } else if (value.equals("getCashType")) {
                stringBuilder.append("getCashType_" + mGetCashType + "&");
            }
        }
        // Same trailing-& trim as in drawMoneyUserSig.
        String originSign = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", b_timestamp);
        requestParams.addBodyParameter("b_nonce", b_nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(originSign));
        requestParams.addBodyParameter("name", name);
        requestParams.addBodyParameter("idcard", idcard);
        requestParams.addBodyParameter("getCashType", String.valueOf(mGetCashType));//提现分类 1用户提现 2小店提现
        HttpClientUtils.leXinTiXianUserSignReplay(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {

                try {
                    dismissLD();
                    Response response = JSON.parseObject(result.result, Response.class);
                    // The server message is shown for every parsed reply; only code 0 closes the
                    // page, so other codes leave the form for another attempt.
                    ToastUtil.showText(mContext, response.message);
                    if (0 == response.code) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    // Token refresh follows the same rule as in drawMoneyUserSig.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }


    /**
     * 乐信提现--用户签约换新手机号
     */
    private void leXinTiXianUserSigNewMobile(final String name, final String idcard, final String code,String mobileNumber) {

        // Signs everything drawMoneyUserSig signs plus mobile, so the sorted order must place it
        // the same way the other side expects.
        String b_nonce = String.valueOf(random.nextInt(10));//随机数
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);//时间戳

        List<String> valuelist = new ArrayList<String>();
        valuelist.add("b_app_id");
        valuelist.add("b_token_id");
        valuelist.add("b_timestamp");
        valuelist.add("b_nonce");
        valuelist.add("b_version");
        valuelist.add("b_device_id");
        valuelist.add("b_app_key");
        valuelist.add("code");
        valuelist.add("name");
        valuelist.add("idcard");
        valuelist.add("getCashType");
        valuelist.add("mobile");

        List<String> list = SortUtil.listSort(valuelist);
        StringBuilder stringBuilder = new StringBuilder();
        for (String value : list) {
            if (value.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (value.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (value.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (value.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (value.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (value.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (value.equals("code")) {
                stringBuilder.append("code_" + code + "&");
            } else if (value.equals("name")) {
                stringBuilder.append("name_" + name + "&");
            } else if (value.equals("idcard")) {
                stringBuilder.append("idcard_" + idcard + "&");
            } else if (value.equals("getCashType")) {
                stringBuilder.append("getCashType_" + mGetCashType + "&");
            } else if (value.equals("mobile")) {
                // The number comes from SignTipsDialog, not from mPhone passed in the intent.
                stringBuilder.append("mobile_" + mobileNumber + "&");
            } 
        }
        String originSign = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", b_timestamp);
        requestParams.addBodyParameter("b_nonce", b_nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(originSign));
        requestParams.addBodyParameter("code", code);
        requestParams.addBodyParameter("name", name);
        requestParams.addBodyParameter("idcard", idcard);
        requestParams.addBodyParameter("getCashType", String.valueOf(mGetCashType));//提现分类 1用户提现 2小店提现
        // mobile is sent in the body as well as signed, unlike b_version or b_device_id.
        requestParams.addBodyParameter("mobile", mobileNumber);//换新手机号
        
        HttpClientUtils.leXinTiXianUserSigNewMobile(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {

                try {
                    dismissLD();
                    Response response = JSON.parseObject(result.result, Response.class);
                    // Only code 0 dismisses SignTipsDialog; other codes just show the message and
                    // leave that dialog open for a new number or code. Codes 2 and 3 get no
                    // special handling here.
                    if (0 == response.code) {
                    	mSignTipsDialog.dismiss();
                        if (TextUtils.isEmpty(response.data)) {
                            ToastUtil.showText(mContext, response.message);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // Same URL handoff as drawMoneyUserSig, using the same request code
                            // 1001 so onActivityResult handles both.
                            Intent intent = new Intent(mContext, WebSiteActivity.class);
                            intent.putExtra("url", response.data);
                            startActivityForResult(intent, 1001);
                        }
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 returning RESULT_OK closes this page; any other result leaves the form
        // open.
        if (Activity.RESULT_OK == resultCode && requestCode == 1001) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, so the caller cannot tell from the result code whether
        // signing finished.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
