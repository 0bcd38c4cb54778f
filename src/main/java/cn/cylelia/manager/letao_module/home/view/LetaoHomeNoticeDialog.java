/*
 * Shows a centered notice dialog whose message is fixed at construction. The close icon only
 * dismisses it, while the submit button dismisses it and then calls the registered listener.
 * setOnClickButtonListener returns the dialog so it can be chained right after construction, and a
 * listener must be set before submit is tapped.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 提示弹窗
 */
public class LetaoHomeNoticeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private OnClickButtonListener mOnClickButtonListener;
    private boolean isBackAvailable = true;
    private String mContent;
    private TextView tv_title;


    /**
     * @param context
     * @param cancelable 是否能点击外部取消
     */
    public LetaoHomeNoticeDialog(Context context, boolean cancelable, String content) {
        super(context, R.style.common_activity_dialog);
        mContext = context;
        mContent = content;
        // In this class only touch-outside cancelling depends on cancelable; the close icon and
        // submit button always dismiss.
        isBackAvailable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
    }

    public LetaoHomeNoticeDialog(Context context, String content) {
        this(context, true, content);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_letao_home_notice);
        tv_title = (TextView) findViewById(R.id.tv_letao_home_notice_title);
        findViewById(R.id.tv_letao_home_notice_submit).setOnClickListener(this);
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);

        // A null or empty message makes the dialog dismiss itself during construction instead of
        // showing a blank title; otherwise the message goes into the title view.
        if (TextUtils.isEmpty(mContent)) {
            dismiss();
        } else {
            tv_title.setText(mContent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.tv_letao_home_notice_submit:
                // The dialog is dismissed before the listener is notified, so the callback runs
                // with the dialog already closing.
                dismiss();
                mOnClickButtonListener.onClickSubmit();
                break;
            default:
                break;
        }
    }


    public LetaoHomeNoticeDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    /**
     * 点击事件处理
     */
    public interface OnClickButtonListener {
        void onClickSubmit();
    }

}
