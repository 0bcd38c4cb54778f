/*
 * Shows three on/off switches for clerks (open a small store, pay with coupons, pay with advance
 * money) as checkbox images. Their starting "0"/"1" states come from the "open_small_store",
 * "open_coupon" and "open_advance" extras. A help label only shows a dialog. An unchecked box
 * shows the same dialog and sends "1" once it is confirmed, while a checked box sends "0" at once.
 * mSetType, set on every click, tells the dialog, the signed request and the reply handler which
 * switch is meant.
 */
package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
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
 * 乐套管家首页 设置界面
 */
public class LetaoManageHomeSetActivity extends BaseActivity implements View.OnClickListener{

    private ImageView cb_open_store;
    private ImageView cb_use_coupon;
    private ImageView cb_use_money;

    /**
     * Switch states held as strings: "1" draws the checked image and any other value draws the
     * unchecked one. "0" is the value onClick tests to choose between turning on and turning off.
     */
    private String mOpenStoreSwitch = "0";
    private String mUseCouponSwitch = "0";
    private String mUseMoneySwitch = "0";

    /**
     * Supplies the request nonce; nextInt(10) gives a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request timestamp as year, month, day, hour, minute and second with no
     * separators, which is 14 digits.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * "1" means open store, "2" coupon and "3" advance money. It is set on every click before the
     * dialog or the request, and read again when the server reply arrives to pick which switch to
     * update.
     */
    private String mSetType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_manage_home_set);

        Intent intent = getIntent();
        String openStore = intent.getStringExtra("open_small_store");
        String useCoupon = intent.getStringExtra("open_coupon");
        String useMoney = intent.getStringExtra("open_advance");

        // Only non-empty extras replace the "0" defaults, so an absent extra shows that switch as
        // off.
        if (!TextUtils.isEmpty(openStore)) {
            mOpenStoreSwitch = openStore;
        }
        if (!TextUtils.isEmpty(useCoupon)) {
            mUseCouponSwitch = useCoupon;
        }
        if (!TextUtils.isEmpty(useMoney)) {
            mUseMoneySwitch = useMoney;
        }

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("设置");

        findViewById(R.id.tv_letao_manage_home_set_open_store_help).setOnClickListener(this);
        findViewById(R.id.tv_letao_manage_home_set_use_coupon_help).setOnClickListener(this);
        findViewById(R.id.tv_letao_manage_home_set_use_money_help).setOnClickListener(this);

        cb_open_store = (ImageView) findViewById(R.id.cb_letao_manage_home_set_open_store);
        cb_use_coupon = (ImageView) findViewById(R.id.cb_letao_manage_home_set_use_coupon);
        cb_use_money = (ImageView) findViewById(R.id.cb_letao_manage_home_set_use_money);

        cb_open_store.setOnClickListener(this);
        cb_use_coupon.setOnClickListener(this);
        cb_use_money.setOnClickListener(this);

        if ("1".equals(mOpenStoreSwitch)) {
            cb_open_store.setImageResource(R.drawable.ck_common_bule_checked);
        } else {
            cb_open_store.setImageResource(R.drawable.ck_common_bule_nor);
        }

        if ("1".equals(mUseCouponSwitch)) {
            cb_use_coupon.setImageResource(R.drawable.ck_common_bule_checked);
        } else {
            cb_use_coupon.setImageResource(R.drawable.ck_common_bule_nor);
        }

        if ("1".equals(mUseMoneySwitch)) {
            cb_use_money.setImageResource(R.drawable.ck_common_bule_checked);
        } else {
            cb_use_money.setImageResource(R.drawable.ck_common_bule_nor);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_letao_manage_home_set_open_store_help:
                mSetType = "1";
                showOpenSwitchHelp(false);
                break;
            case R.id.tv_letao_manage_home_set_use_coupon_help:
                mSetType = "2";
                showOpenSwitchHelp(false);
                break;
            case R.id.tv_letao_manage_home_set_use_money_help:
                mSetType = "3";
                showOpenSwitchHelp(false);
                break;
            // Turning a switch on needs the user to confirm the help dialog first. Turning it off
            // sends "0" straight away with no dialog.
            case R.id.cb_letao_manage_home_set_open_store:
                mSetType = "1";
                if ("0".equals(mOpenStoreSwitch)) {
                    showOpenSwitchHelp(true);
                } else {
                    clerkOpenSmallStore("0");
                }
                break;
            case R.id.cb_letao_manage_home_set_use_coupon:
                mSetType = "2";
                if ("0".equals(mUseCouponSwitch)) {
                    showOpenSwitchHelp(true);
                } else {
                    clerkOpenSmallStore("0");
                }
                break;
            case R.id.cb_letao_manage_home_set_use_money:
                mSetType = "3";
                if ("0".equals(mUseMoneySwitch)) {
                    showOpenSwitchHelp(true);
                } else {
                    clerkOpenSmallStore("0");
                }
                break;
        }

    }

    /**
     * 展示开通提示
     */
    private void showOpenSwitchHelp(final boolean isNext) {
        String con = "";
        if ("1".equals(mSetType)) {
            con = "开启后门店店员将获得开通小店权限";
        } else if ("2".equals(mSetType)) {
            con = "开启后店员可以使用优惠券购买设备";
        } else if ("3".equals(mSetType)) {
            con = "开启后店员可以使用预付款购买设备";
        }
        new CommonOnlyOneBtnDialog(mContext)
                .setContent(con)
                .setButtonText("确定")
                .setTitle("帮助")
                .setOnClickButtonListener(new CommonOnlyOneBtnDialog.OnClickButtonListener() {
                    @Override
                    public void onClickBtn() {
                        // isNext is false for help-label taps, so confirming only closes the
                        // dialog. For a checkbox tap the local flag is set to "1" before the
                        // request is sent, and the reply's data later overwrites it.
                        if (isNext) {
                            if ("1".equals(mSetType)) {
                                mOpenStoreSwitch = "1";
                                clerkOpenSmallStore(mOpenStoreSwitch);
                            } else if ("2".equals(mSetType)) {
                                mUseCouponSwitch = "1";
                                clerkOpenSmallStore(mUseCouponSwitch);
                            } else if ("3".equals(mSetType)) {
                                mUseMoneySwitch = "1";
                                clerkOpenSmallStore(mUseMoneySwitch);
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * 开通小店开关
     */
    private void clerkOpenSmallStore(String onOff) {

        // The nonce and timestamp are computed once and used both in the signed string and in the
        // body, so the two carry identical values.
        String nonceStr = String.valueOf(random.nextInt(10));
        Date now = new Date();
        String nowString = sdfYear.format(now);

        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        list.add("onOff");
        list.add("type");

        // Key names are walked in the order SortUtil.listSort returns, and each is written as
        // name_value& (e.g. onOff_1&type_2&). The signature therefore depends on that order and on
        // every value. That includes the app id, version, device id and app key, which this method
        // does not add to the body.
        List<String> stringList = SortUtil.listSort(list);

        StringBuilder builder = new StringBuilder();

        for (String ele : stringList) {

            if (ele.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (ele.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (ele.equals("b_timestamp")) {
                builder.append("b_timestamp_" + nowString + "&");
            } else if (ele.equals("b_nonce")) {
                builder.append("b_nonce_" + nonceStr + "&");
            } else if (ele.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (ele.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (ele.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (ele.equals("onOff")) {
                builder.append("onOff_" + onOff + "&");
            } else if (ele.equals("type")) {
                builder.append("type_" + mSetType + "&");
            }
        }

        // Drops the final '&' left by the loop, so a string ending in "type_2&" ends in "type_2"
        // before MD5Util.MD5 turns it into b_sign.
        String str = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams params = new RequestParams();
        // The token is read from SharePre a second time here. The body and the signature agree
        // only while no new token_id is stored between the two reads.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", nowString);
        params.addBodyParameter("b_nonce", nonceStr);
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        params.addBodyParameter("onOff", onOff);
        params.addBodyParameter("type", mSetType);

        HttpClientUtils.clerkOpenSmallStore(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();

                try{
                    Response res = JSON.parseObject(responseInfo.result, Response.class);

                    ToastUtil.showText(mContext, res.message);

                    // An empty data field leaves flags and images unchanged. Otherwise data is
                    // taken as the new state of the switch that mSetType names at the moment the
                    // reply arrives.
                    if (!TextUtils.isEmpty(res.data)) {
                        if ("1".equals(mSetType)) {
                            mOpenStoreSwitch = res.data;
                            if ("1".equals(mOpenStoreSwitch)) {
                                cb_open_store.setImageResource(R.drawable.ck_common_bule_checked);
                            } else {
                                cb_open_store.setImageResource(R.drawable.ck_common_bule_nor);
                            }
                        } else if ("2".equals(mSetType)) {
                            mUseCouponSwitch = res.data;
                            if ("1".equals(mUseCouponSwitch)) {
                                cb_use_coupon.setImageResource(R.drawable.ck_common_bule_checked);
                            } else {
                                cb_use_coupon.setImageResource(R.drawable.ck_common_bule_nor);
                            }
                        } else if ("3".equals(mSetType)) {
                            mUseMoneySwitch = res.data;
                            if ("1".equals(mUseMoneySwitch)) {
                                cb_use_money.setImageResource(R.drawable.ck_common_bule_checked);
                            } else {
                                cb_use_money.setImageResource(R.drawable.ck_common_bule_nor);
                            }
                        }
                    }
                    
                    // A non-empty token_id in the reply replaces the stored token, which later
                    // requests read for both the body and the signature.
                    if (!TextUtils.isEmpty(res.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", res.token_id);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or handling the reply ends in this same generic
                    // toast, the one onFailure also shows.
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The loading indicator started in onStart is dismissed on both success and
                // failure.
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }
}
