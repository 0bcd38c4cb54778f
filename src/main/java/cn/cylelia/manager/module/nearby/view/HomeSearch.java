package cn.cylelia.manager.module.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * Four-tab order filter bar. Tabs map in order: super to "wait_order", value to "wait_express",
 * top to "in_express", nearby to "done". Each tab has an underline view that is shown only when
 * that tab is selected.
 */
public class HomeSearch extends LinearLayout implements View.OnClickListener {
	private TextView img_super, img_value, img_top, img_nearby;
	private View line_super, line_value,line_top,line_nearby;
	private Context mContext;
	private RelativeLayout  rl_tab_super ,  rl_tab_value ,  rl_tab_top , rl_tab_nearby ;

	private OnHomeActionListener mActionListener;

	private String searchType;


	public HomeSearch(Context context) {
		this(context, null);
	}

	public HomeSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.layout_home_search, this);
		rl_tab_super = (RelativeLayout) findViewById(R.id.homeSearch_rl_waitOrder);
		rl_tab_value = (RelativeLayout) findViewById(R.id.homeSearch_rl_waitExpress);
		rl_tab_top = (RelativeLayout) findViewById(R.id.homeSearch_rl_inExpress);
		rl_tab_nearby = (RelativeLayout) findViewById(R.id.homeSearch_rl_done);
		img_super = (TextView) findViewById(R.id.homeSearch_tv_waitOrder);
		img_value = (TextView) findViewById(R.id.homeSearch_tv_waitExpress);
		img_top = (TextView) findViewById(R.id.homeSearch_tv_inExpress);
		img_nearby = (TextView)findViewById(R.id.homeSearch_tv_done);

		line_super = findViewById(R.id.homeSearch_line_waitOrder);
		line_value = findViewById(R.id.homeSearch_line_waitExpress);
		line_top= findViewById(R.id.homeSearch_line_inExpress);
		line_nearby= findViewById(R.id.homeSearch_line_done);

		rl_tab_super.setOnClickListener(this);
		rl_tab_value.setOnClickListener(this);
		rl_tab_top.setOnClickListener(this);
		rl_tab_nearby.setOnClickListener(this);
		// Only the selected state of the first tab is set here. Underline visibility comes from
		// the layout, and no filter is reported until a tab is clicked or checkTypeTab is called.
		rl_tab_super.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.homeSearch_rl_waitOrder:
				rl_tab_super.setSelected(true);
				rl_tab_value.setSelected(false);
				rl_tab_top.setSelected(false);
				rl_tab_nearby.setSelected(false);
				searchType = "wait_order";
				filterChecked(searchType);
				break;
			case R.id.homeSearch_rl_waitExpress:
				rl_tab_super.setSelected(false);
				rl_tab_value.setSelected(true);
				rl_tab_top.setSelected(false);
				rl_tab_nearby.setSelected(false);
				searchType = "wait_express";
				filterChecked(searchType);
				break;
			case R.id.homeSearch_rl_inExpress:
				rl_tab_super.setSelected(false);
				rl_tab_value.setSelected(false);
				rl_tab_top.setSelected(true);
				rl_tab_nearby.setSelected(false);
				searchType = "in_express";
				filterChecked(searchType);
				break;
			case R.id.homeSearch_rl_done:
				rl_tab_super.setSelected(false);
				rl_tab_value.setSelected(false);
				rl_tab_top.setSelected(false);
				rl_tab_nearby.setSelected(true);
				searchType = "done";
				filterChecked(searchType);
				break;
		}
	}

	/**
	 * Shows only the underline for the given type and reports that type. A value outside the four
	 * known types changes nothing and reports nothing.
	 */
	private void filterChecked(String searchType) {
		switch (searchType) {
			case "wait_order":	// 待接单
				line_super.setVisibility(VISIBLE);
				line_value.setVisibility(GONE);
				line_top.setVisibility(GONE);
				line_nearby.setVisibility(GONE);
				if (mActionListener != null) {
					mActionListener.onHomeFilterBy("wait_order");
				}
				break;
			case "wait_express":	// 待配送
				line_super.setVisibility(GONE);
				line_value.setVisibility(VISIBLE);
				line_top.setVisibility(GONE);
				line_nearby.setVisibility(GONE);
				if (mActionListener != null) {
					mActionListener.onHomeFilterBy("wait_express");
				}
				break;
			case "in_express":	// 配送中
				line_super.setVisibility(GONE);
				line_value.setVisibility(GONE);
				line_top.setVisibility(VISIBLE);
				line_nearby.setVisibility(GONE);
				if (mActionListener != null) {
					mActionListener.onHomeFilterBy("in_express");
				}
				break;
			case "done":	// 已完成
				line_super.setVisibility(GONE);
				line_value.setVisibility(GONE);
				line_top.setVisibility(GONE);
				line_nearby.setVisibility(VISIBLE);
				if (mActionListener != null) {
					mActionListener.onHomeFilterBy("done");
				}
				break;
		}
	}


	/**
	 * Selects a tab from code. Only "wait_express" and "in_express" are handled; every other value
	 * is ignored, and a null value throws NullPointerException when the switch runs.
	 */
	public void checkTypeTab(String goodsType) {
		switch (goodsType) {
			case "wait_express":
				rl_tab_super.setSelected(false);
				rl_tab_value.setSelected(true);
				rl_tab_top.setSelected(false);
				rl_tab_nearby.setSelected(false);
				searchType = "wait_express";
				filterChecked(searchType);
				break;
			case "in_express":
				rl_tab_super.setSelected(false);
				rl_tab_value.setSelected(false);
				rl_tab_top.setSelected(true);
				rl_tab_nearby.setSelected(false);
				searchType = "in_express";
				filterChecked(searchType);
				break;
		}
	}

	public interface OnHomeActionListener {
		void onHomeFilterBy(String type);
	}

	/**
	 * May be null; every notification checks for it.
	 */
	public void setHomeListener(OnHomeActionListener mActionListener) {
		this.mActionListener = mActionListener;
	}
		
}
