/*
 * Shows a centered dialog with two text fields and a left and right button, built once in the
 * constructor and then set up through setters that each return the dialog so calls can be chained.
 * The right button checks that the first field is not blank, passes both trimmed texts to
 * OnClickButtonListener, then dismisses. The left button notifies the listener and dismisses. The
 * isBackAvailable flag controls outside-touch cancelling only at construction, and controls the
 * back key through onKeyDown for the dialog's whole life.
 */
package cn.cylelia.manager.letao_module.home.view;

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
import cn.cylelia.manager.utils.EditTextUtils;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * 公共Dialog
 *
 */

public class TwoEditDialog extends Dialog {

    /**
     * Kept so the right-button handler can show a toast.
     */
    private Context mContext;
    /**
     * Read on every key press by onKeyDown; the constructors also pass it to
     * setCanceledOnTouchOutside.
     */
    private boolean isBackAvailable = true;

    // View
    private TextView tv_btnLeft, tv_btnRight, tv_title, tv_one_title;
    /**
     * The first field is required before the right button accepts; the second may be left empty.
     */
    private EditText et_content, et_two_content;

    /**
     * Used both as the first field's hint after setEditHite and as the toast text when the first
     * field is blank.
     */
    public String mContentHite = "输入0-100的数字";
    private String mContentTwoHite = "请用数字表示";
    // Listener
    private OnClickButtonListener mOnClickButtonListener;

    /**
     * Shared setup for every constructor: cancel-on-outside-touch follows isBackAvailable, views
     * are inflated and wired, then the window is centered.
     */
    public TwoEditDialog(Context context, int theme, boolean isBackAvailable) {
        super(context, theme);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public TwoEditDialog(Context context, boolean isBackAvailable) {
        // Uses the common_dialog style when no theme is given.
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public TwoEditDialog(Context context) {
        this(context, true);
    }

    public TwoEditDialog(Context context, int theme) {
        this(context, theme, true);
    }

    /**
     * 载入View
     */
    private void loadLayout() {
        setContentView(R.layout.dialog_common_two_edit);
        et_content = (EditText) findViewById(R.id.dialogCommon_et_one_content);
        et_two_content = (EditText) findViewById(R.id.dialogCommon_et_two_content);
        tv_title = (TextView) findViewById(R.id.dialogCommon_tv_two_title);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        tv_one_title = (TextView) findViewById(R.id.dialogCommon_et_one_title);

        EditTextUtils.addTextMoneyListener(et_content);
        EditTextUtils.addTextMoneyListener(et_two_content);


        // Must run after the findViewById calls, because the click handlers read the button and
        // field references.
        addListener();
    }

    /**
     * 添加监听
     */
    private void addListener() {
        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing and the dialog stays open.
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

                    // Both texts are trimmed, so "  45 " reaches the listener as "45".
                    String trim = et_content.getText().toString().trim();
                    String twoContent = et_two_content.getText().toString().trim();
                    // A first field of only spaces trims to "" and lands here; the hint is toasted
                    // and the dialog stays open for another try.
                    if (TextUtils.isEmpty(trim)) {
                        ToastUtil.showText(mContext, mContentHite);
                        return;
                    }

                    // The listener runs before dismiss, so it can still read dialog state.
                    mOnClickButtonListener.onClickButtonRight(trim, twoContent);

                    dismiss();

                }
            }
        });
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public TwoEditDialog setContent(String content, String twoContent) {
        // An empty or null argument leaves that field's current text as is.
        if (!TextUtils.isEmpty(content)) {
            et_content.setText("" + content);
            // Puts the cursor after the last character; for "45" the selection index is 2.
            et_content.setSelection(content.length());
        }

        if (!TextUtils.isEmpty(twoContent)) {
            et_two_content.setText("" + twoContent);
            et_two_content.setSelection(twoContent.length());
        }
        return this;
    }

    /**
     * 設置標題
     *
     * @param title
     * @return
     */
    public TwoEditDialog setTitle(String title) {

        if (!TextUtils.isEmpty(title)) {
            // An empty title leaves the layout's text in place.
            tv_title.setText("" + title);
        }
        return this;
    }

    public TwoEditDialog setTitleVisible(boolean isVisible) {
        tv_title.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置输入文本提示信息
     *
     * @param contentHite
     * @return
     */
    public TwoEditDialog setEditHite(String contentHite, String twoContentHite) {
        // Because of the else-if, the second hint is applied only when the first argument is
        // empty. For example, ("", "cm") sets only the second hint.
        if (!TextUtils.isEmpty(contentHite)) {
            mContentHite = contentHite;
            et_content.setHint(mContentHite);

        } else if (!TextUtils.isEmpty(twoContentHite)) {
            mContentTwoHite = twoContentHite;
            et_two_content.setHint(mContentTwoHite);
        }

        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     * @param twoContent
     */
    public TwoEditDialog setContent(SpannableString content, SpannableString twoContent) {

        // Clearing and then appending keeps the spans of the SpannableString in the field.
        et_content.setText("");
        et_content.append(content);

        et_two_content.setText("");
        et_two_content.append(twoContent);
        return this;
    }

    /**
     * 设置内容
     *
     * @param contentRid
     * @param twoContentRid
     * @return
     */
    public TwoEditDialog setContent(int contentRid, int twoContentRid) {
        // The ints are string resource ids, not values to show as text.
        et_content.setText(contentRid);
        et_two_content.setText(twoContentRid);
        return this;
    }

    /**
     * 设置内容是否可见
     *
     * @param isVisible
     * @param isTwoVisible
     * @return
     */
    public TwoEditDialog setContentVisible(boolean isVisible, boolean isTwoVisible) {
        et_content.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        et_two_content.setVisibility(isTwoVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置按钮文字
     *
     * @param btnLeftText
     * @param btnRightText
     */
    public TwoEditDialog setButtonText(String btnLeftText,
                                       String btnRightText) {
        // String concatenation turns a null argument into the visible text "null".
        tv_btnLeft.setText("" + btnLeftText);
        tv_btnRight.setText("" + btnRightText);
        return this;
    }

    /**
     * 設置按鈕字體顏色
     *
     * @param btnLeftTextColor
     * @param btnRightTextColor
     * @return
     */
    public TwoEditDialog setButtonTextColor(int btnLeftTextColor,
                                            int btnRightTextColor) {
        tv_btnLeft.setTextColor(btnLeftTextColor);
        tv_btnRight.setTextColor(btnRightTextColor);
        return this;
    }

    /**
     * 设置按钮底色
     *
     * @param btnLeftBackgroundRes
     * @param btnRightBackgroundRes
     * @return
     */
    public TwoEditDialog setButtonBgColor(int btnLeftBackgroundRes,
                                          int btnRightBackgroundRes) {
        tv_btnLeft.setBackgroundResource(btnLeftBackgroundRes);
        tv_btnRight.setBackgroundResource(btnRightBackgroundRes);
        return this;
    }

    /**
     * 设置输入类型
     *
     * @param inputType
     * @param twoInputType
     * @return
     */
    public TwoEditDialog setEditTextInputType(int inputType, int twoInputType) {
        // Replaces each field's input type, including any type set by the layout.
        et_content.setInputType(inputType);
        et_two_content.setInputType(twoInputType);
        return this;
    }

    /**
     * 设置按钮文字
     *
     * @param btnLeftTextRes
     * @param btnRightTextRes
     */
    public TwoEditDialog setButtonText(int btnLeftTextRes, int btnRightTextRes) {
        tv_btnLeft.setText(btnLeftTextRes);
        tv_btnRight.setText(btnRightTextRes);
        return this;
    }

    /**
     * 设置点击Back键是否有效
     *
     * @param isBackAvailable
     */
    public TwoEditDialog setBackAvailable(boolean isBackAvailable) {
        // Changes only how onKeyDown treats the back key; the outside-touch setting chosen in the
        // constructor stays as it was.
        this.isBackAvailable = isBackAvailable;
        return this;
    }

    /**
     * 设置第一个输入框标题
     *
     * @param oneTitle
     * @return
     */
    public TwoEditDialog setOneContentTitle(String oneTitle) {
        if (!TextUtils.isEmpty(oneTitle)) {
            tv_one_title.setText("" + oneTitle);
        }
        return this;
    }

    /**
     * 设置按钮点击事件
     */
    public TwoEditDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when back is disabled. Otherwise it is passed on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAvailable) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // =============================================
    // 回调接口
    // =============================================


    public interface OnClickButtonListener {
        // 左按钮被点击
        void onClickButtonLeft();

        // 右按钮被点击
        void onClickButtonRight(String content, String twoContent);
    }

}
