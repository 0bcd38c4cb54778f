/*
 * Full-screen popup with three number pickers for year, month and day, initialised to today, that
 * reports the chosen date to a listener along with the type given at construction. The constructor
 * inflates the layout, sets the window properties and then calls init, which reads the current
 * date and sets each picker's range and starting value. onClick serves both the confirm button and
 * the top area. Confirm limits the day to the length of the chosen month, passes the three values
 * as strings to the listener and dismisses, while the top area only dismisses.
 * setOnSelectDatePopListener has to be called before confirm is tapped.
 */
package cn.cylelia.manager.module.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.view.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述：首页数据统计选择年月日pop
 * 
 */
public class HomeDataStatisticsSelectDatePop extends PopupWindow implements
		View.OnClickListener {

	private Context mContext;
	private NumberPicker numpk_year;
	private NumberPicker numpk_month;
	private NumberPicker numpk_day;
	private OnSelectDatePopListener mListener;
	private final View convertView;
	/**
	 * Passed back unchanged as the last argument of every confirm callback.
	 */
	private int type;

	public interface OnSelectDatePopListener {
		void onSelectDatePopClick(String year, String month, String day,
				int type);
	}

	public HomeDataStatisticsSelectDatePop(Context context, int type) {
		this.type = type;
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(
				R.layout.layout_pop_home_data_statistics_select_date, null);

		setContentView(convertView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// With focus and outside touch turned off, a tap away from the pickers closes the popup
		// only through the view_top click handler in onClick.
		setFocusable(false);
		setOutsideTouchable(false);
		update();
		// ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.popup_window_anim_style);
		init();
	}

	private void init() {
		numpk_year = (NumberPicker) convertView
				.findViewById(R.id.pop_numpk_year);
		numpk_month = (NumberPicker) convertView
				.findViewById(R.id.pop_numpk_month);
		numpk_day = (NumberPicker) convertView.findViewById(R.id.pop_numpk_day);
		convertView.findViewById(R.id.tv_confirm).setOnClickListener(this);
		convertView.findViewById(R.id.view_top).setOnClickListener(this);

		Date myDate = new Date();
		// The current date is split by formatting it with three separate patterns and parsing each
		// result back to int; "MM" yields 1 to 12, which matches the month picker's range.
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		SimpleDateFormat df1 = new SimpleDateFormat("MM");
		SimpleDateFormat df2 = new SimpleDateFormat("dd");
		String year = df.format(myDate);
		String month = df1.format(myDate);
		String day = df2.format(myDate);
		int myYear = Integer.parseInt(year);
		int myMonth = Integer.parseInt(month);
		int myDay = Integer.parseInt(day);

		numpk_year.setMaxValue(myYear);
		// If the current year is Y, the picker offers Y-20 through Y, which is 21 values, and
		// starts on Y.
		numpk_year.setMinValue(myYear - 20);
		numpk_year.setValue(myYear);
		numpk_month.setMaxValue(12);
		numpk_month.setMinValue(1);
		numpk_month.setValue(myMonth);
		// The day range is 1–31 for every month; on confirm the day is limited to the length
		// of the picked month.
		numpk_day.setMaxValue(31);
		numpk_day.setMinValue(1);
		numpk_day.setValue(myDay);
		numpk_year.setFocusable(false);
		numpk_year.setFocusableInTouchMode(false);
		numpk_month.setFocusable(false);
		numpk_month.setFocusableInTouchMode(false);
		numpk_day.setFocusable(false);
		numpk_day.setFocusableInTouchMode(false);
	}

	public void showPopupWindow(View parent) {
		// Toggles the popup: a call while it is showing dismisses it instead. NO_GRAVITY at 0,0
		// places it at the top-left corner, and with MATCH_PARENT size it covers the window.
		if (!this.isShowing()) {
			showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		} else {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The values are read and clamped before the switch for either button, though only confirm
		// uses them. Example: day 31 in month 2 of a leap year gives min(31, 29) = 29.
		int year = numpk_year.getValue();
		int month = numpk_month.getValue();
		int day = Math.min(numpk_day.getValue(), daysInMonth(year, month));
		switch (v.getId()) {
		case R.id.tv_confirm:
			mListener.onSelectDatePopClick(String.valueOf(year),
					String.valueOf(month), String.valueOf(day), type);
			dismiss();
			break;
		case R.id.view_top:
			dismiss();
			break;
		default:
			break;
		}
	}

	public void setOnSelectDatePopListener(OnSelectDatePopListener listener) {
		this.mListener = listener;
	}

	/**
	 * Returns the length of a month. clear() drops the current time fields, the date is set to day
	 * 1 of the month (Calendar months are 0-based, hence month - 1), and getActualMaximum gives 28
	 * to 31 with leap years taken into account.
	 */
	private static int daysInMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
