/*
 * Centered dialog that shows a balance, the cost of opening a store and the balance left
 * afterwards, with a close icon and a commit button. The caller constructs it, fills the three
 * texts through setContent, registers an OnClickButtonListener and then shows it. The close icon
 * dismisses the dialog, while commit only forwards to the listener. The canceledOnTouch flag
 * decides both whether an outside touch cancels the dialog and whether the back key closes it.
 */
package cn.cylelia.manager.getcash.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 *	开通小店弹窗
 *
 */
public class OpenLittleStoreDialog extends Dialog implements View.OnClickListener {

	private Context mContext;	
	
	/**
	 * Copied from canceledOnTouch in the constructor and checked in onKeyDown.
	 */
	private boolean isBackAvailable = true;
	private OnClickButtonListener mOnClickButtonListener;
	
	//余额
	private TextView tv_banlance;
	//开通小店费用 
	private TextView tv_open_xd_cost;
	//开通后剩余余额
	private TextView tv_after_open_xd_cost;
	
	private String mContent; 
	
	public OpenLittleStoreDialog(Context context) {
		this(context, true);
	}
	
	/**
	 * canceledOnTouch controls outside-touch cancelling here and back-key handling in onKeyDown.
	 */
	public OpenLittleStoreDialog(Context context, boolean canceledOnTouch) {
		super(context, R.style.common_activity_dialog);
		mContext = context;
		isBackAvailable = canceledOnTouch;
		setCanceledOnTouchOutside(canceledOnTouch);
	
		// The views are looked up here, so setContent can only be called after construction.
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	
	private void loadLayout(){
		setContentView(R.layout.dialog_open_little_store);

		tv_banlance = (TextView)findViewById(R.id.tv_dialog_open_little_store_banlance);
		tv_open_xd_cost = (TextView)findViewById(R.id.tv_dialog_open_little_store_open_xd_cost);
		tv_after_open_xd_cost = (TextView)findViewById(R.id.tv_dialog_open_little_store_after_open_xd_cost);
		
		//关闭
		findViewById(R.id.iv_dialog_close).setOnClickListener(this);

		//开通小店
		findViewById(R.id.tv_dialog_open_little_store_commit).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_dialog_close:
			dismiss();
			break;
			
		case R.id.tv_dialog_open_little_store_commit:
			// The dialog stays open after commit; the listener must be registered before this
			// click and decides what happens next.
			mOnClickButtonListener.onClickCommit();
			break;
		}
	}
	
	//设置提交按钮监听器
	public OpenLittleStoreDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener){
		this.mOnClickButtonListener = onClickButtonListener;
		
		return this;
	}
	
	//设置内容
	public OpenLittleStoreDialog setContent(String banlance, String openXdCost, String afterOpenXdCost){
		tv_banlance.setText(banlance);
		tv_open_xd_cost.setText(openXdCost);
		tv_after_open_xd_cost.setText(afterOpenXdCost);
		return this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When back is disabled, returning true consumes the key so the dialog stays up; other
		// keys always take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (isBackAvailable){
				return super.onKeyDown(keyCode, event);
			}else{
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 提交按钮监听器
	 *
	 */
	public interface OnClickButtonListener {
		public void onClickCommit();
	}
}
