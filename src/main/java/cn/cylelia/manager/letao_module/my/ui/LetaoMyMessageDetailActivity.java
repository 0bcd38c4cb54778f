/*
 * Shows one message handed over by the list screen: a title-bar label plus the message title, time
 * and body, all read from intent extras in onCreate before init wires the views.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;

/**
 * 乐淘我的消息详情界面
 */
public class LetaoMyMessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_btnRight;
    //传递Title
    private String mTitle;
    //传递内容Title
    private String mContentTitle;
    //传递内容Content
    private String mContent;
    //传递添加时间
    private String mAddTime;
    //标题
    private TextView tv_title;


    //内容标题
    private TextView tv_content_title;
    //时间
    private TextView tv_time;
    //内容
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_my_message_detail);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mContentTitle = intent.getStringExtra("item_title");
        mContent = intent.getStringExtra("item_content");
        mAddTime = intent.getStringExtra("item_time");

        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setVisibility(View.GONE);

        // A missing or empty "title" extra falls back to a default label.
        if (!TextUtils.isEmpty(mTitle))
            tv_title.setText(mTitle);
        else
            tv_title.setText("详情");
        tv_content_title = (TextView) findViewById(R.id.tv_letao_my_message_detail_title);
        tv_time = (TextView) findViewById(R.id.tv_letao_my_message_detail_time);
        tv_content = (TextView) findViewById(R.id.tv_letao_my_message_detail_content);

        // A null extra just leaves its text view empty; any exception here closes the screen
        // rather than showing a partial page.
        try {
            tv_content_title.setText(mContentTitle);
            tv_time.setText(mAddTime);
            tv_content.setText(mContent);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow is the only click this screen handles.
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            default:
                break;
        }
    }
}
