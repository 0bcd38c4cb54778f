/*
 * Shows a merchant's current bank settlement details, lets the user edit them, and uploads them
 * only after an SMS code check passes. init wires the views and starts two requests. getInfo loads
 * the record into mStepThree and the form, and getSelectOption quietly fills the bank and province
 * caches. Pickers and dialogs write each choice straight into mStepThree, and toSubmit serializes
 * that object. Submitting runs in a fixed order: StoreGetCashDialog collects a code,
 * validatorStoreMobileCode checks it, and only a zero response code leads to toSubmit and then
 * modifySettlement. All five requests build b_sign the same way, and each successful parse saves
 * any returned token_id for the next call.
 */
package cn.cylelia.manager.letao_module.sft.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.view.StoreGetCashDialog;
import cn.cylelia.manager.letao_module.sft.bean.AddSftVO;
import cn.cylelia.manager.letao_module.sft.bean.SelectOptionVO;
import cn.cylelia.manager.letao_module.sft.view.SelectBankDetailDialog;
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
import com.linkagePicker.view.SinglePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 修改结算信息
 */
public class UpdateSettlementActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, RadioGroup.OnCheckedChangeListener {

    /**
     * Loading and failed states for the first record fetch. getInfo drives it, and onClickReload
     * comes back through this view when the user retries after a failure.
     */
    private LoadingView mLoadingView;

    private TextView tv_commit;

    /**
     * Account type choice. onCheckedChanged turns the checked button into the bank_account_type
     * code kept in mStepThree.
     */
    private RadioGroup rg_step_three_zhlx;
    private RadioButton rb_step_three_dgzh, rb_step_three_dszh;

    /**
     * These views only display the chosen values. The data itself lives in mStepThree, where the
     * picker and dialog callbacks write it.
     */
    private TextView tv_step_three_khyh,tv_step_three_khhqc;

    private TextView tv_step_three_address_province, tv_step_three_address_city;
    /**
     * The three typed fields. Their text reaches mStepThree only in toSubmit, just before upload,
     * so edits here are not reflected in mStepThree until then.
     */
    private EditText et_step_three_khmc, et_step_three_yhzh, et_step_three_yhzh_again;

    /**
     * The record loaded by getInfo and edited in place. It stays null until handleData receives a
     * parsed object, so every click handler and picker callback that reads it relies on that load
     * having succeeded.
     */
    private AddSftVO.ThreeBean mStepThree;

    /**
     * Option caches. An empty list means not loaded yet, which is how the bank and province clicks
     * decide between opening the picker and fetching first. getSelectOption replaces both
     * references in one go.
     */
    private List<SelectItemVO> mBankList = new ArrayList<>();
    private List<SelectItemVO> mProvinceList = new ArrayList<>();
    private CommonOnlyOneBtnDialog mHelpDialog;
    /**
     * Built once and reused; the help dialog and the picker are instead recreated on each show.
     */
    private SelectBankDetailDialog mSelectBankDetailDialog;
    private SinglePicker mSelectOptionPop;
    /**
     * Kept so a passing code check can dismiss it before the settlement upload starts.
     */
    private StoreGetCashDialog mGetCashDialog;
    /**
     * Passed to the code dialog and sent, as a string, both in the signed string and in the body
     * of the code check.
     */
    private int mGetCashType = 2;

    /**
     * Source of every b_nonce. nextInt(10) yields a single digit from 0 to 9.
     */
    private Random random = new Random();
    /**
     * Formats b_timestamp as 14 digits, from year down to second.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up any view.
        setContentView(R.layout.activity_update_settlement);

        init();
    }

    /**
     * Reuses the step-three layout by hiding its back button and relabelling its next button as
     * submit. The radio group listener is registered here, so the later setChecked calls in
     * handleData and setAccountTypeContentVis also fire onCheckedChanged.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("结算信息");

        findViewById(R.id.tv_step_three_back).setVisibility(View.GONE);
        tv_commit = (TextView) findViewById(R.id.tv_step_three_next);
        tv_commit.setText("提交");
        tv_commit.setOnClickListener(this);

        rg_step_three_zhlx = (RadioGroup) findViewById(R.id.rg_step_three_zhlx);
        rg_step_three_zhlx.setOnCheckedChangeListener(this);
        rb_step_three_dgzh = (RadioButton) findViewById(R.id.rb_step_three_dgzh);
        rb_step_three_dszh = (RadioButton) findViewById(R.id.rb_step_three_dszh);

        tv_step_three_khyh = (TextView) findViewById(R.id.tv_step_three_khyh);
        tv_step_three_khyh.setOnClickListener(this);
        tv_step_three_khhqc = (TextView) findViewById(R.id.tv_step_three_khhqc);
        tv_step_three_khhqc.setOnClickListener(this);

        findViewById(R.id.tv_step_three_khmc_help).setOnClickListener(this);
        et_step_three_khmc = (EditText) findViewById(R.id.et_step_three_khmc);

        tv_step_three_address_province = (TextView) findViewById(R.id.tv_step_three_address_province);
        tv_step_three_address_province.setOnClickListener(this);
        tv_step_three_address_city = (TextView) findViewById(R.id.tv_step_three_address_city);
        tv_step_three_address_city.setOnClickListener(this);

        et_step_three_yhzh = (EditText) findViewById(R.id.et_step_three_yhzh);
        et_step_three_yhzh_again = (EditText) findViewById(R.id.et_step_three_yhzh_again);

        mLoadingView = (LoadingView) findViewById(R.id.loading_common);
        mLoadingView.setLoadCallback(this);

        // getInfo owns the loading view. The options call passes isLoad false, so it shows no
        // progress dialog and no error toast and only fills the two caches.
        getInfo();
        getSelectOption(false, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

            case R.id.tv_step_three_next://提交
                hideSoftInputFromWindow();
                // First step of submitting. The dialog gets the mobile from the loaded record, the
                // fixed "25" and mGetCashType. Its submit callback hands the entered code to
                // validatorStoreMobileCode, which is the only path to toSubmit.
                mGetCashDialog = new StoreGetCashDialog(mContext, mStepThree.Mobile, "25", mGetCashType);
                mGetCashDialog.setOnClickButtonListener(new StoreGetCashDialog.OnClickButtonListener() {
                    @Override
                    public void onClickSubmit(String mobile, String dxCode, String codeType) {
                        validatorStoreMobileCode(mobile, dxCode, codeType);
                    }
                }).show();
                break;

            case R.id.tv_step_three_khhqc://开户银行全称
                // The branch list depends on both the bank and the city, so both must be chosen
                // first. Both the city code and the province code are checked, because picking a
                // province clears the city.
                if (TextUtils.isEmpty(mStepThree.account_bank)) {
                    ToastUtil.showText(mContext, "请选择开户银行");
                    return;
                }

                if (TextUtils.isEmpty(mStepThree.bank_address_code) || TextUtils.isEmpty(mStepThree.bank_address_code_province)) {
                    ToastUtil.showText(mContext, "请选择开户行所在地");
                    return;
                }

                // Created lazily on first use. Its callback stores the picked Key as bank_name and
                // the Value as bank_branch_id.
                if (mSelectBankDetailDialog == null) {
                    mSelectBankDetailDialog = new SelectBankDetailDialog(mContext);
                    mSelectBankDetailDialog.setOnClickListener(new SelectBankDetailDialog.OnClickListener() {
                        @Override
                        public void onItemClick(SelectItemVO data) {
                            mStepThree.bank_name = data.Key;
                            mStepThree.bank_branch_id = data.Value;
                            tv_step_three_khhqc.setText(mStepThree.bank_name);
                        }
                    });
                }
                // setInfo runs on every show, so the dialog always uses the current city text and
                // bank even after the user re-picks either one.
                mSelectBankDetailDialog.setInfo(mStepThree.bank_address_code_text, mStepThree.account_bank);
                mSelectBankDetailDialog.show();
                break;

            case R.id.tv_step_three_khyh://开户银行
                // Uses the cached list when present. Otherwise it fetches with isLoad true and
                // type 1, so the picker opens once the response arrives.
                if (mBankList.size() > 0) {
                    showSelectOptionPop(1, mBankList);
                } else {
                    getSelectOption(true, 1);
                }
                break;

            case R.id.tv_step_three_khmc_help://开户名称帮助
                showHelpDialog("开户名称",getString(R.string.add_sft_step_three_khmC_help));
                break;

            case R.id.tv_step_three_address_province://开户银行所在地省
                if (mProvinceList.size() > 0) {
                    showSelectOptionPop(2, mProvinceList);
                } else {
                    getSelectOption(true, 2);
                }
                break;

            case R.id.tv_step_three_address_city://开户银行所在地市
                // Cities need a province code. Without one, this opens the province picker
                // instead, fetching the list if needed, and stops.
                if (TextUtils.isEmpty(mStepThree.bank_address_code_province)) {
                    if (mProvinceList.size() > 0) {
                        showSelectOptionPop(2, mProvinceList);
                    } else {
                        getSelectOption(true, 2);
                    }
                    return;
                }
                // City lists are not cached; each tap fetches the list for the current province
                // and shows it as picker type 3.
                getCityList(mStepThree.bank_address_code_province);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Other ids leave bank_account_type unchanged. Example: checking rb_step_three_dszh stores
        // "75".
        switch (checkedId) {
            case R.id.rb_step_three_dgzh:
                mStepThree.bank_account_type = "74";
                break;

            case R.id.rb_step_three_dszh:
                mStepThree.bank_account_type = "75";
                break;
        }
    }

    /**
     * 提交
     */
    private void toSubmit() {
        // Only the typed fields are copied here, because picker choices were written into
        // mStepThree when they were picked. The whole object is then serialized with fastjson and
        // sent as datajson.
        mStepThree.account_name = et_step_three_khmc.getText().toString().trim();
        mStepThree.account_number = et_step_three_yhzh.getText().toString().trim();
        mStepThree.re_account_number = et_step_three_yhzh_again.getText().toString().trim();

        /************************* 调用接口 *****************************/
        modifySettlement(JSON.toJSONString(mStepThree));
    }

    /**
     * Null means the request or the parse failed. The view then shows its failed state and
     * mStepThree keeps its old value. The assignment must come before any setChecked call, because
     * that call fires onCheckedChanged, which writes into mStepThree.
     */
    private void handleData(AddSftVO.ThreeBean data) {
        if (data == null) {
            mLoadingView.loadFailedsetContent();
        } else {
            mStepThree = data;
            // A value other than "74" or "75" leaves both buttons unchecked.
            if ("74".equals(mStepThree.bank_account_type)) {
                rb_step_three_dgzh.setChecked(true);
            } else if ("75".equals(mStepThree.bank_account_type)) {
                rb_step_three_dszh.setChecked(true);
            }

            tv_step_three_khyh.setText(mStepThree.account_bank);
            tv_step_three_khhqc.setText(mStepThree.bank_name);

            et_step_three_khmc.setText(mStepThree.account_name);

            tv_step_three_address_province.setText(mStepThree.bank_address_code_province_text);
            tv_step_three_address_city.setText(mStepThree.bank_address_code_text);
            et_step_three_yhzh.setText(mStepThree.account_number);
            et_step_three_yhzh_again.setText(mStepThree.re_account_number);

            //根据机构类型有不同的对公对私账号类型
            setAccountTypeContentVis();

            mLoadingView.loadSuccess();
        }
    }

    /**
     * 根据机构类型 设置对公对私账号类型显示
     */
    private void setAccountTypeContentVis() {
        // Example: organization_type "2401" hides rb_step_three_dgzh and forces "75", even if "74"
        // was loaded. "2" or "3" does the reverse and forces "74". "4" shows both buttons and
        // keeps the loaded value. Any other value changes nothing.
        String organization_type = mStepThree.organization_type;
        if ("2401".equals(organization_type)) {
            rb_step_three_dgzh.setVisibility(View.GONE);
            rb_step_three_dszh.setVisibility(View.VISIBLE);
            rb_step_three_dszh.setChecked(true);
            mStepThree.bank_account_type = "75";
        } else if ("4".equals(organization_type)) {
            rb_step_three_dgzh.setVisibility(View.VISIBLE);
            rb_step_three_dszh.setVisibility(View.VISIBLE);
        } else if ("2".equals(organization_type) || "3".equals(organization_type)) {
            rb_step_three_dgzh.setVisibility(View.VISIBLE);
            rb_step_three_dszh.setVisibility(View.GONE);
            rb_step_three_dgzh.setChecked(true);
            mStepThree.bank_account_type = "74";
        }
    }

    private void showHelpDialog(String title, String content) {
        // A new dialog is built on every call, with 2 passed to its constructor.
        mHelpDialog = new CommonOnlyOneBtnDialog(mContext, 2);
        mHelpDialog.setTitle(title);
        mHelpDialog.setContent(content).show();
    }

    /**
     * showType decides which fields a pick writes. With 1, the bank takes the item's Key. With 2,
     * the province takes Value as its code and Key as its text. With 3, the city does the same. A
     * fresh picker is built for every list.
     */
    private void showSelectOptionPop(final int showType, List<SelectItemVO> list) {
        mSelectOptionPop = new SinglePicker<SelectItemVO>(this, list);
        mSelectOptionPop.setPickerStyle(1);
        mSelectOptionPop.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int index, SelectItemVO item) {
                if (1 == showType) {
                    mStepThree.account_bank = item.Key;
                    tv_step_three_khyh.setText(mStepThree.account_bank);
                } else if (2 == showType) {
                    mStepThree.bank_address_code_province = item.Value;
                    mStepThree.bank_address_code_province_text = item.Key;
                    tv_step_three_address_province.setText(item.Key);

                    // The city belongs to the old province, so it is cleared. This also makes the
                    // branch click ask for a location again.
                    mStepThree.bank_address_code = "";
                    mStepThree.bank_address_code_text = "";
                    tv_step_three_address_city.setText("");

                } else if (3 == showType) {
                    mStepThree.bank_address_code = item.Value;
                    mStepThree.bank_address_code_text = item.Key;
                    tv_step_three_address_city.setText(item.Key);

                }
            }
        });
        mSelectOptionPop.show();
    }

    /**
     * Only the record is refetched; the option lists are fetched again on demand.
     */
    @Override
    public void onClickReload() {
        getInfo();
    }

    /**
     * 获取当前结算信息
     */
    private void getInfo() {
        // Builds the signature. The parameter names are ordered with SortUtil.listSort, each is
        // appended as name_value&, the trailing & is cut, and the MD5 of the result is sent as
        // b_sign. Example: with nonce 7 the piece reads "b_nonce_7&". The app id, version, device
        // id and app key are signed but not put in the body.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date mDate = new Date();
        String b_timestamp = sdfYear.format(mDate);
        List<String> params = new ArrayList<>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params = SortUtil.listSort(params);
        StringBuilder builder = new StringBuilder();
        for (String str : params) {
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Every branch of the loop ends with "&", so dropping the last character removes exactly
        // that final separator.
        String _str = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams reqParmars = new RequestParams();
        // The token is read from SharePre again here. It matches the signed value only because
        // nothing changes it between the two reads.
        reqParmars.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        reqParmars.addBodyParameter("b_timestamp", b_timestamp);
        reqParmars.addBodyParameter("b_nonce", b_nonce);
        reqParmars.addBodyParameter("b_sign", MD5Util.MD5(_str));

        HttpClientUtils.getApplymentsAccountInfo(mContext, reqParmars, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Shows the loading view; a reload therefore replaces the failed view with the
                // loading view.
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Any exception while parsing, including a missing data field, ends in
                    // handleData(null) and so in the failed state.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    AddSftVO.ThreeBean dataVO = JSON.parseObject(response.data, AddSftVO.ThreeBean.class);
                    handleData(dataVO);
                    // Saved after handleData. The next request signs and sends this refreshed
                    // token.
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                } catch (Exception e) {
                    handleData(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleData(null);
            }
        });
    }

    // 提交修改数据
    private void modifySettlement(String datajson) {
        // Same signing scheme, with datajson added. The full JSON text is therefore part of the
        // MD5 input, and the same text is sent as the datajson body field.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date mDate = new Date();
        String b_timestamp = sdfYear.format(mDate);
        List<String> params = new ArrayList<>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("datajson");
        params = SortUtil.listSort(params);
        StringBuilder builder = new StringBuilder();
        for (String str : params) {
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("datajson")) {
                builder.append("datajson_" + datajson + "&");
            }
        }
        String _str = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams reqParmars = new RequestParams();
        reqParmars.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        reqParmars.addBodyParameter("b_timestamp", b_timestamp);
        reqParmars.addBodyParameter("b_nonce", b_nonce);
        reqParmars.addBodyParameter("b_sign", MD5Util.MD5(_str));
        reqParmars.addBodyParameter("datajson", datajson);

        HttpClientUtils.modifySettlement(mContext, reqParmars, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The progress dialog closes before parsing. The server message is shown
                    // whatever the code, and only code 0 sets RESULT_OK and closes the screen.
                    // Otherwise the user stays here, and a retry goes through the code dialog
                    // again.
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    if (response.code == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    // The token is still saved after finish has been called.
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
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
     * 验证手机验证码
     */
    private void validatorStoreMobileCode(String mobile, String dxCode, String codeType) {
        // Same signing scheme plus Mobile, Dxcode, CodeType and getCashType. The mobile and code
        // type come from the dialog callback, not from mStepThree.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date mDate = new Date();
        String b_timestamp = sdfYear.format(mDate);
        List<String> params = new ArrayList<>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");

        params.add("Mobile");
        params.add("Dxcode");
        params.add("CodeType");
        params.add("getCashType");
        params = SortUtil.listSort(params);
        StringBuilder builder = new StringBuilder();
        for (String str : params) {
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("Mobile")) {
                builder.append("Mobile_" + mobile + "&");
            } else if (str.equals("Dxcode")) {
                builder.append("Dxcode_" + dxCode + "&");
            } else if (str.equals("CodeType")) {
                builder.append("CodeType_" + codeType + "&");
            } else if (str.equals("getCashType")) {
                builder.append("getCashType_" + mGetCashType + "&");
            }
        }
        String _str = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams reqParams = new RequestParams();
        reqParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        reqParams.addBodyParameter("b_timestamp", b_timestamp);
        reqParams.addBodyParameter("b_nonce", b_nonce);
        reqParams.addBodyParameter("b_sign", MD5Util.MD5(_str));
        reqParams.addBodyParameter("Mobile", mobile);
        reqParams.addBodyParameter("Dxcode", dxCode);
        reqParams.addBodyParameter("CodeType", codeType);
        reqParams.addBodyParameter("getCashType", String.valueOf(mGetCashType));
        HttpClientUtils.validatorStoreMobileCode(mContext, reqParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Called outside the try, so the progress dialog closes even when the response
                // fails to parse.
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The token is saved before toSubmit runs, so modifySettlement signs with the
                    // token this response just returned.
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    if (response.code == 0) {
                        // On a nonzero code the dialog stays open, so the user can retype the
                        // code.
                        if (mGetCashDialog != null && mGetCashDialog.isShowing()) mGetCashDialog.dismiss();
                        toSubmit();
                    } else {
                        ToastUtil.showText(mContext, response.message);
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
     * 获取市级列表
     */
    private void getCityList(String code) {
        // code is the province code from mStepThree. The signing scheme matches the others, with
        // code added as an extra signed and sent field.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date mDate = new Date();
        String b_timestamp = sdfYear.format(mDate);
        List<String> params = new ArrayList<>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");

        params.add("code");
        params = SortUtil.listSort(params);
        StringBuilder builder = new StringBuilder();
        for (String str : params) {
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("code")) {
                builder.append("code_" + code + "&");
            }
        }
        String _str = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams reqParmas = new RequestParams();
        reqParmas.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        reqParmas.addBodyParameter("b_timestamp", b_timestamp);
        reqParmas.addBodyParameter("b_nonce", b_nonce);
        reqParmas.addBodyParameter("b_sign", MD5Util.MD5(_str));
        reqParmas.addBodyParameter("code", code);

        HttpClientUtils.getWeChatPayCityList(mContext, reqParmas, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The parsed list feeds picker type 3, whose pick stores the city code and
                    // text.
                    List<SelectItemVO> cityList = JSON.parseArray(response.data, SelectItemVO.class);
                    showSelectOptionPop(3, cityList);
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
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
     * 获取下拉列表选项
     */
    private void getSelectOption(final boolean isLoad, final int showPopType) {
        // isLoad separates the silent preload from a user-triggered fetch. showPopType picks which
        // list to open afterwards: 1 for banks, 2 for provinces, and any other value for none.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date mDate = new Date();
        String b_timestamp = sdfYear.format(mDate);
        List<String> params = new ArrayList<>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params = SortUtil.listSort(params);
        StringBuilder builder = new StringBuilder();
        for (String str : params) {
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String _str = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams reqParmas = new RequestParams();
        reqParmas.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        reqParmas.addBodyParameter("b_timestamp", b_timestamp);
        reqParmas.addBodyParameter("b_nonce", b_nonce);
        reqParmas.addBodyParameter("b_sign", MD5Util.MD5(_str));

        HttpClientUtils.getWeChatPaySelectOption(mContext, reqParmas, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Only user-triggered fetches show progress; the silent preload runs with no
                // visible feedback.
                if (isLoad) showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    SelectOptionVO dataVO = JSON.parseObject(response.data, SelectOptionVO.class);
                    // Both caches come from one response, so fetching for the bank picker also
                    // fills the province list.
                    mBankList = dataVO.bank;
                    mProvinceList = dataVO.province;

                    if (isLoad) {
                        if (1 == showPopType) {
                            showSelectOptionPop(1, mBankList);
                        } else if (2 == showPopType) {
                            showSelectOptionPop(2, mProvinceList);
                        }
                    }
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                } catch (Exception e) {
                    // The silent preload swallows errors. The caches then stay empty, so the next
                    // tap fetches again.
                    if (isLoad) ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failures of the preload stay silent as well; only user-triggered fetches close
                // progress and show a toast.
                if (isLoad) {
                    dismissLD();
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }
        });
    }
}
