/*
 * Shows a centered dialog that collects an amount and a reason and passes both, trimmed, to
 * OnClickButtonListener.onClickRight. The amount field gets EditTextUtils.addTextMoneyListener
 * when the layout loads. The right button requires both fields to be non-empty and does not
 * dismiss the dialog. The left button calls onClickLeft when a listener is set and always
 * dismisses.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.EditTextUtils;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * 类描述：类似于对话框
 */
public class LetaoManageReduceMoneyDialog extends Dialog implements View.OnClickListener {
    private OnClickButtonListener mOnClickButtonListener;
    private EditText et_content;//编辑提示内容框
    private EditText et_two_content;//编辑提示内容框
    private Context mContext;

    public LetaoManageReduceMoneyDialog(Context context) {
        this(context, true);
    }

    /**
     * cancelable affects only outside touches; there is no onKeyDown override here, so the back
     * key keeps Dialog's default handling.
     */
    public LetaoManageReduceMoneyDialog(Context context, boolean cancelable) {
        super(context, R.style.common_dialog);
        mContext = context;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_letao_manage_reduce_money);
        et_content = (EditText) findViewById(R.id.dialogCommon_et_one_content);
        et_two_content = (EditText) findViewById(R.id.dialogCommon_et_two_content);

        // Only the amount field gets this listener; the reason field takes free text.
        EditTextUtils.addTextMoneyListener(et_content);
        findViewById(R.id.dialogCommon_tv_btnLeft).setOnClickListener(this);//左侧按钮侦听
        findViewById(R.id.dialogCommon_tv_btnRight).setOnClickListener(this);//右侧按钮侦听
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogCommon_tv_btnLeft://左侧按钮
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickLeft();
                }
                dismiss();
                break;
            case R.id.dialogCommon_tv_btnRight://右侧按钮
                String money = et_content.getText().toString().trim();
                String reason = et_two_content.getText().toString().trim();


                // The amount is checked before the reason, so when both are empty only the amount
                // toast shows. These checks run even when no listener is set.
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showText(mContext, "请输入金额,小数点保留两位");
                    return;
                }

                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showText(mContext, "请输入原因");
                    return;
                }


                // The dialog stays open after a valid submit.
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickRight(money, reason);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 监听左右按钮的接口
     */
    public interface OnClickButtonListener {
        void onClickLeft();

        void onClickRight(String money, String reason);
    }

    /**
     * @param listener 左右按钮的侦听对象
     */
    public void setOnClickButtonListener(OnClickButtonListener listener) {
        mOnClickButtonListener = listener;
    }

}
