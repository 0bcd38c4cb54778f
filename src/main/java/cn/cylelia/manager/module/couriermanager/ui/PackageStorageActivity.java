/*
 * Android screen where a courier records an incoming package: it loads the scanned package's data,
 * lets the user edit recipient, company, package type and payment amounts, then posts the entry as
 * accepted or refused. init() starts getExpressCompanyData, and its result is passed to
 * handleData, which fills the form and the shared fields mExpressId, mExpressName, mSerialNumber
 * and mIsZjdg that saveExpressData later signs and sends. Each of the five server calls builds an
 * MD5 signature from sorted key/value pairs, posts the token, timestamp and nonce with it, and
 * saves any refreshed token_id into SharePre. Name and phone can be filled from typed-ahead
 * suggestions or a speech dialog, and a save reply with code 1 leads on to buying SMS credit
 * through buySmsPay, pay and getPayment.
 */
package cn.cylelia.manager.module.couriermanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.member.view.LetaoRechargeSmsDialog;
import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;
import cn.cylelia.manager.module.couriermanager.bean.ExpressAssociateVO;
import cn.cylelia.manager.module.couriermanager.bean.PackageStorageVO;
import cn.cylelia.manager.module.couriermanager.bean.SpeechChineseWord;
import cn.cylelia.manager.module.couriermanager.bean.SpeechResult;
import cn.cylelia.manager.module.couriermanager.bean.SpeechWords;
import cn.cylelia.manager.module.couriermanager.view.PackageStorageDialog;
import cn.cylelia.manager.module.couriermanager.view.PackageTypePop;
import cn.cylelia.manager.module.couriermanager.view.RechargeSmsTipsDialog;
import cn.cylelia.manager.module.couriermanager.view.SelectCompanyPop;
import cn.cylelia.manager.module.couriermanager.view.SelectNamePop;
import cn.cylelia.manager.module.couriermanager.view.SelectPhonePop;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.MathUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Implements every listener it registers itself as: clicks, the company, package type, name and
 * phone popups, the loading view's reload, the speech dialog and the cash-on-delivery checkbox, so
 * each callback below runs on this one activity instance.
 */
public class PackageStorageActivity extends BaseActivity implements View.OnClickListener, SelectCompanyPop.OnPopListener, PackageTypePop.OnPackageTypePopListener, LoadingView.LoadingCallback, RecognizerDialogListener, SelectPhonePop.OnPopListener, SelectNamePop.OnPopListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Built only in handleData, from the company list in the load response, and shown when the
     * company field is tapped.
     */
    private SelectCompanyPop scpop;
    private EditText et_delivery_num, et_company, et_uname, et_phone, et_package_num, et_rtpd_pay_cash;
    private CheckBox  cb_rtpd_pay_cash;
    private ImageView iv_company_right;
    private RelativeLayout rela_package_type;
    private TextView tv_package_type;
    private LoadingView mLoadingView;
    private PackageTypePop ptpop;
    private SelectPhonePop phonePop;
    private SelectNamePop namePop;
    /**
     * Scanned package number read from the launching intent; it is both signed and posted by
     * getExpressCompanyData.
     */
    private String express_number = "";
    /**
     * mExpressId and mExpressName hold the chosen company, mIsZjdg is "1" for a sample package,
     * mSerialNumber is the shelf number, mReason is the last refusal reason, and mSpeechType picks
     * the speech target ("0" name, "1" phone).
     */
    private String mPrefix = "P", mExpressId = "", mExpressName = "", mIsZjdg = "", mSerialNumber = "", mReason = "", mSpeechType = "0";
    /**
     * Backing lists shared with namePop and phonePop; getExpressAssociate clears and refills them
     * in place, so the popups are built over these same list objects.
     */
    private List<ExpressAssociateVO> nameList = new ArrayList<ExpressAssociateVO>(), phoneList = new ArrayList<ExpressAssociateVO>();
    /**
     * Last text seen by the name and phone watchers respectively.
     */
    private String content, phone;
    /**
     * Cleared while a suggestion is being written into the name and phone fields, so the text
     * watchers that fire during setText send no new suggestion request.
     */
    private boolean isGetData = true;
    /**
     * mIsCode is "1" while the cash-on-delivery box is checked; mCodeMoney holds the validated
     * amount, or "0" when the box is off.
     */
    private String mIsCode = "0", mCodeMoney = "0";
    private RelativeLayout rela_genertake_money;
    private EditText et_genertake_money;
    /**
     * mIsExpressGenertakeMoney becomes "1" only when a positive amount arrived in the intent,
     * which also makes its input row visible; mExpressGenertakeMoney keeps "0" as the default.
     */
    private String mIsExpressGenertakeMoney = "0", mExpressGenertakeMoney = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_storage);
        Intent intent = getIntent();
        // Both extras are read before init() because init uses them: express_number goes into the
        // first request and the amount decides whether its row is shown.
        express_number = intent.getStringExtra("express_number");
        String expressMoney = intent.getStringExtra("express_genertake_money");
        // An empty or missing extra leaves the default "0", so Double.valueOf in init gets a
        // numeric string.
        if(!TextUtils.isEmpty(expressMoney)){
            mExpressGenertakeMoney = expressMoney;
        }
        init();
    }

    /**
     * Wires every view and popup, then starts the first load; the popups must exist before any
     * text watcher can fire, which happens once handleData sets the name and phone fields.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText(getString(R.string.package_storage_title));
        et_delivery_num = (EditText) findViewById(R.id.et_ps_delivery_num);
        et_company = (EditText) findViewById(R.id.et_ps_company);
        et_uname = (EditText) findViewById(R.id.et_ps_uname);
        et_phone = (EditText) findViewById(R.id.et_ps_phone);
        et_package_num = (EditText) findViewById(R.id.et_ps_package_num);
        iv_company_right = (ImageView) findViewById(R.id.iv_ps_company_right);
        rela_package_type = (RelativeLayout) findViewById(R.id.rela_package_type);
        tv_package_type = (TextView) findViewById(R.id.tv_package_type);
        rela_package_type.setOnClickListener(this);
        et_company.setOnClickListener(this);
        findViewById(R.id.tv_ps_btn_submit).setOnClickListener(this);
        findViewById(R.id.tv_ps_btn_cancel).setOnClickListener(this);
        findViewById(R.id.iv_ps_uname_speech).setOnClickListener(this);
        findViewById(R.id.iv_ps_phone_speech).setOnClickListener(this);
        // From here on each edit of these fields may send a suggestion request, including the
        // edits handleData makes when it fills the form.
        et_uname.addTextChangedListener(new NameTextWatcher());
        et_phone.addTextChangedListener(new PhoneTextWatcher());
        namePop = new SelectNamePop(mContext, nameList);
        phonePop = new SelectPhonePop(mContext, phoneList);
        phonePop.setOnPopListener(this);
        namePop.setOnPopListener(this);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview_package_storage);
        // The activity receives the loading view's reload callback.
        mLoadingView.setLoadCallback(this);
        ptpop = new PackageTypePop(mContext);
        et_rtpd_pay_cash = (EditText) findViewById(R.id.et_rtpd_pay_cash);
        cb_rtpd_pay_cash = (CheckBox) findViewById(R.id.cb_rtpd_pay_cash);
        cb_rtpd_pay_cash.setOnCheckedChangeListener(this);
        // The cash-on-delivery amount starts read-only; only checking the box in onCheckedChanged
        // makes it editable.
        et_rtpd_pay_cash.setEnabled(false);

        rela_genertake_money = (RelativeLayout)findViewById(R.id.rela_package_genertake_money);
        et_genertake_money = (EditText)findViewById(R.id.et_package_genertake_money);
        // The intent amount decides the row: "0" leaves it hidden and the flag "0", while "12.5"
        // shows the row, sets the flag to "1" and prefills 12.5 for the user to edit.
        Double expressMoney = Double.valueOf(mExpressGenertakeMoney);
        if(expressMoney > 0){
            rela_genertake_money.setVisibility(View.VISIBLE);
            mIsExpressGenertakeMoney = "1";
            et_genertake_money.setText(mExpressGenertakeMoney);
        }
        // Passing true makes the request's onStart switch the loading view into its loading state.
        getExpressCompanyData(true);

    }

    /**
     * Keeps mIsCode in step with the checkbox and switches the amount field's enabled state and
     * background.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mIsCode = "1";
            et_rtpd_pay_cash.setEnabled(true);
            et_rtpd_pay_cash.setBackgroundResource(R.drawable.pakage_storage_input_item_bg);
        } else {
            // Unchecking also empties the amount, so a later re-check starts from a blank field.
            mIsCode = "0";
            et_rtpd_pay_cash.setText("");
            et_rtpd_pay_cash.setEnabled(false);
            et_rtpd_pay_cash.setBackgroundResource(R.drawable.pakage_storage_nor_input_item_bg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Title bar back button closes the screen without saving.
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.et_ps_company:
                // Arrow points up while the company popup is open; onCompanyClick and
                // onCompanyPopDimiss turn it back down.
                iv_company_right.setImageResource(R.drawable.ic_pakage_company_right_up);
                // The listener is set on each tap because handleData may replace scpop with a new
                // instance.
                scpop.setOnPopListener(this);
                scpop.showPopupWindow(iv_company_right);
                break;
            case R.id.rela_package_type:
                ptpop.setOnPackageTypePopListener(this);
                ptpop.showPopupWindow(rela_package_type);
                break;
            // Refuse path: a sample package (mIsZjdg "1") cannot be refused, and number, name and
            // phone must be non-empty after trimming before the reason dialog opens.
            case R.id.tv_ps_btn_cancel:
                String deliveryNum = et_delivery_num.getText().toString().trim();
                String consigneeName = et_uname.getText().toString().trim();
                String consigneePhone = et_phone.getText().toString().trim();
                if ("1".equals(mIsZjdg)) {
                    ToastUtil.showText(mContext, "示例包裹禁止拒签");
                    return;
                }
                if (TextUtils.isEmpty(deliveryNum)) {
                    ToastUtil.showText(mContext, "请输入编号");
                    return;
                }
                if (TextUtils.isEmpty(consigneeName)) {
                    ToastUtil.showText(mContext, "请输入收件人");
                    return;
                }
                if (TextUtils.isEmpty(consigneePhone)) {
                    ToastUtil.showText(mContext, "请输入收件电话");
                    return;
                }
                showEditDialog();
                break;
            // Accept path: same three required fields, then both amount fields are checked before
            // saveExpressData is sent with type "1" and the last stored mReason.
            case R.id.tv_ps_btn_submit:
                deliveryNum = et_delivery_num.getText().toString().trim();
                consigneeName = et_uname.getText().toString().trim();
                consigneePhone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(deliveryNum)) {
                    ToastUtil.showText(mContext, "请输入编号");
                    return;
                }
                if (TextUtils.isEmpty(consigneeName)) {
                    ToastUtil.showText(mContext, "请输入收件人");
                    return;
                }
                if (TextUtils.isEmpty(consigneePhone)) {
                    ToastUtil.showText(mContext, "请输入收件电话");
                    return;
                }
                // With the box checked the typed amount must be non-empty and pass
                // MathUtil.isNumber; with it off, "0" is sent whatever the field holds.
                if("1".equals(mIsCode)){
                    mCodeMoney = et_rtpd_pay_cash.getText().toString().trim();
                    if(TextUtils.isEmpty(mCodeMoney) || !MathUtil.isNumber(mCodeMoney)){
                        ToastUtil.showText(mContext,"请输入正确金额");
                        return;
                    }
                }else{
                    mCodeMoney = "0";
                }
                // The pickup amount is re-read from its field only when the row was shown in init;
                // otherwise "0" is sent.
                if("1".equals(mIsExpressGenertakeMoney)){
                    mExpressGenertakeMoney = et_genertake_money.getText().toString().trim();
                    if(TextUtils.isEmpty(mExpressGenertakeMoney) || !MathUtil.isNumber(mExpressGenertakeMoney)){
                        ToastUtil.showText(mContext,"请输入正确金额");
                        return;
                    }
                }else{
                    mExpressGenertakeMoney = "0";
                }
                saveExpressData("1", deliveryNum, consigneeName, consigneePhone, mReason,mIsCode,mCodeMoney,mExpressGenertakeMoney);
                break;
            // Both speech buttons share one recognizer; mSpeechType tells onResult which field
            // gets the text.
            case R.id.iv_ps_uname_speech:
                mSpeechType = "0";
                speechIdentify();
                break;
            case R.id.iv_ps_phone_speech:
                mSpeechType = "1";
                speechIdentify();
                break;
        }
    }

    @Override
    public void onCompanyClick(CompanyVO companyVO) {
        iv_company_right.setImageResource(R.drawable.ic_pakage_company_right_down);
        et_company.setText(companyVO.express_name);
        mExpressId = companyVO.express_id;
        mExpressName = companyVO.express_name;
    }

    @Override
    public void onCompanyPopDimiss() {
        iv_company_right.setImageResource(R.drawable.ic_pakage_company_right_down);
    }

    @Override
    public void onPackageTypePopItemClick(String prefix, String displayName) {
        tv_package_type.setText(displayName);
        getExpressSerialData(prefix);
    }

    @Override
    public void onClickReload() {

    }

    /**
     * Fills the form from the load response; a null object counts as a failed load and leaves the
     * loading view in its failed state.
     */
    private void handleData(PackageStorageVO data) {
        if (data == null) {
            mLoadingView.loadFailed();
            return;
        }
        // The company popup is rebuilt only when the response carries companies; otherwise any
        // earlier popup stays.
        if (data.list_company != null && data.list_company.size() > 0) {
            scpop = new SelectCompanyPop(mContext, data.list_company);
        }
        mIsZjdg = data.is_zjdg;
        // For a sample package the number, name and phone fields are locked, and a positive
        // HuoDaoFuKuan value prefills and enables cash on delivery.
        if (data.is_zjdg.equals("1")) {
            et_delivery_num.setEnabled(false);
            et_uname.setEnabled(false);
            et_phone.setEnabled(false);

            try {
                // A non-numeric HuoDaoFuKuan throws in Double.valueOf and is swallowed by the
                // catch, leaving cash on delivery off.
                if(!TextUtils.isEmpty(data.HuoDaoFuKuan) && Double.valueOf(data.HuoDaoFuKuan) > 0){
                    et_rtpd_pay_cash.setText(data.HuoDaoFuKuan);
                    // The amount text is set first; checking the box then fires onCheckedChanged,
                    // whose checked branch enables the field without clearing it.
                    cb_rtpd_pay_cash.setChecked(true);
                    mIsCode = "1";
                    et_rtpd_pay_cash.setEnabled(true);
                    et_rtpd_pay_cash.setBackgroundResource(R.drawable.pakage_storage_input_item_bg);
                }
            }catch (Exception e){

            }

        } else {
            et_delivery_num.setEnabled(true);
            et_uname.setEnabled(true);
            et_phone.setEnabled(true);
        }
        // Setting the name and phone texts fires their watchers, which for a non-sample package
        // may already request suggestions.
        et_delivery_num.setText(data.Express_Number);
        // The first company in the list is the default choice until the user picks another in the
        // popup.
        et_company.setText(data.list_company.get(0).express_name);
        et_uname.setText(data.consignee);
        et_phone.setText(data.phone);
        et_package_num.setText(data.serial_number);
        mExpressId = data.list_company.get(0).express_id;
        mExpressName = data.list_company.get(0).express_name;
        // The server's shelf number is kept until a package type choice replaces it through
        // getExpressSerialData.
        mSerialNumber = data.serial_number;
        mIsZjdg = data.is_zjdg;
        // Shows the form only after all fields and shared state are set.
        mLoadingView.loadSuccess();
    }

    /**
     * Source of per-request nonces; one SecureRandom is kept for the life of the activity.
     */
    private Random random = new SecureRandom();
    /**
     * Request timestamp as 14 digits, year through second, formatted from the device clock.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Returns a decimal string from 0 to 2147483646, because nextInt's bound is exclusive.
     */
    private String nextNonce() {
        return String.valueOf(random.nextInt(Integer.MAX_VALUE));
    }

    /**
     * Posts one package entry; type is "1" from the submit button and "0" from the refusal dialog,
     * and company, serial number and sample flag come from the shared fields.
     */
    private void saveExpressData(String type, String expressNumber, String consignee, String consigneePhone, String reason,String isCod,String codMoney,String daiQuMoney) {
        // The nonce and timestamp are made once here so the signed string and the posted body
        // carry the same values.
        String random_num = nextNonce();
        Date now = new Date();
        String mTimestamp = sdfYear.format(now);
        List<String> parentChildKeyListSaveExpress = new ArrayList<String>();
        parentChildKeyListSaveExpress.add("b_app_id");
        parentChildKeyListSaveExpress.add("b_token_id");
        parentChildKeyListSaveExpress.add("b_timestamp");
        parentChildKeyListSaveExpress.add("b_nonce");
        parentChildKeyListSaveExpress.add("b_version");
        parentChildKeyListSaveExpress.add("b_device_id");
        parentChildKeyListSaveExpress.add("b_app_key");
        parentChildKeyListSaveExpress.add("express_id");
        parentChildKeyListSaveExpress.add("express_name");
        parentChildKeyListSaveExpress.add("type");
        parentChildKeyListSaveExpress.add("is_zjdg");
        parentChildKeyListSaveExpress.add("express_number");
        parentChildKeyListSaveExpress.add("consignee");
        parentChildKeyListSaveExpress.add("phone");
        parentChildKeyListSaveExpress.add("serial_number");
        parentChildKeyListSaveExpress.add("reason");
        parentChildKeyListSaveExpress.add("is_cod");
        parentChildKeyListSaveExpress.add("cod_money");
        parentChildKeyListSaveExpress.add("daiQuMoney");
        // Keys are ordered by SortUtil.listSort before the string is built, so its order does not
        // depend on the order of the add calls above.
        List<String> listSaveExpress = SortUtil.listSort(parentChildKeyListSaveExpress);
        // Sign source: sorted "key_value" pairs joined by '&', hashed with MD5 below
        StringBuilder sbSaveExpress = new StringBuilder();
        for (String sSaveExpress : listSaveExpress) {
            // Each key maps to one "key_value&" part; the app id, version, device id and app key
            // enter only the signature, not the request body.
            if (sSaveExpress.equals("b_app_id"))
                sbSaveExpress.append("b_app_id_YOUR_APP_ID&");
            else if (sSaveExpress.equals("b_token_id"))
                sbSaveExpress.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            else if (sSaveExpress.equals("b_timestamp"))
                sbSaveExpress.append("b_timestamp_" + mTimestamp + "&");
            else if (sSaveExpress.equals("b_nonce"))
                sbSaveExpress.append("b_nonce_" + random_num + "&");
            else if (sSaveExpress.equals("b_version"))
                sbSaveExpress.append("b_version_" + AppConfig.APP_VERSION + "&");
            else if (sSaveExpress.equals("b_device_id"))
                sbSaveExpress.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            else if (sSaveExpress.equals("b_app_key"))
                sbSaveExpress.append("b_app_key_YOUR_APP_KEY&");
            else if (sSaveExpress.equals("express_id"))
                sbSaveExpress.append("express_id_" + mExpressId + "&");
            else if (sSaveExpress.equals("express_name"))
                sbSaveExpress.append("express_name_" + mExpressName + "&");
            else if (sSaveExpress.equals("type"))
                sbSaveExpress.append("type_" + type + "&");
            else if (sSaveExpress.equals("is_zjdg"))
                sbSaveExpress.append("is_zjdg_" + mIsZjdg + "&");
            else if (sSaveExpress.equals("express_number"))
                sbSaveExpress.append("express_number_" + expressNumber + "&");
            else if (sSaveExpress.equals("consignee"))
                sbSaveExpress.append("consignee_" + consignee + "&");
            else if (sSaveExpress.equals("phone"))
                sbSaveExpress.append("phone_" + consigneePhone + "&");
            else if (sSaveExpress.equals("serial_number"))
                sbSaveExpress.append("serial_number_" + mSerialNumber + "&");
            else if (sSaveExpress.equals("reason"))
                sbSaveExpress.append("reason_" + reason + "&");
            else if (sSaveExpress.equals("is_cod"))
                sbSaveExpress.append("is_cod_" + isCod + "&");
            else if (sSaveExpress.equals("cod_money"))
                sbSaveExpress.append("cod_money_" + codMoney + "&");
            else if (sSaveExpress.equals("daiQuMoney"))
                sbSaveExpress.append("daiQuMoney_" + daiQuMoney + "&");
        }
        // Drops the last '&': parts "a_1&b_2&" become "a_1&b_2" before hashing.
        String resultSaveExpress = sbSaveExpress.toString().substring(0, sbSaveExpress.toString().length() - 1);
        // Only this request sets UTF-8 explicitly on its parameters; the others use the
        // RequestParams default.
        RequestParams paramsSaveExpress = new RequestParams("UTF-8");
        paramsSaveExpress.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        paramsSaveExpress.addBodyParameter("b_timestamp", mTimestamp);
        paramsSaveExpress.addBodyParameter("b_nonce", random_num);
        // b_sign is the MD5 of the joined string; every signed value must match the body value
        // byte for byte.
        paramsSaveExpress.addBodyParameter("b_sign", MD5Util.MD5(resultSaveExpress));
        paramsSaveExpress.addBodyParameter("express_id", mExpressId);
        paramsSaveExpress.addBodyParameter("express_name", mExpressName);
        paramsSaveExpress.addBodyParameter("type", type);
        paramsSaveExpress.addBodyParameter("is_zjdg", mIsZjdg);
        paramsSaveExpress.addBodyParameter("express_number", expressNumber);
        paramsSaveExpress.addBodyParameter("consignee", consignee);
        paramsSaveExpress.addBodyParameter("phone", consigneePhone);
        paramsSaveExpress.addBodyParameter("serial_number", mSerialNumber);
        paramsSaveExpress.addBodyParameter("reason", reason);
        paramsSaveExpress.addBodyParameter("is_cod", isCod);
        paramsSaveExpress.addBodyParameter("cod_money", codMoney);
        paramsSaveExpress.addBodyParameter("daiQuMoney", daiQuMoney);
        // showLD in onStart and dismissLD in both onSuccess and onFailure keep the loading dialog
        // paired for this request.
        HttpClientUtils.saveExpress(mContext, paramsSaveExpress, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "saveExpressData");
                    Response responseSaveExpress = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 1 opens the SMS recharge prompt with the server message, code 0 offers
                    // to scan again or go home, and any other code just shows the message.
                    if (1 == responseSaveExpress.code) {
                        getRechargeSMSNumber(responseSaveExpress.message);
                    } else if(responseSaveExpress.code == 0){
                        showCommonDialog(responseSaveExpress.message);
                        
                    }else {
                        ToastUtil.showText(mContext, responseSaveExpress.message);
                    }
                    // The token is saved for code 0, 1 and other codes alike, so the next request
                    // signs with the newest token.
                    if (!TextUtils.isEmpty(responseSaveExpress.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", responseSaveExpress.token_id);
                } catch (Exception e) {
                    // Unparseable JSON or a missing field ends here, shown as a network error.
                    ToastUtil.showText(mContext, "网络异常");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常");
            }

            @Override
            public void onStart() {
                showLD();
            }
        });
    }

    /**
     * Loads the initial package data for express_number; the result goes through handleData, and a
     * parse or network failure marks the loading view failed.
     */
    private void getExpressCompanyData(boolean isload) {
        String random_num = nextNonce();
        Date now = new Date();
        String mTimestamp = sdfYear.format(now);
        List<String> parentChildKeyListGetExpress = new ArrayList<String>();
        parentChildKeyListGetExpress.add("b_app_id");
        parentChildKeyListGetExpress.add("b_token_id");
        parentChildKeyListGetExpress.add("b_timestamp");
        parentChildKeyListGetExpress.add("b_nonce");
        parentChildKeyListGetExpress.add("b_version");
        parentChildKeyListGetExpress.add("b_device_id");
        parentChildKeyListGetExpress.add("b_app_key");
        parentChildKeyListGetExpress.add("express_number");
        // The prefix is fixed to "P" in both the signature and the body, unlike
        // getExpressSerialData, which sends the chosen prefix.
        parentChildKeyListGetExpress.add("prefix");
        List<String> listGetExpress = SortUtil.listSort(parentChildKeyListGetExpress);
        StringBuilder sbGetExpress = new StringBuilder();
        for (String sGetExpress : listGetExpress) {
            if (sGetExpress.equals("b_app_id"))
                sbGetExpress.append("b_app_id_YOUR_APP_ID&");
            else if (sGetExpress.equals("b_token_id"))
                sbGetExpress.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            else if (sGetExpress.equals("b_timestamp"))
                sbGetExpress.append("b_timestamp_" + mTimestamp + "&");
            else if (sGetExpress.equals("b_nonce"))
                sbGetExpress.append("b_nonce_" + random_num + "&");
            else if (sGetExpress.equals("b_version"))
                sbGetExpress.append("b_version_" + AppConfig.APP_VERSION + "&");
            else if (sGetExpress.equals("b_device_id"))
                sbGetExpress.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            else if (sGetExpress.equals("b_app_key"))
                sbGetExpress.append("b_app_key_YOUR_APP_KEY&");
            else if (sGetExpress.equals("express_number"))
                sbGetExpress.append("express_number_" + express_number + "&");
            else if (sGetExpress.equals("prefix"))
                sbGetExpress.append("prefix_P&");
        }
        // Same trailing '&' removal as in saveExpressData, e.g. "x_1&" becomes "x_1".
        String resultGetExpress = sbGetExpress.toString().substring(0, sbGetExpress.toString().length() - 1);
        RequestParams paramsGetExpress = new RequestParams();
        paramsGetExpress.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        paramsGetExpress.addBodyParameter("b_timestamp", mTimestamp);
        paramsGetExpress.addBodyParameter("b_nonce", random_num);
        paramsGetExpress.addBodyParameter("b_sign", MD5Util.MD5(resultGetExpress));
        paramsGetExpress.addBodyParameter("express_number", express_number);
        paramsGetExpress.addBodyParameter("prefix", "P");
        HttpClientUtils.getExpressCompany(mContext, paramsGetExpress, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // isload decides whether the full-screen loading state shows; init passes true.
                if (isload)
                    mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response responseGetExpress = JSON.parseObject(responseInfo.result, Response.class);
                    // The response's data string is parsed a second time into the form data
                    // object.
                    PackageStorageVO storageVO = JSON.parseObject(responseGetExpress.data, PackageStorageVO.class);
                    handleData(storageVO);
                    if (!TextUtils.isEmpty(responseGetExpress.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", responseGetExpress.token_id);
                } catch (Exception e) {
                    mLoadingView.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mLoadingView.loadFailed();
            }
        });
    }

    /**
     * Asks the server for a shelf number for the chosen package type prefix.
     */
    private void getExpressSerialData(String prefix) {
        String random_num = nextNonce();
        Date now = new Date();
        String mTimestamp = sdfYear.format(now);
        List<String> parentChildKeyListGetExpressSerial = new ArrayList<String>();
        parentChildKeyListGetExpressSerial.add("b_app_id");
        parentChildKeyListGetExpressSerial.add("b_token_id");
        parentChildKeyListGetExpressSerial.add("b_timestamp");
        parentChildKeyListGetExpressSerial.add("b_nonce");
        parentChildKeyListGetExpressSerial.add("b_version");
        parentChildKeyListGetExpressSerial.add("b_device_id");
        parentChildKeyListGetExpressSerial.add("b_app_key");
        parentChildKeyListGetExpressSerial.add("prefix");
        List<String> listGetExpressSerial = SortUtil.listSort(parentChildKeyListGetExpressSerial);
        StringBuilder sbGetExpressSerial = new StringBuilder();
        for (String sGetExpressSerial : listGetExpressSerial) {
            if (sGetExpressSerial.equals("b_app_id"))
                sbGetExpressSerial.append("b_app_id_YOUR_APP_ID&");
            else if (sGetExpressSerial.equals("b_token_id"))
                sbGetExpressSerial.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            else if (sGetExpressSerial.equals("b_timestamp"))
                sbGetExpressSerial.append("b_timestamp_" + mTimestamp + "&");
            else if (sGetExpressSerial.equals("b_nonce"))
                sbGetExpressSerial.append("b_nonce_" + random_num + "&");
            else if (sGetExpressSerial.equals("b_version"))
                sbGetExpressSerial.append("b_version_" + AppConfig.APP_VERSION + "&");
            else if (sGetExpressSerial.equals("b_device_id"))
                sbGetExpressSerial.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            else if (sGetExpressSerial.equals("b_app_key"))
                sbGetExpressSerial.append("b_app_key_YOUR_APP_KEY&");
            else if (sGetExpressSerial.equals("prefix"))
                sbGetExpressSerial.append("prefix_" + prefix + "&");
        }
        String resultGetExpressSerial = sbGetExpressSerial.toString().substring(0, sbGetExpressSerial.toString().length() - 1);
        RequestParams paramsGetExpressSerial = new RequestParams();
        paramsGetExpressSerial.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        paramsGetExpressSerial.addBodyParameter("b_timestamp", mTimestamp);
        paramsGetExpressSerial.addBodyParameter("b_nonce", random_num);
        paramsGetExpressSerial.addBodyParameter("b_sign", MD5Util.MD5(resultGetExpressSerial));
        paramsGetExpressSerial.addBodyParameter("prefix", prefix);
        HttpClientUtils.getExpressSerial(mContext, paramsGetExpressSerial, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response responseSerial = JSON.parseObject(responseInfo.result, Response.class);
                    // The returned string replaces both mPrefix and mSerialNumber and is shown in
                    // the package number field, so the next save sends it as serial_number.
                    mPrefix = responseSerial.data;
                    et_package_num.setText(mPrefix);
                    mSerialNumber = responseSerial.data;
                    if (!TextUtils.isEmpty(responseSerial.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", responseSerial.token_id);
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常");
            }

            @Override
            public void onStart() {
                showLD();
            }
        });
    }

    /**
     * Fetches name or phone suggestions for fixkey; fixtype "0" fills the name popup and "1" the
     * phone popup, and isload false makes the whole call a no-op.
     */
    private void getExpressAssociate(final String fixkey, final String fixtype, boolean isload) {
        if (isload) {
            // Each lookup gets a fresh nonce and timestamp, since the watchers can fire on every
            // keystroke.
            String random_num = nextNonce();
            Date now = new Date();
            String mTimestamp = sdfYear.format(now);
            List<String> parentChildKeyListAssociate = new ArrayList<String>();
            parentChildKeyListAssociate.add("b_app_id");
            parentChildKeyListAssociate.add("b_token_id");
            parentChildKeyListAssociate.add("b_timestamp");
            parentChildKeyListAssociate.add("b_nonce");
            parentChildKeyListAssociate.add("b_version");
            parentChildKeyListAssociate.add("b_device_id");
            parentChildKeyListAssociate.add("b_app_key");
            parentChildKeyListAssociate.add("fixkey");
            parentChildKeyListAssociate.add("fixtype");
            List<String> listAssociate = SortUtil.listSort(parentChildKeyListAssociate);
            StringBuilder sbAssociate = new StringBuilder();
            for (String sAssociate : listAssociate) {
                if (sAssociate.equals("b_app_id"))
                    sbAssociate.append("b_app_id_YOUR_APP_ID&");
                else if (sAssociate.equals("b_token_id"))
                    sbAssociate.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
                else if (sAssociate.equals("b_timestamp"))
                    sbAssociate.append("b_timestamp_" + mTimestamp + "&");
                else if (sAssociate.equals("b_nonce"))
                    sbAssociate.append("b_nonce_" + random_num + "&");
                else if (sAssociate.equals("b_version"))
                    sbAssociate.append("b_version_" + AppConfig.APP_VERSION + "&");
                else if (sAssociate.equals("b_device_id"))
                    sbAssociate.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
                else if (sAssociate.equals("b_app_key"))
                    sbAssociate.append("b_app_key_YOUR_APP_KEY&");
                else if (sAssociate.equals("fixkey"))
                    sbAssociate.append("fixkey_" + fixkey + "&");
                else if (sAssociate.equals("fixtype"))
                    sbAssociate.append("fixtype_" + fixtype + "&");
            }
            // Removes the last '&' from the joined "key_value" parts before hashing, as in the
            // other requests.
            String resultAssociate = sbAssociate.toString().substring(0, sbAssociate.toString().length() - 1);
            RequestParams paramsAssociate = new RequestParams();
            paramsAssociate.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
            paramsAssociate.addBodyParameter("b_timestamp", mTimestamp);
            paramsAssociate.addBodyParameter("b_nonce", random_num);
            paramsAssociate.addBodyParameter("b_sign", MD5Util.MD5(resultAssociate));
            // fixkey and fixtype are already Strings, so String.valueOf gives the same text, or
            // "null" if one is null.
            paramsAssociate.addBodyParameter("fixkey", String.valueOf(fixkey));
            paramsAssociate.addBodyParameter("fixtype", String.valueOf(fixtype));
            HttpClientUtils.getExpressAssociate(mContext, paramsAssociate, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        Response responseAssociate = JSON.parseObject(responseInfo.result, Response.class);
                        List<ExpressAssociateVO> list = JSON.parseArray(responseAssociate.data, ExpressAssociateVO.class);
                        // An empty result leaves both lists and popups as they were; only a
                        // non-empty list replaces the matching list and shows its popup under the
                        // field.
                        if (list.size() != 0) {
                            if ("0".equals(fixtype)) {
                                nameList.clear();
                                nameList.addAll(list);
                                namePop.showPopupWindow(et_uname);
                            } else if ("1".equals(fixtype)) {
                                phoneList.clear();
                                phoneList.addAll(list);
                                phonePop.showPopupWindow(et_phone);
                            }
                        }
                        if (!TextUtils.isEmpty(responseAssociate.token_id))
                            SharePre.getInstance(mContext).setValue("token_id", responseAssociate.token_id);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

    /**
     * Shown for a save reply with code 0: the left button opens the scanner and closes this
     * screen, the right one only closes it.
     */
    private void showCommonDialog(String message) {
        new CommonDialog(mContext).setContent(message).setButtonText("继续扫码", "返回主页").setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                Intent intent = new Intent(mContext, ScanCodeActivity.class);
                startActivity(intent);
                finish();
                // Runs after finish() so the closing screen uses these two animations.
                overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_right);
            }

            @Override
            public void onClickButtonRight() {
                finish();
            }
        }).show();
    }

    /**
     * Sends a name lookup for any non-empty text, except on sample packages, whose fields
     * handleData locked.
     */
    private class NameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Keeps the latest text in the content field before deciding whether to send a lookup.
            content = editable.toString();
            if (!TextUtils.isEmpty(content) && content.length() >= 1 && !"1".equals(mIsZjdg))
                getExpressAssociate(content, "0", isGetData);
        }
    }

    /**
     * Phone lookups start from six characters: "12345" sends nothing, typing a sixth digit sends a
     * request with all six.
     */
    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Keeps the latest text in the phone field before the length check.
            phone = editable.toString();
            if (!TextUtils.isEmpty(phone) && phone.length() > 5 && !"1".equals(mIsZjdg))
                getExpressAssociate(phone, "1", isGetData);
        }
    }

    /**
     * Refusal dialog; its left button gives the typed reason, which is stored in mReason before
     * the same amount checks as the submit path, then saved with type "0".
     */
    private void showEditDialog() {
        new PackageStorageDialog(mContext).setOnClickButtonListener(new PackageStorageDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft(String reason) {
                mReason = reason;
                // The three required fields were already checked in onClick before the dialog
                // opened, so they are only re-read here.
                String deliveryNum = et_delivery_num.getText().toString().trim();
                String consigneeName = et_uname.getText().toString().trim();
                String consigneePhone = et_phone.getText().toString().trim();

                if("1".equals(mIsCode)){
                    mCodeMoney = et_rtpd_pay_cash.getText().toString().trim();
                    if(TextUtils.isEmpty(mCodeMoney) || !MathUtil.isNumber(mCodeMoney)){
                        ToastUtil.showText(mContext,"请输入正确金额");
                        return;
                    }
                }else{
                    mCodeMoney = "0";
                }
                if("1".equals(mIsExpressGenertakeMoney)){
                    mExpressGenertakeMoney = et_genertake_money.getText().toString().trim();
                    if(TextUtils.isEmpty(mExpressGenertakeMoney) || !MathUtil.isNumber(mExpressGenertakeMoney)){
                        ToastUtil.showText(mContext,"请输入正确金额");
                        return;
                    }
                }else{
                    mExpressGenertakeMoney = "0";
                }

                saveExpressData("0", deliveryNum, consigneeName, consigneePhone, mReason,mIsCode,mCodeMoney,mExpressGenertakeMoney);
            }

            @Override
            public void onClickButtonRight() {
            }
        }).show();
    }

    /**
     * Gathers text across the result callbacks of one recognizer session, so a phrase split over
     * several callbacks ends up in the field as one string.
     */
    private StringBuilder mSpeechBuffer = new StringBuilder();

    /**
     * Clears the buffer first so a new session does not append to text from the previous one.
     */
    private void speechIdentify() {
//创建识别对话框，识别参数在对话框上设置
        mSpeechBuffer.setLength(0);
        animationSpeech();
    }

    /**
     * A new recognizer dialog is built for each session, its parameters set before the listener is
     * attached and the dialog shown.
     */
    private void animationSpeech() {
//有界面
        RecognizerDialog mDialog = new RecognizerDialog(mContext, null);
        mDialog.setParameter("domain", "iat");
        mDialog.setParameter("language", "zh_cn");
        mDialog.setParameter("accent", "mandarin");
        mDialog.setParameter("vad_bos", "4000");
        mDialog.setParameter("vad_eos", "800");
        mDialog.setParameter("asr_ptt", "0");
//设置监听（该接口是为开发者提供回调结果的途径）
        mDialog.setListener(this);
//打开对话框（弹出对话框）
        mDialog.show();
    }

    @Override
    public void onError(SpeechError error) {
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        StringBuffer sb = new StringBuffer();

        // The result string is parsed as JSON into the speech result beans.
        SpeechResult speechResult  = JSONObject.parseObject(results.getResultString(), SpeechResult.class);

        for (SpeechWords speechWords : speechResult.ws
                ) {
            for (SpeechChineseWord speechChineseWord :speechWords.cw
                    ) {
                sb.append(speechChineseWord.w);
            }
        }
        // A callback whose text is empty after trimming, or that is exactly one full stop, changes
        // nothing.
        String finaStr = sb.toString().trim();
        if (!TextUtils.isEmpty(finaStr) && !"。".equals(sb.toString())) {
            // drop the trailing full stop added by the recognizer
            if(sb.toString().endsWith("。")){
                // Chunks "AB" then "C。" leave the buffer holding "ABC", and the field shows "ABC".
                sb.delete(sb.length() - 1, sb.length());
            }
            mSpeechBuffer.append(sb);
            String result = mSpeechBuffer.toString();
            // The whole buffer replaces the field text each time, so the field always shows
            // everything heard so far in this session.
            if ("0".equals(mSpeechType)) {
                et_uname.setText(result);
            } else {
                et_phone.setText(result);
            }
        }
    }

    @Override
    public void onNameClick(ExpressAssociateVO associateVO) {
        isGetData = false;
        et_uname.setText(associateVO.consignee);
        et_phone.setText(associateVO.consigneephone);
        namePop.dismiss();
        phonePop.dismiss();
        isGetData = true;
    }

    @Override
    public void onPhoneClick(ExpressAssociateVO associateVO) {
        isGetData = false;
        et_phone.setText(associateVO.consigneephone);
        et_uname.setText(associateVO.consignee);
        namePop.dismiss();
        phonePop.dismiss();
        isGetData = true;
    }

    /**
     * Kept in a field so that buySmsPay's success callback can close the purchase dialog it came
     * from.
     */
    private LetaoRechargeSmsDialog mRechargeSmsDialog;

    /**
     * Shows the server message in a tips dialog; its left button opens the SMS purchase dialog,
     * whose pay button passes the amount and pay type to buySmsPay.
     */
    private void  getRechargeSMSNumber( String message){
        RechargeSmsTipsDialog smsTipsDialog = new RechargeSmsTipsDialog(mContext);
        // With an empty message the tips dialog keeps whatever content it sets by itself.
        if(!TextUtils.isEmpty(message)){
            smsTipsDialog.setContent(message);
        }
        smsTipsDialog.setButtonText("去购买",
                "取消");
        smsTipsDialog.setOnClickButtonListener(new RechargeSmsTipsDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                mRechargeSmsDialog = new LetaoRechargeSmsDialog(mContext);
                mRechargeSmsDialog.setOnClickButtonListener(new LetaoRechargeSmsDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonPay(String payType, String smsAmount) {
                        buySmsPay(smsAmount,payType);
                    }
                }).show();
            }

            @Override
            public void onClickButtonRight() {

            }
        }).show();
    }

    /**
     * Creates an SMS purchase order signed like the other requests; on code 0 it closes the
     * purchase dialog and hands the returned order data to pay.
     */
    private void buySmsPay(String smsAmount,String payType){
        // One nonce and timestamp are shared by the signature and the body, as in the other
        // requests.
        String random_num = nextNonce();
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> parentChildKeyList = new ArrayList<String>();
        parentChildKeyList.add("b_app_id");
        parentChildKeyList.add("b_token_id");
        parentChildKeyList.add("b_timestamp");
        parentChildKeyList.add("b_nonce");
        parentChildKeyList.add("b_version");
        parentChildKeyList.add("b_device_id");
        parentChildKeyList.add("b_app_key");
        parentChildKeyList.add("smsPrice");
        parentChildKeyList.add("payWay");
        List<String> list = SortUtil.listSort(parentChildKeyList);
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (s.equals("b_app_id"))
                sb.append("b_app_id_YOUR_APP_ID&");
            else if (s.equals("b_token_id"))
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            else if (s.equals("b_timestamp"))
                sb.append("b_timestamp_" + timestamp + "&");
            else if (s.equals("b_nonce"))
                sb.append("b_nonce_" + random_num + "&");
            else if (s.equals("b_version"))
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            else if (s.equals("b_device_id"))
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            else if (s.equals("b_app_key"))
                sb.append("b_app_key_YOUR_APP_KEY&");
            else if (s.equals("smsPrice"))
                sb.append("smsPrice_" + smsAmount + "&");
            else if (s.equals("payWay")) {
                // payWay is the pay type string from the purchase dialog, signed and then posted
                // unchanged.
                sb.append("payWay_" + payType + "&");
            }
        }
        // The joined string loses its last '&' before hashing, as in the other requests.
        String sjz = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", random_num);
        params.addBodyParameter("b_sign", MD5Util.MD5(sjz));
        params.addBodyParameter("smsPrice", smsAmount);
        params.addBodyParameter("payWay", payType);
        HttpClientUtils.buySmsPay(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();

                try {
                    LogUtil.e("myapp", "buySmsPay");

                    Response responseBank = JSON.parseObject(responseInfo.result, Response.class);
                    // Success here is code 0, unlike saveExpressData, where code 1 is the reply
                    // that opens the recharge prompt.
                    if (responseBank.code == 0) {
                        mRechargeSmsDialog.dismiss();
                        PayInfo info = JSON.parseObject(responseBank.data, PayInfo.class);
                        // Pay type "1" maps to channel 3, anything else to channel 1: "1" goes to
                        // WXPay and, for example, "2" to Alipay.
                        if(("1").equals(payType))
                            pay(info,3);
                        else
                            pay(info,1);
                    } else {
                        ToastUtil.showText(mContext, responseBank.message);
                    }
                    // The refreshed token is saved whether or not the order was created.
                    if (!TextUtils.isEmpty(responseBank.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", responseBank.token_id);

                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常");
            }
        });
    }

    /**
     * Picks the payment object for the channel number and hands it, with the order data, to
     * PaymentManager; the result is only reported by a toast.
     */
    private void pay(PayInfo payInfo,int payType) {

        Payment payment = null;
        // Only 1 and 3 are mapped, matching the two values buySmsPay passes.
        switch (payType) {

            case 1:
                payment = getPayment(1);
                break;
            case 3:
                payment = getPayment(3);
                break;

        }
        PaymentManager.getInstance().invokePay(payment, payInfo, new PaymentManager.PaymentResultListener() {
            @Override
            public void onPaySuccess(PayInfo payInfo) {
                ToastUtil.showText(mContext, "支付成功");
            }

            @Override
            public void onPayFail(PayInfo payInfo, int errorCode, String reason) {

                // The failure reason from the payment listener is shown as-is.
                ToastUtil.showText(mContext, reason);
            }
        });
    }

    /**
     * Maps 1 to Alipay and 3 to WXPay, giving the object this activity so it can run its pay flow;
     * any other number returns null.
     */
    private Payment getPayment(int paymentType) {

        Payment payment = null;
        switch (paymentType) {

            case 1:
                payment = new Alipay();
                break;
            case 3:
                payment = new WXPay();
                break;

        }
        if (payment != null) {
            payment.setActivity(this);
        }
        return payment;
    }

}
