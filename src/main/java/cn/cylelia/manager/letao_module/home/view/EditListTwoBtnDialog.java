/*
 * Centered dialog for choosing a day count. Three preset items set the selection to "1", "2" or
 * "3", an edit box accepts a custom value, and two buttons report through OnClickButtonListener.
 * Each preset tap is reported to onClickButtonRight at once without closing the dialog. The
 * confirm button reports again, preferring typed text over the preset, and closes only when one of
 * them is present. Every constructor binds the layout and listeners, so the fluent setters can be
 * chained right after construction.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

public class EditListTwoBtnDialog extends Dialog implements View.OnClickListener {
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private TextView tv_title;
    private Context mContext;
    private boolean isBackAvailable = true;
    private OnClickButtonListener mOnClickButtonListener;

    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private EditText et_custom_yushou_date;
    private RecyclerView rv_yushou_list;

    /**
     * Null until a preset item is tapped; the confirm button uses it only when the edit box is
     * empty.
     */
    private String mSelcetNumber;

    public EditListTwoBtnDialog(Context context, int themeResId) {
        this(context, themeResId, true);
    }

    public EditListTwoBtnDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public EditListTwoBtnDialog(Context context) {
        this(context, true);
    }

    public EditListTwoBtnDialog(Context context, int themeResId, boolean isBackAvailable) {
        super(context, themeResId);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_common_list_edit_btn);

        tv_one = (TextView) findViewById(R.id.tv_item_one);
        tv_two = (TextView) findViewById(R.id.tv_item_two);
        tv_three = (TextView) findViewById(R.id.tv_item_three);
        tv_btnLeft = (TextView) findViewById(R.id.tv_list_edit_btn_cancel);
        tv_btnRight = (TextView) findViewById(R.id.tv_list_edit_btn_confirm);
        et_custom_yushou_date = (EditText) findViewById(R.id.et_custom_yushou_date);

        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);

        addListener();
    }

    private void addListener() {
        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the cancel button does nothing and the dialog stays open,
                // unlike the confirm button.
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickButtonLeft();
                    dismiss();
                }
            }
        });
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    // The text is trimmed, so input of only spaces counts as empty and falls
                    // through to the preset.
                    String text = et_custom_yushou_date.getText().toString().trim();

                    // 优先使用输入的天数，否则使用选中的天数
                    if (!TextUtils.isEmpty(text)){
                        mOnClickButtonListener.onClickButtonRight(text);
                        dismiss();
                    }else {
                        if (!TextUtils.isEmpty(mSelcetNumber)){
                            mOnClickButtonListener.onClickButtonRight(mSelcetNumber);
                            dismiss();
                        }else {
                            // With neither a typed nor a preset value, a toast is shown and the
                            // dialog stays open.
                            ToastUtil.showText(mContext,"请设置预售天数");
                        }
                    }

                } else {
                    // Without a listener, the confirm button simply closes the dialog.
                    dismiss();
                }
            }
        });
    }

    public interface OnClickButtonListener {
        void onClickButtonLeft();

        void onClickButtonRight(String yushou_day);
    }

    public EditListTwoBtnDialog setTitle(String txt) {
        // Empty text is skipped, and the call has no effect while tv_title is null; loadLayout
        // does not look it up.
        if (!TextUtils.isEmpty(txt) && tv_title != null)
            tv_title.setText("" + txt);
        return this;
    }

    public EditListTwoBtnDialog setButtonText(String btnLeftText, String btnRightText) {
        // Concatenation turns a null label into the text "null".
        tv_btnLeft.setText("" + btnLeftText);
        tv_btnRight.setText("" + btnRightText);
        return this;
    }

    public EditListTwoBtnDialog setButtonTextColor(int btnLeftColor, int btnRightColor) {
        tv_btnLeft.setTextColor(btnLeftColor);
        tv_btnRight.setTextColor(btnRightColor);
        return this;
    }

    public EditListTwoBtnDialog setButtonBgColor(int leftBtnBg, int rightBtnBg) {
        // The ints are applied as background resource ids, such as drawables, not as raw color
        // values.
        tv_btnLeft.setBackgroundResource(leftBtnBg);
        tv_btnRight.setBackgroundResource(rightBtnBg);
        return this;
    }

    public EditListTwoBtnDialog setButtonText(int leftStringRes, int rightStringRes) {
        tv_btnLeft.setText(leftStringRes);
        tv_btnRight.setText(rightStringRes);
        return this;
    }

    public EditListTwoBtnDialog setBackAvailable(boolean backAvailable) {
        isBackAvailable = backAvailable;
        return this;
    }


    public EditListTwoBtnDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    public void setAnimationStyle(int animationStyle) {
        Window window = getWindow();
        // Does nothing when the dialog has no window.
        if (window != null) {
            window.setWindowAnimations(animationStyle);
        }
    }

    /**
     * Same values as ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_item_one:
                mSelcetNumber = "1";
                break;
            case R.id.tv_item_two:
                mSelcetNumber = "2";
                break;
            case R.id.tv_item_three:
                mSelcetNumber = "3";
                break;
        }
        // Each preset tap reports its value at once, so the listener may receive several values
        // before confirm is pressed.
        if (mOnClickButtonListener != null) {
            mOnClickButtonListener.onClickButtonRight(mSelcetNumber);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When back is disabled this returns true and consumes the key; otherwise the default
            // handling runs.
            return !isBackAvailable || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
