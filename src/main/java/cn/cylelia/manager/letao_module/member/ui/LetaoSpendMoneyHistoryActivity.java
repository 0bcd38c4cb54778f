/*
 * Lists consumption and points records in a one-column pull-to-refresh grid, filtered by search
 * text sent as mobile and by a type picked from a popup menu. Search, filter choice, reload and
 * pull-down all reset mStartNum to 1 and call getSelectIntegralRecord, while pull-up increments
 * it. Each request is signed from the sorted parameter names, hashed with MD5. The callback parses
 * the data array and passes it to handleResponse, which replaces or extends the shared mBeans list
 * and moves the LoadingView between its loading, failed and success states.
 */
package cn.cylelia.manager.letao_module.member.ui;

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
import cn.cylelia.manager.letao_module.member.adapter.LetaoSpendMoneyHistoryAdapter;
import cn.cylelia.manager.letao_module.member.bean.LetaoSpendMoneyHistoryVO;
import cn.cylelia.manager.letao_module.member.view.LetaoSpendMoneyHistoryRightPop;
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
 * 消费和积分记录
 */
public class LetaoSpendMoneyHistoryActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback {
    /**
     * Covers the list while the first load runs and when loading fails; its reload action calls
     * back onClickReload.
     */
    private LoadingView loadingView;
    /*** 请求起始数 **/
    private int mStartNum = 1;
    /*** 记录列表 ***/
    private PullToRefreshGridView gv_content;
    /*** 数据源 ***/
    private List<LetaoSpendMoneyHistoryVO> mBeans = new ArrayList<>();
    /***
     * 数据apter **
     */

    private LetaoSpendMoneyHistoryAdapter mAdpater;
    /**
     * The text is read only when the search button is pressed; typing alone sends no request.
     */
    private EditText et_search;
    /***
     * 搜索内容 **
     */
    private String mSearchContent = "";
    /**
     * Opens the filter popup, and after a choice it shows that choice's label.
     */
    private TextView tv_btnRight;
    /**
     * 0： 全部记录
     * 1： 会员积分
     * 2：商家积分
     */
    private String mType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_spend_money_history);
        // The first page loads as soon as the screen is built, with the full loading view showing.
        init();
    }

    private void init() {
        this.findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(
                this);
        ((TextView) this.findViewById(R.id.titlebarCommon_tv_title))
                .setText("消费记录");
        tv_btnRight = (TextView) this.findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setVisibility(View.VISIBLE);
        tv_btnRight.setOnClickListener(this);
        tv_btnRight.setText("筛选");

        /*输入框*/
        et_search = (EditText) this
                .findViewById(R.id.et_letao_spend_money_history_search);
        // 搜索按钮
        this.findViewById(R.id.tv_letao_spend_money_history_search).setOnClickListener(this);

        /*请求列表*/
        gv_content = (PullToRefreshGridView) this.findViewById(R.id.gv_content);
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        // With a single column, the grid lays out records like a list.
        gv_content.getRefreshableView().setNumColumns(1);
        /*异常页面*/
        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        loadingView.setLoadCallback(this);
        getSelectIntegralRecord(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:// 返回
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight://筛选
                /* 点击筛选按钮展示popwindow */
                new LetaoSpendMoneyHistoryRightPop(mContext, mRightPopListener)
                        .showPopupWindow(v);
                break;
            case R.id.tv_letao_spend_money_history_search: // 查询按钮
                /*  隐藏软件盘 */
                hideSoftInputFromWindow();
                // The trimmed text replaces mSearchContent and the list restarts at page 1. An
                // empty box sends an empty mobile value.
                String searchContent = et_search.getText().toString().trim();
                mStartNum = 1;
                mSearchContent = searchContent;
                getSelectIntegralRecord(true);
                break;
        }
    }

    /**
     * 下啦刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Restarting at page 1 makes handleResponse replace the list and adapter instead of
        // appending.
        mStartNum = 1;
        getSelectIntegralRecord(false);
    }

    /**
     * 上啦加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // If the new page fails or comes back empty, handleResponse steps mStartNum back, so the
        // next pull asks for the same page again.
        mStartNum++;
        getSelectIntegralRecord(false);
    }

    /**
     * Ends the pull animation, then handles the result. A null list (network or parse failure)
     * steps the page back when above 1 and shows the failed view, and so does an empty page 1. An
     * empty later page shows the no-more-data toast and steps back, so page 4 empty returns
     * mStartNum to 3. Non-empty data replaces the list and adapter on page 1 or is appended on
     * later pages, and then the loading view switches to success.
     */
    private void handleResponse(List<LetaoSpendMoneyHistoryVO> list) {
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
                mStartNum--;
                return;
            }
        }
        if (mStartNum == 1) {// 刷新
            mBeans = list;
            mAdpater = new LetaoSpendMoneyHistoryAdapter(mContext, mBeans);
            gv_content.setAdapter(mAdpater);
        } else {// 加载更多,增加数据
            // Appending updates the grid because the adapter wraps this same mBeans object,
            // created by the last page-1 load.
            mBeans.addAll(list);
            mAdpater.notifyDataSetChanged();
        }
        /*展示获取到的记录列表*/
        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
    }

    /***
     * 右边筛选按钮
     **/
    private LetaoSpendMoneyHistoryRightPop.OnPopClickListener mRightPopListener = new LetaoSpendMoneyHistoryRightPop.OnPopClickListener() {

        /*** 全部 **/
        @Override
        public void onRightMenuOne(String str) {
            // Each menu choice puts its label on the button, sets the type code (0 all, 1 member
            // points, 2 merchant points) and reloads from page 1 with the loading view.
            tv_btnRight.setText(str);
            mStartNum = 1;
            mType = "0";
            getSelectIntegralRecord(true);
        }

        /*** 会员积分 **/
        @Override
        public void onRightMenuTwo(String str) {
            tv_btnRight.setText(str);
            mStartNum = 1;
            mType = "1";
            getSelectIntegralRecord(true);
        }

        /*** 商家积分 **/
        @Override
        public void onRightMenuThree(String str) {
            tv_btnRight.setText(str);
            mStartNum = 1;
            mType = "2";
            getSelectIntegralRecord(true);
        }
    };

    /**
     * Supplies the one-digit nonce, 0 to 9; the formatter below gives the 14-digit yyyyMMddHHmmss
     * time stamp.
     */
    private Random random = new SecureRandom();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 查询积分接口
     */
    private void getSelectIntegralRecord(final boolean isload) {
        /* 生成一个长度为1，元素为数字的随机字符串，作为nonce签名参数 */
        String tempNonce = String.valueOf(random.nextInt(10));
        // One time stamp serves both the signed string and the b_timestamp body value.
        Date date = new Date();
        String tempTimeStamp = sdfYear.format(date);
        // The signed names include mobile and type; no page size is signed or sent with this
        // request.
        List<String> signs = new ArrayList<String>();
        signs.add("b_app_id");
        signs.add("b_token_id");
        signs.add("b_timestamp");
        signs.add("b_nonce");
        signs.add("b_version");
        signs.add("b_device_id");
        signs.add("b_app_key");
        /* 页号 */
        signs.add("index");
        /* 搜索条件 */
        signs.add("mobile");
        /* 筛选类型 */
        signs.add("type");
        // 排序
        List<String> signList = SortUtil.listSort(signs);
        // 签名拼接
        StringBuilder signBuilder = new StringBuilder();
        // Each name becomes a name_value& segment in the order SortUtil.listSort returns. For
        // example, mType 2 gives type_2& and an empty search gives mobile_&.
        for (String temp : signList) {
            if (temp.equals("b_app_id")) {
                signBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (temp.equals("b_token_id")) {
                SharePre sharePre = SharePre.getInstance(mContext);
                String token_id = sharePre.getValue("token_id", "");
                signBuilder.append("b_token_id_" + token_id + "&");
            } else if (temp.equals("b_timestamp")) {
                signBuilder.append("b_timestamp_" + tempTimeStamp + "&");
            } else if (temp.equals("b_nonce")) {
                signBuilder.append("b_nonce_" + tempNonce + "&");
            } else if (temp.equals("b_version")) {
                signBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (temp.equals("b_device_id")) {
                signBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (temp.equals("b_app_key")) {
                signBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (temp.equals("index")) {
                signBuilder.append("index_" + mStartNum + "&");
            } else if (temp.equals("mobile")) {
                signBuilder.append("mobile_" + mSearchContent + "&");
            } else if (temp.equals("type")) {
                signBuilder.append("type_" + mType + "&");
            }
        }
        // Drops the trailing '&' from the last segment before hashing.
        String sgin = signBuilder.toString().substring(0,
                signBuilder.toString().length() - 1);
        // Only the token, time stamp, nonce, signature and the three query values go in the body;
        // the app id, app key, version and device id are signed but not added here.
        RequestParams params = new RequestParams();
        SharePre sharePre = SharePre.getInstance(mContext);
        String token_id = sharePre.getValue("token_id", "");
        params.addBodyParameter("b_token_id", token_id);
        params.addBodyParameter("b_timestamp", tempTimeStamp);
        params.addBodyParameter("b_nonce", tempNonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sgin));
        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("mobile", mSearchContent);
        params.addBodyParameter("type", mType);

        // 请求联网
        HttpClientUtils.getSelectIntegralRecord(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // Pull gestures pass false, so the full loading view is not laid over a
                        // list that is already showing.
                        if (isload) {
                            loadingView.loading();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String arg1) {
                        // A network failure takes the null path of handleResponse, which rolls
                        // back the page and shows the failed view.
                        handleResponse(null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            LogUtil.e("myapp", "getSelectIntegralRecord==" + info.result);
                            Response response = JSON.parseObject(info.result,
                                    Response.class);
                            // Data is parsed directly as an array of records, whatever the
                            // response code. Anything that fails to parse lands in the catch and
                            // is handled like a failure.
                            List<LetaoSpendMoneyHistoryVO> dataList = JSON.parseArray(response.data, LetaoSpendMoneyHistoryVO.class);
                            handleResponse(dataList);
                            // A non-empty token_id in the reply replaces the stored one for the
                            // next signature.
                            if (!TextUtils.isEmpty(response.token_id)) {
                                SharePre sharePre = SharePre.getInstance(mContext);
                                sharePre.setValue("token_id", response.token_id);
                            }
                        } catch (Exception e) {
                            handleResponse(null);
                        }
                    }
                });
    }

    @Override
    public void onClickReload() {
        // A reload from the failed view always restarts at page 1, with the loading view showing.
        mStartNum = 1;
        getSelectIntegralRecord(true);
    }

}
