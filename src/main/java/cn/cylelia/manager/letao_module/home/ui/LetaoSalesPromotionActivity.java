/*
 * Shows a promotions screen with two pages in a ViewPager, the promotions list and the shop-coupon
 * list, kept in step with a two-entry tab view. Tapping a tab moves the pager, and swiping the
 * pager moves the tab highlight, so the fragment order must match the tab order. initView finds
 * the views and registers the tab listener before initPager fills and attaches the adapter.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.letao_module.home.adapter.MyFragmentAdapter;
import cn.cylelia.manager.letao_module.home.fragment.LetaoSalePromotionFragment;
import cn.cylelia.manager.letao_module.home.fragment.LetaoSalePromotionShopCouponFragment;
import cn.cylelia.manager.letao_module.home.view.LetaoHomeSalePromotionTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐淘 优惠促销
 */
public class LetaoSalesPromotionActivity extends BaseActivity implements LetaoHomeSalePromotionTabView.OnTabActionListener,View.OnClickListener{


    private LetaoHomeSalePromotionTabView letao_tab;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Passed to the adapter without ever being filled, so the adapter gets no page titles from
     * here.
     */
    private List<String> titleList = new ArrayList<>();
    private ViewPager vp_sale_promotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_sale_promotion);
        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("促销活动");
        letao_tab = (LetaoHomeSalePromotionTabView) findViewById(R.id.letao_tab_filter);
        letao_tab.setTabListener(this);

        vp_sale_promotion = (ViewPager) findViewById(R.id.vp_sale_promotion);
        initPager();
    }

    private void initPager() {

        // The order sets the page index: 0 is the promotions list and 1 is the shop coupons.
        // onTabFilterBy and onPageSelected both rely on it.
        fragmentList.add(new LetaoSalePromotionFragment());
        fragmentList.add(new LetaoSalePromotionShopCouponFragment());

        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        vp_sale_promotion.setAdapter(myFragmentAdapter);
        vp_sale_promotion.setOnPageChangeListener(new OnMyPageChangedListener());
    }

    @Override
    public void onTabFilterBy(int position) {
        // Only positions 0 and 1 move the pager. Any other position is ignored.
        switch (position) {
            case 0:
               vp_sale_promotion.setCurrentItem(0);
                break;
            case 1:
                vp_sale_promotion.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
        }

    }

    private class OnMyPageChangedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Any page other than 0 highlights tab 1. That matches the two pages added in
            // initPager.
            if (position == 0) {
                letao_tab.setSelectItem(0);
            }else {
                letao_tab.setSelectItem(1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
