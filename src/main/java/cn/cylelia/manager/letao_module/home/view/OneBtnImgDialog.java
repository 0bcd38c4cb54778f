/*
 * Shows a centered dialog with a message, one action button and a close icon. Each constructor
 * sets outside-touch cancel from isBackAvailable, then inflates the layout and attaches the click
 * handlers before callers use the chained setters. Tapping the button calls the single listener
 * and then closes the dialog. The close icon only dismisses. onKeyDown reads isBackAvailable to
 * decide whether the back key may close the dialog.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 *   带有一个按钮和关闭图标的dialog
 */
public class OneBtnImgDialog extends Dialog {
    /*Component*/
    private TextView tv_content,tv_btn;
    private ImageView iv_close;
    private Context mContext;
    private OnClickButtonLonelyListener mOnClickButtonListener;

    /*Field*/
    private boolean isBackAvailable = true;

    /**
     * Defaults to the common_dialog style with back and outside-touch dismissal both enabled.
     */
    public OneBtnImgDialog(Context context) {
        this(context, true);
    }
    public OneBtnImgDialog(Context context, boolean isBackAvailable) {
        //-- 设置无边框Dialog
        super(context, R.style.common_dialog);
        //-- 保存Context
        mContext = context;
        //-- 保存isBackAvailable
        this.isBackAvailable = isBackAvailable;
        //-- 设置此Dialog是否可点击外侧取消
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }
    public OneBtnImgDialog(Context context, int theme) {
        this(context, theme, true);
    }
    /**
     * Same setup as the Context/boolean constructor but with a caller-chosen theme.
     */
    public OneBtnImgDialog(Context context, int theme, boolean isBackAvailable) {
        //-- 设置无边框Dialog
        super(context, theme);
        //-- 保存isBackAvailable
        this.isBackAvailable = isBackAvailable;
        //-- 设置此Dialog是否可点击外侧取消
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    /*Function*/
    private void loadLayout(){
        //-- 初始化布局
        setContentView(R.layout.dialog_one_btn_img_common);
        tv_content = (TextView) findViewById(R.id.dialogCommon_ontBtn_tv_content);
        tv_btn = (TextView) findViewById(R.id.dialogCommon_ontBtn_tv_button);
        iv_close = (ImageView) findViewById(R.id.dialogCommon_oneBtn_iv_close);
        addListener();
    }

    //添加监听
    private void addListener(){
        // The dialog closes only if a listener is set; without one, a tap on the button has no
        // effect.
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null){
                    mOnClickButtonListener.onClickButton();
                    dismiss();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //API
    /**
     * 设置内容文本
     */
    public OneBtnImgDialog setContent(String content) {
        tv_content.setText(content + "");
        return this;
    }

    /**
     * The int is treated as a string resource id by TextView.setText(int), not as a number to
     * show.
     */
    public OneBtnImgDialog setContent(int text) {
        tv_content.setText(text);
        return this;
    }

    public OneBtnImgDialog setContentTextColor(int color){
        tv_content.setTextColor(color);
        return  this;
    }

    /**
     * 设置内容文本是否可见
     */
    public OneBtnImgDialog setContentVisible(boolean visibility) {
        tv_content.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置内容文本字体大小
     */
    public OneBtnImgDialog setContextTextSize(float size) {
        tv_content.setTextSize(size);
        return this;
    }
    /**
     * 设置按钮文本
     */
    public OneBtnImgDialog setButtonText(String buttonRight){
        tv_btn.setText(buttonRight+"");
        return this;
    }

    public OneBtnImgDialog setButtonTextColor(int color){
           tv_btn.setTextColor(color);
        return  this;
    }
    /**
     * The value goes to setBackgroundResource, so it must be a drawable or color resource id, not
     * an ARGB color value.
     */
    public OneBtnImgDialog setButtonBgColor(int color){
        tv_btn.setBackgroundResource(color);
        return  this;
    }

    /**
     * 设置后退键Dialog是否可以消失
     */
    public OneBtnImgDialog setBackAvailable(boolean availability) {
        isBackAvailable = availability;
        return this;
    }


    //接口回调
    public interface OnClickButtonLonelyListener {
        void onClickButton();
    }

    public OneBtnImgDialog setOnClickButtonListener(OnClickButtonLonelyListener l) {
        mOnClickButtonListener = l;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When back is disabled, !isBackAvailable is true, so the key is consumed and super never
        // runs. When it is enabled, the Dialog default handles it and closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//-- 如果点击后退键
            return !isBackAvailable || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
