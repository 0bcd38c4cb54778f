/*
 * Shows a centered dialog where the user types promotion activity text. The submit button passes
 * the trimmed text to the listener, and the close button dismisses. Submitting does not dismiss,
 * so the host decides when the dialog closes, for example after checking the text.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * @description 乐淘 － 生成推广活动dialog
 */
public class LetaoStoreAddActiveDialog extends Dialog{
    /**
     * Used only to set outside-touch cancel in the constructor.
     */
    private boolean isBackAvailable = true;
    private OnClickButtonListener mOnClickButtonListener;

    private EditText et_active;
    private ImageView iv_close;
    private TextView tv_submit;

    public interface  OnClickButtonListener{
        void onClickButtonSubmit(String content);
    }

    public LetaoStoreAddActiveDialog(Context context) {
        this(context,true);
    }
    public LetaoStoreAddActiveDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_activity_dialog);
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public LetaoStoreAddActiveDialog(Context context, int theme) {
        this(context, theme, true);
    }

    public LetaoStoreAddActiveDialog(Context context, int theme, boolean isBackAvailable) {
        super(context, theme);
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout(){
        setContentView(R.layout.letao_promotion_add_active);
        et_active = (EditText) findViewById(R.id.et_letao_store_active);
        tv_submit = (TextView) findViewById(R.id.tv_letao_store_submit_btn);
        iv_close = (ImageView) findViewById(R.id.iv_dialog_close);
        addListener();
    }

    private void addListener(){
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, submit does nothing.
                if(mOnClickButtonListener != null){
                    // The text is trimmed before delivery: "  spring sale " arrives as "spring
                    // sale", and blank input arrives as an empty string.
                    String content = et_active.getText().toString().trim();
                    mOnClickButtonListener.onClickButtonSubmit(content);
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

    /**
     * Returns void, unlike the setters of the other dialogs here, so it cannot be chained.
     */
    public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener){
        this.mOnClickButtonListener = onClickButtonListener;
    }

}
