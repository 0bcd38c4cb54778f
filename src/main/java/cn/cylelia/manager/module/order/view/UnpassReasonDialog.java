/*
 * Modal dialog, centred on screen, that collects a written reason. The close icon and both buttons
 * report to one OnClickButtonListener. The left button passes the trimmed reason text. The close
 * icon and the right button both dismiss the dialog and report a right-button click. None of the
 * buttons act until a listener is set through setOnClickButtonListener.
 */
package cn.cylelia.manager.module.order.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

public class UnpassReasonDialog extends Dialog{

    /**
     * Kept so the click handler can show the empty-reason toast.
     */
    private Context mContext;

    private TextView tv_content;
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private EditText et_reason;
    private OnClickButtonListener mOnClickButtonListener;
    private ImageView iv_close;

    public UnpassReasonDialog(Context context) {
        super(context, R.style.common_dialog);
        mContext = context;
        // The layout and listeners are wired inside the constructor before the window gravity is
        // set, so the dialog can be shown as soon as it is built.
        loadLayout();
        Window thisWindow = this.getWindow();
        thisWindow.setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        this.setContentView(R.layout.dialog_order_unpass_reason);
        iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        et_reason = (EditText) findViewById(R.id.et_order_unpass_reason);

        addListener();
    }

    private void addListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler checks for a listener first, so with none registered a tap on the
                // close icon leaves the dialog open.
                if (mOnClickButtonListener != null) {
                    UnpassReasonDialog.this.dismiss();
                    // Dismisses first and then reports the close as a right-button click, so the
                    // callback runs with the dialog already gone.
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });

        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    // The text is trimmed, so a reason made only of spaces, such as "   ", becomes
                    // empty and is refused: a toast appears and the dialog stays open.
                    String reason = et_reason.getText().toString().trim();
                    if(TextUtils.isEmpty(reason)){
                        ToastUtil.showText(mContext,"请输入原因");
                        return;
                    }
                    // Unlike the other two handlers, this one runs the callback before dismissing.
                    mOnClickButtonListener.onClickButtonLeft(reason);
                    UnpassReasonDialog.this.dismiss();
                }
            }
        });
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    UnpassReasonDialog.this.dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public UnpassReasonDialog setOnClickButtonListener(OnClickButtonListener mOnClickButtonListener) {
        this.mOnClickButtonListener = mOnClickButtonListener;
        return this;
    }

    /**
     * 设置按钮的回调接口
     */
    public interface OnClickButtonListener {
        void onClickButtonLeft(String reason);
        void onClickButtonRight();
    }

    /**
     * Passes every key unchanged to the default Dialog handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
