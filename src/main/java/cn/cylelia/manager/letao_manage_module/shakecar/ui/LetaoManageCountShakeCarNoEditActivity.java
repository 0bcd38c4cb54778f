/*
 * Shows the equipment in the user's warehouse. On start it sends one signed request through
 * HttpClientUtils.getMyWarehouse, parses the reply into LetaoManageCountShakeCarVO items and shows
 * them in a list that cannot be pulled to refresh. Two lists are kept: mLocalCountBeans holds
 * everything loaded, and mCountBeans, which the adapter displays, is rebuilt from it whenever the
 * search button is tapped. Searching therefore filters locally without a new request. The
 * LoadingView shows progress, the result or a failure screen, and its reload callback repeats the
 * request.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageCountShakeCarAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageCountShakeCarVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * Describe:我的库中摇摇车
 */
public class LetaoManageCountShakeCarNoEditActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, LetaoManageCountShakeCarAdapter.OnAdapterListener {


    private LoadingView loadingView;
    private EditText et_search;
    private PullToRefreshListView lv_content;
    /**
     * Full result set from the server, and the source the search filter reads from.
     */
    private List<LetaoManageCountShakeCarVO> mLocalCountBeans = new ArrayList<>();
    /**
     * The list the adapter holds, so it is changed in place with clear and addAll rather than
     * replaced; a new list object would not be seen by notifyDataSetChanged.
     */
    private List<LetaoManageCountShakeCarVO> mCountBeans = new ArrayList<>();
    private LetaoManageCountShakeCarAdapter mCountAdpater;
    /**
     * Sent and signed as SearchContent, but nothing here assigns it, so every request asks with an
     * empty search.
     */
    private String mSearchContent = "";
    /**
     * Source of the nonce, which nextInt(10) keeps to a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Produces the 14-digit timestamp that is both signed and sent as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_manage_count_shake_car_no_edit);
        init();
    }

    private void init() {

        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("我的库中娱乐设备");

        et_search = (EditText) findViewById(R.id.et_count_shake_car_search);
        findViewById(R.id.tv_count_shake_car_search).setOnClickListener(this);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
        // Pulling is off, so the list changes only through a full load or the local filter.
        lv_content.setMode(PullToRefreshBase.Mode.DISABLED);

        loadingView = (LoadingView) findViewById(R.id.loadingview_common);
        loadingView.setLoadCallback(this);

        // true makes the request show the loading view when it starts.
        getMyWarehouse(true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

            case R.id.tv_count_shake_car_search: {
                hideSoftInputFromWindow();
                String content = et_search.getText().toString().trim();
                mCountBeans.clear();
                // An empty or blank query restores the whole loaded list.
                if (TextUtils.isEmpty(content)) {
                    mCountBeans.addAll(mLocalCountBeans);
                } else {
                    for (int index = 0; index < mLocalCountBeans.size(); index++) {
                        LetaoManageCountShakeCarVO countBean = mLocalCountBeans.get(index);
                        // Case-sensitive substring match on the type name, tested against every
                        // loaded item in order.
                        if (countBean.TypeName.contains(content)) {
                            mCountBeans.add(countBean);
                        }
                    }
                }
                // the adapter only exists after a successful load
                if (mCountAdpater != null) {
                    mCountAdpater.notifyDataSetChanged();
                }
            }
            break;

            default:
                break;
        }
    }

    private void handleResponse(List<LetaoManageCountShakeCarVO> countDetail) {

        // A null list covers both network errors and parse failures; an empty list is treated the
        // same way and shows the failure screen.
        if (countDetail != null && !countDetail.isEmpty()) {
            mCountBeans.clear();
            // Appends to whatever mLocalCountBeans already holds rather than replacing it.
            mLocalCountBeans.addAll(countDetail);
            mCountBeans.addAll(mLocalCountBeans);
            // The adapter wraps mCountBeans itself, the same list the search handler rebuilds in
            // place.
            mCountAdpater = new LetaoManageCountShakeCarAdapter(this, mCountBeans, 1);
            mCountAdpater.setOnAdapterListener(this);
            lv_content.setAdapter(mCountAdpater);
            loadingView.loadSuccess();
        } else {
            loadingView.loadFailedsetContent();
        }
    }

    private void getMyWarehouse(final boolean load) {

        // The signature pairs each key with its value as key_value, joins the pairs with & in the
        // order SortUtil.listSort returns, cuts the trailing & and sends the MD5 of the result as
        // b_sign. For example, the SelType entry contributes SelType_1&.
        final String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("SearchContent");
        list.add("SelType");
        list = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                // Reads the stored token at call time, the same value sent as b_token_id below, so
                // the signature and the body agree.
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY&");
            } else if (str.equals("SearchContent")) {
                sb.append("SearchContent_" + mSearchContent + "&");
            } else if (str.equals("SelType")) {
                sb.append("SelType_" + 1 + "&");
            }
        }

        String signStr = sb.toString();
        // Drops the final &, so a string ending in SelType_1& ends in SelType_1.
        signStr = signStr.substring(0, signStr.length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        // Only the token, timestamp, nonce, sign, SearchContent and SelType are added to the body
        // here; the app id, version, device id and app key enter only the signature in this
        // method.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("SearchContent", mSearchContent);
        params.addBodyParameter("SelType", 1 + "");

        HttpClientUtils.getMyWarehouse(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (load) {
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any parse error, including a malformed data field, lands in the catch and shows
                // the failure screen.
                try {
                    Response responseObj = JSON.parseObject(responseInfo.result, Response.class);
                    List<LetaoManageCountShakeCarVO> countShakeCarBeens = JSON.parseArray(responseObj.data, LetaoManageCountShakeCarVO.class);
                    handleResponse(countShakeCarBeens);
                    // A non-empty token_id in the reply replaces the stored one, so the next
                    // signed request uses it.
                    if (!TextUtils.isEmpty(responseObj.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", responseObj.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleResponse(null);
            }
        });
    }

    @Override
    public void onClickReload() {
        // Reload from the failure screen repeats the request with the loading view shown.
        getMyWarehouse(true);
    }

    @Override
    public void onItemCheck(LetaoManageCountShakeCarVO temp) {
    }
}
