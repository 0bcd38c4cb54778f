/*
 * Shows a list of images in a full-screen pager with a delete button, and returns the list to the
 * caller when the screen closes. Confirming a delete sends a signed request with the current
 * image's path and removes the image from the local list right away, without waiting for the
 * server's reply. The caller gets the list back under result code 1005. This also happens on its
 * own once the last image is deleted. The product id and upload type from the launching intent are
 * sent with each delete request, and a single tap shows or hides the top bar.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.imagePicker.bean.ImageItem;
import com.imagePicker.ui.ImagePreviewBaseActivity;
import com.imagePicker.utils.NavigationBarChangeListener;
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
 * @Description: 删除图片
 */
public class ImageCommonDelActivity extends ImagePreviewBaseActivity implements View.OnClickListener {

    /**
     * Sent as product_code in every delete request; stays empty unless the launching intent
     * carries a non-empty "productId".
     */
    private String mProductId = "";
    /**
     * Sent as uploadType; keeps "3" when the intent has no "uploadType" extra or an empty one.
     */
    private String mUploadType = "3";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        
        // An extra replaces the default only when it is non-empty, so a missing extra and an empty
        // string behave the same.
        String productId = intent.getStringExtra("productId");
        if (!TextUtils.isEmpty(productId)) {
            mProductId = productId ;
        }
        
        String uploadType = intent.getStringExtra("uploadType");
        if (!TextUtils.isEmpty(uploadType)) {
            mUploadType = uploadType ;
        }

        // The delete button is made visible here, so this screen offers deletion in the shared
        // preview layout.
        ImageView btnDel = (ImageView) findViewById(R.id.btn_del);
        btnDel.setOnClickListener(this);
        btnDel.setVisibility(View.VISIBLE);

        // Back goes through onBackPressed, so leaving by the title bar also sets the result intent
        // with the current list.
        topBar.findViewById(R.id.btn_back).setOnClickListener(this);

        // Shows a 1-based position: with mCurrentPosition 0 and three images, the format arguments
        // are 1 and 3.
        mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
        // Keeps mCurrentPosition in step with the pager, because the delete dialog reads it to
        // choose which image to remove.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                mCurrentPosition = position;
                mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
            }
        });

        // Pads the top bar on the right by the navigation bar width, so its buttons are not drawn
        // under a side navigation bar.
        NavigationBarChangeListener.with(this, 2)
                .setListener(new NavigationBarChangeListener.OnSoftInputStateChangeListener() {
                    @Override public void onNavigationBarShow(int orientation, int navigationBarWidth) {
                        topBar.setPadding(0, 0, navigationBarWidth, 0);
                    }

                    @Override public void onNavigationBarHide(int orientation) {
                        topBar.setPadding(0, 0, 0, 0);
                    }
                });
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.btn_del) {
            showDeleteDialog();
        } else if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Cancel only closes the dialog; confirm deletes the image shown at mCurrentPosition.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("要删除这张照片吗？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The item is read before removal because its path is needed for the server
                // request.
                ImageItem imageItem = mImageItems.get(mCurrentPosition);
                deleteUploadPicture(imageItem.path);
                // Removal does not depend on the request result; a failed request only shows a
                // toast, and the image stays gone from the list.
                mImageItems.remove(mCurrentPosition);
                // While images remain, the adapter is reloaded and the count refreshed. When the
                // list becomes empty, the screen closes and returns the empty list.
                if (mImageItems.size() > 0) {
                    mAdapter.setData(mImageItems);
                    mAdapter.notifyDataSetChanged();
                    mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
                } else {
                    onBackPressed();
                }
            }
        });
        dialog.show();
    }

    /**
     * The caller reads the possibly shortened list from "extra_image_items" under result code
     * 1005.
     */
    @Override public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("extra_image_items", mImageItems);
        setResult(1005, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Toggles the top bar with a slide animation and switches the status bar tint between
     * transparent and the primary dark colour.
     */
    @Override public void onImageSingleTap() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
            topBar.setVisibility(View.GONE);
            tintManager.setStatusBarTintResource(Color.TRANSPARENT);//通知栏所需颜色
        } else {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in));
            topBar.setVisibility(View.VISIBLE);
            tintManager.setStatusBarTintResource(R.color.ip_color_primary_dark);//通知栏所需颜色
        }
    }
    
    private Random random = new SecureRandom();
    /**
     * Timestamps come out as 14 digits with no separators, year first down to seconds.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Builds a signature over ten named parameters, then posts the token, timestamp, nonce,
     * signature and the three delete fields.
     */
    private void deleteUploadPicture(String picUrl) {
        // The nonce is a single digit from 0 to 9.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        // The same time_str goes into both the signature and the body, so the two agree.
        String time_str = sdfYear.format(date);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("uploadType");
        params.add("product_code");
        params.add("picUrl");
        // The signature follows the order returned by SortUtil.listSort, and each name adds
        // "name_value&".
        List<String> sortPrams = SortUtil.listSort(params);

        StringBuilder signB = new StringBuilder();
        // A name that matches no branch adds nothing to the signature.
        for (String p : sortPrams) {
            if (p.equals("b_app_id")) {
                signB.append("b_app_id_YOUR_APP_ID").append("&");
            } else if (p.equals("b_token_id")) {
                String token_id = SharePre.getInstance(this).getValue("token_id", "");
                signB.append("b_token_id_" + token_id).append("&");
            } else if (p.equals("b_timestamp")) {
                signB.append("b_timestamp_" + time_str).append("&");
            } else if (p.equals("b_nonce")) {
                signB.append("b_nonce_" + nonce).append("&");

            } else if (p.equals("b_version")) {
                signB.append("b_version_" + AppConfig.APP_VERSION).append("&");
            } else if (p.equals("b_device_id")) {
                signB.append("b_device_id_" + DeviceUtil.DEVICE_ID).append("&");
            } else if (p.equals("b_app_key")) {
                signB.append("b_app_key_YOUR_APP_KEY").append("&");
            } else if (p.equals("uploadType")) {
                signB.append("uploadType_" + mUploadType).append("&");
            } else if (p.equals("product_code")) {
                signB.append("product_code_" + mProductId).append("&");
            } else if (p.equals("picUrl")) {
                signB.append("picUrl_" + picUrl).append("&");
            }
        }
        String signstr1 = signB.toString();
        // Drops the trailing "&": "a_1&b_2&" becomes "a_1&b_2".
        String signstr = signstr1.substring(0, signstr1.length() - 1);

        RequestParams rp = new RequestParams("UTF-8");
        // Reads the same "token_id" preference as the signature, so both use one token value.
        rp.addBodyParameter("b_token_id", SharePre.getInstance(this).getValue("token_id", ""));
        rp.addBodyParameter("b_timestamp", time_str);
        rp.addBodyParameter("b_nonce", nonce);
        // The signature string is passed through MD5Util.MD5 and sent as b_sign.
        rp.addBodyParameter("b_sign", MD5Util.MD5(signstr));

        rp.addBodyParameter("uploadType", mUploadType);
        rp.addBodyParameter("product_code", mProductId);
        rp.addBodyParameter("picUrl", picUrl);

        HttpClientUtils.deleteUploadPicture(this, rp, new RequestCallBack<String>() {
            @Override public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                ToastUtil.showText(ImageCommonDelActivity.this, "删除失败");
            }

            @Override public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("myapp", "deleteUploadPicture=" + responseInfo.result);
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is shown whatever the code is.
                    ToastUtil.showText(ImageCommonDelActivity.this, response.message);
                    int code = response.code;
                    // A non-empty token_id in the reply replaces the stored token, which the next
                    // signed request then uses.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(ImageCommonDelActivity.this).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(ImageCommonDelActivity.this, "删除失败");
                }
            }
        });

    }

}
