/*
 * Shows one notice's content, passed in through the launching intent, and toggles with the
 * title-bar right button to a paged list of its send status fetched from the server. The first
 * toggle calls reciveAnnounceList. Its callback fills the three count views and hands the member
 * list to handleResponse, which switches the panels and sets mFirstSendNoticeStatusDataFinish;
 * later toggles only swap panel visibility. Pull-down and pull-up change the shared page counter
 * mStartNum before calling the same request. Each request is signed from the sorted parameter
 * names with an MD5 digest, and the stored token_id is replaced when the server returns a new one.
 */
package cn.cylelia.manager.letao_module.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.member.adapter.LetaoSendNoticeStatusAdapter;
import cn.cylelia.manager.letao_module.member.bean.LetaoSendNoticeStatusSVO;
import cn.cylelia.manager.letao_module.member.bean.LetaoSendNoticeStatusVO;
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

/**
 * 乐桃公告详情
 *
 */
public class LetaoSendNoticeDetailActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    /*** 切换类型   1发送内容  2 发送状态**/
    private int mSwtichType = 1;
    /*** 请求起始数 **/
    private int mStartNum = 1;
    /*** 第页大小 **/
    private String mPageSize = "10";
    /**
     * 公告id
     **/
    private String mId = "";
    /*** 发送状态 **/
    private PullToRefreshListView gv_content;
    /*** 加载更多时的数据源 **/
    private List<LetaoSendNoticeStatusVO> mBeans = new ArrayList<>();
    /*** 数据apter **/
    private LetaoSendNoticeStatusAdapter mAdpater;

    /*** 发送内容 **/
    private TextView tv_content_title
            , tv_time
            , tv_content
            , tv_btnRight;

    /**
     * These are the two panels, and mSwtichType records which one is on; every switch sets one to
     * VISIBLE and the other to GONE.
     */
    private LinearLayout ll_detail_content,ll_status_content;
    /**
     * These show SendCount, SmsCount and RealSendCount from the status response, in that order.
     */
    private TextView tv_status_one,tv_status_two,tv_status_three;

    /**
     * Of these, only mContentTitle, mAddTime and mContent are put on screen; all are read from the
     * intent once in onCreate.
     */
    private String mTitle /*公告标题*/,
            mItem,
            mAddTime /*添加日期*/,
            mContent,
            mContentTitle;
    /*** 首次显示发送状态时的标志位 **/
    private boolean mFirstSendNoticeStatusDataFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_send_notice_detail);
        // The id extra is sent as AnnounceId in every status request. The item extras fill the
        // content panel in init, so they must be read before init runs.
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mTitle = intent.getStringExtra("title");
        mContentTitle = intent.getStringExtra("item_title");
        mContent = intent.getStringExtra("item_content");
        mAddTime = intent.getStringExtra("item_time");
        init();
    }

    private void init() {
        // The left button closes the screen. The right button toggles the panels, and its text
        // always names the panel it will switch to.
        this.findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(
                this);
        ((TextView) this.findViewById(R.id.titlebarCommon_tv_title))
                .setText("公告详情");
        tv_btnRight = (TextView) this.findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setOnClickListener(this);
        tv_btnRight.setText("发送状态");
        /*设置右边按钮显示*/
        tv_btnRight.setVisibility(View.VISIBLE);
         /*消息内容*/
        ll_detail_content = (LinearLayout) this.findViewById(R.id.ll_letao_send_notice_detail_content);
        tv_content_title = (TextView) this.findViewById(R.id.tv_letao_my_message_detail_title);
        tv_time = (TextView) this.findViewById(R.id.tv_letao_my_message_detail_time);
        tv_content = (TextView) this.findViewById(R.id.tv_letao_my_message_detail_content);
        /*发送状态*/
        ll_status_content = (LinearLayout) this.findViewById(R.id.ll_letao_send_notice_status_content);
        tv_status_one = (TextView) this.findViewById(R.id.tv_letao_send_notice_status_one);
        tv_status_two  = (TextView) this.findViewById(R.id.tv_letao_send_notice_status_two);
        tv_status_three = (TextView) this.findViewById(R.id.tv_letao_send_notice_status_three);
        /*加载列表*/
        gv_content = (PullToRefreshListView) this.findViewById(R.id.gv_content);
        // BOTH mode turns on pull-down, which reloads page 1, and pull-up, which loads the next
        // page, on the status list.
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        // Any exception while filling the content views closes the screen instead of leaving it
        // partly filled.
        try {
            tv_content_title.setText(mContentTitle);
            tv_time.setText(mAddTime);
            tv_content.setText(mContent);
        }catch (Exception e) {
             finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:// 返回
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight://发送状态按钮
                // The status panel is shown directly only after a load has succeeded. Before that,
                // the button starts a request with the loading dialog, and handleResponse switches
                // the panel only once non-empty data arrives, so a failed or empty first load
                // leaves the content panel showing.
                if (mSwtichType == 1) {// 切换成发送状态
                    // 是否首次获取发送状态数据
                    if (mFirstSendNoticeStatusDataFinish) {
                        mSwtichType = 2;// 显示发送状态
                        tv_btnRight.setText("发送内容");
                        ll_status_content.setVisibility(View.VISIBLE);
                        ll_detail_content.setVisibility(View.GONE);
                    } else {
                        // 请求发送状态接口
                        reciveAnnounceList(true);
                    }
                } else {// 切换成发送内容
                    // Returning to the content needs no request, because the content views were
                    // filled once in init.
                    mSwtichType = 1;// 显示发送内容
                    tv_btnRight.setText("发送状态");
                    ll_status_content.setVisibility(View.GONE);
                    ll_detail_content.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 下啦刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1, so handleResponse replaces the list instead of appending
        // to it.
        mStartNum = 1;
        reciveAnnounceList(false);
    }

    /**
     * 上啦加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page. If that request fails, onFailure or the non-zero code
        // branch moves mStartNum back, for example from 3 to 2, so the next pull retries the same
        // page.
        mStartNum++;
        reciveAnnounceList(false);
    }

    /**
     * Ends the pull animation first in every case. A null list or an empty first page stops with a
     * "not sent" toast and leaves the panels unchanged; an empty later page shows the no-more-data
     * toast and then carries on. Otherwise it switches to the status panel and either replaces the
     * data and adapter (page 1) or appends to mBeans and notifies the adapter built by an earlier
     * page-1 load.
     */
    private void handleResponse(List<LetaoSendNoticeStatusVO> list) {
        gv_content.onRefreshComplete();
        if (list == null) {
            ToastUtil.showText(mContext, "该公告未发送短信");
            return;
        }
        if (mStartNum == 1) {
            if (list.size() == 0) {
                ToastUtil.showText(mContext, "该公告未发送短信");
                return;
            }
        } else {
            if (list.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }

        mSwtichType = 2;// 显示发送状态
        tv_btnRight.setText("发送内容");
        ll_status_content.setVisibility(View.VISIBLE);
        ll_detail_content.setVisibility(View.GONE);

        if (mStartNum == 1) {// 刷新
            mBeans = list;
            mAdpater = new LetaoSendNoticeStatusAdapter(mContext, mBeans);
            gv_content.setAdapter(mAdpater);
        } else {// 加载更多,增加数据
            // Appending in place updates the list because the adapter was built around this same
            // mBeans object.
            mBeans.addAll(list);
            mAdpater.notifyDataSetChanged();
        }
        // 置标志位为true
        mFirstSendNoticeStatusDataFinish = true;
    }

    /**
     * Supplies the one-digit nonce, 0 to 9. The formatter below turns the current local time into
     * a 14-digit yyyyMMddHHmmss stamp.
     */
    private Random random = new SecureRandom();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 公告发送状态和情况
     */
    private void reciveAnnounceList(final boolean isload) {
        /* 生成一个长度为1，元素为数字的随机字符串，作为nonce签名参数 */
        String tempNonce = String.valueOf(random.nextInt(10));
        // One time stamp is used for both the signed string and the b_timestamp body value, so the
        // two always match.
        Date date = new Date();
        String tempTimeStamp = sdfYear.format(date);
        // The names listed here decide which values enter the signature; a body parameter without
        // a name here is not covered by b_sign.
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
        signs.add("size");
        /* 公告ID */
        signs.add("AnnounceId");
        // 排序
        List<String> signList = SortUtil.listSort(signs);
        // 签名拼接
        StringBuilder signBuilder = new StringBuilder();
        // Each name becomes a name_value& segment, in the order SortUtil.listSort returns. With
        // mStartNum 2, for example, the index segment is index_2&. The app id and app key segments
        // are fixed text, and b_version and b_device_id come from AppConfig and DeviceUtil.
        for (String temp : signList) {
            if (temp.equals("b_app_id")) {
                signBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (temp.equals("b_token_id")) {
                // The token is read fresh from SharePre on each call, so a token saved from an
                // earlier reply is the one signed here.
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
            } else if (temp.equals("size")) {
                signBuilder.append("size_" + mPageSize + "&");
            } else if (temp.equals("AnnounceId")) {
                signBuilder.append("AnnounceId_" + mId + "&");
            }
        }
        // Drops the trailing '&', so a& and b& joined become a&b. The builder always has content
        // here, because every listed name appends a segment.
        String sgin = signBuilder.toString().substring(0,
                signBuilder.toString().length() - 1);
        // The body carries the token, time stamp, nonce, the MD5 of the joined string and the
        // three query values. b_app_id, b_version, b_device_id and b_app_key are part of the
        // signed string but are not added to params here.
        RequestParams params = new RequestParams();
        SharePre sharePre = SharePre.getInstance(mContext);
        String token_id = sharePre.getValue("token_id", "");
        params.addBodyParameter("b_token_id", token_id);
        params.addBodyParameter("b_timestamp", tempTimeStamp);
        params.addBodyParameter("b_nonce", tempNonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sgin));
        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("AnnounceId", mId);
        HttpClientUtils.reciveAnnounceList(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // Only the button-triggered load shows the loading dialog; pull gestures
                        // pass false and rely on the list's own pull indicator.
                        if (isload) {
                            showLD();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String arg1) {
                        // Clears the dialog and the pull animation, then steps the page back one
                        // so a failed next-page load is retried with the same number. Page 1 stays
                        // 1.
                        dismissLD();
                        gv_content.onRefreshComplete();
                        if (mStartNum > 1) {
                            mStartNum--;
                        }
                        ToastUtil.showText(mContext, "网络连接失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        dismissLD();
                        try {
                            LogUtil.e("myapp", "reciveAnnounceList==" + info.result);
                            Response response = JSON.parseObject(info.result,
                                    Response.class);
                            // Code 0 means success. The data string is parsed as an object whose
                            // counts fill the three status views and whose ReciveMemberList goes
                            // to handleResponse.
                            if (response.code == 0) {
                                LetaoSendNoticeStatusSVO svo = JSON.parseObject(response.data, LetaoSendNoticeStatusSVO.class);
                                tv_status_one.setText(svo.SendCount);
                                tv_status_two.setText(svo.SmsCount);
                                tv_status_three.setText(svo.RealSendCount);
                                handleResponse(svo.ReciveMemberList);
                            } else {
                                // For a non-zero code, the server's message is shown and the page
                                // step is undone, without changing panels.
                                ToastUtil.showText(mContext, response.message);
                                gv_content.onRefreshComplete();
                                if (mStartNum > 1) {
                                    mStartNum--;
                                }
                            }

                            // Whatever the code, a non-empty token_id in the reply replaces the
                            // stored one, so later signatures and bodies use it.
                            if (!TextUtils.isEmpty(response.token_id)) {
                                SharePre sharePre = SharePre.getInstance(mContext);
                                sharePre.setValue("token_id", response.token_id);
                            }
                        } catch (Exception e) {
                            // Any parse or view error, including a missing data object, ends in
                            // the "not sent" toast through handleResponse(null).
                            handleResponse(null);
                        }
                    }
                });
    }
}
