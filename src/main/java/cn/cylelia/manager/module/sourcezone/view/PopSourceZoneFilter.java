/*
 * Builds and immediately shows a full-screen, right-anchored filter panel where the user picks an
 * item source, a price range and a commission rate. Confirm validates the inputs, maps the checked
 * radio button to a type code and passes the raw strings to an OnBottomBtnClickListener. Reset
 * clears the fields and reports reason 1. Every dismissal, including those started by confirm and
 * reset, runs onDismiss, which reports reason 0 to the same listener. The constructor binds all
 * fields through initView, so setData can refill them at any time after construction.
 */
package cn.cylelia.manager.module.sourcezone.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.CashierInputFilter;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * 源货筛选条件右侧边栏
 */
public class PopSourceZoneFilter extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
	private final Context	       mContext;
	private final View	       view;			      // 布局
	private OnBottomBtnClickListener	mListener;
	// 宝贝来源
	private RadioGroup	       rgGoodFrom;
	// 价格区间
	private EditText	       etPriceStart, etPriceEnd;
	// 佣金比例
	private EditText	       etRatePercent;
	// -------筛选内容
	private String		       userType		   = "";		    // 0淘宝1天猫

	/**
	 * 
	 * @param context
	 *            调用的activity
	 * @param layoutResId
	 *            父布局的布局文件id
	 */
	public PopSourceZoneFilter(Context context, int layoutResId) {
		this.mContext = context;
		view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_source_zone_filter, null);// 获取布局
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setAnimationStyle(R.style.animation_right_fade);
		// 声明整个窗体的布局文件view，父布局文件view,位置
		View parent = LayoutInflater.from(context).inflate(layoutResId, null);
		showAtLocation(parent, Gravity.RIGHT, 0, 0);

		setOnDismissListener(this);

		// initView runs after the window is already shown; every field used by onClick and setData
		// is assigned there.
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		rgGoodFrom = (RadioGroup) view.findViewById(R.id.source_zone_filter_rg_from);
		
		// One CashierInputFilter array is shared by all three fields, so prices and the rate
		// follow the same decimal rule.
		InputFilter[] filters = { new CashierInputFilter() };		// 设置小数位数
		
		etPriceStart = (EditText) view.findViewById(R.id.source_zone_filter_et_price_begin);
		etPriceEnd = (EditText) view.findViewById(R.id.source_zone_filter_et_price_end);
		etRatePercent = (EditText) view.findViewById(R.id.source_zone_filter_et_rate_percent);
        etPriceStart.setFilters(filters);
        etPriceEnd.setFilters(filters);
        etRatePercent.setFilters(filters);
		
		// The window is sized MATCH_PARENT, so taps on the left area land inside it; this view
		// turns those taps into a dismiss.
		view.findViewById(R.id.view_left_outside_pop).setOnClickListener(this);
		view.findViewById(R.id.source_zone_filter_tv_reset).setOnClickListener(this);
		view.findViewById(R.id.source_zone_filter_tv_confirm).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_left_outside_pop:
			// 点击左侧空白区域，关闭
			dismiss();
			break;
		case R.id.source_zone_filter_tv_reset:
			if(null != mListener){
				// The listener first gets reason 1, then dismiss() fires onDismiss, which sends
				// reason 0. The fields are cleared and the all-sources button is checked only
				// after both calls, and nothing is reset when no listener is set.
				mListener.onResetClick(1);
				dismiss();
				etPriceStart.setText("");
				etPriceEnd.setText("");
				etRatePercent.setText("");
				rgGoodFrom.check(R.id.source_zone_filter_rb_all_from);
			}
			break;
		case R.id.source_zone_filter_tv_confirm:
			// 确定
			getFilterContent();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 获取筛选内容
	 */
	private void getFilterContent(){
		int nType = rgGoodFrom.getCheckedRadioButtonId();
		String priceS = etPriceStart.getText().toString().trim();
		String priceE = etPriceEnd.getText().toString().trim();
		String ratePercent = etRatePercent.getText().toString().trim();

		// With both prices given, start 50 and end 20 shows a toast and returns without notifying.
		// A rate of 100 (above 99.99) is rejected the same way, while 99.99 passes. A value that
		// fails to parse throws, the empty catch skips the remaining checks, and the unparsed
		// strings are still sent on.
		try {
			if(!priceS.equals("") && !priceE.equals("")) {
				double priceStart = Double.parseDouble(priceS);
				double priceE2 = Double.parseDouble(priceE);
				if(priceStart > priceE2) {
					ToastUtil.showToast(mContext, "价格区间不正确");
					return;
				}
			}
	
			if(!ratePercent.equals("")) {
				double percnet = Double.parseDouble(ratePercent);
				if(percnet > 99.99) {
					ToastUtil.showToast(mContext, "佣金比率不得超过100");
					return;
				}
			}
		} catch (Exception e) {
		}

		// The all-sources button, and no selection at all (-1), both fall to the empty code.
		if(nType == R.id.source_zone_filter_rb_tb) {
			userType = "0";
		} else if(nType == R.id.source_zone_filter_rb_tm){
			userType = "1";
		}else{
			userType = "";
		}
		
		if(null != mListener){
			// The trimmed strings are passed as they are, so empty fields arrive as empty strings,
			// not null.
			mListener.onConfirmClick(priceS, priceE, userType, ratePercent);
			dismiss();
		}
	}
	

	/**
	 * 设置点击监听（确定|重置）
	 */
	public interface OnBottomBtnClickListener {
		// reason:1重置（无内容）0返回取消（有内容）  type 0淘宝1天猫
		void onResetClick(int reason);
		void onConfirmClick(String priceStart, String priceEnd, String type, String comRate);
	}

	public void setOnBottomBtnListener(OnBottomBtnClickListener l) {
		mListener = l;
	}
	
	/**
	 * 显示已选数据
	 */
	public void setData(String priceB, String priceE,String sType,String rate){
		// Values are written back verbatim, and any type code other than "0" or "1" checks the
		// all-sources button.
		etPriceStart.setText(priceB);
		etPriceEnd.setText(priceE);
		etRatePercent.setText(rate);
		if("0".equals(sType)){
			rgGoodFrom.check(R.id.source_zone_filter_rb_tb);
		}else if("1".equals(sType)){
			rgGoodFrom.check(R.id.source_zone_filter_rb_tm);
		}else{
			rgGoodFrom.check(R.id.source_zone_filter_rb_all_from);
		}
	}

	@Override
	public void onDismiss() {
		// 弹窗关闭时，通知监听返回取消
		if(null != mListener){
			// This runs on every dismissal, so reason 0 also follows a confirm and a reset.
			mListener.onResetClick(0);
			dismiss();
		}
	}

}
