/*
 * Lets the user edit a fund-detail list filter and hands it back to the caller. The current filter
 * (direction, fund category, sub-category and date) arrives as intent extras and is returned under
 * the same keys with RESULT_OK. Category options are fetched quietly at startup, and sub-category
 * options are fetched each time that field is tapped. Both requests sign the same way: sorted
 * parameter names become name_value pairs joined by '&', which are MD5-hashed and sent as b_sign.
 * The selected codes and texts live in the String fields, which the radio group, the picker
 * callbacks and the confirm handler all share.
 */
package cn.cylelia.manager.letao_module.sft.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreFundTypeVO;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Describe:乐淘资金明细筛选页面
 */
public class MoneyListFilterActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The three buttons map to direction codes "0", "1" and "2" in onCheckedChanged.
     */
    private RadioGroup rg_filter;
    private RadioButton rb_all, rb_sr, rb_zc;
    /**
     * 筛选--资金类型TextView
     */
    private TextView tv_zjlx, tv_zjlx_small;
    /**
     * 交易时间TextView
     */
    private TextView tv_data;

    /**
     * Replaced with a new popup on every tap of the date field.
     */
    private PopSelectDate mSelectDataPop;
    /**
     * The category picker is null until the first category fetch succeeds, and onClick uses that
     * null to decide whether to fetch again. The sub-category picker is rebuilt on every fetch.
     */
    private SinglePicker mChooseMoneyTypePop, mChooseSmallMoneyTypePop;
    /**
     * These are the backing lists for the two pickers. They are cleared and refilled on each fetch
     * rather than replaced.
     */
    private List<SelectItemVO> mMoneyTypeList = new ArrayList<>(), mSmallMoneyTypeList = new ArrayList<>();
    /**
     * Codes and display texts are kept in pairs. Each one starts as "" (direction as "0"), and
     * confirm returns whatever is held here, so a field the user never touches comes back as "".
     */
    private String mDetailType = "0", mSelectMoneyType = "", mSelectMoneyTypeText = "", mSmallMoneyType = "", mSmallMoneyTypeText = "", mSelectData = "";

    /**
     * Used only to draw the single-digit nonce.
     */
    private Random random = new SecureRandom();
    /**
     * Produces the 14-digit local timestamp that is both signed and sent as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Builds the screen from the layout, then restores the caller's filter and starts the category
     * prefetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_list_filter);
        init();
    }

    private void init() {
        rg_filter = (RadioGroup) findViewById(R.id.rg_money_list_filter);
        // The listener is attached before the extras are applied, so each setChecked below also
        // runs onCheckedChanged and rewrites mDetailType as a single digit.
        rg_filter.setOnCheckedChangeListener(this);
        rb_all = (RadioButton) findViewById(R.id.rb_money_list_filter_all);
        rb_sr = (RadioButton) findViewById(R.id.rb_money_list_filter_sr);
        rb_zc = (RadioButton) findViewById(R.id.rb_money_list_filter_zc);
        tv_zjlx = (TextView) findViewById(R.id.tv_money_list_filter_zjlx);
        tv_zjlx.setOnClickListener(this);
        tv_zjlx_small = (TextView) findViewById(R.id.tv_money_list_filter_zjlx_small);
        tv_zjlx_small.setOnClickListener(this);
        tv_data = (TextView) findViewById(R.id.tv_money_list_filter_jysj);
        tv_data.setOnClickListener(this);
        findViewById(R.id.tv_money_list_filter_cancel).setOnClickListener(this);
        findViewById(R.id.tv_money_list_filter_confirm).setOnClickListener(this);

        Intent mIntent = getIntent();
        String detail_type = mIntent.getStringExtra("detail_type");
        String select_money_type = mIntent.getStringExtra("select_money_type");
        String select_money_type_text = mIntent.getStringExtra("select_money_type_text");
        String select_small_money_type = mIntent.getStringExtra("select_small_money_type");
        String select_small_money_type_text = mIntent.getStringExtra("select_small_money_type_text");
        String select_data = mIntent.getStringExtra("select_data");

        if (!TextUtils.isEmpty(detail_type)) {
            mDetailType = detail_type;
            // The check uses contains rather than equals and tests "0" first. For example, "10"
            // checks All, the listener then sets mDetailType to "0", and "12" ends up as "1". A
            // value holding none of the three digits checks no button and is kept unchanged.
            if (mDetailType.contains("0"))
                rb_all.setChecked(true);
            else if (mDetailType.contains("1"))
                rb_sr.setChecked(true);
            else if (mDetailType.contains("2"))
                rb_zc.setChecked(true);
        } else {
            // A missing or empty extra falls back to All.
            mDetailType = "0";
            rb_all.setChecked(true);
        }

        // The text extra is applied only when its code is non-empty, so a label never appears
        // without a code.
        if (!TextUtils.isEmpty(select_money_type)) {
            mSelectMoneyType = select_money_type;
            mSelectMoneyTypeText = select_money_type_text;
            tv_zjlx.setText(mSelectMoneyTypeText);
        }

        if (!TextUtils.isEmpty(select_small_money_type)) {
            mSmallMoneyType = select_small_money_type;
            mSmallMoneyTypeText = select_small_money_type_text;
            tv_zjlx_small.setText(mSmallMoneyTypeText);
        }

        // The date string is shown exactly as the caller passed it.
        if (!TextUtils.isEmpty(select_data)) {
            mSelectData = select_data;
            tv_data.setText(mSelectData);
        }

        // The prefetch passes false, so it shows no loading dialog and no error toast. If it
        // fails, the first tap on the category field fetches again.
        getPromotionMoneyView(false);
    }

    /**
     * Dispatches taps on the cancel, confirm, category, sub-category and date views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_money_list_filter_cancel:
                onBackPressed();
                break;
            // Confirm returns all six values, including empty ones, under the same extra keys that
            // init reads.
            case R.id.tv_money_list_filter_confirm:
                Intent mIntent = new Intent();
                mIntent.putExtra("detail_type", mDetailType);
                mIntent.putExtra("select_money_type", mSelectMoneyType);
                mIntent.putExtra("select_money_type_text", mSelectMoneyTypeText);
                mIntent.putExtra("select_small_money_type", mSmallMoneyType);
                mIntent.putExtra("select_small_money_type_text", mSmallMoneyTypeText);
                mIntent.putExtra("select_data", mSelectData);
                setResult(RESULT_OK, mIntent);
                finishWithBottom();
                break;
            // If the prefetch failed or has not finished, this tap fetches with the picker
            // enabled. Otherwise the picker already built is shown again.
            case R.id.tv_money_list_filter_zjlx:
                if (mChooseMoneyTypePop == null) {
                    getPromotionMoneyView(true);
                } else {
                    mChooseMoneyTypePop.show();
                }
                break;
            // A category must be chosen first. When the category code is "0", tapping does
            // nothing.
            case R.id.tv_money_list_filter_zjlx_small:
                if (TextUtils.isEmpty(mSelectMoneyType)) {
                    ToastUtil.showText(mContext, "请选择资金大类型");
                } else if (!"0".equals(mSelectMoneyType)) {
                    getSmallMoneyType(mSelectMoneyType);
                }
                break;
            case R.id.tv_money_list_filter_jysj:
                showSelectDataPop();
                break;
        }
    }

    /**
     * The only place where mDetailType changes after init.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_money_list_filter_all:
                mDetailType = "0";
                break;
            case R.id.rb_money_list_filter_sr:
                mDetailType = "1";
                break;
            case R.id.rb_money_list_filter_zc:
                mDetailType = "2";
                break;
        }
    }

    /**
     * Turns the category beans into picker items and builds a fresh picker. A null or empty list
     * gives a picker with no items.
     */
    private void initMoneyTypeData(List<LetaoStoreFundTypeVO.MoneyTypesBean> data, boolean isShowPop) {
        mMoneyTypeList.clear();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                LetaoStoreFundTypeVO.MoneyTypesBean c = data.get(i);
                SelectItemVO vo = new SelectItemVO();
                // The bean's value becomes the displayed Key and its key becomes the Value code,
                // and the pick listener reads them back in that same order.
                vo.Key = c.value;
                vo.Value = c.key;
                mMoneyTypeList.add(vo);
            }
        }
        mChooseMoneyTypePop = new SinglePicker<SelectItemVO>(this, mMoneyTypeList);
        mChooseMoneyTypePop.setPickerStyle(1);
        mChooseMoneyTypePop.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            public void onItemPicked(int index, SelectItemVO item) {
                mSelectMoneyType = item.Value;
                mSelectMoneyTypeText = item.Key;
                tv_zjlx.setText(mSelectMoneyTypeText);
                // Picking a category resets the sub-category to code "0" with its label, because a
                // sub-category chosen earlier belonged to the old category.
                mSmallMoneyType = "0";
                mSmallMoneyTypeText = "全部";
                tv_zjlx_small.setText(mSmallMoneyTypeText);
            }
        });
        // The picker is shown only when the fetch came from a tap. The startup prefetch only
        // builds it.
        if (isShowPop)
            mChooseMoneyTypePop.show();
    }

    /**
     * Same conversion as for categories, except that the picker is always shown, because this is
     * only reached from a tap.
     */
    private void initSmallMoneyTypeData(List<LetaoStoreFundTypeVO.MoneyTypesBean> data) {
        mSmallMoneyTypeList.clear();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                LetaoStoreFundTypeVO.MoneyTypesBean c = data.get(i);
                SelectItemVO vo = new SelectItemVO();
                vo.Key = c.value;
                vo.Value = c.key;
                mSmallMoneyTypeList.add(vo);
            }
        }
        mChooseSmallMoneyTypePop = new SinglePicker<SelectItemVO>(this, mSmallMoneyTypeList);
        mChooseSmallMoneyTypePop.setPickerStyle(1);
        mChooseSmallMoneyTypePop.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            public void onItemPicked(int index, SelectItemVO item) {
                mSmallMoneyType = item.Value;
                mSmallMoneyTypeText = item.Key;
                tv_zjlx_small.setText(mSmallMoneyTypeText);
            }
        });
        mChooseSmallMoneyTypePop.show();
    }

    /**
     * 显示日期选择器
     */
    private void showSelectDataPop() {
        // Builds a new popup each time, so no earlier popup state carries over.
        mSelectDataPop = new PopSelectDate(mContext, 1, 1);
        mSelectDataPop.setOnSelectDatePopListener(new PopSelectDate.OnSelectDatePopListener() {
            @Override
            public void onSelectDatePopClick(String year, String month, String day, int date_type, int select_data_type) {
                // The three parts are joined with '-' exactly as the popup supplies them. For
                // example, Y, M and D become "Y-M-D", and no padding is added here.
                mSelectData = year + "-" + month + "-" + day;
                tv_data.setText(mSelectData);
            }
        });
        mSelectDataPop.showPopupWindow();
    }

    /**
     * Back closes the screen without calling setResult, so the caller gets RESULT_CANCELED and
     * keeps its old filter.
     */
    @Override
    public void onBackPressed() {
        finishWithBottom();
    }

    /**
     * 获取筛选类型
     */
    private void getPromotionMoneyView(final boolean isShowPop) {
        // The nonce is a one-character string from "0" to "9".
        String nonce = String.valueOf(random.nextInt(10));
        Date mDate = new Date();
        String timestamp = sdfYear.format(mDate);

        // These names are signed. The order of the pairs comes from signList, not from the order
        // in which they are added here.
        List<String> arrayList = new ArrayList<>();
        arrayList.add("b_app_id");
        arrayList.add("b_token_id");
        arrayList.add("b_timestamp");
        arrayList.add("b_nonce");
        arrayList.add("b_version");
        arrayList.add("b_device_id");
        arrayList.add("b_app_key");
        arrayList.add("storeMoneyType");
        List<String> signList = SortUtil.listSort(arrayList);

        // Each name becomes "name_value&". App id, app key and storeMoneyType are fixed literals,
        // the token is read fresh from SharePre, and version and device id come from static
        // fields.
        StringBuilder signSource = new StringBuilder();
        for (String value : signList) {
            if (value.equals("b_app_id"))
                signSource.append("b_app_id_YOUR_APP_ID&");
            else if (value.equals("b_token_id"))
                signSource.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            else if (value.equals("b_timestamp"))
                signSource.append("b_timestamp_").append(timestamp).append("&");
            else if (value.equals("b_nonce"))
                signSource.append("b_nonce_").append(nonce).append("&");
            else if (value.equals("b_version"))
                signSource.append("b_version_").append(AppConfig.APP_VERSION).append("&");
            else if (value.equals("b_device_id"))
                signSource.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
            else if (value.equals("b_app_key"))
                signSource.append("b_app_key_YOUR_APP_KEY&");
            else if (value.equals("storeMoneyType"))
                signSource.append("storeMoneyType_2&");
        }
        // Drops the final '&'. For example, "b_nonce_7&b_timestamp_T&" becomes
        // "b_nonce_7&b_timestamp_T".
        String serialize = signSource.toString().substring(0, signSource.toString().length() - 1);

        // The body carries the token, timestamp, nonce, signature and storeMoneyType. The values
        // used here must match the ones signed above.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(serialize));
        params.addBodyParameter("storeMoneyType", "2");

        HttpClientUtils.getPromotionMoneyView(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // A loading dialog appears only for tap-triggered fetches.
                if (isShowPop) {
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Dismissing first closes the dialog before parsing, which may throw.
                    dismissLD();
                    Response s = JSON.parseObject(responseInfo.result, Response.class);
                    // The data field is itself a JSON string holding an object with moneyTypes. A
                    // null response or a null object throws and is caught below.
                    LetaoStoreFundTypeVO instance = JSON.parseObject(s.data, LetaoStoreFundTypeVO.class);
                    initMoneyTypeData(instance.moneyTypes, isShowPop);
                    // The refreshed token is stored so that the next signature and body use it.
                    if (!TextUtils.isEmpty(s.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", s.token_id);
                } catch (Exception e) {
                    // A failed prefetch stays silent. The picker remains null, so the next tap
                    // fetches again and shows errors.
                    dismissLD();
                    if (isShowPop)
                        ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            // A network failure gives no toast in either mode and leaves the picker as it was.
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }

    /**
     * 获取资金细分类型
     */
    private void getSmallMoneyType(String typeId) {
        // Signs and sends exactly as the category fetch does, with typeId added.
        String nonce = String.valueOf(random.nextInt(10));
        Date mDate = new Date();
        String timestamp = sdfYear.format(mDate);

        List<String> arrayList = new ArrayList<>();
        arrayList.add("b_app_id");
        arrayList.add("b_token_id");
        arrayList.add("b_timestamp");
        arrayList.add("b_nonce");
        arrayList.add("b_version");
        arrayList.add("b_device_id");
        arrayList.add("b_app_key");
        arrayList.add("storeMoneyType");
        // typeId is both signed here and sent in the body below, with the same value.
        arrayList.add("typeId");
        List<String> signList = SortUtil.listSort(arrayList);

        StringBuilder signSource = new StringBuilder();
        for (String value : signList) {
            if (value.equals("b_app_id"))
                signSource.append("b_app_id_YOUR_APP_ID&");
            else if (value.equals("b_token_id"))
                signSource.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            else if (value.equals("b_timestamp"))
                signSource.append("b_timestamp_").append(timestamp).append("&");
            else if (value.equals("b_nonce"))
                signSource.append("b_nonce_").append(nonce).append("&");
            else if (value.equals("b_version"))
                signSource.append("b_version_").append(AppConfig.APP_VERSION).append("&");
            else if (value.equals("b_device_id"))
                signSource.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
            else if (value.equals("b_app_key"))
                signSource.append("b_app_key_YOUR_APP_KEY&");
            else if (value.equals("storeMoneyType"))
                signSource.append("storeMoneyType_2&");
            else if (value.equals("typeId"))
                signSource.append("typeId_").append(typeId).append("&");
        }
        String serialize = signSource.toString().substring(0, signSource.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(serialize));
        params.addBodyParameter("storeMoneyType", "2");
        params.addBodyParameter("typeId", typeId);

        // This is always triggered by a tap, so the loading dialog is always shown.
        HttpClientUtils.getSmallMoneyType(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response s = JSON.parseObject(responseInfo.result, Response.class);
                    // Here data is a JSON array of beans rather than an object that wraps them.
                    List<LetaoStoreFundTypeVO.MoneyTypesBean> instance = JSON.parseArray(s.data, LetaoStoreFundTypeVO.MoneyTypesBean.class);
                    initSmallMoneyTypeData(instance);
                    if (!TextUtils.isEmpty(s.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", s.token_id);
                } catch (Exception e) {
                    // The dialog was already dismissed at the top of the try block, so only the
                    // toast is needed.
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the previous sub-category picker is left unchanged and not shown.
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }
}
