/*
 * Collects two choices before card details are entered: the invoice type, and whether the
 * settlement card is corporate or private. Each choice comes from its own SelectBillTypePop,
 * filled with CompanyVO pairs whose express_id becomes the stored code and whose express_name
 * becomes the label. On commit, both codes must be set. Card type "1" then opens
 * EditBankCardInfoActivity, and any other type opens EditPrivateBankCardInfoActivity. Both receive
 * bill_type, card_type and getCashType, and this page finishes.
 */
package cn.cylelia.manager.getcash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.getcash.view.SelectBillTypePop;
import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;
import cn.cylelia.manager.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家结算  选择账单类型页面
 */
public class ChooseBillTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the intent with a default of 1 and passed on to the next form.
     */
    private int getCashType;
    private TextView tv_bill_type, tv_card_type;
    private SelectBillTypePop mBillTypePop, mCardTypePop;
    /**
     * Holds the express_id of the picked option; it stays empty until a pick, which commit checks.
     */
    private String mBillType = "";//最终的账单类型
    private String mCardType = "";//最终的卡类型
    private TextView tv_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bill_type);
        getCashType = getIntent().getIntExtra("getCashType", 1);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("请选择发票类型");
        tv_bill_type = (TextView) findViewById(R.id.tv_choose_bill_type);
        tv_bill_type.setOnClickListener(this);
        tv_card_type = (TextView) findViewById(R.id.tv_choose_card_type);
        tv_card_type.setOnClickListener(this);
        tv_commit = (TextView) findViewById(R.id.tv_choose_bill_type_commit);
        tv_commit.setOnClickListener(this);
        // A getCashType of 2 changes only the commit button's background; the flow stays the same.
        if (2 == getCashType) {
            tv_commit.setBackgroundResource(R.drawable.bg_letao_btn_common);
        }
        initPopBillTypeData();
        initPopCardTypeData();
    }

    /**
     * Codes 1 and 0 match the IsProvideBill values documented in LetaoEditPrivateBankCardInfoVO.
     */
    private void initPopBillTypeData() {
        List<CompanyVO> allList = new ArrayList<>();
        CompanyVO vo = new CompanyVO();
        vo.express_id = "1";
        vo.express_name = "开增值税专用发票抵税";
        CompanyVO vo1 = new CompanyVO();
        vo1.express_id = "0";
        vo1.express_name = "不提供发票公司代扣代缴税费";
        allList.add(vo);
        allList.add(vo1);
        mBillTypePop = new SelectBillTypePop(mContext, allList);
    }

    /**
     * Codes 1 and 2 match bank_card_type as documented in the edit VOs: 1 corporate, 2 private.
     */
    private void initPopCardTypeData() {
        List<CompanyVO> allList = new ArrayList<>();
        CompanyVO vo = new CompanyVO();
        vo.express_id = "1";
        vo.express_name = "对公结算卡";
        CompanyVO vo1 = new CompanyVO();
        vo1.express_id = "2";
        vo1.express_name = "对私结算卡";
        allList.add(vo);
        allList.add(vo1);
        mCardTypePop = new SelectBillTypePop(mContext, allList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_choose_bill_type:
                // The listener is set again on every tap before the popup opens, and it writes the
                // pick into mBillType and the label.
                mBillTypePop.setOnPopListener(new SelectBillTypePop.OnPopListener() {
                    @Override
                    public void onPackageClick(CompanyVO vo) {
                        mBillType = vo.express_id;
                        tv_bill_type.setText(vo.express_name);
                    }
                });
                mBillTypePop.showPopupWindow(tv_bill_type);
                break;
            case R.id.tv_choose_card_type:
                // Same pattern as above, storing the card code that decides which form opens.
                mCardTypePop.setOnPopListener(new SelectBillTypePop.OnPopListener() {
                    @Override
                    public void onPackageClick(CompanyVO vo) {
                        mCardType = vo.express_id;
                        tv_card_type.setText(vo.express_name);
                    }
                });
                mCardTypePop.showPopupWindow(tv_card_type);
                break;
            case R.id.tv_choose_bill_type_commit:
                // The invoice type is checked first, so when neither is chosen only its toast
                // appears.
                if (TextUtils.isEmpty(mBillType)) {
                    ToastUtil.showText(mContext, "请选择您提供的发票类型");
                    return;
                }
                if (TextUtils.isEmpty(mCardType)) {
                    ToastUtil.showText(mContext, "请选择结算卡类型");
                    return;
                }
                // mCardType can only be "1" or "2" here. Only "1" opens the corporate form, with
                // from_type 0; "2" opens the private form, which gets no from_type.
                if ("1".equals(mCardType)) {//对公
                    Intent intent = new Intent(mContext, EditBankCardInfoActivity.class);
                    intent.putExtra("from_type", 0);
                    intent.putExtra("bill_type", mBillType);
                    intent.putExtra("card_type", mCardType);
                    intent.putExtra("getCashType", getCashType);
                    startActivity(intent);
                    // Finishing removes this page, so backing out of the form skips the choice
                    // screen.
                    finish();
                } else {//对私
                    Intent intent = new Intent(mContext, EditPrivateBankCardInfoActivity.class);
                    intent.putExtra("bill_type", mBillType);
                    intent.putExtra("card_type", mCardType);
                    intent.putExtra("getCashType", getCashType);
                    startActivity(intent);
                    finish();
                }
                break;
        }

    }
}
