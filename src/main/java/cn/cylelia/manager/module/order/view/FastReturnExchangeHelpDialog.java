/*
 * Builds a centered help dialog from a fixed layout, with a title, a content text whose links can
 * be tapped, and one button. Each constructor sets the theme and back flag, then inflates the
 * layout and wires the button. The setters can therefore be chained right after construction, and
 * each returns the dialog. The button only forwards its click to the registered listener and does
 * not dismiss the dialog itself. The back flag decides whether the back key closes the dialog, and
 * at construction also whether a touch outside cancels it.
 */
package cn.cylelia.manager.module.order.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class FastReturnExchangeHelpDialog extends Dialog {
    /**
     * Read by onKeyDown on every back key press; it defaults to true, so the two shorter
     * constructors allow back.
     */
    private boolean isBackAvailable = true;

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_btnLeft;

    public FastReturnExchangeHelpDialog(Context context, int themeResId, boolean isBackAvailable) {
        super(context, themeResId);
        this.isBackAvailable = isBackAvailable;
        // 由于 isBackAvailable 只有设置了才会知道点击Dialog已外时作何反应
        this.setCanceledOnTouchOutside(isBackAvailable);
        // Inflation happens here, so every setter below finds its views already bound and can
        // write straight into them.
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }


    /**
     * Same steps as the themed constructor, but with the shared common_dialog style instead of a
     * caller-chosen theme.
     */
    public FastReturnExchangeHelpDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        this.isBackAvailable = isBackAvailable;
        // 由于 isBackAvailable 只有设置了才会知道点击Dialog已外时作何反应
        this.setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public FastReturnExchangeHelpDialog(Context context) {
        this(context, true);
    }

    public FastReturnExchangeHelpDialog(Context context, int themeResId) {
        this(context, themeResId, true);
    }

    private void loadLayout() {
        this.setContentView(R.layout.dialog_fast_return_exchange_help);
        tv_title = (TextView) this.findViewById(R.id.dialogCommon_tv_title);
        tv_content = (TextView) this.findViewById(R.id.dialogCommon_tv_content);
        // Lets link spans in the content respond to taps; such spans arrive through the Spanned
        // and SpannableString overloads of setContent.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_btnLeft = (TextView) this.findViewById(R.id.dialogLonely_tv_button);
        addListener();
    }

    private void addListener() {
        tv_btnLeft.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing, and the dialog stays open until the
                // caller dismisses it.
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickButtonLeft();
                }
            }
        });

    }

    /**
     * 设置标题
     *
     * @param text
     */
    public FastReturnExchangeHelpDialog setTitleText(String text) {
        // Concatenating with an empty string turns any value, null included, into a String before
        // it reaches setText.
        tv_title.setText("" + text);
        return this;
    }

    /**
     * 设置标题
     *
     * @param resId
     */
    public FastReturnExchangeHelpDialog setTitleText(int resId) {
        tv_title.setText(resId);
        return this;
    }

    /**
     * 设置标题是否可见
     *
     * @param b
     */
    public FastReturnExchangeHelpDialog setTitleVisible(boolean b) {
        tv_title.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    /*
     * 内容
     */
    public FastReturnExchangeHelpDialog setContent(String text) {
        tv_content.setText("" + text);
        return this;
    }

    public FastReturnExchangeHelpDialog setContent(SpannableString content) {
        // Clearing and then appending keeps the spans of content, so its links can be tapped
        // through the movement method set in loadLayout.
        tv_content.setText("");
        tv_content.append(content);
        return this;
    }

    /*
     * 内容
     */
    public FastReturnExchangeHelpDialog setContent(Spanned content) {
        tv_content.setText("");
        tv_content.append(content);
        return this;
    }

    public FastReturnExchangeHelpDialog setContent(int resId) {
        tv_content.setText(resId);
        return this;
    }

    public FastReturnExchangeHelpDialog setContentVisible(boolean b) {
        tv_content.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 按钮
     *
     * @param text
     * @return
     */
    public FastReturnExchangeHelpDialog setButtonText(String text) {
        tv_btnLeft.setText("" + text);
        return this;
    }

    public FastReturnExchangeHelpDialog setButtonTextColor(int color) {
        tv_btnLeft.setTextColor(color);
        return this;
    }

    /**
     * 按钮
     *
     * @param resId
     * @return
     */
    public FastReturnExchangeHelpDialog setButtonText(int resId) {
        tv_btnLeft.setText(resId);
        return this;
    }

	/**
     * 设置返回键是否可用. <br/>
     * Activity 在调用的时候记得关掉，释放相关空间, {@link Dialog#dismiss()}
     *
     * @param isBackAvailable
     * @return
     */
    public FastReturnExchangeHelpDialog setBackAvailable(boolean isBackAvailable) {
        // Only the back-key check in onKeyDown reads this; the outside-touch cancel chosen in the
        // constructor stays as it was.
        this.isBackAvailable = isBackAvailable;
        return this;
    }

    private OnClickButtonListener mOnClickButtonListener;

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null makes the button
     * do nothing.
     */
    public FastReturnExchangeHelpDialog setOnClickButtonListener(
            OnClickButtonListener mOnClickButtonListener) {
        this.mOnClickButtonListener = mOnClickButtonListener;
        return this;
    }

    public interface OnClickButtonListener {
        public void onClickButtonLeft();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while it is disabled; otherwise the superclass handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 设置返回是否可用
            return !isBackAvailable || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
