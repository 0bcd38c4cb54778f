/*
 * Builds the header of an income screen: it inflates a layout holding a time text, a "view
 * details" link, five time-range buttons, a time-select button and a summary list, and makes
 * itself the click handler for all of them. Tapping a range button first passes a string tag to
 * the registered OntimeSelectListener, then stores the tag in tipTag, and then calls setSelectMenu
 * to highlight that one button. The time-select button passes null and leaves the current
 * highlight as it was. Hosting code can clear all highlights, show or hide the time text and set
 * it, and fill the list through setShakeCarSummaryData. Both listeners are optional, and taps with
 * no listener registered still update the highlights.
 */
package cn.cylelia.manager.letao_module.shakecar.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoMyIncomeItemAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoMyIncomeVO;

import java.util.List;

/*我的收益的header部分*/
public class LetaoMyIncomeHeaderView extends RelativeLayout implements View.OnClickListener {

    /**
     * Its text comes from setTimeSelectShow and its visibility from setTimeSelectVisible.
     */
    private TextView tv_time_show;
    /**
     * The five range buttons use the selected state as their highlight, and "today" starts
     * selected when the view is built.
     */
    private TextView tv_select_today;
    private TextView tv_select_yesterday;
    private TextView tv_select_week;
    private TextView tv_select_month;
    private TextView tv_select_all;

    /**
     * It gets a new adapter on every call to setShakeCarSummaryData.
     */
    private HeightFixedListView listView;

    //时间选择的回调
    public interface OntimeSelectListener {
        /**
         * The button tag is passed here, or null when the time-select button is tapped.
         */
        void onSelectTimeClick(String tipTag);
    }
    //点击查看明细的回调
    public interface OnShakeStartDetailListener {
        void onStartDetail();
    }
    private LetaoMyIncomeItemAdapter mAdapter;
    /**
     * The tag of the last range button tapped, or null after the time-select button; setSelectMenu
     * reads it.
     */
    private String tipTag;
    private OntimeSelectListener ontimeSelectListener;
    private OnShakeStartDetailListener startDetailListener;
    private TextView tv_select_time;
    private TextView tv_shake_start_detail;
    private Context mContext;

    /**
     * init runs before mContext is assigned, so init must work only from its parameter.
     */
    public LetaoMyIncomeHeaderView(Context context) {
        super(context);
        init(context);
        this.mContext = context;
    }

    public LetaoMyIncomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.mContext = context;
    }

    private void init(Context context) {
        // Inflating with this view as the root adds the layout's children straight into it, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_letao_my_income_header, this);
        tv_select_time = (TextView)findViewById(R.id.tv_letao_my_income_time_select);
        tv_time_show = (TextView)findViewById(R.id.tv_letao_my_income_time_show);
        tv_select_today = (TextView)findViewById(R.id.tv_letao_my_income_time_today);
        tv_select_yesterday = (TextView)findViewById(R.id.tv_letao_my_incometime_yesterday);
        tv_select_week = (TextView)findViewById(R.id.tv_letao_my_incometime_this_week);
        tv_select_month = (TextView)findViewById(R.id.tv_letao_my_income_time_this_month);
        tv_select_all = (TextView)findViewById(R.id.tv_letao_my_income_time_all);
        tv_shake_start_detail = (TextView)findViewById(R.id.tv_letao_my_income_shake_start_detail);
        // setFlags replaces every paint flag on the link, leaving only underline and
        // anti-aliasing.
        tv_shake_start_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG ); //下划线
        tv_shake_start_detail.setOnClickListener(this);

        listView = (HeightFixedListView)findViewById(R.id.lv_letao_my_inconme_total);

        tv_shake_start_detail.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        tv_select_today.setOnClickListener(this);
        tv_select_yesterday.setOnClickListener(this);
        tv_select_week.setOnClickListener(this);
        tv_select_month.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        //设置"今天"为默认选中状态
        tv_select_today.setSelected(true);
    }

    /**
     * Each branch tells the listener first and then updates tipTag and the highlights, so during
     * the callback tipTag still holds the earlier tag; for example, a tap on the yesterday-named
     * view sends "4", then that view alone is selected.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        	 case R.id.tv_letao_my_income_shake_start_detail:
                 if(startDetailListener != null ) startDetailListener.onStartDetail();
                 break;
            case R.id.tv_letao_my_income_time_select://点击选择时间
                // With tipTag set to null, setSelectMenu matches no branch, so the previous
                // highlight stays on screen.
                if(ontimeSelectListener != null)   ontimeSelectListener.onSelectTimeClick(null);
                tipTag = null;
                setSelectMenu();
                break;
            case R.id.tv_letao_my_income_time_today:
                if(ontimeSelectListener != null)   ontimeSelectListener.onSelectTimeClick("3");
                tipTag = "3";
                setSelectMenu();
                break;
            case R.id.tv_letao_my_incometime_yesterday :
                if(ontimeSelectListener != null)   ontimeSelectListener.onSelectTimeClick("4");
                tipTag = "4";
                setSelectMenu();
                break;
            case R.id.tv_letao_my_incometime_this_week:
                if(ontimeSelectListener != null)   ontimeSelectListener.onSelectTimeClick("5");
                tipTag = "5";
                setSelectMenu();
                break;
            case R.id.tv_letao_my_income_time_this_month:
                if(ontimeSelectListener != null)   ontimeSelectListener.onSelectTimeClick("6");
                tipTag = "6";
                setSelectMenu();
                break;
            case R.id.tv_letao_my_income_time_all:
                if(ontimeSelectListener != null)   ontimeSelectListener.onSelectTimeClick("7");
                tipTag = "7";
                setSelectMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Maps tags "3" to "7", in that order, onto the today, yesterday, week, month and all views;
     * it selects one and deselects the other four, and any other value, null included, changes
     * nothing.
     */
    private void setSelectMenu() {
        if("3".equals(tipTag)){
            tv_select_today.setSelected(true);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        }else if("4".equals(tipTag)){
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(true);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        }else if("5".equals(tipTag)){
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(true);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        }else if("6".equals(tipTag)){
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(true);
            tv_select_all.setSelected(false);
        }else if("7".equals(tipTag)){
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(true);
        }

    }

    /*取消选中的状态*/
    public void setTimeBtnNoSelect(boolean noSelect) {
        // Passing false does nothing, and tipTag is left as it was.
        if(noSelect){
            tv_select_today.setSelected(false);
            tv_select_yesterday.setSelected(false);
            tv_select_week.setSelected(false);
            tv_select_month.setSelected(false);
            tv_select_all.setSelected(false);
        }

    }

    public void setTimeSelectVisible(boolean visible) {
        // GONE also frees the text's space in the layout, unlike INVISIBLE.
        tv_time_show.setVisibility(visible?VISIBLE:GONE);
    }

    public void setTimeSelectShow(String stringShow) {
        tv_time_show.setText(stringShow);
    }

    /**
     * Builds a new adapter on every call, so each call fully replaces the previous rows. It uses
     * the context saved by the constructor.
     */
    public void setShakeCarSummaryData(List<LetaoMyIncomeVO.ItemBean> dataList) {
       mAdapter = new LetaoMyIncomeItemAdapter(mContext,dataList);
        listView.setAdapter(mAdapter);
    }

    /**
     * Replaces any earlier listener; null is accepted because onClick checks for it.
     */
    public void setOntimeSelectListener(OntimeSelectListener ontimeSelectListener) {
        this.ontimeSelectListener = ontimeSelectListener;
    }

    public void setOnShakeStartDetailListener(OnShakeStartDetailListener startDetailListener) {
        this.startDetailListener = startDetailListener;
    }
}
