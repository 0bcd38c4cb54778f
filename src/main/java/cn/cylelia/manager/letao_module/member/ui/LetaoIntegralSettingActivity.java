/*
 * Shows and edits a points setting. On start it fetches the current values and fills a text field
 * and two mutually exclusive checkboxes; on commit it sends the edited object back as JSON. Both
 * the load and the save go through setPoints, which builds a signature string over a fixed set of
 * named fields, hashes it with MD5 and posts it with the payload. mIntegralVO is the shared state:
 * row clicks and the text field write into it, and each successful response with data replaces it
 * and redraws the view through handleData.
 */
package cn.cylelia.manager.letao_module.member.ui;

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
import cn.cylelia.manager.letao_module.member.bean.LetaoSetIntegralVO;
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
 *
 * @ClassName: LetaoIntegralSettingActivity
 * @Description: (积分设置)
 *
 */
public class LetaoIntegralSettingActivity extends BaseActivity implements View.OnClickListener,LoadingView.LoadingCallback {

    private LoadingView mLoadingView;
    private CheckBox cb_yjyx;
    private CheckBox cb_ndql;
    private EditText et_integral;
    /**
     * Holds the current settings. Row clicks and commit write into it, and successful responses
     * replace it. It starts as a fresh object, so a commit made before any load succeeds carries
     * only what the user entered.
     */
    private LetaoSetIntegralVO mIntegralVO = new LetaoSetIntegralVO();
    private Random random = new SecureRandom();
    /**
     * Gives 14 digits, year through seconds. The one formatted string is used both in the
     * signature and in the body, so the two always match.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_integral_setting);
        init();
    }

    /**
     * Wires the title bar, the two option rows and the commit button to onClick, then starts the
     * first load with an empty payload and the full-page loading view.
     */
    private void init(){
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("积分设置");
        et_integral = (EditText)findViewById(R.id.et_integral_setting_integral);

        findViewById(R.id.rela_integral_setting_yjyx).setOnClickListener(this);
        findViewById(R.id.rela_integral_setting_ndql).setOnClickListener(this);
        cb_yjyx = (CheckBox) findViewById(R.id.cb_integral_setting_yjyx);
        cb_ndql = (CheckBox) findViewById(R.id.cb_integral_setting_ndql);
        // No change listener is set on the boxes, so only onClick and handleData set their state,
        // and each of them checks exactly one box.
        cb_yjyx.setOnCheckedChangeListener(null);
        cb_ndql.setOnCheckedChangeListener(null);

        findViewById(R.id.tv_integral_setting_commit).setOnClickListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);

        setPoints("", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            // Choosing a row sets the code sent to the server, "1" or "2", and mirrors it in the
            // boxes. Only mIntegralVO is submitted, never the checkbox state itself.
            case R.id.rela_integral_setting_yjyx:
                mIntegralVO.integralValid = "1";
                cb_yjyx.setChecked(true);
                cb_ndql.setChecked(false);
                break;
            case R.id.rela_integral_setting_ndql:
                mIntegralVO.integralValid = "2";
                cb_yjyx.setChecked(false);
                cb_ndql.setChecked(true);
                break;
            case R.id.tv_integral_setting_commit:
                // Trimmed, so a field holding only spaces counts as empty and sends no request.
                String integral = et_integral.getText().toString().trim();
                if (TextUtils.isEmpty(integral)){
                    ToastUtil.showText(mContext, "请输入内容");
                    return;
                }
                mIntegralVO.integral = integral;
                // The whole object, including integralValid, becomes one JSON string that is both
                // signed and posted. Passing false selects the dialog indicator instead of the
                // page one.
                setPoints(JSON.toJSONString(mIntegralVO), false);
                break;
        }
    }

    /**
     * Any integralValid other than "1", including null, checks the second box. An empty integral
     * leaves whatever the field already shows.
     */
    private void handleData(){
        if ("1".equals(mIntegralVO.integralValid)){
            cb_yjyx.setChecked(true);
            cb_ndql.setChecked(false);
        } else {
            cb_yjyx.setChecked(false);
            cb_ndql.setChecked(true);
        }
        if (!TextUtils.isEmpty(mIntegralVO.integral)){
            et_integral.setText(mIntegralVO.integral);
        }
    }

    /**
     * integralInfo is empty for loads and JSON for saves; isLoad picks which progress indicator
     * onStart shows.
     */
    private void setPoints( final String integralInfo, final boolean isLoad){
        String nonce =  String.valueOf(random.nextInt(10));// 随机整数 0~9
        Date date = new Date();
        final String b_timestamp = sdfYear.format(date);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("integralInfo");

        // 按参数名排序后拼接签名原文
        params = SortUtil.listSort(params);
        // Each field adds name_value& to the string. The token and the timestamp are read from the
        // same sources as the body fields below.
        StringBuilder sb = new StringBuilder();
        for (String param : params) {
            if (param.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (param.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (param.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + b_timestamp + "&");
            } else if (param.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + nonce + "&");
            } else if (param.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (param.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (param.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (param.equals("integralInfo")){
                sb.append("integralInfo" + "_" + integralInfo + "&");
            }
        }
        // Drops the final '&', so for two fields "a_1&b_2&" becomes "a_1&b_2". The list always has
        // eight entries, so the string is never empty here.
        String signatureTemp = sb.toString().substring(0, sb.toString().length() - 1);


        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", b_timestamp);
        requestParams.addBodyParameter("b_nonce", nonce);
        // Only the MD5 of the string is sent. The app id, version, device id and app key take part
        // in the signature but are not added to the body.
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(signatureTemp));
        requestParams.addBodyParameter("integralInfo", integralInfo);

        HttpClientUtils.setPoints(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Load and reload use the full-page view; a commit shows the dialog.
                if(isLoad){
                    mLoadingView.loading();
                } else {
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // Both indicators are cleared, whichever one onStart showed.
                mLoadingView.loadSuccess();
                dismissLD();
                try {
                    Response response = JSON.parseObject(result.result, Response.class);
                    if (response.code == 0){
                        // After a save as well as a load, the view is redrawn from the server's
                        // copy, not from what was typed. If data parses to null, the current
                        // settings are kept.
                        LetaoSetIntegralVO integralVO = JSON.parseObject(response.data, LetaoSetIntegralVO.class);
                        if (integralVO != null) {
                            mIntegralVO = integralVO;
                            handleData();
                        }
                    }
                    // The server's message is shown only for saves; loads stay silent.
                    if (!TextUtils.isEmpty(integralInfo)){
                        ToastUtil.showText(mContext, response.message);
                    }

                    // A returned token replaces the stored one, so the next request signs and
                    // sends the new value.
                    if (!TextUtils.isEmpty(response.token_id)) SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                } catch (Exception e){
                    ToastUtil.showText(mContext, "网络异常");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure clears both indicators and shows the same message as a parse error.
                mLoadingView.loadSuccess();
                dismissLD();
                ToastUtil.showText(mContext, "网络异常");
            }
        });
    }

    @Override
    public void onClickReload() {
        // Retry from the loading view repeats the initial load with an empty payload.
        setPoints("", true);
    }
}
