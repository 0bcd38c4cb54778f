/*
 * Lets the user pick a filter mode (day or month) and a date, then returns them to the caller
 * through setResult. It is pre-filled from the caller's extras. Changing the mode clears the date,
 * and tapping the date opens a day picker in day mode or a year-month picker otherwise. Submitting
 * requires both a mode and a date; close and back finish without a result.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.letao_module.home.view.LetaoDataStatisticsSelectDatePop;
import cn.cylelia.manager.letao_module.home.view.LetaoSelectDatePop;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * 佣金明细筛选
 */
public class LetaoHaveStoreMiscroCommissionFilterActivity extends BaseActivity implements View.OnClickListener,
        LetaoDataStatisticsSelectDatePop.OnSelectDatePopListener, RadioGroup.OnCheckedChangeListener, LetaoSelectDatePop.OnPopListener {
    private RadioGroup rg_filter;
    private RadioButton rb_day, rb_month;
    private TextView tv_data;
    private ImageView iv_close;

    /**
     * "1" means day, "2" means month, and empty means nothing chosen. A caller's "0" is kept as
     * is, leaves no radio checked and counts as chosen on submit.
     */
    private String mType = "";
    /**
     * Dash-separated date returned as "filter_data", which the caller sends as "SeachTime".
     */
    private String mData = "";
    /**
     * Year/month/day display form returned as "filter_tv_data".
     */
    private String mTvData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_have_store_miscro_commission_filter);
        init();
    }

    private void init() {
        rg_filter = (RadioGroup) findViewById(R.id.rg_letao_form_center_filter);
        rg_filter.setOnCheckedChangeListener(this);
        rb_day = (RadioButton) findViewById(R.id.rb_letao_form_center_filter_day);
        rb_month = (RadioButton) findViewById(R.id.rb_letao_form_center_filter_month);
        tv_data = (TextView) findViewById(R.id.rb_letao_form_center_filter_data);
        tv_data.setOnClickListener(this);
        findViewById(R.id.tv_letao_form_center_filter_submit).setOnClickListener(this);
        iv_close = (ImageView) findViewById(R.id.iv_letao_form_center_filter_close);
        iv_close.setOnClickListener(this);
        Intent intent = getIntent();
        String filter_type = intent.getStringExtra("filter_type");
        String filter_data = intent.getStringExtra("filter_data");
        String filter_tv_data = intent.getStringExtra("filter_tv_data");

        // The radio is checked before the date is restored because checking it fires
        // onCheckedChanged, which clears mData.
        if (!TextUtils.isEmpty(filter_type)) {
            mType = filter_type;
            if (mType.contains("1")) {
                rb_day.setChecked(true);
            } else if (mType.contains("2")) {
                rb_month.setChecked(true);
            }
        }
        // The date text view shows the dash form, not the display form.
        if (!TextUtils.isEmpty(filter_data)) {
            mTvData = filter_tv_data;
            mData = filter_data;
            tv_data.setText(filter_data);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_letao_form_center_filter_data:
                // Only mode "1" gets the day picker; any other mode, including "0", gets the
                // year-month picker.
                if ("1".equals(mType)) {
                    LetaoDataStatisticsSelectDatePop datePop = new LetaoDataStatisticsSelectDatePop(mContext, 1);
                    datePop.setOnSelectDatePopListener(this);
                    datePop.showPopupWindow(iv_close);
                } else {
                    LetaoSelectDatePop datePop = new LetaoSelectDatePop(mContext);
                    datePop.setOnPopListener(this);
                    datePop.showPopupWindow(iv_close);
                }

                break;
            case R.id.iv_letao_form_center_filter_close:
                finish();
                overridePendingTransition(R.anim.activity_standby,
                        R.anim.activity_slide_out_bottom);
                break;
            case R.id.tv_letao_form_center_filter_submit:

                // The mode is checked first, so with neither chosen only the mode prompt appears.
                if(TextUtils.isEmpty(mType)){
                    ToastUtil.showText(mContext,"请选择筛选方式");
                    return;
                }

                if(TextUtils.isEmpty(mData)){
                    ToastUtil.showText(mContext,"请选择日期");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("filter_type", mType);
                intent.putExtra("filter_data", mData);
                intent.putExtra("filter_tv_data", mTvData);
                // Sends back all three values, which the caller copies into its filter state
                // before reloading page 1.
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_standby,
                        R.anim.activity_slide_out_bottom);
                break;

        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_standby,
                R.anim.activity_slide_out_bottom);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching mode clears the date, because a day date and a month date have different
        // formats.
        if (group.getId() == R.id.rg_letao_form_center_filter) {
            switch (checkedId) {
                case R.id.rb_letao_form_center_filter_day:
                    mType = "1";
                    mData = "";
                    tv_data.setText(mData);
                    break;
                case R.id.rb_letao_form_center_filter_month:
                    mType = "2";
                    mData = "";
                    tv_data.setText(mData);
                    break;
            }
        }
    }

    @Override
    public void onSelectDatePopClick(String year_txt,
                                     String month_txt, String day_txt, int mType) {
        if (month_txt.length() == 1) {
            month_txt = "0" + month_txt;
        }
        if (day_txt.length() == 1) {
            day_txt = "0" + day_txt;
        }
        mData = year_txt + "-" + month_txt + "-" + day_txt;
        mTvData = year_txt + "年" + month_txt + "月" + day_txt + "日";
        tv_data.setText(mData);
    }

    @Override
    public void onPopClick(String year_txt, String month_txt) {
        // An empty year is ignored, leaving the previous date in place; a month "9" becomes "09".
        if (!TextUtils.isEmpty(year_txt)) {
            if (month_txt.length() == 1) {
                month_txt = "0" + month_txt;
            }
            mData = year_txt + "-" + month_txt;
            mTvData = year_txt + "年" + month_txt + "月";
            tv_data.setText(mData);
        }
    }

}
