/*
 * Shows a two-column, pull-to-refresh grid of help videos for the entertainment devices, with
 * keyword search and page-by-page loading. Every load goes through getVideoList. It builds an
 * MD5-signed request from the shared page number and search text. Its callback hands the parsed
 * list to handleResponse, which either replaces the grid contents on page 1 or appends to them on
 * later pages. Search, pull-down and reload reset mStartNum to 1 before requesting, and pull-up
 * increments it first. A reply whose page or keyword no longer matches the current fields is
 * dropped, so a slow reply cannot overwrite newer results.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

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
import cn.cylelia.manager.letao_module.main.adapter.LetaoShakeCarManageVideoAdapter;
import cn.cylelia.manager.letao_module.main.bean.LetaoShakeCarManageVideoVO;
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

public class LetaoShakeCarVideoActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2,LoadingView.LoadingCallback{

    private PullToRefreshGridView gv_content;

    private LoadingView loadingView;

    private EditText         et_search;


    /* 存放所有Item */
    private List<LetaoShakeCarManageVideoVO> mBeans = new ArrayList<LetaoShakeCarManageVideoVO>();

    /* 适配器 */
    private LetaoShakeCarManageVideoAdapter mAdpater;

    /* 开始记录的参数 */
    private int mStartNum = 1;

    /* 一页显示多少条数据 */
    private String mPageSize = "20";
    /* 搜索的内容 */
    private String mSearchContent = "";

    /**
     * Supplies the one-digit nonce, 0 to 9, which is both signed and sent with each request.
     */
    private Random          random    = new SecureRandom();
    /**
     * Formats request timestamps as 14 digits, from year down to second, with no separators.
     */
    private SimpleDateFormat sdfYear  = new SimpleDateFormat("yyyyMMddHHmmss");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_shake_car_video);
        init();
    }

    private void init(){
        this.findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.titlebarCommon_tv_title)).setText("娱乐设备帮助视频");

        et_search = (EditText)this.findViewById(R.id.et_letao_coupon_send_scope_search);
        this.findViewById(R.id.tv_letao_coupon_send_scope_search).setOnClickListener(this);

        gv_content = (PullToRefreshGridView) this.findViewById(R.id.gv_content);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        gv_content.getRefreshableView().setNumColumns(2);
        loadingView = (LoadingView)this.findViewById(R.id.common_loading);
        loadingView.setLoadCallback(this);

        // The first load passes true so the full-screen loading view is shown; refreshes and
        // searches pass false and rely on the pull indicator.
        getVideoList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                this.finish();
                break;
            case R.id.tv_letao_coupon_send_scope_search:
                hideSoftInputFromWindow();
                // The trimmed text stays the keyword for every later page until the next search,
                // and an empty box searches with an empty keyword.
                mSearchContent = et_search.getText().toString().trim();
                // A new search restarts at page 1 so handleResponse replaces the grid contents
                // rather than appending to them.
                mStartNum = 1;
                getVideoList(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mStartNum = 1;
        getVideoList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request so the signature and index both carry the new page;
        // handleResponse steps it back if that page fails.
        mStartNum ++ ;
        getVideoList(false);
    }

    /**
     * Applies one page of results to the grid, where null means the request or parsing failed. On
     * failure a later page steps mStartNum back: after a failed page 3 it is 2, so the next
     * pull-up asks for page 3 again. Any failure then shows the failed view. An empty page 1 also
     * shows the failed view. An empty later page only shows a no-more-data toast and leaves
     * mStartNum and the rows unchanged.
     */
    private void handleResponse(List<LetaoShakeCarManageVideoVO> list) {
        // Runs first so the pull indicator stops on every path, including the early returns.
        gv_content.onRefreshComplete();
        if (list == null) {
            if (mStartNum > 1) {
                mStartNum--;
            }
            loadingView.loadFailedsetContent();
            return;
        }
        if (mStartNum == 1) {
            if (list.size() == 0) {
                loadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (list.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                return;
            }
        }

        if (mStartNum == 1) {
            // Page 1 makes the parsed list itself the backing list of a new adapter, so later
            // pages append into the same list the adapter shows.
            mBeans = list;
            mAdpater = new LetaoShakeCarManageVideoAdapter(mContext,mBeans,2);
            gv_content.setAdapter(mAdpater);
        } else {
            mBeans.addAll(list);
            mAdpater.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
    }

    /**
     * Loads page mStartNum for keyword mSearchContent; isload decides whether onStart shows the
     * full loading view.
     */
    private void getVideoList(final boolean isload){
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
        list.add("keyword");
        list.add("index");
        list.add("size");

        // The signature string follows the order SortUtil.listSort returns, as key_value pairs
        // joined by &. The server check therefore depends on that order, and on each key having a
        // matching branch below.
        list = SortUtil.listSort(list);
        StringBuilder videoSign = new StringBuilder();
        for (String s : list) {
            if(s.equals("b_app_id")){
                videoSign.append("b_app_id_APP_ID_PLACEHOLDER&");
            }else if(s.equals("b_token_id")){
                videoSign.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            }else if(s.equals("b_timestamp")){
                videoSign.append("b_timestamp_"+timestamp+"&");
            }else if(s.equals("b_nonce")){
                videoSign.append("b_nonce_"+nonce+"&");
            }else if(s.equals("b_version")){
                videoSign.append("b_version_"+AppConfig.APP_VERSION+"&");
            }else if(s.equals("b_device_id")){
                videoSign.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            }else if(s.equals("b_app_key")){
                videoSign.append("b_app_key_APP_KEY_PLACEHOLDER&");
            }else if(s.equals("keyword")){
                videoSign.append("keyword_"+mSearchContent+"&");
            }else if(s.equals("index")){
                videoSign.append("index_"+mStartNum+"&");
            }else if(s.equals("size")){
                videoSign.append("size_"+mPageSize+"&");
            }
        }
        // Drops the final &, so the ten keys give ten key_value pairs and nine separators.
        String bsign = videoSign.toString().substring(0, videoSign.toString().length()-1);
        // Only the token, timestamp, nonce, signature and the three query fields are added here;
        // app id, version, device id and app key enter only the signature.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(bsign));
        params.addBodyParameter("keyword", mSearchContent);
        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("size", mPageSize);
        // Snapshot of the page and keyword this request was built with, compared against the
        // fields when the reply arrives.
        final int requestPage = mStartNum;
        final String requestKeyword = mSearchContent;

        HttpClientUtils.getVideoList(mContext, params, new RequestCallBack<String>() {

            private boolean isCurrent() {
                // Becomes false once a search, pull or reload has changed the fields. For example,
                // a page-2 reply that arrives after a pull-down has reset mStartNum to 1 is
                // ignored.
                return requestPage == mStartNum && requestKeyword.equals(mSearchContent);
            }

            @Override
            public void onStart() {
                if(isload){
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    Response response = JSON.parseObject(responseInfo.result,Response.class);
                    // A parse failure here jumps to the catch block, which reports the page as
                    // failed in the same way as a network error.
                    List<LetaoShakeCarManageVideoVO> beans = JSON.parseArray(response.data,LetaoShakeCarManageVideoVO.class);
                    if (isCurrent()) {
                        handleResponse(beans);
                    }
                    // The new token is stored even when the reply is stale, because every later
                    // signature reads it from SharePre.
                    if (!TextUtils.isEmpty(response.token_id)) {
                         SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                    }
                }catch (Exception e){
                    if (isCurrent()) {
                        handleResponse(null);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (isCurrent()) {
                    handleResponse(null);
                }
            }
        });
    }

    @Override
    public void onClickReload() {
        // Reloading from the failed view restarts at page 1 with the full loading view.
        mStartNum = 1;
        getVideoList(true);
    }
}
