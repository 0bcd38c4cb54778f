/*
 * A two-tab strip that switches between the sale-promotion tab (0) and the coupon tab (1). A tap
 * on either tab area stores the type in searchType, restyles both tabs and reports the type to the
 * listener. setSelectItem restyles the tabs from outside without changing searchType or notifying
 * the listener, so searchType keeps the last tapped tab. The promotion tab starts out selected.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 好货热销和优惠推广选择
 */
public class LetaoHomeSalePromotionTabView extends LinearLayout implements View.OnClickListener {

    private Context mContext;


    /*好店热销*/
    public final static int mShopPromotion = 0;
    /*优惠推广*/
    public final static int mShopCoupon = 1;


    /**
     * Each tab has a clickable container, a label whose selected state drives its styling, and an
     * underline shown only for the active tab.
     */
    private final RelativeLayout rela_promotion, rela_coupon;
    private final TextView tv_promotion, tv_coupon;
    private final View line_promotion, line_coupon;

    //筛选排序规则
    private int searchType = mShopPromotion;
    private OnTabActionListener mActionListener;

    public LetaoHomeSalePromotionTabView(Context context) {
        this(context, null);
    }

    public LetaoHomeSalePromotionTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // The layout is inflated into this LinearLayout itself, so the views found below are its
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_letao_home_sale_promotion_filter, this);

        rela_promotion = (RelativeLayout) findViewById(R.id.rela_shop_sale_promotion);
        rela_coupon = (RelativeLayout) findViewById(R.id.rela_shop_coupon);

        tv_promotion = (TextView) findViewById(R.id.tv_shop_sale_promotion);
        tv_coupon = (TextView) findViewById(R.id.tv_shop_coupon);

        line_promotion = findViewById(R.id.view_line_promotion);
        line_coupon = findViewById(R.id.view_line_coupon);

        rela_promotion.setOnClickListener(this);
        rela_coupon.setOnClickListener(this);

        // At start only the promotion label is marked selected. Both underlines keep the
        // visibility the layout gives them until the first call to filterChecked.
        tv_promotion.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_shop_sale_promotion:
                searchType = mShopPromotion;
                // The tabs are restyled before the listener is notified, so it sees the new tab
                // already active. Tapping the tab that is already active still notifies again.
                filterChecked(searchType);
                selectType();
                break;

            case R.id.rela_shop_coupon:
                searchType = mShopCoupon;
                filterChecked(searchType);
                selectType();
                break;

            default:
                break;
        }
    }

    /**
     * After a valid type, exactly one label is selected and one underline is visible; any other
     * value changes nothing. Underlines use INVISIBLE rather than GONE, so they keep their space
     * and the tabs do not shift in size.
     */
    private void filterChecked(int type) {
        switch (type) {
            case mShopPromotion:
                tv_promotion.setSelected(true);
                tv_coupon.setSelected(false);

                line_promotion.setVisibility(View.VISIBLE);
                line_coupon.setVisibility(View.INVISIBLE);
                break;

            case mShopCoupon:
                tv_promotion.setSelected(false);
                tv_coupon.setSelected(true);

                line_promotion.setVisibility(View.INVISIBLE);
                line_coupon.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * index should be mShopPromotion or mShopCoupon. This changes only the look; searchType and
     * the listener are untouched.
     */
    public void setSelectItem(int index) {
        filterChecked(index);
    }

    private void selectType() {
        // With no listener set, taps only restyle the tabs.
        if (mActionListener != null) {
            mActionListener.onTabFilterBy(searchType);
        }
    }

    /**
     * 点击事件处理
     */
    public interface OnTabActionListener {
        void onTabFilterBy(int type);
    }

    public void setTabListener(OnTabActionListener listener) {
        mActionListener = listener;
    }

}
