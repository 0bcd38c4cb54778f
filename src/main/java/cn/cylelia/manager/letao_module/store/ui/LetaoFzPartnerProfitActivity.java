/*
 * Shows partner-development commission: a header with two counts and two amounts, and under it a
 * paged single-column list of detail rows. mFromType, read from the launching intent, chooses the
 * header background and which of two HttpClientUtils endpoints is called. Both callbacks parse the
 * same LetaoFzPartnerProfitVO shape, fill the header from PartnerProfit and pass
 * PartnerProfitDetail to handleResponse. The filter screen works with the codes "1" and "2", which
 * this class maps to and from the "day" and "month" values it signs and sends. A token_id in the
 * reply is stored for later signed requests.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.ui.LetaoFormCenterFilterActivity;
import cn.cylelia.manager.letao_module.store.adapter.LetaoFzPartnerProfitAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoFzPartnerProfitVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 发展合伙人佣金界面
 */
public class LetaoFzPartnerProfitActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback {

    private PullToRefreshGridView gv_content;
    private TextView tv_fc_right_money;
    private TextView tv_fcdkjq_count;
    private TextView tv_fc_left_moeny;
    private TextView tv_ycjq_count;
    /**
     * Detail rows shown by the adapter; replaced by the parsed list on page 1 and appended to on
     * later pages.
     */
    private List<LetaoFzPartnerProfitVO.PartnerProfitDetailBean> mBeans = new ArrayList<LetaoFzPartnerProfitVO.PartnerProfitDetailBean>();
    private LetaoFzPartnerProfitAdapter mAdpater;
    /**
     * 1-based page sent as Index and read again in handleResponse to choose between replacing and
     * appending.
     */
    private int mStartNum = 1;
    /**
     * Empty until the filter screen returns "1" or "2", then "day" or "month".
     */
    private String mSearchType = "";
    /**
     * Date text from the filter screen, signed and sent unchanged as SearchDate.
     */
    private String mSearchDate = "";
    private LoadingView loadingView;
    private Random random = new Random();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Taken from the fromtpe extra with default 1: 1 selects getDevelopmentPartnerDetail, any
     * other value selects getLeTaoProfitSharingPromotionHHR, and 0 also changes the header
     * background.
     */
    private int mFromType;
    private LinearLayout ll_header_bg;
    private TextView tv_btnRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_fz_partner_profit);
        mFromType = getIntent().getIntExtra("fromtpe", 1);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("发展合伙人佣金");
        tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setVisibility(View.VISIBLE);
        tv_btnRight.setOnClickListener(this);
        tv_btnRight.setText("筛选");

        ll_header_bg = (LinearLayout) findViewById(R.id.ll_letao_fz_partner_profit_header_bg);
        tv_ycjq_count = (TextView) findViewById(R.id.tv_store_promotion_result_ycjq_count);
        tv_fc_left_moeny = (TextView) findViewById(R.id.tv_store_promotion_result_fc_left_moeny);
        tv_fcdkjq_count = (TextView) findViewById(R.id.tv_store_promotion_result_fcdkjq_count);
        tv_fc_right_money = (TextView) findViewById(R.id.tv_store_promotion_result_fc_right_money);

        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
//        添加上下拉刷新
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        //GridView设置为单列
        gv_content.getRefreshableView().setNumColumns(1);

        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        loadingView.setLoadCallback(this);

        // Only mode 0 changes the header background; other modes keep the layout's own.
        if (mFromType == 0) {
            ll_header_bg.setBackgroundResource(R.drawable.bg_login_out);
        }

        // The first load passes true so the loading view shows its loading state.
        getDevelopmentPartnerDetail(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight:
                // Maps the stored type back to the filter screen's codes: day to 1, month to 2,
                // anything else to an empty string.
                String typeStr = "";
                if ("day".equals(mSearchType)) {
                    typeStr = "1";
                } else if ("month".equals(mSearchType)) {
                    typeStr = "2";
                }
                Intent intent = new Intent(mContext, LetaoFormCenterFilterActivity.class);
                // The mode and the current choice are forwarded; the result returns to
                // onActivityResult under request code 1001.
                intent.putExtra("fromtpe", mFromType);
                intent.putExtra("filter_type", typeStr);
                intent.putExtra("filter_data", mSearchDate);
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads page 1 without switching the loading view to its loading state.
        mStartNum = 1;
        getDevelopmentPartnerDetail(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page before the request; handleResponse steps it back if the request fails.
        mStartNum += 1;
        getDevelopmentPartnerDetail(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Only codes 1 and 2 change mSearchType; with any other code the previous type
                    // stays while the date is still replaced.
                    String filter_type = data.getStringExtra("filter_type");
                    mSearchDate = data.getStringExtra("filter_data");

                    if ("1".equals(filter_type)) {
                        mSearchType = "day";
                    } else if ("2".equals(filter_type)) {
                        mSearchType = "month";
                    }
                    // Restarting at page 1 makes handleResponse replace the list instead of
                    // appending.
                    mStartNum = 1;
                    getDevelopmentPartnerDetail(true);
                    break;
            }
        }
    }

    /**
     * A null list means the request or its parsing failed; a failed later page steps mStartNum
     * back so the next pull-up asks for it again, while page 1 stays at 1.
     */
    private void handleResponse(List<LetaoFzPartnerProfitVO.PartnerProfitDetailBean> beans) {
        if (beans == null) {
            if (mStartNum > 1) {
                mStartNum -= 1;
            }
            gv_content.onRefreshComplete();
            loadingView.loadFailedsetContent();
            return;
        }
        // An empty first page is shown through the same failed state as an error. On a later page
        // an empty list shows a toast and then goes on through the normal append path below.
        if (mStartNum == 1) {
            if (beans.size() == 0) {
                gv_content.onRefreshComplete();
                loadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (beans.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }

        // Page 1 gets a new adapter around the returned list; later pages add to the existing list
        // and notify the adapter.
        if (mStartNum == 1) {
            mBeans = beans;
            mAdpater = new LetaoFzPartnerProfitAdapter(mContext, mBeans);
            gv_content.setAdapter(mAdpater);
        } else {
            mBeans.addAll(beans);
            mAdpater.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
    }

    /**
     * 获取发展合伙人佣金
     */
    private void getDevelopmentPartnerDetail(final boolean isload) {
        // The nonce is one random digit from 0 to 9; it and the timestamp are computed once so the
        // signed string and the body carry the same values.
        String nonce = String.valueOf(random.nextInt(10));
        Date now = new Date();
        final String timestamp = sdfYear.format(now);
        // Names of every signed field; this call uses a capital-I Index, and each signed name has
        // to match its body key exactly, character for character.
        List<String> datas = new ArrayList<String>();
        datas.add("b_app_id");
        datas.add("b_token_id");
        datas.add("b_timestamp");
        datas.add("b_nonce");
        datas.add("b_version");
        datas.add("b_device_id");
        datas.add("b_app_key");

        datas.add("Index");
        datas.add("SearchType");
        datas.add("SearchDate");
        // SortUtil.listSort orders the names before the sign string is built.
        List<String> sortList = SortUtil.listSort(datas);
        StringBuilder sb = new StringBuilder();
        // Each name becomes name_value& with the value current at this moment, e.g. Index with
        // mStartNum 3 adds Index_3&, and an unset type adds SearchType_&.
        for (String string : sortList) {
            if (string.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (string.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            }
            //接口自定义参数
            else if (string.equals("Index")) {
                sb.append("Index_" + mStartNum + "&");
            } else if (string.equals("SearchType")) {
                sb.append("SearchType_" + mSearchType + "&");
            } else if (string.equals("SearchDate")) {
                sb.append("SearchDate_" + mSearchDate + "&");
            }
        }
        // Drops the trailing & before hashing; the list always has 10 names, so the builder is
        // never empty here.
        sb = new StringBuilder(sb.substring(0, sb.toString().length() - 1));

        // This body holds the token, timestamp, nonce and MD5 sign plus the three signed custom
        // values; app id, version, device id and app key are not added to params here and only
        // enter the signed string.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sb.toString()));

        params.addBodyParameter("Index", String.valueOf(mStartNum));
        params.addBodyParameter("SearchType", mSearchType);
        params.addBodyParameter("SearchDate", mSearchDate);

        // Both branches send the same params and handle the reply the same way; only the endpoint
        // depends on mFromType.
        if (1 == mFromType) {
            HttpClientUtils.getDevelopmentPartnerDetail(mContext, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    // isload decides whether the loading view shows its loading state; pull
                    // refreshes pass false.
                    if (isload) {
                        loadingView.loading();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        Response data = JSON.parseObject(responseInfo.result, Response.class);
                        // 只记录业务数据，不记录返回的token
                        LogUtil.e("myapp", "getDevelopmentPartnerDetail==" + data.data);
                        // The data field is parsed a second time into the profit object. A missing
                        // PartnerProfit throws before any setText, so the header keeps its
                        // previous values and the catch reports a failure.
                        LetaoFzPartnerProfitVO profitVO = JSON.parseObject(data.data, LetaoFzPartnerProfitVO.class);
                        // Each number is turned into text by concatenating an empty string.
                        tv_ycjq_count.setText(profitVO.PartnerProfit.OnePaymentCount + "");
                        tv_fc_left_moeny.setText(profitVO.PartnerProfit.OnePaymentProfit + "");
                        tv_fcdkjq_count.setText(profitVO.PartnerProfit.GradedDeductionCount + "");
                        tv_fc_right_money.setText(profitVO.PartnerProfit.GradedDeductionProfit + "");
                        handleResponse(profitVO.PartnerProfitDetail);

                        // A non-empty token_id replaces the stored token, which the next request
                        // both signs and sends.
                        if (!TextUtils.isEmpty(data.token_id)) {
                            SharePre.getInstance(mContext).setValue("token_id", data.token_id);
                        }
                    } catch (Exception e) {
                        handleResponse(null);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Network failures take the same path as a null list.
                    handleResponse(null);
                }
            });
        } else {
            // Any mode other than 1 reaches this endpoint, with the same parsing and header
            // filling as above.
            HttpClientUtils.getLeTaoProfitSharingPromotionHHR(mContext, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    if (isload) {
                        loadingView.loading();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        Response data = JSON.parseObject(responseInfo.result, Response.class);
                        // 只记录业务数据，不记录返回的token
                        LogUtil.e("myapp", "getDevelopmentPartnerDetail==" + data.data);
                        LetaoFzPartnerProfitVO profitVO = JSON.parseObject(data.data, LetaoFzPartnerProfitVO.class);
                        tv_ycjq_count.setText(profitVO.PartnerProfit.OnePaymentCount + "");
                        tv_fc_left_moeny.setText(profitVO.PartnerProfit.OnePaymentProfit + "");
                        tv_fcdkjq_count.setText(profitVO.PartnerProfit.GradedDeductionCount + "");
                        tv_fc_right_money.setText(profitVO.PartnerProfit.GradedDeductionProfit + "");
                        // The header is already filled before the rows reach handleResponse, so it
                        // shows the latest totals even when the row list is empty.
                        handleResponse(profitVO.PartnerProfitDetail);

                        if (!TextUtils.isEmpty(data.token_id)) {
                            SharePre.getInstance(mContext).setValue("token_id", data.token_id);
                        }
                    } catch (Exception e) {
                        handleResponse(null);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Network failures take the same path as a null list.
                    handleResponse(null);
                }
            });
        }
    }

    @Override
    public void onClickReload() {
        // Reload from the loading view restarts at page 1 and shows the loading state.
        mStartNum = 1;
        getDevelopmentPartnerDetail(true);
    }
}
