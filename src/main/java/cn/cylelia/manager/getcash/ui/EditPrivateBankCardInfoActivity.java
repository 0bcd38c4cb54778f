/*
 * Shows a form for private settlement bank card details, fills it from a server detail request,
 * lets the user pick a bank from a server list and attach an ID card photo, then checks the form
 * and posts the whole record as JSON. Each of the four requests builds its signature the same way:
 * a list of key names is ordered by SortUtil.listSort, each key becomes key_value joined by &, and
 * MD5Util.MD5 of that string is sent as b_sign with the token, timestamp and nonce. Startup runs
 * onCreate, init, getBankCardDetail and then handleBankCardInfo, which requests the bank list once
 * the merchant type is known. Photos pass from getPicFromCamera through onActivityResult,
 * compressBitmap, a one-second Timer and the Handler to toUploadImageFile, sharing mImageFile and
 * mAddPictureType along the way. A response may carry a new token_id, which replaces the stored
 * one in SharePre.
 */
package cn.cylelia.manager.getcash.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.getcash.bean.LetaoEditPrivateBankCardInfoVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.module.order.bean.UploadImageData;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.NativeUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑对私结算银行卡信息
 */
public class EditPrivateBankCardInfoActivity extends BaseActivity implements View.OnClickListener, LetaoManageBankSelectDialog.OnDialogClickListener {

    private EditText et_bankcard_name;//开户行支行名称
    private EditText et_bankcard_number, et_bankcard_id_card;//银行卡号，身份证号
    private EditText et_bankcard_bank, et_bankcard_id_card_name, et_idcard_address, et_phone;
    private ImageView iv_idcard_front, iv_idcard_back;
    /**
     * Holds the record that is shown, checked and sent. handleBankCardInfo replaces this empty
     * start object with the server's. The bank dialog, the upload callback and the submit handler
     * then write into whichever object is current.
     */
    private LetaoEditPrivateBankCardInfoVO mBankCardInfo = new LetaoEditPrivateBankCardInfoVO();//银行卡的具体信息
    private TextView tv_commit;
    private TextView tv_update_idcard_front;
    /**
     * These start as empty strings, so signatures and bodies carry an empty value rather than
     * null. onCreate overwrites mBillType and mCardType with getStringExtra, which can make them
     * null, so submit checks them with isEmpty. mMerchantType stays empty until the detail
     * response arrives.
     */
    private String mId = "", mBillType = "", mCardType = "", mMerchantType = "";
    /**
     * Read from the launching Intent with default 1. The value 2 switches two button backgrounds
     * in init. Every request sends and signs this value.
     */
    private int getCashType;
    /**
     * Source of the nonce: each request draws random.nextInt(10), a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request time as 14 digits (year, month, day, hour, minute, second) for
     * b_timestamp; the same string goes into both the signature and the body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Stays null until getSupportBankList parses a response. The bank field's click handler uses
     * null to choose between retrying the request and opening the dialog.
     */
    private List<LetaoManageSellerInfoBankVO> bankList;
    private final static int ADD_FRONT_PICTURE = 1;//添加身份证正面图片
    private final static int ADD_BACK_PICTURE = 2;//添加身份证反面图片
    /**
     * Cache file that receives the camera output or the re-encoded gallery image and is later
     * uploaded. Each getPicFromCamera call replaces it with a new file.
     */
    private File mImageFile;
    /**
     * Which ID card side the current photo is for. onClick sets it before addPicture, and the
     * Handler and upload callback read it later, so a second tap before the upload finishes
     * changes where the result goes.
     */
    private int mAddPictureType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_edit_private_bankcard_info);
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        // An empty or missing id keeps the default empty string.
        if (!TextUtils.isEmpty(id)) {
            mId = id;
        }
        mBillType = intent.getStringExtra("bill_type");
        mCardType = intent.getStringExtra("card_type");
        getCashType = intent.getIntExtra("getCashType", 1);
        // init must run after the extras are read, because it ends by calling getBankCardDetail,
        // which signs and sends mId and getCashType.
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        mTitle.setText("填写对私结算信息");
        tv_commit = (TextView) findViewById(R.id.tv_letao_edit_bankcard_info_commit);
        tv_commit.setOnClickListener(this);
        et_bankcard_number = (EditText) findViewById(R.id.et_bankcard_number);
        et_bankcard_bank = (EditText) findViewById(R.id.et_bankcard_bank);
        et_bankcard_name = (EditText) findViewById(R.id.et_bankcard_name);
        // Clicking the bank field opens the bank selection dialog in onClick. The chosen bank is
        // stored through onDialogBankItemClick, not taken from typed text.
        et_bankcard_bank.setOnClickListener(this);
        et_bankcard_id_card = (EditText) findViewById(R.id.et_bankcard_id_card);
        et_bankcard_id_card_name = (EditText) findViewById(R.id.et_bankcard_id_card_name);
        et_idcard_address = (EditText) findViewById(R.id.et_idcard_address);
        et_phone = (EditText) findViewById(R.id.et_edit_private_bankcard_info_phone);
        tv_update_idcard_front = (TextView) findViewById(R.id.tv_letao_edit_private_bankcard_info_update_idcard_front);
        tv_update_idcard_front.setOnClickListener(this);
        findViewById(R.id.tv_letao_edit_private_bankcard_info_update_idcard_back).setOnClickListener(this);
        iv_idcard_front = (ImageView) findViewById(R.id.iv_letao_edit_private_bankcard_info_update_idcard_front);
        iv_idcard_back = (ImageView) findViewById(R.id.iv_letao_edit_private_bankcard_info_update_idcard_back);
        // A getCashType of 2 swaps the upload and submit buttons to the common button background;
        // other values keep the layout's style.
        if (2 == getCashType) {
            tv_update_idcard_front.setBackgroundResource(R.drawable.bg_letao_btn_common);
            tv_commit.setBackgroundResource(R.drawable.bg_letao_btn_common);
        }
        // Runs after every view is bound, since the response handler writes into these fields.
        getBankCardDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_letao_edit_private_bankcard_info_update_idcard_front://添加正面图片
                mAddPictureType = ADD_FRONT_PICTURE;
                addPicture();
                break;
            case R.id.tv_letao_edit_private_bankcard_info_update_idcard_back://添加反面图片
                mAddPictureType = ADD_BACK_PICTURE;
                addPicture();
                break;
            // The back button also reports RESULT_OK to the caller before closing.
            case R.id.titlebarCommon_iv_btnLeft:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_letao_edit_bankcard_info_commit://提交
                // The checks below form one else-if chain in form order, so only the first missing
                // item is reported. For example, an empty card number with no bank selected shows
                // only the card number message.
                boolean isRightInfo = true;
                String bankCardNumber = et_bankcard_number.getText().toString().trim();
                String bankCardBranch = et_bankcard_name.getText().toString().trim();
                String bankCardIDCard = et_bankcard_id_card.getText().toString().trim();
                String idCardName = et_bankcard_id_card_name.getText().toString().trim();
                String idCardAddress = et_idcard_address.getText().toString().trim();
                String contactMobile = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(bankCardNumber)) {
                    ToastUtil.showText(mContext, "请输入结算卡账号");
                    isRightInfo = false;
                } else if (TextUtils.isEmpty(mBankCardInfo.bank_code) || TextUtils.isEmpty(mBankCardInfo.bank_name)) {
                    ToastUtil.showText(mContext, "请选择结算卡开户行");
                    isRightInfo = false;
                } else if (TextUtils.isEmpty(bankCardBranch)) {
                    ToastUtil.showText(mContext, "请输入开户行支行具体名称");
                    isRightInfo = false;
                } else if (TextUtils.isEmpty(mBankCardInfo.idcard_front)) {
                    ToastUtil.showText(mContext, "请上传身份证(请将正反面保存在一张图中)");
                    isRightInfo = false;
                } else if (TextUtils.isEmpty(idCardName)) {
                    ToastUtil.showText(mContext, "请输入身份证姓名");
                    isRightInfo = false;
                } else if (TextUtils.isEmpty(bankCardIDCard)) {
                    ToastUtil.showText(mContext, "请输入身份证号");
                    isRightInfo = false;
                } else if (TextUtils.isEmpty(idCardAddress)) {
                    ToastUtil.showText(mContext, "请输入身份证上住址");
                    isRightInfo = false;
                } else if (TextUtils.isEmpty(contactMobile)) {
                    ToastUtil.showText(mContext, "请输入联系电话");
                    isRightInfo = false;
                }
                // Values are copied into mBankCardInfo only after every check passes, so a failed
                // check leaves the record untouched.
                if (isRightInfo) {
                    mBankCardInfo.bank_card_number = bankCardNumber;
                    mBankCardInfo.bank_card_branch = bankCardBranch;
                    mBankCardInfo.bank_card_idcard = bankCardIDCard;
                    mBankCardInfo.idcard_name = idCardName;
                    mBankCardInfo.idcard_address = idCardAddress;
                    mBankCardInfo.contact_mobile = contactMobile;
                    // Card type and bill type from the Intent override the loaded values only when
                    // non-empty; otherwise the server's values are sent back as they came.
                    if (!TextUtils.isEmpty(mCardType)) {
                        mBankCardInfo.bank_card_type = mCardType;
                    }
                    if (!TextUtils.isEmpty(mBillType)) {
                        mBankCardInfo.IsProvideBill = mBillType;
                    }
                    // fastjson serialises the whole record, including fields the form does not
                    // show, and it is sent as one bankInfo string.
                    bankCardSave(JSON.toJSONString(mBankCardInfo));
                }
                break;
            case R.id.et_bankcard_bank://选择银行
                hideSoftInputFromWindow();
                // A null list means no bank list request has succeeded yet. The tap starts a new
                // request, and the user must tap again once it arrives.
                if (bankList == null) {
                    ToastUtil.showToast(mContext, "开户行列表请求失败，请重试");
                    getSupportBankList();
                } else {
                    LetaoManageBankSelectDialog bankDialog = new LetaoManageBankSelectDialog(mContext, 1);
                    // This activity is the listener, so the selection lands in
                    // onDialogBankItemClick.
                    bankDialog.setOnClickButtonListener(this);
                    bankDialog.setBankData(bankList);
                    bankDialog.show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 选择银行
     *
     * @param sellerInfoBankVO
     * @param bank_type
     */
    @Override
    public void onDialogBankItemClick(LetaoManageSellerInfoBankVO sellerInfoBankVO, int bank_type) {
        et_bankcard_bank.setText(sellerInfoBankVO.name);
        // Code and name are both stored because the submit check requires both to be non-empty;
        // bank_type is not used here.
        mBankCardInfo.bank_code = sellerInfoBankVO.code;
        mBankCardInfo.bank_name = sellerInfoBankVO.name;
    }

    /**
     * 解析银行卡信息
     *
     * @param bankCardInfo
     */
    private void handleBankCardInfo(LetaoEditPrivateBankCardInfoVO bankCardInfo) {
        // MerchantType must be set before getSupportBankList below, which signs and sends
        // mMerchantType.
        mMerchantType = bankCardInfo.MerchantType;//商户类型
        // The server's object replaces the local record, so any field it carries is sent back
        // unchanged on submit unless the form overwrites it.
        mBankCardInfo = bankCardInfo;
        getSupportBankList();
        // Each field is written only when the server value is non-empty, so empty values keep the
        // layout's text and hints.
        if (!TextUtils.isEmpty(mBankCardInfo.bank_card_number_tip)) {
            et_bankcard_number.setHint(mBankCardInfo.bank_card_number_tip);
        }
        if (!TextUtils.isEmpty(mBankCardInfo.bank_card_number)) {
            et_bankcard_number.setText(mBankCardInfo.bank_card_number);
        }
        if (!TextUtils.isEmpty(mBankCardInfo.bank_name)) {
            et_bankcard_bank.setText(mBankCardInfo.bank_name);
        }
        if (!TextUtils.isEmpty(mBankCardInfo.bank_card_branch)) {
            et_bankcard_name.setText(mBankCardInfo.bank_card_branch);
        }
        if (!TextUtils.isEmpty(mBankCardInfo.bank_card_idcard)) {
            et_bankcard_id_card.setText(mBankCardInfo.bank_card_idcard);
        }
        if (!TextUtils.isEmpty(mBankCardInfo.idcard_name)) {
            et_bankcard_id_card_name.setText(mBankCardInfo.idcard_name);
        }
        if (!TextUtils.isEmpty(mBankCardInfo.idcard_address)) {
            et_idcard_address.setText(mBankCardInfo.idcard_address);
        }
        if (!TextUtils.isEmpty(mBankCardInfo.contact_mobile)) {
            et_phone.setText(mBankCardInfo.contact_mobile);
        }
        // Only the front image view is filled from the server record; the back image view is left
        // as laid out.
        if (!TextUtils.isEmpty(mBankCardInfo.idcard_front)) {
            ImageLoader.getInstance().displayImage(mBankCardInfo.idcard_front, iv_idcard_front, Constants.options_nomemory);
        }
    }


    /**
     * 获取银行卡信息
     */
    private void getBankCardDetail() {
        // Nonce and timestamp are computed once and used in both the signed string and the body,
        // so the two agree.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("id");
        list.add("getCashType");
        // The order returned here decides the order of key_value pairs in the signed string; the
        // loop below writes pairs in that order.
        List<String> SortList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        // Every key in the list has a branch, so each adds exactly one key_value& pair. For
        // example, id with mId 7 adds id_7&.
        for (String s : SortList) {
            if (s.equals("b_app_id")) {
                sb.append("b_app_id").append("_")
                        .append("YOUR_APP_ID").append("&");
            } else if (s.equals("b_token_id")) {
                sb.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (s.equals("b_timestamp")) {
                sb.append("b_timestamp").append("_").append(timestamp).append("&");
            } else if (s.equals("b_nonce")) {
                sb.append("b_nonce").append("_").append(nonce).append("&");
            } else if (s.equals("b_version")) {
                sb.append("b_version").append("_").append(AppConfig.APP_VERSION).append("&");
            } else if (s.equals("b_device_id")) {
                sb.append("b_device_id").append("_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (s.equals("b_app_key")) {
                sb.append("b_app_key").append("_").append("YOUR_APP_KEY").append("&");
            } else if (s.equals("id")) {
                sb.append("id").append("_").append(mId).append("&");
            } else if (s.equals("getCashType")) {
                sb.append("getCashType").append("_").append(getCashType).append("&");
            }
        }
        String signStr = sb.toString();
        // Drops the trailing & left by the last pair. The string cannot be empty here because the
        // list always has nine keys.
        String signSource = signStr.substring(0, signStr.length() - 1);
        RequestParams params = new RequestParams();
        // b_app_id, b_version, b_device_id and b_app_key appear only in the signed string, not
        // among these body parameters.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("id", mId);
        params.addBodyParameter("getCashType", String.valueOf(getCashType));
        HttpClientUtils.getBankCardDetailMD(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Loading is dismissed before parsing, so a parse error cannot leave the dialog
                // showing.
                dismissLD();
                try {
                    LogUtil.e("myapp", "getBankCardDetail==received");
                    // response.data is itself a JSON string, parsed a second time into the card
                    // record.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoEditPrivateBankCardInfoVO bankCardInfo = JSON.parseObject(response.data, LetaoEditPrivateBankCardInfoVO.class);
                    // A non-empty token_id replaces the stored token, which later requests read
                    // for both the signature and the body.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                    // Any exception from parsing or from filling the form is caught without a
                    // message, and the form keeps whatever it showed.
                    handleBankCardInfo(bankCardInfo);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure handleBankCardInfo is not reached, so the bank list is first
                // requested when the user taps the bank field.
                dismissLD();
            }
        });
    }

    /**
     * 对私保存银行卡信息
     *
     * @param bankInfo
     */
    private void bankCardSave(String bankInfo) {
        // Signs eleven keys, including the full bankInfo JSON string. The body must therefore
        // carry the exact same string that was signed.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("bankInfo");
        list.add("id");
        list.add("MerchantType");
        list.add("getCashType");
        List<String> SortList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String s : SortList) {
            if (s.equals("b_app_id")) {
                sb.append("b_app_id").append("_")
                        .append("YOUR_APP_ID").append("&");
            } else if (s.equals("b_token_id")) {
                sb.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (s.equals("b_timestamp")) {
                sb.append("b_timestamp").append("_").append(timestamp).append("&");
            } else if (s.equals("b_nonce")) {
                sb.append("b_nonce").append("_").append(nonce).append("&");
            } else if (s.equals("b_version")) {
                sb.append("b_version").append("_").append(AppConfig.APP_VERSION).append("&");
            } else if (s.equals("b_device_id")) {
                sb.append("b_device_id").append("_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (s.equals("b_app_key")) {
                sb.append("b_app_key").append("_").append("YOUR_APP_KEY").append("&");
            } else if (s.equals("bankInfo")) {
                sb.append("bankInfo").append("_").append(bankInfo).append("&");
            } else if (s.equals("id")) {
                sb.append("id").append("_").append(mId).append("&");
            } else if (s.equals("MerchantType")) {
                sb.append("MerchantType").append("_").append(mMerchantType).append("&");
            } else if (s.equals("getCashType")) {
                sb.append("getCashType").append("_").append(getCashType).append("&");
            }
        }
        String signStr = sb.toString();
        String signSource = signStr.substring(0, signStr.length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("bankInfo", bankInfo);
        params.addBodyParameter("id", mId);
        params.addBodyParameter("MerchantType", mMerchantType);
        params.addBodyParameter("getCashType", String.valueOf(getCashType));
        HttpClientUtils.bankCardSaveToPerson(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "bankCardSave==received");
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 closes the screen with RESULT_OK. Any other code keeps the form open
                    // and shows the server's message.
                    if (response.code == 0) {//成功
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    // The token is still saved after finish, since finish only schedules the close
                    // and the rest of this callback runs.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed is reported the same way as a network
                    // failure.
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
     * 获取支持的银行列表
     */
    private void getSupportBankList() {
        // Called from handleBankCardInfo, and again from the bank field when no list has arrived.
        // MerchantType is among the signed keys, so the list depends on the merchant type loaded
        // earlier.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("MerchantType");
        list.add("getCashType");
        List<String> SortList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String s : SortList) {
            if (s.equals("b_app_id")) {
                sb.append("b_app_id").append("_")
                        .append("YOUR_APP_ID").append("&");
            } else if (s.equals("b_token_id")) {
                sb.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (s.equals("b_timestamp")) {
                sb.append("b_timestamp").append("_").append(timestamp).append("&");
            } else if (s.equals("b_nonce")) {
                sb.append("b_nonce").append("_").append(nonce).append("&");
            } else if (s.equals("b_version")) {
                sb.append("b_version").append("_").append(AppConfig.APP_VERSION).append("&");
            } else if (s.equals("b_device_id")) {
                sb.append("b_device_id").append("_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (s.equals("b_app_key")) {
                sb.append("b_app_key").append("_").append("YOUR_APP_KEY").append("&");
            } else if (s.equals("MerchantType")) {
                sb.append("MerchantType").append("_").append(mMerchantType).append("&");
            } else if (s.equals("getCashType")) {
                sb.append("getCashType").append("_").append(getCashType).append("&");
            }
        }
        String signStr = sb.toString();
        String signSource = signStr.substring(0, signStr.length() - 1);
        // These body parameters are built with the UTF-8 charset; the other two xUtils requests
        // use the no-argument constructor.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("MerchantType", mMerchantType);
        params.addBodyParameter("getCashType", String.valueOf(getCashType));
        HttpClientUtils.getSupportBankList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "支持银行的列表==received");
                    // bankList is assigned only here. If parsing throws, the catch below hides the
                    // loading dialog and bankList keeps its previous value.
                    bankList = JSON.parseArray(response.data, LetaoManageSellerInfoBankVO.class);
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

    /**
     * 图片上传
     */
    private void toUploadImageFile(String filePath) {
        // The Handler calls this with the path of mImageFile after compression. The loading dialog
        // shown in compressBitmap is hidden in onFinish.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("getCashType");
        List<String> SortList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String s : SortList) {
            if (s.equals("b_app_id")) {
                sb.append("b_app_id").append("_")
                        .append("YOUR_APP_ID").append("&");
            } else if (s.equals("b_token_id")) {
                sb.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (s.equals("b_timestamp")) {
                sb.append("b_timestamp").append("_").append(timestamp).append("&");
            } else if (s.equals("b_nonce")) {
                sb.append("b_nonce").append("_").append(nonce).append("&");
            } else if (s.equals("b_version")) {
                sb.append("b_version").append("_").append(AppConfig.APP_VERSION).append("&");
            } else if (s.equals("b_device_id")) {
                sb.append("b_device_id").append("_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (s.equals("b_app_key")) {
                sb.append("b_app_key").append("_").append("YOUR_APP_KEY").append("&");
            } else if (s.equals("getCashType")) {
                sb.append("getCashType").append("_").append(getCashType).append("&");
            }
        }
        String signStr = sb.toString();
        String signSource = signStr.substring(0, signStr.length() - 1);
        // This request uses the loopj RequestParams type passed to HttpUtils.uploadFile, filled
        // with put instead of addBodyParameter.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", timestamp);
        params.put("b_nonce", nonce);
        params.put("b_sign", MD5Util.MD5(signSource));
        try {
            // If the file is missing, the exception is printed and the request is still sent
            // without a file part.
            params.put("file", new File(filePath), "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("getCashType", String.valueOf(getCashType));
        HttpUtils.uploadFile(mContext, params, new CommonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(ResponseShare share) {
                LogUtil.e("myapp", "uploadFile==" + share.data);
                try {
                    UploadImageData data = JSON.parseObject(share.data, UploadImageData.class);
                    // An empty image_url counts as a failed upload.
                    if (TextUtils.isEmpty(data.image_url)) {
                        ToastUtil.showToast(mContext, "图片上传失败");
                    } else {
                        String image_url = data.image_url;
                        // Only a front upload stores the URL into idcard_front, which the submit
                        // check requires, and shows it. Other picture types change nothing here.
                        if (ADD_FRONT_PICTURE == mAddPictureType) {
                            mBankCardInfo.idcard_front = image_url;
                            ImageLoader.getInstance().displayImage(image_url, iv_idcard_front, Constants.options_nomemory);
                        }
                    }
                } catch (Exception e) {
                    // A parse error, including a null data object, shows the same failure message.
                    ToastUtil.showToast(mContext, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable e) {
                ToastUtil.showToast(mContext, "图片上传失败");
            }

            @Override
            public void onFinish() {
                // onFinish hides the loading dialog after both success and failure.
                dismissLD();
            }
        });
    }

    /**
     * 添加图片
     */
    private void addPicture() {
        // Hides the keyboard and offers two choices: item 0 takes a photo and item 1 picks from
        // the gallery, as mapped in click.
        hideSoftInputFromWindow();
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.take_a_picture));
        items.add(getString(R.string.get_pic_from_gallery));
        new DialogForItems(mContext).setItems(items).
                setHintVisible(View.VISIBLE).setHint(R.string.choose_picture_hint).setOnItemClickListener(new DialogForItems.ItemClickListener() {
            @Override
            public void click(int position) {
                // Position 1 is the gallery item; any other position, including 0, opens the
                // camera.
                if (1 == position) {
                    getPicFromCamera(false);//获取相册图片
                } else {
                    getPicFromCamera(true);//获取相机图片
                }

            }
        }).show();
    }

    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread. Messages sent from the Timer thread in compressBitmap are therefore handled on the
     * main thread, where the upload and view updates run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 102488: 图片压缩完成
            if (102488 == msg.what) {
                switch (mAddPictureType) {
                    case ADD_FRONT_PICTURE:
                        toUploadImageFile(mImageFile.getAbsolutePath());
                        break;
                    case ADD_BACK_PICTURE:
                        toUploadImageFile(mImageFile.getAbsolutePath());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Creates a fresh empty cache file first. The camera writes straight into it, and
     * compressBitmap later writes the re-encoded image there for both sources.
     */
    public void getPicFromCamera(boolean isCamera) {
        try {
            // The name is generated from a random number below 1000, fixed text and the current
            // time in milliseconds, so repeated picks get new files.
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            // If the file cannot be created, no camera or gallery screen is launched.
            return;
        }
        if (isCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext,
                        "cn.cylelia.manager.fileProvider", mImageFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            // onActivityResult matches request code 293 to the camera branch.
            startActivityForResult(intent, 293);
        } else {
            // From API 19 the picker uses ACTION_PICK on the media store with code 312. Older
            // versions use ACTION_GET_CONTENT with code 296. Each code selects a different path
            // resolver in onActivityResult.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 312);
            } else {
                //从相册中获取图片
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 296);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read; branches decide only from requestCode and whether data is null.
        if (requestCode == 293) {//拍照照片
            if (mImageFile == null) {
                ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                return;
            }
            // The camera image is already in mImageFile, so it is decoded and written back to the
            // same file.
            compressBitmap(mImageFile);
        } else if (requestCode == 296) {
            if (data == null) {
                ToastUtil.showToast(mContext, R.string.choose_picture_err);
                return;
            }
            // Older gallery results are resolved with getPicPathNormal and newer ones with
            // getPicPathForKITKAT; both paths then go through copyFile.
            String photoPath = TakePictureUtil.getPicPathNormal(mContext, data.getData());
            copyFile(photoPath);
        } else if (requestCode == 312) {
            if (data == null) {
                ToastUtil.showToast(mContext, R.string.choose_picture_err);
                return;
            }
            String photoPath = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
            // An empty resolved path asks the user to choose an image from the gallery.
            if (TextUtils.isEmpty(photoPath)) {
                ToastUtil.showText(mContext, "请选择图库图片");
            } else {
                copyFile(photoPath);
            }
        }
    }

    /**
     * Decodes the source file and writes the bitmap to mImageFile, so a gallery image ends up in
     * the cache file that will be uploaded. For the camera, source and target are the same file.
     */
    private void compressBitmap(File file) {
        Bitmap bitmap = NativeUtil.getBitmapFromFile(file.getAbsolutePath());
        // A null bitmap ends the flow here with no message and no upload.
        if (bitmap != null) {
            if (ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath())) {
                // The loading dialog shown here stays up until the upload's onFinish.
                showLD();
                // The Timer waits 1000 ms on its own thread, cancels itself so that thread ends
                // after the single run, and then posts the message to the Handler.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        handler.sendEmptyMessage(102488);
                    }
                }, 1000);
            } else {
                ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            }
        }
    }


    /**
     * Checks the resolved gallery path before compression. An empty path shows the storage
     * message, and a path that ImageUtil.isPicture rejects shows the file type message.
     */
    public void copyFile(String photoPath) {
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }

        if (!ImageUtil.isPicture(photoPath)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }
        // The picked file is only read; compressBitmap writes the re-encoded copy into mImageFile.
        compressBitmap(new File(photoPath));
    }

}
