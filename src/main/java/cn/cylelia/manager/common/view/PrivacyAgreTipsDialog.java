/*
 * A modal dialog that walks the user through a three-step privacy consent flow. Each step sets its
 * own title, body and button labels. onClick moves between steps, and setStep redraws the views
 * for the new step. Agreeing on step 1 dismisses the dialog and notifies the listener; refusing on
 * step 3 dismisses it and finishes the host activity. The constructor only loads the layout, so
 * callers call setStep to fill in the texts. The listener must be set before step 1 can be
 * confirmed.
 */
package cn.cylelia.manager.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;

/**
 * 隐私协议
 */
public class PrivacyAgreTipsDialog extends Dialog implements View.OnClickListener{
	
	private TextView tv_title;//提示标题
	private LinearLayout ll_content;//提示内容区域
	private TextView tv_content;//提示内容
	private TextView tv_cancel;//取消按钮
	private TextView tv_confirm;//确认按钮
	
	/**
	 * This flag controls both cancelling by outside touch and whether the back key is swallowed;
	 * it is false by default.
	 */
	private boolean isBackAvailable = false;
	/**
	 * The only meaningful values are 1 to 3; any other value matches no branch in onClick or
	 * setStep, so nothing happens.
	 */
	private int mStep = 1;//当前第几步提示 1、2、3
	private Activity mActivity;
	
	private OnDialogListener mOnDialogListener;

	
	public PrivacyAgreTipsDialog(final Activity activity) {
		this(activity, false);
	}
	
	public PrivacyAgreTipsDialog(final Activity activity, boolean isBackAvailable) {
		super(activity, R.style.common_dialog);
		this.mActivity = activity;
		this.isBackAvailable = isBackAvailable;
		// Outside touches cancel the dialog only when back is allowed.
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	private void loadLayout(){
		// 加载布局
		setContentView(R.layout.dialog_privacy_agreement_tips);
		tv_title = (TextView) findViewById(R.id.tv_privacy_agreement_title);
		ll_content = (LinearLayout) findViewById(R.id.ll_privacy_agreement_content);
		tv_content = (TextView) findViewById(R.id.tv_privacy_agreement_content);
		
		// Cancel and confirm are the only buttons; what each one does depends on mStep.
		tv_cancel = (TextView) findViewById(R.id.tv_privacy_agreement_btn_cancel);
		tv_cancel.setOnClickListener(this);
		tv_confirm = (TextView) findViewById(R.id.tv_privacy_agreement_btn_confirm);
		tv_confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cancel moves forward through the steps: 1 goes to 2, 2 goes to 3, and 3 exits.
			case R.id.tv_privacy_agreement_btn_cancel://左边、不同意
				if(1 == mStep){//一
					setStep(2);
				}else if (2 == mStep) {//二
					setStep(3);
				}else if (3 == mStep) {//三、退出应用
					dismiss();
					// The dialog is dismissed before the activity finishes, so it is not left
					// attached to a finishing window.
					mActivity.finish();
				}
				break;
			// On step 1, confirm means agree; on steps 2 and 3 it returns to step 1.
			case R.id.tv_privacy_agreement_btn_confirm://右边、同意
				if(1 == mStep){//一、同意
					dismiss();
					// This is called without a null check, so setOnDialogListener must have been
					// called first.
					mOnDialogListener.onPrivacyAgreConfirm();
				}else if (2 == mStep) {//二、查看协议
					setStep(1);
				}else if (3 == mStep) {//三、返回第一步
					setStep(1);
				}
				break;
		}
	}
	
	/**
	 * 设置步骤
	 * @param step
	 * @return
	 */
	public PrivacyAgreTipsDialog setStep(int step){
		// Returns this so calls can be chained with setOnDialogListener.
		mStep = step;
		if(1 == mStep){
			tv_title.setText(R.string.privacy_agreement_steps_title_one);
			String content = mActivity.getString(R.string.privacy_agreement_steps_content_one);
			// Step 1 builds its body as a spannable so that part of the text works as a link.
			setFirstStepContent(content, tv_content);
			ll_content.setVisibility(View.VISIBLE);
			tv_cancel.setText("不同意");
			tv_confirm.setText("同意");
		}else if (2 == mStep) {
			tv_title.setText(R.string.privacy_agreement_steps_title_two);
			// Step 2 replaces the spanned body with plain resource text; going back to step 1
			// rebuilds the span.
			tv_content.setText(R.string.privacy_agreement_steps_content_two);
			ll_content.setVisibility(View.VISIBLE);
			tv_cancel.setText("仍不同意");
			tv_confirm.setText("查看协议");
		}else if (3 == mStep) {
			tv_title.setText(R.string.privacy_agreement_steps_title_three);
			// Step 3 hides the whole content area instead of clearing the text.
			ll_content.setVisibility(View.GONE);
			tv_cancel.setText("退出应用");
			tv_confirm.setText("再次查看");
		}
		return this;
	}
	
	/**
	 * 设置第一步内容
	 * @param content
	 * @param tv For first step privacy
	 */
	public void setFirstStepContent(String content,TextView tv){
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
            public void onClick(View widget) {
				// Opens the in-app web page activity with the agreement address passed as the
				// "url" extra.
				mActivity.startActivity(new Intent(mActivity, LetaoWebSiteActivity.class)
						.putExtra("url", "http://privacy.example/hd/xy/xieyi.html"));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
            	// The link is drawn in the accent colour with no underline.
            	ds.setColor(mActivity.getResources().getColor(R.color.c_fd4b0f));
               ds.setUnderlineText(false);
            }
		};
		// The link covers characters 32 to 38 of content (the end index is exclusive), so the
		// step-one string must be at least 39 characters long, or setSpan throws
		// IndexOutOfBoundsException.
		ssb.setSpan(clickSpan, 32, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
		//设置TextView可点击
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		//防止点击后文字变色
		tv.setHighlightColor(mActivity.getResources().getColor(R.color.numberpicker_transparent));
	}

	/**
	 * 设置同意隐私协议监听
	 * @param listener
	 * @return
	 */
	public PrivacyAgreTipsDialog setOnDialogListener(OnDialogListener listener) {
		mOnDialogListener = listener;
		return this;
	}
	
	/**
	 * 返回按钮点击监听，默认不可返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When back is not allowed, the key is consumed and the dialog stays open.
		if(KeyEvent.KEYCODE_BACK == keyCode && !isBackAvailable){
			return true;
		}
        return super.onKeyDown(keyCode, event);
	}

	public interface OnDialogListener {
		/**
		 * 己同意隐私策略
		 */
		public void onPrivacyAgreConfirm();
	}

}
