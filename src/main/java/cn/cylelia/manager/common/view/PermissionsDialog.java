/*
 * Centered confirmation dialog with a message, an optional tips line and one or two text buttons,
 * configured through chainable setters that each return the dialog. Layout views are bound once in
 * the constructor, so the setters can be called at any time after construction. A button tap
 * dismisses the dialog and then reports left or right to the listener; the back-key flag chosen at
 * construction decides whether back presses and outside touches may close it.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class PermissionsDialog extends Dialog implements  View.OnClickListener {
    private OnClickButtonListener mOnClickButtonListener;//点击事件监听
    /**
     * Read on every back press and also applied once to cancel-on-outside-touch, so both ways of
     * closing follow the same setting.
     */
    private boolean isBackAvailable = false;//是否点返回-有效,权限弹框

    private TextView tv_content, tv_tips, tv_btnLeft, tv_btnRight;


    public PermissionsDialog(Context context) {
        // The one-argument form blocks both the back key and outside touches.
        this(context, false);//默认返回键无效
    }

    /**
     * @param isBackAvailable 是否点返回有效
     */
    public PermissionsDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    // 初始化view
    private void loadLayout() {
        // The content view must be set before the findViewById calls that follow, which would
        // otherwise find nothing.
        setContentView(R.layout.dialog_permissions);

        tv_content = (TextView) findViewById(R.id.tv_content_permission_dialog);
        tv_tips = (TextView) findViewById(R.id.tv_tips_permission_dialog);
        tv_btnLeft = (TextView) findViewById(R.id.tv_btnLeft_permission_dialog);
        tv_btnRight = (TextView) findViewById(R.id.tv_btnRight_permission_dialog);

        // This dialog handles both buttons itself in onClick, dispatching on the view id.
        tv_btnLeft.setOnClickListener(this);
        tv_btnRight.setOnClickListener(this);
    }

    /**
     * 设置标题Tips
     */
    public PermissionsDialog setTips(String tips) {
        tv_tips.setText(tips + "");
        return this;
    }
    /**
     * 设置 内容
     */
    public PermissionsDialog setContent(String content) {
        tv_content.setText(content + "");
        return this;
    }

    /**
     * 设置标题View显示、隐藏
     */
    public PermissionsDialog setTipsVisible(boolean isVisible) {
        tv_tips.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 隐藏左键，只显示右键
     */
    public PermissionsDialog setOnlyButtonText(String textBtnRight) {
        // The left button becomes GONE so the right button is the single choice; setButtonText
        // does not make it visible again.
        tv_btnLeft.setVisibility(View.GONE);
        tv_btnRight.setText(textBtnRight + "");
        return this;
    }

    /**
     * 设置左键、右键 文字
     */
    public PermissionsDialog setButtonText(String textBtnLeft, String textBtnRight) {
        tv_btnLeft.setText(textBtnLeft + "");
        tv_btnRight.setText(textBtnRight + "");
        return this;
    }

    /**
     * 设置左键、右键 文字颜色
     */
    public PermissionsDialog setButtonTextColor(int colorBtnLeft, int colorBtnRight) {
        tv_btnLeft.setTextColor(colorBtnLeft);
        tv_btnRight.setTextColor(colorBtnRight);
        return this;
    }

    /**
     * 点击按钮回调接口
     */
    public interface OnClickButtonListener {
        void onClickButtonLeft();

        void onClickButtonRight();
    }

    /**
     * 设置点击按钮回调
     */
    public PermissionsDialog setOnClickButtonListener(OnClickButtonListener listener) {
        mOnClickButtonListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btnLeft_permission_dialog:
                // Without a listener the tap neither dismisses nor reports, so the dialog stays
                // open until closed another way.
                if (mOnClickButtonListener != null) {
                    // Dismissal happens before the callback, so a listener that opens another
                    // dialog or screen does so after this one is closed.
                    this.dismiss();
                    mOnClickButtonListener.onClickButtonLeft();
                }
                break;

            case R.id.tv_btnRight_permission_dialog:
                if (mOnClickButtonListener != null) {
                    this.dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key reaches super.onKeyDown only when back is enabled. When back is blocked,
                // it is consumed here so the dialog stays open.
                return !isBackAvailable || super.onKeyDown(keyCode, event);//返回key禁用、有效

            default:
                break;
        }
        // Keys other than back get the default Dialog handling.
        return super.onKeyDown(keyCode, event);
    }
}
