/*
 * Shows and edits the delivery settings for group-buy flash-sale goods: the order range, door
 * delivery with its range and fee, and mail-to-home with its postage. On start it loads the
 * current settings from the server, and each change the user makes is sent back straight away.
 * Every request builds the same MD5 signature over the request's keys in the order
 * SortUtil.listSort gives, with a fresh timestamp and nonce, and stores any token_id the reply
 * returns. The fields hold the last values loaded or sent. When the screen was opened with type 1,
 * leaving it first asks the server whether setup is complete.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.bean.SeckillGroupSettingVO;
import cn.cylelia.manager.letao_module.home.view.TwoEditDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.custom.togglebuttonview.ToggleButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.linkagePicker.view.SinglePicker;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 功能描述: 拼团秒杀_配送设置
 */
public class GroupSeckillSetActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {
    /**
     * Views bound once in init; the later methods assume init has run before any request callback
     * arrives.
     */
    private TextView tv_pick_up_address_set, tv_select_order_range_set, tv_dispatching_set, tv_user_contract_set;
    private RelativeLayout rl_selectOrder_rangeSet;

    private LinearLayout ll_dispatching_content, ll_mail_cost_content;
    private ToggleButton tb_delivery_door, tb_mail_home;
    private TextView tv_dispatching_cost, tv_mail_cost;

    /**
     * Choices for the order-range picker, taken from the last successful load; it stays null until
     * then, and onClick skips the picker while it is null.
     */
    List<SeckillGroupSettingVO.Range> rangeList;
    /**
     * Values are kept as the strings the server returned or the user typed, and are sent back
     * unchanged; no number parsing happens here.
     */
    private String mDistributionPrice = "", mDistributionRange = "", mRange = ""; //配送费 配送范围 订单区间
    private String mReadme = ""; //秒杀协议
    /**
     * Snapshot of the range id and label taken just before a new pick, so a rejected save can
     * restore the screen to its earlier state.
     */
    private String mLastRange = ""; //上次保存的订单区间
    private CharSequence mLastRangeText = "";

    /**
     * Sent as isSwithSet with every delivery request: the toggle listeners set it to "1" and the
     * edit dialog sets it to "0" before it calls distributionSettingOperate.
     */
    private String mIsSwithSet = "0";  //用户是否设置开关：1是 0否
    private String mDeliverySwtich = "0", mSendHomeSwtich = "0";  //1开启 0关闭
    private String mMailCost = ""; //邮费

    /**
     * Source of the one-digit nonce, 0 to 9, that each request signs.
     */
    private Random random = new SecureRandom();
    /**
     * Produces the 14-digit timestamp (year, month, day, hour, minute, second) that each request
     * both signs and sends as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat(
            "yyyyMMddHHmmss");


    private LoadingView mLoadingView;

    /**
     * Any value other than 1, including the default 0 when no extra is given, makes back simply
     * finish.
     */
    private int mFromType; //为1时返回前先检查设置是否需要保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_seckill_set);
        // The extra key must match, letter for letter, the one used by whatever starts this
        // screen, or the default 0 applies.
        mFromType = getIntent().getIntExtra("fromtpe", 0);
        init();
    }

    /**
     * Binds the views and click targets, registers the toggle listeners, and only then starts the
     * first load, so later taps find every field set.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tvTitle.setText("配送设置");

        tv_pick_up_address_set = (TextView) findViewById(R.id.tv_pick_up_address_set);
        tv_select_order_range_set = (TextView) findViewById(R.id.tv_select_order_range_set);
        tv_dispatching_set = (TextView) findViewById(R.id.tv_select_dispatching_set);
        tv_user_contract_set = (TextView) findViewById(R.id.tv_user_contract_set);

        rl_selectOrder_rangeSet = (RelativeLayout) findViewById(R.id.rl_order_range_set);

        tv_pick_up_address_set.setOnClickListener(this);
        rl_selectOrder_rangeSet.setOnClickListener(this);
        tv_user_contract_set.setOnClickListener(this);

        ll_dispatching_content = (LinearLayout) findViewById(R.id.ll_dispatching_set_parent);
        ll_mail_cost_content = (LinearLayout) findViewById(R.id.ll_mail_cost_parent);
        tb_delivery_door = (ToggleButton) findViewById(R.id.tb_delivery_door_swtich);

        tv_dispatching_cost = (TextView) findViewById(R.id.tv_select_dispatching_cost);
        tb_mail_home = (ToggleButton) findViewById(R.id.tb_mail_home_switch);
        tv_mail_cost = (TextView) findViewById(R.id.tv_select_mail_cost);
        findViewById(R.id.rl_dispatching_set).setOnClickListener(this);
        findViewById(R.id.rl_dispatching_cost).setOnClickListener(this);
        findViewById(R.id.rl_mail_cost).setOnClickListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        // The loading view calls onClickReload when the user asks to retry after a failed load.
        mLoadingView.setLoadCallback(this);
        initListener();
        getSecKillGroupProduct();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the title-bar back button, the three navigation rows and the three
        // edit rows, told apart by view id.
        Intent intent;
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft://--返回
                onBackPressed();
                break;
            case R.id.tv_pick_up_address_set://--设置--自选取货点
                intent = new Intent(this, PickUpAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_order_range_set://--订单区间选择 range
                // Taps before the first successful load, or after one that failed, do nothing
                // because no range list exists yet.
                if (null != rangeList)
                    orderRangeSetting(rangeList);
                break;
            case R.id.tv_user_contract_set:
                intent = new Intent(this, GroupSeckillUseContractActivity.class);
                // Passes the agreement text from the last load; it is an empty string if nothing
                // has loaded yet.
                intent.putExtra("readme", mReadme);
                startActivity(intent);
                break;
            case R.id.rl_dispatching_set:
                // The third argument picks which field the dialog result updates: "1" range, "2"
                // delivery fee, "3" postage; the last argument pre-fills the box with the current
                // value.
                goodsDistributionSetting("请填写配送范围", "送货范围(公里):", "1", "请用数字表示", mDistributionRange);
                break;
            case R.id.rl_dispatching_cost:
                goodsDistributionSetting("请填写配送费", "配送费(元):", "2", "输入0-100的数字", mDistributionPrice);
                break;
            case R.id.rl_mail_cost:
                goodsDistributionSetting("请填写邮费", "邮费(元):", "3", "输入0-100的数字", mMailCost);
                break;
        }
    }

    /**
     * Both switches follow one pattern: update the flag, show or hide the matching detail panel,
     * then save the new state at once.
     */
    private void initListener() {
        tb_delivery_door.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning on re-applies the green on-colour and reveals the panel; turning off
                // hides the panel. Both mark the request as a switch change.
                if (on) {
                    mIsSwithSet = "1";
                    mDeliverySwtich = "1";
                    tb_delivery_door.setToggleOnColor("#17c838");
                    ll_dispatching_content.setVisibility(View.VISIBLE);
                } else {
                    mIsSwithSet = "1";
                    mDeliverySwtich = "0";
                    ll_dispatching_content.setVisibility(View.GONE);
                }
                // Sent on every toggle with the key "DeliverySwtich" and value "1" or "0"; a
                // failed save shows a toast but does not flip the switch back.
                distributionSettingOperate("DeliverySwtich", mDeliverySwtich);
            }
        });
        tb_mail_home.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    mIsSwithSet = "1";
                    mSendHomeSwtich = "1";
                    tb_mail_home.setToggleOnColor("#17c838");
                    ll_mail_cost_content.setVisibility(View.VISIBLE);
                } else {
                    mIsSwithSet = "1";
                    mSendHomeSwtich = "0";
                    ll_mail_cost_content.setVisibility(View.GONE);
                }
                distributionSettingOperate("sendHomeSwtich", mSendHomeSwtich);
            }
        });
    }

    /**
     * Opens a one-field input dialog; on confirm it copies the text into the field named by
     * typeNo, shows it and sends it under the matching server key. The second text box is left
     * blank and its value is ignored.
     */
    private void goodsDistributionSetting(String dialogTitle, String title, final String typeNo, String editHit, String content) {
        new TwoEditDialog(this).setOneContentTitle(title).setEditHite(editHit, "")
                .setTitleVisible(true).setTitle(dialogTitle)
                .setContent(content, "")
                .setButtonText("取消", "确定")
                .setOnClickButtonListener(new TwoEditDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        // Cancel only hides the keyboard; no field or request changes.
                        hideSoftInputFromWindow();
                    }

                    @Override
                    public void onClickButtonRight(String content, String content2) {
                        hideSoftInputFromWindow();
                        // Marks the coming request as a value edit rather than a switch change,
                        // since a toggle may have left the flag at "1".
                        mIsSwithSet = "0";
                        // A typeNo outside "1" to "3" hides the keyboard and sends nothing. The
                        // text goes through unchecked, so an empty entry is saved as empty.
                        if ("1".equals(typeNo)) {
                            mDistributionRange = content;
                            tv_dispatching_set.setText(mDistributionRange);
                            distributionSettingOperate("addressrange", mDistributionRange);
                        } else if ("2".equals(typeNo)) {
                            mDistributionPrice = content;
                            tv_dispatching_cost.setText(mDistributionPrice);
                            distributionSettingOperate("addressfee", mDistributionPrice);
                        } else if ("3".equals(typeNo)) {
                            mMailCost = content;
                            tv_mail_cost.setText(mMailCost);
                            distributionSettingOperate("sendfree", mMailCost);
                        }
                    }
                }).show();
    }

    /**
     * Shows a wheel of the loaded ranges; a pick updates the label and id, then saves at once,
     * with rollback on refusal.
     */
    private void orderRangeSetting(List<SeckillGroupSettingVO.Range> rangeList2) {
        // An empty list shows no picker at all.
        if (rangeList2.isEmpty())
            return;

        SinglePicker<SeckillGroupSettingVO.Range> picker = new SinglePicker<>(this, rangeList2);
        picker.setCanceledOnTouchOutside(false);

        // The wheel always opens at the first entry, not at the range now selected.
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        // 字体颜色
        picker.setTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        //Cancel TopLineColor
        picker.setTopLineColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelTextColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelPressedTextColor(getResources().getColor(R.color.back_line_color));
        picker.setSubmitTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setSubmitPressedTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerThick(0.3f);

        picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);

        // This later call overrides the false set above, so tapping outside does close the picker.
        picker.setCanceledOnTouchOutside(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SeckillGroupSettingVO.Range>() {
            @Override
            public void onItemPicked(int index, SeckillGroupSettingVO.Range item) {
                // Both the id and the label are saved before they change, so a non-zero reply from
                // the save can restore them as a pair.
                mLastRange = mRange;
                mLastRangeText = tv_select_order_range_set.getText();
                tv_select_order_range_set.setText(item.CategoryName);
                // mRange is set before the save is called because saveProductSettingRange reads
                // the field, not an argument.
                mRange = item.Id;
                //保存订单区间
                saveProductSettingRange();
            }
        });
        picker.show();
    }

    /**
     * 处理服务器返回的数据
     *
     * @param obj 返回结果
     */
    private void handleResponse(SeckillGroupSettingVO obj) {
        // A null object, from a failed request, a non-zero code or a parse error, switches the
        // loading view to its failed state, where the user can retry.
        if (obj == null) {
            mLoadingView.loadFailedsetContent();
            return;
        }
        // Every setting field is replaced by the server's value, overwriting any earlier edits.
        rangeList = obj.range;
        mReadme = obj.readme;
        mDistributionPrice = obj.AddressFee;
        mDistributionRange = obj.AddressRange;
        mDeliverySwtich = obj.addressSwtich;
        mSendHomeSwtich = obj.sendHomeSwtich;
        mMailCost = obj.sendFree;

        tv_dispatching_set.setText(mDistributionRange);
        tv_dispatching_cost.setText(mDistributionPrice);
        tv_mail_cost.setText(mMailCost);

        // Only "1" and "0" are acted on; any other value, or null, leaves the switch and its panel
        // as the layout or last state left them.
        if ("1".equals(mDeliverySwtich)) {
            tb_delivery_door.setToggleOn();
            tb_delivery_door.setToggleOnColor("#17c838");
            ll_dispatching_content.setVisibility(View.VISIBLE);
        } else if ("0".equals(mDeliverySwtich)) {
            tb_delivery_door.setToggleOff();
            ll_dispatching_content.setVisibility(View.GONE);
        }

        if ("1".equals(mSendHomeSwtich)) {
            tb_mail_home.setToggleOn();
            tb_mail_home.setToggleOnColor("#17c838");
            ll_mail_cost_content.setVisibility(View.VISIBLE);
        } else if ("0".equals(mSendHomeSwtich)) {
            tb_mail_home.setToggleOff();
            ll_mail_cost_content.setVisibility(View.GONE);
        }

        // The label shows the CategoryName of the range whose Id equals RangeSelect; with no match
        // or a null RangeSelect the label keeps its earlier text.
        String rangeSelect = obj.RangeSelect;

        for (SeckillGroupSettingVO.Range rang : obj.range) {
            if (rangeSelect != null && rangeSelect.equals(rang.Id))
                tv_select_order_range_set.setText(rang.CategoryName);
        }
    }

    @Override
    public void onBackPressed() {
        // With type 1 the screen closes only after the server check, or straight away if it fails;
        // otherwise it closes at once.
        if (1 == mFromType)
            isNeedSaveSetting();
        else
            finish();
    }

    /**
     * Loads the saved settings. Only the seven common keys are signed, and the reply's data field
     * is parsed a second time into SeckillGroupSettingVO.
     */
    private void getSecKillGroupProduct() {
        // 生成签名
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        // The key names are joined in the order this sort returns, so the server must build the
        // same order for the signatures to match.
        List<String> sortlist = SortUtil.listSort(list);

        final StringBuilder sbd = new StringBuilder();
        // Each key becomes name, underscore, value, ampersand; a nonce of 7 gives the piece
        // "b_nonce_7&".
        for (String s : sortlist) {
            if (s.equals("b_app_id")) {
                sbd.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")) {
                sbd.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                sbd.append("b_timestamp_" + timestamp + "&");
            } else if (s.equals("b_nonce")) {
                sbd.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                sbd.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                sbd.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                sbd.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Drops the one trailing ampersand: "x_1&y_2&" becomes "x_1&y_2". The builder is never
        // empty here because every listed key has a branch.
        String signSource = sbd.toString().substring(0, sbd.toString().length() - 1);

        // Only the token, timestamp, nonce and signature travel in the body; app id, version,
        // device id and app key enter the signature alone.
        RequestParams params = new RequestParams("UTF-8");
        // 组装参数
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        HttpClientUtils.getProductSettingType(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Shows the loading view only for this first load; the save calls below use showLD
                // and dismissLD instead.
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "getSecKillGroupProduct code=" + response.code);
                    // Code 0 clears the loading view before the data are parsed; other codes count
                    // as failures and reach the failed state.
                    if (response.code == 0) {
                        mLoadingView.loadSuccess();
                        SeckillGroupSettingVO obj = JSON.parseObject(response.data, SeckillGroupSettingVO.class);
                        handleResponse(obj);
                    } else {
                        handleResponse(null);
                    }

                    //每次回调都刷新token值,前提是回传的Token值不为Null
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleResponse(null);
            }
        });

    }

    /**
     * Saves mRange as the order range. The key range is both signed and sent, so the id in the
     * body must be the one in the signature.
     */
    private void saveProductSettingRange() {
        // 生成签名
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        // Adding range changes the sorted key order, so it is signed in its sorted position, not
        // last.
        list.add("range");
        List<String> sortlist = SortUtil.listSort(list);

        final StringBuilder sbd = new StringBuilder();
        for (String s : sortlist) {
            if (s.equals("b_app_id")) {
                sbd.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")) {
                sbd.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                sbd.append("b_timestamp_" + timestamp + "&");
            } else if (s.equals("b_nonce")) {
                sbd.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                sbd.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                sbd.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                sbd.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals("range")) {
                sbd.append("range_" + mRange + "&");
            }
        }
        String signSource = sbd.toString().substring(0, sbd.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        // 组装参数
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("range", mRange);

        HttpClientUtils.saveProductSettingRange(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Hides the progress before parsing so it is cleared even when parsing throws.
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "distributionSettingOperate code=" + response.code);
                    // The server's message is shown for success and failure alike.
                    ToastUtil.showText(mContext, response.message);
                    int code = response.code;
                    // Any non-zero code restores the id and label saved before the pick; for
                    // example, if the user moved from range A to B and the save is refused, A is
                    // shown again.
                    if (code != 0) {
                        mRange = mLastRange;
                        tv_select_order_range_set.setText(mLastRangeText);
                    }

                    //每次回调都刷新token值,前提是回传的Token值不为Null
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
     * Saves one delivery setting. The first argument is the server key and the second its value,
     * whatever the caller passes; the current mIsSwithSet goes with them. Both are signed and
     * sent, so each must match between the signature and the body.
     */
    private void distributionSettingOperate(String addressfee, String address) {
        // 生成签名
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        // The caller's key joins the sorted list, so its place in the signature depends on its
        // name; for example "sendfree" sorts among the fixed b_ keys by the same rule.
        list.add(addressfee);
        list.add("isSwithSet");
        List<String> sortlist = SortUtil.listSort(list);

        final StringBuilder sbd = new StringBuilder();
        for (String s : sortlist) {
            if (s.equals("b_app_id")) {
                sbd.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")) {
                sbd.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                sbd.append("b_timestamp_" + timestamp + "&");
            } else if (s.equals("b_nonce")) {
                sbd.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                sbd.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                sbd.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                sbd.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals(addressfee)) {
                // Matched by the key's own name, so this branch writes a piece like "sendfree_5&"
                // for postage 5.
                sbd.append(addressfee + "_" + address + "&");
            } else if (s.equals("isSwithSet")) {
                sbd.append("isSwithSet_" + mIsSwithSet + "&");
            }
        }
        String signSource = sbd.toString().substring(0, sbd.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        // 组装参数
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        // Sent under the caller's key, so the server sees a field such as addressfee or
        // sendHomeSwtich.
        params.addBodyParameter(addressfee, address);
        params.addBodyParameter("isSwithSet", mIsSwithSet);

        HttpClientUtils.saveProductSettingDeliver(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "distributionSettingOperate code=" + response.code);
                    // The server's message is shown whatever the code; unlike the range save,
                    // these fields are never rolled back on refusal.
                    ToastUtil.showText(mContext, response.message);

                    //每次回调都刷新token值,前提是回传的Token值不为Null
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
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
     * 判断是否需要保存该设置
     */
    private void isNeedSaveSetting() {
        // 生成签名
        String nonce = String.valueOf(random.nextInt(10));
        // Asks the server whether setup is complete before closing; only the seven common keys are
        // signed and sent.
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        List<String> sortlist = SortUtil.listSort(list);

        final StringBuilder sbd = new StringBuilder();
        for (String s : sortlist) {
            if (s.equals("b_app_id")) {
                sbd.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")) {
                sbd.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                sbd.append("b_timestamp_" + timestamp + "&");
            } else if (s.equals("b_nonce")) {
                sbd.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                sbd.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                sbd.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                sbd.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String signSource = sbd.toString().substring(0, sbd.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        // 组装参数
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        HttpClientUtils.isNeedSaveSetting(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means nothing is left to set, so the screen closes.
                    if (response.code == 0) {
                        finish();
                    } else {
                        // Otherwise the server's message is shown with two buttons; the right one
                        // closes the screen and the left one keeps the user here to finish setup.
                        final CommonDialog dialog = new CommonDialog(mContext).setContentGravityLeft();
                        dialog.setLittleStoreTheme().setTitleVisible(false).setContentVisible(true);
                        dialog.setContent(response.message).setButtonText("立即设置", "暂不设置");
                        dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                            @Override
                            public void onClickButtonRight() {
                                finish();
                            }

                            // Left button: the dialog closes and the screen stays open for
                            // editing.
                            @Override
                            public void onClickButtonLeft() {
                            }
                        }).show();
                    }

                    //每次回调都刷新token值,前提是回传的Token值不为Null
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // If the reply cannot be parsed the check is treated as passed and the screen
                    // closes, so a bad reply never traps the user here.
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                // A network failure also closes the screen rather than blocking the exit.
                finish();
            }
        });
    }

    /**
     * Called by the loading view's retry action; it repeats the full load, which overwrites every
     * field with fresh server values.
     */
    @Override
    public void onClickReload() {
        getSecKillGroupProduct();
    }
}
