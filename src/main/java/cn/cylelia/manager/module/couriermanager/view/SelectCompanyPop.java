/*
 * Shows a drop-down list of companies and reports the chosen CompanyVO to an OnPopListener.
 * SelectCompanyAdapter renders the list and calls back onItemClick, which closes the popup and
 * forwards the item. showPopupWindow toggles the popup under an anchor view. The listener must be
 * set before the popup can be toggled closed or an item tapped, since both paths call it without a
 * check.
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.adapter.SelectCompanyAdapter;
import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;

import java.util.ArrayList;
import java.util.List;

public class SelectCompanyPop extends PopupWindow implements
        SelectCompanyAdapter.OnAdapterListener {

    private Context mContext;
    private List<CompanyVO> mList = new ArrayList<CompanyVO>();
    private final View convertView;
    private ListView pop_lv;
    private OnPopListener mListener;

    public SelectCompanyPop(Context context, List<CompanyVO> list) {
        mList = list;
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mLayoutInflater.inflate(
                R.layout.layout_pop_select_company, null);
        this.setContentView(convertView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is neither focusable nor outside-touchable, so in this class it closes only
        // through an item click or a second showPopupWindow call.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.update();
        // 000000000 is an octal literal equal to 0, so the background is a fully transparent
        // color.
        ColorDrawable dw = new ColorDrawable(000000000);
        this.setBackgroundDrawable(dw);

        init();
    }

    private void init() {
        pop_lv = (ListView) convertView.findViewById(R.id.pop_lv_select_company);
        SelectCompanyAdapter adapter = new SelectCompanyAdapter(mContext, mList);
        adapter.setOnAdapterListener(this);
        pop_lv.setAdapter(adapter);
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(view);
        } else {
            // Only this toggle-closed path reports onCompanyPopDimiss; closing after an item click
            // reports onCompanyClick instead.
            this.dismiss();
            mListener.onCompanyPopDimiss();
        }
    }

    @Override
    public void onItemClick(CompanyVO vo) {
        this.dismiss();
        mListener.onCompanyClick(vo);
    }

    public void setOnPopListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {

        void onCompanyClick(CompanyVO vo);

        void onCompanyPopDimiss();

    }
}
