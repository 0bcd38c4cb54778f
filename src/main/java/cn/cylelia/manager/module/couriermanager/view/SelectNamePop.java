/*
 * Shows a full-width drop-down of ExpressAssociateVO entries. The entry tapped in
 * SelectNameAdapter is handed to OnPopListener.onNameClick, and then the popup closes.
 * showPopupWindow shows it under an anchor view, or closes it if it is already showing.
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
import cn.cylelia.manager.module.couriermanager.adapter.SelectNameAdapter;
import cn.cylelia.manager.module.couriermanager.bean.ExpressAssociateVO;

import java.util.ArrayList;
import java.util.List;

public class SelectNamePop extends PopupWindow implements
        SelectNameAdapter.OnSelectNameAdapterListener {

    private Context mContext;
    private List<ExpressAssociateVO> mList = new ArrayList<>();
    private final View convertView;
    private ListView pop_lv_name;
    private OnPopListener mListener;

    public SelectNamePop(Context context, List<ExpressAssociateVO> list) {
        mList = list;
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mLayoutInflater.inflate(
                R.layout.layout_pop_select_name, null);
        this.setContentView(convertView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is not focusable, so it does not take focus from the window, while outside
        // touches still dismiss it.
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        this.update();
        // The octal literal 000000000 equals 0, giving a fully transparent background.
        ColorDrawable dw = new ColorDrawable(000000000);
        this.setBackgroundDrawable(dw);

        init();
    }

    private void init() {
        pop_lv_name = (ListView) convertView.findViewById(R.id.pop_lv_select_name);
        SelectNameAdapter adapter = new SelectNameAdapter(mContext, mList);
        adapter.setOnAdapterListener(this);
        pop_lv_name.setAdapter(adapter);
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
    public void onItemClick(ExpressAssociateVO vo) {
        // Unlike the other list popups here, the listener runs before dismiss, so during the
        // callback the popup is still showing.
        mListener.onNameClick(vo);
        this.dismiss();
    }

    public void setOnPopListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {
        void onNameClick(ExpressAssociateVO vo);
    }
}
