/*
 * Shows a header with a developed-store count and an amount above a paged list of commission
 * records. getDevelopDispatchDetail signs and posts a request for the current mPageNum and parses
 * the response data into one object, or passes null on any failure. handleResultData sets the two
 * header texts from that object and merges its list into mList, which the single adapter created
 * in initView displays. Pull gestures move mPageNum before each request, and handleResultData
 * lowers it when a later page fails. A parsed response carrying a non-empty token_id replaces the
 * stored token.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.store.adapter.LetaoPromotionMicroStorDispatchAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoProfitDispatchDataVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoProfitDispatchListDataVO;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 发展小店佣金
 */
public class LetaoProfitMicroStoreDispatchActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, LoadingView.LoadingCallback {

    private LetaoPromotionMicroStorDispatchAdapter mAdapter;
    private int mPageNum = 1;
    private String mPageSize = "20";
    /**
     * Sent as "DevType" and signed with the same value; SeachType is sent empty in this screen.
     */
    private String mDevType = "1";
    /**
     * Created non-null and handed to the adapter once; it is only cleared and refilled in place,
     * never reassigned.
     */
    private List<LetaoProfitDispatchListDataVO> mList = new ArrayList<>();
    private Random random = new Random();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    private TextView tv_dispatch_num;
    private TextView tv_dispatch_money;
    private PullToRefreshListView lv_content;
    private LoadingView mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_profit_micro_store_dispatch);
        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("发展小店佣金");

        tv_dispatch_num = (TextView) findViewById(R.id.micro_store_get_store_num);
        tv_dispatch_money = (TextView) findViewById(R.id.micro_store_get_store_dispatch);

        lv_content = (PullToRefreshListView) findViewById(R.id.lv_dispatch_content);
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);
        // The adapter is bound to the empty mList before any data arrives, so later results must
        // change mList and call notifyDataSetChanged.
        mAdapter = new LetaoPromotionMicroStorDispatchAdapter(mContext, mList);
        lv_content.setAdapter(mAdapter);

        mLoading = (LoadingView) findViewById(R.id.common_loading_dispatch);
        mLoading.setLoadCallback(this);

        getDevelopDispatchDetail(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
        }
    }

    /**
     * 处理数据
     */
    private void handleResultData(LetaoProfitDispatchDataVO dataVO) {
        if (dataVO == null) {
            // On failure a page that a pull-up had raised from 2 to 3 falls back to 2, so the next
            // pull-up retries page 3.
            if (mPageNum > 1) {
                mPageNum--;
            }
            lv_content.onRefreshComplete();
            mLoading.loadFailed();
            return;
        }

        // The header is set from every non-null response, later pages included; the count goes
        // through String.valueOf, while the amount is set as text directly.
        tv_dispatch_num.setText(String.valueOf(dataVO.DevStoreCount));
        tv_dispatch_money.setText(dataVO.DevStoreAmount);

        // A null record list still updates the header and ends in the success state, leaving the
        // rows as they were.
        if (dataVO.ListStoreDivideInto != null) {
            if (mPageNum == 1) {
                if (dataVO.ListStoreDivideInto.size() == 0) {
                    // An empty first page clears rows left from an earlier load, for example
                    // before a pull-down, then shows the empty message.
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    lv_content.onRefreshComplete();
                    mLoading.loadStoreEmpty("暂无数据");
                    return;
                }
                // clear and addAll keep the same list object the adapter holds, so its rows
                // follow.
                mList.clear();
                mList.addAll(dataVO.ListStoreDivideInto);
            } else {
                if (dataVO.ListStoreDivideInto.size() == 0) {
                    // An empty later page only shows a toast; the rows already loaded stay.
                    ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                } else {

                    mList.addAll(dataVO.ListStoreDivideInto);

                }
            }

            lv_content.onRefreshComplete();
            // Notified once after either merge branch so the list redraws with the new rows.
            mAdapter.notifyDataSetChanged();
            mLoading.loadSuccess();
        } else {
            lv_content.onRefreshComplete();
            mLoading.loadSuccess();
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
        // Pull-down reloads page 1 without the full-screen spinner.
        mPageNum = 1;
        getDevelopDispatchDetail(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
        // Raised before the request; lowered again in handleResultData if this page fails.
        mPageNum++;
        getDevelopDispatchDetail(false);
    }

    @Override
    public void onClickReload() {
        // Reload repeats the current page with the spinner shown.
        getDevelopDispatchDetail(true);
    }

    /**
     * 请求数据
     */
    private void getDevelopDispatchDetail(final boolean show) {
        // nonce and time are computed once so that the signature and the body parameters agree.
        String nonce = String.valueOf(random.nextInt(10));
        Date nowTime = new Date();
        String time = sdfYear.format(nowTime);
        List<String> keyList = new ArrayList<String>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("index");
        keyList.add("size");
        keyList.add("DevType");
        keyList.add("SeachTime");
        keyList.add("SeachType");

        // Keys are appended as "key_value&" in the order SortUtil.listSort returns.
        List<String> keys = SortUtil.listSort(keyList);
        StringBuilder sbPlain = new StringBuilder();
        for (String key : keys) {
            if (key.equals("b_app_id")) {
                sbPlain.append("b_app_id_APP_ID_PLACEHOLDER&");
            } else if (key.equals("b_token_id")) {
                sbPlain.append("b_token_id_"
                        + SharePre.getInstance(mContext).getValue("token_id", "")
                        + "&");
            } else if (key.equals("b_timestamp")) {
                sbPlain.append("b_timestamp_" + time + "&");
            } else if (key.equals("b_nonce")) {
                sbPlain.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                sbPlain.append("b_version_" + AppConfig.APP_VERSION
                        + "&");
            } else if (key.equals("b_device_id")) {
                sbPlain.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sbPlain.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (key.equals("index")) {
                sbPlain.append("index_" + mPageNum + "&");
            } else if (key.equals("size")) {
                sbPlain.append("size_" + mPageSize + "&");
            } else if (key.equals("DevType")) {
                sbPlain.append("DevType_" + mDevType + "&");
            } else if (key.equals("SeachTime")) {
                sbPlain.append("SeachTime_" + "&");
            } else if (key.equals("SeachType")) {
                // SeachType is signed with an empty value, matching the empty body parameter
                // below.
                sbPlain.append("SeachType_" + "&");
            }
        }

        // Removes the trailing "&"; the fixed twelve keys keep the builder from ever being empty.
        String sign_plain = sbPlain.toString()
                .substring(0, sbPlain.toString().length() - 1);

        // Only some signed keys go into the body; b_app_id, b_version, b_device_id and b_app_key
        // appear only in the signed text.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", time);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_plain));
        params.addBodyParameter("index", String.valueOf(mPageNum));
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("DevType", mDevType);
        params.addBodyParameter("SeachTime", "");
        params.addBodyParameter("SeachType", "");

        HttpClientUtils.getDispatchData(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (show) {
                    mLoading.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.code == 0) {
                        // In this screen data is one JSON object holding the header values and the
                        // record list, not an array.
                        LetaoProfitDispatchDataVO data = JSON.parseObject(response.data, LetaoProfitDispatchDataVO.class);
                        handleResultData(data);
                    } else {
                        handleResultData(null);
                    }

					/*
                     * token_id不为空的时候，需要更新
					 */
                    if (!TextUtils.isEmpty(response.token_id)) {
                        // The token is refreshed whenever the response parsed and carried a
                        // non-empty one, whatever its code.
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Any parse exception is handled like a failed request.
                    handleResultData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport error takes the same failure path: the page counter falls back and
                // the failed state is shown.
                handleResultData(null);
            }
        });
    }
}
