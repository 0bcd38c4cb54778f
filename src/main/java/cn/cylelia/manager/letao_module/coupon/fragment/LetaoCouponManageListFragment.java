/*
 * Shows a paged, searchable list of coupons in a pull-to-refresh list and lets the user open a
 * coupon, add one, or take an unexpired one off sale. Each request goes through a signed envelope:
 * the shared mParameter object is serialized to JSON and combined with a token, timestamp, nonce
 * and app fields into a sign string, which is hashed and posted. List replies flow into
 * handleCouponList, which replaces or appends rows depending on pageIndex. The entry points set
 * pageIndex, searchKey or couponId on mParameter first and then call getCouponList or
 * setLowerCoupon. A refreshed token_id from any reply is stored and used by the next request.
 */
package cn.cylelia.manager.letao_module.coupon.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.coupon.adapter.LetaoCouponManageListAdapter;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponManageListVO;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponParameterVO;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoAddCouponActivity;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoCouponDetailActivity;
import cn.cylelia.manager.letao_module.home.view.AddGroupSeckillGoodGuidePop;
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

public class LetaoCouponManageListFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2,
        LoadingView.LoadingCallback, LetaoCouponManageListAdapter.OnAdapterClickListener {

    /**
     * The app id and key enter only the signature string built in getCouponList and
     * setLowerCoupon; neither is posted as a body parameter.
     */
    private static final String B_APP_ID  = "YOUR_APP_ID";
    private static final String B_APP_KEY = "YOUR_APP_KEY";

    private EditText                    et_coupon_search;
    private PullToRefreshListView       lv_coupon_content;
    private LetaoCouponManageListAdapter mAdapter;
    /**
     * Request state shared by every call and serialized whole as JsonModelStr, so pageIndex,
     * searchKey and any couponId set by underCoupon travel with both list and removal requests.
     */
    private LetaoCouponParameterVO      mParameter       = new LetaoCouponParameterVO();
    /**
     * Rows shown by the adapter; page 1 replaces this list, and later pages are appended to it.
     */
    private List<LetaoCouponManageListVO> mBeans           = new ArrayList<>();
    private LoadingView                 mLoadingView;
    /**
     * Source of the per-request nonce, a value from 0 to 2147483646 drawn by
     * nextInt(Integer.MAX_VALUE).
     */
    private Random                      random           = new SecureRandom();
    /**
     * Formats request timestamps as 14 digits of year, month, day, hour, minute and second in the
     * device's default time zone.
     */
    private SimpleDateFormat            sdfYear          = new SimpleDateFormat("yyyyMMddHHmmss");//日期格式;


    /**
     * Handles delayed UI work; handleCouponList posts message 1001 200 ms after a list is shown,
     * while the firstShow preference is true.
     */
    private Handler   mHandler   = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 1001:

                    // Screen coordinates of the list; index 1 is its top edge, which positions the
                    // guide popup.
                    int[] locations = new int[2];
                    lv_coupon_content.getLocationOnScreen(locations);
                    int viewTopPosition = locations[1];
                    new AddGroupSeckillGoodGuidePop(mContext, viewTopPosition);

                    break;

                default:
            }
        }
    };


    public LetaoCouponManageListFragment() {
        super();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated and wired only once; if the fragment's view is recreated, the
        // existing mRootView and its loaded list are kept rather than fetched again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_letao_coupon_manage_list, null);

            init();
        }


        // The view returned to the framework is produced by BaseFragment's onCreateView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {

        et_coupon_search = (EditText) findViewById(R.id.et_letao_coupon_manage_list_search);

        findViewById(R.id.tv_letao_coupon_manage_list_search).setOnClickListener(this);

        lv_coupon_content = (PullToRefreshListView) findViewById(R.id.lv_letao_coupon_manage_list_content);
        // BOTH enables pull-down (onPullDownToRefresh, which reloads page 1) and pull-up
        // (onPullUpToRefresh, which loads the next page).
        lv_coupon_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_coupon_content.setOnRefreshListener(this);

        findViewById(R.id.tv_letao_coupon_manage_list_add_coupon).setOnClickListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);

        // The first load passes true so the full-screen loading view shows while the request runs;
        // later reloads pass false, except onClickReload.
        getCouponList(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_letao_coupon_manage_list_search:

                // A search starts a new result set: resetting pageIndex to 1 makes
                // handleCouponList replace the rows instead of appending to the previous query's
                // pages.
                mParameter.searchKey = et_coupon_search.getText().toString().trim();
                mParameter.pageIndex = 1;
                hideSoftInputFromWindow();

                getCouponList(false);

                break;

            case R.id.tv_letao_coupon_manage_list_add_coupon:

                // Request code 1005 is matched in onActivityResult to reload the list after a
                // coupon is added.
                startActivityForResult(new Intent(mContext, LetaoAddCouponActivity.class), 1005);

                break;
        }
    }

    @Override
    public void itemClick(LetaoCouponManageListVO itemBean) {

        Intent intent = new Intent(mContext, LetaoCouponDetailActivity.class);
        // The detail screen receives the coupon id as an int extra and the assign method as a
        // String extra.
        intent.putExtra("couponID", itemBean.CouponId);
        intent.putExtra("assignMethod", itemBean.AssignMethod);
        startActivity(intent);
    }

    @Override
    public void itemLongClick(final LetaoCouponManageListVO itemBean) {

        // Removal is offered only for coupons that are not flagged expired and have a non-empty
        // Expire value; other long presses do nothing.
        if (!itemBean.isExpire && !TextUtils.isEmpty(itemBean.Expire)) {
            underCoupon(itemBean.CouponId);
        }
    }

    private void underCoupon(final int couponId) {
        // The left button performs the removal; the right one runs no code.
        new CommonDialog(mContext).setContent("是否下架该优惠券")
                .setButtonText("下架", "取消")
                .setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.shape_yellow_round_text_bg)
                .setButtonTextColor(Color.parseColor("#ffffff"), Color.parseColor("#f6bb0b"))
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {

                    @Override
                    public void onClickButtonRight() {

                    }

                    @Override
                    public void onClickButtonLeft() {
                        // The id is stored in the shared parameters, so it is serialized into this
                        // removal request and stays in mParameter for later list requests too.
                        mParameter.couponId = couponId;
                        setLowerCoupon();
                    }
                })
                .show();

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {  // 下拉刷新

        // Pulling down clears the search filter in the parameters and reloads from page 1.
        mParameter.pageIndex = 1;
        mParameter.searchKey = "";

        getCouponList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {   // 加载更多

        // The page number is advanced before the request, and handleCouponList steps it back if
        // the request fails, so the next pull retries the same page; for example, a failed request
        // for page 3 leaves pageIndex at 2.
        mParameter.pageIndex++;

        getCouponList(false);
    }

    private void handleCouponList(List<LetaoCouponManageListVO> list) {
        // Called first so the pull indicator stops for every outcome, including failures.
        lv_coupon_content.onRefreshComplete();

        // null means the request or its parsing failed.
        if (list == null) {
            // A failed later page keeps the rows already shown and only rolls pageIndex back; a
            // failed first page switches the loading view to its failed state.
            if (mParameter.pageIndex > 1) {
                mParameter.pageIndex--;
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
                return;
            }
            mLoadingView.loadFailedsetContent();
            return;
        }

        // An empty first page shows the failed state; an empty later page only shows a
        // no-more-data toast and keeps the existing rows.
        if (mParameter.pageIndex == 1) {
            if (list.size() == 0) {
                mLoadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (list.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                return;
            }
        }


        // Page 1 builds a new adapter over the new list, so earlier rows, whether from a previous
        // search or from before a refresh, are dropped.
        if (mParameter.pageIndex == 1) {
            mBeans = list;
            mAdapter = new LetaoCouponManageListAdapter(mContext, mBeans);
            mAdapter.setOnAdapterClickListener(this);
            lv_coupon_content.setAdapter(mAdapter);

        } else {
            // Later pages are appended to mBeans, and then the adapter is told to redraw.
            mBeans.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        // The preference defaults to true when unset; this fragment only reads it, so the guide
        // popup is scheduled after each successful load while the preference stays true.
        boolean firstShow = SharePre.getInstance(mContext).getValue("firstShow", true);
        if (firstShow) {// 如果是第一次
            mHandler.sendEmptyMessageDelayed(1001, 200);
        }
        // Placed last so the loading view shows content only when rows have actually been set.
        mLoadingView.loadSuccess();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only a RESULT_OK return triggers the reload; a cancelled add-coupon screen leaves the
        // list as it is.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                case 1005:
                    // The new coupon is fetched by resetting to page 1 with an empty search, and
                    // the search box is cleared to match.
                    mParameter.pageIndex = 1;
                    mParameter.searchKey = "";
                    et_coupon_search.setText(mParameter.searchKey);
                    getCouponList(false);

                    break;
            }
        }
    }


    /**
     * load decides whether onStart shows the full-screen loading view; pull and search reloads
     * pass false and rely on the list's own indicator.
     */
    private void getCouponList(final boolean load) {

        // The same JSON text is both signed and posted, so the signature covers exactly the
        // parameters sent in the body.
        String JsonModelStr = JSON.toJSONString(mParameter); // 入参

        // The nonce and timestamp are fresh on each call and are also posted, so each sign string
        // differs from call to call.
        String b_nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> listSignFiled = new ArrayList<>();


        listSignFiled.add("b_app_id");
        listSignFiled.add("b_token_id");
        listSignFiled.add("b_timestamp");
        listSignFiled.add("b_nonce");
        listSignFiled.add("b_version");
        listSignFiled.add("b_device_id");
        listSignFiled.add("b_app_key");
        listSignFiled.add("JsonModelStr");


        // The sign string lists the fields in the order SortUtil.listSort returns, not the
        // insertion order above.
        List<String> list = SortUtil.listSort(listSignFiled);


        StringBuilder sbSignKey = new StringBuilder();
        // Each field is appended as name_value&, with an underscore joining name and value; for
        // example, a nonce of 42 contributes b_nonce_42&.
        for (String key : list) {
            if (key.equals("b_app_id")) {
                String key_b_app_id = "b_app_id_" + B_APP_ID + "&";
                sbSignKey.append(key_b_app_id);
            } else if (key.equals("b_token_id")) {
                // The stored token_id, or empty text if none has been saved yet; the same value is
                // posted as b_token_id.
                String key_b_token_id = "b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&";
                sbSignKey.append(key_b_token_id);
            } else if (key.equals("b_timestamp")) {
                String key_b_timestamp = "b_timestamp_" + timestamp + "&";
                sbSignKey.append(key_b_timestamp);
            } else if (key.equals("b_nonce")) {
                String key_nonce = "b_nonce_" + b_nonce + "&";
                sbSignKey.append(key_nonce);
            } else if (key.equals("b_version")) {
                String key_version = "b_version_" + AppConfig.APP_VERSION + "&";
                sbSignKey.append(key_version);
            } else if (key.equals("b_device_id")) {
                String key_b_device_id = "b_device_id_" + DeviceUtil.DEVICE_ID + "&";
                sbSignKey.append(key_b_device_id);
            } else if (key.equals("b_app_key")) {
                String key_b_app_key = "b_app_key_" + B_APP_KEY + "&";
                sbSignKey.append(key_b_app_key);
            } else if (key.equals("JsonModelStr")) {
                String key_JsonModelStr = "JsonModelStr_" + JsonModelStr + "&";
                sbSignKey.append(key_JsonModelStr);
            }
        }
        // 去掉末尾的 "&"
        String signStr = sbSignKey.toString().substring(0, sbSignKey.toString().length() - 1);

        // The body carries the token, timestamp, nonce, the MD5Util.MD5 hash of the sign string as
        // b_sign, and the JSON parameters.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("JsonModelStr", JsonModelStr);

        HttpClientUtils.getCouponList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (load)
                    mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // loadSuccess is called before parsing; handleCouponList may then switch the view
                // to its failed state.
                mLoadingView.loadSuccess();
                try {
                    // Response.data holds the JSON array of rows; any exception while parsing it
                    // or handling the result is routed to handleCouponList(null).
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    List<LetaoCouponManageListVO> list = JSON.parseArray(response.data, LetaoCouponManageListVO.class);//列表

                    handleCouponList(list);
                    // A non-empty token_id in the reply replaces the stored one, which the next
                    // request signs and posts.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleCouponList(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures take the same path as a null list: pageIndex is rolled back on
                // later pages, and page 1 shows the failed state.
                handleCouponList(null);
            }
        });
    }

    /**
     * 店铺下架优惠券
     */
    private void setLowerCoupon() {
        // The envelope is built the same way as in getCouponList; here JsonModelStr also carries
        // the couponId chosen in underCoupon.
        String JsonModelStr = JSON.toJSONString(mParameter); // 入参

        String b_nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> listSignFiled = new ArrayList<>();


        listSignFiled.add("b_app_id");
        listSignFiled.add("b_token_id");
        listSignFiled.add("b_timestamp");
        listSignFiled.add("b_nonce");
        listSignFiled.add("b_version");
        listSignFiled.add("b_device_id");
        listSignFiled.add("b_app_key");
        listSignFiled.add("JsonModelStr");


        List<String> list = SortUtil.listSort(listSignFiled);


        StringBuilder sbSignKey = new StringBuilder();
        for (String key : list) {
            if (key.equals("b_app_id")) {
                String key_b_app_id = "b_app_id_" + B_APP_ID + "&";
                sbSignKey.append(key_b_app_id);
            } else if (key.equals("b_token_id")) {
                String key_b_token_id = "b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&";
                sbSignKey.append(key_b_token_id);
            } else if (key.equals("b_timestamp")) {
                String key_b_timestamp = "b_timestamp_" + timestamp + "&";
                sbSignKey.append(key_b_timestamp);
            } else if (key.equals("b_nonce")) {
                String key_nonce = "b_nonce_" + b_nonce + "&";
                sbSignKey.append(key_nonce);
            } else if (key.equals("b_version")) {
                String key_version = "b_version_" + AppConfig.APP_VERSION + "&";
                sbSignKey.append(key_version);
            } else if (key.equals("b_device_id")) {
                String key_b_device_id = "b_device_id_" + DeviceUtil.DEVICE_ID + "&";
                sbSignKey.append(key_b_device_id);
            } else if (key.equals("b_app_key")) {
                String key_b_app_key = "b_app_key_" + B_APP_KEY + "&";
                sbSignKey.append(key_b_app_key);
            } else if (key.equals("JsonModelStr")) {
                String key_JsonModelStr = "JsonModelStr_" + JsonModelStr + "&";
                sbSignKey.append(key_JsonModelStr);
            }
        }
        // Drops the final & left by the loop above.
        String signStr = sbSignKey.toString().substring(0, sbSignKey.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("JsonModelStr", JsonModelStr);

        // The progress shown by showLD in onStart is closed by dismissLD in both onSuccess and
        // onFailure.
        HttpClientUtils.setStoreDeleteCoupon(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    // The server's message is shown whatever the code is; only code 0 reloads the
                    // list.
                    ToastUtil.showText(mContext, response.message);
                    if (response.code == 0) {
                        // The reload restarts at page 1 but keeps the current searchKey, so a
                        // filtered list stays filtered.
                        mParameter.pageIndex = 1;
                        getCouponList(false);
                    }

                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    // Parsing errors are reported with the same network-error toast as a failed
                    // request.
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
        // A retry from the loading view resets paging and search, clears the search box, and
        // reloads with the loading view shown.
        mParameter.pageIndex = 1;
        mParameter.searchKey = "";
        et_coupon_search.setText(mParameter.searchKey);
        getCouponList(true);
    }
}
