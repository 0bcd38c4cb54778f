/*
 * Shows, edits and submits a ride-on car order for one store. On creation it sends two
 * asynchronous requests, one for the order detail and one for the region tree. The detail reply
 * fills the form through handleResponse. On its first run, handleResponse merges the item and type
 * lists passed in by the launching intent and asks the server to reprice them, and that reply also
 * flows back through handleResponse. Region wheels, type toggles and submission all work on the
 * one shared order object. Every request is signed by joining name_value pairs with '&' in
 * SortUtil's order, hashing with MD5Util, and storing any returned token_id for the next request.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.app.Activity;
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
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageEditShakeCarInfoThirdOneAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageEditShakeCarInfoThirdTwoAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import widget.OnWheelChangedListener;
import widget.WheelView;

/**
 * Describe:3.编辑摇摇车订单的页面
 */
public class LetaoManageEditStartShakeCarInfoThirdActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, OnWheelChangedListener,
        LetaoManageEditShakeCarInfoThirdTwoAdapter.OnAdapterListener {
    /**
     * The first list shows the order's YaoYaoKuCunlist entries; the second shows YaoYaoType
     * entries and reports toggles back through onItemSendTypeCheck.
     */
    private HeightFixedListView lv_choose_one, lv_choose_two;
    private EditText et_bzj_money, et_xdfc_ratio, et_user_name, et_user_phone, et_user_address_detail, et_remark;
    private TextView tv_user_address, tv_pay_btn, tv_bottom_menu_pay_money, tv_bottom_menu_pay_money_tips, tv_wldzts, tv_coupon, tv_xj, tv_yfzj;

    private RelativeLayout rela_wldzts, rela_yfzj, rela_coupon, rela_xj;
    private LinearLayout ll_bottom_menu_pay_content;
    private LoadingView loadingView;
    private LinearLayout ll_selectArea, ll_remark;
    private LetaoManageEditShakeCarInfoThirdOneAdapter mChooseOneAdapter;
    private LetaoManageEditShakeCarInfoThirdTwoAdapter mChooseTwoAdapter;
    /**
     * Current order state. Each priced or detail reply replaces this object entirely in
     * handleResponse, so both list adapters are rebuilt there against the new lists. Text typed
     * into the form reaches this object only in getFreight and in the submit click.
     */
    private LetaoManageEditShakeCarInfoVO mEditShakeCarInfoVO = new LetaoManageEditShakeCarInfoVO();
    /**
     * Set on the first handleResponse so the intent lists are merged only once. Without it, every
     * freight reply would call getChooseData again, overwrite the server's lists with the intent's
     * and send another freight request, repeating without end.
     */
    private boolean mIsGetIntentData = false;
    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_district;
    /**
     * Supplies the per-request nonce; nextInt(10) gives a single digit from 0 to 9, sent as a
     * one-character string.
     */
    private Random random = new SecureRandom();
    /**
     * Gives the 14-digit request timestamp. Each request formats it once and uses the same string
     * both inside the signature and as the b_timestamp parameter, so the two always agree.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Region picker state. mProvince and mCity follow the wheels as they turn. mDistrict is taken
     * from the district wheel only when the finish button is pressed, and is set to null whenever
     * the district list is absent or the index is out of range.
     */
    private List<Province> mProvinceList;
    private Province mProvince;
    private List<City> mCityList;
    private City mCity;
    private List<District> mDistrictList;
    private District mDistrict;
    /**
     * Store id from the launching intent. It is signed and sent by the detail, freight and submit
     * requests, but not by the region request.
     */
    private String mStoreId;
    private String mEditType;//0：可编辑  1：不可编辑

    /**
     * Reads the store id before init, because init immediately starts the detail request, which
     * signs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_manage_edit_start_shake_car_info_third);
        mStoreId = getIntent().getStringExtra("store_id");
        init();
    }

    /**
     * Binds all views and listeners and must run after setContentView. It ends by firing the
     * detail and region requests, whose replies may arrive in either order.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("请确认订单");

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

        // The pay button submits the whole order. Its label comes from the server's ButtonText in
        // handleResponse.
        tv_pay_btn = (TextView) findViewById(R.id.tv_edit_shake_car_info_start_car);
        tv_pay_btn.setOnClickListener(this);

        ll_bottom_menu_pay_content = (LinearLayout) findViewById(R.id.ll_bottom_menu_pay_content);
        tv_bottom_menu_pay_money = (TextView) findViewById(R.id.tv_bottom_menu_pay_money);
        tv_bottom_menu_pay_money_tips = (TextView) findViewById(R.id.ll_bottom_menu_pay_money_tips);

        et_bzj_money = (EditText) findViewById(R.id.et_edit_shake_car_info_bzj_money);
        et_xdfc_ratio = (EditText) findViewById(R.id.et_edit_shake_car_info_xdfc_ratio);
        et_user_name = (EditText) findViewById(R.id.et_edit_shake_car_info_user_name);
        et_user_phone = (EditText) findViewById(R.id.et_edit_shake_car_info_user_phone);
        et_user_address_detail = (EditText) findViewById(R.id.et_edit_shake_car_info_user_address_detail);
        ll_remark = (LinearLayout) findViewById(R.id.ll_edit_shake_car_info_remark);
        et_remark = (EditText) findViewById(R.id.et_edit_shake_car_info_remark);

        tv_user_address = (TextView) findViewById(R.id.et_edit_shake_car_info_user_address);
        tv_user_address.setOnClickListener(this);

        // Root of the three-wheel region panel. It stays hidden until the address field is tapped,
        // and both the close and finish buttons hide it again.
        ll_selectArea = (LinearLayout) findViewById(R.id.wheelThree_ll_root);
        findViewById(R.id.wheelThree_tv_close).setOnClickListener(this);
        findViewById(R.id.wheelThree_tv_finish).setOnClickListener(this);
        wv_province = (WheelView) findViewById(R.id.wheelThree_wv_1);
        wv_province.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_province.setWheelBackground(R.color.white);
        wv_city = (WheelView) findViewById(R.id.wheelThree_wv_2);
        wv_city.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_city.setWheelBackground(R.color.white);
        wv_district = (WheelView) findViewById(R.id.wheelThree_wv_3);
        wv_district.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_district.setWheelBackground(R.color.white);
        // All three wheels report to onChanged, which tells them apart by view id so each can
        // cascade to the wheels below it.
        wv_province.addChangingListener(this);
        wv_city.addChangingListener(this);
        wv_district.addChangingListener(this);

        // The load callback is registered before the detail request starts, so a failed load can
        // offer reload through onClickReload.
        loadingView = (LoadingView) findViewById(R.id.loadingview_common);//加载中的控件
        loadingView.setLoadCallback(this);


        getYaoYaoCheDetail();
        getLetaoZone();
    }

    @Override
    public void onClick(View v) {
        // Every branch except back first hides the soft keyboard so the wheel panel or loading
        // dialog is not covered.
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.wheelThree_tv_close:
                hideSoftInputFromWindow();
                ll_selectArea.setVisibility(View.GONE);
                break;
            // Commits the wheel choice. The district is read from the wheel here because
            // onDistrictSelected only moves the wheel. The deepest chosen levels are copied in and
            // any missing lower level is blanked, so a city or district from an earlier pick is
            // not sent. For example, with only a province chosen, the label becomes "Name--". With
            // no province chosen, the order is unchanged, but the label is still rebuilt and
            // freight is still requested.
            case R.id.wheelThree_tv_finish:
                hideSoftInputFromWindow();
                int currentIndex_1 = wv_district.getCurrentItem();
                // Guards against a district wheel left at -1 or past the end of the list, which
                // happens when the chosen city has no district entries.
                if (mDistrictList != null && currentIndex_1 != -1 && currentIndex_1 < mDistrictList.size()) {
                    mDistrict = mDistrictList.get(wv_district.getCurrentItem());
                }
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
                    mEditShakeCarInfoVO.DisCode = "";
                    mEditShakeCarInfoVO.ProvinceName = mProvince.name;
                    mEditShakeCarInfoVO.CityName = mCity.name;
                    mEditShakeCarInfoVO.DisName = "";
                } else if (mProvince != null) {
                    mEditShakeCarInfoVO.ProvinceCode = mProvince.code;
                    mEditShakeCarInfoVO.CityCode = "";
                    mEditShakeCarInfoVO.DisCode = "";
                    mEditShakeCarInfoVO.ProvinceName = mProvince.name;
                    mEditShakeCarInfoVO.CityName = "";
                    mEditShakeCarInfoVO.DisName = "";
                }
                tv_user_address.setText(mEditShakeCarInfoVO.ProvinceName + "-" + mEditShakeCarInfoVO.CityName + "-" + mEditShakeCarInfoVO.DisName);
                ll_selectArea.setVisibility(View.GONE);
                // A new address may change freight, so the order is repriced with the loading
                // dialog shown.
                getFreight(true);
                break;
            // Opens the picker. readAllRegion resets the wheels to the first province from the
            // cache. If nothing is cached, it asks the server again, and the panel shows while
            // that request runs.
            case R.id.et_edit_shake_car_info_user_address:
                hideSoftInputFromWindow();
                readAllRegion();
                ll_selectArea.setVisibility(View.VISIBLE);
                break;
            // Copies the six text fields into the order, then serializes the whole order,
            // including lists and region codes, as pro_arr_json for submission.
            case R.id.tv_edit_shake_car_info_start_car:
                hideSoftInputFromWindow();
                mEditShakeCarInfoVO.BondMoney = et_bzj_money.getText().toString().trim();
                mEditShakeCarInfoVO.ShareRatio = et_xdfc_ratio.getText().toString().trim();
                mEditShakeCarInfoVO.Consignee = et_user_name.getText().toString().trim();
                mEditShakeCarInfoVO.Phone = et_user_phone.getText().toString().trim();
                mEditShakeCarInfoVO.AddressInfo = et_user_address_detail.getText().toString().trim();
                mEditShakeCarInfoVO.Remark = et_remark.getText().toString().trim();
                kaiQiYaoYaoChe(JSON.toJSONString(mEditShakeCarInfoVO));
                break;
        }
    }

    /**
     * Flips IsPickedUp on every type whose Id matches the tapped one: "1" becomes "0", and any
     * other value, including null, becomes "1". The list is redrawn before the server reprices the
     * order. mChooseTwoAdapter is set whenever this callback can fire, since only that adapter
     * calls it.
     */
    @Override
    public void onItemSendTypeCheck(LetaoManageTypeShakeCarVO info) {//type选择点击事件
        for (int i = 0; i < mEditShakeCarInfoVO.YaoYaoType.size(); i++) {
            LetaoManageTypeShakeCarVO infoItem = mEditShakeCarInfoVO.YaoYaoType.get(i);
            if (info.Id.equals(infoItem.Id)) {
                if ("1".equals(infoItem.IsPickedUp)) {
                    infoItem.IsPickedUp = "0";
                } else {
                    infoItem.IsPickedUp = "1";
                }
            }
        }
        mChooseTwoAdapter.notifyDataSetChanged();

        getFreight(true);
    }

    /**
     * Request code 1006 is the confirmation page started after a priced submission. When it
     * returns RESULT_OK, this page passes RESULT_OK to its own caller and closes. Other results
     * leave the page open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1006) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Replaces both order lists with the JSON arrays the launching page passed under
     * choose_count_json and choose_type_json. A missing or empty extra leaves that list empty.
     * handleResponse makes both lists non-null before calling this, so clear cannot hit null.
     */
    private void getChooseData() {
        Intent intent = getIntent();
        String countShakeCarJson = intent.getStringExtra("choose_count_json");
        mEditShakeCarInfoVO.YaoYaoKuCunlist.clear();
        if (!TextUtils.isEmpty(countShakeCarJson)) {
            List<LetaoManageCountShakeCarVO> list = JSON.parseArray(countShakeCarJson, LetaoManageCountShakeCarVO.class);
            mEditShakeCarInfoVO.YaoYaoKuCunlist.addAll(list);
        }

        String typeShakeCarJson = intent.getStringExtra("choose_type_json");
        mEditShakeCarInfoVO.YaoYaoType.clear();
        if (!TextUtils.isEmpty(typeShakeCarJson)) {
            List<LetaoManageTypeShakeCarVO> list = JSON.parseArray(typeShakeCarJson, LetaoManageTypeShakeCarVO.class);
            mEditShakeCarInfoVO.YaoYaoType.addAll(list);
        }

        // Prices the merged lists without the loading dialog. If both lists are empty,
        // getYaoYaoCheFreight sends nothing and the detail data stays on screen.
        getFreight(false);
    }

    //重新获取运费，在选择type或者界面改变的时候调用
    private void getFreight(boolean isLoad) {
        mEditShakeCarInfoVO.BondMoney = et_bzj_money.getText().toString().trim();
        mEditShakeCarInfoVO.ShareRatio = et_xdfc_ratio.getText().toString().trim();
        mEditShakeCarInfoVO.Consignee = et_user_name.getText().toString().trim();
        mEditShakeCarInfoVO.Phone = et_user_phone.getText().toString().trim();
        mEditShakeCarInfoVO.AddressInfo = et_user_address_detail.getText().toString().trim();
        mEditShakeCarInfoVO.Remark = et_remark.getText().toString().trim();
        getYaoYaoCheFreight(JSON.toJSONString(mEditShakeCarInfoVO), isLoad);
    }

    /**
     * Applies a server order to the whole screen. A null order only switches the loading view to
     * its failure state, and reload then starts the detail request again.
     */
    private void handleResponse(LetaoManageEditShakeCarInfoVO shakeCar) {
        if (shakeCar == null) {
            loadingView.loadFailedsetContent();
            return;
        }
        mEditShakeCarInfoVO = shakeCar;
        // When ExpressStatus is "1", the consignee name, phone, address detail and region picker
        // are locked. No code here re-enables them, so once locked they stay locked for the life
        // of the page.
        mEditType = mEditShakeCarInfoVO.ExpressStatus;
        if (!TextUtils.isEmpty(mEditType)) {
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
        et_bzj_money.setText(mEditShakeCarInfoVO.BondMoney);
        et_xdfc_ratio.setText(mEditShakeCarInfoVO.ShareRatio);
        et_user_name.setText(mEditShakeCarInfoVO.Consignee);
        et_user_phone.setText(mEditShakeCarInfoVO.Phone);
        et_user_address_detail.setText(mEditShakeCarInfoVO.AddressInfo);
        // The remark row appears only when the order carries a remark.
        if (TextUtils.isEmpty(mEditShakeCarInfoVO.Remark)) {
            ll_remark.setVisibility(View.GONE);
        } else {
            ll_remark.setVisibility(View.VISIBLE);
            et_remark.setText(mEditShakeCarInfoVO.Remark);
        }
        // The address label shows the prompt text when no province is set. Otherwise the three
        // names are joined with '-', so blank city or district parts leave empty slots.
        if (TextUtils.isEmpty(mEditShakeCarInfoVO.ProvinceName)) {
            tv_user_address.setText("请选择");
        } else {
            tv_user_address.setText(mEditShakeCarInfoVO.ProvinceName + "-" + mEditShakeCarInfoVO.CityName + "-" + mEditShakeCarInfoVO.DisName);
        }

        // An adapter is built only for a non-empty list. A null or empty list is replaced with a
        // new empty ArrayList so later clear, addAll and isEmpty calls are safe.
        if (mEditShakeCarInfoVO.YaoYaoKuCunlist != null && mEditShakeCarInfoVO.YaoYaoKuCunlist.size() != 0) {
            mChooseOneAdapter = new LetaoManageEditShakeCarInfoThirdOneAdapter(this, mEditShakeCarInfoVO.YaoYaoKuCunlist);
            lv_choose_one.setAdapter(mChooseOneAdapter);
        } else {
            mEditShakeCarInfoVO.YaoYaoKuCunlist = new ArrayList<>();
        }

        if (mEditShakeCarInfoVO.YaoYaoType != null && mEditShakeCarInfoVO.YaoYaoType.size() != 0) {
            // Sorts types by ascending Category before display. For example, comparing Category 3
            // with Category 1 gives 2, which is greater than 0, so the Category 1 entry comes
            // first.
            Collections.sort(mEditShakeCarInfoVO.YaoYaoType, new Comparator<LetaoManageTypeShakeCarVO>() {
                @Override
                public int compare(LetaoManageTypeShakeCarVO o1, LetaoManageTypeShakeCarVO o2) {
                    return o1.Category - o2.Category;
                }
            });
            mChooseTwoAdapter = new LetaoManageEditShakeCarInfoThirdTwoAdapter(this, mEditShakeCarInfoVO.YaoYaoType);
            mChooseTwoAdapter.setOnAdapterListener(this);
            lv_choose_two.setAdapter(mChooseTwoAdapter);
        } else {
            mEditShakeCarInfoVO.YaoYaoType = new ArrayList<>();
        }

        // Each amount row shows only when its value is non-empty. The pickup and coupon amounts
        // get a leading minus; freight total and subtotal do not.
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
        // Appending "" passes a String even when ButtonText is null, in which case the button
        // reads "null".
        tv_pay_btn.setText(mEditShakeCarInfoVO.ButtonText + "");
        // TipsText drives three things. It decides whether the pay bar shows, it is sent and
        // signed as money on submit, and it decides whether submission finishes the page or opens
        // the confirmation page.
        if (TextUtils.isEmpty(mEditShakeCarInfoVO.TipsText)) {
            ll_bottom_menu_pay_content.setVisibility(View.GONE);
        } else {
            ll_bottom_menu_pay_content.setVisibility(View.VISIBLE);
            tv_bottom_menu_pay_money_tips.setText(mEditShakeCarInfoVO.SmallTipsText);
            tv_bottom_menu_pay_money.setText(mEditShakeCarInfoVO.TipsText + "");
        }
        // The intent lists are merged after the detail has filled the order, so the form, address
        // and amounts come from the server while the items come from the caller.
        if (!mIsGetIntentData) {
            mIsGetIntentData = true;
            getChooseData();
        }
        // Runs right after getChooseData has only started its asynchronous freight request, so the
        // page appears before the repriced totals arrive.
        loadingView.loadSuccess();
    }

    /**
     * 开启摇摇车
     */
    private void kaiQiYaoYaoChe(final String pro_arr_json) {
        // Nonce and timestamp are made once and reused for both the signature and the body, so the
        // server can recompute the same signed string.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String curDateTime = sdfYear.format(date);

        //1.参数列表(有请求链接上面添加，没有请求链接上面添加的放在最下面，需要按照字母排序，并保持固定顺序)
        List<String> paramsSortList = new ArrayList<>();
        // Names to be signed. money appears only in this request, and the order of adding does not
        // matter because the loop follows the list SortUtil returns.
        paramsSortList.add("b_app_id");
        paramsSortList.add("b_token_id");
        paramsSortList.add("b_timestamp");
        paramsSortList.add("b_nonce");
        paramsSortList.add("b_version");
        paramsSortList.add("b_device_id");
        paramsSortList.add("b_app_key");
        paramsSortList.add("store_id");
        paramsSortList.add("pro_arr_json");
        paramsSortList.add("money");
        //2.拿到排序好的集合
        List<String> strResult = SortUtil.listSort(paramsSortList);
        //3.拼接请求参数到md5里面
        StringBuilder sigBuilder = new StringBuilder();
        // Each name appends "name_value&", with its value taken at this moment. b_app_id,
        // b_app_key, b_version and b_device_id enter the signature only; this method does not add
        // them to params.
        for (String allParam : strResult) {
            if (allParam.equals("b_app_id")) {
                sigBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (allParam.equals("b_token_id")) {
                sigBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (allParam.equals("b_timestamp")) {
                sigBuilder.append("b_timestamp_" + curDateTime + "&");
            } else if (allParam.equals("b_nonce")) {
                sigBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (allParam.equals("b_version")) {
                sigBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (allParam.equals("b_device_id")) {
                sigBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (allParam.equals("b_app_key")) {
                sigBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (allParam.equals("store_id")) {
                sigBuilder.append("store_id_" + mStoreId + "&");
            } else if (allParam.equals("pro_arr_json")) {
                sigBuilder.append("pro_arr_json_" + pro_arr_json + "&");
            } else if (allParam.equals("money")) {
                sigBuilder.append("money_" + mEditShakeCarInfoVO.TipsText + "&");
            }
        }
        // Drops the trailing '&'. For example, "a_1&b_2&" becomes "a_1&b_2". The name list is
        // never empty here, so the string always has at least one character to cut.
        String sigResult = sigBuilder.toString().substring(0, sigBuilder.toString().length() - 1);

        //4.设置参数
        RequestParams params = new RequestParams("UTF-8");
        // The token is read from SharePre again. It is the same stored value that was signed
        // above, since nothing in between changes it.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", curDateTime);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sigResult));

        params.addBodyParameter("store_id", mStoreId);
        params.addBodyParameter("pro_arr_json", pro_arr_json);
        params.addBodyParameter("money", mEditShakeCarInfoVO.TipsText);
        //5.发送请求
        HttpClientUtils.kaiQiYaoYaoChe(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading dialog is dismissed before parsing, so it also closes when parsing
                // fails.
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means the submission was accepted. Any other code only shows the
                    // server's message and keeps the page open for another try.
                    if (response.code == 0) {
                        // Without a payable amount the order is done: the page reports success and
                        // closes. With an amount, the reply is parsed for the order number and
                        // balance, and the user is sent on to confirm payment.
                        if (TextUtils.isEmpty(mEditShakeCarInfoVO.TipsText)) {
                            ToastUtil.showText(mContext, response.message);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            LetaoManageSubmitOrderResultVO shakeCarOrderConfirm = JSON.parseObject(response.data, LetaoManageSubmitOrderResultVO.class);
                            Intent intent = new Intent(mContext, LetaoManageShakeCarOrderConfirmActivity.class);
                            // The confirmation page gets the current lists, the amount texts, the
                            // parsed order number and balance, and the raw reply data for its own
                            // use.
                            intent.putExtra("count_car_json", JSON.toJSONString(mEditShakeCarInfoVO.YaoYaoKuCunlist));
                            intent.putExtra("type_car_json", JSON.toJSONString(mEditShakeCarInfoVO.YaoYaoType));
                            intent.putExtra("all_money", mEditShakeCarInfoVO.TipsText);
                            intent.putExtra("all_money_tips", mEditShakeCarInfoVO.SmallTipsText);
                            intent.putExtra("order_num", shakeCarOrderConfirm.bugyycOrder);
                            intent.putExtra("balance", shakeCarOrderConfirm.UserAdvancesBalance);
                            intent.putExtra("is_module", 1);
                            intent.putExtra("order_result", response.data);
                            // Started for a result with 1006 so onActivityResult can close this
                            // page when payment is confirmed.
                            startActivityForResult(intent, 1006);
                        }
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    // A returned token replaces the stored one even when the code is non-zero, so
                    // the next signature uses it.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Reached when the reply or its data cannot be parsed, including a null
                    // response object.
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
     * 获取运费信息及金额
     */
    private void getYaoYaoCheFreight(final String pro_arr_json, final boolean isLoad) {
        // With no items and no types there is nothing to price, so no request is sent and the
        // loading dialog is never shown.
        if (mEditShakeCarInfoVO.YaoYaoType.isEmpty() && mEditShakeCarInfoVO.YaoYaoKuCunlist.isEmpty()) {
            return;
        }
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String curDateTime = sdfYear.format(date);

        //1.参数列表(有请求链接上面添加，没有请求链接上面添加的放在最下面，需要按照字母排序，并保持固定顺序)
        List<String> paramsSortList = new ArrayList<>();
        paramsSortList.add("b_app_id");
        paramsSortList.add("b_token_id");
        paramsSortList.add("b_timestamp");
        paramsSortList.add("b_nonce");
        paramsSortList.add("b_version");
        paramsSortList.add("b_device_id");
        paramsSortList.add("b_app_key");
        paramsSortList.add("store_id");
        // The same signing scheme without money. The pricing request covers only the signed store
        // id and the serialized order.
        paramsSortList.add("pro_arr_json");
        //2.拿到排序好的集合
        List<String> strResult = SortUtil.listSort(paramsSortList);
        //3.拼接请求参数到md5里面
        StringBuilder sigBuilder = new StringBuilder();
        for (String allParam : strResult) {
            if (allParam.equals("b_app_id")) {
                sigBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (allParam.equals("b_token_id")) {
                sigBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (allParam.equals("b_timestamp")) {
                sigBuilder.append("b_timestamp_" + curDateTime + "&");
            } else if (allParam.equals("b_nonce")) {
                sigBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (allParam.equals("b_version")) {
                sigBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (allParam.equals("b_device_id")) {
                sigBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (allParam.equals("b_app_key")) {
                sigBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (allParam.equals("store_id")) {
                sigBuilder.append("store_id_" + mStoreId + "&");
            } else if (allParam.equals("pro_arr_json")) {
                sigBuilder.append("pro_arr_json_" + pro_arr_json + "&");
            }

        }
        String sigResult = sigBuilder.toString().substring(0, sigBuilder.toString().length() - 1);

        //4.设置参数
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", curDateTime);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sigResult));

        params.addBodyParameter("store_id", mStoreId);
        params.addBodyParameter("pro_arr_json", pro_arr_json);
        //5.发送请求
        HttpClientUtils.getYaoYaoCheFreight(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // isLoad only controls whether the dialog opens. getChooseData passes false
                // because the page's own loading view is still up at that moment.
                if (isLoad) {
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.code == 0) {
                        // The priced order goes back through handleResponse, which replaces the
                        // whole order and refills the form. A reply whose data parses to null puts
                        // the page into its failure state.
                        LetaoManageEditShakeCarInfoVO shakeCarInfo = JSON.parseObject(response.data, LetaoManageEditShakeCarInfoVO.class);
                        handleResponse(shakeCarInfo);
                    } else {
                        // A non-zero code keeps the current order on screen and shows only the
                        // server's message.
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
     * 获取摇摇车详情
     * 第1步，拼接参数，进行排序
     * 第2步，拼接请求参数，生成签名
     * 第3步，发送网络请求
     * 第4步，处理业务逻辑
     */
    private void getYaoYaoCheDetail() {
        /*1.参数列表(有请求链接上面添加，没有请求链接上面添加的放在最下面，需要按照字母排序，并保持固定顺序)*/
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String curDateTime = sdfYear.format(date);
        // The detail request signs the common parameters plus store_id.
        List<String> paramsSortList = new ArrayList<>();
        paramsSortList.add("b_app_id");
        paramsSortList.add("b_token_id");
        paramsSortList.add("b_timestamp");
        paramsSortList.add("b_nonce");
        paramsSortList.add("b_version");
        paramsSortList.add("b_device_id");
        paramsSortList.add("b_app_key");
        paramsSortList.add("store_id");
        //2.拿到排序好的集合
        List<String> strResult = SortUtil.listSort(paramsSortList);
        //3.拼接请求参数到md5里面
        StringBuilder sigBuilder = new StringBuilder();
        for (String allParam : strResult) {
            if (allParam.equals("b_app_id")) {
                sigBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (allParam.equals("b_token_id")) {
                sigBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (allParam.equals("b_timestamp")) {
                sigBuilder.append("b_timestamp_" + curDateTime + "&");
            } else if (allParam.equals("b_nonce")) {
                sigBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (allParam.equals("b_version")) {
                sigBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (allParam.equals("b_device_id")) {
                sigBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (allParam.equals("b_app_key")) {
                sigBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (allParam.equals("store_id")) {
                sigBuilder.append("store_id_" + mStoreId + "&");
            }
        }
        String sigResult = sigBuilder.toString().substring(0, sigBuilder.toString().length() - 1);

        //4.设置参数
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", curDateTime);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sigResult));
        params.addBodyParameter("store_id", mStoreId);
        //5.发送请求
        HttpClientUtils.getYaoYaoCheDetail(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                loadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The code field is not checked. Any reply whose data parses fills the form,
                    // while a parse error or null data goes to handleResponse(null) for the
                    // failure state.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoManageEditShakeCarInfoVO shakeCarInfo = JSON.parseObject(response.data, LetaoManageEditShakeCarInfoVO.class);
                    handleResponse(shakeCarInfo);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Any exception, including a null response, is treated like a network failure
                    // so the reload option appears.
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleResponse(null);
            }
        });
    }

    /**
     * 获取乐淘所有区域，用于选择收货地址
     */
    private void getLetaoZone() {
        //1.参数列表(有请求链接上面添加，没有请求链接上面添加的放在最下面，需要按照字母排序，并保持固定顺序)
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String curDateTime = sdfYear.format(date);
        // The region request signs only the common parameters, with no store id.
        List<String> paramsSortList = new ArrayList<>();
        paramsSortList.add("b_app_id");
        paramsSortList.add("b_token_id");
        paramsSortList.add("b_timestamp");
        paramsSortList.add("b_nonce");
        paramsSortList.add("b_version");
        paramsSortList.add("b_device_id");
        paramsSortList.add("b_app_key");
        //2.拿到排序好的集合
        List<String> strResult = SortUtil.listSort(paramsSortList);
        //3.拼接请求参数到md5里面
        StringBuilder sigBuilder = new StringBuilder();
        for (String allParam : strResult) {
            if (allParam.equals("b_app_id")) {
                sigBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (allParam.equals("b_token_id")) {
                sigBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (allParam.equals("b_timestamp")) {
                sigBuilder.append("b_timestamp_" + curDateTime + "&");
            } else if (allParam.equals("b_nonce")) {
                sigBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (allParam.equals("b_version")) {
                sigBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (allParam.equals("b_device_id")) {
                sigBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (allParam.equals("b_app_key")) {
                sigBuilder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String sigResult = sigBuilder.toString().substring(0, sigBuilder.toString().length() - 1);

        //4.设置参数
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", curDateTime);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sigResult));
        //5.发送请求
        HttpClientUtils.getLetaoZoneInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Parse errors are swallowed, leaving the wheels as they were. Opening the
                    // picker later requests the regions again as long as nothing is cached.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    List<Province> provinceList = JSON.parseArray(response.data, Province.class);
                    handleAllRegion(provinceList);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                }
            }

            // Network failure is silent, and the region wheels stay empty until the picker retries
            // through readAllRegion.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Prefers the cached region tree. Every opening of the picker resets all three wheels to the
     * first province, its first city and that city's first district.
     */
    private void readAllRegion() {
        List<Province> list = CacheUtil.getCacheProvinceList();
        if (list == null) {
            getLetaoZone();
        } else {
            mProvinceList = list;
            wv_province.setViewAdapter(new ListWheelAdapter<>(mContext, mProvinceList));
            onProvinceSelected(0);
        }
    }

    /**
     * A null list leaves wheels and cache untouched. Otherwise the wheels are filled and the list
     * is cached so later openings skip the request.
     */
    private void handleAllRegion(List<Province> provinceList) {
        if (provinceList == null)
            return;

        mProvinceList = provinceList;
        wv_province.setViewAdapter(new ListWheelAdapter<>(mContext, mProvinceList));
        onProvinceSelected(0);

        CacheUtil.setCacheProvinceList(provinceList);
    }

    /**
     * Out-of-range or -1 clears the province and everything below it. A valid index selects the
     * province and cascades to its first city and that city's first district. For example, index 2
     * gives province 2, then city 0, then district 0. The city adapter is replaced after the
     * cascade, receiving null when no province is chosen.
     */
    private void onProvinceSelected(int index) {
        if (mProvinceList == null || index == -1 || index >= mProvinceList.size()) {
            wv_province.setCurrentItem(-1);
            mProvince = null;
            mCityList = null;
            onCitySelected(-1);
        } else {
            wv_province.setCurrentItem(index);
            mProvince = mProvinceList.get(index);
            mCityList = mProvince.items;
            onCitySelected(0);
        }
        wv_city.setViewAdapter(new ListWheelAdapter<>(mContext, mCityList));
    }

    /**
     * Same cascade one level down. A missing city clears the district list and mDistrict, and the
     * district adapter is then replaced to match.
     */
    private void onCitySelected(int index) {
        if (mCityList == null || index == -1 || index >= mCityList.size()) {
            wv_city.setCurrentItem(-1);
            mCity = null;
            mDistrictList = null;
            onDistrictSelected(-1);
        } else {
            wv_city.setCurrentItem(index);
            mCity = mCityList.get(index);
            mDistrictList = mCity.items;
            onDistrictSelected(0);
        }
        wv_district.setViewAdapter(new ListWheelAdapter<>(mContext, mDistrictList));
    }

    /**
     * A valid index only moves the wheel. mDistrict keeps its old value until the finish button
     * reads the wheel, and is cleared here only when the index or list is unusable.
     */
    private void onDistrictSelected(int index) {
        if (mDistrictList == null || index == -1 || index >= mDistrictList.size()) {
            wv_district.setCurrentItem(-1);
            mDistrict = null;
        } else {
            wv_district.setCurrentItem(index);
        }
    }

    /**
     * Turning an upper wheel re-cascades the wheels below it to their first entries. Turning the
     * district wheel only moves it.
     */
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
            default:
                break;
        }
    }

    /**
     * Reload repeats only the detail request. The region tree keeps its own retry on the next
     * opening of the picker.
     */
    @Override
    public void onClickReload() {
        getYaoYaoCheDetail();//重新加载
    }
}
