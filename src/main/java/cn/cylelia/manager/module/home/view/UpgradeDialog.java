/*
 * A centred modal dialog for a member upgrade in which the user chooses one of two payment rows,
 * enters a transaction password and submits. The constructor stores the amounts and flags first,
 * because loadLayout reads them to fill the labels and decide which rows are visible. Tapping a
 * row sets mUpgradeType and mMoneyOption and checks the matching checkbox while clearing the
 * other. The left button checks that a row was chosen and that the password is non-blank, then
 * passes type, option and password to OnClickButtonListener without closing the dialog. The right
 * button closes the dialog only when a listener is set.
 */
package cn.cylelia.manager.module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * 升级会员弹出框
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_btnLeft, tv_btnRight;

    /**
     * cb_member_money and cb_vip_number work as a pair: onClick always checks one and unchecks the
     * other, so at most one appears selected.
     */
    private CheckBox cb_member_money, cb_vip_number, cb_vip_money, cb_member_number;

    //升级类型选择
    private LinearLayout liear_dialog_upgrade_type_member_money;
    private LinearLayout liear_dialog_upgrade_type_vip_member_number;
    private LinearLayout liear_dialog_upgrade_type_vip_member_money;

    private TextView tv_member_money, tv_vip_number, tv_vip_money, tv_member_number;
    private EditText et_member_password;

    /**
     * 升级类型:1加盟商升级，2会员升级；
     */
    private String mUpgradeType = "";
    /**
     * 缴费方式:升级类型=1时0=免费升级，//1=缴费升级，2=免单升级，3=使用赠送次升级
     * 升级类型=2时1=余额支付，2=免单次数支付
     */
    private String mMoneyOption = "";
    /**
     * 升级全国微加盟（元）：
     */
    private String mVipMoney = "";
    /**
     * 升级会员费（元）：
     */
    private String mMemberMoney = "";
    /**
     * 全国微加盟免单次数（次）
     */
    private String mVipNumber = "";
    /**
     * 会员免单次数（次）
     */
    private String mMemberNumber = "";
    /**
     * vip等级
     */
    private int mVipLevel;
    /**
     * 免单次数
     */
    private int mFreeCount;
    /**
     * 余额支付是否展示：
     * 1：展示
     * 其他：不展示
     */
    private int mBtnPayUpgradeIsShow;

    /**
     * May be null. In that case the left button validates and then does nothing, and the right
     * button does nothing.
     */
    private OnClickButtonListener mOnClickButtonListener;

    /**
     * The field assignments have to come before loadLayout, because it reads mMemberMoney,
     * mFreeCount and mBtnPayUpgradeIsShow while building the view.
     */
    public UpgradeDialog(Context context, String vipMoney, String memberMoney,
                         String vipNumber, String memberNumber, int vipLevel,
                         int freeCount, int btnPayUpgradeIsShow) {
        // The dialog uses the common_dialog style, and the gravity set below centres its window.
        super(context, R.style.common_dialog);
        mContext = context;
        this.mVipMoney = vipMoney;
        this.mMemberMoney = memberMoney;
        this.mVipNumber = vipNumber;
        this.mMemberNumber = memberNumber;
        this.mVipLevel = vipLevel;
        this.mFreeCount = freeCount;
        this.mBtnPayUpgradeIsShow = btnPayUpgradeIsShow;
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 加载布局
     */
    private void loadLayout() {
        // This must run before any findViewById call, because the lookups search this content
        // view.
        setContentView(R.layout.dialog_upgrade);

        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);

        cb_member_money = findViewById(R.id.cb_dialog_upgrade_type_member_money);
        cb_vip_number = findViewById(R.id.cb_dialog_upgrade_type_vip_member_number);

        // Clearing these listeners means the setChecked calls in onClick fire no checked-change
        // callback, so the selection is driven only by taps on the rows.
        cb_member_money.setOnCheckedChangeListener(null);
        cb_vip_number.setOnCheckedChangeListener(null);

        liear_dialog_upgrade_type_member_money = findViewById(R.id.liear_dialog_upgrade_type_member_money);
        // The rows, not the checkboxes, receive the taps, and onClick tells them apart by id.
        liear_dialog_upgrade_type_member_money.setOnClickListener(this);
        liear_dialog_upgrade_type_vip_member_number = findViewById(R.id.liear_dialog_upgrade_type_vip_member_number);
        liear_dialog_upgrade_type_vip_member_number.setOnClickListener(this);


        tv_member_money = (TextView) findViewById(R.id.tv_dialog_upgrade_type_member_money);
        tv_vip_number = (TextView) findViewById(R.id.tv_dialog_upgrade_type_vip_member_number);

        et_member_password = (EditText) findViewById(R.id.et_member_password);

        // A null or empty fee becomes "0", so the label and the Double.valueOf call in onClick
        // always get a number. For example, null becomes "0", the label reads （会员费0元）, and tapping
        // that row returns early because 0 <= 0.
        if (TextUtils.isEmpty(mMemberMoney)) {
            mMemberMoney = "0";
        }
        tv_member_money.setText("（会员费" + mMemberMoney + "元）");
        // Concatenating with "" turns the int into text, since TextView.setText(int) would treat
        // the number as a string resource id.
        tv_vip_number.setText("" + mFreeCount);

        // Only a negative count hides the free-count row: -1 hides it, while 0 still shows it with
        // the text "0".
        if (mFreeCount < 0) {
            liear_dialog_upgrade_type_vip_member_number.setVisibility(View.GONE);
        }

        // Only the value 1 shows the balance row, so 0, 2 or any other value hides it.
        if (1 == mBtnPayUpgradeIsShow) { //余额支付展示
            liear_dialog_upgrade_type_member_money.setVisibility(View.VISIBLE);
        } else {
            liear_dialog_upgrade_type_member_money.setVisibility(View.GONE);
        }


        // Called last, once the buttons and the password field it uses have been looked up.
        addListener();

    }

    private void addListener() {

        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a password made only of spaces counts as empty and is rejected.
                String password = et_member_password.getText().toString().trim();
                // Selection is checked before the password, so the user sees at most one toast per
                // tap, and the selection message comes first.
                if (TextUtils.isEmpty(mUpgradeType)) {
                    ToastUtil.showText(mContext, "请选择以上选项");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showText(mContext, "请输入交易密码");
                    return;
                }
                // The dialog stays open after this call, so the listener decides whether to
                // dismiss it, for example after a failed password.
                if (null != mOnClickButtonListener) {
                    mOnClickButtonListener.onClickButtonLeft(mUpgradeType, mMoneyOption, password);
                }
            }
        });

        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the button leaves the dialog open.
                if (null != mOnClickButtonListener) {
                    dismiss();
                }
            }
        });

    }

    /**
     * 设置 按钮监听事件
     *
     * @param listener
     * @return
     */
    public UpgradeDialog setOnClickButtonListener(OnClickButtonListener listener) {
        // Returns this so the call can be chained, as in new
        // UpgradeDialog(...).setOnClickButtonListener(l).show().
        mOnClickButtonListener = listener;
        return this;
    }

    /**
     * 设置带返回的按钮监听事件
     */
    public interface OnClickButtonListener {
        /**
         * From this dialog, type is always "2" and option is "1" for balance or "2" for
         * free-count.
         */
        void onClickButtonLeft(String type, String option, String password);
    }


    @Override
    public void onClick(View view) {
        // Example: tapping the balance row with mMemberMoney "50" sets type "2" and option "1",
        // checks cb_member_money and unchecks cb_vip_number.
        switch (view.getId()) {
            case R.id.liear_dialog_upgrade_type_member_money:
                // A zero or negative fee makes the tap do nothing, so the previous selection, or
                // no selection, remains.
                if (Double.valueOf(mMemberMoney) <= 0) {
                    return;
                }
                mUpgradeType = "2";
                mMoneyOption = "1";
                cb_member_money.setChecked(true);
                cb_vip_number.setChecked(false);
                break;
            // The free-count row has no amount check and can always be selected when it is
            // visible.
            case R.id.liear_dialog_upgrade_type_vip_member_number:
                mUpgradeType = "2";
                mMoneyOption = "2";
                cb_member_money.setChecked(false);
                cb_vip_number.setChecked(true);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
