/*
 * Lists the current merchant's store members in a paged, pull-to-refresh list and lets the user
 * ask the server to show or hide member phone numbers. getLeTaoCustomer sends a signed POST for
 * page mStartNum. Its callback takes mSetVisPhone and the toggle icon from the server's
 * isShowPhone, then passes the member list to handleResponse, which replaces the list on page 1
 * and appends to it on later pages. Pull-down, the loading view's reload, and a RESULT_OK return
 * from the member editor all reset mStartNum to 1 before fetching; pull-up increments it first.
 * setPhoneStatus sends the chosen flag with the same signing scheme and reloads page 1 when the
 * reply's code is 0.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.my.adapter.LetaoStoreMemberManageAdapter;
import cn.cylelia.manager.letao_module.my.bean.LetaoStoreMemberManageVO;
import cn.cylelia.manager.letao_module.my.view.LetaoAddStoreMemberActivity;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐桃店员管理
 */
public class LetaoStoreMemberManageActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback, LetaoStoreMemberManageAdapter.OnLetaoStoreMemberManageAdapterListener {

    /**
     * Grid forced to one column in init, so it behaves as a vertical list with both pull
     * directions enabled.
     */
    private PullToRefreshGridView gv_content;
    private LetaoStoreMemberManageAdapter mAdpater;
    private LoadingView loadingView;
    /**
     * Backing list of the adapter: on page 1 it becomes the server's list object itself, and on
     * later pages it grows in place, so notifyDataSetChanged is enough to show the added rows.
     */
    private List<LetaoStoreMemberManageVO.ListCustomerBean> mBeans = new ArrayList<>();
    /**
     * 1-based page number sent as "index" and signed as "index_<n>"; reset to 1 before every
     * first-page fetch.
     */
    private int mStartNum = 1;      //起始页数
    /**
     * Kept as a string because it goes straight into both the request body and the sign string,
     * e.g. "size_10".
     */
    private String mPageSize = "10";//每页显示条数
    private ImageView iv_btnRight;
    private ImageView iv_manage;
    /**
     * Only the exact value "1" counts as shown; every check compares against "1", so null or any
     * other value means hidden.
     */
    private String mSetVisPhone = "0";//0隐藏，1显示

    /**
     * Used only for the nonce; nextInt(10) yields a single digit, 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Produces a 14-digit local time string, year through second; the same formatted value must go
     * into the sign string and the body or the signature would not match.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_store_member_manage);
        init();
    }

    /**
     * Wires the title bar, list and loading view, then makes the first fetch with isload true so
     * the loading view shows its progress state.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("店员管理");

        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setVisibility(View.VISIBLE);
        iv_btnRight.setImageResource(R.drawable.ic_my_store_member_add);
        iv_btnRight.setOnClickListener(this);
        iv_manage = (ImageView) findViewById(R.id.iv_letao_store_member_manage);
        iv_manage.setOnClickListener(this);

        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
        // BOTH enables onPullDownToRefresh (first page) and onPullUpToRefresh (next page).
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        gv_content.getRefreshableView().setNumColumns(1);

        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        loadingView.setLoadCallback(this);

        getLeTaoCustomer(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                // Started without a request code, so returning from the add screen does not reload
                // the list.
                startActivity(new Intent(mContext, LetaoAddStoreMemberActivity.class));
                overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                break;
            case R.id.iv_letao_store_member_manage:
                // The icon and mSetVisPhone flip before the server answers. After a code-0 reply
                // the list reload sets both from the server's isShowPhone; a refusal or a failure
                // flips them back.
                if ("1".equals(mSetVisPhone)) {
                    mSetVisPhone = "0";
                    setPhoneStatus(mSetVisPhone);
                    iv_manage.setSelected(false);
                } else {
                    mSetVisPhone = "1";
                    setPhoneStatus(mSetVisPhone);
                    iv_manage.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(LetaoStoreMemberManageVO.ListCustomerBean mBean) {
        Intent mIntent = new Intent(mContext, LetaoEditStoreMemberInfoActivity.class);
        mIntent.putExtra("userid", mBean.userid);
        // Request code 1001 is the one onActivityResult checks to reload page 1 after a RESULT_OK
        // edit.
        startActivityForResult(mIntent, 1001);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mStartNum = 1;
        getLeTaoCustomer(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Increments before the request, so the new page number is both sent and signed.
        mStartNum++;
        getLeTaoCustomer(false);
    }

    /**
     * A null list means a failed or unparsable reply and shows the failed state on any page; an
     * empty first page is treated the same way. Every path ends with onRefreshComplete so the pull
     * indicator stops.
     */
    private void handleResponse(List<LetaoStoreMemberManageVO.ListCustomerBean> list) {
        if (list == null) {
            loadingView.loadFailedsetContent();
            gv_content.onRefreshComplete();
            return;
        }
        if (mStartNum == 1) {
            if (list.size() == 0) {
                loadingView.loadFailedsetContent();
                gv_content.onRefreshComplete();
                return;
            }
        } else {
            // An empty later page only raises a toast and then falls through to the append step,
            // which adds nothing and still marks the load as a success.
            if (list.size() == 0)
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
        }
        if (mStartNum == 1) {
            // A first page always gets a fresh adapter, discarding the rows that were shown
            // before.
            mBeans = list;
            mAdpater = new LetaoStoreMemberManageAdapter(mContext, mBeans);
            mAdpater.setOnItemListener(this);
            gv_content.setAdapter(mAdpater);
        } else {
            mBeans.addAll(list);
            mAdpater.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the editor started in onItemClick (request 1001) returning RESULT_OK triggers a
        // silent reload of page 1.
        if (Activity.RESULT_OK == resultCode && requestCode == 1001) {
            mStartNum = 1;
            getLeTaoCustomer(false);
        }
    }

    /**
     * 乐桃后台获取当前商家的客户列表
     */
    private void getLeTaoCustomer(final boolean isload) {
        // Signature scheme: each key is rendered as "key_value&" in the order SortUtil returns,
        // the trailing '&' is cut, and the MD5 of the result is sent as b_sign. For example, page
        // 2 contributes "index_2&" and the page size contributes "size_10&".
        String _nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String _timestamp = sdfYear.format(date);
        List<String> mList_sign = new ArrayList<String>();
        mList_sign.add("b_app_id");
        mList_sign.add("b_token_id");
        mList_sign.add("b_timestamp");
        mList_sign.add("b_nonce");
        mList_sign.add("b_version");
        mList_sign.add("b_device_id");
        mList_sign.add("b_app_key");
        mList_sign.add("index");
        mList_sign.add("size");
        // The server has to rebuild the string in the same key order, so the sign string follows
        // the order SortUtil returns, not the order the keys were added.
        List<String> sortedKeys = SortUtil.listSort(mList_sign);
        StringBuilder signBuilder = new StringBuilder();
        for (String str : sortedKeys) {
            if (str.equals("b_app_id")) {
                signBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                signBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                signBuilder.append("b_timestamp_" + _timestamp + "&");
            } else if (str.equals("b_nonce")) {
                signBuilder.append("b_nonce_" + _nonce + "&");
            } else if (str.equals("b_version")) {
                signBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                signBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                signBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("index")) {
                signBuilder.append("index_" + mStartNum + "&");
            } else if (str.equals("size")) {
                signBuilder.append("size_" + mPageSize + "&");
            }
        }
        // Removes only the final '&' left by the last appended pair.
        String signStr = signBuilder.toString().substring(0, signBuilder.toString().length() - 1);
        RequestParams mRequestParams = new RequestParams();
        // The body carries token, timestamp, nonce, sign, index and size; app id, version, device
        // id and app key are added only to the sign string here.
        mRequestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        mRequestParams.addBodyParameter("b_timestamp", _timestamp);
        mRequestParams.addBodyParameter("b_nonce", _nonce);
        mRequestParams.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        mRequestParams.addBodyParameter("index", String.valueOf(mStartNum));
        mRequestParams.addBodyParameter("size", mPageSize);
        HttpClientUtils.getLeTaoCustomer(mContext, mRequestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The loading view is shown only for the first load and reloads; pull refreshes
                // rely on the list's own indicator.
                if (isload) {
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getLeTaoCustomer==" + responseInfo.result);
                    Response _response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoStoreMemberManageVO _vo = JSON.parseObject(_response.data, LetaoStoreMemberManageVO.class);
                    // The server's value overwrites the optimistic toggle from onClick on every
                    // parsed reply, so the icon ends up matching the server state.
                    mSetVisPhone = _vo.isShowPhone;
                    if ("1".equals(mSetVisPhone)) {
                        iv_manage.setSelected(true);
                    } else {
                        iv_manage.setSelected(false);
                    }
                    handleResponse(_vo.ListCustomer);
                    // A new token from the reply is stored and then read by the sign string and
                    // body of the next request.
                    if (!TextUtils.isEmpty(_response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", _response.token_id);
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a reply without data, is reported as a failed
                    // load.
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleResponse(null);
            }
        });
    }

    /**
     * 修改是否显示手机号
     */
    private void setPhoneStatus(String isShow) {
        // Uses the same signing scheme as getLeTaoCustomer, but with the single business key
        // "isshowmobile" in place of index and size.
        String _nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String _timestamp = sdfYear.format(date);
        List<String> mList_sign = new ArrayList<String>();
        mList_sign.add("b_app_id");
        mList_sign.add("b_token_id");
        mList_sign.add("b_timestamp");
        mList_sign.add("b_nonce");
        mList_sign.add("b_version");
        mList_sign.add("b_device_id");
        mList_sign.add("b_app_key");
        mList_sign.add("isshowmobile");
        List<String> sortedKeys = SortUtil.listSort(mList_sign);
        StringBuilder signBuilder = new StringBuilder();
        for (String str : sortedKeys) {
            if (str.equals("b_app_id")) {
                signBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                signBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                signBuilder.append("b_timestamp_" + _timestamp + "&");
            } else if (str.equals("b_nonce")) {
                signBuilder.append("b_nonce_" + _nonce + "&");
            } else if (str.equals("b_version")) {
                signBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                signBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                signBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("isshowmobile")) {
                signBuilder.append("isshowmobile_" + isShow + "&");
            }
        }
        String signStr = signBuilder.toString().substring(0, signBuilder.toString().length() - 1);
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        mRequestParams.addBodyParameter("b_timestamp", _timestamp);
        mRequestParams.addBodyParameter("b_nonce", _nonce);
        mRequestParams.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        mRequestParams.addBodyParameter("isshowmobile", isShow);
        HttpClientUtils.setPhoneStatus(mContext, mRequestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("myapp", "setPhoneStatus==" + responseInfo.result);
                dismissLD();
                try {
                    Response _response = JSON.parseObject(responseInfo.result, Response.class);
                    // The server's message is shown whatever the code.
                    ToastUtil.showText(mContext, _response.message);
                    // On code 0, page 1 is reloaded, and that reload sets mSetVisPhone and the
                    // icon from the server's isShowPhone.
                    if (_response.code == 0) {
                        mStartNum = 1;
                        getLeTaoCustomer(false);
                    } else {
                        // The refusal reverts to the opposite of the requested value: requesting
                        // "1" and being refused leaves mSetVisPhone at "0" with the icon
                        // unselected.
                        mSetVisPhone = "1".equals(isShow) ? "0" : "1";
                        iv_manage.setSelected("1".equals(mSetVisPhone));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                // A network failure reverts the flag and icon the same way as a refusal.
                mSetVisPhone = "1".equals(isShow) ? "0" : "1";
                iv_manage.setSelected("1".equals(mSetVisPhone));
            }
        });
    }

    @Override
    public void onClickReload() {
        // Called from the loading view's failed state; restarts from page 1 with the loading view
        // visible.
        mStartNum = 1;
        getLeTaoCustomer(true);
    }
}
