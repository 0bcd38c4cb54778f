/*
 * Shows a paged, filterable list of tasks loaded from the server and lets the user act on each
 * row. Each list request and each participation request joins key_value pairs in the order
 * SortUtil.listSort gives, separates them with '&', hashes the result with MD5 and posts the
 * token, timestamp, nonce, signature and request fields. Paging state is shared: a menu click, a
 * pull-down or a reload sets mStartNum back to 1, while a pull-up advances it. handleResponse then
 * either replaces the list (page 1) or appends to it. A reply carrying a non-empty token_id
 * replaces the stored token that later signed calls read.
 */
package cn.cylelia.manager.module.activetask.ui;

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
import cn.cylelia.manager.module.activetask.adapter.ActiveTaskManageAdapter;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskVO;
import cn.cylelia.manager.module.activetask.view.ActiveTaskCommonDialog;
import cn.cylelia.manager.module.activetask.view.ActiveTaskTypeMenu;
import cn.cylelia.manager.utils.DeviceUtil;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 任务管理系统
 */
public class ActiveTaskManageActivity extends BaseActivity implements View.OnClickListener, ActiveTaskTypeMenu.OnMenuActionListener,
        PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback, ActiveTaskManageAdapter.OnActiveTaskManageAdapterListener {

    private PullToRefreshGridView gv_content;                        // gridview

    private LoadingView loadingView;                                // 加载view
    private ActiveTaskTypeMenu type_menu_view;
    private ActiveTaskManageAdapter mAdpater;
    /**
     * 1-based page number, sent and signed as "index".
     */
    private int mStartNum = 1;
    /**
     * Page size, kept as a string so the signed value and the posted value are the same text.
     */
    private String mPagesize = "10";
    /**
     * Rows backing the adapter: replaced by the page-1 result, extended by later pages, and edited
     * in place after a participation call.
     */
    private List<ActiveTaskVO> mBeans = new ArrayList<>();
    /**
     * Status filter, sent as promotionStatus and set from the type menu; when it is "2", a
     * successful participation removes the row instead of refreshing its buttons.
     */
    private String mStatus = "0";
    /**
     * Source of the per-request nonce, a non-negative int below Integer.MAX_VALUE.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the current time as a 14-digit year-to-second string for b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_task_manage);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("任务管理系统");

        type_menu_view = (ActiveTaskTypeMenu) findViewById(R.id.active_task_manage_type_menu);
        type_menu_view.setActiveTaskMenuTypeListener(this);

        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page).
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        // One column makes the grid behave as a plain list.
        gv_content.getRefreshableView().setNumColumns(1);

        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setLoadCallback(this);

        // First load passes true so the full loading view shows while the request runs.
        getTaskmanagementList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:       // 左一
                finish();
                break;
        }

    }

    /**
     * Dispatches a row button by its type code: "1" calls the participation API in place; "2", "3"
     * and "-1" each open a screen with task_name and task_id extras; other codes do nothing.
     */
    @Override
    public void onItemClick(String type, String id, String name) {
        switch (type) {
            case "1":
                storeParticipationTask(id);
                break;
            case "2":
                Intent intent = new Intent(mContext, ActiveSubmitUserInfoActivity.class);
                intent.putExtra("task_name", name);
                intent.putExtra("task_id", id);
                startActivity(intent);
                break;
            case "3":
                Intent intent2 = new Intent(mContext, ActivePartInUserInfoActivity.class);
                intent2.putExtra("task_name", name);
                intent2.putExtra("task_id", id);
                startActivity(intent2);
                break;
            case "-1":
                Intent intent3 = new Intent(mContext, ActiveTaskDetailActivity.class);
                intent3.putExtra("task_name", name);
                intent3.putExtra("task_id", id);
                startActivity(intent3);
                break;
        }
    }

    /**
     * A new filter starts again at page 1 with the full loading view.
     */
    @Override
    public void onMeneTypeClick(String type) {
        mStartNum = 1;
        mStatus = type;
        getTaskmanagementList(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads page 1 with isload false, so only the pull header shows progress.
        mStartNum = 1;
        getTaskmanagementList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before the request, so the signature and the index parameter both carry the new
        // page number.
        mStartNum++;
        getTaskmanagementList(false);
    }

    @Override
    public void onClickReload() {
        mStartNum = 1;
        getTaskmanagementList(true);
    }

    /**
     * Applies one page. A null list, or an empty first page, shows the failure view. An empty
     * later page shows a toast and still falls through, appending nothing and calling loadSuccess.
     * Page 1 builds a new adapter over the returned list. Later pages add to mBeans and notify
     * mAdpater, which therefore must already exist from an earlier page-1 load.
     */
    private void handleResponse(List<ActiveTaskVO> beans) {
        // Stops the pull indicator before any early return below.
        gv_content.onRefreshComplete();
        if (beans == null) {
            loadingView.loadFailedsetContent();
            return;
        }
        // 本次为加载第一页,并且没有获取到数据
        if (mStartNum == 1) {
            if (beans.size() == 0) {
                loadingView.loadFailedsetContent();
                return;
            }
        } else if (beans.size() == 0) {
            ToastUtil.showToast(mContext, R.string.alert_no_more_data);
        }
        if (mStartNum == 1) {
            mBeans = beans;
            mAdpater = new ActiveTaskManageAdapter(mContext, mBeans);
            mAdpater.setOnItemListener(this);
            gv_content.setAdapter(mAdpater);
        } else {
            mBeans.addAll(beans);
            mAdpater.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
    }

    /**
     * Signs and posts a participation request for one task id. It then shows the server's message
     * in a dialog and, on success, updates the matching rows.
     */
    private void storeParticipationTask(String id) {
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date nowdate = new Date();
        String timestamp = sdfYear.format(nowdate);
        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("taskid");

        // The same sorted order must be used to build the signature source. b_app_id, b_version,
        // b_device_id and b_app_key are signed but never added to the request body.
        List<String> listSort = SortUtil.listSort(signList);
        StringBuilder sb = new StringBuilder();

        for (String key : listSort) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("taskid")) {
                sb.append("taskid_" + id + "&");
            }
        }
        // Drops the trailing '&'; for example, "a_1&b_2&" becomes "a_1&b_2".
        String signSource = sb.toString().substring(0, sb.toString().length() - 1);
        String signature = MD5Util.MD5(signSource);

        RequestParams params = new RequestParams("UTF-8");
        // Reads the stored token again; it equals the signed value unless the token changes
        // between the two reads.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", signature);
        params.addBodyParameter("taskid", id);

        HttpClientUtils.storeParticipationTask(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showLD();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissLD();
                        try {
                            Response response = JSON.parseObject(responseInfo.result, Response.class);
                            // The dialog shows response.message whatever the code is.
                            final ActiveTaskCommonDialog dialog = new ActiveTaskCommonDialog(mContext, response.message);
                            dialog.show();
                            // Only code 0 changes the list. Under filter "2", rows whose ActiveId
                            // equals id are removed; otherwise each such row takes the ButtonList
                            // parsed from response.data.
                            if (response.code == 0) {
                                if ("2".equals(mStatus)) {
                                    for (int i = 0; i < mBeans.size(); i++) {
                                        if (id.equals(mBeans.get(i).ActiveId)) {
                                            mBeans.remove(i);
                                        }
                                    }
                                } else {
                                    ActiveTaskVO taskVO = JSON.parseObject(response.data, ActiveTaskVO.class);
                                    for (ActiveTaskVO acb : mBeans) {
                                        if (taskVO != null && id.equals(acb.ActiveId)) {
                                            acb.ButtonList = taskVO.ButtonList;
                                        }
                                    }
                                }
                                mAdpater.notifyDataSetChanged();
                            }
                            // A non-empty token_id replaces the stored token that signs later
                            // requests.
                            if (!TextUtils.isEmpty(response.token_id)) {
                                SharePre.getInstance(mContext).setValue("token_id",
                                        response.token_id);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or applying the reply, such as a null
                            // response, ends in this generic failure toast.
                            ToastUtil.showText(mContext, "操作失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissLD();
                        ToastUtil.showText(mContext, "操作失败");
                    }
                });
    }

    /**
     * Signs and posts a request for page mStartNum of size mPagesize under status mStatus. isload
     * chooses whether onStart shows the full loading view.
     */
    private void getTaskmanagementList(final boolean isload) {
        // 生成签名
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date nowdate = new Date();
        String timestamp = sdfYear.format(nowdate);
        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        // These three keys are both signed and posted, so the signed values must match the posted
        // ones exactly.
        signList.add("promotionStatus");
        signList.add("index");
        signList.add("size");

        List<String> listSort = SortUtil.listSort(signList);
        StringBuilder sb = new StringBuilder();

        for (String key : listSort) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("promotionStatus")) {
                sb.append("promotionStatus_" + mStatus + "&");
            } else if (key.equals("index")) {
                sb.append("index_" + mStartNum + "&");
            } else if (key.equals("size")) {
                sb.append("size_" + mPagesize + "&");
            }
        }
        // Same trailing-'&' trim as in the participation request.
        String signSource = sb.toString().substring(0, sb.toString().length() - 1);
        String signature = MD5Util.MD5(signSource);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", signature);
        params.addBodyParameter("promotionStatus", mStatus);
        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("size", mPagesize);

        HttpClientUtils.getTaskmanagementList(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        if (isload)
                            loadingView.loading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Response response = JSON.parseObject(responseInfo.result, Response.class);
                            // response.data is parsed as a JSON array; a null result is handled as
                            // a failed load in handleResponse.
                            List<ActiveTaskVO> beans = JSON.parseArray(response.data, ActiveTaskVO.class);
                            handleResponse(beans);
                            // Stores the refreshed token only after the page has been applied.
                            if (!TextUtils.isEmpty(response.token_id)) {
                                SharePre.getInstance(mContext).setValue("token_id",
                                        response.token_id);
                            }
                        } catch (Exception e) {
                            // A parse error stops the pull animation and shows the failure view;
                            // onClickReload then restarts from page 1.
                            gv_content.onRefreshComplete();
                            loadingView.loadFailed();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure is handled the same way as a parse error.
                        gv_content.onRefreshComplete();
                        loadingView.loadFailed();
                    }
                });
    }

}
