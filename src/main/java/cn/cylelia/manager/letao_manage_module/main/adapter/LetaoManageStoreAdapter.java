/*
 * Binds a list of store records to reusable list rows and turns the string flags on each record
 * into the text, colour, visibility and enabled state of a set of labels and up to six action
 * buttons. getView inflates a row only when no recycled view is offered, caches its child views in
 * a ViewHolder kept as the row's tag, and then rebinds every part that can differ between records.
 * Clicks on the row body and the six buttons go to the single OnLetaoStoreAdapterListener given
 * through setOnItemListener, each with that row's record. Taps on the phone number and the
 * activity-level label are handled here instead.
 */
package cn.cylelia.manager.letao_manage_module.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageStoreLevelActivity;
import cn.cylelia.manager.letao_manage_module.main.bean.LetaoManageStoreVO;
import cn.cylelia.manager.utils.DialogUtil;

import java.util.List;

/**
 * The record list is kept by reference, so changes the caller makes to it appear in the rows after
 * the view is asked to redraw.
 */
public class LetaoManageStoreAdapter extends BaseAdapter {

	private Context mContext;
	private List<LetaoManageStoreVO> mBeans;
	/**
	 * Stays null until setOnItemListener is called, and the click handlers call it without a null
	 * check.
	 */
	private OnLetaoStoreAdapterListener mOnItemListener;

	public LetaoManageStoreAdapter(Context context, List<LetaoManageStoreVO> beans) {
		mContext = context;
		mBeans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mBeans == null ? 0 : mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds or null check here, so positions must stay below getCount.
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row's place in the list and not the
		// record.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		// Child lookups happen once per inflated row; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.listitem_letao_store, null);
			holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_listitem_letao_manage_content);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_name);
			holder.tv_phone = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_phone);
			holder.tv_address = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_address);
			holder.tv_add_time = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_add_time);
			holder.tv_btn = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_btn);
			holder.tv_btn_two = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_btn_two);
			holder.tv_btn_three = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_btn_three);
			holder.tv_belong_user = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_belong_user);
			holder.tv_status = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_status);
			// Saved before any status colour is applied, so the else branch below can restore the
			// layout's original colour on a recycled row.
			holder.tv_status_default_colors = holder.tv_status.getTextColors();
			holder.tv_remark = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_remark);

			holder.tv_store_num = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_store_num);
			holder.tv_store_name = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_store_name);
			holder.tv_wl_num = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_wl_num);

			holder.tv_active_level = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_active_level);
			holder.tv_shakecar_num = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shakecar_num);
			holder.tv_dpz_money = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_dpz_money);

			holder.tv_btn_four = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_btn_four);
			holder.tv_btn_five = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_btn_five);
			holder.tv_btn_six = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_btn_six);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Final so each click listener below captures the record for this position, not whatever
		// the row shows later.
		final LetaoManageStoreVO item = mBeans.get(position);
		try {
			holder.tv_name.setText(item.contact_person);
			holder.tv_phone.setText(item.contact_phone);
			holder.tv_address.setText(item.address);
			holder.tv_add_time.setText("创建时间：" + item.createtime);
			holder.tv_belong_user.setText("客户所属：" + item.belong_person);
			holder.tv_status.setText(item.statustext);

			// Reset on every bind because the row may be recycled; the first and third buttons are
			// set again below, while the second stays hidden unless its condition holds.
			holder.tv_btn.setVisibility(View.GONE);
			holder.tv_btn_two.setVisibility(View.GONE);
			holder.tv_btn_three.setVisibility(View.GONE);

			holder.tv_store_num.setText("小店编号：" + item.StoreNumber);
			holder.tv_wl_num.setText("物料编号：" + item.PictureNumber);
			holder.tv_store_name.setText("小店名称：" + item.store_name);

			// Only statuses 1 to 5 and 7 set a color, with 3 and 7 sharing one; any other status
			// gets back the color the layout gave the view when it was inflated.
			if ("1".equals(item.status)) {
				// 待审核
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_manage_store_appley_type_dsh));
			} else if ("2".equals(item.status)) {
				// 正在审核
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_manage_store_appley_type_zzsh));
			} else if ("3".equals(item.status) || "7".equals(item.status)) {
				// For example, status "7" gets the same colour as "3".
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_manage_store_appley_type_shtg));
			} else if ("4".equals(item.status)) {
				// 审核失败
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_manage_store_appley_type_shsb));
			} else if ("5".equals(item.status)) {
				// 待提交
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_manage_store_appley_type_dtj));
			} else {
				holder.tv_status.setTextColor(holder.tv_status_default_colors);
			}

			// TextUtils.isEmpty is true for both null and "", so either hides the line.
			if (TextUtils.isEmpty(item.YaoYaoCheCount)) {
				holder.tv_shakecar_num.setVisibility(View.GONE);
			} else {
				holder.tv_shakecar_num.setVisibility(View.VISIBLE);
				holder.tv_shakecar_num.setText("娱乐设备：" + item.YaoYaoCheCount);
			}

			if (TextUtils.isEmpty(item.AmountOfOutstandAccounts)) {
				holder.tv_dpz_money.setVisibility(View.GONE);
			} else {
				holder.tv_dpz_money.setVisibility(View.VISIBLE);
				holder.tv_dpz_money.setText("待平账金额：" + item.AmountOfOutstandAccounts);
			}

			// 合作按钮
			if (!TextUtils.isEmpty(item.YaoYaoCheFuncationKaiQiButton) && "1".equals(item.YaoYaoCheFuncationKaiQiButton)) {
				// The open-function flag wins when both flags are "1"; when neither is "1" the
				// text is left unchanged, but the button is then hidden below.
				holder.tv_btn_four.setText("开启娱乐设备功能");
			} else {
				if (!TextUtils.isEmpty(item.YaoYaoCheFuncationQuXiaoButton) && "1".equals(item.YaoYaoCheFuncationQuXiaoButton)) {
					holder.tv_btn_four.setText("取消合作");
				}
			}

			// Visibility is decided separately from the text; with the open flag "0" and the
			// cancel flag "1" the button shows "取消合作".
			if ((!TextUtils.isEmpty(item.YaoYaoCheFuncationKaiQiButton) && "1".equals(item.YaoYaoCheFuncationKaiQiButton))
					|| (!TextUtils.isEmpty(item.YaoYaoCheFuncationQuXiaoButton) && "1".equals(item.YaoYaoCheFuncationQuXiaoButton))) {
				holder.tv_btn_four.setVisibility(View.VISIBLE);
			} else {
				holder.tv_btn_four.setVisibility(View.GONE);
			}

			// 管理设备
			if (!TextUtils.isEmpty(item.YaoYaoCheAdministration) && "1".equals(item.YaoYaoCheAdministration)) {
				holder.tv_btn_five.setText("管理设备");
				holder.tv_btn_five.setVisibility(View.VISIBLE);
			} else {
				holder.tv_btn_five.setVisibility(View.GONE);
			}

			// The sixth button is labelled with the assistant's name itself and is hidden when
			// there is no name.
			if (!TextUtils.isEmpty(item.OwnAssistantRealName)) {
				holder.tv_btn_six.setText(item.OwnAssistantRealName);
				holder.tv_btn_six.setVisibility(View.VISIBLE);
			} else {
				holder.tv_btn_six.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(item.remark)) {
				holder.tv_remark.setVisibility(View.VISIBLE);
				holder.tv_remark.setText("原因：" + item.remark);
			} else {
				holder.tv_remark.setVisibility(View.GONE);
			}

			// 商户支付码
			if ("1".equals(item.UploadPaymentCodeStatus)) {
				// Status "1" shows an active white button and "2" shows the same text greyed and
				// disabled; any other value, null included, hides it.
				holder.tv_btn_three.setVisibility(View.VISIBLE);
				holder.tv_btn_three.setText(item.UploadPaymentCodeText);
				holder.tv_btn_three.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.tv_btn_three.setEnabled(true);
			} else if ("2".equals(item.UploadPaymentCodeStatus)) {
				holder.tv_btn_three.setVisibility(View.VISIBLE);
				holder.tv_btn_three.setText(item.UploadPaymentCodeText);
				holder.tv_btn_three.setTextColor(mContext.getResources().getColor(R.color.c_666666));
				holder.tv_btn_three.setEnabled(false);
			} else {
				holder.tv_btn_three.setVisibility(View.GONE);
			}

			holder.tv_btn.setText(item.zjStatuetext);
			holder.tv_btn.setVisibility(View.VISIBLE);
			// This button is always shown; only zjStatue "1" greys and disables it, while any
			// other value, null included, leaves it active in white.
			if (!"1".equals(item.zjStatue)) {
				holder.tv_btn.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.tv_btn.setEnabled(true);
			} else {
				holder.tv_btn.setTextColor(mContext.getResources().getColor(R.color.c_666666));
				holder.tv_btn.setEnabled(false);
			}

			// 到店审核 待提交 状态不显示
			if (!"5".equals(item.status) & "1".equals(item.is_notice_message)) {
				// Shown only when status is not "5" and is_notice_message is "1"; is_store_arrive
				// "1" then shows it disabled in grey.
				holder.tv_btn_two.setVisibility(View.VISIBLE);
				holder.tv_btn_two.setText(item.is_store_arrive_text);
				if (!"1".equals(item.is_store_arrive)) {
					holder.tv_btn_two.setTextColor(mContext.getResources().getColor(R.color.white));
					holder.tv_btn_two.setEnabled(true);
				} else {
					holder.tv_btn_two.setTextColor(mContext.getResources().getColor(R.color.c_666666));
					holder.tv_btn_two.setEnabled(false);
				}
			}

			// Listeners are replaced on every bind, so a recycled row reports the record it shows
			// now; all seven go to mOnItemListener.
			holder.ll_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemListener.onItemClick(item);
				}
			});

			holder.tv_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemListener.onBtnClick(item);
				}
			});

			holder.tv_btn_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemListener.onBtnTwoClick(item);
				}
			});

			holder.tv_btn_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemListener.onBtnThreeClick(item);
				}
			});

			holder.tv_btn_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemListener.onBtnFourClick(item);
				}
			});

			holder.tv_btn_five.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemListener.onBtnFiveClick(item);
				}
			});

			holder.tv_btn_six.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemListener.onBtnSixClick(item);

				}
			});

			holder.tv_phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the record's contact number straight to the call helper, with false
					// as the last argument.
					DialogUtil.callPhone(mContext, item.contact_phone, false);
				}
			});

			holder.tv_active_level.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the level screen for this store through the "store_id" extra; this
					// label's text and visibility are never set here, so it keeps what the layout
					// gives it.
					mContext.startActivity(new Intent(mContext, LetaoManageStoreLevelActivity.class).putExtra("store_id", item.store_id));
				}
			});

		} catch (Exception e) {
		}
		return view;
	}

	/**
	 * Holds the looked-up children of one inflated row, so a rebind needs no findViewById calls.
	 */
	private static class ViewHolder {

		private LinearLayout ll_content;
		private TextView tv_name, tv_phone, tv_address, tv_add_time, tv_status, tv_belong_user;
		private TextView tv_btn, tv_btn_two, tv_btn_three;

		private TextView tv_store_num, tv_wl_num, tv_store_name, tv_remark;

		private TextView tv_active_level, tv_shakecar_num, tv_dpz_money;

		private TextView tv_btn_four, tv_btn_five, tv_btn_six;

		/**
		 * Kept per row because each inflated row captures its own default colours.
		 */
		private ColorStateList tv_status_default_colors;

	}

	/**
	 * Call before the user can tap any row, since every callback below is invoked without a null
	 * check.
	 */
	public void setOnItemListener(OnLetaoStoreAdapterListener listener) {
		mOnItemListener = listener;
	}

	/**
	 * One callback for the row body and one for each action button, each passed the record shown
	 * in that row.
	 */
	public interface OnLetaoStoreAdapterListener {
		void onItemClick(LetaoManageStoreVO item);

		void onBtnClick(LetaoManageStoreVO item);

		void onBtnTwoClick(LetaoManageStoreVO item);

		void onBtnThreeClick(LetaoManageStoreVO item);

		void onBtnFourClick(LetaoManageStoreVO item);

		void onBtnFiveClick(LetaoManageStoreVO item);

		void onBtnSixClick(LetaoManageStoreVO item);
	}

}
