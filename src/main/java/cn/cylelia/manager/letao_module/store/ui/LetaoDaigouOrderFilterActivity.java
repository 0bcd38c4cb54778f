/*
 * Collects order filter settings and returns them to the calling screen: a filter type ("2" for
 * settlement time, "1" for creation time), a granularity ("1" for day, "2" for month) and a date.
 * init prefills the screen from the caller's Intent extras. The radio group and two date pickers
 * update the state fields. Submit returns the fields through setResult under the same four extra
 * keys. Close, submit and back all finish with the same slide-out animation.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.letao_module.home.view.LetaoDataStatisticsSelectDatePop;
import cn.cylelia.manager.letao_module.home.view.LetaoSelectDatePop;
import cn.cylelia.manager.utils.ToastUtil;

public class LetaoDaigouOrderFilterActivity extends BaseActivity implements View.OnClickListener,LetaoDataStatisticsSelectDatePop.OnSelectDatePopListener, RadioGroup.OnCheckedChangeListener,LetaoSelectDatePop.OnPopListener{

    private ImageView iv_close;
    private RadioGroup rg_filter;
    private RadioButton rb_day;
    private RadioButton rb_month;
    private TextView tv_data;
    /**
     * "1" means day and "2" means month; it stays empty until one is picked.
     */
    private String mTimeType = "";
    /**
     * Chosen date as yyyy-MM-dd for day or yyyy-MM for month; mTvData holds the same date in 年/月/日
     * form.
     */
    private String mData = "";
    private String mTvData = "";
    private TextView tv_filter_type;
    private RelativeLayout rela_filter_type_content;
    /**
     * Tracks whether the filter type dropdown is showing, so one tap on the label toggles it.
     */
    private boolean mFilterTypeVis = false;
    /**
     * Defaults to settlement time ("2") when the caller passes none.
     */
    private String mFilterType = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_daigou_order_filter);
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
        tv_filter_type = (TextView) findViewById(R.id.tv_letao_daigou_order_filter_type);
        rela_filter_type_content = (RelativeLayout) findViewById(R.id.rlea_letao_daigou_order_filter_type_menu_content);
        tv_filter_type.setOnClickListener(this);
        findViewById(R.id.tv_letao_daigou_order_filter_type_menu_one).setOnClickListener(this);
        findViewById(R.id.tv_letao_daigou_order_filter_type_menu_two).setOnClickListener(this);

        Intent intent = getIntent();
        String type = intent.getStringExtra("filter_type");
        String timeType = intent.getStringExtra("filter_time_type");
        String data = intent.getStringExtra("filter_data");
        String tvData = intent.getStringExtra("filter_tv_data");
        // Granularity is restored before the date because setChecked fires onCheckedChanged, which
        // empties mData; the date restored afterwards survives.
        if (!TextUtils.isEmpty(timeType)){
            mTimeType = timeType;
            // Uses contains, so a value holding "1" picks day even if it also holds "2".
            if (mTimeType.contains("1")){
                rb_day.setChecked(true);
            }else if (mTimeType.contains("2")){
                rb_month.setChecked(true);
            }
        }
        // A missing value or "0" keeps the default; any value other than "1" is kept as given but
        // shown with the settlement time label.
        if (!TextUtils.isEmpty(type) && !"0".equals(type)){
            mFilterType = type;
            if ("1".equals(mFilterType)){
                tv_filter_type.setText("按创建时间筛选");
            }else {
                tv_filter_type.setText("按结算时间筛选");
            }
        }
        if (!TextUtils.isEmpty(data)){
            // tvData can be null if only filter_data was passed; the view shows the dash form from
            // data.
            mTvData = tvData;
            mData = data;
            tv_data.setText(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_letao_form_center_filter_close:
                finish();
                overridePendingTransition(R.anim.activity_standby,R.anim.activity_slide_out_bottom);
                break;
            case R.id.tv_letao_daigou_order_filter_type:
                if (!mFilterTypeVis){
                    rela_filter_type_content.setVisibility(View.VISIBLE);
                    mFilterTypeVis = true;
                }else {
                    rela_filter_type_content.setVisibility(View.GONE);
                    mFilterTypeVis = false;
                }
                break;
            case R.id.tv_letao_daigou_order_filter_type_menu_one:
                mFilterType = "2";
                tv_filter_type.setText("按结算时间筛选");
                rela_filter_type_content.setVisibility(View.GONE);
                mFilterTypeVis = false;
                break;
            case R.id.tv_letao_daigou_order_filter_type_menu_two:
                mFilterType = "1";
                tv_filter_type.setText("按创建时间筛选");
                rela_filter_type_content.setVisibility(View.GONE);
                mFilterTypeVis = false;
                break;
            case R.id.rb_letao_form_center_filter_data:
                //  日期
                if ("1".equals(mTimeType)){
                    LetaoDataStatisticsSelectDatePop pop = new LetaoDataStatisticsSelectDatePop(mContext,1);
                    pop.setOnSelectDatePopListener(this);
                    pop.showPopupWindow(iv_close);
                }else {
                    LetaoSelectDatePop pop = new LetaoSelectDatePop(mContext);
                    pop.setOnPopListener(this);
                    pop.showPopupWindow(iv_close);
                }
                break;
            case R.id.tv_letao_form_center_filter_submit:
                //   提交
                if (TextUtils.isEmpty(mTimeType)){
                    ToastUtil.showText(mContext,"请选择筛选方式");
                    return;
                }
                if (TextUtils.isEmpty(mData)){
                    ToastUtil.showText(mContext,"请选择日期");
                    return;
                }
                // The keys match those read in init, so the caller can pass this result back in to
                // prefill the screen next time.
                Intent intent = new Intent();
                intent.putExtra("filter_type",mFilterType);
                intent.putExtra("filter_time_type",mTimeType);
                intent.putExtra("filter_data",mData);
                intent.putExtra("filter_tv_data",mTvData);
                setResult(RESULT_OK,intent);
                finish();
                overridePendingTransition(R.anim.activity_standby,R.anim.activity_slide_out_bottom);
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // No result is set here, so the caller receives RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.activity_standby,R.anim.activity_slide_out_bottom);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rg_letao_form_center_filter){
            // Switching granularity empties the date, because day and month dates use different
            // formats.
            switch (checkedId){
                case R.id.rb_letao_form_center_filter_day:
                    mTimeType = "1";
                    mData = "";
                    tv_data.setText(mData);
                    break;
                case R.id.rb_letao_form_center_filter_month:
                    mTimeType = "2";
                    mData = "";
                    tv_data.setText(mData);
                    break;
            }
        }
    }

    @Override
    public void onSelectDatePopClick(String y, String m, String d, int type) {
        // Month and day are zero-padded, so m "3" and d "7" give y-03-07 and y年03月07日.
        if (1 == m.length()){
            m = "0"+m;
        }
        if (1 == d.length()){
            d = "0"+d;
        }
        mData = y + "-" + m + "-" + d;
        mTvData = y+"年"+m+"月"+d+"日";
        tv_data.setText(mData);
    }

    @Override
    public void onPopClick(String y, String m) {
        // An empty year is ignored and the previous date is kept; the month is padded the same way
        // as for days.
        if (!TextUtils.isEmpty(y)){
            if (1 == m.length()){
                m = "0"+m;
            }
            mData = y + "-" + m;
            mTvData = y+"年"+m+"月";
            tv_data.setText(mData);
        }
    }

}
