/*
 * Builds a header panel that shows a store's income total, a balance amount and a summary list,
 * plus controls for picking a store and a time range. Every click goes through one onClick switch
 * to one of three optional listener interfaces, which the host sets through the setters; if a
 * listener is unset, the click only changes local highlights. The time-range buttons share the
 * tipTag field, which setSelectMenu reads to light one button. The host pushes fetched data in
 * through setFinancialData and setShakeCarSummaryData.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageSingleStoreItemAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageSingleStoreFinancialReportFormVO;

import java.util.List;

public class LeTaoManageSingleStoreFinancialHeaderView extends RelativeLayout implements View.OnClickListener {

    private LetaoManageSingleStoreItemAdapter mAdapter;
    private HeightFixedListView listView;
    private TextView tv_total_income_money, tv_stay_account_money, tv_select_small_store, tv_select_time, tv_time_show
            , tv_shake_start_detail;
    private TextView tv_select_today, tv_select_yesterday, tv_select_week, tv_select_month, tv_select_all;
    private LinearLayout ll_redece_content;
    private Context mContext;
    /**
     * Tag of the last time button clicked, "3" to "7" for today through all, or null after the
     * picker button; only setSelectMenu reads it.
     */
    private String tipTag;
    /**
     * Both constructors inflate before storing mContext, which is fine because init only uses its
     * parameter; setShakeCarSummaryData later needs mContext to build the adapter.
     */
    public LeTaoManageSingleStoreFinancialHeaderView(Context context) {
        super(context);
        init(context);
        mContext=context;
    }

    public LeTaoManageSingleStoreFinancialHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mContext=context;
    }

    /**
     * Inflates the layout into this view itself and then looks up children by id; each id must
     * exist in that layout, since findViewById returns null otherwise and the following calls
     * would throw.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_letao_manage_single_store_financial_head, this);
        tv_total_income_money = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_total_income_money);
        tv_stay_account_money = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_stay_account_money);
        ll_redece_content= (LinearLayout) findViewById(R.id.ll_letao_manage_shake_car_manage_reduce_stay_account_money);
        // The reduce and check-result labels are not kept in fields because only their clicks
        // matter; both clicks go to ontimeSelectListener.
        findViewById(R.id.tv_letao_manage_shake_car_manage_reduce_stay_account_money).setOnClickListener(this);
        findViewById(R.id.tv_letao_manage_shake_car_manage_check_result).setOnClickListener(this);
        tv_select_small_store = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_small_store);
        tv_select_time = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_select);
        tv_time_show = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_show);
        tv_select_today = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_today);
        tv_select_yesterday = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_yesterday);
        tv_select_week = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_this_week);
        tv_select_month = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_this_month);
        tv_select_all = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_time_all);
        tv_shake_start_detail = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_start_detail);
        // setFlags replaces every paint flag with underline plus anti-alias, so any flags the
        // paint had before are dropped.
        tv_shake_start_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_shake_start_detail.setOnClickListener(this);
        listView = (HeightFixedListView) findViewById(R.id.lv_letao_manage_single_store_financial_total);
        tv_select_small_store.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        tv_select_today.setOnClickListener(this);
        tv_select_yesterday.setOnClickListener(this);
        tv_select_week.setOnClickListener(this);
        tv_select_month.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        // Today starts highlighted while tipTag is still null; the first click on a range button
        // brings the field and the highlights into line.
        tv_select_today.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        // Time-range cases notify the listener first and then record the tag and refresh the
        // highlights; the highlight update runs even when no listener is set.
        switch (view.getId()) {
            case R.id.tv_letao_manage_shake_car_manage_small_store:
                if (onSmallStoreSelectListener != null) {
                    onSmallStoreSelectListener.onSmallStoreSelectClick();
                }
                break;
            case R.id.tv_letao_manage_shake_car_manage_time_select:
                if (ontimeSelectListener != null) {
                    // The picker button sends null instead of a tag, so tipTag becomes null,
                    // setSelectMenu matches no branch, and the button lit before stays lit until
                    // the host calls setTimeBtnNoSelect(true).
                    ontimeSelectListener.onSelectTimeClick(null);
                }
                tipTag=null;
                setSelectMenu();
                break;
            case R.id.tv_letao_manage_shake_car_manage_time_today:
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("3");
                }
                tipTag="3";
                setSelectMenu();
                break;
            case R.id.tv_letao_manage_shake_car_manage_time_yesterday:
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("4");
                }
                tipTag="4";
                setSelectMenu();
                break;
            case R.id.tv_letao_manage_shake_car_manage_time_this_week:
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("5");
                }
                tipTag="5";
                setSelectMenu();
                break;
            case R.id.tv_letao_manage_shake_car_manage_time_this_month:
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("6");
                }
                tipTag="6";
                setSelectMenu();
                break;
            case R.id.tv_letao_manage_shake_car_manage_time_all:
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onSelectTimeClick("7");
                }
                tipTag="7";
                setSelectMenu();
                break;
            case R.id.tv_letao_manage_shake_car_manage_start_detail:
                if (startDetailListener != null) {
                    startDetailListener.onStartDetail();
                }
                break;
            case R.id.tv_letao_manage_shake_car_manage_reduce_stay_account_money:
                // Reduce and check-result clicks share ontimeSelectListener with the time buttons,
                // so a host that wants them must set that listener.
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onReduceMoney();
                }
                break;
            case R.id.tv_letao_manage_shake_car_manage_check_result:
                if (ontimeSelectListener != null) {
                    ontimeSelectListener.onCheckResult();
                }
                break;
        }

    }
    private OntimeSelectListener ontimeSelectListener;
    private OnSmallStoreSelectListener onSmallStoreSelectListener;
    private OnShakeStartDetailListener startDetailListener;
    /**
     * Selects the one button whose tag equals tipTag and clears the other four; for example,
     * tipTag "5" lights only the week button. Any other value, null included, changes nothing.
     */
    private void setSelectMenu()
    {
        if("3".equals(tipTag))
        {
            tv_select_today.setSelected(true);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        }else if("4".equals(tipTag))
        {
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(true);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        }else if("5".equals(tipTag))
        {
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(true);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        }else if("6".equals(tipTag))
        {
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(true);
            tv_select_all.setSelected(false);
        }else if("7".equals(tipTag))
        {
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(true);
        }
    }

    /**
     * Despite the parameter name, true clears all five time buttons and false does nothing; tipTag
     * is left unchanged either way.
     */
    public void setTimeBtnNoSelect(boolean isSelect)
    {
        if(isSelect)
        {
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        }
    }
    public interface OnSmallStoreSelectListener {
        void onSmallStoreSelectClick();
    }

    /**
     * onSelectTimeClick gets "3" to "7" from the fixed range buttons or null from the picker
     * button; onReduceMoney and onCheckResult come from the balance area.
     */
    public interface OntimeSelectListener {
        void onSelectTimeClick(String time);

        void onReduceMoney();

        void onCheckResult();
    }

    public interface OnShakeStartDetailListener {
        void onStartDetail();
    }

    /**
     * Only the label showing the chosen time text is toggled; GONE makes it take no space when
     * hidden.
     */
    public void setTimeSelectVisible(boolean isVisible)
    {
        tv_time_show.setVisibility(isVisible?VISIBLE:GONE);
    }
    public void setTimeSelectShow(String timeStr) {
        tv_time_show.setText(timeStr);
    }

    public void setSelectSmallStoreShow(String storeName) {
        tv_select_small_store.setText(storeName);
    }

    public void setSmallStoreSelectIsShow(boolean isShow) {
        if (isShow) {
            tv_select_small_store.setVisibility(View.VISIBLE);
        } else {
            tv_select_small_store.setVisibility(View.GONE);
        }
    }

    /**
     * vo must be non-null. Its color string goes through Color.parseColor, which throws
     * IllegalArgumentException for text it cannot parse. The reduce area is shown only when
     * IsBalanceMoney_Button equals 1; 0 or any other value hides it.
     */
    public void setFinancialData(LetaoManageSingleStoreFinancialReportFormVO vo) {
        tv_stay_account_money.setText(vo.ToEquilibrateAmount);
        tv_stay_account_money.setTextColor(Color.parseColor(vo.ToEquilibrateAmountColor));
        tv_total_income_money.setText(vo.TotalIncome);
        if(vo.IsBalanceMoney_Button==1)
        {
            ll_redece_content.setVisibility(VISIBLE);
        }else
        {
            ll_redece_content.setVisibility(GONE);
        }
    }

    /**
     * Each call builds a new adapter instead of updating the old one, so every call replaces the
     * whole list; it relies on mContext set by the constructor.
     */
    public void setShakeCarSummaryData(List<LetaoManageSingleStoreFinancialReportFormVO.ItemBean> beans) {
        mAdapter = new LetaoManageSingleStoreItemAdapter(mContext, beans);
        listView.setAdapter(mAdapter);
    }
    /**
     * Listeners may be replaced or set to null at any time, because onClick checks for null on
     * each click.
     */
    public  void setOntimeSelectListener(OntimeSelectListener ontimeSelectListener)
    {
        this.ontimeSelectListener=ontimeSelectListener;
    }

    public void setOnSmallStoreSelectListener(OnSmallStoreSelectListener onSmallStoreSelectListener) {
        this.onSmallStoreSelectListener = onSmallStoreSelectListener;
    }

    public void setOnShakeStartDetailListener(OnShakeStartDetailListener startDetailListener) {
        this.startDetailListener = startDetailListener;
    }
}
