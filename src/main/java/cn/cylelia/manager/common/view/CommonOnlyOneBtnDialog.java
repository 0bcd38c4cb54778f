/*
 * Shows a centered dialog with a title, a message and one button, set up through chained setters.
 * Tapping the button calls the optional OnClickButtonListener and then always dismisses the
 * dialog. mShowStoreTheme is read once in loadLayout, where the value 2 gives the button a yellow
 * background and any other value keeps the layout's default. The back key is consumed when
 * isBackAvailable is false and otherwise handled normally.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

/** 弹框,包含一个按钮 */
public class CommonOnlyOneBtnDialog extends Dialog implements View.OnClickListener {

	/** 上下文 */
	private Context mContext;
	/** 是否支持返回键 */
	private boolean isBackAvailable = true;
	/** 显示主题，为2时按钮使用黄色背景 */
	private int mShowStoreTheme = 1;
	/** 点击事件 */
	private OnClickButtonListener mOnClickButtonListener;
	
	/** 标题 */
	private TextView tv_title;
	/** 内容 */
	private TextView tv_content;
	/** 按钮 */
	private TextView tv_btn;
	
	public CommonOnlyOneBtnDialog(Context context,int showStoreTheme) {
		super(context,R.style.common_dialog);
		// Must be assigned before loadLayout, which reads it to choose the button background.
		this.mShowStoreTheme = showStoreTheme;
		mContext = context;
		setCanceledOnTouchOutside(true);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	
	public CommonOnlyOneBtnDialog(Context context,int showStoreTheme, boolean isBackAvailable) {
		super(context,R.style.common_dialog);
		this.mShowStoreTheme = showStoreTheme;
		mContext = context;
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * This constructor uses the flag only for outside-touch cancel and leaves mShowStoreTheme at
	 * 1.
	 */
	public CommonOnlyOneBtnDialog(Context context, boolean isBackAvailable) {
		super(context,R.style.common_dialog);
		mContext = context;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	public CommonOnlyOneBtnDialog(Context context) {
		this(context,true);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_common_only_one_btn);
		
		tv_title = (TextView) this.findViewById(R.id.dialogCommon_only_btn_tv_title);
		tv_content = (TextView) this.findViewById(R.id.dialogCommon_only_btn_tv_content);
		tv_btn = (TextView) this.findViewById(R.id.dialogCommon_only_btn_tv_btn);
		tv_btn.setOnClickListener(this);
		
		// Only the exact value 2 changes the background; 1 or 3, for example, keep the layout
		// default.
		if (2 == mShowStoreTheme) {
			tv_btn.setBackgroundResource(R.drawable.bg_common_yellow);
		}
	}
	
	/** 设置标题的内容  */
	public CommonOnlyOneBtnDialog setTitle(String title){
		tv_title.setText(""+title);
		return this;
	}
	
	/** 设置内容   */
	public CommonOnlyOneBtnDialog setContent(String content){
		tv_content.setText(""+content);
		return this;
	}

	/** 设置按钮文字的内容  */
	public CommonOnlyOneBtnDialog setButtonText(String text){
		tv_btn.setText(""+text);
		return this;
	}
	
	/** 隐藏标题 */
	public CommonOnlyOneBtnDialog setTitleGone(){
		tv_title.setVisibility(View.GONE);
		return this;
	}
	
	/** 隐藏内容 */
	public CommonOnlyOneBtnDialog setContentGone(){
		tv_content.setVisibility(View.GONE);
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogCommon_only_btn_tv_btn:
			// Dismiss runs whether or not a listener is set.
			if (mOnClickButtonListener != null) {
				mOnClickButtonListener.onClickBtn();
			}
			dismiss();
			break;

		default:
			break;
		}
	}
	
	/** 设置点击按钮事件  */
	public CommonOnlyOneBtnDialog setOnClickButtonListener( OnClickButtonListener listener) {
		this.mOnClickButtonListener = listener;
		return this;
	}
	
	public interface OnClickButtonListener{
		void onClickBtn();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Disabled back returns true and keeps the dialog open; enabled back falls through to
			// the default Dialog handling.
			return !isBackAvailable || super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
