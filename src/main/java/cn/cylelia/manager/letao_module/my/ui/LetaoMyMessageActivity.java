/*
 * Shows a paged list of platform messages in a one-column pull-to-refresh grid, and opens a detail
 * screen when an item is tapped. The first load, pull-down and reload all ask for page 1; pull-up
 * first increments mStartNum and then asks for that page. Each request is signed as MD5 over
 * name_value pairs joined by '&', in the order SortUtil.listSort returns. Every reply or failure
 * goes to handleResponse, which replaces the list on page 1, appends on later pages, and steps
 * mStartNum back when a page brings nothing.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.my.adapter.LetaoMyMessageAdapter;
import cn.cylelia.manager.letao_module.my.bean.LetaoMyMessageVO;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐淘平台消息界面
 */
public class LetaoMyMessageActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView>, LoadingView.LoadingCallback, LetaoMyMessageAdapter.OnLetaoAdapterListener {

    private ImageView iv_btnRight;
    //GridView
    private PullToRefreshGridView gv_content;
    //消息列表数据
    private List<LetaoMyMessageVO> mBeans = new ArrayList<LetaoMyMessageVO>();
    /**
     * A 1-based page number sent as index; pull-up raises it before the request, and
     * handleResponse lowers it again when that page fails or is empty.
     */
    private int mStartNum = 1;
    /**
     * Page size, kept as the string that goes both into the body and into the signed string.
     */
    private String mPageSize = "10";
    //加载布局
    private LoadingView loadingView;
    //类型标记
    private int mType = 1;

    /**
     * Created anew for each page-1 result; later pages only notify it.
     */
    private LetaoMyMessageAdapter mAdpater;

    private Random random = new SecureRandom();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_send_notice);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("平台消息");
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setVisibility(View.GONE);
        findViewById(R.id.tv_letao_member_send_notice_add).setVisibility(View.GONE);
        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
        // BOTH turns on pull-down refresh and pull-up loading of the next page.
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        // A single column makes the grid lay out as a plain list.
        gv_content.getRefreshableView().setNumColumns(1);
        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        loadingView.setLoadCallback(this);

        // Passing true shows the full-page loading view for the first load.
        getLeTaoMessage(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(LetaoMyMessageVO mBean) {
        // These extra keys must match the ones LetaoMyMessageDetailActivity reads in onCreate.
        Intent intentDetail = new Intent(mContext, LetaoMyMessageDetailActivity.class);
        intentDetail.putExtra("title", "消息详情");
        intentDetail.putExtra("item_title", mBean.title);
        intentDetail.putExtra("item_content", mBean.content);
        intentDetail.putExtra("item_time", mBean.addtime);
        startActivity(intentDetail);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        mStartNum = 1;
        getLeTaoMessage(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page number rises before the request, and handleResponse undoes it if the page fails
        // or comes back empty.
        mStartNum++;
        getLeTaoMessage(false);
    }

    /**
     * A null list means a network or parse failure. An empty first page shows the failed or empty
     * state. An empty later page shows a toast and steps the page index back.
     */
    private void handleResponse(List<LetaoMyMessageVO> items) {
        if (items == null) {
            // Restores the page number that a failed pull-up advanced, for example 3 back to 2, so
            // the next pull-up asks for page 3 again.
            if (mStartNum > 1) mStartNum--;
            loadingView.loadFailedsetContent();
            gv_content.onRefreshComplete();
            return;
        } else {
            // On page 1 an empty result keeps the old list and adapter and only shows the empty
            // state.
            if (mStartNum == 1) {
                if (items.size() == 0) {
                    loadingView.loadFailedsetContent();
                    gv_content.onRefreshComplete();
                    return;
                }
            } else {
                if (items.size() == 0) {
                    ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                }
            }
            // Page 1 swaps in the new list with a fresh adapter, which drops any pages loaded
            // before; later pages append to the same list.
            if (mStartNum == 1) {
                this.mBeans = items;
                mAdpater = new LetaoMyMessageAdapter(mContext, mBeans);
                mAdpater.setOnItemListener(this);
                gv_content.setAdapter(mAdpater);
            } else {
                this.mBeans.addAll(items);
                mAdpater.notifyDataSetChanged();
            }
            loadingView.loadSuccess();
            // An empty later page still reaches addAll with nothing to add; the index then steps
            // back so a later pull-up asks for that page again.
            if (mStartNum > 1 && items.size() == 0) mStartNum--;
        }
        gv_content.onRefreshComplete();
    }


    /**
     * 获取消息列表
     */
    private void getLeTaoMessage(final boolean isload) {
        // The nonce and timestamp feed both the signed string and the body, so both must use these
        // same values.
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date d = new Date();
        String timeStamp = sdfYear.format(d);


        //将所有传递参数以及头文件参数进行排序
        List<String> listParam = new ArrayList<String>();
        // Nine names are signed, and index and size are the only ones without the b_ prefix.
        listParam.add("b_app_id");
        listParam.add("b_token_id");
        listParam.add("b_timestamp");
        listParam.add("b_nonce");
        listParam.add("b_version");
        listParam.add("b_device_id");
        listParam.add("b_app_key");
        listParam.add("index");
        listParam.add("size");
        List<String> resultListParam = SortUtil.listSort(listParam);

        StringBuilder sb = new StringBuilder();
        // On page 2 the paging pairs read "index_2&" and "size_10&".
        for (String s : resultListParam) {
            if (s.equals("b_app_id"))
                sb.append("b_app_id" + "_" + "YOUR_APP_ID").append("&");
            else if (s.equals("b_token_id"))
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            else if (s.equals("b_timestamp"))
                sb.append("b_timestamp" + "_" + timeStamp).append("&");
            else if (s.equals("b_nonce"))
                sb.append("b_nonce" + "_" + nonce).append("&");
            else if (s.equals("b_version"))
                sb.append("b_version" + "_" + AppConfig.APP_VERSION).append("&");
            else if (s.equals("b_device_id"))
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID).append("&");
            else if (s.equals("b_app_key"))
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY").append("&");
            else if (s.equals("index"))
                sb.append("index" + "_" + mStartNum).append("&");
            else if (s.equals("size"))
                sb.append("size" + "_" + mPageSize).append("&");
        }
        String signStr = sb.toString();
        int len = signStr.length();
        // Drops the trailing '&'; if no pair were appended, substring(0, -1) would throw.
        signStr = signStr.substring(0, len - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timeStamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("size", mPageSize);
        HttpClientUtils.getLeTaoMessage(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // Pull refresh passes false, so only the first load and reload cover the page with
                // the loading view.
                if (isload)
                    loadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getLeTaoMessage==" + responseInfo.result);
                    Response info = JSON.parseObject(responseInfo.result, Response.class);
                    // A malformed reply throws into the catch, which passes null to handleResponse
                    // so the failure path runs.
                    List<LetaoMyMessageVO> items = JSON.parseArray(info.data, LetaoMyMessageVO.class);
                    handleResponse(items);
                    // A reply can carry a new token_id; it is stored only when non-empty, and only
                    // after the list has been handled.
                    if (!TextUtils.isEmpty(info.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", info.token_id);
                } catch (Exception e) {
                    // Also catches exceptions thrown inside handleResponse, which then runs again
                    // with null.
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleResponse(null);
            }
        });
    }

    @Override
    public void onClickReload() {
        // Reload restarts at page 1 and shows the full loading view.
        mStartNum = 1;
        getLeTaoMessage(true);
    }
}
