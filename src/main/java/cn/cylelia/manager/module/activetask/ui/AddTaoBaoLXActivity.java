/*
 * Runs a form for submitting a new-user record: a phone number, an order tail number, up to two
 * first-purchase screenshots and one Alipay screenshot. A tap on an empty image slot opens a
 * camera or gallery picker. The picked image is recompressed into a cache file and uploaded after
 * a one-second delay, and the returned URL is stored in the slot chosen by mAddImageType. Deleting
 * asks the server to drop a URL and clears the slot chosen by mDeleteImageType. Each server call
 * signs sorted key_value pairs with MD5 and saves any token_id the server returns for the next
 * call.
 */
package cn.cylelia.manager.module.activetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.PortraitPopwindow;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.activetask.bean.TaobaoLxHelpVO;
import cn.cylelia.manager.module.activetask.view.CommonBigImagePop;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.order.bean.UploadImageData;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AddTaoBaoLXActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_btnRight;
    private ImageView iv_btnLeft;

    private EditText et_order_num;
    private EditText et_phone;
    private ImageView iv_first_buy_one;
    private ImageView iv_first_buy_two;
    private ImageView iv_alipay;
    private ImageView iv_first_buy_one_delete;
    private ImageView iv_first_buy_two_delete;
    private ImageView iv_alipay_delete;

    /**
     * Temp file made in getPicFromCamera. The camera writes straight into it, compressBitmap
     * writes its output over it, and the delayed upload reads its path, so it must be set before
     * any upload message fires.
     */
    private File mImageFile;
    /**
     * Set when a slot is tapped but read only when the upload response arrives. If another slot is
     * tapped meanwhile, the returned URL lands in that later slot.
     */
    private int mAddImageType = 1;//1-首次购买1，2首次购买2，3支付宝
    /**
     * Set just before deleteUploadPicture and read in its success callback to pick which slot to
     * clear.
     */
    private int mDeleteImageType = 1;//1-首次购买1，2首次购买2，3支付宝
    /**
     * An empty string means the slot has no image. It decides picker versus preview on tap, and a
     * URL is only stored after a successful upload.
     */
    private String mAddImageFirstBuyOneUrl = "";
    private String mAddImageFirstBuyTwoUrl = "";
    private String mAddImageAlipayUrl = "";
    /**
     * Holds the most recently decoded and compressed bitmap; it is replaced on every
     * compressBitmap call.
     */
    private Bitmap bitmap;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Timer threads post here so the upload starts on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The only message handled; both delayed timers send it to upload whatever is
                // currently in mImageFile.
                case 102488:
                    // 上传图片
                    toUploadImageFile(mImageFile.getAbsolutePath());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_taobao_laxin);
        // Must run after setContentView, because every findViewById in init needs the inflated
        // layout.
        init();
    }

    private void init() {
        iv_btnLeft = (ImageView) findViewById(R.id.titlebarCommon_iv_btnLeft);
        iv_btnLeft.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("添加");
        tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setText("帮助");
        // The help button is hidden, so its listener cannot fire while the view stays GONE; help
        // is reached through the two help icons instead.
        tv_btnRight.setVisibility(View.GONE);
        tv_btnRight.setOnClickListener(this);

        // The label next to the phone field only shows a reminder toast about entering the new
        // user's number.
        findViewById(R.id.tv_add_taobao_lx_phone_key).setOnClickListener(this);


        et_order_num = (EditText) findViewById(R.id.et_add_taobao_lx_order_num);
        et_phone = (EditText) findViewById(R.id.et_add_taobao_lx_phone);
        iv_first_buy_one = (ImageView) findViewById(R.id.iv_taobao_lx_first_buy_one);
        iv_first_buy_two = (ImageView) findViewById(R.id.iv_taobao_lx_first_buy_two);
        iv_alipay = (ImageView) findViewById(R.id.iv_taobao_lx_alipay);
        iv_first_buy_one.setOnClickListener(this);
        iv_first_buy_two.setOnClickListener(this);
        iv_alipay.setOnClickListener(this);

        iv_first_buy_one_delete = (ImageView) findViewById(R.id.iv_taobao_lx_first_buy_delete_one);
        iv_first_buy_one_delete.setOnClickListener(this);
        iv_first_buy_two_delete = (ImageView) findViewById(R.id.iv_taobao_lx_first_buy_delete_two);
        iv_first_buy_two_delete.setOnClickListener(this);
        iv_alipay_delete = (ImageView) findViewById(R.id.iv_taobao_lx_alipay_delete);
        iv_alipay_delete.setOnClickListener(this);

        findViewById(R.id.iv_taobao_lx_first_buy_help).setOnClickListener(this);
        findViewById(R.id.iv_taobao_lx_alipay_help).setOnClickListener(this);
        findViewById(R.id.tv_add_taobao_lx_commit).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Runs before any branch, so the soft keyboard closes on every tap, including taps on
        // image slots.
        hideSoftInputFromWindow();
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_add_taobao_lx_phone_key:
                ToastUtil.showText(mContext, "请输入淘宝新用户手机号，\n否则将影响您的拉新收入");
                break;
            case R.id.tv_add_taobao_lx_commit:
                String orderNum = et_order_num.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                // Joins the first-purchase URLs with a comma and skips empty ones: both set gives
                // "a,b", only the second gives "b", neither gives "". No field is checked here;
                // the server's code and message decide.
                String firstBuyUrls = "";
                //firstBuyPics 拼接
                if (!TextUtils.isEmpty(mAddImageFirstBuyOneUrl)) {
                    if (!TextUtils.isEmpty(mAddImageFirstBuyTwoUrl)) {
                        firstBuyUrls = mAddImageFirstBuyOneUrl + "," + mAddImageFirstBuyTwoUrl;
                    } else {
                        firstBuyUrls = mAddImageFirstBuyOneUrl;
                    }
                } else {
                    firstBuyUrls = mAddImageFirstBuyTwoUrl;
                }
                // The phone goes in as mobile and the order number as orderIdLastFour; argument
                // order matters because both are plain strings.
                addTaobaoCaptureInfo(phone, orderNum, mAddImageAlipayUrl, firstBuyUrls);
                break;
            // The type is set even when only previewing, so a later upload always fills the last
            // tapped slot.
            case R.id.iv_taobao_lx_first_buy_one:
                mAddImageType = 1;
                if (TextUtils.isEmpty(mAddImageFirstBuyOneUrl)) {
                    new PortraitPopwindow(mContext, listener);
                } else {
                    new CommonBigImagePop(mContext, mAddImageFirstBuyOneUrl);
                }
                break;
            case R.id.iv_taobao_lx_first_buy_two:
                mAddImageType = 2;
                if (TextUtils.isEmpty(mAddImageFirstBuyTwoUrl)) {
                    new PortraitPopwindow(mContext, listener);
                } else {
                    new CommonBigImagePop(mContext, mAddImageFirstBuyTwoUrl);
                }
                break;
            case R.id.iv_taobao_lx_alipay:
                mAddImageType = 3;
                if (TextUtils.isEmpty(mAddImageAlipayUrl)) {
                    new PortraitPopwindow(mContext, listener);
                } else {
                    new CommonBigImagePop(mContext, mAddImageAlipayUrl);
                }
                break;
            // Sends the slot's current URL even when it is empty; the slot is cleared only if the
            // server answers with code 0.
            case R.id.iv_taobao_lx_first_buy_delete_one:
                mDeleteImageType = 1;
                deleteUploadPicture(mAddImageFirstBuyOneUrl);
                break;
            case R.id.iv_taobao_lx_first_buy_delete_two:
                mDeleteImageType = 2;
                deleteUploadPicture(mAddImageFirstBuyTwoUrl);
                break;
            case R.id.iv_taobao_lx_alipay_delete:
                mDeleteImageType = 3;
                deleteUploadPicture(mAddImageAlipayUrl);
                break;
            case R.id.iv_taobao_lx_first_buy_help:
                // Help type "1" asks for first-purchase help and "2" for Alipay help; the same
                // string is signed, sent and used to choose the help screen's type extra.
                getTaobaoLxHelpInfo("1");
                break;
            case R.id.iv_taobao_lx_alipay_help:
                getTaobaoLxHelpInfo("2");
                break;
            default:
                break;
        }
    }

    /**
     * Both choices go through getPicFromCamera, which prepares mImageFile before launching the
     * picker.
     */
    private PortraitPopwindow.OnPortraitSelectedListener listener = new PortraitPopwindow.OnPortraitSelectedListener() {
        @Override
        public void gotoCamera() {
            getPicFromCamera(true);
        }

        @Override
        public void gotoPhoto() {
            getPicFromCamera(false);
        }
    };

    /**
     * Creates a fresh temp file, then starts either the camera (request 293) or a gallery chooser
     * (312 on API 19 and above, 296 below). The request code later picks the matching path
     * resolver in onActivityResult.
     */
    public void getPicFromCamera(boolean isCamera) {
        try {
            // The file name is the generator's output for a string made of a random number from 0
            // to 999, a fixed text and the current millis, so repeated picks do not reuse a name.
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate((new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis())));
            // If the cache folder cannot be written, the IOException aborts the pick with a toast
            // before any picker opens.
            mImageFile.createNewFile();// 临时文件
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (isCamera) {
            Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile));
            } else {
                takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            startActivityForResult(takePictureFromCameraIntent, 293);
        } else {
            Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
            openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
            openAlbumIntent.setType("image/*");
            // Document-based gallery results from API 19 need different path resolution, so a
            // separate request code keeps the two cases apart.
            if (Build.VERSION.SDK_INT >= 19) {
                startActivityForResult(openAlbumIntent, 312);
            } else {
                startActivityForResult(openAlbumIntent, 296);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and leaves the empty temp file in the cache folder.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 296:
                // Gallery results carry the picked image URI in data; without it there is nothing
                // to resolve.
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                // Resolves the URI to a file path, then validates and compresses it through
                // copyFile.
                copyFile(TakePictureUtil.getPicPathNormal(mContext, data.getData()));
                break;
            case 312:
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                copyFile(TakePictureUtil.getPicPathForKITKAT(mContext, data.getData()));
                break;
            // 拍照结果
            case 293:
                // The camera wrote into mImageFile through EXTRA_OUTPUT, so that file is the
                // source for compression; no Intent data is used here.
                if (mImageFile == null) {
                    ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                    return;
                } else {
                    compressBitmap(mImageFile);
                }
                break;
            // Result of the cropper started by gotoCropImage, which edits mImageFile in place, so
            // this branch uploads directly without compressing again.
            case 344:
                showLD();
                // A one-shot Timer waits 1000 ms on its own thread, posts the upload message to
                // the main handler, then cancels itself so the timer thread ends.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(102488);
                        timer.cancel();
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * 图片质量压缩
     */
    private void compressBitmap(File file) {
        // Decodes the source file, re-encodes it with ImageUtil.compressByQuality and writes the
        // result over mImageFile. A gallery original is read but never modified, and the upload
        // always uses the cache file.
        bitmap = ImageUtil.decodeFile(file);
        bitmap = ImageUtil.compressByQuality(bitmap, 256);
        boolean result = ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath());
        // Only a successful write schedules the upload; otherwise the user gets the storage error
        // toast and the slot stays unchanged.
        if (result) {
            // The loading dialog covers the one-second delay; the upload callbacks dismiss it
            // later.
            showLD();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(102488);
                    timer.cancel();
                }
            }, 1000);
        } else {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
        }
    }


    /**
     * Passes the temp file path under "info" and expects the result under request code 344, which
     * triggers the upload.
     */
    private void gotoCropImage() {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }

    /**
     * Copies nothing itself: it rejects an empty path or a non-image file with a toast and
     * otherwise hands the file to compressBitmap, which writes the copy into mImageFile.
     */
    public void copyFile(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (!ImageUtil.isPicture(path)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }
        compressBitmap(new File(path));
    }

    /**
     * Shared by all four requests; each nonce is a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Produces a 14-digit local time stamp from year down to seconds; the same string is signed
     * and sent.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Builds a signed form post for the submission. On code 0 it returns RESULT_OK to the caller
     * and closes, and any message from the server is shown either way.
     */
    private void addTaobaoCaptureInfo(String mobile, String orderIdLastFour, String alipayLoginPics, String firstBuyPics) {
        final String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        // Every key here is part of the signature, but only token, timestamp, nonce, signature and
        // the four form fields go into the body below.
        List<String> signKeyList = new ArrayList<>();
        signKeyList.add("b_app_id");
        signKeyList.add("b_token_id");
        signKeyList.add("b_timestamp");
        signKeyList.add("b_nonce");
        signKeyList.add("b_version");
        signKeyList.add("b_device_id");
        signKeyList.add("b_app_key");
        signKeyList.add("mobile");
        signKeyList.add("orderIdLastFour");
        signKeyList.add("alipayLoginPics");
        signKeyList.add("firstBuyPics");
        // The signature string follows SortUtil's order, so the server must sort the same keys the
        // same way for the MD5 to match.
        List<String> sortStrList = SortUtil.listSort(signKeyList);
        StringBuilder sb = new StringBuilder();
        // Each key becomes a "key_value&" segment; with nonce 7 the segment is "b_nonce_7&". Keys
        // not listed in the chain add nothing.
        for (String item : sortStrList) {
            if (item.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (item.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (item.equals("mobile")) {
                sb.append("mobile" + "_" + mobile + "&");
            } else if (item.equals("orderIdLastFour")) {
                sb.append("orderIdLastFour" + "_" + orderIdLastFour + "&");
            } else if (item.equals("alipayLoginPics")) {
                sb.append("alipayLoginPics" + "_" + alipayLoginPics + "&");
            } else if (item.equals("firstBuyPics")) {
                sb.append("firstBuyPics" + "_" + firstBuyPics + "&");
            }
        }
        // The key list is never empty, so the builder always ends with '&'. Dropping that last
        // character gives the exact string that is hashed.
        String str = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        // The token is read from preferences again here; it matches the signed value as long as
        // nothing updates it between the two reads.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        params.addBodyParameter("mobile", mobile);//手机号码
        params.addBodyParameter("orderIdLastFour", orderIdLastFour);//淘宝订单尾号
        params.addBodyParameter("alipayLoginPics", alipayLoginPics);//支付宝图片
        params.addBodyParameter("firstBuyPics", firstBuyPics);//首次购买图片
        HttpClientUtils.addTaobaoCaptureInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                LogUtil.e("myapp", "addTaobaoCaptureInfo=" + responseInfo.result);
                try {
                    // A null or unparsable body throws inside the try and ends in the generic
                    // failure toast.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    if (response.code == 0) {
                        //添加成功
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    // Runs even after finish(), so a refreshed token is still saved when the
                    // activity closes.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "操作失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "操作失败");
            }
        });
    }

    /**
     * Fetches help entries for the given type and opens AddTaoBaoLXHelpActivity with the list as
     * JSON and a type extra of 1 or 2.
     */
    private void getTaobaoLxHelpInfo(final String helpType) {
        final String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        List<String> signKeyList = new ArrayList<>();
        signKeyList.add("b_app_id");
        signKeyList.add("b_token_id");
        signKeyList.add("b_timestamp");
        signKeyList.add("b_nonce");
        signKeyList.add("b_version");
        signKeyList.add("b_device_id");
        signKeyList.add("b_app_key");
        signKeyList.add("helpType");
        List<String> sortStrList = SortUtil.listSort(signKeyList);
        StringBuilder sb = new StringBuilder();
        for (String item : sortStrList) {
            if (item.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (item.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (item.equals("helpType")) {
                sb.append("helpType" + "_" + helpType + "&");
            }
        }
        String str = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        params.addBodyParameter("helpType", helpType);
        HttpClientUtils.getTaobaoLxHelpInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                LogUtil.e("myapp", "getTaobaoLxHelpInfo=" + responseInfo.result);
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // response.data is parsed as a JSON array. A missing array throws and is
                    // caught, and an empty one shows the failure toast instead of opening the
                    // screen.
                    List<TaobaoLxHelpVO> list = JSON.parseArray(response.data, TaobaoLxHelpVO.class);
                    if (list.size() > 0) {
                        Intent intent = new Intent(mContext, AddTaoBaoLXHelpActivity.class);
                        intent.putExtra("info", JSON.toJSONString(list));
                        // Any helpType other than "1" maps to type 2, which is how "2" reaches the
                        // Alipay help view.
                        if ("1".equals(helpType)) {
                            intent.putExtra("type", 1);
                        } else {
                            intent.putExtra("type", 2);
                        }
                        startActivity(intent);
                    } else {
                        ToastUtil.showText(mContext, "操作失败");
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "操作失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "操作失败");
            }
        });
    }

    /**
     * Signs and posts picUrl to the delete endpoint. On code 0 it resets the slot chosen by
     * mDeleteImageType.
     */
    private void deleteUploadPicture(final String picUrl) {
        final String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        List<String> signKeyList = new ArrayList<>();
        signKeyList.add("b_app_id");
        signKeyList.add("b_token_id");
        signKeyList.add("b_timestamp");
        signKeyList.add("b_nonce");
        signKeyList.add("b_version");
        signKeyList.add("b_device_id");
        signKeyList.add("b_app_key");
        signKeyList.add("picUrl");
        List<String> sortStrList = SortUtil.listSort(signKeyList);
        StringBuilder sb = new StringBuilder();
        for (String item : sortStrList) {
            if (item.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (item.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (item.equals("picUrl")) {
                sb.append("picUrl" + "_" + picUrl + "&");
            }
        }
        String str = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        params.addBodyParameter("picUrl", picUrl);
        HttpClientUtils.deleteUploadPicture(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                LogUtil.e("myapp", "deleteUploadPicture=" + responseInfo.result);
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // A non-zero code clears nothing and shows no toast; only a parse error or
                    // network failure shows the delete failure message.
                    if (response.code == 0) {
                        //删除成功
                        if (1 == mDeleteImageType) {
                            // Puts the placeholder drawable back, hides the delete icon and
                            // empties the URL, so the next tap on this slot opens the picker
                            // again.
                            ImageLoader.getInstance().displayImage("drawable://2131100084", iv_first_buy_one, Constants.options);
                            iv_first_buy_one_delete.setVisibility(View.GONE);
                            mAddImageFirstBuyOneUrl = "";
                        } else if (2 == mDeleteImageType) {
                            ImageLoader.getInstance().displayImage("drawable://2131100084", iv_first_buy_two, Constants.options);
                            iv_first_buy_two_delete.setVisibility(View.GONE);
                            mAddImageFirstBuyTwoUrl = "";
                        } else if (3 == mDeleteImageType) {
                            ImageLoader.getInstance().displayImage("drawable://2131100084", iv_alipay, Constants.options);
                            iv_alipay_delete.setVisibility(View.GONE);
                            mAddImageAlipayUrl = "";
                        }
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "删除失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "删除失败");
            }
        });
    }

    /**
     * Uploads the image at path as multipart form data through the loopj client. The returned
     * image_url is stored in the slot chosen by mAddImageType at response time.
     */
    private void toUploadImageFile(final String path) {
        final String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        List<String> signKeyList = new ArrayList<>();
        signKeyList.add("b_app_id");
        signKeyList.add("b_token_id");
        signKeyList.add("b_timestamp");
        signKeyList.add("b_nonce");
        signKeyList.add("b_version");
        signKeyList.add("b_device_id");
        signKeyList.add("b_app_key");
        signKeyList.add("uploadType");
        List<String> sortStrList = SortUtil.listSort(signKeyList);
        StringBuilder sb = new StringBuilder();
        for (String item : sortStrList) {
            if (item.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (item.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (item.equals("uploadType")) {
                // The integer 2 concatenates to "2", the same value sent as uploadType below, so
                // the signature matches the body.
                sb.append("uploadType" + "_" + 2 + "&");
            }
        }
        String str = sb.toString().substring(0, sb.toString().length() - 1);
        // A loopj RequestParams is used here, not the xUtils one, because this call goes through
        // HttpUtils.uploadFile with a File part.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", timestamp);
        params.put("b_nonce", nonce);
        params.put("b_sign", MD5Util.MD5(str));
        try {
            params.put("file", new File(path), "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("uploadType", "2");
        HttpUtils.uploadFile(mContext, params, new CommonHttpResponseHandler(mContext) {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseShare responseData) {
                dismissLD();
                LogUtil.e("myapp", "uploadFile==" + responseData.data);
                try {
                    // An empty image_url counts as a failure. A thrown parse error leads to the
                    // same toast, and the slot then keeps its previous state.
                    UploadImageData data = JSON.parseObject(responseData.data, UploadImageData.class);
                    if (TextUtils.isEmpty(data.image_url)) {
                        ToastUtil.showToast(mContext, "图片上传失败");
                    } else {
                        String imageUrl = data.image_url;
                        // Shows the uploaded image in the slot, reveals its delete icon and stores
                        // the URL that commit and delete will use.
                        if (1 == mAddImageType) {
                            ImageLoader.getInstance().displayImage(imageUrl, iv_first_buy_one, Constants.options);
                            iv_first_buy_one_delete.setVisibility(View.VISIBLE);
                            mAddImageFirstBuyOneUrl = imageUrl;
                        } else if (2 == mAddImageType) {
                            ImageLoader.getInstance().displayImage(imageUrl, iv_first_buy_two, Constants.options);
                            iv_first_buy_two_delete.setVisibility(View.VISIBLE);
                            mAddImageFirstBuyTwoUrl = imageUrl;
                        } else if (3 == mAddImageType) {
                            ImageLoader.getInstance().displayImage(imageUrl, iv_alipay, Constants.options);
                            iv_alipay_delete.setVisibility(View.VISIBLE);
                            mAddImageAlipayUrl = imageUrl;
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                dismissLD();
                ToastUtil.showToast(mContext, "图片上传失败");
            }

            // Dismisses the loading dialog once the request ends, whatever its outcome.
            @Override
            public void onFinish() {
                dismissLD();
            }
        });
    }
}
