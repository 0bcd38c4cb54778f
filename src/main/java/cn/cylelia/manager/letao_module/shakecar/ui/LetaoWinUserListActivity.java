/*
 * Lists lottery winners for one machine code taken from the launching intent, one page of 20 at a
 * time. The list supports a keyword search, a month filter and pull-to-refresh in both directions.
 * Every fetch goes through getDzpWinningUser, which signs the current search state and sends it;
 * handleResponse then replaces or extends mBeans depending on mStartNum. mStartNum,
 * mSearchContent, mSearchData and mShowDataMenu are shared state that each trigger must set before
 * calling the fetch. While the list scrolls, a floating header shows the CurrentTime of the top
 * visible row, and that value is passed on to the statistics screen.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.common.view.PopSelectDate.OnSelectDatePopListener;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoWinUserListAdapter;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoWinUserListAdapter.OnAdapterListener;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoWinUserVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
 * 乐淘-中奖用户列表界面
 * 
 */
public class LetaoWinUserListActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView>,
        LoadingCallback, OnAdapterListener, OnSelectDatePopListener, OnScrollListener, OnTouchListener {

    /**
     * Right-hand title button; tapping it opens the coupon screen.
     */
    private TextView tv_right_title;

    /**
     * Set to Mode.BOTH, so pulling down reloads page 1 and pulling up requests the next page.
     */
    private PullToRefreshListView lv_content;
    /** 搜索内容 */
    private EditText et_search;

    /**
     * Full-screen loading, success and failure states; its reload button calls onClickReload.
     */
    private LoadingView loadingView;
    /**
     * Rebuilt on every successful page-1 load and only notified for later pages, so it always
     * wraps the current mBeans list.
     */
    private LetaoWinUserListAdapter mAdpater;

    /** 车机号 */
    private String mMacCode;

    /**
     * Rows shown so far. It is replaced by a page-1 result and appended to by later pages.
     */
    private List<LetaoWinUserVO> mBeans = new ArrayList<LetaoWinUserVO>();
    /**
     * One-based page index sent as "index". It is changed before a request and stepped back when a
     * later page fails or is empty.
     */
    private int mStartNum = 1;
    /**
     * Kept as a string because it goes unchanged into both the signature text and the "size" body
     * field.
     */
    private String mPageSize = "20";

    /** ListView 顶部菜单 */
    private RelativeLayout rl_menu_data_content;
    /**
     * Header text. It holds either the CurrentTime of the top visible row or the month last
     * searched when that month had no rows.
     */
    private TextView tv_menu_data;
    /** 顶部菜单选中的时间 */
    private String mTopMenuSelectData = "";

    /** 搜索内容 */
    private String mSearchContent = "";
    /** 搜索时间 */
    private String mSearchData = "";
    /** 在搜索结果失败的时候,决定是否需要显示顶部时间菜单 */
    private boolean mShowDataMenu = false;

    /** 用于生成随机的nonce(0-9以内的随机数) */
    private Random random = new SecureRandom();
    /** 时间转换String */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Reads "mac_code" before init() because the first request in init() sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_win_user_list);
        mMacCode = getIntent().getStringExtra("mac_code");
        init();
    }

    /**
     * Wires the title bar, search box, floating date header and list, then starts the first load
     * with the full-screen spinner.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("中奖用户列表");

        tv_right_title = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText("已发放优惠券");
        tv_right_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x8));
        tv_right_title.setTextColor(mContext.getResources().getColor(R.color.titlebar_common_bg));
        tv_right_title.setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_letao_win_user_search);
        findViewById(R.id.tv_letao_win_user_search).setOnClickListener(this);

        rl_menu_data_content = (RelativeLayout) findViewById(R.id.rl_win_user_menu_data_content);
        tv_menu_data = (TextView) findViewById(R.id.tv_win_user_menu_data);
        tv_menu_data.setOnClickListener(this);
        findViewById(R.id.tv_win_user_menu_statistical).setOnClickListener(this);

        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
        lv_content.setMode(Mode.BOTH);
        lv_content.setOnRefreshListener(this);

        lv_content.setOnScrollListener(this);
        lv_content.setOnTouchListener(this);

        loadingView = (LoadingView) findViewById(R.id.common_loading);
        loadingView.setLoadCallback(this);
        getDzpWinningUser(true);
    }

    /**
     * The search button and the two header buttons hide the keyboard before acting. Search takes
     * the trimmed text and restarts at page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回按钮
        case R.id.titlebarCommon_iv_btnLeft:
            finish();
            break;
        // 右上角标题
        case R.id.titlebarCommon_tv_btnRight:
            startActivity(new Intent(mContext, LetaoBigTurntableCouponActivity.class));
            break;
        // 搜索按钮
        case R.id.tv_letao_win_user_search:
            hideSoftInputFromWindow();
            mSearchContent = et_search.getText().toString().trim();
            mStartNum = 1;
            // A keyword search never shows the date header on an empty result; only the
            // date-picker path sets this flag.
            mShowDataMenu = false;
            getDzpWinningUser(false);
            break;
        // 顶部选择日期菜单
        case R.id.tv_win_user_menu_data:
            showSelectData();
            break;
        // 顶部统计菜单
        case R.id.tv_win_user_menu_statistical:
            hideSoftInputFromWindow();
            showStatistical(mTopMenuSelectData);
            break;
        }
    }

    @Override
    public void onSelectDataClick(LetaoWinUserVO mBean) {
        showSelectData();
    }

    /**
     * Statistics opened from a row use that row's CurrentTime as the preselected month.
     */
    @Override
    public void onStatisticalClick(LetaoWinUserVO mBean) {
        showStatistical(mBean.CurrentTime);
    }

    /**
     * Only year and month are used, joined with 年 and 月. The day, position and type arguments are
     * ignored. The search always restarts at page 1.
     */
    @Override
    public void onSelectDatePopClick(String year, String month, String day, int postsion, int type) {
        mSearchData = year + "年" + month + "月";
        mStartNum = 1;
        getDzpWinningUser(false);
    }

    // 展示选择的时间
    private void showSelectData() {
        // Lets an empty result for the chosen month keep the header visible, so the user can pick
        // another month from it.
        mShowDataMenu = true;
        // 初始化数据
        mSearchContent = "";
        et_search.setText(mSearchContent);
        hideSoftInputFromWindow();

        // The same picker arguments are used on the statistics screen, and the callback there also
        // reads only year and month.
        PopSelectDate date = new PopSelectDate(mContext, 2, 1);
        date.setOnSelectDatePopListener(LetaoWinUserListActivity.this);
        date.showPopupWindow();
    }

    // 展示统计
    private void showStatistical(String selectData) {
        // Passes the machine code and month so the statistics screen can sign and send its own
        // request.
        Intent intent = new Intent(mContext, LetaoWinningStatisticsActivity.class);
        intent.putExtra("mac_code", mMacCode);
        intent.putExtra("select_data", selectData);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A manual refresh drops the date-header flag and reloads from page 1 with the current
        // keyword and month.
        mShowDataMenu = false;
        mStartNum = 1;
        getDzpWinningUser(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mShowDataMenu = false;
        // Incremented before the request so the signature and "index" both carry the new page;
        // handleResponse steps it back if that page fails or is empty.
        mStartNum++;
        getDzpWinningUser(false);
    }

    /** 处理返回的数据 */
    private void handleResponse(List<LetaoWinUserVO> list) {
        // Called first so the pull indicator stops on every outcome, including failure.
        lv_content.onRefreshComplete();

        // 服务器或者返回出错
        if (list == null) {
            // Example: if page 3 fails, mStartNum goes back to 2 and the next pull-up asks for 3
            // again.
            if (mStartNum > 1) {
                // A failed later page keeps the loaded rows and lets the next pull-up retry it.
                mStartNum--;
                return;
            }
            loadingView.loadFailedsetContent();
            return;
        }

        if (mStartNum == 1) {
            // Page-1 header handling: an empty month search shows the header with that month, and
            // any other page-1 result hides it until scrolling shows it again.
            if (list.size() == 0 && mShowDataMenu) {
                // 当前时间无数据例加滚动头部
                mTopMenuSelectData = mSearchData;
                tv_menu_data.setText(mTopMenuSelectData);
                rl_menu_data_content.setVisibility(View.VISIBLE);
            } else {
                // 隐藏头部
                rl_menu_data_content.setVisibility(View.INVISIBLE);
            }
        }

        if (mStartNum == 1) {

            // An empty first page is shown through the loading view's failed state, not as an
            // empty list.
            if (list.size() == 0) {
                this.mBeans = list;
                loadingView.loadFailedsetContent();
                return;
            }

            // 第一次刷新,刷新列表
            this.mBeans = list;
            // A new adapter is created here so later pages can append to this same list object.
            mAdpater = new LetaoWinUserListAdapter(mContext, this.mBeans);
            mAdpater.setOnAdapterListener(this);
            lv_content.setAdapter(mAdpater);

        } else {
            // 翻页,添加listview
            if (list.size() == 0) {
                // An empty later page only shows a toast and steps the page index back. The list
                // and the loading view stay as they are.
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                mStartNum--;
                return;
            }
            // Appends in place to the list the adapter holds, so notifyDataSetChanged is enough to
            // show the new rows.
            this.mBeans.addAll(list);
            mAdpater.notifyDataSetChanged();
        }

        loadingView.loadSuccess();
    }

    /**
     * Builds a signed POST from the current search state and passes the parsed result to
     * handleResponse. Only isload controls whether the full-screen spinner appears.
     */
    private void getDzpWinningUser(final boolean isload) {

        /**
         * 获取随机数(随机数0-9)
         */
        String nonce = String.valueOf(random.nextInt(10));

        // 获取当前时间
        Date day = new Date();
        // Fourteen-digit timestamp from year to second. The same value is used in the signature
        // and the body.
        String timestamp = sdfYear.format(day);

        // Signed field names. The signature also covers app id, version, device id and app key,
        // which are not sent as body fields.
        List<String> keyList = new ArrayList<String>();

        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");

        keyList.add("macCode");
        keyList.add("keywords");
        keyList.add("searchdate");

        keyList.add("index");
        keyList.add("size");

        // The signature text follows the order that SortUtil.listSort returns, so any added key
        // must be both listed here and handled in the loop.
        List<String> keylistSort = SortUtil.listSort(keyList);

        String signStr = "";
        StringBuilder sb = new StringBuilder("");

        // Each key becomes "key_value&", written as key, underscore, value, ampersand. Example:
        // index 2 and size 20 give "index_2&size_20&".
        for (String str : keylistSort) {

            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
                continue;
            }
            if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
                continue;
            }
            if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
                continue;
            }
            if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
                continue;
            }
            if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
                continue;
            }
            if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
                continue;
            }
            if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
                continue;
            }
            if (str.equals("macCode")) {
                sb.append("macCode_" + mMacCode + "&");
                continue;
            }
            if (str.equals("keywords")) {
                sb.append("keywords_" + mSearchContent + "&");
                continue;
            }
            if (str.equals("searchdate")) {
                sb.append("searchdate_" + mSearchData + "&");
                continue;
            }
            if (str.equals("index")) {
                sb.append("index_" + mStartNum + "&");
                continue;
            }
            if (str.equals("size")) {
                sb.append("size_" + mPageSize + "&");
                continue;
            }
        }
        // Drops the final '&'. The result is hashed with MD5Util into b_sign.
        signStr = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams();

        // The token is read again here, and the same stored value also went into the signature a
        // few lines above.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));

        params.addBodyParameter("macCode", mMacCode);// macCode
        params.addBodyParameter("keywords", mSearchContent);// 搜索内容
        params.addBodyParameter("searchdate", mSearchData);// 搜索时间
        params.addBodyParameter("index", String.valueOf(mStartNum));// 搜索页数
        params.addBodyParameter("size", mPageSize);// 搜索条数

        HttpClientUtils.getDzpWinningUser(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // 下拉刷新不显示
                if (isload) {
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // A parse error, a null body or a failure inside handleResponse all lead to the
                // failure path with a null list.
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    List<LetaoWinUserVO> list = JSON.parseArray(response.data, LetaoWinUserVO.class);
                    // The list is handled before the token is stored, so a response whose list
                    // throws skips storing its token.
                    handleResponse(list);
                    // 更新token
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleResponse(null);
            }
        });

    }

    /**
     * Restarts from page 1 with the full-screen spinner, keeping the current keyword and month.
     */
    @Override
    public void onClickReload() {
        mStartNum = 1;
        getDzpWinningUser(true);
    }

    // 滑动监听===================

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Shows the date header once the list is scrolled past position 0 and sets its text from the
     * row at firstVisibleItem minus one, clamped at 0. Example: firstVisibleItem 5 shows
     * mBeans[4].CurrentTime. An index past the end of mBeans is caught and clears and hides the
     * header.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        try {
            if (mBeans.size() > 0) {

                // 滚动设置
                if (firstVisibleItem >= 1) {
                    if (rl_menu_data_content.getVisibility() != View.VISIBLE) {
                        rl_menu_data_content.setVisibility(View.VISIBLE);
                    }
                }

                // 获取索引
                int firstVisibleIndex = firstVisibleItem - 1;
                firstVisibleIndex = firstVisibleIndex >= 0 ? firstVisibleIndex : 0;

                mTopMenuSelectData = mBeans.get(firstVisibleIndex).CurrentTime;
                tv_menu_data.setText(mTopMenuSelectData);
            }

        } catch (Exception e) {
            rl_menu_data_content.setVisibility(View.INVISIBLE);
            mTopMenuSelectData = "";
            tv_menu_data.setText("");
        }
    }

    /**
     * Y position of the first MOVE in the current gesture. The value 0 means not set yet; it is
     * reset on ACTION_UP.
     */
    private float startY = 0;
    private float endY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:

            if (startY == 0) {
                startY = event.getY();
            }
            endY = event.getY();
            // A finger moving down the screen (positive Y change) hides the date header; upward
            // moves leave it alone.
            if ((endY - startY) > 0) {
                rl_menu_data_content.setVisibility(View.INVISIBLE);
            }
            break;
        case MotionEvent.ACTION_UP:

            startY = 0;
            break;
        default:
            break;
        }

        // Returning false lets the list keep handling the touch for scrolling and pulling.
        return false;
    }
}
