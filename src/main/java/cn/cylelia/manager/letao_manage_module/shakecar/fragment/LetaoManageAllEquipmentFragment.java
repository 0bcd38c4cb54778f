/*
 * Shows a paged, pull-to-refresh list of shake-car equipment. Each page comes from a signed POST
 * whose page number and three filter values (status, stock warning, deduction) live in fields
 * shared by every request. Header buttons, pull gestures, the reload callback and a local
 * "refresh" broadcast all work the same way: they change those fields, usually reset the page to
 * 1, and call getGlobalManageshakeCar. Its callback passes the parsed result to
 * handleShakeCarAllEquipmentData, which rebuilds or extends the list and recreates the header. A
 * clerk can also submit a new stock-warning value, which triggers a page-1 reload once the server
 * accepts it.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonEditDialog;
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageAllEquipmentAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageAllShakeCarManageVO;
import cn.cylelia.manager.letao_manage_module.shakecar.view.LetaoManageAllShakeCarManageHeaderView;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoStockManageActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐套管理（摇一摇车）-所有设备页面
 */

public class LetaoManageAllEquipmentFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, LetaoManageAllShakeCarManageHeaderView.OnBtnClickListener, LoadingView.LoadingCallback, LetaoManageAllEquipmentAdapter.OnAdapterClickListener {
    private LetaoManageAllShakeCarManageHeaderView headerView;
    private PullToRefreshListView lv_all_equipment_content;
    private LoadingView mLoadingView;
    /**
     * One-based page number sent as page_no. Pull-up increments it before the request. Any filter
     * change, pull-down, broadcast or reload resets it to 1. A failed load steps it back when it
     * is above 1.
     */
    private int mStartNum = 1;
    /**
     * Sent as select_status. Header clicks other than "-1" and "-2" replace it, and each new value
     * resets the stock and deduction filters to "1".
     */
    private String mSelect_state = "4";
    /**
     * On page 1 this is replaced by the parsed list itself. Later pages append to it, so the
     * adapter and this field share one list.
     */
    private List<LetaoManageAllShakeCarManageVO.ShakeCarBean> mBeans = new ArrayList<LetaoManageAllShakeCarManageVO.ShakeCarBean>();
    private LetaoManageAllEquipmentAdapter mAdapter;
    private CommonEditDialog commonEditDialog;
    /**
     * Sent as is_warn. It is changed by the header's stock selector and reset to "1" whenever the
     * status filter changes.
     */
    private String mSelectStock = "1";
    /**
     * Sent as Non_deduction. It is changed by the header's deduction selector and reset to "1"
     * whenever the status filter changes.
     */
    private String mSelectDeduction = "1";
    /**
     * Taken from ReturnGoods_Tel on each successful load and dialled when the header reports "-2".
     */
    private String returnGoodsPhone = "";
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mStockSuccessRefreshReceiver;
    /**
     * Taken from StockWarnNumber on each load. It is shown read-only to non-clerks and used to
     * prefill the edit dialog for clerks.
     */
    private String mStockWarnValue = "";
    /**
     * Filled from the response's isClerk field. Only the value "0" opens the editable
     * stock-warning dialog.
     */
    public String mIsStoreMember = "";// 判断是否是会员
    /**
     * Supplies a single-digit nonce (0–9) for each signed request.
     */
    private Random random = new Random();
    /**
     * Produces the 14-digit year-to-second timestamp that is both signed and sent as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Receives the response's IsBuyMoudleButton value after every successful load, so the host can
     * react to it.
     */
    public interface OnBuyModuleOrPlayGameCodeListener {
        void onBuyModuleOrPlayGameCode(String isPlayGameCode);
    }

    public OnBuyModuleOrPlayGameCodeListener playGameCodeListener;

    public void setOnBuyModuleOrPlayGameCodeListener(OnBuyModuleOrPlayGameCodeListener playGameCodeListener) {
        this.playGameCodeListener = playGameCodeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is kept in mRootView, so init and its first request run only once per
        // fragment instance, even when the view is requested again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_letao_manage_all_equipment, null);
            init();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver listens on the app-local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager reach it.
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        // Unregistering the previous receiver before creating a new one keeps repeated
        // onActivityCreated calls from leaving several receivers that would each trigger a reload.
        if (mStockSuccessRefreshReceiver != null) {
            broadcastManager.unregisterReceiver(mStockSuccessRefreshReceiver);
        }
        mStockSuccessRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only an intent whose "data" extra equals "refresh" reloads page 1, without the
                // full-screen loading view. Any other intent on this action is ignored.
                if ("refresh".equals(intent.getStringExtra("data"))) {
                    mStartNum = 1;
                    getGlobalManageshakeCar(false);
                }
            }
        };
        broadcastManager.registerReceiver(mStockSuccessRefreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onActivityCreated. Without it, the receiver would keep
        // calling into a destroyed fragment.
        if (broadcastManager != null) {
            if (mStockSuccessRefreshReceiver != null) {
                broadcastManager.unregisterReceiver(mStockSuccessRefreshReceiver);
            }
        }
    }

    private void init() {
        lv_all_equipment_content = (PullToRefreshListView) findViewById(R.id.lv_letao_manage_shake_car_manage_all_equipment);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
        lv_all_equipment_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_all_equipment_content.setOnRefreshListener(this);
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
        // The first load passes true so the full-screen loading view is shown, unlike later
        // refreshes.
        getGlobalManageshakeCar(true);
    }

    @Override
    public void onBtnClick(String select_state) {
        if (!TextUtils.isEmpty(select_state)) {
            if ("-1".equals(select_state)) {
                if (!TextUtils.isEmpty(mIsStoreMember) && "0".equals(mIsStoreMember)) {
                    setStockWarnDialog();
                } else {
                    // A non-clerk sees the current warning value in a single-button dialog whose
                    // click handler does nothing further.
                    new CommonOnlyOneBtnDialog(mContext).setTitle("当前库存警戒值:" + mStockWarnValue).setContentGone().setButtonText("确定").setOnClickButtonListener(new CommonOnlyOneBtnDialog.OnClickButtonListener() {
                        @Override
                        public void onClickBtn() {
                        }
                    }).show();
                }

            } else if ("-2".equals(select_state)) {
                DialogUtil.callPhone(mContext, returnGoodsPhone, false);
            } else {
                this.mSelect_state = select_state;
                this.mStartNum = 1;
                mSelectStock = "1";
                mSelectDeduction = "1";
                getGlobalManageshakeCar(false);
            }
        }
    }

    private void handleShakeCarAllEquipmentData(LetaoManageAllShakeCarManageVO data) {
        // A null result comes from onFailure or from an exception in onSuccess. Lowering the page
        // here means a failed pull-up retries the same page next time, e.g. page 3 fails, so the
        // next pull-up asks for 3 again.
        if (data == null) {
            mLoadingView.loadFailedsetContent();
            if (mStartNum > 1) {
                mStartNum--;
            }
            lv_all_equipment_content.onRefreshComplete();
            return;
        }
        // These values are refreshed from every successful response, whatever page was requested.
        mIsStoreMember = data.isClerk;
        mStockWarnValue = data.StockWarnNumber;
        if (playGameCodeListener != null) {
            playGameCodeListener.onBuyModuleOrPlayGameCode(data.IsBuyMoudleButton);
        }
        List<LetaoManageAllShakeCarManageVO.ShakeCarBean> result = data.KidRidList;
        // An empty page after the first only shows a "no more data" toast. The empty list is still
        // appended and the header rebuilt.
        if (mStartNum != 1 && result.size() == 0)
            ToastUtil.showToast(mContext, R.string.alert_no_more_data);
        if (mStartNum == 1) {
            mBeans = result;
            // An empty first page gets one default bean plus a true flag for the adapter, so the
            // list has a row to show for the empty state rather than no rows at all.
            if (mBeans.size() == 0) {
                LetaoManageAllShakeCarManageVO.ShakeCarBean shakeCarBean = new LetaoManageAllShakeCarManageVO.ShakeCarBean();
                mBeans.add(shakeCarBean);
                mAdapter = new LetaoManageAllEquipmentAdapter(mContext, mBeans, mSelect_state, true);
            } else {
                mAdapter = new LetaoManageAllEquipmentAdapter(mContext, mBeans, mSelect_state, false);
            }

            // A new adapter is created and set on every page-1 load, so the click listener must be
            // attached again each time.
            lv_all_equipment_content.setAdapter(mAdapter);
            mAdapter.setOnAdapterClickListener(this);
        } else {
            // Later pages reuse the current adapter, which holds the same mBeans list, so
            // notifying it is enough to show the appended rows.
            mBeans.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
        mLoadingView.loadSuccess();
        lv_all_equipment_content.onRefreshComplete();

        // The header is removed and recreated on every load, so the list always carries exactly
        // one header that reflects the latest data and filters.
        if (headerView != null) {
            lv_all_equipment_content.getRefreshableView().removeHeaderView(headerView);
        }
        headerView = new LetaoManageAllShakeCarManageHeaderView(mContext);
        lv_all_equipment_content.getRefreshableView().addHeaderView(headerView);
        headerView.setAllShakeCarData(data, mSelect_state);
        returnGoodsPhone = data.ReturnGoods_Tel;

        // The header gets the current stock and deduction selections back so its controls match
        // the filters that produced this page.
        headerView.setStockSelectState(mSelectStock);
        headerView.setDeductionSelectState(mSelectDeduction, data.Deduction_Button);
        headerView.setOnBtnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        this.mStartNum = 1;
        getGlobalManageshakeCar(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request because getGlobalManageshakeCar reads mStartNum
        // both for the body and the signature.
        this.mStartNum++;
        getGlobalManageshakeCar(false);
    }

    @Override
    public void onSelectStockListener(String mSelectStock) {
        this.mSelectStock = mSelectStock;
        this.mStartNum = 1;
        getGlobalManageshakeCar(false);
    }

    @Override
    public void onSelectDeductionListener(String mSelectDeduction) {
        this.mSelectDeduction = mSelectDeduction;
        this.mStartNum = 1;
        getGlobalManageshakeCar(false);
    }

    @Override
    public void onItemStockClick(LetaoManageAllShakeCarManageVO.ShakeCarBean stockBean) {
        Intent intent = new Intent(mContext, LetaoStockManageActivity.class);
        intent.putExtra("fromtpe", 0);
        intent.putExtra("stockcode", stockBean.StockCode);
        startActivity(intent);
    }

    /**
     * The dialog is prefilled with the current warning value and accepts digits only. Its left
     * "确定" button submits the entered text, and both buttons hide the soft keyboard.
     */
    private void setStockWarnDialog() {
        commonEditDialog = new CommonEditDialog(mContext);
        commonEditDialog.setContent(mStockWarnValue);
        commonEditDialog.setTitle("库存警戒").setEditHite("娃娃机库存警戒值").setEditTextInputType(InputType.TYPE_CLASS_NUMBER).setButtonText("确定", "取消").setOnClickButtonListener(new CommonEditDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft(String content) {
                setStockWarnValue(content);
                DialogUtil.hideInputMethod(mContext, commonEditDialog);
            }

            @Override
            public void onClickButtonRight() {
                DialogUtil.hideInputMethod(mContext, commonEditDialog);
            }
        }).show();
    }

    /**
     * The signature is built from the sorted parameter names, each appended as name_value& with
     * the trailing '&' removed. For example, keys a=1 and b=2 give "a_1&b_2", and its MD5 is sent
     * as b_sign. Only some signed values are added to the body here.
     */
    private void setStockWarnValue(String buttonText) {
        // The same nonce and timestamp go into both the signature and the body, so they must be
        // computed once per request.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("number");
        List<String> sortList = SortUtil.listSort(params);
        StringBuilder signBuilder = new StringBuilder();
        for (String s : sortList) {
            if (s.equals("b_app_id")) {
                signBuilder.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (s.equals("b_token_id")) {
                signBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                signBuilder.append("b_timestamp_" + timestamp + "&");
            } else if (s.equals("b_nonce")) {
                signBuilder.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                signBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                signBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                signBuilder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (s.equals("number")) {
                signBuilder.append("number_" + buttonText + "&");
            }
        }
        // This drops the final '&' appended by the loop. The list always has entries, so the
        // string is never empty here.
        String signSource = signBuilder.toString().substring(0, signBuilder.toString().length() - 1);

        RequestParams pa = new RequestParams("UTF-8");
        pa.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        pa.addBodyParameter("b_timestamp", timestamp);
        pa.addBodyParameter("b_nonce", nonce);
        pa.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        pa.addBodyParameter("number", buttonText);
        HttpClientUtils.setStockWarnValue(mContext, pa, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is shown whether or not the update succeeded. Only code 0
                    // reloads page 1 so the header shows the new value.
                    ToastUtil.showText(mContext, response.message);
                    if (response.code == 0) {
                        mStartNum = 1;
                        getGlobalManageshakeCar(false);
                    }
                    // A non-empty token from the response replaces the stored one, and the next
                    // signed request uses it.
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
     * Uses the same signing scheme as setStockWarnValue, with the four list parameters added. Page
     * number and filters are read from fields at call time, so callers must set them first. The
     * first flag only decides whether the full-screen loading view appears.
     */
    private void getGlobalManageshakeCar(final boolean first) {
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("select_status");
        params.add("page_no");
        params.add("is_warn");
        params.add("Non_deduction");
        List<String> sortList = SortUtil.listSort(params);
        StringBuilder signBuilder = new StringBuilder();
        for (String s : sortList) {
            if (s.equals("b_app_id")) {
                signBuilder.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (s.equals("b_token_id")) {
                signBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                signBuilder.append("b_timestamp_" + timestamp + "&");
            } else if (s.equals("b_nonce")) {
                signBuilder.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                signBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                signBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                signBuilder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (s.equals("select_status")) {
                signBuilder.append("select_status_" + mSelect_state + "&");
            } else if (s.equals("page_no")) {
                // page_no and the filter values are signed from the same fields that fill the body
                // below, so the signature matches what is sent.
                signBuilder.append("page_no_" + mStartNum + "&");
            } else if (s.equals("is_warn")) {
                signBuilder.append("is_warn_" + mSelectStock + "&");
            } else if (s.equals("Non_deduction")) {
                signBuilder.append("Non_deduction_" + mSelectDeduction + "&");
            }
        }
        String signSource = signBuilder.toString().substring(0, signBuilder.toString().length() - 1);

        RequestParams pa = new RequestParams();
        pa.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        pa.addBodyParameter("b_timestamp", timestamp);
        pa.addBodyParameter("b_nonce", nonce);
        pa.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        pa.addBodyParameter("select_status", mSelect_state);
        pa.addBodyParameter("page_no", String.valueOf(mStartNum));
        pa.addBodyParameter("is_warn", mSelectStock);
        pa.addBodyParameter("Non_deduction", mSelectDeduction);
        HttpClientUtils.getGlobalManageshakeCar(mContext, pa, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Later refreshes rely on the pull-to-refresh indicator instead of the full-screen
                // loading view.
                if (first) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The payload in response.data is parsed a second time into the view object.
                    // Any exception in parsing or in handling it is caught below and treated as a
                    // failed load.
                    LetaoManageAllShakeCarManageVO data = JSON.parseObject(response.data, LetaoManageAllShakeCarManageVO.class);
                    handleShakeCarAllEquipmentData(data);
                    // The token is stored only after the data has been handled, so an exception
                    // during handling skips the update.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleShakeCarAllEquipmentData(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleShakeCarAllEquipmentData(null);
            }
        });
    }

    @Override
    public void onClickReload() {
        // Reload after a failure restarts from page 1 and shows the full-screen loading view
        // again.
        mStartNum = 1;
        getGlobalManageshakeCar(true);
    }
}
