/*
 * Shows a centred dialog for writing a notice with a title, a content field and an optional SMS
 * checkbox, and passes the result to a caller-supplied listener. Each content edit recomputes the
 * SMS estimate into mTotalSendSmsNum, and each checkbox change sets mIsSendSms. Submit reads both.
 * Submit rejects an empty trimmed title or content. If SMS is chosen and the estimate exceeds the
 * remaining count, it asks for confirmation through a CommonDialog before calling
 * onClickButtonSubmit and dismissing. Submit calls the listener without a null check, so
 * setOnClickButtonListener must be called before the user can press submit.
 */
package cn.cylelia.manager.letao_module.member.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * LetaoAddNoticeDialog 添加公告Dialog
 */

public class LetaoAddNoticeDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * 回调监听
     * OnClickButtonListener
     */
    private OnClickButtonListener mOnClickButtonListener;

    /**
     * 公告标题
     * et_title
     */
    private EditText et_title;

    /**
     * 公告内容
     * et_content
     */
    private EditText et_content;

    /**
     * 提交按钮
     * tv_submit
     */
    private TextView tv_submit;

    /**
     * 内容格式提示 60个字一条
     * tv_content_tips
     */
    private TextView tv_content_tips;

    /**
     * 是否发送短信通知 checkbox
     * cb_sms
     */
    private CheckBox cb_sms;

    /**
     * 发送短信条数
     * tv_send_sms_num
     */
    private TextView tv_send_sms_num;
    /**
     * 剩余短息条数
     * tv_left_sms_num
     */
    private TextView tv_left_sms_num;

    /**
     * 总的要发送的短信数量
     * mTotalSendSmsNum
     * 每次输入框改变时候，重新赋值，继而反馈到发送短信处显示
     */
    private int mTotalSendSmsNum;

    /**
     * 此会员店铺剩余的短信数量
     * mNowSmsNum
     * 构造方法传入
     */
    private int mNowSmsNum;

    /**
     * 此会员店铺总的会员数量
     * mTotalSmsMemberCount
     * 构造方法传入
     */
    private int mTotalSmsMemberCount;

    /**
     * 是否需要接收短信
     * mIsSendSms
     */
    private String mIsSendSms = "0";

    /**
     * 标题
     * tv_title
     */
    private TextView tv_title;

    /**
     * 是否点击外部消失
     */
    private boolean isBackAvailable = true;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 点击区域外消失
     */
    public LetaoAddNoticeDialog(Context context, int nowSmsNum, int smsMemberCount) {
        // Delegates with isCancel set to true, so a touch outside the dialog closes it.
        this(context, true, nowSmsNum, smsMemberCount);
    }

    /**
     * @param isCancel 是否点击外部时消失
     */
    public LetaoAddNoticeDialog(Context context, boolean isCancel, int nowSmsNum, int smsMemberCount) {
        // The remaining SMS count and the member count are stored before loadLayout runs, because
        // loadLayout writes the remaining count into tv_left_sms_num.
        super(context, R.style.common_activity_dialog);
        mNowSmsNum = nowSmsNum;
        mTotalSmsMemberCount = smsMemberCount;
        mContext = context;
        this.isBackAvailable = isCancel;
        // isCancel only controls closing on an outside touch; the back key keeps the default
        // Dialog behaviour.
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);// 设置显示居中
    }


    private void loadLayout() {
        setContentView(R.layout.dialog_letao_add_notice);
        et_title = (EditText) findViewById(R.id.et_letao_dialog_add_notice_title);
        et_content = (EditText) findViewById(R.id.et_letao_dialog_add_notice_content);
        // The watcher uses tv_content_tips and tv_send_sms_num, which are looked up later in this
        // method. This works because the watcher only runs on later edits, when both views are
        // set.
        et_content.addTextChangedListener(new MyEditWatcher());
        tv_submit = (TextView) findViewById(R.id.et_letao_dialog_add_notice_submit);
        tv_submit.setOnClickListener(this);
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        tv_content_tips = (TextView) findViewById(R.id.tv_letao_dialog_add_notice_content_tips);
        cb_sms = (CheckBox) findViewById(R.id.cb_letao_dialog_add_notice_sms);
        cb_sms.setOnCheckedChangeListener(this);
        tv_send_sms_num = (TextView) findViewById(R.id.tv_letao_dialog_add_notice_send_sms_num);
        tv_left_sms_num = (TextView) findViewById(R.id.tv_letao_dialog_add_notice_Left_sms_num);
        tv_title = (TextView) findViewById(R.id.tv_letao_dialog_notice_title);
        // This text is set once, from the value passed to the constructor, and is not refreshed
        // afterwards.
        tv_left_sms_num.setText("剩余：" + mNowSmsNum + "条");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_letao_dialog_add_notice_submit:
                // Both values are trimmed, so input made only of spaces counts as empty here. The
                // SMS estimate, by contrast, counts the untrimmed length.
                final String title = et_title.getText().toString().trim();
                final String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showText(mContext, "请输入标题");
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showText(mContext, "请输入内容");
                    return;
                }

                // Confirmation is only asked when SMS is on and the estimate is strictly greater
                // than the remaining count. For example, remaining 100 and estimate 150 asks,
                // while an estimate of exactly 100 submits directly. If no content edit has
                // happened, mTotalSendSmsNum is still 0, so this check never triggers.
                if (mNowSmsNum < mTotalSendSmsNum && "1".equals(mIsSendSms)) {
                    //若短息数量不足
                    CommonDialog commonDialog = new CommonDialog(mContext);
                    // The message shows the remaining count as the number that will actually be
                    // sent. The flag passed on is still "1".
                    commonDialog.setContent("短信剩余条数不足，实际发送" + mNowSmsNum + "条，请确认是否发送。")
                            .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                                @Override
                                public void onClickButtonLeft() {
                                    //确认
                                    mOnClickButtonListener.onClickButtonSubmit(title, content, mIsSendSms);
                                    dismiss();
                                }

                                // The right button only closes the confirmation. The notice dialog
                                // stays open with its input intact, so the user can edit it or
                                // turn SMS off.
                                @Override
                                public void onClickButtonRight() {
                                }
                            }).show();
                }else {
                    mOnClickButtonListener.onClickButtonSubmit(title, content, mIsSendSms);
                    dismiss();
                }
                break;

            case R.id.iv_dialog_close:
                dismiss();
                break;

            default:
                break;
        }
    }


    /**
     * 设置标题
     *
     * @return
     */
    public LetaoAddNoticeDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public LetaoAddNoticeDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the flag becomes "1" and both counters are shown. Submit is disabled when
        // no SMS remain (zero or negative), so a notice with SMS cannot be sent at all in that
        // case.
        if (isChecked) {
            mIsSendSms = "1";
            tv_send_sms_num.setVisibility(View.VISIBLE);
            tv_left_sms_num.setVisibility(View.VISIBLE);
            if (mNowSmsNum <= 0) {
                tv_submit.setEnabled(false);
            } else {
                tv_submit.setEnabled(true);
            }
        } else {
            // When unchecked, submit is re-enabled whatever the remaining count is, and the flag
            // returns to "0". Hiding the counters with GONE also removes the space they took up.
            tv_submit.setEnabled(true);
            mIsSendSms = "0";
            tv_send_sms_num.setVisibility(View.GONE);
            tv_left_sms_num.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮监听回调接口
     */
    public interface OnClickButtonListener {

        /**
         * isSendSms is "1" when the SMS checkbox was checked at submit time and "0" otherwise;
         * title and content arrive already trimmed.
         */
        void onClickButtonSubmit(String title, String content, String isSendSms);
    }

    /**
     * EditText改变监听 内部类
     */
    private class MyEditWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                int textLength = s.length();
                int oneNum = 60;    //每条短信有60个字符
                // Rounds up to whole 60-character segments. For example, 130 characters gives 130
                // / 60 = 2 with a remainder of 10, so 3 segments.
                int sendSmsNum = textLength / oneNum;
                if (textLength % oneNum > 0) {
                    sendSmsNum = sendSmsNum + 1;
                }
                // The tip shows length over segments, so 130 characters displays as "130/3", and
                // an empty field shows "0/0".
                tv_content_tips.setText(textLength + "/" + sendSmsNum);
                //重新刷新发送短信的数量
                mTotalSendSmsNum = sendSmsNum * mTotalSmsMemberCount;
                tv_send_sms_num.setText("共发送" + mTotalSendSmsNum + "条");
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
