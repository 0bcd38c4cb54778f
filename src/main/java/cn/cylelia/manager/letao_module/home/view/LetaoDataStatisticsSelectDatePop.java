/*
 * Full-screen popup with year, month and day number pickers that reports the selected date to an
 * OnSelectDatePopListener. init starts the pickers at the current date, limits years to the span
 * from twenty years back up to now, and keeps the day range to the chosen month's length through
 * updateDayMax. Every scroll-state change on any picker, and a tap on the top area, sends the
 * current year, month and day as decimal strings together with the type given to the constructor.
 * The popup is not shown on construction; showPopupWindow toggles it, and the listener must be set
 * before the user interacts.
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
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 乐淘统计选择日期控件
 */
public class LetaoDataStatisticsSelectDatePop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View convertView;
    /**
     * Passed back unchanged in every callback so one listener can tell popups apart.
     */
    private int type;
    private NumberPicker numpk_year;
    private NumberPicker numpk_month;
    private NumberPicker numpk_day;
    private int mYear;
    private int mMonth;
    private int mDay;

    public interface OnSelectDatePopListener {
        void onSelectDatePopClick(String year, String month, String day, int type);
    }

    private OnSelectDatePopListener mListener;

    public LetaoDataStatisticsSelectDatePop(Context context, int type) {
        this.type = type;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.layout_pop_letao_data_statistics_select_date, null);
        this.setContentView(convertView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Neither focusable nor outside-touchable; in this class dismissal happens in
        // showPopupWindow and on a view_top tap.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popup_window_anim_style);
        init();
    }

    private void init() {
        numpk_year = (NumberPicker) convertView.findViewById(R.id.pop_numpk_year);
        numpk_month = (NumberPicker) convertView.findViewById(R.id.pop_numpk_month);
        numpk_day = (NumberPicker) convertView.findViewById(R.id.pop_numpk_day);
        convertView.findViewById(R.id.view_top).setOnClickListener(this);

        // The current date is split through three formats, e.g. a day in March gives "03", parsed
        // to 3 for the month picker.
        Date date = new Date();
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        String strYear = sdfYear.format(date);
        String strMonth = sdfMonth.format(date);
        String strDay = sdfDay.format(date);

        int curYear = Integer.parseInt(strYear);
        int curMonth = Integer.parseInt(strMonth);
        int curDay = Integer.parseInt(strDay);

        numpk_year.setMaxValue(curYear);
        // Years run from curYear - 20 to curYear, 21 values, with no future years.
        numpk_year.setMinValue(curYear - 20);
        numpk_year.setValue(curYear);

        numpk_month.setMaxValue(12);
        numpk_month.setMinValue(1);
        numpk_month.setValue(curMonth);

        // The day picker starts at 1 to 31 and is then narrowed by updateDayMax to the current
        // month's length.
        numpk_day.setMaxValue(31);
        numpk_day.setMinValue(1);
        numpk_day.setValue(curDay);
        updateDayMax();

        numpk_year.setFocusable(false);
        numpk_year.setFocusableInTouchMode(false);

        numpk_month.setFocusable(false);
        numpk_month.setFocusableInTouchMode(false);

        numpk_day.setFocusable(false);
        numpk_day.setFocusableInTouchMode(false);
        initSelectScrListener();
    }

    private void initSelectScrListener() {
        try {
            //滚动改变数值的监听
            numpk_year.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    // The day limit is refreshed before reading values, so a day that no longer
                    // fits the new month is clamped first, e.g. 31 becomes 30 when moving to
                    // April.
                    updateDayMax();
                    int year1 = numpk_year.getValue();
                    int month1 = numpk_month.getValue();
                    int day1 = numpk_day.getValue();
                    // mListener is called without a null check, so setOnSelectDatePopListener must
                    // run before the user scrolls.
                    mListener.onSelectDatePopClick(String.valueOf(year1), String.valueOf(month1), String.valueOf(day1), type);
                }
            });
            //滚动改变数值的监听
            numpk_month.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    updateDayMax();
                    int year1 = numpk_year.getValue();
                    int month1 = numpk_month.getValue();
                    int day1 = numpk_day.getValue();
                    mListener.onSelectDatePopClick(String.valueOf(year1), String.valueOf(month1), String.valueOf(day1), type);
                }
            });
            //滚动改变数值的监听
            numpk_day.setOnScrollListener(new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    int year1 = numpk_year.getValue();
                    int month1 = numpk_month.getValue();
                    int day1 = numpk_day.getValue();
                    mListener.onSelectDatePopClick(String.valueOf(year1), String.valueOf(month1), String.valueOf(day1), type);
                }
            });
        } catch (Exception e) {
        }
    }

    private void updateDayMax() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so only the set year, month and day 1 count;
        // Calendar months are zero-based, hence the minus one, e.g. picker month 2 maps to
        // February and yields 28 or 29.
        calendar.clear();
        calendar.set(numpk_year.getValue(), numpk_month.getValue() - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The value is clamped before the maximum is lowered so it never sits above the new range,
        // e.g. day 31 in a 30-day month becomes 30.
        if (numpk_day.getValue() > maxDay) {
            numpk_day.setValue(maxDay);
        }
        numpk_day.setMaxValue(maxDay);
    }

    public void showPopupWindow(View view) {
        // A second call while showing dismisses instead of showing again; NO_GRAVITY at 0,0 with
        // the full-screen size covers the window.
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the top area confirms: it reports the current values once more and closes the
        // popup.
        if (v.getId() == R.id.view_top) {
            int year1 = numpk_year.getValue();
            int month1 = numpk_month.getValue();
            int day1 = numpk_day.getValue();
            // The month is sent 1-based and unpadded, e.g. "3" rather than "03".
            mListener.onSelectDatePopClick(String.valueOf(year1), String.valueOf(month1), String.valueOf(day1), type);
            this.dismiss();
        }
    }

    public void setOnSelectDatePopListener(OnSelectDatePopListener listener) {
        mListener = listener;
    }
}
