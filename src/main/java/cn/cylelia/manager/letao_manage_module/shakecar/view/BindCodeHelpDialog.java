/*
 * Shows a centered dialog holding a help image that ImageLoader loads from a URL. Tapping the
 * outer layout dismisses the dialog. Tapping the image first notifies the optional listener's
 * onScanClick and then dismisses. Touching outside the dialog also cancels it.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 绑定设备扫码帮助对话框
 */

public class BindCodeHelpDialog extends Dialog implements View.OnClickListener {

    private String mHelpUrl;
    private ImageView iv_scan_code_help;
    private OnClickButtonListener mOnClickButtonListener;


    public BindCodeHelpDialog(Context context, String helpUrl) {
        super(context, R.style.common_dialog);
        mHelpUrl = helpUrl;
        this.setCanceledOnTouchOutside(true);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        this.setContentView(R.layout.dialog_bind_code_help);
        this.findViewById(R.id.rela_shake_car_manage_scan_code_help).setOnClickListener(this);
        iv_scan_code_help = (ImageView) findViewById(R.id.iv_shake_car_manage_scan_code_help);
        iv_scan_code_help.setOnClickListener(this);

        // Constants.options supplies the shared display options, and the image loads
        // asynchronously after the dialog is built.
        ImageLoader.getInstance().displayImage(mHelpUrl, iv_scan_code_help, Constants.options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rela_shake_car_manage_scan_code_help: dismiss(); break;
            case R.id.iv_shake_car_manage_scan_code_help:{
                // The listener is optional; without one, a tap on the image just closes the
                // dialog.
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onScanClick();
                }
                dismiss();
            }break;
        }
    }

    /**
     * Returns the dialog itself, so this call can be chained right after the constructor.
     */
    public BindCodeHelpDialog setOnClickListener (OnClickButtonListener listener) {
        mOnClickButtonListener = listener;
        return this;
    }

    public interface OnClickButtonListener {
        void onScanClick();
    }
}
