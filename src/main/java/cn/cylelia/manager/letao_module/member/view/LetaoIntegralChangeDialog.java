/*
 * Shows a centred dialog where the user picks one of two checkboxes, consumption amount ("1") or
 * consumption points ("2"), enters a value and submits it. Taps on the checkboxes are handled as
 * clicks that set both boxes' states explicitly, so the pair acts like radio buttons and also
 * updates mChangeType and the input hint. Submit requires a chosen type and non-empty trimmed
 * input, then calls onClickSubmit and dismisses. No type is preselected, even though the starting
 * hint asks for an amount, so the user must tap a box before submitting.
 */
package cn.cylelia.manager.letao_module.member.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * LetaoIntegralChangeDialog 积分兑换对话框
 * 消费金额和消费积分二选一，输入后提交
 */

public class LetaoIntegralChangeDialog extends Dialog implements View.OnClickListener {


    /**
     * 回调监听
     */
    private OnClickButtonListener mOnClickButtonListener;

    /**
     * 两个选择按钮 消费金额 消费积分
     */
    private CheckBox cb_left,cb_right;

    /**
     * 消费金额或积分
     */
    private EditText et_content;

    /**
     * 是否点击外部消失
     */
    private boolean isBackAvailable = true;


    private Context mContext;
    private String mChangeType;
    private String mEditeHideText;

    /**
     * 点击区域外消失
     */
    public LetaoIntegralChangeDialog(Context context) {
        this(context,true);
    }

    /**
     * @param isCancel 是否点击外部时消失
     */
    public LetaoIntegralChangeDialog(Context context, boolean isCancel) {
        super(context, R.style.common_dialog);
        // The default hint is set before loadLayout, which copies mEditeHideText into the field's
        // hint; reversing the order would leave the hint null.
        mEditeHideText = "请输入本次消费金额";
        mContext = context;
        this.isBackAvailable = isCancel;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);// 设置显示居中
    }



    private void loadLayout() {
        setContentView(R.layout.dialog_letao_integral_change);
        cb_left = (CheckBox) findViewById(R.id.cb_dialog_letao_integral_change_left);
        cb_right = (CheckBox) findViewById(R.id.cb_dialog_letao_integral_change_right);
        et_content = (EditText) findViewById(R.id.et_dialog_apply_team_content);
        findViewById(R.id.tv_dialog_apply_team_cancle).setOnClickListener(this);
        findViewById(R.id.tv_dialog_apply_team_submit).setOnClickListener(this);
        et_content.setHint(mEditeHideText);
        // Any change listener is cleared, so only the explicit click handling below drives the two
        // boxes.
        cb_left.setOnCheckedChangeListener(null);
        cb_right.setOnCheckedChangeListener(null);
        cb_left.setOnClickListener(this);
        cb_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_dialog_letao_integral_change_left:
                //左边的多选按钮
                mChangeType = "1";
                // A CheckBox toggles itself before the click handler runs. Setting both states
                // explicitly keeps a tapped box checked even if it was already checked, and clears
                // the other box.
                cb_left.setChecked(true);
                cb_right.setChecked(false);
                mEditeHideText = "请输入本次消费金额";
                et_content.setHint(mEditeHideText);
                break;

            case R.id.cb_dialog_letao_integral_change_right:
                //右边的多选按钮
                mChangeType = "2";
                cb_left.setChecked(false);
                cb_right.setChecked(true);
                mEditeHideText = "请输入本次消费积分";
                et_content.setHint(mEditeHideText);
                break;

            case  R.id.tv_dialog_apply_team_cancle:
                dismiss();
                break;

            case R.id.tv_dialog_apply_team_submit:
                String content = et_content.getText().toString().trim();
                // mChangeType stays null until a box is tapped, so this catches a submit made
                // before any choice.
                if (TextUtils.isEmpty(mChangeType)) {
                    ToastUtil.showText(mContext, "请选择积分类型");
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    // The toast reuses the current hint, so it asks for an amount or for points
                    // depending on the selected type.
                    ToastUtil.showText(mContext, mEditeHideText);
                    return;
                }
                // The content is passed as raw text with no numeric check. The listener must
                // already be set, because it is called without a null check.
                mOnClickButtonListener.onClickSubmit(content, mChangeType);
                dismiss();
                break;
            default:
                break;
        }
    }


    public LetaoIntegralChangeDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    /**
     * 按钮监听回调接口
     */
    public interface OnClickButtonListener {
        void onClickSubmit(String content, String changeType);
    }
}
