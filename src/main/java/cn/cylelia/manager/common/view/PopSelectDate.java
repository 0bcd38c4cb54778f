/*
 * Full-screen popup with year, month and optional day wheels, initialised to today's date from
 * SimpleDateFormat fields. Scroll events on any wheel recompute the day wheel's upper bound
 * through DateUtils.getDays. Confirming, or tapping the top area, reads the wheels, zero-pads
 * month and day to two digits and hands them as strings to the listener together with the show and
 * data types passed to the constructor; the close button dismisses without reporting.
 * showPopupWindow must be called to display it.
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
import cn.cylelia.manager.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pop 选择时间View SelectData
 */
public class PopSelectDate extends PopupWindow implements
        View.OnClickListener, NumberPicker.OnScrollListener {

    private Context mContext;
    private final View convertView;
    private final NumberPicker numpk_year;
    private final NumberPicker numpk_month;
    private final NumberPicker numpk_day;
    private final RelativeLayout rl_numpk_day;
    private OnSelectDatePopListener mListener;
    /**
     * 1 selects year, month and day; 2 hides the day wheel and reports an empty day.
     */
    private int mShowType = 1;
    /**
     * Not used by the popup itself; it is passed back unchanged in the callback so the caller can
     * tell which field was being picked.
     */
    private int mDataType = 1;


    public PopSelectDate(Context context, int showType, int dataType) {
        mShowType = showType;
        mDataType = dataType;
        mContext = context;
        convertView = ((LayoutInflater) (context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.layout_pop_select_date_new, null);
        // 设置视图
        this.setContentView(convertView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        // 外部区域不可触摸
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗口的背景
        this.setBackgroundDrawable(dw);

        // 设置动画
        this.setAnimationStyle(R.style.popup_animation);

        numpk_year = (NumberPicker) convertView.findViewById(R.id.pop_numpk_year);
        numpk_month = (NumberPicker) convertView.findViewById(R.id.pop_numpk_month);
        numpk_day = (NumberPicker) convertView.findViewById(R.id.pop_numpk_day);
        rl_numpk_day = (RelativeLayout) convertView.findViewById(R.id.rl_numpk_day);
        init();
    }

    private void init() {
        convertView.findViewById(R.id.view_top).setOnClickListener(this);
        convertView.findViewById(R.id.pop_select_data_tv_finish).setOnClickListener(this);
        convertView.findViewById(R.id.pop_select_data_tv_close).setOnClickListener(this);

        Date now = new Date();
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        SimpleDateFormat month = new SimpleDateFormat("MM");
        SimpleDateFormat day = new SimpleDateFormat("dd");
        String currY = year.format(now);
        String currM = month.format(now);
        String currD = day.format(now);
        // Each formatted field is parsed back to an int, so a month string "03" gives 3, which
        // fits the month wheel's 1..12 range.
        int currentYear = Integer.parseInt(currY);
        int currentMonth = Integer.parseInt(currM);
        int currentDay = Integer.parseInt(currD);

        // The year wheel spans 100 years on either side of the current year, 201 values in all,
        // and starts on the current year.
        numpk_year.setMaxValue(currentYear + 100);
        numpk_year.setMinValue(currentYear - 100);
        numpk_year.setValue(currentYear);
        numpk_year.setFocusable(false);
        numpk_year.setFocusableInTouchMode(false);
        numpk_year.setOnScrollListener(this);
        numpk_month.setMaxValue(12);
        numpk_month.setMinValue(1);
        numpk_month.setValue(currentMonth);
        numpk_month.setFocusable(false);
        numpk_month.setFocusableInTouchMode(false);
        numpk_month.setOnScrollListener(this);


        // 类型2只选择年月
        if (2 == mShowType) {
            rl_numpk_day.setVisibility(View.GONE);
        }else{
            // The day maximum is set from the current year and month before the value is set, so
            // today's day falls inside the range.
            updateDays();
            numpk_day.setMinValue(1);
            numpk_day.setValue(currentDay);
            numpk_day.setFocusable(false);
            numpk_day.setFocusableInTouchMode(false);
            numpk_day.setOnScrollListener(this);
            rl_numpk_day.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            showAtLocation(convertView, Gravity.NO_GRAVITY, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top:
            case R.id.pop_select_data_tv_finish:

                int selectYear = numpk_year.getValue();
                String month = String.valueOf(numpk_month.getValue());
                // Single-digit values get a leading zero: 3 becomes "03", while 12 stays "12".
                if (2 != month.length()) {
                    month = "0" + month;
                }
                // With no listener the selection is dropped, but the popup still closes.
                if (null != mListener) {
                    if (1 == mShowType) {
                        String day = String.valueOf(numpk_day.getValue());
                        if (2 != day.length()) {
                            day = "0" + day;
                        }
                        mListener.onSelectDatePopClick(String.valueOf(selectYear), month, day, mShowType, mDataType);
                    } else {
                        // In year-month mode the day is reported as an empty string.
                        mListener.onSelectDatePopClick(String.valueOf(selectYear), month, "", mShowType, mDataType);
                    }
                }
                dismiss();
                break;
            case R.id.pop_select_data_tv_close:
                dismiss();
                break;
        }
    }

    /**
     * 回调 监听
     */
    public interface OnSelectDatePopListener {
        /**
         * 确定点击显示
         **/
        void onSelectDatePopClick(String year, String month, String day, int showType, int dataType);
    }

    public void setOnSelectDatePopListener(OnSelectDatePopListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        switch (view.getId()) {
            case R.id.pop_numpk_day:
            case R.id.pop_numpk_month:
            case R.id.pop_numpk_year:
                // Runs on every scroll-state change of any wheel, including the day wheel, so the
                // bound tracks the latest year and month.
                updateDays();
                break;
        }
    }

    public void updateDays() {
        try {
            int selYear = numpk_year.getValue();
            int selMonth = numpk_month.getValue();
            int days = DateUtils.getDays(selYear, selMonth);
            // A count below 28 cannot be a real month length, so 31 is used instead; the catch
            // block applies the same 31 when the lookup throws.
            if(days < 28){
                days = 31;
            }
            numpk_day.setMaxValue(days);
        } catch (Exception e) {
            numpk_day.setMaxValue(31);
        }
    }
}
