/*
 * Displays a centered modal with a title, a content text and two buttons, configured through
 * setters that each return the dialog so calls can be chained before show. Every constructor sets
 * the theme, applies the back-allowed flag to touch-outside cancelling, inflates the layout and
 * binds the four views, so any setter can be used right after construction. Either button
 * dismisses the dialog and then tells the registered listener which side was pressed. When back is
 * disallowed, onKeyDown consumes the back key.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class CommonDialog extends Dialog {

    /**
     * Decides in onKeyDown whether back is consumed; defaults to allowed.
     */
    private boolean isBackAvailable = true;

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_btnLeft;
    private TextView tv_btnRight;

    /**
     * Delegates with back allowed; the chain ends in the constructor that uses the common_dialog
     * style.
     */
    public CommonDialog(Context context) {
        this(context, true);
    }

    public CommonDialog(Context context, int theme) {
        this(context, theme, true);
    }

    public CommonDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);

        this.isBackAvailable = isBackAvailable;

        // Outside taps cancel only when back is allowed, so one flag governs both ways of leaving.
        setCanceledOnTouchOutside(isBackAvailable);

        // Must run before any setter, since the setters dereference the views bound here.
        loadLayout();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public CommonDialog(Context context, int theme, boolean isBackAvailable) {
        super(context, theme);

        this.isBackAvailable = isBackAvailable;

        setCanceledOnTouchOutside(isBackAvailable);

        loadLayout();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    private void loadLayout() {

        setContentView(R.layout.dialog_common);

        tv_title = (TextView) findViewById(R.id.dialogCommon_tv_title);
        tv_content = (TextView) findViewById(R.id.dialogCommon_tv_content);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        addListener();
    }

    private void addListener() {
        tv_btnLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing, not even dismiss; with one, the
                // dialog is dismissed before the callback runs.
                if (mOnClickButtonListener != null) {
                    dismiss();
                    mOnClickButtonListener.onClickButtonLeft();
                }
            }
        });

        tv_btnRight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });
    }

    public CommonDialog setTitle(String title) {
        tv_title.setText("" + title);
        // Visibility is only switched on for a non-empty title and never switched off here;
        // setTitleVisible can hide it.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonDialog setContent(String content) {
        tv_content.setText("" + content);
        return this;
    }

    public CommonDialog setContent(SpannableString string) {
        // Clearing first and then appending lets the spannable, with its styling, replace any
        // previous text.
        tv_content.setText("");
        tv_content.append(string);
        return this;
    }

    public CommonDialog setContent(int contentId) {
        // Takes a string resource id, not a literal number.
        tv_content.setText(contentId);
        return this;
    }

    public CommonDialog setContentSize(int contentSize) {
        // The value is interpreted in scaled pixels (sp).
        tv_content.setTextSize(contentSize);
        return this;
    }

    public CommonDialog setContentTextColor(int tcolor) {
        tv_content.setTextColor(tcolor);
        return this;
    }

    public CommonDialog setContentGravityLeft() {
        tv_content.setGravity(Gravity.LEFT);
        return this;
    }

    public CommonDialog setContentVisible(boolean flag) {
        tv_content.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonDialog setTitleVisible(boolean flag) {
        tv_title.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonDialog setButtonText(String nameLeft, String nameRight) {
        tv_btnLeft.setText("" + nameLeft);
        tv_btnRight.setText("" + nameRight);
        return this;
    }

    public CommonDialog setButtonTextColor(int lcolor, int rcolor) {
        tv_btnLeft.setTextColor(lcolor);
        tv_btnRight.setTextColor(rcolor);
        return this;
    }

    public CommonDialog setButtonBgColor(int lBg, int rBg) {
        // Both arguments are applied as background resource ids.
        tv_btnLeft.setBackgroundResource(lBg);
        tv_btnRight.setBackgroundResource(rBg);
        return this;
    }

    public CommonDialog setButtonText(int nameLeft, int nameRight) {
        tv_btnLeft.setText(nameLeft);
        tv_btnRight.setText(nameRight);
        return this;
    }

    /**
     * Affects only the back key; touch-outside cancelling keeps the value given to the
     * constructor.
     */
    public CommonDialog setBackAvailable(boolean isBackAvailable) {
        this.isBackAvailable = isBackAvailable;
        return this;
    }

    /**
     * 设置小店的样式
     */
    public CommonDialog setLittleStoreTheme(){
        tv_btnLeft.setBackgroundResource(R.drawable.bg_common_yellow);
        tv_btnRight.setBackgroundResource(R.drawable.shape_yellow_round_text_bg);
        tv_btnLeft.setTextColor(Color.parseColor("#ffffff"));
        tv_btnRight.setTextColor(Color.parseColor("#f6bb0b"));
        return this;
    }

    private OnClickButtonListener mOnClickButtonListener;
    /**
     * Holds one listener; a later call replaces it, and null makes both buttons do nothing.
     */
    public CommonDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    /**
     * Both callbacks arrive after the dialog has been dismissed.
     */
    public interface OnClickButtonListener {
        void onClickButtonLeft();
        void onClickButtonRight();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed when back is not allowed and otherwise passed to
                // super.onKeyDown.
                if (!isBackAvailable) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
