/*
 * Builds and drives the home screen of the store-management app, where each load posts a signed
 * request and fills the store name, money block, invite-code QR images, notices, banner, button
 * grid and device summary from the parsed HomeVO. getHomeData, getPromoteqrCodeData,
 * getPaymentCodeData and getTiXianInfo build their signatures the same way: sorted key names, each
 * written as key_value& into one string, the final '&' dropped, then MD5-hashed. They share a
 * token_id held in SharePre; any response carrying a non-empty token_id overwrites it, and the
 * next request signs and sends the new value. Clicks, grid buttons, popup entries and notice items
 * all end in starting another screen or one of these requests, and returning with RESULT_OK on
 * request code 1006 reloads the page silently.
 */
package cn.cylelia.manager.module.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.BannerView;
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.common.view.FlipTextView;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.getcash.ui.StoreGetCashActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoEasyActivity;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoStoreMemberManageActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoProfitDispatchActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoStorefundDetailActivity;
import cn.cylelia.manager.module.common.ui.ShowBigImageActivity;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.couriermanager.ui.CourierManagerActivity;
import cn.cylelia.manager.module.home.ui.BdMapStoreActivity;
import cn.cylelia.manager.module.home.ui.MessageTypeActivity;
import cn.cylelia.manager.module.home.ui.PartnerInvitationActivity;
import cn.cylelia.manager.module.home.ui.StoreDetailActivity;
import cn.cylelia.manager.module.home.ui.VipMemberManagerActivity;
import cn.cylelia.manager.module.home.view.SelectAddStoreTypeDialog;
import cn.cylelia.manager.module.home.view.StoreCodePop;
import cn.cylelia.manager.module.main.adapter.HomeBtnAdapter;
import cn.cylelia.manager.module.main.bean.HomeVO;
import cn.cylelia.manager.module.proxy.ui.ProxyActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LoginOutUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The listener interfaces route events to this one instance: view clicks go to onClick, pull-down
 * to onPullDownToRefresh, the loading view's retry to onClickReload, the StoreCodePop menu to
 * onPopItemClick, grid buttons to onBtnItemClick and flipped notice items to onItemClick.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, StoreCodePop.OnPopListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2, HomeBtnAdapter.OnHomeBtnAdapterListener, FlipTextView.ItemDataListener {

    private ImageView iv_btnLeft;    //消息通知
    private ImageView iv_btnRight;  //二维码
    private PullToRefreshScrollView sv_home;

    private TextView tv_store_name_key, tv_store_name; // 门店名称key,value
    private RelativeLayout rl_invite_code_content; //邀请码
    private TextView tv_invite_code;   //邀请码
    /**
     * Invite-code QR image in the plain layout; it and the second-layout invite image both open
     * mInviteCodeUrl when tapped.
     */
    private ImageView iv_invite_code;  //二维码
    private LinearLayout ll_invite_code_yxd_content;
    private TextView tv_invite_code_yxd;   //优享单邀请码
    /**
     * The second layout shows two images, the invite QR from mInviteCodeUrl and the other from
     * mTgxdCodeUrl.
     */
    private ImageView iv_invite_code_yxd, iv_tgxd_yxd; //优享单邀请码/推广码

    private LinearLayout ll_money_content; //资金信息
    private TextView tv_store_money; //可用金额
    private TextView tv_yg_money; //门店预估金额

    private RelativeLayout rela_notice_content;      //公告
    private FlipTextView fv_notice;

    private RelativeLayout rela_banner;
    private BannerView bv_banner; //轮播图

    private HeightFixedGridView gv_btn_content;     //按钮
    private HomeBtnAdapter mBtnAdapter;

    private LinearLayout ll_sbqk_content;   //设备状况
    private LinearLayout ll_sbqk_dpz_content; //门店账内容
    private TextView tv_sbqk_zsye, tv_sbqk_dpze, tv_sbqk_dqzx, tv_sbqk_dqlx; //总收益、待平账、当前在线、当前离线

    private LoadingView mLoadingView;

    private StoreCodePop storeCodePop;
    private SelectAddStoreTypeDialog mSelectAddStoreTypeDialog;

    /**
     * Starts at "0.0" and is replaced by MoneyInfo.AllMoney only when the server sets
     * IsShowMoneyInfo to 1.
     */
    private String mStoreMoney = "0.0";
    /**
     * "1" means clerk, and handleData then hides the ledger row of the device summary. The default
     * keeps that row hidden until the first response sets the real value.
     */
    public String mIsClerk = "1";
    /**
     * Set on each load from the response. The service-scope link opens only while it is non-empty.
     */
    public String mYYCCountryUrl;
    /**
     * handleData overwrites this default with whatever the server sends, null included, on every
     * successful parse.
     */
    public String mOpenLetaoAgentTips = "暂无权限，请刷新首页后再次尝试";
    /**
     * Filled by handleData from StoreInfo.InviteCodeImg. While it is null or empty, taps on either
     * invite QR image do nothing.
     */
    private String mInviteCodeUrl; // 邀请码二维码url
    /**
     * Also decides the layout: when empty, handleData shows the single invite block and hides the
     * device summary; when set, it shows the two-image block and the device summary.
     */
    private String mTgxdCodeUrl; //优享单推广码url

    /**
     * Supplies the b_nonce, nextInt(10), so the nonce is always one digit from 0 to 9.
     */
    private Random random = new Random();
    /**
     * Formats b_timestamp as a 14-digit string, year to second, with no separators.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    public HomeFragment(){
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mRootView is kept across view recreation. init, and with it the first network load, runs
        // only while it is still null, so each fragment instance wires its views once.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_home, null);
            init();
        }
        // The returned view comes from BaseFragment, which is expected to hand back the kept
        // mRootView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init() {
        iv_btnLeft = (ImageView) findViewById(R.id.titlebarCommon_iv_btnLeft);
        iv_btnLeft.setImageResource(R.drawable.ic_home_titlebar_message);
        // Both title bar icons are hidden here, but their click listeners are still attached. The
        // onClick branches for them only fire if something makes them visible again.
        iv_btnLeft.setVisibility(View.GONE);
        iv_btnLeft.setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("乐淘管理");
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_home_titlebar_code);
        iv_btnRight.setVisibility(View.GONE);
        iv_btnRight.setOnClickListener(this);

        sv_home = (PullToRefreshScrollView) findViewById(R.id.sv_fragment_home);
        // Only pull from the top is enabled, which is why onPullUpToRefresh is left empty.
        sv_home.setMode(PullToRefreshBase.Mode.PULL_FROM_START);  //刷新模式
        sv_home.setOnRefreshListener(this);  //监听

        tv_store_name = (TextView) findViewById(R.id.tv_home_store_name);
        tv_store_name_key = (TextView) findViewById(R.id.tv_home_store_name_key);
        findViewById(R.id.tv_home_store_detail_more).setOnClickListener(this);

        rl_invite_code_content = (RelativeLayout) findViewById(R.id.rl_invite_code_content);
        tv_invite_code = (TextView) findViewById(R.id.tv_fragment_home_invite_code);
        findViewById(R.id.tv_fragment_home_invite_code_copy).setOnClickListener(this);
        iv_invite_code = (ImageView) findViewById(R.id.iv_fragment_home_invite_code);
        iv_invite_code.setOnClickListener(this);
        ll_invite_code_yxd_content = (LinearLayout) findViewById(R.id.ll_invite_code_yxd_content);
        tv_invite_code_yxd = (TextView) findViewById(R.id.tv_fragment_home_invite_code_yxd);
        findViewById(R.id.tv_fragment_home_invite_code_copy_yxd).setOnClickListener(this);
        iv_tgxd_yxd = (ImageView) findViewById(R.id.iv_fragment_home_tgxd_code);
        iv_invite_code_yxd = (ImageView) findViewById(R.id.iv_fragment_home_invite_code_yxd);
        iv_tgxd_yxd.setOnClickListener(this);
        iv_invite_code_yxd.setOnClickListener(this);

        ll_money_content = (LinearLayout) findViewById(R.id.ll_home_store_money_content);
        tv_store_money = (TextView) findViewById(R.id.tv_home_store_money);
        findViewById(R.id.tv_home_store_money_detail).setOnClickListener(this);
        findViewById(R.id.tv_home_store_money_get).setOnClickListener(this);
        tv_yg_money = (TextView) findViewById(R.id.tv_home_store_money_yg);
        tv_yg_money.setOnClickListener(this);

        rela_notice_content = (RelativeLayout) findViewById(R.id.rela_fragment_home_notice_more);
        fv_notice = (FlipTextView) findViewById(R.id.fv_fragment_home_notice_more);
        findViewById(R.id.tv_fragment_home_notice_more).setOnClickListener(this);

        rela_banner = (RelativeLayout) findViewById(R.id.rela_fragment_home_banner);
        bv_banner = (BannerView) findViewById(R.id.bv_fragment_home_banner); //轮播图

        gv_btn_content = (HeightFixedGridView) findViewById(R.id.gv_home_btn_content);

        ll_sbqk_content = (LinearLayout) findViewById(R.id.ll_home_sbqk_content);
        ll_sbqk_dpz_content = (LinearLayout) findViewById(R.id.ll_home_sbqk_dpz_content);
        findViewById(R.id.tv_home_sbqk_more).setOnClickListener(this);
        tv_sbqk_zsye = (TextView) findViewById(R.id.tv_home_sbqk_zsye);
        tv_sbqk_dpze = (TextView) findViewById(R.id.tv_home_sbqk_dpze);
        tv_sbqk_dqzx = (TextView) findViewById(R.id.tv_home_sbqk_dqzx);
        tv_sbqk_dqlx = (TextView) findViewById(R.id.tv_home_sbqk_dqlx);
        findViewById(R.id.tv_home_sbqk_yycksyfw).setOnClickListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.loadingview_home);
        mLoadingView.setLoadCallback(this);

        // The popup is created once and anchored to the right title bar icon each time it is
        // shown. Its entries come back through onPopItemClick.
        storeCodePop = new StoreCodePop(mContext);
        storeCodePop.setOnPopListener(this);

        // The first load passes true, so a dialog and the loading view show while the request
        // runs.
        getHomeData(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The left title icon falls through to the notice branch, so both open the same page.
        case R.id.titlebarCommon_iv_btnLeft:
        case R.id.tv_fragment_home_notice_more:   //跳转到公告
            // The notice URL is read from SharePreHome under "md_notice" at click time. If nothing
            // was stored, the empty default is passed on as the url extra.
            String mNoticeUrl = SharePreHome.getHomeInstance(mContext).getValue("md_notice", "");
            startActivity(new Intent(mContext, LetaoWebSiteActivity.class).putExtra("url", mNoticeUrl));
            break;
        case R.id.titlebarCommon_iv_btnRight:
            // Shows the menu below the right title icon. Choices return as positions 1 to 3 in
            // onPopItemClick.
            storeCodePop.showPopupWindow(iv_btnRight);
            break;
        case R.id.iv_fragment_home_invite_code:  //邀请码
        case R.id.iv_fragment_home_invite_code_yxd:    //优享单邀请码二维码
            // Both invite images share this branch and open the same invite QR URL, with the
            // filename extra "invitecodeurl".
            if (!TextUtils.isEmpty(mInviteCodeUrl)) {
                Intent intent = new Intent(mContext, ShowFullScreenImageActivity.class);
                intent.putExtra("url", mInviteCodeUrl);
                intent.putExtra("filename", "invitecodeurl");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
            }
            break;
        case R.id.iv_fragment_home_tgxd_code:  //优享单推广码二维码
            if (!TextUtils.isEmpty(mTgxdCodeUrl)) {
                Intent intent = new Intent(mContext, ShowFullScreenImageActivity.class);
                intent.putExtra("url", mTgxdCodeUrl);
                intent.putExtra("filename", "tgxdcodeurl");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
            }
            break;
        case R.id.tv_fragment_home_invite_code_copy://复制邀请码
            copyText(tv_invite_code);
            break;
        case R.id.tv_fragment_home_invite_code_copy_yxd://复制优享单邀请码
            copyText(tv_invite_code_yxd);
            break;
        case R.id.tv_home_store_detail_more:   //跳转到店铺详情
            startActivity(new Intent(mContext, StoreDetailActivity.class));
            break;
        case R.id.tv_home_store_money_detail:  //资金详情
            startActivity(new Intent(mContext, LetaoStorefundDetailActivity.class).putExtra("from_type", "1"));
            break;
        case R.id.tv_home_store_money_get:  //提现
            getTiXianInfo();
            break;
        case R.id.tv_home_store_money_yg:
            // Uses request code 1006, the same code the withdrawal screen uses, so a RESULT_OK
            // return from either reloads the page in onActivityResult.
            startActivityForResult(new Intent(mContext, LetaoProfitDispatchActivity.class), 1006);
            break;
        case R.id.tv_home_sbqk_more:  //设备管理
            goToEquipmentManage();
            break;
        case R.id.tv_home_sbqk_yycksyfw:
            // Opens the map screen only after a load has supplied a non-empty country URL; before
            // that, the tap is ignored.
            if (!TextUtils.isEmpty(mYYCCountryUrl)) {
                startActivity(new Intent(mContext, BdMapStoreActivity.class).putExtra("country_url", mYYCCountryUrl));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBtnItemClick(HomeVO.ListButtonBean bean) {
        // Dispatches on the button code sent by the server. A code matching none of these strings
        // is ignored, and the comparisons are safe when Code is null because the literal is the
        // receiver.
        if ("addLTStore".equals(bean.Code)) {
            addStore(bean);
        } else if ("myMessage".equals(bean.Code)) {  //消息通知
            startActivity(new Intent(mContext, MessageTypeActivity.class));
        } else if ("account".equals(bean.Code)) {  //会员管理
            startActivity(new Intent(mContext, VipMemberManagerActivity.class));
        } else if ("agent".equals(bean.Code)) {   //代理商管理
            startActivity(new Intent(mContext, ProxyActivity.class));
        } else if ("devcie".equals(bean.Code)) { //设备管理
            goToEquipmentManage();
        } else if ("express".equals(bean.Code)) {
            startActivity(new Intent(mContext, CourierManagerActivity.class));
        } else if ("clerk".equals(bean.Code)) {
            startActivity(new Intent(mContext, LetaoStoreMemberManageActivity.class));
        } else if ("weblink".equals(bean.Code)) {
            startActivity(new Intent(mContext, WebSiteActivity.class).putExtra("url", bean.LinkUrl));
        }
    }

    @Override
    public void onItemClick(String url) {
        startActivity(new Intent(mContext, LetaoWebSiteActivity.class).putExtra("url", url));
    }

    @Override
    public void onPopItemClick(int pos) {
        // Positions follow the popup's item order. 1 and 2 start a network request for a QR image;
        // 3 opens a screen directly; anything else is ignored.
        switch (pos) {
        case 1: //扩展二维码
            getPromoteqrCodeData();
            break;
        case 2: //收款二维码
            getPaymentCodeData();
            break;
        case 3:  //邀请合伙人
            startActivity(new Intent(mContext, PartnerInvitationActivity.class));
            break;
        default:
            break;
        }
    }

    /**
     * 跳转到设备管理
     */
    private void goToEquipmentManage() {
        Intent intent = new Intent(mContext, LetaoManageActivity.class);
        intent.putExtra("fromtpe", "2");
        startActivity(intent);
    }

    /**
     * 添加小店//判断是否是简易版
     * @param bean
     */
    private void addStore(HomeVO.ListButtonBean bean) {
        // A non-empty tip from the server blocks adding a store and is shown as a toast instead.
        // Only an empty or null tip lets the flow continue.
        if (TextUtils.isEmpty(bean.OpenLetaoAgentTips)) {
            // With isAddShortLTInfo equal to 1, the user picks a form in a dialog. Any other value
            // goes straight to the full seller form.
            if (1 == bean.isAddShortLTInfo) { //简易版
                mSelectAddStoreTypeDialog = new SelectAddStoreTypeDialog(mContext);
                mSelectAddStoreTypeDialog.setOnClickListener(new SelectAddStoreTypeDialog.OnClickListener() {
                    @Override
                    public void onItemClick(String type) {
                        // Type "1" picks the short form. Every other type falls back to the full
                        // form with the "new store" title.
                        if ("1".equals(type)) {
                            startActivity(new Intent(mContext, LetaoManageSellerInfoEasyActivity.class));
                        } else {
                            Intent intent = new Intent(mContext, LetaoManageSellerInfoActivity.class);
                            intent.putExtra("seller_info_title", "新建小店商户");
                            startActivity(intent);
                        }
                    }
                }).show();
            } else {
                Intent intent = new Intent(mContext, LetaoManageSellerInfoActivity.class);
                intent.putExtra("seller_info_title", "新建小店商户");
                startActivity(intent);
            }
        } else {
            ToastUtil.showText(mContext, bean.OpenLetaoAgentTips);
        }
    }

    /**
     * 处理服务器返回的数据
     * @param vo
     */
    private void handleData(HomeVO vo) {
        // The loading dialog is dismissed first, on both success and failure, because every
        // caller's path through handleData starts here.
        dismissLD();
        // A null vo is how getHomeData reports any failure, whether a network error, a parse error
        // or an exception thrown while filling views. The loading view switches to its failed
        // state, and the pull-to-refresh spinner is stopped so the user can retry.
        if (null == vo) {
            mLoadingView.loadFailedsetContent();
            sv_home.onRefreshComplete();
            return;
        }

        mYYCCountryUrl = vo.YYCCountryUrl;
        mOpenLetaoAgentTips = vo.OpenLetaoAgentTips;
        final HomeVO.StoreInfoBean storeInfoBean = vo.StoreInfo;
        HomeVO.MoneyInfoBean moneyInfoBean = vo.MoneyInfo;

        // StoreInfo is read without a null check. If it is missing, the NullPointerException
        // reaches getHomeData's catch, which calls handleData(null).
        mIsClerk = storeInfoBean.IsClerk;
        if (TextUtils.isEmpty(storeInfoBean.PartInfo)) {
            tv_store_name_key.setVisibility(View.GONE);
        } else {
            tv_store_name_key.setVisibility(View.VISIBLE);
            tv_store_name_key.setText(storeInfoBean.PartInfo);
        }
        tv_store_name.setText(storeInfoBean.StoreName);

        // The money block is shown only when the flag equals exactly 1, and only then are the
        // money fields read. The estimated amount is shown as the money_unit string followed by
        // PreMoney.
        if (1 != vo.IsShowMoneyInfo) {
            ll_money_content.setVisibility(View.GONE);
        } else {
            ll_money_content.setVisibility(View.VISIBLE);
            mStoreMoney = moneyInfoBean.AllMoney;
            tv_store_money.setText(mStoreMoney);  //金额
            tv_yg_money.setText(getString(R.string.money_unit) + moneyInfoBean.PreMoney);
        }

        //邀请码
        mInviteCodeUrl = storeInfoBean.InviteCodeImg;
        mTgxdCodeUrl = storeInfoBean.InviteCodeLTStoreImg;

        // The two invite layouts are mutually exclusive. For example, an empty
        // InviteCodeLTStoreImg shows only rl_invite_code_content with one QR image; a non-empty
        // one shows only the second block with both images.
        if (TextUtils.isEmpty(mTgxdCodeUrl)) {
            rl_invite_code_content.setVisibility(View.VISIBLE);
            ll_invite_code_yxd_content.setVisibility(View.GONE);
            // Appending "" turns the invite code into text, so a null code is displayed as "null"
            // rather than throwing.
            tv_invite_code.setText(storeInfoBean.InviteCode + "");
            ImageLoader.getInstance().displayImage(mInviteCodeUrl, iv_invite_code, Constants.options);  //显示图片
        } else {
            rl_invite_code_content.setVisibility(View.GONE);
            ll_invite_code_yxd_content.setVisibility(View.VISIBLE);
            tv_invite_code_yxd.setText(storeInfoBean.InviteCode + ""); //优享单邀请码
            ImageLoader.getInstance().displayImage(mInviteCodeUrl, iv_invite_code_yxd, Constants.options);   //邀请码二维码
            ImageLoader.getInstance().displayImage(mTgxdCodeUrl, iv_tgxd_yxd, Constants.options);   //推广码二维码
        }

        //网址公告
        if (1 != vo.IsShowListNotice) {
            rela_notice_content.setVisibility(View.GONE);
        } else {
            // When the flag is 1 but the list is null or empty, the notice block keeps whatever
            // visibility it already had from an earlier load or the layout.
            if (null != vo.ListNotice && vo.ListNotice.size() > 0) {
                rela_notice_content.setVisibility(View.VISIBLE);
                fv_notice.setData(vo.ListNotice, this, rela_notice_content);
            }
        }

        // A null ListMeetVideo throws on size(). The catch then hides the banner exactly as an
        // empty list does, so a missing list does not fail the whole page.
        try {
            //宣传视频
            if (vo.ListMeetVideo.size() > 0) {
                bv_banner.setVisibility(View.VISIBLE);
                rela_banner.setVisibility(View.VISIBLE);
                bv_banner.setAdapter(getActivity(), vo.ListMeetVideo);
            } else {
                bv_banner.setVisibility(View.GONE);
                rela_banner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            bv_banner.setVisibility(View.GONE);
            rela_banner.setVisibility(View.GONE);
        }

        //显示按钮
        mBtnAdapter = new HomeBtnAdapter(mContext, vo.ListButton);
        mBtnAdapter.setOnItemListener(this);
        gv_btn_content.setAdapter(mBtnAdapter);

        HomeVO.DeviceInfoBean deviceInfoBean = vo.DeviceInfo;
        //显示设备状况
        if (TextUtils.isEmpty(mTgxdCodeUrl)) {
            ll_sbqk_content.setVisibility(View.GONE);
        } else {
            ll_sbqk_content.setVisibility(View.VISIBLE);
            tv_sbqk_dqzx.setText(deviceInfoBean.OnlineCount + ""); //当前在线
            tv_sbqk_dqlx.setText(deviceInfoBean.OffLineCount + ""); //当前离线
            // Clerks see only the online and offline counts. Anyone else also gets total income
            // and the pending-balance amount with its server-given colour.
            if ("1".equals(mIsClerk)) {  //店员
                ll_sbqk_dpz_content.setVisibility(View.GONE);
            } else { //店长
                ll_sbqk_dpz_content.setVisibility(View.VISIBLE);
                tv_sbqk_zsye.setText(deviceInfoBean.TotalIncome + ""); //总收益
                tv_sbqk_dpze.setText(deviceInfoBean.ToEquilibrateAmount + ""); //待平账额
                // Color.parseColor throws IllegalArgumentException on an unparseable string. That
                // exception propagates to getHomeData's catch and turns the load into
                // handleData(null).
                tv_sbqk_dpze.setTextColor(Color.parseColor(deviceInfoBean.ToEquilibrateAmountColor)); //待平账额颜色
            }
        }
        // Reached only when every step above completed. It marks the loading view as loaded and
        // stops the refresh spinner.
        mLoadingView.loadSuccess();
        sv_home.onRefreshComplete();
    }

    /**
     * 获取当页中的数据
     */
    private void getHomeData(final boolean isload) {
        // Nonce and timestamp are made once and used both inside the signature string and as body
        // parameters, so the server can rebuild the same string.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        // The signature order is whatever SortUtil.listSort returns for these seven key names.
        // Each request builds it the same way, so the append loop below just follows that order.
        List<String> mData = SortUtil.listSort(list);

        StringBuilder sBuilder = new StringBuilder();
        // Each key is written as name_value&. With seven keys the string ends in one extra '&',
        // which the substring below cuts off before hashing.
        for (String item : mData) {
            if (item.equals("b_app_id")) {
                sBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                sBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (item.equals("b_version")) {
                sBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sBuilder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        //sign,拼接成字符串做加密
        String b_sign = sBuilder.toString().substring(0, sBuilder.toString().length() - 1);

        // Only token, timestamp, nonce and the MD5 sign go in the body. The remaining signed
        // values are not sent as body fields here.
        RequestParams params = new RequestParams();
        // The token is read again from SharePre here. It matches the value signed above as long as
        // nothing rewrote it in between.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        //sign,自己拼接,加密
        params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));

        HttpClientUtils.getHomeNoticeList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Pull-to-refresh and the return from another screen pass false, so no dialog or
                // loading-view state covers the page; the pull spinner is the only indicator.
                if (isload) {
                    showLD();
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Runs before the data is read, with the parsed response and the value 1.
                    LoginOutUtil.responseCodeHandle(mContext, response, 1);

                    // The member percentage is saved to SharePreHome under "store_rate" before the
                    // views are filled. A null vo throws here and goes to the catch.
                    HomeVO vo = JSON.parseObject(response.data, HomeVO.class);
                    SharePreHome.getHomeInstance(mContext).setValue("store_rate", vo.MemberPercent);
                    handleData(vo);
                    // The new token is saved only after handleData returns normally. If handleData
                    // throws, the catch runs instead and the new token_id is not stored.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (final Exception e) {
                    // Any exception during parsing or view filling ends in the same failed-load
                    // state as a network failure.
                    handleData(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                handleData(null);
            }
        });
    }

    /**
     * 获取推广二维码
     */
    private void getPromoteqrCodeData() {
        // Signed exactly like getHomeData, with the same seven keys, nonce range and timestamp
        // format.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        List<String> mData = SortUtil.listSort(list);

        StringBuilder sBuilder = new StringBuilder();
        for (String item : mData) {
            if (item.equals("b_app_id")) {
                sBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                sBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (item.equals("b_version")) {
                sBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sBuilder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        //sign,拼接成字符串做加密
        String b_sign = sBuilder.toString().substring(0, sBuilder.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        //sign,自己拼接,加密
        params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));

        // A non-empty data field in the response is taken as the image URL to show in
        // ShowBigImageActivity, with filename extra "extend".
        HttpClientUtils.getPromoteqrCode(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Two nested try blocks. If the inner catch's own toast throws, for example
                // because getMessage() is null and toString() is called on it, control reaches the
                // outer catch, which dismisses again and shows the generic server-error toast.
                try {
                    dismissLD();
                    try {
                        Response response = JSON.parseObject(responseInfo.result, Response.class);
                        if (!TextUtils.isEmpty(response.token_id)) {
                            SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                        }
                        // An empty data field opens nothing. Only a new token_id, if present, is
                        // saved.
                        if (!TextUtils.isEmpty(response.data)) {
                            Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                            intent.putExtra("url", response.data);
                            intent.putExtra("filename", "extend");
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                        }
                    } catch (final Exception e) {
                        // The inner catch shows the exception's own message rather than the
                        // generic text.
                        ToastUtil.showText(mContext, e.getMessage().toString());
                    }
                } catch (final Exception e) {
                    dismissLD();
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // A network failure only hides the dialog, with no toast.
                dismissLD();
            }
        });
    }

    /**
     * 获取收款二维码
     */
    private void getPaymentCodeData() {
        // Same signing as getPromoteqrCodeData. Only the endpoint and the filename extra "pay"
        // differ.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        List<String> mData = SortUtil.listSort(list);

        StringBuilder sBuilder = new StringBuilder();
        for (String item : mData) {
            if (item.equals("b_app_id")) {
                sBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                sBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (item.equals("b_version")) {
                sBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sBuilder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        //sign,拼接成字符串做加密
        String b_sign = sBuilder.toString().substring(0, sBuilder.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        //sign,自己拼接,加密
        params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));

        HttpClientUtils.getPaymentCode(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    try {
                        Response response = JSON.parseObject(responseInfo.result, Response.class);
                        if (!TextUtils.isEmpty(response.token_id)) {
                            SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                        }
                        // Opens the returned payment QR URL full size; an empty data field opens
                        // nothing.
                        if (!TextUtils.isEmpty(response.data)) {
                            Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                            intent.putExtra("url", response.data);
                            intent.putExtra("filename", "pay");
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                        }
                    } catch (final Exception e) {
                        ToastUtil.showText(mContext, e.getMessage().toString());
                    }
                } catch (final Exception e) {
                    dismissLD();
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dismissLD();
            }
        });
    }

    /**
     * 检查是否含有提现信息
     */
    private void getTiXianInfo() {
        // Signs an eighth key, getCashType, alongside the usual seven.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("getCashType");
        List<String> mData = SortUtil.listSort(list);

        StringBuilder sBuilder = new StringBuilder();
        for (String item : mData) {
            if (item.equals("b_app_id")) {
                sBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                sBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (item.equals("b_version")) {
                sBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (item.equals("getCashType")) {
                // getCashType is fixed to "1" in the signature and must match the body value added
                // below, or the server's recomputed sign will differ.
                sBuilder.append("getCashType_" + "1" + "&");
            }
        }
        //sign,拼接成字符串做加密
        String b_sign = sBuilder.toString().substring(0, sBuilder.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));  //sign,自己拼接,加密
        // Sent in the body as well, so the server can rebuild the eight-key string.
        params.addBodyParameter("getCashType", "1");

        HttpClientUtils.getTiXianBeforeInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response r = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 opens the withdrawal screen for result with request code 1006, so a
                    // RESULT_OK return refreshes the balance.
                    if (0 == r.code) { //提现
                        Intent intent = new Intent(mContext, StoreGetCashActivity.class);
                        intent.putExtra("get_cash_type", 1);
                        startActivityForResult(intent, 1006);
                    } else if (-2 == r.code) {
                        // Code -2 shows the server message in a one-button dialog titled as a
                        // suspension notice. Any other non-zero code just toasts the message.
                        new CommonOnlyOneBtnDialog(mContext, 1).setTitle("抱歉！提现功能暂停使用！").setContent(r.message).show();
                    } else {
                        ToastUtil.showText(mContext, r.message);
                    }
                    // The token is saved here after the code branch, for every code.
                    if (!TextUtils.isEmpty(r.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", r.token_id);
                    }
                } catch (final Exception e) {
                    // A parse failure, such as non-JSON text, shows the generic server-error
                    // toast.
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }

    @Override
    public void onClickReload() {
        // Retry from the loading view's failed state reloads with the full loading display.
        getHomeData(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads without the dialog; handleData stops the spinner on both success and
        // failure.
        getHomeData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * 复制传入的TextView内容，到剪切板上.
     */
    @SuppressWarnings("deprecation")
    private void copyText(TextView textView) {
        // The text is trimmed first, so a view holding only spaces counts as empty and shows the
        // copy-failed toast.
        String text = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // Above API 11 the content ClipboardManager with ClipData is used. At or below it, the
            // older text ClipboardManager's setText is used.
            if (currentapiVersion > android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(android.content.ClipData.newPlainText("copy", text));
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
            }
            ToastUtil.showText(mContext, "复制成功");
        } else {
            ToastUtil.showText(mContext, "复制失败");
        }
    }

    /**
     * 从提现或预估金额界面返回后刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return with request code 1006 reloads, from either the withdrawal or
        // the estimated-profit screen, without the loading overlay. Cancelled returns and other
        // codes leave the page as it is.
        switch (resultCode) {
        case Activity.RESULT_OK:
            switch (requestCode) {
            case 1006:
                getHomeData(false);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

}
