/*
 * Collects a new coupon in a centered dialog: the member group it is for, a condition, a value and
 * a validity period. On submit these are handed to the listener without any check and without
 * dismissing the dialog. The radio group keeps mForType in step with the checked button, so submit
 * always reads the latest choice. Touches that reach the dialog outside its views hide the soft
 * keyboard. Every constructor ends in loadLayout and centered gravity, and the variants that take
 * a theme use it in place of the default dialog style.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 首页-优惠推广-添加优惠卷
 */
public class LetaoPromotionAddCouponDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    private OnClickButtonListener mOnClickButtonListener;
    //背景是否可点击
    private boolean isBackAvailable = true;
    private EditText et_condition;
    private EditText et_value;
    private EditText et_indate;
    private TextView tv_submit;
    private ImageView iv_close;
    /*券适用会员 1：新会员 2：老会员*/
    private int mForType = 1;

    public LetaoPromotionAddCouponDialog(Context context) {
        this(context, true);
    }

    /**
     * @param context
     * @param cancelable 是否能点击外部取消
     */
    public LetaoPromotionAddCouponDialog(Context context, boolean cancelable) {
        super(context, R.style.common_activity_dialog);
        mContext = context;
        isBackAvailable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
    }

    public LetaoPromotionAddCouponDialog(Context context, int theme) {
        this(context, theme, true);
    }

    /**
     * @param context
     * @param cancelable 是否能点击外部取消
     */
    public LetaoPromotionAddCouponDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        mContext = context;
        isBackAvailable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.letao_promotion_add_coupon_dialog);
        RadioGroup rg_for_type = (RadioGroup) findViewById(R.id.rg_promotion_add_coupon);
        rg_for_type.setOnCheckedChangeListener(this);

        et_condition = (EditText) findViewById(R.id.et_promotion_add_coupon_condition);
        et_value = (EditText) findViewById(R.id.et_promotion_add_coupon_value);
        et_indate = (EditText) findViewById(R.id.et_promotion_add_coupon_in_date);
        tv_submit = (TextView) findViewById(R.id.tv_promotion_add_coupon_submit_btn);
        iv_close = (ImageView) findViewById(R.id.iv_dialog_close);

        addListener();
    }

    private void addListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a submit tap does nothing.
                if (mOnClickButtonListener != null) {
                    // The texts are trimmed but not checked, so empty strings reach the listener,
                    // and the dialog stays open for the caller to close.
                    String condition = et_condition.getText().toString().trim();
                    String value = et_value.getText().toString().trim();
                    String inDate = et_indate.getText().toString().trim();
                    mOnClickButtonListener.onClickButtonSubmit(mForType, condition, value, inDate);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public LetaoPromotionAddCouponDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        mOnClickButtonListener = onClickButtonListener;
        return this;
    }



    @Override
    public void onCheckedChanged(final RadioGroup group, int checkedId) {
        // mForType starts at 1 (new members) and changes only here. A submit before any radio
        // change therefore sends 1, whichever button the layout checks at first. Any other id,
        // including -1 when the group is cleared, leaves the value unchanged.
        switch (checkedId) {
            case R.id.rb_promotion_add_coupon_for_newer:
                mForType = 1;
                break;
            case R.id.rb_promotion_add_coupon_for_old:
                mForType = 2;
                break;
            default:
                break;
        }
    }

    /**
     * 监听点击空白处关闭键盘事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent receives touches that no child view consumed, such as taps on blank
        // areas. Those hide the keyboard first, and then the default handling may cancel the
        // dialog on an outside touch.
        if (getCurrentFocus() != null) {
            hideSoftInputFromWindow();
        }
        return super.onTouchEvent(event);
    }

    /** 若软键盘显示，使用隐藏 */
    protected void hideSoftInputFromWindow() {
        InputMethodManager mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each lookup is guarded because there may be no focused view, or it may not yet be
        // attached to a window.
        if (mInputManager != null && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up when it was shown forced.
            mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 点击事件处理
     */
    public interface OnClickButtonListener {
        /**
         * The arguments come in the order forType, condition, value, validity date, and the value
         * field arrives as nowPrice.
         */
        void onClickButtonSubmit(int forType, String condition, String nowPrice, String inDate);
    }
}
