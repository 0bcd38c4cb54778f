/*
 * Shows the web page named by the "url" intent extra in a WebView, copies each page title into the
 * title bar, and turns JavaScript alerts carrying the "ZJDGSHARE" marker into a share dialog. A
 * CustomWebClient shows the right-hand "新增" button only while the page URL contains
 * "taobao/store/tbMemberDetail". Tapping the button opens AddTaoBaoLXActivity with request code
 * 1001, and an OK result reloads the page. The back key and the title-bar back arrow step through
 * WebView history before they close the activity.
 */
package cn.cylelia.manager.module.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.ShareBean;
import cn.cylelia.manager.common.bean.ShareItem;
import cn.cylelia.manager.common.view.DialogForShare;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.module.activetask.ui.AddTaoBaoLXActivity;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.LogUtil;

public class BannerDetailActivity extends BaseActivity implements View.OnClickListener{
    
    private WebView wv_content;
    private String mUrl;
    private TextView tv_title;
    private TextView tv_btnRight;
    private ShareBean mShareBean;
    private LoadingView loadingView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        // Kept in a field so the loading view's reload callback can load the same address again.
        mUrl = getIntent().getStringExtra ("url");
        init();
    }
    
    private void init() {
        findViewById (R.id.titlebarCommon_iv_btnLeft).setOnClickListener (this);
        tv_title = (TextView)findViewById (R.id.titlebarCommon_tv_title);
        tv_btnRight = (TextView)findViewById (R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setOnClickListener (this);
        // Starts hidden; CustomWebClient switches it on or off for each URL it sees.
        tv_btnRight.setVisibility (View.GONE);
        tv_btnRight.setText ("新增");
        
        wv_content = (WebView)findViewById (R.id.website_wv);
        //清除 cache
        wv_content.clearCache (true);
        //使用宽视口
        wv_content.getSettings ().setUseWideViewPort (true);
        //启用DOM存储
        wv_content.getSettings ().setDomStorageEnabled (true);
        //允许访问文件
        wv_content.getSettings ().setAllowFileAccess (true);
        //设置js允许 
        wv_content.getSettings ().setJavaScriptEnabled (true);
        //设置默认编码
        wv_content.getSettings ().setDefaultTextEncodingName ("utf-8");
        //设置微信分享接口
        wv_content.setWebChromeClient (new CustomWebChromeClient());
        //设置自定义WebViewClient
        wv_content.setWebViewClient (new CustomWebClient());
        //加载url
        wv_content.loadUrl (mUrl);
        
        loadingView = (LoadingView)findViewById (R.id.common_loading);
        loadingView.setLoadCallback (new LoadingView.LoadingCallback () {
            @Override
            public void onClickReload () {
                // Reloads the starting address, not whatever page the user had navigated to.
                wv_content.loadUrl (mUrl);
            }
        });
    }

    @Override
    public void onClick (View v) {
        switch (v.getId ()) {
            case R.id.titlebarCommon_iv_btnLeft:
                if (wv_content.canGoBack ()) {
                    wv_content.goBack ();
                } else {
                    finish();
                }
                break;
            case R.id.titlebarCommon_tv_btnRight:
                Intent intent = new Intent(mContext,AddTaoBaoLXActivity.class);
                // 1001 must match the request code checked in onActivityResult, or the page never
                // reloads.
                startActivityForResult (intent,1001);
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed () {
        if (wv_content.canGoBack ()) {
            wv_content.goBack ();
        } else {
            finish();
        }
    }
    @Override
    protected void onActivityResult (int requestCode, int resultCode,
            Intent data) {
        if (RESULT_OK == resultCode && requestCode == 1001) {
            wv_content.reload ();
        }
    }
    
    /*
    * 分享
    *
    * */
    private void initShareData (ShareInfo info) {
        // One ShareItem is shared by the wechat, moments and qq targets. Weibo gets a copy, so
        // appending the URL to its content changes only the weibo text. For example, tips "Hi" and
        // url "u" give weibo content "Hiu", while the other three keep "Hi".
        ShareItem shareItem = new ShareItem();
        shareItem.title = info.share_content;
        shareItem.content = info.share_tips;
        
        mShareBean = new ShareBean();
        mShareBean.url = info.share_url;
        mShareBean.image = info.share_image;
        mShareBean.wechat = shareItem;
        mShareBean.moments = shareItem;
        mShareBean.qq = shareItem;
        mShareBean.weibo = shareItem.copy();
        mShareBean.weibo.content += mShareBean.url;  //微博分享附加分享地址
        
        // 分享
        share();
        
    }
    private void share() {
        // Guard for a call made before initShareData has built any share data.
        if (mShareBean == null) {
            LogUtil.d(TAG, "no share data exist");
            return;
        }
        
        new DialogForShare (mContext).setShareParams (mShareBean).show();
    }
    public class CustomWebClient extends WebViewClient {

        @Override
        public void onPageFinished (WebView view, String url) {
            LogUtil.e ("myapp", "onPageFinished="+url);
            // The same check is repeated in shouldOverrideUrlLoading. This one also covers loads
            // that never pass through that method, such as the initial loadUrl and history steps.
            if (url.contains ("taobao/store/tbMemberDetail")) {
                tv_btnRight.setVisibility (View.VISIBLE);
            } else {
                tv_btnRight.setVisibility (View.GONE);
            }
            super.onPageFinished (view, url);
        }

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon) {
            LogUtil.e ("myapp", "onPageStarted="+url);
            super.onPageStarted (view, url, favicon);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url) {
            LogUtil.e ("myapp", "shouldOverrideUrlLoading="+url);
            if (url.contains ("taobao/store/tbMemberDetail")) {
                tv_btnRight.setVisibility (View.VISIBLE);
            } else {
                tv_btnRight.setVisibility (View.GONE);
            }
            // Returning super's value leaves the WebView to load the URL itself; only the button
            // visibility is changed.
            return super.shouldOverrideUrlLoading (view, url);
        }
    }
    
    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert (WebView view, String url, String message,
                JsResult result) {
            if (message.contains ("ZJDGSHARE")) {
                try {
                    // The alert text has each "<br>" replaced by a newline, then is split on '$'.
                    // Field 0 is skipped, and fields 1 to 4 are the content, tips, image and share
                    // URL. For example, "ZJDGSHARE$A$B$C$D" gives msg "A" and shareUrl "D". With
                    // fewer than five fields the array lookup throws, and the catch block cancels
                    // the alert without sharing.
                    String[] ss = message.replaceAll ("<br>","\n").split ("\\$");
                    String msg = ss[1];
                    String tips = ss[2];
                    String imgUrl = ss[3];
                    String shareUrl = ss[4];
                    
                    ShareInfo info = new ShareInfo();
                    info.share_content = msg;
                    info.share_tips = tips;
                    info.share_image = imgUrl;
                    info.share_url = shareUrl;
                    info.paste_content = msg+tips;
                    
                    // 初始化分享数据， 并弹出分享对话框
                    initShareData (info);
                    
                    // Cancelling the alert and returning true tells the WebView it was handled, so
                    // no native alert dialog appears.
                    result.cancel ();
                    return true;
                } catch (Exception e) {
                    result.cancel ();
                }
                return true;
            }
            // Alerts without the marker get the default handling.
            return super.onJsAlert (view, url, message, result);
        }

        @Override
        public void onReceivedTitle (WebView view, String title) {
            super.onReceivedTitle (view, title);
            tv_title.setText (title);
        }
    }
    
    
}
