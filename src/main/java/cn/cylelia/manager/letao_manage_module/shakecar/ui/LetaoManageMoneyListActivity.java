/*
 * Lists fund transactions page by page with a type filter, and opens
 * LetaoManageMoneyDetailActivity for a tapped row. mStartNum (page) and mTransactionType (filter)
 * are shared state read by getMoneyDetail, which signs both values and posts them through
 * HttpClientUtils.getAdvancesBalanceInfo. Pull-down, the type picker and reload reset the page to
 * 1, while pull-up advances it. handleMoneyDetail receives each reply, or null on any failure. It
 * replaces the list on page 1, appends on later pages, or rolls the page number back when a later
 * page fails or comes back empty. Successful replies may update the stored token_id that signs the
 * next request.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageMoneyListAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageMoneyListVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * 资金明细
 */
public class LetaoManageMoneyListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback, LetaoManageMoneyListAdapter.OnAdapterClickListener {

    private TextView tv_category;
    private PullToRefreshListView lv_money_content;

    /**
     * 1-based page number sent as page_no; incremented before a pull-up request and decremented
     * again in handleMoneyDetail when that page yields nothing.
     */
    private int mStartNum = 1;
    //0全部交易1 充值 设备预付款2 娱乐设备 退款 3购买娱乐设备
    private int mTransactionType = 0;

    /**
     * Picker entries filled once by transactionTypeData; each Value must parse as an int because
     * the picker callback passes it to Integer.parseInt.
     */
    private List<SelectItemVO> transactionLists = new ArrayList<>();
    private LoadingView mLoadingView;
    private LetaoManageMoneyListAdapter mAdapter;
    /**
     * Rows currently shown: replaced by the page-1 list and extended by later pages.
     */
    private List<LetaoManageMoneyListVO> mBeans = new ArrayList<>();
    private Random random = new SecureRandom();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_manage_money_list);
        init();
        // Fills the picker entries before any tap on the category view can open the picker, whose
        // method returns early on an empty list.
        transactionTypeData();
        getMoneyDetail(true);
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("资金明细");

        tv_category = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_money_detail_category);
        tv_category.setOnClickListener(this);

        lv_money_content = (PullToRefreshListView) findViewById(R.id.lv_letao_manage_shake_car_manage_money_detail);

        // BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        lv_money_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_money_content.setOnRefreshListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft://返回
                finish();
                break;
            case R.id.tv_letao_manage_shake_car_manage_money_detail_category:
                showTransactionTypeDialog(transactionLists);
                break;
        }
    }

    private void transactionTypeData() {
        SelectItemVO selectItemVO = new SelectItemVO();
        selectItemVO.Key = "全部交易";
        selectItemVO.Value = "0";

        SelectItemVO selectItemVO1 = new SelectItemVO();
        selectItemVO1.Key = "充值设备预付款";
        selectItemVO1.Value = "1";

        SelectItemVO selectItemVO2 = new SelectItemVO();
        selectItemVO2.Key = "娱乐设备退款";
        selectItemVO2.Value = "2";

        SelectItemVO selectItemVO3 = new SelectItemVO();
        selectItemVO3.Key = "购买娱乐设备";
        selectItemVO3.Value = "3";

        transactionLists.add(selectItemVO);
        transactionLists.add(selectItemVO1);
        transactionLists.add(selectItemVO2);
        transactionLists.add(selectItemVO3);
    }

    private void showTransactionTypeDialog(List<SelectItemVO> lists) {
        if (lists.isEmpty())
            return;
        final SinglePicker<SelectItemVO> picker = new SinglePicker<SelectItemVO>(this, lists);
        picker.setCanceledOnTouchOutside(false);
        // The picker opens on the first entry each time, whatever type is currently applied.
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setTopLineColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelTextColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelPressedTextColor(getResources().getColor(R.color.back_line_color));
        picker.setSubmitTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setSubmitPressedTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerThick((float) 0.3);
        picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
        picker.setCanceledOnTouchOutside(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int position, SelectItemVO item) {
                // Changing the filter restarts at page 1, so the reply replaces the list instead
                // of being appended; false keeps the full-screen loading view hidden.
                mTransactionType = Integer.parseInt(item.Value);
                tv_category.setText(item.Key);
                mStartNum = 1;
                getMoneyDetail(false);
            }
        });
        picker.show();
    }


    @Override
    public void itemClick(LetaoManageMoneyListVO item) {
        Intent intent = new Intent(this, LetaoManageMoneyDetailActivity.class);
        // LetaoManageMoneyDetailActivity reads this key and uses it as the Id it signs and posts.
        intent.putExtra("itemId", item.Id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Page 1 makes handleMoneyDetail rebuild the adapter with the fresh list.
        mStartNum = 1;
        getMoneyDetail(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before the request so page_no names the next page. For example, from page 2 a
        // pull-up asks for page 3; if page 3 is empty the toast shows and mStartNum returns to 2,
        // so the next pull-up asks for page 3 again.
        mStartNum++;
        getMoneyDetail(false);
    }

    //呈现列表
    private void handleMoneyDetail(List<LetaoManageMoneyListVO> lists) {
        // Runs first on every outcome, so the pull indicator stops even on failure.
        lv_money_content.onRefreshComplete();
        if (lists == null) {
            // A failed later page only rolls the page number back; the rows already shown stay and
            // no failure view appears.
            if (mStartNum > 1) {
                mStartNum--;
                return;
            }
            mLoadingView.loadFailedsetContent();
            return;
        }
        // An empty first page is treated like a failure and shows the failed state, which offers
        // reload.
        if (mStartNum == 1) {
            if (lists.size() == 0) {
                mLoadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (lists.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                mStartNum--;
                return;
            }
        }

        if (mStartNum == 1) {
            // The returned list itself becomes mBeans, and later pages are added to it before
            // notifyDataSetChanged.
            mBeans = lists;
            mAdapter = new LetaoManageMoneyListAdapter(mContext, mBeans);
            lv_money_content.setAdapter(mAdapter);
            mAdapter.setOnAdapterClickListener(this);
        } else {
            mBeans.addAll(lists);
            mAdapter.notifyDataSetChanged();
        }
        mLoadingView.loadSuccess();
    }

    private void getMoneyDetail(final boolean load) {
        // Page number and type are read during this call, so the signed string and the body carry
        // the values current when the request starts.
        final String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String b_timestamp = sdfYear.format(date);

        List<String> liststr = new ArrayList<>();
        liststr.add("b_app_id");
        liststr.add("b_token_id");
        liststr.add("b_timestamp");
        liststr.add("b_nonce");
        liststr.add("b_version");
        liststr.add("b_device_id");
        liststr.add("b_app_key");

        // The two query keys are signed together with the shared keys; the loop below needs a
        // branch for each.
        liststr.add("page_no");
        liststr.add("Type");

        // This order fixes the segment order of the string that b_sign is computed over.
        List<String> sortedStr = SortUtil.listSort(liststr);

        StringBuilder temp = new StringBuilder();
        for (String str : sortedStr) {
            if (str.equals("b_app_id"))
                temp.append("b_app_id_APP_ID_PLACEHOLDER&");
            else if (str.equals("b_token_id"))
                temp.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            else if (str.equals("b_timestamp"))
                temp.append("b_timestamp_" + b_timestamp + "&");
            else if (str.equals("b_nonce"))
                temp.append("b_nonce_" + b_nonce + "&");
            else if (str.equals("b_version"))
                temp.append("b_version_" + AppConfig.APP_VERSION + "&");
            else if (str.equals("b_device_id"))
                temp.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            else if (str.equals("b_app_key"))
                temp.append("b_app_key_APP_KEY_PLACEHOLDER&");
            else if (str.equals("page_no"))
                temp.append("page_no_" + mStartNum + "&");
            else if (str.equals("Type"))
                temp.append("Type_" + mTransactionType + "&");
        }
        // Drops the final '&'; a string ending in "Type_1&" ends in "Type_1" after this.
        String md5Source = temp.toString().substring(0, temp.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        // Of the shared signed keys, only token, timestamp, nonce and the signature are added
        // here; the app id, version, device id and app key enter only the signature.
        params.addBodyParameter("b_sign", MD5Util.MD5(md5Source));

        params.addBodyParameter("page_no", String.valueOf(mStartNum));
        params.addBodyParameter("Type", String.valueOf(mTransactionType));


        HttpClientUtils.getAdvancesBalanceInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (load) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // parseArray expects data to be a JSON array; any parse error or null response
                    // throws into the catch, which treats the reply as a failure for the current
                    // page.
                    List<LetaoManageMoneyListVO> beans = JSON.parseArray(response.data, LetaoManageMoneyListVO.class);
                    handleMoneyDetail(beans);
                    // Stored after handling, so the next page request signs with the newest token;
                    // an empty token keeps the stored one.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleMoneyDetail(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleMoneyDetail(null);
            }
        });
    }

    @Override
    public void onClickReload() {
        // Reload restarts from page 1 and, by passing true, shows the loading view during the
        // request.
        mStartNum = 1;
        getMoneyDetail(true);
    }
}
