/*
 * Binds coupon entries to list rows, where one state value given at construction decides the look
 * of every row. State 0 gives one background with no stamp icon, 1 gives a second background with
 * the write-off icon, and any other value gives a third background with the lose icon. getView
 * reuses rows through ViewHolder, so each bind sets the shown fields again, including empty text
 * and the default status colour, to clear what a recycled row last showed.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoBigTurntableCouponVO;

import java.util.List;

public class LetaoBigTurntableCouponAdapter extends BaseAdapter {

	private Context mContext;
	private List<LetaoBigTurntableCouponVO.ItemCoupon> mList;
	/**
	 * Fixed for the adapter's lifetime, since there is no setter; rows in different states need
	 * separate adapters.
	 */
	private int mState;

	public LetaoBigTurntableCouponAdapter(Context context, List<LetaoBigTurntableCouponVO.ItemCoupon> list,int state) {
		this.mContext = context;
		this.mList = list;
		this.mState = state;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LetaoBigTurntableCouponVO.ItemCoupon getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_letao_big_turntable_coupon, null);
			holder.rl_coupon_content = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_big_turntable_coupon_content);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_listitem_big_turntable_coupon_phone);// 领取人
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_listitem_big_turntable_coupon_state);// 状态
			// Captured once at inflation, before any status colour is applied, so later binds of
			// this recycled row can restore the layout's colour.
			holder.tv_state_default_color = holder.tv_state.getTextColors();
			holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_listitem_big_turntable_coupon_state_icon);// 状态
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_big_turntable_coupon_name);// 优惠券名称
			holder.tv_sub_name = (TextView) convertView.findViewById(R.id.tv_listitem_big_turntable_coupon_type);// 优惠券类型
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_listitem_big_turntable_coupon_remark);// 说明
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_listitem_big_turntable_coupon_time);
			holder.tv_usr_limit = (TextView) convertView.findViewById(R.id.tv_listitem_big_turntable_coupon_use_limit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An exception here stops binding midway; fields not yet set keep what the recycled row
		// last showed.
		try {
			// 赋值
			LetaoBigTurntableCouponVO.ItemCoupon bean = mList.get(position);

			// The state belongs to the adapter, not the entry, so this branch picks the same look
			// for every row.
			if (mState == 0) {
				holder.rl_coupon_content.setBackgroundResource(R.drawable.bg_common_corners_top_fd4b0f);
				holder.iv_state.setVisibility(View.GONE);
			} else if (1==mState) {
				holder.rl_coupon_content.setBackgroundResource(R.drawable.bg_common_corners_top_fea587);
				holder.iv_state.setVisibility(View.VISIBLE);
				holder.iv_state.setImageResource(R.drawable.ic_letao_big_turntable_coupon_write_off);

			} else {
				holder.rl_coupon_content.setBackgroundResource(R.drawable.bg_common_corners_top_bbbbbb);
				holder.iv_state.setVisibility(View.VISIBLE);
				holder.iv_state.setImageResource(R.drawable.ic_letao_big_turntable_coupon_lose);
			}

			// 领取人
			holder.tv_phone.setText("领取人：" + bean.Mobile + "");
			// Concatenation turns a null Mobile or CouponStatus into the text null instead of
			// throwing.
			holder.tv_state.setText(bean.CouponStatus + "");

			// If no colour is given or it is malformed, the layout's default text colour is used.
			holder.tv_state.setTextColor(holder.tv_state_default_color);
			if (!TextUtils.isEmpty(bean.CouponStatusColor)) {
				try {
					holder.tv_state.setTextColor(Color.parseColor(bean.CouponStatusColor));
				} catch (IllegalArgumentException e) {
				}
			}

			// 优惠券名称
			if (!TextUtils.isEmpty(bean.LevelName)) {
				holder.tv_name.setText(bean.LevelName);
			} else {
				// Set to empty text so that a recycled row does not keep the previous coupon's
				// name.
				holder.tv_name.setText("");

			}

			// 优惠券类型
			if (!TextUtils.isEmpty(bean.CouponName)) {
				holder.tv_sub_name.setText(bean.CouponName);
			} else {
				holder.tv_sub_name.setText("");
			}

			// 说明
			holder.tv_remark.setText(bean.CouponRemark);

			// 有效期xxx至xxx
			if (!TextUtils.isEmpty(bean.BeginDate) && !TextUtils.isEmpty(bean.Expire)) {
				// Shown only when both dates are present, e.g. begin A and expire B give 有效期：A至B;
				// otherwise the line is cleared.
				holder.tv_time.setText("有效期：" + bean.BeginDate + "至" + bean.Expire);
			} else {
				holder.tv_time.setText("");
			}

		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Static holder for the views looked up once per inflated row and reused through the row's
	 * tag.
	 */
	private static class ViewHolder {
		RelativeLayout rl_coupon_content;
		TextView tv_phone;
		TextView tv_state;
		ColorStateList tv_state_default_color;
		ImageView iv_state;
		TextView tv_name;
		TextView tv_sub_name;
		TextView tv_remark;
		TextView tv_time;
		TextView tv_usr_limit;
	}
}
