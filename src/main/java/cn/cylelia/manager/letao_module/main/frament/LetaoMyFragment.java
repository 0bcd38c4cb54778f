/*
 * Runs the merchant's "my" page: a pull-to-refresh header showing store name, serial number, role
 * name and avatar, above a grid of function buttons whose taps open screens, dialogs or signed
 * HTTP requests. init builds the views and the button list, then calls getMyLeTaoInfo to fill the
 * header and the merchant-info button. Pulling down repeats that request. The four request methods
 * share one pattern: sort the field names with SortUtil, join "name_value" pairs with "&", MD5 the
 * joined text as b_sign, and post it together with the token, timestamp and nonce. A response
 * carrying a non-empty token_id has it written to SharePre, so the next request signs and sends
 * that newer token. mPhone, mWxBindUrl and mStoreName are filled by getMyLeTaoInfo and read later
 * by the bank-card dialog, the base-settings screen and the store-name dialog.
 */
package cn.cylelia.manager.letao_module.main.frament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.getcash.ui.EditBankCardInfoActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoActivity;
import cn.cylelia.manager.letao_module.home.view.LetaoHomeNoticeDialog;
import cn.cylelia.manager.letao_module.main.bean.CheckLetaoInfoOptionVO;
import cn.cylelia.manager.letao_module.main.bean.LetaoMyVO;
import cn.cylelia.manager.letao_module.my.adapter.MyBtnAdapter;
import cn.cylelia.manager.letao_module.my.bean.LetaoMyBtnVO;
import cn.cylelia.manager.letao_module.my.ui.LetaoBaseSettingActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyNoticeActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoSellerInfoActivity;
import cn.cylelia.manager.letao_module.store.view.LetaoGetCashDialog;
import cn.cylelia.manager.letao_module.store.view.MyStoreAddActiveDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.QiYuKeFuUtil;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The fragment is its own listener for the title and name clicks, the pull-to-refresh events, the
 * grid button callbacks from MyBtnAdapter and the submit button of the store-name dialog.
 */
public class LetaoMyFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, MyBtnAdapter.OnHomeBtnAdapterListener, MyStoreAddActiveDialog.OnClickButtonListener {
    private ImageView iv_btn_left, iv_btnRight, iv_head;
    private PullToRefreshScrollView sv_content;
    private HeightFixedGridView gv_btns;
    private TextView tv_name, tv_number, tv_role_name;

    /**
     * Kept as a field so that the success branch of editLetaoStoreName can dismiss it; each tap on
     * the name creates a new dialog that replaces this reference.
     */
    private MyStoreAddActiveDialog mEditStoreNameDialog; //编辑小店名称
    /**
     * Kept as a field so that verificationSettleInfomatonMobileCode can dismiss it once the code
     * is accepted.
     */
    private LetaoGetCashDialog mGetCashDialog;

    /**
     * This same instance is also placed in myBtnVOList, so reassigning its title, imag_url or
     * enable and then calling notifyDataSetChanged redraws its grid cell; onClickSellerInfo acts
     * only while enable is 1.
     */
    private LetaoMyBtnVO btn_shxx = new LetaoMyBtnVO(R.drawable.ic_letao_fragment_my_seller_info, "商户信息", "shxx", 1);
    /**
     * Added to the grid only when the stored store_role is "1".
     */
    private LetaoMyBtnVO btn_dygl = new LetaoMyBtnVO(R.drawable.ic_letao_fragment_my_member_manage, "店员管理", "dygl", 1);
    private LetaoMyBtnVO btn_jcsz = new LetaoMyBtnVO(R.drawable.ic_letao_fragment_my_setting, "基础设置", "jcsz", 1);
    private LetaoMyBtnVO btn_ptxx = new LetaoMyBtnVO(R.drawable.ic_letao_fragment_my_system_message, "平台消息", "ptxx", 1);
    private LetaoMyBtnVO btn_dxbgl = new LetaoMyBtnVO(R.drawable.ic_letao_fragment_my_sms_package_manage, "短信包管理", "dxbgl", 1);

    private MyBtnAdapter mMyBtnAdapter;
    /**
     * Filled once in init and never cleared, so init must run only once per fragment or the
     * buttons would appear twice.
     */
    private List<LetaoMyBtnVO> myBtnVOList = new ArrayList<LetaoMyBtnVO>();
    private String mStoreName;
    /**
     * Both stay "" until getMyLeTaoInfo succeeds, so the bank-card dialog or the settings screen
     * opened before then receives empty values.
     */
    private String mPhone = "", mWxBindUrl = "";
    /**
     * Source of the request nonce; nextInt(10) yields a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Produces 14 digits with no separators: four-digit year, then two-digit month, day, 24-hour
     * hour, minute and second.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so the layout is inflated and init
        // runs only the first time.
        if (mRootView == null) {
            // Inflated with a null parent, so the root's layout parameters do not come from the
            // container.
            mRootView = inflater.inflate(R.layout.fragment_letao_my, null);
            init();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        iv_btn_left = (ImageView) findViewById(R.id.titlebarCommon_iv_btnLeft);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("我的");
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_fragment_titlebar_kefu);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);

        iv_btn_left.setImageResource(R.drawable.ic_letao_fragment_titlebar_message);
        iv_btn_left.setOnClickListener(this);
        // The message button starts hidden, so its click case below only runs if the button is
        // made visible.
        iv_btn_left.setVisibility(View.GONE);

        sv_content = (PullToRefreshScrollView) findViewById(R.id.sv_fragment_my_content);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh is empty.
        sv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_content.setOnRefreshListener(this);

        iv_head = (ImageView) findViewById(R.id.iv_letao_fragment_my_head);
        tv_name = (TextView) findViewById(R.id.iv_letao_fragment_my_name);
        tv_number = (TextView) findViewById(R.id.iv_letao_fragment_my_number);
        tv_role_name = (TextView) findViewById(R.id.iv_letao_fragment_my_role_name);
        // Tapping the store name opens the rename dialog handled in onClick.
        tv_name.setOnClickListener(this);

        gv_btns = (HeightFixedGridView) findViewById(R.id.gv_letao_my_btns);
        myBtnVOList.add(btn_shxx);
        // A missing store_role reads as "", which leaves out the staff-management button.
        if ("1".equals(SharePre.getInstance(mContext).getValue("store_role", ""))) {
            myBtnVOList.add(btn_dygl);
        }
        // The grid order becomes merchant info, staff management (role "1" only), platform
        // messages, SMS packages and base settings: five cells for role "1", otherwise four.
        myBtnVOList.add(btn_ptxx);
        myBtnVOList.add(btn_dxbgl);
        myBtnVOList.add(btn_jcsz);
        mMyBtnAdapter = new MyBtnAdapter(mContext, myBtnVOList);
        mMyBtnAdapter.setOnItemListener(this);
        gv_btns.setAdapter(mMyBtnAdapter);

        // First load of the header and merchant-info button; later loads come from pull-down
        // refresh.
        getMyLeTaoInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //标题
            case R.id.titlebarCommon_iv_btnLeft:
                startActivity(new Intent(mContext, LetaoMyNoticeActivity.class));
                break;

            case R.id.titlebarCommon_iv_btnRight:
                // Opens the customer-service session through QiYuKeFuUtil with the host activity.
                QiYuKeFuUtil.consultService(getActivity(), null, null, null, 934134L, 42028L);
                // Replaces the host activity's intent with an empty one, so later getIntent()
                // calls in that activity see no extras.
                getActivity().setIntent(new Intent());
                break;

            case R.id.iv_letao_fragment_my_name:
                // Request code 1 is passed back to onClickButtonSubmit, which ignores it; the
                // dialog is prefilled with mStoreName, which is null until the first info load
                // succeeds.
                mEditStoreNameDialog = new MyStoreAddActiveDialog(mContext, 1); //编辑小店名称对话框
                mEditStoreNameDialog.setOnClickButtonListener(this);
                mEditStoreNameDialog.setUpdateStoreName(mStoreName);
                mEditStoreNameDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClickButtonSubmit(int requestCode, String newStoreName, String keywords, String requirement) {
        // Only the new name is used; keywords and requirement from the dialog are ignored here.
        editLetaoStoreName(newStoreName);
    }

    /**
     * 基础设置
     */
    @Override
    public void onClickBaseSet(LetaoMyBtnVO btnVO) {
        // The WeChat bind URL from the last successful info load is handed to the settings screen.
        startActivity(new Intent(mContext, LetaoBaseSettingActivity.class).putExtra("wx_bind_url", mWxBindUrl));
    }

    /**
     * 我的商户信息
     */
    @Override
    public void onClickSellerInfo(LetaoMyBtnVO btnVO) {
        // A disabled button does nothing on tap; enable is set by the server's IsEnable or
        // ButtonIsEnable value.
        if (1 == btnVO.enable) {
            checkLetaoInfoOption();
        }
    }

    /**
     * 编辑银行卡信息
     */
    @Override
    public void onClickEditBankCardInfo(LetaoMyBtnVO btnVO) {
        //验证码
        mGetCashDialog = new LetaoGetCashDialog(mContext, mPhone, "1");
        // The dialog is built with the phone from the last info load; its submit sends the entered
        // mobile and code to be verified.
        mGetCashDialog.setOnClickButtonListener(new LetaoGetCashDialog.OnClickButtonListener() {
            @Override
            public void onClickSubmit(String mobile, String code) {
                verificationSettleInfomatonMobileCode(mobile, code);
            }
        }).show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down reloads the header and the merchant-info button through the same request
        // used at start.
        getMyLeTaoInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * 获取信息是否完善
     */
    private void checkLetaoInfoOption() {
        // The nonce and timestamp are created once and used both in the signed text and in the
        // body, so the signature covers exactly the values sent.
        String randoms = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> sourceList = new ArrayList<String>();
        sourceList.add("b_app_id");
        sourceList.add("b_token_id");
        sourceList.add("b_timestamp");
        sourceList.add("b_nonce");
        sourceList.add("b_version");
        sourceList.add("b_device_id");
        sourceList.add("b_app_key");
        // Names are signed in the order returned by SortUtil.listSort, so the server must apply
        // the same ordering to check b_sign.
        List<String> replacedList = SortUtil.listSort(sourceList);
        StringBuilder builder = new StringBuilder();
        // Each name becomes "name_value&"; for example the token name with token abc appends
        // "b_token_id_abc&".
        for (String string : replacedList) {
            if (string.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (string.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                builder.append("b_nonce_" + randoms + "&");
            } else if (string.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Drops the trailing "&": "a_1&b_2&" has length 8 and substring(0, 7) gives "a_1&b_2".
        String source = builder.toString().substring(0, builder.toString().length() - 1);

        // App id, version, device id and app key enter only the signature; only the token,
        // timestamp, nonce and sign are posted.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", randoms);
        params.addBodyParameter("b_sign", MD5Util.MD5(source));
        HttpClientUtils.checkLetaoInfoOption(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // A loading dialog is shown while this request runs and is closed first thing in
                // both callbacks.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "checkLetaoInfoOption==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means success; any other code only shows the server message.
                    if (response.code == 0) {
                        CheckLetaoInfoOptionVO checkLetaoInfoOptionVO = JSON.parseObject(response.data, CheckLetaoInfoOptionVO.class);
                        // The button text comes from the server, replacing the local title.
                        btn_shxx.title = checkLetaoInfoOptionVO.ButtonText;
                        //icon
                        if ("0".equals(checkLetaoInfoOptionVO.btnImageCode)) {
                            btn_shxx.imag_url = R.drawable.ic_letao_fragment_my_open_seller_info;
                        } else {
                            btn_shxx.imag_url = R.drawable.ic_letao_fragment_my_seller_info;
                        }

                        //是否可用
                        if ("1".equals(checkLetaoInfoOptionVO.ButtonIsEnable)) {//可用
                            btn_shxx.enable = 1;
                        } else {
                            // A disabled button always gets the disabled icon, overriding the
                            // choice made just above.
                            btn_shxx.enable = 0;
                            btn_shxx.imag_url = R.drawable.ic_letao_fragment_my_open_dis_seller_info;
                        }
                        // Redraws the grid so the changes to btn_shxx take effect.
                        mMyBtnAdapter.notifyDataSetChanged();

                        // ButtonUrl decides the next screen: "1" opens the merchant info screen,
                        // "0" opens the create form, "2" first shows FailRemark in a notice dialog
                        // whose confirm opens the edit form, and any other value opens nothing.
                        if ("1".equals(checkLetaoInfoOptionVO.ButtonUrl)) {
                            startActivity(new Intent(mContext, LetaoSellerInfoActivity.class));
                        } else if ("0".equals(checkLetaoInfoOptionVO.ButtonUrl)) {
                            Intent intent = new Intent(mContext, LetaoManageSellerInfoActivity.class);
                            intent.putExtra("seller_info_title", "新建小店商户");
                            intent.putExtra("seller_info_is_new", false);
                            intent.putExtra("is_old_store", 1);
                            // The create and edit forms both receive seller_info_is_new false and
                            // is_old_store 1; only their titles differ.
                            startActivity(intent);
                        } else if ("2".equals(checkLetaoInfoOptionVO.ButtonUrl)) {
                            new LetaoHomeNoticeDialog(mContext, checkLetaoInfoOptionVO.FailRemark)
                                    .setOnClickButtonListener(new LetaoHomeNoticeDialog.OnClickButtonListener() {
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

                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    // Stores the new token for the next request; an exception thrown above skips
                    // this step.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Any parsing error in the handling above ends with this generic "operation
                    // failed" toast.
                    ToastUtil.showText(mContext, "操作失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "操作失败");
            }
        });
    }

    /**
     * 设置名称
     */
    private void editLetaoStoreName(final String storename) {
        String randoms = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> sourceList = new ArrayList<String>();
        sourceList.add("b_app_id");
        sourceList.add("b_token_id");
        sourceList.add("b_timestamp");
        sourceList.add("b_nonce");
        sourceList.add("b_version");
        sourceList.add("b_device_id");
        sourceList.add("b_app_key");
        // The new store name is also signed, so changing the name changes the signature.
        sourceList.add("storename");
        List<String> replacedList = SortUtil.listSort(sourceList);
        StringBuilder builder = new StringBuilder();
        for (String string : replacedList) {
            if (string.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (string.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                builder.append("b_nonce_" + randoms + "&");
            } else if (string.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (string.equals("storename")) {
                builder.append("storename_" + storename + "&");
            }
        }
        String source = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", randoms);
        params.addBodyParameter("b_sign", MD5Util.MD5(source));
        // The raw store name is posted alongside the signed fields.
        params.addBodyParameter("storename", storename);
        HttpClientUtils.editLetaoStoreName(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "editLetaoStoreName==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is shown for success and failure alike.
                    ToastUtil.showText(mContext, response.message);
                    if (response.code == 0) {
                        // Only on code 0 are the name, the label and the dialog updated; on any
                        // other code the dialog stays open for another try.
                        mStoreName = storename;
                        tv_name.setText(mStoreName);
                        mEditStoreNameDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "操作失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "操作失败");
            }
        });
    }

    /**
     * 获取我的相关信息
     */
    private void getMyLeTaoInfo() {
        String randoms = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> sourceList = new ArrayList<String>();
        sourceList.add("b_app_id");
        sourceList.add("b_token_id");
        sourceList.add("b_timestamp");
        sourceList.add("b_nonce");
        sourceList.add("b_version");
        sourceList.add("b_device_id");
        sourceList.add("b_app_key");
        List<String> replacedList = SortUtil.listSort(sourceList);
        StringBuilder builder = new StringBuilder();
        for (String string : replacedList) {
            if (string.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (string.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                builder.append("b_nonce_" + randoms + "&");
            } else if (string.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String source = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", randoms);
        params.addBodyParameter("b_sign", MD5Util.MD5(source));
        // This request has no onStart override, so no loading dialog is shown; only the
        // pull-to-refresh indicator reflects it.
        HttpClientUtils.getMyLeTaoInfo(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getMyLeTaoInfo==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The token is saved before the code check, so it is stored even when the
                    // server reports an error.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                    if (response.code != 0) {
                        // Each exit path (error code, success, exception, network failure) ends
                        // the refresh, so the spinner never stays stuck.
                        sv_content.onRefreshComplete();
                        ToastUtil.showText(mContext, response.message);
                        return;
                    }
                    //基本信息
                    LetaoMyVO letaoMyVO = JSON.parseObject(response.data, LetaoMyVO.class);
                    // These three values are kept for the bank-card dialog, the settings screen
                    // and the rename dialog.
                    mPhone = letaoMyVO.mobile;
                    mWxBindUrl = letaoMyVO.wx_bind_url;
                    mStoreName = letaoMyVO.personname;

                    tv_name.setText("" + mStoreName);
                    tv_number.setText(letaoMyVO.serialno);
                    tv_role_name.setText(letaoMyVO.userName);
                    // Loads the avatar URL into the head image using the rounded display options
                    // from Constants.
                    ImageLoader.getInstance().displayImage(letaoMyVO.myico, iv_head, Constants.options_round);
                    // The refresh ends before the button part is handled, so an error there still
                    // leaves the header filled.
                    sv_content.onRefreshComplete();

                    //商户信息
                    btn_shxx.title = letaoMyVO.btnLetaoInfo.btnText;
                    //icon
                    if ("0".equals(letaoMyVO.btnLetaoInfo.btnImageCode)) {
                        btn_shxx.imag_url = R.drawable.ic_letao_fragment_my_open_seller_info;
                    } else {
                        btn_shxx.imag_url = R.drawable.ic_letao_fragment_my_seller_info;
                    }

                    //是否可用
                    if ("1".equals(letaoMyVO.btnLetaoInfo.IsEnable)) {//可用
                        btn_shxx.enable = 1;
                    } else {
                        btn_shxx.enable = 0;
                        btn_shxx.imag_url = R.drawable.ic_letao_fragment_my_open_dis_seller_info;
                    }
                    mMyBtnAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Ends the refresh here as well, because the exception may be thrown before
                    // the call on the success path.
                    sv_content.onRefreshComplete();
                    ToastUtil.showText(mContext, "操作失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only stops the spinner, with no toast.
                sv_content.onRefreshComplete();
            }
        });
    }

    /**
     * 验证手机验证码(编辑银行卡信息)
     *
     * @param code 验证码
     */
    private void verificationSettleInfomatonMobileCode(final String mobile, String code) {
        String randoms = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> sourceList = new ArrayList<String>();
        sourceList.add("b_app_id");
        sourceList.add("b_token_id");
        sourceList.add("b_timestamp");
        sourceList.add("b_nonce");
        sourceList.add("b_version");
        sourceList.add("b_device_id");
        sourceList.add("b_app_key");
        // The mobile (capital M) and the code are signed under the same names used for the posted
        // parameters below.
        sourceList.add("Mobile");
        sourceList.add("code");
        List<String> replacedList = SortUtil.listSort(sourceList);
        StringBuilder builder = new StringBuilder();
        for (String string : replacedList) {
            if (string.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (string.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                builder.append("b_nonce_" + randoms + "&");
            } else if (string.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (string.equals("Mobile")) {
                builder.append("Mobile_" + mobile + "&");
            } else if (string.equals("code")) {
                builder.append("code_" + code + "&");
            }
        }
        String source = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", randoms);
        params.addBodyParameter("b_sign", MD5Util.MD5(source));
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("code", code);
        HttpClientUtils.verificationSettleInfomatonMobileCode(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "verificationSettleInfomatonMobileCode==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means the code was accepted: the dialog closes and the bank-card
                    // editor opens.
                    if (response.code == 0) {
                        //验证成功
                        mGetCashDialog.dismiss();
                        // from_type 1 is passed to the bank-card editor, which is started from the
                        // context rather than from the fragment.
                        mContext.startActivity(new Intent(mContext, EditBankCardInfoActivity.class).putExtra("from_type", 1));
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // In this method both parsing errors and network failures show the "network
                    // error" toast.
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
}
