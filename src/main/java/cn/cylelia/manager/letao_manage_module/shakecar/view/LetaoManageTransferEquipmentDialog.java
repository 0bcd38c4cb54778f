/*
 * Shows a centred confirmation dialog for moving a device to a small store. The user types the
 * store owner's phone, triggers a search, sees the found store's name and phone, then confirms or
 * cancels. Each constructor inflates the layout and wires the buttons, so the chained setters can
 * run right after construction. Presses are reported through OnClickButtonListener: the search and
 * left buttons first require non-blank phone text, while the right button dismisses before
 * notifying. The back key and outside touches follow isBackAvailable.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * Description:摇车转移设备
 */
public class LetaoManageTransferEquipmentDialog extends Dialog {
    private TextView tv_transfer_equipment;
    private TextView tv_transfer_equipment_name_number;
    private TextView tv_small_store_phone;
    private TextView tv_small_store_name;
    private TextView tv_search_small_store_phone;
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private EditText et_small_store_phone;
    /**
     * Toast text shown when the phone field is blank on a search or left press; it is public, so
     * callers can replace it before those presses happen.
     */
    public String mContentHite = "请输入注册小店的店主手机号";
    private Context mContext;
    /**
     * Read by onKeyDown on every back press; the constructors also copy it into the
     * cancel-on-outside-touch setting.
     */
    private boolean isBackAvailable = true;
    private OnClickButtonListener mOnClickButtonListener;
    /**
     * Uses the common_dialog style and allows both back and outside-touch cancelling.
     */
    public LetaoManageTransferEquipmentDialog(Context context) {
        this(context, true);
    }

    /**
     * flag is handed to Dialog as the theme; back and outside-touch cancelling stay enabled.
     */
    public LetaoManageTransferEquipmentDialog(Context context, int flag) {
        this(context, flag, true);
    }

    /**
     * The layout is inflated here, so every view field is set before a chained setter can touch
     * it.
     */
    public LetaoManageTransferEquipmentDialog(Context context, int flag,
                                              boolean isBackAvailable) {
        super(context, flag);
        mContext = context;

        this.isBackAvailable = isBackAvailable;
        this.setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        this.getWindow().setGravity(Gravity.CENTER);
    }

    public LetaoManageTransferEquipmentDialog(Context context,
                                              boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        mContext = context;
        this.isBackAvailable = isBackAvailable;
        this.setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        this.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Finds every view that the setters and listeners use, then attaches the listeners; this must
     * come before addListener or any setter, since they dereference these fields without checks.
     */
    private void loadLayout() {
        setContentView(R.layout.dialog_letao_manage_transfer_equipment);

        tv_transfer_equipment = (TextView) findViewById(R.id.dialog_tv_transfer_equipment_title);
        et_small_store_phone = (EditText) findViewById(R.id.dialog_et_small_store_phone);
        tv_search_small_store_phone = (TextView) findViewById(R.id.dialog_tv_search_small_store_phone);

        tv_small_store_name = (TextView) findViewById(R.id.dialog_tv_small_store_name);
        tv_small_store_phone = (TextView) findViewById(R.id.dialog_tv_small_store_phone);

        tv_transfer_equipment_name_number = (TextView) findViewById(R.id.dialog_tv_transfer_equipment_name_munber);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        addListener();
    }

    private void addListener() {
        // Reads and trims the phone text at press time; blank text only shows the hint toast. With
        // no listener set nothing happens at all, not even the toast.
        tv_search_small_store_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    String content = et_small_store_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showText(mContext, mContentHite);
                        return;
                    }
                    mOnClickButtonListener.onClickButtonSearch(content);
                }
            }
        });
        // Same blank-text check as search, then hands the trimmed phone to onClickButtonLeft; the
        // dialog stays open, so the listener decides when to dismiss it.
        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    String content = et_small_store_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showText(mContext, mContentHite);
                        return;
                    }
                    mOnClickButtonListener.onClickButtonLeft(content);
                }
            }
        });

        // Dismisses first, then calls onClickButtonRight; with no listener set the button does
        // nothing and the dialog stays open.
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });
    }

    public LetaoManageTransferEquipmentDialog setTitle(String title) {
        tv_transfer_equipment.setText(title);
        return this;
    }

    public LetaoManageTransferEquipmentDialog setContentTextColor(int color) {
        et_small_store_phone.setTextColor(color);
        return this;
    }

    public LetaoManageTransferEquipmentDialog setEditTextInputType(int inputType) {
        et_small_store_phone.setInputType(inputType);
        return this;
    }

    /**
     * Reports the phone currently shown in the store result field, as set by
     * setSmallStoreNameAndMobile, to the listener's getSmallStoreMobile; the typed phone is not
     * used here.
     */
    public LetaoManageTransferEquipmentDialog getSmallStoreMobile() {
        String phone = tv_small_store_phone.getText().toString().trim();
        if (mOnClickButtonListener != null) {
            mOnClickButtonListener.getSmallStoreMobile(phone);
        }
        return this;
    }

    public LetaoManageTransferEquipmentDialog setTitleVisible(boolean isShow) {
        tv_transfer_equipment.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }


    /**
     * String concatenation turns a null argument into the visible text "null" instead of clearing
     * the field.
     */
    public LetaoManageTransferEquipmentDialog setSmallStoreNameAndMobile(String name, String phone) {
        tv_small_store_name.setText("" + name);
        tv_small_store_phone.setText("" + phone);
        return this;
    }

    public LetaoManageTransferEquipmentDialog setButtonText(String left, String right) {
        tv_btnLeft.setText("" + left);
        tv_btnRight.setText("" + right);
        return this;
    }

    /**
     * When both code and name are empty or null, a fixed notice asking to confirm a device still
     * in transit is shown. Otherwise both go into the warning sentence, so code "A01" with a null
     * name shows "null" as the name.
     */
    public LetaoManageTransferEquipmentDialog setTransferEquipmentNumberAndName(String code, String name) {
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(name)) {
            tv_transfer_equipment_name_number.setText("设备正在运往小店路上，若转移设备请联系物流公司及行政人员，是否确认转移设备？");
        } else {
            tv_transfer_equipment_name_number.setText("注意:您转移的设备是" + code + "编号,名称叫" + name + "的设备");
        }

        return this;
    }

    public LetaoManageTransferEquipmentDialog setButtonTextColor(int colorLeft, int colorRight) {
        tv_btnLeft.setTextColor(colorLeft);
        tv_btnRight.setTextColor(colorRight);
        return this;
    }

    /**
     * Takes drawable resource ids, not colour values, for the two button backgrounds.
     */
    public LetaoManageTransferEquipmentDialog setButtonBgColor(int leftId, int rightId) {
        tv_btnLeft.setBackgroundResource(leftId);
        tv_btnRight.setBackgroundResource(rightId);
        return this;
    }

    /**
     * Overload taking string resource ids; unlike the String version, no null-to-text conversion
     * happens.
     */
    public LetaoManageTransferEquipmentDialog setButtonText(int left, int right) {
        tv_btnLeft.setText(left);
        tv_btnRight.setText(right);
        return this;
    }

    /**
     * Changes only the back-key rule; the outside-touch cancel setting chosen in the constructor
     * keeps its value.
     */
    public LetaoManageTransferEquipmentDialog setBackAvailable(boolean isBackAvailable) {
        this.isBackAvailable = isBackAvailable;
        return this;
    }

    public LetaoManageTransferEquipmentDialog setOnClickButtonListener(OnClickButtonListener listener) {
        this.mOnClickButtonListener = listener;
        return this;
    }

    /**
     * Back returns true, consuming the key, when back is disabled, and false when enabled, without
     * calling the superclass for either; all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackAvailable) {
                return false;
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Callbacks for the dialog's actions; search and left receive the trimmed, non-blank phone
     * text.
     */
    public interface OnClickButtonListener {
        void onClickButtonSearch(String content);

        void onClickButtonLeft(String content);

        void onClickButtonRight();

        void getSmallStoreMobile(String mobile);
    }
}
