/*
 * Lets a store create and issue a coupon. The screen collects either a full-reduction amount pair
 * or a voucher name, plus a description, an expiry date, a delivery method, a user scope and an
 * SMS push flag, and writes each choice into one shared LetaoAddCouponVO. Click handlers and the
 * date and member-picker callbacks change that object as the user acts. The confirm button
 * validates it, asks for confirmation, then serializes it to JSON. pushCoupon signs that JSON with
 * the session token, a timestamp and a nonce, posts it through HttpClientUtils, and on reply
 * closes the screen, offers an SMS recharge or shows the server message, storing any new token_id.
 */
package cn.cylelia.manager.letao_module.coupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoAddCouponVO;
import cn.cylelia.manager.letao_module.my.ui.LetaoMySMSManagementActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.EditTextUtils;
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
 * 文件描述：新增优惠券
 */
public class LetaoAddCouponActivity extends BaseActivity implements View.OnClickListener, PopSelectDate.OnSelectDatePopListener {

    /**
     * The single model that every handler writes into. Its choices are string codes (AssignMethod,
     * CouponType, PushMethod) rather than booleans, and the whole object is serialized as it
     * stands when sending, so whatever a handler leaves in it is what the server receives.
     */
    private LetaoAddCouponVO mAddCoupon = new LetaoAddCouponVO();
    private TextView tv_menu_left;//满减
    private TextView tv_menu_right;//代金券
    private CheckBox cb_send_type_lj;//立即发放
    private CheckBox cb_send_type_xyh;//满足条件就发放
    private LinearLayout ll_name_content_left;//满减布局
    private EditText et_name_m_price;//满多少钱
    private EditText et_name_j_price;//减多少钱
    private LinearLayout ll_name_content_right;//优惠券名称布局
    private EditText et_name_right;//优惠券名称
    private EditText et_instruct;//优惠券说明
    private TextView tv_data;//选择时间
    private LinearLayout ll_push_content;//推送内容
    private TextView tv_send_scope_all;//全部用户
    private TextView tv_send_scope_some;
    private CheckBox cb_push_type_sms;//短信推送
    /**
     * Source of the one-digit nonce used in pushCoupon.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request timestamp as 14 digits, from year down to second, with no separators.
     * The same string goes into the signature and into the b_timestamp parameter, so both must
     * come from this single formatting call.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_add_coupon);
        init();
    }

    /**
     * Binds views and listeners, then sets the starting defaults: immediate delivery (AssignMethod
     * "0"), full-reduction type (CouponType "0") and an empty MemberList. The list must exist
     * before any click, because the scope and delivery handlers call clear() on it and
     * onActivityResult replaces it.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("新增优惠券");
        //menu
        tv_menu_left = (TextView) findViewById(R.id.tv_add_coupon_top_menu_left);
        tv_menu_right = (TextView) findViewById(R.id.tv_add_coupon_top_menu_right);
        tv_menu_left.setOnClickListener(this);
        tv_menu_right.setOnClickListener(this);
        //发放类型
        cb_send_type_lj = (CheckBox) findViewById(R.id.cb_add_coupon_send_type_lj);
        cb_send_type_xyh = (CheckBox) findViewById(R.id.cb_add_coupon_send_type_xyh);
        //名称满X减X
        ll_name_content_left = (LinearLayout) findViewById(R.id.ll_add_coupon_name_content_left);
        et_name_m_price = (EditText) findViewById(R.id.et_add_coupon_name_m_price);
        et_name_j_price = (EditText) findViewById(R.id.et_add_coupon_name_j_price);
        //名称代金券
        ll_name_content_right = (LinearLayout) findViewById(R.id.ll_add_coupon_name_content_right);
        et_name_right = (EditText) findViewById(R.id.et_add_coupon_name_right);
        findViewById(R.id.iv_add_coupon_name_help_right).setOnClickListener(this);
        //说明
        et_instruct = (EditText) findViewById(R.id.et_add_coupon_instruct);
        //到期时间
        tv_data = (TextView) findViewById(R.id.tv_add_coupon_select_data);
        //推送内容
        ll_push_content = (LinearLayout) findViewById(R.id.ll_push_content);
        tv_send_scope_all = (TextView) findViewById(R.id.tv_add_coupon_send_scope_all);
        tv_send_scope_some = (TextView) findViewById(R.id.tv_add_coupon_send_scope_some);
        cb_push_type_sms = (CheckBox) findViewById(R.id.cb_add_coupon_push_type_sms);
        //监听
        findViewById(R.id.tv_add_coupon_confirm).setOnClickListener(this);
        cb_send_type_lj.setOnClickListener(this);
        cb_send_type_xyh.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        tv_send_scope_all.setOnClickListener(this);
        tv_send_scope_some.setOnClickListener(this);

        //创建
        EditTextUtils.addTextMoneyListener(et_name_m_price);
        EditTextUtils.addTextMoneyListener(et_name_j_price);
        mAddCoupon.AssignMethod = "0";
        mAddCoupon.CouponType = "0";
        mAddCoupon.MemberList = new ArrayList<>();
        // These checked and selected states mirror the model defaults above, so the screen and
        // mAddCoupon start in agreement.
        cb_send_type_lj.setChecked(true);
        tv_menu_left.setSelected(true);
        tv_send_scope_all.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Each branch keeps the checkbox or tab states and mAddCoupon in step. Changing a choice
        // in the UI without setting the matching model field would send a stale value.
        switch (v.getId()) {
            // Immediate delivery makes the push content section visible again.
            case R.id.cb_add_coupon_send_type_lj://立即发放
                cb_send_type_lj.setChecked(true);
                cb_send_type_xyh.setChecked(false);
                ll_push_content.setVisibility(View.VISIBLE);
                mAddCoupon.AssignMethod = "0";
                break;
            // Conditional delivery hides the push content, resets the scope to all users, clears
            // the chosen members and unchecks SMS, so a conditional coupon carries no member list
            // or SMS push from an earlier choice. Switching back to immediate delivery does not
            // restore them.
            case R.id.cb_add_coupon_send_type_xyh://复合条件发放
                cb_send_type_lj.setChecked(false);
                cb_send_type_xyh.setChecked(true);
                ll_push_content.setVisibility(View.GONE);
                mAddCoupon.AssignMethod = "1";
                tv_send_scope_all.setSelected(true);
                tv_send_scope_some.setSelected(false);
                tv_send_scope_some.setText("部分用户（0）");
                mAddCoupon.MemberList.clear();
                cb_push_type_sms.setChecked(false);
                break;
            case R.id.iv_add_coupon_name_help_right:
                new CommonOnlyOneBtnDialog(mContext, 2).setTitle("优惠券说明")
                        .setContent(getString(R.string.dialog_add_coupon_tips))
                        .setButtonText("关闭")
                        .show();
                break;
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            // Checks run in a fixed order, and each failure shows a toast and returns before the
            // dialog, so nothing is sent until every check passes.
            case R.id.tv_add_coupon_confirm: {//创建并发放
                //隐藏键盘
                hideSoftInputFromWindow();
                if ("0".equals(mAddCoupon.CouponType)) {
                    mAddCoupon.Full_Price = et_name_m_price.getText().toString().trim();
                    mAddCoupon.Less_Price = et_name_j_price.getText().toString().trim();
                    // For full-reduction coupons the name is built from the two amounts, so full
                    // 100 and less 20 gives 满100减20.
                    mAddCoupon.CouponName = "满" + mAddCoupon.Full_Price + "减" + mAddCoupon.Less_Price;
                    if (TextUtils.isEmpty(mAddCoupon.Full_Price) || TextUtils.isEmpty(mAddCoupon.Less_Price)) {
                        ToastUtil.showText(mContext, "请输入满减金额");
                        return;
                    }
                    // The reduction must be strictly below the threshold: less 20 with full 100
                    // passes, while less 100 with full 100 is rejected.
                    if (Double.valueOf(mAddCoupon.Less_Price) >= Double.valueOf(mAddCoupon.Full_Price)) {
                        ToastUtil.showText(mContext, "优惠金额需小于可使用金额");
                        return;
                    }
                } else {
                    mAddCoupon.CouponName = et_name_right.getText().toString().trim();
                    if (TextUtils.isEmpty(mAddCoupon.CouponName)) {
                        ToastUtil.showText(mContext, "请输入优惠券名称");
                        return;
                    }
                }
                mAddCoupon.CouponRemark = et_instruct.getText().toString().trim();
                if (TextUtils.isEmpty(mAddCoupon.CouponRemark)) {
                    ToastUtil.showText(mContext, "请输入优惠券说明");
                    return;
                }
                // Expire is set only by onSelectDatePopClick, so this check fails until a date has
                // been picked.
                if (TextUtils.isEmpty(mAddCoupon.Expire)) {
                    ToastUtil.showText(mContext, "请选择到期时间");
                    return;
                }
                // PushMethod "1" means SMS push and "0" means none. The SMS box is forced off
                // whenever conditional delivery is chosen.
                if (cb_push_type_sms.isChecked()) {
                    mAddCoupon.PushMethod = "1";
                } else {
                    mAddCoupon.PushMethod = "0";
                }
                CommonDialog dialog = new CommonDialog(mContext).setLittleStoreTheme();
                dialog.setTitle("请确认是否发放");
                dialog.setContent("立即发放的优惠券一经下发无法修改");
                dialog.setButtonText("确认发放", "取消");
                // Only the left button sends. The model is serialized at click time, so it
                // captures the state at that moment; the right button only closes the dialog.
                dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        pushCoupon(com.alibaba.fastjson.JSON.toJSONString(mAddCoupon));
                    }

                    @Override
                    public void onClickButtonRight() {

                    }
                }).show();
                break;
            }
            case R.id.tv_add_coupon_select_data: {//选择时间
                hideSoftInputFromWindow();
                PopSelectDate popSelectDate = new PopSelectDate(mContext, 1, 1);
                popSelectDate.setOnSelectDatePopListener(this);
                popSelectDate.showPopupWindow();
                break;
            }
            // The all-users scope empties the member list and resets the count label to 0.
            case R.id.tv_add_coupon_send_scope_all://全部用户
                tv_send_scope_all.setSelected(true);
                tv_send_scope_some.setSelected(false);
                tv_send_scope_some.setText("部分用户（0）");
                mAddCoupon.MemberList.clear();
                break;
            case R.id.tv_add_coupon_send_scope_some://部分用户
                // Request code 1001 must match the check in onActivityResult, which fills
                // MemberList from the picker's result.
                startActivityForResult(new Intent(mContext, LetaoCouponSendScopeActivity.class), 1001);
                break;
            case R.id.tv_add_coupon_top_menu_left://菜单选择满减
                tv_menu_left.setSelected(true);
                tv_menu_right.setSelected(false);
                ll_name_content_left.setVisibility(View.VISIBLE);
                ll_name_content_right.setVisibility(View.GONE);
                mAddCoupon.CouponType = "0";
                et_name_right.setText("");
                break;
            // A voucher has no threshold, so both prices are forced to "0" and the amount fields
            // are emptied. The left tab in turn clears the voucher name, and the prices are read
            // again from the fields at confirm.
            case R.id.tv_add_coupon_top_menu_right://菜单选择代金券
                tv_menu_left.setSelected(false);
                tv_menu_right.setSelected(true);
                ll_name_content_left.setVisibility(View.GONE);
                ll_name_content_right.setVisibility(View.VISIBLE);
                mAddCoupon.CouponType = "1";
                //0为无
                mAddCoupon.Full_Price = "0";
                mAddCoupon.Less_Price = "0";
                et_name_m_price.setText("");
                et_name_j_price.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectDatePopClick(String year, String month, String day, int popType, int selectType) {
        // Expire is stored as year, month and day joined with hyphens, in whatever digit form the
        // popup supplies. The same string is displayed and sent.
        String date = year + "-" + month + "-" + day;
        tv_data.setText(date);
        mAddCoupon.Expire = date;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the member picker is used; a cancelled picker leaves the
        // previous scope and list unchanged.
        if (RESULT_OK == resultCode && requestCode == 1001) {
            //接收选取的会员
            mAddCoupon.MemberList = com.alibaba.fastjson.JSON.parseArray(data.getStringExtra("memberIdList"), String.class);
            tv_send_scope_some.setText("部分用户（" + mAddCoupon.MemberList.size() + "）");
            tv_send_scope_all.setSelected(false);
            tv_send_scope_some.setSelected(true);
        }
    }

    /**
     * Builds the signed request. Each key in signList becomes name_value followed by &, in the
     * order SortUtil.listSort returns. The joined string is hashed with MD5Util.MD5 and sent as
     * b_sign, together with the token, timestamp, nonce and JSON body.
     */
    private void pushCoupon(String jsonModel) {
        // nextInt(10) yields a single digit from 0 to 9.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("JsonModelStr");
        // The server must rebuild the same string, so the key order and each key's value have to
        // match exactly what it expects.
        List<String> sortList = SortUtil.listSort(signList);
        StringBuilder signSb = new StringBuilder();
        for (String str : sortList) {
            if (str.equals("b_app_id")) {
                signSb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                signSb.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (str.equals("b_timestamp")) {
                signSb.append("b_timestamp_").append(b_timestamp).append("&");
            } else if (str.equals("b_nonce")) {
                signSb.append("b_nonce_").append(b_nonce).append("&");
            } else if (str.equals("b_version")) {
                signSb.append("b_version_").append(AppConfig.APP_VERSION).append("&");
            } else if (str.equals("b_device_id")) {
                signSb.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (str.equals("b_app_key")) {
                signSb.append("b_app_key_").append("YOUR_APP_KEY").append("&");
            } else if (str.equals("JsonModelStr")) {
                signSb.append("JsonModelStr_").append(jsonModel).append("&");
            }
        }
        String signStr = signSb.toString();
        // Drops the trailing & left by the last entry, so a_1&b_2& becomes a_1&b_2.
        signStr = signStr.substring(0, signStr.length() - 1);

        RequestParams params = new RequestParams();
        // The token, timestamp and nonce sent here must be the same values placed in the
        // signature. App id, app key, version and device id are part of the signed string only.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("JsonModelStr", jsonModel);
        HttpClientUtils.pushCoupon(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading indicator shown in onStart is dismissed on both the success path and
                // the failure path.
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means success: the message is shown as a toast, and RESULT_OK is
                    // returned to the caller before the screen closes.
                    if (response.code == 0) {
                        ToastUtil.showText(mContext, response.message);
                        setResult(RESULT_OK);
                        finish();
                    } else if (2 == response.code) {
                        CommonDialog dialog = new CommonDialog(mContext).setLittleStoreTheme();
                        dialog.setTitle("优惠券发放失败");
                        dialog.setContent("短信条数不足，请充值后发送");
                        dialog.setButtonText("立即充值", "取消");
                        dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                            @Override
                            public void onClickButtonLeft() {
                                mContext.startActivity(new Intent(mContext, LetaoMySMSManagementActivity.class));
                            }

                            @Override
                            public void onClickButtonRight() {

                            }
                        }).show();
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    /*
                    刷新token_id
                     */
                    if (!TextUtils.isEmpty(response.token_id)) {
                        // The token is refreshed from any parsed response that carries one,
                        // whatever its code, so later signed requests use the new value.
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Any exception while handling the body, including an unparseable result, ends
                    // in the same generic toast as a network failure.
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }
}
