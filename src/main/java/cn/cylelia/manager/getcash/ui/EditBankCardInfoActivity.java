/*
 * Lets a user load, edit and submit the bank card details used for settlement, for the id and
 * entry type passed in the Intent. onCreate reads the extras and binds views; init then requests
 * the current card details, and that response sets mMerchantType, fills the form and starts the
 * bank-list and region requests. The bank field opens a selection dialog built from bankList, the
 * outlet field opens a three-wheel province/city/district picker whose choices cascade downward,
 * and commit validates the form into the shared mBankCardInfo object and posts it as JSON. Every
 * request is signed the same way: keys ordered by SortUtil.listSort are written as key_value pairs
 * joined by &, then hashed with MD5Util, and any token_id returned replaces the stored one.
 */
package cn.cylelia.manager.getcash.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.bean.LetaoEditBankCardInfoVO;
import cn.cylelia.manager.letao_manage_module.home.adapter.ListWheelAdapter;
import cn.cylelia.manager.letao_manage_module.home.bean.City;
import cn.cylelia.manager.letao_manage_module.home.bean.District;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.bean.Province;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.utils.CacheUtil;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import widget.OnWheelChangedListener;
import widget.WheelView;

/**
 * Serves as its own click, bank-dialog and wheel-change listener, so onClick,
 * onDialogBankItemClick and onChanged each dispatch on the view id or the callback arguments.
 */
public class EditBankCardInfoActivity extends BaseActivity implements View.OnClickListener, LetaoManageBankSelectDialog.OnDialogClickListener,OnWheelChangedListener {


    /**顶部信息描述*/
    private TextView tv_bankcard_info_notice ;
    /**提交按钮*/
    private TextView tv_commit ;
    /**隐私符描述*/
    private TextView tv_bankcard_private_notice ;
    /**银行卡账号*/
    private EditText et_bankcard_number ;
    /**开户行*/
    private EditText et_bankcard_bank ;
    /**开户行网点*/
    private EditText et_bankcard_dot ;
    /**开户行分支名称*/
    private EditText et_bankcard_name ;
    /**身份证*/
    private EditText et_bankcard_id_card ;
    /**身份证对应姓名*/
    private EditText et_bankcard_id_card_name ;
    /**私有相关布局*/
    private LinearLayout ll_private;
    /**地区选择布局*/
    private LinearLayout ll_selectArea ;
    /**areaWheelView控件关闭按钮*/
    private TextView tv_areaClose ;
    /***地区确定按钮*/
    private TextView tv_areaFinish ;
    /***省滚轮*/
    private WheelView wv_province;
    /**市滚轮*/
    private WheelView wv_city;
    /**地区滚轮*/
    private WheelView wv_district;
    /***结算卡信息实体类*/
    private LetaoEditBankCardInfoVO mBankCardInfo = new LetaoEditBankCardInfoVO();

    /**
     * Picker state: each list holds the entries of one wheel level, and the selected item's items
     * list becomes the next level's list. mProvince and mCity are set by onProvinceSelected and
     * onCitySelected, but mDistrict is only read from the wheel when the finish button is pressed,
     * or cleared to null when the district index is invalid.
     */
    private List<Province> mProvinceList;
    private Province mProvince;
    private List<City> mCityList;
    private City mCity;
    private List<District> mDistrictList;
    private District mDistrict;

    /***入口来源类型，同时作为Flag上传*/
    private int mFromType = 0 ;
    /***标识的id*/
    private String mId = "";
    /**结算方式*/
    private int getCashType = 1  ;
    /***是否开发票 */
    private String mBillType = "";
    /***银行卡的类型*/
    private  String mCardType = "";
    /**商户类型*/
    private String  mMerchantType = "" ;
    /**支持的银行列表*/
    private List<LetaoManageSellerInfoBankVO> bankList ;

    /**
     * Used only by the detail request; the other three requests use the inherited showLD and
     * dismissLD instead.
     */
    private LoadingView mLoadingView ;
    /**
     * Nonces come from SecureRandom rather than a plain Random.
     */
    private Random random = new SecureRandom();
    /**
     * Produces 14 digits, year through seconds, with no separators; the same string is both signed
     * and sent as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * nextInt(Integer.MAX_VALUE) returns 0 to 2147483646, so a nonce is a non-negative decimal
     * string of 1 to 10 digits.
     */
    private String newNonce(){
        return String.valueOf(this.random.nextInt(Integer.MAX_VALUE));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_edit_bankcard_info);
        Intent intent = getIntent();
        // The id extra replaces the "" default only when it is non-empty, so mId is never null
        // when it goes into the signature and body.
        String tempId = intent.getStringExtra("id");
        if(!TextUtils.isEmpty(tempId)) {
            mId = tempId;
        }
        // Missing extras fall back to getCashType 1 and from_type 0.
        getCashType = intent.getIntExtra("getCashType",1);
        mFromType = intent.getIntExtra("from_type",0);
        // bill_type and card_type may be null when absent; the commit handler copies them into the
        // card object only when they are non-empty.
        mBillType = intent.getStringExtra("bill_type");
        mCardType = intent.getStringExtra("card_type");
        // init looks views up by id, so it must run after setContentView.
        init() ;
    }

    /**
     * Binds and styles the views, then starts the detail request that begins the whole load chain.
     */
    private void init(){
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("填写结算信息");

        tv_bankcard_info_notice = (TextView) findViewById(R.id.tv_letao_edit_bankcard_info_notice);
        tv_commit = (TextView) findViewById(R.id.tv_letao_edit_bankcard_info_commit);
        tv_commit.setOnClickListener(this);
        tv_bankcard_private_notice = (TextView) findViewById(R.id.et_bankcard_number_private_notice);

        et_bankcard_number = (EditText) findViewById(R.id.et_bankcard_number);
        et_bankcard_bank = (EditText) findViewById(R.id.et_bankcard_bank);

        et_bankcard_dot = (EditText) findViewById(R.id.et_bankcard_dot);
        et_bankcard_name = (EditText) findViewById(R.id.et_bankcard_name);

        // The bank and outlet fields act as buttons: tapping them opens a picker, and their values
        // come from the picker rather than from typing.
        et_bankcard_bank.setOnClickListener(this);
        et_bankcard_dot.setOnClickListener(this);

        ll_private = (LinearLayout) findViewById(R.id.ll_bankcard_info_private);
        et_bankcard_id_card = (EditText) findViewById(R.id.et_bankcard_id_card);
        et_bankcard_id_card_name = (EditText) findViewById(R.id.et_bankcard_id_card_name);

        //地区选择
        ll_selectArea = (LinearLayout) findViewById(R.id.wheelThree_ll_root);
        // The area picker stays hidden until the outlet field is tapped.
        ll_selectArea.setVisibility(View.GONE);
        tv_areaClose = (TextView) findViewById(R.id.wheelThree_tv_close);
        tv_areaFinish = (TextView) findViewById(R.id.wheelThree_tv_finish);

        tv_areaClose.setOnClickListener(this);
        tv_areaFinish.setOnClickListener(this);

        wv_province = (WheelView) this.findViewById(R.id.wheelThree_wv_1);
        wv_province.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_province.setWheelBackground(R.color.white);
        wv_city = (WheelView) this.findViewById(R.id.wheelThree_wv_2);
        wv_city.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_city.setWheelBackground(R.color.white);
        wv_district = (WheelView) this.findViewById(R.id.wheelThree_wv_3);
        wv_district.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_district.setWheelBackground(R.color.white);

        // All three wheels report to onChanged, which routes by wheel id so that a change cascades
        // to the levels below it.
        wv_province.addChangingListener(this);
        wv_city.addChangingListener(this);
        wv_district.addChangingListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.loadingview_common);

        // Type 0 shows the corporate-account notice; only a non-zero type makes the identity
        // section and the private notice visible.
        if(0 == mFromType){
            tv_bankcard_info_notice.setText("此结算信息必须是对公账号\n且请尽量确保结算卡信息与您开具发票单位相符");
            tv_bankcard_info_notice.setTextColor(getResources().getColor(R.color.c_666666));
            tv_commit.setBackgroundResource(R.drawable.bg_login_out);
        }else{
            ll_private.setVisibility(View.VISIBLE);
            tv_bankcard_private_notice.setVisibility(View.VISIBLE);
            tv_commit.setBackgroundResource(R.drawable.bg_letao_btn_common);
            tv_bankcard_info_notice.setText("您本次的修改不会对已申请的提现信息产生影响");
            tv_bankcard_info_notice.setTextColor(getResources().getColor(R.color.c_FF3300));
        }
        // getCashType 2 replaces the button background chosen just above, whatever the entry type.
        if(2 == getCashType){
            tv_commit.setBackgroundResource(R.drawable.bg_letao_btn_common);
        }
        // Only the detail request starts here; its success handler triggers the bank-list and
        // region requests.
        getBankCardDetail();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                // Going back reports RESULT_OK even when nothing was saved.
                setResult(Activity.RESULT_OK);
                finish() ;
                break;
            case R.id.et_bankcard_bank://选择开户行
                hideSoftInputFromWindow();
                // bankList stays null until a bank-list response parses; a retry is started
                // instead of showing the dialog, so the user has to tap again once it arrives.
                if(bankList==null) {
                    ToastUtil.showToast(mContext,"开户行列表请求失败，请重试");
                    //重新请求支持的银行列表
                    getSupportBankList();
                    return;
                }
                // The picked bank comes back through onDialogBankItemClick.
                LetaoManageBankSelectDialog dialog = new LetaoManageBankSelectDialog(mContext, 1);
                dialog.setOnClickButtonListener(this);
                dialog.setBankData(bankList);
                dialog.show();

                break;
            case R.id.tv_letao_edit_bankcard_info_commit://提交修改信息
                // All typed values are trimmed, so input made only of spaces counts as empty.
                String cardNumber = et_bankcard_number.getText().toString().trim();
                String bankCardBranch  = et_bankcard_name.getText().toString().trim() ;
                String idCard = et_bankcard_id_card.getText().toString().trim() ;
                String idCardName = et_bankcard_id_card_name.getText().toString().trim() ;
                // Checks run in form order; the first failing one shows its toast and stops the
                // submit.
                if(TextUtils.isEmpty(cardNumber)){
                    ToastUtil.showText(mContext,"请输入结算卡账号");
                    return;
                }
                // Bank code and name are filled only by the dialog or by the loaded details, never
                // by typing, so both must be present.
                if(TextUtils.isEmpty(mBankCardInfo.bank_code) || TextUtils.isEmpty(mBankCardInfo.bank_name)){
                    ToastUtil.showText(mContext,"请选择结算卡开户行");
                    return;
                }
                // Only the province code is required, so an outlet chosen at province level alone
                // passes this check.
                if(TextUtils.isEmpty(mBankCardInfo.bank_card_province_code)){
                    ToastUtil.showText(mContext,"请选择开户行网点");
                    return ;
                }
                if(TextUtils.isEmpty(bankCardBranch)){
                    ToastUtil.showText(mContext,"请输入开户行支行具体名称");
                    return;
                }
                // ID number and name are required only for entry type 1; for other types their
                // trimmed text, possibly empty, is still copied below.
                if(1 == mFromType){
                    if(TextUtils.isEmpty(idCard)){
                        ToastUtil.showText(mContext,"请输入结算卡对应身份证号");
                        return;
                    }
                    if(TextUtils.isEmpty(idCardName)){
                        ToastUtil.showText(mContext,"请输入结算卡对应姓名");
                        return ;
                    }
                }
                // Typed values overwrite the shared card object immediately before it is
                // serialized.
                mBankCardInfo.bank_card_number = cardNumber ;
                mBankCardInfo.bank_card_branch = bankCardBranch ;
                mBankCardInfo.bank_card_idcard  = idCard ;
                mBankCardInfo.bank_card_name = idCardName ;

                // Extras from the Intent override the server's card type and bill flag only when
                // they are non-empty.
                if(!TextUtils.isEmpty(mCardType)) {
                    mBankCardInfo.bank_card_type = mCardType;
                }

                if(!TextUtils.isEmpty(mBillType)) {
                    mBankCardInfo.IsProvideBill = mBillType;
                }

                // The whole object is serialized with fastjson, and that same string is both
                // signed and posted as bankInfo.
                bankCardSave(JSON.toJSONString(mBankCardInfo));
                break;
            case R.id.et_bankcard_dot://开户行网点
                hideSoftInputFromWindow();
                // Fills the wheels from cache when possible; otherwise a request is started and
                // the picker is shown before its data arrives.
                readAllRegion();//读取全部的地区信息
                ll_selectArea.setVisibility(View.VISIBLE);
                break;
            case R.id.wheelThree_tv_close://关闭地区选择器
                // Closing leaves the previously chosen region codes and the field text unchanged.
                ll_selectArea.setVisibility(View.GONE);
                break;
            case R.id.wheelThree_tv_finish://地区选择器完成按钮
                // The district is taken from the wheel here because onDistrictSelected only
                // positions the wheel; the bounds check skips an index of -1 or one past the list
                // end. With three districts and current item 1, mDistrict becomes the second
                // district.
                int indexCounty = wv_district.getCurrentItem();
                if(null!=mDistrictList && indexCounty != -1 && indexCounty < mDistrictList.size()){
                    mDistrict = mDistrictList.get(wv_district.getCurrentItem()) ;
                }
                String dottext = "";
                // The most specific complete chain wins and blank levels are cleared to "". With a
                // province and city but no district, the text is province-city and
                // bank_card_district_code becomes "".
                if(mProvince != null && mCity != null && mDistrict != null){
                    dottext = mProvince.name + "-" + mCity.name + "-" +mDistrict.name ;
                    mBankCardInfo.bank_card_province_code = mProvince.code ;
                    mBankCardInfo.bank_card_city_code = mCity.code ;
                    mBankCardInfo.bank_card_district_code = mDistrict.code ;
                }else if(mProvince != null && mCity != null){
                    dottext = mProvince.name + "-" + mCity.name ;
                    mBankCardInfo.bank_card_province_code = mProvince.code ;
                    mBankCardInfo.bank_card_city_code = mCity.code ;
                    mBankCardInfo.bank_card_district_code = "" ;
                }else if(mProvince != null){
                    dottext =  mProvince.name ;
                    mBankCardInfo.bank_card_province_code = mProvince.code ;
                    mBankCardInfo.bank_card_city_code = "" ;
                    mBankCardInfo.bank_card_district_code = "" ;
                }
                // With no province selected nothing is written, so the field keeps its earlier
                // text.
                if(!TextUtils.isEmpty(dottext)){
                    mBankCardInfo.BankArea = dottext ;
                    et_bankcard_dot.setText(mBankCardInfo.BankArea);
                }
                ll_selectArea.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDialogBankItemClick(LetaoManageSellerInfoBankVO bank, int selectOne) {
        // Stores both code and name, which the commit check requires, and shows the name in the
        // field.
        et_bankcard_bank.setText(bank.name);
        mBankCardInfo.bank_code = bank.code ;
        mBankCardInfo.bank_name = bank.name ;
    }

    /**处理获取到的结算卡信息*/
    private void handleBankCardInfo(LetaoEditBankCardInfoVO bankInfo){
        // mMerchantType must be set before the two requests below, because both sign and send it;
        // the card object is replaced as a whole, so the saved object starts from the server
        // values.
        this.mMerchantType = bankInfo.MerchantType ;
        this.mBankCardInfo = bankInfo ;
        //再次请求支持的银行列表
        getSupportBankList();
        //再次请求获取全部的地区
        getLetaoZone();

        // The server's remark replaces the notice text that init chose by entry type.
        et_bankcard_number.setHint(mBankCardInfo.bank_card_number_tip);
        tv_bankcard_info_notice.setText(mBankCardInfo.Remark);

        // Only non-empty server values are written, so blank server fields leave the inputs as
        // they were.
        if(!TextUtils.isEmpty(mBankCardInfo.bank_card_number)) et_bankcard_number.setText(mBankCardInfo.bank_card_number);
        if(!TextUtils.isEmpty(mBankCardInfo.bank_name)) et_bankcard_bank.setText(mBankCardInfo.bank_name);

        if(!TextUtils.isEmpty(mBankCardInfo.bank_card_branch)) et_bankcard_name.setText(mBankCardInfo.bank_card_branch);
        if(!TextUtils.isEmpty(mBankCardInfo.BankArea)) et_bankcard_dot.setText(mBankCardInfo.BankArea);
        // The identity fields are filled only for entry type 1, matching the commit validation.
        if(1 == mFromType){
            if(!TextUtils.isEmpty(mBankCardInfo.bank_card_idcard)) et_bankcard_id_card.setText(mBankCardInfo.bank_card_idcard);
            if(!TextUtils.isEmpty(mBankCardInfo.bank_card_name)) et_bankcard_id_card_name.setText(mBankCardInfo.bank_card_name);
        }
    }
    /**获取结算卡的详情信息*/
    private void getBankCardDetail(){
        // The nonce and timestamp are generated once so the signed values and the sent values are
        // identical.
        String nonce = newNonce();
        Date date = new Date();
        String timestamp = this.sdfYear.format(date);

        List<String> paramsList = new ArrayList<String>();
        paramsList.add("b_app_id");
        paramsList.add("b_token_id");
        paramsList.add("b_timestamp");
        paramsList.add("b_nonce");
        paramsList.add("b_version");
        paramsList.add("b_device_id");
        paramsList.add("b_app_key");
        paramsList.add("Flag");
        paramsList.add("id");
        paramsList.add("getCashType");
        // The order of pairs in the signature is whatever SortUtil.listSort returns for these key
        // names; each key must be matched by a branch below or it adds nothing.
        List<String> strings = SortUtil.listSort(paramsList);
        StringBuilder sign = new StringBuilder();
        // Each key becomes key_value&; for example, with mFromType 1 the Flag entry is Flag_1&.
        for(String paramsKey : strings){
            if(paramsKey.equals("b_app_id")) {
                sign.append("b_app_id_YOUR_APP_ID&");
            }else if(paramsKey.equals("b_token_id")){
                sign.append("b_token_id_" +  SharePre.getInstance(mContext).getValue("token_id","") + "&");
            }else if(paramsKey.equals("b_timestamp")){
                sign.append("b_timestamp_" + timestamp + "&");
            }else if(paramsKey.equals("b_nonce")) {
                sign.append("b_nonce_" + nonce + "&");
            }else if(paramsKey.equals("b_version")) {
                sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if(paramsKey.equals("b_device_id")) {
                sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if(paramsKey.equals("b_app_key")) {
                sign.append("b_app_key_YOUR_APP_KEY&");
            }else if(paramsKey.equals("Flag")) {
                sign.append("Flag_" + mFromType + "&");
            }else if(paramsKey.equals("id")) {
                sign.append("id_" + mId + "&");
            }else if(paramsKey.equals("getCashType")) {
                sign.append("getCashType_" + getCashType + "&");
            }
        }
        // Cuts the final &; the key list is never empty, so the string always has at least one
        // character to cut.
        String signStr = sign.toString().substring(0,sign.toString().length()-1);


        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // The request carries the MD5 of the joined string, not the string itself.
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("Flag", String.valueOf(mFromType));
        params.addBodyParameter("id", this.mId);
        params.addBodyParameter("getCashType", String.valueOf(getCashType));


        // onStart shows the page loading view, which success and failure both release.
        HttpClientUtils.getBankCardDetail(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                mLoadingView.loading() ;
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The loading view is released before parsing, so it is dismissed even if the
                    // parsing below throws.
                    mLoadingView.loadSuccess();
                    String result = responseInfo.result;
                    Response response = JSON.parseObject(result, Response.class);
                    // data is itself a JSON string, so it is parsed a second time into the card
                    // object.
                    LetaoEditBankCardInfoVO bankCardInfo = JSON.parseObject(response.data, LetaoEditBankCardInfoVO.class);

                    // A token_id in the response replaces the stored one, which the next request
                    // signs and sends.
                    if(!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                    handleBankCardInfo(bankCardInfo) ;
                } catch (Exception e) {
                    ToastUtil.showText(mContext,"网络异常") ;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure only hides the loading view, with no message shown.
                mLoadingView.loadSuccess();
            }
        });
    }
    /**保存修改的结算卡信息*/
    private void bankCardSave(String bankInfo){
        // Uses the same signing scheme as the detail request, adding bankInfo and MerchantType to
        // the keys.
        String nonce = newNonce();
        Date date = new Date();
        String timestamp = this.sdfYear.format(date);

        List<String> paramsList = new ArrayList<String>();
        paramsList.add("b_app_id");
        paramsList.add("b_token_id");
        paramsList.add("b_timestamp");
        paramsList.add("b_nonce");
        paramsList.add("b_version");
        paramsList.add("b_device_id");
        paramsList.add("b_app_key");
        paramsList.add("bankInfo");
        paramsList.add("Flag");
        paramsList.add("id");
        paramsList.add("MerchantType");
        paramsList.add("getCashType");
        List<String> strings = SortUtil.listSort(paramsList);
        StringBuilder sign = new StringBuilder();
        for(String paramsKey : strings){
            if(paramsKey.equals("b_app_id")) {
                sign.append("b_app_id_YOUR_APP_ID&");
            }else if(paramsKey.equals("b_token_id")){
                sign.append("b_token_id_" +  SharePre.getInstance(mContext).getValue("token_id","") + "&");
            }else if(paramsKey.equals("b_timestamp")){
                sign.append("b_timestamp_" + timestamp + "&");
            }else if(paramsKey.equals("b_nonce")) {
                sign.append("b_nonce_" + nonce + "&");
            }else if(paramsKey.equals("b_version")) {
                sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if(paramsKey.equals("b_device_id")) {
                sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if(paramsKey.equals("b_app_key")) {
                sign.append("b_app_key_YOUR_APP_KEY&");
            }else if(paramsKey.equals("bankInfo")) {
                // The raw JSON text goes into the signature unchanged, so the posted bankInfo must
                // be exactly this string.
                sign.append("bankInfo_" + bankInfo + "&");
            }else if(paramsKey.equals("Flag")) {
                sign.append("Flag_" + mFromType + "&");
            }else if(paramsKey.equals("id")) {
                sign.append("id_" + mId + "&");
            }else if(paramsKey.equals("MerchantType")) {
                sign.append("MerchantType_" + mMerchantType + "&");
            }else if(paramsKey.equals("getCashType")) {
                sign.append("getCashType_" + getCashType + "&");
            }
        }
        String signStr = sign.toString().substring(0,sign.toString().length()-1);


        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("bankInfo", bankInfo);
        params.addBodyParameter("Flag", String.valueOf(mFromType));
        params.addBodyParameter("id", this.mId);
        // MerchantType is whatever the detail response supplied, or "" if that response never
        // arrived.
        params.addBodyParameter("MerchantType",mMerchantType) ;
        params.addBodyParameter("getCashType", String.valueOf(getCashType));

        HttpClientUtils.bankCardSave(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                EditBankCardInfoActivity.this.showLD();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    EditBankCardInfoActivity.this.dismissLD();
                    String result = responseInfo.result;
                    Response response = JSON.parseObject(result, Response.class);
                    // The server message is shown for every response, whether it succeeded or
                    // failed.
                    ToastUtil.showText(mContext,response.message);
                    // Only code 0 closes the screen with RESULT_OK; any other code leaves the form
                    // open for correction.
                    if(response.code == 0) {
                        EditBankCardInfoActivity.this.setResult(Activity.RESULT_OK);
                        EditBankCardInfoActivity.this.finish();
                    }
                    // finish() does not end this method, so a returned token is still stored after
                    // a successful save.
                    if(!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext,"网络异常") ;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure dismisses the dialog and shows a generic network error.
                EditBankCardInfoActivity.this.dismissLD();
                ToastUtil.showText(mContext,"网络异常") ;
            }
        });
    }


    /**获取乐淘支持的银行列表,只是用于开户行选择要使用*/
    private void getSupportBankList(){
        // Signs and sends MerchantType and getCashType, so the bank list depends on the merchant
        // type taken from the details.
        String nonce = newNonce();
        Date date = new Date();
        String timestamp = this.sdfYear.format(date);

        List<String> paramsList = new ArrayList<String>();
        paramsList.add("b_app_id");
        paramsList.add("b_token_id");
        paramsList.add("b_timestamp");
        paramsList.add("b_nonce");
        paramsList.add("b_version");
        paramsList.add("b_device_id");
        paramsList.add("b_app_key");
        paramsList.add("MerchantType");
        paramsList.add("getCashType");
        List<String> strings = SortUtil.listSort(paramsList);
        StringBuilder sign = new StringBuilder();
        for(String paramsKey : strings){
            if(paramsKey.equals("b_app_id")) {
                sign.append("b_app_id_YOUR_APP_ID&");
            }else if(paramsKey.equals("b_token_id")){
                sign.append("b_token_id_" +  SharePre.getInstance(mContext).getValue("token_id","") + "&");
            }else if(paramsKey.equals("b_timestamp")){
                sign.append("b_timestamp_" + timestamp + "&");
            }else if(paramsKey.equals("b_nonce")) {
                sign.append("b_nonce_" + nonce + "&");
            }else if(paramsKey.equals("b_version")) {
                sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if(paramsKey.equals("b_device_id")) {
                sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if(paramsKey.equals("b_app_key")) {
                sign.append("b_app_key_YOUR_APP_KEY&");
            }else if(paramsKey.equals("MerchantType")) {
                sign.append("MerchantType_" + mMerchantType + "&");
            }else if(paramsKey.equals("getCashType")) {
                sign.append("getCashType_" + getCashType + "&");
            }
        }
        String signStr = sign.toString().substring(0,sign.toString().length()-1);

        // The body is encoded as UTF-8.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("MerchantType", mMerchantType);
        params.addBodyParameter("getCashType", String.valueOf(getCashType));

        HttpClientUtils.getSupportBankList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                EditBankCardInfoActivity.this.showLD();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    Response response = JSON.parseObject(result, Response.class);
                    LogUtil.e("myapp", "支持银行的列表==" + result);
                    // On any exception bankList keeps its previous value, which may still be null
                    // and will trigger a retry on the next tap.
                    bankList = JSON.parseArray(response.data, LetaoManageSellerInfoBankVO.class);
                    EditBankCardInfoActivity.this.dismissLD();
                    if(!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Errors are silent here apart from dismissing the loading dialog.
                    EditBankCardInfoActivity.this.dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                EditBankCardInfoActivity.this.dismissLD();
            }
        });
    }

    /**
     * Fills the picker from the cached province list, or requests it when the cache returns null;
     * in that case handleAllRegion fills the wheels later.
     */
    private void  readAllRegion(){
        //读取缓存的地区信息
        List<Province> provinceList = CacheUtil.getCacheProvinceList();
        if(null == provinceList){//缓存为空，重新向服务器请求
            getLetaoZone();
        }else{//处理缓存的地区信息
            mProvinceList = provinceList ;
            wv_province.setViewAdapter(new ListWheelAdapter<Province>(mContext, mProvinceList));
            // Selecting the first province cascades to the first city and the first district.
            onProvinceSelected(0);
        }
    }

    /***处理获取到的地区信息*/
    private void handleAllRegion(List<Province> provinceList){
        // A null list leaves the wheels and the cache untouched.
        if(provinceList == null){
            return ;
        }
        mProvinceList = provinceList ;
        wv_province.setViewAdapter(new ListWheelAdapter<Province>(mContext, mProvinceList));
        onProvinceSelected(0);
        //存入缓存
        CacheUtil.setCacheProvinceList(provinceList);
    }

    /**
     * A valid index selects that province and passes its items to the city level; anything else
     * (-1, or an index at or past the list size, e.g. 5 of 5) clears every level below.
     */
    private void onProvinceSelected(int selectPosition){
        if(null != mProvinceList && selectPosition != -1 && selectPosition < mProvinceList.size()){
            wv_province.setCurrentItem(selectPosition);
            mProvince =  mProvinceList.get(selectPosition) ;
            mCityList = mProvince.items ;
            onCitySelected(0);
        }else{//滚轮不可用状态
            wv_province.setCurrentItem(-1);
            mProvince = null ;
            mCityList = null ;
            onCitySelected(-1);
        }
        // The city adapter is rebuilt from mCityList, which is null after the clearing branch.
        wv_city.setViewAdapter(new ListWheelAdapter<City>(mContext, mCityList));
    }
    private void onCitySelected(int selectPosition){
        // Same cascade one level down: a valid index picks the city and hands its items to the
        // district wheel, otherwise city and districts are cleared.
        if(null != mCityList && selectPosition != -1 && selectPosition < mCityList.size()){
            wv_city.setCurrentItem(selectPosition);
            mCity = mCityList.get(selectPosition) ;
            mDistrictList = mCity.items ;
            onDistrictSelected(0);
        }else{//滚轮不可用状态
            wv_city.setCurrentItem(-1);
            mCity = null ;
            mDistrictList = null ;
            onDistrictSelected(-1);
        }
        wv_district.setViewAdapter(new ListWheelAdapter<District>(mContext, mDistrictList));
    }
    /**
     * A valid index only moves the wheel; mDistrict is assigned by the finish button, and an
     * invalid index clears it to null.
     */
    private void onDistrictSelected(int selectPosition){
        if(null != mDistrictList && selectPosition != -1 && selectPosition < mDistrictList.size()){
            wv_district.setCurrentItem(selectPosition);
        }else {
            wv_district.setCurrentItem(-1);
            mDistrict = null ;
        }
    }
    /***请求乐淘的网点地区信息*/
    private void getLetaoZone(){
        // Signed and sent exactly like the bank-list request, with the same keys and values, but
        // posted to the region endpoint.
        String nonce = newNonce();
        Date date = new Date();
        String timestamp = this.sdfYear.format(date);

        List<String> paramsList = new ArrayList<String>();
        paramsList.add("b_app_id");
        paramsList.add("b_token_id");
        paramsList.add("b_timestamp");
        paramsList.add("b_nonce");
        paramsList.add("b_version");
        paramsList.add("b_device_id");
        paramsList.add("b_app_key");
        paramsList.add("MerchantType");
        paramsList.add("getCashType");
        List<String> strings = SortUtil.listSort(paramsList);
        StringBuilder sign = new StringBuilder();
        for(String paramsKey : strings){
            if(paramsKey.equals("b_app_id")) {
                sign.append("b_app_id_YOUR_APP_ID&");
            }else if(paramsKey.equals("b_token_id")){
                sign.append("b_token_id_" +  SharePre.getInstance(mContext).getValue("token_id","") + "&");
            }else if(paramsKey.equals("b_timestamp")){
                sign.append("b_timestamp_" + timestamp + "&");
            }else if(paramsKey.equals("b_nonce")) {
                sign.append("b_nonce_" + nonce + "&");
            }else if(paramsKey.equals("b_version")) {
                sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if(paramsKey.equals("b_device_id")) {
                sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if(paramsKey.equals("b_app_key")) {
                sign.append("b_app_key_YOUR_APP_KEY&");
            }else if(paramsKey.equals("MerchantType")) {
                sign.append("MerchantType_" + mMerchantType + "&");
            }else if(paramsKey.equals("getCashType")) {
                sign.append("getCashType_" + getCashType + "&");
            }
        }
        String signStr = sign.toString().substring(0,sign.toString().length()-1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("MerchantType", mMerchantType);
        params.addBodyParameter("getCashType", String.valueOf(getCashType));


        HttpClientUtils.getLetaoZoneInfo(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                EditBankCardInfoActivity.this.showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    Response response = JSON.parseObject(result, Response.class);
                    // data holds a JSON array of provinces, each carrying its nested cities and
                    // districts.
                    List<Province> provinceList = JSON.parseArray(response.data, Province.class);
                    LogUtil.e("myapp", "乐淘区域==" + result);
                    // Fills the wheels and the cache before the dialog is dismissed; if this
                    // throws, the catch block still dismisses it.
                    handleAllRegion(provinceList);
                    EditBankCardInfoActivity.this.dismissLD();
                    if(!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    EditBankCardInfoActivity.this.dismissLD();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed region request leaves the wheels as they were, with no message shown.
                EditBankCardInfoActivity.this.dismissLD();

            }
        });
    }

    /**
     * Moving the province wheel resets the city and district wheels to their first entries; moving
     * the city wheel resets only the district.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()){
            case R.id.wheelThree_wv_1://省滚轮切换
                onProvinceSelected(newValue);
                break;
            case R.id.wheelThree_wv_2://市滚轮切换
                onCitySelected(newValue);
                break;
            case R.id.wheelThree_wv_3://地区滚轮切换
                onDistrictSelected(newValue);
                break;
            default:
                break;
        }
    }
}
