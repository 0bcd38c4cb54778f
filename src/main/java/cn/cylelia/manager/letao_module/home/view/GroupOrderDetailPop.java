/*
 * Bottom popup that shows a paged, pull-to-refresh list of orders for one product and order
 * status, fetched from the server with a signed request. The constructor inflates the layout,
 * shows the popup at once and then calls init, which starts the first page load with the loading
 * view visible. Pull down, pull up and the loading view's reload button all go through
 * getGroupDetail, whose callback funnels every outcome into handleGroupDetailResponse. The page
 * counter mGroupDetailStartNum is shared state: callers set it before a request, and the response
 * handler rolls it back when a later page fails.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.adapter.GroupOrderDetailAdapter;
import cn.cylelia.manager.letao_module.home.bean.MsOrderManageVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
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

public class GroupOrderDetailPop extends PopupWindow implements LoadingView.LoadingCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private Activity mContext;
    private View convertView;
    private LoadingView mDetailLoadingView;
    private GroupOrderDetailAdapter detailAdapter;
    /**
     * Page size sent both as the size field and inside the signature source.
     */
    private String mPageSize = "10";//分页参数
    private List<MsOrderManageVO> mDetailBeans = new ArrayList<MsOrderManageVO>();
    private String mProductCode;
    private String mOrderStatu;
    /**
     * 1-based page index of the latest request; 1 means the list is replaced, higher values
     * append.
     */
    private int mGroupDetailStartNum = 1;
    private Random random = new SecureRandom();
    private SimpleDateFormat sdfYear;
    private PullToRefreshListView lv_detail_content;
    private MsOrderManageVO manageVO;

    /**
     * The popup is shown before init runs, anchored at the bottom center via its own content view;
     * the product code is later sent as the searchKey field.
     */
    public GroupOrderDetailPop(Activity mContext, String productCode, String orderStatu) {
        this.sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
        this.mContext = mContext;
        this.mProductCode = productCode;
        this.mOrderStatu = orderStatu;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.pop_group_order_detail_list, null);
        this.setContentView(convertView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.c_4D000000));
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
        this.showAtLocation(convertView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        init();
    }

    private void init() {
        convertView.findViewById(R.id.iv_group_order_detail_cancel).setOnClickListener(this);
        lv_detail_content = (PullToRefreshListView) convertView.findViewById(R.id.lv_group_order_content);
        // BOTH enables pull-down refresh and pull-up for the next page, handled by the two
        // OnRefreshListener2 methods below.
        lv_detail_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_detail_content.setOnRefreshListener(this);
        mDetailLoadingView = (LoadingView) convertView.findViewById(R.id.detail_loading);
        // Only this first load passes true, so only it switches the loading view to its loading
        // state in onStart.
        getGroupDetail(true, mProductCode, mOrderStatu);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mGroupDetailStartNum = 1;
        getGroupDetail(false, mProductCode, mOrderStatu);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request so pageIndex carries the new page, e.g. 1 becomes 2; a
        // failed load decrements it back.
        mGroupDetailStartNum++;
        getGroupDetail(false, mProductCode, mOrderStatu);
    }

    /**
     * orderStatu is only read when a new adapter is built for page 1; failure paths pass null for
     * both arguments.
     */
    private void handleGroupDetailResponse(List<MsOrderManageVO> detailBeans, String orderStatu) {
        if (detailBeans == null) {
            // A failed later page undoes the increment from onPullUpToRefresh, so the next pull
            // retries the same page; page 1 is never lowered to 0.
            if (mGroupDetailStartNum > 1) {
                mGroupDetailStartNum--;
            }
            mDetailLoadingView.loadFailedsetContent();
            lv_detail_content.onRefreshComplete();
            return;
        }
        if (mGroupDetailStartNum == 1) {
            // An empty first page is treated like a failure and shows the loading view's failed
            // state.
            if (detailBeans.size() == 0) {
                mDetailLoadingView.loadFailedsetContent();
                lv_detail_content.onRefreshComplete();
                return;
            }
        } else if (detailBeans.size() == 0) {
            // An empty later page only shows the toast; the code below still runs, appending
            // nothing, and the counter is not rolled back, so the next pull-up asks for the page
            // after it.
            ToastUtil.showToast(mContext, R.string.alert_no_more_data);
        }
        if (mGroupDetailStartNum == 1) {
            // Page 1 replaces the list and builds a fresh adapter, which covers the first load,
            // pull-down refresh and reload alike.
            mDetailBeans = detailBeans;
            detailAdapter = new GroupOrderDetailAdapter(mContext, mDetailBeans, orderStatu);
            lv_detail_content.setAdapter(detailAdapter);
        } else {
            this.mDetailBeans.addAll(detailBeans);
            detailAdapter.notifyDataSetChanged();
        }
        mDetailLoadingView.loadSuccess();
        lv_detail_content.onRefreshComplete();
    }


    /**
     * load only controls whether onStart shows the loading state; searchKey receives the product
     * code.
     */
    private void getGroupDetail(final boolean load, final String searchKey, final String orderStatu) {
        // nextInt(10) yields 0 to 9, so the nonce is always a single digit.
        String nonce = String.valueOf(random.nextInt(10));//随机数
        Date date = new Date();
        // The yyyyMMddHHmmss pattern gives a 14-digit string with no separators.
        String timestamp = sdfYear.format(date);//时间戳
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("searchKey");
        list.add("orderStatu");
        list.add("pageIndex");
        list.add("size");
        // Keys are ordered by SortUtil before signing, so the sign source follows that order
        // rather than the order they were added.
        List<String> strings = SortUtil.listSort(list);
        StringBuilder builder = new StringBuilder();
        // Each key is appended as key_value& with its current value, e.g. size with page size 10
        // gives size_10&.
        for (String s : strings) {
            if (s.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (s.equals("b_nonce")) {
                builder.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals("searchKey")) {
                builder.append("searchKey_" + searchKey + "&");
            } else if (s.equals("orderStatu")) {
                builder.append("orderStatu_" + orderStatu + "&");
            } else if (s.equals("pageIndex")) {
                builder.append("pageIndex_" + String.valueOf(mGroupDetailStartNum) + "&");
            } else if (s.equals("size")) {
                builder.append("size_" + mPageSize + "&");
            }
        }
        // Drops the trailing '&', e.g. a_1&b_2& becomes a_1&b_2, and the MD5 of that string
        // becomes b_sign.
        String signSource = builder.toString().substring(0, builder.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        // The body carries the token, timestamp, nonce, sign and the four query fields; app id,
        // version, device id and app key enter only the signature source.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("searchKey", searchKey);
        params.addBodyParameter("orderStatu", orderStatu);
        params.addBodyParameter("pageIndex", String.valueOf(mGroupDetailStartNum));
        params.addBodyParameter("size", mPageSize);
        HttpClientUtils.getMsOrderList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (load) {
                    mDetailLoadingView.loading();
                }
            }

            @Override
            public void onFailure(HttpException paramHttpException, String paramString) {
                handleGroupDetailResponse(null, null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    LogUtil.e("myapp", "getMsOrderList=" + info.result);
                    // A code of 0 means success and data holds a JSON array of orders; any other
                    // code, or any exception caught below, is handled as a failure.
                    Response response = JSON.parseObject(info.result, Response.class);
                    if (response.code == 0) {
                        List<MsOrderManageVO> listinfo = JSON.parseArray(response.data, MsOrderManageVO.class);
                        handleGroupDetailResponse(listinfo, orderStatu);
                    } else {
                        handleGroupDetailResponse(null, null);
                    }
                    //安全校验
                    if (!TextUtils.isEmpty(response.token_id)) {
                        // A returned token_id is stored whatever the code was, so the next request
                        // signs and sends the new token.
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception paramT) {
                    handleGroupDetailResponse(null, null);
                }
            }
        });
    }

    @Override
    public void onClickReload() {
        // Reload restarts at page 1 and passes false, so onStart does not switch to the loading
        // state.
        mGroupDetailStartNum = 1;
        getGroupDetail(false, mProductCode, mOrderStatu);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_group_order_detail_cancel) {
            dismiss();
        }
    }
}
