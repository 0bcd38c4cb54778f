/*
 * Shows a drop-down with three fixed filter options and reports a display label and a filter value
 * to setOnSelectPackageLeftPopListener. Each option dismisses the popup and then passes its pair:
 * "全部" with "", "示例包裹" with "1", and "非示例包裹" with "0". showPopupWindow toggles the popup under an
 * anchor view.
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;

public class SelectPackageManagerLeftPop extends PopupWindow implements
        View.OnClickListener {

    private Context mContext;
    private final View convertView;
    private setOnSelectPackageLeftPopListener mListener;

    public SelectPackageManagerLeftPop(Context context) {
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mLayoutInflater.inflate(
                R.layout.layout_pop_select_package_manager_left, null);
        this.setContentView(convertView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable and outside-touchable, so an outside touch or the back key closes
        // it without calling the listener.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // The octal literal 000000000 equals 0, giving a fully transparent background.
        ColorDrawable dw = new ColorDrawable(000000000);
        this.setBackgroundDrawable(dw);

        init();
    }

    /**
     * All three option views share this class's onClick, which tells them apart by view id; a new
     * option needs both a listener line here and a case there.
     */
    private void init() {
        convertView.findViewById(R.id.tv_pop_select_package_manager_left_all).setOnClickListener(this);
        convertView.findViewById(R.id.tv_pop_select_package_manager_left_zj).setOnClickListener(this);
        convertView.findViewById(R.id.tv_pop_select_package_manager_left_other).setOnClickListener(this);
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pop_select_package_manager_left_all:
                this.dismiss();
                // The all option sends an empty value, while the other two send "1" and "0". The
                // listener is called without a check, so it must be set first.
                mListener.onSelectPackageLeftPopItemClick("全部", "");
                break;
            case R.id.tv_pop_select_package_manager_left_zj:
                this.dismiss();
                mListener.onSelectPackageLeftPopItemClick("示例包裹", "1");
                break;
            case R.id.tv_pop_select_package_manager_left_other:
                this.dismiss();
                mListener.onSelectPackageLeftPopItemClick("非示例包裹", "0");
                break;
        }
    }

    public void setOnSelectPackageLeftPopListener(setOnSelectPackageLeftPopListener listener) {
        mListener = listener;
    }

    public interface setOnSelectPackageLeftPopListener {
        /**
         * title is the text for the caller to show, and value is the code tied to that option.
         */
        void onSelectPackageLeftPopItemClick(String title, String value);
    }
}
