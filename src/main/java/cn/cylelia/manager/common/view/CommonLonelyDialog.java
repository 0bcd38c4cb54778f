/*
 * Shows a centered dialog where the user types a pickup code, with a confirm button and a close
 * icon. Confirm passes the trimmed, non-empty text to OnClickButtonLonelyListener and dismisses
 * the dialog; empty input gets a toast and keeps the dialog open. The close icon always dismisses.
 * Chained setters adjust the field, the button and back-key behaviour, and onKeyDown reads
 * isBackAvailable for the back key.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * 填写提货码弹出框
 */
@SuppressWarnings("unused")
public class CommonLonelyDialog extends Dialog {

	/** 上下文 */
	private Context mContext;
	/** 是否支持返回键 */
	private boolean isBackAvailable = true;
	/** 点击事件 */
	private OnClickButtonLonelyListener mOnClickButtonListener;

	/** 内容 */
	private EditText et_content;
	private ImageView iv_close;


	/** 按钮 */
	private TextView tv_btn;

	public CommonLonelyDialog(Context context, int theme, boolean isBackAvailable) {
		super(context, theme);
		mContext = context;
		this.isBackAvailable = isBackAvailable;
		// Outside-touch cancel is set once from the flag; setBackAvailable later changes only the
		// back-key result.
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}


	/**
	 * Every constructor assigns mContext, which the empty-code toast uses.
	 */
	public CommonLonelyDialog(Context context, boolean isBackAvailable) {
		super(context, R.style.common_dialog);
		mContext = context;
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	public CommonLonelyDialog(Context context) {
		this(context, true);
	}

	public CommonLonelyDialog(Context context, int theme) {
		this(context, theme, true);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_lonely_common);

		et_content = (EditText) this.findViewById(R.id.dialogCommon_et_content);
		tv_btn = (TextView) this.findViewById(R.id.dialogLonely_tv_button);
		iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);

		addListener();
	}

	private void addListener() {
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unless a listener is set, nothing happens on a tap, not even the empty check.
				if (mOnClickButtonListener!=null) {
					// Trimming means a code of only spaces is treated as empty.
					String text = et_content.getText().toString().trim();
					if (TextUtils.isEmpty(text)) {
						ToastUtil.showText(mContext, "请输入提货码");
						return;
					}
					mOnClickButtonListener.onClickButton(text);
					// Dismiss comes after the callback, so a callback that throws leaves the
					// dialog open.
					dismiss();
				}
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}

	/** 设置编辑框的内容  */
	public CommonLonelyDialog setContent(String content){
		// A null argument becomes the text "null" through the string concatenation.
		et_content.setText(""+content);
		return this;
	}
	
	/** 设置文字内容 */
	public CommonLonelyDialog setContent(int resId) {
		// Takes a string resource id, not literal text.
		et_content.setText(resId);
		return this;
	}
	
	public CommonLonelyDialog setContentTextColor(int color) {
		et_content.setTextColor(color);
		return this;
	}
	
	public CommonLonelyDialog setContentVisible(boolean isVisible) {
		et_content.setVisibility(isVisible?View.VISIBLE:View.GONE);
		return this;
	}
	
	public CommonLonelyDialog setContextTextSize(float textSize){
		et_content.setTextSize(textSize);
		return this;
	}

	/** 设置按钮的内容  */
	public CommonLonelyDialog setButtonText(String text){
		tv_btn.setText(""+text);
		return this;
	}
	
	public CommonLonelyDialog setButtonTextColor(int color) {
		tv_btn.setTextColor(color);
		return this;
	}
	
	/**
	 * Takes a drawable or color resource id, not a color value, since it calls
	 * setBackgroundResource.
	 */
	public CommonLonelyDialog setButtonBgColor(int colorResId) {
		tv_btn.setBackgroundResource(colorResId);
		return this;
	}

	/** 设置是否支持返回键 */
	public CommonLonelyDialog setBackAvailable(boolean isBackAvailable) {
		this.isBackAvailable = isBackAvailable;
		return this;
	}

	/** 单按钮-设置点击按钮事件  */
	public CommonLonelyDialog setOnClickButtonListener(OnClickButtonLonelyListener listener) {
		this.mOnClickButtonListener = listener;
		return this;
	}

	public interface OnClickButtonLonelyListener{
		void onClickButton(String text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns true when back is disabled, so the key is consumed and the dialog stays, and
			// false when it is enabled. Unlike other keys, super is not called for back.
			return !isBackAvailable;
		}
		return super.onKeyDown(keyCode, event);
	}

}
