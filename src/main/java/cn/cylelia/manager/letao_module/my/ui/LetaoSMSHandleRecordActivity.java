/*
 * Lists the user's operation records in a single-column pull-to-refresh list, one page at a time.
 * getHandlerMessage sends a signed request for the page held in mStartNum, filtered by optionType,
 * and both the success and failure callbacks go through handleResponse. handleResponse either
 * replaces the list or appends to it, depending on whether the page is the first one. Pulling
 * down, reloading and choosing a filter from the popup all reset the page to 1, while pulling up
 * moves to the next page. Only the first load and an explicit reload show the full-screen loading
 * view.
 */
package cn.cylelia.manager.letao_module.my.ui;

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
import cn.cylelia.manager.letao_module.member.view.LetaoMemberRightPop;
import cn.cylelia.manager.letao_module.my.adapter.LetaoSMSRecordAdapter;
import cn.cylelia.manager.letao_module.my.bean.LetaoSMSRecordVO;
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
 * @ClassName: LetaoSMSHandleRecordActivity
 * @Description:乐淘：操作记录页面
 */
public class LetaoSMSHandleRecordActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback {

    private PullToRefreshGridView gv_sms_handle_record;
    /**
     * This is a 1-based page index and is sent as "index". A failed page load rolls it back.
     */
    private int mStartNum = 1;

    private LetaoSMSRecordAdapter mAdpater;
    private LoadingView loadingView;
    private ImageView iv_btnRight;
    private LetaoMemberRightPop smsRecordType;
    /**
     * The filter sent to the server: "0" is all records, "1" is purchases and "2" is consumption,
     * as set by the popup menu.
     */
    private String optionType = "0";

    /**
     * 记录列表
     */
    private List<LetaoSMSRecordVO> mBeans=new ArrayList<>();

    private Random random = new Random();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_smshandle_record);

        init();
    }

    private void init(){
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("操作记录");
        iv_btnRight = (ImageView)findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setVisibility(View.VISIBLE);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setImageResource(R.drawable.good_detail_top_right);

        gv_sms_handle_record = (PullToRefreshGridView)findViewById(R.id.gv_sms_handle_record_list);
        // Mode BOTH turns on pull-down to refresh and pull-up to load more, which map to the two
        // listener callbacks below.
        gv_sms_handle_record.setMode(PullToRefreshBase.Mode.BOTH);
        gv_sms_handle_record.setOnRefreshListener(this);
        gv_sms_handle_record.getRefreshableView().setNumColumns(1);
        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        loadingView.setLoadCallback(this);

        // true makes the request show the full-screen loading view while it runs.
        getHandlerMessage(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                smsRecordType = new LetaoMemberRightPop(mContext, mMemberRightPopListener);
                // A new popup is built on every tap, and its three items map to the three listener
                // methods in the same order.
                smsRecordType.setPopText("全部记录", "购买记录", "消费记录").showPopupWindow(v);
                break;
        }
    }

    private LetaoMemberRightPop.OnPopClickListener mMemberRightPopListener = new LetaoMemberRightPop.OnPopClickListener() {
        @Override
        public void onRightMenuOne() {
            // Each filter choice resets paging to 1, so its results replace the list instead of
            // being added to rows from the previous filter.
            optionType = "0";
            mStartNum = 1;
            getHandlerMessage(false);
        }

        @Override
        public void onRightMenuTwo() {
            optionType = "1";
            mStartNum = 1;
            getHandlerMessage(false);
        }

        @Override
        public void onRightMenuThree() {
            optionType = "2";
            mStartNum = 1;
            getHandlerMessage(false);
        }
    };

    @Override
    public void onClickReload() {
        mStartNum = 1;
        getHandlerMessage(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mStartNum = 1;
        getHandlerMessage(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Moves to the next page before the request is sent. If the load fails, handleResponse
        // moves it back.
        mStartNum++;
        getHandlerMessage(false);
    }

    /**
     * 处理数据
     */
    private void handleResponse(List<LetaoSMSRecordVO> mBeans) {
        // 处理数据
        gv_sms_handle_record.onRefreshComplete();
        // On failure the page number steps back. If page 3 fails, mStartNum returns to 2, so the
        // next pull-up asks for 3 again.
        if (mBeans == null) {
            if (mStartNum > 1) {
                mStartNum--;
            }
            // The failure view is shown even when earlier pages are already on screen.
            loadingView.loadFailedsetContent();
            return;
        }
        // 判断是否有数据
        if (mStartNum == 1) {
            // An empty first page counts as having no data and shows the failure view instead of
            // an empty list.
            if (mBeans.size() == 0) {
                loadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (mBeans.size() == 0) {
                // An empty later page only shows a toast. The addAll and notify below then run
                // with no new rows.
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }

        if (mStartNum == 1) {
            // A new adapter is built for page 1 because the list object is replaced. Later pages
            // change the same list in place, so notifying the adapter is enough.
            this.mBeans = mBeans;
            mAdpater = new LetaoSMSRecordAdapter(mContext, this.mBeans);
            gv_sms_handle_record.setAdapter(mAdpater);
        } else {
            this.mBeans.addAll(mBeans);
            mAdpater.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
        gv_sms_handle_record.onRefreshComplete();
    }

    private void getHandlerMessage(final boolean isload){
        // The nonce is a single digit from 0 to 9 and the timestamp is yyyyMMddHHmmss, as on the
        // other signed requests.
        final String nonce = String.valueOf(random.nextInt(10));
        Date curDate = new Date();
        final String timestamp = sdfYear.format(curDate);

        // 入参签名
        List<String> paramskey = new ArrayList<String>();
        paramskey.add("b_app_id");
        paramskey.add("b_token_id");
        paramskey.add("b_timestamp");
        paramskey.add("b_nonce");
        paramskey.add("b_version");
        paramskey.add("b_device_id");
        paramskey.add("b_app_key");
        // The filter and the page number are part of the signature, so changing either one changes
        // b_sign.
        paramskey.add("optionType");
        paramskey.add("index");
        List<String> sortParams = SortUtil.listSort(paramskey);
        StringBuilder sb = new StringBuilder();
        // Each key adds "key_value&" to the string. On page 2 with filter "1" this adds
        // "optionType_1&" and "index_2&".
        for (String pkey : sortParams) {
            if (pkey.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (pkey.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (pkey.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (pkey.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (pkey.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (pkey.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (pkey.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (pkey.equals("optionType")) {
                sb.append("optionType_" + optionType + "&");
            } else if (pkey.equals("index")) {
                sb.append("index_" + mStartNum + "&");
            }
        }
        // Removes the '&' after the last pair before the string is hashed.
        String param = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));// 用户token
        params.addBodyParameter("b_timestamp", timestamp);// 时间戳
        params.addBodyParameter("b_nonce", nonce);// 随机数
        params.addBodyParameter("b_sign", MD5Util.MD5(param));

        // These values must match the ones used in the signature above, so they are read from the
        // same fields in the same call.
        params.addBodyParameter("optionType", optionType);
        params.addBodyParameter("index", String.valueOf(mStartNum));

        HttpClientUtils.letaoSMSOptionRecord(mContext, params, new RequestCallBack<String>() {
            public void onStart() {
                // Pull and filter requests pass false and rely on the list's own refresh indicator
                // instead of the loading view.
                if(isload){
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getHandlerMessage==" + responseInfo.result);
                    Response result = JSON.parseObject(responseInfo.result, Response.class);
                    // Any exception while parsing is caught below and handled as a failure.
                    List<LetaoSMSRecordVO> recordList = JSON.parseArray(result.data, LetaoSMSRecordVO.class);
                    handleResponse(recordList);

                    // 设置token_id
                    if (!TextUtils.isEmpty(result.token_id)) {
                        // The refreshed token is stored only after handleResponse returns
                        // normally, so an exception before this point skips the update.
                        SharePre.getInstance(mContext).setValue("token_id", result.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure goes through the same rollback and failure view as a bad
                // reply.
                handleResponse(null);
            }
        });
    }
}
