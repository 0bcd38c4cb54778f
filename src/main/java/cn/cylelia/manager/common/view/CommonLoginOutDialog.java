/*
 * Shows a centered dialog with one line of text and a single button, set up through chained
 * setters that each return the dialog. Tapping the button runs the OnClickButtonLonelyListener and
 * then dismisses the dialog. The back key is consumed when back is disabled and otherwise goes to
 * the default Dialog handling. All views are created in loadLayout during construction, so the
 * setters can be used right after the dialog is created.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 退出店铺弹框
 *
 */
public class CommonLoginOutDialog extends Dialog {

	/** 上下文 */
	private Context mContext;
	/** 是否支持返回键 */
	private boolean isBackAvailable = true;
	/** 点击事件 */
	private OnClickButtonLonelyListener mOnClickButtonListener;

	/** 内容 */
	private TextView et_content;


	/** 按钮 */
	private TextView tv_btn;

	public CommonLoginOutDialog(Context context, int theme, boolean isBackAvailable) {
		super(context, theme);
		this.isBackAvailable = isBackAvailable;
		// The same flag controls outside-touch cancel here and back-key handling in onKeyDown.
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}


	public CommonLoginOutDialog(Context context, boolean isBackAvailable) {
		super(context, R.style.common_dialog);
		mContext = context;
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	public CommonLoginOutDialog(Context context) {
		this(context, true);
	}

	public CommonLoginOutDialog(Context context, int theme) {
		this(context, theme, true);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_login_out);

		et_content = (TextView) this.findViewById(R.id.dialogCommon_et_content);
		tv_btn = (TextView) this.findViewById(R.id.dialogLonely_tv_button);

		addListener();
	}

	private void addListener() {
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing and the dialog stays open; dismiss runs
				// only after the callback returns.
				if (mOnClickButtonListener!=null) {
					mOnClickButtonListener.onClickButton();
					dismiss();
				}
			}
		});
	}

	/** 设置内容  */
	public CommonLoginOutDialog setContent(String content){
		// The "" prefix turns a null argument into the text "null" instead of passing null to
		// setText.
		et_content.setText(""+content);
		return this;
	}
	
	/** 设置文字内容 */
	public CommonLoginOutDialog setContent(int resId) {
		et_content.setText(resId);
		return this;
	}
	
	public CommonLoginOutDialog setContentTextColor(int color) {
		et_content.setTextColor(color);
		return this;
	}
	
	public CommonLoginOutDialog setContentVisible(boolean isVisible) {
		et_content.setVisibility(isVisible?View.VISIBLE:View.GONE);
		return this;
	}
	
	public CommonLoginOutDialog setContextTextSize(float textSize){
		et_content.setTextSize(textSize);
		return this;
	}

	/** 设置按钮的内容  */
	public CommonLoginOutDialog setButtonText(String text){
		tv_btn.setText(""+text);
		return this;
	}
	
	public CommonLoginOutDialog setButtonTextColor(int color) {
		tv_btn.setTextColor(color);
		return this;
	}

	/** 设置是否支持返回键 */
	public CommonLoginOutDialog setBackAvailable(boolean isBackAvailable) {
		// Only onKeyDown reads this flag later; outside-touch cancel was set in the constructor
		// and is not changed here.
		this.isBackAvailable = isBackAvailable;
		return this;
	}

	/** 单按钮-设置点击按钮事件  */
	public CommonLoginOutDialog setOnClickButtonListener(OnClickButtonLonelyListener listener) {
		this.mOnClickButtonListener = listener;
		return this;
	}

	public interface OnClickButtonLonelyListener{
		void onClickButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When back is disabled this returns true, so the key is consumed and the dialog
			// stays. When back is enabled, the short-circuit falls through to the default Dialog
			// handling.
			return !isBackAvailable || super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
