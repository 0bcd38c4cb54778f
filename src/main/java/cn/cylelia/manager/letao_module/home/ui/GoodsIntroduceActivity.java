/*
 * Lets the user edit a product's description text and a grid of images, then hands both back to
 * the calling screen. The text and a ";"-joined image list arrive as intent extras, and the images
 * are split into ImageItems in selImageList, which the ImagePickerAdapter grid displays. Tapping
 * an image opens a preview screen whose edited list replaces selImageList. Tapping the add cell
 * goes through a permission screen, then a camera-or-gallery dialog. The chosen picture is
 * compressed into the cache file mImageFile and, one second later through the handler, uploaded
 * with a signed multipart request, and the returned URL is appended to the list.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.adapter.ImagePickerAdapter;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.order.bean.UploadImageData;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.NativeUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.imagePicker.bean.ImageItem;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 商品详情
 */
public class GoodsIntroduceActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Position the adapter reports for the "add picture" cell; onItemClick uses it to tell that
     * cell apart from real images.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * Request code for the preview screen; onActivityResult only takes its list when the result
     * code is 1005.
     */
    public static final int REQUEST_CODE_PREVIEW = 121;   //预览相片

    private EditText editGoodsIntroduce;   //商品介绍编辑框
    private RecyclerView goodsPicList; //商品图片编辑

    private LoadingView mLoadingView;

    private ImagePickerAdapter adapter; //图片适配器
    private int maxImgCount = 5;               //允许选择图片最大数
    /**
     * Single list instance shared with the adapter through setImages. Entries are either URLs from
     * the "PictUrl" extra or URLs returned by uploads.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    private boolean isFormNet = true;

    /**
     * Holds the last list returned by the preview screen before it is copied into selImageList.
     */
    ArrayList<ImageItem> images = null;

    private String mProductId = ""; //商品id

    private List<String> upLoadsuccessUrl = new ArrayList<>();
    private String mContent = "";
    private String mRemarkImages = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_introduce);

        Intent intent = getIntent();
        String productId = intent.getStringExtra("productId");
        if (!TextUtils.isEmpty(productId))
            mProductId = productId;
        // These extras may be absent, which leaves mContent or mRemarkImages null. initData guards
        // mRemarkImages with TextUtils.isEmpty.
        mContent = intent.getStringExtra("Content");
        mRemarkImages = intent.getStringExtra("PictUrl");
        // The caller can change the image limit; without the extra it stays 5.
        maxImgCount = intent.getIntExtra("maxImgCount", 5);

        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("宝贝描述");
        editGoodsIntroduce = (EditText) findViewById(R.id.edit_goods_detail);
        findViewById(R.id.goods_introduce_edit_complete).setOnClickListener(this);

        goodsPicList = (RecyclerView) findViewById(R.id.goods_introduce_list);
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);

        editGoodsIntroduce.setText(mContent);
        mLoadingView.setLoadCallback(this);
    }

    private void initData() {
        if(!TextUtils.isEmpty(mRemarkImages)){
            // String.split drops trailing empty strings, so "a;b;" becomes ["a","b"], the same
            // format backIntentData produces.
            String[] imageUrls = mRemarkImages.split(";");
            for(int i = 0; i < imageUrls.length; i ++){
                ImageItem imageItem = new ImageItem();
                imageItem.path = imageUrls[i];
                selImageList.add(imageItem);
            }
            isFormNet = true;
        }
        goodsPicList.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the same selImageList instance, so later changes to the list reach it
        // through setImages.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount, isFormNet);
        goodsPicList.setAdapter(adapter);
        adapter.setImages(selImageList);
        goodsPicList.setHasFixedSize(true);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                backIntentData();
                break;
            case R.id.goods_introduce_edit_complete:
                //返回数据
                backIntentData();
                break;
        }
    }

    /**
     * 返回传递数据
     */
    private void backIntentData() {
        // Surrounding whitespace is trimmed before the text is returned.
        String productContent = editGoodsIntroduce.getText().toString().trim();
        StringBuilder urlPath = new StringBuilder();
        if(selImageList.size() > 0){
            // Every path gets a trailing ";", so two items "a" and "b" give "a;b;", and an empty
            // list gives "".
            for(int i = 0; i < selImageList.size(); i ++){
                urlPath.append(selImageList.get(i).path+";");
            }
        }
        Intent intent = new Intent();
        intent.putExtra("productContent",productContent);
        intent.putExtra("urlPath",urlPath.toString());
        // The result is always RESULT_OK, whether the user pressed the title back button, the
        // complete button or the back key.
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 物理键 返回数据
     */
    @Override
    public void onBackPressed() {
        // The back key returns the edited data instead of cancelling.
        backIntentData();
    }

    @Override
    public void onClickReload() {

    }
    //加号图片的item Position为-1；

    @Override
    public void onItemClick(View view, int position) {
        // A real image opens ImageCommonDelActivity with the adapter's current list and the tapped
        // index. The add cell instead starts PermissionsCheckActivity with request 1006, and the
        // picker dialog is only shown once that returns RESULT_OK.
        if(position != IMAGE_ITEM_ADD){
            Intent intent = new Intent(this, ImageCommonDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            intent.putExtra("productId",mProductId);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);//去大图
        }else{
            //每次添加是重新上传
            startActivityForResult(new Intent(mContext,PermissionsCheckActivity.class)
                    .putExtra("from_type",4),1006);
        }
    }





    //添加图片
    private void addPicture() {
        // The soft keyboard is hidden first so it does not sit over the dialog.
        hideSoftInputFromWindow() ;
        List<String> list = new ArrayList<String>() ;
        list.add(getString(R.string.take_a_picture)) ;
        list.add(getString(R.string.get_pic_from_gallery)) ;
        DialogForItems dialog = new DialogForItems(mContext) ;
        dialog.setItems(list).setHintVisible(View.VISIBLE).setHint(R.string.choose_picture_hint) ;
        dialog.setOnItemClickListener(new DialogForItems.ItemClickListener() {
            @Override
            public void click(int position) {
                // Item 1 is the gallery entry and item 0 the camera entry, matching the order the
                // list was filled.
                if(1 == position) {
                    getPicFromCamera(false) ;
                } else {
                    getPicFromCamera(true) ;
                }
            }
        }).show() ;
    }

    private File mImageFile ;
    public void getPicFromCamera(boolean isTakePhoto){
        // 跳转相机请求，保存文件
        try {
            // A new cache file is made on every pick. Its name is generated from a random 0–999
            // number, a fixed text and the current milliseconds. The file serves as the camera
            // output and as the target of compressBitmap for gallery picks too.
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(
                    new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            // If the file cannot be created, the method shows the storage toast and starts
            // nothing.
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        Intent intent = null ;
        Uri uri = null ;
        if(isTakePhoto) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From Android N on, a FileProvider content URI under the app's authority is passed to
            // the camera; older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                uri = Uri.fromFile(mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, 293);//进入相机进行拍照
        } else {
            // KITKAT and later use ACTION_PICK with request 312; older versions use
            // ACTION_GET_CONTENT with request 296. Each code selects its own path resolver in
            // onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 312);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 296);//进相册图片
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = null;

        // The preview screen answers with result code 1005 rather than RESULT_OK. Its list
        // replaces selImageList wholesale, so deletions made there take effect here.
        if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
        // These cases are keyed on the request code only. 293 compresses the camera output in
        // place. 296 and 312 resolve the picked URI to a file path and pass it on to copyFile.
        switch (requestCode) {
            case 293: {
                if(null == mImageFile) {
                    ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                    return;
                }
                compressBitmap(mImageFile) ;
            }
            break;
            case 296: {
                if(null == data) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                path =  TakePictureUtil.getPicPathNormal(mContext, data.getData());
                copyFile(path);
            }
            break;
            case 312: {
                if(null == data) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                path =  TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
                if(TextUtils.isEmpty(path)) {
                    ToastUtil.showText(mContext, "请选择图库图片");
                    return;
                }
                copyFile(path);
            }
            break;

        }
        // Only a successful permission screen (request 1006) leads on to the camera-or-gallery
        // dialog.
        if(RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1006:
                    addPicture();
                    break;
            }
        }

    }

    // 压缩图片
    private void compressBitmap(File file) {
        // The bitmap is decoded from the given file but always written to mImageFile. A gallery
        // picture is therefore copied into the cache file, and a camera picture overwrites its own
        // file. If decoding gives null, nothing further happens.
        Bitmap bitmap = NativeUtil.getBitmapFromFile(file.getAbsolutePath());
        if (null != bitmap) {
            if(ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath())) {
                showLD() ;
                // Upload starts one second later through a delayed message to the handler. The
                // loading view stays up until the upload's onFinish.
                handler.sendEmptyMessageDelayed(102488, 1000);
            } else {
                ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            }
        }
    }

    public void copyFile(String path) {
        if(TextUtils.isEmpty(path)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return ;
        }
        // The path must be non-empty and recognised as a picture before it is compressed.
        if(!ImageUtil.isPicture(path)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return ;
        }
        compressBitmap(new File(path));
    }

    /**
     * The handler is created on the main thread as the activity is built, so upload starts and UI
     * updates run there. It reads mImageFile when the message arrives, not when it was sent.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 102488:
                    toUploadImageFile(mImageFile.getAbsolutePath());
                    break;
            }
        }
    };

    /**
     * The nonce drawn from this gives a single digit "0"–"9". The timestamp format gives 14
     * digits, such as 20240101123000.
     */
    private Random random = new SecureRandom();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * 上传图片
     */

    private void toUploadImageFile(String filepath) {

        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        //b_sign中的参数加密排序
        List<String> sortList = new ArrayList<>();
        sortList.add("b_app_id");
        sortList.add("b_token_id");
        sortList.add("b_timestamp");
        sortList.add("b_nonce");
        sortList.add("b_version");
        sortList.add("b_device_id");
        sortList.add("b_app_key");
        sortList.add("uploadType");
        // The field names are put in the order SortUtil.listSort returns. Each is then written as
        // "name_value&" in that order, so the signed string follows the sorted key order.
        List<String> sortedList = SortUtil.listSort(sortList);
        StringBuilder b_sign_String = new StringBuilder();
        for (String str : sortedList) {
            if (str.equals("b_app_id")) {
                b_sign_String.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                b_sign_String.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                b_sign_String.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                b_sign_String.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                b_sign_String.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                b_sign_String.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                b_sign_String.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("uploadType")) {
                b_sign_String.append("uploadType_3&");
            }
        }
        // The last character, the trailing "&", is cut off. The list always holds eight names, so
        // there is always an "&" to remove.
        String b_sign_String_toSign = b_sign_String.toString().substring(0, b_sign_String.toString().length() - 1);
        RequestParams mParams = new RequestParams();//访问网络参数
        mParams.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        mParams.put("b_timestamp", b_timestamp);
        mParams.put("b_nonce", b_nonce);
        // The MD5 of the joined string is sent as b_sign. b_app_id, b_app_key, b_version and
        // b_device_id are part of the signed string but are not put into mParams in this method.
        mParams.put("b_sign", MD5Util.MD5(b_sign_String_toSign));
        try {
            // If the file is missing, the stack trace is printed and the request still goes out
            // without a "file" part.
            mParams.put("file", new File(filepath),"multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // This value must match the "uploadType_3" entry in the signed string.
        mParams.put("uploadType", "3");
        HttpUtils.uploadFile(mContext, mParams, new CommonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(ResponseShare share) {
                LogUtil.e("myapp", "uploadFile==" + share.data);
                try {
                    // An empty image_url or a failed parse both end in the same failure toast.
                    // Only a non-empty URL is appended, as a new ImageItem.
                    UploadImageData upLoadImageData = JSON.parseObject(share.data, UploadImageData.class);
                    if (TextUtils.isEmpty(upLoadImageData.image_url))
                        ToastUtil.showToast(mContext, "图片上传失败");
                    else {
                        String image_url = upLoadImageData.image_url;
                        //将上传完成的图片添加到selImageList中,并通知adapter更新UI
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = image_url;//用上传成功后的图片url作为数据源路径
                        selImageList.add(imageItem);
                        adapter.setImages(selImageList);
                    }
                }catch (Exception e){
                    ToastUtil.showToast(mContext, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                ToastUtil.showToast(mContext, "图片上传失败");
            }

            @Override
            public void onFinish() {
                // onFinish hides the loading view shown in compressBitmap, whether the upload
                // succeeded or failed.
                dismissLD();
            }
        });
    }
}
