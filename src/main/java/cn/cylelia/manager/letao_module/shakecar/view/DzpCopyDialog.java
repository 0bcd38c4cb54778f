/*
 * A centered dialog, cancelable by tapping outside, that shows a promotion text and URL from a
 * DzpCopyVO and passes one of three strings to StringUtil.copyText when its buttons are tapped.
 * setData must run before any button is tapped, because onClick reads the stored item. The strings
 * it copies are separate fields from the ones it displays.
 */
package cn.cylelia.manager.letao_module.shakecar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.DzpCopyVO;
import cn.cylelia.manager.utils.StringUtil;

/**
 * 转盘抽奖相关文案参数Dialog
 * 
 */
public class DzpCopyDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private DzpCopyVO mDzpCopyItem;

	private TextView tv_copy_text;
	private TextView tv_copy_url;
	private OnDialogListener mOnDialogListener;

	public DzpCopyDialog(Context context) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		setCanceledOnTouchOutside(true);
		// The layout must be loaded here, before setData can be called, because setData writes
		// into the TextViews that loadLayout looks up.
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_dzp_copy);
		tv_copy_text = (TextView) findViewById(R.id.tv_dialog_dzp_copy_text);
		findViewById(R.id.tv_dialog_dzp_copy_text_btn).setOnClickListener(this);
		tv_copy_url = (TextView) findViewById(R.id.tv_dialog_dzp_copy_url);
		findViewById(R.id.tv_dialog_dzp_copy_url_btn).setOnClickListener(this);
		findViewById(R.id.tv_dialog_dzp_copy_all_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_dzp_copy_text_btn:
			// Each button passes a field of its own, not the text on screen: the text button
			// passes PromotionTextButton while the label shows PromotionText, and the "all" button
			// passes CopyButton.
			StringUtil.copyText(mContext, mDzpCopyItem.PromotionTextButton);
			break;
		case R.id.tv_dialog_dzp_copy_url_btn:
			StringUtil.copyText(mContext, mDzpCopyItem.PromotionUrlButton);
			break;
		case R.id.tv_dialog_dzp_copy_all_btn:
			StringUtil.copyText(mContext, mDzpCopyItem.CopyButton);
			break;
		}
	}

	/**
	 * Keeps a reference to the item so later taps copy from the same object, then shows its text
	 * and URL. The item must be non-null.
	 */
	public void setData(DzpCopyVO item) {
		mDzpCopyItem = item;
		tv_copy_text.setText(mDzpCopyItem.PromotionText);
		tv_copy_url.setText(mDzpCopyItem.PromotionUrl);
	}

	public DzpCopyDialog setOnClickButtonListener(OnDialogListener onDialogListener) {
		mOnDialogListener = onDialogListener;
		return this;
	}

	public interface OnDialogListener {
		void onClickButton();
	}
}
