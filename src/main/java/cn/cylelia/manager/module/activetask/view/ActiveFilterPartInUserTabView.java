/*
 * Shows a row of six filter tabs and reports which one the user tapped. A tap stores that tab's
 * status code in searchType. filterChecked then redraws every tab so only the tapped one has its
 * text selected and its underline visible. selectType then passes the same code to the registered
 * OnTabActionListener. The constructor inflates the layout into this view, finds the six
 * containers, text views and underlines, and makes this view the click handler for all six
 * containers.
 */
package cn.cylelia.manager.module.activetask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class ActiveFilterPartInUserTabView extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	/**
	 * Last status code picked by a tap. It starts at 0, which is the code of the first tab,
	 * matching the first tab's text being selected in the constructor.
	 */
	private int searchType = 0;
	/**
	 * 筛选状态的类型
	 */
	private final int mStateAll = 2,
					mStateApplying = 1,
					mStateAccounted = 3,
					mStateDefeat = 12,
					mStateSettlementFailure = 11,
					mStateParticipating = 0;
	/**
	 * 一级菜单布局
	 */
	private RelativeLayout rela_one;
	/**
	 * 二级菜单布局
	 */
	private RelativeLayout rela_all;
	/**
	 * 三级菜单布局
	 */
	private RelativeLayout rela_applying;
	/**
	 * 四级菜单布局
	 */
	private RelativeLayout rela_accounted;
	/**
	 * 五级菜单布局
	 */
	private RelativeLayout rela_settlement_failure;
	/**
	 * 六级菜单布局
	 */
	private RelativeLayout rela_defeat;
	/**
	 * 一级菜单的背景文本框
	 */
	private TextView tv_one;

	/**
	 * 二级菜单的背景文本框
	 */
	private TextView tv_all;

	/**
	 * 三级菜单的背景文本框
	 */
	private TextView tv_applying;

	/**
	 * 四级菜单的背景文本框
	 */
	private TextView tv_accounted;

	/**
	 * 五级菜单的背景文本框
	 */
	private TextView tv_settlement_failure;
	/**
	 * 六级菜单的背景文本框
	 */
	private TextView tv_defeat;

	/**
	 * 一级菜单的下划线
	 */
	private View line_one;
	/**
	 * 二级菜单的下划线
	 */
	private View line_all;
	/**
	 * 三级菜单的下划线
	 */
	private View line_applying;
	/**
	 * 四级菜单的下划线
	 */
	private View line_accounted;
	/**
	 * 五级菜单的下划线
	 */
	private View line_settlement_failure;
	/**
	 * 六级菜单的下划线
	 */
	private View line_defeat;

	/**
	 * Called after a tab has already been redrawn; value is one of 0, 1, 2, 3, 11 or 12.
	 */
	public interface OnTabActionListener{
		/**
		 * 按六种状态之一筛选
		 * @param value 筛选状态的类型
		 */
		void onTabFilterBy(int value);
	}

	/**
	 * Delegates with null attributes so that instances created in code get the same inflation and
	 * wiring as ones created from XML.
	 */
	public ActiveFilterPartInUserTabView(Context context) {
		this(context,null);
	}

	public ActiveFilterPartInUserTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Inflating with this as root attaches the layout's views as children of this
		// LinearLayout, which is why the findViewById calls below can find them.
		LayoutInflater.from(mContext).inflate(R.layout.layout_active_filter_part_in_user, this);
		rela_one = (RelativeLayout) findViewById(R.id.rela_one);
		rela_all = (RelativeLayout) findViewById(R.id.rela_all);
		rela_applying = (RelativeLayout) findViewById(R.id.rela_applying);
		rela_accounted = (RelativeLayout) findViewById(R.id.rela_accounted);
		rela_defeat = (RelativeLayout) findViewById(R.id.rela_defeat);
		rela_settlement_failure = (RelativeLayout) findViewById(R.id.rela_settlement_failure);

		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_applying = (TextView) findViewById(R.id.tv_applying);
		tv_accounted = (TextView) findViewById(R.id.tv_accounted);
		tv_settlement_failure = (TextView) findViewById(R.id.tv_settlement_failure);
		tv_defeat = (TextView) findViewById(R.id.tv_defeat);

		line_one = findViewById(R.id.view_line_one);
		line_all = findViewById(R.id.view_line_all);
		line_applying = findViewById(R.id.view_line_applying);
		line_accounted = findViewById(R.id.view_line_accounted);
		line_settlement_failure = findViewById(R.id.view_line_settlement_failure);
		line_defeat = findViewById(R.id.view_line_defeat);

		// Only the six RelativeLayout containers get this listener, and onClick switches on
		// exactly their ids.
		rela_one.setOnClickListener(this);
		rela_all.setOnClickListener(this);
		rela_applying.setOnClickListener(this);
		rela_accounted.setOnClickListener(this);
		rela_defeat.setOnClickListener(this);
		rela_settlement_failure.setOnClickListener(this);

		// Only the first tab's text is marked selected here. The underlines keep whatever
		// visibility the layout gives them until the first tap runs filterChecked.
		tv_one.setSelected(true);
	}

	/**
	 * Null until setTabListener is called. selectType checks for null, so taps made before then
	 * still redraw the tabs but report nothing.
	 */
	private OnTabActionListener mActionListener;
	@Override
	public void onClick(View v) {
		// Each case stores the code, redraws, then notifies, so the listener always sees the tabs
		// already showing the new choice. For example, tapping rela_defeat sets searchType to 12,
		// shows only line_defeat, and calls onTabFilterBy(12). An id not listed here does nothing.
		switch (v.getId()){
			case R.id.rela_one:
				// Codes per tab: one 0, all 2, applying 1, accounted 3, defeat 12, settlement
				// failure 11.
				searchType = mStateParticipating;
				filterChecked(searchType);
				selectType();
				break;
			case R.id.rela_all:
				searchType = mStateAll;
				filterChecked(searchType);
				selectType();
				break;
			case R.id.rela_applying:
				searchType = mStateApplying;
				filterChecked(searchType);
				selectType();
				break;
			case R.id.rela_accounted:
				searchType = mStateAccounted;
				filterChecked(searchType);
				selectType();
				break;
			case R.id.rela_defeat:
				searchType = mStateDefeat;
				filterChecked(searchType);
				selectType();
				break;
			case R.id.rela_settlement_failure:
				searchType = mStateSettlementFailure;
				filterChecked(searchType);
				selectType();
				break;
		}
	}



	/**
	 * 功能描述：设置键下划线和线条是否选中
	 * @param value 筛选状态的类型
	 */
	private void filterChecked(int value){
		// Every branch writes all six text states and all six underlines, so the result never
		// depends on which tab was selected before. INVISIBLE keeps each hidden underline's space,
		// so the tabs do not shift. A value matching no case, such as 5, leaves the row unchanged.
		switch (value){
			case mStateAll:
				tv_one.setSelected(false);
				tv_all.setSelected(true);
				tv_applying.setSelected(false);
				tv_accounted.setSelected(false);
				tv_defeat.setSelected(false);
				tv_settlement_failure.setSelected(false);
				line_one.setVisibility(View.INVISIBLE);
				line_all.setVisibility(View.VISIBLE);
				line_applying.setVisibility(View.INVISIBLE);
				line_accounted.setVisibility(View.INVISIBLE);
				line_defeat.setVisibility(View.INVISIBLE);
				line_settlement_failure.setVisibility(View.INVISIBLE);
				break;
			case mStateApplying:
				tv_one.setSelected(false);
				tv_all.setSelected(false);
				tv_applying.setSelected(true);
				tv_accounted.setSelected(false);
				tv_defeat.setSelected(false);
				tv_settlement_failure.setSelected(false);
				line_one.setVisibility(View.INVISIBLE);
				line_all.setVisibility(View.INVISIBLE);
				line_applying.setVisibility(View.VISIBLE);
				line_accounted.setVisibility(View.INVISIBLE);
				line_defeat.setVisibility(View.INVISIBLE);
				line_settlement_failure.setVisibility(View.INVISIBLE);
				break;
			case mStateAccounted:
				tv_one.setSelected(false);
				tv_all.setSelected(false);
				tv_applying.setSelected(false);
				tv_accounted.setSelected(true);
				tv_defeat.setSelected(false);
				tv_settlement_failure.setSelected(false);
				line_one.setVisibility(View.INVISIBLE);
				line_all.setVisibility(View.INVISIBLE);
				line_applying.setVisibility(View.INVISIBLE);
				line_accounted.setVisibility(View.VISIBLE);
				line_defeat.setVisibility(View.INVISIBLE);
				line_settlement_failure.setVisibility(View.INVISIBLE);
				break;
			case mStateDefeat:
				tv_one.setSelected(false);
				tv_all.setSelected(false);
				tv_applying.setSelected(false);
				tv_accounted.setSelected(false);
				tv_defeat.setSelected(true);
				tv_settlement_failure.setSelected(false);
				line_one.setVisibility(View.INVISIBLE);
				line_all.setVisibility(View.INVISIBLE);
				line_applying.setVisibility(View.INVISIBLE);
				line_accounted.setVisibility(View.INVISIBLE);
				line_defeat.setVisibility(View.VISIBLE);
				line_settlement_failure.setVisibility(View.INVISIBLE);
				break;
			case mStateSettlementFailure:
				tv_one.setSelected(false);
				tv_all.setSelected(false);
				tv_applying.setSelected(false);
				tv_accounted.setSelected(false);
				tv_defeat.setSelected(false);
				tv_settlement_failure.setSelected(true);
				line_one.setVisibility(View.INVISIBLE);
				line_all.setVisibility(View.INVISIBLE);
				line_applying.setVisibility(View.INVISIBLE);
				line_accounted.setVisibility(View.INVISIBLE);
				line_defeat.setVisibility(View.INVISIBLE);
				line_settlement_failure.setVisibility(View.VISIBLE);
				break;
			case mStateParticipating:
				tv_one.setSelected(true);
				tv_all.setSelected(false);
				tv_applying.setSelected(false);
				tv_accounted.setSelected(false);
				tv_defeat.setSelected(false);
				tv_settlement_failure.setSelected(false);
				line_one.setVisibility(View.VISIBLE);
				line_all.setVisibility(View.INVISIBLE);
				line_applying.setVisibility(View.INVISIBLE);
				line_accounted.setVisibility(View.INVISIBLE);
				line_defeat.setVisibility(View.INVISIBLE);
				line_settlement_failure.setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * Reads the field rather than taking a parameter, so it must run after onClick has stored the
	 * new code.
	 */
	private void selectType(){
		if(mActionListener != null){
			mActionListener.onTabFilterBy(searchType);
		}
	}
	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setTabListener(OnTabActionListener actionListener){
		mActionListener = actionListener;
	}

}
