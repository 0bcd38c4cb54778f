/*
 * Runs the merchant home screen. It loads the home data with a signed request, fills in the
 * balances, invitation code, channel buttons, notices and income list, and opens pay, scan,
 * token-parse and tip flows when the user taps. After init the first load runs through
 * getCashierDeskIndex. Its success callback stores the parsed LetaoHomeVO in mHomeVO and hands it
 * to handleHomeData, which updates the views and posts Handler messages for dialogs that appear
 * after the update. Every request builds a sorted key list, joins key_value pairs with '&', sends
 * the MD5 of that text as b_sign, and saves any non-empty token_id from the reply. Click handlers,
 * the Handler and toMoneyList all read mHomeVO, so they rely on a load that has already completed.
 */
package cn.cylelia.manager.letao_module.main.frament;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.common.view.FlipTextView;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoActivity;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponAddIntegralVO;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponParameterVO;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoCouponAddIntegralActivity;
import cn.cylelia.manager.letao_module.home.adapter.LetaoHomeBtnAdapter;
import cn.cylelia.manager.letao_module.home.adapter.LetaoHomeIncomeAdapter;
import cn.cylelia.manager.letao_module.home.view.AddLocationAddressDialog;
import cn.cylelia.manager.letao_module.home.view.LetaoHomeInstrucPop;
import cn.cylelia.manager.letao_module.home.view.LetaoHomeNoticeDialog;
import cn.cylelia.manager.letao_module.home.view.LetaoHomePayDialog;
import cn.cylelia.manager.letao_module.home.view.LetaoHomeScanGuidePop;
import cn.cylelia.manager.letao_module.main.bean.LetaoHomeVO;
import cn.cylelia.manager.letao_module.sft.ui.AddSftActivity;
import cn.cylelia.manager.letao_module.sft.ui.MoneyListActivity;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.module.common.ui.TaoKouLingActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.couriermanager.ui.ScanCodeActivity;
import cn.cylelia.manager.module.home.bean.HomeBtnVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LoginOutUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.TextsUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own listener for clicks, pull-to-refresh, notice-flipper item taps, channel-button
 * taps and the loading view's reload button. Each of these callbacks leads back into the same
 * load, pay or scan methods below.
 */
public class LetaoHomeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, FlipTextView.ItemDataListener, LetaoHomeBtnAdapter.OnHomeBtnAdapterListener, LoadingView.LoadingCallback {

    /**
     * The pull-to-refresh container. handleHomeData calls onRefreshComplete on both its success
     * and its failure path, so the refresh spinner always stops once a load ends.
     */
    private PullToRefreshScrollView sv_content;

    /** 标题栏 */
    private RelativeLayout rl_notice_content;
    private TextView tv_btnLeft;
    private TextView tv_notice;
    /** 账户明细 */
    //可提现余额
    private TextView tv_balance;
    //累计收入
    private TextView tv_balance_sr;
    private TextView tv_sr_detail;
    private TextView tv_sr_tips;

    /**
     * Holds the CanBeDrawMoney value from the latest response and shows it in tv_balance.
     */
    private String mCanBeDrawMoney;
    //邀请码
    private TextView tv_invite_code_scan;
    private TextView tv_invite_code;
    private ImageView iv_invite_code;
    private TextView tv_invite_code_help;
    /**
     * Holds the invitation-code image URL from the latest response. Tapping the image opens it
     * full screen, but only when the invitation logic is 1 or 3 and the URL is not empty.
     */
    private String mInviteCodeUrl;
    /**
     * Selects the invitation-code behaviour. With 1, the scan and help views are shown and a scan
     * tap opens a dismissable pay dialog. With 2, only the scan view is shown and both the scan
     * view and the image open the scanner with request 1001. With 3, both views are hidden. Any
     * other value leaves visibility as it was.
     */
    private int mInvitationCodeLogic;
    /**
     * Holds the help text shown in LetaoHomeInstrucPop when the help view is tapped.
     */
    private String mInvitationCodeText;
    //渠道按钮
    private HeightFixedGridView gv_btn_content;
    /**
     * Rebuilt on every successful load from mHomeBtnVOList, with this fragment as its click
     * listener.
     */
    private LetaoHomeBtnAdapter mHomeBtnAdapter;
    //乐淘公告
    private RelativeLayout rela_notice_content;
    private FlipTextView fv_notice;
    //合伙人收益
    private HeightFixedListView lv_hhryg;
    /**
     * Replaced only when the response has a non-empty stat list. An empty or missing list leaves
     * the previous adapter and rows on screen.
     */
    private LetaoHomeIncomeAdapter mIncomeAdapter;

    /**
     * When this is "1" the channel grid starts with the marketing-device button. Any other value,
     * including null, drops that button and appends the learning-centre button.
     */
    private String mIsShowKidRideModule;
    /** LoadingCallback */
    private LoadingView mLoadingView;

    /**
     * When this is "1", taps on bill detail, withdrawal records and the not-opened tip only show a
     * no-permission toast. It is overwritten only when a response has a non-empty isAssistant, so
     * an empty value keeps the previous setting.
     */
    private String mIsAssistant = "";

    /**
     * The title and content for every LetaoHomePayDialog, copied from the response in
     * handleHomeData.
     */
    private String mNoPayDialogTitle;
    private String mNoPayDialogContent;
    /**
     * The most recent parsed response. It is assigned before handleHomeData runs and is read later
     * by click handlers, toMoneyList, showOpenSftTipsDialog and the Handler's re-pay case.
     */
    private LetaoHomeVO mHomeVO;

    /**
     * Created the first time showOpenSftTipsDialog runs and never cleared afterwards. Because it
     * is non-null from then on, later loads no longer show the not-opened prompt automatically.
     */
    private CommonDialog mOpenSftTipsDialog;
    private CommonOnlyOneBtnDialog mPerfectStoreTipsDialog;

    /**
     * Text for the complete-store-info dialog, stored before message 1009 is posted so the Handler
     * can read it.
     */
    private String mPerfectStoreTips = "";

    /**
     * Target of the ad channel button. While this is empty, onChannelGGLXClick does nothing.
     */
    private String LaXinUrl;//广告拉新 跳转链接
    // 营销设备
    private HomeBtnVO btn_ylsb = new HomeBtnVO(R.drawable.ic_letao_home_channel_shake_car, "营销\n设备", "ylsb");
    // 新零售
    private HomeBtnVO btn_xls = new HomeBtnVO(R.drawable.ic_letao_home_channel_xls, "新零售", "xls");
    // 会员
    private HomeBtnVO btn_mdhy = new HomeBtnVO(R.drawable.ic_letao_home_channel_xdhy, "会员\n管理", "mdhy");
    // 广告拉新
    private HomeBtnVO btn_gglx = new HomeBtnVO(R.drawable.ic_letao_home_channel_lxxt, "广告\n拉新", "gglx");

    // 学习中心
    private HomeBtnVO btn_xxzx = new HomeBtnVO(R.drawable.ic_letao_home_channel_xxzx, "学习\n中心", "xxzx");

    /**
     * Cleared and refilled from the fixed HomeBtnVO fields on every load. The same button objects
     * are reused, so the grid always ends up with exactly four entries.
     */
    private List<HomeBtnVO> mHomeBtnVOList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set through setOnLetaoHomeFragmentListener. The back tap checks it for null, but
     * onChannelYLSBClick, onChannelMemberClick and handleHomeData call it directly, so it must be
     * set before the first load completes.
     */
    public OnLetaoHomeFragmentListener homeFragmentListener;

    /**
     * Inflates the layout and runs init only while mRootView is null. When the view is created
     * again, the same view is reused without repeating the bindings or the first load. The base
     * class then builds the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_letao_home, null);
            init();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the views and registers this fragment as click, refresh and reload listener. It
     * finishes by starting the first load, with both the loading view and the progress dialog.
     */
    private void init() {
        //标题栏
        tv_btnLeft = (TextView) findViewById(R.id.titlebarCommon_tv_btnLeft);
        findViewById(R.id.titlebarCommon_iv_btnRight).setOnClickListener(this);
        findViewById(R.id.titlebarCommon_iv_scan).setOnClickListener(this);
        tv_btnLeft.setOnClickListener(this);
        rl_notice_content = (RelativeLayout) findViewById(R.id.rl_letao_fragment_home_notice_content);
        tv_notice = (TextView) findViewById(R.id.tv_letao_fragment_home_notice);
        rl_notice_content.setOnClickListener(this);
        findViewById(R.id.ll_fragment_letao_home_bill_detail).setOnClickListener(this);
        //账户明细
        tv_balance = (TextView) findViewById(R.id.tv_letao_home_balance);
        tv_balance_sr = (TextView) findViewById(R.id.tv_letao_home_balance_sr);
        tv_sr_tips = (TextView) findViewById(R.id.tv_letao_home_balance_sr_tips);
        tv_sr_detail = (TextView) findViewById(R.id.tv_letao_home_money_detail);
        tv_sr_detail.setOnClickListener(this);
        tv_sr_tips.setOnClickListener(this);
        sv_content = (PullToRefreshScrollView) findViewById(R.id.sv_fragment_letao_home_content);
        //只允许下拉刷新
        sv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_content.setOnRefreshListener(this);
        //邀请码
        tv_invite_code_scan = (TextView) findViewById(R.id.tv_letao_home_invite_code_scan);
        tv_invite_code_scan.setOnClickListener(this);
        tv_invite_code = (TextView) findViewById(R.id.tv_fragment_home_invite_code);
        findViewById(R.id.tv_fragment_home_invite_code_copy).setOnClickListener(this);
        iv_invite_code = (ImageView) findViewById(R.id.iv_fragment_home_invite_code);
        tv_invite_code_help = (TextView) findViewById(R.id.tv_fragment_home_invite_code_help);
        iv_invite_code.setOnClickListener(this);
        tv_invite_code_help.setOnClickListener(this);
        //渠道按钮
        gv_btn_content = (HeightFixedGridView) findViewById(R.id.gv_letao_home_channel_btn_content);
        //合伙人收益
        lv_hhryg = (HeightFixedListView) findViewById(R.id.lv_fragment_letao_home_hhryg);
        //乐淘课堂
        rela_notice_content = (RelativeLayout) findViewById(R.id.rela_fragment_home_notice_more);
        fv_notice = (FlipTextView) findViewById(R.id.fv_fragment_home_notice_more);
        findViewById(R.id.tv_fragment_home_notice_more).setOnClickListener(this);
        // LoadingView
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
        //如果是退出过登录就让按钮消失
        if (1 == SharePre.getInstance(mContext).getValue("login_code", 0)) {
            tv_btnLeft.setVisibility(View.GONE);
        }

        // Both flags are true, so the first load shows the LoadingView's loading state as well as
        // the progress dialog.
        getCashierDeskIndex(true, true);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            //返回
            case R.id.titlebarCommon_tv_btnLeft:
                if (homeFragmentListener != null) {
                    homeFragmentListener.onLetaoHomeFragmentBack();
                }
                break;
            //扫一扫
            case R.id.titlebarCommon_iv_scan:
                // Uses request code 1005, so a successful scan is routed to storeScanQrCode in
                // onActivityResult.
                intent = new Intent(mContext, ScanCodeActivity.class);
                intent.putExtra("fromtpe", 1);
                startActivityForResult(intent, 1005);
                break;
            //淘口令
            case R.id.titlebarCommon_iv_btnRight:
                // Non-empty clipboard text is sent to the server for parsing. Empty clipboard text
                // opens the result screen straight away with code -100, the same code used for
                // parse and network failures.
                String shearPlateContent = TextsUtil.getShearPlateContent(mContext);
                if (!TextUtils.isEmpty(shearPlateContent)) {
                    getIdentifyingGoods(shearPlateContent);
                } else {
                    handleTklResponse(-100, "");
                }
                break;
            case R.id.ll_fragment_letao_home_bill_detail://账户明细
                if ("1".equals(mIsAssistant)) {
                    ToastUtil.showText(mContext, "暂无权限");
                } else {
                    toMoneyList(1);
                }
                break;
            //乐淘小店未支付
            case R.id.rl_letao_fragment_home_notice_content:
                // AuditStatus "1" means the store is unpaid and gets the pay dialog. Otherwise,
                // only a store_role of "1" shows the audit-reason dialog, whose button opens
                // seller-info editing.
                if ("1".equals(mHomeVO.AuditStatus)) {
                    //未支付
                    boolean dismissable = true;
                    //IsCha30Day 为 1 时不可关闭
                    if ("1".equals(mHomeVO.IsCha30Day)) {
                        // When IsCha30Day is "1" the pay dialog is created with dismissable false,
                        // so it cannot simply be closed.
                        dismissable = false;
                    }
                    new LetaoHomePayDialog(mContext, dismissable).setTitleAndContent(mNoPayDialogTitle, mNoPayDialogContent).setOnClickButtonListener(new LetaoHomePayDialog.OnClickButtonListener() {
                        @Override
                        public void onClickWxPay() {
                            payLetaoXiaoDian("weixin");
                        }

                        @Override
                        public void onClickAliPay() {
                            payLetaoXiaoDian("alipay");
                        }
                    }).show();
                } else {
                    if ("1".equals(SharePre.getInstance(mContext).getValue("store_role", ""))) {
                        //未审核通过
                        new LetaoHomeNoticeDialog(mContext, mHomeVO.AuditReason).setOnClickButtonListener(new LetaoHomeNoticeDialog.OnClickButtonListener() {
                            @Override
                            public void onClickSubmit() {
                                Intent intent = new Intent(mContext, LetaoManageSellerInfoActivity.class);
                                intent.putExtra("seller_info_title", "编辑小店商户");
                                intent.putExtra("seller_info_is_new", false);
                                intent.putExtra("is_old_store", 1);
                                startActivity(intent);
                            }
                        }).show();
                    }
                }
                break;
            case R.id.tv_letao_home_money_detail://提现记录
                if ("1".equals(mIsAssistant)) {
                    ToastUtil.showText(mContext, "暂无权限");
                } else {
                    toMoneyList(2);
                }

                break;
            case R.id.tv_letao_home_balance_sr_tips: //未开通
                if ("1".equals(mIsAssistant)) {
                    ToastUtil.showText(mContext, "暂无权限");
                } else {
                    //未开通
                    if (mHomeVO.applyment_state == 0) {
                        showOpenSftTipsDialog();
                        //审核中
                    } else if (2 == mHomeVO.applyment_state) {
                        ToastUtil.showText(mContext, mHomeVO.wechatpay_text);
                    }
                }

                break;
            case R.id.tv_letao_home_invite_code_scan:
                // Logic 1 offers the pay dialog, this time dismissable. Logic 2 opens the scanner
                // with request 1001, whose result goes to scanningQRCode. Logic 3 does nothing
                // here because the scan view is hidden.
                if (1 == mInvitationCodeLogic) {
                    //扫码购商家，点击跳转购买页面
                    new LetaoHomePayDialog(mContext, true).setTitleAndContent(mNoPayDialogTitle, mNoPayDialogContent).setOnClickButtonListener(new LetaoHomePayDialog.OnClickButtonListener() {
                        @Override
                        public void onClickWxPay() {
                            payLetaoXiaoDian("weixin");
                        }

                        @Override
                        public void onClickAliPay() {
                            payLetaoXiaoDian("alipay");
                        }
                    }).show();
                } else if (2 == mInvitationCodeLogic) {
                    //扫码购商家，点击扫一扫
                    intent = new Intent(mContext, ScanCodeActivity.class);
                    intent.putExtra("fromtpe", 1);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.tv_fragment_home_invite_code_help:
                new LetaoHomeInstrucPop(mContext, mInvitationCodeText).showPopupWindow(view);
                break;
            case R.id.tv_fragment_home_invite_code_copy:
                copyText(tv_invite_code);
                break;
            case R.id.iv_fragment_home_invite_code:
                if (3 == mInvitationCodeLogic || 1 == mInvitationCodeLogic) {
                    if (!TextUtils.isEmpty(mInviteCodeUrl)) {
                        intent = new Intent(mContext, ShowFullScreenImageActivity.class);
                        intent.putExtra("url", mInviteCodeUrl);
                        intent.putExtra("filename", "invitecodeurl");
                        startActivity(intent);
                        // Replaces the default transition with a slide-in from the bottom for the
                        // full-screen image.
                        getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                    }
                } else if (2 == mInvitationCodeLogic) {
                    intent = new Intent(mContext, ScanCodeActivity.class);
                    intent.putExtra("fromtpe", 1);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.tv_fragment_home_notice_more:
                // The notice-list URL is read from the home preferences under "xd_notice" rather
                // than from the response.
                String value = SharePreHome.getHomeInstance(mContext).getValue("xd_notice", "");
                startActivity(new Intent(mContext, LetaoWebSiteActivity.class).putExtra("url", value));
                break;
            default:
                break;
        }
    }

    //跳转提现页面 select_menu 1 账户明细 2 提现记录
    private void toMoneyList(int select_menu) {
        Intent intent = new Intent(mContext, MoneyListActivity.class);
        intent.putExtra("select_menu", select_menu);
        intent.putExtra("open_sft_state", mHomeVO.applyment_state);
        intent.putExtra("open_sft_tips", mHomeVO.wechatpay_text);
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onChannelYLSBClick() {
        // Passes the fixed "200" and an empty URL instead of the values from the response.
        homeFragmentListener.onLetaoHomeFragmentGoShakeCarManage("200", "");
    }

    @Override
    public void onChannelMemberClick() {
        homeFragmentListener.onLetaoHomeFragmentGoMember();
    }

    @Override
    public void onChannelGGLXClick() {//广告拉新
        if (!TextUtils.isEmpty(LaXinUrl)) {
            Intent intent = new Intent(mContext, WebSiteActivity.class);
            intent.putExtra("titlebar_white", 1);
            intent.putExtra("url", LaXinUrl);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(String link) {
        //乐淘小课
        startActivity(new Intent(mContext, LetaoWebSiteActivity.class).putExtra("url", link));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getCashierDeskIndex(false, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * 处理接口返回的 数据
     *
     * @param homeVO
     */
    private void handleHomeData(LetaoHomeVO homeVO) {
        if (homeVO == null) {
            dismissLD();
            mLoadingView.loadFailedsetContent();
            sv_content.onRefreshComplete();
            return;
        }
        // These fields are read from mHomeVO rather than the parameter. In the one non-null call
        // the two are the same object, because onSuccess assigns mHomeVO before calling this
        // method.
        mNoPayDialogTitle = mHomeVO.PromptTtitle;
        mNoPayDialogContent = mHomeVO.PromptContent;

        LaXinUrl = homeVO.LaXinUrl;
        //可提现余额
        mCanBeDrawMoney = homeVO.CanBeDrawMoney;
        tv_balance.setText("" + mCanBeDrawMoney);
        //邀请码
        mInviteCodeUrl = mHomeVO.InviteCodeImg;
        tv_invite_code.setText("" + mHomeVO.InviteCode);
        ImageLoader.getInstance().displayImage(mInviteCodeUrl, iv_invite_code, Constants.options);
        mInvitationCodeLogic = homeVO.InvitationCodeLogic;
        mInvitationCodeText = homeVO.InvitationCodeText;
        // Example: logic 2 leaves only the scan entry visible and hides the help icon.
        if (1 == mInvitationCodeLogic) {
            tv_invite_code_scan.setVisibility(View.VISIBLE);
            tv_invite_code_help.setVisibility(View.VISIBLE);
        } else if (2 == mInvitationCodeLogic) {
            tv_invite_code_scan.setVisibility(View.VISIBLE);
            tv_invite_code_help.setVisibility(View.GONE);
        } else if (3 == mInvitationCodeLogic) {
            tv_invite_code_scan.setVisibility(View.GONE);
            tv_invite_code_help.setVisibility(View.GONE);
        }
        //渠道按钮
        mIsShowKidRideModule = homeVO.IsShowKidRideModule;
        // The parent is told the module flag and device-description image URL on every successful
        // load, before the grid is rebuilt.
        homeFragmentListener.onLetaoHomeFragmentGoShakeCarManage(mIsShowKidRideModule, homeVO.DeviceDescriptionImgUrl);
        // Clearing first stops buttons from piling up over repeated reloads.
        if (mHomeBtnVOList.size() > 0) {
            mHomeBtnVOList.clear();
        }
        // Example: "1" gives ylsb, xls, mdhy, gglx. "0", an empty value or null gives xls, mdhy,
        // gglx, xxzx.
        if (!TextUtils.isEmpty(mIsShowKidRideModule) && "1".equals(mIsShowKidRideModule)) {
            //有摇一摇权限 加入营销系列
            mHomeBtnVOList.add(btn_ylsb);
            mHomeBtnVOList.add(btn_xls);
            mHomeBtnVOList.add(btn_mdhy);
            mHomeBtnVOList.add(btn_gglx);
        } else {
            //没有摇一摇权限 不加营销系列
            mHomeBtnVOList.add(btn_xls);
            mHomeBtnVOList.add(btn_mdhy);
            mHomeBtnVOList.add(btn_gglx);
            mHomeBtnVOList.add(btn_xxzx);
        }

        mHomeBtnAdapter = new LetaoHomeBtnAdapter(mContext, mHomeBtnVOList);
        mHomeBtnAdapter.setOnItemListener(this);
        gv_btn_content.setAdapter(mHomeBtnAdapter);
        //乐淘魔法课堂
        if (homeVO.ListNotice != null && homeVO.ListNotice.size() > 0) {
            rela_notice_content.setVisibility(View.VISIBLE);
            fv_notice.setData(homeVO.ListNotice, this, rela_notice_content);
        } else {
            rela_notice_content.setVisibility(View.GONE);
        }
        //合伙人收益
        List<LetaoHomeVO.IncomeBean> stat = homeVO.stat;
        if (stat != null && stat.size() > 0) {
            mIncomeAdapter = new LetaoHomeIncomeAdapter(mContext, stat);
            lv_hhryg.setAdapter(mIncomeAdapter);
        }

        //是否弹出地址编辑框
        if (!TextUtils.isEmpty(homeVO.isShowStoreLocationWindow) && "1".equals(homeVO.isShowStoreLocationWindow)) {
            //弹出门店地址填写
            mHandler.sendEmptyMessage(HANDLER_WHAT_SHOW_ADD_LOCATION_ADDRESS);
        }
        //弹出扫一扫滚屏提示
        if (TextUtils.isEmpty(SharePreHome.getHomeInstance(mContext).getValue("scan_guide", ""))) {
            mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_SHOW_SCAN_GUIDE_POPUPWINDOW, 600);
        }

        // 是否是 助理
        if (!TextUtils.isEmpty(homeVO.isAssistant)) {
            mIsAssistant = homeVO.isAssistant;
        }
        // Written on every load, so other screens reading "is_assistant" see the current value, or
        // the previous one if the response had none.
        SharePre.getInstance(mContext).setValue("is_assistant", mIsAssistant);
        //1 已开通 其余状态按未开通显示
        if (1 == homeVO.applyment_state) {
            //累计收入 已开通
            tv_balance_sr.setText("" + homeVO.account_balance);
            tv_balance_sr.setVisibility(View.VISIBLE);
            tv_sr_detail.setVisibility(View.VISIBLE);
            tv_sr_tips.setVisibility(View.GONE);
        } else {
            tv_sr_tips.setText("未开通");
            tv_balance_sr.setVisibility(View.GONE);
            tv_sr_detail.setVisibility(View.GONE);
            tv_sr_tips.setVisibility(View.VISIBLE);
            //是否开通 显示开通说明 0 未开通 2 审核中
            if (!TextUtils.isEmpty(mHomeVO.wechatpay_text) && mOpenSftTipsDialog == null && !"1".equals(mIsAssistant) && homeVO.applyment_state == 0) {
                //提示未开通
                mHandler.sendEmptyMessage(HANDLER_WHAT_SHOW_OPEN_SFT_TIPS_DIALOG);
            }
        }
        //是否完善小店资料
        if (!TextUtils.isEmpty(homeVO.letaostore_text)) {
            mPerfectStoreTips = homeVO.letaostore_text;
            mHandler.sendEmptyMessage(HANDLER_WHAT_SHOW_PERFECT_STORE_TIPS);
        }

        // The refresh, the loading view and the progress dialog are closed only after all views
        // are filled.
        sv_content.onRefreshComplete();
        mLoadingView.loadSuccess();
        dismissLD();
    }

    /**
     * 未开通提示
     */
    private void showOpenSftTipsDialog() {
        mOpenSftTipsDialog = new CommonDialog(mContext);
        mOpenSftTipsDialog.setTitle("完善信息");
        mOpenSftTipsDialog.setContent(mHomeVO.wechatpay_text);
        mOpenSftTipsDialog.setButtonText("去完善信息", "稍后去完善");
        mOpenSftTipsDialog.setLittleStoreTheme(); //设置小店主题
        mOpenSftTipsDialog.setContentGravityLeft();
        mOpenSftTipsDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                //去开通
                startActivityForResult(new Intent(mContext, AddSftActivity.class), 1003);
            }

            @Override
            public void onClickButtonRight() {

            }
        }).show();
    }


    /**
     * isload switches on the LoadingView's loading state and showLD the progress dialog. Callers
     * use (true,true) for the first load, pay success and reload, (false,false) for pull-down and
     * result 1003, (false,true) for result 1004, and (true,false) after a successful QR scan.
     */
    private void getCashierDeskIndex(final boolean isload, final boolean showLD) {
        // The nonce is a single digit from 0 to 9.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        // The timestamp is the local time as a 14-digit yyyyMMddHHmmss string. The same value goes
        // into both the signed text and the b_timestamp body field.
        String b_timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        // Pieces are appended in the order SortUtil.listSort returns, not the order they were
        // added, and each key is written as key_value followed by '&'.
        list = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Drops the final '&'. For example, a text ending in "b_nonce_7&" ends in "b_nonce_7". The
        // list always has seven keys, so the text is never empty when it is cut.
        String a = sb.toString().substring(0, sb.toString().length() - 1);

        // Only the token, timestamp, nonce and sign are added as body fields here. The app id,
        // version, device id and key appear only inside the signed text.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        rp.addBodyParameter("b_timestamp", b_timestamp);
        rp.addBodyParameter("b_nonce", b_nonce);
        rp.addBodyParameter("b_sign", MD5Util.MD5(a));

        HttpClientUtils.getCashierDeskIndex(mContext, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // onStart applies the two flags, so a silent reload shows neither indicator.
                if (showLD) {
                    showLD();
                }
                if (isload) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The response is passed to LoginOutUtil before its data is parsed.
                    LoginOutUtil.responseCodeHandle(mContext, response, 2);
                    // mHomeVO is replaced before handleHomeData runs, and the notice and pay
                    // checks below read this new object.
                    mHomeVO = JSON.parseObject(response.data, LetaoHomeVO.class);
                    handleHomeData(mHomeVO);
                    // A non-empty ImportantNotice shows the notice bar. If IsCha30Day is also "1",
                    // a pay dialog that cannot be dismissed opens right after every such load.
                    if (!TextUtils.isEmpty(mHomeVO.ImportantNotice)) {
                        rl_notice_content.setVisibility(View.VISIBLE);
                        tv_notice.setText(mHomeVO.ImportantNotice);
                        if ("1".equals(mHomeVO.IsCha30Day)) {
                            //未支付
                            new LetaoHomePayDialog(mContext, false).setTitleAndContent(mNoPayDialogTitle, mNoPayDialogContent).setOnClickButtonListener(new LetaoHomePayDialog.OnClickButtonListener() {
                                @Override
                                public void onClickWxPay() {
                                    payLetaoXiaoDian("weixin");
                                }

                                @Override
                                public void onClickAliPay() {
                                    payLetaoXiaoDian("alipay");
                                }
                            }).show();
                        }
                    } else {
                        rl_notice_content.setVisibility(View.GONE);
                    }
                    // Every request below saves a new token_id the same way, so the next signed
                    // request uses the latest token.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleHomeData(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleHomeData(null);
            }
        });
    }

    /**
     * Trims the text before copying, and empty text gives the failure toast. Devices newer than
     * Honeycomb use the content ClipboardManager with a ClipData; older ones use the text
     * ClipboardManager.
     */
    private void copyText(TextView textView) {
        String string = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(string)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("copy", string));
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(string);
            }

            ToastUtil.showText(mContext, "复制成功");
        } else {
            ToastUtil.showText(mContext, "复制失败");
        }
    }


    /**
     * pay_name is both signed and sent as pay_method. On response code 0, "weixin" leads to pay
     * type 3 and "alipay" to pay type 1. Any other code toasts the server message.
     */
    private void payLetaoXiaoDian(final String pay_name) {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("pay_method");
        // This is the same signing scheme as the home-page load, with the additional key
        // pay_method.
        list = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("pay_method")) {
                sb.append("pay_method_" + pay_name + "&");
            }
        }

        String a = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams rp = new RequestParams();
        rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        rp.addBodyParameter("b_timestamp", b_timestamp);
        rp.addBodyParameter("b_nonce", b_nonce);
        rp.addBodyParameter("b_sign", MD5Util.MD5(a));
        rp.addBodyParameter("pay_method", pay_name);
        HttpClientUtils.payLetaoXiaoDian(mContext, rp, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so a parse error only adds the
                // network-error toast.
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.code == 0) {
                        PayInfo payInfo = JSON.parseObject(response.data, PayInfo.class);
                        if ("weixin".equals(pay_name)) {
                            pay(payInfo, 3);
                        } else if ("alipay".equals(pay_name)) {
                            pay(payInfo, 1);
                        }
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常");
            }
        });
    }

    //调用支付 payType 3 微信 1 支付宝
    private void pay(PayInfo payInfo, int payType) {
        Payment payment = null;
        if (payType == 3) {
            payment = getPayment(3);
        } else if (payType == 1) {
            payment = getPayment(1);
        }
        PaymentManager.getInstance().invokePay(payment, payInfo, new PaymentManager.PaymentResultListener() {
            @Override
            public void onPaySuccess(PayInfo payInfo) {
                ToastUtil.showText(mContext, "支付成功");

                // Posting the message hands the reload to mHandler instead of running it inside
                // the payment callback.
                mHandler.sendEmptyMessage(HANDLER_WHAT_REFRESH_HOME_PAGE_ONLY_NETWORK);
            }

            @Override
            public void onPayFail(PayInfo payInfo, int resultCode, String msg) {
                ToastUtil.showText(mContext, msg);

                // The pay dialog opens again only if the last response still had ImportantNotice
                // set and IsCha30Day "1".
                mHandler.sendEmptyMessage(HANDLER_WHAT_SHOW_NO_PAY_DIALOG);
            }
        });
    }

    //获取支付方式
    private Payment getPayment(int payType) {
        Payment payment = null;
        switch (payType) {
            case 3: //微信
                payment = new WXPay();
                break;
            case 1: //支付宝
                payment = new Alipay();
                break;
        }
        if (payment != null) {
            payment.setActivity(getActivity());
        }

        return payment;
    }

    /**
     * Only RESULT_OK results are handled. These request codes are separate from the Handler
     * message codes, even where the numbers coincide, such as 1001.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    // The scanner returns its decoded text in the "content" extra.
                    String code = data.getStringExtra("content");
                    scanningQRCode(code);
                    break;
                case 1003:
                    getCashierDeskIndex(false, false);
                    break;
                case 1004://完善小店资料返回
                    // Returning from the complete-store-info screen reloads with the progress
                    // dialog but without the LoadingView state.
                    getCashierDeskIndex(false, true);
                    break;
                case 1005://扫一扫
                    String qrCode = data.getStringExtra("content");
                    storeScanQrCode(qrCode);

                    break;
                default:
                    break;
            }
        }
    }


    //扫描二维码
    private void scanningQRCode(String code) {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);


        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("code");

        list = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("code")) {
                sb.append("code_" + code + "&");
            }
        }

        String a = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams rp = new RequestParams();
        rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        rp.addBodyParameter("b_timestamp", b_timestamp);
        rp.addBodyParameter("b_nonce", b_nonce);
        rp.addBodyParameter("b_sign", MD5Util.MD5(a));
        rp.addBodyParameter("code", code);

        HttpClientUtils.scanningQRCode(mContext, rp, new RequestCallBack<String>() {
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
                    if (response.code == 0) {
                        getCashierDeskIndex(true, false);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * 淘口令解析
     *
     * @param content
     */
    private void getIdentifyingGoods(final String content) {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("InputContent");
        list.add("RecognitionType");
        list = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("InputContent")) {
                sb.append("InputContent_" + content + "&");
            } else if (str.equals("RecognitionType")) {
                sb.append("RecognitionType_1&");
            }
        }
        String a = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        rp.addBodyParameter("b_timestamp", b_timestamp);
        rp.addBodyParameter("b_nonce", b_nonce);
        rp.addBodyParameter("b_sign", MD5Util.MD5(a));
        rp.addBodyParameter("InputContent", content);
        rp.addBodyParameter("RecognitionType", "1");

        HttpClientUtils.getIdentifyingGood(mContext, rp, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    //解析淘口令
                    handleTklResponse(response.code, response.data);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    //解析淘口令
                    handleTklResponse(-100, "");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                //解析淘口令
                handleTklResponse(-100, "");
            }
        });
    }

    /**
     * Always opens TaoKouLingActivity, whatever the outcome, passing the code and raw data so that
     * screen can show the result or the failure. The bottom slide-in replaces the default
     * transition.
     */
    private void handleTklResponse(int code, String data) {
        Intent intent = new Intent(mContext, TaoKouLingActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("taokouling", data);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
    }

    /**
     * Wraps the scanned code in a LetaoCouponParameterVO and serializes it once, so the signed
     * text and the JsonModelStr field carry the same JSON string.
     */
    private void storeScanQrCode(String qrCode) {

        LetaoCouponParameterVO parameterVO = new LetaoCouponParameterVO();
        parameterVO.QrCode = qrCode;
        String json = JSON.toJSONString(parameterVO);

        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);


        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("JsonModelStr");

        list = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("JsonModelStr")) {
                sb.append("JsonModelStr_" + json + "&");
            }

        }

        String a = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams rp = new RequestParams();
        rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        rp.addBodyParameter("b_timestamp", b_timestamp);
        rp.addBodyParameter("b_nonce", b_nonce);
        rp.addBodyParameter("b_sign", MD5Util.MD5(a));
        rp.addBodyParameter("JsonModelStr", json);

        HttpClientUtils.storeScanQrCode(mContext, rp, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.code == 0) {
                        // The data is parsed into LetaoCouponAddIntegralVO and serialized again,
                        // then passed to the add-points screen as the "info" extra.
                        LetaoCouponAddIntegralVO parseObject = JSON.parseObject(response.data, LetaoCouponAddIntegralVO.class);
                        Intent intent = new Intent(mContext, LetaoCouponAddIntegralActivity.class);
                        intent.putExtra("info", JSON.toJSONString(parseObject));
                        startActivity(intent);
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });

    }

    /**
     * Must be called before the first load finishes, because handleHomeData calls the listener
     * without a null check.
     */
    public void setOnLetaoHomeFragmentListener(OnLetaoHomeFragmentListener fragmentListener) {
        this.homeFragmentListener = fragmentListener;
    }


    /**
     * Callbacks to the host screen: going back, opening member management, and the
     * marketing-device module with its visibility flag and description image URL.
     */
    public interface OnLetaoHomeFragmentListener {

        void onLetaoHomeFragmentBack();

        void onLetaoHomeFragmentGoMember();

        void onLetaoHomeFragmentGoShakeCarManage(String isShowKidRideModule, String deviceDescriptionImgUrl);
    }



    /**
     * The 'what' codes for mHandler. Each one defers a refresh or a dialog until the current
     * callback has returned.
     */
    private static final int HANDLER_WHAT_REFRESH_HOME_PAGE_ONLY_NETWORK = 1001; // 支付成功 刷新首页
    private static final int HANDLER_WHAT_SHOW_NO_PAY_DIALOG = 1002; // 支付失败 再次弹出支付框
    private static final int HANDLER_WHAT_SHOW_ADD_LOCATION_ADDRESS = 1006; // 弹出门店地址填写
    private static final int HANDLER_WHAT_SHOW_SCAN_GUIDE_POPUPWINDOW = 1007; // 弹出扫一扫指引
    private static final int HANDLER_WHAT_SHOW_OPEN_SFT_TIPS_DIALOG = 1008; // 弹出开通特约商户提示
    private static final int HANDLER_WHAT_SHOW_PERFECT_STORE_TIPS = 1009; // 弹出完善店铺资料提示
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the fragment. Dialogs posted here open after handleHomeData has finished
     * updating the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_WHAT_SHOW_SCAN_GUIDE_POPUPWINDOW:
                    // The flag is stored before the guide is built, so later loads do not schedule
                    // it again.
                    SharePreHome.getHomeInstance(mContext).setValue("scan_guide", "1");
                    new LetaoHomeScanGuidePop(mContext, null);
                    break;
                case HANDLER_WHAT_SHOW_ADD_LOCATION_ADDRESS:
                    // Request code 1003 triggers a silent reload once the address form returns
                    // RESULT_OK.
                    startActivityForResultWithBottom(new Intent(getContext(), AddLocationAddressDialog.class), 1003);
                    break;
                case HANDLER_WHAT_REFRESH_HOME_PAGE_ONLY_NETWORK:
                    // The notice bar is hidden first, and the reload shows it again only if the
                    // new ImportantNotice is still non-empty.
                    rl_notice_content.setVisibility(View.GONE);
                    getCashierDeskIndex(true, true);
                    break;
                case HANDLER_WHAT_SHOW_NO_PAY_DIALOG:
                    //仍未支付 再次弹出支付框
                    try {
                        if (!TextUtils.isEmpty(mHomeVO.ImportantNotice)) {
                            if ("1".equals(mHomeVO.IsCha30Day)) {
                                //未支付
                                new LetaoHomePayDialog(mContext, false).setTitleAndContent(mNoPayDialogTitle, mNoPayDialogContent).setOnClickButtonListener(new LetaoHomePayDialog.OnClickButtonListener() {
                                    @Override
                                    public void onClickWxPay() {
                                        payLetaoXiaoDian("weixin");
                                    }

                                    @Override
                                    public void onClickAliPay() {
                                        payLetaoXiaoDian("alipay");
                                    }
                                }).show();
                            }
                        }

                    } catch (Exception e) {
                    }

                    break;
                case HANDLER_WHAT_SHOW_OPEN_SFT_TIPS_DIALOG:
                    showOpenSftTipsDialog();
                    break;
                case HANDLER_WHAT_SHOW_PERFECT_STORE_TIPS:
                    // Its button opens seller-info completion with request 1004, whose result
                    // reloads the page with the progress dialog.
                    mPerfectStoreTipsDialog = new CommonOnlyOneBtnDialog(mContext, 2, false);
                    mPerfectStoreTipsDialog.setTitleGone().setContent(mPerfectStoreTips).setButtonText("去完善资料");
                    mPerfectStoreTipsDialog.setOnClickButtonListener(new CommonOnlyOneBtnDialog.OnClickButtonListener() {
                        @Override
                        public void onClickBtn() {
                            Intent intent = new Intent(mContext, LetaoManageSellerInfoActivity.class);
                            intent.putExtra("seller_info_title", "完善小店资料");
                            intent.putExtra("seller_info_is_new", false);
                            intent.putExtra("from_type", 1);
                            startActivityForResult(intent, 1004);
                        }
                    }).show();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by every request to draw its one-digit nonce.
     */
    private Random random = new Random();
    /**
     * Shared formatter that produces the 14-digit yyyyMMddHHmmss timestamp used in every signed
     * request.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    public void onClickReload() {
        getCashierDeskIndex(true, true);
    }
}
