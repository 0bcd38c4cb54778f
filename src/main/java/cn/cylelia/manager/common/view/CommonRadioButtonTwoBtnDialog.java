/*
 * Shows a centered two-button dialog with a title and a radio group of two choices, and reports
 * the chosen choice as a string code to an OnClickButtonListener. Every constructor inflates the
 * layout, wires the buttons and preselects the first radio button, so the code is "8" before the
 * dialog is shown. onCheckedChanged keeps mGoodsType in step with the group, and the right button
 * passes that value to the listener. The setters return this, so calls can be chained before
 * show().
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

public class CommonRadioButtonTwoBtnDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {

	private TextView tv_title, tv_btnLeft, tv_btnRight;

	private RadioGroup rg_goods_select;
	private RadioButton rb_group_goods_select;
	private RadioButton rb_seckill_goods_select;



	/**
	 * Read only by onKeyDown; the constructors also copy it into setCanceledOnTouchOutside, but
	 * setBackAvailable later changes just the back-key behaviour.
	 */
	private boolean isBackAvailable = true;
	/**
	 * Text of the toast shown when the right button is tapped with neither radio button checked.
	 */
	public String mContentHite = "";

	private OnClickButtonListener mOnClickButtonListener;
	private Context mContext;

	public CommonRadioButtonTwoBtnDialog(Context context, boolean isBackAvailable) {
		super(context, R.style.common_dialog);
		mContext=context;

		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);

		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	public CommonRadioButtonTwoBtnDialog(Context context, int style, boolean isBackAvailable) {
		super(context, style);
		mContext=context;

		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);

		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	public CommonRadioButtonTwoBtnDialog(Context context) {
		this(context, true);
	}

	public CommonRadioButtonTwoBtnDialog(Context context, int style) {
		this(context, style, true);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_common_radiobutton_two_btn);
		tv_title = (TextView) findViewById(R.id.dialogCommon_tv_two_title);
		tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
		tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
		rg_goods_select = (RadioGroup) findViewById(R.id.rg_goods_type_select);
		rb_group_goods_select = (RadioButton) findViewById(R.id.rb_group_type_goods_select);
		rb_seckill_goods_select = (RadioButton) findViewById(R.id.rb_seckill_type_goods_select);
		// The listener is attached before setChecked(true), so the preselection already runs
		// onCheckedChanged; the next line then sets the same code directly.
		rg_goods_select.setOnCheckedChangeListener(this);
		rb_group_goods_select.setChecked(true);
		mGoodsType = "8";
		addListener();
	}

	private void addListener() {
		tv_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, tapping the left button does nothing and the dialog stays
				// open.
				if(mOnClickButtonListener != null) {
					mOnClickButtonListener.onClickButtonLeft();
					dismiss();
				}
			}
		});
		tv_btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes only after the listener has been told; with no listener it
				// simply closes.
				if(mOnClickButtonListener != null) {
					if(rb_group_goods_select.isChecked()){
						mOnClickButtonListener.onClickButtonRight(mGoodsType);
						dismiss();
					}else if(rb_seckill_goods_select.isChecked()){
						mOnClickButtonListener.onClickButtonRight(mGoodsType);
						dismiss();
					}else {
						// Reached only when neither button is checked, and the dialog stays open.
						ToastUtil.showText(mContext,mContentHite);
					}
				} else {
					dismiss();
				}
			}
		});
	}




	public CommonRadioButtonTwoBtnDialog setTitle(String title) {
		// A null or empty title leaves the layout's current text in place.
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText("" + title);
		}
		return this;
	}

	public CommonRadioButtonTwoBtnDialog setTitleVisible(boolean visible) {
		tv_title.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public CommonRadioButtonTwoBtnDialog setButtonText(String btnLeftText, String btnRightText) {
		// String concatenation turns a null argument into the text "null" instead of throwing.
		tv_btnLeft.setText("" + btnLeftText);
		tv_btnRight.setText("" + btnRightText);
		return this;
	}

	public CommonRadioButtonTwoBtnDialog setButtonTextColor(int btnLeftColor, int btnRightColor) {
		tv_btnLeft.setTextColor(btnLeftColor);
		tv_btnRight.setTextColor(btnRightColor);
		return this;
	}

	public CommonRadioButtonTwoBtnDialog setButtonBgColor(int btnLeftBgResId, int btnRightBgResId) {
		tv_btnLeft.setBackgroundResource(btnLeftBgResId);
		tv_btnRight.setBackgroundResource(btnRightBgResId);
		return this;
	}

	public CommonRadioButtonTwoBtnDialog setButtonText(int btnLeftResId, int btnRightResId) {
		tv_btnLeft.setText(btnLeftResId);
		tv_btnRight.setText(btnRightResId);
		return this;
	}

	public CommonRadioButtonTwoBtnDialog setBackAvailable(boolean isBackAvailable) {
		this.isBackAvailable = isBackAvailable;
		return this;
	}

	public CommonRadioButtonTwoBtnDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
		mOnClickButtonListener = onClickButtonListener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When back is disabled the key is consumed and the dialog stays open; otherwise the
			// default handling cancels it.
			return !isBackAvailable || super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The field initializer runs before the constructor body, so loadLayout's "8" is not
	 * overwritten; after that the value changes only to "8" or "7", because the switch ignores
	 * other ids.
	 */
	private String mGoodsType="";

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId){
			case R.id.rb_group_type_goods_select:
				mGoodsType = "8";
				break;
			case R.id.rb_seckill_type_goods_select:
				mGoodsType= "7";
				break;

		}
	}

	/**
	 * Callback for the two buttons; the right one receives the code of the checked radio button.
	 */
	public interface OnClickButtonListener {
		void onClickButtonLeft();

		void onClickButtonRight(String goodsType);
	}
}
