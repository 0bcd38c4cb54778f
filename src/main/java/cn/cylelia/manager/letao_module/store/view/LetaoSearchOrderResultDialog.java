/*
 * Shows a centered result dialog with a title, a message, a confirm view and a close view. Callers
 * build it, fill it through the chained setContent and setOnClickButtonListener, and then show it.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * @description: 乐淘 - Dialog
 */
public class LetaoSearchOrderResultDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    /**
     * Only decides whether touching outside cancels the dialog, and it is applied once in the
     * constructor.
     */
    private boolean isBackAvailable = true;
    private OnClickButtonListener mOnClickButtonListener;
    private TextView tv_title;
    private TextView tv_content;

    public interface OnClickButtonListener{
        void onClickSubmit();
    }
    /**
     * Defaults to allowing cancel by an outside touch.
     */
    public LetaoSearchOrderResultDialog(Context context) {
        this(context, true);
    }

    public LetaoSearchOrderResultDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_activity_dialog);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }


    /**
     * Runs from the constructor, so tv_title and tv_content already exist before any setContent
     * call.
     */
    private void loadLayout(){
        setContentView(R.layout.dialog_letao_search_order_result);
        tv_title = (TextView) findViewById(R.id.tv_letao_search_order_result_title);
        tv_content = (TextView) findViewById(R.id.tv_letao_search_order_result_content);
        findViewById(R.id.tv_letao_search_order_result_know).setOnClickListener(this);
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The confirm view notifies the listener, then both the confirm and close views dismiss.
        switch (v.getId()){
            case R.id.tv_letao_search_order_result_know:
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickSubmit();
                }
                dismiss();
                break;
            case R.id.iv_dialog_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * String concatenation turns a null title or content into the text "null" instead of failing.
     * Only titleColorType 1 recolors the title. Any other value keeps the title's current color,
     * including an earlier recolor on the same dialog.
     */
    public LetaoSearchOrderResultDialog setContent(String title,String content,int titleColorType){
        tv_title.setText(""+title);
        tv_content.setText(""+content);
        if(1==titleColorType){
            tv_title.setTextColor(mContext.getResources().getColor(R.color.c_FF4200));
        }
        return this;
    }


    /**
     * Optional: without a listener, the confirm view only dismisses.
     */
    public LetaoSearchOrderResultDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener){
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

}
