/*
 * Shows the store's profile screen and lets the user edit its WeChat ID and avatar. On creation it
 * requests the store details, which fill the text views and avatar, and the company contact list,
 * which builds the popup behind the right title button. Each server call is signed the same way. A
 * single-digit nonce and a timestamp are joined with the other values as name_value pairs in the
 * order SortUtil returns, the result is MD5-hashed and sent as b_sign, and any token_id a response
 * returns replaces the stored one. Changing the avatar is a chain of startActivityForResult round
 * trips that all converge on one cache file, mImageFile, which is finally cropped, displayed and
 * uploaded.
 */
package cn.cylelia.manager.module.home.ui;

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
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.CommonEditDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PortraitPopwindow;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.LoginActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.home.bean.PhoneVO;
import cn.cylelia.manager.module.home.bean.StoreDetailVO;
import cn.cylelia.manager.module.home.view.StoreRegisterPop;
import cn.cylelia.manager.module.main.MainActivity;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.QiYuKeFuUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;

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
 * Acts as the click listener for its own views, the contact popup's selection callback and the
 * loading view's reload callback, so each of those routes back into this activity.
 */
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener, StoreRegisterPop.OnPopListener,LoadingView.LoadingCallback {
    /**
     * Request codes that onActivityResult switches on; each must stay distinct so a returned
     * result reaches the right branch.
     */
    private static final int REQUEST_PHOTOGRAPH = 293;
    private static final int REQUEST_ALBUM = 296;
    private static final int REQUEST_KITKAT = 312;
    private static final int REQUEST_CROP = 344;
    private static final int REQUEST_CAMERA = 1005;
    private static final int IMAGE_REQUEST = 1006;
    /**
     * Message code the handler matches when the post-crop Timer fires.
     */
    private static final int MSG_SHOW_AND_UPLOAD_AVATAR = 102488;

    private PullToRefreshScrollView sv_content;
    private ImageView iv_btnLeft,iv_btnRight;
    private ImageView iv_head;
    private TextView tv_host_name,tv_store_num,tv_store_type,tv_store_xj,tv_empover_date,tv_wx_num;
    private StoreRegisterPop registerPop;
    private LoadingView loadingview;
    private String mStoreWeChat;

    /**
     * Cache file that every avatar path converges on. getPicFromCamera creates it, the camera or
     * compressBitmap writes into it, the crop screen receives its path, and the handler displays
     * and uploads it.
     */
    private File mImageFile;//头像图片
    /**
     * Last quality-compressed bitmap, which compressBitmap writes into mImageFile.
     */
    private Bitmap bitmap;
    private String mLinkService="";


    /**
     * Choices from the PortraitPopwindow built after IMAGE_REQUEST. The camera path first goes
     * through PermissionsCheckActivity (from_type 3) and only starts the camera when that returns
     * RESULT_OK, while the album path opens a picker directly.
     */
    private PortraitPopwindow.OnPortraitSelectedListener listener = new PortraitPopwindow.OnPortraitSelectedListener() {
        @Override
        public void gotoCamera() {
            startActivityForResult(new Intent(mContext,PermissionsCheckActivity.class).putExtra("from_type", 3), REQUEST_CAMERA);
        }

        @Override
        public void gotoPhoto() {
            getPicFromCamera(false);
        }
    };

    /**
     * Created on the main thread along with the activity, so messages sent from the crop Timer's
     * background thread are handled on the UI thread, where iv_head may be updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_AND_UPLOAD_AVATAR:
                    ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_head, Constants.options_round);
                    userInfoUploadAvatar(mImageFile.getAbsolutePath());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_store_detail);
        // Registers this activity with the application before init() builds the views and starts
        // both network requests.
        BaseApplication.getBaseApplication().addActivity(this);

        init();
    }

    private void init(){
        iv_btnLeft=findViewById(R.id.titlebarCommon_iv_btnLeft);
        iv_btnLeft.setOnClickListener(this);

        TextView tv_title=findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("门店信息");

        iv_btnRight=findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_store_detail_left_btn);
        iv_btnRight.setVisibility(View.VISIBLE);
        iv_btnRight.setOnClickListener(this);

        sv_content=findViewById(R.id.sv_store_detail_content);
        // Pull-to-refresh is switched off; reloading goes through the loading view's callback
        // instead.
        sv_content.setMode(PullToRefreshBase.Mode.DISABLED);

        iv_head=findViewById(R.id.iv_store_detail_head);
        iv_head.setOnClickListener(this);
        tv_host_name=findViewById(R.id.tv_store_detail_host_name);
        tv_store_num=findViewById(R.id.tv_store_detail_store_num);
        tv_store_type=findViewById(R.id.tv_store_detail_store_type);
        tv_store_xj=findViewById(R.id.tv_store_detail_store_xj);
        tv_empover_date=findViewById(R.id.tv_store_detail_empover_date);
        findViewById(R.id.rela_store_detail_contact_service).setOnClickListener(this);
        findViewById(R.id.tv_store_detail_logout).setOnClickListener(this);

        findViewById(R.id.rela_store_detail_wx_num).setOnClickListener(this);
        tv_wx_num=findViewById(R.id.tv_store_detail_wx_num);

        findViewById(R.id.rela_store_detail_yszc).setOnClickListener(this);

        loadingview=findViewById(R.id.loadingview_store_detail);
        loadingview.setLoadCallback(this);

        // Both requests are started here, but only the store-info request drives the loading view,
        // so a failed contact request shows no error state and just leaves registerPop null.
        getStoreInfoData();//商家信息
        getCompanyContactData();//获取公司联系方式
    }

    @Override
    public void onStoreRegisterClick(PhoneVO vo) {
        // Entries whose mobile contains "http" anywhere (so https links as well) are opened as a
        // VIEW intent on that URI; anything else is treated as a number and dialed through
        // DialogUtil.
        if (vo.mobile.contains("http")){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(vo.mobile);
            intent.setData(content_url);
            startActivity(intent);
        }else {
            phoneCall(vo.mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                // registerPop only exists after the contact request returned a non-empty list, so
                // a failed or empty response ends here with a toast.
                if (registerPop == null){
                    ToastUtil.showText(mContext,"获取数据失败");
                    return;
                }
                registerPop.setOnStoreRegisterPopListener(this);
                registerPop.showPopupWindow(iv_btnRight);
                break;
            case R.id.tv_store_detail_logout:
                // Logs out of the Unicorn customer-service session before the app's own login
                // state is cleared.
                Unicorn.logout();
                toLogout();
                break;
            case R.id.rela_store_detail_contact_service:
                // After opening the service chat, the activity's intent is replaced with an empty
                // one, so later getIntent() calls see no extras.
                QiYuKeFuUtil.consultService(this,null,null,null,365505L,15041L);
                setIntent(new Intent());
                break;
            case R.id.rela_store_detail_wx_num:
                final CommonEditDialog dialog = new CommonEditDialog(mContext);
                // Prefills the dialog with the current WeChat ID; the left button submits the
                // edited text, and the right button's callback does nothing here.
                if (!TextUtils.isEmpty(mStoreWeChat))dialog.setContent(mStoreWeChat);
                dialog.setOnClickButtonListener(new CommonEditDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft(String s) {
                        addWeiXinAccount(s);
                    }

                    @Override
                    public void onClickButtonRight() {

                    }
                });
                dialog.show();
                break;
            case R.id.rela_store_detail_yszc:
                Intent intent1 = new Intent(mContext, LetaoWebSiteActivity.class);
                intent1.putExtra("url","http://p.example/hd/xy/xieyi.html");
                startActivity(intent1);
                break;
            case R.id.iv_store_detail_head:
                // Changing the avatar starts with a permission check (from_type 4); the
                // image-source popup is only built if that returns RESULT_OK.
                startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 4), IMAGE_REQUEST);
                break;
        }
    }

    /**
     * 获取图片
     *
     * @param isTakePhoto 是否拍照
     */
    public void getPicFromCamera(boolean isTakePhoto) {
        // A fresh empty cache file is created on both the camera and album paths, because
        // compressBitmap always writes its output into mImageFile. The name is generated from a
        // random 0–999 value, a label and the current millis, so repeated picks get different
        // files.
        try {
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator()
                    .generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (IOException e1) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }

        if (isTakePhoto) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                Uri photoUri = FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            startActivityForResult(intent, REQUEST_PHOTOGRAPH);
        } else {
            // API 19 and above pick through ACTION_PICK on the media store, older devices through
            // GET_CONTENT; the two results are resolved to paths by different TakePictureUtil
            // methods.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_KITKAT);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every cancelled or failed result is dropped here, the permission checks included, so a
        // denied permission simply ends the flow.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHOTOGRAPH:
                //拍照返回
                if (mImageFile != null) {
                    // The camera wrote straight into mImageFile, so that file is compressed in
                    // place before cropping.
                    compressBitmap(mImageFile);
                } else {
                    ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                }
                break;
            case REQUEST_CROP:
                //裁剪完成，延时后显示并上传头像
                showLD();
                // One-shot Timer that waits 1000 ms, posts to the handler and cancels itself. The
                // showLD above is dismissed by the upload callbacks in userInfoUploadAvatar.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(MSG_SHOW_AND_UPLOAD_AVATAR);
                        timer.cancel();
                    }
                }, 1000);

                break;
            case REQUEST_CAMERA:
                //拍照
                getPicFromCamera(true);
                break;
            case IMAGE_REQUEST:
                //选择拍照或相册
                new PortraitPopwindow(mContext, listener);
                break;
            case REQUEST_ALBUM:
                //sdk小于19，相册
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                // The resolved gallery path is compressed into mImageFile by copyFile.
                copyFile(TakePictureUtil.getPicPathNormal(mContext, data.getData()));

                break;
            case REQUEST_KITKAT:
                //sdk大于等于19，相册
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                String path = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
                // An empty path from the KITKAT resolver is rejected with a prompt to choose a
                // gallery image.
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showText(mContext, "请选择图库图片");
                    return;
                }
                copyFile(path);
                break;
        }
    }

    /**
     * Decodes file, compresses it by quality and writes the result to mImageFile rather than back
     * to file. A picked gallery image therefore becomes a cache copy, while a camera photo is
     * overwritten in place. Cropping starts only if the write succeeds.
     */
    private void compressBitmap(File file) {
        //质量压缩
        bitmap = ImageUtil.compressByQuality(ImageUtil.decodeFile(file), 256);
        if (ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath())) {
            gotoCropImage();
        } else {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
        }
    }

    /**
     * 跳转到图片裁剪ACTIVITY
     */
    private void gotoCropImage() {
        Intent intent = new Intent(this, CropImageActivity.class);
        // The crop screen gets the path under the "info" extra; the REQUEST_CROP branch later
        // reads mImageFile, not the returned intent.
        intent.putExtra("info", mImageFile.getAbsolutePath());

        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 复制一份文件到自己的缓存文件夹，压缩
     */
    public void copyFile(String path) {
        // An empty path gets the storage toast and a non-picture gets the file-type toast; neither
        // reaches compression.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (!ImageUtil.isPicture(path)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }

        //质量压缩
        compressBitmap(new File(path));
    }



    /**
     * Shared by all four signed requests for their nonce.
     */
    private Random random=new SecureRandom();
    /**
     * Format for b_timestamp and the signature: year, month, day, hour, minute and second run
     * together into 14 digits.
     */
    private SimpleDateFormat sdfYear=new SimpleDateFormat("yyyyMMddHHmmss");
    /**请求门店信息*/
    private void getStoreInfoData(){
        // nextInt(10) gives a single digit from 0 to 9; the same value goes into the signed string
        // and the body.
        String nonce=String.valueOf(random.nextInt(10));
        Date now=new Date();
        String time=sdfYear.format(now);

        // 签名拼接
        List<String> paramList=new ArrayList<>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");

        // The signature order is whatever SortUtil.listSort returns. Adding a parameter means
        // adding both its name to the list and a branch below; otherwise it is silently left out
        // of the signed string.
        List<String> newParamList= SortUtil.listSort(paramList);
        // Each name becomes name_value& in sorted order; for example, b_nonce with nonce 7
        // contributes "b_nonce_7&". The app id, version, device id and app key are signed but
        // never put in the body.
        StringBuilder sb=new StringBuilder();
        for (String entity:newParamList){
            if (entity.equals("b_app_id")){
                sb.append("b_app_id_YOUR_APP_ID&");
            }else if (entity.equals("b_token_id")){
                String tokenId= SharePre.getInstance(mContext).getValue("token_id","");
                sb.append("b_token_id_"+tokenId+"&");
            }else if (entity.equals("b_timestamp")){
                sb.append("b_timestamp_"+time+"&");
            }else if (entity.equals("b_nonce")){
                sb.append("b_nonce_"+nonce+"&");
            }else if (entity.equals("b_version")){
                sb.append("b_version_"+ AppConfig.APP_VERSION+"&");
            }else if (entity.equals("b_device_id")){
                sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            }else if (entity.equals("b_app_key")){
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Drops the final '&', so "a_1&b_2&" becomes "a_1&b_2" before hashing.
        String waitSign=sb.toString().substring(0,sb.toString().length()-1);

        RequestParams params=new RequestParams("UTF-8");
        String tokenId1= SharePre.getInstance(mContext).getValue("token_id","");
        // The body carries only the token, timestamp, nonce and b_sign.
        params.addBodyParameter("b_token_id",tokenId1);
        params.addBodyParameter("b_timestamp",time);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(waitSign));

        HttpClientUtils.getStoreInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Success is marked before parsing; any exception while parsing or reading vo
                    // fields flips the view back to failed, and onClickReload then retries.
                    loadingview.loadSuccess();
                    Response res= JSON.parseObject(responseInfo.result,Response.class);
                    StoreDetailVO vo= JSON.parseObject(res.data,StoreDetailVO.class);
                    // A rotated token in the response replaces the stored one, so the next signed
                    // request uses it.
                    if (!TextUtils.isEmpty(res.token_id))SharePre.getInstance(mContext).setValue("token_id",res.token_id);
                    // Caches store id, name, mobile, email, star and VIP level in the home
                    // preferences before filling the views.
                    SharePreHome.getHomeInstance(mContext).setValue("store_id",vo.StoreId);
                    SharePreHome.getHomeInstance(mContext).setValue("store_name",vo.StoreName);
                    SharePreHome.getHomeInstance(mContext).setValue("store_mobile",vo.StoreMobile);
                    SharePreHome.getHomeInstance(mContext).setValue("store_email",vo.StoreEmail);
                    SharePreHome.getHomeInstance(mContext).setValue("store_star",vo.StoreStar);
                    SharePreHome.getHomeInstance(mContext).setValue("store_viplevel",vo.StoreVipLevel);
                    mLinkService=vo.LinkService;
                    tv_host_name.setText(vo.StoreName);
                    tv_store_num.setText(vo.StoreId);
                    tv_store_type.setText(vo.StoreType);
                    tv_empover_date.setText(vo.VestingDate);
                    tv_store_xj.setText(vo.StoreStar);

                    //展示门店微信号和头像
                    mStoreWeChat=vo.StoreWeChat;
                    // A null WeChat ID shows as empty text. The avatar is only loaded when a URL
                    // is present, so otherwise iv_head keeps its layout image.
                    tv_wx_num.setText(mStoreWeChat == null ? "" : mStoreWeChat);
                    if (!TextUtils.isEmpty(vo.Avatar)){
                        ImageLoader.getInstance().displayImage(vo.Avatar, iv_head, Constants.options_round);
                    }
                } catch (Exception e) {
                    loadingview.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadingview.loadFailed();
            }
        });
    }

    /**添加微信号*/
    private void addWeiXinAccount(String wx) {
        String nonce = String.valueOf(random.nextInt(10));
        Date now = new Date();
        String time = sdfYear.format(now);

        // 签名拼接
        List<String> paramList = new ArrayList<>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");
        paramList.add("StoreWeChat");

        List<String> newParamList = SortUtil.listSort(paramList);
        StringBuilder sb = new StringBuilder();
        for (String entity : newParamList) {
            if (entity.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (entity.equals("b_token_id")) {
                String tokenId = SharePre.getInstance(mContext).getValue("token_id", "");
                sb.append("b_token_id_" + tokenId + "&");
            } else if (entity.equals("b_timestamp")) {
                sb.append("b_timestamp_" + time + "&");
            } else if (entity.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (entity.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (entity.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (entity.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (entity.equals("StoreWeChat")) {
                sb.append("StoreWeChat_" + wx + "&");
            }
        }
        String waitSign = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        String tokenId1 = SharePre.getInstance(mContext).getValue("token_id", "");
        params.addBodyParameter("b_token_id", tokenId1);
        params.addBodyParameter("b_timestamp", time);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(waitSign));
        params.addBodyParameter("StoreWeChat", wx);

        HttpClientUtils.addWeiXinAccount(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The loading dialog shown in onStart is dismissed on both success and failure.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response res = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is shown whatever the code; the displayed ID changes only
                    // when code is 0 and data holds the new value.
                    ToastUtil.showText(mContext, res.message);
                    if (res.code==0 && !TextUtils.isEmpty(res.data)){
                        mStoreWeChat = res.data;
                        tv_wx_num.setText("" + mStoreWeChat);
                    }
                    if (!TextUtils.isEmpty(res.token_id))SharePre.getInstance(mContext).setValue("token_id", res.token_id);
                } catch (Exception e) {
                    ToastUtil.showText(mContext,"操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext,"操作失败，请稍后重试");
            }
        });
    }

    /**获取公司联系方式
     */
    private void getCompanyContactData(){
        // Signed exactly like getStoreInfoData, with no extra parameters.
        String nonce=String.valueOf(random.nextInt(10));
        Date now=new Date();
        String time=sdfYear.format(now);

        // 签名拼接
        List<String> paramList=new ArrayList<>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");

        List<String> newParamList= SortUtil.listSort(paramList);
        StringBuilder sb=new StringBuilder();
        for (String entity:newParamList){
            if (entity.equals("b_app_id")){
                sb.append("b_app_id_YOUR_APP_ID&");
            }else if (entity.equals("b_token_id")){
                String tokenId= SharePre.getInstance(mContext).getValue("token_id","");
                sb.append("b_token_id_"+tokenId+"&");
            }else if (entity.equals("b_timestamp")){
                sb.append("b_timestamp_"+time+"&");
            }else if (entity.equals("b_nonce")){
                sb.append("b_nonce_"+nonce+"&");
            }else if (entity.equals("b_version")){
                sb.append("b_version_"+ AppConfig.APP_VERSION+"&");
            }else if (entity.equals("b_device_id")){
                sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            }else if (entity.equals("b_app_key")){
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String waitSign=sb.toString().substring(0,sb.toString().length()-1);

        RequestParams params=new RequestParams("UTF-8");
        String tokenId1= SharePre.getInstance(mContext).getValue("token_id","");
        params.addBodyParameter("b_token_id",tokenId1);
        params.addBodyParameter("b_timestamp",time);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(waitSign));

        HttpClientUtils.getCompanyContact(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response res=JSON.parseObject(responseInfo.result,Response.class);
                    if (!TextUtils.isEmpty(res.token_id))SharePre.getInstance(mContext).setValue("token_id",res.token_id);
                    List<PhoneVO> phoneList= JSON.parseArray(res.data,PhoneVO.class);
                    // registerPop is built only for a non-empty list; on empty data or any parse
                    // error it keeps its previous value.
                    if (phoneList.size()>0) registerPop = new StoreRegisterPop(mContext,phoneList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Failures are only logged; the user finds out when the right title button shows
                // its toast.
                e.printStackTrace();
            }
        });
    }

    private void toLogout() {
        MainActivity.myPushReceiver.stopSoundReceiveOrder(mContext);
        ToastUtil.showToast(mContext, mContext.getString(R.string.common_exit));
        // 清空用户标识，并解绑别名
        SharePre.getInstance(mContext).setValue("uid", "").setValue("phone", "").setValue("belong_mendian", "").setValue("belong_sale", "").setValue("userpic", "").setValue("ispush", "").setValue("token_id", "").setValue("is_login", false);
        DeviceUtil.setAlias(mContext, "");
        // LoginActivity is started with CLEAR_TOP first, then the application's exit() is called.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        BaseApplication.getBaseApplication().exit();
    }

    private void phoneCall(String phone){
        DialogUtil.callPhone(mContext,phone,false);
    }

    @Override
    public void onClickReload() {
        // Reload repeats only the store-info request; the contact list is not fetched again.
        getStoreInfoData();
    }

    /**更新头像*/
    private void userInfoUploadAvatar(String avatar){
        String nonce=String.valueOf(random.nextInt(10));
        Date now=new Date();
        String time=sdfYear.format(now);

        // 签名拼接
        List<String> paramList=new ArrayList<>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");

        List<String> newParamList= SortUtil.listSort(paramList);
        StringBuilder sb=new StringBuilder();
        for (String entity:newParamList){
            if (entity.equals("b_app_id")){
                sb.append("b_app_id_YOUR_APP_ID&");
            }else if (entity.equals("b_token_id")){
                String tokenId= SharePre.getInstance(mContext).getValue("token_id","");
                sb.append("b_token_id_"+tokenId+"&");
            }else if (entity.equals("b_timestamp")){
                sb.append("b_timestamp_"+time+"&");
            }else if (entity.equals("b_nonce")){
                sb.append("b_nonce_"+nonce+"&");
            }else if (entity.equals("b_version")){
                sb.append("b_version_"+ AppConfig.APP_VERSION+"&");
            }else if (entity.equals("b_device_id")){
                sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            }else if (entity.equals("b_app_key")){
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String waitSign=sb.toString().substring(0,sb.toString().length()-1);

        com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
        String tokenId1 = SharePre.getInstance(mContext).getValue("token_id","");
        params.put("b_token_id",tokenId1);
        params.put("b_timestamp",time);
        params.put("b_nonce",nonce);
        params.put("b_sign", MD5Util.MD5(waitSign));
        try {
            // If the file is missing, the exception is only printed and the request still goes out
            // without the file part.
            params.put("file", new File(avatar), "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        HttpUtils.userInfoUploadAvatar(mContext,params,new CommonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(ResponseShare res) {
                // Both callbacks dismiss the loading dialog shown in the REQUEST_CROP branch; a
                // toast appears only when error is 0.
                dismissLD();
                try {
                    if (res.error == 0){
                        ToastUtil.showText(mContext,res.message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                dismissLD();
            }
        });

    }
}
