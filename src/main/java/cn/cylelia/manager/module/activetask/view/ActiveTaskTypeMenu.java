/*
 * Three-tab menu. Tapping a container marks it selected, shows only its underline, and reports
 * that tab's string code to the OnMenuActionListener. The constructor inflates the layout into
 * this view, wires the three containers to onClick, and marks the first container selected.
 * onClick sets the container states. filterChecked then sets the underlines and fires the
 * callback.
 */
package cn.cylelia.manager.module.activetask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;

public class ActiveTaskTypeMenu extends LinearLayout implements View.OnClickListener{

	private RelativeLayout rl_one, rl_two, rl_three;
	private View line_one, line_two, line_three;
	private Context mContext;

	public ActiveTaskTypeMenu(Context context) {
		this(context, null);
	}

	public ActiveTaskTypeMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.layout_active_task_type_menu, this);
		rl_one = (RelativeLayout) findViewById(R.id.task_type_menu_rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.task_type_menu_rl_two);
		rl_three = (RelativeLayout) findViewById(R.id.task_type_menu_rl_three);

		line_one = findViewById(R.id.task_type_menu_line_one);
		line_two = findViewById(R.id.task_type_menu_line_two);
		line_three = findViewById(R.id.task_type_menu_line_three);

		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
		rl_three.setOnClickListener(this);

		// Only the container state is set at start. No callback fires for this initial choice, and
		// the underlines keep their layout visibility until the first tap.
		rl_one.setSelected(true);
	}

	/**
	 * The codes are strings, and filterChecked switches on them. This works because they are
	 * compile-time constants. A null argument would throw, but only these constants are ever
	 * passed in.
	 */
	public static final String MENU_TYPE_ONE = "0",
								MENU_TYPE_TWO = "1",
								MENU_TYPE_THREE = "2";
	private OnMenuActionListener mActionListener;
	@Override
	public void onClick(View v) {
		// For example, tapping rl_two selects it, deselects the other two, shows only line_two,
		// and reports "1". An unlisted id does nothing.
		switch (v.getId()){
			case R.id.task_type_menu_rl_one:
				rl_one.setSelected(true);
				rl_two.setSelected(false);
				rl_three.setSelected(false);
				filterChecked(MENU_TYPE_ONE);
				break;
			case R.id.task_type_menu_rl_two:
				rl_one.setSelected(false);
				rl_two.setSelected(true);
				rl_three.setSelected(false);
				filterChecked(MENU_TYPE_TWO);
				break;
			case R.id.task_type_menu_rl_three:
				rl_one.setSelected(false);
				rl_two.setSelected(false);
				rl_three.setSelected(true);
				filterChecked(MENU_TYPE_THREE);
				break;
		}
	}

	/**
	 * GONE removes the hidden underlines from layout entirely. The listener is optional, and each
	 * branch checks it for null before reporting.
	 */
	private void filterChecked(String item){
		switch (item){
			case MENU_TYPE_ONE:
				line_one.setVisibility(View.VISIBLE);
				line_two.setVisibility(View.GONE);
				line_three.setVisibility(View.GONE);
				if(mActionListener != null){
					mActionListener.onMeneTypeClick(MENU_TYPE_ONE);
				}
				break;
			case MENU_TYPE_TWO:
				line_one.setVisibility(View.GONE);
				line_two.setVisibility(View.VISIBLE);
				line_three.setVisibility(View.GONE);
				if(mActionListener != null){
					mActionListener.onMeneTypeClick(MENU_TYPE_TWO);
				}
				break;
			case MENU_TYPE_THREE:
				line_one.setVisibility(View.GONE);
				line_two.setVisibility(View.GONE);
				line_three.setVisibility(View.VISIBLE);
				if(mActionListener != null){
					mActionListener.onMeneTypeClick(MENU_TYPE_THREE);
				}
				break;
		}
	}

	public interface OnMenuActionListener{
		void onMeneTypeClick(String type);
	}

	/**
	 * Replaces any earlier listener; null stops notifications.
	 */
	public void setActiveTaskMenuTypeListener(OnMenuActionListener activeTaskMenuTypeListener){
		mActionListener = activeTaskMenuTypeListener;
	}

}
