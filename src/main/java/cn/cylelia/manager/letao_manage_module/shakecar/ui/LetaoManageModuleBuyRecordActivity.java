/*
 * Lists purchase orders page by page for one chosen category. It offers pull-down refresh, pull-up
 * paging, a search box, a category picker and a purchase menu. Every load goes through
 * getModuleBuyRecord, which signs the current page number mStartNum, the category id and the
 * search text and sends them with HttpClientUtils.GetGlobalBuyMoudleManage. The reply's list goes
 * to handleBuyRecord, which replaces the shown list for page 1 or appends to it for later pages,
 * and rolls the page counter back when a page fails or comes back empty. The category picker,
 * search, pull-down, reload and a returning purchase all reset the counter to 1 before loading.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.main.view.PopLetaoManageGlobalRight;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageModuleBuyRecordAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageModuleBuyRecordVO;
import cn.cylelia.manager.letao_module.home.view.MsOrderManageBottomPop;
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
 * Describe:子页 模块管理消费记录
 */
public class LetaoManageModuleBuyRecordActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback, LetaoManageModuleBuyRecordAdapter.OnAdapterClickListener, PopLetaoManageGlobalRight.OnPopListener {

    private PullToRefreshListView lv_record_content;
    private LetaoManageModuleBuyRecordAdapter mAdapter;
    /**
     * Page number of the current request, starting at 1; it is raised before a pull-up request and
     * lowered again if that page brings nothing.
     */
    private int mStartNum = 1;
    private List<LetaoManageModuleBuyRecordVO.ItemBean> mBeans = new ArrayList<>();
    /**
     * Category sent as Type; it starts as "4" with the label 大转盘, matching the first picker entry.
     */
    private String mOrderCategoryId = "4";
    private String mOrderCategoryName = "大转盘";
    private TextView tv_select_order;
    /**
     * Sent as Search; empty means no filter.
     */
    private String mSearchContent = "";
    private EditText et_check_order;
    private LoadingView mLoadingView;
    private TextView tv_right;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_manage_module_buy_record);
        init();
        // Loads after init because the request callbacks use the views that init looks up; true
        // shows the loading view.
        getModuleBuyRecord(true);
    }

    private void init() {

        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_right = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        // Visible by default; each successful reply then shows or hides it according to
        // IsBuyMoudleButton.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x8));
        tv_title.setText("订购订单");
        tv_right.setText("购买");

        tv_select_order = (TextView) findViewById(R.id.tv_letao_manage_select_order);
        et_check_order = (EditText) findViewById(R.id.et_letao_manage_search_order);
        findViewById(R.id.tv_letao_manage_search_order).setOnClickListener(this);
        tv_select_order.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        lv_record_content = (PullToRefreshListView) findViewById(R.id.lv_letao_manage_shake_car_manage_module_buy_record);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        lv_record_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_record_content.setOnRefreshListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

            case R.id.titlebarCommon_tv_btnRight:
                // This activity is the popup's listener, and only the first two menu callbacks
                // start an activity.
                new PopLetaoManageGlobalRight(mContext, this).setCheckOrderVisible(false).showPopupWindow(v);
                break;

            case R.id.tv_letao_manage_search_order:
                // The field is only overwritten after the check, so an empty entry keeps the
                // search used by later paging and refresh.
                String searchContent = et_check_order.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent)) {
                    ToastUtil.showText(LetaoManageModuleBuyRecordActivity.this, "请输入要查询的快递单号或手机号");
                    return;
                }
                mSearchContent = searchContent;
                mStartNum = 1;
                hideSoftInputFromWindow();
                getModuleBuyRecord(false);
                break;

            case R.id.tv_letao_manage_select_order:
                // The four labels line up with onBottomMenuOne through onBottomMenuFour in
                // mOrderTypeListener below.
                new MsOrderManageBottomPop(this, mOrderTypeListener).setShowNumber(true, true, true, true).setPopText("大转盘", "摇摇车", "模块", "游戏机码").showPopupWindow(v);
                // Marked selected while the popup is open; onDismiss clears it.
                tv_select_order.setSelected(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRightMenuOne() {
        // Request code 1001 is what onActivityResult checks; the extra is "2" here and "3" for the
        // second menu entry.
        startActivityForResult(new Intent(mContext, LetaoManageEditStartModuleActivity.class).putExtra("fromtpe", "2"), 1001);
    }

    @Override
    public void onRightMenuTwo() {
        startActivityForResult(new Intent(mContext, LetaoManageEditStartModuleActivity.class).putExtra("fromtpe", "3"), 1001);
    }

    @Override
    public void onRightMenuThree() {

    }

    /**
     * Each choice sets the id and label together, shows the label and reloads from page 1 without
     * the loading view: 大转盘 sends "4", 摇摇车 "3", 模块 "1" and 游戏机码 "2".
     */
    private MsOrderManageBottomPop.OnPopClickListener mOrderTypeListener = new MsOrderManageBottomPop.OnPopClickListener() {
        @Override
        public void onBottomMenuOne() {
            mOrderCategoryId = "4";
            mOrderCategoryName = "大转盘";
            tv_select_order.setText(mOrderCategoryName);
            mStartNum = 1;
            getModuleBuyRecord(false);
        }

        @Override
        public void onBottomMenuTwo() {
            mOrderCategoryId = "3";
            mOrderCategoryName = "摇摇车";
            tv_select_order.setText(mOrderCategoryName);
            mStartNum = 1;
            getModuleBuyRecord(false);
        }

        @Override
        public void onBottomMenuThree() {
            mOrderCategoryId = "1";
            mOrderCategoryName = "模块";
            tv_select_order.setText(mOrderCategoryName);
            mStartNum = 1;
            getModuleBuyRecord(false);
        }

        @Override
        public void onBottomMenuFour() {
            mOrderCategoryId = "2";
            mOrderCategoryName = "游戏机码";
            tv_select_order.setText(mOrderCategoryName);
            mStartNum = 1;
            getModuleBuyRecord(false);
        }

        @Override
        public void onDismiss() {
            tv_select_order.setSelected(false);
        }
    };

    @Override
    public void itemClick(LetaoManageModuleBuyRecordVO.ItemBean data) {
        // The row's express number goes to the clipboard, followed by a success toast.
        copyText(data.ExpressNo, "复制成功!");
    }

    private void copyText(String content, String result) {

        // Empty content copies nothing and shows no toast.
        if (!TextUtils.isEmpty(content)) {
            // Above API 11 it uses the content ClipboardManager with a labelled ClipData;
            // otherwise it falls back to the older text ClipboardManager.
            if (Build.VERSION.SDK_INT > 11) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy", content);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(content);
            }
            // The toast shows only when a message is given.
            if (!TextUtils.isEmpty(result))
                ToastUtil.showBigText(mContext, result);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1 and keeps the current category and search.
        mStartNum = 1;
        getModuleBuyRecord(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page; handleBuyRecord undoes this increment if nothing comes
        // back.
        mStartNum += 1;
        getModuleBuyRecord(false);
    }

    private void handleBuyRecord(List<LetaoManageModuleBuyRecordVO.ItemBean> beans) {

        // Ends the pull indicator first, so it stops in every branch below.
        lv_record_content.onRefreshComplete();

        // Null means the request or its parsing failed. A failed later page steps the counter
        // back, for example from 3 to 2, so the next pull-up asks for page 3 again.
        if (beans == null) {
            if (mStartNum > 1) {
                mStartNum -= 1;
            }
            mLoadingView.loadFailedsetContent();
            return;
        }

        // An empty page 1 shows the failure screen. An empty later page keeps the shown list,
        // toasts that there is no more data and steps the counter back.
        if (mStartNum == 1) {
            if (beans.size() == 0) {
                mLoadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (beans.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                mStartNum -= 1;
                return;
            }
        }

        if (mStartNum == 1) {
            // Page 1 replaces the list and builds a new adapter with the current category id, so
            // rows match the category just loaded. Later pages append to the same list and notify
            // the adapter.
            mBeans = beans;
            mAdapter = new LetaoManageModuleBuyRecordAdapter(mContext, mBeans, mOrderCategoryId);
            lv_record_content.setAdapter(mAdapter);
            mAdapter.setOnAdapterClickListener(this);
        } else {
            mBeans.addAll(beans);
            mAdapter.notifyDataSetChanged();
        }
        mLoadingView.loadSuccess();
    }

    private Random random = new SecureRandom();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    private void getModuleBuyRecord(final boolean load) {

        // The signature pairs each key with its value as key_value, joins the pairs with & in
        // SortUtil.listSort order, removes the trailing & and sends the MD5 as b_sign. page_no,
        // Type and Search read mStartNum, mOrderCategoryId and mSearchContent at this moment, so
        // callers must update those before calling.
        final String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("page_no");
        list.add("Type");
        list.add("Search");
        list = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY&");
            } else if (str.equals("page_no")) {
                sb.append("page_no_" + mStartNum + "&");
            } else if (str.equals("Type")) {
                sb.append("Type_" + mOrderCategoryId + "&");
            } else if (str.equals("Search")) {
                sb.append("Search_" + mSearchContent + "&");
            }
        }

        String signStr = sb.toString();
        // Removes the trailing & left by the last pair.
        signStr = signStr.substring(0, signStr.length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("page_no", String.valueOf(mStartNum));
        params.addBodyParameter("Type", mOrderCategoryId);
        params.addBodyParameter("Search", mSearchContent);

        HttpClientUtils.GetGlobalBuyMoudleManage(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (load)
                    mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response responseObj = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoManageModuleBuyRecordVO buyRecord = JSON.parseObject(responseObj.data, LetaoManageModuleBuyRecordVO.class);
                    // The purchase button's visibility is set from every successful reply, before
                    // the list is handled.
                    if ("1".equals(buyRecord.IsBuyMoudleButton)) {
                        tv_right.setVisibility(View.VISIBLE);
                    } else {
                        tv_right.setVisibility(View.GONE);
                    }
                    // A reply with no list passes null here and is handled as a failure.
                    handleBuyRecord(buyRecord.list);
                    // A non-empty token_id in the reply replaces the stored one, so the next
                    // signed request uses it.
                    if (!TextUtils.isEmpty(responseObj.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", responseObj.token_id);
                    }
                } catch (Exception e) {
                    handleBuyRecord(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleBuyRecord(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful purchase reloads from page 1.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            mStartNum = 1;
            getModuleBuyRecord(true);
            // It then tells local receivers of android.intent.action.CART_BROADCAST to refresh,
            // with data "refresh"; LocalBroadcastManager delivers the intent only within this app.
            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
            intent.putExtra("data", "refresh");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onClickReload() {
        // Reload clears the search in both the text field and the request state, so the retry runs
        // unfiltered from page 1 with the loading view shown.
        mStartNum = 1;
        mSearchContent = "";
        et_check_order.setText(mSearchContent);
        getModuleBuyRecord(true);
    }
}
