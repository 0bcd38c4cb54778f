/*
 * Shows a centered modal dialog with a title, a message and cancel/confirm buttons. The caller
 * configures it through chained setters that each return the dialog. The layout is inflated and
 * the views are bound in the constructor, so any setter can be called straight after construction.
 * One flag decides whether both a touch outside and the back key may close the dialog. Button taps
 * go through onClick to the registered OnClickButtonListener, which is notified before the dialog
 * dismisses.
 */
package cn.cylelia.manager.letao_module.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 通用提示弹窗
 */
public class CommonTipsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_title, tv_content, tv_cancel, tv_confirm;
    private OnClickButtonListener mOnClickButtonListener;
    /**
     * When false, only the buttons can close the dialog: outside touches are ignored and onKeyDown
     * swallows the back key.
     */
    private boolean isBackAvailable = true;
    
    /**
     * Applies the flag to outside touches, then loads the layout so the setters have their views
     * before the window is centered.
     */
    public CommonTipsDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        this.setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Allows both back and outside touches to close the dialog.
     */
    public CommonTipsDialog(Context context) {
        this(context, true);
    }

    /**
     * Must run before any setter, because every setter writes into the view fields found here.
     */
    private void loadLayout(){
        this.setContentView(R.layout.dialog_common_tips);
        tv_title = (TextView) this.findViewById(R.id.tv_common_tips_title);
        tv_content = (TextView) this.findViewById(R.id.tv_common_tips_content);
        tv_cancel = (TextView) this.findViewById(R.id.tv_common_tips_cancel);
        tv_confirm = (TextView) this.findViewById(R.id.tv_common_tips_confirm);
        
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }
    
    /**
     * A null or empty title is ignored and the current text stays; being an overload that takes
     * String, it is chosen over Dialog's setTitle for String arguments.
     */
    public CommonTipsDialog setTitle(String title){
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        return this;
    }
    
    public CommonTipsDialog setContent(String content){
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }
        return this;
    }

    /**
     * Same as setContent, but the text of string resource common_two_space is placed before the
     * content.
     */
    public CommonTipsDialog setTwoSpaceContent(String content){
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(mContext.getString(R.string.common_two_space) + content);
        }
        return this;
    }

    /**
     * No emptiness check here, so a null or empty argument clears that button's label.
     */
    public CommonTipsDialog setButtonText(String cancelText, String confirmText){
        tv_cancel.setText(cancelText);
        tv_confirm.setText(confirmText);
        return this;
    }


    @Override
    public void onClick(View v) {
        // With no listener set, tapping either button does nothing and the dialog stays open.
        switch (v.getId()){
            case R.id.tv_common_tips_cancel:
                if (mOnClickButtonListener != null){
                    mOnClickButtonListener.onClickCancel();
                    dismiss();
                }
                break;
            case R.id.tv_common_tips_confirm:
                if (mOnClickButtonListener != null){
                    mOnClickButtonListener.onClickConfirm();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public CommonTipsDialog setOnClickButtonListener(OnClickButtonListener mOnClickButtonListener) {
        this.mOnClickButtonListener = mOnClickButtonListener;
        return this;
    }
    public interface OnClickButtonListener{
        void onClickCancel();
        void onClickConfirm();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog stays open when back is disabled.
        // When it is enabled, the key is passed to super so the dialog cancels as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAvailable){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
