/*
 * Centered dialog offering two store types as image buttons; tapping one passes "1" or "2" to the
 * listener and then dismisses. A tap outside cancels the dialog without calling the listener. The
 * listener has to be set with setOnClickListener before either image is tapped.
 */
package cn.cylelia.manager.module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.cylelia.manager.R;

/**
 * 选择新增门店类型
 */
public class SelectAddStoreTypeDialog extends Dialog implements View.OnClickListener{
	
	private Context mContext;
	
	public SelectAddStoreTypeDialog(Context context) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		setCanceledOnTouchOutside(true);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	
	// 自定义Dialog接口
	public interface OnClickListener {
		void onItemClick(String type);
	}
	
	// 声明自定义Dialog接口对象
	private SelectAddStoreTypeDialog.OnClickListener mOnClickListener;
	
	private void loadLayout() {
		setContentView(R.layout.dialog_select_add_store_type);
		findViewById(R.id.iv_add_easy_store).setOnClickListener(this);
		findViewById(R.id.iv_add_full_store).setOnClickListener(this);
	}
	
	/**
	 * Takes the dialog's nested OnClickListener, not View.OnClickListener, and returns this so the
	 * call can be chained.
	 */
	public SelectAddStoreTypeDialog setOnClickListener(SelectAddStoreTypeDialog.OnClickListener onClickListener){
		this.mOnClickListener = onClickListener;
		return this;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_easy_store:
			// iv_add_easy_store maps to "1" and iv_add_full_store to "2"; in both cases the
			// listener runs before dismiss.
			mOnClickListener.onItemClick("1");
			dismiss();
			break;
		case R.id.iv_add_full_store:
			mOnClickListener.onItemClick("2");
			dismiss();
			break;
		}
	}

}
