/*
 * Lets the user pick a filter type, by day ("1") or by month ("2"), and a matching date, then
 * returns them to the caller as an activity result. The intent extras filter_type, filter_data and
 * filter_tv_data preset the form, and the same three keys are returned on submit. Changing the
 * radio choice clears the date. Tapping the date opens a day picker or a month picker depending on
 * mType, and their callbacks fill mData in dashed form and mTvData in the 年月日 form. An intent
 * extra of 0 under "fromtpe" switches the views to the blue style.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.graphics.Color;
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

public class LetaoFormCenterFilterActivity extends BaseActivity implements View.OnClickListener,
        LetaoDataStatisticsSelectDatePop.OnSelectDatePopListener,RadioGroup.OnCheckedChangeListener,LetaoSelectDatePop.OnPopListener
{

    private RadioGroup rg_filter;
    private RadioButton rb_day,rb_month;
    private TextView tv_data;
    private TextView tv_submit;
    private ImageView iv_close;

    private TextView tv_title;

    private String mType = "";
    private String mData = "";
    private String mTvData = "";

    /**
     * Defaults to 1 when the "fromtpe" extra is absent; only 0 changes the styling in init.
     */
    private int mFromType;//0：蓝色样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_form_center_filter);

        mFromType = getIntent().getIntExtra("fromtpe", 1);
        init();
    }

    private void init() {
        // 标题栏
        tv_title = (TextView) findViewById(R.id.tv_letao_form_center_filter_tilte);
        // 筛选类型
        rg_filter = (RadioGroup) findViewById(R.id.rg_letao_form_center_filter);
        rg_filter.setOnCheckedChangeListener(this);

        rb_day = (RadioButton) findViewById(R.id.rb_letao_form_center_filter_day);
        rb_month = (RadioButton) findViewById(R.id.rb_letao_form_center_filter_month);

        tv_data = (TextView) findViewById(R.id.rb_letao_form_center_filter_data);
        tv_data.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_letao_form_center_filter_submit);
        tv_submit.setOnClickListener(this);

        iv_close = (ImageView) findViewById(R.id.iv_letao_form_center_filter_close);
        iv_close.setOnClickListener(this);


        Intent intent =getIntent();
        String gatherType = intent.getStringExtra("filter_type");
        String filterData = intent.getStringExtra("filter_data");
        String filterTvData = intent.getStringExtra("filter_tv_data");
        if (!TextUtils.isEmpty(gatherType)) {
            mType = gatherType;
            // Checking a radio button fires onCheckedChanged, which sets mType and clears mData,
            // so the date is restored only after this block.
            if (mType.contains("1")) {
                rb_day.setChecked(true);
            } else if (mType.contains("2")){
                rb_month.setChecked(true);
            }
        }
        if (!TextUtils.isEmpty(filterData)) {
            // mTvData is taken from the extra only when filter_data is non-empty, so both date
            // forms stay in step.
            mTvData = filterTvData;
            mData = filterData;
            // The view shows the dashed form (mData), not the Chinese form kept in mTvData.
            tv_data.setText(filterData);

        }


        if(mFromType == 0){
            tv_title.setBackgroundResource(R.drawable.sel_top_round_blue);
            rb_day.setBackgroundResource(R.drawable.sel_radio_button_blue_around_bg);
            rb_month.setBackgroundResource(R.drawable.sel_radio_button_blue_around_bg);

            rb_day.setTextColor(getResources().getColorStateList(R.color.sel_text_color_white_blue));
            rb_month.setTextColor(getResources().getColorStateList(R.color.sel_text_color_white_blue));

            tv_submit.setBackgroundResource(R.drawable.sel_blue_btn_bg);
            tv_submit.setTextColor(Color.WHITE); // 白色

        }
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        switch (id) {
            case R.id.rb_letao_form_center_filter_data: // 日期
                // Exact match here, while init tests contains; an empty or "2" type opens the
                // month picker.
                if ("1".equals(mType)) {
                    // 按天筛选
                    LetaoDataStatisticsSelectDatePop pop = new LetaoDataStatisticsSelectDatePop(mContext, 1);
                    pop.setOnSelectDatePopListener(this);
                    // Both pickers are anchored on the close button.
                    pop.showPopupWindow(iv_close);
                } else {
                    // 按月筛选
                    LetaoSelectDatePop pop = new LetaoSelectDatePop(mContext);
                    pop.setOnPopListener(this);
                    pop.showPopupWindow(iv_close);
                }
                break;

            case R.id.tv_letao_form_center_filter_submit: // 确定

                // Both a type and a date are required; a toast and early return keep the activity
                // open otherwise.
                if (TextUtils.isEmpty(mType)) {
                    ToastUtil.showText(mContext, "请选择筛选方式");
                    return;
                }
                if (TextUtils.isEmpty(mData)) {
                    ToastUtil.showText(mContext, "请选择日期");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("filter_type", mType);
                intent.putExtra("filter_data", mData);
                intent.putExtra("filter_tv_data", mTvData);
                setResult(RESULT_OK, intent);
                finish();
                // The same slide-down exit is used by submit, close and back.
                overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
                break;

            case R.id.iv_letao_form_center_filter_close: // 关闭Activity
                finish();
                overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller receives RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching type clears the date so a day-format date never stays with the month type or
        // the reverse.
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
    public void onSelectDatePopClick(String year, String month, String day, int type) {
        // Pads single digits, e.g. month "3" and day "7" become "03" and "07", giving year-03-07
        // and year年03月07日.
        if (1 == month.length()) {
            // 月份
            month = "0" + month;
        }
        if (1 == day.length()) {
            // 日期
            day = "0" + day;
        }
        mData = year + "-" + month + "-" + day;
        mTvData =year + "年" + month + "月" + day + "日";
        tv_data.setText(mData);
    }

    @Override
    public void onPopClick(String year, String month) {
        // An empty year leaves the current selection unchanged.
        if (!TextUtils.isEmpty(year)) {
            if (1 == month.length()) {
                // 月份
                month = "0" + month;
            }
            mData = year + "-" + month;
            mTvData =year + "年" + month + "月";
            tv_data.setText(mData);
        }
    }

}
