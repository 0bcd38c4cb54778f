/*
 * Shows study content in two tabs (store and personal), with category tags, keyword search and
 * paged pull-to-refresh. Every reload goes through getStudyContentList, which reads the shared
 * fields mStudyType, mCategoryId, mSearchContent and mStartNum when it builds the signed request,
 * then passes the parsed list to handleStudyContentList, which either replaces mBeans or appends
 * to it. Tags for the current tab come from getStudyCategoryList and are drawn by
 * handleStudyCategoryList; tapping one sets mCategoryId. Each event handler sets those fields
 * before calling a fetch, because the request is built from them at call time. A token_id returned
 * by either response replaces the stored one used by later requests.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.adapter.FlowLayoutAdapter;
import cn.cylelia.manager.letao_module.home.adapter.LetaoStudyCenterAdapter;
import cn.cylelia.manager.letao_module.home.bean.LetaoStudyCenterCategoryVO;
import cn.cylelia.manager.letao_module.home.bean.LetaoStudyCenterVO;
import cn.cylelia.manager.letao_module.home.view.LetaoStudyCenterView;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐淘学习中心
 */
public class LetaoStudyCenterActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback,
        LetaoStudyCenterAdapter.OnAdapterClickListener, LetaoStudyCenterView.OnItemClickListener{

    private TextView tv_store_menu, tv_user_menu; //门店、个人菜单
    private View v_store_line, v_user_line; //门店、个人线
    private EditText et_search_content; //输入搜索内容
    private LetaoStudyCenterView fv_content; //分类标签
    private PullToRefreshListView lv_content; //内容
    private LoadingView mLoadingView; //加载动画
    private LetaoStudyCenterAdapter mAdapter; //适配器
    /**
     * 1-based page index sent as "index". It is raised before a pull-up request and lowered again
     * by handleStudyContentList when that page fails or comes back empty.
     */
    private int mStartNum = 1; //起始页
    /**
     * Replaced by the response list on page 1; the adapter shares this list, so later pages are
     * appended to it in place.
     */
    private List<LetaoStudyCenterVO> mBeans = new ArrayList<>(); //总内容
    private String mSearchContent = ""; //输入要搜索的内容
    private int mStudyType = 1; //1门店，2个人
    private int mCategoryId = 0; //分类项ID，默认为0

    private static final String STORE_STUDY = "store"; //门店
    private static final String USER_STUDY = "user"; //个人

    /**
     * nextInt(10) gives a single-digit nonce, "0" to "9".
     */
    private Random random = new Random(); //用于生成nonce值，0-9随机
    /**
     * Produces a 14-digit local-time string. The same value goes into both the signature and the
     * body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss"); //时间戳

    /**
     * init must run first because selectMenu and the fetches use the views it binds. The category
     * and content requests then run side by side, and only the content request shows the loading
     * animation (load = true).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_study_center);
        init();
        selectMenu(STORE_STUDY); //默认门店
        getStudyCategoryList(); //获取学习分类列表
        getStudyContentList(true); //获取学习内容列表
    }

    /**
     * Binds views and listeners. Mode BOTH makes the list call both onPullDownToRefresh and
     * onPullUpToRefresh.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("学习中心");

        tv_store_menu = (TextView) findViewById(R.id.tv_letao_study_center_store);
        tv_user_menu = (TextView) findViewById(R.id.tv_letao_study_center_user);
        v_store_line = findViewById(R.id.v_letao_study_center_store);
        v_user_line = findViewById(R.id.v_letao_study_center_user);

        findViewById(R.id.ll_letao_study_center_store).setOnClickListener(this);
        findViewById(R.id.ll_letao_study_center_user).setOnClickListener(this);

        et_search_content = (EditText) findViewById(R.id.et_letao_study_center_search); //输入文案搜索
        findViewById(R.id.tv_letao_study_center_search).setOnClickListener(this); //搜索

        fv_content = (LetaoStudyCenterView) findViewById(R.id.fv_letao_study_center_content);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_letao_study_center_content);
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);//上拉刷新和下拉刷新
        lv_content.setOnRefreshListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading); //加载动画
        mLoadingView.setLoadCallback(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // selectMenu runs even when this tab is already active; the mStudyType guard below
            // skips the reload, so tapping the active tab keeps the current page, keyword and
            // category.
            case R.id.ll_letao_study_center_store: //切换到门店
                selectMenu(STORE_STUDY);
                if (mStudyType != 1) { //不是门店学习才执行
                    mStartNum = 1; //清空起始页
                    mSearchContent = ""; //清空搜索关键字
                    et_search_content.setText(mSearchContent); //清空搜索关键字
                    mCategoryId = 0;
                    mStudyType = 1; //切换类型
                    hideSoftInputFromWindow(); //隐藏键盘
                    getStudyCategoryList(); //获取对应分类项
                    // load = false, so switching tabs does not show the full-screen loading
                    // animation; the old list stays until handleStudyContentList replaces it.
                    getStudyContentList(false); //获取对应列表
                }
                break;
            case R.id.ll_letao_study_center_user: //切换到个人
                selectMenu(USER_STUDY);
                if (mStudyType != 2) { //不是个人学习才执行
                    mStartNum = 1; //清空起始页
                    mSearchContent = ""; //清空搜索关键字
                    et_search_content.setText(mSearchContent); //清空搜索关键字
                    mCategoryId = 0;
                    mStudyType = 2; //个人学习
                    hideSoftInputFromWindow(); //隐藏键盘
                    getStudyCategoryList(); //获取对应分类项
                    getStudyContentList(false); //获取对应列表
                }
                break;
            case R.id.titlebarCommon_iv_btnLeft: //返回
                finish();
                break;
            case R.id.tv_letao_study_center_search: //搜索
                hideSoftInputFromWindow(); //隐藏键盘
                // Trimmed, so input of only spaces counts as empty and stops at the toast with
                // page and category unchanged.
                mSearchContent = et_search_content.getText().toString().trim(); //获取搜索的内容
                if (TextUtils.isEmpty(mSearchContent)) { //输入为空
                    ToastUtil.showText(mContext, "请输入搜索内容");
                    return;
                }
                // Clears the visual tag selection so the tags match mCategoryId = 0 below.
                if (fv_content.getSelectedView() != null) {
                    fv_content.getSelectedView().setSelected(false); //让分类主动为空
                }
                mStartNum = 1; //重新计数
                mCategoryId = 0; //分类主动为空
                // A search keeps the current mStudyType and searches across all categories of that
                // tab.
                getStudyContentList(true); //获取对应列表
                break;
        }
    }

    /**
     * 选择切换
     */
    private void selectMenu(String type) {
        // Enlarges the active tab's text to dimen x38, shrinks the other to x32, and shows only
        // the active tab's underline. Any other string leaves the views unchanged.
        switch (type) {
            case STORE_STUDY: //门店
                tv_store_menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.x38));
                tv_user_menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.x32));
                v_store_line.setVisibility(View.VISIBLE);
                v_user_line.setVisibility(View.INVISIBLE);
                break;
            case USER_STUDY: //个人
                tv_store_menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.x32));
                tv_user_menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.x38));
                v_store_line.setVisibility(View.INVISIBLE);
                v_user_line.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 分类项点击
     */
    @Override
    public void onItemClick(Object object) {
        hideSoftInputFromWindow(); //隐藏键盘
        mSearchContent = ""; //清空搜索关键字
        et_search_content.setText(mSearchContent); //清空搜索关键字
        // Assumes the tag view passes a LetaoStudyCenterCategoryVO. Its key becomes the "sub_type"
        // parameter. The keyword is cleared first, so a category filter and a search never
        // combine.
        mCategoryId = ((LetaoStudyCenterCategoryVO) object).key; //获取分类项ID
        mStartNum = 1; //重新计数
        getStudyContentList(true); //获取对应列表
    }

    /**
     * 内容条目点击
     */
    @Override
    public void itemClick(LetaoStudyCenterVO result) {
        // Items whose url is null or empty do nothing when tapped.
        if (!TextUtils.isEmpty(result.url)) { //打开内容连接对应页面
            startActivity(new Intent(mContext, WebSiteActivity.class).putExtra("url", result.url));
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resets the page and keyword but keeps mCategoryId, so the selected category filter still
        // applies after the refresh.
        mStartNum = 1; //重新计数
        mSearchContent = ""; //清空搜索关键字
        et_search_content.setText(mSearchContent); //清空搜索关键字
        hideSoftInputFromWindow(); //隐藏键盘
        getStudyContentList(false); //获取对应列表
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request. Example: with page 2 shown, pull-up sets 3; an empty
        // result makes handleStudyContentList set it back to 2 and show the no-more-data toast.
        mStartNum++;
        hideSoftInputFromWindow(); //隐藏键盘
        getStudyContentList(false); //获取对应列表
    }

    /**
     * 加载失败重载
     */
    @Override
    public void onClickReload() {
        // Keeps the current tab and category. load = true makes onStart show the loading animation
        // again.
        mStartNum = 1; //重新计数
        mSearchContent = ""; //清空搜索关键字
        et_search_content.setText(mSearchContent); //清空搜索关键字
        hideSoftInputFromWindow(); //隐藏键盘
        getStudyContentList(true); //获取对应列表
    }

    /**
     * 处理学习分类
     */
    private void handleStudyCategoryList(List<LetaoStudyCenterCategoryVO> mCategoryBeans) {
        // On a failed or unparsable response this returns early, so any tags from an earlier load
        // stay visible.
        if (mCategoryBeans == null) {
            return;
        }
        if (mCategoryBeans.size() > 0) { //有分类
            fv_content.setVisibility(View.VISIBLE);
            // A new adapter is set on every successful load, so the tag view is rebuilt for the
            // current tab.
            fv_content.setAdapter(new FlowLayoutAdapter(mCategoryBeans) {
                @Override
                public View getView(int position) {
                    // Inflated without a parent, and one view is created per category each time
                    // getView is called.
                    View child = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_study_center_category, null);
                    ((TextView) child.findViewById(R.id.tv_listitem_study_center_category)).setText(mCategoryBeans.get(position).value);
                    return child;
                }
            });
            fv_content.setOnItemClickListener(this);
        } else {
            fv_content.setVisibility(View.GONE);
        }
    }

    /**
     * 处理学习内容列表
     */
    private void handleStudyContentList(List<LetaoStudyCenterVO> mContentBeans) {
        // Stops the refresh indicator first, on every outcome, including failure.
        lv_content.onRefreshComplete(); //停止刷新
        if (mContentBeans == null) { //无数据
            // Keeps mStartNum at the last page that loaded; page 1 stays at 1.
            if (mStartNum > 1) {
                mStartNum--;
            }
            mLoadingView.loadFailedsetContent();
            return;
        }
        // On page 1, an empty list is shown as the load-failed state rather than as an empty list.
        if (mStartNum == 1) { //开始第一页
            if (mContentBeans.size() == 0) { //无数据
                mLoadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (mContentBeans.size() == 0) { //无数据
                // On a later page, an empty list means the end of the data: the page number goes
                // back and a toast is shown, and the existing items stay.
                mStartNum--;
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                return;
            }
        }
        // The null check covers a later page arriving when no adapter exists yet; that result then
        // replaces the list instead of being appended.
        if (mStartNum == 1 || mAdapter == null) { //开始第一页
            // The adapter is built on this same list object, so addAll below is picked up by
            // notifyDataSetChanged.
            mBeans = mContentBeans;
            mAdapter = new LetaoStudyCenterAdapter(mContext, mBeans);
            mAdapter.setOnAdapterClickListener(this);
            lv_content.setAdapter(mAdapter);
        } else { //下页
            mBeans.addAll(mContentBeans);
            mAdapter.notifyDataSetChanged();
        }
        mLoadingView.loadSuccess();
    }

    /**
     * 获取学习分类列表
     */
    private void getStudyCategoryList() {
        // The nonce and timestamp are final locals because the same values must appear both in the
        // signed string and in the body.
        final String nonceStr = String.valueOf(random.nextInt(10)); //公共加密参数
        Date date = new Date(); //取时间
        final String timestamp = sdfYear.format(date); //公共加密参数

        // Key names are collected first and sorted; the string to sign follows the order
        // SortUtil.listSort returns.
        List<String> paramsPrepareToEncrypt = new ArrayList<>();
        paramsPrepareToEncrypt.add("b_app_id");
        paramsPrepareToEncrypt.add("b_token_id");
        paramsPrepareToEncrypt.add("b_timestamp");
        paramsPrepareToEncrypt.add("b_nonce");
        paramsPrepareToEncrypt.add("b_version");
        paramsPrepareToEncrypt.add("b_device_id");
        paramsPrepareToEncrypt.add("b_app_key");

        //拼接所有需要拼接的参数
        paramsPrepareToEncrypt.add("type");

        List<String> paramsSort = SortUtil.listSort(paramsPrepareToEncrypt);//SortUtil字典排序
        StringBuilder paramsStringBuffer = new StringBuilder();
        // Each key adds "key_value&". For example, with mStudyType 2 the "type" key adds
        // "type_2&".
        for (String tempKey : paramsSort) { //拼接加密参数
            if (tempKey.equals("b_app_id")) {
                paramsStringBuffer.append("b_app_id_YOUR_APP_ID&");
            } else if (tempKey.equals("b_token_id")) {
                // The token is read from SharePre with "" as default, so before any token is saved
                // this part is "b_token_id_&".
                paramsStringBuffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id","") + "&");
            } else if (tempKey.equals("b_timestamp")) {
                paramsStringBuffer.append("b_timestamp_" + timestamp + "&");
            } else if (tempKey.equals("b_nonce")) {
                paramsStringBuffer.append("b_nonce_" + nonceStr + "&");
            } else if (tempKey.equals("b_version")) {
                paramsStringBuffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (tempKey.equals("b_device_id")) {
                paramsStringBuffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (tempKey.equals("b_app_key")) {
                paramsStringBuffer.append("b_app_key_" + "YOUR_APP_KEY&");
            } else if (tempKey.equals("type")) { //学习分类
                paramsStringBuffer.append("type_" + mStudyType + "&");
            }
        }
        // Drops the trailing "&" added by the last key. The builder always has content here,
        // because every listed key matches a branch.
        String sign = paramsStringBuffer.toString().substring(0, paramsStringBuffer.toString().length() - 1); //待签名串，去掉末尾&

        // The body carries only token, timestamp, nonce, the MD5 of the signed string, and the
        // business parameters; the other signed values are not sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonceStr);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));

        params.addBodyParameter("type", String.valueOf(mStudyType));
        // A parse failure and a network failure both end up in handleStudyCategoryList(null).
        HttpCollectXutilsClientUtils.getStudyCenterCategory(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // If result or data does not parse, the exception goes to the catch below.
                    Response response = JSON.parseObject(responseInfo.result, Response.class); //取Response
                    List<LetaoStudyCenterCategoryVO> categoryBeans = JSON.parseArray(response.data, LetaoStudyCenterCategoryVO.class); //取分类数据
                    handleStudyCategoryList(categoryBeans); //数据处理
                    // The new token is stored only after the categories are handled, and an empty
                    // token_id keeps the old one.
                    if (!TextUtils.isEmpty(response.token_id)) { //token值不为空
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id); //保存新的token值
                    }
                } catch (Exception e) {
                    handleStudyCategoryList(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleStudyCategoryList(null);
            }
        });
    }

    /**
     * 获取学习内容列表
     */
    private void getStudyContentList(final boolean load) {
        // load only decides whether onStart shows the loading animation; the response is handled
        // the same way either way.
        final String nonceStr = String.valueOf(random.nextInt(10)); //公共加密参数
        Date date = new Date(); //取时间
        final String timestamp = sdfYear.format(date); //公共加密参数

        List<String> paramsPrepareToEncrypt = new ArrayList<>();
        paramsPrepareToEncrypt.add("b_app_id");
        paramsPrepareToEncrypt.add("b_token_id");
        paramsPrepareToEncrypt.add("b_timestamp");
        paramsPrepareToEncrypt.add("b_nonce");
        paramsPrepareToEncrypt.add("b_version");
        paramsPrepareToEncrypt.add("b_device_id");
        paramsPrepareToEncrypt.add("b_app_key");

        //拼接所有需要拼接的参数
        paramsPrepareToEncrypt.add("type");
        // These business keys are signed together with the common "b_" keys; their values come
        // from the current fields.
        paramsPrepareToEncrypt.add("index");
        paramsPrepareToEncrypt.add("sub_type");
        paramsPrepareToEncrypt.add("role");
        paramsPrepareToEncrypt.add("keyword");

        List<String> paramsSort = SortUtil.listSort(paramsPrepareToEncrypt);//SortUtil字典排序
        StringBuilder paramsStringBuffer = new StringBuilder();
        for (String tempKey : paramsSort) { //拼接加密参数
            if (tempKey.equals("b_app_id")) {
                paramsStringBuffer.append("b_app_id_YOUR_APP_ID&");
            } else if (tempKey.equals("b_token_id")) {
                paramsStringBuffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id","") + "&");
            } else if (tempKey.equals("b_timestamp")) {
                paramsStringBuffer.append("b_timestamp_" + timestamp + "&");
            } else if (tempKey.equals("b_nonce")) {
                paramsStringBuffer.append("b_nonce_" + nonceStr + "&");
            } else if (tempKey.equals("b_version")) {
                paramsStringBuffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (tempKey.equals("b_device_id")) {
                paramsStringBuffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (tempKey.equals("b_app_key")) {
                paramsStringBuffer.append("b_app_key_" + "YOUR_APP_KEY&");
            } else if (tempKey.equals("type")) { //学习分类，1门店，2个人
                paramsStringBuffer.append("type_" + mStudyType + "&");
            } else if (tempKey.equals("index")) { //当前页
                paramsStringBuffer.append("index_" + mStartNum + "&");
            } else if (tempKey.equals("sub_type")) { //分类项
                paramsStringBuffer.append("sub_type_" + mCategoryId + "&");
            } else if (tempKey.equals("role")) { //角色
                paramsStringBuffer.append("role_xiaodian&");
            } else if (tempKey.equals("keyword")) { //搜索关键字
                // With no search, this adds "keyword_&", and the body sends an empty keyword.
                paramsStringBuffer.append("keyword_" + mSearchContent + "&");
            }
        }
        String sign = paramsStringBuffer.toString().substring(0, paramsStringBuffer.toString().length() - 1); //待签名串，去掉末尾&

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonceStr);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));

        // Each value must match what was signed above, since both are taken from the same fields
        // within this call.
        params.addBodyParameter("type", String.valueOf(mStudyType));
        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("sub_type", String.valueOf(mCategoryId));
        params.addBodyParameter("role", "xiaodian");
        params.addBodyParameter("keyword", mSearchContent);
        HttpCollectXutilsClientUtils.getStudyCenterList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Pull refreshes and tab switches pass false, so they rely on the list's own
                // refresh indicator.
                if (load) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class); //取Response
                    // If parsing or handling throws, the catch calls handleStudyContentList(null),
                    // which shows the failed state and lowers mStartNum if above 1.
                    List<LetaoStudyCenterVO> contentBeans = JSON.parseArray(response.data, LetaoStudyCenterVO.class); //取内容数据
                    handleStudyContentList(contentBeans); //数据处理
                    // The token is saved after the list is handled. An empty token_id leaves the
                    // stored token unchanged for the next signed request.
                    if (!TextUtils.isEmpty(response.token_id)) { //token值不为空
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id); //保存新的token值
                    }
                } catch (Exception e) {
                    handleStudyContentList(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure goes through the same path as empty data on page 1 or a
                // rolled-back later page.
                handleStudyContentList(null);
            }
        });
    }
}
