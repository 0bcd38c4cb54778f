/*
 * Reads a code from an input field, either scanned or typed, and routes it by the from_where
 * extra. Values 1, 2 and 3 return the code with RESULT_OK under a different key for each. Any
 * other value, including the default 0, returns the code with result code 1001 when the screen was
 * started for a result. Otherwise it looks the member up on the server and opens
 * ActiveTaskCheckResultActivity when one is found. The lookup builds a signature from a parameter
 * map and saves any token_id the response carries.
 */
package cn.cylelia.manager.module.activetask.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskCheckResultVO;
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
import java.util.HashMap;
import java.util.Map;

/**
 * 扫码页（扫码内容由扫码枪或手动输入填入输入框）。按 from_where 返回：
 * 1 → "result_string"，2 → "scan_content"，3 → "scan_getmoney"（均 RESULT_OK）；
 * 0（活动资格验证）→ 被 startActivityForResult 打开时以结果码 1001 返回 "memberMobile"，
 * 否则自己查询会员资格并打开验证结果页。
 */
public class ActiveScanCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_content;
    private int mFromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_scan_code);
        // A missing extra gives 0, which takes the default branch in onScanResult.
        mFromWhere = getIntent().getIntExtra("from_where", 0);
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("扫一扫");
        et_content = (EditText) findViewById(R.id.et_active_scan_code_content);
        findViewById(R.id.tv_active_scan_code_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_active_scan_code_confirm:
                // The text is trimmed, so input made only of spaces shows the toast and the screen
                // stays open.
                String code = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showText(mContext, "请输入扫码内容");
                    return;
                }
                onScanResult(code);
                break;
        }
    }

    /** 得到扫码内容后 */
    private void onScanResult(String code) {
        String key;
        switch (mFromWhere) {
            case 1:
                key = "result_string";
                break;
            case 2:
                key = "scan_content";
                break;
            case 3:
                key = "scan_getmoney";
                break;
            default:
                // getCallingActivity is non-null only when this screen was started with
                // startActivityForResult.
                if (getCallingActivity() != null) {
                    setResult(1001, new Intent().putExtra("memberMobile", code));
                    finish();
                } else {
                    getRewardResultList(code);
                }
                // Returns early so the default branch skips the RESULT_OK result set below.
                return;
        }
        setResult(RESULT_OK, new Intent().putExtra(key, code));
        finish();
    }

    /** 查询会员的活动资格，找到后打开验证结果页 */
    private void getRewardResultList(final String searchKey) {
        showLD();
        // The nonce is a single decimal digit from 0 to 9. The timestamp uses the device's default
        // time zone. Both are sent in the body and also put into the signature, so the two must
        // match.
        String nonce = String.valueOf(new SecureRandom().nextInt(10));
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String tokenId = SharePre.getInstance(mContext).getValue("token_id", "");
        // b_app_id, b_version, b_device_id and b_app_key are part of the signature but are not
        // added to the request body.
        Map<String, String> signValues = new HashMap<String, String>();
        signValues.put("b_app_id", "YOUR_APP_ID");
        signValues.put("b_token_id", tokenId);
        signValues.put("b_timestamp", timestamp);
        signValues.put("b_nonce", nonce);
        signValues.put("b_version", AppConfig.APP_VERSION);
        signValues.put("b_device_id", DeviceUtil.DEVICE_ID);
        signValues.put("b_app_key", "YOUR_APP_KEY");
        signValues.put("keyWord", searchKey);
        StringBuilder sb = new StringBuilder();
        // Joins each key and its value with "_" and ends each pair with "&", in the order
        // SortUtil.listSort returns the keys. For example, keys a and b with values 1 and 2 give
        // "a_1&b_2&".
        for (String key : SortUtil.listSort(new ArrayList<String>(signValues.keySet()))) {
            sb.append(key).append('_').append(signValues.get(key)).append('&');
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", tokenId);
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // The substring drops the last "&". The map always has entries, so the builder is never
        // empty here.
        params.addBodyParameter("b_sign", MD5Util.MD5(sb.substring(0, sb.length() - 1)));
        params.addBodyParameter("keyWord", searchKey);
        HttpClientUtils.getRewardResultList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The new token is saved before code is checked, so it is kept even when the
                    // lookup finds nothing.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                    // The parsed data is turned back into a JSON string for the extra. The screen
                    // then finishes, so going back from the result page skips it.
                    if (response.code == 1) {// 找到要验证的会员信息
                        ActiveTaskCheckResultVO vo = JSON.parseObject(response.data, ActiveTaskCheckResultVO.class);
                        startActivity(new Intent(mContext, ActiveTaskCheckResultActivity.class)
                                .putExtra("search_result", JSON.toJSONString(vo))
                                .putExtra("searchKey", searchKey));
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, response.message);
                    }
                } catch (Exception e) {
                    // The loading indicator is already dismissed, so a parse error leaves the
                    // screen open with no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network or server failure, the loading indicator is removed and a toast is
                // shown. The input stays so the user can try again.
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }
}
