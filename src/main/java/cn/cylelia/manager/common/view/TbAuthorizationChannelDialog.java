/*
 * Shows a centered authorization dialog whose message is set through setContent and whose single
 * go button reports back through OnClickButtonListener. The constructor inflates the layout before
 * anything else, so the content view exists by the time the chainable setters run. One flag,
 * isBackAvailable, controls both touch-outside cancelling and whether onKeyDown swallows the back
 * key.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * description: 淘宝授权Dialog
 */
public class TbAuthorizationChannelDialog extends Dialog implements View.OnClickListener {
    /**
     * 函数回调
     */
    private OnClickButtonListener mOnClickButtonListener;
    /**
     * 内容控件
     */
    private TextView tv_content;
    /**
     * 是否允许返回
     */
    private boolean isBackAvailable = true;
    /**
     * 构造
     */
    public TbAuthorizationChannelDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        this.isBackAvailable = isBackAvailable;
        // Touching outside cancels only when back is allowed, so a dialog built with false is not
        // closed by a stray tap outside it.
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        // The window is centered whatever gravity the dialog style would otherwise give it.
        getWindow().setGravity(Gravity.CENTER);
    }
    public TbAuthorizationChannelDialog(Context context) {
        this(context, true);
    }
    /**
     * 加载布局
     */
    private void loadLayout() {
        setContentView(R.layout.dialog_tb_authorization_channel);
        tv_content = (TextView) findViewById(R.id.dialog_tv_tb_authorization_content);
        findViewById(R.id.dialog_tv_tb_authorization_go).setOnClickListener(this);
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing and the dialog stays open; otherwise it
        // dismisses first and then calls back.
        if (v.getId() == R.id.dialog_tv_tb_authorization_go && null != mOnClickButtonListener) {
            dismiss();
            mOnClickButtonListener.onClickAuthorizationCommit();
        }
    }
    // ------------------------------函数配置------------------------------
    public TbAuthorizationChannelDialog setContent(String content) {
        // Concatenating with an empty string turns a null argument into the text null instead of
        // throwing.
        tv_content.setText(""+content);
        return this;
    }
    /**
     * 绑定按钮点击事件
     * @param listener
     * @return
     */
    public TbAuthorizationChannelDialog setOnClickButtonListener(OnClickButtonListener listener) {
        mOnClickButtonListener = listener;
        return this;
    }
    /**
     * Returning true when back is not allowed consumes the key, so the default back handling,
     * which would cancel the dialog, never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //不允许返回时拦截返回键
            return !isBackAvailable || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
    // ---------------------------------接口--------------------------------
    public interface OnClickButtonListener {
        void onClickAuthorizationCommit();
    }
}
