/*
 * Renders a sort bar with default, price, sales and profit-rate tabs plus a filter button, and
 * turns taps into sort codes for a listener. The constructor inflates the layout, wires every tab
 * to onClick and starts with the default tab selected. onClick updates tab selection and arrow
 * icons, then reports the new sort. setState draws the same states from a code without notifying
 * anyone, so a host can restore a saved sort.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;

public class LetaoStoreResourceFilter extends LinearLayout implements
		View.OnClickListener {

	private Context mContext;
	private RelativeLayout rl_tabDefault;
	private RelativeLayout rl_tabPrice;
	private RelativeLayout rl_tabSales;
    private RelativeLayout rl_tabRate;
	private RelativeLayout rl_tabFilterBtn;

	private ImageView iv_priceArrowTop;
	private ImageView iv_priceArrowBottom;
	private ImageView iv_saleArrowBottom;
	private ImageView iv_rateArrowBottom;

	/**
	 * True while the price arrows show ascending; a repeat tap on the selected price tab reads it
	 * to decide the next direction.
	 */
	private boolean is_price_sort_by_asc = true; // 当前价格排序为升序
	private boolean is_sale_sort_by_asc = true; // 当前销量排序为降序
    private boolean is_rate_sort_by_asc = true; // 利润率

	private OnFilterClickListener mListener;

	public LetaoStoreResourceFilter(Context context) {
		this(context, null);
	}

	public LetaoStoreResourceFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater.from(context).inflate(
				R.layout.layout_filter_letao_store_resource, this);
		rl_tabDefault = (RelativeLayout) findViewById(R.id.rl_store_resource_filter_ordinary);
		rl_tabPrice = (RelativeLayout) findViewById(R.id.rl_store_resource_filter_price);
		rl_tabSales = (RelativeLayout) findViewById(R.id.rl_store_resource_filter_sales);
        rl_tabRate = (RelativeLayout) findViewById(R.id.rl_store_resource_benefit_rate);
		rl_tabFilterBtn = (RelativeLayout) findViewById(R.id.rl_store_resource_filter_btn);

		rl_tabDefault.setOnClickListener(this);
		rl_tabPrice.setOnClickListener(this);
		rl_tabSales.setOnClickListener(this);
        rl_tabRate.setOnClickListener(this);
		rl_tabFilterBtn.setOnClickListener(this);

		// Because the default tab starts selected, tapping it reports nothing until another tab
		// has been chosen.
		rl_tabDefault.setSelected(true);

		iv_priceArrowTop = (ImageView) findViewById(R.id.iv_store_resource_filter_priceArrowTop);
		iv_priceArrowBottom = (ImageView) findViewById(R.id.iv_store_resource_filter_priceArrowDown);

		iv_saleArrowBottom = (ImageView) findViewById(R.id.iv_store_resource_filter_saleArrowDown);

        iv_rateArrowBottom = (ImageView) findViewById(R.id.iv_store_resource_benefit_rate_arrow);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_store_resource_filter_ordinary:
			// Tapping an already selected default tab is ignored, so the listener sees "1" only on
			// a change.
			if (!rl_tabDefault.isSelected()) {
				resetAll();
				rl_tabDefault.setSelected(true);
				mListener.onClickFilter("1");
			}
			break;
		case R.id.rl_store_resource_filter_price:
			// 点击"价格"的筛选条件时
			if (rl_tabPrice.isSelected()) {
				// A repeat tap on the selected price tab flips direction: with the flag true it
				// reports "2" (descending, bottom arrow red), otherwise "3"; e.g. three taps on
				// price after sales give "3", "2", "3".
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
				// Switching to price from another tab clears every tab and arrow first, then
				// always starts ascending and reports "3", whatever direction price had before.
				resetAll();
				rl_tabPrice.setSelected(true);
				is_price_sort_by_asc = true;
				is_sale_sort_by_asc = true;
				// 默认价格升序
				is_rate_sort_by_asc = true;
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
				// Sales has a single down arrow, so re-tapping a selected sales tab does nothing;
				// only switching to it reports "4".
				resetAll();
				rl_tabSales.setSelected(true);

				is_price_sort_by_asc = true;
				// 默认销量降序
                is_rate_sort_by_asc = true;

				iv_saleArrowBottom
						.setImageResource(R.drawable.filter_arrow_down_red);
				mListener.onClickFilter("4");
			}
			break;
        case R.id.rl_store_resource_benefit_rate:
            //点击"利润率"的筛选条件时
            if (!rl_tabRate.isSelected()) {
                // Profit rate works like sales: one red down arrow and code "5", sent only when
                // the tab was not already selected.
                resetAll();
                rl_tabRate.setSelected(true);

                is_sale_sort_by_asc = true;
                // 默认价格升序
                is_price_sort_by_asc = true;

                iv_rateArrowBottom
                        .setImageResource(R.drawable.filter_arrow_down_red);
                mListener.onClickFilter("5");
            }
            break;
		case R.id.rl_store_resource_filter_btn:
			// 点击筛选按钮时
			if (null != mListener) {
				// The filter button stays selected after a tap; resetAll() leaves it alone, so
				// only reset() or setState("1") clears it.
				rl_tabFilterBtn.setSelected(true);
				mListener.onClickFilterBtn();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 按分类来标识筛选项
	 */
	public void setState(String sortType) {
		// Mirrors onClick's visuals for a code but never calls the listener, so restoring state
		// triggers no reload; unknown codes change nothing.
		switch (sortType) {
		case "1":
			reset();
			break;
		case "2":
			// 价格，降序
			resetAll();
			rl_tabPrice.setSelected(true);
			// With the flag false, the next tap on price reports "3" and shows ascending.
			is_price_sort_by_asc = false;

			iv_priceArrowTop.setImageResource(R.drawable.filter_arrow_up_gray);
			iv_priceArrowBottom
					.setImageResource(R.drawable.filter_arrow_down_red);

			break;
		case "3":
			// 价格，升序
			resetAll();
			rl_tabPrice.setSelected(true);
			is_price_sort_by_asc = true;

			iv_priceArrowTop.setImageResource(R.drawable.filter_arrow_up_red);
			iv_priceArrowBottom
					.setImageResource(R.drawable.filter_arrow_down_gray);
			break;
		case "4":
			// 销量，降序
			resetAll();
			rl_tabSales.setSelected(true);

			is_price_sort_by_asc = true;
            is_rate_sort_by_asc = true;

			iv_saleArrowBottom
					.setImageResource(R.drawable.filter_arrow_down_red);
			break;
        case "5":
            // 利润率
            resetAll();
            rl_tabRate.setSelected(true);

            is_sale_sort_by_asc = true;
            is_price_sort_by_asc = true;

            iv_rateArrowBottom
                    .setImageResource(R.drawable.filter_arrow_down_red);
            break;
		case "6":
			// Code "6" only marks the filter button and keeps whichever sort tab is currently
			// shown.
			rl_tabFilterBtn.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 重置所有控件，包括价格、销量的图标
	 */
	public void resetAll() {
		// Deselects the default, price, sales and (through initBenefitRateIv) rate tabs and grays
		// all arrows, leaving no tab selected; callers select one afterwards.
		rl_tabDefault.setSelected(false);
		rl_tabPrice.setSelected(false);
		rl_tabSales.setSelected(false);

		initPriceIv();
		initSaleIv();
        initBenefitRateIv();

	}

	/**
	 * 重置所有控件包括价格、销量的图标
	 */
	public void reset() {
		// Unlike resetAll(), this selects the default tab and also clears the filter button,
		// returning the bar to its starting look.
		rl_tabDefault.setSelected(true);
		rl_tabPrice.setSelected(false);
		rl_tabSales.setSelected(false);
		rl_tabFilterBtn.setSelected(false);

		initPriceIv();
		initSaleIv();
        initBenefitRateIv();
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

    /**
     * 重置利润率图标
     */
    private void initBenefitRateIv() {
        rl_tabRate.setSelected(false);
        iv_rateArrowBottom
                .setImageResource(R.drawable.filter_arrow_down_gray);
    }

	/**
	 * The tab branches in onClick call this listener without a null check, so it has to be set
	 * before the bar receives taps.
	 */
	public void setOnFilterListener(OnFilterClickListener onFilterListener) {
		this.mListener = onFilterListener;
	}

	/**
	 * onClickFilter gets "1" default, "2" price descending, "3" price ascending, "4" sales or "5"
	 * profit rate; the filter button goes to onClickFilterBtn instead.
	 */
	public interface OnFilterClickListener {
		void onClickFilter(String sortType);

		// 点击筛选按钮
		void onClickFilterBtn();
	}

}
