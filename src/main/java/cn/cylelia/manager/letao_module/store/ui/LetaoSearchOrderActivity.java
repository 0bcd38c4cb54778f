/*
 * Collects an order number, a creation date and time picked from two popups, and a verification
 * code checked against a CodeView, then returns them to the calling activity as a result. The
 * popups call back into onSelectDatePopClick and onSelectTimePopClick, which store zero-padded
 * strings in mSelectData and mSelectTime. On the commit view, onClick reads those fields and
 * finishes only when every value is present and the code matches. Closing and committing both end
 * with the same slide-out animation.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.CodeView;
import cn.cylelia.manager.common.view.LetaoSelectTimePop;
import cn.cylelia.manager.letao_module.home.view.LetaoDataStatisticsSelectDatePop;
import cn.cylelia.manager.utils.ToastUtil;

public class LetaoSearchOrderActivity extends BaseActivity implements View.OnClickListener,
        LetaoDataStatisticsSelectDatePop.OnSelectDatePopListener,LetaoSelectTimePop.OnSelectDatePopListener {

    private EditText et_order_num;
    private CodeView codeNumber;
    private EditText et_code_number;
    private ImageView iv_close;
    private EditText et_choose_data;
    private EditText et_choose_time;
    /**
     * Stays null until the date popup reports a choice, and commit rejects the form while it is
     * empty, so text typed straight into et_choose_data does not pass that check.
     */
    private String mSelectData;
    /**
     * Follows the same rule as mSelectData and is filled only by the time popup callback.
     */
    private String mSelectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_search_order);
        init();
    }

    private void init() {
        et_order_num = (EditText) findViewById(R.id.et_letao_search_order_number);
        codeNumber = (CodeView) findViewById(R.id.view_code_letao_search_order_number);
        et_code_number = (EditText) findViewById(R.id.et_code_letao_search_order_number);
        et_choose_data = (EditText) findViewById(R.id.et_letao_search_order_choose_data);
        et_choose_time = (EditText) findViewById(R.id.et_letao_search_order_choose_time);
        View iv_choose_data = findViewById(R.id.iv_letao_search_order_choose_data);
        View iv_choose_time = findViewById(R.id.iv_letao_search_order_choose_time);
        iv_choose_data.setOnClickListener(this);
        iv_choose_time.setOnClickListener(this);
        iv_close = (ImageView) findViewById(R.id.iv_letao_search_order_close);
        View commit = findViewById(R.id.tv_letao_search_order_commit);
        commit.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Finishing without setResult leaves the caller with the default cancelled result.
            case R.id.iv_letao_search_order_close:
                finish();
                overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
                break;
            case R.id.iv_letao_search_order_choose_data:
                hideSoftInputFromWindow();
                // Each popup is anchored to iv_close, and its result arrives later through this
                // activity's listener callbacks rather than as a return value.
                LetaoDataStatisticsSelectDatePop popup = new LetaoDataStatisticsSelectDatePop(mContext,1);
                popup.setOnSelectDatePopListener(this);
                popup.showPopupWindow(iv_close);
                break;
            case R.id.iv_letao_search_order_choose_time:
                hideSoftInputFromWindow();
                LetaoSelectTimePop timesPop = new LetaoSelectTimePop(mContext);
                timesPop.setOnSelectDatePopListener(this);
                timesPop.showPopupWindow(iv_close);
                break;
            case R.id.tv_letao_search_order_commit:
                hideSoftInputFromWindow();
                String orderNum = et_order_num.getText().toString().trim();
                String code = et_code_number.getText().toString().trim();
                // The checks run in a fixed order and only the first failure is shown: order
                // number, date, time, code presence, then code match.
                if(TextUtils.isEmpty(orderNum)){
                    ToastUtil.showText(mContext,"请输入订单编号");
                }else if(TextUtils.isEmpty(mSelectData)){
                    ToastUtil.showText(mContext,"请选择创建日期");
                }else if(TextUtils.isEmpty(mSelectTime)){
                    ToastUtil.showText(mContext,"请选择创建时间");
                }else if(TextUtils.isEmpty(code)){
                    ToastUtil.showText(mContext,"请输入验证码");
                }else if(!codeNumber.getCode().equals(code)){
                    ToastUtil.showText(mContext,"验证码有误");
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("order_num",orderNum);
                    // The time extra joins date and time with a literal plus, so a date ending
                    // "-03-07" and the time "09:05:30" give "...-03-07+09:05:30".
                    intent.putExtra("order_time",mSelectData+"+"+mSelectTime);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                    overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
                }
                break;
        }
    }

    @Override
    public void onSelectDatePopClick(String yearStr, String mMonth, String mDay, int type) {
        // Pads a single-digit month or day with a leading zero, so month "3" and day "7" follow
        // the year as "-03-07". The type argument is ignored.
        if(1 == mMonth.length()){
            mMonth = "0" + mMonth;
        }
        if(1 == mDay.length()){
            mDay = "0" + mDay;
        }
        mSelectData = yearStr +"-"+ mMonth +"-"+mDay;
        et_choose_data.setText(mSelectData);
    }

    @Override
    public void onSelectTimePopClick(String h, String m, String s) {
        // Pads each part to two digits, so h "9", m "5" and s "30" give "09:05:30". Parts with two
        // or more digits pass through unchanged.
        if(1 == h.length()){
            h = "0" + h;
        }
        if(1 == m.length()){
            m = "0" + m;
        }
        if(1 == s.length()){
            s = "0" + s;
        }
        mSelectTime = h +":"+ m +":"+s;
        et_choose_time.setText(mSelectTime);
    }
}
