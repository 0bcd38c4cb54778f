/*
 * Shows a centered dialog whose one form either edits a store name or edits a store activity,
 * chosen by the type passed at construction. loadLayout reads that type once to show or hide the
 * activity block and to set the title and hints. onClick reads it again to decide which fields
 * must be filled and which arguments go to the listener. Callers may prefill fields with
 * setUpdateStoreName or setUpdateActiveInfo, and must register a listener for the submit button to
 * do anything. Submitting does not dismiss the dialog; only the close icon does.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ToastUtil;

/**
 * 乐淘管家端--我的店铺dialog
 */
public class MyStoreAddActiveDialog extends Dialog implements View.OnClickListener{
    
    private Context mContext;

    private boolean isBackAvailable = true;

    private OnClickButtonListener mOnClickButtonListener;
    private TextView tv_title;
    private EditText et_active;
    private EditText et_active_content;
    private CheckBox cb_show;
    private LinearLayout ll_add_active;
    /**
     * type类型 1 编辑店铺名称  2 编辑店铺活动
     */
    private int mUpdateStoreInfoType = 1;

    public MyStoreAddActiveDialog(Context context, int updateStoreInfoType){
        // Uses true for isBackAvailable, so touching outside cancels the dialog.
        this(context,true,updateStoreInfoType);
    }

    public MyStoreAddActiveDialog(Context context, boolean isBackAvailable, int updateStoreInfoType){
        super(context, R.style.common_activity_dialog);
        this.mContext = context;
        // Any type other than 2 is treated as name mode by both loadLayout and onClick.
        this.mUpdateStoreInfoType = updateStoreInfoType;
        this.isBackAvailable = isBackAvailable;
        // isBackAvailable feeds only setCanceledOnTouchOutside; the back key keeps the Dialog
        // default.
        setCanceledOnTouchOutside(isBackAvailable);
        // loadLayout must run before any setter, since it finds the views the setters write to.
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_my_store_add_active);

        tv_title = (TextView) findViewById(R.id.tv_share_store_title);
        et_active = (EditText) findViewById(R.id.et_letao_store_active);
        findViewById(R.id.tv_letao_store_submit_btn).setOnClickListener(this);
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);

        ll_add_active = (LinearLayout) findViewById(R.id.ll_share_store_add_active);
        et_active_content = (EditText) findViewById(R.id.et_letao_store_active_content);
        cb_show = (CheckBox) findViewById(R.id.cb_share_store_show);

        // In name mode the content field and checkbox sit in the hidden block, so the user sees
        // only et_active.
        if (2 == mUpdateStoreInfoType){
             // 修改店铺活动
            ll_add_active.setVisibility(View.VISIBLE);
            tv_title.setText("店铺活动");
            et_active.setHint("请输入活动标题（不超过4个字）");
            et_active_content.setHint("请输入活动内容（不超过20个字）");
        }else {
            // 修改店铺名称
            ll_add_active.setVisibility(View.GONE);
            tv_title.setText("请输入您的店铺名称");
            et_active.setHint("请输入店铺名称（不超过10个字）");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.tv_letao_store_submit_btn:
                // With no listener set, a submit tap is ignored and no field is checked.
                if (mOnClickButtonListener != null){
                    String title = et_active.getText().toString().trim();
                    String content = et_active_content.getText().toString().trim();
                    if (2 == mUpdateStoreInfoType){
                        // 添加活动
                        if (TextUtils.isEmpty(title)){
                            ToastUtil.showText(mContext,"请输入活动标题");
                            return;
                        }
                        if (TextUtils.isEmpty(content)){
                            ToastUtil.showText(mContext,"请输入活动内容");
                            return;
                        }
                        // The flag is "0" when the checkbox is ticked and "1" when it is not.
                        mOnClickButtonListener.onClickButtonSubmit(2,
                                title,content,cb_show.isChecked()?"0":"1");
                    }else {
                        // 修改店铺名称
                        if (TextUtils.isEmpty(title)){
                            ToastUtil.showText(mContext,"请输入店铺名称");
                            return;
                        }
                        // Name mode passes 1 as the type. Name mode sends empty strings for content
                        // and flag.
                        mOnClickButtonListener.onClickButtonSubmit(1,
                                title,"","");
                    }
                }
                break;

        }
    }

    /**
     * 设置店铺名称
     */
    public void setUpdateStoreName(String storeName) {
        if (!TextUtils.isEmpty(storeName)) {
            et_active.setText(storeName);
            // Places the cursor after the prefilled text; a null or empty name leaves the field
            // unchanged.
            et_active.setSelection(storeName.length());
        }

    }

    /**
     * 设置活动信息
     * @param createReceipt 开单提示 1 否  0 是
     */
    public void setUpdateActiveInfo(String activeTitle, String activeContent, int createReceipt) {
         if (!TextUtils.isEmpty(activeTitle)) {
             et_active.setText(activeTitle);
             et_active.setSelection(activeTitle.length());
         }
         if (!TextUtils.isEmpty(activeContent)) {
             et_active_content.setText(activeContent);
             et_active_content.setSelection(activeContent.length());
         }
         // Only a value of 1 unticks the box, and any other value, such as 0 or 3, ticks it. So a
         // later submit sends "1" back only when 1 came in.
         if (1 == createReceipt){
             cb_show.setChecked(false);
         }else {
             cb_show.setChecked(true);
         }
    }

    public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener){
        this.mOnClickButtonListener = onClickButtonListener;
    }

    public interface OnClickButtonListener {
        /**
         * 提交信息
         * @param title  活动/店铺名称
         * @param activeContent 活动内容
         * @param isShow isShow 开单通知 0 是  1 否
         */
        void onClickButtonSubmit(int type, String title, String activeContent,String isShow);

    }

}
