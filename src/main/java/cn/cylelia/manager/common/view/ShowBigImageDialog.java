/*
 * A centered dialog with two buttons: the top one dismisses it and asks the listener to save the
 * image, and the bottom one only dismisses it. Every constructor loads the same layout and wires
 * both buttons, which do nothing until a listener is set. The back key follows isBackAvailable,
 * which setBackAvailable can change later. Cancelling by outside touch is fixed when the dialog is
 * constructed.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class ShowBigImageDialog extends Dialog {

	private boolean isBackAvailable = true;

	private OnClickButtonDialogListener mOnClickButtonListener;
	
	private TextView dialog_tv_top_button;
	private TextView dialog_tv_bottom_button;
	

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ShowBigImageDialog(Context context) {
		// Back and outside touches are allowed by default.
		this(context, true);
	}

	public ShowBigImageDialog(Context context, boolean isBackAvailable) {
		super(context, R.style.common_dialog);
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	
	/**
	 * These variants take a custom theme but otherwise build the dialog the same way.
	 */
	public ShowBigImageDialog(Context context, int theme){
		this(context, theme, true);
	}
	
	public ShowBigImageDialog(Context context, int theme, boolean isBackAvailable){
		super(context, theme);
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		// 加载布局
		setContentView(R.layout.dialog_show_big_image);
		dialog_tv_top_button = (TextView) findViewById(R.id.dialog_tv_top_button);
		dialog_tv_bottom_button = (TextView) findViewById(R.id.dialog_tv_bottom_button);
		
		addListener();
	}
	
	private void addListener(){
		
		dialog_tv_top_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener the tap is ignored and the dialog stays open.
				if(null != mOnClickButtonListener){
					dismiss();
					mOnClickButtonListener.onClickKeepButton();
				}
			}
		});
		
		dialog_tv_bottom_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bottom button also needs a listener set before it will dismiss, even though
				// it never calls the listener.
				if(null != mOnClickButtonListener){
					dismiss();
				}
			}
		});
	}

	/**
	 * 设置返回键是否可用
	 * 
	 * @param isCancelAvailable
	 * @return
	 */
	public ShowBigImageDialog setBackAvailable(boolean isCancelAvailable) {
		// This changes only back-key handling; the outside-touch setting from the constructor
		// stays as it was.
		isBackAvailable = isCancelAvailable;
		return this;
	}

	/**
	 * 设置按钮点击监听
	 * @param onClickButtonListener
	 * @return
	 */
	public ShowBigImageDialog setOnClickButtonDialogListener(OnClickButtonDialogListener onClickButtonListener) {
		mOnClickButtonListener = onClickButtonListener;
		return this;
	}
	
	/**
	 * 返回按钮点击监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// When back is disabled this returns true and consumes the key; otherwise the default
			// Dialog handling runs.
			return !isBackAvailable || super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public interface OnClickButtonDialogListener {
		/**
		 *点击保存图片
		 */
		public void onClickKeepButton();
	}
}
