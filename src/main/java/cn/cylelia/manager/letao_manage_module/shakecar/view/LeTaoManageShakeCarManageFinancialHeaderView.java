/*
 * A header for a financial page. It inflates its layout into itself and keeps references to the
 * summary text views, the shop picker and the time-range buttons. Clicks are turned into callbacks
 * on three optional listeners. The time buttons also keep their highlight state in tipTag through
 * setSelectMenu. The host pushes report values in with setFinancialData and
 * setShakeCarSummaryData, and it drives the time caption, the shop label and the highlight reset
 * through the public setters.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageFinancialReportFormVO;

/**
 * 乐淘 - 商户端 - 摇摇车 - 管理 - 财情 - 页面头部View
 */
public class LeTaoManageShakeCarManageFinancialHeaderView extends RelativeLayout implements View.OnClickListener {

    /**
     * These are bound once in init from the inflated layout, so they are non-null only after
     * construction finishes. The other methods use them without null checks.
     */
    private TextView tv_check_detail, tv_total_income_money, tv_stay_account_money,
            tv_select_small_store, tv_select_time,tv_select_today,
            tv_select_yesterday,tv_select_week,tv_select_month,tv_select_all, tv_time_show;

    // 摇摇车所有充值总额 、 投币总额 、 免费送币数 、远程送币数、 游客刷卡
    private TextView tv_online_payment_money,tv_coin_operated_money,tv_free_give_game_currency,
            tv_long_range_number,tv_gksy;

    /**
     * This is the code of the highlighted preset: "3" to "7", or null after a custom time pick. It
     * starts as null even though init highlights today, because only clicks write it.
     */
    private String tipTag;

    private RelativeLayout rl_advance_money;
    private LinearLayout ll_recharge_phone;
    private TextView tv_advance_money,tv_recharge_phone;

    /**
     * This may stay null; onClick checks it before each call, so an unset listener just makes the
     * shop click do nothing.
     */
    private OnSmallStoreSelectListener onSmallStoreSelectListener;

    public interface OnSmallStoreSelectListener {
        void onSmallStoreSelectClick();
    }

    public void setOnSmallStoreSelectListener(OnSmallStoreSelectListener onSmallStoreSelectListener) {
        this.onSmallStoreSelectListener = onSmallStoreSelectListener;
    }

    /**
     * This one listener receives every time-related click, including the advance-payment detail
     * tag "8". A null listener still lets the highlight change.
     */
    private OntimeSelectListener ontimeSelectListener;

    public interface OntimeSelectListener {
        /**
         *
         * @param tag  时间选择
         *             3 今天; 4 昨天; 5 本周; 6 本月; 7 全部;
         *             8 提前结款明细; null 选择时间;
         */
        void onSelectTimeClick(String tag);
    }

    public void setOntimeSelectListener(OntimeSelectListener ontimeSelectListener) {
        this.ontimeSelectListener = ontimeSelectListener;
    }

    /**
     * This is assigned after init returns, so init must not read it. setFinancialData needs it for
     * the currency string.
     */
    private Context mContext;
    public LeTaoManageShakeCarManageFinancialHeaderView(Context context) {
        super(context);
        init(context);
        this.mContext = context;

    }

    public LeTaoManageShakeCarManageFinancialHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.mContext = context;
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children under this view. Every
        // findViewById call below depends on that.
        LayoutInflater.from(context).inflate(R.layout.layout_letao_manage_shake_car_manage_financial_head, this);

        //提前结款
        rl_advance_money = (RelativeLayout) findViewById(R.id.rl_letao_manage_shake_car_manage_advance_payment);
        tv_advance_money = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_advance_payment);
        tv_check_detail = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_money_detail);

        //充值话费
        ll_recharge_phone = (LinearLayout) findViewById(R.id.rl_letao_manage_shake_car_manage_phone);
        tv_recharge_phone = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_phone);
        // This reports the number currently shown, so it only makes sense after setFinancialData
        // has filled the field.
        tv_recharge_phone.setOnClickListener(this);

        tv_check_detail.setOnClickListener(this);

        tv_total_income_money = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_total_income_money);
        tv_stay_account_money = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_stay_account_money);

        tv_select_small_store = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_small_store);
        tv_select_time = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_select);
        tv_time_show = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_show);
        tv_select_today = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_today);
        tv_select_yesterday = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_yesterday);
        tv_select_week = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_this_week);
        tv_select_month = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_this_month);
        tv_select_all = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_all);

        //摇摇车 所有充值总额 、 投币总额 、 免费送币数 、远程送币数、 游客刷卡
        tv_online_payment_money = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_online_payment_money);
        tv_coin_operated_money = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_coin_operated_money);
        tv_free_give_game_currency = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_free_give_game_currency);
        tv_long_range_number = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_long_range_number);
        tv_gksy = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_gksy);

        tv_select_small_store.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        tv_select_today.setOnClickListener(this);
        tv_select_yesterday.setOnClickListener(this);
        tv_select_week.setOnClickListener(this);
        tv_select_month.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);

        //默认 今天选中
        tv_select_today.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // The switch picks the action from the clicked view's id. Ids not listed fall through with
        // no effect.
        switch (v.getId()) {
            case R.id.tv_letao_manage_shake_car_manage_small_store:
                if (onSmallStoreSelectListener != null) {
                    onSmallStoreSelectListener.onSmallStoreSelectClick();
                }
                break;

            // For a custom time, the listener gets null and tipTag is set to null. setSelectMenu
            // then matches no branch, so the old preset highlight stays until the host calls
            // setTimeBtnNoSelect(true).
            case R.id.tv_letao_manage_shake_car_manage_time_select:
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick(null);
                }
                tipTag=null;
                setSelectMenu();
                break;

            // This sends tag "8" but leaves tipTag and the highlight unchanged, because it is not
            // a time range.
            case R.id.tv_letao_manage_shake_car_manage_money_detail:// 提前结款明细
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("8");
                }
                break;
            case R.id.tv_letao_manage_shake_car_manage_phone://充值手机号码
                if (rechargePhoneListener != null) {
                    // The displayed text is passed as is; setFinancialData makes it visible only
                    // when a mobile number is present.
                    rechargePhoneListener.onPhoneClick(tv_recharge_phone.getText().toString());
                }
                break;

            // Each preset notifies the listener first and then moves the highlight. For example,
            // tapping yesterday sends "4", sets tipTag to "4" and leaves only the yesterday button
            // selected.
            case R.id.tv_letao_manage_shake_car_manage_time_today://今天
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("3");
                }
                tipTag="3";
                setSelectMenu();
                break;

            case R.id.tv_letao_manage_shake_car_manage_time_yesterday://昨天
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("4");
                }
                tipTag="4";
                setSelectMenu();
                break;

            case R.id.tv_letao_manage_shake_car_manage_time_this_week://周
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("5");
                }
                tipTag="5";
                setSelectMenu();
                break;

            case R.id.tv_letao_manage_shake_car_manage_time_this_month:// 月
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("6");
                }
                tipTag="6";
                setSelectMenu();
                break;

            case R.id.tv_letao_manage_shake_car_manage_time_all://全部
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("7");
                }
                tipTag = "7";
                setSelectMenu();
                break;
        }
    }

    /**
     * 设置选中样式
     */
    private void setSelectMenu() {
        // Exactly one of the five buttons ends up selected for tags "3" to "7". Any other value,
        // null included, changes nothing.
        if ("3".equals(tipTag)) {
            tv_select_today.setSelected(true);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        } else if("4".equals(tipTag)) {
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(true);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        } else if("5".equals(tipTag)) {
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(true);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        }else if ("6".equals(tipTag)) {
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(true);
            tv_select_all.setSelected(false);
        } else if ("7".equals(tipTag)) {
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(true);
        }
    }

    /**
     * 选择年月日均 弹出窗口时  设置选中状态  均不选中
     */
    public void setTimeBtnNoSelect(boolean noSelect) {
        // Passing false is a no-op, and tipTag is not cleared. A later setSelectMenu call would
        // only come from a click, which overwrites it anyway.
        if (noSelect) {
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        }
    }

    /**
     * 设置 选择年月日均 下面一行 选择时间的显示
     */
    public void setTimeSelectVisible(boolean isShow) {
        // GONE rather than INVISIBLE lets the layout collapse the caption's space when it is
        // hidden.
        tv_time_show.setVisibility(isShow ? VISIBLE : GONE);
    }


    public void setTimeSelectShow(String text) {
        tv_time_show.setText(text);
    }

    public void setSelectSmallStoreShow(String text) {
        tv_select_small_store.setText(text);
    }

    /**
     * GONE also removes the click target, so onSmallStoreSelectListener cannot fire while it is
     * hidden.
     */
    public void setSmallStoreSelectIsShow(boolean isShow) {
        if (isShow) {
            tv_select_small_store.setVisibility(VISIBLE);
        } else {
            tv_select_small_store.setVisibility(GONE);
        }
    }

    /**
     * 设置 待结算金额、 累计总收入数据
     */
    public void setFinancialData(LetaoManageFinancialReportFormVO data) {
        // data must be non-null. Color.parseColor throws IllegalArgumentException if
        // ToEquilibrateAmountColor is not a colour string it can parse, which happens before the
        // remaining fields are set.
        tv_stay_account_money.setText(data.ToEquilibrateAmount);
        tv_stay_account_money.setTextColor(Color.parseColor(data.ToEquilibrateAmountColor));
        tv_total_income_money.setText(data.TotalIncome);

        //提前结款余额
        if (TextUtils.isEmpty(data.User_AdvancesBalance)) {
            tv_advance_money.setText("");
        } else {
            tv_advance_money.setText(mContext.getString(R.string.money_unit)+data.User_AdvancesBalance);
        }

        //提前结款
        if(data.User_AdvancesStatus == 0){
            rl_advance_money.setVisibility(GONE);
        }else{
            rl_advance_money.setVisibility(VISIBLE);
        }

        //充值话费
        if(TextUtils.isEmpty(data.YFK_RechargeMobile)){
            ll_recharge_phone.setVisibility(GONE);
        }else{
            ll_recharge_phone.setVisibility(VISIBLE);
            // String concatenation turns the field into text whatever its declared type.
            tv_recharge_phone.setText(""+data.YFK_RechargeMobile);
        }

    }

    /**
     * 设置摇摇车概况数据
     */
    public void setShakeCarSummaryData(LetaoManageFinancialReportFormVO data) {
        // These values are copied straight onto their views with no formatting or empty check,
        // unlike the advance balance in setFinancialData.
        tv_online_payment_money.setText(data.OnlinePayAmount);
        tv_coin_operated_money.setText(data.InsertCoinsAmount);
        tv_free_give_game_currency.setText(data.FreeCoins);
        tv_long_range_number.setText(data.RemoteFreeCoins);
        // Concatenating with an empty string converts VIPCardAmount to text, so its type need not
        // be a CharSequence.
        tv_gksy.setText(""+data.VIPCardAmount);
    }

    /** ------充值手机号码------*/
    public interface OnRechargePhoneListener{
        void onPhoneClick(String phone);
    }
    /**
     * This may stay null; the phone click checks it before calling.
     */
    private OnRechargePhoneListener rechargePhoneListener;
    public void setOnRechargePhoneListener(OnRechargePhoneListener rechargePhoneListener) {
        this.rechargePhoneListener = rechargePhoneListener;
    }
}
