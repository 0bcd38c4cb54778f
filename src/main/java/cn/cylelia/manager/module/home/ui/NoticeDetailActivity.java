/*
 * Shows one notice page from the "url" extra in a web view, closing at once if the extra is null
 * or empty. The cache is cleared and DOM storage, file access and JavaScript are enabled before
 * loading. The custom clients only pass each callback to the default handling, so the title bar
 * keeps its fixed text and links open inside this view.
 */
package cn.cylelia.manager.module.home.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;

/**
 * Description:公告详情
 * 
 */
public class NoticeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private String mUrl = "";
	private WebView wv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		// Read after setContentView; finish() and return skip init when the URL is missing.
		mUrl = this.getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(mUrl)) {
			this.finish();
			return;
		}
		init();
	}

	private void init() {
		this.findViewById(R.id.titlebarCommon_iv_btnLeft)
				.setOnClickListener(this);
		((TextView) this.findViewById(R.id.titlebarCommon_tv_title))
				.setText("公告详情");
		wv_content = (WebView) findViewById(R.id.wv_notice_detail);
		// Passing true also removes disk-cached files, so the notice is fetched fresh each time.
		wv_content.clearCache(true);
		// 支持HTML5的本地储存
		wv_content.getSettings().setDomStorageEnabled(true);
		// 允许访问文件
		wv_content.getSettings().setAllowFileAccess(true);
		// 设置是否允许执行JavaScript脚本
		wv_content.getSettings().setJavaScriptEnabled(true);
		// 设置缺省的编码 解决Webview乱码的问题
		wv_content.getSettings().setDefaultTextEncodingName("utf-8");
		wv_content.setWebChromeClient(new CustomWebChromeClient());
		wv_content.setWebViewClient(new CustomWebClient());
		wv_content.loadUrl(mUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			this.finish();
			break;
		default:
			break;
		}
	}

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
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// The default handler cancels the load on a certificate error.
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The default returns false, so the WebView follows the link itself.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	public class CustomWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, final String title) {
			// The page title is not used; the title bar keeps "公告详情".
			super.onReceivedTitle(view, title);
		}
	}

}
