/*
 * Shows a full-screen year-and-month picker popup and returns the choice as two strings through
 * OnPopListener. init() limits the year picker to the twenty years before the current one plus the
 * current year, and the month picker to 1 to 12, both preset to today. Tapping the confirm view
 * reports the picker values. Tapping the top area reports two empty strings. Both paths then
 * dismiss the popup.
 */
package cn.cylelia.manager.module.couriermanager.view;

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

public class SelectDatePop extends PopupWindow implements
        View.OnClickListener {

    private Context mContext;
    private final View convertView;
    private OnPopListener mListener;

    private NumberPicker numpk_year, numpk_month;

    public SelectDatePop(Context context) {
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mLayoutInflater.inflate(R.layout.layout_pop_select_date,
                null);
        this.setContentView(convertView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions, together with showAtLocation at 0,0, makes the popup
        // span the whole window, so the view_top area is part of this popup's own layout.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.update();
        ColorDrawable dw = new ColorDrawable(000000000);
        this.setBackgroundDrawable(dw);
        // Unlike the drop-down popups, this one shows and hides with the popup_window_anim_style
        // animation.
        this.setAnimationStyle(R.style.popup_window_anim_style);

        init();
    }

    private void init() {
        numpk_year = (NumberPicker) convertView.findViewById(R.id.pop_numpk_year);
        numpk_month = (NumberPicker) convertView.findViewById(R.id.pop_numpk_month);

        convertView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        convertView.findViewById(R.id.view_top).setOnClickListener(this);

        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String year= simpleDateFormat.format(now);
        simpleDateFormat = new SimpleDateFormat("MM");
        String month= simpleDateFormat.format(now);

        // SimpleDateFormat gives zero-padded text, so "03" for March is parsed here to 3.
        int now_year = Integer.parseInt(year);
        int now_month = Integer.parseInt(month);

        // If the current year is Y, the picker spans Y-20 to Y, which is 21 values, and starts on
        // Y.
        numpk_year.setMaxValue(now_year);
        numpk_year.setMinValue(now_year - 20);
        numpk_year.setValue(now_year);
        numpk_month.setMaxValue(12);
        numpk_month.setMinValue(1);
        numpk_month.setValue(now_month);

        numpk_year.setFocusable(false);
        numpk_year.setFocusableInTouchMode(false);
        numpk_month.setFocusable(false);
        numpk_month.setFocusableInTouchMode(false);
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Both values are read before the switch for either id, though only the confirm branch
        // uses them.
        int year_value = numpk_year.getValue();
        int month_value = numpk_month.getValue();

        switch (view.getId()) {
            case R.id.tv_confirm:
                // String.valueOf adds no padding, so March arrives as "3", not "03".
                mListener.onPopClick(String.valueOf(year_value), String.valueOf(month_value));
                this.dismiss();
                break;

            case R.id.view_top:
                // Empty strings stand for no selection; the listener must handle them as well as
                // real values.
                mListener.onPopClick("", "");
                this.dismiss();
                break;
        }
    }

    public void setOnPopListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {
        void onPopClick(String year, String month);
    }
}
