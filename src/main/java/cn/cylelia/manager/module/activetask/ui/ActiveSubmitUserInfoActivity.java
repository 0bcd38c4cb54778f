/*
 * Collects a member's name, mobile, sex, chosen sub-product and an optional photo for the task
 * whose id and name arrive in the launching intent, then submits them to the server. The photo
 * goes from the camera or gallery into a cache file, is recompressed over that file and passed to
 * CropImageActivity. One second after the crop returns it is uploaded, and the returned URL is
 * kept in mImageUrl for the final submit. The sub-product list is fetched at startup and shown in
 * a popup whose selection sets mInnerTaskId. Upload, list fetch and submit all sign their requests
 * the same way: sorted keys joined as key_value pairs with '&', hashed with MD5. Submit and list
 * responses can refresh the stored token_id.
 */
package cn.cylelia.manager.module.activetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskInnerTaskVO;
import cn.cylelia.manager.module.activetask.view.ActiveTaskCommonDialog;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.main.MainActivity;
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
import com.lidroid.xutils.http.ResponseInfo;
import com.loopj.android.http.RequestParams;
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

/**
 * The activity itself handles clicks, the sex radio group and popup selections, so every listener
 * in the layout routes to the methods below. A popup selection arrives in onInnerTaskClick only
 * after setOnInnerTaskPopListener has been called on that popup.
 */
public class ActiveSubmitUserInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,ActiveTaskInnerTaskPop.OnPopListener{

    private TextView tv_title;
    private ImageView iv_btnRight;
    private EditText et_phone;
    private EditText et_name;
    private TextView tv_task;
    private LinearLayout ll_unsubmit_pic_zone;
    private LinearLayout ll_submit_pic_zone;

    private String mTitle;
    /**
     * Cache file created anew on each pick in getPicFromCamera. The camera output, the compressed
     * copy of a gallery image, the crop input and the upload source all use this one path, so a
     * new pick replaces it for every later step.
     */
    private File mImageFile;
    private ImageView iv_photo;
    /**
     * Holds the last bitmap produced by compressBitmap, which is the image written to mImageFile.
     */
    private Bitmap bitmap;
    private ImageView iv_arrow;
    /**
     * True while the task arrow points up. setArrowTurn flips it on each tap of the task field,
     * and onInnerTaskClick flips it again when an item is picked.
     */
    private boolean isShow;
    /**
     * Null until getInnerTaskList succeeds. Each successful fetch replaces it with a popup built
     * from the new list.
     */
    private ActiveTaskInnerTaskPop taskPop;


    // 会员信息
    private String mMemberName = "";
    private String mMobile = "";
    private int mSex = 1; // 1为男, 2为女
    /**
     * Empty until an upload succeeds, and emptied again after a successful submit. The submit does
     * not require it, so an empty string can be sent as Images.
     */
    private String mImageUrl = "";
    /**
     * -1 means no sub-product has been chosen yet, and the confirm check blocks submission while
     * it stays -1.
     */
    private int mInnerTaskId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_submit_user_info);

        // A missing extra leaves these null. A null mTaskId is then concatenated into the
        // signatures as the text null.
        mTitle = getIntent().getStringExtra("task_name");
        mTaskId = getIntent().getStringExtra("task_id");

        // initView also starts the sub-product request, so the list loads as soon as the screen
        // opens.
        initView();
    }


    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText(mTitle);
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_titlebar_home);
        iv_btnRight.setVisibility(View.VISIBLE);
        iv_btnRight.setOnClickListener(this);

        // 信息输入框
        et_phone = (EditText) findViewById(R.id.et_submit_user_info_phone);
        et_name = (EditText) findViewById(R.id.et_submit_user_info_name);
        ((RadioGroup) findViewById(R.id.rg_submit_user_info_sex)).setOnCheckedChangeListener(this);
        tv_task = (TextView) findViewById(R.id.tv_submit_user_info_task_detail);
        tv_task.setOnClickListener(this);
        iv_arrow = (ImageView) findViewById(R.id.iv_down);

        // 拍照
        ll_unsubmit_pic_zone = (LinearLayout) findViewById(R.id.liear_active_submit_user_info_take_pic_first);
        ll_submit_pic_zone = (LinearLayout) findViewById(R.id.liear_active_submit_user_info_take_pic_second);
        iv_photo = (ImageView) findViewById(R.id.iv_take_pic_second_pic);
        findViewById(R.id.tv_active_submit_user_info_take_pic).setOnClickListener(this);
        TextView tv_take_pic_again = (TextView) findViewById(R.id.tv_take_pic_again);
        tv_take_pic_again.setOnClickListener(this);
        tv_take_pic_again.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_take_pic_again.getPaint().setAntiAlias(true);
        // 提交
        findViewById(R.id.tv_submit_user_info_confirm).setOnClickListener(this);

        // Fetched once here. If this fetch fails, taskPop stays null and tapping the task field
        // retries it.
        getInnerTaskList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                goToMain();
                break;
            case R.id.tv_active_submit_user_info_take_pic:
            case R.id.tv_take_pic_again:
                addPicture();
                break;
            case R.id.tv_submit_user_info_task_detail:
                // The arrow flips even when taskPop is null. In that case this tap only
                // re-requests the list and shows no popup.
                setArrowTurn();
                if (taskPop != null){
                    // The listener is set right before each show, which also covers popups rebuilt
                    // by getInnerTaskList, whose constructor is given no listener.
                    taskPop.setOnInnerTaskPopListener(this);
                    taskPop.showPopupWindow(tv_task);
                } else {
                    getInnerTaskList();
                }
                break;
            case R.id.tv_submit_user_info_confirm:
                // The checks run in order: name, phone, product, then phone length, and only the
                // first failure is toasted. For example, a ten-digit number passes the empty check
                // but fails length < 11, while longer inputs are not rejected here. The photo is
                // not checked at all.
                mMemberName = et_name.getText().toString().trim();
                mMobile = et_phone.getText().toString().trim();
                if(TextUtils.isEmpty(mMemberName)){
                    ToastUtil.showToast(mContext,"请输入您的姓名");
                }else if(TextUtils.isEmpty(mMobile)){
                    ToastUtil.showToast(mContext,"请输入您的手机号");
                }else if(mInnerTaskId == -1){
                    ToastUtil.showToast(mContext,"请选择参与的产品");
                }else if(mMobile.length() < 11){
                    ToastUtil.showToast(mContext,"输入的手机号不符合规则");
                }else{
                    submitTaskPartInUserInfo();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons leave mSex unchanged, so it stays 1 until female is
        // picked.
        switch (checkedId){
            case R.id.rb_submit_user_info_male:
                mSex = 1;
                break;
            case R.id.rb_submit_user_info_female:
                mSex = 2;
                break;
        }
    }

    @Override
    public void onInnerTaskClick(ActiveTaskInnerTaskVO taskVO) {
        // Flipping isShow here undoes the flip setArrowTurn made when the popup opened, so the
        // arrow points down again and isShow is false.
        tv_task.setText(taskVO.name);
        mInnerTaskId = taskVO.id;
        isShow = !isShow;
        iv_arrow.setImageResource(R.drawable.ic_data_statistics_right_down);

    }

    /**
     * Shows the arrow for the next state, then toggles. From false it shows up and becomes true;
     * from true it shows down and becomes false.
     */
    public void setArrowTurn(){
        if (isShow){
            iv_arrow.setImageResource(R.drawable.ic_data_statistics_right_down);
        }else {
            iv_arrow.setImageResource(R.drawable.ic_data_statistics_right_up);
        }
        isShow = !isShow;

    }

    /**
     * 选择拍照或从相册选取图片
     */
    private void addPicture() {

        // Hides the keyboard so it does not cover the picker dialog.
        hideSoftInputFromWindow();
        List<String> dialogItemList = new ArrayList<String>();
        dialogItemList.add(getString(R.string.take_a_picture));
        dialogItemList.add(getString(R.string.get_pic_from_gallery));
        DialogForItems dialogForItems = new DialogForItems(mContext);
        dialogForItems.setItems(dialogItemList).setHintVisible(View.VISIBLE).setHint(R.string.choose_picture_hint).setOnItemClickListener(new DialogForItems.ItemClickListener() {
            @Override
            public void click(int which) {
                // Item 0 is take a picture and goes to the camera; item 1 picks from the gallery.
                if (1 == which) {
                    getPicFromCamera(false);
                } else {
                    getPicFromCamera(true);
                }
            }
        }).show();
    }

    public void getPicFromCamera(boolean isFromCamera) {
        // Creates a fresh empty file under StorageUtil.PIC_CACHE for both sources. Its name is
        // hashed from a random number under 1000, a fixed text and the current millisecond. An
        // IOException aborts before any intent is sent, with mImageFile already pointing at the
        // file that could not be created.
        try {
            // 判断存储卡是否可用，存储照片文件
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        }  catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (isFromCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                Uri uriForFile = FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            } else {
                Uri uri = Uri.fromFile(mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            // The camera writes straight into mImageFile, so the 0x125 case reads that file rather
            // than the returned intent.
            startActivityForResult(intent, 0x125);
        } else {
            // Gallery path: the picked image is later read from its own location and recompressed
            // into mImageFile.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // The two request codes only decide how onActivityResult turns the returned Uri into a
            // file path.
            if (Build.VERSION.SDK_INT >= 19) { // 4.4以上 改变API
                startActivityForResult(intent, 0x138);
            } else {
                startActivityForResult(intent, 0x128);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here and leave the previous photo state as it was.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 0x125: // 拍照返回

                // If the activity was recreated while the camera was open, this field starts null
                // again and the case is reported as a storage error.
                if (null == mImageFile) {
                    ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                    return;
                }
                compressBitmap(mImageFile);
                break;
            case 0x128: // 版本号小于 4.4 的
                if (null == data) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                // Both gallery cases resolve the Uri to a path, which copyFile validates before
                // compressing.
                copyFile(TakePictureUtil.getPicPathNormal(mContext, data.getData()));
                break;
            case 0x138: // 版本号 4.4 以上的
                if (null == data) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                copyFile(TakePictureUtil.getPicPathForKITKAT(mContext, data.getData()));
                break;
            case 0x158: // 裁剪返回，延时上传
                // The loading indicator shown here is dismissed in the upload's onFinish. The
                // Timer thread must not touch views, so after 1000 ms it messages the main-thread
                // handler, which starts the upload. The timer then cancels itself so its thread
                // ends.
                showLD();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0x19058);
                        timer.cancel();
                    }
                }, 1000);
                break;
        }
    }

    private void compressBitmap(File imgFile) {
        // Reads from imgFile but always writes to mImageFile. For camera shots this overwrites the
        // same file; for gallery picks it leaves the source untouched and copies into the cache
        // file. The crop step starts only if the write succeeds.
        Bitmap source = ImageUtil.decodeFile(imgFile);
        bitmap = ImageUtil.compressByQuality(source, 256);
        boolean success = ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath());
        if (success) {
            gotoCropImage();
        } else {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
        }
    }

    private void gotoCropImage() {
        // CropImageActivity receives the path under info. Its OK result comes back as the 0x158
        // case, which uploads whatever is at mImageFile.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 0x158);
    }

    public void copyFile(String path) {
        // An empty path means the Uri could not be resolved. Non-image files are refused by
        // ImageUtil.isPicture before any decoding.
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

    private void goToMain(){
        Intent intent = new Intent(mContext, MainActivity.class);
        // CLEAR_TOP drops the activities above an existing MainActivity so the user lands on it,
        // and finish removes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Created with no Looper argument while the activity is being constructed, so it runs on the
     * main thread. It only reacts to the message sent by the crop timer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (0x19058 == msg.what) {
                toUploadImageFile(mImageFile.getAbsolutePath());
            }
        }
    };

    /**
     * Shared by all three request builders. nextInt(10) gives a one-digit nonce from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Gives a second-precision, 14-digit timestamp. The same string goes into the signature and
     * into b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Signs and posts the cropped image as a multipart upload. It then shows the returned image
     * and switches the photo area to its preview.
     */
    private void toUploadImageFile(String filePath) {
        LogUtil.d(TAG, "toUploadImageFile: filePath = " + filePath);
        //请求随机数及以查请求时间方式精确到秒
        String nonce = String.valueOf(random.nextInt(10));
        Date now = new Date();
        String timestamp = sdfYear.format(now);

        //请求参数按首字母逐位排序（包含除 b_sign 字段的所有字段）
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        List<String> listSort = SortUtil.listSort(list);

        // Each key contributes key_value followed by &, using the same nonce and timestamp later
        // put in params. b_app_id, b_version, b_device_id and b_app_key are signed but not added
        // to params here. A listed key with no branch would silently drop out of the signature.
        StringBuilder builder = new StringBuilder();
        for (String key : listSort) {
            if (key.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
                builder.append("b_token_id_" + token_id + "&");
            } else if (key.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                builder.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Drops the final '&', so a_1&b_2& becomes a_1&b_2. The builder is never empty because
        // every listed key matches a branch.
        String signSource = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", timestamp);
        params.put("b_nonce", nonce);
        // b_sign is the MD5 of signSource, so any value that differs from what was signed, or any
        // change in key order, changes the signature.
        params.put("b_sign",MD5Util.MD5(signSource));
        try {
            // If the file is missing, the exception is only printed, and the request is still sent
            // without a file part.
            params.put("file", new File(filePath), "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        HttpUtils.uploadFile(mContext, params, new CommonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(ResponseShare res) {

                // res.data is parsed as UploadImageData. An empty image_url counts as failure and
                // leaves the photo zones unchanged.
                UploadImageData uploadImageData = JSON.parseObject(res.data, UploadImageData.class);

                if (TextUtils.isEmpty(uploadImageData.image_url)){
                    ToastUtil.showToast(mContext, "图片地址错误");
                }else{
                    // Stores the URL for the later submit and swaps the take-photo zone for the
                    // preview zone.
                    mImageUrl = uploadImageData.image_url;
                    ImageLoader.getInstance().displayImage(mImageUrl, iv_photo, Constants.options_nomemory);
                    ll_unsubmit_pic_zone.setVisibility(View.GONE);
                    ll_submit_pic_zone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg, Throwable error) {
                ToastUtil.showToast(mContext, "图片上传失败");
            }

            @Override
            public void onFinish() {
                // Pairs with the showLD from the crop result, closing the indicator after success
                // or failure.
                dismissLD();
            }
        });

    }


    /**
     * Set from the task_id extra in onCreate. Both the list fetch and the submit sign and send it.
     */
    private String mTaskId;


    //提交会员信息
    private void submitTaskPartInUserInfo(){
        //请求随机数及以查请求时间方式精确到秒
        String nonce = String.valueOf(random.nextInt(10));
        // Uses the same signing scheme as the upload, extended with the form fields. Each signed
        // value must equal the one added to params below; for example, Sex is signed as Sex_2 and
        // sent as the string 2.
        Date now = new Date();
        String timestamp = sdfYear.format(now);

        //请求参数按首字母逐位排序（包含除 b_sign 字段的所有字段）
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("taskid");
        list.add("MemberName");
        list.add("Mobile");
        list.add("Sex");
        list.add("SmailTaskId");
        list.add("Images");

        List<String> listSort = SortUtil.listSort(list);

        StringBuilder builder = new StringBuilder();
        for (String key : listSort) {
            if (key.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
                builder.append("b_token_id_" + token_id + "&");
            } else if (key.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                builder.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("taskid")) {
                builder.append("taskid_" + mTaskId + "&");
            } else if (key.equals("MemberName")) {
                builder.append("MemberName_" + mMemberName + "&");
            } else if (key.equals("Mobile")) {
                builder.append("Mobile_" + mMobile + "&");
            } else if (key.equals("Sex")) {
                builder.append("Sex_" + mSex + "&");
            } else if (key.equals("SmailTaskId")) {
                builder.append("SmailTaskId_" + mInnerTaskId + "&");
            } else if (key.equals("Images")) {
                builder.append("Images_" + mImageUrl + "&");
            }
        }
        String signSource = builder.toString().substring(0, builder.toString().length() - 1);

        // Unlike the upload, this uses xUtils request params built with UTF-8, so names typed in
        // Chinese are encoded as UTF-8 in the body.
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign",MD5Util.MD5(signSource));
        params.addBodyParameter("taskid",mTaskId);
        params.addBodyParameter("MemberName",mMemberName);
        params.addBodyParameter("Mobile",mMobile);
        params.addBodyParameter("Sex",String.valueOf(mSex));
        params.addBodyParameter("SmailTaskId",String.valueOf(mInnerTaskId));
        params.addBodyParameter("Images",mImageUrl);

        HttpClientUtils.inputTaskPartInUserInfo(mContext, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            // Kept in the callback so each response gets its own result dialog.
            private ActiveTaskCommonDialog mSubDialog;

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Any exception from parsing or from building and showing the dialog falls to
                    // the catch below, which closes the indicator and shows a generic failure
                    // toast.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    mSubDialog = new ActiveTaskCommonDialog(mContext,response.message);
                    // Code 0 means success: a blue notice, and the name, phone, image URL and
                    // photo zones reset for the next member, while sex and the chosen product are
                    // kept. Any other code shows the server message with a red notice and keeps
                    // the input.
                    if (0 == response.code){
                        mSubDialog.setImageHead(R.drawable.ic_active_task_dialog_notice_blue);
                        mSubDialog.show();

                        //清空界面
                        et_name.setText("");
                        et_phone.setText("");
                        mImageUrl = "";
                        ll_unsubmit_pic_zone.setVisibility(View.VISIBLE);
                        ll_submit_pic_zone.setVisibility(View.GONE);

                    }else{
                        mSubDialog.setImageHead(R.drawable.ic_active_task_dialog_notice_red);
                        mSubDialog.show();
                    }

                    dismissLD();
                    // A returned token_id replaces the stored one, so the next request signs and
                    // sends the new token. An empty one keeps the old.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch(Exception e){
                    dismissLD();
                    ToastUtil.showToast(mContext, "操作失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showToast(mContext, "操作失败");
            }
        });
    }

    private void getInnerTaskList(){
        //请求随机数及以查请求时间方式精确到秒
        String nonce = String.valueOf(random.nextInt(10));
        // Signs the base keys plus taskid, using the same scheme as the upload and submit.
        Date now = new Date();
        String timestamp = sdfYear.format(now);

        //请求参数按首字母逐位排序（包含除 b_sign 字段的所有字段）
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("taskid");

        List<String> listSort = SortUtil.listSort(list);

        StringBuilder builder = new StringBuilder();
        for (String key : listSort) {
            if (key.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
                builder.append("b_token_id_" + token_id + "&");
            } else if (key.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                builder.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("taskid")) {
                builder.append("taskid_" + mTaskId + "&");
            }
        }
        String signSource = builder.toString().substring(0, builder.toString().length() - 1);

        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign",MD5Util.MD5(signSource));
        params.addBodyParameter("taskid",mTaskId);


        HttpClientUtils.getInnerTaskList(mContext, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // response.data holds a JSON array of sub-products. The new popup replaces
                    // taskPop but only appears on the next tap of the task field.
                    List<ActiveTaskInnerTaskVO> list = JSON.parseArray(response.data, ActiveTaskInnerTaskVO.class);
                    taskPop = new ActiveTaskInnerTaskPop(mContext,list);
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch(Exception e){
                    dismissLD();
                    ToastUtil.showToast(mContext, "操作失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed fetch leaves taskPop as it was, which is null on the first load.
                dismissLD();
                ToastUtil.showToast(mContext, "操作失败");
            }
        });
    }

}
