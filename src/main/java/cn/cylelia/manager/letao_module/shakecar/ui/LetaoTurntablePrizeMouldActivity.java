/*
 * Lets the user pick one prize-coupon template for a turntable prize setting, then sends the
 * setting back with the chosen coupons. onCreate parses the incoming setting from the intent. init
 * wires the views and the five level slots, and initMouldData reads the bundled "prize_mould"
 * asset, whose coupon templates fill the adapter list and whose time options feed the expiry
 * picker. Choosing a template marks it selected and copies its coupons into the slots by prize
 * level. Saving stamps the picked expiry days and the remark on every slot, rebuilds the setting's
 * List from the slots and returns it as JSON with RESULT_OK, while the three step tabs only move
 * the scroll view and the tab highlight.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoBigTurntableAddCouponVO;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoTurntablePrizeMouldAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoTurntablePrizeMouldVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoTurntablePrizeSettingVO;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.linkagePicker.view.SinglePicker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 摇一摇 - 获奖模板显示
 */

public class LetaoTurntablePrizeMouldActivity extends BaseActivity implements View.OnClickListener , LetaoTurntablePrizeMouldAdapter.OnAdapterClickListener , LoadingView.LoadingCallback{

    private LetaoTurntablePrizeMouldAdapter mAdapter;
    /**
     * Holds the setting received from the caller; onCreate replaces this default instance with the
     * parsed extra, and on save its List is replaced by slots before the whole object is
     * serialized back.
     */
    private LetaoTurntablePrizeSettingVO mItemMould = new LetaoTurntablePrizeSettingVO();
    private EditText et_coupon_remark;
    private HeightFixedListView hv_content;
    private TextView tv_coupon_time;
    private TextView tv_menu_one;
    private TextView tv_menu_two;
    private TextView tv_menu_three;
    private ScrollView sv_content;
    private LoadingView mLoadingView;

    //优惠卷
    private LetaoBigTurntableAddCouponVO mAddCouponVO1 = new LetaoBigTurntableAddCouponVO();
    private LetaoBigTurntableAddCouponVO mAddCouponVO2 = new LetaoBigTurntableAddCouponVO();
    private LetaoBigTurntableAddCouponVO mAddCouponVO3 = new LetaoBigTurntableAddCouponVO();
    private LetaoBigTurntableAddCouponVO mAddCouponVO4 = new LetaoBigTurntableAddCouponVO();
    private LetaoBigTurntableAddCouponVO mAddCouponVO5 = new LetaoBigTurntableAddCouponVO();

    //优惠券
    private List<SelectItemVO> mTimeList = new ArrayList<>();
    /**
     * Filled from the asset's CouponList in handlePrizeMouldData and handed to the adapter, so
     * OnItemBtnClick changes isSelect on the same objects the list shows.
     */
    private List<LetaoTurntablePrizeSettingVO> mCouponType = new ArrayList<>();
    /**
     * Days chosen in the expiry picker; it stays 0 until a pick is made, and save refuses 0.
     */
    private int mExpireDay;

    //已选中集合
    private List<LetaoBigTurntableAddCouponVO> mSelectList = new ArrayList<>();

    //是否有优惠券选中 0无选中,1选中
    private int mIsCheck = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_turntable_prize_mould);

        // The extra is the JSON of the caller's setting; the "JsonModelStr" result extra carries
        // the same type back.
        String modelStr = getIntent().getStringExtra("settingPrizeContent");
        mItemMould = JSON.parseObject(modelStr,LetaoTurntablePrizeSettingVO.class);

        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("转盘奖项设置方案模版");

        tv_menu_one = (TextView) findViewById(R.id.tv_turntable_prize_mould_one_step_menu);
        tv_menu_two = (TextView) findViewById(R.id.tv_turntable_prize_mould_two_step_menu);
        tv_menu_three = (TextView) findViewById(R.id.tv_turntable_prize_mould_three_step_menu);

        tv_menu_one.setOnClickListener(this);
        tv_menu_two.setOnClickListener(this);
        tv_menu_three.setOnClickListener(this);

        hv_content = (HeightFixedListView) findViewById(R.id.hv_turntable_prize_mould_content);

        sv_content = (ScrollView) findViewById(R.id.sv_turntable_prize_mould);
        sv_content.setOnClickListener(this);

        tv_coupon_time = (TextView) findViewById(R.id.tv_turntable_prize_mould_two_step_time);
        et_coupon_remark = (EditText) findViewById(R.id.et_turntable_prize_mould_three_step_remark);

        tv_coupon_time.setOnClickListener(this);
        findViewById(R.id.tv_turntable_prize_mould_save).setOnClickListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);

        // The five slots are the coupons for prize levels 1 to 5; prizeLevelCorrespond matches
        // coupons to a slot only by this LevelNum, so these values must be set before any template
        // is chosen.
        mAddCouponVO1.LevelNum = 1;
        mAddCouponVO2.LevelNum = 2;
        mAddCouponVO3.LevelNum = 3;
        mAddCouponVO4.LevelNum = 4;
        mAddCouponVO5.LevelNum = 5;

        // Step one starts highlighted because the scroll view starts at the top.
        tv_menu_one.setSelected(true);//默认第一步

        // Runs after setLoadCallback, so mLoadingView already has its callback when loading
        // reports success or failure.
        initMouldData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft://返回键
                finish();
                break;
            // Each tab selects itself and clears the other two; step one scrolls to the top while
            // steps two and three both scroll to the bottom.
            case R.id.tv_turntable_prize_mould_one_step_menu://第一步
                tv_menu_one.setSelected(true);
                tv_menu_two.setSelected(false);
                tv_menu_three.setSelected(false);
                sv_content.fullScroll(ScrollView.FOCUS_UP);
                break;
            case R.id.tv_turntable_prize_mould_two_step_menu://第二步
                tv_menu_one.setSelected(false);
                tv_menu_two.setSelected(true);
                tv_menu_three.setSelected(false);
                sv_content.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.tv_turntable_prize_mould_three_step_menu://第三步
                tv_menu_one.setSelected(false);
                tv_menu_two.setSelected(false);
                tv_menu_three.setSelected(true);
                sv_content.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.tv_turntable_prize_mould_two_step_time://过期时间
                hideSoftInputFromWindow();
                couponDayDialog(mTimeList);
                break;
            case R.id.sv_turntable_prize_mould://点击隐藏软键盘
                hideSoftInputFromWindow();
                break;
            case R.id.tv_turntable_prize_mould_save://提交保存方案模版
                // mIsCheck is set to 1 only in OnItemBtnClick and never reset, so once any
                // template has been chosen this check passes.
                if (mIsCheck == 0){
                    ToastUtil.showText(mContext,"请选择优惠券方案");
                    return;
                }
                // Every slot gets the same days, so checking slot 2 below is the same as checking
                // mExpireDay; if a check fails, values already assigned stay on the slots until
                // the next save overwrites them.
                mAddCouponVO1.ExpireDay = mExpireDay;
                mAddCouponVO2.ExpireDay = mExpireDay;
                mAddCouponVO3.ExpireDay = mExpireDay;
                mAddCouponVO4.ExpireDay = mExpireDay;
                mAddCouponVO5.ExpireDay = mExpireDay;
                if (mAddCouponVO2.ExpireDay == 0){
                    ToastUtil.showText(mContext,"请设置优惠券时间");
                    return;
                }
                // The trimmed remark is shared by all slots, so a remark of only spaces counts as
                // empty.
                String remark = et_coupon_remark.getText().toString().trim();
                mAddCouponVO1.CouponRemark = remark;
                mAddCouponVO2.CouponRemark = remark;
                mAddCouponVO3.CouponRemark = remark;
                mAddCouponVO4.CouponRemark = remark;
                mAddCouponVO5.CouponRemark = remark;
                if (TextUtils.isEmpty(mAddCouponVO2.CouponRemark)){
                    ToastUtil.showText(mContext,"请输入优惠券说明");
                    return;
                }
                // Type 2 walks the caller's own List, not the chosen template, so the returned
                // List holds one slot per incoming entry with level 1 to 5, in incoming order;
                // incoming levels 1, 2, 2 become slot 1, slot 2, slot 2.
                prizeLevelCorrespond(mItemMould.List,2);
                Intent intent = new Intent(this,LetaoTurntablePrizeSettingActivity.class);
                // setResult hands these extras back to the activity that started this one for a
                // result; the intent's target class plays no part in that.
                intent.putExtra("JsonModelStr", JSON.toJSONString(mItemMould));
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter with the tapped template; the loop marks templates with the same id as
     * selected ("1") and sets every other one to "0".
     */
    @Override
    public void OnItemBtnClick(LetaoTurntablePrizeSettingVO itemVo) {
        if (mCouponType.size() > 0) {
            for (int i = 0; i < mCouponType.size(); i++) {
                LetaoTurntablePrizeSettingVO mouldVO = mCouponType.get(i);
                if (mouldVO.id == itemVo.id) {
                    mouldVO.isSelect = "1";
                    mIsCheck = 1;
                    List<LetaoBigTurntableAddCouponVO> mAddCouponList = mouldVO.List;//优惠券集合
                    // An empty coupon list leaves the slots with whatever an earlier choice copied
                    // into them.
                    if (mAddCouponList.size() > 0) {
                        prizeLevelCorrespond(mAddCouponList,1);
                    }
                } else {
                    mouldVO.isSelect = "0";
                }
            }
        }
        // mAdapter is set here because this callback is registered on it in handlePrizeMouldData.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    private void initMouldData(){
        //加载本地数据
        InputStream in = null;
        try {
            // 打开文件
            in = getResources().getAssets().open("prize_mould");
            //建议对得到的数据进行容错处理
            byte [] buffer   =   new   byte [in.available()];
            // The buffer is sized from available(), and the bytes read are then decoded as UTF-8.
            in.read(buffer);
            String text   =   EncodingUtils.getString(buffer,   "utf-8");
            // The asset is a Response wrapper whose data field is parsed a second time into the
            // template object; an exception while opening, reading or parsing skips
            // handlePrizeMouldData and is only printed.
            Response modelInfoResponse = JSONObject.parseObject(text,Response.class);
            LetaoTurntablePrizeMouldVO data = JSONObject.parseObject(modelInfoResponse.data,LetaoTurntablePrizeMouldVO.class);
            handlePrizeMouldData(data);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 过期时间选择
     *
     * @param selectItemVos 选择项集合
     */
    private void couponDayDialog(final List<SelectItemVO> selectItemVos) {
        // Returns without a picker while no time options are loaded, for example before the asset
        // has been read.
        if (selectItemVos.isEmpty()) {
            return;
        }
        // The picker always opens on the first option, not on an earlier pick.
        final int curSelectIndex = 0;

        SinglePicker<SelectItemVO> picker = new SinglePicker<>(this, selectItemVos);
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedIndex(curSelectIndex);//默认选中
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
        picker.setCanceledOnTouchOutside(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int p, SelectItemVO item) {
                tv_coupon_time.setText(item.Key);//显示过期时间
                // item.Key is the label shown and item.Value must be an integer string, so a Value
                // of "30" stores 30 days; a non-numeric Value makes Integer.valueOf throw
                // NumberFormatException.
                mExpireDay = Integer.valueOf(item.Value);
            }
        });
        picker.show();
    }

    /**
     * 处理数据
     * @param data 模板详细数据
     */
    private void handlePrizeMouldData(LetaoTurntablePrizeMouldVO data) {
        // A null template object shows the loading view's failure state; onClickReload then reads
        // the asset again.
        if (data == null){
            mLoadingView.loadFailedsetContent();
            return;
        }
        mCouponType = data.CouponList;//优惠券数据加载
        mTimeList = data.timeList;//优惠券时间选择

        // A new adapter is built on each load, so a reload shows fresh, unselected templates while
        // the slots and mIsCheck keep their earlier state.
        mAdapter = new LetaoTurntablePrizeMouldAdapter(mContext,mCouponType);//优惠券列表适配
        hv_content.setAdapter(mAdapter);
        mAdapter.setOnAdapterClickListener(this);

        mLoadingView.loadSuccess();
    }

    /**
     * 按奖项等级对应优惠券: 1时复制到本地优惠券, 2时生成已选集合
     * @param addCouponList1 需对应的优惠券集合
     * @param type 1优惠券选择 2保存方案模版
     */
    private void prizeLevelCorrespond(List<LetaoBigTurntableAddCouponVO> addCouponList, int type){
        // Both types clear mSelectList first, so with type 2 it holds only the slots added in this
        // pass.
        mSelectList.clear();//选择后清空之前的选中状态
        for(int i=0; i<addCouponList.size(); i++){
            LetaoBigTurntableAddCouponVO coupon = addCouponList.get(i);
            // Each coupon goes to the slot with the same LevelNum, and a level outside 1 to 5
            // matches no slot and is skipped. Type 1 copies the coupon's data into the slot, while
            // type 2 adds the slot object itself, once per matching entry.
            if (mAddCouponVO1.LevelNum == coupon.LevelNum){//一等奖
                if (1 == type){
                    mAddCouponVO1.copy(coupon);
                }else {
                    mSelectList.add(mAddCouponVO1);
                }
            }else if (mAddCouponVO2.LevelNum == coupon.LevelNum){//二等奖
                if (1 == type){
                    mAddCouponVO2.copy(coupon);
                }else {
                    mSelectList.add(mAddCouponVO2);
                }
            }else if (mAddCouponVO3.LevelNum == coupon.LevelNum){//三等奖
                if (1 == type){
                    mAddCouponVO3.copy(coupon);
                }else {
                    mSelectList.add(mAddCouponVO3);
                }
            }else if (mAddCouponVO4.LevelNum == coupon.LevelNum){//四等奖
                if (1 == type){
                    mAddCouponVO4.copy(coupon);
                }else {
                    mSelectList.add(mAddCouponVO4);
                }
            }else if (mAddCouponVO5.LevelNum == coupon.LevelNum){//五等奖
                if (1 == type){
                    mAddCouponVO5.copy(coupon);
                }else {
                    mSelectList.add(mAddCouponVO5);
                }
            }
        }
        // mItemMould.List now refers to mSelectList itself, not a copy.
        if (2 == type){
            mItemMould.List = mSelectList;
        }
    }

    /**
     * Called through the loading view callback registered in init; it repeats the whole asset read
     * and rebuilds the adapter.
     */
    @Override
    public void onClickReload() {
        initMouldData();
    }
}
