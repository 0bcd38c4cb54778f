/*
 * Shows the 霸王餐 settings screen: a campaign list filtered by one of three status codes, a
 * five-figure statistics header, and links to the add, edit, copy, history and coupon screens.
 * First open, menu taps, retry and a successful return from the add/edit screen all reset to page
 * 1 and send the list and statistics requests side by side, while pull-up asks for the next page.
 * Both requests sign their parameters the same way, and any token_id that comes back is saved for
 * the next signature. handleResponse alone decides whether the list is replaced, appended or
 * rolled back.
 */
package cn.cylelia.manager.letao_module.bwc.ui;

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
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.bwc.adapter.LetaoBwcSetAdapter;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcSetStatisticalVO;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcSetVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.ShareUtil;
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
 * 霸王餐设定界面
 */

public class LetaoBwcSetActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2, LetaoBwcSetAdapter.OnAdapterClickListener {

    /**
     * Statistics labels one to five, in header order; all are filled only by getBwcInfoTotal.
     */
    private TextView tv_statistical_one, tv_statistical_two, tv_statistical_three, tv_statistical_four, tv_statistical_five;
    private TextView tv_menu_one, tv_menu_two, tv_menu_three;
    private PullToRefreshListView lv_content;
    private LinearLayout ll_bottom_menu;

    /**
     * Covers the list area; it switches between loading, failed and success states, and its retry
     * calls onClickReload.
     */
    private LoadingView mLoadingView;
    private LetaoBwcSetAdapter mAdpater;
    private TextView tv_btnRight;

    /**
     * Backing list of the adapter; page 1 replaces it, and later pages append to it in place.
     */
    private List<LetaoBwcSetVO> mBeans;
    /**
     * Read once in init; the value "1" hides the bottom menu.
     */
    private String mIsAssistant;
    /**
     * 1-based page index sent as pageIndex; pull-up raises it before the request, and
     * handleResponse lowers it again if that page fails or comes back empty.
     */
    private int mStartNum;
    /**
     * Status filter sent as "status"; only "1", "30" and "40" are set, by menu one, two and three.
     */
    private String mStatus;
    /**
     * Phone number for the contact button; it stays null until a statistics response with code 0
     * arrives.
     */
    private String mPhone;

    /**
     * Gives the one-digit nonce (0 to 9) used in each signature.
     */
    private Random random = new Random();
    /**
     * Timestamp pattern with 14 digits, from year down to second, in local time.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Sets the defaults so that the first load from init asks for page 1 with status "1".
     */
    public LetaoBwcSetActivity() {
        this.mBeans = new ArrayList<>();
        this.mStartNum = 1;
        this.mStatus = "1";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_bwc_set);
        init();
    }

    private void init() {
        // Defaults to an empty string, so an unset value keeps the bottom menu visible.
        mIsAssistant = SharePre.getInstance(mContext).getValue("is_assistant", "");
        //标题栏
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("霸王餐设定");
        // Turns the title bar's right button into the contact-service button.
        tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setOnClickListener(this);
        tv_btnRight.setVisibility(View.VISIBLE);
        tv_btnRight.setText("联系客服");
        //统计信息
        tv_statistical_one = (TextView) findViewById(R.id.tv_bwc_set_statistical_one);
        tv_statistical_two = (TextView) findViewById(R.id.tv_bwc_set_statistical_two);
        tv_statistical_three = (TextView) findViewById(R.id.tv_bwc_set_statistical_three);
        tv_statistical_four = (TextView) findViewById(R.id.tv_bwc_set_statistical_four);
        tv_statistical_five = (TextView) findViewById(R.id.tv_bwc_set_statistical_five);
        // The coupon label and its value both open the coupon screen.
        findViewById(R.id.tv_bwc_set_statistical_five_key).setOnClickListener(this);
        tv_statistical_five.setOnClickListener(this);
        //菜单
        tv_menu_one = (TextView) findViewById(R.id.tv_bwc_set_menu_one);
        tv_menu_two = (TextView) findViewById(R.id.tv_bwc_set_menu_two);
        tv_menu_three = (TextView) findViewById(R.id.tv_bwc_set_menu_three);
        tv_menu_one.setOnClickListener(this);
        tv_menu_two.setOnClickListener(this);
        tv_menu_three.setOnClickListener(this);
        //活动列表
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_bwc_set_content);
        // BOTH allows pull-down, which reloads page 1, and pull-up, which loads the next page.
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);
        //底部菜单
        ll_bottom_menu = (LinearLayout) findViewById(R.id.ll_bwc_set_bottom_menu);
        findViewById(R.id.tv_bwc_set_history).setOnClickListener(this);
        findViewById(R.id.tv_bwc_set_add).setOnClickListener(this);
        //初始化加载动画
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
        //助理账号隐藏底部菜单
        if (!TextUtils.isEmpty(mIsAssistant) && "1".equals(mIsAssistant)) ll_bottom_menu.setVisibility(View.GONE);
        // true shows the loading animation for the first request only; later menu switches load
        // without it.
        setSelectMenu(true);
    }

    @Override
    public void onClick(View v) {
        // The three menu cases only change mStatus; setSelectMenu then highlights the tab and
        // reloads page 1.
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft://返回按钮
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight://联系客服
                // Passes mPhone as it is at tap time, so a tap before the statistics arrive passes
                // null.
                DialogUtil.callPhone(mContext, mPhone, true);
                break;
            case R.id.tv_bwc_set_menu_one:
                mStatus = "1";
                setSelectMenu(false);
                break;
            case R.id.tv_bwc_set_menu_two:
                mStatus = "30";
                setSelectMenu(false);
                break;
            case R.id.tv_bwc_set_menu_three:
                mStatus = "40";
                setSelectMenu(false);
                break;
            case R.id.tv_bwc_set_history://历史记录
                startActivity(new Intent(mContext, LetaoBwcHistoryActivity.class));
                break;
            case R.id.tv_bwc_set_statistical_five_key://优惠券
            case R.id.tv_bwc_set_statistical_five://优惠券
                startActivity(new Intent(mContext, LetaoBwcCouponActivity.class));
                break;
            case R.id.tv_bwc_set_add://添加霸王餐
                // Request code 1001 is shared by add, edit and copy, and onActivityResult reloads
                // on any of them.
                startActivityForResult(new Intent(mContext, LetaoAddBwcActivity.class), 1001);
                break;
        }
    }

    /**
     * 活动列表适配器按钮点击事件
     *
     * @param type
     * @param vo
     */
    @Override
    public void OnItemBtnClick(String type, LetaoBwcSetVO vo) {
        // type names the button the adapter row reports; an unknown type does nothing.
        if ("Info".equals(type)) {//进入小程序
            ShareUtil.openWxMiniProgram(vo.MiniInfo);
        } else if ("Member".equals(type)) {//报名中奖列表
            Intent intent = new Intent(mContext, LetaoBwcSignWinHomeActivity.class);
            intent.putExtra("bwc_id", vo.Id);
            startActivity(intent);
        } else if ("Edit".equals(type)) {//编辑
            Intent intent = new Intent(mContext, LetaoAddBwcActivity.class);
            intent.putExtra("m_id", vo.Id);
            // Edit and copy both pass the campaign Id as m_id; only copy adds is_copy "1".
            startActivityForResult(intent, 1001);
        } else if ("Add".equals(type)) {//复制
            Intent intent = new Intent(mContext, LetaoAddBwcActivity.class);
            intent.putExtra("m_id", vo.Id);
            intent.putExtra("is_copy", "1");
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * 刷新监听
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always goes back to page 1 without the loading animation; handleResponse then
        // replaces the whole list.
        mStartNum = 1;
        getBwcInfoList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request is sent; if page 3 comes back empty, handleResponse sets it
        // back to 2, so the next pull-up asks for page 3 again.
        mStartNum = mStartNum + 1;
        getBwcInfoList(false);
    }

    /**
     * 菜单选中设置
     */
    private void setSelectMenu(boolean load) {
        // Exactly one tab is selected for each known status; any other value leaves the highlights
        // unchanged but still reloads.
        if ("1".equals(mStatus)) {
            tv_menu_one.setSelected(true);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(false);
        } else if ("30".equals(mStatus)) {
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(true);
            tv_menu_three.setSelected(false);
        } else if ("40".equals(mStatus)) {
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(true);
        }
        // The page resets before the list request is built, because getBwcInfoList reads mStartNum
        // when it signs.
        mStartNum = 1;
        getBwcInfoList(load);//获取小程序活动列表
        getBwcInfoTotal();//获取统计信息
    }

    /**
     * Called with null for network errors and parse errors alike, so both are handled the same
     * way.
     */
    private void handleResponse(List<LetaoBwcSetVO> lists) {
        // Runs first, so the pull indicator stops on every path, early returns included.
        lv_content.onRefreshComplete();
        // A failed later page only rolls the page index back and keeps the rows already shown; a
        // failed page 1 shows the failed state.
        if (lists == null) {
            if (mStartNum > 1) {
                mStartNum = mStartNum - 1;
                return;
            }
            mLoadingView.loadFailedsetContent();
            return;
        }
        // An empty first page shows the failed state; an empty later page shows a toast and rolls
        // the page index back.
        if (mStartNum == 1) {
            if (lists.size() == 0) {
                mLoadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (lists.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                mStartNum--;
                return;
            }
        }
        // Page 1 builds a new adapter over the returned list; later pages append to mBeans and
        // notify the existing adapter.
        if (mStartNum == 1) {
            mBeans = lists;
            mAdpater = new LetaoBwcSetAdapter(mContext, mBeans);
            mAdpater.setOnAdapterClickListener(this);
            lv_content.setAdapter(mAdpater);
        } else {
            mBeans.addAll(lists);
            mAdpater.notifyDataSetChanged();
        }
        mLoadingView.loadSuccess();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit screen changes nothing; a successful one reloads page 1 and the
        // statistics without the animation.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1001) {
                mStartNum = 1;
                getBwcInfoList(false);//获取小程序活动列表
                getBwcInfoTotal();//获取统计信息
            }
        }
    }

    //获取小程序活动列表
    private void getBwcInfoList(final boolean load) {
        // Nonce and timestamp are made once here, so the signed values match the body parameters.
        final String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        //将参数排序
        List<String> list = new ArrayList<>();
        // Nine key names are signed; each one has a branch below, so the builder is never empty
        // before the trim.
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("status");
        list.add("pageIndex");
        // The order the key names take here decides the signature string.
        list = SortUtil.listSort(list);
        //根据排序组装
        StringBuilder sb_sign = new StringBuilder();
        // Each key is written as key_value followed by '&', so "status" with mStatus "30" becomes
        // "status_30&".
        for (String str : list) {
            if (str.equals("b_app_id")) {
                sb_sign.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb_sign.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb_sign.append("b_timestamp_" + timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb_sign.append("b_nonce_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb_sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb_sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb_sign.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("status")) {
                sb_sign.append("status_" + mStatus + "&");
            } else if (str.equals("pageIndex")) {
                sb_sign.append("pageIndex_" + mStartNum + "&");
            }
        }
        // Drops the last '&'; for example, "a_1&b_2&" becomes "a_1&b_2".
        String send_str = sb_sign.toString().substring(0, sb_sign.toString().length() - 1);
        //接口参数
        RequestParams params = new RequestParams("UTF-8");
        // The token is read again here; it matches the signed value as long as no response saves a
        // new one in between.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // The body carries token, timestamp, nonce, sign, status and pageIndex; the other signed
        // keys are not added here.
        params.addBodyParameter("b_sign", MD5Util.MD5(send_str));
        params.addBodyParameter("status", mStatus);
        params.addBodyParameter("pageIndex", String.valueOf(mStartNum));
        // The callback holds load, so the animation state belongs to the request that set it.
        HttpClientUtils.getBwcInfoList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Only the first load and retry pass true; pull and menu reloads update silently.
                if (load) mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The response code is not checked here; any parse exception sends null to
                    // handleResponse.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    List<LetaoBwcSetVO> lists = JSON.parseArray(response.data, LetaoBwcSetVO.class);
                    handleResponse(lists);
                    // A new token is saved after the list is handled, so only the next request
                    // signs with it.
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                } catch (Exception e) {
                    // A parse exception is handled like a failed network request.
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleResponse(null);
            }
        });
    }

    //获取统计信息
    private void getBwcInfoTotal() {
        // Builds its signature like getBwcInfoList, but without status and pageIndex.
        final String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        //将参数排序
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        // With seven keys, each matched below, the trim before hashing works as it does in the
        // list request.
        list = SortUtil.listSort(list);
        //根据排序组装
        StringBuilder sb_sign = new StringBuilder();
        for (String str : list) {
            if (str.equals("b_app_id")) {
                sb_sign.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb_sign.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb_sign.append("b_timestamp_" + timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb_sign.append("b_nonce_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb_sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb_sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb_sign.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String send_str = sb_sign.toString().substring(0, sb_sign.toString().length() - 1);
        //接口参数
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // Only token, timestamp, nonce and sign are sent.
        params.addBodyParameter("b_sign", MD5Util.MD5(send_str));
        HttpClientUtils.getBwcInfoTotal(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The header and mPhone change only on code 0; any other code keeps the
                    // previous figures.
                    if (response.code == 0) {
                        LetaoBwcSetStatisticalVO vo = JSON.parseObject(response.data, LetaoBwcSetStatisticalVO.class);
                        // Sets the number used by the contact button.
                        mPhone = vo.KeFu;
                        tv_statistical_one.setText(vo.Total + "个");
                        tv_statistical_two.setText(vo.EnterNum + "人");
                        tv_statistical_three.setText(vo.ClickCount + "");
                        tv_statistical_four.setText(vo.FriendHelpNum + "");
                        tv_statistical_five.setText(vo.CouponNum + "张");
                    }
                    // The token is saved even when the code is not 0.
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                } catch (Exception e) {
                }
            }

            // A failed statistics request leaves the header and mPhone as they were, with nothing
            // shown to the user.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    @Override
    public void onClickReload() {
        // Retry after a failed state resets to page 1 and shows the loading animation again.
        mStartNum = 1;
        getBwcInfoList(true);//获取小程序活动列表
        getBwcInfoTotal();//获取统计信息
    }

}
