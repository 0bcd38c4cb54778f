/*
 * A centered dialog for choosing a game duration and a coin count, each picked from a SinglePicker
 * list built at construction: 1 to 30 for duration and 1 to 20 for coins. Tapping either field
 * opens a picker whose choice is written back into that field. The right button requires both
 * fields to be non-empty, showing a toast otherwise, then passes both strings to the listener and
 * dismisses. setContent can fill in current values, and isBackAvailable controls both outside-tap
 * cancelling and the back key.
 */
package cn.cylelia.manager.letao_module.shakecar.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.utils.ToastUtil;

import com.linkagePicker.view.SinglePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 修改游戏时长与游戏币数配置对话框
 * 
 */

public class LetaoModifyConfigureDialog extends Dialog {
	private TextView tv_btnLeft;
	private TextView tv_btnRight;
	/**
	 * When false, neither an outside tap nor the back key closes the dialog.
	 */
	private boolean isBackAvailable = true;
	private OnClickButtonListener mOnClickButtonListener;
	private TextView tv_one_content;
	private TextView tv_two_content;
	private List<SelectItemVO> startUpTimes = new ArrayList<>();
	private List<SelectItemVO> startUpCoins = new ArrayList<>();
	private Activity mContext;
	public LetaoModifyConfigureDialog(Activity context) {
		this(context, true);
	}
	public LetaoModifyConfigureDialog(Activity context, boolean isBackAvailable) {
		super(context, R.style.common_dialog);
		mContext = context;
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_letao_modify_configure);
		tv_one_content = (TextView) findViewById(R.id.dialogCommon_tv_one_content);
		tv_two_content = (TextView) findViewById(R.id.dialogCommon_tv_two_content);
		tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
		tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
		// The option lists are filled before the listeners are attached, so the pickers have data
		// from the first tap.
		setStartUpDuration();
		addListener();
	}
	private void addListener() {
		tv_one_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCategoryDialog("1",startUpTimes);
			}
		});
		tv_two_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCategoryDialog("2",startUpCoins);
			}
		});
		tv_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tv_btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the right button does nothing, not even dismiss.
				if (mOnClickButtonListener != null) {
					String one = tv_one_content.getText().toString().trim();
					String two = tv_two_content.getText().toString().trim();
					if (TextUtils.isEmpty(one)) {
						ToastUtil.showText(mContext,"请选择游戏时长");
						return;
					}
					if (TextUtils.isEmpty(two)) {
						ToastUtil.showText(mContext,"请选择游戏币数");
						return;
					}
					mOnClickButtonListener.onClickButtonRight(one,two);
					dismiss();
				}
			}
		});
	}

	/**
	 * selectType "1" writes the choice into the duration field and "2" into the coin field. An
	 * empty list opens no picker.
	 */
	private void showCategoryDialog(final String selectType, List<SelectItemVO> selectItemVOs) {
		if (selectItemVOs.isEmpty()) {
			return;
		}
		SinglePicker<SelectItemVO> picker = new SinglePicker<>(mContext, selectItemVOs);
		picker.setCanceledOnTouchOutside(false);
		// Index 1 is the second entry, so both pickers open on "2".
		picker.setSelectedIndex(1);
		picker.setCycleDisable(true);
		picker.setTextColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		picker.setTopLineColor(mContext.getResources().getColor(R.color.back_line_color));
		picker.setCancelTextColor(mContext.getResources().getColor(R.color.back_line_color));
		picker.setCancelPressedTextColor(mContext.getResources().getColor(R.color.back_line_color));
		picker.setSubmitTextColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		picker.setSubmitPressedTextColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		picker.setDividerColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		picker.setDividerThick(0.3f);
		picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
		// This later call overrides the false set above, so the picker can be dismissed by tapping
		// outside.
		picker.setCanceledOnTouchOutside(true);
		picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
			@Override
			public void onItemPicked(int index, SelectItemVO item) {

				// Key and Value hold the same number string, so the field shows the chosen number.
				String selectValue = item.Key;
				if("1".equals(selectType)){
					tv_one_content.setText(selectValue);
				}else if("2".equals(selectType)){
					tv_two_content.setText(selectValue);
				}
			}
		});
		picker.show();
	}
	public void setStartUpDuration() {
		// Builds the numbers 1 to 30 for duration. The first 20 of these same objects are also
		// added to the coin list.
		for(int i=1;i<31;i++) {
			SelectItemVO vo = new SelectItemVO();
			vo.Key = i+"";
			vo.Value = i+"";
			startUpTimes.add(vo);
			if(i<21) {
				startUpCoins.add(vo);
			}
		}
	}
	/**
	 * 设置已选的游戏时长和游戏币数
	 */
	public LetaoModifyConfigureDialog setContent(String playTime, String coins) {
		// Empty or null arguments leave a field as it is, so setContent("", "5") sets only the
		// coin count.
		if (!TextUtils.isEmpty(playTime)) {
			tv_one_content.setText(playTime + "");
		}
		if (!TextUtils.isEmpty(coins)) {
			tv_two_content.setText(coins + "");
		}

		return this;
	}

	public LetaoModifyConfigureDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
		mOnClickButtonListener = onClickButtonListener;
		return this;
	}

	public interface OnClickButtonListener {
		void onClickButtonRight(String one, String two);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When back is not allowed, returning true consumes the key so the dialog stays open.
			// Otherwise the default handling applies.
			return !isBackAvailable || super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
