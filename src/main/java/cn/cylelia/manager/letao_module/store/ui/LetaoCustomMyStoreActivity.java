/*
 * Shows a grid of store channels fetched from the server, lets the user tick channels, and posts
 * the ticked channel codes back. init starts getWeiDianChannelList, and onClickReload reruns it.
 * handleInfo binds the result to the adapter and seeds mSelectList from items already flagged
 * IsChecked == 1. onItemCheck keeps each bean's flag and mSelectList in step. The confirm button
 * joins the selected codes and hands them to setWeiDianChannel. Both requests are signed the same
 * way from the token_id stored in SharePre, and both store any new token_id the server returns.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.store.adapter.LetaoCustomMyStoreAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoCustomMyStoreVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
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
 * 乐淘 自定义微店
 */
public class LetaoCustomMyStoreActivity extends BaseActivity implements View.OnClickListener,LoadingView.LoadingCallback,LetaoCustomMyStoreAdapter.OnAdapterListener{
    private ImageView iv_btnLeft;
    private LoadingView mLoadingView;
    private TextView tv_title;
    private HeightFixedGridView gv_content;
    private LetaoCustomMyStoreAdapter mAdapter;
    /**
     * Channels currently ticked: reseeded from the server flags on every load, updated by
     * onItemCheck, and read by the confirm button.
     */
    private List<LetaoCustomMyStoreVO> mSelectList = new ArrayList<LetaoCustomMyStoreVO>();
    /**
     * Last non-empty channel list from the server, backing the grid adapter.
     */
    private List<LetaoCustomMyStoreVO> mBeans = new ArrayList<LetaoCustomMyStoreVO>();
    /**
     * Produces the one-digit nonce sent with each signed request.
     */
    private Random random = new SecureRandom();
    /**
     * Formats request timestamps as 14-digit local date-time strings for both requests.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_custom_my_store);
        init();
    }

    private void init() {
        iv_btnLeft = (ImageView) findViewById(R.id.titlebarCommon_iv_btnLeft);
        iv_btnLeft.setImageResource(R.drawable.ic_titlebar_common_white);
        iv_btnLeft.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setText("自定义微店");
        findViewById(R.id.titlbar_bg).setBackgroundColor(Color.parseColor("#f0f0f0"));
        gv_content = (HeightFixedGridView) findViewById(R.id.gv_letao_custom_store);

        findViewById(R.id.tv_letao_custom_store_confirm).setOnClickListener(this);
        //loading
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        // The callback is set before the first fetch so the loading view's reload action reaches
        // onClickReload.
        mLoadingView.setLoadCallback(this);
        getWeiDianChannelList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_letao_custom_store_confirm:
                // Nothing is sent when no channel is ticked.
                if (mSelectList.size()==0){
                    ToastUtil.showText(mContext,"请勾选频道");
                    return;
                }
                String codes = "";
                // A comma follows every code, so codes A and B give "A,B,"; the trailing comma is
                // both signed and sent.
                for (int index = 0;index < mSelectList.size();index++){
                    LetaoCustomMyStoreVO bean = mSelectList.get(index);
                    codes += bean.Code+",";
                }
                setWeiDianChannel(codes);
                break;
        }
    }

    @Override
    public void onItemCheck(LetaoCustomMyStoreVO bean,CheckBox checkBox) {
        // Copies the checkbox state into the bean's IsChecked and the selection list, then redraws
        // the grid so it shows the new flag.
        if (checkBox.isChecked()){
            bean.IsChecked = 1;
            mSelectList.add(bean);
        }else {
            bean.IsChecked = 0;
            mSelectList.remove(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void handleInfo(List<LetaoCustomMyStoreVO> beans) {
        // null stands for a failed request or an unparsable response.
        if (beans == null){
            mLoadingView.loadFailedsetContent();
            return;
        }
        // Clearing first stops a reload from adding the previously selected beans a second time.
        mSelectList.clear();
        // On an empty list, mBeans and the adapter keep whatever an earlier load set, and only the
        // loading view switches to its failed state.
        if (beans.size() > 0) {
            mBeans = beans;
            // A fresh adapter is built per load and reports checks back to this activity.
            mAdapter = new LetaoCustomMyStoreAdapter(mContext,mBeans);
            mAdapter.setOnAdapterListener(this);
            gv_content.setAdapter(mAdapter);
            // Items the server already marks as chosen start out selected, so confirming without
            // changes resubmits them.
            for (int index = 0;index < mBeans.size();index++){
                LetaoCustomMyStoreVO bean = mBeans.get(index);
                if (1 == bean.IsChecked){
                    mSelectList.add(bean);
                }
            }
            mLoadingView.loadSuccess();
        }else {
            mLoadingView.loadFailedsetContent();
        }
    }

    private void getWeiDianChannelList(){
        // nextInt(10) yields a nonce from "0" to "9".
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

        // Keys are used in the order SortUtil.listSort returns, and each is appended as
        // key_value&.
        List<String> listSort = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : listSort) {
            if (str.equals("b_app_id")) {
                sb.append(str + "_" + "YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                sb.append(str + "_"
                        + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append(str + "_" + timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append(str + "_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append(str + "_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append(str + "_" + DeviceUtil.DEVICE_ID + "&");
            }else if (str.equals("b_app_key")) {
                sb.append(str + "_" + "YOUR_APP_KEY" + "&");
            }
        }

        // Drops the final "&", so two entries such as nonce 7 and version V become
        // "b_nonce_7&b_version_V".
        String signature = sb.toString().substring(0,
                sb.toString().length() - 1);
        // Only token, timestamp, nonce and sign go in the body; app id, app key, version and
        // device id appear only inside the signed string.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id",
                SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signature));
        HttpClientUtils.getWeiDianChannelList(mContext,params,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    // The response's data field carries the channel list as a JSON array.
                    Response r = JSON.parseObject(responseInfo.result, Response.class);
                    List<LetaoCustomMyStoreVO> beans = JSON.parseArray(r.data, LetaoCustomMyStoreVO.class);
                    handleInfo(beans);
                    // A non-empty token_id replaces the stored one, so later signatures use it.
                    if (!TextUtils.isEmpty(r.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id",
                                r.token_id);
                    }
                }catch (Exception e){
                    handleInfo(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleInfo(null);
            }
        });
    }

    private void setWeiDianChannel(String codes){
        // Signed exactly like getWeiDianChannelList, with codes added as an eighth key.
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
        list.add("codes");

        List<String> listSort = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : listSort) {
            if (str.equals("b_app_id")) {
                sb.append(str + "_" + "YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                sb.append(str + "_"
                        + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append(str + "_" + timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append(str + "_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append(str + "_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append(str + "_" + DeviceUtil.DEVICE_ID + "&");
            }else if (str.equals("b_app_key")) {
                sb.append(str + "_" + "YOUR_APP_KEY" + "&");
            }else if (str.equals("codes")) {
                sb.append(str + "_" + codes + "&");
            }
        }

        String signature = sb.toString().substring(0,
                sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id",
                SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signature));
        // codes is sent in the body as well as being part of the signed string.
        params.addBodyParameter("codes",codes);
        HttpClientUtils.setWeiDianChannel(mContext,params,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    // The dialog is dismissed before parsing so it closes even when parsing
                    // throws.
                    dismissLD();
                    Response r = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext,r.message);
                    // Only code 0 closes the screen; other codes leave it open with the server's
                    // message. The token below is still saved after finish, because finish does
                    // not stop this method.
                    if (r.code == 0){
                        finish();
                    }
                    if (!TextUtils.isEmpty(r.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id",
                                r.token_id);
                    }
                }catch (Exception e){
                    // Parse errors get the same toast as a network failure.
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


    @Override
    public void onClickReload() {
        // Reload requested from the loading view refetches the channel list.
        getWeiDianChannelList();
    }
}
