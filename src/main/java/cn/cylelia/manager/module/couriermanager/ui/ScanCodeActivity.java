/*
 * Takes a code typed or scanned into the input box and, on confirm, either returns it to the
 * caller or opens package storage with it. The "fromtpe" extra, read once in onCreate, picks both
 * the mode and the title. The screen finishes after either path.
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
 * 扫码页：得到条码/二维码内容（由扫码枪或手动输入填入输入框）。
 * fromtpe == 1 时把内容以 "content" 返回给调用方（RESULT_OK）；否则按快递单号进入包裹入库。
 */
public class ScanCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_content;
    private int mFromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        // A missing extra gives 0, which selects the storage path; only 1 returns the code to the
        // caller.
        mFromType = getIntent().getIntExtra("fromtpe", 0);
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText(1 == mFromType ? "扫一扫" : "扫码入库");
        et_content = (EditText) findViewById(R.id.et_scan_code_content);
        findViewById(R.id.tv_scan_code_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_scan_code_confirm:
                // The input is trimmed, so input of only spaces is rejected as empty.
                String code = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showText(mContext, "请输入有效编号");
                    // Returns without finishing, so the user stays on the screen to type again.
                    return;
                }
                onScanResult(code);
                break;
        }
    }

    /** 得到扫码内容后 */
    private void onScanResult(String code) {
        if (1 == mFromType) {
            setResult(RESULT_OK, new Intent().putExtra("content", code));
        } else {
            // The code is passed as "express_number"; this screen finishes right after, so going
            // back from storage does not return here.
            startActivity(new Intent(mContext, PackageStorageActivity.class).putExtra("express_number", code));
        }
        finish();
    }
}
