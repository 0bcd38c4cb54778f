/*
 * Offers two payment buttons, wx and ali, in a centered dialog. Tapping either one dismisses the
 * dialog and then reports the choice to the listener. The close icon dismisses only when the
 * dialog was built as cancelable. The setTitle variants rewrite the title and content views after
 * construction and return the dialog for chaining. The back key is consumed, so the dialog cannot
 * be left that way.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 选择支付方式
 */
public class LetaoHomePayDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private OnClickButtonListener mOnClickButtonListener;
    private boolean isBackAvailable = true;
    private ImageView iv_close;
    private TextView tv_title;
    private TextView tv_content;
    private String mContent;


    /**
     * @param context
     * @param cancelable 是否能点击外部或关闭按钮取消
     */
    public LetaoHomePayDialog(Context context, boolean cancelable) {
        super(context, R.style.common_activity_dialog);
        mContext = context;
        // cancelable drives three things here: dismissal on an outside touch, whether the close
        // icon is visible, and whether a tap on the close icon dismisses.
        isBackAvailable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
    }

    public LetaoHomePayDialog(Context context) {
        this(context, true);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_letao_home_pay);
        tv_content = (TextView) findViewById(R.id.dialog_letao_pay_content);
        tv_title = (TextView) findViewById(R.id.dialog_letao_pay_title);
        iv_close = (ImageView) findViewById(R.id.iv_dialog_close);
        iv_close.setOnClickListener(this);
        findViewById(R.id.dialog_letao_home_pay_wx).setOnClickListener(this);
        findViewById(R.id.dialog_letao_home_pay_ali).setOnClickListener(this);

        // A non-cancelable dialog hides its close icon entirely, so the user must pick a payment
        // option.
        if (!isBackAvailable) {
            iv_close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                // The flag is checked again here, so a close tap never dismisses a non-cancelable
                // dialog even if the icon is made visible elsewhere.
                if (isBackAvailable) dismiss();
                break;
            case R.id.dialog_letao_home_pay_wx:
                dismiss();
                mOnClickButtonListener.onClickWxPay();
                break;
            case R.id.dialog_letao_home_pay_ali:
                dismiss();
                mOnClickButtonListener.onClickAliPay();
                break;
            default:
                break;
        }
    }


    public LetaoHomePayDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    public LetaoHomePayDialog setTitle(String Title) {
        // Concatenating with an empty string turns a null title into the text "null". This variant
        // also hides the content line, giving a title-only dialog.
        tv_title.setText("" + Title);
        tv_content.setVisibility(View.GONE);
        return this;
    }

    /**
     * Sets only the title and leaves the content view's text and visibility as they are.
     */
    public LetaoHomePayDialog setTitleContent(String Title) {
        tv_title.setText("" + Title);
        return this;
    }

    public LetaoHomePayDialog setTitleAndContent(String Title, String content) {
        tv_title.setText("" + Title);
        tv_content.setText("" + content);
        return this;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key stops the default back handling whatever cancelable was.
        // Only the buttons, or an outside tap when cancelable, close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击事件处理
     */
    public interface OnClickButtonListener {
        void onClickWxPay();

        void onClickAliPay();
    }

}
