/*
 * Shows ad click totals and income totals, plus one filtered period once the user has chosen a
 * search. On open and on reload it queries without a search. The title bar's right button opens a
 * filter screen, and that screen's result sets the search type and key and runs the query again in
 * search mode. Each query signs its parameters, shows the loading view while it waits, and passes
 * the parsed reply to handleResponse, which fills the views or shows the failed state. A token in
 * a reply replaces the stored one.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.bean.LetaoAdvVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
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
 * 
 * @Description: 广告收入明细
 */
public class LetaoAdvActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {

    private ImageView iv_btnRight;
    private TextView tv_adv_all_dj, tv_adv_all_sr, tv_time, tv_show_dj, tv_show_sr;
    private LinearLayout ll_content;

    /**
     * Its reload callback is this activity's onClickReload.
     */
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_adv);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("广告收入明细");
        iv_btnRight = ((ImageView) findViewById(R.id.titlebarCommon_iv_btnRight));
        iv_btnRight.setImageResource(R.drawable.ic_letao_bill_list_titlebar_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);

        tv_adv_all_dj = (TextView) findViewById(R.id.tv_letao_adv_all_dj);
        tv_adv_all_sr = (TextView) findViewById(R.id.tv_letao_adv_all_sr);

        tv_time = (TextView) findViewById(R.id.tv_letao_adv_time);
        tv_show_dj = (TextView) findViewById(R.id.tv_letao_adv_show_dj);
        tv_show_sr = (TextView) findViewById(R.id.tv_letao_adv_show_sr);

        ll_content = (LinearLayout) findViewById(R.id.ll_letao_adv_content);

        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        loadingView.setLoadCallback(this);

        // On the first query the search fields are still empty, so SearchCode and SearchKey are
        // sent as empty strings.
        adZoneaEffect(false);
    }

    /**
     * mSeachTime is sent as SearchKey and mTvSeachTime is only displayed. mSeachType is "day" or
     * "month", is sent as SearchCode, and stays empty until a filter returns.
     */
    private String mSeachTime = "";
    private String mTvSeachTime = "";
    private String mSeachType = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:

                // Turns the search type back into the filter screen's codes so it opens preset:
                // "day" gives "1", "month" gives "2", anything else gives "".
                String st = "";
                if ("day".equals(mSeachType)) {
                    st = "1";
                } else if ("month".equals(mSeachType)) {
                    st = "2";
                }

                Intent intent = new Intent(mContext, LetaoFormCenterFilterActivity.class);
                intent.putExtra("filter_type", st);
                intent.putExtra("filter_data", mSeachTime);
                intent.putExtra("filter_tv_data", mTvSeachTime);
                // Request code 1001 is the only one onActivityResult handles.
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or other result leaves the current search untouched.
        if (Activity.RESULT_OK == resultCode && 1001 == requestCode) {
            String filter_type = data.getStringExtra("filter_type");
            String filter_data = data.getStringExtra("filter_data");
            String filter_tv_data = data.getStringExtra("filter_tv_data");

            mSeachTime = filter_data;
            mTvSeachTime = filter_tv_data;

            // A filter_type other than "1" or "2" keeps the previous mSeachType, even though both
            // time values were replaced above.
            if ("1".equals(filter_type)) {
                mSeachType = "day";
            } else if ("2".equals(filter_type)) {
                mSeachType = "month";
            }

            // Searches again only when there is display text. Otherwise the new values are kept,
            // but the shown figures stay as they were.
            if (!TextUtils.isEmpty(mTvSeachTime)) {
                adZoneaEffect(true);
            }
        }
    }

    /**
     * A null vo shows the failed state and leaves the earlier text. Otherwise the totals are
     * always updated, and the period block is shown only for searches.
     */
    private void handleResponse(LetaoAdvVO vo, boolean isSearch) {
        if (vo == null) {
            loadingView.loadFailedsetContent();
            return;
        }

        tv_adv_all_dj.setText(vo.AllCount);
        tv_adv_all_sr.setText(vo.AllMoney);

        if (isSearch) {
            ll_content.setVisibility(View.VISIBLE);

            tv_time.setText(mTvSeachTime);
            tv_show_dj.setText("点击量：" + vo.SearchCount);
            // Status "0" labels the period's income as an estimate; any other status labels it as
            // actual income.
            if ("0".equals(vo.Status)) {
                tv_show_sr.setText("预估广告收入：" + vo.SearchMoney + "元");
            } else {
                tv_show_sr.setText("广告收入：" + vo.SearchMoney + "元");
            }
        } else {
            ll_content.setVisibility(View.GONE);
        }

        loadingView.loadSuccess();
    }

    private Random random = new SecureRandom();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 
     * @Description: 查询广告收入
     */
    private void adZoneaEffect(boolean isSearch) {
        // The nonce is one digit from 0 to 9. The time is 14 digits and is shared by the signature
        // and the body.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String time_str = sdfYear.format(date);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");

        // The three query fields are signed along with the common fields. IsIndex is fixed at "0"
        // in both the signature and the body.
        params.add("SearchCode");
        params.add("IsIndex");
        params.add("SearchKey");

        List<String> sortPrams = SortUtil.listSort(params);

        StringBuilder signB = new StringBuilder();
        // The order comes from SortUtil.listSort, each match adds "name_value&", and unmatched
        // names add nothing.
        for (String p : sortPrams) {
            if (p.equals("b_app_id")) {
                signB.append("b_app_id_YOUR_APP_ID").append("&");
            } else if (p.equals("b_token_id")) {
                String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
                signB.append("b_token_id_" + token_id).append("&");
            } else if (p.equals("b_timestamp")) {
                signB.append("b_timestamp_" + time_str).append("&");
            } else if (p.equals("b_nonce")) {
                signB.append("b_nonce_" + nonce).append("&");

            } else if (p.equals("b_version")) {
                signB.append("b_version_" + AppConfig.APP_VERSION).append("&");
            } else if (p.equals("b_device_id")) {
                signB.append("b_device_id_" + DeviceUtil.DEVICE_ID).append("&");
            } else if (p.equals("b_app_key")) {
                signB.append("b_app_key_YOUR_APP_KEY").append("&");
            } else if (p.equals("IsIndex")) {
                signB.append("IsIndex_" + "0").append("&");
            } else if (p.equals("SearchCode")) {
                signB.append("SearchCode_" + mSeachType).append("&");
            } else if (p.equals("SearchKey")) {
                signB.append("SearchKey_" + mSeachTime).append("&");
            }
        }
        String signstr1 = signB.toString();
        // Drops the final "&", so "x_1&y_2&" becomes "x_1&y_2".
        String signstr = signstr1.substring(0, signstr1.length() - 1);

        RequestParams rp = new RequestParams("UTF-8");
        // Only the token, timestamp, nonce and signature are added here, next to the three query
        // fields.
        rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        rp.addBodyParameter("b_timestamp", time_str);
        rp.addBodyParameter("b_nonce", nonce);
        rp.addBodyParameter("b_sign", MD5Util.MD5(signstr));

        rp.addBodyParameter("SearchCode", mSeachType);
        rp.addBodyParameter("IsIndex", "0");
        rp.addBodyParameter("SearchKey", mSeachTime);

        HttpClientUtils.adZoneaEffect(mContext, rp, new RequestCallBack<String>() {

            // Puts the loading view into its loading state before the reply arrives.
            public void onStart() {
                LetaoAdvActivity.this.loadingView.loading();
            };

            // A network failure and a parse failure both reach handleResponse with null, so both
            // show the same failed state.
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                handleResponse(null, isSearch);
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("myapp", "adZoneaEffect=" + responseInfo.result);
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The reply's data field is parsed again as the ad figures. If it does not
                    // fit, the catch below shows the failed state.
                    LetaoAdvVO adv = JSON.parseObject(response.data, LetaoAdvVO.class);
                    handleResponse(adv, isSearch);
                    // The token is updated only after parsing succeeds. A reply that throws before
                    // this point keeps the old token.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null, isSearch);
                }
            }
        });
    }

    @Override
    public void onClickReload() {
        // Reload always repeats the query without a search, which hides the period block even
        // after a search.
        adZoneaEffect(false);
    }

}
