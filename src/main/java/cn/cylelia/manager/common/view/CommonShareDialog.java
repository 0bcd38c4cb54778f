/*
 * Shows a centered dialog with two image buttons and a close icon, and forwards the button taps to
 * an OnClickButtonListener. Each tap dismisses the dialog before calling the listener, so the
 * callback runs while the dialog is already closing.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.cylelia.manager.R;

public class CommonShareDialog extends Dialog {

	/**
	 * Only applied to setCanceledOnTouchOutside in the constructors; the back key keeps the
	 * default Dialog handling.
	 */
	private boolean isBackAvailable = true;

	private OnClickButtonListener mOnClickButtonListener;
	private ImageView iv_btnLeft,iv_btnRight,iv_close;


	public CommonShareDialog(Context context, boolean isBackAvailable) {
		super(context, R.style.common_activity_dialog);

		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);

		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	public CommonShareDialog(Context context, int style, boolean isBackAvailable) {
		super(context, style);

		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);

		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	public CommonShareDialog(Context context) {
		this(context, true);
	}

	public CommonShareDialog(Context context, int style) {
		this(context, style, true);
	}

	private void loadLayout() {
		setContentView(R.layout.common_share_dialog);
		iv_btnLeft = (ImageView) findViewById(R.id.iv_common_share_dialog_btn_left);
		iv_btnRight = (ImageView) findViewById(R.id.iv_common_share_dialog_btn_right);
		iv_close =(ImageView)findViewById(R.id.common_share_dialog_close);
		addListener();
	}

	private void addListener() {
		iv_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener none of the three icons reacts, the close icon included.
				if(mOnClickButtonListener != null) {
					dismiss();
					mOnClickButtonListener.onClickButtonLeft();
				}
			}
		});
		iv_btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnClickButtonListener != null) {
					dismiss();
					mOnClickButtonListener.onClickButtonRight();
				}

			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnClickButtonListener != null) {
					dismiss();
				}
			}
		});
	}




	/**
	 * Set this before showing; without it the dialog can only be left by back, or by an outside
	 * touch when that is allowed.
	 */
	public CommonShareDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
		mOnClickButtonListener = onClickButtonListener;
		return this;
	}



	/**
	 * Left and right callbacks take no arguments; the close icon has no callback of its own.
	 */
	public interface OnClickButtonListener {
		void onClickButtonLeft();
		public abstract void onClickButtonRight();
	}
}
