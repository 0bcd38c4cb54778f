/*
 * Hosts a web page under a common title bar and bridges the page's JavaScript to native features.
 * The page sends commands through alert(): onJsAlert parses them into save-image, share,
 * mini-program, local-activity, close and device-management actions. Several of these go through
 * mHandler and a permissions-check screen, and onActivityResult continues them. File inputs work
 * by storing the page's callback in mSingleFileCallback or mMultiFileCallback, launching a picker
 * or the camera, and answering that callback once in onActivityResult. Subclasses hook in through
 * the empty onBase... methods and shouldBaseOverrideUrlLoading.
 */
package cn.cylelia.manager.base;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.ShareBean;
import cn.cylelia.manager.common.bean.ShareItem;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpH5XutilsClientUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.DialogForShare;
import cn.cylelia.manager.common.view.PopAddPic;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarManageActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.PopAnimUtil;
import cn.cylelia.manager.utils.ShareUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.ToastUtil;
import cn.cylelia.manager.utils.WebUtil;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.apache.http.Header;

/**
 * web界面
 */
public class BaseWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Target file for a camera capture. getCamera creates it empty before the camera starts, and
     * the request code 293 branch reads it or deletes it.
     */
    private File mImageFile;

    /**
     * Must be set before setContentView runs, because setContentView sets its cookie and loads it
     * immediately.
     */
    protected String mUrl;
    private TextView tv_title;
    protected WebView wv_content;
    /**
     * Each callback is answered at most once and then set to null, so a later chooser starts with
     * no stale callback.
     */
    private ValueCallback<Uri> mSingleFileCallback; // 选择单张图片
    private ValueCallback<Uri[]> mMultiFileCallback; // 选择多张图片
    /**
     * Kept from onShowFileChooser so the album option in addPicture can build its intent from the
     * page's own chooser request.
     */
    private WebChromeClient.FileChooserParams mFileChooserParams;

    /**
     * These three values come from JS alerts and are read later by mHandler or onActivityResult,
     * carrying data across the posted message and the permissions screen.
     */
    private String mDownLoadImageUrl;
    private String mMiniProgramInfo;
    private String mBackRefresh;

    /**
     * Subclasses call this with a layout holding the common title bar and website_wv. All view
     * lookup, WebView setup and the first page load happen here, so wv_content is null before it
     * runs.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        findViewById(R.id.titlebarCommon_iv_btnLeft_close).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        wv_content = (WebView) findViewById(R.id.website_wv);
        // Clears cached resources, disk files included, each time the screen is built, so the page
        // is fetched again.
        wv_content.clearCache(true);
        WebSettings settings = wv_content.getSettings();
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);// 允许开启本地存储
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        wv_content.setWebChromeClient(new CustomWebChromeClient());
        wv_content.setWebViewClient(new CustomWebClient());
        if (Build.VERSION.SDK_INT >= 21) {
            wv_content.getSettings().setMixedContentMode(2);
        }
        // The cookie is set before loadUrl so that the first request already carries it.
        WebUtil.setCookie(mContext, mUrl);
        wv_content.loadUrl(mUrl);

    }

    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are skipped, so the title bar keeps its previous text while a page has
            // no title.
            if (!TextUtils.isEmpty(title))
                tv_title.setText(title);
        }

        /**
         * The page calls alert with a command instead of a message. Handled commands cancel the
         * JsResult and return true, so no dialog appears. Anything unrecognised, or any exception
         * such as a missing field or null scheme, falls through to the normal alert handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            try {

                if (message.contains("ZJDGSAVEIMAGE")) {//保存图片
                    String msgValue[] = message.split("\\$");
                    mDownLoadImageUrl = msgValue[1];
                    // The save is deferred to mHandler, which first opens the permissions screen.
                    // The download starts only when that screen returns RESULT_OK under request
                    // code 1108.
                    mHandler.sendEmptyMessage(1111);
                    result.cancel();
                    return true;
                } else if (message.contains("ZJDGSHARE")) {//分享
                    // <br> tags become newlines before the split. The fields are title, content,
                    // image and link in that order, e.g. 'ZJDGSHARE$T$C$I$U'. Fewer than five
                    // fields throws, and the alert is then shown normally.
                    String msgValue[] = message.replaceAll("<br>", "\n").split("\\$");
                    String title = msgValue[1];
                    String content = msgValue[2];
                    String image = msgValue[3];
                    String shareUrl = msgValue[4];
                    initShareData(title, content, shareUrl, image);
                    result.cancel();
                    return true;
                }


                Uri uri = Uri.parse(message);
                if (uri.getScheme().equals("Js")) {
                    String host = uri.getAuthority();
                    if (host.equals("miniprogram")) {
                        // The shareinfo value is JSON text; mHandler parses it into ShareInfo
                        // later.
                        mMiniProgramInfo = uri.getQueryParameter("shareinfo");
                        mHandler.sendEmptyMessage(1002);
                        result.cancel();
                        return true;
                    }else if (host.equals("saveimage")) {
                        mDownLoadImageUrl = uri.getQueryParameter("url");
                        mHandler.sendEmptyMessage(1111);
                        result.cancel();
                        return true;
                    } else if (host.equals("share")) {// 分享
                        String shareTitle = uri.getQueryParameter("share_title");
                        String shareContent = uri.getQueryParameter("share_content");
                        String shareImage = uri.getQueryParameter("share_image");
                        String shareUrl = uri.getQueryParameter("share_url");
                        initShareData(shareTitle, shareContent, shareUrl, shareImage);
                        result.cancel();
                        return true;
                    } else if (host.equals("locactivity")) {// 本地activity跳转，只认本应用服务器上的页面
                        // The intent parameter is a fully qualified class name, and Class.forName
                        // throws for an unknown name. The activity starts only when the current
                        // page's host equals the host of either app server base URL. Otherwise the
                        // command is still consumed without opening anything.
                        String intentString = uri.getQueryParameter("intent");
                        Class<?> objClass = Class.forName(intentString);
                        String pageHost = Uri.parse(url).getHost();
                        if (pageHost != null && (pageHost.equals(Uri.parse(HttpH5XutilsClientUtils.getAPPHOST()).getHost())
                                || pageHost.equals(Uri.parse(HttpClientUtils.getAPPHOST()).getHost()))) {
                            startActivity(new Intent(mContext, objClass));
                        }
                        result.cancel();
                        return true;
                    } else if (host.equals("back")) {// 关闭当前页面，并且是否需要页面刷新
                        // With refresh=1 the screen returns RESULT_OK to its caller. The close is
                        // posted 200 ms later through mHandler rather than done inside this
                        // callback.
                        result.cancel();
                        mBackRefresh = uri.getQueryParameter("refresh");
                        mHandler.sendEmptyMessageDelayed(1003, 200);
                        return true;
                    } else if (host.equals("YYCDeviceManagement")) {
                        // Opens the device management screen, then closes this one after the same
                        // 200 ms delay used by back.
                        startActivity(new Intent(mContext, LetaoShakeCarManageActivity.class));
                        result.cancel();
                        mHandler.sendEmptyMessageDelayed(1003, 200);
                        return true;
                    } else {
                        // Any other Js action goes to subclasses. When they return false, the
                        // WebView handles the alert in its default way.
                        return onBaseJsAlert(host, result);
                    }
                }
            } catch (Exception e) {
            }
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * Overloads for WebView versions that call openFileChooser with fewer arguments. Each one
         * fills in a default and forwards to the three-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "image/*");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback, acceptType, null);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mSingleFileCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 296);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A callback that is still pending is answered with null before the new one replaces
            // it, so the WebView is not left waiting on it.
            if (mMultiFileCallback != null) {
                mMultiFileCallback.onReceiveValue(null);
                mMultiFileCallback = null;
            }
            mMultiFileCallback = filePathCallback;
            mFileChooserParams = fileChooserParams;
            // Picking starts on the permissions screen under request 1106; onActivityResult then
            // shows the album/camera popup. Returning true tells the WebView that the app owns
            // this chooser.
            startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 4), 1106);
            return true;
        }

    }



    public class CustomWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // URLs with these prefixes skip both the subclass hook and the default handling, so
            // onBasePageFinished only sees other pages. The match is case-sensitive and has no
            // colon, so any URL starting with these letters is skipped.
            if (url.startsWith("intent")) {
                return;
            }
            if (url.startsWith("javacript")) {
                return;
            }
            if (url.startsWith("jdmobile")) {
                return;
            }
            if (url.startsWith("tbopen")) {
                return;
            }
            if (url.startsWith("pinduoduo")) {
                return;
            }
            onBasePageFinished(view,url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Same prefix list as in onPageFinished. Keep the two lists in step so that a skipped
            // start is never paired with a reported finish.
            if (url.startsWith("intent")) {
                return;
            }
            if (url.startsWith("javacript")) {
                return;
            }
            if (url.startsWith("jdmobile")) {
                return;
            }
            if (url.startsWith("tbopen")) {
                return;
            }
            if (url.startsWith("pinduoduo")) {
                return;
            }
            onBasePageStarted(view,url,favicon);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                       SslError sslError) {
            // Delegates to the default handling, so SSL errors are treated as the WebView normally
            // treats them.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                // weixin: links are handed to whichever installed app handles them. If
                // startActivity throws, the link is still consumed, so the WebView never tries to
                // load it.
                if (url.startsWith("weixin:")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }

            // 电话链接
            if (url.startsWith("tel:")) {
                try {
                    // The number is everything after 'tel:', e.g. 'tel:12345' gives '12345'. The
                    // link is consumed even if DialogUtil.callPhone throws.
                    String phoneNumber = url.substring(4);
                    DialogUtil.callPhone(mContext, phoneNumber, true);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }
            // These prefixes are consumed without opening anything.
            if (url.startsWith("jdmobile")) {
                return true;
            }
            if (url.startsWith("intent")) {
                return true;
            }
            if (url.startsWith("javacript")) {
                return true;
            }
            if (url.startsWith("tbopen")) {
                return true;
            }
            if (url.startsWith("pinduoduo")) {
                return true;
            }
            // The subclass hook is only notified and cannot stop the load, because the return
            // value always comes from the default handling.
            shouldBaseOverrideUrlLoading(webView,url);
            return super.shouldOverrideUrlLoading(webView, url);
        }

    }

    @Override
    public void onClick(View v) {
        // The left arrow steps back through the page history before leaving the screen; the close
        // button leaves at once. onBaseClick runs afterwards for every click, including these two.
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                if (wv_content.canGoBack())
                    wv_content.goBack();
                else
                    finish();
                break;
            case R.id.titlebarCommon_iv_btnLeft_close:
                finish();
                break;
            default:
                break;
        }
        onBaseClick(v.getId());
    }

    /**
     * Shows the album/camera popup for the multi-file path. It relies on mFileChooserParams having
     * been set by onShowFileChooser.
     */
    private void addPicture() {
        new PopAddPic(this).setOnPopListener(new PopAddPic.OnPopListener() {

            @Override
            public void onAddPicTwo() {//相册
                // Starts from the page's own chooser intent, narrowed to openable images. The
                // result comes back under 296, the same as the single-file picker.
                Intent intent = mFileChooserParams.createIntent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, 296);
                } catch (ActivityNotFoundException e) {
                    mMultiFileCallback = null;
                }
            }

            @Override
            public void onAddPicOne() {//拍照
                // The camera also goes through the permissions screen, under request 1107.
                // getCamera runs only when that screen returns RESULT_OK.
                startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 3), 1107);
            }

            @Override
            public void removeFileCallback() {
                // Called by the popup to cancel. It answers the pending page callback with null so
                // the file input is released.
                if (mMultiFileCallback != null) {
                    mMultiFileCallback.onReceiveValue(null);
                    mMultiFileCallback = null;
                }
            }

        });
        // Dims the background while the popup is shown.
        new PopAnimUtil(this).alphaBGIn();
    }

    private void getCamera() {
        // The file name comes from MyHashCodeFileNameGenerator applied to a random number from 0
        // to 999, then 'image', then the millisecond clock, e.g. '417image' followed by the clock
        // value. If the file cannot be created, a toast appears and the camera is not started.
        try {
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(new Random().nextInt(1000) + "image" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (Exception e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上通过FileProvider提供uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile));
        } else {
            // 指定用来保存照片的uri,需要在onActivityResult中获取用来加载缩略图
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
        }
        // The photo is written into mImageFile and handled under request code 293.
        startActivityForResult(intent, 293);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two stages are handled here. Codes 296 and 293 deliver a picked or captured image to the
        // waiting page callback. Codes 1106, 1107 and 1108 are returns from the permissions screen
        // and start the next step only on RESULT_OK. Every exception is swallowed.
        try {
            if (requestCode == 296) {
                // If no page callback is waiting there is nothing to deliver. This return leaves
                // the whole method, so onBaseActivityResult is not called for this result.
                if (null == mSingleFileCallback && null == mMultiFileCallback)
                    return;
                if (mSingleFileCallback != null) {
                    Uri result = null;
                    if (resultCode == RESULT_OK && data != null) {
                        try {
                            // The chosen image is turned into a file path, decoded, compressed by
                            // ImageUtil with a limit of 256, and inserted into the media store.
                            // The new content URI goes to the page; any failure sends null
                            // instead.
                            String pathImg = getAbsoluteImagePath(data.getData());
                            Bitmap reImg = ImageUtil.decodeFile(new File(pathImg));
                            reImg = ImageUtil.compressByQuality(reImg, 256);
                            String strUri = MediaStore.Images.Media.insertImage(getContentResolver(), reImg, null, null);
                            result = Uri.parse(strUri);
                        } catch (Exception e) {
                            result = null;
                        }
                    }
                    mSingleFileCallback.onReceiveValue(result);
                    mSingleFileCallback = null;
                } else if (mMultiFileCallback != null) {
                    Uri[] results = null;
                    // parseResult turns the picker's result into an array of URIs, or null when
                    // the pick was cancelled.
                    results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    mMultiFileCallback.onReceiveValue(results);
                    mMultiFileCallback = null;
                }
            } else if (requestCode == 293) {
                if (null == mSingleFileCallback && null == mMultiFileCallback)
                    return;
                if (resultCode == RESULT_OK && mImageFile != null && mImageFile.exists()) {
                    String filePath = mImageFile.getAbsolutePath();
                    Uri uri = Uri.fromFile(mImageFile);
                    //加载缩略图
                    if (mSingleFileCallback != null) {
                        mSingleFileCallback.onReceiveValue(Uri.parse(filePath));
                        mSingleFileCallback = null;
                    }
                    if (mMultiFileCallback != null) {
                        mMultiFileCallback.onReceiveValue(new Uri[]{uri});
                        mMultiFileCallback = null;
                    }
                } else {
                    // On cancel or failure, the placeholder file made in getCamera is deleted and
                    // every waiting callback gets null.
                    if (mImageFile != null) {
                        mImageFile.delete();
                    }
                    if (mSingleFileCallback != null) {
                        mSingleFileCallback.onReceiveValue(null);
                        mSingleFileCallback = null;
                    }
                    if (mMultiFileCallback != null) {
                        mMultiFileCallback.onReceiveValue(null);
                        mMultiFileCallback = null;
                    }
                }
            }
            // RESULT_OK from the permissions screen continues the flow: 1106 shows the picker
            // popup, 1107 opens the camera, and 1108 downloads the image queued by a save command.
            if (RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 1106:
                        addPicture();
                        break;
                    case 1107:
                        getCamera();
                        break;
                    case 1108:
                        if (!TextUtils.isEmpty(mDownLoadImageUrl))
                            downloadImage(mDownLoadImageUrl);
                        break;
                }
            } else {
                // A refused permission for picking answers the page with null. A refused save
                // (1108) needs no cleanup.
                switch (requestCode) {
                    case 1106:
                    case 1107:
                        if (mMultiFileCallback != null) {
                            mMultiFileCallback.onReceiveValue(null);
                            mMultiFileCallback = null;
                        }
                        break;
                }
            }
            // Subclasses see every result that gets this far, including the request codes handled
            // above.
            onBaseActivityResult(requestCode,resultCode,data);
        } catch (Exception e) {

        }
    }

    /**
     * Empty hooks for subclasses. Each is called once this class has done its own filtering or
     * handling of the same event.
     */
    protected void onBaseActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onBaseClick(int viewId) {
    }

    protected void onBasePageStarted(WebView view, String url, Bitmap favicon){

    }

    protected void shouldBaseOverrideUrlLoading(WebView view, String url){

    }

    protected void onBasePageFinished(WebView view, String url){

    }

    /**
     * Receives the authority of an unrecognised Js command. Return true after answering the
     * JsResult, or false to let the WebView show it as a normal alert.
     */
    protected boolean onBaseJsAlert(String authority,JsResult result){
        return false;
    }
    /**
     * 设置分享出去的信息，并弹窗
     *
     * @param title    标题
     * @param content  内容
     * @param shareUrl 分享的链接url
     * @param image    分享的图片
     */
    private void initShareData(String title, String content, String shareUrl, String image) {
        // One ShareItem object is shared by the wechat, moments and qq entries, so a change to it
        // affects all three.
        ShareItem item = new ShareItem();
        item.title = title;
        item.content = content;
        ShareBean shareBean = new ShareBean();
        shareBean.url = shareUrl;
        shareBean.image = image;
        shareBean.wechat = item;
        shareBean.moments = item;
        shareBean.qq = item;
        shareBean.weibo = item.copy();
        shareBean.weibo.content += shareBean.url;
        new DialogForShare(mContext).setShareParams(shareBean).show();
    }

    @Override
    public void onBackPressed() {
        // Same history-then-finish behaviour as the title bar's left arrow, but without calling
        // onBaseClick.
        if(wv_content.canGoBack())
            wv_content.goBack();
        else
            finish();
    }

    /**
     * Runs JS-requested actions outside the WebView callback, on the main thread's looper it was
     * created with. 1111 opens the permissions screen for saving an image (result 1108). 1002
     * parses mMiniProgramInfo as JSON and opens the mini program. 1003 closes the screen.
     * Exceptions such as bad JSON are swallowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1111:
                        startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 4), 1108);
                        break;
                    case 1002:
                        ShareUtil.openWxMiniProgram(JSON.parseObject(mMiniProgramInfo,ShareInfo.class));
                        break;
                    case 1003:
                        // Only refresh=1 reports RESULT_OK; any other value leaves the result
                        // unset.
                        if (!TextUtils.isEmpty(mBackRefresh) && "1".equals(mBackRefresh))
                            setResult(RESULT_OK);
                        finish();
                        break;

                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 下载图片
     */
    private void downloadImage(String imageUrl) {
        // Fetches the image bytes asynchronously. The loading indicator shown in onStart is
        // dismissed by saveBitmap on success and in each handled failure branch.
        new AsyncHttpClient().get(mContext, imageUrl, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // An empty body and bytes that do not decode to an image both end in the same
                // failure toast. A null bitmap is turned into an IOException so it shares the
                // catch.
                if (binaryData != null && binaryData.length > 0) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                        if (bitmap == null) {
                            throw new IOException("decode failed");
                        }
                        saveBitmap(bitmap);
                    } catch (IOException e) {
                        dismissLD();
                        ToastUtil.showText(mContext, "保存失败，请稍后重试");
                    }
                } else {
                    dismissLD();
                    ToastUtil.showText(mContext, "保存失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                dismissLD();
                ToastUtil.showText(mContext, "保存失败，请稍后重试");
            }
        });
    }

    private void saveBitmap(Bitmap bitmap) throws IOException {
        // Writes a full-quality PNG into a fixed folder on external storage, named by the
        // millisecond clock plus 'good_image.png'. mkdir creates only the last folder level.
        File dir = new File("/sdcard/shopmanagewebimage/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File("/sdcard/shopmanagewebimage/" + System.currentTimeMillis() + "good_image.png");
        if (file.exists()) {
            file.delete();
        }
        // The stream is closed in finally even if compress or flush throws. The IOException then
        // reaches downloadImage's catch.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        // Asks the media scanner to index the new file so it appears in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(file))); // 更新图库
        dismissLD();
        ToastUtil.showText(mContext, "保存成功");
    }

    protected String getAbsoluteImagePath(Uri contentUri) {
        // Looks up the DATA column of the given content URI to get a file path. It reads the first
        // row, so it expects the URI to name a single media-store image. managedQuery ties the
        // cursor to this activity's lifecycle.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
