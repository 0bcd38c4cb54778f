/*
 * Shows the package home screen: a notice row, two status lists, shortcut tiles and a barcode
 * search box. init binds the views and calls getExpressIndexData(true); pull-down refresh and a
 * successful pickup call it again with false, and its response feeds handleData.
 * codeGetExpressInfo looks up a typed barcode, and its dialog can lead to oderOperationData, which
 * refreshes the index on success. All three requests sign their body the same way, and any new
 * token_id the server returns is saved for the next request.
 */
package cn.cylelia.manager.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.couriermanager.ui.DataStatisticsActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageManagerActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageTakeByAnotherActivity;
import cn.cylelia.manager.module.couriermanager.ui.ScanCodeActivity;
import cn.cylelia.manager.module.couriermanager.ui.TakeGoodsActivity;
import cn.cylelia.manager.module.couriermanager.view.HomeTakePackageDialog;
import cn.cylelia.manager.module.couriermanager.view.HomeTakePackageFaillDialog;
import cn.cylelia.manager.module.main.adapter.OtherPackageAdapter;
import cn.cylelia.manager.module.main.adapter.ZjdgPackageAdapter;
import cn.cylelia.manager.module.main.bean.PackageSVO;
import cn.cylelia.manager.module.main.bean.PackageVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
 * 包裹页面
 */
public class CourierManagerFragment extends BaseFragment implements View.OnClickListener, TextWatcher,
        PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback, ZjdgPackageAdapter.OnZjdgPackageAdapterListener,
        OtherPackageAdapter.OnOtherPackageAdapterListener {

    /**
     * Both lists sit inside the pull-to-refresh scroll view and get new adapters only from
     * handleData.
     */
    private HeightFixedListView lv_zjdg_package, lv_other_package;

    /**
     * Its refresh indicator is completed in every outcome of getExpressIndexData, whether success,
     * parse error or network failure.
     */
    private PullToRefreshScrollView sv_courier_manager;

    /**
     * Shows the spinner only when getExpressIndexData is called with true, and is set to success
     * or failed after each index response.
     */
    private LoadingView mLoadingView;

    private ZjdgPackageAdapter zjdgPackageAdapter; // 本平台包裹列表适配器

    private OtherPackageAdapter otherPackageAdapter; // 其他包裹列表适配器

    private LinearLayout liear_notice; // 当前包裹是否有通知提醒

    private TextView tv_notice_value; // 当前包裹有通知提醒值

    private EditText et_search; // 搜索

    private TextView tv_zj_storage_package, tv_zj_notake_package, tv_zj_take_package, tv_zj_refuse_package; // 本平台包裹的包裹状态信息

    private TextView tv_storage_package, tv_notake_package, tv_take_package, tv_refuse_package; // 其他包裹的包裹状态信息

    private TextView btn_search; // 搜索条形码

    /**
     * Source of the single-digit nonce, 0 to 9, drawn afresh for each signed request.
     */
    private Random random = new SecureRandom();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached in mRootView and reused when the view is created again, but
        // init still runs each time, so views are re-bound, listeners re-attached and the index
        // fetched again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_courier_manager, null);
        }

        init();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Formats the request time as a 14-digit local-time string; each request formats it once and
     * uses that one value in both the signed string and b_timestamp, which must match.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 初始化
     */
    private void init() {
        // 头部
        findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tvTitle.setText(getString(R.string.courier_manager_title));

        // 搜索
        et_search = (EditText) findViewById(R.id.et_cm_search);
        // Registers this fragment as the watcher so afterTextChanged can enable or disable the
        // search button as the text changes.
        et_search.addTextChangedListener(this);
        btn_search = (TextView) findViewById(R.id.tv_cm_btn_search);
        btn_search.setOnClickListener(this);
        // 本平台包裹的包裹状态信息
        tv_zj_storage_package = (TextView) findViewById(R.id.tv_zj_storage_package);
        tv_zj_notake_package = (TextView) findViewById(R.id.tv_zj_notake_package);
        tv_zj_take_package = (TextView) findViewById(R.id.tv_zj_take_package);
        tv_zj_refuse_package = (TextView) findViewById(R.id.tv_zj_refuse_package);
        // 其他包裹的包裹状态信息
        tv_storage_package = (TextView) findViewById(R.id.tv_storage_package);
        tv_notake_package = (TextView) findViewById(R.id.tv_notake_package);
        tv_take_package = (TextView) findViewById(R.id.tv_take_package);
        tv_refuse_package = (TextView) findViewById(R.id.tv_refuse_package);

        // 0.1-扫描入库
        findViewById(R.id.liear_home_scan_storage).setOnClickListener(this);
        // 0.2-物品领取
        findViewById(R.id.liear_home_take_goods).setOnClickListener(this);
        // 0.3-包裹管理
        findViewById(R.id.liear_home_package_manager).setOnClickListener(this);
        // 0.4-数据统计
        findViewById(R.id.liear_home_data_statistics).setOnClickListener(this);
        // 0.5-包裹交接
        findViewById(R.id.liear_home_package_take_by_another).setOnClickListener(this);

        // listview
        lv_zjdg_package = (HeightFixedListView) findViewById(R.id.lv_courier_manager_zjdg_package);
        lv_other_package = (HeightFixedListView) findViewById(R.id.lv_courier_manager_other_package);

        // 下拉刷新与LoadingView
        sv_courier_manager = (PullToRefreshScrollView) findViewById(R.id.sv_courier_manager);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh has an empty body.
        sv_courier_manager.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_courier_manager.setOnRefreshListener(this);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview_courier_manager);
        // onClickReload, the callback registered here, has an empty body, so the loading view's
        // reload sends no request.
        mLoadingView.setLoadCallback(this);

        // 通知提醒
        liear_notice = (LinearLayout) findViewById(R.id.liear_home_package_manager_notice);
        tv_notice_value = (TextView) findViewById(R.id.tv_home_package_manager_notice_value);
        liear_notice.setOnClickListener(this);

        // Loads the index with the loading view shown; this is the first data request after the
        // views are bound.
        getExpressIndexData(true);
    }

    @Override
    public void onZjdgPackageAdapterItemClick(PackageVO packageVO) {
        // Opens package management filtered to the tapped row: category "1" with its display name
        // marks this list, and status and status_name come from the row's StatusCode and
        // StatusText.
        Intent intent = new Intent(mContext, PackageManagerActivity.class);
        intent.putExtra("category", "1");
        intent.putExtra("category_name", "示例包裹");
        intent.putExtra("status", packageVO.StatusCode);
        intent.putExtra("status_name", packageVO.StatusText);
        startActivity(intent);
    }

    @Override
    public void onOtherPackageAdapterItemClick(PackageVO packageVO) {
        // Same as the other list's click, but with category "0" and its own display name, so
        // package management can tell which list the row came from.
        Intent intent = new Intent(mContext, PackageManagerActivity.class);
        intent.putExtra("category", "0");
        intent.putExtra("category_name", "非示例包裹");
        intent.putExtra("status", packageVO.StatusCode);
        intent.putExtra("status_name", packageVO.StatusText);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Tiles open their screens with no extras; the notice row and the search button are the
        // only cases that pass data.
        switch (v.getId()) {
        case R.id.liear_home_scan_storage:
            startActivity(new Intent(mContext, ScanCodeActivity.class));
            break;
        case R.id.liear_home_take_goods:
            startActivity(new Intent(mContext, TakeGoodsActivity.class));
            break;
        case R.id.liear_home_package_manager:
            startActivity(new Intent(mContext, PackageManagerActivity.class));
            break;
        case R.id.liear_home_data_statistics:
            startActivity(new Intent(mContext, DataStatisticsActivity.class));
            break;
        case R.id.liear_home_package_take_by_another:
            startActivity(new Intent(mContext, PackageTakeByAnotherActivity.class));
            break;
        case R.id.liear_home_package_manager_notice:
            // 通知提醒
            Intent intent = new Intent(mContext, TakeGoodsActivity.class);
            // Opens the pickup screen with a fixed title and the status value "WuTian", unlike the
            // plain pickup tile, which passes nothing.
            intent.putExtra("title", "5天未领取包裹");
            intent.putExtra("status", "WuTian");
            startActivity(intent);
            break;
        case R.id.tv_cm_btn_search:
            // 根据快递条形码查询快递信息
            hideSoftInputFromWindow();
            codeGetExpressInfo(et_search.getText().toString().trim());
            break;
        default:
            break;
        }
    }

    // 搜索框内容改变监听器
    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty checks length only, so any character, spaces included, enables the
        // button and switches its background.
        if (TextUtils.isEmpty(s)) {
            btn_search.setBackgroundResource(R.drawable.courier_manager_search_bg);
            btn_search.setEnabled(false);
        } else {
            btn_search.setBackgroundResource(R.drawable.reset_code_bg);
            btn_search.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void handleData(PackageSVO packageSVO) {
        // A null payload ends the refresh and marks the load failed without touching the notice
        // row or the lists.
        if (packageSVO == null) {
            sv_courier_manager.onRefreshComplete();
            mLoadingView.loadFailed();
            return;
        }

        // 通知提醒
        if (!TextUtils.isEmpty(packageSVO.ParcelDaysInfo)) {
            // The notice row is shown with the server's ParcelDaysInfo text only when that text is
            // non-empty, and hidden otherwise.
            liear_notice.setVisibility(View.VISIBLE);
            tv_notice_value.setText(packageSVO.ParcelDaysInfo);
        } else {
            liear_notice.setVisibility(View.GONE);
        }

        // listview
        // 本平台包裹
        if (packageSVO.zjdg_list != null && packageSVO.zjdg_list.size() > 0) {
            // A fresh adapter replaces the old one only for a non-empty list; a null or empty list
            // leaves the previous adapter and its rows on screen.
            zjdgPackageAdapter = new ZjdgPackageAdapter(mContext, packageSVO.zjdg_list);
            zjdgPackageAdapter.setOnItemListener(this);
            lv_zjdg_package.setAdapter(zjdgPackageAdapter);
        }

        // 其他包裹
        if (packageSVO.other_list != null && packageSVO.other_list.size() > 0) {

            // Same rule for the second list, with this fragment as the item listener so taps reach
            // onOtherPackageAdapterItemClick.
            otherPackageAdapter = new OtherPackageAdapter(mContext, packageSVO.other_list);
            otherPackageAdapter.setOnItemListener(this);
            lv_other_package.setAdapter(otherPackageAdapter);
        }

        // The pull-to-refresh indicator and the loading view are both closed only after the notice
        // and lists are filled.
        sv_courier_manager.onRefreshComplete();
        mLoadingView.loadSuccess();
    }

    /**
     * 根据快递条形码查询快递信息
     * 
     * @param sms_code
     *            条形码
     */
    private void codeGetExpressInfo(final String sms_code) {
        // 获取随机数从0~9 10以内
        final String nonce = String.valueOf(random.nextInt(10));
        // 获取当前时间
        final Date date = new Date();
        // The nonce and timestamp are captured once in finals so the signature, the body fields
        // and the callback all see the same values.
        final String timestamp = sdfYear.format(date);

        // Names of every field that goes into the signature, including this request's sms_code;
        // the list is never empty, which the cut of the trailing & relies on.
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("sms_code");

        // SortUtil.listSort fixes the field order, so the signed string does not depend on the
        // order in which the names were added above.
        list = SortUtil.listSort(list);

        // Each name becomes name_value followed by &; for example b_nonce with nonce 7 gives
        // b_nonce_7&, and the final & is dropped before hashing. The app id and app key are fixed
        // literals that are signed but not put into params here.
        StringBuilder builder = new StringBuilder();
        for (String string : list) {
            // 获取key&value 拼接注意的最后一个&
            if (string.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (string.equals("b_token_id")) {
                // Reads the stored token_id with an empty default; the body field below reads it
                // again, and both get the same value because nothing writes it in between.
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                builder.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (string.equals("sms_code")) {
                builder.append("sms_code_" + sms_code + "&");
            }
        }
        // 截取字符串去掉最后一个&
        String SourceString = builder.toString().substring(0, builder.toString().length() - 1);

        // Only the token, timestamp, nonce, MD5 of SourceString and sms_code are sent in the body;
        // b_version and b_device_id enter only the signature here.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(SourceString));

        params.addBodyParameter("sms_code", sms_code);

        // The callbacks manage the overlay: showLD on start, and dismissLD as the first step of
        // both success and failure.
        HttpClientUtils.codeGetExpressInfo(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                Response response = null;
                try {
                    // The raw text is mapped to the Response envelope; its data field is itself
                    // JSON text that is parsed again below.
                    response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means found: data is parsed into the couriermanager PackageVO, a
                    // different class from this package's PackageVO, and shown in a pickup dialog.
                    if (0 == response.code) {
                        final cn.cylelia.manager.module.couriermanager.bean.PackageVO packageVO = JSON.parseObject(
                                response.data, cn.cylelia.manager.module.couriermanager.bean.PackageVO.class);
                        HomeTakePackageDialog homeTakePackageDialog = new HomeTakePackageDialog(mContext, packageVO);
                        homeTakePackageDialog.setOnClickButtonListener(new HomeTakePackageDialog.OnClickButtonListener() {

                            @Override
                            public void onClickButtonLeft() {
                                // The dialog's left button runs the pickup with action TiHuo and
                                // an empty reason, using the searched code and the found package
                                // id.
                                oderOperationData(sms_code, packageVO.id, "TiHuo", "");
                            }
                        });
                        homeTakePackageDialog.show();
                    } else {
                        // Any non-zero code shows the failure dialog with the server message.
                        HomeTakePackageFaillDialog homeTakePackageFaillDialog = new HomeTakePackageFaillDialog(mContext,
                                response.message);
                        homeTakePackageFaillDialog.show();
                    }

                    // The token is saved only if the steps above did not throw, so an exception
                    // while parsing data or building a dialog skips the token update.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    // 解析失败时 response 可能为空
                    if (response != null) {
                        // If the envelope parsed but a later step threw, the server message goes
                        // into the failure dialog; if parsing itself failed, only a generic toast
                        // appears.
                        HomeTakePackageFaillDialog homeTakePackageFaillDialog = new HomeTakePackageFaillDialog(mContext,
                                response.message);
                        homeTakePackageFaillDialog.show();
                    } else {
                        ToastUtil.showText(mContext, "接口异常");
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                dismissLD();

                // A network failure gets the same generic toast, and no token is saved.
                ToastUtil.showText(mContext, "接口异常");
            }

        });

    }

    /**
     * 操作订单
     * 
     * @param sms_code
     *            条形码
     * @param packageId
     *            包裹id
     * @param action_code
     *            操作类型，如TiHuo提货
     * @param reason
     *            操作原因
     */
    private void oderOperationData(final String sms_code, final String packageId, final String action_code,
            final String reason) {
        // 获取随机数从0~9 10以内
        final String nonce = String.valueOf(random.nextInt(10));
        // 获取当前时间
        final Date date = new Date();
        // Signs exactly like codeGetExpressInfo, capturing the nonce and timestamp once, with the
        // order fields added to the signed names.
        final String timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("sms_code");
        list.add("id");
        list.add("action_code");
        list.add("reason");
        // StorePassword and TiHuoType are signed with fixed values, empty and 0, and the same
        // values are sent in the body below; changing one side alone makes the signature differ.
        list.add("StorePassword");
        list.add("TiHuoType");

        list = SortUtil.listSort(list);

        StringBuilder builder = new StringBuilder();
        for (String string : list) {
            // 获取key&value 拼接注意的最后一个&
            if (string.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (string.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                builder.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (string.equals("sms_code")) {
                builder.append("sms_code_" + sms_code + "&");
            } else if (string.equals("id")) {
                builder.append("id_" + packageId + "&");
            } else if (string.equals("action_code")) {
                builder.append("action_code_" + action_code + "&");
            } else if (string.equals("reason")) {
                builder.append("reason_" + reason + "&");
            } else if (string.equals("StorePassword")) {
                builder.append("StorePassword_&");
            } else if (string.equals("TiHuoType")) {
                builder.append("TiHuoType_0&");
            }
        }
        // 截取字符串去掉最后一个&
        String SourceString = builder.toString().substring(0, builder.toString().length() - 1);

        // Unlike the other two requests, this body is built with an explicit UTF-8 charset, which
        // matters for a non-ASCII reason text.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(SourceString));

        params.addBodyParameter("sms_code", sms_code);
        params.addBodyParameter("id", packageId);
        params.addBodyParameter("action_code", action_code);
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("StorePassword", "");
        params.addBodyParameter("TiHuoType", "0");

        // The server message is toasted whatever the code; only code 0 triggers a silent index
        // refresh so the status counts reflect the pickup.
        HttpClientUtils.oderOperation(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                Response response = null;
                try {
                    response = JSON.parseObject(responseInfo.result, Response.class);
                    // If parsing yields null, this line throws and the catch shows nothing,
                    // because response is still null there.
                    ToastUtil.showText(mContext, response.message);

                    if (0 == response.code) {
                        // Refreshes without the loading view; the refresh completes through
                        // handleData or the failure paths.
                        getExpressIndexData(false);
                    }

                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    // 解析失败时 response 可能为空
                    if (response != null) {
                        // Reached when the envelope parsed but a later step threw, so the message
                        // may have been toasted already above.
                        ToastUtil.showText(mContext, response.message);
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // A network failure gets a generic toast and leaves the index as it was.
                dismissLD();
                ToastUtil.showText(mContext, "接口异常");
            }

        });

    }

    /**
     * 首页信息，包括通知，快递包裹信息等
     * 
     * @param isLoading
     *            页面是否显示加载圈
     */
    private void getExpressIndexData(final boolean isLoading) {
        // 获取随机数从0~9 10以内
        final String nonce = String.valueOf(random.nextInt(10));
        // 获取当前时间
        final Date date = new Date();
        final String timestamp = sdfYear.format(date);

        // Only the seven common fields are signed here; this request has no body fields of its
        // own.
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        list = SortUtil.listSort(list);

        StringBuilder builder = new StringBuilder();
        for (String string : list) {
            // 获取key&value 拼接注意的最后一个&
            if (string.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (string.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                builder.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // 截取字符串去掉最后一个&
        String SourceString = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(SourceString));

        // Every callback path ends by completing the refresh indicator and setting the loading
        // view, so the pull gesture does not stay spinning.
        HttpClientUtils.getExpressIndex(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The spinner shows only for the first load; refreshes rely on the pull indicator
                // instead.
                if (isLoading) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // response.code is not checked; whatever data holds is parsed, and a payload
                    // that parses to null is reported as a failed load by handleData.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    PackageSVO packageSVO = JSON.parseObject(response.data, PackageSVO.class);
                    handleData(packageSVO);

                    // The new token is stored after handleData, so an exception inside handleData
                    // also skips the token update.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    // Any parse or view error ends the refresh and shows the failed state, the
                    // same as a network failure.
                    sv_courier_manager.onRefreshComplete();
                    mLoadingView.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                sv_courier_manager.onRefreshComplete();
                mLoadingView.loadFailed();
            }

        });

    }

    /**
     * Left empty: reloading from the loading view sends no request, and a pull-down is the way to
     * retry.
     */
    @Override
    public void onClickReload() {

    }

    /**
     * Pull-down fetches again without the spinner; handleData or the failure paths finish the
     * refresh.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getExpressIndexData(false);
    }

    /**
     * Left empty because only PULL_FROM_START is set on the scroll view.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

}
