/*
 * Shows a store's paged list of entertainment-device start records, filtered by time range and up
 * to three category levels. Header-view callbacks, the filter screen result and pull-to-refresh
 * gestures each update the filter fields or the page number, then call getYYCStartList. Its
 * response flows through handleResponse, which either replaces the list or appends to it. Category
 * choices come from one local list plus three server lists; when the first- or second-level list
 * is empty at click time, they are fetched on demand and the picker opens once they arrive. Both
 * requests sign their parameters the same way and store any token_id the server returns.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.ui.LetaoFormCenterFilterActivity;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoShakeCarStartDetailAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarStartDetailCategoryVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarStartDetailVO;
import cn.cylelia.manager.letao_module.shakecar.view.LeTaoShakeCarStartDetailHeaderView;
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
import com.linkagePicker.view.SinglePicker;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * @desc:摇到车启动设备 - 明细
 */
public class LetaoShakeCarStartDtailActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<ListView>, LeTaoShakeCarStartDetailHeaderView.OnHeaderViewListener {
    /**
     * Title bar background; it is recolored white only when mFromType is 1.
     */
    private RelativeLayout titlbar_bg;
    //返回
    private ImageView iv_btnLeft;
    //标题
    private TextView tv_title;
    //listview
    private PullToRefreshListView lv_content;
    //加载view
    private LoadingView loadingView;
    //adapter
    private LetaoShakeCarStartDetailAdapter mAdpater;
    //列表数据
    private List<LetaoShakeCarStartDetailVO> mBeans = new ArrayList<>();
    //头部筛选
    private LeTaoShakeCarStartDetailHeaderView mHeadview;
    //来源类型，1 时使用白色标题栏样式
    private int mFromType;
    //分类列表数据（一级）
    private List<LetaoShakeCarStartDetailCategoryVO.CategoryBean> mCategoryFristList = new ArrayList<>();
    //分类列表数据（二级）
    private List<LetaoShakeCarStartDetailCategoryVO.CategoryBean> mCategorySecondList = new ArrayList<>();
    //分类列表数据（三级）
    private List<LetaoShakeCarStartDetailCategoryVO.CategoryBean> mCategoryThirdList = new ArrayList<>();
    //明细分类
    private List<LetaoShakeCarStartDetailCategoryVO.CategoryBean> mCategoryCenterList = new ArrayList<>();
    //当前点击分类菜单（0无，1一级分类，2明细分类，3二三级分类）
    private int mClickCategoryMenuPosition;
    //页码
    private int mStartNum = 1;
    //筛选类型
    private String mFilterType = "";
    //日期
    private String mFilterData = "";
    //一级分类
    private String mFirstCat = "";
    //二级分类
    private String mSecondCat = "";
    //三级分类
    private String mThirdCat = "";
    //店铺Id
    private String mStoreId = "";
    /**
     * Only nextInt(10) is drawn, so each nonce is a single digit from 0 to 9. It goes into both
     * the signature string and the request body.
     */
    private Random random = new SecureRandom();
    /**
     * Gives a 14-digit timestamp with no separators. It is formatted once per request so that the
     * signed value and the sent value match.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_shake_car_start_detail);
        Intent intent = getIntent();
        // The extra key is spelled "fromtpe" and defaults to 0. The value is also sent as
        // is_from_smallstore and passed on to the filter screen.
        mFromType = intent.getIntExtra("fromtpe", 0);
        String storeIdStr = intent.getStringExtra("store_id");
        // A missing or empty store_id leaves mStoreId as "", so requests send an empty string
        // rather than null.
        if (!TextUtils.isEmpty(storeIdStr)) mStoreId = storeIdStr;
        init();
    }

    private void init() {
        titlbar_bg = (RelativeLayout) findViewById(R.id.titlbar_bg);
        iv_btnLeft = (ImageView) findViewById(R.id.titlebarCommon_iv_btnLeft);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("娱乐设备启动明细");
        iv_btnLeft.setOnClickListener(this);
        mHeadview = (LeTaoShakeCarStartDetailHeaderView) findViewById(R.id.headview_letao_shake_car_start_detail);
        mHeadview.setOnHeaderViewListener(this);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);
        loadingView = (LoadingView) findViewById(R.id.loadingview_common);
        loadingView.setLoadCallback(this);

        if (1 == mFromType) {
            iv_btnLeft.setImageResource(R.drawable.ic_titlebar_common_white);
            tv_title.setTextColor(getResources().getColor(R.color.c_333333));
            titlbar_bg.setBackgroundColor(getResources().getColor(R.color.white));
            mHeadview.setYellowStyle();
        }
        // The center list must exist before any category picker can show it, so it is built before
        // the requests start.
        initCenterCategoryList();
        // Only the list request shows the loading view at startup. The category request runs
        // silently, so it neither opens a picker nor shows errors on first load.
        getYYCStartList(true);
        getYYCStartCategories(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title-bar back button is handled; it closes the screen.
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
        }
    }

    @Override
    public void onClickSelectTime(String type) {
        // The value "-1" means "custom filter": the current type and date are handed to the filter
        // screen, and its answer returns under request code 1001.
        if ("-1".equals(type)) {
            //打开刷选
            Intent intent = new Intent(mContext, LetaoFormCenterFilterActivity.class);
            intent.putExtra("fromtpe", mFromType);
            intent.putExtra("filter_type", mFilterType);
            intent.putExtra("filter_data", mFilterData);
            startActivityForResult(intent, 1001);
            overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
        } else {
            //查历史
            mFilterType = type;
            // Picking a preset type clears any custom date, so the type alone decides the range,
            // and the list restarts at page 1.
            mFilterData = "";
            mStartNum = 1;
            getYYCStartList(false);
        }
    }

    @Override
    public void onClickCategory(int position) {
        // The clicked menu is remembered before any fetch, because the category success callback
        // reads it to choose which picker to open.
        mClickCategoryMenuPosition = position;
        // Only the first- and second-level lists are checked. If either is empty, the categories
        // are fetched with progress shown, and the picker opens from the success callback instead
        // of here.
        if (0 == mCategoryFristList.size() || 0 == mCategorySecondList.size()) {
            getYYCStartCategories(true);
            return;
        }
        showCategoryDialog();
    }

    private void showCategoryDialog() {
        // Positions 1 and 2 map straight to the server's first-level list and the local center
        // list.
        if (1 ==mClickCategoryMenuPosition){
            crearCategoryDialog(mCategoryFristList);
        }else if (2 == mClickCategoryMenuPosition){
            crearCategoryDialog(mCategoryCenterList);
        }else if (3 == mClickCategoryMenuPosition){
            //如果选中明细分类是赠币明细，则显示二级分类
            if ("100".equals(mSecondCat)){
                crearCategoryDialog(mCategorySecondList);
            //如果选中明细分类是分成明细，则显示三级分类数据
            }else if ("200".equals(mSecondCat)){
                crearCategoryDialog(mCategoryThirdList);
            }
        }
    }

    private void crearCategoryDialog(List<LetaoShakeCarStartDetailCategoryVO.CategoryBean> list){
        // A null or empty list returns without showing a picker, so a click simply does nothing.
        if (null == list || 0 == list.size())return;
        SinglePicker picker = new SinglePicker<>(this, list);
        picker.setCanceledOnTouchOutside(false);
        // Preselects index 1, the second entry; in the center list that is "赠币明细".
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);

        picker.setTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setTopLineColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelTextColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelPressedTextColor(getResources().getColor(R.color.back_line_color));
        picker.setSubmitTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setSubmitPressedTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerThick(0.3f);
        picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);

        // This later call overrides the earlier false, so touching outside does dismiss the
        // picker.
        picker.setCanceledOnTouchOutside(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<LetaoShakeCarStartDetailCategoryVO.CategoryBean>() {
            @Override
            public void onItemPicked(int index, LetaoShakeCarStartDetailCategoryVO.CategoryBean item) {
                // The remembered menu position decides which filter field receives item.Value, the
                // code sent to the server.
                if (1 == mClickCategoryMenuPosition){
                    mFirstCat = item.Value;
                }else if (2 == mClickCategoryMenuPosition){
                    // Switching to a different detail category clears the third-level choice,
                    // because the position-3 list depends on it. Re-picking the same one keeps it.
                    if (!TextUtils.equals(mSecondCat, item.Value)) mThirdCat = "";
                    mSecondCat = item.Value;
                }else if (3 == mClickCategoryMenuPosition){
                    mThirdCat = item.Value;
                }
                // The header shows item.Key, the readable label, while the request uses Value.
                mHeadview.setCategoryMenuText(mClickCategoryMenuPosition,item.Key);
                mStartNum = 1;
                getYYCStartList(false);
            }
        });
        picker.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1001 applies the filter; a cancel leaves type, date and
        // page as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            mFilterType = data.getStringExtra("filter_type");
            mFilterData = data.getStringExtra("filter_data");
            // The header shows the chosen date and clears its preset menu selection.
            mHeadview.setTimeAndMenuNoSelect(mFilterData);
            mStartNum = 1;
            getYYCStartList(false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1, which makes handleResponse replace the list.
        mStartNum = 1;
        getYYCStartList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request; handleResponse lowers it again if the page
        // fails or comes back empty.
        mStartNum++;
        getYYCStartList(false);
    }

    private void handleResponse(List<LetaoShakeCarStartDetailVO> beans) {
        // Stops the pull-to-refresh indicator first, so it ends on every path, including the early
        // returns.
        lv_content.onRefreshComplete();
        if (beans == null) {
            // A null list means a network or parse failure. On later pages the counter steps back,
            // so the next pull-up asks for the same page again: page 3 fails, the counter returns
            // to 2, and the next pull-up requests 3.
            if (mStartNum > 1) mStartNum--;
            loadingView.loadFailedsetContent();
        } else {
            if (mStartNum == 1) {
                // An empty first page shows the loading view's failed content and leaves the list
                // unchanged.
                if (beans.size() == 0) {
                    loadingView.loadFailedsetContent();
                    return;
                }
            } else {
                if (beans.size() == 0) {
                    // An empty later page means the end has been reached: a toast is shown and the
                    // counter steps back, so repeated pulls keep asking for the same next page.
                    ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                    mStartNum--;
                    return;
                }
            }

            if (mStartNum == 1) {
                // Page 1 replaces the list object and creates a new adapter, so rows from an
                // earlier filter are dropped. Later pages append to that same list, which the
                // adapter holds, and then notify it.
                mBeans = beans;
                mAdpater = new LetaoShakeCarStartDetailAdapter(mContext, mBeans);
                lv_content.setAdapter(mAdpater);
            } else {
                mBeans.addAll(beans);
                mAdpater.notifyDataSetChanged();
            }
            loadingView.loadSuccess();
        }
    }

    /**
     * 获取启动明细列表
     *
     * @param load 是否显示进度
     */
    private void getYYCStartList(final boolean load) {
        // The timestamp and nonce are captured once in final locals, so the signature and the body
        // use identical values.
        final String bnonce = String.valueOf(random.nextInt(10));
        final Date date = new Date();
        final String btimestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        list.add("store_id");
        list.add("page_no");
        list.add("filter_type");
        list.add("filter_date");
        list.add("is_from_smallstore");
        list.add("first_cat");
        list.add("second_cat");
        list.add("third_cat");
        // The sorted key order fixes the layout of the signature string. A key added here also
        // needs a branch below, or it is left out of the signature.
        List<String> nlist = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        // Each key is appended as key_value&; for example, page 2 contributes "page_no_2&".
        for (String str : nlist) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + btimestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + bnonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (str.equals("store_id")) {
                sb.append("store_id" + "_" + mStoreId + "&");
            } else if (str.equals("page_no")) {
                sb.append("page_no" + "_" + mStartNum + "&");
            } else if (str.equals("filter_type")) {
                sb.append("filter_type" + "_" + mFilterType + "&");
            } else if (str.equals("filter_date")) {
                sb.append("filter_date" + "_" + mFilterData + "&");
            } else if (str.equals("is_from_smallstore")) {
                sb.append("is_from_smallstore" + "_" + mFromType + "&");
            } else if (str.equals("first_cat")) {
                sb.append("first_cat" + "_" + mFirstCat + "&");
            } else if (str.equals("second_cat")) {
                sb.append("second_cat" + "_" + mSecondCat + "&");
            } else if (str.equals("third_cat")) {
                sb.append("third_cat" + "_" + mThirdCat + "&");
            }
        }
        // Drops the final '&'; for example, "a_1&b_2&" becomes "a_1&b_2".
        String source = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        // The token is read from SharePre again here. It matches the signed value unless it is
        // stored again between the two reads.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", btimestamp);
        params.addBodyParameter("b_nonce", bnonce);
        // b_sign is the MD5 of the joined string. The signed keys b_app_id, b_version, b_device_id
        // and b_app_key are not added as body parameters in this method.
        params.addBodyParameter("b_sign", MD5Util.MD5(source));

        // These body values mirror the signed ones; page_no and is_from_smallstore are sent as
        // their decimal strings.
        params.addBodyParameter("store_id", mStoreId);
        params.addBodyParameter("page_no", String.valueOf(mStartNum));
        params.addBodyParameter("filter_type", mFilterType);
        params.addBodyParameter("filter_date", mFilterData);
        params.addBodyParameter("is_from_smallstore", String.valueOf(mFromType));
        params.addBodyParameter("first_cat", mFirstCat);
        params.addBodyParameter("second_cat", mSecondCat);
        params.addBodyParameter("third_cat", mThirdCat);
        HttpClientUtils.getYYCStartList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The full loading view appears only for startup and reload; pull-to-refresh
                // relies on its own indicator.
                if (load) {
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The response code is not checked here. If parsing fails or data is not a
                    // list, an exception sends the call to the failure path through
                    // handleResponse(null).
                    Response baseResponse = JSON.parseObject(responseInfo.result, Response.class);
                    List<LetaoShakeCarStartDetailVO> detailVOList = JSON.parseArray(baseResponse.data, LetaoShakeCarStartDetailVO.class);
                    handleResponse(detailVOList);

                    // A non-empty token_id from the server replaces the stored one, and later
                    // signatures and bodies use the new token.
                    if (!TextUtils.isEmpty(baseResponse.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", baseResponse.token_id);
                    }
                } catch (Exception e) {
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
     * 获取启动明细列表分类
     *
     * @param load 是否显示进度
     */
    private void getYYCStartCategories(final boolean load) {
        // Same signing scheme as the list request, with only the store and source keys besides the
        // common ones.
        final String bnonce = String.valueOf(random.nextInt(10));
        final Date date = new Date();
        final String btimestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("store_id");
        list.add("is_from_smallstore");
        List<String> nlist = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : nlist) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + btimestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + bnonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (str.equals("store_id")) {
                sb.append("store_id" + "_" + mStoreId + "&");
            } else if (str.equals("is_from_smallstore")) {
                sb.append("is_from_smallstore" + "_" + mFromType + "&");
            }
        }
        String source = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", btimestamp);
        params.addBodyParameter("b_nonce", bnonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(source));

        params.addBodyParameter("store_id", mStoreId);
        params.addBodyParameter("is_from_smallstore", String.valueOf(mFromType));
        HttpClientUtils.getYYCStartCategories(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // A progress dialog appears only when a category menu click triggered the fetch.
                if (load) showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response baseResponse = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means success. The stored lists are replaced by the server's first,
                    // third_p1 and third_p2 arrays; note that the second-level list takes
                    // third_p1.
                    if (0 == baseResponse.code) {
                        LetaoShakeCarStartDetailCategoryVO categoryVO = JSON.parseObject(baseResponse.data, LetaoShakeCarStartDetailCategoryVO.class);
                        mCategoryFristList = categoryVO.first;
                        mCategorySecondList = categoryVO.third_p1;
                        mCategoryThirdList = categoryVO.third_p2;
                        // Only a user-triggered fetch opens a picker, using the position recorded
                        // in onClickCategory; the startup fetch just caches the lists.
                        if (load) {
                            dismissLD();
                            showCategoryDialog();
                        }
                    } else {
                        // Server error messages are shown only for a user-triggered fetch; at
                        // startup the failure is silent, and the next click retries.
                        if (load) {
                            dismissLD();
                            ToastUtil.showText(mContext, baseResponse.message);
                        }
                    }

                    if (!TextUtils.isEmpty(baseResponse.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", baseResponse.token_id);
                    }
                } catch (Exception e) {
                    // dismissLD is called here and in onFailure even when no dialog was shown, as
                    // in the startup fetch.
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

    /**
     * 初始化明细数据
     */
    private void initCenterCategoryList(){
        // Builds the detail-category choices locally. Their Values "0", "100" and "200" are the
        // codes that showCategoryDialog tests in mSecondCat. The method is called once from init;
        // a second call would append duplicate entries.
        LetaoShakeCarStartDetailCategoryVO.CategoryBean categoryBean0 = new LetaoShakeCarStartDetailCategoryVO.CategoryBean();
        categoryBean0.Key = "全部";
        categoryBean0.Value = "0";

        LetaoShakeCarStartDetailCategoryVO.CategoryBean categoryBean1 = new LetaoShakeCarStartDetailCategoryVO.CategoryBean();
        categoryBean1.Key = "赠币明细";
        categoryBean1.Value = "100";

        LetaoShakeCarStartDetailCategoryVO.CategoryBean categoryBean2 = new LetaoShakeCarStartDetailCategoryVO.CategoryBean();
        categoryBean2.Key = "分成明细";
        categoryBean2.Value = "200";

        mCategoryCenterList.add(categoryBean0);
        mCategoryCenterList.add(categoryBean1);
        mCategoryCenterList.add(categoryBean2);
    }


    @Override
    public void onClickReload() {
        // Reload comes from the loading view's failed state, so it restarts at page 1 and shows
        // the loading view again.
        mStartNum = 1;
        getYYCStartList(true);
    }
}
