/*
 * Runs a withdrawal screen: on open it fetches balance, deduction info, tips and the list of
 * payout cards or accounts, then lets the user pick one, edit it after SMS checks, and submit an
 * amount. Every server call builds the same kind of signature from the stored token_id, a
 * timestamp and a nonce, and stores any new token_id the response returns. The chosen card's type,
 * account and id are kept in shared fields by setCardChooseInfo and read at submit time. Editing a
 * card or finishing the real-name step reloads the screen data, and a confirmed withdrawal
 * finishes the screen with RESULT_OK.
 */
package cn.cylelia.manager.getcash.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LetaoCommonOnlyBtnDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.adapter.LetaoGetCashCardInfoAdapter;
import cn.cylelia.manager.getcash.bean.StoreGetCashConfirmVO;
import cn.cylelia.manager.getcash.bean.StoreGetCashNeedVO;
import cn.cylelia.manager.getcash.view.StoreGetCashBankEditDialog;
import cn.cylelia.manager.getcash.view.StoreGetCashDialog;
import cn.cylelia.manager.getcash.view.StoreGetCashRealNameDialog;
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
 * The activity is its own click listener, LoadingView retry callback and adapter listener, so
 * every user action on the title bar, submit button and card rows ends up in this class and works
 * on the same selection fields.
 */
public class StoreGetCashActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, LetaoGetCashCardInfoAdapter.OnAdapterListener {

    private HeightFixedListView lv_one;
    private LetaoGetCashCardInfoAdapter mCardsAdapter;
    /**
     * Starts empty so onItemCheckClick can loop before data arrives; handleGetCashInfo replaces it
     * with the server's list object rather than filling it.
     */
    private List<StoreGetCashNeedVO.BankInfoBean.ListBean> mCardsList = new ArrayList<>();
    /**
     * Filled from the server response and handed to StoreGetCashBankEditDialog when a non-type-3
     * entry is edited.
     */
    private String mIdCardPwd = "";
    private LetaoCommonOnlyBtnDialog mCommonOnlyBtnDialog;
    private StoreGetCashDialog mGetCashDialog;
    private TextView tv_btnRight, tv_get_cash_submit, tv_tips, tv_banlance_money, tv_already_dk_money, tv_dk_money;
    private EditText et_get_cash;
    private StoreGetCashRealNameDialog mGetCashRealNameDialog;
    /**
     * mUserSignUrl stays null until the server sends a non-empty agreement URL;
     * mChooseGetCashType, mGetCashAccount and mCardId are always set together by setCardChooseInfo
     * and are what the submit path reads.
     */
    private String mUserSignUrl, mCardId = "", mGetCashAccount, mChooseGetCashType;
    private TextView tv_letao_get_cash_money_key;
    private StoreGetCashBankEditDialog mEditBankOrAlipayDialog;
    private double mBanlanceMoney, mMinMoney;
    /**
     * getCashType is read from the launching intent (default 1) and is sent with every request,
     * passed to each dialog and adapter, and forwarded to each started activity.
     */
    private int mFirstDataIsFinish = 0, getCashType = 1;
    /**
     * Shopkeeper phone from the server, reused as the default number in the SMS dialogs and passed
     * on to the confirm and info screens.
     */
    private String mPhone = "";
    private LoadingView mLoadingView;
    private LinearLayout ll_dk_money_content;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_get_cash);
        // Read before init() because init() styles the screen by type and starts the first request
        // with it.
        getCashType = getIntent().getIntExtra("get_cash_type", 1);
        init();

    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("提现");
        tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setOnClickListener(this);
        tv_btnRight.setText("查看协议");
        tv_btnRight.setTextColor(Color.parseColor("#0084ff"));
        tv_letao_get_cash_money_key = (TextView) findViewById(R.id.tv_letao_get_cash_money_key);
        tv_banlance_money = (TextView) findViewById(R.id.tv_letao_get_cash_money);
        et_get_cash = (EditText) findViewById(R.id.et_letao_get_cash_money);
        et_get_cash.addTextChangedListener(mMoneyTextWacher);
        tv_tips = (TextView) findViewById(R.id.tv_letao_get_cash_tips);
        lv_one = (HeightFixedListView) findViewById(R.id.lv_card_info_manage_one);
        tv_get_cash_submit = (TextView) findViewById(R.id.tv_letao_get_cash_submit);
        tv_get_cash_submit.setOnClickListener(this);
        tv_already_dk_money = (TextView) findViewById(R.id.tv_store_get_cash_already_dk_money);
        tv_dk_money = (TextView) findViewById(R.id.tv_store_get_cash_dk_money);
        ll_dk_money_content = (LinearLayout) findViewById(R.id.ll_store_get_cash_dk_money_content);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview_common);
        mLoadingView.setLoadCallback(this);

        // Type 2 changes only the balance label, the tip colour and the submit button background;
        // all other behaviour is shared by both types.
        if (2 == getCashType) {
            tv_letao_get_cash_money_key.setText("可提现余额");
            tv_tips.setTextColor(Color.parseColor("#f96a1b"));
            tv_get_cash_submit.setBackgroundResource(R.drawable.sel_bg_common_yellow);
        }
        // The first load uses the full-page loading view; later reloads pass false and show the
        // lighter dialog instead.
        getTiXianBeforeInfo(true);
    }

    // 限制金额输入：最多11位整数、两位小数，不能以点或多余的0开头
    private TextWatcher mMoneyTextWacher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Each branch deletes one character and returns; deleting edits the Editable, which runs
        // this callback again, so longer input is trimmed one step per pass. Examples:
        // "123456789012" (12 digits, no dot) loses its last digit; ".5" becomes "5"; "1.234" has 3
        // digits after the dot (5 - 1 - 1 = 3 > 2) so index 4 is removed giving "1.23"; "1.2."
        // ends with a dot while "1.2" already has one, so the last dot goes; "05" starts with 0
        // but not "0." so becomes "0".
        public void afterTextChanged(Editable s) {
            String temp = s.toString();
            if (!TextUtils.isEmpty(temp)) {
                int posDot = temp.indexOf(".");
                int length = temp.length();
                if (posDot < 0) {
                    if (length > 11) {
                        s.delete(length - 1, length);
                        return;
                    }
                } else {
                    if (posDot == 0) {
                        s.delete(0, 1);
                        return;
                    }
                    // length - posDot - 1 counts the characters after the first dot; deleting at
                    // posDot + 3 removes the third decimal place.
                    if (length - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                        return;
                    }
                }
                if (temp.endsWith(".")) {
                    if (temp.substring(0, length - 1).contains(".")) {
                        s.delete(length - 1, length);
                        return;
                    }
                }


                // A single "0" is allowed so the user can go on to type "0.xx"; only a second
                // character after a leading zero that is not a dot is refused.
                if (length > 1) {
                    if (temp.startsWith("0") && !temp.startsWith("0.")) {
                        s.delete(length - 1, length);
                        return;
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight:
                // mUserSignUrl is only set when the server sends a URL, and this button is hidden
                // otherwise, so the PDF screen gets the last URL loaded.
                startActivity(new Intent(mContext, PdfActivity.class).putExtra("url", mUserSignUrl));
                break;
            case R.id.tv_letao_get_cash_submit:
                // The three checks run in order: payout type chosen, then account set on it, then
                // amount typed; the first one that fails shows its message and stops. Only
                // emptiness is checked here; the trimmed text is passed to
                // getLeTaoShopWithdrawMoney as typed.
                hideSoftInputFromWindow();
                if (!TextUtils.isEmpty(mChooseGetCashType)) {
                    if (!TextUtils.isEmpty(mGetCashAccount)) {
                        String moneyStr = et_get_cash.getText().toString().trim();
                        if (!TextUtils.isEmpty(moneyStr)) {
                            getLeTaoShopWithdrawMoney(moneyStr);
                        } else {
                            ToastUtil.showText(mContext, "请输入提现金额");
                        }
                    } else {
                        ToastUtil.showText(mContext, "请设置提现信息");
                    }
                } else {
                    ToastUtil.showText(mContext, "请选择提现方式");
                }
                break;
        }
    }

    @Override
    public void onItemEditClick(final StoreGetCashNeedVO.BankInfoBean.ListBean item) {
        final String tiXianTab = item.Type;
        if ("3".equals(tiXianTab)) {
            mGetCashDialog = new StoreGetCashDialog(mContext, mPhone, "8", getCashType);
            mGetCashDialog.setOnClickButtonListener(new StoreGetCashDialog.OnClickButtonListener() {
                        @Override
                        public void onClickSubmit(String phone, String sms, String imgCode) {
                            // item.Account and item.BankBOId decide later whether the card screen
                            // opens to add a new card (empty account) or to edit this one.
                            validatorStoreMobileCode(phone, sms, imgCode, item.Account, item.BankBOId);
                        }
                    }).show();
        } else {
            mEditBankOrAlipayDialog = new StoreGetCashBankEditDialog(mContext, getCashType);
            mEditBankOrAlipayDialog.setType(tiXianTab, item.Account, mIdCardPwd, mPhone, "8");
            mEditBankOrAlipayDialog.setOnClickButtonListener(new StoreGetCashBankEditDialog.OnClickButtonListener() {
                        @Override
                        public void onClickButtonLeft(String accountNum, final String phone, final String sms, final String imgCode) {
                            settingCardInfo(tiXianTab, accountNum, phone, sms, imgCode);
                        }
                    }).show();
        }
    }

    @Override
    public void onItemCheckClick(StoreGetCashNeedVO.BankInfoBean.ListBean item) {
        for (int i = 0; i < mCardsList.size(); i++) {
            StoreGetCashNeedVO.BankInfoBean.ListBean listBean = mCardsList.get(i);
            if (item.BankBOId.equals(listBean.BankBOId) && item.Account.equals(listBean.Account) && item.Type.equals(listBean.Type)) {
                listBean.IsCheck = "1";
                setCardChooseInfo(listBean);
            } else {
                listBean.IsCheck = "0";
            }
        }
        mCardsAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps type, account and card id in step; an entry with no account yet disables both the
     * amount field and the submit button, so a payout cannot be sent to an unset account.
     */
    private void setCardChooseInfo(StoreGetCashNeedVO.BankInfoBean.ListBean bean) {
        mChooseGetCashType = bean.Type;
        mGetCashAccount = bean.Account;
        mCardId = bean.BankBOId;
        if (TextUtils.isEmpty(bean.Account)) {
            et_get_cash.setEnabled(false);
            tv_get_cash_submit.setEnabled(false);
        } else {
            et_get_cash.setEnabled(true);
            tv_get_cash_submit.setEnabled(true);
        }
    }

    /**
     * Called from the load request's try block, so an exception here (for example an amount string
     * that Double.valueOf cannot parse) is caught there and shown as a load failure.
     */
    private void handleGetCashInfo(final StoreGetCashNeedVO storeGetCashNeedVO) {
        mLoadingView.loadSuccess();
        // The first value loaded is held in the field; it is not read anywhere else in this class.
        mFirstDataIsFinish = 1;
        mIdCardPwd = storeGetCashNeedVO.BankInfo.sign.idCardPwd;
        mBanlanceMoney = Double.valueOf(storeGetCashNeedVO.WithdrawalAmount);
        mMinMoney = Double.valueOf(storeGetCashNeedVO.MinWithdrawalMoney);
        mPhone = storeGetCashNeedVO.ShopkeeperPhone;
        mCardsList = storeGetCashNeedVO.BankInfo.list;
        // Restores the server-side selection; if several entries are marked "1", the last one ends
        // up in the selection fields.
        for (int i = 0; i < mCardsList.size(); i++) {
            StoreGetCashNeedVO.BankInfoBean.ListBean listBean = mCardsList.get(i);
            if ("1".equals(listBean.IsCheck)) {
                setCardChooseInfo(listBean);
            }
        }
        // A new adapter is made on every load because mCardsList now points to a new list object.
        mCardsAdapter = new LetaoGetCashCardInfoAdapter(mContext, mCardsList, getCashType);
        mCardsAdapter.setOnAdapterListener(this);
        lv_one.setAdapter(mCardsAdapter);
        tv_tips.setText(storeGetCashNeedVO.WithdrawalTip);
        tv_banlance_money.setText(String.valueOf(mBanlanceMoney));

        // The deduction block is shown only when IsShowDeductInfo is exactly 1; any other value
        // hides it.
        if (1 == storeGetCashNeedVO.IsShowDeductInfo) {
            tv_already_dk_money.setText(storeGetCashNeedVO.AlreadyDeductAmount + "元");//已抵扣金额
            tv_dk_money.setText(storeGetCashNeedVO.DeductAmount + "元");//待抵扣金额
            ll_dk_money_content.setVisibility(View.VISIBLE);
        } else {
            ll_dk_money_content.setVisibility(View.GONE);
        }
        // No agreement URL is treated as information still to be completed: the agreement button
        // is hidden and a dialog offers to leave the screen or open
        // StoreGetCashInfoPerfectActivity.
        if (TextUtils.isEmpty(storeGetCashNeedVO.UserSignUrl)) {
            tv_btnRight.setVisibility(View.GONE);
            // The null and isShowing check stops a reload from stacking a second copy of the
            // dialog on one already shown.
            if (mGetCashRealNameDialog == null || !mGetCashRealNameDialog.isShowing()) {
                mGetCashRealNameDialog = new StoreGetCashRealNameDialog(mContext, false, getCashType);
                mGetCashRealNameDialog.setOnClickButtonListener(new StoreGetCashRealNameDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        finish();
                    }

                    @Override
                    public void onClickButtonRight() {
                        Intent intent = new Intent(mContext, StoreGetCashInfoPerfectActivity.class);
                        intent.putExtra("get_cash_type", getCashType);
                        intent.putExtra("url", storeGetCashNeedVO.UserSignUrl);
                        intent.putExtra("phone", mPhone);
                        intent.putExtra("name", storeGetCashNeedVO.BankInfo.sign.realName);
                        intent.putExtra("id_card", storeGetCashNeedVO.BankInfo.sign.idCard);
                        // Request code 1001 makes onActivityResult reload this screen when that
                        // activity returns RESULT_OK.
                        startActivityForResult(intent, 1001);
                    }
                }).show();
            }
        } else {
            mUserSignUrl = storeGetCashNeedVO.UserSignUrl;
            tv_btnRight.setVisibility(View.VISIBLE);
        }

        // A non-empty UnPaidWithDrawTips is shown in a one-button dialog, again only if no such
        // dialog is already on screen.
        if (!TextUtils.isEmpty(storeGetCashNeedVO.UnPaidWithDrawTips)) {
            if (mCommonOnlyBtnDialog == null || !mCommonOnlyBtnDialog.isShowing()) {
                mCommonOnlyBtnDialog = new LetaoCommonOnlyBtnDialog(mContext);
                mCommonOnlyBtnDialog.setTitleVis(View.GONE).setContent(storeGetCashNeedVO.UnPaidWithDrawTips).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled or other results leave the screen as it is.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // 1001 comes from both the info-completion screen and the card editing screen; the
                // reload uses the light loading dialog so the page stays visible.
                case 1001://信息更新后刷新
                    getTiXianBeforeInfo(false);
                    break;
                // 1006 comes from the confirm screen; passing RESULT_OK up lets the screen that
                // opened this one react to a finished withdrawal.
                case 1006://提现确认完成
                    setResult(RESULT_OK);
                    finish();
                    break;
            }

        }
    }

    /**
     * Shared by all four requests to pick the nonce; nextInt(10) gives a single digit, 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Gives the 14-digit timestamp (year down to seconds) used both in the signature and as the
     * b_timestamp body field; it uses the device's default time zone.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式

    /**
     * 提现前获取信息
     */
    private void getTiXianBeforeInfo(final boolean showLoadingView) {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        String keyAppId = "b_app_id";
        String keyTokenId = "b_token_id";
        String keyTimestamp = "b_timestamp";
        String keyNonce = "b_nonce";
        String keyVersion = "b_version";
        String keyDeviceId = "b_device_id";
        String keyAppKey = "b_app_key";
        String keyCashType = "getCashType";

        List<String> list = new ArrayList<>();
        list.add(keyAppId);
        list.add(keyTokenId);
        list.add(keyTimestamp);
        list.add(keyNonce);
        list.add(keyVersion);
        list.add(keyDeviceId);
        list.add(keyAppKey);
        list.add(keyCashType);

        // Keys are appended in the order SortUtil.listSort returns, not the order added above, so
        // adding a key only needs a list entry and a matching branch below.
        List<String> strings = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String string : strings) {
            if (string.equals(keyAppId)) {
                sb.append("b_app_id_APP_ID_PLACEHOLDER&");
            } else if (string.equals(keyTokenId)) {
                // token_id is read again when the body is built; both reads happen in this same
                // method, before any response can store a newer token.
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals(keyTimestamp)) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (string.equals(keyNonce)) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (string.equals(keyVersion)) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals(keyDeviceId)) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals(keyAppKey)) {
                sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (string.equals(keyCashType)) {
                sb.append("getCashType_" + getCashType + "&");
            }
        }

        // The list always has entries, so the string ends in "&" and cutting one character leaves
        // key_value pairs joined by "&".
        String res = sb.toString().substring(0, sb.toString().length() - 1);

        // App id, version, device id and app key take part in the signature but are not added to
        // params in this method.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(res));
        params.addBodyParameter("getCashType", String.valueOf(getCashType));

        HttpClientUtils.getTiXianBeforeInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The full-page loading view is used on first open and on retry; reloads after an
                // edit use the dialog so content stays visible.
                if (showLoadingView) {
                    mLoadingView.loading();
                } else {
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 is success; any other code marks the page as failed and shows the
                    // server's message.
                    if (response.code == 0) {
                        StoreGetCashNeedVO storeGetCashNeedVO = JSON.parseObject(response.data, StoreGetCashNeedVO.class);
                        handleGetCashInfo(storeGetCashNeedVO);
                    } else {
                        mLoadingView.loadFailed();
                        ToastUtil.showText(mContext, response.message);
                    }

                    // A response may carry a fresh token_id; saving it means the next signature
                    // and body use the new one.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    mLoadingView.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                mLoadingView.loadFailed();
            }
        });
    }


    /**
     * 校验短信验证码
     */
    private void validatorStoreMobileCode(final String phone, final String sms, final String imgCode, final String editNumber, final String bankId) {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        String keyAppId = "b_app_id";
        String keyTokenId = "b_token_id";
        String keyTimestamp = "b_timestamp";
        String keyNonce = "b_nonce";
        String keyVersion = "b_version";
        String keyDeviceId = "b_device_id";
        String keyAppKey = "b_app_key";
        String keyMobile = "Mobile";
        String keyDxcode = "Dxcode";
        String keyCodeType = "CodeType";
        String keyCashType = "getCashType";

        List<String> list = new ArrayList<>();
        list.add(keyAppId);
        list.add(keyTokenId);
        list.add(keyTimestamp);
        list.add(keyNonce);
        list.add(keyVersion);
        list.add(keyDeviceId);
        list.add(keyAppKey);
        list.add(keyMobile);
        list.add(keyDxcode);
        list.add(keyCodeType);
        list.add(keyCashType);

        List<String> strings = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String string : strings) {
            if (string.equals(keyAppId)) {
                sb.append("b_app_id_APP_ID_PLACEHOLDER&");
            } else if (string.equals(keyTokenId)) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals(keyTimestamp)) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (string.equals(keyNonce)) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (string.equals(keyVersion)) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals(keyDeviceId)) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals(keyAppKey)) {
                sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (string.equals(keyMobile)) {
                sb.append("Mobile_" + phone + "&");
            } else if (string.equals(keyDxcode)) {
                sb.append("Dxcode_" + sms + "&");
            } else if (string.equals(keyCodeType)) {
                // The imgCode argument is signed and sent under the key CodeType.
                sb.append("CodeType_" + imgCode + "&");
            } else if (string.equals(keyCashType)) {
                sb.append("getCashType_" + getCashType + "&");
            }
        }

        String res = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(res));

        params.addBodyParameter("Mobile", phone);
        params.addBodyParameter("Dxcode", sms);
        params.addBodyParameter("CodeType", imgCode);
        params.addBodyParameter("getCashType", String.valueOf(getCashType));

        HttpClientUtils.validatorStoreMobileCode(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.code == 0) {
                        // mGetCashDialog is the dialog from onItemEditClick that led to this call.
                        mGetCashDialog.dismiss();
                        // An empty account opens the card screen in add mode with bill_type and
                        // card_type "1"; otherwise it opens to edit the card with the given id.
                        // Both use request 1001 so the list reloads when the card screen returns
                        // RESULT_OK.
                        if (TextUtils.isEmpty(editNumber)) {
                            Intent intent = new Intent(mContext, EditBankCardInfoActivity.class);
                            intent.putExtra("from_type", 0);
                            intent.putExtra("bill_type", "1");
                            intent.putExtra("card_type", "1");
                            intent.putExtra("getCashType", getCashType);
                            startActivityForResult(intent, 1001);
                        } else {
                            Intent intent = new Intent(mContext, EditBankCardInfoActivity.class);
                            intent.putExtra("id", bankId);
                            intent.putExtra("from_type", 0);
                            intent.putExtra("getCashType", getCashType);
                            startActivityForResult(intent, 1001);
                        }
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Parse errors and errors while opening the next screen share this generic
                    // message; the loading dialog was already dismissed at the top of the try.
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }

    /**
     * 申请提现信息
     */
    private void getLeTaoShopWithdrawMoney(final String moneyStr) {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        String keyAppId = "b_app_id";
        String keyTokenId = "b_token_id";
        String keyTimestamp = "b_timestamp";
        String keyNonce = "b_nonce";
        String keyVersion = "b_version";
        String keyDeviceId = "b_device_id";
        String keyAppKey = "b_app_key";
        String keyDrawMoney = "DrawMoney";
        String keyCardId = "cardId";
        String keyCashType = "getCashType";
        String keyCardType = "cardType";

        List<String> list = new ArrayList<>();
        list.add(keyAppId);
        list.add(keyTokenId);
        list.add(keyTimestamp);
        list.add(keyNonce);
        list.add(keyVersion);
        list.add(keyDeviceId);
        list.add(keyAppKey);
        list.add(keyDrawMoney);
        list.add(keyCardId);
        list.add(keyCashType);
        list.add(keyCardType);

        List<String> strings = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String string : strings) {
            if (string.equals(keyAppId)) {
                sb.append("b_app_id_APP_ID_PLACEHOLDER&");
            } else if (string.equals(keyTokenId)) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals(keyTimestamp)) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (string.equals(keyNonce)) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (string.equals(keyVersion)) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals(keyDeviceId)) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals(keyAppKey)) {
                sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (string.equals(keyDrawMoney)) {
                sb.append("DrawMoney_" + moneyStr + "&");
            } else if (string.equals(keyCardId)) {
                // mCardId starts as "" and stays empty until a card is chosen, but onClick only
                // calls this method once a type and account are set.
                sb.append("cardId_" + mCardId + "&");
            } else if (string.equals(keyCashType)) {
                sb.append("getCashType_" + getCashType + "&");
            } else if (string.equals(keyCardType)) {
                sb.append("cardType_" + mChooseGetCashType + "&");
            }
        }

        String res = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(res));

        params.addBodyParameter("DrawMoney", moneyStr);
        params.addBodyParameter("cardId", mCardId);
        params.addBodyParameter("getCashType", String.valueOf(getCashType));
        params.addBodyParameter("cardType", mChooseGetCashType);

        HttpClientUtils.getLeTaoShopWithdrawMoney(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // On success the server's confirm data is sent on as a JSON string with the
                    // amount, phone, card id and types, and request 1006 makes the confirm
                    // screen's RESULT_OK close this one too.
                    if (response.code == 0) {
                        StoreGetCashConfirmVO storeGetCashConfirmVO = JSON.parseObject(response.data, StoreGetCashConfirmVO.class);
                        Intent intent = new Intent(mContext, StoreGetCashConfirmActivity.class);
                        intent.putExtra("get_cash_money", moneyStr);
                        intent.putExtra("get_cash_phone", mPhone);
                        intent.putExtra("card_id", mCardId);
                        intent.putExtra("item", JSON.toJSONString(storeGetCashConfirmVO));
                        intent.putExtra("getCashType", getCashType);
                        intent.putExtra("chooseGetCashType", mChooseGetCashType);
                        startActivityForResult(intent, 1006);
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }

                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }

    /**
     * Saves a bank or other account entered in StoreGetCashBankEditDialog, signing TiXianTab (the
     * entry type), accountNum, getCashType and the SMS fields with the common keys.
     */
    private void settingCardInfo(final String tiXianTab, final String accountNum, final String phone, final String sms, final String imgCode) {

        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        String keyAppId = "b_app_id";
        String keyTokenId = "b_token_id";
        String keyTimestamp = "b_timestamp";
        String keyNonce = "b_nonce";
        String keyVersion = "b_version";
        String keyDeviceId = "b_device_id";
        String keyAppKey = "b_app_key";
        String keyTiXianTab = "TiXianTab";
        String keyAccountNum = "accountNum";
        String keyCashType = "getCashType";
        String keyMobile = "Mobile";
        String keyDxcode = "Dxcode";
        String keyCodeType = "CodeType";

        List<String> list = new ArrayList<>();
        list.add(keyAppId);
        list.add(keyTokenId);
        list.add(keyTimestamp);
        list.add(keyNonce);
        list.add(keyVersion);
        list.add(keyDeviceId);
        list.add(keyAppKey);
        list.add(keyTiXianTab);
        list.add(keyAccountNum);
        list.add(keyCashType);
        list.add(keyMobile);
        list.add(keyDxcode);
        list.add(keyCodeType);

        List<String> strings = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String string : strings) {
            if (string.equals(keyAppId)) {
                sb.append("b_app_id_APP_ID_PLACEHOLDER&");
            } else if (string.equals(keyTokenId)) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals(keyTimestamp)) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (string.equals(keyNonce)) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (string.equals(keyVersion)) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals(keyDeviceId)) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals(keyAppKey)) {
                sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (string.equals(keyTiXianTab)) {
                sb.append("TiXianTab_" + tiXianTab + "&");
            } else if (string.equals(keyAccountNum)) {
                sb.append("accountNum_" + accountNum + "&");
            } else if (string.equals(keyCashType)) {
                sb.append("getCashType_" + getCashType + "&");
            } else if (string.equals(keyMobile)) {
                sb.append("Mobile_" + phone + "&");
            } else if (string.equals(keyDxcode)) {
                sb.append("Dxcode_" + sms + "&");
            } else if (string.equals(keyCodeType)) {
                sb.append("CodeType_" + imgCode + "&");
            }
        }

        String res = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(res));

        params.addBodyParameter("TiXianTab", tiXianTab);
        params.addBodyParameter("accountNum", accountNum);
        params.addBodyParameter("getCashType", String.valueOf(getCashType));
        params.addBodyParameter("Mobile", phone);
        params.addBodyParameter("Dxcode", sms);
        params.addBodyParameter("CodeType", imgCode);
        HttpClientUtils.settingCardInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is shown for success and failure alike, so the user
                    // always sees the result text.
                    ToastUtil.showText(mContext, response.message);
                    // On success the edit dialog is closed and the data reloaded with the light
                    // loading dialog, so the new account appears and can be selected.
                    if (response.code == 0) {
                        mEditBankOrAlipayDialog.dismiss();
                        getTiXianBeforeInfo(false);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }

    @Override
    public void onClickReload() {
        getTiXianBeforeInfo(true);
    }
}
