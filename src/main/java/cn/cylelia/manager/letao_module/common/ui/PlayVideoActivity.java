/*
 * Plays a video by loading the intent's "url" in a WebView with JavaScript and DOM storage on and
 * cross-origin access from file URLs off. The back button in the title bar closes the screen.
 * onDestroy detaches both clients and destroys the view.
 */
package cn.cylelia.manager.letao_module.common.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PlayVideoActivity extends BaseActivity implements View.OnClickListener{
	
	private WebView wv_content;
	private String mVideoUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video);
		mVideoUrl = getIntent().getStringExtra("url");
		// No URL means nothing to play, so the screen closes at once.
		if(TextUtils.isEmpty(mVideoUrl)){
			finish();
			return;
		}
		init();
	}
	
	private void init() { 
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tv_title.setText("播放视频");
		wv_content = (WebView) findViewById(R.id.wv_content);
        //清除缓存
		wv_content.clearCache(true);
		WebSettings mWebSettings = wv_content.getSettings();
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setAllowFileAccess(true); // 设置允许访问文件数据
		mWebSettings.setAllowFileAccessFromFileURLs(false);
		mWebSettings.setAllowUniversalAccessFromFileURLs(false);
		mWebSettings.setJavaScriptEnabled(true);  
        mWebSettings.setDefaultTextEncodingName("utf-8"); 
        wv_content.setWebChromeClient(new CustomWebChromeClient());  
        wv_content.setWebViewClient(new CustomWebClient()); 
        
        wv_content.loadUrl(mVideoUrl);
	} 
	
	/**
	 * Each override only calls super, so page loading keeps the default behaviour.
	 */
	public class CustomWebClient extends  WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}
	
	/**
	 * Only forwards the received title to super; the title bar keeps its fixed text.
	 */
	public class CustomWebChromeClient extends  WebChromeClient{
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate may finish before the web view is set up
		if (wv_content != null) {
			// Clients are detached before destroy so that late callbacks do not reach a finished
			// activity.
			wv_content.setWebChromeClient(null);  
			wv_content.setWebViewClient(null);  
			wv_content.destroy();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		}
	}

}
