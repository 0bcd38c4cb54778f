/*
 * Shows a centered dialog holding editable share text, with a close button and a to-wx button.
 * Callers fill it with setContent and register the chained OnClickButtonListener. The to-wx button
 * dismisses the dialog and hands control to that listener. Whether the back key closes the dialog
 * depends on isBackAvailable.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * @description 乐淘－－复制文案弹窗
 */
public class LetaoShareCopyContentDialog extends Dialog {
    private Context mContext;

    /**
     * Read by onKeyDown on every back press; the constructor also uses its initial value for
     * outside-touch cancel.
     */
    private boolean isBackAvailable = true;


    private OnClickButtonListener mOnClickButtonListener;

    private EditText et_content;
    private ImageView iv_close;
    private TextView tv_to_wx;


    public interface OnClickButtonListener {
        void onClickToWx();
    }

    public LetaoShareCopyContentDialog(Context context) {
        this(context, true);
    }

    /**
     * The two-argument forms use the common_dialog style; the theme forms let the caller choose
     * one.
     */
    public LetaoShareCopyContentDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public LetaoShareCopyContentDialog(Context context, int theme) {
        this(context, theme, true);
    }

    public LetaoShareCopyContentDialog(Context context, int theme, boolean isBackAvailable) {
        super(context, theme);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }


    private void loadLayout() {
        setContentView(R.layout.dialog_letao_copy_content);
        iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);
        et_content = (EditText) findViewById(R.id.et_common_share_content);
        tv_to_wx = (TextView) findViewById(R.id.tv_paste_to_wx);
        // Listeners are attached after the views are looked up because they reference iv_close and
        // tv_to_wx.
        addListener();
    }

    private void addListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_to_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the tap does nothing and the dialog stays open.
                if (mOnClickButtonListener != null) {
                    dismiss();
                    mOnClickButtonListener.onClickToWx();
                }
            }
        });
    }

    public LetaoShareCopyContentDialog setContent(String content) {
        // The field is editable, so the user can change the text after it is set.
        et_content.setText(content);
        return this;
    }

    /**
     * Changes only the back-key behavior; the outside-touch setting chosen in the constructor
     * stays as it was.
     */
    public LetaoShareCopyContentDialog setBackAvailable(boolean isBackAvailable) {
        this.isBackAvailable = isBackAvailable;
        return this;
    }

    public LetaoShareCopyContentDialog setOnClickButtonListener(OnClickButtonListener mOnClickButtonListener) {
        this.mOnClickButtonListener = mOnClickButtonListener;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When back is disabled this returns true, which consumes the key and keeps the dialog
            // open; otherwise the default handling runs and cancels the dialog.
            return !isBackAvailable || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


}
