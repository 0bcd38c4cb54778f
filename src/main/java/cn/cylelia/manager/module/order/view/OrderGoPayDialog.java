/*
 * Shows a centered payment dialog that reads a password and reports the user's choice through a
 * two-method listener. The left button passes the trimmed password to the listener and leaves the
 * dialog open, so the caller decides whether to close it. The close icon and the right button
 * share one path: dismiss, then call onClickButtonRight. Without a listener, none of the three
 * controls does anything, not even dismiss.
 */
package cn.cylelia.manager.module.order.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class OrderGoPayDialog extends Dialog {

    private TextView tv_order_money;
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private ImageView iv_close;
    private EditText  et_password;

    private String orderMoney;
    private Context mContext;

    public OrderGoPayDialog(Context context) {
        super(context, R.style.common_dialog);
        mContext = context;
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        this.setContentView(R.layout.dialog_order_go_pay);
        iv_close = (ImageView) this.findViewById(R.id.dialogCommon_iv_close);
        tv_order_money = (TextView) this.findViewById(R.id.tv_order_money);
        tv_btnLeft = (TextView) this.findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) this.findViewById(R.id.dialogCommon_tv_btnRight);
        et_password = (EditText) this.findViewById(R.id.et_pay_password);
        addListener();
    }

    private void addListener() {
        iv_close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    // The dialog is dismissed before the callback, so the listener runs with it
                    // already closed.
                    dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });
        tv_btnLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    // Trimming drops leading and trailing whitespace, so a blank field reaches the
                    // listener as an empty string.
                    String password = et_password.getText().toString().trim();
                    mOnClickButtonListener.onClickButtonLeft(password);
                }
            }
        });
        tv_btnRight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });
    }
    /**
     * 设置提示文字金额
     *
     * @param text
     */
    public void setTipText(String text) {
        // The amount is the format argument of the order_go_pay_money string resource, so its
        // placement and surrounding words come from that resource.
        tv_order_money.setText(mContext.getString(R.string.order_go_pay_money, text));
    }
    private OnClickButtonListener mOnClickButtonListener;

    public OrderGoPayDialog setOnClickButtonListener(
            OnClickButtonListener mOnClickButtonListener) {
        // One listener at a time; a later call replaces the earlier one.
        this.mOnClickButtonListener = mOnClickButtonListener;
        return this;
    }

    public interface OnClickButtonListener {
        public void onClickButtonLeft(String password);
        public void onClickButtonRight();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
