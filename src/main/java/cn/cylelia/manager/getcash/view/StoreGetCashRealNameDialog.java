/*
 * Shows a real-name verification prompt with two buttons and forwards the tap to a listener. The
 * constructor sets outside-touch and back-key behaviour from isBackAvailable, loads the layout,
 * and restyles both buttons yellow when the withdrawal type is 2. Either button calls the matching
 * listener method and then dismisses the dialog.
 */
package cn.cylelia.manager.getcash.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 门店屏幕--提现设置-实名认证提示dialog
 */
public class StoreGetCashRealNameDialog extends Dialog implements View.OnClickListener {
    /**
     * When false, onKeyDown swallows the back key and outside touches are ignored, so only the
     * buttons or the caller close the dialog.
     */
    private boolean isBackAvailable = true;
    private OnClickButtonListener mOnClickButtonListener;
    private TextView tv_btnLeft, tv_btnRight;

    public interface OnClickButtonListener {
        void onClickButtonLeft();
        void onClickButtonRight();
    }
	private int mGetCashType = 1;
    private Context mContext;
    /**
     * @param context
     * @param isBackAvailable "是否允许返回键关闭"
     */
  	public StoreGetCashRealNameDialog(Context context, boolean isBackAvailable,int getCashType) {
          super(context, R.style.common_dialog);
          this.mGetCashType = getCashType;
          this.mContext = context;
          this.isBackAvailable = isBackAvailable;
          setCanceledOnTouchOutside(isBackAvailable);
          loadLayout();
          getWindow().setGravity(Gravity.CENTER);
      }

  	public StoreGetCashRealNameDialog(Context context, int getCashType) {
  		this(context, true, getCashType);
      }
      
    private void loadLayout() {
        setContentView(R.layout.dialog_store_get_cash_real_name);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        tv_btnLeft.setOnClickListener(this);
        tv_btnRight.setOnClickListener(this);
      //设置按钮颜色
        setButtonColor();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogCommon_tv_btnLeft: // 左按钮
                // Without a listener neither button reacts, not even by dismissing; when one is
                // set, the listener runs before dismiss.
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickButtonLeft();
                    dismiss();
                }
                break;
            case R.id.dialogCommon_tv_btnRight: //右按钮
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickButtonRight();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 设置按钮皮肤
     */
    public void setButtonColor(){
    	// Type 2 swaps to a yellow scheme: the left button gets a white background with a yellow
    	// stroke and yellow text, the right button solid yellow with white text. Other types keep
    	// the layout's colours.
    	if(2 == mGetCashType){
    		tv_btnLeft.setTextColor(Color.parseColor("#ffb005"));
    		tv_btnLeft.setBackgroundResource(R.drawable.bg_common_white_with_yellow_stroke);
      		tv_btnRight.setTextColor(Color.parseColor("#FFFFFF"));
      		tv_btnRight.setBackgroundResource(R.drawable.bg_common_yellow);
    	}
    }

    public StoreGetCashRealNameDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the dialog stays open; every other key, and the
        // back key when allowed, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAvailable) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
