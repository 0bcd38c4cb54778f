/*
 * Shows a paged, pull-to-refresh list of notices in a single-column grid and opens a detail screen
 * when a notice is tapped. init wires the title bar, loading view and grid, then loads page 1
 * through getNoticeData. Pull-down and reload reset mStartNum to 1, and pull-up advances it.
 * getNoticeData signs each request and passes the parsed list to handleData, which replaces mBeans
 * for page 1 or appends to it for later pages. mStartNum is shared by the refresh callbacks, the
 * request and the failure paths, and the failure paths roll it back so a failed page is asked for
 * again.
 */
package cn.cylelia.manager.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.home.adapter.MyNoticeAdapter;
import cn.cylelia.manager.module.home.adapter.MyNoticeAdapter.OnMyNoticeAdapterListener;
import cn.cylelia.manager.module.home.bean.NoticeVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
 * Acts as its own click, pull-refresh, adapter-item and reload listener, so every user action
 * funnels back into getNoticeData or a screen change.
 */
public class NoticeManagerActivity extends BaseActivity implements
        OnClickListener, OnRefreshListener2<GridView>,OnMyNoticeAdapterListener,LoadingCallback {
    private MyNoticeAdapter mAdapter;
    private LoadingView mLoadingView;
    private List<String> mList = new ArrayList<String>();
    /**
     * A 1-based page index sent as "index". Pull-down and reload set it to 1, pull-up adds one,
     * and a failed later page takes it back down.
     */
    private int mStartNum = 1;
    /**
     * Notices shown so far. Page 1 replaces the list and later pages append to it. Whether it is
     * empty decides if a failure shows the full error view or only ends the refresh.
     */
    private List<NoticeVO> mBeans = new ArrayList<NoticeVO>();
    private Random random = new Random();
    /**
     * Gives the 14-digit, year-to-second timestamp that is both signed and sent as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    private PullToRefreshGridView gv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_manager);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title))
                .setText("公告管理");
        mLoadingView = (LoadingView) findViewById(R.id.loadview_notice_manager);
        mLoadingView.setLoadCallback(this);
        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_notice_manager);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        gv_content.setMode(Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        gv_content.getRefreshableView().setNumColumns(1);
        // true shows the full loading view for the first load. The refresh gestures pass false
        // because the pull header or footer already shows progress.
        getNoticeData(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titlebarCommon_iv_btnLeft) {
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        mStartNum = 1;
        getNoticeData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        mStartNum++;
        getNoticeData(false);
    }

    @Override
    public void onItemClick(NoticeVO bean) {
        // The detail screen gets only the notice's url, not the whole bean.
        startActivity(new Intent(mContext,NoticeDetailActivity.class).putExtra("url", bean.url));
    }

    /**
     * A null list means no list was parsed and shows the error view. On page 1 an empty list shows
     * the empty view and returns early. On later pages an empty list only toasts "no more data",
     * then falls through and appends nothing.
     */
    private void handleData(List<NoticeVO> beans) {

        if (beans == null) {
            gv_content.onRefreshComplete();
            mLoadingView.loadFailed();
        } else {
            if (mStartNum == 1) {
                if (beans.size() == 0) { // 是否有数据
                    gv_content.onRefreshComplete();
                    mLoadingView.loadEmptyData();
                    return;
                }
            } else {
                if (beans.size() == 0) {
                    ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                }
            }
            if (mStartNum == 1) {
                // Page 1 adopts the returned list and builds a fresh adapter, which drops any
                // pages loaded before.
                mBeans = beans;
                mAdapter = new MyNoticeAdapter(mContext, mBeans);
                mAdapter.setOnMyNoticeAdapterListener(this);
                gv_content.setAdapter(mAdapter);
            } else {
                // Later pages are appended, and the existing adapter built over mBeans is told to
                // redraw.
                mBeans.addAll(beans);
                mAdapter.notifyDataSetChanged();
            }
            // The pull indicator must be completed on every path, or the header or footer stays in
            // its refreshing state.
            gv_content.onRefreshComplete();
            mLoadingView.loadSuccess();
        }
    }

    /**
     * Builds a signed body for page mStartNum with a fixed size of 20. Each key, in the order
     * SortUtil.listSort returns, is written as key_value&. So a list ending in size ends
     * ...&size_20& before the final & is cut. b_app_id, b_version, b_device_id and b_app_key are
     * signed but not put into the body here.
     */
    private void getNoticeData(final boolean isShow) {
        // Always a single digit, 0 to 9.
        String nonce = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        // final, because the same timestamp must appear both in the sign string and in the body.
        final String timestamp = sdfYear.format(currentTime);
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("index");
        list.add("size");
        List<String> sortedList = SortUtil.listSort(list);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : sortedList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id_");
                stringBuilder.append("YOUR_APP_ID");
                stringBuilder.append("&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id_");
                stringBuilder.append(SharePre.getInstance(mContext).getValue(
                        "token_id", ""));
                stringBuilder.append("&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_");
                stringBuilder.append(timestamp);
                stringBuilder.append("&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce_");
                stringBuilder.append(nonce);
                stringBuilder.append("&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version_");
                stringBuilder.append(AppConfig.APP_VERSION);
                stringBuilder.append("&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id_");
                stringBuilder.append(DeviceUtil.DEVICE_ID);
                stringBuilder.append("&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key_");
                stringBuilder.append("YOUR_APP_KEY");
                stringBuilder.append("&");
            } else if (key.equals("index")) {
                stringBuilder.append("index_");
                stringBuilder.append(String.valueOf(mStartNum));
                stringBuilder.append("&");
            } else if (key.equals("size")) {
                stringBuilder.append("size_");
                // The separator is part of the same literal here, unlike the other keys.
                stringBuilder.append("20&");
            }
        }
        // Cuts off the one trailing &. The nine-key list guarantees the builder is never empty.
        String stringSignTemp = stringBuilder.substring(0,
                stringBuilder.length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id",
                SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // The token, timestamp and nonce in the body are the same values that went into the sign
        // string, so the digest matches what is sent.
        params.addBodyParameter("b_sign", MD5Util.MD5(stringSignTemp));
        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("size", "20");

        HttpClientUtils.getNoticeList(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        if (isShow) {
                            mLoadingView.loading();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Any parse error falls into the catch and is handled like a network
                        // failure.
                        try {
                            Response response = JSON.parseObject(responseInfo.result,
                                    Response.class);
                            List<NoticeVO> beans = JSON
                                    .parseArray(response.data, NoticeVO.class);
                            handleData(beans);
                            // The new token is stored after handleData runs, and the next signed
                            // request reads it from SharePre.
                            if (!TextUtils.isEmpty(response.token_id)) {
                                SharePre.getInstance(mContext).setValue(
                                        "token_id", response.token_id);
                            }
                        } catch (Exception e) {
                            gv_content.onRefreshComplete();
                            // With nothing on screen the full error view appears. With data
                            // showing, only a page beyond 1 is rolled back, so the list stays and
                            // the next pull-up asks for that page again.
                            if (mBeans.isEmpty()) {
                                mLoadingView.loadFailed();
                            } else if (mStartNum > 1) {
                                mStartNum--;
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        gv_content.onRefreshComplete();
                        if (mBeans.isEmpty()) {
                            mLoadingView.loadFailed();
                        } else if (mStartNum > 1) {
                            mStartNum--;
                        }
                    }
                });
    }
    @Override
    public void onClickReload() {
        // Reload starts over from page 1 with the full loading view, just like the first load.
        mStartNum = 1;
        getNoticeData(true);
    }
}
