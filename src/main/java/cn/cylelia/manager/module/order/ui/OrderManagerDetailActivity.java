/*
 * Shows one order's details for the order number passed in the launching Intent under "order_num",
 * and lets the user act on its sub-orders. On start, init wires the views and calls
 * getOrderDetailData, whose response fills the summary fields and a goods list adapter through
 * handleResponse. Buttons in that adapter report a comma-separated action code to
 * onLittleOrderButtonClick, which opens another screen, opens an input dialog, or asks for
 * confirmation before a signed network call. Every network method signs its parameters with MD5 in
 * the same way, and any response carrying a token_id replaces the stored token that signs the next
 * call. After a successful change the detail is reloaded and result code 1000 is set for the
 * caller.
 */
package cn.cylelia.manager.module.order.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.couriermanager.bean.PackageStorageVO;
import cn.cylelia.manager.module.order.adapter.OrderGoodsDetailAdapter;
import cn.cylelia.manager.module.order.bean.BigOrderVO;
import cn.cylelia.manager.module.order.bean.OrderDetailVO;
import cn.cylelia.manager.module.order.view.WriteExpressNumDialog;
import cn.cylelia.manager.module.order.view.WriteSaleAfterInfoDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
 * 订单详情
 */
public class OrderManagerDetailActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, View.OnLongClickListener, OrderGoodsDetailAdapter.OnOrderGoodsDetailAdapterListener, WriteExpressNumDialog.OnClickButtonListener, WriteSaleAfterInfoDialog.OnClickButtonListener {

    /**
     * Switches between loading, failed and success states; its reload callback is this activity's
     * onClickReload, so a failed load can be retried from the view itself.
     */
    private LoadingView loadingView;
    private HeightFixedListView lv_order_detail;
    private TextView tv_order_num;
    private TextView tv_status;
    private TextView tv_consignee;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_pay_method;
    private TextView tv_goods_money;
    private TextView tv_taxes;
    private TextView tv_freight;
    private TextView tv_freight_insurance;
    private TextView tv_service_charge;
    private TextView tv_total_money;
    private TextView tv_order_time;
    private RelativeLayout rela_order_detail_copy;
    private TextView tv_dir_money;
    private TextView tv_seller_coupon;
    private TextView tv_zj_coupon;
    private TextView tv_express_insturance_coupon;
    private TextView tv_order_remark;
    /**
     * Order number from the launching Intent; it is signed and sent by getOrderDetailData, and
     * passed on to the three-party detail, logistics and SMS paths.
     */
    private String mOrderNum;
    private List<String> mList = new ArrayList<String>();
    /**
     * Replaced by a new adapter on every successful load whose goods list is non-empty; the
     * adapter reports button presses back through onLittleOrderButtonClick.
     */
    private OrderGoodsDetailAdapter mAdpater;
    /**
     * Order number of the last loaded detail, read by the long-press copy handler; it stays ""
     * until a detail with at least one goods item arrives, so copying before that shows the
     * failure toast.
     */
    private String mCopyOrderNum = "";

    /**
     * Supplies the one-digit nonce (0 to 9) that every request puts in both its signature and its
     * body.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request timestamp as 14 digits, year first down to seconds, in the device's
     * local time; the same instance is reused by every request method.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private RelativeLayout rela_rela_kefu;
    private TextView tv_kefu;
    /**
     * Express-number dialog currently in use; getExpressCompanyData sends company lists to it
     * first when it is not null, and a successful commit with an empty remark dismisses it.
     */
    private WriteExpressNumDialog expressDialog;
    /**
     * After-sale dialog; it receives company lists only while expressDialog is null, and a
     * successful commit with a non-empty remark dismisses it.
     */
    private WriteSaleAfterInfoDialog saleAfterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_detail);
        // Read before init because init starts the first load, which signs and sends this value.
        mOrderNum = getIntent().getStringExtra("order_num");
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("订单详情");
        // The right title button is shown only on this screen and opens the three-party detail for
        // the same order.
        TextView tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setVisibility(View.VISIBLE);
        tv_btnRight.setText("明细");
        tv_btnRight.setOnClickListener(this);
        tv_order_num = (TextView) findViewById(R.id.tv_order_manager_detail_order_num);
        tv_status = (TextView) findViewById(R.id.tv_order_manager_detail_status);
        tv_consignee = (TextView) findViewById(R.id.tv_order_manager_detail_name);
        tv_phone = (TextView) findViewById(R.id.tv_order_manager_detail_phone);
        tv_address = (TextView) findViewById(R.id.tv_order_manager_detail_address);
        tv_pay_method = (TextView) findViewById(R.id.tv_order_manager_detail_pay_method);
        tv_goods_money = (TextView) findViewById(R.id.tv_order_manager_detail_goods_money);
        tv_taxes = (TextView) findViewById(R.id.tv_order_manager_detail_taxes);
        tv_freight = (TextView) findViewById(R.id.tv_order_manager_detail_freight);
        tv_freight_insurance = (TextView) findViewById(R.id.tv_order_manager_detail_freight_insurance);
        tv_service_charge = (TextView) findViewById(R.id.tv_order_manager_detail_service_charge);
        tv_total_money = (TextView) findViewById(R.id.tv_order_manager_detail_total_money);
        tv_order_time = (TextView) findViewById(R.id.tv_order_manager_detail_order_time);
        rela_order_detail_copy = (RelativeLayout) findViewById(R.id.rela_order_detail_copy);
        // A long press, not a tap, on this area copies the order number via onLongClick.
        rela_order_detail_copy.setOnLongClickListener(this);
        tv_dir_money = (TextView) findViewById(R.id.tv_order_manager_detail_dir_money);
        tv_seller_coupon = (TextView) findViewById(R.id.tv_order_manager_detail_seller_coupon);
        tv_zj_coupon = (TextView) findViewById(R.id.tv_order_manager_detail_zj_coupon);
        tv_express_insturance_coupon = (TextView) findViewById(R.id.tv_order_manager_detail_express_insturance_coupon);
        tv_order_remark = (TextView) findViewById(R.id.tv_order_remark);
        lv_order_detail = (HeightFixedListView) findViewById(R.id.lv_order_manager_detail_goods_detail);
        loadingView = (LoadingView) findViewById(R.id.loadingview_order_detail);
        // The callback is registered before loading starts so a failure shown by the view can
        // trigger onClickReload.
        loadingView.setLoadCallback(this);
        loadingView.loading();
        // The first fetch; its success or failure moves loadingView out of the loading state.
        getOrderDetailData();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight:
                // Passes the same "order_num" extra this screen was opened with.
                startActivity(new Intent(mContext, ThreeProjectDetailActivity.class).putExtra("order_num", mOrderNum));//三方明细
                break;
        }
    }

    @Override
    public void onLittleOrderButtonClick(String actionCode) {
        // The code has the form "action,id": actions[0] picks the branch and actions[1] is the
        // sub-order id or number it acts on. For example "qianshou,123" opens a confirmation that,
        // on "确定", calls receiveOrderData("123"). Codes that match no branch are ignored.
        String[] actions = actionCode.split(",");
        if ("chakanwuliu".equals(actions[0])) {//查看物流
            Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
            intent.putExtra("order_id", actions[1]);
            intent.putExtra("order_num", mOrderNum);
            startActivity(intent);
        } else if ("qianshou".equals(actions[0])) {//签收
            // Uses its own endpoint through receiveOrderData, unlike "kehuqianshou", which goes
            // through operateSmallOrderStatus with its action code.
            showCommonDialog("该客户是否已签收订单？", actions[1]);
        } else if ("tuihuanhuo".equals(actions[0])) {//提交退货
            Intent intent = new Intent(mContext, ApplyReturnExchangeActivity.class);
            intent.putExtra("order_num", actions[1]);
            // Request code 1001 is matched with result code 1002 in onActivityResult, which then
            // reloads the detail.
            startActivityForResult(intent, 1001);
        } else if ("faduanxin".equals(actions[0])) {//发短信
            // Sends the SMS for the whole order held in mOrderNum rather than the id after the
            // comma.
            showSendMessageAgainDialog("确认给客户发信息吗？", mOrderNum);
        } else if ("kehuqianshou".equals(actions[0])) {
            // The action code itself is forwarded and signed as "actioncode", so the server
            // decides the operation from it; the same holds for the other
            // showOperateSmallOrderDialog branches.
            showOperateSmallOrderDialog("该客户已经签收订单？", actions[0], actions[1]);
        } else if ("chongxinshenhetuihuo".equals(actions[0])) {//再次申请退货
            Intent intent = new Intent(mContext, ApplyReturnExchangeActivity.class);
            intent.putExtra("order_num", actions[1]);
            startActivityForResult(intent, 1001);
        } else if ("chongxinshenhehuanhuo".equals(actions[0])) {//再次申请换货
            Intent intent = new Intent(mContext, ApplyReturnExchangeActivity.class);
            intent.putExtra("order_num", actions[1]);
            startActivityForResult(intent, 1001);
        } else if ("tianxiekuaididanhao".equals(actions[0])) {//填写快递单号
            // A new dialog is built each time, and this activity receives its submit and
            // company-lookup callbacks.
            expressDialog = new WriteExpressNumDialog(mContext);
            expressDialog.setOnClickButtonListener(this);
            expressDialog.setOrderNum(actions[1]);
            expressDialog.show();
        } else if ("quxiaotuihuo".equals(actions[0])) {//取消退货
            showOperateSmallOrderDialog("确定要取消退货申请吗？", actions[0], actions[1]);
        } else if ("quxiaohuanhuo".equals(actions[0])) {//取消换货
            showOperateSmallOrderDialog("确定要取消换货申请吗？", actions[0], actions[1]);
        } else if ("xunifahuo".equals(actions[0])) {//虚拟发货
            showOperateSmallOrderDialog("确定该订单是虚拟发货吗？", actions[0], actions[1]);
        } else if ("shenqingshouhou".equals(actions[0])) {//申请售后
            Intent intent = new Intent(mContext, ApplyAfterSaleActivity.class);
            intent.putExtra("order_num", actions[1]);
            // Request code 1003 is matched with result code 1004 in onActivityResult.
            startActivityForResult(intent, 1003);
        } else if ("chongxinshenqinshouhou".equals(actions[0])) {//再次申请售后
            Intent intent = new Intent(mContext, ApplyAfterSaleActivity.class);
            intent.putExtra("order_num", actions[1]);
            startActivityForResult(intent, 1003);
        } else if ("quxiaoshouhou".equals(actions[0])) {//取消售后
            showOperateSmallOrderDialog("确定要取消售后申请吗？", actions[0], actions[1]);
        } else if ("tianxieshouhouxinxi".equals(actions[0])) {//填写售后
            // Cleared so that company lists fetched while the after-sale dialog is open are routed
            // to saleAfterDialog in getExpressCompanyData.
            expressDialog = null;
            saleAfterDialog = new WriteSaleAfterInfoDialog(mContext);
            saleAfterDialog.setOnClickButtonListener(this);
            saleAfterDialog.setOrderNum(actions[1]);
            saleAfterDialog.show();
        } else if ("chakanyuanyin".equals(actions[0])) {//查看原因
            // Fetches the reason screenshots and opens an image viewer only if the server returns
            // at least one.
            getOrderReason(actions[1]);
        }
    }

    /**
     * 确认签收提示
     */
    private void showCommonDialog(String content, final String orderId) {
        // The left "确定" button performs the sign-off; the right "取消" button does nothing in the
        // listener.
        new CommonDialog(mContext).setContent(content).setButtonText("确定", "取消").setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                receiveOrderData(orderId);
            }

            @Override
            public void onClickButtonRight() {

            }
        }).show();
    }

    /**
     * 订单操作确认提示
     */
    private void showOperateSmallOrderDialog(String content, final String actionCode, final String orderNum) {
        // The left "确定" button runs the operation with the captured action code and order number;
        // the right button does nothing.
        new CommonDialog(mContext).setContent(content).setButtonText("确定", "取消").setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                operateSmallOrderStatus(actionCode, orderNum);
            }

            @Override
            public void onClickButtonRight() {

            }
        }).show();
    }

    /**
     * 再次发短信
     */
    private void showSendMessageAgainDialog(String content, final String orderCode) {
        // Only the left "确定" button sends the SMS request.
        new CommonDialog(mContext).setContent(content).setButtonText("确定", "取消").setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                sendMessageAgain(orderCode);
            }

            @Override
            public void onClickButtonRight() {

            }
        }).show();
    }

    /**
     * 确认提交快递单号
     */
    @Override
    public void onClickButtonLeft(String expressNumber, String orderId, String expressCompany) {
        // Checks run in order, so an empty number is reported before a missing company, and the
        // request is sent only when both are filled.
        if (TextUtils.isEmpty(expressNumber)) {
            ToastUtil.showToast(mContext, "请填写快递单号");
            return;
        }
        if (TextUtils.isEmpty(expressCompany)) {
            ToastUtil.showToast(mContext, "请选择快递公司");
            return;
        }
        // An empty remark marks this as the express-dialog path; commitExpressNumber's callback
        // uses it to decide which dialog to dismiss.
        commitExpressNumber(orderId, expressNumber, expressCompany, "");
    }

    /**
     * 选择快递公司
     */
    @Override
    public void onClickSelectExpress(String expressNumber) {
        // The company lookup needs a number; with an empty one nothing is requested and no message
        // is shown.
        if (!TextUtils.isEmpty(expressNumber)) {
            getExpressCompanyData(expressNumber);
        }
    }

    /***
     * 确认提交售后信息
     */
    @Override
    public void onClickAfterSaleButtonLeft(String expressNumber, String orderId, String expressCompany, String remark) {
        // Same checks as the express dialog plus a required remark, and the non-empty remark later
        // selects saleAfterDialog for dismissal.
        if (TextUtils.isEmpty(expressNumber)) {
            ToastUtil.showToast(mContext, "请填写快递单号");
            return;
        }
        if (TextUtils.isEmpty(expressCompany)) {
            ToastUtil.showToast(mContext, "请选择快递公司");
            return;
        }
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.showToast(mContext, "请填写售后信息");
            return;
        }
        commitExpressNumber(orderId, expressNumber, expressCompany, remark);
    }

    /**
     * 选择售后快递公司
     */
    @Override
    public void onClickAfterSaleSelectExpress(String expressNumber) {
        // Shares getExpressCompanyData with the express dialog; expressDialog was cleared when
        // this dialog opened, so the list reaches this dialog.
        if (!TextUtils.isEmpty(expressNumber)) {
            getExpressCompanyData(expressNumber);
        }
    }

    /**
     * 回调刷新页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the paired codes (1001 with 1002, 1003 with 1004) trigger a refresh. If data is
        // null, reading its extra throws inside the try; the reload has already started, but no
        // result is set.
        if (1001 == requestCode && 1002 == resultCode) {//退换货页面回调
            try {
                getOrderDetailData();
                // Forwards the child screen's "refresh_data" string to this screen's caller under
                // result code 1000.
                setResult(1000, new Intent().putExtra("refresh_data", data.getStringExtra("refresh_data")));
            } catch (Exception e) {
            }
        }
        if (1003 == requestCode && 1004 == resultCode) {//售后页面回调
            try {
                getOrderDetailData();
                setResult(1000, new Intent().putExtra("refresh_data", data.getStringExtra("refresh_data")));
            } catch (Exception e) {
            }
        }
        // Called for every result, including pairs this method does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 数据处理
     */
    private void handleResponse(OrderDetailVO orderDetailVO) {
        // A null body shows the order-specific failure state, unlike the generic loadFailed used
        // for network and parse errors.
        if (orderDetailVO == null) {
            loadingView.loadOrderFailed();
            return;
        }
        // Fields and the adapter are filled only when there is at least one goods item; an empty
        // list still reaches loadSuccess with the views left as they were.
        if (orderDetailVO.list.size() > 0) {
            mAdpater = new OrderGoodsDetailAdapter(mContext, orderDetailVO.list);
            mAdpater.setOnOrderGoodsDetailAdapterListener(this);
            lv_order_detail.setAdapter(mAdpater);
            // Kept for copyText so the long press copies the number the server returned.
            mCopyOrderNum = orderDetailVO.order_number;
            tv_order_num.setText("订单号：" + orderDetailVO.order_number);
            tv_status.setText(orderDetailVO.status);
            tv_consignee.setText(orderDetailVO.consignee);
            tv_phone.setText(orderDetailVO.phone);
            tv_address.setText(orderDetailVO.address);
            // The full-width spaces indent the remark text inside its row.
            tv_order_remark.setText("　　　" + orderDetailVO.remark);
            tv_pay_method.setText(orderDetailVO.pay_method);
            // Amounts are shown as the server sent them, only prefixed with "￥"; no number
            // formatting is applied.
            tv_goods_money.setText("￥" + orderDetailVO.money);
            tv_taxes.setText("￥" + orderDetailVO.total_taxratemoney);
            tv_freight.setText("￥" + orderDetailVO.freight);
            tv_freight_insurance.setText("￥" + orderDetailVO.freight_insurance);
            tv_service_charge.setText("￥" + orderDetailVO.service_charge);
            tv_total_money.setText("￥" + orderDetailVO.total_money);
            tv_order_time.setText("下单时间：" + orderDetailVO.createtime);
            tv_dir_money.setText("￥" + orderDetailVO.totalreduce_money);
            tv_seller_coupon.setText("￥" + orderDetailVO.totalmemberyouhuimoney);
            tv_zj_coupon.setText("￥" + orderDetailVO.zj_couponmoney);
            tv_express_insturance_coupon.setText("￥" + orderDetailVO.yunfeixian_couponmoney);
        }
        // Reached whenever the body was not null, even if nothing was displayed.
        loadingView.loadSuccess();
    }

    /**
     * 获取订单详情数据
     */
    private void getOrderDetailData() {
        // Nonce and timestamp are created once and reused in both the signature and the body so
        // the two match.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //参数签名
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("order_number");
        // Entries are appended in the order SortUtil.listSort returns, so the signature string
        // depends on that order rather than on the add order above.
        List<String> listSorted = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        // Each key becomes "key_value&"; with order number A1 the order entry reads
        // "order_number_A1&".
        for (String item : listSorted) {
            if (item.equals("b_app_id")) {
                // App id and app key are fixed values that appear only in the signature, not as
                // body parameters here.
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                // Signs with the token stored now; the same stored value is sent in the body
                // below.
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (item.equals("order_number")) {
                sb.append("order_number_" + mOrderNum + "&");
            }
        }
        // Drops the final "&", so "a_1&b_2&" becomes "a_1&b_2" before hashing.
        String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
        // The body carries only the token, timestamp, nonce, signature and order number built
        // here.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
        params.addBodyParameter("order_number", mOrderNum);
        HttpClientUtils.getOrderDetail(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The envelope's data field is itself JSON text, so it is parsed a second time
                    // into the detail object.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    OrderDetailVO mVO = JSON.parseObject(response.data, OrderDetailVO.class);
                    // The page is filled before the token is updated; an exception in
                    // handleResponse skips the token update.
                    handleResponse(mVO);
                    // A non-empty token_id replaces the stored token, and the next request signs
                    // with the new one.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Any parse or display exception shows the generic failure state, from which
                    // onClickReload can retry.
                    loadingView.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure also leaves the retryable failure state.
                loadingView.loadFailed();
            }
        });
    }

    /**
     * 签收订单
     */
    private void receiveOrderData(final String orderId) {
        // Same signing scheme as getOrderDetailData, with the sub-order id signed and sent as
        // "orderid".
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //参数签名
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("orderid");
        List<String> listSorted = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String item : listSorted) {
            if (item.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (item.equals("orderid")) {
                sb.append("orderid_" + orderId + "&");
            }
        }
        String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
        params.addBodyParameter("orderid", orderId);
        HttpClientUtils.receiveOrder(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // A blocking loading dialog is shown for the request and dismissed on both success
                // and failure.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Declared outside the try so the catch can still show the server message when
                // parsing the envelope succeeded.
                Response response = null;
                try {
                    response = JSON.parseObject(responseInfo.result, Response.class);
                    // The data is re-serialized to a JSON string so it can travel as the
                    // "refresh_data" extra to the caller.
                    BigOrderVO responseVO = JSON.parseObject(response.data, BigOrderVO.class);
                    String orderStr = JSON.toJSONString(responseVO);
                    // Code 0 means success: the detail is reloaded and the caller is told to
                    // refresh.
                    if (response.code == 0) {
                        getOrderDetailData();
                        setResult(1000, new Intent().putExtra("refresh_data", orderStr));
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                    // The server message is shown for any code, success or not.
                    ToastUtil.showText(mContext, response.message);
                } catch (Exception e) {
                    // Shows the message when a later step failed after the envelope parsed; if the
                    // envelope itself failed, no toast appears.
                    if (response != null) {
                        ToastUtil.showText(mContext, response.message);
                    }
                }
                // Runs after both the try and the catch so the loading dialog always closes on
                // this path.
                dismissLD();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Closes the dialog without any message.
                dismissLD();
            }
        });
    }

    /**
     * 订单操作（ 取消换货，取消退货，客户签收，虚拟发货，取消售后，）
     */
    private void operateSmallOrderStatus(final String actionCode, final String orderId) {
        // Same signing scheme, with "actioncode" added to the signed and sent keys so the server
        // knows which operation to apply.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //参数签名
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("orderid");
        list.add("actioncode");
        List<String> listSorted = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String item : listSorted) {
            if (item.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (item.equals("orderid")) {
                sb.append("orderid_" + orderId + "&");
            } else if (item.equals("actioncode")) {
                sb.append("actioncode_" + actionCode + "&");
            }
        }
        String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
        params.addBodyParameter("orderid", orderId);
        // Sent alongside "orderid"; both are also part of the signature.
        params.addBodyParameter("actioncode", actionCode);
        HttpClientUtils.operateSmallOrderStatus(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The message is shown before the data is parsed, so a parse failure
                    // afterwards adds a second "操作失败" toast.
                    ToastUtil.showToast(mContext, response.message);
                    BigOrderVO responseVO = JSON.parseObject(response.data, BigOrderVO.class);
                    String orderStr = JSON.toJSONString(responseVO);
                    // On success the page reloads and the caller receives the re-serialized order
                    // as "refresh_data".
                    if (response.code == 0) {
                        getOrderDetailData();
                        setResult(1000, new Intent().putExtra("refresh_data", orderStr));
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Covers any parsing failure, including an envelope without valid data.
                    ToastUtil.showToast(mContext, "操作失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure shows the same text as a parse failure.
                ToastUtil.showToast(mContext, "操作失败");
            }
        });
    }

    /**
     * 发短信
     */
    private void sendMessageAgain(final String orderCode) {
        // Same signing scheme, with the order code signed and sent as "ordercode".
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //参数签名
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("ordercode");
        List<String> listSorted = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String item : listSorted) {
            if (item.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (item.equals("ordercode")) {
                sb.append("ordercode_" + orderCode + "&");
            }
        }
        String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
        params.addBodyParameter("ordercode", orderCode);
        HttpClientUtils.sendMessageAgain(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is the only feedback; no reload or result follows a send.
                    ToastUtil.showToast(mContext, response.message);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                }
            }

            // Transport failures and parse errors in this request show nothing to the user.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 获取快递公司名称
     */
    private void getExpressCompanyData(String expressNumber) {
        // Same signing scheme, with the typed number and the fixed prefix "P" signed and sent.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //参数签名
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("express_number");
        list.add("prefix");
        List<String> listSorted = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String item : listSorted) {
            if (item.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (item.equals("express_number")) {
                sb.append("express_number_" + expressNumber + "&");
            } else if (item.equals("prefix")) {
                // The prefix value "P" here must match the body value sent below, or the signature
                // would not match.
                sb.append("prefix_" + "P" + "&");
            }
        }
        String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
        params.addBodyParameter("express_number", expressNumber);
        params.addBodyParameter("prefix", "P");
        HttpClientUtils.getExpressCompany(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    PackageStorageVO vo = JSON.parseObject(response.data, PackageStorageVO.class);
                    // Only a non-empty company list is handed on; expressDialog takes precedence
                    // whenever it is not null.
                    if (vo.list_company != null && vo.list_company.size() > 0) {
                        if (expressDialog != null) {
                            expressDialog.setExpressList(vo.list_company);
                        } else if (saleAfterDialog != null) {
                            saleAfterDialog.setExpressList(vo.list_company);
                        }
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                }
            }

            // Failures leave the dialog's company list unchanged, with no message.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 提交快递单号
     */
    private void commitExpressNumber(String orderId, String expressNumber, String expressCompany, final String remark) {
        // Shared by both dialogs: the express path passes "" as the remark, the after-sale path
        // passes the typed remark.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //参数签名
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("orderid");
        list.add("express_number");
        list.add("express_company");
        // "afterInfo" is always signed and sent, as "afterInfo_" with nothing after it when the
        // remark is empty.
        list.add("afterInfo");
        List<String> listSorted = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String item : listSorted) {
            if (item.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (item.equals("orderid")) {
                sb.append("orderid_" + orderId + "&");
            } else if (item.equals("express_number")) {
                sb.append("express_number_" + expressNumber + "&");
            } else if (item.equals("express_company")) {
                sb.append("express_company_" + expressCompany + "&");
            } else if (item.equals("afterInfo")) {
                sb.append("afterInfo_" + remark + "&");
            }
        }
        String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
        params.addBodyParameter("orderid", orderId);
        params.addBodyParameter("express_number", expressNumber);
        params.addBodyParameter("express_company", expressCompany);
        params.addBodyParameter("afterInfo", remark);
        HttpClientUtils.commitExpressNumber(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Only code 0 closes the dialog, so after a rejected submit the dialog stays
                    // open and the server message is shown.
                    if (response.code == 0) {
                        // The remark tells the two callers apart: empty means the express dialog
                        // submitted, non-empty means the after-sale dialog did.
                        if (TextUtils.isEmpty(remark)) {
                            expressDialog.dismiss();
                        } else {
                            saleAfterDialog.dismiss();
                        }
                        // The order in data is re-serialized for the caller, then the page
                        // reloads.
                        BigOrderVO responseVO = JSON.parseObject(response.data, BigOrderVO.class);
                        String orderStr = JSON.toJSONString(responseVO);
                        if (response.code == 0) {
                            getOrderDetailData();
                            setResult(1000, new Intent().putExtra("refresh_data", orderStr));
                        }
                    }
                    // Shown for every code, so a rejection still tells the user why.
                    ToastUtil.showToast(mContext, response.message);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Parse errors show the same text as a transport failure.
                    ToastUtil.showToast(mContext, "提交失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToast(mContext, "提交失败");
            }
        });
    }

    /**
     * 获取问题原因截图
     */
    private void getOrderReason(String orderId) {
        // Same signing scheme, with the sub-order id signed and sent as "orderid".
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //参数签名
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("orderid");
        List<String> listSorted = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String item : listSorted) {
            if (item.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (item.equals("orderid")) {
                sb.append("orderid_" + orderId + "&");
            }
        }
        String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
        params.addBodyParameter("orderid", orderId);
        HttpClientUtils.getOrderCauses(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Data is read as a JSON array of strings, each passed on to the image viewer.
                    JSONArray jsonArray = JSON.parseArray(response.data);
                    // With no entries only a toast is shown, and no screen opens.
                    if (jsonArray.size() == 0) {
                        ToastUtil.showToast(mContext, "暂无问题原因截图");
                    } else {
                        // The array is copied into an ArrayList<String> because the Intent extra
                        // requires that type.
                        startActivity(new Intent(mContext, ImageViewPageActivity.class).putStringArrayListExtra("image_json_str", new ArrayList<>(jsonArray.toJavaList(String.class))));
                        // Slides the viewer in from the bottom while this screen stays in place.
                        overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                }
            }

            // Failures show nothing; the user can tap the button again.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 重新加载
     */
    @Override
    public void onClickReload() {
        // Re-runs the full signed fetch; handleResponse replaces the adapter and fields on
        // success.
        getOrderDetailData();
    }

    @Override
    public boolean onLongClick(View arg0) {
        // Copies the number from the last loaded detail, not the one from the Intent.
        copyText(mCopyOrderNum);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Right-button callback required by one of the implemented dialog listener interfaces; nothing
     * happens here.
     */
    @Override
    public void onClickButtonRight() {

    }

    @SuppressWarnings("deprecation")
    private void copyText(String orderNum) {
        // An empty number, as before the first successful load, copies nothing and shows "复制失败".
        if (!TextUtils.isEmpty(orderNum)) {
            // The comparison is strict, so devices at exactly HONEYCOMB take the older text
            // clipboard branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) { // 大于3.0
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy", orderNum);
                clipboard.setPrimaryClip(clip);
            } else {
                // The older clipboard API takes plain text with no ClipData label.
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //小于等于3.0
                clipboard.setText(orderNum);
            }
            // The toast confirms the copy for both API branches.
            ToastUtil.showText(mContext, "复制成功");
        } else {
            ToastUtil.showText(mContext, "复制失败");
        }
    }

}
