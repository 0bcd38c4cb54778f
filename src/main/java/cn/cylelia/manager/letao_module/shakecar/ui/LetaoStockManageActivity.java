/*
 * Shows the stock records for one stock code passed in the intent, with today's count, the
 * remaining stock and a paged pull-to-refresh list, and lets the user top up the stock through a
 * dialog. getStockData signs and sends a page request built from mStockcode and mStartNum, writes
 * the counts to the header views, then passes the record list to handleStockData. handleStockData
 * replaces the list on page 1 and appends to it on later pages. setWaWaJiStock signs the code
 * together with the number typed in the dialog. On success it reloads page 1 and sends a local
 * broadcast so other screens can refresh. Pull-down and reload reset mStartNum to 1, and pull-up
 * increments it before requesting.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoStockManageAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoStockManageVO;
import cn.cylelia.manager.letao_module.shakecar.view.LetaoStockManageDialog;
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
 * Description : 库存管理
 */
public class LetaoStockManageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback {

    /**
     * 抓中个数
     */
    private TextView tv_grasp;

    /**
     * 剩余个数
     */
    private TextView tv_surplus;
    /**
     * 列表数据
     */
    private PullToRefreshListView lv_my_stock_content;
    /**
     * 每一条数据
     */
    private List<LetaoStockManageVO.StockInfo> stockLists = new ArrayList<>();

    /**
     * Recreated for each page-1 result; later pages call notifyDataSetChanged on the same
     * instance.
     */
    private LetaoStockManageAdapter mAdapter;

    /**
     * 屏幕展示的布局
     */
    private LoadingView mLoadingView;

    /**
     * 补充库存
     */
    private LinearLayout ll_stock;

    /**
     * 库存编码
     */
    private String mStockcode = "";

    /**
     * Current page, starting at 1; it is both signed and sent as page_no.
     */
    private int mStartNum = 1;

    /**
     * 补充个数
     */
    private String mStockNumber = "";

    /**
     * Supplies the one-digit nonce, 0 to 9, that goes into both the signature and the body.
     */
    private Random random = new SecureRandom();

    /**
     * Formats request timestamps as 14 digits, from year down to second, with no separators.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 展示类型 1 隐藏补充库存入口，其他显示
     */
    private int mFromType;

    /**
     * 库存数量
     */
    private TextView tv_stockNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_stock_manage);
        Intent intent = getIntent();
        // The intent key is spelled fromtpe as written, and a missing extra gives 0, which shows
        // the top-up entry.
        mFromType = intent.getIntExtra("fromtpe", 0);
        String stockcode = intent.getStringExtra("stockcode");
        // Without a stock code no request can be built, so the screen closes, and the return skips
        // init.
        if (!TextUtils.isEmpty(stockcode)) {
            mStockcode = stockcode;
        } else {
            finish();
            return;
        }
        init();
    }

    private void init() {
        this.findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.titlebarCommon_tv_title)).setText("库存管理");
        tv_grasp = (TextView) this.findViewById(R.id.tv_letao_my_stock_manage_grasp_number);
        tv_surplus = (TextView) this.findViewById(R.id.tv_letao_my_stock_manage_surplus_number);

        lv_my_stock_content = (PullToRefreshListView) this.findViewById(R.id.lv_stock_content);
        lv_my_stock_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_my_stock_content.setOnRefreshListener(this);

        ll_stock = (LinearLayout) this.findViewById(R.id.ll_stock);
        tv_stockNumber = (TextView) this.findViewById(R.id.tv_stock_number);
        ll_stock.setOnClickListener(this);


        mLoadingView = (LoadingView) this.findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);

        // A value of 1 hides the top-up entry so the screen is read-only; any other value shows it
        // with a blue background.
        if (1 == mFromType) {
            ll_stock.setVisibility(View.GONE);
        } else {
            ll_stock.setVisibility(View.VISIBLE);
            ll_stock.setBackgroundColor(Color.parseColor("#1c98f3"));
        }

        // The first load shows the full loading view; pulls and the post-top-up reload pass false.
        getStockData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                this.finish();
                break;
            case R.id.ll_stock:
                // onClickButtonLeft receives the dialog text from the button labelled 提交. The text
                // is stored in mStockNumber before submitting because setWaWaJiStock reads that
                // field rather than taking a parameter.
                new LetaoStockManageDialog(mContext).setTitle("补充数量")
                        .setEditHite("请输入补充数量")
                        .setButtonText("提交", "取消")
                        .setOnClickButtonListener(new LetaoStockManageDialog.OnClickButtonListener() {
                            @Override
                            public void onClickButtonLeft(String str) {
                                mStockNumber = str;
                                setWaWaJiStock();
                            }
                        }).show();
                break;

            default:
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mStartNum = 1;
        getStockData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request so page_no and the signature use the new page;
        // handleStockData steps it back if that page fails.
        mStartNum++;
        getStockData(false);
    }

    /**
     * A null list means failure. On page 1 it shows the failed view; on a later page it steps the
     * page number back and keeps the loaded rows. An empty first page shows the failed view too.
     * An empty later page shows a no-more-data toast, appends nothing, and still marks
     * loading as successful.
     */
    private void handleStockData(List<LetaoStockManageVO.StockInfo> list) {
        // Stops the pull indicator before any early return.
        lv_my_stock_content.onRefreshComplete();
        if (list == null) {
            if (mStartNum > 1) {
                mStartNum--;
            } else {
                mLoadingView.loadFailedsetContent();
            }
            return;
        }
        if (mStartNum == 1) {
            if (list.size() == 0) {
                mLoadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (list.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }

        if (mStartNum == 1) {
            // Page 1 installs the parsed list itself as the adapter's data, so later addAll calls
            // change what the adapter shows.
            stockLists = list;
            mAdapter = new LetaoStockManageAdapter(this, stockLists);
            lv_my_stock_content.setAdapter(mAdapter);
        } else {
            stockLists.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        mLoadingView.loadSuccess();
    }


    /**
     * 设置库存
     */
    private void setWaWaJiStock() {
        // 获取参数
        String nonce = String.valueOf(random.nextInt(10));
        // Uses the same signing scheme as getStockData, but with stockcode and number in place of
        // page_no, so the submitted number is covered by the signature.
        Date d = new Date();
        String timestamp = sdfYear.format(d);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("stockcode");
        list.add("number");

        // Keys are signed in the order SortUtil.listSort returns, as key_value pairs joined by &.
        // Each key needs its own branch below, or it is left out of the signature string.
        list = SortUtil.listSort(list);
        StringBuilder waWaJiStockSign = new StringBuilder();
        for (String s : list) {
            if (s.equals("b_app_id")) {
                waWaJiStockSign.append("b_app_id_APP_ID_PLACEHOLDER&");
            } else if (s.equals("b_token_id")) {
                waWaJiStockSign.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                waWaJiStockSign.append("b_timestamp_" + timestamp + "&");
            } else if (s.equals("b_nonce")) {
                waWaJiStockSign.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                waWaJiStockSign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                waWaJiStockSign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                waWaJiStockSign.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (s.equals("stockcode")) {
                waWaJiStockSign.append("stockcode_" + mStockcode + "&");
            } else if (s.equals("number")) {
                waWaJiStockSign.append("number_" + mStockNumber + "&");
            }
        }
        // Removes the trailing &, leaving nine pairs and eight separators before hashing.
        String bsign = waWaJiStockSign.toString().substring(0, waWaJiStockSign.toString().length() - 1);

        // Built with an explicit UTF-8 charset for the body values.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(bsign));
        params.addBodyParameter("stockcode", mStockcode);
        params.addBodyParameter("number", mStockNumber);

        HttpClientUtils.setWaWaJiStock(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // showLD and dismissLD bracket the request. dismissLD runs first in both
                // callbacks, so the dialog closes even if parsing then throws.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.code == 0) {
                        // A successful top-up reloads page 1 without the full loading view, so the
                        // counts and the list reflect the new stock.
                        mStartNum = 1;
                        getStockData(false);
                        ToastUtil.showText(mContext, response.message);
                        // A local broadcast with action android.intent.action.CART_BROADCAST and
                        // extra data set to refresh; only receivers registered with
                        // LocalBroadcastManager in this app get it.
                        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                        intent.putExtra("data", "refresh"); // 通知刷新数据
                        LocalBroadcastManager.getInstance(LetaoStockManageActivity.this).sendBroadcast(intent);
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    // The token is saved whether or not the code was 0.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Parse errors get the same network-error toast as a failed request, and the
                    // stock list is left untouched.
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }


    /**
     * Loads page mStartNum of records for mStockcode; showLoading decides whether onStart shows
     * the full loading view.
     */
    private void getStockData(final boolean showLoading) {
        // 获取参数
        String nonce = String.valueOf(random.nextInt(10));
        Date d = new Date();
        String timestamp = sdfYear.format(d);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("stockcode");
        list.add("page_no");

        // Same ordering rule as the top-up signature: sorted keys, key_value pairs, & between
        // them.
        list = SortUtil.listSort(list);
        StringBuilder stockSign = new StringBuilder();
        for (String s : list) {
            if (s.equals("b_app_id")) {
                stockSign.append("b_app_id_APP_ID_PLACEHOLDER&");
            } else if (s.equals("b_token_id")) {
                stockSign.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                stockSign.append("b_timestamp_" + timestamp + "&");
            } else if (s.equals("b_nonce")) {
                stockSign.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                stockSign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                stockSign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                stockSign.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (s.equals("stockcode")) {
                stockSign.append("stockcode_" + mStockcode + "&");
            } else if (s.equals("page_no")) {
                stockSign.append("page_no_" + mStartNum + "&");
            }
        }
        // The trailing & is dropped before hashing, leaving nine pairs.
        String bsign = stockSign.toString().substring(0, stockSign.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");

        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(bsign));
        params.addBodyParameter("stockcode", mStockcode);
        // The page_no sent here is the same value that was signed above.
        params.addBodyParameter("page_no", String.valueOf(mStartNum));

        HttpClientUtils.getWAWAjiInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (showLoading) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Only code 0 is read as data; any other code goes through the failure path of
                    // handleStockData.
                    if (response.code == 0) {
                        LetaoStockManageVO vo = JSON.parseObject(response.data, LetaoStockManageVO.class);
                        // Stock fills both the top-up label, for example 12 gives (库存12), and the
                        // remaining count; TodayNumber fills the caught count.
                        tv_stockNumber.setText("(库存" + vo.Stock + ")");
                        tv_surplus.setText("" + vo.Stock);//剩余
                        tv_grasp.setText("" + vo.TodayNumber);//抓中
                        // If List is missing this is null, and handleStockData treats it as a
                        // failed page even though the header counts are already updated.
                        List<LetaoStockManageVO.StockInfo> lists = vo.List;
                        handleStockData(lists);
                    } else {
                        handleStockData(null);
                    }

                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Any exception, including a null data object, is treated as a failed page.
                    handleStockData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure follows the same path as a non-zero code.
                handleStockData(null);
            }
        });
    }

    @Override
    public void onClickReload() {
        // Reloading from the failed view restarts at page 1 with the full loading view.
        mStartNum = 1;
        getStockData(true);
    }
}
