/*
 * Shows device counts in a header and turns taps on those counts into filter codes for the host.
 * Each tapped view sets mFliterType to a fixed code, and onClick then passes that code to
 * OnBtnClickListener.onBtnClick. The two check boxes map checked to "2" and unchecked to "1" and
 * report through the same listener. The host fills in the numbers with setAllShakeCarData, which
 * also overwrites the stored filter, and restores the box states with setDeductionSelectState and
 * setStockSelectState.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageAllShakeCarManageVO;

/**
 * Description：所有摇摇车设备头部布局
 */

public class LetaoManageAllShakeCarManageHeaderView extends RelativeLayout implements View.OnClickListener, CheckBox.OnCheckedChangeListener {

    private TextView tv_total_number, tv_store_house_number, tv_current_online_number, tv_current_offline_number, tv_module_number,
            tv_total_number_bind, tv_store_house_number_bind, tv_shake_card_number_bind, tv_shake_card_number, tv_module_number_bind, tv_play_game_code,
            tv_big_turntable, tv_play_game_code_bind, tv_big_turntable_bind, tv_total_number_bfs, tv_shake_car_bfs;
    private TextView tv_return_good_message, tv_buy_module;
    private CheckBox cb_WaWaJiStock, cb_nonDeduction;
    private OnBtnClickListener onBtnClickListener;
    /**
     * Last filter code sent or set by the host; it starts empty, which is also the code the
     * in-library count sends.
     */
    private String mFliterType = "";
    /**
     * Last codes reported by the two check boxes, "2" or "1"; both stay empty until the first
     * change.
     */
    private String isSelect = "";
    private String isSelectDeduction = "";
    private Context mContext;

    public LetaoManageAllShakeCarManageHeaderView(Context context) {
        super(context);
        init(context);
        mContext = context;
    }

    public LetaoManageAllShakeCarManageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates into this view and registers this for clicks on ten views and for check changes on
     * both boxes; every registered click view has a case in onClick.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_letao_manage_all_shake_car_manage_head, this);
        tv_total_number = (TextView) findViewById(R.id.tv_letao_manage_equipment_all);
        tv_store_house_number = (TextView) findViewById(R.id.tv_letao_manage_equipment_in_library);
        tv_shake_card_number = (TextView) findViewById(R.id.tv_letao_manage_equipment_shake_car);
        tv_module_number = (TextView) findViewById(R.id.tv_letao_manage_equipment_module);
        tv_play_game_code = (TextView) findViewById(R.id.tv_letao_manage_equipment_game_code);
        tv_big_turntable = (TextView) findViewById(R.id.tv_letao_manage_equipment_big_turntable);
        tv_total_number_bind = (TextView) findViewById(R.id.tv_letao_manage_equipment_all_binding);
        tv_store_house_number_bind = (TextView) findViewById(R.id.tv_letao_manage_equipment_in_library_binding);
        tv_shake_card_number_bind = (TextView) findViewById(R.id.tv_letao_manage_equipment_shake_car_binding);
        tv_module_number_bind = (TextView) findViewById(R.id.tv_letao_manage_equipment_module_binding);
        tv_play_game_code_bind = (TextView) findViewById(R.id.tv_letao_manage_equipment_game_code_binding);
        tv_big_turntable_bind = (TextView) findViewById(R.id.tv_letao_manage_equipment_big_turntable_binding);
        tv_total_number_bind.setOnClickListener(this);
        tv_store_house_number_bind.setOnClickListener(this);
        tv_shake_card_number_bind.setOnClickListener(this);
        tv_module_number_bind.setOnClickListener(this);
        tv_play_game_code_bind.setOnClickListener(this);
        tv_big_turntable_bind.setOnClickListener(this);
        tv_total_number_bfs = (TextView) findViewById(R.id.tv_letao_manage_equipment_all_bfs);
        tv_shake_car_bfs = (TextView) findViewById(R.id.tv_letao_manage_equipment_shake_car_bfs);
        tv_current_online_number = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_current_online);
        tv_current_offline_number = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_current_offline);
        findViewById(R.id.ll_letao_manage_shake_car_manage_current_offline).setOnClickListener(this);
        findViewById(R.id.ll_letao_manage_shake_car_manage_current_online).setOnClickListener(this);
        tv_return_good_message = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_return_good_message);
        tv_return_good_message.setOnClickListener(this);
        cb_WaWaJiStock = (CheckBox) findViewById(R.id.cb_letao_manage_shake_car_manage_wawaji_stock);
        cb_nonDeduction = (CheckBox) findViewById(R.id.cb_letao_manage_shake_car_manage_non_deduction);
        tv_buy_module = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_buy_module);
        // setFlags replaces the paint's flags with underline plus anti-alias, which drops any
        // flags set before.
        tv_buy_module.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_buy_module.setOnClickListener(this);

        cb_nonDeduction.setOnCheckedChangeListener(this);
        cb_WaWaJiStock.setOnCheckedChangeListener(this);
    }
    public interface OnBtnClickListener {
        void onBtnClick(String filterType);

        void onSelectStockListener(String isStock);

        void onSelectDeductionListener(String isDeduction);
    }

    @Override
    public void onClick(View view) {
        // Each case only records a code, and the listener call after the switch runs for every
        // click; for example, tapping the offline row sends "2". The total bound count and the
        // online row both send "4", and the in-library count sends the empty string.
        switch (view.getId()) {
            case R.id.tv_letao_manage_equipment_all_binding:
                mFliterType = "4";
                break;
            case R.id.tv_letao_manage_equipment_in_library_binding:
                mFliterType = "";
                break;
            case R.id.ll_letao_manage_shake_car_manage_current_online:
                mFliterType = "4";
                break;
            case R.id.ll_letao_manage_shake_car_manage_current_offline:
                mFliterType = "2";
                break;
            case R.id.tv_letao_manage_shake_car_manage_return_good_message:
                mFliterType = "-2";
                break;
            case R.id.tv_letao_manage_shake_car_manage_buy_module:
                mFliterType = "-1";
                break;
            case R.id.tv_letao_manage_equipment_shake_car_binding:
                mFliterType = "8";
                break;
            case R.id.tv_letao_manage_equipment_module_binding:
                mFliterType = "5";
                break;
            case R.id.tv_letao_manage_equipment_big_turntable_binding:
                mFliterType = "7";
                break;
            case R.id.tv_letao_manage_equipment_game_code_binding:
                mFliterType = "6";
                break;
        }
        // The code is reported even when it equals the previous one, so repeated taps send the
        // same code again.
        if(onBtnClickListener!=null)
        {
            onBtnClickListener.onBtnClick(mFliterType);
        }
    }

    /**
     * vo must be non-null, and the caller's filter replaces the stored one. tv_total_number_bind
     * shows OnlineCount, the same value as the online row.
     */
    public void setAllShakeCarData(LetaoManageAllShakeCarManageVO vo,String mFliterType) {
        this.mFliterType = mFliterType;
        tv_total_number.setText(vo.TotalCount);
        tv_store_house_number.setText(vo.InStorageCount);
        tv_current_online_number.setText(vo.OnlineCount);
        tv_current_offline_number.setText(vo.OffLineCount);
        tv_module_number.setText(vo.ModuleCount);
        tv_return_good_message.setText(vo.ReturnGoods_Text);
        tv_total_number_bind.setText(vo.OnlineCount);
        tv_shake_card_number.setText(vo.YYCcount);
        tv_shake_card_number_bind.setText(vo.YYCOnline);
        tv_module_number_bind.setText(vo.ModuleOnline);//模块在线数量
        tv_big_turntable.setText(vo.Turntablecount);//大转盘设备总数
        tv_big_turntable_bind.setText(vo.TurntableOnline);//大转盘在线数量
        tv_play_game_code.setText(vo.VirtualGameCount);//游戏码设备总数
        tv_play_game_code_bind.setText(vo.VirtualGameOnline);//游戏码在线数量
        // Concatenating with an empty string turns ScrapTotal and YYCScrap into text whatever
        // their field type.
        tv_total_number_bfs.setText(vo.ScrapTotal + "");//报废总数
        tv_shake_car_bfs.setText(vo.YYCScrap + "");//摇摇车报废数量
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.cb_letao_manage_shake_car_manage_non_deduction:
                if (b) {
                    isSelectDeduction = "2";
                } else {
                    isSelectDeduction = "1";
                }
                if (onBtnClickListener != null) {
                    onBtnClickListener.onSelectDeductionListener(isSelectDeduction);
                }

                break;
            case R.id.cb_letao_manage_shake_car_manage_wawaji_stock:
                if (b) {
                    isSelect = "2";
                } else {
                    isSelect = "1";
                }
                if (onBtnClickListener != null) {
                    onBtnClickListener.onSelectStockListener(isSelect);
                }
                break;
        }
    }

    /**
     * state2：0表示不显示，1表示显示。
     * state1：2表示勾选，其他不勾选。
     */
    public void setDeductionSelectState(String state1, String state2) {
        // A state2 other than "0" or "1", null included, leaves the box as it is. With "1", a
        // state1 of "2" checks the box and anything else unchecks it, which can trigger
        // onSelectDeductionListener. A hidden box keeps its checked state.
        if ("0".equals(state2)) {
            cb_nonDeduction.setVisibility(GONE);
        } else if ("1".equals(state2)) {
            cb_nonDeduction.setVisibility(VISIBLE);
            if ("2".equals(state1)) {
                cb_nonDeduction.setChecked(true);
            } else {
                cb_nonDeduction.setChecked(false);
            }

        }
    }

    /**
     * 2表示勾选，其他不勾选。
     */
    public void setStockSelectState(String state1) {
        // Any state1 other than "2", null included, unchecks the box; if that changes its state,
        // onSelectStockListener is called with "1".
        if ("2".equals(state1)) {
            cb_WaWaJiStock.setChecked(true);
        } else {
            cb_WaWaJiStock.setChecked(false);
        }
    }


}
