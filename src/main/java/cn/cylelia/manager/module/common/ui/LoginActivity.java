/*
 * Shows the login form, or skips it when preferences already mark the user as logged in, and
 * routes each login result to a home screen. toLogin and getShowRegisterButton share one signing
 * scheme: they sort a list of parameter names, join each as name_value with '&', drop the last
 * '&', and send the MD5 of that string as b_sign next to the token, timestamp and nonce. A
 * successful login writes SharePre keys (is_login, login_code, olduser_isopen, token_id and
 * others), and init reads those same keys on the next start to pick a screen without asking for
 * the password again.
 */
package cn.cylelia.manager.module.common.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseOtherActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.location.LocationServiceUtil;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoActivity;
import cn.cylelia.manager.letao_manage_module.main.LetaoManageMainActivity;
import cn.cylelia.manager.module.common.bean.LoginNoStore;
import cn.cylelia.manager.module.common.bean.LoginOpenStore;
import cn.cylelia.manager.module.main.MainActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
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
 * 登录
 */
public class LoginActivity extends BaseOtherActivity implements View.OnClickListener {

    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it with a
     * 1000 ms window, and 0 makes the first press always show the toast.
     */
    private long firstTime = 0;
    private EditText et_uname;
    private EditText et_password;
    private CheckBox cb_rememberpwd;
    /**
     * Source of the request nonce, which is one digit from 0 to 9.
     */
    private Random random = new Random();
    /**
     * Gives request timestamps as 14 digits, year through seconds, with no separators, for both
     * the signature and the request body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private TextView tv_forget_password;
    private TextView tv_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_login);
        // Both utilities are set up before init(), which on the logged-out path at once builds a
        // request that reads DeviceUtil.DEVICE_ID.
        DeviceUtil.init(getApplicationContext());
        StorageUtil.init(getApplicationContext());
        init();
    }

    private void init() {
        findViewById(R.id.tv_btn_login).setOnClickListener(this);
        et_uname = (EditText) findViewById(R.id.et_login_uname);
        et_password = (EditText) findViewById(R.id.et_login_password);
        cb_rememberpwd = (CheckBox) findViewById(R.id.login_cb_rememberpwd);
        tv_forget_password = (TextView) findViewById(R.id.tv_login_forget_password);
        // OR-ing the underline flag keeps every paint flag the view already had.
        tv_forget_password.setPaintFlags(tv_forget_password.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_forget_password.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_login_forget_register);
        tv_register.setPaintFlags(tv_register.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_register.setOnClickListener(this);
        // Auto-login path: login_code is the server code saved by the last successful toLogin, so
        // 0 opens MainActivity with type 2 when olduser_isopen is "1" and type 0 otherwise, 1
        // opens type 1, and 2 opens LetaoManageMainActivity, matching the routing in onSuccess.
        if (SharePre.getInstance(mContext).getValue("is_login",false)) {
            switch (SharePre.getInstance(mContext).getValue("login_code", 0)) {
                case 0:
                    if ("1".equals(SharePre.getInstance(mContext).getValue("olduser_isopen", "0"))) {
                        startActivity(new Intent(mContext, MainActivity.class).putExtra("type", 2));
                    } else {
                        startActivity(new Intent(mContext, MainActivity.class).putExtra("type", 0));
                    }
                    break;
                case 1:
                    startActivity(new Intent(mContext, MainActivity.class).putExtra("type", 1));
                    break;
                case 2:
                    startActivity(new Intent(mContext, LetaoManageMainActivity.class));
                    break;
                // Any other saved code starts no screen, yet the activity still finishes below.
                default:
                    break;
            }
            // Closing the login screen here removes it from the back stack behind the home screen.
            LoginActivity.this.finish();
        } else {
            // Fills both fields only when the last login asked to remember them; the checkbox is
            // then left as the layout sets it, and otherwise it is cleared.
            if(SharePre.getInstance(mContext).getValue("remember_pwd",false)){
                String uname = SharePre.getInstance(mContext).getValue("username","");
                String password = SharePre.getInstance(mContext).getValue("password","");
                et_uname.setText(uname);
                et_password.setText(password);
            }else{
                cb_rememberpwd.setChecked(false);
            }
            // The register link's visibility is asked from the server only when the login form is
            // actually shown.
            getShowRegisterButton();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_login:
                // Input is trimmed first, so a name or password of only spaces counts as empty and
                // stops the login with a toast.
                String uname = et_uname.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                boolean isRemember = cb_rememberpwd.isChecked();
                if (TextUtils.isEmpty(uname)) {
                    ToastUtil.showToast(mContext, "请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(mContext, "请输入正确的密码");
                    return;
                }
                toLogin(uname, password, isRemember);
                break;
            case R.id.tv_login_forget_password:
                // Passes whatever is in the username field as the phone number, possibly an empty
                // string, to prefill the reset screen.
                String phone = et_uname.getText().toString().trim();
                startActivity(new Intent(mContext, ResetPasswordActivity.class).putExtra("phone_num",phone));
                break;
            case R.id.tv_login_forget_register:
                Intent intent = new Intent(mContext, LetaoManageSellerInfoActivity.class);
                intent.putExtra("seller_info_title","新建小店商户");
                intent.putExtra("from_type",2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a signed login request, posts it, and on success stores the session and opens the
     * screen for the returned code; the loading dialog opened here is closed in both callbacks.
     */
    private void toLogin(String uname, String password, boolean isRemember) {
        showLD();
        // The same nonce and timestamp go into the signed string and into the body, so they are
        // computed once.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("account");
        list.add("password");
        // The signature depends on the order SortUtil.listSort returns, so adding a parameter
        // means adding its name here and a matching branch below.
        List<String> mlist_ids = SortUtil.listSort(list);
        StringBuilder buffer = new StringBuilder();
        // Each name becomes name_value followed by '&'; for example with uname "u1" and password
        // "p" the account and password pieces are "account_u1&" and "password_p&".
        for (String tag : mlist_ids) {
            if (tag.equals("b_app_id")) {
                buffer.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (tag.equals("b_token_id")) {
                String token_id = SharePre.getInstance(mContext).getValue("token_id","");
                buffer.append("b_token_id" + "_" + token_id + "&");
            } else if (tag.equals("b_timestamp")) {
                buffer.append("b_timestamp" + "_" + timestamp + "&");
            } else if (tag.equals("b_nonce")) {
                buffer.append("b_nonce" + "_" + nonce + "&");
            } else if (tag.equals("b_version")) {
                buffer.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (tag.equals("b_device_id")) {
                buffer.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (tag.equals("b_app_key")) {
                buffer.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if(tag.equals("account")) {
                buffer.append("account" + "_" + uname + "&");
            } else if (tag.equals("password")) {
                buffer.append("password" + "_" + password + "&");
            }
        }
        // Drops the trailing '&'; the list is never empty, so the string always has at least one
        // character to remove.
        String sortStr = buffer.toString().substring(0, buffer.toString().length() - 1);
        String b_sign = MD5Util.MD5(sortStr);
        // Only token, timestamp, nonce, sign, account and password are added here; the app id, app
        // key, version and device id take part only through b_sign.
        RequestParams params = new RequestParams();
        String token_id = SharePre.getInstance(mContext).getValue("token_id","");
        params.addBodyParameter("b_token_id", token_id);
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", b_sign);
        params.addBodyParameter("account", uname);
        params.addBodyParameter("password", password);
        HttpClientUtils.login(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // login_code is stored before branching so init can route on the next start
                    // even if a later step fails.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    SharePre.getInstance(mContext).setValue("login_code",response.code);
                    // Code 0 first tries the LoginOpenStore shape; if parsing or any later step in
                    // this block throws, the catch parses LoginNoStore instead and writes the keys
                    // one by one.
                    if (response.code == 0) {
                        try {
                            LoginOpenStore loginBean = JSON.parseObject(response.data,LoginOpenStore.class);
                            SharePre.getInstance(mContext).setValue("olduser_isopen",loginBean.is_open_letao);
                            DeviceUtil.setAlias(mContext,loginBean.user_phone);
                            // The password is handed on only when remember is checked, otherwise
                            // an empty string is saved.
                            SharePre.saveAccountInfoAfterLogin(mContext,loginBean,response.token_id,isRemember,uname,isRemember ? password : "");
                            if ("1".equals(loginBean.is_open_letao)) {
                                startActivity(new Intent(mContext, MainActivity.class).putExtra("type", 2));
                            } else {
                                startActivity(new Intent(mContext, MainActivity.class).putExtra("type", 0));
                            }
                            LoginActivity.this.finish();
                        } catch (Exception e) {
                            LoginNoStore loginBean = JSON.parseObject(response.data, LoginNoStore.class);
                            DeviceUtil.setAlias(mContext,loginBean.user_phone);
                            SharePre.getInstance(mContext).setValue("olduser_isopen",loginBean.is_open_letao);
                            // The chain writes the same session keys init and the rest of the app
                            // read, with the password blank unless remember was checked.
                            SharePre.getInstance(mContext).setValue("token_id",response.token_id)
                            .setValue("remember_pwd",isRemember)
                            .setValue("username",uname)
                            .setValue("password",isRemember ? password : "")
                            .setValue("is_login",true)
                            .setValue("isopennearby",loginBean.is_open_NearBuy)
                            .setValue("lastUpdatedate",loginBean.lastUpdatedate)
                            .setValue("phone",loginBean.user_phone)
                            .setValue("token_id",response.token_id)
                            .setValue("store_role",loginBean.store_role);
                            if ("1".equals(loginBean.is_open_letao)) {
                                startActivity(new Intent(mContext, MainActivity.class).putExtra("type", 2));
                            } else {
                                startActivity(new Intent(mContext, MainActivity.class).putExtra("type", 0));
                            }
                            LoginActivity.this.finish();
                        }
                    } else if (response.code == 1) {
                        LoginNoStore loginBean = JSON.parseObject(response.data, LoginNoStore.class);
                        DeviceUtil.setAlias(mContext,loginBean.user_phone);
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id)
                        .setValue("remember_pwd",isRemember)
                        .setValue("username",uname)
                        .setValue("password",isRemember ? password : "")
                        .setValue("is_login",true)
                        .setValue("isopennearby",loginBean.is_open_NearBuy)
                        .setValue("lastUpdatedate",loginBean.lastUpdatedate)
                        .setValue("phone",loginBean.user_phone)
                        .setValue("token_id",response.token_id)
                        .setValue("store_role",loginBean.store_role);
                        startActivity(new Intent(mContext, MainActivity.class).putExtra("type", 1));
                        LoginActivity.this.finish();
                    } else if (response.code == 2) {
                        LoginNoStore loginBean = JSON.parseObject(response.data, LoginNoStore.class);
                        DeviceUtil.setAlias(mContext,loginBean.user_phone);
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id)
                        .setValue("remember_pwd",isRemember)
                        .setValue("username",uname)
                        .setValue("password",isRemember ? password : "")
                        .setValue("is_login",true)
                        .setValue("isopennearby",loginBean.is_open_NearBuy)
                        .setValue("lastUpdatedate",loginBean.lastUpdatedate)
                        .setValue("phone",loginBean.user_phone)
                        .setValue("token_id",response.token_id)
                        .setValue("store_role",loginBean.store_role);
                        startActivity(new Intent(mContext, LetaoManageMainActivity.class));
                        LoginActivity.this.finish();
                    } else {
                        // Any other code keeps the user on the form and shows the server's
                        // message.
                        ToastUtil.showToast(mContext, response.message);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "登陆失败");

                }
                // Reached after every branch, including those that already called finish, so the
                // loading dialog is always closed on success.
                dismissLD();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure shows the same toast as a parse failure and closes the loading
                // dialog.
                ToastUtil.showToast(mContext, "登陆失败");
                dismissLD();
            }
        });
    }

    /**
     * Asks the server whether to show the register link, signing the same header parameters as
     * toLogin without account and password.
     */
    private void getShowRegisterButton() {
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        List<String> mlist_ids = SortUtil.listSort(list);
        StringBuilder buffer = new StringBuilder();
        for (String tag : mlist_ids) {
            if (tag.equals("b_app_id")) {
                buffer.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (tag.equals("b_token_id")) {
                String token_id = SharePre.getInstance(mContext).getValue("token_id","");
                buffer.append("b_token_id" + "_" + token_id + "&");
            } else if (tag.equals("b_timestamp")) {
                buffer.append("b_timestamp" + "_" + timestamp + "&");
            } else if (tag.equals("b_nonce")) {
                buffer.append("b_nonce" + "_" + nonce + "&");
            } else if (tag.equals("b_version")) {
                buffer.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (tag.equals("b_device_id")) {
                buffer.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (tag.equals("b_app_key")) {
                buffer.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            }
        }
        // Same trailing '&' removal as in toLogin.
        String sortStr = buffer.toString().substring(0, buffer.toString().length() - 1);
        String b_sign = MD5Util.MD5(sortStr);

        RequestParams params = new RequestParams();
        String token_id = SharePre.getInstance(mContext).getValue("token_id","");
        params.addBodyParameter("b_token_id", token_id);
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", b_sign);

        HttpClientUtils.getShowRegisterButton(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Only a data value of exactly "1" shows the link; null, empty or any other
                    // value hides it.
                    if (!TextUtils.isEmpty(response.data) && "1".equals(response.data)) {
                        tv_register.setVisibility(View.VISIBLE);
                    } else {
                        tv_register.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press to exit: a press more than 1000 ms after the recorded one shows a toast and
        // records its time; one within 1000 ms, e.g. 600 ms later, stops the Baidu location
        // service and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - firstTime > 1000) {
                ToastUtil.showToast(mContext, "再按一次退出");
                firstTime = secondTime;
            } else {
                ToastUtil.cancelToast();
                LocationServiceUtil.getInstance().stopBaiduLocationService();
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including those after login and auto-login, so the same exit
        // animation plays each time.
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_scale_out);
    }

    @Override
    protected void onResume() {
        // JPush is told about each resume and pause of this screen.
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }
}
