/*
 * Shows a centered single-button dialog with a title and content text, configured through chained
 * setters and an OnClickButtonListener. The button never dismisses the dialog itself: it only
 * calls the listener, which must close the dialog if needed. When back is disabled in the
 * constructor, both outside touches and the back key are ignored, so only code can close the
 * dialog.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class CommonUpdateDialog extends Dialog {

	private TextView tv_title, tv_content,tv_btnLeft;

	/**
	 * setBackAvailable changes only the back-key check in onKeyDown; the outside-touch setting
	 * stays as the constructor left it.
	 */
	private boolean isBackAvailable = true;

	private OnClickButtonListener mOnClickButtonListener;

	public CommonUpdateDialog(Context context, boolean isBackAvailable) {
		super(context, R.style.common_dialog);

		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);

		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	public CommonUpdateDialog(Context context, int style, boolean isBackAvailable) {
		super(context, style);

		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);

		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	public CommonUpdateDialog(Context context) {
		this(context, true);
	}

	public CommonUpdateDialog(Context context, int style) {
		this(context, style, true);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_update_common);
		tv_title = (TextView) findViewById(R.id.dialogCommon_tv_title);
		tv_content = (TextView) findViewById(R.id.dialogCommon_tv_content);
		tv_btnLeft = (TextView) findViewById(R.id.dialogLonely_tv_button);
		addListener();
	}

	private void addListener() {
		tv_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener makes the button inert.
				if(mOnClickButtonListener != null) {
					mOnClickButtonListener.onClickButtonLeft();
				}
			}
		});
	}




	public CommonUpdateDialog setTitleText(String title) {
		// Concatenating with "" turns a null title into the text "null".
		tv_title.setText("" + title);
		return this;
	}

	public CommonUpdateDialog setTitleText(int title) {
		tv_title.setText(title);
		return this;
	}

	public CommonUpdateDialog setTitleVisible(boolean visible) {
		tv_title.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public CommonUpdateDialog setContent(String content) {
		tv_content.setText("" + content);
		return this;
	}
	public CommonUpdateDialog setContent(SpannableString str) {
		// Clearing first and then appending shows the SpannableString with its spans.
		tv_content.setText("");
		tv_content.append(str);
		return this;
	}

	public CommonUpdateDialog setContent(int content) {
		// Takes a string resource id, not a number to display.
		tv_content.setText(content);
		return this;
	}

	public CommonUpdateDialog setContentVisible(boolean visible) {
		tv_content.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public CommonUpdateDialog setButtonText(String btnLeftText) {
		tv_btnLeft.setText("" + btnLeftText);
		return this;
	}

	public CommonUpdateDialog setButtonTextColor(int color) {
		tv_btnLeft.setTextColor(color);
		return this;
	}

	public CommonUpdateDialog setButtonText(int btnLeftResId) {
		tv_btnLeft.setText(btnLeftResId);
		return this;
	}

	public CommonUpdateDialog setBackAvailable(boolean isBackAvailable) {
		this.isBackAvailable = isBackAvailable;
		return this;
	}

	public CommonUpdateDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
		mOnClickButtonListener = onClickButtonListener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so Dialog never cancels; with back allowed the default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAvailable) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Single callback for the only button; the dialog stays open after it unless the listener
	 * dismisses it.
	 */
	public interface OnClickButtonListener {
		void onClickButtonLeft();
	}
}
