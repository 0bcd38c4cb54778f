/*
 * Shows two web pages of promotion orders in one web view, switched by two title-bar tabs. The
 * left URL from the intent is used first as mUrl, and the activity closes before setting a layout
 * if that URL is missing. Each tab click marks its own tab selected, calls WebUtil.setCookie for
 * that tab's URL and then loads it into the inherited wv_content.
 */
package cn.cylelia.manager.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseWebActivity;
import cn.cylelia.manager.utils.WebUtil;

/**
 * Description:我的小店-推广效果-商品
 */
public class MyStorePromotionResultGODActivity extends BaseWebActivity
		implements View.OnClickListener {

	private TextView tv_centerMenu_left, tv_centerMenu_right;
	private String mLeftUrl, mRightUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mLeftUrl = intent.getStringExtra("order_left_url");
		// The right tab URL comes from the "order_left_right" extra and is not checked for empty.
		mRightUrl = intent.getStringExtra("order_left_right");
		mUrl = mLeftUrl;
		if (TextUtils.isEmpty(mUrl)) {
			this.finish();
			return;
		}
		setContentView(R.layout.activity_my_store_promotion_result_goods_order_detail);
		init();
	}

	private void init() {
		tv_centerMenu_left = (TextView) findViewById(R.id.titlebarCommon_tv_centerMenu_left);
		tv_centerMenu_right = (TextView) findViewById(R.id.titlebarCommon_tv_centerMenu_right);
		tv_centerMenu_left.setOnClickListener(this);
		tv_centerMenu_right.setOnClickListener(this);
		tv_centerMenu_left.setText("小店推广订单");
		tv_centerMenu_right.setText("合伙人推广订单");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			this.finish();
			break;
		case R.id.titlebarCommon_tv_centerMenu_left:
			tv_centerMenu_left.setSelected(true);
			tv_centerMenu_right.setSelected(false);
			// The cookie step runs before loadUrl so the page is requested after it.
			WebUtil.setCookie(mContext, mLeftUrl);
			wv_content.loadUrl(mLeftUrl);
			break;
		case R.id.titlebarCommon_tv_centerMenu_right:
			tv_centerMenu_left.setSelected(false);
			tv_centerMenu_right.setSelected(true);
			WebUtil.setCookie(mContext, mRightUrl);
			wv_content.loadUrl(mRightUrl);
			break;
		default:
			break;
		}
	}

}
