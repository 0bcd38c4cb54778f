/*
 * Prepares and sends a share of a store. onCreate parses the "store_content" JSON extra into a
 * StoreShareVO, picks the item flagged is_default to fill the shared ShareBean, the paste text and
 * the mini-program ShareInfo, and init then binds the views and the picture grid. Picking another
 * picture in the grid rewrites those same fields, and the share buttons go through sharePlatform
 * to ShareSDK, whose callbacks on this activity close it after a completed share. Tapping the
 * avatar starts a chain of activity results (permission check, camera or gallery, compress, crop,
 * delayed upload) that passes the image along only through the mImageFile field. Each server call
 * signs its parameters the same way and stores any token_id the server returns.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.ShareBean;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CommonShareDialog;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.store.adapter.ShareStoreChoosePicAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreShareVO;
import cn.cylelia.manager.letao_module.store.bean.StoreShareVO;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.AppVersionUtil;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.NativeUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.ShareUtil;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Implements three listener interfaces so that view clicks, ShareSDK share results and grid
 * callbacks all arrive at this one activity.
 */
public class MyStoreShareActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, ShareStoreChoosePicAdapter.OnShareStoreChoosePicAdapterListener {

    private ImageView iv_head;
    private EditText et_share_store_name;
    private TextView tv_edit_save_store_name;
    private HeightFixedGridView gv_pic;
    private EditText et_share_content;
    /**
     * Full-size image of the selected item, used only when sharing to WechatMoments; the other
     * platforms get the smaller image in mShareBean.image.
     */
    private String mShareBigImageUrl;
    /**
     * Text shown in the share box and copied to the clipboard; stays "" if no item is flagged as
     * default.
     */
    private String mPasteContent = "";
    /**
     * Points at info.tmpArr after onCreate and after each refresh, so it always holds the list of
     * the latest parsed payload.
     */
    private List<StoreShareVO.StoreShareItem> mChoosePicList = new ArrayList<>();
    /**
     * Created once and never replaced; the default-selection code only overwrites its url, image,
     * title and content fields.
     */
    private ShareBean mShareBean = new ShareBean();
    /**
     * Mini-program share data; its ItemUrl is overwritten from whichever item is currently
     * selected.
     */
    private ShareInfo mShareInfo;
    /**
     * Last StoreShareVO parsed, either from the intent extra or from a successful
     * getStoreShareInfo response.
     */
    private StoreShareVO info;

    private ShareStoreChoosePicAdapter mChoosePicAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store_share);
        // The extra holds a JSON string; a missing extra or a payload without ShareInfo or tmpArr
        // ends in the catch below.
        String strInfo = getIntent().getStringExtra("store_content");
        try {
            info = JSON.parseObject(strInfo, StoreShareVO.class);
            mShareInfo = info.ShareInfo;
            mChoosePicList = info.tmpArr;
            // Runs before init on purpose: it only sets fields, and init later writes
            // mPasteContent into the text box once the views exist.
            initShareDate();
        }catch (Exception ex){
            // Any parse or lookup failure closes the screen and returns, so init never runs and no
            // listeners are attached.
            finish();
            return;
        }
        init();
    }
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("创建分享");
        iv_head = (ImageView) findViewById(R.id.iv_share_store_head);
        et_share_store_name = (EditText) findViewById(R.id.et_share_store_name);
        tv_edit_save_store_name = (TextView) findViewById(R.id.tv_share_store_name_save);
        gv_pic = (HeightFixedGridView) findViewById(R.id.gv_my_store_share_pic);
        et_share_content = (EditText) findViewById(R.id.et_common_share_content);
        // Puts the default item's paste text, chosen by initShareDate, into the editable share
        // box.
        et_share_content.setText(mPasteContent);

        iv_head.setOnClickListener(this);
        tv_edit_save_store_name.setOnClickListener(this);
        findViewById(R.id.iv_common_share_only_content).setOnClickListener(this);
        findViewById(R.id.common_share_tv_wechat).setOnClickListener(this);
        findViewById(R.id.common_share_tv_qq).setOnClickListener(this);
        findViewById(R.id.common_share_tv_moments).setOnClickListener(this);
        findViewById(R.id.common_share_tv_qzone).setOnClickListener(this);

        ImageLoader.getInstance().displayImage(info.avatar, iv_head, Constants.options);
        // Appending "" turns a null store_name into the text "null" instead of passing null to
        // setText.
        et_share_store_name.setText(info.store_name+"");
        // The adapter reports picture taps back through onChooseDefaultClick and
        // onShowBigImgClick.
        mChoosePicAdapter = new ShareStoreChoosePicAdapter(mContext,mChoosePicList);
        mChoosePicAdapter.setOnShareStoreChoosePicAdapterListener(this);
        gv_pic.setAdapter(mChoosePicAdapter);
    }
    /**
     * The loop does not break, so when several items have is_default equal to 1 the last one sets
     * the fields. If none matches, mShareBean keeps its previous values and mPasteContent stays as
     * it was. It writes into mShareInfo, so mShareInfo must be non-null before the call.
     */
    private void initShareDate() {
        for (StoreShareVO.StoreShareItem item : mChoosePicList){
            if (1==item.is_default){
                mShareBean.url = item.share_url;
                mShareBean.image = item.image_url;
                mShareBean.title = info.share_tips;
                mShareBean.content = item.share_content;
                mShareBigImageUrl = item.big_image_url;
                mShareInfo.ItemUrl = item.ItemUrl;
                // paste_content takes priority over share_content; for example an empty
                // paste_content with share_content "abc" gives "abc".
                if (!TextUtils.isEmpty(item.paste_content)) {
                    mPasteContent = item.paste_content;
                }else {
                    mPasteContent = item.share_content;
                }
            }
        }
    }

    @Override
    public void onChooseDefaultClick(StoreShareVO.StoreShareItem item) {
        for (StoreShareVO.StoreShareItem listItem : mChoosePicList){
            if (item.image_url.equals(listItem.image_url)){
                listItem.is_default = 1;

                // The share fields come from the tapped item itself, not from the list entry,
                // which gives the same result when the URLs match.
                mShareBean.url = item.share_url;
                mShareBean.image = item.image_url;
                mShareBean.title = info.share_tips;
                mShareBean.content = item.share_content;
                mShareBigImageUrl = item.big_image_url;
                mShareInfo.ItemUrl = item.ItemUrl;
                if (!TextUtils.isEmpty(item.paste_content)) {
                    mPasteContent = item.paste_content;
                }else {
                    mPasteContent = item.share_content;
                }
                // Replaces whatever the user typed in the share box with the new item's text.
                et_share_content.setText(mPasteContent);
            }else {
                listItem.is_default = 0;
            }
        }
        mChoosePicAdapter.notifyDataSetChanged();
        // Only items that carry a tmpType report the choice to the server; the local selection has
        // already changed whatever the request's outcome.
        if (!TextUtils.isEmpty(item.tmpType)){
            setWeiDianDefaultTmp(item.tmpType);
        }

    }

    @Override
    public void onShowBigImgClick(StoreShareVO.StoreShareItem item, int position) {
        // Items without a big image URL ignore the tap.
        if (!TextUtils.isEmpty(item.big_image_url)) {
            Intent intent = new Intent(mContext, ShowFullScreenImageActivity.class);
            intent.putExtra("url", item.big_image_url);
            intent.putExtra("filename", "sharestoreurl");
            startActivityWithBottom(intent);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.iv_share_store_head:
                //判断是否有权限，如果没有权限则重新获取
                startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 4), 1006);
                break;
            case R.id.tv_share_store_name_save:
                // The button's own label doubles as the mode flag: the edit label unlocks the name
                // field and shows the keyboard, the save label sends the new name. The label goes
                // back to edit only when modifyStoreShareName gets a success code.
                if ("编辑".equals(tv_edit_save_store_name.getText().toString().trim())) {
                    et_share_store_name.setFocusable(true);
                    et_share_store_name.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) et_share_store_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_share_store_name, 0);
                    tv_edit_save_store_name.setText("保存");
                } else if ("保存".equals(tv_edit_save_store_name.getText().toString().trim())) {
                    modifyStoreShareName(et_share_store_name.getText().toString().trim());
                }
                break;
            case R.id.iv_common_share_only_content:
                // Copies the text without a toast; the dialog shown next lets the user open a chat
                // app to paste it.
                copyText(et_share_content.getText().toString().trim(), false);
                showOnlyShareContentDialog();
                break;
            case R.id.common_share_tv_wechat:
                sharePlatform(Wechat.NAME);
                break;
            case R.id.common_share_tv_qq:
                sharePlatform(QQ.NAME);
                break;
            case R.id.common_share_tv_moments:
                sharePlatform(WechatMoments.NAME);
                break;
            case R.id.common_share_tv_qzone:
                sharePlatform(QZone.NAME);
                break;
            default:
                break;
        }
    }
    /**
     * Copies the share text without a toast, builds platform-specific parameters, then picks the
     * image. sp stays null for a platform name that matches none of the four branches, so callers
     * pass only the four handled names.
     */
    private void share(String platformName) {
        if (mShareBean == null) {
            return;
        }
        String shareCon = et_share_content.getText().toString();
        copyText(shareCon, false);

        Platform.ShareParams sp = null;
        if (Wechat.NAME.equals(platformName)) {
            sp = getWechatParams();
        } else if (WechatMoments.NAME.equals(platformName)) {
            sp = getMomentsParams();
        } else if (QQ.NAME.equals(platformName)) {
            sp = getQQParams();
        } else if (QZone.NAME.equals(platformName)) {
            sp = getQZoneParams();
        }

        // Choice of image: no image in mShareBean uses a fixed fallback URL; WechatMoments with a
        // big image URL uses the big image; any other case uses mShareBean.image.
        if (TextUtils.isEmpty(mShareBean.image)) {
            sp.setImageUrl("http://www.shop.example/images/TB1h3IXGFXXXXXsXFXXDANtWXXX-175-175.png");
        } else {
            //微信朋友圈分享用原图
            if (WechatMoments.NAME.equals(platformName) && !TextUtils.isEmpty(mShareBigImageUrl)) {
                sp.setImageUrl(mShareBigImageUrl);
            } else {
                sp.setImageUrl(mShareBean.image);
            }
        }

        Platform platform = ShareSDK.getPlatform(platformName);
        platform.SSOSetting(false);
        // Registers this activity so that onComplete, onError or onCancel receives the result.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }
    private Platform.ShareParams getWechatParams() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareBean.title); //分享标题
        sp.setText(mShareBean.content); //分享内容
        sp.setUrl(mShareBean.url); //分享链接
        // Shares a web page link with title and text.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        return sp;
    }
    private Platform.ShareParams getMomentsParams() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareBean.title);
        sp.setText(mShareBean.content);
        // Sends an image only, with no link; sharePlatform copies the text to the clipboard with a
        // toast beforehand so the user can paste it as the caption.
        sp.setShareType(Platform.SHARE_IMAGE);
        return sp;
    }
    private Platform.ShareParams getQQParams() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareBean.title);
        // QQ takes the link as the title URL; no share type is set here.
        sp.setTitleUrl(mShareBean.url);
        sp.setText(mShareBean.content);
        return sp;
    }
    private Platform.ShareParams getQZoneParams() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareBean.title);
        sp.setTitleUrl(mShareBean.url);
        sp.setText(mShareBean.content);
        // QZone additionally gets the app's name and a fixed site URL.
        sp.setSite(mContext.getString(R.string.app_name));
        sp.setSiteUrl("http://www.shop.example/");
        return sp;
    }
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The toast is skipped for the two Wechat platforms, but the activity closes after every
        // completed share.
        if (!Wechat.NAME.equals(platform.getName()) && !WechatMoments.NAME.equals(platform.getName())) {
            ToastUtil.showToast(mContext, R.string.share_success);
        }
        finish();
    }
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // On failure or cancel the activity stays open so the user can retry.
        throwable.printStackTrace();
        ToastUtil.showToast(mContext, R.string.share_failed);
    }
    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.showToast(mContext, R.string.share_cancel);
    }
    private void copyText(String text, boolean showDialog) {
        // Empty text copies nothing and shows no toast, even when showDialog is true.
        if (!TextUtils.isEmpty(text)) {
            int sdk = Build.VERSION.SDK_INT;
            // The comparison is strictly greater than HONEYCOMB, so API level 11 itself still uses
            // the older android.text.ClipboardManager branch.
            if (sdk > android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy", text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
            if (showDialog) {
                ToastUtil.showBigText(mContext, "分享文案已自动复制，请粘贴分享");
            }
        }
    }
    private void showOnlyShareContentDialog() {
        // Both buttons open an external app by explicit component and then close this screen; the
        // text was already copied by the caller.
        CommonShareDialog dialog = new CommonShareDialog(mContext);
        dialog.show();
        dialog.setOnClickButtonListener(new CommonShareDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                String packageName = "com.tencent.mm";
                String className = "com.tencent.mm.ui.LauncherUI";
                openApp(packageName, className);
                finish();
            }

            @Override
            public void onClickButtonRight() {
                String packageName = "com.tencent.mobileqq";
                String className = "com.tencent.mobileqq.activity.SplashActivity";
                openApp(packageName, className);
                finish();
            }
        });
    }

    /**
     * 下载微信
     **/
    private void showDownLoadWxAppDialog() {
        // Only the right button acts: it opens the app market page for the Wechat package. The
        // left button just dismisses.
        new CommonDialog(mContext, R.style.common_dialog)
                .setContent(R.string.install_we_chat)
                .setButtonText(R.string.cancel, R.string.confirm)
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonRight() {
                        AppVersionUtil.gotoMarket(mContext, "com.tencent.mm");
                    }

                    @Override
                    public void onClickButtonLeft() {

                    }
                })
                .show();
    }
    /***
     * 打开外部应用
     * **/
    private void openApp(String packageName, String className) {
        ComponentName comp = new ComponentName(packageName, className);
        Intent intent = new Intent();
        intent.setComponent(comp);
        // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task. The target package is not
        // checked for installation here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
    /**
     * 分享到各平台
     *
     * @param platformName 平台名称
     */
    private void sharePlatform(String platformName) {
        // Called before every share, whichever platform is chosen.
        ShareUtil.getShareSDKAgree();
        if (Wechat.NAME.equals(platformName)) {
            //分享到微信
            if (AppVersionUtil.isAppInstalled(mContext, "com.tencent.mm")){
                // Mini-program sharing is used only when IsShareToMiniPro is exactly "1"; any
                // other value, null or empty, falls back to a web page share.
                if (!TextUtils.isEmpty(info.IsShareToMiniPro) && "1".equals(info.IsShareToMiniPro)) {
                    shareWxMiniProgram(mShareInfo);
                } else {
                    share(Wechat.NAME);
                }
            } else {
                showDownLoadWxAppDialog();
            }
        } else if (QQ.NAME.equals(platformName)) {
            //分享到QQ
            share(QQ.NAME);
        } else if (WechatMoments.NAME.equals(platformName)) {
            //分享到微信朋友圈
            String shareCon = et_share_content.getText().toString().trim();
            // Unlike the other platforms, the text is copied with a toast, and this happens before
            // the install check, so it reaches the clipboard even when the install dialog is
            // shown.
            copyText(shareCon, true);
            if (AppVersionUtil.isAppInstalled(mContext, "com.tencent.mm")){
                share(WechatMoments.NAME);
            } else {
                showDownLoadWxAppDialog();
            }

        } else if (QZone.NAME.equals(platformName)) {
            //分享到QQ空间
            share(QZone.NAME);
        }
    }
    /**
     * Builds a mini-program share from ShareInfo alone, without mShareBean: Info serves as both
     * title and text, and ItemUrl, which was last set from the selected item, serves as both page
     * path and URL.
     */
    public void shareWxMiniProgram(ShareInfo info) {
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        /**
         * 微信小程序的username
         */
        sp.setWxUserName(info.XCXID);
        /**
         * 小程序页面路径
         */
        sp.setWxPath(info.ItemUrl);
        sp.setTitle(info.Info);
        sp.setText(info.Info);
        sp.setImageUrl(info.PictUrl);
        sp.setUrl(info.ItemUrl);
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
        // The share ticket and the program type are set only in debug builds; release builds leave
        // both at ShareSDK's defaults.
        if (AppConfig.isDebug) {
            sp.setWxWithShareTicket(true);
            /**
             * 小程序类型：开发版
             */
            sp.setWxMiniProgramType(2);
        }
        wx.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        wx.share(sp);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or crop, is ignored at every
        // step of the picture chain.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo was written to mImageFile through EXTRA_OUTPUT, so
                // compressBitmap reads and rewrites that same file.
                case 293:
                    //拍照返回
                    if (mImageFile == null) {
                        ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                    } else {
                        //压缩图片
                        compressBitmap(mImageFile);
                    }
                    break;
                // Older gallery picker (below API 19): the picked URI is resolved to a path and
                // copied into mImageFile through copyFile.
                case 296:
                    //从相册获取图片
                    if (data == null) {
                        ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        break;
                    }
                    copyFile(TakePictureUtil.getPicPathNormal(mContext, data.getData()));
                    break;
                // Gallery picker on API 19 and up; a URI that cannot be resolved to a path gives
                // an empty string and a toast instead of a copy.
                case 312:
                    if (data == null) {
                        ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        break;
                    }
                    String path = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.showText(mContext,"请选择图库图片");
                        break;
                    }
                    copyFile(path);
                    break;
                // Crop finished; mImageFile now holds the cropped image that the delayed message
                // will upload.
                case 344:
                    //裁剪完成，延迟上传头像
                    showLD();
                    // The delayed message goes to the main-thread handler, which does the upload.
                    // The loading indicator stays up until an upload callback dismisses it.
                    handler.sendEmptyMessageDelayed(102488, 1000);
                    break;
                // Permission screen returned OK for the camera option chosen in addPicture.
                case 1005:
                    //照相
                    getPicFromCamera(true);
                    break;
                // Permission screen returned OK after the avatar tap.
                case 1006:
                    addPicture();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 选择图片
     */
    private void addPicture() {
        // Closes the keyboard first so the dialog is not covered by it.
        hideSoftInputFromWindow();
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.take_a_picture));
        itemList.add(getString(R.string.get_pic_from_gallery));

        new DialogForItems(mContext)
                .setItems(itemList)
                .setHintVisible(View.VISIBLE)
                .setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int position) {
                        // Position 1 is the gallery entry and goes straight to the picker;
                        // position 0 is the camera entry and goes through the permission check
                        // first, coming back as request code 1005.
                        if (1 == position) {    //从相册选择图片
                            getPicFromCamera(false);
                        } else {    //拍照
                            //判断是否有权限，如果没有权限则重新获取
                            startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 3), 1005);
                        }
                    }
                })
                .show();
    }
    /**
     * Creates a new empty target file in mImageFile for both sources, then starts either the
     * camera or a gallery picker. The name is a random number from 0 to 999 followed by a fixed
     * word and the current millisecond time, passed through MyHashCodeFileNameGenerator. A failure
     * to create the file shows a toast and starts nothing.
     */
    public void getPicFromCamera(boolean isCamera) {
        try {
            Random random = new Random();
            File dir = StorageUtil.PIC_CACHE;
            MyHashCodeFileNameGenerator fileNameGenerator = new MyHashCodeFileNameGenerator();
            String fileName = random.nextInt(1000)+"upload_image_file" + System.currentTimeMillis();
            String final_file_name = fileNameGenerator.generate(fileName);

            // Overwrites mImageFile, so only the most recently started picture flow is followed by
            // the later steps.
            mImageFile = new File(dir, final_file_name);
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }

        if (isCamera) {//拍照
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                Uri photoURI = FileProvider.getUriForFile(mContext,
                        "cn.cylelia.manager.fileProvider",
                        mImageFile);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                Uri picUri = Uri.fromFile(mImageFile);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            }
            startActivityForResult(takeIntent, 293);
        } else {
            // ACTION_PICK returns with request code 312 and ACTION_GET_CONTENT with 296;
            // onActivityResult resolves each with a different TakePictureUtil helper.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);

                galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(galleryIntent, 312);
            } else {
                Intent choosePictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
                choosePictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
                choosePictureIntent.setType("image/*");
                startActivityForResult(choosePictureIntent, 296);
            }
        }
    }
    /**
     * 压缩图片后进入裁剪
     */
    private void compressBitmap(File file_bitmap) {
        // Reads the source picture and writes it to mImageFile, which copies gallery picks into
        // the cache file and rewrites camera shots in place. Cropping starts only if the write
        // succeeds.
        Bitmap bitmap = NativeUtil.getBitmapFromFile(file_bitmap.getAbsolutePath());
        boolean saveSuccess = ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath());
        if (saveSuccess) {
            gotoCropImage();
        } else {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
        }
    }
    private void gotoCropImage() {
        Intent intent = new Intent(this, CropImageActivity.class);
        // The crop screen receives the path of mImageFile and returns with request code 344.
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }
    /**
     * 拷贝文件
     */
    public void copyFile(String path) {
        // An empty path or a file that ImageUtil does not recognise as a picture stops here with a
        // toast, before anything is decoded.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (!ImageUtil.isPicture(path)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }
        File file = new File(path);
        compressBitmap(file);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending upload message so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Created while the activity is being built, so it handles messages on the main thread; it
     * serves only the delayed upload message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted with a delay after cropping finishes.
                case 102488:
                    // Uploads whatever file mImageFile points to when the message fires, one
                    // second after the crop result.
                    LogUtil.e("myapp","imagePath == "+mImageFile.getAbsolutePath());
                    userInfoUploadAvatar(mImageFile.getAbsolutePath());
                    break;
                default:
                    break;
            }
        }
    };

    /*--------------------------------------- 上传头像 ---------------------------------------*/
    private Random random = new SecureRandom();
    /**
     * Timestamps are 14 digits, year through seconds, for example "yyyyMMddHHmmss" filled with the
     * current local time.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private File mImageFile;
    /**
     * Signs and uploads the avatar file as multipart. The signature string joins key_value pairs
     * with "&" in the order listSort returns, for example pairs "b_nonce_42" and "b_timestamp_..."
     * give "b_nonce_42&b_timestamp_...". The trailing "&" is cut before hashing. b_app_id,
     * b_version, b_device_id and b_app_key enter the signature but are not among the body
     * parameters added here.
     */
    private void userInfoUploadAvatar(String imagePath) {
        //定义数组放要签名的参数
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date now = new Date(); //当前时间
        String b_timestamp = sdfYear.format(now);

        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("weidianImage");
        signList = SortUtil.listSort(signList);

        StringBuilder sb = new StringBuilder();
        for (String str : signList) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            }else if (str.equals("weidianImage")) {
                sb.append("weidianImage" + "_" + "1" + "&");
            }
        }

        // Removes the final "&"; the key list is never empty here, so the substring length is
        // never negative.
        String strSign = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", b_timestamp);
        params.put("b_nonce", nonce);
        params.put("b_sign", MD5Util.MD5(strSign));
        params.put("weidianImage", "1");

        // If the file is missing, the exception is only printed and the request is still sent
        // without a file part.
        try {
            params.put("file", new File(imagePath), "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpUtils.userInfoUploadAvatar(mContext, params, new CommonHttpResponseHandler(mContext){
            @Override
            public void onSuccess(ResponseShare resp) {
                dismissLD();
                try {
                    // This response type reports success through error equal to 0, unlike the
                    // other calls, which check code.
                    if (resp.error == 0) {
                        //头像上传成功
                        LetaoStoreShareVO letaoStoreShareVO = JSON.parseObject(resp.data, LetaoStoreShareVO.class);
                        ImageLoader.getInstance().displayImage(letaoStoreShareVO.avatar,iv_head, Constants.options);
                        //获取最新信息
                        getStoreShareInfo();
                    } else {
                        ToastUtil.showText(mContext,resp.message);
                    }
                } catch (Exception ex) {
                    dismissLD();
                    ToastUtil.showText(mContext,"网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable e) {
                dismissLD();
                ToastUtil.showText(mContext,"网络异常，请稍后重试");
            }
        });
    }
    /**
     * 修改店铺名称
     */
    private void modifyStoreShareName(final String name) {
        //定义数组放要签名的参数
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date now = new Date(); //当前时间
        String b_timestamp = sdfYear.format(now);

        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("updateType");
        signList.add("store_name");
        signList = SortUtil.listSort(signList);

        StringBuilder sb = new StringBuilder();
        for (String str : signList) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            }else if (str.equals("updateType")) {
                sb.append("updateType" + "_" + 1 + "&");
            }else if (str.equals("store_name")) {
                sb.append("store_name" + "_" + name + "&");
            }
        }

        String strSign = sb.toString().substring(0, sb.toString().length() - 1);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(strSign));
        params.addBodyParameter("updateType",1+"");
        params.addBodyParameter("store_name",name);

        // The loading indicator is shown in onStart and dismissed on every success, parse-error
        // and failure path.
        HttpClientUtils.updateWeiDianName(mContext,params,new RequestCallBack<String>(){

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response resp = JSON.parseObject(responseInfo.result, Response.class);
                    dismissLD();
                    // Only a success code returns the label to edit mode, locks the name field and
                    // refreshes the share data; on other codes the field stays editable so the
                    // user can retry.
                    if (resp.code == 0){
                        tv_edit_save_store_name.setText("编辑");
                        et_share_store_name.setFocusable(false);
                        //获取最新信息
                        getStoreShareInfo();
                        ToastUtil.showText(mContext,resp.message);
                    } else {
                        ToastUtil.showText(mContext,resp.message);
                    }
                    // A non-empty token_id replaces the stored token whatever the code, so later
                    // requests sign with the new token.
                    if (!TextUtils.isEmpty(resp.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id",resp.token_id);
                    }
                } catch (Exception ex) {
                    dismissLD();
                    ToastUtil.showText(mContext,"网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext,"网络异常，请稍后重试");
            }
        });
    }

    /**
     * 设置微店默认模板
     * */
    private void setWeiDianDefaultTmp(final String tmpType) {
        //定义数组放要签名的参数
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date now = new Date(); //当前时间
        String b_timestamp = sdfYear.format(now);

        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("tmpType");
        signList.add("role");
        signList = SortUtil.listSort(signList);

        StringBuilder sb = new StringBuilder();
        for (String str : signList) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            }else if (str.equals("tmpType")) {
                sb.append("tmpType" + "_" + tmpType + "&");
            }else if (str.equals("role")) {
                sb.append("role" + "_" + "xiaodian" + "&");
            }
        }

        String strSign = sb.toString().substring(0, sb.toString().length() - 1);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(strSign));
        params.addBodyParameter("tmpType",tmpType);
        params.addBodyParameter("role","xiaodian");

        HttpCollectXutilsClientUtils.setWeiDianDefaultTmp(mContext,params,new RequestCallBack<String>(){


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response resp = JSON.parseObject(responseInfo.result, Response.class);
                    if (!TextUtils.isEmpty(resp.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id",resp.token_id);
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * 获取店铺分享所有信息
     * */
    private void getStoreShareInfo() {
        //定义数组放要签名的参数
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date now = new Date(); //当前时间
        String b_timestamp = sdfYear.format(now);

        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("role");
        signList = SortUtil.listSort(signList);

        StringBuilder sb = new StringBuilder();
        for (String str : signList) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (str.equals("role")) {
                sb.append("role" + "_" + "xiaodian" + "&");
            }
        }

        String strSign = sb.toString().substring(0, sb.toString().length() - 1);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(strSign));
        params.addBodyParameter("role","xiaodian");

        HttpCollectXutilsClientUtils.getStoreShareInfo(mContext,params,new RequestCallBack<String>(){
            @Override
            public void onStart() {
                showLD();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response resp = JSON.parseObject(responseInfo.result, Response.class);
                    if (resp.code == 0){
                        // Replaces info, the picture list and mShareInfo, then reruns the
                        // default-item selection on the new data.
                        info = JSON.parseObject(resp.data,StoreShareVO.class);
                        mChoosePicList = info.tmpArr;
                        mShareInfo = info.ShareInfo;
                        initShareDate();
                        // A fresh adapter is built around the new list and attached to the grid,
                        // with this activity as its listener again.
                        mChoosePicAdapter = new ShareStoreChoosePicAdapter(mContext,mChoosePicList);
                        mChoosePicAdapter.setOnShareStoreChoosePicAdapterListener(MyStoreShareActivity.this);
                        gv_pic.setAdapter(mChoosePicAdapter);
                    }else {
                        ToastUtil.showToast(mContext,resp.message);
                    }
                    dismissLD();
                    // Runs for both success and error codes, so any returned token_id is kept.
                    if (!TextUtils.isEmpty(resp.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id",resp.token_id);
                    }
                } catch (Exception ex) {
                    dismissLD();
                    ToastUtil.showText(mContext,"获取信息失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext,"获取信息失败，请重试");
            }
        });
    }
}
