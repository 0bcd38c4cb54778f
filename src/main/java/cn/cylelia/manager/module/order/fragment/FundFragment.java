/*
 * Loads and shows the fund details of one order. onCreateView reads the order number from the
 * arguments. On the first inflate, init wires up the list and the loading view and starts the
 * request. getFundDetailInfo signs the parameters and posts them to the order-flow endpoint with
 * detail type 2. Records that come back are shown through FundDetailAdapter, and any token the
 * server returns replaces the stored one. The LoadingView moves between loading, failed, empty and
 * success states, and its reload callback repeats the request.
 */
package cn.cylelia.manager.module.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.order.adapter.FundDetailAdapter;
import cn.cylelia.manager.module.order.bean.OrderFlowDetailVO;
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
 * Description:订单 资金明细 页面
 * Other activities used
 */
public class FundFragment extends BaseFragment implements LoadingView.LoadingCallback{

    private PullToRefreshListView lv_fund_content;
    private String mOrderNum;
    private LoadingView mLoadingView;
    /**
     * Sent as detailType and signed with it. ProcessFragment calls the same endpoint with 1.
     */
    private int mDetailType = 2;//1、订单流程 2、资金明细
    /**
     * Supplies the per-request nonce used in both the signature and the body.
     */
    private Random random = new SecureRandom();
    /**
     * Produces a 14-digit timestamp, year down to seconds, that is both signed and sent.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment expects an "order_num" argument. Every call reads it, but the request
        // starts only from init.
        Bundle bundle = getArguments();
        mOrderNum = (String) bundle.get("order_num");

        // Inflating and init run only while there is no root view yet, so recreating the
        // fragment's view does not trigger another request.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_fund, null);
            init();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init() {
        //初始化view
        lv_fund_content = (PullToRefreshListView) findViewById(R.id.lv_fund_content);
        // Pull-to-refresh is off, so retries come only from the loading view's reload callback.
        lv_fund_content.setMode(PullToRefreshBase.Mode.DISABLED);
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
        getFundDetailInfo(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * There are three outcomes. Null means failure, an empty list gets the loading view's empty
     * state, and anything else gets a new adapter plus success.
     */
    private void handleResponseData(List<OrderFlowDetailVO> bean) {
        if (bean == null) {
            mLoadingView.loadFailed();
        } else if (bean.size() == 0) {
            mLoadingView.loadFailedsetContent();
        } else {
            lv_fund_content.setAdapter(new FundDetailAdapter(mContext, bean));
            mLoadingView.loadSuccess();
        }

    }

    @Override
    public void onClickReload() {
        // Reloading always shows the loading indicator.
        getFundDetailInfo(true);
    }

    /**
     * 资金明细查询
     */
    private void getFundDetailInfo(final boolean show) {
        // The nonce is a single digit, 0 to 9.
        final String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        //列表排序
        List<String> listSort = new ArrayList<>();
        listSort.add("b_app_id");
        listSort.add("b_token_id");
        listSort.add("b_timestamp");
        listSort.add("b_nonce");
        listSort.add("b_version");
        listSort.add("b_device_id");
        listSort.add("b_app_key");
        listSort.add("ordercode");
        listSort.add("detailType");
        listSort = SortUtil.listSort(listSort);

        StringBuilder sb = new StringBuilder();
        // Each name adds a "name_value&" segment. For example, the order number A1 gives
        // "ordercode_A1&".
        for (String s : listSort) {
            if (s.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (s.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals("ordercode")) {
                sb.append("ordercode_" + mOrderNum + "&");
            } else if (s.equals("detailType")) {
                sb.append("detailType_" + mDetailType + "&");
            }
        }
        // Removes the trailing '&'. For example, "a_1&b_2&" becomes "a_1&b_2".
        String bstr = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams();
        // The token is read again here. It matches the signed value as long as nothing changes it
        // in between.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // b_sign is the MD5 of the joined string. The timestamp, nonce, order code and type sent
        // here come from the same variables as the signed ones, so they agree.
        params.addBodyParameter("b_sign", MD5Util.MD5(bstr));
        params.addBodyParameter("ordercode", mOrderNum);
        params.addBodyParameter("detailType", String.valueOf(mDetailType));
        HttpClientUtils.getOrderFlowDetail(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // Both callers pass true. With false, the loading view would keep its current
                // state.
                if (show) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // data holds a JSON array of flow records.
                    List<OrderFlowDetailVO> list = JSON.parseArray(response.data, OrderFlowDetailVO.class);
                    handleResponseData(list);
                    // Only a non-empty token replaces the stored one, so the next signature uses
                    // the refreshed token.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // A malformed response or any failure while binding shows the failed state.
                    mLoadingView.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network or HTTP error shows the failed state, from which the user can reload.
                mLoadingView.loadFailed();
            }
        });
    }
}
