/*
 * Shows a centred dialog with one editable text field, a close icon and two buttons, and reports
 * the user's choice through OnClickButtonListener. The left button returns the trimmed text; the
 * right button and the close icon only report cancellation. All three dismiss the dialog only when
 * a listener has been set; without one, taps on them do nothing. isBackAvailable decides whether
 * the back key closes the dialog, while closing on an outside touch is fixed at construction.
 */
package cn.cylelia.manager.letao_module.member.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * Callers usually prefill the field with setContent and set labels with the chainable setters,
 * then call show.
 */
public class LetaoEditRemarkDialog extends Dialog {


    /**
     * 按钮监听回调接口
     */
    public interface OnClickButtonListener {
        /**
         * Receives the trimmed field text, which may be empty because nothing is validated before
         * the call.
         */
        void onClickButtonLeft(String str);

        void onClickButtonRight();
    }

    /**
     * 回调监听
     */
    private OnClickButtonListener mOnClickButtonListener;

    /**
     * 关闭按钮
     */
    private ImageView iv_close;
    /**
     * 内容
     */
    private EditText et_content;
    /**
     * 左按钮
     */
    private TextView tv_btnLeft;
    /**
     * 右按钮
     */
    private TextView tv_btnRight;

    /**
     * 是否点击外部和返回键消失
     */
    private boolean isBackAvailable = true;
    private Context mContext;


    /**
     * 点击区域外和返回键消失
     *
     * @param context
     * @param theme   对话框样式
     */
    public LetaoEditRemarkDialog(Context context, int theme) {
        // Uses the given theme and keeps both outside-touch and back-key cancelling enabled.
        this(context, theme, true);
    }

    /**
     * @param isCancel 是否点击外部或返回时消失
     */
    public LetaoEditRemarkDialog(Context context, boolean isCancel) {
        // Constructors without a theme argument fall back to the common_dialog style.
        super(context, R.style.common_dialog);
        mContext = context;
        this.isBackAvailable = isCancel;
        // Only applied once here; changing isBackAvailable later through setBackAvailable does not
        // update outside-touch behaviour.
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);// 设置显示居中
    }

    /**
     * 点击区域外和返回键消失
     */
    public LetaoEditRemarkDialog(Context context) {
        // Equivalent to passing true, with the default common_dialog style.
        this(context, true);
    }


    /**
     * @param isCancel 是否点击外部或返回时消失
     */
    public LetaoEditRemarkDialog(Context context, int theme, boolean isCancel) {
        super(context, theme);
        mContext = context;
        this.isBackAvailable = isCancel;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);// 设置显示居中
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_letao_edit_remark);
        iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);
        et_content = (EditText) findViewById(R.id.dialogCommon_et_content);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        addListener();
    }

    /**
     * 添加监听
     */
    private void addListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    // The dialog is dismissed before the callback runs, so the callback may safely
                    // show another dialog without this one still on top.
                    dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });
        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    // The keyboard is hidden first, while the dialog's window still owns the
                    // focused field and its window token.
                    hideSoftInputFromWindow();
                    String content = et_content.getText().toString().trim();
                    dismiss();
                    mOnClickButtonListener.onClickButtonLeft(content);
                }
            }
        });
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });
    }

    /**
     * 设置内容
     *
     * @param content
     * @return
     */
    public LetaoEditRemarkDialog setContent(String content) {
        // String concatenation turns a null argument into the literal text "null".
        et_content.setText("" + content);
        return this;
    }


    /**
     * 设置按钮文本
     *
     * @param leftText  左按钮文本
     * @param rightText 右按钮文本
     * @return
     */
    public LetaoEditRemarkDialog setButtonText(String leftText, String rightText) {
        // As with setContent, a null label shows as "null".
        tv_btnLeft.setText("" + leftText);
        tv_btnRight.setText("" + rightText);
        return this;
    }

    /**
     * 设置按钮文本颜色
     *
     * @param leftTextColor  左按钮文本颜色
     * @param rightTextColor 右按钮文本颜色
     * @return
     */
    public LetaoEditRemarkDialog setButtonTextColor(int leftTextColor, int rightTextColor) {
        tv_btnLeft.setTextColor(leftTextColor);
        tv_btnRight.setTextColor(rightTextColor);
        return this;
    }

    /**
     * 设置按钮文本
     *
     * @param leftTextResId  左按钮文本resId
     * @param rightTextResId 右按钮文本resId
     * @return
     */
    public LetaoEditRemarkDialog setButtonText(int leftTextResId, int rightTextResId) {
        // This overload takes string resource ids, so the arguments must be valid ids or setText
        // will throw.
        tv_btnLeft.setText(leftTextResId);
        tv_btnRight.setText(rightTextResId);
        return this;
    }

    /**
     * 设置是否返回时消失
     *
     * @param isBackAvailable
     * @return
     */
    public LetaoEditRemarkDialog setBackAvailable(boolean isBackAvailable) {
        // Only read by onKeyDown; it does not change closing on an outside touch.
        this.isBackAvailable = isBackAvailable;
        return this;
    }

    public LetaoEditRemarkDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When isBackAvailable is false, back is consumed here. When it is true, back goes through
        // the default handling. Other keys go through the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackAvailable)
                return super.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //隐藏软件盘
    protected void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        // Does nothing when no view in the dialog has focus or the focused view is not attached to
        // a window.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
