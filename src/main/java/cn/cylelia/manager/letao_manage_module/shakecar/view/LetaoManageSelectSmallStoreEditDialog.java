/*
 * Shows a centered dialog that lets the user pick a small store, either by tapping the all-stores
 * text view or by typing a name, and reports the choice through onClickButtonLeft. Tapping the
 * all-stores view sends that view's current text. The left button sends the trimmed typed text, or
 * the small_store field when nothing is typed. The right button calls onClickButtonRight. Each of
 * the three dismisses the dialog after its callback, but does nothing when no listener is set.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.view;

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

public class LetaoManageSelectSmallStoreEditDialog extends Dialog {
    private EditText et_content;//编辑提示内容框
    private TextView tv_all_small_store;
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private OnClickButtonListener mOnClickButtonListener;
    private Context mContext;
    /**
     * Read in onKeyDown; it is set from cancelable in the constructors and can be changed with
     * setBackAvailable.
     */
    private boolean isBackAvailable = true;
    /**
     * Kept alongside the hint it sets; no other code here reads it.
     */
    private String mContentHite = "";
    /**
     * The fallback sent by the left button when the field is empty. It starts with its default
     * text and is overwritten with the all-stores view's text each time that view is tapped, so a
     * later showing of the same dialog falls back to that text, including any title set by
     * setTitle.
     */
    private String small_store = "所有小店";

    /**
     * Uses the given theme, while the delegating constructors end in the common_dialog style.
     * cancelable sets both outside-touch cancelling and the back-key flag.
     */
    public LetaoManageSelectSmallStoreEditDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        mContext = context;
        isBackAvailable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public LetaoManageSelectSmallStoreEditDialog(Context context, boolean cancelable) {
        super(context, R.style.common_dialog);
        mContext = context;
        isBackAvailable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public LetaoManageSelectSmallStoreEditDialog(Context context) {
        this(context, true);
    }

    public LetaoManageSelectSmallStoreEditDialog(Context context, int theme) {
        this(context, theme, true);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_select_small_store_edit);
        et_content = (EditText) findViewById(R.id.dialog_et_small_store);
        tv_all_small_store = (TextView) findViewById(R.id.dialog_select_small_store_all);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        addListener();
    }

    private void addListener() {
        tv_all_small_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                        // The text is read at tap time, so a label changed through setTitle is
                        // what the listener receives.
                        small_store = tv_all_small_store.getText().toString();
                    mOnClickButtonListener.onClickButtonLeft(small_store);
                    dismiss();
                }
            }
        });
        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    String content = et_content.getText().toString().trim();
                    // Example: typing "  " trims to "", so small_store is sent; typing " East "
                    // sends "East".
                    if (TextUtils.isEmpty(content)) {
                        mOnClickButtonListener.onClickButtonLeft(small_store);
                    }
                    else {
                        mOnClickButtonListener.onClickButtonLeft(content);
                    }
                    dismiss();
                }
            }
        });
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickButtonRight();
                    dismiss();
                }
            }
        });
    }


    /**
     * 设置对话框显示内容
     *
     * @param content
     * @return
     */
    public LetaoManageSelectSmallStoreEditDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            et_content.setText("" + content);
            et_content.setSelection(content.length());
        }
        return this;
    }

    /**
     * 设置所有小店按钮的文字
     *
     * @param title
     * @return
     */
    public LetaoManageSelectSmallStoreEditDialog setTitle(String title) {
        // Changes the all-stores view's text, which later becomes the value sent when that view is
        // tapped; null or empty keeps the current text.
        if (!TextUtils.isEmpty(title)) {
            tv_all_small_store.setText("" + title);
        }
        return this;
    }

    /**
     * 设置默认提示文字
     *
     * @param contentHite
     * @return
     */
    public LetaoManageSelectSmallStoreEditDialog setEditHite(String contentHite) {
        if (!TextUtils.isEmpty(contentHite)) {
            mContentHite = contentHite;
            et_content.setHint(mContentHite);
        }
        return this;
    }

    /**
     * Clearing and then appending keeps any styling spans in content.
     */
    public LetaoManageSelectSmallStoreEditDialog setContent(SpannableString content) {
        et_content.setText("");
        et_content.append(content);
        return this;
    }

    public LetaoManageSelectSmallStoreEditDialog setContent(int id) {
        // id is a string resource id, as TextView.setText(int) resolves it.
        et_content.setText(id);
        return this;
    }

    /**
     * 设置内容是否可见
     *
     * @param visible 是否可见
     * @return
     */
    public LetaoManageSelectSmallStoreEditDialog setContentVisible(boolean visible) {
        // Hiding the field does not change the left button, which still reads the hidden field's
        // text and falls back to small_store when that text is empty.
        et_content.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置左右侧按钮文字
     *
     * @param left  左侧按钮
     * @param Right 右侧按钮
     * @return
     */
    public LetaoManageSelectSmallStoreEditDialog setButtonText(String left, String Right) {
        tv_btnLeft.setText("" + left);
        tv_btnRight.setText("" + Right);
        return this;
    }

    /**
     * 设置左右侧按钮文字颜色
     *
     * @param leftColor   左侧按钮文字颜色
     * @param rightColor 右侧按钮文字颜色
     * @return
     */
    public LetaoManageSelectSmallStoreEditDialog setButtonTextColor(int leftColor, int rightColor) {
        tv_btnLeft.setTextColor(leftColor);
        tv_btnRight.setTextColor(rightColor);
        return this;
    }

    /**
     * 设置左右侧按钮背景色参数为资源id
     *
     * @param leftID  左侧按钮背景色
     * @param rightID 右侧按钮的背景ID
     * @return
     */
    public LetaoManageSelectSmallStoreEditDialog setButtonBgColor(int leftID, int rightID) {
        tv_btnLeft.setBackgroundResource(leftID);
        tv_btnRight.setBackgroundResource(rightID);
        return this;
    }

    /**
     * 设置EditText·输入类型
     *
     * @param inputType 输入类型
     * @return
     */
    public LetaoManageSelectSmallStoreEditDialog setEditTextInputType(int inputType) {
        et_content.setInputType(inputType);
        return this;
    }

    /**
     * 设置左右侧按钮文字,参数为资源id
     *
     * @param leftId  左侧按钮资源id
     * @param rightId 右侧按钮资源id
     * @return
     */
    public LetaoManageSelectSmallStoreEditDialog setButtonText(int leftId, int rightId) {
        tv_btnLeft.setText(leftId);
        tv_btnRight.setText(rightId);
        return this;
    }


    /**
     * 是否可返回
     *
     * @param isBackAvailable
     * @return
     */
    public LetaoManageSelectSmallStoreEditDialog setBackAvailable(boolean isBackAvailable) {
        // Changes only the back key; outside-touch cancelling stays as it was set at construction.
        this.isBackAvailable = isBackAvailable;
        return this;
    }

    /**
     * 监听左右按钮的接口
     */
    public interface OnClickButtonListener {
        /**
         * content is either the all-stores view's text, the trimmed typed text, or the small_store
         * fallback.
         */
        void onClickButtonLeft(String content);

        /**
         * Called with no data; the dialog dismisses right after it returns.
         */
        void onClickButtonRight();
    }

    /**
     * @param listener 按钮的侦听对象
     */
    public LetaoManageSelectSmallStoreEditDialog setOnClickButtonListener(OnClickButtonListener listener) {
        mOnClickButtonListener = listener;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed when isBackAvailable is false. Otherwise it is passed on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAvailable) {
            return true;// 开启对话框后返回的时候将isBackAvailable赋值为true则可以点击返回键
        }
        return super.onKeyDown(keyCode, event);
    }

}
