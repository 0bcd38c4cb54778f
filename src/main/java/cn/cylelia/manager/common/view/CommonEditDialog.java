/*
 * Shows a centered modal with a title, a text field and two buttons, configured through chainable
 * setters before show. The left button reads and trims the field. Empty input shows a toast and
 * keeps the dialog open, while non-empty input goes to the listener before the dialog closes. The
 * right button notifies the listener and closes. A hint set through setEditHite appears both in
 * the empty field and as the toast for empty input, and the back key is consumed when back is
 * disallowed.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

public class CommonEditDialog extends Dialog {

    /**
     * Kept for the toasts shown on empty input.
     */
    private Context mContext;
    private boolean isBackAvailable = true;

    private TextView tv_title;
    private EditText et_content;
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    /**
     * Empty means the built-in prompt is shown when the field is left blank.
     */
    private String mContentHite="";

    public CommonEditDialog(Context context) {
        this(context, true);
    }

    public CommonEditDialog(Context context, int theme) {
        this(context, theme, true);
    }

    public CommonEditDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);

        this.mContext = context;
        this.isBackAvailable = isBackAvailable;

        // Outside taps cancel only when back is allowed; setBackAvailable later changes only the
        // back key.
        setCanceledOnTouchOutside(isBackAvailable);

        // Binds the views that all setters rely on, so it runs in every constructor.
        loadLayout();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public CommonEditDialog(Context context, int theme, boolean isBackAvailable) {
        super(context, theme);

        this.mContext = context;
        this.isBackAvailable = isBackAvailable;

        setCanceledOnTouchOutside(isBackAvailable);

        loadLayout();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    private void loadLayout() {

        setContentView(R.layout.dialog_common_edit);

        et_content = (EditText) findViewById(R.id.dialogCommon_et_content);

        tv_title = (TextView) findViewById(R.id.dialogCommon_tv_title);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        addListener();
    }

    private void addListener() {
        tv_btnLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener nothing happens, including validation and dismiss.
                if (mOnClickButtonListener != null) {
                    String weChat=et_content.getText().toString().trim();
                    // Whitespace-only input counts as empty because of the trim.
                    if(TextUtils.isEmpty(weChat)){
                        if(TextUtils.isEmpty(mContentHite))
                            ToastUtil.showText(mContext,"请填写您的微信账号");
                        else
                        ToastUtil.showText(mContext,mContentHite);
                        // Returning here keeps the dialog open so the user can correct the input.
                        return;
                    }

                    // The listener runs before dismiss here, the reverse of the order in
                    // CommonDialog.
                    mOnClickButtonListener.onClickButtonLeft(weChat);
                    dismiss();
                }
            }
        });

        tv_btnRight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickButtonRight();
                    dismiss();
                }
            }
        });
    }


    public CommonEditDialog setContent(String content) {
        // Null or empty content leaves the field's current text untouched.
        if(!TextUtils.isEmpty(content)){
            et_content.setText("" + content);
            // Places the cursor after the inserted text, e.g. content "abc" puts it at index 3.
            et_content.setSelection(content.length());
        }
        return this;
    }

    public CommonEditDialog setTitle(String title) {
        // An empty title keeps whatever the layout or a previous call set.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText("" + title);
        }
        return this;
    }

    public CommonEditDialog setEditHite(String contentHite) {
        // An empty hint is ignored, so the stored toast message and the field hint keep their
        // previous values.
        if(!TextUtils.isEmpty(contentHite)){
            mContentHite=contentHite;
            et_content.setHint(mContentHite);
        }
        return this;
    }

    public CommonEditDialog setContent(SpannableString string) {
        // Clearing and then appending drops the old text and keeps the spannable's styling.
        et_content.setText("");
        et_content.append(string);
        return this;
    }

    public CommonEditDialog setContent(int contentId) {
        // Expects a string resource id.
        et_content.setText(contentId);
        return this;
    }

    public CommonEditDialog setContentVisible(boolean flag) {
        et_content.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonEditDialog setButtonText(String nameLeft, String nameRight) {
        tv_btnLeft.setText("" + nameLeft);
        tv_btnRight.setText("" + nameRight);
        return this;
    }

    public CommonEditDialog setButtonTextColor(int lcolor, int rcolor) {
        tv_btnLeft.setTextColor(lcolor);
        tv_btnRight.setTextColor(rcolor);
        return this;
    }

    public CommonEditDialog setButtonBgColor(int lBg, int rBg) {
        tv_btnLeft.setBackgroundResource(lBg);
        tv_btnRight.setBackgroundResource(rBg);
        return this;
    }

    /**
     * Accepts an InputType flag combination, e.g. numbers only.
     */
    public CommonEditDialog setEditTextInputType(int inputType) {
        et_content.setInputType(inputType);
        return this;
    }

    public CommonEditDialog setButtonText(int nameLeft, int nameRight) {
        tv_btnLeft.setText(nameLeft);
        tv_btnRight.setText(nameRight);
        return this;
    }

    /**
     * Changes only back-key handling; touch-outside cancelling keeps the constructor's value.
     */
    public CommonEditDialog setBackAvailable(boolean isBackAvailable) {
        this.isBackAvailable = isBackAvailable;
        return this;
    }

    private OnClickButtonListener mOnClickButtonListener;

    /**
     * A null listener makes both buttons do nothing.
     */
    public CommonEditDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    public interface OnClickButtonListener {
        /**
         * Receives the trimmed, non-empty text from the field.
         */
        void onClickButtonLeft(String weChat);

        void onClickButtonRight();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Short-circuit: when back is disallowed, true is returned without calling super,
                // so the key is consumed; otherwise super decides.
                return !isBackAvailable || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
