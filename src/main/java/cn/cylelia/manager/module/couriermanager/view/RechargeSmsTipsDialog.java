/*
 * Shows a confirm dialog with a title, a message, two buttons and a checkbox, and reports which
 * button was pressed through OnClickButtonListener. When the checkbox is unchecked, a press
 * dismisses the dialog and fires the callback at once. When it is checked, the press first sends a
 * signed request through HttpClientUtils. The dialog is then dismissed and the matching callback
 * fired only if the server answers with code 0. The chained setters return the dialog, so a caller
 * can configure it in one expression before show().
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * @Description 充值短信提示弹窗
 */

public class RechargeSmsTipsDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title, tv_content, tv_btnLeft, tv_btnRight;
    private CheckBox cb_tips;
    private OnClickButtonListener mOnClickButtonListener;
    private Context mContext;
    /**
     * When false, the back key is swallowed and touches outside the dialog do not cancel it; the
     * constructor applies this flag to both.
     */
    private boolean isBackAvailable = true;
    /**
     * These produce the nonce (a single digit, 0 to 9) and the 14-digit yyyyMMddHHmmss timestamp
     * sent with the checked-box request.
     */
    private Random random = new Random();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    public RechargeSmsTipsDialog(Context context) {
        this(context, true);
    }

    public RechargeSmsTipsDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        mContext = context;
        this.isBackAvailable = isBackAvailable;
        this.setCanceledOnTouchOutside(isBackAvailable);
        // The view fields are assigned only here, so every setter below relies on the constructor
        // having run loadLayout() first.
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Both buttons route to onClick, which tells them apart by view id.
     */
    private void loadLayout() {
        setContentView(R.layout.dialog_recharge_sms_tips);
        tv_title = (TextView) findViewById(R.id.dialogCommon_tv_title);
        tv_content = (TextView) findViewById(R.id.dialogCommon_tv_content);
        cb_tips = (CheckBox) findViewById(R.id.cb_recharge_sms_tips);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        tv_btnLeft.setOnClickListener(this);
        tv_btnRight.setOnClickListener(this);
    }

    /**
     * A null or empty title is ignored, leaving the view's earlier text and visibility unchanged;
     * setTitleVisible is the way to hide it.
     */
    public RechargeSmsTipsDialog setTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            tv_title.setText(str);
            tv_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public RechargeSmsTipsDialog setContent(String str) {
        // Concatenating with "" means a null argument is displayed as the text null rather than
        // throwing.
        tv_content.setText("" + str);
        return this;
    }

    public RechargeSmsTipsDialog setContentGravityLeft() {
        tv_content.setGravity(Gravity.LEFT);
        return this;
    }

    public RechargeSmsTipsDialog setContentVisible(boolean flag) {
        tv_content.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }

    public RechargeSmsTipsDialog setTitleVisible(boolean flag) {
        tv_title.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }

    public RechargeSmsTipsDialog setButtonText(String btnLeft, String btnRight) {
        tv_btnLeft.setText("" + btnLeft);
        tv_btnRight.setText("" + btnRight);
        return this;
    }

    /**
     * This touches only the two buttons' backgrounds and text colors, so it can be called in any
     * order with the text setters.
     */
    public RechargeSmsTipsDialog setLittleStoreTheme() {
        tv_btnLeft.setBackgroundResource(R.drawable.bg_common_yellow);
        tv_btnRight.setBackgroundResource(R.drawable.shape_yellow_round_text_bg);
        tv_btnLeft.setTextColor(Color.parseColor("#ffffff"));
        tv_btnRight.setTextColor(Color.parseColor("#f6bb0b"));
        return this;
    }

    /**
     * The listener is called without a null check in both click paths, so it must be set before
     * either button can be pressed.
     */
    public RechargeSmsTipsDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {

        mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.dialogCommon_tv_btnLeft:
                // When the box is checked, the dialog stays open while the request runs; 0 tells
                // the success handler to fire the left callback.
                if (cb_tips.isChecked()) {
                    expressIndexDontPrompt(0);
                } else {
                    // Dismiss comes before the callback, so the dialog is already closing when the
                    // caller's code runs.
                    this.dismiss();
                    mOnClickButtonListener.onClickButtonLeft();
                }
                break;
            case R.id.dialogCommon_tv_btnRight:
                if (cb_tips.isChecked()) {
                    expressIndexDontPrompt(1);
                } else {
                    this.dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
                break;
        }
    }


    public interface OnClickButtonListener {
        void onClickButtonRight();

        void onClickButtonLeft();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When back is disabled, the short-circuit returns true without reaching super,
            // consuming the key so the dialog stays; otherwise the default handling cancels it.
            return !isBackAvailable || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 充值短信不再提示
     */
    private void expressIndexDontPrompt(final int isLeftOrRight) {
        // This sends the don't-prompt request and, on success, completes the button press that
        // started it; isLeftOrRight is 0 for left and anything else for right. With a nonce of 7,
        // the nonce is sent as "7".
        String b_nonce = String.valueOf(random.nextInt(10)) + "";
        Date date = new Date();
        String b_timestamp = sdfYear.format(date) + "";// 时间戳

        // 存入参数
        List<String> signList = new ArrayList<>();
        // These seven names make up the signature. A name added here also needs a matching branch
        // in the loop below, or it adds nothing to the signed string.
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");

        // 按照参数名进行排序
        List<String> sortList = SortUtil.listSort(signList);

        // 生成签名
        StringBuilder builder = new StringBuilder();
        // Each name is turned into a name_value& segment in the order SortUtil.listSort returns; a
        // nonce of 7 gives b_nonce_7&. The app id and app key segments are fixed text.
        for (String s : sortList) {
            if (s.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")) {
                builder.append("b_token_id_"
                        + (SharePre.getInstance(mContext).getValue(
                        "token_id", "") + "&"));
            } else if (s.equals("b_timestamp")) {
                builder.append("b_timestamp_" + b_timestamp + "&");
            } else if (s.equals("b_nonce")) {
                builder.append("b_nonce_" + b_nonce + "&");
            } else if (s.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // This drops the trailing & left by the last segment before hashing.
        String signSource = builder.toString().substring(0,
                builder.toString().length() - 1);

        // 存入所有参数
        RequestParams params = new RequestParams();
        // This method puts only the token, timestamp, nonce and the MD5 of signSource into the
        // body; it adds the app id, version, device id and app key only inside the signed string.
        params.addBodyParameter("b_token_id",
                SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        HttpClientUtils.expressIndexDontPrompt(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Response response = JSON.parseObject(arg0.result,
                            Response.class);
                    // Code 0 closes the dialog and fires the same callback the unchecked path
                    // would have fired. Any other code shows the server's message and leaves the
                    // dialog open with the box still checked, so the user can press again.
                    if (response.code == 0) {
                        dismiss();
                        if (isLeftOrRight == 0) {
                            mOnClickButtonListener.onClickButtonLeft();
                        } else {
                            mOnClickButtonListener.onClickButtonRight();
                        }
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    // A non-empty token in the reply is saved whatever the code, so the next
                    // signed request uses it; an empty one keeps the stored token.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id",
                                response.token_id);
                    }
                } catch (Exception e) {
                    // Parse errors land here, and so do exceptions thrown by the listener
                    // callbacks, because they run inside the same try block.
                    ToastUtil.showText(mContext, "服务器异常，稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure leaves the dialog open and fires no callback.
                ToastUtil.showText(mContext, "服务器异常，稍后重试");
            }
        });
    }
}
