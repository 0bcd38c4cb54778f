/*
 * A popup at the bottom of the screen for batch taking: it shows how many packages are selected
 * and passes taps on its two buttons to an OnPopListener. It is not focusable and stays open when
 * the user touches outside it; the caller updates the count through setCheckedNum.
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class BatchlotTakePackagePop extends PopupWindow implements View.OnClickListener{
	private Context mContext;
	private final View convertView;
	private OnPopListener mListener;
	
	private TextView tv_package_selected;
	
	public BatchlotTakePackagePop(Context context){
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the popup's own width and height settings below govern its
		// size.
		convertView = inflater.inflate(R.layout.layout_pop_batchlot_take_package, null);
		setContentView(convertView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(false);
		this.setOutsideTouchable(false);
        // A transparent background drawable lets only the inflated layout show.
        ColorDrawable dw = new ColorDrawable(0x00000000);//背景透明
        this.setBackgroundDrawable(dw);
        //设置弹出窗体显示时的动画，从底部向上弹出
        this.setAnimationStyle(R.style.animation_bottom_fade);
		
		init();
	}
	
	private void init(){
		tv_package_selected = (TextView)convertView.findViewById(R.id.tv_package_selected);
		
		convertView.findViewById(R.id.tv_btn_batchlot_take).setOnClickListener(this);
		convertView.findViewById(R.id.tv_btn_cancel).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The listener must be set before either button is tapped. Batch take leaves the popup
		// open, so the listener decides whether to dismiss it.
		case R.id.tv_btn_batchlot_take:// 批量领取
			mListener.onTakePackageClick();
			break;
		case R.id.tv_btn_cancel:// 取消
			// Cancel dismisses first, then notifies the listener.
			dismiss();
			mListener.onCancelTakePackageClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * layoutResId is a layout resource id. It is inflated only to obtain a view for showAtLocation at
	 * the bottom.
	 */
	public void show(int layoutResId) {
		View v = LayoutInflater.from(mContext).inflate(layoutResId, null);
		showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	public void setCheckedNum(int number){
		// For example, 3 shows "已选3条".
		tv_package_selected.setText("已选"+number+"条");
	}
	/**
	 * 设置弹窗按钮的点击监听
	 */
	public void setOnPopListener(OnPopListener listener) {
		mListener = listener;
	}

	public static interface OnPopListener {
		/** 立即批量领取 */
		public void onTakePackageClick();

		/** 取消领取 */
		public void onCancelTakePackageClick();
	}
}
