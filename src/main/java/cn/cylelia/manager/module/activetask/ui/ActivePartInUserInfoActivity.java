/*
 * Shows the users taking part in one task as a paged pull-to-refresh list with a text search and a
 * state filter tab. Every load goes through getTaskPartInUser, which builds a signed request from
 * the shared fields mPageNum, mPageSize, mSearchKey and mStateType and hands the parsed rows to
 * handleResponse. Callers set those fields before loading: search, pull-down and tab changes reset
 * to page 1, and pull-up advances one page. Failures step the page back. Page 1 replaces the list
 * and adapter, and later pages append to it.
 */
package cn.cylelia.manager.module.activetask.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.activetask.adapter.ActivePartInUserAdapter;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskPartInUsersListVO;
import cn.cylelia.manager.module.activetask.view.ActiveFilterPartInUserTabView;
import cn.cylelia.manager.module.main.MainActivity;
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
 * 参与任务的用户列表
 */
public class ActivePartInUserInfoActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<GridView>,
        ActiveFilterPartInUserTabView.OnTabActionListener {

    private LoadingView loadingView;
    private EditText et_search_content;
    private PullToRefreshGridView gv_content;

    private String mTitle;
    private String mTaskId;

    /**
     * Page index sent as index, starting at 1; pull-up raises it before the request and a failure
     * lowers it again, never below 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    private String mSearchKey = "";
    /**
     * Filter value from the tab view, sent as statetype; it is 0 until a tab reports a choice.
     */
    private int mStateType = 0;
    private TextView tv_title;
    private ImageView iv_btnRight;
    private TextView tv_btn_search;
    /**
     * Rows shown so far, set by a non-empty page-1 response and appended to by later pages, so it
     * stays null until such a page arrives.
     */
    private List<ActiveTaskPartInUsersListVO> mBeans;
    private ActivePartInUserAdapter mAdpater;
    private ActiveFilterPartInUserTabView mFilter;

    /**
     * Formats the request time as a 14-digit local date-time string, used both in the signature
     * and as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_part_in_user_info);


        // The task id is sent as taskid with every request, so the starting Intent must supply
        // task_id.
        mTitle = getIntent().getStringExtra("task_name");
        mTaskId = getIntent().getStringExtra("task_id");

        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText(mTitle);
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_titlebar_home);
        iv_btnRight.setVisibility(View.VISIBLE);
        iv_btnRight.setOnClickListener(this);
        tv_btn_search = (TextView) findViewById(R.id.tv_task_user_btn_search);
        tv_btn_search.setOnClickListener(this);
        // Stays disabled until the watcher sees text in the search box.
        tv_btn_search.setEnabled(false);

        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_user_content);
        et_search_content = (EditText) findViewById(R.id.et_input_search_content);
        et_search_content.addTextChangedListener(new CustomTextWatcher());
        mFilter = (ActiveFilterPartInUserTabView) findViewById(R.id.filter_part_in_user);
        mFilter.setTabListener(this);

        // BOTH enables pull-down refresh and pull-up paging, which arrive in onPullDownToRefresh
        // and onPullUpToRefresh.
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        // One column makes the grid behave as a plain list.
        gv_content.getRefreshableView().setNumColumns(1);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setLoadCallback(this);

        // The first load passes true so the loading view shows while it runs.
        getTaskPartInUser(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                goToMain();
                break;
            case R.id.tv_task_user_btn_search:
                hideSoftInputFromWindow();
                String key = et_search_content.getText().toString().trim();
                // A new search restarts at page 1 so handleResponse replaces the list instead of
                // appending.
                mPageNum = 1;
                mSearchKey = key;
                getTaskPartInUser(true);
                break;
        }
    }

    private void goToMain() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // Returns to MainActivity, clearing activities stacked above an existing instance, and
        // finish() closes this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private class CustomTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String key = s.toString().trim();
            LogUtil.e("mSearchKey ====  " + key);

            // The check uses the untrimmed text, so a box of only spaces enables the button, and a
            // search then sends an empty key after trimming.
            if (TextUtils.isEmpty(s)) {
                tv_btn_search.setBackgroundResource(R.drawable.courier_manager_search_bg);
                tv_btn_search.setEnabled(false);
            } else {
                tv_btn_search.setBackgroundResource(R.drawable.sel_blue_btn_bg);
                tv_btn_search.setEnabled(true);
            }
        }
    }

    /**
     * A null list means nothing could be read. An empty page 1 shows the failed-content state and
     * leaves mBeans as it was. An empty later page only shows a toast before the normal success
     * path. Every branch ends the refresh animation.
     */
    private void handleResponse(List<ActiveTaskPartInUsersListVO> beans) {
        if (beans == null) {
            loadingView.loadFailedsetContent();
            gv_content.onRefreshComplete();
        } else {
            if (mPageNum == 1) {
                if (beans.size() == 0) {
                    loadingView.loadFailedsetContent();
                    gv_content.onRefreshComplete();
                    return;
                }
            } else {
                if (beans.size() == 0) {
                    ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                }
            }

            if (mPageNum == 1) {
                // Page 1 gets a new adapter over the fresh list; appending below needs mBeans from
                // an earlier page-1 load.
                mBeans = beans;
                mAdpater = new ActivePartInUserAdapter(mContext, mBeans);
                gv_content.setAdapter(mAdpater);
            } else {
                mBeans.addAll(beans);
                mAdpater.notifyDataSetChanged();
            }

            loadingView.loadSuccess();
            gv_content.onRefreshComplete();
        }
    }

    //////////////////////////////////////////////加载失败，点击重新加载回调////////////////////////////////////////////
    @Override
    public void onClickReload() {
        // Retries the current page and search key without the full-screen loading state.
        getTaskPartInUser(false);
    }

    //////////////////////////////////////////刷新回调////////////////////////////////////////////
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        mPageNum = 1;
        getTaskPartInUser(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Advances before the request; on failure the callback steps it back so the same page is
        // asked for again.
        mPageNum++;
        getTaskPartInUser(false);
    }

    @Override
    public void onTabFilterBy(int type) {
        // A new filter restarts paging with the loading state shown.
        mStateType = type;
        mPageNum = 1;
        getTaskPartInUser(true);
    }

    ////////////////////////////////////////////网络请求////////////////////////////////////////////
    private void getTaskPartInUser(final boolean isload) {
        // Page-1 loads read the box again, so text typed but not submitted applies on pull-down
        // and tab changes; later pages reuse the page-1 key so appended rows match.
        if (mPageNum == 1) mSearchKey = et_search_content.getText().toString().trim();
        // The nonce is one digit from 0 to 9; it and the timestamp are computed once so the signed
        // string and the body carry the same values.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        // Names of every signed parameter; after SortUtil.listSort each becomes a name_value&
        // piece in that order, so page 2 with size 10 contributes index_2& and size_10&.
        List<String> signContent = new ArrayList<>();
        signContent.add("b_app_id");
        signContent.add("b_token_id");
        signContent.add("b_timestamp");
        signContent.add("b_nonce");
        signContent.add("b_version");
        signContent.add("b_device_id");
        signContent.add("b_app_key");
        signContent.add("index");
        signContent.add("size");
        signContent.add("taskid");
        signContent.add("secrchKey");
        signContent.add("statetype");

        List<String> signContents = SortUtil.listSort(signContent);
        StringBuilder sb = new StringBuilder();
        for (String content : signContents) {
            if (content.equals("b_app_id")) {
                // The app id, app key, version and device id enter only the signed string and are
                // not added to the body below.
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (content.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (content.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (content.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (content.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (content.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (content.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (content.equals("index")) {
                sb.append("index_" + mPageNum + "&");
            } else if (content.equals("size")) {
                sb.append("size_" + mPageSize + "&");
            } else if (content.equals("taskid")) {
                sb.append("taskid_" + mTaskId + "&");
            } else if (content.equals("secrchKey")) {
                sb.append("secrchKey_" + mSearchKey + "&");
            } else if (content.equals("statetype")) {
                sb.append("statetype_" + mStateType + "&");
            }
        }
        String signResult = sb.toString();
        // Drops the trailing '&'; the name list is never empty, so the string always ends with
        // one.
        String signString = signResult.substring(0, signResult.length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        // Body values read the same variables that were signed, so both sides carry identical
        // token, page, size, task, key and filter values.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // b_sign is MD5Util.MD5 of the joined string.
        params.addBodyParameter("b_sign", MD5Util.MD5(signString));
        params.addBodyParameter("index", String.valueOf(mPageNum));
        params.addBodyParameter("size", String.valueOf(mPageSize));
        params.addBodyParameter("taskid", mTaskId);
        params.addBodyParameter("secrchKey", mSearchKey);
        params.addBodyParameter("statetype", String.valueOf(mStateType));
        HttpClientUtils.getTaskPartInUserList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Only the first load, searches and tab changes pass true; refresh, paging and
                // reload keep the current view.
                if (isload)
                    loadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The envelope is parsed first and its data field parsed as an array of rows;
                    // any parse or handling exception falls into the catch below.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    List<ActiveTaskPartInUsersListVO> beans = JSON.parseArray(response.data, ActiveTaskPartInUsersListVO.class);
                    handleResponse(beans);

                    // A token returned by the server replaces the stored one, which the next
                    // request then signs and sends.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Undoes the pull-up increment so the failed page can be asked for again; page
                    // 1 stays 1.
                    if (mPageNum > 1) mPageNum--;
                    gv_content.onRefreshComplete();
                    loadingView.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures roll back and show the failed state the same way as parse
                // failures.
                if (mPageNum > 1) mPageNum--;
                gv_content.onRefreshComplete();
                loadingView.loadFailed();
            }
        });
    }


}
