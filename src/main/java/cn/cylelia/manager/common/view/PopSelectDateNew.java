/*
 * Full-screen popup with year, month and optional day wheels, initialised to today's date from
 * Calendar. Scrolling the year or month wheel recomputes the day wheel's maximum as the real
 * length of the chosen month. Confirming, or tapping the top area, reads the wheels, zero-pads
 * month and day to two digits and passes them as strings to the listener, along with the show and
 * data types given to the constructor; the close button dismisses without reporting. The caller
 * displays it through showPopupWindow.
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
import cn.cylelia.manager.utils.LogUtil;

import java.util.Calendar;

/**
 * Pop 选择时间View SelectData
 */
public class PopSelectDateNew extends PopupWindow implements
        View.OnClickListener, NumberPicker.OnScrollListener {

    private Context mContext;
    private final View convertView;
    private final NumberPicker numpk_year;
    private final NumberPicker numpk_month;
    private final NumberPicker numpk_day;
    private final RelativeLayout rl_numpk_day;
    private OnSelectDatePopListener mListener;
    /**
     * 1 shows and reports year, month and day; 2 hides the day wheel and reports an empty day.
     */
    private int mShowType = 1;
    /**
     * Passed back unchanged in the callback so one listener can tell several pickers apart.
     */
    private int mDataType = 1;


    public PopSelectDateNew(Context context, int showType, int dataType) {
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

        // Calendar counts months from 0, so one is added to the month to fit the 1..12 range of
        // the month wheel.
        Calendar c = Calendar.getInstance();
        // 获取年份
        int currentYear = c.get(Calendar.YEAR);
        // 获取月份
        int currentMonth = c.get(Calendar.MONTH) + 1;
        // 获取日期
        int currentDay = c.get(Calendar.DAY_OF_MONTH);


        // The year range runs from 20 years back to 21 years ahead, 42 values, and starts on the
        // current year.
        numpk_year.setMaxValue(currentYear + 21);
        numpk_year.setMinValue(currentYear - 20);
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
            // The day maximum is computed from the current year and month before today's day is
            // set as the value.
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
                // Single-digit values gain a leading zero: 7 becomes "07", while 10 stays "10".
                if (2 != month.length()) {
                    month = "0" + month;
                }
                // Without a listener the choice is discarded, but the popup still closes.
                if (null != mListener) {
                    if (1 == mShowType) {
                        String day = String.valueOf(numpk_day.getValue());
                        if (2 != day.length()) {
                            day = "0" + day;
                        }
                        mListener.onSelectDatePopClick(String.valueOf(selectYear), month, day, mShowType, mDataType);
                    } else {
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
        // Only the year and month wheels trigger a recount, because moving the day wheel cannot
        // change the month length.
        switch (view.getId()) {
            case R.id.pop_numpk_month:
            case R.id.pop_numpk_year:
                updateDays();
                break;
        }
    }

    public void updateDays() {
        Calendar c = Calendar.getInstance();
        // 先置为1号，避免当前日期超出所选月份天数时滚到下个月
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Example: with the day at 1, a leap year and the month wheel at 2, MONTH becomes 1
        // (February) and getActualMaximum returns 29; starting from day 31, Calendar would roll
        // into March and report 31.
        c.set(Calendar.YEAR, numpk_year.getValue());
        c.set(Calendar.MONTH, numpk_month.getValue() - 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The wheel's upper bound follows the month, for example 30 for April and 31 for May.
        numpk_day.setMaxValue(days);
        // Logs the year, the month and the computed day count on each recount.
        LogUtil.e("myapp", numpk_year.getValue() + "年" + numpk_month.getValue() + "月" + days + "天");
    }
}
