/*
 * A LinearLayout header that inflates a row of period buttons (today, yesterday, week, month,
 * all), a custom-time button with a text display, and three category buttons, and reports taps to
 * an OnHeaderViewListener. Period taps go through setSelectMenu, which marks one period as
 * selected, clears the custom time text and forwards a string flag from "3" to "7". The
 * custom-time button forwards "-1" and leaves the selection alone, so the host calls
 * setTimeAndMenuNoSelect once a range is chosen. Category taps pass 1 to 3 straight to the
 * listener, so it must be set before they happen.
 */
package cn.cylelia.manager.letao_module.shakecar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class LeTaoShakeCarStartDetailHeaderView extends LinearLayout implements View.OnClickListener {

	private Context mContext;

	private TextView tv_select_time;// 自定义选择时间
	private TextView tv_time_show;// 自定义选择时间展示

	private TextView tv_select_today;// 今日
	private TextView tv_select_yesterday;// 昨日
	private TextView tv_select_week;// 本周
	private TextView tv_select_month;// 本月
	private TextView tv_select_all;// 全部

	private TextView tv_category_first;
	private TextView tv_category_second;
	private TextView tv_category_third;

	private OnHeaderViewListener mOnHeaderViewListener;

	public LeTaoShakeCarStartDetailHeaderView(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here, so the layout is inflated whether the view is built in code or
	 * from XML.
	 */
	public LeTaoShakeCarStartDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		// 加载布局
		LayoutInflater mInflater = LayoutInflater.from(mContext);

		// Inflating with this view as root attaches the layout's children to this LinearLayout, so
		// the returned view is this header and the lookups below find those children.
		View view = mInflater.inflate(R.layout.layout_letao_shake_car_start_detail_head, this);

		tv_select_time = (TextView) view.findViewById(R.id.tv_letao_shake_car_start_detail_time_select);
		tv_time_show = (TextView) view.findViewById(R.id.tv_letao_shake_car_start_detail_time_show);
		tv_select_today = (TextView) view.findViewById(R.id.tv_letao_shake_car_start_detail_time_today);
		tv_select_yesterday = (TextView) view.findViewById(R.id.tv_letao_shake_car_start_detail_time_yesterday);
		tv_select_week = (TextView) view.findViewById(R.id.tv_letao_shake_car_start_detail_this_week);
		tv_select_month = (TextView) view.findViewById(R.id.tv_letao_shake_car_start_detail_this_month);
		tv_select_all = (TextView) view.findViewById(R.id.tv_letao_shake_car_start_detail_time_all);

		tv_category_first = (TextView) view.findViewById(R.id.tv_letao_shake_car_start_detail_category_first);
		tv_category_second = (TextView) view.findViewById(R.id.tv_letao_shake_car_start_detail_category_second);
		tv_category_third = (TextView) view.findViewById(R.id.tv_letao_shake_car_start_detail_category_third);

		tv_select_time.setOnClickListener(this);
		tv_select_today.setOnClickListener(this);
		tv_select_yesterday.setOnClickListener(this);
		tv_select_week.setOnClickListener(this);
		tv_select_month.setOnClickListener(this);
		tv_select_all.setOnClickListener(this);

		tv_category_first.setOnClickListener(this);
		tv_category_second.setOnClickListener(this);
		tv_category_third.setOnClickListener(this);

		// Today starts selected, matching flag "3", before any tap.
		tv_select_today.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_letao_shake_car_start_detail_time_select:
			// "-1" asks the host to pick a custom range; setSelectMenu forwards it without
			// touching the period buttons.
			setSelectMenu("-1");
			break;
		case R.id.tv_letao_shake_car_start_detail_time_today:
			setSelectMenu("3");
			break;
		case R.id.tv_letao_shake_car_start_detail_time_yesterday:
			setSelectMenu("4");
			break;
		case R.id.tv_letao_shake_car_start_detail_this_week:
			setSelectMenu("5");
			break;
		case R.id.tv_letao_shake_car_start_detail_this_month:
			setSelectMenu("6");
			break;
		case R.id.tv_letao_shake_car_start_detail_time_all:
			setSelectMenu("7");
			break;

		case R.id.tv_letao_shake_car_start_detail_category_first:
			// Unlike the time path, this path has no null check, so tapping a category before
			// setOnHeaderViewListener would throw.
			mOnHeaderViewListener.onClickCategory(1);
			break;
		case R.id.tv_letao_shake_car_start_detail_category_second:
			mOnHeaderViewListener.onClickCategory(2);
			break;
		case R.id.tv_letao_shake_car_start_detail_category_third:
			mOnHeaderViewListener.onClickCategory(3);
			break;
		}
	}

	/**
	 * For flags "3" to "7", selects exactly one of the five period buttons and clears the other
	 * four; for example "5" selects week. It then hides the time text and forwards the flag. "-1"
	 * is forwarded and returns at once. Any other flag changes no selection but still clears the
	 * time text and is forwarded.
	 */
	private void setSelectMenu(String flag) {
		if ("3".equals(flag)) {
			tv_select_today.setSelected(true);
			tv_select_yesterday.setSelected(false);
			tv_select_week.setSelected(false);
			tv_select_month.setSelected(false);
			tv_select_all.setSelected(false);
		} else if ("4".equals(flag)) {
			tv_select_today.setSelected(false);
			tv_select_yesterday.setSelected(true);
			tv_select_week.setSelected(false);
			tv_select_month.setSelected(false);
			tv_select_all.setSelected(false);
		} else if ("5".equals(flag)) {
			tv_select_today.setSelected(false);
			tv_select_yesterday.setSelected(false);
			tv_select_week.setSelected(true);
			tv_select_month.setSelected(false);
			tv_select_all.setSelected(false);
		} else if ("6".equals(flag)) {
			tv_select_today.setSelected(false);
			tv_select_yesterday.setSelected(false);
			tv_select_week.setSelected(false);
			tv_select_month.setSelected(true);
			tv_select_all.setSelected(false);
		} else if ("7".equals(flag)) {
			tv_select_today.setSelected(false);
			tv_select_yesterday.setSelected(false);
			tv_select_week.setSelected(false);
			tv_select_month.setSelected(false);
			tv_select_all.setSelected(true);
		} else if ("-1".equals(flag)) {// 自定义时间段
			if (null != mOnHeaderViewListener) {
				mOnHeaderViewListener.onClickSelectTime(flag);
			}
			// Returning here keeps the current selection and any shown custom range until the host
			// responds.
			return;
		}
		// A preset period replaces any custom range, so the range text is emptied and hidden.
		setTimeData("");
		if (null != mOnHeaderViewListener) {
			mOnHeaderViewListener.onClickSelectTime(flag);
		}
	}

	/**
	 * Empty or null text makes the view INVISIBLE rather than GONE, so it keeps its space and the
	 * layout does not shift.
	 */
	public void setTimeData(String timeStr) {
		tv_time_show.setText(timeStr);
		tv_time_show.setVisibility(!TextUtils.isEmpty(timeStr) ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Meant for after a custom range is chosen: no preset stays highlighted, and the range text is
	 * shown instead.
	 */
	public void setTimeAndMenuNoSelect(String timeStr) {
		tv_select_today.setSelected(false);
		tv_select_yesterday.setSelected(false);
		tv_select_week.setSelected(false);
		tv_select_month.setSelected(false);
		tv_select_all.setSelected(false);
		setTimeData(timeStr);
	}

	/**
	 * Category 2 also copies its text onto the third button, which is shown unless the text is
	 * "全部". For example, category 2 with "A" sets both the second and third buttons to "A" and
	 * makes the third visible. Values other than 1 to 3 are ignored.
	 */
	public void setCategoryMenuText(int category, String menuStr) {
		if (1 == category) {
			tv_category_first.setText(menuStr);
		} else if (2 == category) {
			tv_category_second.setText(menuStr);
			if (!"全部".equals(menuStr)) {
				tv_category_third.setVisibility(View.VISIBLE);
				tv_category_third.setText(menuStr);
			} else {
				tv_category_third.setVisibility(View.INVISIBLE);
			}
		} else if (3 == category) {
			tv_category_third.setText(menuStr);
		}
	}

	/**
	 * Swaps the period buttons' backgrounds and text colors. The text color is a state list, so
	 * the selected flag set by setSelectMenu still decides which color each button shows.
	 */
	public void setYellowStyle() {
		tv_select_today.setBackgroundResource(R.drawable.sel_radio_button_yellow_around_bg);
		tv_select_yesterday.setBackgroundResource(R.drawable.sel_radio_button_yellow_around_bg);
		tv_select_week.setBackgroundResource(R.drawable.sel_radio_button_yellow_around_bg);
		tv_select_month.setBackgroundResource(R.drawable.sel_radio_button_yellow_around_bg);
		tv_select_all.setBackgroundResource(R.drawable.sel_radio_button_yellow_around_bg);
		tv_select_today.setTextColor(getResources().getColorStateList(R.color.sel_text_color_white_yellow));
		tv_select_yesterday.setTextColor(getResources().getColorStateList(R.color.sel_text_color_white_yellow));
		tv_select_week.setTextColor(getResources().getColorStateList(R.color.sel_text_color_white_yellow));
		tv_select_month.setTextColor(getResources().getColorStateList(R.color.sel_text_color_white_yellow));
		tv_select_all.setTextColor(getResources().getColorStateList(R.color.sel_text_color_white_yellow));
	}

	public void setOnHeaderViewListener(OnHeaderViewListener listener) {
		mOnHeaderViewListener = listener;
	}

	/**
	 * timeFlag is "-1" for a custom range or "3" to "7" for today, yesterday, week, month and all.
	 * The category is 1, 2 or 3.
	 */
	public interface OnHeaderViewListener {
		void onClickSelectTime(String timeFlag);// 点击时间选择

		void onClickCategory(int category);// 点击类型切换
	}
}
