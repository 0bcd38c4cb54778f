/*
 * Shows a centered dialog where the user types a purchase count, checks it against a stock number
 * fixed at construction, and reports it through OnClickButtonListener. The confirm button parses
 * the trimmed text. On empty, unparseable or over-stock input it shows a toast and keeps the
 * dialog open; otherwise it calls onEditCount and then dismisses. The cancel button only
 * dismisses. The cancelable flag controls both outside-touch cancelling and, through onKeyDown,
 * the back key.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

 /**
 * 类描述：类似于对话框
 */
public class LetaoManageEditCountDialog extends Dialog implements View.OnClickListener {
    private OnClickButtonListener mOnClickButtonListener;
    private EditText et_content;//编辑提示内容框
    private Context mContext;
    private boolean isBackAvailable = true;//物理返回键是否可用
    private int mStockNumber;
    private String mShakeCarName;
    /**
     * The cancelable flag is applied in two places: to outside touches here, and to the back key
     * through isBackAvailable in onKeyDown.
     */
    public LetaoManageEditCountDialog(Context context, boolean cancelable, int stockNumber, String shakeCarName) {
        super(context, R.style.common_dialog);
        mContext = context;
        mStockNumber = stockNumber;
        mShakeCarName = shakeCarName;
        isBackAvailable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public LetaoManageEditCountDialog(Context context, int stockNumber, String shakeCarName) {
        this(context, true, stockNumber, shakeCarName);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_letao_manage_edit_count);
        et_content = (EditText) findViewById(R.id.dialogCommon_et_content);
        findViewById(R.id.dialogCommon_tv_btnLeft).setOnClickListener(this);//确认按钮侦听
        findViewById(R.id.dialogCommon_tv_btnRight).setOnClickListener(this);//取消按钮侦听
    }


    /**
     * 描述：设置对话框显示内容
     *
     * @param content
     * @return
     */
    public LetaoManageEditCountDialog setContent(String content) {
        // Null or empty content leaves the field as the layout created it; otherwise the cursor is
        // placed after the last character.
        if (!TextUtils.isEmpty(content)) {
            et_content.setText("" + content);
            et_content.setSelection(content.length());
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogCommon_tv_btnLeft://确认按钮
                // With no listener set, the confirm button does nothing, not even dismiss.
                if (mOnClickButtonListener != null) {
                    try {
                        String s = et_content.getText().toString().trim();
                        if(TextUtils.isEmpty(s)){
                            ToastUtil.showText(mContext,"请填写购买数量");
                            return;
                        }

                        // Integer.valueOf throws NumberFormatException for text such as "abc" or a
                        // value beyond int range, and that lands in the catch below. Example: with
                        // stock 5, input " 7 " trims to "7", and 7 > 5 gives the stock toast;
                        // input "5" passes, since equality is allowed.
                        Integer integer = Integer.valueOf(s);
                        if (integer > mStockNumber) {
                            ToastUtil.showText(mContext,mShakeCarName + "库存不足");
                            return;
                        }

                        mOnClickButtonListener.onEditCount(integer);
                        dismiss();
                    }catch (Exception e){
                        ToastUtil.showText(mContext,"请填写有效购买数量");
                    }
                }
                break;
            case R.id.dialogCommon_tv_btnRight://取消按钮
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 监听确认按钮的接口
     */
    public interface OnClickButtonListener {
        void onEditCount(int count);
    }

    /**
     * @param listener 确认按钮的侦听对象
     */
    public LetaoManageEditCountDialog setOnClickButtonListener(OnClickButtonListener listener) {
        mOnClickButtonListener = listener;
        return this;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed when isBackAvailable is false. When it is true, the press is
        // passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAvailable) {
            return true;// 开启对话框后返回的时候将isBackAvailable赋值为true则可以点击返回键
        }
        return super.onKeyDown(keyCode, event);
    }

}
