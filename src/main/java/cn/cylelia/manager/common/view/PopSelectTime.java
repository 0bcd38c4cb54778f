/*
 * A full-screen popup that lets the user pick a time of day on two or three number wheels and
 * hands the choice back as two-digit strings. The constructor inflates the layout and sets up the
 * window, then init() binds the wheels and buttons; show type 2 hides the seconds wheel and any
 * other value shows it. showPopupWindow opens the popup, or closes it if it is already showing.
 * The finish button reads the wheels, pads each value the same way format() does, calls the
 * listener if one is set, and always dismisses.
 */
package cn.cylelia.manager.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.view.numberpicker.NumberPicker;

/**
 * The popup is itself the formatter and scroll listener that init() installs on every wheel.
 */
public class PopSelectTime extends PopupWindow implements View.OnClickListener, NumberPicker.OnScrollListener,
		NumberPicker.Formatter {
	/**
	 * The callback receives zero-padded strings; seconds is an empty string unless the show type
	 * is exactly 1, and both type values are echoed back unchanged from the constructor.
	 */
	public interface OnSelectDatePopListener {
		/**
		 * 点击完成返回
		 * 
		 * @param hours
		 * @param minutes
		 * @param seconds
		 * @param mShowType 1.时分秒，2.时分
		 * @param mTimeType
		 */
		public void onSelectDatePopClick(String hours, String minutes, String seconds,int mShowType,int mTimeType);
	}
	
	/**
	 * Root of the inflated layout; it holds every child view and is also the anchor passed to
	 * showAtLocation.
	 */
	private final View convertView;
	
	/**
	 * Wrapper around the seconds wheel; init() sets it to GONE when the show type is 2.
	 */
	private RelativeLayout rl_numpk_seconds;
	
	private NumberPicker numpk_hour;//时
	private NumberPicker numpk_minutes;//分
	private NumberPicker numpk_seconds;//秒
	
	private Context mContext;
	
	private OnSelectDatePopListener mListener;
	
	/**
	 * 2 hides the seconds wheel; only 1 makes the finish callback report seconds.
	 */
	private int mShowType;
	/**
	 * Never interpreted here; it is only passed back in each finish callback.
	 */
	private int mTimeType;
	
	/**
	 * 时间选择弹层构建
	 * 
	 * @param context
	 * @param showType 1.时分秒 2.时分
	 * @param timeType
	 */
	public PopSelectTime(Context context,int showType,int timeType) {
		mShowType = showType;
		mTimeType = timeType;
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.layout_pop_select_time, null);
		// 赋予View给弹层
		setContentView(convertView);
		// 设置宽度
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置高度
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置是否可获取焦点
		this.setFocusable(false);
		// 设置点击不消失
		this.setOutsideTouchable(false);
		// 刷新弹层
		this.update();
		// 设置透明背景
		this.setBackgroundDrawable(new ColorDrawable(0));
		// 设置动画风格
		this.setAnimationStyle(R.style.popup_animation);
		
		// init() has to run after setContentView, because it looks up its views inside
		// convertView.
		init();
	}
	
	private void init(){
		numpk_hour = (NumberPicker) convertView.findViewById(R.id.pop_numpk_hour);
		numpk_minutes = (NumberPicker) convertView.findViewById(R.id.pop_numpk_minutes);
		numpk_seconds = (NumberPicker) convertView.findViewById(R.id.pop_numpk_seconds);
		rl_numpk_seconds = (RelativeLayout) convertView.findViewById(R.id.rl_numpk_seconds);
		
		// The top area closes the popup just as the close button does (see the fall-through in
		// onClick).
		convertView.findViewById(R.id.view_top).setOnClickListener(this);
		convertView.findViewById(R.id.pop_select_data_tv_finish).setOnClickListener(this);
		convertView.findViewById(R.id.pop_select_data_tv_close).setOnClickListener(this);
		
		//时
		numpk_hour.setMaxValue(23);
		numpk_hour.setMinValue(0);
		// The initial selection is 08:00, with 59 seconds when the seconds wheel is shown.
		numpk_hour.setValue(8);
		// With this formatter the wheel shows 8 as "08".
		numpk_hour.setFormatter(this);
		numpk_hour.setFocusable(false);
		numpk_hour.setFocusableInTouchMode(false);
		numpk_hour.setOnScrollListener(this);
		//分
		numpk_minutes.setMaxValue(59);
		numpk_minutes.setMinValue(0);
		numpk_minutes.setValue(0);
		numpk_minutes.setFormatter(this);
		numpk_minutes.setFocusable(false);
		numpk_minutes.setFocusableInTouchMode(false);
		numpk_minutes.setOnScrollListener(this);
		// In two-wheel mode the seconds wheel is hidden and left unconfigured.
		if(2 == mShowType){//分时无秒
			rl_numpk_seconds.setVisibility(View.GONE);
		}else{//时分秒
			//秒
			numpk_seconds.setMaxValue(59);
			numpk_seconds.setMinValue(0);
			numpk_seconds.setValue(59);
			numpk_seconds.setFormatter(this);
			numpk_seconds.setFocusable(false);
			numpk_seconds.setFocusableInTouchMode(false);
			numpk_seconds.setOnScrollListener(this);
			rl_numpk_seconds.setVisibility(View.VISIBLE);
		}
	}
	
	/** 
     * 显示弹出框，已显示时关闭
     */  
    public void showPopupWindow() {  
        if (!this.isShowing()){  
        	// NO_GRAVITY with offsets 0,0 places the window at the top-left, and the MATCH_PARENT
        	// size makes it cover the screen.
        	this.showAtLocation(convertView, Gravity.NO_GRAVITY, 0, 0);  //设置layout在PopupWindow中显示的位置  
        } else {
        	this.dismiss();
        }
    }

	@Override
	public String format(int value) {//格式化时间
		String valueStr = String.valueOf(value);
		return value < 10 ? "0" + valueStr : valueStr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_select_data_tv_close://关闭弹层
		// This falls through to the close case, so tapping the top area dismisses without a
		// callback.
		case R.id.view_top:
			dismiss();
			break;
		case R.id.pop_select_data_tv_finish://完成返回
			String hour = String.valueOf(numpk_hour.getValue());
			// This uses the same padding rule as format(), so 5 becomes "05".
			hour = (numpk_hour.getValue() < 10 ? "0" + hour : hour);
			String minutes = String.valueOf(numpk_minutes.getValue());
			minutes = (numpk_minutes.getValue() < 10 ? "0" + minutes : minutes);
			
			if(null != mListener){
				// Seconds are read only when the show type is exactly 1; other values send "" even
				// if the seconds wheel was shown.
				if(1 == mShowType){//时分秒
					String seconds = String.valueOf(numpk_seconds.getValue());
					seconds = (numpk_seconds.getValue() < 10 ? "0" + seconds : seconds);
					mListener.onSelectDatePopClick(hour, minutes, seconds, mShowType, mTimeType);
				}else{//时分
					mListener.onSelectDatePopClick(hour, minutes, "", mShowType, mTimeType);
				}
			}
			// The popup is dismissed whether or not a listener was set.
			dismiss();
			break;
		}
	}
	
	/**
	 * 设置时间选择监听器
	 */
	public void setOnSelectDatePopListener(OnSelectDatePopListener listener) {
		mListener = listener;
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		numpk_hour.getValue();
		numpk_minutes.getValue();
		numpk_seconds.getValue();
	}

}
