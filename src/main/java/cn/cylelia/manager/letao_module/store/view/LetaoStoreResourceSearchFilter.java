/*
 * Renders a search-result sort bar with price and sales tabs and an only-coupons switch, reporting
 * taps to a listener. Price works like the store filter: the first tap selects ascending and
 * reports "3", repeat taps toggle between "2" and "3"; sales reports "4" only when newly selected.
 * The switch flips mCheckStatus, swaps its drawable and reports through onClickCheckBtn.
 * setCouponVis sets the switch from outside without a callback.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class LetaoStoreResourceSearchFilter extends LinearLayout implements
		View.OnClickListener {

	private Context mContext;
	private RelativeLayout rl_tabPrice;
	private RelativeLayout rl_tabSales;
	private TextView tv_single_coupon; // 只看优惠券（全返折扣）
	private ImageView iv_priceArrowTop;
	private ImageView iv_priceArrowBottom;
	private ImageView iv_saleArrowBottom;

	/**
	 * True while the price arrows show ascending; a repeat tap on the selected price tab reads it
	 * to pick "2" or "3".
	 */
	private boolean is_price_sort_by_asc = true; // 当前价格排序为升序
	private boolean is_sale_sort_by_asc = true; // 当前销量排序为降序

	/**
	 * Used without a null check in every onClick branch, so setOnFilterListener must be called
	 * before taps arrive.
	 */
	private OnFilterClickListener mListener;
	// 只看优惠券的开关状态
	private boolean mCheckStatus = true;

	public LetaoStoreResourceSearchFilter(Context context) {
		this(context, null);
	}

	public LetaoStoreResourceSearchFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater.from(context).inflate(
				R.layout.layout_filter_letao_store_resource_search, this);
		rl_tabPrice = (RelativeLayout) findViewById(R.id.rl_store_resource_filter_price);
		rl_tabSales = (RelativeLayout) findViewById(R.id.rl_store_resource_filter_sales);
		rl_tabPrice.setOnClickListener(this);
		rl_tabSales.setOnClickListener(this);

		iv_priceArrowTop = (ImageView) findViewById(R.id.iv_store_resource_filter_priceArrowTop);
		iv_priceArrowBottom = (ImageView) findViewById(R.id.iv_store_resource_filter_priceArrowDown);
		iv_saleArrowBottom = (ImageView) findViewById(R.id.iv_store_resource_filter_saleArrowDown);
		tv_single_coupon = (TextView) findViewById(R.id.tv_filter_letao_store_resource_search_single_coupon);
		tv_single_coupon.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_store_resource_filter_price:
			// 点击"价格"的筛选条件时
			if (rl_tabPrice.isSelected()) {
				if (is_price_sort_by_asc) {
					is_price_sort_by_asc = false;
					// 价格降序
					iv_priceArrowTop
							.setImageResource(R.drawable.filter_arrow_up_gray);
					iv_priceArrowBottom
							.setImageResource(R.drawable.filter_arrow_down_red);
					mListener.onClickFilter("2");
				} else {
					is_price_sort_by_asc = true;
					// 价格升序
					iv_priceArrowTop
							.setImageResource(R.drawable.filter_arrow_up_red);
					iv_priceArrowBottom
							.setImageResource(R.drawable.filter_arrow_down_gray);
					mListener.onClickFilter("3");
				}
			} else {
				// There is no default tab here, so switching to price only clears price and sales
				// before showing ascending.
				resetAll();
				rl_tabPrice.setSelected(true);
				is_sale_sort_by_asc = true;
				// 默认价格升序
				iv_priceArrowTop
						.setImageResource(R.drawable.filter_arrow_up_red);
				iv_priceArrowBottom
						.setImageResource(R.drawable.filter_arrow_down_gray);
				mListener.onClickFilter("3");
			}
			break;
		case R.id.rl_store_resource_filter_sales:
			// 点击"销量"的筛选条件时
			if (!rl_tabSales.isSelected()) {
				// Re-tapping the selected sales tab is ignored; only a switch to it reports "4".
				resetAll();
				rl_tabSales.setSelected(true);

				is_price_sort_by_asc = true;
				// 默认销量降序

				iv_saleArrowBottom
						.setImageResource(R.drawable.filter_arrow_down_red);

				mListener.onClickFilter("4");
			}
			break;
		case R.id.tv_filter_letao_store_resource_search_single_coupon:
			// 点击"只看优惠券"
			if (!mCheckStatus) {
				// The switch state starts true, so the first tap turns it off and reports "0";
				// each later tap alternates, sending "1" with the open drawable or "0" with the
				// closed one.
				mCheckStatus = true;
				mListener.onClickCheckBtn("1");
				// The drawable goes in the right-hand slot of the text view, sized by its own
				// intrinsic bounds.
				tv_single_coupon.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						getResources().getDrawable(
								R.drawable.ic_letao_sale_promotion_switcher_open),
						null);
			} else {
				mCheckStatus = false;
				mListener.onClickCheckBtn("0");
				tv_single_coupon.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						getResources().getDrawable(
							R.drawable.ic_letao_sale_promotion_switcher_close),
						null);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重置所有控件
	 */
	public void resetAll() {
		// Clears both tabs and grays all arrows; the coupon switch is not touched.
		initPriceIv();
		initSaleIv();
	}

	/**
	 * 重置价格图标
	 */
	private void initPriceIv() {
		rl_tabPrice.setSelected(false);
		iv_priceArrowTop.setImageResource(R.drawable.filter_arrow_up_gray);
		iv_priceArrowBottom.setImageResource(R.drawable.filter_arrow_down_gray);
	}

	/**
	 * 重置销量图标
	 */
	private void initSaleIv() {
		rl_tabSales.setSelected(false);
		iv_saleArrowBottom
				.setImageResource(R.drawable.filter_arrow_down_gray);
	}

	public void setOnFilterListener(OnFilterClickListener onFilterListener) {
		this.mListener = onFilterListener;
	}

	/**
	 * onClickCheckBtn receives "1" when the switch turns on and "0" when it turns off.
	 */
	public interface OnFilterClickListener {
		void onClickFilter(String sortType);

		void onClickCheckBtn(String checkState);
	}

	/**
	 * 设置只看优惠券开关状态，1为开，其他为关
	 */
	public void setCouponVis(int couponVis) {

		// Only exactly 1 counts as on; 0, negatives and any other value turn the switch off, and
		// no listener call is made, so the host's choice is not echoed back.
		if (1 == couponVis) {
			mCheckStatus = true;
			tv_single_coupon.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(
							R.drawable.ic_letao_sale_promotion_switcher_open),
					null);
		} else {
			mCheckStatus = false;
			tv_single_coupon.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(
							R.drawable.ic_letao_sale_promotion_switcher_close),
					null);

		}
	}

}
