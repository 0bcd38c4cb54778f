/*
 * A dialog that asks for a money amount. A TextWatcher cuts input as it is typed to at most seven
 * integer digits, or exactly 10000000, plus one decimal place. The left button passes the entered
 * text to the listener, and the right button and close icon signal cancel. Whether back and
 * outside taps close the dialog depends on isBackAvailable. The setters return the dialog so calls
 * can be chained.
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

public class PackageGenertakeDialog extends Dialog{
	private TextView tv_btnLeft, tv_btnRight, tv_content;
	private EditText et_money;
	private ImageView iv_close;
	private OnClickButtonListener mOnClickButtonListener;
	
	private Context mContext;
	/**
	 * The constructors apply this to both outside touches and the back key; setBackAvailable later
	 * only changes back-key handling, since setCanceledOnTouchOutside is not called again.
	 */
	private boolean isBackAvailable = true;
	
	public PackageGenertakeDialog(Context context, int theme, boolean isBackAvailable) {
		super(context, theme);
		mContext = context;
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	
	public PackageGenertakeDialog(Context context, boolean isBackAvailable) {
		super(context, R.style.common_dialog);
		mContext = context;
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	public PackageGenertakeDialog(Context context) {
		// Defaults to the common_dialog theme with back allowed.
		this(context, true);
	}

	public PackageGenertakeDialog(Context context, int theme) {
		this(context, theme, true);
	}

	
	private void loadLayout() {
		setContentView(R.layout.dialog_package_genertake);
		iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);
		tv_content = (TextView) findViewById(R.id.dialogCommon_tv_content);
		tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
		tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
		et_money = (EditText) findViewById(R.id.et_dialog_package_genertake_money);
		et_money.addTextChangedListener(mTextWatcher);

		addListener();
	}

	private void addListener() {
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// As with the buttons, nothing happens, and the dialog stays open, when no
				// listener is set.
				if (mOnClickButtonListener != null) {
					dismiss();
					mOnClickButtonListener.onClickButtonRight();
				}
			}
		});
		
		tv_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mOnClickButtonListener != null) {
					String money = et_money.getText().toString();
					// Only emptiness is checked here; the watcher has already shaped the rest, so
					// text such as "0" or "5." can still be passed on.
					if(TextUtils.isEmpty(money)){
						ToastUtil.showText(mContext, "请输入大于零的数,小数点后保留一位");
						return;
					}
					dismiss();
					mOnClickButtonListener.onClickButtonLeft(money);
				}
			}
		});
		tv_btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mOnClickButtonListener != null) {
					dismiss();
					mOnClickButtonListener.onClickButtonRight();
				}
			}
		});
	}

	public PackageGenertakeDialog setContent(String content) {
		// Concatenation turns a null content into the text "null".
		tv_content.setText("" + content);
		return this;
	}

	public PackageGenertakeDialog setContent(SpannableString spannableString) {
		// Clearing and then appending keeps the spans of the SpannableString.
		tv_content.setText("");
		tv_content.append(spannableString);
		return this;
	}

	public PackageGenertakeDialog setContent(int res) {
		tv_content.setText(res);
		return this;
	}
	

	public PackageGenertakeDialog setContentVisible(boolean visible) {
		tv_content.setVisibility(visible?View.VISIBLE:View.GONE);
		return this;
	}
	public PackageGenertakeDialog setButtonText(String btnLeftText, String btnRightText) {
		tv_btnLeft.setText("" + btnLeftText);
		tv_btnRight.setText("" + btnRightText);
		return this;
	}

	public PackageGenertakeDialog setButtonTextColor(int btnLeftColor, int btnRightColor) {
		tv_btnLeft.setTextColor(btnLeftColor);
		tv_btnRight.setTextColor(btnRightColor);
		return this;
	}

	public PackageGenertakeDialog setButtonText(int btnLeftRes, int btnRightRes) {
		tv_btnLeft.setText(btnLeftRes);
		tv_btnRight.setText(btnRightRes);
		return this;
	}
	
	public PackageGenertakeDialog setBackAvailable(boolean isBackAvailable) {
		this.isBackAvailable = isBackAvailable;
		return this;
	}

	public PackageGenertakeDialog setOnClickButtonListener(OnClickButtonListener listener) {
		this.mOnClickButtonListener = listener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When back is not available the key is consumed by returning true; otherwise the
			// default handling, which cancels the dialog, runs.
			return !isBackAvailable || super.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Dialog点击按钮监听
	 */
	public interface OnClickButtonListener {
		public void onClickButtonLeft(String money);

		public void onClickButtonRight();
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			// Each delete below changes the Editable, which calls this method again, so one long
			// paste is trimmed one character per pass until no rule fires.
			String temp = s.toString();
			if (!TextUtils.isEmpty(temp)) {
				int posDot = temp.indexOf(".");
				int LengthOfNuber = temp.length();
				if (posDot < 0) {
					// With no dot, a length of 8 is allowed only for "10000000"; for example,
					// "12345678" becomes "1234567". There is no return here, so the later checks
					// still run on the old text.
					if (LengthOfNuber == 8 && !temp.equals("10000000")) { // 限制整数位数
						s.delete(LengthOfNuber - 1, LengthOfNuber);
					} else if (LengthOfNuber > 8) { // 限制整数位数
						s.delete(LengthOfNuber - 1, LengthOfNuber);
						return;
					}
				} else { // 存在小数点
					// A leading dot is removed by deleting the last character; for a lone "." that
					// empties the field.
					if (posDot == 0) { // 首个字符为"."
						s.delete(LengthOfNuber - 1, LengthOfNuber);
						return;
					} else if (LengthOfNuber - posDot - 1 >= 2) { // 限制小数位数
						s.delete(posDot + 2, posDot + 3);
						return;
					}
				}

				// Catches a second dot right after one decimal place or none; for example, "3.."
				// becomes "3.".
				if (temp.endsWith(".")) {
					String subStr = temp.substring(0, LengthOfNuber - 1);
					if (subStr.contains(".")) {
						s.delete(LengthOfNuber - 1, LengthOfNuber); // 连续存在两个"."
						return;
					}
				}

				// A leading zero followed by anything other than a dot is trimmed from the end;
				// for example, "05" becomes "0" and "00" becomes "0", while a lone "0" is kept.
				if (LengthOfNuber > 1 && (temp.startsWith("0") && !temp.startsWith("0."))) {
					s.delete(LengthOfNuber - 1, LengthOfNuber); // 存在以0开头的数字
					return;
				}
			}
		}
	};
}
