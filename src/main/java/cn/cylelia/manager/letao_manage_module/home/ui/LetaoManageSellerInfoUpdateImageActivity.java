/*
 * Lets the user submit qualification images for one merchant record. On start it sends a signed
 * request with the intent extras and fills the list with the image slots the server returns.
 * Tapping a slot's upload button records its category code and position, then opens a camera or
 * gallery chooser. The picked image is compressed into a cache file, and after a one-second delay
 * the handler uploads it. A successful upload marks the slot as present and merges the returned
 * identity fields into mInfo, which is returned to the caller as JSON when the screen is left.
 */
package cn.cylelia.manager.letao_manage_module.home.ui;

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
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.adapter.LetaoManageAccessLicenceAdapter;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoIdentifyVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageAccessLicenceVO;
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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class LetaoManageSellerInfoUpdateImageActivity extends BaseActivity
        implements View.OnClickListener, LoadingView.LoadingCallback, LetaoManageAccessLicenceAdapter.OnAdapterListener {
    private ListView lv_content;
    private TextView tv_save;
    private TextView tv_title;
    private LoadingView mLoading;
    /**
     * Slot list last shown; it is replaced on each successful fetch, and the upload callback
     * indexes it with mPosition.
     */
    private List<LetaoManageAccessLicenceVO> mBean;
    private LetaoManageAccessLicenceAdapter mAdapter;
    /**
     * Cache file created in getPicFromCamera; the camera writes into it and compressBitmap
     * overwrites it, so the upload always reads this path whatever the image source.
     */
    private File mImageFile;
    /**
     * Slot index and category code recorded by onUploadClick before the chooser opens, and read
     * again only when the delayed upload runs or succeeds.
     */
    private int mPosition;
    private String mMaterialNum;
    private String imageCode = "";
    private String mBusinessScope = "";
    private String mShopType = "";
    private String mUnLegalPerson = "";
    /**
     * Sent as MerchantType in both requests; the default is 1 when the caller passes no input_type
     * extra.
     */
    private int mInputCode ;
    /**
     * Identity details gathered from upload responses; handed back through setInfoBack even if no
     * upload ever succeeded.
     */
    private LetaoIdentifyVO mInfo=new LetaoIdentifyVO();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * upload started here runs on the UI thread even though the Timer fires on a background
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 延时消息：开始上传已处理好的图片
            if (102488 == msg.what) {
                // Runs only after a successful compress and save, so mImageFile is non-null at
                // this point.
                LogUtil.e("myapp","imagePath == "+mImageFile.getAbsolutePath());
                updateAccessLicenceImage(mImageFile.getAbsolutePath(),imageCode);
            }
        }
    };
    /**
     * Supplies the one-digit nonce (0 to 9) for both signed requests.
     */
    private Random random = new Random();
    /**
     * Timestamps come out as 14 digits, for example 20240101120000 for the start of that day.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_manage_seller_info_update_image);
        String accountNo = getIntent().getStringExtra("material_num");
        String shopType = getIntent().getStringExtra("shop_type");
        String businessScope = getIntent().getStringExtra("business_scope");
        String unLegalPerson = getIntent().getStringExtra("unlegal_person");
        // Each string extra replaces its field's default only when non-empty; a missing
        // material_num leaves mMaterialNum null, and the signing string then contains "null".
        mInputCode = getIntent().getIntExtra("input_type",1);
        if (!TextUtils.isEmpty(accountNo)) {
            mMaterialNum = accountNo;
        }
        if (!TextUtils.isEmpty(shopType)) {
            mShopType = shopType;
        }
        if (!TextUtils.isEmpty(businessScope)) {
            mBusinessScope = businessScope;
        }
        if (!TextUtils.isEmpty(unLegalPerson)) {
            mUnLegalPerson = unLegalPerson;
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = ((TextView) this.findViewById(R.id.titlebarCommon_tv_title));
        tv_title.setText("提交资质图片");
        lv_content = (ListView) findViewById(R.id.lv_upload_content);
        mLoading=(LoadingView)findViewById(R.id.loading_seller_info);
        mLoading.setLoadCallback(this);
        // The first fetch starts as soon as the views exist; onClickReload repeats the same call.
        getAccessLicenceImage(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                // The result must be set before finish(), or the caller would not receive the
                // collected info.
                setInfoBack(mInfo);
                finish();
                break;

        }
    }

    @Override
    public void onUploadClick(LetaoManageAccessLicenceVO bean, int position) {
        // Recorded here because the upload happens later, after the chooser and image activities
        // have returned.
        imageCode = bean.imageCategoryCode;
        mPosition=position;
        addPicture();
    }

    @Override
    public void onClickReload() {
        getAccessLicenceImage(true);
    }

    /**
     * A null list (network failure, parse error or missing data) shows the empty-state message; an
     * empty but non-null list still counts as success and shows an empty ListView.
     */
    private void handleData(List<LetaoManageAccessLicenceVO> bean){
        if(bean==null){
            mLoading.loadStoreEmpty("没有需要提交的资质图片");
        }else {
            mBean=bean;
            // A new adapter is built on every successful fetch, so the listener has to be attached
            // again each time.
            mAdapter=new LetaoManageAccessLicenceAdapter(mContext,bean);
            lv_content.setAdapter(mAdapter);
            mAdapter.setOnAdapterListener(this);
            mLoading.loadSuccess();
        }
    }

    /**
     * Merges field by field and overwrites a value only when the new one is non-empty, so a
     * response that omits bank_name keeps the bank_name from an earlier upload.
     */
    private void handleInfo(LetaoIdentifyVO bean){
          if(!bean.Company.isEmpty()){
              mInfo.Company = bean.Company;
          }
        if(!bean.Address.isEmpty()){
            mInfo.Address = bean.Address;
        }
        if(!bean.business_license_no.isEmpty()){
            mInfo.business_license_no= bean.business_license_no;
        }
        if(!bean.business_term_end.isEmpty()){
            mInfo.business_term_end = bean.business_term_end;
        }
        if(!bean.Name.isEmpty()){
            mInfo.Name = bean.Name;
        }
        if(!bean.IdCard.isEmpty()){
            mInfo.IdCard = bean.IdCard;
        }
        if(!bean.FailurePeriodTime.isEmpty()){
            mInfo.FailurePeriodTime = bean.FailurePeriodTime;
        }
        if(!bean.bank_card_number.isEmpty()){
            mInfo.bank_card_number = bean.bank_card_number;
        }
        if(!bean.bank_name.isEmpty()){
            mInfo.bank_name = bean.bank_name;
        }

    }

    /**
     * Serializes the whole of mInfo under "back_info" with result code 4386; both exits from the
     * screen call this before closing.
     */
    public void setInfoBack(LetaoIdentifyVO bean){
        String info = JSON.toJSONString(bean);
        Intent intent = new Intent();
        intent.putExtra("back_info", info);
        setResult(4386, intent);

    }

    @Override
    public void onBackPressed() {
        setInfoBack(mInfo);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the request code is checked.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // 拍照
            case 293: {
                // mImageFile is only null if the cache file was never created.
                if (null == mImageFile) {
                    ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                } else {
                    // 照相后压缩图片
                    compressBitmap(mImageFile);
                }
            }
            break;
            // 相册选择（4.4 以下）
            case 296: {
                if (null == data) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                Uri uri = data.getData();
                // Below API 19 the URI is resolved with the plain resolver; 312 uses the variant
                // for newer document URIs, which matches the split in getPicFromCamera.
                String filePath = TakePictureUtil.getPicPathNormal(mContext, uri);
                copyFile(filePath);
                break;
            }
            // 相册选择（4.4 及以上）
            case 312: {
                if (null == data) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                Uri uri = data.getData();
                String filePath = TakePictureUtil.getPicPathForKITKAT(mContext, uri);
                copyFile(filePath);
                break;
            }
            // 裁剪页面返回
            case 344:
                if (1003 == resultCode) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                // Same delayed-upload sequence as in compressBitmap: show loading, then after 1000
                // ms post 102488 so the handler uploads mImageFile.
                showLD();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(102488);
                        // Cancelling inside run() ends the Timer thread after its single task.
                        timer.cancel();
                    }
                }, 1000);
                break;
        }
    }


    /**
     * 添加图片
     */
    private void addPicture() {
        hideSoftInputFromWindow();
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.take_a_picture));
        items.add(getString(R.string.get_pic_from_gallery));
        new DialogForItems(mContext).setItems(items).setHintVisible(View.VISIBLE).setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {

                    @Override
                    public void click(int position) {
                        // The items were added with "take a picture" first, so position 0 opens
                        // the camera and position 1 opens the gallery.
                        if (1 == position) {
                            getPicFromCamera(false);
                        } else {
                            getPicFromCamera(true);
                        }
                    }
                }).show();
    }

    /**
     * 拍照或从相册选择图片
     *
     * @param fromCamera true 拍照，false 从相册选择
     */
    public void getPicFromCamera(boolean fromCamera) {
        // 生成图片缓存文件
        try {
            // The name is generated from a random 0 to 999 value, a fixed tag and the current
            // milliseconds, so each pick gets a fresh file in PIC_CACHE.
            String photoId = new MyHashCodeFileNameGenerator().generate(
                    new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis());
            mImageFile = new File(StorageUtil.PIC_CACHE, photoId);
            // The file is created empty up front so the camera has a target; if creation fails, no
            // picker is opened.
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (fromCamera) {
            // 跳转到相机Activity
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(mContext,
                        "cn.cylelia.manager.fileProvider", mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            startActivityForResult(intent, 293);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // The request code tells onActivityResult which path resolver to use for the returned
            // URI.
            if (Build.VERSION.SDK_INT >= 19) {
                startActivityForResult(intent, 312);
            } else {
                startActivityForResult(intent, 296);
            }
        }
    }

    /**
     * 压缩图片
     *
     * @param file 源图片文件
     */
    private void compressBitmap(File file) {
        // The source may be the camera file or a gallery file, but the result is always written to
        // mImageFile.
        Bitmap bitmap = ImageUtil.decodeFileToBitmap(file);
        bitmap = ImageUtil.compressByQuality(bitmap, 1010);
        // If decoding or compression returns null, nothing further happens and no message is
        // shown.
        if (null != bitmap) {
            /* 把bitmap保存到本地目录 */
            if (ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath())) {
                showLD();
                final Timer timer = new Timer();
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
    }

    /**
     * 跳转到拍照图片裁剪页面
     */
    private void gotoCropImage() {
        // Passes the cache file path under "info"; the crop result returns with request code 344,
        // which leads to the same delayed upload.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }


    /**
     * 检查所选文件并压缩
     *
     * @param filePath ：文件路径
     */
    public void copyFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (!ImageUtil.isPicture(filePath)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }
        compressBitmap(new File(filePath));
    }

    /**
     * 上传入网资质图片
     *
     * @param filePath 图片路径
     * @param imageCode 图片类别编码
     */
    private void updateAccessLicenceImage(String filePath,String imageCode){
        // Builds a signature string of name_value pairs joined by "&", in the order
        // SortUtil.listSort returns, and sends its MD5 as b_sign.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timeSamp = sdfYear.format(date);
        List<String> paralist = new ArrayList<>();

        // App id, version, device id and app key enter the signature only; this method puts only
        // token, timestamp, nonce, sign and the three business fields into the params.
        paralist.add("b_app_id");
        paralist.add("b_token_id");
        paralist.add("b_timestamp");
        paralist.add("b_nonce");
        paralist.add("b_version");
        paralist.add("b_device_id");
        paralist.add("b_app_key");
        paralist.add("materialNumber");
        paralist.add("image_code");
        paralist.add("MerchantType");


        List<String> list = SortUtil.listSort(paralist);
        StringBuilder builder = new StringBuilder();
        for (String str : list) {
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timeSamp + "&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_" + nonce + "&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            }else if(str.equals("materialNumber")){
                builder.append("materialNumber_" + mMaterialNum + "&");
            }else if(str.equals("image_code")){
                builder.append("image_code_" + imageCode + "&");
            }else if(str.equals("MerchantType")){
                builder.append("MerchantType_" + mInputCode + "&");
            }
        }
        // Every listed name matches a branch, so the builder always ends in "&"; cutting one
        // character leaves, for example, "...&MerchantType_1" as the tail.
        String mSignString = builder.toString().substring(0, builder.toString().length() - 1);
        RequestParams requestParams = new RequestParams();
        requestParams.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.put("b_timestamp", timeSamp);
        requestParams.put("b_nonce", nonce);
        requestParams.put("b_sign", MD5Util.MD5(mSignString));
        requestParams.put("materialNumber",mMaterialNum);
        requestParams.put("image_code",imageCode);
        requestParams.put("MerchantType",String.valueOf(mInputCode));
        try{
            // If the file is missing, the request still goes out without the file part.
            requestParams.put("file", new File(filePath),"multipart/form-data");
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        HttpUtils.updateAccessLicenceImage(mContext,requestParams,new TextHttpResponseHandler(){
            @Override
            public void onStart() {
               showLD();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
              dismissLD();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
             LogUtil.e("myapp","上传图片=="+s);
              dismissLD();
             try {
                 Response response = JSON.parseObject(s,Response.class);
                 ToastUtil.showToast(mContext, response.message);
                 // Code 0 means success; the toast shows the server message for every parsed
                 // response.
                 if(response.code==0){
                     if(mBean!=null){
                         // Marks the slot the user tapped as uploaded and redraws it.
                         mBean.get(mPosition).imageExist=1;
                         mAdapter.notifyDataSetChanged();
                     }
                     LetaoIdentifyVO vo = JSON.parseObject(response.data,LetaoIdentifyVO.class);
                     handleInfo(vo);
                 }
                // Any non-empty token in a response replaces the stored one, which is then signed
                // and sent by the next request.
                if(!TextUtils.isEmpty(response.token_id)){
                    SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                }
             }catch (Exception e){

             }
            }
        });
    }

    /**
     * 获取入网资质图片
     * @param showLoad 是否显示加载状态
     */
    private void getAccessLicenceImage(final boolean showLoad) {
        // Same signing scheme as the upload, with the three scope fields and the legal-person flag
        // added.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timeSamp = sdfYear.format(date);
        List<String> paralist = new ArrayList<>();

        paralist.add("b_app_id");
        paralist.add("b_token_id");
        paralist.add("b_timestamp");
        paralist.add("b_nonce");
        paralist.add("b_version");
        paralist.add("b_device_id");
        paralist.add("b_app_key");
        paralist.add("business_scope_id");
        paralist.add("shop_type");
        paralist.add("materialNumber");
        paralist.add("un_legal_person");
        paralist.add("MerchantType");


        List<String> list = SortUtil.listSort(paralist);
        StringBuilder builder = new StringBuilder();
        for (String str : list) {
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timeSamp + "&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_" + nonce + "&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("business_scope_id")) {
                builder.append("business_scope_id_" + mBusinessScope + "&");
            } else if (str.equals("shop_type")) {
                builder.append("shop_type_" + mShopType + "&");
            } else if (str.equals("materialNumber")) {
                builder.append("materialNumber_" + mMaterialNum + "&");
            } else if (str.equals("un_legal_person")) {
                builder.append("un_legal_person_" + mUnLegalPerson + "&");
            }else if(str.equals("MerchantType")){
                builder.append("MerchantType_" + mInputCode + "&");
            }
        }
        String mSignString = builder.toString().substring(0, builder.toString().length() - 1);
        // This request goes through a different HTTP helper from the upload and sends its fields
        // as UTF-8 body parameters.
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timeSamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(mSignString));
        params.addBodyParameter("business_scope_id",mBusinessScope);
        params.addBodyParameter("shop_type",mShopType);
        params.addBodyParameter("materialNumber",mMaterialNum);
        params.addBodyParameter("un_legal_person",mUnLegalPerson);
        params.addBodyParameter("MerchantType",String.valueOf(mInputCode));

        HttpClientUtils.getAccessLicenceImage(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Every current caller passes true, so the loading view always appears.
                if (showLoad) {
                    mLoading.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp","入网资质=="+responseInfo.result);
                    List<LetaoManageAccessLicenceVO> vo = JSON.parseArray(response.data,LetaoManageAccessLicenceVO.class);
                    handleData(vo);
                    if(!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                    }
                }catch (Exception e){
                    // A malformed response is handled exactly like an empty result, so the user
                    // sees the empty-state message.
                    handleData(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure also shows the empty-state text; the LoadingView callback
                // offers a reload through onClickReload.
                handleData(null);
            }
        });
    }


}
