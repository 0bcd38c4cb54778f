/*
 * Displays a notice page in a WebView, using the address passed in the "url" extra. JavaScript,
 * DOM storage and file access are turned on before the page loads. Both attached clients only pass
 * each callback on to their parent class, so navigation, title updates and certificate errors all
 * keep the default WebView behaviour. The only control on the screen is the back button.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;

/**
 * @ClassName: LetaoNoticeDetailActivity
 * @Description:乐淘：公告详情页面
 */
public class LetaoNoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView wv_content;
    /**
     * Holds the notice address taken from the "url" extra, which is the only input the screen
     * uses.
     */
    private String mUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_notice_detail);
        mUrl = getIntent().getStringExtra("url");

        // Closes the screen when the extra is missing or empty. finish() does not leave onCreate,
        // so init() still runs afterwards.
        if(TextUtils.isEmpty(mUrl)){
            finish();
        }

        init();
    }

    private void init(){
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("公告详情");
        wv_content = (WebView)findViewById(R.id.wv_notice_detail);
        // Clearing the cache makes each notice load fresh from the network.
        wv_content.clearCache(true);
        WebSettings webSettings = wv_content.getSettings();
        webSettings.setDomStorageEnabled(true);//激活webview的H5本地存储功能
        webSettings.setAllowFileAccess(true);           //设置可以访问文件
        //js的功能
        webSettings.setJavaScriptEnabled(true);         //设置js的可用
        webSettings.setDefaultTextEncodingName("utf-8");//设置默认编码


        // Both clients are attached before loadUrl so that they receive the events of the first
        // load.
        wv_content.setWebChromeClient(new CustomWebChromeClient());//设置client
        wv_content.setWebViewClient(new CustomWebClient());//设置client
        wv_content.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
        }
    }

    // webview辅助用类,重写父类方法
    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Passes the page title on to the default handling only. The title bar keeps its fixed
            // text.
            super.onReceivedTitle(view, title);
        }
    }

    // webview辅助用类,重写父类方法
    public class CustomWebClient extends WebViewClient {

        //不重写使用系统默认操作
        //开始加载的时候会调用
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        //加载完成之后会调用
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        //自己处理该链接的加载--本例没有处理
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default result lets the WebView itself follow links that are tapped inside the
            // page.
            return super.shouldOverrideUrlLoading(view, url);
        }


        // 证书错误使用系统默认处理
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load, so a page with a certificate error does not
            // display.
            super.onReceivedSslError(view, handler, error);
        }
    }
}
