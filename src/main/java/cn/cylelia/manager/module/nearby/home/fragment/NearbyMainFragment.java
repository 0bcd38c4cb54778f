/*
 * Shows a paged, pull-to-refresh list of shop orders filtered by one of four order states, and
 * lets the user push an order to a new state. initView wires the views and fetches page 1;
 * toGetData builds an MD5-signed request from the sorted parameter names and stored preferences,
 * and handleData either replaces the list or appends to it. Filter tabs, pull gestures, reload and
 * toRefreshMainList all set mStartNum and mState, then call toGetData. Each successful response
 * may carry a new token_id that replaces the stored one, so later signatures use the latest token.
 */
package cn.cylelia.manager.module.nearby.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.location.LocationServiceUtil;
import cn.cylelia.manager.common.push.receiver.MyPushReceiver;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.common.ui.ShowBigImageActivity;
import cn.cylelia.manager.module.main.MainActivity;
import cn.cylelia.manager.module.nearby.home.adapter.HomeAdapter;
import cn.cylelia.manager.module.nearby.home.ui.OrderDetailActivity;
import cn.cylelia.manager.module.nearby.store.bean.GoodsInfo;
import cn.cylelia.manager.module.nearby.store.bean.GoodsInfoS;
import cn.cylelia.manager.module.nearby.view.CircleImageView;
import cn.cylelia.manager.module.nearby.view.HomeSearch;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 订单列表
 */
public class NearbyMainFragment extends BaseFragment implements AdapterView.OnItemClickListener, HomeSearch.OnHomeActionListener, HomeAdapter.OnItemActionListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback, View.OnClickListener {

    /**
     * Filter bar whose callbacks drive onHomeFilterBy; updateOrderState also calls its
     * checkTypeTab after a successful change.
     */
    private HomeSearch homeSearch;
    private PullToRefreshGridView gv_content;
    private HomeAdapter mAdapter;
    private CircleImageView img_logo;

    /**
     * Backing list for the adapter: page 1 replaces it and later pages are appended to it, so it
     * grows across pull-ups.
     */
    private List<GoodsInfo> mBeans;
    private String mType = "wait_order";  //当前查看的订单条件  wait_order  wait_express  in_express  done
    private String mState = "0";           //当前订单的状态  0 1 2 3，与 mType 对应
    /**
     * Page index, starting at 1; pull-down and every filter change reset it to 1, and pull-up adds
     * 1.
     */
    private int mStartNum = 1;             //当前第几页

    private LoadingView mLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated only once and reused, but initView runs on every call, so
        // listeners are rebound and a fresh fetch starts each time the view is created.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_nearby_main, null);
        }
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {

        // Taken from a static field of MainActivity; used only to stop the new-order sound.
        myPushReceiver = MainActivity.myPushReceiver;

        final TextView tv_username = (TextView) findViewById(R.id.tv_main_username);
        String username = SharePre.getInstance(mContext).getValue("username", "");
        if (!TextUtils.isEmpty(username)) {
            tv_username.setText(username);
        }

        img_logo = (CircleImageView) findViewById(R.id.myHeader_iv_portrait);
        img_logo.setOnClickListener(this);
        // Cached in a field so onClick can open the same URL full screen.
        user_pic = SharePre.getInstance(mContext).getValue("userpic", "");
        if (!TextUtils.isEmpty(user_pic)) {
            ImageLoader.getInstance().displayImage(user_pic, img_logo);
        }

        homeSearch = (HomeSearch) findViewById(R.id.homeSearch_fragment_main);
        homeSearch.setHomeListener(this);

        gv_content = (PullToRefreshGridView) findViewById(R.id.lv_fragment_main_list);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        // A single column makes the grid behave as a plain vertical list.
        gv_content.getRefreshableView().setNumColumns(1);
        gv_content.setOnRefreshListener(this);
        gv_content.setOnItemClickListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadCallback(this);
        // First load uses the defaults, page 1 of wait_order (state 0), with the full loading
        // view.
        toGetData(true);
    }

    /**
     * isLoading is false for pull gestures, since the pull widget already shows its own indicator.
     */
    private void toGetData(boolean isLoading) {

        if (isLoading)
            mLoadingView.loading();
        // The nonce is a single digit, 0 to 9.
        String nonce = String.valueOf(this.random.nextInt(10));
        Date date = new Date();
        // Fourteen digits, year down to seconds; computed once so the signed value and the sent
        // value match.
        String timestamp = sdfYear.format(date);

        // Names of every signed parameter; b_app_id, b_version, b_device_id and b_app_key enter
        // the signature but are not sent as body parameters.
        List<String> list = new ArrayList<>();

        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        list.add("shopid");
        list.add("state");
        list.add("index");
        list.add("size");
        list.add("shoptype");
        list.add("user_id");
        // The loop below appends pieces in the order this returns, so the signature depends on
        // SortUtil's ordering.
        List<String> sortList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        // 按排序后的参数名拼接签名原文
        for (String listString : sortList) {
            // Each name becomes a "name_value&" piece.
            if (listString.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (listString.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (listString.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (listString.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (listString.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (listString.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (listString.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (listString.equals("shopid")) {
                String shopid = SharePre.getInstance(mContext).getValue("belong_mendian", "");
                sb.append("shopid_" + shopid + "&");
            } else if (listString.equals("state")) {
                sb.append("state_" + mState + "&");
            } else if (listString.equals("index")) {
                sb.append("index_" + String.valueOf(mStartNum) + "&");
            } else if (listString.equals("size")) {
                // Page size 20 must equal the body value sent below, or the signature would not
                // match the request.
                sb.append("size_20&");
            } else if (listString.equals("shoptype")) {
                sb.append("shoptype_1&");
            } else if (listString.equals("user_id")) {
                String uid = SharePre.getInstance(mContext).getValue("uid", "");
                sb.append("user_id_" + uid + "&");
            }
        }
        String data_string = sb.toString();
        // Drops the trailing ampersand, e.g. "index_1&size_20&" becomes "index_1&size_20"; the
        // list is never empty, so the string always has at least one character.
        String source = data_string.substring(0, data_string.length() - 1);

        // The body carries token, timestamp and nonce plus the MD5 of the source string; they must
        // be the very values that were signed.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", timestamp);
        requestParams.addBodyParameter("b_nonce", nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(source));

        // Read again from the same preference key as in the signature, so both agree.
        String shopid = SharePre.getInstance(mContext).getValue("belong_mendian", "");
        requestParams.addBodyParameter("shopid", shopid);
        requestParams.addBodyParameter("state", mState);
        requestParams.addBodyParameter("index", String.valueOf(mStartNum));
        requestParams.addBodyParameter("size", "20");
        requestParams.addBodyParameter("shoptype", "1");
        requestParams.addBodyParameter("user_id", SharePre.getInstance(mContext).getValue("uid", ""));
        HttpClientUtils.getShopIndex(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Bad JSON or a missing data object throws and lands in the catch below.
                    GoodsInfoS response = JSON.parseObject(responseInfo.result, GoodsInfoS.class);
                    handleData(response.data.list);
                    // Stores the refreshed token so the next signed request uses it.
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    // No orders waiting, so the new-order alert sound is stopped.
                    if (response.data.waitordernum <= 0) {
                        myPushReceiver.stopSoundReceiveOrder(mContext);
                    }
                    if (response.data.expressOrderNum > 0) {
                        //有配送中订单时开启位置上传
                        LocationServiceUtil.getInstance().setSendData(true);
                    } else {
                        // No orders in delivery, so location upload is turned off.
                        LocationServiceUtil.getInstance().setSendData(false);
                    }
                } catch (Exception e) {
                    // Any parsing failure ends the pull animation, silences the alert and shows
                    // the retry view.
                    gv_content.onRefreshComplete();
                    myPushReceiver.stopSoundReceiveOrder(mContext);
                    mLoadingView.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure leaves the current list and token untouched and shows the retry
                // view.
                gv_content.onRefreshComplete();
                mLoadingView.loadFailed();
            }
        });
    }

    /**
     * Page 1 replaces the list, later pages append. A null list means failure; an empty page 1
     * shows the empty view, while an empty later page only shows a toast before the adapter is
     * refreshed with the unchanged list.
     */
    private void handleData(List<GoodsInfo> data) {
        gv_content.onRefreshComplete();
        if (data == null) {
            mLoadingView.loadFailed();
            return;
        }
        if (mStartNum == 1) {
            if (data.size() == 0) {
                mLoadingView.loadEmptyData();
                return;
            }
        } else {
            if (data.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }
        if (mStartNum == 1) {
            mBeans = data;
            // The adapter is created only on the first non-empty page 1; later loads pass mType so
            // it can render rows for the current filter.
            if (mAdapter == null) {
                mAdapter = new HomeAdapter(getActivity(), mBeans);
                mAdapter.setOnItemActionListener(this);
                gv_content.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mBeans, mType);
            }
        } else {
            // Appends into the list that came from the page 1 response, which the adapter also
            // holds.
            mBeans.addAll(data);
            mAdapter.refreshData(mBeans, mType);
        }
        gv_content.onRefreshComplete();
        mLoadingView.loadSuccess();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Uses id, not position, as the index into mBeans; id -1 and an empty list are ignored.
        if (mBeans == null || mBeans.size() == 0 || id == -1)
            return;

        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        // The order number is passed under the "order_code" key.
        intent.putExtra("order_code", mBeans.get((int) id).order_no);
        startActivity(intent);
    }

    @Override
    public void onHomeFilterBy(String type) {
        // Every filter restarts at page 1; an unknown type resets the page but keeps mType and
        // mState and fetches nothing.
        mStartNum = 1;
        switch (type) {
            case "wait_order":
                mType = "wait_order";
                mState = "0";
                toGetData(true);
                break;
            case "wait_express":
                mType = "wait_express";
                mState = "1";
                toGetData(true);
                break;
            case "in_express":
                mType = "in_express";
                mState = "2";
                toGetData(true);
                break;
            case "done":
                mType = "done";
                mState = "3";
                toGetData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccept(String code, String type, String oerer_state) {

        // All three values are required; if any is empty, the tap is ignored.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(type) || TextUtils.isEmpty(oerer_state))
            return;

        updateOrderState(code, type, oerer_state);
    }

    /**
     * Same signing scheme as toGetData but with order fields; "username" is filled from the stored
     * "phone" value in both the signature and the body, and upwhattodo carries oerer_state.
     */
    private void updateOrderState(final String code, final String type, final String oerer_state) {
        String nonce = String.valueOf(this.random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("shoptype");
        list.add("username");
        list.add("orderno");
        list.add("upwhattodo");
        List<String> sortList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        // 按排序后的参数名拼接签名原文
        for (String listString : sortList) {
            if (listString.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (listString.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (listString.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (listString.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (listString.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (listString.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (listString.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (listString.equals("shoptype")) {
                sb.append("shoptype_1&");
            } else if (listString.equals("username")) {
                String username = SharePre.getInstance(mContext).getValue("phone", "");
                sb.append("username_" + username + "&");
            } else if (listString.equals("orderno")) {
                sb.append("orderno_" + code + "&");
            } else if (listString.equals("upwhattodo")) {
                sb.append("upwhattodo_" + oerer_state + "&");
            }
        }
        String data_string = sb.toString();
        // Trailing ampersand removed, as in toGetData.
        String source = data_string.substring(0, data_string.length() - 1);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", timestamp);
        requestParams.addBodyParameter("b_nonce", nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(source));
        String username = SharePre.getInstance(mContext).getValue("phone", "");
        requestParams.addBodyParameter("username", username);
        requestParams.addBodyParameter("orderno", code);
        requestParams.addBodyParameter("upwhattodo", oerer_state);
        requestParams.addBodyParameter("shoptype", "1");
        // Only a code of 0 passes the tab type on to homeSearch.checkTypeTab; parsing errors and
        // network failures are silently ignored.
        HttpClientUtils.updateOrderState(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    Response result = JSON.parseObject(response.result, Response.class);
                    if (!TextUtils.isEmpty(result.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", result.token_id);
                    if (result.code == 0) {
                        homeSearch.checkTypeTab(type);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads from the first page without the full loading view.
        mStartNum = 1;
        toGetData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Moves to the next page, e.g. 1 to 2; handleData appends its rows.
        mStartNum++;
        toGetData(false);
    }

    @Override
    public void onClickReload() {
        // Retries the current mStartNum and mState with the loading view.
        toGetData(true);
    }

    private MyPushReceiver myPushReceiver;

    /**
     * Posts message 2000 instead of fetching directly, so the fetch runs on the Looper of the
     * thread that built the fragment.
     */
    public void toRefreshMainList() {
        handler.sendEmptyMessage(2000);
    }

    /**
     * Shared by both request builders for nonces.
     */
    private Random random = new Random();
    /**
     * Gives the 14-digit signed timestamp; shared by both request builders.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    toGetData(true);
                    break;
            }
        }
    };

    private String user_pic;

    @Override
    public void onClick(View v) {

        // The portrait opens full screen only when a picture URL is stored, sliding in from the
        // bottom.
        switch (v.getId()) {
            case R.id.myHeader_iv_portrait:
                if (TextUtils.isEmpty(user_pic))
                    return;
                Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                intent.putExtra("url", user_pic);
                intent.putExtra("filename", "nearby");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom,
                        R.anim.activity_standby);
                break;
        }
    }
}
