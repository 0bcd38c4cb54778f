/*
 * Hosts two child tabs, the equipment list and the financial view, in R.id.fragment_content, and
 * switches between them by hiding one and adding or showing the other. init restores the children
 * by tag, chooses the current one and highlights its tab; onClick then drives switchContent and
 * selectMenu together. The title-bar right button opens a popup whose menu callbacks launch
 * purchase or record screens, and the equipment child reports a code that decides that button's
 * visibility. Data from result 1001 goes to an optional OnSelectTimeListener.
 */
package cn.cylelia.manager.letao_manage_module.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.letao_manage_module.main.view.PopLetaoManageGlobalRight;
import cn.cylelia.manager.letao_manage_module.shakecar.fragment.LetaoManageAllEquipmentFragment;
import cn.cylelia.manager.letao_manage_module.shakecar.fragment.LetaoManageGlobalFinancialFragment;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartModuleActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageModuleBuyRecordActivity;

/**
 * @description 摇摇车
 */

public class LetaoManageShakeCarFragment extends BaseFragment implements View.OnClickListener, PopLetaoManageGlobalRight.OnPopListener, LetaoManageAllEquipmentFragment.OnBuyModuleOrPlayGameCodeListener {
    /* 全局营销设备 */
    private final static String EQUIPMENT_FRAGMENT_MENU="equipment";
    /* 我的财务 */
    private final static String FINANCIAL_FRAGMENT_MENU="financial";

    /* 全局营销设备 */
    private LetaoManageAllEquipmentFragment allEquipmentFragment;
    /* 我的财务 */
    private LetaoManageGlobalFinancialFragment globalFinancialFragment;

    /**
     * The child currently shown; init sets it to one of the two children, and only switchContent
     * changes it afterwards.
     */
    private Fragment mCurrentContent;


    /* 全局营销设备 */
    private TextView tv_equipment_situation;
    /* 我的财务 */
    private TextView tv_financial_situation;
    private TextView tv_right;
    /* 全局营销设备 */
    private View v_equipment_situation;
    /* 我的财务 */
    private View v_financial_situation;
    /**
     * Optional receiver for filter results; it may be null and is checked before use.
     */
    private OnSelectTimeListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when mRootView is null makes init run once per instance, so the child
        // fragments are not added twice.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_letao_manage_shake_car, null);
            init();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("全局营销设备管理");

        tv_right = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_right.setText("购买及订单");
        tv_right.setOnClickListener(this);

        tv_equipment_situation = (TextView)findViewById(R.id.tv_letao_manage_shake_car_manage_equipment_situation);
        v_equipment_situation = findViewById(R.id.view_letao_manage_shake_car_manage_equipment_situation);
        // Only the equipment tab text is set in code; the financial tab keeps its text from the
        // layout.
        tv_equipment_situation.setText("营销设备管理");
        tv_equipment_situation.setOnClickListener(this);
        tv_financial_situation = (TextView)findViewById(R.id.tv_letao_manage_shake_car_manage_financial_situation);
        v_financial_situation =  findViewById(R.id.view_letao_manage_shake_car_manage_financial_situation);
        tv_financial_situation.setOnClickListener(this);

        // Looking the children up by tag first reuses instances that the child manager restored
        // after recreation, instead of stacking new copies.
        allEquipmentFragment = (LetaoManageAllEquipmentFragment) getChildFragmentManager().findFragmentByTag(EQUIPMENT_FRAGMENT_MENU);
        globalFinancialFragment = (LetaoManageGlobalFinancialFragment) getChildFragmentManager().findFragmentByTag(FINANCIAL_FRAGMENT_MENU);
        // The financial child is created here but not added; switchContent adds it the first time
        // it is selected.
        if (globalFinancialFragment == null) {
            globalFinancialFragment = new LetaoManageGlobalFinancialFragment();
        }
        if (allEquipmentFragment == null) {
            allEquipmentFragment = new LetaoManageAllEquipmentFragment();
            // Equipment is the only child added up front, under its tag, so that later tag lookups
            // find it.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_content, allEquipmentFragment, EQUIPMENT_FRAGMENT_MENU).commit();
        }
        allEquipmentFragment.setOnBuyModuleOrPlayGameCodeListener(this);
        // Financial becomes current only if it was restored as added and visible. Otherwise
        // equipment is current, as on a fresh start, where financial is not yet added.
        if (globalFinancialFragment.isAdded() && !globalFinancialFragment.isHidden()) {
            mCurrentContent=globalFinancialFragment;
            selectMenu(FINANCIAL_FRAGMENT_MENU);
        } else {
            mCurrentContent=allEquipmentFragment;
            selectMenu(EQUIPMENT_FRAGMENT_MENU);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titlebarCommon_tv_btnRight:
                // Builds a new popup on each click, with the check-order entry visible and this
                // fragment as its menu listener.
                new PopLetaoManageGlobalRight(mContext, this).setCheckOrderVisible(true).showPopupWindow(view);
                break;
            case R.id.tv_letao_manage_shake_car_manage_equipment_situation:
                // Clicking the tab that is already current leaves the fragments untouched but
                // still reapplies the highlight.
                switchContent(mCurrentContent, allEquipmentFragment);
                selectMenu(EQUIPMENT_FRAGMENT_MENU);
                break;
            case R.id.tv_letao_manage_shake_car_manage_financial_situation:
                switchContent(mCurrentContent, globalFinancialFragment);
                selectMenu(FINANCIAL_FRAGMENT_MENU);
                break;
        }

    }

    /**
     * Does nothing when to is already current. Otherwise it hides from and either adds to under
     * the tag matching that child or shows it if already added. Callers pass mCurrentContent as
     * from, read before the reassignment.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (mCurrentContent != to) {
            mCurrentContent = to;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragment_content, to, to == allEquipmentFragment
                        ? EQUIPMENT_FRAGMENT_MENU : FINANCIAL_FRAGMENT_MENU).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    /**
     * Marks one tab as selected and shows its underline, while the other underline goes INVISIBLE
     * and keeps its layout space; an unmatched type changes nothing.
     */
    private void selectMenu(String type) {
        switch (type) {
            case EQUIPMENT_FRAGMENT_MENU:
                tv_equipment_situation.setSelected(true);
                tv_financial_situation.setSelected(false);
                v_equipment_situation.setVisibility(View.VISIBLE);
                v_financial_situation.setVisibility(View.INVISIBLE);
                break;
            case FINANCIAL_FRAGMENT_MENU:
                tv_equipment_situation.setSelected(false);
                tv_financial_situation.setSelected(true);
                v_equipment_situation.setVisibility(View.INVISIBLE);
                v_financial_situation.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only RESULT_OK with request code 1001 and skips null data; the two extras, which
        // may themselves be null, go to the listener if one is set.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //获取选择时候
                case 1001:
                    if(data !=null) {
                        String fliterType = data.getStringExtra("filter_type");
                        String filterData = data.getStringExtra("filter_data");
                        if (listener != null)
                            listener.onSelectTime(fliterType, filterData);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRightMenuOne() {
        // Both purchase entries open the same activity and differ only in the "fromtpe" extra: "2"
        // here and "3" in onRightMenuTwo.
        Intent intent=new Intent(mContext , LetaoManageEditStartModuleActivity.class);
        //1为购买摇摇车模块,2为购买账套体验,3为购买摇摇车登场次包
        intent.putExtra("fromtpe","2");
        mContext.startActivity(intent);
    }

    @Override
    public void onRightMenuTwo() {
        //购买
        Intent intent=new Intent(mContext , LetaoManageEditStartModuleActivity.class);
        //1为购买摇摇车模块,2为购买账套体验,3为购买摇摇车登场次包
        intent.putExtra("fromtpe","3");
        mContext.startActivity(intent);
    }

    @Override
    public void onRightMenuThree() {
        // The third menu entry opens the purchase record list with no extras.
        Intent intent = new Intent(mContext, LetaoManageModuleBuyRecordActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onBuyModuleOrPlayGameCode(String code) {
       // Only the exact string "1" shows the right button; any other value, including null, hides
       // it.
       if("1".equals(code)){
           tv_right.setVisibility(View.VISIBLE);
       }else{
           tv_right.setVisibility(View.GONE);
       }
    }


    public void setOnSelectTimeListener(OnSelectTimeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by whoever registers through setOnSelectTimeListener, to receive the filter type
     * and filter data from result 1001.
     */
    public interface OnSelectTimeListener {
        public void onSelectTime(String fliterType,String filterData);
    }
}
