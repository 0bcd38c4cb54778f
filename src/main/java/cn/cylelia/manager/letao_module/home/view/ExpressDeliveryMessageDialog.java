/*
 * Modal dialog for entering an express tracking number and a logistics company, reporting user
 * actions to an OnClickButtonListener. The constructor inflates the layout, caches the input views
 * and wires every click handler, so setNumber and setCompany can be called right after
 * construction to prefill the fields. The company field is not typed into: tapping it checks for a
 * number and hands it to onClickButtonNumber, and a chosen company only reaches the field through
 * setCompany. Confirm validates both fields before calling onClickButtonRight, and every callback
 * is skipped while no listener is set.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * @Description: 物流信息
 */
public class ExpressDeliveryMessageDialog extends Dialog implements View.OnClickListener
{
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;
    private boolean isBackAvailable = true;//是否可以点击返回键取消
    private Activity mContext;
    /**
     * Null until setOnClickButtonListener is called; every click handler checks it before doing
     * anything.
     */
    private OnClickButtonListener mOnClickButtonListener;
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private EditText et_number;
    private TextView tv_company;

    public interface OnClickButtonListener
    {
        public void onClickButtonLeft();

        public void onClickButtonScanCode();

        public void onClickButtonRight(String number, String company);

        public void onClickButtonNumber(String number);
    }

    public ExpressDeliveryMessageDialog(Activity context)
    {
        this(context, true);
    }

    /**
     * isBackAvailable decides both whether a tap outside cancels the dialog and, through
     * onKeyDown, whether the Back key may close it.
     */
    public ExpressDeliveryMessageDialog(Activity context, boolean isBackAvailable)
    {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        this.setCanceledOnTouchOutside(isBackAvailable);
        // Runs inside the constructor so the view fields are non-null before any setter or
        // listener registration can touch them.
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout()
    {
        setContentView(R.layout.dialog_express_delivery_message);
        et_number = (EditText) findViewById(R.id.et_express_delivery_number);
        tv_company = (TextView) findViewById(R.id.tv_express_delivery_company);
        tv_btnLeft = (TextView) findViewById(R.id.tv_list_edit_btn_cancel);
        tv_btnRight = (TextView) findViewById(R.id.tv_list_edit_btn_confirm);
        // The scan icon is routed through this class's own onClick rather than an anonymous
        // listener; onClick maps it to onClickButtonScanCode.
        findViewById(R.id.iv_express_delivery_number).setOnClickListener(this);
        addListener();
    }

    private void addListener()
    {
        tv_btnLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnClickButtonListener != null)
                {
                    mOnClickButtonListener.onClickButtonLeft();
                    // Dismissal sits inside the listener check, so the cancel button closes the
                    // dialog only when a listener is registered.
                    dismiss();
                }
            }
        });
        tv_btnRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnClickButtonListener != null)
                {
                    // The number is trimmed, so input of only spaces counts as empty; the company
                    // text is taken exactly as shown.
                    String number = et_number.getText().toString().trim();
                    String company = tv_company.getText().toString();
                    if (TextUtils.isEmpty(number))
                    {
                        ToastUtil.showText(mContext, "请输入快递单号");
                        return;
                    }
                    if (TextUtils.isEmpty(company))
                    {
                        ToastUtil.showText(mContext, "请选择物流公司");
                        return;
                    }
                    // The dialog is not dismissed here after a valid confirm; it stays open until
                    // dismissed elsewhere.
                    mOnClickButtonListener.onClickButtonRight(number, company);
                }
            }
        });
        // Tapping the company field requires a number first and then passes it to
        // onClickButtonNumber; nothing in this handler changes the company text.
        tv_company.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnClickButtonListener != null)
                {
                    String number = et_number.getText().toString().trim();
                    if (TextUtils.isEmpty(number))
                    {
                        ToastUtil.showText(mContext, "请输入快递单号");
                        return;
                    }
                    mOnClickButtonListener.onClickButtonNumber(number);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_express_delivery_number)
        {
            if (mOnClickButtonListener != null)
            {
                mOnClickButtonListener.onClickButtonScanCode();
            }
        }
    }

    //设置快递单号
    public ExpressDeliveryMessageDialog setNumber(String number)
    {
        if (!TextUtils.isEmpty(number))
        {
            // Empty or null input leaves the current text alone; the cursor is moved to the end so
            // further typing appends.
            et_number.setText("" + number);
            et_number.setSelection(number.length());
        }
        return this;
    }

    //设置快递公司
    public ExpressDeliveryMessageDialog setCompany(String company)
    {
        if (!TextUtils.isEmpty(company))
        {
            // Empty or null input is ignored, so setCompany cannot clear a company that was set
            // before.
            tv_company.setText("" + company);
        }
        return this;
    }

    /**
     * Returns this so setup calls can be chained, e.g. construct, then setNumber, then
     * setOnClickButtonListener in one expression.
     */
    public ExpressDeliveryMessageDialog setOnClickButtonListener
            (OnClickButtonListener onClickButtonListener)
    {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // For Back, returning false lets the default handling cancel the dialog, while returning
        // true when isBackAvailable is false consumes the key so the dialog stays open; all other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return isBackAvailable ? false : true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
