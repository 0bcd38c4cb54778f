/*
 * Lets the user choose a day or month mode, a date for that mode, and any number of category tags,
 * then returns them to the list screen as a RESULT_OK intent. The incoming intent restores the
 * mode and date, and supplies the names that become checkbox tags in the flow layout. Picking a
 * mode clears the date, because a day picker and a month picker produce different formats. Submit
 * requires a mode and a date, and sends the checked tags as a comma-joined string.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.CustomFlowLayout;
import cn.cylelia.manager.letao_module.home.view.LetaoDataStatisticsSelectDatePop;
import cn.cylelia.manager.letao_module.home.view.LetaoSelectDatePop;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class LetaoOtherBenefitFilterActivity extends BaseActivity implements View.OnClickListener, LetaoDataStatisticsSelectDatePop.OnSelectDatePopListener, RadioGroup.OnCheckedChangeListener, LetaoSelectDatePop.OnPopListener{
    /**
     * 0 switches the header, radio buttons and submit button to the blue drawables.
     */
    private int mExtra;
    private TextView tv_head, tv_data, tv_comfirm;
    private RadioGroup rg_filter;
    private RadioButton rb_day, rb_month;
    private ImageView iv_close;
    /**
     * "day" or "month" once a radio button is checked; it decides which date picker opens and must
     * be set before submit.
     */
    private String mType = "";//筛选方式
    private String mData = "";//筛选数据
    /**
     * Display text for the chosen date; the list screen reloads only when this comes back
     * non-empty.
     */
    private String mTvData = "";//筛选数据
    private String mClassName = "";//筛选标签
    private CustomFlowLayout flowLayout;// 流式布局
    /**
     * Null when no tags were supplied; otherwise rebuilt as "A,B," on every tag change.
     */
    private StringBuilder stringBuilder;// 已选tags

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_other_benefit_filter);
        mExtra = getIntent().getIntExtra("store_or_micro", -1);
        init();
    }

    private void init() {
        tv_head = (TextView) findViewById(R.id.tv_filter_head);
        flowLayout = (CustomFlowLayout) findViewById(R.id.flow_layout);

        rg_filter = (RadioGroup) findViewById(R.id.rg_letao_form_center_filter);
        rg_filter.setOnCheckedChangeListener(this);
        rb_day = (RadioButton) findViewById(R.id.rb_letao_form_center_filter_day);
        rb_month = (RadioButton) findViewById(R.id.rb_letao_form_center_filter_month);
        tv_data = (TextView) findViewById(R.id.rb_letao_form_center_filter_data);
        tv_data.setOnClickListener(this);
        tv_comfirm = (TextView) findViewById(R.id.tv_letao_form_center_filter_submit);
        tv_comfirm.setOnClickListener(this);
        iv_close = (ImageView) findViewById(R.id.iv_letao_form_center_filter_close);
        iv_close.setOnClickListener(this);

        //接收传参
        Intent intent = getIntent();
        String getType = intent.getStringExtra("filter_type");//筛选方式
        String getData = intent.getStringExtra("filter_data");//筛选数据
        String getTvData = intent.getStringExtra("filter_tv_data");//筛选数据
        String getClassName = intent.getStringExtra("filter_class_name");//筛选标签
        // Restoring the type checks a radio button. That fires onCheckedChanged, which clears
        // mData, so the incoming date must be restored after this block.
        if (!TextUtils.isEmpty(getType)) {
            mType = getType;
            if(mType.contains("day")){
                rb_day.setChecked(true);
            }else if(mType.contains("month")){
                rb_month.setChecked(true);
            }
        }
        if (!TextUtils.isEmpty(getData)) {
            mTvData = getTvData;
            mData = getData;
            // Shows the machine format, such as year-month or year-month-day, not the display
            // text.
            tv_data.setText(getData);
        }
        if (!TextUtils.isEmpty(getClassName)) {
            // The incoming names are the list screen's full category list, so each tag starts
            // unchecked.
            List<String> listNames = JSON.parseArray(getClassName, String.class);
            if (listNames != null && listNames.size() > 0) {
                addView(listNames);
            }
        }

        if (mExtra == 0) {
            tv_head.setBackgroundResource(R.drawable.sel_top_round_blue);
            rb_day.setBackgroundResource(R.drawable.sel_radio_button_blue_around_bg);
            rb_month.setBackgroundResource(R.drawable.sel_radio_button_blue_around_bg);
            rb_day.setTextColor(getResources().getColor(R.color.sel_text_color_white_blue));
            rb_month.setTextColor(getResources().getColor(R.color.sel_text_color_white_blue));
            tv_comfirm.setBackgroundResource(R.drawable.sel_blue_btn_bg);
            tv_comfirm.setTextColor(Color.WHITE);
        }
    }

    /**
     * 加载 tag标签 数据 用循环生成
     *
     * @param listNames
     */
    private void addView(List<String> listNames) {
        stringBuilder = new StringBuilder();
        final List<String> strList = new ArrayList<>();
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.leftMargin = 0;
        // Right and bottom margins only, so tags are spaced apart as the flow layout wraps them.
        margin.rightMargin = (int)getResources().getDimension(R.dimen.x30);
        margin.topMargin = 0;
        margin.bottomMargin = (int)getResources().getDimension(R.dimen.x30);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        for (final String sting : listNames) {
            View viewItem = mInflater.inflate(R.layout.layout_checkbox, null);
            final CheckBox textview = (CheckBox) viewItem.findViewById(R.id.ckeck_box);
            textview.setText(sting);
            textview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking adds the name and rewrites the builder from strList; checking A and
                    // then B gives "A,B,".
                    if (isChecked) {
                        strList.add(sting);
                        stringBuilder.delete(0, stringBuilder.length());
                        for (String str : strList) {
                            stringBuilder.append(str + ",");
                        }

                    } else {
                        // Unchecking removes the name and rewrites the builder; once the last tag
                        // is unchecked the builder stays empty.
                        stringBuilder.delete(0, stringBuilder.length());
                        strList.remove(sting);
                        if (strList.size() > 0) {
                            for (String str : strList) {
                                stringBuilder.append(str + ",");
                            }
                        }
                    }

                    Log.e("app", "listSize ===  " + strList.size());

                }
            });
            flowLayout.addView(viewItem, margin);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_letao_form_center_filter_close:
                finish();
                overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
                break;
            case R.id.tv_letao_form_center_filter_submit:
                // Strips the trailing comma: "A,B," becomes "A,B"; no tags, or no tag views at
                // all, gives "".
                if (stringBuilder != null && stringBuilder.length() > 0) {
                    mClassName = stringBuilder.substring(0, stringBuilder.length() - 1);
                } else {
                    mClassName = "";
                }
                // The mode is checked before the date; categories are optional.
                if (TextUtils.isEmpty(mType)) {
                    ToastUtil.showText(mContext, "请选择筛选方式");
                    return;
                }
                if (TextUtils.isEmpty(mData)) {
                    ToastUtil.showText(mContext, "请选择日期");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("filter_type", mType);//筛选方式
                data.putExtra("filter_data", mData);//筛选数据
                data.putExtra("filter_tv_data", mTvData);//筛选数据
                data.putExtra("filter_class_name", mClassName);//筛选标签

                setResult(RESULT_OK, data);
                Log.e("app", "className ===  "+ mClassName);
                finish();
                overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
                break;
            case R.id.rb_letao_form_center_filter_data:
                // "day" opens the day picker with argument 1; any other mType, including empty,
                // opens the month picker.
                if ("day".equals(mType)) {
                    LetaoDataStatisticsSelectDatePop pop = new LetaoDataStatisticsSelectDatePop(mContext, 1);
                    pop.setOnSelectDatePopListener(this);
                    pop.showPopupWindow(iv_close);
                } else {
                    LetaoSelectDatePop popdate = new LetaoSelectDatePop(mContext);
                    popdate.setOnPopListener(this);
                    popdate.showPopupWindow(iv_close);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rg_letao_form_center_filter) {
            switch (checkedId) {
                case R.id.rb_letao_form_center_filter_day:
                    mType = "day";
                    mData = "";
                    tv_data.setText("请点击选择时间");
                    break;
                case R.id.rb_letao_form_center_filter_month:
                    mType = "month";
                    mData = "";
                    tv_data.setText("请点击选择时间");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSelectDatePopClick(String year, String month, String day, int which) {

        // Pads single digits: month "3" and day "7" become "03" and "07", giving year-03-07 and
        // the matching 年月日 text.
        if (1 == month.length()) {
            month = "0" + month;
        }
        if (1 == day.length()) {
            day = "0" + day;
        }
        mData = year + "-" + month + "-" + day;
        mTvData = year + "年" + month + "月" + day + "日";
        tv_data.setText(mData);
    }

    @Override
    public void onPopClick(String year, String month) {
        // An empty year is ignored and the previous date is kept; a one-digit month is padded the
        // same way as in the day picker.
        if (!TextUtils.isEmpty(year)) {
            if (1 == month.length()) {
                month = "0" + month;
            }
            mData = year + "-" + month;
            mTvData = year + "年" + month + "月";
            tv_data.setText(mData);
        }
    }
}
