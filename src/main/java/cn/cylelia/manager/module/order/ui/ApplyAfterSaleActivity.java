/*
 * Lets the user file an after-sale request for one order: choose a request type, write a remark,
 * attach up to four photos, and submit. A photo comes from the camera or the gallery, is
 * compressed into a temp file, and is cropped in CropImageActivity. It is then shown as a tile in
 * the flow layout and uploaded at once. The upload fills in the image URL that submit later
 * requires. Both network calls sign their parameters the same way: sorted key_value pairs joined
 * by "&", hashed with MD5. The temp file field mImageFile is shared across the whole pick,
 * compress, crop and upload chain, so only one pick should be in flight at a time.
 */
package cn.cylelia.manager.module.order.ui;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.CommonUploadImageView;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.FlowLayout;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.common.bean.CommonUploadImageInfo;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.order.bean.BigOrderVO;
import cn.cylelia.manager.module.order.bean.UploadImageData;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.ScreenUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ApplyAfterSaleActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CommonUploadImageView.OnClickCallback {
    /**
     * Sets mApplyType through onCheckedChanged; submit is refused while no button is checked.
     */
    private RadioGroup rg_apply_after_sale;
    /**
     * Side length in pixels of each square tile and of the add button, computed once in
     * initImageSize before init uses it.
     */
    private int mImageSize;
    /**
     * Request type code sent as opertype; it stays empty until a radio button is checked.
     */
    private String mApplyType = "";
    private EditText et_remark;
    private FlowLayout fl_images;
    private ImageButton ib_add;
    /**
     * Order number from the launching Intent extra "order_num"; it is signed and sent as orderid.
     */
    private String mOrderNum;
    /**
     * One entry per attached photo, in display order, holding its local path, its tile view and,
     * once uploaded, its server URL.
     */
    private List<CommonUploadImageInfo> mImageInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_after_sale);
        // A missing extra leaves this null, and it would then be signed and sent as such.
        mOrderNum = getIntent().getStringExtra("order_num");
        // Must run before init, which sizes the add button from mImageSize.
        initImageSize();
        init();
    }

    /**
     * Fits four tiles across the screen: two 25dp outer margins and three 17dp gaps are taken off
     * the width, and the rest is split by four. For example, at 1080px wide with dip2px giving 75
     * and 51, (1080 - 150 - 153) / 4 = 194px per tile.
     */
    private void initImageSize() {
        int margin = ScreenUtil.dip2px(mContext, 25.0f) * 2;
        int spacing = ScreenUtil.dip2px(mContext, 17.0f) * 3;
        mImageSize = (DeviceUtil.getWidth(mContext) - margin - spacing) / 4;
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("申请售后");

        rg_apply_after_sale = (RadioGroup) findViewById(R.id.rg_apply_after_sale);
        rg_apply_after_sale.setOnCheckedChangeListener(this);
        findViewById(R.id.tv_apply_after_sale_submit).setOnClickListener(this);

        fl_images = (FlowLayout) findViewById(R.id.imageUpload_fl_images);
        // The add button sits inside the flow layout as its last child, so new tiles are inserted
        // just before it.
        ib_add = (ImageButton) fl_images.findViewById(R.id.imageUpload_ib_add);
        ViewGroup.LayoutParams params1 = ib_add.getLayoutParams();
        params1.width = mImageSize;
        params1.height = mImageSize;
        ib_add.setLayoutParams(params1);
        ib_add.setOnClickListener(this);
        et_remark = (EditText) findViewById(R.id.et_apply_after_sales_remark);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_apply_after_sale_submit:
                // Checks run in order (type, remark, uploads), and the first one that fails shows
                // a toast and stops the submit.
                if (TextUtils.isEmpty(mApplyType)) {
                    ToastUtil.showToast(mContext, "请选择申请售后类型");
                    return;
                }
                String remark = et_remark.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    ToastUtil.showToast(mContext, "请填写售后说明");
                    return;
                }
                String pictures = "";
                // Every image must already have a server URL, so submitting while an upload is
                // still running or after it failed is blocked until the user waits, retries or
                // deletes the image.
                if (mImageInfos.size() > 0) {
                    for (CommonUploadImageInfo info : mImageInfos) {
                        if (TextUtils.isEmpty(info.imageUrl)) {
                            ToastUtil.showToast(mContext, "请等待图片上传完成，或删除上传失败的图片");
                            return;
                        }
                    }
                    // With no images, pictures stays the empty string and is still signed and
                    // sent.
                    pictures = StringUtil.getImages(mImageInfos);
                }
                toCommitApply(mOrderNum, mApplyType, pictures, remark, true);
                break;
            case R.id.imageUpload_ib_add:
                addPicture();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button to the code the server expects: exchange gives "1", return gives
        // "2", repair gives "3".
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_apply_after_sale_exchange:
                mApplyType = "1";
                break;
            case R.id.rb_apply_after_sale_Repair:
                mApplyType = "3";
                break;
            case R.id.rb_apply_after_sale_return:
                mApplyType = "2";
                break;
            default:
                break;
        }
    }

    private void addPicture() {
        // 关闭软键盘
        hideSoftInputFromWindow();

        // The order of items matters: index 0 is the camera and index 1 is the gallery, which the
        // click handler below relies on.
        List<String> list = new ArrayList<String>();
        // 从相机中拍摄
        list.add(getString(R.string.take_a_picture));
        // 从媒体库中选择
        list.add(getString(R.string.get_pic_from_gallery));
        DialogForItems dialog = new DialogForItems(mContext);
        dialog.setItems(list).setHintVisible(View.VISIBLE).setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int position) {
                        // 1为从媒体库中选择, 其余为从相机中拍摄
                        if (1 == position) {
                            getPicFromCamera(false);
                        } else {
                            getPicFromCamera(true);
                        }
                    }
                }).show();
    }

    /**
     * A fresh temp file is created for every pick. For the camera it receives the capture; for the
     * gallery it receives the compressed copy, so the chosen source file is never overwritten.
     */
    private File mImageFile;// 存储拍图的临时文件

    public void getPicFromCamera(boolean camera) {
        try {
            // The name mixes a random number below 1000 with the current time before hashing, so
            // each pick gets a new file name; tiles are later matched by this path.
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            // If the file cannot be created, the picker is never launched and the user only sees
            // the storage toast.
            mImageFile.createNewFile();
        } catch (IOException e) {
            alertSDCardWrong();
            return;
        }
        // 如果camera是true表示从相机里面获取图片文件
        if (camera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // android7.0及以上通过FileProvider提供文件Uri
            if (Build.VERSION.SDK_INT >= 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            startActivityForResult(intent, 293);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // android4.4及以上使用不同的请求码解析图片路径
            if (Build.VERSION.SDK_INT >= 19) {
                startActivityForResult(intent, 312);
            } else {
                startActivityForResult(intent, 296);
            }
        }
    }

    private Bitmap bitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns early for every request code, so the chain simply
        // stops and no tile is added.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 296:
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                // 从ACTION_GET_CONTENT应用程序中获得的图片，返回的是一个content://格式的Uri类型
                Uri uri1 = data.getData();
                String picPathNormal = TakePictureUtil.getPicPathNormal(mContext, uri1);// 获取图片文件路径
                copyFile(picPathNormal);
                break;
            case 293:
                // The camera writes straight into mImageFile and returns no data, so only the temp
                // file is checked here.
                if (mImageFile == null) {
                    alertSDCardWrong();
                    break;
                }
                compressBitmap(mImageFile);// 保存到临时文件

                break;
            case 312:
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                // 从ACTION_GET_CONTENT应用程序中获得的图片，返回的是一个content://格式的Uri类型
                Uri uri2 = data.getData();
                String picPathForKITKAT = TakePictureUtil.getPicPathForKITKAT(mContext, uri2);// 获取图片文件路径
                copyFile(picPathForKITKAT);
                break;
            // The crop screen has returned. The loading dialog is shown here and is dismissed in
            // the upload's onFinish, and the tile is added after a one-second delay through the
            // handler.
            case 344:
                showLD();
                handler.sendEmptyMessageDelayed(102489, 1000);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the given source, compresses it with quality bound 256 via ImageUtil, and always
     * writes the result to mImageFile. Cropping starts only if that write succeeds.
     */
    private void compressBitmap(File file) {
        bitmap = ImageUtil.decodeFile(file);
        bitmap = ImageUtil.compressByQuality(bitmap, 256);
        // 以文件的形式将图片保存到本地
        boolean b = ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath());
        if (b) {
            gotoCropImage();
        } else {
            alertSDCardWrong();
        }
    }

    /**
     * Passes the temp file's path under "info"; the crop result comes back under request code 344
     * and is then read from the same mImageFile.
     */
    private void gotoCropImage() {
        Intent intent = new Intent(ApplyAfterSaleActivity.this, CropImageActivity.class);
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }

    /**
     * Called with a path resolved from a gallery Uri. An empty path is reported as a storage
     * problem, and a non-image file gets the file type toast.
     */
    public void copyFile(String picPath) {
        LogUtil.d(TAG, "FROM: picPath = " + picPath);
        if (TextUtils.isEmpty(picPath)) {
            alertSDCardWrong();
        } else if (!ImageUtil.isPicture(picPath)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
        } else {
            File targetFile = new File(picPath);// 准备将要被压缩的源文件
            compressBitmap(targetFile);// 保存到临时文件
        }
    }

    public void alertSDCardWrong() {
        ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
    }


    /**
     * Runs from the handler after cropping. It builds the tile and its info entry, inserts the
     * tile before the add button, starts its upload, and then updates the add button's visibility.
     */
    public void addPicToFlowContent() {
        if (mImageFile == null) {
            return;
        }
        CommonUploadImageView civ = new CommonUploadImageView(mContext);
        civ.setOnClickCallback(this);
        civ.setFilePath(mImageFile.getAbsolutePath());
        civ.setSize(mImageSize);
        final CommonUploadImageInfo info = new CommonUploadImageInfo();
        info.filePath = mImageFile.getAbsolutePath();
        info.imageView = civ;
        mImageInfos.add(info);
        // Inserting at childCount - 1 keeps the add button last while it is in the layout.
        fl_images.addView(civ, fl_images.getChildCount() - 1);
        toUploadImageFile(info);
        // Called after the add, so a fourth image hides the add button right away.
        checkPicsSize();
    }

    /**
     * Caps attachments at four: the add button is removed once there are more than three images.
     * It is appended again only when it has no parent, which prevents adding it twice.
     */
    public void checkPicsSize() {
        if (mImageInfos.size() > 3) {
            fl_images.removeView(ib_add);
        } else {
            if (((ViewGroup) (ib_add.getParent())) == null) {
                fl_images.addView(ib_add);
            }
        }
    }

    @Override
    public void onDelete(CommonUploadImageView civ) {
        fl_images.removeView(civ);
        for (CommonUploadImageInfo info : mImageInfos) {
            if (civ.getFilePath().equals(info.filePath)) {
                mImageInfos.remove(info);
                break;
            }
        }
        checkPicsSize();
    }

    @Override
    public void onRetry(CommonUploadImageView civ) {
        civ.hideRetry();
        for (CommonUploadImageInfo info : mImageInfos) {
            if (civ.getFilePath().equals(info.filePath)) {
                toUploadImageFile(info);
                break;
            }
        }
    }

    @Override
    public void onClick(CommonUploadImageView civ) {
        if (civ.isLoading()) {
            ToastUtil.showToast(mContext, R.string.image_loading_tip);
        }
    }

    // 提交上传图片的接口
    private void toUploadImageFile(final CommonUploadImageInfo info) {
        LogUtil.d(TAG, "toUploadImageFile: filePath = " + info.filePath);

        info.imageView.showProgressBarAndHideDelete();
        // The nonce is a single digit from 0 to 9. The timestamp has 14 digits in the
        // yyyyMMddHHmmss form. Both go into the signature and into the request, so they must be
        // the same values in each.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> signList = new ArrayList<>();

        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");

        // Signature recipe shared with toCommitApply: sort the key names, append "key_value&" for
        // each, drop the last "&", then MD5. For example, nonce 7 adds "b_nonce_7&".
        List<String> sortedList = SortUtil.listSort(signList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : sortedList) {
            if (str.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
                continue;
            }
            if (str.equals("b_token_id")) {
                // The token is read again here for the signature and again for the parameter
                // below; both reads must give the same value or the sign will not match.
                String value = SharePre.getInstance(mContext).getValue("token_id", "");
                stringBuilder.append("b_token_id_" + value + "&");
                continue;
            }
            if (str.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + timestamp + "&");
                continue;
            }
            if (str.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + nonce + "&");
                continue;
            }
            if (str.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
                continue;
            }
            if (str.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
                continue;
            }
            if (str.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
                continue;
            }
        }
        String signSource = stringBuilder.toString();
        // Removes the trailing "&" left by the loop. This assumes at least one key matched, which
        // is always true for this fixed list.
        signSource = signSource.substring(0, signSource.length() - 1);

        // App id, version, device id and app key are signed but not sent; only token, timestamp,
        // nonce, sign and the file go in the request.
        RequestParams params = new RequestParams();
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", timestamp);
        params.put("b_nonce", nonce);
        params.put("b_sign", MD5Util.MD5(signSource));

        try {
            // If the file has gone missing, the request is still sent without it, and the failure
            // path shows the retry button.
            params.put("file", new File(info.filePath), "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        HttpUtils.uploadFile(mContext, params, new CommonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(ResponseShare response) {
                UploadImageData image = JSON.parseObject(response.data, UploadImageData.class);
                // The URL is stored only on success. An empty URL is treated like a failure, so
                // submit stays blocked until a retry works.
                if (TextUtils.isEmpty(image.image_url)) {
                    ToastUtil.showToast(ApplyAfterSaleActivity.this.mContext, "图片地址错误");
                    info.imageView.showRetry();
                } else {
                    info.imageUrl = image.image_url;
                    info.imageView.hideRetry();
                }
            }

            @Override
            public void onFailure(int statusCode, String errMessage, Throwable e) {
                info.imageView.showRetry();
            }

            @Override
            public void onFinish() {
                // Runs after success or failure. It closes the dialog opened on the crop result,
                // frees the shared bitmap from compressBitmap, and swaps the progress bar back for
                // the delete button.
                dismissLD();
                bitmap.recycle();
                info.imageView.showDeleteAndHideProgressBar();
            }

        });
    }

    /**
     * 提交售后申请, 返回code为0时表示提交成功
     *
     * @param isloading 是否显示加载框
     */
    private void toCommitApply(String orderNum, String opertype, String pictures, String remarks, final boolean isloading) {
        // Signs the same base keys as the upload plus orderid, opertype, pictures and remarks. The
        // values used in the signature and in the body must match exactly, including an empty
        // pictures string.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> signList = new ArrayList<>();

        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("orderid");
        signList.add("opertype");
        signList.add("pictures");
        signList.add("remarks");

        List<String> sortedList = SortUtil.listSort(signList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : sortedList) {
            if (str.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
                continue;
            }
            if (str.equals("b_token_id")) {
                String value = SharePre.getInstance(mContext).getValue("token_id", "");
                stringBuilder.append("b_token_id_" + value + "&");
                continue;
            }
            if (str.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + timestamp + "&");
                continue;
            }
            if (str.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + nonce + "&");
                continue;
            }
            if (str.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
                continue;
            }
            if (str.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
                continue;
            }
            if (str.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
                continue;
            }
            if (str.equals("orderid")) {
                stringBuilder.append("orderid_" + orderNum + "&");
                continue;
            }
            if (str.equals("opertype")) {
                stringBuilder.append("opertype_" + opertype + "&");
                continue;
            }
            if (str.equals("pictures")) {
                stringBuilder.append("pictures_" + pictures + "&");
                continue;
            }
            if (str.equals("remarks")) {
                stringBuilder.append("remarks_" + remarks + "&");
                continue;
            }
        }
        String signSource = stringBuilder.toString();
        signSource = signSource.substring(0, signSource.length() - 1);


        // Uses the xUtils RequestParams type, not the loopj one used for the upload, because
        // HttpClientUtils takes a RequestCallBack.
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("orderid", orderNum);
        params.addBodyParameter("opertype", opertype);
        params.addBodyParameter("pictures", pictures);
        params.addBodyParameter("remarks", remarks);

        HttpClientUtils.commitAfterSalesApply(mContext, params, new RequestCallBack<String>() {


            @Override
            public void onStart() {
                if (isloading) {
                    showLD();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {

                try {
                    Response res = JSON.parseObject(response.result, Response.class);
                    // Code 0 means success. The returned order is parsed into BigOrderVO and
                    // serialized back to JSON, handed back under result code 1004 with key
                    // "refresh_data", and the screen closes.
                    if (res.code == 0) {
                        ToastUtil.showToast(mContext, res.message);
                        BigOrderVO bigOrderVO = JSON.parseObject(res.data, BigOrderVO.class);
                        String json = JSON.toJSONString(bigOrderVO);
                        Intent intent = new Intent();
                        intent.putExtra("refresh_data", json);
                        setResult(1004, intent);
                        finish();
                    } else {

                        ToastUtil.showToast(mContext, res.message);
                    }
                    dismissLD();
                    // Any reply carrying a token_id replaces the stored token, whether or not the
                    // request succeeded, so later signatures use the new one.
                    if (!TextUtils.isEmpty(res.token_id)) {
                        // token_id更新
                        SharePre.getInstance(mContext).setValue("token_id", res.token_id);
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed may still mean the server accepted the
                    // request, so the toast tells the user to refresh the order instead of
                    // retrying.
                    dismissLD();
                    ToastUtil.showToast(mContext, "提交结果获取失败，请刷新订单查看");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();

            }

        });
    }

    /**
     * Created during field setup on the UI thread, so its messages run there; the delayed message
     * from the crop result lands here and adds the tile.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102489:
                    addPicToFlowContent();
                    break;
            }
        }

    };
    private Random random = new Random();
    /**
     * Fourteen-digit timestamp shared by both signed requests. SimpleDateFormat is not
     * thread-safe, so it is only used from UI-thread calls.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onDestroy() {
        // Drops a pending delayed message so addPicToFlowContent cannot run after the activity is
        // destroyed.
        handler.removeMessages(102489);
        super.onDestroy();
    }

}
