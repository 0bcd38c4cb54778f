/*
 * Downloads a PDF from the URL passed in the Intent, writes it to a fixed file on external storage
 * and shows it in a WebView through a pdf.js viewer bundled in the app assets. A LoadingView
 * reports progress: loading on start, failed on HTTP failure, an empty body or a write error, and
 * success once the file is written. Its reload callback repeats the download.
 */
package cn.cylelia.manager.getcash.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.LoadingView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;

/**
 * PDF协议
 */
public class PdfActivity extends BaseActivity implements LoadingView.LoadingCallback ,View.OnClickListener{

    private WebView webView;
    private LoadingView mLoadingView;
    private String mPdfUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        String mUrl = getIntent().getStringExtra("url");
        // Without a URL there is nothing to show, so the activity closes and returns before init,
        // leaving webView and mLoadingView unset.
        if (TextUtils.isEmpty(mUrl)){
            finish();
            return;
        }

        mPdfUrl = mUrl;

        init();
    }

    /**
     * 初始化
     */
    private void init(){
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("查看协议");

        webView = (WebView) findViewById(R.id.web_view_pdf);

        WebSettings settings = webView.getSettings();
        // File access lets the WebView open the asset viewer page and read the saved PDF from its
        // file path.
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);   //设定文件内容中的JavaScript可以访问到其他的URL的内容
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);							 //设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true); //设置显示缩放按钮
        settings.setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        mLoadingView = (LoadingView) findViewById(R.id.loadingView_common);
        mLoadingView.setLoadCallback(this);

        // Started last so mLoadingView is already bound when the request's onStart fires.
        downLoadPdf(mPdfUrl);
    }

    /**
     * 文件下载
     * @param url  文件的路径
     */
    private void downLoadPdf(String url){
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        httpClient.get(mContext, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // An empty body is treated the same as a failed download.
                if (bytes.length > 0){
                    try{
                        saveBytes(bytes);
                    }catch (Exception e){
                        // Covers directory, delete and write errors thrown by saveBytes.
                        mLoadingView.loadFailedsetContent();
                    }
                }else{
                    mLoadingView.loadFailedsetContent();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                mLoadingView.loadFailedsetContent();
            }
        });
    }

    /**
     * 保存文件并显示
     * @param bcontent  字节流内容
     * @throws Exception 异常
     */
    private void saveBytes(byte[] bcontent) throws Exception {
        File file = new File("/sdcard/shoppdf/");
        if (!file.exists()) {
            // mkdir creates only the shoppdf directory itself, not any missing parents.
            file.mkdir();
        }
        File saveFile = new File("/sdcard/shoppdf/tiXianXieYi.pdf");
        // Each download replaces the previous copy at the same fixed path, so only one PDF is
        // kept.
        if (saveFile.exists()){
            saveFile.delete();
        }

        FileOutputStream fos = new FileOutputStream(saveFile);
        try {
            fos.write(bcontent, 0, bcontent.length);

            fos.flush();
        } finally {
            // Closing in finally releases the stream even if write throws; the exception still
            // reaches the caller.
            fos.close();
        }

        // Marked successful once the write finishes, before the viewer page loads.
        mLoadingView.loadSuccess();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // saveFile.toString() is the absolute path /sdcard/shoppdf/tiXianXieYi.pdf, passed as
            // the viewer's file query parameter; below KitKat nothing is loaded.
            webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + saveFile.toString());
        }
    }

    @Override
    public void onClickReload() {
        // Called from the LoadingView's reload action; downloads again from the same stored URL.
        downLoadPdf(mPdfUrl);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.titlebarCommon_iv_btnLeft){
            finish();
        }
    }
}
