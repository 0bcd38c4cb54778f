/*
 * Shows a centered dialog with up to three text fields and one confirm button, used to collect
 * three configuration values as strings. Callers chain setters to fill in text, hints, the title,
 * the button's look and which field rows are shown. setContentVisible also decides which fields
 * are required. On confirm, each visible field is checked in the order one, two, three: the first
 * empty one shows its hint text as a toast and stops the confirm, and otherwise all three trimmed
 * strings go to onClickButtonRight. The dialog does not dismiss itself on confirm.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

public class LetaoManageModifyConfigureDialog extends Dialog {
    private EditText et_content;
    private EditText et_two_content;
    private EditText et_three_content;
    private RelativeLayout rl_one_content;
    private RelativeLayout rl_two_content;
    private RelativeLayout rl_three_content;
    private TextView tv_btnRight;
    private TextView tv_title;
    private OnClickButtonListener mOnClickButtonListener;
    private Context mContext;
    /**
     * Read in onKeyDown; it starts from the constructor's cancelable flag and can be changed later
     * with setBackAvailable.
     */
    private boolean isBackAvailable = true;
    //启动时长，单位为秒
    public String mContentHite = "请输入启动时长，秒为单位";
    private String mContentTwoHite = "请输入启动币数";
    private String mContentThreeHite = "请输入小店分成比例";
    /**
     * Each flag mirrors the visibility of one field row and decides whether that field must be
     * filled on confirm. All start true, so by default every field is required.
     */
    private boolean mOneContentVisible = true;
    private boolean mTwoContentVisible = true;
    private boolean mThreeContentVisible = true;

    /**
     * Uses the given theme instead of the common_dialog style. cancelable drives both
     * outside-touch cancelling and the initial back-key setting.
     */
    public LetaoManageModifyConfigureDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        mContext = context;
        isBackAvailable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public LetaoManageModifyConfigureDialog(Context context, boolean cancelable) {
        super(context, R.style.common_dialog);
        mContext = context;
        isBackAvailable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public LetaoManageModifyConfigureDialog(Context context) {
        this(context, true);
    }

    public LetaoManageModifyConfigureDialog(Context context, int theme) {
        this(context, theme, true);
    }

    /**
     * The layout must define every id looked up here, since the setters and the confirm handler
     * use these fields without null checks.
     */
    private void loadLayout() {
        setContentView(R.layout.dialog_letao_manage_modify_configure);
        et_content = (EditText) findViewById(R.id.dialogCommon_et_one_content);
        et_two_content = (EditText) findViewById(R.id.dialogCommon_et_two_content);
        // The title setters act on this view, which is found under dialogCommon_tv_two_title.
        tv_title = (TextView) findViewById(R.id.dialogCommon_tv_two_title);

        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        //小店分成比例
        et_three_content = (EditText) findViewById(R.id.dialogCommon_et_three_content);


        rl_one_content = (RelativeLayout) findViewById(R.id.rl_dialogCommon_one_content);
        rl_two_content = (RelativeLayout) findViewById(R.id.rl_dialogCommon_two_content);
        rl_three_content = (RelativeLayout) findViewById(R.id.rl_dialogCommon_three_content);
        addListener();
    }

    private void addListener() {
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the confirm button does nothing.
                if (mOnClickButtonListener != null) {
                    String content = "";
                    String twoContent = "";
                    // The third field is required only while setContentVisible keeps it visible.
                    String threeContent = et_three_content.getText().toString().trim();
                    // A hidden first or second field is not read at all, and it is passed as ""
                    // whatever text it holds.
                    if (mOneContentVisible) {
                        content = et_content.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showText(mContext, mContentHite);
                            return;
                        }
                    }
                    if (mTwoContentVisible) {
                        twoContent = et_two_content.getText().toString().trim();
                        if (TextUtils.isEmpty(twoContent)) {
                            ToastUtil.showText(mContext, mContentTwoHite);
                            return;
                        }
                    }
                    if (mThreeContentVisible && TextUtils.isEmpty(threeContent)) {
                        ToastUtil.showText(mContext, mContentThreeHite);
                        return;
                    }

                    // Example: rows one and three are visible and hold " 30 " and "0.2". Then
                    // content is "30", twoContent stays "", and threeContent is "0.2". The dialog
                    // stays open after this call.
                    mOnClickButtonListener.onClickButtonRight(content, twoContent, threeContent);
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
    public LetaoManageModifyConfigureDialog setContent(String content, String twoContent, String threeContent) {
        // Each argument is applied only when it is non-empty, so null or "" keeps that field's
        // current text; the cursor goes to the end of any text that is set.
        if (!TextUtils.isEmpty(content)) {
            et_content.setText("" + content);
            et_content.setSelection(content.length());
        }
        if (!TextUtils.isEmpty(twoContent)) {
            et_two_content.setText("" + twoContent);
            et_two_content.setSelection(twoContent.length());
        }

        if (!TextUtils.isEmpty(threeContent)) {
            et_three_content.setText("" + threeContent);
            et_three_content.setSelection(threeContent.length());
        }


        return this;
    }

    /**
     * 设置对话框标题
     *
     * @param title
     * @return
     */
    public LetaoManageModifyConfigureDialog setTitle(String title) {
        // A null or empty title keeps the current title text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText("" + title);
        }
        return this;
    }

    public LetaoManageModifyConfigureDialog setTitleVisible(boolean visible) {
        tv_title.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置默认提示文字
     *
     * @param contentHite
     * @return
     */
    public LetaoManageModifyConfigureDialog setEditHite(String contentHite, String contentTwoHite, String contentThreeHite) {
        if (!TextUtils.isEmpty(contentHite)) {
            mContentHite = contentHite;
            et_content.setHint(mContentHite);
        } else if (!TextUtils.isEmpty(contentTwoHite)) {//设置第二输入框提示文字
            mContentTwoHite = contentTwoHite;
            et_two_content.setHint(mContentTwoHite);
        } else if (!TextUtils.isEmpty(contentThreeHite)) {//设置第三输入框提示文字
            mContentThreeHite = contentThreeHite;
            et_three_content.setHint(mContentThreeHite);
        }
        return this;
    }

    /**
     * Clearing and then appending keeps any styling spans in the given strings. All three fields
     * are overwritten, unlike in the String overload.
     */
    public LetaoManageModifyConfigureDialog setContent(SpannableString content, SpannableString twoContent, SpannableString threeContent) {
        et_content.setText("");
        et_content.append(content);
        et_two_content.setText("");
        et_two_content.append(twoContent);
        et_three_content.setText("");
        et_three_content.append(threeContent);
        return this;
    }

    /**
     * Each int goes to TextView.setText(int), which treats it as a string resource id, not as a
     * number to display.
     */
    public LetaoManageModifyConfigureDialog setContent(int content, int twoContent, int threeContent) {
        et_content.setText(content);
        et_two_content.setText(twoContent);
        et_three_content.setText(threeContent);
        return this;
    }

    /**
     * 设置内容是否可见
     *
     * @param oneVisible   第一输入框是否可见
     * @param twoVisible   第二输入框是否可见
     * @param threeVisible 第三输入框是否可见
     * @return
     */
    public LetaoManageModifyConfigureDialog setContentVisible(boolean oneVisible, boolean twoVisible, boolean threeVisible) {
        // All three flags are kept for validation on confirm.
        mOneContentVisible = oneVisible;
        mTwoContentVisible = twoVisible;
        mThreeContentVisible = threeVisible;
        // GONE removes a hidden row from the layout entirely, so it takes no space.
        rl_one_content.setVisibility(mOneContentVisible ? View.VISIBLE : View.GONE);
        rl_two_content.setVisibility(mTwoContentVisible ? View.VISIBLE : View.GONE);
        rl_three_content.setVisibility(threeVisible ? View.VISIBLE : View.GONE);

        return this;
    }



    /**
     * 设置右侧按钮文字
     *
     * @param Right
     * @return
     */
    public LetaoManageModifyConfigureDialog setButtonText(String Right) {
        tv_btnRight.setText("" + Right);
        return this;
    }

    /**
     * 设置右侧按钮文字颜色
     *
     * @param rightColor   右侧按钮文字颜色
     * @return
     */
    public LetaoManageModifyConfigureDialog setButtonTextColor(int rightColor) {
        tv_btnRight.setTextColor(rightColor);
        return this;
    }

    /**
     * 设置右侧按钮背景色参数为资源id
     *
     * @param rightID 右侧按钮的背景ID
     * @return
     */
    public LetaoManageModifyConfigureDialog setButtonBgColor(int rightID) {
        tv_btnRight.setBackgroundResource(rightID);
        return this;
    }

    /**
     * 设置EditText·输入类型
     *
     * @param inputType 输入类型
     * @return
     */
    public LetaoManageModifyConfigureDialog setEditTextInputType(int inputType, int twoInputType) {
        // Only the first two fields change; the third keeps the input type from the layout.
        et_content.setInputType(inputType);
        et_two_content.setInputType(twoInputType);
        return this;
    }

    /**
     * 设置右侧按钮文字,参数为资源id
     *
     * @param rightId 右侧按钮资源id
     * @return
     */
    public LetaoManageModifyConfigureDialog setButtonText(int rightId) {
        tv_btnRight.setText(rightId);
        return this;
    }


    /**
     * 是否可返回
     *
     * @param isBackAvailable
     * @return
     */
    public LetaoManageModifyConfigureDialog setBackAvailable(boolean isBackAvailable) {
        // Changes only the back key; outside-touch cancelling stays as the constructor set it.
        this.isBackAvailable = isBackAvailable;
        return this;
    }

    /**
     * 监听右侧按钮的接口
     */
    public interface OnClickButtonListener {
        /**
         * one and two are "" when their rows were hidden at confirm time; three is always the
         * third field's trimmed text.
         */
        void onClickButtonRight(String one, String two, String three);
    }

    /**
     * @param listener 右侧按钮的侦听对象
     */
    public LetaoManageModifyConfigureDialog setOnClickButtonListener(OnClickButtonListener listener) {
        mOnClickButtonListener = listener;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When isBackAvailable is false, the back press is consumed and the dialog stays;
        // otherwise the event goes to Dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAvailable) {
            return true;// 开启对话框后返回的时候将isBackAvailable赋值为true则可以点击返回键
        }
        return super.onKeyDown(keyCode, event);
    }

}
