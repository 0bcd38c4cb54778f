/*
 * Displays the page whose address comes in the "url" extra in a WebView, and shows the page's own
 * title in the title bar. init clears the cache, enables JavaScript, DOM storage and file access,
 * and attaches the chrome client, the web client and the download listener before loading. The
 * system back key and the title bar's left button follow the same rule: they step back through the
 * WebView history and close the activity only when no history is left.
 */
package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.LoadingView;

public class LetaoManageWebSiteActivity extends BaseActivity implements View.OnClickListener {

    private WebView wv_content;
    private TextView tv_title;
    private String mUrl;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        mUrl = getIntent().getStringExtra("url");
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        wv_content = (WebView) findViewById(R.id.website_wv);
        // Passing true also deletes disk-cached files, so each opening fetches the page again.
        wv_content.clearCache(true);
        // Lets a page's viewport meta tag set the layout width instead of the screen width.
        wv_content.getSettings().setUseWideViewPort(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.getSettings().setAllowFileAccess(true);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDefaultTextEncodingName("utf-8");
        wv_content.setWebChromeClient(new CustomWebChromeClient());
        wv_content.setWebViewClient(new CustomWebClient());
        wv_content.setDownloadListener(new CustomWebDownloadListener());
        wv_content.loadUrl(mUrl);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                // Mirrors onBackPressed so both back controls walk the page history first.
                if (wv_content.canGoBack()) {
                    wv_content.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (wv_content.canGoBack()) {
            wv_content.goBack();
        } else {
            finish();
        }
    }

    /**
     * Each override only calls the superclass, so page loading and SSL errors follow
     * WebViewClient's default handling.
     */
    public class CustomWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Runs for every page that reports a title, including pages reached by going back, so
            // the bar tracks the current page.
            tv_title.setText(title);
        }
    }

    /**
     * Because this listener is registered, links the WebView treats as downloads reach
     * onDownloadStart and are not saved by the WebView itself.
     */
    private class CustomWebDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to another app through ACTION_VIEW. If no app can handle the
            // URI, nothing opens and the page stays.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
