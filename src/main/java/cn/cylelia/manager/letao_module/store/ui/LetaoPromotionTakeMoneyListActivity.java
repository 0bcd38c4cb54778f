/*
 * Lists withdrawal records (LetaoPromotionTakeMoneyDetailVO) page by page, filtered by a status
 * picked in LetaoTakeMoneyStatusPop. Tapping a record opens StoreGetCashDetailActivity with that
 * record as JSON. getCashType comes from the launching intent, and it is signed and sent by
 * getStoreTakeDetail together with mStatus and mPageNum. Pull-down, pull-up, reload and a status
 * change all call getStoreTakeDetail, whose result goes to handleResultData to update mList, which
 * the adapter shows. getSmallTakeDetail builds a similar signed request for
 * HttpClientUtils.getTakeMoneyDetail, using DrawCashStatus.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.ui.StoreGetCashDetailActivity;
import cn.cylelia.manager.letao_module.store.adapter.LetaoPromotionTakeMoneyDetailAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoPromotionTakeMoneyDetailVO;
import cn.cylelia.manager.letao_module.store.view.LetaoTakeMoneyStatusPop;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐桃 - 推广提现明细
 */
public class LetaoPromotionTakeMoneyListActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback,
        LetaoTakeMoneyStatusPop.OnPopClickListener, LetaoPromotionTakeMoneyDetailAdapter.OnItemClickListener {

    /**
     * Shows the chosen filter label and also anchors the status popup.
     */
    private TextView tv_select_status;

    private PullToRefreshListView lv_content;

    private LetaoPromotionTakeMoneyDetailAdapter mAdapter;
    private List<LetaoPromotionTakeMoneyDetailVO> mList = new ArrayList<>();

    private LoadingView mLoading;
    /**
     * 1-based page number, sent and signed as "index".
     */
    private int mPageNum = 1;
    /**
     * Status filter, empty at start and replaced by selectStatusItemClick. It is signed and sent
     * as WithdrawalStatus, or as DrawCashStatus in getSmallTakeDetail.
     */
    private String mStatus = "";

    /**
     * Produces the nonce; nextInt(10) gives a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Gives the 14-digit request timestamp used in both the signature and the body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Withdrawal type from the intent extra "getCashType", 1 when absent, sent with every
     * getStoreTakeDetail request.
     */
    private int getCashType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_promotion_take_money_list);
        // Read before initView because initView starts the first request, which needs this value.
        getCashType = getIntent().getIntExtra("getCashType", 1);
        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("提现明细");

        tv_select_status = (TextView) findViewById(R.id.tv_take_money_select_status);
        tv_select_status.setOnClickListener(this);

        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);
        mAdapter = new LetaoPromotionTakeMoneyDetailAdapter(mContext, mList);
        // Row taps come back through OnItemClickListener, which opens the detail screen.
        mAdapter.setOnItemClickListener(this);
        lv_content.setAdapter(mAdapter);
        mLoading = (LoadingView) findViewById(R.id.common_loading);
        mLoading.setLoadCallback(this);

        getStoreTakeDetail(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

            case R.id.tv_take_money_select_status:
                // A new popup is made on each click and shown under the label. The choice comes
                // back through selectStatusItemClick.
                new LetaoTakeMoneyStatusPop(this, this).showPopupWindow(tv_select_status);
                break;

            default:
                break;
        }
    }

    /**
     * Maps the codes "0", "1" and "2" to their labels, and shows the catch-all label for any other
     * value.
     */
    @Override
    public void selectStatusItemClick(String status) {
        if ("0".equals(status)) {
            tv_select_status.setText("待审核");
        } else if ("1".equals(status)) {
            tv_select_status.setText("审核通过");
        } else if ("2".equals(status)) {
            tv_select_status.setText("审核不通过");
        } else {
            tv_select_status.setText("全部");
        }

        // Resets to page 1 before storing the filter, so the filtered result replaces the list and
        // the spinner shows.
        mPageNum = 1;
        mStatus = status;
        getStoreTakeDetail(true);
    }


    /**
     * A null list means the request failed and shows the failed state. Page 1 replaces the
     * contents, and later pages append.
     */
    private void handleResultData(List<LetaoPromotionTakeMoneyDetailVO> items) {
        if (items == null) {
            lv_content.onRefreshComplete();
            mLoading.loadFailed();
            return;
        }

        if (mPageNum == 1) {
            // An empty first page clears old rows and shows the empty-state message instead of
            // loadSuccess.
            if (items.size() == 0) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                lv_content.onRefreshComplete();
                mLoading.loadStoreEmpty("暂无提现明细");
                return;
            }
            mList.clear();
            mList.addAll(items);
        } else {
            // An empty later page only shows the no-more-data toast and keeps the rows already
            // loaded.
            if (items.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            } else {
                mList.addAll(items);
            }
        }

        // onRefreshComplete runs on every path so the pull indicator always stops.
        lv_content.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
        mLoading.loadSuccess();
    }

    @Override
    public void OnItemClickListener(LetaoPromotionTakeMoneyDetailVO item) {
        // The whole item is passed as a JSON string under the "take_item" extra, so the receiving
        // screen must parse that key.
        String jsonStr = JSON.toJSONString(item);
        Intent intent = new Intent(this, StoreGetCashDetailActivity.class);
        intent.putExtra("take_item", jsonStr);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // show=false because the list's pull indicator already shows progress.
        mPageNum = 1;
        getStoreTakeDetail(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request so the signed and posted "index" is the next page.
        mPageNum++;
        getStoreTakeDetail(false);
    }

    @Override
    public void onClickReload() {
        // Repeats the request for the current page and filter with the spinner.
        getStoreTakeDetail(true);
    }

    /**
     * Signed request for HttpClientUtils.getTakeMoneyDetail. It signs the b_* keys, index and
     * DrawCashStatus, and posts index and DrawCashStatus with no size.
     */
    private void getSmallTakeDetail(final boolean show) {
        final String nonce = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        final String timestamp = sdfYear.format(currentTime);

        /**
         * 参数签名
         */
        List<String> paramList = new ArrayList<String>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");
        paramList.add("index");

        // DrawCashStatus carries mStatus, so the same filter applies here.
        paramList.add("DrawCashStatus");

        List<String> sortList = SortUtil.listSort(paramList);
        StringBuilder stringBuilder = new StringBuilder();
        // Each sorted key becomes "key_value&". For example, an empty mStatus gives
        // "DrawCashStatus_&".
        for (String key : sortList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp" + "_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce" + "_" + nonce + "&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("index")) {
                stringBuilder.append("index" + "_" + mPageNum + "&");
            } else if (key.equals("DrawCashStatus")) {
                stringBuilder.append("DrawCashStatus" + "_" + mStatus + "&");
            }
        }
        // Removes the final '&' before hashing.
        String sourceStr = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        String MD5Str = MD5Util.MD5(sourceStr);

        // Only the token, timestamp, nonce, sign and query fields go in the body. The other b_*
        // keys enter only the signature.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Str);

        params.addBodyParameter("index", String.valueOf(mPageNum));

        params.addBodyParameter("DrawCashStatus", mStatus);

        HttpClientUtils.getTakeMoneyDetail(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (show) {
                    mLoading.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response res = JSON.parseObject(responseInfo.result, Response.class);
                    if (res.code == 0) {
                        List<LetaoPromotionTakeMoneyDetailVO> items = JSON.parseArray(res.data, LetaoPromotionTakeMoneyDetailVO.class);
                        handleResultData(items);
                    }
                    // A returned token_id replaces the stored one for later signatures.
                    if (!TextUtils.isEmpty(res.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", res.token_id);
                    }
                } catch (Exception e) {
                    // Parse errors, including a null res, end in the failure path.
                    handleResultData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleResultData(null);
            }
        });
    }

    /**
     * Loader used by every refresh path. The same nonce and timestamp go into both the MD5
     * signature and the body so the server can recompute it.
     */
    private void getStoreTakeDetail(final boolean show) {
        final String nonce = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        final String timestamp = sdfYear.format(currentTime);

        /**
         * 参数签名
         */
        List<String> paramList = new ArrayList<String>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");
        paramList.add("index");
        // WithdrawalStatus carries mStatus, and getCashType carries the intent value. Both are in
        // the signature as well as the body.
        paramList.add("WithdrawalStatus");
        paramList.add("getCashType");
        List<String> sortList = SortUtil.listSort(paramList);
        StringBuilder stringBuilder = new StringBuilder();
        // Each key in the order SortUtil.listSort returns becomes "key_value&". With getCashType
        // 1, for example, the pair "getCashType_1&" is added.
        for (String key : sortList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp" + "_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce" + "_" + nonce + "&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("index")) {
                stringBuilder.append("index" + "_" + mPageNum + "&");
            } else if (key.equals("WithdrawalStatus")) {
                stringBuilder.append("WithdrawalStatus" + "_" + mStatus + "&");
            } else if (key.equals("getCashType")) {
                stringBuilder.append("getCashType" + "_" + getCashType + "&");
            }
        }
        // Removes the final '&'. The key list is never empty, so the string always has at least
        // one character.
        String sourceStr = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        String MD5Str = MD5Util.MD5(sourceStr);

        // The token is read again from SharePre, so it matches the signed value unless the stored
        // token changes in between.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Str);

        params.addBodyParameter("index", String.valueOf(mPageNum));

        params.addBodyParameter("WithdrawalStatus", mStatus);

        // Sent as a string so it matches the text used in the signature.
        params.addBodyParameter("getCashType", String.valueOf(getCashType));
        HttpClientUtils.getStoreTakeMoneyDetail(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The spinner shows only for requests started with show=true.
                if (show) {
                    mLoading.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response res = JSON.parseObject(responseInfo.result, Response.class);
                    // Only code 0 is read as success. Any other code goes to the failure path.
                    if (res.code == 0) {
                        List<LetaoPromotionTakeMoneyDetailVO> items = JSON.parseArray(res.data, LetaoPromotionTakeMoneyDetailVO.class);
                        handleResultData(items);
                    } else {
                        handleResultData(null);
                    }
                    // The new token_id is saved after the result is handled, so the next request
                    // signs with it.
                    if (!TextUtils.isEmpty(res.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", res.token_id);
                    }
                } catch (Exception e) {
                    // Parse errors, including a null res, end in the failure path.
                    handleResultData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures also go to handleResultData(null), which stops the pull
                // indicator and shows the failed state.
                handleResultData(null);
            }
        });
    }
}
