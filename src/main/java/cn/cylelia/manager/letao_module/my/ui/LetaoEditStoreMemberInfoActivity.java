/*
 * Loads one store member's details into an edit form and saves the edited values back, using the
 * same signed request for both. onCreate needs a non-empty "userid" extra; init then fetches with
 * mType "0". A valid commit switches mType to "1" and resends the form values. mType is shared
 * state that every callback reads to choose between the full-page loading view and the dialog, and
 * to decide whether the reply fills the form or reports a save. The sign is an MD5 of name_value
 * pairs, in the order SortUtil.listSort returns, joined by '&'.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.my.bean.LetaoStoreMemberManageVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐淘店员信息编辑界面
 */
public class LetaoEditStoreMemberInfoActivity extends BaseActivity implements View.OnClickListener,
        LoadingView.LoadingCallback {

    //手机号
    private EditText et_phone;
    //姓名
    private EditText et_name;
    //邮箱
    private EditText et_email;
    //qq
    private EditText et_qq;
    //userid
    private String mUserId = "";
    //type   0表示获取店员信息   1表示修改
    private String mType = "0";
    //isuse  0表示关闭  1表示开启
    private String mIsUse = "0";
    //加载布局
    private LoadingView loadingView;

    //是否开启按钮
    private CheckBox cb_isuse;

    /**
     * Source of the per-request nonce; nextInt(Integer.MAX_VALUE) yields a value from 0 to
     * 2147483646.
     */
    private Random random = new SecureRandom();
    /**
     * Gives a 14-digit timestamp: year, month, day, 24-hour hour, minute and second run together
     * with no separators.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_edit_store_member_info);
        // Without a user id there is nothing to fetch or edit, so the screen closes, and the
        // return keeps init from running.
        String s = getIntent().getStringExtra("userid");
        if(TextUtils.isEmpty(s)) {
            finish();
            return;
        }
        mUserId = s;
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("店员管理");
        findViewById(R.id.titlebarCommon_iv_btnRight).setVisibility(View.GONE);
        et_phone = (EditText) findViewById(R.id.et_add_store_member_phone);
        et_name = (EditText) findViewById(R.id.et_add_store_member_name);
        et_email = (EditText) findViewById(R.id.et_add_store_member_email);
        et_qq = (EditText) findViewById(R.id.et_add_store_member_qq);
        findViewById(R.id.tv_letao_edit_store_member_info_commit).setOnClickListener(this);
        cb_isuse = (CheckBox) findViewById(R.id.cb_letao_isuse);
        loadingView = (LoadingView) findViewById(R.id.common_loadingview);
        loadingView.setLoadCallback(this);

        // Empty field values with mType still "0" make this the initial fetch, and the server
        // reply then fills the form.
        updateLeTaoCustomer("", "", "", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_letao_edit_store_member_info_commit: {
                String phone = et_phone.getText().toString().trim();
                String name = et_name.getText().toString().trim();
                String email = et_email.getText().toString().trim();
                String qq = et_qq.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showText(mContext, "请输入您的姓名");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showText(mContext, "请输入手机号");
                    return;
                } else {
                    // Only the length is checked, so any 11 characters pass; nothing here tests
                    // for digits.
                    if (phone.length() != 11) {
                        ToastUtil.showText(mContext, "请输入11位手机号");
                        return;
                    }
                }

                // The switch is read only at submit time and is sent as isuse "1" or "0".
                if(cb_isuse.isChecked())
                    mIsUse = "1";
                else
                    mIsUse = "0";

                // From here on mType stays "1", so later callbacks act as saves until
                // onClickReload sets it back to "0".
                mType = "1";
                updateLeTaoCustomer(phone, name, email, qq);
            }
            break;
        }
    }

    /**
     * 获取或修改店员信息
     */
    private void updateLeTaoCustomer(final String mobile, final String nickname, final String email, final String qq) {

        // The nonce and timestamp are made once and used in both the signed string and the body,
        // so both must take these same values.
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date d = new Date();
        String timeStamp = sdfYear.format(d);

        // Each name listed here needs a matching branch in the loop below, or it drops out of the
        // signed string.
        List<String> listParam = new ArrayList<String>();
        listParam.add("b_app_id");
        listParam.add("b_token_id");
        listParam.add("b_timestamp");
        listParam.add("b_nonce");
        listParam.add("b_version");
        listParam.add("b_device_id");
        listParam.add("b_app_key");
        listParam.add("type");
        listParam.add("userid");
        listParam.add("mobile");
        listParam.add("nickname");
        listParam.add("email");
        listParam.add("qq");
        listParam.add("isuse");
        List<String> resultListParam = SortUtil.listSort(listParam);

        StringBuilder sb = new StringBuilder();
        // Each name becomes "name_value&"; for example, type and userid give "type_0&userid_42&"
        // when they come out next to each other.
        for (String s : resultListParam) {
            if (s.equals("b_app_id"))
                sb.append("b_app_id" + "_" + "YOUR_APP_ID").append("&");
            else if (s.equals("b_token_id"))
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            else if (s.equals("b_timestamp"))
                sb.append("b_timestamp" + "_" + timeStamp).append("&");
            else if (s.equals("b_nonce"))
                sb.append("b_nonce" + "_" + nonce).append("&");
            else if (s.equals("b_version"))
                sb.append("b_version" + "_" + AppConfig.APP_VERSION).append("&");
            else if (s.equals("b_device_id"))
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID).append("&");
            else if (s.equals("b_app_key"))
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY").append("&");
            else if (s.equals("type"))
                sb.append("type" + "_" + mType).append("&");
            else if (s.equals("userid"))
                sb.append("userid" + "_" + mUserId).append("&");
            else if (s.equals("mobile"))
                sb.append("mobile" + "_" + mobile).append("&");
            else if (s.equals("nickname"))
                sb.append("nickname" + "_" + nickname).append("&");
            else if (s.equals("email"))
                sb.append("email" + "_" + email).append("&");
            else if (s.equals("qq"))
                sb.append("qq" + "_" + qq).append("&");
            else if (s.equals("isuse"))
                sb.append("isuse" + "_" + mIsUse).append("&");
        }
        String signStr = sb.toString();
        int len = signStr.length();
        // Cuts the final '&', so "a_1&b_2&" becomes "a_1&b_2"; this relies on at least one pair
        // being appended, since otherwise substring(0, -1) throws.
        signStr = signStr.substring(0, len - 1);

        // The body carries the token, timestamp, nonce, sign and the member fields; b_app_id,
        // b_version, b_device_id and b_app_key appear here only inside the signed string.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timeStamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("type", mType);
        params.addBodyParameter("userid", mUserId);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("nickname", nickname);
        params.addBodyParameter("email", email);
        params.addBodyParameter("qq", qq);
        params.addBodyParameter("isuse", mIsUse);
        HttpClientUtils.updateLeTaoCustomer(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // A fetch covers the page with the loading view, while a save shows the dialog and
                // leaves the form visible.
                if("0".equals(mType))
                    loadingView.loading();
                else
                    showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The spinner ends before parsing, so a parse error below has to switch the fetch
                // view to its failed state itself.
                if("0".equals(mType))
                    loadingView.loadSuccess();
                else
                    dismissLD();
                try {
                    LogUtil.e("myapp", "updateLeTaoCustomer==" + responseInfo.result);
                    Response info = JSON.parseObject(responseInfo.result, Response.class);

                    // A submit shows the server message, and returns RESULT_OK and closes only
                    // on code 0.
                    if (!"0".equals(mType)) {
                        ToastUtil.showText(mContext, info.message);

                        if (info.code == 0) {
                            setResult(RESULT_OK);
                            finish();
                        }

                    } else {
                        // In fetch mode info.data holds one member as JSON; if this yields null,
                        // the next line throws and control lands in the catch.
                        LetaoStoreMemberManageVO.ListCustomerBean mBeanDetail = JSON.parseObject(info.data, LetaoStoreMemberManageVO.ListCustomerBean.class);
                        // Empty server values leave the field untouched, so a blank value never
                        // overwrites it.
                        if (!TextUtils.isEmpty(mBeanDetail.nickname))
                            et_name.setText(mBeanDetail.nickname);
                        if (!TextUtils.isEmpty(mBeanDetail.mobile))
                            et_phone.setText(mBeanDetail.mobile);
                        if (!TextUtils.isEmpty(mBeanDetail.email))
                            et_email.setText(mBeanDetail.email);
                        if (!TextUtils.isEmpty(mBeanDetail.qq))
                            et_qq.setText(mBeanDetail.qq);
                        // Only status "1" checks the switch; any other value, including null,
                        // clears it.
                        if("1".equals(mBeanDetail.status))
                            cb_isuse.setChecked(true);
                        else
                            cb_isuse.setChecked(false);
                    }
                } catch (Exception e) {
                    // Covers bad JSON and a missing member; only a fetch shows the failed view,
                    // and a save just keeps the form open.
                    ToastUtil.showText(mContext, "数据异常，请稍后重试");
                    if("0".equals(mType))
                        loadingView.loadFailed();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure shows no toast; a fetch shows the failed view and a save only
                // closes the dialog.
                if("0".equals(mType))
                    loadingView.loadFailed();
                else
                    dismissLD();
            }
        });
    }

    @Override
    public void onClickReload() {
        // An earlier save attempt leaves mType at "1", so it is reset here to make the retry a
        // fetch that uses the loading view.
        mType = "0";
        updateLeTaoCustomer("", "", "", "");
    }
}
