/*
 * Activity shown as a dialog that lets the user pick a store location and save it. Tapping the
 * address row opens AddressLocationActivity with request code 1001, and onActivityResult copies
 * the returned coordinates, address and name into the fields. The save button reads the
 * sub-address, then saveStoreLocation signs and posts all of them. A response with code 0 returns
 * RESULT_OK to the caller and closes the screen. Any returned token_id is stored in SharePre for
 * later signed requests.
 */
package cn.cylelia.manager.letao_module.home.view;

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
import cn.cylelia.manager.letao_module.common.ui.AddressLocationActivity;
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
 * 添加门店地址弹窗
 */
public class AddLocationAddressDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Source of the nonce used in each signed request.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request timestamp as 14 digits; the same string is both signed and sent.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Location fields start as empty strings so they can be concatenated and posted before any
     * pick has been made.
     */
    private String mAddress = "";
    private String mAddressName = "";
    private String mSubAddress = "";
    private String mLat = "";
    private String mLng = "";


    private TextView tv_tips;
    private TextView tv_address;
    private EditText et_sub_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_location_address);
        init();
    }

    private void init() {
        tv_tips = (TextView) findViewById(R.id.tv_dialog_add_location_address_tips);
        tv_tips.setText(R.string.dialog_add_location_address_tips);
        tv_address = (TextView) findViewById(R.id.tv_dialog_add_location_address);
        et_sub_address = (EditText) findViewById(R.id.et_dialog_add_location_sub_address);

        findViewById(R.id.rela_dialog_add_location_address).setOnClickListener(this);
        findViewById(R.id.tv_dialog_add_location_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_dialog_add_location_address:
                startActivityForResult(new Intent(mContext, AddressLocationActivity.class), 1001);
                break;
            case R.id.tv_dialog_add_location_save:

                mSubAddress = et_sub_address.getText().toString().trim();
                // Save is blocked only when latitude, longitude and name are all empty; a pick
                // result carrying any one of them is enough to proceed.
                if (TextUtils.isEmpty(mLat) && TextUtils.isEmpty(mLng) && TextUtils.isEmpty(mAddressName)) {
                    ToastUtil.showText(mContext, "请选择地址");
                } else {
                    saveStoreLocation();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pick results are ignored, leaving the previous values intact.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1001) {
                // Latitude and longitude are replaced unconditionally, possibly with null, while
                // name and address below keep their previous values when the result leaves them
                // empty.
                mLat = data.getStringExtra("lat");
                mLng = data.getStringExtra("lng");
                String address = data.getStringExtra("address");
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name)) {
                    mAddressName = name;
                }
                if (!TextUtils.isEmpty(address)) {
                    mAddress = address;
                }
                // Shows the address followed by the name, with no separator.
                tv_address.setText(mAddress + mAddressName);
            }
        }
    }

    /**
     * Back presses do nothing because super is not called, so the back key cannot close this
     * screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void saveStoreLocation() {
        // nextInt(10) yields 0 to 9, so the nonce is always a single digit.
        String nonce = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        String timestamp = sdfYear.format(currentTime);

        // Every parameter name that takes part in the signature. b_app_id, b_version, b_device_id
        // and b_app_key are signed here but are not added to the request body below.
        List<String> listSort = new ArrayList<String>();
        listSort.add("b_app_id");
        listSort.add("b_token_id");
        listSort.add("b_timestamp");
        listSort.add("b_nonce");
        listSort.add("b_version");
        listSort.add("b_device_id");
        listSort.add("b_app_key");
        //业务参数
        listSort.add("addressname");
        listSort.add("address");
        listSort.add("subaddress");
        listSort.add("map_lat");
        listSort.add("map_lng");
        listSort.add("map_type");

        // The order comes from SortUtil; the signature only matches if the server joins the pieces
        // in the same order.
        listSort = SortUtil.listSort(listSort);
        // 按排序后的参数名拼接签名原文
        StringBuilder painStringBuilder = new StringBuilder();
        // Each name becomes a "name_value&" piece. For example, nonce 7 gives "b_nonce_7&" and a
        // latitude of 30.5 gives "map_lat_30.5&".
        for (String st : listSort) {
            if (st.equals("b_app_id")) {
                painStringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (st.equals("b_token_id")) {
                painStringBuilder.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (st.equals("b_timestamp")) {
                painStringBuilder.append("b_timestamp_").append(timestamp).append("&");
            } else if (st.equals("b_nonce")) {
                painStringBuilder.append("b_nonce_").append(nonce).append("&");
            } else if (st.equals("b_version")) {
                painStringBuilder.append("b_version_").append(AppConfig.APP_VERSION).append("&");
            } else if (st.equals("b_device_id")) {
                painStringBuilder.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (st.equals("b_app_key")) {
                painStringBuilder.append("b_app_key_YOUR_APP_KEY&");
            }
            //业务参数
            else if (st.equals("addressname")) {
                painStringBuilder.append("addressname_").append(mAddressName).append("&");
            } else if (st.equals("address")) {
                painStringBuilder.append("address_").append(mAddress).append("&");
            } else if (st.equals("subaddress")) {
                painStringBuilder.append("subaddress_").append(mSubAddress).append("&");
            } else if (st.equals("map_lat")) {
                painStringBuilder.append("map_lat_").append(mLat).append("&");
            } else if (st.equals("map_lng")) {
                painStringBuilder.append("map_lng_").append(mLng).append("&");
            } else if (st.equals("map_type")) {
                painStringBuilder.append("map_type_baidu&");
            }
        }


        // Drops the trailing "&" left by the last piece before hashing; the list is never empty,
        // so the length minus one cannot go negative.
        String sign = MD5Util.MD5(painStringBuilder.toString().substring(0, painStringBuilder.toString().length() - 1));

        RequestParams params = new RequestParams("UTF-8");
        //前置参数
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        // Timestamp and nonce reuse the values computed above so the body matches the signed text;
        // the token is read from SharePre again.
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", sign);
        //业务参数
        params.addBodyParameter("addressname", mAddressName);
        params.addBodyParameter("address", mAddress);
        params.addBodyParameter("subaddress", mSubAddress);
        params.addBodyParameter("map_lat", mLat);
        params.addBodyParameter("map_lng", mLng);
        params.addBodyParameter("map_type", "baidu");

        HttpClientUtils.saveStoreLocation(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The loading indicator shown here is hidden in both onSuccess and onFailure.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    // The server message is shown whatever the code; only code 0 sets the result
                    // and closes the screen.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    if (response.code == 0) {
                        setResult(RESULT_OK);
                        finishWithBottom();
                    }
                    // The token refresh runs even when the code is non-zero, keeping the stored
                    // token current for the next signed call.
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                } catch (Exception e) {
                    // Reached when the body cannot be parsed into a Response, or when parsing
                    // yields null and its fields are read.
                    ToastUtil.showToast(mContext, "操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showToast(mContext, "操作失败，请稍后重试");
            }
        });
    }
}
