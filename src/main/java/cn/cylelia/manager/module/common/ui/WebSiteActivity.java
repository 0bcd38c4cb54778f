/*
 * Opens the page given by the "url" extra in the base class's web view and finishes at once when
 * that extra is missing or empty. A title-bar "新增" button is shown only while the current URL
 * contains the tbMemberDetail path; it opens AddTaoBaoLXActivity with request code 1001, and a
 * RESULT_OK for that code reloads the page. Two specific JavaScript alert messages close the
 * activity after a short delay through the handler, and the loading view's reload callback loads
 * the starting URL again.
 */
package cn.cylelia.manager.module.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseWebActivity;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.module.activetask.ui.AddTaoBaoLXActivity;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

public class WebSiteActivity extends BaseWebActivity implements View.OnClickListener,LoadingView.LoadingCallback {
    private LoadingView loadingView;
    private TextView tv_btnRight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUrl is inherited; it is set before setContentView so an empty URL finishes without
        // building the layout.
        mUrl = getIntent().getStringExtra("url");
        if(TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_website_x5);
        init();
    }

    private void init() {
        tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setOnClickListener(this);
        // Starts hidden; the page callbacks below decide whether it shows.
        tv_btnRight.setVisibility(View.GONE);
        tv_btnRight.setText("新增");
        loadingView = (LoadingView) findViewById(R.id.common_loading);
        loadingView.setLoadCallback(this);
    }

    @Override
    protected void onBaseClick(int viewId) {
        if(viewId == R.id.titlebarCommon_tv_btnRight){
            startActivityForResult(new Intent(mContext, AddTaoBaoLXActivity.class),1001);
        }
    }

    @Override
    protected void onBasePageFinished(WebView view, String url) {
        // Checked on page finish and again in the URL-loading hook, so the button follows each
        // navigation: shown on a tbMemberDetail URL, hidden elsewhere.
        if(url.contains("taobao/store/tbMemberDetail")){
            tv_btnRight.setVisibility(View.VISIBLE);
        }else  {
           tv_btnRight.setVisibility(View.GONE);
        }
        super.onBasePageFinished(view, url);
    }

    @Override
    protected void shouldBaseOverrideUrlLoading(WebView view, String url) {
        if(url.contains("taobao/store/tbMemberDetail")){
            tv_btnRight.setVisibility(View.VISIBLE);
        }else {
            tv_btnRight.setVisibility(View.GONE);
        }
        super.shouldBaseOverrideUrlLoading(view, url);
    }

    /**
     * Message 1003 is the delayed close scheduled by onBaseJsAlert.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1003) {
                    finish();
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected boolean onBaseJsAlert(String message,JsResult result) {
        // Either bind result message closes the page; other alerts go to the base handling.
        if(message.equals("taobao_channel_bind_error") || message.equals("taobao_channel_bind_success")){
            // Cancelling the result dismisses the alert without showing it, and returning true
            // marks it as handled.
            result.cancel();
            // Closes after 200 ms instead of at once.
            mHandler.sendEmptyMessageDelayed(1003, 200);
            return true;
        }
        return super.onBaseJsAlert(message, result);
    }

    @Override
    protected void onBaseActivityResult(int requestCode, int resultCode, Intent data) {
        // The page reloads to show the entry added in AddTaoBaoLXActivity.
        if (RESULT_OK==resultCode){
            if (requestCode == 1001) {
                try {
                    wv_content.reload();
                } catch (Exception e) {
                }
            }
        }
        super.onBaseActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickReload() {
        // Reload from the loading view returns to the starting URL rather than the page currently
        // shown.
        wv_content.loadUrl(mUrl);
    }
}
