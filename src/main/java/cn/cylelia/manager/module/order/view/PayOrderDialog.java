/*
 * Shows a centered dialog whose close icon and left button both dismiss it and then call the
 * listener's single onClickButtonPay method. The listener therefore cannot tell which of the two
 * was tapped. Without a listener neither control reacts, and the dialog stays open. Only these two
 * views are looked up from the layout.
 */
package cn.cylelia.manager.module.order.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class PayOrderDialog extends Dialog {

    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private ImageView iv_close;

    public PayOrderDialog(Context context) {
        super(context, R.style.common_dialog);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        this.setContentView(R.layout.dialog_order_pay);
        iv_close = (ImageView) this.findViewById(R.id.dialogCommon_iv_close);
        tv_btnLeft = (TextView) this.findViewById(R.id.dialogCommon_tv_btnLeft);
        addListener();
    }

    private void addListener() {
        iv_close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    // Dismissal comes before the callback, so the listener runs with the dialog
                    // already closed.
                    dismiss();
                    mOnClickButtonListener.onClickButtonPay();
                }
            }
        });
        tv_btnLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    dismiss();
                    mOnClickButtonListener.onClickButtonPay();
                }
            }
        });

    }
    /**
     * Set through the chaining setter below; a later call replaces the earlier listener.
     */
    private OnClickButtonListener mOnClickButtonListener;

    public PayOrderDialog setOnClickButtonListener(
            OnClickButtonListener mOnClickButtonListener) {
        this.mOnClickButtonListener = mOnClickButtonListener;
        return this;
    }

    public interface OnClickButtonListener {
        public void onClickButtonPay();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
