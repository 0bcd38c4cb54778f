/*
 * Lets a user fill in and submit the settings and delivery details for starting a shake-car
 * service for the store whose id arrives in the launching intent. On creation it requests the
 * current record for that store and, in parallel, the province/city/district tree used by the
 * three-column region picker. The whole form lives in one LetaoManageEditShakeCarInfoVO. Every
 * freight or detail reply replaces that object in handleResponse, which then rebinds every field,
 * list and price row. Picking a region, toggling an item or returning from a sub-screen
 * recalculates freight. The submit button sends the object as JSON, then either closes or opens
 * the order-confirmation screen. Each request carries an MD5 signature built from sorted key_value
 * pairs and stores any rotated token the server returns.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.adapter.ListWheelAdapter;
import cn.cylelia.manager.letao_manage_module.home.bean.City;
import cn.cylelia.manager.letao_manage_module.home.bean.District;
import cn.cylelia.manager.letao_manage_module.home.bean.Province;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageEditShakeCarInfoOneAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageEditShakeCarInfoTwoAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageCountShakeCarVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageEditShakeCarInfoVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageSubmitOrderResultVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageTypeShakeCarVO;
import cn.cylelia.manager.utils.CacheUtil;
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

import widget.OnWheelChangedListener;
import widget.WheelView;

/**
 * Acts as its own click listener, loading-view reload callback, wheel change listener and
 * item-toggle listener for the second list adapter, so all user events funnel into the methods
 * below.
 */
public class LetaoManageEditStartShakeCarInfoActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, OnWheelChangedListener, LetaoManageEditShakeCarInfoTwoAdapter.OnAdapterListener {

    /**
     * ll_selectArea is the region-picker panel: it is shown when the address row is tapped and
     * hidden by its close and finish buttons.
     */
    private LinearLayout ll_bottom_menu_pay_content, ll_remark, ll_selectArea;
    private TextView tv_bottom_menu_pay_money_tips;
    private TextView tv_bottom_menu_pay_money, tv_coupon, tv_yfzj, tv_wldzts, tv_xj;
    private RelativeLayout rela_coupon, rela_yfzj, rela_wldzts, rela_xj;

    private LoadingView loadingView;
    private HeightFixedListView lv_choose_one;
    private HeightFixedListView lv_choose_two;
    private EditText et_bzj_money, et_xdfc_ratio, et_user_name, et_user_phone, et_user_address_detail, et_remark;
    private TextView tv_pay_btn, tv_type_add_max_num, tv_user_address;


    /**
     * Three cascading wheels: changing the province rebuilds the city wheel, and changing the city
     * rebuilds the district wheel.
     */
    private WheelView wv_province, wv_city, wv_district;
    // 省、市、区的数据
    private City mCity;
    private District mDistrict;
    private Province mProvince;
    private List<City> mCityList;
    private List<District> mDistrictList;
    private List<Province> mProvinceList;


    private LetaoManageEditShakeCarInfoOneAdapter mChooseOneAdapter;
    private LetaoManageEditShakeCarInfoTwoAdapter mChooseTwoAdapter;

    /**
     * Copied from ExpressStatus on every reply; the value "1" locks the consignee fields and the
     * region picker.
     */
    private String mEditType;

    private String mStoreId;
    /**
     * Starts as an empty object so clicks before the first reply have something to read.
     * handleResponse swaps in each server reply, and every request and outgoing intent serializes
     * this same instance.
     */
    private LetaoManageEditShakeCarInfoVO mEditShakeCarInfoVO = new LetaoManageEditShakeCarInfoVO();

    /**
     * Used only for the request nonce, which is a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Produces the 14-digit year-month-day-hour-minute-second timestamp that is both signed and
     * sent with each request.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_manage_edit_start_shake_car_info);
        // Sent as store_id, and signed, with the detail, freight and submit requests.
        mStoreId = getIntent().getStringExtra("store_id");
        init();
    }

    /**
     * Binds views and wires the listeners before starting the two initial requests, because their
     * callbacks write into these views.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tvTitle.setText("请填写开启信息");

        lv_choose_one = (HeightFixedListView) findViewById(R.id.lv_edit_shake_car_info_choose_one);
        lv_choose_two = (HeightFixedListView) findViewById(R.id.lv_edit_shake_car_info_choose_two);

        rela_wldzts = (RelativeLayout) findViewById(R.id.rela_start_shake_car_wldzts);
        rela_yfzj = (RelativeLayout) findViewById(R.id.rela_start_shake_car_yfzj);
        rela_coupon = (RelativeLayout) findViewById(R.id.rela_start_shake_car_coupon);
        rela_xj = (RelativeLayout) findViewById(R.id.rela_start_shake_car_xj);

        tv_yfzj = (TextView) findViewById(R.id.tv_start_shake_car_yfzj);
        tv_wldzts = (TextView) findViewById(R.id.tv_start_shake_car_wldzts);
        tv_coupon = (TextView) findViewById(R.id.tv_start_shake_car_coupon);
        tv_xj = (TextView) findViewById(R.id.tv_start_shake_car_xj);


        findViewById(R.id.tv_edit_shake_car_info_type_car).setOnClickListener(this);

        tv_pay_btn = (TextView) findViewById(R.id.tv_edit_shake_car_info_start_car);
        tv_pay_btn.setOnClickListener(this);

        ll_bottom_menu_pay_content = (LinearLayout) findViewById(R.id.ll_bottom_menu_pay_content);
        tv_bottom_menu_pay_money = (TextView) findViewById(R.id.tv_bottom_menu_pay_money);
        tv_bottom_menu_pay_money_tips = (TextView) findViewById(R.id.ll_bottom_menu_pay_money_tips);

        tv_type_add_max_num = (TextView) findViewById(R.id.tv_edit_shake_car_info_type_num);

        et_bzj_money = (EditText) findViewById(R.id.et_edit_shake_car_info_bzj_money);
        et_xdfc_ratio = (EditText) findViewById(R.id.et_edit_shake_car_info_xdfc_ratio);
        et_user_name = (EditText) findViewById(R.id.et_edit_shake_car_info_user_name);
        et_user_phone = (EditText) findViewById(R.id.et_edit_shake_car_info_user_phone);
        et_user_address_detail = (EditText) findViewById(R.id.et_edit_shake_car_info_user_address_detail);
        ll_remark = (LinearLayout) findViewById(R.id.ll_edit_shake_car_info_remark);
        et_remark = (EditText) findViewById(R.id.et_edit_shake_car_info_remark);
        tv_user_address = (TextView) findViewById(R.id.et_edit_shake_car_info_user_address);
        tv_user_address.setOnClickListener(this);
        ll_selectArea = (LinearLayout) findViewById(R.id.wheelThree_ll_root);
        findViewById(R.id.wheelThree_tv_close).setOnClickListener(this);
        findViewById(R.id.wheelThree_tv_finish).setOnClickListener(this);

        // 滚动控件
        this.wv_province = (WheelView) findViewById(R.id.wheelThree_wv_1);
        wv_province.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_province.setWheelBackground(R.color.white);

        this.wv_city = (WheelView) findViewById(R.id.wheelThree_wv_2);
        wv_city.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_city.setWheelBackground(R.color.white);

        this.wv_district = (WheelView) findViewById(R.id.wheelThree_wv_3);
        wv_district.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_district.setWheelBackground(R.color.white);

        // The activity itself receives all three wheels' changes; onChanged tells them apart by
        // view id.
        wv_province.addChangingListener(this);
        wv_city.addChangingListener(this);
        wv_district.addChangingListener(this);

        loadingView = (LoadingView) findViewById(R.id.loadingview_common);
        // Lets the loading view's retry action call onClickReload after a failed detail load.
        loadingView.setLoadCallback(LetaoManageEditStartShakeCarInfoActivity.this);
        // The detail request drives the loading view. The region request fills the wheels and the
        // cache silently, so either may finish first.
        getYaoYaoCheDetail();
        getLetaoZone();
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click the activity registered in init, keyed by view id.
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_edit_shake_car_info_type_car:
                Intent countCarIntent = new Intent(mContext, LetaoManageCountShakeCarActivity.class);
                // Passes the current inventory list, type list, add limit and store id as extras.
                // A RESULT_OK from the started screen also closes this one, through the 1006
                // branch of onActivityResult.
                countCarIntent.putExtra("count_car_json", JSON.toJSONString(mEditShakeCarInfoVO.YaoYaoKuCunlist));
                countCarIntent.putExtra("type_car_json", JSON.toJSONString(mEditShakeCarInfoVO.YaoYaoType));
                countCarIntent.putExtra("max_add_count", mEditShakeCarInfoVO.YaoYaoKuCunMaxAddNum);
                countCarIntent.putExtra("store_id", mStoreId);
                startActivityForResult(countCarIntent, 1006);
                break;
            case R.id.tv_edit_shake_car_info_start_car:
                // Copies the typed text into the form object first, because the submit payload is
                // that object serialized to JSON.
                hideSoftInputFromWindow();

                mEditShakeCarInfoVO.BondMoney = et_bzj_money.getText().toString().trim();
                mEditShakeCarInfoVO.ShareRatio = et_xdfc_ratio.getText().toString().trim();
                mEditShakeCarInfoVO.Consignee = et_user_name.getText().toString().trim();
                mEditShakeCarInfoVO.Phone = et_user_phone.getText().toString().trim();
                mEditShakeCarInfoVO.AddressInfo = et_user_address_detail.getText().toString().trim();
                mEditShakeCarInfoVO.Remark = et_remark.getText().toString().trim();
                kaiQiYaoYaoChe(JSON.toJSONString(mEditShakeCarInfoVO));
                break;
            case R.id.et_edit_shake_car_info_user_address:
                hideSoftInputFromWindow();
                // Reloads the region data each time the panel opens, which resets the wheels to
                // the first province and its first city.
                readAllRegion();
                ll_selectArea.setVisibility(View.VISIBLE);
                break;
            case R.id.wheelThree_tv_close:
                hideSoftInputFromWindow();
                ll_selectArea.setVisibility(View.GONE);
                break;
            case R.id.wheelThree_tv_finish:
                hideSoftInputFromWindow();
                // The district is read from the wheel position here, because onDistrictSelected
                // moves the wheel but never assigns mDistrict for a valid index. The bounds check
                // skips a -1 or stale position.
                if (mDistrictList != null) {
                    int district = wv_district.getCurrentItem();
                    if (district != -1 && district < mDistrictList.size()) {
                        mDistrict = mDistrictList.get(wv_district.getCurrentItem());
                    }
                }

                // Copies the deepest level that was picked. With a province and city but no
                // district, the district code and name become empty strings. If no province is
                // set, no branch runs and the form keeps its previous address.
                if (mProvince != null && mCity != null && mDistrict != null) {
                    mEditShakeCarInfoVO.ProvinceCode = mProvince.code;
                    mEditShakeCarInfoVO.CityCode = mCity.code;
                    mEditShakeCarInfoVO.DisCode = mDistrict.code;
                    mEditShakeCarInfoVO.ProvinceName = mProvince.name;
                    mEditShakeCarInfoVO.CityName = mCity.name;
                    mEditShakeCarInfoVO.DisName = mDistrict.name;
                } else if (mProvince != null && mCity != null) {
                    mEditShakeCarInfoVO.ProvinceCode = mProvince.code;
                    mEditShakeCarInfoVO.CityCode = mCity.code;
                    mEditShakeCarInfoVO.ProvinceName = mProvince.name;
                    mEditShakeCarInfoVO.CityName = mCity.name;
                    mEditShakeCarInfoVO.DisCode = "";
                    mEditShakeCarInfoVO.DisName = "";
                } else if (mProvince != null) {
                    mEditShakeCarInfoVO.ProvinceCode = mProvince.code;
                    mEditShakeCarInfoVO.CityCode = "";
                    mEditShakeCarInfoVO.DisCode = "";
                    mEditShakeCarInfoVO.ProvinceName = mProvince.name;
                    mEditShakeCarInfoVO.CityName = "";
                    mEditShakeCarInfoVO.DisName = "";
                }
                // With an empty district the label ends in a trailing hyphen, for example a
                // province and city followed by "-".
                tv_user_address.setText(mEditShakeCarInfoVO.ProvinceName + "-" + mEditShakeCarInfoVO.CityName + "-" + mEditShakeCarInfoVO.DisName);
                ll_selectArea.setVisibility(View.GONE);
                // The delivery region feeds the freight calculation, so a new request replaces the
                // price rows.
                getFreight();
                break;
        }
    }


    @Override
    public void onItemSendTypeCheck(LetaoManageTypeShakeCarVO vo) {
        for (int i = 0; i < mEditShakeCarInfoVO.YaoYaoType.size(); i++) {
            LetaoManageTypeShakeCarVO typeVo = mEditShakeCarInfoVO.YaoYaoType.get(i);
            if (vo.Id.equals(typeVo.Id)) {
                if ("1".equals(typeVo.IsPickedUp)) {
                    typeVo.IsPickedUp = "0";
                } else {
                    typeVo.IsPickedUp = "1";
                }
            }
        }
        mChooseTwoAdapter.notifyDataSetChanged();
        getFreight();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled sub-screen leaves the form as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 123:
                    String choose_count_json = data.getStringExtra("choose_count_json");
                    // The lists are cleared before parsing, so a missing or empty extra leaves
                    // them empty rather than stale. If both end up empty, getYaoYaoCheFreight
                    // sends nothing.
                    mEditShakeCarInfoVO.YaoYaoKuCunlist.clear();
                    if (!TextUtils.isEmpty(choose_count_json)) {
                        List<LetaoManageCountShakeCarVO> countShakeCarLists = JSON.parseArray(choose_count_json, LetaoManageCountShakeCarVO.class);
                        mEditShakeCarInfoVO.YaoYaoKuCunlist.addAll(countShakeCarLists);
                    }

                    String choose_type_json = data.getStringExtra("choose_type_json");
                    mEditShakeCarInfoVO.YaoYaoType.clear();
                    if (!TextUtils.isEmpty(choose_type_json)) {
                        List<LetaoManageTypeShakeCarVO> typeShakeCarLists = JSON.parseArray(choose_type_json, LetaoManageTypeShakeCarVO.class);
                        mEditShakeCarInfoVO.YaoYaoType.addAll(typeShakeCarLists);
                    }
                    getFreight();
                    break;
                // Set by both screens started with code 1006; their success ends this screen and
                // reports RESULT_OK to its caller.
                case 1006:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * handleResponse rewrites every text field from the reply. The current text is therefore
     * copied into the object before the freight request serializes it.
     */
    private void getFreight() {
        mEditShakeCarInfoVO.BondMoney = et_bzj_money.getText().toString().trim();
        mEditShakeCarInfoVO.ShareRatio = et_xdfc_ratio.getText().toString().trim();
        mEditShakeCarInfoVO.Consignee = et_user_name.getText().toString().trim();
        mEditShakeCarInfoVO.Phone = et_user_phone.getText().toString().trim();
        mEditShakeCarInfoVO.AddressInfo = et_user_address_detail.getText().toString().trim();
        mEditShakeCarInfoVO.Remark = et_remark.getText().toString().trim();
        getYaoYaoCheFreight(JSON.toJSONString(mEditShakeCarInfoVO));
    }

    /**
     * A null reply means the detail load failed, so the loading view switches to its failed state
     * with a retry. For any other reply the object replaces the form state wholesale and the UI is
     * rebuilt from it.
     */
    private void handleResponse(LetaoManageEditShakeCarInfoVO vo) {
        if (vo == null) {
            loadingView.loadFailedsetContent();
            return;
        }

        mEditShakeCarInfoVO = vo;
        mEditType = mEditShakeCarInfoVO.ExpressStatus;
        if (!TextUtils.isEmpty(mEditType)) {
            // Once locked, nothing in this class makes these fields focusable again or re-enables
            // the address row, even if a later reply has a different ExpressStatus.
            if ("1".equals(mEditType)) {
                et_user_name.setFocusable(false);
                et_user_name.setFocusableInTouchMode(false);
                et_user_phone.setFocusable(false);
                et_user_phone.setFocusableInTouchMode(false);
                et_user_address_detail.setFocusable(false);
                et_user_address_detail.setFocusableInTouchMode(false);
                tv_user_address.setEnabled(false);
            }
        }

        // Shows the add limit that is also passed to the count screen as max_add_count.
        tv_type_add_max_num.setText("（最多可添加" + mEditShakeCarInfoVO.YaoYaoKuCunMaxAddNum + "辆）");

        et_bzj_money.setText(mEditShakeCarInfoVO.BondMoney);
        et_xdfc_ratio.setText(mEditShakeCarInfoVO.ShareRatio);
        et_user_name.setText(mEditShakeCarInfoVO.Consignee);
        et_user_phone.setText(mEditShakeCarInfoVO.Phone);
        et_user_address_detail.setText(mEditShakeCarInfoVO.AddressInfo);

        // The remark row appears only when the server returns a remark, so an empty remark cannot
        // be typed in here.
        if (TextUtils.isEmpty(mEditShakeCarInfoVO.Remark)) {
            ll_remark.setVisibility(View.GONE);
        } else {
            ll_remark.setVisibility(View.VISIBLE);
            et_remark.setText(mEditShakeCarInfoVO.Remark);
        }

        if (TextUtils.isEmpty(mEditShakeCarInfoVO.ProvinceName)) {
            tv_user_address.setText("请选择");
        } else {
            tv_user_address.setText(mEditShakeCarInfoVO.ProvinceName + "-" + mEditShakeCarInfoVO.CityName + "-" + mEditShakeCarInfoVO.DisName);
        }

        // Replaces a null or empty list with a fresh ArrayList, so the adapters, clear() in
        // onActivityResult and isEmpty() in getYaoYaoCheFreight never see null.
        if (mEditShakeCarInfoVO.YaoYaoKuCunlist == null || mEditShakeCarInfoVO.YaoYaoKuCunlist.size() == 0) {
            mEditShakeCarInfoVO.YaoYaoKuCunlist = new ArrayList<>();
        }
        // The adapters are rebuilt on every reply. Each one shares its list instance with the form
        // object, so toggles made in onItemSendTypeCheck change both the rows shown and the data
        // sent.
        mChooseOneAdapter = new LetaoManageEditShakeCarInfoOneAdapter(LetaoManageEditStartShakeCarInfoActivity.this, mEditShakeCarInfoVO.YaoYaoKuCunlist);
        lv_choose_one.setAdapter(mChooseOneAdapter);

        if (mEditShakeCarInfoVO.YaoYaoType == null || mEditShakeCarInfoVO.YaoYaoType.size() == 0) {
            mEditShakeCarInfoVO.YaoYaoType = new ArrayList<>();
        }
        mChooseTwoAdapter = new LetaoManageEditShakeCarInfoTwoAdapter(LetaoManageEditStartShakeCarInfoActivity.this, mEditShakeCarInfoVO.YaoYaoType, 1);
        mChooseTwoAdapter.setOnAdapterListener(LetaoManageEditStartShakeCarInfoActivity.this);
        lv_choose_two.setAdapter(mChooseTwoAdapter);

        // Each price row is hidden when its value is empty. Deductions get a minus sign, so a
        // CouponMoney of "5" shows as "-", then the currency unit, then "5".
        if (TextUtils.isEmpty(mEditShakeCarInfoVO.PickedUpProvinceMoney)) {
            rela_wldzts.setVisibility(View.GONE);
        } else {
            rela_wldzts.setVisibility(View.VISIBLE);
            tv_wldzts.setText("-" + getString(R.string.money_unit) + mEditShakeCarInfoVO.PickedUpProvinceMoney);
        }

        if (TextUtils.isEmpty(mEditShakeCarInfoVO.EquipmentTotalFreight)) {
            rela_yfzj.setVisibility(View.GONE);
        } else {
            rela_yfzj.setVisibility(View.VISIBLE);
            tv_yfzj.setText(getString(R.string.money_unit) + mEditShakeCarInfoVO.EquipmentTotalFreight);
        }

        if (TextUtils.isEmpty(mEditShakeCarInfoVO.EquipmentTotal)) {
            rela_xj.setVisibility(View.GONE);
        } else {
            rela_xj.setVisibility(View.VISIBLE);
            tv_xj.setText(getString(R.string.money_unit) + mEditShakeCarInfoVO.EquipmentTotal);
        }

        if (TextUtils.isEmpty(mEditShakeCarInfoVO.CouponMoney)) {
            rela_coupon.setVisibility(View.GONE);
        } else {
            rela_coupon.setVisibility(View.VISIBLE);
            tv_coupon.setText("-" + getString(R.string.money_unit) + mEditShakeCarInfoVO.CouponMoney);
        }

        tv_pay_btn.setText(mEditShakeCarInfoVO.ButtonText + "");
        // The pay bar is shown only when TipsText is set. TipsText is also the money value that is
        // signed and sent on submit, and it decides whether submit goes on to payment.
        if (TextUtils.isEmpty(mEditShakeCarInfoVO.TipsText)) {
            ll_bottom_menu_pay_content.setVisibility(View.GONE);
        } else {
            ll_bottom_menu_pay_content.setVisibility(View.VISIBLE);
            tv_bottom_menu_pay_money_tips.setText(mEditShakeCarInfoVO.SmallTipsText);
            tv_bottom_menu_pay_money.setText(mEditShakeCarInfoVO.TipsText + "");
        }
        // Runs after freight replies as well, which is harmless once the first load has already
        // succeeded.
        loadingView.loadSuccess();
    }

    /**
     * 开启摇摇车
     */
    private void kaiQiYaoYaoChe(String express_info_json) {
        //产生随机数n，
        String n = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        // Ten keys enter the signature. Besides the body fields it includes the app id, version,
        // device id and app key, which this method does not add to params.
        List<String> keyList = new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("store_id");
        keyList.add("pro_arr_json");
        keyList.add("money");
        // The signature string follows the order returned by SortUtil.listSort. Each key is
        // appended as key_value followed by "&", the value being the one for that key.
        List<String> keyListNew = SortUtil.listSort(keyList);
        StringBuilder sb = new StringBuilder();
        for (String key : keyListNew) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + n + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("store_id")) {
                sb.append("store_id_" + mStoreId + "&");
            } else if (key.equals("pro_arr_json")) {
                sb.append("pro_arr_json_" + express_info_json + "&");
            } else if (key.equals("money")) {
                sb.append("money_" + mEditShakeCarInfoVO.TipsText + "&");
            }
        }

        // Drops the final "&"; the loop always appends at least once, so the string is never empty
        // here. For example, "a_1&b_2&" becomes "a_1&b_2".
        String detail = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", n);
        // The MD5 of the joined string is sent as b_sign next to the raw fields it covers,
        // including the full form JSON.
        params.addBodyParameter("b_sign", MD5Util.MD5(detail));
        params.addBodyParameter("store_id", mStoreId);
        params.addBodyParameter("pro_arr_json", express_info_json);
        params.addBodyParameter("money", mEditShakeCarInfoVO.TipsText);
        HttpClientUtils.kaiQiYaoYaoChe(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means success; any other code only shows the server message and keeps
                    // the form open.
                    if (response.code == 0) {
                        // With no amount to pay the start is complete, so the screen closes with
                        // RESULT_OK. Otherwise the order result is parsed and handed to the
                        // confirmation screen together with the item lists, the amount texts and
                        // the raw data.
                        if (TextUtils.isEmpty(mEditShakeCarInfoVO.TipsText)) {
                            ToastUtil.showText(mContext, response.message);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            LetaoManageSubmitOrderResultVO submitOrderVo = JSON.parseObject(response.data, LetaoManageSubmitOrderResultVO.class);
                            Intent payIntent = new Intent(mContext, LetaoManageShakeCarOrderConfirmActivity.class);
                            payIntent.putExtra("count_car_json", JSON.toJSONString(mEditShakeCarInfoVO.YaoYaoKuCunlist));
                            payIntent.putExtra("type_car_json", JSON.toJSONString(mEditShakeCarInfoVO.YaoYaoType));

                            payIntent.putExtra("all_money", mEditShakeCarInfoVO.TipsText);
                            payIntent.putExtra("all_money_tips", mEditShakeCarInfoVO.SmallTipsText);
                            payIntent.putExtra("order_num", submitOrderVo.bugyycOrder);
                            payIntent.putExtra("balance", submitOrderVo.UserAdvancesBalance);
                            payIntent.putExtra("is_module", 1);
                            payIntent.putExtra("order_result", response.data);
                            // Request code 1006 makes a successful payment close this screen as
                            // well, through onActivityResult.
                            startActivityForResult(payIntent, 1006);
                        }
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    // Stores any rotated token from the reply, even for error codes. The next
                    // request signs and sends the new token.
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
     * 获取摇摇车运费
     */
    private void getYaoYaoCheFreight(String express_info_json) {
        // Sends nothing when both item lists are empty, so the price rows keep their last values.
        if (mEditShakeCarInfoVO.YaoYaoType.isEmpty() && mEditShakeCarInfoVO.YaoYaoKuCunlist.isEmpty()) {
            return;
        }

        //产生随机数n，
        String n = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        // The same signing scheme as the submit request, but with nine keys: no money key is
        // signed or sent.
        List<String> keyList = new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("store_id");
        keyList.add("pro_arr_json");
        List<String> keyListNew = SortUtil.listSort(keyList);
        StringBuilder sb = new StringBuilder();
        for (String key : keyListNew) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + n + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("store_id")) {
                sb.append("store_id_" + mStoreId + "&");
            } else if (key.equals("pro_arr_json")) {
                sb.append("pro_arr_json_" + express_info_json + "&");
            }
        }

        String detail = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", n);
        params.addBodyParameter("b_sign", MD5Util.MD5(detail));
        params.addBodyParameter("store_id", mStoreId);
        params.addBodyParameter("pro_arr_json", express_info_json);
        HttpClientUtils.getYaoYaoCheFreight(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Only code 0 replaces the form. An error code keeps the current state and
                    // shows the message, and it never switches the loading view to failed.
                    if (response.code == 0) {
                        LetaoManageEditShakeCarInfoVO response_editShakeCarInfoVO = JSON.parseObject(response.data, LetaoManageEditShakeCarInfoVO.class);
                        handleResponse(response_editShakeCarInfoVO);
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
     * Loads the initial record for this store. Unlike the other requests it drives the full-screen
     * loading view rather than the progress dialog.
     */
    private void getYaoYaoCheDetail() {
        //产生随机数n，
        String n = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        // Eight signed keys: the common seven plus store_id.
        List<String> keyList = new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("store_id");
        List<String> keyListNew = SortUtil.listSort(keyList);
        StringBuilder sb = new StringBuilder();
        for (String key : keyListNew) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + n + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("store_id")) {
                sb.append("store_id_" + mStoreId + "&");
            }
        }

        String detail = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", n);
        params.addBodyParameter("b_sign", MD5Util.MD5(detail));
        params.addBodyParameter("store_id", mStoreId);
        HttpClientUtils.getYaoYaoCheDetail(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                loadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The reply code is not checked. Any payload that parses is shown, and a
                    // missing or unparseable payload reaches handleResponse(null), which leaves
                    // the failed state with a retry.
                    LetaoManageEditShakeCarInfoVO response_editShakeCarInfoVO = JSON.parseObject(response.data, LetaoManageEditShakeCarInfoVO.class);
                    handleResponse(response_editShakeCarInfoVO);

                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows the same retry state as an unreadable reply.
                handleResponse(null);
            }
        });
    }

    /**
     * 获取乐桃专区省市区信息
     */
    private void getLetaoZone() {
        //产生随机数n，
        String n = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> keyList = new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        List<String> keyListNew = SortUtil.listSort(keyList);
        StringBuilder sb = new StringBuilder();
        for (String key : keyListNew) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + n + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            }
        }

        String detail = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", n);
        params.addBodyParameter("b_sign", MD5Util.MD5(detail));
        HttpClientUtils.getLetaoZoneInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The data is parsed as a list of provinces, each nesting its cities and each
                    // city its districts, as read by onProvinceSelected and onCitySelected.
                    List<Province> provinceList_all = JSON.parseArray(response.data, Province.class);
                    handleAllRegion(provinceList_all);

                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    //读取全国省市区信息
    private void readAllRegion() {
        List<Province> cacheProvinceList = CacheUtil.getCacheProvinceList();
        if (cacheProvinceList == null) {
            getLetaoZone();
        } else {
            mProvinceList = cacheProvinceList;
            wv_province.setViewAdapter(new ListWheelAdapter<Province>(mContext, mProvinceList));
            onProvinceSelected(0);
        }
    }

    //处理全国省市区信息
    private void handleAllRegion(List<Province> provinceList_all) {
        if (provinceList_all == null) {
            return;
        }

        mProvinceList = provinceList_all;
        wv_province.setViewAdapter(new ListWheelAdapter<>(mContext, mProvinceList));
        onProvinceSelected(0);
        CacheUtil.setCacheProvinceList(provinceList_all);
    }

    /**
     * Selects the province at the given index and its first city, which in turn moves the district
     * wheel to its first entry. A -1, an out-of-range index or a missing list clears the province
     * and cascades -1 down. For example, index 2 sets mProvince to the third province and mCity to
     * its first city, and fills the district wheel with that city's districts.
     */
    private void onProvinceSelected(int province) {
        if (mProvinceList != null && province != -1 && province < mProvinceList.size()) {
            wv_province.setCurrentItem(province);
            mProvince = mProvinceList.get(province);
            mCityList = mProvince.items;
            onCitySelected(0);
        } else {
            wv_province.setCurrentItem(-1);
            mProvince = null;
            mCityList = null;
            onCitySelected(-1);
        }
        // The city wheel's adapter is replaced after the cascade, so it always shows the list just
        // assigned; a null list is passed when nothing is selected.
        wv_city.setViewAdapter(new ListWheelAdapter<City>(mContext, mCityList));
    }

    /**
     * Mirrors onProvinceSelected one level down: a valid index picks the city and its district
     * list, and an invalid one clears both and passes -1 to the district level.
     */
    private void onCitySelected(int city) {
        if (mCityList != null && city != -1 && city < mCityList.size()) {
            wv_city.setCurrentItem(city);
            mCity = mCityList.get(city);
            mDistrictList = mCity.items;
            onDistrictSelected(0);
        } else {
            wv_city.setCurrentItem(-1);
            mCity = null;
            mDistrictList = null;
            onDistrictSelected(-1);
        }
        wv_district.setViewAdapter(new ListWheelAdapter<District>(mContext, mDistrictList));
    }

    /**
     * Only moves the wheel for a valid index. An invalid one clears mDistrict, so the finish
     * button then falls back to the province-and-city branch.
     */
    private void onDistrictSelected(int district) {
        if (mDistrictList != null && district != -1 && district < mDistrictList.size()) {
            wv_district.setCurrentItem(district);
        } else {
            wv_district.setCurrentItem(-1);
            mDistrict = null;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            case R.id.wheelThree_wv_1:
                onProvinceSelected(newValue);
                break;
            case R.id.wheelThree_wv_2:
                onCitySelected(newValue);
                break;
            case R.id.wheelThree_wv_3:
                onDistrictSelected(newValue);
                break;
        }
    }

    @Override
    public void onClickReload() {
        getYaoYaoCheDetail();
    }
}
