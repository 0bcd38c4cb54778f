/*
 * Lets the user type an express number by hand as an alternative to scanning. A non-empty trimmed
 * entry is passed to PackageStorageActivity as the "express_number" extra; the change button
 * switches to ScanCodeActivity. Both paths finish this screen, so back does not return to it.
 */
package cn.cylelia.manager.module.couriermanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * 手动输入快递单号界面
 * 
 */
public class InputCodeActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_code_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_code);
		init();
	}

	private void init() {
		View titlbar_bg = findViewById(R.id.titlbar_bg);
		titlbar_bg.setBackgroundResource(R.color.black);
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		titleTV.setText(R.string.scan_code_title);
		findViewById(R.id.iv_code_change).setOnClickListener(this);
		findViewById(R.id.iv_code_confirm).setOnClickListener(this);
		et_code_content = (EditText) findViewById(R.id.et_code_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			// Hides the keyboard before finishing so it does not stay open over the previous
			// screen.
			hideSoftInputFromWindow();
			finish();
			break;
		case R.id.iv_code_change:
			startActivity(new Intent(mContext, ScanCodeActivity.class));
			finish();
			overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_right);
			break;

		case R.id.iv_code_confirm:
			String code = et_code_content.getText().toString().trim();
			// A blank or whitespace-only entry only shows a toast, and the screen stays open.
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showText(mContext, "请输入有效编号");
				return;
			}
			Intent intent = new Intent(mContext, PackageStorageActivity.class);
			intent.putExtra("express_number", code);
			startActivity(intent);
			finish();
			break;
		}
	}

}
