/*
 * Tab bar with four order-state tabs built from an inflated layout; the code's own comments name
 * them awaiting acceptance, awaiting delivery, in delivery and done. A tap or checkTypeTab marks
 * one RelativeLayout as selected and stores the matching type string in searchType. filterChecked
 * then shows that tab's underline view, hides the other three and passes the same string to the
 * registered OnHomeActionListener. The first tab starts selected, but filterChecked is not run at
 * construction, so no underline change or listener call happens until the first switch.
 */
package cn.cylelia.manager.module.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class HomeSearch extends LinearLayout implements View.OnClickListener {
	private TextView tv_wait_order, tv_wait_express, tv_in_express, tv_done;
	private View line_wait_order, line_wait_express,line_in_express,line_done;
	private Context mContext;
	private RelativeLayout  rl_tab_wait_order ,  rl_tab_wait_express ,  rl_tab_in_express , rl_tab_done ;

	private OnHomeActionListener mActionListener;

	/**
	 * Null until a tab is tapped or checkTypeTab runs; afterwards it holds one of the four type
	 * strings.
	 */
	private String searchType;


	public HomeSearch(Context context) {
		// Delegates with null attributes so code-built and XML-inflated instances run the same
		// setup.
		this(context, null);
	}

	public HomeSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflates with this view as root, so the layout's views become children of this
		// LinearLayout and the findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.layout_home_search, this);
		rl_tab_wait_order = (RelativeLayout) findViewById(R.id.homeSearch_rl_waitOrder);
		rl_tab_wait_express = (RelativeLayout) findViewById(R.id.homeSearch_rl_waitExpress);
		rl_tab_in_express = (RelativeLayout) findViewById(R.id.homeSearch_rl_inExpress);
		rl_tab_done = (RelativeLayout) findViewById(R.id.homeSearch_rl_done);
		tv_wait_order = (TextView) findViewById(R.id.homeSearch_tv_waitOrder);
		tv_wait_express = (TextView) findViewById(R.id.homeSearch_tv_waitExpress);
		tv_in_express = (TextView) findViewById(R.id.homeSearch_tv_inExpress);
		tv_done = (TextView)findViewById(R.id.homeSearch_tv_done);

		line_wait_order = findViewById(R.id.homeSearch_line_waitOrder);
		line_wait_express = findViewById(R.id.homeSearch_line_waitExpress);
		line_in_express= findViewById(R.id.homeSearch_line_inExpress);
		line_done= findViewById(R.id.homeSearch_line_done);

		rl_tab_wait_order.setOnClickListener(this);
		rl_tab_wait_express.setOnClickListener(this);
		rl_tab_in_express.setOnClickListener(this);
		rl_tab_done.setOnClickListener(this);
		// Marks the first tab selected without calling filterChecked, so the listener gets no
		// callback at creation.
		rl_tab_wait_order.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		// Each branch selects exactly one tab and unselects the other three before calling
		// filterChecked, so after a tap the selection and the underline point to the same tab.
		switch (v.getId()) {
			case R.id.homeSearch_rl_waitOrder:
				rl_tab_wait_order.setSelected(true);
				rl_tab_wait_express.setSelected(false);
				rl_tab_in_express.setSelected(false);
				rl_tab_done.setSelected(false);
				searchType = "wait_order";
				filterChecked(searchType);
				break;
			case R.id.homeSearch_rl_waitExpress:
				rl_tab_wait_order.setSelected(false);
				rl_tab_wait_express.setSelected(true);
				rl_tab_in_express.setSelected(false);
				rl_tab_done.setSelected(false);
				searchType = "wait_express";
				filterChecked(searchType);
				break;
			case R.id.homeSearch_rl_inExpress:
				rl_tab_wait_order.setSelected(false);
				rl_tab_wait_express.setSelected(false);
				rl_tab_in_express.setSelected(true);
				rl_tab_done.setSelected(false);
				searchType = "in_express";
				filterChecked(searchType);
				break;
			case R.id.homeSearch_rl_done:
				rl_tab_wait_order.setSelected(false);
				rl_tab_wait_express.setSelected(false);
				rl_tab_in_express.setSelected(false);
				rl_tab_done.setSelected(true);
				searchType = "done";
				filterChecked(searchType);
				break;
		}
	}

	/**
	 * The type string picks which underline is VISIBLE; the other three are set to GONE. An
	 * unmatched string changes nothing and sends no callback. The listener is optional, which is
	 * why each branch checks it for null.
	 */
	private void filterChecked(String searchType) {
		switch (searchType) {
			case "wait_order":	// 待接单
				line_wait_order.setVisibility(VISIBLE);
				line_wait_express.setVisibility(GONE);
				line_in_express.setVisibility(GONE);
				line_done.setVisibility(GONE);
				if (mActionListener != null) {
					mActionListener.onHomeFilterBy("wait_order");
				}
				break;
			case "wait_express":	// 待配送
				line_wait_order.setVisibility(GONE);
				line_wait_express.setVisibility(VISIBLE);
				line_in_express.setVisibility(GONE);
				line_done.setVisibility(GONE);
				if (mActionListener != null) {
					mActionListener.onHomeFilterBy("wait_express");
				}
				break;
			case "in_express":	// 配送中
				line_wait_order.setVisibility(GONE);
				line_wait_express.setVisibility(GONE);
				line_in_express.setVisibility(VISIBLE);
				line_done.setVisibility(GONE);
				if (mActionListener != null) {
					mActionListener.onHomeFilterBy("in_express");
				}
				break;
			case "done":	// 已完成
				line_wait_order.setVisibility(GONE);
				line_wait_express.setVisibility(GONE);
				line_in_express.setVisibility(GONE);
				line_done.setVisibility(VISIBLE);
				if (mActionListener != null) {
					mActionListener.onHomeFilterBy("done");
				}
				break;
		}
	}


	/**
	 * Lets outside code switch tabs by type. Only "wait_express" and "in_express" are handled, and
	 * any other value is ignored. type must not be null, since a switch on a null String throws
	 * NullPointerException.
	 */
	public void checkTypeTab(String type) {
		switch (type) {
			case "wait_express":
				rl_tab_wait_order.setSelected(false);
				rl_tab_wait_express.setSelected(true);
				rl_tab_in_express.setSelected(false);
				rl_tab_done.setSelected(false);
				searchType = "wait_express";
				filterChecked(searchType);
				break;
			case "in_express":
				rl_tab_wait_order.setSelected(false);
				rl_tab_wait_express.setSelected(false);
				rl_tab_in_express.setSelected(true);
				rl_tab_done.setSelected(false);
				searchType = "in_express";
				filterChecked(searchType);
				break;
		}
	}

	public interface OnHomeActionListener {
		void onHomeFilterBy(String type);
	}

	/**
	 * Replaces any earlier listener; passing null stops the filter callbacks.
	 */
	public void setHomeListener(OnHomeActionListener mActionListener) {
		this.mActionListener = mActionListener;
	}
		
}
