/*
 * Centered confirmation dialog with a title, a content line and one button; the setters fill the
 * texts and return this for chaining, and the button reports to an optional listener before
 * closing the dialog.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * @Description: 成功拼团 dialog
 */
public class GroupSuccessDialog extends Dialog implements View.OnClickListener {
    private boolean isBackAvailable = true;//是否可以点击返回键取消
    private Context mContext;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_btn;

    private OnClickButtonListener mOnClickButtonListener;

    public interface OnClickButtonListener {
        void onClickBtn();
    }

    public GroupSuccessDialog(Context context) {
        this(context, true);
    }

    /**
     * In this class isBackAvailable only decides whether a tap outside cancels the dialog.
     */
    public GroupSuccessDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        this.setCanceledOnTouchOutside(isBackAvailable);
        // Views are looked up in the constructor, so the setters work right after construction.
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_group_success);

        tv_title = (TextView) findViewById(R.id.dialog_group_success_tv_title);
        tv_content = (TextView) findViewById(R.id.dialog_group_success_tv_content);
        tv_btn = (TextView) findViewById(R.id.dialog_group_success_tv_btn);

        tv_btn.setOnClickListener(this);
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public GroupSuccessDialog setTitle(String title) {
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // failing; setContent and setButtonText behave the same way.
        tv_title.setText("" + title);
        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     * @return
     */
    public GroupSuccessDialog setContent(String content) {
        tv_content.setText("" + content);
        return this;
    }

    /**
     * 设置按钮文字
     *
     * @param btn_text
     * @return
     */
    public GroupSuccessDialog setButtonText(String btn_text) {
        tv_btn.setText("" + btn_text);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_group_success_tv_btn) {
            if (mOnClickButtonListener != null) {
                mOnClickButtonListener.onClickBtn();
            }
            // The dialog closes on every button press, whether or not a listener is set.
            dismiss();
        }
    }

    public GroupSuccessDialog setOnClickButtonListener
            (OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }
}
