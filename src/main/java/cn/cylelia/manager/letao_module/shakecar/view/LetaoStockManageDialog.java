/*
 * Shows a centred modal dialog that asks for a number, with a title, an input field, a remark line
 * and two buttons, all set through chained setters that return the dialog. The layout is loaded in
 * the constructor, so the setters can run before show(). The left button reads the trimmed input;
 * if it is empty, a toast shows the current hint text and the dialog stays open; otherwise the
 * listener gets the text and the dialog closes. The right button closes the dialog without reading
 * the input. Both buttons act only once a listener is set, and isBackAvailable controls the back
 * key and, at construction, outside touches.
 */
package cn.cylelia.manager.letao_module.shakecar.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

public class LetaoStockManageDialog extends Dialog {

    /**
     * 标题
     */
    private TextView tv_title;
    /**
     * 输入内容
     */
    private EditText et_content;
    /**
     * 注释内容
     */
    private TextView tv_remark;

    /**
     * onKeyDown reads this flag, and the constructors also pass it to setCanceledOnTouchOutside;
     * setBackAvailable updates only this field.
     */
    private boolean isBackAvailable = true;

    // 界面控件
    private TextView tv_btnLeft;
    private TextView tv_btnRight;

    /*输入框 提示信息*/
    private String mContentHite = "请输入补充数量";

    /**
     * Null until setOnClickButtonListener is called; while it is null, neither button reacts.
     */
    private OnClickButtonListener mOnClickButtonListener;

    /**
     * Uses the common_dialog style with back and outside touch both allowed.
     */
    public LetaoStockManageDialog(Context context) {
        this(context, true);
    }

    public LetaoStockManageDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Uses the given theme with back and outside touch both allowed.
     */
    public LetaoStockManageDialog(Context context, int theme) {
        this(context, theme, true);
    }

    public LetaoStockManageDialog(Context context, int theme, boolean isBackAvailable) {
        super(context, theme);
        mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Every constructor sets this before loadLayout; the left button's toast needs it.
     */
    private Context mContext;

    /*加载布局*/
    private void loadLayout() {
        setContentView(R.layout.dialog_letao_stock_manage);
        tv_title = (TextView) findViewById(R.id.dialog_tv_stock_manage_title);
        et_content = (EditText) findViewById(R.id.dialog_et_supplement_number);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        tv_remark = (TextView) findViewById(R.id.dialog_tv_supplement_number_hint);
        // addListener uses the button fields, so it must run after the lookups above.
        addListener();
    }

    private void addListener() {
        /*左边按钮的回调*/
        tv_btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    // Trimming makes input of only spaces count as empty: "  " becomes "" and
                    // brings up the toast.
                    String strNum = et_content.getText().toString().trim();
                    if(TextUtils.isEmpty(strNum)){
                        // The toast uses mContentHite, so a custom hint from setEditHite also
                        // becomes the error text.
                        ToastUtil.showText(mContext,mContentHite);
                        return;
                    }else{
                        mOnClickButtonListener.onClickButtonLeft(strNum);
                        // Dismissal comes after the callback, so the callback runs while the
                        // dialog is still showing.
                        dismiss();
                    }
                }
            }
        });
        tv_btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 填充输入框内容
     */
    public LetaoStockManageDialog setContent(String content) {
        // Null or empty content is ignored and the current text kept; otherwise the cursor moves
        // to the end, e.g. "12" puts it at position 2.
        if (!TextUtils.isEmpty(content)) {
            et_content.setText("" + content);
            et_content.setSelection(content.length());
        }
        return this;
    }
    /**
     * 设置标题
     */
    public LetaoStockManageDialog setTitle(String strTitle) {
        if (!TextUtils.isEmpty(strTitle)) {
            tv_title.setText("" + strTitle);
        }
        return this;
    }
    /**
     * 设置输入内容父布局提示
     */
    public LetaoStockManageDialog setRemark(String strRemark) {
        if (!TextUtils.isEmpty(strRemark)) {
            tv_remark.setText("" + strRemark);
        }
        return this;
    }
    /**
     * 设置输入内容提示
     */
    public LetaoStockManageDialog setEditHite(String contentHite) {
        if (!TextUtils.isEmpty(contentHite)) {
            // The hint is stored as well as shown, so the left button's empty-input toast uses it.
            mContentHite = contentHite;
            et_content.setHint(mContentHite);
        }
        return this;
    }


    /**
     * 填充输入框内容
     */
    public LetaoStockManageDialog setContent(SpannableString remark) {
        // Clearing first and then appending replaces the old text while keeping the spans of the
        // new text.
        et_content.setText("");
        et_content.append(remark);
        return this;
    }

    /**
     * 填充输入框内容
     */
    public LetaoStockManageDialog setContent(int remark) {
        // TextView.setText(int) treats the int as a string resource id, not as a number to
        // display.
        et_content.setText(remark);
        return this;
    }

    /**
     * 设置输入栏是否可见
     */
    public LetaoStockManageDialog setContentVisible(boolean visible) {
        et_content.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


    /**
     * 设置2个按钮的文字
     */
    public LetaoStockManageDialog setButtonText(String leftString, String rightString) {
        // Unlike setTitle, these write the text even when it is empty.
        tv_btnLeft.setText("" + leftString);
        tv_btnRight.setText("" + rightString);
        return this;
    }

    /**
     * 设置2个按钮的文字的颜色
     */
    public LetaoStockManageDialog setButtonTextColor(int leftColor, int rightColor) {
        tv_btnLeft.setTextColor(leftColor);
        tv_btnRight.setTextColor(rightColor);
        return this;
    }

    /**
     * 设置2个按钮的背景
     */
    public LetaoStockManageDialog setButtonBgColor(int leftColorId, int rightColorId) {
        // The arguments are resource ids given to setBackgroundResource, not colour values.
        tv_btnLeft.setBackgroundResource(leftColorId);
        tv_btnRight.setBackgroundResource(rightColorId);
        return this;
    }

    public LetaoStockManageDialog setEditTextInputType(int inputType) {
        et_content.setInputType(inputType);
        return this;
    }


    /**
     * The ids are string resources and are resolved by TextView.setText(int).
     */
    public LetaoStockManageDialog setButtonText(int leftStringId, int rightStringId) {
        tv_btnLeft.setText(leftStringId);
        tv_btnRight.setText(rightStringId);
        return this;
    }

    public LetaoStockManageDialog setBackAvailable(boolean isBackAvailable) {
        this.isBackAvailable = isBackAvailable;
        return this;
    }

    /**
     * 设置按钮的监听器
     */
    public LetaoStockManageDialog setOnClickButtonListener(OnClickButtonListener listener) {
        mOnClickButtonListener = listener;
        return this;
    }


    public interface OnClickButtonListener {
        void onClickButtonLeft(String content);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If isBackAvailable is false, this returns true and consumes the back key, so the
            // dialog stays open; if true, the default Dialog handling runs, which cancels the
            // dialog.
            return !isBackAvailable || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
