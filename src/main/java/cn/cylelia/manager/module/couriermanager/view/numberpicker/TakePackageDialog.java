/*
 * Collects either a pickup code or a store password and hands it back to the caller. Two check
 * boxes act as a radio pair: loadLayout starts with the pickup-code box checked and locked, and
 * the handlers in addListener switch the type field between "0" and "1", clearing and re-masking
 * the input on each switch. The left button sends the trimmed text with the current type to
 * OnClickButtonListener, the right button hides the keyboard, and the image calls onClickCode;
 * each closes the dialog, but only once a listener is set. A fromType of 1 hides the
 * store-password choice and the image.
 */
package cn.cylelia.manager.module.couriermanager.view.numberpicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

public class TakePackageDialog extends Dialog {
    private CheckBox cb_take_package_number;
    private CheckBox cb_store_code_number;
    private ImageView iv_code;
    /**
     * "0" means pickup code and "1" store password; this value is passed back unchanged as the
     * type argument of onClickButtonLeft.
     */
    private String type =  "0";//提货码
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private TextView tv_time;
    private EditText et_take_package_number;
    private String mTime = "";
    private OnClickButtonListener mOnClickButtonListener;
    private Context mContext;
    private int mFromType;
    /**
     * time is shown as given in tv_take_package_time; fromType 1 limits the dialog to pickup-code
     * entry.
     */
    public TakePackageDialog(Context context, String time, int fromType) {
        super(context, R.style.common_dialog);
        mContext = context;
        mTime = time;
        mFromType = fromType;
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_take_package);
        cb_take_package_number = (CheckBox) findViewById(R.id.cb_take_package_number);
        // Starts in pickup-code mode to match the initial type "0"; making the checked box
        // unclickable stops the user from unchecking it and leaving neither option selected.
        cb_take_package_number.setChecked(true);
        cb_take_package_number.setClickable(false);
        cb_store_code_number = (CheckBox) findViewById(R.id.cb_store_code_number);
        iv_code = (ImageView) findViewById(R.id.iv_take_package_code);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        tv_time = (TextView) findViewById(R.id.tv_take_package_time);
        et_take_package_number = (EditText) findViewById(R.id.et_take_package_number);
        if (mFromType == 1) {
            cb_store_code_number.setVisibility(View.INVISIBLE);
            iv_code.setVisibility(View.INVISIBLE);
        }
        tv_time.setText(mTime);
        addListener();
    }

    private void addListener() {
        cb_take_package_number.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked box acts here: unchecking the other box below fires its
                // listener with false, which the if ignores, so the two handlers never call each
                // other in a loop.
                if(isChecked){
                    type = "0";
                    cb_take_package_number.setClickable(false);
                    cb_store_code_number.setChecked(false);
                    cb_store_code_number.setClickable(true);
                    et_take_package_number.setText("");
                    et_take_package_number.setHint("请输入提货码 ");
                    // A null transformation shows the code as plain text, undoing the password
                    // mask that store-password mode may have set.
                    et_take_package_number.setTransformationMethod(null);
                }
            }
        });
        cb_store_code_number.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Mirrors the pickup-code handler: lock this box, free the other, clear any
                    // typed code so it is not sent as a password, then mask the input.
                    type = "1";
                    cb_store_code_number.setClickable(false);
                    cb_take_package_number.setChecked(false);
                    cb_take_package_number.setClickable(true);
                    et_take_package_number.setText("");
                    et_take_package_number.setHint("请输入门店密码");
                    et_take_package_number.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button does nothing at all, not even dismiss.
                if(mOnClickButtonListener != null){
                    String str = et_take_package_number.getText().toString().trim();
                    // Input that is only spaces trims to empty, so "  " shows the toast and the
                    // dialog stays open.
                    if(TextUtils.isEmpty(str)){
                        ToastUtil.showText(mContext,"请输入提货码或门店密码");
                        return;
                    }
                    mOnClickButtonListener.onClickButtonLeft(str,type);
                    dismiss();
                }
            }
        });
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickButtonListener != null){
                    // The keyboard is hidden before dismissing so it is not left on screen over
                    // the calling view.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_take_package_number.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    dismiss();
                }
            }
        });
        iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes after handing off, leaving the caller to show whatever the
                // code image leads to.
                if(mOnClickButtonListener != null){
                    mOnClickButtonListener.onClickCode();
                    dismiss();
                }
            }
        });
    }


    /**
     * Returns this so it can be chained, e.g. new TakePackageDialog(ctx, time,
     * 0).setOnClickButtonListener(l).show().
     */
    public TakePackageDialog setOnClickButtonListener(OnClickButtonListener listener) {
        mOnClickButtonListener = listener;
        return this;
    }

    public interface OnClickButtonListener {
        void onClickButtonLeft(String number, String type);

        void onClickCode();
    }

}
