/*
 * Screen that takes a ShareInfo passed as JSON in the "content" extra and lets the user pick
 * images and a paste text, then share them through a ShareSDK platform, copy the text, or save the
 * picked images to storage. onCreate parses the extra, init wires the views, and initData rebuilds
 * the image list, the selection and the text. The selection list, the image VOs and mShareImage
 * are shared by the click handlers, the share methods and the download task, and the first checked
 * image is kept as the one that carries the code and is used as the share image. The share-mode
 * dialog sends a signed request whose successful response replaces mShareInfo and reruns initData.
 */
package cn.cylelia.manager.module.common.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.view.CommonShareDialog;
import cn.cylelia.manager.common.view.SelectShareTypeDialog;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.common.adapter.CommonShareAdapter;
import cn.cylelia.manager.module.common.bean.CommonShareImgInfoVO;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.AppUtil;
import cn.cylelia.manager.utils.AppVersionUtil;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.ShareUtil;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own click listener, ShareSDK result listener and image-item listener, so
 * every callback below works on the same fields.
 */
public class CommonShareActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, CommonShareAdapter.OnItemClickListener {
    private CommonShareAdapter mShareImageAdapter;
    private TextView tv_choose_image_num;
    private RecyclerView rv_select_pic;
    private EditText et_share_content;
    private CheckBox ck_tkl, ck_download_url;
    private LinearLayout ll_ck_content;
    private ShareInfo mShareInfo;
    /**
     * URLs of the checked images, in the order they were checked; OnImageItemClick keeps at least
     * one entry, and its size drives the count label.
     */
    private List<String> mChooseImageList = new ArrayList<>();
    /**
     * Filled by DownloadImagesTask.doInBackground and compared with the saved count in
     * onPostExecute.
     */
    private List<String>mDownloadImageList=new ArrayList<>();//批量下载 的图片
    /**
     * One VO per image; each Id equals the VO's index in this list, which getShowImageTipsItem
     * relies on when it matches the Id against the loop index.
     */
    private List<CommonShareImgInfoVO> mShareImagesInfoList = new ArrayList<>();//所有的分享图片
    /**
     * Rebuilt from paste_content plus optional suffixes each time a checkbox changes, then shown
     * in the edit box.
     */
    private String mPasteContent;//要分享的贴片
    /**
     * URL of the first checked image; share and the download task put it into share_temp in place
     * of the placeholder.
     */
    private String mShareImage;
    /**
     * Used only to draw the one-digit nonce in getShareData.
     */
    private Random random;
    private TextView tv_btnRight;
    /**
     * Formats request timestamps as fourteen digits, from year down to seconds.
     */
    private SimpleDateFormat sdfYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_share);
        random = new Random();
        sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
        mShareInfo = JSON.parseObject(getIntent().getStringExtra("content"), ShareInfo.class);
        ShareUtil.getShareSDKAgree();
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("创建分享");
        tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setOnClickListener(this);
        tv_btnRight.setVisibility(View.GONE);
        tv_btnRight.setText("分享方式");
        findViewById(R.id.rela_common_share_tips).setOnClickListener(this);
        tv_choose_image_num = (TextView) findViewById(R.id.tv_common_share_choose_image_num);
        rv_select_pic = (RecyclerView) findViewById(R.id.rv_common_share_select_pic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_select_pic.setLayoutManager(linearLayoutManager);
        et_share_content = (EditText) findViewById(R.id.et_common_share_content);
        ll_ck_content = (LinearLayout) findViewById(R.id.ll_common_share_ck_content);
        ck_tkl = (CheckBox) findViewById(R.id.ck_common_share_tkl);
        ck_download_url = (CheckBox) findViewById(R.id.ck_common_share_download_url);
        findViewById(R.id.tv_common_share_copy_text).setOnClickListener(this);
        ck_tkl.setOnClickListener(this);
        ck_download_url.setOnClickListener(this);
        findViewById(R.id.common_share_tv_wechat).setOnClickListener(this);
        findViewById(R.id.common_share_tv_qq).setOnClickListener(this);
        findViewById(R.id.common_share_tv_moments).setOnClickListener(this);
        findViewById(R.id.common_share_tv_qzone).setOnClickListener(this);
        findViewById(R.id.common_share_download_imgs).setOnClickListener(this);
        // If initData finishes the activity it only returns from itself, so the two checks below
        // still run on the same mShareInfo.
        initData();

        // The mode dialog opens at start only when IsRecorded is set and is not "1"; a null or
        // empty value skips it.
        if (!TextUtils.isEmpty(mShareInfo.IsRecorded) && !"1".equals(mShareInfo.IsRecorded)) {
            //弹框提示
            showSelectShareTypeDialog();
        }

        // The right title button appears only when IsShowSharing_mode is exactly "1".
        if (!TextUtils.isEmpty(mShareInfo.IsShowSharing_mode) && "1".equals(mShareInfo.IsShowSharing_mode)) {
            tv_btnRight.setVisibility(View.VISIBLE);
        } else {
            tv_btnRight.setVisibility(View.GONE);

        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Clearing first lets getShareData rerun this method on new data without duplicating
        // entries.
        mChooseImageList.clear();
        mShareImagesInfoList.clear();
        List<String> share_images = mShareInfo.share_images;
        // Without images there is nothing to share, so the screen closes and the adapter is never
        // set.
        if (share_images == null || (share_images != null && share_images.size() == 0)) {
            finish();
            return;
        }
        // The first image starts checked and marked as the code image; for three URLs the VOs get
        // Ids 0, 1 and 2, and only Id 0 has isCheck and isShowCode set.
        mShareImage = share_images.get(0);
        mChooseImageList.add(mShareImage);
        for (int i = 0; i < share_images.size(); i++) {
            CommonShareImgInfoVO vo = new CommonShareImgInfoVO();
            vo.Id = i;
            vo.imageUrl = share_images.get(i);
            if (i == 0) {
                vo.isCheck = 1;
                vo.isShowCode = 1;
            }
            mShareImagesInfoList.add(vo);
        }
        tv_choose_image_num.setText(mChooseImageList.size() + "张");
        // A new adapter is built on every call, so a refetch replaces the old list view contents
        // entirely.
        mShareImageAdapter = new CommonShareAdapter(mContext, mShareImagesInfoList);
        mShareImageAdapter.setOnItemClickListener(this);
        rv_select_pic.setAdapter(mShareImageAdapter);
        // The checkbox row shows only when both the download URL and share_taoKouLinq are
        // non-empty; otherwise ck_tkl is unchecked so that value is not appended, while
        // ck_download_url keeps its current state.
        if (TextUtils.isEmpty(mShareInfo.share_XiaZaiurl) || TextUtils.isEmpty(mShareInfo.share_taoKouLinq)) {
            ll_ck_content.setVisibility(View.GONE);
            ck_tkl.setChecked(false);
        } else {
            ll_ck_content.setVisibility(View.VISIBLE);
            ck_tkl.setChecked(true);
        }
        // Builds the initial text from the checkbox states just set.
        getChoosePasteContent(ck_tkl.isChecked(), ck_download_url.isChecked());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_common_share_copy_text:
                copyText(et_share_content.getText().toString(), "复制评论成功，请粘贴分享");
                break;
            case R.id.ck_common_share_tkl:
                // The click has already toggled the box; if that left both unchecked, the clicked
                // one is re-checked so the text always includes at least one suffix.
                if (!ck_tkl.isChecked() && !ck_download_url.isChecked()) {
                    ck_tkl.setChecked(true);
                }
                getChoosePasteContent(ck_tkl.isChecked(), ck_download_url.isChecked());
                break;
            case R.id.ck_common_share_download_url:
                if (!ck_tkl.isChecked() && !ck_download_url.isChecked()) {
                    ck_download_url.setChecked(true);
                }
                getChoosePasteContent(ck_tkl.isChecked(), ck_download_url.isChecked());
                break;
            case R.id.common_share_tv_wechat:
                // The installed check is by package name; with IsShareToMiniPro equal to "1" the
                // mini-program share is used instead of the plain one.
                if (AppVersionUtil.isAppInstalled(mContext, "com.tencent.mm")) {
                    if (!TextUtils.isEmpty(mShareInfo.IsShareToMiniPro) && "1".equals(mShareInfo.IsShareToMiniPro)) {
                        //直接调用小程序的分享接口
                        shareWxMiniProgram();
                    } else {
                        share(Wechat.NAME, "");
                    }
                } else {
                    AppUtil.appInstalledWxDialog(this);
                }
                break;
            case R.id.common_share_tv_qq:
                share(QQ.NAME, "");
                break;
            case R.id.common_share_tv_moments:
                // Only the moments share passes a toast text; the others pass "" so copyText
                // copies without a toast.
                share(WechatMoments.NAME, "分享文案已自动复制，请粘贴分享");
                break;
            case R.id.common_share_tv_qzone:
                share(QZone.NAME, "");
                break;
            case R.id.common_share_download_imgs:
                // Saving waits for PermissionsCheckActivity to return RESULT_OK under request code
                // 1006, which onActivityResult turns into a DownloadImagesTask.
                startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class)
                        .putExtra("from_type", 4), 1006);
                break;
            case R.id.rela_common_share_tips:
                // Opens share_titlepaste as the page URL.
                startActivity(new Intent(mContext, WebSiteActivity.class).putExtra("url", mShareInfo.share_titlepaste));
                break;
            case R.id.titlebarCommon_tv_btnRight://分享方式
                showSelectShareTypeDialog();
                break;
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
        }

    }

    @Override
    public void OnImageItemClick(CommonShareImgInfoVO vo) {
        // An unchecked item is added to the selection and checked; the code item and mShareImage
        // are then recomputed before the list redraws.
        if (vo.isCheck == 0) {//选中
            mChooseImageList.add(vo.imageUrl);
            vo.isCheck = 1;
            getShowImageTipsItem();
            mShareImageAdapter.notifyDataSetChanged();
        } else {
            // Refuses to uncheck the last selected image, so sharing and saving always have an
            // image.
            if (mChooseImageList.size() == 1) {//不能为空
                return;
            }
            // Removal is by URL string, so with duplicate URLs the first equal entry is removed.
            mChooseImageList.remove(vo.imageUrl);
            vo.isCheck = 0;
            // Unchecking the code item moves the code to the next checked item in list order; with
            // items 0 and 2 checked, unchecking 0 makes item 2 the code image and its URL
            // mShareImage.
            getShowImageTipsItem();
            mShareImageAdapter.notifyDataSetChanged();
        }
        tv_choose_image_num.setText(mChooseImageList.size() + "张");
    }

    /**
     * 获取要分享的贴片
     *
     * @param isChooseTkl         参数一：是否选中淘口令
     * @param isChoosedDownLoadUrl 参数二 是否选中下载地址
     */
    private void getChoosePasteContent(boolean isChooseTkl, boolean isChoosedDownLoadUrl) {
        // Starts again from paste_content each time so toggling does not pile up suffixes; the
        // download URL, when chosen, comes before share_taoKouLinq.
        mPasteContent = mShareInfo.paste_content;
        //根据选中更新内容
        if (isChoosedDownLoadUrl) {
            mPasteContent += mShareInfo.share_XiaZaiurl;
        }
        if (isChooseTkl) {
            mPasteContent += mShareInfo.share_taoKouLinq;
        }
        et_share_content.setText(mPasteContent);
    }

    /**
     * 获取显示二维码的item
     */
    private int getShowImageTipsItemId() {
        // Returns the Id of the first checked VO in list order; since Id equals index it also
        // serves as the position.
        for (CommonShareImgInfoVO vo : mShareImagesInfoList) {
            if (1 == vo.isCheck) {
                return vo.Id;
            }
        }

        // -1 matches no index, so every item then gets isShowCode 0 and mShareImage keeps its
        // value.
        return -1;
    }

    /**
     * 显示
     */
    private void getShowImageTipsItem() {
        int posiition = getShowImageTipsItemId();
        for (int i = 0; i < mShareImagesInfoList.size(); i++) {
            CommonShareImgInfoVO item = mShareImagesInfoList.get(i);
            // Only the item at the returned position shows the code, and its URL becomes the share
            // image.
            if (posiition == i) {
                item.isShowCode = 1;
                mShareImage = item.imageUrl;
            } else {
                item.isShowCode = 0;
            }
        }
    }

    private void showSelectShareTypeDialog() {
        // The mode and tip passed back are not used; any selection just refetches the share data.
        new SelectShareTypeDialog(mContext).setOnClickButtonListener(new SelectShareTypeDialog.OnClickButtonListener() {
            @Override
            public void onSelectShareMode(String mode, String text_tips) {
                //重新更新文案及图片
                getShareData();
            }
        }).show();
    }

    private void share(String platformName, String toastCotent) {
        // With a non-empty share_temp, the placeholder in it is replaced by the current image URL;
        // otherwise the bare image URL is shared.
        String shareImage = mShareImage;
        if (!TextUtils.isEmpty(mShareInfo.share_temp)) {
            shareImage = mShareInfo.share_temp.replace("ZJDGPICCODE", mShareImage);
        }
        //复制购物贴片
        String paste_content = et_share_content.getText().toString();
        // The edited text goes to the clipboard before the platform opens; empty text copies
        // nothing and shows no toast.
        copyText(paste_content, toastCotent);
        //分享
        Platform plat = ShareSDK.getPlatform(platformName);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageUrl(shareImage);
        sp.setTitle(mShareInfo.share_tips);
        sp.setText(paste_content);
        // QZone gets a title link plus site name and site URL, QQ only the title link, Wechat a
        // webpage share on share_url, and WechatMoments an image-only share.
        if (QZone.NAME.equals(platformName)) {//QQ空间

            sp.setTitleUrl(mShareInfo.share_url); // 标题的超链接
            sp.setSite(mContext.getString(R.string.app_name));
            sp.setSiteUrl("http://www.share-site.example/");
        } else if (QQ.NAME.equals(platformName)) {//qq分享
            sp.setTitleUrl(mShareInfo.share_url); // 标题的超链接
        } else if (Wechat.NAME.equals(platformName)) {//微信好友
            sp.setUrl(mShareInfo.share_url);
            sp.setShareType(Platform.SHARE_WEBPAGE);
        } else if (WechatMoments.NAME.equals(platformName)) {//微信朋友圈
            sp.setShareType(Platform.SHARE_IMAGE);
        }
        // Results come back to onComplete, onError or onCancel below.
        plat.setPlatformActionListener(this);
        // 执行图文分享
        plat.share(sp);
    }

    /**
     * 分享小程序
     */
    public void shareWxMiniProgram() {
        // Uses other ShareInfo fields than share: XCXID as the user name, ItemUrl as both path and
        // URL, Info as title and text, and PictUrl as cover; nothing is copied to the clipboard
        // here.
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setWxUserName(mShareInfo.XCXID); //小程序原始id
        //小程序页面路径
        sp.setWxPath(mShareInfo.ItemUrl);
        sp.setTitle(mShareInfo.Info); // 标题
        sp.setText(mShareInfo.Info);//描述
        sp.setImageUrl(mShareInfo.PictUrl);// 封面图的网络路径
        sp.setUrl(mShareInfo.ItemUrl);
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
        // Only debug builds request a share ticket and set mini-program type 2; other builds keep
        // the library defaults.
        if (AppConfig.isDebug) {
            sp.setWxWithShareTicket(true);
            sp.setWxMiniProgramType(2);
        }
        plat.setPlatformActionListener(this); // 设置分享事件回调
        // 执行分享
        plat.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // The success toast is skipped for Wechat and WechatMoments, compared by platform name;
        // the screen closes in every case.
        if (!("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName()))) {
            ToastUtil.showToast(mContext, R.string.share_success);
        }
        finish();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The screen stays open on failure so the user can pick another platform, whereas a cancel
        // closes it.
        ToastUtil.showToast(mContext, R.string.share_failed);//分享失败
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtil.showToast(mContext, R.string.share_cancel);//取消分享
        finish();
    }

    private void showOnlyShareContentDialog() {
        // Dialog whose two buttons launch another app by package and launcher activity name
        // through AppUtil.openApp.
        final CommonShareDialog commonShareDialog = new CommonShareDialog(mContext);
        commonShareDialog.show();
        commonShareDialog.setOnClickButtonListener(new CommonShareDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                AppUtil.openApp(CommonShareActivity.this, "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            }

            @Override
            public void onClickButtonRight() {
                AppUtil.openApp(CommonShareActivity.this, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            }
        });
    }

    /*
     * 复制手机内容
     */
    private void copyText(String text, String toastText) {
        // Empty text copies nothing and also suppresses the toast even when toastText is set.
        if (!TextUtils.isEmpty(text)) {
            // Above Honeycomb the ClipData clipboard is used; older versions fall back to the text
            // clipboard class.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy", text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(text);
            }
            if (!TextUtils.isEmpty(toastText)) {
                ToastUtil.showBigText(mContext, toastText);
            }
        }
    }

    /**
     * Opens the URL, decodes the stream into a Bitmap and closes the buffered stream, which also
     * closes the underlying one; undecodable data yields null, which makes saveBitmap throw and
     * the task count it as a failure.
     */
    private Bitmap getUrlToBitmap(String url) throws IOException {
        InputStream is = new URL(url).openConnection().getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            return BitmapFactory.decodeStream(bis);
        } finally {
            bis.close();
        }
    }

    private void saveBitmap(Bitmap bit) throws IOException {
        // mkdir creates only this last directory level.
        File ablumFlie = new File("/sdcard/shopmanagewebimage/");
        if (!ablumFlie.exists()) {
            ablumFlie.mkdir();
        }
        // The name uses the current millisecond time plus a fixed suffix, so two saves in the same
        // millisecond share a name.
        File file = new File("/sdcard/shopmanagewebimage/" + System.currentTimeMillis() + "good_image.png");
        if (file.exists()) {
            file.delete();
        }//如果该文件存在，就删掉吧
        FileOutputStream fos = null;
        fos = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        // Asks the media scanner to index the new file so it shows up in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(file)));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK on request 1006 starts saving; a denied or cancelled permission check
        // does nothing.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1006) {//批量下载图片
                // The string parameter is not read by doInBackground.
                new DownloadImagesTask().execute("");
            }
        }
    }

    /**
     * 下载图片任务
     */
    private class DownloadImagesTask extends AsyncTask<String, Integer, Integer> {
        /**
         * A new task is created per save, so the count starts at zero each time.
         */
        private int mSavedImageCount = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLD();
            // Clearing here stops a second save from re-queuing the URLs of the first one.
            mDownloadImageList.clear();
        }

        @Override
        protected Integer doInBackground(String... params) {
            //获取选中的要下载的图片
            Bitmap mBitmap;
            for (int i = 0; i < mShareImagesInfoList.size(); i++) {
                CommonShareImgInfoVO item = mShareImagesInfoList.get(i);
                // Checked items are queued in list order; the code item is replaced by share_temp
                // with mShareImage, so with items 0 and 1 checked, item 0 the code image and
                // share_temp set, the queue is the filled share_temp then item 1's URL.
                if (1 == item.isCheck) {
                    if (1 == item.isShowCode && !TextUtils.isEmpty(mShareInfo.share_temp)) {
                        mDownloadImageList.add(mShareInfo.share_temp.replace("ZJDGPICCODE", mShareImage));
                    } else {
                        mDownloadImageList.add(item.imageUrl);
                    }
                }
            }
            for (int i = 0; i < mDownloadImageList.size(); i++) {
                String url = mDownloadImageList.get(i);
                // Each URL is fetched and saved in turn; a failure is logged and skipped without
                // incrementing the count, so the rest are still tried.
                try {
                    mBitmap = getUrlToBitmap(url);
                    saveBitmap(mBitmap);
                    mSavedImageCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return mSavedImageCount;
        }

        /**
         * No progress is published, so this stays empty.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer result) {
            dismissLD();
            // Compares queued with saved: three queued and two saved shows the partial-failure
            // message.
            if (mDownloadImageList.size() == result) {
                ToastUtil.showBigText(mContext, "批量存图成功");
            } else {
                ToastUtil.showBigText(mContext, "部分图片保存失败");
            }
        }
    }

    private void getShareData() {
        // The nonce is one digit, 0 to 9.
        String nonce = String.valueOf(random.nextInt(10));
        Date myDate = new Date();
        String b_timestamp = sdfYear.format(myDate);
        //排序
        List<String> sortlist = new ArrayList<>();
        sortlist.add("b_app_id");
        sortlist.add("b_token_id");
        sortlist.add("b_timestamp");
        sortlist.add("b_nonce");
        sortlist.add("b_version");
        sortlist.add("b_device_id");
        sortlist.add("b_app_key");
        sortlist.add("pro_arr_json");
        sortlist.add("share_url");
        // The signature string follows whatever order SortUtil.listSort returns for these names.
        List<String> sort_list = SortUtil.listSort(sortlist);
        String current_token_id = SharePre.getInstance(mContext).getValue("token_id", "");
        StringBuilder sb_orignial = new StringBuilder();
        // Each name is written as name, underscore, value and an ampersand; the token is read once
        // and reused below for the body.
        for (String value : sort_list) {
            if (value.equals("b_app_id")) {
                sb_orignial.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                sb_orignial.append("b_token_id_" + current_token_id + "&");
            } else if (value.equals("b_timestamp")) {
                sb_orignial.append("b_timestamp_" + b_timestamp + "&");
            } else if (value.equals("b_nonce")) {
                sb_orignial.append("b_nonce_" + nonce + "&");
            } else if (value.equals("b_version")) {
                sb_orignial.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (value.equals("b_device_id")) {
                sb_orignial.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (value.equals("b_app_key")) {
                sb_orignial.append("b_app_key_YOUR_APP_KEY&");
            } else if (value.equals("pro_arr_json")) {
                sb_orignial.append("pro_arr_json_" + (mShareInfo.in_pro_arr_json) + "&");
            } else if (value.equals("share_url")) {
                sb_orignial.append("share_url_" + (mShareInfo.in_share_url) + "&");
            }
        }
        String b_sign_origial = sb_orignial.toString();
        // Drops the trailing ampersand, so "a_1&b_2&" becomes "a_1&b_2".
        b_sign_origial = sb_orignial.substring(0, b_sign_origial.length() - 1);
        //参数
        RequestParams requestParams = new RequestParams("UTF-8");
        // Only token, timestamp, nonce, signature and the two share fields are sent; app id,
        // version, device id and app key go only into the signed string.
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", b_timestamp);
        requestParams.addBodyParameter("b_nonce", nonce);
        // The server-side check depends on the same timestamp and nonce being sent as were signed
        // here.
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(b_sign_origial));
        requestParams.addBodyParameter("pro_arr_json", mShareInfo.in_pro_arr_json);
        requestParams.addBodyParameter("share_url", mShareInfo.in_share_url);
        HttpCollectXutilsClientUtils.getShareData(
                mContext,
                requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showLD();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissLD();
                        try {
                            Response response = JSON.parseObject(responseInfo.result, Response.class);
                            // Code 0 replaces mShareInfo and reruns initData, resetting the
                            // selection to the first image and rebuilding the text; other codes
                            // keep the current data.
                            if (response.code == 0) {
                                mShareInfo = JSON.parseObject(response.data, ShareInfo.class);
                                initData();
                            }
                            // A returned token is stored whatever the code, so later requests sign
                            // with it.
                            if (!TextUtils.isEmpty(response.token_id)) {
                                SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed request only hides the loading view; the current share data
                        // stays.
                        dismissLD();
                    }
                });
    }

}
