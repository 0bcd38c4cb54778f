/*
 * Shows a centered dialog with fixed promotion-result text, loaded from a string resource and
 * rendered as HTML. It closes through its close button or, when allowed, through an outside touch.
 * It has no action buttons, and its listener interface declares no methods.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * @description: 推广结果提示文案
 */
public class LetaoStorePromotionDescDialog extends Dialog {
    private Context mContext;
    private boolean isBackAvailable = true;
    private OnClickButtonListener mOnClickButtonListener;
    private TextView tv_desc;
    private ImageView iv_close;

    /**
     * Declares no callbacks, so a registered listener is stored but never called.
     */
    public interface  OnClickButtonListener{
    }

    public LetaoStorePromotionDescDialog(Context context) {
        this(context,true);
    }

    public LetaoStorePromotionDescDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_activity_dialog);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public LetaoStorePromotionDescDialog(Context context, int theme) {
        this(context, theme, true);
    }

    /**
     * The theme variants let the caller replace the common_activity_dialog style.
     */
    public LetaoStorePromotionDescDialog(Context context, int theme, boolean isBackAvailable) {
        super(context, theme);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout(){
        setContentView(R.layout.letao_store_promotion_desc_dialog);
        tv_desc = (TextView) findViewById(R.id.dialog_tv_desc);
        iv_close = (ImageView) findViewById(R.id.iv_dialog_close);
        // Html.fromHtml turns markup in the resource into styled text, so tags in the string show
        // as formatting rather than literally.
        String desc = mContext.getResources().getString(R.string.letao_my_store_promotion_result_dialog_desc);
        tv_desc.setText(Html.fromHtml(desc));
        addListener();

    }

    private void addListener(){
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Chainable; the stored listener is not read anywhere in this class.
     */
    public LetaoStorePromotionDescDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener){
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

}
