/*
 * Shows a small four-entry drop-down menu for a goods-detail page, anchored below a given view.
 * Three entries open app screens from the host activity, and the fourth passes sharing back to the
 * caller through OnPopClickListener. Each entry closes the popup before it acts.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.ui.LetaoScanCodeTakeMoneyActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyNoticeActivity;
import cn.cylelia.manager.module.main.MainActivity;

public class LetaoGoodDetailPop extends PopupWindow implements View.OnClickListener {

    private Activity mContext;
    private OnPopClickListener mListener;

    private View conentView;
    /**
     * Being focusable and outside-touchable with a transparent background lets the popup take key
     * input and close on a tap outside it. Width and height wrap the inflated layout.
     */
    public LetaoGoodDetailPop(final Activity context, OnPopClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
        LayoutInflater inflater = (LayoutInflater) context .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow, not a view tree, hosts the content.
        conentView = inflater.inflate(R.layout.pop_letao_good_detail, null);
        initLayout();

        setContentView(conentView);
        // 设置弹出窗体的宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    private void initLayout() {
        conentView.findViewById(R.id.pop_good_detail_one).setOnClickListener(this);
        conentView.findViewById(R.id.pop_good_detail_two).setOnClickListener(this);
        conentView.findViewById(R.id.pop_good_detail_three).setOnClickListener(this);
        conentView.findViewById(R.id.pop_good_detail_four).setOnClickListener(this);
    }

    /**
     * 显示弹出窗口
     */
    public void showPopupWindow(View parent) {
        // Calling this again while the popup is showing closes it. The x offset is half the
        // anchor's layout-param width, not its measured width: 200 gives 100 px, while
        // WRAP_CONTENT (-2) gives -1.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pop_good_detail_one:
                dismiss();
                Intent homeIntent = new Intent(mContext,MainActivity.class);
                // CLEAR_TOP together with the letao_home extra returns to the main screen.
                // finish() then removes the current activity from the back stack.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.putExtra("home","letao_home");
                mContext.startActivity(homeIntent);
                mContext.finish();
                break;
            case R.id.pop_good_detail_two:
                dismiss();
                mContext.startActivity(new Intent(mContext, LetaoScanCodeTakeMoneyActivity.class));
                break;
            case R.id.pop_good_detail_three:
                dismiss();
                mContext.startActivity(new Intent(mContext, LetaoMyNoticeActivity.class));
                break;
            case R.id.pop_good_detail_four:
                dismiss();
                // The listener comes from the constructor and is called without a check, so it
                // must be non-null.
                mListener.onClickShareStore();
                break;
        }
    }

    public interface OnPopClickListener {
        void onClickShareStore();
    }
}
