/*
 * Shows a full-screen popup where the user picks a year and a month on two number pickers, both
 * starting at the device's current year and month. Each scroll-state change on either picker sends
 * the current year and month as strings to the listener set through setOnPopListener. A tap on the
 * top area also sends them and then closes the popup. Set the listener before the popup is shown,
 * since every callback calls it directly.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.view.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LetaoSelectDatePop extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	private final View convertView;

	private NumberPicker numpk_year,numpk_month;
	
	private OnPopListener mListener;

	@SuppressWarnings("deprecation")
	public LetaoSelectDatePop(Context context) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(
				R.layout.layout_pop_letao_select_date, null);

		setContentView(convertView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup neither takes focus nor closes on outside touches, so it closes only through a
		// tap on view_top or a second showPopupWindow call.
		setFocusable(false);
		setOutsideTouchable(false);
		update();
		setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setAnimationStyle(R.style.popup_window_anim_style);
		init();

	}

	private void init() {
		numpk_year = (NumberPicker) convertView.findViewById(R.id.pop_numpk_year);
		numpk_month = (NumberPicker) convertView.findViewById(R.id.pop_numpk_month);
		
		convertView.findViewById(R.id.view_top).setOnClickListener(this);
		
		// Both values come from the device clock in the default time zone; "MM" yields a two-digit
		// string such as "03", which parseInt turns into 3.
		Date date = new Date();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
		String year = sdf1.format(date); //获取当前年份
		String month = sdf2.format(date);	 //获取当前月份
		int nyear = Integer.parseInt(year);
		int nmonth = Integer.parseInt(month);
		
		// The year range runs from nyear-20 to nyear, so 21 entries with no future years; the
		// month picker always spans 1 to 12.
		numpk_year.setMaxValue(nyear);
		numpk_year.setMinValue(nyear-20);
		numpk_year.setValue(nyear);
		
		numpk_month.setMaxValue(12);
		numpk_month.setMinValue(1);
		numpk_month.setValue(nmonth);
		
//		禁止使用键盘
		numpk_year.setFocusable(false);
		numpk_year.setFocusableInTouchMode(false);
		numpk_month.setFocusable(false);
		numpk_month.setFocusableInTouchMode(false);
		
		initSelectScrListener();
	}
	
	
	/**
	 * Each listener reads both pickers, so the callback always carries the full pair whichever
	 * picker moved, and one drag can report several times as the scroll state changes.
	 */
	private void initSelectScrListener(){
		try {
			
			numpk_year.setOnScrollListener(new NumberPicker.OnScrollListener(){

				@Override
				public void onScrollStateChange(NumberPicker view,
		                int scrollState){
					// Despite the names, nmax holds the year and nmin the month.
					int nmax = numpk_year.getValue();
					int nmin = numpk_month.getValue();

					mListener.onPopClick(String.valueOf(nmax), String.valueOf(nmin));
				}
			});
			
			numpk_month.setOnScrollListener(new NumberPicker.OnScrollListener(){

				@Override
				public void onScrollStateChange(NumberPicker view,
		                int scrollState){
					int nmax = numpk_year.getValue();
					int nmin = numpk_month.getValue();

					mListener.onPopClick(String.valueOf(nmax), String.valueOf(nmin));
				}
			});
			
		} catch (Exception e) {
		}
	}

	/**
	 * Calling this again while the popup is open closes it instead.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		} else {
			this.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_top:
			int nmax = numpk_year.getValue();
			int nmin = numpk_month.getValue();

			mListener.onPopClick(String.valueOf(nmax), String.valueOf(nmin));
			dismiss();
			break;

		default:
			break;
		}

	}
	
	/**
	 * The year comes first and the month second, as decimal strings without zero padding, for
	 * example "3" for March.
	 */
	public interface OnPopListener {
		public abstract void onPopClick(String nmax,String nmin);
	}

	public void setOnPopListener(OnPopListener listener) {
		this.mListener = listener;
	}

}
