/*
 * Builds a full-screen popup in code. A transparent left strip takes one fifth of the width and a
 * white panel takes four fifths; the panel holds the scrolling filter fields and a bottom bar with
 * reset and confirm. Reset clears every field, sends onResetClick(1) and dismisses. Confirm checks
 * the three ranges, maps the radio choice to a source value and passes everything to
 * onConfirmClick before dismissing. Every dismissal, including taps on the left strip, reaches
 * onDismiss and sends onResetClick(0), so after a reset the listener sees 1 and then 0. The source
 * radio row stays hidden until setFilterMenuText("tb").
 */
package cn.cylelia.manager.letao_module.store.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.CashierInputFilter;
import cn.cylelia.manager.utils.ScreenUtil;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * 货源筛选右侧边栏：宝贝来源（仅淘宝货源）、价格区间、佣金比例、销量区间、仅看有券。
 * 由调用方 showAtLocation 显示；关闭时（含重置、确定后）回调 onResetClick(0)。
 */
public class PopStoreResourceFilter extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    public interface OnBottomBtnClickListener {
        /** @param type 1重置筛选条件 0弹层关闭 */
        void onResetClick(int type);

        /** 各值为输入的文字，未填为空串；goodType ""全部 "0"淘宝 "1"天猫；isOnlyCoupon "1"仅看有券 "0"不限 */
        void onConfirmClick(String goodType, String startPrice, String endPrice, String startRate, String endRate,
                            String startSale, String endSale, String isOnlyCoupon);
    }

    /**
     * Matched by index: button i shows GOOD_TYPE_NAMES[i] and confirm sends GOOD_TYPE_VALUES[i].
     * Both arrays must keep the same length and order.
     */
    private static final String[] GOOD_TYPE_NAMES = {"全部", "淘宝", "天猫"};
    private static final String[] GOOD_TYPE_VALUES = {"", "0", "1"};

    private final Context mContext;
    private OnBottomBtnClickListener mListener;
    private final LinearLayout ll_good_type;
    private final RadioGroup rg_good_type;
    private final RadioButton[] rb_good_types = new RadioButton[GOOD_TYPE_NAMES.length];
    private final EditText et_price_start, et_price_end, et_rate_start, et_rate_end, et_sale_start, et_sale_end;
    private final CheckBox cb_only_coupon;
    private final View view_left;
    private final TextView tv_reset, tv_confirm;

    public PopStoreResourceFilter(Context context) {
        mContext = context;
        LinearLayout root = new LinearLayout(context);
        view_left = new View(context);
        view_left.setOnClickListener(this);
        // Both children have zero width with weights 1 and 4, so the strip gets 1/5 of the width
        // and the panel gets 4/5.
        root.addView(view_left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        root.addView(panel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));

        ScrollView scrollView = new ScrollView(context);
        // Zero height with weight 1 lets the scroll area take all height left above the bar, which
        // keeps the bar at the bottom however long the fields are.
        panel.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(15);
        content.setPadding(pad, 0, pad, pad);
        scrollView.addView(content);

        ll_good_type = new LinearLayout(context);
        ll_good_type.setOrientation(LinearLayout.VERTICAL);
        addTitle(ll_good_type, "宝贝来源");
        rg_good_type = new RadioGroup(context);
        rg_good_type.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < GOOD_TYPE_NAMES.length; i++) {
            RadioButton rb = new RadioButton(context);
            // Each button gets a unique generated id, because RadioGroup.check selects by id.
            rb.setId(View.generateViewId());
            rb.setText(GOOD_TYPE_NAMES[i]);
            rb.setTextColor(Color.parseColor("#333333"));
            rb_good_types[i] = rb;
            rg_good_type.addView(rb);
        }
        // Starts on the first button, the all-sources choice.
        rg_good_type.check(rb_good_types[0].getId());
        ll_good_type.addView(rg_good_type);
        // Hidden until setFilterMenuText receives "tb".
        ll_good_type.setVisibility(View.GONE);
        content.addView(ll_good_type);

        // The same filter array is set on the four decimal fields for price and rate.
        InputFilter[] decimal = {new CashierInputFilter()};
        addTitle(content, "价格区间（元）");
        et_price_start = addEdit(content, decimal);
        // The start field's parent is the horizontal row that addEdit just created, so the end
        // field lands after the dash in that same row.
        et_price_end = addEdit((ViewGroup) et_price_start.getParent(), decimal);
        addTitle(content, "佣金比例（%）");
        et_rate_start = addEdit(content, decimal);
        et_rate_end = addEdit((ViewGroup) et_rate_start.getParent(), decimal);
        addTitle(content, "销量");
        // null filters make the sales fields integer-only through their input type, with no filter
        // attached.
        et_sale_start = addEdit(content, null);
        et_sale_end = addEdit((ViewGroup) et_sale_start.getParent(), null);

        cb_only_coupon = new CheckBox(context);
        cb_only_coupon.setText("仅看有券");
        cb_only_coupon.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams cbLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cbLp.topMargin = dp(15);
        content.addView(cb_only_coupon, cbLp);

        LinearLayout bar = new LinearLayout(context);
        tv_reset = addBarButton(bar, "重置", Color.parseColor("#333333"), Color.parseColor("#eeeeee"));
        tv_confirm = addBarButton(bar, "确定", Color.WHITE, 0xFFF6BB0B);
        panel.addView(bar);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 可获得焦点以便输入；点外部关闭
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background means only the views in root are drawn, and the left
        // strip shows whatever lies under the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.animation_right_fade);
        // Routes every dismissal, however it happens, to onDismiss.
        setOnDismissListener(this);
    }

    private int dp(float value) {
        return ScreenUtil.dip2px(mContext, value);
    }

    private void addTitle(ViewGroup parent, String text) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setPadding(0, dp(15), 0, dp(8));
        parent.addView(tv);
    }

    /**
     * 加一个输入框。parent 为竖直内容区时新建一行“输入框 - ”放入，为已有的行时接在“-”后面
     *
     * @param filters 为 null 时只允许整数
     */
    private EditText addEdit(ViewGroup parent, InputFilter[] filters) {
        EditText et = new EditText(mContext);
        et.setTextSize(14);
        et.setGravity(Gravity.CENTER);
        et.setSingleLine(true);
        // The hint reads as integer for sales fields and as unlimited for decimal fields.
        et.setHint(filters == null ? "整数" : "不限");
        if (filters == null) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et.setFilters(filters);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // A new LinearLayout is horizontal by default, so a row built below passes this test when
        // it is passed back as parent. The vertical content area fails the test and gets a new
        // row.
        if (parent instanceof LinearLayout && ((LinearLayout) parent).getOrientation() == LinearLayout.HORIZONTAL) {
            parent.addView(et, lp);
            return et;
        }
        // The new row holds the start field followed by a dash. The end field is added after the
        // dash by the next call.
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(et, lp);
        TextView dash = new TextView(mContext);
        dash.setText("—");
        dash.setPadding(dp(8), 0, dp(8), 0);
        row.addView(dash);
        parent.addView(row);
        return et;
    }

    private TextView addBarButton(LinearLayout bar, String text, int textColor, int bgColor) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(textColor);
        tv.setBackgroundColor(bgColor);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(14), 0, dp(14));
        tv.setOnClickListener(this);
        // Equal weights give the reset and confirm buttons half the bar width each.
        bar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    public void setOnBottomBtnListener(OnBottomBtnClickListener listener) {
        mListener = listener;
    }

    /** 按货源类型调整筛选项：只有淘宝货源（"tb"）显示宝贝来源，其它货源不按来源筛选 */
    public void setFilterMenuText(String sourceType) {
        if ("tb".equals(sourceType)) {
            ll_good_type.setVisibility(View.VISIBLE);
        } else {
            // Setting the hidden group back to the first button stops confirm from sending a
            // source chosen earlier under a different source type.
            ll_good_type.setVisibility(View.GONE);
            rg_good_type.check(rb_good_types[0].getId());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == view_left) {
            // Tapping the strip only dismisses, so typed values stay for the next time the popup
            // is shown.
            dismiss();
        } else if (v == tv_reset) {
            if (mListener != null) {
                // Sent before the fields are cleared. The dismiss below then triggers onDismiss,
                // which sends 0.
                mListener.onResetClick(1);
            }
            et_price_start.setText("");
            et_price_end.setText("");
            et_rate_start.setText("");
            et_rate_end.setText("");
            et_sale_start.setText("");
            et_sale_end.setText("");
            cb_only_coupon.setChecked(false);
            // Clears the fields and the radio choice while the popup is still showing, so the next
            // show starts empty.
            rg_good_type.check(rb_good_types[0].getId());
            dismiss();
        } else if (v == tv_confirm) {
            confirm();
        }
    }

    private static String text(EditText et) {
        return et.getText().toString().trim();
    }

    /** 两端都填了且起始值大于结束值时返回 true；无法解析的不拦截 */
    private static boolean isWrongRange(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        try {
            // Example: "10" and "5" gives true; "5" and "5" gives false, so equal ends are
            // allowed. A text that cannot be parsed as a double gives false.
            return Double.parseDouble(start) > Double.parseDouble(end);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void confirm() {
        // Values are trimmed, so input made only of spaces counts as empty and as unlimited.
        String priceS = text(et_price_start), priceE = text(et_price_end);
        String rateS = text(et_rate_start), rateE = text(et_rate_end);
        String saleS = text(et_sale_start), saleE = text(et_sale_end);
        // Checks run in order for price, rate and sales. The first failure shows a toast and
        // returns with the popup still open and the values kept.
        if (isWrongRange(priceS, priceE)) {
            ToastUtil.showToast(mContext, "价格区间不正确");
            return;
        }
        // Rate fails if start is above end, or if either end is above 100. Example: rate start
        // "120" with an empty end fails on the second check.
        if (isWrongRange(rateS, rateE) || isWrongRange(rateS, "100") || isWrongRange(rateE, "100")) {
            ToastUtil.showToast(mContext, "佣金比例不正确");
            return;
        }
        if (isWrongRange(saleS, saleE)) {
            ToastUtil.showToast(mContext, "销量区间不正确");
            return;
        }
        String goodType = "";
        // Only one button in the group can be checked. If none is, goodType stays the all-sources
        // value.
        for (int i = 0; i < rb_good_types.length; i++) {
            if (rb_good_types[i].isChecked()) {
                goodType = GOOD_TYPE_VALUES[i];
            }
        }
        if (mListener != null) {
            mListener.onConfirmClick(goodType, priceS, priceE, rateS, rateE, saleS, saleE,
                    cb_only_coupon.isChecked() ? "1" : "0");
        }
        // Dismissing after the callback also triggers onDismiss and its onResetClick(0).
        dismiss();
    }

    @Override
    public void onDismiss() {
        // 通知调用方恢复背景
        if (mListener != null) {
            mListener.onResetClick(0);
        }
    }
}
