/*
 * Shows a paged, pull-to-refresh list of orders, filtered by six status tabs, optional
 * sub-filters, a search key and a page number, and lets the user act on each row. Every server
 * call builds its request the same way: it collects parameter names, orders them with
 * SortUtil.listSort, joins name_value pairs with '&', hashes the result with MD5Util into b_sign,
 * posts through an HTTP helper and then stores any token_id the server returns. The filter state
 * lives in fields that getMsOrderList reads when it runs, so callers must set those fields before
 * calling it. Row buttons open dialogs whose callbacks start further requests: pickup-code checks,
 * re-sent codes, SMS top-up with payment, and logistics entry with company lookup and barcode
 * scanning.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.home.adapter.MsOrderManageAdapter;
import cn.cylelia.manager.letao_module.home.bean.MsOrderGetPackageGoodsVO;
import cn.cylelia.manager.letao_module.home.bean.MsOrderManageVO;
import cn.cylelia.manager.letao_module.home.view.ExpressDeliveryMessageDialog;
import cn.cylelia.manager.letao_module.home.view.GroupOrderDetailPop;
import cn.cylelia.manager.letao_module.home.view.GroupSuccessDialog;
import cn.cylelia.manager.letao_module.home.view.MsOrderGetPackageDialog;
import cn.cylelia.manager.letao_module.home.view.MsOrderManageBottomPop;
import cn.cylelia.manager.letao_module.main.bean.LetaoMyVO;
import cn.cylelia.manager.letao_module.member.view.LetaoAddNoticeDialog;
import cn.cylelia.manager.letao_module.member.view.LetaoRechargeSmsDialog;
import cn.cylelia.manager.letao_module.my.bean.LetaoSMSManageVO;
import cn.cylelia.manager.module.couriermanager.ui.ScanCodeActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.linkagePicker.view.SinglePicker;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 秒杀订单管理
 */
public class MsOrderManageActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2, MsOrderManageAdapter.OnAdapterClickListener {
    /**
     * Container of the search box. It stays hidden until the first tap on the right title button
     * makes it visible.
     */
    private RelativeLayout rela_et_content;
    private EditText et_content;//搜索内容
    private TextView tv_menu_one;//拼团中
    private TextView tv_menu_two;//待取货
    private TextView tv_menu_three;//成功
    private TextView tv_menu_four;//失败
    private TextView tv_menu_five;//待发货
    private TextView tv_menu_six;//待收货
    private RelativeLayout rl_second_state;//显示与隐藏状态
    private LinearLayout ll_success_type;//显示与隐藏状态
    private TextView tv_order_status;//状态
    private TextView tv_order_type;//类别
    private TextView tv_order_success_type;//类别

    /**
     * Order list. Pulling down reloads page 1 and pulling up requests the next page, through the
     * OnRefreshListener2 callbacks below.
     */
    private PullToRefreshListView lv_content;
    private LoadingView mLoadingView;

    /**
     * A new adapter is built on every first-page load, so it always gets the tab status that was
     * current when that page arrived.
     */
    private MsOrderManageAdapter mAdpater;

    /**
     * Sent as searchKey on each list request. It changes only when the search button is tapped or
     * the delete icon clears it, not while the user types.
     */
    private String mSearchContent = "";
    /**
     * Tab status sent as orderStatu. The starting value "3" matches tv_menu_one, which initView
     * marks as selected. The tab click handlers set "1", "2", "4", "11" or "12".
     */
    private String mOrderStatu = "3";
    /**
     * Sub-status sent as substatu. Only the status popup changes it, and that popup is reachable
     * only while the "1" tab shows rl_second_state. setSelectMenu resets it to "0" on every tab
     * change.
     */
    private String mSubstatu = "0";
    /**
     * Order type sent as type. It is shared by the type popup and the success-type popup, so
     * whichever popup was used last decides its value.
     */
    private String mType = "0";
    /**
     * 1-based page index sent as pageIndex. A value of 1 tells handleResponse to replace the list,
     * and any higher value tells it to append.
     */
    private int mStartNum = 1;
    /**
     * Status code passed to GroupOrderDetailPop. OnItemBtnClick sets it just before opening the
     * popup.
     */
    private String mGroupOrderDetailStatu = "";

    /**
     * Rows shown by the adapter. A first page replaces this reference, later pages are appended to
     * it in place, and operateDeliveryCode patches rows in it by OrderCode.
     */
    private List<MsOrderManageVO> mBeans = new ArrayList<MsOrderManageVO>();

    /**
     * Switches the right title button between two roles. The first tap reveals the search box, and
     * every later tap runs a search. Nothing sets it back to false.
     */
    private boolean mSearchVis = false;
    private MsOrderManageBottomPop manageBottomPop;
    private String mOptionStatusMes = "全部";
    private String mTypeMes = "全部";

    /**
     * Kept as a field so the company picker, the barcode scan result and a successful send can all
     * reach the open logistics dialog.
     */
    private ExpressDeliveryMessageDialog messageDialog;
    /**
     * Tracking number and company name pre-filled into the logistics dialog. They are loaded from
     * the tapped row and then overwritten by typing, scanning or picking.
     */
    private String mExpressDeliveryNumber = "";
    private String mExpressDeliveryCompany = "";
    /**
     * Company code that sendGoodsExpressMessage actually sends. It comes from the row's
     * LogisticsCompanyKey or from the company picker's Value.
     */
    private String mExpressDeliveryCompanyCode = "";

    private MsOrderManageBottomPop orderManagePop;

    /**
     * Handles the four sub-status choices. Each choice sets mSubstatu and the label, returns to
     * page 1 and reloads without the full-screen loading view. Dismissing the popup clears the
     * selected look that onClick set.
     */
    private MsOrderManageBottomPop.OnPopClickListener mOrderManageBottomListener = new MsOrderManageBottomPop.OnPopClickListener() {

        @Override
        public void onDismiss() {
            tv_order_status.setSelected(false);
        }

        @Override
        public void onBottomMenuTwo() {
            mSubstatu = "1";
            mOptionStatusMes = "待取订单";
            tv_order_status.setText(mOptionStatusMes);
            mStartNum = 1;
            getMsOrderList(false);
        }

        @Override
        public void onBottomMenuThree() {
            mSubstatu = "2";
            mOptionStatusMes = "待送订单";
            tv_order_status.setText(mOptionStatusMes);
            mStartNum = 1;
            getMsOrderList(false);
        }

        @Override
        public void onBottomMenuOne() {
            mSubstatu = "0";
            mOptionStatusMes = "全部";
            tv_order_status.setText(mOptionStatusMes);
            mStartNum = 1;
            getMsOrderList(false);
        }

        // The fourth choice, shown only in this popup, maps to sub-status "3".
        @Override
        public void onBottomMenuFour() {
            mOptionStatusMes = "超时未提货";
            tv_order_status.setText(mOptionStatusMes);
            mSubstatu = "3";
            mStartNum = 1;
            getMsOrderList(false);
        }
    };

    /**
     * Type filter for the general type popup. Only three choices exist: onClick hides the fourth
     * slot with setShowNumber(..., false) and an empty label, so onBottomMenuFour does nothing.
     */
    private MsOrderManageBottomPop.OnPopClickListener mOrderManageTypeListener = new MsOrderManageBottomPop.OnPopClickListener() {

        @Override
        public void onDismiss() {
            tv_order_type.setSelected(false);
        }

        // Each choice writes mType and mTypeMes, then reloads page 1. Only tv_order_type is
        // relabelled here, even though tv_order_success_type shares the same fields.
        @Override
        public void onBottomMenuTwo() {
            mType = "1";
            mTypeMes = "秒杀订单";
            tv_order_type.setText(mTypeMes);
            mStartNum = 1;
            getMsOrderList(false);
        }

        @Override
        public void onBottomMenuThree() {
            mType = "2";
            mTypeMes = "团购订单";
            tv_order_type.setText(mTypeMes);
            mStartNum = 1;
            getMsOrderList(false);
        }

        @Override
        public void onBottomMenuOne() {
            mType = "0";
            mTypeMes = "全部";
            tv_order_type.setText(mTypeMes);
            mStartNum = 1;
            getMsOrderList(false);
        }

        @Override
        public void onBottomMenuFour() {

        }
    };

    // 订单成功类型
    private MsOrderManageBottomPop.OnPopClickListener mOrderManageSuccessTypeListener = new MsOrderManageBottomPop.OnPopClickListener() {

        @Override
        public void onDismiss() {
            tv_order_success_type.setSelected(false);
        }

        @Override
        public void onBottomMenuTwo() {
            mType = "1";
            mTypeMes = "秒杀订单";
            tv_order_success_type.setText(mTypeMes);
            mStartNum = 1;
            getMsOrderList(false);
        }

        @Override
        public void onBottomMenuThree() {
            mType = "2";
            mTypeMes = "团购订单";
            tv_order_success_type.setText(mTypeMes);
            mStartNum = 1;
            getMsOrderList(false);
        }

        @Override
        public void onBottomMenuOne() {
            mType = "0";
            mTypeMes = "全部";
            tv_order_success_type.setText(mTypeMes);
            mStartNum = 1;
            getMsOrderList(false);
        }

        @Override
        public void onBottomMenuFour() {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_ms_order_manage);

        initView();
    }

    private void initView() {
        // Left title button closes the screen and the right one drives search, both through
        // onClick.
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("管理订单");
        findViewById(R.id.titlebarCommon_tv_btnRight).setOnClickListener(this);

        rela_et_content = (RelativeLayout) findViewById(R.id.rela_titlebar_et_content);

        et_content = (EditText) findViewById(R.id.et_titlebar_content);
        findViewById(R.id.iv_titlebar_delete).setOnClickListener(this);

        tv_menu_one = (TextView) findViewById(R.id.tv_good_manage_grouping);
        tv_menu_two = (TextView) findViewById(R.id.tv_good_manage_take_pick);
        tv_menu_three = (TextView) findViewById(R.id.tv_good_manage_success);
        tv_menu_four = (TextView) findViewById(R.id.tv_good_manage_failed);
        tv_menu_five = (TextView) findViewById(R.id.tv_good_manage_send_goods);
        tv_menu_six = (TextView) findViewById(R.id.tv_good_manage_take_goods);

        tv_menu_one.setOnClickListener(this);
        tv_menu_two.setOnClickListener(this);
        tv_menu_three.setOnClickListener(this);
        tv_menu_four.setOnClickListener(this);
        tv_menu_five.setOnClickListener(this);
        tv_menu_six.setOnClickListener(this);

        rl_second_state = (RelativeLayout) findViewById(R.id.ll_ms_order_manage_second_state);
        ll_success_type = (LinearLayout) findViewById(R.id.ll_ms_order_manage_order_success_type);

        tv_order_status = (TextView) findViewById(R.id.tv_ms_order_manage_order_status);
        tv_order_type = (TextView) findViewById(R.id.tv_ms_order_manage_order_type);
        tv_order_success_type = (TextView) findViewById(R.id.tv_ms_order_manage_order_success_type);

        tv_order_status.setOnClickListener(this);
        tv_order_type.setOnClickListener(this);
        tv_order_success_type.setOnClickListener(this);

        lv_content = (PullToRefreshListView) findViewById(R.id.lv_good_manage_content);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page), which map to
        // onPullDownToRefresh and onPullUpToRefresh.
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        // LoadingView calls onClickReload when the user retries after a failed or empty first
        // page.
        mLoadingView.setLoadCallback(this);

        // Sets up the starting tab by hand without calling setSelectMenu, which would reset
        // filters and send a second request. The first request passes true so the full-screen
        // loading view shows.
        tv_menu_one.setSelected(true);
        showOrHideSecondState(mOrderStatu);
        getMsOrderList(true);
    }

    /**
     * Single click handler for the title bar, the six tabs and the three filter labels. Each tab
     * only sets mOrderStatu; setSelectMenu then resets the filters and reloads, and
     * showOrHideSecondState picks which filter bar is visible.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                hideSoftInputFromWindow();
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight:
                // Second and later taps: the trimmed text becomes mSearchContent and page 1 is
                // reloaded with it.
                if (mSearchVis) {
                    hideSoftInputFromWindow();
                    mSearchContent = et_content.getText().toString().trim();
                    mStartNum = 1;
                    getMsOrderList(false);
                } else {
                    // First tap: reveals the search box, gives it focus and opens the soft
                    // keyboard, without sending a request.
                    mSearchVis = true;
                    rela_et_content.setVisibility(View.VISIBLE);
                    et_content.setFocusable(true);
                    et_content.setFocusableInTouchMode(true);
                    et_content.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_content, 0);
                }
                break;
            // Clears both the box and the stored key, then reloads page 1 with an empty searchKey.
            case R.id.iv_titlebar_delete:
                et_content.setText("");
                mSearchContent = "";
                mStartNum = 1;
                getMsOrderList(false);
                break;
            // Each tab sets its status code and calls setSelectMenu before showOrHideSecondState.
            // setSelectMenu starts the reload and showOrHideSecondState only toggles visibility,
            // so the two calls can be swapped without effect.
            case R.id.tv_good_manage_grouping:
                mOrderStatu = "3";
                setSelectMenu();
                showOrHideSecondState(mOrderStatu);
                break;
            case R.id.tv_good_manage_take_pick:
                mOrderStatu = "1";
                setSelectMenu();
                showOrHideSecondState(mOrderStatu);
                break;
            case R.id.tv_good_manage_success:
                mOrderStatu = "2";
                setSelectMenu();
                showOrHideSecondState(mOrderStatu);
                break;
            case R.id.tv_good_manage_failed:
                mOrderStatu = "4";
                setSelectMenu();
                showOrHideSecondState(mOrderStatu);
                break;
            case R.id.tv_good_manage_send_goods:
                mOrderStatu = "11";
                setSelectMenu();
                showOrHideSecondState(mOrderStatu);
                break;
            case R.id.tv_good_manage_take_goods:
                mOrderStatu = "12";
                setSelectMenu();
                showOrHideSecondState(mOrderStatu);
                break;
            // A new popup is built on each tap. Its label is marked selected here, and the
            // listener's onDismiss unmarks it.
            case R.id.tv_ms_order_manage_order_status:
                manageBottomPop = new MsOrderManageBottomPop(MsOrderManageActivity.this, mOrderManageBottomListener);
                manageBottomPop.setShowNumber(true, true, true, true);
                manageBottomPop.setPopText("全部", "待取订单", "待送订单", "超时未提货");
                manageBottomPop.showPopupWindow(view);
                tv_order_status.setSelected(true);
                break;
            // Both type popups are stored in orderManagePop. Only three choices show because the
            // fourth flag is false and its text is empty.
            case R.id.tv_ms_order_manage_order_success_type:
                orderManagePop = new MsOrderManageBottomPop(MsOrderManageActivity.this, mOrderManageSuccessTypeListener);
                orderManagePop.setShowNumber(true, true, true, false);
                orderManagePop.setPopText("全部", "秒杀订单", "团购订单", "");
                orderManagePop.showPopupWindow(view);
                tv_order_success_type.setSelected(true);
                break;
            case R.id.tv_ms_order_manage_order_type:
                orderManagePop = new MsOrderManageBottomPop(MsOrderManageActivity.this, mOrderManageTypeListener);
                orderManagePop.setShowNumber(true, true, true, false);
                orderManagePop.setPopText("全部", "秒杀订单", "团购订单", "");
                orderManagePop.showPopupWindow(view);
                tv_order_type.setSelected(true);
                break;
        }
    }

    /**
     * Routes a row button by its type string. For "info", status "3" opens the group detail with
     * "6" and status "4" with "7"; any other status does nothing. "code" passes an empty search
     * text, so the pickup dialog is not pre-filled.
     */
    @Override
    public void OnItemBtnClick(String type, MsOrderManageVO vo, String status) {
        if ("info".equals(type)) {
            if ("3".equals(status)) {
                mGroupOrderDetailStatu = "6";
                new GroupOrderDetailPop(MsOrderManageActivity.this, vo.ProductCode, mGroupOrderDetailStatu);
            } else if ("4".equals(status)) {
                mGroupOrderDetailStatu = "7";
                new GroupOrderDetailPop(MsOrderManageActivity.this, vo.ProductCode, mGroupOrderDetailStatu);
            }
        } else if ("success".equals(type)) {//强制成团
            compulsoryGroup(vo.ProductCode);
        } else if ("recode".equals(type)) {//重发提货码
            setRepeatDeliveryCodeDialog(vo.OrderCode);
        } else if ("code".equals(type)) {
            getPackageDialogRequest(vo.OrderCode, "");
        } else if ("delivergoods".equals(type)) {//发货
            mExpressDeliveryNumber = vo.LogisticsNum;
            mExpressDeliveryCompany = vo.LogisticsCompany;
            mExpressDeliveryCompanyCode = vo.LogisticsCompanyKey;
            sendGoodsDialog(vo.OrderCode);
        } else if ("redelivergoods".equals(type)) {//重新发货
            mExpressDeliveryNumber = vo.LogisticsNum;
            mExpressDeliveryCompany = vo.LogisticsCompany;
            mExpressDeliveryCompanyCode = vo.LogisticsCompanyKey;
            sendGoodsDialog(vo.OrderCode);
        }

    }

    @Override
    public void OnItemPhoneClick(String phone) {
        // Empty or null phone numbers are ignored, so no call is placed.
        if (!TextUtils.isEmpty(phone)) {
            StringUtil.callPhone(this, phone);
        }
    }

    @Override
    public void OnItemSmsShowLovingClick(String memberId) {
        // Checks the SMS balance first. The message dialog opens only after that request returns.
        getSmsResidueNum(memberId);
    }


    /**
     * 获取短信余额
     *
     * @param memberId
     */
    private void getSmsResidueNum(final String memberId) {
//		b_app_id(APPID),b_token_id(令牌ID),b_timestamp(时间戳),b_nonce(随机数),b_version(版本号),b_device_id(设备号),b_app_key(APPKEY)
        String randomSign = String.valueOf(random.nextInt(10));
        // Timestamp and nonce are made once and used both in the signature and in the body, so the
        // two always agree.
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        // The seven signature keys shared by every request here. This endpoint takes no extra
        // keys.
        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");

        // The signature string follows whatever order SortUtil.listSort returns, so the server
        // must sort the names the same way for b_sign to match.
        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            // Each branch adds name_value&. b_app_id, b_version, b_device_id and b_app_key go into
            // the signature but are never added as body parameters.
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Drops the trailing '&'. For example, if only b_nonce with nonce 7 were present,
        // "b_nonce_7&" would become "b_nonce_7".
        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接
        RequestParams ps = new RequestParams();
        // Body sent to the server: the token, timestamp, nonce and the MD5 of signSource.
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        HttpClientUtils.letaoSMSPackageManage(mContext, ps, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // showLD and dismissLD bracket the request, and each outcome dismisses before it
                // toasts.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "getLeTaoSMSPackageManage==" + arg0.result);
                    Response parseObject = JSON.parseObject(arg0.result, Response.class);
                    // On code 0 the data becomes LetaoSMSManageVO, and SmsNum is parsed into the
                    // dialog's count. A value that is not numeric throws, which the catch turns
                    // into the generic failure toast.
                    if (parseObject.code == 0) {
                        LetaoSMSManageVO smsManageVO = JSON.parseObject(parseObject.data, LetaoSMSManageVO.class);
                        new LetaoAddNoticeDialog(mContext, Integer.valueOf(smsManageVO.SmsNum), 1)
                                .setTitle("短信关怀")
                                .setOnClickButtonListener(new LetaoAddNoticeDialog.OnClickButtonListener() {
                                    @Override
                                    public void onClickButtonSubmit(String title, String content, String isSmsInform) {
                                        // Submitting the notice dialog sends the title, content
                                        // and SMS flag to this row's member through smsShowLoving.
                                        smsShowLoving(title, content, isSmsInform, memberId);
                                    }
                                })
                                .show();
                    } else {
                        ToastUtil.showText(mContext, parseObject.message);
                    }
                    // Any non-empty token_id in the reply replaces the stored one. The next
                    // request signs with and sends this new token.
                    if (!TextUtils.isEmpty(parseObject.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
                    }
                } catch (Exception e) {
                    // Also reached when the reply is not valid JSON or its data cannot be parsed.
                    ToastUtil.showText(mContext, "操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "操作失败，请稍后重试");
            }
        });
    }


    /**
     * 读秒状态订单列表二级状态提示
     *
     * @param mOrderStatu
     */
    private void showOrHideSecondState(String mOrderStatu) {
        // The parameter hides the field of the same name, so only the passed value is checked. "1"
        // shows the sub-status bar, "2" shows the success-type bar, and every other status hides
        // both.
        if ("1".equals(mOrderStatu)) {
            rl_second_state.setVisibility(View.VISIBLE);
            ll_success_type.setVisibility(View.GONE);
        } else if ("2".equals(mOrderStatu)) {
            rl_second_state.setVisibility(View.GONE);
            ll_success_type.setVisibility(View.VISIBLE);
        } else {
            rl_second_state.setVisibility(View.GONE);
            ll_success_type.setVisibility(View.GONE);
        }

    }

    /**
     * 重发提货码对话框 */
    private void setRepeatDeliveryCodeDialog(final String code) {
        // Warning dialog before re-sending a pickup code. Only the left button calls
        // repeatDeliveryCode; the right button callback is empty.
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setContent("重发提货码将扣除短信剩余条数");
        commonDialog.setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.shape_yellow_round_text_bg);
        commonDialog.setButtonTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_f6bb0b));
        commonDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {

            @Override
            public void onClickButtonRight() {

            }

            @Override
            public void onClickButtonLeft() {
                repeatDeliveryCode(code);
            }
        }).show();
    }

    /**
     * 跳去充值短信条数
     */
    private LetaoRechargeSmsDialog mRechargeSmsDialog;

    /**
     * Offers to buy more SMS when repeatDeliveryCode gets code 1. The server message replaces the
     * dialog text only when it is non-empty.
     */
    private void getRechargeSMSNumber(String message) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        if (!TextUtils.isEmpty(message)) {
            commonDialog.setContent(message);
        }
        commonDialog.setButtonText("去购买", "取消");
        commonDialog.setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.shape_yellow_round_text_bg);
        commonDialog.setButtonTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_f6bb0b));
        commonDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonRight() {

            }

            @Override
            public void onClickButtonLeft() {
                // The recharge dialog is stored in mRechargeSmsDialog so buySmsPay can dismiss it
                // once the order is created. Pay passes the price and method on unchanged.
                mRechargeSmsDialog = new LetaoRechargeSmsDialog(mContext);
                mRechargeSmsDialog.setOnClickButtonListener(new LetaoRechargeSmsDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonPay(String payMethod, String price) {
                        buySmsPay(price, payMethod);
                    }
                }).show();
            }
        }).show();
    }

    /**
     * 显示成功 */
    private void getGroupSuccess(String message) {
        // Shows the forced group's success message. The button callback is empty, and the order
        // list is not reloaded afterwards.
        GroupSuccessDialog successDialog = new GroupSuccessDialog(mContext);
        if (!TextUtils.isEmpty(message)) {
            successDialog.setContent(message);
        }
        successDialog.setOnClickButtonListener(new GroupSuccessDialog.OnClickButtonListener() {
            @Override
            public void onClickBtn() {

            }
        }).show();
    }

    /**
     * Opens the logistics dialog pre-filled from the fields. Each callback writes back to those
     * fields so the picker, the scanner and the final send all share one state.
     */
    private void sendGoodsDialog(final String orderCode) {
        messageDialog = new ExpressDeliveryMessageDialog(this)
                .setNumber(mExpressDeliveryNumber)
                .setCompany(mExpressDeliveryCompany)
                .setOnClickButtonListener(new ExpressDeliveryMessageDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonRight(String number, String company) {
                        // Stores the typed number and company name. The company value sent,
                        // though, is mExpressDeliveryCompanyCode, which only the row data or the
                        // picker sets.
                        mExpressDeliveryNumber = number;
                        mExpressDeliveryCompany = company;
                        sendGoodsExpressMessage(orderCode, mExpressDeliveryNumber, mExpressDeliveryCompanyCode);
                    }

                    @Override
                    public void onClickButtonLeft() {

                    }

                    @Override
                    public void onClickButtonScanCode() {
                        // Opens the scanner with request code 1008. onActivityResult matches that
                        // code and copies the scanned text into the dialog.
                        startActivityForResult(new Intent(mContext, ScanCodeActivity.class).putExtra("fromtpe", 1), 1008);
                    }

                    @Override
                    public void onClickButtonNumber(String number) {
                        // Entering a number looks up matching companies. The reply reaches
                        // showCompanyDialog, and its choice goes back into this dialog.
                        mExpressDeliveryNumber = number;
                        searchExpressCompany(mExpressDeliveryNumber);
                    }

                });
        messageDialog.show();
    }

    /**
     * An empty list returns without showing anything, so a number with no known company leaves the
     * dialog unchanged. The picker starts on the first entry.
     */
    private void showCompanyDialog(List<SelectItemVO> list) {
        if (list.isEmpty()) {
            return;
        }
        SinglePicker<SelectItemVO> picker;
        picker = new SinglePicker<>(this, list);

        // Touch-outside cancel ends up enabled, because the second setCanceledOnTouchOutside call
        // below replaces this one.
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setTopLineColor(mContext.getResources().getColor(R.color.back_line_color));
        picker.setCancelTextColor(mContext.getResources().getColor(R.color.back_line_color));
        picker.setCancelPressedTextColor(getResources().getColor(R.color.back_line_color));
        picker.setSubmitTextColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setSubmitPressedTextColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerThick(0.3f);
        picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);//设置动画
        picker.setCanceledOnTouchOutside(true);//是否在Touch Outside的时候消失

        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int index, SelectItemVO item) {
                // Value holds the company code that is sent, and Key holds the name shown in the
                // dialog.
                mExpressDeliveryCompanyCode = item.Value;
                mExpressDeliveryCompany = item.Key;
                messageDialog.setCompany(mExpressDeliveryCompany);
            }
        });

        picker.show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mStartNum = 1;
        getMsOrderList(false);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page before the request. handleResponse sees a value above 1 and appends
        // the rows.
        mStartNum++;
        getMsOrderList(false);
    }

    @Override
    public void onClickReload() {
        // Reload after an empty or failed first page. Passing true shows the full-screen loading
        // view again.
        mStartNum = 1;
        getMsOrderList(true);
    }

    /**
     * Called after mOrderStatu changes. It resets the page, sub-status, type and their labels to
     * the defaults, highlights only the tab that matches the status, and then reloads. A status
     * not among the six codes changes no highlight but still reloads.
     */
    private void setSelectMenu() {
        mStartNum = 1;
        mSubstatu = "0";
        mType = "0";
        mOptionStatusMes = "全部";
        mTypeMes = "全部";
        tv_order_status.setText(mOptionStatusMes);
        tv_order_type.setText(mTypeMes);
        tv_order_success_type.setText(mTypeMes);
        if ("1".equals(mOrderStatu)) {
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(true);
            tv_menu_three.setSelected(false);
            tv_menu_four.setSelected(false);
            tv_menu_five.setSelected(false);
            tv_menu_six.setSelected(false);
        } else if ("2".equals(mOrderStatu)) {
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(true);
            tv_menu_four.setSelected(false);
            tv_menu_five.setSelected(false);
            tv_menu_six.setSelected(false);
        } else if ("3".equals(mOrderStatu)) {
            tv_menu_one.setSelected(true);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(false);
            tv_menu_four.setSelected(false);
            tv_menu_five.setSelected(false);
            tv_menu_six.setSelected(false);
        } else if ("4".equals(mOrderStatu)) {
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(false);
            tv_menu_four.setSelected(true);
            tv_menu_five.setSelected(false);
            tv_menu_six.setSelected(false);
        } else if ("11".equals(mOrderStatu)) {
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(false);
            tv_menu_four.setSelected(false);
            tv_menu_five.setSelected(true);
            tv_menu_six.setSelected(false);
        } else if ("12".equals(mOrderStatu)) {
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(false);
            tv_menu_four.setSelected(false);
            tv_menu_five.setSelected(false);
            tv_menu_six.setSelected(true);
        }
        getMsOrderList(false);

    }

    /**
     * Applies a list reply. null stands for a failed request or parse and shows the failed state.
     * An empty first page also shows the failed state. An empty later page only shows a toast and
     * appends nothing.
     */
    private void handleResponse(List<MsOrderManageVO> list) {
        lv_content.onRefreshComplete();
        if (list == null) {
            mLoadingView.loadFailedsetContent();
            return;
        }
        if (mStartNum == 1) {
            if (list.size() == 0) {
                mLoadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (list.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }
        // Page 1 builds a new adapter with the current tab status and reconnects this activity as
        // its click listener. Later pages append to mBeans and notify the adapter already in
        // place.
        if (mStartNum == 1) {
            mBeans = list;
            mAdpater = new MsOrderManageAdapter(mContext, mBeans, mOrderStatu);
            mAdpater.setOnAdapterClickListener(this);
            lv_content.setAdapter(mAdpater);
        } else {
            mBeans.addAll(list);
            mAdpater.notifyDataSetChanged();
        }

        mLoadingView.loadSuccess();
        lv_content.onRefreshComplete();
    }

    /**
     * Shared by all requests. nextInt(10) gives a one-digit nonce from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Fourteen-digit local-time stamp, year first and seconds last, used both in the signature and
     * in the body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Fetches one page of orders using the current filter fields. load chooses whether the
     * full-screen loading view appears; refreshes and filter changes pass false and rely on the
     * list's own indicator.
     */
    private void getMsOrderList(final boolean load) {

        String randomSign = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        // Five filter keys are added to the seven shared keys. Their values are read from the
        // fields at this moment.
        params.add("searchKey");
        params.add("orderStatu");
        params.add("pageIndex");
        params.add("substatu");
        params.add("type");

        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (head.equals("searchKey")) {
                signParams.append("searchKey_" + mSearchContent + "&");
            } else if (head.equals("orderStatu")) {
                signParams.append("orderStatu_" + mOrderStatu + "&");
            } else if (head.equals("pageIndex")) {
                signParams.append("pageIndex_" + mStartNum + "&");
            } else if (head.equals("substatu")) {
                signParams.append("substatu_" + mSubstatu + "&");
            } else if (head.equals("type")) {
                signParams.append("type_" + mType + "&");
            }
        }
        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接
        // This request and several others build RequestParams with "UTF-8"; the SMS, info and
        // payment requests use the no-argument constructor.
        RequestParams ps = new RequestParams("UTF-8");
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        ps.addBodyParameter("searchKey", mSearchContent);
        ps.addBodyParameter("orderStatu", mOrderStatu);
        ps.addBodyParameter("pageIndex", String.valueOf(mStartNum));
        ps.addBodyParameter("substatu", mSubstatu);
        ps.addBodyParameter("type", mType);
        HttpClientUtils.getMsOrderList(mContext, ps, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (load) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    // Code 0 shows the page. Code 1 shows it too, then passes response.message as
                    // the order code to getPackageDialogRequest, with the current search text
                    // pre-filled into the pickup dialog. Any other code fails the list and shows
                    // the message.
                    if (response.code == 0) {
                        List<MsOrderManageVO> list = JSON.parseArray(response.data, MsOrderManageVO.class);
                        handleResponse(list);
                    } else if (1 == response.code) {
                        List<MsOrderManageVO> list = JSON.parseArray(response.data, MsOrderManageVO.class);
                        handleResponse(list);
                        getPackageDialogRequest(response.message, mSearchContent);
                    } else {
                        handleResponse(null);
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // A parse failure is treated like a failed request, so the list shows the
                    // failed state rather than stale rows.
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                handleResponse(null);
            }
        });
    }

    /**
     * Sends a notice to the given members. The reply message is shown whatever the code, and
     * nothing on this screen is reloaded.
     */
    private void smsShowLoving(String title, String content, String isSmsInform, String receiveMembers) {
//  	b_app_id(APPID),b_token_id(令牌ID),b_timestamp(时间戳),b_nonce(随机数),b_version(版本号),b_device_id(设备号),b_app_key(APPKEY),
//		Title(标题),Content(内容),IsSmsInform(是否短信通知),ReciveMembers(接收人)
        String randomSign = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        // The title, content, SMS flag and recipients are signed under these exact names,
        // including the spelling ReciveMembers, and sent under the same names.
        params.add("Title");
        params.add("Content");
        params.add("IsSmsInform");
        params.add("ReciveMembers");

        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (head.equals("Title")) {
                signParams.append("Title_" + title + "&");
            } else if (head.equals("Content")) {
                signParams.append("Content_" + content + "&");
            } else if (head.equals("IsSmsInform")) {
                signParams.append("IsSmsInform_" + isSmsInform + "&");
            } else if (head.equals("ReciveMembers")) {
                signParams.append("ReciveMembers_" + receiveMembers + "&");
            }
        }

        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接
        RequestParams ps = new RequestParams();
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        ps.addBodyParameter("Title", title);
        ps.addBodyParameter("Content", content);
        ps.addBodyParameter("IsSmsInform", isSmsInform);
        ps.addBodyParameter("ReciveMembers", receiveMembers);


        HttpClientUtils.newAnnouncement(mContext, ps, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "newAnnouncement==" + arg0.result);
                    Response parseObject = JSON.parseObject(arg0.result, Response.class);
                    // The toast comes before any code check, so success and server errors both
                    // appear only as the server's message.
                    ToastUtil.showText(mContext, parseObject.message);
                    if (!TextUtils.isEmpty(parseObject.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "操作失败，请稍后重试");
            }
        });
    }


    /**
     * Submits a pickup code along with the chosen SKU ids, which are comma-separated per the note
     * above. The reply's data chooses the follow-up.
     */
    private void operateDeliveryCode(final String orderCode, String deliveryCode, String skuIds) {
//		b_app_id(APPID),b_token_id(令牌ID),b_timestamp(时间戳),b_nonce(随机数),b_version(版本号),b_device_id(设备号),b_app_key(APPKEY),
//		OrderCode(订单code),DeliveryCode(提货代码),skuids(sku集合多个以逗号分割)
        String randomSign = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("OrderCode");
        params.add("DeliveryCode");
        params.add("skuids");

        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (head.equals("OrderCode")) {
                signParams.append("OrderCode_" + orderCode + "&");
            } else if (head.equals("DeliveryCode")) {
                signParams.append("DeliveryCode_" + deliveryCode + "&");
            } else if (head.equals("skuids")) {
                signParams.append("skuids_" + skuIds + "&");
            }
        }

        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接
        RequestParams ps = new RequestParams("UTF-8");
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        ps.addBodyParameter("OrderCode", orderCode);
        ps.addBodyParameter("DeliveryCode", deliveryCode);
        ps.addBodyParameter("skuids", skuIds);

        HttpClientUtils.operateDeliveryCode(mContext, ps, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "operateDeliveryCode=" + arg0.result);
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    if (response.code == 0) {
                        // data "0" switches to the "2" tab through setSelectMenu, which reloads.
                        // "1" fetches account info that may open a binding page. Anything else is
                        // parsed as an updated order and patched into the visible rows.
                        if ("0".equals(response.data)) {
                            mOrderStatu = "2";
                            setSelectMenu();
                        } else if ("1".equals(response.data)) {
                            getMyLeTaoInfo();
                        } else {//刷新列表中对应订单
                            MsOrderManageVO vo = JSON.parseObject(response.data, MsOrderManageVO.class);
                            // Every row with a matching OrderCode is patched, and the loop never
                            // stops early. Only the status text and colour, the buttons and the
                            // products are copied.
                            for (int i = 0; i < mBeans.size(); i++) {
                                MsOrderManageVO msOrderManageVO = mBeans.get(i);
                                if (msOrderManageVO.OrderCode.equals(vo.OrderCode)) {
                                    msOrderManageVO.Status.StatusText = vo.Status.StatusText;
                                    msOrderManageVO.Status.Color = vo.Status.Color;
                                    msOrderManageVO.ButtonList = vo.ButtonList;
                                    msOrderManageVO.ProductList = vo.ProductList;
                                }
                            }
                            mAdpater.notifyDataSetChanged();
                        }
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });

    }


    /**
     * Forces a group order to succeed by product code. On code 0 the message appears twice, first
     * as a toast and then in GroupSuccessDialog; other codes show only the toast.
     */
    private void compulsoryGroup(final String productCode) {
//		b_app_id(APPID),b_token_id(令牌ID),b_timestamp(时间戳),b_nonce(随机数),b_version(版本号),b_device_id(设备号),b_app_key(APPKEY),
//		ProductCode
        String randomSign = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("ProductCode");

        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (head.equals("ProductCode")) {
                signParams.append("ProductCode_" + productCode + "&");
            }
        }

        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接
        RequestParams ps = new RequestParams("UTF-8");
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        ps.addBodyParameter("ProductCode", productCode);

        HttpClientUtils.forceGroupSuccess(mContext, ps, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "compulsoryGroup=" + arg0.result);
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    if (response.code == 0) {
                        getGroupSuccess(response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * 获取乐淘信息，有微信绑定地址时打开该页面
     */
    private void getMyLeTaoInfo() {
//        b_app_id(APPID),b_token_id(令牌ID),b_timestamp(时间戳),b_nonce(随机数),b_version(版本号),b_device_id(设备号),b_app_key(APPKEY)
        String randomSign = String.valueOf(random.nextInt(10));
        // Fetches the account info after a pickup-code reply whose data is "1".
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");

        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接
        RequestParams ps = new RequestParams();
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        HttpClientUtils.getMyLeTaoInfo(mContext, ps, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "getMyLeTaoInfo==" + arg0.result);
                    Response parseObject = JSON.parseObject(arg0.result, Response.class);
                    if (parseObject.code == 0) {
                        LetaoMyVO myVO = JSON.parseObject(parseObject.data, LetaoMyVO.class);
                        // A non-empty wx_bind_url opens in the web screen with the token added by
                        // StringUtil.addToken. An empty value means nothing opens.
                        String shopImage = myVO.wx_bind_url;
                        if (!TextUtils.isEmpty(shopImage)) {
                            startActivity(new Intent(mContext, LetaoWebSiteActivity.class)
                                    .putExtra("url", StringUtil.addToken(mContext, shopImage)));
                        }
                    } else {
                        ToastUtil.showText(mContext, parseObject.message);
                    }
                    if (!TextUtils.isEmpty(parseObject.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }


    /**
     * Asks the server to re-send an order's pickup code, which the warning dialog says uses up SMS
     * credit.
     */
    private void repeatDeliveryCode(final String orderCode) {
//		b_app_id(APPID),b_token_id(令牌ID),b_timestamp(时间戳),b_nonce(随机数),b_version(版本号),b_device_id(设备号),b_app_key(APPKEY),
//		OrderCode
        String randomSign = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("OrderCode");

        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (head.equals("OrderCode")) {
                signParams.append("OrderCode_" + orderCode + "&");
            }
        }

        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接
        RequestParams ps = new RequestParams("UTF-8");
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        ps.addBodyParameter("OrderCode", orderCode);

        HttpClientUtils.repeatDeliveryCode(mContext, ps, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    //code 1 = 需要调用充值短信弹出框
                    if (response.code == 0) {
                        ToastUtil.showText(mContext, response.message);
                    } else if (1 == response.code) {
                        getRechargeSMSNumber(response.message);
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }


    /**
     * 调用查询订单商品接口
     */
    private void getPackageDialogRequest(final String orderNum, final String etContent) {
//		b_app_id(APPID),b_token_id(令牌ID),b_timestamp(时间戳),b_nonce(随机数),b_version(版本号),b_device_id(设备号),b_app_key(APPKEY),
//		ordercode
        String randomSign = String.valueOf(random.nextInt(10));
        // Loads the products of one order for the pickup dialog. etContent is passed through to
        // pre-fill it.
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        // This endpoint uses lower-case "ordercode", and the same spelling must be used in both
        // the signature and the body.
        params.add("ordercode");

        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (head.equals("ordercode")) {
                signParams.append("ordercode_" + orderNum + "&");
            }
        }

        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接
        RequestParams ps = new RequestParams("UTF-8");
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        ps.addBodyParameter("ordercode", orderNum);

        HttpClientUtils.getProductListForDeliveryCode(mContext, ps, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    if (response.code == 0) {
                        // The dialog opens only on code 0, with the parsed product list.
                        List<MsOrderGetPackageGoodsVO> list = JSON.parseArray(response.data, MsOrderGetPackageGoodsVO.class);
                        getPackageDialog(orderNum, etContent, list);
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
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * 弹框显示
     */
    private void getPackageDialog(final String orderNum, String etContent, List<MsOrderGetPackageGoodsVO> datas) {
        // The dialog shows the order's products. Non-empty etContent pre-fills its input, and
        // confirming sends the entered code and chosen SKU ids to operateDeliveryCode.
        MsOrderGetPackageDialog msOrderGetPackageDialog = new MsOrderGetPackageDialog(mContext, datas);
        if (!TextUtils.isEmpty(etContent)) {
            msOrderGetPackageDialog.setContent(etContent);
        }
        msOrderGetPackageDialog.setOnButtonListener(new MsOrderGetPackageDialog.OnButtonListener() {

            @Override
            public void onConfirmClick(String code, String skuIds) {
                operateDeliveryCode(orderNum, code, skuIds);
            }
        }).show();
    }


    /**
     * 接口加密  购买短信条数
     */

    private void buySmsPay(String smsPrice, final String payMethod) {
//		b_app_id(APPID),b_token_id(令牌ID),b_timestamp(时间戳),b_nonce(随机数),b_version(版本号),b_device_id(设备号),b_app_key(APPKEY),
//		smsPrice(购买短信条数),payWay(支付方式)
        String randomSign = String.valueOf(random.nextInt(10));
        // Creates an SMS purchase order for the given price and payment method, then hands the
        // returned PayInfo to pay.
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("smsPrice");
        params.add("payWay");

        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (head.equals("smsPrice")) {
                signParams.append("smsPrice_" + smsPrice + "&");
            } else if (head.equals("payWay")) {
                signParams.append("payWay_" + payMethod + "&");
            }
        }
        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接

        RequestParams ps = new RequestParams();
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        ps.addBodyParameter("smsPrice", smsPrice);
        ps.addBodyParameter("payWay", payMethod);
        HttpClientUtils.buySmsPay(mContext, ps, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "buySmsPay==" + arg0.result);
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    // Success closes the recharge dialog. mRechargeSmsDialog is always set here,
                    // since this request starts only from that dialog's pay callback.
                    if (response.code == 0) {
                        mRechargeSmsDialog.dismiss();
                        PayInfo payInfo = JSON.parseObject(response.data, PayInfo.class);

                        // payMethod "1" maps to pay type 3, which getPayment turns into WXPay.
                        // Every other value maps to 1, which becomes Alipay.
                        if ("1".equals(payMethod)) {
                            pay(payInfo, 3);//支付类型；1：支付宝 3：微信
                        } else {
                            pay(payInfo, 1);//支付类型；1：支付宝 3：微信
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
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常");
            }
        });
    }

    /**
     * @param info     订单信息
     * @param payType  支付类型；1：支付宝 3：微信
     */
    private void pay(PayInfo info, int payType) {
        // Chooses the payment class and starts payment through PaymentManager. Success shows a
        // fixed toast; failure shows the response text from the payment library.
        Payment paymentUtil = null;
        if (payType == 3) {
            paymentUtil = getPayment(3);
        } else if (payType == 1) {
            paymentUtil = getPayment(1);
        }
        //执行支付操作
        PaymentManager.getInstance().invokePay(paymentUtil, info, new PaymentManager.PaymentResultListener() {

            @Override
            public void onPaySuccess(PayInfo payInfo) {
                ToastUtil.showText(mContext, "支付成功");

            }

            @Override
            public void onPayFail(PayInfo payInfo, int status, String response) {
                ToastUtil.showText(mContext, response);
            }
        });
    }

    /**
     * 绑定支付接口
     *
     * @param payType 支付方式
     * @return
     */
    private Payment getPayment(int payType) {
        // Maps 3 to WXPay and 1 to Alipay and gives the instance this activity. Any other value
        // returns null and setActivity is skipped.
        Payment payment = null;
        switch (payType) {
            case 3: // 微信支付
                payment = new WXPay();
                break;
            case 1: // 支付宝支付
                payment = new Alipay();
                break;
            default:
                break;
        }
        if (null != payment) {
            payment.setActivity(this);
        }
        return payment;
    }

    /**
     * Looks up companies that match a tracking number. This request goes through
     * HttpCollectXutilsClientUtils, not HttpClientUtils.
     */
    private void searchExpressCompany(String num) {
//		b_app_id(APPID),b_token_id(令牌ID),b_timestamp(时间戳),b_nonce(随机数),b_version(版本号),b_device_id(设备号),b_app_key(APPKEY)，
//		trackNum（快递单号）
        String randomSign = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("trackNum");

        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (head.equals("trackNum")) {
                signParams.append("trackNum_" + num + "&");
            }
        }
        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接
        RequestParams ps = new RequestParams("UTF-8");
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        ps.addBodyParameter("trackNum", num);

        HttpCollectXutilsClientUtils.searchExpressCompanyByTrackNum(mContext, ps, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    if (response.code == 0) {
                        List<SelectItemVO> list = JSON.parseArray(response.data, SelectItemVO.class);
                        // The reply's items feed the picker. An empty list returns early in
                        // showCompanyDialog, so the user sees nothing.
                        showCompanyDialog(list);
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
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * Saves the tracking number and company code for an order. company here receives
     * mExpressDeliveryCompanyCode from the dialog callback.
     */
    private void sendGoodsExpressMessage(String orderCode, String num, String company) {
//		b_app_id(APPID),b_token_id(令牌ID),b_timestamp(时间戳),b_nonce(随机数),b_version(版本号),b_device_id(设备号),b_app_key(APPKEY),OrderCode(订单号 ),
//		num（物流单号）,company（快递公司）
        String randomSign = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        String timesamp = sdfYear.format(currentTime);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("OrderCode");
        params.add("num");
        params.add("company");

        List<String> listSort = SortUtil.listSort(params);
        StringBuilder signParams = new StringBuilder();
        for (String head : listSort) {
            if (head.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (head.equals("b_token_id")) {
                signParams.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (head.equals("b_timestamp")) {
                signParams.append("b_timestamp_" + timesamp + "&");
            } else if (head.equals("b_nonce")) {
                signParams.append("b_nonce_" + randomSign + "&");
            } else if (head.equals("b_version")) {
                signParams.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (head.equals("b_device_id")) {
                signParams.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (head.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (head.equals("OrderCode")) {
                signParams.append("OrderCode_" + orderCode + "&");
            } else if (head.equals("num")) {
                signParams.append("num_" + num + "&");
            } else if (head.equals("company")) {
                signParams.append("company_" + company + "&");
            }
        }
        String signSource = signParams.toString().substring(0, signParams.toString().length() - 1);//加密前的字符串拼接
        RequestParams ps = new RequestParams("UTF-8");
        ps.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        ps.addBodyParameter("b_timestamp", timesamp);
        ps.addBodyParameter("b_nonce", randomSign);
        ps.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        ps.addBodyParameter("OrderCode", orderCode);
        ps.addBodyParameter("num", num);
        ps.addBodyParameter("company", company);

        HttpClientUtils.editLogistcsInfo(mContext, ps, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    // On success the dialog closes and page 1 reloads, so the row's buttons and
                    // status come from the server. Failure leaves the dialog open for another try.
                    if (response.code == 0) {
                        messageDialog.dismiss();
                        mStartNum = 1;
                        getMsOrderList(false);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful scan with request code 1008 is used. The "content" extra becomes the
        // tracking number and is pushed into the logistics dialog, which must still exist, since
        // the scan was started from it.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1008) {
                mExpressDeliveryNumber = intent.getStringExtra("content");
                messageDialog.setNumber(mExpressDeliveryNumber);
            }

        }
    }

}
