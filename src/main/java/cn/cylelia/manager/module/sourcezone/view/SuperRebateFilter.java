/*
 * Draws a sort bar with default, price, sales and rate tabs plus a filter button, and reports each
 * sort change to an OnFilterClickListener as a code string. Each tab view's selected state records
 * which tab is active, and arrow images show the direction. Repeated taps on the price tab switch
 * between ascending "4" and descending "3". The sales tab ("9") and the rate tab ("1") send a code
 * only when they first become selected. The default tab sends "" only when another tab was active.
 * The filter button just calls onFilterBtnClick.
 */
package cn.cylelia.manager.module.sourcezone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;

/**
 * 超级返利 筛选条
 */
public class SuperRebateFilter extends LinearLayout implements View.OnClickListener {
	private Context mContext;

	// 排序 筛选
	private RelativeLayout rl_tabDefault, rl_tabPrice, rl_tabSales, rl_tabRate, rl_tabFilter;
	private ImageView iv_priceArrowTop, iv_priceArrowBottom, // 价格
			iv_saleArrowBottom,    // 销量
			iv_rateArrowBottom     // 佣金比率
	;
	private OnFilterClickListener mListener;
	/**
	 * is_price_sort_by_asc decides which code the next tap on an already selected price tab sends.
	 * Switching to the price, sales or rate tab sets it back to true.
	 */
	private boolean is_price_sort_by_asc = true, // 价格升序
			is_sale_sort_by_asc = true,          // 销量升序
			is_rate_sort_by_asc = true           // 佣金比率升序
	;

	public SuperRebateFilter(Context context) {
		this(context, null);
	}

	public SuperRebateFilter(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.layout_filter_super_rebate,
				this);

		// 排序 筛选
		rl_tabDefault = (RelativeLayout) this
				.findViewById(R.id.filterCeiling_rl_default);
		rl_tabPrice = (RelativeLayout) this
				.findViewById(R.id.filterCeiling_rl_price);
		rl_tabSales = (RelativeLayout) this
				.findViewById(R.id.filterCeiling_rl_sales);
		rl_tabRate = (RelativeLayout) this.findViewById(R.id.filterCeiling_rl_rate);
		rl_tabFilter = (RelativeLayout) this.findViewById(R.id.filterCeiling_rl_filter);
		rl_tabDefault.setOnClickListener(this);
		rl_tabPrice.setOnClickListener(this);
		rl_tabSales.setOnClickListener(this);
		rl_tabRate.setOnClickListener(this);
		rl_tabFilter.setOnClickListener(this);
		// The bar starts on the default tab, so tapping the default tab first does nothing.
		rl_tabDefault.setSelected(true);
		iv_priceArrowTop = (ImageView) this
				.findViewById(R.id.filterCeiling_iv_priceArrowTop);
		iv_priceArrowBottom = (ImageView) this
				.findViewById(R.id.filterCeiling_iv_priceArrowBottom);
		iv_saleArrowBottom = (ImageView) this
				.findViewById(R.id.filterCeiling_iv_saleArrowBottom);
		iv_rateArrowBottom = (ImageView) this
				.findViewById(R.id.filterCeiling_iv_rateArrowBottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 排序 筛选
			case R.id.filterCeiling_rl_default:
				// 综合排序，重置
				if (!rl_tabDefault.isSelected()) {
					reset();
					// Apart from the filter button, these onClickFilter calls have no null check,
					// so a listener must be set before any sort tab is tapped.
					mListener.onClickFilter("");
				}
				break;
			// 供货价
			case R.id.filterCeiling_rl_price:
				// Trace from another tab: the first tap selects price, sets ascending and sends
				// "4". The second tap sees ascending, flips to descending and sends "3". A third
				// tap sends "4" again.
				if (rl_tabPrice.isSelected()) { // 已选中，点击切换排序方式
					if (is_price_sort_by_asc) { // 升序转降序
						is_price_sort_by_asc = false;
						iv_priceArrowTop.setImageResource(R.drawable.filter_arrow_up_gray);
						iv_priceArrowBottom.setImageResource(R.drawable.filter_arrow_down_red);
						mListener.onClickFilter("3");
					} else { // 降序转升序
						is_price_sort_by_asc = true;
						iv_priceArrowTop.setImageResource(R.drawable.filter_arrow_up_red);
						iv_priceArrowBottom.setImageResource(R.drawable.filter_arrow_down_gray);
						mListener.onClickFilter("4");
					}
				} else { // 未选中，默认升序
					rl_tabDefault.setSelected(false);
					rl_tabPrice.setSelected(true);
					rl_tabSales.setSelected(false);
					rl_tabRate.setSelected(false);
					// 默认升序
					is_price_sort_by_asc = true;
					is_sale_sort_by_asc = true;
					is_rate_sort_by_asc = true;
					iv_priceArrowTop.setImageResource(R.drawable.filter_arrow_up_red);
					iv_priceArrowBottom.setImageResource(R.drawable.filter_arrow_down_gray);
					initSaleIv();
					initRateIv();
					mListener.onClickFilter("4");
				}
				break;
			// 销量
			case R.id.filterCeiling_rl_sales:
				// A second tap on sales does nothing, so sales has one direction only. Switching
				// to it grays the price and rate arrows.
				if (!rl_tabSales.isSelected()) { // 未选中，切换为降序
					rl_tabDefault.setSelected(false);
					rl_tabPrice.setSelected(false);
					rl_tabSales.setSelected(true);
					rl_tabRate.setSelected(false);
					// 默认销量降序
					is_price_sort_by_asc = true;
					is_rate_sort_by_asc = true;
					iv_saleArrowBottom
							.setImageResource(R.drawable.filter_arrow_down_red);
					initPriceIv();
					initRateIv();
					mListener.onClickFilter("9");
				}
				break;
			// 佣金比率
			case R.id.filterCeiling_rl_rate:
				// Works like sales: rate is fixed to descending and repeated taps are ignored.
				if (!rl_tabRate.isSelected()) { // 未选中，切换为降序
					rl_tabDefault.setSelected(false);
					rl_tabPrice.setSelected(false);
					rl_tabSales.setSelected(false);
					rl_tabRate.setSelected(true);
					// 默认佣金比率降序
					is_sale_sort_by_asc = true;
					is_price_sort_by_asc = true;
					iv_rateArrowBottom.setImageResource(R.drawable.filter_arrow_down_red);
					initPriceIv();
					initSaleIv();
					mListener.onClickFilter("1");
				}
				break;
			// 筛选
			case R.id.filterCeiling_rl_filter:
				if (null != mListener) {
					mListener.onFilterBtnClick();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 重置
	 */
	public void reset() {
		// Only the views are restored here; no code is sent to the listener.
		rl_tabDefault.setSelected(true);
		rl_tabPrice.setSelected(false);
		rl_tabSales.setSelected(false);
		rl_tabRate.setSelected(false);
		initPriceIv();
		initSaleIv();
		initRateIv();
	}

	/**
	 * 重置 价格
	 */
	private void initPriceIv() {
		// Each init helper clears its own tab's selection and grays its arrows. The caller sets
		// the newly chosen tab's state itself.
		rl_tabPrice.setSelected(false);
		iv_priceArrowTop.setImageResource(R.drawable.filter_arrow_up_gray);
		iv_priceArrowBottom.setImageResource(R.drawable.filter_arrow_down_gray);
	}

	/**
	 * 重置 销量
	 */
	private void initSaleIv() {
		rl_tabSales.setSelected(false);
		iv_saleArrowBottom.setImageResource(R.drawable.filter_arrow_down_gray);
	}

	/**
	 * 重置 佣金比例
	 */
	private void initRateIv() {
		rl_tabRate.setSelected(false);
		iv_rateArrowBottom.setImageResource(R.drawable.filter_arrow_down_gray);
	}

	/**
	 * 筛选条 点击监听
	 */
	public interface OnFilterClickListener {
		void onClickFilter(String sort);// sort 1佣金比率降序3供货价格降序4供货价格升序
		// 9销量降序 空综合排序

		void onFilterBtnClick();
	}

	/**
	 * 设置点击监听（筛选）
	 */
	public void setOnFilterListener(OnFilterClickListener l) {
		mListener = l;
	}

}
