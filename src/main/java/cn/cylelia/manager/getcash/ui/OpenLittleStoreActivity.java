/*
 * Shows a promotional image passed in through the launching Intent and, when it is tapped, a
 * confirmation dialog filled with the balance and cost figures from the same Intent. Confirming
 * the dialog calls onClickCommit, which builds a signed request and posts it through
 * HttpClientUtils. The signature is an MD5 over sorted key/value pairs that share the stored
 * token_id, a fresh nonce and a timestamp with the request body. On a response code of 0 the
 * activity returns RESULT_OK to its caller and closes, and any token_id in the response replaces
 * the stored one.
 */
package cn.cylelia.manager.getcash.ui;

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
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.getcash.view.OpenLittleStoreDialog;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 开通小店有钱赚页面
 */
public class OpenLittleStoreActivity extends BaseActivity implements View.OnClickListener, OpenLittleStoreDialog.OnClickButtonListener{

    private ImageView iv_open_little_store;
    private OpenLittleStoreDialog mOpenLittleStoreDialog;

    /**
     * Filled from Intent extras in onCreate; a missing extra gives null, which replaces the
     * empty-string defaults.
     */
    private String mImgBgUrl;
    private String mBanlance = "";
    private String mOpenXdCost = "";
    private String mAfterOpenXdCost = "";
    private Random random = new Random();
    /**
     * Produces a 14-digit local timestamp, used both in the signed string and as the b_timestamp
     * body value.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_little_store);

        Intent mIntent = getIntent();
        mImgBgUrl = mIntent.getStringExtra("img_bg_url");
        mBanlance = mIntent.getStringExtra("banlance");
        mOpenXdCost = mIntent.getStringExtra("open_xd_cost");
        mAfterOpenXdCost = mIntent.getStringExtra("after_open_xd_cost");

        // Runs after the extras are read because init passes them to the image loader and the
        // dialog.
        init();
    }

    private void init(){
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("开通小店有钱赚");

        findViewById(R.id.iv_open_little_store).setOnClickListener(this);

        iv_open_little_store = (ImageView) findViewById(R.id.iv_open_little_store);
        ImageLoader.getInstance().displayImage(mImgBgUrl, iv_open_little_store, Constants.options);

        // The dialog is built once with the three amounts and reused on every tap; this activity
        // is its button listener, so confirming lands in onClickCommit.
        mOpenLittleStoreDialog = new OpenLittleStoreDialog(mContext).setContent(mBanlance, mOpenXdCost, mAfterOpenXdCost);
        mOpenLittleStoreDialog.setOnClickButtonListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.iv_open_little_store:
                mOpenLittleStoreDialog.show();
                break;
        }
    }

    @Override
    public void onClickCommit() {
        payXiaoDianCostByLeTaoMoney();
    }

    /**支付开通小店的费用*/
    private void payXiaoDianCostByLeTaoMoney() {
        // 1.先获取随机数和时间戳
        String nonce = String.valueOf(random.nextInt(10));
        // The nonce above comes from nextInt(10), so it is a single digit from 0 to 9.
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        // 2.进行参数的拼接 ，通过 SortUtil排序 ，然后得到 bSign
        List<String> listSort = new ArrayList<String>();
        listSort.add("b_app_id");
        listSort.add("b_token_id");
        listSort.add("b_timestamp");
        listSort.add("b_nonce");
        listSort.add("b_version");
        listSort.add("b_device_id");
        listSort.add("b_app_key");

        // Pairs are joined in the order SortUtil.listSort returns, not the insertion order above.
        listSort = SortUtil.listSort(listSort);

        // Each key becomes key + "_" + value + "&"; for example, b_nonce with nonce 7 appends
        // "b_nonce_7&". Keys not matched below are skipped.
        StringBuilder sb = new StringBuilder();
        for (String sort : listSort) {
            if (sort.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (sort.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (sort.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (sort.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (sort.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (sort.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (sort.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            }
        }

        String tmpStr = sb.toString();
        // Drops the "&" left after the last pair.
        String sourceStr = tmpStr.substring(0, tmpStr.length() - 1);

        //3.开始访问网络
        RequestParams params = new RequestParams("UTF-8");	//编码
        // Only token, timestamp, nonce and sign go in the body; app id, version, device id and app
        // key enter the signed string alone.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // The sign is MD5Util's digest of the joined string.
        params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));

        HttpClientUtils.payXiaoDianCostByLeTaoMoney(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // 显示加载等待框
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                LogUtil.e("myapp","payXiaoDianCostByLeTaoMoney="+info.result);
                // Hides the loading box before parsing, so it closes even when parsing throws.
                dismissLD();

                try{
                    // A body fastjson cannot map to Response ends in the catch with the generic
                    // failure toast.
                    Response response = JSON.parseObject(info.result, Response.class);
                    ToastUtil.showText(mContext, response.message);

                    // Any nonzero code leaves the dialog and activity open for another try; the
                    // server's message is shown either way.
                    if (response.code == 0) {
                        mOpenLittleStoreDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                    // Still runs after finish() on success, since finish only schedules closing; a
                    // new token_id is stored for later signed calls.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                }catch (Exception e){
                    ToastUtil.showText(mContext, "操作失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String arg1) {
                // On a network or HTTP failure the loader is hidden and the generic failure toast
                // is shown; the dialog remains open.
                dismissLD();
                ToastUtil.showText(mContext, "操作失败");
            }
        });

    }


}
