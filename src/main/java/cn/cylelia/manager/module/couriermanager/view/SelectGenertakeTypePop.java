/*
 * Shows a drop-down list of TakeStatisticsVO entries and passes the tapped entry to
 * OnPopListener.onPackageClick. SelectGenertakeTypeAdapter fills the list and calls onItemClick,
 * which dismisses the popup before forwarding the item. showPopupWindow toggles visibility under
 * an anchor view. The listener must be set before any item is tapped.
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
import cn.cylelia.manager.module.couriermanager.adapter.SelectGenertakeTypeAdapter;
import cn.cylelia.manager.module.couriermanager.bean.TakeStatisticsVO;

import java.util.ArrayList;
import java.util.List;

public class SelectGenertakeTypePop extends PopupWindow implements
        SelectGenertakeTypeAdapter.OnAdapterListener {

    private Context mContext;
    private List<TakeStatisticsVO> mList = new ArrayList<TakeStatisticsVO>();
    private final View convertView;
    private ListView pop_lv;
    private OnPopListener mListener;

    public SelectGenertakeTypePop(Context context, List<TakeStatisticsVO> list) {
        mList = list;
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mLayoutInflater.inflate(
                R.layout.layout_pop_select_genertake_type, null);
        this.setContentView(convertView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable and outside-touchable with a background set, so a touch outside
        // it or the back key closes it without any listener call.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // The octal literal 000000000 equals 0, giving a fully transparent background.
        ColorDrawable dw = new ColorDrawable(000000000);
        this.setBackgroundDrawable(dw);

        init();
    }

    private void init() {
        pop_lv = (ListView) convertView.findViewById(R.id.pop_lv_select_package);
        SelectGenertakeTypeAdapter adapter = new SelectGenertakeTypeAdapter(mContext, mList);
        adapter.setOnAdapterListener(this);
        pop_lv.setAdapter(adapter);
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(view);
        } else {
            // Toggling closed fires no callback, so the caller is not told the popup was closed
            // this way.
            this.dismiss();
        }
    }

    @Override
    public void onItemClick(TakeStatisticsVO vo) {
        this.dismiss();
        mListener.onPackageClick(vo);
    }

    public void setOnPopListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {
        void onPackageClick(TakeStatisticsVO vo);
    }
}
