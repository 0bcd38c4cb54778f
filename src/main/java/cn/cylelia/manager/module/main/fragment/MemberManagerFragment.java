/*
 * Shows a paged, filterable list of members and lets the operator call a member, deduct or
 * recharge balance, upgrade a member, or add a partner to a community. Each of these actions goes
 * to the server as a signed form request built the same way: seven base keys plus the call's own
 * keys are ordered by SortUtil, joined as key_value pairs separated by "&", hashed by MD5Util into
 * b_sign, and sent with b_token_id, b_timestamp and b_nonce. Each success handler that parses the
 * reply stores a non-empty token_id, so the next request signs and sends the newer token. List
 * state lives in mPage, mSearchKey, mMemberType, mUserType and mSortType. Every filter change
 * resets mPage to 1 before getMemberInfo, and handleData then either replaces mBean or appends to
 * it. Deduct and recharge replies patch the matching item's Amount in mBean instead of reloading
 * the list.
 */
package cn.cylelia.manager.module.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonEditDialog;
import cn.cylelia.manager.common.view.FilterVipManagerTabView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.home.adapter.VipMemberManagerAdapter;
import cn.cylelia.manager.module.home.bean.UpgradeInfoVO;
import cn.cylelia.manager.module.home.bean.VipMemberVO;
import cn.cylelia.manager.module.home.view.DeductMoneyDialog;
import cn.cylelia.manager.module.home.view.PopMemberManageFilter;
import cn.cylelia.manager.module.home.view.RechargeMoneyDialog;
import cn.cylelia.manager.module.home.view.UpgradeDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.PopAnimUtil;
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
 * 会员管理
 */
public class MemberManagerFragment extends BaseFragment implements View.OnClickListener,
        FilterVipManagerTabView.OnTabActionListener,
        PullToRefreshBase.OnRefreshListener2,
        LoadingView.LoadingCallback, VipMemberManagerAdapter.OnItemClickListener,
        PopMemberManageFilter.OnBottomBtnClickListener {

    /**
     * 搜索关键字
     */
    private String mSearchKey = "";
    /**
     * 会员类型
     */
    private int mMemberType = 0;
    /**
     * Rows requested per page. It is both signed and sent as PageSize, so one change here updates
     * both.
     */
    private int mPageSize = 10;
    /**
     * 1-based page for the next list request. Pull-up increments it before the request, and
     * handleData steps it back when a later page fails or comes back empty, so after a reply it
     * points at the last page that actually loaded.
     */
    private int mPage = 1;
    private PullToRefreshListView lv_content;
    /**
     * Rows shown by mAdapter. Page-1 loads replace it, later pages append to it, and deduct and
     * recharge replies patch an item's Amount by Id. It is null until the first successful page-1
     * load.
     */
    private List<VipMemberVO.ListMemberInfoVO> mBean;
    /**
     * Shows the loading, failed and empty states of the list. Only getMemberInfo and handleData
     * drive it; the other requests use showLD and dismissLD instead.
     */
    private LoadingView mLoadingView;
    /**
     * Rebuilt on every page-1 load around the new mBean; later pages only call
     * notifyDataSetChanged on it.
     */
    private VipMemberManagerAdapter mAdapter;
    /**
     * 余额输入密码
     */
    private String mPassword = "";
    /**
     * 扣款金额
     */
    private double mDeductMoney = 0.0;
    /**
     * 扣款备注
     */
    private String mTips = "";
    /**
     * 会员ID
     */
    private long mMemberId;
    /**
     * 余额扣款框
     */
    private DeductMoneyDialog deductMoneyDialog;
    /**
     * Its background is swapped by MyETWatcher depending on whether the search field is empty.
     */
    private TextView tv_btn_search;
    private EditText et_search;
    /**
     * Tab bar whose tab index becomes mMemberType and whose labels show the capped counts from
     * setCount.
     */
    private FilterVipManagerTabView filter_manager;
    private TextView tv_swtich_member_manage, tv_swtich_member_statistics;
    /**
     * Kept in a field so the reply handler in getMemberUpdateMember can dismiss it after a
     * successful upgrade.
     */
    private UpgradeDialog mUpgradeDialog;
    /**
     * Kept in a field so the reply handler in getMemberCharge can dismiss it after a successful
     * recharge.
     */
    private RechargeMoneyDialog mRechargeMoneyDialog;
    /**
     * 是否免费
     */
    private int mIsFree = 0;
    /**
     * 用户类型（From）
     */
    private String mUserType = "0";
    /**
     * 排序方式
     */
    private String mSortType = "0";
    /**
     * Created on the first filter tap and reused on later taps, so its selections persist between
     * openings.
     */
    private PopMemberManageFilter popMemberManageFilter;
    /**
     * Source for newNonce, giving each signed request a fresh random value.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request time as fourteen digits, from year down to seconds. The same text goes
     * into both the signature and the b_timestamp parameter.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is inflated and wired only while mRootView is null. A recreated view therefore
     * reuses the existing views, listeners and list state instead of reloading. The returned view
     * comes from BaseFragment's onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // Inflated with a null parent, so the root element's layout parameters are not
            // resolved against the container.
            mRootView = inflater.inflate(R.layout.activity_vip_member_manager, null);
            // Runs once per fragment instance, and it also starts the first page load.
            init();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Hides the back button, sets the title, and hooks the title-bar buttons, search field, tabs,
     * list and loading view to this fragment. It then requests page 1 with the loading overlay
     * shown.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("会员管理");

        findViewById(R.id.titlebarCommon_tv_btnRight).setOnClickListener(this);
        findViewById(R.id.titlebarCommon_tv_btnRightLeft).setOnClickListener(this);
        tv_swtich_member_manage = (TextView) findViewById(R.id.tv_swtich_member_manage);
        tv_swtich_member_statistics = (TextView) findViewById(R.id.tv_swtich_member_statistics);
        // Marks the manage tab as the selected one; no click listener is attached to either switch
        // tab here.
        tv_swtich_member_manage.setSelected(true);

        tv_btn_search = (TextView) findViewById(R.id.tv_vip_btn_search);
        tv_btn_search.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_vip_search);
        // Keeps mSearchKey in step with the field as the user types. A pull refresh or tab change
        // therefore already uses the typed text before Search is tapped.
        et_search.addTextChangedListener(new MyETWatcher());
        filter_manager = (FilterVipManagerTabView) findViewById(R.id.filter_vip_manager);
        filter_manager.setTabListener(this);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_vip_manager);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        // They map to onPullDownToRefresh and onPullUpToRefresh.
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mLoadingView.setLoadCallback(this);

        // True shows the loading overlay for this first load.
        getMemberInfo(true);

    }

    /**
     * Dispatches clicks on the title-bar buttons and the search button; any other view id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_tv_btnRight://将合伙人加入社群
                // A new dialog is built on every tap. Its left button sends the entered phone
                // number or promotion code to getTeamListById, and its right button does nothing
                // here.
                CommonEditDialog dialog = new CommonEditDialog(mContext);
                dialog.setButtonText("加入", "取消");
                dialog.setTitle("将合伙人加入社群");
                dialog.setEditHite("请输入手机号或推广码");
                dialog.setOnClickButtonListener(new CommonEditDialog.OnClickButtonListener() {

                    @Override
                    public void onClickButtonRight() {
                    }

                    @Override
                    public void onClickButtonLeft(String content) {
                        // Hides the keyboard before the request starts.
                        hideSoftInputFromWindow();
                        getTeamListById(content);
                    }
                });
                dialog.show();
                break;

            case R.id.titlebarCommon_tv_btnRightLeft://过滤
                // On the first tap the popup is only constructed; showPop is called only on later
                // taps, on the reused instance.
                if(popMemberManageFilter==null){
                    popMemberManageFilter=new PopMemberManageFilter(mContext);
                }else{
                    popMemberManageFilter.showPop();
                }
                // Dims the window background. onClickCancle restores the alpha to 1.0.
                new PopAnimUtil(getActivity()).alphaBGIn();
                // Set again on every tap, so the popup's confirm and cancel always call back into
                // this fragment.
                popMemberManageFilter.setOnBottomBtnListener(this);
                break;
            case R.id.tv_vip_btn_search://搜索
                hideSoftInputFromWindow();
                // The watcher stores the untrimmed text, so tapping Search replaces mSearchKey
                // with the trimmed form. For example, typing " 138 " searches for "138".
                String str_name = et_search.getText().toString().trim();
                // Resets to the first page so the result replaces the list instead of being
                // appended.
                mPage = 1;
                mSearchKey = str_name;
                getMemberInfo(true);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the filter popup's cancel button; it only undoes the background dimming.
     */
    @Override
    public void onClickCancle() {
        new PopAnimUtil(getActivity()).backgroundAlpha(1.0f);//恢复背景透明度
    }

    @Override
    public void onClickConfirm(String userType, String sortType) {
        mPage = 1;
        mUserType = userType;
        mSortType = sortType;
        getMemberInfo(true);
    }

    /**
     * Applies a list reply. A null argument means failure: a non-zero code, a parse error or a
     * network error. On failure the page counter is rolled back for later pages so the next
     * pull-up asks for the same page again. For example, a pull-up moves mPage from 2 to 3; if
     * that fails, mPage returns to 2, and the next pull-up requests 3 again.
     */
    private void handleData(List<VipMemberVO.ListMemberInfoVO> beans) {
        if (beans == null) {
            if (mPage > 1) {
                mPage--;
            }
            // The failed state is shown whether the failing request was page 1 or a later page.
            mLoadingView.loadFailed();
            // onRefreshComplete is called on every path so the pull indicator stops spinning.
            lv_content.onRefreshComplete();
            return;
        }
        if (mPage == 1) {
            mBean = beans;
            // A fresh adapter is bound on each page-1 load, so the item listener must be attached
            // again each time.
            mAdapter = new VipMemberManagerAdapter(mContext, mBean);
            mAdapter.setOnItemListener(this);
            lv_content.setAdapter(mAdapter);
            // An empty first page shows the loading view's content state, while a non-empty one
            // shows the list.
            if (beans.size() == 0) {
                mLoadingView.loadFailedsetContent();
            } else {
                mLoadingView.loadSuccess();
            }
            lv_content.onRefreshComplete();
        } else {
            // An empty later page means there are no more rows. For example, if page 4 comes back
            // empty, mPage drops back to 3 and a toast says there is no more data; appending the
            // empty list changes nothing.
            if (beans.size() == 0) {
                mPage--;
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
            lv_content.onRefreshComplete();
            // Relies on mBean having been set by an earlier successful page-1 load.
            mBean.addAll(beans);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The tab index is sent as MemberType, and the list restarts at page 1 with the overlay.
     */
    @Override
    public void onTabFilterBy(int index) {
        mPage = 1;
        mMemberType = index;
        getMemberInfo(true);
    }

    /**
     * Reloads page 1 without the overlay, since the pull indicator already shows progress.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPage = 1;
        getMemberInfo(false);
    }

    /**
     * The increment happens before the request; handleData undoes it if the page fails or is
     * empty.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPage++;
        getMemberInfo(false);
    }

    /**
     * Retries with the current mPage and shows the overlay. After a failure, handleData has
     * already rolled mPage back to the last loaded page.
     */
    @Override
    public void onClickReload() {
        getMemberInfo(true);
    }

    @Override
    public void onCallPhoneCilck(String contactPhoneNumber) {//打电话功能
        DialogUtil.callPhone(mContext, contactPhoneNumber, false);
    }

    /**
     * Amount is the member's current balance, handed to showDeductDialog as the upper limit for a
     * deduction.
     */
    @Override
    public void onDeductMoneyClick(long memberId, double Amount) {//余额扣款
        showDeductDialog(memberId, Amount);
    }





    /**
     * Builds a new recharge dialog per tap. The left button's type, money, password and tips are
     * sent with the row's Id as memberid, and the dialog stays open until a reply with code 0
     * dismisses it.
     */
    @Override
    public void onRechargeCilck(VipMemberVO.ListMemberInfoVO item) {
        mRechargeMoneyDialog = new RechargeMoneyDialog(mContext);
        mRechargeMoneyDialog.setOnClickButtonListener(new RechargeMoneyDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft(String type, String money, String password, String tips) {
                getMemberCharge(type,money,password,String.valueOf(item.Id),tips);

            }
        });
        mRechargeMoneyDialog.show();
    }

    /**
     * A VIPLevel of 100 or more only shows a toast and sends nothing. Lower levels first fetch
     * upgrade prices and counts, then open UpgradeDialog with that level.
     */
    @Override
    public void onUpgradeCilck(VipMemberVO.ListMemberInfoVO upgradeInfo) {
        if (upgradeInfo.VIPLevel >= 100) {
            ToastUtil.showText(mContext, "合伙人身份永久有效");

        } else {
            getUpdatemoneyAndCount(String.valueOf(upgradeInfo.Id), upgradeInfo.VIPLevel);
        }


    }


    //余额扣款
    private void showDeductDialog(final long memberId, final double Amount) {
        deductMoneyDialog = new DeductMoneyDialog(mContext);
        deductMoneyDialog.setOnClickButtonListener(new DeductMoneyDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft(double deductMoney, String password, String tips) {
                if (deductMoney > Amount) {
                    ToastUtil.showText(mContext, "余额不足");
                    return;
                }
                // deductMoney reads its inputs from these fields, not from parameters, so all four
                // must be set before it is called.
                mMemberId = memberId;
                mPassword = password;
                mDeductMoney = deductMoney;
                mTips = tips;
                deductMoney();
            }
        }).show();
    }

    /**
     * 将数字上限置为1000并更新筛选栏
     */
    private void setCount(VipMemberVO entity) {
        // When filter_manager is null, nothing is capped and the tab labels are not updated.
        if (filter_manager != null) {
            // Each count is clamped in place on the reply object. For example, a SumCount of 1234
            // is shown as 1000, while 999 stays 999.
            if (entity.SumCount >= 1000) {
                entity.SumCount = 1000;
            }
            if (entity.PtCount >= 1000) {
                entity.PtCount = 1000;
            }
            if (entity.VipCount >= 1000) {
                entity.VipCount = 1000;
            }
            if (entity.DgCount >= 1000) {
                entity.DgCount = 1000;
            }
            // The four capped counts are formatted into the tab labels through string resources.
            filter_manager.setTextWord(
                    mContext.getString(R.string.vip_manager_total_count, entity.SumCount),
                    mContext.getString(R.string.vip_manager_pt_count, entity.PtCount),
                    mContext.getString(R.string.vip_manager_vip_count, entity.VipCount),
                    mContext.getString(R.string.vip_manager_dg_count, entity.DgCount));
        }
    }




    /**
     * nextInt(Integer.MAX_VALUE) yields a value from 0 to 2147483646, returned as plain decimal
     * text. A new nonce is drawn for each request.
     */
    private String newNonce() {
        return String.valueOf(random.nextInt(Integer.MAX_VALUE));
    }

    /**
     * Signs only the seven base keys. member_id is neither signed nor sent here; it is captured
     * for the upgrade dialog's callback, which passes it to getMemberUpdateMember.
     */
    private void getUpdatemoneyAndCount(final String member_id,final int VIPLevel) {

        //签名
        String b_app_id_value = "YOUR_APP_ID";
        String b_nonce =newNonce();
        // Taken once per request so that the signed timestamp and the sent b_timestamp are the
        // same text.
        Date date =new Date();
        String b_timestamp =sdfYear.format(date);
        String b_app_key_value = "YOUR_APP_KEY";

        //签名
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        // The key order in the signed string is whatever SortUtil.listSort returns for this list.
        List<String> strings = SortUtil.listSort(list);

        // Each recognised key appends "key_value&". For example, keys a and b with values 1 and 2
        // build "a_1&b_2&", which the trim below turns into "a_1&b_2". A key with no matching
        // branch would add nothing.
        StringBuilder stringBuilder = new StringBuilder();
        for(String s:strings){
            if(s.equals("b_app_id")){
                stringBuilder.append(s+"_").append(b_app_id_value+"&");
            }
            else if(s.equals("b_token_id")){
                // The token is read from SharePre with "" as the default; the same lookup fills
                // b_token_id below, so both should see the same value.
                stringBuilder.append(s+"_").append(SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            }else if(s.equals("b_timestamp")){
                stringBuilder.append(s+"_").append(b_timestamp+"&");
            }else if(s.equals("b_nonce")){
                stringBuilder.append(s+"_").append(b_nonce+"&");
            }else if(s.equals("b_version")){
                stringBuilder.append(s+"_").append(AppConfig.APP_VERSION+"&");
            }else if(s.equals("b_device_id")){
                stringBuilder.append(s+"_").append(DeviceUtil.DEVICE_ID+"&");
            }else if(s.equals("b_app_key")){
                stringBuilder.append(s+"_").append(b_app_key_value+"&");
            }
        }
        // Drops the trailing "&". The list always holds the seven base keys, so the builder is
        // never empty here.
        String keyvalues =stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
        // The MD5 of the joined string is sent as b_sign.
        String md5StrSign = MD5Util.MD5(keyvalues);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", md5StrSign);
        HttpClientUtils.getUpdatemoneyAndCount(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The overlay is closed before parsing, so it also closes if parsing throws.
                dismissLD();
                try {
                    LogUtil.e("myapp", "getUpdatemoneyAndCount==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Only code 0 opens the upgrade dialog, filled with the prices and counts from
                    // data. Any other code shows nothing to the user.
                    if (response.code == 0) {
                        UpgradeInfoVO entity = JSON.parseObject(response.data, UpgradeInfoVO.class);
                        mUpgradeDialog = new UpgradeDialog(mContext, entity.vip_money, entity.hehuo_money, entity.vip_count, entity.dai_count, VIPLevel, entity.free_count,entity.BtnPayUpgradeIsShow);
                        mUpgradeDialog.setOnClickButtonListener(new UpgradeDialog.OnClickButtonListener() {

                            @Override
                            public void onClickButtonLeft(String upgradType, String moneyType, String password) {
                                getMemberUpdateMember(upgradType, moneyType, password, member_id);
                            }
                        });
                        mUpgradeDialog.show();
                    }
                    // A non-empty token_id in the reply replaces the stored one for later
                    // requests.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

    /**
     * Adds mobileAndInviteCode to both the signed string and the body. The server's message is
     * shown for any parsed reply, and a retry message is shown on a parse error or a network
     * failure.
     */
    private void getTeamListById(final String mobileAndInviteCode) {

        //将合伙人加入社群
        String b_app_id_value = "YOUR_APP_ID";
        String b_nonce =newNonce();
        Date date =new Date();
        String b_timestamp =sdfYear.format(date);
        String b_app_key_value = "YOUR_APP_KEY";

        //签名
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        // The extra key is listed before sorting, so its place in the signed string comes from
        // SortUtil as well.
        list.add("mobileAndInviteCode");

        List<String> strings = SortUtil.listSort(list);

        StringBuilder stringBuilder = new StringBuilder();
        for(String s:strings){
            if(s.equals("b_app_id")){
                stringBuilder.append(s+"_").append(b_app_id_value+"&");
            }
            else if(s.equals("b_token_id")){
                stringBuilder.append(s+"_").append(SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            }else if(s.equals("b_timestamp")){
                stringBuilder.append(s+"_").append(b_timestamp+"&");
            }else if(s.equals("b_nonce")){
                stringBuilder.append(s+"_").append(b_nonce+"&");
            }else if(s.equals("b_version")){
                stringBuilder.append(s+"_").append(AppConfig.APP_VERSION+"&");
            }else if(s.equals("b_device_id")){
                stringBuilder.append(s+"_").append(DeviceUtil.DEVICE_ID+"&");
            }else if(s.equals("b_app_key")){
                stringBuilder.append(s+"_").append(b_app_key_value+"&");
            }else if(s.equals("mobileAndInviteCode")){
                stringBuilder.append(s+"_").append(mobileAndInviteCode+"&");
            }
        }
        String keyvalues =stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
        String md5StrSign = MD5Util.MD5(keyvalues);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", md5StrSign);



        params.addBodyParameter("mobileAndInviteCode", mobileAndInviteCode);
        HttpClientUtils. getTeamListById(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {

                    LogUtil.e("myapp", "getTeamListById=" + responseInfo.result);

                    Response response=JSON.parseObject(responseInfo.result,Response.class);
                    // The message is shown whatever the reply code is.
                    ToastUtil.showText(mContext, response.message);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    ToastUtil.showText(mContext, "请稍后重试");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "请稍后重试");
            }
        });
    }


    /**
     * Maps the dialog's upgradType to update_type and moneyType to money_option. Each of the four
     * values is both signed and sent, so the signed text and the body must come from the same
     * arguments.
     */
    private void getMemberUpdateMember(final String up_type, final String money_type, final String password, final String memberid) {

        //签名
        String b_app_id_value = "YOUR_APP_ID";
        String b_nonce =newNonce();
        Date date =new Date();
        String b_timestamp =sdfYear.format(date);
        String b_app_key_value = "YOUR_APP_KEY";

        //签名
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        list.add("update_type");
        list.add("money_option");
        list.add("password");
        list.add("memberid");

        List<String> strings = SortUtil.listSort(list);

        StringBuilder stringBuilder = new StringBuilder();
        for(String s:strings){
            if(s.equals("b_app_id")){
                stringBuilder.append(s+"_").append(b_app_id_value+"&");
            }
            else if(s.equals("b_token_id")){
                stringBuilder.append(s+"_").append(SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            }else if(s.equals("b_timestamp")){
                stringBuilder.append(s+"_").append(b_timestamp+"&");
            }else if(s.equals("b_nonce")){
                stringBuilder.append(s+"_").append(b_nonce+"&");
            }else if(s.equals("b_version")){
                stringBuilder.append(s+"_").append(AppConfig.APP_VERSION+"&");
            }else if(s.equals("b_device_id")){
                stringBuilder.append(s+"_").append(DeviceUtil.DEVICE_ID+"&");
            }else if(s.equals("b_app_key")){
                stringBuilder.append(s+"_").append(b_app_key_value+"&");
            }else if(s.equals("update_type")){
                stringBuilder.append(s+"_").append(up_type+"&");
            }else if(s.equals("money_option")){
                stringBuilder.append(s+"_").append(money_type+"&");
            }else if(s.equals("password")){
                stringBuilder.append(s+"_").append(password+"&");
            }else if(s.equals("memberid")){
                stringBuilder.append(s+"_").append(memberid+"&");
            }
        }
        String keyvalues =stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
        String md5StrSign = MD5Util.MD5(keyvalues);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", md5StrSign);

        params.addBodyParameter("update_type", up_type);
        params.addBodyParameter("money_option", money_type);
        params.addBodyParameter("password", password);
        params.addBodyParameter("memberid", memberid);
        HttpClientUtils.getMemberUpdateMember(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    // The dialog closes only on code 0, so after an error the user can retry from
                    // the same dialog. The list is not refreshed after an upgrade.
                    if (response.code == 0) {
                        mUpgradeDialog.dismiss();

                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

  /**
   * tips from the recharge dialog travel as Remark. Every argument is both signed and sent under
   * the same key name.
   */
  private void getMemberCharge(final String type, final String money,final String password,final String memberid,final String Remark) {

      //签名
      String b_app_id_value = "YOUR_APP_ID";
      String b_nonce =newNonce();
      Date date =new Date();
      String b_timestamp =sdfYear.format(date);
      String b_app_key_value = "YOUR_APP_KEY";

      //签名
      List<String> list = new ArrayList<>();
      list.add("b_app_id");
      list.add("b_token_id");
      list.add("b_timestamp");
      list.add("b_nonce");
      list.add("b_version");
      list.add("b_device_id");
      list.add("b_app_key");

      list.add("type");
      list.add("money");
      list.add("password");
      list.add("memberid");
      list.add("Remark");

      List<String> strings = SortUtil.listSort(list);

      StringBuilder stringBuilder = new StringBuilder();
      for(String s:strings){
          if(s.equals("b_app_id")){
              stringBuilder.append(s+"_").append(b_app_id_value+"&");
          }
          else if(s.equals("b_token_id")){
              stringBuilder.append(s+"_").append(SharePre.getInstance(mContext).getValue("token_id", "")+"&");
          }else if(s.equals("b_timestamp")){
              stringBuilder.append(s+"_").append(b_timestamp+"&");
          }else if(s.equals("b_nonce")){
              stringBuilder.append(s+"_").append(b_nonce+"&");
          }else if(s.equals("b_version")){
              stringBuilder.append(s+"_").append(AppConfig.APP_VERSION+"&");
          }else if(s.equals("b_device_id")){
              stringBuilder.append(s+"_").append(DeviceUtil.DEVICE_ID+"&");
          }else if(s.equals("b_app_key")){
              stringBuilder.append(s+"_").append(b_app_key_value+"&");
          }else if(s.equals("type")){
              stringBuilder.append(s+"_").append(type+"&");
          }else if(s.equals("money")){
              stringBuilder.append(s+"_").append(money+"&");
          }else if(s.equals("password")){
              stringBuilder.append(s+"_").append(password+"&");
          }else if(s.equals("memberid")){
              stringBuilder.append(s+"_").append(memberid+"&");
          }else if(s.equals("Remark")){
              stringBuilder.append(s+"_").append(Remark+"&");
          }
      }
      String keyvalues =stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
      String md5StrSign = MD5Util.MD5(keyvalues);

      RequestParams params = new RequestParams();
      params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
      params.addBodyParameter("b_timestamp", b_timestamp);
      params.addBodyParameter("b_nonce", b_nonce);
      params.addBodyParameter("b_sign", md5StrSign);
      params.addBodyParameter("type", type);
      params.addBodyParameter("money", money);
      params.addBodyParameter("password", password);
      params.addBodyParameter("memberid", memberid);
      params.addBodyParameter("Remark", Remark);
        HttpClientUtils.getMemberCharge(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    // On code 0 the returned member is matched by Id, and only the first match in
                    // the loaded rows gets the new Amount. If the member is not in the loaded
                    // pages, no row changes, but the dialog still closes.
                    if (response.code == 0) {
                        VipMemberVO.ListMemberInfoVO member = JSON.parseObject(response.data, VipMemberVO.ListMemberInfoVO.class);
                        for (int i = 0; i < mBean.size(); i++) {
                            if (mBean.get(i).Id == member.Id) {
                                mBean.get(i).Amount = member.Amount;
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        mRechargeMoneyDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

    /**
     * 获取会员列表
     *
     * @param isLoading 是否显示加载视图
     */
    private void getMemberInfo(final boolean isLoading) {


        //签名
        String b_app_id_value = "YOUR_APP_ID";
        // Reads the current filter fields when it is called, so callers must update mPage and the
        // filters before calling it.
        String b_nonce =newNonce();
        Date date =new Date();
        String b_timestamp =sdfYear.format(date);
        String b_app_key_value = "YOUR_APP_KEY";

        //签名
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        // These seven list keys are both signed and sent, using the same field values in both
        // places.
        list.add("SearchKey");
        list.add("MemberType");
        list.add("PageSize");
        list.add("toPage");
        list.add("IsFree");
        list.add("From");
        list.add("sort");

        List<String> strings = SortUtil.listSort(list);

        StringBuilder stringBuilder = new StringBuilder();
        for(String s:strings){
            if(s.equals("b_app_id")){
                stringBuilder.append(s+"_").append(b_app_id_value+"&");
            }
            else if(s.equals("b_token_id")){
                stringBuilder.append(s+"_").append(SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            }else if(s.equals("b_timestamp")){
                stringBuilder.append(s+"_").append(b_timestamp+"&");
            }else if(s.equals("b_nonce")){
                stringBuilder.append(s+"_").append(b_nonce+"&");
            }else if(s.equals("b_version")){
                stringBuilder.append(s+"_").append(AppConfig.APP_VERSION+"&");
            }else if(s.equals("b_device_id")){
                stringBuilder.append(s+"_").append(DeviceUtil.DEVICE_ID+"&");
            }else if(s.equals("b_app_key")){
                stringBuilder.append(s+"_").append(b_app_key_value+"&");
            }else if(s.equals("SearchKey")){
                stringBuilder.append(s+"_").append(mSearchKey+"&");
            }else if(s.equals("MemberType")){
                stringBuilder.append(s+"_").append(mMemberType+"&");
            }else if(s.equals("PageSize")){
                stringBuilder.append(s+"_").append(mPageSize+"&");
            }else if(s.equals("toPage")){
                stringBuilder.append(s+"_").append(mPage+"&");
            }else if(s.equals("IsFree")){
                stringBuilder.append(s+"_").append(mIsFree+"&");
            }else if(s.equals("From")){
                stringBuilder.append(s+"_").append(mUserType+"&");
            }else if(s.equals("sort")){
                stringBuilder.append(s+"_").append(mSortType+"&");
            }
        }
        String keyvalues =stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
        String md5StrSign = MD5Util.MD5(keyvalues);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", md5StrSign);


        // Appending "" turns the numeric fields into their text form, matching what was appended
        // to the signed string; mUserType is already a String.
        params.addBodyParameter("SearchKey", mSearchKey + "");
        params.addBodyParameter("MemberType", mMemberType + "");
        params.addBodyParameter("PageSize", mPageSize + "");
        params.addBodyParameter("toPage", mPage + "");
        params.addBodyParameter("IsFree", mIsFree + "");
        params.addBodyParameter("From", mUserType );
        params.addBodyParameter("sort", mSortType + "");

        HttpClientUtils.getVipMemberInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Only isLoading shows the overlay; pull refreshes rely on the list's own
                // indicator.
                if (isLoading) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    LogUtil.e("myapp", "getVipMemberInfo=" + responseInfo.result);


                    Response response = JSON.parseObject(responseInfo.result, Response.class);

                    // The token is saved before the code is checked, so even an error reply
                    // rotates it.
                    if (!TextUtils.isEmpty(response.token_id)) {

                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                    if (response.code == 0) {
                        VipMemberVO memberVO = JSON.parseObject(response.data, VipMemberVO.class);

                        // The tab counts are updated before the rows, even when the page turns out
                        // to be empty.
                        setCount(memberVO);
                        handleData(memberVO.listMemberInfo);
                    } else {
                        // Any non-zero code goes through the same failure path as a network error.
                        handleData(null);
                    }

                } catch (Exception e) {
                    // A parse error also counts as failure, so the loading view and page counter
                    // are still handled.
                    e.printStackTrace();
                    handleData(null);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleData(null);
            }
        });
    }

    /**
     * 扣款
     */
    private void deductMoney() {



        //签名
        String b_app_id_value = "YOUR_APP_ID";
        // The member id, password, amount and remark come from the fields set in showDeductDialog.
        String b_nonce =newNonce();
        Date date =new Date();
        String b_timestamp =sdfYear.format(date);
        String b_app_key_value = "YOUR_APP_KEY";

        //签名
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        list.add("MemberId");
        list.add("BalancePassword");
        list.add("DockPayMoney");
        list.add("Remark");


        List<String> strings = SortUtil.listSort(list);

        StringBuilder stringBuilder = new StringBuilder();
        for(String s:strings){
            if(s.equals("b_app_id")){
                stringBuilder.append(s+"_").append(b_app_id_value+"&");
            }
            else if(s.equals("b_token_id")){
                stringBuilder.append(s+"_").append(SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            }else if(s.equals("b_timestamp")){
                stringBuilder.append(s+"_").append(b_timestamp+"&");
            }else if(s.equals("b_nonce")){
                stringBuilder.append(s+"_").append(b_nonce+"&");
            }else if(s.equals("b_version")){
                stringBuilder.append(s+"_").append(AppConfig.APP_VERSION+"&");
            }else if(s.equals("b_device_id")){
                stringBuilder.append(s+"_").append(DeviceUtil.DEVICE_ID+"&");
            }else if(s.equals("b_app_key")){
                stringBuilder.append(s+"_").append(b_app_key_value+"&");
            }else if(s.equals("MemberId")){
                stringBuilder.append(s+"_").append(mMemberId+"&");
            }else if(s.equals("BalancePassword")){
                stringBuilder.append(s+"_").append(mPassword+"&");
            }else if(s.equals("DockPayMoney")){
                // The double is appended in Java's text form, for example 12.5 as "12.5" and 10 as
                // "10.0". The body below converts it the same way, so the signed and sent values
                // match.
                stringBuilder.append(s+"_").append(mDeductMoney+"&");
            }else if(s.equals("Remark")){
                stringBuilder.append(s+"_").append(mTips+"&");
            }
        }
        String keyvalues =stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
        String md5StrSign = MD5Util.MD5(keyvalues);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", md5StrSign);

        params.addBodyParameter("MemberId", mMemberId + "");
        params.addBodyParameter("BalancePassword", mPassword);
        params.addBodyParameter("DockPayMoney", mDeductMoney + "");
        params.addBodyParameter("Remark", mTips);

        HttpClientUtils.deductMoney(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Dismissed after parsing succeeds; if parsing throws, the catch block
                    // dismisses the overlay instead.
                    dismissLD();
                    if (response.code == 0) {
                        ToastUtil.showText(mContext, response.message);
                        // The returned member's new balance replaces Amount on the first loaded
                        // row with the same Id. The dialog closes even when no loaded row matches.
                        VipMemberVO.ListMemberInfoVO member = JSON.parseObject(response.data, VipMemberVO.ListMemberInfoVO.class);
                        for (int i = 0; i < mBean.size(); i++) {
                            if (mBean.get(i).Id == member.Id) {
                                mBean.get(i).Amount = member.Amount;
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        deductMoneyDialog.dismiss();
                    } else {
                        // On a non-zero code the server's message is shown and the deduct dialog
                        // stays open.
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // A parse error closes the overlay without any message.
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                // A network failure closes the overlay and shows a generic failure toast.
                ToastUtil.showText(mContext, "请求失败");
            }
        });
    }

    /**
     * 搜索输入框监听，同步搜索关键字并切换搜索按钮背景
     */
    private class MyETWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Stores the raw, untrimmed text as the search key without starting a search. The button
         * background changes between two drawables depending on whether the field is empty.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // String.valueOf on the Editable gives its current text.
            mSearchKey = String.valueOf(s);
            if (TextUtils.isEmpty(s)) {
                tv_btn_search.setBackgroundResource(R.drawable.courier_manager_search_bg);
            } else {
                tv_btn_search.setBackgroundResource(R.drawable.reset_code_bg);
            }
        }
    }
}
