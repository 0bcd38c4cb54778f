/*
 * Collects the bill filter choices (payment type, transaction status, start and end date, and
 * payee) and returns them to the caller as result extras. init restores the previous choices from
 * the launching intent. The date and payee pop-ups write back through their listener callbacks.
 * The submit button rebuilds the type and status strings from the check boxes, then sets RESULT_OK
 * and finishes. Closing or pressing back finishes without setting a result, using the same
 * slide-out animation as submit.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.letao_module.home.bean.LetaoSelectPayeeVO;
import cn.cylelia.manager.letao_module.home.view.LetaoDataStatisticsSelectDatePop;
import cn.cylelia.manager.letao_module.home.view.LetaoSelectPayeePop;

public class LetaoBillFilterActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, LetaoDataStatisticsSelectDatePop.OnSelectDatePopListener, LetaoSelectPayeePop.OnSelectPayeePopListener {
    private CheckBox cb_wx, cb_zfb, cb_skcg, cb_sksb, cb_ytk;
    private TextView tv_time_start, tv_time_end, tv_select_payee;
    private ImageView iv_close;
    /**
     * After submit this holds the type codes 1 and 2 for the checked boxes, each followed by a
     * comma, for example "1,2,".
     */
    private String mTransType = "";     //交易类型筛选参数
    /**
     * After submit this holds the status codes 1, 2 and 3 for the checked boxes in the same
     * comma-terminated form.
     */
    private String mTransStatus = "";   //交易状态筛选参数
    /**
     * Both dates are year-month-day strings built in onSelectDatePopClick, and stay empty until
     * one is chosen or restored.
     */
    private String mStrarTime = "";     //开始时间
    private String mEndTime = "";       //结束时间
    /**
     * These defaults are overwritten in init by the "user_id" and "user_name" extras, even when
     * those extras are missing.
     */
    private String mPayeeUserId = "0";        //收款人ID
    private String mPayeeUserName = "全部";         //收款人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_bill_filter);

        init();
    }

    private void init() {
        cb_wx = (CheckBox)findViewById(R.id.cb_letao_bill_filter_transact_type_wx);
        cb_zfb = (CheckBox)findViewById(R.id.cb_letao_bill_filter_transact_type_zfb);
        cb_skcg = (CheckBox)findViewById(R.id.cb_letao_bill_filter_transact_status_skcg);
        cb_sksb = (CheckBox)findViewById(R.id.cb_letao_bill_filter_transact_status_sksb);
        cb_ytk = (CheckBox)findViewById(R.id.cb_letao_bill_filter_transact_status_ytk);
        cb_wx.setOnCheckedChangeListener(this);
        cb_zfb.setOnCheckedChangeListener(this);
        cb_skcg.setOnCheckedChangeListener(this);
        cb_sksb.setOnCheckedChangeListener(this);
        cb_ytk.setOnCheckedChangeListener(this);
        tv_time_start = (TextView)findViewById(R.id.tv_letao_bill_filter_transact_time_start);
        tv_time_end = (TextView)findViewById(R.id.tv_letao_bill_filter_transact_time_end);
        tv_time_start.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        findViewById(R.id.tv_letao_bill_filter_transact_submit).setOnClickListener(this);
        tv_select_payee = (TextView)findViewById(R.id.tv_letao_bill_filter_getmoney_person);
        findViewById(R.id.rl_letao_bill_filter_getmoney_person).setOnClickListener(this);
        iv_close = (ImageView)findViewById(R.id.iv_letao_bill_filter_close);
        iv_close.setOnClickListener(this);

        Intent intent = getIntent();
        String transType = intent.getStringExtra("trans_type");
        String transStatus = intent.getStringExtra("trans_status");
        String startTime = intent.getStringExtra("start_time");
        String endTime = intent.getStringExtra("end_time");
        // Unless a payee is picked, these two values are returned unchanged on submit.
        mPayeeUserName = intent.getStringExtra("user_name");
        mPayeeUserId = intent.getStringExtra("user_id");

        // Boxes are restored by contains(), so a digit anywhere in the string checks its box, and
        // "1,2," checks both type boxes. An empty or missing extra leaves every box unchecked and
        // the field at "".
        if(!TextUtils.isEmpty(transType)) {
            mTransType = transType;
            if(mTransType.contains("1")) {
                cb_wx.setChecked(true);
            }
            if(mTransType.contains("2")) {
                cb_zfb.setChecked(true);
            }
        }
        if(!TextUtils.isEmpty(transStatus)) {
            mTransStatus = transStatus;
            if(mTransStatus.contains("1")) {
                cb_skcg.setChecked(true);
            }
            if(mTransStatus.contains("2")) {
                cb_sksb.setChecked(true);
            }
            if(mTransStatus.contains("3")) {
                cb_ytk.setChecked(true);
            }
        }
        // A missing date leaves its field at "" and its text view as the layout set it.
        if(!TextUtils.isEmpty(startTime)) {
            mStrarTime = startTime;
            tv_time_start.setText(mStrarTime);
        }
        if(!TextUtils.isEmpty(endTime)) {
            mEndTime = endTime;
            tv_time_end.setText(mEndTime);
        }
        tv_select_payee.setText(mPayeeUserName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_letao_bill_filter_close:
                finish();
                overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
                break;
            case R.id.rl_letao_bill_filter_getmoney_person:
                LetaoSelectPayeePop  selectPayeePop = new LetaoSelectPayeePop(mContext);
                selectPayeePop.setOnSelectPayeePopListener(this);
                // A new pop-up is created on each click and anchored to the close icon.
                selectPayeePop.showPopupWindow(iv_close);
                break;
            case R.id.tv_letao_bill_filter_transact_time_start:
                // The second argument marks the pop-up as start (1) or end (2) and comes back as
                // from in onSelectDatePopClick.
                LetaoDataStatisticsSelectDatePop selectStartDatePop = new LetaoDataStatisticsSelectDatePop(mContext, 1);
                selectStartDatePop.setOnSelectDatePopListener(this);
                selectStartDatePop.showPopupWindow(iv_close);
                break;
            case R.id.tv_letao_bill_filter_transact_time_end:
                LetaoDataStatisticsSelectDatePop selectEndDatePop = new LetaoDataStatisticsSelectDatePop(mContext, 2);
                selectEndDatePop.setOnSelectDatePopListener(this);
                selectEndDatePop.showPopupWindow(iv_close);
                break;
            case R.id.tv_letao_bill_filter_transact_submit:
                // Both strings are rebuilt from scratch, so restored values are discarded and
                // unchecked boxes drop out. With the first type box and the third status box
                // checked, type becomes "1," and status "3,"; with none checked, both are "".
                mTransType = "";
                mTransStatus = "";
                if(cb_wx.isChecked()) {
                    mTransType = mTransType + "1,";
                }
                if(cb_zfb.isChecked()) {
                    mTransType = mTransType + "2,";
                }
                if(cb_skcg.isChecked()) {
                    mTransStatus = mTransStatus + "1,";
                }
                if(cb_sksb.isChecked()) {
                    mTransStatus = mTransStatus + "2,";
                }
                if(cb_ytk.isChecked()) {
                    mTransStatus = mTransStatus + "3,";
                }
                Intent intent = new Intent();
                // The result uses the same six keys that init reads, so the result can be passed
                // back in on the next launch.
                intent.putExtra("trans_type", mTransType);
                intent.putExtra("trans_status", mTransStatus);
                intent.putExtra("start_time", mStrarTime);
                intent.putExtra("end_time", mEndTime);
                intent.putExtra("user_id", mPayeeUserId);
                intent.putExtra("user_name", mPayeeUserName);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a box has no immediate effect; the boxes are only read on submit.
        switch (buttonView.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onSelectDatePopClick(String year, String month, String day, int from) {
        // Any value other than 1 is treated as the end date. The parts are joined with hyphens
        // exactly as the pop-up supplies them, with no padding.
        if(1 == from) {
            mStrarTime = year + "-" + month + "-" + day;
            tv_time_start.setText(mStrarTime);
        } else {
            mEndTime = year + "-" + month + "-" + day;
            tv_time_end.setText(mEndTime);
        }
    }

    @Override
    public void onSelectPayeePopClick(LetaoSelectPayeeVO vo) {
        mPayeeUserId = vo.userid;
        // The nickname, mobile and status text are joined with no separator, and this joined
        // string is what submit returns as user_name.
        mPayeeUserName = vo.nickname + vo.mobile + vo.statustext;
        tv_select_payee.setText(mPayeeUserName);
    }

}
