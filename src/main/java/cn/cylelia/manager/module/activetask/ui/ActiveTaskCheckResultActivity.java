/*
 * Shows the outcome of a member's gift-eligibility check and lets staff re-check the member or
 * photograph and upload a picture for them. onCreate parses the check result passed in the intent
 * into mBean, and initView then initData fill the header and the list adapter, whose item
 * callbacks (onCheckClick, onTakePic) start the network calls. A photo goes from getPicFromCamera
 * through onActivityResult, compressBitmap and the crop screen, then a delayed handler message
 * uploads it, and success reloads the list through getRewardResultList. Each of the four requests
 * is signed the same way: sorted key_value pairs are joined by "&" and MD5-hashed. mImageFile,
 * mBean and the stored token_id are shared across these steps, and any response carrying a
 * non-empty token_id replaces the stored one used by the next signature.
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
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.activetask.adapter.ActiveTaskCheckResultAdapter;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskCheckResultListVO;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskCheckResultVO;
import cn.cylelia.manager.module.activetask.view.ActiveTaskCheckStateDialog;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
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
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

/**
 * @des 活动扫码验证结果界面
 *
 */

public class ActiveTaskCheckResultActivity extends BaseActivity implements View.OnClickListener,ActiveTaskCheckResultAdapter.OnItemClickListener{

    /**
     * Null until the first check click; onCheckClick creates a fresh dialog each time, and
     * checkReward's callback picks its icon and shows it.
     */
    private ActiveTaskCheckStateDialog mResultDialog=null;
    private TextView tv_name;
    private TextView  tv_phone;
    private HeightFixedListView lv_content;
    private TextView tv_btnRight;
    private ActiveTaskCheckResultAdapter mAdapter;
    /**
     * Holds the last bitmap produced by compressBitmap: decoded first, then replaced by the
     * quality-compressed result before it is written to mImageFile.
     */
    private Bitmap bitmap;
    /**
     * Cache file shared by the whole photo pipeline: created in getPicFromCamera, filled by the
     * camera or overwritten by compressBitmap, handed to the crop screen by path, and finally read
     * by the handler for upload.
     */
    private File mImageFile;
    /**
     * Parsed from the "search_result" extra. It stays null when that extra is empty or fails to
     * parse, and then initData leaves the header and list unfilled. The item callbacks and the
     * upload handler take MemberId from it.
     */
    private ActiveTaskCheckResultVO mBean;
    /**
     * Query that produced this result; reused after a successful upload so getRewardResultList
     * reloads the list for the same search.
     */
    private String mSearchKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_task_check_result);
        // JSON form of ActiveTaskCheckResultVO; a parse exception is only printed, so the screen
        // still opens with mBean null.
        String data=getIntent().getStringExtra("search_result");
        mSearchKey=getIntent().getStringExtra("searchKey");
        if (!TextUtils.isEmpty(data)){
            try {
                mBean=JSON.parseObject(data,ActiveTaskCheckResultVO.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // initView binds the views and then calls initData, so data is only applied after every
        // view reference is set.
        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tv_title= (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("资格验证");
        // Right title button opens the scan screen for a new verification.
        tv_btnRight= (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setText("扫码验证");
        tv_btnRight.setOnClickListener(this);
        tv_btnRight.setVisibility(View.VISIBLE);
        tv_name= (TextView) findViewById(R.id.tv_member_name);
        tv_phone= (TextView) findViewById(R.id.tv_member_phone_num);
        lv_content= (HeightFixedListView) findViewById(R.id.lv_check_result_content);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With no parsed bean, the name, phone and list are simply left empty.
        if (mBean!=null){
            tv_name.setText(mBean.MemberName);
            tv_phone.setText(mBean.MemberMobile);
            // The activity registers itself as item listener so the adapter's check and photo
            // buttons call onCheckClick and onTakePic here.
            mAdapter=new ActiveTaskCheckResultAdapter(mContext,mBean.ActiveInfo);
            mAdapter.setOnItemListener(this);
            lv_content.setAdapter(mAdapter);
        }
    }

    /**
     * 刷新数据
     * @param list
     */
    private void refreshData(List<ActiveTaskCheckResultListVO> list){
        // Builds a new adapter instead of updating the old one, so the list is replaced wholesale;
        // called from the success paths of checkReward and getRewardResultList.
        mAdapter=new ActiveTaskCheckResultAdapter(mContext,list);
        mAdapter.setOnItemListener(this);
        lv_content.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

            case R.id.titlebarCommon_tv_btnRight:
                // Finishing after starting the scanner removes this result from the back stack, so
                // each new scan opens its own result screen.
                startActivity(new Intent(mContext,ActiveScanCodeActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onCheckClick() {
        // A new dialog per click, so a previous dialog's state never leaks into the next check
        // result.
        mResultDialog=new ActiveTaskCheckStateDialog(mContext);
        checkReward(mBean.MemberId);
    }

    @Override
    public void onTakePic(int isTahePhoto) {
        // 1 opens the camera at once; any other value first asks the server through
        // checkUploadPhotostime, which opens the camera only when it answers code 1.
        if (1==isTahePhoto){
            //拍照
            getPicFromCamera(true);
        }else {
            //上传照片
            checkUploadPhotostime(mBean.MemberId);
        }
    }

    public void getPicFromCamera(boolean isCamera) {
        try {
            // The name hashes a random 0-999 value, fixed text and the current milliseconds, so
            // repeated shots get distinct files in StorageUtil.PIC_CACHE.
            mImageFile = new File(StorageUtil.PIC_CACHE,
                    new MyHashCodeFileNameGenerator().generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            // An IOException here, for example when storage is unavailable, shows a toast and
            // returns before any intent is started.
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (isCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider",
                                mImageFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            // 293 is the camera request code that onActivityResult routes to compressBitmap.
            startActivityForResult(intent, 293);
        } else {
            Intent intent;
            // Both branches build the same picker intent; only the request code differs (312 or
            // 296), and that code decides which TakePictureUtil method resolves the returned URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 312);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 296);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled camera or picker leaves mImageFile as the empty
        // file created earlier.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // 344 is the crop result: a loader is shown and message 102488 is posted with
                    // a 1000 ms delay, and the handler then uploads mImageFile.
                    case 344:
                        //裁剪图片后上传
                        showLD();
                        handler.sendEmptyMessageDelayed(102488, 1000);
                        break;
                    // 296 and 312 are picker results; the URI is turned into a path that copyFile
                    // validates before compressing.
                    case 296:
                        if (null == data) {
                            ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        } else {
                            copyFile(TakePictureUtil.getPicPathNormal(mContext, data.getData()));
                        }
                        break;
                    case 312:
                        if (null == data) {
                            ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        } else {
                            copyFile(TakePictureUtil.getPicPathForKITKAT(mContext, data.getData()));
                        }
                        break;
                    // The camera wrote straight into mImageFile through EXTRA_OUTPUT, so that file
                    // is compressed and no data intent is needed.
                    case 293:
                        if (null == mImageFile) {
                            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                        } else {
                            compressBitmap(mImageFile);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending upload message so the handler cannot start an upload after this screen
        // is destroyed.
        handler.removeMessages(102488);
        super.onDestroy();
    }

    /**
     * Created with the default constructor on the main thread, so messages run on the UI looper;
     * only 102488 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102488:
                    // Uploads whatever file currently sits at mImageFile's path, after cropping,
                    // for the member in mBean.
                    userInfoUploadAvatar(mImageFile.getAbsolutePath(),mBean.MemberId);
                    break;
            }
        }
    };

    private void compressBitmap(File file) {
        // The source may be the camera file or a gallery file, but the compressed result is always
        // written to mImageFile, so a gallery pick becomes a copy in the cache file.
        bitmap = ImageUtil.decodeFile(file);
        bitmap = ImageUtil.compressByQuality(bitmap, 256);
        if (ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath())) {
            // Cropping starts only after the write succeeds; a failed write shows the storage
            // toast and stops the pipeline.
            gotoCropImage();
        } else {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
        }
    }

    /**
     * 跳转到裁剪图片界面
     */
    private void gotoCropImage() {
        Intent intent = new Intent(this, CropImageActivity.class);
        // The crop screen receives the file path under "info" and reports back with request code
        // 344.
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }

    public void copyFile(String filePath) {
        // An empty path means the picked URI could not be resolved to a file.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        // Non-image files are rejected before any decoding is tried.
        if (!ImageUtil.isPicture(filePath)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }
        compressBitmap(new File(filePath));
    }

    /**
     * One shared generator supplies the nonce for all four signed requests.
     */
    private Random random = new Random();
    /**
     * Formats local time as a 14-digit string, for example year, month, day, hour, minute and
     * second run together; used as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 上传会员照片
     *
     * @param path
     */
    private void userInfoUploadAvatar(String path,String MemberId) {

        // Single-digit nonce; the same value is signed and also sent as b_nonce, so the two must
        // never diverge.
        int nonce = random.nextInt(10);// 产生0-9的随机数
        Date nowTime = new Date();
        String timestamp = sdfYear.format(nowTime);

        List<String> elements = new ArrayList<String>();
        elements.add("b_app_id");
        elements.add("b_token_id");
        elements.add("b_timestamp");
        elements.add("b_nonce");
        elements.add("b_version");
        elements.add("b_device_id");
        elements.add("b_app_key");
        elements.add("memberId");
        // The sorted order decides the order of pairs in signSource, and therefore the MD5 result.
        elements = SortUtil.listSort(elements);// 排序

        StringBuilder builder = new StringBuilder();

        // Each key becomes key_value plus "&"; app id and app key are appended as fixed literals.
        // For memberId "42" the pair reads "memberId_42&".
        for (String e : elements) {
            if (e.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID").append("&");
            } else if (e.equals("b_token_id")) {
                builder.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (e.equals("b_timestamp")) {
                builder.append("b_timestamp").append("_")
                        .append(timestamp).append("&");//时间

            } else if (e.equals("b_nonce")) {
                builder.append("b_nonce").append("_")
                        .append(nonce).append("&");

            } else if (e.equals("b_version")) {
                builder.append("b_version").append("_")
                        .append(AppConfig.APP_VERSION).append("&");

            } else if (e.equals("b_device_id")) {
                builder.append("b_device_id").append("_")
                        .append(DeviceUtil.DEVICE_ID).append("&");

            } else if (e.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY").append("&");
            }  else if (e.equals("memberId")) {
                builder.append("memberId").append("_")
                        .append(MemberId).append("&");
            }
        }
        // Cuts the trailing "&", so "a_1&b_2&" becomes "a_1&b_2". The list always holds eight
        // keys, so the builder is never empty here.
        String signSource = builder.toString().substring(0, builder.toString().length() - 1);
        // The upload uses the loopj RequestParams type, which can carry a file part; the other
        // three requests use xUtils params.
        com.loopj.android.http.RequestParams para = new com.loopj.android.http.RequestParams();
        para.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        para.put("b_timestamp", timestamp);
        para.put("b_nonce", String.valueOf(nonce));
        // Only token, timestamp, nonce, sign, memberId and the file are sent; app id, version,
        // device id and app key enter the hash only.
        para.put("b_sign", MD5Util.MD5(signSource));

        try {
            // If the file is missing, the exception is only printed and the request still goes out
            // without a file part.
            para.put("file",new java.io.File(path), "multipart/form-data");
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        para.put("memberId", MemberId);

        HttpUtils.whatworthbuyUploadPhotos(mContext,para,new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failed upload only hides the loader shown for the crop result, with no message
                // to the user.
                dismissLD();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                LogUtil.e("myapp","whatworthbuyUploadPhotos=="+responseString);
                // Hides the loader that onActivityResult showed for request code 344.
                dismissLD();
                try {
                    Response response= JSON.parseObject(responseString, Response.class);
                    ToastUtil.showText(mContext,response.message);
                    // For this endpoint code 0 means success; the server message is shown first
                    // either way, and success reloads the list by mSearchKey.
                    if (response.code==0){
                        //上传成功，刷新数据
                        getRewardResultList(mSearchKey);
                    }
                }catch (Exception e){
                }

            }
        });
    }

    /**
     * 拍照和上传照片之前判断是否已经上传过照片
     * @param MemberId
     */
    private void checkUploadPhotostime(String MemberId) {

        // Signed exactly like the upload request, with the same eight keys.
        int nonce = random.nextInt(10);// 产生0-9的随机数
        Date nowTime = new Date();
        String timestamp = sdfYear.format(nowTime);

        List<String> elements = new ArrayList<String>();
        elements.add("b_app_id");
        elements.add("b_token_id");
        elements.add("b_timestamp");
        elements.add("b_nonce");
        elements.add("b_version");
        elements.add("b_device_id");
        elements.add("b_app_key");
        elements.add("memberId");
        elements = SortUtil.listSort(elements);// 排序

        StringBuilder builder = new StringBuilder();

        for (String e : elements) {
            if (e.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID").append("&");
            } else if (e.equals("b_token_id")) {
                builder.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (e.equals("b_timestamp")) {
                builder.append("b_timestamp").append("_")
                        .append(timestamp).append("&");//时间

            } else if (e.equals("b_nonce")) {
                builder.append("b_nonce").append("_")
                        .append(nonce).append("&");

            } else if (e.equals("b_version")) {
                builder.append("b_version").append("_")
                        .append(AppConfig.APP_VERSION).append("&");

            } else if (e.equals("b_device_id")) {
                builder.append("b_device_id").append("_")
                        .append(DeviceUtil.DEVICE_ID).append("&");

            } else if (e.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY").append("&");
            }  else if (e.equals("memberId")) {
                builder.append("memberId").append("_")
                        .append(MemberId).append("&");
            }
        }
        String signSource = builder.toString().substring(0, builder.toString().length() - 1);
        // xUtils params send every value as a form body parameter.
        com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", String.valueOf(nonce));
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("memberId", MemberId);

        HttpClientUtils.checkUploadPhotostime(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The loader appears when the request actually starts.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("myapp", "checkUploadPhotostime==" + responseInfo.result);
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 1 means a photo may be taken, so the camera opens directly; any other
                    // code only shows the server's message.
                    if (response.code==1){
                        //可以拍照
                        getPicFromCamera(true);
                    }else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    // A non-empty token_id in the response replaces the stored token for the next
                    // signature.
                    if (!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                }catch (Exception e){
                    // A parse failure only hides the loader; nothing else changes.
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });

    }

    /**
     * 验证领奖资格
     * @param MemberId
     */
    private void checkReward(String MemberId) {
        //点击捡码验证按钮
        showLD();
        // The loader is shown before signing; every callback path below dismisses it.
        int nonce = random.nextInt(10);// 产生0-9的随机数
        Date nowTime = new Date();
        String timestamp = sdfYear.format(nowTime);

        List<String> elements = new ArrayList<String>();
        elements.add("b_app_id");
        elements.add("b_token_id");
        elements.add("b_timestamp");
        elements.add("b_nonce");
        elements.add("b_version");
        elements.add("b_device_id");
        elements.add("b_app_key");
        elements.add("memberId");
        elements = SortUtil.listSort(elements);// 排序

        StringBuilder builder = new StringBuilder();

        for (String e : elements) {
            if (e.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID").append("&");
            } else if (e.equals("b_token_id")) {
                builder.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (e.equals("b_timestamp")) {
                builder.append("b_timestamp").append("_")
                        .append(timestamp).append("&");//时间

            } else if (e.equals("b_nonce")) {
                builder.append("b_nonce").append("_")
                        .append(nonce).append("&");

            } else if (e.equals("b_version")) {
                builder.append("b_version").append("_")
                        .append(AppConfig.APP_VERSION).append("&");

            } else if (e.equals("b_device_id")) {
                builder.append("b_device_id").append("_")
                        .append(DeviceUtil.DEVICE_ID).append("&");

            } else if (e.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY").append("&");
            }  else if (e.equals("memberId")) {
                builder.append("memberId").append("_")
                        .append(MemberId).append("&");
            }
        }
        String signSource = builder.toString().substring(0, builder.toString().length() - 1);
        com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", String.valueOf(nonce));
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("memberId", MemberId);

        // On success the dialog created in onCheckClick gets its icon and is shown; a parse
        // exception skips the dialog.
        HttpClientUtils.checkReward(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("myapp", "checkReward==" + responseInfo.result);
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means the member may claim: the list is replaced with the returned
                    // ActiveInfo before an icon is chosen.
                    if (response.code==0){
                        ActiveTaskCheckResultVO vo = JSON.parseObject(response.data, ActiveTaskCheckResultVO.class);
                        refreshData(vo.ActiveInfo);
                        //验证通过，会员可以领取赠品
                        try {
                            //当是多次领取的时候判断是否显示拍照领取按钮
                            if (1==vo.ActiveInfo.get(0).IsShowUploadPhoto){
                                // The first entry's IsShowUploadPhoto equal to 1 selects the
                                // alternate success icon; an empty or null list throws, and the
                                // catch falls back to the plain success icon.
                                mResultDialog.setState(R.drawable.ic_active_task_check_success_second);
                            }else {
                                mResultDialog.setState(R.drawable.ic_active_task_check_success);
                            }
                        }catch (Exception e){
                            mResultDialog.setState(R.drawable.ic_active_task_check_success);
                        }

                        mResultDialog.show();
                    }else {
                        //不能领取奖品
                        mResultDialog.setState(R.drawable.ic_active_task_check_defeat);
                        mResultDialog.show();
                    }
                    // Dismissed after the dialog is shown; the stored token is then refreshed the
                    // same way as in the other calls.
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

    /**
     * 获取验证用户领取会员信息列表
     * @param keyWord
     */
    private void getRewardResultList(final String keyWord) {
        // Signs keyWord instead of memberId, so the sorted key set differs from the other three
        // requests.
        showLD();
        int nonce = random.nextInt(10);// 产生0-9的随机数
        Date nowTime = new Date();
        String timestamp = sdfYear.format(nowTime);

        List<String> elements = new ArrayList<String>();
        elements.add("b_app_id");
        elements.add("b_token_id");
        elements.add("b_timestamp");
        elements.add("b_nonce");
        elements.add("b_version");
        elements.add("b_device_id");
        elements.add("b_app_key");
        elements.add("keyWord");
        elements = SortUtil.listSort(elements);// 排序

        StringBuilder builder = new StringBuilder();

        for (String e : elements) {
            if (e.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID").append("&");
            } else if (e.equals("b_token_id")) {
                builder.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (e.equals("b_timestamp")) {
                builder.append("b_timestamp").append("_")
                        .append(timestamp).append("&");//时间

            } else if (e.equals("b_nonce")) {
                builder.append("b_nonce").append("_")
                        .append(nonce).append("&");

            } else if (e.equals("b_version")) {
                builder.append("b_version").append("_")
                        .append(AppConfig.APP_VERSION).append("&");

            } else if (e.equals("b_device_id")) {
                builder.append("b_device_id").append("_")
                        .append(DeviceUtil.DEVICE_ID).append("&");

            } else if (e.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY").append("&");
            }  else if (e.equals("keyWord")) {
                // A keyWord of "138" adds "keyWord_138&" to the sign source.
                builder.append("keyWord").append("_")
                        .append(keyWord).append("&");
            }
        }
        String signSource = builder.toString().substring(0, builder.toString().length() - 1);
        com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", String.valueOf(nonce));
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("keyWord", keyWord);

        HttpClientUtils.getRewardResultList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "whatworthbuyUploadPhotos==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Here code 1 means the list data is present; it replaces the adapter
                    // contents, and other codes leave the list unchanged.
                    if (response.code==1){
                        ActiveTaskCheckResultVO vo = JSON.parseObject(response.data, ActiveTaskCheckResultVO.class);
                        refreshData(vo.ActiveInfo);
                    }
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                }catch (Exception e){
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure only hides the loader; the current list stays as it was.
                dismissLD();
            }
        });
    }


}
