/*
 * Shows a centered dialog for editing a store's name, phone, activity title and activity content,
 * plus a checkbox, with cancel and confirm buttons. loadLayout finds all views and attaches the
 * two button handlers. The chainable setters return this, so callers can prefill fields and set
 * the listener in one expression. Confirm hands the trimmed text of all four fields and a "0"/"1"
 * flag to the listener, then dismisses; cancel dismisses first, then notifies. No field is checked
 * for emptiness, so empty strings can reach onClickButtonRight.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 乐淘管家端--我的店铺
 */
public class MyStoreModifyMessageDialog extends Dialog {
    
    private Context mContext;

    private boolean isBackAvailable = true;

    private String hintMes = "";

    private OnClickButtonListener mOnClickButtonListener;
    private TextView tv_title;
    private EditText et_store_name;
    private EditText et_store_phone;
    private EditText et_active_title;
    private EditText et_active_content;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private CheckBox cb_show;

    public MyStoreModifyMessageDialog(Context context) {
        // Defaults isBackAvailable to true, so an outside touch cancels the dialog.
        this(context,true);
    }

    public MyStoreModifyMessageDialog(Context context, boolean isBackAvailable){
        super(context, R.style.common_activity_dialog);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_my_store_modify_message);
        tv_title = (TextView) findViewById(R.id.tv_share_store_title);
        et_store_name = (EditText) findViewById(R.id.et_letao_store_name);
        et_store_phone = (EditText) findViewById(R.id.et_letao_store_phone);
        et_active_title = (EditText) findViewById(R.id.et_letao_store_active_title);
        et_active_content = (EditText) findViewById(R.id.et_letao_store_active_content);
        tv_cancel = (TextView) findViewById(R.id.tv_letao_store_cancel_btn);
        tv_confirm = (TextView) findViewById(R.id.tv_letao_store_confirm_btn);
        cb_show = (CheckBox) findViewById(R.id.cb_share_store_show);
        addListener();
    }

    private void addListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, both buttons do nothing, not even dismiss.
                if (mOnClickButtonListener != null){
                    // Here dismiss runs before onClickButtonLeft, while confirm calls the listener
                    // first and dismisses afterwards.
                    dismiss();
                    mOnClickButtonListener.onClickButtonLeft();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null){
                    String storeName = et_store_name.getText().toString().trim();
                    String storePhone = et_store_phone.getText().toString().trim();
                    String activeTitle = et_active_title.getText().toString().trim();
                    String activeContent = et_active_content.getText().toString().trim();
                    // The flag is "0" when the checkbox is ticked and "1" when it is not; text is
                    // trimmed, so a field holding only spaces arrives as an empty string.
                    mOnClickButtonListener.onClickButtonRight(storeName,storePhone,activeTitle,activeContent,cb_show.isChecked()?"0":"1");
                    dismiss();
                }
            }
        });
    }

    /**
     * 设置标题
     */
    public MyStoreModifyMessageDialog setTitle(String title){
        // Because it takes a String, this overloads rather than replaces
        // Dialog.setTitle(CharSequence), so a non-String CharSequence goes to the inherited method
        // instead. A null or empty title keeps the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        return this;
    }

    /**
     * 设置店铺名称
     */
    public MyStoreModifyMessageDialog setUpdateStoreName(String storeName){
        if (!TextUtils.isEmpty(storeName)){
            et_store_name.setText(storeName);
            // The cursor goes to the end of the prefilled text. Every setter here follows the same
            // skip-if-empty rule, so null never clears a field.
            et_store_name.setSelection(storeName.length());
        }
        return this;
    }

    /**
     * 设置店铺电话
     */
    public MyStoreModifyMessageDialog setUpdateStorePhone(String storePhone){
        if (!TextUtils.isEmpty(storePhone)) {
            et_store_phone.setText(storePhone);
            et_store_phone.setSelection(storePhone.length());
        }
        return this;
    }

    /**
     * 设置活动主题
     */
    public MyStoreModifyMessageDialog setUpdateStoreActiveTitle(String activeTitle){
        if (!TextUtils.isEmpty(activeTitle)) {
            et_active_title.setText(activeTitle);
            et_active_title.setSelection(activeTitle.length());
        }
        return this;
    }

    /**
     * 设置活动内容
     */
    public MyStoreModifyMessageDialog setUpdateStoreActiveContent(String content){
        if (!TextUtils.isEmpty(content)) {
            et_active_content.setText(content);
            et_active_content.setSelection(content.length());
        }
        return this;
    }

    /**
     * 设置活动信息
     * @param createReceipt 开单提示 1 否  0 是
     */
    public MyStoreModifyMessageDialog setUpdateActiveInfo(String activeTitle, String activeContent, int createReceipt) {
        if (!TextUtils.isEmpty(activeTitle)) {
            et_active_title.setText(activeTitle);
            et_active_title.setSelection(activeTitle.length());
        }
        if (!TextUtils.isEmpty(activeContent)) {
            et_active_content.setText(activeContent);
            et_active_content.setSelection(activeContent.length());
        }
        // Only 1 unticks the box and any other number ticks it. Round-tripping 1 through confirm
        // therefore yields "1", and 0 yields "0".
        if (1 == createReceipt){
            cb_show.setChecked(false);
        }else {
            cb_show.setChecked(true);
        }
        return this;
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons inert again.
     */
    public MyStoreModifyMessageDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener){
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    /**
     * The left callback runs with the dialog already dismissed, while the right callback runs
     * while it is still showing.
     */
    public interface OnClickButtonListener {
        /**
         * button1点击
         */
        void onClickButtonLeft();

        /**
         * button2点击
         * @param isShow isShow 0为显示 1为隐藏
         */
        void onClickButtonRight(String storeName,String storePhone,String activeTitle,String activeContent,String isShow);

    }

}
